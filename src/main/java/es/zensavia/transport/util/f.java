package es.zensavia.transport.util;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class f {

	private static final Logger logger = LoggerFactory.getLogger(f.class);

	public static String a(String encodedText) throws IOException {
		String decodedString = a(encodedText, StringDecoder.decrypt(""));
		logger.debug(StringDecoder.decrypt(""), decodedString);
		return decodedString; 
	}
		
	public static String a(String encodedText, String legacyKey) throws IOException {
		String encryptedString;
		int index;
		
		String[] parts = (String[]) splitParts(encodedText, StringDecoder.decrypt(""));
		encryptedString = parts[0];
		index = parseIndex(parts[1]);
		logger.debug(StringDecoder.decrypt(""), encryptedString, boxIndex(index), legacyKey);						
		
		String decryptString = decryptWith(encryptedString, index, legacyKey);
		logger.debug(StringDecoder.decrypt(""), decryptString);		
		return decryptString;
	}

	// Bootstrap for the dynamic call sites: decodes the target class, name and descriptor from the encrypted data
	private static Object bootstrap(Object l, Object s, Object m, Object e) {
		char[] data = (char[]) null;
		Object ret = null;
		boolean wantReturn = false;
		Exception ex = null;

		while (!wantReturn) {
			try {
				wantReturn = true;
				int l1 = 0, x = 0, y = 0, z = 0;
				int[] decrKey = new int[4];
				boolean keyCastTried = false;
				Exception ex1 = null;
				char[] tmp1 = null;
				while (true) {
					if (keyCastTried) {
						tmp1 = ((String) s).toCharArray();
						break;
					}
					try {
						keyCastTried = true;
						tmp1 = (char[]) (char[]) s;
					} catch (Exception castError) {
						ex1 = castError;
						continue;
					}
					break;
				}
				decrKey[0] = tmp1[1] << 16 | tmp1[0];
				decrKey[1] = tmp1[3] << 16 | tmp1[2];
				decrKey[2] = tmp1[5] << 16 | tmp1[4];
				decrKey[3] = tmp1[7] << 16 | tmp1[6];
				boolean dataCastTried = false;
				Exception ex2 = null;
				while (true) {
					if (dataCastTried) {
						tmp1 = ((String) e).toCharArray();
						break;
					}
					try {
						dataCastTried = true;
						tmp1 = (char[]) (char[]) e;
					} catch (Exception castError) {
						ex2 = castError;
						continue;
					}
					break;
				}
				int length = tmp1.length;
				for (int i1 = 0; i1 < length; i1++) {		
					if (i1 % 8 == 0) { 
						for (int w = 0; w <= 47; w++) {
							x += l1 + ((l1 << 6) ^ (l1 >> 8)) + (decrKey[w % 4] + w); 						
							l1 += x + ((x << 6) ^ (x >> 8)) + (decrKey[w % 4] + w);
							z += y + ((y << 6) ^ (y >> 8)) + (decrKey[w % 4] + w); 						
							y += z + ((z << 6) ^ (z >> 8)) + (decrKey[w % 4] + w);
						} 
					}
					switch (i1 % 8) {
						case 0 :
							tmp1[i1] = (char) (tmp1[i1] ^ (l1 >> 16)); 
							break;  
						case 1 :
							tmp1[i1] = (char) (tmp1[i1] ^ x);
							break;
						case 2 :
							tmp1[i1] = (char) (tmp1[i1] ^ (y >> 16));
							break;
						case 3:
							tmp1[i1] = (char) (tmp1[i1] ^ z);
							break;
						case 4:
							tmp1[i1] = (char) (tmp1[i1] ^ (l1 >> 16)); 
							break;
						case 5 :
							tmp1[i1] = (char) (tmp1[i1] ^ x);
							break;
						case 6 :
							tmp1[i1] = (char) (tmp1[i1] ^ (y >> 16));
							break;
						case 7 :
							tmp1[i1] = (char) (tmp1[i1] ^ z);
							break;
					} 
				}
				Class<?> owner = Class.forName(new String(tmp1, 2, tmp1[1]));
				MethodHandle methodHandle;
				switch (tmp1[0]) {
				case 184 :
					methodHandle = ((MethodHandles.Lookup) l).findStatic(owner, new String(tmp1, tmp1[1] + 3, tmp1[tmp1[1] + 2]), MethodType.fromMethodDescriptorString(new String(tmp1, tmp1[1] + tmp1[tmp1[1] + 2] + 3, tmp1.length - (tmp1[1] + tmp1[tmp1[1] + 2] + 3)), f.class.getClassLoader()));
					break;
				default :
					methodHandle = ((MethodHandles.Lookup) l).findVirtual(owner, new String(tmp1, tmp1[1] + 3, tmp1[tmp1[1] + 2]), MethodType.fromMethodDescriptorString(new String(tmp1, tmp1[1] + tmp1[tmp1[1] + 2] + 3, tmp1.length - (tmp1[1] + tmp1[tmp1[1] + 2] + 3)), f.class.getClassLoader()));
					break;
				}

				ret = methodHandle.asType((MethodType) m);
			} catch (Exception ex3) {
				wantReturn = true;
				ex = ex3;
				continue;
			}
			return new ConstantCallSite((MethodHandle) ret);
		}
		throw new BootstrapMethodError();
	}
	
	private static Object splitParts(Object a, Object b) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(0,
						CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								splitType(),
								""),
						null);
			} catch (LinkageError err) {
				linked = CallSiteLinkage.keep(0, null, err);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(a, b);
		} catch (Throwable ex) {
			throw CallSiteLinkage.pass(ex);
		}
	}

	private static MethodHandle bootstrapHandle() {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(1,
						MethodHandles.lookup().findStatic(f.class, "", bootstrapType()),
						null);
			} catch (ReflectiveOperationException err) {
				linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(err));
			} catch (LinkageError err) {
				linked = CallSiteLinkage.keep(1, null, err);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class,
				new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
	}

	private static MethodType splitType() {
		return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class });
	}

	private static int parseIndex(Object index) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(2,
						CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								parseType(),
								""),
						null);
			} catch (LinkageError err) {
				linked = CallSiteLinkage.keep(2, null, err);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(index);
		} catch (Throwable ex) {
			throw CallSiteLinkage.pass(ex);
		}
	}

	private static MethodType parseType() {
		return MethodType.methodType(int.class, new Class<?>[] { Object.class });
	}

	private static Integer boxIndex(int index) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(3,
						CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								boxType(),
								""),
						null);
			} catch (LinkageError err) {
				linked = CallSiteLinkage.keep(3, null, err);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(index);
		} catch (Throwable ex) {
			throw CallSiteLinkage.pass(ex);
		}
	}

	private static MethodType boxType() {
		return MethodType.methodType(Integer.class, new Class<?>[] { int.class });
	}

	private static String decryptWith(Object text, int index, Object key) {
		CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
		if (linked == null) {
			try {
				linked = CallSiteLinkage.keep(4,
						CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								decryptType(),
								""),
						null);
			} catch (LinkageError err) {
				linked = CallSiteLinkage.keep(4, null, err);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, index, key);
		} catch (Throwable ex) {
			throw CallSiteLinkage.pass(ex);
		}
	}

	private static MethodType decryptType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class, int.class, Object.class });
	}

	// Lazily linked call sites and handles, cached per slot together with any linkage failure
	private static final class CallSiteLinkage {
		static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(5);
		final Object value;
		final LinkageError error;

		CallSiteLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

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
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		// Rethrows any throwable without declaring it
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
