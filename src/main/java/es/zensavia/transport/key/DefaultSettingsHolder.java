package es.zensavia.transport.key;

/**
 * On-demand holder for the shared {@link es.zensavia.transport.key.b}.
 *
 * <p>
 * Class initialisation serves as the synchronisation barrier.
 * </p>
 */
final class DefaultSettingsHolder {

    /** The shared instance. */
    private static final b instance = new b((byte) 0);

    static b instance() {
        return instance;
    }
}
