/*
 * Copies native library resources into a directory tree under a base directory, extends the JVM's
 * user library path list by reflection, and writes a formatted configuration file beside the
 * libraries. install() drives everything and needs setBaseDir() first. It walks dirNames under one
 * library directory and fetches each fileNames entry through findResource(). It then derives
 * libraryPath and configPath and decides from the marker whether to write the config. Almost every
 * library call goes through a private static site$N helper. Each helper lazily links a call site
 * in its own Linkage slot via the YY bootstrap and caches the call site or the linking failure for
 * every later call.
 */
package es.zensavia.transport.a;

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

import jtc.hfx.Handler;

/**
 * Prepares native library files below a base directory, registers the library path
 * and writes the accompanying configuration file.
 */
public class NativeLibraryInstaller {

    /**
     * Shared by all instances; the methods log each step at debug level and log the failure before
     * install() rethrows it.
     */
    private static final Logger LOG = LoggerFactory.getLogger(NativeLibraryInstaller.class);
    /**
     * Static, so every instance shares it: set by the static initializer, possibly replaced by any
     * constructor, and read by install() as the child name under the library file when configPath
     * is derived.
     */
    private static String baseName;
    /**
     * Read only when the configuration text is formatted, where it is boxed through site$39 and
     * passed as the second format argument.
     */
    private static boolean enabled = true;
    /**
     * Gates the addLibraryPath() call in install(); the static initializer sets it to true.
     */
    private static boolean useLibraryPath;
    /**
     * Raw list of file names fetched from each resource directory; install() iterates it as
     * List<String>, so a non-String element would fail there with ClassCastException.
     */
    private final List fileNames = new ArrayList<>();
    /**
     * Four subdirectory names, built per instance; install() creates or checks one directory for
     * each under the library directory, in array order.
     */
    private String[] dirNames = {b$d.g(""), b$d.g(""), b$d.g(""), b$d.g("")};
    /**
     * Stays null until setBaseDir() runs; install() refuses to start while it is null, and
     * configFile() resolves against it.
     */
    private File baseDir = null;
    /**
     * Fixed once in the constructor; install() uses it to choose between two library names, and a
     * null value selects the second name.
     */
    private final String arch;
    /**
     * setConfigPath() can preset it, but install() overwrites it whenever b.b_2 is false, and
     * always normalizes slashes afterwards.
     */
    private String configPath;
    /**
     * Set by install() from the library file; it is the entry appended to the class loader's path
     * list.
     */
    private String libraryPath;
    /**
     * Snapshot of SystemUtils.IS_OS_LINUX taken in the constructor; install() also reads
     * SystemUtils.IS_OS_LINUX directly in later steps.
     */
    private final boolean linux;
    /**
     * Computed per instance from two b$d.g values via site$0 at construction; install() compares
     * it several times to decide whether the config file is written.
     */
    private final String marker = site$0(b$d.g(""), b$d.g(""));

    static {
        // The static initializer runs once per class load, before any constructor can replace this
        // value.
        baseName = b$d.g("");

        // Enables the path registration step by default for every instance.
        useLibraryPath = true;
    }

    /**
     * Captures the architecture value and the Linux flag and logs the platform facts; it touches
     * no files, so construction cannot fail on I/O.
     */
    public NativeLibraryInstaller() {
        // site$1 turns one b$d.g value into the architecture string; a null result is allowed and
        // later selects the second library name.
        this.arch = site$1(b$d.g(""));
        NativeLibraryInstaller.LOG.debug(b$d.g(""), this.arch);
        NativeLibraryInstaller.LOG.debug(b$d.g(""), SystemUtils.OS_NAME);
        // site$2 and site$3 box the OS flags so they can be passed as SLF4J placeholder arguments.
        NativeLibraryInstaller.LOG.debug(b$d.g(""), site$2(SystemUtils.IS_OS_WINDOWS));
        NativeLibraryInstaller.LOG.debug(b$d.g(""), site$3(SystemUtils.IS_OS_LINUX));
        this.linux = SystemUtils.IS_OS_LINUX;
        // baseName is static, so this replacement also affects instances built earlier, as long as
        // they call install() afterwards.
        if (b.a) {
            NativeLibraryInstaller.baseName = b$d.g("");
        }
    }

    /**
     * Throws IllegalStateException both when no base directory was set and when any IOException or
     * ReflectiveOperationException occurs inside. Other runtime exceptions pass through unwrapped.
     */
    public final void install() {
        // Checked before any filesystem work, so a missing setBaseDir() call leaves nothing
        // half-created.
        if (this.baseDir == null) {
            throw new IllegalStateException(b$d.g(""));
        }
        try {
            // Every directory, library file and config file below is resolved relative to this one
            // library directory.
            final File libDir = new File(this.baseDir, b$d.g(""));
            // site$4 is applied to the library directory before the loop, and its boolean result
            // is ignored, so the loop runs whatever it returns.
            site$4(libDir);
            for (final String dirName : this.dirNames) {
                final File rootDirFile = new File(libDir, dirName);
                // site$6 runs on a subdirectory only when site$5 returns false for it; when site$5
                // returns true the directory is used as it is.
                if (!site$5(rootDirFile)) {
                    site$6(rootDirFile);
                }
                // On Linux only an info line is logged per directory; resources are fetched and
                // copied only in the other branch.
                if (this.linux) {
                    NativeLibraryInstaller.LOG.info(b$d.g(""));
                }
                else {
                    for (final String fileName : (List<String>) this.fileNames) {
                        // The helpers nest inside out: site$10 appends dirName to a builder seeded
                        // with a b$d.g prefix, site$9 appends a separator, site$8 appends
                        // fileName, and site$7 turns the builder into the resource name.
                        final String resourceName = site$7(site$8(site$9(site$10(new StringBuilder(b$d.g("")), dirName),
                                b$d.g("")), fileName));
                        // findResource() yields null for a missing resource, which is logged and
                        // skipped, so one absent file does not stop the remaining copies.
                        final URL url = findResource(NativeLibraryInstaller.class, resourceName);
                        if (url == null) {
                            NativeLibraryInstaller.LOG.debug(b$d.g(""), resourceName);
                        } else {
                            final File dest = new File(rootDirFile, fileName);
                            NativeLibraryInstaller.LOG.debug(b$d.g(""), fileName, rootDirFile);
                            // FileUtils.copyURLToFile creates any missing parent directories and
                            // replaces an existing destination file, so repeated installs
                            // overwrite earlier copies.
                            FileUtils.copyURLToFile(url, dest);
                            // && short-circuits, so site$11 and site$12 run only on Linux, and
                            // site$12 is evaluated only after site$11 returns true.
                            if (this.linux && site$11(dest) && site$12(fileName, b$d.g(""))) {
                                final Path path = site$13(dest);
                                // StringUtils.substringBefore keeps the text before the first
                                // separator, or the whole name when the separator does not occur;
                                // a b$d.g suffix is then appended to build the link name.
                                final String link = site$14(site$15(site$16(new StringBuilder(),
                                        StringUtils.substringBefore(fileName, b$d.g(""))), b$d.g("")));
                                final Path links = site$17(new File(rootDirFile, link));
                                NativeLibraryInstaller.LOG.debug(site$18(site$19(new StringBuilder(b$d.g("")), links)));
                                // site$20 receives the link path first and its result is ignored;
                                // only then does site$21 get the link path, the copied file's path
                                // and an empty attribute array.
                                site$20(links);
                                site$21(links, path, new FileAttribute[0]);
                            }
                        }
                    }
                }
            }
            // From here on, the steps run once per install() call, after all directories have been
            // handled.
            NativeLibraryInstaller.LOG.debug(b$d.g(""), this.arch);
            final String lib;
            // A null architecture skips site$22 through the short-circuit and takes the else
            // branch; a non-null one takes the first name only when site$22 returns false.
            if (this.arch != null && !site$22(this.arch, b$d.g(""))) {
                lib = b$d.g("");
            } else {
                lib = b$d.g("");
            }
            String libDll = lib;
            // The suffix is added only on Linux, so elsewhere the library name is used exactly as
            // chosen above.
            if (SystemUtils.IS_OS_LINUX) {
                libDll = site$23(site$24(site$25(new StringBuilder(), lib), b$d.g("")));
            }
            final File libDllFile = new File(libDir, libDll);
            // site$26 turns the library file into the string that both the path registration and
            // the debug line use.
            this.libraryPath = site$26(libDllFile);
            NativeLibraryInstaller.LOG.debug(b$d.g(""), this.libraryPath);
            // Registration happens before the config decision, so it takes effect even when
            // install() returns early below.
            if (NativeLibraryInstaller.useLibraryPath) {
                addLibraryPath(this.libraryPath);
            }
            // This is the same directory that holds the libraries; it is resolved here but written
            // only if the check below lets execution continue.
            final File configFile = new File(libDir, b$d.g(""));
            NativeLibraryInstaller.LOG.debug(site$27(site$28(new StringBuilder(b$d.g("")), this.marker)));
            // The method returns without writing when site$29 is false and, in addition, either
            // site$30(configFile) is true or site$31 is false. Tracing it: the file is written
            // when site$29 is true, or when site$30 is false and site$31 is true.
            if (!site$29(b$d.g(""), this.marker) && (site$30(configFile) || !site$31(b$d.g(""), this.marker))) {
                // site$32 only decides whether an extra debug line is logged before the early
                // return; it does not change the outcome.
                if (site$32(b$d.g(""), this.marker)) {
                    NativeLibraryInstaller.LOG.debug(b$d.g(""));
                }
                return;
            }
            // The initial value is a format template that site$38 fills in below.
            String config = b$d.g("");
            // When b.b_2 is true, neither assignment runs and the value from setConfigPath() is
            // kept. If that setter was never called, the value stays null, and
            // StringUtils.replaceChars leaves null as null.
            if (!b.b_2) {
                this.configPath = site$33(new File(libDllFile, NativeLibraryInstaller.baseName));
            }
            // On Linux this second assignment overwrites the one above, so the child name used
            // depends on the platform.
            if (SystemUtils.IS_OS_LINUX && !b.b_2) {
                this.configPath = site$34(new File(libDllFile, b$d.g("")));
            }
            // Windows-style separators become forward slashes, e.g. C:\libs\x becomes C:/libs/x;
            // this is done before any wrapping.
            this.configPath = StringUtils.replaceChars(this.configPath, '\\', '/');
            // The path is wrapped between a b$d.g prefix and suffix only when
            // SystemUtils.JAVA_VERSION_INT is at least 180.
            if (SystemUtils.JAVA_VERSION_INT >= 180) {
                this.configPath = site$35(site$36(site$37(new StringBuilder(b$d.g("")), this.configPath), b$d.g("")));
            }
            // site$38 fills the template with two arguments in this order: the config path, then
            // the boxed enabled flag.
            config = site$38(config, new Object[]{this.configPath, site$39(NativeLibraryInstaller.enabled)});
            NativeLibraryInstaller.LOG.debug(b$d.g(""), site$40(libDllFile));
            // The writer is opened only after the template is filled, so a failure while
            // formatting leaves no new config file behind.
            final FileWriter fw = new FileWriter(configFile);
            // Records the throwable raised by the write, so the outer handler can tell a failed
            // write from a failed cleanup call.
            Throwable t = null;
            try {
                try {
                    // site$41 turns the config text plus a b$d.g argument into bytes.
                    // IOUtils.write then decodes those bytes with the given encoding name and
                    // writes the characters to the writer.
                    IOUtils.write((byte[]) site$41(config, b$d.g("")), fw, b$d.g(""));
                }
                catch (Throwable t2) {
                    t = t2;
                    throw t2;
                }
            }
            catch (Throwable t2) {
                // After a failed write, site$42 runs on the writer; if it throws too, site$43
                // receives both throwables and the original write failure is rethrown afterwards.
                if (t != null) {
                    try {
                        site$42(fw);
                    }
                    catch (Throwable exception) {
                        site$43(t, exception);
                    }
                }
                else {
                    // When t is null the failure did not come from the write, and site$44 is
                    // applied to the writer before rethrowing.
                    site$44(fw);
                }
                throw t2;
            }
            // On the normal path site$45 is applied to the writer once, after the bytes have been
            // written.
            site$45(fw);
        }
        catch (IOException | ReflectiveOperationException ex) {
            // Only these checked types are logged here; the reflective ones come from
            // addLibraryPath(). Both kinds are rethrown wrapped in IllegalStateException.
            NativeLibraryInstaller.LOG.error(b$d.g(""), ex);
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Appends the given path to a static path list of {@link ClassLoader}, read and replaced by reflection,
     * unless it is already contained.
     */
    private static void addLibraryPath(final String pathToAdd) throws ReflectiveOperationException {
        // The field is looked up on ClassLoader through site$47, with a name from b$c.I.
        final Field usrPathsField = site$47(ClassLoader.class, b$c.I(""));
        // site$46 is called on the field with true before the field is read or written.
        site$46(usrPathsField, true);
        // The receiver is null, so this reads a static value; it must be a String[], or the cast
        // throws ClassCastException.
        final String[] paths = (String[]) site$48(usrPathsField, null);
        // Any existing entry for which site$49 returns true ends the method with no change, so
        // repeated installs do not add duplicates.
        for (final String path : paths) {
            if (site$49(path, pathToAdd)) {
                return;
            }
        }
        // The array is copied one element longer through site$50; e.g. ["/a","/b"] becomes a
        // three-slot array whose last slot, index 2, is still null.
        final String[] newPaths = (String[]) site$50(paths, paths.length + 1);
        // Fills the new last slot, so the added path is searched after every entry that was
        // already present.
        newPaths[newPaths.length - 1] = pathToAdd;
        // Writes the longer array back as the static value, again with a null receiver.
        site$51(usrPathsField, null, newPaths);
    }

    /**
     * No check is made here; install() rejects a null directory later.
     */
    public final void setBaseDir(final File baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * Kept only when b.b_2 is true during install(); otherwise install() replaces it.
     */
    public final void setConfigPath(final String configPath) {
        this.configPath = configPath;
    }

    /**
     * Builds the path without creating or checking anything on disk. With a null baseDir,
     * java.io.File treats the child name alone as the path, so the result is relative.
     */
    public final File configFile() {
        final File dir = new File(this.baseDir, b$c.I(""));
        return new File(dir, b$c.I(""));
    }

    /**
     * prepare() runs before every lookup. A found resource is re-wrapped as a URL whose spec is a
     * b$d.g prefix followed by the original URL's text, with a new Handler instance as its stream
     * handler.
     */
    static URL findResource(final Class cls, final String resource) {
        try {
            prepare();
            // site$52 receives the class and the resource name and returns the URL, or null when
            // nothing is found.
            final URL url = site$52(cls, resource);
            // A missing resource is reported as null rather than an exception; install() relies on
            // this to skip absent files.
            if (url == null) {
                return null;
            }
            // With a null context, URL parses the spec as a complete URL. The Handler instance
            // passed here then serves it instead of a handler chosen by protocol.
            return new URL(null, site$53(site$54(site$55(new StringBuilder(), b$d.g("")), site$56(url))), new Handler());
        } catch (Throwable undeclared) {
            // Any throwable, checked ones included, leaves unchanged through rethrow(), because
            // the method declares no checked exceptions.
            throw rethrow(undeclared);
        }
    }

    /**
     * Runs before every findResource() lookup, so whatever it writes is in place before site$52 is
     * called.
     */
    private static void prepare() {
        // When site$57 yields null, site$58 stores a value from two b$d.g arguments.
        if (site$57(b$d.g("")) == null) {
            site$58(b$d.g(""), b$d.g(""));
        }
        else if (!site$59(site$60(b$d.g("")), b$d.g(""))) {
            site$61(b$d.g(""), site$62(site$63(site$64(site$65(new StringBuilder(), site$66(b$d.g(""))),
                    b$d.g("")), b$d.g(""))));
        }
    }

    /**
     * Bootstrap for the call sites below: decodes the owner class, member name and descriptor
     * from the encoded argument and binds the matching static or virtual method.
     */
    private static Object YY(Object lookup, Object name, Object type, Object encoded) {
        // Set only when every lookup step succeeds; any failure leaves the method through
        // BootstrapMethodError instead.
        MethodHandle target;
        try {
            // These four accumulators are never reset, so each block of eight chars depends on all
            // earlier blocks, and int overflow wraps silently.
            int mixA = 0;
            int mixB = 0;
            int mixC = 0;
            int mixD = 0;
            // Each key word packs two chars of the call name, the higher-indexed char in the upper
            // 16 bits; e.g. chars 'A' and 'B' at positions 0 and 1 give 0x00420041. At least eight
            // name chars are needed, or indexing fails and surfaces as BootstrapMethodError.
            int[] key = new int[4];
            char[] nameChars;
            // Either char[] or String is accepted; a failed cast falls back to the String form.
            try {
                nameChars = (char[]) name;
            } catch (Exception notChars) {
                nameChars = ((String) name).toCharArray();
            }
            key[0] = nameChars[1] << 16 | nameChars[0];
            key[1] = nameChars[3] << 16 | nameChars[2];
            key[2] = nameChars[5] << 16 | nameChars[4];
            key[3] = nameChars[7] << 16 | nameChars[6];
            char[] data;
            try {
                // A char[] argument is decoded in place below, so the caller's array is
                // overwritten with the plain data.
                data = (char[]) encoded;
            } catch (Exception notChars) {
                data = ((String) encoded).toCharArray();
            }
            int length = data.length;
            for (int index = 0; index < length; index++) {
                // At the start of each eight-char block, rounds 0 to 47 remix all four
                // accumulators with the key word selected by round % 4 plus the round number.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        // The >> shifts are arithmetic, so negative accumulators spread their sign
                        // bits into the mix.
                        mixB += mixA + (mixA << 6 ^ mixA >> 8) + (key[round % 4] + round);
                        mixA += mixB + (mixB << 6 ^ mixB >> 8) + (key[round % 4] + round);
                        mixD += mixC + (mixC << 6 ^ mixC >> 8) + (key[round % 4] + round);
                        mixC += mixD + (mixD << 6 ^ mixD >> 8) + (key[round % 4] + round);
                    }
                }
                // Even positions XOR with the upper 16 bits of mixA or mixC, and odd positions
                // with the low 16 bits of mixB or mixD, taken through the char cast. Positions 4
                // to 7 reuse the values of positions 0 to 3.
                switch (index % 8) {
                    case 0:
                        data[index] = (char) (mixA >> 16 ^ data[index]);
                        break;
                    case 1:
                        data[index] = (char) (mixB ^ data[index]);
                        break;
                    case 2:
                        data[index] = (char) (mixC >> 16 ^ data[index]);
                        break;
                    case 3:
                        data[index] = (char) (mixD ^ data[index]);
                        break;
                    case 4:
                        data[index] = (char) (mixA >> 16 ^ data[index]);
                        break;
                    case 5:
                        data[index] = (char) (mixB ^ data[index]);
                        break;
                    case 6:
                        data[index] = (char) (mixC >> 16 ^ data[index]);
                        break;
                    case 7:
                        data[index] = (char) (mixD ^ data[index]);
                        break;
                    // Unreachable, because index % 8 is always between 0 and 7 for a non-negative
                    // index.
                    default:
                        break;
                }
            }
            // Decoded layout: data[0] is the kind, data[1] is the class-name length n (name at
            // 2..n+1), data[n+2] is the member-name length m (name from n+3), and the descriptor
            // fills the rest. E.g. n=5, m=3, length 20: member at 8..10, descriptor at 11..19.
            Class owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle found;
            switch (data[0]) {
                // 0xB8 is the invokestatic opcode
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), NativeLibraryInstaller.class.getClassLoader()));
                    break;
                // Every kind other than the static one binds a virtual method, whose receiver
                // becomes the handle's first parameter.
                default:
                    found = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), NativeLibraryInstaller.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call site's type, e.g. narrowing an Object
            // parameter by cast or boxing a primitive result. An impossible conversion throws and
            // is turned into BootstrapMethodError below.
            target = found.asType((MethodType) type);
        } catch (Exception failure) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes its target, so linking happens once per slot and the
        // result is reused by every call.
        return new ConstantCallSite(target);
    }

    /**
     * Never returns: the unchecked cast lets a checked throwable escape without a throws clause.
     * The RuntimeException return type lets callers write throw rethrow(x) so the compiler sees
     * the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Produces the marker string from two arguments.
     */
    private static String site$0(Object p0, Object p1) {
        // Reading slot 0 first means only the first caller pays for linking; null means neither a
        // call site nor a failure has been stored yet.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // If two threads link at once, compareAndSet inside keep() retains the first
                // stored result and both threads use it; the losing call site is dropped.
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                // Failures are cached as well: get() rethrows this LinkageError on every later
                // call, and linking is not retried.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the call type to match the site's type exactly: two Object
            // parameters and a String result, as type$1 builds. Changing the cast or a parameter
            // type throws WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            // The target's own exception, checked or not, reaches the caller unwrapped.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 holds the bootstrap handle itself. Every call-site helper asks for it, but the static
     * method is looked up only once.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The lookup uses type$0, four Object parameters returning Object, which is the
                // shape of YY.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(NativeLibraryInstaller.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures become the matching LinkageError through failure(),
                // so callers always see an Error type.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // Throws the cached LinkageError if the lookup failed, on this and every later call.
        return (MethodHandle) linked.get();
    }

    /**
     * Matches the YY signature: lookup, name, type and encoded data, all passed as Object.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Shared by site$0, site$58 and site$61: two Object arguments returning String.
     */
    private static MethodType type$1() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 2; gives the constructor its architecture string from one argument.
     */
    private static String site$1(Object p0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to String; used by every helper that turns one value into a String, from site$1 to
     * site$66.
     */
    private static MethodType type$2() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 3; boxes the Windows flag only for the constructor's debug line.
     */
    private static Boolean site$2(boolean p0) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * boolean to Boolean; the three boxing helpers site$2, site$3 and site$39 all share this
     * shape.
     */
    private static MethodType type$3() {
        Class<?>[] parameters = {boolean.class};
        return MethodType.methodType(Boolean.class, parameters);
    }

    /**
     * Slot 4; the same shape as site$2, but linked separately for the Linux flag.
     */
    private static Boolean site$3(boolean p0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 5; applied to the library directory before the loop, and its result is ignored.
     */
    private static boolean site$4(Object p0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to boolean; shared by the one-argument tests and actions on files and directories.
     */
    private static MethodType type$4() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 6; its result for a subdirectory decides whether site$6 runs.
     */
    private static boolean site$5(Object p0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7; runs only for subdirectories that site$5 did not accept.
     */
    private static boolean site$6(Object p0) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 8; the last step of the resource name, turning the builder into a String.
     */
    private static String site$7(Object p0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9; appends the file name, the outermost append in the resource-name chain.
     */
    private static StringBuilder site$8(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to StringBuilder; each append helper returns the builder so calls can nest.
     */
    private static MethodType type$5() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 10; appends the separator between directory and file name.
     */
    private static StringBuilder site$9(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 11; appends the directory name to the builder seeded with the prefix.
     */
    private static StringBuilder site$10(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 12; the first test on a copied file before a link is considered.
     */
    private static boolean site$11(Object p0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 13; compares the file name against a b$d.g value, and only after site$11 returns true.
     */
    private static boolean site$12(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to boolean; used by every two-argument test, including the marker checks
     * and the path-list comparison.
     */
    private static MethodType type$6() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 14; gives the Path of the copied file, used as the second argument to site$21.
     */
    private static Path site$13(Object p0) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to Path; shared by site$13 and site$17.
     */
    private static MethodType type$7() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Path.class, parameters);
    }

    /**
     * Slot 15; turns the link-name builder into a String.
     */
    private static String site$14(Object p0) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 16; appends the b$d.g suffix after the name stem.
     */
    private static StringBuilder site$15(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 17; appends the stem that StringUtils.substringBefore produced.
     */
    private static StringBuilder site$16(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 18; gives the Path for the link file inside the same subdirectory.
     */
    private static Path site$17(Object p0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 19; finishes the debug message about the link path.
     */
    private static String site$18(Object p0) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 20; appends the link Path to the debug message builder.
     */
    private static StringBuilder site$19(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 21; applied to the link path before site$21 runs, and its result is ignored.
     */
    private static boolean site$20(Object p0) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 22; the only helper with an array parameter. It receives the link path, the target path
     * and an empty FileAttribute array.
     */
    private static Path site$21(Object p0, Object p1, FileAttribute[] p2) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object, FileAttribute[]) to Path, kept exact so invokeExact accepts the typed array
     * argument.
     */
    private static MethodType type$8() {
        Class<?>[] parameters = {Object.class, Object.class, FileAttribute[].class};
        return MethodType.methodType(Path.class, parameters);
    }

    /**
     * Slot 23; the architecture comparison, reached only when arch is non-null.
     */
    private static boolean site$22(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 24; builds the Linux library name as a String.
     */
    private static String site$23(Object p0) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 25; appends the Linux suffix after the chosen name.
     */
    private static StringBuilder site$24(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 26; appends the chosen library name to an empty builder.
     */
    private static StringBuilder site$25(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 27; gives libraryPath as the String form of the library file.
     */
    private static String site$26(Object p0) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 28; finishes the debug text that reports the marker.
     */
    private static String site$27(Object p0) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 29; appends the marker to the debug text.
     */
    private static StringBuilder site$28(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 30; the first marker test of the write decision; when it returns true the config is
     * written.
     */
    private static boolean site$29(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 31; tests the config file itself, and its result matters only when site$29 returned
     * false.
     */
    private static boolean site$30(Object p0) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 32; the last marker test, deciding the write when site$30 returned false.
     */
    private static boolean site$31(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 33; decides only whether the extra debug line is logged before the early return.
     */
    private static boolean site$32(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 34; the config path on platforms other than Linux, taken from a File under the library
     * file.
     */
    private static String site$33(Object p0) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 35; the Linux config path, replacing the value site$33 just produced.
     */
    private static String site$34(Object p0) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 36; produces the wrapped config path string.
     */
    private static String site$35(Object p0) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 37; appends the closing b$d.g piece after the path.
     */
    private static StringBuilder site$36(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 38; appends the normalized config path after the opening piece.
     */
    private static StringBuilder site$37(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 39; fills the template from an Object[] holding the config path and the boxed flag, in
     * that order.
     */
    private static String site$38(Object p0, Object[] p1) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object[]) to String; the array type must stay Object[] for invokeExact to match.
     */
    private static MethodType type$9() {
        Class<?>[] parameters = {Object.class, Object[].class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 40; boxes the enabled flag so it fits into the Object[] format arguments.
     */
    private static Boolean site$39(boolean p0) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 41; turns the library file into text for the debug line only.
     */
    private static String site$40(Object p0) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 42; its Object result is cast to byte[] by the caller, so any other result type throws
     * ClassCastException there.
     */
    private static Object site$41(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$10(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to Object; shared by site$41 and site$48, whose callers cast the result.
     */
    private static MethodType type$10() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 43; applied to the writer only after the write itself failed.
     */
    private static void site$42(Object p0) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$11(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to void; shared by the three single-argument calls on the writer.
     */
    private static MethodType type$11() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 44; receives the write failure and the cleanup failure, in that order.
     */
    private static void site$43(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$12(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to void; used only by site$43.
     */
    private static MethodType type$12() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 45; applied to the writer when the failure did not come from the write.
     */
    private static void site$44(Object p0) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$11(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 46; applied to the writer once on the normal path.
     */
    private static void site$45(Object p0) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$11(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 47; receives the Field and a true flag before the field is used.
     */
    private static void site$46(Object p0, boolean p1) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, boolean) to void; the boolean stays primitive so invokeExact matches without
     * boxing.
     */
    private static MethodType type$13() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 48; gives the Field for a class and a name.
     */
    private static Field site$47(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$14(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (Field) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to Field; used only by site$47.
     */
    private static MethodType type$14() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Field.class, parameters);
    }

    /**
     * Slot 49; reads the field value for the null receiver passed by addLibraryPath().
     */
    private static Object site$48(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$10(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 50; compares one existing path entry with the path being added.
     */
    private static boolean site$49(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 51; gives a copy of the array with the requested length, which the caller casts to
     * String[].
     */
    private static Object site$50(Object[] p0, int p1) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$15(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object[], int) to Object; the int stays primitive so the length is passed unboxed.
     */
    private static MethodType type$15() {
        Class<?>[] parameters = {Object[].class, int.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 52; stores the longer array into the field, with a null receiver.
     */
    private static void site$51(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$16(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Three Objects to void; used only by site$51.
     */
    private static MethodType type$16() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 53; gives the resource URL for a class and a name, or null.
     */
    private static URL site$52(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$17(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (URL) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to URL; used only by site$52.
     */
    private static MethodType type$17() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(URL.class, parameters);
    }

    /**
     * Slot 54; turns the URL spec builder into a String.
     */
    private static String site$53(Object p0) {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 55; appends the original URL's text after the prefix.
     */
    private static StringBuilder site$54(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 56; appends the b$d.g prefix to an empty builder.
     */
    private static StringBuilder site$55(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 57; gives the original URL's text.
     */
    private static String site$56(Object p0) {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 58; the first lookup in prepare(); a null result leads to site$58.
     */
    private static String site$57(Object p0) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 59; stores a value from two arguments when site$57 yielded null.
     */
    private static String site$58(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 60; tests the current value, and a false result leads to site$61.
     */
    private static boolean site$59(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 61; gives the value that site$59 tests.
     */
    private static String site$60(Object p0) {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 62; stores the combined value built by the chain below.
     */
    private static String site$61(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 63; turns the combined builder into a String.
     */
    private static String site$62(Object p0) {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 64; appends the last b$d.g piece.
     */
    private static StringBuilder site$63(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage.keep(64,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(64, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 65; appends the middle b$d.g piece.
     */
    private static StringBuilder site$64(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage.keep(65,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(65, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 66; seeds an empty builder with site$66's result.
     */
    private static StringBuilder site$65(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage.keep(66,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(66, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 67, the last of the 68 cells; gives the starting text of the combined value in
     * prepare().
     */
    private static String site$66(Object p0) {
        Linkage linked = Linkage.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage.keep(67,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Lazily linked call site or failure, cached per slot.
     */
    private static final class Linkage
    {
        /**
         * Slot 0 belongs to site$0, slot 1 to the bootstrap handle, and slot N+1 to site$N for N
         * from 1 to 66; an index above 67 throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(68);
        /**
         * Holds a CallSite for call-site slots or a MethodHandle for slot 1; it stays null when
         * linking failed.
         */
        final Object value;
        /**
         * When set, get() throws it every time, so a slot that failed once fails the same way for
         * the rest of the run.
         */
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only replaces null, so each slot is written at most once. The returned
         * entry may come from another thread that stored first.
         */
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap with lookup, name, type and data, then checks that the result is a
         * CallSite whose target type equals the requested type in arguments[2].
         */
        static Object site(final MethodHandle bootstrap, Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires at least two bootstrap parameters with Lookup first. The bootstrap result is
         * passed through an identity handle for the class in arguments[2], so a mismatched result
         * fails the conversion and surfaces as BootstrapMethodError.
         */
        static Object constant(final MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * An existing LinkageError cause is returned as it is. Otherwise the reflective type picks
         * the error, e.g. NoSuchMethodException gives NoSuchMethodError with the same message;
         * other types give IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException thrown) {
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
            // The cause is the original exception's own cause when present, otherwise the original
            // exception itself.
            error.initCause((thrown.getCause() == null) ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The same unchecked rethrow as rethrow(), used by every call-site helper to forward the
         * target's exceptions.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
