package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import javax.servlet.http.HttpServlet;

public abstract class AbstractServlet extends HttpServlet {

private static boolean site$216(Object value) {
    Linkage$ cell = Linkage$.cells.get(217);
    if (cell == null) {
      try {
        cell = Linkage$.keep(217, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(217, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (boolean) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static String site$217(Object value) {
    Linkage$ cell = Linkage$.cells.get(218);
    if (cell == null) {
      try {
        cell = Linkage$.keep(218, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(218, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (String) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$218(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(219);
    if (cell == null) {
      try {
        cell = Linkage$.keep(219, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(219, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$219(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(220);
    if (cell == null) {
      try {
        cell = Linkage$.keep(220, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(220, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$220(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(221);
    if (cell == null) {
      try {
        cell = Linkage$.keep(221, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(221, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$221(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(222);
    if (cell == null) {
      try {
        cell = Linkage$.keep(222, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(222, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static String site$222(Object value) {
    Linkage$ cell = Linkage$.cells.get(223);
    if (cell == null) {
      try {
        cell = Linkage$.keep(223, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(223, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (String) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$223(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(224);
    if (cell == null) {
      try {
        cell = Linkage$.keep(224, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(224, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$224(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(225);
    if (cell == null) {
      try {
        cell = Linkage$.keep(225, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(225, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$225(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(226);
    if (cell == null) {
      try {
        cell = Linkage$.keep(226, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(226, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$226(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(227);
    if (cell == null) {
      try {
        cell = Linkage$.keep(227, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(227, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static String site$227(Object value) {
    Linkage$ cell = Linkage$.cells.get(228);
    if (cell == null) {
      try {
        cell = Linkage$.keep(228, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(228, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (String) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$228(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(229);
    if (cell == null) {
      try {
        cell = Linkage$.keep(229, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(229, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$229(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(230);
    if (cell == null) {
      try {
        cell = Linkage$.keep(230, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(230, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

private static StringBuilder site$230(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(231);
    if (cell == null) {
      try {
        cell = Linkage$.keep(231, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(231, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }
}
