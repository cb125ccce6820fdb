package ru.branora.terminal.agent.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class c$b {
    /**
     * Hands back the very reference it is given, so a null argument comes back as null.
     */
    public static String L(String s) {
        return s;
    }
}
