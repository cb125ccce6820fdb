package es.zensavia.transport.f;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$0 {
    /**
     * Returns its argument unchanged, so each call yields exactly the literal passed in.
     */
    public static String n(String s) {
        return s;
    }
}
