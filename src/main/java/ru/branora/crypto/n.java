/*
 * Reads an input stream in chunks of up to 16381 bytes, writes each chunk to an output stream
 * inside an o of kind o.a.a, and finishes with an o of kind o.a.b carrying the result and one of
 * kind o.a.c carrying whatever signer.c() returns. A header produced by decode is written first,
 * before signer.a() is called. Every helper call goes through a lazily linked call site: each
 * static wrapper reads its own slot in the shared Linkage.cells array, links it once through the
 * et bootstrap, and invokes the cached target afterwards. Construct the object, call a(k) once,
 * then read the result through a().
 */
package ru.branora.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.CertificateEncodingException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class n {
    private final InputStream input;
    private final OutputStream output;
    private final String tokenLabel;
    private byte[] result;

    /**
     * Returns the array held in result itself, not a copy; it is null until a(k) has finished.
     */
    public final byte[] a() {
        return result;
    }

    /**
     * Only the streams and the label are kept; the length argument is not stored.
     */
    public n(InputStream in, OutputStream out, long length, String tokenLabel) throws IllegalArgumentException {
        this.input = in;
        this.output = out;
        this.tokenLabel = tokenLabel;
    }

    /**
     * A null signer throws before anything is written or read, so the output stays untouched in
     * that case.
     */
    public final void a(k signer) throws IOException, CertificateEncodingException {
        if (signer == null) {
            throw new IllegalArgumentException(o$l.l(""));
        }
        byte[] head = (byte[]) decode(o$l.l(""));
        writeHeader(output, head);
        signer.a();
        int count;
        // The buffered branch runs only when tokenLabel is non-null and matches returns true; a
        // null label always takes the chunk-by-chunk branch.
        if (tokenLabel != null && matches(tokenLabel, o$l.l(""))) {
            // The whole input is collected and handed to the signer in one piece
            byte[] buffer = new byte[16381];
            // The same buffer is refilled on each read, so only its first count bytes belong to
            // the current chunk, and both the packet and the appended copy are taken from it
            // before the next read.
            ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream();

            // The loop ends only on -1; a read returning 0 still produces an empty packet and
            // appends nothing.
            while ((count = readChunk(input, buffer, 0, 16381)) != -1) {
                writePacket(new o(o.a.a, buffer, count), output);
                appendChunk(bufferedOutputStream, buffer, 0, count);
            }

            // The signer sees no data until the input is exhausted, then gets every chunk's bytes
            // in read order as one array.
            result = signer.a((byte[]) toByteArray(bufferedOutputStream));
        } else {
            // The signer is fed chunk by chunk
            byte[] buffer = new byte[16381];
            while ((count = readChunk2(input, buffer, 0, 16381)) != -1) {
                // Here the signer receives each chunk before its packet is written, the reverse of
                // the buffered branch's order.
                signer.a(buffer, count);
                writePacket2(new o(o.a.a, buffer, count), output);
            }

            result = signer.b();
        }

        // Written after all data packets, so readers meet the result last but one; result must be
        // non-null here because its length is read.
        write(new o(o.a.b, result, result.length), output);
        // signer.c() is called only after the result has been written.
        byte[] trailer = signer.c();
        write2(new o(o.a.c, trailer, trailer.length), output);
    }

    /**
     * Bootstrap for the indirect call sites: decrypts the owner class, member name and
     * descriptor from the encoded data and links a static or virtual method handle.
     */
    private static Object et(Object lookup, Object keyData, Object type, Object data) {
        MethodHandle handle;
        try {
            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;
            // The first eight chars of keyData are packed in pairs, low char first; for example
            // chars 0x0001 and 0x0002 give keyWords[0] = 0x00020001.
            int[] keyWords = new int[4];
            char[] keyChars;
            // A String argument makes the char[] cast throw ClassCastException, which is caught
            // and replaced by toCharArray; fewer than eight chars ends in an exception and thus a
            // BootstrapMethodError.
            try {
                keyChars = (char[]) keyData;
            } catch (Exception e) {
                keyChars = ((String) keyData).toCharArray();
            }
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            try {
                chars = (char[]) data;
            } catch (Exception e) {
                chars = ((String) data).toCharArray();
            }
            int length = chars.length;
            // The four state words start at zero and are stirred by 48 rounds at every eighth
            // position, carrying over between blocks, so each char's mask depends on its position
            // and on every earlier block.
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        h1 += h0 + (h0 << 6 ^ h0 >> 8) + (keyWords[round % 4] + round);
                        h0 += h1 + (h1 << 6 ^ h1 >> 8) + (keyWords[round % 4] + round);
                        h3 += h2 + (h2 << 6 ^ h2 >> 8) + (keyWords[round % 4] + round);
                        h2 += h3 + (h3 << 6 ^ h3 >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // XOR with the same mask sequence is its own inverse; positions 0 and 4 use the
                // high half of h0, 2 and 6 the high half of h2, while 1, 3, 5 and 7 use the low
                // half of h1 or h3, since the char cast keeps the low 16 bits.
                switch (i % 8) {
                    case 0:
                        chars[i] = (char) (h0 >> 16 ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (h1 ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) (h2 >> 16 ^ chars[i]);
                        break;
                    case 3:
                        chars[i] = (char) (h3 ^ chars[i]);
                        break;
                    case 4:
                        chars[i] = (char) (h0 >> 16 ^ chars[i]);
                        break;
                    case 5:
                        chars[i] = (char) (h1 ^ chars[i]);
                        break;
                    case 6:
                        chars[i] = (char) (h2 >> 16 ^ chars[i]);
                        break;
                    case 7:
                        chars[i] = (char) (h3 ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }
            // The plain chars are laid out as kind, owner-name length, owner name, member-name
            // length, member name, then descriptor; with chars[1] = 5 the owner spans indexes 2 to
            // 6 and the member length sits at index 7.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle target;
            // Only the value 0xb8 links a static method; every other kind value links a virtual
            // one, whose receiver becomes the handle's first parameter.
            switch (chars[0]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), n.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), n.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call site's declared type, boxing or casting
            // as needed; a mismatch it cannot bridge lands in the catch below.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Any failure, including bad key data, a missing class or member, or a type mismatch,
            // surfaces as a BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes target, so each slot is resolved once for the life of
        // the class.
        return new ConstantCallSite(handle);
    }

    private static Object decode(Object string) {
        // Slot 0 belongs to this wrapper; the slot order is fixed, and reusing an index would hand
        // one wrapper another's call site.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", unaryType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // A linkage failure is cached like a success, so every later call rethrows the
                // same error instead of retrying.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact (Object)Object type, which is why the result is cast to
            // Object even though it already is one.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(string);
        } catch (Throwable thrown) {
            // pass rethrows the target's exception unchanged, checked or not; the throw keyword
            // only satisfies the compiler, since pass never returns.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // Slot 1 caches the handle to the bootstrap itself, shared by every other slot's
                // first linking.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(n.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are turned into the matching LinkageError so that only
                // errors are ever cached.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Four Object parameters match et's lookup, key, type and data arguments, which
        // Linkage.site passes positionally.
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType unaryType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static void writeHeader(Object out, byte[] b) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", headerType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(out, b);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType headerType() {
        Class<?>[] parameters = {Object.class, byte[].class};
        return MethodType.methodType(void.class, parameters);
    }

    private static boolean matches(Object value, Object string) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", matchType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            // Matches the two-Object boolean type that matchType builds, so the call site and its
            // invoker agree exactly.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, string);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType matchType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static int readChunk(Object source, byte[] out, int offset, int length) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            // readChunk and readChunk2 share a type but not a slot, so each has its own call site
            // and its own linked target.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(source, out, offset, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType readType() {
        Class<?>[] parameters = {Object.class, byte[].class, int.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static void writePacket(Object packet, Object out) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(packet, out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType writeType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void appendChunk(Object out, byte[] data, int offset, int length) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", chunkType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(out, data, offset, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType chunkType() {
        Class<?>[] parameters = {Object.class, byte[].class, int.class, int.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Uses the same unary type as decode but a separate slot, 7, so the two resolve independently.
     */
    private static Object toByteArray(Object obj) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", unaryType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int readChunk2(Object source, byte[] out, int offset, int maxLength) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(source, out, offset, maxLength);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void writePacket2(Object packet, Object out) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(packet, out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void write(Object packet, Object out) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(packet, out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void write2(Object packet, Object out) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(packet, out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static final class Linkage {
        /**
         * Twelve slots, indexes 0 to 11, one per wrapper plus slot 1 for the bootstrap handle;
         * each starts null until first use.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);
        final Object value;
        final LinkageError error;

        Linkage(Object returnValue, LinkageError error) {
            this.value = returnValue;
            this.error = error;
        }

        static Linkage keep(int i, Object returnValue, LinkageError error) {
            // compareAndSet lets only the first thread's Linkage be stored; a losing thread
            // discards its own and returns the stored one, so all callers share one call site per
            // slot.
            cells.compareAndSet(i, null, new Linkage(returnValue, error));
            return cells.get(i);
        }

        /**
         * Rethrows the cached error on every call, or returns the linked value.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * Arguments arrive as lookup, name, type and data, so arguments[2] is the MethodType the
         * caller will invoke with.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return result;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                MethodHandle constantHandle = MethodHandles.identity((Class<?>) arguments[2]);
                return constantHandle.invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex) {
            LinkageError error;
            // A LinkageError cause is reused as-is; otherwise the exception type chooses the
            // error, IncompatibleClassChangeError being the fallback for any other reflective
            // failure.
            if (ex.getCause() instanceof LinkageError) {
                error = (LinkageError) ex.getCause();
            } else {
                error = new IncompatibleClassChangeError(ex.getMessage());
                if (ex instanceof IllegalAccessException) {
                    error = new IllegalAccessError(ex.getMessage());
                }

                if (ex instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(ex.getMessage());
                }

                if (ex instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(ex.getMessage());
                }

                // The new error's cause is the original cause when one exists, else the exception
                // itself, so the chain is never empty.
                error.initCause(ex.getCause() == null ? ex : ex.getCause());
            }

            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable cause) throws T {
            // The cast to T is erased at runtime, so any throwable, checked ones included, leaves
            // this method exactly as it came in.
            throw (T) cause;
        }
    }
}
