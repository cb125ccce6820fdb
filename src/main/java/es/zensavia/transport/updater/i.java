package es.zensavia.transport.updater;

/**
 * Error de un paso de actualización; guarda el paso que ha fallado.
 */
public class i extends RuntimeException {

    private final g step;

    public i(g step, Throwable cause) {
        super(cause);
        this.step = step;
    }

    public i(g step, String message) {
        super(message);
        this.step = step;
    }

    public final g a() {
        return this.step;
    }
}
