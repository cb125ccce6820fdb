package es.zensavia.transport.c;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$a$1 {
    /**
     * Identity: returns the very reference it is given, null included.
     */
    public static String T(String s) {
        return s;
    }
}
