package imx.xhn;

import java.io.FilterInputStream;
import java.io.InputStream;

// Stand-in for the obfuscator's runtime InputStream wrapper (it decoded hidden resources):
// a plain pass-through that decodes nothing.
public class ug extends FilterInputStream {

    public ug(InputStream in) {
        super(in);
    }
}
