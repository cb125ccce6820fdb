/*
 * Creates the request and response beans of a chunked file-exchange protocol and wraps single
 * field values in JAXBElement objects for XML binding. The no-argument create methods return
 * fresh, empty beans. The annotated create methods pair a value with a fixed QName, a declared
 * Java type and a scope class, so the binding runtime can match an element name to the bean it
 * belongs to. All state is in static final QName constants built once when the class loads; the
 * methods only read them, so calls may come in any order.
 */
package ru.fendelia.services.dataexchange._2014._03;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

import org.datacontract.schemas._2004._07.dataexchange.ArrayOfFileInfo;

@XmlRegistry
public class ObjectFactory {

    /**
     * Each QName takes its namespace and local part from two calls to Y. The constants are built
     * once at class load, so each factory call allocates only the JAXBElement.
     */
    private final static QName _UploadSpeedTestTestData_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _DownloadSpeedTestResponseDownloadSpeedTestResult_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _GetFileChunkResponseGetFileChunkResult_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _RegisterFileResponseRegisterFileResult_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _TestDatabaseCallResponseTestDatabaseCallResult_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    /**
     * This constant and the next two each belong to one RegisterFile field, declared below as
     * orgFileName, docType and transportId.
     */
    private final static QName _RegisterFileOrgFileName_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _RegisterFileDocType_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _RegisterFileTransportId_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _GetFileLastPositionId_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _GetFilesToDownloadResponseGetFilesToDownloadResult_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    /**
     * Only createAppendChunkChunk uses this constant, and it wraps the chunk bytes.
     */
    private final static QName _AppendChunkChunk_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    /**
     * Five methods share this one QName: the fileId wrappers for AppendChunk, CloseFile,
     * GetProcessingStatus, MarkAsCompleted and GetFileChunk. Only their scope class tells them
     * apart, so editing this constant renames the element in all five.
     */
    private final static QName _AppendChunkFileId_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    /**
     * createTestDatabaseCallValue and createTestCallValue both use this constant, so a change here
     * affects both the TestDatabaseCall and TestCall requests.
     */
    private final static QName _TestDatabaseCallValue_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));
    private final static QName _TestCallResponseTestCallResult_QNAME = new QName(IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""), IUploadServiceUploadSpeedTestArgumentNullExceptionFaultFaultMessage.IUploadServiceGetFileChunkArgumentOutOfRangeExceptionFaultFaultMessage.Y(""));

    /**
     * The factory holds no instance state, so one instance can serve any number of calls, and a
     * new instance behaves the same as an existing one.
     */
    public ObjectFactory() { }
    /**
     * Each plain create method returns a new bean with nothing set, and the caller fills its
     * fields. No instance is cached or shared between calls.
     */
    public GetFilesToDownloadResponse createGetFilesToDownloadResponse() {
        return new GetFilesToDownloadResponse();
    }
    public RegisterFile createRegisterFile() {
        return new RegisterFile();
    }
    public GetProcessingStatusResponse createGetProcessingStatusResponse() {
        return new GetProcessingStatusResponse();
    }
    public TestCall createTestCall() {
        return new TestCall();
    }
    public RegisterFileResponse createRegisterFileResponse() {
        return new RegisterFileResponse();
    }
    public GetFileLastPositionResponse createGetFileLastPositionResponse() {
        return new GetFileLastPositionResponse();
    }
    public AppendChunkResponse createAppendChunkResponse() {
        return new AppendChunkResponse();
    }
    /**
     * DownloadSpeedTest and UploadSpeedTest get plain creators here, and the annotated methods
     * below wrap their byte payloads.
     */
    public DownloadSpeedTest createDownloadSpeedTest() {
        return new DownloadSpeedTest();
    }
    public UploadSpeedTest createUploadSpeedTest() {
        return new UploadSpeedTest();
    }
    public UploadSpeedTestResponse createUploadSpeedTestResponse() {
        return new UploadSpeedTestResponse();
    }
    public GetFileLastPosition createGetFileLastPosition() {
        return new GetFileLastPosition();
    }
    public DownloadSpeedTestResponse createDownloadSpeedTestResponse() {
        return new DownloadSpeedTestResponse();
    }
    /**
     * MarkAsCompleted, CloseFile, GetFileChunk and GetProcessingStatus requests all carry a
     * fileId, which is set through the scoped wrapper methods near the end.
     */
    public MarkAsCompleted createMarkAsCompleted() {
        return new MarkAsCompleted();
    }
    public GetFileChunk createGetFileChunk() {
        return new GetFileChunk();
    }
    public TestCallResponse createTestCallResponse() {
        return new TestCallResponse();
    }
    public TestDatabaseCallResponse createTestDatabaseCallResponse() {
        return new TestDatabaseCallResponse();
    }
    public CloseFileResponse createCloseFileResponse() {
        return new CloseFileResponse();
    }
    public GetProcessingStatus createGetProcessingStatus() {
        return new GetProcessingStatus();
    }
    public GetFilesToDownload createGetFilesToDownload() {
        return new GetFilesToDownload();
    }
    public TestDatabaseCall createTestDatabaseCall() {
        return new TestDatabaseCall();
    }
    public MarkAsCompletedResponse createMarkAsCompletedResponse() {
        return new MarkAsCompletedResponse();
    }
    public CloseFile createCloseFile() {
        return new CloseFile();
    }
    public AppendChunk createAppendChunk() {
        return new AppendChunk();
    }
    public GetFileChunkResponse createGetFileChunkResponse() {
        return new GetFileChunkResponse();
    }
    /**
     * The scope restricts this declaration to a testData element inside UploadSpeedTest, so an
     * element with the same local name under another bean does not match it. By default JAXB
     * writes a byte[] value as base64 text.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "testData", scope = UploadSpeedTest.class)
    public JAXBElement<byte[]> createUploadSpeedTestTestData(byte[] value) {
        // A null value gives a JAXBElement whose isNil() returns true, so the element can still be
        // written as explicitly nil instead of being left out. Non-null arrays are stored in the
        // wrapper as passed.
        return new JAXBElement<byte[]>(_UploadSpeedTestTestData_QNAME, byte[].class, UploadSpeedTest.class, value);
    }
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "DownloadSpeedTestResult", scope = DownloadSpeedTestResponse.class)
    public JAXBElement<byte[]> createDownloadSpeedTestResponseDownloadSpeedTestResult(byte[] value) {
        return new JAXBElement<byte[]>(_DownloadSpeedTestResponseDownloadSpeedTestResult_QNAME, byte[].class, DownloadSpeedTestResponse.class, value);
    }
    /**
     * GetFileChunkResponse carries the downloaded chunk as bytes, which is the read-side
     * counterpart of the chunk field in AppendChunk below.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "GetFileChunkResult", scope = GetFileChunkResponse.class)
    public JAXBElement<byte[]> createGetFileChunkResponseGetFileChunkResult(byte[] value) {
        return new JAXBElement<byte[]>(_GetFileChunkResponseGetFileChunkResult_QNAME, byte[].class, GetFileChunkResponse.class, value);
    }
    /**
     * RegisterFileResponse returns its result as a String, which a caller would then pass in the
     * fileId wrappers of later requests.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "RegisterFileResult", scope = RegisterFileResponse.class)
    public JAXBElement<String> createRegisterFileResponseRegisterFileResult(String value) {
        return new JAXBElement<String>(_RegisterFileResponseRegisterFileResult_QNAME, String.class, RegisterFileResponse.class, value);
    }
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "TestDatabaseCallResult", scope = TestDatabaseCallResponse.class)
    public JAXBElement<String> createTestDatabaseCallResponseTestDatabaseCallResult(String value) {
        return new JAXBElement<String>(_TestDatabaseCallResponseTestDatabaseCallResult_QNAME, String.class, TestDatabaseCallResponse.class, value);
    }
    /**
     * RegisterFile has three String fields. Each has its own QName constant and a method that
     * differs only in which constant it uses.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "orgFileName", scope = RegisterFile.class)
    public JAXBElement<String> createRegisterFileOrgFileName(String value) {
        return new JAXBElement<String>(_RegisterFileOrgFileName_QNAME, String.class, RegisterFile.class, value);
    }
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "docType", scope = RegisterFile.class)
    public JAXBElement<String> createRegisterFileDocType(String value) {
        return new JAXBElement<String>(_RegisterFileDocType_QNAME, String.class, RegisterFile.class, value);
    }
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "transportId", scope = RegisterFile.class)
    public JAXBElement<String> createRegisterFileTransportId(String value) {
        return new JAXBElement<String>(_RegisterFileTransportId_QNAME, String.class, RegisterFile.class, value);
    }
    /**
     * The GetFileLastPosition request names its file through an element called id rather than
     * fileId. It therefore has its own constant and does not share the fileId QName.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "id", scope = GetFileLastPosition.class)
    public JAXBElement<String> createGetFileLastPositionId(String value) {
        return new JAXBElement<String>(_GetFileLastPositionId_QNAME, String.class, GetFileLastPosition.class, value);
    }
    /**
     * The declared type here is ArrayOfFileInfo from a different package. The marshaller uses that
     * class's own binding annotations for the contents, and this wrapper only supplies the outer
     * element name and scope.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "GetFilesToDownloadResult", scope = GetFilesToDownloadResponse.class)
    public JAXBElement<ArrayOfFileInfo> createGetFilesToDownloadResponseGetFilesToDownloadResult(ArrayOfFileInfo value) {
        return new JAXBElement<ArrayOfFileInfo>(_GetFilesToDownloadResponseGetFilesToDownloadResult_QNAME, ArrayOfFileInfo.class, GetFilesToDownloadResponse.class, value);
    }
    /**
     * The chunk payload is a byte[] with its own QName, separate from the fileId wrapper that
     * AppendChunk also carries.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "chunk", scope = AppendChunk.class)
    public JAXBElement<byte[]> createAppendChunkChunk(byte[] value) {
        return new JAXBElement<byte[]>(_AppendChunkChunk_QNAME, byte[].class, AppendChunk.class, value);
    }
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "fileId", scope = AppendChunk.class)
    public JAXBElement<String> createAppendChunkFileId(String value) {
        return new JAXBElement<String>(_AppendChunkFileId_QNAME, String.class, AppendChunk.class, value);
    }
    /**
     * This method reuses the AppendChunk fileId QName, and only the CloseFile scope argument marks
     * the element as belonging to CloseFile.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "fileId", scope = CloseFile.class)
    public JAXBElement<String> createCloseFileFileId(String value) {
        // Passing CloseFile.class as the scope must agree with the scope in the annotation above.
        // Otherwise, values built here would not line up with what the runtime reads for
        // CloseFile.
        return new JAXBElement<String>(_AppendChunkFileId_QNAME, String.class, CloseFile.class, value);
    }
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "fileId", scope = GetProcessingStatus.class)
    public JAXBElement<String> createGetProcessingStatusFileId(String value) {
        return new JAXBElement<String>(_AppendChunkFileId_QNAME, String.class, GetProcessingStatus.class, value);
    }
    /**
     * TestDatabaseCall and TestCall each declare an element named value, so both are built from
     * the same QName constant with different scopes.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "value", scope = TestDatabaseCall.class)
    public JAXBElement<String> createTestDatabaseCallValue(String value) {
        return new JAXBElement<String>(_TestDatabaseCallValue_QNAME, String.class, TestDatabaseCall.class, value);
    }
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "TestCallResult", scope = TestCallResponse.class)
    public JAXBElement<String> createTestCallResponseTestCallResult(String value) {
        return new JAXBElement<String>(_TestCallResponseTestCallResult_QNAME, String.class, TestCallResponse.class, value);
    }
    /**
     * This method uses _TestDatabaseCallValue_QNAME even though it builds a TestCall value. The
     * two requests share one element name and differ only by scope.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "value", scope = TestCall.class)
    public JAXBElement<String> createTestCallValue(String value) {
        return new JAXBElement<String>(_TestDatabaseCallValue_QNAME, String.class, TestCall.class, value);
    }
    /**
     * The MarkAsCompleted fileId follows the same pattern: a shared QName, a String type, and
     * MarkAsCompleted as the scope.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "fileId", scope = MarkAsCompleted.class)
    public JAXBElement<String> createMarkAsCompletedFileId(String value) {
        return new JAXBElement<String>(_AppendChunkFileId_QNAME, String.class, MarkAsCompleted.class, value);
    }
    /**
     * This is the last of the five fileId wrappers. It scopes the shared QName to GetFileChunk, so
     * a request that asks for a chunk names its file the same way as an AppendChunk upload.
     */
    @XmlElementDecl(namespace = "http://www.fendelia.ru/services/DataExchange/2014/03/", name = "fileId", scope = GetFileChunk.class)
    public JAXBElement<String> createGetFileChunkFileId(String value) {
        // As with every wrapper here, a null value yields a nil element rather than an exception
        // at construction. Any missing-value check must therefore happen in the caller.
        return new JAXBElement<String>(_AppendChunkFileId_QNAME, String.class, GetFileChunk.class, value);
    }
}
