package ru.branora.terminal.agent;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class o$e {
    /**
     * Identity mapping: the argument comes back unchanged, and null stays null.
     */
    public static String t(String s) {
        return s;
    }
}
