package es.zensavia.transport.b;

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
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.NoSuchPaddingException;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.SystemConfiguration;
import org.apache.commons.configuration.reloading.FileChangedReloadingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.codec.StringDecryptor;
import es.zensavia.transport.util.crypto.EncryptedProperties;

public class a implements Configuration {
	public static String keyFileName;
	private static String configFileName;
	private static final Logger logger;
	private Configuration delegate;
	private Base64.Decoder decoder;

	static {
		keyFileName = StringDecryptor.decrypt("");
		configFileName = StringDecryptor.decrypt("");
		logger = LoggerFactory.getLogger(a.class);
	}
	
	private a() {
		encoder();
		this.decoder = decoder();
	}

	// Builds the composite configuration from system properties, the reloadable
	// properties file and the encoded, encrypted configuration file.
	public final void load() {
		final String home = property(StringDecryptor.decrypt(""));
		final String confKeyPath = combineKey(StringDecryptor.decrypt(""),
				resolveKeyPath(
						home,
						new String[]{StringDecryptor.decrypt(""), keyFileName})
				.toString());
		final String confFilePath = combineConfig(StringDecryptor.decrypt(""),
				resolveConfigPath(
						home,
						new String[]{StringDecryptor.decrypt(""), configFileName})
				.toString());
		logger.debug(StringDecryptor.decrypt(""),
				confKeyPath, boxBoolean(isFile(new File(confKeyPath))));
		logger.debug(
				StringDecryptor.decrypt(""),
				confFilePath,
				boxResult(canRead(new File(confFilePath))));
		final boolean valid = exists(new File(confKeyPath)) && canRead(new File(confFilePath));
		if (!valid) {
			throw new IllegalStateException(StringDecryptor.decrypt(""));
		}
		final CompositeConfiguration composite = new CompositeConfiguration();
		composite.addConfiguration(new SystemConfiguration());
		String configurationPath = composite.getString(StringDecryptor.decrypt(""));
		final PropertiesConfiguration pc = new PropertiesConfiguration();
		Path keyPath;
		if (composite.containsKey(StringDecryptor.decrypt(""))) {
			final String file = composite.getString(StringDecryptor.decrypt(""));
			keyPath = toPath(new File(file));
		} else {
			keyPath = resolveKeyFile(
					configurationPath,
					new String[]{StringDecryptor.decrypt(""), keyFileName});
		}
		logger.info(StringDecryptor.decrypt(""),
				keyPath);
		try {
			pc.load(keyPath.toFile());
			long refresh = pc.getLong(StringDecryptor.decrypt(""),
					10001L);
			logger.info(StringDecryptor.decrypt(""),
					boxLong(refresh));
			final FileChangedReloadingStrategy reloadingStrategy = new FileChangedReloadingStrategy();
			reloadingStrategy.setRefreshDelay(refresh);
			reloadingStrategy.setConfiguration(pc);
			pc.setReloadingStrategy(reloadingStrategy);
			composite.addConfiguration(pc);
			delegate = composite;
			byte[] key = (byte[]) getBytes(StringDecryptor.decrypt(""),
					StandardCharsets.UTF_8);
			final EncryptedProperties cipher = new EncryptedProperties(key);
			Path filePath;
			if (composite.containsKey(StringDecryptor.decrypt(""))) {
				final String file = composite.getString(StringDecryptor.decrypt(""));
				filePath = toConfigPath(new File(file));
			} else {
				filePath = resolveConfigFile(
						configurationPath,
						new String[]{StringDecryptor.decrypt(""), configFileName});
			}
			InputStream in = decodeStream(decoder, new FileInputStream(filePath.toFile()));
			Throwable primary = null;
			try {
				try {
					filter(cipher, in);
				} catch (Throwable failure) {
					primary = failure;
					throw failure;
				}
			} catch (Throwable thrown) {
				if (in != null) {
					if (primary != null) {
						try {
							closeSafely(in);
						} catch (Throwable suppressed) {
							addSuppressed(primary, suppressed);
						}
					} else {
						closeStream(in);
					}
				}
				throw thrown;
			}
			if (in != null) {
				closeFinal(in);
			}
		} catch (ConfigurationException ex) {
			logger.error(StringDecryptor.decrypt(""),
					ex);
			throw new RuntimeException(ex);
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException
				| IOException ex) {
			logger.error(StringDecryptor.decrypt(""),
					ex);
			throw new RuntimeException(ex);
		}
	}

	public static a b() {
		return instance();
	}

	public String a(String key) {
		return delegate.getString(key);
	}

	public boolean a(String key, boolean defaultValue) {
		return delegate.getBoolean(key, defaultValue);
	}

	public int a(String key, int defaultValue) {
		return delegate.getInt(key, defaultValue);
	}

	public long a(String key, long defaultValue) {
		return delegate.getLong(key, defaultValue);
	}

	public String a(String key, String defaultValue) {
		return delegate.getString(key, defaultValue);
	}

	public boolean b(String key) {
		return delegate.containsKey(key);
	}

	@Override
	public Configuration subset(String prefix) {
		return delegate.subset(prefix);
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public boolean containsKey(String key) {
		return delegate.containsKey(key);
	}

	@Override
	public void addProperty(String key, Object value) {
		delegate.addProperty(key, value);
	}

	@Override
	public void setProperty(String key, Object value) {
		delegate.setProperty(key, value);
	}

	@Override
	public void clearProperty(String key) {
		delegate.clearProperty(key);
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public Object getProperty(String key) {
		return delegate.getProperty(key);
	}

	@Override
	public Iterator getKeys(String prefix) {
		return delegate.getKeys(prefix);
	}

	@Override
	public Iterator getKeys() {
		return delegate.getKeys();
	}

	@Override
	public Properties getProperties(String key) {
		return delegate.getProperties(key);
	}

	@Override
	public boolean getBoolean(String key) {
		return delegate.getBoolean(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return delegate.getBoolean(key, defaultValue);
	}

	@Override
	public Boolean getBoolean(String key, Boolean defaultValue) {
		return delegate.getBoolean(key, defaultValue);
	}

	@Override
	public byte getByte(String key) {
		return delegate.getByte(key);
	}

	@Override
	public byte getByte(String key, byte defaultValue) {
		return delegate.getByte(key, defaultValue);
	}

	@Override
	public Byte getByte(String key, Byte defaultValue) {
		return delegate.getByte(key, defaultValue);
	}

	@Override
	public double getDouble(String key) {
		return delegate.getDouble(key);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		return delegate.getDouble(key, defaultValue);
	}

	@Override
	public Double getDouble(String key, Double defaultValue) {
		return delegate.getDouble(key, defaultValue);
	}

	@Override
	public float getFloat(String key) {
		return delegate.getFloat(key);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return delegate.getFloat(key, defaultValue);
	}

	@Override
	public Float getFloat(String key, Float defaultValue) {
		return delegate.getFloat(key, defaultValue);
	}

	@Override
	public int getInt(String key) {
		return delegate.getInt(key);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return delegate.getInt(key, defaultValue);
	}

	@Override
	public Integer getInteger(String key, Integer defaultValue) {
		return delegate.getInteger(key, defaultValue);
	}

	@Override
	public long getLong(String key) {
		return delegate.getLong(key);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return delegate.getLong(key, defaultValue);
	}

	@Override
	public Long getLong(String key, Long defaultValue) {
		return delegate.getLong(key, defaultValue);
	}

	@Override
	public short getShort(String key) {
		return delegate.getShort(key);
	}

	@Override
	public short getShort(String key, short defaultValue) {
		return delegate.getShort(key, defaultValue);
	}

	@Override
	public Short getShort(String key, Short defaultValue) {
		return delegate.getShort(key, defaultValue);
	}

	@Override
	public BigDecimal getBigDecimal(String key) {
		return delegate.getBigDecimal(key);
	}

	@Override
	public BigDecimal getBigDecimal(String key, BigDecimal defaultValue) {
		return delegate.getBigDecimal(key, defaultValue);
	}

	@Override
	public BigInteger getBigInteger(String key) {
		return delegate.getBigInteger(key);
	}

	@Override
	public BigInteger getBigInteger(String key, BigInteger defaultValue) {
		return delegate.getBigInteger(key, defaultValue);
	}

	@Override
	public String getString(String key) {
		return delegate.getString(key);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return delegate.getString(key, defaultValue);
	}

	@Override
	public String[] getStringArray(String key) {
		return delegate.getStringArray(key);
	}

	@Override
	public List getList(String key) {
		return delegate.getList(key);
	}

	@Override
	public List getList(String key, List defaultValue) {
		return delegate.getList(key, defaultValue);
	}
	a(byte b) { this(); }

	// Decrypts the packed member reference with the key and links it as a
	// static or virtual method handle adapted to the requested call site type.
	private static Object bootstrap(Object lookup,
	                                Object key,
	                                Object type,
	                                Object payload) {
		Exception ex = null;
		for (int attempt = 0; attempt == 0;) {
			MethodHandle mh;
			try {
				attempt = 2;
				int a, b, c, d, round;
				a = b = c = d = 0;
				int[] KEY = new int[4];
				int index = 0;
				char[] chars;
				for (;;) {
					if (index != 0) {
						chars = ((String) key)
						.toCharArray();
						break;
					}
					try {
						index = 2;
						chars = (char[]) (char[]) key;
						break;
					} catch (Exception e) {
						ex = e;
					}
				}
				KEY[0] = (chars[1] << 16) | chars[0];
				KEY[1] = (chars[3] << 16) | chars[2];
				KEY[2] = (chars[5] << 16) | chars[4];
				KEY[3] = (chars[7] << 16) | chars[6];
				index = 0;
				char[] data;
				for (;;) {
					if (index != 0) {
						data = ((String) payload)
						.toCharArray();
						break;
					}
					try {
						index += 2;
						data = (char[]) (char[]) payload;
						break;
					} catch (Exception e) {
						ex = e;
					}
				}
				int len = data.length;
				for (int off = 0; off < len; off += 1) {
					if (off % 8 == 0) {
						for (round = 0 ; round <= 47 ; round += 1) {
							b += a + ((a << 6)
									^ (a >> 8))
									+ ((KEY[round % 4]) + round);
							a += b + ((b << 6)
									^ (b >> 8))
									+ ((KEY[round % 4]) + round);
							d += c + ((c << 6)
									^ (c >> 8))
									+ ((KEY[round % 4]) + round);
							c += d + ((d << 6)
									^ (d >> 8))
									+ ((KEY[round % 4]) + round);
						}

					}
					switch ((off % 8)) {
						case 0:
							data[off] = (char) ((a >> 16) ^ data[off]);
							break;
						case 1:
							data[off] = (char) (b ^ data[off]);
							break;
						case 2:
							data[off] = (char) ((c >> 16) ^ data[off]);
							break;
						case 3:
							data[off] = (char) (d ^ data[off]);
							break;
						case 4:
							data[off] = (char) ((a >> 16) ^ data[off]);
							break;
						case 5:
							data[off] = (char) (b ^ data[off]);
							break;
						case 6:
							data[off] = (char) ((c >> 16) ^ data[off]);
							break;
						case 7:
							data[off] = (char) (d ^ data[off]);
							break;
						default:
							break;
					}

				}

				mh = (MethodHandle)(
						data[0] == '\u00b8'
							? ((MethodHandles.Lookup) lookup)
								.findStatic(Class.forName(
									new String(data, 2, data[1])),
									new String(data,
										data[1] + 2 + 1,
										data[data[1] + 2]),
									MethodType.fromMethodDescriptorString(
										new String(data,
											data[1] + data[data[1] + 2] + 3,
											data.length - (data[1] + data[data[1] + 2] + 3)),
									a.class.getClassLoader()))
							: ((MethodHandles.Lookup) lookup)
								.findVirtual(Class.forName(
									new String(data, 2, data[1])),
									new String(data,
										data[1] + 2 + 1,
										data[data[1] + 2]),
									MethodType.fromMethodDescriptorString(
										new String(data,
											data[1] + data[data[1] + 2] + 3,
											data.length - (data[1] + data[data[1] + 2] + 3)),
									a.class.getClassLoader())))
						.asType((MethodType) type);
			} catch (Exception e) {
				ex = e;
				continue;
			}
			return new ConstantCallSite(mh);
		}
		throw new BootstrapMethodError();
	}

	// Caches one linked call site (or its linkage error) per slot.
	private static final class CallSiteLinkage {
		static final AtomicReferenceArray<CallSiteLinkage> cells =
				new AtomicReferenceArray<>(27);
		final Object value;
		final LinkageError error;
		CallSiteLinkage(Object value, LinkageError error) {
			this.value = value; this.error = error;
		}

		static CallSiteLinkage keep(int slot, Object value, LinkageError error) {
			return cells.compareAndSet(slot, null,
					new CallSiteLinkage(value, error)) ? cells.get(slot) : cells.get(slot);
		}

		Object link() {
			if (error != null)
				throw error;
			return value;
		}

		static Object site(MethodHandle target, Object... args) {
			Object result = null;
			try {
				result = target.invokeWithArguments(args);
				if (!(result instanceof CallSite))
					throw new ClassCastException();
				if (!((CallSite) result).getTarget().type().equals(args[2]))
					throw new WrongMethodTypeException();
				return result;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle target, Object... args) {
			try {
				if (target.type().parameterCount() >= 2 &&
						target.type().parameterType(0) == MethodHandles.Lookup.class)
					return MethodHandles.identity((Class<?>) args[2]).invoke(target.invokeWithArguments(args));
				throw new BootstrapMethodError();
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError)
				return (LinkageError) e.getCause();
			LinkageError l = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException)
				l = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException)
				l = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException)
				l = new NoSuchFieldError(e.getMessage());
			l.initCause(e.getCause() == null ? e : e.getCause());
			return l;
		}

		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t ;
		}

	}

	private static Base64.Encoder encoder() {
		Object result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(0);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					encoderType(),
					""
					);
			LINK = CallSiteLinkage.keep(0, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(0, null, e);
		}
		try {
			result = (Base64.Encoder) ((CallSite) LINK.link()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return (Base64.Encoder) result;
	}
	
	private static MethodHandle bootstrapHandle() {
		MethodHandle result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(1);
		if (LINK == null) try {
			fallback = MethodHandles.lookup().findStatic(
				a.class,
				"",
				bootstrapType()
				);
			LINK = CallSiteLinkage.keep(1, fallback, (LinkageError) error);
		} catch (ReflectiveOperationException e) {
			error = CallSiteLinkage.failure(e);
			LINK = CallSiteLinkage.keep(1, null, error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(1, null, e);
		}
		return (MethodHandle) LINK.link();
	}

	private static MethodType bootstrapType() {
		Class<?>[] params = new Class<?>[] {
			Object.class,
			Object.class,
			Object.class,
			Object.class
		};
		return MethodType.methodType(Object.class, params);
	}

	private static MethodType encoderType() {
		Class<?>[] params = new Class<?>[] {
		};
		return MethodType.methodType(Base64.Encoder.class, params);
	}

	private static Base64.Decoder decoder() {
		Object result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(2);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					decoderType(),
					""
					);
			LINK = CallSiteLinkage.keep(2, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(2, null, e);
		}
		try {
			result = (Base64.Decoder) ((CallSite) LINK.link()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return (Base64.Decoder) result;
	}
	
	private static MethodType decoderType() {
		Class<?>[] params = new Class<?>[] {
		};
		return MethodType.methodType(Base64.Decoder.class, params);
	}

	private static String property(Object key) {
		String result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(3);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToStringType(),
					""
					);
			LINK = CallSiteLinkage.keep(3, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(3, null, e);
		}
		try {
			result = (String) ((CallSite) LINK.link()).getTarget().invokeExact(key);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType objectToStringType() {
		Class<?>[] params = new Class<?>[] {
			Object.class
		};
		return MethodType.methodType(String.class, params);
	}

	private static String combineKey(Object a, Object b) {
		String result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(4);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					twoObjectsToStringType(),
					""
					);
			LINK = CallSiteLinkage.keep(4, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(4, null, e);
		}
		try {
			result = (String) ((CallSite) LINK.link()).getTarget().invokeExact(a, b);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType twoObjectsToStringType() {
		Class<?>[] params = new Class<?>[] {
			Object.class,
			Object.class
		};
		return MethodType.methodType(String.class, params);
	}

	private static Path resolveKeyPath(Object a, String[] b) {
		Path result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(5);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectAndStringsToPathType(),
					""
					);
			LINK = CallSiteLinkage.keep(5, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(5, null, e);
		}
		try {
			result = (Path) ((CallSite) LINK.link()).getTarget().invokeExact(a, b);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType objectAndStringsToPathType() {
		Class<?>[] params = new Class<?>[] {
			Object.class,
			String[].class
		};
		return MethodType.methodType(Path.class, params);
	}

	private static String combineConfig(Object a, Object b) {
		String result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(6);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					twoObjectsToStringType(),
					""
					);
			LINK = CallSiteLinkage.keep(6, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(6, null, e);
		}
		try {
			result = (String) ((CallSite) LINK.link()).getTarget().invokeExact(a, b);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}

	private static Path resolveConfigPath(Object a, String[] b) {
		Path result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(7);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectAndStringsToPathType(),
					""
					);
			LINK = CallSiteLinkage.keep(7, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(7, null, e);
		}
		try {
			result = (Path) ((CallSite) LINK.link()).getTarget().invokeExact(a, b);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static Boolean boxBoolean(boolean value) {
		Boolean result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(8);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					booleanToBooleanType(),
					""
					);
			LINK = CallSiteLinkage.keep(8, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(8, null, e);
		}
		try {
			result = (Boolean) ((CallSite) LINK.link()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType booleanToBooleanType() {
		Class<?>[] params = new Class<?>[] {
			boolean.class
		};
		return MethodType.methodType(Boolean.class, params);
	}

	private static boolean isFile(Object path) {
		boolean result = false;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(9);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToBooleanType(),
					""
					);
			LINK = CallSiteLinkage.keep(9, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(9, null, e);
		}
		try {
			result = (boolean) ((CallSite) LINK.link()).getTarget().invokeExact(path);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType objectToBooleanType() {
		Class<?>[] params = new Class<?>[] {
			Object.class
		};
		return MethodType.methodType(boolean.class, params);
	}

	private static Boolean boxResult(boolean value) {
		Boolean result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(10);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					booleanToBooleanType(),
					""
					);
			LINK = CallSiteLinkage.keep(10, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(10, null, e);
		}
		try {
			result = (Boolean) ((CallSite) LINK.link()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}

	private static boolean canRead(Object path) {
		boolean result = false;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(11);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToBooleanType(),
					""
					);
			LINK = CallSiteLinkage.keep(11, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(11, null, e);
		}
		try {
			result = (boolean) ((CallSite) LINK.link()).getTarget().invokeExact(path);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}

	private static boolean exists(Object path) {
		boolean result = false;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(12);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToBooleanType(),
					""
					);
			LINK = CallSiteLinkage.keep(12, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(12, null, e);
		}
		try {
			result = (boolean) ((CallSite) LINK.link()).getTarget().invokeExact(path);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}

	private static boolean canWrite(Object path) {
		boolean result = false;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(13);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToBooleanType(),
					""
					);
			LINK = CallSiteLinkage.keep(13, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(13, null, e);
		}
		try {
			result = (boolean) ((CallSite) LINK.link()).getTarget().invokeExact(path);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}

	private static Path toPath(Object file) {
		Path result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(14);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToPathType(),
					""
					);
			LINK = CallSiteLinkage.keep(14, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(14, null, e);
		}
		try {
			result = (Path) ((CallSite) LINK.link()).getTarget().invokeExact(file);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType objectToPathType() {
		Class<?>[] params = new Class<?>[] {
			Object.class
		};
		return MethodType.methodType(Path.class, params);
	}

	private static Path resolveKeyFile(Object a, String[] b) {
		Path result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(15);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectAndStringsToPathType(),
					""
					);
			LINK = CallSiteLinkage.keep(15, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(15, null, e);
		}
		try {
			result = (Path) ((CallSite) LINK.link()).getTarget().invokeExact(a, b);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static Long boxLong(long value) {
		Long result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(16);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					longToLongType(),
					""
					);
			LINK = CallSiteLinkage.keep(16, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(16, null, e);
		}
		try {
			result = (Long) ((CallSite) LINK.link()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType longToLongType() {
		Class<?>[] params = new Class<?>[] {
			long.class
		};
		return MethodType.methodType(Long.class, params);
	}

	private static Object getBytes(Object text, Object charset) {
		Object result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(17);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					twoObjectsToObjectType(),
					""
					);
			LINK = CallSiteLinkage.keep(17, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(17, null, e);
		}
		try {
			result = (Object) ((CallSite) LINK.link()).getTarget().invokeExact(text, charset);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType twoObjectsToObjectType() {
		Class<?>[] params = new Class<?>[] {
			Object.class,
			Object.class
		};
		return MethodType.methodType(Object.class, params);
	}

	private static Path toConfigPath(Object path) {
		Path result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(18);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToPathType(),
					""
					);
			LINK = CallSiteLinkage.keep(18, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(18, null, e);
		}
		try {
			result = (Path) ((CallSite) LINK.link()).getTarget().invokeExact(path);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}

	private static Path resolveConfigFile(Object a, String[] b) {
		Path result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(19);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectAndStringsToPathType(),
					""
					);
			LINK = CallSiteLinkage.keep(19, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(19, null, e);
		}
		try {
			result = (Path) ((CallSite) LINK.link()).getTarget().invokeExact(a, b);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static InputStream decodeStream(Object decoder, Object file) {
		InputStream result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(20);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					streamType(),
					""
					);
			LINK = CallSiteLinkage.keep(20, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(20, null, e);
		}
		try {
			result = (InputStream) ((CallSite) LINK.link()).getTarget().invokeExact(decoder, file);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType streamType() {
		Class<?>[] params = new Class<?>[] {
			Object.class,
			Object.class
		};
		return MethodType.methodType(InputStream.class, params);
	}

	private static void filter(Object cipher, Object stream) {
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(21);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					twoObjectsToVoidType(),
					""
					);
			LINK = CallSiteLinkage.keep(21, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(21, null, e);
		}
		try {
			((CallSite) LINK.link()).getTarget().invokeExact(cipher, stream);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
	}
	
	private static MethodType twoObjectsToVoidType() {
		Class<?>[] params = new Class<?>[] {
			Object.class,
			Object.class
		};
		return MethodType.methodType(void.class, params);
	}

	private static void closeSafely(Object stream) {
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(22);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToVoidType(),
					""
					);
			LINK = CallSiteLinkage.keep(22, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(22, null, e);
		}
		try {
			((CallSite) LINK.link()).getTarget().invokeExact(stream);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
	}
	
	private static MethodType objectToVoidType() {
		Class<?>[] params = new Class<?>[] {
			Object.class
		};
		return MethodType.methodType(void.class, params);
	}

	private static void addSuppressed(Object primary, Object ex) {
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(23);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					twoObjectsToVoidType(),
					""
					);
			LINK = CallSiteLinkage.keep(23, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(23, null, e);
		}
		try {
			((CallSite) LINK.link()).getTarget().invokeExact(primary, ex);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
	}

	private static void closeStream(Object stream) {
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(24);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToVoidType(),
					""
					);
			LINK = CallSiteLinkage.keep(24, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(24, null, e);
		}
		try {
			((CallSite) LINK.link()).getTarget().invokeExact(stream);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
	}

	private static void closeFinal(Object stream) {
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(25);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					objectToVoidType(),
					""
					);
			LINK = CallSiteLinkage.keep(25, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(25, null, e);
		}
		try {
			((CallSite) LINK.link()).getTarget().invokeExact(stream);
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
	}

	private static a instance() {
		a result = null;
		Object fallback = null;
		LinkageError error = null;
		CallSiteLinkage LINK = CallSiteLinkage.cells.get(26);
		if (LINK == null) try {
			fallback = CallSiteLinkage.site(
					bootstrapHandle(),
					MethodHandles.lookup(),
					"",
					instanceType(),
					""
					);
			LINK = CallSiteLinkage.keep(26, fallback, (LinkageError) error);
		} catch (LinkageError e) {
			LINK = CallSiteLinkage.keep(26, null, e);
		}
		try {
			result = (a) ((CallSite) LINK.link()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw CallSiteLinkage.pass(t);
		}
		return result;
	}
	
	private static MethodType instanceType() {
		Class<?>[] params = new Class<?>[] {
		};
		return MethodType.methodType(a.class, params);
	}
}
