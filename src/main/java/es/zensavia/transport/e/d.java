package es.zensavia.transport.e;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestión de definiciones de seguridad TLS y SSL.
 */
public class d {

    /**
     * Servicio de registro.
     */
    private static final Logger logger = LoggerFactory.getLogger(d.class);

    /**
     * Indica si instalar un verificador de hostname que acepta cualquier host (¡no activar en producción!).
     */
    public static boolean useHostnameVerifier = false;

    /**
     * Indica si saltar la comprobación de certificados (¡no permitir en producción!).
     */
    public static boolean trustAll = false;

    /**
     * Opción de detalle de certificados; solo se consulta con la depuración activa.
     */
    public static boolean logDetails = false;

    static private KeyStore keyStore;

    /**
     * Inicia el sistema de certificados SSL.
     *
     * @param keyManagers gestor de llaves.
     */
    public static void init(final KeyManager[] keyManagers) {
        
        try {
            logger.debug(b$d$a.U(""));
            final SSLContext sslContext = createSslContext(b$d$a.U(""));
            logger.debug(b$d$a.U(""));

            logger.debug(b$d$a.U(""));

            final KeyStore store = newKeyStore(defaultKeyStoreType());
            loadKeyStore(store, openResource(d.class, b$d$a.U("")), (char[])toPassword(b$d$a.U("")));
            keyStore = store;

            final TrustManager[] trustManagers;

            if (trustAll) {

                logger.debug(b$d$a.U(""));

                final TrustAll trustAll = new TrustAll();

                logger.warn(b$d$a.U(""));

                trustManagers = new TrustManager[]{trustAll};
            }
            else {
                logger.debug(b$d$a.U(""));

                final TrustManagerFactory trustManagerFactory = trustManagerFactory(defaultTrustAlgorithm());
                initTrustFactory(trustManagerFactory, keyStore);

                trustManagers = (TrustManager[])getTrustManagers(trustManagerFactory);
            }

            initContext(sslContext, keyManagers, trustManagers, null);

            logger.debug(b$d$a.U(""));

            final SSLSocketFactory sslSocketFactory = socketFactoryOf(sslContext);
            setDefaultSocketFactory(sslSocketFactory);

            if (useHostnameVerifier) {
                setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public final boolean verify(final String hostname, final SSLSession session) {
                        logger.warn(d$d$1.H(""), hostname);
                        return true;
                    }
                });
            }

            setDefaultContext(sslContext);

            logger.debug(b$d$a.U(""));

        } catch (final NoSuchAlgorithmException | KeyStoreException | KeyManagementException | CertificateException | IOException e) {
            logger.debug(b$d$a.U(""));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Certificado permisivo.
     */
    static final class TrustAll implements X509TrustManager {

        /**
         * Constructor.
         */
        private TrustAll() {}

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public final void checkClientTrusted(final X509Certificate[] chain, final String authType) {

            logger.debug(b$d$a.U(""), chain.length);

            if (logger.isDebugEnabled() && logDetails) {
            }
        }

        @Override
        public final void checkServerTrusted(final X509Certificate[] chain, final String authType) {

        	logger.debug(d$d$1.H(""), chain.length);

            if (logger.isDebugEnabled() && logDetails) {
            }
        }
    }

    /**
     * Crea un contexto SSL.
     *
     * @param protocol nombre do protocolo.
     *
     * @return contexto SSL.
     * @throws NoSuchAlgorithmException
     */
    private static SSLContext createSslContext(final String protocol) throws NoSuchAlgorithmException {
        return SSLContext.getInstance(protocol);
    }

    /**
     * Crea un gestor de certificados.
     *
     * @param type tipo de gestor.
     *
     * @return contexto SSL.
     * @throws KeyStoreException
     */
    private static KeyStore newKeyStore(final String type) throws KeyStoreException {
        return KeyStore.getInstance(type);
    }

    /**
     * Obtiene el tipo por defecto del gestor de certificados.
     *
     * @return tipo.
     */
    private static String defaultKeyStoreType() {
        return KeyStore.getDefaultType();
    }

    /**
     * Carga un gestor de certificados.
     *
     * @param store gestor.
     * @param file fichero.
     * @param password contraseña.
     *
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws IOException
     */
    private static void loadKeyStore(final KeyStore store, final InputStream file, final char[] password) throws NoSuchAlgorithmException, CertificateException, IOException {

        store.load(file, password);
    }

    /**
     * Obtiene un flujo de códigos binarios leídos de ficheros.
     *
     * @param anchorClass clase ancla.
     * @param resource fichero.
     *
     * @return flujo de códigos.
     */
    private static InputStream openResource(final Class<?> anchorClass, final String resource) {
        return anchorClass.getResourceAsStream(resource);
    }

    /**
     * Crea una contraseña.
     *
     * @param password contraseña
     *
     * @return contraseña.
     */
    private static Object toPassword(final String password) {
        return password.toCharArray();
    }

    /**
     * Inicia un gestor de certificados.
     *
     * @param trustManagerFactory gestor de certificados.
     * @param keyStore contenedor de claves.
     *
     * @throws KeyStoreException
     */
    private static void initTrustFactory(final TrustManagerFactory trustManagerFactory, final KeyStore keyStore) throws KeyStoreException {
        trustManagerFactory.init(keyStore);
    }

    /**
     * Obtiene un gestor de certificados.
     *
     * @param algorithm algoritmo de gestor.
     * @return gestor de certificados.
     * @throws NoSuchAlgorithmException
     */
    private static TrustManagerFactory trustManagerFactory(final String algorithm) throws NoSuchAlgorithmException {
        return TrustManagerFactory.getInstance(algorithm);
    }

    /**
     * Obtiene el algoritmo por defecto de gestor de certificados.
     *
     * @return algoritmo.
     */
    private static String defaultTrustAlgorithm() {
        return TrustManagerFactory.getDefaultAlgorithm();
    }

    /**
     * Obtiene los gestores de certificados activos.
     *
     * @param trustManagerFactory gestor de certificados.
     *
     * @return gestores.
     */
    private static Object getTrustManagers(final TrustManagerFactory trustManagerFactory) {
        return trustManagerFactory.getTrustManagers();
    }

    /**
     * Inicia un contexto SSL.
     *
     * @param context contexto.
     * @param keyManagers gestores de llaves.
     * @param trustManagers gestores de confianza.
     * @param random generador de números aleatorios.
     *
     * @throws KeyManagementException
     */
    private static void initContext(final SSLContext context, final KeyManager[] keyManagers, final TrustManager[] trustManagers, final SecureRandom random) throws KeyManagementException {
        context.init(keyManagers, trustManagers, random);
    }

    /**
     * Obtiene la factoría de sockets de un contexto.
     *
     * @param context contexto.
     *
     * @return factoría.
     */
    private static SSLSocketFactory socketFactoryOf(final SSLContext context) {
        return context.getSocketFactory();
    }

    /**
     * Establece la factoría de sockets SSL por defecto.
     *
     * @param factory factoría.
     */
    private static void setDefaultSocketFactory(final SSLSocketFactory factory) {
        HttpsURLConnection.setDefaultSSLSocketFactory(factory);
    }

    /**
     * Establece el verificador por defecto de HTTPS.
     *
     * @param verifier verificador.
     */
    private static void setDefaultHostnameVerifier(final HostnameVerifier verifier) {
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
    }

    /**
     * Establece el contexto SSL por defecto.
     *
     * @param context contexto.
     */
    private static void setDefaultContext(final SSLContext context) {
        SSLContext.setDefault(context);
    }
}
