package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso de recuperación que vuelve a instalar el servicio.
 */
public class l implements g {

    private static final Logger log = LoggerFactory.getLogger(l.class);

    @Override
    public final boolean a(a datos) {
        log.info(g$j.b(""));
        UpdaterService.install();
        return true;
    }
}
