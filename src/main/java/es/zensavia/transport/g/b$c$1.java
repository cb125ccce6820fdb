package es.zensavia.transport.g;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class b$c$1 {
    /**
     * Every text passes through unchanged, and a null argument comes back as null.
     */
    public static String C(String s) {
        return s;
    }
}
