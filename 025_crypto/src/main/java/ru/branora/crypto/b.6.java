/*
 * Routes a set of private static calls through lazily linked call sites: each site$ method looks
 * up its own slot in Linkage$.cells, links a CallSite on first use from handle$0, the caller's
 * lookup and a MethodType, and then invokes the site's current target with its arguments. Slot
 * numbers run one above the method suffix, so site$65 uses slot 66 and site$81 uses slot 82. The
 * methods differ only in slot, MethodType and the Java types they pass and cast. Any Throwable
 * from the target is handed to Linkage$.pass before leaving the method.
 */
package ru.branora.crypto;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.cert.X509Certificate;
import java.util.Date;

public class b {

    // Each call site is linked once on first use and cached by its index; a linkage failure is cached too.
    private static Date site$65(Object value) {
        // A null cell means this slot was never linked; any non-null cell, including one holding a
        // failure, skips the linking branch on later calls.
        Linkage$ linked = Linkage$.cells.get(66);
        if (linked == null) {
            try {
                // The value returned by keep is used rather than one built locally, so the cell's
                // contents decide what is invoked.
                linked = Linkage$.keep(66,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // A LinkageError is stored with a null site, so later calls reuse this failed cell
                // instead of retrying the link.
                linked = Linkage$.keep(66, null, error);
            }
        }
        try {
            // invokeExact checks the call's static types against the target's type, so the Object
            // argument and the Date cast must match type$17 exactly, or WrongMethodTypeException
            // is raised.
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            // invokeExact declares Throwable; because the result of pass is thrown and the method
            // has no throws clause, pass must return an unchecked type.
            throw Linkage$.pass(thrown);
        }
    }


    /**
     * Same linking steps as site$65 but in slot 67, with type$18 and an X509Certificate result.
     */
    private static X509Certificate site$66(Object value) {
        Linkage$ linked = Linkage$.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage$.keep(67,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(67, null, error);
            }
        }
        try {
            // The X509Certificate cast is part of the exact signature that invokeExact checks, not
            // a conversion after the call.
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 68 takes two Object arguments and returns a primitive boolean; site$75, site$76 and
     * site$77 share this type$2 shape but keep separate slots, so each links on its own.
     */
    private static boolean site$67(Object value, Object other) {
        Linkage$ linked = Linkage$.cells.get(68);
        if (linked == null) {
            try {
                linked = Linkage$.keep(68,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(68, null, error);
            }
        }
        try {
            // Casting to primitive boolean, rather than Boolean, makes the checked return type
            // boolean; a boxed result from the target would not match.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, other);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }


    /**
     * Same type$17 shape as site$65, but slot 69 is linked and cached independently, so a failure
     * in one slot does not affect the other.
     */
    private static Date site$68(Object value) {
        Linkage$ linked = Linkage$.cells.get(69);
        if (linked == null) {
            try {
                linked = Linkage$.keep(69,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(69, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same shape as site$66 in slot 70; the two sites share type$18 but not their cells.
     */
    private static X509Certificate site$69(Object value) {
        Linkage$ linked = Linkage$.cells.get(70);
        if (linked == null) {
            try {
                linked = Linkage$.keep(70,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(70, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 71 returns nothing, so the target's type from type$9 must have a void return for
     * invokeExact to accept this call.
     */
    private static void site$70(Object value) {
        Linkage$ linked = Linkage$.cells.get(71);
        if (linked == null) {
            try {
                linked = Linkage$.keep(71,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(71, null, error);
            }
        }
        // No cast is used here because the call's result is discarded, which invokeExact treats as
        // a void return type.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 72 passes a primitive long and expects a boxed Long, matching the (long)Long type built
     * by type$23.
     */
    private static Long site$71(long number) {
        Linkage$ linked = Linkage$.cells.get(72);
        if (linked == null) {
            try {
                linked = Linkage$.keep(72,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(72, null, error);
            }
        }
        try {
            // With number of static type long and a Long cast, the call's exact type is
            // (long)Long, which matches type$23.
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Builds the (long)Long type used by slots 72, 79 and 81; a new MethodType object is requested
     * on each call, and it is needed only when a slot is linked.
     */
    private static MethodType type$23() {
        Class<?>[] params = new Class[1];
        // Long.TYPE is the primitive long class, not Long.class, so the parameter is unboxed while
        // the return stays boxed.
        params[0] = Long.TYPE;
        // The first argument is the return type and the array gives the parameters in order.
        return MethodType.methodType(Long.class, params);
    }


    /**
     * Slot 73 takes an Object, a char array and a long and returns nothing; type$22 must declare
     * those three parameters in this order.
     */
    private static void site$72(Object value, char[] chars, long number) {
        Linkage$ linked = Linkage$.cells.get(73);
        if (linked == null) {
            try {
                linked = Linkage$.keep(73,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(73, null, error);
            }
        }
        // The char array is passed by reference, so anything the target writes into it is visible
        // to the caller afterwards.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value, chars, number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 74 returns Object; the cast keeps the exact return type Object, which type$10 must
     * match.
     */
    private static Object site$73(Object value) {
        Linkage$ linked = Linkage$.cells.get(74);
        if (linked == null) {
            try {
                linked = Linkage$.keep(74,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(74, null, error);
            }
        }
        try {
            // Without the cast, the static return type would still be Object, so here the cast
            // only restates the type that invokeExact checks.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 75 takes its arguments as one Object array, passed as a single argument rather than
     * spread out, and returns a String.
     */
    private static String site$74(Object[] args) {
        Linkage$ linked = Linkage$.cells.get(75);
        if (linked == null) {
            try {
                linked = Linkage$.keep(75,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(75, null, error);
            }
        }
        try {
            // The array itself is the single argument, so type$14 must take an Object array
            // parameter, not one Object parameter per element.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(args);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Two-Object boolean site linked in slot 76.
     */
    private static boolean site$75(Object value, Object other) {
        Linkage$ linked = Linkage$.cells.get(76);
        if (linked == null) {
            try {
                linked = Linkage$.keep(76,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(76, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, other);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Two-Object boolean site linked in slot 77; it shares type$2 with slots 68, 76 and 78.
     */
    private static boolean site$76(Object value, Object other) {
        Linkage$ linked = Linkage$.cells.get(77);
        if (linked == null) {
            try {
                linked = Linkage$.keep(77,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(77, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, other);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }


    /**
     * Two-Object boolean site in slot 78, last of the four using type$2.
     */
    private static boolean site$77(Object value, Object other) {
        Linkage$ linked = Linkage$.cells.get(78);
        if (linked == null) {
            try {
                linked = Linkage$.keep(78,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(78, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, other);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }


    /**
     * Slot 79 reuses type$23, so its call has the same (long)Long shape as site$71 but a separate
     * cached site.
     */
    private static Long site$78(long number) {
        Linkage$ linked = Linkage$.cells.get(79);
        if (linked == null) {
            try {
                linked = Linkage$.keep(79,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(79, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 80 repeats the void (Object, char[], long) shape of site$72 in a cell of its own.
     */
    private static void site$79(Object value, char[] chars, long number) {
        Linkage$ linked = Linkage$.cells.get(80);
        if (linked == null) {
            try {
                linked = Linkage$.keep(80,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(80, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value, chars, number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Slot 81 is a third independent (long)Long site built from type$23.
     */
    private static Long site$80(long number) {
        Linkage$ linked = Linkage$.cells.get(81);
        if (linked == null) {
            try {
                linked = Linkage$.keep(81,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(81, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }


    /**
     * Slot 82, the highest slot here, repeats the three-argument void shape of site$72 and
     * site$79.
     */
    private static void site$81(Object value, char[] chars, long number) {
        Linkage$ linked = Linkage$.cells.get(82);
        if (linked == null) {
            try {
                linked = Linkage$.keep(82,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(82, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value, chars, number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }


}
