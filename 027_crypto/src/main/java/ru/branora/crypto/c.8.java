package ru.branora.crypto;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Date;

// Static helpers that forward calls through lazily linked, cached call sites.
public class c {
    private b c;

    private static void site$51(Object arg1, Object arg2, Object arg3, char[] arg4) {
        Linkage$ cs = Linkage$.cells.get(52);
        if (cs == null) {
            try {
                cs = Linkage$.keep(52, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(52, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$52(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(53);
        if (cs == null) {
            try {
                cs = Linkage$.keep(53, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(53, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static X509Certificate site$53(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(54);
        if (cs == null) {
            try {
                cs = Linkage$.keep(54, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(54, null, e);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static String site$54(Object arg1, int arg2) {
        Linkage$ cs = Linkage$.cells.get(55);
        if (cs == null) {
            try {
                cs = Linkage$.keep(55, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(55, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$19() {
        Class<?>[] arr = {Object.class, int.class};
        return MethodType.methodType(String.class, arr);
    }

    private static BigInteger site$55(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(56);
        if (cs == null) {
            try {
                cs = Linkage$.keep(56, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(56, null, e);
            }
        }
        try {
            return (BigInteger) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$20() {
        Class<?>[] arr = {Object.class};
        return MethodType.methodType(BigInteger.class, arr);
    }

    private static void site$56(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(57);
        if (cs == null) {
            try {
                cs = Linkage$.keep(57, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(57, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static String site$57(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(58);
        if (cs == null) {
            try {
                cs = Linkage$.keep(58, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(58, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static Object site$58(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(59);
        if (cs == null) {
            try {
                cs = Linkage$.keep(59, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(59, null, e);
            }
        }
        try {
            return (Object) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static Object site$59(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(60);
        if (cs == null) {
            try {
                cs = Linkage$.keep(60, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(60, null, e);
            }
        }
        try {
            return (Object) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static long site$60(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(61);
        if (cs == null) {
            try {
                cs = Linkage$.keep(61, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(61, null, e);
            }
        }
        try {
            return (long) ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$21() {
        Class<?>[] arr = {Object.class, Object.class};
        return MethodType.methodType(long.class, arr);
    }

    private static void site$61(Object arg1, char[] arg2, long arg3) {
        Linkage$ cs = Linkage$.cells.get(62);
        if (cs == null) {
            try {
                cs = Linkage$.keep(62, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(62, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$22() {
        Class<?>[] arr = {Object.class, char[].class, long.class};
        return MethodType.methodType(void.class, arr);
    }

    private static Object site$62(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(63);
        if (cs == null) {
            try {
                cs = Linkage$.keep(63, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(63, null, e);
            }
        }
        try {
            return (Object) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static String site$63(Object[] arg1) {
        Linkage$ cs = Linkage$.cells.get(64);
        if (cs == null) {
            try {
                cs = Linkage$.keep(64, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(64, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$64(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(65);
        if (cs == null) {
            try {
                cs = Linkage$.keep(65, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(65, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static boolean site$65(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(66);
        if (cs == null) {
            try {
                cs = Linkage$.keep(66, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(66, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static Date site$66(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(67);
        if (cs == null) {
            try {
                cs = Linkage$.keep(67, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(67, null, e);
            }
        }
        try {
            return (Date) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }
}
