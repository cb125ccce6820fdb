package es.zensavia.transport.updater.installer.app;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.a.d_2;

/**
 * Paso del instalador para el servicio {@code b}: lo instala; {@link #a()} lo desinstala.
 */
public class k {

    private static final Logger LOG = LoggerFactory.getLogger(k.class);

    /**
     * @param args argumentos pasados al instalador del servicio
     */
    public final void a(String... args) {
        try {
            ru.branora.a.b.a.a(args);
        } catch (IOException | d_2 e) {
            LOG.error(a$d.x(""), e);
            throw new h(a$d.x(""), e);
        }
    }

    public static void a() {
        try {
            ru.branora.a.b.b.a(new String[0]);
        } catch (IOException | d_2 e) {
            LOG.error(a$d.x(""), e);
            throw new h(a$d.x(""), e);
        }
    }
}
