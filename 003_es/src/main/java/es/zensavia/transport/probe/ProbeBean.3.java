package es.zensavia.transport.probe;
import java.lang.invoke.MethodType;
import java.util.Date;

public class ProbeBean {
    private static MethodType type$9() {
        Class<?>[] parameters = {};
        return MethodType.methodType(long.class,parameters);
    }

    private static long site$13(Object p0, long p1, Object p2) {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$10();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(14,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(14,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1,p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$10() {
        Class<?>[] parameters = {Object.class,long.class,Object.class};
        return MethodType.methodType(long.class,parameters);
    }

    private static String site$14(long p0) {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$11();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(15,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(15,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$11() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(String.class,parameters);
    }

    private static long site$15(Object p0) {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$7();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(16,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(16,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static Date site$16(Object p0) {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$8();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(17,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(17,null,e);
            }
        }
        try {
            return (Date) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static long site$17() {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$9();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(18,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(18,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static long site$18(Object p0, long p1, Object p2) {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$10();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(19,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(19,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1,p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static String site$19(long p0) {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$11();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(20,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(20,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static boolean site$20(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$12();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(21,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(21,null,e);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$12() {
        Class<?>[] parameters = {Object.class,Object.class};
        return MethodType.methodType(boolean.class,parameters);
    }

    private static String site$21(Object p0) {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$13();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(22,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(22,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$13() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class,parameters);
    }

    private static Object site$22() {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$14();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(23,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(23,null,e);
            }
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$14() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Object.class,parameters);
    }

    private static String site$23(Object p0) {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$13();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(24,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(24,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static long site$24(Object p0) {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$7();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(25,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(25,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static long site$25(Object p0) {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$7();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(26,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(26,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static StringBuilder site$26(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$15();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(27,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(27,null,e);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$15() {
        Class<?>[] parameters = {Object.class,Object.class};
        return MethodType.methodType(StringBuilder.class,parameters);
    }

    private static String site$27(Object p0, Object[] p1) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$16();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(28,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(28,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$16() {
        Class<?>[] parameters = {Object.class,Object[].class};
        return MethodType.methodType(String.class,parameters);
    }

    private static Long site$28(long p0) {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$17();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(29,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(29,null,e);
            }
        }
        try {
            return (Long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static MethodType type$17() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Long.class,parameters);
    }
}
