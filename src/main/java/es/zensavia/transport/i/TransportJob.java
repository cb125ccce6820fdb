/*
 * A scheduled Quartz job that, on each run, obtains a j_2 value and derives an r and a g_2 from
 * it. It passes each of those, along with the retry count, to a step call, the r one first. When
 * the static enabled flag is set, it then makes two more calls with the j_2 value and a message.
 * Each of these nine targets is reached through a call site that is linked on first use and cached
 * in Linkage's shared array, and zU binds every site from an encoded descriptor. Any failure
 * during a run is logged and swallowed.
 */
package es.zensavia.transport.i;

import es.zensavia.transport.g_2;
import es.zensavia.transport.j_2;
import es.zensavia.transport.r;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz will not start a second execution of the same job detail while one is running, so the
 * step calls of two runs never overlap.
 */
@DisallowConcurrentExecution
public class TransportJob implements Job {

    private static final Logger LOG = LoggerFactory.getLogger(TransportJob.class);
    /**
     * Both step calls and the debug log receive this count. No shown code changes it, so every run
     * passes 30.
     */
    private static int retries = 30;
    /**
     * When false, which is the initial value, the two notify calls are skipped entirely.
     */
    public static boolean enabled = false;

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {

        LOG.info(b$c.oN(""));
        // Catching Throwable means that linkage Errors and anything rethrown by the linked targets
        // only produce an error log. execute then returns normally, so Quartz never sees a
        // JobExecutionException.
        try {

            // Resolved first because resolveR, resolveG and both notify calls all take this value
            // as input.
            j_2 data = resolveJ();
            
            r outbox = resolveR(data);

            // boxRetries turns the int into an Integer through its own linked site, only to supply
            // the log argument.
            LOG.debug(b$c.oN(""), boxRetries(retries));
            // The int results of both step calls are discarded. The outbox step finishes before
            // the records are even resolved.
            stepR(outbox, retries);

            // If resolveR or stepR throws, this line is never reached and the catch below logs the
            // failure.
            g_2 records = resolveG(data);
            stepG(records, retries);

            if (enabled) {
                LOG.debug(b$c.oN(""));
                notifyFirst(data, b$c.oN(""));
                notifySecond(data, b$c.oN(""));
            }

            LOG.info(b$c.oN(""));

        } catch(Throwable e) {
            // The throwable is passed as the last argument so the logger records its stack trace.
            LOG.error(b$c.oN(""), e);
        }
    }

    // Lazily linked call sites, one cell per site, resolved on first use.
    private static final class Linkage {
        /**
         * One slot per linked target: 0 resolveR, 1 the bootstrap handle, 2 resolveJ, 3
         * boxRetries, 4 stepR, 5 stepG, 6 resolveG, 7 notifyFirst, 8 notifySecond. Each slot is
         * set at most once.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(9);
        /**
         * Each Linkage built in the shown code carries either a value or an error, with the other
         * left null.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the cell only into an empty slot. A thread that loses a race
         * reads back the winner's cell, so every caller sees one result. A cached failure is also
         * permanent, so later calls rethrow the same error instead of linking again.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * This rethrows a cached linkage failure on every use rather than returning null.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * The args are lookup, name, expected type and data. The result must be a CallSite whose
         * target type equals args[2], the expected MethodType. The ClassCastException or
         * WrongMethodTypeException thrown otherwise is not an Error, so the catch below wraps it
         * in a BootstrapMethodError. Errors pass through unchanged.
         */
        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) callSite).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(
                        bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Converts a reflective exception into the matching LinkageError. For example, a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError with the same message
         * and that exception as its cause. Any type not listed, such as ClassNotFoundException,
         * becomes an IncompatibleClassChangeError. A cause that is already a LinkageError is
         * returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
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
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    // Bootstrap: decodes the target descriptor in data, keyed by name, and binds the resolved method.
    private static Object zU(Object lookup, Object name, Object type, Object data) {
        // Case 0 either returns a call site or throws. The catch then sets index to -1, which ends
        // the loop, so any Exception in decoding or lookup surfaces as a BootstrapMethodError with
        // no cause.
        int index = 0;
        while (index >= 0) {
            try {
                switch (index) {
                    case 0: {
                        char[] key;
                        char[] stream;
                        int sum0 = 0;
                        int sum1 = 0;
                        int sum2 = 0;
                        int sum3 = 0;
                        int[] parts = new int[4];
                        {
                            char[] value;
                            try {
                                // A String argument fails this cast, and the catch falls back to
                                // copying its characters.
                                value = (char[]) name;
                            } catch (Exception ex) {
                                value = ((String) name).toCharArray();
                            }
                            key = value;
                        }
                        // Packs the first eight chars of name into four ints, two 16-bit chars
                        // each, with the odd-indexed char in the high half. For example, chars
                        // 0x0041 and 0x0042 give 0x00420041. A name shorter than eight chars
                        // throws here and ends in BootstrapMethodError.
                        parts[0] = key[0] | (key[1] << 16);
                        parts[1] = key[2] | (key[3] << 16);
                        parts[2] = key[4] | (key[5] << 16);
                        parts[3] = key[6] | (key[7] << 16);
                        {
                            char[] value;
                            try {
                                // A char[] argument is decoded in place, whereas a String is
                                // decoded in a fresh copy.
                                value = (char[]) data;
                            } catch (Exception ex) {
                                value = ((String) data).toCharArray();
                            }
                            stream = value;
                        }
                        int position = 0;
                        int limit = stream.length;
                        while (position < limit) {
                            // At the start of every eight-char block, the four sums are mixed for
                            // 48 rounds with the key parts. The sums carry over between blocks, so
                            // each block gets different key material. Int overflow simply wraps.
                            if ((position % 8) == 0) {
                                for (int step = 0; step <= 47; ++step) {
                                    sum1 += sum0 + ((sum0 << 6) ^ (sum0 >> 8)) + (parts[step % 4] + step);
                                    sum0 += sum1 + ((sum1 << 6) ^ (sum1 >> 8)) + (parts[step % 4] + step);
                                    sum3 += sum2 + ((sum2 << 6) ^ (sum2 >> 8)) + (parts[step % 4] + step);
                                    sum2 += sum3 + ((sum3 << 6) ^ (sum3 >> 8)) + (parts[step % 4] + step);
                                }
                            }
                            // Even positions use the upper 16 bits of sum0 or sum2, and odd
                            // positions use sum1 or sum3. The compound XOR narrows each result to
                            // the char's low 16 bits.
                            switch (position % 8) {
                                case 0:
                                    stream[position] ^= sum0 >> 16;
                                    break;
                                case 1:
                                    stream[position] ^= sum1;
                                    break;
                                case 2:
                                    stream[position] ^= sum2 >> 16;
                                    break;
                                case 3:
                                    stream[position] ^= sum3;
                                    break;
                                case 4:
                                    stream[position] ^= sum0 >> 16;
                                    break;
                                case 5:
                                    stream[position] ^= sum1;
                                    break;
                                case 6:
                                    stream[position] ^= sum2 >> 16;
                                    break;
                                case 7:
                                    stream[position] ^= sum3;
                                    break;
                            }
                            ++position;
                        }
                        // The decoded layout is as follows. Char 0 is the kind, char 1 is the
                        // owner-name length L, and chars 2 to L+1 hold the owner class name. Char
                        // L+2 is the method-name length M, chars L+3 to L+M+2 hold the method
                        // name, and the remaining chars form a method descriptor. For example,
                        // with L=5 and M=3 the method name spans chars 8 to 10 and the descriptor
                        // starts at char 11.
                        Class<?> owner = Class.forName(new String(stream, 2, stream[1]));
                        int kind = stream[0]; java.lang.invoke.MethodHandle handle;
                        // Kind 184 selects a static lookup. Any other kind selects a virtual
                        // lookup, whose handle takes the receiver as its first parameter.
                        switch (kind) {
                            case 184: {
                                handle = ((java.lang.invoke.MethodHandles.Lookup) lookup).findStatic(owner, new String(
                                        stream, stream[1] + 3, stream[stream[1] + 2]), java.lang.invoke.MethodType
                                        .fromMethodDescriptorString(new String(stream, stream[1] + stream[stream[1]
                                                + 2] + 3, stream.length - (stream[1] + stream[stream[1] + 2] + 3)),
                                                TransportJob.class.getClassLoader()));
                                break;
                            }
                            default: {
                                handle = ((java.lang.invoke.MethodHandles.Lookup) lookup).findVirtual(owner, new String(
                                        stream, stream[1] + 3, stream[stream[1] + 2]), java.lang.invoke.MethodType
                                        .fromMethodDescriptorString(new String(stream, stream[1] + stream[stream[1]
                                                + 2] + 3, stream.length - (stream[1] + stream[stream[1] + 2] + 3)),
                                                TransportJob.class.getClassLoader()));
                            }
                        }
                        // asType adapts the found handle to the site's expected type, for example
                        // casting Object parameters to the owner's parameter types. The constant
                        // site fixes the target, so each site binds exactly once.
                        return new java.lang.invoke.ConstantCallSite(handle.asType((java.lang.invoke.MethodType) type));
                    }
                }
            } catch (Exception ignored) {
                index = -1;
            }
        }
        throw new BootstrapMethodError();
    }

    /**
     * Slot 1 caches a handle to a static method of this class with four Object parameters
     * returning Object, the same shape zU has. Every site links through this handle.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(TransportJob.class, "",
                        bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        // A lookup failure cached by either catch above is rethrown here on every call.
        return (java.lang.invoke.MethodHandle) linkage.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] args4 = {Object.class, Object.class, Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(Object.class, args4);
    }

    /**
     * Like the other linked methods, this links its slot with lookup, a name, its expected type
     * and data on the first call, then reuses the cached site. A linkage error is cached and
     * rethrown on each later call.
     */
    private static es.zensavia.transport.r resolveR(java.lang.Object value) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeR(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the call's static type, Object to r including the cast, to equal
            // typeR() exactly. Otherwise it throws WrongMethodTypeException.
            return (es.zensavia.transport.r) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable t) {
            // Exceptions from the target reach the caller unchanged, not wrapped.
            throw Linkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType typeR() {
        Class<?>[] args0 = {Object.class};
        return java.lang.invoke.MethodType.methodType(r.class, args0);
    }

    /**
     * Slot 2 holds a target with no parameters returning j_2. It is called once per run to produce
     * the value everything else uses.
     */
    private static es.zensavia.transport.j_2 resolveJ() {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeJ(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        try {
            return (es.zensavia.transport.j_2) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType typeJ() {
        Class<?>[] args0 = {};
        return java.lang.invoke.MethodType.methodType(j_2.class, args0);
    }

    /**
     * Slot 3 takes a primitive int and returns an Integer, and its only use here is the debug log
     * argument.
     */
    private static java.lang.Integer boxRetries(int value) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeInt(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        try {
            return (java.lang.Integer) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType typeInt() {
        Class<?>[] args0 = {Integer.TYPE};
        return java.lang.invoke.MethodType.methodType(Integer.class, args0);
    }

    /**
     * Slot 4 shares the (Object, int) to int type with stepG, but each is linked separately
     * through its own name and data.
     */
    private static int stepR(java.lang.Object value, int value1) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeObjInt(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        try {
            return (int) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType typeObjInt() {
        Class<?>[] args0 = {Object.class, Integer.TYPE};
        return java.lang.invoke.MethodType.methodType(Integer.TYPE, args0);
    }

    /**
     * Slot 5 is used for the records step, with the same exact-type rule as stepR.
     */
    private static int stepG(java.lang.Object value, int value1) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeObjInt(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        try {
            return (int) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 6 derives the g_2 from the same j_2 value that resolveR received.
     */
    private static es.zensavia.transport.g_2 resolveG(java.lang.Object value) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeG(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        try {
            return (es.zensavia.transport.g_2) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType typeG() {
        Class<?>[] args0 = {Object.class};
        return java.lang.invoke.MethodType.methodType(g_2.class, args0);
    }

    /**
     * Slot 7 holds a void target. Calling invokeExact as a statement gives the call a void return
     * type, matching typeObjObjVoid().
     */
    private static void notifyFirst(java.lang.Object value, java.lang.Object value1) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeObjObjVoid(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static java.lang.invoke.MethodType typeObjObjVoid() {
        Class<?>[] args0 = {Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(Void.TYPE, args0);
    }

    /**
     * Slot 8 shares the two-Object, void type with notifyFirst and is called right after it, only
     * when enabled is true.
     */
    private static void notifySecond(java.lang.Object value, java.lang.Object value1) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "", typeObjObjVoid(),  ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

}
