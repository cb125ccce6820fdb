/*
 * Copies a fixed set of property values from one properties file into another and then starts
 * further code, retrying once with no arguments when the launch fails with error code 8. Apart
 * from the property copy, most work goes through the callN helpers. Each helper links a CallSite
 * on first use and stores it, or the linkage error, in a shared AtomicReferenceArray cell. It then
 * invokes the target with invokeExact. Linking calls a static bootstrap method of this class,
 * which decodes an owner class, method name and descriptor from a char sequence with a key and
 * returns a ConstantCallSite.
 */
package es.zensavia.transport.updater.installer.app;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.a.d_2;

/**
 * <p>
 * Copies the known settings into the current configuration and launches the
 * application.
 * </p>
 */
public class i {

	private static final Logger LOG = LoggerFactory.getLogger(i.class);

	/**
	 * The eight keys are resolved once, when the class is initialized. Only these names are
	 * carried from the old file to the new one, in array order, and anything else in the old file
	 * is ignored.
	 */
	private static final String[] KEYS = new String[] { f$f.W(""), f$f.W(""),
			f$f.W(""), f$f.W(""), f$f.W(""), f$f.W(""), f$f.W(""),
			f$f.W("") };

	/**
	 * <p>
	 * Whether the launch was already retried.
	 * </p>
	 */
	private boolean retried = false;

	/**
	 * <p>
	 * Launches the application, retrying once without arguments on error
	 * code 8.
	 * </p>
	 * 
	 * @param args
	 *            the arguments of the java call.
	 */
	public final void a(String... args) {

		// A single try covers reading the settings, loading and saving both files, and the launch.
		// Anything thrown inside the catch blocks below, including h from the nested retry, goes
		// straight to the caller.
		try {

			// The copy runs only on the first attempt, so the retry goes straight to the launch.
			// The flag is never reset, so a later call on the same instance also skips the copy
			// and gets no retry.
			if (!this.retried) {

				// The value from call0 is the only input for both folder paths below; call2 and
				// call3 each take it and return a File.
				c settings = call0();
				call1(a$d.x(""));
				LOG.debug(a$d.x(""));
				// The old path is built as call2(settings), then a literal folder, then a literal
				// file name; nothing here checks that it exists.
				File oldDatabaseFolder = new File(
						call2(settings),
						a$d.x(""));
				File oldDatabase = new File(oldDatabaseFolder,
						a$d.x(""));
				// Loads the old file when constructed; a ConfigurationException from this lands in
				// the last catch block.
				PropertiesConfiguration old = new PropertiesConfiguration(
						oldDatabase);
				File databaseFolder = new File(call3(settings), a$d.x(""));
				File database = new File(databaseFolder,
						a$d.x(""));
				// The second file is loaded the same way and is the one written back. Its values
				// for keys outside KEYS are left as they were.
				PropertiesConfiguration actual = new PropertiesConfiguration(
						database);
				// Copy the known keys from the old configuration
				for (String key : KEYS) {
					// A key absent from old is skipped, so actual keeps its own value; a key
					// present in old overwrites actual. Example: old has k1=a, actual has k1=b and
					// k2=c, and old lacks k2, so afterwards k1=a and k2=c.
					if (old.containsKey(key)) {
						actual.setProperty(key, old.getProperty(key));
					}
				}
				// Saved once, after the loop, back to the file actual was loaded from; if the loop
				// throws, the file is not written.
				actual.save();
				// Two-argument SLF4J call: the literal is the format and call4(database), a String
				// made from the File, is its argument.
				LOG.debug(a$d.x(""),
						call4(database));

			}

			// Runs on both the first attempt and the retry, right before the launch.
			call5(a$d.x(""));
			// Gets the caller's args on the first attempt and an empty array on the retry.
			ru.branora.a.a.a.a(args);
			
		} catch (d_2 e) {

			// Only code 8 on the first attempt leads to a retry; every other code goes to the last
			// branch.
			if (e.a() == 8 && !this.retried) {
				LOG.error(a$d.x(""), e);
				LOG.info(a$d.x(""));
				// call6, call7 and call8 run in this order before the flag is set. If one of them
				// throws, retried stays false and that exception leaves a without a retry.
				call6(a$d.x(""));
				call7(a$d.x(""));
				call8();
				// Set before the recursive call so that the retry skips the copy and a second code
				// 8 takes the branch below. This bounds the recursion to one extra frame.
				this.retried = true;
				args = new String[0];
				// Recursive call
				a(args);
			} else if (e.a() == 8 && this.retried) {
		
				// A second code 8 runs two calls and then throws h with e as cause; there is no
				// further retry.
				call9(a$d.x(""));
				call10(a$d.x(""));
				
				throw new h(
						a$d.x(""), e);

			} else {
				// Read inside out: a StringBuilder seeded with a literal goes to call15 with a
				// String from call16(e.getClass()), then to call14 with a literal, then to call13
				// with e.getMessage(). call12 turns the result into a String, which call11 takes.
				// A null message is passed on as is.
				call11(call12(call13(call14(call15(new StringBuilder(
						a$d.x("")), call16(e.getClass())),
						a$d.x("")), e.getMessage())));
				// Callers therefore see h for every d_2 except code 8 on the first attempt, which
				// is retried instead.
				LOG.error(a$d.x(""), e);
				throw new h(a$d.x(""), e);

			}

		} catch (IOException | ConfigurationException e) {

			// Same chain shape as in the d_2 branch, through the helpers in cells 18 to 24; call23
			// receives the exception itself rather than its message.
			call17(call18(call19(call20(call21(new StringBuilder(
					a$d.x("")), call22(e.getClass())),
					a$d.x("")), call23(e))));
			LOG.error(a$d.x(""), e);
			// IOException and ConfigurationException from the copy or the launch all end as h,
			// with no retry.
			throw new h(a$d.x(""), e);

		}

	}

	/**
	 * <p>
	 * Launches the application without arguments.
	 * </p>
	 */
	public static void a() {

		// This static variant does no property copy and no retry, and it neither reads nor changes
		// any instance's retried flag.
		try {
			call24(a$d.x(""));
			// Always starts with an empty array, through a different entry point than the instance
			// method a.
			ru.branora.a.a.b.a(new String[0]);
			call25(a$d.x(""));

		} catch (IOException | d_2 e) {

			// Message chain as in the instance method, through the helpers in cells 27 to 33.
			call26(call27(call28(call29(call30(new StringBuilder(
					a$d.x("")), call31(e.getClass())),
					a$d.x("")), call32(e))));
			LOG.error(a$d.x(""), e);
			// A d_2 is wrapped here whatever its code.
			throw new h(a$d.x(""), e);
		}
	}

	/**
	 * <p>
	 * Bootstrap of the call sites: decodes the owner class, method name and
	 * descriptor with the given key and links them to the requested type.
	 * </p>
	 */
	private static Object Jh(Object lookup, Object key, Object type,
			Object encoded) {
		// Set only on success; every Exception from the steps below ends in BootstrapMethodError
		// instead.
		MethodHandle handle;
		try {
			// The key is given either as a char array or as a string.
			char[] keyChars;
			// When key is not a char[], the cast throws ClassCastException, which is caught, and
			// key is read as a String. A null key or one of another type then fails in the second
			// cast, and the outer catch handles it.
			try {
				keyChars = (char[]) key;
			} catch (Exception e) {
				keyChars = ((String) key).toCharArray();
			}
			// Packs the first eight chars into four 32-bit words, two chars each, with the
			// odd-index char in the high half. Example: chars 0x0001 and 0x0002 give 0x00020001. A
			// shorter key throws ArrayIndexOutOfBoundsException, and chars after the eighth are
			// ignored.
			int[] keyWords = new int[4];
			keyWords[0] = keyChars[1] << 16 | keyChars[0];
			keyWords[1] = keyChars[3] << 16 | keyChars[2];
			keyWords[2] = keyChars[5] << 16 | keyChars[4];
			keyWords[3] = keyChars[7] << 16 | keyChars[6];

			// The data is decoded in place when given as a char array.
			char[] data;
			// A String input is copied by toCharArray, so the String itself is left unchanged.
			try {
				data = (char[]) encoded;
			} catch (Exception e) {
				data = ((String) encoded).toCharArray();
			}

			// The state starts at zero on each call and carries over from block to block, so a
			// char's result depends on its position. Decoding a slice on its own would give
			// different output.
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			int length = data.length;
			for (int index = 0; index < length; index++) {
				// New key stream every 8 chars.
				if (index % 8 == 0) {
					// Before each block of eight chars, runs 48 rounds, 0 to 47. Each round adds
					// one key word chosen by round % 4, plus the round number, so each word is
					// used twelve times. Sums wrap modulo 2^32, as Java int arithmetic does.
					for (int round = 0; round <= 47; round++) {
						s1 += s0 + (s0 << 6 ^ s0 >> 8)
								+ (keyWords[round % 4] + round);
						s0 += s1 + (s1 << 6 ^ s1 >> 8)
								+ (keyWords[round % 4] + round);
						s3 += s2 + (s2 << 6 ^ s2 >> 8)
								+ (keyWords[round % 4] + round);
						s2 += s3 + (s3 << 6 ^ s3 >> 8)
								+ (keyWords[round % 4] + round);
					}
				}
				// Even positions XOR with bits 16 to 31 of s0 or s2, and odd positions with the
				// low 16 bits of s1 or s3 through the char cast. Example: index 9 gives 9 % 8 = 1,
				// so the low half of s1 is used. XOR with the same stream is its own inverse.
				switch (index % 8) {
				case 0:
					data[index] = (char) (s0 >> 16 ^ data[index]);
					break;
				case 1:
					data[index] = (char) (s1 ^ data[index]);
					break;
				case 2:
					data[index] = (char) (s2 >> 16 ^ data[index]);
					break;
				case 3:
					data[index] = (char) (s3 ^ data[index]);
					break;
				case 4:
					data[index] = (char) (s0 >> 16 ^ data[index]);
					break;
				case 5:
					data[index] = (char) (s1 ^ data[index]);
					break;
				case 6:
					data[index] = (char) (s2 >> 16 ^ data[index]);
					break;
				case 7:
					data[index] = (char) (s3 ^ data[index]);
					break;
				// Unreachable, because index is never negative and index % 8 is always 0 to 7.
				default:
					break;
				}
			}

			// Layout: kind, owner length, owner, name length, name, descriptor.
			final Class fc = Class.forName(new String(data, 2, data[1]));
			// Example: with data[1] = 5, the owner takes indices 2 to 6, the name length sits at
			// data[7] and the name starts at 8. With a name length of 3, descriptorStart = 5 + 3 +
			// 3 = 11, and the descriptor runs to the end. Each length is one char, so at most
			// 65535.
			String name = new String(data, data[1] + 3, data[data[1] + 2]);
			int descriptorStart = data[1] + data[data[1] + 2] + 3;
			MethodType methodType = MethodType.fromMethodDescriptorString(
					new String(data, descriptorStart, data.length
							- descriptorStart), i.class.getClassLoader());
			MethodHandle found;
			// Any kind value other than the one handled goes to findVirtual, which adds the
			// receiver as the handle's first parameter.
			switch (data[0]) {
			// invokestatic opcode
			case 0xb8:
				found = ((MethodHandles.Lookup) lookup).findStatic(fc, name,
						methodType);
				break;
			default:
				found = ((MethodHandles.Lookup) lookup).findVirtual(fc, name,
						methodType);
				break;
			}
			// Adapts the found handle to the call site's requested type so that the invokeExact
			// calls in the callN helpers match. Incompatible types throw WrongMethodTypeException,
			// which is caught as an Exception.
			handle = found.asType((MethodType) type);
		} catch (final Exception e) {
			// The original exception is not attached, so the error has neither a cause nor a
			// message.
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(handle);
	}

	/**
	 * <p>
	 * Try get result or remember error.
	 * </p>
	 */
	private static final class Linkage {

		/**
		 * One cell per linked item: cell 1 holds the bootstrap handle, and cells 0 and 2 to 33
		 * belong to call0 through call32, in order. A cell starts null and is filled at most once.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(
				34);

		final Object value;

		/**
		 * get checks this first, so a non-null error hides value.
		 */
		final LinkageError error;
		
		Linkage(
			Object value,
			/* <p>The source of the error, may be null</p>. */
			LinkageError error) {

			this.value = value;
			this.error = error;

		}

		/**
		 * compareAndSet writes only while the cell is still null. When threads race, the first
		 * Linkage stored wins and each caller gets that one back, even if it computed its own; a
		 * failure stored first is kept for good.
		 */
		static Linkage keep(
			/* <p>the>= 0, the identifier of the link error cell</p>. */
			int cell,
			/* <p>The result, may be null</p> */
			Object value,
			/* <p>The link error, may be null</p> */
			LinkageError error) {

			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);

		}

		/**
		 * After a failed link, every later call rethrows the same error instance without trying to
		 * link again.
		 */
		Object get() {

			if (this.error != null) {
				throw this.error;
			}
			return this.value;

		}

		/**
		 * Expects a to hold the lookup, name, type and data, with the requested MethodType at
		 * index 2. Comparing the target type here makes a mismatch fail at link time, where it is
		 * cached, instead of at each invokeExact.
		 */
		static Object site(
				MethodHandle bsc, Object... a) {

			try {
				Object f = bsc.invokeWithArguments(a);
				if (!(f instanceof CallSite))
					throw new ClassCastException();
				if (!((CallSite) f).getTarget().type()
						.equals(a[2]))
					throw new WrongMethodTypeException();
				return f;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * Requires a bootstrap with at least two parameters, the first a Lookup. Its result goes
		 * through the identity handle of class a[2], so a value of the wrong class fails with
		 * ClassCastException, rethrown as BootstrapMethodError.
		 */
		static Object constant(
				MethodHandle bcm, Object... a) {

			try {
				if (bcm.type().parameterCount() < 2
						|| bcm.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) a[2]).invoke(
						bcm.invokeWithArguments(a));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

			
		static LinkageError failure(
			ReflectiveOperationException r) {

			// An existing LinkageError cause is returned as is, with no new wrapper.
			if (r.getCause() instanceof LinkageError) {
				return (LinkageError) r.getCause();
			}
			// The default for other reflective failures, such as ClassNotFoundException; the three
			// checks below replace it for their specific types.
			LinkageError result = new IncompatibleClassChangeError(r.getMessage());
			if (r instanceof IllegalAccessException) {
				result = new IllegalAccessError(r.getMessage());
			}
			if (r instanceof NoSuchMethodException) {
				result = new NoSuchMethodError(r.getMessage());
			}
			if (r instanceof NoSuchFieldException) {
				result = new NoSuchFieldError(r.getMessage());
			}
			// Keeps the original cause if there is one, otherwise the exception itself, so the
			// lookup failure stays in the stack trace.
			result.initCause(r.getCause() == null ? r : r.getCause());
			return result;
		}
			
		/**
		 * The cast to the erased T does nothing at run time, so r is thrown unchanged, checked
		 * exceptions included. The RuntimeException return type is never produced; it only lets
		 * callers write throw Linkage.pass(...).
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable r) throws T {

			throw (T) r;

		}
	}
		

	
	/**
	 * Uses cell 0 with type1, no arguments and a c result. If the cell is empty, it links through
	 * site with the bootstrap handle and this class's lookup, caching the site or the
	 * LinkageError, and then invokes the target. Two threads may both link; keep decides which
	 * result stays.
	 */
	private static c call0(

	) {
		Linkage cell = Linkage.cells.get(0);
		if (cell == null) {
			try {
				cell = Linkage.keep(0, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(0, null, e);
			}
		}

		try {
			// The (c) cast is part of the invokeExact call shape. Without it the symbolic return
			// type would be Object and invokeExact would throw WrongMethodTypeException.
			return (c) ((CallSite) cell.get()).getTarget().invokeExact();
		} catch (final Throwable cause) {
			// Whatever the target throws is rethrown unchanged through pass.
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 1: a static method of this class with the four-Object signature from
	 * bootstrapType. After the first call the cached handle, or the cached error, is returned.
	 */
	private static MethodHandle bootstrapHandle(

	) {
		Linkage cell = Linkage.cells.get(1);
		if (cell == null) {
			try {
				cell = Linkage.keep(1, MethodHandles.lookup().findStatic(i.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				// Reflective failures are turned into the matching LinkageError before being
				// cached.
				cell = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				cell = Linkage.keep(1, null, e);
			}
		}

		return (MethodHandle) cell.get();
	}

	/**
	 * Four Object parameters returning Object, matching the four arguments each callN passes to
	 * site.
	 */
	private static MethodType bootstrapType(

	) {
		final Class<?>[] args = {
			Object.class, Object.class, Object.class, Object.class
		};
		return MethodType.methodType(Object.class, args);
	}

	/**
	 * No parameters and a c result; used only by call0.
	 */
	private static MethodType type1(

	) {
		final Class<?>[] args = {
		};
		return MethodType.methodType(c.class, args);
	}

	/**
	 * Uses cell 2 with type2; a passes it a single literal.
	 */
	private static void call1(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(2);
		if (cell == null) {
			try {
				cell = Linkage.keep(2, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(2, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * One Object parameter and a void result, shared by call1, call5, call6, call7, call9, call10,
	 * call11, call17, call24, call25 and call26.
	 */
	private static MethodType type2(

	) {
		final Class<?>[] args = {
			Object.class
		};
		return MethodType.methodType(void.class, args);
	}

	/**
	 * Uses cell 3 with type3, taking the settings object and returning the base of the old folder
	 * path.
	 */
	private static File call2(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(3);
		if (cell == null) {
			try {
				cell = Linkage.keep(3, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(3, null, e);
			}
		}

		try {
			return (File) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * One Object parameter and a File result, shared by call2 and call3.
	 */
	private static MethodType type3(

	) {
		final Class<?>[] args = {
			Object.class
		};
		return MethodType.methodType(File.class, args);
	}

	/**
	 * Uses cell 4 with type3, taking the settings object and returning the base of the new folder
	 * path.
	 */
	private static File call3(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(4);
		if (cell == null) {
			try {
				cell = Linkage.keep(4, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(4, null, e);
			}
		}

		try {
			return (File) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 5 with type4; turns the saved file into the String for the debug message.
	 */
	private static String call4(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(5);
		if (cell == null) {
			try {
				cell = Linkage.keep(5, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(5, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * One Object parameter and a String result, shared by call4, call12, call16, call18, call22,
	 * call23, call27, call31 and call32.
	 */
	private static MethodType type4(

	) {
		final Class<?>[] args = {
			Object.class
		};
		return MethodType.methodType(String.class, args);
	}

	/**
	 * Uses cell 6 with type2; runs right before the launch on both attempts.
	 */
	private static void call5(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(6);
		if (cell == null) {
			try {
				cell = Linkage.keep(6, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(6, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 7, the first of the three steps before the retry.
	 */
	private static void call6(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(7);
		if (cell == null) {
			try {
				cell = Linkage.keep(7, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(7, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 8, the second step before the retry.
	 */
	private static void call7(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(8);
		if (cell == null) {
			try {
				cell = Linkage.keep(8, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(8, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 9 with type5 and takes no argument; it is the last step before retried is set.
	 */
	private static void call8(

	) {
		Linkage cell = Linkage.cells.get(9);
		if (cell == null) {
			try {
				cell = Linkage.keep(9, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(9, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact();
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * No parameters and a void result; used only by call8.
	 */
	private static MethodType type5(

	) {
		final Class<?>[] args = {
		};
		return MethodType.methodType(void.class, args);
	}

	/**
	 * Uses cell 10; runs first when a second code 8 arrives.
	 */
	private static void call9(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(10);
		if (cell == null) {
			try {
				cell = Linkage.keep(10, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(10, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 11; runs second when a second code 8 arrives, just before h is thrown.
	 */
	private static void call10(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(11);
		if (cell == null) {
			try {
				cell = Linkage.keep(11, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(11, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 12; takes the String built in the d_2 catch block.
	 */
	private static void call11(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(12);
		if (cell == null) {
			try {
				cell = Linkage.keep(12, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(12, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 13; turns the builder from call13 into a String.
	 */
	private static String call12(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(13);
		if (cell == null) {
			try {
				cell = Linkage.keep(13, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(13, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 14 with type6; takes the builder and the exception message.
	 */
	private static StringBuilder call13(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(14);
		if (cell == null) {
			try {
				cell = Linkage.keep(14, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(14, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Two Object parameters and a StringBuilder result, shared by call13, call14, call15, call19,
	 * call20, call21, call28, call29 and call30.
	 */
	private static MethodType type6(

	) {
		final Class<?>[] args = {
			Object.class, Object.class
		};
		return MethodType.methodType(StringBuilder.class, args);
	}

	/**
	 * Uses cell 15; adds the middle literal in the d_2 chain.
	 */
	private static StringBuilder call14(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(15);
		if (cell == null) {
			try {
				cell = Linkage.keep(15, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(15, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 16; takes the seeded builder and the class-derived String.
	 */
	private static StringBuilder call15(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(16);
		if (cell == null) {
			try {
				cell = Linkage.keep(16, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(16, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 17; receives e.getClass().
	 */
	private static String call16(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(17);
		if (cell == null) {
			try {
				cell = Linkage.keep(17, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(17, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 18; takes the finished String in the IOException and ConfigurationException catch
	 * block.
	 */
	private static void call17(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(18);
		if (cell == null) {
			try {
				cell = Linkage.keep(18, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(18, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 19; turns the builder from call19 into a String.
	 */
	private static String call18(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(19);
		if (cell == null) {
			try {
				cell = Linkage.keep(19, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(19, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 20; takes the builder and the String from call23.
	 */
	private static StringBuilder call19(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(20);
		if (cell == null) {
			try {
				cell = Linkage.keep(20, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(20, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 21; adds the middle literal in the second chain.
	 */
	private static StringBuilder call20(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(21);
		if (cell == null) {
			try {
				cell = Linkage.keep(21, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(21, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 22; takes the seeded builder and the String from call22.
	 */
	private static StringBuilder call21(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(22);
		if (cell == null) {
			try {
				cell = Linkage.keep(22, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(22, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 23; receives the caught exception's class.
	 */
	private static String call22(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(23);
		if (cell == null) {
			try {
				cell = Linkage.keep(23, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(23, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 24; receives the caught exception itself.
	 */
	private static String call23(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(24);
		if (cell == null) {
			try {
				cell = Linkage.keep(24, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(24, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 25; runs before the static launch.
	 */
	private static void call24(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(25);
		if (cell == null) {
			try {
				cell = Linkage.keep(25, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(25, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 26; runs only if the static launch returns normally.
	 */
	private static void call25(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(26);
		if (cell == null) {
			try {
				cell = Linkage.keep(26, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(26, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 27; takes the finished String in the static method's catch block.
	 */
	private static void call26(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(27);
		if (cell == null) {
			try {
				cell = Linkage.keep(27, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(27, null, e);
			}
		}

		try {
			((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 28; turns the builder from call28 into a String.
	 */
	private static String call27(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(28);
		if (cell == null) {
			try {
				cell = Linkage.keep(28, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(28, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 29; takes the builder and the String from call32.
	 */
	private static StringBuilder call28(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(29);
		if (cell == null) {
			try {
				cell = Linkage.keep(29, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(29, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 30; adds the middle literal in the static chain.
	 */
	private static StringBuilder call29(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(30);
		if (cell == null) {
			try {
				cell = Linkage.keep(30, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(30, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 31; takes the seeded builder and the String from call31.
	 */
	private static StringBuilder call30(
			final Object obj,
			final Object obj1
	) {
		Linkage cell = Linkage.cells.get(31);
		if (cell == null) {
			try {
				cell = Linkage.keep(31, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(31, null, e);
			}
		}

		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(obj, obj1);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 32; receives the class of the exception caught in the static method.
	 */
	private static String call31(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(32);
		if (cell == null) {
			try {
				cell = Linkage.keep(32, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(32, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

	/**
	 * Uses cell 33, the last of the 34 cells; receives the caught exception itself.
	 */
	private static String call32(
			final Object obj
	) {
		Linkage cell = Linkage.cells.get(33);
		if (cell == null) {
			try {
				cell = Linkage.keep(33, Linkage.
						site(
								bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""
								), null);
			} catch (LinkageError e) {
				cell = Linkage.keep(33, null, e);
			}
		}

		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(obj);
		} catch (final Throwable cause) {
			throw Linkage.pass(cause);
		}
	}

}
