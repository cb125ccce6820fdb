package es.zensavia.transport;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class t$s {
    /**
     * Returns the same reference it is given, with no copy and no change to the text.
     */
    public static String v(String s) {
        return s;
    }
}
