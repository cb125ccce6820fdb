package es.zensavia.http;

/**
 * The client that posted the document stopped listening before the answer was written.
 */
@SuppressWarnings("serial")
public class a extends RuntimeException {

    public a() {
        super();
    }
}
