package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.ExecutorService;
import javax.servlet.http.HttpServlet;

/**
 * Base servlet. The site helpers below link their call site once through the shared cell table,
 * remembering a linkage error instead of the site when linking fails, and then invoke the target.
 */
public abstract class AbstractServlet extends HttpServlet {

    private static StringBuilder site$27(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage$.keep(28,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(28, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static ExecutorService site$28(int arg0) {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage$.keep(29,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(29, null, ex);
            }
        }
        try {
            return (ExecutorService) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static MethodType type$14() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(ExecutorService.class, parameters);
    }

    private static String site$29(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(30, null, ex);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$30(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage$.keep(31,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(31, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$31(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage$.keep(32,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(32, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$32(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage$.keep(33,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(33, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$33(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage$.keep(34,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(34, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$34(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage$.keep(35,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(35, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$35(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage$.keep(36,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(36, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$36(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage$.keep(37,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(37, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$37(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage$.keep(38,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(38, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$38(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage$.keep(39,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(39, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$39(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage$.keep(40,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(40, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    private static StringBuilder site$40(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage$.keep(41,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(41, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

}
