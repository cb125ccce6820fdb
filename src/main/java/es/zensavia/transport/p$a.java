package es.zensavia.transport;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class p$a {
    /**
     * Returns the same reference it is given, null included.
     */
    public static String q(String s) {
        return s;
    }
}
