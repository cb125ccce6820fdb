package ru.branora.terminal.agent;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$g {
    /**
     * Returns its argument unchanged; null comes back as null.
     */
    public static String d(String s) {
        return s;
    }
}
