package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso que lanza la versión instalada.
 */
public class n implements g {

    private static final Logger log = LoggerFactory.getLogger(n.class);

    @Override
    public final boolean a(a datos) {
        log.info(g$j.b(""), datos.w());
        UpdaterService.launch(datos);
        return true;
    }
}
