package ru.branora.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

public final class i {
	private final InputStream input;
	private final OutputStream output;
	private byte[] result;
	
	public final byte[] getResult() {
		return result;
	}
	
	public i(InputStream in, OutputStream out) throws IllegalArgumentException {
		input = in;
		output = out;
		result = null;
	}
	public final void encrypt(e cipher, String filename) throws IllegalArgumentException, IOException, SecurityException {
		int bytes;
		byte[] buf = new byte[0x3FFD];
		
		start(cipher, filename);
		writeHeader(output, (byte[]) prepare(o$l.l("")));
		while ((bytes = readChunk(input, buf, 0, 0x3FFD)) != -1) {
	        processChunk(cipher, buf, bytes);
            writeChunk(new o(o.a.a, buf, bytes), output);
	    }
		writeResult(new o(o.a.b, (result = (byte[]) finish(cipher)), result.length), output);
		byte[] trailer = (byte[]) close(cipher);
		writeTrailer(new o(o.a.c, trailer, trailer.length), output);
	}
	// Decodes the call-site descriptor in msg with the key in types and binds the named method
	private static Object bootstrap(Object l, Object types, Object type, Object msg) {
		try {
			int[] key = new int[4];
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			char[] password = types instanceof String? ((String)(types)).toCharArray() : (char[])(types);
			for (int i = 0; i < 4; i++) {
				key[i] = (password[i * 2 + 1] << 0x10) | password[i * 2];
			}
			char[] data = msg instanceof String? ((String)(msg)).toCharArray() : (char[])(msg);
			for (int i = 0, dlen = data.length; i < dlen; i++) {
				if (i % 8 == 0) {
					for (int j = 0x00; j <= 0x2F; ++j) {
						s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[j % 4] + j);
						s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[j % 4] + j);
						s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[j % 4] + j);
						s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[j % 4] + j);
					}
				}
				switch(i % 8) {
				case 0:
					data[i] = (char)(data[i] ^ (s0 >> 0x10));
					break;
				case 1:
					data[i] = (char)(data[i] ^ (s1));
					break;
				case 2:
					data[i] = (char)(data[i] ^ (s2 >> 0x10));
					break;
				case 3:
					data[i] = (char)(data[i] ^ (s3));
					break;
				case 4:
					data[i] = (char)(data[i] ^ (s0 >> 0x10));
					break;
				case 5:
					data[i] = (char)(data[i] ^ (s1));
					break;
				case 6:
					data[i] = (char)(data[i] ^ (s2 >> 0x10));
					break;
				case 7:
					data[i] = (char)(data[i] ^ (s3));
					break;
				}
			}
			Class<?> c = Class.forName
				(new String(data, 2, data[1]));
			MethodHandle handle = data[0] == 0xB8? ((MethodHandles.Lookup)(l)).findStatic(c,
					new String(data, 3 + data[1], data[2 + data[1]]),
						MethodType.fromMethodDescriptorString(
							new String(data, 3 + data[1] + data[2 + data[1]],
			data.length - (3 + data[1] + data[2 + data[1]])), i.class.getClassLoader())).asType((MethodType)(type)) :
				((MethodHandles.Lookup)(l)).findVirtual(c,
					new String(data, 3 + data[1], data[2 + data[1]]),
						MethodType.fromMethodDescriptorString(
							new String(data, 3 + data[1] + data[2 + data[1]],
			data.length - (3 + data[1] + data[2 + data[1]])), i.class.getClassLoader())).asType((MethodType)(type));
			return new ConstantCallSite(handle);
		} catch (Exception e) {}
		throw new BootstrapMethodError();
	}
	private static void start(Object arg0, Object arg1) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static MethodHandle handle$0() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(i.class, "", type$0()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}
	private static MethodType type$0() {
		return MethodType.methodType(Object.class, new Class<?>[] {Object.class,Object.class,Object.class,Object.class});
	}
	private static MethodType type$1() {
		return MethodType.methodType(void.class, new Class<?>[] {Object.class,Object.class});
	}
	private static Object prepare(Object arg0) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static MethodType type$2() {
		return MethodType.methodType(Object.class, new Class<?>[] {Object.class});
	}
	private static void writeHeader(Object arg0, byte[] arg1) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static MethodType type$3() {
		return MethodType.methodType(void.class, new Class<?>[] {Object.class,byte[].class});
	}
	private static int readChunk(Object arg0, byte[] arg1, int arg2, int arg3) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static MethodType type$4() {
		return MethodType.methodType(int.class, new Class<?>[] {Object.class,byte[].class,int.class,int.class});
	}
	private static void processChunk(Object arg0, byte[] arg1, int arg2) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static MethodType type$5() {
		return MethodType.methodType(void.class, new Class<?>[] {Object.class,byte[].class,int.class});
	}
	private static void writeChunk(Object arg0, Object arg1) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static Object finish(Object arg0) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static void writeResult(Object arg0, Object arg1) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static Object close(Object arg0) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static void writeTrailer(Object arg0, Object arg1) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}
	private static final class Linkage {
		static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(11);
		final Object value;
		final java.lang.LinkageError error;
		Linkage(Object value, java.lang.LinkageError error) {
			this.value = value;
			this.error = error;
		}
		static Linkage keep(int i, Object value, java.lang.LinkageError error) {
			Linkage.cells.compareAndSet(i, null, new Linkage(value, error));
			return Linkage.cells.get(i);
		}
		Object get() {
			if (error != null) throw error;
			return value;
		}
		static Object site(MethodHandle method, Object... args) {
			try {
				Object result = method.invokeWithArguments(args);
				if (!(result instanceof java.lang.invoke.CallSite))
					throw new ClassCastException();
				if (!((java.lang.invoke.CallSite)(result)).getTarget().type().equals(args[2]))
					throw new java.lang.invoke.WrongMethodTypeException();
				return result;
			} catch (java.lang.Error e) {
				throw e;
			} catch (java.lang.Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}
		static Object constant(MethodHandle method, Object... args) {
			try {
				if (method.type().parameterCount() < 2
					|| method.type().parameterType(0) != MethodHandles.Lookup.class)
						throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>)(args[2])).invoke(method.invokeWithArguments(args));
			} catch (java.lang.Error e) {
				throw e;
			} catch (java.lang.Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}
		static java.lang.LinkageError failure(ReflectiveOperationException e) {
			java.lang.LinkageError error;
			if (e.getCause() instanceof java.lang.LinkageError) {
				error = (java.lang.LinkageError)(e.getCause());
			} else {
				error = new java.lang.IncompatibleClassChangeError(e.getMessage());
				if (e instanceof java.lang.IllegalAccessException)
					error = new java.lang.IllegalAccessError(e.getMessage());
				if (e instanceof java.lang.NoSuchMethodException)
					error = new java.lang.NoSuchMethodError(e.getMessage());
				if (e instanceof java.lang.NoSuchFieldException)
					error = new java.lang.NoSuchFieldError(e.getMessage());
				error.initCause(e.getCause() == null? e : e.getCause());
			}
			return error;
		}
		@SuppressWarnings("unchecked")
		static <T extends java.lang.Throwable> RuntimeException pass(java.lang.Throwable e) throws T {
			throw (T)(e);
		}
	}
}
