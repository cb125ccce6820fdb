/*
 * Supplies two strings, a() and b(), each read out of a properties resource through call sites
 * that are linked once and then cached. Every wrapper method owns one slot in the shared
 * Link.cells array. On first use it gets the bootstrap handle from lookupBootstrap (slot 1),
 * builds a CallSite with it, and stores either the site or the LinkageError raised. Later calls
 * invoke the cached target with Object-typed arguments. la has the four-Object shape that
 * bootstrapType describes: it decodes a class, a member name and a descriptor from its data, binds
 * that method and adapts it to the requested type.
 */
package es.zensavia.transport.updater;

import fgv.bti.nm;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;

public class j {

    // Decodes the owner class, method name and descriptor packed in the fourth argument and links that method.
    private static Object la(Object lookup, Object key, Object type, Object data) {
        try {
            // x1/y1 and x2/y2 are two pairs of mixing registers. They start at zero and are never
            // reset, so the mask for each block of eight chars depends on every refresh before it.
            int x1, y1, x2, y2;

            x1 = y1 = x2 = y2 = 0;

            int k[] = new int[4];

            char cs[];

            // Anything that is not a String must be a char[]; any other type fails the cast and
            // ends in BootstrapMethodError.
            if (key instanceof String) {
                cs = ((String) key).toCharArray();
            } else {
                cs = (char[]) key;
            }

            // The first eight key chars become four 32-bit words, with the odd char in the high
            // half: chars 1 and 0 form k[0]. A key shorter than eight chars throws
            // ArrayIndexOutOfBoundsException, which becomes BootstrapMethodError.
            k[0] = cs[1] << 16 | cs[0];
            k[1] = cs[3] << 16 | cs[2];
            k[2] = cs[5] << 16 | cs[4];
            k[3] = cs[7] << 16 | cs[6];

            // A String is copied by toCharArray before decoding, but a char[] is decoded in place,
            // so the caller's array is altered.
            if (data instanceof String) {
                cs = ((String) data).toCharArray();
            } else {
                cs = (char[]) data;
            }

            int length = cs.length;

            for (int i = 0; i < length; i++) {
                // At chars 0, 8, 16 and so on the registers are stirred by 48 rounds. Each round
                // adds shifted and XORed copies of the partner register plus k[j % 4] + j, so the
                // four key words are used in turn twelve times per refresh.
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        y1 += x1 + ((x1 << 6) ^ (x1 >> 8)) + (k[j % 4] + j);
                        x1 += y1 + ((y1 << 6) ^ (y1 >> 8)) + (k[j % 4] + j);
                        y2 += x2 + ((x2 << 6) ^ (x2 >> 8)) + (k[j % 4] + j);
                        x2 += y2 + ((y2 << 6) ^ (y2 >> 8)) + (k[j % 4] + j);
                    }
                }
                // Positions 0 and 4 of a block use bits 16 to 31 of x1, 1 and 5 the low 16 bits of
                // y1 (the char cast drops the rest), 2 and 6 the high half of x2, and 3 and 7 the
                // low half of y2. Each refresh therefore gives four masks, each used twice.
                switch (i % 8) {
                    case 0:
                        cs[i] = (char) ((cs[i] ^ (x1 >> 16)));
                        break;
                    case 1:
                        cs[i] = (char) ((cs[i] ^ y1));
                        break;
                    case 2:
                        cs[i] = (char) ((cs[i] ^ (x2 >> 16)));
                        break;
                    case 3:
                        cs[i] = (char) ((cs[i] ^ y2));
                        break;
                    case 4:
                        cs[i] = (char) ((cs[i] ^ (x1 >> 16)));
                        break;
                    case 5:
                        cs[i] = (char) ((cs[i] ^ y1));
                        break;
                    case 6:
                        cs[i] = (char) ((cs[i] ^ (x2 >> 16)));
                        break;
                    case 7:
                        cs[i] = (char) ((cs[i] ^ y2));
                        break;
                }
            }

            // Decoded layout: char 0 is the lookup kind, char 1 the class-name length n, chars 2
            // to n+1 the class name, char n+2 the member-name length m, then the name, and the
            // remainder is the descriptor. Example: with n = 10 and m = 3, the name spans chars 13
            // to 15 and the descriptor starts at char 16.
            Class<?> clss = Class.forName(new String(cs, 2, cs[1]));

            MethodHandle mh;

            // Kind 184 selects findStatic; any other value selects findVirtual, whose handle takes
            // the receiver as an extra first parameter.
            switch (cs[0]) {
                case 184:

                    // Descriptor types are resolved through this class's loader, so each type
                    // named in the descriptor must be visible to it.
                    mh = ((MethodHandles.Lookup) lookup).findStatic(clss, new String(cs, cs[1] + 3, cs[cs[1] + 2]), MethodType.fromMethodDescriptorString(new String(cs, cs[1] + cs[cs[1] + 2] + 3, cs.length - (cs[1] + cs[cs[1] + 2] + 3)), j.class.getClassLoader()));

                    break;
                default:

                    mh = ((MethodHandles.Lookup) lookup).findVirtual(clss, new String(cs, cs[1] + 3, cs[cs[1] + 2]), MethodType.fromMethodDescriptorString(new String(cs, cs[1] + cs[cs[1] + 2] + 3, cs.length - (cs[1] + cs[cs[1] + 2] + 3)), j.class.getClassLoader()));
                    break;
            }

            // asType adapts the bound handle to the call-site type by casting or boxing. A
            // mismatch it cannot bridge throws WrongMethodTypeException, which is handled like any
            // other failure below.
            return new ConstantCallSite(mh.asType((MethodType) type));

        } catch (Exception ee) {
            // Every failure, such as a short key, a missing class or member, or denied access,
            // surfaces as a BootstrapMethodError with no message or cause.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Holds one cached link outcome: either a resolved value or the LinkageError that resolution
     * raised. A failed link is therefore rethrown on every later use and never retried.
     */
    private static final class Link {

        /**
         * Sixteen slots shared by every wrapper in j, each at a fixed index. Slot 1 holds the
         * bootstrap MethodHandle and slots 0 and 2 to 15 hold call sites.
         */
        static final AtomicReferenceArray<Link> cells = new AtomicReferenceArray(16);

        final Object value;
        final LinkageError error;

        Link(Object value, LinkageError failure) {
            this.value = value;
            this.error = failure;
        }

        static Link keep(int index, Object value, LinkageError failure) {
            // compareAndSet writes only into an empty slot. When two threads link at once, the
            // first stored outcome wins, both callers return it, and the other Link is dropped.
            cells.compareAndSet(index, null, new Link(value, failure));
            return cells.get(index);
        }

        Object get() {
            // Rethrows the same stored error instance each time instead of a fresh one.
            if (error != null) {
                throw error;
            }
            return value;
        }

        // Build site through the same bootstrap the JVM would run for invokedynamic.
        static Object site(MethodHandle b, Object... args) {
            try {
                Object result = b.invokeWithArguments(args);
                // The result must be a CallSite whose target type equals args[2], the requested
                // type; any other type would make the wrappers' invokeExact fail.
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        // Run a bootstrap and convert its result to the type given as the third argument.
        static Object constant(MethodHandle b, Object... args) {
            try {
                // Refuses, before invoking anything, a handle with fewer than two parameters or
                // one whose first parameter is not a Lookup.
                if (b.type().parameterCount() < 2
                        || b.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object raw = b.invokeWithArguments(args);
                // identity(type).invoke(raw) casts or unboxes the raw result to the class in
                // args[2]. For a primitive class a null result fails here and is wrapped in
                // BootstrapMethodError.
                MethodHandle kit = MethodHandles.identity((Class<?>) args[2]);
                return kit.invoke(raw);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError. A LinkageError cause is returned unchanged.
         * Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException become
         * their Error counterparts, and anything else becomes IncompatibleClassChangeError. The
         * new error's cause is the original cause when present, else the exception itself.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                le = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(e.getMessage());
            }
            le.initCause(e.getCause() != null ? e.getCause() : e);
            return le;
        }

        /**
         * Rethrows any throwable without wrapping. At each throw Link.pass(t) site T is inferred
         * as RuntimeException, so checked exceptions escape methods that do not declare them. The
         * return type only lets callers write the throw statement.
         */
        static <T extends Throwable> RuntimeException pass(Throwable caught) throws T {
            throw (T) caught;
        }
    }

    /**
     * Four Object parameters and an Object result, the shape used to find the bootstrap.
     */
    private static MethodType bootstrapType() {
        Class<?>[] p = new Class<?>[4];
        p[0] = Object.class;
        p[1] = Object.class;
        p[2] = Object.class;
        p[3] = Object.class;
        return MethodType.methodType(Object.class, p);
    }

    /**
     * Object parameters let callers pass any reference; the linked target was already adapted to
     * this exact type in la.
     */
    private static MethodType stringType3() {
        Class<?>[] p = new Class<?>[3];
        p[0] = Object.class;
        p[1] = Object.class;
        p[2] = Object.class;
        return MethodType.methodType(String.class, p);
    }

    /**
     * Links slot 0 on first use and then calls it with three Objects, expecting a String back.
     */
    private static String resolveFirst(Object properties, Object id, Object args) {
        Link k = Link.cells.get(0);
        if (k == null) {
            try {
                k = Link.keep(
                        0,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                stringType3(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                // A failure is stored like a success, so later calls skip linking and rethrow the
                // same error.
                k = Link.keep(0, null, linkage);
            }
        }
        try {
            // invokeExact requires the String cast and three Object arguments to match stringType3
            // exactly; Link.site checked this type when the site was linked.
            return (String) ((CallSite) k.get()).getTarget().invokeExact(properties, id, args);
        } catch (Throwable t) {
            // Exceptions from the target, checked or not, propagate without wrapping.
            throw Link.pass(t);
        }
    }

    /**
     * Same pattern as resolveFirst, but with its own slot 2, so it links and caches independently.
     */
    private static String resolveSecond(Object properties, Object id, Object args) {
        Link k = Link.cells.get(2);
        if (k == null) {
            try {
                k = Link.keep(
                        2,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                stringType3(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(2, null, linkage);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(properties, id, args);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    /**
     * Same pattern again, using slot 3.
     */
    private static String resolveThird(Object properties, Object id, Object args) {
        Link k = Link.cells.get(3);
        if (k == null) {
            try {
                k = Link.keep(
                        3,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                stringType3(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(3, null, linkage);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(properties, id, args);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    /**
     * Finds the bootstrap handle once and caches it in slot 1. Each call-site wrapper calls this
     * before linking, so a failure here is rethrown into every wrapper.
     */
    private static MethodHandle lookupBootstrap() {
        Link k = Link.cells.get(1);
        if (k == null) {
            try {
                Class<?> outer = j.class;
                MethodHandle b = MethodHandles.lookup().findStatic(
                        outer,
                        "",
                        bootstrapType());
                k = Link.keep(1, b, null);
            } catch (ReflectiveOperationException e) {
                // Reflective failures are converted to LinkageError so the calling wrapper, which
                // catches only LinkageError, caches the failure in its own slot.
                k = Link.keep(1, null, Link.failure(e));
            } catch (LinkageError linkage) {
                k = Link.keep(1, null, linkage);
            }
        }
        return (MethodHandle) k.get();
    }

    /**
     * Slot 5: a two-Object site returning StringBuilder.
     */
    private static StringBuilder appendPart(Object builder, Object piece) {
        Link k = Link.cells.get(5);
        if (k == null) {
            try {
                k = Link.keep(
                        5,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                builderType2(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(5, null, linkage);
            }
        }
        try {
            return (StringBuilder) ((CallSite) k.get()).getTarget().invokeExact(builder, piece);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    /**
     * Slot 4: a one-Object site returning String.
     */
    private static String toText(Object holder) {
        Link k = Link.cells.get(4);
        if (k == null) {
            try {
                k = Link.keep(
                        4,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                stringType1(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(4, null, linkage);
            }
        }
        try {
            return (String) ((CallSite) k.get()).getTarget().invokeExact(holder);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static MethodType stringType1() {
        Class<?>[] p = new Class<?>[1];
        p[0] = Object.class;
        return MethodType.methodType(String.class, p);
    }

    /**
     * Slot 6, with the same shape as slot 5.
     */
    private static StringBuilder appendTo(Object builder, Object suffix) {
        Link k = Link.cells.get(6);
        if (k == null) {
            try {
                k = Link.keep(
                        6,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                builderType2(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(6, null, linkage);
            }
        }
        try {
            return (StringBuilder) ((CallSite) k.get()).getTarget().invokeExact(builder, suffix);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    /**
     * Slot 7, with the same shape as slot 5.
     */
    private static StringBuilder appendLast(Object builder, Object last) {
        Link k = Link.cells.get(7);
        if (k == null) {
            try {
                k = Link.keep(
                        7,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                builderType2(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(7, null, linkage);
            }
        }
        try {
            return (StringBuilder) ((CallSite) k.get()).getTarget().invokeExact(builder, last);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static MethodType builderType2() {
        Class<?>[] p = new Class<?>[2];
        p[0] = Object.class;
        p[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, p);
    }

    /**
     * Slot 12: a two-Object site returning void.
     */
    private static void addSuppressed(Object throwable, Object suppressed) {
        Link k = Link.cells.get(12);
        if (k == null) {
            try {
                k = Link.keep(
                        12,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                voidType2(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(12, null, linkage);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(throwable, suppressed);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    /**
     * The throws clause is needed because Link.pass lets a checked IOException from the target
     * escape. Without it, the IOException catch in loadProperties would not compile.
     */
    private static void loadInto(Object properties, Object in) throws IOException {
        Link k = Link.cells.get(9);
        if (k == null) {
            try {
                k = Link.keep(
                        9,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                voidType2(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(9, null, linkage);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(properties, in);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    /**
     * Slots 8, 10, 11, 13 and 14 each link a separate one-Object void site, so each is linked and
     * cached on its own.
     */
    private static void closeStream(Object in) {
        Link k = Link.cells.get(8);
        if (k == null) {
            try {
                k = Link.keep(
                        8,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                voidType1(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(8, null, linkage);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(in);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static void closeStreamAfterLoad(Object in) {
        Link k = Link.cells.get(10);
        if (k == null) {
            try {
                k = Link.keep(
                        10,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                voidType1(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(10, null, linkage);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(in);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static void closeStreamOnError(Object in) {
        Link k = Link.cells.get(11);
        if (k == null) {
            try {
                k = Link.keep(
                        11,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                voidType1(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(11, null, linkage);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(in);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static void closeStreamPlain(Object in) {
        Link k = Link.cells.get(13);
        if (k == null) {
            try {
                k = Link.keep(
                        13,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                voidType1(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(13, null, linkage);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(in);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static void closeStreamFinal(Object in) {
        Link k = Link.cells.get(14);
        if (k == null) {
            try {
                k = Link.keep(
                        14,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                voidType1(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(14, null, linkage);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(in);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static MethodType voidType1() {
        Class<?>[] p = new Class<?>[1];
        p[0] = Object.class;
        return MethodType.methodType(void.class, p);
    }

    private static MethodType voidType2() {
        Class<?>[] p = new Class<?>[2];
        p[0] = Object.class;
        p[1] = Object.class;
        return MethodType.methodType(void.class, p);
    }

    /**
     * Slot 15: a two-Object site returning InputStream.
     */
    private static InputStream openStreamLinked(Object cls, Object path) {
        Link k = Link.cells.get(15);
        if (k == null) {
            try {
                k = Link.keep(
                        15,
                        Link.site(
                                lookupBootstrap(),
                                MethodHandles.lookup(),
                                "",
                                streamType2(),
                                ""),
                        null);
            } catch (LinkageError linkage) {
                k = Link.keep(15, null, linkage);
            }
        }
        try {
            return (InputStream) ((CallSite) k.get()).getTarget().invokeExact(cls, path);
        } catch (Throwable t) {
            throw Link.pass(t);
        }
    }

    private static MethodType streamType2() {
        Class<?>[] p = new Class<?>[2];
        p[0] = Object.class;
        p[1] = Object.class;
        return MethodType.methodType(InputStream.class, p);
    }

    /**
     * Loads a properties resource and passes it, with two further arguments, to the slot 0 site.
     * The String it returns is returned unchanged.
     */
    public static String a() {
        return resolveFirst(
                loadProperties(d$g.A("")),
                d$g.A(""),
                d$g.A(""));
    }

    /**
     * Reads two values through slots 2 and 3 and left-pads the second with zeros to at least six
     * characters. Example: 42 becomes 000042; a value with six or more characters is kept, and a
     * null stays null under StringUtils.leftPad.
     */
    public static String b() {
        String first = resolveSecond(
                loadProperties(a$h.X("")),
                a$h.X(""),
                a$h.X(""));
        String second = StringUtils.leftPad(resolveThird(
                loadProperties(a$h.X("")),
                a$h.X(""),
                a$h.X("")), 6, '0');
        // Nested calls run innermost first: slot 7 receives an empty builder and the first value,
        // slot 6 a further argument, slot 5 the padded value, and slot 4 turns the builder into
        // the returned String.
        return toText(appendPart(appendTo(appendLast(new StringBuilder(), first), a$h.X("")), second));
    }

    static InputStream openStream(Class<?> cls, String path) {
        // Passes the stream from the slot 15 site to the nm constructor and returns the new
        // object.
        return new nm(openStreamLinked(cls, path));
    }

    /**
     * Fills a Properties from the resource at filePath. When an IOException escapes from opening,
     * loading or closing, the Properties is returned with whatever it already holds, possibly
     * nothing.
     */
    private static Properties loadProperties(String filePath) {
        Properties properties = new Properties();
        try {
            InputStream input = openStream(j.class, filePath);
            Throwable primary = null;
            if (input == null) {
                if (input != null) {
                    closeStream(input);
                }
                return properties;
            }
            try {
                try {
                    loadInto(properties, input);
                    // A failure while closing here is treated like a load failure: it becomes
                    // primary, and the outer handler closes the stream again.
                    closeStreamAfterLoad(input);
                } catch (Throwable t) {
                    // Recording primary lets the outer handler attach a later close error to it as
                    // suppressed, so the original failure is what propagates.
                    primary = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (input != null) {
                    if (primary != null) {
                        try {
                            closeStreamOnError(input);
                        } catch (Throwable closeError) {
                            // The close error is attached to the primary failure instead of
                            // replacing it.
                            addSuppressed(primary, closeError);
                        }
                    } else {
                        closeStreamPlain(input);
                    }
                }
                // Rethrowing t keeps its precise type. An IOException reaches the outer catch and
                // yields the partial Properties, while unchecked throwables leave the method.
                throw t;
            }
            if (input != null) {
                closeStreamFinal(input);
            }
            return properties;
        } catch (IOException e) {
            // An unreadable file yields whatever was loaded so far.
            return properties;
        }
    }
}
