package es.zensavia.transport.updater.installer.app;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paso del instalador para el servicio {@code b}: su paso {@code a} lo instala con los argumentos
 * dados; {@link #a()} ejecuta su paso {@code b} sin argumentos.
 */
public class k {

    private static final Logger LOG = LoggerFactory.getLogger(k.class);

    /**
     * @param args argumentos pasados al instalador del servicio
     */
    public final void a(String... args) {
        LOG.debug(a$d.x(""));
        ru.branora.a.b.Installer.install(args);
    }

    public static void a() {
        LOG.debug(a$d.x(""));
        ru.branora.a.b.Bootstrap.main(new String[0]);
    }
}
