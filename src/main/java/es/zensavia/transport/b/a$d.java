package es.zensavia.transport.b;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$d {
    /**
     * Returns the same reference it receives, so null in gives null out.
     */
    public static String H(String s) {
        return s;
    }
}
