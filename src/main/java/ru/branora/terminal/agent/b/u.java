package ru.branora.terminal.agent.b;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
final class u {
    static String N(String s) {
        return s;
    }
}
