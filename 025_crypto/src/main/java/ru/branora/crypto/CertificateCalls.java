/*
 * Wraps sixteen fixed-signature calls, each backed by a call site built on first use through
 * Linkage.site, from the bootstrap handle, this class's lookup, empty name strings and a method
 * type from one of the type helpers. Each wrapper owns one numbered slot in Linkage.cells, from 33
 * to 48, and links only when that slot is null. Otherwise it reuses the stored Linkage without
 * linking again. Calls then run through the site's current target with invokeExact, and any
 * throwable is handed to Linkage.pass. Wrappers that share a method type still keep separate
 * slots, so each gets its own site.
 */
package ru.branora.crypto;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.cert.X509Certificate;
import java.util.Date;

// Each call goes through a lazily linked call site; the linked site, or the linkage error, is cached in its slot.
public class CertificateCalls {

    /**
     * Sends four arguments, the last a char array, to the site in slot 33. The first three stay
     * declared as Object because invokeExact checks the static argument types against
     * writeCharsType exactly.
     */
    private static void writeChars(Object char0, Object long1, Object long2, char[] char3) {
        // A null slot means nothing has been linked or cached for this call yet, so the site is
        // built only on that path.
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                // keep stores the new site with a null error and returns the Linkage that the call
                // below reads.
                linked = Linkage.keep(33,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeCharsType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // Only a LinkageError is cached, so later calls read the stored failure instead of
                // linking again. Any other exception from site propagates, and nothing is stored
                // for it here.
                linked = Linkage.keep(33, null, error);
            }
        }
        // invokeExact is declared to throw Throwable, so it must sit in a try. The cast to
        // CallSite assumes get returns the site that keep stored.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(char0, long1, long2, char3);
        } catch (Throwable throwable) {
            // The value from pass is thrown here, so the compiler sees the method end in an
            // exception and the wrapper needs no throws clause.
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by slots 33 and 36. Changing it changes the expected type of both sites and the
     * argument types both invokeExact calls must use.
     */
    private static MethodType writeCharsType() {
        return MethodType.methodType(void.class, Object.class, Object.class, Object.class, char[].class);
    }

    /**
     * Passes one Object to the site in slot 34, typed by objectToObjectType.
     */
    private static Object identityOf(Object object) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            // The (Object) cast fixes the call's symbolic return type, which must equal the return
            // type of objectToObjectType.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Passes an Object array to the site in slot 35 and returns its String result.
     */
    private static String joinArray(Object[] objects) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayToStringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            // The (String) cast is part of the exact type check, so a site whose type returns
            // anything other than String fails with WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(objects);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same signature as writeChars but with its own slot 36, so its site is linked and cached
     * independently of slot 33.
     */
    private static void writeCharsSecond(Object char0, Object long1, Object long2, char[] char3) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeCharsType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(char0, long1, long2, char3);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Same type as identityOf but reads slot 37, so the two never share a site or a cached error.
     */
    private static Object identityCopy(Object object) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same type as joinArray, linked separately in slot 38.
     */
    private static String joinArrayCopy(Object[] objects) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayToStringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(objects);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Sends two Objects to the site in slot 39 and discards nothing, since writePairType returns
     * void.
     */
    private static void writePair(Object left, Object right) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writePairType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        // Used as a statement, so the symbolic return type is void and matches writePairType.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Used only by writePair in the shown code.
     */
    private static MethodType writePairType() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    /**
     * Asks the site in slot 40 for a boolean about two Objects, typed by objectPairBooleanType.
     */
    private static boolean pairEquals(Object left, Object right) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairBooleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            // The (boolean) cast expects a primitive boolean, so a target returning Boolean would
            // not match exactly.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Hands one Object to the site in slot 41 and returns a Date.
     */
    private static Date dateOf(Object arg) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dateOfType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            // The static Object parameter and the Date cast must line up with dateOfType, giving
            // the type (Object)Date.
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by slots 41 and 44.
     */
    private static MethodType dateOfType() {
        return MethodType.methodType(Date.class, Object.class);
    }

    /**
     * Hands one Object to the site in slot 42 and returns an X509Certificate.
     */
    private static X509Certificate certificateOf(Object cert) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", certificateOfType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(cert);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by slots 42 and 45. The return type must stay X509Certificate for the casts in both
     * wrappers to match.
     */
    private static MethodType certificateOfType() {
        return MethodType.methodType(X509Certificate.class, Object.class);
    }

    /**
     * A second objectPairBooleanType wrapper, linked in slot 43.
     */
    private static boolean pairMatches(Object first, Object second) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairBooleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same type as dateOf, cached in slot 44.
     */
    private static Date dateCopy(Object certificate) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dateOfType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(certificate);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Same type as certificateOf, cached in slot 45.
     */
    private static X509Certificate certificateCopy(Object certificate) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", certificateOfType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(certificate);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Passes one Object to the site in slot 46 with no result, typed by objectVoidType.
     */
    private static void release(Object object) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * A third objectPairBooleanType wrapper, in slot 47. The pair wrappers in slots 40, 43, 47 and
     * 48 differ only in slot.
     */
    private static boolean pairCompare(Object obj1, Object obj2) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairBooleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(obj1, obj2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * The last slot, 48. Like the other pair wrappers, it returns the site's boolean unchanged.
     */
    private static boolean pairCheck(Object signature, Object certificate) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairBooleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(signature, certificate);
        } catch (Throwable throwable) {
            // Errors follow the same route as every other wrapper, so a cached LinkageError from
            // slot 48 surfaces through get or pass rather than a fresh link attempt.
            throw Linkage.pass(throwable);
        }
    }

}
