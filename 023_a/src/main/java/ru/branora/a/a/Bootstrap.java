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

public final class Bootstrap extends i {

    public static void a(String... args) {
        b_2 b = invokeB();
        c_2 c = invokeC2(b);
        String v = invokeStringOf(c.a.T(""));
        String p = invokePathStrings(invokePathOf(invokeStringOf2(invokeFile(new File(v))), new String[]{c.a.T("")}).toString(), new String[]{c.a.T(""), c.a.T("")}).toString();
        invokeVoid(c, c.a.T(""), p);
        invokeVoid2(c, c.a.T(""), c.a.T(""));
        a(b);
    }

    private static Object jF(Object caller, Object name, Object type, Object data) {
        MethodHandle handle;
        try {
            // name and data arrive either as char arrays or as strings
            char[] nameChars;
            try {
                nameChars = (char[]) name;
            } catch (Exception e) {
                nameChars = ((String) name).toCharArray();
            }
            int[] key = new int[]{nameChars[1]<<16|nameChars[0], nameChars[3]<<16|nameChars[2], nameChars[5]<<16|nameChars[4], nameChars[7]<<16|nameChars[6]};
            int state0 = 0, state1 = 0, state2 = 0, state3 = 0;
            char[] chars;
            try {
                chars = (char[]) data;
            } catch (Exception e) {
                chars = ((String) data).toCharArray();
            }
            // decodes the target descriptor in place, keyed by the first eight chars of the name
            for (int index = 0, length = chars.length; index < length; index++) {
                if (index % 8 == 0)
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0<<6 ^ state0>>8) + (key[round%4] + round);
                        state0 += state1 + (state1<<6 ^ state1>>8) + (key[round%4] + round);
                        state3 += state2 + (state2<<6 ^ state2>>8) + (key[round%4] + round);
                        state2 += state3 + (state3<<6 ^ state3>>8) + (key[round%4] + round);
                    }
                switch (index%8) {
                    case 0: chars[index] ^= state0>>16; break;
                    case 1: chars[index] ^= state1; break;
                    case 2: chars[index] ^= state2>>16; break;
                    case 3: chars[index] ^= state3; break;
                    case 4: chars[index] ^= state0>>16; break;
                    case 5: chars[index] ^= state1; break;
                    case 6: chars[index] ^= state2>>16; break;
                    case 7: chars[index] ^= state3; break;
                }
            }
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle target;
            switch (chars[0]) {
                // 184 is the invokestatic opcode
                case 184:
                    target = ((MethodHandles.Lookup) caller).findStatic(owner, new String(chars, chars[1]+3, chars[chars[1]+2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1]+chars[chars[1]+2]+3, chars.length-(chars[1]+chars[chars[1]+2]+3)), Bootstrap.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) caller).findVirtual(owner, new String(chars, chars[1]+3, chars[chars[1]+2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1]+chars[chars[1]+2]+3, chars.length-(chars[1]+chars[chars[1]+2]+3)), Bootstrap.class.getClassLoader()));
                    break;
            }
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }

        return new ConstantCallSite(handle);
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object value = bootstrap.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable exception) throws T {
            throw (T) exception;
        }
    }

    private static c_2 invokeC2(Object arg1) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", cType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (c_2) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Bootstrap.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {
                Object.class,
                Object.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType cType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(c_2.class, parameters);
    }

    private static b_2 invokeB() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (b_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType bType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(b_2.class, parameters);
    }

    private static String invokeStringOf(Object arg1) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType stringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static Path invokePathStrings(Object arg1, String[] arg2) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType pathType() {
        Class<?>[] parameters = {Object.class, String[].class};
        return MethodType.methodType(Path.class, parameters);
    }

    private static Path invokePathOf(Object arg1, String[] arg2) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static String invokeStringOf2(Object arg1) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static File invokeFile(Object arg1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType fileType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(File.class, parameters);
    }

    private static void invokeVoid(Object arg1, Object arg2, Object arg3) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType voidType() {
        Class<?>[] parameters = {
                Object.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(void.class, parameters);
    }

    private static void invokeVoid2(Object arg1, Object arg2, Object arg3) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }
}
