/*
 * Maps each bean property of SystemProbeBean to its getter when constructed, then answers probe
 * requests by calling the named getter on a fresh bean and turning its result, or the error it
 * raised, into text. Every reflective step goes through a private static helper that links a call
 * site on first use through the bootstrap method SU, stores it in a shared Linkage cell under a
 * fixed index, and calls its target with invokeExact. The cells are static, so all instances and
 * threads share them. The first value stored for an index wins, and a stored linkage error is
 * rethrown on every later call.
 */
package es.zensavia.transport.monitoring.probe;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SystemProbe {
	/**
	 * Property name to getter Method, filled only by the constructor and read by probe; the raw
	 * map returns Object, hence the cast on lookup.
	 */
	private Map probes = new HashMap();
	
	public SystemProbe() {
		BeanInfo info;
		try {
			// An introspection failure aborts construction instead of leaving an empty map.
			info = beanInfo(SystemProbeBean.class);
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
		PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			Method getter = getterOf(descriptors[i]);
			String propertyName = propertyName(descriptors[i]);
			// If two descriptors report the same name, HashMap.put keeps the later one.
			probes.put(propertyName, getter);
		}
	}
	
	/**
	 * Unknown names return the default text built before the lookup; the four listed exceptions
	 * become text instead of escaping, and any other exception propagates to the caller.
	 */
	public final String probe(String s) {
		Method getter = (Method) probes.get(s);
		String s1 = SystemProbeBean$a.p("");
		if (getter != null) {
			// A new bean for each call, so no getter result carries over between probes.
			SystemProbeBean bean = new SystemProbeBean();
			try {
				s1 = toText(invokeGetter(getter, bean, new Object[0]));
			} catch (IllegalAccessException e) {
				s1 = errorText(e);
			} catch (IllegalArgumentException e) {
				s1 = errorText(e);
			} catch (InvocationTargetException e) {
				// The wrapper is unwrapped so the text describes the getter's own exception.
				s1 = causeText(causeOf(e));
			} catch (IllegalStateException e) {
				s1 = errorText(e);
			}
		}
		return s1;
	}
	
	// Bootstrap method: decodes the target class, member name and descriptor
	// from the encoded argument and links a constant call site to that member.
	private static Object SU(Object lookup, Object keyText, Object type,
			Object encodedText) {
		MethodHandle handle;
		try {
			// All four state words restart at zero on every bootstrap call, so the same key and
			// data always decode the same way.
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			int[] key = new int[4];
			char[] keyChars;
			try {
				keyChars = (char[]) keyText;
			} catch (Exception e) {
				keyChars = ((String) keyText).toCharArray();
			}
			// Packs char pairs into ints, odd index high: chars 0x0001 and 0x0002 give 0x00020001;
			// key text under eight chars throws and ends as BootstrapMethodError.
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];
			char[] data;
			try {
				data = (char[]) encodedText;
			} catch (Exception e) {
				data = ((String) encodedText).toCharArray();
			}
			int length = data.length;
			for (int i = 0; i < length; i++) {
				// refresh the keystream every eight characters
				if (i % 8 == 0) {
					// Forty-eight mixing rounds, cycling through the four key words twelve times,
					// so each word is used in twelve rounds.
					for (int round = 0; round <= 47; round++) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8)
								+ (key[round % 4] + round);
						state0 += state1 + (state1 << 6 ^ state1 >> 8)
								+ (key[round % 4] + round);
						state3 += state2 + (state2 << 6 ^ state2 >> 8)
								+ (key[round % 4] + round);
						state2 += state3 + (state3 << 6 ^ state3 >> 8)
								+ (key[round % 4] + round);
					}
				}
				// Even positions XOR with the high 16 bits of state0 or state2, odd ones with the
				// low 16 bits of state1 or state3 through the char cast; positions 0 and 4 share
				// one value, as do 1 and 5, 2 and 6, 3 and 7.
				switch (i % 8) {
				case 0:
					data[i] = (char) (state0 >> 16 ^ data[i]);
					break;
				case 1:
					data[i] = (char) (state1 ^ data[i]);
					break;
				case 2:
					data[i] = (char) (state2 >> 16 ^ data[i]);
					break;
				case 3:
					data[i] = (char) (state3 ^ data[i]);
					break;
				case 4:
					data[i] = (char) (state0 >> 16 ^ data[i]);
					break;
				case 5:
					data[i] = (char) (state1 ^ data[i]);
					break;
				case 6:
					data[i] = (char) (state2 >> 16 ^ data[i]);
					break;
				case 7:
					data[i] = (char) (state3 ^ data[i]);
					break;
				default:
					break;
				}
			}
			// Decoded layout: data[1] is the class-name length, name from index 2; e.g. data[1]=5
			// puts the name at 2..6, the member-name length at 7, the name from 8, and with length
			// 3 the descriptor from 11 to the end.
			Class<?> target = Class.forName(new String(data, 2, data[1]));
			MethodHandle found;
			// the first character is the invoke opcode; 0xb8 is invokestatic
			switch (data[0]) {
			case '\u00b8':
				found = ((MethodHandles.Lookup) lookup).findStatic(
						target,
						new String(data, data[1] + 3, data[data[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new String(data,
										data[1] + data[data[1] + 2] + 3,
										data.length - (data[1] + data[data[1] + 2] + 3)),
								SystemProbe.class.getClassLoader()));
				break;
			// Any other opcode char looks up an instance method, whose receiver becomes the
			// handle's first parameter.
			default:
				found = ((MethodHandles.Lookup) lookup).findVirtual(
						target,
						new String(data, data[1] + 3, data[data[1] + 2]),
						MethodType.fromMethodDescriptorString(
								new String(data,
										data[1] + data[data[1] + 2] + 3,
										data.length - (data[1] + data[data[1] + 2] + 3)),
								SystemProbe.class.getClassLoader()));
				break;
			}
			// Adapts the found handle to the call-site type passed in; an impossible conversion
			// throws and ends in the catch below.
			handle = found.asType((MethodType) type);
		} catch (Exception e) {
			// Any decode, lookup or conversion failure becomes a BootstrapMethodError without its
			// cause.
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(handle);
	}
	
	/**
	 * Cell 0; concurrent first callers may each run the bootstrap, but keep stores only one result
	 * and every caller uses that one.
	 */
	private static BeanInfo beanInfo(Object param) throws IntrospectionException {
		int index = 0;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage
						.site(bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								beanInfoType(),
								"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (BeanInfo) ((CallSite) link.get()).getTarget().invokeExact(
					param);
		} catch (Throwable any) {
			// Rethrows the target's throwable unchanged, so an IntrospectionException reaches the
			// constructor's catch despite being undeclared here.
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	/**
	 * Cell 1 holds the handle to SU that every other helper passes to Linkage.site; a lookup
	 * failure is stored as a LinkageError and rethrown by get on each later call.
	 */
	private static MethodHandle bootstrapHandle() {
		int index = 1;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			MethodHandle handle = null;
			try {
				handle = MethodHandles.lookup().findStatic(SystemProbe.class,
						"", bootstrapType());
				link = Linkage.keep(1, handle, null);
			} catch (ReflectiveOperationException e) {
				link = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				link = Linkage.keep(1, null, e);
			}
		}
		MethodHandle handle = (MethodHandle) link.get();
		return handle;
	}
	
	/**
	 * Four Object parameters, matching the lookup, name, type and encoded-argument order SU
	 * receives.
	 */
	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, new Class[] { Object.class,
				Object.class, Object.class, Object.class });
	}
	
	private static MethodType beanInfoType() {
		return MethodType.methodType(BeanInfo.class,
				new Class[] { Object.class });
	}
	
	/**
	 * Cell 2; the linked target takes a descriptor as Object and must return Method exactly, which
	 * Linkage.site checks.
	 */
	private static Method getterOf(Object param) {
		int index = 2;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage
						.site(bootstrapHandle(),
								MethodHandles.lookup(),
								"",
								getterType(),
								"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (Method) ((CallSite) link.get()).getTarget().invokeExact(
					param);
		} catch (Throwable any) {
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	private static MethodType getterType() {
		return MethodType.methodType(Method.class,
				new Class[] { Object.class });
	}
	
	/**
	 * Cell 3, sharing the Object-to-String type with cells 4, 6 and 7.
	 */
	private static String propertyName(Object param) {
		int index = 3;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(),
						"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget()
					.invokeExact(param);
		} catch (Throwable any) {
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	private static MethodType textType() {
		return MethodType.methodType(String.class,
				new Class[] { Object.class });
	}
	
	private static String toText(Object param) {
		int index = 4;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(),
						"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget()
					.invokeExact(param);
		} catch (Throwable any) {
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	/**
	 * Cell 5; pass lets IllegalAccessException and InvocationTargetException reach probe's catch
	 * clauses though they are thrown from the target.
	 */
	private static Object invokeGetter(Object param, Object param_1,
			Object[] param_2) throws IllegalAccessException,
			InvocationTargetException {
		int index = 5;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", invokeType(),
						"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (Object) ((CallSite) link.get()).getTarget().invokeExact(
					param, param_1, param_2);
		} catch (Throwable any) {
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	private static MethodType invokeType() {
		return MethodType.methodType(Object.class, new Class[] { Object.class,
				Object.class, Object[].class });
	}
	
	private static String errorText(Object param) {
		int index = 6;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(),
						"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget()
					.invokeExact(param);
		} catch (Throwable any) {
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	private static String causeText(Object param) {
		int index = 7;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(),
						"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget()
					.invokeExact(param);
		} catch (Throwable any) {
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	/**
	 * Cell 8, the highest index, returning the wrapped exception's cause for causeText.
	 */
	private static Throwable causeOf(Object param) {
		int index = 8;
		Linkage link = Linkage.cells.get(index);
		if (link == null) {
			Object site_;
			try {
				site_ = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", throwableType(),
						"");
				link = Linkage.keep(index, site_, null);
			} catch (LinkageError e) {
				link = Linkage.keep(index, null, e);
			}
		}
		try {
			return (Throwable) ((CallSite) link.get()).getTarget()
					.invokeExact(param);
		} catch (Throwable any) {
			throw Linkage.<RuntimeException> pass(any);
		}
	}
	
	private static MethodType throwableType() {
		return MethodType.methodType(Throwable.class,
				new Class[] { Object.class });
	}
	
	// Caches each linked call site (or the linkage error) once per index.
	private static final class Linkage
	{
		/**
		 * Nine slots, one for each index 0 to 8 used by the helpers above.
		 */
		final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(
				9);

		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error)
		{
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet writes only into an empty slot; the slot is re-read so a thread that lost
		 * the race returns the winner's entry.
		 */
		static Linkage keep(int index, Object value, LinkageError error)
		{
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		/**
		 * A stored error is thrown on every access, so a failed link fails the same way each time.
		 */
		Object get()
		{
			if (this.error != null)
				throw this.error;
			return this.value;
		}

		/**
		 * parameters[2] is the requested type; invokeExact needs the target type to match exactly,
		 * so a mismatch is caught here at link time.
		 */
		static Object site(MethodHandle bootstrap, Object... parameters)
		{
			Object plug;
			try
			{
				plug = bootstrap.invokeWithArguments(parameters);
				if (!(plug instanceof CallSite))
					throw new ClassCastException();
				if (!((CallSite) plug).getTarget().type().equals(
						parameters[2])) 
					throw new WrongMethodTypeException();
				return plug;
			}
			catch (Error e)
			{
				// Errors such as BootstrapMethodError pass through unwrapped; other throwables are
				// wrapped below.
				throw e;
			}
			catch (Throwable any)
			{
				throw new BootstrapMethodError(any);
			}
		}

		/**
		 * Requires at least two bootstrap parameters with Lookup first, then casts the bootstrap's
		 * result to the class given as parameters[2] through an identity handle.
		 */
		static Object constant(MethodHandle bootstrap, Object... parameters)
		{
			try
			{
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) parameters[2]).invoke(
						bootstrap.invokeWithArguments(parameters));
			}
			catch (Error e)
			{
				throw e;
			}
			catch (Throwable any)
			{
				throw new BootstrapMethodError(any);
			}
		}

		/**
		 * Maps a reflective exception to the matching LinkageError subclass, returning an existing
		 * LinkageError cause as is, and otherwise keeps the cause or the exception itself as
		 * cause.
		 */
		static LinkageError failure(ReflectiveOperationException e)
		{
			if (e.getCause() instanceof LinkageError)
				return (LinkageError) e.getCause();
			LinkageError plug = new IncompatibleClassChangeError(e
					.getMessage());
			if (e instanceof IllegalAccessException)
				plug = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException)
				plug = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException)
				plug = new NoSuchFieldError(e.getMessage());
			plug.initCause(e.getCause() == null ? e : e.getCause());
			return plug;
		}

		/**
		 * T is erased, so the cast does nothing and any checked throwable leaves undeclared; the
		 * RuntimeException return type lets callers write throw.
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable any)
				throws T
		{
			throw (T) any;
		}
	}
}
