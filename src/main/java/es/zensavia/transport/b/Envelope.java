/*
 * Holds one envelope's values (payload and header bytes, a tag, a sequence number, size and
 * offset, a timestamp and a label) behind short getter and setter pairs, and builds its text form
 * through lazily linked method-handle call sites. toString nests seventeen site$ calls, and each
 * one links its own slot in Linkage.cells on first use by invoking bootstrap through the handle
 * cached in slot 1. Later calls reuse the stored call site. Slots are filled once with
 * compareAndSet, so concurrent first calls agree on one result, and a stored linking failure is
 * rethrown on every later use.
 */
package es.zensavia.transport.b;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class Envelope {

	private byte[] data;
	private long sequence;
	private byte[] header;
	/**
	 * size and offset are stored as given; nothing here checks them against the length of data.
	 */
	private int size;
	private int offset;
	private byte[] tag;
	private java.util.Date timestamp;
	private String label;

	/**
	 * Returns the stored array itself, not a copy, so writes by the caller change this envelope's
	 * data.
	 */
	public final byte[] a() {
		return data;
	}

	/**
	 * The overloaded a(...) setters are chosen by the argument's static type: a char or short
	 * widens to a(int) and sets size, and a bare null literal matches a(byte[]), a(Date) and
	 * a(String), so it does not compile.
	 */
	public final void a(byte[] data) {
		this.data = data;
	}

	public final long b() {
		return sequence;
	}

	/**
	 * An int argument selects a(int) and sets size instead, so pass a long such as 5L to set
	 * sequence.
	 */
	public final void a(long sequence) {
		this.sequence = sequence;
	}

	public final byte[] c() {
		return header;
	}

	public final void b(byte[] header) {
		this.header = header;
	}

	public final int d() {
		return size;
	}

	public final void a(int size) {
		this.size = size;
	}

	public final int e() {
		return offset;
	}

	public final void b(int offset) {
		this.offset = offset;
	}

	public final byte[] f() {
		return tag;
	}

	public final void c(byte[] tag) {
		this.tag = tag;
	}

	public final java.util.Date g() {
		return timestamp;
	}

	/**
	 * The Date is kept by reference, so a later setTime on the caller's object also changes this
	 * envelope's timestamp.
	 */
	public final void a(java.util.Date timestamp) {
		this.timestamp = timestamp;
	}

	public final String h() {
		return label;
	}

	public final void a(String label) {
		this.label = label;
	}

	/**
	 * The nested calls run innermost first. site$16 gets a fresh StringBuilder and the long from
	 * b(), and each outer site gets the previous StringBuilder plus the next operand: header,
	 * size, offset, tag, data, timestamp and label, each preceded by a result of a$a.H, then '}'.
	 * site$0 turns the builder into the returned String.
	 */
	public final String toString() {
		return site$0(site$1(site$2(site$3(site$4(site$5(site$6(site$7(site$8(site$9(site$10(site$11(site$12(site$13(site$14(site$15(site$16(new StringBuilder(a$a.H("")),
				b()), a$a.H("")), c()),
				a$a.H("")), d()),
				a$a.H("")), e()),
				a$a.H("")), f()),
				a$a.H("")), a()),
				a$a.H("")), g()),
				a$a.H("")), h()), '}'));
	}

	/**
	 * Decodes the member reference in {@code info} with a key derived from
	 * {@code name} and links it as a constant call site of the given type.
	 */
	private static Object bootstrap(Object lookup, Object name, Object type, Object info) {
		MethodHandle handle;
		try {
			// name may arrive as char[] or String, and its first eight chars are packed pairwise
			// into four ints with the even char in the low half: chars 0x41, 0x42 give seed[0] =
			// 0x00420041. A shorter name throws an index exception, which is reported as
			// BootstrapMethodError.
			char[] key = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
			int[] seed = new int[4];
			seed[0] = key[1] << 16 | key[0];
			seed[1] = key[3] << 16 | key[2];
			seed[2] = key[5] << 16 | key[4];
			seed[3] = key[7] << 16 | key[6];
			// A String info is copied by toCharArray, but a char[] info is rewritten in place by
			// the loop below.
			char[] operator = info instanceof char[] ? (char[]) info : ((String) info).toCharArray();
			int alpha = 0;
			int beta = 0;
			int gamma = 0;
			int epsilon = 0;
			int length = operator.length;
			for (int i = 0; i < length; i++) {
				// The four state ints are never reset, so the refresh for chars 8 to 15 continues
				// from the state left by the refresh for chars 0 to 7. Each block therefore
				// depends on all earlier ones, and the same key always gives the same sequence.
				if (i % 8 == 0) {
					// refresh the keystream state every eight characters
					for (int round = 0; round <= 47; round++) {
						beta += alpha + (alpha << 6 ^ alpha >> 8) + (seed[round % 4] + round);
						alpha += beta + (beta << 6 ^ beta >> 8) + (seed[round % 4] + round);
						epsilon += gamma + (gamma << 6 ^ gamma >> 8) + (seed[round % 4] + round);
						gamma += epsilon + (epsilon << 6 ^ epsilon >> 8) + (seed[round % 4] + round);
					}
				}
				// Positions 0 and 4 of each block XOR with the high half of alpha, 1 and 5 with
				// beta, 2 and 6 with the high half of gamma, and 3 and 7 with epsilon. The (char)
				// cast keeps only the low 16 bits of each result.
				switch (i % 8) {
				case 0:
					operator[i] = (char) (alpha >> 16 ^ operator[i]);
					break;
				case 1:
					operator[i] = (char) (beta ^ operator[i]);
					break;
				case 2:
					operator[i] = (char) (gamma >> 16 ^ operator[i]);
					break;
				case 3:
					operator[i] = (char) (epsilon ^ operator[i]);
					break;
				case 4:
					operator[i] = (char) (alpha >> 16 ^ operator[i]);
					break;
				case 5:
					operator[i] = (char) (beta ^ operator[i]);
					break;
				case 6:
					operator[i] = (char) (gamma >> 16 ^ operator[i]);
					break;
				case 7:
					operator[i] = (char) (epsilon ^ operator[i]);
					break;
				default:
					break;
				}
			}
			// Layout of the transformed chars: [0] selects the lookup kind, [1] is the class-name
			// length and the name starts at 2. The member-name length follows the class name, then
			// the name itself, and the rest is the method descriptor. With [1]=5, the class name
			// is chars 2 to 6, [7] holds the member-name length, that name starts at 8, and with
			// length 3 the descriptor runs from 11 to the end.
			Class<?> holder = Class.forName(new String(operator, 2, operator[1]));
			MethodHandle target;
			// Only 0xb8 selects findStatic; any other value selects findVirtual, whose handle
			// takes the receiver as its leading parameter.
			switch (operator[0]) {
			case 0xb8:
				target = ((MethodHandles.Lookup) lookup).findStatic(holder,
						new String(operator, operator[1] + 3, operator[operator[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new String(operator, operator[1] + operator[operator[1] + 2] + 3,
										operator.length - (operator[1] + operator[operator[1] + 2] + 3)),
								Envelope.class.getClassLoader()));
				break;
			default:
				target = ((MethodHandles.Lookup) lookup).findVirtual(holder,
						new String(operator, operator[1] + 3, operator[operator[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new String(operator, operator[1] + operator[operator[1] + 2] + 3,
										operator.length - (operator[1] + operator[operator[1] + 2] + 3)),
								Envelope.class.getClassLoader()));
				break;
			}
			// asType adapts the found handle to the requested site type: a
			// (StringBuilder,int)StringBuilder handle adapted to (Object,int)StringBuilder casts
			// the receiver on each call.
			handle = target.asType((MethodType) type);
		} catch (Exception e) {
			// Any Exception here, such as ClassNotFoundException or NoSuchMethodException, becomes
			// a BootstrapMethodError without a cause. Errors are not caught and propagate
			// unchanged.
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite's target never changes, so the type check done once in Linkage.site
		// stays valid for every later invocation.
		return new ConstantCallSite(handle);
	}

	/**
	 * Every site$ method follows this pattern: read its own slot, link it on first use, and cache
	 * either the CallSite or the LinkageError. A cached error makes get() rethrow it, so a failed
	 * link is never retried.
	 */
	private static String site$0(Object self) {
		Linkage prior = Linkage.cells.get(0);
		if (prior == null) {
			try {
				prior = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						finishType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the call's static types to equal the target type exactly, which is
			// (Object)String here. Linkage.site has already checked this, so a mismatch fails at
			// linking instead of here.
			return (String) ((CallSite) prior.get()).getTarget().invokeExact(self);
		} catch (Throwable thrown) {
			// pass never returns normally; the throw only satisfies the compiler, and the original
			// throwable, checked or not, reaches the caller unwrapped.
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * Caches, in slot 1, a handle to the static method of Envelope whose type is
	 * (Object,Object,Object,Object)Object, the same shape as bootstrap.
	 */
	private static java.lang.invoke.MethodHandle bootstrapHandle() {
		Linkage prior = Linkage.cells.get(1);
		if (prior == null) {
			try {
				prior = Linkage.keep(1, MethodHandles.lookup()
						.findStatic(Envelope.class, (""), bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				// ReflectiveOperationException is checked, so it is converted into a LinkageError
				// that can be stored and rethrown by get().
				prior = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				prior = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) prior.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Type of the site$0 call site, matched exactly by its invokeExact call.
	 */
	private static MethodType finishType() {
		Class<?>[] parameters = new Class<?>[]{Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Same pattern as site$0, using slot 2 and a char operand.
	 */
	private static StringBuilder site$1(Object self, char operand) {
		Linkage prior = Linkage.cells.get(2);
		if (prior == null) {
			try {
				prior = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendCharType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(2, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType appendCharType() {
		Class<?>[] parameters = new Class<?>[]{Object.class, char.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * site$2 to site$9, site$11 and site$13 to site$15 share appendObjectType and differ only in
	 * their slot index, from 3 to 16.
	 */
	private static StringBuilder site$2(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(3);
		if (prior == null) {
			try {
				prior = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(3, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType appendObjectType() {
		Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder site$3(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(4);
		if (prior == null) {
			try {
				prior = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(4, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$4(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(5);
		if (prior == null) {
			try {
				prior = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(5, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$5(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(6);
		if (prior == null) {
			try {
				prior = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(6, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$6(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(7);
		if (prior == null) {
			try {
				prior = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(7, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$7(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(8);
		if (prior == null) {
			try {
				prior = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(8, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$8(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(9);
		if (prior == null) {
			try {
				prior = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(9, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$9(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(10);
		if (prior == null) {
			try {
				prior = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(10, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * The int variants use slots 11 and 13.
	 */
	private static StringBuilder site$10(Object self, int operand) {
		Linkage prior = Linkage.cells.get(11);
		if (prior == null) {
			try {
				prior = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendIntType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(11, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType appendIntType() {
		Class<?>[] parameters = new Class<?>[]{Object.class, int.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder site$11(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(12);
		if (prior == null) {
			try {
				prior = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(12, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$12(Object self, int operand) {
		Linkage prior = Linkage.cells.get(13);
		if (prior == null) {
			try {
				prior = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendIntType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(13, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$13(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(14);
		if (prior == null) {
			try {
				prior = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(14, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$14(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(15);
		if (prior == null) {
			try {
				prior = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(15, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static StringBuilder site$15(Object self, Object operand) {
		Linkage prior = Linkage.cells.get(16);
		if (prior == null) {
			try {
				prior = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendObjectType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(16, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	/**
	 * The only long-typed site, slot 17, is the innermost call in toString.
	 */
	private static StringBuilder site$16(Object self, long operand) {
		Linkage prior = Linkage.cells.get(17);
		if (prior == null) {
			try {
				prior = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""),
						appendLongType(), ("")), null);
			} catch (LinkageError error) {
				prior = Linkage.keep(17, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) prior.get()).getTarget().invokeExact(self, operand);
		} catch (Throwable thrown) {
			throw Linkage.<RuntimeException>pass(thrown);
		}
	}

	private static MethodType appendLongType() {
		Class<?>[] parameters = new Class<?>[]{Object.class, long.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * Holds the linked call site or the linkage failure for each dynamic site.
	 */
	private static final class Linkage {

		/**
		 * Slot 0 is site$0, slot 1 is the bootstrap handle, and slots 2 to 17 are site$1 to
		 * site$16, giving eighteen in total.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(18);

		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet only fills an empty slot, so when threads race, the first stored entry
		 * wins and every caller gets that entry back from the re-read.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		/**
		 * Throws the stored LinkageError as is; it is unchecked, so callers need no throws clause.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * arguments are spread by invokeWithArguments in the order lookup, name, type, info, so
		 * arguments[2] is the requested MethodType.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object site = bootstrap.invokeWithArguments(arguments);
				// A result that is not a CallSite, or whose target type differs, raises a
				// RuntimeException that the catch below wraps into BootstrapMethodError. Errors
				// from the bootstrap itself pass through unchanged.
				if (!(site instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch (Error thrown) {
				throw thrown;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Requires a handle with at least two parameters and a Lookup first, and passes its result
		 * through an identity handle of the class in arguments[2], which casts it to that class.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error thrown) {
				throw thrown;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * A LinkageError cause is reused directly. Otherwise the exception maps to
		 * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, and anything else becomes
		 * IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			// The new error was built without a cause, so initCause succeeds. It records the
			// underlying cause when present and otherwise the reflective exception itself.
			error.initCause(thrown.getCause() != null ? thrown.getCause() : thrown);
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
