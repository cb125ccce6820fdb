package es.zensavia.http;

/**
 * A received document could not be handed on (queued or stored); carries the cause.
 */
@SuppressWarnings("serial")
public class b extends RuntimeException {

    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
