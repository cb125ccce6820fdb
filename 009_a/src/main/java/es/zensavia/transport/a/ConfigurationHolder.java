package es.zensavia.transport.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.slf4j.LoggerFactory;

public class ConfigurationHolder implements Configuration {

	static {

		LoggerFactory.getLogger(ConfigurationHolder.class);

	}

	private ConfigurationHolder() {

		encoder();

		decoder();

	}

	public static ConfigurationHolder getInstance() {

		return ConfigurationHolder.resolveInstance();

	}

	// Every accessor below delegates to a null configuration.

	@Override
	public Configuration subset(final String prefix) {

		return ((Configuration) null).subset(prefix);

	}

	@Override
	public boolean isEmpty() {

		return ((Configuration) null).isEmpty();

	}

	@Override
	public boolean containsKey(final String key) {

		return ((Configuration) null).containsKey(key);

	}

	@Override
	public void addProperty(final String key, final Object value) {

		((Configuration) null).addProperty(key, value);

	}

	@Override
	public void setProperty(final String key, final Object value) {

		((Configuration) null).setProperty(key, value);

	}

	@Override
	public void clearProperty(final String key) {

		((Configuration) null).clearProperty(key);

	}

	@Override
	public void clear() {

		((Configuration) null).clear();

	}

	@Override
	public Object getProperty(final String key) {

		return ((Configuration) null).getProperty(key);

	}

	@Override
	public Iterator getKeys(final String prefix) {

		return ((Configuration) null).getKeys(prefix);

	}

	@Override
	public Iterator getKeys() {

		return ((Configuration) null).getKeys();
	}

	@Override
	public Properties getProperties(final String key) {

		return ((Configuration) null).getProperties(key);
	}

	@Override
	public boolean getBoolean(final String key) {

		return ((Configuration) null).getBoolean(key);
	}

	@Override
	public boolean getBoolean(final String key, final boolean defaultValue) {

		return ((Configuration) null).getBoolean(key, defaultValue);
	}

	@Override
	public Boolean getBoolean(final String key, final Boolean defaultValue) {

		return ((Configuration) null).getBoolean(key, defaultValue);
	}

	@Override
	public byte getByte(final String key) {

		return ((Configuration) null).getByte(key);
	}

	@Override
	public byte getByte(final String key, final byte defaultValue) {

		return ((Configuration) null).getByte(key, defaultValue);
	}

	@Override
	public Byte getByte(final String key, final Byte defaultValue) {

		return ((Configuration) null).getByte(key, defaultValue);
	}

	@Override
	public double getDouble(final String key) {

		return ((Configuration) null).getDouble(key);
	}

	@Override
	public double getDouble(final String key, final double defaultValue) {

		return ((Configuration) null).getDouble(key, defaultValue);
	}

	@Override
	public Double getDouble(final String key, final Double defaultValue) {

		return ((Configuration) null).getDouble(key, defaultValue);
	}

	@Override
	public float getFloat(final String key) {

		return ((Configuration) null).getFloat(key);
	}

	@Override
	public float getFloat(final String key, final float defaultValue) {

		return ((Configuration) null).getFloat(key, defaultValue);
	}

	@Override
	public Float getFloat(final String key, final Float defaultValue) {

		return ((Configuration) null).getFloat(key, defaultValue);
	}

	@Override
	public int getInt(final String key) {

		return ((Configuration) null).getInt(key);
	}

	@Override
	public int getInt(final String key, final int defaultValue) {

		return ((Configuration) null).getInt(key, defaultValue);
	}

	@Override
	public Integer getInteger(final String key, final Integer defaultValue) {

		return ((Configuration) null).getInteger(key, defaultValue);
	}

	@Override
	public long getLong(final String key) {

		return ((Configuration) null).getLong(key);
	}

	@Override
	public long getLong(final String key, final long defaultValue) {

		return ((Configuration) null).getLong(key, defaultValue);
	}

	@Override
	public Long getLong(final String key, final Long defaultValue) {

		return ((Configuration) null).getLong(key, defaultValue);
	}

	@Override
	public short getShort(final String key) {

		return ((Configuration) null).getShort(key);
	}

	@Override
	public short getShort(final String key, final short defaultValue) {

		return ((Configuration) null).getShort(key, defaultValue);
	}

	@Override
	public Short getShort(final String key, final Short defaultValue) {

		return ((Configuration) null).getShort(key, defaultValue);
	}

	@Override
	public BigDecimal getBigDecimal(final String key) {

		return ((Configuration) null).getBigDecimal(key);
	}

	@Override
	public BigDecimal getBigDecimal(final String key, final BigDecimal defaultValue) {

		return ((Configuration) null).getBigDecimal(key, defaultValue);
	}

	@Override
	public BigInteger getBigInteger(final String key) {

		return ((Configuration) null).getBigInteger(key);
	}

	@Override
	public BigInteger getBigInteger(final String key, final BigInteger defaultValue) {

		return ((Configuration) null).getBigInteger(key, defaultValue);
	}

	@Override
	public String getString(final String key) {

		return ((Configuration) null).getString(key);
	}

	@Override
	public String getString(final String key, final String defaultValue) {

		return ((Configuration) null).getString(key, defaultValue);
	}

	@Override
	public String[] getStringArray(final String key) {

		return ((Configuration) null).getStringArray(key);
	}

	@Override
	public List getList(final String key) {

		return ((Configuration) null).getList(key);
	}

	@Override
	public List getList(final String key, final List defaultValue) {

		return ((Configuration) null).getList(key, defaultValue);
	}


	/**
	 * Bootstrap method: decodes the encoded target descriptor in {@code info} using
	 * {@code key}, resolves the static or virtual method it names and links it as a
	 * constant call site. Any failure ends in a {@link BootstrapMethodError}.
	 */
	private static Object resolve(final Object lookup, final Object key, final Object type, final Object info) {

		try {

			int par1 = 0;
			int par2 = 0;
			int par3 = 0;
			int par4 = 0;

			char[] tmp;

			try {

				tmp = (char[]) key;

			} catch (java.lang.Exception e) {

				tmp = ((String) key).toCharArray();

			}


			final int[] keyParts = {tmp[1] << 16 | tmp[0], tmp[3] << 16 | tmp[2], tmp[5] << 16 | tmp[4], tmp[7] << 16 | tmp[6]};

			try {

				tmp = (char[]) info;

			} catch (java.lang.Exception e) {

				tmp = ((String) info).toCharArray();

			}

			final int length = tmp.length;

			for (int i = 0; i < length; i++) {

				if (i % 8 == 0) {

					for (int j = 0; j <= 47; j++) {

						par2 = par2 + (par1 + ((par1 << 6) ^ (par1 >> 8)) + (keyParts[j % 4] + j));
						par1 = par1 + (par2 + ((par2 << 6) ^ (par2 >> 8)) + (keyParts[j % 4] + j));
						par4 = par4 + (par3 + ((par3 << 6) ^ (par3 >> 8)) + (keyParts[j % 4] + j));
						par3 = par3 + (par4 + ((par4 << 6) ^ (par4 >> 8)) + (keyParts[j % 4] + j));

					}

				}

				switch (i % 8) {
					case 0:
						tmp[i] = (char) ((par1 >> 16) ^ tmp[i]);
						break;
					case 1:
						tmp[i] = (char) ((par2) ^ tmp[i]);
						break;
					case 2:
						tmp[i] = (char) ((par3 >> 16) ^ tmp[i]);
						break;
					case 3:
						tmp[i] = (char) (par4 ^ tmp[i]);
						break;
					case 4:
						tmp[i] = (char) ((par1 >> 16) ^ tmp[i]);
						break;
					case 5:
						tmp[i] = (char) ((par2) ^ tmp[i]);
						break;
					case 6:
						tmp[i] = (char) ((par3 >> 16) ^ tmp[i]);
						break;
					case 7:
						tmp[i] = (char) (par4 ^ tmp[i]);
						break;

				}

			}


			final Class clazz = Class.forName(new String(tmp, 2, tmp[1]));

			java.lang.invoke.MethodHandle mh;

			// The first decoded char selects the lookup kind: 184 (invokestatic) or virtual.
			switch (tmp[0]) {
				case (char) 184:
					mh = ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(tmp, tmp[1] + 3, tmp[tmp[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(tmp, tmp[1] + tmp[tmp[1] + 2] + 3, tmp.length - (tmp[1] + tmp[tmp[1] + 2] + 3)), ConfigurationHolder.class.getClassLoader()));
					break;
				default:
					mh = ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(tmp, tmp[1] + 3, tmp[tmp[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new String(tmp, tmp[1] + tmp[tmp[1] + 2] + 3, tmp.length - (tmp[1] + tmp[tmp[1] + 2] + 3)), ConfigurationHolder.class.getClassLoader()));
					break;
			}

			return new java.lang.invoke.ConstantCallSite(mh.asType((java.lang.invoke.MethodType) type));

		} catch (java.lang.Exception e) {

			throw new BootstrapMethodError();

		}

	}


	/**
	 * Lazily linked, cached call sites and handles, one cell per slot.
	 */
	private static final class Linkage {

		final static java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(4);
		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error) {

			this.value = value;
			this.error = error;

		}

		static Linkage keep(int pos, Object value, LinkageError error) {

			cells.compareAndSet(pos, null, new Linkage(value, error));

			return cells.get(pos);
		}

		Object get() {

			if (this.error != null)

				throw this.error;

			return this.value;

		}

		static Object site(MethodHandle bootstrap, Object... type) {

			try {

				Object obj = bootstrap.invokeWithArguments(type);

				if (!(obj instanceof CallSite))

					throw new ClassCastException();

				else if (!((CallSite) obj).getTarget().type().equals(type[2]))

					throw new WrongMethodTypeException();

				else

					return obj;



			} catch (Error e) {

				throw e;

			} catch (Throwable e) {

				throw new BootstrapMethodError(e);

			}
		}

		static Object constant(MethodHandle bootstrap, Object... type) {

			try {

				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)

					throw new BootstrapMethodError();

				Class tmp = (Class) type[2];

				MethodHandle identity = MethodHandles.identity(tmp);

				Object p = bootstrap.invokeWithArguments(type);

				return identity.invoke(p);


			} catch (Error e) {

				throw e;

			} catch (Throwable e) {

				throw new BootstrapMethodError(e);

			}

		}

		static LinkageError failure(ReflectiveOperationException e) {

			if (e.getCause() instanceof LinkageError) {

				return (LinkageError) e.getCause();

			}

			LinkageError error = new IncompatibleClassChangeError(e.getMessage());

			if (e instanceof IllegalAccessException) {

				error = new IllegalAccessError(e.getMessage());

			}

			if (e instanceof NoSuchMethodException) {

				error = new NoSuchMethodError(e.getMessage());
			}

			if (e instanceof NoSuchFieldException) {

				error = new NoSuchFieldError(e.getMessage());

			}

			error.initCause(e.getCause() == null ? e : e.getCause());

			return error;

		}

		static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
			throw (T) x;
		}

	}


	ConfigurationHolder(byte nest) {
		this();
	}


	private static MethodHandle bootstrapHandle() {

		Linkage linkage = Linkage.cells.get(1);

		if (linkage == null) try {

			linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(ConfigurationHolder.class, "", bootstrapType()), null);

		} catch (ReflectiveOperationException e) {

			linkage = Linkage.keep(1, null, Linkage.failure(e));

		} catch (LinkageError e) {

			linkage = Linkage.keep(1, null, e);

		}

		return (MethodHandle) linkage.get();

	}

	private static MethodType bootstrapType() {

		return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);

	}

	private static Base64.Encoder encoder() {

		Linkage linkage = Linkage.cells.get(0);


		if (linkage == null) try {

			linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", encoderType(), ""), null);

		} catch (LinkageError e) {

			linkage = Linkage.keep(0, null, e);

		}

		try {

			return (Base64.Encoder) ((CallSite) linkage.get()).getTarget().invokeExact();

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static MethodType encoderType() {
		return MethodType.methodType(Base64.Encoder.class);

	}

	private static Base64.Decoder decoder() {

		Linkage linkage = Linkage.cells.get(2);

		if (linkage == null) try {

			linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decoderType(), ""), null);

		} catch (LinkageError e) {

			linkage = Linkage.keep(2, null, e);

		}

		try {

			return (Base64.Decoder) ((CallSite) linkage.get()).getTarget().invokeExact();

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static MethodType decoderType() {

		return MethodType.methodType(Base64.Decoder.class);

	}


	private static ConfigurationHolder resolveInstance() {

		Linkage linkage = Linkage.cells.get(3);

		if (linkage == null) try {

			linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", instanceType(), ""), null);

		} catch (LinkageError e) {

			linkage = Linkage.keep(3, null, e);

		}

		try {

			return (ConfigurationHolder) ((CallSite) linkage.get()).getTarget().invokeExact();

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static MethodType instanceType() {

		return MethodType.methodType(ConfigurationHolder.class);

	}


}
