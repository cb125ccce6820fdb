/*
 * Streams an input through a provider object and writes a framed sequence to an output: one header
 * block, one DATA payload per chunk read, then one RESULT and one TRAILER payload. Every step
 * after the constructor goes through a private static helper. Each helper lazily links a call site
 * in its own slot of a shared 11-slot cache and invokes its target with invokeExact. Each call
 * site comes from resolving a class, member name and descriptor out of an encoded char sequence.
 * The helpers' parameter types must therefore stay identical to the MethodType each one passes
 * when linking. The cache is static, so all instances and threads share the linked targets.
 */
package ru.branora.crypto;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class StreamProcessor {

	private final InputStream input;
	private final OutputStream output;
	/**
	 * Holds the value returned by the finishing step; it stays null until process completes, so
	 * getResult returns null before then or after process throws, and a second process call
	 * overwrites it.
	 */
	private byte[] result;

	public final byte[] getResult() {
		return result;
	}

	public StreamProcessor(InputStream input, OutputStream output) {
		this.input = input;
		this.output = output;
		this.result = null;
	}

	/**
	 * The order is fixed: the engine is started before any chunk, the header is written before the
	 * first DATA payload, and the result must exist before its RESULT payload is built.
	 */
	public final void process(CryptoProvider engine, String mode) {
		start(engine, mode);
		byte[] header = (byte[]) prepare(SunCryptographer.t(""));
		bytes(output, header);
		// The buffer is reused on every pass, so each DATA payload must be consumed before the
		// next read overwrites it; length bounds the valid bytes, e.g. a 40000-byte input read in
		// full chunks yields 16381, 16381 and 7238.
		byte[] buffer = new byte[16381];
		int length;
		while ((length = read(input, buffer, 0, 16381)) != -1) {
			update(engine, buffer, length);
			emit(new PrefixedPayload(PayloadType.DATA, buffer, length), output);
		}
		// If the finishing target returns null, result.length throws NullPointerException before
		// any RESULT payload is written.
		result = (byte[]) finish(engine);
		emit2(new PrefixedPayload(PayloadType.RESULT, result, result.length), output);
		byte[] trailer = (byte[]) finishTrailer(engine);
		emit3(new PrefixedPayload(PayloadType.TRAILER, trailer, trailer.length), output);
	}

	// Decodes the encoded call-site descriptor with the key and resolves the target method handle.
	private static Object bootstrap(Object lookup, Object key, Object type, Object encoded) {
		// Any failure is recorded and, because attempt is already 2, ends the loop, after which a
		// BootstrapMethodError without a cause is thrown.
		Exception exception = null;
		int attempt = 0;
		while (attempt == 0) {
			MethodHandle handle;
			try {
				attempt = 2;
				int state0 = 0;
				int state1 = 0;
				int state2 = 0;
				int state3 = 0;
				int[] keyWords = new int[4];
				// The key may arrive as a char[] or a String: the first pass casts to char[], and
				// if that cast fails keyAttempt is already 2, so the retry converts the String
				// with toCharArray.
				int keyAttempt = 0;
				char[] keyChars;
				while (true) {
					if (keyAttempt != 0) {
						keyChars = ((String) key).toCharArray();
						break;
					}
					try {
						keyAttempt = 2;
						keyChars = (char[]) key;
					}
					catch (Exception castFailure) {
						continue;
					}
					break;
				}
				// The first 8 key chars are packed pairwise into four ints, low half first: chars
				// 'a','b' give ('b' << 16) | 'a'; a key shorter than 8 chars throws and ends in
				// BootstrapMethodError.
				keyWords[0] = keyChars[1] << 16 | keyChars[0];
				keyWords[1] = keyChars[3] << 16 | keyChars[2];
				keyWords[2] = keyChars[5] << 16 | keyChars[4];
				keyWords[3] = keyChars[7] << 16 | keyChars[6];
				int encodedAttempt = 0;
				char[] chars;
				while (true) {
					if (encodedAttempt != 0) {
						chars = ((String) encoded).toCharArray();
						break;
					}
					try {
						encodedAttempt += 2;
						// When encoded is a char[], it is decoded in place, so the caller's array
						// is overwritten; the String path works on the copy toCharArray returns.
						chars = (char[]) encoded;
					}
					catch (Exception castFailure) {
						continue;
					}
					break;
				}
				int length = chars.length;
				for (int i = 0; i < length; ++i) {
					// Every 8 chars the four state words advance by 48 mixing rounds keyed by
					// keyWords[round % 4] + round, so positions 0..7 share one keystream block and
					// position 8 starts the next.
					if (i % 8 == 0) {
						for (int round = 0; round <= 47; ++round) {
							state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
							state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
							state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
							state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
						}
					}
					// Each char is XORed with 16 bits of one state word, kept by the char cast:
					// positions 0 and 4 use state0's upper half, 2 and 6 state2's upper half, 1
					// and 5 state1's lower half, 3 and 7 state3's lower half.
					switch (i % 8) {
						case 0: {
							chars[i] = (char) (state0 >> 16 ^ chars[i]);
							break;
						}
						case 1: {
							chars[i] = (char) (state1 ^ chars[i]);
							break;
						}
						case 2: {
							chars[i] = (char) (state2 >> 16 ^ chars[i]);
							break;
						}
						case 3: {
							chars[i] = (char) (state3 ^ chars[i]);
							break;
						}
						case 4: {
							chars[i] = (char) (state0 >> 16 ^ chars[i]);
							break;
						}
						case 5: {
							chars[i] = (char) (state1 ^ chars[i]);
							break;
						}
						case 6: {
							chars[i] = (char) (state2 >> 16 ^ chars[i]);
							break;
						}
						case 7: {
							chars[i] = (char) (state3 ^ chars[i]);
							break;
						}
						default: {
							break;
						}
					}
				}
				// Decoded layout: chars[0] is a kind tag, chars[1] is the class-name length n, and
				// the class name fills chars[2..n+1]. chars[n+2] is the member-name length m, the
				// name fills n+3..n+m+2, and the rest is the method descriptor; with n = 5 and m =
				// 3 the descriptor starts at index 11.
				Class<?> clazz = Class.forName(new String(chars, 2, chars[1]));
				MethodHandle resolved;
				switch (chars[0]) {
					case '\u00b8': {
						resolved = ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), StreamProcessor.class.getClassLoader()));
						break;
					}
					default: {
						resolved = ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), StreamProcessor.class.getClassLoader()));
						break;
					}
				}
				// asType adapts the resolved handle to the requested call-site type, and a
				// ConstantCallSite pins that target so later invocations skip resolution.
				handle = resolved.asType((MethodType) type);
			}
			catch (Exception failure) {
				exception = failure;
				continue;
			}
			return new ConstantCallSite(handle);
		}
		throw new BootstrapMethodError();
	}

	private static void start(Object object1, Object object2) {
		// Slot 0 is linked once; a LinkageError during linking is cached too, so every later call
		// rethrows that same error from get instead of retrying.
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(0, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.voidObjectsType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(0, null, linkageError);
			}
		}
		// invokeExact needs the target type to be exactly (Object, Object)void, matching this
		// helper's static parameter types; pass rethrows any throwable, checked or not, unchanged.
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(object1, object2);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodHandle bootstrapHandle() {
		// Slot 1 caches a direct method handle rather than a call site: a static method of this
		// class with four Object parameters returning Object, the shape that site invokes with
		// lookup, name, type and descriptor.
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(StreamProcessor.class, "", StreamProcessor.bootstrapType()), null);
			}
			catch (ReflectiveOperationException reflectiveOperationException) {
				// Reflective failures are converted to a LinkageError before caching, so get
				// rethrows them the same way as the other slots' errors.
				linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(1, null, linkageError);
			}
		}
		return (MethodHandle) linkage.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] classArray = new Class[]{Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, classArray);
	}

	private static MethodType voidObjectsType() {
		Class<?>[] classArray = new Class[]{Object.class, Object.class};
		return MethodType.methodType(Void.TYPE, classArray);
	}

	/**
	 * Slot 2 takes one Object and returns one Object; process passes the header source here and
	 * casts the result to byte[].
	 */
	private static Object prepare(Object object) {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(2, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.objectType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(2, null, linkageError);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(object);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectType() {
		Class<?>[] classArray = new Class[]{Object.class};
		return MethodType.methodType(Object.class, classArray);
	}

	private static void bytes(Object object, byte[] byArray) {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(3, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.voidObjectBytesType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(3, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(object, byArray);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType voidObjectBytesType() {
		Class<?>[] classArray = new Class[]{Object.class, byte[].class};
		return MethodType.methodType(Void.TYPE, classArray);
	}

	/**
	 * Slot 4 returns its target's int unchanged; process treats -1 as the end of input.
	 */
	private static int read(Object object, byte[] byArray, int n, int n2) {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(4, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.intReadType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(4, null, linkageError);
			}
		}
		try {
			return (int) ((CallSite) linkage.get()).getTarget().invokeExact(object, byArray, n, n2);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType intReadType() {
		Class<?>[] classArray = new Class[]{Object.class, byte[].class, Integer.TYPE, Integer.TYPE};
		return MethodType.methodType(Integer.TYPE, classArray);
	}

	private static void update(Object object, byte[] byArray, int n) {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(5, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.voidUpdateType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(5, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(object, byArray, n);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType voidUpdateType() {
		Class<?>[] classArray = new Class[]{Object.class, byte[].class, Integer.TYPE};
		return MethodType.methodType(Void.TYPE, classArray);
	}

	/**
	 * emit, emit2 and emit3 share one call type but hold slots 6, 8 and 10, so each links and
	 * caches its own call site independently.
	 */
	private static void emit(Object object, Object object2) {
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(6, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.voidObjectsType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(6, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(object, object2);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Slot 7; process casts the returned object to byte[] and stores it as result.
	 */
	private static Object finish(Object object) {
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(7, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.objectType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(7, null, linkageError);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(object);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void emit2(Object object, Object object2) {
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(8, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.voidObjectsType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(8, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(object, object2);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Slot 9; the returned object becomes the TRAILER payload, and its length is read right after,
	 * so it must not be null.
	 */
	private static Object finishTrailer(Object object) {
		Linkage linkage = Linkage.cells.get(9);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(9, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.objectType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(9, null, linkageError);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(object);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void emit3(Object object, Object object2) {
		Linkage linkage = Linkage.cells.get(10);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(10, Linkage.site(StreamProcessor.bootstrapHandle(), MethodHandles.lookup(), "", StreamProcessor.voidObjectsType(), ""), null);
			}
			catch (LinkageError linkageError) {
				linkage = Linkage.keep(10, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(object, object2);
		}
		catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static final class Linkage {

		/**
		 * One cell per helper, indexed 0 through 10; a null cell means not yet linked, and a
		 * filled cell is never replaced.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
		final Object value;
		final LinkageError error;

		Linkage(Object object, LinkageError linkageError) {
			this.value = object;
			this.error = linkageError;
		}

		static Linkage keep(int n, Object object, LinkageError linkageError) {
			// compareAndSet lets only the first of racing threads store its Linkage; the others
			// discard theirs and return the stored one, so all callers see the same target or
			// error.
			cells.compareAndSet(n, null, new Linkage(object, linkageError));
			return cells.get(n);
		}

		Object get() {
			// A cached linkage error is thrown on every access, so a failed slot stays failed for
			// the life of the class.
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		static Object site(MethodHandle methodHandle, Object ... objectArray) {
			try {
				// The arguments are lookup, name, call type and descriptor, in that order, so
				// index 2 is the requested type that the returned target must equal exactly.
				Object object = methodHandle.invokeWithArguments(objectArray);
				if (!(object instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) object).getTarget().type().equals(objectArray[2])) {
					throw new WrongMethodTypeException();
				}
				return object;
			}
			catch (Error error) {
				throw error;
			}
			catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		static Object constant(MethodHandle methodHandle, Object ... objectArray) {
			try {
				// Requires a handle taking at least two parameters, the first a Lookup; its result
				// goes through an identity handle for the class at index 2, which casts it to that
				// type.
				if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) objectArray[2]).invoke(methodHandle.invokeWithArguments(objectArray));
			}
			catch (Error error) {
				throw error;
			}
			catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
			// A LinkageError cause is returned as is; otherwise the exception type picks the
			// error: illegal access, missing method or missing field each get their matching
			// error, and anything else an IncompatibleClassChangeError.
			if (reflectiveOperationException.getCause() instanceof LinkageError) {
				return (LinkageError) reflectiveOperationException.getCause();
			}
			LinkageError linkageError = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
			if (reflectiveOperationException instanceof IllegalAccessException) {
				linkageError = new IllegalAccessError(reflectiveOperationException.getMessage());
			}
			if (reflectiveOperationException instanceof NoSuchMethodException) {
				linkageError = new NoSuchMethodError(reflectiveOperationException.getMessage());
			}
			if (reflectiveOperationException instanceof NoSuchFieldException) {
				linkageError = new NoSuchFieldError(reflectiveOperationException.getMessage());
			}
			// The cause is set to the original cause when present, else the exception itself, so
			// the reflective detail survives.
			linkageError.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
			return linkageError;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
			// The unchecked cast lets a checked throwable escape without a throws clause; callers
			// write throw pass(...) only to satisfy flow analysis, since this never returns.
			throw (T) throwable;
		}
	}
}
