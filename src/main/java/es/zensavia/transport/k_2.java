package es.zensavia.transport;

/**
 * Datos que la sesión guarda junto al certificado ({@link es.zensavia.transport.f.a}): el usuario y el
 * certificado.
 */
public enum k_2 {
    /**
     * Two constants only; renaming either changes name() and any valueOf() lookup.
     */
    D, E
}
