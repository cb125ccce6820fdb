package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso que descarga, descifra y extrae el paquete de la actualización.
 */
public class f implements g {

    private static final Logger log = LoggerFactory.getLogger(f.class);

    @Override
    public final boolean a(a datos) {
        log.info(g$j.b(""), datos.s());
        new es.zensavia.transport.updater.c.g(datos).c();
        return true;
    }
}
