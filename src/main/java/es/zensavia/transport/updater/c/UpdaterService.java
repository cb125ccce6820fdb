/*
 * Runs OS-specific management actions for a background service: launching its binary, verifying,
 * installing, uninstalling and stopping it on Windows or Linux, and rejecting any other OS with an
 * IllegalStateException. The public methods pick a branch from the SystemUtils OS flags. On
 * Windows they delegate to external calls; on Linux they run commands through ProcessRunner.
 * Several values are produced through private site helpers, each of which links a CallSite once,
 * caches it in a slot of Linkage.cells and then invokes its target. JM decodes the call-site
 * descriptors with a keyed stream, and Linkage holds either the linked value or the error from
 * linking it.
 */
package es.zensavia.transport.updater.c;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdaterService {

    private static final Logger LOG = LoggerFactory.getLogger(es.zensavia.transport.updater.c.UpdaterService.class);

    /**
     * Builds the path of the service binary under a subdirectory of the home directory returned by
     * datos.w() and prepares a ProcessBuilder whose arguments depend on the OS: four on Windows,
     * two on Linux.
     */
    public static void launch(es.zensavia.transport.updater.a.a datos) {
        File homeDir = datos.w();
        File homeBinDir = new File(homeDir, i$f.W(""));
        ProcessBuilder processBuilder;
        if (SystemUtils.IS_OS_WINDOWS) {
            File serviceBinFile = new File(homeBinDir, i$f.W(""));
            LOG.debug(i$f.W(""), i$f.W(""), i$f.W(""), i$f
                    .W(""), siteString0(serviceBinFile));
            processBuilder = new ProcessBuilder(i$f.W(""), i$f.W(""), i$f.W(""), siteString1(serviceBinFile));
        } else if (SystemUtils.IS_OS_LINUX) {
            File serviceBinFile = new File(homeBinDir, i$f.W(""));
            LOG.debug(i$f.W(""), i$f
                    .W(""), siteString3(serviceBinFile));
            processBuilder = new ProcessBuilder(i$f.W(""), siteString4(serviceBinFile));
        } else {
            // The message is built through linked sites: the StringBuilder site receives the
            // prefix builder and OS_NAME, and the String site turns the result into text.
            throw new IllegalStateException(siteString2(siteStringBuilder0(new StringBuilder(i$f
                    .W("")), SystemUtils.OS_NAME)));
        }

        LOG.debug(i$f.W(""));
        // The builder is handed to the site typed to return a Process; that Process is dropped, so
        // launch returns without waiting for it or checking its exit.
        siteProcess0(processBuilder);
        LOG.debug(i$f.W(""));
    }

    /**
     * On Linux nothing is checked and the method returns normally; only Windows performs a call.
     */
    public static void verify() throws IOException {

        if (SystemUtils.IS_OS_WINDOWS) {
            try {
                ru.branora.a.a.a.a(new String[0]);
            } catch (ru.branora.a.d_2 e) {
                // Error code 8 from the Windows call is logged and treated as success. Any other
                // code is wrapped in an IOException and leaves the method.
                if (e.a() == 8) {
                    LOG.info(g$j.b(""));
                    return;
                }
                // rethrow throws the IOException unchanged; its RuntimeException return type only
                // lets this statement end the branch for the compiler.
                throw rethrow(new IOException(e));
            }
        } else if (!SystemUtils.IS_OS_LINUX) {
            throw new IllegalStateException(siteString5(siteStringBuilder1(new StringBuilder(g$j
                    .b("")), SystemUtils.OS_NAME)));
        }
    }

    /**
     * Declares no checked exceptions, but any IOException from either branch reaches the outer
     * catch and is rethrown unchanged without being wrapped.
     */
    public static void install() {
        try {
            if (SystemUtils.IS_OS_WINDOWS) {
                try {
                    ru.branora.a.a.b.a(new String[0]);
                } catch (ru.branora.a.d_2 e) {
                    // Code 5 ends the install with a warning instead of an error; other codes
                    // become an IOException that propagates through the outer catch.
                    if (e.a() == 5) {
                        LOG.warn(g$j.b(""));
                        LOG.debug(g$j.b(""));
                        return;
                    }
                    throw new IOException(e);
                }
            } else if (SystemUtils.IS_OS_LINUX) {

                LOG.debug(g$j.b(""), g$j.b(""), g$j.b(""));
                List argList = new ArrayList();
                argList.add(g$j.b(""));
                argList.add(g$j.b(""));
                int status;

                LOG.debug(g$j.b(""));
                // Presetting -1 makes an IOException from the first command count as a failure, so
                // the second command still runs.
                status = -1;
                try {
                    status = es.zensavia.transport.updater.util.ProcessRunner.execute(argList);
                } catch (IOException e) {
                    LOG.debug(g$j.b(""), argList, e);
                }
                // fall back to a second command when the first one did not succeed
                if (status != 0) {
                    LOG.debug(g$j.b(""));
                    argList = new ArrayList();
                    argList.add(g$j.b(""));
                    argList.add(g$j.b(""));
                    argList.add(g$j.b(""));
                    // Its exit status is ignored; only an IOException from this call escapes,
                    // through the outer catch.
                    es.zensavia.transport.updater.util.ProcessRunner.execute(argList);
                }
                LOG.debug(g$j.b(""));

            } else {
                throw new IllegalStateException(siteString6(siteStringBuilder2(new StringBuilder(g$j
                        .b("")), SystemUtils.OS_NAME)));
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Mirrors install: a Windows call whose error code 6 is tolerated, and a two-step command
     * sequence on Linux.
     */
    public static void uninstall() {
        try {
            if (SystemUtils.IS_OS_WINDOWS) {
                try {
                    ru.branora.a.a.c.a(new String[0]);
                } catch (ru.branora.a.d_2 e) {
                    if (e.a() == 6) {
                        LOG.warn(i$f.W(""));
                        LOG.debug(i$f.W(""));
                        return;
                    }
                    throw new IOException(e);
                }
            } else if (SystemUtils.IS_OS_LINUX) {

                LOG.debug(i$f.W(""), i$f.W(""), i$f.W(""));

                List argList = new ArrayList();
                argList.add(i$f.W(""));
                argList.add(i$f.W(""));
                int status;

                LOG.debug(i$f.W(""));

                // Starts as -1 so that an IOException from the first command also leads to the
                // second command.
                status = -1;
                try {
                    status = es.zensavia.transport.updater.util.ProcessRunner.execute(argList);
                } catch (IOException e) {
                    LOG.debug(i$f.W(""), argList, e);
                }

                // fall back to a second command when the first one did not succeed
                if (status != 0) {
                    LOG.debug(i$f.W(""));

                    argList = new ArrayList();
                    argList.add(i$f.W(""));
                    argList.add(i$f.W(""));
                    argList.add(i$f.W(""));

                    // The status of this attempt is discarded, so a non-zero exit here does not
                    // fail uninstall; an IOException does.
                    es.zensavia.transport.updater.util.ProcessRunner.execute(argList);
                }

                LOG.debug(i$f.W(""));

            } else {
                throw new IllegalStateException(siteString7(siteStringBuilder3(new StringBuilder(i$f
                        .W("")), SystemUtils.OS_NAME)));
            }
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Only Windows performs work; an error from that call is wrapped in an IOException and thrown
     * as a checked exception.
     */
    public static void stop() throws IOException {
        try {
            if (SystemUtils.IS_OS_WINDOWS) {
                ru.branora.a.a.d.a(new String[0]);
            } else if (SystemUtils.IS_OS_LINUX) {
                // nothing is done on Linux
            }

        } catch (ru.branora.a.d_2 e) {

            throw rethrow(new IOException(e));
        }

    }

    /**
     * Resolves slot 0 lazily. The first call links the site through bootstrapHandle and stores the
     * outcome with Linkage.keep. Later calls reuse the stored entry, and a link failure is stored
     * as well, so every later call throws that same error.
     */
    private static String siteString0(Object p0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the target type to be exactly (Object)String, which
            // Linkage.site has already checked against stringType().
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            // Linkage.pass rethrows whatever the target threw, checked or not, without wrapping
            // it.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches the bootstrap handle itself, looked up as a static method of this class with
     * the type from bootstrapType. A ReflectiveOperationException is turned into the matching
     * LinkageError before it is stored.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(UpdaterService.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters returning Object, the same shape as JM's signature.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType stringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Same lazy-link pattern as siteString0, using slot 2.
     */
    private static String siteString1(Object p0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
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
     * Same lazy-link pattern using slot 3; it turns the builder from siteStringBuilder0 into the
     * exception message.
     */
    private static String siteString2(Object p0) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Two-argument site in slot 4, typed (Object, Object)StringBuilder by stringBuilderType.
     */
    private static StringBuilder siteStringBuilder0(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringBuilderType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 5, used for the Linux debug message.
     */
    private static String siteString3(Object p0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 6, used for the Linux process argument.
     */
    private static String siteString4(Object p0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7, typed by processType to take one Object and return a Process.
     */
    private static Process siteProcess0(Object p0) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", processType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Process) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType processType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Process.class, parameters);
    }

    /**
     * Slot 8. The slots from 8 to 13 serve the messages for unsupported OSes in verify, install
     * and uninstall.
     */
    private static String siteString5(Object p0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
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
     * Slot 9, paired with siteString5 in verify.
     */
    private static StringBuilder siteStringBuilder1(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderType(), ""), null);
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
     * Slot 10, paired with siteStringBuilder2 in install.
     */
    private static String siteString6(Object p0) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder siteStringBuilder2(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderType(), ""), null);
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
     * Slot 12, paired with siteStringBuilder3 in uninstall.
     */
    private static String siteString7(Object p0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 13 is the last index; cells has exactly 14 slots, 0 to 13, one per site helper plus the
     * bootstrap handle.
     */
    private static StringBuilder siteStringBuilder3(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringBuilderType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Decodes the call site descriptor with the given key and links the described static or virtual method.
    private static Object JM(Object lookup, Object keySource, Object callType, Object entrySource) {
        MethodHandle methodHandle;
        try {
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            // The key uses only the first eight chars of keySource, packed two per int with the
            // odd char in the high half. For example, chars 0x0041 and 0x0042 give key[0] =
            // 0x00420041. Fewer than eight chars throws, and that ends in a BootstrapMethodError.
            int[] key = new int[4];
            char[] keyChars;
            try {
                // A String argument fails this cast with ClassCastException, which is caught so
                // the String form is used. A char[] argument is used directly and is therefore
                // decoded in place.
                keyChars = (char[]) keySource;
            } catch (Exception e) {
                keyChars = ((String) keySource).toCharArray();
            }
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];

            char[] entry;
            try {
                entry = (char[]) entrySource;
            } catch (Exception e) {
                entry = ((String) entrySource).toCharArray();
            }

            int length = entry.length;
            for (int i = 0; i < length; i++) {
                // At the start of each block of eight chars the four state words are stirred
                // through 48 rounds. The state carries over between blocks, so each block's
                // keystream depends on every block before it.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Each char is XORed with the low 16 bits of one state word. Even positions use
                // the upper half of state0 or state2 (shifted down 16), and odd positions use the
                // lower half of state1 or state3.
                switch (i % 8) {
                    case 0:
                        entry[i] = (char) (state0 >> 16 ^ entry[i]);
                        break;
                    case 1:
                        entry[i] = (char) (state1 ^ entry[i]);
                        break;
                    case 2:
                        entry[i] = (char) (state2 >> 16 ^ entry[i]);
                        break;
                    case 3:
                        entry[i] = (char) (state3 ^ entry[i]);
                        break;
                    case 4:
                        entry[i] = (char) (state0 >> 16 ^ entry[i]);
                        break;
                    case 5:
                        entry[i] = (char) (state1 ^ entry[i]);
                        break;
                    case 6:
                        entry[i] = (char) (state2 >> 16 ^ entry[i]);
                        break;
                    case 7:
                        entry[i] = (char) (state3 ^ entry[i]);
                        break;
                    default:
                        break;
                }
            }

            // Decoded layout: entry[0] is the kind, entry[1] = n is the class-name length and the
            // name occupies indices 2 to n+1. entry[n+2] = m is the method-name length, the name
            // starts at n+3, and the method descriptor fills the rest. For example, n=5 and m=3
            // put the class at 2–6, m at 7, the name at 8–10 and the descriptor from 11.
            Class<?> cls = Class.forName(new String(entry, 2, entry[1]));
            MethodHandle findStatic;
            switch (entry[0]) {
                // 184 is the JVM opcode value for invokestatic. Every other kind is resolved as a
                // virtual method.
                case 184:
                    findStatic = ((MethodHandles.Lookup) lookup).findStatic(cls, new String(entry, entry[1] + 3, entry[entry[1] + 2]), MethodType.fromMethodDescriptorString(new String(entry, entry[1] + entry[entry[1] + 2] + 3, entry.length - (entry[1] + entry[entry[1] + 2] + 3)), UpdaterService.class.getClassLoader()));
                    break;
                default:
                    findStatic = ((MethodHandles.Lookup) lookup).findVirtual(cls, new String(entry, entry[1] + 3, entry[entry[1] + 2]), MethodType.fromMethodDescriptorString(new String(entry, entry[1] + entry[entry[1] + 2] + 3, entry.length - (entry[1] + entry[entry[1] + 2] + 3)), UpdaterService.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call site's declared type, so Linkage.site's
            // type check can pass.
            methodHandle = findStatic.asType((MethodType) callType);
        } catch (Exception e) {
            // Every failure in decoding or lookup is reduced to a BootstrapMethodError with no
            // cause attached.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite's target can never be replaced, so the cached slot stays valid for
        // the life of the class.
        return new ConstantCallSite(methodHandle);
    }

    /**
     * Erasure turns the cast to T into a no-op, so a checked Throwable propagates unchanged
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable obj) throws T {
        throw (T) obj;
    }

    private static final class Linkage {

        /**
         * Each slot is written once by compareAndSet and then only read, so concurrent first calls
         * agree on a single Linkage.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(14);
        /**
         * Exactly one of value and error is used: get throws error when it is set and otherwise
         * returns value.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * arguments[2] is the expected MethodType. The bootstrap must return a CallSite whose
         * target type equals it, or the failure surfaces as a BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Accepts only a bootstrap whose first parameter is a Lookup and that has at least two
         * parameters. Its result is passed through identity on the class in arguments[2], which
         * casts the result to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * If another thread filled the slot first, this call's Linkage is discarded and the
         * existing one is returned, so every caller sees the first result.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception type is mapped:
         * IllegalAccessException to IllegalAccessError, NoSuchMethodException to
         * NoSuchMethodError, NoSuchFieldException to NoSuchFieldError, and anything else to
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                error = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(failure.getMessage());
            }
            // The cause is the original cause when there is one, and the exception itself
            // otherwise, so the reflective detail is kept.
            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }

        /**
         * A stored link failure is thrown again on every access, so a failed link is never
         * retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
    }
}
