package es.zensavia.transport.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.BiConsumer;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.DefaultProxyRoutePlanner;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Apache httpClient utility
 *
 */
public class d {
    private static final Logger LOG = LoggerFactory.getLogger(d.class);

    private static char[] password = (char[]) decodeChars(HttpUtil$e.F(""));
    private static byte[] keystoreBytes = Base64.decodeBase64(HttpUtil$e.F(""));

    static {
        useCharset(StandardCharsets.UTF_8);
    }

    private static int socketTimeout = 60 * 60 * 1000;
    private static int connectTimeout = 30 * 1000;


    public static byte[] a(String url, Map params) {
        return a(url, params, null);
    }

    public static String a(String url, String messageType, String body, int connectTimeout, int readTimeout,
            Map<String, String> headers) throws IOException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException {
        return a(url, messageType, body.getBytes(StandardCharsets.UTF_8), connectTimeout, readTimeout, headers);
    }

    public static String a(String url, String messageType, byte[] body, int connectTimeout, int readTimeout,
            Map<String, String> headers) throws IOException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, KeyManagementException {
        return HttpUtil.post(url, messageType, body, connectTimeout, readTimeout, headers);
    }

    public static byte[] a(String url, Map params, e proxySettings) {
        try {
            final HttpClientBuilder builder = HttpClients.custom();
            builder.disableAutomaticRetries();
            builder.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(connectTimeout).setSocketTimeout(socketTimeout).build());
            if (hasText(url, HttpUtil$e.F(""))) {
                final ByteArrayInputStream bais = new ByteArrayInputStream(keystoreBytes);
                final KeyStore ks = newKeyStore(HttpUtil$e.F(""));
                loadKeyStore(ks, bais, password);
                final DefaultHostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();
                builder.setSSLContext(new SSLContextBuilder().loadKeyMaterial(ks, password).loadTrustMaterial(ks, null).build())
                        .setSSLHostnameVerifier((hostname, session) -> {
                    try {
                        LOG.debug(e$b.k(""), hostname, session.getPeerPrincipal().getName());
                    } catch (SSLPeerUnverifiedException ex) {
                        LOG.warn(e$b.k(""), ex);
                    }
                    // the peer is logged and the host name is checked against its certificate
                    return hostnameVerifier.verify(hostname, session);
                });
            }

            if (hasProxy(proxySettings)) {
                builder.setProxy(proxyHost(proxySettings));
                builder.setRoutePlanner(new DefaultProxyRoutePlanner(targetHost(proxySettings)));
                if (hasCredentials(proxySettings)) {
                    builder.setDefaultCredentialsProvider(credentialsProvider(proxySettings));
                }
            }
            final URIBuilder uriBuilder = new URIBuilder(url);
            params.forEach((BiConsumer<String, String>) (key, value) -> uriBuilder.setParameter(key, value));
            final HttpGet httpget = new HttpGet(uriBuilder.build());

            final CloseableHttpClient httpClient = builder.build();
            Throwable primary = null;
            byte[] body;
            try {
                try {
                    final HttpResponse response = httpClient.execute(httpget);
                    final int status = response.getStatusLine().getStatusCode();
                    if (status != HttpStatus.SC_OK) {
                        LOG.error(HttpUtil$e.F(""), EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8));
                        throw new IllegalStateException(errorMessage(appendInt(appendText(appendValue(new StringBuilder(HttpUtil$e.F("")), url), HttpUtil$e.F("")), status)));
                    }
                    body = EntityUtils.toByteArray(response.getEntity());
                } catch (Throwable failure) {
                    primary = failure;
                    throw failure;
                }
            } catch (Throwable failure) {
                if (httpClient != null) {
                    if (primary != null) {
                        try {
                            httpClient.close();
                        } catch (Throwable closeFailure) {
                            addSuppressed(primary, closeFailure);
                        }
                    } else {
                        httpClient.close();
                    }
                }
                throw failure;
            }
            if (httpClient != null) {
                httpClient.close();
            }
            return body;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void main(final String[] args) {
        useText(e$b.k(""), e$b.k(""));
        useText2(e$b.k(""), e$b.k(""));
        useText3(e$b.k(""), e$b.k(""));
        useText4(e$b.k(""), e$b.k(""));

        final byte[] bytes = a(e$b.k(""), buildParams(e$b.k(""), e$b.k("")), new e(e$b.k(""), e$b.k(""), null, null));
        printChar(System.out, (char) bytes[1]);
    }

    // Resolves a call site: the key drives a keystream that decodes the owner class,
    // member name and descriptor of the target method.
    private static Object YD(Object lookup, Object key, Object callType, Object target) {
        char[] unusedChars = null;
        int unusedFirst = 0;
        int unusedSecond = 0;
        Object unusedValue = null;
        int attempts = 0;
        Exception failure = null;
        while (attempts == 0) {
            MethodHandle handle;
            try {
                attempts = 2;
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] keyWords = new int[4];
                int keyTries = 0;
                Exception keyError = null;
                char[] keyChars;
                while (true) {
                    if (keyTries != 0) {
                        Exception ignored = keyError;
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyTries = 2;
                        keyChars = (char[]) key;
                    } catch (Exception castError) {
                        keyError = castError;
                        continue;
                    }
                    break;
                }
                keyWords[0] = (keyChars[1] << 16) | keyChars[0];
                keyWords[1] = (keyChars[3] << 16) | keyChars[2];
                keyWords[2] = (keyChars[5] << 16) | keyChars[4];
                keyWords[3] = (keyChars[7] << 16) | keyChars[6];
                int targetTries = 0;
                Exception targetError = null;
                char[] chars;
                while (true) {
                    if (targetTries != 0) {
                        Exception ignored = targetError;
                        chars = ((String) target).toCharArray();
                        break;
                    }
                    try {
                        targetTries += 2;
                        chars = (char[]) target;
                    } catch (Exception castError) {
                        targetError = castError;
                        continue;
                    }
                    break;
                }
                int length = chars.length;
                for (int index = 0; index < length; index++) {
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            state1 += state0 + ((state0 << 6) ^ (state0 >> 8)) + (keyWords[round % 4] + round);
                            state0 += state1 + ((state1 << 6) ^ (state1 >> 8)) + (keyWords[round % 4] + round);
                            state3 += state2 + ((state2 << 6) ^ (state2 >> 8)) + (keyWords[round % 4] + round);
                            state2 += state3 + ((state3 << 6) ^ (state3 >> 8)) + (keyWords[round % 4] + round);
                        }
                    }
                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) ((state0 >> 16) ^ chars[index]);
                            break;
                        case 1:
                            chars[index] = (char) (state1 ^ chars[index]);
                            break;
                        case 2:
                            chars[index] = (char) ((state2 >> 16) ^ chars[index]);
                            break;
                        case 3:
                            chars[index] = (char) (state3 ^ chars[index]);
                            break;
                        case 4:
                            chars[index] = (char) ((state0 >> 16) ^ chars[index]);
                            break;
                        case 5:
                            chars[index] = (char) (state1 ^ chars[index]);
                            break;
                        case 6:
                            chars[index] = (char) ((state2 >> 16) ^ chars[index]);
                            break;
                        case 7:
                            chars[index] = (char) (state3 ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                }
                Class cls = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle found;
                switch (chars[0]) {
                    case 184:
                        found = ((MethodHandles.Lookup) lookup).findStatic(cls, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup).findVirtual(cls, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), d.class.getClassLoader()));
                        break;
                }
                handle = found.asType((MethodType) callType);
            } catch (Exception resolveError) {
                failure = resolveError;
                continue;
            }
            return new ConstantCallSite(handle);
        }
        Exception lastFailure = failure;
        throw new BootstrapMethodError();
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Caches the linked call sites, or the linkage error, per slot.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(22);
        final Object value;
        final LinkageError error;

        private Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int slot, final Object value, final LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        static Object site(final MethodHandle boot, final Object... args) {
            try {
                final Object value = boot.invokeWithArguments(args);
                if (!(value instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) value).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return value;
            } catch (final Error error) {
                throw error;
            } catch (final Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        static Object constant(final MethodHandle boot, final Object... args) {
            try {
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
            } catch (final Error error) {
                throw error;
            } catch (final Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {
            throw (T) throwable;
        }
    }


    private static Object decodeChars(final Object first) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) try {
            linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType1(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(0, null, cause);
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) try {
            linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
        } catch (final ReflectiveOperationException cause) {
            linkage = Linkage.keep(1, null, Linkage.failure(cause));
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(1, null, cause);
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        final Class<?>[] params = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, params);
    }

    private static MethodType callType1() {
        final Class<?>[] params = {Object.class};
        return MethodType.methodType(Object.class, params);
    }

    private static String useCharset(final Object first) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) try {
            linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType2(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(2, null, cause);
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType2() {
        final Class<?>[] params = {Object.class};
        return MethodType.methodType(String.class, params);
    }

    private static boolean hasText(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) try {
            linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType3(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(3, null, cause);
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType3() {
        final Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, params);
    }

    private static void loadKeyStore(final Object first, final Object second, final char[] third) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) try {
            linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType4(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(4, null, cause);
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(first, second, third);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType4() {
        final Class<?>[] params = {Object.class, Object.class, char[].class};
        return MethodType.methodType(void.class, params);
    }

    private static KeyStore newKeyStore(final Object first) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) try {
            linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType5(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(5, null, cause);
        }
        try {
            return (KeyStore) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType5() {
        final Class<?>[] params = {Object.class};
        return MethodType.methodType(KeyStore.class, params);
    }

    private static boolean hasProxy(final Object first) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) try {
            linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType6(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(6, null, cause);
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType6() {
        final Class<?>[] params = {Object.class};
        return MethodType.methodType(boolean.class, params);
    }

    private static HttpHost proxyHost(final Object first) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) try {
            linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType7(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(7, null, cause);
        }
        try {
            return (HttpHost) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType7() {
        final Class<?>[] params = {Object.class};
        return MethodType.methodType(HttpHost.class, params);
    }

    private static HttpHost targetHost(final Object first) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) try {
            linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType7(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(8, null, cause);
        }
        try {
            return (HttpHost) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static boolean hasCredentials(final Object first) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) try {
            linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType6(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(9, null, cause);
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static CredentialsProvider credentialsProvider(final Object first) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) try {
            linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType8(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(10, null, cause);
        }
        try {
            return (CredentialsProvider) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType8() {
        final Class<?>[] params = {Object.class};
        return MethodType.methodType(CredentialsProvider.class, params);
    }

    private static String errorMessage(final Object first) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) try {
            linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType2(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(11, null, cause);
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(first);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder appendInt(final Object first, final int second) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) try {
            linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType9(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(12, null, cause);
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType9() {
        final Class<?>[] params = {Object.class, int.class};
        return MethodType.methodType(StringBuilder.class, params);
    }

    private static StringBuilder appendText(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) try {
            linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType10(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(13, null, cause);
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType10() {
        final Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, params);
    }

    private static StringBuilder appendValue(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) try {
            linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType10(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(14, null, cause);
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void addSuppressed(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) try {
            linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType11(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(15, null, cause);
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType11() {
        final Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(void.class, params);
    }

    private static String useText(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) try {
            linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType12(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(16, null, cause);
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType12() {
        final Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(String.class, params);
    }

    private static String useText2(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) try {
            linkage = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType12(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(17, null, cause);
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static String useText3(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) try {
            linkage = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType12(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(18, null, cause);
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static String useText4(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) try {
            linkage = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType12(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(19, null, cause);
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Map buildParams(final Object first, final Object second) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) try {
            linkage = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType13(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(20, null, cause);
        }
        try {
            return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType13() {
        final Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(Map.class, params);
    }

    private static void printChar(final Object first, final char second) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) try {
            linkage = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", callType14(), ""), null);
        } catch (final LinkageError cause) {
            linkage = Linkage.keep(21, null, cause);
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(first, second);
        } catch (final Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType callType14() {
        final Class<?>[] params = {Object.class, char.class};
        return MethodType.methodType(void.class, params);
    }
}
