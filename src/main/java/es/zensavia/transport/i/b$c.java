package es.zensavia.transport.i;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class b$c {
    /**
     * Nothing is copied or checked, so a null argument comes back as null.
     */
    public static String oN(String s) {
        return s;
    }
}
