package es.zensavia.transport.updater.installer.app;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class n$f {
    /**
     * Returns the very reference it is given, so null in gives null out and no new string is
     * built.
     */
    public static String a(String s) {
        return s;
    }
}
