package ru.branora.crypto;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class o$l {
    /**
     * Returns s exactly as given, including null.
     */
    public static String l(String s) {
        return s;
    }
}
