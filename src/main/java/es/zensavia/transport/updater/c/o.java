package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;
import es.zensavia.transport.updater.i;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso que comprueba el servicio tras restaurar.
 */
public class o implements g {

    private static final Logger log = LoggerFactory.getLogger(o.class);

    @Override
    public final boolean a(a datos) {
        log.info(g$j.b(""));
        // An IOException from verify becomes the updater's exception, so the step fails by
        // throwing rather than by returning false.
        try {
            UpdaterService.verify();
        } catch (IOException e) {
            throw new i(this, e);
        }
        return true;
    }
}
