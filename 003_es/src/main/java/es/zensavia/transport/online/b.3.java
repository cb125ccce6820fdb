/*
 * Routes fourteen private static calls through lazily linked call sites, each typed by a
 * MethodType from one of the type$ helpers. Every site$ method reads its own numbered slot in the
 * shared Linkage$.cells store. On first use it links with handle$0 and this class's lookup, passes
 * the outcome or the LinkageError to Linkage$.keep under that number, and invokes what keep
 * returns. Once a slot is non-null the linking branch is skipped, so no call order is needed.
 * Results come back as the exact type each descriptor names, from Path and InputStream to a DOM
 * Document or nothing at all.
 */
package es.zensavia.transport.online;

import es.zensavia.transport.k;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import org.w3c.dom.Document;

/**
 * Holds only static wrappers and no instance state; the only shared state is the slot store in
 * Linkage$.cells.
 */
public class b {

    // Each site links its call site once, caches it (or the linkage error) by index, then invokes it.
    private static Path site$2(Object source) {
        // Slot 3 belongs to this site alone; site$4 has the same descriptor but its own slot 5, so
        // the two link and fail independently.
        Linkage$ linked = Linkage$.cells.get(3);
        // A null slot means this site has not been linked yet; any non-null entry goes straight on
        // to the invocation.
        if (linked == null) {
            try {
                // MethodHandles.lookup() is taken here, so linking resolves with this class's
                // access, and type$3 supplies the shape (Path from one Object) the target must
                // match.
                linked = Linkage$.keep(3,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // A failed link is handed to keep with a null site instead of escaping this block,
                // so control still reaches the invocation below with whatever keep returned.
                linked = Linkage$.keep(3, null, error);
            }
        }
        try {
            // invokeExact checks the call's static shape against the target type exactly: the
            // Object parameter and the (Path) cast must spell Path(Object). Declaring source as
            // String, for example, makes the call throw WrongMethodTypeException instead of
            // converting.
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            // Every Throwable, checked ones included, goes through Linkage$.pass; writing throw
            // lets the compiler treat this path as ending the method, so no return value is needed
            // after the catch.
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Shared by site$2 and site$4: one Object argument, Path result. A MethodType describes only a
     * shape, so sharing this helper does not share a call site.
     */
    private static MethodType type$3() {
        return MethodType.methodType(Path.class, Object.class);
    }

    /**
     * The source and the OpenOption array travel as two arguments; the array stays one reference
     * and is not spread into separate options.
     */
    private static InputStream site$3(Object source, OpenOption[] options) {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        try {
            // The (InputStream) cast must stay as written; dropping it or casting to a supertype
            // changes the call's return type and breaks the exact match with type$4.
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(source, options);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$4() {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    /**
     * Same descriptor as site$2 through type$3, but slot 5 keeps a separate linked site, so its
     * target can differ from the one behind slot 3.
     */
    private static Path site$4(Object source) {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The descriptor sees only two Objects, so the argument order here is exactly the order the
     * target receives.
     */
    private static boolean site$5(Object expected, Object actual) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            // The primitive (boolean) cast is what puts boolean in the call's descriptor; casting
            // to Boolean would not match type$5.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(expected, actual);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$5() {
        return MethodType.methodType(boolean.class, Object.class, Object.class);
    }

    /**
     * site$6 and site$11 both use type$6 and return k, each through its own slot, 7 and 12.
     */
    private static k site$6(Object source) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        try {
            return (k) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$6() {
        return MethodType.methodType(k.class, Object.class);
    }

    /**
     * site$7, site$8 and site$12 share the String(Object) shape from type$7 but hold slots 8, 9
     * and 13, so each links its own target.
     */
    private static String site$7(Object source) {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$7() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static String site$8(Object source) {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The StringBuilder returned is whatever the target produces; this wrapper neither creates one
     * nor appends to it.
     */
    private static StringBuilder site$9(Object target, Object value) {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$8() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static int site$10(Object source) {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        try {
            // The (int) cast keeps the return primitive, matching type$9; an Integer cast would
            // fail the exact check.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$9() {
        return MethodType.methodType(int.class, Object.class);
    }

    private static k site$11(Object source) {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        try {
            return (k) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$12(Object source) {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The values array reaches the target as a single Object[] argument, so a call carrying three
     * values still matches String(Object, Object[]) exactly.
     */
    private static String site$13(Object template, Object[] values) {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(template, values);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$10() {
        return MethodType.methodType(String.class, Object.class, Object[].class);
    }

    /**
     * Both arguments are typed Object here, so only their count and the Document return are fixed
     * by the descriptor from type$11.
     */
    private static Document site$14(Object builder, Object is) {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage$.keep(15,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(15, null, error);
            }
        }
        try {
            return (Document) ((CallSite) linked.get()).getTarget().invokeExact(builder, is);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$11() {
        return MethodType.methodType(Document.class, Object.class, Object.class);
    }

    /**
     * The void descriptor from type$12 matches because the invocation is a bare statement with no
     * cast; assigning its result would change the call's return type.
     */
    private static void site$15(Object transformer, Object source) {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        // Nothing is returned, so a successful call simply leaves the try block and the method
        // ends.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(transformer, source);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * A void result with two Object arguments; within this class only site$15 uses it.
     */
    private static MethodType type$12() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

}
