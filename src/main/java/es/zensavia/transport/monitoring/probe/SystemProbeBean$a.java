package es.zensavia.transport.monitoring.probe;

// String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
public final class SystemProbeBean$a {
    /**
     * The same instance comes back, and null in gives null out.
     */
    public static String p(String s) {
        return s;
    }
}
