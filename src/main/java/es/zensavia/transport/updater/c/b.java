package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;
import es.zensavia.transport.updater.i;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso que detiene el servicio instalado antes de restaurar.
 */
public class b implements g {

    private static final Logger log = LoggerFactory.getLogger(b.class);

    @Override
    public final boolean a(a datos) {
        log.info(g$j.b(""));
        try {
            UpdaterService.stop();
        } catch (IOException e) {
            throw new i(this, e);
        }
        return true;
    }
}
