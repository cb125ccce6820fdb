package ru.branora.crypto;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.ArrayUtils;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Like l, but this class uses the mechanism type given to its constructor and does each whole
 * operation in a single token call. It has six Linkage cells, 0 to 5.
 */
public final class m implements k {

    private final PKCS11 pkcs11;
    private final long session;
    private final long keyHandle;

    private final X509Certificate certificate;

    private final long mechanismType;

    public m(final PKCS11 pkcs11, final long session, final long keyHandle,
                        final X509Certificate certificate, long mechanismType) {
        this.pkcs11 = pkcs11;
        this.session = session;
        this.keyHandle = keyHandle;
        this.certificate = certificate;
        this.mechanismType = mechanismType;
    }

    @Override
    public final void a() {
        try {
            // Only the key mechanism is set up here; unlike l.a(), no separate digest mechanism is
            // configured.
            final CK_MECHANISM mechanism = new CK_MECHANISM(mechanismType);
            mechanism.pParameter = null;

            dispatch0(pkcs11, session, mechanism, keyHandle);

        } catch (PKCS11Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void a(final byte[] remainingBytes, final int remainingBytesLen) {
        try {
            // The third argument and the offset are both 0, and remainingBytesLen is passed as the
            // length rather than the array's size.
            dispatch1(pkcs11, session, 0, remainingBytes, 0, remainingBytesLen);
        } catch (PKCS11Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final byte[] b() {
        try {
            // 64 is passed as the length argument. The returned array is reversed in place, so the
            // caller sees the opposite byte order to the one the call produced.
            final byte[] signature = (byte[]) dispatch2(pkcs11, session, 64);
            ArrayUtils.reverse(signature);
            return signature;
        } catch (PKCS11Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final byte[] a(final byte[] data) {
        try {
            // One call covers the whole array, and its result is reversed in place like b()'s.
            final byte[] signature = (byte[]) dispatch3(pkcs11, session, data);
            ArrayUtils.reverse(signature);
            return signature;
        } catch (PKCS11Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final byte[] c() {
        // Goes through cell 5. The cast assumes the linked target returns a byte[].
        return (byte[]) dispatch4(certificate);
    }

    /**
     * Decodes the packed call-site descriptor with the given key and resolves the target method.
     */
    private static Object bootstrap(final Object lookup, final Object key, final Object type, final Object data) {
        char[] keyChars = null;
        int start = 0;
        int tried = 0;
        Object unused = null;
        int state = 0;
        Exception failure = null;
        // state is set to 2 first, so the loop runs once. A caught exception is kept in failure,
        // but the loop still exits to a BootstrapMethodError with no cause.
        while (state == 0) {
            try {
                state = 2;
                int mixA = start;
                int mixB = start;
                int mixC = start;
                int mixD = start;
                final int[] keyWords = new int[4];
                int keyState = tried;
                Exception keyFailure = null;
                // keyState starts at tried, which is 0, so the first pass casts to char[]. On
                // failure keyState is already 2, so the next pass converts a String instead.
                while (true) {
                    if (keyState != 0) {
                        final Exception ignoredKeyFailure = keyFailure;
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyState = 2;
                        keyChars = (char[]) (char[]) key;
                    } catch (Exception thrownKey) {
                        keyFailure = thrownKey;
                        continue;
                    }
                    break;
                }
                // Only the first eight key chars are used, two per int with the higher index in
                // the upper half. Fewer than eight throws and ends as BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                // This initial value is always overwritten below, on both the char[] and the
                // String path.
                char[] chars = keyChars;
                int dataState = start;
                Exception dataFailure = null;
                // A char[] data argument is decoded in place and stays changed afterwards; a
                // String gives a fresh copy.
                while (true) {
                    if (dataState != 0) {
                        final Exception ignoredDataFailure = dataFailure;
                        chars = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        dataState += 2;
                        chars = (char[]) (char[]) data;
                    } catch (Exception thrownData) {
                        dataFailure = thrownData;
                        continue;
                    }
                    break;
                }
                final int length = chars.length;
                int index = start;
                // mixA to mixD start at zero and carry over from block to block, so decoding must
                // begin at index 0 and run in order.
                while (index < length) {
                    if (index % (1 << 3) == 0) {
                        int round = start;
                        // (1 << 5) + (1 << 4) - 1 is 47, so each block gets 48 rounds, as in l. An
                        // 8-char input is stirred once, a 9-char input twice.
                        while (round <= (1 << 5) + (1 << 4) - 1) {
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                            round++;
                        }
                    }
                    // 1 << 3 is 8 and >> (1 << 4) is >> 16. Even positions take the high half of
                    // mixA or mixC, odd positions the low half of mixB or mixD.
                    switch (index % (1 << 3)) {
                        case (1 << 3) * 0 + 0:
                            chars[index] = (char) (mixA >> (1 << 4) ^ chars[index]);
                            break;
                        case (1 << 3) * 0 + 1:
                            chars[index] = (char) (mixB ^ chars[index]);
                            break;
                        case (1 << 3) * 0 + 2:
                            chars[index] = (char) (mixC >> (1 << 4) ^ chars[index]);
                            break;
                        case (1 << 3) * 0 + 3:
                            chars[index] = (char) (mixD ^ chars[index]);
                            break;
                        case (1 << 3) * 0 + 4:
                            chars[index] = (char) (mixA >> (1 << 4) ^ chars[index]);
                            break;
                        case (1 << 3) * 0 + 5:
                            chars[index] = (char) (mixB ^ chars[index]);
                            break;
                        case (1 << 3) * 0 + 6:
                            chars[index] = (char) (mixC >> (1 << 4) ^ chars[index]);
                            break;
                        case (1 << 3) * 0 + 7:
                            chars[index] = (char) (mixD ^ chars[index]);
                            break;
                        // index is never negative, so the remainder is always 0 to 7 and this
                        // branch is never taken.
                        default:
                            break;
                    }
                    index++;
                }
                // 1 << 0 is 1 and 1 << 1 is 2, giving the same layout as l: kind, owner length n,
                // owner, name length at chars[n + 2], name, descriptor. With n = 4 and a name
                // length of 6, the descriptor starts at 4 + 6 + 3 = 13.
                final Class<?> cls = Class.forName(new String(chars, (1 << 1), chars[1 << 0]));
                MethodHandle methodHandle;
                switch (chars[0]) {
                    case '\u00b8':
                        methodHandle = ((MethodHandles.Lookup) lookup).findStatic(
                                cls,
                                new String(chars, chars[1 << 0] + (1 << 1) + (1 << 0), chars[chars[1 << 0] + (1 << 1)]),
                                MethodType.fromMethodDescriptorString(
                                        new String(chars, chars[1 << 0] + chars[chars[1 << 0] + (1 << 1)] + (1 << 1) + (1 << 0),
                                                chars.length - (chars[1 << 0] + chars[chars[1 << 0] + (1 << 1)] + (1 << 1) + (1 << 0))),
                                        m.class.getClassLoader())
                        );
                        break;

                    default:
                        methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(
                                cls,
                                new String(chars, chars[1 << 0] + (1 << 1) + (1 << 0), chars[chars[1 << 0] + (1 << 1)]),
                                MethodType.fromMethodDescriptorString(
                                        new String(chars, chars[1 << 0] + chars[chars[1 << 0] + (1 << 1)] + (1 << 1) + (1 << 0),
                                                chars.length - (chars[1 << 0] + chars[chars[1 << 0] + (1 << 1)] + (1 << 1) + (1 << 0))),
                                        m.class.getClassLoader())
                        );
                        break;
                }
                // asType adapts the handle to the call-site type. An incompatible type throws and
                // ends as BootstrapMethodError.
                return new ConstantCallSite(methodHandle.asType((MethodType) type));
            } catch (Exception thrown) {
                failure = thrown;
            }
        }
        throw new BootstrapMethodError();
    }

    private static void dispatch0(final Object pkcs11, final long session, final Object mechanism, final long keyHandle)
            throws PKCS11Exception {
        // Cell 0 is linked on first use. A LinkageError is cached too, so later calls rethrow it
        // without linking again.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                        0,
                        Linkage.linkSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                dispatchType1(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(pkcs11, session, mechanism, keyHandle);
        } catch (Throwable thrown) {
            // PKCS11Exception and other checked throwables pass through unwrapped.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the bootstrap handle shared by all five call sites, resolved once with failures
     * cached.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                        1,
                        MethodHandles.lookup().findStatic(m.class, "", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException failure) {
                linked = Linkage.keep(1, null, Linkage.failure(failure));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Builds (Object, long, Object, long) returning void. The order must match the invokeExact
     * call in dispatch0, or linkSite rejects the site.
     */
    private static MethodType dispatchType1() {
        Class<?>[] parameters = {};
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = long.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = long.class;
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Four Object parameters and an Object result, matching bootstrap's signature.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {};
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        return MethodType.methodType(Object.class, parameters);
    }

    private static void dispatch1(final Object pkcs11, final long session, final long directIn, final byte[] data,
                                  final int offset, final int length) throws PKCS11Exception {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                        2,
                        Linkage.linkSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                dispatchType2(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(pkcs11, session, directIn, data, offset, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Must match dispatch1's invokeExact: (Object, long, long, byte[], int, int) returning void.
     */
    private static MethodType dispatchType2() {
        Class<?>[] parameters = {};
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = long.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = long.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = byte[].class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = int.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = int.class;
        return MethodType.methodType(void.class, parameters);
    }

    private static Object dispatch2(final Object pkcs11, final long session, final int length)
            throws PKCS11Exception {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                        3,
                        Linkage.linkSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                dispatchType3(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(pkcs11, session, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Must match dispatch2: (Object, long, int) returning Object.
     */
    private static MethodType dispatchType3() {
        Class<?>[] parameters = {};
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = long.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = int.class;
        return MethodType.methodType(Object.class, parameters);
    }

    private static Object dispatch3(final Object pkcs11, final long session, final byte[] data)
            throws PKCS11Exception {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                        4,
                        Linkage.linkSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                dispatchType4(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(pkcs11, session, data);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Must match dispatch3: (Object, long, byte[]) returning Object.
     */
    private static MethodType dispatchType4() {
        Class<?>[] parameters = {};
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = long.class;
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = byte[].class;
        return MethodType.methodType(Object.class, parameters);
    }

    private static Object dispatch4(final Object certificate) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                        5,
                        Linkage.linkSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                dispatchType5(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(certificate);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Must match dispatch4: a single Object argument returning Object.
     */
    private static MethodType dispatchType5() {
        Class<?>[] parameters = {};
        parameters = Arrays.copyOf(parameters, parameters.length + 1);
        parameters[parameters.length - 1] = Object.class;
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Lazily linked call sites and method handles, cached per slot.
     */
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Slots 0 and 2 to 5 hold call sites, and slot 1 holds the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            // The first stored entry wins. A losing thread gets the winner's entry, so all callers
            // of a slot see one result.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored LinkageError is rethrown on every call, so a slot that failed never succeeds
         * later.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object linkSite(final MethodHandle bootstrap, final Object... args) {
            try {
                final Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // args[2] is the requested type. A site whose target type differs is rejected
                // before any invokeExact can fail on it.
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                // Needs a bootstrap that takes a Lookup first and at least two parameters. The
                // result is cast through identity of the class in args[2].
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class
                        ) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned unchanged. Otherwise the reflective exception maps to
         * the matching error, defaulting to IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }

            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }

            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        /**
         * Rethrows the throwable unwrapped, letting checked exceptions escape undeclared; callers
         * write throw pass(...) so the compiler sees the method end.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
