package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.ws.WebFault;

/**
 * Fault the upload service declares for this operation (the service's fault detail comes as the message).
 */
@WebFault(name = "SqlException", targetNamespace = "http://schemas.datacontract.org/2004/07/System")
public class IUploadServiceGetFileLastPositionSqlExceptionFaultFaultMessage extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Mapped from the SqlException fault of GetFileLastPosition; the runtime passes the fault
     * string as the message.
     */
    public IUploadServiceGetFileLastPositionSqlExceptionFaultFaultMessage(String message) {
        super(message);
    }

    public IUploadServiceGetFileLastPositionSqlExceptionFaultFaultMessage(String message, Throwable cause) {
        super(message, cause);
    }
}
