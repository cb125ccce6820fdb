package es.zensavia.http;

/**
 * Answer of the barcode check service for a posted document: the code it returned and its message.
 */
public class CheckBarcodeResult {

    /** Code of an accepted barcode. */
    public static int a_3 = 0;

    /**
     * The code is kept as text so that both constructors compare the same way in a().
     */
    private final String code;

    private final String message;

    public CheckBarcodeResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * An int code is stored as its decimal text, so 0 becomes "0" and matches a_3 in a().
     */
    public CheckBarcodeResult(int code, String message) {
        this(String.valueOf(code), message);
    }

    /**
     * @return true if the service rejected the barcode
     */
    public final boolean a() {
        // Compared against a_3 at each call, and a_3 is public and not final, so changing it
        // changes the verdict of every instance. A null code always counts as rejected.
        return !String.valueOf(a_3).equals(code);
    }

    /**
     * @return the message of the service
     */
    public final String b() {
        return message;
    }

    /**
     * @return the rejection as an exception
     */
    public final IllegalStateException c() {
        // The exception is only built here, and its message may be null.
        return new IllegalStateException(message);
    }

    /**
     * @return true if the service accepted the barcode
     */
    public final boolean d() {
        return !a();
    }

    @Override
    public String toString() {
        // A null code or message prints as "null".
        return code + ' ' + message;
    }
}
