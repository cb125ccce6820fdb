/*
 * Runs a fixed sequence of calls from main in which every operation goes through a private invoker
 * that links a call site on first use, caches it in a shared atomic array and calls its target
 * with invokeExact. Linking uses a bootstrap handle, looked up as a static method of Main that
 * takes four Objects and returns Object, and runs it through Linkage.site. Pm has that shape: it
 * turns an encoded char sequence into a class, a method name and a descriptor, then into a static
 * or virtual method handle adapted to the invoker's type. Linkage holds the shared state: one cell
 * per invoker plus one for the bootstrap handle, each written once with either the result or the
 * LinkageError from linking, so a failed link is rethrown on every later call and never retried.
 * The main sequence works on a File and on an object of type b kept in the static field store, and
 * on any Exception hands the exception and store to two final invokers.
 */
package es.zensavia.transport.key;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class Main {

    /**
     * Assigned inside the argument list of invoke5, so it is set before invoke5 runs; if invoke6
     * throws, store stays null and the catch block passes null to invoke35.
     */
    private static b store;

    /**
     * Runs its steps strictly in order. Any Exception from a target, including a
     * ClassCastException from the casts below, ends the sequence and goes to the catch block. A
     * LinkageError from a failed link is an Error, so it is not caught and leaves main.
     */
    public  static void main(String[] args) {
        // This call runs before the try, so the catch block does not handle its failures, whether
        // a cached LinkageError or anything its target throws; its String result is discarded.
        invoke0(a$d.f(""), a$d.f(""));

        try {
            // Nested calls run innermost first: invoke4's String and a new StringBuilder go to
            // invoke3, whose StringBuilder goes to invoke2 for a String, which invoke1 receives
            // along with System.out.
            invoke1(System.out, invoke2(invoke3(new StringBuilder(a$d.f("")), invoke4(a$d.f("")))));
            // Building a File only stores the path; nothing here touches the file system.
            File file = new File(a$d.f(""));
            // The assignment to store finishes before invoke5 is entered, so the catch block still
            // sees the object if invoke5 throws.
            invoke5(store = invoke6(), file);
            invoke7(System.out, a$d.f(""));
            // invoke9 is typed to return Object, so the char[] cast happens here; a result of
            // another type throws ClassCastException into the catch block.
            invoke8(store, (char[]) invoke9(a$d.f("")));
            invoke10(store);
            invoke11(System.out, invoke12(invoke13(new StringBuilder(a$d.f("")), invoke14(store))));
            invoke15(System.out, invoke16(store));
            invoke17(System.out, a$d.f(""));
            invoke18(System.out, "");
            invoke19(System.out, "");
            // The List is raw; its size and elements are used below without casts.
            List list = invoke20(store);
            // list.size() is passed as an int, matching the int parameter of methodType11, so
            // invokeExact needs no boxing.
            invoke21(System.out, invoke22(invoke23(new StringBuilder(a$d.f("")), list.size())));

            // Runs once per element of list; an empty list skips both calls and leaves their cells
            // unlinked.
            for (Object entry : list) {
                invoke24(System.out, invoke25(invoke26(new StringBuilder(a$d.f("")), list)));
                invoke27(System.out, invoke28(invoke29(new StringBuilder(a$d.f("")), invoke30(store))));
            }

            invoke31(System.out, invoke32(store));
            // Last step on the success path; it is skipped if anything above throws.
            invoke33(store);
        } catch (Exception e) {
            // The exception reaches invoke34 unchanged; anything thrown by invoke34 or invoke35
            // leaves main.
            invoke34(e);
            // store is still null here if the failure came before invoke6 returned.
            invoke35(store);
        }
    }


    // Resolves a call site whose owner, name and descriptor are stored XOR-encoded in the last argument.
    private static Object Pm(Object lookup, Object key, Object type, Object data) {
        char[] unusedChars = (char[]) null;
        int unusedFirst = 0;
        int unusedSecond = 0;
        Object unusedObject = null;
        // state starts at 0 so the body runs once. The try sets it to 2, so a caught Exception
        // ends the loop and reaches the BootstrapMethodError below instead of retrying.
        int state = 0;
        Exception failure = null;

        while (state == 0) {
            MethodHandle handle;
            try {
                state = 2;
                // The four mix words start at zero on every link, so the same key and data always
                // give the same key stream.
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                // seed packs the first eight key chars into four ints, two chars each.
                int[] seed = new int[4];
                int keyState = 0;
                Exception keyFailure = null;

                char[] keyChars;
                // Tries key as a char[] first. keyState is set to 2 before the cast, so a
                // ClassCastException loops back to the String branch, which works on a copy made
                // by toCharArray. A key of neither type throws from that String cast into the
                // outer catch.
                while (true) {
                    if (keyState != 0) {
                        Exception unusedKeyFailure = keyFailure;
                        keyChars = ((String) key).toCharArray();
                        break;
                    }

                    try {
                        keyState = 2;
                        keyChars = (char[]) key;
                    } catch (Exception thrown) {
                        keyFailure = thrown;
                        continue;
                    }
                    break;
                }

                // The higher-indexed char of each pair fills the top 16 bits: chars k0 and k1 give
                // seed[0] = k1 << 16 | k0. A key shorter than eight chars throws
                // ArrayIndexOutOfBoundsException, which the outer catch turns into the
                // BootstrapMethodError.
                seed[0] = keyChars[1] << 16 | keyChars[0];
                seed[1] = keyChars[3] << 16 | keyChars[2];
                seed[2] = keyChars[5] << 16 | keyChars[4];
                seed[3] = keyChars[7] << 16 | keyChars[6];
                int dataState = 0;
                Exception dataFailure = null;

                char[] chars;
                // Uses the same char[]-then-String fallback as for key. When data is already a
                // char[], it is decoded in place, so the caller's array is changed.
                while (true) {
                    if (dataState != 0) {
                        Exception unusedDataFailure = dataFailure;
                        chars = ((String) data).toCharArray();
                        break;
                    }

                    try {
                        dataState += 2;
                        chars = (char[]) data;
                    } catch (Exception thrown) {
                        dataFailure = thrown;
                        continue;
                    }
                    break;
                }

                int length = chars.length;

                // Each char is XORed with 16 bits taken from the four mix words. An empty data
                // array skips this loop and then fails at chars[1], ending in
                // BootstrapMethodError.
                for (int index = 0; index < length; ++index) {
                    // The words are stirred with 48 rounds before indices 0, 8, 16 and so on, and
                    // are never reset. Each block of eight continues from the previous block's
                    // state, so index 9 uses words produced after 96 rounds.
                    if (index % 8 == 0) {
                        for (byte round = 0; round <= 47; ++round) {
                            // Each round adds a shifted and XORed copy of one word, plus
                            // seed[round % 4] + round, into its partner; round 5, for example,
                            // mixes in seed[1] + 5. The sums wrap on int overflow and >> keeps the
                            // sign bit.
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (seed[round % 4] + round);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (seed[round % 4] + round);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (seed[round % 4] + round);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (seed[round % 4] + round);
                        }
                    }

                    // Compound ^= on a char keeps only the low 16 bits of the int. Indices 0 and 4
                    // of each block use bits 16 to 31 of mixA, 1 and 5 the low half of mixB, 2 and
                    // 6 the high half of mixC, and 3 and 7 the low half of mixD, so both halves of
                    // a block reuse the same four values.
                    switch (index % 8) {
                        case 0:
                        case 4:
                            chars[index] ^= mixA >> 16;
                            break;
                        case 1:
                        case 5:
                            chars[index] ^= mixB;
                            break;
                        case 2:
                        case 6:
                            chars[index] ^= mixC >> 16;
                            break;
                        case 3:
                        case 7:
                            chars[index] ^= mixD;
                    }
                }

                length = chars.length;
                // Decoded layout: chars[0] selects the lookup kind and chars[1] is the class name
                // length L, followed by the class name. At L + 2 comes the method name length N,
                // then the name, then the descriptor running to the end. For length 12 with L = 3
                // and N = 2, the class name is chars 2 to 4, chars[5] holds N, the name is chars 6
                // and 7, and the descriptor is chars 8 to 11.
                String className = new String(chars, 2, chars[1]);
                // Class.forName uses Main's loader and initialises the class.
                // ClassNotFoundException lands in the catch below, while Errors from loading or
                // initialisation pass straight out.
                Class owner = Class.forName(className);
                String name = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
                String descriptor = new String(chars, chars[1] + chars[chars[1] + 2] + 3, length - (chars[1] + chars[chars[1] + 2] + 3));
                // Class names inside the descriptor are resolved through Main's class loader.
                MethodType methodType = MethodType.fromMethodDescriptorString(descriptor, Main.class.getClassLoader());
                // Only 184 picks findStatic; any other value, zero included, uses findVirtual,
                // whose handle takes the receiver as its first parameter.
                switch (chars[0]) {
                    case 184:
                        handle = ((MethodHandles.Lookup) lookup).findStatic(owner, name, methodType);
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, methodType);
                }

                // asType adapts the handle to the MethodType the invoker passed, so the type check
                // in Linkage.site and the invokeExact in the invoker both match. A conversion that
                // cannot be made throws WrongMethodTypeException into the catch.
                handle = handle.asType((MethodType) type);
            } catch (Exception thrown) {
                failure = thrown;
                continue;
            }

            // A ConstantCallSite has a fixed target, so each site is linked once and never
            // relinked.
            return new ConstantCallSite(handle);
        }

        Exception unusedFailure = failure;
        // The caught Exception is not attached, so this error carries no cause.
        throw new BootstrapMethodError();
    }


    /**
     * Cell 0; takes two Objects and returns a String, per methodType1. main calls it once, before
     * its try block.
     */
    private static String invoke0(Object arg0, Object arg1) {
        // A null cell means the site is not yet linked. Two threads may both link, but keep stores
        // only the first result and both threads use it.
        Main.Linkage linked = Main.Linkage.cells.get(0);
        if (linked == null) {
            try {
                // bootstrapHandle() is evaluated inside this try, so a LinkageError cached for the
                // bootstrap handle is caught here and cached again in cell 0. Linkage.site
                // receives the lookup, the name, methodType1 and the data argument, in the order
                // of Pm's parameters.
                linked = Main.Linkage.keep(0, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                // Caching the error makes later calls rethrow this same LinkageError without
                // linking again.
                linked = Main.Linkage.keep(0, (Object) null, error);
            }
        }

        try {
            // The (String) cast and the two Object arguments form the exact symbolic type that
            // invokeExact checks against the target; Linkage.site has already verified that the
            // target equals methodType1.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            // pass rethrows the target's Throwable unchanged, checked exceptions included; the
            // throw keyword here only satisfies the compiler.
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1, shared by every invoker: looks up, once, a static method of Main with four Object
     * parameters returning Object. Linkage.site calls the returned handle to build each site.
     */
    private static MethodHandle bootstrapHandle() {
        Main.Linkage linked = Main.Linkage.cells.get(1);
        if (linked == null) {
            try {
                // MethodHandles.lookup() is Main's own lookup, so it can reach private static
                // methods of Main.
                MethodHandle handle = MethodHandles.lookup().findStatic(Main.class, "", methodType0());
                linked = Main.Linkage.keep(1, handle, (LinkageError) null);
            } catch (ReflectiveOperationException error) {
                // failure maps the NoSuchMethodException or IllegalAccessException to the matching
                // LinkageError, so it is cached and rethrown like other link errors.
                linked = Main.Linkage.keep(1, (Object) null, Main.Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(1, (Object) null, error);
            }
        }

        // Throws the cached LinkageError, on this and every later call, when the lookup failed.
        return (MethodHandle) linked.get();
    }

    /**
     * Bootstrap shape: lookup, name, type and data as Objects, returning Object. findStatic in
     * bootstrapHandle matches only a method with exactly this parameter list and return type.
     */
    private static MethodType methodType0() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Used only by invoke0.
     */
    private static MethodType methodType1() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 2; two Objects, no result.
     */
    private static void invoke1(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(2, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(2, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Shared by every invoker that takes two Objects and returns nothing; asType in Pm adapts each
     * target to it.
     */
    private static MethodType methodType2() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 3; turns the StringBuilder from invoke3 into a String.
     */
    private static String invoke2(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(3, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(3, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * One Object to String, shared by invoke2, invoke4, invoke12, invoke22, invoke25 and invoke28.
     */
    private static MethodType methodType3() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 4; main passes a new StringBuilder and a String, both typed Object here, and gets a
     * StringBuilder back.
     */
    private static StringBuilder invoke3(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(4, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(4, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Two Objects to StringBuilder, shared by invoke3, invoke13, invoke26 and invoke29.
     */
    private static MethodType methodType4() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 5; same type as invoke2, but its own cell gives it a separately linked site.
     */
    private static String invoke4(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(5, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(5, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 6; receives store and the File.
     */
    private static void invoke5(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(6, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(6, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7; takes nothing and returns a b, per methodType5; main stores the result in store.
     */
    private static b invoke6() {
        Main.Linkage linked = Main.Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(7, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(7, (Object) null, error);
            }
        }

        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * With no parameters, a findVirtual handle, which always has a receiver parameter, cannot be
     * adapted to this type.
     */
    private static MethodType methodType5() {
        Class[] parameters = new Class[0];
        return MethodType.methodType(b.class, parameters);
    }

    /**
     * Cell 8; main passes System.out and the result of a$d.f.
     */
    private static void invoke7(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(8, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(8, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9; the second parameter is typed char[], so the array cast in main passes through
     * without conversion.
     */
    private static void invoke8(Object arg0, char[] arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(9, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType6(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(9, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Used only by invoke8.
     */
    private static MethodType methodType6() {
        Class[] parameters = new Class[]{Object.class, char[].class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 10; returns Object, leaving the char[] cast to main.
     */
    private static Object invoke9(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(10, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(10, (Object) null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Used only by invoke9.
     */
    private static MethodType methodType7() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 11; one Object and no result; main calls it on store after invoke8.
     */
    private static void invoke10(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(11, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType8(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(11, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * One Object, no result; shared by invoke10, invoke33, invoke34 and invoke35.
     */
    private static MethodType methodType8() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 12; two Objects, no result.
     */
    private static void invoke11(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(12, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(12, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13; one Object to String.
     */
    private static String invoke12(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(13, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(13, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14; two Objects to StringBuilder.
     */
    private static StringBuilder invoke13(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(14, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(14, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15; one Object to List. In main its result goes straight into invoke13 as an Object.
     */
    private static List invoke14(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(15, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType9(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(15, (Object) null, error);
            }
        }

        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Object to List, shared by invoke14 and invoke20.
     */
    private static MethodType methodType9() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Cell 16; two Objects, no result.
     */
    private static void invoke15(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(16, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(16, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 17; one Object to X509Certificate.
     */
    private static X509Certificate invoke16(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(17, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType10(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(17, (Object) null, error);
            }
        }

        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Object to java.security.cert.X509Certificate, shared by invoke16, invoke30 and invoke32.
     */
    private static MethodType methodType10() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(X509Certificate.class, parameters);
    }

    /**
     * Cell 18; two Objects, no result.
     */
    private static void invoke17(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(18, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(18, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 19; main passes System.out and a string literal.
     */
    private static void invoke18(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(19, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(19, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 20; same shape as invoke18, with its own cell.
     */
    private static void invoke19(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(20, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(20, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21; returns the List that main iterates.
     */
    private static List invoke20(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(21, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType9(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(21, (Object) null, error);
            }
        }

        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 22; two Objects, no result.
     */
    private static void invoke21(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(22, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(22, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23; one Object to String.
     */
    private static String invoke22(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(23, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(23, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 24; the only invoker with a primitive parameter.
     */
    private static StringBuilder invoke23(Object arg0, int arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(24, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType11(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(24, (Object) null, error);
            }
        }

        try {
            // Because arg1 is declared int, the symbolic type carries int and matches methodType11
            // exactly; a boxed Integer here would fail invokeExact.
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Used only by invoke23.
     */
    private static MethodType methodType11() {
        Class[] parameters = new Class[]{Object.class, Integer.TYPE};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 25; called inside the loop, so it is linked on the first pass only.
     */
    private static void invoke24(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(25, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(25, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 26; one Object to String.
     */
    private static String invoke25(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(26, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(26, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 27; two Objects to StringBuilder.
     */
    private static StringBuilder invoke26(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(27, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(27, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 28; two Objects, no result; called inside the loop.
     */
    private static void invoke27(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(28, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(28, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 29; one Object to String.
     */
    private static String invoke28(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(29, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(29, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 30; two Objects to StringBuilder.
     */
    private static StringBuilder invoke29(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(30, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(30, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 31; one Object to X509Certificate; called inside the loop with store.
     */
    private static X509Certificate invoke30(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(31, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType10(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(31, (Object) null, error);
            }
        }

        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32; two Objects, no result.
     */
    private static void invoke31(Object arg0, Object arg1) {
        Main.Linkage linked = Main.Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(32, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(32, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33; one Object to X509Certificate.
     */
    private static X509Certificate invoke32(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(33, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType10(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(33, (Object) null, error);
            }
        }

        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 34; one Object, no result; the last call on the success path.
     */
    private static void invoke33(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(34, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType8(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(34, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 35; receives the caught exception.
     */
    private static void invoke34(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(35, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType8(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(35, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    /**
     * Cell 36, the last cell in the array.
     */
    private static void invoke35(Object arg0) {
        Main.Linkage linked = Main.Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Main.Linkage.keep(36, Main.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType8(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Main.Linkage.keep(36, (Object) null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Main.Linkage.pass(thrown);
        }
    }

    // Caches each resolved call site, or the linkage error it failed with, per cell.
    private static final class Linkage {
        /**
         * Holds 37 slots: cell 0 for invoke0, cell 1 for the bootstrap handle, and cells 2 to 36
         * for invoke1 to invoke35 in order. A new invoker needs a new index and a larger array, or
         * get throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Main.Linkage> cells = new AtomicReferenceArray<>(37);
        /**
         * A CallSite, or in cell 1 a MethodHandle; null when error is set.
         */
        final Object value;
        /**
         * Non-null only when linking failed.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet writes only into an empty cell. When threads race, the first writer wins
         * and every caller gets that stored entry back, even a caller whose own link succeeded
         * after the winner's failed.
         */
        static Main.Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Main.Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Throws instead of returning, so a cached failure surfaces at every use and not only the
         * first.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * Spreads the arguments as separate parameters to the bootstrap; arguments[2] must be the
         * MethodType the invoker will use.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // A result that is not a CallSite throws ClassCastException, which the Throwable
                // catch below wraps in BootstrapMethodError.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                // Errors, LinkageErrors included, pass unchanged; anything else is wrapped, so
                // callers that catch LinkageError see it.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Calls a bootstrap whose first parameter is a Lookup and passes its result through an
         * identity handle for the class in arguments[2]. The inexact invoke casts the result to
         * that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // A bootstrap with fewer than two parameters, or without a leading Lookup, is
                // never called; this throws BootstrapMethodError instead.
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
         * A NoSuchMethodException without a cause becomes a NoSuchMethodError with the same
         * message and the exception as its cause. A ClassNotFoundException matches none of the
         * checks and becomes an IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as is.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }

            // The default is replaced by whichever check matches; these three exception types are
            // separate subclasses, so at most one applies.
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

            // initCause works here because each new error was built with a message only and has no
            // cause yet.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        // Rethrows any throwable without the caller having to declare it.
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The cast to T is erased, so it checks nothing and the original throwable is thrown.
            // The RuntimeException return type lets callers write throw pass(...), so the compiler
            // sees the method end.
            throw (T) thrown;
        }
    }
}
