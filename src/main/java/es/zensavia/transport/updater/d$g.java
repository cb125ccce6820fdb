package es.zensavia.transport.updater;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class d$g {
    /**
     * Returns its argument unchanged, so callers get back exactly the text they pass in.
     */
    public static String A(String s) {
        return s;
    }
}
