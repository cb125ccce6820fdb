package nco.jfx;

import java.io.FilterInputStream;
import java.io.InputStream;

// Stand-in for the obfuscator's runtime InputStream wrapper (it decoded hidden resources):
// a plain pass-through that decodes nothing.
public class d extends FilterInputStream {

    public d(InputStream in) {
        super(in);
    }
}
