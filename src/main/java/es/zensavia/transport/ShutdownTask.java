/*
 * Runs a fixed sequence of shutdown steps on its own thread. Each step sits in its own try/catch,
 * so a failure is logged and the later steps still run. Every logger, scheduler and step target is
 * reached through a call site that is linked on first use. Each private accessor reads its slot in
 * the shared CallSiteLink.cells array, links it once through the bootstrap method cp and then
 * calls the cached target with invokeExact. A linking failure is stored in the slot too, so later
 * calls through that slot throw the same LinkageError.
 */
package es.zensavia.transport;

import es.zensavia.transport.a.b;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.Scheduler;
import org.slf4j.Logger;

import ru.branora.crypto.c;

/**
 * A Thread subclass whose run method does all the work, so it can be handed to anything that
 * starts a Thread.
 */
final class ShutdownTask extends Thread {
    /**
     * The owner argument is accepted but not stored; no state is kept per instance.
     */
    ShutdownTask(final Transport$a owner) {}

    /**
     * The steps run strictly in order: prepare, the b.a().b() call, the scheduler shutdown, the
     * c.b() call, the service release, and finally finish(state()). A catch around each step keeps
     * one failure from skipping the rest.
     */
    @Override
    public final void run() {
        Logger logger = startLogger();
        logger.info(o$o$a.J(""));

        // If prepare throws, the "after" message is skipped, the error is logged with its stack
        // trace, and control moves on to the next block.
        try {
            // The logger is fetched again before each use, each time through a different slot, so
            // every fetch links its own call site.
            logger = beforePrepareLogger();
            logger.info(o$o$a.J(""));
            prepare();
            logger = afterPrepareLogger();
            logger.info(o$o$a.J(""));
        } catch (Throwable error) {
            logger = prepareErrorLogger();
            logger.error(o$o$a.J(""), error);
        }

        try {
            logger = stopLogger();
            logger.info(o$o$a.J(""));
            b.a().b();
        } catch (Throwable error) {
            logger = stopErrorLogger();
            logger.error(o$o$a.J(""), error);
        }

        // The scheduler is read through slot 8 only for the null check; the shutdown call reads it
        // again through slot 10. When slot 8 returns null, the whole scheduler block is skipped.
        Scheduler scheduler;
        if ((scheduler = scheduler()) != null) {
            try {
                logger = schedulerStopLogger();
                logger.info(o$o$a.J(""));
                scheduler = schedulerForShutdown();
                // Quartz's shutdown(false) does not wait for running jobs to finish, so this step
                // does not block on them.
                scheduler.shutdown(false);
            } catch (Throwable error) {
                logger = schedulerErrorLogger();
                logger.error(o$o$a.J(""), error);
            }
        }

        try {
            logger = closeDebugLogger();
            // Logged at debug level, so this message appears only when debug output is enabled for
            // that logger.
            logger.debug(o$o$a.J(""));
            c.b();
        } catch (Throwable error) {
            logger = closeErrorLogger();
            logger.error(o$o$a.J(""), error);
        }

        try {
            logger = releaseDebugLogger();
            logger.debug(o$o$a.J(""));
            // The service is obtained and released inside the same try, so a failure from either
            // call is caught by the handler below.
            es.zensavia.transport.e.b service = es.zensavia.transport.e.b.a();
            service.k();
        } catch (Throwable error) {
            logger = releaseErrorLogger();
            logger.error(o$o$a.J(""), error);
        }

        try {
            // state() is evaluated before finish is called. If state() throws, finish never runs
            // and the error is logged by the last handler.
            finish(state());
        } catch (Throwable error) {
            logger = finalErrorLogger();
            logger.error(o$o$a.J(""), error);
        }
    }

    // Bootstrap for the call sites below: decodes the target class, member name and
    // descriptor from the data with the key, then binds a constant call site to it.
    private static Object cp(Object lookup, Object key, Object type, Object data) {
        // The loop body runs once, because attempted is set before any work. Any Exception leads
        // to continue, the loop condition is then false, and control falls through to throw a
        // BootstrapMethodError with no cause.
        boolean attempted = false;
        while (!attempted) {
            MethodHandle handle;
            try {
                attempted = true;
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                int[] keyWords = new int[4];

                char[] keyChars;
                // Two passes accept key as either a char[] or a String. The first pass tries the
                // char[] cast; if the cast throws, retried is already true, so the second pass
                // converts from String.
                boolean retried = false;
                while (true) {
                    if (retried) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }

                    try {
                        retried = true;
                        keyChars = (char[]) key;
                    } catch (Exception castFailure) {
                        continue;
                    }

                    break;
                }

                // Packs eight key chars into four 32-bit words, with the odd-index char in the
                // high half. For example, chars 0x0001 at index 0 and 0x0002 at index 1 give
                // 0x00020001. A key shorter than eight chars throws here and ends in
                // BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];

                // The same two-pass cast as for the key. When data is a char[], it is decoded in
                // place, so the caller's array is changed.
                char[] chars;
                retried = false;
                while (true) {
                    if (retried) {
                        chars = ((String) data).toCharArray();
                        break;
                    }

                    try {
                        retried = true;
                        chars = (char[]) data;
                    } catch (Exception castFailure) {
                        continue;
                    }

                    break;
                }

                int length = chars.length;

                // The four mix words are never reset, so each block of eight chars continues from
                // the state left by the previous block.
                for (int index = 0; index < length; ++index) {
                    if (index % 8 == 0) {
                        // At the start of every eight-char block, 48 rounds stir the mix words,
                        // cycling through the four key words by round % 4 and adding the round
                        // number.
                        for (int round = 0; round <= 47; ++round) {
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                        }
                    }

                    // Each char is XORed with a 16-bit slice. Even positions take the high half of
                    // mixA or mixC through >> 16, and odd positions take the low half of mixB or
                    // mixD; the cast to char keeps only the low 16 bits. index % 8 is always 0 to
                    // 7 here, so the default case is never reached.
                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) (mixA >> 16 ^ chars[index]);
                            break;
                        case 1:
                            chars[index] = (char) (mixB ^ chars[index]);
                            break;
                        case 2:
                            chars[index] = (char) (mixC >> 16 ^ chars[index]);
                            break;
                        case 3:
                            chars[index] = (char) (mixD ^ chars[index]);
                            break;
                        case 4:
                            chars[index] = (char) (mixA >> 16 ^ chars[index]);
                            break;
                        case 5:
                            chars[index] = (char) (mixB ^ chars[index]);
                            break;
                        case 6:
                            chars[index] = (char) (mixC >> 16 ^ chars[index]);
                            break;
                        case 7:
                            chars[index] = (char) (mixD ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                }

                // Layout of the decoded chars: chars[0] is a kind tag and chars[1] is the
                // class-name length, with the name starting at 2. For example, if chars[1] is 5
                // and chars[7] is 3, the class name is chars 2–6, the member name is chars 8–10,
                // and the descriptor runs from 11 to the end.
                Class owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle found;
                // Only the single tag value in the case uses findStatic; every other tag value
                // resolves an instance method through findVirtual.
                switch (chars[0]) {
                    case '\u00b8':
                        // The descriptor's types are resolved with ShutdownTask's own class
                        // loader, so they must be visible to it.
                        found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ShutdownTask.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ShutdownTask.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the type the call site asked for. An
                // incompatible type throws here and ends in BootstrapMethodError.
                handle = found.asType((MethodType) type);
            } catch (Exception failure) {
                continue;
            }

            // A ConstantCallSite never changes its target, so each slot binds to one method for
            // the life of the class.
            return new ConstantCallSite(handle);
        }
        // Reached only after the single attempt has failed with an exception.
        throw new BootstrapMethodError();
    }

    /**
     * Slot 0 is the template every accessor below follows. The first call links the slot and
     * stores the result, and later calls reuse the stored call site. create passes lookup, name,
     * type and data to cp as its four arguments.
     */
    private static Logger startLogger() {
        CallSiteLink link = CallSiteLink.cells.get(0);
        if (link == null) {
            try {
                link = CallSiteLink.store(0, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                // A LinkageError is stored in the slot itself, so every later call through slot 0
                // throws the same error from link.get().
                link = CallSiteLink.store(0, null, error);
            }
        }
        try {
            // invokeExact needs the target type to be exactly ()Logger; create has already checked
            // the target type against loggerType().
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // rethrow passes checked exceptions from invokeExact through unchanged rather than
            // wrapping them.
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 1 caches the MethodHandle of the static bootstrap in ShutdownTask. A reflective lookup
     * failure is converted into the matching LinkageError, which is then cached like any other
     * linking error.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLink link = CallSiteLink.cells.get(1);
        if (link == null) {
            try {
                link = CallSiteLink.store(1, MethodHandles.lookup().findStatic(ShutdownTask.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                link = CallSiteLink.store(1, null, CallSiteLink.toLinkageError(error));
            } catch (LinkageError error) {
                link = CallSiteLink.store(1, null, error);
            }
        }

        return (MethodHandle) link.get();
    }

    /**
     * Four Object parameters returning Object, matching cp's signature; the lookup fails if the
     * two ever differ.
     */
    private static MethodType bootstrapType() {
        Class[] parameters;
        (parameters = new Class[4])[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Object.class;
        parameters[3] = Object.class;
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * A zero-argument type returning Logger, shared by every logger slot.
     */
    private static MethodType loggerType() {
        Class[] parameters;
        return MethodType.methodType(Logger.class, parameters = new Class[0]);
    }

    /**
     * Slot 2, the logger for the message written before prepare runs.
     */
    private static Logger beforePrepareLogger() {
        CallSiteLink link = CallSiteLink.cells.get(2);
        if (link == null) {
            try {
                link = CallSiteLink.store(2, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(2, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 3 links a void, no-argument target; anything it throws reaches run's first catch.
     */
    private static void prepare() {
        CallSiteLink link = CallSiteLink.cells.get(3);
        if (link == null) {
            try {
                link = CallSiteLink.store(3, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", prepareType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(3, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * A void result with no parameters, used by the prepare call site.
     */
    private static MethodType prepareType() {
        Class[] parameters;
        return MethodType.methodType(Void.TYPE, parameters = new Class[0]);
    }

    /**
     * Slot 4, the logger used after prepare completes normally.
     */
    private static Logger afterPrepareLogger() {
        CallSiteLink link = CallSiteLink.cells.get(4);
        if (link == null) {
            try {
                link = CallSiteLink.store(4, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(4, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 5, the logger used when prepare throws.
     */
    private static Logger prepareErrorLogger() {
        CallSiteLink link = CallSiteLink.cells.get(5);
        if (link == null) {
            try {
                link = CallSiteLink.store(5, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(5, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 6, the logger used before the b.a().b() call.
     */
    private static Logger stopLogger() {
        CallSiteLink link = CallSiteLink.cells.get(6);
        if (link == null) {
            try {
                link = CallSiteLink.store(6, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(6, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 7, the logger used when the b.a().b() step throws.
     */
    private static Logger stopErrorLogger() {
        CallSiteLink link = CallSiteLink.cells.get(7);
        if (link == null) {
            try {
                link = CallSiteLink.store(7, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(7, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 8 yields the scheduler for the null check in run; a null return is passed through
     * unchanged.
     */
    private static org.quartz.Scheduler scheduler() {
        CallSiteLink link = CallSiteLink.cells.get(8);
        if (link == null) {
            try {
                link = CallSiteLink.store(8, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", schedulerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(8, null, error);
            }
        }
        try {
            return (org.quartz.Scheduler) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * A zero-argument type returning a Quartz Scheduler, shared by slots 8 and 10.
     */
    private static MethodType schedulerType() {
        Class[] parameters;
        return MethodType.methodType(Scheduler.class, parameters = new Class[0]);
    }

    /**
     * Slot 9, the logger used before the scheduler shutdown.
     */
    private static Logger schedulerStopLogger() {
        CallSiteLink link = CallSiteLink.cells.get(9);
        if (link == null) {
            try {
                link = CallSiteLink.store(9, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(9, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 10 is linked separately from slot 8 even though it has the same type. Its result is the
     * scheduler that shutdown is called on.
     */
    private static Scheduler schedulerForShutdown() {
        CallSiteLink link = CallSiteLink.cells.get(10);
        if (link == null) {
            try {
                link = CallSiteLink.store(10, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", schedulerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(10, null, error);
            }
        }
        try {
            return (Scheduler) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 11, the logger used when the scheduler step throws.
     */
    private static Logger schedulerErrorLogger() {
        CallSiteLink link = CallSiteLink.cells.get(11);
        if (link == null) {
            try {
                link = CallSiteLink.store(11, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(11, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 12, the logger used at debug level before c.b().
     */
    private static Logger closeDebugLogger() {
        CallSiteLink link = CallSiteLink.cells.get(12);
        if (link == null) {
            try {
                link = CallSiteLink.store(12, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(12, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 13, the logger used when c.b() throws.
     */
    private static Logger closeErrorLogger() {
        CallSiteLink link = CallSiteLink.cells.get(13);
        if (link == null) {
            try {
                link = CallSiteLink.store(13, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(13, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 14, the logger used at debug level before the service release.
     */
    private static Logger releaseDebugLogger() {
        CallSiteLink link = CallSiteLink.cells.get(14);
        if (link == null) {
            try {
                link = CallSiteLink.store(14, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(14, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 15, the logger used when the service step throws.
     */
    private static Logger releaseErrorLogger() {
        CallSiteLink link = CallSiteLink.cells.get(15);
        if (link == null) {
            try {
                link = CallSiteLink.store(15, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(15, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Slot 16 takes one Object argument. The value from state() is passed to it with invokeExact,
     * which needs the static type to be exactly Object, as declared here.
     */
    private static void finish(Object value) {
        CallSiteLink link = CallSiteLink.cells.get(16);
        if (link == null) {
            try {
                link = CallSiteLink.store(16, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", finishType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(16, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * A void result with one Object parameter; it must equal the linked target's type exactly.
     */
    private static MethodType finishType() {
        Class[] parameters;
        return MethodType.methodType(Void.TYPE, parameters = new Class[]{Object.class});
    }

    /**
     * Slot 17 returns a j_2 value; the cast matches stateType, so invokeExact sees the exact type.
     */
    private static j_2 state() {
        CallSiteLink link = CallSiteLink.cells.get(17);
        if (link == null) {
            try {
                link = CallSiteLink.store(17, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", stateType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(17, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * A zero-argument type returning j_2, used only by slot 17.
     */
    private static MethodType stateType() {
        Class[] parameters;
        return MethodType.methodType(j_2.class, parameters = new Class[0]);
    }

    /**
     * Slot 18, the logger used when the state or finish step throws.
     */
    private static Logger finalErrorLogger() {
        CallSiteLink link = CallSiteLink.cells.get(18);
        if (link == null) {
            try {
                link = CallSiteLink.store(18, CallSiteLink.create(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            } catch (LinkageError error) {
                link = CallSiteLink.store(18, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLink.rethrow(thrown);
        }
    }

    /**
     * Holds the outcome of linking one slot: the linked value, or the LinkageError raised while
     * linking it, never replaced once set.
     */
    private static final class CallSiteLink {
        final Object value;
        final LinkageError error;
        /**
         * 19 cells cover slots 0 through 18, as used by the accessors above; a larger index would
         * throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteLink> cells = new AtomicReferenceArray(19);

        CallSiteLink(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills a slot only while it is still null. If two threads race, both go on
         * with whichever entry landed first, and the other result is dropped.
         */
        static CallSiteLink store(int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLink(value, error));
            return (CallSiteLink) cells.get(cell);
        }

        /**
         * Throws the stored error instead of returning a value, so a failed slot keeps failing the
         * same way.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * Calls the bootstrap and accepts the result only if it is a CallSite whose target type
         * equals arguments[2], the requested MethodType. Errors pass through as they are; any
         * other throwable is wrapped in BootstrapMethodError.
         */
        static Object create(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object made;
                if ((made = (Object) bootstrap.invokeWithArguments(arguments)) instanceof CallSite) {
                    if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                        throw new WrongMethodTypeException();
                    } else {
                        return made;
                    }
                } else {
                    throw new ClassCastException();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Accepts only a bootstrap with at least two parameters whose first is a Lookup. The
         * bootstrap's result is passed through an identity handle for the class in arguments[2],
         * which casts it to that class.
         */
        static Object constantSite(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as it is. Otherwise the default is
         * IncompatibleClassChangeError, replaced by the access, method or field error that matches
         * the exception type.
         */
        static LinkageError toLinkageError(final ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            } else {
                Object error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                ((LinkageError) error).initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                // The new error's cause is the original cause when there is one, else the
                // exception itself, so the stack trace is kept.
                return (LinkageError) error;
            }
        }

        /**
         * The cast to T is erased, so the original throwable is thrown unchanged. The
         * RuntimeException return type only lets callers write throw rethrow(...).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
