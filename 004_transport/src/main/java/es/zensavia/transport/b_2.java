/*
 * Validates a configuration's set of entries and builds failure messages through call sites linked
 * at run time. Method a rejects a null or empty set, then walks the entries: a match check against
 * a chosen text, a parse and validity check on b(), and, when c() is non-empty, two checks on that
 * path; the first failing entry ends the call with an IllegalArgumentException. Each private
 * helper links its own call site once through ea, caches the site or the LinkageError in a fixed
 * cell of Linkage.cells, and then invokes the site's target. ea rebuilds a class name, member name
 * and descriptor from char data by XOR with a keystream derived from an eight-char key.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.a;
import es.zensavia.transport.h.c;
import es.zensavia.transport.h.n;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class b_2 extends s {

	static {
		LoggerFactory.getLogger(b_2.class);
	}

	@Override
	public final void a(final n config) {
		// The boolean read here, with false passed alongside the key, only chooses which of two
		// strings becomes text, and text is used solely by the isMatch check in the loop.
		boolean escape = a.b().a(n$t.h(""), false);
		String text = n$t.h("");

		if (escape) {
			text = n$t.h("");
		}

		// The set is checked for null first and then for emptiness, each with its own exception,
		// so a call with no entries never reaches the loop.
		Set<c> passwords = config.j();

		if (passwords == null) {
			throw new IllegalArgumentException(n$t.h(""));
		}

		if (passwords.isEmpty()) {
			throw new IllegalArgumentException(n$t.h(""));
		}

		// Entries are checked in the set's iteration order, and the first failure throws, so later
		// entries go unchecked; the message is built from the inside out: a new StringBuilder,
		// then appendEntry with the entry, then appendText, then toText.
		for (c password : passwords) {
			if (!isMatch(text, password.a())) {
				throw new IllegalArgumentException(toText(appendText(appendEntry(new StringBuilder(n$t.h("")), password), n$t.h(""))));
			}

			String value = password.b();

			try {
				// c is inherited from s, and a ParseException from it or from isValid is rethrown
				// below as IllegalArgumentException with that cause; the IllegalArgumentException
				// thrown inside this try is not a ParseException, so it passes through the catch
				// unchanged.
				c(value);

				if (!isValid(n$t.h(""), value)) {
					throw new IllegalArgumentException(toText2(appendText2(appendEntry2(new StringBuilder(n$t.h("")), password), n$t.h(""))));
				}
			} catch (ParseException e) {
				throw new IllegalArgumentException(toText3(appendText3(appendEntry3(new StringBuilder(n$t.h("")), password), n$t.h(""))), e);
			}

			String path = password.c();

			// StringUtils.isNotEmpty is false for both null and "", so an entry without a path
			// skips both path checks.
			if (StringUtils.isNotEmpty(path)) {
				// The || short-circuits, so a(path), inherited from s, runs only after isAllowed
				// returns true; on failure the message starts with appendRest2 given the path,
				// then appendRest, appendEntry4 given the entry, appendText4 and toText4.
				if (!isAllowed(n$t.h(""), path) || !a(path)) {
					throw new IllegalArgumentException(toText4(appendText4(appendEntry4(appendRest(appendRest2(new StringBuilder(n$t.h("")), path), n$t.h("")), password), n$t.h(""))));
				}
			}
		}
	}

	// Bootstrap method: decodes the owner class, member name and descriptor from the data and links a constant call site
	private static Object ea(Object invoker, Object strings, Object type, Object data) {
		// The arguments are a MethodHandles.Lookup, a key given as char[] or String, the call-site
		// MethodType, and the packed data; on success the returned ConstantCallSite's target never
		// changes.
		MethodHandle methodHandle;

		try {
			int[] integers = { 0, 0, 0, 0 };
			int one = 0;
			int two = 0;
			int three = 0;
			int four = 0;

			// When the key or the data is a char[], it is used directly, and the data array is
			// XORed in place; a String is first copied out by toCharArray.
			char[] chars;
			try {
				chars = (char[]) strings;
			} catch (Exception ex) {
				chars = ((String) strings).toCharArray();
			}

			// Each pair of chars forms one int with the higher index in the top 16 bits; for
			// example, chars[0]=0x0001 and chars[1]=0x0002 give 0x00020001. A key shorter than
			// eight chars throws here and linking fails.
			integers[0] = chars[1] << 16 | chars[0];
			integers[1] = chars[3] << 16 | chars[2];
			integers[2] = chars[5] << 16 | chars[4];
			integers[3] = chars[7] << 16 | chars[6];

			try {
				chars = (char[]) data;
			} catch (Exception ex) {
				chars = ((String) data).toCharArray();
			}

			// Before chars 0, 8, 16 and so on, 48 rounds advance the four accumulators, which
			// carry over between blocks, and int overflow wraps silently. Within a block,
			// positions 0 and 4 use one >> 16, 1 and 5 use two, 2 and 6 use three >> 16, and 3 and
			// 7 use four, and the cast to char keeps only the low 16 bits.
			for (int j = 0; j < chars.length; j++) {
				if (j % 8 == 0) {
					for (int k = 0; k <= 47; k++) {
						two += one + (one << 6 ^ one >> 8) + (integers[k % integers.length] + k);
						one += two + (two << 6 ^ two >> 8) + (integers[k % integers.length] + k);
						four += three + (three << 6 ^ three >> 8) + (integers[k % integers.length] + k);
						three += four + (four << 6 ^ four >> 8) + (integers[k % integers.length] + k);
					}
				}
				switch (j % 8) {
					case 0:
						chars[j] = (char) (chars[j] ^ one >> 16);
						break;
					case 1:
						chars[j] = (char) (chars[j] ^ two);
						break;
					case 2:
						chars[j] = (char) (chars[j] ^ three >> 16);
						break;
					case 3:
						chars[j] = (char) (chars[j] ^ four);
						break;
					case 4:
						chars[j] = (char) (chars[j] ^ one >> 16);
						break;
					case 5:
						chars[j] = (char) (chars[j] ^ two);
						break;
					case 6:
						chars[j] = (char) (chars[j] ^ three >> 16);
						break;
					case 7:
						chars[j] = (char) (chars[j] ^ four);
						break;
				}
			}

			// The result is laid out as chars[0], a kind tag; chars[1], the class-name length n;
			// the class name; one char holding the member-name length m; the member name; and then
			// the descriptor to the end. For n = 5 and m = 3, the class name is chars 2 to 6, m
			// sits at chars[7], the member name is at 8 to 10, and the descriptor starts at 11.
			Class<?> clazz = Class.forName(new String(chars, 2, chars[1]));

			switch (chars[0]) {
				case '\u00b8':
					methodHandle = ((MethodHandles.Lookup) invoker).findStatic(clazz, new String(chars, 3 + chars[1], chars[2 + chars[1]]), MethodType.fromMethodDescriptorString(new String(chars, 3 + chars[1] + chars[2 + chars[1]], chars.length - (3 + chars[1] + chars[2 + chars[1]])), b_2.class.getClassLoader()));
					break;

				default:
					methodHandle = ((MethodHandles.Lookup) invoker).findVirtual(clazz, new String(chars, 3 + chars[1], chars[2 + chars[1]]), MethodType.fromMethodDescriptorString(new String(chars, 3 + chars[1] + chars[2 + chars[1]], chars.length - (3 + chars[1] + chars[2 + chars[1]])), b_2.class.getClassLoader()));
					break;
			}

			// asType adapts the handle to the call-site type, and if it cannot, the exception
			// falls into the catch below.
			methodHandle = methodHandle.asType(((MethodType) type));
		} catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(methodHandle);
	}

	/**
	 * Holds one linking outcome: either the resolved value or the LinkageError raised while
	 * resolving it, which is never retried.
	 */
	private static final class Linkage {

		/**
		 * There are eighteen cells, one per helper method below; cell 1 holds the bootstrap
		 * handle, and each other cell holds one call site.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(18);

		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet from null lets only the first store win, and reading the cell back means
		 * threads that raced all receive the same Linkage, even one that holds an error.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * A cached error is thrown again on every call, so a failed link keeps failing with the
		 * same error object.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * arguments[2] must be the MethodType the caller will use with invokeExact, so a target of
		 * any other type is rejected here rather than at invocation; an Error passes through
		 * unchanged, and any other Throwable is wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object result = bootstrap.invokeWithArguments(arguments);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (Error ex) {
				throw ex;
			} catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error ex) {
				throw ex;
			} catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		/**
		 * A cause that is already a LinkageError is returned as it is. Otherwise
		 * IncompatibleClassChangeError is the default, replaced by the matching error for
		 * IllegalAccessException, NoSuchMethodException or NoSuchFieldException, and its cause is
		 * set to ex's cause, or to ex when that is null.
		 */
		static LinkageError failure(ReflectiveOperationException ex) {
			if (ex.getCause() instanceof LinkageError) {
				return (LinkageError) ex.getCause();
			}
			LinkageError bootstrapMethodErr = new IncompatibleClassChangeError(ex.getMessage());
			if (ex instanceof IllegalAccessException) {

				bootstrapMethodErr = new IllegalAccessError(ex.getMessage());
			}
			if (ex instanceof NoSuchMethodException) {

				bootstrapMethodErr = new NoSuchMethodError(ex.getMessage());
			}
			if (ex instanceof NoSuchFieldException) {

				bootstrapMethodErr = new NoSuchFieldError(ex.getMessage());
			}
			bootstrapMethodErr.initCause(ex.getCause() == null ? ex : ex.getCause());
			return bootstrapMethodErr;
		}

		/**
		 * The cast to T is erased, so any Throwable, checked or not, leaves unchanged without a
		 * throws clause; the method never returns, and its RuntimeException return type only lets
		 * callers write throw pass(t).
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable ex) throws T {
			throw (T) ex;
		}
	}

	/**
	 * Links cell 0 with type (Object, Object)boolean on first use; invokeExact needs exactly that
	 * type, which site has already checked against the target.
	 */
	private static boolean isMatch(Object first, Object second) {
		Linkage maybe = Linkage.cells.get(0);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(0, null, ex);
			}
		}
		try {
			return (boolean) ((CallSite) maybe.get()).getTarget().invokeExact(first, second);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Resolves the static bootstrap in b_2 with the four-Object type into cell 1; failure turns a
	 * ReflectiveOperationException into a LinkageError, so it is cached like any other linking
	 * error.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage maybe = Linkage.cells.get(1);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(1, MethodHandles.lookup().findStatic(b_2.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException ex) {
				maybe = Linkage.keep(1, null, Linkage.failure(ex));
			} catch (LinkageError ex) {
				maybe = Linkage.keep(1, null, ex);
			}
		}
		return (MethodHandle) maybe.get();
	}

	/**
	 * Matches ea's signature of four Object parameters and an Object result.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] params = { Object.class, Object.class, Object.class, Object.class, };
		return MethodType.methodType(Object.class, params);
	}

	/**
	 * This type is shared by isMatch, isValid and isAllowed.
	 */
	private static MethodType booleanPairType() {
		Class<?>[] params = { Object.class, Object.class, };
		return MethodType.methodType(boolean.class, params);
	}

	/**
	 * Cell 2, with type (Object)String; this is the last step of the message for an entry that
	 * fails isMatch.
	 */
	private static String toText(Object builder) {
		Linkage maybe = Linkage.cells.get(2);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(2, null, ex);
			}
		}
		try {
			return (String) ((CallSite) maybe.get()).getTarget().invokeExact(builder);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType stringOfObjectType() {
		Class<?>[] params = { Object.class, };
		return MethodType.methodType(String.class, params);
	}

	/**
	 * Cell 3, with type (Object, Object)StringBuilder; it takes the builder returned by
	 * appendEntry and passes its result to toText.
	 */
	private static StringBuilder appendText(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(3);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(3, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType builderPairType() {
		Class<?>[] params = { Object.class, Object.class, };
		return MethodType.methodType(StringBuilder.class, params);
	}

	/**
	 * Cell 4; this is the first step applied to the new StringBuilder in the isMatch failure
	 * message, with the entry as value.
	 */
	private static StringBuilder appendEntry(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(4);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(4, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 5; it runs only after c has returned normally, with the entry's b() value as the second
	 * argument.
	 */
	private static boolean isValid(Object first, Object second) {
		Linkage maybe = Linkage.cells.get(5);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(5, null, ex);
			}
		}
		try {
			return (boolean) ((CallSite) maybe.get()).getTarget().invokeExact(first, second);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 6; this is the last step of the message thrown when isValid returns false.
	 */
	private static String toText2(Object builder) {
		Linkage maybe = Linkage.cells.get(6);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(6, null, ex);
			}
		}
		try {
			return (String) ((CallSite) maybe.get()).getTarget().invokeExact(builder);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 7; this is the second-last step of the isValid failure message.
	 */
	private static StringBuilder appendText2(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(7);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(7, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 8; this is the first step of the isValid failure message and is given the entry.
	 */
	private static StringBuilder appendEntry2(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(8);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(8, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 9; this ends the message for a ParseException, which stays attached as the cause.
	 */
	private static String toText3(Object builder) {
		Linkage maybe = Linkage.cells.get(9);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(9, null, ex);
			}
		}
		try {
			return (String) ((CallSite) maybe.get()).getTarget().invokeExact(builder);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 10; this is the middle step of the ParseException message.
	 */
	private static StringBuilder appendText3(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(10);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(10, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 11; this is the first step of the ParseException message and is given the entry.
	 */
	private static StringBuilder appendEntry3(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(11);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(11, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 12; a false result here, or a false from a(path) after it, rejects the entry.
	 */
	private static boolean isAllowed(Object first, Object second) {
		Linkage maybe = Linkage.cells.get(12);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(12, null, ex);
			}
		}
		try {
			return (boolean) ((CallSite) maybe.get()).getTarget().invokeExact(first, second);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 13; this is the last step of the path-failure message.
	 */
	private static String toText4(Object builder) {
		Linkage maybe = Linkage.cells.get(13);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(13, null, ex);
			}
		}
		try {
			return (String) ((CallSite) maybe.get()).getTarget().invokeExact(builder);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 14; this appends the final string before toText4.
	 */
	private static StringBuilder appendText4(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(14);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(14, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 15; this is given the entry after the path and its following string have been added.
	 */
	private static StringBuilder appendEntry4(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(15);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(15, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 16; this appends the string that follows the path.
	 */
	private static StringBuilder appendRest(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(16);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(16, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Cell 17; this is the first step of the path-failure message and is given the path itself.
	 */
	private static StringBuilder appendRest2(Object builder, Object value) {
		Linkage maybe = Linkage.cells.get(17);
		if (maybe == null) {
			try {
				maybe = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
			} catch (LinkageError ex) {
				maybe = Linkage.keep(17, null, ex);
			}
		}
		try {
			return (StringBuilder) ((CallSite) maybe.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
}
