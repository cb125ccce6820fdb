package es.zensavia.transport.probe;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$a {
    /**
     * Returns the argument itself, so callers get back the text they passed.
     */
    public static String y(String s) {
        return s;
    }
}
