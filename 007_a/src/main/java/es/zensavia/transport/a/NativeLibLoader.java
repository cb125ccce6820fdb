/*
 * Extracts native library files under a caller-supplied base directory, adds the chosen library
 * directory to a class loader path array, and writes a settings file pointing at a resource path
 * when the checks on configuredName select it. setBaseDir must run before load or getOutputFile.
 * load reads the fields set by the constructor and the static flags, and sets loadedPath and
 * resourcePath as it runs. Nearly every call goes through a private site$ helper, which links its
 * target once with the bootstrap handle from handle$0, caches the result or the LinkageError in
 * Linkage.cells, and then invokes it. findResource calls ensureLoaderHook and then wraps each
 * resource it finds in a URL opened by the jtc.hfx Handler.
 */
package es.zensavia.transport.a;

import jtc.hfx.Handler;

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

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * resourceFileName, enabled and addToLoaderPaths are static, so every instance shares them; the
 * constructor can rewrite resourceFileName for all instances.
 */
public class NativeLibLoader
{
	private static final Logger LOG = LoggerFactory
			.getLogger(NativeLibLoader.class);

	/**
	 * Shared by every instance; load joins it to the library directory when it builds
	 * resourcePath, except on Linux, where another name replaces it.
	 */
	private static String resourceFileName = f$f.l("");
	/**
	 * Boxed into the second argument of the settings file format; it starts true and no code in
	 * this class assigns it.
	 */
	private static boolean enabled = true;

	/**
	 * Computed once per instance by site$0 from two constants; load logs it and tests it to decide
	 * whether the settings file is written.
	 */
	private final String configuredName = site$0(b$b.p(""), b$b.p(""));

	/**
	 * Names of extra resources copied beside each library entry in the non-Linux branch of load;
	 * when the list is empty that inner loop does nothing.
	 */
	private final List<String> extraFiles = new ArrayList<String>();

	/**
	 * While true, load passes loadedPath to addLoaderPath after the library files are prepared.
	 */
	private static boolean addToLoaderPaths = true;

	/**
	 * The four entries load walks in order; site$6 runs for an entry only when site$5 returns
	 * false for its File under the extraction directory.
	 */
	private String[] fileNames = new String[] { b$b.p(""), b$b.p(""),
			b$b.p(""), b$b.p("") };

	/**
	 * Root of every path that load and getOutputFile build; it stays null until setBaseDir, and
	 * load rejects null with IllegalStateException.
	 */
	private File baseDir = null;

	/**
	 * Result of site$1 at construction; load treats null the same as a site$22 match and picks the
	 * second subdirectory constant.
	 */
	private final String platform;

	/**
	 * Either set from outside or assigned by load's write branch; load then normalizes it and
	 * formats it into the settings file.
	 */
	private String resourcePath;

	/**
	 * String form of the library directory from site$26, which is the value addLoaderPath
	 * receives.
	 */
	private String loadedPath;

	/**
	 * Captured once from SystemUtils.IS_OS_LINUX, a static final value that load also reads
	 * directly, so both checks agree.
	 */
	private final boolean isLinux;

	/**
	 * Fixes platform and isLinux, logs the detected system at debug level, and may switch the
	 * shared resource file name.
	 */
	public NativeLibLoader()
	{
		// site$1 is applied to a constant, and the result stays fixed for the life of the
		// instance.
		this.platform = site$1(b$b.p(""));

		LOG.debug(b$b.p(""), this.platform);

		LOG.debug(b$b.p(""), SystemUtils.OS_NAME);
		// site$2 and site$3 box the primitive flags so they can be passed as SLF4J log arguments.
		LOG.debug(b$b.p(""), site$2(SystemUtils.IS_OS_WINDOWS));
		LOG.debug(b$b.p(""), site$3(SystemUtils.IS_OS_LINUX));

		this.isLinux = SystemUtils.IS_OS_LINUX;

		// Writing the static field here changes resourceFileName for every instance, including
		// ones built earlier, and nothing in this class sets it back.
		if (b.a)
		{
			NativeLibLoader.resourceFileName = b$b.p("");
		}

	}

	/**
	 * Prepares the library files first, then registers the library directory, then writes the
	 * settings file that refers to that directory. Checked exceptions escape unchanged through
	 * rethrow, even though the method declares none.
	 */
	public final void load()
	{
		try
		{
			// This IllegalStateException is not an IOException, so the inner handler ignores it
			// and the outer catch passes it on unchanged.
			if (this.baseDir == null)
			{
				throw new IllegalStateException(f$f.l(""));
			}

			try
			{
				// Every later path in load is resolved against this directory.
				final File directory = new File(this.baseDir, f$f.l(""));
				// The boolean result of site$4 is discarded, so load does not check it here.
				site$4(directory);

				for (String nativeLibFile : fileNames)
				{
					final File outputFile = new File(directory, nativeLibFile);

					// An entry for which site$5 already returns true is left untouched, so
					// repeated loads do not redo site$6.
					if (!site$5(outputFile))
					{
						site$6(outputFile);
					}

					// On Linux nothing is copied for the entry; this branch only logs at info
					// level.
					if (this.isLinux)
					{
						LOG.info(f$f.l(""));
					}
					else
					{
						// Each extra resource is looked up under a path built from the entry name,
						// a constant and the extra name; a missing one is logged and skipped
						// rather than failing the load.
						for (String extra : extraFiles)
						{
							// The builder is seeded with a constant prefix, site$10 receives the
							// entry name, site$9 a constant and site$8 the extra name, each
							// returning a StringBuilder for the next step; site$7 yields the
							// String path.
							final String path = site$7(site$8(site$9(site$10(
									new StringBuilder(f$f.l("")), nativeLibFile),
									f$f.l("")), extra));

							// findResource returns null when the class-relative lookup finds
							// nothing, which leads to the continue below.
							final URL url = NativeLibLoader
									.findResource(NativeLibLoader.class, path);
							if (url == null)
							{
								LOG.debug(f$f.l(""), path);
								continue;
							}

							final File file = new File(outputFile, extra);
							LOG.debug(f$f.l(""), extra, outputFile);
							// FileUtils.copyURLToFile creates missing parent directories and
							// overwrites an existing file, so outputFile serves as the folder
							// holding this entry's extras.
							FileUtils.copyURLToFile(url, file);

							// on Linux, replace the link next to the extracted
							// file and point it at that file
							if (this.isLinux && site$11(file)
									&& site$12(extra, f$f.l("")))
							{
								final Path pointedTo = site$13(file);
								final String currentLink = site$14(site$15(
										site$16(new StringBuilder(),
												StringUtils.substringBefore(
														extra, f$f.l(""))),
										f$f.l("")));
								final Path path2 = site$17(new File(outputFile,
										currentLink));

								LOG.debug(site$18(site$19(new StringBuilder(
										f$f.l("")), path2)));

								site$20(path2);
								site$21(path2, pointedTo, new FileAttribute[0]);
							}

						}

					}

				}

				LOG.debug(f$f.l(""), this.platform);

				// subdirectory chosen by the platform setting
				String command;
				// Example: a null platform selects the second constant; a non-null platform
				// selects the first unless site$22 returns true for it and the comparison
				// constant.
				if (platform != null && !site$22(platform, f$f.l("")))
				{
					command = f$f.l("");
				}
				else
				{
					command = f$f.l("");
				}

				// On Linux the chosen name gets a constant suffix through site$25 and site$24
				// before site$23 turns it back into a String.
				if (SystemUtils.IS_OS_LINUX)
				{
					command = site$23(site$24(site$25(new StringBuilder(),
							command), f$f.l("")));
				}

				// directory of the libraries
				File dir = new File(directory, command);
				// dir is not created or checked here; only its path string is recorded.
				this.loadedPath = site$26(dir);

				LOG.debug(f$f.l(""), loadedPath);

				// Registration happens before the settings file is written, and a reflective
				// failure in it ends load through the handler below.
				if (NativeLibLoader.addToLoaderPaths)
				{
					NativeLibLoader.addLoaderPath(this.loadedPath);

				}

				// Target of the settings file, resolved directly under the extraction directory.
				final File outputFile = new File(directory, f$f.l(""));

				LOG.debug(site$27(site$28(new StringBuilder(f$f.l("")),
						this.configuredName)));

				// The file is written when site$29 returns true for its constant and
				// configuredName, or when site$30 returns false for outputFile and site$31 returns
				// true; any other combination reaches the branch below, which at most logs.
				if (!site$29(f$f.l(""), configuredName)
						&& (site$30(outputFile) || !site$31(f$f.l(""),
								configuredName)))
				{
					// In this branch no file is touched; site$32 only decides whether a debug line
					// is logged.
					if (site$32(f$f.l(""), configuredName))
					{
						LOG.debug(f$f.l(""));
					}
				}
				else
				{
					// The format takes resourcePath and the boxed enabled flag, in that order.
					final String format = f$f.l("");

					// When b.c is true, both assignments are skipped and resourcePath keeps the
					// value from setResourcePath, which may be null.
					if (!b.c)
					{
						this.resourcePath = site$33(new File(dir,
								NativeLibLoader.resourceFileName));
					}

					// On Linux this replaces the value just assigned, so resourceFileName only
					// matters on other systems.
					if (SystemUtils.IS_OS_LINUX && !b.c)
					{
						this.resourcePath = site$34(new File(dir, f$f.l("")));
					}

					// Backslashes become forward slashes, for example C:\libs\x becomes C:/libs/x;
					// commons-lang returns null for a null input.
					this.resourcePath = StringUtils.replaceChars(resourcePath,
							'\\', '/');

					// from Java 8 on the path gets a prefix and a suffix
					if (SystemUtils.JAVA_VERSION_INT >= 180)
					{
						// JAVA_VERSION_INT is commons-lang's three-digit form, so a 1.8.0 runtime
						// gives 180 and gets the prefix and suffix, while a 1.7.0 runtime gives
						// 170 and keeps the bare path.
						resourcePath = site$35(site$36(site$37(
								new StringBuilder(f$f.l("")), resourcePath),
								f$f.l("")));
					}

					// site$38 receives the format and an Object array; site$39 boxes the static
					// flag so it fits in that array.
					final String fileContent = site$38(format, new Object[]
					{ resourcePath, site$39(NativeLibLoader.enabled) });

					LOG.debug(f$f.l(""), site$40(dir));

					// close the writer, keeping a failure of the write as the
					// primary error
					final FileWriter fw = new FileWriter(outputFile);
					// fw came from FileWriter, which creates or truncates outputFile and encodes
					// text in the platform default charset. primary records the first write
					// failure so a later close failure cannot replace it.
					Throwable primary = null;
					try
					{
						try
						{
							// IOUtils.write decodes the byte array with the charset named by its
							// third argument before writing the characters to fw.
							IOUtils.write((byte[]) site$41(fileContent,
									f$f.l("")), fw, f$f.l(""));
						}
						catch (Throwable t)
						{
							primary = t;
							throw t;
						}
					}
					catch (Throwable t)
					{
						if (primary != null)
						{
							try
							{
								// fw is handed to site$42 here; if that throws as well, site$43
								// receives the original failure and the new one, and the original
								// is rethrown.
								site$42(fw);
							}
							catch (Throwable closeError)
							{
								site$43(primary, closeError);
							}
						}
						else
						{
							site$44(fw);
						}
						throw t;
					}
					// On the success path fw goes to site$45 once, after the write has finished.
					site$45(fw);
				}
			}
			catch (IOException | ReflectiveOperationException e)
			{
				// Only IOException and reflective failures are logged and wrapped; runtime
				// exceptions and errors bypass this handler.
				LOG.error(f$f.l(""), e);
				throw new IllegalStateException(e);
			}

		}
		catch (Throwable t)
		{
			// rethrow throws t itself, so callers see the original exception type even when it is
			// a checked one.
			throw rethrow(t);
		}

	}

	/**
	 * Appends pathToAdd to a String[] field of ClassLoader reached by reflection, unless an
	 * existing entry matches it. Any ReflectiveOperationException is caught by load and rethrown
	 * as IllegalStateException.
	 */
	private static void addLoaderPath(String pathToAdd)
			throws ReflectiveOperationException
	{
		// site$47 receives ClassLoader.class and a constant field name; site$46 receives the Field
		// and true before the field is read.
		final Field pathsField = site$47(ClassLoader.class, b$b.p(""));
		site$46(pathsField, true);

		// site$48 gets null as its second argument, and its result is cast to String[] and
		// iterated directly, so a null value would throw NullPointerException.
		final String[] paths = (String[]) site$48(pathsField, null);

		for (String path : paths)
		{
			// Returning on the first match keeps repeated load calls from growing the array with
			// the same path.
			if (site$49(path, pathToAdd))
			{
				return;
			}
		}

		// Example: with two entries site$50 is asked for length 3, index 2 receives pathToAdd, and
		// site$51 stores the new array with null as its second argument.
		final String[] newPaths = (String[]) site$50(paths, paths.length + 1);
		newPaths[newPaths.length - 1] = pathToAdd;
		site$51(pathsField, null, newPaths);
	}

	/**
	 * Must be called before load or getOutputFile; null is accepted here and only rejected later
	 * by load.
	 */
	public final void setBaseDir(final File baseDir)
	{
		this.baseDir = baseDir;
	}

	/**
	 * The value survives a load only when load's write branch runs with b.c true; otherwise load
	 * overwrites it.
	 */
	public final void setResourcePath(String resourcePath)
	{
		this.resourcePath = resourcePath;
	}

	/**
	 * Joins baseDir and two constant child names without touching the disk; with a null baseDir,
	 * java.io.File treats the first child as a relative path.
	 */
	public final File getOutputFile()
	{
		File dir = new File(this.baseDir, f$f.l(""));

		return new File(dir, f$f.l(""));
	}

	/**
	 * Looks the resource up relative to currentClass through site$52, then returns a URL whose
	 * text is a constant prefix followed by the found URL's string form, bound to a new Handler.
	 */
	static URL findResource(Class currentClass, String resource)
	{
		try
		{
			// Runs on every call, before the lookup, so the stored value is checked again each
			// time.
			NativeLibLoader.ensureLoaderHook();
			final URL resourceUrl = NativeLibLoader.site$52(currentClass,
					resource);
			// A missing resource returns null before any wrapping. Otherwise the URL is built with
			// a null context, so the spec is parsed on its own and the given Handler replaces the
			// protocol default when the URL is opened.
			if (resourceUrl == null)
			{
				return null;
			}

			// wrap the resource URL so it is opened through the custom handler
			URL newresURL = new URL(null, NativeLibLoader.site$53(
					NativeLibLoader.site$54(NativeLibLoader.site$55(
							new StringBuilder(), f$f.l("")), NativeLibLoader
							.site$56(resourceUrl))), new Handler());

			return newresURL;
		}
		catch (Throwable t)
		{
			// MalformedURLException and any linkage failure escape unchanged through rethrow.
			throw rethrow(t);
		}
	}

	/**
	 * Reads the value for a constant key through site$57; when it is null, site$58 stores a
	 * constant.
	 */
	private static void ensureLoaderHook()
	{
		if (NativeLibLoader.site$57(b$b.p("")) == null)
		{
			NativeLibLoader.site$58(b$b.p(""), b$b.p(""));
		}
		else if (!NativeLibLoader.site$59(NativeLibLoader.site$60(b$b.p("")),
				b$b.p("")))
		{
			// Reached only when a value exists and site$59 returns false for it; the new value is
			// built from the current value (via site$66) followed by two constants and stored
			// through site$61.
			NativeLibLoader.site$61(b$b.p(""), NativeLibLoader.site$62(
					NativeLibLoader.site$63(NativeLibLoader.site$64(
							NativeLibLoader.site$65(new StringBuilder(),
									NativeLibLoader.site$66(b$b.p(""))),
							b$b.p("")), b$b.p(""))));
		}
	}

	/*
	 * Bootstrap for the call sites below: the encoded string holds the owner
	 * class, the method name and the descriptor of the target method, XORed
	 * with a stream derived from the first eight chars of the call site name.
	 */
	private static Object GZ(final Object bootstrapLookup,
			final Object calleeName, final Object type, final Object encoded)
	{
		// Becomes the ConstantCallSite target, and is only assigned once every step below has
		// succeeded.
		MethodHandle target;
		try
		{
			// The four state words start at zero on each call and are not reset between blocks, so
			// each 8-char block uses state advanced by all earlier rounds.
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			final int[] xorKey = new int[4];

			char[] key;
			try
			{
				// A String name makes this cast throw ClassCastException, which is caught and
				// replaced by the String's chars; a name shorter than eight chars fails below with
				// an index error and ends as BootstrapMethodError.
				key = (char[]) calleeName;
			}
			catch (Exception notChars)
			{
				key = ((String) calleeName).toCharArray();
			}

			// Each key word packs two chars, the second in the high 16 bits: chars with values
			// 0x41 and 0x42 give 0x00420041.
			xorKey[0] = key[1] << 16 | key[0];
			xorKey[1] = key[3] << 16 | key[2];
			xorKey[2] = key[5] << 16 | key[4];
			xorKey[3] = key[7] << 16 | key[6];

			char[] data;
			try
			{
				// A char[] argument is decoded in place, so the caller's array changes; a String
				// is copied first by toCharArray.
				data = (char[]) encoded;
			}
			catch (Exception notChars)
			{
				data = ((String) encoded).toCharArray();
			}

			for (int i = 0; i < data.length; i++)
			{
				// Mixing runs before chars 0, 8, 16 and so on; a 20-char input triggers it three
				// times, at i = 0, 8 and 16.
				if (i % 8 == 0)
				{
					// The 48 rounds cycle round % 4 through the key words, and adding round makes
					// each pass differ; int overflow wraps silently.
					for (int round = 0; round <= 47; round++)
					{
						state1 += state0 + ((state0 << 6) ^ (state0 >> 8))
								+ (xorKey[round % 4] + round);
						state0 += state1 + ((state1 << 6) ^ (state1 >> 8))
								+ (xorKey[round % 4] + round);
						state3 += state2 + ((state2 << 6) ^ (state2 >> 8))
								+ (xorKey[round % 4] + round);
						state2 += state3 + ((state3 << 6) ^ (state3 >> 8))
								+ (xorKey[round % 4] + round);
					}
				}

				// Positions 0, 2, 4 and 6 use the upper 16 bits of state0 or state2, and positions
				// 1, 3, 5 and 7 use the low 16 bits of state1 or state3 through the char cast;
				// positions 4 to 7 reuse the values of 0 to 3.
				switch (i % 8)
				{
				case 0:
					data[i] = (char) (state0 >> 16 ^ data[i]);
					break;
				case 1:
					data[i] = (char) (state1 ^ data[i]);
					break;
				case 2:
					data[i] = (char) (state2 >> 16 ^ data[i]);
					break;
				case 3:
					data[i] = (char) (state3 ^ data[i]);
					break;
				case 4:
					data[i] = (char) (state0 >> 16 ^ data[i]);
					break;
				case 5:
					data[i] = (char) (state1 ^ data[i]);
					break;
				case 6:
					data[i] = (char) (state2 >> 16 ^ data[i]);
					break;
				case 7:
					data[i] = (char) (state3 ^ data[i]);
					break;
				default:
					break;
				}
			}

			// In the decoded data, data[0] picks the lookup kind, data[1] holds the owner name
			// length n, and the owner name fills data[2] to data[n+1].
			final Class<?> owner = Class.forName(new String(data, 2, data[1]));
			// The name length m sits at data[n+2] and the name starts at data[n+3]; with n = 5 and
			// m = 4 the name spans indices 8 to 11.
			final String name = new String(data, data[1] + 3,
					data[data[1] + 2]);
			// The descriptor runs from n + m + 3 to the end, index 12 in that example, and is
			// resolved with this class's loader.
			final int descriptorStart = data[1] + data[data[1] + 2] + 3;
			final MethodType methodType = MethodType.fromMethodDescriptorString(
					new String(data, descriptorStart, data.length
							- descriptorStart),
					NativeLibLoader.class.getClassLoader());

			final MethodHandle found;
			// Any other kind value falls to findVirtual, so the receiver becomes the first
			// parameter of the found handle.
			switch (data[0])
			{
			// 0xB8 is the invokestatic opcode
			case '\u00b8':
				found = ((MethodHandles.Lookup) bootstrapLookup).findStatic(
						owner, name, methodType);
				break;
			default:
				found = ((MethodHandles.Lookup) bootstrapLookup).findVirtual(
						owner, name, methodType);
				break;
			}
			// asType adds boxing and casts for the requested type; Linkage.site then checks that
			// the target type equals that type.
			target = found.asType((MethodType) type);
		}
		catch (Exception e)
		{
			// Only Exceptions are mapped here, and the cause is dropped; Errors thrown by
			// Class.forName or the lookups pass through unchanged.
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite never changes its target, so each cached Linkage entry stays valid
		// for the life of the class.
		return new ConstantCallSite(target);

	}

	/**
	 * The cast to T is erased, so e is thrown as it is, checked or not; the RuntimeException
	 * return type only lets callers write throw rethrow(t), and the method never returns normally.
	 */
	private static <T extends Throwable> RuntimeException rethrow(
			final Throwable e) throws T
	{
		throw (T) e;
	}

	/**
	 * Holds the outcome of one lazy link, either the linked object or the LinkageError it failed
	 * with; a filled cell is never cleared, so linking is not retried.
	 */
	private static final class Linkage
	{
		final Object value;
		final LinkageError error;
		/**
		 * One slot per site$ helper plus one for handle$0, 68 in all, indexed by the literal in
		 * each helper.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(
				68);

		Linkage(Object value, LinkageError error)
		{
			this.value = value;
			this.error = error;
		}

		/**
		 * Under a race the first compareAndSet wins and every thread returns the stored entry, so
		 * concurrent callers share one CallSite even if several bootstraps ran.
		 */
		static Linkage keep(int index, Object value, LinkageError error)
		{
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		/**
		 * A cached failure is rethrown on every later call, so a site that failed to link keeps
		 * failing the same way.
		 */
		Object get()
		{
			if (error != null)
			{
				throw error;
			}
			else
			{
				return value;
			}
		}

		/**
		 * Calls the bootstrap with the lookup, name, type and encoded data, and requires a
		 * CallSite back. Errors pass through unchanged; any other throwable becomes a
		 * BootstrapMethodError with it as cause.
		 */
		static Object site(MethodHandle mh, Object... args)
		{
			Object x;
			try
			{
				x = mh.invokeWithArguments(args);
				if (!(x instanceof CallSite))
				{
					throw new ClassCastException();
				}
				// args[2] is the MethodType the helper passed, so a call site of another shape is
				// rejected here instead of failing inside invokeExact.
				if (!((CallSite) x).getTarget().type().equals(args[2]))
				{
					throw new WrongMethodTypeException();
				}
			}
			catch (Error e)
			{
				throw e;
			}
			catch (Throwable t)
			{
				throw new BootstrapMethodError(t);
			}
			return x;
		}

		/**
		 * Requires mh to take at least two parameters with a Lookup first, then passes its result
		 * through an identity handle for the class in args[2], which casts it to that class or
		 * throws.
		 */
		static Object constant(MethodHandle mh, Object... args)
		{
			try
			{
				if (mh.type().parameterCount() < 2
						|| mh.type().parameterType(0) != MethodHandles.Lookup.class)
				{
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2]).invoke(mh
						.invokeWithArguments(args));
			}
			catch (Error e)
			{
				throw e;
			}
			catch (Throwable t)
			{
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Reuses a LinkageError cause as it is; otherwise picks IllegalAccessError,
		 * NoSuchMethodError or NoSuchFieldError by exception type, falls back to
		 * IncompatibleClassChangeError (for example for ClassNotFoundException), and chains the
		 * cause or e.
		 */
		static LinkageError failure(ReflectiveOperationException e)
		{
			if (e.getCause() instanceof LinkageError)
			{
				return ((LinkageError) e.getCause());
			}
			LinkageError t = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException)
			{
				t = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException)
			{
				t = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException)
			{
				t = new NoSuchFieldError(e.getMessage());
			}

			t.initCause(e.getCause() == null ? e : e.getCause());
			return t;
		}

		/**
		 * The same unchecked throw as rethrow; every site$ helper uses it so the target's
		 * exceptions reach the caller unwrapped.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable e)
				throws T
		{

			throw (T) e;
		}
	}

	/**
	 * Uses cell 0 with type$1 and two arguments; computes configuredName once per instance.
	 */
	private static String site$0(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(0);
		// A null cell means not yet linked; two threads may both link here, and keep keeps the
		// first result.
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(0, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$1(), ""), null);
			}
			catch (LinkageError e)
			{
				// The LinkageError is cached too, so the next call rethrows it from linkage.get()
				// without relinking.
				linkage = Linkage.keep(0, null, e);
			}
		}
		try
		{
			// invokeExact needs the static types at the call to match type$1 exactly, which is why
			// the String cast sits directly on the call.
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			// The target's own exception is rethrown without wrapping.
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Finds once a static method of this class with type$0, four Object parameters returning
	 * Object, and caches it in cell 1 as the bootstrap for every site$ helper.
	 */
	private static MethodHandle handle$0()
	{
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(
						NativeLibLoader.class, "", NativeLibLoader.type$0()),
						null);
			}
			catch (ReflectiveOperationException e)
			{
				// Linkage.failure turns a reflective lookup failure into the matching
				// LinkageError, which is cached, so every helper that links afterwards fails the
				// same way.
				linkage = Linkage.keep(1, null, Linkage.failure(e));
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) linkage.get();
	}

	/**
	 * Bootstrap shape: the lookup, name, type and encoded data, all passed as Object.
	 */
	private static MethodType type$0()
	{
		return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
	}

	/**
	 * Two Objects to String, shared by site$0, site$58 and site$61.
	 */
	private static MethodType type$1()
	{
		return MethodType
				.methodType(String.class, new Class<?>[] { Object.class, Object.class });
	}

	/**
	 * Cell 2, one argument to String; gives platform in the constructor.
	 */
	private static String site$1(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(2, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(2, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * One Object to String, the shape of every one-argument helper that returns String.
	 */
	private static MethodType type$2()
	{
		return MethodType.methodType(String.class, new Class<?>[] { Object.class });
	}

	/**
	 * Cell 3, boolean to Boolean; boxes IS_OS_WINDOWS for the constructor's log.
	 */
	private static Boolean site$2(boolean arg0)
	{
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(3, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$3(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(3, null, e);
			}
		}
		try
		{
			return (Boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Primitive boolean in, Boolean out; shared by site$2, site$3 and site$39.
	 */
	private static MethodType type$3()
	{
		return MethodType.methodType(Boolean.class, new Class<?>[] { boolean.class });
	}

	/**
	 * Cell 4, the same shape as site$2, applied to IS_OS_LINUX.
	 */
	private static Boolean site$3(boolean arg0)
	{
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(4, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$3(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(4, null, e);
			}
		}
		try
		{
			return (Boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 5, one argument to boolean; load calls it on the extraction directory and discards the
	 * result.
	 */
	private static boolean site$4(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(5, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$4(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(5, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * One Object to primitive boolean, used by site$4, site$5, site$6, site$11, site$20 and
	 * site$30.
	 */
	private static MethodType type$4()
	{
		return MethodType
				.methodType(boolean.class, new Class<?>[] { Object.class });
	}

	/**
	 * Cell 6; its result for each fileNames entry decides whether site$6 runs.
	 */
	private static boolean site$5(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(6, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$4(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(6, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 7; called only for entries where site$5 returned false, and its result is discarded.
	 */
	private static boolean site$6(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(7, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$4(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(7, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 8; yields the String lookup path at the end of the builder chain in load's extras loop.
	 */
	private static String site$7(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(8, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(8, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 9; last builder step of that chain, receiving the extra name.
	 */
	private static StringBuilder site$8(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(9);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(9, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(9, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Two Objects to StringBuilder, the shape of every builder step in load, findResource and
	 * ensureLoaderHook.
	 */
	private static MethodType type$5()
	{
		return MethodType.methodType(StringBuilder.class, new Class<?>[]
		{ Object.class, Object.class });
	}

	/**
	 * Cell 10; middle step of the extras path chain, receiving a constant.
	 */
	private static StringBuilder site$9(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(10);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(10, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(10, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 11; first step of the chain, receiving the seeded builder and the fileNames entry.
	 */
	private static StringBuilder site$10(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(11);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(11, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(11, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 12, one argument to boolean, evaluated on the copied extra file.
	 */
	private static boolean site$11(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(12);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(12, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$4(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(12, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 13; takes the extra name and a constant, in the same condition as site$11.
	 */
	private static boolean site$12(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(13);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(13, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$6(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(13, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Two Objects to primitive boolean, shared by site$12, site$22, site$29, site$31, site$32,
	 * site$49 and site$59.
	 */
	private static MethodType type$6()
	{
		return MethodType.methodType(boolean.class, new Class<?>[]
		{ Object.class, Object.class });
	}

	/**
	 * Cell 14, one argument to Path, applied to the copied extra file.
	 */
	private static Path site$13(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(14);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(14, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$7(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(14, null, e);
			}
		}
		try
		{
			return (Path) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * One Object to Path, for site$13 and site$17.
	 */
	private static MethodType type$7()
	{
		return MethodType.methodType(Path.class, new Class<?>[] { Object.class });
	}

	/**
	 * Cell 15; turns the builder holding the shortened extra name into a String.
	 */
	private static String site$14(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(15);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(15, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(15, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 16; builder step that adds a constant after the shortened name.
	 */
	private static StringBuilder site$15(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(16);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(16, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(16, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 17; receives StringUtils.substringBefore's result, which is the whole extra name when
	 * the separator is absent.
	 */
	private static StringBuilder site$16(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(17);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(17, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(17, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 18; applied to the File named by the shortened name under outputFile.
	 */
	private static Path site$17(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(18);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(18, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$7(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(18, null, e);
			}
		}
		try
		{
			return (Path) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 19; produces the debug text built from a constant and path2.
	 */
	private static String site$18(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(19);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(19, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(19, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 20; builder step that receives path2 for that message.
	 */
	private static StringBuilder site$19(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(20);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(20, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(20, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 21; called on path2 before site$21, its result discarded.
	 */
	private static boolean site$20(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(21);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(21, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$4(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(21, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 22; takes path2, pointedTo and an empty FileAttribute array, matching type$8.
	 */
	private static Path site$21(Object arg0, Object arg1, FileAttribute[] arg2)
	{
		Linkage linkage = Linkage.cells.get(22);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(22, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$8(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(22, null, e);
			}
		}
		try
		{
			return (Path) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1, arg2);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Two Objects plus FileAttribute[] to Path; the array parameter keeps its exact type so
	 * invokeExact matches the helper's signature.
	 */
	private static MethodType type$8()
	{
		return MethodType.methodType(Path.class, new Class<?>[]
		{ Object.class, Object.class, FileAttribute[].class });
	}

	/**
	 * Cell 23; its result for platform and a constant picks the subdirectory name load uses.
	 */
	private static boolean site$22(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(23);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(23, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$6(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(23, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 24; yields the Linux subdirectory name after the suffix step.
	 */
	private static String site$23(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(24);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(24, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(24, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 25; adds the constant suffix to the builder holding the chosen name.
	 */
	private static StringBuilder site$24(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(25);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(25, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(25, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 26; seeds the Linux suffix chain with the chosen subdirectory name.
	 */
	private static StringBuilder site$25(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(26);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(26, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(26, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 27; String form of the library directory, stored in loadedPath.
	 */
	private static String site$26(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(27);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(27, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(27, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 28; builds the debug text reporting configuredName.
	 */
	private static String site$27(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(28);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(28, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(28, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 29; builder step receiving configuredName.
	 */
	private static StringBuilder site$28(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(29);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(29, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(29, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 30; when true for its constant and configuredName, load always writes the settings
	 * file.
	 */
	private static boolean site$29(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(30);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(30, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$6(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(30, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 31; tested on the settings file, and when it returns false and site$31 returns true the
	 * file is written.
	 */
	private static boolean site$30(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(31);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(31, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$4(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(31, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 32; second configuredName check in the write decision.
	 */
	private static boolean site$31(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(32);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(32, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$6(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(32, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 33; in the branch that skips writing, it only decides whether a debug line is logged.
	 */
	private static boolean site$32(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(33);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(33, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$6(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(33, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 34; String form of dir joined with resourceFileName, the first resourcePath value.
	 */
	private static String site$33(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(34);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(34, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(34, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 35; String form of the Linux-specific file under dir, replacing the value from site$33.
	 */
	private static String site$34(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(35);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(35, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(35, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 36; finishes the prefixed and suffixed resourcePath on runtimes at version 180 or
	 * above.
	 */
	private static String site$35(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(36);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(36, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(36, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 37; adds the constant suffix after resourcePath.
	 */
	private static StringBuilder site$36(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(37);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(37, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(37, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 38; adds resourcePath after the constant prefix.
	 */
	private static StringBuilder site$37(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(38);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(38, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(38, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 39; combines the format with the argument array into fileContent.
	 */
	private static String site$38(Object arg0, Object[] arg1)
	{
		Linkage linkage = Linkage.cells.get(39);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(39, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$9(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(39, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Object plus Object[] to String; the exact Object[] type passes the array as one argument
	 * instead of spreading it.
	 */
	private static MethodType type$9()
	{
		return MethodType
				.methodType(String.class, new Class<?>[] { Object.class, Object[].class });
	}

	/**
	 * Cell 40; boxes the static enabled flag for the argument array.
	 */
	private static Boolean site$39(boolean arg0)
	{
		Linkage linkage = Linkage.cells.get(40);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(40, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$3(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(40, null, e);
			}
		}
		try
		{
			return (Boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 41; String form of dir for the debug line before writing.
	 */
	private static String site$40(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(41);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(41, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(41, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 42; load casts the result to byte[], so a target that returns anything else fails with
	 * ClassCastException.
	 */
	private static Object site$41(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(42);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(42, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$10(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(42, null, e);
			}
		}
		try
		{
			return (Object) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Two Objects to Object, shared by site$41 and site$48, whose callers cast the result.
	 */
	private static MethodType type$10()
	{
		return MethodType
				.methodType(Object.class, new Class<?>[]
				{ Object.class, Object.class });
	}

	/**
	 * Cell 43; void call on fw when the write has failed.
	 */
	private static void site$42(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(43);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(43, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$11(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(43, null, e);
			}
		}
		try
		{
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * One Object to void, shared by site$42, site$44 and site$45.
	 */
	private static MethodType type$11()
	{
		return MethodType
				.methodType(void.class, new Class<?>[] { Object.class });
	}

	/**
	 * Cell 44; receives the original failure and the one from site$42.
	 */
	private static void site$43(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(44);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(44, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$12(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(44, null, e);
			}
		}
		try
		{
			((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Two Objects to void, for site$43.
	 */
	private static MethodType type$12()
	{
		return MethodType.methodType(void.class, new Class<?>[]
		{ Object.class, Object.class });
	}

	/**
	 * Cell 45; same shape as site$42, called on fw from the other arm of the failure handler.
	 */
	private static void site$44(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(45);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(45, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$11(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(45, null, e);
			}
		}
		try
		{
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 46; void call on fw after a successful write.
	 */
	private static void site$45(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(46);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(46, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$11(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(46, null, e);
			}
		}
		try
		{
			((CallSite) linkage.get()).getTarget().invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 47; receives the reflected Field and true before the field is read.
	 */
	private static void site$46(Object arg0, boolean arg1)
	{
		Linkage linkage = Linkage.cells.get(47);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(47, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$13(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(47, null, e);
			}
		}
		try
		{
			((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Object plus primitive boolean to void, for site$46.
	 */
	private static MethodType type$13()
	{
		return MethodType
				.methodType(void.class, new Class<?>[]
				{ Object.class, boolean.class });
	}

	/**
	 * Cell 48; returns the Field found from ClassLoader.class by a constant name.
	 */
	private static Field site$47(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(48);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(48, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$14(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(48, null, e);
			}
		}
		try
		{
			return (Field) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Two Objects to Field, for site$47.
	 */
	private static MethodType type$14()
	{
		return MethodType.methodType(Field.class, new Class<?>[]
		{ Object.class, Object.class });
	}

	/**
	 * Cell 49; called with the Field and null, and its result is cast to String[].
	 */
	private static Object site$48(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(49);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(49, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$10(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(49, null, e);
			}
		}
		try
		{
			return (Object) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 50; tested on each existing path against pathToAdd, and true ends addLoaderPath.
	 */
	private static boolean site$49(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(50);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(50, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$6(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(50, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 51; returns an array of the requested length from the existing paths, which the caller
	 * casts to String[].
	 */
	private static Object site$50(Object[] arg0, int arg1)
	{
		Linkage linkage = Linkage.cells.get(51);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(51, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$15(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(51, null, e);
			}
		}
		try
		{
			return (Object) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Object[] plus primitive int to Object, for site$50; the int stays primitive so paths.length
	 * + 1 matches exactly.
	 */
	private static MethodType type$15()
	{
		return MethodType.methodType(Object.class, new Class<?>[]
		{ Object[].class, int.class });
	}

	/**
	 * Cell 52; receives the Field, null and the grown array.
	 */
	private static void site$51(Object arg0, Object arg1, Object arg2)
	{
		Linkage linkage = Linkage.cells.get(52);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(52, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$16(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(52, null, e);
			}
		}
		try
		{
			((CallSite) linkage.get()).getTarget().invokeExact(arg0, arg1,
					arg2);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Three Objects to void, for site$51.
	 */
	private static MethodType type$16()
	{
		return MethodType.methodType(void.class, new Class<?>[]
		{ Object.class, Object.class, Object.class });
	}

	/**
	 * Cell 53; finds the resource relative to currentClass, and null means not found.
	 */
	private static URL site$52(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(53);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(53, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$17(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(53, null, e);
			}
		}
		try
		{
			return (URL) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Two Objects to URL, for site$52.
	 */
	private static MethodType type$17()
	{
		return MethodType
				.methodType(URL.class, new Class<?>[] { Object.class, Object.class });
	}

	/**
	 * Cell 54; yields the spec String for the wrapped URL.
	 */
	private static String site$53(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(54);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(54, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(54, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 55; adds the found URL's string after the constant prefix.
	 */
	private static StringBuilder site$54(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(55);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(55, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(55, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 56; seeds that spec with the constant prefix.
	 */
	private static StringBuilder site$55(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(56);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(56, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(56, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 57; String form of the found URL.
	 */
	private static String site$56(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(57);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(57, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(57, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 58; reads the value for ensureLoaderHook's key, and null leads to the first store.
	 */
	private static String site$57(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(58);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(58, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(58, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 59; stores the initial value when the key had none.
	 */
	private static String site$58(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(59);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(59, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$1(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(59, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 60; when it returns true for the current value and a constant, ensureLoaderHook leaves
	 * the value alone.
	 */
	private static boolean site$59(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(60);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(60, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$6(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(60, null, e);
			}
		}
		try
		{
			return (boolean) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 61; reads the current value again for that test.
	 */
	private static String site$60(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(61);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(61, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(61, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 62; stores the combined value.
	 */
	private static String site$61(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(62);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(62, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$1(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(62, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 63; turns the combined builder into a String.
	 */
	private static String site$62(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(63);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(63, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(63, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 64; adds the last constant.
	 */
	private static StringBuilder site$63(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(64);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(64, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(64, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 65; adds the middle constant after the current value.
	 */
	private static StringBuilder site$64(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(65);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(65, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(65, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 66; seeds the combined value with the current value.
	 */
	private static StringBuilder site$65(Object arg0, Object arg1)
	{
		Linkage linkage = Linkage.cells.get(66);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(66, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$5(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(66, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0, arg1);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

	/**
	 * Cell 67, the last slot of Linkage.cells; reads the current value that starts the
	 * combination.
	 */
	private static String site$66(Object arg0)
	{
		Linkage linkage = Linkage.cells.get(67);
		if (linkage == null)
		{
			try
			{
				linkage = Linkage.keep(67, Linkage.site(
						NativeLibLoader.handle$0(), MethodHandles.lookup(), "",
						NativeLibLoader.type$2(), ""), null);
			}
			catch (LinkageError e)
			{
				linkage = Linkage.keep(67, null, e);
			}
		}
		try
		{
			return (String) ((CallSite) linkage.get()).getTarget()
					.invokeExact(arg0);
		}
		catch (Throwable e)
		{
			throw Linkage.<RuntimeException> pass(e);
		}
	}

}
