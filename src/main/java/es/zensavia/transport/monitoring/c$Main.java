package es.zensavia.transport.monitoring;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class c$Main {
    /**
     * The same instance comes back, and null in gives null out.
     */
    public static String c(String s) {
        return s;
    }
}
