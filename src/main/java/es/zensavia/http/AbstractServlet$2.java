package es.zensavia.http;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Checks the barcode of a posted document with the barcode service while the servlet goes on with its
 * other checks.
 */
final class AbstractServlet$2 implements Callable<CheckBarcodeResult> {

    private final AbstractServlet owner;
    /**
     * Held by reference, so the bytes must not change between submit and call().
     */
    private final byte[] data;
    private final es.zensavia.transport.b.a settings;
    private final String docId;

    AbstractServlet$2(AbstractServlet owner, byte[] data, es.zensavia.transport.b.a settings, String docId) {
        this.owner = owner;
        this.data = data;
        this.settings = settings;
        this.docId = docId;
    }

    @Override
    public CheckBarcodeResult call() {
        // The bytes are read as UTF-8 text, and the check encodes that text as UTF-8 again before
        // parsing, so valid UTF-8 input reaches the parser unchanged.
        return owner.a(new String(data, StandardCharsets.UTF_8), settings, docId);
    }
}
