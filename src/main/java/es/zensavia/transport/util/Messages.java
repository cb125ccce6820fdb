package es.zensavia.transport.util;

// String-hiding class of the obfuscator: only the called methods, returning the text they are given unchanged.
public final class Messages {
    /**
     * Both methods return their argument unchanged, so null comes back as null.
     */
    public static String get(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
