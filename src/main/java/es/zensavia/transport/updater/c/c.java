/*
 * Decides whether an update applies by downloading a remote XML document and returning a boolean
 * read from its parsed form. The document's address is the request's base URL (A) followed by a
 * path formatted from project, artifact and version. Every I/O or XML parsing failure is rethrown
 * wrapped in es.zensavia.transport.updater.i, with this condition as its source.
 */
package es.zensavia.transport.updater.c;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Condición de actualización que evalúa el fichero XML remoto con las
 * condiciones de esta versión.
 */
public class c implements es.zensavia.transport.updater.g {

    /**
     * The logger.
     */
    private static final Logger log = LoggerFactory.getLogger(c.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean a(es.zensavia.transport.updater.a.a request) {

        try {

            log.debug(i$f.W(""));

            final String version = request.p();
            final String project = request.B();
            final String artifact = request.C();

            log.debug(i$f.W(""), project, artifact);

            // URL base seguida de la ruta relativa formada por proyecto, artefacto y versión
            final StringBuilder url = new StringBuilder().append(request.A());
            // The template is filled with project, artifact and version in that order; pom holds
            // the full URL here and is later reused for the downloaded text.
            String pom = url.append(es.zensavia.transport.updater.util.Utils.format(i$f.W(""),
                    new String[]{project, artifact, version})).toString();

            log.debug(i$f.W(""), pom);

            // The download runs only when this check returns true; otherwise the IOException
            // thrown here is wrapped by the catch below, so this case never returns false.
            if (es.zensavia.transport.b.b.a().c()) {
                final URL pomUrl = new URL(pom);
                pom = IOUtils.toString(pomUrl, i$f.W(""));
            } else {
                throw new IOException(i$f.W(""));
            }

            // pom now holds the document text, not its address.
            final es.zensavia.transport.updater.d.a properties = es.zensavia.transport.updater.util.Utils.parseXml(pom);

            final boolean conditions = properties.b();

            log.debug(i$f.W(""), conditions);
            return conditions;

        } catch (IOException | SAXException | ParserConfigurationException ex) {
            throw new es.zensavia.transport.updater.i(this, ex);
        }

    }
}
