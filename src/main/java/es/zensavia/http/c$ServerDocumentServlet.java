package es.zensavia.http;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class c$ServerDocumentServlet {
    /**
     * Returns the very reference it is given, null included.
     */
    public static String L(String s) {
        return s;
    }
}
