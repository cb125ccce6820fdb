package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.file.Path;
import javax.servlet.http.HttpServlet;

public abstract class AbstractServlet extends HttpServlet {

  // Cada site$N enlaza su call site la primera vez que se usa (o guarda el error de enlace) y lo invoca
  private static StringBuilder site$231(Object p0, Object p1) {
    Linkage$ linked = Linkage$.cells.get(232);
    if (linked == null) {
      try {
        linked = Linkage$.keep(232, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(232, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$232(Object p0) {
    Linkage$ linked = Linkage$.cells.get(233);
    if (linked == null) {
      try {
        linked = Linkage$.keep(233, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(233, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$233(Object p0, Object p1) {
    Linkage$ linked = Linkage$.cells.get(234);
    if (linked == null) {
      try {
        linked = Linkage$.keep(234, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(234, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$234(Object p0) {
    Linkage$ linked = Linkage$.cells.get(235);
    if (linked == null) {
      try {
        linked = Linkage$.keep(235, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(235, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$235(Object p0) {
    Linkage$ linked = Linkage$.cells.get(236);
    if (linked == null) {
      try {
        linked = Linkage$.keep(236, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(236, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static boolean site$236(Object p0) {
    Linkage$ linked = Linkage$.cells.get(237);
    if (linked == null) {
      try {
        linked = Linkage$.keep(237, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(237, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static boolean site$237(Object p0) {
    Linkage$ linked = Linkage$.cells.get(238);
    if (linked == null) {
      try {
        linked = Linkage$.keep(238, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(238, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static boolean site$238(Object p0) {
    Linkage$ linked = Linkage$.cells.get(239);
    if (linked == null) {
      try {
        linked = Linkage$.keep(239, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(239, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static String site$239(Object p0) {
    Linkage$ linked = Linkage$.cells.get(240);
    if (linked == null) {
      try {
        linked = Linkage$.keep(240, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(240, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$240(Object p0) {
    Linkage$ linked = Linkage$.cells.get(241);
    if (linked == null) {
      try {
        linked = Linkage$.keep(241, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(241, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static Path site$241(Object p0) {
    Linkage$ linked = Linkage$.cells.get(242);
    if (linked == null) {
      try {
        linked = Linkage$.keep(242, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$26(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(242, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static MethodType type$26() {
    Class<?>[] p = new Class<?>[]{Object.class};
    return MethodType.methodType(Path.class, p);
  }
  
  private static String site$242(Object p0) {
    Linkage$ linked = Linkage$.cells.get(243);
    if (linked == null) {
      try {
        linked = Linkage$.keep(243, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(243, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$243(Object p0) {
    Linkage$ linked = Linkage$.cells.get(244);
    if (linked == null) {
      try {
        linked = Linkage$.keep(244, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(244, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$244(Object p0, Object p1) {
    Linkage$ linked = Linkage$.cells.get(245);
    if (linked == null) {
      try {
        linked = Linkage$.keep(245, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(245, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$245(Object p0) {
    Linkage$ linked = Linkage$.cells.get(246);
    if (linked == null) {
      try {
        linked = Linkage$.keep(246, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(246, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static void site$246(Object p0) {
    Linkage$ linked = Linkage$.cells.get(247);
    if (linked == null) {
      try {
        linked = Linkage$.keep(247, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(247, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static boolean site$247(Object p0, Object p1) {
    Linkage$ linked = Linkage$.cells.get(248);
    if (linked == null) {
      try {
        linked = Linkage$.keep(248, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(248, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static Boolean site$248(boolean p0) {
    Linkage$ linked = Linkage$.cells.get(249);
    if (linked == null) {
      try {
        linked = Linkage$.keep(249, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(249, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static boolean site$249(Object p0) {
    Linkage$ linked = Linkage$.cells.get(250);
    if (linked == null) {
      try {
        linked = Linkage$.keep(250, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(250, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  private static Thread site$250() {
    Linkage$ linked = Linkage$.cells.get(251);
    if (linked == null) {
      try {
        linked = Linkage$.keep(251, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(251, null, error);
      }
    }
    try {
      return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
}
