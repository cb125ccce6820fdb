package nnm.udm;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        
        // Strip the protocol prefix and wrap the inner URL
        if (url.getProtocol().equals(tg.s(""))) {
            final URL inner = new URL(url.toString().substring( 4 ));
            return new jtc.hfx.m(inner);
        }
        return url.openConnection();

    }
}
