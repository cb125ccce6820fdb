package ru.branora.crypto;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class f$n {
    public static String G(String s) {
        return s;
    }
}
