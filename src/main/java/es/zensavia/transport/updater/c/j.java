package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso que instala el servicio de la versión nueva.
 */
public class j implements g {

    private static final Logger log = LoggerFactory.getLogger(j.class);

    @Override
    public final boolean a(a datos) {
        log.info(g$j.b(""));
        UpdaterService.install();
        return true;
    }
}
