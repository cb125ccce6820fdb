package jtc.hfx;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

// Stand-in for the obfuscator's runtime connection behind jtc.hfx.Handler (it decoded hidden
// resources): opens the inner URL and passes its stream through, decoding nothing.
public class m extends URLConnection {

    private final URLConnection inner;

    public m(URL url) throws IOException {
        super(url);
        inner = url.openConnection();
    }

    @Override
    public void connect() throws IOException {
        inner.connect();
        connected = true;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return inner.getInputStream();
    }
}
