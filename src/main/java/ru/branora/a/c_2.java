package ru.branora.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class c_2 {
    public static String a = d$d.l("");
    public static String b = d$d.l("");

    /**
     * Each instance owns its own Properties, and set and get reach it only through the call sites
     * below.
     */
    Properties c;

    {
        c = new Properties();
    }

    public final void set(String key, String val) {
        dispatchSet(c, key, val);
    }

    public final String get(String key) {
        return dispatchGet(c, key);
    }

    private static Object bootstrap(Object lookup, Object key, Object type, Object encoded) {
        char[] ch;
        int h0;
        int h1;
        int h2;
        int h3;
        int[] coefficients;

        try {
            h0 = 0;
            h1 = 0;
            h2 = 0;
            h3 = 0;
            coefficients = new int[4];
            // A String is read through toCharArray. Any other type fails the cast and ends as
            // BootstrapMethodError.
            ch = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();
            // Eight key chars pack into four ints with the odd char high. Fewer than eight throws
            // before decoding starts.
            coefficients[0] = ((int) ch[1] << 16) | ch[0];
            coefficients[1] = ((int) ch[3] << 16) | ch[2];
            coefficients[2] = ((int) ch[5] << 16) | ch[4];
            coefficients[3] = ((int) ch[7] << 16) | ch[6];
            // the key seeds a keystream that decodes owner, name and descriptor
            ch = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();
            for (int i = 0, ie = ch.length; i < ie; i++) {
                if (i % 8 == 0) {
                    for (int k = 0; k <= 47; k++) {
                        // Splitting each update into two += steps gives the same sum as d's single
                        // expression because int addition wraps. For an equal key, the keystream
                        // therefore matches d.Vb.
                        h1 += h0 + ((h0 << 6) ^ (h0 >> 8));
                        h1 += coefficients[k % 4] + k;
                        h0 += h1 + ((h1 << 6) ^ (h1 >> 8));
                        h0 += coefficients[k % 4] + k;
                        h3 += h2 + ((h2 << 6) ^ (h2 >> 8));
                        h3 += coefficients[k % 4] + k;
                        h2 += h3 + ((h3 << 6) ^ (h3 >> 8));
                        h2 += coefficients[k % 4] + k;
                    }
                }
                switch (i % 8) {
                    case 0:
                        // The cast keeps only the low 16 bits of the shifted or plain state. ^=
                        // narrows the result back to char.
                        ch[i] ^= (char) (h0 >> 16);
                        break;
                    case 1:
                        ch[i] ^= (char) h1;
                        break;
                    case 2:
                        ch[i] ^= (char) (h2 >> 16);
                        break;
                    case 3:
                        ch[i] ^= (char) (h3);
                        break;
                    case 4:
                        ch[i] ^= (char) (h0 >> 16);
                        break;
                    case 5:
                        ch[i] ^= (char) h1;
                        break;
                    case 6:
                        ch[i] ^= (char) (h2 >> 16);
                        break;
                    case 7:
                        ch[i] ^= (char) (h3);
                        break;
                }
            }

            // Same layout as in d: [0] is the kind, [1] is the owner length n, the owner starts at
            // 2, [n+2] is the name length, the name starts at n+3, and the descriptor runs to the
            // end.
            Class<?> inter = Class.forName(new String(ch, 2, ch[1]));
            MethodHandle handle;
            switch (ch[0]) {
                // 184 is the invokestatic opcode
                case (char) 184:
                    handle = ((MethodHandles.Lookup) lookup).findStatic(inter, new String(ch, ch[1] + 3, ch[ch[1] + 2]), MethodType.fromMethodDescriptorString(new String(ch, ch[1] + ch[ch[1] + 2] + 3, ch.length - (ch[1] + ch[ch[1] + 2] + 3)), c_2.class.getClassLoader()));
                    break;
                // Any kind other than 184 resolves an instance method whose receiver becomes the
                // first parameter.
                default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(inter, new String(ch, ch[1] + 3, ch[ch[1] + 2]), MethodType.fromMethodDescriptorString(new String(ch, ch[1] + ch[ch[1] + 2] + 3, ch.length - (ch[1] + ch[ch[1] + 2] + 3)), c_2.class.getClassLoader()));
                    break;
            }
            return new ConstantCallSite(handle.asType((MethodType) type));
        } catch (Exception e) {
            // Exception details are dropped; only Errors escape with their own type.
            throw new BootstrapMethodError();
        }
    }

    private static Object dispatchSet(Object target, Object key, Object value) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", setType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // The (Object) cast keeps the return type Object, as setType requires for invokeExact.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key, value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(c_2.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType setType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }

    private static String dispatchGet(Object target, Object key) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", getType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            // The String cast and the two Object arguments must match getType exactly, or
            // invokeExact throws WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType getType() {
        return MethodType.methodType(String.class, Object.class, Object.class);
    }

    private static final class Linkage {
        /**
         * Cell 0 is set, cell 1 is the bootstrap handle and cell 2 is get, so indexes must stay
         * below 3.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(3);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int k, Object v, LinkageError e) {
            // The first stored entry wins, so racing threads share one linked site or one cached
            // failure.
            cells.compareAndSet(k, null, new Linkage(v, e));
            return cells.get(k);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exc) {
            if (exc.getCause() instanceof LinkageError) {
                return (LinkageError) exc.getCause();
            }
            LinkageError ret = new IncompatibleClassChangeError(exc.getMessage());
            if (exc instanceof IllegalAccessException) {
                ret = new IllegalAccessError(exc.getMessage());
            }
            if (exc instanceof NoSuchMethodException) {
                ret = new NoSuchMethodError(exc.getMessage());
            }
            if (exc instanceof NoSuchFieldException) {
                ret = new NoSuchFieldError(exc.getMessage());
            }
            ret.initCause(exc.getCause() == null ? exc : exc.getCause());
            return ret;
        }

        /**
         * Throws its argument unchecked; the RuntimeException return type only lets callers write
         * throw.
         */
        static <T extends Throwable> RuntimeException pass(Throwable exc) throws T {
            throw (T) exc;
        }
    }
}
