/*
 * Resolves the update for a request in two steps. It fetches the file name and stores it on the
 * request with g, then fetches a download URL and stores it with b. A failed name fetch returns
 * false, and a blank URL returns false without setting the URL. Other IOExceptions are wrapped in
 * es.zensavia.transport.updater.i.
 */
package es.zensavia.transport.updater.c;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Condición de actualización que obtiene el nombre del fichero a descargar
 * y su URL de descarga.
 */
public class d implements es.zensavia.transport.updater.g {

    /**
     * The logger.
     */
    private static final Logger log = LoggerFactory.getLogger(d.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean a(es.zensavia.transport.updater.a.a request) {

        try {

            log.debug(g$j.b(""));

            String fileName;

            // This inner catch covers only the name fetch, so that failure is logged and reported
            // as false instead of being thrown.
            try {
                fileName = es.zensavia.transport.updater.util.UpdateFetcher.fetchUpdate(request);
            } catch (IOException ex) {
                log.info(g$j.b(""));
                log.error(g$j.b(""), ex);
                return false;
            }

            log.debug(g$j.b(""), fileName);

            // The name is set before the secondary fetch, which receives this same request object.
            request.g(fileName);

            String url = StringUtils.EMPTY;
            if (es.zensavia.transport.b.b.a().c()) {
                url = es.zensavia.transport.updater.util.UpdateFetcher.fetchUpdateSecondary(request);
            } else {
                throw new IOException(g$j.b(""));
            }

            log.debug(g$j.b(""), url);

            boolean result = false;
            // A whitespace-only URL counts as blank; a malformed non-blank one makes new URL throw
            // MalformedURLException, which the outer catch wraps.
            if (StringUtils.isNotBlank(url)) {
                result = true;
                request.b(new URL(url));
            }

            return result;

        } catch (IOException ex) {
            throw new es.zensavia.transport.updater.i(this, ex);
        }

    }
}
