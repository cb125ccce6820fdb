package ru.branora.a.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$d {
    public static String t(String s) {
        return s;
    }
}
