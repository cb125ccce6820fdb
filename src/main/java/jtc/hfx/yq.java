package jtc.hfx;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class yq {
    /**
     * Null in gives null out, and no check is made on the argument.
     */
    public static String I(String s) {
        return s;
    }
}
