package es.zensavia.transport.updater.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import es.zensavia.transport.updater.a.a;

/**
 * Rutas locales que usa el paso que para la versión instalada ({@code updater.c.q}).
 */
public class c {

    /**
     * @return ruta del guion que para la versión instalada (en el directorio {@code bin} de su casa)
     */
    public static String b(final a config) throws IOException {
        final File home = config.w();
        if (home == null || !home.isDirectory()) {
            throw new IOException("No home directory: " + home);
        }
        final File script = new File(new File(home, StringDecoder.decode("")), StringDecoder.decode(""));
        return script.isFile() ? script.getAbsolutePath() : null;
    }

    /**
     * @return fichero desde el que se ejecuta el actualizador
     */
    public static String c(final a config) throws IOException {
        try {
            return new File(c.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
