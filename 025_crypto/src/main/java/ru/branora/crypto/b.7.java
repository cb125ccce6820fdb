/*
 * Lazily links fourteen dynamic call sites and invokes their targets. Each helper owns one slot of
 * the shared Linkage$.cells array: site$82 uses slot 83, and so on up to site$95 using slot 96. On
 * the first call, a helper runs the bootstrap from handle$0 through Linkage$.site, which checks
 * the target type of the produced CallSite. It then publishes either the site or the LinkageError
 * with Linkage$.keep. Later calls only read the slot, so a failed link is replayed rather than
 * retried, and anything the target throws escapes unchanged through Linkage$.pass.
 */
package ru.branora.crypto;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Wraps dynamic call sites. The helpers below link a call site on first use, cache it,
 * and invoke its target.
 */
public class b {

    /**
     * Holds one immutable record per slot, with either a non-null value or an error. Once a record
     * is stored in cells it is never replaced, because keep only writes into an empty slot.
     */
    private static final class Linkage$ {
        /**
         * Sized 97, so valid slots are 0 to 96, and a new helper needs a free index below 97.
         * Otherwise get and compareAndSet throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(97);
        final Object value;          // the cell's resolved target, or null as a failure marker
        final LinkageError error;    // the failure to replay, or null on success

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        // Publishes the outcome for the given cell and returns whatever a concurrent
        // publisher already stored, so every caller keeps the very same value.
        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // Only the first publisher wins the compare-and-set. Two threads that both found the
            // slot empty may each run the bootstrap, but the loser's record is dropped and it
            // reads back the winner's.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        // Returns the resolved target of this cell, rethrowing the stored error if linking failed.
        Object get() {
            // The same error instance is thrown on every call, so a failed slot never attempts a
            // fresh link.
            if (error != null) {
                throw error;
            }
            return value;
        }

        // Runs the bootstrap method and reports an unusable result as an error.
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // The caller passes lookup, name, expected MethodType and an extra argument, in
                // that order, so arguments[2] below is the type the helper later uses with
                // invokeExact.
                Object made = bootstrap.invokeWithArguments(arguments);
                // A null result also fails this check. Neither exception thrown here is an Error,
                // so the Throwable clause wraps both in BootstrapMethodError, which callers catch
                // as a LinkageError and cache.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The type must match exactly because the helpers call invokeExact. A mismatch is
                // caught once here at link time instead of on every invocation.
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

        // Builds a constant through the identity of its type and rejects a bootstrap method
        // that takes fewer than two parameters or whose first parameter is not the lookup.
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(
                        bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        // Converts a reflective linkage failure into the matching LinkageError.
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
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
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        // Rethrows a checked failure from a linked target without declaring it.
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is inferred as RuntimeException at each call, so no throws clause is needed, and
            // the erased cast lets a checked exception propagate unchanged. The method never
            // returns; callers write throw before it only to satisfy flow analysis.
            throw (T) thrown;
        }
    }

    /**
     * Invokes a void target that takes two Object arguments, linked with type$16 in slot 83. Four
     * other helpers use the same type, but each has its own slot and therefore links its own
     * CallSite.
     */
    private static void site$82(Object param1, Object param2) {
        Linkage$ linked = Linkage$.cells.get(83);
        // A null slot means the site is not linked yet, while any stored record, success or
        // failure, skips linking.
        if (linked == null) {
            try {
                // Passes arguments in the order Linkage$.site expects, so type$16() sits at index
                // 2 and is checked against the produced target.
                linked = Linkage$.keep(83, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError failure) {
                // The failure is stored as well, so this site rethrows it on every later call.
                linked = Linkage$.keep(83, null, failure);
            }
        }
        // This try also covers linked.get(), so a cached LinkageError leaves through pass
        // unchanged, just like an exception from the target.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Returns the certificate from the target in slot 84, linked with type$18. The cast is part of
     * the invokeExact call's symbolic type, so type$18 must declare exactly this return type.
     */
    private static java.security.cert.X509Certificate site$83(Object param1) {
        Linkage$ linked = Linkage$.cells.get(84);
        if (linked == null) {
            try {
                linked = Linkage$.keep(84, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(84, null, failure);
            }
        }
        try {
            return (java.security.cert.X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * The int stays primitive in the invokeExact call, so type$19 must declare int as its second
     * parameter, and the String return must match too; slot 85.
     */
    private static String site$84(Object param1, int param2) {
        Linkage$ linked = Linkage$.cells.get(85);
        if (linked == null) {
            try {
                linked = Linkage$.keep(85, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(85, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Uses slot 86 and type$20, whose return type must be BigInteger to match the cast.
     */
    private static BigInteger site$85(Object param1) {
        Linkage$ linked = Linkage$.cells.get(86);
        if (linked == null) {
            try {
                linked = Linkage$.keep(86, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(86, null, failure);
            }
        }
        try {
            return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Same two-Object void call as site$82, linked separately in slot 87.
     */
    private static void site$86(Object param1, Object param2) {
        Linkage$ linked = Linkage$.cells.get(87);
        if (linked == null) {
            try {
                linked = Linkage$.keep(87, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(87, null, failure);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Same certificate-returning shape as site$83, in slot 88.
     */
    private static java.security.cert.X509Certificate site$87(Object param1) {
        Linkage$ linked = Linkage$.cells.get(88);
        if (linked == null) {
            try {
                linked = Linkage$.keep(88, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(88, null, failure);
            }
        }
        try {
            return (java.security.cert.X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * The boolean cast makes the call's return type primitive boolean, which type$2 must match;
     * slot 89.
     */
    private static boolean site$88(Object param1, Object param2) {
        Linkage$ linked = Linkage$.cells.get(89);
        if (linked == null) {
            try {
                linked = Linkage$.keep(89, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(89, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Uses slot 90 and type$3, returning the target's String result.
     */
    private static String site$89(Object param1) {
        Linkage$ linked = Linkage$.cells.get(90);
        if (linked == null) {
            try {
                linked = Linkage$.keep(90, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(90, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Two-Object void call with type$16 in slot 91.
     */
    private static void site$90(Object param1, Object param2) {
        Linkage$ linked = Linkage$.cells.get(91);
        if (linked == null) {
            try {
                linked = Linkage$.keep(91, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(91, null, failure);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Certificate-returning call with type$18 in slot 92.
     */
    private static java.security.cert.X509Certificate site$91(Object param1) {
        Linkage$ linked = Linkage$.cells.get(92);
        if (linked == null) {
            try {
                linked = Linkage$.keep(92, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(92, null, failure);
            }
        }
        try {
            return (java.security.cert.X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Two-Object void call with type$16 in slot 93.
     */
    private static void site$92(Object param1, Object param2) {
        Linkage$ linked = Linkage$.cells.get(93);
        if (linked == null) {
            try {
                linked = Linkage$.keep(93, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(93, null, failure);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Certificate-returning call with type$18 in slot 94.
     */
    private static java.security.cert.X509Certificate site$93(Object param1) {
        Linkage$ linked = Linkage$.cells.get(94);
        if (linked == null) {
            try {
                linked = Linkage$.keep(94, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(94, null, failure);
            }
        }
        try {
            return (java.security.cert.X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Two-Object void call with type$16 in slot 95.
     */
    private static void site$94(Object param1, Object param2) {
        Linkage$ linked = Linkage$.cells.get(95);
        if (linked == null) {
            try {
                linked = Linkage$.keep(95, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(95, null, failure);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Uses slot 96, the highest index that cells allows, with type$18.
     */
    private static java.security.cert.X509Certificate site$95(Object param1) {
        Linkage$ linked = Linkage$.cells.get(96);
        if (linked == null) {
            try {
                linked = Linkage$.keep(96, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(96, null, failure);
            }
        }
        try {
            return (java.security.cert.X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage$.<RuntimeException>pass(thrown);
        }
    }
}
