/*
 * Wraps a numeric session handle and sends every operation on it through lazily linked call sites.
 * The public methods check their arguments, then call private static stubs, one per operation. The
 * first call to each stub builds its call site through bootstrap, which decodes a class, method
 * name and descriptor from a char string. Each stub caches that outcome, or the error it raised,
 * in a shared slot array, so every later call reuses it. getNamedResult passes the name stored by
 * setName, so it depends on setName having run first.
 */
package ru.branora.crypto;

import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;

public class CryptoSession {

    /**
     * Passed unchanged as the first argument to every linked operation; it is fixed at
     * construction.
     */
    private final long handle;
    private String name;

    public void setName(String name) {
        // Blank names are rejected before any state changes; otherwise the name is stored and the
        // handle goes to release.
        if (isBlank(name)) throw new IllegalArgumentException(e$Main.r(""));
        this.name = name;
        release(handle);
    }

    public void update(byte[] buffer, int size) {
        // A zero size is rejected here; any other size, negative included, goes straight to the
        // linked update.
        if (size == 0) throw new IllegalArgumentException(e$Main.r(""));
        update(handle, buffer, size);
    }

    public byte[] getResult() {
        return (byte[]) fetch(handle);
    }

    public byte[] getNamedResult() {
        // Sends the name set by setName, or null if it was never set.
        return (byte[]) apply(handle, this.name);
    }

    public CryptoSession(long handle) {
        this.handle = handle;
    }

    // Decodes the encoded call site description and binds a static or virtual method handle.
    private static Object bootstrap(Object lookup, Object name, Object type, Object info) {
        try {
            int a = 0, b = 0, c = 0, d = 0;
            int[] key = new int[4];
            char[] k = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            key[0] = k[1] << 16 | k[0];
            key[1] = k[3] << 16 | k[2];
            key[2] = k[5] << 16 | k[4];
            key[3] = k[7] << 16 | k[6];

            char[] s = info instanceof char[] ? (char[]) info : ((String) info).toCharArray();
            int m = s.length;
            // The a, b, c, d state carries over between blocks, so each char's mask depends on
            // every earlier block.
            for (int j = 0; j < m; j++) {
                if (j % 8 == 0) {

                    // Every eight chars, 48 mixing rounds refresh the four state words from the
                    // key, cycling through key[0..3].
                    for (int rx = 0; rx <= 47; rx++) {
                        b += a + (a << 6 ^ a >> 8) + (key[rx % 4] + rx);
                        a += b + (b << 6 ^ b >> 8) + (key[rx % 4] + rx);
                        d += c + (c << 6 ^ c >> 8) + (key[rx % 4] + rx);
                        c += d + (d << 6 ^ d >> 8) + (key[rx % 4] + rx);
                    }
                }

                // Positions 0 and 4 use the high half of a, 2 and 6 the high half of c, and 1, 3,
                // 5, 7 the low 16 bits of b or d left by the char cast.
                switch (j % 8) {
                    case 0:
                        s[j] = (char) (a >> 16 ^ s[j]);
                        break;
                    case 1:
                        s[j] = (char) (b ^ s[j]);
                        break;
                    case 2:
                        s[j] = (char) (c >> 16 ^ s[j]);
                        break;
                    case 3:
                        s[j] = (char) (d ^ s[j]);
                        break;
                    case 4:
                        s[j] = (char) (a >> 16 ^ s[j]);
                        break;
                    case 5:
                        s[j] = (char) (b ^ s[j]);
                        break;
                    case 6:
                        s[j] = (char) (c >> 16 ^ s[j]);
                        break;
                    case 7:
                        s[j] = (char) (d ^ s[j]);
                        break;
                }
            }
            // After decoding, s[0] picks the lookup kind and s[1] is the owner name length; with
            // s[1] = 5, the owner is chars 2 to 6, s[7] holds the method name length, the name
            // starts at 8, and the descriptor runs from 8 plus that length to the end.
            int spx = s[0];
            Class<?> owner = Class.forName(new String(s, 2, s[1]));
            // 0xB8 selects findStatic; any other value selects findVirtual, so the receiver
            // becomes the first parameter of the handle.
            MethodHandle target = switch (spx) {
                case 0xB8 ->
                        ((MethodHandles.Lookup) lookup).findStatic(owner, new String(s, s[1] + 3, s[s[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(s, s[1] + s[s[1] + 2] + 3, s.length - (s[1] + s[s[1] + 2] + 3)), CryptoSession.class.getClassLoader()));
                default ->
                        ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(s, s[1] + 3, s[s[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(s, s[1] + s[s[1] + 2] + 3, s.length - (s[1] + s[s[1] + 2] + 3)), CryptoSession.class.getClassLoader()));
            };
            // asType adapts the found handle to the exact call site type, which createCallSite
            // then compares against the requested type.
            return new ConstantCallSite(target.asType((MethodType) type));
        } catch (Exception ex) {
            // any decoding or lookup failure ends in a bootstrap error below
        }
        throw new BootstrapMethodError();
    }

    private static boolean isBlank(Object arg0) {
        // Slot 0 of the shared cache holds this stub's call site, or the error from building it.
        LinkageCache result = LinkageCache.cells.get(0);
        if (result == null) {
            LinkageError error = null;
            Object value = null;
            try {
                value = LinkageCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), "");
            } catch (LinkageError e) {
                error = e;
            }
            result = LinkageCache.keep(0, value, error);
        }
        try {
            // invokeExact needs the target type to match exactly, which createCallSite has already
            // checked.
            return (boolean) ((java.lang.invoke.CallSite) result.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e) {
            throw LinkageCache.rethrow(e);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the handle to bootstrap itself, which every other stub passes to
        // createCallSite.
        LinkageCache result = LinkageCache.cells.get(1);
        if (result == null) {
            LinkageError error = null;
            Object value = null;
            try {
                value = MethodHandles.lookup().findStatic(CryptoSession.class, "", bootstrapType());
            } catch (ReflectiveOperationException e) {
                error = LinkageCache.toLinkageError(e);
            } catch (LinkageError e) {
                error = e;
            }
            result = LinkageCache.keep(1, value, error);
        }
        return (MethodHandle) result.get();
    }

    private static MethodType bootstrapType() {
        // Matches bootstrap's four Object parameters and Object return.
        Class<?>[] parameterTypes = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameterTypes);
    }

    private static MethodType booleanType() {
        Class<?>[] parameterTypes = new Class<?>[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameterTypes);
    }

    private static void release(long arg0) {
        // Slot 2 caches the call site for the release operation.
        LinkageCache result = LinkageCache.cells.get(2);
        if (result == null) {
            LinkageError error = null;
            Object value = null;
            try {
                value = LinkageCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", releaseType(), "");
            } catch (LinkageError e) {
                error = e;
            }
            result = LinkageCache.keep(2, value, error);
        }
        try {
            ((java.lang.invoke.CallSite) result.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e) {
            throw LinkageCache.rethrow(e);
        }
    }

    private static MethodType releaseType() {
        Class<?>[] parameterTypes = new Class<?>[]{Long.TYPE};
        return MethodType.methodType(Void.TYPE, parameterTypes);
    }

    private static void update(long arg0, byte[] arg1, int arg2) {
        // Slot 3 caches the call site for update; the three arguments keep their primitive and
        // array types.
        LinkageCache result = LinkageCache.cells.get(3);
        if (result == null) {
            LinkageError error = null;
            Object value = null;
            try {
                value = LinkageCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", updateType(), "");
            } catch (LinkageError e) {
                error = e;
            }
            result = LinkageCache.keep(3, value, error);
        }
        try {
            ((java.lang.invoke.CallSite) result.get()).getTarget().invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw LinkageCache.rethrow(e);
        }
    }

    private static MethodType updateType() {
        Class<?>[] parameterTypes = new Class<?>[]{Long.TYPE, byte[].class, Integer.TYPE};
        return MethodType.methodType(Void.TYPE, parameterTypes);
    }

    private static Object fetch(long arg0) {
        // Slot 4 caches the call site for fetch, whose Object result getResult casts to byte[].
        LinkageCache result = LinkageCache.cells.get(4);
        if (result == null) {
            LinkageError error = null;
            Object value = null;
            try {
                value = LinkageCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fetchType(), "");
            } catch (LinkageError e) {
                error = e;
            }
            result = LinkageCache.keep(4, value, error);
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) result.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e) {
            throw LinkageCache.rethrow(e);
        }
    }

    private static MethodType fetchType() {
        Class<?>[] parameterTypes = new Class<?>[]{Long.TYPE};
        return MethodType.methodType(Object.class, parameterTypes);
    }

    private static Object apply(long arg0, Object arg1) {
        // Slot 5 caches the call site for apply, which receives the handle and the stored name.
        LinkageCache result = LinkageCache.cells.get(5);
        if (result == null) {
            LinkageError error = null;
            Object value = null;
            try {
                value = LinkageCache.createCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), "");
            } catch (LinkageError e) {
                error = e;
            }
            result = LinkageCache.keep(5, value, error);
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) result.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw LinkageCache.rethrow(e);
        }
    }

    private static MethodType applyType() {
        Class<?>[] parameterTypes = new Class<?>[]{Long.TYPE, Object.class};
        return MethodType.methodType(Object.class, parameterTypes);
    }

    /**
     * Holds the result of one linkage attempt, either the built value or the error, so a failure
     * is rethrown on each later use instead of being retried.
     */
    private static final class LinkageCache {
        /**
         * Six slots, one per index 0 to 5 used by the stubs above.
         */
        final static java.util.concurrent.atomic.AtomicReferenceArray<LinkageCache> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(6);

        final Object value;

        final LinkageError error;

        LinkageCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static LinkageCache keep(int i, Object value, LinkageError error) {
            // compareAndSet lets only the first racing thread store its result; reading back the
            // slot gives every thread that same winner.
            cells.compareAndSet(i, null, new LinkageCache(value, error));
            return cells.get(i);
        }

        Object get() {
            // A cached error is rethrown as the same instance on every call.
            if (this.error != null) throw this.error;
            return this.value;
        }

        /**
         * params mirrors the bootstrap arguments in order, lookup, name, type, info, so params[2]
         * is the requested MethodType.
         */
        static Object createCallSite(MethodHandle handle, Object... params) {
            try {
                Object callSite = handle.invokeWithArguments(params);
                if (!(callSite instanceof java.lang.invoke.CallSite))
                    throw new ClassCastException();
                if (!((java.lang.invoke.CallSite) callSite).getTarget().type().equals(params[2]))
                    throw new WrongMethodTypeException();
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }

        static Object createConstant(MethodHandle handle, Object... params) {
            try {
                // Requires a handle taking a Lookup first and at least one more parameter; the
                // result is passed through an identity handle of the type in params[2], which
                // casts it to that type.
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) params[2]).invoke(handle.invokeWithArguments(params));
            } catch (Error e) {
                throw e;
            } catch (Throwable th) {
                throw new BootstrapMethodError(th);
            }
        }

        static LinkageError toLinkageError(ReflectiveOperationException e) {
            // A cause that is already a LinkageError is returned as is; otherwise the checks below
            // pick a matching error, with later matches overriding the
            // IncompatibleClassChangeError default.
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) le = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) le = new NoSuchFieldError(e.getMessage());
            le.initCause(e.getCause() != null ? e.getCause() : e);
            return le;
        }

        /**
         * The unchecked cast to T lets a checked throwable escape without wrapping; the
         * RuntimeException return type lets callers write throw rethrow(e), though this method
         * never returns.
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }
    }
}
