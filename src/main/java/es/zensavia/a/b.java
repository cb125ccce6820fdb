/*
 * Holds three strings and a File, each with a getter and a setter, and builds its text form
 * through a chain of static helpers. Each helper owns one cell of Linkage.cells. On first use it
 * gets a call site by invoking Tz through a generic method handle, then caches the site or the
 * LinkageError it hit. Tz turns its name and value arguments into a class name, method name and
 * descriptor, and looks up a static or virtual method from them. Later calls reuse the cached call
 * site, or rethrow the cached error, and never link again.
 */
package es.zensavia.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Mutable and unsynchronized, so instances shared between threads need outside locking.
 */
public final class b {
	private String first;
	private String second;
	public final String a() {
		return first;
	}
	public final String b() {
		return second;
	}
	public final void a(String first) {
		this.first = first;
	}
	public final void b(String second) {
		this.second = second;
	}
	private File file;
	public final File c() {
		return file;
	}
	public final void a(File file) {
		this.file = file;
	}
	private String third;
	public final String d() {
		return third;
	}
	public final void c(String third) {
		this.third = third;
	}
	@Override
	public final String toString() {
		// The calls run innermost first, so text is appended in this order: first, a label,
		// second, a label, third, a label, fileText(file), and finally '}', before toText turns
		// the builder into the result.
		return toText(append(appendFile(appendFileLabel(appendThird(appendThirdLabel(appendSecond(appendSecondLabel(appendFirst(new StringBuilder(a$b.n("")),
			first), a$b.n("")), second),
			a$b.n("")), third),
			a$b.n("")), fileText(file)), '}'));
	}
	/** Links a call site by decoding the owner, name and descriptor of its target. */
	private static Object Tz(Object _l, Object _name, Object _type, Object value) {
		// Every parameter is Object, so this method fits the generic
		// (Object,Object,Object,Object)Object type from bootstrapType. _l must be a Lookup and
		// _type a MethodType; name and value may each be a String or a char[].
		try {
			final int[] prime = new int[4];
			final char[] name = _name instanceof String? ((String)_name).toCharArray(): (char[])_name;
			// Each int packs two chars: the odd-indexed char goes in the high 16 bits and the even
			// one in the low bits. For example, chars 0x41 then 0x42 give 0x00420041. The name
			// therefore needs at least eight chars, or the index error becomes the
			// BootstrapMethodError below.
			for(int index = 0; index < prime.length; index++)
				prime[index] = name[2*index + 1] << 16 | name[2*index];
			// All four words start at zero on every call, so the output depends only on name and
			// value.
			int first = 0, second = 0, third = 0, fourth = 0;
			// A String is copied by toCharArray, but a char[] argument is transformed in place.
			final char[] string = value instanceof String? ((String)value).toCharArray(): (char[])value;
			for(int index = 0; index < string.length; index++) {
				// The state is stirred again before every block of eight characters.
				if(index % 8 == 0)
					for(int round = 0; round <= 47; round++) {
						final int operation = prime[round % 4] + round;
						second += first + (first << 6 ^ first >> 8) + operation;
						first += second + (second << 6 ^ second >> 8) + operation;
						fourth += third + (third << 6 ^ third >> 8) + operation;
						third += fourth + (fourth << 6 ^ fourth >> 8) + operation;
					}
				// The position in the block picks the key word. For example, index 9 gives 9 % 8
				// == 1 and uses second. The compound XOR keeps only the low 16 bits of the shifted
				// word.
				switch(index % 8) {
					case 0: case 4:
						string[index] ^= first >> 16;
						break;
					case 1: case 5:
						string[index] ^= second;
						break;
					case 2: case 6:
						string[index] ^= third >> 16;
						break;
					default:
						string[index] ^= fourth;
						break;
				}
			}
			// In the transformed array, char 0 selects the lookup kind and char 1 holds the
			// class-name length L, with the class name at 2..L+1. Char L+2 holds the method-name
			// length M, and the name sits at L+3..L+M+2; the descriptor fills the rest. For
			// example, L=5 and M=3 put the name length at 7, the name at 8..10 and the descriptor
			// from 11 onwards.
			final Class<?> owner = Class.forName(new String(string, 2, string[1]));
			final MethodHandles.Lookup service = (MethodHandles.Lookup)_l;
			// One marker char in position 0 selects findStatic; any other value selects
			// findVirtual. The descriptor is resolved with this class's loader.
			final MethodHandle handle = string[0] == '\u00b8'?
				service.findStatic(owner, new String(string, string[1] + 3, string[string[1] + 2]), MethodType.fromMethodDescriptorString(new String(string, string[1] + string[string[1] + 2] + 3, string.length - string[1] - string[string[1] + 2] - 3), b.class.getClassLoader())):
				service.findVirtual(owner, new String(string, string[1] + 3, string[string[1] + 2]), MethodType.fromMethodDescriptorString(new String(string, string[1] + string[string[1] + 2] + 3, string.length - string[1] - string[string[1] + 2] - 3), b.class.getClassLoader()));
			// asType adapts the found handle to the caller's Object-based type, so invokeExact in
			// the helpers matches. A ConstantCallSite keeps that target for good.
			return new ConstantCallSite(handle.asType((MethodType)_type));
		} catch(Exception error) {
			throw new BootstrapMethodError();
		}
	}
	/**
	 * Uses cell 0. A LinkageError from linking is cached too, so each later call rethrows that
	 * same error instead of trying again.
	 */
	private static String toText(Object receiver) {
		Linkage _$link = Linkage.cells.get(0);
		if(_$link == null) try {
			_$link = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(0, null, error);
		}
		try {
			// invokeExact requires the target type to be exactly (Object)String, which site() has
			// already checked against textType.
			return (String)((CallSite)_$link.get()).getTarget().invokeExact(receiver);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	/**
	 * Uses cell 1, so all helpers share one bootstrap handle. Reflective lookup failures are
	 * cached as the matching LinkageError from failure.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage _$link = Linkage.cells.get(1);
		if(_$link == null) try {
			_$link = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
		} catch(ReflectiveOperationException error) {
			_$link = Linkage.keep(1, null, Linkage.failure(error));
		} catch(LinkageError error) {
			_$link = Linkage.keep(1, null, error);
		}
		return (MethodHandle)_$link.get();
	}
	/**
	 * Matches the erased signature of Tz.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}
	/**
	 * Shared by toText (cell 0) and fileText (cell 10).
	 */
	private static MethodType textType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}
	/**
	 * Uses cell 2 and the only type with a char argument, so '}' reaches the target without
	 * boxing.
	 */
	private static StringBuilder append(Object receiver, char argument) {
		Linkage _$link = Linkage.cells.get(2);
		if(_$link == null) try {
			_$link = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendCharType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(2, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	private static MethodType appendCharType() {
		Class<?>[] parameters = {Object.class, char.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}
	/**
	 * Cells 3 to 9 all use appendType and differ only in their cell, so each helper keeps its own
	 * call site.
	 */
	private static StringBuilder appendFile(Object receiver, Object argument) {
		Linkage _$link = Linkage.cells.get(3);
		if(_$link == null) try {
			_$link = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(3, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	private static MethodType appendType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}
	private static StringBuilder appendFileLabel(Object receiver, Object argument) {
		Linkage _$link = Linkage.cells.get(4);
		if(_$link == null) try {
			_$link = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(4, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	private static StringBuilder appendThird(Object receiver, Object argument) {
		Linkage _$link = Linkage.cells.get(5);
		if(_$link == null) try {
			_$link = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(5, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	private static StringBuilder appendThirdLabel(Object receiver, Object argument) {
		Linkage _$link = Linkage.cells.get(6);
		if(_$link == null) try {
			_$link = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(6, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	private static StringBuilder appendSecond(Object receiver, Object argument) {
		Linkage _$link = Linkage.cells.get(7);
		if(_$link == null) try {
			_$link = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(7, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	private static StringBuilder appendSecondLabel(Object receiver, Object argument) {
		Linkage _$link = Linkage.cells.get(8);
		if(_$link == null) try {
			_$link = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(8, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	private static StringBuilder appendFirst(Object receiver, Object argument) {
		Linkage _$link = Linkage.cells.get(9);
		if(_$link == null) try {
			_$link = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(9, null, error);
		}
		try {
			return (StringBuilder)((CallSite)_$link.get()).getTarget().invokeExact(receiver, argument);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}
	/**
	 * Uses cell 10, the last of the 11 cells.
	 */
	private static String fileText(Object receiver) {
		Linkage _$link = Linkage.cells.get(10);
		if(_$link == null) try {
			_$link = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
		} catch(LinkageError error) {
			_$link = Linkage.keep(10, null, error);
		}
		try {
			return (String)((CallSite)_$link.get()).getTarget().invokeExact(receiver);
		} catch(Throwable thrown) { throw Linkage.pass(thrown); }
	}

	/**
	 * An immutable pair holding either a linked result or its error. The static cells are shared
	 * by all threads and instances.
	 */
	private static final class Linkage {
	    /** Linked results, one cell per call site. */
	    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
	    /** The operation's result, or <code>null</code> if an exception was thrown. */
	    final Object value;
	    /** The operation's exception, or <code>null</code> if the result was produced. */
	    final LinkageError error;
	    Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		/** Remember the operation's result or exception. */
	    static Linkage keep(int cell, Object value, LinkageError error) {
	    	// compareAndSet only fills an empty cell. If two threads race, the later result is
	    	// dropped and both get back the first one stored, so every caller of a cell sees the
	    	// same call site.
	    	cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}
	    /** {@return the operation's result}
		@throws LinkageError if the operation produced an exception */
	    Object get() {
	    	// A cached failure is rethrown as the same instance each time.
	    	if(error != null) throw error;
			return value;
	    }
	    /**
	     * Link a call site based on the arguments.
	     * 
	     * @param linker the linkage method.
	     * @param args the linkage arguments.
	     * @return the call site.
	     * @throws LinkageError if the call site could not be linked.
	     */
	    static Object site(MethodHandle linker, Object... args) {
			// args[2] must be the expected MethodType. The linker must return a CallSite whose
			// target type equals it exactly; otherwise the ClassCastException or
			// WrongMethodTypeException is wrapped in a BootstrapMethodError.
			try {
				final Object made = linker.invokeWithArguments(args);
				if(!(made instanceof CallSite))
					throw new ClassCastException();
				if(!((CallSite)made).getTarget().type().equals(args[2]))
					throw new WrongMethodTypeException();
				return made;
			} catch(Error error) {
				throw error;
			} catch(Throwable error) {
				throw new BootstrapMethodError(error);
			}
	    }
	    /**
	     * Link a constant based on the arguments.
	     * 
	     * @param linker the linkage method.
	     * @param args the linkage arguments.
	     * @return the constant.
	     * @throws LinkageError if the constant could not be linked.
	     */
	    static Object constant(MethodHandle linker, Object... args) {
			// The linker must take at least two parameters with a Lookup first. args[2] must be a
			// Class, and the identity handle for it converts the linker's result to that type.
			try {
				if(linker.type().parameterCount() < 2 || linker.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>)args[2]).invoke(linker.invokeWithArguments(args));
			} catch(Error error) {
				throw error;
			} catch(Throwable error) {
				throw new BootstrapMethodError(error);
			}
	    }
	    /** {@return a linkage error matching the reflective failure} */
	    static LinkageError failure(ReflectiveOperationException error) {
	    	// A LinkageError cause is returned as is. Otherwise the subclass is chosen by
	    	// exception type, defaulting to IncompatibleClassChangeError. For example, a
	    	// NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
	    	// exception.
	    	if(error.getCause() instanceof LinkageError) return (LinkageError)error.getCause();
	    	LinkageError _return = new IncompatibleClassChangeError(error.getMessage());
	    	if(error instanceof IllegalAccessException)
	    		_return = new IllegalAccessError(error.getMessage());
	    	if(error instanceof NoSuchMethodException)
	    		_return = new NoSuchMethodError(error.getMessage());
	    	if(error instanceof NoSuchFieldException)
	    		_return = new NoSuchFieldError(error.getMessage());
    		_return.initCause(error.getCause() == null? error: error.getCause());
	    	return _return;
	    }
	    /** Rethrow an exception from a linked operation unchanged. */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
			// The cast to T is erased, so any Throwable, checked or not, is thrown without
			// wrapping. The RuntimeException return type lets callers write "throw pass(...)" so
			// the compiler sees the path end; the method never returns.
			throw (T)error;
		}
	}
}
