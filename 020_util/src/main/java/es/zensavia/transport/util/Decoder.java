/*
 * Decodes a string by routing each step through call sites that are linked lazily at run time
 * instead of through direct calls. decode passes its input and key through four such sites. Each
 * invokeSite method looks up its cell in the shared Linkage array, links the site once through
 * bootstrap, and then invokes the site's constant target with exact types. bootstrap unmasks its
 * data argument with a keystream derived from an eight-char key, then reads an opcode, class name,
 * method name and descriptor from the result. Links and linkage failures are both cached per cell,
 * so later calls reuse the first outcome.
 */
package es.zensavia.transport.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Decoder {
	private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);

	/**
	 * Takes the first two elements of the array returned by site 0: one is the encoded text, the
	 * other goes to site 1, which turns it into an int. Site 3 then receives that int together
	 * with the encoded text and the key. A result from site 0 that is not a String[] throws
	 * ClassCastException, and one with fewer than two elements throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String decode(String value, String key) {
		String[] params = (String[]) invokeSite0(value, a$a.C(""));
		String encodedValue = params[0];
		int countToRemove = invokeSite1(params[1]);

		LOGGER.debug(
			a$a.C(""),
			encodedValue, invokeSite2(countToRemove), key);

		boolean flag = e.a_3;
		String decodedValue = invokeSite3(encodedValue, countToRemove, key);

		LOGGER.debug(a$a.C(""), decodedValue);

		return decodedValue;
	}

	/**
	 * Bootstrap for the call sites of this class: decodes {@code data} with {@code key}
	 * into an opcode, a class name, a method name and a method descriptor, and links
	 * the resulting method handle adapted to {@code callType}.
	 */
	private static Object bootstrap(Object lookup, Object key, Object callType, Object data) {
		MethodHandle mh;
		try {
			int i = 0;
			// stage 0: packing the key chars into four ints
			int u = 0, v = 0, s = 0, qu = 0, qv = 0, keyRounds = 4, rounds = 48;
			// The key needs at least eight chars. A shorter one throws
			// ArrayIndexOutOfBoundsException, which the catch below turns into a
			// BootstrapMethodError.
			char[] keyChars = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();
			// Each int holds two chars, with the even-indexed char in the low half: chars 0x41 and
			// 0x42 give 0x00420041.
			int[] k = {
				((int) keyChars[0]) | keyChars[1] << 16,
				((int) keyChars[2]) | keyChars[3] << 16,
				((int) keyChars[4]) | keyChars[5] << 16,
				((int) keyChars[6]) | keyChars[7] << 16,
			};
			char[] result = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
			// stage 1: decoding the char array
			for (int len = result.length; i < len; i++) {
				// The four state words carry over between blocks, so every 8-char block gets a
				// fresh mask from 48 more rounds. The rounds cycle through the four key ints and
				// add the round number to each.
				if (i % 8 == 0) {
					for (s = 0; s <= rounds - 1; s++) {
						v += u + ((u << 6) ^ (u >> 8)) + (k[s % keyRounds] + s);
						u += v + ((v << 6) ^ (v >> 8)) + (k[s % keyRounds] + s);
						qv += qu + ((qu << 6) ^ (qu >> 8)) + (k[s % keyRounds] + s);
						qu += qv + ((qv << 6) ^ (qv >> 8)) + (k[s % keyRounds] + s);
					}
				}
				// The position in the block picks the mask. Positions 0 and 4 take the high half
				// of u, 2 and 6 the high half of qu, 1 and 5 the low half of v, and 3 and 7 the
				// low half of qv, since the char cast keeps only the low 16 bits. Positions 0 and
				// 4 therefore share one mask within a block.
				result[i] = (char) (((i % 8) % 2 == 0) ? ((i % 8) % 4 > 1 ? (qu >> 16) : (u >> 16)) ^ result[i] : ((i % 8) % 4 > 1 ? qv : v) ^ result[i]);
			}
			// stage 2: resolving the class, method name and method descriptor
			Class<?> type = Class.forName(new String(result, 2, result[1]));
			// The decoded layout is: opcode, class-name length L, L class-name chars, method-name
			// length, name, then the descriptor up to the end. With L = 5 the name length sits at
			// index 7 and the name starts at 8; a name of length 3 puts the descriptor at 11.
			int nameStartPos = result[1] + 3;
			int descriptorStartPos = nameStartPos + result[nameStartPos - 1];
			// Only 0xb8 selects a static lookup. Any other opcode is resolved as a virtual method,
			// whose handle takes the receiver as an extra leading parameter.
			switch (result[0]) {
				case 0xb8 : // invokestatic
					mh = ((MethodHandles.Lookup) lookup).findStatic(
						type,
						new String(result, nameStartPos, result[nameStartPos - 1]),
						MethodType.fromMethodDescriptorString(
							new String(result, descriptorStartPos, result.length - descriptorStartPos),
							Decoder.class.getClassLoader()));
					break;
				default : // otherwise invokevirtual
					mh = ((MethodHandles.Lookup) lookup).findVirtual(
							type,
							new String(result, nameStartPos, result[nameStartPos - 1]),
							MethodType.fromMethodDescriptorString(
									new String(result, descriptorStartPos, result.length - descriptorStartPos),
									Decoder.class.getClassLoader()));
				break;
			}
			// Adapts the handle to the call site's exact type so that invokeExact in the
			// invokeSite methods matches. A type that cannot be converted throws here and ends up
			// as a BootstrapMethodError with no cause attached.
			mh = mh.asType((MethodType) callType);
		} catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		// return the call site
		return new ConstantCallSite(mh);
	}

	// Each invokeSite method links its call site through the bootstrap on first use and invokes its target.
	private static Object invokeSite0(Object p0, Object p1) {
		// Cell 0 caches this site, while cell 1 is reserved for the bootstrap handle. A failed
		// link is cached too, so every later call rethrows the same LinkageError from get.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", site0Type(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			// The cast to Object makes the call's symbolic type match site0Type exactly, which
			// invokeExact requires.
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			// pass rethrows the original throwable unchanged, checked or not, rather than wrapping
			// it.
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				// Looks up the static method whose four Object parameters match bootstrapType.
				// Reflective failures are converted to the matching LinkageError before they are
				// cached.
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Decoder.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType site0Type() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static int invokeSite1(Object p0) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", site1Type(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			// The int cast here and the Integer cast in site 2 likewise match the return types of
			// site1Type and site2Type.
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType site1Type() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(int.class, parameters);
	}

	private static Integer invokeSite2(int p0) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", site2Type(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType site2Type() {
		Class<?>[] parameters = {int.class};
		return MethodType.methodType(Integer.class, parameters);
	}

	private static String invokeSite3(Object p0, int p1, Object p2) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", site3Type(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType site3Type() {
		Class<?>[] parameters = {Object.class, int.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	// Holds the linked value or the linkage failure of each cell.
	private static final class Linkage {
		/**
		 * Holds one slot per cell id from 0 to 4; an empty slot means the cell is not linked yet.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(5);
		final Object value;
		final LinkageError error;
		Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
		/**
		 * compareAndSet lets only the first stored result win when threads race. The loser gets
		 * the winner back from cells.get, so all callers share one outcome.
		 */
		static Linkage keep(int id, Object value, LinkageError error) { cells.compareAndSet(id, null, new Linkage(value, error)); return cells.get(id); }
		Object get() {
			if (error != null) {throw error;}
			return value;
		}
		static Object site(java.lang.invoke.MethodHandle bsm, Object... args) {
			try {
				// args are lookup, name, type and data, passed by position to the bootstrap, so
				// the name arrives as its key.
				Object cs = bsm.invokeWithArguments(args);

				if (!(cs instanceof java.lang.invoke.CallSite)) {
					throw new ClassCastException();
				}

				// Requires the returned site's target type to equal the requested type in args[2]
				// exactly.
				if (!((java.lang.invoke.CallSite) cs).getTarget().type().equals(args[2])) {
					throw new java.lang.invoke.WrongMethodTypeException();
				}

				return cs;
			} catch (Error E) { throw E; } catch (Throwable T) {
				 throw new java.lang.BootstrapMethodError(T);
			}
		}

		static Object constant(java.lang.invoke.MethodHandle bsm, Object... args) {
			try {
				if (bsm.type().parameterCount() < 2
				|| bsm.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) { throw new BootstrapMethodError(); }
				  return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
				} catch (java.lang.Error E) { throw E; } catch (java.lang.Throwable T) { throw new
				java.lang.BootstrapMethodError(T);
			}
		}

		static LinkageError failure(ReflectiveOperationException E) {
    			// A LinkageError cause is returned as is. Otherwise the default
    			// IncompatibleClassChangeError is replaced by the specific error for a missing
    			// access, method or field. The cause chain keeps the given cause, or the exception
    			// itself when there is none.
    			if (E.getCause() instanceof LinkageError)
        			return (LinkageError) E.getCause();
    			LinkageError linkageErr = new java.lang.IncompatibleClassChangeError(E.getMessage());
    			if (E instanceof IllegalAccessException)
        			linkageErr = new IllegalAccessError(E.getMessage());
    			if (E instanceof NoSuchMethodException)
        			linkageErr = new NoSuchMethodError(E.getMessage());
    			if (E instanceof NoSuchFieldException)
        			linkageErr = new NoSuchFieldError(E.getMessage());
    			linkageErr.initCause(E.getCause() == null ? E : E.getCause());
    			return linkageErr;
		}

		/**
		 * The generic throws clause lets a checked Throwable escape without being declared. The
		 * return type exists only so that callers can write throw Linkage.pass(...).
		 */
		static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T { throw (T) throwable; }
	}
}
