package es.zensavia.transport;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class o$o$a {
    /**
     * Returns its argument unchanged, so a null argument comes back as null.
     */
    public static String J(String s) {
        return s;
    }
}
