package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import javax.servlet.http.HttpServlet;
import org.w3c.dom.Document;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbstractServlet extends HttpServlet {
    private static void site$286(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(287);
        if (l == null) {
            try {
                l = Linkage$.keep(287, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(287, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$287(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(288);
        if (l == null) {
            try {
                l = Linkage$.keep(288, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(288, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$288(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(289);
        if (l == null) {
            try {
                l = Linkage$.keep(289, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(289, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$289(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(290);
        if (l == null) {
            try {
                l = Linkage$.keep(290, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(290, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static Map site$290(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(291);
        if (l == null) {
            try {
                l = Linkage$.keep(291, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$32(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(291, null, e);
            }
        }
        try {
            return (Map) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$32() {
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(Map.class, args);
    }

    private static Document site$291(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(292);
        if (l == null) {
            try {
                l = Linkage$.keep(292, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$27(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(292, null, e);
            }
        }
        try {
            return (Document) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static Object site$292(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(293);
        if (l == null) {
            try {
                l = Linkage$.keep(293, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$28(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(293, null, e);
            }
        }
        try {
            return (Object) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static boolean site$293(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(294);
        if (l == null) {
            try {
                l = Linkage$.keep(294, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(294, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static boolean site$294(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(295);
        if (l == null) {
            try {
                l = Linkage$.keep(295, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(295, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static String site$295(int p0) {
        Linkage$ l = Linkage$.cells.get(296);
        if (l == null) {
            try {
                l = Linkage$.keep(296, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$33(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(296, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$33() {
        Class<?>[] args = {int.class};
        return MethodType.methodType(String.class, args);
    }

    private static String site$296(Object p0, Object[] p1) {
        Linkage$ l = Linkage$.cells.get(297);
        if (l == null) {
            try {
                l = Linkage$.keep(297, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$34(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(297, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$34() {
        Class<?>[] args = {Object.class, Object[].class};
        return MethodType.methodType(String.class, args);
    }

    private static final class Linkage$ {
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(298);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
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

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
