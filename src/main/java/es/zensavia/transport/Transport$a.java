package es.zensavia.transport;

/**
 * Registra el hilo de cierre ({@link ShutdownTask}) que para, en orden inverso al arranque, lo que
 * {@link Transport} pone en marcha.
 */
final class Transport$a {

    private final Thread hook = new ShutdownTask(this);

    /**
     * A second call on one instance throws IllegalArgumentException, because the hook is already
     * registered.
     */
    final Thread a() {
        Runtime.getRuntime().addShutdownHook(hook);
        return hook;
    }
}
