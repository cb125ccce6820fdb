package oti.jzi;

import java.io.FilterInputStream;
import java.io.InputStream;

// Stand-in for the obfuscator's runtime InputStream wrapper (it decoded hidden resources):
// a plain pass-through that decodes nothing.
public class i extends FilterInputStream {

    public i(InputStream in) {
        super(in);
    }
}
