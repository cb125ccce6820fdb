package es.zensavia.transport;

import es.zensavia.transport.util.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.derby.jdbc.EmbeddedDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the helper stores and the embedded data source, and starts every helper with that data
 * source in init.
 */
public class j_2 {

	private static Logger log = LoggerFactory.getLogger(j_2.class);

	private String databaseName = p$i.I("");
	private final r outbox = new r();
	private final g_2 records = new g_2();
	private final p documents = new p();
	private final i_2 counters = new i_2();
	private final m documentRecords = new m();
	private final c_2 names = new c_2();
	private final h_2 settings = new h_2();
	/**
	 * The array order is the order in which init starts the helpers.
	 */
	private final a_2[] helpers = new a_2[] { outbox, records, documents,
			counters, documentRecords, names, settings, };
	private static j_2 instance;
	private static j_2 other;
	@SuppressWarnings("unused")
	private boolean ready = false;
	private boolean useNewAttributes = true;
	private boolean started = false;
	private String attributeA = p$i.I("");
	private String attributeB = "";

	/**
	 * Always creates a j, which j.a() relies on for its cast. After shutdown clears instance, the
	 * next call returns a new instance that has not been initialised.
	 */
	public static j_2 a() {
		if (instance == null) {
			instance = new j();
		}
		return instance;
	}

	j_2() {
	}

	private EmbeddedDataSource dataSource;

	/**
	 * The steps run in order: load and initialise a class, configure the data source, create any
	 * missing tables, then start the helpers. started becomes true only if every step succeeded.
	 */
	public final void init() throws ReflectiveOperationException,
			SQLException {
		this.log.info(p$a.q(""));
		final String connectionString = this.databaseName;
		Class<?> clase = null;
		clase = loadClass(p$a.q(""));
		initClass(clase);
		this.dataSource = new EmbeddedDataSource();
		this.log.debug(p$a.q(""), connectionString);
		this.dataSource.setDatabaseName(connectionString);
		this.dataSource.setCreateDatabase(p$a.q(""));
		// Both branches build the same shape of string, a prefix followed by attributeA and then
		// attributeB, through separate call sites.
		if (this.useNewAttributes) {
			this.dataSource.setConnectionAttributes(toStringOf(appendTo(appendTo2(new StringBuilder(p$a.q("")),this.attributeA),this.attributeB)));
		} else {
			this.dataSource.setConnectionAttributes(toStringOf2(appendTo3(appendTo4(new StringBuilder(p$a.q("")),this.attributeA),this.attributeB)));
		}

		// If the first table exists, the two other tables are checked one by one and a script runs
		// for each one missing. Otherwise the full script runs.
		try (Connection connection = this.dataSource.getConnection()) {
			final DatabaseMetaData metaData = connection.getMetaData();
			final ResultSet resultSet = metaData.getTables(null, null,p$a.q(""),null);
			if (resultSet.next()) {
				this.log.debug(p$a.q(""));
				final ResultSet resultOperadoras = metaData.getTables(null,null, p$a.q(""), null);
				if (!resultOperadoras.next()) {
					runScript(connection, p$a.q(""));
				}
				final ResultSet resultOperadoras2 = metaData.getTables(null,null, p$a.q(""), null);
				if (resultOperadoras2.next()) {
					this.log.debug(p$a.q(""));
				} else {
					runScript(connection, p$a.q(""));
				}
			} else {
				runScript(connection);
			}
		} catch (final Exception e) {
			this.log.debug(p$a.q(""));
			throw new RuntimeException(e);
		}
		// Every helper receives the same data source.
		for (final a_2 helper : this.helpers) {
			start(helper, this.dataSource);
		}
		this.started = true;
	}

	/**
	 * The helpers are final fields created with this instance, so each getter returns the same
	 * object on every call.
	 */
	public final r c() {
		return this.outbox;
	}

	public final g_2 d() {
		return this.records;
	}

	public final p e() {
		return this.documents;
	}

	public final i_2 f() {
		return this.counters;
	}

	public final m g() {
		return this.documentRecords;
	}

	public final c_2 h() {
		return this.names;
	}

	public final h_2 i() {
		return this.settings;
	}

	/**
	 * Does nothing but log when init has not completed. Errors are logged and not rethrown, so
	 * started can stay true if the shutdown call fails.
	 */
	public final void shutdown() {
		if (this.started) {
			try {
				this.log.info(p$i.I(""));
				final String cs = format(p$i.I(""),new Object[] { this.databaseName, p$i.I("") });
				this.log.debug(p$i.I(""), cs);
				b_2.a(cs);
				// The static instance is cleared only when this is it, so the next call to a()
				// creates a new instance.
				if (this == instance) {
					instance = null;
				}
				if (this == null) {
					other = null;
				}
				this.started = false;
			} catch (final Throwable e) {
				this.log.error(p$i.I(""), e);
			}
		} else {
			this.log.debug(p$i.I(""));
		}
	}

	/**
	 * Reads the script resource as UTF-8 and runs each piece on one statement. StringUtils.split
	 * treats every character of the separator as a delimiter and drops empty pieces. Pieces that
	 * are blank after trimming are skipped.
	 */
	private static void runScript(Connection connection) throws SQLException,IOException {
		log.debug(p$i.I(""));
		final Statement statement = connection.createStatement();
		String script;
		try (InputStream input = openResource(j_2.class,
				p$i.I(""))) {
			script = IOUtils.toString(input,
					StandardCharsets.UTF_8);
		}
		final String[] statements = StringUtils.split(script,
				p$i.I(""));
		for (String currentStatement : statements) {
			currentStatement = trimStatement(currentStatement);
			log.debug(currentStatement);
			if (!StringUtils.isBlank(currentStatement)) {
				statement.execute(currentStatement);
			}
		}
		log.debug(p$i.I(""));
	}

	/**
	 * The script parameter first names the resource and is then reused to hold its text.
	 */
	private static void runScript(Connection connection, String script)
			throws SQLException, IOException {
		log.debug(p$i.I(""));
		final Statement statement = connection.createStatement();
		try (InputStream input = openResource(j_2.class,
				script)) {
			script = IOUtils.toString(input, StandardCharsets.UTF_8);
		}
		final String[] statements = StringUtils.split(script,
				p$i.I(""));
		for (String currentStatement : statements) {
			currentStatement = trimStatement2(currentStatement);
			log.debug(currentStatement);
			if (!StringUtils.isBlank(currentStatement)) {
				statement.execute(currentStatement);
			}
		}
		log.debug(p$i.I(""));
	}

	public final void setDatabaseName(String dbName) {
		this.databaseName = dbName;
	}

	/**
	 * The call takes three parameters: a fixed string, the procedure name, and the short 1. Any
	 * SQLException is logged with the procedure name and rethrown unchecked.
	 */
	public final void callProcedure(String aProcedure) {
		log.debug(p$i.I(""),aProcedure);
		try (Connection connection = this.dataSource.getConnection()) {

			final String cs = p$i.I("");
			try (CallableStatement call = connection.prepareCall(cs)) {
				call.setString(1, p$i.I(""));
				call.setString(2, aProcedure);
				call.setShort(3, (short) 1);
				call.execute();
			}
		} catch (final SQLException e) {
			this.log.error(toStringOf3(appendTo5(appendTo6(new StringBuilder(p$i.I("")),aProcedure),p$i.I(""))), e);
			throw new RuntimeException(e);
		}
	}

	public final void setUseNewAttributes(boolean aUseNewAttributes) {
		this.useNewAttributes = aUseNewAttributes;
	}

	public final void setAttributeB(String attributeB) {
		this.attributeB = attributeB;
	}

	private String cachedValue;

	/**
	 * Adds the offset of the default time zone at the current moment to the stored value, then
	 * formats it with the same pattern used to parse it. For example, an offset of 3600000 moves a
	 * parsed 10:00 to 11:00.
	 */
	public final String getAdjustedDate() throws ParseException {
		final TimeZone tz = defaultTimeZone();
		final int offset = getOffset(tz, getTime(new Date()));
		final String configValue = readStoredValue();
		final SimpleDateFormat sf = new SimpleDateFormat(p$i.I(""));
		final Date parsed = parseDate(sf, configValue);
		return formatDate(sf, new Date(getTime2(parsed) + offset));
	}

	/**
	 * A value is cached only when a row is found. With no row the method returns null and the
	 * query runs again on the next call. A cached value is never cleared for this instance.
	 */
	private String readStoredValue() {
		log.debug(p$a.q(""));
		if (this.cachedValue != null) {
			return this.cachedValue;
		}
		final String sql = p$a.q("");
		log.trace(sql);
		try (Connection connection = this.dataSource.getConnection()) {
			try (PreparedStatement statement = connection.prepareStatement(sql)) {
				try (ResultSet resultSet = statement.executeQuery()) {
					if (resultSet.next()) {
						this.cachedValue = resultSet.getString(1);
						return this.cachedValue;
					}
				}
			}
		} catch (final SQLException e) {
			this.log.error(p$a.q(""), e);
			throw new RuntimeException(e);
		}
		return null;
	}

	/**
	 * The stream from openResource0 is wrapped, so closing the wrapper is what the callers'
	 * try-with-resources does.
	 */
	static InputStream openResource(Class classReference,
			String resource) {
		return new oti.jzi.i(
				openResource0(classReference, resource));
	}

	// Bootstrap for the dynamic call sites below: decodes the target
	// description and links it to the requested method.
	private static Object mu(Object l, Object s, Object mt, Object b) {
		int attempt = 0;
		while (attempt == 0) {
			MethodHandle mh;
			try {
				attempt = 2;
				int onceXor0 = 0;
				int onceXor1 = 0;
				int onceXor2 = 0;
				int onceXor3 = 0;
				int[] xorShifty = new int[4];
				int flag = 0;
				char[] stringChars;
				while (true) {
					// On the first pass flag is already 2 when the cast fails, so the retry takes
					// the String branch.
					if (flag != 0) {
						stringChars = ((String) s).toCharArray();
						break;
					}
					try {
						flag = 2;
						stringChars = (char[]) s;
					} catch (Exception e) {
						continue;
					}
					break;
				}
				// The same packing as the key in TransportJob, but written with the odd char
				// shifted first.
				xorShifty[0] = (stringChars[1] << 16) | stringChars[0];
				xorShifty[1] = (stringChars[3] << 16) | stringChars[2];
				xorShifty[2] = (stringChars[5] << 16) | stringChars[4];
				xorShifty[3] = (stringChars[7] << 16) | stringChars[6];
				int flag2 = 0;
				char[] onceXorShift;
				while (true) {
					if (flag2 != 0) {
						onceXorShift = ((String) b).toCharArray();
						break;
					}
					try {
						flag2 += 2;
						onceXorShift = (char[]) b;
					} catch (Exception e) {
						continue;
					}
					break;
				}
				// A char[] argument is rewritten in place; a String one is copied first.
				final int onceXorShiftLength = onceXorShift.length;
				for (int i = 0; i < onceXorShiftLength; i++) {
					if (i % 8 == 0) {
						for (int j = 0; j <= 47; j++) {
							onceXor1 += (onceXor0 + ((onceXor0 << 6) ^ (onceXor0 >> 8)) + (xorShifty[j % 4] + j));
							onceXor0 += (onceXor1 + ((onceXor1 << 6) ^ (onceXor1 >> 8)) + (xorShifty[j % 4] + j));
							onceXor3 += (onceXor2 + ((onceXor2 << 6) ^ (onceXor2 >> 8)) + (xorShifty[j % 4] + j));
							onceXor2 += (onceXor3 + ((onceXor3 << 6) ^ (onceXor3 >> 8)) + (xorShifty[j % 4] + j));
						}
					}
					switch (i % 8) {
					case 0:
						onceXorShift[i] ^= (onceXor0 >> 16);
						break;
					case 1:
						onceXorShift[i] ^= (onceXor1);
						break;
					case 2:
						onceXorShift[i] ^= (onceXor2 >> 16);
						break;
					case 3:
						onceXorShift[i] ^= (onceXor3);
						break;
					case 4:
						onceXorShift[i] ^= (onceXor0 >> 16);
						break;
					case 5:
						onceXorShift[i] ^= (onceXor1);
						break;
					case 6:
						onceXorShift[i] ^= (onceXor2 >> 16);
						break;
					case 7:
						onceXorShift[i] ^= (onceXor3);
						break;
					}
				}
				// onceXorShift[1] is the owner name length, and the method name length follows the
				// owner name, exactly as in TransportJob.
				Class<?> c = Class.forName(
						new String(onceXorShift, 2, onceXorShift[1]));
				MethodHandle target;
				switch (onceXorShift[0]) {
				case 0xb8:
					target = ((MethodHandles.Lookup) l).findStatic(c,
							new String(onceXorShift, onceXorShift[1] + 3,
									onceXorShift[onceXorShift[1] + 2]),
							MethodType.fromMethodDescriptorString(
									new String(onceXorShift,
											onceXorShift[1]
													+ onceXorShift[onceXorShift[1]
															+ 2] + 3,
											onceXorShift.length
													- (onceXorShift[1]
															+ onceXorShift[onceXorShift[1]
																	+ 2] + 3)),
									j_2.class.getClassLoader()));
					break;
				default:
					target = ((MethodHandles.Lookup) l).findVirtual(c,
							new String(onceXorShift, onceXorShift[1] + 3,
									onceXorShift[onceXorShift[1] + 2]),
							MethodType.fromMethodDescriptorString(
									new String(onceXorShift,
											onceXorShift[1]
													+ onceXorShift[onceXorShift[1]
															+ 2] + 3,
											onceXorShift.length
													- (onceXorShift[1]
															+ onceXorShift[onceXorShift[1]
																	+ 2] + 3)),
									j_2.class.getClassLoader()));
					break;
				}
				mh = target.asType((MethodType) mt);
			} catch (Exception ex2) {
				continue;
			}
			return new ConstantCallSite(mh);
		}
		throw new BootstrapMethodError();
	}

	/**
	 * Cells 0 to 8, 10, 11, 16, 21, 24 to 26 and 30 to 36 are the ones used; the others stay
	 * empty. Every index must be below the array length of 37.
	 */
	private static Object initClass(Object p0) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature1(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(j_2.class, "", signature0()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType signature0() {
		return MethodType.methodType(Object.class,
				new Class<?>[] { Object.class, Object.class, Object.class,
						Object.class });
	}

	private static MethodType signature1() {
		return MethodType.methodType(Object.class,
				new Class<?>[] { Object.class });
	}

	private static Class loadClass(Object p) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature2(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (Class) ((CallSite) linked.get()).getTarget().invokeExact(p);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature2() {
		return MethodType.methodType(Class.class,
				new Class<?>[] { Object.class });
	}

	private static String toStringOf(Object p0) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature3() {
		return MethodType.methodType(String.class,
				new Class<?>[] { Object.class });
	}

	private static StringBuilder appendTo(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature4() {
		return MethodType.methodType(StringBuilder.class,
				new Class<?>[] { Object.class, Object.class });
	}

	private static StringBuilder appendTo2(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String toStringOf2(Object p0) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendTo3(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendTo4(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	/**
	 * Void result with two Object parameters, used by start.
	 */
	private static MethodType signature5() {
		return MethodType.methodType(void.class,
				new Class<?>[] { Object.class, Object.class });
	}

	private static void start(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature5(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String format(Object p0, Object[] p1) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature6(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature6() {
		return MethodType.methodType(String.class,
				new Class<?>[] { Object.class, Object[].class });
	}

	private static String trimStatement(Object p0) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String trimStatement2(Object p0) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static String toStringOf3(Object p0) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendTo5(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static StringBuilder appendTo6(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static int getOffset(Object p0, long p1) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature8(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature8() {
		return MethodType.methodType(int.class,
				new Class<?>[] { Object.class, long.class });
	}

	private static TimeZone defaultTimeZone() {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature9(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		try {
			return (TimeZone) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature9() {
		return MethodType.methodType(TimeZone.class, new Class<?>[] {});
	}

	private static long getTime(Object p0) {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature10(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(32, null, error);
			}
		}
		try {
			return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature10() {
		return MethodType.methodType(long.class,
				new Class<?>[] { Object.class });
	}

	private static Date parseDate(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature11(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		try {
			return (Date) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature11() {
		return MethodType.methodType(Date.class,
				new Class<?>[] { Object.class, Object.class });
	}

	private static String formatDate(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature12(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature12() {
		return MethodType.methodType(String.class,
				new Class<?>[] { Object.class, Object.class });
	}

	private static long getTime2(Object p0) {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature10(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(35, null, error);
			}
		}
		try {
			return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static InputStream openResource0(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36,
						Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", signature13(),
								""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		try {
			return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType signature13() {
		return MethodType.methodType(InputStream.class,
				new Class<?>[] { Object.class, Object.class });
	}

	/**
	 * Same caching rules as the Linkage in TransportJob: the first stored result per cell wins,
	 * and a stored error is thrown on every call.
	 */
	private static final class Linkage {

		static Object link(MethodHandle bootstrap, Object... args) {
			try {
				Object result = bootstrap.invokeWithArguments(args);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type()
						.equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2])
						.invoke(bootstrap.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(
					e.getMessage());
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

		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}

		/**
		 * A thread that loses the race gets the entry stored by the winner.
		 */
		static Linkage keep(int id, Object value, LinkageError error) {
			cells.compareAndSet(id, null, new Linkage(value, error));
			return cells.get(id);
		}

		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(
				37);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}
	}

}
