package ru.branora.crypto;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$c {
    public static String K(String s) {
        return s;
    }
}
