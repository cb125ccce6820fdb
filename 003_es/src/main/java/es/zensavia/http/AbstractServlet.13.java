package es.zensavia.http;
import javax.servlet.http.HttpServlet;

public abstract class AbstractServlet extends HttpServlet {

	// Each site$ method links its call site once, caches it (or the linkage error) by slot, then invokes it.
	private static java.lang.StringBuilder site$201(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(202);
		if (linked == null) {
			try { linked = Linkage$.keep(202, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(202, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.StringBuilder site$202(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(203);
		if (linked == null) {
			try { linked = Linkage$.keep(203, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(203, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.String site$203(Object builder) {
		Linkage$ linked = Linkage$.cells.get(204);
		if (linked == null) {
			try { linked = Linkage$.keep(204, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(204, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.String site$204(Object builder) {
		Linkage$ linked = Linkage$.cells.get(205);
		if (linked == null) {
			try { linked = Linkage$.keep(205, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(205, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.StringBuilder site$205(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(206);
		if (linked == null) {
			try { linked = Linkage$.keep(206, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(206, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.StringBuilder site$206(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(207);
		if (linked == null) {
			try { linked = Linkage$.keep(207, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(207, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.String site$207(Object builder) {
		Linkage$ linked = Linkage$.cells.get(208);
		if (linked == null) {
			try { linked = Linkage$.keep(208, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(208, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.String site$208(Object builder) {
		Linkage$ linked = Linkage$.cells.get(209);
		if (linked == null) {
			try { linked = Linkage$.keep(209, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(209, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.StringBuilder site$209(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(210);
		if (linked == null) {
			try { linked = Linkage$.keep(210, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(210, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.StringBuilder site$210(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(211);
		if (linked == null) {
			try { linked = Linkage$.keep(211, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(211, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.String site$211(Object builder) {
		Linkage$ linked = Linkage$.cells.get(212);
		if (linked == null) {
			try { linked = Linkage$.keep(212, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(212, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.StringBuilder site$212(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(213);
		if (linked == null) {
			try { linked = Linkage$.keep(213, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(213, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.StringBuilder site$213(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(214);
		if (linked == null) {
			try { linked = Linkage$.keep(214, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(214, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static java.lang.String site$214(Object builder) {
		Linkage$ linked = Linkage$.cells.get(215);
		if (linked == null) {
			try { linked = Linkage$.keep(215, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(215, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	private static void site$215(Object receiver, Object argument) {
		Linkage$ linked = Linkage$.cells.get(216);
		if (linked == null) {
			try { linked = Linkage$.keep(216, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$15(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(216, null, e); }
		}
		try { ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(receiver, argument); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}
}
