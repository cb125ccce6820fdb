package es.zensavia.transport.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Small reusable helper class to open a database connection, tolerating two expected
 * error states.
 */
public class b_2 {

	/** Log. */
	private static final Logger log = LoggerFactory.getLogger(b_2.class);

	/**
	 * Opens the connection, logging and ignoring the two expected error states.
	 * @throws SQLException if any other error occurs.
	 */
	public static void a(String connectionUrl) throws SQLException {
		log.info(Messages.get(""));
		try {
			openConnection(connectionUrl);
		} catch (SQLException e) {
			String state = getSqlState(e);
			int matched = -1;
			switch (stateHash(state)) {
			case 46044974:
				if (matchesFirstState(state, Messages.get(""))) {
					matched = 0;
				}
				break;
			case 83522082:
				if (matchesSecondState(state, Messages.get(""))) {
					matched = 1;
				}
				break;
			default:
				break;
			}
			switch (matched) {
			case 0:
			case 1:
				log.info(Messages.get(""),
						messageOf(e));
				break;
			default:
				log.error(Messages.get(""), e);
				throw new SQLException(Messages.get(""), e);
			}
		}
	}

	/** Decodes the call site descriptor with the given key and binds it to a constant call site. */
	private static Object bootstrap(Object lookup, Object keySource, Object callType, Object descriptor) {
		try {
			char[] keyChars;
			try {
				keyChars = (char[]) keySource;
			} catch (Exception e) {
				keyChars = ((String) keySource).toCharArray();
			}
			int[] key = new int[4];
			key[0] = ((int) keyChars[1] << 16 | (int) keyChars[0]);
			key[1] = ((int) keyChars[3] << 16 | (int) keyChars[2]);
			key[2] = ((int) keyChars[5] << 16 | (int) keyChars[4]);
			key[3] = ((int) keyChars[7] << 16 | (int) keyChars[6]);
			char[] cs;
			try {
				cs = (char[]) descriptor;
			} catch (Exception e) {
				cs = ((String) descriptor).toCharArray();
			}
			int s0 = 0, s1 = 0, s2 = 0, s3 = 0;
			for (int i0 = 0, m = cs.length; i0 < m; ++i0) {
				if (i0 % 8 == 0) {
					for (int j = 0; j <= 47; ++j) {
						s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[j % 4] + j);
						s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[j % 4] + j);
						s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[j % 4] + j);
						s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[j % 4] + j);
					}
				}
				switch (i0 % 8) {
				case 0:
					cs[i0] ^= (char) (s0 >> 16);
					break;
				case 1:
					cs[i0] ^= (char) s1;
					break;
				case 2:
					cs[i0] ^= (char) (s2 >> 16);
					break;
				case 3:
					cs[i0] ^= (char) s3;
					break;
				case 4:
					cs[i0] ^= (char) (s0 >> 16);
					break;
				case 5:
					cs[i0] ^= (char) s1;
					break;
				case 6:
					cs[i0] ^= (char) (s2 >> 16);
					break;
				case 7:
					cs[i0] ^= (char) s3;
					break;
				default:
					break;
				}
			}
			MethodHandle targetMh;
			String targetClassName = new String(cs, 2, cs[1]);
			Class<?> targetClass = Class.forName(targetClassName);
			String targetName = new String(cs, cs[1] + 3, cs[cs[1] + 2]);
			String targetSignature = new String(cs, cs[1] + cs[cs[1] + 2] + 3,
					cs.length - (cs[1] + cs[cs[1] + 2] + 3));
			switch (cs[0]) {
			case '\u00b8':
				targetMh = ((MethodHandles.Lookup) lookup).findStatic(targetClass, targetName,
						MethodType.fromMethodDescriptorString(targetSignature,
								b_2.class.getClassLoader()));
				break;
			default:
				targetMh = ((MethodHandles.Lookup) lookup).findVirtual(targetClass, targetName,
						MethodType.fromMethodDescriptorString(targetSignature,
								b_2.class.getClassLoader()));
				break;
			}
			targetMh = targetMh.asType((MethodType) callType);
			return new ConstantCallSite(targetMh);
		} catch (Exception e) {
			throw new BootstrapMethodError();
		}
	}

	private static Connection openConnection(Object argument) throws SQLException {
		CallSiteCache cached = CallSiteCache.cells.get(0);
		if (cached == null) {
			try {
				cached = CallSiteCache.keep(0,
						CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", connectionType(),
								""),
						null);
			} catch (LinkageError error) {
				cached = CallSiteCache.keep(0, null, error);
			}
		}
		try {
			return (Connection) ((CallSite) cached.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		CallSiteCache cached = CallSiteCache.cells.get(1);
		if (cached == null) {
			try {
				cached = CallSiteCache.keep(1,
						MethodHandles.lookup().findStatic(b_2.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				cached = CallSiteCache.keep(1, null, CallSiteCache.failure(error));
			} catch (LinkageError error) {
				cached = CallSiteCache.keep(1, null, error);
			}
		}
		return (MethodHandle) cached.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType connectionType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Connection.class, parameters);
	}

	private static String getSqlState(Object exception) {
		CallSiteCache cached = CallSiteCache.cells.get(2);
		if (cached == null) {
			try {
				cached = CallSiteCache.keep(2,
						CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
								""),
						null);
			} catch (LinkageError error) {
				cached = CallSiteCache.keep(2, null, error);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(exception);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown);
		}
	}

	private static MethodType stringType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	private static int stateHash(Object state) {
		CallSiteCache cached = CallSiteCache.cells.get(3);
		if (cached == null) {
			try {
				cached = CallSiteCache.keep(3,
						CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", intType(),
								""),
						null);
			} catch (LinkageError error) {
				cached = CallSiteCache.keep(3, null, error);
			}
		}
		try {
			return (int) ((CallSite) cached.get()).getTarget().invokeExact(state);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown);
		}
	}

	private static MethodType intType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(int.class, parameters);
	}

	private static boolean matchesFirstState(Object state, Object expected) {
		CallSiteCache cached = CallSiteCache.cells.get(4);
		if (cached == null) {
			try {
				cached = CallSiteCache.keep(4,
						CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
								""),
						null);
			} catch (LinkageError error) {
				cached = CallSiteCache.keep(4, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(state, expected);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown);
		}
	}

	private static MethodType booleanType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	private static boolean matchesSecondState(Object state, Object expected) {
		CallSiteCache cached = CallSiteCache.cells.get(5);
		if (cached == null) {
			try {
				cached = CallSiteCache.keep(5,
						CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
								""),
						null);
			} catch (LinkageError error) {
				cached = CallSiteCache.keep(5, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(state, expected);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown);
		}
	}

	private static String messageOf(Object exception) {
		CallSiteCache cached = CallSiteCache.cells.get(6);
		if (cached == null) {
			try {
				cached = CallSiteCache.keep(6,
						CallSiteCache.link(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
								""),
						null);
			} catch (LinkageError error) {
				cached = CallSiteCache.keep(6, null, error);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(exception);
		} catch (Throwable thrown) {
			throw CallSiteCache.pass(thrown);
		}
	}

	private static final class CallSiteCache {

		static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(7);
		final Object value;
		final LinkageError error;

		CallSiteCache(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static CallSiteCache keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new CallSiteCache(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object link(MethodHandle bootstrap, Object... arguments) {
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

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

}
