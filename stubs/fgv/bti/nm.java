package fgv.bti;

import java.io.FilterInputStream;
import java.io.InputStream;

// Stand-in for the obfuscator's runtime InputStream wrapper (it decoded hidden resources):
// a plain pass-through that decodes nothing.
public class nm extends FilterInputStream {

    public nm(InputStream in) {
        super(in);
    }
}
