package ru.branora.terminal.agent.c;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
final class StringCipher {
    /**
     * Hands back the same reference, so null passes through as null.
     */
    static String decode(String s) {
        return s;
    }
}
