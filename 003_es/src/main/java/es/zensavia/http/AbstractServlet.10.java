package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.util.stream.Collector;
import javax.servlet.http.HttpServlet;

public abstract class AbstractServlet extends HttpServlet {

    // Each site links its call site on first use and caches it, or caches the linkage error.
    private static StringBuilder site$104(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(105);
        if (linked == null) {
            try {
                linked = Linkage$.keep(105,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(105, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static void site$105(Object p0) {
        Linkage$ linked = Linkage$.cells.get(106);
        if (linked == null) {
            try {
                linked = Linkage$.keep(106,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(106, null, x);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static Thread site$106() {
        Linkage$ linked = Linkage$.cells.get(107);
        if (linked == null) {
            try {
                linked = Linkage$.keep(107,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(107, null, x);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static Collector site$107() {
        Linkage$ linked = Linkage$.cells.get(108);
        if (linked == null) {
            try {
                linked = Linkage$.keep(108,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(108, null, x);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static int site$108(Object p0) {
        Linkage$ linked = Linkage$.cells.get(109);
        if (linked == null) {
            try {
                linked = Linkage$.keep(109,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(109, null, x);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static boolean site$109() {
        Linkage$ linked = Linkage$.cells.get(110);
        if (linked == null) {
            try {
                linked = Linkage$.keep(110,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(110, null, x);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static String site$110(Object p0) {
        Linkage$ linked = Linkage$.cells.get(111);
        if (linked == null) {
            try {
                linked = Linkage$.keep(111,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(111, null, x);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static StringBuilder site$111(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(112);
        if (linked == null) {
            try {
                linked = Linkage$.keep(112,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(112, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static StringBuilder site$112(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(113);
        if (linked == null) {
            try {
                linked = Linkage$.keep(113,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(113, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static boolean site$113(Object p0) {
        Linkage$ linked = Linkage$.cells.get(114);
        if (linked == null) {
            try {
                linked = Linkage$.keep(114,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(114, null, x);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static String site$114(Object p0) {
        Linkage$ linked = Linkage$.cells.get(115);
        if (linked == null) {
            try {
                linked = Linkage$.keep(115,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(115, null, x);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static StringBuilder site$115(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(116);
        if (linked == null) {
            try {
                linked = Linkage$.keep(116,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(116, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static StringBuilder site$116(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(117);
        if (linked == null) {
            try {
                linked = Linkage$.keep(117,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(117, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static Collector site$117() {
        Linkage$ linked = Linkage$.cells.get(118);
        if (linked == null) {
            try {
                linked = Linkage$.keep(118,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(118, null, x);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static String site$118(Object p0) {
        Linkage$ linked = Linkage$.cells.get(119);
        if (linked == null) {
            try {
                linked = Linkage$.keep(119,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(119, null, x);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    private static StringBuilder site$119(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(120);
        if (linked == null) {
            try {
                linked = Linkage$.keep(120,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(120, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }
}
