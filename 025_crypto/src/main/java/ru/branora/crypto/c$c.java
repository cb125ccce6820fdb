package ru.branora.crypto;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class c$c {
    public static String h(String s) {
        return s;
    }
}
