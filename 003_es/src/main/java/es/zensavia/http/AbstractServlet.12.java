package es.zensavia.http;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import javax.servlet.http.HttpServlet;

public abstract class AbstractServlet extends HttpServlet {

	// Each site$N links its call site on first use and caches the site, or the linkage
	// failure, in Linkage$.cells under N + 1.
	private static StringBuilder site$186(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(187);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(187,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(187, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static StringBuilder site$187(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(188);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(188,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(188, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$188(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(189);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(189,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(189, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static StringBuilder site$189(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(190);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(190,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(190, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static StringBuilder site$190(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(191);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(191,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(191, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$191(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(192);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(192,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(192, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$192(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(193);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(193,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(193, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static StringBuilder site$193(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(194);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(194,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(194, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static StringBuilder site$194(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(195);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(195,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(195, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$195(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(196);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(196,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(196, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$196(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(197);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(197,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(197, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static StringBuilder site$197(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(198);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(198,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(198, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static StringBuilder site$198(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(199);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(199,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(199, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$199(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(200);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(200,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(200, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	private static String site$200(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(201);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(201,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(201, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

}
