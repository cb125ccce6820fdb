package ru.branora.crypto;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class e {
    private final long handle;
    private String label;

    public void setLabel(String label) throws IllegalArgumentException, SecurityException {
        if (isBlank(label)) throw new IllegalArgumentException(o$l.l(""));
        this.label = label;
        notifyHandle(handle);
    }

    public void update(byte[] data, int len) throws IllegalArgumentException {
        if (len == 0) throw new IllegalArgumentException(o$l.l(""));
        writeData(handle, data, len);
    }

    public byte[] getData() throws SecurityException {
        return (byte[]) readData(handle);
    }

    public byte[] getKeyData() throws SecurityException {
        return (byte[]) readKeyData(handle, label);
    }

    public e(long handle) {
        this.handle = handle;
    }

    // Bootstrap for the call sites below: decodes the owner class, method name and descriptor
    // from the encoded data using a keystream seeded by the call site name.
    private static Object On(Object lookup, Object name, Object type, Object encoded) {
        MethodHandle target;
        try {
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;
            int[] seed = new int[4];
            char[] key;
            try {
                key = (char[]) name;
            } catch (Exception error) {
                key = ((String) name).toCharArray();
            }
            seed[0] = key[1] << 16 | key[0];
            seed[1] = key[3] << 16 | key[2];
            seed[2] = key[5] << 16 | key[4];
            seed[3] = key[7] << 16 | key[6];
            char[] data;
            try {
                data = (char[]) encoded;
            } catch (Exception error) {
                data = ((String) encoded).toCharArray();
            }
            int length = data.length;
            for (int index = 0; index < length; index++) {
                if (index % 8 == 0) {
                    for (int step = 0; step <= 47; step++) {
                        stateB += stateA + (stateA << 6 ^ stateA >> 8) + (seed[step % 4] + step);
                        stateA += stateB + (stateB << 6 ^ stateB >> 8) + (seed[step % 4] + step);
                        stateD += stateC + (stateC << 6 ^ stateC >> 8) + (seed[step % 4] + step);
                        stateC += stateD + (stateD << 6 ^ stateD >> 8) + (seed[step % 4] + step);
                    }
                }
                switch (index % 8) {
                    case 0:
                        data[index] = (char) (stateA >> 16 ^ data[index]);
                        break;
                    case 1:
                        data[index] = (char) (stateB ^ data[index]);
                        break;
                    case 2:
                        data[index] = (char) (stateC >> 16 ^ data[index]);
                        break;
                    case 3:
                        data[index] = (char) (stateD ^ data[index]);
                        break;
                    case 4:
                        data[index] = (char) (stateA >> 16 ^ data[index]);
                        break;
                    case 5:
                        data[index] = (char) (stateB ^ data[index]);
                        break;
                    case 6:
                        data[index] = (char) (stateC >> 16 ^ data[index]);
                        break;
                    case 7:
                        data[index] = (char) (stateD ^ data[index]);
                        break;
                    default:
                        break;
                }
            }
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle resolved;
            switch (data[0]) {
                case '\u00b8':
                    resolved = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), e.class.getClassLoader()));
                    break;
                default:
                    resolved = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), e.class.getClassLoader()));
                    break;
            }
            target = resolved.asType((MethodType) type);
        } catch (Exception error) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(target);
    }

    private static boolean isBlank(Object value) {
        Linkage linked = Linkage.CELLS.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", isBlankType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.CELLS.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType isBlankType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static void notifyHandle(long handle) {
        Linkage linked = Linkage.CELLS.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", notifyHandleType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(handle);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType notifyHandleType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void writeData(long handle, byte[] data, int len) {
        Linkage linked = Linkage.CELLS.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeDataType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(handle, data, len);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType writeDataType() {
        Class<?>[] parameters = {long.class, byte[].class, int.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static Object readData(long handle) {
        Linkage linked = Linkage.CELLS.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readDataType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(handle);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType readDataType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static Object readKeyData(long handle, Object keyLabel) {
        Linkage linked = Linkage.CELLS.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readKeyDataType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(handle, keyLabel);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType readKeyDataType() {
        Class<?>[] parameters = {long.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> CELLS = new AtomicReferenceArray<>(6);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            CELLS.compareAndSet(index, null, new Linkage(value, error));
            return CELLS.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                MethodType type = bootstrap.type();
                if (type.parameterCount() < 2 || type.parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        static RuntimeException pass(Throwable thrown) {
            Linkage.<RuntimeException>pass0(thrown);
            throw new AssertionError();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void pass0(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
