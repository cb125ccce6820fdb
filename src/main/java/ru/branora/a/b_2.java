/*
 * Builds a list of strings from the held state and a kind value, passes that list to a call that
 * returns an int, and throws d_2 carrying that int when it is non-zero. Most calls inside verify
 * go through a private static siteN helper. On first use each helper links a call site through the
 * bootstrap method, caches it in its own slot of Linkage.cells, and from then on invokes its
 * target exactly with the helper's signature. The bootstrap decodes a descriptor string into an
 * owner class, method name and method type, then looks up a static or virtual method. A linking
 * failure is cached as well, so a slot that failed once rethrows that same error on every later
 * call.
 */
package ru.branora.a;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.LoggerFactory;

public class b_2 {

    static {
        LoggerFactory.getLogger(b_2.class);
    }

    /**
     * Created once per instance by the constructor and handed out by a(); verify reads it through
     * site0, site4 and site10, and reads its c field through site6.
     */
    private c_2 state;

    b_2() {
        this.state = new c_2();
    }

    /**
     * Returns the held instance itself, so anything a caller changes on it is seen by later verify
     * calls.
     */
    public final c_2 a() {
        return this.state;
    }

    /**
     * b, c, d and e differ only in the kind string they pass to verify; c, d and e make the
     * identical a$d.n call, so they pass whatever it returns for that argument.
     */
    final void b() throws IOException, d_2 {
        this.verify(f$c.t(""));
    }

    final void c() throws IOException, d_2 {
        this.verify(a$d.n(""));
    }

    final void d() throws IOException, d_2 {
        this.verify(a$d.n(""));
    }

    final void e() throws IOException, d_2 {
        this.verify(a$d.n(""));
    }

    /**
     * The list always starts with two entries: site0's value for the state, then a string made by
     * passing a new StringBuilder through site3 with kind, through site2 with site4's value, and
     * converting the result with site1. Name and value pairs follow only when site5 accepts kind.
     * The finished list goes to site11, and a non-zero result becomes a d_2.
     */
    private void verify(String kind) throws IOException, d_2 {
        ArrayList<String> commandLine = new ArrayList<String>();
        commandLine.add(b_2.site0(this.state, f$c.t("")));
        commandLine.add(b_2.site1(b_2.site2(b_2.site3(new StringBuilder(), kind), b_2.site4(this.state, f$c.t("")))));
        if (b_2.site5(kind, f$c.t(""))) {
            // Each name that is not skipped adds two entries in order, the name and then site10's
            // value for it, so after the first two entries the list grows in pairs.
            Iterator<String> iterator = b_2.site6(this.state.c).iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                // The checks short-circuit: site8 runs only when site7 is false, and site9 only
                // when both are false; one true result is enough to skip the name.
                if (b_2.site7(name, f$c.t("")) || b_2.site8(name, f$c.t("")) || b_2.site9(name, f$c.t(""))) continue;
                commandLine.add(name);
                commandLine.add(b_2.site10(this.state, name));
            }
        }
        // Zero is the only value treated as success; any other value, negative ones too, leads to
        // the throw.
        int exitCode = b_2.site11(commandLine);
        if (exitCode != 0) {
            // The message is assembled from a seeded StringBuilder, kind, two more strings and
            // exitCode, and d_2 receives both that message and the raw exitCode.
            throw new d_2(b_2.site12(b_2.site13(b_2.site14(b_2.site15(b_2.site16(new StringBuilder(f$c.t("")), kind), f$c.t("")), exitCode), f$c.t(""))), exitCode);
        }
    }

    /**
     * Parameters are typed Object so the method matches bootstrapType: lookup must be a
     * MethodHandles.Lookup, finalLocalMethod supplies the key, finalMethodType is the MethodType
     * the caller expects, and dictionary holds the encoded descriptor. Any exception raised while
     * resolving becomes a BootstrapMethodError with no cause. The returned ConstantCallSite never
     * changes its target.
     */
    private static Object bootstrap(Object lookup, Object finalLocalMethod, Object finalMethodType, Object dictionary) {
        MethodHandle target;
        try {
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;
            int[] key = new int[4];
            char[] keyChars;
            // Either a char[] or a String is accepted; a failed cast falls back to toCharArray on
            // the String.
            try {
                keyChars = (char[]) finalLocalMethod;
            } catch (Exception castFailure) {
                keyChars = ((String) finalLocalMethod).toCharArray();
            }
            // Eight key characters are packed into four ints, the odd-indexed character in the
            // high 16 bits; 'A' at index 0 and 'B' at index 1 give key[0] = 0x00420041. A key
            // shorter than eight characters throws ArrayIndexOutOfBoundsException, which the outer
            // catch turns into BootstrapMethodError.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] descriptor;
            try {
                // A char[] passed here is decoded in place and so changed for the caller; a String
                // is copied first by toCharArray.
                descriptor = (char[]) dictionary;
            } catch (Exception castFailure) {
                descriptor = ((String) dictionary).toCharArray();
            }
            int length = descriptor.length;
            // Decode the target descriptor with a keystream derived from the call-site name
            for (int index = 0; index < length; ++index) {
                // The four states are never reset, so every block of eight characters is masked
                // with states advanced by another 48 rounds on top of all earlier blocks.
                if (index % 8 == 0) {
                    int round = 0;
                    while (round <= 47) {
                        // Int overflow wraps silently and is part of the mixing; the A/B pair and
                        // the C/D pair evolve independently, sharing only the key words.
                        stateB += stateA + ((stateA << 6) ^ stateA >> 8) + (key[round % 4] + round);
                        stateA += stateB + ((stateB << 6) ^ stateB >> 8) + (key[round % 4] + round);
                        stateD += stateC + ((stateC << 6) ^ stateC >> 8) + (key[round % 4] + round);
                        stateC += stateD + ((stateD << 6) ^ stateD >> 8) + (key[round % 4] + round);
                        ++round;
                    }
                }
                // Positions 0 and 4 use the high 16 bits of stateA, 1 and 5 the low 16 bits of
                // stateB (the char cast drops the rest), 2 and 6 the high half of stateC, and 3
                // and 7 the low half of stateD. XOR undoes itself, so the same keystream both
                // encodes and decodes.
                switch (index % 8) {
                    case 0: {
                        descriptor[index] = (char) (descriptor[index] ^ stateA >> 16);
                        break;
                    }
                    case 1: {
                        descriptor[index] = (char) (descriptor[index] ^ stateB);
                        break;
                    }
                    case 4: {
                        descriptor[index] = (char) (descriptor[index] ^ stateA >> 16);
                        break;
                    }
                    case 5: {
                        descriptor[index] = (char) (descriptor[index] ^ stateB);
                        break;
                    }
                    case 2: {
                        descriptor[index] = (char) (descriptor[index] ^ stateC >> 16);
                        break;
                    }
                    case 3: {
                        descriptor[index] = (char) (descriptor[index] ^ stateD);
                        break;
                    }
                    case 6: {
                        descriptor[index] = (char) (descriptor[index] ^ stateC >> 16);
                        break;
                    }
                    case 7: {
                        // The last case needs no break because the switch ends here.
                        descriptor[index] = (char) (descriptor[index] ^ stateD);
                    }
                }
            }
            // Decoded layout: char 0 selects the lookup kind, char 1 is the owner name length L,
            // the owner name fills chars 2 to L+1, char L+2 is the method name length M, the name
            // starts at L+3 and the method descriptor fills the rest. With L = 5 and M = 3 the
            // owner is chars 2–6, the name chars 8–10, and the descriptor runs from char 11 to the
            // end.
            Class<?> owner = Class.forName(new String(descriptor, 2, descriptor[1]));
            MethodHandle resolved;
            // A value of 184 selects findStatic; every other value selects findVirtual, which adds
            // the receiver as the first parameter.
            switch (descriptor[0]) {
                case 184: {
                    resolved = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(descriptor, descriptor[1] + 3, descriptor[descriptor[1] + 2]), MethodType.fromMethodDescriptorString(new String(descriptor, descriptor[1] + descriptor[descriptor[1] + 2] + 3, descriptor.length - (descriptor[1] + descriptor[descriptor[1] + 2] + 3)), b_2.class.getClassLoader()));
                    break;
                }
                default: {
                    resolved = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(descriptor, descriptor[1] + 3, descriptor[descriptor[1] + 2]), MethodType.fromMethodDescriptorString(new String(descriptor, descriptor[1] + descriptor[descriptor[1] + 2] + 3, descriptor.length - (descriptor[1] + descriptor[descriptor[1] + 2] + 3)), b_2.class.getClassLoader()));
                }
            }
            // asType adapts the found handle to the exact type the call site was linked with, for
            // example by casting Object arguments; a type that cannot be converted throws and ends
            // in BootstrapMethodError.
            target = resolved.asType((MethodType) finalMethodType);
        }
        catch (Exception failure) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(target);
    }

    /**
     * Uses slot 0. It links once through bootstrapHandle with type (Object, Object) String; link
     * checks that the site's target has exactly that type, and invokeExact demands it. Any
     * throwable from the target, checked or not, is rethrown unwrapped through pass.
     */
    private static String site0(Object first, Object second) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.stringOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 1 to cache the handle to the static bootstrap method of this class. A reflective
     * failure is converted to a LinkageError by failure before it is cached, so every later call
     * rethrows the same error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b_2.class, "", b_2.bootstrapType()), null);
            }
            catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            }
            catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Must match the bootstrap method exactly: four Object parameters and an Object result, or
     * findStatic fails.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType stringOfTwoType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Uses slot 2 with type (Object) String, and is the same link-once pattern as site0.
     */
    private static String site1(Object value) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.stringOfOneType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringOfOneType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Uses slot 3 with type (Object, Object) StringBuilder; verify passes site3's builder as the
     * first argument.
     */
    private static StringBuilder site2(Object first, Object second) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.builderOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderOfTwoType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Uses slot 4 with the same type as site2; it receives the freshly created StringBuilder and
     * kind.
     */
    private static StringBuilder site3(Object first, Object second) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.builderOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 5 with type (Object, Object) String, applied to the state.
     */
    private static String site4(Object first, Object second) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.stringOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 6; the boolean result is returned unboxed because the linked type declares a
     * primitive boolean result.
     */
    private static boolean site5(Object first, Object second) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanOfTwoType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Uses slot 7; the raw Set type matches setOfOneType, and verify iterates the result as
     * strings.
     */
    private static Set site6(Object value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.setOfOneType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Set) ((CallSite) linked.get()).getTarget().invokeExact(value);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType setOfOneType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Set.class, parameters);
    }

    /**
     * site7, site8 and site9 share booleanOfTwoType but use slots 8, 9 and 10, so each links its
     * own call site from its own descriptor.
     */
    private static boolean site7(Object first, Object second) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean site8(Object first, Object second) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean site9(Object first, Object second) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.booleanOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 11 and receives the state plus one name from the iteration.
     */
    private static String site10(Object first, Object second) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.stringOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 12 and takes the whole command list; its int result is the exit code checked by
     * verify.
     */
    private static int site11(Object value) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.intOfOneType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intOfOneType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Uses slot 13 and turns the message builder into the String given to d_2.
     */
    private static String site12(Object value) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.stringOfOneType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder site13(Object first, Object second) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.builderOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 15; the second parameter stays a primitive int so exitCode reaches the target
     * unboxed, matching builderOfObjectIntType.
     */
    private static StringBuilder site14(Object first, int second) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.builderOfObjectIntType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderOfObjectIntType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * site15 and site16 use slots 16 and 17 and both have type (Object, Object) StringBuilder;
     * site16 receives the seeded builder and kind.
     */
    private static StringBuilder site15(Object first, Object second) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.builderOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder site16(Object first, Object second) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.link(b_2.bootstrapHandle(), MethodHandles.lookup(), "", b_2.builderOfTwoType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Holds the outcome of one linking step, either a value or the LinkageError it produced, so
     * that success and failure are both remembered.
     */
    private static final class Linkage {
        /**
         * Eighteen slots, one for each index 0 to 17 used above; a new helper needs an unused
         * index and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(18);
        final Object value;
        final LinkageError error;

        Linkage(Object object, LinkageError error) {
            this.value = object;
            this.error = error;
        }

        /**
         * compareAndSet stores only into an empty slot and the method then returns whatever the
         * slot holds, so when two threads race, both get the first stored result and the loser's
         * value is discarded.
         */
        static Linkage keep(int n, Object object, LinkageError linkageError) {
            Linkage.cells.compareAndSet(n, null, new Linkage(object, linkageError));
            return Linkage.cells.get(n);
        }

        /**
         * Rethrows the stored error instance itself on every call rather than relinking.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap handle with lookup, name, expected type and descriptor, in that
         * order; objectArray[2] is therefore the expected MethodType. Errors pass through
         * unchanged and any other throwable is wrapped in BootstrapMethodError with it as the
         * cause.
         */
        static Object link(MethodHandle methodHandle, Object ... objectArray) {
            try {
                Object object = methodHandle.invokeWithArguments(objectArray);
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) object).getTarget().type().equals(objectArray[2])) {
                    throw new WrongMethodTypeException();
                }
                return object;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Rejects handles with fewer than two parameters or without a Lookup first; the result
         * passes through an identity handle for the class in objectArray[2], which fails unless
         * the result is of that class.
         */
        static Object constant(MethodHandle methodHandle, Object ... objectArray) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) objectArray[2]).invoke(methodHandle.invokeWithArguments(objectArray));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the default is
         * IncompatibleClassChangeError, and later instanceof checks override earlier ones to pick
         * the matching error type.
         */
        static LinkageError failure(ReflectiveOperationException reflectiveOperationException) {
            if (reflectiveOperationException.getCause() instanceof LinkageError) {
                return (LinkageError) reflectiveOperationException.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(reflectiveOperationException.getMessage());
            if (reflectiveOperationException instanceof IllegalAccessException) {
                error = new IllegalAccessError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(reflectiveOperationException.getMessage());
            }
            if (reflectiveOperationException instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(reflectiveOperationException.getMessage());
            }
            // The new error's cause is the original's cause when it has one, otherwise the
            // original exception itself.
            error.initCause(reflectiveOperationException.getCause() == null ? reflectiveOperationException : reflectiveOperationException.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so the original throwable is thrown without wrapping even when
         * it is checked; the RuntimeException return type only lets callers write throw pass(x),
         * and no value is ever returned.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
