package es.zensavia.http;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class ClientDocumentServlet$ClientDocumentServlet$3 {
    /**
     * The same reference is returned without copying; null in gives null out.
     */
    public static String j(String s) {
        return s;
    }
}
