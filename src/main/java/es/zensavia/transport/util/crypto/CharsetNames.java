package es.zensavia.transport.util.crypto;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class CharsetNames {
    /**
     * Hands back its argument untouched, so every caller receives exactly the text it passes in.
     */
    public static String decode(String s) {
        return s;
    }
}
