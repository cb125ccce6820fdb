package es.zensavia.transport.d;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class d$b {
    /**
     * Returns its argument itself, not a copy, so null comes back as null.
     */
    public static String t(String s) {
        return s;
    }
}
