package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.ws.WebFault;

/**
 * Fault the upload service declares for this operation (the service's fault detail comes as the message).
 */
@WebFault(name = "ArgumentNullException", targetNamespace = "http://schemas.datacontract.org/2004/07/System")
public class IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped from an ArgumentNullException fault. None of the operations declared in
     * IUploadService lists this exception.
     */
    public IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage(String message) {
        super(message);
    }

    public IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage(String message, Throwable cause) {
        super(message, cause);
    }

    // String-hiding class of the obfuscator: only the called method, returning the text it is given unchanged.
    static final class IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage {
        /**
         * The nested class shares no state with the enclosing exception. Y returns its argument as
         * is, null included.
         */
        static String Y(String s) {
            return s;
        }
    }
}
