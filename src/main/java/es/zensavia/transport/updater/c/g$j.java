package es.zensavia.transport.updater.c;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class g$j {
    /**
     * Keeps no state, so it can be called from any thread or static initialiser.
     */
    public static String b(String s) {
        return s;
    }
}
