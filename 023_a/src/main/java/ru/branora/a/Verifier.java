/*
 * Runs a settings check behind four entry points and throws VerifyException when it counts errors;
 * most steps of the check go through call sites that are linked lazily at run time. Each callN
 * helper owns one slot of the shared Linkage.cells array. On first use it gets the handle to
 * bootstrap from bootstrapHandle, runs it through Linkage.site to obtain a CallSite of its exact
 * typeN, and stores either that site or the LinkageError. Later calls reuse the slot, so a failed
 * link keeps failing with the same error. bootstrap decodes a character payload with a key into an
 * owner class, member name and descriptor, then looks up a static or virtual method.
 */
package ru.branora.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.LoggerFactory;

/**
 * Verifies the configuration held in {@link Settings}.
 *
 */
public class Verifier {
    /**
     * Each Verifier builds its own Settings; check reads this instance, both through the linked
     * accessors and through its items field.
     */
    private Settings settings = new Settings();

    static {
        LoggerFactory.getLogger(Verifier.class);
    }

    /**
     * Package-private, so only code in ru.branora.a can create a Verifier.
     */
    Verifier() {}

    /**
     * Returns the same Settings reference that check reads, not a copy, so changes made through it
     * are seen by later checks.
     */
    public final Settings getSettings() {
                return this.settings;
    }
    
    /**
     * Runs check with a label from StringsA.H; second does the same, while third and fourth take
     * theirs from StringsB.l. Each passes on the VerifyException that check throws when the count
     * is nonzero.
     */
    final void first() throws VerifyException {
                this.check(StringsA.H(""));
    }
    
    final void second() throws VerifyException {
                check(StringsA.H(""));
    }
    
    final void third() throws VerifyException { 
        check(StringsB.l(""));
    }
    
    final void fourth() throws VerifyException {
        check(StringsB.l(""));
    }

    /**
     * Collects entries into errorMessages, then lets call11 turn the list into a count; a nonzero
     * count raises VerifyException carrying a message built from VERSION and that count. VERSION
     * feeds the text and, through call5, decides whether the per-item loop runs.
     */
    private void check(String VERSION) throws VerifyException{
        
                // Two entries are always added before any condition is tested, so the list is
                // never empty when call11 receives it.
                List<String> errorMessages = new ArrayList();
        
                errorMessages.add(call0(this.settings, StringsA.H("")));
                // call3 takes a fresh StringBuilder and VERSION, call2 takes the builder it
                // returns together with a value call4 reads from settings, and call1 reduces that
                // builder to a String.
                errorMessages.add(call1(call2(call3(new StringBuilder(), VERSION), call4(this.settings, StringsA.H("")))));
      
        
        // The item loop runs only when call5 returns true for VERSION; otherwise only the two
        // entries above reach the count.
        if (call5(VERSION, StringsA.H(""))){
            
                        // call6 derives the Set to walk from settings.items; each element is cast
                        // to String on assignment, so a non-String element throws
                        // ClassCastException here.
                        for(String rul:(Set<String>)call6(this.settings.items)){
                                // Items for which call7 returns true are skipped before the other
                                // two tests run.
                                if(call7(rul, StringsA.H(""))){
                                    continue;
                                }
                                // An item is also skipped when call8 or call9 returns true;
                                // because || stops early, call9 is not invoked once call8 has
                                // matched.
                                if(call8(rul, StringsA.H("")) || call9(rul, StringsA.H("") )){
                                    continue;
                                }
                                // Each item that passes all three tests adds two entries: the item
                                // itself, then the value call10 derives for it from settings.
                                errorMessages.add(rul);
                                errorMessages.add(call10(this.settings, rul));
                        } 
        }
        
        int errorCount=0;
                
                // The assignment inside the condition keeps the count for the exception; zero
                // means the check passes and the method returns normally.
                if((errorCount=call11(errorMessages))!=0){
                        // The message is assembled from the inside out: a builder seeded with a
                        // StringsA.H text receives VERSION, another text, the int count and a
                        // final text, and call12 turns it into the String that is passed along
                        // with errorCount.
                        throw new VerifyException(call12(call13(call14(call15(call16(new StringBuilder(StringsA.H("")), VERSION), StringsA.H("")), errorCount), StringsA.H(""))), errorCount);
                }
        return;
    }

    // Resolves a call site from an encrypted descriptor: owner class, member name and method type.
    private static Object bootstrap(Object lookup, Object keySource, Object type, Object dataSource) {
        // retry is cleared on entry, so the body runs once; a successful lookup returns from
        // inside the loop, and every caught exception leaves the loop for the BootstrapMethodError
        // at the end.
        boolean retry = true;
        while (retry) {
            try {
                retry = false;
                // The four mixing words start at zero and are never reset, so the keystream for
                // each 8-char block depends on every earlier block.
                int mixA = 0, mixB = 0, mixC = 0, mixD = 0;
                int[] key = new int[4];
                char[] keyChars;
                // keySource may be a char[] or a String; a failed cast raises ClassCastException,
                // which selects the String path. A key shorter than eight chars makes the reads
                // below throw, which ends in BootstrapMethodError.
                try {
                    keyChars = (char[]) keySource;
                } catch (Exception notArray) {
                    keyChars = ((String) keySource).toCharArray();
                }
                // Two chars form each 32-bit key word, with the odd-indexed char in the high half:
                // chars 0 and 1 give key[0], and so on up to chars 6 and 7 for key[3].
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                char[] data;
                try {
                    // A char[] payload is decoded in place, so the caller's array is changed; a
                    // String is copied by toCharArray first.
                    data = (char[]) dataSource;
                } catch (Exception notArray) {
                    data = ((String) dataSource).toCharArray();
                }
                for (int pos = 0; pos < data.length; pos++) {
                    // At pos 0, 8, 16 and so on, 48 rounds stir the four words again; each round
                    // adds key[round % 4] plus the round number, cycling through key[0] to key[3]
                    // twelve times.
                    if (pos % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (key[round % 4] + round);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (key[round % 4] + round);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (key[round % 4] + round);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (key[round % 4] + round);
                        }
                    }
                    // Within a block, positions 0 and 4 XOR with the high half of mixA, 1 and 5
                    // with mixB, 2 and 6 with the high half of mixC, and 3 and 7 with mixD; the
                    // char cast keeps only the low 16 bits, so mixB and mixD contribute their low
                    // halves.
                    switch (pos % 8) {
                        case 0:
                            data[pos] = (char) (mixA >> 16 ^ data[pos]);
                            break;
                        case 1:
                            data[pos] = (char) (mixB ^ data[pos]);
                            break;
                        case 2:
                            data[pos] = (char) (mixC >> 16 ^ data[pos]);
                            break;
                        case 3:
                            data[pos] = (char) (mixD ^ data[pos]);
                            break;
                        case 4:
                            data[pos] = (char) (mixA >> 16 ^ data[pos]);
                            break;
                        case 5:
                            data[pos] = (char) (mixB ^ data[pos]);
                            break;
                        case 6:
                            data[pos] = (char) (mixC >> 16 ^ data[pos]);
                            break;
                        case 7:
                            data[pos] = (char) (mixD ^ data[pos]);
                            break;
                        default:
                            break;
                    }
                }
                // The decoded layout is data[0] as the kind, data[1] as the length of the owner
                // class name stored from index 2, then the member name length, the member name,
                // and the descriptor up to the end. For data[1] = 5 the owner name fills indexes 2
                // to 6, the name length sits at 7 and the name starts at 8.
                Class owner = Class.forName(new String(data, 2, data[1]));
                int nameStart = data[1] + 3;
                int nameLength = data[data[1] + 2];
                int descriptorStart = nameStart + nameLength;
                MethodHandle handle;
                // A kind of 184 resolves a static method; any other value resolves a virtual
                // method on owner.
                switch (data[0]) {
                    case 184:
                        // The descriptor is parsed with Verifier's own class loader, so every type
                        // it names must be visible from that loader.
                        handle = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, nameStart, nameLength),
                                MethodType.fromMethodDescriptorString(new String(data, descriptorStart, data.length - descriptorStart),
                                Verifier.class.getClassLoader()));
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, nameStart, nameLength),
                                MethodType.fromMethodDescriptorString(new String(data, descriptorStart, data.length - descriptorStart),
                                Verifier.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the type the caller requested, and the
                // ConstantCallSite keeps that target permanently.
                return new ConstantCallSite(handle.asType((MethodType) type));
            } catch (Exception e) {
                // any failure ends in BootstrapMethodError below
            }
        }
        throw new BootstrapMethodError();
        
    }
    
    /**
     * Links slot 0 on first use, then invokes its target with the two arguments and expects a
     * String. If linking throws a LinkageError, that error is stored in the slot and thrown again
     * by get on this call and every later one.
     */
    private static String call0(Object target, Object argument) {
         Linkage link = Linkage.cells.get(0);
        if (link == null) {
        try {
        // Two threads may both link here; keep lets only the first stored Linkage win and returns
        // that one to both.
        link = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type1(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(0, null , linkError);}
        }
        try {
        // invokeExact needs the call shape (Object, Object) returning String to equal type1
        // exactly, which Linkage.site has already checked against the site's target.
        return (String)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        // pass rethrows whatever the target threw, checked or not, without wrapping; the throw
        // keyword only satisfies the compiler.
        throw Linkage.pass(t);}
        }
    /**
     * Slot 1 caches the handle to bootstrap itself, which every other slot uses; type0 mirrors its
     * four Object parameters and Object result.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
        try {
        link = Linkage.keep(1, MethodHandles.lookup().findStatic(Verifier.class, "", type0()), null );
        } catch(ReflectiveOperationException reflectError) {
        link = Linkage.keep(1, null , Linkage.failure(reflectError));
        } catch(LinkageError linkError) {
        link = Linkage.keep(1, null , linkError);}
        }
        return (MethodHandle)link.get();
        }
    private static MethodType type0() {
        Class<?>[] params =  new Class<?>[] {  Object.class , Object.class , Object.class , Object.class } ;
        return MethodType.methodType(Object.class, params);
        }
    /**
     * Shape shared by the sites that take two Object values and return a String: slots 0, 5 and
     * 11.
     */
    private static MethodType type1() {
        Class<?>[] params =  new Class<?>[] {  Object.class , Object.class } ;
        return MethodType.methodType(String.class, params);
        }
    /**
     * Same lazy scheme in slot 2, with one argument and a String result.
     */
    private static String call1(Object target) {
         Linkage link = Linkage.cells.get(2);
        if (link == null) {
        try {
        link = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type2(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(2, null , linkError);}
        }
        try {
        return (String)((CallSite)link.get()).getTarget().invokeExact(target);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Used by slots 2 and 13.
     */
    private static MethodType type2() {
        Class<?>[] params =  new Class<?>[] {  Object.class } ;
        return MethodType.methodType(String.class, params);
        }
    /**
     * Slot 3; the StringBuilder it returns goes straight on to call1 in check.
     */
    private static StringBuilder call2(Object target, Object argument) {
         Linkage link = Linkage.cells.get(3);
        if (link == null) {
        try {
        link = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type3(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(3, null , linkError);}
        }
        try {
        return (StringBuilder)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Shared by slots 3, 4, 14, 16 and 17.
     */
    private static MethodType type3() {
        Class<?>[] params =  new Class<?>[] {  Object.class , Object.class } ;
        return MethodType.methodType(StringBuilder.class, params);
        }
    /**
     * Slot 4 has the same type3 shape as call2 but is linked on its own, so each keeps a separate
     * site.
     */
    private static StringBuilder call3(Object target, Object argument) {
         Linkage link = Linkage.cells.get(4);
        if (link == null) {
        try {
        link = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type3(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(4, null , linkError);}
        }
        try {
        return (StringBuilder)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Slot 5, type1 shape.
     */
    private static String call4(Object target, Object argument) {
         Linkage link = Linkage.cells.get(5);
        if (link == null) {
        try {
        link = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type1(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(5, null , linkError);}
        }
        try {
        return (String)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Slot 6; type4 declares a primitive boolean result, so the cast must be to boolean for
     * invokeExact to match.
     */
    private static boolean call5(Object target, Object argument) {
         Linkage link = Linkage.cells.get(6);
        if (link == null) {
        try {
        link = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type4(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(6, null , linkError);}
        }
        try {
        return (boolean)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Shared by slots 6, 8, 9 and 10.
     */
    private static MethodType type4() {
        Class<?>[] params =  new Class<?>[] {  Object.class , Object.class } ;
        return MethodType.methodType(boolean.class, params);
        }
    /**
     * Slot 7; returns a raw Set, leaving element typing to the cast in check.
     */
    private static Set call6(Object target) {
         Linkage link = Linkage.cells.get(7);
        if (link == null) {
        try {
        link = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type5(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(7, null , linkError);}
        }
        try {
        return (Set)((CallSite)link.get()).getTarget().invokeExact(target);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    private static MethodType type5() {
        Class<?>[] params =  new Class<?>[] {  Object.class } ;
        return MethodType.methodType(Set.class, params);
        }
    /**
     * Slots 8, 9 and 10 serve call7, call8 and call9; they share type4 but each links its own
     * site, so a failure in one slot leaves the others usable.
     */
    private static boolean call7(Object target, Object argument) {
         Linkage link = Linkage.cells.get(8);
        if (link == null) {
        try {
        link = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type4(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(8, null , linkError);}
        }
        try {
        return (boolean)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    private static boolean call8(Object target, Object argument) {
         Linkage link = Linkage.cells.get(9);
        if (link == null) {
        try {
        link = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type4(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(9, null , linkError);}
        }
        try {
        return (boolean)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    private static boolean call9(Object target, Object argument) {
         Linkage link = Linkage.cells.get(10);
        if (link == null) {
        try {
        link = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type4(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(10, null , linkError);}
        }
        try {
        return (boolean)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Slot 11, type1 shape, called once for each item kept by the loop in check.
     */
    private static String call10(Object target, Object argument) {
         Linkage link = Linkage.cells.get(11);
        if (link == null) {
        try {
        link = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type1(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(11, null , linkError);}
        }
        try {
        return (String)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Slot 12; check treats its int as the error count, so a LinkageError here comes out of check
     * in place of VerifyException.
     */
    private static int call11(Object target) {
         Linkage link = Linkage.cells.get(12);
        if (link == null) {
        try {
        link = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type6(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(12, null , linkError);}
        }
        try {
        return (int)((CallSite)link.get()).getTarget().invokeExact(target);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    private static MethodType type6() {
        Class<?>[] params =  new Class<?>[] {  Object.class } ;
        return MethodType.methodType(int.class, params);
        }
    /**
     * Slot 13, type2 shape, producing the exception message.
     */
    private static String call12(Object target) {
         Linkage link = Linkage.cells.get(13);
        if (link == null) {
        try {
        link = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type2(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(13, null , linkError);}
        }
        try {
        return (String)((CallSite)link.get()).getTarget().invokeExact(target);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    private static StringBuilder call13(Object target, Object argument) {
         Linkage link = Linkage.cells.get(14);
        if (link == null) {
        try {
        link = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type3(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(14, null , linkError);}
        }
        try {
        return (StringBuilder)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Slot 15 takes the count as a primitive int; type7 declares int for the second parameter, so
     * invokeExact passes it without boxing.
     */
    private static StringBuilder call14(Object target, int argument) {
         Linkage link = Linkage.cells.get(15);
        if (link == null) {
        try {
        link = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type7(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(15, null , linkError);}
        }
        try {
        return (StringBuilder)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    private static MethodType type7() {
        Class<?>[] params =  new Class<?>[] {  Object.class , int.class } ;
        return MethodType.methodType(StringBuilder.class, params);
        }
    /**
     * Slot 16, type3 shape.
     */
    private static StringBuilder call15(Object target, Object argument) {
         Linkage link = Linkage.cells.get(16);
        if (link == null) {
        try {
        link = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type3(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(16, null , linkError);}
        }
        try {
        return (StringBuilder)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
    /**
     * Slot 17, the last index of the 18-cell array.
     */
    private static StringBuilder call16(Object target, Object argument) {
         Linkage link = Linkage.cells.get(17);
        if (link == null) {
        try {
        link = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "" , type3(), "" ), null );
        } catch(LinkageError linkError) {
        link = Linkage.keep(17, null , linkError);}
        }
        try {
        return (StringBuilder)((CallSite)link.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable t) {
        throw Linkage.pass(t);}
        }
                
                /**
                 * Holds one linking outcome, either a value or the LinkageError that stopped it;
                 * cells keeps one outcome per slot for the life of the class.
                 */
                private static final class Linkage {
                        /**
                         * 18 slots, indexes 0 to 17: one for each callN helper plus slot 1 for the
                         * bootstrap handle; a new helper needs an unused index and a larger array.
                         */
                        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(18);
                        final Object value;
                        final LinkageError error;
                        Linkage(Object value, LinkageError error) {
                                this.value = value;
                                this.error = error;
                        }
                        /**
                         * compareAndSet stores only into an empty cell, so the first outcome
                         * sticks; reading the cell back returns that winner even when this
                         * thread's Linkage was discarded.
                         */
                        static Linkage keep(int i, Object value, LinkageError error) {
                                cells.compareAndSet(i, null, new Linkage(value, error));
                                return cells.get(i);
                        }
                        /**
                         * A stored error is thrown on every call, so a slot is never linked a
                         * second time.
                         */
                        Object get() {
                                if (this.error != null) {
                                        throw this.error;
                                } else {
                                        return this.value;
                                }
                        }
                        /**
                         * Invokes bootstrap with lookup, name, type and data, and accepts only a
                         * CallSite whose target type equals arguments[2], the requested type.
                         * Errors pass through unchanged; any other throwable is wrapped in
                         * BootstrapMethodError.
                         */
                        static Object site(MethodHandle bootstrap, Object... arguments) {
                                try {
                                        Object result = bootstrap.invokeWithArguments(arguments);
                                        if (!(result instanceof CallSite)) {
                                                throw new ClassCastException();
                                        } else if (!((CallSite)result).getTarget().type().equals(arguments[2])) {
                                                throw new WrongMethodTypeException();
                                        } else {
                                                return result;
                                        }
                                } catch (Error err) {
                                        throw err;
                                } catch (Throwable t) {
                                        throw new BootstrapMethodError(t);
                                }
                        }
                        static Object constant(MethodHandle bootstrap, Object... arguments) {
                                try {
                                        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                                                throw new BootstrapMethodError();
                                        } else {
                                                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                                        }
                                } catch (Error err) {
                                        throw err;
                                } catch (Throwable t) {
                                        throw new BootstrapMethodError(t);
                                }
                        }
                        /**
                         * A LinkageError cause is returned as it is; otherwise
                         * IllegalAccessException, NoSuchMethodException and NoSuchFieldException
                         * each get their matching error, and any other exception becomes
                         * IncompatibleClassChangeError.
                         */
                        static LinkageError failure(ReflectiveOperationException e) {
                                if (e.getCause() instanceof LinkageError) {
                                        return (LinkageError)e.getCause();
                                } else {
                                        LinkageError result = new IncompatibleClassChangeError(e.getMessage());
                                        if (e instanceof IllegalAccessException) {
                                                result = new IllegalAccessError(e.getMessage());
                                        }
                        
                                        if (e instanceof NoSuchMethodException) {
                                                result = new NoSuchMethodError(e.getMessage());
                                        }
                        
                                        if (e instanceof NoSuchFieldException) {
                                                result = new NoSuchFieldError(e.getMessage());
                                        }
                        
                                        // The new error's cause is the original cause, or the
                                        // exception itself when it has none.
                                        result.initCause(e.getCause() == null ? e : e.getCause());
                                        return result;
                                }
                        }
                        /**
                         * The unchecked cast to T is erased, so any Throwable leaves here without
                         * being declared; the RuntimeException return type only lets callers write
                         * throw pass(t).
                         */
                        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
                                throw (T) t;
                        }
                }
}
