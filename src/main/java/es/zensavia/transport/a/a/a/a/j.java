/*
 * Reads a serialized filter from a byte array or a file, rebuilds it as a CuckooFilter, wraps its
 * bytes with a named key and stores the result in a transport created once in the constructor.
 * Nearly every library call goes through a private static helper that resolves a CallSite on first
 * use and then calls its target with invokeExact. Resolution runs bootstrap, which unscrambles a
 * descriptor into a class, a method name and a method type. Each helper caches its call site, or
 * the LinkageError from resolving it, in its own slot of the shared Linkage array. Both public a
 * methods follow the same read, build, wrap and store path and turn any failure into an
 * IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class j implements m {
    private static final Logger logger = LoggerFactory.getLogger(j.class);

    /**
     * Assigned only in the constructor and then used by both a overloads; it is the first argument
     * of every store call.
     */
    private es.zensavia.transport.m transport;

    public j() {
        // createInstance must produce its object before newTransport can wrap it; a failure in
        // either leaves the constructor through Linkage.pass without being wrapped.
        transport = newTransport(createInstance());
    }

    @Override
    public final void a(byte[] data, String key) {
        try {
            logger.debug(n$l.N(""), key);
            // The bytes are wrapped in a stream and handed to util.k.a, and that result plus the
            // shared constant k.f become the two arguments of buildFilter.
            CuckooFilter cuckooFilter = buildFilter(es.zensavia.transport.util.k.a(
                    new ByteArrayInputStream(data)), es.zensavia.transport.k.f);
            // keyName is computed from the same k.f constant, so the stored definition pairs that
            // derived name with the caller's key; store's int result is ignored.
            store(transport, createFilter(cuckooFilter, keyName(es.zensavia.transport.k.f), key));
        } catch (Throwable t) {
            // Every Throwable lands here, Errors and createFilter's IOException included, and is
            // logged together with the key.
            logger.error(n$l.N(""), key, t);
            // The new exception's message is a prefix joined with messageOf(t) through append and
            // describe; the original throwable is logged but not attached as a cause.
            throw new IllegalStateException(describe(append(new StringBuilder(n$l.N("")), messageOf(t))));
        }

    }

    @Override
    public final void a(File file, String key) {
        try {
            // openStream takes the Path and an empty OpenOption array, because invokeExact needs
            // arguments that match openType's two parameters exactly.
            InputStream in = openStream(toPath(file));
            // primary holds the body's failure so the cleanup below can attach a closing error to
            // it instead of letting that error replace it.
            Throwable primary = null;
            try {
                try {
                    logger.debug(i$i.y(""), key);
                    // This uses the helpers numbered 11 to 13 rather than the byte-array path's 3
                    // to 5, so each keeps its own cache slot even though the method types are the
                    // same.
                    CuckooFilter cuckooFilter = buildFilter2(es.zensavia.transport.util.k.a(in),
                            es.zensavia.transport.k.f);
                    store2(transport, createFilter(cuckooFilter, keyName2(es.zensavia.transport.k.f), key));
                } catch (Throwable t) {
                    primary = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (in != null) {
                    if (primary != null) {
                        try {
                            // If closing after a failure also throws, that second throwable is
                            // handed to addSuppressed together with primary, and primary is the
                            // one rethrown below.
                            closeAfterFailure(in);
                        } catch (Throwable suppressed) {
                            addSuppressed(primary, suppressed);
                        }
                    } else {
                        close(in);
                    }
                }
                throw t;
            }
            // This point is reached only when the body finished normally; a failure in close2
            // falls through to the outer catch like any other error.
            if (in != null) {
                close2(in);
            }
        } catch (Throwable t) {
            logger.error(i$i.y(""), key, t);
            // The message is built by concat, messageOf2 and text, the same way as in the
            // byte-array overload, and the cause is not chained.
            throw new IllegalStateException(text(concat(new StringBuilder(i$i.y("")), messageOf2(t))));
        }

    }

    private static Class<?> getClazz(String str) throws ClassNotFoundException {
        // The char at index 1 gives the length of the class name, which starts at index 2. For
        // example, chars {tag, 3, 'a', '.', 'B', ...} give the name "a.B". Index 0 is not part of
        // the name.
        int length = (int) str.charAt(1);
        return Class.forName(new String(str.toCharArray(), 2, length));
    }

    /**
     * Resolves a call site from a descriptor that is scrambled with a key taken from the call site name.
     */
    private static Object bootstrap(Object caller, Object keyObj, Object typeObj, Object dataObj) {
        // The keystream is regenerated at every multiple of this many chars, so each refresh
        // covers eight chars.
        int keylength = 8;
        Class<?> clazz = null;

        Exception e = null;
        boolean ok = false;
        // ok is set before the body runs, so the continue after a caught exception ends the loop
        // and falls through to the BootstrapMethodError; the body is never retried.
        while (!ok) {
            try {
                ok = true;

                // The inner loop runs from 0 to seed inclusive, which is 48 mixing rounds per
                // refresh. Sums and shifts wrap silently in int arithmetic.
                int seed = 47;
                int k0 = 0, k1 = 0, k2 = 0, k3 = 0;

                int[] key = new int[4];

                char[] sarr;
                if (keyObj instanceof String) sarr = ((String) keyObj).toCharArray();
                else sarr = (char[]) keyObj;


                // The first eight chars of the name become four 32-bit key words, odd char high
                // and even char low. For example, 'A' at index 0 and 'B' at index 1 give
                // 0x00420041. A name shorter than eight chars throws here and ends in
                // BootstrapMethodError.
                key[0] = (sarr[1] << 16) | ((int) sarr[0]);
                key[1] = (sarr[3] << 16) | ((int) sarr[2]);
                key[2] = (sarr[5] << 16) | ((int) sarr[4]);
                key[3] = (sarr[7] << 16) | ((int) sarr[6]);

                char[] oCharsName;
                if (dataObj instanceof String) oCharsName = ((String) dataObj).toCharArray();
                else oCharsName = (char[]) dataObj;
                int len = (int) oCharsName.length;

                // The descriptor array itself is changed in place; when dataObj is a char[], the
                // caller's array is overwritten.
                for (int i = 0; i < len; ++i) {
                    int m = i % keylength;
                    if (m == 0) {
                        // The k values are not reset between refreshes, so each block of eight
                        // chars continues the state of the block before it.
                        for (int j = 0; j <= seed; ++j) {
                            k1 += (k0) + ((k0 << 6) ^ (k0 >> 8)) + (key[j % 4] + j);
                            k0 += (k1) + ((k1 << 6) ^ (k1 >> 8)) + (key[j % 4] + j);
                            k3 += (k2) + ((k2 << 6) ^ (k2 >> 8)) + (key[j % 4] + j);
                            k2 += (k3) + ((k3 << 6) ^ (k3 >> 8)) + (key[j % 4] + j);
                        }
                    }

                    // Positions m and m+4 use the same word. For example, i = 9 gives m = 1 and an
                    // XOR with k1, while i = 8 gives m = 0, which first refreshes and then uses k0
                    // >> 16. The compound XOR on a char keeps only the low 16 bits.
                    switch (m) {
                        case 0:
                            oCharsName[i] ^= (k0 >> 16);
                            break;
                        case 1:
                            oCharsName[i] ^= k1;
                            break;
                        case 2:
                            oCharsName[i] ^= (k2 >> 16);
                            break;
                        case 3:
                            oCharsName[i] ^= k3;
                            break;
                        case 4:
                            oCharsName[i] ^= (k0 >> 16);
                            break;
                        case 5:
                            oCharsName[i] ^= k1;
                            break;
                        case 6:
                            oCharsName[i] ^= (k2 >> 16);
                            break;
                        case 7:
                            oCharsName[i] ^= k3;
                            break;
                    }
                }

                // The whole unscrambled string is passed; getClazz reads only the class name from
                // its length prefix.
                clazz = getClazz(new String(oCharsName, 0, oCharsName.length));

                MethodHandle bootstrapWithoutReturn;

                // A first char of 184 selects a static lookup and any other value a virtual one.
                // The method name starts at c[1]+3, and its length is the char at c[1]+2. For
                // example, with c[1] = 3 the length is at index 5 and the name starts at 6. All
                // remaining chars form the method descriptor, resolved against j's class loader.
                switch ((int) oCharsName[0]) {
                    case 184:
                        bootstrapWithoutReturn = ((MethodHandles.Lookup) caller).findStatic(clazz, new String(oCharsName, oCharsName[1] + 3, oCharsName[oCharsName[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(oCharsName, oCharsName[1] + oCharsName[oCharsName[1] + 2] + 3,
                                        oCharsName.length - (oCharsName[1] + oCharsName[oCharsName[1] + 2] + 3)), j.class.getClassLoader()));
                        break;
                    default:
                        bootstrapWithoutReturn = ((MethodHandles.Lookup) caller).findVirtual(clazz, new String(oCharsName, oCharsName[1] + 3, oCharsName[oCharsName[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(oCharsName, oCharsName[1] + oCharsName[oCharsName[1] + 2] + 3,
                                        oCharsName.length - (oCharsName[1] + oCharsName[oCharsName[1] + 2] + 3)), j.class.getClassLoader()));
                }

                // asType adapts the found handle to the requested type, so helpers can declare
                // Object parameters and still call invokeExact on the target.
                CallSite cs = new ConstantCallSite(bootstrapWithoutReturn.asType((MethodType) typeObj));
                return cs;
            } catch (Exception e1) {
                e = e1;
                continue;
            }
        }


        // This is reached only after a caught exception; the original exception is not passed on
        // as the cause.
        throw new BootstrapMethodError();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Slot 1 of the shared array caches the handle for bootstrap itself, so the lookup, or its
     * failure converted to a LinkageError, happens once and is reused by every helper.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.linkages.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(j.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * The order of the arguments matches bootstrap's parameters: the Lookup becomes caller, name
     * supplies the key, type is the requested MethodType and descriptor is the scrambled data.
     */
    private static Object callSite(String name, MethodType type, String descriptor) {
        return Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), name, type, descriptor);
    }

    private static MethodType transportType() {
        return MethodType.methodType(es.zensavia.transport.m.class, Object.class);
    }

    /**
     * Like every helper below, this one resolves its call site on first use through its own fixed
     * slot (here 0) and then calls invokeExact. The cast on the result and the argument types must
     * match the slot's MethodType exactly.
     */
    private static es.zensavia.transport.m newTransport(Object transportImpl) {
        try {
            return (es.zensavia.transport.m) ((CallSite) Linkage.value(0, () -> callSite("", transportType(), "")).get())
                    .getTarget().invokeExact(transportImpl);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType createInstanceType() {
        return MethodType.methodType(es.zensavia.transport.j.class);
    }

    private static es.zensavia.transport.j createInstance() {
        try {
            return (es.zensavia.transport.j) ((CallSite) Linkage.value(2, () -> callSite("", createInstanceType(), "")).get())
                    .getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType filterType() {
        return MethodType.methodType(CuckooFilter.class, Object.class, Object.class);
    }

    private static CuckooFilter buildFilter(Object bytes, Object expectedInsertions) {
        try {
            return (CuckooFilter) ((CallSite) Linkage.value(3, () -> callSite("", filterType(), "")).get())
                    .getTarget().invokeExact(bytes, expectedInsertions);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType storeType() {
        return MethodType.methodType(int.class, Object.class, Object.class);
    }

    /**
     * The call site must return int, as storeType requires, even though neither caller uses the
     * value.
     */
    private static int store(Object transport, Object definition) {
        try {
            return (int) ((CallSite) Linkage.value(4, () -> callSite("", storeType(), "")).get())
                    .getTarget().invokeExact(transport, definition);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static String keyName(Object transports) {
        try {
            return (String) ((CallSite) Linkage.value(5, () -> callSite("", stringType(), "")).get())
                    .getTarget().invokeExact(transports);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String describe(Object key) {
        try {
            return (String) ((CallSite) Linkage.value(6, () -> callSite("", stringType(), "")).get())
                    .getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static StringBuilder append(Object value, Object element) {
        try {
            return (StringBuilder) ((CallSite) Linkage.value(7, () -> callSite("", appendType(), "")).get())
                    .getTarget().invokeExact(value, element);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String messageOf(Object key) {
        try {
            return (String) ((CallSite) Linkage.value(8, () -> callSite("", stringType(), "")).get())
                    .getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType openType() {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    private static InputStream openStream(Object target) {
        try {
            return (InputStream) ((CallSite) Linkage.value(9, () -> callSite("", openType(), "")).get())
                    .getTarget().invokeExact(target, new OpenOption[0]);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType pathType() {
        return MethodType.methodType(Path.class, Object.class);
    }

    private static Path toPath(Object key) {
        try {
            return (Path) ((CallSite) Linkage.value(10, () -> callSite("", pathType(), "")).get())
                    .getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static CuckooFilter buildFilter2(Object bytes, Object definition) {
        try {
            return (CuckooFilter) ((CallSite) Linkage.value(11, () -> callSite("", filterType(), "")).get())
                    .getTarget().invokeExact(bytes, definition);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int store2(Object transport, Object filter) {
        try {
            return (int) ((CallSite) Linkage.value(12, () -> callSite("", storeType(), "")).get())
                    .getTarget().invokeExact(transport, filter);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String keyName2(Object transports) {
        try {
            return (String) ((CallSite) Linkage.value(13, () -> callSite("", stringType(), "")).get())
                    .getTarget().invokeExact(transports);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class, Object.class);
    }

    /**
     * This has the same void type as close and close2, but its separate slot 14 keeps the resolved
     * target distinct from theirs.
     */
    private static void closeAfterFailure(Object key) {
        try {
            ((CallSite) Linkage.value(14, () -> callSite("", voidType(), "")).get())
                    .getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidTwoType() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    private static void addSuppressed(Object value, Object element) {
        try {
            ((CallSite) Linkage.value(15, () -> callSite("", voidTwoType(), "")).get())
                    .getTarget().invokeExact(value, element);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void close(Object key) {
        try {
            ((CallSite) Linkage.value(16, () -> callSite("", voidType(), "")).get())
                    .getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void close2(Object value) {
        try {
            ((CallSite) Linkage.value(17, () -> callSite("", voidType(), "")).get())
                    .getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String text(Object key) {
        try {
            return (String) ((CallSite) Linkage.value(18, () -> callSite("", stringType(), "")).get())
                    .getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder concat(Object value, Object element) {
        try {
            return (StringBuilder) ((CallSite) Linkage.value(19, () -> callSite("", appendType(), "")).get())
                    .getTarget().invokeExact(value, element);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String messageOf2(Object value) {
        try {
            return (String) ((CallSite) Linkage.value(20, () -> callSite("", stringType(), "")).get())
                    .getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType helperType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class);
    }

    private static es.zensavia.transport.a.b createHelper() {
        try {
            return (es.zensavia.transport.a.b) ((CallSite) Linkage.value(21, () -> callSite("", helperType(), "")).get())
                    .getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType bytesType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    private static Object filterBytes(Object filterBytes) {
        try {
            return (Object) ((CallSite) Linkage.value(22, () -> callSite("", bytesType(), "")).get())
                    .getTarget().invokeExact(filterBytes);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The helper object from createHelper is not kept. The CuckooFilter's bytes come from
     * filterBytes and are cast to byte[]; a different runtime type would throw ClassCastException
     * here.
     */
    private static es.zensavia.transport.h.f createFilter(CuckooFilter cuckooFilter, String lName, String key) throws IOException {
        es.zensavia.transport.h.g loadableKey = new es.zensavia.transport.h.g(lName, key);
        createHelper();
        return new es.zensavia.transport.h.f((byte[]) filterBytes(cuckooFilter), 32, loadableKey);
    }

    private static final class Linkage {

        /**
         * There are 23 slots: index 1 holds the bootstrap handle, and indexes 0 and 2 to 22 each
         * hold one helper's call site. Both kinds share the same caching rules.
         */
        static final AtomicReferenceArray<Linkage> linkages = new AtomicReferenceArray<>(23);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot. A thread that loses a race gets
         * back the stored Linkage, not the one it just built.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            linkages.compareAndSet(index, null, new Linkage(value, error));
            return linkages.get(index);
        }

        /**
         * When two threads race, init may run twice, but only the first result is stored. A
         * LinkageError from init is cached as well, so later calls fail the same way without
         * trying again.
         */
        static Linkage value(int index, Supplier<Object> init) {
            Linkage linkage = linkages.get(index);
            if (linkage == null) {
                try {
                    linkage = keep(index, init.get(), null);
                } catch (LinkageError e) {
                    linkage = keep(index, null, e);
                }
            }
            return linkage;
        }

        /**
         * A cached error is rethrown every time, so a helper whose linking failed keeps failing
         * with the same error object.
         */
        Object get() {
            if (error != null) {
                throw error;
            } else {
                return value;
            }
        }

        /**
         * Invokes the bootstrap method and checks that the resulting call site has the requested type.
         */
        static Object callSite(MethodHandle bootstrapMethod,
                               Object... arguments) {
            try {
                Object callSite = bootstrapMethod.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the requested MethodType. Checking that it equals the target's
                // type here makes a mismatch fail at linking with WrongMethodTypeException instead
                // of at the first invokeExact.
                if (!((CallSite) callSite).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Invokes a bootstrap method whose result is a constant of the requested type.
         */
        static Object constant(MethodHandle bootstrapMethod,
                               Object... arguments) {
            try {
                // The first parameter must be a Lookup and there must be at least two parameters.
                // identity on the class in arguments[2] then casts the bootstrap result to that
                // type.
                if (bootstrapMethod.type().parameterCount() < 2 ||
                        bootstrapMethod.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrapMethod.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Converts any reflection exceptions to equivalent LinkageErrors.
         */
        static LinkageError failure(ReflectiveOperationException t) {
            // An existing LinkageError cause is returned as it is. Otherwise the default
            // IncompatibleClassChangeError is replaced by a more specific error for access, method
            // or field failures, and the cause is set to the original's cause or to the original
            // itself.
            if (t.getCause() instanceof LinkageError) {
                return (LinkageError) t.getCause();
            } else {
                LinkageError result = new IncompatibleClassChangeError(t.getMessage());
                if (t instanceof IllegalAccessException) {
                    result = new IllegalAccessError(t.getMessage());
                }
                if (t instanceof NoSuchMethodException) {
                    result = new NoSuchMethodError(t.getMessage());
                }
                if (t instanceof NoSuchFieldException) {
                    result = new NoSuchFieldError(t.getMessage());
                }
                result.initCause(t.getCause() == null ? t : t.getCause());
                return result;
            }
        }

        /**
         * Rethrows any throwable, checked or not, without wrapping it.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // The declared RuntimeException return type lets callers write "throw
            // Linkage.pass(t)", which satisfies the compiler although this method always throws
            // first.
            throw (T) t;
        }
    }
}
