package es.zensavia.transport.b;

// Lazy holder for the shared configuration instance.
final class AppConfigurationHolder {
    /**
     * Created once when the class is first used; JVM initialization makes this thread-safe.
     */
    private static final a instance = new a((byte) 0);

    static a getInstance() {
        return instance;
    }
}
