package es.zensavia.transport.b;

import static org.junit.Assert.assertFalse;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;

public class FTest {

    // Installed as the default (as e.a(KeyManager[]) does), the verifier still defers to the one it replaced.
    @Test
    public void installedVerifierDefersToThePreviousDefault() {
        final HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new f());
            // No connection is made, so the session is null. With the JDK's stock default as the
            // previous verifier, false is expected for any host.
            assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("localhost", null));
        } finally {
            // The default verifier is JVM-wide. Restoring it keeps later HTTPS code in this JVM
            // unaffected.
            HttpsURLConnection.setDefaultHostnameVerifier(previous);
        }
    }
}
