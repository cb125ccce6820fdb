package es.zensavia.transport.updater.util;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class b$PartialDownload {
    /**
     * Returns its argument as is; there is no copy, check or transformation of the text.
     */
    public static String O(String s) {
        return s;
    }
}
