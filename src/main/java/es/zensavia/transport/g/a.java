package es.zensavia.transport.g;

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
 * Atiende una conexión del servidor de control ({@link b}): lee una orden y la pasa al manejador de
 * {@link c} que le corresponde (cierre, identificador de proceso, versión o sonda).
 */
final class a implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(c.class);

    private final Socket socket;
    private final c config;

    a(Socket socket, c config) {
        this.socket = socket;
        this.config = config;
    }

    @Override
    public void run() {
        try {
            final BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            final PrintStream out = new PrintStream(socket.getOutputStream(), true, StandardCharsets.UTF_8.name());
            final String line = StringUtils.trimToEmpty(in.readLine());
            LOG.debug(b$d.X(""), line);

            if (line.equals(b$d.X(""))) {
                config.a(out, socket);
                return;
            } else if (line.equals(b$d.X(""))) {
                c.b(out);
            } else if (line.equals(b$d.X(""))) {
                c.a(out);
            } else if (line.startsWith(b$d.X(""))) {
                config.a(line, out);
            } else {
                LOG.warn(b$d.X(""), line);
            }
            socket.close();
        } catch (IOException e) {
            LOG.error(b$d.X(""), e);
        }
    }
}
