package es.zensavia.transport.h;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class Entry {

	private Date date;

	private byte[] data;

	private byte[] key;

	private long stamp;

	private byte[] payload;

	private int flags;

	private int size;

	private String name;

	public final byte[] getData() {
		return data;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	public final long getStamp() {
		return stamp;
	}

	public final void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public final byte[] getPayload() {
		return payload;
	}

	public final void setPayload(byte[] payload) {
		this.payload = payload;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final byte[] getKey() {
		return key;
	}

	public final void setKey(byte[] key) {
		this.key = key;
	}

	public final Date getDate() {
		return date;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final String toString() {
		return render(appendClose(appendName(appendLabel3(appendDate(appendLabel5(appendData(appendLabel7(appendKey(
				appendLabel9(appendSize(appendLabel11(appendFlags(appendLabel13(appendPayload(appendLabel15(
						appendStamp(new StringBuilder(m$q.X("")), stamp), m$q.X("")), payload), m$q.X("")), flags),
						m$q.X("")), size), m$q.X("")), key), m$q.X("")), data), m$q.X("")), date), m$q.X("")), name),
				'}'));
	}

	// Decodes the packed class, method name and descriptor, then links the call site to that method.
	private static Object bootstrap(Object lookup, Object key, Object callType, Object encoded) {
		MethodHandle methodHandle;
		for (boolean didNT = false; !didNT;) {
			try {
				didNT = true;
				int seed1 = 0;
				int seed2 = 0;
				int seed3 = 0;
				int seed4 = 0;
				int val1 = 0;
				int val2 = 0;
				int val3 = 0;
				int val4 = 0;
				int[] seed = new int[] { seed1, seed2, seed3, seed4 };
				// the key and the encoded descriptor may come as char[] or as String
				char[] keyChars;
				try {
					keyChars = (char[]) key;
				} catch (Exception e) {
					keyChars = ((String) key).toCharArray();
				}
				seed[0] = keyChars[1] << 16 | keyChars[0];
				seed[1] = keyChars[3] << 16 | keyChars[2];
				seed[2] = keyChars[5] << 16 | keyChars[4];
				seed[3] = keyChars[7] << 16 | keyChars[6];
				char[] charr;
				try {
					charr = (char[]) encoded;
				} catch (Exception e) {
					charr = ((String) encoded).toCharArray();
				}
				for (int i = 0, length = charr.length; i < length; i++) {
					if (i % 8 == 0) {
						for (int round = 0; round <= 47; round++) {
							int targetround = round % 4;
							val2 += val1 + (val1 << 6 ^ val1 >> 8) + (seed[targetround] + round);
							val1 += val2 + (val2 << 6 ^ val2 >> 8) + (seed[targetround] + round);
							val4 += val3 + (val3 << 6 ^ val3 >> 8) + (seed[targetround] + round);
							val3 += val4 + (val4 << 6 ^ val4 >> 8) + (seed[targetround] + round);
						}
					}
					switch (i % 8) {
					case 0:
						charr[i] = (char) (charr[i] ^ val1 >> 16);
						break;
					case 1:
						charr[i] = (char) (charr[i] ^ val2);
						break;
					case 2:
						charr[i] = (char) (charr[i] ^ val3 >> 16);
						break;
					case 3:
						charr[i] = (char) (charr[i] ^ val4);
						break;
					case 4:
						charr[i] = (char) (charr[i] ^ val1 >> 16);
						break;
					case 5:
						charr[i] = (char) (charr[i] ^ val2);
						break;
					case 6:
						charr[i] = (char) (charr[i] ^ val3 >> 16);
						break;
					case 7:
						charr[i] = (char) (charr[i] ^ val4);
						break;
					}
				}
				Class<?> c = null;
				c = Class.forName(new String(charr, 2, charr[1]));
				switch (charr[0]) {
				case 184:
					methodHandle = ((MethodHandles.Lookup) lookup).findStatic(c,
							new String(charr, charr[1] + 3, charr[charr[1] + 2]), MethodType.fromMethodDescriptorString(
									new String(charr, charr[1] + charr[charr[1] + 2] + 3,
											charr.length - (charr[1] + charr[charr[1] + 2] + 3)),
									Entry.class.getClassLoader()));
					break;
				default:
					methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(c,
							new String(charr, charr[1] + 3, charr[charr[1] + 2]), MethodType.fromMethodDescriptorString(
									new String(charr, charr[1] + charr[charr[1] + 2] + 3,
											charr.length - (charr[1] + charr[charr[1] + 2] + 3)),
									Entry.class.getClassLoader()));
					break;
				}
				methodHandle = methodHandle.asType((MethodType) callType);
			} catch (Exception e) {
				continue;
			}
			return new ConstantCallSite(methodHandle);
		}
		throw new BootstrapMethodError();
	}

	private static String render(Object check) {
		int item = 0;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", renderType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (String) ((CallSite) l.get()).getTarget().invokeExact(check);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle bootstrapHandle() {
		int item = 1;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = MethodHandles.lookup().findStatic(Entry.class, "", bootstrapType());
				l = Linkage.keep(item, result, null);
			} catch (ReflectiveOperationException roe) {
				l = Linkage.keep(item, null, Linkage.failure(roe));
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		return (MethodHandle) l.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] erasure = new Class<?>[] { Object.class, Object.class, Object.class, Object.class };
		Object type = MethodType.methodType(Object.class, erasure);
		return (MethodType) type;
	}

	private static MethodType renderType() {
		Class<?>[] erasure = new Class<?>[] { Object.class };
		Object type = MethodType.methodType(String.class, erasure);
		return (MethodType) type;
	}

	private static StringBuilder appendClose(Object builder, char value) {
		int item = 2;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendCharType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType appendCharType() {
		Class<?>[] erasure = new Class<?>[] { Object.class, char.class };
		Object type = MethodType.methodType(StringBuilder.class, erasure);
		return (MethodType) type;
	}

	private static StringBuilder appendName(Object builder, Object value) {
		int item = 3;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType appendObjectType() {
		Class<?>[] erasure = new Class<?>[] { Object.class, Object.class };
		Object type = MethodType.methodType(StringBuilder.class, erasure);
		return (MethodType) type;
	}

	private static StringBuilder appendLabel3(Object builder, Object value) {
		int item = 4;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendDate(Object builder, Object value) {
		int item = 5;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendLabel5(Object builder, Object value) {
		int item = 6;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendData(Object builder, Object value) {
		int item = 7;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendLabel7(Object builder, Object value) {
		int item = 8;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendKey(Object builder, Object value) {
		int item = 9;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendLabel9(Object builder, Object value) {
		int item = 10;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendSize(Object builder, int value) {
		int item = 11;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType appendIntType() {
		Class<?>[] erasure = new Class<?>[] { Object.class, int.class };
		Object type = MethodType.methodType(StringBuilder.class, erasure);
		return (MethodType) type;
	}

	private static StringBuilder appendLabel11(Object builder, Object value) {
		int item = 12;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendFlags(Object builder, int value) {
		int item = 13;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendLabel13(Object builder, Object value) {
		int item = 14;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendPayload(Object builder, Object value) {
		int item = 15;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendLabel15(Object builder, Object value) {
		int item = 16;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendStamp(Object builder, long value) {
		int item = 17;
		Linkage l = Linkage.cells.get(item);
		if (l == null) {
			try {
				Object result = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendLongType(), "");
				l = Linkage.keep(item, result, null);
			} catch (LinkageError error) {
				l = Linkage.keep(item, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType appendLongType() {
		Class<?>[] erasure = new Class<?>[] { Object.class, long.class };
		Object type = MethodType.methodType(StringBuilder.class, erasure);
		return (MethodType) type;
	}

	private static final class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(18);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int item, Object value, LinkageError error) {
			cells.compareAndSet(item, null, new Linkage(value, error));
			return cells.get(item);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(Object bootstrapMethod, Object... arguments) {
			Object result;
			try {
				result = ((MethodHandle) bootstrapMethod).invokeWithArguments(arguments);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
			return result;
		}

		static Object constant(Object bootstrapMethod, Object... arguments) {
			try {
				if (((MethodHandle) bootstrapMethod).type().parameterCount() < 2
						|| ((MethodHandle) bootstrapMethod).type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				Class<?> type = (Class<?>) arguments[2];
				return MethodHandles.identity(type).invoke(((MethodHandle) bootstrapMethod).invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException error) {
			if (error.getCause() instanceof LinkageError) {
				return (LinkageError) error.getCause();
			}
			LinkageError linkage = new IncompatibleClassChangeError(error.getMessage());
			if (error instanceof IllegalAccessException) {
				linkage = new IllegalAccessError(error.getMessage());
			}
			if (error instanceof NoSuchMethodException) {
				linkage = new NoSuchMethodError(error.getMessage());
			}
			if (error instanceof NoSuchFieldException) {
				linkage = new NoSuchFieldError(error.getMessage());
			}
			linkage.initCause(error.getCause() == null ? error : error.getCause());
			return linkage;
		}

		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}

}
