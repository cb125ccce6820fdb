package es.zensavia.transport.e;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class b$d$a {
    /**
     * Returns its argument as is, so each call site yields exactly the literal written there.
     */
    public static String U(String s) {
        return s;
    }
}
