package es.zensavia.transport.probe;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$b {
    /**
     * Returns the argument itself, so callers get back the text they passed.
     */
    public static String i(String s) {
        return s;
    }
}
