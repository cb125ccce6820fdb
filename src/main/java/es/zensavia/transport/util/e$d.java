package es.zensavia.transport.util;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class e$d {
    /**
     * Returns its argument as is, so null in gives null out.
     */
    public static String J(String s) {
        return s;
    }
}
