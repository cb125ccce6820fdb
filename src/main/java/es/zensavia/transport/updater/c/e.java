package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso que desinstala el servicio antes de restaurar.
 */
public class e implements g {

    private static final Logger log = LoggerFactory.getLogger(e.class);

    @Override
    public final boolean a(a datos) {
        log.info(g$j.b(""));
        UpdaterService.uninstall();
        return true;
    }
}
