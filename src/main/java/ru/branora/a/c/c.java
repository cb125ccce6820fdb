/*
 * Reads a base directory and a subdirectory of it, falls back to the base if the subdirectory
 * check fails, builds a longer path under the chosen directory, and stores that path on a sink
 * taken from a newly created engine before passing the engine to h.a. Every operation goes through
 * a private helper that links its call site once and caches it in one slot of Linkage.cells. Each
 * call site is built by invoking a static bootstrap method of c with the signature from
 * bootstrapType. qR has that signature: it decodes its last argument into a target class, method
 * name and descriptor, then returns a ConstantCallSite bound to that method.
 */
package ru.branora.a.c;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.h;

public final class c extends h {

    /**
     * Runs the helpers in a fixed order because each step needs the one before it: the sink comes
     * from the engine, the candidate directory is derived from base, and the final path from the
     * chosen directory. The varargs are never read.
     */
    public static void a(String... args) throws IOException, ru.branora.a.d_2 {
        b_2 engine;
        // The engine is assigned inside the argument so the same instance is both the source of
        // the sink and the object handed to h.a at the end.
        c_2 sink = sinkOf(engine = newEngine());
        String base = resolveString(b$d.D(""));
        String dir = joinPath(absolutePathOf(fileOf(new File(base))), new String[]{b$d.D("")}).toString();
        // A false result from exists on the candidate's File replaces the derived directory with
        // base. Any other result keeps the derived one.
        if (!exists(pathOf(dir, new String[0]).toFile())) {
            dir = base;
        }
        // The two segments are resolved under whichever directory survived the check, so the
        // stored path depends on that branch.
        var fullPath = childPath(dir, new String[]{b$d.D(""), b$d.D("")}).toString();
        setValue(sink, b$d.D(""), fullPath);
        setOption(sink, b$d.D(""), b$d.D(""));
        h.a(engine);
    }

    // Accepts either a char array or a string.
    private static char[] chars(Object value) {
        // A char[] is returned as it is, so qR's in-place XOR changes the caller's array. A String
        // is copied by toCharArray. Any other type fails the cast, and qR turns that failure into
        // a BootstrapMethodError.
        return value instanceof char[] ? (char[]) value : ((String) value).toCharArray();
    }

    /**
     * Links one call site. name keys a keystream, index holds the encoded target, and kind is the
     * exact MethodType the call site must have. Any failure, including a key shorter than eight
     * chars or a malformed decoded layout, ends in a BootstrapMethodError.
     */
    private static Object qR(Object lookup, Object name, Object kind, Object index) {
        try {
            Object result;
            char[] buf;
            int ab, cd, ph, mm27;
            mm27 = ab = cd = ph = 0;
            int[] mm = new int[4];
            char[] key = chars(name);
            // Packs two key chars into each int, low char in the low half. For example,
            // key[0]=0x0001 and key[1]=0x0002 give mm[0]=0x00020001. Only the first eight chars
            // are read.
            mm[0] = (key[1] << 16) | key[0];
            mm[1] = (key[3] << 16) | key[2];
            mm[2] = (key[5] << 16) | key[4];
            mm[3] = (key[7] << 16) | key[6];
            for (int i = 0, len = (buf = chars(index)).length; i < len; i++) {
                // The four state ints are remixed for 48 rounds at positions 0, 8, 16 and so on.
                // The state carries over between blocks, so each block of eight chars gets a
                // different keystream even though the key words stay the same.
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        ph +=
                                ab +
                                        (((ab << 6) ^ (ab >> 8)) + (mm[j % 4] + j));
                        ab +=
                                ph +
                                        ((ph << 6) ^ (ph >> 8)) + (mm[j % 4] + j);
                        mm27 +=
                                cd +
                                        ((cd << 6) ^ (cd >> 8)) + (mm[j % 4] + j);
                        cd +=
                                mm27 +
                                        (((mm27 << 6) ^ (mm27 >> 8)) + (mm[j % 4] + j));
                    }
                }
                // Within a block, position i and position i+4 use the same 16-bit value. For
                // example, i=1 and i=5 both XOR with the low half of ph, and i=2 and i=6 both XOR
                // with the high half of cd.
                switch (i % 8) {
                    case 0 -> buf[i] ^= (char)(ab >> 16);
                    case 1 -> buf[i] ^= (char)ph;
                    case 2 -> buf[i] ^= (char)(cd >> 16);
                    case 3 -> buf[i] ^= (char)mm27;
                    case 4 -> buf[i] ^= (char)(ab >> 16);
                    case 5 -> buf[i] ^= (char)ph;
                    case 6 -> buf[i] ^= (char)(cd >> 16);
                    case 7 -> buf[i] ^= (char)mm27;
                }
            }
            // The decoded layout is: buf[0] is the lookup kind, buf[1]=n is the class-name length,
            // buf[n+2]=m is the method-name length, and the rest is the descriptor. For example,
            // n=5 and m=3 put the class at 2..6, m at 7, the name at 8..10, and the descriptor
            // from 11 to the end.
            var type = buf[0];
            var clazz = Class.forName(new String(buf, 2, buf[1]));
            var methodName = new String(buf, buf[1] + 3, buf[buf[1] + 2]);
            var descriptor = new String(buf, buf[1] + buf[buf[1] + 2] + 3, buf.length - (buf[1] + buf[buf[1] + 2] + 3));
            // The descriptor is resolved with c's class loader, so the types it names must be
            // visible from that loader.
            var methodType = MethodType.fromMethodDescriptorString(descriptor, c.class.getClassLoader());
            MethodHandle methodHandle = null;
            // Only the value 184 selects findStatic. Every other kind falls back to findVirtual,
            // where the receiver becomes the first parameter.
            switch (type) {

                case (char)184 -> methodHandle =
                        ((MethodHandles.Lookup)lookup).findStatic(clazz, methodName, methodType);
                default -> methodHandle =
                        ((MethodHandles.Lookup)lookup).findVirtual(clazz, methodName, methodType);
            }
            // Adapts the found handle to the requested type, so Linkage.site's check that the
            // target type equals this type passes. A type that cannot be converted throws and is
            // reported as BootstrapMethodError.
            methodHandle = methodHandle.asType((MethodType)kind);
            result = new ConstantCallSite(methodHandle);
            return result;
        }
        catch (Exception e) {
            // The original exception is not attached, so the cause of a linkage failure is lost
            // here.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Links slot 0 on first use. A LinkageError is cached as well, so later calls rethrow the same
     * error without retrying.
     */
    private static c_2 sinkOf(Object p0) {
        final c_2 linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(0)) == null) {
            try {
                $l = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sinkType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(0, null, $e);
            }
        }
        try {
            // The casts to Object make the call's symbolic type match sinkType exactly. Without
            // them invokeExact would throw WrongMethodTypeException.
            linkage = (c_2)((CallSite)$l.get()).getTarget().invokeExact((Object)p0);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    /**
     * Caches the bootstrap handle in slot 1. A reflective failure is converted by Linkage.failure
     * into the matching LinkageError and cached like any other.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage $l;
        if (($l = Linkage.cells.get(1)) == null) {
            try {
                $l = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException $e) {
                $l = Linkage.keep(1, null, Linkage.failure($e));
            } catch (LinkageError $e) {
                $l = Linkage.keep(1, null, $e);
            }
        }
        return ((MethodHandle)$l.get());
    }

    /**
     * Four Object parameters returning Object. Linkage.site passes the lookup, a name, the
     * MethodType and one more value, in that order.
     */
    private static MethodType bootstrapType() {
        Class<?>[] _p = new Class<?>[] {
                Object.class,
                Object.class,
                Object.class,
                Object.class,
        };
        return MethodType.methodType(Object.class, _p);
    }

    private static MethodType sinkType() {
        Class<?>[] _p = new Class<?>[] {
                Object.class,
        };
        return MethodType.methodType(c_2.class, _p);
    }

    private static b_2 newEngine() {
        final b_2 linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(2)) == null) {
            try {
                $l = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", engineType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(2, null, $e);
            }
        }
        try {
            linkage = (b_2)((CallSite)$l.get()).getTarget().invokeExact();
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    private static MethodType engineType() {
        Class<?>[] _p = new Class<?>[] {
        };
        return MethodType.methodType(b_2.class, _p);
    }

    private static String resolveString(Object p0) {
        final String linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(3)) == null) {
            try {
                $l = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(3, null, $e);
            }
        }
        try {
            linkage = (String)((CallSite)$l.get()).getTarget().invokeExact((Object)p0);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    private static MethodType stringType() {
        Class<?>[] _p = new Class<?>[] {
                Object.class,
        };
        return MethodType.methodType(String.class, _p);
    }

    /**
     * The call site returns a primitive boolean, so no unboxing or null check is involved.
     */
    private static boolean exists(Object p0) {
        final boolean linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(4)) == null) {
            try {
                $l = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(4, null, $e);
            }
        }
        try {
            linkage = (boolean)((CallSite)$l.get()).getTarget().invokeExact((Object)p0);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    private static MethodType booleanType() {
        Class<?>[] _p = new Class<?>[] {
                Object.class,
        };
        return MethodType.methodType(boolean.class, _p);
    }

    private static Path pathOf(Object p0, String[] p1) {
        final Path linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(5)) == null) {
            try {
                $l = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(5, null, $e);
            }
        }
        try {
            linkage = (Path)((CallSite)$l.get()).getTarget().invokeExact((Object)p0, (String[])p1);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    /**
     * pathOf, joinPath and childPath share this type, but each keeps its own call site in its own
     * slot: 5, 6 and 9.
     */
    private static MethodType pathType() {
        Class<?>[] _p = new Class<?>[] {
                Object.class,
                String[].class,
        };
        return MethodType.methodType(Path.class, _p);
    }

    private static Path joinPath(Object p0, String[] p1) {
        final Path linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(6)) == null) {
            try {
                $l = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(6, null, $e);
            }
        }
        try {
            linkage = (Path)((CallSite)$l.get()).getTarget().invokeExact((Object)p0, (String[])p1);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    private static String absolutePathOf(Object p0) {
        final String linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(7)) == null) {
            try {
                $l = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(7, null, $e);
            }
        }
        try {
            linkage = (String)((CallSite)$l.get()).getTarget().invokeExact((Object)p0);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    private static File fileOf(Object p0) {
        final File linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(8)) == null) {
            try {
                $l = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(8, null, $e);
            }
        }
        try {
            linkage = (File)((CallSite)$l.get()).getTarget().invokeExact((Object)p0);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    private static MethodType fileType() {
        Class<?>[] _p = new Class<?>[] {
                Object.class,
        };
        return MethodType.methodType(File.class, _p);
    }

    private static Path childPath(Object p0, String[] p1) {
        final Path linkage;
        Linkage $l;
        if (($l = Linkage.cells.get(9)) == null) {
            try {
                $l = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(9, null, $e);
            }
        }
        try {
            linkage = (Path)((CallSite)$l.get()).getTarget().invokeExact((Object)p0, (String[])p1);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
        return linkage;
    }

    /**
     * Uses a void call site, so invokeExact is called as a statement with no cast on its result.
     */
    private static void setValue(Object p0, Object p1, Object p2) {
        Linkage $l;
        if (($l = Linkage.cells.get(10)) == null) {
            try {
                $l = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(10, null, $e);
            }
        }
        try {
            ((CallSite)$l.get()).getTarget().invokeExact((Object)p0, (Object)p1, (Object)p2);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType voidType() {
        Class<?>[] _p = new Class<?>[] {
                Object.class,
                Object.class,
                Object.class,
        };
        return MethodType.methodType(void.class, _p);
    }

    private static void setOption(Object p0, Object p1, Object p2) {
        Linkage $l;
        if (($l = Linkage.cells.get(11)) == null) {
            try {
                $l = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError $e) {
                $l = Linkage.keep(11, null, $e);
            }
        }
        try {
            ((CallSite)$l.get()).getTarget().invokeExact((Object)p0, (Object)p1, (Object)p2);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static final class Linkage {

        /**
         * Holds one entry per linked item: slot 1 for the bootstrap handle and slots 0 and 2 to 11
         * for the call helpers. An index of 12 or more throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<>(12);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot. A thread that loses the race gets
         * the stored winner back, so every caller shares one linkage per slot.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            Linkage linkage;
            linkage = new Linkage(value, error);
            cells.compareAndSet(index, null, linkage);
            return cells.get(index);
        }

        /**
         * Either the value or the cached error is present. The error is rethrown on every call
         * instead of retrying the link.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /* Runs the bootstrap method of a call site and checks that it
         * returns a call site of the expected type. */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite site = (CallSite)made;
                // arguments[2] is the requested MethodType, so a call site whose target has any
                // other type is rejected before it is cached.
                if (!site.getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /* Runs the bootstrap method of a dynamic constant and casts the
         * result to the requested type. */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap handle must take at least two parameters and take a Lookup first.
                // Otherwise the call fails before the handle is invoked.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object result = bootstrap.invokeWithArguments(arguments);
                // Passing the result through identity on the requested class checks it against
                // that type, and the conversion is applied by invoke.
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(result);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Reuses an existing LinkageError cause as it is. Otherwise the exception is mapped to the
         * matching error, with IncompatibleClassChangeError as the fallback when no specific type
         * matches.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError)cause.getCause();
            }
            LinkageError wrapper = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                wrapper = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                wrapper = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                wrapper = new NoSuchFieldError(cause.getMessage());
            }
            // Points to the inner cause when there is one, so the resulting trace shows the
            // underlying failure rather than the reflective wrapper.
            wrapper.initCause(cause.getCause() == null ? cause : cause.getCause());
            return wrapper;
        }

        /**
         * The unchecked cast to T lets checked throwables escape without being declared. The
         * method never returns normally, and its return type only lets callers write throw
         * Linkage.pass(t).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable cause) throws T {
            throw (T)cause;
        }

    }

}
