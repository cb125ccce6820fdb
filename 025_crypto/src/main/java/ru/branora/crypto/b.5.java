/*
 * Routes calls through lazily linked call sites. Each private wrapper reads its own numbered slot
 * from Linkage$.cells. When that slot is empty, the wrapper builds a call site from handle$0(),
 * this class's lookup and a MethodType, then stores either the site or the LinkageError with
 * Linkage$.keep. It then casts the stored object to CallSite and invokes the current target with
 * invokeExact, passing its arguments unchanged. Each wrapper's slot number is one above its own
 * suffix, so site$48 uses slot 49, and the type$ helpers build the exact types those targets must
 * have.
 */
package ru.branora.crypto;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.math.BigInteger;
import java.security.cert.X509Certificate;

/**
 * Call-site wrappers that link and invoke cached method handles.
 */
public class b {

    /**
     * Uses slot 49. The (boolean) cast and the two Object arguments form the invocation type that
     * invokeExact checks against the target's type. Any difference, such as casting to Boolean
     * instead, fails the exact match.
     */
    private static boolean site$48(Object first, Object second) {
        Linkage$ linkage = Linkage$.cells.get(49);
        if (linkage == null) {
            try {
                // MethodHandles.lookup() is evaluated inside b, so the lookup handed to
                // Linkage$.site carries this class's access. The slot is only filled here when it
                // was found empty, so later calls skip linking.
                linkage = Linkage$.keep(49, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                // A LinkageError is caught and recorded with the slot rather than thrown from this
                // point. Execution still continues to linkage.get() below.
                linkage = Linkage$.keep(49, null, error);
            }
        }
        try {
            // getTarget() is read on every call rather than kept in a local. If the site's target
            // is ever changed, the next call uses the new one.
            return (boolean) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (Throwable exception) {
            // invokeExact is declared to throw Throwable, so everything is caught. The caller then
            // throws whatever Linkage$.pass returns, which also lets the compiler see that the
            // method never falls through without a value.
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Same shape as site$50 and the same type$15, but slot 50. Because the slots differ, the two
     * wrappers link and cache separate call sites.
     */
    private static void site$49(Object target, Object source, Object key, char[] buffer) {
        Linkage$ linkage = Linkage$.cells.get(50);
        if (linkage == null) {
            try {
                // The char[] buffer keeps its array type in the invocation, so the target must
                // accept a char[] in that position, not an Object.
                linkage = Linkage$.keep(50, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(50, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(target, source, key, buffer);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 51 with type$15. Its arguments have the same order and types as site$49.
     */
    private static void site$50(Object target, Object source, Object key, char[] buffer) {
        Linkage$ linkage = Linkage$.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(51, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(51, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(target, source, key, buffer);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 52 with type$16, which site$55 and site$63 also share, each through its own slot.
     */
    private static void site$51(Object target, Object source) {
        Linkage$ linkage = Linkage$.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(52, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(52, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(target, source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 53. The X509Certificate cast makes the expected return type exact, so a target
     * declared to return only Object would not match.
     */
    private static X509Certificate site$52(Object source) {
        Linkage$ linkage = Linkage$.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(53, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(53, null, error);
            }
        }
        try {
            return (X509Certificate) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 54. For example, a call with an Object and the int 3 has invocation type
     * (Object,int)String, which is exactly what type$19 builds. Passing an Integer there would not
     * match exactly.
     */
    private static String site$53(Object source, int index) {
        Linkage$ linkage = Linkage$.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(54, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(54, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source, index);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Builds (Object,int)String. The parameter array order must match the argument order in
     * site$53.
     */
    private static MethodType type$19() {
        Class<?>[] types = {Object.class, int.class};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Uses slot 55 with type$20. The BigInteger cast must equal that type's return class for
     * invokeExact to match.
     */
    private static BigInteger site$54(Object source) {
        Linkage$ linkage = Linkage$.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(55, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(55, null, error);
            }
        }
        try {
            return (BigInteger) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Builds (Object)BigInteger, a single Object parameter returning BigInteger.
     */
    private static MethodType type$20() {
        Class<?>[] types = {Object.class};
        return MethodType.methodType(BigInteger.class, types);
    }

    /**
     * Uses slot 56 with type$16, taking two Object arguments and returning nothing.
     */
    private static void site$55(Object target, Object source) {
        Linkage$ linkage = Linkage$.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(56, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(56, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(target, source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 57 with type$3. Its only argument is an Object and it returns a String.
     */
    private static String site$56(Object source) {
        Linkage$ linkage = Linkage$.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(57, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(57, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 58 with type$10. site$58 and site$61 use the same type but slots 59 and 62, so
     * three separate sites are kept.
     */
    private static Object site$57(Object source) {
        Linkage$ linkage = Linkage$.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(58, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(58, null, error);
            }
        }
        try {
            // The (Object) cast looks redundant but fixes the invocation's return type as Object.
            // Without a cast the call would not be typed as returning Object for the exact match.
            return (Object) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 59 and has the same shape as site$57.
     */
    private static Object site$58(Object source) {
        Linkage$ linkage = Linkage$.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(59, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(59, null, error);
            }
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 60 with type$21. The (long) cast unboxes nothing; it declares that the target
     * itself returns a primitive long.
     */
    private static long site$59(Object left, Object right) {
        Linkage$ linkage = Linkage$.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(60, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(60, null, error);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(left, right);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Builds (Object,Object)long to match the two Object arguments and the long result of site$59.
     */
    private static MethodType type$21() {
        Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(long.class, types);
    }

    /**
     * Uses slot 61. Because length is declared long, an int passed by a caller is widened before
     * the call, keeping the invocation type (Object,char[],long)void.
     */
    private static void site$60(Object target, char[] source, long length) {
        Linkage$ linkage = Linkage$.cells.get(61);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(61, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(61, null, error);
            }
        }
        // With no cast and no use of the result, the invocation's return type is void, matching
        // void.class in type$22.
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(target, source, length);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Builds (Object,char[],long)void. The order of the three classes must follow the argument
     * order in site$60.
     */
    private static MethodType type$22() {
        Class<?>[] types = {Object.class, char[].class, long.class};
        return MethodType.methodType(void.class, types);
    }

    /**
     * Uses slot 62 with type$10 and has the same shape as site$57 and site$58.
     */
    private static Object site$61(Object source) {
        Linkage$ linkage = Linkage$.cells.get(62);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(62, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(62, null, error);
            }
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 63 with type$14. The Object[] is passed as one argument, not spread into separate
     * ones, so the target must take a single array parameter.
     */
    private static String site$62(Object[] arguments) {
        Linkage$ linkage = Linkage$.cells.get(63);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(63, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(63, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(arguments);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 64 with type$16 and takes two Object arguments, like site$51 and site$55.
     */
    private static void site$63(Object source, Object key) {
        Linkage$ linkage = Linkage$.cells.get(64);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(64, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(64, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source, key);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }

    /**
     * Uses slot 65 with type$2, the same type as site$48. It returns the target's boolean result
     * directly.
     */
    private static boolean site$64(Object source, Object key) {
        Linkage$ linkage = Linkage$.cells.get(65);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(65, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(65, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linkage.get()).getTarget().invokeExact(source, key);
        } catch (Throwable exception) {
            throw Linkage$.pass(exception);
        }
    }
}
