/*
 * Validates a set of items taken from a source object and throws IllegalArgumentException at the
 * first item field that fails a check, so a normal return means every item passed. The field
 * tests, number conversions and message building do not run inline. They go through private static
 * siteN helpers. On first use, each helper asks bootstrap to resolve a class, method name and
 * descriptor from encoded data and binds the resulting handle in a ConstantCallSite. Linked sites,
 * or the LinkageError from a failed link, are cached per index in the shared Linkage.cells array,
 * so later calls reuse the first stored entry.
 */
package es.zensavia.transport;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Subclass of s whose overriding a(h.n) is the only non-private method. The static members below
 * exist to serve that method.
 */
public class d extends s
{
    
    /**
     * Checks the set returned by source.k() and then each element in iteration order. The loop
     * stops at the first element that fails, so later elements are not examined. Within an element
     * the checks run in a fixed order (d, b, g, a, c, e, f), and the first failing one decides
     * which message is built.
     */
    @Override
    public final void a (final es.zensavia.transport.h.n source) {
        // The set is raw and the enhanced for loop below casts it, so an element that is not an
        // h.i fails with ClassCastException rather than IllegalArgumentException.
        final Set items = source.k();
        // A null set and an empty set are rejected separately, each with its own message, before
        // any element is looked at.
        if (items == null) {
            throw new IllegalArgumentException(d$n$a.J(""));
        }
        if (items.isEmpty()) {
            throw new IllegalArgumentException(d$n$a.J(""));
        }
        for (final es.zensavia.transport.h.i item : (Set<es.zensavia.transport.h.i>) items) {
            final String dValue = item.d();
            // site0 receives a d$n$a.J result and the value of item.d(); a false result rejects
            // the item.
            if (!site0(d$n$a.J(""), dValue)) {
                // The message is assembled inside out. A new StringBuilder goes to site5 with
                // dValue, then the result goes to site4 with a d$n$a.J result, then to site3 with
                // the item, then to site2 with another piece. Finally site1 turns the last builder
                // into the String given to the exception.
                throw new IllegalArgumentException(site1(site2(site3(site4(site5(new StringBuilder(d$n$a.J("")), dValue), d$n$a.J("")), item), d$n$a.J(""))));
            }
            final String bValue = item.b();
            // Only null is rejected here; an empty b value passes this step.
            if (bValue == null) {
                throw new IllegalArgumentException(site6(site7(site8(new StringBuilder(d$n$a.J("")), item), d$n$a.J(""))));
            }
            final String gValue = item.g();
            // The try covers only the conversion and the sign test. The IllegalArgumentException
            // thrown for a non-positive value is not a NumberFormatException, so it leaves the
            // method without passing through the catch below.
            try {
                // site10 maps the raw g value to a String and site9 maps that to an int. A
                // NumberFormatException thrown by the linked target comes back unchanged through
                // Linkage.pass and is caught below.
                final int parsed = site9(site10(gValue));
                // Zero and negative results are both rejected, so a parsed value of 0 fails while
                // 1 passes.
                if (parsed <= 0) {
                    throw new IllegalArgumentException(site11(site12(site13(new StringBuilder(d$n$a.J("")), item), d$n$a.J(""))));
                }
            }
            catch (NumberFormatException ex) {
                // The original NumberFormatException is kept as the cause, while the new message
                // is built from the item.
                throw new IllegalArgumentException(site14(site15(site16(new StringBuilder(d$n$a.J("")), item), d$n$a.J(""))), ex);
            }
            final String aValue = item.a();
            // Same pattern as the d check: a boolean helper fed a d$n$a.J result and the value,
            // followed by a five-step message chain that carries both the value and the item.
            if (!site17(d$n$a.J(""), aValue)) {
                throw new IllegalArgumentException(site18(site19(site20(site21(site22(new StringBuilder(d$n$a.J("")), aValue), d$n$a.J("")), item), d$n$a.J(""))));
            }
            final String cValue = item.c();
            // Third use of the boolean-check pattern, this time for the c value, with its own
            // helpers and cells.
            if (!site23(d$n$a.J(""), cValue)) {
                throw new IllegalArgumentException(site24(site25(site26(site27(site28(new StringBuilder(d$n$a.J("")), cValue), d$n$a.J("")), item), d$n$a.J(""))));
            }
            final String eValue = item.e();
            try {
                // c(String) comes from the superclass chain and may throw ParseException, which
                // the catch below turns into IllegalArgumentException with the parse error as
                // cause.
                final BigDecimal amount = this.c(eValue);
                // The item is rejected when site29 returns false for the raw text, or when site30
                // applied to BigDecimal.ZERO and the parsed amount returns 0. Because of ||,
                // site30 runs only after site29 returned true.
                if (!site29(d$n$a.J(""), eValue) || site30(BigDecimal.ZERO, amount) == 0) {
                    throw new IllegalArgumentException(site31(site32(site33(new StringBuilder(d$n$a.J("")), item), d$n$a.J(""))));
                }
            }
            catch (ParseException ex2) {
                throw new IllegalArgumentException(site34(site35(site36(new StringBuilder(d$n$a.J("")), item), d$n$a.J(""))), ex2);
            }
            final String fValue = item.f();
            // The f value is optional: StringUtils.isNotEmpty is false for null and for an empty
            // string, so both skip the tests. A non-empty value must pass site37 and then the
            // inherited a(String); the || stops at the first failure.
            if (StringUtils.isNotEmpty(fValue) && (!site37(d$n$a.J(""), fValue) || !this.a(fValue))) {
                throw new IllegalArgumentException(site38(site39(site40(site41(site42(new StringBuilder(d$n$a.J("")), fValue), d$n$a.J("")), item), d$n$a.J(""))));
            }
        }
    }
    
    // Decodes the owner class, method name and descriptor from the data and binds a constant call site to it.
    private static Object bootstrap(final Object lookup, final Object key, final Object type, final Object data) {
        // Any exception in parsing, class loading or method lookup ends in a BootstrapMethodError
        // without a cause. This includes an index error from a short key or data array.
        try {
            // The first eight chars of key are packed into four 32-bit words, each with the
            // higher-indexed char in the upper half. For example, key chars 0x0001 and 0x0002 at
            // positions 0 and 1 give keyWords[0] = 0x00020001. A key shorter than eight chars
            // fails here.
            final int[] keyWords = new int[4];
            final char[] keyChars = key instanceof char[] ? (char[]) key : ((String)key).toCharArray();
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            // When data is a char[], that array is changed in place. A String yields a fresh copy
            // from toCharArray.
            final char[] chars = data instanceof char[] ? (char[]) data : ((String)data).toCharArray();
            // The four state words start at zero and are never reset, so every block's keystream
            // depends on all rounds run before it.
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;

            for (int n = 0, length = chars.length; n < length; ++n) {
                // State is refreshed before chars 0, 8, 16 and so on. A 10-char input therefore
                // runs the 48-round mix twice: once before char 0 and once before char 8.
                if (n % 8 == 0) {
                    for (int k = 0; k <= 47; ++k) {
                        // Each round adds the other word, a shifted mix of it, and keyWords[k % 4]
                        // + k. The >> shift is arithmetic, so negative state words shift in sign
                        // bits. The lines run in this order, so stateA uses the stateB just
                        // computed, and stateC uses the new stateD.
                        stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[k % 4] + k);
                        stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[k % 4] + k);
                        stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[k % 4] + k);
                        stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[k % 4] + k);
                    }
                }
                // Positions 0 to 3 of a block XOR in the high half of stateA, the low half of
                // stateB, the high half of stateC and the low half of stateD. Positions 4 to 7
                // repeat that pattern with the same state.
                switch (n % 8) {
                    case 0: {
                        chars[n] ^= (char)(stateA >> 16);
                        break;
                    }
                    case 1: {
                        chars[n] ^= (char)stateB;
                        break;
                    }
                    case 2: {
                        chars[n] ^= (char)(stateC >> 16);
                        break;
                    }
                    case 3: {
                        chars[n] ^= (char)stateD;
                        break;
                    }
                    case 4: {
                        chars[n] ^= (char)(stateA >> 16);
                        break;
                    }
                    case 5: {
                        chars[n] ^= (char)stateB;
                        break;
                    }
                    case 6: {
                        chars[n] ^= (char)(stateC >> 16);
                        break;
                    }
                    case 7: {
                        chars[n] ^= (char)stateD;
                        break;
                    }
                }
            }
            // After the XOR pass, chars[0] selects the lookup kind and chars[1] is the owner name
            // length, with the name starting at index 2. The char after the name gives the method
            // name length, the method name follows, and the rest is the descriptor. For example,
            // with chars[1] = 5 the owner name is chars 2 to 6 and index 7 holds the method name
            // length. If that length is 3, the name is chars 8 to 10 and the descriptor starts at
            // 11.
            final String name = new String(chars, 2, chars[1]);
            final String s = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
            // Class.forName resolves the owner through the class loader of d, and the descriptor
            // below is resolved against that same loader.
            final Class<?> forName = Class.forName(name);
            // A first char of 184 selects findStatic. Any other value falls to default and selects
            // findVirtual, whose handle takes the receiver as its first parameter.
            switch (chars[0]) {
                default: {
                    // asType adapts the found handle to the type the site requested, so the Object
                    // parameters of the siteN helpers are converted to the real parameter types.
                    // An impossible adaptation throws and becomes a BootstrapMethodError.
                    return new ConstantCallSite(((MethodHandles.Lookup)lookup).findVirtual(forName, s, MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader())).asType((MethodType)type));
                }
                case 184: {
                    return new ConstantCallSite(((MethodHandles.Lookup)lookup).findStatic(forName, s, MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader())).asType((MethodType)type));
                }
            }
        }
        catch (Exception ex) {
            throw new BootstrapMethodError();
        }
    }
    
    /**
     * Each siteN helper follows one pattern: read its cell, link on first use through Linkage.site
     * with the shared bootstrap handle and its own MethodType, store the site or error with
     * Linkage.keep, then call the target with invokeExact. site0 owns cell 0, returns a boolean
     * from two Objects, and serves the d check.
     */
    private static boolean site0(final Object first, final Object second) {
        // A null cell means nothing is stored yet. Two threads may link at the same moment, and
        // keep returns whichever entry was stored first.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            }
            catch (LinkageError error) {
                // A failed link is cached too, so every later call rethrows the same LinkageError
                // from get() instead of linking again.
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the target type to be exactly boolean(Object,Object), which
            // Linkage.site has already checked against siteType1.
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            // Checked exceptions from the target are rethrown unchanged through pass rather than
            // wrapped.
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Looks up a static handle in this class with bootstrapType and caches it in cell 1, which is
     * why no siteN helper uses that index.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // failure converts a ReflectiveOperationException into the matching LinkageError
                // before caching, so the stored entry holds either a handle or a LinkageError.
                linkage = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        // After a failed lookup, get() throws the cached LinkageError on each call, so every siteN
        // link attempt fails the same way.
        return (MethodHandle)linkage.get();
    }
    
    /**
     * Four Object parameters and an Object result, matching the declared signature of bootstrap.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
    }
    
    /**
     * Type for the boolean check helpers site0, site17, site23, site29 and site37.
     */
    private static MethodType siteType1() {
        return MethodType.methodType(boolean.class, new Class[] { Object.class, Object.class });
    }
    
    /**
     * Cell 2. Takes the finished builder of the d message and returns the String handed to
     * IllegalArgumentException.
     */
    private static String site1(final Object arg) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type for the ten String-returning helpers: site1, site6, site10, site11, site14, site18,
     * site24, site31, site34 and site38.
     */
    private static MethodType siteType2() {
        return MethodType.methodType(String.class, new Class[] { Object.class });
    }
    
    /**
     * Cell 3. Fourth step of the d message chain, combining the builder from site3 with a d$n$a.J
     * result.
     */
    private static StringBuilder site2(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Type shared by every StringBuilder step helper. Its return type lets a() pass each result
     * straight into the next call.
     */
    private static MethodType siteType3() {
        return MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class });
    }
    
    /**
     * Cell 4. Takes the builder from site4 together with the item itself.
     */
    private static StringBuilder site3(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 5. Takes the builder from site5 and a d$n$a.J result.
     */
    private static StringBuilder site4(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 6. First step of the d message: receives the fresh StringBuilder and the rejected d
     * value.
     */
    private static StringBuilder site5(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 7. String step that closes the message for a null b value.
     */
    private static String site6(final Object arg) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 8. Takes site8's builder and a d$n$a.J result.
     */
    private static StringBuilder site7(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 9. Starts the b message with the fresh builder and the item; the null value itself is
     * not passed.
     */
    private static StringBuilder site8(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 10. Turns site10's String into the int tested for positivity, using siteType4.
     */
    private static int site9(final Object arg) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * int result from one Object; only site9 uses it.
     */
    private static MethodType siteType4() {
        return MethodType.methodType(Integer.TYPE, new Class[] { Object.class });
    }
    
    /**
     * Cell 11. Receives the raw g value before conversion; a() applies no null check to that value
     * first.
     */
    private static String site10(final Object arg) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 12. String step for the message about a non-positive g value.
     */
    private static String site11(final Object arg) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 13. Middle step of the non-positive message: builder from site13 plus a d$n$a.J result.
     */
    private static StringBuilder site12(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 14. Starts the non-positive message with the fresh builder and the item.
     */
    private static StringBuilder site13(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 15. Closes the message used when g cannot be converted to an int.
     */
    private static String site14(final Object arg) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 16. Middle step of the conversion-failure message, after site16.
     */
    private static StringBuilder site15(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 17. Starts the conversion-failure message with the fresh builder and the item.
     */
    private static StringBuilder site16(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(17, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 18. Boolean check for the a value, paired with a d$n$a.J result.
     */
    private static boolean site17(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(18, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 19. Closes the message for a rejected a value.
     */
    private static String site18(final Object arg) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(19, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 20. Combines site20's builder with a d$n$a.J result.
     */
    private static StringBuilder site19(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(20, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 21. Adds the item to the a message.
     */
    private static StringBuilder site20(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(21, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 22. Combines site22's builder with a d$n$a.J result.
     */
    private static StringBuilder site21(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(22, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 23. Starts the a message with the fresh builder and the rejected a value.
     */
    private static StringBuilder site22(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(23, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 24. Boolean check for the c value.
     */
    private static boolean site23(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(24, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 25. Closes the message for a rejected c value.
     */
    private static String site24(final Object arg) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(25, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 26. Combines site26's builder with a d$n$a.J result.
     */
    private static StringBuilder site25(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(26, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 27. Adds the item to the c message.
     */
    private static StringBuilder site26(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 28. Combines site28's builder with a d$n$a.J result.
     */
    private static StringBuilder site27(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(28, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 29. Starts the c message with the fresh builder and the rejected c value.
     */
    private static StringBuilder site28(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(29, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 30. Boolean check on the raw e text, run after that text has already been parsed by
     * c(String).
     */
    private static boolean site29(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(30, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 31. Receives BigDecimal.ZERO first and the parsed amount second; a() rejects the item
     * when the int result is 0.
     */
    private static int site30(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(31, null, error);
            }
        }
        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * int result from two Objects; only site30 uses it.
     */
    private static MethodType siteType5() {
        return MethodType.methodType(Integer.TYPE, new Class[] { Object.class, Object.class });
    }
    
    /**
     * Cell 32. Closes the message for a rejected e value.
     */
    private static String site31(final Object arg) {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(32, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 33. Combines site33's builder with a d$n$a.J result.
     */
    private static StringBuilder site32(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(33, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 34. Starts the e message with the fresh builder and the item.
     */
    private static StringBuilder site33(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(34, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 35. Closes the message used when e cannot be parsed.
     */
    private static String site34(final Object arg) {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(35, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 36. Middle step of the parse-failure message.
     */
    private static StringBuilder site35(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(36, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 37. Starts the parse-failure message with the fresh builder and the item.
     */
    private static StringBuilder site36(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(37, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 38. Boolean check for a non-empty f value, run before the inherited a(String).
     */
    private static boolean site37(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(38, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 39. Closes the message for a rejected f value.
     */
    private static String site38(final Object arg) {
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(arg);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 40. Combines site40's builder with a d$n$a.J result.
     */
    private static StringBuilder site39(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(40, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 41. Adds the item to the f message.
     */
    private static StringBuilder site40(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(41, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 42. Combines site42's builder with a d$n$a.J result.
     */
    private static StringBuilder site41(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(42, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    /**
     * Cell 43, the last index, which is why cells has length 44. Starts the f message with the
     * fresh builder and the rejected f value.
     */
    private static StringBuilder site42(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(43, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    // Caches the linked call site or the linkage error for each site index.
    private static final class Linkage
    {
        /**
         * One cell per index: 0 and 2 to 43 hold siteN call sites, and 1 holds the bootstrap
         * handle. Cells start null and are filled only through compareAndSet from null.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(44);
        /**
         * Callers in this class pass either a value with a null error or a null value with an
         * error.
         */
        final Object value;
        final LinkageError error;
        
        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        /**
         * compareAndSet from null keeps the first entry stored. If another thread already filled
         * the cell, the new entry is dropped and the existing one is returned, so all callers
         * share one site.
         */
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        
        /**
         * Throws the stored error on each call; otherwise returns the value, which callers cast to
         * the type they expect.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        
        /**
         * Runs bootstrap with the given arguments, whose third element is the MethodType the
         * caller expects. The result must be a CallSite whose target has exactly that type.
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // This equality check is what allows the siteN helpers to call invokeExact with
                // their fixed signatures.
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        /**
         * Maps a reflective failure to a LinkageError. A LinkageError cause is returned as is.
         * Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException get
         * their matching error, and anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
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
            // The new error's cause is the original cause when there is one, else the exception
            // itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }
        
        /**
         * Rethrows any Throwable, checked or not, without wrapping: the cast to T is erased, so no
         * throws clause is needed for checked types. It never returns; the RuntimeException return
         * type only lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
            throw (T)thrown;
        }
    }
    
    static {
        LoggerFactory.getLogger(d.class);
    }
}
