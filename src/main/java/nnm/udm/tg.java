package nnm.udm;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class tg {
    /**
     * A null argument comes back as null, and no check is made on it.
     */
    public static String s(String s) {
        return s;
    }
}
