package es.zensavia.transport.service;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class AbstractService$WebServer {
    /**
     * Returns the same reference it is given, with no copy and no change to the text.
     */
    public static String A(String s) {
        return s;
    }
}
