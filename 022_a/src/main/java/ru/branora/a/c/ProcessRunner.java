/*
 * Runs an external command, waits up to 30 seconds for it, logs its output and exit code, and
 * returns that code. Each operation on the builder, the process and the boxed log arguments goes
 * through a small wrapper that links a method handle on first use and caches it in one slot of a
 * shared eight-slot array. Linking runs through bz, which turns its encoded argument into a class,
 * member name and descriptor and looks that member up. A failed link is cached too, so later calls
 * through the same wrapper rethrow the same error instead of linking again.
 */
package ru.branora.a.c;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Public entry points are the two runCommand overloads; everything else is private linking support
 * that they reach through the wrappers.
 */
public class ProcessRunner {
    private static final Logger logger = LoggerFactory.getLogger(ProcessRunner.class);

    private static int runCommand(List params, int timeoutSeconds) {
        try {
            ProcessBuilder pb = new ProcessBuilder(params);
            Process p = startProcess(pb);
            // Both readers are built and started before the wait, so stdout and stderr drain
            // concurrently while the command runs; each reads its stream fully into one String.
            FutureTask<String> output = new FutureTask<>(() -> IOUtils.toString(stdout(p), mu.g("")));
            FutureTask<String> errors = new FutureTask<>(() -> IOUtils.toString(stderr(p), mu.g("")));
            startReader(output);
            startReader(errors);
            int cr = -1;
            try {
                // A false result means the wait ran out before the process ended; the process is
                // then killed and an IOException raised, which the outer catch passes on
                // unchecked.
                if (!waitFor(p, 30L, TimeUnit.SECONDS)) {
                    logger.error(mu.g(""),
                            StringUtils.join(params, mu.g("")), boxSeconds(30));
                    p.destroyForcibly();
                    throw new IOException(mu.g(""));
                }
                // The exit code is read only after the wait has returned true, so the process has
                // ended by this point.
                cr = exitCodeOf(p);
                logger.debug(mu.g(""),
                        StringUtils.join(params, mu.g("")), boxExitCode(cr));
                // get blocks until the stdout reader has reached end of stream; stderr is awaited
                // only when the exit code is non-zero.
                logger.info(mu.g(""), output.get());
                if (cr != 0) logger.error(mu.g(""), errors.get());

            } catch (InterruptedException e) {
                // An interruption is logged and swallowed. The method then returns -1 if it came
                // during the wait, or the real code if it came while awaiting a reader.
                logger.error(mu.g(""), e);
            }
            return cr;
        } catch (Throwable ex) {
            // Every other throwable, checked ones included, leaves the method unchanged and
            // undeclared.
            throw rethrowUnchecked(ex);
        }
    }

    // Reads a stream of the process in a daemon thread, so that a full pipe never blocks the command.
    private static void startReader(FutureTask<String> reader) {
        Thread thread = new Thread(reader);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Delegates with a timeout argument of 30.
     */
    public static int runCommand(List params) {
        return runCommand(params, 30);
    }

    // Bootstrap for the call sites below: decodes the encrypted member reference and links it
    private static Object bz(Object lookup, Object name, Object type, Object encoded) {
        MethodHandle handle;
        try {
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            int[] key = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) name;
            } catch (Exception e) {
                keyChars = ((String) name).toCharArray();
            }
            // Packs the first eight chars of name into four 32-bit words, high char in the upper
            // half: chars 1 and 2 at positions 0 and 1 give key[0] = 0x00020001.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            // A char[] argument is decoded in place and so altered; a String is copied first by
            // toCharArray.
            try {
                data = (char[]) encoded;
            } catch (Exception e) {
                data = ((String) encoded).toCharArray();
            }
            int length = data.length;
            // State s0 to s3 is never reset between blocks, so each char's keystream depends on
            // every block before it and decoding must run from index 0 in order.
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    // At the start of every block of eight chars the state advances 48 rounds,
                    // each mixing in key word round % 4 plus the round number.
                    for (int round = 0; round <= 47; round++) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Each char is XORed with 16 bits of state: the high half of s0 or s2, or, through
                // the char cast, the low half of s1 or s3. Because XOR is its own inverse, the
                // same pass also encodes.
                switch (i % 8) {
                    case 0:
                    case 4:
                        data[i] = (char) (s0 >> 16 ^ data[i]);
                        break;
                    case 1:
                    case 5:
                        data[i] = (char) (s1 ^ data[i]);
                        break;
                    case 2:
                    case 6:
                        data[i] = (char) (s2 >> 16 ^ data[i]);
                        break;
                    case 3:
                    case 7:
                        data[i] = (char) (s3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // Layout: kind, owner length, owner, name length, name, descriptor
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            // Traced offsets: with owner length data[1] = 5 the owner is data[2..6], the name
            // length sits at data[7], the name starts at 8, and with name length 3 the descriptor
            // starts at 5 + 3 + 3 = 11 and runs to the end.
            String memberName = new String(data, data[1] + 3, data[data[1] + 2]);
            int descriptorStart = data[1] + data[data[1] + 2] + 3;
            MethodType memberType = MethodType.fromMethodDescriptorString(
                    new String(data, descriptorStart, data.length - descriptorStart),
                    ProcessRunner.class.getClassLoader());
            MethodHandle target;
            if (data[0] == '\u00b8') {
                target = ((MethodHandles.Lookup) lookup).findStatic(owner, memberName, memberType);
            } else {
                target = ((MethodHandles.Lookup) lookup).findVirtual(owner, memberName, memberType);
            }
            // asType adapts the found handle to the call site's declared type, such as Object
            // parameters, so createCallSite's exact type check passes.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Any failure while decoding or looking up, including a bad cast or out-of-range
            // index, becomes a BootstrapMethodError without a cause.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked exception is thrown
     * without being declared; the method never returns, and the return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds either a linked value or the LinkageError from trying to link it, one per cell.
     */
    private static final class Linkage {

        /**
         * Slot 0 is startProcess, 1 the bootstrap handle, 2 waitFor, 3 boxSeconds, 4 exitCodeOf, 5
         * boxExitCode, 6 stdout, 7 stderr.
         */
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(8);
        private final Object value;
        private final LinkageError error;


        /**
         * Only the first store into an empty cell wins; racing threads all get back whatever is
         * already in the cell, so every caller ends up using the same link result.
         */
        static Linkage store(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * A cached failure is rethrown on every call rather than retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            } else {
                return value;
            }
        }

        /**
         * Arguments are lookup, name, expected type, encoded data; the bootstrap's result must be
         * a CallSite whose target type equals the expected type exactly. Errors pass through as
         * they are, and any other throwable is wrapped in a BootstrapMethodError.
         */
        static Object createCallSite(MethodHandle bootstrap, Object... arguments) {
            Object ret;
            try {
                ret = bootstrap.invokeWithArguments(arguments);
                if (!(ret instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) ret).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return ret;
            } catch (Error ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        static Object createConstant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap must take at least two parameters with a Lookup first; its result
                // is then passed through an identity handle for the class in arguments[2], which
                // casts it to that class.
                if(bootstrap.type().parameterCount() < 2  ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class) arguments[2]).invoke(
                        bootstrap.invokeWithArguments(arguments));
            } catch (Error ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        /**
         * Maps a reflective exception to the matching linkage error: IllegalAccessException to
         * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
         * NoSuchFieldError, anything else to IncompatibleClassChangeError. A cause that is already
         * a LinkageError is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if(e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            } else {
                LinkageError ex = new IncompatibleClassChangeError(e.getMessage());
                if (e instanceof IllegalAccessException)
                    ex = new IllegalAccessError(e.getMessage());
                if (e instanceof NoSuchMethodException)
                    ex = new NoSuchMethodError(e.getMessage());
                if (e instanceof NoSuchFieldException)
                    ex = new NoSuchFieldError(e.getMessage());
                // The new error keeps the underlying cause when there is one, otherwise the
                // reflective exception itself.
                ex.initCause(e.getCause() == null ? e : e.getCause());
                return ex;
            }
        }

        static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }


    /**
     * The parameter is declared Object and the result cast to Process, so that the call's static
     * type matches processStartType exactly; invokeExact throws WrongMethodTypeException on any
     * mismatch. The later wrappers follow the same pattern with their own types.
     */
    private static Process startProcess(Object pb) {
        MethodHandle target;
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.store(0, Linkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        processStartType(),
                        ""), null);
            } catch (LinkageError ex) {
                // A failed link is stored so the next call fails the same way without linking
                // again.
                linkage = Linkage.store(0, null, ex);
            }
        }
        try {
            target = ((CallSite) linkage.get()).getTarget();
            return (Process) target.invokeExact(pb);
        } catch (Throwable ex) {
            throw Linkage.rethrow(ex);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                // Looks up a static method of this class with the four-Object signature that bz
                // has; all the call-site wrappers share this one cached handle.
                linkage = Linkage.store(1, MethodHandles.lookup().findStatic(ProcessRunner.class,
                        "", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                linkage = Linkage.store(1, null, Linkage.failure(ex));
            } catch (LinkageError ex) {
                linkage = Linkage.store(1, null, ex);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Four Object parameters returning Object: lookup, name, type and encoded data, as passed by
     * createCallSite.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {
                Object.class,
                Object.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType processStartType() {
        Class<?>[] parameters = {
                Object.class
        };
        return MethodType.methodType(Process.class, parameters);
    }

    /**
     * The second argument is a primitive long because waitForType declares long; boxing it would
     * break the exact invocation.
     */
    private static boolean waitFor(Object p, long timeoutSeconds, Object tu) throws InterruptedException {
        MethodHandle target;
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.store(2, Linkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        waitForType(),
                        ""), null);
            } catch (LinkageError ex) {
                linkage = Linkage.store(2, null, ex);
            }
        }
        try {
            target = ((CallSite) linkage.get()).getTarget();
            return (boolean) target.invokeExact(p, timeoutSeconds, tu);
        } catch (Throwable ex) {
            throw Linkage.rethrow(ex);
        }
    }

    private static MethodType waitForType() {
        Class<?>[] parameters = {
                Object.class,
                long.class,
                Object.class
        };
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Links into slot 3 although boxExitCode has the same type, so the two wrappers cache and fail
     * independently.
     */
    private static Integer boxSeconds(int nval) {
        MethodHandle target;
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.store(3, Linkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        intToIntegerType(),
                        ""), null);
            } catch (LinkageError ex) {
                linkage = Linkage.store(3, null, ex);
            }
        }
        try {
            target = ((CallSite) linkage.get()).getTarget();
            return (Integer) target.invokeExact(nval);
        } catch (Throwable ex) {
            throw Linkage.rethrow(ex);
        }
    }

    /**
     * Shared by both boxing wrappers: one int in, one Integer out.
     */
    private static MethodType intToIntegerType() {
        Class<?>[] parameters = {
                int.class
        };
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Used only after a wait that returned true.
     */
    private static int exitCodeOf(Object p) {
        MethodHandle target;
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.store(4, Linkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        exitCodeType(),
                        ""), null);
            } catch (LinkageError ex) {
                linkage = Linkage.store(4, null, ex);
            }
        }
        try {
            target = ((CallSite) linkage.get()).getTarget();
            return (int) target.invokeExact(p);
        } catch (Throwable ex) {
            throw Linkage.rethrow(ex);
        }
    }

    private static MethodType exitCodeType() {
        Class<?>[] parameters = {
                Object.class
        };
        return MethodType.methodType(int.class, parameters);
    }

    private static Integer boxExitCode(int nval) {
        MethodHandle target;
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.store(5, Linkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        intToIntegerType(),
                        ""), null);
            } catch (LinkageError ex) {
                linkage = Linkage.store(5, null, ex);
            }
        }
        try {
            target = ((CallSite) linkage.get()).getTarget();
            return (Integer) target.invokeExact(nval);
        } catch (Throwable ex) {
            throw Linkage.rethrow(ex);
        }
    }

    /**
     * stdout and stderr share streamType but use slots 6 and 7, so each links on its own.
     */
    private static InputStream stdout(Object p) {
        MethodHandle target;
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.store(6, Linkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        streamType(),
                        ""), null);
            } catch (LinkageError ex) {
                linkage = Linkage.store(6, null, ex);
            }
        }
        try {
            target = ((CallSite) linkage.get()).getTarget();
            return (InputStream) target.invokeExact(p);
        } catch (Throwable ex) {
            throw Linkage.rethrow(ex);
        }
    }

    private static MethodType streamType() {
        Class<?>[] parameters = {
                Object.class
        };
        return MethodType.methodType(InputStream.class, parameters);
    }

    /**
     * Called on a reader thread, so a link failure here surfaces through the FutureTask's get
     * rather than directly in runCommand.
     */
    private static InputStream stderr(Object p) {
        MethodHandle target;
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.store(7, Linkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        streamType(),
                        ""), null);
            } catch (LinkageError ex) {
                linkage = Linkage.store(7, null, ex);
            }
        }
        try {
            target = ((CallSite) linkage.get()).getTarget();
            return (InputStream) target.invokeExact(p);
        } catch (Throwable ex) {
            throw Linkage.rethrow(ex);
        }
    }

}
