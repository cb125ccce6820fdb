package faq.dvc;

import java.io.FilterInputStream;
import java.io.InputStream;

// Stand-in for the obfuscator's resource InputStream wrapper: a plain pass-through that decodes nothing.
public class th extends FilterInputStream {

    public th(InputStream in) {
        super(in);
    }
}
