/*
 * Loads installer settings into the state inherited from a, and exposes the installation
 * directory, update URL, path list and a ready flag. execute() reads a configuration through
 * es.zensavia.transport.util.a and takes the directory from it. It then fetches individual
 * property values and passes each, often wrapped in a File, to the inherited one-letter methods.
 * Property lookups and error-message assembly go through small static helpers. Each helper links
 * its call site once, through the bootstrap cX, and caches it in its own numbered slot of Linkage.
 * A link failure is cached the same way and rethrown on every later call.
 */
package es.zensavia.transport.updater.installer.app;

import es.zensavia.transport.updater.a.a;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class c extends a {
    private static final Logger LOG = LoggerFactory.getLogger(c.class);

    private String[] paths;

    /**
     * Null until execute runs. execute assigns it from the config reader before any File is built
     * relative to it.
     */
    private File dir;

    /**
     * Holds whichever came last: a setUrl call, or the configured value that execute writes.
     */
    private String url;

    /**
     * Checked by execute to skip the CmsHelper initialization branch. execute itself never assigns
     * this field.
     */
    private boolean ready = false;

    public final File getDir() {
        return this.dir;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    // Sets or clears the flag.
    public final void setReady(boolean ready) {
        // Takes effect on the initialization branch only if called before execute.
        this.ready = ready;
    }

    public final void setPaths(String[] value) {
        this.paths = value;
    }

    public final void execute() {
        // Only IOException is translated here. Anything else, including errors rethrown unchanged
        // from the linked helpers, leaves execute as is.
        try {
            final es.zensavia.transport.util.a configReader = new es.zensavia.transport.util.a();
            // This is a static field, so the assignment applies to every instance of the reader
            // class, not only configReader.
            es.zensavia.transport.util.a.a = false;
            // Loading runs first. The directory and properties are read from the reader only after
            // it.
            configReader.a();
            this.dir = configReader.b();
            // Built relative to dir, so dir has to be assigned on the line above first.
            this.c(new File(this.dir, a$d.x("")));
            final Properties props = configReader.c();
            // If a helper returns null, new File throws NullPointerException, which the
            // IOException handler below does not catch.
            final String installerPath = stringCall0(props, a$d.x(""));
            final File installerFile = new File(installerPath);
            this.b(installerFile);
            // Unlike the line above, the string value is passed on directly, with no File wrapper.
            this.b(stringCall1(props, a$d.x("")));
            this.a(stringCall2(props, a$d.x(""), a$d.x("")));
            // The inner helper runs first as an argument. If the outer result is false, !ready is
            // not evaluated. The initialization runs at most once per execute call, and never when
            // ready was already true.
            if (booleanCall3(a$d.x(""), stringCall4(props, a$d.x(""), a$d.x(""))) && !this.ready) {
                es.zensavia.transport.updater.util.CmsHelper.init();
                this.a(true);
            }
            this.c(stringCall5(props, a$d.x("")));
            // Overwrites any URL given earlier through setUrl.
            this.url = stringCall6(props, a$d.x(""));
            final String libPath = stringCall7(props, a$d.x(""));
            // The library, cache and log values are each wrapped in a File before being handed on.
            // Like the installer path, each must be non-null.
            this.d(new File(libPath));
            final String cachePath = stringCall8(props, a$d.x(""));
            this.e(new File(cachePath));
            final String logPath = stringCall9(props, a$d.x(""));
            this.f(new File(logPath));
        }
        catch (IOException e) {
            // Builds a message by appending to a StringBuilder through three chained helpers,
            // converts it to a String, and hands that to a one-argument void helper before
            // logging.
            voidCall10(stringCall11(builderCall12(builderCall13(builderCall14(new StringBuilder(a$d.x("")), stringCall15(e.getClass())), a$d.x("")), stringCall16(e))));
            LOG.error(a$d.x(""), e);
            // The original IOException becomes the cause of the thrown h, so its stack trace stays
            // reachable.
            throw new h(a$d.x(""), e);
        }
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final String getUrl() {
        return this.url;
    }

    // Bootstrap for the call sites below: decodes owner class, member name and descriptor from the data.
    private static Object cX(Object lookup, Object key, Object type, Object data) {
        // Any failure in the steps below, including a key shorter than eight chars or a bad
        // layout, ends in a BootstrapMethodError with no cause.
        MethodHandle handle;
        try {
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;
            // Packs the first eight key chars into four ints, with the even-indexed char in the
            // low 16 bits. For example, chars 0x0041 and 0x0042 give 0x00420041.
            int[] keyWords = new int[4];
            char[] keyChars = toChars(key);
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            // A char[] argument is transformed in place, while a String is first copied by
            // toCharArray.
            char[] chars = toChars(data);
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                // Every eight chars, the four state words run another 48 mixing rounds. The states
                // carry over, so each block's keystream depends on all earlier blocks.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        // Each round adds the key word for round % 4 plus the round number.
                        // Integer overflow wraps silently, and the mixing depends on that wrap.
                        stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
                        stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
                        stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
                        stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Even positions XOR with the high 16 bits of stateA or stateC. Odd positions XOR
                // with stateB or stateD, whose cast to char keeps only the low 16 bits. Positions
                // 4 to 7 reuse the same four words as 0 to 3.
                switch (i % 8) {
                    case 0:
                        chars[i] = (char) (stateA >> 16 ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (stateB ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) (stateC >> 16 ^ chars[i]);
                        break;
                    case 3:
                        chars[i] = (char) (stateD ^ chars[i]);
                        break;
                    case 4:
                        chars[i] = (char) (stateA >> 16 ^ chars[i]);
                        break;
                    case 5:
                        chars[i] = (char) (stateB ^ chars[i]);
                        break;
                    case 6:
                        chars[i] = (char) (stateC >> 16 ^ chars[i]);
                        break;
                    case 7:
                        chars[i] = (char) (stateD ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }
            // Layout after XOR: chars[0] selects the lookup kind, and chars[1] is the owner-name
            // length L. The owner name occupies chars 2 to L+1.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            // With L = 5, the owner name fills chars 2 to 6, and the member-name length N sits at
            // char 7. The name then starts at char 8.
            int nameStart = chars[1] + 3;
            int nameLength = chars[chars[1] + 2];
            // Continuing the example with N = 3, the name fills chars 8 to 10. The method
            // descriptor is everything from char 11 to the end.
            int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
            MethodHandle target;
            // A leading char equal to the tested constant resolves a static method. Any other
            // value resolves a virtual method, whose receiver becomes the first handle argument.
            switch (chars[0]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, nameStart, nameLength),
                            MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                            chars.length - descriptorStart), c.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, nameStart, nameLength),
                            MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                            chars.length - descriptorStart), c.class.getClassLoader()));
                    break;
            }
            // Adapts the resolved handle to the call site's Object-typed signature. Mismatched
            // argument or return types are converted or fail here.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A constant site fixes the target once; later calls never relink.
        return new ConstantCallSite(handle);
    }

    /**
     * Accepts only char[] or String. Any other type raises ClassCastException, which cX turns into
     * BootstrapMethodError.
     */
    private static char[] toChars(Object value) {
        if (value instanceof char[]) {
            return (char[]) value;
        }
        return ((String) value).toCharArray();
    }

    private static String stringCall0(Object p0, Object p1) {
        // Slot 0 belongs to this helper. Every helper below uses its own index plus one, and
        // bootstrapHandle takes slot 1.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // Links on first use. If two threads race, keep stores only the first result, and
                // both threads get that stored entry.
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // A linkage failure is cached as well. Every later call rethrows the same error
                // instead of retrying.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the symbolic type (Object, Object)String. Site has already checked
            // that the target has exactly this type, so changing the cast or the argument types
            // would throw WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            // Rethrows whatever the target threw without wrapping, checked exceptions included.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Resolved once and shared by every helper's linking step.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective lookup failure is converted into the matching LinkageError before
                // it is cached.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // Throws the cached error if resolution failed.
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Mirrors cX's parameter list: lookup, key, type and data, all as Object, returning
        // Object.
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType stringOf2Type() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static String stringCall1(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall2(Object p0, Object p1, Object p2) {
        // Slot 3 is used by this three-argument form, whose linked target must have type (Object,
        // Object, Object)String.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf3Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringOf3Type() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean booleanCall3(Object p0, Object p1) {
        // The target must return a primitive boolean, so the result comes back without boxing.
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            // The cast to boolean makes the invokeExact return type boolean, matching
            // booleanOf2Type.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanOf2Type() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static String stringCall4(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf3Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall5(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall6(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall7(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall8(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall9(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void voidCall10(Object p0) {
        // Slot 11 is used here. The call below has no cast, so its symbolic return type is void,
        // matching voidOf1Type.
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOf1Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOf1Type() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static String stringCall11(Object p0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1Type(),
                        ""),
                        null);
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

    private static MethodType stringOf1Type() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static StringBuilder builderCall12(Object p0, Object p1) {
        // Slots 13 to 15 serve the three StringBuilder-returning helpers, each with target type
        // (Object, Object)StringBuilder.
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2Type(),
                        ""),
                        null);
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

    private static MethodType builderOf2Type() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder builderCall13(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder builderCall14(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOf2Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall15(Object p0) {
        // Slots 16 and 17, used by the last two helpers, are the highest indexes in the 18-slot
        // table.
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String stringCall16(Object p0) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOf1Type(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches each linked call site (or its linkage failure) once per slot.
    private static final class Linkage {
        /**
         * Sized to hold slots 0 through 17. Adding a helper with a higher slot would throw
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(18);
        /**
         * Holds the linked CallSite or MethodHandle on success. It is null when error is set.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet succeeds only while the slot is still null. Reading the slot back returns
         * the winning entry even when this call lost the race.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Each caller goes through here, so a cached failure surfaces on every use, not just the
         * first.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * The arguments are passed to the bootstrap in order; arguments[2] is the expected
         * MethodType.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // Rejects a bootstrap result that is not a CallSite before anything touches its
                // target.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Requires exact type equality, so a site linked with a different but compatible
                // type is still rejected.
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

        /**
         * Converts a reflective failure into a LinkageError: a cause that is already one is
         * returned as is.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // IncompatibleClassChangeError is the default. The checks below replace it with a more
            // specific error for access, method or field failures.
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
            // The cause is set to the underlying cause when one exists, otherwise to the
            // reflective exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Throws its argument without wrapping. At call sites T is inferred as RuntimeException,
         * so checked exceptions need no throws clause. The declared return type lets callers write
         * throw pass(...) for flow analysis, but the method never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
