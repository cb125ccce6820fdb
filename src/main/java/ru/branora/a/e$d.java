package ru.branora.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class e$d {
    /**
     * Null in gives null out; the same reference comes back and nothing is checked.
     */
    public static String i(String s) {
        return s;
    }
}
