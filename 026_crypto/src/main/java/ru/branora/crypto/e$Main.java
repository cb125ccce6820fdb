package ru.branora.crypto;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class e$Main {
    public static String r(String s) {
        return s;
    }
}
