package ru.branora.crypto;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.cert.X509Certificate;
import java.util.Date;

public class c {
	private b c;

	// Each site links its call site once and caches it, or the linkage error, in Linkage$.cells.
	private static X509Certificate site$67(Object value) {
		Linkage$ l = Linkage$.cells.get(68);
		if (l == null) {
			try {
				l = Linkage$.keep(68, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(68, null, e);
			}
		}
		try {
			return (X509Certificate) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static boolean site$68(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(69);
		if (l == null) {
			try {
				l = Linkage$.keep(69, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(69, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static Date site$69(Object value) {
		Linkage$ l = Linkage$.cells.get(70);
		if (l == null) {
			try {
				l = Linkage$.keep(70, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(70, null, e);
			}
		}
		try {
			return (Date) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static X509Certificate site$70(Object value) {
		Linkage$ l = Linkage$.cells.get(71);
		if (l == null) {
			try {
				l = Linkage$.keep(71, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(71, null, e);
			}
		}
		try {
			return (X509Certificate) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static void site$71(Object value) {
		Linkage$ l = Linkage$.cells.get(72);
		if (l == null) {
			try {
				l = Linkage$.keep(72, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(72, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static Long site$72(long value) {
		Linkage$ l = Linkage$.cells.get(73);
		if (l == null) {
			try {
				l = Linkage$.keep(73, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(73, null, e);
			}
		}
		try {
			return (Long) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static MethodType type$23() {
		Class<?>[] parameters = new Class<?>[1];
		parameters[0] = long.class;
		return MethodType.methodType(Long.class, parameters);
	}

	private static void site$73(Object target, char[] array, long offset) {
		Linkage$ l = Linkage$.cells.get(74);
		if (l == null) {
			try {
				l = Linkage$.keep(74, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(74, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(target, array, offset);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static Object site$74(Object value) {
		Linkage$ l = Linkage$.cells.get(75);
		if (l == null) {
			try {
				l = Linkage$.keep(75, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(75, null, e);
			}
		}
		try {
			return (Object) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$75(Object[] value) {
		Linkage$ l = Linkage$.cells.get(76);
		if (l == null) {
			try {
				l = Linkage$.keep(76, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(76, null, e);
			}
		}
		try {
			return (String) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static boolean site$76(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(77);
		if (l == null) {
			try {
				l = Linkage$.keep(77, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(77, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static boolean site$77(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(78);
		if (l == null) {
			try {
				l = Linkage$.keep(78, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(78, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static boolean site$78(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(79);
		if (l == null) {
			try {
				l = Linkage$.keep(79, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(79, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static Long site$79(long value) {
		Linkage$ l = Linkage$.cells.get(80);
		if (l == null) {
			try {
				l = Linkage$.keep(80, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(80, null, e);
			}
		}
		try {
			return (Long) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static void site$80(Object target, char[] array, long offset) {
		Linkage$ l = Linkage$.cells.get(81);
		if (l == null) {
			try {
				l = Linkage$.keep(81, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(81, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(target, array, offset);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static Long site$81(long value) {
		Linkage$ l = Linkage$.cells.get(82);
		if (l == null) {
			try {
				l = Linkage$.keep(82, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(82, null, e);
			}
		}
		try {
			return (Long) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static void site$82(Object target, char[] array, long offset) {
		Linkage$ l = Linkage$.cells.get(83);
		if (l == null) {
			try {
				l = Linkage$.keep(83, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(83, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(target, array, offset);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static void site$83(Object key, Object value) {
		Linkage$ l = Linkage$.cells.get(84);
		if (l == null) {
			try {
				l = Linkage$.keep(84, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(84, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(key, value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}
}
