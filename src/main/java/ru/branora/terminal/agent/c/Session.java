package ru.branora.terminal.agent.c;

import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.management.RuntimeMXBean;
import java.net.Socket;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.terminal.agent.Agent;

public class Session {

    private static final Logger LOG = LoggerFactory.getLogger(Session.class);

    public static int count = 0;
    private ListenerThread worker;
    private int id;

    public Session(int id) {
        this.id = id;
    }

    public final void start() {
        if (this.worker != null) {
            throw new IllegalStateException(a$f.Q(""));
        }
        this.worker = new ListenerThread(this);
        linkCall0(this.worker);
    }

    final void run(PrintStream out, Socket socket) {
        LOG.info(f$e.V(""));
        linkCall1(this.worker);
        try {
            linkCall2(out, f$e.V(""));
            linkCall3(out);
            linkCall4(socket);
            linkCall5(this.worker);
        } catch (Throwable failure) {
            try {
                Timer timer = new Timer();
                LOG.debug(f$e.V(""), linkCall6(5000));
                linkCall7(timer, new b(this), 5000);
                linkCall8(0);
            } catch (Throwable ignored) {
                linkCall9(linkCall10(), 0);
            } finally {
                linkCall11(linkCall12(), 0);
            }
            throw failure;
        }
        try {
            Timer timer2 = new Timer();
            LOG.debug(f$e.V(""), linkCall13(5000));
            linkCall14(timer2, new b(this), 5000);
            linkCall15(0);
        } catch (Throwable ignored) {
            linkCall16(linkCall17(), 0);
            return;
        } finally {
            linkCall18(linkCall19(), 0);
        }
    }

    public static void printMessage(String message, PrintStream out) {
        linkCall26(out, linkCall27(new e(message)));
        linkCall28(out);
    }

    public final int getId() {
        return this.id;
    }

    static void printName(PrintStream out) {
        String name = linkCall22().getName();
        linkCall20(out, ((String[]) linkCall21(name, a$f.Q("")))[0]);
        linkCall23(out);
    }

    static void printAgentInfo(PrintStream out) {
        linkCall29(out, Agent.x);
        linkCall30(out);
    }

    static void printStatus(PrintStream out, boolean online) {
        linkCall31(online);
        linkCall32(out, a$f.Q(""));
        linkCall33(out);
    }

    static void printSection(PrintStream out) {
        linkCall24(out, a$f.Q(""));
        linkCall25(out);
    }

    private static Object resolveCallSite(Object lookup, Object keyData, Object type, Object data) {
        try {
            int x0 = 0;
            int x1 = 0;
            int x2 = 0;
            int x3 = 0;
            int[] key = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) keyData;
            } catch (Exception notChars) {
                keyChars = ((String) keyData).toCharArray();
            }
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] v0;
            try {
                v0 = (char[]) data;
            } catch (Exception notChars) {
                v0 = ((String) data).toCharArray();
            }
            int length = v0.length;
            // Decodes the packed owner class, member name and descriptor in place
            for (int i = 0; i < length; i++) {
                if ((i & 7) == 0) {
                    for (int round = 0; round <= 47; round++) {
                        x1 += x0 + (x0 << 6 ^ x0 >> 8) + (key[round % 4] + round);
                        x0 += x1 + (x1 << 6 ^ x1 >> 8) + (key[round % 4] + round);
                        x3 += x2 + (x2 << 6 ^ x2 >> 8) + (key[round % 4] + round);
                        x2 += x3 + (x3 << 6 ^ x3 >> 8) + (key[round % 4] + round);
                    }
                }
                switch (i & 7) {
                    case 0:
                        v0[i] = (char) (x0 >> 16 ^ v0[i]);
                        break;
                    case 1:
                        v0[i] = (char) (x1 ^ v0[i]);
                        break;
                    case 2:
                        v0[i] = (char) (x2 >> 16 ^ v0[i]);
                        break;
                    case 3:
                        v0[i] = (char) (x3 ^ v0[i]);
                        break;
                    case 4:
                        v0[i] = (char) (x0 >> 16 ^ v0[i]);
                        break;
                    case 5:
                        v0[i] = (char) (x1 ^ v0[i]);
                        break;
                    case 6:
                        v0[i] = (char) (x2 >> 16 ^ v0[i]);
                        break;
                    case 7:
                        v0[i] = (char) (x3 ^ v0[i]);
                        break;
                    default:
                        break;
                }
            }
            Class cls = Class.forName(new String(v0, 2, v0[1]));
            MethodType mt = MethodType.fromMethodDescriptorString(new String(v0, v0[1] + 3 + v0[v0[1] + 2], v0.length - (v0[1] + 3 + v0[v0[1] + 2])), Session.class.getClassLoader());
            MethodHandle mh = null;
            switch (v0[0]) {
                case '\u00b8':
                    mh = ((MethodHandles.Lookup) lookup).findStatic(cls, new String(v0, v0[1] + 3, v0[v0[1] + 2]), mt);
                    break;
                default:
                    mh = ((MethodHandles.Lookup) lookup).findVirtual(cls, new String(v0, v0[1] + 3, v0[v0[1] + 2]), mt);
                    break;
            }
            return new ConstantCallSite(mh.asType((MethodType) type));
        } catch (Exception ignored) {
            // any failure is reported as a bootstrap error below
        }
        throw new BootstrapMethodError();
    }

    private final static class Linkage {
        static final AtomicReferenceArray cells = new AtomicReferenceArray(35);

        final Object value;
        final LinkageError error;

        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return (Linkage) cells.get(cell);
        }

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (!(bootstrap.type().parameterCount() < 2) && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class)
                    return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
            throw new BootstrapMethodError();
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError)
                return (LinkageError) cause.getCause();
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException)
                error = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException)
                error = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException)
                error = new NoSuchFieldError(cause.getMessage());
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage state = (Linkage) Linkage.cells.get(1);
        if (state == null) {
            try {
                state = Linkage.keep(1, MethodHandles.lookup().findStatic(Session.class, "", signature0()), null);
            } catch (ReflectiveOperationException cause) {
                state = Linkage.keep(1, null, Linkage.failure(cause));
            } catch (LinkageError error) {
                state = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) state.get();
    }

    private static MethodType signature0() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType signature1() {
        return MethodType.methodType(Void.TYPE, new Class[]{Object.class});
    }

    private static MethodType signature2() {
        return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Object.class});
    }

    private static MethodType signature3() {
        return MethodType.methodType(Long.class, new Class[]{Long.TYPE});
    }

    private static MethodType signature4() {
        return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Object.class, Long.TYPE});
    }

    private static MethodType signature5() {
        return MethodType.methodType(Void.TYPE, new Class[]{Integer.TYPE});
    }

    private static MethodType signature6() {
        return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Integer.TYPE});
    }

    private static MethodType signature7() {
        return MethodType.methodType(Runtime.class, new Class[0]);
    }

    private static MethodType signature8() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class});
    }

    private static MethodType signature9() {
        return MethodType.methodType(RuntimeMXBean.class, new Class[0]);
    }

    private static MethodType signature10() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }

    private static MethodType signature11() {
        return MethodType.methodType(Void.TYPE, new Class[]{Boolean.TYPE});
    }

    private static void linkCall0(Object worker) {
        Linkage state = (Linkage) Linkage.cells.get(0);
        if (state == null) {
            try {
                state = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(0, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(worker);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall1(Object worker) {
        Linkage state = (Linkage) Linkage.cells.get(2);
        if (state == null) {
            try {
                state = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(worker);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall2(Object out, Object text) {
        Linkage state = (Linkage) Linkage.cells.get(3);
        if (state == null) {
            try {
                state = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall3(Object out) {
        Linkage state = (Linkage) Linkage.cells.get(4);
        if (state == null) {
            try {
                state = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall4(Object socket) {
        Linkage state = (Linkage) Linkage.cells.get(5);
        if (state == null) {
            try {
                state = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(socket);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall5(Object worker) {
        Linkage state = (Linkage) Linkage.cells.get(6);
        if (state == null) {
            try {
                state = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(worker);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long linkCall6(long delay) {
        Linkage state = (Linkage) Linkage.cells.get(7);
        if (state == null) {
            try {
                state = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Long) ((CallSite) state.get()).getTarget().invokeExact(delay);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall7(Object timer, Object task, long delay) {
        Linkage state = (Linkage) Linkage.cells.get(8);
        if (state == null) {
            try {
                state = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(timer, task, delay);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall8(int code) {
        Linkage state = (Linkage) Linkage.cells.get(9);
        if (state == null) {
            try {
                state = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall9(Object runtime, int code) {
        Linkage state = (Linkage) Linkage.cells.get(10);
        if (state == null) {
            try {
                state = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(runtime, code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Runtime linkCall10() {
        Linkage state = (Linkage) Linkage.cells.get(11);
        if (state == null) {
            try {
                state = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) state.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall11(Object runtime, int code) {
        Linkage state = (Linkage) Linkage.cells.get(12);
        if (state == null) {
            try {
                state = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(runtime, code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Runtime linkCall12() {
        Linkage state = (Linkage) Linkage.cells.get(13);
        if (state == null) {
            try {
                state = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) state.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long linkCall13(long delay) {
        Linkage state = (Linkage) Linkage.cells.get(14);
        if (state == null) {
            try {
                state = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Long) ((CallSite) state.get()).getTarget().invokeExact(delay);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall14(Object timer, Object task, long delay) {
        Linkage state = (Linkage) Linkage.cells.get(15);
        if (state == null) {
            try {
                state = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(timer, task, delay);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall15(int code) {
        Linkage state = (Linkage) Linkage.cells.get(16);
        if (state == null) {
            try {
                state = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall16(Object runtime, int code) {
        Linkage state = (Linkage) Linkage.cells.get(17);
        if (state == null) {
            try {
                state = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(runtime, code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Runtime linkCall17() {
        Linkage state = (Linkage) Linkage.cells.get(18);
        if (state == null) {
            try {
                state = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) state.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall18(Object runtime, int code) {
        Linkage state = (Linkage) Linkage.cells.get(19);
        if (state == null) {
            try {
                state = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(runtime, code);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Runtime linkCall19() {
        Linkage state = (Linkage) Linkage.cells.get(20);
        if (state == null) {
            try {
                state = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) state.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall20(Object out, Object text) {
        Linkage state = (Linkage) Linkage.cells.get(21);
        if (state == null) {
            try {
                state = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(21, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object linkCall21(Object name, Object text) {
        Linkage state = (Linkage) Linkage.cells.get(22);
        if (state == null) {
            try {
                state = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature8(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(22, null, error);
            }
        }
        try {
            return (Object) ((CallSite) state.get()).getTarget().invokeExact(name, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static RuntimeMXBean linkCall22() {
        Linkage state = (Linkage) Linkage.cells.get(23);
        if (state == null) {
            try {
                state = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature9(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(23, null, error);
            }
        }
        try {
            return (RuntimeMXBean) ((CallSite) state.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall23(Object out) {
        Linkage state = (Linkage) Linkage.cells.get(24);
        if (state == null) {
            try {
                state = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(24, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall24(Object out, Object text) {
        Linkage state = (Linkage) Linkage.cells.get(25);
        if (state == null) {
            try {
                state = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall25(Object out) {
        Linkage state = (Linkage) Linkage.cells.get(26);
        if (state == null) {
            try {
                state = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(26, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall26(Object out, Object text) {
        Linkage state = (Linkage) Linkage.cells.get(27);
        if (state == null) {
            try {
                state = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(27, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String linkCall27(Object value) {
        Linkage state = (Linkage) Linkage.cells.get(28);
        if (state == null) {
            try {
                state = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature10(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) state.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall28(Object out) {
        Linkage state = (Linkage) Linkage.cells.get(29);
        if (state == null) {
            try {
                state = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(29, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall29(Object out, Object text) {
        Linkage state = (Linkage) Linkage.cells.get(30);
        if (state == null) {
            try {
                state = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(30, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall30(Object out) {
        Linkage state = (Linkage) Linkage.cells.get(31);
        if (state == null) {
            try {
                state = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(31, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall31(boolean flag) {
        Linkage state = (Linkage) Linkage.cells.get(32);
        if (state == null) {
            try {
                state = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature11(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(32, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall32(Object out, Object text) {
        Linkage state = (Linkage) Linkage.cells.get(33);
        if (state == null) {
            try {
                state = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(33, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void linkCall33(Object out) {
        Linkage state = (Linkage) Linkage.cells.get(34);
        if (state == null) {
            try {
                state = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (LinkageError error) {
                state = Linkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) state.get()).getTarget().invokeExact(out);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
}
