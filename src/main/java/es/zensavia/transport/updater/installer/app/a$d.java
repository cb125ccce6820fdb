package es.zensavia.transport.updater.installer.app;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class a$d {
    /**
     * Returns the very reference it was given, null included; nothing is copied or changed.
     */
    public static String x(String s) {
        return s;
    }
}
