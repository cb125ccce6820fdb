package es.zensavia.transport.probe;

/**
 * Fallo al leer la sonda ({@link ProbeReader}): envuelve la causa.
 */
public class a extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public a(final Throwable cause) {
        super(cause);
    }
}
