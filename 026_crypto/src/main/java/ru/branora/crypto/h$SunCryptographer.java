package ru.branora.crypto;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class h$SunCryptographer {
    public static String t(String s) {
        return s;
    }
}
