package es.zensavia.transport.updater.b;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Atiende una conexión del servidor de control ({@link ServerThread}): lee una orden y la pasa al
 * contexto {@link c} (actualizar o restaurar).
 */
final class a implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(a.class);

    private final Socket socket;
    private final c context;

    a(Socket socket, c context) {
        this.socket = socket;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            final BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            final PrintStream out = new PrintStream(socket.getOutputStream(), true, StandardCharsets.UTF_8.name());
            final String line = StringUtils.trimToEmpty(in.readLine());
            LOG.debug(b$d.U(""), line);

            if (line.equals(b$d.U(""))) {
                context.a(out);
            } else if (line.equals(b$d.U(""))) {
                context.b(out);
            } else {
                LOG.warn(b$d.U(""), line);
            }
            socket.close();
        } catch (IOException e) {
            LOG.error(b$d.U(""), e);
        }
    }
}
