package es.zensavia.transport.online;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class b$b {
    /**
     * Returns its argument unchanged, so a null argument comes back as null.
     */
    public static String I(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged, so a null argument comes back as null.
     */
    public static String h(String s) {
        return s;
    }
}
