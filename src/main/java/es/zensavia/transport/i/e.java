package es.zensavia.transport.i;

import es.zensavia.a.FileUploader;
import es.zensavia.transport.u;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Una pasada de transporte: sube, con el cargador que configura {@link u}, cada fichero que espera en su
 * carpeta (el cargador lo borra una vez enviado).
 */
public class e {

    private static final Logger LOG = LoggerFactory.getLogger(e.class);

    public final void a() {
        final FileUploader uploader = u.a();
        final File folder = uploader.getTempDirectory();
        final File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        for (final File file : files) {
            try {
                uploader.upload(folder.getName() + File.separator + file.getName(), b$b.G(""), null,
                        new HashMap<>());
            } catch (IOException ex) {
                LOG.error(b$b.G(""), ex);
            }
        }
    }
}
