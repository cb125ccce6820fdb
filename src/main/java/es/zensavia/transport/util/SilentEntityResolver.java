/*
 * Supplies one shared SAX entity resolver that answers every external entity request with empty
 * content, so the parser never reads from the given identifiers.
 */
package es.zensavia.transport.util;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class SilentEntityResolver implements EntityResolver {
    public static final EntityResolver INSTANCE = new SilentEntityResolver();

    private SilentEntityResolver() {
    }

    @Override
    public final InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        // A new reader is built on each call because the parser consumes it, so a shared one would
        // already be used up.
        return new InputSource(new StringReader(""));
    }
}
