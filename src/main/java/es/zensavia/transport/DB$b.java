package es.zensavia.transport;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class DB$b {
    /**
     * Returns the very reference it is given, null included.
     */
    public static String S(String s) {
        return s;
    }
}
