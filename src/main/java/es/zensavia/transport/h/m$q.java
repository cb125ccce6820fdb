package es.zensavia.transport.h;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class m$q {
    /**
     * Returns its argument unchanged, so every caller gets back exactly the literal it passes.
     */
    public static String X(String s) {
        return s;
    }
}
