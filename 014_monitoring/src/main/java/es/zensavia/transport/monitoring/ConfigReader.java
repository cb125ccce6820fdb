/*
 * Builds a version string from values read out of classpath property resources, making every
 * library call through call sites that are linked at runtime on first use. getVersion loads
 * properties, derives a key and a zero-padded suffix from them, passes a StringBuilder through
 * three two-argument call sites, and converts it with finish. Each private wrapper owns one slot
 * in Linkage.cells, links on first use through bootstrapHandle and Linkage.site, then invokes the
 * cached target exactly. BQ resolves a target from a packed member description that it unscrambles
 * with a key. Slot 1 holds the bootstrap handle; the other fourteen slots hold call sites or the
 * error raised while linking them.
 */
package es.zensavia.transport.monitoring;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;

public class ConfigReader
{
    /**
     * Joins a key and a suffix, each derived from a freshly loaded Properties object, so every
     * call rereads the resources; only the linked call sites are reused between calls.
     */
    public static String getVersion()
    {
        // buildKey receives the loaded Properties plus two further c$Main values; a missing or
        // unreadable resource still yields an empty Properties here, never null.
        String key = buildKey(loadProperties(c$Main.c("")), c$Main.c(""), c$Main.c(""));
        // leftPad pads only on the left and never truncates: a suffix of "42" becomes "000042", a
        // seven-character value is kept whole, and a null suffix stays null.
        String suffix = StringUtils.leftPad(buildSuffix(loadProperties(c$Main.c("")), c$Main.c(""), c$Main.c("")), 6, '0');
        // Evaluated inside out: append3 runs first with the new builder and key, append2 receives
        // append3's result and a c$Main value, and append receives append2's result and the padded
        // suffix.
        StringBuilder builder = append(append2(append3(new StringBuilder(), key), c$Main.c("")), suffix);
        // finish takes the final builder through a one-argument call site whose String result is
        // returned to the caller.
        return finish(builder);
    }

    /**
     * Never returns null and swallows IOException, so a missing resource, a read failure or a
     * failure while closing all yield whatever was loaded so far, possibly nothing; other
     * throwables propagate.
     */
    private static Properties loadProperties(String resource) {
        Properties properties = new Properties();

        try {
            // open receives the ConfigReader class and the resource name; a null result is treated
            // as the resource being absent.
            InputStream stream = open(ConfigReader.class, resource);
            // Holds the failure thrown by load so that the close path can attach any close failure
            // to it as suppressed instead of replacing it.
            Throwable primary = null;
            if (stream == null) {
                if (stream != null) {
                    close(stream);
                }
                // Absent resource: an empty Properties is returned without reading anything.
                return properties;
            }

            try {
                try {
                    // On success closeAgain runs here, and closeFinal below also runs once the
                    // outer try completes.
                    load(properties, stream);
                    closeAgain(stream);
                } catch (Throwable loadError) {
                    primary = loadError;
                    // Rethrown unchanged so that the outer handler can close the stream and then
                    // propagate the original failure.
                    throw loadError;
                }
            } catch (Throwable error) {
                if (stream != null) {
                    if (primary != null) {
                        try {
                            // A close failure here must not mask the load failure, so it is
                            // recorded on primary through addSuppressed.
                            closeQuietly(stream);
                        } catch (Throwable closeError) {
                            addSuppressed(primary, closeError);
                        }
                    } else {
                        // primary is null when the failure came from closeAgain rather than load,
                        // so there is nothing to attach a close failure to.
                        closeOnError(stream);
                    }
                }

                // An IOException is caught by the outermost handler and ignored; any other
                // throwable leaves the method.
                throw error;
            }

            if (stream != null) {
                closeFinal(stream);
            }
        } catch (IOException ignored) {
        }

        return properties;
    }

    // Bootstrap for the call sites below: decodes owner class, member name and descriptor using the given key.
    private static Object BQ(Object lookup, Object key, Object type, Object encoded) {
        try {
            // All four 32-bit states start at zero, so the keystream depends only on the key words
            // and on how many chars have been processed.
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;
            int[] keyWords = new int[4];
            char[] keyChars = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();

            for(int index = 0; index < keyWords.length; ++index) {
                // Each key word packs two key chars, with the odd-index char in the high half:
                // chars 0x0001 and 0x0002 at indices 0 and 1 give keyWords[0] = 0x00020001. A key
                // shorter than eight chars throws here, and the outer catch turns that into
                // BootstrapMethodError.
                keyWords[index] = keyChars[2 * index + 1] << 16 | keyChars[2 * index];
            }

            // A char[] argument is changed in place; a String is first copied by toCharArray.
            char[] data = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();

            for(int position = 0; position < data.length; ++position) {
                // The states advance 48 rounds before each block of eight chars, so positions 0,
                // 8, 16 and so on start a new block; round % 4 cycles the rounds through all four
                // key words.
                if (position % 8 == 0) {
                    for(int round = 0; round <= 47; ++round) {
                        stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
                        stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
                        stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
                        stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
                    }
                }

                // Each char is XORed with 16 bits of one state, and the cast keeps only the low 16
                // bits, so A and C contribute their high halves through >> 16 while B and D
                // contribute their low halves. Position 9 gives 9 % 8 = 1 and uses stateB from the
                // block that began at position 8.
                switch(position % 8) {
                    case 0:
                        data[position] = (char)(stateA >> 16 ^ data[position]);
                        break;
                    case 1:
                        data[position] = (char)(stateB ^ data[position]);
                        break;
                    case 2:
                        data[position] = (char)(stateC >> 16 ^ data[position]);
                        break;
                    case 3:
                        data[position] = (char)(stateD ^ data[position]);
                        break;
                    case 4:
                        data[position] = (char)(stateA >> 16 ^ data[position]);
                        break;
                    case 5:
                        data[position] = (char)(stateB ^ data[position]);
                        break;
                    case 6:
                        data[position] = (char)(stateC >> 16 ^ data[position]);
                        break;
                    case 7:
                        data[position] = (char)(stateD ^ data[position]);
                }
            }

            // In the unscrambled data, data[0] picks the lookup kind, data[1] is the owner class
            // name length L, and the owner name fills indices 2 to L+1.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            Object handle = null;
            switch(data[0]) {
                case '\u00b8':
                    // With L = 5 the member name length sits at index 7 and the name starts at
                    // index 8; the descriptor runs from 8 plus that length to the end and is
                    // parsed against this class's loader.
                    MethodHandle staticHandle = ((MethodHandles.Lookup)lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[data[1] + 2] + data[1] + 3, data.length - (data[data[1] + 2] + data[1] + 3)), ConfigReader.class.getClassLoader()));
                    handle = staticHandle;
                    break;
                default:
                    MethodHandle virtualHandle = ((MethodHandles.Lookup)lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[data[1] + 2] + data[1] + 3, data.length - (data[data[1] + 2] + data[1] + 3)), ConfigReader.class.getClassLoader()));
                    handle = virtualHandle;
            }

            // asType adapts the found handle to the call site's declared type, for example
            // widening parameters to Object, and the ConstantCallSite fixes that target
            // permanently.
            return new ConstantCallSite(((MethodHandle)handle).asType((MethodType)type));
        } catch (Exception error) {
            // Any failure, such as a short key, an unknown class or member, or a malformed
            // descriptor, becomes a BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Cell 0. Links on the first call and reuses the cached call site afterwards. Linkage.site
     * wraps non-Error failures in BootstrapMethodError, itself a LinkageError, so those are cached
     * here too and rethrown on every later call instead of relinking.
     */
    private static String buildKey(Object arg1, Object arg2, Object arg3)
    {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    0,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 threeObjectsToStringType(),
                                 ""),
                    null
                );
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the exact symbolic type (Object, Object, Object)String, which
            // Linkage.site checked against threeObjectsToStringType before the site was cached.
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable thrown) {
            // pass rethrows the target's throwable unchanged, checked or not; its declared return
            // type only lets the call be written after throw.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 stores a MethodHandle rather than a call site; every wrapper calls this when it first
     * links, and the first stored result, handle or error, is shared by all of them.
     */
    private static MethodHandle bootstrapHandle()
    {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    1, MethodHandles.lookup().findStatic(ConfigReader.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // The reflective exception is converted to the matching LinkageError so that it
                // fits the single error field that Linkage stores.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linked.get();
    }

    /**
     * Four Object parameters and an Object result, matching the signature of BQ above.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(
            Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType threeObjectsToStringType() {
        return MethodType.methodType(String.class, new Class[]{Object.class, Object.class, Object.class});
    }

    /**
     * Same linking scheme as buildKey, on cell 2, with the same three-Object-to-String type.
     */
    private static String buildSuffix(Object arg1, Object arg2, Object arg3)
    {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    2,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 threeObjectsToStringType(),
                                 ""),
                    null
                );
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 3, type (Object)String; receives the finished builder from getVersion.
     */
    private static String finish(Object arg1)
    {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    3,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 oneObjectToStringType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType oneObjectToStringType() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }

    /**
     * Cell 4. The three builder wrappers share twoObjectsToBuilderType, but each has its own cell
     * and therefore links its own target.
     */
    private static StringBuilder append(Object arg1, Object arg2)
    {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    4,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 twoObjectsToBuilderType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType twoObjectsToBuilderType() {
        return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Cell 5, called with the result of append3.
     */
    private static StringBuilder append2(Object arg1, Object arg2)
    {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    5,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 twoObjectsToBuilderType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 6, the first of the three builder steps in getVersion.
     */
    private static StringBuilder append3(Object arg1, Object arg2)
    {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    6,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 twoObjectsToBuilderType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7; a null result passes straight through to loadProperties, which treats it as a
     * missing resource.
     */
    private static InputStream open(Object arg1, Object arg2)
    {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    7,
                    Linkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "",
                        openType(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (InputStream)((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType openType() {
        return MethodType.methodType(InputStream.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Cell 8, type (Object)void; declares IOException so that the IOException handler in
     * loadProperties can catch what pass rethrows.
     */
    private static void close(Object arg1) throws IOException
    {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    8,
                    Linkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", voidOneType(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOneType() {
        return MethodType.methodType(void.class, new Class[]{Object.class});
    }

    /**
     * Cell 9, type (Object, Object)void, called with the Properties first and the stream second.
     */
    private static void load(Object arg1, Object arg2) throws IOException
    {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    9,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 voidTwoType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidTwoType() {
        return MethodType.methodType(void.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Cell 10, run right after a successful load.
     */
    private static void closeAgain(Object arg1) throws IOException
    {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    10,
                    Linkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "", voidOneType(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11; loadProperties catches its failure and attaches it to the load failure.
     */
    private static void closeQuietly(Object arg1) throws IOException
    {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    11,
                    Linkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "",
                        voidOneType(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12, called with the original failure first and the close failure second.
     */
    private static void addSuppressed(Object arg1, Object arg2)
    {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    12,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 voidTwoType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13, used on the error path when no load failure was recorded.
     */
    private static void closeOnError(Object arg1) throws IOException
    {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    13,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 voidOneType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14, the last close step on the success path.
     */
    private static void closeFinal(Object arg1) throws IOException
    {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    14,
                    Linkage.site(bootstrapHandle(),
                                 MethodHandles.lookup(),
                                 "",
                                 voidOneType(),
                                 ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches each linked call site (or the linkage error) once per cell.
    private static final class Linkage
    {
        /**
         * Holds the linked object, or null when error is set; a Linkage never changes once built.
         */
        final Object value;
        final LinkageError error;
        /**
         * One slot per wrapper, indices 0 to 14; a slot never changes after it first receives a
         * non-null value.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(15);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets only the first stored result win when threads race; a losing
            // thread discards its own result and returns the winner, so every caller sees one
            // outcome per cell.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // A stored error is rethrown as the same instance on every call, so a failed link
                // is never retried.
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // The arguments are the lookup, the name, the MethodType and one more value, in
                // the order the wrappers pass them.
                Object made = bootstrap.invokeWithArguments((Object[])arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                // Errors, including LinkageErrors from the bootstrap, pass through unchanged;
                // anything else is wrapped so that callers need only catch LinkageError.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects a bootstrap that cannot take a Lookup as its first parameter before
                // invoking it.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    // identity on the class in arguments[2] casts the bootstrap result to that
                    // class when invoked, so a result of the wrong type fails here and is wrapped
                    // below.
                    return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments((Object[])arguments));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as it is.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            } else {
                // Starts as IncompatibleClassChangeError; each instanceof test below may replace
                // it, and since the three exception types are disjoint, at most one of them
                // applies.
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

                // The cause chain keeps the underlying cause when there is one, otherwise the
                // reflective exception itself.
                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return error;
            }
        }

        /**
         * T is inferred as RuntimeException at the call sites, so checked throwables escape
         * without being declared; the method never returns normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T)thrown;
        }
    }
}
