package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso de recuperación que borra el directorio de la instalación fallida.
 */
public class m implements g {

    private static final Logger log = LoggerFactory.getLogger(m.class);

    @Override
    public final boolean a(a datos) {
        final File installed = datos.u();
        // With nothing recorded there is nothing to remove. deleteQuietly reports no failure, so
        // this step always returns true.
        if (installed != null) {
            log.info(g$j.b(""), installed);
            FileUtils.deleteQuietly(installed);
        }
        return true;
    }
}
