/*
 * Holds private static wrappers that each run one dynamically linked call. Each wrapper fetches
 * its Linkage$ cell from the shared Linkage$.cells table by a fixed index. On first use it links
 * the cell once through Linkage$.site, using handle$0(), this class's lookup and a MethodType from
 * one of the type$ helpers. It then calls the site's current target with invokeExact. The cells
 * table is the only state the wrappers share, so each index must belong to exactly one wrapper and
 * one method type; anything thrown while reading the cell or running the target is handed to
 * Linkage$.pass and its result is thrown.
 */
package es.zensavia.transport.online;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.Map;

/*
 * Call-site wrappers: each one links its call site on first use, caching either
 * the site or the linkage error under its index, and then invokes the target.
 */
public class b {
    /**
     * Uses cell 32, one above the method's own suffix; every wrapper here follows that offset
     * (site$46 uses cell 47), so a new wrapper must pick a cell no other wrapper uses.
     */
    private static StringBuilder site$31(Object first, Object second) {
        // A null cell means the site has not been linked yet; once the cell holds an entry, the if
        // below is skipped and the linking code is not run again.
        Linkage$ linkage = Linkage$.cells.get(32);
        if (linkage == null) {
            try {
                // MethodHandles.lookup() is called here, inside this class, so linking resolves
                // with this class's access rights; type$8() supplies the site type.
                linkage = Linkage$.keep(32, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
            } catch (LinkageError error) {
                // Only LinkageError is caught and kept, so later calls meet the same stored
                // failure instead of linking again; any other exception from site skips keep and
                // leaves the cell unset for the next call to retry.
                linkage = Linkage$.keep(32, null, error);
            }
        }

        // invokeExact is declared to throw Throwable, so the whole call, including the cell read,
        // sits inside a catch-all.
        try {
            // The two Object arguments and the StringBuilder cast form the call's symbolic type,
            // and it must equal the target's type exactly or invokeExact throws
            // WrongMethodTypeException; removing the cast breaks that match.
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            // Putting throw in front of the returned value tells the compiler that this path ends
            // abruptly, so no return is needed after the catch.
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same shape as site$31 with type$8(), but cell 33 is a distinct site, so it links and caches
     * on its own.
     */
    private static StringBuilder site$32(Object first, Object second) {
        Linkage$ linkage = Linkage$.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(33, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(33, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Uses cell 34 with type$5(); the (boolean) cast gives invokeExact a primitive boolean return,
     * so the target must return boolean and not Boolean.
     */
    private static boolean site$33(Object first, Object second) {
        Linkage$ linkage = Linkage$.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(34, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(34, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * A single-argument String wrapper for cell 35 typed by type$7(); site$35, site$37, site$44
     * and site$46 repeat it with cells 36, 38, 45 and 47.
     */
    private static String site$34(Object value) {
        Linkage$ linkage = Linkage$.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(35, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(35, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$35(Object value) {
        Linkage$ linkage = Linkage$.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(36, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(36, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static StringBuilder site$36(Object first, Object second) {
        Linkage$ linkage = Linkage$.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(37, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(37, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$37(Object value) {
        Linkage$ linkage = Linkage$.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(38, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(38, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Passes a primitive int and casts to Integer, which matches the (int)Integer type built by
     * type$18() exactly.
     */
    private static Integer site$38(int value) {
        Linkage$ linkage = Linkage$.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(39, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(39, null, error);
            }
        }

        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Integer.TYPE is the primitive int class, not Integer.class, so callers of sites linked with
     * this type must pass an unboxed int.
     */
    private static MethodType type$18() {
        Class<?>[] parameters = {Integer.TYPE};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Same (int)Integer shape as site$38, but linked and cached separately in cell 40.
     */
    private static Integer site$39(int value) {
        Linkage$ linkage = Linkage$.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(40, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(40, null, error);
            }
        }

        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object) cast looks redundant, but it fixes the symbolic return type at Object for
     * invokeExact, and the target's type must match it.
     */
    private static Object site$40(Object value) {
        Linkage$ linkage = Linkage$.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(41, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(41, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Returns the raw Map type; the cast to Map matches the Map.class result declared in
     * type$19().
     */
    private static Map site$41(Object first, Object second) {
        Linkage$ linkage = Linkage$.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(42, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(42, null, error);
            }
        }

        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Takes two Object parameters and returns a Map; within this class it is used only by site$41.
     */
    private static MethodType type$19() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Uses cell 43 linked with type$20(), which differs from type$19() only in its Object result.
     */
    private static Object site$42(Object first, Object second) {
        Linkage$ linkage = Linkage$.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(43, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(43, null, error);
            }
        }

        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * invokeExact also compares return types, so a site linked with this (Object,Object)Object
     * type cannot be called through a Map-typed wrapper.
     */
    private static MethodType type$20() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The Object[] is passed as one array argument because invokeExact does not spread it, so the
     * target typed by type$10() must accept an Object and an Object[] and return String.
     */
    private static String site$43(Object value, Object[] arguments) {
        Linkage$ linkage = Linkage$.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(44, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(44, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, arguments);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$44(Object value) {
        Linkage$ linkage = Linkage$.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(45, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(45, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Returns nothing: the call below is a bare statement, which gives invokeExact a void return
     * type matching type$21().
     */
    private static void site$45(Object value) {
        Linkage$ linkage = Linkage$.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(46, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(46, null, error);
            }
        }

        // Adding a cast here would change the symbolic return type away from void and break the
        // exact match.
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Void.TYPE is the primitive void class and marks the void return that site$45 relies on.
     */
    private static MethodType type$21() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * The last single-argument String site, stored in cell 47, the highest index this class uses.
     */
    private static String site$46(Object value) {
        Linkage$ linkage = Linkage$.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(47, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(47, null, error);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

}
