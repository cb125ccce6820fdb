package ru.branora.a.d;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class gd {
    /**
     * Null in gives null out; the same reference comes back and nothing is checked.
     */
    public static String A(String s) {
        return s;
    }
}
