package es.zensavia.transport.updater.installer.app;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.a.d.a;
import ru.branora.a.d_2;

public class a_2 {
    private static final Logger LOG = LoggerFactory.getLogger(a_2.class);

    public static void run() {
        installB();
        installC();
        installD();
    }

    public static void installB() {
        try {
            ru.branora.a.b.c.a(new String[0]);
            ru.branora.a.b.d.a(new String[0]);
        } catch (IOException | d_2 e) {
            LOG.error(f$f.W(""), e);
            reportFailure(f$f.W(""));
        }
    }

    public static void installC() {
        try {
            ru.branora.a.c.c.a(new String[0]);
            ru.branora.a.c.d.a(new String[0]);
        } catch (IOException | d_2 e) {
            LOG.error(a$d.x(""), e);
            reportFailure(a$d.x(""));
        }
    }

    public static void installD() {
        try {
            ru.branora.a.a.c.a(new String[0]);
            ru.branora.a.a.d.a(new String[0]);
        } catch (IOException | d_2 e) {
            LOG.error(f$f.W(""), e);
            reportFailure(f$f.W(""));
        }
    }

    // Runs two follow-up commands for the target; exit code 1060 of the first one is only logged.
    private static void reportFailure(String target) {
        String stage = a$d.x("");
        LOG.info(stage, target);
        List<String> args1 = buildList(a$d.x(""), target);
        List<String> args2 = buildList(a$d.x(""), target);
        try {
            int code1 = a.a(args1, 10);
            if (code1 != 0) {
                if (code1 == 1060) {
                    LOG.error(a$d.x(""), target);
                    return;
                }
                throw new IOException(textOf(appendText0(appendCode(appendText1(appendText2(
                        new StringBuilder(a$d.x("")), target), a$d.x("")), code1), a$d.x(""))));
            }
            int code2 = a.a(args2, 10);
            if (code2 != 0) {
                throw new IOException(textOf2(appendText4(appendCode2(appendText5(appendText6(
                        new StringBuilder(a$d.x("")), target), a$d.x("")), code2), a$d.x(""))));
            }
        } catch (IOException e) {
            String error = a$d.x("");
            LOG.error(error, target, e);
        }
    }

    private static List<String> buildList(String action, String target) {
        List<String> list = new ArrayList<>();
        list.add(f$f.W(""));
        list.add(action);
        list.add(target);
        return list;
    }

    private static Object ta(Object lookup, Object name, Object type, Object encoded) {
        try {
            char[] nameChars;
            if (name instanceof String) {
                nameChars = ((String) name).toCharArray();
            } else {
                nameChars = (char[]) name;
            }
            int[] key = new int[]{
                    nameChars[1] << 16 | nameChars[0],
                    nameChars[3] << 16 | nameChars[2],
                    nameChars[5] << 16 | nameChars[4],
                    nameChars[7] << 16 | nameChars[6]
            };
            char[] data;
            if (encoded instanceof String) {
                data = ((String) encoded).toCharArray();
            } else {
                data = (char[]) encoded;
            }
            int mix1 = 0, mix2 = 0, mix3 = 0, mix4 = 0;
            for (int i = 0; i < data.length; ++i) {
                if (i % 8 == 0) {
                    for (int t = 0; t <= 47; ++t) {
                        mix2 += mix1 + (mix1 << 6 ^ mix1 >> 8) + (key[t % 4] + t);
                        mix1 += mix2 + (mix2 << 6 ^ mix2 >> 8) + (key[t % 4] + t);
                        mix4 += mix3 + (mix3 << 6 ^ mix3 >> 8) + (key[t % 4] + t);
                        mix3 += mix4 + (mix4 << 6 ^ mix4 >> 8) + (key[t % 4] + t);
                    }
                }
                switch (i % 8) {
                    case 0:
                        data[i] = (char) ((mix1 >> 16) ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (mix2 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) ((mix3 >> 16) ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char) (mix4 ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char) ((mix1 >> 16) ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char) (mix2 ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char) ((mix3 >> 16) ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char) (mix4 ^ data[i]);
                        break;
                }
            }
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle mh;
            switch (data[0]) {
                case 184:
                    mh = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), a_2.class.getClassLoader()));
                    break;
                default:
                    mh = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), a_2.class.getClassLoader()));
                    break;
            }
            return new ConstantCallSite(mh.asType((MethodType) type));
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
    }

    private static final class Linkage {
        final Object value;
        final LinkageError error;
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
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
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError out = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                out = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                out = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                out = new NoSuchFieldError(e.getMessage());
            }
            out.initCause(e.getCause() == null ? e : e.getCause());
            return out;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    private static String textOf(Object arg0) {
        Linkage link = Linkage.cells.get(0);
        if (link == null) {
            try {
                link = Linkage.keep(0, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.textType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(0, null, err);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
            try {
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(
                        a_2.class, "", a_2.bootstrapType()), null);
            } catch (ReflectiveOperationException err) {
                link = Linkage.keep(1, null, Linkage.failure(err));
            } catch (LinkageError err) {
                link = Linkage.keep(1, null, err);
            }
        }
        return (MethodHandle) link.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType textType() {
        return MethodType.methodType(String.class, new Class<?>[]{Object.class});
    }

    private static StringBuilder appendText0(Object arg0, Object arg1) {
        Linkage link = Linkage.cells.get(2);
        if (link == null) {
            try {
                link = Linkage.keep(2, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(2, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
    }

    private static StringBuilder appendCode(Object arg0, int arg1) {
        Linkage link = Linkage.cells.get(3);
        if (link == null) {
            try {
                link = Linkage.keep(3, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendIntType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(3, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType appendIntType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Integer.TYPE});
    }

    private static StringBuilder appendText1(Object arg0, Object arg1) {
        Linkage link = Linkage.cells.get(4);
        if (link == null) {
            try {
                link = Linkage.keep(4, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(4, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendText2(Object arg0, Object arg1) {
        Linkage link = Linkage.cells.get(5);
        if (link == null) {
            try {
                link = Linkage.keep(5, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(5, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String textOf2(Object arg0) {
        Linkage link = Linkage.cells.get(6);
        if (link == null) {
            try {
                link = Linkage.keep(6, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.textType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(6, null, err);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendText4(Object arg0, Object arg1) {
        Linkage link = Linkage.cells.get(7);
        if (link == null) {
            try {
                link = Linkage.keep(7, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(7, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendCode2(Object arg0, int arg1) {
        Linkage link = Linkage.cells.get(8);
        if (link == null) {
            try {
                link = Linkage.keep(8, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendIntType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(8, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendText5(Object arg0, Object arg1) {
        Linkage link = Linkage.cells.get(9);
        if (link == null) {
            try {
                link = Linkage.keep(9, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(9, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendText6(Object arg0, Object arg1) {
        Linkage link = Linkage.cells.get(10);
        if (link == null) {
            try {
                link = Linkage.keep(10, Linkage.site(
                        a_2.bootstrapHandle(), MethodHandles.lookup(), "",
                        a_2.appendType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.keep(10, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
}
