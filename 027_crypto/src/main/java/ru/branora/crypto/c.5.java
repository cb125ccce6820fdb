package ru.branora.crypto;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public class c {

	private b c;

	private static MethodType type$2() {
		Class<?>[] _p = {Object.class, Object.class};
		return MethodType.methodType(Boolean.TYPE, _p);
	}

	// Each site$N links its call site lazily on first use and caches it (or the linkage error) by slot.
	private static String site$3(Object value) {
		Linkage$ _link = Linkage$.cells.get(4);
		if (_link == null) {
			try {
				_link = Linkage$.keep(4, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(4, null, _d);
			}
		}
		try {
			return (String) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$3() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(String.class, _p);
	}

	private static String site$4(Object value) {
		Linkage$ _link = Linkage$.cells.get(5);
		if (_link == null) {
			try {
				_link = Linkage$.keep(5, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(5, null, _d);
			}
		}
		try {
			return (String) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static c site$5() {
		Linkage$ _link = Linkage$.cells.get(6);
		if (_link == null) {
			try {
				_link = Linkage$.keep(6, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(6, null, _d);
			}
		}
		try {
			return (c) ((CallSite) _link.get()).getTarget().invokeExact();
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$4() {
		Class<?>[] _p = {};
		return MethodType.methodType(c.class, _p);
	}

	private static boolean site$6(Object value) {
		Linkage$ _link = Linkage$.cells.get(7);
		if (_link == null) {
			try {
				_link = Linkage$.keep(7, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(7, null, _d);
			}
		}
		try {
			return (boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$5() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Boolean.TYPE, _p);
	}

	private static c site$7() {
		Linkage$ _link = Linkage$.cells.get(8);
		if (_link == null) {
			try {
				_link = Linkage$.keep(8, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(8, null, _d);
			}
		}
		try {
			return (c) ((CallSite) _link.get()).getTarget().invokeExact();
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static Integer site$8(int value) {
		Linkage$ _link = Linkage$.cells.get(9);
		if (_link == null) {
			try {
				_link = Linkage$.keep(9, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(9, null, _d);
			}
		}
		try {
			return (Integer) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$6() {
		Class<?>[] _p = {Integer.TYPE};
		return MethodType.methodType(Integer.class, _p);
	}

	private static int site$9(Object value) {
		Linkage$ _link = Linkage$.cells.get(10);
		if (_link == null) {
			try {
				_link = Linkage$.keep(10, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(10, null, _d);
			}
		}
		try {
			return (int) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$7() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Integer.TYPE, _p);
	}

	private static boolean site$10(Object value) {
		Linkage$ _link = Linkage$.cells.get(11);
		if (_link == null) {
			try {
				_link = Linkage$.keep(11, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(11, null, _d);
			}
		}
		try {
			return (boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static Boolean site$11(Object value) {
		Linkage$ _link = Linkage$.cells.get(12);
		if (_link == null) {
			try {
				_link = Linkage$.keep(12, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(12, null, _d);
			}
		}
		try {
			return (Boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$8() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Boolean.class, _p);
	}

	private static void site$12(Object value) {
		Linkage$ _link = Linkage$.cells.get(13);
		if (_link == null) {
			try {
				_link = Linkage$.keep(13, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(13, null, _d);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$9() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Void.TYPE, _p);
	}

	private static boolean site$13(Object value) {
		Linkage$ _link = Linkage$.cells.get(14);
		if (_link == null) {
			try {
				_link = Linkage$.keep(14, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(14, null, _d);
			}
		}
		try {
			return (boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static Boolean site$14(Object value) {
		Linkage$ _link = Linkage$.cells.get(15);
		if (_link == null) {
			try {
				_link = Linkage$.keep(15, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(15, null, _d);
			}
		}
		try {
			return (Boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static void site$15(Object value) {
		Linkage$ _link = Linkage$.cells.get(16);
		if (_link == null) {
			try {
				_link = Linkage$.keep(16, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(16, null, _d);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static Object site$16(Object value) {
		Linkage$ _link = Linkage$.cells.get(17);
		if (_link == null) {
			try {
				_link = Linkage$.keep(17, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(17, null, _d);
			}
		}
		try {
			return (Object) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static MethodType type$10() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Object.class, _p);
	}

	private static Object site$17(Object value) {
		Linkage$ _link = Linkage$.cells.get(18);
		if (_link == null) {
			try {
				_link = Linkage$.keep(18, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(18, null, _d);
			}
		}
		try {
			return (Object) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static File site$18(Object value) {
		Linkage$ _link = Linkage$.cells.get(19);
		if (_link == null) {
			try {
				_link = Linkage$.keep(19, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(19, null, _d);
			}
		}
		try {
			return (File) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	private static File site$19(Object value) {
		Linkage$ _link = Linkage$.cells.get(20);
		if (_link == null) {
			try {
				_link = Linkage$.keep(20, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(20, null, _d);
			}
		}
		try {
			return (File) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}
}
