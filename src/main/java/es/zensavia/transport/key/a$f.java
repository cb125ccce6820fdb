package es.zensavia.transport.key;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$f {
    /**
     * Returns the same String reference it was given, unchanged.
     */
    public static String Z(String s) {
        return s;
    }
}
