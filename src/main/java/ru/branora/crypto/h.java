/*
 * Copies an input stream to an output stream while feeding every chunk through a digest, writing a
 * header, an int value and finally the finished digest around the copied bytes. Each stream and
 * digest operation goes through a private static helper that owns one slot of Linkage.cache. On
 * its first call, a helper links a call site through the bootstrap method, which decodes a
 * descriptor and resolves a static or virtual method. Every later call reuses the cached call site
 * and invokes its target with invokeExact. A linkage failure is cached in the slot as well, so
 * later calls rethrow the same error.
 */
package ru.branora.crypto;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class h {
    private final InputStream input;
    private final OutputStream output;

    /**
     * Both streams are required up front, so a can assume them non-null; neither is closed
     * anywhere in this class.
     */
    public h(InputStream input, OutputStream output) {
        if (input == null) {
            throw new IllegalArgumentException(o$l.l(""));
        }
        if (output == null) {
            throw new IllegalArgumentException(o$l.l(""));
        }
        this.input = input;
        this.output = output;
    }

    /**
     * The write order fixes the output layout: header, then the int 1, then the copied body, then
     * the digest bytes. The digest is fed exactly the bytes written as body, so the trailing
     * digest covers the body and nothing else.
     */
    public final void a(d digest) throws IOException {
        byte[] header = (byte[]) fetch(o$l.l(""));
        writeHeader(output, header);
        // The DataOutputStream wrapper lives only for this one value and is never closed, which
        // leaves output open for the chunks that follow.
        writeValue(new DataOutputStream(output), 1);
        initDigest(digest, o$l.l(""));
        // One 8192-byte buffer is reused for every pass. Each step passes count rather than the
        // buffer length, so a short read of 100 bytes feeds and writes only bytes 0..99, and stale
        // bytes from an earlier pass never go out. The loop ends only when read returns -1; a read
        // of 0 just loops again.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = read(input, buffer, 0, 8192)) != -1) {
            // The digest is updated before the chunk is written, and both calls cover the same
            // range, so an exception from either leaves the digest and the output at most one
            // chunk apart.
            update(digest, buffer, 0, count);
            writeChunk(output, buffer, 0, count);
        }
        writeDigest(output, (byte[]) finishDigest(digest));
    }

    // Decodes the encrypted target descriptor and resolves it to a constant call site.
    private static Object bootstrap(Object lookup, Object key, Object type, Object data) {
        char[] chars = (char[]) null;
        int spare = 0;
        int spareIndex = 0;
        Object spareRef = null;
        int state = 0;
        Exception pending = null;
        // state is set to 2 at the start of the attempt, so the body runs once. Success returns at
        // once; any exception from decoding or lookup is recorded and leads to the
        // BootstrapMethodError below.
        while (state == 0) {
            MethodHandle handle;
            try {
                state = 2;
                int s0 = 0;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;
                int[] keyWords = new int[4];
                int keyState = 0;
                Exception keyFailure = null;
                char[] keyChars;
                // The key may be a char[] or a String. The char[] cast is tried first; a
                // ClassCastException sets keyState and re-enters the loop, which then takes
                // toCharArray instead.
                while (true) {
                    if (keyState != 0) {
                        Exception saved = keyFailure;
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyState = 2;
                        keyChars = (char[]) (char[]) key;
                    } catch (Exception ex) {
                        keyFailure = ex;
                        continue;
                    }
                    break;
                }
                // Eight key chars pack into four 32-bit words, the odd char in the high half. For
                // example, chars 0x0001 then 0x0002 give 0x00020001. A key shorter than eight
                // chars throws here and ends in BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int dataState = 0;
                Exception dataFailure = null;
                char[] dataChars;
                // The data is read the same way. Decoding writes into dataChars in place, so a
                // char[] argument is changed for the caller, while a String yields a fresh copy
                // from toCharArray.
                while (true) {
                    if (dataState != 0) {
                        Exception saved = dataFailure;
                        dataChars = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        dataState += 2;
                        dataChars = (char[]) (char[]) data;
                    } catch (Exception ex) {
                        dataFailure = ex;
                        continue;
                    }
                    break;
                }
                int dataLength = dataChars.length;
                // At every multiple of 8, four state words advance through 48 rounds. Each round
                // mixes in key word round % 4 plus the round index, using wrapping int arithmetic.
                // The state carries over from block to block, so the stream for chars 8..15
                // depends on all 96 earlier rounds.
                for (int i = 0; i < dataLength; i++) {
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            s1 += s0 + (s0 << 6 ^ s0 >> 8) + (keyWords[round % 4] + round);
                            s0 += s1 + (s1 << 6 ^ s1 >> 8) + (keyWords[round % 4] + round);
                            s3 += s2 + (s2 << 6 ^ s2 >> 8) + (keyWords[round % 4] + round);
                            s2 += s3 + (s3 << 6 ^ s3 >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    // Within a block, positions 0 and 4 use the high half of s0, 1 and 5 the low
                    // half of s1, 2 and 6 the high half of s2, and 3 and 7 the low half of s3. The
                    // state only changes at block starts, so the second half of a block reuses the
                    // same values. For example, i = 9 gives i % 8 = 1, which is XORed with the low
                    // 16 bits of s1 after the second block's rounds.
                    switch (i % 8) {
                        case 0:
                            dataChars[i] = (char) (s0 >> 16 ^ dataChars[i]);
                            break;
                        case 1:
                            dataChars[i] = (char) (s1 ^ dataChars[i]);
                            break;
                        case 2:
                            dataChars[i] = (char) (s2 >> 16 ^ dataChars[i]);
                            break;
                        case 3:
                            dataChars[i] = (char) (s3 ^ dataChars[i]);
                            break;
                        case 4:
                            dataChars[i] = (char) (s0 >> 16 ^ dataChars[i]);
                            break;
                        case 5:
                            dataChars[i] = (char) (s1 ^ dataChars[i]);
                            break;
                        case 6:
                            dataChars[i] = (char) (s2 >> 16 ^ dataChars[i]);
                            break;
                        case 7:
                            dataChars[i] = (char) (s3 ^ dataChars[i]);
                            break;
                        default:
                            break;
                    }
                }
                // The decoded layout is: [0] kind, [1] class-name length n, chars 2..n+1 the class
                // name, [n+2] member-name length m, chars n+3..n+m+2 the member name, and the rest
                // the method descriptor. With n = 5 and m = 3, the name starts at 8 and the
                // descriptor at 11.
                Class owner = Class.forName(new String(dataChars, 2, dataChars[1]));
                MethodHandle method;
                // One marker value in the kind char selects findStatic. Every other value is
                // looked up as a virtual method on owner.
                switch (dataChars[0]) {
                    case '\u00b8':
                        method = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(dataChars, dataChars[1] + 3, dataChars[dataChars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(dataChars, dataChars[1] + dataChars[dataChars[1] + 2] + 3,
                                dataChars.length - (dataChars[1] + dataChars[dataChars[1] + 2] + 3)), h.class.getClassLoader()));
                        break;
                    default:
                        method = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(dataChars, dataChars[1] + 3, dataChars[dataChars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(dataChars, dataChars[1] + dataChars[dataChars[1] + 2] + 3,
                                dataChars.length - (dataChars[1] + dataChars[dataChars[1] + 2] + 3)), h.class.getClassLoader()));
                        break;
                }
                // asType adapts the found method to the call site's exact type, so the helpers'
                // invokeExact calls, typed with Object parameters, match. linkCallSite then checks
                // that the two types are equal.
                handle = method.asType((MethodType) type);
            } catch (Exception ex) {
                pending = ex;
                continue;
            }
            // A ConstantCallSite never changes target, which is what lets each slot cache it for
            // good.
            return new ConstantCallSite(handle);
        }
        Exception last = pending;
        throw new BootstrapMethodError();
    }

    /**
     * Slot 0 of the cache. Concurrent first calls may each link, but store keeps only the first
     * entry, so every caller ends up with the same call site. Linkage.rethrow passes any throwable
     * from the target through unchanged, including checked ones such as IOException, out to a.
     */
    private static Object fetch(Object p0) {
        Linkage linked = Linkage.cache.get(0);
        if (linked == null) {
            try {
                linked = Linkage.store(0,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(0, null, error);
            }
        }
        try {
            // The (Object) cast sets the symbolic return type that invokeExact matches against
            // objectToObjectType; without it the call would fail with WrongMethodTypeException.
            return (Object) ((CallSite) linked.value()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    /**
     * Slot 1 caches the handle to bootstrap itself, found by findStatic with the four-Object
     * signature from bootstrapType. A reflective failure is turned into a LinkageError and cached
     * like any other failure.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cache.get(1);
        if (linked == null) {
            try {
                linked = Linkage.store(1, MethodHandles.lookup().findStatic(h.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.store(1, null, Linkage.toLinkageError(error));
            } catch (LinkageError error) {
                linked = Linkage.store(1, null, error);
            }
        }
        return (MethodHandle) linked.value();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * This type is shared by slots 0 and 9; each slot still links its own call site.
     */
    private static MethodType objectToObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 2. It shares bytesWriteType with slot 8.
     */
    private static void writeHeader(Object p0, byte[] p1) {
        Linkage linked = Linkage.cache.get(2);
        if (linked == null) {
            try {
                linked = Linkage.store(2,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", bytesWriteType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(2, null, error);
            }
        }
        try {
            ((CallSite) linked.value()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType bytesWriteType() {
        Class<?>[] parameters = {Object.class, byte[].class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 3. The int is passed unboxed because intWriteType declares int.class.
     */
    private static void writeValue(Object p0, int p1) {
        Linkage linked = Linkage.cache.get(3);
        if (linked == null) {
            try {
                linked = Linkage.store(3,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", intWriteType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(3, null, error);
            }
        }
        try {
            ((CallSite) linked.value()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType intWriteType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 4, with both arguments typed Object.
     */
    private static void initDigest(Object p0, Object p1) {
        Linkage linked = Linkage.cache.get(4);
        if (linked == null) {
            try {
                linked = Linkage.store(4,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairWriteType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(4, null, error);
            }
        }
        try {
            ((CallSite) linked.value()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType pairWriteType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 5. The (int) cast makes the invokeExact return type int, so it matches readType.
     */
    private static int read(Object p0, byte[] p1, int p2, int p3) {
        Linkage linked = Linkage.cache.get(5);
        if (linked == null) {
            try {
                linked = Linkage.store(5,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", readType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(5, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.value()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType readType() {
        Class<?>[] parameters = {Object.class, byte[].class, int.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 6. It uses the same type as slot 7 but a separate call site.
     */
    private static void update(Object p0, byte[] p1, int p2, int p3) {
        Linkage linked = Linkage.cache.get(6);
        if (linked == null) {
            try {
                linked = Linkage.store(6,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", chunkWriteType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(6, null, error);
            }
        }
        try {
            ((CallSite) linked.value()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    private static MethodType chunkWriteType() {
        Class<?>[] parameters = {Object.class, byte[].class, int.class, int.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 7. It is called with the same range as update, once per pass of a's loop.
     */
    private static void writeChunk(Object p0, byte[] p1, int p2, int p3) {
        Linkage linked = Linkage.cache.get(7);
        if (linked == null) {
            try {
                linked = Linkage.store(7,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", chunkWriteType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(7, null, error);
            }
        }
        try {
            ((CallSite) linked.value()).getTarget().invokeExact(p0, p1, p2, p3);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    /**
     * Slot 8. It writes the byte[] produced by finishDigest.
     */
    private static void writeDigest(Object p0, byte[] p1) {
        Linkage linked = Linkage.cache.get(8);
        if (linked == null) {
            try {
                linked = Linkage.store(8,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", bytesWriteType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(8, null, error);
            }
        }
        try {
            ((CallSite) linked.value()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    /**
     * Slot 9. Its Object result is cast to byte[] by a.
     */
    private static Object finishDigest(Object p0) {
        Linkage linked = Linkage.cache.get(9);
        if (linked == null) {
            try {
                linked = Linkage.store(9,
                        Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.store(9, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.value()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.rethrow(thrown);
        }
    }

    // Lazily linked call sites, cached per slot together with any linkage failure.
    private static final class Linkage {
        /**
         * Ten slots, 0 through 9, each used by exactly one helper. A new helper needs a new index
         * and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cache = new AtomicReferenceArray<>(10);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only succeeds from null, so the first entry in a slot wins and later ones
         * are dropped. Reading back returns the winner, so a losing thread gets the winner's value
         * or error, not its own.
         */
        static Linkage store(int cell, Object value, LinkageError error) {
            cache.compareAndSet(cell, null, new Linkage(value, error));
            return cache.get(cell);
        }

        /**
         * A cached error is rethrown as the same instance on every access, so a failed link is
         * never retried.
         */
        Object value() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments are passed positionally to the bootstrap handle: lookup, name, type,
         * descriptor. arguments[2] must therefore be the MethodType that the returned CallSite's
         * target has to equal exactly. Errors propagate as they are; any other throwable is
         * wrapped in BootstrapMethodError.
         */
        static Object linkCallSite(MethodHandle bootstrap, Object... arguments) {
            try {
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
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * The bootstrap here must take at least two parameters with a Lookup first. Its result is
         * passed through an identity handle for the Class in arguments[2], whose invoke applies
         * that type's conversion.
         */
        static Object linkConstant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception type picks the error,
         * defaulting to IncompatibleClassChangeError, and the cause is set to the original cause
         * or, if there is none, to the exception itself.
         */
        static LinkageError toLinkageError(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The unchecked cast to T is erased, so a checked throwable escapes without being
         * declared. The RuntimeException return type only lets callers write throw
         * Linkage.rethrow(...); the method never returns.
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
