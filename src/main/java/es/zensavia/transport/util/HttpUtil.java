/*
 * Posts a byte body to a URL as a single-part multipart request and returns the response text,
 * using a client key store when the connection is https. post opens and configures the connection,
 * installing a socket factory and a hostname check for https, then hands it to send. send writes
 * the boundary-delimited part, reads the status and body, and accepts only 200. Nearly every
 * library call goes through a private static wrapper that lazily links a call site through the
 * bootstrap Aq and caches it, or its linkage error, in the shared Linkage cell array. main runs
 * one request with fixed 3000 ms timeouts and prints the result.
 */
package es.zensavia.transport.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Principal;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static and the class keeps no instance state; the only shared mutable state is
 * the Linkage cell array, filled lazily as wrappers are first called.
 */
public class HttpUtil {

    private static final Logger log = LoggerFactory.getLogger(HttpUtil.class);

    static {
        // Runs when the class is initialized: it links and invokes cell 0 with
        // StandardCharsets.UTF_8 and discards the String result, so cell 0 and the bootstrap
        // handle in cell 1 are resolved before any request; a linkage failure here is thrown out
        // of the static initializer and makes class initialization fail.
        charsetName(StandardCharsets.UTF_8);
    }

    // Sends the body as a multipart request and returns the response text; any status other than 200 fails.
    private static String send(HttpURLConnection connection, String url, String method, String messageType, byte[] body) {
        try {
            // The boundary is the long returned by the cell 3 site, rendered as text by the cell 2
            // site; the same string is reused in the content header and in both delimiters below,
            // so all three agree.
            String boundary = longToString(nowMillis());
            // Computed once and reused after every header line, after the body and after the
            // closing delimiter, so every line ending in the request is the same byte sequence.
            byte[] lineBreak = (byte[]) bytesOf(a$a.C(""), a$a.C(""));
            // Connection settings are applied here, before openOutput creates the request stream;
            // the order of configuration first, then opening, must be kept when adding settings.
            setDoOutput(connection, true);
            // The header value is a fixed prefix with the boundary appended through the cell 8
            // append site and converted by the cell 7 site, so the receiver learns the same
            // boundary that the delimiters use.
            setRequestProperty(connection, a$a.C(""),
                    toStr(appendTo(new StringBuilder(a$a.C("")), boundary)));
            // The method argument is first passed through the cell 10 site, which returns a
            // String, and that result is what the connection receives.
            setRequestMethod(connection, methodOf(method));
            OutputStream out = openOutput(connection);
            // primary records a throwable raised while writing so that a failing close can be
            // attached to it as suppressed instead of replacing it; the nested try pair follows
            // the shape of a try-with-resources block.
            Throwable primary = null;
            try {
                try {
                    // Opening delimiter: a fixed prefix plus the boundary, turned into text by
                    // cell 14 and into bytes by cell 13 with a second fixed argument; every text
                    // piece of the request is encoded this way before writing.
                    writeBytes(out, (byte[]) bytesOf2(toStr2(appendTo2(new StringBuilder(a$a.C("")), boundary)), a$a.C("")));
                    writeBytes2(out, lineBreak);
                    // Part header carrying messageType between a fixed prefix and a fixed suffix;
                    // messageType is inserted as given, with no checking.
                    writeBytes3(out, (byte[]) bytesOf3(toStr3(appendTo3(appendTo4(new StringBuilder(a$a.C("")), messageType),
                            a$a.C(""))), a$a.C("")));
                    writeBytes4(out, lineBreak);
                    // A second fixed header line, then two line breaks: the empty line ends the
                    // part headers, so the bytes that follow are read as the part content.
                    writeBytes5(out, (byte[]) bytesOf4(a$a.C(""), a$a.C("")));
                    writeBytes6(out, lineBreak);
                    writeBytes7(out, lineBreak);
                    // The body is written as raw bytes with no escaping, so it must not contain a
                    // delimiter line built from the boundary, or the receiver would split the part
                    // there.
                    writeBytes8(out, body);
                    writeBytes9(out, lineBreak);
                    flushStream(out);
                    // Closing delimiter: a fixed prefix, the boundary and a different fixed
                    // suffix, followed by one last line break.
                    writeBytes10(out, (byte[]) bytesOf5(toStr4(appendTo5(appendTo6(new StringBuilder(a$a.C("")), boundary),
                            a$a.C(""))), a$a.C("")));
                    writeBytes11(out, lineBreak);
                    flushStream2(out);
                    closeStream(out);
                } catch (Throwable t) {
                    // Rethrown unchanged after being recorded, so the outer handler both sees it
                    // and knows that a close failure must become suppressed.
                    primary = t;
                    throw t;
                }
            } catch (Throwable t) {
                // Reached for any throwable from the write block; the output stream is closed
                // before the throwable propagates, so a failed request does not leave the stream
                // open.
                if (out != null) {
                    if (primary != null) {
                        try {
                            closeStream2(out);
                        } catch (Throwable suppressed) {
                            // The close failure is attached to the write failure through cell 39,
                            // so the caller sees the original cause first and the close problem
                            // inside it.
                            addSuppressed(primary, suppressed);
                        }
                    } else {
                        closeStream3(out);
                    }
                }
                throw t;
            }
            // Normal completion path: the output stream is closed through cell 41 before the
            // response is read.
            if (out != null) {
                closeStream4(out);
            }
            // The status is read before the response stream is opened; the body is then read fully
            // and decoded as UTF-8 whatever the status, so a rejected request still yields text
            // for the error log.
            int responseCode = responseCode(connection);
            InputStream res = openInput(connection);
            // Same close-with-suppression pattern as for the output stream, applied to the
            // response stream through cells 44 to 47.
            Throwable readFailure = null;
            String responseBody;
            try {
                try {
                    responseBody = IOUtils.toString(res, StandardCharsets.UTF_8);
                } catch (Throwable t) {
                    readFailure = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (res != null) {
                    if (readFailure != null) {
                        try {
                            closeStream5(res);
                        } catch (Throwable suppressed) {
                            addSuppressed2(readFailure, suppressed);
                        }
                    } else {
                        closeStream6(res);
                    }
                }
                throw t;
            }
            if (res != null) {
                closeStream7(res);
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return responseBody;
            }
            // The response text is logged through the logger's placeholder formatting before
            // throwing, so the body appears only in the log while the exception message carries
            // the url and the status.
            log.error(a$a.C(""), responseBody);
            // Message built as a fixed prefix, the url string given to send, a fixed separator and
            // the numeric status; for example a 500 response gives prefix, url, separator and then
            // 500.
            throw new IllegalStateException(toStr5(appendInt(appendTo7(appendTo8(new StringBuilder(a$a.C("")), url),
                    a$a.C("")), responseCode)));
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as an IOException from the connection leave
            // unwrapped, even though send declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a sample request from values returned by b$Generator.k, posts it with 3000 ms connect
     * and read timeouts and prints the response through the cell 72 site.
     */
    public static void main(String[] args) {
        try {
            String address = b$Generator.k("");
            String messageType = b$Generator.k("");
            // The body text is turned into bytes with UTF-8 through the cell 52 site; the result
            // is cast to byte[] here.
            byte[] body = (byte[]) bytesOf6(b$Generator.k(""), StandardCharsets.UTF_8);
            // The header map comes from the cell 53 site given two values; post copies each of its
            // entries onto the connection.
            Map<String, String> headers = mapOf(b$Generator.k(""), b$Generator.k(""));
            int connectTimeoutMillis = 3000;
            int readTimeoutMillis = 3000;
            String response = post(address, messageType, body, connectTimeoutMillis, readTimeoutMillis, headers);
            println(System.out, response);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Opens the connection (with the client key store for https), sets timeouts and headers and posts the body.
    static String post(String address, String messageType, byte[] body, int connectTimeoutMillis,
            int readTimeoutMillis, Map<String, String> headers) {
        try {
            // A malformed address makes new URL throw; like every throwable in this method it
            // leaves through rethrow without wrapping.
            URL url = new URL(address);
            // If the connection returned is not an HttpURLConnection, this cast throws
            // ClassCastException before any setup happens.
            HttpURLConnection connection = (HttpURLConnection) openConnection(url);
            // Key store and socket setup run only for https connections; plain http goes straight
            // to timeouts and headers.
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;

                // The password text comes from b$Generator.k and is turned into a char array by
                // cell 55; the same array is used both to load the store and to set up the key
                // manager factory, so both must match the store's protection.
                char[] password = (char[]) charsOf(b$Generator.k(""));
                // The key store content is a Base64 string decoded into bytes and read from
                // memory, so no file is read.
                byte[] bytes = Base64.decodeBase64(b$Generator.k(""));
                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                // The store type name comes from b$Generator.k; the store is then loaded from the
                // in-memory bytes with the password.
                KeyStore keyStore = getKeyStore(b$Generator.k(""));
                loadKeyStore(keyStore, inputStream, password);

                KeyManagerFactory kmf = getKeyManagerFactory(b$Generator.k(""));
                initKeyManagers(kmf, keyStore, password);

                // The trust manager factory is set up with the same key store object as the key
                // manager factory, so one store supplies both the client's key material and the
                // material used to check the server.
                TrustManagerFactory tmf = getTrustManagerFactory(b$Generator.k(""));
                initTrustManagers(tmf, keyStore);

                // The context's protocol name comes from b$Generator.k; the context is set up with
                // both manager arrays and null as the fourth argument.
                SSLContext sslContext = getSslContext(b$Generator.k(""));
                initSsl(sslContext, (KeyManager[]) keyManagersOf(kmf), (TrustManager[]) trustManagersOf(tmf), null);
                SSLSocketFactory sslSocketFactory = socketFactoryOf(sslContext);
                // The socket factory and the verifier are applied to this connection object only.
                setSslSocketFactory(httpsURLConnection, sslSocketFactory);
                // The method reference needs the HostnameVerifier cast to have a target type,
                // because the wrapper's parameter is declared as Object.
                setHostnameVerifier(httpsURLConnection, (HostnameVerifier) HttpUtil::verifyServerCertificateCn);
            }

            // Timeout values are passed through unchanged from the caller; main uses 3000 for
            // both.
            setConnectTimeout(connection, connectTimeoutMillis);
            setReadTimeout(connection, readTimeoutMillis);

            // set headers
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                setRequestProperty2(connection, entry.getKey(), entry.getValue());
            }
            // The request method name comes from b$Generator.k; the original address string is
            // passed too, and send uses it only in its error message.
            return send(connection, address, b$Generator.k(""), messageType, body);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Used as this connection's HostnameVerifier: it logs the peer principal at debug, or logs a
     * warning when the peer is unverified, and the accept-or-reject result comes only from the
     * Apache DefaultHostnameVerifier, so the logging never changes the outcome.
     */
    private static boolean verifyServerCertificateCn(String hostname, SSLSession sslSession) {
        try {
            Principal principal = sslSession.getPeerPrincipal();
            log.debug(a$a.C(""), hostname, principal.getName());
        } catch (SSLPeerUnverifiedException e) {
            log.warn(a$a.C(""), e);
        }
        // A new verifier is created for each check; it matches the hostname against the names in
        // the server's certificate.
        return new DefaultHostnameVerifier().verify(hostname, sslSession);
    }

    // Call site bootstrap: decodes the target descriptor keyed by the name and links a static or virtual method.
    private static Object Aq(Object caller, Object name, Object callType, Object info) {
        try {
            // The first eight chars of name are paired into four ints, with the low char in the
            // low 16 bits: for example chars 0x0041 then 0x0042 give sched[0] = 0x00420041. A name
            // shorter than eight chars throws ArrayIndexOutOfBoundsException, which ends as
            // BootstrapMethodError.
            int[] sched = new int[4];
            char[] key = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            sched[0] = key[1] << 16 | key[0];
            sched[1] = key[3] << 16 | key[2];
            sched[2] = key[5] << 16 | key[4];
            sched[3] = key[7] << 16 | key[6];
            // When info is already a char array it is transformed in place, so the caller's array
            // is changed; a String is copied first by toCharArray.
            char[] chars = info instanceof char[] ? (char[]) info : ((String) info).toCharArray();
            // Four int accumulators start at zero and change only through the key schedule, so the
            // same name always yields the same char sequence; int arithmetic wraps on overflow, as
            // Java defines.
            int a0 = 0, a1 = 0, a2 = 0, a3 = 0;
            for (int o = 0, l = chars.length; o < l; o++) {
                // At the start of each block of eight positions (0, 8, 16 and so on) the
                // accumulators are stirred for 48 rounds, each round adding sched[r % 4] + r, so
                // each block of eight chars uses a new state.
                if (o % 8 == 0) {
                    for (int r = 0; r <= 47; r++) {
                        a1 += a0 + ((a0 << 6) ^ (a0 >> 8)) + (sched[r % 4] + r);
                        a0 += a1 + ((a1 << 6) ^ (a1 >> 8)) + (sched[r % 4] + r);
                        a3 += a2 + ((a2 << 6) ^ (a2 >> 8)) + (sched[r % 4] + r);
                        a2 += a3 + ((a3 << 6) ^ (a3 >> 8)) + (sched[r % 4] + r);
                    }
                }
                // Each position XORs its char with 16 bits of one accumulator: positions 0 and 4
                // of a block use the high half of a0, 1 and 5 the low half of a1, 2 and 6 the high
                // half of a2, and 3 and 7 the low half of a3. Applying the same XOR again restores
                // the input.
                switch (o % 8) {
                case 0:
                    chars[o] ^= (char) (a0 >> 16);
                    break;
                case 1:
                    chars[o] ^= (char) a1;
                    break;
                case 2:
                    chars[o] ^= (char) (a2 >> 16);
                    break;
                case 3:
                    chars[o] ^= (char) a3;
                    break;
                case 4:
                    chars[o] ^= (char) (a0 >> 16);
                    break;
                case 5:
                    chars[o] ^= (char) a1;
                    break;
                case 6:
                    chars[o] ^= (char) (a2 >> 16);
                    break;
                case 7:
                    chars[o] ^= (char) a3;
                    break;
                default:
                    break;
                }
            }
            // Layout after transformation: chars[0] picks the lookup kind, chars[1] is the owner
            // name length and the owner starts at index 2, the next char is the member name length
            // followed by the member, and all remaining chars form the method descriptor. For
            // example [k, 3, a, ., B, 2, f, g, (, ), V] gives owner a.B, member fg and descriptor
            // ()V.
            int ix = 2;
            String owner = new String(chars, ix, chars[ix - 1]);
            // Class.forName loads the owner by name and initializes it if it is not yet
            // initialized.
            Class<?> targetClass = Class.forName(owner);
            ix += chars[ix - 1];
            String member = new String(chars, ix + 1, chars[ix]);
            ix += chars[ix] + 1;
            String mt = new String(chars, ix, chars.length - ix);
            MethodHandle mh;
            // One specific kind char selects a static lookup; any other value is treated as a
            // virtual method, whose handle takes the receiver as its first parameter.
            switch (chars[0]) {
            case '\u00b8':
                // Descriptor types resolve through HttpUtil's class loader, and access is checked
                // against the lookup passed in as caller.
                mh = ((MethodHandles.Lookup) caller).findStatic(targetClass, member,
                        MethodType.fromMethodDescriptorString(mt, HttpUtil.class.getClassLoader()));
                break;
            default:
                mh = ((MethodHandles.Lookup) caller).findVirtual(targetClass, member,
                        MethodType.fromMethodDescriptorString(mt, HttpUtil.class.getClassLoader()));
                break;
            }
            // asType adapts the found handle to the requested site type, whose reference
            // parameters are mostly Object, inserting casts; for example a virtual method taking a
            // byte array becomes (Object, byte[])void with the receiver cast on each call. The
            // ConstantCallSite then keeps this target permanently.
            return new ConstantCallSite(mh.asType((MethodType) callType));
        } catch (Exception e) {
            // Any exception on the way, from a short name or a bad layout to a missing class or
            // member, ends as BootstrapMethodError; Errors are not caught by this handler and pass
            // through as they are.
            throw new BootstrapMethodError();
        }
    }

    /**
     * T is inferred as RuntimeException at each call, so no throws clause is needed, and erasure
     * makes the cast unchecked, so the original throwable, checked or not, is thrown as it is; the
     * RuntimeException return type lets callers write throw rethrow(x) so the compiler sees that
     * branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Cell 0 wrapper, typed (Object)String and called once from the static initializer. Every
     * wrapper below follows the same steps: read its own cell; if it is empty, link a call site
     * through bootstrapHandle with this class's lookup and the site type, or record the
     * LinkageError; then invoke the target with invokeExact.
     */
    private static String charsetName(Object first) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // Linkage.keep stores a value only if the cell is still empty, so when two threads
                // link at once the first stored result wins and both threads use it.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObject(), ""), null);
            } catch (LinkageError error) {
                // A linkage failure is cached just like a success, so later calls rethrow the same
                // error instead of linking again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the symbolic type to match the site type exactly: the (String)
            // cast and the Object parameter make it (Object)String, and changing either throws
            // WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            // Linkage.pass rethrows whatever the target throws, checked exceptions included,
            // without wrapping.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the static bootstrap handle of type (Object, Object, Object, Object)Object
     * found in HttpUtil; every wrapper's linking step fetches it here, so a failure to find it is
     * cached once and then surfaces from every wrapper that is not yet linked.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(HttpUtil.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are mapped to the matching LinkageError so that they fit the
                // same cached error field as other linkage failures.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches the shape of Aq: four Object parameters and an Object result; if Aq's signature
     * changes, this type must change with it or the lookup fails.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Site type for cells 0, 7, 10, 14, 19, 32 and 48.
     */
    private static MethodType stringOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 2, typed (long)String; send feeds it the long from cell 3 to make the boundary text.
     * The parameter stays a primitive long in the site type, so the call involves no boxing.
     */
    private static String longToString(long first) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfLong(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringOfLong() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 3, typed ()long, the only wrapper here with no arguments; its result seeds the
     * multipart boundary.
     */
    private static long nowMillis() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longOfNothing(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType longOfNothing() {
        Class<?>[] parameters = {};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Cell 4, typed (Object, Object)Object; send casts its result to byte[] and reuses it as the
     * line break, so a result of another type fails at that cast.
     */
    private static Object bytesOf(Object first, Object second) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for cells 4, 13, 18, 24, 31 and 52, whose results callers cast to byte[].
     */
    private static MethodType objectOfTwo() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 5, typed (Object, boolean)void; send calls it on the connection with true before any
     * stream is opened.
     */
    private static void setDoOutput(Object first, boolean second) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBoolean(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidOfObjectBoolean() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 6, typed (Object, Object, Object)void; send uses it for the header that carries the
     * boundary, while post uses the separate cell 71 for the caller's headers, so each call
     * position has its own site.
     */
    private static void setRequestProperty(Object first, Object second, Object third) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfThree(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for cells 6 and 71.
     */
    private static MethodType voidOfThree() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 7 turns the builder returned by cell 8 into the header value string.
     */
    private static String toStr(Object first) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8, typed (Object, Object)StringBuilder; receives the prefix builder and the boundary
     * and returns the builder that cell 7 converts.
     */
    private static StringBuilder appendTo(Object first, Object second) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for the append sites in cells 8, 15, 20, 21, 33, 34, 50 and 51; the StringBuilder
     * return type lets send nest these calls without casts.
     */
    private static MethodType builderOfTwo() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 9, typed (Object, Object)void; receives the connection and the name returned by cell
     * 10.
     */
    private static void setRequestMethod(Object first, Object second) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for cells 9, 39, 45, 60, 67, 68 and 72.
     */
    private static MethodType voidOfTwo() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 10, typed (Object)String, applied to send's method argument before it reaches cell 9.
     */
    private static String methodOf(Object first) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11, typed (Object)OutputStream; send owns the returned stream and closes it on both the
     * normal and the failing path.
     */
    private static OutputStream openOutput(Object first) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", outputOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (OutputStream) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType outputOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(OutputStream.class, parameters);
    }

    /**
     * Cell 12 writes the opening delimiter bytes; the byte[] parameter stays exact in the site
     * type, so invokeExact needs no cast on that argument.
     */
    private static void writeBytes(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for the eleven write sites: cells 12, 16, 17, 22, 23, 25, 26, 27, 28, 30 and 35.
     */
    private static MethodType voidOfObjectBytes() {
        Class<?>[] parameters = {Object.class, byte[].class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 13 encodes the opening delimiter text into bytes, with a second fixed argument supplied
     * by send.
     */
    private static Object bytesOf2(Object first, Object second) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14 turns the opening delimiter builder into text before cell 13 encodes it.
     */
    private static String toStr2(Object first) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15 appends the boundary to the opening delimiter prefix.
     */
    private static StringBuilder appendTo2(Object first, Object second) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 16 writes the line break that ends the opening delimiter line.
     */
    private static void writeBytes2(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 17 writes the part header that carries messageType.
     */
    private static void writeBytes3(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18 encodes the messageType header text into bytes.
     */
    private static Object bytesOf3(Object first, Object second) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 19 turns the messageType header builder into text.
     */
    private static String toStr3(Object first) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 20 appends the fixed suffix; it runs on the builder returned by cell 21, so prefix,
     * messageType and suffix end up in that order.
     */
    private static StringBuilder appendTo3(Object first, Object second) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21 appends messageType to the prefix builder and runs before cell 20.
     */
    private static StringBuilder appendTo4(Object first, Object second) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 22 writes the line break after the messageType header.
     */
    private static void writeBytes4(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23 writes the second fixed header line produced by cell 24.
     */
    private static void writeBytes5(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 24 turns two fixed strings into the bytes of the second header line; no caller data
     * goes into it.
     */
    private static Object bytesOf4(Object first, Object second) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 25 writes the line break that ends the second header line.
     */
    private static void writeBytes6(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 26 writes the extra line break that forms the empty line before the body.
     */
    private static void writeBytes7(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 27 is the only write that carries caller-supplied bytes directly, the request body.
     */
    private static void writeBytes8(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 28 writes the line break that separates the body from the closing delimiter.
     */
    private static void writeBytes9(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 29, typed (Object)void, flushes between the body and the closing delimiter.
     */
    private static void flushStream(Object first) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for cells 29, 36, 37, 38, 40, 41, 44, 46 and 47.
     */
    private static MethodType voidOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 30 writes the closing delimiter bytes.
     */
    private static void writeBytes10(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 31 encodes the closing delimiter text into bytes.
     */
    private static Object bytesOf5(Object first, Object second) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32 turns the closing delimiter builder into text.
     */
    private static String toStr4(Object first) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33 appends the closing suffix after the boundary, on the builder returned by cell 34.
     */
    private static StringBuilder appendTo5(Object first, Object second) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 34 appends the boundary to the closing delimiter prefix.
     */
    private static StringBuilder appendTo6(Object first, Object second) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 35 writes the final line break of the request.
     */
    private static void writeBytes11(Object first, byte[] second) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectBytes(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 36 flushes the stream after the last write.
     */
    private static void flushStream2(Object first) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 37 closes the output inside the write block, so a failure while closing here is
     * recorded as primary like a write failure.
     */
    private static void closeStream(Object first) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 38 closes the output on the failure path; its own throwable becomes a suppressed one
     * instead of replacing the write failure.
     */
    private static void closeStream2(Object first) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 39 attaches the close failure to the write failure.
     */
    private static void addSuppressed(Object first, Object second) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 40 closes the output on the failure path when no primary throwable was recorded.
     */
    private static void closeStream3(Object first) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 41 closes the output after the write block completed normally.
     */
    private static void closeStream4(Object first) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 42, typed (Object)int; the primitive result is compared with HTTP_OK in send.
     */
    private static int responseCode(Object first) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 43, typed (Object)InputStream; send reads the stream fully and then closes it.
     */
    private static InputStream openInput(Object first) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", inputOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType inputOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    /**
     * Cell 44 closes the response stream after a read failure; a failure while closing is
     * suppressed into the read failure.
     */
    private static void closeStream5(Object first) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 45 attaches the close failure to the read failure.
     */
    private static void addSuppressed2(Object first, Object second) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 46 closes the response stream on the failure path when no read failure was recorded.
     */
    private static void closeStream6(Object first) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 47 closes the response stream after a successful read.
     */
    private static void closeStream7(Object first) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 48 turns the error message builder into the text of the IllegalStateException.
     */
    private static String toStr5(Object first) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 49 appends the status as a primitive int; the site type (Object, int)StringBuilder
     * keeps it unboxed.
     */
    private static StringBuilder appendInt(Object first, int second) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfObjectInt(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type used only by cell 49.
     */
    private static MethodType builderOfObjectInt() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 50 appends the fixed separator after the url.
     */
    private static StringBuilder appendTo7(Object first, Object second) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 51 appends the url to the error message prefix.
     */
    private static StringBuilder appendTo8(Object first, Object second) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 52 turns main's body text into bytes, using the charset main supplies.
     */
    private static Object bytesOf6(Object first, Object second) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 53 returns a raw Map, so main's assignment to Map<String, String> is unchecked.
     */
    private static Map mapOf(Object first, Object second) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mapOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType mapOfTwo() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Cell 54 receives the URL object and returns the connection that post casts to
     * HttpURLConnection.
     */
    private static URLConnection openConnection(Object first) {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", connectionOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            return (URLConnection) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType connectionOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(URLConnection.class, parameters);
    }

    /**
     * Cell 55 returns Object, which post casts to char[] for the key store password.
     */
    private static Object charsOf(Object first) {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for cells 55, 64 and 65.
     */
    private static MethodType objectOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 56, typed (Object, Object, char[])void, receives the store, the in-memory stream and
     * the password.
     */
    private static void loadKeyStore(Object first, Object second, char[] third) {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoChars(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for cells 56 and 58, which both take a password array as the third parameter.
     */
    private static MethodType voidOfTwoChars() {
        Class<?>[] parameters = {Object.class, Object.class, char[].class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 57 returns the KeyStore for the type name post supplies.
     */
    private static KeyStore getKeyStore(Object first) {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyStoreOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        try {
            return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType keyStoreOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(KeyStore.class, parameters);
    }

    /**
     * Cell 58 receives the key manager factory, the loaded store and the password.
     */
    private static void initKeyManagers(Object first, Object second, char[] third) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwoChars(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 59 returns the KeyManagerFactory for the algorithm name post supplies.
     */
    private static KeyManagerFactory getKeyManagerFactory(Object first) {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyManagerFactoryOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            return (KeyManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType keyManagerFactoryOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(KeyManagerFactory.class, parameters);
    }

    /**
     * Cell 60 receives the trust manager factory and the store, with no password.
     */
    private static void initTrustManagers(Object first, Object second) {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 61 returns the TrustManagerFactory for the algorithm name post supplies.
     */
    private static TrustManagerFactory getTrustManagerFactory(Object first) {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", trustManagerFactoryOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (TrustManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType trustManagerFactoryOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(TrustManagerFactory.class, parameters);
    }

    /**
     * Cell 62 keeps the manager array types exact in its site type, so post must cast the results
     * of cells 64 and 65 to KeyManager[] and TrustManager[] before passing them.
     */
    private static void initSsl(Object first, KeyManager[] second, TrustManager[] third, Object fourth) {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sslInitType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType sslInitType() {
        Class<?>[] parameters = {Object.class, KeyManager[].class, TrustManager[].class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 63 returns the SSLContext for the protocol name post supplies.
     */
    private static SSLContext getSslContext(Object first) {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sslContextOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        try {
            return (SSLContext) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType sslContextOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(SSLContext.class, parameters);
    }

    /**
     * Cell 64 returns Object, which post casts to KeyManager[]; a result of another type fails at
     * that cast.
     */
    private static Object keyManagersOf(Object first) {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage.keep(64, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(64, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 65 returns Object, which post casts to TrustManager[].
     */
    private static Object trustManagersOf(Object first) {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage.keep(65, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(65, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 66 returns the SSLSocketFactory taken from the set-up context.
     */
    private static SSLSocketFactory socketFactoryOf(Object first) {
        Linkage linked = Linkage.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage.keep(66, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", socketFactoryOfObject(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(66, null, error);
            }
        }
        try {
            return (SSLSocketFactory) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType socketFactoryOfObject() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(SSLSocketFactory.class, parameters);
    }

    /**
     * Cell 67 receives the https connection and the socket factory.
     */
    private static void setSslSocketFactory(Object first, Object second) {
        Linkage linked = Linkage.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage.keep(67, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(67, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 68 receives the https connection and the verifier method reference.
     */
    private static void setHostnameVerifier(Object first, Object second) {
        Linkage linked = Linkage.cells.get(68);
        if (linked == null) {
            try {
                linked = Linkage.keep(68, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(68, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 69, typed (Object, int)void, receives the connection and the connect timeout in
     * milliseconds.
     */
    private static void setConnectTimeout(Object first, int second) {
        Linkage linked = Linkage.cells.get(69);
        if (linked == null) {
            try {
                linked = Linkage.keep(69, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectInt(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(69, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site type for cells 69 and 70.
     */
    private static MethodType voidOfObjectInt() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 70 receives the connection and the read timeout in milliseconds.
     */
    private static void setReadTimeout(Object first, int second) {
        Linkage linked = Linkage.cells.get(70);
        if (linked == null) {
            try {
                linked = Linkage.keep(70, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfObjectInt(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(70, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 71 receives the connection and one caller header name and value per map entry.
     */
    private static void setRequestProperty2(Object first, Object second, Object third) {
        Linkage linked = Linkage.cells.get(71);
        if (linked == null) {
            try {
                linked = Linkage.keep(71, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfThree(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(71, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 72 receives System.out and the response text in main.
     */
    private static void println(Object first, Object second) {
        Linkage linked = Linkage.cells.get(72);
        if (linked == null) {
            try {
                linked = Linkage.keep(72, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidOfTwo(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(72, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches each linked call site, or the linkage error it failed with, in its own cell.
    private static final class Linkage {
        /**
         * Sized 73 so that every cell index used in this class, 0 through 72, exists;
         * AtomicReferenceArray makes the compareAndSet in keep atomic across threads. A new
         * wrapper needs a fresh index and a larger size, or reading its cell throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(73);
        /**
         * Callers pass either a linked value with a null error or a null value with the error that
         * linking raised.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Returns whatever the cell holds after the attempt, which may be another thread's entry
         * rather than the one just built, so losing a race never replaces an earlier result.
         */
        static Linkage keep(int idx, Object value, LinkageError error) {
            cells.compareAndSet(idx, null, new Linkage(value, error));
            return cells.get(idx);
        }

        /**
         * A cached failure is thrown again on every access, the same error object each time.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * Runs the bootstrap with lookup, name, type and info, and accepts the result only if it
         * is a CallSite whose target type equals args[2], the requested site type; Errors pass
         * through unchanged and any other throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Checks that the bootstrap takes at least two parameters with a Lookup first, runs it,
         * and passes its value through an identity handle for the class in args[2], which converts
         * the value to that type or rejects it; errors are handled as in site.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to a LinkageError: a LinkageError cause is returned as it
         * is; otherwise IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
         * becomes NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything
         * else becomes IncompatibleClassChangeError, each keeping the message.
         */
        static LinkageError failure(ReflectiveOperationException x) {
            if (x.getCause() instanceof LinkageError) return (LinkageError) x.getCause();
            LinkageError y = new IncompatibleClassChangeError(x.getMessage());
            if (x instanceof IllegalAccessException) y = new IllegalAccessError(x.getMessage());
            if (x instanceof NoSuchMethodException) y = new NoSuchMethodError(x.getMessage());
            if (x instanceof NoSuchFieldException) y = new NoSuchFieldError(x.getMessage());
            // The cause is the original cause when there is one, else the reflective exception
            // itself, so the stack trace leads back to the failed lookup.
            y.initCause(x.getCause() == null ? x : x.getCause());
            return y;
        }

        /**
         * The same unchecked rethrow as the outer rethrow, so the wrappers can propagate checked
         * exceptions from call site targets without declaring them.
         */
        static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
            throw (T) x;
        }
    }
}
