/*
 * Each private static site method links one dynamic call site on first use and then calls through
 * it. The bootstrap handle from handle$0(), a lookup, an empty name, a method type and an empty
 * trailing argument go to Linkage$.site. The result, or the LinkageError raised while linking, is
 * stored in a shared Linkage$.cells slot whose index is one above the method's number. Later calls
 * reuse that slot. They either invoke the CallSite's current target with invokeExact or rethrow
 * the stored error. Any throwable from the target leaves unchanged through Linkage$.pass.
 */
package es.zensavia.transport.online;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class b {

    /**
     * Uses slot 63: site$N always reads slot N+1, so site$62 through site$75 cover slots 63 to 76.
     */
    private static StringBuilder site$62(Object recv, Object v0) {
        // A null slot means no thread has stored a link yet. A stored link, good or failed, is
        // never replaced.
        Linkage$ link = Linkage$.cells.get(63);
        if (link == null) {
            try {
                // The third bootstrap argument, type$8(), becomes args[2] inside Linkage$.site,
                // which requires the linked target's type to equal it.
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), "");
                // If another thread stored first, keep returns that thread's link and this
                // CallSite is dropped.
                link = Linkage$.keep(63, callSite, null);
            } catch (LinkageError le) {
                // A failed link is stored as well, so every later call throws this same error
                // instead of bootstrapping again. An Error that is not a LinkageError is not
                // caught here and leaves the slot empty, so the next call retries.
                link = Linkage$.keep(63, null, le);
            }
        }
        try {
            // get throws the stored LinkageError, if any. The catch below rethrows it unchanged
            // through pass.
            CallSite site = (CallSite) link.get();
            // invokeExact needs the symbolic type (Object, Object)StringBuilder to match the
            // target's type exactly, or it throws WrongMethodTypeException.
            return (StringBuilder) site.getTarget().invokeExact(recv, v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    private static StringBuilder site$63(Object recv, Object v0) {
        Linkage$ link = Linkage$.cells.get(64);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), "");
                link = Linkage$.keep(64, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(64, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (StringBuilder) site.getTarget().invokeExact(recv, v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    /**
     * Same pattern on slot 65 with a primitive boolean result. The cast to boolean is part of the
     * exact symbolic type, so a target returning Boolean would not match.
     */
    private static boolean site$64(Object recv, Object v0) {
        Linkage$ link = Linkage$.cells.get(65);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), "");
                link = Linkage$.keep(65, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(65, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (boolean) site.getTarget().invokeExact(recv, v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    /**
     * One-argument form on slot 66, linked against type$7().
     */
    private static String site$65(Object recv) {
        Linkage$ link = Linkage$.cells.get(66);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), "");
                link = Linkage$.keep(66, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(66, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(recv);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    private static String site$66(Object recv) {
        Linkage$ link = Linkage$.cells.get(67);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), "");
                link = Linkage$.keep(67, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(67, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(recv);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    private static StringBuilder site$67(Object recv, Object v0) {
        Linkage$ link = Linkage$.cells.get(68);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), "");
                link = Linkage$.keep(68, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(68, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (StringBuilder) site.getTarget().invokeExact(recv, v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    private static String site$68(Object recv) {
        Linkage$ link = Linkage$.cells.get(69);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), "");
                link = Linkage$.keep(69, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(69, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(recv);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    /**
     * Takes a primitive int and returns Integer, so the target's type must declare int, not
     * Integer, as its parameter.
     */
    private static Integer site$69(int v0) {
        Linkage$ link = Linkage$.cells.get(70);
        if (link == null) {
            try {
                // The local named recv holds the linked CallSite, not a receiver.
                Object recv = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), "");
                link = Linkage$.keep(70, recv, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(70, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Integer) site.getTarget().invokeExact(v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    private static Integer site$70(int v0) {
        Linkage$ link = Linkage$.cells.get(71);
        if (link == null) {
            try {
                Object recv = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), "");
                link = Linkage$.keep(71, recv, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(71, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Integer) site.getTarget().invokeExact(v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    /**
     * Slot 72 with an Object-to-Object signature. The cast to Object fixes the symbolic return
     * type that invokeExact compares.
     */
    private static Object site$71(Object arg) {
        Linkage$ link = Linkage$.cells.get(72);
        if (link == null) {
            try {
                Object recv = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), "");
                link = Linkage$.keep(72, recv, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(72, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Object) site.getTarget().invokeExact(arg);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    /**
     * Raw Map return type. invokeExact compares erased classes, so the target must return exactly
     * Map.
     */
    private static Map site$72(Object recv, Object v0) {
        Linkage$ link = Linkage$.cells.get(73);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), "");
                link = Linkage$.keep(73, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(73, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Map) site.getTarget().invokeExact(recv, v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    private static Object site$73(Object recv, Object v0) {
        Linkage$ link = Linkage$.cells.get(74);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), "");
                link = Linkage$.keep(74, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(74, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Object) site.getTarget().invokeExact(recv, v0);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    /**
     * The Object[] is passed as one argument of array type, not spread, because invokeExact does
     * not collect or spread varargs.
     */
    private static String site$74(Object clase, Object[] args) {
        Linkage$ link = Linkage$.cells.get(75);
        if (link == null) {
            try {
                Object recv = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), "");
                link = Linkage$.keep(75, recv, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(75, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(clase, args);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    /**
     * Slot 76 is the last index of the 77-slot array.
     */
    private static String site$75(Object recv) {
        Linkage$ link = Linkage$.cells.get(76);
        if (link == null) {
            try {
                Object callSite = Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), "");
                link = Linkage$.keep(76, callSite, null);
            } catch (LinkageError le) {
                link = Linkage$.keep(76, null, le);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(recv);
        } catch (Throwable t) { throw Linkage$.pass(t); }
    }

    // Lazily linked call sites, one slot per site; a slot keeps either the
    // linked CallSite or the LinkageError raised while linking it.
    private static final class Linkage$ {
        /**
         * Holds 77 slots, indices 0 to 76. A site index outside this range throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(77);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int index, Object value, LinkageError error) {
            // Only the first store into an empty slot wins when threads race. Later stores are
            // discarded.
            cells.compareAndSet(index, null, new Linkage$(value, error));
            // Rereads the slot so every caller gets the winning link, not necessarily the one it
            // built.
            return cells.get(index);
        }

        Object get() {
            // A slot holds a value or an error. Each call rethrows the same error instance.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args are spread into the bootstrap call, so args[0] is the lookup and args[2] the
         * expected method type.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                // A non-CallSite result throws ClassCastException, which the Throwable catch below
                // wraps in BootstrapMethodError.
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Compares with equals, so a target type that differs only by boxing, such as
                // Integer against int, is rejected.
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Resolves a constant rather than a call site. The bootstrap must take a Lookup first and
         * at least two parameters in all.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // identity on the class in args[2], called with invoke, converts the bootstrap's
                // result to that class. A value that does not fit throws ClassCastException, which
                // is wrapped below.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to the matching LinkageError. A cause that is already a
         * LinkageError is returned as is.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            // The default is IncompatibleClassChangeError. The later checks replace it with a more
            // specific error for the three subtypes tested.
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
            // The error's cause is the exception's own cause, or the exception itself when it has
            // none. For example, a cause-less NoSuchMethodException yields a NoSuchMethodError
            // whose cause is that exception.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // The cast is erased and never checked, so the original throwable is thrown unchanged
            // and the method never returns.
            throw (T) t;
        }
    }
}
