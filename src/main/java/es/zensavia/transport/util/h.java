package es.zensavia.transport.util;

/**
 * Health state of the token access, shared by the key store and the uploader: set when an access
 * fails (with its message and where it happened), cleared when an access works again.
 */
public final class h {
    private static final h instance = new h();

    private boolean failed;
    private String message;
    private String source;

    private h() {
    }

    public static h a() {
        return instance;
    }

    public synchronized boolean b() {
        return failed;
    }

    public synchronized void a(boolean failed) {
        this.failed = failed;
    }

    public synchronized void a(String message) {
        this.message = message;
    }

    public synchronized void b(String source) {
        this.source = source;
    }
}
