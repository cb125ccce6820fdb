/*
 * Runs an external command, waits a fixed 30 seconds, and logs its exit code, its standard output
 * and, on a nonzero exit, its standard error. The calls on the builder and the process, and the
 * boxing of log arguments, go through helpers that each link a call site once through bootstrap.
 * Each helper caches that call site, or the link failure, in its own slot of Linkage.cells.
 * bootstrap decodes its last argument into a class, a method name and a descriptor, and returns a
 * constant call site adapted to the caller's type. The public run(List) is the only entry point.
 */
package ru.branora.terminal.agent.d;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {

    private static final Logger logger = LoggerFactory.getLogger(ProcessRunner.class);

    /**
     * @param cmdarray      command line parameters
     * @param timeoutInSecs not used, the wait is always 30 seconds
     * @return the exit code of the process, or -1 if it did not finish in time
     */
    private static int run(List cmdarray, int timeoutInSecs) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder(cmdarray);
        // Starting sits outside the try below, so any exception raised while starting reaches the
        // caller unlogged.
        Process process = ProcessRunner.startProcess(processBuilder);
        // Each FutureTask reads a whole stream into a string, using the encoding named by a$b.Z,
        // so a later get() blocks until that stream ends.
        FutureTask<String> output = new FutureTask<>(() -> IOUtils.toString(stdoutOf(process), a$b.Z("")));
        FutureTask<String> errors = new FutureTask<>(() -> IOUtils.toString(stderrOf(process), a$b.Z("")));
        startReader(output);
        startReader(errors);

        // The result stays -1 on a timeout and when the wait is interrupted. An ExecutionException
        // from get() comes after the exit code is stored, so the real code is still returned.
        int exitValue = -1;
        try {
            if (waitFor(process, 30, TimeUnit.SECONDS)) {
                exitValue = exitValue(process);
                logger.debug(a$b.Z(""), StringUtils.join(cmdarray, a$b.Z("")),
                        boxExitCode(exitValue));
                // Standard output is logged whatever the exit code. get() first waits for its
                // reader to drain the stream.
                logger.info(a$b.Z(""), output.get());
                if (exitValue != 0) {
                    logger.error(a$b.Z(""), errors.get());
                }
            } else {
                logger.error(a$b.Z(""), StringUtils.join(cmdarray, a$b.Z("")),
                        boxSeconds(30));
                // The reader threads are not awaited here; being daemon threads, they don't keep
                // the JVM alive.
                process.destroyForcibly();
            }

        } catch (InterruptedException | ExecutionException e) {
            logger.error(a$b.Z(""), e);
        }
        return exitValue;
    }

    // Reads a stream of the process in a daemon thread, so that a full pipe never blocks the command.
    private static void startReader(FutureTask<String> reader) {
        Thread thread = new Thread(reader);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Run command with specified command line parameters, using default time limit in 30 seconds
     *
     * @param cmdarray command line parameters
     * @return the exit code of the process, or -1 if it did not finish in time
     */
    public static int run(List cmdarray) throws IOException {
        return run(cmdarray, 30);
    }

    // Decodes the target class, method name and descriptor from the encoded argument
    // and links them as a constant call site.
    private static Object bootstrap(Object _caller, Object _mn, Object _mt, Object _method) {
        MethodHandle fs;
        try {
            // These four state words start at zero and are never reset, so each block of eight
            // chars depends on all earlier ones. The pairs fc0/fc1 and fc2/fc3 receive identical
            // updates, so fc2 always equals fc0 and fc3 always equals fc1.
            int fc0 = 0;
            int fc1 = 0;
            int fc2 = 0;
            int fc3 = 0;
            int[] fk = new int[4];
            char[] fCk;
            // A failed cast throws ClassCastException, and the String path is taken instead.
            try {
                fCk = (char[]) _mn;
            } catch (Exception fex) {
                fCk = ((String) _mn).toCharArray();
            }

            // The first eight chars form four key words, with the odd-index char in the high 16
            // bits; for example, chars 'a','b' give fk[0] = 0x620061. Any _mn shorter than eight
            // chars throws here and ends in BootstrapMethodError.
            fk[0] = fCk[1] << 16 | fCk[0];
            fk[1] = fCk[3] << 16 | fCk[2];
            fk[2] = fCk[5] << 16 | fCk[4];
            fk[3] = fCk[7] << 16 | fCk[6];
            char[] fm;
            try {
                // A char[] argument is decoded in place, so the caller's array is changed; a
                // String is copied by toCharArray first.
                fm = (char[]) _method;
            } catch (Exception fex) {
                fm = ((String) _method).toCharArray();
            }

            int fmlen = fm.length;
            for (int feed = 0; feed < fmlen; ++feed) {
                // Before each block of eight chars, 48 rounds add to each word a shifted, xor-ed
                // copy of its partner plus key word t % 4 and the round number t. Int arithmetic
                // wraps on overflow.
                if (feed % 8 == 0) {
                    for (int t = 0; t <= 47; ++t) {
                        fc1 += fc0 + ((fc0 << 6) ^ (fc0 >> 8)) + (fk[t % 4] + t);
                        fc0 += fc1 + ((fc1 << 6) ^ (fc1 >> 8)) + (fk[t % 4] + t);

                        fc3 += fc2 + ((fc2 << 6) ^ (fc2 >> 8)) + (fk[t % 4] + t);
                        fc2 += fc3 + ((fc3 << 6) ^ (fc3 >> 8)) + (fk[t % 4] + t);
                    }
                }
                // Block positions 0 and 4 take the high 16 bits of fc0, positions 1 and 5 the low
                // 16 bits of fc1 (the char cast drops the rest), 2 and 6 the high bits of fc2, and
                // 3 and 7 the low bits of fc3.
                switch (feed % 8) {
                    case 0:
                    case 4:
                        fm[feed] = (char) (fm[feed] ^ (fc0 >> 16));
                        break;
                    case 1:
                    case 5:
                        fm[feed] = (char) (fm[feed] ^ (fc1));
                        break;
                    case 6:
                    case 2:
                        fm[feed] = (char) (fm[feed] ^ (fc2 >> 16));
                        break;
                    case 7:
                    case 3:
                        fm[feed] = (char) (fm[feed] ^ (fc3));
                        break;
                }
            }

            // The decoded chars have this layout: fm[0] picks the lookup kind, fm[1] is the
            // class-name length with the name starting at index 2, fm[fm[1]+2] is the method-name
            // length with the name right after it, and the descriptor fills the rest. With fm[1] =
            // 3 and fm[5] = 4, the class name is chars 2-4, the method name chars 6-9, and the
            // descriptor starts at 10.
            Class qr1 = Class.forName(new String(fm, 2, fm[1]));
            MethodHandle fs2;

            // The value 184 selects a static lookup. Any other value resolves a virtual method,
            // whose handle takes the receiver as an extra first parameter.
            switch (fm[0]) {
                case 184:
                    fs2 = ((MethodHandles.Lookup) _caller).findStatic(qr1, new String(fm, fm[1] + 3, fm[fm[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(fm, fm[1] + fm[fm[1] + 2] + 3, fm.length - (fm[1] + fm[fm[1] + 2] + 3)),
                                    ProcessRunner.class.getClassLoader()));
                    break;
                default:
                    fs2 = ((MethodHandles.Lookup) _caller).findVirtual(qr1, new String(fm, fm[1] + 3, fm[fm[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(fm, fm[1] + fm[fm[1] + 2] + 3, fm.length - (fm[1] + fm[fm[1] + 2] + 3)),
                                    ProcessRunner.class.getClassLoader()));
                    break;
            }

            // asType adapts the found handle to the call-site type, for example by inserting a
            // cast from Object to the receiver class; incompatible types throw here.
            fs = fs2.asType((MethodType) _mt);
        } catch (Exception fex) {
            // Every failure, from a short key to a missing class, becomes a BootstrapMethodError
            // with no cause attached.
            throw new BootstrapMethodError();
        }

        return new ConstantCallSite(fs);
    }

    // Call sites below are linked lazily through the bootstrap method and cached in Linkage.cells.
    private static Process startProcess(Object builder) {
        // Cell 0 holds this call site. The first caller links it, and a LinkageError is cached as
        // well, so later calls rethrow that error instead of retrying.
        Linkage linked = (Linkage) Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        startType(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, (Object) null, error);
            }
        }

        try {
            // invokeExact requires the static types here to match the call-site type
            // (Object)Process exactly, which is why the builder is typed Object and the result is
            // cast.
            return (Process) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            // Whatever the target throws, checked or not, is rethrown unchanged by pass; the throw
            // keyword only satisfies the compiler.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 caches a handle to a static method of this class with bootstrapType's shape, and
        // every other cell uses it to link its call site.
        Linkage linked = (Linkage) Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(ProcessRunner.class, "",
                        bootstrapType()), (LinkageError) null);
            } catch (ReflectiveOperationException error) {
                // A reflective failure is turned into a LinkageError so that it can be cached and
                // rethrown like the others.
                linked = Linkage.keep(1, (Object) null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, (Object) null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class, Object.class};
        MethodType type = MethodType.methodType(Object.class, parameters);
        return type;
    }

    private static MethodType startType() {
        Class[] parameters = new Class[]{Object.class};
        MethodType type = MethodType.methodType(Process.class, parameters);
        return type;
    }

    private static boolean waitFor(Object process, long timeout, Object unit) throws InterruptedException {
        // Cell 2's type, (Object, long, Object)boolean, must match the invokeExact below, so
        // timeout stays a primitive long.
        Linkage linked = (Linkage) Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        waitType(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, (Object) null, error);
            }
        }

        // The InterruptedException declared here is what lets run catch it; pass lets such a
        // checked exception out unchanged.
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(process, timeout, unit);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType waitType() {
        Class[] parameters = new Class[]{Object.class, Long.TYPE, Object.class};
        MethodType type = MethodType.methodType(Boolean.TYPE, parameters);
        return type;
    }

    private static int exitValue(Object process) {
        Linkage linked = (Linkage) Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        exitType(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, (Object) null, error);
            }
        }

        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(process);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType exitType() {
        Class[] parameters = new Class[]{Object.class};
        MethodType type = MethodType.methodType(Integer.TYPE, parameters);
        return type;
    }

    private static Integer boxExitCode(int value) {
        // Cell 4 has type (int)Integer. boxSeconds links the same type separately in cell 7.
        Linkage linked = (Linkage) Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        boxType(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, (Object) null, error);
            }
        }

        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType boxType() {
        Class[] parameters = new Class[]{Integer.TYPE};
        MethodType type = MethodType.methodType(Integer.class, parameters);
        return type;
    }

    private static InputStream stdoutOf(Object process) {
        // stdoutOf and stderrOf share streamType but use cells 5 and 6, so each links its own call
        // site. They are first called from the reader threads, which may race on linking.
        Linkage linked = (Linkage) Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        streamType(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, (Object) null, error);
            }
        }

        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(process);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType streamType() {
        Class[] parameters = new Class[]{Object.class};
        MethodType type = MethodType.methodType(InputStream.class, parameters);
        return type;
    }

    private static InputStream stderrOf(Object process) {
        Linkage linked = (Linkage) Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        streamType(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, (Object) null, error);
            }
        }

        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(process);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Integer boxSeconds(int value) {
        Linkage linked = (Linkage) Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        boxType(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, (Object) null, error);
            }
        }

        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static final class Linkage {
        /**
         * There are eight slots, indexed 0-7 as the helpers above use them. A slot is null until
         * first linked and is never replaced after that.
         */
        static final AtomicReferenceArray cells = new AtomicReferenceArray(8);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet keeps the first stored result. When threads link the same slot at
            // once, each computes a result, the later ones are dropped, and every thread returns
            // the stored Linkage.
            cells.compareAndSet(cell, (Object) null, new Linkage(value, error));
            return (Linkage) cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // A cached failure is thrown again on every call, so a failed link is never
                // retried.
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrapMethod, Object... arguments) {
            try {
                CallSite made = (CallSite) bootstrapMethod.invokeWithArguments(arguments);
                // A null result fails this test and is reported as a ClassCastException wrapped in
                // BootstrapMethodError.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!made.getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrapMethod, Object... arguments) {
            try {
                if (bootstrapMethod.type().parameterCount() >= 2 && bootstrapMethod.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class) arguments[2]).invoke(bootstrapMethod.invokeWithArguments(arguments));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            LinkageError error;
            // A LinkageError cause is reused as it is. Otherwise IncompatibleClassChangeError is
            // the default, replaced for access, method and field failures; for example,
            // NoSuchMethodException becomes NoSuchMethodError with the same message.
            if (thrown.getCause() instanceof LinkageError) {
                error = (LinkageError) thrown.getCause();
            } else {
                error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                // The new error's cause is the original cause when there is one, otherwise the
                // reflective exception itself.
                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            }

            return error;
        }

        /**
         * The cast to T is erased, so any Throwable is rethrown as it is while callers treat the
         * result as a RuntimeException. The method never returns normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
