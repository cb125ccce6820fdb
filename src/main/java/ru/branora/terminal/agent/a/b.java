/*
 * Runs an agent database task's start and stop steps through method handles that are linked lazily
 * at first use, logging each step and running a separate failure path for each. The start and stop
 * methods call static helpers, and each helper owns one slot of a shared array that caches either
 * its linked call site or the linkage error it hit. A helper links its slot by asking a bootstrap
 * method to turn an encoded data string into a static or virtual method, then calls that method
 * with invokeExact. The bootstrap handle sits in its own slot, and all other helpers share it.
 */
package ru.branora.terminal.agent.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class b {

    /**
     * Static logger used by both lifecycle methods; its messages are built by c$b.L and d$c.C.
     */
    public static final Logger a = LoggerFactory.getLogger(b.class);

    /**
     * Task passed to startTarget and stopTarget; it is set once in the constructor and only read
     * afterwards.
     */
    private AgentDbTask target;

    public b(AgentDbTask target) {
        this.target = target;
    }

    /**
     * Start step: on any Throwable it logs the error, tries to record a state (cells 3 and 2),
     * then passes a description of the error to finish (cells 5 and 4).
     */
    public final void a() {
        a.info(c$b.L(""));
        try {
            startTarget(target);
        } catch (Throwable e) {
            a.error(c$b.L(""), e);
            try {
                // Only Exception is caught here, so an Error from stateName or recordState still
                // escapes and skips finish.
                recordState(stateName());
            } catch (Exception ex) {
                a.warn(c$b.L(""), ex);
            }
            // The closing log line below runs on both paths, unless finish or describe throws.
            finish(null, describe(e), c$b.L(""), 0);
        }
        a.info(c$b.L(""));
    }

    /**
     * Stop step, built like a() but using cells 6, 7, 8, 9 and 10, so start and stop links are
     * cached apart.
     */
    public final void b() {
        a.info(d$c.C(""));
        try {
            stopTarget(target);
        } catch (Throwable e) {
            a.error(d$c.C(""), e);
            try {
                recordStopState(stopStateName());
            } catch (Exception ex) {
                a.warn(d$c.C(""), ex);
            }
            finishStop(null, describeStop(e), d$c.C(""), 0);
        }
        a.info(d$c.C(""));
    }

    /**
     * Caches the result of one linkage attempt: either a linked value or the LinkageError to
     * rethrow.
     */
    private static final class Linkage {

        private final Object value;

        private final LinkageError error;

        /**
         * Eleven slots, each used by exactly one helper: 0 startTarget, 1 bootstrap handle, 2
         * recordState, 3 stateName, 4 finish, 5 describe, 6 stopTarget, 7 recordStopState, 8
         * stopStateName, 9 finishStop, 10 describeStop.
         */
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores only if the slot is still empty and then returns what the slot holds, so under a
         * race every thread uses the first stored result. A failure is stored too, so later calls
         * rethrow it without trying again.
         */
        private static Linkage keep(int i, Object value, LinkageError error) {
            cells.compareAndSet(i, null, new Linkage(value, error));
            return cells.get(i);
        }

        private Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with (lookup, name, type, data) and requires a CallSite back; Errors
         * pass through unchanged, and any other Throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle mh, Object... args) {
            try {
                Object site = mh.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                // args[2] is the MethodType requested by the helper, so the site's target must
                // match that type exactly.
                if (!((CallSite)site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            }
            catch (Error e) { throw e; }
            catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        /**
         * Requires a handle whose first parameter is a Lookup and which takes at least two
         * parameters; its result goes through an identity handle typed by the Class in args[2],
         * which casts it to that class.
         */
        static Object constant(MethodHandle mh, Object... args) {
            try {
                if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)args[2]).invoke(mh.invokeWithArguments(args));
            }
            catch (Error e) { throw e; }
            catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        /**
         * Turns a reflective lookup failure into the matching LinkageError: a LinkageError cause
         * is returned as is, and otherwise IllegalAccessError, NoSuchMethodError or
         * NoSuchFieldError replaces the IncompatibleClassChangeError default.
         */
        private static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError)e.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            // Uses the underlying cause when there is one, so the stack trace points at the real
            // failure.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T)t;
        }

    }

    // Bootstrap for the call sites below: decodes owner class, method name and descriptor from data using key.
    private static Object jF(Object caller, Object key, Object type, Object data) {
        MethodHandle handle;
        try {
            // Key and data may each be a char[] or a String; a failed cast falls back to
            // toCharArray, and a char[] argument is decoded in place.
            char[] keyChars;
            try {
                keyChars = (char[])key;
            } catch (Exception ex) {
                keyChars = ((String)key).toCharArray();
            }
            // Packs the first eight key chars into four 32-bit words, the odd char high: chars
            // 0x0001 and 0x0002 give words[0] = 0x00020001. A key shorter than eight chars fails
            // here.
            int[] words = new int[4];
            words[0] = keyChars[1] << 16 | keyChars[0];
            words[1] = keyChars[3] << 16 | keyChars[2];
            words[2] = keyChars[5] << 16 | keyChars[4];
            words[3] = keyChars[7] << 16 | keyChars[6];

            char[] blob;
            try {
                blob = (char[])data;
            } catch (Exception ex) {
                blob = ((String)data).toCharArray();
            }

            // These four accumulators carry over between blocks, so each block's keystream depends
            // on all earlier blocks.
            int x0 = 0, x1 = 0, x2 = 0, x3 = 0;
            int length = blob.length;
            for (int n = 0; n < length; n++) {
                // Before every block of eight chars, 48 rounds mix the accumulators with the key
                // words, cycling words[r % 4] and adding the round number r.
                if (n % 8 == 0) {
                    for (int r = 0; r <= 47; r++) {
                        x1 += x0 + (x0 << 6 ^ x0 >> 8) + (words[r % 4] + r);
                        x0 += x1 + (x1 << 6 ^ x1 >> 8) + (words[r % 4] + r);
                        x3 += x2 + (x2 << 6 ^ x2 >> 8) + (words[r % 4] + r);
                        x2 += x3 + (x3 << 6 ^ x3 >> 8) + (words[r % 4] + r);
                    }
                }
                // Each char is XORed with a 16-bit slice: the high half of x0 or x2 at even
                // positions, the low half of x1 or x3 at odd positions, since the char cast drops
                // the upper bits.
                switch (n % 8) {
                    case 0:
                        blob[n] = (char)(x0 >> 16 ^ blob[n]);
                        break;
                    case 1:
                        blob[n] = (char)(x1 ^ blob[n]);
                        break;
                    case 2:
                        blob[n] = (char)(x2 >> 16 ^ blob[n]);
                        break;
                    case 3:
                        blob[n] = (char)(x3 ^ blob[n]);
                        break;
                    case 4:
                        blob[n] = (char)(x0 >> 16 ^ blob[n]);
                        break;
                    case 5:
                        blob[n] = (char)(x1 ^ blob[n]);
                        break;
                    case 6:
                        blob[n] = (char)(x2 >> 16 ^ blob[n]);
                        break;
                    case 7:
                        blob[n] = (char)(x3 ^ blob[n]);
                        break;
                    default:
                        break;
                }
            }

            // Decoded layout: blob[0] is the opcode, blob[1] is the owner name length L, the owner
            // name follows, blob[L+2] is the method name length N, and the descriptor fills the
            // rest. With L = 5 the owner is at indices 2–6, N is at 7 and the name starts at 8.
            Class<?> owner = Class.forName(new String(blob, 2, blob[1]));
            int nameStart = blob[1] + 3;
            int nameLength = blob[blob[1] + 2];
            int descriptorStart = nameStart + nameLength;
            String method = new String(blob, nameStart, nameLength);
            // Descriptor types are resolved with this class's loader, not the caller's.
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(blob, descriptorStart, blob.length - descriptorStart), b.class.getClassLoader());

            MethodHandle found;
            // 0xb8 is the invokestatic opcode
            if (blob[0] == '\u00b8') {
                found = ((MethodHandles.Lookup)caller).findStatic(owner, method, methodType);
            } else {
                found = ((MethodHandles.Lookup)caller).findVirtual(owner, method, methodType);
            }
            // Adapts the found handle to the call-site type requested by the helper, which site
            // then checks for equality.
            handle = found.asType((MethodType)type);
        } catch (Exception e) {
            // Only Exceptions map to a BootstrapMethodError with no cause; an Error from
            // Class.forName or the lookups propagates as is.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps its target fixed, which is why each slot links only once.
        return new ConstantCallSite(handle);
    }

    /**
     * Looks up a static method of this class with the four-Object bootstrap type and caches the
     * handle, or the converted failure, in slot 1.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage mh = Linkage.cells.get(1);
        if (mh == null) {
            try {
                mh = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                mh = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                mh = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle)mh.get();
    }

    /**
     * Four Object parameters and an Object result, matching the (caller, key, type, data) shape
     * that site passes.
     */
    private static MethodType bootstrapType() {
        Class<?>[] params = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, params);
    }

    /**
     * (Object)void, the shape used by the start, stop and state-recording helpers.
     */
    private static MethodType consumerType() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(Void.TYPE, params);
    }

    /**
     * (Object)String, the shape used by the describe helpers.
     */
    private static MethodType describeType() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, params);
    }

    /**
     * Links slot 0 on first use, then invokes it. invokeExact needs the call shape (Object)void to
     * match consumerType exactly, or it throws WrongMethodTypeException.
     */
    private static void startTarget(Object target) {
        Linkage mh = Linkage.cells.get(0);
        if (mh == null) {
            try {
                mh = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(0, null, e);
            }
        }
        try {
            ((CallSite)mh.get()).getTarget().invokeExact(target);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Same pattern as startTarget, using slot 6.
     */
    private static void stopTarget(Object target) {
        Linkage mh = Linkage.cells.get(6);
        if (mh == null) {
            try {
                mh = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(6, null, e);
            }
        }
        try {
            ((CallSite)mh.get()).getTarget().invokeExact(target);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Same pattern, using slot 2; it receives the value returned by stateName.
     */
    private static void recordState(Object state) {
        Linkage mh = Linkage.cells.get(2);
        if (mh == null) {
            try {
                mh = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(2, null, e);
            }
        }
        try {
            ((CallSite)mh.get()).getTarget().invokeExact(state);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Same pattern, using slot 7; it receives the value returned by stopStateName.
     */
    private static void recordStopState(Object state) {
        Linkage mh = Linkage.cells.get(7);
        if (mh == null) {
            try {
                mh = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(7, null, e);
            }
        }
        try {
            ((CallSite)mh.get()).getTarget().invokeExact(state);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * No-argument helper using slot 3; the cast to String makes the invokeExact shape ()String,
     * matching labelType.
     */
    private static String stateName() {
        Linkage mh = Linkage.cells.get(3);
        if (mh == null) {
            try {
                mh = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", labelType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(3, null, e);
            }
        }
        try {
            return (String)((CallSite)mh.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Same as stateName, using slot 8.
     */
    private static String stopStateName() {
        Linkage mh = Linkage.cells.get(8);
        if (mh == null) {
            try {
                mh = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", labelType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(8, null, e);
            }
        }
        try {
            return (String)((CallSite)mh.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * No parameters and a String result.
     */
    private static MethodType labelType() {
        Class<?>[] params = new Class<?>[]{};
        return MethodType.methodType(String.class, params);
    }

    /**
     * Uses slot 5; the cast makes the call shape (Object)String, matching describeType.
     */
    private static String describe(Object cause) {
        Linkage mh = Linkage.cells.get(5);
        if (mh == null) {
            try {
                mh = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", describeType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String)((CallSite)mh.get()).getTarget().invokeExact(cause);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Same as describe, using slot 10.
     */
    private static String describeStop(Object cause) {
        Linkage mh = Linkage.cells.get(10);
        if (mh == null) {
            try {
                mh = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", describeType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(10, null, e);
            }
        }
        try {
            return (String)((CallSite)mh.get()).getTarget().invokeExact(cause);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses slot 4; the int parameter keeps the call shape (Object, Object, Object, int)void,
     * matching finishType. a() passes null and 0 for the first and last arguments.
     */
    private static void finish(Object agent, Object cause, Object self, int state) {
        Linkage mh = Linkage.cells.get(4);
        if (mh == null) {
            try {
                mh = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", finishType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(4, null, e);
            }
        }
        try {
            ((CallSite)mh.get()).getTarget().invokeExact(agent, cause, self, state);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Same as finish, using slot 9; called by b().
     */
    private static void finishStop(Object agent, Object cause, Object self, int state) {
        Linkage mh = Linkage.cells.get(9);
        if (mh == null) {
            try {
                mh = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", finishType(), ""), null);
            } catch (LinkageError e) {
                mh = Linkage.keep(9, null, e);
            }
        }
        try {
            ((CallSite)mh.get()).getTarget().invokeExact(agent, cause, self, state);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * A primitive int in the last position, so an Integer argument would not match an exact
     * invocation.
     */
    private static MethodType finishType() {
        Class<?>[] params = new Class<?>[]{Object.class, Object.class, Object.class, Integer.TYPE};
        return MethodType.methodType(Void.TYPE, params);
    }

}
