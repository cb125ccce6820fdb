package es.zensavia.transport.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.NoSuchPaddingException;

import es.zensavia.transport.util.crypto.EncryptedProperties;

public final class a {

	public static boolean a = true;

	private final Base64.Decoder decoder;

	private File file;
	private Properties config;
	private String propertiesName;
	private String keyFileName;

	public a() {
		encoder();
		decoder = decoder();
		propertiesName = a$a.C("");
		keyFileName = a$a.C("");
	}

	public final void a() throws IOException {
		try {
			this.file = new File(name(b$Generator.k("")));
			Path propertiesPath = toPath(file).resolve(b$Generator.k("")).resolve(propertiesName);
			Properties prop = new Properties();
			try (BufferedReader reader = newReader(propertiesPath, StandardCharsets.UTF_8)) {
				load(prop, reader);
			}
			this.config = prop;
			if (a) {
				byte[] key = (byte[]) keyBytes(b$Generator.k(""), StandardCharsets.UTF_8);
				try {
					EncryptedProperties encryptedConfig = new EncryptedProperties(key);
					Path keyPath = resolvePath(parentName(file), new String[]{b$Generator.k(""), keyFileName});
					try (InputStream encryptedInput = openStream(decoder, new FileInputStream(keyPath.toFile()))) {
						readInto(encryptedConfig, encryptedInput);
					}
					this.config = encryptedConfig;
					return;
				} catch (NoSuchAlgorithmException | InvalidKeyException | InvalidKeySpecException | NoSuchPaddingException e) {
					throw new IllegalStateException(b$Generator.k(""), e);
				}
			}
		} catch (Throwable throwable) {
			throw Linkage.sneakyThrow(throwable);
		}
	}

	public final File b() {
		return file;
	}

	public final void setPropertiesName(String propertiesName) {
		this.propertiesName = propertiesName;
	}

	public final Properties c() {
		return config;
	}

	/*
	 * Bootstrap for the call sites below. The call-site data is decoded with a key taken from
	 * the first eight chars of the name; the decoded text holds the call kind, the owner class,
	 * the method name and its descriptor.
	 */
	private static Object gN(Object lookup, Object name, Object type, Object data) {
		MethodHandle handle;
		try {
			char[] keyChars;
			try {
				keyChars = (char[]) name;
			} catch (Exception e) {
				keyChars = ((String) name).toCharArray();
			}
			int[] key = new int[4];
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];
			char[] chars;
			try {
				chars = (char[]) data;
			} catch (Exception e) {
				chars = ((String) data).toCharArray();
			}
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			int length = chars.length;
			for (int i = 0; i < length; i++) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
						s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
						s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
						s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
					}
				}
				switch (i % 8) {
					case 0:
					case 4:
						chars[i] = (char) (s0 >> 16 ^ chars[i]);
						break;
					case 1:
					case 5:
						chars[i] = (char) (s1 ^ chars[i]);
						break;
					case 2:
					case 6:
						chars[i] = (char) (s2 >> 16 ^ chars[i]);
						break;
					case 3:
					case 7:
						chars[i] = (char) (s3 ^ chars[i]);
						break;
					default:
						break;
				}
			}
			Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
			String methodName = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
			int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
			MethodType methodType = MethodType.fromMethodDescriptorString(
					new String(chars, descriptorStart, chars.length - descriptorStart),
					a.class.getClassLoader());
			MethodHandle target;
			switch (chars[0]) {
				// invokestatic opcode
				case '\u00b8':
					target = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
					break;
				default:
					target = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
					break;
			}
			handle = target.asType((MethodType) type);
		} catch (Exception e) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(handle);
	}

	private static final class Linkage {


        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(20);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage store(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object callSite(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constantValue(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError toError(ReflectiveOperationException roe) {
            if (roe.getCause() instanceof LinkageError) {
                return (LinkageError) roe.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(roe.getMessage());
            if (roe instanceof IllegalAccessException) {
                error = new IllegalAccessError(roe.getMessage());
            }
            if (roe instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(roe.getMessage());
            }
            if (roe instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(roe.getMessage());
            }
            error.initCause(roe.getCause() == null ? roe : roe.getCause());
            return error;
        }


        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T { throw (T) e; }
    }

    private static Base64.Encoder encoder() {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.store(0, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", encoderType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(0, null, error);
            }
        }
        try {
            return (Base64.Encoder) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.store(1, MethodHandles.lookup().findStatic(a.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.store(1, null, Linkage.toError(error));
            } catch (LinkageError error) {
                linkage = Linkage.store(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType encoderType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Base64.Encoder.class, parameters);
    }

    private static Base64.Decoder decoder() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.store(2, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", decoderType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(2, null, error);
            }
        }
        try {
            return (Base64.Decoder) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType decoderType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Base64.Decoder.class, parameters);
    }

    private static String name(Object file) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.store(3, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(file);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType stringFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static Path toPath(Object file) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.store(4, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(4, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(file);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType pathFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Path.class, parameters);
    }

    private static BufferedReader newReader(Object path, Object charset) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.store(5, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", readerType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(5, null, error);
            }
        }
        try {
            return (BufferedReader) ((CallSite) linkage.get()).getTarget().invokeExact(path, charset);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType readerType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(BufferedReader.class, parameters);
    }

    private static void load(Object properties, Object reader) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.store(6, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(6, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(properties, reader);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType voidTwoObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static Object keyBytes(Object value, Object charset) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.store(11, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(11, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(value, charset);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType objectTwoObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static Path resolvePath(Object parent, String[] children) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.store(12, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(12, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(parent, children);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType pathType() {
        Class<?>[] parameters = {Object.class, String[].class};
        return MethodType.methodType(Path.class, parameters);
    }

    private static String parentName(Object file) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.store(13, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(file);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static InputStream openStream(Object decoder, Object input) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.store(14, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(14, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linkage.get()).getTarget().invokeExact(decoder, input);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

    private static MethodType inputStreamType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    private static void readInto(Object target, Object input) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.store(15, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.store(15, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(target, input);
        } catch (Throwable throwable) {
            throw Linkage.sneakyThrow(throwable);
        }
    }

}
