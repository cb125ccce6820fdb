package es.zensavia.transport.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class d$b$a {
    /**
     * Returns its argument as is; a null argument comes back null.
     */
    public static String b(String s) {
        return s;
    }
}
