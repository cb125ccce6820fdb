/*
 * Lazily links and invokes a set of method-handle call sites. Each site$N method keeps its linkage
 * in the Linkage$ cell numbered N+1, builds it on first use with Linkage$.site, and then calls the
 * call site's current target through invokeExact. The type$N helpers give the MethodType each site
 * is built with. Because invokeExact needs an exact type match, each method's parameter types and
 * return cast must equal its target's type. Errors from the target or a type mismatch go through
 * Linkage$.pass, which turns them into an unchecked throwable.
 */
package ru.branora.crypto;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public class b {

    // Each call site is linked on first use and cached in its own cell; a linkage failure is cached too.
    private static File site$17(Object receiver) {
        // The cell number is always one more than the site number (site$17 reads cell 18), so each
        // site has its own cell.
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                // Only LinkageError is caught here. Any other RuntimeException or Error from site
                // or keep leaves the method without being stored, so the next call tries to link
                // again.
                linked = Linkage$.keep(18,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                // The stored error is not thrown here. Whatever linked.get() does with it happens
                // on the invoke line below, inside the same catch.
                linked = Linkage$.keep(18, null, linkageError);
            }
        }
        try {
            // invokeExact is signature-polymorphic: the (File) cast and the Object argument make
            // its call type (Object)File, so the target must have exactly that type or a
            // WrongMethodTypeException is raised.
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable error) {
            // The method has no throws clause, so pass must return a RuntimeException or Error.
            // Checked throwables from the target leave the method only in that wrapped or
            // converted form.
            throw Linkage$.pass(error);
        }
    }

    /**
     * Same shape as site$17 and the same call type (Object)File, but it uses cell 19, so it links
     * separately.
     */
    private static File site$18(Object receiver) {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(19, null, linkageError);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The call type is (Object,Object)boolean. The primitive boolean cast is needed: without it
     * invokeExact's return would be Object and would not match.
     */
    private static boolean site$19(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(20, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The call type is (Object)String. It is built from type$3 and cached in cell 21.
     */
    private static String site$20(Object receiver) {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(21, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The same (Object)String call type as site$20, with its own cell 22.
     */
    private static String site$21(Object receiver) {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(22, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The same (Object)String call type again, kept in cell 23.
     */
    private static String site$22(Object receiver) {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(23, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The long parameter stays primitive through invokeExact, so the call type is
     * (Object,long)void and matches type$11.
     */
    private static void site$23(Object receiver, long value) {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(24, null, linkageError);
            }
        }
        // There is no return cast because a bare statement call gives invokeExact a void return,
        // which is what type$11 declares.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * For example, this gives (Object,long)void. If long were boxed to Long here or in site$23,
     * the two types would differ and every call would fail.
     */
    private static MethodType type$11() {
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * A zero-argument site whose target returns Object. It is cached in cell 25.
     */
    private static Object site$24() {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(25, null, linkageError);
            }
        }
        try {
            // The (Object) cast is redundant for ordinary Java, but it fixes invokeExact's return
            // type as Object to match type$12's ()Object.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The empty parameter array gives the type ()Object, which site$24 invokes with no arguments.
     */
    private static MethodType type$12() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Object.class, parameters);
    }

    private static String site$25(Object receiver) {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage$.keep(26,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(26, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The builder and value are passed as plain Object, so the target must take (Object,Object),
     * not (StringBuilder,Object).
     */
    private static StringBuilder site$26(Object builder, Object value) {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage$.keep(27,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(27, null, linkageError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * This gives (Object,Object)StringBuilder, matching the argument types and the return cast in
     * site$26.
     */
    private static MethodType type$13() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * The call type is (Object)Object, from the parameter and the (Object) cast. It must equal
     * what type$10 declares.
     */
    private static Object site$27(Object receiver) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage$.keep(28,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(28, null, linkageError);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * For a signature-polymorphic call, an Object[] argument is passed as one parameter and is not
     * spread into separate arguments. The call type is therefore (Object[])String, matching
     * type$14.
     */
    private static String site$28(Object[] parts) {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage$.keep(29,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(29, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(parts);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * A single array parameter: the target receives the whole parts array as one value.
     */
    private static MethodType type$14() {
        Class<?>[] parameters = {Object[].class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Another (Object,Object)boolean site, like site$19, cached separately in cell 30.
     */
    private static boolean site$29(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(30, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The same two-argument boolean call type, with its own cell 31.
     */
    private static boolean site$30(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage$.keep(31,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(31, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }

    /**
     * The last two-argument boolean site, cached in cell 32.
     */
    private static boolean site$31(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage$.keep(32,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError linkageError) {
                linked = Linkage$.keep(32, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable error) {
            throw Linkage$.pass(error);
        }
    }
}
