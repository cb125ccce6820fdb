package ru.branora.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class h$h {
    /**
     * Returns the same reference it is given, so a null or empty text passes straight through.
     */
    public static String S(String s) {
        return s;
    }
}
