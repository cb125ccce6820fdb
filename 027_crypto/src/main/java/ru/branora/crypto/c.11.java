package ru.branora.crypto;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public class c
{
  private b c;
  private static volatile boolean g = false;

  // Each site method links its call site on first use and caches it (or the linkage error) by slot number.
  private static int site$100(Object value) {
    Linkage$ linked = Linkage$.cells.get(101);
    if (linked == null) {
      try {
        linked = Linkage$.keep(101, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(101, null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static boolean site$101(Object value) {
    Linkage$ linked = Linkage$.cells.get(102);
    if (linked == null) {
      try {
        linked = Linkage$.keep(102, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(102, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static Boolean site$102(Object value) {
    Linkage$ linked = Linkage$.cells.get(103);
    if (linked == null) {
      try {
        linked = Linkage$.keep(103, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(103, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static boolean site$103(Object value) {
    Linkage$ linked = Linkage$.cells.get(104);
    if (linked == null) {
      try {
        linked = Linkage$.keep(104, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(104, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static Boolean site$104(Object value) {
    Linkage$ linked = Linkage$.cells.get(105);
    if (linked == null) {
      try {
        linked = Linkage$.keep(105, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(105, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static g site$105(Object target, byte[] data) {
    Linkage$ linked = Linkage$.cells.get(106);
    if (linked == null) {
      try {
        linked = Linkage$.keep(106, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(106, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(target, data);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static MethodType type$24() {
    Class<?> returnType = g.class;
    Class<?>[] parameters = new Class<?>[]{Object.class, byte[].class};
    return MethodType.methodType(returnType, parameters);
  }

  private static boolean site$106(Object value) {
    Linkage$ linked = Linkage$.cells.get(107);
    if (linked == null) {
      try {
        linked = Linkage$.keep(107, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(107, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static Boolean site$107(Object value) {
    Linkage$ linked = Linkage$.cells.get(108);
    if (linked == null) {
      try {
        linked = Linkage$.keep(108, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(108, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static void site$108(Object value) {
    Linkage$ linked = Linkage$.cells.get(109);
    if (linked == null) {
      try {
        linked = Linkage$.keep(109, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(109, null, error);
      }
    }

    try {
      ((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static g site$109(Object target, byte[] data) {
    Linkage$ linked = Linkage$.cells.get(110);
    if (linked == null) {
      try {
        linked = Linkage$.keep(110, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(110, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(target, data);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static boolean site$110(Object value) {
    Linkage$ linked = Linkage$.cells.get(111);
    if (linked == null) {
      try {
        linked = Linkage$.keep(111, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(111, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static Boolean site$111(Object value) {
    Linkage$ linked = Linkage$.cells.get(112);
    if (linked == null) {
      try {
        linked = Linkage$.keep(112, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(112, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static void site$112(Object value) {
    Linkage$ linked = Linkage$.cells.get(113);
    if (linked == null) {
      try {
        linked = Linkage$.keep(113, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(113, null, error);
      }
    }

    try {
      ((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static g site$113(Object first, Object second, Object third) {
    Linkage$ linked = Linkage$.cells.get(114);
    if (linked == null) {
      try {
        linked = Linkage$.keep(114, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$25(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(114, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static MethodType type$25() {
    Class<?> returnType = g.class;
    Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
    return MethodType.methodType(returnType, parameters);
  }

  private static boolean site$114(Object value) {
    Linkage$ linked = Linkage$.cells.get(115);
    if (linked == null) {
      try {
        linked = Linkage$.keep(115, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(115, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static Boolean site$115(Object value) {
    Linkage$ linked = Linkage$.cells.get(116);
    if (linked == null) {
      try {
        linked = Linkage$.keep(116, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(116, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static void site$116(Object value) {
    Linkage$ linked = Linkage$.cells.get(117);
    if (linked == null) {
      try {
        linked = Linkage$.keep(117, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(117, null, error);
      }
    }

    try {
      ((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  private static g site$117(Object first, Object second, Object third) {
    Linkage$ linked = Linkage$.cells.get(118);
    if (linked == null) {
      try {
        linked = Linkage$.keep(118, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$25(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(118, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
}
