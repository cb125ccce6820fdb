/*
 * Runs a stop step for an update: it takes a script string, either waits through a countdown or
 * launches the script through a process call picked by operating system. The public method gets
 * the script from c.b, rejects a blank one, and then either runs prepare, the countdown and
 * finish, or logs a lookup and hands the script to the private launcher. The launcher makes a set
 * number of pause calls before it launches. Every library call goes through a small static helper.
 * On first use the helper links a call site through the bE bootstrap and stores it in the shared
 * Linkage cell array, so later calls reuse that one target.
 */
package es.zensavia.transport.updater.c;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.updater.g;
import es.zensavia.transport.updater.i;
import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.util.c;
import es.zensavia.transport.updater.util.Utils;

/**
 * @see g
 * 
 */
public class q implements g {
	private static final Logger log = LoggerFactory.getLogger(q.class);
	/**
	 * Number of pause passes the launcher makes before it runs the script. It is static and not
	 * final, so a change affects every instance.
	 */
	private static long attempts = 10;

	/**
	 * @see g#a(a)
	 */
	@Override
	public final boolean a(final a datos) {
		// Any IOException from the steps below is wrapped in i together with this instance, so
		// callers see that single type for I/O failures.
		try {
			final String stopScript = c.b(datos);
			// A null, empty or whitespace-only script stops the run here, and the message is built
			// around the blank value.
			if (StringUtils.isBlank(stopScript)) {
				throw new i(this, toText(appendText(append(new StringBuilder(g$j.b("")), stopScript), g$j.b(""))));
			}
			// This call comes before the branch, so it happens on both the countdown path and the
			// launch path.
			datos.d(true);
			// When m() is true the script is never launched: the method returns true after
			// prepare, the countdown of e() and finish, in that order.
			if (datos.m()) {
				prepare();
				Utils.countdown(datos.e());
				finish();
				return true;
			}
			// This lookup is only logged. Any exception from it is logged at debug level and
			// swallowed, so it never blocks the launch below.
			try {
				log.debug(g$j.b(""));
				final String resourceAsFile = c.c(datos);
				log.debug(g$j.b(""), resourceAsFile);
			} catch (final Exception e) {
				log.debug(g$j.b(""), e);
			}

			return a(stopScript);
		} catch (final IOException e) {
			throw new i(this, e);
		}
	}

	/**
	 * Returns false only when a pause is interrupted. Otherwise it launches the script and returns
	 * true, or wraps an IOException in i.
	 */
	private boolean a(final String stopScript) {
		try {
			// With attempts at 10 this makes ten pause(1000L) calls and logs the loop index, 0
			// through 9, after each one.
			for (int i = 0; i < attempts; i++) {
				pause(1000L);
				log.debug(i$f.W(""), boxed(i));
			}
		} catch (final InterruptedException e) {
			// An interrupt ends the wait at once, and the script is never launched.
			log.error(i$f.W(""), e);
			return false;
		}

		try {
			log.debug(i$f.W(""), stopScript);
			// launch command
			if (SystemUtils.IS_OS_WINDOWS) {
				// Windows and Linux each use their own pattern, format helper and exec helper, and
				// so separate call sites.
				final String command = format(i$f.W(""), new Object[] { stopScript });
				exec(runtime(), command);
			} else if (SystemUtils.IS_OS_LINUX) {
				final String command = format2(i$f.W(""), new Object[] { stopScript });
				exec2(runtime2(), command);
			}
			// Also reached when the system is neither Windows nor Linux, and then nothing was
			// launched. The Process from exec is not kept or waited on, so true means the launch
			// was requested, not that the script finished.
			return true;
		} catch (final IOException e) {
			throw new i(this, e);
		}
	}

	/**
	 * Bootstrap for the call sites below: decodes the owner class, member name
	 * and descriptor from the info argument using the key held in the name
	 * argument.
	 */
	private static Object bE(final Object lookup, final Object name, final Object type, final Object info) {
		MethodHandle handle;
		try {
			// Four state words mixed by the rounds below. They carry over between blocks, so each
			// eight-character block uses a stream built on all the earlier ones.
			int c0 = 0;
			int c1 = 0;
			int c2 = 0;
			int c3 = 0;
			final int[] key = new int[4];

			char[] keyChars;
			try {
				// name may arrive as a char array or a String. A failed cast falls back to the
				// String form, and the same holds for info below.
				keyChars = (char[]) name;
			} catch (final Exception notChars) {
				keyChars = ((String) name).toCharArray();
			}

			// Characters are packed in pairs with the odd index in the high 16 bits: chars 0x0001
			// and 0x0002 at positions 0 and 1 give 0x00020001. A key shorter than eight characters
			// fails here and ends in BootstrapMethodError.
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];

			char[] chars;
			try {
				chars = (char[]) info;
			} catch (final Exception notChars) {
				chars = ((String) info).toCharArray();
			}

			// info is decoded in place in this array.
			final int length = chars.length;
			for (int i = 0; i < length; i++) {
				// refresh the key stream every eight characters
				if (i % 8 == 0) {
					// Before characters 0, 8, 16 and so on, 48 rounds run, cycling through key
					// words 0 to 3 with the round number added.
					for (int round = 0; round <= 47; round++) {
						c1 += c0 + (c0 << 6 ^ c0 >> 8) + (key[round % 4] + round);
						c0 += c1 + (c1 << 6 ^ c1 >> 8) + (key[round % 4] + round);
						c3 += c2 + (c2 << 6 ^ c2 >> 8) + (key[round % 4] + round);
						c2 += c3 + (c3 << 6 ^ c3 >> 8) + (key[round % 4] + round);
					}
				}
				// Even positions use the high 16 bits of c0 or c2, and odd positions use the low
				// 16 bits of c1 or c3 because the char cast drops the rest. Positions 4 to 7
				// repeat the pattern of 0 to 3.
				switch (i % 8) {
					case 0:
						chars[i] = (char) (c0 >> 16 ^ chars[i]);
						break;
					case 1:
						chars[i] = (char) (c1 ^ chars[i]);
						break;
					case 2:
						chars[i] = (char) (c2 >> 16 ^ chars[i]);
						break;
					case 3:
						chars[i] = (char) (c3 ^ chars[i]);
						break;
					case 4:
						chars[i] = (char) (c0 >> 16 ^ chars[i]);
						break;
					case 5:
						chars[i] = (char) (c1 ^ chars[i]);
						break;
					case 6:
						chars[i] = (char) (c2 >> 16 ^ chars[i]);
						break;
					case 7:
						chars[i] = (char) (c3 ^ chars[i]);
						break;
					default:
						break;
				}
			}

			// decoded layout: kind, owner length, owner, name length, name, descriptor
			final Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
			final MethodHandle found;
			switch (chars[0]) {
				case '\u00b8':
					found = ((MethodHandles.Lookup) lookup).findStatic(owner,
							new String(chars, chars[1] + 3, chars[chars[1] + 2]),
							MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
									chars.length - (chars[1] + chars[chars[1] + 2] + 3)), q.class.getClassLoader()));
					break;
				default:
					found = ((MethodHandles.Lookup) lookup).findVirtual(owner,
							new String(chars, chars[1] + 3, chars[chars[1] + 2]),
							MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
									chars.length - (chars[1] + chars[chars[1] + 2] + 3)), q.class.getClassLoader()));
					break;
			}
			// Adapting to the requested type lets the helper's invokeExact match the site exactly.
			handle = found.asType((MethodType) type);
		} catch (final Exception failure) {
			// Any failure in decoding, indexing, class loading or lookup becomes a
			// BootstrapMethodError with no cause.
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite keeps its target fixed once linked.
		return new ConstantCallSite(handle);
	}

	private static final String toText(final Object arg0) {
		// Every helper below follows this pattern: read its own cell, link on first use, then
		// invokeExact with the exact types of the helper's signature.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", toStringType(), ""),
						null);
			} catch (final LinkageError error) {
				// A LinkageError is stored in the cell as well, so later calls rethrow that same
				// error instead of linking again.
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable thrown) {
			// Any Throwable from the target, checked or not, leaves through Linkage.pass
			// unwrapped.
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodHandle bootstrap() {
		// Caches the handle for bE in cell 1. Its type must match bootstrapType: four Object
		// parameters and an Object result.
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(q.class, "", bootstrapType()), null);
			} catch (final ReflectiveOperationException e) {
				// A reflective failure is turned into the matching LinkageError subtype, because a
				// cell stores only errors of that kind.
				linked = Linkage.keep(1, null, Linkage.failure(e));
			} catch (final LinkageError e) {
				linked = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static final MethodType bootstrapType() {
		return MethodType
				.methodType(Object.class,
						new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
	}

	private static final MethodType toStringType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class });
	}

	/**
	 * appendText and append share appendType but keep separate cells, 2 and 3, so each links its
	 * own site.
	 */
	private static final StringBuilder appendText(final Object arg0, final Object arg1) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodType appendType() {
		return MethodType.methodType(StringBuilder.class,
				new Class<?>[] { Object.class, Object.class });
	}

	private static final StringBuilder append(final Object arg0, final Object arg1) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final void prepare() {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", voidType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact();
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodType voidType() {
		return MethodType.methodType(void.class, new Class<?>[] {});
	}

	private static final void finish() {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", voidType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact();
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Declared to throw InterruptedException so the launcher can catch it, since pass lets that
	 * checked exception escape from the target unwrapped.
	 */
	private static final void pause(final long arg0) throws InterruptedException {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", longVoidType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodType longVoidType() {
		return MethodType.methodType(void.class, new Class<?>[] { long.class });
	}

	private static final Integer boxed(final int arg0) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", intIntegerType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodType intIntegerType() {
		return MethodType.methodType(Integer.class, new Class<?>[] { int.class });
	}

	private static final String format(final Object arg0, final Object[] arg1) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringArrayType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodType stringArrayType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class, Object[].class });
	}

	/**
	 * exec and exec2 share processType but keep separate cells, 9 and 12.
	 */
	private static final Process exec(final Object arg0, final Object arg1) throws IOException {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", processType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			return (Process) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodType processType() {
		return MethodType.methodType(Process.class,
				new Class<?>[] { Object.class, Object.class });
	}

	private static final Runtime runtime() {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", runtimeType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final MethodType runtimeType() {
		return MethodType.methodType(Runtime.class, new Class<?>[] {});
	}

	private static final String format2(final Object arg0, final Object[] arg1) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", stringArrayType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final Process exec2(final Object arg0, final Object arg1) throws IOException {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", processType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		try {
			return (Process) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final Runtime runtime2() {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", runtimeType(), ""),
						null);
			} catch (final LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Lazily linked call sites, one cell per site.
	 */
	private static final class Linkage {

		/**
		 * Fourteen cells, indexes 0 to 13, one for each helper in this class. Cell 1 holds the
		 * bootstrap handle and not a call site.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(14);
		final Object value;
		final LinkageError error;

		Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static final Linkage keep(final int index, final Object value, final LinkageError error) {
			// compareAndSet keeps only the first Linkage stored at an index. If two threads link
			// at once, both return the winner, so every caller sees the same site or error.
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		final Object get() {
			if (this.error != null) {
				// A stored error is rethrown on each use, never replaced.
				throw this.error;
			}
			return this.value;
		}

		/**
		 * Runs the bootstrap with lookup, name, type and info. The result is accepted only if it
		 * is a CallSite whose target type equals args[2], the requested type. Errors pass through,
		 * and any other throwable becomes a BootstrapMethodError.
		 */
		final static Object site(final MethodHandle target, final Object... args) {
			try {
				final Object site = target.invokeWithArguments(args);
				if (!(site instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) site).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static final Object constant(final MethodHandle target, final Object... args) {
			try {
				if (target.type().parameterCount() < 2
						|| target.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2])
						.invoke(target.invokeWithArguments(args));
			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * A LinkageError cause is returned as it is. Otherwise IllegalAccessException gives
		 * IllegalAccessError, NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException
		 * gives NoSuchFieldError, and anything else gives IncompatibleClassChangeError. The cause
		 * is then set to the exception's own cause, or to the exception when it has none.
		 */
		static final LinkageError failure(final ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				error = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(e.getMessage());
			}
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}

		/**
		 * The cast to T is erased, so the original Throwable is thrown as it is, checked or not.
		 * The RuntimeException return type only lets callers write throw in front of the call.
		 */
		@SuppressWarnings("unchecked")
		static final <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
			throw (T) t;
		}
	}

}
