/*
 * Sets up a native library directory under a configured base directory. install walks four
 * subdirectory names below a fixed child of that base directory, copies class-path resources into
 * them when not on Linux, picks a library file name from the variant string read in the
 * constructor, appends that path to a static String[] field of ClassLoader, and may write a policy
 * file naming a host path. Most calls go through private invokeN helpers: each links a call site
 * once through a bootstrap handle, caches it in its own Linkage cell, and forwards its arguments
 * to the site's target. Nf has the bootstrap shape: it decodes a char descriptor with a key stream
 * and resolves a static or virtual method handle from it. setBaseDir must be called before
 * install, and getLibFile works only after install has set libPath.
 */
package es.zensavia.transport.e;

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
 * Instance state is filled in over time: the constructor sets variant and linux, setBaseDir sets
 * baseDir, and install sets libPath and, through writePolicyFile, hostPath. The prefix and flag
 * fields are static, so every instance shares them.
 */
public class LibraryInstaller {

    private static final Logger log = LoggerFactory.getLogger(LibraryInstaller.class);

    /**
     * Shared by all instances. Any constructor call made while b.a_2 is true replaces it.
     * writePolicyFile uses it as a child name under the library file.
     */
    private static String prefix = d$d$1.H("");
    /**
     * Boxed by invoke40 and passed as the second template argument when the policy content is
     * built.
     */
    private static boolean useDefault = true;
    /**
     * When true, install passes the computed library path to addLoaderPath.
     */
    private static boolean patchLoader = true;

    /**
     * Names looked up in each resource directory during a non-Linux install. The list starts
     * empty, and with no names the copy loop runs zero times.
     */
    private final List<String> resourceNames = new ArrayList<>();
    /**
     * Four subdirectory names resolved under the fixed child of baseDir. install visits them in
     * array order and copies each resource name into every one of them.
     */
    private String[] resourceDirs = {
        d$d$1.H(""), d$d$1.H(""),
        d$d$1.H(""), d$d$1.H("")
    };

    /**
     * install throws IllegalStateException while this is null. getTargetFile does not check it,
     * and a null parent makes File resolve the child as a plain relative path.
     */
    private File baseDir = null;
    /**
     * Overwritten by writePolicyFile unless b.c is true, so a value from setHostPath reaches the
     * policy file only in that case.
     */
    private String hostPath;
    /**
     * Null until install reaches the library file step. getLibFile dereferences it.
     */
    private String libPath;

    /**
     * Read once in the constructor. A null value selects the second library name in install.
     */
    private final String variant;
    /**
     * Copied from SystemUtils.IS_OS_LINUX so that install branches on a per-instance value.
     */
    private final boolean linux;
    /**
     * Field initializers run before the constructor body, so tag is already set when the
     * constructor starts. install compares it against fixed strings to decide whether the policy
     * file is written.
     */
    private final String tag = invoke0(d$d$1.H(""),
            d$d$1.H(""));

    /**
     * Constructs a new LibraryInstaller.
     */
    public LibraryInstaller() {
        // Computed from a single fixed string. install logs it again and tests it to choose the
        // library name.
        variant = invoke1(d$d$1.H(""));
        log.debug(d$d$1.H(""),
                variant);
        log.debug(d$d$1.H(""),
                SystemUtils.OS_NAME);
        // The OS flags are boxed by invoke2 and invoke3 purely for the log arguments; neither
        // result changes state.
        log.debug(d$d$1.H(""),
                invoke2(SystemUtils.IS_OS_WINDOWS));
        log.debug(d$d$1.H(""),
                invoke3(SystemUtils.IS_OS_LINUX));
        linux = SystemUtils.IS_OS_LINUX;

        // Static state changed from an instance constructor: every later user of prefix, including
        // other instances, sees the replacement.
        if (b.a_2) {
            prefix = d$d$1.H("");
        }
    }

    /**
     * Copies the resources into the base directory, registers the library path
     * and writes the policy file when required.
     */
    public final void install() {
        // Only IOException and ReflectiveOperationException are wrapped below. The
        // IllegalStateException for a missing baseDir, and unchecked errors, pass through
        // unchanged.
        try {
            if (baseDir == null) {
                throw new IllegalStateException(d$d$1.H(""));
            }

            /* Create target directory */
            final File baseHome;
            // baseHome is assigned inside the call argument. The result of invoke4 is discarded,
            // so install continues whatever it returns.
            invoke4(baseHome = new File(baseDir, d$d$1.H("")));

            // Each directory is handled fully (the check, invoke6 and the copying) before the next
            // one starts.
            for (final String resourceDir : resourceDirs) {
                final File resourceDirFile;
                // invoke6 runs only when invoke5 reports false for the subdirectory file.
                if (!invoke5(resourceDirFile = new File(baseHome, resourceDir))) {
                    invoke6(resourceDirFile);
                }

                /* On Linux the resources are not copied */
                if (linux) {
                    // On Linux only this message is logged for each directory and no resource is
                    // looked up.
                    log.info(d$d$1.H(""));
                } else {
                    for (final String resourceName : resourceNames) {
                        // The class-path name is a fixed leading string, then the directory name,
                        // then a second fixed string, then the resource name, joined with
                        // StringBuilder appends through invoke10, invoke9 and invoke8 and turned
                        // into a String by invoke7.
                        final String resourcePath
                                = invoke7(invoke8(invoke9(invoke10(new StringBuilder(d$d$1.H("")), resourceDir),
                                        d$d$1.H("")), resourceName));
                        final URL resource;
                        // A null URL means the resource is absent for this directory. It is logged
                        // at debug level and skipped, so a missing name does not stop install.
                        if ((resource = invoke11(LibraryInstaller.class, resourcePath)) == null) {
                            log.debug(d$d$1.H(""),
                                    resourcePath);
                            continue;
                        }

                        final File resourceFile = new File(resourceDirFile, resourceName);
                        log.debug(d$d$1.H(""),
                                resourceName, resourceDirFile);
                        // FileUtils.copyURLToFile creates missing parent directories and
                        // overwrites an existing file of the same name, so repeated installs
                        // replace earlier copies.
                        FileUtils.copyURLToFile(resource, resourceFile);

                        /* Link the copied resource under a derived name */
                        if (linux && invoke12(resourceFile)
                                && invoke13(resourceName,
                                        d$d$1.H(""))) {
                            final Path source, target;
                            source = invoke14(resourceFile);
                            final String targetName
                                    = invoke15(invoke16(invoke17(new StringBuilder(),
                                            StringUtils.substringBefore(resourceName,
                                                    d$d$1.H(""))),
                                            d$d$1.H("")));
                            target = invoke18(new File(resourceDirFile, targetName));

                            log.debug(invoke19(invoke20(new StringBuilder(d$d$1.H("")), target)));

                            invoke21(target);
                            invoke22(target, source, new FileAttribute[0]);
                        }
                    }
                }
            }

            // Library name choice. When variant is non-null and invoke23 against the fixed string
            // returns false, the first name is used. A null variant, or a true result, gives the
            // second. For example, variant == null goes straight to the else branch.
            log.debug(d$d$1.H(""),
                    variant);
            final String libName;
            if (variant != null && !invoke23(variant, d$d$1.H(""))) {
                libName = d$d$1.H("");
            } else {
                libName = d$d$1.H("");
            }

            /* Library file name, with a suffix on Linux */
            final String loadLib;
            // This reads SystemUtils.IS_OS_LINUX directly rather than the linux field; both hold
            // the same value. On Linux a fixed suffix is appended through StringBuilder, elsewhere
            // the name is used as it is.
            if (SystemUtils.IS_OS_LINUX) {
                loadLib = invoke24(invoke25(invoke26(new StringBuilder(), libName),
                        d$d$1.H("")));
            } else {
                loadLib = libName;
            }

            final File libFile = new File(baseHome, loadLib);
            // invoke27 turns the File into the String kept in libPath. This is the only place
            // libPath is set, so getLibFile fails until this line has run.
            this.libPath = invoke27(libFile);

            log.debug(d$d$1.H(""),
                    libPath);

            /* Add the library path to the class loader's path list */
            if (patchLoader) {
                // Runs before the policy step, so a reflection failure here skips the policy file
                // entirely and surfaces as an IllegalStateException.
                addLoaderPath(this.libPath);
            }

            /* Write the policy file when required */
            final File policy = new File(baseHome, d$d$1.H(""));
            // Logs the tag built by appending it to a fixed string.
            log.debug(invoke28(invoke29(new StringBuilder(d$d$1.H("")),
                    tag)));
            // The policy file is written when invoke30 matches tag, or when invoke31 on the policy
            // file is false and invoke32 matches tag. Otherwise only the invoke33 case logs a
            // message, and nothing is written.
            if (invoke30(d$d$1.H(""), tag)
                    || (!invoke31(policy)
                    && invoke32(d$d$1.H(""), tag))) {
                writePolicyFile(policy, libFile);
            } else if (invoke33(d$d$1.H(""), tag)) {
                log.debug(d$d$1.H(""));
            }
        } catch (IOException | ReflectiveOperationException e) {
            // The cause is logged with its stack trace before being wrapped, so callers see a
            // single unchecked exception type.
            log.error(d$d$1.H(""),
                    e);
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the policy content from a fixed template with two arguments, the host path and the
     * boxed useDefault flag, and writes it to the given file. The file is created or overwritten
     * by FileWriter.
     */
    private void writePolicyFile(final File policy, final File libFile) throws IOException {
        final String template = d$d$1.H("");
        // When b.c is true, neither branch runs and hostPath keeps whatever setHostPath stored,
        // which may be null.
        if (!b.c) {
            this.hostPath = invoke34(new File(libFile, prefix));
        }
        // On Linux the second branch replaces the value from the first, so only the Linux-specific
        // child name counts there.
        if (SystemUtils.IS_OS_LINUX && !b.c) {
            this.hostPath = invoke35(new File(libFile,
                    d$d$1.H("")));
        }
        // Backslashes become forward slashes, e.g. C:\lib\x becomes C:/lib/x.
        // StringUtils.replaceChars returns null for null input, so a null hostPath stays null.
        this.hostPath = StringUtils.replaceChars(this.hostPath, '\\', '/');
        // SystemUtils.JAVA_VERSION_INT packs the version into three digits, e.g. 1.8.0 gives 180
        // and 1.7.0 gives 170. Only 180 and above get the fixed leading and trailing strings
        // around hostPath.
        if (SystemUtils.JAVA_VERSION_INT >= 180) {
            this.hostPath = invoke36(invoke37(invoke38(new StringBuilder(d$d$1.H("")), this.hostPath),
                    d$d$1.H("")));
        }
        // The array order matches the template's argument positions: index 0 is the host path,
        // index 1 the boxed flag.
        final String content = invoke39(template, new Object[]{this.hostPath, invoke40(useDefault)});
        log.debug(d$d$1.H(""),
                invoke41(libFile));
        // The resource form closes the writer even when the write fails. The IOException then
        // reaches install, which wraps it.
        try (FileWriter writer = new FileWriter(policy)) {
            // invoke42 turns the content into a byte array using a fixed string argument.
            // IOUtils.write then decodes those bytes with the given encoding name and writes the
            // characters through the FileWriter.
            IOUtils.write((byte[]) invoke42(content, d$d$1.H("")), writer,
                    d$d$1.H(""));
        }
    }

    /* Appends the path to a static String[] field of ClassLoader unless it is already listed */
    private static void addLoaderPath(final String libPath) throws ReflectiveOperationException {
        final Field field;
        // invoke48 looks up a ClassLoader field by a fixed name, and invoke47 is called on it with
        // true before it is read. The field is static, which is why null is passed as the receiver
        // in the read and write below.
        invoke47(field = invoke48(ClassLoader.class,
                b$d$a.U("")),
                true);
        // A null array would make the following loop throw NullPointerException, which install
        // does not wrap.
        final String[] array = (String[]) invoke49(field, null);

        // Duplicate check: if invoke50 matches any existing entry against libPath, the method
        // returns without writing, so repeated installs do not grow the array.
        for (final String item : array) {
            if (invoke50(item, libPath)) {
                /* path already exists */
                return;
            }
        }

        // invoke51 gets a copy one slot longer, and libPath goes in the last slot. For example,
        // two existing entries give a length-3 array with libPath at index 2, after the original
        // order.
        final String[] newArray;
        (newArray = (String[]) invoke51(array, array.length + 1))[newArray.length - 1]
                = libPath;
        // The new array replaces the field's old reference. Readers that already took the old
        // array keep seeing it.
        invoke52(field, null, newArray);
    }

    /**
     * Sets the base directory.
     *
     * @param baseDir for relative folders search
     */
    public final void setBaseDir(final File baseDir) {
        // No check is made here. A null value makes the next install throw IllegalStateException.
        this.baseDir = baseDir;
    }

    /**
     * Sets the host path.
     *
     * @param hostPath the host path
     */
    public final void setHostPath(final String hostPath) {
        // The value survives into the policy file only when b.c is true, because writePolicyFile
        // otherwise overwrites it.
        this.hostPath = hostPath;
    }

    /**
     * @return the target file below the base directory
     */
    public final File getTargetFile() {
        // Both names are fixed strings. The result does not depend on install having run, only on
        // baseDir.
        final File targetDir = new File(baseDir, b$d$a.U(""));
        return new File(targetDir, b$d$a.U(""));
    }

    /**
     * @return the installed library file
     */
    public final File getLibFile() {
        // Throws NullPointerException before install has set libPath, because File rejects a null
        // path string.
        return new File(libPath);
    }

    /**
     * @return whether the system is Linux
     */
    public final boolean isLinux() {
        return linux;
    }

    /**
     * Bootstrap method shaped (Object, Object, Object, Object) -> Object. It takes a Lookup, an
     * eight-char key, the requested MethodType and an encoded descriptor, and returns a
     * ConstantCallSite, so a resolved target never changes. Any Exception inside, including a
     * short key, a bad descriptor or a failed lookup, becomes a BootstrapMethodError with no cause
     * attached.
     */
    private static Object Nf(Object lookup, Object key, Object type, Object data) {
        MethodHandle handle;
        try {
            // Four 32-bit mixing states start at zero for every call, so the same key and data
            // always decode to the same descriptor.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            // The key must have at least eight chars. Pairs are packed little-end first, e.g.
            // chars 0 and 1 form keyWords[0] with char 1 in the high 16 bits. A shorter key throws
            // ArrayIndexOutOfBoundsException, which is caught below.
            int[] keyWords = new int[4];
            char[] keyChars;
            // A char[] is used as given. A String makes the cast throw, and the fallback copies
            // its chars instead.
            try {
                keyChars = (char[]) key;
            } catch (Exception notChars) {
                keyChars = ((String) key).toCharArray();
            }
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            // When data is a char[], decoding overwrites the caller's array. A String is decoded
            // in a fresh copy.
            try {
                chars = (char[]) data;
            } catch (Exception notChars) {
                chars = ((String) data).toCharArray();
            }

            /* Decode the descriptor in place, refreshing the key stream every 8 chars */
            int length = chars.length;
            // Every eight chars the states run 48 more mixing rounds. Because the states carry
            // over, the stream for block n depends on every earlier refresh, not only on the key.
            for (int index = 0; index < length; index++) {
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        // Each round adds the partner state, its shifted mix and a key word offset
                        // by the round number. keyWords[round % 4] cycles through the four key
                        // words twelve times per refresh. All arithmetic wraps on int overflow.
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Each refresh yields eight 16-bit values: the high halves of state0 and state2,
                // and the low halves of state1 and state3 (the char cast keeps the low 16 bits).
                // Position 5, for example, is XORed with the low half of state1.
                switch (index % 8) {
                    case 0:
                    case 4:
                        chars[index] = (char) (state0 >> 16 ^ chars[index]);
                        break;
                    case 1:
                    case 5:
                        chars[index] = (char) (state1 ^ chars[index]);
                        break;
                    case 2:
                    case 6:
                        chars[index] = (char) (state2 >> 16 ^ chars[index]);
                        break;
                    case 3:
                    case 7:
                        chars[index] = (char) (state3 ^ chars[index]);
                        break;
                    default:
                        break;
                }
            }

            /* Layout: kind, owner length, owner, name length, name, descriptor */
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            // Layout trace: if chars[1] is 3, the owner name is chars 2 to 4, the name length is
            // at chars[5], the name starts at 6, and the descriptor starts at 3 + nameLength + 3
            // and runs to the end.
            int nameStart = chars[1] + 3;
            int nameLength = chars[chars[1] + 2];
            int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
            MethodHandle target;
            // The first decoded char picks the lookup kind: one fixed value resolves a static
            // method, and any other value a virtual one on the owner class. Both parse the
            // descriptor with this class's loader.
            switch (chars[0]) {
                case '\u00b8':
                    /* invokestatic opcode */
                    target = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, nameStart, nameLength),
                            MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                            chars.length - descriptorStart), LibraryInstaller.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, nameStart, nameLength),
                            MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                            chars.length - descriptorStart), LibraryInstaller.class.getClassLoader()));
                    break;
            }
            // asType adapts the handle to the type the caller requested. An incompatible type
            // throws, and that is reported as BootstrapMethodError below.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Every invokeN method follows this pattern with its own cell, here 0, and in general cell
     * N+1. The first use links a site through the bootstrap handle with this method's exact type.
     * A LinkageError is cached too, so every later call rethrows it instead of retrying.
     * invokeExact works because linkSite has already checked that the target type equals the
     * requested type.
     */
    private static String invoke0(Object first, Object second) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The bootstrap arguments are a lookup with this class's access, an empty name,
                // the method type and an empty data string. If two threads race, keep stores only
                // the first result and both use it.
                linked = Linkage.keep(0, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType1(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            // pass rethrows any Throwable, checked ones included, without wrapping. That is how
            // IOException from a target reaches install's catch clause.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Caches in cell 1 a static method of this class with type (Object, Object, Object, Object) ->
     * Object, the same shape as Nf. A failed lookup is cached as a LinkageError and rethrown by
     * get on every use.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(LibraryInstaller.class, "", methodType0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are turned into the matching LinkageError subtype by
                // failure before they are cached.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * The four Object parameters line up with the Lookup, name, type and data arguments that
     * linkSite passes.
     */
    private static MethodType methodType0() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object, Object) -> String, used by invoke0 for the tag value.
     */
    private static MethodType methodType1() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 2. Its one-argument String site supplies variant in the constructor.
     */
    private static String invoke1(Object first) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object) -> String is shared by every single-argument helper that returns a String.
     */
    private static MethodType methodType2() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 3. It shares methodType3 with invoke3, but each call site keeps its own cell and linked
     * target.
     */
    private static Boolean invoke2(boolean first) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }

        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * A primitive boolean in and a boxed Boolean out. invokeExact then returns the wrapper type.
     */
    private static MethodType methodType3() {
        Class<?>[] parameters = {boolean.class};
        return MethodType.methodType(Boolean.class, parameters);
    }

    /**
     * Cell 4. It boxes the Linux flag for the constructor's log line.
     */
    private static Boolean invoke3(boolean first) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }

        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5. install calls it on the base home directory and ignores the boolean it returns.
     */
    private static boolean invoke4(Object first) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object) -> boolean is shared by the single-argument predicate helpers, invoke4 to invoke6,
     * invoke12, invoke21 and invoke31.
     */
    private static MethodType methodType4() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 6. Its result decides whether invoke6 runs for a resource directory.
     */
    private static boolean invoke5(Object first) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7. It runs only when invoke5 returned false for the same directory file.
     */
    private static boolean invoke6(Object first) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8. It ends the resource path builder chain by producing the String passed to invoke11.
     */
    private static String invoke7(Object first) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9. It appends the resource name to the builder and returns it, so the calls can be
     * chained.
     */
    private static StringBuilder invoke8(Object first, Object second) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) -> StringBuilder is the append shape used by all the builder helpers.
     */
    private static MethodType methodType5() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 10. It appends the second fixed string between the directory and the resource name.
     */
    private static StringBuilder invoke9(Object first, Object second) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11. It appends the directory name to the builder that starts with the fixed leading
     * string.
     */
    private static StringBuilder invoke10(Object first, Object second) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12. It receives this class and the built path, and a null result makes install skip
     * that resource.
     */
    private static URL invoke11(Object first, Object second) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType6(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }

        try {
            return (URL) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) -> URL is used only by invoke11.
     */
    private static MethodType methodType6() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(URL.class, parameters);
    }

    /**
     * Cell 13. It is called on a copied resource file in the Linux link step.
     */
    private static boolean invoke12(Object first) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14. It is called with a resource name and a fixed string in the Linux link step.
     */
    private static boolean invoke13(Object first, Object second) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) -> boolean is shared by the two-argument predicate helpers that compare
     * against tag, variant or an existing path entry.
     */
    private static MethodType methodType7() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 15. It turns the copied resource file into the source Path.
     */
    private static Path invoke14(Object first) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType8(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }

        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object) -> Path is shared by invoke14 and invoke18.
     */
    private static MethodType methodType8() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Path.class, parameters);
    }

    /**
     * Cell 16. It ends the target-name builder chain.
     */
    private static String invoke15(Object first) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 17. It appends the fixed trailing part of the link target name.
     */
    private static StringBuilder invoke16(Object first, Object second) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18. It appends the part of the resource name before a fixed separator, as given by
     * StringUtils.substringBefore.
     */
    private static StringBuilder invoke17(Object first, Object second) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 19. It turns the target File into the Path used by invoke21 and invoke22.
     */
    private static Path invoke18(Object first) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType8(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }

        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 20. It turns the log builder into a String.
     */
    private static String invoke19(Object first) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21. It appends the target Path to the log message builder.
     */
    private static StringBuilder invoke20(Object first, Object second) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 22. It is called on the target Path before invoke22 uses it, and its boolean result is
     * ignored.
     */
    private static boolean invoke21(Object first) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23. It takes the target Path, the source Path and an empty FileAttribute array, and
     * returns a Path that install ignores.
     */
    private static Path invoke22(Object first, Object second, FileAttribute[] third) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType9(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }

        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The last parameter stays FileAttribute[] rather than Object, so the exact type check covers
     * the array type as well.
     */
    private static MethodType methodType9() {
        Class<?>[] parameters = {Object.class, Object.class, FileAttribute[].class};
        return MethodType.methodType(Path.class, parameters);
    }

    /**
     * Cell 24. Its true result, for a non-null variant, selects the second library name.
     */
    private static boolean invoke23(Object first, Object second) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 25. It turns the Linux library name builder into loadLib.
     */
    private static String invoke24(Object first) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 26. It appends the fixed Linux suffix to the library name.
     */
    private static StringBuilder invoke25(Object first, Object second) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 27. It appends libName to a fresh builder.
     */
    private static StringBuilder invoke26(Object first, Object second) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 28. It produces the String stored in libPath from the library File.
     */
    private static String invoke27(Object first) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 29. It turns the tag log builder into a String.
     */
    private static String invoke28(Object first) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 30. It appends tag to the fixed log prefix.
     */
    private static StringBuilder invoke29(Object first, Object second) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 31. A true result alone is enough to write the policy file.
     */
    private static boolean invoke30(Object first, Object second) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32. Its false result on the policy file is one half of the second write condition.
     */
    private static boolean invoke31(Object first) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33. It is checked only after invoke31 returned false, because && short-circuits.
     */
    private static boolean invoke32(Object first, Object second) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 34. It is reached only when neither write condition held, and it only triggers a debug
     * message.
     */
    private static boolean invoke33(Object first, Object second) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 35. It gives the host path for the prefix child of libFile when b.c is false.
     */
    private static String invoke34(Object first) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 36. It gives the Linux host path and replaces the value from invoke34.
     */
    private static String invoke35(Object first) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 37. It turns the wrapping builder into the final hostPath.
     */
    private static String invoke36(Object first) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 38. It appends the fixed trailing string after hostPath.
     */
    private static StringBuilder invoke37(Object first, Object second) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 39. It appends hostPath to the fixed leading string.
     */
    private static StringBuilder invoke38(Object first, Object second) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 40. It combines the template with the argument array into the policy content.
     */
    private static String invoke39(Object first, Object[] second) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType10(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object[] stays a distinct parameter type, so the arguments are passed as one array rather
     * than spread.
     */
    private static MethodType methodType10() {
        Class<?>[] parameters = {Object.class, Object[].class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 41. It boxes useDefault for the template argument array.
     */
    private static Boolean invoke40(boolean first) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }

        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 42. It turns libFile into the String shown in the debug log.
     */
    private static String invoke41(Object first) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 43. It returns Object, which writePolicyFile casts to byte[]. Any other result type
     * fails that cast.
     */
    private static Object invoke42(Object first, Object second) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType11(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) -> Object is shared by invoke42 and invoke49, whose callers cast the
     * result.
     */
    private static MethodType methodType11() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 48. It is called with the Field and true before the field is read.
     */
    private static void invoke47(Object first, boolean second) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType14(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }

        // A void target type lets invokeExact be called as a statement with no cast.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType methodType14() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 49. It finds the ClassLoader field by name, and a lookup failure surfaces from
     * addLoaderPath.
     */
    private static Field invoke48(Object first, Object second) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType15(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }

        try {
            return (Field) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType methodType15() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Field.class, parameters);
    }

    /**
     * Cell 50. It reads the field with a null receiver, so the field must be static.
     */
    private static Object invoke49(Object first, Object second) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType11(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 51. A true result for any entry stops addLoaderPath before it writes anything.
     */
    private static boolean invoke50(Object first, Object second) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 52. It returns a copy of the array at the requested length. The caller casts it back to
     * String[] and fills the new last slot.
     */
    private static Object invoke51(Object[] first, int second) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType16(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType methodType16() {
        Class<?>[] parameters = {Object[].class, int.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 53. It stores the longer array back into the static field.
     */
    private static void invoke52(Object first, Object second, Object third) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53, Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", methodType17(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType methodType17() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Holds the outcome of one link attempt: either a value or the LinkageError that stopped it.
     * Once a cell is set it never changes, so failures are sticky for the rest of the class's
     * lifetime.
     */
    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Sized for cells 0 to 53. Each helper reads and writes only its own index, and an index
         * outside this range throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(54);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only succeeds while the cell is still null. The re-read returns whichever
         * result won, so racing threads always agree.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown again on every call, each time as the same instance.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * bsm[2] is the requested MethodType, and the linked site's target must match it exactly,
         * which is what lets the callers use invokeExact. Errors pass through unchanged, and any
         * other Throwable is wrapped in BootstrapMethodError.
         */
        static Object linkSite(MethodHandle bootstrap, Object... bsm) {
            try {
                Object site = bootstrap.invokeWithArguments(bsm);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) site).getTarget().type().equals(bsm[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return site;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap taking at least two parameters with a Lookup first, and throws
         * BootstrapMethodError otherwise. bsm[2] must then be a Class, whose identity handle
         * checks that the bootstrap result has that type.
         */
        static Object constant(MethodHandle bootstrap, Object... bsm) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class<?>) bsm[2]).invoke(bootstrap.invokeWithArguments(bsm));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError already present as the cause is returned as it is. Otherwise the
         * exception type decides the error: IllegalAccessException gives IllegalAccessError,
         * NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException gives
         * NoSuchFieldError, and anything else gives IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            } else {
                LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
                if (cause instanceof IllegalAccessException) {
                    error = new IllegalAccessError(cause.getMessage());
                }

                if (cause instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(cause.getMessage());
                }

                if (cause instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(cause.getMessage());
                }

                // The deepest available cause is attached: the exception's own cause if it has
                // one, otherwise the exception itself.
                error.initCause(cause.getCause() == null ? cause : cause.getCause());
                return error;
            }
        }

        /**
         * The type parameter is inferred as RuntimeException at call sites, so checked exceptions
         * are rethrown without being declared. The declared return type lets callers write throw
         * Linkage.pass(...), but the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable exception) throws T {
            throw (T) exception;
        }
    }
}
