package es.zensavia.transport;

/**
 * Paso de la tarea diaria ({@link es.zensavia.transport.i.d}) que corre antes de la pasada de transporte;
 * la tarea lo pone en marcha en un sitio de llamada oculto, así que no tiene más miembros que su constructor.
 */
public class o {

    /**
     * Has no fields and takes no arguments, so constructing one has no other effect.
     */
    public o() {
    }
}
