package ru.branora.crypto;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * @apiNote не является потокобезопасным.
 */
public final class d {

    private final MessageDigest messageDigest;

    public d() throws NoSuchAlgorithmException {
        messageDigest = createDigest(f$n.G(""));
    }

    public final void update(byte[] input, int offset, int len) throws IllegalArgumentException {
        // the input is read from the given offset
        updateRange(messageDigest, input, offset, len);
    }

    public final void update(String url) throws IllegalArgumentException {
        if (isInvalid(url)) {
            throw new IllegalArgumentException(f$n.G(""));
        }
        byte[] bytes = (byte[]) toBytes(url);
        updateAll(messageDigest, bytes);
    }

    public final byte[] digest() {
        return (byte[]) finish(messageDigest);
    }

    private static Object wc(Object lookup, Object name, Object type, Object data) {
        int state = 0;
        while (state == 0) {
            MethodHandle handle;
            try {
                state = 2;
                int s0 = 0;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;
                // the call site name carries the key in its first eight chars
                char[] keyChars;
                int keyTry = 0;
                while (true) {
                    if (keyTry != 0) {
                        keyChars = ((String) name).toCharArray();
                        break;
                    }
                    try {
                        keyTry = 2;
                        keyChars = (char[]) name;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }

                final int[] key = {keyChars[1] << 16 | keyChars[0],
                    keyChars[3] << 16 | keyChars[2],
                    keyChars[5] << 16 | keyChars[4],
                    keyChars[7] << 16 | keyChars[6]};
                char[] chars;
                int dataTry = 0;
                while (true) {
                    if (dataTry != 0) {
                        chars = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        dataTry += 2;
                        chars = (char[]) data;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                final int len = chars.length;
                for (int i = 0; i < len; i++) {
                    // refresh the keystream every eight chars
                    if (i % 8 == 0) {
                        for (int r = 0; r <= 0x2F; r++) {
                            s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[r % 4] + r);
                            s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[r % 4] + r);
                            s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[r % 4] + r);
                            s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[r % 4] + r);
                        }
                    }
                    // xor each char with 16 bits of the keystream
                    switch (i % 8) {
                        case 0:
                            chars[i] = (char) (s0 >> 16 ^ chars[i]);
                            break;
                        case 1:
                            chars[i] = (char) (s1 ^ chars[i]);
                            break;
                        case 2:
                            chars[i] = (char) (s2 >> 16 ^ chars[i]);
                            break;
                        case 3:
                            chars[i] = (char) (s3 ^ chars[i]);
                            break;
                        case 4:
                            chars[i] = (char) (s0 >> 16 ^ chars[i]);
                            break;
                        case 5:
                            chars[i] = (char) (s1 ^ chars[i]);
                            break;
                        case 6:
                            chars[i] = (char) (s2 >> 16 ^ chars[i]);
                            break;
                        case 7:
                            chars[i] = (char) (s3 ^ chars[i]);
                            break;
                        default:
                            break;
                    }
                }
                // layout: opcode, class name length, class name, method name length, method name, descriptor
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                String methodName = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
                MethodType methodType = MethodType.fromMethodDescriptorString(
                        new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                        d.class.getClassLoader());
                MethodHandle target;
                switch (chars[0]) {
                    case '\u00b8': // invokestatic
                        target = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
                        break;
                    default:
                        target = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
                        break;
                }
                handle = target.asType((MethodType) type);
            } catch (Exception e) {
                continue;
            }
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    private static MessageDigest createDigest(Object arg) {
        Linkage bnd = Linkage.cells.get(0);
        if (bnd == null)
            try {
                bnd = Linkage.keep(0, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        createDigestType(),
                        ""), null);
            } catch (LinkageError err) {
                bnd = Linkage.keep(0, null, err);
            }
        try {
            return (MessageDigest) ((CallSite) bnd.get()).getTarget().invokeExact(arg);
        } catch (Throwable exc) {
            throw Linkage.pass(exc);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage bnd = Linkage.cells.get(1);
        if (bnd == null)
            try {
                bnd = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                bnd = Linkage.keep(1, null, Linkage.failure(ex));
            } catch (LinkageError err) {
                bnd = Linkage.keep(1, null, err);
            }
        return (MethodHandle) bnd.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] args = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, args);
    }

    private static MethodType createDigestType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(MessageDigest.class, args);
    }

    private static void updateRange(Object arg$0, byte[] arg$1, int arg$2, int arg$3) {
        Linkage bnd = Linkage.cells.get(2);
        if (bnd == null)
            try {
                bnd = Linkage.keep(2, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        updateRangeType(),
                        ""), null);
            } catch (LinkageError err) {
                bnd = Linkage.keep(2, null, err);
            }
        try {
            ((CallSite) bnd.get()).getTarget().invokeExact(arg$0, arg$1, arg$2, arg$3);
        } catch (Throwable exc) {
            throw Linkage.pass(exc);
        }
    }

    private static MethodType updateRangeType() {
        Class<?>[] args = {Object.class, byte[].class, int.class, int.class};
        return MethodType.methodType(Void.TYPE, args);
    }

    private static boolean isInvalid(Object arg) {
        Linkage bnd = Linkage.cells.get(3);
        if (bnd == null)
            try {
                bnd = Linkage.keep(3, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        isInvalidType(),
                        ""), null);
            } catch (LinkageError err) {
                bnd = Linkage.keep(3, null, err);
            }
        try {
            return (boolean) ((CallSite) bnd.get()).getTarget().invokeExact(arg);
        } catch (Throwable exc) {
            throw Linkage.pass(exc);
        }
    }

    private static MethodType isInvalidType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(Boolean.TYPE, args);
    }

    private static Object toBytes(Object arg) {
        Linkage bnd = Linkage.cells.get(4);
        if (bnd == null)
            try {
                bnd = Linkage.keep(4, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectToObjectType(),
                        ""), null);
            } catch (LinkageError err) {
                bnd = Linkage.keep(4, null, err);
            }
        try {
            return (Object) ((CallSite) bnd.get()).getTarget().invokeExact(arg);
        } catch (Throwable exc) {
            throw Linkage.pass(exc);
        }
    }

    private static MethodType objectToObjectType() {
        Class<?>[] args = {Object.class};
        return MethodType.methodType(Object.class, args);
    }

    private static void updateAll(Object arg$0, byte[] arg$1) {
        Linkage bnd = Linkage.cells.get(5);
        if (bnd == null)
            try {
                bnd = Linkage.keep(5, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        updateAllType(),
                        ""), null);
            } catch (LinkageError err) {
                bnd = Linkage.keep(5, null, err);
            }
        try {
            ((CallSite) bnd.get()).getTarget().invokeExact(arg$0, arg$1);
        } catch (Throwable exc) {
            throw Linkage.pass(exc);
        }
    }

    private static MethodType updateAllType() {
        Class<?>[] args = {Object.class, byte[].class};
        return MethodType.methodType(Void.TYPE, args);
    }

    private static Object finish(Object arg) {
        Linkage bnd = Linkage.cells.get(6);
        if (bnd == null)
            try {
                bnd = Linkage.keep(6, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectToObjectType(),
                        ""), null);
            } catch (LinkageError err) {
                bnd = Linkage.keep(6, null, err);
            }
        try {
            return (Object) ((CallSite) bnd.get()).getTarget().invokeExact(arg);
        } catch (Throwable exc) {
            throw Linkage.pass(exc);
        }
    }

    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(6 + 1);

        static Linkage keep(int i, Object val, LinkageError err) {
            cells.compareAndSet(i, null, new Linkage(val, err));
            return cells.get(i);
        }

        private final Object value;

        private final LinkageError error;

        Linkage(Object val, LinkageError err) {
            this.value = val;
            this.error = err;
        }

        Object get() {
            if (error != null) throw error;            // check the error field first
            else
                return value;
        }

        static Object site(MethodHandle impl, Object lookup, Object name, Object type, Object data) {
            try {
                return check(impl.invokeWithArguments(lookup, name, type, data), type);
            } catch (Error err) {
                throw err;
            } catch (Throwable exc) {
                throw new BootstrapMethodError(exc);
            }
        }

        static Object constant(MethodHandle impl, Object lookup, Object name, Object type, Object data) {
            try {
                if (impl.type().parameterCount() < 2 || impl.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) type).invoke(impl.invokeWithArguments(lookup, name, type, data));
            } catch (Error err) {
                throw err;
            } catch (Throwable exc) {
                throw new BootstrapMethodError(exc);
            }
        }

        static Object check(Object obj, Object type) {
            if (!(obj instanceof CallSite))
                throw new ClassCastException();
            if (!((CallSite) obj).getTarget().type().equals(type))
                throw new WrongMethodTypeException();
            return obj;
        }

        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError)
                return (LinkageError) ex.getCause();
            LinkageError err = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException)
                err = new IllegalAccessError(ex.getMessage());
            if (ex instanceof NoSuchMethodException)
                err = new NoSuchMethodError(ex.getMessage());
            if (ex instanceof NoSuchFieldException)
                err = new NoSuchFieldError(ex.getMessage());
            err.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return err;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable exc) throws T {
            throw (T) exc;
        }
    }

}
