/*
 * Copies every byte from an input stream to an output stream while also passing each chunk to a
 * session object. Every step after the null checks runs through a method handle resolved at run
 * time. Each private static wrapper owns one slot of Linkage.cells, from 0 to 9. On first use it
 * asks the bootstrap handle in slot 1 for a call site, caches either that site or the linkage
 * error, and then calls the site's target with invokeExact. bootstrap decodes its key string with
 * a key stream seeded from its name string, reads an owner class, method name and descriptor from
 * the result, and returns a ConstantCallSite.
 */
package ru.branora.crypto;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Final, with state fixed at construction; write is the only public operation.
 */
public final class CryptoWriter {

    /**
     * Source of the payload; write reads it in blocks of up to 8192 bytes until the read call
     * returns -1.
     */
    private final InputStream input;
    /**
     * Destination for the header, every chunk and the trailer, in that order; it is also wrapped
     * in a DataOutputStream for the slot-3 call.
     */
    private final OutputStream output;

    /**
     * Both streams are required, and a null argument fails here rather than later inside write.
     */
    public CryptoWriter(final InputStream input, final OutputStream output) {
        if (input == null) {
            throw new IllegalArgumentException(e$Main.r(""));
        }
        if (output == null) {
            throw new IllegalArgumentException(e$Main.r(""));
        }

        this.input = input;
        this.output = output;
    }

    /**
     * Makes one pass over the input. It runs slot 0 for the header bytes and slot 2 to emit them,
     * then slots 3 and 4 for setup, then slots 5, 6 and 7 for each block, and finally slot 9 for
     * the trailer bytes and slot 8 to emit them.
     */
    public final void write(final b session) {

        // The slot-0 target returns Object, so the cast to byte[] fails with ClassCastException if
        // the resolved method yields anything else.
        final byte[] header = (byte[]) prepareHeader(e$Main.r(""));

        writeHeader(this.output, header);

        // Wraps the same output stream, so anything written through this wrapper lands in the
        // stream between the header and the first chunk.
        final DataOutputStream data_output = new DataOutputStream(this.output);

        // Calls the (Object, int) overload, which uses slot 3, on the wrapper with the value 1.
        init(data_output, 1);
        // Calls the (Object, Object) overload, which uses slot 4, on the session, so this setup
        // completes before any block reaches it.
        init(session, e$Main.r(""));

        // One reusable buffer; only the first number bytes of it are valid in each iteration.
        final byte[] buffer = new byte[8192];
        // Only -1 ends the loop; a read that returns 0 repeats without passing any bytes on.
        for (int number; (number = read(this.input, buffer, 0, 8192)) != -1; ) {
            // The same buffer region goes first to the session and then to the output, so the
            // order of these two calls decides which one sees the bytes first.
            update(session, buffer, 0, number);
            writeChunk(this.output, buffer, 0, number);
        }

        // Runs after the last block, so the session has received every byte before the slot-9
        // result is written.
        writeTrailer(this.output, (byte[]) finish(session));
    }

    // Resolves a call site from its encoded descriptor. Decoded layout:
    // opcode (184 = invokestatic), owner length, owner, name length, name, method descriptor.
    private static Object bootstrap(final Object lookup, final Object encoded_callsite_name, final Object type, final Object key) {

        // The body runs once on success. Any exception sets failure and ends the loop, and the
        // method then throws a BootstrapMethodError with no cause attached.
        for (Exception failure = null; failure == null; ) {
            try {
                final int[] keys = new int[4];
                int x = 0, y = 0, z = 0, w = 0;

                // The name must hold at least 8 chars; a shorter one throws
                // ArrayIndexOutOfBoundsException, which the loop turns into BootstrapMethodError.
                final char[] seed = encoded_callsite_name instanceof char[] ? (char[]) encoded_callsite_name : ((String) encoded_callsite_name).toCharArray();
                // Each key word packs two chars, with the odd index in the high half; for example,
                // chars 0x0061 and 0x0062 give 0x00620061.
                keys[0] = (seed[1] << 16) | seed[0];
                keys[1] = (seed[3] << 16) | seed[2];
                keys[2] = (seed[5] << 16) | seed[4];
                keys[3] = (seed[7] << 16) | seed[6];

                // When the key is passed as a char[], it is decoded in place, so the caller's
                // array is overwritten.
                final char[] chars = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();

                for (int i = 0, len = chars.length; i < len; i++) {
                    // Every 8 chars the four state words are mixed for 48 more rounds. They are
                    // never reset, so each block continues the stream from the one before.
                    if (i % 8 == 0) {
                        for (int j = 0, sum, key0; j < 48; j++) {

                            sum = j;

                            // Because sum equals j, the rounds cycle through the key words 0, 1,
                            // 2, 3 in turn, 12 times each.
                            key0 = keys[sum % 4];
                            y += x + ((x << 6) ^ (x >> 8)) + (key0 + j);
                            x += y + ((y << 6) ^ (y >> 8)) + (key0 + j);
                            w += z + ((z << 6) ^ (z >> 8)) + (key0 + j);
                            z += w + ((w << 6) ^ (w >> 8)) + (key0 + j);
                        }
                    }

                    // Positions 0 to 3 and 4 to 7 use the same pattern: the high 16 bits of x, the
                    // low 16 bits of y, the high 16 bits of z and the low 16 bits of w.
                    switch (i % 8) {
                        case 0:
                            chars[i] ^= (char) (x >> 16);
                            break;

                        case 1:
                            chars[i] ^= (char) y;
                            break;

                        case 2:
                            chars[i] ^= (char) (z >> 16);
                            break;

                        case 3:
                            chars[i] ^= (char) w;
                            break;

                        case 4:
                            chars[i] ^= (char) (x >> 16);
                            break;

                        case 5:
                            chars[i] ^= (char) y;
                            break;

                        case 6:
                            chars[i] ^= (char) (z >> 16);
                            break;

                        case 7:
                            chars[i] ^= (char) w;
                            break;

                        default:
                            break;
                    }

                }

                // chars[1] is the owner length and the owner name starts at index 2; with length
                // 5, the owner is chars 2 to 6 and the method-name length is at index 7.
                final Class<?> klass = Class.forName(new String(chars, 2, chars[1]));
                final MethodHandle method;

                // In the same example with a name length of 4, the name is chars 8 to 11 and the
                // descriptor runs from 12 to the end. Opcode 184 selects a static lookup, and any
                // other value selects a virtual one.
                switch (chars[0]) {
                    case 184:
                        method = ((MethodHandles.Lookup) lookup).findStatic(klass, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), CryptoWriter.class.getClassLoader()));
                        break;

                    default:
                        method = ((MethodHandles.Lookup) lookup).findVirtual(klass, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), CryptoWriter.class.getClassLoader()));
                        break;
                }

                // asType adapts the found handle to the requested type, which lets the all-Object
                // types of the wrappers call methods with narrower parameter types.
                return new ConstantCallSite(method.asType((MethodType) type));
            } catch (final Exception exception) {
                failure = exception;
            }
        }

        throw new BootstrapMethodError();
    }

    private static Object prepareHeader(final Object argument) {
        // A cached entry holds either the call site or the error, and get() rethrows that error,
        // so a failed link is never retried.
        Linkage bootstrap_linkage = Linkage.cells.get(0);
        if (bootstrap_linkage == null) {
            try {
                // The arguments line up with bootstrap's parameters: lookup, name string,
                // requested type and key string. Linkage.site checks the returned target against
                // the type.
                bootstrap_linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnum(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static argument and return types here to match getEnum()
            // exactly, so changing the parameter or return type breaks the call with
            // WrongMethodTypeException.
            return ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 1 holds the handle to bootstrap itself, which every other slot uses when it first
     * links.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage bootstrap_linkage = Linkage.cells.get(1);
        if (bootstrap_linkage == null) {
            try {
                // Looks up a static method of this class whose type is four Object parameters
                // returning Object, matching bootstrap's shape.
                bootstrap_linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(CryptoWriter.class, "", newInvokeSpecialType()), null);
            } catch (final ReflectiveOperationException exception) {
                // Reflective failures are turned into the matching LinkageError so they can be
                // cached and rethrown like the other slots' errors.
                bootstrap_linkage = Linkage.keep(1, null, Linkage.failure(exception));
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) bootstrap_linkage.get();
    }

    /**
     * This type is (Object, Object, Object, Object)Object, the bootstrap signature.
     */
    private static MethodType newInvokeSpecialType() {
        final Class<?>[] classifiers = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, classifiers);
    }

    /**
     * This type is (Object)Object, shared by slots 0 and 9.
     */
    private static MethodType getEnum() {
        final Class<?>[] classifiers = {Object.class};
        return MethodType.methodType(Object.class, classifiers);
    }

    /**
     * Slot 2 links with type (Object, byte[])void.
     */
    private static void writeHeader(final Object argument, final byte[] arg) {
        Linkage bootstrap_linkage = Linkage.cells.get(2);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnumLiteral(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument, arg);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * This type is (Object, byte[])void, shared by slots 2 and 8.
     */
    private static MethodType getEnumLiteral() {
        final Class<?>[] classifiers = {Object.class, byte[].class};
        return MethodType.methodType(void.class, classifiers);
    }

    /**
     * Slot 3 links with type (Object, int)void; the int parameter must stay primitive to match
     * invokeExact.
     */
    private static void init(final Object argument, final int arg) {
        Linkage bootstrap_linkage = Linkage.cells.get(3);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnumComparable(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument, arg);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * This type is (Object, int)void, used only by slot 3.
     */
    private static MethodType getEnumComparable() {
        final Class<?>[] classifiers = {Object.class, int.class};
        return MethodType.methodType(void.class, classifiers);
    }

    /**
     * Slot 4 links with type (Object, Object)void.
     */
    private static void init(final Object argument, final Object arg) {
        Linkage bootstrap_linkage = Linkage.cells.get(4);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnumOrdinal(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument, arg);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * This type is (Object, Object)void, used by slot 4.
     */
    private static MethodType getEnumOrdinal() {
        final Class<?>[] classifiers = {Object.class, Object.class};
        return MethodType.methodType(void.class, classifiers);
    }

    /**
     * Slot 5 links with type (Object, byte[], int, int)int, and the (int) cast on the result is
     * part of the exact type match.
     */
    private static int read(final Object argument, final byte[] arg, final int arg1, final int arg2) {
        Linkage bootstrap_linkage = Linkage.cells.get(5);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnumName(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return (int) ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument, arg, arg1, arg2);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * This type is (Object, byte[], int, int)int, the only wrapper type with an int return.
     */
    private static MethodType getEnumName() {
        final Class<?>[] classifiers = {Object.class, byte[].class, int.class, int.class};
        return MethodType.methodType(int.class, classifiers);
    }

    /**
     * Slot 6 links with type (Object, byte[], int, int)void.
     */
    private static void update(final Object argument, final byte[] arg, final int arg1, final int arg2) {
        Linkage bootstrap_linkage = Linkage.cells.get(6);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnumType(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument, arg, arg1, arg2);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * This type is (Object, byte[], int, int)void, shared by slots 6 and 7.
     */
    private static MethodType getEnumType() {
        final Class<?>[] classifiers = {Object.class, byte[].class, int.class, int.class};
        return MethodType.methodType(void.class, classifiers);
    }

    /**
     * Slot 7 uses the same type as slot 6 but its own cell, so the two links resolve and fail
     * independently.
     */
    private static void writeChunk(final Object argument, final byte[] arg, final int arg1, final int arg2) {
        Linkage bootstrap_linkage = Linkage.cells.get(7);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnumType(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument, arg, arg1, arg2);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 8 links with the same (Object, byte[])void type as slot 2.
     */
    private static void writeTrailer(final Object argument, final byte[] arg) {
        Linkage bootstrap_linkage = Linkage.cells.get(8);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnumLiteral(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument, arg);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 9 links with type (Object)Object, and its result is cast to byte[] by the caller.
     */
    private static Object finish(final Object argument) {
        Linkage bootstrap_linkage = Linkage.cells.get(9);
        if (bootstrap_linkage == null) {
            try {
                bootstrap_linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getEnum(), ""), null);
            } catch (final LinkageError error) {
                bootstrap_linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            return ((CallSite) bootstrap_linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    // Caches, per slot, either the linked value or the error raised while linking it.
    private static final class Linkage {

        /**
         * Ten cells, one per slot index from 0 to 9; a slot is null until it is first linked.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);

        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first stored entry win, and reading the cell back gives
         * every racing thread that same entry.
         */
        static Linkage keep(final int index, final Object value, final LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * Cached errors are rethrown as the same instance, so every later call sees the first
         * failure.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }

            return this.value;
        }

        /**
         * The loop body returns or throws on its first pass. A result that is not a CallSite, or
         * whose target type differs from arguments[2], is rejected.
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                for (CallSite site; ; ) {
                    final Object result = bootstrap.invokeWithArguments(arguments);

                    if (!(result instanceof CallSite)) {
                        throw new ClassCastException();
                    }

                    site = (CallSite) result;

                    if (!site.getTarget().type().equals(arguments[2])) {
                        throw new WrongMethodTypeException();
                    }

                    return site;
                }
            } catch (final Error error) {
                throw error;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                for (Object result; ; ) {
                    // The bootstrap handle must take at least two parameters and have Lookup as
                    // the first; otherwise it is rejected.
                    if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {

                    } else {
                        throw new BootstrapMethodError();
                    }

                    result = bootstrap.invokeWithArguments(arguments);
                    // Passes the result through an identity handle of type arguments[2], which
                    // casts or unboxes it to that class.
                    result = MethodHandles.identity((Class<?>) arguments[2]).invoke(result);

                    return result;
                }
            } catch (final Error error) {
                throw error;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as it is.
         */
        static LinkageError failure(final ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            } else {
                // IncompatibleClassChangeError is the default; the checks below replace it for
                // access, missing-method and missing-field failures.
                LinkageError result = new IncompatibleClassChangeError(exception.getMessage());
                if (exception instanceof IllegalAccessException) {
                    result = new IllegalAccessError(exception.getMessage());
                }
                if (exception instanceof NoSuchMethodException) {
                    result = new NoSuchMethodError(exception.getMessage());
                }
                if (exception instanceof NoSuchFieldException) {
                    result = new NoSuchFieldError(exception.getMessage());
                }
                // The cause chain keeps the original exception's cause, or the exception itself if
                // it has none.
                result.initCause((exception.getCause() == null) ? exception : exception.getCause());
                return result;
            }
        }

        /**
         * Rethrows any throwable unchecked, because T is inferred as RuntimeException at the call
         * site. Callers write throw pass(...) so the compiler sees the path end, but the method
         * itself never returns.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {
            throw (T) throwable;
        }

    }

}
