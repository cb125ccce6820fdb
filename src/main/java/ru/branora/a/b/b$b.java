package ru.branora.a.b;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class b$b {
    /**
     * Returns the very reference it is given, so null in gives null out.
     */
    public static String y(String s) {
        return s;
    }
}
