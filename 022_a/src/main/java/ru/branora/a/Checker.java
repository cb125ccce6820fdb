/*
 * Runs a check over the state object and throws d, carrying a message and an integer code, when
 * the integer returned by sizeOf for the collected items is nonzero. Each helper call goes through
 * a lazily linked call site. Every static helper owns a fixed slot in Linkage.cells. On first use
 * it asks the bootstrap cz, itself found once through slot 1, to decode an enciphered descriptor
 * into a method handle, and it caches the resulting CallSite or the LinkageError that linking
 * raised. first, second, third and fourth differ only in the source argument they pass to verify.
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

public class Checker {
    static {
        // The logger is obtained and discarded, so the logger factory is initialized as part of
        // Checker's class initialization rather than on a later call.
        LoggerFactory.getLogger(Checker.class);
    }

    /**
     * Created per Checker instance and read by verify both as a whole and through its field c;
     * state() hands out this same instance, so callers can change what verify later sees.
     */
    private c_2 state = new c_2();

    Checker() {
    }

    public final c_2 state() {
        return state;
    }

    /**
     * Collects two derived values, then optionally key and value pairs, into items, and throws d
     * when the integer sizeOf returns for that list is nonzero; with a zero result it returns
     * normally. Every call below resolves through its own call site, so the behaviour depends on
     * the targets those sites link to.
     */
    private void verify(String source) throws d {
        List items = new ArrayList();
        items.add(joinKeys(state, e$d.i("")));
        items.add(toText(appendValue(appendPrefix(new StringBuilder(), source), lookupText(state, e$d.i("")))));
        // The entry scan runs only when isMarked accepts source; otherwise items holds just the
        // two values added above.
        if (isMarked(source, e$d.i(""))) {
            Set entries = entries(state.c);
            for (Object n : entries) {
                final String key = (String) n;
                // A key is kept only if all three predicates reject it; each kept key is added
                // together with its looked-up value, so items grows by two per kept key.
                if (!isHidden(key, e$d.i("")) && !isInternal(key, e$d.i("")) && !isReserved(key, e$d.i(""))) {
                    items.add(key);
                    items.add(lookupValue(state, key));
                }
            }
        }
        int code = sizeOf(items);
        if (code != 0) {
            // Built in a fixed order: name, separator, the code from sizeOf, then suffix. The same
            // code value is also passed to d's constructor beside the rendered text.
            StringBuilder builder = appendName(new StringBuilder(e$d.i("")), source);
            builder = appendSeparator(builder, e$d.i(""));
            builder = appendCode(builder, code);
            builder = appendSuffix(builder, e$d.i(""));
            throw new d(render(builder), code);
        }
    }

    /**
     * Each of these entry points may throw d from verify; none catches it.
     */
    final void first() throws d {
        verify(
            e$d.i("")
        );
    }

    final void second() throws d {
        verify(
            h$h.S("")
        );
    }

    final void third() throws d {
        verify(
            e$d.i("")
        );
    }

    final void fourth() throws d {
        verify(
            e$d.i("")
        );
    }

    // Decodes the call site descriptor with the key and binds the static or virtual target it names.
    private static Object cz(Object l, Object n, Object t, Object s) {
        MethodHandle mh;
        try {
            // The cast fails with ClassCastException for a String, and the fallback then converts
            // it. When a char[] is passed, that array is read in place.
            char[] key;
            try {
                key = (char[]) n;
            } catch (Exception e) {
                key = ((String) n).toCharArray();
            }
            // The first eight key chars are packed in pairs, with the odd index in the high half.
            // For example, key[0]='a' (0x61) and key[1]='b' (0x62) give h[0]=0x00620061. A key
            // shorter than eight chars throws, which the outer catch turns into
            // BootstrapMethodError.
            final int[] h = new int[4];
            h[0] = (key[1] << 16) | key[0];
            h[1] = (key[3] << 16) | key[2];
            h[2] = (key[5] << 16) | key[4];
            h[3] = (key[7] << 16) | key[6];
            char[] c;
            // As with the key, a char[] descriptor is decoded in place and so is modified, while a
            // String is copied first through toCharArray.
            try {
                c = (char[]) s;
            } catch (Exception e) {
                c = ((String) s).toCharArray();
            }
            // Four running int words form the keystream. Their overflow wraps silently, and they
            // start at zero each time cz is called.
            int k0 = 0;
            int k1 = 0;
            int k2 = 0;
            int k3 = 0;
            int length = c.length;
            for (int j = 0; j < length; j++) {
                // The keystream is refreshed before every block of eight chars, at j = 0, 8, 16
                // and so on, by 48 mixing rounds. Each round folds in h[x % 4] + x, so every
                // packed key word is used 12 times per refresh.
                if (j % 8 == 0) {
                    for (int x = 0; x <= 47; x++) {
                        k1 += k0 + ((k0 << 6) ^ (k0 >> 8)) + (h[x % 4] + x);
                        k0 += k1 + ((k1 << 6) ^ (k1 >> 8)) + (h[x % 4] + x);
                        k3 += k2 + ((k2 << 6) ^ (k2 >> 8)) + (h[x % 4] + x);
                        k2 += k3 + ((k3 << 6) ^ (k3 >> 8)) + (h[x % 4] + x);
                    }
                }
                // Even positions XOR with the high 16 bits of k0 or k2, and odd positions XOR with
                // k1 or k3, whose cast to char keeps only the low 16 bits. The pattern repeats
                // every four chars within a block.
                switch (j % 8) {
                    case 0:
                        c[j] = (char) (c[j] ^ (k0 >> 16));
                        break;
                    case 1:
                        c[j] = (char) (c[j] ^ k1);
                        break;
                    case 2:
                        c[j] = (char) (c[j] ^ (k2 >> 16));
                        break;
                    case 3:
                        c[j] = (char) (c[j] ^ k3);
                        break;
                    case 4:
                        c[j] = (char) (c[j] ^ (k0 >> 16));
                        break;
                    case 5:
                        c[j] = (char) (c[j] ^ k1);
                        break;
                    case 6:
                        c[j] = (char) (c[j] ^ (k2 >> 16));
                        break;
                    case 7:
                        c[j] = (char) (c[j] ^ k3);
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: c[0] selects the lookup kind, c[1] is the class-name length L, and
            // the class name follows at index 2. For L=5 the name spans 2..6, c[7] holds the
            // method-name length M, and for M=3 the name spans 8..10 while the method descriptor
            // runs from 11 to the end.
            Class clazz = Class.forName(new String(c, 2, c[1]));
            MethodHandle target;
            // Only the value 184 takes the static lookup; every other value looks up a virtual
            // method, whose handle takes the receiver as its first parameter.
            switch (c[0]) {
                case 184:
                    // The descriptor is resolved with Checker's class loader, so its parameter and
                    // return types must be visible to that loader.
                    target = ((MethodHandles.Lookup) l).findStatic(clazz, new String(c, 2 + c[1] + 1, c[2 + c[1]]), MethodType.fromMethodDescriptorString(new String(c, 2 + c[1] + c[2 + c[1]] + 1, c.length - (2 + c[1] + c[2 + c[1]] + 1)), Checker.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) l).findVirtual(clazz, new String(c, 2 + c[1] + 1, c[2 + c[1]]), MethodType.fromMethodDescriptorString(new String(c, 2 + c[1] + c[2 + c[1]] + 1, c.length - (2 + c[1] + c[2 + c[1]] + 1)), Checker.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call-site type t. Without it, the exact-type
            // check in Linkage.site and the later invokeExact calls would fail.
            mh = target.asType((MethodType) t);
        } catch (Exception x) {
            // Any failure here becomes a BootstrapMethodError with no cause attached, including a
            // bad key, a missing class, a failed lookup or a failed asType.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(mh);
    }

    /**
     * Every helper from here to appendName follows the same shape: read its own slot, link on a
     * miss, then call the target with invokeExact. The slot number and the MethodType must stay
     * paired with the declared signature, because invokeExact needs an exact type match.
     */
    private static String joinKeys(Object o1, Object o2) {
        int _l = 0;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                // The fifth argument to site is the call-site type that cz adapts to, and site
                // checks the linked target against it.
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(), ""), null);
            }
            catch (LinkageError _e) {
                // A linkage failure is cached in the slot, so every later call rethrows this same
                // error instead of linking again.
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            // pass rethrows whatever the target threw unchanged, checked exceptions included,
            // because the helper itself declares none.
            throw Linkage.pass(_t);
        }
    }

    /**
     * Slot 1 caches the bootstrap handle shared by every call-site helper. It is a static method
     * of Checker with bootstrapType's signature, so that four-Object shape must match cz.
     */
    private static MethodHandle bootstrapHandle() {
        int _l = 1;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, MethodHandles.lookup().findStatic(Checker.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException _e) {
                // A reflective lookup failure is converted to the matching LinkageError before it
                // is cached.
                linkage = Linkage.keep(_l, null, Linkage.failure(_e));
            }
            catch (LinkageError _e2) {
                linkage = Linkage.keep(_l, null, _e2);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * The shape is lookup, name, type and descriptor, all passed as Object; cz casts each argument
     * to what it needs.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType stringPairType() {
        return MethodType.methodType(String.class, Object.class, Object.class);
    }

    /**
     * Slot 2 is a single-argument String call site; render at slot 13 uses the same type but a
     * separately linked site.
     */
    private static String toText(Object o) {
        int _l = 2;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * appendValue, appendPrefix, appendSuffix, appendSeparator and appendName share
     * builderPairType but each links its own site, so their targets can differ.
     */
    private static StringBuilder appendValue(Object o1, Object o2) {
        int _l = 3;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static MethodType builderPairType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static StringBuilder appendPrefix(Object o1, Object o2) {
        int _l = 4;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static String lookupText(Object o1, Object o2) {
        int _l = 5;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    /**
     * The boolean result is unboxed only if the target returns exactly boolean, which the type
     * check in site enforces at link time.
     */
    private static boolean isMarked(Object o1, Object o2) {
        int _l = 6;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boolPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static MethodType boolPairType() {
        return MethodType.methodType(boolean.class, Object.class, Object.class);
    }

    /**
     * The returned Set is raw; verify casts each element to String, so a non-String element raises
     * ClassCastException there.
     */
    private static Set entries(Object o1) {
        int _l = 7;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", setType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (Set) ((CallSite) linkage.get()).getTarget().invokeExact(o1);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static MethodType setType() {
        return MethodType.methodType(Set.class, Object.class);
    }

    private static boolean isHidden(Object o1, Object o2) {
        int _l = 8;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boolPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static boolean isInternal(Object o1, Object o2) {
        int _l = 9;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boolPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static boolean isReserved(Object o1, Object o2) {
        int _l = 10;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boolPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static String lookupValue(Object o1, Object o2) {
        int _l = 11;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    /**
     * The int from this site decides whether verify throws, and it becomes the code carried by d.
     */
    private static int sizeOf(Object o1) {
        int _l = 12;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(o1);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static MethodType intType() {
        return MethodType.methodType(int.class, Object.class);
    }

    private static String render(Object o) {
        int _l = 13;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(o);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static StringBuilder appendSuffix(Object o1, Object o2) {
        int _l = 14;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    /**
     * The only helper that takes a primitive argument; its int parameter is fixed by
     * builderIntType.
     */
    private static StringBuilder appendCode(Object o1, int i) {
        int _l = 15;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderIntType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(o1, i);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static MethodType builderIntType() {
        return MethodType.methodType(StringBuilder.class, Object.class, int.class);
    }

    private static StringBuilder appendSeparator(Object o1, Object o2) {
        int _l = 16;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    private static StringBuilder appendName(Object o1, Object o2) {
        int _l = 17;
        Linkage linkage = Linkage.cells.get(_l);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(_l, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            }
            catch (LinkageError _e) {
                linkage = Linkage.keep(_l, null, _e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(o1, o2);
        }
        catch (Throwable _t) {
            throw Linkage.pass(_t);
        }
    }

    /**
     * A holder for one linked result per slot, either a value or the LinkageError raised while
     * producing it, never replaced once stored.
     */
    private static final class Linkage {
        /**
         * Eighteen slots, matching the indices 0 through 17 used by the helpers; an index outside
         * that range would throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(18);

        final Object value;

        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int slot, final Object value, final LinkageError error) {
            // When two threads link the same slot concurrently, compareAndSet lets only the first
            // store win. Both threads then return the stored holder, so they share one CallSite or
            // one error.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        Object get() {
            if (error != null) {
                // Rethrowing the cached error gives every caller of a failed slot the same
                // LinkageError instance.
                throw error;
            }
            return value;
        }

        /**
         * args follows the bootstrap order of lookup, name, type and descriptor; args[2] is the
         * expected MethodType.
         */
        static Object site(final MethodHandle bootstrap, final Object... args) {
            try {
                final Object result = bootstrap.invokeWithArguments(args);
                // A bootstrap that returns something other than a CallSite is rejected, so the
                // cast to CallSite in the helpers cannot fail later.
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The target type must equal the requested type exactly, not merely be compatible
                // with it. Otherwise invokeExact in the helpers would fail on every call.
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            }
            catch (Error _error) {
                throw _error;
            }
            catch (Throwable _throwable) {
                throw new BootstrapMethodError(_throwable);
            }
        }

        /**
         * This is a constant variant of site. It requires a Lookup as the first of at least two
         * parameters, then converts the bootstrap result to the class in args[2].
         */
        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // identity(...).invoke adapts the result to that class, so a mismatched value
                // fails there and is wrapped as BootstrapMethodError by the catch below.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            }
            catch (Error _error) {
                throw _error;
            }
            catch (Throwable _throwable) {
                throw new BootstrapMethodError(_throwable);
            }
        }

        static LinkageError failure(final ReflectiveOperationException exception) {
            // A LinkageError already inside the exception is returned as it is, with no new
            // wrapper.
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            // The later checks overwrite earlier ones, and IncompatibleClassChangeError remains
            // only for other reflective exceptions.
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            // The original cause is preferred when present; otherwise the reflective exception
            // itself becomes the cause.
            error.initCause((exception.getCause() == null) ? exception : exception.getCause());
            return error;
        }

        /**
         * The unchecked cast to T is erased at runtime, so any throwable escapes without being
         * wrapped. The RuntimeException return type only lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable _throwable) throws T {
            throw (T) _throwable;
        }
    }
}
