package es.zensavia.transport.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class c$a$a {
    /**
     * Any input, null included, comes back as the same reference.
     */
    public static String J(String s) {
        return s;
    }
}
