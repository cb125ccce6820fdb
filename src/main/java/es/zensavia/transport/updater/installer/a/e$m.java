package es.zensavia.transport.updater.installer.a;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class e$m {
    /**
     * Null in gives null out; no copy is made.
     */
    public static String f(String s) {
        return s;
    }
}
