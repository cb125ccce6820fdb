package es.zensavia.transport.a.a.a.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class n$l {
    /**
     * Returns its argument unchanged, so callers receive the very String passed in.
     */
    public static String N(String s) {
        return s;
    }
}
