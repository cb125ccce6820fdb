/*
 * Opens URLs of one custom protocol by dropping the four-character prefix and wrapping the inner
 * URL's connection; other protocols open as usual.
 */
package jtc.hfx;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        if (u.getProtocol().equals(yq.I(""))) {
            // drop the four-character prefix and wrap the inner URL
            u = new URL(u.toString().substring(4));
            return new m(u);
        } else {
            return u.openConnection();
        }
    }

}
