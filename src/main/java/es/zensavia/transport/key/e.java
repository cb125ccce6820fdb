/*
 * Builds an SSLContext from a key store read out of a class resource and a trust manager factory
 * set up with that store, then passes the context's socket factory, an optional handler and the
 * context itself to further operations. Every library step in a() goes through a private helper.
 * On first use, the helper links a ConstantCallSite through the bootstrap IG, keeps it in its own
 * slot of Linkage.cells, and calls the site's target with invokeExact. IG turns its name argument
 * into a four-word key, XORs the data characters with a keystream derived from that key, and reads
 * the owner class, method name and descriptor from the result. Linking failures are cached as
 * well, so a slot that failed once throws the same LinkageError on every later call.
 */
package es.zensavia.transport.key;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import lrc.vmd.i;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class e {
    private static final Logger log = LoggerFactory.getLogger(e.class);

    /**
     * When true, a() builds an f and passes it to applyHandler before applyContext runs; the field
     * is public and mutable, so callers can change it before calling a().
     */
    public static boolean a_2 = true;

    private static boolean disabled = false;

    public static boolean b = false;

    /**
     * Set by a() only after applyToStore returns, so a failure while reading the stream leaves the
     * previous store in place.
     */
    private static KeyStore keyStore;

    /**
     * The order of steps matters: the store must be loaded before the trust factory reads it, and
     * the socket factory is taken only after the context has been given its managers. Checked
     * security and I/O failures are wrapped in IllegalStateException; unchecked throwables from
     * the call sites pass through unchanged via Linkage.pass.
     */
    public static void a(KeyManager[] keyManagers) {
        try {
            log.debug(a$d.f(""));
            final SSLContext sslContext = contextFrom(a$d.f(""));

            log.debug(a$d.f(""));

            log.debug(a$d.f(""));

            // The stream comes from a(e.class, ...), and the password is the charsFrom result cast
            // to char[]; any other result type makes the cast throw ClassCastException, which the
            // catch below does not handle.
            final KeyStore ks = keyStoreFrom(keyStoreArgument());
            applyToStore(ks,
                    a(e.class, a$d.f("")),
                    (char[]) charsFrom(a$d.f("")));
            keyStore = ks;

            log.debug(a$d.f(""));

            // The trust factory is set up from the store that was just kept in the field, not from
            // the local, which gives the same result because the field was assigned one step
            // earlier.
            final TrustManagerFactory tmf = trustFactoryFrom(trustFactoryArgument());
            applyStore(tmf, keyStore);

            // The keyManagers array goes through as given; the fourth argument is always null
            // here.
            applyManagers(sslContext, keyManagers, (TrustManager[]) trustManagersFrom(tmf), null);

            log.debug(a$d.f(""));

            // The socket factory is taken from the context that applyManagers has just given its
            // managers.
            final SSLSocketFactory sslSocketFactory = socketFactoryFrom(sslContext);
            applySocketFactory(sslSocketFactory);
            // The handler step runs before applyContext, so it is done before the context itself
            // is applied.
            if (a_2) {
                applyHandler(new f());
            }
            applyContext(sslContext);

            log.debug(a$d.f(""));
        } catch (final NoSuchAlgorithmException | KeyStoreException | KeyManagementException | CertificateException | IOException ex) {
            log.debug(a$d.f(""));
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Builds an i around the stream returned by resourceFrom and returns it.
     */
    static InputStream a(final Class<?> clazz, final String name) throws IOException {
        return new i(resourceFrom(clazz, name));
    }

    /**
     * Bootstrap for the linked call sites: decodes the owner, name and descriptor
     * of the target method from {@code data}, keyed by {@code name}.
     */
    private static Object IG(final Object lookup,
                             final Object name,
                             final Object type,
                             final Object data) {
        // Any exception in decoding, class loading or lookup becomes a BootstrapMethodError that
        // carries no cause.
        try {
            char[] keyChars;
            // The name may be a char[] or a String; a failed cast is caught and the String path is
            // taken.
            try {
                keyChars = (char[]) name;
            } catch (Exception ex) {
                keyChars = ((String) name).toCharArray();
            }
            // Each key word packs two characters, the odd-index one in the high 16 bits; for
            // example, characters 0x0041 then 0x0042 give 0x00420041. Fewer than eight characters
            // throws ArrayIndexOutOfBoundsException, which ends as a BootstrapMethodError.
            final int[] key = new int[4];
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            // When data is already a char[], it is overwritten in place rather than copied.
            try {
                chars = (char[]) data;
            } catch (Exception ex) {
                chars = ((String) data).toCharArray();
            }

            // The four state words start at zero and carry over from block to block, so the
            // keystream of each block depends on every earlier round.
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            final int length = chars.length;
            for (int pos = 0; pos < length; pos++) {
                // the state is stirred again before every block of eight characters
                if (pos % 8 == 0) {
                    // In each of the 48 rounds, key word round % 4 plus the round index is added
                    // in. Int overflow wraps silently and is part of the result.
                    for (int round = 0; round <= 47; round++) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Positions 4 to 7 use the same state values as 0 to 3, because the state is
                // stirred only at multiples of eight. The cast to char keeps the low 16 bits, so
                // s1 and s3 give their low halves and s0 and s2 their high halves.
                switch (pos % 8) {
                    case 0:
                    case 4:
                        chars[pos] = (char) (s0 >> 16 ^ chars[pos]);
                        break;
                    case 1:
                    case 5:
                        chars[pos] = (char) (s1 ^ chars[pos]);
                        break;
                    case 2:
                    case 6:
                        chars[pos] = (char) (s2 >> 16 ^ chars[pos]);
                        break;
                    case 3:
                    case 7:
                        chars[pos] = (char) (s3 ^ chars[pos]);
                        break;
                    // Not reachable, since pos is never negative and pos % 8 is therefore always 0
                    // to 7.
                    default:
                        break;
                }
            }

            // layout: kind, owner length, owner, name length, name, descriptor
            final Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            // Worked layout: if chars[1] is 5, the owner is at 2..6, the name length is at index 7
            // and the name starts at 8; with a name length of 3, the descriptor starts at 5 + 3 +
            // 3 = 11 and runs to the end.
            final int nameStart = chars[1] + 3;
            final int nameLength = chars[chars[1] + 2];
            final int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
            final String methodName = new String(chars, nameStart, nameLength);
            // The descriptor's types are resolved with e's class loader, and Class.forName above
            // also uses e's loader.
            final MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(chars, descriptorStart, chars.length - descriptorStart),
                    e.class.getClassLoader());
            final MethodHandle target;
            // 0xb8 is the invokestatic opcode
            if (chars[0] == '\u00b8') {
                target = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
            } else {
                target = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
            }
            // asType adapts the handle to the call site's type; Linkage.site then checks that the
            // target type equals the type it asked for.
            return new ConstantCallSite(target.asType((MethodType) type));
        } catch (Exception exception) {
            throw new BootstrapMethodError();
        }
    }

    /**
     * Slot 1 holds the bootstrap handle that all other slots use. A reflective failure is turned
     * into a LinkageError by failure and cached, so every later helper call throws that same
     * error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result, the exact shape of IG.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 0. Every helper below follows this pattern: if the slot is empty, it asks site to link
     * with the bootstrap handle, e's lookup, a name, the expected type and data; keep stores the
     * first result, whether success or LinkageError; get returns it or throws it again.
     */
    private static SSLContext contextFrom(Object arg) throws NoSuchAlgorithmException {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", contextFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                // BootstrapMethodError, WrongMethodTypeException and any LinkageError thrown by
                // bootstrapHandle's get all land here and are cached in slot 0.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // The Object argument and the SSLContext cast make up the call's symbolic type, which
            // must equal (Object)SSLContext exactly, or invokeExact throws
            // WrongMethodTypeException.
            return (SSLContext) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            // pass never returns normally; it throws thrown again unwrapped, including checked
            // exceptions. The throw keyword only lets this compile.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType contextFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(SSLContext.class, parameters);
    }

    /**
     * Slot 2, linked with type (Object)KeyStore.
     */
    private static KeyStore keyStoreFrom(Object arg) throws KeyStoreException {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyStoreFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType keyStoreFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(KeyStore.class, parameters);
    }

    /**
     * Slot 3, with no arguments and a String result; trustFactoryArgument has the same type but
     * uses slot 8, so each is linked to its own site.
     */
    private static String keyStoreArgument() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringNoArgsType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringNoArgsType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 4, with type (Object, Object, char[])void; the store, the stream and the password are
     * forwarded in that order.
     */
    private static void applyToStore(Object store, Object stream, char[] chars)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectObjectCharsType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(store, stream, chars);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidFromObjectObjectCharsType() {
        Class<?>[] parameters = {Object.class, Object.class, char[].class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 5, with type (Object)Object; the caller casts the result.
     */
    private static Object charsFrom(Object arg) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 6, with type (Object, Object)void; the factory comes first and the store second.
     */
    private static void applyStore(Object factory, Object store) throws KeyStoreException {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromTwoObjectsType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(factory, store);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidFromTwoObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 7, linked with type (Object)TrustManagerFactory.
     */
    private static TrustManagerFactory trustFactoryFrom(Object arg) throws NoSuchAlgorithmException {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", trustFactoryFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (TrustManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType trustFactoryFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(TrustManagerFactory.class, parameters);
    }

    /**
     * Slot 8; its result is passed to trustFactoryFrom.
     */
    private static String trustFactoryArgument() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringNoArgsType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9. The two array parameters keep their exact array types, so the arguments must be
     * passed in with those static types for invokeExact to match.
     */
    private static void applyManagers(Object context, KeyManager[] keyManagers, TrustManager[] trustManagers, Object extra)
            throws KeyManagementException {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromManagersType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(context, keyManagers, trustManagers, extra);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidFromManagersType() {
        Class<?>[] parameters = {Object.class, KeyManager[].class, TrustManager[].class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 10, sharing the (Object)Object shape with charsFrom but linked separately.
     */
    private static Object trustManagersFrom(Object factory) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(factory);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 11, with type (Object)void; applyHandler and applyContext share this shape but use
     * slots 13 and 14.
     */
    private static void applySocketFactory(Object socketFactory) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(socketFactory);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 12, returning SSLSocketFactory from the context passed in.
     */
    private static SSLSocketFactory socketFactoryFrom(Object context) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", socketFactoryFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (SSLSocketFactory) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType socketFactoryFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(SSLSocketFactory.class, parameters);
    }

    /**
     * Slot 13; a() calls it only while a_2 is true, so this slot may never be linked.
     */
    private static void applyHandler(Object handler) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(handler);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 14; the last step of a().
     */
    private static void applyContext(Object context) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 15; its result is wrapped by a(Class, String).
     */
    private static InputStream resourceFrom(Object owner, Object name) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", streamFromTwoObjectsType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(owner, name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType streamFromTwoObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    /**
     * Holds per-slot link results in 16 cells; each index from 0 to 15 is used by exactly one
     * helper above.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);

        /**
         * A CallSite, or the MethodHandle in slot 1; null when error is set.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * The compare-and-set installs an entry only into an empty cell, so threads racing to link
         * one slot all end up with the first entry and drop their own.
         */
        static Linkage keep(int ix, Object value, LinkageError error) {
            cells.compareAndSet(ix, null, new Linkage(value, error));
            return cells.get(ix);
        }

        /**
         * Throws the same error instance on every call, so a failed slot never tries to link
         * again.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args[2] is the expected MethodType. The result must be a CallSite whose target type
         * matches it; Errors pass through as they are and other throwables are wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bsm, Object... args) {
            try {
                Object ret = bsm.invokeWithArguments(args);
                if (!(ret instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!(((CallSite)ret).getTarget().type().equals(args[2]))) {
                    throw new WrongMethodTypeException();
                }
                return ret;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters whose first is a Lookup, then passes
         * the bootstrap's result through the identity of args[2], which converts it to that type.
         */
        static Object constant(MethodHandle bsm, Object... args) {
            try {
                if (bsm.type().parameterCount() < 2
                        || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bsm.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Uses the reflective exception's own LinkageError cause when it has one. Otherwise it
         * maps by kind; for example, a NoSuchMethodException with no cause becomes a
         * NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException roe) {
            if (roe.getCause() instanceof LinkageError) {
                return (LinkageError) roe.getCause();
            }
            LinkageError error;
            error = new IncompatibleClassChangeError(roe.getMessage());
            if (roe instanceof IllegalAccessException) {
                error = new IllegalAccessError(roe.getMessage());
            }
            if (roe instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(roe.getMessage());
            }
            if (roe instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(roe.getMessage());
            }
            error.initCause(roe.getCause() == null ? roe : roe.getCause());
            return error;
        }

        /**
         * The cast to T is erased and T is inferred as RuntimeException at call sites, so any
         * Throwable, checked ones too, is thrown again unwrapped.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
