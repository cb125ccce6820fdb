/*
 * Builds the server socket the transport listens on: either a plain ServerSocket, or an SSL server
 * socket whose key material comes from a Base64-encoded keystore held as data. a() runs the SSL
 * setup in a fixed order: password and keystore, decoded bytes loaded into the store, key and
 * trust manager factories set up from that store, an SSL context built from both, then the socket.
 * Each library call on that path goes through a private invokeN helper, which links once through
 * bootstrap and caches the call site in Linkage.cells. a(int) must run before a(), because a()
 * reads the port field.
 */
package es.zensavia.transport.g;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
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

public final class d {

    /**
     * Port the socket binds to. It stays 0 until a(int) sets it, and new ServerSocket(0) on the
     * plain branch then binds a port chosen by the system.
     */
    private int port;

    /**
     * Chooses the branch in a(): true builds the SSL socket, false a plain ServerSocket.
     */
    private static boolean sslEnabled = true;

    private static final Logger log = LoggerFactory.getLogger(c.class);

    /**
     * Returns a newly bound server socket on each call; the keystore and SSL context are rebuilt
     * every time. Only the listed security exceptions are logged and turned into
     * IllegalStateException. An IOException from loading the store or binding the port reaches the
     * caller unchanged.
     */
    public final ServerSocket a() throws IOException {

        ServerSocket serverSocket;
        if (sslEnabled) {
            try {
                // This password is used twice: once to load the keystore and once to unlock its
                // keys in the key manager factory, so both uses must agree with how the store was
                // written.
                char[] password = (char[]) invoke0(b$c$1.C(""));
                KeyStore keyStore = invoke1(b$c$1.C(""));
                byte[] byteKeyStore = (byte[]) invoke2(b$c$1.C(""));
                // The stored keystore is Base64 text, decoded in memory and wrapped as a stream,
                // so no file is read.
                InputStream inputStream = new ByteArrayInputStream(Base64.decodeBase64(byteKeyStore));
                // Loading must come before either factory is set up, because both read entries
                // from this keystore.
                invoke3(keyStore, inputStream, password);
                KeyManagerFactory keyManagerFactory = invoke5(b$c$1.C(""));
                invoke4(keyManagerFactory, keyStore, password);

                // The trust manager factory is set up from the same keystore. The certificates in
                // it therefore decide which peers are trusted as well as which key this side
                // presents.
                TrustManagerFactory trustManagerFactory = invoke7(b$c$1.C(""));
                invoke6(trustManagerFactory, keyStore);

                SSLContext sslContext = invoke9(b$c$1.C(""));
                // The last argument, null, leaves the choice of random source to the context's
                // default.
                invoke8(sslContext, (KeyManager[]) invoke10(keyManagerFactory),
                    (TrustManager[]) invoke11(trustManagerFactory), null);
                
                SSLServerSocketFactory factory = invoke13(sslContext);
                // The result is cast to SSLServerSocket even though invoke12 is typed to return
                // ServerSocket, so the cast depends on the factory producing an SSL socket.
                SSLServerSocket serverSslSocket = (SSLServerSocket) invoke12(factory, port);

                // The port goes through invoke14, typed int to Integer, to become the log
                // argument.
                log.debug(b$c$1.C(""), invoke14(port));
                // The socket gets this true setting through invoke15 before it is returned, so the
                // setting is in place before any connection is accepted.
                invoke15(serverSslSocket, true);

                serverSocket = serverSslSocket;
            } catch (CertificateException | KeyStoreException | SecurityException | NoSuchAlgorithmException
                | UnrecoverableKeyException | KeyManagementException e) {
                // The invokeN helpers rethrow target exceptions with their original types through
                // Linkage.pass, which is why these checked types can be caught here.
                log.error(b$c$1.C(""), e);
                throw new IllegalStateException(e);
            }
        } else {
            serverSocket = new ServerSocket(port);
        }
        return serverSocket;
    }

    /**
     * Stores the port for the next a() call; it does not rebind a socket already returned.
     */
    public final void a(int port) {
        this.port = port;
    }

    /*
     * Resolves a call site: decodes the target class, method name and descriptor
     * from the encoded data, keyed by the call site name.
     */
    private static Object bootstrap(Object caller, Object mti, Object type, Object name) {
        char tt[];
        int state, round;
        int o0 = 0, o1 = 0, o2 = 0, o3 = 0;
        int[] k = new int[4];
        try {
            // Both encoded inputs may be a char[] or a String; anything else fails the cast and
            // ends as a BootstrapMethodError. The first eight chars form the key, so a shorter key
            // string also fails.
            tt = mti instanceof char[] ? (char[])mti : ((String)mti).toCharArray();
            // Two 16-bit chars pack into one int, with the odd-index char in the high half: chars
            // 0x0001 and 0x0002 at indexes 0 and 1 give 0x00020001.
            k[0] = tt[1] << 16 | tt[0];
            k[1] = tt[3] << 16 | tt[2];
            k[2] = tt[5] << 16 | tt[4];
            k[3] = tt[7] << 16 | tt[6];
            tt = name instanceof char[] ? (char[])name : ((String)name).toCharArray();

            // Decoding is done in place over the name chars. o0 to o3 carry over between blocks,
            // so each block's keystream depends on all earlier ones, and the chars can only be
            // decoded in order from the start.
            for (state = 0; state < tt.length; state++) {

                // A fresh block of keystream is made before chars 0, 8, 16 and so on. It takes 48
                // rounds that mix the four state words with the key word chosen by round % 4, plus
                // the round number.
                if (state % 8 == 0)
                    for (round = 0; round <= 47; round++) {
                        o1 += o0 + (o0 << 6 ^ o0 >> 8) + (k[round % 4] + round);
                        o0 += o1 + (o1 << 6 ^ o1 >> 8) + (k[round % 4] + round);
                        o3 += o2 + (o2 << 6 ^ o2 >> 8) + (k[round % 4] + round);
                        o2 += o3 + (o3 << 6 ^ o3 >> 8) + (k[round % 4] + round);
                    }

                // The compound ^= narrows the int back to a char, keeping only its low 16 bits. o0
                // and o2 contribute their upper halves through >> 16, o1 and o3 their lower
                // halves, and positions 4 to 7 reuse the same words as 0 to 3.
                switch (state % 8) {
                    case 0: tt[state] ^= o0 >> 16; break;
                    case 1: tt[state] ^= o1; break;
                    case 2: tt[state] ^= o2 >> 16; break;
                    case 3: tt[state] ^= o3; break;
                    case 4: tt[state] ^= o0 >> 16; break;
                    case 5: tt[state] ^= o1; break;
                    case 6: tt[state] ^= o2 >> 16; break;
                    case 7: tt[state] ^= o3; break;
                }
            }

            // The decoded chars hold a kind flag at index 0, the class-name length at index 1, and
            // the class name from index 2. With a length of 5, the name is chars 2 to 6 and index
            // 7 holds the method-name length. The method name starts at 8, and with a method-name
            // length of 3 the descriptor runs from 11 to the end.
            Class<?> owner = Class.forName(new String(tt, 2, tt[1]));
            // Types in the descriptor are resolved through this class's loader.
            MethodType methodType = MethodType.fromMethodDescriptorString(new String(tt, tt[1] + tt[tt[1] + 2] + 3,
                    tt.length - (tt[1] + tt[tt[1] + 2] + 3)), d.class.getClassLoader());

            // Any other kind flag binds a virtual method, whose handle takes the receiver as its
            // first parameter. asType then adapts either handle to the requested call type.
            switch (tt[0]) {
                case (char)184: // invokestatic

                    return new ConstantCallSite(((MethodHandles.Lookup)caller).findStatic(owner, new String(tt, tt[1] + 3, tt[tt[1] + 2]), methodType).asType((MethodType)type));
                default: return new ConstantCallSite(((MethodHandles.Lookup)caller).findVirtual(owner, new String(tt, tt[1] + 3, tt[tt[1] + 2]), methodType).asType((MethodType)type));
            }
        } catch (Exception x) {
            // Every failure, from a bad cast to an unknown class or method, becomes a
            // BootstrapMethodError without its cause.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Each invokeN follows this pattern: read its own slot in Linkage.cells, link once on a miss,
     * then call the cached target with invokeExact. invokeExact needs the static types at the call
     * to match the call-site type exactly, here Object in and Object out per signature1. The
     * parameter and cast types in every helper must therefore stay in step with its signatureN.
     */
    private static Object invoke0(Object argument) {

        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // Two threads can both link here; keep stores only the first result and returns
                // it, so all callers share one call site.
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (final LinkageError error) {
                // A link error is stored in place of a call site, and linkage.get() below throws
                // it on this call and on every later one.
                linkage = Linkage.keep(0, null, error);
            }
        }

        try {
            return ((CallSite)linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            // pass rethrows whatever the target threw, checked or not, without wrapping. The throw
            // keyword only satisfies the compiler, since pass never returns.
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    /**
     * Supplies the method handle that every call site uses as its bootstrap and caches it in slot
     * 1, which is why the invoke helpers use slots 0 and 2 to 16.
     */
    private static MethodHandle bootstrapHandle() {

        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                final MethodHandle handle = MethodHandles.lookup().findStatic(d.class, "", signature0());
                linkage = Linkage.keep(1, handle, null);
            } catch (final ReflectiveOperationException throwable) {
                // Reflective failures are converted to the matching LinkageError so they can be
                // cached the same way as link errors.
                linkage = Linkage.keep(1, null, Linkage.failure(throwable));
            } catch (final LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        // Throws the cached error if the lookup failed.
        return (MethodHandle)linkage.get();
    }

    private static MethodType signature0() {
        // Four Object parameters returning Object, the shape of bootstrap's parameters: lookup,
        // key, call type, name.
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", null);
    }

    private static MethodType signature1() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;)Ljava/lang/Object;", null);
    }

    /**
     * Same linking pattern as invoke0, in slot 2; its call site is typed to return KeyStore,
     * matching the cast below.
     */
    private static java.security.KeyStore invoke1(Object argument) throws KeyStoreException {

        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }

        try {
            return (java.security.KeyStore) ((CallSite)linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature2() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;)Ljava/security/KeyStore;", null);
    }

    private static Object invoke2(Object argument) {

        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }

        try {
            return ((CallSite)linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    /**
     * The void result and the char[] third parameter match signature3. The target's checked
     * exceptions surface through pass, and the throws clause lets a() catch them by type.
     */
    private static void invoke3(Object receiver, Object stream, char[] password)
            throws IOException, NoSuchAlgorithmException, CertificateException {

        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }

        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(receiver, stream, password);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature3() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;Ljava/lang/Object;[C)V", null);
    }

    /**
     * Shares signature3 with invoke3, so keyStore is passed as Object; bootstrap's asType adapts
     * the target to that shape.
     */
    private static void invoke4(Object receiver, Object keyStore, char[] password)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {

        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }

        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(receiver, keyStore, password);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static javax.net.ssl.KeyManagerFactory invoke5(Object argument) throws NoSuchAlgorithmException {

        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }

        try {
            return (javax.net.ssl.KeyManagerFactory) ((CallSite)linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature4() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;)Ljavax/net/ssl/KeyManagerFactory;", null);
    }

    private static void invoke6(Object receiver, Object keyStore) throws KeyStoreException {

        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }

        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(receiver, keyStore);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature5() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;Ljava/lang/Object;)V", null);
    }

    private static javax.net.ssl.TrustManagerFactory invoke7(Object argument) throws NoSuchAlgorithmException {

        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }

        try {
            return (javax.net.ssl.TrustManagerFactory) ((CallSite)linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature6() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;)Ljavax/net/ssl/TrustManagerFactory;", null);
    }

    /**
     * random is typed Object to match signature7, so the null from a() is passed through
     * unchanged.
     */
    private static void invoke8(Object receiver, javax.net.ssl.KeyManager[] keyManagers, javax.net.ssl.TrustManager[] trustManagers, Object random)
            throws KeyManagementException {

        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }

        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(receiver, keyManagers, trustManagers, random);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature7() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;[Ljavax/net/ssl/KeyManager;[Ljavax/net/ssl/TrustManager;Ljava/lang/Object;)V", null);
    }

    private static javax.net.ssl.SSLContext invoke9(Object argument) throws NoSuchAlgorithmException {

        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature8(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }

        try {
            return (javax.net.ssl.SSLContext) ((CallSite)linkage.get()).getTarget().invokeExact(argument);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature8() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;)Ljavax/net/ssl/SSLContext;", null);
    }

    private static Object invoke10(Object receiver) {

        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }

        try {
            return ((CallSite)linkage.get()).getTarget().invokeExact(receiver);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static Object invoke11(Object receiver) {

        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }

        try {
            return ((CallSite)linkage.get()).getTarget().invokeExact(receiver);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    /**
     * The int port stays a primitive in signature9, so no boxing happens between a() and the
     * target.
     */
    private static java.net.ServerSocket invoke12(Object receiver, int port) throws IOException {

        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature9(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }

        try {
            return (java.net.ServerSocket) ((CallSite)linkage.get()).getTarget().invokeExact(receiver, port);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature9() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;I)Ljava/net/ServerSocket;", null);
    }

    private static javax.net.ssl.SSLServerSocketFactory invoke13(Object receiver) {

        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature10(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }

        try {
            return (javax.net.ssl.SSLServerSocketFactory) ((CallSite)linkage.get()).getTarget().invokeExact(receiver);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature10() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;)Ljavax/net/ssl/SSLServerSocketFactory;", null);
    }

    /**
     * Takes a primitive int and returns Integer per signature11; it is the only helper with no
     * Object parameter.
     */
    private static java.lang.Integer invoke14(int value) {

        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature11(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }

        try {
            return (java.lang.Integer) ((CallSite)linkage.get()).getTarget().invokeExact(value);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature11() {
        return MethodType.fromMethodDescriptorString("(I)Ljava/lang/Integer;", null);
    }

    /**
     * flag stays a primitive boolean, as signature12 declares Z.
     */
    private static void invoke15(Object receiver, boolean flag) {

        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature12(), ""), null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }

        try {
            ((CallSite)linkage.get()).getTarget().invokeExact(receiver, flag);
        } catch (final Throwable throwable) {
            throw Linkage.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType signature12() {
        return MethodType.fromMethodDescriptorString("(Ljava/lang/Object;Z)V", null);
    }

    /**
     * Immutable result of one link attempt: either a value (a call site or a method handle) or the
     * LinkageError that stopped it. Once stored in a slot, it is never replaced.
     */
    private static final class Linkage {

        /**
         * Seventeen slots: one per invoke helper plus one for the bootstrap handle. Each index
         * must belong to exactly one of these.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(17);

        final Object value;

        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {

            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int i, final Object value, final LinkageError error) {

            // compareAndSet installs the new result only while the slot is still empty. The read
            // after it returns whichever result won, possibly one stored by another thread.
            cells.compareAndSet(i, null, new Linkage(value, error));
            return cells.get(i);
        }

        /**
         * Rethrows the stored error instead of returning null, so a failed link reports the same
         * error on every use.
         */
        Object get() {

            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap with the given arguments and checks that the call site's target type
         * equals arguments[2], the requested call type. This keeps invokeExact in the helpers from
         * failing later on a type mismatch. Errors pass through as they are; other throwables are
         * wrapped in BootstrapMethodError.
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object value = bootstrap.invokeWithArguments(arguments);
                // A null result or one that is not a CallSite is rejected here.
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)value).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (final Error throwable) {
                throw throwable;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (final Error throwable) {
                throw throwable;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Returns an existing LinkageError cause if there is one. Otherwise it picks the error
         * matching the reflective exception type, defaulting to IncompatibleClassChangeError: a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         * exception.
         */
        static LinkageError failure(final ReflectiveOperationException error) {

            if (error.getCause() instanceof LinkageError) {
                return (LinkageError)error.getCause();
            }
            LinkageError e = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                e = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                e = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                e = new NoSuchFieldError(error.getMessage());
            }
            e.initCause(error.getCause() == null ? error : error.getCause());
            return e;
        }

        /**
         * The cast to T is erased, so the original throwable is thrown as it is. Callers infer T
         * as RuntimeException, which lets checked exceptions leave methods that do not declare
         * them.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {

            throw (T)throwable;
        }
    }
}
