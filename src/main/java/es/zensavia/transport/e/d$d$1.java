package es.zensavia.transport.e;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class d$d$1 {
    /**
     * Returns its argument unchanged, so null in gives null out.
     */
    public static String H(String s) {
        return s;
    }
}
