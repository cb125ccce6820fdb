package es.zensavia.transport.c;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Comprobación del nombre de host para los envíos de {@link a}: la hace el verificador por defecto de la
 * plataforma y deja constancia de cada comprobación.
 */
final class a$1 implements HostnameVerifier {

    /**
     * Entries go out under a's logger, not this class's.
     */
    private static final Logger LOG = LoggerFactory.getLogger(a.class);

    a$1(final a owner) {
    }

    @Override
    public final boolean verify(final String hostname, final SSLSession session) {
        LOG.debug(a$a.n(""), hostname);
        // The default is read on every call, so a verifier installed later through
        // setDefaultHostnameVerifier applies here too.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
