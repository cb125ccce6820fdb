package es.zensavia.transport.updater.b;

import java.io.PrintStream;

import es.zensavia.transport.updater.h;

/**
 * Contexto del servidor de control ({@link ServerThread}): su puerto y la ejecución de la
 * actualización sobre la que actúan las órdenes recibidas.
 */
public class c {

    private final int port;
    private final es.zensavia.transport.updater.a.a config;
    private final h run;

    public c(int port, es.zensavia.transport.updater.a.a config, h run) {
        this.port = port;
        this.config = config;
        this.run = run;
    }

    public final int b() {
        return port;
    }

    /** Actualiza. */
    final void a(PrintStream out) {
        run.a(config);
        out.println(b$d.U(""));
    }

    /** Restaura. */
    final void b(PrintStream out) {
        run.b(config);
        out.println(b$d.U(""));
    }
}
