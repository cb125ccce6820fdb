/*
 * Copies resources into a directory tree under a caller-supplied base directory, picks a native
 * library file name from the OS name, and writes a settings file that points at that library. Call
 * setBaseDir before install. install creates the tree, copies each resource that findResourceUrl
 * can locate (nothing is copied on Linux), may append the library's canonical path to a
 * ClassLoader field by reflection, and then, depending on the marker string, formats and writes
 * the settings file. Nearly every library call goes through a private static helper that binds a
 * ConstantCallSite on first use and caches it in one of the 68 slots of the nested Linkage class.
 * The bootstrap Lg derives each target class, method name and descriptor from encoded character
 * data, so a helper's name alone does not show which method runs.
 */
package es.zensavia.transport.key;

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

/**
 * Callers configure an instance through setBaseDir and optionally setTargetPath, then call
 * install; the static fields are shared by all instances, and any constructor can change
 * configFileName.
 */
public class KeyInstaller {
    /**
     * Class-wide logger set in the static initializer; the strings passed to its debug calls are
     * built before each call, so the call sites that build them bind and run even when debug
     * output is off.
     */
    private static final Logger LOG;
    /**
     * Child name resolved under the chosen library file to form targetPath when b.b_2 is false;
     * the static initializer sets a default, and a constructor replaces it when b.a_2 is true,
     * which changes it for every instance at once.
     */
    private static String configFileName;
    /**
     * When true, install passes the library's canonical path to addLibraryPath; the static
     * initializer sets it to true and nothing else in this class assigns it.
     */
    private static boolean addToLoader;
    /**
     * Boxed by boxVerbose and passed as the second argument when the settings template is
     * formatted; the static initializer sets it to true.
     */
    private static boolean verbose;
    /**
     * Raw list of resource file names tried under each entry of resourceNames; install iterates it
     * as List<String>, so a non-String element fails with ClassCastException during the loop.
     */
    private final List resources;
    /**
     * Subdirectory names fixed by the constructor; each one becomes a directory under destDir and
     * a segment of the resource lookup path.
     */
    private String[] resourceNames;
    /**
     * Root of everything install writes; it stays null until setBaseDir is called, and install
     * refuses to run while it is null.
     */
    private File baseDir;
    /**
     * Result of resolveString taken at construction; install tests it against constants to decide
     * whether the settings file is written.
     */
    private final String marker;
    /**
     * Result of resolveName taken at construction; a non-null value for which startsWith is false
     * selects the first library name, and null or a true test selects the second.
     */
    private final String osName;
    /**
     * Snapshot of SystemUtils.IS_OS_LINUX; when true, install only logs for each resource
     * subdirectory instead of copying into it.
     */
    private final boolean isLinux;
    /**
     * Canonical path of the chosen library file, set by install and passed to addLibraryPath.
     */
    private String loadedPath;
    /**
     * Path formatted into the settings file; install overwrites it unless b.b_2 is true, in which
     * case the value from setTargetPath, or null, is used.
     */
    private String targetPath;
    
    /**
     * Fills per-instance state in a fixed order: resource names, then marker and osName from their
     * call sites, then the OS debug lines, then the Linux snapshot; anything thrown by those call
     * sites leaves the constructor unchanged, checked or not.
     */
    public KeyInstaller() {
        super();
        // Starts empty; install copies one file per entry per subdirectory name, so an empty list
        // means no copies.
        this.resources = new ArrayList();
        // The four entries come from a$d.f at construction time, and install visits them in this
        // order.
        this.resourceNames = new String[] { a$d.f(""), a$d.f(""), a$d.f(""), a$d.f("") };
        this.baseDir = null;
        // marker is fixed per instance here; later changes to its inputs do not reach an existing
        // instance.
        this.marker = resolveString(a$d.f(""), a$d.f(""));
        this.osName = resolveName(a$d.f(""));
        KeyInstaller.LOG.debug(a$d.f(""), this.osName);
        KeyInstaller.LOG.debug(a$d.f(""), SystemUtils.OS_NAME);
        // The boolean flags pass through boxOsWindows and boxOsLinux, whose Boolean results fill
        // the single placeholder of each debug call.
        KeyInstaller.LOG.debug(a$d.f(""), boxOsWindows(SystemUtils.IS_OS_WINDOWS));
        KeyInstaller.LOG.debug(a$d.f(""), boxOsLinux(SystemUtils.IS_OS_LINUX));
        this.isLinux = SystemUtils.IS_OS_LINUX;
        // Because configFileName is static, the most recently constructed instance with b.a_2 set
        // decides the value for all instances, including ones built earlier.
        if (b.a_2) {
            KeyInstaller.configFileName = a$d.f("");
        }
    }
    
    /**
     * Runs the whole installation in one pass and can be repeated, since copied files are
     * overwritten and the settings file is truncated and rewritten. IOException and
     * ReflectiveOperationException are logged and rethrown as IllegalStateException with the cause
     * kept; the null-baseDir IllegalStateException is thrown directly and not logged.
     */
    public final void install() {
        try {
            // Checked before any file work, so a missing base directory leaves the disk untouched.
            if (this.baseDir == null) {
                throw new IllegalStateException(a$f.Z(""));
            }
            // destDir sits one level below baseDir; the resource subdirectories, the library file
            // and the settings file are all placed inside it.
            final File destDir = new File(this.baseDir, a$f.Z(""));
            // The boolean result is ignored, so install goes on whatever ensureDirectory reports.
            ensureDirectory(destDir);
            final String[] resourceNames = this.resourceNames;
            // One pass per subdirectory name; with the constructor's four names there are four
            // passes, each creating its directory when needed.
            for (int length = resourceNames.length, i = 0; i < length; ++i) {
                final String resourceName = resourceNames[i];
                final File resourceDir = new File(destDir, resourceName);
                // fileExists decides whether makeDirectories runs, and the result of
                // makeDirectories is discarded too.
                if (!fileExists(resourceDir)) {
                    makeDirectories(resourceDir);
                }
                // On Linux only an info line is logged for this subdirectory; the library name,
                // loader and settings steps after the loop still run.
                if (this.isLinux) {
                    KeyInstaller.LOG.info(a$f.Z(""));
                }
                else {
                    // Each entry of resources is tried under every subdirectory name, so 4 names
                    // and 3 resources give 12 lookups and up to 12 copies.
                    for (final String resource : (List<String>)this.resources) {
                        // The lookup path is a StringBuilder seeded with a constant, extended by
                        // appendThird with resourceName, by appendSecond with a constant and by
                        // appendFirst with resource, applied innermost first, then turned into a
                        // String by builderToString.
                        final String resourceUrl = builderToString(appendFirst(appendSecond(appendThird(new StringBuilder(a$f.Z("")), resourceName), a$f.Z("")), resource));
                        // Resolved against KeyInstaller.class; a resource that cannot be found
                        // comes back as null rather than as an exception.
                        final URL url = findResourceUrl(KeyInstaller.class, resourceUrl);
                        // A missing resource is only logged at debug level and skipped, so the
                        // loop always continues to the next entry.
                        if (url == null) {
                            KeyInstaller.LOG.debug(a$f.Z(""), resourceUrl);
                        }
                        else {
                            // The copy keeps the resource's own file name inside the current
                            // subdirectory.
                            final File targetFile = new File(resourceDir, resource);
                            KeyInstaller.LOG.debug(a$f.Z(""), resource, resourceDir);
                            // Commons IO copy: the target file is created or overwritten, and an
                            // IOException here ends install through the outer catch.
                            FileUtils.copyURLToFile(url, targetFile);
                            // A link is made only when the flag holds, isRegularFile accepts the
                            // copied file and nameMatches accepts the resource name against a
                            // constant.
                            if (this.isLinux && isRegularFile(targetFile) && nameMatches(resource, a$f.Z(""))) {
                                final Path target = toPath(targetFile);
                                // substringBefore returns the text before the first occurrence of
                                // the constant, or the whole name when the constant does not
                                // occur.
                                final String baseName = StringUtils.substringBefore(resource, a$f.Z(""));
                                // The link name is the base name followed by a constant, and the
                                // link is placed in the same subdirectory as the copy.
                                final String linkName = fileNameOf(appendFourth(appendFifth(new StringBuilder(), baseName), a$f.Z("")));
                                final Path link = toPathTarget(new File(resourceDir, linkName));
                                KeyInstaller.LOG.debug(pathToString(appendSixth(new StringBuilder(a$f.Z("")), link)));
                                // Running deleteIfExists first clears the link location, so a
                                // second install does not meet the link left by the first.
                                deleteIfExists(link);
                                // The empty FileAttribute array means no attributes are supplied
                                // for the new link.
                                createSymbolicLink(link, target, new FileAttribute[0]);
                            }
                        }
                    }
                }
            }
            KeyInstaller.LOG.debug(a$f.Z(""), this.osName);
            String blogicFile;
            // A null osName goes to the else branch, so startsWith is never called with null.
            if (this.osName != null && !startsWith(this.osName, a$f.Z(""))) {
                blogicFile = a$f.Z("");
            }
            else {
                blogicFile = a$f.Z("");
            }
            // Reads SystemUtils directly instead of the isLinux field; both take the same static
            // constant, so the two agree.
            if (SystemUtils.IS_OS_LINUX) {
                // On Linux the chosen name is put into a builder by appendEighth, extended with a
                // constant by appendSeventh and finished by finishName.
                blogicFile = finishName(appendSeventh(appendEighth(new StringBuilder(), blogicFile), a$f.Z("")));
            }
            // The library file sits directly in destDir, not in one of the resource
            // subdirectories.
            final File blogicNativeLibrary = new File(destDir, blogicFile);
            // canonicalPath turns the File into the String kept in loadedPath.
            this.loadedPath = canonicalPath(blogicNativeLibrary);
            KeyInstaller.LOG.debug(a$f.Z(""), this.loadedPath);
            // Reached only after the resource loop has finished; a reflective failure here is
            // logged and wrapped like an I/O failure.
            if (KeyInstaller.addToLoader) {
                addLibraryPath(this.loadedPath);
            }
            final File settingsFile = new File(destDir, a$f.Z(""));
            KeyInstaller.LOG.debug(toStringValue(appendMarker(new StringBuilder(a$f.Z("")), this.marker)));
            // Writing is skipped when equals is false and either isDirectory reports settingsFile
            // as a directory or contains is false; so with equals false, isDirectory false and
            // contains true the file is written, and with equals true it is written regardless.
            if (!equals(a$f.Z(""), this.marker) && (isDirectory(settingsFile) || !contains(a$f.Z(""), this.marker))) {
                // In the skip case nothing is written; hasSuffix only decides whether a debug line
                // is logged.
                if (hasSuffix(a$f.Z(""), this.marker)) {
                    KeyInstaller.LOG.debug(a$f.Z(""));
                }
            }
            else {
                // The template is filled with two arguments below, targetPath first and the
                // verbose flag second.
                String template = a$f.Z("");
                // Unless b.b_2 is set, targetPath is rebuilt from the library file: configFileName
                // is taken as a child of it and made absolute by absolutePath.
                if (!b.b_2) {
                    this.targetPath = absolutePath(new File(blogicNativeLibrary, KeyInstaller.configFileName));
                }
                // On Linux this second assignment replaces the first and uses a constant child and
                // canonicalPathOf instead of configFileName.
                if (SystemUtils.IS_OS_LINUX && !b.b_2) {
                    this.targetPath = canonicalPathOf(new File(blogicNativeLibrary, a$f.Z("")));
                }
                // Backslashes become forward slashes, so C:\lib\x becomes C:/lib/x; Commons Lang
                // returns null unchanged when targetPath is null.
                this.targetPath = StringUtils.replaceChars(this.targetPath, '\\', '/');
                // JAVA_VERSION_INT packs the version into three digits, so 1.8.0 gives 180 and
                // 1.7.0 gives 170; only a value of 180 or more wraps targetPath between two
                // constants and passes it through normalize.
                if (SystemUtils.JAVA_VERSION_INT >= 180) {
                    this.targetPath = normalize(appendNinth(appendTenth(new StringBuilder(a$f.Z("")), this.targetPath), a$f.Z("")));
                }
                // The arguments go in as an Object[] because formatString is typed
                // (Object,Object[])String; boxVerbose supplies the Boolean.
                final String configContent = formatString(template, new Object[] { this.targetPath, boxVerbose(KeyInstaller.verbose) });
                KeyInstaller.LOG.debug(a$f.Z(""), pathOf(blogicNativeLibrary));
                // FileWriter creates the file or truncates an existing one, and encodes characters
                // with the platform default charset.
                final FileWriter writer = new FileWriter(settingsFile);
                // primary remembers a failure of the write so that a failure while closing can be
                // attached to it instead of replacing it.
                Throwable primary = null;
                try {
                    try {
                        // toBytes converts configContent using a constant, and IOUtils.write
                        // decodes those bytes into characters using a second constant as the
                        // encoding; FileWriter then encodes the characters again with its own
                        // charset.
                        IOUtils.write((byte[])toBytes(configContent, a$f.Z("")), writer, a$f.Z(""));
                    }
                    catch (Throwable failure) {
                        primary = failure;
                        throw failure;
                    }
                }
                catch (Throwable thrown) {
                    // After a failed write the writer is closed through closeWriter, and a close
                    // failure is attached to the write failure by addSuppressed, so the write
                    // failure is the one that propagates.
                    if (primary != null) {
                        try {
                            closeWriter(writer);
                        }
                        catch (Throwable suppressed) {
                            addSuppressed(primary, suppressed);
                        }
                    }
                    else {
                        closeStream(writer);
                    }
                    // The original throwable is rethrown, so an IOException from writing still
                    // reaches the outer catch and becomes an IllegalStateException.
                    throw thrown;
                }
                // On success the writer is closed through closeStreamFinal, and a failure while
                // closing propagates by itself.
                closeStreamFinal(writer);
            }
        }
        catch (IOException e) {
            // Covers IOException from the copies, the writer and the helpers, which pass
            // exceptions through unchanged; logged, then rethrown unchecked with the cause kept.
            KeyInstaller.LOG.error(a$f.Z(""), e);
            throw new IllegalStateException(e);
        }
        catch (ReflectiveOperationException e2) {
            // Comes from the reflective steps of addLibraryPath and is handled the same way as I/O
            // failures.
            KeyInstaller.LOG.error(a$f.Z(""), e2);
            throw new IllegalStateException(e2);
        }
    }
    
    // Appends the path to a static String[] field of ClassLoader unless it is already listed
    private static void addLibraryPath(final String toAdd) throws ReflectiveOperationException {
        // getDeclaredField is given ClassLoader.class and a constant name, and setAccessible is
        // given true before the field is read and written.
        final Field usrPathsField = getDeclaredField(ClassLoader.class, a$f.Z(""));
        setAccessible(usrPathsField, true);
        // A null receiver reads the field statically; the result is cast to String[], so a field
        // of another type fails here with ClassCastException.
        final String[] oldPaths = (String[])fieldGet(usrPathsField, null);
        // Linear scan with sameString; a match returns at once, so installing the same path again
        // leaves the array as it was.
        for (final String path : oldPaths) {
            if (sameString(path, toAdd)) {
                return;
            }
        }
        // copyOf is asked for an array one slot longer and the new path goes into the last slot,
        // so ["/a", "/b"] plus "/c" becomes ["/a", "/b", "/c"].
        final String[] newPaths = (String[])copyOf(oldPaths, oldPaths.length + 1);
        newPaths[newPaths.length - 1] = toAdd;
        // The enlarged array is stored back with a single fieldSet call.
        fieldSet(usrPathsField, null, newPaths);
    }
    
    /**
     * Call before install or getSettingsFile; null is accepted here and rejected only when install
     * runs.
     */
    public final void setBaseDir(final File baseDir) {
        this.baseDir = baseDir;
    }
    
    /**
     * Takes effect only when b.b_2 is true; otherwise install replaces the value before formatting
     * the settings file.
     */
    public final void setTargetPath(final String targetPath) {
        this.targetPath = targetPath;
    }
    
    /**
     * Rebuilds the settings file path from baseDir and two constants without touching the disk; it
     * does not check baseDir, and with a null baseDir, new File treats the child name as a path on
     * its own.
     */
    public final File getSettingsFile() {
        final File destDir = new File(this.baseDir, a$f.Z(""));
        return new File(destDir, a$f.Z(""));
    }
    
    /**
     * Used by install with KeyInstaller.class. Returns null when findResource finds nothing;
     * otherwise returns a new URL whose text is a constant followed by the found URL's external
     * form, with a new Handler as its stream handler and no context URL.
     */
    static URL findResourceUrl(final Class<?> clazz, final String resourceName) {
        try {
            // Called before every lookup, so the property step in initSystemProperties runs again
            // on each call.
            initSystemProperties();
            final URL resource = findResource(clazz, resourceName);
            if (resource == null) {
                return null;
            }
            return new URL(null, toUrlString(appendEleventh(appendTwelfth(new StringBuilder(), a$f.Z("")), urlExternalForm(resource))), new Handler());
        }
        catch (Throwable t) {
            // Any throwable, including a checked MalformedURLException from the URL constructor,
            // leaves through rethrow with its type unchanged instead of being wrapped.
            throw rethrow(t);
        }
    }
    
    /**
     * Works on one constant key. If systemProperty gives null, setProperty stores a constant.
     * Otherwise, when propertyEquals rejects the value from propertyGet, setPropertyWith stores a
     * string built from resourceString and two constants. A value that propertyEquals accepts is
     * left as it is.
     */
    private static void initSystemProperties() {
        if (systemProperty(a$d.f("")) == null) {
            setProperty(a$d.f(""), a$d.f(""));
        }
        else if (!propertyEquals(propertyGet(a$d.f("")), a$d.f(""))) {
            setPropertyWith(a$d.f(""), stringOf(appendThirteen(appendFourteen(appendFifteen(new StringBuilder(), resourceString(a$d.f(""))), a$d.f("")), a$d.f(""))));
        }
    }
    
    // Bootstrap for the call sites: decodes the target class, method name and descriptor from the last argument
    private static Object Lg(final Object o, final Object o2, final Object o3, final Object o4) {
        // n3 is set to 2 before any work, so after an exception the continue falls onto a failing
        // loop test and BootstrapMethodError is thrown; there is exactly one attempt.
        int n3 = 0;
        while (n3 == 0) {
            MethodHandle methodHandle;
            try {
                n3 = 2;
                int n4 = 0;
                int n5 = 0;
                int n6 = 0;
                int n7 = 0;
                final int[] array2 = new int[4];
                int n8 = 0;
                char[] array3;
                // Takes the second argument as either char[] or String: the first pass tries the
                // cast, a ClassCastException raises n8, and the second pass uses toCharArray.
                while (true) {
                    if (n8 != 0) {
                        array3 = ((String)o2).toCharArray();
                        break;
                    }
                    try {
                        n8 += 2;
                        array3 = (char[])o2;
                    }
                    catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                // The first eight chars of o2 form four 32-bit key words with the odd-indexed char
                // in the upper half, so chars 0x0061 at index 0 and 0x0062 at index 1 give
                // 0x00620061; fewer than eight chars throws and ends in BootstrapMethodError.
                array2[0] = (array3[1] << 16 | array3[0]);
                array2[1] = (array3[3] << 16 | array3[2]);
                array2[2] = (array3[5] << 16 | array3[4]);
                array2[3] = (array3[7] << 16 | array3[6]);
                int n9 = 0;
                char[] array4;
                // The same char[]-or-String handling for o4; when o4 is a char[], that array
                // itself is rewritten in place.
                while (true) {
                    if (n9 != 0) {
                        array4 = ((String)o4).toCharArray();
                        break;
                    }
                    try {
                        n9 += 2;
                        array4 = (char[])o4;
                    }
                    catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                for (int n10 = array4.length, n11 = 0; n11 < n10; ++n11) {
                    // At the start of each 8-char block the four state words are mixed for 48
                    // rounds, n12 running from 0 to 47, each round adding key word n12 % 4 plus
                    // n12; the state carries over between blocks, so each block depends on every
                    // earlier one.
                    if (n11 % 8 == 0) {
                        int n12 = 0;
                        do {
                            n6 += n4 + ((n4 << 6 ^ n4 >> 8) + (array2[n12 % 4] + n12));
                            n4 += n6 + ((n6 << 6 ^ n6 >> 8) + (array2[n12 % 4] + n12));
                            n7 += n5 + ((n5 << 6 ^ n5 >> 8) + (array2[n12 % 4] + n12));
                            n5 += n7 + ((n7 << 6 ^ n7 >> 8) + (array2[n12 % 4] + n12));
                        } while (n12++ != 47);
                    }
                    // Within a block, positions 0 and 4 are XORed with the high 16 bits of n4,
                    // positions 1 and 5 with the low 16 bits of n6, positions 2 and 6 with the
                    // high bits of n5, and positions 3 and 7 with the low bits of n7.
                    switch (n11 % 8) {
                        case 0: {
                            array4[n11] ^= (char)(n4 >> 16);
                            break;
                        }
                        case 1: {
                            array4[n11] ^= (char)n6;
                            break;
                        }
                        case 2: {
                            array4[n11] ^= (char)(n5 >> 16);
                            break;
                        }
                        case 3: {
                            array4[n11] ^= (char)n7;
                            break;
                        }
                        case 4: {
                            array4[n11] ^= (char)(n4 >> 16);
                            break;
                        }
                        case 5: {
                            array4[n11] ^= (char)n6;
                            break;
                        }
                        case 6: {
                            array4[n11] ^= (char)(n5 >> 16);
                            break;
                        }
                        case 7: {
                            array4[n11] ^= (char)n7;
                            break;
                        }
                    }
                }
                // Layout after decoding: char 0 is a kind code, char 1 the class name length n13,
                // then the class name, then at index n13+2 the method name length, then the name,
                // and the rest is the descriptor; with n13 = 10 and a 4-char name the name spans
                // indexes 13 to 16 and the descriptor starts at 17.
                final int n13 = array4[1];
                final Class<?> clazz = Class.forName(new String(array4, 2, n13));
                final int n14 = array4[0];
                MethodHandle found;
                // Kind 184 resolves a static method; every other value resolves a virtual method
                // on the decoded class.
                switch (n14) {
                    case 184: {
                        // The descriptor is parsed with KeyInstaller's class loader, so the types
                        // it names must be visible from that loader.
                        found = ((MethodHandles.Lookup)o).findStatic(clazz, new String(array4, n13 + 3, array4[n13 + 2]), MethodType.fromMethodDescriptorString(new String(array4, n13 + array4[n13 + 2] + 3, array4.length - (n13 + array4[n13 + 2] + 3)), KeyInstaller.class.getClassLoader()));
                        break;
                    }
                    default: {
                        found = ((MethodHandles.Lookup)o).findVirtual(clazz, new String(array4, n13 + 3, array4[n13 + 2]), MethodType.fromMethodDescriptorString(new String(array4, n13 + array4[n13 + 2] + 3, array4.length - (n13 + array4[n13 + 2] + 3)), KeyInstaller.class.getClassLoader()));
                        break;
                    }
                }
                // asType adapts the found handle to the type the call site expects, such as
                // (Object,Object)String; an impossible adaptation throws and ends in
                // BootstrapMethodError.
                methodHandle = found.asType((MethodType)o3);
            }
            catch (Exception ex) {
                continue;
            }
            // A ConstantCallSite keeps its target for good, so each call site is resolved once.
            return new ConstantCallSite(methodHandle);
        }
        throw new BootstrapMethodError();
    }
    
    /**
     * Throws its argument unchanged while the compiler sees only a RuntimeException, which lets
     * checked exceptions leave findResourceUrl without a throws clause; the declared return type
     * only allows callers to write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
    
    /**
     * Cell 0, typed (Object,Object)String; supplies marker at construction. All the helpers below
     * follow this pattern: an empty cell is bound by invoking the bootstrap handle with a lookup,
     * a name, the MethodType and one more argument, and Linkage.keep stores the result; a
     * LinkageError while binding is stored instead and rethrown on this call and every later one.
     */
    private static String resolveString(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(0);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                // Linkage.site also checks that the bound target's type equals
                // twoObjectsToString's type, which is what makes the invokeExact below match.
                created = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(0, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            // invokeExact needs exactly (Object,Object)String, which the Object parameters and the
            // String cast supply; anything the target throws leaves unchanged through
            // Linkage.pass.
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 1 holds the bootstrap handle, not a call site: a static method of KeyInstaller with
     * four Object parameters returning Object, looked up once and then shared by the binding of
     * every other cell.
     */
    private static MethodHandle bootstrapHandle() {
        final Linkage cached = Linkage.cells.get(1);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(1, MethodHandles.lookup().findStatic(KeyInstaller.class, "", fourObjectsToObject()), null);
            }
            catch (ReflectiveOperationException x) {
                // A failed lookup is turned into a matching LinkageError by Linkage.failure so it
                // can be stored and rethrown like a binding error.
                created = Linkage.keep(1, null, Linkage.failure(x));
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(1, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        return (MethodHandle)linkage.get();
    }
    
    /**
     * Type for the bootstrap lookup, with the lookup, name, expected type and data all passed as
     * Object.
     */
    private static MethodType fourObjectsToObject() {
        final Class<?>[] array = new Class[4];
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Object.class;
        array[3] = Object.class;
        return MethodType.methodType(Object.class, array);
    }
    
    /**
     * Call-site type (Object,Object)String, shared by resolveString, setProperty and
     * setPropertyWith.
     */
    private static MethodType twoObjectsToString() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(String.class, array);
    }
    
    /**
     * Cell 2, typed (Object)String; supplies osName at construction.
     */
    private static String resolveName(final Object p0) {
        final Linkage cached = Linkage.cells.get(2);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(2, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object)String used by the one-argument string helpers, such as builderToString,
     * canonicalPath and stringOf.
     */
    private static MethodType objectToString() {
        final Class<?>[] array = new Class[1];
        array[0] = Object.class;
        return MethodType.methodType(String.class, array);
    }
    
    /**
     * Cell 3, typed boolean to Boolean; its result only fills a debug line in the constructor.
     */
    private static Boolean boxOsWindows(final boolean p0) {
        final Linkage cached = Linkage.cells.get(3);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(3, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Boolean-boxing type shared by cells 3, 4 and 40.
     */
    private static MethodType booleanToBoolean() {
        final Class<?>[] array = new Class[1];
        array[0] = Boolean.TYPE;
        return MethodType.methodType(Boolean.class, array);
    }
    
    /**
     * Cell 4; same type as cell 3 but its own call site, so its target is resolved separately.
     */
    private static Boolean boxOsLinux(final boolean p0) {
        final Linkage cached = Linkage.cells.get(4);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(4, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 5, typed (Object)boolean; install calls it with destDir and ignores the result.
     */
    private static boolean ensureDirectory(final Object p0) {
        final Linkage cached = Linkage.cells.get(5);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(5, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object)boolean shared by cells 5, 6, 7, 12, 21 and 31.
     */
    private static MethodType objectToBoolean() {
        final Class<?>[] array = new Class[1];
        array[0] = Object.class;
        return MethodType.methodType(Boolean.TYPE, array);
    }
    
    /**
     * Cell 6; a false result for a resource subdirectory makes install call makeDirectories.
     */
    private static boolean fileExists(final Object p0) {
        final Linkage cached = Linkage.cells.get(6);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(6, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 7; runs only after fileExists returned false, and install discards its result.
     */
    private static boolean makeDirectories(final Object p0) {
        final Linkage cached = Linkage.cells.get(7);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(7, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 8; gives the String form of the lookup-path builder, which is passed to findResourceUrl
     * and logged when nothing is found.
     */
    private static String builderToString(final Object p0) {
        final Linkage cached = Linkage.cells.get(8);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(8, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 9, the outermost step of the lookup-path builder; receives the builder and the resource
     * name.
     */
    private static StringBuilder appendFirst(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(9);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(9, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object)StringBuilder for every builder step: cells 9, 10, 11, 16, 17, 20, 25,
     * 26, 29, 37, 38, 55, 56, 64, 65 and 66.
     */
    private static MethodType twoObjectsToStringBuilder() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, array);
    }
    
    /**
     * Cell 10, the middle step of the lookup-path builder; receives the builder and a constant.
     */
    private static StringBuilder appendSecond(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(10);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(10, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 11, the innermost step; receives the constant-seeded builder and the subdirectory name.
     */
    private static StringBuilder appendThird(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(11);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(11, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 12; the first check on the copied file before a link can be made.
     */
    private static boolean isRegularFile(final Object p0) {
        final Linkage cached = Linkage.cells.get(12);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(12, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 13, typed (Object,Object)boolean; tests the resource name against a constant before a
     * link is made.
     */
    private static boolean nameMatches(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(13);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(13, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object)boolean shared by the two-argument tests in cells 13, 23, 30, 32, 33, 50
     * and 60.
     */
    private static MethodType twoObjectsToBoolean() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(Boolean.TYPE, array);
    }
    
    /**
     * Cell 14, typed (Object)Path; turns the copied file into the Path used as the link target.
     */
    private static Path toPath(final Object p0) {
        final Linkage cached = Linkage.cells.get(14);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToPath(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(14, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Path)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object)Path shared by cells 14 and 18.
     */
    private static MethodType objectToPath() {
        final Class<?>[] array = new Class[1];
        array[0] = Object.class;
        return MethodType.methodType(Path.class, array);
    }
    
    /**
     * Cell 15; produces the link file name from the builder that holds the base name and a
     * constant.
     */
    private static String fileNameOf(final Object p0) {
        final Linkage cached = Linkage.cells.get(15);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(15, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 16, the outer step of the link-name builder; receives a constant.
     */
    private static StringBuilder appendFourth(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(16);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(16, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 17, the inner step; receives the base name cut out by substringBefore.
     */
    private static StringBuilder appendFifth(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(17);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(17, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 18; turns the link's File into the Path given to both deleteIfExists and
     * createSymbolicLink.
     */
    private static Path toPathTarget(final Object p0) {
        final Linkage cached = Linkage.cells.get(18);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToPath(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(18, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Path)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 19; renders the builder holding a constant and the link Path into the debug message.
     */
    private static String pathToString(final Object p0) {
        final Linkage cached = Linkage.cells.get(19);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(19, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 20; adds the link Path to a builder seeded with a constant.
     */
    private static StringBuilder appendSixth(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(20);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(20, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 21; runs before createSymbolicLink on the same link Path, and its result is ignored.
     */
    private static boolean deleteIfExists(final Object p0) {
        final Linkage cached = Linkage.cells.get(21);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(21, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 22, typed (Object,Object,FileAttribute[])Path; install passes the link first and the
     * target second and ignores the returned Path.
     */
    private static Path createSymbolicLink(final Object p0, final Object p1, final FileAttribute[] p2) {
        final Linkage cached = Linkage.cells.get(22);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsAndAttributesToPath(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(22, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Path)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1, p2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Three-parameter type for cell 22, with the attribute array kept as a typed array rather than
     * Object.
     */
    private static MethodType objectsAndAttributesToPath() {
        final Class<?>[] array = new Class[3];
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = FileAttribute[].class;
        return MethodType.methodType(Path.class, array);
    }
    
    /**
     * Cell 23; called only with a non-null osName and a constant, and its result chooses the
     * library name.
     */
    private static boolean startsWith(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(23);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(23, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 24; gives the Linux library name from the builder holding the base name and a constant.
     */
    private static String finishName(final Object p0) {
        final Linkage cached = Linkage.cells.get(24);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(24, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 25, the outer step of the Linux name builder; receives a constant.
     */
    private static StringBuilder appendSeventh(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(25);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(25, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 26, the inner step; receives the library name chosen by the OS test.
     */
    private static StringBuilder appendEighth(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(26);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(26, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 27; its String result becomes loadedPath and the argument of addLibraryPath.
     */
    private static String canonicalPath(final Object p0) {
        final Linkage cached = Linkage.cells.get(27);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(27, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 28; builds the debug message that shows the marker.
     */
    private static String toStringValue(final Object p0) {
        final Linkage cached = Linkage.cells.get(28);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(28, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 29; adds marker to a builder seeded with a constant.
     */
    private static StringBuilder appendMarker(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(29);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(29, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 30; a true result for the constant and marker makes install write the settings file.
     */
    private static boolean equals(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(30);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(30, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 31; applied to settingsFile, a true result prevents writing when equals is false.
     */
    private static boolean isDirectory(final Object p0) {
        final Linkage cached = Linkage.cells.get(31);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(31, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 32; when equals and isDirectory are both false, its result alone decides whether the
     * file is written.
     */
    private static boolean contains(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(32);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(32, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 33; in the skip case it only decides whether a debug line is logged.
     */
    private static boolean hasSuffix(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(33);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(33, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 34; turns configFileName under the library file into targetPath when b.b_2 is false.
     */
    private static String absolutePath(final Object p0) {
        final Linkage cached = Linkage.cells.get(34);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(34, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 35; the Linux way of forming targetPath, from a constant child name.
     */
    private static String canonicalPathOf(final Object p0) {
        final Linkage cached = Linkage.cells.get(35);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(35, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 36; gives the final targetPath on runtimes reporting 180 or more.
     */
    private static String normalize(final Object p0) {
        final Linkage cached = Linkage.cells.get(36);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(36, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 37, the outer step of the targetPath builder; receives a trailing constant.
     */
    private static StringBuilder appendNinth(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(37);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(37, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 38, the inner step; receives targetPath after the builder's leading constant.
     */
    private static StringBuilder appendTenth(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(38);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(38, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 39, typed (Object,Object[])String; fills the settings template with targetPath and the
     * boxed verbose flag.
     */
    private static String formatString(final Object p0, final Object[] p1) {
        final Linkage cached = Linkage.cells.get(39);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectAndArrayToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(39, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object[])String for cell 39, with the arguments kept as an array.
     */
    private static MethodType objectAndArrayToString() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object[].class;
        return MethodType.methodType(String.class, array);
    }
    
    /**
     * Cell 40; boxes the static verbose flag for the format arguments.
     */
    private static Boolean boxVerbose(final boolean p0) {
        final Linkage cached = Linkage.cells.get(40);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(40, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 41; gives the library file as a String for the debug line before writing.
     */
    private static String pathOf(final Object p0) {
        final Linkage cached = Linkage.cells.get(41);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(41, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 42, typed (Object,Object)Object; install casts the result to byte[], so any other type
     * fails with ClassCastException before anything is written.
     */
    private static Object toBytes(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(42);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToObject(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(42, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Object)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object)Object shared by cells 42 and 49.
     */
    private static MethodType twoObjectsToObject() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(Object.class, array);
    }
    
    /**
     * Cell 43, typed (Object)void; applied to the writer only after a failed write, in the branch
     * that keeps the close failure as suppressed.
     */
    private static void closeWriter(final Object p0) {
        final Linkage cached = Linkage.cells.get(43);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(43, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object)void shared by cells 43, 45 and 46.
     */
    private static MethodType objectToVoid() {
        final Class<?>[] array = new Class[1];
        array[0] = Object.class;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Cell 44, typed (Object,Object)void; receives the write failure first and the close failure
     * second.
     */
    private static void addSuppressed(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(44);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoid(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(44, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object)void for cell 44.
     */
    private static MethodType twoObjectsToVoid() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Cell 45; applied to the writer in the catch branch where primary is null.
     */
    private static void closeStream(final Object p0) {
        final Linkage cached = Linkage.cells.get(45);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(45, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 46; closes the writer after a successful write, and a failure here propagates out of
     * install.
     */
    private static void closeStreamFinal(final Object p0) {
        final Linkage cached = Linkage.cells.get(46);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(46, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 47, typed (Object,boolean)void; addLibraryPath passes the Field and true.
     */
    private static void setAccessible(final Object p0, final boolean p1) {
        final Linkage cached = Linkage.cells.get(47);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectAndBooleanToVoid(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(47, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,boolean)void for cell 47.
     */
    private static MethodType objectAndBooleanToVoid() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Boolean.TYPE;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Cell 48, typed (Object,Object)Field; addLibraryPath passes ClassLoader.class and a constant
     * name.
     */
    private static Field getDeclaredField(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(48);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToField(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(48, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Field)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object)Field for cell 48.
     */
    private static MethodType twoObjectsToField() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(Field.class, array);
    }
    
    /**
     * Cell 49; given the Field and null, its result is cast to String[] by addLibraryPath.
     */
    private static Object fieldGet(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(49);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToObject(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(49, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Object)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 50; compares each existing entry with the path being added.
     */
    private static boolean sameString(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(50);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(50, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 51, typed (Object[],int)Object; given the old array and its length plus one, its result
     * is cast to String[] and its last slot filled.
     */
    private static Object copyOf(final Object[] p0, final int p1) {
        final Linkage cached = Linkage.cells.get(51);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", arrayAndIntToObject(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(51, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (Object)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object[],int)Object for cell 51.
     */
    private static MethodType arrayAndIntToObject() {
        final Class<?>[] array = new Class[2];
        array[0] = Object[].class;
        array[1] = Integer.TYPE;
        return MethodType.methodType(Object.class, array);
    }
    
    /**
     * Cell 52, typed (Object,Object,Object)void; given the Field, null and the enlarged array.
     */
    private static void fieldSet(final Object p0, final Object p1, final Object p2) {
        final Linkage cached = Linkage.cells.get(52);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectsToVoid(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(52, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(p0, p1, p2);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object,Object)void for cell 52.
     */
    private static MethodType threeObjectsToVoid() {
        final Class<?>[] array = new Class[3];
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Object.class;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Cell 53, typed (Object,Object)URL; a null result makes findResourceUrl return null.
     */
    private static URL findResource(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(53);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToUrl(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(53, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (URL)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type (Object,Object)URL for cell 53.
     */
    private static MethodType twoObjectsToUrl() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(URL.class, array);
    }
    
    /**
     * Cell 54; gives the spec string for the new URL.
     */
    private static String toUrlString(final Object p0) {
        final Linkage cached = Linkage.cells.get(54);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(54, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 55, the outer step of the URL spec builder; receives the found URL's external form.
     */
    private static StringBuilder appendEleventh(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(55);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(55, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 56, the inner step; receives a leading constant.
     */
    private static StringBuilder appendTwelfth(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(56);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(56, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 57; the String form of the found URL, placed after the constant in the spec.
     */
    private static String urlExternalForm(final Object p0) {
        final Linkage cached = Linkage.cells.get(57);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(57, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 58; a null result makes initSystemProperties call setProperty.
     */
    private static String systemProperty(final Object p0) {
        final Linkage cached = Linkage.cells.get(58);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(58, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 59; its String result is ignored.
     */
    private static String setProperty(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(59);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(59, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 60; a false result for the current value and a constant leads to setPropertyWith.
     */
    private static boolean propertyEquals(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(60);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBoolean(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(60, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 61; supplies the current value checked by propertyEquals.
     */
    private static String propertyGet(final Object p0) {
        final Linkage cached = Linkage.cells.get(61);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(61, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 62; receives the key and the string from stringOf, and its result is ignored.
     */
    private static String setPropertyWith(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(62);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(62, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(62, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 63; renders the three-step builder used by setPropertyWith.
     */
    private static String stringOf(final Object p0) {
        final Linkage cached = Linkage.cells.get(63);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(63, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(63, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 64, the outermost step of that builder; receives a constant.
     */
    private static StringBuilder appendThirteen(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(64);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(64, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(64, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 65, the middle step; receives a constant.
     */
    private static StringBuilder appendFourteen(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(65);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(65, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(65, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 66, the innermost step; receives the resourceString result on an empty builder.
     */
    private static StringBuilder appendFifteen(final Object p0, final Object p1) {
        final Linkage cached = Linkage.cells.get(66);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(66, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(66, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 67, the highest index; the Linkage array has 68 slots, so a new call site would need
     * the array enlarged.
     */
    private static String resourceString(final Object p0) {
        final Linkage cached = Linkage.cells.get(67);
        Linkage linkage;
        if (cached == null) {
            Linkage created;
            try {
                created = Linkage.keep(67, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            }
            catch (LinkageError linkageError) {
                created = Linkage.keep(67, null, linkageError);
            }
            linkage = created;
        }
        else {
            linkage = cached;
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    static {
        // Runs once before any constructor, so a constructor's change to configFileName always
        // overrides this default.
        LOG = LoggerFactory.getLogger((Class)KeyInstaller.class);
        KeyInstaller.configFileName = a$d.f("");
        KeyInstaller.addToLoader = true;
        KeyInstaller.verbose = true;
    }
    
    // Lazily bound call sites, one cell per site; a failed binding is kept and rethrown on every use
    private static final class Linkage
    {
        /**
         * Slots 0 to 67, one per helper or bootstrap handle; each slot is written at most once
         * through compareAndSet and then stays fixed.
         */
        final static AtomicReferenceArray<Linkage> cells;
        /**
         * The bound CallSite, or the bootstrap MethodHandle for slot 1; null whenever error is
         * set.
         */
        final Object value;
        /**
         * Binding failure kept so that every later use of the slot throws the same error without
         * trying to bind again.
         */
        final LinkageError error;
        
        Linkage(final Object value, final LinkageError error) {
            super();
            this.value = value;
            this.error = error;
        }
        
        /**
         * Stores only into an empty slot and then returns whatever the slot holds, so when two
         * threads bind the same slot at once both end up using the first stored result.
         */
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            Linkage.cells.compareAndSet(cell, null, new Linkage(value, error));
            return Linkage.cells.get(cell);
        }
        
        /**
         * Rethrows the stored error, or returns the value when binding succeeded.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * Invokes the bootstrap handle with the given arguments and checks the result: a
         * non-CallSite, or a target type not equal to args[2], is thrown and then wrapped as
         * BootstrapMethodError; an Error passes through unwrapped. Callers put the expected
         * MethodType at index 2.
         */
        static Object site(final MethodHandle methodHandle, final Object... args) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(args);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static Object constant(final MethodHandle methodHandle, final Object... args) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)args[2]).invoke(methodHandle.invokeWithArguments(args));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * Maps a reflective lookup failure to a LinkageError: a LinkageError cause is returned as
         * is; otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException map
         * to their Error counterparts and anything else to IncompatibleClassChangeError, with the
         * cause, or the exception itself, attached.
         */
        static LinkageError failure(final ReflectiveOperationException x) {
            if (x.getCause() instanceof LinkageError) {
                return (LinkageError)x.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(x.getMessage());
            if (x instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(x.getMessage());
            }
            if (x instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(x.getMessage());
            }
            if (x instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(x.getMessage());
            }
            linkageError.initCause((x.getCause() != null) ? x.getCause() : x);
            return linkageError;
        }
        
        /**
         * Same unchecked throw as rethrow; every call-site helper uses it, so exceptions from the
         * targets keep their own type.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable x) throws T {
            throw (T)x;
        }

        static {
            cells = new AtomicReferenceArray<Linkage>(68);
        }
    }
}
