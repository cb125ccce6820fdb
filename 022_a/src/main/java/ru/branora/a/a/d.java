package ru.branora.a.a;

import java.io.File;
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
import ru.branora.a.i;

public final class d extends i {

    public static void a(String... args) {
        b_2 bean = base();
        c_2 sink = channel(bean);

        final File relb = toFile(new File(text(a$a.c(""))));
        final String path = pathText(relb);
        final String resolved = resolve(path, new String[]{a$a.c("")}).toString();
        final String relative = combine(resolved, new String[]{a$a.c(""), a$a.c("")}).toString();

        put(sink, a$a.c(""), relative);

        store(sink, a$a.c(""), a$a.c(""));
        a(bean);
    }

    // Decodes the call target spec in data with a key taken from name.
    // Spec layout: kind, class name length, class name, method name length, method name, descriptor.
    private static Object bootstrap(Object lookup, Object name, Object callType, Object data) {
        try {
            int[] S = new int[4];
            char[] decoded = null;
            int S0 = 0, S1 = 0, S2 = 0, S3 = 0;
            char[] tmp;
            try {
                tmp = ((String)name).toCharArray();
            } catch (Exception ce) {
                tmp = (char[])name;
            }
            S[0] = (int)tmp[1]<<16|(int)tmp[0];
            S[1] = (int)tmp[3]<<16|(int)tmp[2];
            S[2] = (int)tmp[5]<<16|(int)tmp[4];
            S[3] = (int)tmp[7]<<16|(int)tmp[6];
            try {
                tmp = ((String)data).toCharArray();
            } catch (Exception ce) {
                tmp = (char[])data;
            }
            decoded = tmp;
            for (int counter = 0, m = decoded.length; counter < m; counter++) {
                if (counter%8 == 0) {
                    for (int cnt = 0; cnt <= 47; cnt++) {
                        S1 = S1+(S0+((S0<<6)^(S0>>8))+(S[cnt%4]+cnt));
                        S0 = S0+(S1+((S1<<6)^(S1>>8))+(S[cnt%4]+cnt));
                        S3 = S3+(S2+((S2<<6)^(S2>>8))+(S[cnt%4]+cnt));
                        S2 = S2+(S3+((S3<<6)^(S3>>8))+(S[cnt%4]+cnt));
                    }
                }
                switch( counter%8 ) {
                    case 0: decoded[counter] = (char)(decoded[counter]^((char)(S0>>16))); break;
                    case 1: decoded[counter] = (char)(decoded[counter]^((char)(S1))); break;
                    case 2: decoded[counter] = (char)(decoded[counter]^((char)(S2>>16))); break;
                    case 3: decoded[counter] = (char)(decoded[counter]^((char)(S3))); break;
                    case 4: decoded[counter] = (char)(decoded[counter]^((char)(S0>>16))); break;
                    case 5: decoded[counter] = (char)(decoded[counter]^((char)(S1))); break;
                    case 6: decoded[counter] = (char)(decoded[counter]^((char)(S2>>16))); break;
                    case 7: decoded[counter] = (char)(decoded[counter]^((char)(S3))); break;
                }
            }
            // 184 is invokestatic; every other kind is linked as a virtual call
            switch (decoded[0]) {
                case 184:
                    return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                            .findStatic(Class.forName(new String(decoded, 2, decoded[1])),
                                        new String(decoded, decoded[1]+3, decoded[decoded[1]+2]),
                                        MethodType.fromMethodDescriptorString(new String(decoded, decoded[1]+decoded[decoded[1]+2]+3,
                                               decoded.length-(decoded[1]+decoded[decoded[1]+2]+3)), d.class.getClassLoader())).asType((MethodType)callType));
                default:
                    return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                            .findVirtual(Class.forName(new String(decoded, 2, decoded[1])),
                                         new String(decoded, decoded[1]+3, decoded[decoded[1]+2]),
                                         MethodType.fromMethodDescriptorString(new String(decoded, decoded[1]+decoded[decoded[1]+2]+3,
                                                decoded.length-(decoded[1]+decoded[decoded[1]+2]+3)), d.class.getClassLoader())).asType((MethodType)callType));
            }
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
    }

    private static c_2 channel(Object arg) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", channelType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (c_2) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, (Class[])new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType channelType() {
        Class<?>[] arrcls = new Class[]{Object.class};
        return MethodType.methodType(c_2.class, arrcls);
    }

    private static b_2 base() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", baseType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (b_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType baseType() {
        Class<?>[] arrcls = new Class[]{};
        return MethodType.methodType(b_2.class, arrcls);
    }

    private static String text(Object arg) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType stringType() {
        Class<?>[] arrcls = new Class[]{Object.class};
        return MethodType.methodType(String.class, arrcls);
    }


    private static Path combine(Object arg, String[] arg2) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType pathType() {
        return MethodType.methodType(Path.class, (Class[])new Class[]{Object.class, String[].class});
    }

    private static Path resolve(Object arg, String[] arg2) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static String pathText(Object arg) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static File toFile(Object arg) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType fileType() {
        Class<?>[] arrcls = new Class[]{Object.class};
        return MethodType.methodType(File.class, arrcls);
    }

    private static void put(Object arg, Object arg2, Object arg3) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg, arg2, arg3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(Void.TYPE, (Class[])new Class[]{Object.class, Object.class, Object.class});
    }


    private static void store(Object arg, Object arg2, Object arg3) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg, arg2, arg3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    // Links each call site once and caches either the result or the linkage failure per cell
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);
        final Object value;
        final LinkageError error;

        Linkage(Object object, LinkageError error) {
            this.value = object;
            this.error = error;
        }

        static Linkage keep(int n, Object object, LinkageError error) {
            cells.compareAndSet(n, null, new Linkage(object, error));
            return cells.get(n);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle methodHandle, Object ... arguments) {
            try {
                Object made = methodHandle.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                Object object = made;
                return object;
            } catch (Error e) {
                throw e;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle methodHandle, Object ... arguments) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object result = MethodHandles.identity((Class<?>)arguments[2]).invoke(methodHandle.invokeWithArguments(arguments));
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError) {
                return (LinkageError)reflectiveOperationException.getCause();
            }
            IncompatibleClassChangeError e2 = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
            if (reflectiveOperationException instanceof IllegalAccessException) {
                e2 = new IllegalAccessError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchMethodException) {
                e2 = new NoSuchMethodError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchFieldException) {
                e2 = new NoSuchFieldError(reflectiveOperationException.getMessage());
            }
            e2.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return e2;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
