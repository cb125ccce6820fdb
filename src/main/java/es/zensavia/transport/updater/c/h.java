/*
 * Runs an install-or-update step for a configuration object. If a check on the target directory
 * passes, it returns at once. Otherwise it fetches a secondary update location, copies a library
 * directory and selected properties into the target, runs one of two follow-up branches, starts a
 * countdown and fetches the update. Most helper calls go through private static wrappers, each of
 * which lazily links a call site through a shared bootstrap method, caches it in its own slot of
 * Linkage.cells and calls it with invokeExact. Link results and link failures are both cached for
 * the life of the class, so a failure in one slot recurs on every later call through that wrapper.
 */
package es.zensavia.transport.updater.c;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The single entry point is a(config). It returns true on success or on the early skip, and false
 * when an IOException or ConfigurationException escapes the steps. Other exceptions, including
 * LinkageErrors and exceptions rethrown by the wrappers, propagate to the caller.
 */
public class h implements es.zensavia.transport.updater.g {

    private static final Logger log = LoggerFactory.getLogger(h.class);

    /**
     * Property keys that copyProperties carries from the source file to the target file. Only keys
     * present in the source are written, so a key absent there leaves the target's value as
     * loaded. The array has eight entries, resolved once at class initialisation.
     */
    private static final String[] keys = {
            i$f.W(""),
            i$f.W(""),
            i$f.W(""),
            i$f.W(""),
            i$f.W(""),
            i$f.W(""),
            i$f.W(""),
            i$f.W("")
    };

    @Override
    public final boolean a(final es.zensavia.transport.updater.a.a config) {
        // The same directory, config.w(), is both the argument of checkFile and the destination of
        // copyLibrary and copyProperties. A true result from checkFile therefore skips all copying
        // and fetching and still reports success.
        final File file = config.w();
        if (h.checkFile(file)) {

            h.log.debug(
                    g$j.b(""),
                    file);

            return true;
        }

        try {
            h.info(g$j.b(""));

            // This runs before fetchUpdateSecondary, which receives the same config object.
            config.g(g$j.b(""));

            final String uri = es.zensavia.transport.updater.util.UpdateFetcher.fetchUpdateSecondary(config);

            // new URL throws MalformedURLException, a subclass of IOException, so an unparsable
            // URI from the fetch lands in the catch below and makes the method return false.
            config.b(new URL(uri));

            h.info(g$j.b(""));
            // The g instance is constructed only after config.b has received the URL. register
            // then receives it as a plain Object and passes it on to its linked target.
            final g current = new g(config);

            h.register(current);

            h.info(g$j.b(""));
            // The library copy runs before the property merge. A FileNotFoundException from
            // copyLibrary is an IOException, so it aborts here before any property is copied.
            h.copyLibrary(config);

            h.info(g$j.b(""));
            h.copyProperties(config);

            h.info(g$j.b(""));
            // config.m() chooses between prepare followed by finish, which take no arguments, and
            // setup with the config; exactly one branch runs.
            if (config.m()) {
                h.prepare();

                h.finish();
            } else {
                h.setup(config);
            }

            h.info(g$j.b(""));
            // The countdown starts before the main fetch, so it has already started even if
            // fetchUpdate throws.
            es.zensavia.transport.updater.util.Utils.startCountdown();

            final String result = es.zensavia.transport.updater.util.UpdateFetcher.fetchUpdate(config);

            h.log.debug(
                    g$j.b(""),
                    result);

            // The logged text comes from linked calls: append receives a new StringBuilder and the
            // fetch result, and describe receives what append returns and yields the String passed
            // to info.
            h.info(h.describe(h.append(
                    new StringBuilder(
                            g$j.b("")),
                    result)));
        } catch (final IOException | ConfigurationException cause) {
            // errorText receives the caught exception, appendError receives a new StringBuilder
            // and that text, and message receives what appendError returns. Its String is logged
            // at info before the exception itself is logged at error with its stack trace.
            h.info(h.message(h.appendError(
                    new StringBuilder(
                            g$j.b("")),
                    h.errorText(cause))));

            h.log.error(g$j.b(""), cause);

            return false;
        }

        return true;
    }

    private static void copyLibrary(final es.zensavia.transport.updater.a.a config) throws IOException {
        // listFiles is linked with type (Object)Object, so its result needs this cast back to
        // File[]; a result of another runtime type throws ClassCastException here.
        final File[] files = (File[]) h.listFiles(config.u());

        File source = null;
        // Candidates are visited in array order, and the first directory whose name passes
        // matchesName wins. Entries that are not directories are skipped before their name is
        // read.
        for (final File file : files) {
            if (!h.isDirectory(file)) {
                continue;
            }

            if (h.matchesName(h.nameOf(file), g$j.b(""))) {
                source = file;

                break;
            }
        }

        if (source == null) {
            h.log.error(g$j.b(""));
            // The exception message is the path of the searched parent, config.u(), not of any
            // child.
            throw new FileNotFoundException(config.u().getPath());
        } else {
            h.log.debug(
                    g$j.b(""),
                    h.pathOf(source));
        }

        final File target = config.w();
        // FileUtils.copyDirectory copies the found directory's contents into config.w(), creating
        // the target when needed and overwriting files of the same name.
        FileUtils.copyDirectory(source, target);

        // Only on Linux is setHidden called, on a file two levels below the target. Its boolean
        // result is discarded, so a false return does not stop the update.
        if (SystemUtils.IS_OS_LINUX) {
            final File file = new File(target, g$j.b(""));
            h.setHidden(new File(file, g$j.b("")), true);
        }
    }

    private static void copyProperties(final es.zensavia.transport.updater.a.a config)
            throws ConfigurationException {
        h.log.debug(g$j.b(""));

        final File sourceDir = new File(config.z(), g$j.b(""));
        final File sourceFile = new File(sourceDir, g$j.b(""));
        // A failure to read the file here surfaces as ConfigurationException, which a() catches
        // and turns into a false return.
        final PropertiesConfiguration sourceConfig = new PropertiesConfiguration(sourceFile);

        final File targetDir = new File(config.w(), g$j.b(""));
        final File targetFile = new File(targetDir, g$j.b(""));
        final PropertiesConfiguration targetConfig = new PropertiesConfiguration(targetFile);

        // Example: if the source holds two of the eight keys, exactly those two are set on the
        // target. The other keys in the target stay as loaded, and source keys outside the array
        // are never copied.
        for (final String key : h.keys) {
            if (sourceConfig.containsKey(key)) {
                targetConfig.setProperty(key, sourceConfig.getProperty(key));
            }
        }

        // save runs once, after every key is set; a failure while writing throws
        // ConfigurationException up to a().
        targetConfig.save();

        h.log.debug(
                g$j.b(""),
                h.targetPath(targetFile));
    }

    /**
     * Every progress message in a() goes through here at info level.
     */
    private static void info(final String message) {
        h.log.info(message);
    }

    /**
     * Builds a ConstantCallSite from a lookup, a key of at least eight chars, a requested
     * MethodType and an encoded target description. Its four-Object-to-Object shape matches the
     * type bootstrapHandle looks up. Key and data may each be a char[] or a String, and a char[]
     * data argument is decoded in place, so the caller's array is altered.
     */
    private static Object mO(final Object lookup, final Object key, final Object type, final Object data) {
        final MethodHandle handle;
        try {
            final char[] kc = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();

            // The first eight key chars are packed pairwise into four ints, with the odd-indexed
            // char in the high 16 bits; for key chars 'a','b', k[0] is 0x00620061. A key shorter
            // than eight chars throws ArrayIndexOutOfBoundsException, which becomes a
            // BootstrapMethodError below.
            final int[] k = new int[4];
            k[0] = kc[1] << 16 | kc[0];
            k[1] = kc[3] << 16 | kc[2];
            k[2] = kc[5] << 16 | kc[4];
            k[3] = kc[7] << 16 | kc[6];

            final char[] cr = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();

            // Decrypts the call target description in place, refreshing the key stream every 8 chars.
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            for (int i = 0; i < cr.length; i++) {
                // The four state words start at zero and carry over between blocks. Before each
                // block of eight chars, 48 rounds (r = 0..47) mix them with key word k[r % 4] plus
                // r, so each block gets a new keystream.
                if (i % 8 == 0) {
                    for (int r = 0; r <= 47; r++) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (k[r % 4] + r);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (k[r % 4] + r);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (k[r % 4] + r);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (k[r % 4] + r);
                    }
                }

                // Within a block, chars 0 and 4 take the high half of s0, chars 1 and 5 the low 16
                // bits of s1 via the char cast, chars 2 and 6 the high half of s2, and chars 3 and
                // 7 the low bits of s3. The default branch is never reached, since i % 8 is 0..7
                // for non-negative i.
                switch (i % 8) {
                    case 0:
                    case 4:
                        cr[i] = (char) (s0 >> 16 ^ cr[i]);
                        break;
                    case 1:
                    case 5:
                        cr[i] = (char) (s1 ^ cr[i]);
                        break;
                    case 2:
                    case 6:
                        cr[i] = (char) (s2 >> 16 ^ cr[i]);
                        break;
                    case 3:
                    case 7:
                        cr[i] = (char) (s3 ^ cr[i]);
                        break;
                    default:
                        break;
                }
            }

            // Layout: kind, owner length, owner, name length, name, descriptor.
            final Class<?> owner = Class.forName(new String(cr, 2, cr[1]));
            final String methodName = new String(cr, cr[1] + 3, cr[cr[1] + 2]);
            // Example: with cr[1] = 5 the owner is chars 2..6, the name length sits at index 7 and
            // the name starts at 8. With a name length of 3, the descriptor starts at 5 + 3 + 3 =
            // 11 and runs to the end.
            final int descriptorStart = cr[1] + cr[cr[1] + 2] + 3;
            // The descriptor is resolved with h's class loader, so every type named in it must be
            // visible from that loader.
            final MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(cr, descriptorStart, cr.length - descriptorStart), h.class.getClassLoader());

            final MethodHandle target;
            // 0xB8 is the invokestatic opcode
            if (cr[0] == '\u00b8') {
                target = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
            } else {
                target = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
            }

            // asType adapts the found handle to the type the call site asked for, which
            // Linkage.site later compares with its own argument at index 2.
            handle = target.asType((MethodType) type);
        } catch (final Exception cause) {
            // Any Exception raised above is replaced by a BootstrapMethodError that carries no
            // cause, so the original detail is lost. Errors are not caught here and pass through
            // unchanged.
            throw new BootstrapMethodError();
        }

        // A ConstantCallSite fixes its target permanently, in line with the once-only caching in
        // Linkage.cells.
        return new ConstantCallSite(handle);
    }

    /**
     * Each wrapper below follows this pattern with its own cell index. It reads the cell, and if
     * the cell is empty it links a call site through bootstrapHandle with a lookup, two strings
     * and the wrapper's MethodType, storing either the site or the LinkageError. Cell 0 serves
     * this method, typed (Object)boolean.
     */
    private static boolean checkFile(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // keep stores only into an empty cell, so when two threads link at once, both use
                // the first result stored.
                linkage = Linkage.keep(0, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType1(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(0, null, cause);
            }
        }

        try {
            // invokeExact needs the static call type to match the site type exactly, which is why
            // the result is cast straight to boolean and the argument stays declared as Object.
            // get() rethrows a cached LinkageError before the call is made.
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            // pass rethrows the target's exception unchanged, checked or not, instead of wrapping
            // it.
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 1 holds the bootstrap handle itself rather than a call site. It is a static method of h
     * with the methodType0 shape, shared by every wrapper's link.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(h.class, "", h.methodType0()), null);
            } catch (final ReflectiveOperationException cause) {
                // Reflective failures become a matching LinkageError through failure, so the cell
                // caches an error and every later call rethrows it.
                linkage = Linkage.keep(1, null, Linkage.failure(cause));
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(1, null, cause);
            }
        }

        return (MethodHandle) linkage.get();
    }

    /**
     * Bootstrap shape: four Object parameters returning Object, which Linkage.site fills with
     * lookup, key, requested type and data in that order.
     */
    private static MethodType methodType0() {
        final Class<?>[] types = new Class<?>[] {
                Object.class,
                Object.class,
                Object.class,
                Object.class
        };

        return MethodType.methodType(Object.class, types);
    }

    /**
     * (Object)boolean, shared by checkFile and isDirectory.
     */
    private static MethodType methodType1() {
        final Class<?>[] types = new Class<?>[] {
                Object.class
        };

        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Cell 2, typed (Object)void.
     */
    private static void register(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType2(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(2, null, cause);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * (Object)void, shared by register and setup.
     */
    private static MethodType methodType2() {
        final Class<?>[] types = new Class<?>[] {
                Object.class
        };

        return MethodType.methodType(void.class, types);
    }

    /**
     * Cell 3, with no arguments and no result.
     */
    private static void prepare() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType3(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(3, null, cause);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * ()void, used by prepare and finish, which still link separate sites in cells 3 and 4.
     */
    private static MethodType methodType3() {
        final Class<?>[] types = new Class<?>[] { };

        return MethodType.methodType(void.class, types);
    }

    /**
     * Cell 4 links its own site even though its type equals prepare's, so the two sites may reach
     * different targets.
     */
    private static void finish() {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType3(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(4, null, cause);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 5, typed (Object)void; a() passes the whole config.
     */
    private static void setup(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType2(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(5, null, cause);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 6, typed (Object)String.
     */
    private static String describe(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType4(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(6, null, cause);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * (Object)String, used by six wrappers: describe, message, errorText, nameOf, pathOf and
     * targetPath.
     */
    private static MethodType methodType4() {
        final Class<?>[] types = new Class<?>[] {
                Object.class
        };

        return MethodType.methodType(String.class, types);
    }

    /**
     * Cell 7, typed (Object,Object)StringBuilder; both arguments are passed in order.
     */
    private static StringBuilder append(final Object anInvokeDynamic, final Object anInvokeDynamic1) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType5(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(7, null, cause);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic,
                    anInvokeDynamic1);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * (Object,Object)StringBuilder, shared by append and appendError.
     */
    private static MethodType methodType5() {
        final Class<?>[] types = new Class<?>[] {
                Object.class,
                Object.class
        };

        return MethodType.methodType(StringBuilder.class, types);
    }

    /**
     * Cell 8, typed (Object)String.
     */
    private static String message(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType4(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(8, null, cause);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 9, typed (Object,Object)StringBuilder.
     */
    private static StringBuilder appendError(final Object anInvokeDynamic, final Object anInvokeDynamic1) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType5(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(9, null, cause);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic,
                    anInvokeDynamic1);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 10, typed (Object)String.
     */
    private static String errorText(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType4(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(10, null, cause);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 11, typed (Object)Object. The (Object) cast is what gives the invokeExact call an
     * Object return type matching the site.
     */
    private static Object listFiles(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType6(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(11, null, cause);
            }
        }

        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    private static MethodType methodType6() {
        final Class<?>[] types = new Class<?>[] {
                Object.class
        };

        return MethodType.methodType(Object.class, types);
    }

    /**
     * Cell 12, typed (Object)boolean.
     */
    private static boolean isDirectory(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType1(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(12, null, cause);
            }
        }

        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 13, typed (Object,Object)boolean.
     */
    private static boolean matchesName(final Object anInvokeDynamic,
            final Object anInvokeDynamic1) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType7(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(13, null, cause);
            }
        }

        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic,
                    anInvokeDynamic1);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    private static MethodType methodType7() {
        final Class<?>[] types = new Class<?>[] {
                Object.class,
                Object.class
        };

        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Cell 14, typed (Object)String.
     */
    private static String nameOf(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType4(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(14, null, cause);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 15, typed (Object)String.
     */
    private static String pathOf(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType4(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(15, null, cause);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Cell 16. The boolean parameter stays primitive in the site type, so the flag is passed
     * without boxing.
     */
    private static boolean setHidden(final Object anInvokeDynamic, final boolean anInvokeDynamic1) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType8(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(16, null, cause);
            }
        }

        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic,
                    anInvokeDynamic1);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    private static MethodType methodType8() {
        final Class<?>[] types = new Class<?>[] {
                Object.class,
                boolean.class
        };

        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Cell 17, the last of the eighteen slots.
     */
    private static String targetPath(final Object anInvokeDynamic) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.site(h.bootstrapHandle(),
                        MethodHandles.lookup(), "", h.methodType4(), ""), null);
            } catch (final LinkageError cause) {
                linkage = Linkage.keep(17, null, cause);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(anInvokeDynamic);
        } catch (final Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Immutable holder for one link result. Every caller of keep sets exactly one of value and
     * error and passes null for the other.
     */
    private static final class Linkage {

        /**
         * One slot per linked use, indices 0 through 17. Each index is used by exactly one method,
         * and a slot goes from null to a Linkage once and never changes after.
         */
        static final AtomicReferenceArray<h.Linkage> cells = new AtomicReferenceArray<>(18);

        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet replaces only null, so the first Linkage stored wins and a losing thread's
         * result is discarded. Reading the cell again gives every caller the winning entry.
         */
        static h.Linkage keep(final int cell, final Object value, final LinkageError error) {
            h.Linkage.cells.compareAndSet(cell, null, new h.Linkage(value, error));

            return h.Linkage.cells.get(cell);
        }

        /**
         * Rethrowing the cached error on each call means a link that failed once keeps failing,
         * with no retry.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }

            return this.value;
        }

        /**
         * Invokes the bootstrap with the given arguments and accepts the result only if it is a
         * CallSite whose target type equals the MethodType at SITE_TYPE_INDEX. Errors pass through
         * as they are, and any other Throwable is wrapped in BootstrapMethodError.
         */
        static Object site(final MethodHandle handle, final Object... arguments) {
            try {
                Object result;
                result = handle.invokeWithArguments(arguments);

                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                Object expected;
                // Index 2 is the third argument, which every wrapper fills with its own
                // MethodType.
                expected = arguments[h.Linkage.SITE_TYPE_INDEX];

                Object actual;
                actual = ((CallSite) result).getTarget().type();
                if (!actual.equals(expected)) {
                    throw new WrongMethodTypeException();
                }

                return result;
            } catch (final Error cause) {
                throw cause;
            } catch (final Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        static Object constant(final MethodHandle handle, final Object... arguments) {
            try {
                if (handle.type().parameterCount() < 2
                        || handle.type().parameterType(h.Linkage.CONSTANT_LOOKUP_INDEX) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                Object result;
                result = handle.invokeWithArguments(arguments);

                return MethodHandles.identity(
                        (Class<?>) arguments[h.Linkage.CONSTANT_TYPE_INDEX]).invoke(result);
            } catch (final Error cause) {
                throw cause;
            } catch (final Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        /**
         * Converts a reflective exception into a LinkageError. A LinkageError cause is returned as
         * it is; otherwise the error type follows the exception class, falling back to
         * IncompatibleClassChangeError. Example: a NoSuchMethodException with no cause becomes a
         * NoSuchMethodError with the same message and the exception as its cause.
         */
        static LinkageError failure(final ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }

            LinkageError error;
            error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }

            error.initCause(cause.getCause() == null ? cause : cause.getCause());

            return error;
        }

        /**
         * The unchecked cast to a type variable lets any Throwable leave without being declared or
         * wrapped. The method never returns; the RuntimeException return type only lets callers
         * write throw in front of it.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable cause) throws T {
            throw (T) cause;
        }

        static final int CONSTANT_LOOKUP_INDEX = 0;

        static final int CONSTANT_TYPE_INDEX = 2;

        static final int SITE_TYPE_INDEX = 2;
    }
}
