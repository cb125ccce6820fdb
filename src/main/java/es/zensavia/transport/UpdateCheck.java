/*
 * Decides whether the configuration passes a key, version and packaging check, and check() returns
 * the verdict as a boolean. check compares KEY against two values and, on the first match, runs
 * checkConfig. checkConfig reads settings from an `a` instance and compares a number taken from a
 * derived key against a threshold. It may then call checkArchive, which inspects the manifest of a
 * jar picked from a listing. Nearly every library call goes through the linkN helpers, each of
 * which links one call site on first use through bootstrapHandle and rE, stores it in the shared
 * Linkage.cells and invokes its target on every call.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.a;
import es.zensavia.transport.util.f;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateCheck {

	private static final Logger LOG = LoggerFactory.getLogger(UpdateCheck.class);

	/**
	 * Computed once during class initialization through link0, so a linking failure in cell 0
	 * shows up as a failure to initialize the class, not at the first check call.
	 */
	private static final String KEY = link0(u$u.h(""), u$u.h(""));

	/**
	 * Starts from true, so when neither link1 nor link2 matches, or when only link2 matches and
	 * merely logs, the result is a pass; only checkConfig can turn it into false. A
	 * ConfigurationException from checkConfig is passed up unchanged.
	 */
	public static boolean check() throws ConfigurationException {
		boolean correctConfig = true;
		if (link1(u$q.i(""), KEY)) {
			correctConfig = checkConfig();
		} else if (link2(u$q.i(""), KEY)) {
			LOG.debug(u$q.i(""));
		}
		return correctConfig;
	}

	/**
	 * Starts from false and becomes true on exactly three routes: the first flag is off, the
	 * second flag is off, or checkArchive returns true. Every warning branch and every IOException
	 * leave it false.
	 */
	private static boolean checkConfig() throws ConfigurationException {
		boolean correctConfig = false;
		try {
			LOG.info(u$u.h(""));
			a config = a.b();
			String encKey = config.getString(u$u.h(""), u$u.h(""));
			String key = f.a(encKey);
			LOG.info(u$u.h(""), key);
			// The flag is read with a default derived from Boolean.TRUE through link3; when it is
			// off the key is not examined at all and the check passes.
			if (config.a(u$u.h(""), link3(Boolean.TRUE))) {
				// In the condition below, key is replaced by link4's result, so link6 later
				// receives that result rather than the value logged above; the link5 test runs
				// only when the numeric test passes.
				LOG.debug(u$u.h(""));
				// the numeric part of the key starts at position 6
				if (!StringUtils.isNumeric(key = link4(key, 6)) || link5(key, "")) {
					LOG.warn(u$u.h(""));
				} else {
					// The threshold comes from configuration, with 120 as the default. With that
					// default, a versionCode of 119 fails here with a warning, while 120 or higher
					// moves on to the archive step.
					int value = config.a(u$u.h(""), 120);
					int versionCode = link6(key);
					if (versionCode < value) {
						LOG.warn(u$u.h(""));
					} else if (!config.a(u$u.h(""), link7(Boolean.TRUE)) || checkArchive()) {
						correctConfig = true;
					} else {
						LOG.warn(u$u.h(""));
					}
				}
			} else {
				LOG.debug(u$u.h(""));
				correctConfig = true;
			}
		} catch (IOException ioe) {
			// An IOException from reading settings or deriving the key is logged here and the
			// method returns false; only ConfigurationException and unchecked throwables leave
			// checkConfig.
			LOG.error(u$u.h(""), ioe);
			LOG.info(u$u.h(""));
			LOG.info(u$u.h(""), u$u.h(""));
		}
		return correctConfig;
	}

	/**
	 * Returns true only when a matching jar is found and its manifest text fails the link21 test.
	 * Returns false when the listing is null, nothing matches, the manifest passes link21, or an
	 * IOException occurs. Other throwables are rethrown unchanged through rethrow.
	 */
	private static boolean checkArchive() {
		try {
			try {
				// location is link11 applied to a File built from link12's result; the listing
				// below starts from the string link10 makes of it.
				File location = link11(new File(link12(u$q.i(""))));
				// link9 combines that string with two more parts into a Path, and link8's result
				// is cast to File[]; a failed cast reaches the outer catch and is rethrown.
				File[] jars = (File[]) link8(link9(link10(location), new String[] { u$q.i(""), u$q.i("") }).toFile());
				// A null listing skips the loop and falls through to the warning and false.
				if (jars != null) {
					for (File jar : jars) {
						// Jars whose link14 string fails link13 are skipped, and the loop follows
						// the order of the listing array.
						if (link13(link14(jar), u$q.i(""))) {
							// only the first matching archive is inspected
							ZipFile zipFile = new ZipFile(jar);
							// link15 and link16 both work on the open ZipFile; an IOException
							// raised here or by the ZipFile constructor is caught below and yields
							// false.
							ZipEntry manifestEntry = link15(zipFile, u$q.i(""));
							InputStream manifestStream = link16(zipFile, manifestEntry);
							// primary records the read failure, so a later failure from link17 is
							// handed to link18 along with it rather than replacing it; the first
							// failure is the one rethrown.
							Throwable primary = null;
							String manifestString;
							try {
								try {
									manifestString = IOUtils.toString(manifestStream);
								} catch (Throwable failure) {
									primary = failure;
									throw failure;
								}
							} catch (Throwable thrown) {
								if (manifestStream != null) {
									if (primary != null) {
										try {
											link17(manifestStream);
										} catch (Throwable suppressed) {
											link18(primary, suppressed);
										}
									} else {
										link19(manifestStream);
									}
								}
								throw thrown;
							}
							// On success the stream goes to link20; on a read failure it went to
							// link17 in the catch above, so each path hands the stream on once.
							if (manifestStream != null) {
								link20(manifestStream);
							}
							// A true link21 result rejects the archive and logs the whole manifest
							// text; otherwise the archive is accepted.
							if (link21(manifestString, u$q.i(""))) {
								LOG.error(u$q.i(""), manifestString);
								return false;
							}
							return true;
						}
					}
				}
				// Reached when the listing is null or no jar passes the link13 test.
				LOG.warn(u$q.i(""));
				return false;
			} catch (IOException ioe) {
				LOG.error(u$q.i(""), ioe);
				return false;
			}
		} catch (Throwable undeclared) {
			// rethrow lets checked throwables leave a method that declares none, so anything other
			// than an IOException reaches the caller exactly as it was thrown.
			throw rethrow(undeclared);
		}
	}

	// Holds a lazily linked call site (or the error that linking raised) per cell.
	private static final class Linkage {

		/**
		 * One cell per linked item: cell 0 for link0, cell 1 for the handle from bootstrapHandle,
		 * and cells 2 to 22 for link1 through link21, which is why the array holds exactly 23.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(23);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet installs only into an empty cell, so when two threads link the same cell
		 * at once, the first stored result wins and both return it; the other freshly linked call
		 * site is dropped.
		 */
		static Linkage keep(int n, Object value, LinkageError error) {
			cells.compareAndSet(n, null, new Linkage(value, error));
			return cells.get(n);
		}

		/**
		 * A stored linking error is thrown again on every call, so one failed link makes that
		 * helper fail for the life of the class without retrying.
		 */
		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		/**
		 * arguments follow the bootstrap order lookup, name, call site type, descriptor. Index 2
		 * is the expected MethodType, and a call site whose target has any other type is rejected.
		 * Errors pass through as they are, while any other throwable is wrapped in
		 * BootstrapMethodError.
		 */
		static Object link(MethodHandle bootstrap, Object... arguments) {
			try {
				Object value = bootstrap.invokeWithArguments(arguments);
				if (!(value instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) value).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return value;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * A LinkageError cause is returned as it is. Otherwise IllegalAccessException,
		 * NoSuchMethodException and NoSuchFieldException map to their Error counterparts, and
		 * anything else becomes IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			LinkageError t = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				t = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				t = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				t = new NoSuchFieldError(e.getMessage());
			}
			// The new error's cause is the underlying cause when there is one, else the reflective
			// exception itself.
			t.initCause(e.getCause() == null ? e : e.getCause());
			return t;
		}

		/**
		 * Erasure turns the cast into a no-op, so any throwable, checked or not, leaves unchanged;
		 * the RuntimeException return type only lets callers write throw in front of the call.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
			throw (T) x;
		}
	}

	// Decodes an encoded descriptor (owner class, method name, signature) and binds the call site to that method.
	private static Object rE(Object lookup, Object seed, Object type, Object descriptor) {
		MethodHandle target;
		try {
			// Four running states form the keystream. They are never reset, so each 8-character
			// block is decoded with states carried over from all earlier blocks.
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			int[] keyWords = new int[4];
			char[] seedChars;
			// seed and descriptor may arrive as char[] or String, and a failed cast falls back to
			// toCharArray. A char[] descriptor is decoded in place, overwriting the caller's
			// array.
			try {
				seedChars = (char[]) seed;
			} catch (Exception e) {
				seedChars = ((String) seed).toCharArray();
			}
			// The first eight seed characters are packed in pairs into four ints, with the
			// odd-index character in the high 16 bits. A seed shorter than eight characters
			// throws, which the outer catch turns into BootstrapMethodError.
			keyWords[0] = seedChars[1] << 16 | seedChars[0];
			keyWords[1] = seedChars[3] << 16 | seedChars[2];
			keyWords[2] = seedChars[5] << 16 | seedChars[4];
			keyWords[3] = seedChars[7] << 16 | seedChars[6];
			char[] c;
			try {
				c = (char[]) descriptor;
			} catch (Exception e) {
				c = ((String) descriptor).toCharArray();
			}
			int len = c.length;
			for (int k = 0; k < len; k++) {
				// Before characters 0, 8, 16 and so on, 48 mixing rounds advance all four states;
				// int overflow simply wraps.
				if (k % 8 == 0) {
					for (int k1 = 0; k1 <= 47; k1++) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[k1 % 4] + k1);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[k1 % 4] + k1);
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[k1 % 4] + k1);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[k1 % 4] + k1);
					}
				}
				// Within each block, positions 0 and 4 use the high half of state0 and positions 1
				// and 5 the low 16 bits of state1 kept by the char cast. Positions 2 and 6 use the
				// high half of state2, and positions 3 and 7 the low bits of state3.
				switch (k % 8) {
				case 0:
					c[k] = (char) (state0 >> 16 ^ c[k]);
					break;
				case 1:
					c[k] = (char) (state1 ^ c[k]);
					break;
				case 2:
					c[k] = (char) (state2 >> 16 ^ c[k]);
					break;
				case 3:
					c[k] = (char) (state3 ^ c[k]);
					break;
				case 4:
					c[k] = (char) (state0 >> 16 ^ c[k]);
					break;
				case 5:
					c[k] = (char) (state1 ^ c[k]);
					break;
				case 6:
					c[k] = (char) (state2 >> 16 ^ c[k]);
					break;
				case 7:
					c[k] = (char) (state3 ^ c[k]);
					break;
				default:
					break;
				}
			}
			// Decoded layout: c[0] is a kind tag and c[1] the owner name length, with the owner
			// name from index 2. At index c[1]+2 comes the method name length, then the name, then
			// the method descriptor up to the end. For example, with c[1] = 5 and c[7] = 3, the
			// owner is c[2..6], the name is c[8..10] and the descriptor starts at index 11.
			Class<?> owner = Class.forName(new String(c, 2, c[1]));
			MethodHandle m;
			// One tag value selects a static lookup and every other value a virtual one; both
			// resolve the descriptor with this class's loader.
			switch (c[0]) {
			case '\u00b8':
				m = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(c, c[1] + 3, c[c[1] + 2]), MethodType.fromMethodDescriptorString(new String(c, c[1] + c[c[1] + 2] + 3, c.length - (c[1] + c[c[1] + 2] + 3)), UpdateCheck.class.getClassLoader()));
				break;
			default:
				m = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(c, c[1] + 3, c[c[1] + 2]), MethodType.fromMethodDescriptorString(new String(c, c[1] + c[c[1] + 2] + 3, c.length - (c[1] + c[c[1] + 2] + 3)), UpdateCheck.class.getClassLoader()));
				break;
			}
			// asType adapts the found method to the call site type the caller expects, such as
			// arguments typed Object; a mismatch throws and becomes BootstrapMethodError. The
			// ConstantCallSite then keeps that target permanently.
			target = m.asType((MethodType) type);
		} catch (Exception x) {
			// Any exception in decoding, class loading or lookup is reported as a bare
			// BootstrapMethodError with no cause; Errors propagate unchanged.
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(target);
	}

	/**
	 * Same erasure-based rethrow as Linkage.pass, used by checkArchive.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
		throw (T) x;
	}

	/**
	 * Pattern shared by every linkN helper: read its cell, link on first use through Linkage.link
	 * with the type from _call_site_type_, store the call site or the LinkageError, then call the
	 * target with invokeExact. The String cast must match type 1 exactly, or invokeExact throws.
	 */
	private static String link0(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(1), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(0, null, err);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			// Throwables from the target, checked ones included, leave unchanged through pass.
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	/**
	 * Cell 1 holds the bootstrap MethodHandle itself: a static method of this class found with
	 * type 0, the four-Object shape of rE. Lookup failures are converted by failure and cached
	 * like any other link error.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(UpdateCheck.class, "", _call_site_type_(0)), null);
			} catch (ReflectiveOperationException e) {
				linkage = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				linkage = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) linkage.get();
	}

	/**
	 * Index 0 is the bootstrap signature, and 1 to 13 are call site types shared by the helpers.
	 * For example, 2 is the two-argument boolean test used by link1, link2, link5, link13 and
	 * link21. Any other index throws AssertionError.
	 */
	private static MethodType _call_site_type_(int n) {
		switch (n) {
		case 0:
			return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
		case 1:
			return MethodType.methodType(String.class, Object.class, Object.class);
		case 2:
			return MethodType.methodType(Boolean.TYPE, Object.class, Object.class);
		case 3:
			return MethodType.methodType(Boolean.TYPE, Object.class);
		case 4:
			return MethodType.methodType(String.class, Object.class, Integer.TYPE);
		case 5:
			return MethodType.methodType(Integer.TYPE, Object.class);
		case 6:
			return MethodType.methodType(Object.class, Object.class);
		case 7:
			return MethodType.methodType(Path.class, Object.class, String[].class);
		case 8:
			return MethodType.methodType(String.class, Object.class);
		case 9:
			return MethodType.methodType(File.class, Object.class);
		case 10:
			return MethodType.methodType(ZipEntry.class, Object.class, Object.class);
		case 11:
			return MethodType.methodType(InputStream.class, Object.class, Object.class);
		case 12:
			return MethodType.methodType(Void.TYPE, Object.class);
		case 13:
			return MethodType.methodType(Void.TYPE, Object.class, Object.class);
		default:
			throw new AssertionError();
		}
	}

	/**
	 * Shares type 2 with link2 but uses its own cell 2, so the two sites link, and can fail,
	 * independently.
	 */
	private static boolean link1(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(2), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(2, null, err);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static boolean link2(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(2), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(3, null, err);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static boolean link3(Object arg0) {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(3), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(4, null, err);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	/**
	 * The int parameter stays primitive in type 4, so callers pass 6 unboxed and invokeExact sees
	 * (Object,int)String.
	 */
	private static String link4(Object arg0, int arg1) {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(4), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(5, null, err);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static boolean link5(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(2), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(6, null, err);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	/**
	 * Type 5 returns a primitive int, so the (int) cast before invokeExact must stay primitive for
	 * the exact match.
	 */
	private static int link6(Object arg0) {
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(5), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(7, null, err);
			}
		}
		try {
			return (int) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static boolean link7(Object arg0) {
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(3), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(8, null, err);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	/**
	 * Returns Object per type 6; checkArchive casts the result to File[] itself.
	 */
	private static Object link8(Object arg0) {
		Linkage linkage = Linkage.cells.get(9);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(6), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(9, null, err);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static Path link9(Object arg0, String[] arg1) {
		Linkage linkage = Linkage.cells.get(10);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(7), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(10, null, err);
			}
		}
		try {
			return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static String link10(Object arg0) {
		Linkage linkage = Linkage.cells.get(11);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(8), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(11, null, err);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static File link11(Object arg0) {
		Linkage linkage = Linkage.cells.get(12);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(12, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(9), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(12, null, err);
			}
		}
		try {
			return (File) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static String link12(Object arg0) {
		Linkage linkage = Linkage.cells.get(13);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(13, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(8), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(13, null, err);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static boolean link13(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(14);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(14, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(2), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(14, null, err);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static String link14(Object arg0) {
		Linkage linkage = Linkage.cells.get(15);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(15, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(8), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(15, null, err);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static ZipEntry link15(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(16);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(16, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(10), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(16, null, err);
			}
		}
		try {
			return (ZipEntry) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static InputStream link16(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(17);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(17, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(11), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(17, null, err);
			}
		}
		try {
			return (InputStream) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	/**
	 * link17, link19 and link20 share void type 12, yet each keeps its own cell (18, 20 and 21),
	 * so each site is linked separately on first use.
	 */
	private static void link17(Object arg0) {
		Linkage linkage = Linkage.cells.get(18);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(18, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(12), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(18, null, err);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	/**
	 * Type 13 takes two arguments and returns nothing; checkArchive calls it only when link17
	 * fails after a read failure.
	 */
	private static void link18(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(19);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(19, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(13), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(19, null, err);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static void link19(Object arg0) {
		Linkage linkage = Linkage.cells.get(20);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(20, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(12), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(20, null, err);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	private static void link20(Object arg0) {
		Linkage linkage = Linkage.cells.get(21);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(21, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(12), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(21, null, err);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

	/**
	 * Uses the last cell, 22: a boolean test on the manifest text whose true result makes
	 * checkArchive reject the archive.
	 */
	private static boolean link21(Object arg0, Object arg1) {
		Linkage linkage = Linkage.cells.get(22);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(22, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", _call_site_type_(2), ""), null);
			} catch (LinkageError err) {
				linkage = Linkage.keep(22, null, err);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (Throwable x) {
			throw Linkage.<RuntimeException>pass(x);
		}
	}

}
