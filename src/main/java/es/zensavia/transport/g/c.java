/*
 * Holds a port and, once a() runs, a single b built around this object. One handler answers a
 * request line with either a default text or a probe report. The other acknowledges the client,
 * closes its socket and ends the session, then calls exit, with a delayed Reporter and direct
 * halts as fallbacks. Static helpers print a title, or the leading token of the runtime name, to a
 * stream. Each library call goes through a private wrapper that links a call site on first use and
 * caches it, or its linkage error, in a fixed Linkage cell.
 */
package es.zensavia.transport.g;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.management.RuntimeMXBean;
import java.net.Socket;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class c {

	private static final Logger LOG = LoggerFactory.getLogger(c.class);

	/**
	 * Read by Reporter as both the printed value and the halt status. It starts at 0, and since it
	 * is public and static, any code may change it before the timer fires.
	 */
	public static int a = 0;
	private int port;
	/**
	 * Stays null until a() runs; a non-null value is what makes a second a() call throw.
	 */
	private b server;

	final private es.zensavia.transport.probe.ProbeReader probe = new es.zensavia.transport.probe.ProbeReader();

	public c(int port) {
		this.port = port;
	}

	/**
	 * server is assigned before startSession. If starting throws, the field is already set, so a
	 * retry still gets IllegalStateException rather than a second b.
	 */
	public final void a() {
		if (server != null) {
			throw new IllegalStateException(b$d.X(""));
		}

		server = new b(this);
		startSession(server);
	}

	/**
	 * The report keeps its default text unless hasOverride returns true. The config name is the
	 * second token of StringUtils.split, which treats adjacent separators as one. A line with
	 * fewer than two tokens throws ArrayIndexOutOfBoundsException, and a null line gives a null
	 * array and a NullPointerException.
	 */
	final void a(String line, PrintStream out) {
		String report = b$d.X("");
		if (hasOverride()) {
			String overrideConfigName = StringUtils.split(line, b$d.X(""))[1];

			report = describe(this.probe, overrideConfigName);
		}

		printLine(out, report);
	}

	/**
	 * The reply is printed and flushed before the socket is closed, so it is written out while the
	 * connection is still open. The session is ended last, and the finally block shuts down
	 * whether or not these steps throw.
	 */
	final void a(PrintStream out, Socket client) throws IOException {
		LOG.info(b$c$1.C(""));

		beginSession(server);

		try {
			printLine2(out, b$c$1.C(""));
			flush(out);
			closeSocket(client);
			endSession(server);
		} finally {
			try {
				// The Reporter is scheduled 5000 ms ahead before exit is called. If the process is
				// still running once the delay passes, it prints c.a and halts with it.
				Timer timer = new Timer();

				LOG.debug(b$c$1.C(""), box(5000L));

				schedule(timer, new Reporter(this), 5000L);

				exit(0);
			} catch (Throwable failure) {
				// If creating the timer, logging, scheduling or exit throws, halt with status 0 is
				// tried instead. The inner finally then calls halt2 with status 0 whenever control
				// reaches it.
				halt(runtime(), 0);
			} finally {
				halt2(runtime2(), 0);
			}
		}

	}

	/**
	 * Prints only the first token of the runtime name after splitting it, then flushes so the text
	 * is written out at once.
	 */
	static void b(PrintStream out) {
		String name = runtimeMxBean().getName();
		// The split wrapper returns Object, so the cast to String[] is needed before indexing.
		String pid = ((String[]) split(name, b$d.X("")))[0];

		printLine4(out, pid);
		flush3(out);
	}


	/**
	 * Flushing right after printing makes the title appear ahead of any later output on the
	 * stream.
	 */
	static void a(PrintStream out) {
		printLine3(out, title());
		flush2(out);
	}

	/**
	 * Returns the port given to the constructor, the only place it is assigned.
	 */
	public final int b() {
		return port;
	}

	// Decodes the encrypted call-site descriptor and links the call site to the method it names
	private static Object bootstrap(Object lookup, Object key, Object type, Object descriptor) {
		char[] unusedChars = (char[]) null;
		int unusedFirst = 0;
		int unusedSecond = 0;
		Object unusedObject = null;
		int attempted = 0;
		Exception failure = null;
		// The body runs once because attempted becomes 2 before anything can throw. Any exception
		// skips the return, exits the loop and ends in a BootstrapMethodError without a cause.
		while (attempted == 0) {
			MethodHandle handle;
			try {
				attempted = 2;
				int stateA = 0;
				int stateB = 0;
				int stateC = 0;
				int stateD = 0;
				int[] keyWords = new int[4];
				int keyFallback = 0;
				Exception keyError = null;
				char[] keyChars;
				// A String key fails the array cast and is converted on the second pass, since
				// keyFallback was set before the cast.
				while (true) {
					if (keyFallback != 0) {
						Exception ignoredKeyError = keyError;
						keyChars = ((String) key).toCharArray();
						break;
					}
					try {
						keyFallback = 2;
						keyChars = (char[]) key;
					} catch (Exception castError) {
						keyError = castError;
						continue;
					}
					break;
				}
				// Four 32-bit words from key chars 0 to 7, with the higher index in the upper 16
				// bits. Fewer than eight chars throws and ends in BootstrapMethodError.
				keyWords[0] = keyChars[1] << 16 | keyChars[0];
				keyWords[1] = keyChars[3] << 16 | keyChars[2];
				keyWords[2] = keyChars[5] << 16 | keyChars[4];
				keyWords[3] = keyChars[7] << 16 | keyChars[6];
				int descriptorFallback = 0;
				Exception descriptorError = null;
				char[] chars;
				while (true) {
					if (descriptorFallback != 0) {
						Exception ignoredDescriptorError = descriptorError;
						chars = ((String) descriptor).toCharArray();
						break;
					}
					try {
						descriptorFallback += 2;
						chars = (char[]) descriptor;
					} catch (Exception castError) {
						descriptorError = castError;
						continue;
					}
					break;
				}
				int length = chars.length;
				// One keystream drives the decoding: 48 mixing rounds before each 8-char block,
				// then each char is XORed with a 16-bit slice of one state word chosen by its
				// position in the block.
				for (int index = 0; index < length; index++) {
					if (index % 8 == 0) {
						for (int round = 0; round <= 47; round++) {
							stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
							stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
							stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
							stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
						}
					}
					switch (index % 8) {
						case 0:
							chars[index] = (char) (stateA >> 16 ^ chars[index]);
							break;
						case 1:
							chars[index] = (char) (stateB ^ chars[index]);
							break;
						case 2:
							chars[index] = (char) (stateC >> 16 ^ chars[index]);
							break;
						case 3:
							chars[index] = (char) (stateD ^ chars[index]);
							break;
						case 4:
							chars[index] = (char) (stateA >> 16 ^ chars[index]);
							break;
						case 5:
							chars[index] = (char) (stateB ^ chars[index]);
							break;
						case 6:
							chars[index] = (char) (stateC >> 16 ^ chars[index]);
							break;
						case 7:
							chars[index] = (char) (stateD ^ chars[index]);
							break;
						default:
							break;
					}
				}
				// chars[1] gives the owner name length n, and chars[n+2] gives the method name
				// length m. The descriptor runs from n+m+3 to the end, so n = 4 and m = 2 put it
				// at index 9.
				Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
				MethodHandle resolved;
				// The first case resolves a static method, and every other tag a virtual one.
				switch (chars[0]) {
					case '\u00b8':
						resolved = ((MethodHandles.Lookup) lookup)
								.findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
								MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), c.class.getClassLoader()));
						break;
					default:
						resolved = ((MethodHandles.Lookup) lookup)
								.findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
								MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
								chars.length - (chars[1] + chars[chars[1] + 2] + 3)), c.class.getClassLoader()));
						break;
				}
				// The handle is adapted to the requested call-site type, and an incompatible type
				// throws here.
				handle = resolved.asType((MethodType) type);
			} catch (Exception error) {
				failure = error;
				continue;
			}
			// A ConstantCallSite never changes its target, so a cached site stays bound to this
			// method.
			return new ConstantCallSite(handle);
		}
		Exception lastFailure = failure;
		throw new BootstrapMethodError();
	}

	/**
	 * Cell 0 uses signature1, one Object and no result. beginSession, flush, closeSocket,
	 * endSession, flush2 and flush3 share that signature but keep their own cells, so each links
	 * its own target.
	 */
	private static void startSession(Object target) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 1 caches the handle to bootstrap, looked up in this class with signature0. Each wrapper
	 * calls it when its own cell is still empty.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", signature0()), null);
			} catch (ReflectiveOperationException error) {
				// A reflective exception is mapped to the matching LinkageError so it can be
				// cached and rethrown like any other link failure.
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}

		return (MethodHandle) linked.get();
	}

	private static MethodType signature0() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType signature1() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Void.TYPE, parameters);
	}

	/**
	 * Cell 2 takes no arguments. The (boolean) cast matches the primitive boolean return of
	 * signature2, which invokeExact requires.
	 */
	private static boolean hasOverride() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}

		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature2() {
		Class<?>[] parameters = {};
		return MethodType.methodType(Boolean.TYPE, parameters);
	}

	/**
	 * Cell 3 takes the probe and the config name and returns the report text.
	 */
	private static String describe(Object target, Object argument) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}

		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, argument);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature3() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * printLine, printLine2, printLine3 and printLine4 use cells 4, 6, 24 and 27 with the same
	 * two-Object void signature, linked separately.
	 */
	private static void printLine(Object stream, Object text) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(stream, text);
		} catch (Throwable thrown) {
			// pass rethrows the original Throwable unchanged, checked ones included.
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature4() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(Void.TYPE, parameters);
	}

	private static void beginSession(Object target) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void printLine2(Object stream, Object text) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(stream, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void flush(Object stream) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(stream);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void closeSocket(Object socket) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(socket);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void endSession(Object target) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(target);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 10 turns the primitive long into a Long so the logger receives an object argument.
	 */
	private static Long box(long value) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}

		try {
			return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature5() {
		Class<?>[] parameters = {Long.TYPE};
		return MethodType.methodType(Long.class, parameters);
	}

	/**
	 * Cell 11: timer and task travel as Object, while the delay stays a primitive long to match
	 * signature6 exactly.
	 */
	private static void schedule(Object timer, Object task, long delay) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(timer, task, delay);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature6() {
		Class<?>[] parameters = {Object.class, Object.class, Long.TYPE};
		return MethodType.methodType(Void.TYPE, parameters);
	}

	/**
	 * Cell 12 takes only the int status and returns nothing.
	 */
	private static void exit(int status) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(status);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature7() {
		Class<?>[] parameters = {Integer.TYPE};
		return MethodType.methodType(Void.TYPE, parameters);
	}

	/**
	 * halt and halt2 share signature8 but use cells 13 and 15. runtime and runtime2 likewise share
	 * signature9 in cells 14 and 16, so the fallback path and the finally path each link their own
	 * sites.
	 */
	private static void halt(Object runtime, int status) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature8(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(runtime, status);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature8() {
		Class<?>[] parameters = {Object.class, Integer.TYPE};
		return MethodType.methodType(Void.TYPE, parameters);
	}

	private static Runtime runtime() {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature9(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}

		try {
			return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature9() {
		Class<?>[] parameters = {};
		return MethodType.methodType(Runtime.class, parameters);
	}

	private static void halt2(Object runtime, int status) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature8(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(runtime, status);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Runtime runtime2() {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature9(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}

		try {
			return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void printLine3(Object stream, Object text) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(stream, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String title() {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature10(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}

		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature10() {
		Class<?>[] parameters = {};
		return MethodType.methodType(String.class, parameters);
	}

	private static void flush2(Object stream) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(stream);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void printLine4(Object stream, Object text) {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(stream, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 28 takes the text and separator; the caller casts the Object result to String[].
	 */
	private static Object split(Object text, Object separator) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature11(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}

		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(text, separator);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature11() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Cell 29 takes no arguments and returns the RuntimeMXBean whose name b(PrintStream) splits.
	 */
	private static RuntimeMXBean runtimeMxBean() {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature12(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}

		try {
			return (RuntimeMXBean) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType signature12() {
		Class<?>[] parameters = {};
		return MethodType.methodType(RuntimeMXBean.class, parameters);
	}

	private static void flush3(Object stream) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}

		try {
			((CallSite) linked.get()).getTarget().invokeExact(stream);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Holds the linking outcome per cell: the site or handle on success, or the LinkageError that
	 * was raised while linking.
	 */
	private static final class Linkage {
		/**
		 * 31 cells, indexes 0 to 30, which is the highest index any wrapper here reads.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(31);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * Only the first entry stored in a cell is kept. Losing racers return the winner's entry,
		 * so every caller sees one outcome.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * A stored error is thrown again on each call instead of linking anew.
		 */
		Object get() {
			if (this.error != null) {
				throw this.error;
			} else {
				return this.value;
			}
		}

		/**
		 * The bootstrap result must be a CallSite whose target type equals arguments[2], the
		 * requested type. Other results throw, and the last catch wraps them in
		 * BootstrapMethodError, while Errors propagate as they are.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				} else if (!((CallSite) made).getTarget().type()
						.equals(arguments[2])) {
					throw new WrongMethodTypeException();
				} else {
					return made;
				}
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Accepts only a bootstrap taking at least two parameters with a Lookup first. Its result
		 * goes through an identity handle on the class in arguments[2], which casts or unboxes it
		 * to that type.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() >= 2
						&& bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
					Object made = bootstrap.invokeWithArguments(arguments);
					return MethodHandles.identity((Class<?>) arguments[2])
							.invoke(made);
				} else {
					throw new BootstrapMethodError();
				}
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * A cause that is already a LinkageError is returned directly. Otherwise the exception
		 * type picks the error, defaulting to IncompatibleClassChangeError, and the cause is kept,
		 * or the exception itself when it has none.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			} else {
				LinkageError error = new IncompatibleClassChangeError(thrown
						.getMessage());
				if (thrown instanceof IllegalAccessException) {
					error = new IllegalAccessError(thrown.getMessage());
				}

				if (thrown instanceof NoSuchMethodException) {
					error = new NoSuchMethodError(thrown.getMessage());
				}

				if (thrown instanceof NoSuchFieldException) {
					error = new NoSuchFieldError(thrown.getMessage());
				}

				error.initCause(thrown.getCause() == null ? thrown
						: thrown.getCause());
				return error;
			}
		}

		/**
		 * T is inferred as an unchecked type at each call, so checked exceptions leave without a
		 * throws clause. The RuntimeException return type only lets callers write throw pass(...).
		 */
		static <T extends Throwable> RuntimeException pass(Throwable thrown)
				throws T {
			throw (T) thrown;
		}
	}
}
