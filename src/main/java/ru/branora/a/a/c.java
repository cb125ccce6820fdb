/*
 * Builds a host object and a settings object, picks a directory, and stores two values in the
 * settings before passing the host to a(host). Most of these calls go through helpers that each
 * own one slot of Link.cells. On first use, a helper runs bootstrap through Link.site to decode a
 * target class, method name and descriptor from its key and data, then binds that method. The
 * helper caches either the call site or the linkage error in its slot. Every later call reuses
 * that slot and invokes the target with invokeExact.
 */
package ru.branora.a.a;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ru.branora.a.b_2;
import ru.branora.a.h;

public final class c extends h {
    public static void a(final String... args) throws IOException, ru.branora.a.d_2 {
        final b_2 host = createConfig();
        final ru.branora.a.c_2 settings = createCenter(host);

        // possiblePath is the fallback directory; the candidate below is built from the path
        // string of its File plus one more segment.
        final String possiblePath = resolve(b$a.I(""));
        final File file = toFile(new File(possiblePath));
        final String parentPath = toPathString(file);
        final String userDirectory = resolvePath(parentPath, new String[]{b$a.I("")}).toString();
        final String trueDirectory;

        // The candidate wins only when exists returns true for the File of a Path built from it
        // with no extra segments; otherwise the first resolved path is kept.
        if (exists(getPath(userDirectory, new String[0]).toFile()))
            trueDirectory = userDirectory;
        else
            trueDirectory = possiblePath;

        // Two segments are joined onto the chosen directory, and the Path is turned into a String
        // before it is stored as a setting.
        final String fileWithProps = resolveWith(trueDirectory, new String[]{b$a.I(""), b$a.I("")})
                .toString();

        // Both values are applied to the object from createCenter before a(host) runs.
        configure(settings, b$a.I(""), fileWithProps);
        configureEntry(settings, b$a.I(""), b$a.I(""));

        // The host goes on, not the settings object; it is the same instance that was given to
        // createCenter.
        a(host);
    }

    // Decodes the site descriptor with the key and binds the named static or virtual method.
    private static Object bootstrap(final Object c, final Object flag, final Object value,
            final Object data) {
        char[] str1 = null;
        int key0 = 0;
        int key1 = 0;
        Object lookup = null;
        int flag_1 = 0;
        Exception e = null;
        // flag_1 becomes 2 on entry, so the body runs once. Any exception from decoding, class
        // loading or lookup is caught, and the method then throws a BootstrapMethodError after the
        // loop.
        while (flag_1 == 0)
        try {
            flag_1 = 2;
            int var0 = 0;
            int var1 = 0;
            int var2 = 0;
            int var3 = 0;
            int[] key;
            key = new int[4];
            // Packs the first eight chars of flag into four ints, with the odd char in the high
            // half and the even char in the low half. For chars 0x0041 at position 0 and 0x0042 at
            // position 1, key[0] is 0x00420041. A flag shorter than eight chars throws and ends in
            // BootstrapMethodError.
            key[0] = ((flag instanceof String ?
                    ((String)flag).toCharArray() : (char[])flag)[1] << 16) |
                    (flag instanceof String ?
                    ((String)flag).toCharArray() : (char[])flag)[0];
            key[1] = ((flag instanceof String ? ((String)flag)
                    .toCharArray() : (char[])flag)[3] << 16) |
                    (flag instanceof String ?
                    ((String)flag).toCharArray() : (char[])flag)[2];
            key[2] = ((flag instanceof String ? ((String)flag)
                    .toCharArray() : (char[])flag)[5] << 16) |
                    (flag instanceof String ?
                    ((String)flag).toCharArray() : (char[])flag)[4];
            key[3] = ((flag instanceof String ? ((String)flag)
                    .toCharArray() : (char[])flag)[7] << 16) |
                    (flag instanceof String ?
                    ((String)flag).toCharArray() : (char[])flag)[6];
            // A char[] given as data is decoded in place, so the caller's array is changed; a
            // String is copied by toCharArray first.
            char[] data_1 = data instanceof String ?
                    ((String)data).toCharArray() : (char[])data;
            for (int i = 0, j = data_1.length; i < j; ++i) {
                // At every eighth char, the four state words are mixed for 48 more rounds, each
                // adding key[k % 4]. The state carries over between blocks, so chars must be
                // decoded in order from index 0.
                if((i % 8) == 0) {
                    for (int k = 0; k <= 47; ++k) {
                        var1 += var0 +
                                (((var0 << 6) ^ (var0 >> 8)) + (k + key[k % 4]));
                        var0 += var1 +
                                (((var1 << 6) ^ (var1 >> 8)) + (k + key[k % 4]));
                        var3 += var2 +
                                (((var2 << 6) ^ (var2 >> 8)) + (k + key[k % 4]));
                        var2 += var3 +
                                (((var3 << 6) ^ (var3 >> 8)) + (k + key[k % 4]));
                    }
                }
                // Even positions are XORed with the high 16 bits of var0 or var2, and odd
                // positions with the low 16 bits of var1 or var3. Each word therefore serves two
                // chars per 8-char block.
                switch(i % 8) {
                    case 0:
                        data_1[i] = (char)((var0 >> 16) ^ data_1[i]);
                        break;
                    case 1:
                        data_1[i] = (char)((char)var1 ^ data_1[i]);
                        break;
                    case 2:
                        data_1[i] = (char)((var2 >> 16) ^ data_1[i]);
                        break;
                    case 3:
                        data_1[i] = (char)((char)var3 ^ data_1[i]);
                        break;
                    case 4:
                        data_1[i] = (char)((var0 >> 16) ^ data_1[i]);
                        break;
                    case 5:
                        data_1[i] = (char)((char)var1 ^ data_1[i]);
                        break;
                    case 6:
                        data_1[i] = (char)((var2 >> 16) ^ data_1[i]);
                        break;
                    case 7:
                        data_1[i] = (char)((char)var3 ^ data_1[i]);
                        break;
                }
            }
            // Decoded layout: char 0 is a tag, char 1 the class name length n, then the class
            // name; char n+2 is the method name length m, then that name, then the descriptor to
            // the end. With n = 3 and m = 4, the class name sits at 2..4, m at 5, the method name
            // at 6..9, and the descriptor starts at 10.
            final Class<?> cl = Class.forName(new String(data_1, 2, data_1[1]));

            // Tag 0xb8 binds a static method, and any other tag binds a virtual one whose handle
            // takes the receiver first. The descriptor is resolved with this class's loader, and
            // asType adapts the handle to the call site type passed as value.
            switch (data_1[0]) {
                case ((char)0xb8):
                    return new ConstantCallSite(((Lookup)c).findStatic(cl, new String(data_1, data_1[1] + 3,
                            data_1[data_1[1] + 2]), MethodType.fromMethodDescriptorString(new String(data_1,
                            data_1[1] + data_1[data_1[1] + 2] + 3,
                            data_1.length - (data_1[1] + data_1[data_1[1] + 2] + 3)),
                            c.class.getClassLoader()))
                            .asType(((MethodType)value)));
                default:
                    return new ConstantCallSite(((Lookup)c).findVirtual(cl, new String(data_1, data_1[1] + 3,
                            data_1[data_1[1] + 2]), MethodType.fromMethodDescriptorString(new String(data_1,
                            data_1[1] + data_1[data_1[1] + 2] + 3,
                            data_1.length - (data_1[1] + data_1[data_1[1] + 2] + 3)),
                            c.class.getClassLoader()))
                            .asType(((MethodType)value)));
            }
        }
        catch (final Exception e_) {
            e = e_;
        }
        // Reached only after an exception, since both switch branches return.
        throw new BootstrapMethodError();
    }

    // Lazily linked call sites, one cell per site.
    private static final class Link {
        /**
         * Twelve slots, indices 0 through 11, each owned by exactly one helper below; a new helper
         * needs its own index and a larger array.
         */
        static final AtomicReferenceArray<Link> cells = new AtomicReferenceArray<>(12);
        /**
         * compareAndSet stores only into an empty slot, so when threads race the first result wins
         * and every caller gets that same Link back. A cached error is kept the same way and
         * rethrown on each later get.
         */
        static Link keep(final int i, final Object v, final LinkageError e) {
            cells.compareAndSet(i, null, new Link(v, e));
            return cells.get(i);
        }

        final Object value;
        final LinkageError error;

        Link(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        /**
         * args are the lookup, name, call site type and extra data, in that order. args[2] must be
         * the exact MethodType the caller will invoke with, because the target's type has to equal
         * it.
         */
        static Object site(final MethodHandle method, final Object... args) {
            try {
                final Object cs = method.invokeWithArguments(args);
                if (!(cs instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)cs).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return cs;
            } catch (final Error e) {
                throw e;
            } catch (final Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Resolves a constant rather than a call site. The handle must take at least two
         * parameters with Lookup first, and its result goes through an identity handle for the
         * class in args[2], which casts it to that type.
         */
        static Object constant(final MethodHandle method, final Object... args) {
            try {
                if (method.type().parameterCount() < 2 ||
                        method.type().parameterType(0) != Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles
                        .identity(((Class<?>)args[2]))
                        .invoke(method.invokeWithArguments(args));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * A LinkageError wrapped as the cause is returned as it is. IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException map to their Error forms, and anything
         * else becomes IncompatibleClassChangeError, keeping the underlying cause if there is one.
         */
        static LinkageError failure(final ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError)cause.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                result = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(cause.getMessage());
            }
            result.initCause(cause.getCause() == null ? cause : cause.getCause());
            return result;
        }

        /**
         * Rethrows e unchanged, checked or not: T is erased, so the cast does nothing at run time
         * and no throws clause is needed. The method never returns; its return type only lets
         * callers write throw Link.pass(e) so the compiler sees the path end.
         */
        @SuppressWarnings("UnusedReturnValue")
        static <T extends Throwable> RuntimeException pass(final Throwable e) throws T {
            throw (T)e;
        }
    }

    /**
     * Slot 0. Link.site checks that the target type is (Object)c_2, so the argument stays typed
     * Object and the result is cast exactly; invokeExact throws WrongMethodTypeException if either
     * changes.
     */
    private static ru.branora.a.c_2 createCenter(final Object c) {
        Link target = Link.cells.get(0);

        if (target == null) {
            try {
                // The second and fourth arguments reach bootstrap as its key and its encoded data.
                target = Link.keep(0, Link.site(bootstrapHandle(), MethodHandles
                        .lookup(), "", centerType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(0, null, e);
            }
        }
        try {
            return ((ru.branora.a.c_2)((CallSite)target.get()).getTarget().invokeExact(c));
        } catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    /**
     * Slot 1 caches a handle to a static method of this class with bootstrapType. Every other
     * helper links through it, so a failure here is cached and reaches all of them.
     */
    private static MethodHandle bootstrapHandle() {
        Link handle = Link.cells.get(1);
        if (handle == null) {
            try {
                handle = Link.keep(1, MethodHandles.lookup()
                                        .findStatic(c.class, "", bootstrapType()), null);
            }
            catch (final ReflectiveOperationException e) {
                // Reflective failures are converted by Link.failure, so callers see only
                // LinkageError, as they do for a failed site.
                handle = Link.keep(1, null, Link.failure(e));
            }
            catch (final LinkageError e) {
                handle = Link.keep(1, null, e);
            }
        }
        return ((MethodHandle)handle.get());
    }

    /**
     * Four Object parameters returning Object, matching bootstrap's signature; the Class[] cast
     * only fixes the varargs type.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Class[].class
                .cast(new Class<?>[]{Object.class, Object.class, Object.class, Object.class}));
    }

    private static MethodType centerType() { return MethodType.methodType(ru.branora.a.c_2.class,
            Class[].class.cast(new Class<?>[]{Object.class})); }

    /**
     * Slot 2, with no arguments; the target must have type ()b_2.
     */
    private static b_2 createConfig() {
        Link target = Link.cells.get(2);
        if (target == null) {
            try {
                target = Link.keep(2, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        configType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(2, null, e);
            }
        }
        try {
            return ((b_2)((CallSite)target.get()).getTarget().invokeExact());
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    private static MethodType configType() { return MethodType.methodType(b_2.class,
            Class[].class.cast(new Class<?>[]{})); }

    /**
     * Slot 3, type (Object)String, the same type as toPathString, which has its own slot 7 and
     * therefore its own target.
     */
    private static String resolve(final Object element) {
        Link target = Link.cells.get(3);
        if (target == null) {
            try {
                target = Link.keep(3, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        stringType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(3, null, e);
            }
        }
        try {
            return ((String)((CallSite)target.get()).getTarget().invokeExact(element));
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Class[].class.cast(new Class<?>[]{Object.class}));
    }

    /**
     * Slot 4. The boolean cast makes invokeExact expect a primitive boolean result, matching
     * booleanType.
     */
    private static boolean exists(final Object element) {
        Link target = Link.cells.get(4);
        if (target == null) {
            try {
                target = Link.keep(4, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        booleanType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(4, null, e);
            }
        }
        try {
            return ((boolean)((CallSite)target.get()).getTarget().invokeExact(element));
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    private static MethodType booleanType() {
        return MethodType.methodType(boolean.class, Class[].class.cast(new Class<?>[]{Object.class}));
    }

    /**
     * Slots 5, 6 and 9 all use pathType, (Object, String[])Path, but each binds its own target.
     * The String[] is passed as one array argument, not spread.
     */
    private static Path getPath(final Object p, final String[] path) {
        Link target = Link.cells.get(5);
        if (target == null) {
            try {
                target = Link.keep(5, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        pathType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(5, null, e);
            }
        }
        try {
            return ((Path)((CallSite)target.get()).getTarget().invokeExact(p, path));
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    private static MethodType pathType() {
        return MethodType.methodType(Path.class, Class[].class.cast(new Class<?>[]{Object.class, String[].class}));
    }

    /**
     * Slot 6, the same type as getPath; main passes a String and one segment.
     */
    private static Path resolvePath(final Object p, final String[] path) {
        Link target = Link.cells.get(6);
        if (target == null) {
            try {
                target = Link.keep(6, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        pathType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(6, null, e);
            }
        }
        try {
            return ((Path)((CallSite)target.get()).getTarget().invokeExact(p, path));
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    /**
     * Slot 7; main passes the File returned by toFile.
     */
    private static String toPathString(final Object p) {
        Link target = Link.cells.get(7);
        if (target == null) {
            try {
                target = Link.keep(7, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        stringType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(7, null, e);
            }
        }
        try {
            return ((String)((CallSite)target.get()).getTarget().invokeExact(p));
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    /**
     * Slot 8, type (Object)File; main passes a new File built from possiblePath.
     */
    private static File toFile(final Object p) {
        Link target = Link.cells.get(8);
        if (target == null) {
            try {
                target = Link.keep(8, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        fileType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(8, null, e);
            }
        }
        try {
            return ((File)((CallSite)target.get()).getTarget().invokeExact(p));
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    private static MethodType fileType() {
        return MethodType.methodType(File.class, Class[].class.cast(new Class<?>[]{Object.class}));
    }

    /**
     * Slot 9; main passes the chosen directory and two segments.
     */
    private static Path resolveWith(final Object p, final String[] path) {
        Link target = Link.cells.get(9);
        if (target == null) {
            try {
                target = Link.keep(9, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        pathType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(9, null, e);
            }
        }
        try {
            return ((Path)((CallSite)target.get()).getTarget().invokeExact(p, path));
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    /**
     * Slot 10, type (Object, Object, Object)void; the uncast call statement is what makes
     * invokeExact expect a void return.
     */
    private static void configure(final Object c, final Object prop, final Object value) {
        Link target = Link.cells.get(10);
        if (target == null) {
            try {
                target = Link.keep(10, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        voidType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(10, null, e);
            }
        }
        try {
            ((CallSite)target.get()).getTarget().invokeExact(c, prop, value);
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class, Class[].class.cast(new Class<?>[]{Object.class, Object.class, Object.class}));
    }

    /**
     * Slot 11, the same type as configure but bound to its own target.
     */
    private static void configureEntry(final Object c, final Object entry, final Object p) {
        Link target = Link.cells.get(11);
        if (target == null) {
            try {
                target = Link.keep(11, Link.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        voidType(), ""), null);
            }
            catch (final LinkageError e) {
                target = Link.keep(11, null, e);
            }
        }
        try {
            ((CallSite)target.get()).getTarget().invokeExact(c, entry, p);
        }
        catch (final Throwable e) {
            throw Link.pass(e);
        }
    }
}
