package es.zensavia.transport.b;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands every host name check to the verifier that was the default when this one was made,
 * logging a warning for each check.
 */
final class f implements HostnameVerifier {

    private static final Logger log = LoggerFactory.getLogger(f.class);

    private final HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(final String hostname, final SSLSession session) {

        log.warn(b$f.c(""), hostname);

        return platform.verify(hostname, session);
    }
}
