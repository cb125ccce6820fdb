package es.zensavia.transport.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class f$f {
    /**
     * Returns the very reference it is given, null included, unchanged.
     */
    public static String l(String s) {
        return s;
    }
}
