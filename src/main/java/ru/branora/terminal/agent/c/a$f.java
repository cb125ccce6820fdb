package ru.branora.terminal.agent.c;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$f {
    /**
     * Hands back the same reference, so null passes through as null.
     */
    public static String Q(String s) {
        return s;
    }
}
