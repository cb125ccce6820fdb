/*
 * Sends a file to a remote upload web service in chunks, either from a byte array in memory or
 * from a file on disk. The public upload registers the file and passes the returned identifier to
 * uploadBytes or uploadFile. Those methods ask the server for its last stored position and append
 * the remaining bytes chunk by chunk, after which upload marks the file completed. getService
 * builds the service port and, when an endpoint is configured, writes the address, two timeout
 * values and optional headers into its request context. Many library calls run through small
 * static methods that link a call site on first use through a bootstrap method and cache it in the
 * Linkage slot table.
 */
package es.zensavia.a;

import es.zensavia.transport.util.h;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.ws.BindingProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.fendelia.services.dataexchange._2014._03.IUploadService;
import ru.fendelia.services.dataexchange._2014._03.IUploadServiceAppendChunkArgumentNullExceptionFaultFaultMessage;
import ru.fendelia.services.dataexchange._2014._03.IUploadServiceAppendChunkSqlExceptionFaultFaultMessage;
import ru.fendelia.services.dataexchange._2014._03.IUploadServiceGetFileLastPositionArgumentNullExceptionFaultFaultMessage;
import ru.fendelia.services.dataexchange._2014._03.IUploadServiceGetFileLastPositionSqlExceptionFaultFaultMessage;
import ru.fendelia.services.dataexchange._2014._03.UploadService;

import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Instances are configured through the setters before upload is called; the fields are read at
 * call time by getService and the chunk loops, so a setter called between uploads affects the next
 * one.
 */
public class FileUploader {

    private static final Logger LOG = LoggerFactory.getLogger(FileUploader.class);
    /**
     * When null, getService returns the port as built from the WSDL, with no address, timeouts or
     * headers set and requestHeaders left unread.
     */
    private String endpoint;

    /**
     * When set, getService calls its a() before returning a port and throws IOException on false;
     * a null checker skips that test.
     */
    private a checker;
    /**
     * Defaults to the temporary directory reported by commons-io FileUtils.getTempDirectory.
     */
    private File tempDirectory = FileUtils.getTempDirectory();

    /**
     * Bytes per appendChunk call; it must be positive, because with 0 the chunk loops never move
     * offset forward and never end.
     */
    private int chunkSize = 16381;
    /**
     * Sent as a header by getService only when an endpoint is set and the value is neither null
     * nor empty.
     */
    private String clientId;
    /**
     * When non-null, upload copies it into the caller's requestHeaders before building the port.
     */
    private String sessionToken;
    /**
     * Together with useSecondHeader, gates forwarding a requestHeaders value as a request header;
     * both flags take effect only when an endpoint is set.
     */
    private boolean useFirstHeader;
    private boolean useSecondHeader;

    public final void setChecker(a checker) {
        this.checker = checker;
    }

    public final void setTempDirectory(File tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    public final File getTempDirectory() {
        return tempDirectory;
    }

    public final void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final void setUseFirstHeader(boolean useFirstHeader) {
        this.useFirstHeader = true;
    }

    public final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public final void setUseSecondHeader(boolean useSecondHeader) {
        this.useSecondHeader = true;
    }


    public final void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    // On a PKCS#11 failure the token is reset and the upload is retried once.
    private void upload(String fileName, String identity, byte[] content, Map<String, String> requestHeaders, boolean useSoftOtp) throws IOException {
        // mayRetry starts from useSoftOtp, which the public upload passes as true; it is cleared
        // before the continue below, so the loop body runs at most twice.
        boolean mayRetry = useSoftOtp;
        while (true) {
            // A fresh object is taken from h.a() on each pass. Its b() result decides whether
            // success calls a(false) and b(source), and whether failure calls a(true), a(message)
            // and b(source).
            h tokenHealth = h.a();
            // Built before the try so that both the success branch and the failure branch can pass
            // the same value to tokenHealth.b.
            String source = concat(a$b.n(""), a$b.n(""));
            try {

                // The token goes into the caller's map before getService reads that map, so
                // requestHeaders must be mutable whenever sessionToken is set; the entry stays in
                // the map after the call.
                if (sessionToken!=null)
                    requestHeaders.put(a$b.n(""), sessionToken);

                LOG.info(a$b.n(""), fileName, identity);
                // A new port is built on each pass, so the pass after a token reset gets a fresh
                // request context.
                IUploadService service = getService(requestHeaders);
                // registerFile returns the identifier used by every later service call for this
                // file. Its first argument is fileName followed by a string from a$b.n, joined
                // through the appendMore, append and asText call sites.
                String instanceIdentifier = service.registerFile(asText(append(appendMore(new StringBuilder(), fileName), a$b.n("")) ), fileName, identity);
                LOG.debug(a$b.n(""), instanceIdentifier, fileName);


                // Non-null content is sent from memory and no file is read; null content makes
                // uploadFile read fileName from the directory chosen by the settings.
                if (content != null)
                    uploadBytes(instanceIdentifier, service, content);
                else
                    uploadFile(instanceIdentifier, service, fileName);

                // Reached only when every chunk was appended without an exception; a failure
                // before this point skips completion and goes to the catch.
                service.markAsCompleted(instanceIdentifier);
                LOG.debug(a$b.n(""), instanceIdentifier);

                if(tokenHealth.b()){
                    tokenHealth.a(false);
                    tokenHealth.b(source);
                }
                break;
            } catch (Exception ex) {
                LOG.error(a$b.n(""), ex);
                // The retry test uses the throwable returned by es.zensavia.transport.a_2.a(ex),
                // not ex itself.
                Throwable rootCause = es.zensavia.transport.a_2.a(ex);

                // Example: the first pass fails with a PKCS11Exception root cause while mayRetry
                // is true, so the reset runs and the loop repeats; if the second pass fails the
                // same way, mayRetry is false and the IOException below is thrown.
                if(mayRetry && rootCause instanceof PKCS11Exception){
                    if(!tokenHealth.b()){
                        tokenHealth.a(true);
                        tokenHealth.a(messageOf(ex));
                        tokenHealth.b(source);
                    }

                    LOG.warn(a$b.n(""));
                    es.zensavia.transport.e.b.a().d();
                    LOG.info(a$b.n(""));

                    mayRetry = false;
                    continue;
                }

                // Any other failure, and a second PKCS#11 failure, leaves the loop as an
                // IOException whose cause is the original exception, after the error log above.
                throw new IOException(ex);
            }
        }
    }

    /**
     * Public entry that permits the single PKCS#11 retry. content may be null to upload from disk.
     * requestHeaders is written when a session token is set and read by getService when an
     * endpoint is set.
     */
    public final void upload(String fileName, String identity, byte[] content, Map<String, String> requestHeaders) throws IOException {
        upload(fileName, identity, content, requestHeaders, true);
    }

    private void uploadBytes(String instanceIdentifier, IUploadService service, byte[] content) throws IUploadServiceGetFileLastPositionArgumentNullExceptionFaultFaultMessage, IOException, IUploadServiceGetFileLastPositionSqlExceptionFaultFaultMessage, IUploadServiceAppendChunkArgumentNullExceptionFaultFaultMessage, IUploadServiceAppendChunkSqlExceptionFaultFaultMessage {

        // Empty content gives contentLength 0, so no chunk is sent, yet upload still marks the
        // file completed.
        int contentLength = content.length;
        // The server's last position is the resume point, and bytes before it are not sent again.
        BigInteger fileLastPosition = service.getFileLastPosition(instanceIdentifier);
        LOG.debug(a$b.n(""), instanceIdentifier, boxLength(contentLength), fileLastPosition);
        // The BigInteger position passes through the toIntValue call site to become the starting
        // offset.
        int offset = toIntValue(fileLastPosition);
        // A server position past the content length is only logged; the while loop then does not
        // run.
        if (offset > contentLength) {
            LOG.debug(a$b.n(""), fileLastPosition, boxLengthCopy(contentLength));
        }
        // Resumes from the position already stored on the server.
        while (offset < contentLength) {
            // Example with chunkSize 16381, content of 40000 bytes and offset 0, assuming minInt
            // returns the smaller value: the chunks are [0,16381), [16381,32762) and
            // [32762,40000), and the last holds 7238 bytes.
            int end = minInt(offset + chunkSize, contentLength);
            byte[] chunk = new byte[end - offset];
            arraycopy(content, offset, chunk, 0, end - offset);
            // Start and end reach appendChunk as BigInteger values from the bigStart and bigEnd
            // call sites; the chunk holds exactly end - offset bytes.
            service.appendChunk(instanceIdentifier, bigStart(offset), bigEnd(end), chunk);
            LOG.debug(a$b.n(""), instanceIdentifier, boxOffset(offset), boxEnd(end));
            // offset advances by chunkSize, which matches end - offset on each chunk except a
            // shorter final one.
            offset += chunkSize;
        }
    }

    private void uploadFile(String instanceIdentifier, IUploadService service, String fileName) throws IOException, IUploadServiceGetFileLastPositionArgumentNullExceptionFaultFaultMessage, IUploadServiceGetFileLastPositionSqlExceptionFaultFaultMessage, IUploadServiceAppendChunkArgumentNullExceptionFaultFaultMessage, IUploadServiceAppendChunkSqlExceptionFaultFaultMessage {

        int offset;
        File tmpFile;
        // The directory comes from es.zensavia.transport.b.a.b(): when its b(key) is true, a(key)
        // gives the path directly; otherwise getString(key) gives a parent path and a fixed child
        // name from a$b.n is appended.
        es.zensavia.transport.b.a settings = es.zensavia.transport.b.a.b();
        if (settings.b(a$b.n(""))) {
            tmpFile = new File(settings.a(a$b.n("")));
        } else {
            String path = settings.getString(a$b.n(""));
            tmpFile = new File(path, a$b.n(""));
        }

        // fileName serves both as the name registered with the service and as the relative path
        // under the chosen directory.
        final File file = new File(tmpFile, fileName);

        // The long length from the lengthOf call site is narrowed to int for the offset and chunk
        // arithmetic.
        int fileLength = (int) lengthOf(file);
        BigInteger fileLastPosition = service.getFileLastPosition(instanceIdentifier);
        LOG.debug(a$b.n(""), instanceIdentifier, boxFileLength(fileLength), fileLastPosition);
        offset = toIntValueCopy(fileLastPosition);
        // As in uploadBytes, a stored position beyond the file length is only logged. The stream
        // is then opened and closed with nothing sent, and the file is still deleted.
        if (offset > fileLength) {
            LOG.debug(a$b.n(""), fileLastPosition, boxFileSize(fileLength));
        }
        // The stream is opened only after the server position is known, and skip moves it to that
        // offset so that reading starts at the first byte the server has not stored.
        FileInputStream is = new FileInputStream(file);
        Throwable primary = null;
        try {
            try {
                skip(is, offset);
                while (offset < fileLength) {

                    int end = minIntCopy(offset + chunkSize, fileLength);
                    byte[] chunk = new byte[end - offset];
                    // The chunk array is sized end - offset and filled through the read call site
                    // from the stream, which skip and earlier reads have advanced.
                    read(is, chunk);
                    service.appendChunk(instanceIdentifier, bigStartCopy(offset), bigEndCopy(end), chunk);
                    // Unlike the byte-array loop, this log line also carries the total file
                    // length.
                    LOG.debug(a$b.n(""), instanceIdentifier, boxOffsetCopy(offset), boxEndCopy(end), boxFileSizeCopy(fileLength));
                    offset += chunkSize;
                }
            } catch (Throwable uploadError) {
                // Recording the failure lets the outer handler attach a close failure to it as a
                // suppressed exception, so the upload error is not lost.
                primary = uploadError;
                throw uploadError;
            }
        } catch (Throwable failure) {
            // The inner handler sets primary before it rethrows, so here the stream is closed and
            // the upload error stays the one that is thrown.
            if (primary != null) {
                try {
                    close(is);
                } catch (Throwable closeError) {
                    addSuppressed(primary, closeError);
                }
            } else {
                closeAlone(is);
            }
            // The original throwable is rethrown unchanged and the local file is kept, so a later
            // attempt can resume from the server's stored position.
            throw failure;
        }
        // On success the stream is closed before delete. The local file is removed only after
        // every chunk went through appendChunk without an exception, and upload marks completion
        // afterwards.
        closeFinal(is);
        delete(file);
    }

    public final IUploadService getService(Map<String, String> requestHeaders) throws IOException {
        // The WSDL is located as a resource relative to FileUploader through the resource call
        // site and logged at trace level before the service object is built from it.
        final URL wsdlLocation = resource(FileUploader.class, a$b.n(""));
        LOG.trace(toTextCopy(appendUrl(new StringBuilder(a$b.n("")), wsdlLocation)));

        final UploadService uploadService = new UploadService(wsdlLocation);
        // The check runs after the service object is built but before a port is obtained from it.
        if (checker != null) {
            if (!checker.a()) {
                throw new IOException(a$b.n(""));
            }
        }

        // The cast to BindingProvider below needs the port from asUploadService to implement that
        // JAX-WS interface, as JAX-WS ports do.
        IUploadService upload = asUploadService(uploadService);
        if (endpoint != null) {
            LOG.debug(a$b.n(""), endpoint);
            BindingProvider bp = (BindingProvider) upload;
            Map<String, Object> context = bp.getRequestContext();
            // Three request-context entries are written: the endpoint under one key, and the
            // values 600000 and 300000, boxed, under two others.
            context.put(a$b.n(""), endpoint);
            context.put(a$b.n(""), boxConnectTimeout(600000));
            context.put(a$b.n(""), boxReadTimeout(300000));

            // Each header name maps to a list of values, built by the listOf call sites.
            final Map<String, List<String>> headers = new HashMap<>();

            // StringUtils.isNotEmpty rejects both null and an empty string, so neither adds a
            // header.
            if(StringUtils.isNotEmpty(clientId)) {
                LOG.info(a$b.n(""));
                headers.put(a$b.n(""), listOf(clientId));
            }

            // The value is read whether or not useFirstHeader is set, but it is forwarded only
            // when the flag is true and the map holds a value.
            String mandantId = requestHeaders.get(a$b.n(""));
            if (useFirstHeader && mandantId != null) {
                LOG.info(a$b.n("") ,a$b.n(""), mandantId);
                headers.put(a$b.n(""), listOfFirst(mandantId));
            }

            // This local shadows the sessionToken field. Its value comes from requestHeaders,
            // where upload has already stored the field's value when that field was set.
            String sessionToken = requestHeaders.get(a$b.n(""));
            if (useSecondHeader && sessionToken != null) {
                LOG.debug(a$b.n("") ,a$b.n(""), sessionToken);
                headers.put(a$b.n(""), listOfSecond(sessionToken));
            }

            // The header map is stored only when at least one header was added, so the context
            // gets no header entry when none apply.
            if(!headers.isEmpty()) context.put(a$b.n(""), headers);
        }
        return upload;
    }

    // Decodes the owner class, method name and descriptor of a call site and binds it.
    private static Object XU(Object lookup, Object caller, Object delta, Object entries) {
        // Bootstrap invoked through bootstrapHandle with four arguments: a MethodHandles.Lookup, a
        // seed as char array or String, the MethodType the call site must have, and the encoded
        // entry as char array or String.
        char[] chars = null;
        int propertyIndex = 0;
        int size = 0;
        Object active = null;
        int attempt = 0;
        Exception error = null;

        // The body runs once, because attempt is set to 2 at its start. After a caught exception
        // the loop ends and a BootstrapMethodError without a cause is thrown below.
        while (attempt == 0) {
            try {
                attempt = 2;
                int left = 0;
                int first = 0;
                int last = 0;
                int right = 0;
                int[] seed = new int[4];

                int loaded = 0;
                Exception saved = null;
                char[] letters;
                // The cast to char[] is tried first; if it throws, the next pass of this loop
                // converts the argument from a String instead.
                while (true) {
                    if (loaded != 0) {
                        Exception ignored = saved;
                        letters = ((String) caller).toCharArray();
                        break;
                    }
                    try {
                        loaded += 2;
                        letters = (char[]) (char[]) caller;
                        break;
                    } catch (Exception seedError) {
                        saved = seedError;
                    }
                }
                // The first eight chars form four 32-bit seed words, with the odd-position char in
                // the upper 16 bits. Example: chars 0x0001 and 0x0002 at positions 0 and 1 give
                // seed[0] = 0x00020001. Fewer than eight chars throw here, which ends in
                // BootstrapMethodError.
                seed[0] = letters[1] << 16 | letters[0];
                seed[1] = letters[3] << 16 | letters[2];
                seed[2] = letters[5] << 16 | letters[4];
                seed[3] = letters[7] << 16 | letters[6];

                loaded = 0;
                saved = null;
                char[] data;
                // The entry is decoded in place: a char[] argument has its contents overwritten,
                // while a String argument yields a fresh array from toCharArray.
                while (true) {
                    if (loaded != 0) {
                        Exception ignored = saved;
                        data = ((String) entries).toCharArray();
                        break;
                    }
                    try {
                        loaded += 2;
                        data = (char[]) (char[]) entries;
                        break;
                    } catch (Exception keyError) {
                        saved = keyError;
                    }
                }
                int k = 0;
                int round;
                // round holds data.length when the loop ends and is reused below as the total
                // decoded length.
                while (k < (round = data.length)) {
                    // The four state words are remixed for 48 rounds before each block of eight
                    // chars, and they carry over between blocks, so consecutive blocks are XORed
                    // with different values.
                    if (k % 8 == 0) {
                        for (int j = 0; j <= 47; ) {
                            left += first + (first << 6 ^ first >> 8) + (seed[j % 4] + j);
                            first += left + (left << 6 ^ left >> 8) + (seed[j % 4] + j);
                            last += right + (right << 6 ^ right >> 8) + (seed[j % 4] + j);
                            right += last + (last << 6 ^ last >> 8) + (seed[j % 4] + j);
                            j += 1;
                        }
                    }
                    // Each char is XORed with 16 bits of state: positions 0 and 4 use the high
                    // half of first, positions 2 and 6 the high half of right, and positions 1, 3,
                    // 5 and 7 the low half of left or last through the char cast.
                    switch (k % 8) {
                        case 0:
                            data[k] = (char) (first >> 16 ^ data[k]);
                            break;
                        case 1:
                            data[k] = (char) (left ^ data[k]);
                            break;
                        case 2:
                            data[k] = (char) (right >> 16 ^ data[k]);
                            break;
                        case 3:
                            data[k] = (char) (last ^ data[k]);
                            break;
                        case 4:
                            data[k] = (char) (first >> 16 ^ data[k]);
                            break;
                        case 5:
                            data[k] = (char) (left ^ data[k]);
                            break;
                        case 6:
                            data[k] = (char) (right >> 16 ^ data[k]);
                            break;
                        case 7:
                            data[k] = (char) (last ^ data[k]);
                            break;
                        default:
                            break;
                    }
                    k += 1;
                }
                // In the decoded layout, data[1] is the class name length n and the class name
                // fills data[2..n+1]. data[n+2] is the method name length m, that name starts at
                // n+3, and the rest is the method descriptor. Example: n = 3 and m = 4 put the
                // method name in data[6..9] and start the descriptor at data[10].
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle resolved;
                // The value 184 in data[0] selects findStatic and any other value selects
                // findVirtual; the descriptor is parsed with this class's loader.
                switch (data[0]) {
                    case 184:
                        resolved = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, round - (data[1] + data[data[1] + 2] + 3)), FileUploader.class.getClassLoader()));
                        break;
                    default:
                        resolved = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, round - (data[1] + data[data[1] + 2] + 3)), FileUploader.class.getClassLoader()));
                        break;
                }
                // asType adapts the resolved handle to delta, the type the caller asked for, so
                // the target-type check in Linkage.site can succeed. A difference asType cannot
                // bridge throws here and ends in BootstrapMethodError.
                MethodHandle handle = resolved.asType((MethodType) delta);
                return new ConstantCallSite(handle);
            } catch (Exception failure) {
                error = failure;
            }
        }
        Exception carried = error;
        throw new BootstrapMethodError();
    }

    /**
     * Slot 0. Like each of the call-site methods from here on, it links on its first call:
     * Linkage.site runs the bootstrap handle with the lookup, two strings and the wanted
     * MethodType, and keep stores the call site, or the LinkageError, in Linkage.cells. Later
     * calls reuse the slot, so a failed link is rethrown rather than retried.
     */
    private static String concat(Object arg0, Object arg1) {
        final int index = 0;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", concatType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            // invokeExact requires the call-site type to match (Object, Object)String exactly,
            // which the parameter types and the cast supply. A throwable from the target leaves
            // unchanged through Linkage.pass.
            return (String) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 1 holds the bootstrap MethodHandle itself, found as a static method of this class with
     * type (Object, Object, Object, Object)Object. Reflective failures are turned into
     * LinkageErrors by Linkage.failure so they can be cached like link failures.
     */
    private static MethodHandle bootstrapHandle() {
        final int index = 1;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                MethodHandle resolved = MethodHandles.lookup().findStatic(FileUploader.class, "", bootstrapType());
                existing = Linkage.keep(index, resolved, null);
            } catch (ReflectiveOperationException reflect) {
                existing = Linkage.keep(index, null, Linkage.failure(reflect));
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        // A cached failure makes get throw the stored LinkageError. The calling method catches it
        // and stores it in its own slot, so that slot fails too.
        return (MethodHandle) existing.get();
    }

    /**
     * Matches the four arguments Linkage.site passes to the bootstrap handle.
     */
    private static MethodType bootstrapType() {
        Class<?>[] params = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, params);
    }

    /**
     * Linkage.site compares this type with the linked target, so it must match the invokeExact
     * call in concat.
     */
    private static MethodType concatType() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(String.class, params);
    }

    /**
     * Slot 2 turns the name builder in upload into the String passed to registerFile.
     */
    private static String asText(Object arg0) {
        final int index = 2;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toTextType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (String) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * (Object)String, shared by asText, messageOf and toTextCopy, each linked in its own slot.
     */
    private static MethodType toTextType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(String.class, params);
    }

    /**
     * Slot 3 adds the a$b.n suffix to the builder that appendMore returned.
     */
    private static StringBuilder append(Object arg0, Object arg1) {
        final int index = 3;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Shared by append, appendMore and appendUrl; sharing the type does not share a call site,
     * since each method links its own slot.
     */
    private static MethodType appendType() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, params);
    }

    /**
     * Slot 4 receives a new StringBuilder and fileName in upload.
     */
    private static StringBuilder appendMore(Object arg0, Object arg1) {
        final int index = 4;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 5 produces the text handed to tokenHealth.a after a PKCS#11 failure.
     */
    private static String messageOf(Object arg0) {
        final int index = 5;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toTextType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (String) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 6 boxes the content length for the first debug line of uploadBytes.
     */
    private static Integer boxLength(int arg0) {
        final int index = 6;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * (int)Integer, used by eleven boxing methods, mostly to supply log arguments and, for the two
     * timeouts, request-context values.
     */
    private static MethodType boxType() {
        Class<?>[] params = {int.class};
        return MethodType.methodType(Integer.class, params);
    }

    /**
     * Slot 7; its result is the starting offset in uploadBytes.
     */
    private static int toIntValue(Object arg0) {
        final int index = 7;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (int) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * (Object)int, shared by toIntValue and toIntValueCopy.
     */
    private static MethodType intType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(int.class, params);
    }

    /**
     * Slot 8 is reached only when the server position exceeds the content length.
     */
    private static Integer boxLengthCopy(int arg0) {
        final int index = 8;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 9 bounds each chunk end in uploadBytes.
     */
    private static int minInt(int arg0, int arg1) {
        final int index = 9;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", minType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (int) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType minType() {
        Class<?>[] params = {int.class, int.class};
        return MethodType.methodType(int.class, params);
    }

    /**
     * Slot 10 has a void target, so the method returns nothing and uploadBytes relies on the
     * target writing into the chunk array.
     */
    private static void arraycopy(Object arg0, int arg1, Object arg2, int arg3, int arg4) {
        final int index = 10;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", arraycopyType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3, arg4);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * The parameter order matches the call in uploadBytes: content, offset, chunk, 0, then the
     * slice length.
     */
    private static MethodType arraycopyType() {
        Class<?>[] params = {Object.class, int.class, Object.class, int.class, int.class};
        return MethodType.methodType(void.class, params);
    }

    /**
     * Slot 11 takes a long, so uploadBytes passes its int offset widened.
     */
    private static BigInteger bigStart(long arg0) {
        final int index = 11;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bigType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (BigInteger) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * (long)BigInteger, shared by the four start and end conversions in both chunk loops.
     */
    private static MethodType bigType() {
        Class<?>[] params = {long.class};
        return MethodType.methodType(BigInteger.class, params);
    }

    /**
     * Slot 12 supplies the end position for appendChunk in uploadBytes.
     */
    private static BigInteger bigEnd(long arg0) {
        final int index = 12;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bigType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (BigInteger) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 13 is called once per chunk; after the first call only the slot lookup repeats, not the
     * linking.
     */
    private static Integer boxOffset(int arg0) {
        final int index = 13;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 14 boxes the chunk end for the per-chunk log line in uploadBytes.
     */
    private static Integer boxEnd(int arg0) {
        final int index = 14;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 15 returns a long that uploadFile narrows to int.
     */
    private static long lengthOf(Object arg0) {
        final int index = 15;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", lengthType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (long) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType lengthType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(long.class, params);
    }

    /**
     * Slot 16 boxes the file length for the first debug line of uploadFile.
     */
    private static Integer boxFileLength(int arg0) {
        final int index = 16;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 17 gives the resume offset in uploadFile, linked separately from toIntValue.
     */
    private static int toIntValueCopy(Object arg0) {
        final int index = 17;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (int) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 18 is reached only when the server position exceeds the file length.
     */
    private static Integer boxFileSize(int arg0) {
        final int index = 18;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 19, (Object, long)long; uploadFile calls it once with the int offset widened to long.
     */
    private static long skip(Object arg0, long arg1) {
        final int index = 19;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", skipType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (long) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * (Object, long)long; the Object parameter receives the FileInputStream.
     */
    private static MethodType skipType() {
        Class<?>[] params = {Object.class, long.class};
        return MethodType.methodType(long.class, params);
    }

    /**
     * Slot 20 bounds each chunk end in uploadFile.
     */
    private static int minIntCopy(int arg0, int arg1) {
        final int index = 20;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", minType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (int) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 21, (Object, byte[])int; it is called once per chunk with a newly allocated array.
     */
    private static int read(Object arg0, byte[] arg1) {
        final int index = 21;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (int) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType readType() {
        Class<?>[] params = {Object.class, byte[].class};
        return MethodType.methodType(int.class, params);
    }

    /**
     * Slot 22 supplies the start position for appendChunk in uploadFile.
     */
    private static BigInteger bigStartCopy(long arg0) {
        final int index = 22;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bigType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (BigInteger) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 23 supplies the end position for appendChunk in uploadFile.
     */
    private static BigInteger bigEndCopy(long arg0) {
        final int index = 23;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bigType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (BigInteger) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 24 boxes the offset for the per-chunk log line in uploadFile.
     */
    private static Integer boxOffsetCopy(int arg0) {
        final int index = 24;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 25 boxes the chunk end for the same log line.
     */
    private static Integer boxEndCopy(int arg0) {
        final int index = 25;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 26 boxes the file length again on each chunk for that log line.
     */
    private static Integer boxFileSizeCopy(int arg0) {
        final int index = 26;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 27 is used while an upload error is pending; a throwable from it is attached to that
     * error through addSuppressed.
     */
    private static void close(Object arg0) {
        final int index = 27;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", closeType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * (Object)void, shared by the three close methods, each with its own slot.
     */
    private static MethodType closeType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(void.class, params);
    }

    /**
     * Slot 28, (Object, Object)void; uploadFile passes the pending error first and the close
     * failure second.
     */
    private static void addSuppressed(Object arg0, Object arg1) {
        final int index = 28;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", addSuppressedType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType addSuppressedType() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(void.class, params);
    }

    private static void closeAlone(Object arg0) {
        final int index = 29;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", closeType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 30 closes the stream on the success path, before the file is deleted.
     */
    private static void closeFinal(Object arg0) {
        final int index = 30;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", closeType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 31 is called once per successful uploadFile, after the stream is closed.
     */
    private static boolean delete(Object arg0) {
        final int index = 31;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", deleteType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (boolean) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType deleteType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(boolean.class, params);
    }

    /**
     * Slot 32 receives FileUploader.class and a name from a$b.n and returns the WSDL URL.
     */
    private static URL resource(Object arg0, Object arg1) {
        final int index = 32;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resourceType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (URL) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType resourceType() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(java.net.URL.class, params);
    }

    /**
     * Slot 33 turns the trace message builder into a String.
     */
    private static String toTextCopy(Object arg0) {
        final int index = 33;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toTextType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (String) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 34 appends the WSDL URL to a builder seeded with a string from a$b.n.
     */
    private static StringBuilder appendUrl(Object arg0, Object arg1) {
        final int index = 34;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (StringBuilder) ((CallSite) existing.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 35 turns the UploadService object into the IUploadService port.
     */
    private static IUploadService asUploadService(Object arg0) {
        final int index = 35;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", uploadServiceType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (IUploadService) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType uploadServiceType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(IUploadService.class, params);
    }

    /**
     * Slot 36 boxes 600000 for its request-context entry.
     */
    private static Integer boxConnectTimeout(int arg0) {
        final int index = 36;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 37 boxes 300000 for its request-context entry.
     */
    private static Integer boxReadTimeout(int arg0) {
        final int index = 37;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (Integer) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 38 wraps clientId as the value list of its header.
     */
    private static java.util.List listOf(Object arg0) {
        final int index = 38;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (java.util.List) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType listType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(java.util.List.class, params);
    }

    /**
     * Slot 39 wraps the value forwarded when useFirstHeader is set.
     */
    private static java.util.List listOfFirst(Object arg0) {
        final int index = 39;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (java.util.List) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 40, the highest index, wraps the value forwarded when useSecondHeader is set.
     */
    private static java.util.List listOfSecond(Object arg0) {
        final int index = 40;
        Linkage existing = Linkage.cells.get(index);
        if (existing == null) {
            try {
                existing = Linkage.keep(index, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(), ""), null);
            } catch (LinkageError err) {
                existing = Linkage.keep(index, null, err);
            }
        }
        try {
            return (java.util.List) ((CallSite) existing.get()).getTarget().invokeExact(arg0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    // Caches each resolved call site, or the linkage error it failed with, per slot.
    private static final class Linkage {
        /**
         * The 41 entries cover slots 0 to 40 and start empty; an empty entry means the slot has
         * not been linked yet.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(41);
        /**
         * keep is called with either a value and a null error, or a null value and an error.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps the first result stored for a slot. When two threads link the same
         * slot at once, the later candidate is dropped and both threads return the stored one, so
         * callers see one call site per slot.
         */
        static Linkage keep(int index, Object value, LinkageError err) {
            Linkage cand = new Linkage(value, err);
            cells.compareAndSet(index, null, cand);
            return cells.get(index);
        }

        /**
         * A stored error is thrown again on each get, so a slot that failed to link stays failed
         * while the class is loaded.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args arrive as lookup, name, MethodType and one more value, and args[2] is compared with
         * the target type. Errors pass through unchanged; any other throwable, including a wrong
         * result class or type, becomes a BootstrapMethodError.
         */
        static Object site(MethodHandle boot, Object... args) {
            try {
                Object candidate = boot.invokeWithArguments(args);
                if (!(candidate instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) candidate).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return candidate;
            } catch (Error err) {
                throw err;
            } catch (Throwable th) {
                Throwable thrown = th;
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle boot, Object... args) {
            try {
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
            } catch (Error err) {
                throw err;
            } catch (Throwable th) {
                Throwable thrown = th;
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Example: a NoSuchMethodException without a cause becomes a NoSuchMethodError with the
         * same message and the exception itself as cause. An exception whose cause is already a
         * LinkageError returns that cause.
         */
        static LinkageError failure(ReflectiveOperationException reflect) {
            if (reflect.getCause() instanceof LinkageError) {
                return (LinkageError) reflect.getCause();
            } else {
                LinkageError result = new IncompatibleClassChangeError(reflect.getMessage());
                if (reflect instanceof IllegalAccessException) {
                    result = new IllegalAccessError(reflect.getMessage());
                }

                if (reflect instanceof NoSuchMethodException) {
                    result = new NoSuchMethodError(reflect.getMessage());
                }

                if (reflect instanceof NoSuchFieldException) {
                    result = new NoSuchFieldError(reflect.getMessage());
                }

                result.initCause(reflect.getCause() == null ? reflect : reflect.getCause());
                return result;
            }
        }

        // Rethrows any throwable without declaring it.
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // Callers write throw Linkage.pass(th) so that the compiler sees a throw. The
            // unchecked cast lets checked exceptions from call-site targets, such as an
            // IOException from read or close, reach uploadFile unchanged.
            throw (T) thrown;
        }
    }

}
