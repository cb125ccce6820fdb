package ru.branora.a.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$a {
    public static String c(String s) {
        return s;
    }
}
