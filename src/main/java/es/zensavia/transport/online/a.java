package es.zensavia.transport.online;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class a {

    private Exception cause;
    private String message;

    public a(final String symbols, final String message) {
        this(measure(symbols), message);
    }

    public a(final int size, final String message) {
        this.message = message;
        if (size != 0) {
            if (message == null) this.message = a$b.a("");
            this.cause = new IllegalStateException(render(append(appendMore(appendChar(new StringBuilder(), size), a$b.a("")), message)));
            return;
        }
        this.cause = null;
        if (message == null) this.message = a$b.a("");
    }

    public final boolean isFailed() {
        return cause != null;
    }

    public final String message() {
        return this.message;
    }

    // Decodes the owner class, member name and descriptor from the encoded text with the given key
    // and binds the resolved method as a constant call site.
    private static Object bootstrap(final Object lookup, final Object keyData, final Object type, final Object encoded) {
        MethodHandle resolved;
        try {
            final char[] keyChars = keyData instanceof char[] ? (char[]) keyData : ((String) keyData).toCharArray();
            final int[] key = new int[4];
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            final char[] data = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();
            int a = 0, b = 0, c = 0, d = 0;
            for (int i = 0, s = data.length; i < s; ++i) {
                if (i % 8 == 0) for (int x = 0; x <= 47; ++x) {
                    b += (a + ((a << 6) ^ (a >> 8)) + (key[x % 4] + x));
                    a += (b + ((b << 6) ^ (b >> 8)) + (key[x % 4] + x));
                    d += (c + ((c << 6) ^ (c >> 8)) + (key[x % 4] + x));
                    c += (d + ((d << 6) ^ (d >> 8)) + (key[x % 4] + x));
                }
                switch (i % 8) {
                    case 0:
                    case 4:
                        data[i] ^= (char) (a >> 16);
                        break;
                    case 1:
                    case 5:
                        data[i] ^= (char) (b);
                        break;
                    case 2:
                    case 6:
                        data[i] ^= (char) (c >> 16);
                        break;
                    case 3:
                    case 7:
                        data[i] ^= (char) (d);
                        break;
                }
            }
            final Class<?> clazz = Class.forName(new String(data, 2, data[1]));
            MethodHandle target;
            switch (data[0]) {
                case (char) 184:
                    target = ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), a.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), a.class.getClassLoader()));
                    break;
            }
            resolved = target.asType((MethodType) type);
        } catch (Exception failure) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(resolved);
    }

    private static int measure(Object symbols0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", measureType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(symbols0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(a.class, "", bootstrapType()), null);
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

    private static MethodType measureType() {
        return MethodType.methodType(int.class, Object.class);
    }

    private static String render(Object append0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", renderType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(append0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType renderType() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static StringBuilder append(Object sb0, Object msg) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb0, msg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(6);
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        static java.lang.Object linkSite(final java.lang.invoke.MethodHandle bootstrap, final java.lang.Object... args) {
            try {
                final java.lang.Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof java.lang.invoke.CallSite)) throw new java.lang.ClassCastException();
                if (!((java.lang.invoke.CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return result;
            } catch (java.lang.Error failure) {
                throw failure;
            } catch (java.lang.Throwable throwable) {
                throw new java.lang.BootstrapMethodError(throwable);
            }
        }

        static java.lang.Object constant(final java.lang.invoke.MethodHandle bootstrap, final java.lang.Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) throw new java.lang.BootstrapMethodError();
                return java.lang.invoke.MethodHandles.identity((java.lang.Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (java.lang.Error failure) {
                throw failure;
            } catch (java.lang.Throwable throwable) {
                throw new java.lang.BootstrapMethodError(throwable);
            }
        }

        static java.lang.LinkageError failure(final java.lang.ReflectiveOperationException cause) {
            if (cause.getCause() instanceof java.lang.LinkageError) return (java.lang.LinkageError) cause.getCause();
            java.lang.LinkageError error = new java.lang.IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof java.lang.IllegalAccessException) error = new java.lang.IllegalAccessError(cause.getMessage());
            if (cause instanceof java.lang.NoSuchMethodException) error = new java.lang.NoSuchMethodError(cause.getMessage());
            if (cause instanceof java.lang.NoSuchFieldException) error = new java.lang.NoSuchFieldError(cause.getMessage());
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends java.lang.Throwable> java.lang.RuntimeException pass(java.lang.Throwable cause) throws T {
            throw (T) cause;
        }
    }

    private static StringBuilder appendMore(Object sb0, Object msg) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb0, msg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendChar(Object sb0, int c) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", appendCharType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb0, c);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendCharType() {
        return MethodType.methodType(StringBuilder.class, Object.class, int.class);
    }
}
