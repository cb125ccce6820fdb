package es.zensavia.transport.updater.b;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class b$d {
    /**
     * Returns its argument unchanged, so each caller gets back exactly the literal it passes.
     */
    public static String U(String s) {
        return s;
    }
}
