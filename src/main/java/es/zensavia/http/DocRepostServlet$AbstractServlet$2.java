package es.zensavia.http;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class DocRepostServlet$AbstractServlet$2 {
    /**
     * The same reference is returned without copying; null in gives null out.
     */
    public static String T(String s) {
        return s;
    }
}
