package es.zensavia.transport;

/**
 * Document types the transport exchanges; the dispatcher {@link es.zensavia.transport.a.c}
 * hands each type to its handler. Only the constants the code names are declared.
 */
public enum k {
    d, f, o, r, u, aE, aH, aN, aO, aU, aX, aY, bc;

    public final String a() {
        return name();
    }
}
