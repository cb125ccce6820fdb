package ru.branora.crypto;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class c {

    private b c;

    private static boolean site$118(Object instance) {
        Linkage$ cell = Linkage$.cells.get(119);
        if (cell == null) {
            try {
                cell = Linkage$.keep(119, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(119, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static Boolean site$119(Object instance) {
        Linkage$ cell = Linkage$.cells.get(120);
        if (cell == null) {
            try {
                cell = Linkage$.keep(120, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(120, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$120(Object instance) {
        Linkage$ cell = Linkage$.cells.get(121);
        if (cell == null) {
            try {
                cell = Linkage$.keep(121, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(121, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$121(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(122);
        if (cell == null) {
            try {
                cell = Linkage$.keep(122, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(122, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static X509Certificate site$122(Object instance) {
        Linkage$ cell = Linkage$.cells.get(123);
        if (cell == null) {
            try {
                cell = Linkage$.keep(123, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(123, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static boolean site$123(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(124);
        if (cell == null) {
            try {
                cell = Linkage$.keep(124, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(124, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static String site$124(Object instance) {
        Linkage$ cell = Linkage$.cells.get(125);
        if (cell == null) {
            try {
                cell = Linkage$.keep(125, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(125, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$125(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(126);
        if (cell == null) {
            try {
                cell = Linkage$.keep(126, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(126, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static X509Certificate site$126(Object instance) {
        Linkage$ cell = Linkage$.cells.get(127);
        if (cell == null) {
            try {
                cell = Linkage$.keep(127, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(127, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$127(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(128);
        if (cell == null) {
            try {
                cell = Linkage$.keep(128, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(128, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static X509Certificate site$128(Object instance) {
        Linkage$ cell = Linkage$.cells.get(129);
        if (cell == null) {
            try {
                cell = Linkage$.keep(129, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(129, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$129(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(130);
        if (cell == null) {
            try {
                cell = Linkage$.keep(130, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(130, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static X509Certificate site$130(Object instance) {
        Linkage$ cell = Linkage$.cells.get(131);
        if (cell == null) {
            try {
                cell = Linkage$.keep(131, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(131, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$131(Object instance) {
        Linkage$ cell = Linkage$.cells.get(132);
        if (cell == null) {
            try {
                cell = Linkage$.keep(132, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(132, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    private static void site$132(Object instance) {
        Linkage$ cell = Linkage$.cells.get(133);
        if (cell == null) {
            try {
                cell = Linkage$.keep(133, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(133, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    // Lazily linked call sites; a cell holds either the linked site or the linkage error.
    private static final class Linkage$ {

        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(134);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        // The first stored result wins; later racers get that one back.
        static Linkage$ keep(int cellIndex, Object value, LinkageError error) {
            cells.compareAndSet(cellIndex, null, new Linkage$(value, error));
            return cells.get(cellIndex);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... invokeArguments) {
            try {
                Object value = bootstrap.invokeWithArguments(invokeArguments);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(invokeArguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... invokeArguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) invokeArguments[2]).invoke(bootstrap.invokeWithArguments(invokeArguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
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

        // Rethrows any throwable unchecked.
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }

    }

}
