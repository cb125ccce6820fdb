package es.zensavia.transport.codec;

// Lazy holder for the shared AppConfiguration instance.
final class AppConfigurationHolder {
    /**
     * Created once when the class is first used; JVM initialization makes this thread-safe.
     */
    private static final AppConfiguration instance = new AppConfiguration();

    static AppConfiguration getInstance() {
        return instance;
    }
}
