package es.zensavia.transport.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import es.zensavia.transport.updater.b.ServerThread;
import es.zensavia.transport.updater.b.c;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Arranque del actualizador: lee sus ajustes, abre el servidor de control ({@link ServerThread}) y,
 * cuando escucha, ejecuta la actualización ({@link h}).
 */
public final class Main {

    private static final Logger LOG = LoggerFactory.getLogger(Main.class);

    /** Avisos del servidor de control: un texto al escuchar, la excepción si falla. */
    public static final BlockingQueue<Object> a_3 = new LinkedBlockingQueue<>();

    private Main() {
    }

    /**
     * @param args fichero de ajustes (por defecto {@code updater.properties})
     */
    public static void main(final String[] args) throws Exception {
        final Properties settings = new Properties();
        final File file = new File(args.length > 0 ? args[0] : "updater.properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                settings.load(in);
            }
        }
        final es.zensavia.transport.updater.a.a config = new es.zensavia.transport.updater.a.a(settings);
        final int port = Integer.parseInt(settings.getProperty("port", "8193"));

        final h run = new h();
        final ServerThread control = new ServerThread(new c(port, config, run));
        control.start();
        final Object state = a_3.take();
        if (state instanceof Throwable) {
            LOG.error(a$h.X(""), (Throwable) state);
            System.exit(1);
            return;
        }

        run.a(config);
    }
}
