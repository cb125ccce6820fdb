package ru.fendelia.services.dataexchange._2014._03;

import java.math.BigInteger;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Port of the upload service: a file is registered, sent chunk by chunk from the last position the
 * service holds, then marked as completed.
 */
@WebService(name = "IUploadService", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
@XmlSeeAlso({
    // Pulls ObjectFactory into the JAXB context. Its factory methods create the JAXBElement
    // wrappers that the request classes hold.
    ObjectFactory.class
})
public interface IUploadService {

    // Wrapped document style: the three parameters are sent inside a RegisterFile element and the
    // String is read from RegisterFileResult. The action URI must match the service exactly.
    @WebMethod(operationName = "RegisterFile", action = "http://www.fendelia.ru/services/DataExchange/2014/03/IUploadService/RegisterFile")
    @WebResult(name = "RegisterFileResult", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
    @RequestWrapper(localName = "RegisterFile", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.RegisterFile")
    @ResponseWrapper(localName = "RegisterFileResponse", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.RegisterFileResponse")
    String registerFile(
        @WebParam(name = "orgFileName", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        String orgFileName,
        @WebParam(name = "docType", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        String docType,
        @WebParam(name = "transportId", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        String transportId);

    // The parameter is named id to match the GetFileLastPosition wrapper. The two declared faults
    // arrive as the checked exceptions listed here.
    @WebMethod(operationName = "GetFileLastPosition", action = "http://www.fendelia.ru/services/DataExchange/2014/03/IUploadService/GetFileLastPosition")
    @WebResult(name = "GetFileLastPositionResult", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
    @RequestWrapper(localName = "GetFileLastPosition", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.GetFileLastPosition")
    @ResponseWrapper(localName = "GetFileLastPositionResponse", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.GetFileLastPositionResponse")
    BigInteger getFileLastPosition(
        @WebParam(name = "id", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        String id)
        throws IUploadServiceGetFileLastPositionArgumentNullExceptionFaultFaultMessage, IUploadServiceGetFileLastPositionSqlExceptionFaultFaultMessage;

    // The names and order of the parameters must match the AppendChunk propOrder (fileId, start,
    // end, chunk), because the runtime builds the wrapper from them. The void reply is an empty
    // AppendChunkResponse.
    @WebMethod(operationName = "AppendChunk", action = "http://www.fendelia.ru/services/DataExchange/2014/03/IUploadService/AppendChunk")
    @RequestWrapper(localName = "AppendChunk", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.AppendChunk")
    @ResponseWrapper(localName = "AppendChunkResponse", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.AppendChunkResponse")
    void appendChunk(
        @WebParam(name = "fileId", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        String fileId,
        @WebParam(name = "start", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        BigInteger start,
        @WebParam(name = "end", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        BigInteger end,
        @WebParam(name = "chunk", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        byte[] chunk)
        throws IUploadServiceAppendChunkArgumentNullExceptionFaultFaultMessage, IUploadServiceAppendChunkSqlExceptionFaultFaultMessage;

    // No fault is declared here, so any service fault surfaces as an unchecked SOAPFaultException
    // instead of a checked exception.
    @WebMethod(operationName = "MarkAsCompleted", action = "http://www.fendelia.ru/services/DataExchange/2014/03/IUploadService/MarkAsCompleted")
    @RequestWrapper(localName = "MarkAsCompleted", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.MarkAsCompleted")
    @ResponseWrapper(localName = "MarkAsCompletedResponse", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", className = "ru.fendelia.services.dataexchange._2014._03.MarkAsCompletedResponse")
    void markAsCompleted(
        @WebParam(name = "fileId", targetNamespace = "http://www.fendelia.ru/services/DataExchange/2014/03/")
        String fileId);
}
