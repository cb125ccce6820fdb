/*
 * Runs a startup sequence in which every external call goes through a call site that is linked on
 * first use. The entry method fetches a host object and its settings, works out a directory path
 * with a fallback, and hands the results to the settings through two three-argument calls before
 * passing the host on to a(host). Each private call helper links its site once by running a
 * bootstrap handle, caches the outcome in its own slot of Linkage.cells, and then invokes the
 * site's target with invokeExact. The bootstrap method By decodes the target's owner class, member
 * name and descriptor from an encoded char sequence using a keyed stream, and returns a constant
 * call site. Link failures are cached too, so a broken site keeps rethrowing the same error.
 */
package ru.branora.a.a;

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
import ru.branora.a.g;

public final class b extends g {

    /**
     * The order of steps matters: settings are derived from host, so host must be fetched first.
     * The path handed to the first settings call is built only after the boolean check has chosen
     * between the derived path and the base path. a(host) runs last, after both settings calls.
     */
    public static void a(String... args) throws IOException, ru.branora.a.d_2 {
        b_2 host;
        ru.branora.a.c_2 settings = callC(host = callB2());
        String basePath = callString(d$a.e(""));
        String candidate;
        // Fall back to the configured path when the derived location does not check out
        if (!callBoolean(toPath(candidate = toStringPath(toStringPath(toFile(new File(basePath))),
                new String[]{d$a.e("")}).toString(), new String[0]).toFile())) {
            candidate = basePath;
        }
        // Two more elements are resolved against whichever candidate was kept, and the Path is
        // flattened to a String before it goes to the settings call.
        String resultPath = toResultPath(candidate,
                new String[]{d$a.e(""),
                d$a.e("")}).toString();
        invokeFirst(settings, d$a.e(""), resultPath);
        invokeSecond(settings, d$a.e(""),
                d$a.e(""));
        a(host);
    }

    /**
     * Bootstrap for the call sites below: decodes the encoded owner, name and descriptor
     * with the given key and binds a static or virtual method handle.
     */
    private static Object By(Object lookup, Object key, Object type, Object encoded) {
        // attempt is set to 2 before any work, so any exception that reaches the continue below
        // ends the loop instead of retrying, and control falls through to BootstrapMethodError; a
        // successful pass returns from inside the loop.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle target;
            try {
                attempt = 2;
                // All four states start at zero on every bootstrap call, so the keystream depends
                // only on the key; all of the int arithmetic below wraps on overflow.
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int[] keyWords = new int[4];
                int keyTry = 0;
                char[] keyChars;
                // Accepts the key either as a char array or as a String
                while (true) {
                    // On the first pass keyTry is 0 and the char[] cast is tried. If key is a
                    // String, the cast throws ClassCastException, keyTry is already 2, and the
                    // second pass reads the String instead.
                    if (keyTry != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyTry = 2;
                        keyChars = (char[]) key;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                // The first eight key chars are packed into four 32-bit words with the lower index
                // in the low half; chars 0x0001 and 0x0002 at indexes 0 and 1 give 0x00020001. A
                // key shorter than eight chars throws here and ends in BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int dataTry = 0;
                char[] data;
                while (true) {
                    if (dataTry != 0) {
                        data = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        dataTry += 2;
                        // When encoded is a char[], the decoding loop below rewrites that same
                        // array in place.
                        data = (char[]) encoded;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                int length = data.length;
                for (int x = 0; x < length; x++) {
                    // The 48-round mix refreshes all four states before chars 0, 8, 16 and so on,
                    // so each block of eight chars shares one fresh set of states. Each round adds
                    // the key word chosen by round % 4 plus the round number.
                    if (x % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    // Even positions in a block take the high 16 bits of a state through the
                    // shift, and odd positions take the low 16 bits through the char cast.
                    // Positions 4 to 7 reuse the same states as 0 to 3, so with stateA =
                    // 0x12345678 both char 0 and char 4 are XORed with 0x1234.
                    switch (x % 8) {
                        case 0:
                            data[x] = (char) (stateA >> 16 ^ data[x]);
                            break;
                        case 1:
                            data[x] = (char) (stateB ^ data[x]);
                            break;
                        case 2:
                            data[x] = (char) (stateC >> 16 ^ data[x]);
                            break;
                        case 3:
                            data[x] = (char) (stateD ^ data[x]);
                            break;
                        case 4:
                            data[x] = (char) (stateA >> 16 ^ data[x]);
                            break;
                        case 5:
                            data[x] = (char) (stateB ^ data[x]);
                            break;
                        case 6:
                            data[x] = (char) (stateC >> 16 ^ data[x]);
                            break;
                        case 7:
                            data[x] = (char) (stateD ^ data[x]);
                            break;
                        default:
                            break;
                    }
                }
                // Layout: [opcode][owner length][owner][name length][name][descriptor]
                Class owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle handle;
                switch (data[0]) {
                    case '\u00b8': // invokestatic
                        handle = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), b.class.getClassLoader()));
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), b.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the call-site type passed in, which
                // Linkage.site later compares with the requested MethodType; an incompatible shape
                // throws here and becomes BootstrapMethodError.
                target = handle.asType((MethodType) type);
            } catch (Exception failure) {
                continue;
            }
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Slot 0 caches the link for this site. Each helper owns exactly one slot from 0 to 11, and
     * slot 1 holds the bootstrap handle itself, so a new helper needs a new index and a larger
     * cells array.
     */
    private static ru.branora.a.c_2 callC(Object p0) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // Linking runs the bootstrap with a lookup, a name, the exact call type and an
                // encoded string. A LinkageError is stored in the slot in place of a value, so
                // later calls rethrow it without linking again.
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", cType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static types at this call to match cType exactly, one Object
            // argument and a c_2 result, so the cast, the argument and cType must change together.
            return (ru.branora.a.c_2) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable error) {
            // Any throwable from the target, checked or not, propagates unchanged through
            // Linkage.pass, which is why the helper declares no checked exceptions.
            throw Linkage.pass(error);
        }
    }

    /**
     * Resolves a static method of this class with the four-Object-to-Object shape of the bootstrap
     * signature and caches it in slot 1. Reflective failures are turned into the matching
     * LinkageError by Linkage.failure, so they are cached like any other link error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType cType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(ru.branora.a.c_2.class, parameters);
    }

    private static b_2 callB2() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", b2Type(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            // The zero-argument shape from b2Type means invokeExact takes no arguments here, and
            // its result must be cast straight to b_2.
            return (b_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType b2Type() {
        Class<?>[] parameters = {};
        return MethodType.methodType(b_2.class, parameters);
    }

    private static String callString(Object p0) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objToStringType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType objToStringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean callBoolean(Object p0) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            // The cast to primitive boolean sets the expected return type for invokeExact, so it
            // must match the primitive boolean return declared by booleanType; a boxed Boolean
            // there would fail the exact type match.
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType booleanType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static Path toPath(Object p0, String[] p1) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType pathType() {
        Class<?>[] parameters = {Object.class, String[].class};
        return MethodType.methodType(Path.class, parameters);
    }

    /**
     * toPath, this method and toResultPath share pathType but keep separate slots 5, 6 and 9, so
     * each can be linked to its own decoded target even though their shapes are identical.
     */
    private static Path toStringPath(Object p0, String[] p1) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Same Object-to-String shape as callString but slot 7, so it can resolve to a different
     * target.
     */
    private static String toStringPath(Object p0) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objToStringType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static File toFile(Object p0) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            return (File) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType fileType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(File.class, parameters);
    }

    private static Path toResultPath(Object p0, String[] p1) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static void invokeFirst(Object p0, Object p1, Object p2) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType3(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        // Because voidType3 returns void, invokeExact is written as a bare statement; assigning
        // its result would change the expected type and fail the exact match.
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType voidType3() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void invokeSecond(Object p0, Object p1, Object p2) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType3(),
                        ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static final class Linkage {
        /**
         * One slot per call site plus the bootstrap handle. A null slot means not yet linked, and
         * keep never replaces a filled slot.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets only the first thread to finish linking install its result. A
            // losing thread drops its own Linkage and returns the winner's, so every caller of a
            // slot sees the same CallSite or the same error.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            // A stored error is rethrown on every access, so a failed link is never retried.
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // arguments[2] is the requested MethodType, because the arguments are the lookup,
                // the name, the type and the encoded extra; the returned site must have exactly
                // that target type.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap must take at least two parameters with a Lookup first. Its result
                // then goes through an identity handle for the class in arguments[2], so invoke
                // converts it to that type or throws.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type()
                        .parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException roe) {
            // A LinkageError cause is returned as it is. Otherwise the most specific match wins,
            // so a NoSuchMethodException becomes NoSuchMethodError, and anything unmatched stays
            // IncompatibleClassChangeError.
            if (roe.getCause() instanceof LinkageError) {
                return (LinkageError) roe.getCause();
            }
            LinkageError le = new IncompatibleClassChangeError(roe.getMessage());
            if (roe instanceof IllegalAccessException) {
                le = new IllegalAccessError(roe.getMessage());
            }
            if (roe instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(roe.getMessage());
            }
            if (roe instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(roe.getMessage());
            }
            // The new error's cause is the reflective exception's own cause when it has one,
            // otherwise the exception itself.
            le.initCause(roe.getCause() == null ? roe : roe.getCause());
            return le;
        }

        /**
         * The unchecked cast to T is erased, so t is thrown as it is, checked or not, with no
         * wrapping. The RuntimeException return type lets callers write throw Linkage.pass(error),
         * and the method never actually returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
