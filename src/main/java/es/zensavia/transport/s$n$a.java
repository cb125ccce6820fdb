package es.zensavia.transport;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class s$n$a {
    /**
     * Returns the argument itself, so callers get back the text they passed.
     */
    public static String P(String s) {
        return s;
    }
}
