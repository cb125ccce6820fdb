package es.zensavia.transport.updater.b;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Opciones del socket del servidor de control ({@link ServerThread}).
 */
public final class d {

    private int port;

    public final ServerSocket a() throws IOException {
        return new ServerSocket(port);
    }

    public final void a(int port) {
        this.port = port;
    }
}
