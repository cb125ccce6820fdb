package ru.branora.terminal.agent.d;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class c$b {
    /**
     * Identity mapping: the argument comes back unchanged, and null stays null.
     */
    public static String m(String s) {
        return s;
    }
}
