/*
 * Prepares an extraction directory under a caller-supplied base directory. It creates a fixed set
 * of subdirectories, copies named classpath resources into them, derives a library path from the
 * result, optionally appends that path to a static String[] field of ClassLoader, and may write a
 * file built from a template. Every literal comes from b$f.c or a$f.P. Most operations run through
 * the funcN helpers, each of which links one call site through qB on first use and caches it in
 * the shared Linkage.linkages array. Callers must invoke a(File) before a(), and a() must finish
 * before c() is used.
 */
package es.zensavia.transport.b;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import jtc.hfx.Handler;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class d {

	private static final Logger log = LoggerFactory.getLogger(d.class);

	/**
	 * Static, so the constructor's reassignment when b.a_2 holds changes it for every instance.
	 * a() joins it to the resolved directory to form path, but only when b.b_2 is false.
	 */
	private static String fileName = b$f.c("");

	/**
	 * Static and not reassigned in this class; a() boxes it through func39 and passes it as the
	 * second template argument, after path.
	 */
	private static boolean flag = true;

	/**
	 * the library path written to the configuration file
	 */
	private String path;

	/**
	 * whether the library path is appended to the class loader paths
	 */
	private static boolean enabled = true;

	/**
	 * subdirectories created under the output directory
	 */
	private String[] names;

	/**
	 * the base directory for the extracted files
	 */
	private File baseDir;

	/**
	 * the generated library path
	 */
	private String libraryPath;

	/**
	 * os name
	 */
	private final String osName;

	/**
	 * el nombre de las librerías a volcar al disco
	 */
	private final List libs;

	/**
	 * Captured once from SystemUtils.IS_OS_LINUX, so d() and the copy loop in a() agree with the
	 * value logged by the constructor.
	 */
	private final boolean linux;
	/**
	 * Result of func0 in the constructor; a() passes it to func29, func31 and func32 to decide
	 * whether the template file is written.
	 */
	private final String label;
	/**
	 * All lookups and logging run here, so each instance fixes its subdirectory names, label and
	 * osName at construction; baseDir stays null until a(File) is called.
	 */
	public d() {
		libs = new ArrayList();
		// Four entries, each used by a() both as a subdirectory name under the output directory
		// and as a segment of every resource name built for that subdirectory.
		names = new String[]{b$f.c(""),
				b$f.c(""),
				b$f.c(""), b$f.c("")};
		this.baseDir = null;
		label = func0(b$f.c(""), b$f.c(""));
		osName = func1(b$f.c(""));
		log.debug(b$f.c(""), osName);
		log.debug(b$f.c(""), SystemUtils.OS_NAME);
		log.debug(b$f.c(""), func2(SystemUtils.IS_OS_WINDOWS));
		log.debug(b$f.c(""), func3(SystemUtils.IS_OS_LINUX));
		linux = SystemUtils.IS_OS_LINUX;
		// Overwrites the shared static fileName, so constructing any instance while b.a_2 is true
		// affects a() on instances built earlier as well.
		if (b.a_2) {
			fileName = b$f.c("");
		}
	}

	/**
	 * Extrae la información necesaria
	 */
	public final void a() {
		// Precondition: a(File) must have been called with a non-null directory. Otherwise a()
		// fails here before touching the file system.
		if (baseDir == null) {
			throw new IllegalStateException(a$f.P(""));
		}
		try {
			// Every file a() produces, including the library directory and the template output,
			// sits below this directory inside baseDir.
			final File outDir = new File(baseDir, a$f.P(""));
			// The boolean returned for outDir is ignored; a() continues whatever func4 reports.
			func4(outDir);
			for (String name : names) {
				final File subDir = new File(outDir, name);
				// func6 runs for a subdirectory only when func5 returns false for it, so a true
				// result from func5 skips it.
				if (!func5(subDir)) {
					func6(subDir);
				}
				// On Linux each name only logs a message and no resource is copied; the
				// subdirectory handling above still runs for every name.
				if (linux) {
					log.info(a$f.P(""));
				} else {
					// libs is a raw List and is cast unchecked; a non-String entry would fail with
					// ClassCastException while iterating.
					for (String library : (List<String>) libs) {
						// The nested calls run innermost first, threading one StringBuilder seeded
						// with a$f.P("") through name, then a$f.P(""), then library. func7 turns
						// the result into the resource name res, so each (name, library) pair gets
						// its own resource.
						final String res = func7(func8(func9(func10(new StringBuilder(a$f.P("")), name), a$f.P("")), library));
						// Resolved relative to d.class through the static helper below, which
						// returns null rather than throwing when the resource is absent.
						final URL url = a(d.class, res);
						if (url != null) {
							final File outLibary = new File(subDir, library);
							log.debug(a$f.P(""), library, subDir);
							// Commons IO creates missing parent directories and overwrites an
							// existing destination, so rerunning a() refreshes the copied file.
							FileUtils.copyURLToFile(url, outLibary);
							if (linux) {
								// crea un enlace simbólico hacia la librería copiada
								if (func11(outLibary)
										&& func12(library, a$f.P(""))) {

									final Path symbolic = func13(outLibary);
									final String linkName = func14(func15(func16(new StringBuilder(),
											StringUtils.substringBefore(library, a$f.P(""))), a$f.P("")));
									final Path target = func17(new File(subDir, linkName));
									log.debug(func18(func19(new StringBuilder(a$f.P("")), target)));
									func20(target);
									func21(target, symbolic, new FileAttribute<?>[0]);
								}
							}
						} else {
							// A missing resource is only logged, so a() carries on with the next
							// library instead of failing.
							log.debug(a$f.P(""), res);
						}
					}
				}
			}
			log.debug(a$f.P(""), osName);
			String resFile;
			// A null osName short-circuits to the else branch, so the second resFile choice also
			// covers the case where func1 returned nothing.
			if (osName != null
					&& !func22(osName, a$f.P(""))) {
				resFile = a$f.P("");
			} else {
				resFile = a$f.P("");
			}
			// Reads SystemUtils directly rather than the linux field; both come from the same
			// constant, so the result matches.
			if (SystemUtils.IS_OS_LINUX) {
				// On Linux a further a$f.P("") segment follows resFile through the same builder
				// pattern, giving a different file name under outDir.
				resFile = func23(func24(func25(new StringBuilder(), resFile), a$f.P("")));
			}
			final File file = new File(outDir, resFile);
			// Stored so that c() can return it later; c() fails until this line has run.
			libraryPath = func26(file);
			log.debug(a$f.P(""), libraryPath);
			// enabled is static and not changed in this class, so the ClassLoader field update
			// runs on every call that reaches here.
			if (enabled) {
				addLibraryPath(libraryPath);
			}
			final File policyFile = new File(outDir, a$f.P(""));
			log.debug(func27(func28(new StringBuilder(a$f.P("")), label)));
			// && binds tighter than ||, so this reads func29(x, label) || (!func30(policyFile) &&
			// func31(y, label)). A true func29 writes regardless of policyFile; otherwise func30
			// must be false and func31 true.
			if (func29(a$f.P(""), label)
					|| !func30(policyFile)
					&& func31(a$f.P(""), label)) {
				final String template = a$f.P("");
				// When b.b_2 is false, path is rebuilt from the resolved directory and fileName,
				// replacing any value given through a(String).
				if (!b.b_2) {
					path = func33(new File(file, fileName));
				}

				// On Linux, with b.b_2 false, the value just set is replaced again by a different
				// file under the same directory.
				if (SystemUtils.IS_OS_LINUX
						&& !b.b_2) {
					path = func34(new File(file, a$f.P("")));
				}
				// Backslashes become forward slashes so the value written has one separator style.
				// A null path stays null, since StringUtils.replaceChars returns null for null
				// input.
				path = StringUtils.replaceChars(path, '\\', '/');
				// Commons Lang encodes "1.8.0_292" as 180 and "1.7.0" as 170, so only the first
				// gets the extra prefix and suffix around path.
				if (SystemUtils.JAVA_VERSION_INT >= 180) {
					path = func35(func36(func37(new StringBuilder(a$f.P("")), path), a$f.P("")));
				}
				// The template gets exactly two arguments, path followed by the boxed static flag.
				final String data = func38(template, new Object[]{path, func39(flag)});
				log.debug(a$f.P(""), func40(file));
				// Opened outside the inner try, so failing to open the file reaches the outer
				// catch as IOException without calling any of func42 to func45.
				final FileWriter writer = new FileWriter(policyFile);
				// Holds the first exception thrown while writing, so a later failure involving the
				// writer can be passed to func43 together with it instead of hiding it.
				Throwable primary = null;
				try {
					try {
						// func41 produces the bytes from data, and IOUtils.write decodes them with
						// the given charset name before sending characters to the writer.
						IOUtils.write((byte[]) func41(data, a$f.P("")), writer, a$f.P(""));
					} catch (Throwable th) {
						primary = th;
						throw th;
					}
				} catch (Throwable th) {
					// If writing threw, func42 is called with the writer. Any Throwable from that
					// call is passed with primary to func43, and the original exception is
					// rethrown.
					if (primary != null) {
						try {
							func42(writer);
						} catch (Throwable closeError) {
							func43(primary, closeError);
						}
					} else {
						func44(writer);
					}
					throw th;
				}
				// Reached only when writing succeeded; func45 is then called with the writer.
				func45(writer);
			} else if (func32(a$f.P(""), label)) {
				log.debug(a$f.P(""));
			}
		} catch (IOException | ReflectiveOperationException ex) {
			log.error(a$f.P(""), ex);
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Appends the path to a static String[] field of ClassLoader unless it is
	 * already present.
	 *
	 * @param path the directory to add
	 */
	private static void addLibraryPath(final String path) throws ReflectiveOperationException {
		// Assigned inside the func46 argument, so the same Field object is used for the read and
		// the write that follow.
		final Field field;
		func46(field = func47(ClassLoader.class, a$f.P("")), true);
		// Read with a null receiver, which only works for a static field. A null array would throw
		// NullPointerException in the loop below.
		final String[] paths = (String[]) func48(field, null);
		// If func49 reports a match for any existing entry, the method returns and the field is
		// not rewritten.
		for (String existing : paths) {
			if (func49(existing, path)) {
				return;
			}
		}
		// func50 gives an array one slot longer. With three existing entries the new array has
		// length 4, and the added path goes at index 3.
		final String[] newPaths = (String[]) (Object[]) func50(paths, paths.length + 1);
		newPaths[newPaths.length - 1] = path;
		// Written back with a null receiver, replacing the static array so later readers of the
		// field see the extra entry.
		func51(field, null, newPaths);
	}

	/**
	 * Sets the base directory under which the files are extracted.
	 *
	 * @param baseDir
	 */
	public final void a(File baseDir) {
		// No check is made here; a null argument is stored and a() then fails with
		// IllegalStateException.
		this.baseDir = baseDir;
	}

	/**
	 * Sets the library path used in the configuration file when it isn't
	 * derived from the extracted files.
	 *
	 * @param path the library path
	 */
	public final void a(String path) {
		// Only takes effect when a() does not overwrite path, that is when b.b_2 is true.
		this.path = path;
	}

	/**
	 * Returns a file inside the output directory.
	 *
	 * @return
	 */
	public final File b() {
		// With baseDir still null, File(File, String) treats the parent as absent, so this yields
		// a path relative to the working directory.
		final File confDir = new File(baseDir, a$f.P(""));
		return new File(confDir, a$f.P(""));
	}

	/**
	 * Returns the generated library path
	 *
	 * @return
	 */
	public final File c() {
		// new File(String) throws NullPointerException for null, so calling this before a() has
		// set libraryPath fails.
		return new File(libraryPath);
	}

	/**
	 * Returns whether the current system is Linux.
	 */
	public final boolean d() {
		// Returns the value captured at construction, not a fresh check.
		return linux;
	}


	/**
	 * Looks up a resource relative to the class and re-creates its URL with a
	 * custom {@link Handler}.
	 *
	 * @param resName
	 * @return the wrapped URL, or null if the resource isn't found
	 */
	static URL a(Class claz, final String resName) {
		try {
			// Runs on every lookup, so the property handled in configureHandler is checked before
			// each URL is built.
			configureHandler();
			final URL resource = func52(claz, resName);
			// An absent resource yields null rather than an exception; a() relies on this to log
			// and skip.
			if (resource == null) {
				return null;
			}
			// The spec is a$f.P("") followed by the resource URL's text. Passing an explicit
			// Handler makes this URL use it instead of the handler registered for its protocol.
			return new URL(null, func53(func54(func55(new StringBuilder(), a$f.P("")), func56(resource))), new Handler());
		} catch (Throwable th) {
			// Any Throwable, including a checked MalformedURLException, leaves unchanged; rethrow
			// never returns, and the throw only satisfies the compiler.
			throw rethrow(th);
		}
	}

	/**
	 * Sets the property if missing, otherwise appends to it when it doesn't
	 * already match.
	 */
	private static void configureHandler() {
		// If func57 returns null for the key, func58 stores a value under that key; nothing else
		// in this method runs.
		if (func57(a$f.P("")) == null) {
			func58(a$f.P(""), a$f.P(""));
		} else if (!func59(func60(a$f.P("")), a$f.P(""))) {
			// The new value is the old one from func66 followed by two a$f.P("") segments, built
			// through one StringBuilder and stored through func61.
			func61(a$f.P(""), func62(func63(func64(func65(new StringBuilder(), func66(a$f.P(""))), a$f.P("")), a$f.P(""))));
		}
	}

	/**
	 * Bootstrap target for every funcN call site. Linkage.bootstrap passes (lookup, name, type,
	 * extra), so the name string serves as keyData, the MethodType as callType and the last
	 * argument as encoded. It resolves a method from the decoded chars and wraps it in a
	 * ConstantCallSite, so the target never changes after linking.
	 */
	static private Object qB(Object lookup, Object keyData, Object callType, Object encoded) {
		MethodHandle handle;
		try {
			int stateA = 0;
			int stateB = 0;
			int stateC = 0;
			int stateD = 0;
			int[] key = new int[4];
			char[] keyChars;
			// A char[] argument is used directly. Casting a String fails with ClassCastException,
			// which is caught so the String's chars are used instead.
			try {
				keyChars = (char[]) keyData;
			} catch (Exception e) {
				keyChars = ((String) keyData).toCharArray();
			}
			// Each key word packs two chars, with the odd-index char as the high half. Chars
			// 0x0001 and 0x0002 give 0x00020001. A key shorter than eight chars throws here and
			// ends as BootstrapMethodError.
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];
			char[] data;
			try {
				data = (char[]) encoded;
			} catch (Exception e) {
				data = ((String) encoded).toCharArray();
			}
			// decodes the target class, name and descriptor in place
			int length = data.length;
			// The four state ints are not reset between blocks. Every eight chars, 48 more rounds
			// are added on top of the previous state, so each block's mask depends on all earlier
			// blocks.
			for (int index = 0; index < length; index++) {
				if (index % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						// Each round cycles through the four key words via round % 4 and adds the
						// round number, so rounds 0 and 4 use key[0] with different offsets.
						stateB += stateA + (stateA << 6 ^ stateA >> 8) + (key[round % 4] + round);
						stateA += stateB + (stateB << 6 ^ stateB >> 8) + (key[round % 4] + round);
						stateD += stateC + (stateC << 6 ^ stateC >> 8) + (key[round % 4] + round);
						stateC += stateD + (stateD << 6 ^ stateD >> 8) + (key[round % 4] + round);
					}
				}
				// Positions 0 and 4 use the high 16 bits of stateA, 2 and 6 the high bits of
				// stateC, and 1, 5, 3 and 7 the low bits of stateB and stateD. The char cast keeps
				// only 16 bits of the result.
				switch (index % 8) {
					case 0: {
						data[index] = (char) (stateA >> 16 ^ data[index]);
						break;
					}
					case 1: {
						data[index] = (char) (stateB ^ data[index]);
						break;
					}
					case 2: {
						data[index] = (char) (stateC >> 16 ^ data[index]);
						break;
					}
					case 3: {
						data[index] = (char) (stateD ^ data[index]);
						break;
					}
					case 4: {
						data[index] = (char) (stateA >> 16 ^ data[index]);
						break;
					}
					case 5: {
						data[index] = (char) (stateB ^ data[index]);
						break;
					}
					case 6: {
						data[index] = (char) (stateC >> 16 ^ data[index]);
						break;
					}
					case 7: {
						data[index] = (char) (stateD ^ data[index]);
						break;
					}
					default: {
						break;
					}
				}
			}
			// After decoding, data[0] selects the lookup kind, data[1] is the owner name length,
			// and the owner name starts at index 2. If data[1] is 5, the owner is data[2..6].
			Class owner = Class.forName(new String(data, 2, data[1]));
			MethodHandle found;
			// Only the value 184 selects findStatic; every other selector uses findVirtual on the
			// same name and descriptor.
			switch (data[0]) {
				case 184: {
					// Continuing the example, data[7] holds the method name length n, the name
					// starts at index 8, and the descriptor runs from 8 + n to the end. Types are
					// resolved through d's class loader.
					found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), d.class.getClassLoader()));
					break;
				}
				default: {
					found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), d.class.getClassLoader()));
					break;
				}
			}
			// Adapts the found handle to the exact call-site type so that funcN's invokeExact
			// matches, for instance boxing a boolean result into Boolean.
			handle = found.asType((MethodType) callType);
		} catch (Exception e) {
			// Any Exception, including bad lengths or a failed lookup, becomes a
			// BootstrapMethodError without a cause. Errors from class loading pass through as they
			// are.
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(handle);
	}

	/**
	 * Rethrows <code>throwable</code>.
	 *
	 * @param throwable The <code>throwable</code> to rethrow.
	 * @return This method does not return.
	 */
	private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
		// The unchecked cast lets a checked Throwable escape without being declared or wrapped;
		// callers write throw rethrow(th) so the compiler sees the method end.
		throw (T) (throwable);
	}

	// Each funcN links its call site through qB on first use and then
	// invokes the linked target.
	private static String func0(final Object arg0, final Object arg1) {
		// Slot 0 belongs to this call site. Slot 1 is reserved for the bootstrap handle, so the
		// other helpers use slot N + 1 for funcN.
		Linkage linkage = Linkage.linkages.get(0);
		// Only the first call links. A stored LinkageError is kept as well, so every later call
		// rethrows the same error instead of retrying.
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				// The type given here must equal the linked target's type, or Linkage.bootstrap
				// rejects the result. type0 is (Object, Object) returning String, matching this
				// helper.
				linkage = Linkage.update(0, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type0(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(0, null, e);
			}
		}
		try {
			// invokeExact needs the exact static signature, so the String cast and the two Object
			// arguments must match type0 or a WrongMethodTypeException follows.
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the bootstrap {@link MethodHandle} shared by all call sites.
	 *
	 * @return The requested method handle.
	 */
	private static MethodHandle bootstrap() {
		// Caches the handle for qB in slot 1, so every call site shares one lookup, and a failure
		// to find it is remembered for all of them.
		Linkage linkage = Linkage.linkages.get(1);
		if (linkage == null) {
			try {
				// The descriptor must match qB's signature exactly, since findStatic matches on
				// both name and type.
				linkage = Linkage.update(1, MethodHandles.lookup().findStatic(d.class, "", descriptor0()), null);
			} catch (final ReflectiveOperationException e) {
				// Reflective lookup failures are turned into the matching LinkageError so that
				// Linkage.get can throw them unchecked.
				linkage = Linkage.update(1, null, Linkage.failure(e));
			} catch (final LinkageError e) {
				linkage = Linkage.update(1, null, e);
			}
		}
		// Throws the cached LinkageError if the lookup failed; every funcN calls this before
		// linking, so they all fail the same way.
		return (MethodHandle) linkage.get();
	}

	/**
	 * Returns the {@link MethodType} of {@link #qB}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType descriptor0() {
		// Four Object parameters and an Object return, matching qB. This lets invokeWithArguments
		// pass the lookup, name, type and extra value without adaptation.
		return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class,
			Object.class, Object.class});
	}

	/**
	 * Returns the {@link MethodType} of {@link #func0}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type0() {
		// Shared by func0, func58 and func61, which all take two Objects and return String; each
		// still links its own slot.
		return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object.class});
	}

	private static String func1(final Object arg0) {
		// Slot 2 with type1; the constructor uses it to set osName.
		Linkage linkage = Linkage.linkages.get(2);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(2, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(2, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func1}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type1() {
		// One Object in and String out. Many single-argument helpers reuse it, each with its own
		// slot.
		return MethodType.methodType(String.class, new Class<?>[]{Object.class});
	}

	private static Boolean func2(final boolean flag) {
		// Slot 3. The parameter stays a primitive boolean, so type2 must declare boolean.class for
		// invokeExact to match.
		Linkage linkage = Linkage.linkages.get(3);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(3, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type2(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(3, null, e);
			}
		}
		try {
			return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(flag);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func2}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type2() {
		// A boolean parameter and a Boolean result; used by func2, func3 and func39.
		return MethodType.methodType(Boolean.class, new Class<?>[]{boolean.class});
	}

	private static Boolean func3(final boolean flag) {
		// Same type as func2 but its own slot 4, so the two call sites can link to different
		// targets.
		Linkage linkage = Linkage.linkages.get(4);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(4, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type2(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(4, null, e);
			}
		}
		try {
			return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(flag);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func4(final Object arg0) {
		// Slot 5; a() calls it with outDir and ignores the result.
		Linkage linkage = Linkage.linkages.get(5);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(5, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type3(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(5, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func4}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type3() {
		return MethodType.methodType(boolean.class, new Class<?>[]{Object.class});
	}

	private static boolean func5(final Object arg0) {
		// Slot 6; its result decides whether func6 runs for a subdirectory.
		Linkage linkage = Linkage.linkages.get(6);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(6, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type3(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(6, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func6(final Object arg0) {
		// Slot 7; called only for subdirectories for which func5 returned false.
		Linkage linkage = Linkage.linkages.get(7);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(7, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type3(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(7, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func7(final Object arg0) {
		// Slot 8; gives the final resource name from the builder chain in a().
		Linkage linkage = Linkage.linkages.get(8);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(8, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(8, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func8(final Object arg0, final Object arg1) {
		// Slot 9; the outermost builder step in the resource name chain, receiving the library
		// name.
		Linkage linkage = Linkage.linkages.get(9);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(9, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(9, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func8}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type4() {
		// Two Objects in and a StringBuilder out, shared by every builder step in a(), the static
		// a and configureHandler.
		return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
	}

	private static StringBuilder func9(final Object arg0, final Object arg1) {
		// Slot 10; the middle builder step in the resource name chain.
		Linkage linkage = Linkage.linkages.get(10);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(10, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(10, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func10(final Object arg0, final Object arg1) {
		// Slot 11; the innermost builder step, receiving the subdirectory name first.
		Linkage linkage = Linkage.linkages.get(11);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(11, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(11, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func11(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(12);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(12, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type3(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(12, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func12(final Object arg0, final Object arg1) {
		// Slot 13; takes two Objects and returns boolean through type5.
		Linkage linkage = Linkage.linkages.get(13);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(13, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type5(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(13, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func12}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type5() {
		// Two Objects in and a primitive boolean out, shared by func12, func22, func29, func31,
		// func32, func49 and func59.
		return MethodType.methodType(boolean.class, new Class<?>[]{Object.class, Object.class});
	}

	private static Path func13(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(14);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(14, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type6(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(14, null, e);
			}
		}
		try {
			return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func13}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type6() {
		// Returns Path from one Object; shared by func13 and func17.
		return MethodType.methodType(Path.class, new Class<?>[]{Object.class});
	}

	private static String func14(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(15);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(15, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(15, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func15(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(16);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(16, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(16, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func16(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(17);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(17, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(17, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static Path func17(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(18);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(18, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type6(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(18, null, e);
			}
		}
		try {
			return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func18(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(19);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(19, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(19, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func19(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(20);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(20, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(20, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func20(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(21);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(21, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type3(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(21, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static Path func21(final Object arg0, final Object arg1, final FileAttribute<?>[] arg2) {
		// Slot 22; the third parameter is a FileAttribute array, so type7 lists that array class
		// exactly.
		Linkage linkage = Linkage.linkages.get(22);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(22, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type7(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(22, null, e);
			}
		}
		try {
			return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func21}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type7() {
		return MethodType.methodType(Path.class, new Class<?>[]{Object.class, Object.class,
			FileAttribute[].class});
	}

	private static boolean func22(final Object arg0, final Object arg1) {
		// Slot 23; a() uses it to compare osName with a literal when choosing resFile.
		Linkage linkage = Linkage.linkages.get(23);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(23, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type5(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(23, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func23(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(24);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(24, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(24, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func24(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(25);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(25, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(25, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func25(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(26);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(26, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(26, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func26(final Object arg0) {
		// Slot 27; produces libraryPath from the resolved File.
		Linkage linkage = Linkage.linkages.get(27);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(27, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(27, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func27(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(28);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(28, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(28, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func28(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(29);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(29, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(29, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func29(final Object arg0, final Object arg1) {
		// Slot 30; the first alternative of the write condition, which alone forces the write.
		Linkage linkage = Linkage.linkages.get(30);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(30, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type5(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(30, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func30(final Object arg0) {
		// Slot 31; applied to policyFile, and the file is written only when it returns false and
		// func31 returns true.
		Linkage linkage = Linkage.linkages.get(31);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(31, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type3(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(31, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func31(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(32);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(32, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type5(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(32, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func32(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(33);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(33, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type5(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(33, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func33(final Object arg0) {
		// Slot 34; builds path from the resolved directory and fileName when b.b_2 is false.
		Linkage linkage = Linkage.linkages.get(34);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(34, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(34, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func34(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(35);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(35, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(35, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func35(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(36);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(36, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(36, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func36(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(37);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(37, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(37, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func37(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(38);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(38, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(38, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func38(final Object arg0, final Object[] arg1) {
		// Slot 39; the template arguments arrive as an Object array, so type8 declares
		// Object[].class.
		Linkage linkage = Linkage.linkages.get(39);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(39, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type8(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(39, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func38}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type8() {
		// An Object and an Object array in, String out; used only by func38.
		return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object[].class});
	}

	private static Boolean func39(final boolean flag) {
		Linkage linkage = Linkage.linkages.get(40);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(40, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type2(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(40, null, e);
			}
		}
		try {
			return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(flag);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func40(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(41);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(41, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(41, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static Object func41(final Object arg0, final Object arg1) {
		// Slot 42; its Object result is cast to byte[] by a(), so its target must return a byte
		// array.
		Linkage linkage = Linkage.linkages.get(42);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(42, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type9(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(42, null, e);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func41}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type9() {
		// Two Objects in and Object out; shared by func41 and func48.
		return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class});
	}

	private static void func42(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(43);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(43, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type10(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(43, null, e);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
			return;
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func42}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type10() {
		// One Object in with no result; func42, func44 and func45 share it.
		return MethodType.methodType(void.class, new Class<?>[]{Object.class});
	}

	private static void func43(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(44);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(44, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type11(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(44, null, e);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
			return;
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func43}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type11() {
		// Two Objects in with no result; used by func43 with primary and the second Throwable.
		return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class});
	}

	private static void func44(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(45);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(45, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type10(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(45, null, e);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
			return;
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static void func45(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(46);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(46, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type10(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(46, null, e);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
			return;
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static void func46(final Object arg0, final boolean arg1) {
		// Slot 47; receives the Field and a primitive true, matching type12's boolean parameter.
		Linkage linkage = Linkage.linkages.get(47);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(47, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type12(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(47, null, e);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
			return;
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func46}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type12() {
		return MethodType.methodType(void.class, new Class<?>[]{Object.class, boolean.class});
	}

	private static Field func47(final Object arg0, final Object arg1) {
		// Slot 48; returns the Field that addLibraryPath reads and writes.
		Linkage linkage = Linkage.linkages.get(48);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(48, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type13(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(48, null, e);
			}
		}
		try {
			return (Field) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func47}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type13() {
		return MethodType.methodType(Field.class, new Class<?>[]{Object.class, Object.class});
	}

	private static Object func48(final Object arg0, final Object arg1) {
		// Slot 49; called with a null second argument to read the static field.
		Linkage linkage = Linkage.linkages.get(49);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(49, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type9(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(49, null, e);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func49(final Object arg0, final Object arg1) {
		// Slot 50; decides whether an existing entry already matches the new path.
		Linkage linkage = Linkage.linkages.get(50);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(50, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type5(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(50, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static Object func50(final Object[] arg0, final int arg1) {
		// Slot 51; receives the current array and its length plus one.
		Linkage linkage = Linkage.linkages.get(51);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(51, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type14(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(51, null, e);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func50}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type14() {
		// An Object array and a primitive int in, Object out, so the caller must cast the result
		// back to String[].
		return MethodType.methodType(Object.class, new Class<?>[]{Object[].class, int.class});
	}

	private static void func51(final Object arg0, final Object arg1, final Object arg2) {
		// Slot 52; writes the grown array back with a null receiver.
		Linkage linkage = Linkage.linkages.get(52);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(52, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type15(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(52, null, e);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1, arg2);
			return;
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func51}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type15() {
		// Three Objects in with no result; used only by func51.
		return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class, Object.class});
	}

	private static URL func52(final Object arg0, final Object arg1) {
		// Slot 53; the static a uses it to look up the resource relative to the given class.
		Linkage linkage = Linkage.linkages.get(53);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(53, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type16(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(53, null, e);
			}
		}
		try {
			return (URL) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Returns the {@link MethodType} of {@link #func52}.
	 *
	 * @return The requested method type.
	 */
	private static MethodType type16() {
		// Two Objects in and URL out; used only by func52.
		return MethodType.methodType(URL.class, new Class<?>[]{Object.class, Object.class});
	}

	private static String func53(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(54);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(54, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(54, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func54(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(55);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(55, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(55, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func55(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(56);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(56, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(56, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func56(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(57);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(57, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(57, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func57(final Object arg0) {
		// Slot 58; configureHandler takes the store path only when this returns null.
		Linkage linkage = Linkage.linkages.get(58);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(58, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(58, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func58(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(59);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(59, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type0(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(59, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static boolean func59(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(60);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(60, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type5(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(60, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func60(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(61);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(61, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(61, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func61(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(62);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(62, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type0(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(62, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func62(final Object arg0) {
		Linkage linkage = Linkage.linkages.get(63);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(63, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(63, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func63(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(64);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(64, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(64, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func64(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(65);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(65, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(65, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static StringBuilder func65(final Object arg0, final Object arg1) {
		Linkage linkage = Linkage.linkages.get(66);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(66, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type4(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(66, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	private static String func66(final Object arg0) {
		// Slot 67, the last of the 68 slots in Linkage.linkages.
		Linkage linkage = Linkage.linkages.get(67);
		if (linkage == null) {
			try {
				final MethodHandle bootstrap = bootstrap();
				linkage = Linkage.update(67, Linkage.bootstrap(bootstrap, MethodHandles.lookup(), "", type1(), ""), null);
			} catch (final LinkageError e) {
				linkage = Linkage.update(67, null, e);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		} catch (final Throwable th) {
			throw Linkage.rethrow(th);
		}
	}

	/**
	 * Each Linkage instance holds the value of bytecode instruction
	 * linkage.
	 */
	private static final class Linkage {

		/**
		 * 68 slots cover indexes 0 to 67: the call sites plus slot 1 for the bootstrap handle. An
		 * index outside this range throws IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<Linkage> linkages = new AtomicReferenceArray<Linkage>(68);

		/**
		 * compareAndSet stores only into an empty slot, and the re-read returns whatever won. When
		 * two threads link at once, both use the first stored value or error.
		 */
		static Linkage update(final int index, final Object value, final LinkageError error) {
			linkages.compareAndSet(index, null, new Linkage(value, error));
			return linkages.get(index);
		}

		/**
		 * Null whenever error is set; get never returns it in that case.
		 */
		final Object value;

		final LinkageError error;

		Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * Turns a cached failure into a thrown LinkageError on every access, so the failure
		 * repeats consistently.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * args are (lookup, name, type, extra). args[2] is the expected MethodType, and the
		 * returned CallSite's target must have exactly that type.
		 */
		static Object bootstrap(final MethodHandle bootstrap, final Object... args) {
			try {
				final Object result = bootstrap.invokeWithArguments(args);
				if (result instanceof CallSite && ((CallSite) result).getTarget().type().equals(args[2])) {
					return result;
				}
				// A non-CallSite result throws ClassCastException, which the catch below wraps in
				// BootstrapMethodError, as it does for WrongMethodTypeException.
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				throw new WrongMethodTypeException();
			} catch (final Error e) {
				throw e;
			} catch (final Throwable th) {
				throw new BootstrapMethodError(th);
			}
		}

		static Object constant(final MethodHandle bootstrap, final Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (final Error e) {
				throw e;
			} catch (final Throwable th) {
				throw new BootstrapMethodError(th);
			}
		}

		static LinkageError failure(final ReflectiveOperationException e) {
			// A LinkageError already given as the cause is returned as it is rather than wrapped
			// again.
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			// IncompatibleClassChangeError is the fallback, replaced by a more specific error for
			// the three known exception types.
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
			// The original exception becomes the cause when it has none. A NoSuchMethodException
			// without a cause yields a NoSuchMethodError caused by that exception.
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}

		/**
		 * Same unchecked rethrow as the outer class's rethrow, used by every funcN to let checked
		 * exceptions from linked targets escape unchanged.
		 */
		private static <T extends Throwable> RuntimeException rethrow(final Throwable th) throws T {
			throw (T) (th);
		}
	}

}
