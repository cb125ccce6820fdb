/*
 * Opens a listening socket on a configured port: a(int) stores the port and a() builds either a
 * plain ServerSocket or, on the TLS branch, an SSLServerSocket. That branch fills a KeyStore from
 * Base64-decoded bytes, then makes a KeyManagerFactory, a TrustManagerFactory and an SSLContext
 * from it. Each step goes through a private static wrapper that links a java.lang.invoke call site
 * once, caches it in its own slot of Linkage.cells, and calls its target with invokeExact. The
 * call sites come from a bootstrap that decodes a target description into a ConstantCallSite, so a
 * linked target never changes, and a linkage failure is cached and rethrown on every later call.
 */
package ru.branora.terminal.agent.c;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.ServerSocket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class c {
    /**
     * Stays 0 until a(int) is called; a plain ServerSocket on port 0 binds to any free port the
     * system picks.
     */
    private int port;
    /**
     * Static, so its value applies to every instance of the class at once.
     */
    private static boolean secure = true;
    private static final Logger LOG = LoggerFactory.getLogger(Session.class);

    /**
     * Each call builds a new key store, context and socket; nothing is kept between calls except
     * the linked call sites.
     */
    public final ServerSocket a() {
        try {
            if (!secure) {
                return new ServerSocket(this.port);
            } else {
                try {
                    // The result is cast to char[] and the same array is passed to both
                    // loadKeyStore and initKeyManagers; a result of any other type throws
                    // ClassCastException, which no catch below handles.
                    char[] password = (char[])lookupPassword(a$f.Q(""));
                    KeyStore keyStore = newKeyStore(a$f.Q(""));
                    // The wrapper's result must be a byte[] of Base64 text, which decodeBase64
                    // turns into the raw bytes that reach the key store through the stream.
                    byte[] keyBytes = Base64.decodeBase64((byte[])readEncodedKey(a$f.Q("")));
                    // This must run before either factory is initialised, because both are handed
                    // this keyStore object and read it during init.
                    loadKeyStore(keyStore, new ByteArrayInputStream(keyBytes), password);
                    KeyManagerFactory keyManagerFactory = newKeyManagerFactory(a$f.Q(""));
                    initKeyManagers(keyManagerFactory, keyStore, password);
                    TrustManagerFactory trustManagerFactory = newTrustManagerFactory(a$f.Q(""));
                    // The trust side is given the same keyStore object as the key side rather than
                    // a separate store.
                    initTrustManagers(trustManagerFactory, keyStore);
                    SSLContext sslContext = newSslContext(a$f.Q(""));
                    // Both factory results are cast to arrays; the fourth argument of the context
                    // init is passed as null.
                    initContext(sslContext, (KeyManager[])keyManagersOf(keyManagerFactory), (TrustManager[])trustManagersOf(trustManagerFactory), null);
                    SSLServerSocketFactory factory = serverSocketFactoryOf(sslContext);
                    // The cast fails with ClassCastException if the factory's target returns a
                    // ServerSocket that is not an SSLServerSocket.
                    SSLServerSocket socket = (SSLServerSocket)createServerSocket(factory, this.port);
                    LOG.debug(a$f.Q(""), boxPort(this.port));
                    // Runs after the socket exists and before it is returned, so the caller never
                    // sees the socket without this flag set to true.
                    setNeedClientAuth(socket, true);
                    return socket;
                } catch (CertificateException | KeyStoreException | SecurityException | NoSuchAlgorithmException | UnrecoverableKeyException | KeyManagementException e) {
                    LOG.error(a$f.Q(""), e);
                    throw new IllegalStateException(e);
                }
            }
        } catch (IOException e) {
            // the method declares no checked exceptions; I/O failures are passed on unchanged
            throw sneakyThrow(e);
        }
    }

    /**
     * No range check here; a port outside 0 to 65535 only fails once a() creates the socket, where
     * ServerSocket rejects it with IllegalArgumentException.
     */
    public final void a(int port) {
        this.port = port;
    }

    // Call-site bootstrap: the info string is decoded with a key taken from the name and then holds
    // the invoke opcode, the owner class, the method name and the method descriptor of the target.
    private static Object Ku(Object lookup, Object name, Object type, Object info) {
        MethodHandle handle;
        try {
            // The four state words start at zero on every call, so the same name and info always
            // yield the same decoded text.
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            int[] key = new int[4];
            char[] keyChars;
            try {
                // A char[] name is used as is; anything else lands in the catch and must be a
                // String. The name needs at least eight chars, or index 7 fails and the outer
                // catch turns that into BootstrapMethodError.
                keyChars = (char[])name;
            } catch (Exception e) {
                keyChars = ((String)name).toCharArray();
            }
            // Each key word packs two chars with the higher index in the top 16 bits: chars 'a'
            // and 'b' at 0 and 1 give key[0] = 0x00620061.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                // A char[] info is decoded in place, overwriting the caller's array; a String is
                // copied by toCharArray first.
                data = (char[])info;
            } catch (Exception e) {
                data = ((String)info).toCharArray();
            }
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // the key stream is advanced once per block of eight chars
                if (i % 8 == 0) {
                    // Forty-eight rounds run per block of eight chars and the state carries over
                    // between blocks, so char 8 is decoded with the state left after 96 rounds.
                    for (int round = 0; round <= 47; round++) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Positions 0 and 4 both take the high half of s0, and 2 and 6 the high half of
                // s2, while the odd positions take the low 16 bits of s1 or s3 through the char
                // cast; since the state only moves once per block, chars 0 and 4 are XORed with
                // the same value.
                switch (i % 8) {
                    case 0:
                        data[i] = (char)(s0 >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char)(s1 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char)(s2 >> 16 ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char)(s3 ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char)(s0 >> 16 ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char)(s1 ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char)(s2 >> 16 ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char)(s3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: data[0] opcode, data[1] owner length L, owner name from index 2,
            // then name length M at L+2, name from L+3, descriptor from L+M+3 to the end. With L=5
            // and M=3 the owner is chars 2 to 6, the name chars 8 to 10, the descriptor from 11.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle target;
            // Only opcode 184 resolves a static method; any other value resolves a virtual one,
            // with the receiver as the first parameter of the handle.
            switch (data[0]) {
                // 184 is the invokestatic opcode
                case '\u00b8':
                    // The descriptor's class names are resolved through the class loader of c, not
                    // through the lookup's own class.
                    target = ((MethodHandles.Lookup)lookup)
                            .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), c.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup)lookup)
                            .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), c.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call-site type; if no conversion exists it
            // throws WrongMethodTypeException, which the catch below handles.
            handle = target.asType((MethodType)type);
        } catch (Exception e) {
            // Every failure above, including bad casts and out-of-range indexes, becomes a
            // BootstrapMethodError without a cause attached.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps this handle for good, so the decoding runs once per linked
        // site.
        return new ConstantCallSite(handle);
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler sees no checked
     * exception while the original Throwable is thrown unchanged; the RuntimeException return type
     * only lets callers write throw so control cannot fall through.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Slot 0 call site. Like each wrapper below, it links on first use by calling the bootstrap
     * with the lookup, a name, the site's MethodType and an info value, stores the outcome in its
     * slot, then invokes the target.
     */
    private static Object lookupPassword(Object p1) {
        // A null slot means not yet linked; two threads may link at once, but keep keeps only the
        // first result, so both end up invoking the same site.
        Linkage call = Linkage.cells.get(0);
        if (call == null) {
            try {
                call = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", unaryObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                // The failure is stored in the slot, so every later call rethrows the same
                // LinkageError instead of linking again.
                call = Linkage.keep(0, null, e);
            }
        }
        try {
            // The (Object) cast fixes the symbolic return type so that invokeExact matches
            // unaryObjectType exactly; a different static type would fail with
            // WrongMethodTypeException.
            return (Object)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            // Whatever the target throws, checked or not, propagates unchanged without wrapping.
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 1 holds the bootstrap MethodHandle itself rather than a call site; every other slot is
     * linked through it.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage call = Linkage.cells.get(1);
        if (call == null) {
            try {
                // The lookup asks for a static method of c with the four-Object shape of
                // bootstrapType, the same shape Ku has.
                call = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                // A reflective failure is turned into the matching LinkageError before being
                // cached, so callers only ever see errors from get().
                call = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                call = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle)call.get();
    }

    /**
     * Matches the bootstrap's shape: lookup, name, type and info in, the call site out, all as
     * Object.
     */
    private static MethodType bootstrapType() {
        Class<?>[] p = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, p);
    }

    private static MethodType unaryObjectType() {
        Class<?>[] p = {Object.class};
        return MethodType.methodType(Object.class, p);
    }

    /**
     * Slot 2 call site; the KeyStore cast at invocation matches keyStoreType's return type, which
     * invokeExact requires.
     */
    private static KeyStore newKeyStore(Object p1) throws KeyStoreException {
        Linkage call = Linkage.cells.get(2);
        if (call == null) {
            try {
                call = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyStoreType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(2, null, e);
            }
        }
        try {
            return (KeyStore)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType keyStoreType() {
        Class<?>[] p = {Object.class};
        return MethodType.methodType(KeyStore.class, p);
    }

    /**
     * Slot 3 call site, shaped like slot 0 but linked and cached separately.
     */
    private static Object readEncodedKey(Object p1) {
        Linkage call = Linkage.cells.get(3);
        if (call == null) {
            try {
                call = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", unaryObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(3, null, e);
            }
        }
        try {
            return (Object)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 4 call site, a void target of (Object, Object, char[]); the password keeps its char[]
     * type so the exact type check passes.
     */
    private static void loadKeyStore(Object p1, Object p2, char[] pass)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        Linkage call = Linkage.cells.get(4);
        if (call == null) {
            try {
                call = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", passwordInitType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(4, null, e);
            }
        }
        try {
            ((CallSite)call.get()).getTarget().invokeExact(p1, p2, pass);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType passwordInitType() {
        Class<?>[] p = {Object.class, Object.class, char[].class};
        return MethodType.methodType(void.class, p);
    }

    /**
     * Slot 5 shares passwordInitType with slot 4 but gets its own site and target.
     */
    private static void initKeyManagers(Object p1, Object p2, char[] pass)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        Linkage call = Linkage.cells.get(5);
        if (call == null) {
            try {
                call = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", passwordInitType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(5, null, e);
            }
        }
        try {
            ((CallSite)call.get()).getTarget().invokeExact(p1, p2, pass);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 6 call site returning KeyManagerFactory.
     */
    private static KeyManagerFactory newKeyManagerFactory(Object p1) throws NoSuchAlgorithmException {
        Linkage call = Linkage.cells.get(6);
        if (call == null) {
            try {
                call = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyManagerFactoryType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(6, null, e);
            }
        }
        try {
            return (KeyManagerFactory)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType keyManagerFactoryType() {
        Class<?>[] p = {Object.class};
        return MethodType.methodType(KeyManagerFactory.class, p);
    }

    /**
     * Slot 7 call site, a void target taking two Objects.
     */
    private static void initTrustManagers(Object p1, Object p2) throws KeyStoreException {
        Linkage call = Linkage.cells.get(7);
        if (call == null) {
            try {
                call = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", binaryVoidType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(7, null, e);
            }
        }
        try {
            ((CallSite)call.get()).getTarget().invokeExact(p1, p2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType binaryVoidType() {
        Class<?>[] p = {Object.class, Object.class};
        return MethodType.methodType(void.class, p);
    }

    /**
     * Slot 8 call site returning TrustManagerFactory.
     */
    private static TrustManagerFactory newTrustManagerFactory(Object p1) throws NoSuchAlgorithmException {
        Linkage call = Linkage.cells.get(8);
        if (call == null) {
            try {
                call = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", trustManagerFactoryType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(8, null, e);
            }
        }
        try {
            return (TrustManagerFactory)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType trustManagerFactoryType() {
        Class<?>[] p = {Object.class};
        return MethodType.methodType(TrustManagerFactory.class, p);
    }

    /**
     * Slot 9 call site; the two manager arrays keep their array types in the MethodType, while the
     * context and the last argument are passed as Object.
     */
    private static void initContext(Object p1, KeyManager[] keyManagers, TrustManager[] trustManagers, Object p4)
            throws KeyManagementException {
        Linkage call = Linkage.cells.get(9);
        if (call == null) {
            try {
                call = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", initContextType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(9, null, e);
            }
        }
        try {
            ((CallSite)call.get()).getTarget().invokeExact(p1, keyManagers, trustManagers, p4);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType initContextType() {
        Class<?>[] p = {Object.class, KeyManager[].class, TrustManager[].class, Object.class};
        return MethodType.methodType(void.class, p);
    }

    /**
     * Slot 10 call site returning SSLContext.
     */
    private static SSLContext newSslContext(Object p1) throws NoSuchAlgorithmException {
        Linkage call = Linkage.cells.get(10);
        if (call == null) {
            try {
                call = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sslContextType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(10, null, e);
            }
        }
        try {
            return (SSLContext)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType sslContextType() {
        Class<?>[] p = {Object.class};
        return MethodType.methodType(SSLContext.class, p);
    }

    /**
     * Slot 11 call site; a() casts its Object result to KeyManager[].
     */
    private static Object keyManagersOf(Object p1) {
        Linkage call = Linkage.cells.get(11);
        if (call == null) {
            try {
                call = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", unaryObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(11, null, e);
            }
        }
        try {
            return (Object)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 12 call site; a() casts its Object result to TrustManager[].
     */
    private static Object trustManagersOf(Object p1) {
        Linkage call = Linkage.cells.get(12);
        if (call == null) {
            try {
                call = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", unaryObjectType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(12, null, e);
            }
        }
        try {
            return (Object)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 13 call site; the port stays a primitive int in createServerSocketType, so no boxing
     * happens before the target.
     */
    private static ServerSocket createServerSocket(Object p1, int p2) throws IOException {
        Linkage call = Linkage.cells.get(13);
        if (call == null) {
            try {
                call = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", createServerSocketType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(13, null, e);
            }
        }
        try {
            return (ServerSocket)((CallSite)call.get()).getTarget().invokeExact(p1, p2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType createServerSocketType() {
        Class<?>[] p = {Object.class, int.class};
        return MethodType.methodType(ServerSocket.class, p);
    }

    /**
     * Slot 14 call site returning SSLServerSocketFactory.
     */
    private static SSLServerSocketFactory serverSocketFactoryOf(Object p1) {
        Linkage call = Linkage.cells.get(14);
        if (call == null) {
            try {
                call = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", serverSocketFactoryType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(14, null, e);
            }
        }
        try {
            return (SSLServerSocketFactory)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType serverSocketFactoryType() {
        Class<?>[] p = {Object.class};
        return MethodType.methodType(SSLServerSocketFactory.class, p);
    }

    /**
     * Slot 15 call site, int in and Integer out, whose result a() passes to the debug log as its
     * argument.
     */
    private static Integer boxPort(int p1) {
        Linkage call = Linkage.cells.get(15);
        if (call == null) {
            try {
                call = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(15, null, e);
            }
        }
        try {
            return (Integer)((CallSite)call.get()).getTarget().invokeExact(p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType boxIntType() {
        Class<?>[] p = {int.class};
        return MethodType.methodType(Integer.class, p);
    }

    /**
     * Slot 16 call site, a void target taking an Object and a primitive boolean.
     */
    private static void setNeedClientAuth(Object p1, boolean p2) {
        Linkage call = Linkage.cells.get(16);
        if (call == null) {
            try {
                call = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSetterType(),
                        ""),
                        null);
            } catch (LinkageError e) {
                call = Linkage.keep(16, null, e);
            }
        }
        try {
            ((CallSite)call.get()).getTarget().invokeExact(p1, p2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType booleanSetterType() {
        Class<?>[] p = {Object.class, boolean.class};
        return MethodType.methodType(void.class, p);
    }

    // Lazily linked call sites, cached per slot together with any linkage failure.
    private static final class Linkage {
        /**
         * Seventeen slots, one for each index 0 to 16 used by the wrappers; a slot, once set, is
         * never replaced.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only stores into an empty slot, and reading the slot back afterwards
         * returns the winning entry, even when this thread lost the race.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * An entry holds either a value or an error; a cached error is thrown again on each call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments are lookup, name, type and info in that order, so arguments[2] is the
         * MethodType the wrapper will invoke with.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The linked target must have exactly the wrapper's type; otherwise its later
                // invokeExact would fail, so the mismatch is reported here at link time.
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError already carried as the cause is reused as is.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            }
            // IncompatibleClassChangeError is the default; each later check replaces it with the
            // more specific error for that exception type.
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
            // The cause is the original cause when there is one, otherwise the reflective
            // exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Same trick as sneakyThrow: rethrows any Throwable without declaring it, so a target's
         * checked exception reaches the wrapper's caller as is.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
