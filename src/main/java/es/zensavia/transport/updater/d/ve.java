package es.zensavia.transport.updater.d;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class ve {
    /**
     * Returns its argument unchanged, so callers get back exactly the text they pass in.
     */
    public static String M(String s) {
        return s;
    }
}
