package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import javax.servlet.http.HttpServlet;

abstract public class AbstractServlet extends HttpServlet {

	// Each site$ method links its call site on first use and caches the result, or the linkage error, in its own cell.
	private static StringBuilder site$88(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(89);
		if (linked == null) {
			try {
				linked = Linkage$.keep(89,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(89, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static StringBuilder site$89(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(90);
		if (linked == null) {
			try {
				linked = Linkage$.keep(90,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(90, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static String site$90(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(91);
		if (linked == null) {
			try {
				linked = Linkage$.keep(91,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(91, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodType type$21() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static boolean site$91() {
		Linkage$ linked = Linkage$.cells.get(92);
		if (linked == null) {
			try {
				linked = Linkage$.keep(92,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(92, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static String site$92(Object p0) {
		Linkage$ linked = Linkage$.cells.get(93);
		if (linked == null) {
			try {
				linked = Linkage$.keep(93,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(93, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static StringBuilder site$93(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(94);
		if (linked == null) {
			try {
				linked = Linkage$.keep(94,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(94, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static StringBuilder site$94(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(95);
		if (linked == null) {
			try {
				linked = Linkage$.keep(95,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(95, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static Integer site$95(int p0) {
		Linkage$ linked = Linkage$.cells.get(96);
		if (linked == null) {
			try {
				linked = Linkage$.keep(96,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(96, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static boolean site$96(Object p0) {
		Linkage$ linked = Linkage$.cells.get(97);
		if (linked == null) {
			try {
				linked = Linkage$.keep(97,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(97, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static String site$97(Object p0) {
		Linkage$ linked = Linkage$.cells.get(98);
		if (linked == null) {
			try {
				linked = Linkage$.keep(98,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(98, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static Exception site$98(Object p0) {
		Linkage$ linked = Linkage$.cells.get(99);
		if (linked == null) {
			try {
				linked = Linkage$.keep(99,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(99, null, error);
			}
		}
		try {
			return (Exception) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodType type$22() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Exception.class, parameters);
	}

	private static boolean site$99(Object p0) {
		Linkage$ linked = Linkage$.cells.get(100);
		if (linked == null) {
			try {
				linked = Linkage$.keep(100,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(100, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static String site$100(Object p0) {
		Linkage$ linked = Linkage$.cells.get(101);
		if (linked == null) {
			try {
				linked = Linkage$.keep(101,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(101, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static void site$101(Object p0) {
		Linkage$ linked = Linkage$.cells.get(102);
		if (linked == null) {
			try {
				linked = Linkage$.keep(102,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(102, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodType type$23() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static Thread site$102() {
		Linkage$ linked = Linkage$.cells.get(103);
		if (linked == null) {
			try {
				linked = Linkage$.keep(103,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(103, null, error);
			}
		}
		try {
			return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodType type$24() {
		Class<?>[] parameters = {};
		return MethodType.methodType(Thread.class, parameters);
	}

	private static String site$103(Object p0) {
		Linkage$ linked = Linkage$.cells.get(104);
		if (linked == null) {
			try {
				linked = Linkage$.keep(104,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(104, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}
}
