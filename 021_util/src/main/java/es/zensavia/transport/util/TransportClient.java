/*
 * Sends one text request to a host and port and returns the whole reply as a string. It uses TLS
 * by default, or a plain socket when the useSsl flag is false. The TLS path builds a key store
 * from Base64-decoded bytes and uses it both for the client's own keys and as the trust store. It
 * then hands the connected socket to the same exchange routine the plain path uses. A second group
 * of private helpers each links one call site on first use through the bootstrap method, caches
 * the result or the linking error in a shared slot array, and then invokes it. Checked exceptions
 * are rethrown unchecked rather than declared.
 */
package es.zensavia.transport.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static state and methods, so the useSsl flag and the linkage cache are shared by
 * every caller of the class.
 */
public class TransportClient {

    private final static Logger log = LoggerFactory.getLogger(TransportClient.class);
    /**
     * Chooses the path for each later request process-wide: true builds a TLS socket, false goes
     * to plainRequest. It is a plain mutable static, so one caller's change applies to all
     * callers.
     */
    public static boolean useSsl = true;

    /**
     * Returns the reply text joined line by line, or throws; the shown paths never return null.
     * Both paths connect with a 30000 ms connect timeout and a 30000 ms read timeout, so a silent
     * peer fails after about 30 seconds without data instead of blocking forever. Because checked
     * exceptions leave undeclared, a catch clause naming IOException around this call does not
     * compile, and callers must catch Exception instead.
     */
    public static String request(String hostname, int port, String inputRequest) {
        try {
            if (useSsl) {
                try {
                    // The same password chars are used twice: once to load the key store and once
                    // to unlock its private keys in the key manager factory, so both must share
                    // one password.
                    char[] password = DailyRollingFileAppender.g.i("").toCharArray();
                    // The store content arrives as Base64 text and is decoded to raw bytes.
                    // Ill-formed content makes load throw IOException or CertificateException.
                    byte[] storeArr = Base64.decodeBase64(DailyRollingFileAppender.g.i(""));
                    InputStream is = new ByteArrayInputStream(storeArr);
                    // An unsupported store type makes getInstance throw KeyStoreException, which
                    // the catch below logs and wraps.
                    KeyStore keyStore = KeyStore.getInstance(DailyRollingFileAppender.g.i(""));
                    keyStore.load(is, password);
                    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(DailyRollingFileAppender.g.i(""));
                    keyManagerFactory.init(keyStore, password);
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(DailyRollingFileAppender.g.i(""));
                    // The same store also supplies the trust anchors. The server's certificate
                    // chain must therefore lead to an entry in this store, not to the platform's
                    // default trust store.
                    trustManagerFactory.init(keyStore);
                    SSLContext sslContext = SSLContext.getInstance(DailyRollingFileAppender.g.i(""));
                    // Passing null as the SecureRandom lets the provider choose its default source
                    // of randomness.
                    sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
                    SSLSocketFactory sf = sslContext.getSocketFactory();
                    // The socket is created unconnected so that connect can take an explicit
                    // timeout. The TLS handshake then starts on the first read or write inside
                    // exchange.
                    SSLSocket socket = (SSLSocket) sf.createSocket();
                    // An unresolved host makes connect throw UnknownHostException. The outer catch
                    // rethrows it unchecked.
                    socket.connect(new InetSocketAddress(hostname, port), 30000);
                    // The read timeout bounds each blocking read, not the whole exchange. A reply
                    // that arrives in pieces less than 30 seconds apart still completes, however
                    // long it takes overall.
                    socket.setSoTimeout(30000);
                    // The socket is not closed here. Exchange closes the socket's streams, and
                    // closing a socket's stream closes the socket itself.
                    return exchange(socket, inputRequest);

                } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | KeyManagementException ex) {
                    // Logs the target host, port and request text as message arguments, then the
                    // stack trace. It then wraps the failure in IOException so it leaves through
                    // the same outer catch as I/O errors.
                    log.error(DailyRollingFileAppender.g.i(""), new Object[]{hostname, port, inputRequest});
                    log.error(DailyRollingFileAppender.g.i(""), ex);
                    // This IOException is caught at once by the outer Throwable handler and
                    // rethrown unchecked.
                    throw new IOException(ex);
                }
            }
            // Reached only when useSsl is false, because the TLS branch always returns or throws.
            return plainRequest(hostname, port, inputRequest);
        } catch (Throwable t) {
            // Nothing is wrapped here: the original Throwable, checked or not, propagates
            // unchanged.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Writes the request as one line, then reads until the peer closes its output. The server must
     * therefore end the connection after replying, or the call ends in a read timeout. For
     * example, reply bytes A CR LF B LF come back as A, the local line separator, then B.
     * Terminators are normalised, a trailing newline is dropped, and no data at all yields an
     * empty string.
     */
    private static String exchange(Socket socket, String inputRequest) {
        try (
                OutputStream outputStream = socket.getOutputStream();
                InputStream inputStream = socket.getInputStream();) {
            // The request is encoded with the charset named here, while the reply below is always
            // decoded as UTF-8. The peer must use the matching encoding for each direction.
            PrintStream Out = new PrintStream(outputStream, true, DailyRollingFileAppender.g.i(""));
            // println appends the platform line separator, so the peer sees CR LF on Windows and
            // LF elsewhere.
            Out.println(inputRequest);
            Out.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder message = new StringBuilder();
            String line;
            // readLine splits on LF, CR or CR LF and returns null only at end of stream.
            while ((line = reader.readLine()) != null) {
                // The separator goes between lines, never before the first or after the last, so a
                // one-line reply comes back unchanged. Two empty lines give exactly one separator.
                if (message.length() > 0) {
                    message.append(System.lineSeparator());
                }
                message.append(line);
            }
            return message.toString();
        } catch (IOException ex) {
            // A read timeout surfaces here as SocketTimeoutException and is rethrown unchecked;
            // any partial reply is discarded.
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * Owns the socket through try-with-resources. Exchange has already closed it through its
     * streams, and closing an already closed socket has no effect.
     */
    private static String plainRequest(String hostname, int port, String inputRequest) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(hostname, port), 30000);
            socket.setSoTimeout(30000);
            return exchange(socket, inputRequest);
        } catch (IOException ex) {
            throw rethrowUnchecked(ex);
        }
    }

    // Decodes the call-site descriptor with a key taken from the name and links the target method
    private static Object bootstrap(Object caller, Object name, Object type, Object info) {
        // The loop body runs only once, because every path inside it returns a call site or
        // throws.
        for (;;) {
            try {
                // The key is four ints, each packing two name chars with the higher index in the
                // upper 16 bits. The name needs at least eight chars; a shorter one causes an
                // index error that ends as BootstrapMethodError.
                int[] key = new int[4];
                char[] _calc_key = null;
                try {
                    // Name and info are each accepted as either String or char[]; a failed String
                    // cast falls back to the char[] cast.
                    _calc_key = ((String)name).toCharArray();
                } catch (Exception ex) {
                    _calc_key = (char[])name;
                }
                // For example, name chars 0x61 at position 0 and 0x62 at position 1 give key[0] =
                // 0x00620061.
                key[0] = _calc_key[0 + 1] << 16 | _calc_key[0];
                key[1] = _calc_key[1 + 2] << 16 | _calc_key[1 + 1];
                key[2] = _calc_key[5] << 16 | _calc_key[4];
                key[3] = _calc_key[7] << 16 | _calc_key[6];
                // The four state words start at zero and are never reset between eight-char
                // blocks. Each block's mask therefore depends on all earlier blocks, and the
                // string must be processed in order from its start.
                int a = 0;
                int b = 0;
                int c = 0;
                int d = 0;
                char[] str = null;
                try {
                    // The info chars are XORed in place. When info is a char[], the caller's array
                    // is overwritten with the decoded text.
                    str = ((String)info).toCharArray();
                } catch (Exception ex) {
                    str = (char[])info;
                }
                for (int i = 0, len = str.length; i < len; i++) {
                    // At positions 0, 8, 16 and so on, the state is stirred through 48 rounds.
                    // Each round mixes in the key word chosen by p % 4 plus the round number.
                    if (i % 8 == 0) {
                        for (int p = 0; p <= 47; p++) { a += (b + (b << 6 ^ (b >> 8)) + (key[p % 4] + p)); b += (a + (a << 6 ^ (a >> 8)) + (key[p % 4] + p)); c += (d + (d << 6 ^ (d >> 8)) + (key[p % 4] + p)); d += (c + (c << 6 ^ (c >> 8)) + (key[p % 4] + p)); } }
                    // Within each block, positions 0 and 4 take the high half of b, 1 and 5 the
                    // low bits of a, 2 and 6 the high half of d, and 3 and 7 the low bits of c.
                    // The compound XOR on a char keeps only the low 16 bits of the int.
                    switch (i % 8) {
                        case 0: case 4: str[i] ^= (b >> 16); break;
                        case 1: case 5: str[i] ^= a; break;
                        case 2: case 6: str[i] ^= (d >> 16); break;
                        case 3: case 7: str[i] ^= c; break;
                    }
                }
                MethodHandle mh = null;
                // The decoded layout is: char 0 is the call kind, char 1 is the class-name length
                // n, then n chars of class name, then the method-name length m at n+2, then m
                // chars of method name, then the descriptor to the end. For n = 16 and m = 3, the
                // method name spans 19 to 21 and the descriptor starts at 22.
                Class cls = Class.forName(new String(str, 2, str[1]));
                // A kind of 184 selects a static lookup. Any other value is treated as an instance
                // method, whose handle takes the receiver as its first argument.
                switch (str[0]) {
                    case 184:
                        // Descriptor types resolve through this class's loader, and the lookup
                        // runs with the caller's access rights.
                        mh = ((MethodHandles.Lookup)caller).findStatic(cls, new String(str, str[1] + 3, str[str[1] + 2]), MethodType.fromMethodDescriptorString(new String(str, str[1] + str[str[1] + 2] + 3, str.length - (str[1] + str[str[1] + 2] + 3)), TransportClient.class.getClassLoader()));
                        break;
                    default:
                        mh = ((MethodHandles.Lookup)caller).findVirtual(cls, new String(str, str[1] + 3, str[str[1] + 2]), MethodType.fromMethodDescriptorString(new String(str, str[1] + str[str[1] + 2] + 3, str.length - (str[1] + str[str[1] + 2] + 3)), TransportClient.class.getClassLoader()));
                }
                // asType adapts the found handle to the call site's declared type, boxing or
                // casting as needed. A mismatch that cannot be adapted throws, which ends as
                // BootstrapMethodError.
                mh = mh.asType((MethodType)type);
                // A constant call site fixes its target for good, so each site is linked only
                // once.
                return new ConstantCallSite(mh);
            } catch (Exception e) {
                // Every failure, from a short name to a missing class, ends as a
                // BootstrapMethodError with no cause attached.
                throw new BootstrapMethodError();
            }
        }
    }

    /**
     * Throws its argument unchanged. At each call site T is inferred as RuntimeException, so the
     * compiler does not demand that checked exceptions be declared. The RuntimeException return
     * type lets callers write throw before the call, so flow analysis sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T { throw (T) t; }

    /**
     * Shows the pattern the helpers below share. Slot 0 holds either the linked call site or the
     * LinkageError from linking, and the site's target is invoked with the exact declared types.
     */
    private static Object charsOf(Object param0) {
        // A filled slot skips linking; only a null slot triggers it.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // Arguments follow the bootstrap's order: lookup, name, site type, info. link
                // compares the returned target's type against the third of these.
                linkage = Linkage.keep(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            } catch (LinkageError error) {
                // A linking error is cached too, so every later call to this helper rethrows the
                // same error without retrying.
                linkage = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static types to equal the target type exactly, which is
            // why the result is cast to Object inside the call expression.
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            // Exceptions thrown by the target pass out unchanged, checked or not.
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Looks up this class's bootstrap method with the four-Object signature from siteType0 and
     * caches the handle in slot 1, which every helper shares. A failure here is also caught by the
     * calling helper and cached in that helper's own slot.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(TransportClient.class, "", siteType0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are turned into the matching LinkageError so they fit
                // the slot's error field and can be rethrown later.
                linkage = Linkage.keep(1, null, Linkage.linkFailure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        // Throws the cached error when the lookup failed.
        return (MethodHandle) linkage.get();
    }

    /**
     * Matches the bootstrap method's shape: four Object parameters returning Object.
     */
    private static MethodType siteType0() {
        Class<?>[] param0 = new Class<?>[] {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, param0);
    }

    /**
     * Shared by slots 0, 10 and 11, all one-argument calls returning Object.
     */
    private static MethodType siteType1() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(Object.class, param0);
    }

    /**
     * Same link-once pattern on slot 2, for a void call taking two objects and a char array.
     */
    private static void loadKeyStore(Object param0, Object param1, char[] param2) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1, param2);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Shared with slot 4, because loading a key store and initialising a key manager factory both
     * take two objects and a char array.
     */
    private static MethodType siteType2() {
        Class<?>[] param0 = new Class<?>[] {Object.class, Object.class, char[].class};
        return MethodType.methodType(void.class, param0);
    }

    /**
     * Slot 3. The target must return exactly KeyStore for invokeExact and the cast to line up.
     */
    private static KeyStore newKeyStore(Object param0) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            return (KeyStore) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType3() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(KeyStore.class, param0);
    }

    /**
     * Slot 4 reuses siteType2, so it links a different target with the same shape as slot 2.
     */
    private static void initKeyManagerFactory(Object param0, Object param1, char[] param2) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1, param2);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 5, a one-argument call returning KeyManagerFactory.
     */
    private static KeyManagerFactory newKeyManagerFactory(Object param0) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            return (KeyManagerFactory) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType4() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(KeyManagerFactory.class, param0);
    }

    /**
     * Slot 6, a void call on two objects. siteType5 also serves slots 19, 28, 32 and 38.
     */
    private static void initTrustManagerFactory(Object param0, Object param1) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType5() {
        Class<?>[] param0 = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(void.class, param0);
    }

    /**
     * Slot 7, a one-argument call returning TrustManagerFactory.
     */
    private static TrustManagerFactory newTrustManagerFactory(Object param0) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType6(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (TrustManagerFactory) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType6() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(TrustManagerFactory.class, param0);
    }

    /**
     * Slot 8 keeps the array parameter types exact, so the static argument types must be
     * KeyManager[] and TrustManager[], not Object.
     */
    private static void initSslContext(Object param0, KeyManager[] param1, TrustManager[] param2, Object param3) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1, param2, param3);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * The first and last parameters are Object, so the context and the random source pass untyped.
     */
    private static MethodType siteType7() {
        Class<?>[] param0 = new Class<?>[] {Object.class, KeyManager[].class, TrustManager[].class, Object.class};
        return MethodType.methodType(void.class, param0);
    }

    /**
     * Slot 9, a one-argument call returning SSLContext.
     */
    private static SSLContext newSslContext(Object param0) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            return (SSLContext) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType8() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(SSLContext.class, param0);
    }

    /**
     * Slot 10, same shape as slot 0.
     */
    private static Object keyManagersOf(Object param0) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static Object trustManagersOf(Object param0) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 12 keeps its last argument a primitive int, so the exact invocation involves no boxing.
     */
    private static void connectSocket(Object param0, Object param1, int param2) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1, param2);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Also used by slot 35.
     */
    private static MethodType siteType9() {
        Class<?>[] param0 = new Class<?>[] {Object.class, Object.class, int.class};
        return MethodType.methodType(void.class, param0);
    }

    /**
     * Slot 13, returning Socket.
     */
    private static Socket newSocket(Object param0) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType10(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Socket) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType10() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(Socket.class, param0);
    }

    /**
     * Slot 14, returning SSLSocketFactory.
     */
    private static SSLSocketFactory socketFactoryOf(Object param0) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType11(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        try {
            return (SSLSocketFactory) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType11() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(SSLSocketFactory.class, param0);
    }

    /**
     * Slot 15. Its site type, siteType12, is shared with slot 36.
     */
    private static void setSocketTimeout(Object param0, int param1) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType12(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType12() {
        Class<?>[] param0 = new Class<?>[] {Object.class, int.class};
        return MethodType.methodType(void.class, param0);
    }

    /**
     * Slot 16 takes a primitive int and returns Integer. link rejects any target whose type is not
     * exactly this.
     */
    private static Integer boxInt(int param0) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType13(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType13() {
        Class<?>[] param0 = new Class<?>[] {int.class};
        return MethodType.methodType(Integer.class, param0);
    }

    /**
     * Slot 17, returning OutputStream.
     */
    private static OutputStream outputOf(Object param0) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType14(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(17, null, error);
            }
        }
        try {
            return (OutputStream) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType14() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(OutputStream.class, param0);
    }

    /**
     * Slot 18, returning InputStream.
     */
    private static InputStream inputOf(Object param0) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType15(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(18, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType15() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(InputStream.class, param0);
    }

    /**
     * Slot 19, a two-object void call.
     */
    private static void printLine(Object param0, Object param1) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 20, a one-object void call typed by siteType16, like most of the close helpers below.
     */
    private static void flushPrinter(Object param0) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(20, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType16() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(void.class, param0);
    }

    /**
     * Slot 21, returning String. siteType17 is shared with slot 26.
     */
    private static String readLine(Object param0) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType17(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType17() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(String.class, param0);
    }

    /**
     * Slot 22 returns a primitive int, so the exact invocation is cast to int, not Integer.
     */
    private static int lengthOf(Object param0) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType18(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(22, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType18() {
        Class<?>[] param0 = new Class<?>[] {Object.class};
        return MethodType.methodType(int.class, param0);
    }

    /**
     * Slot 23. siteType19 is shared with slot 25; both return StringBuilder.
     */
    private static StringBuilder appendText(Object param0, Object param1) {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType19(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(23, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType19() {
        Class<?>[] param0 = new Class<?>[] {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, param0);
    }

    /**
     * Slot 24 takes no arguments, so its site type has an empty parameter list and invokeExact
     * gets none.
     */
    private static String lineSeparator() {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType20(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static MethodType siteType20() {
        Class<?>[] param0 = new Class<?>[] {};
        return MethodType.methodType(String.class, param0);
    }

    /**
     * Slot 25, same shape as slot 23.
     */
    private static StringBuilder appendLine(Object param0, Object param1) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType19(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(25, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 26, same shape as slot 21.
     */
    private static String builderToString(Object param0) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType17(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 27, a one-object void call.
     */
    private static void closeWithSuppressed(Object param0) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(27, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void addSuppressedInput(Object param0, Object param1) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(28, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 29, a one-object void call.
     */
    private static void closeDirect(Object param0) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(29, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void closeInput(Object param0) {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(30, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void closeOutputWithSuppressed(Object param0) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(31, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 32, a two-object void call.
     */
    private static void addSuppressedOutput(Object param0, Object param1) {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(32, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void closeOutputDirect(Object param0) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(33, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void closeOutput(Object param0) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 35, same shape as slot 12.
     */
    private static void connectPlain(Object param0, Object param1, int param2) {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1, param2);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void setPlainTimeout(Object param0, int param1) {
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType12(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 37, a one-object void call.
     */
    private static void closeSocket(Object param0) {
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void addSuppressedSocket(Object param0, Object param1) {
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(38, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0, param1);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    private static void closeSocketDirect(Object param0) {
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * Slot 40 is the last of the 41 slots in cells, which are indexed 0 through 40.
     */
    private static void closeSocketNormally(Object param0) {
        Linkage linkage = Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", siteType16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(40, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(param0);
        } catch (Throwable throwable) {
            throw Linkage.passThrough(throwable);
        }
    }

    /**
     * One slot's outcome: a linked value or a linking error. It is never changed after creation.
     */
    private static final class Linkage {
        /**
         * One slot per helper, indexes 0 to 40. AtomicReferenceArray makes each stored Linkage
         * visible to other threads.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(41);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static Linkage keep(int index, Object value, LinkageError error) {
            // compareAndSet keeps the first stored outcome. When two threads link at once, the
            // later result is dropped and both callers get the winner's.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }
        Object get() {
            // A stored error is rethrown on each access, so a failed link stays failed for the
            // life of the class.
            if (error != null) throw error;
            return value;
        }
        static Object link(MethodHandle bootstrapMethod, Object... args) {
            try {
                // args are lookup, name, type and info, so args[2] is the expected MethodType
                // checked below.
                Object callSite = bootstrapMethod.invokeWithArguments(args);
                if (!(callSite instanceof CallSite)) throw new ClassCastException();
                // Rejects a site whose target type differs from the requested one, which would
                // otherwise fail later inside invokeExact.
                if (!((CallSite) callSite).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return callSite;
            } catch (Error error) {
                // Errors pass through unchanged; any other throwable is wrapped with its cause
                // kept.
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }
        /**
         * The bootstrap must take a Lookup first and at least two parameters. Its result is
         * converted through an identity handle for the class in args[2], which casts or unboxes as
         * invoke allows.
         */
        static Object linkConstant(MethodHandle bootstrapMethod, Object... args) {
            try {
                if (bootstrapMethod.type().parameterCount() < 2 || bootstrapMethod.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapMethod.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }
        static LinkageError linkFailure(ReflectiveOperationException exception) {
            // A LinkageError cause is returned as is; otherwise the exception's type picks the
            // error.
            if (exception.getCause() instanceof LinkageError) return (LinkageError) exception.getCause();
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            // The three exception classes are siblings, so at most one of these checks matches.
            // IncompatibleClassChangeError is the default.
            if (exception instanceof IllegalAccessException) error = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException) error = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException) error = new NoSuchFieldError(exception.getMessage());
            // The cause is the exception's own cause when present, else the exception itself.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }
        /**
         * Same unchecked rethrow as rethrowUnchecked, used by the helpers' catch blocks.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException passThrough(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
