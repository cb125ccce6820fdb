/*
 * Downloads a URL over HTTPS into a local file and can resume from bytes already on disk. The
 * constructor seeds the byte offset `downloaded` from the existing file's length. download() sends
 * a request that carries that offset when it is nonzero and rejects any non-2xx status or
 * non-positive content length. It then appends to the file on a 206 response, or rewrites the file
 * from the start on any other 2xx, copying 8 KiB chunks until the stream ends. Calls on the
 * connection, streams, file, builders and thread go through private static helpers that link a
 * call site on first use and keep it in the 48-cell `Linkage.cells` array, so later calls reuse it
 * and a failed link fails the same way each time.
 */
package es.zensavia.transport.updater.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PartialDownload
{
    private static final Logger log = LoggerFactory.getLogger(PartialDownload.class);

    /**
     * Shared by every instance and read on each pass of the copy loop. When true, each pass sleeps
     * 50 ms, which caps throughput near 8192 bytes per 0.05 s, about 160 KiB per second.
     */
    public static boolean DOWNLOAD_SLOW_DOWN = false;

    private URL url;

    /**
     * Holds -1 until a response with a positive length arrives. After that it keeps the first such
     * length, because later calls only assign it while it is still -1.
     */
    private int size;

    /**
     * Bytes already in the file. It decides whether download() sends an offset, whether the file
     * is opened for append, and it grows by each written chunk, so a second download() call on the
     * same instance starts from where the first one stopped.
     */
    private int downloaded;

    private File file;

    public PartialDownload(URL url, File file)
    {
        this.url = url;
        this.file = file;

        // -1 marks the total size as not yet known. download() replaces it with the first positive
        // content length it sees.
        size = -1;

        // A missing file leaves downloaded at its default 0, so the first download() sends no
        // offset and truncates. An existing 5000-byte file gives downloaded = 5000, and download()
        // asks to resume there.
        if (file_exists(file))
        {
            downloaded = (int) file_length(file);
        }

        // Logs the starting offset, which is built by appending downloaded to a fresh
        // StringBuilder and converting it through the helpers at cells 4 and 3.
        log.debug(builderToString(appendDownloaded(new StringBuilder(c$e.T("")), downloaded)));
    }

    public void download()
    {
        try
        {
            // The connection is cast to HttpsURLConnection, so a URL whose connection is of
            // another type fails here with ClassCastException. That exception reaches the caller
            // through the catch at the end of the method.
            HttpsURLConnection urlConnection = (HttpsURLConnection) openConnection(url);
            // 1000 * 60 = 60 000 ms. The same value is used for the read timeout below.
            setConnectTimeout(urlConnection, 1000 * 60);
            setReadTimeout(urlConnection, 1000 * 60);
            setUseCaches(urlConnection, false);

            // The offset property is added only when bytes are already on disk. A fresh download
            // sends a plain request, and the server's reply then decides between append and
            // overwrite.
            if (downloaded > 0)
            {
                // The property value is assembled in a StringBuilder around the numeric offset in
                // downloaded, via appendOffset and appendString, and then converted to a String by
                // requestValueText.
                setRequestProperty(
                    urlConnection,
                    a$e.c(""),
                    requestValueText(appendString(appendOffset(new StringBuilder(a$e.c("")), downloaded), a$e.c(""))));
            }

            // The header map is read and logged before connect(). It is used only for this log
            // line.
            Map requestHeaders = getHeaderFields(urlConnection);
            log.debug(appendObjectText(appendObject(new StringBuilder(a$e.c("")), requestHeaders)));
            connect(urlConnection);

            String responseMessage = getResponseMessage(urlConnection);
            log.debug(responseMessageText(appendResponseMessage(new StringBuilder(a$e.c("")), responseMessage)));
            int responseCode = getResponseCode(urlConnection);
            log.debug(codeText(appendCode(new StringBuilder(a$e.c("")), responseCode)));

            // Integer division groups statuses by hundreds: 200 and 206 give 2 and pass, while 304
            // gives 3 and 404 gives 4 and throw. The status is logged first, so a rejected
            // response still appears in the debug log.
            if (responseCode / 100 != 2)
            {
                throw new java.lang.IllegalStateException(
                        errorText(appendErrorCode(new StringBuilder(a$e.c("")), responseCode)));
            }

            int contentLength = getContentLength(urlConnection);
            log.debug(lengthText(appendLength(new StringBuilder(a$e.c("")), contentLength)));
            Map headerFields = getResponseHeaders(urlConnection);
            log.debug(headersText(appendHeaders(new StringBuilder(a$e.c("")), headerFields)));

            // Only a positive length allows the copy. A length of 0 or -1 skips the whole transfer
            // and reaches the IllegalStateException in the else branch, leaving the file
            // untouched.
            if (contentLength > 0)
                {
                    // size is set on the first successful response only. A later resume leaves it
                    // at that first length, even if the second response reports a different body
                    // length.
                    if (size == -1)
                    {
                        size = contentLength;
                    }

                    // Any 2xx other than 206 (HTTP_PARTIAL) means the body starts at byte 0.
                    // Resetting downloaded makes the FileOutputStream below truncate instead of
                    // appending. For example, with 5000 bytes on disk, a 200 reply sets downloaded
                    // to 0 and the file is rewritten, while a 206 reply keeps 5000 and appends.
                    if (responseCode != HttpURLConnection.HTTP_PARTIAL)
                    {
                        downloaded = 0;
                    }

                    InputStream is = openStream(urlConnection);
                    // Records a failure from the body so that a later close error can be attached
                    // to it rather than replacing it.
                    Throwable inputError = null;
                    try
                    {
                        try
                        {
                            // The append flag is downloaded > 0. It is evaluated after the 206
                            // check, so only a partial response with a nonzero offset appends to
                            // the existing bytes.
                            FileOutputStream fos = new FileOutputStream(file, downloaded > 0);
                            Throwable outputError = null;
                            try
                            {
                                try
                                {
                                    int n = -1;
                                    // An 8 KiB buffer. Each read returns at most 8192 bytes, and
                                    // only the first n of them are written.
                                    byte buffer[] = new byte[1024 * 8];

                                    boolean downloadData = true;

                                    log.debug(a$e.c(""));

                                    // The loop ends on the first read that returns -1 or 0. A
                                    // zero-byte read is treated as the end of data too, and it
                                    // gets its own log line.
                                    while (downloadData)
                                    {
                                        n = read(is, buffer);

                                        // Both -1 and 0 stop the copy. Any positive n is written
                                        // from offset 0 of the buffer.
                                        if ((n != -1) && (n != 0))
                                        {
                                            write(fos, buffer, 0, n);
                                            // The counter rises only after write and flush both
                                            // return. A failure in either leaves downloaded at the
                                            // previous total, matching the bytes handed to the
                                            // stream.
                                            flush(fos);
                                            downloaded += n;
                                        }
                                        else
                                        {
                                            downloadData = false;

                                            if (n == 0)
                                            {
                                                log.debug(a$e.c(""));
                                            }
                                        }

                                        // Progress is logged on every pass, including the final
                                        // one that read nothing, so the last log line shows the
                                        // total byte count.
                                        log.debug(progressText(appendProgress(new StringBuilder(a$e.c("")), downloaded)));

                                        if (DOWNLOAD_SLOW_DOWN)
                                        {
                                            try
                                            {
                                                // The helper at cell 39 declares
                                                // InterruptedException, which lets the catch below
                                                // receive it. Its call site has no receiver.
                                                sleep(50L);
                                            }
                                            catch (InterruptedException e)
                                            {
                                                // An interrupted sleep is logged and the loop goes
                                                // on copying. It does not stop the download.
                                                log.error(a$e.c(""), e);
                                            }
                                        }
                                    }
                                }
                                catch (Throwable e)
                                {
                                    // Stores the body's failure before rethrowing, so the close
                                    // logic below can tell a failed body from a normal exit.
                                    outputError = e;
                                    throw e;
                                }
                            }
                            catch (Throwable e)
                            {
                                // When the body failed, a failure while closing is attached to the
                                // body's throwable as suppressed, so the original cause is what
                                // propagates. Otherwise the stream is closed directly, and any
                                // close error propagates.
                                if (outputError != null)
                                {
                                    try
                                    {
                                        closeOutputAfterError(fos);
                                    }
                                    catch (Throwable closeError)
                                    {
                                        addSuppressedOutput(outputError, closeError);
                                    }
                                }
                                else
                                {
                                    closeOutput(fos);
                                }
                                throw e;
                            }
                            // Reached only when the copy finished without a throwable. It closes
                            // the file stream once on the normal path.
                            closeOutputDone(fos);
                        }
                        catch (Throwable e)
                        {
                            // Any failure from the file block, including one already handled
                            // above, is recorded so the input stream's close can attach its own
                            // failure to it.
                            inputError = e;
                            throw e;
                        }
                    }
                    catch (Throwable e)
                    {
                        // The input stream is closed on every failure path, with the same
                        // suppressed-error handling as the file stream. The null check skips the
                        // close when no stream was returned.
                        if (is != null)
                        {
                            if (inputError != null)
                            {
                                try
                                {
                                    closeInputAfterError(is);
                                }
                                catch (Throwable closeError)
                                {
                                    addSuppressedInput(inputError, closeError);
                                }
                            }
                            else
                            {
                                closeInput(is);
                            }
                        }
                        throw e;
                    }

                    // Normal-path close of the input stream, reached after the file stream has
                    // already been closed.
                    if (is != null)
                    {
                        closeInputDone(is);
                    }
                }
            else
            {
                // Thrown for a 2xx response whose length is 0 or negative. The message is built
                // with that length.
                throw new java.lang.IllegalStateException(
                        contentLengthText(appendContentLength(new StringBuilder(a$e.c("")), contentLength)));
            }
        }
        catch (Throwable undeclared)
        {
            // Every throwable from the body leaves through here unchanged, including checked I/O
            // exceptions and the IllegalStateException above, even though download() declares
            // none.
            throw rethrow(undeclared);
        }
    }

    // Bootstrap for the linked call sites: decodes the owner class, member name and descriptor, then binds the member.
    private static Object Oh(Object lookup, Object key, Object type, Object data) {
        MethodHandle handle;
        try {
            // The four state words start at zero on each call, so each call site's data is
            // processed independently of the others.
            int alpha = 0;
            int beta = 0;
            int gamma = 0;
            int delta = 0;
            int[] words = new int[4];
            // The key must have at least 8 chars, or indexing throws and the catch below turns
            // that into BootstrapMethodError. Chars 0 to 7 form four 32-bit words, with the
            // even-index char as the low half and the odd-index char as the high half.
            char[] keyChars = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();
            words[0] = keyChars[1] << 16 | keyChars[0];
            words[1] = keyChars[3] << 16 | keyChars[2];
            words[2] = keyChars[5] << 16 | keyChars[4];
            words[3] = keyChars[7] << 16 | keyChars[6];
            // A char[] argument is transformed in place, so the caller's array is changed. A
            // String argument yields a fresh copy.
            char[] chars = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                // The state advances by 48 mixing rounds before each block of 8 chars. The state
                // carries over between blocks, so the transform of char 8 depends on all earlier
                // rounds, and the data must be processed from index 0 in order.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        beta += alpha + (alpha << 6 ^ alpha >> 8) + (words[round % 4] + round);
                        alpha += beta + (beta << 6 ^ beta >> 8) + (words[round % 4] + round);
                        delta += gamma + (gamma << 6 ^ gamma >> 8) + (words[round % 4] + round);
                        gamma += delta + (delta << 6 ^ delta >> 8) + (words[round % 4] + round);
                    }
                }
                // Within a block, positions 0 and 4 use the high 16 bits of alpha, 1 and 5 the low
                // 16 bits of beta, 2 and 6 the high 16 bits of gamma, and 3 and 7 the low 16 bits
                // of delta. The (char) cast keeps only the low 16 bits of each XOR.
                switch (index % 8) {
                    case 0:
                        chars[index] = (char) (alpha >> 16 ^ chars[index]);
                        break;
                    case 1:
                        chars[index] = (char) (beta ^ chars[index]);
                        break;
                    case 2:
                        chars[index] = (char) (gamma >> 16 ^ chars[index]);
                        break;
                    case 3:
                        chars[index] = (char) (delta ^ chars[index]);
                        break;
                    case 4:
                        chars[index] = (char) (alpha >> 16 ^ chars[index]);
                        break;
                    case 5:
                        chars[index] = (char) (beta ^ chars[index]);
                        break;
                    case 6:
                        chars[index] = (char) (gamma >> 16 ^ chars[index]);
                        break;
                    case 7:
                        chars[index] = (char) (delta ^ chars[index]);
                        break;
                    default:
                        break;
                }
            }
            // Layout of the result: chars[0] selects the lookup kind, chars[1] is the owner class
            // name's length, and the name starts at index 2. For example, if chars[1] is 5, the
            // owner name fills indexes 2 to 6, index 7 holds the member name's length, say 3, the
            // member name fills 8 to 10, and the descriptor runs from 11 to the end.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle found;
            switch (chars[0]) {
                // 0xB8 is the invokestatic opcode
                case '\u00b8':
                    // The descriptor is parsed with this class's loader, so its parameter and
                    // return types must be visible from that loader.
                    found = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), PartialDownload.class.getClassLoader()));
                    break;
                default:
                    // Any other selector char binds a virtual method, whose receiver becomes the
                    // handle's first parameter.
                    found = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), PartialDownload.class.getClassLoader()));
                    break;
            }
            // asType adapts the exact member type to the call-site type. For example, a receiver
            // type becomes Object, which is what Linkage.site checks against the requested type.
            handle = found.asType((MethodType) type);
        } catch (Exception e) {
            // Any Exception, including a bad class or member name, a malformed descriptor or a
            // short key, becomes a BootstrapMethodError without a cause.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite fixes the target, so a linked site never changes for the life of the
        // class.
        return new ConstantCallSite(handle);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the throwable is thrown as is. The
        // RuntimeException return type lets callers write throw rethrow(x) so that the compiler
        // sees the branch end.
        throw (T) thrown;
    }

    /**
     * Pattern shared by every helper below. The helper reads its own cell and links on first use.
     * It keeps either the call site or the LinkageError raised while linking, including one from
     * bootstrapHandle, and then calls the site's target with invokeExact. This helper uses cell 0
     * with type (Object)boolean.
     */
    private static boolean file_exists(Object receiver) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments go to the bootstrap as lookup, name, type and data. site() checks
                // that the target type equals the type given here, which invokeExact below relies
                // on.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static argument and result types to match the site type
            // exactly, hence the (boolean) cast on the result and the Object-typed receiver.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            // A stored link error thrown by get(), and anything the target throws, leave unchanged
            // through pass.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds a static method of this class with the four-Object bootstrap type. A reflective
     * failure is converted by Linkage.failure and kept, so every later helper link rethrows it.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PartialDownload.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (Object, Object, Object, Object)Object: lookup, name, call-site type and data, matching the
     * bootstrap method's parameter list.
     */
    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object)boolean, the type the constructor's existence check is linked with.
     */
    private static MethodType booleanObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Cell 2, type (Object)long. The constructor narrows the result to int.
     */
    private static long file_length(Object receiver) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)long, used only by the length helper above.
     */
    private static MethodType longObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Long.TYPE, parameters);
    }

    /**
     * Cell 3, type (Object)String. It produces the constructor's log text.
     */
    private static String builderToString(Object receiver) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)String. It is shared by every helper that turns a builder or connection into text,
     * each with its own cell.
     */
    private static MethodType toStringType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 4, type (Object,int)StringBuilder. It adds the initial offset to the constructor's log
     * message.
     */
    private static StringBuilder appendDownloaded(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,int)StringBuilder. It is shared by the helpers that add a numeric value to a
     * builder.
     */
    private static MethodType appendIntType() {
        Class[] parameters = new Class[]{Object.class, Integer.TYPE};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 5, type (Object,int)void. download() calls it with 60 000.
     */
    private static void setConnectTimeout(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,int)void, used by both timeout helpers.
     */
    private static MethodType voidObjectIntType() {
        Class[] parameters = new Class[]{Object.class, Integer.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 6, type (Object)URLConnection. download() casts its result to HttpsURLConnection.
     */
    private static URLConnection openConnection(Object receiver) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", urlConnectionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (URLConnection) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType urlConnectionType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(URLConnection.class, parameters);
    }

    /**
     * Cell 7. It shares the (Object,int)void type with cell 5 but has its own site, so the two
     * links succeed or fail separately.
     */
    private static void setReadTimeout(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8, type (Object,boolean)void. download() passes false.
     */
    private static void setUseCaches(Object receiver, boolean value) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectBooleanType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidObjectBooleanType() {
        Class[] parameters = new Class[]{Object.class, Boolean.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 9, type (Object,Object,Object)void. It is called only when downloaded is positive.
     */
    private static void setRequestProperty(Object receiver, Object key, Object value) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, key, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidThreeObjectType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 10, type (Object)String. It turns the offset builder into the property value.
     */
    private static String requestValueText(Object receiver) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11, type (Object,Object)StringBuilder. It adds the trailing text after the offset.
     */
    private static StringBuilder appendString(Object receiver, Object value) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)StringBuilder. It is shared by the helpers that add an object to a builder.
     */
    private static MethodType appendObjectType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 12, type (Object,int)StringBuilder. It receives downloaded as the value.
     */
    private static StringBuilder appendOffset(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13, type (Object)Map. download() calls it before connect() and logs the result.
     */
    private static Map getHeaderFields(Object receiver) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mapObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)Map, used by both header-map helpers at cells 13 and 28.
     */
    private static MethodType mapObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Cell 14, type (Object)String. It renders the pre-connect header log line.
     */
    private static String appendObjectText(Object receiver) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15, type (Object,Object)StringBuilder. It adds the pre-connect header map to the log
     * builder.
     */
    private static StringBuilder appendObject(Object receiver, Object value) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 16, type (Object)void. It is called once per download() before any response value is
     * read.
     */
    private static void connect(Object receiver) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)void. It is shared by connect, flush and the six close helpers, each linked
     * separately.
     */
    private static MethodType voidObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 17, type (Object)String. Its result is only logged.
     */
    private static String getResponseMessage(Object receiver) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18, type (Object)String. It renders the response-message log line.
     */
    private static String responseMessageText(Object receiver) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 19, type (Object,Object)StringBuilder. It adds the message to the log builder.
     */
    private static StringBuilder appendResponseMessage(Object receiver, Object value) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 20, type (Object)int. Its result drives both the 2xx check and the 206 branch.
     */
    private static int getResponseCode(Object receiver) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)int, used by the status and length helpers.
     */
    private static MethodType intObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    /**
     * Cell 21, type (Object)String. It renders the status log line.
     */
    private static String codeText(Object receiver) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 22, type (Object,int)StringBuilder. It adds the status to the log builder.
     */
    private static StringBuilder appendCode(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23, type (Object)String. It builds the message of the non-2xx IllegalStateException.
     */
    private static String errorText(Object receiver) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 24, type (Object,int)StringBuilder. It adds the rejected status to that message.
     */
    private static StringBuilder appendErrorCode(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 25, type (Object)int. download() requires a positive result before copying.
     */
    private static int getContentLength(Object receiver) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 26, type (Object)String. It renders the length log line.
     */
    private static String lengthText(Object receiver) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 27, type (Object,int)StringBuilder. It adds the length to the log builder.
     */
    private static StringBuilder appendLength(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 28. It has the same (Object)Map type as cell 13, but it is called after connect(), and
     * its result is only logged.
     */
    private static Map getResponseHeaders(Object receiver) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mapObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 29, type (Object)String. It renders the post-connect header log line.
     */
    private static String headersText(Object receiver) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 30, type (Object,Object)StringBuilder. It adds that header map to the log builder.
     */
    private static StringBuilder appendHeaders(Object receiver, Object value) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 31, type (Object)String. It builds the message for a non-positive length.
     */
    private static String contentLengthText(Object receiver) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32, type (Object,int)StringBuilder. It adds the rejected length to that message.
     */
    private static StringBuilder appendContentLength(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33, type (Object)InputStream. It is called only after the status and length checks
     * pass.
     */
    private static InputStream openStream(Object receiver) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object)InputStream, used only by the stream-opening helper.
     */
    private static MethodType inputStreamObjectType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    /**
     * Cell 34, type (Object,byte[])int. download() treats a result of -1 or 0 as the end of the
     * copy.
     */
    private static int read(Object receiver, byte[] buffer) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intObjectBytesType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(receiver, buffer);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,byte[])int: a receiver plus a buffer, returning a count.
     */
    private static MethodType intObjectBytesType() {
        Class[] parameters = new Class[]{Object.class, byte[].class};
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    /**
     * Cell 35, type (Object,byte[],int,int)void. download() passes offset 0 and the count just
     * read.
     */
    private static void write(Object receiver, byte[] buffer, int offset, int length) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectBytesIntIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, buffer, offset, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,byte[],int,int)void, used only by write.
     */
    private static MethodType voidObjectBytesIntIntType() {
        Class[] parameters = new Class[]{Object.class, byte[].class, Integer.TYPE, Integer.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 36, type (Object)void. It runs after every chunk, before the counter is increased.
     */
    private static void flush(Object receiver) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 37, type (Object)String. It renders the per-pass progress line.
     */
    private static String progressText(Object receiver) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 38, type (Object,int)StringBuilder. It adds the running byte count to the progress
     * builder.
     */
    private static StringBuilder appendProgress(Object receiver, int value) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(receiver, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 39, type (long)void with no receiver. pass lets InterruptedException out unchanged,
     * which is why this helper declares it.
     */
    private static void sleep(long millis) throws InterruptedException {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidLongType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(millis);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (long)void, the only call-site type here without a receiver.
     */
    private static MethodType voidLongType() {
        Class[] parameters = new Class[]{Long.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 40. It closes the file stream after the copy failed, and any error it raises is added
     * as suppressed by the caller.
     */
    private static void closeOutputAfterError(Object receiver) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 41, type (Object,Object)void. The first argument is the original failure and the second
     * is the close failure.
     */
    private static void addSuppressedOutput(Object receiver, Object suppressed) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, suppressed);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)void, used by both suppressed-error helpers.
     */
    private static MethodType voidTwoObjectType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 42. It closes the file stream on the catch path when no body failure was recorded.
     */
    private static void closeOutput(Object receiver) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 43. It closes the file stream after a copy that completed without a throwable.
     */
    private static void closeOutputDone(Object receiver) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 44. It closes the input stream after a recorded failure, and the caller attaches any
     * close error as suppressed.
     */
    private static void closeInputAfterError(Object receiver) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 45, type (Object,Object)void. It attaches an input-close failure to the recorded
     * failure.
     */
    private static void addSuppressedInput(Object receiver, Object suppressed) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, suppressed);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 46. It closes the input stream on the catch path when no failure was recorded.
     */
    private static void closeInput(Object receiver) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 47, the last of the 48 cells. It closes the input stream on the normal path.
     */
    private static void closeInputDone(Object receiver) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Lazily linked call sites, one cell per site; a link failure is kept and rethrown on every use.
    private static final class Linkage {
        /**
         * Sized 48, one slot for each cell index 0 to 47 used above. A slot stays null until its
         * helper first runs.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(48);
        /**
         * Holds either a linked object, a CallSite or, for cell 1, a MethodHandle, or, when
         * linking failed, null alongside the error.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores an entry only if the slot is still empty. When two threads link the
         * same cell at once, both get back whichever entry was stored first, so every caller uses
         * one site or one error.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown on every call, so a cell that failed once never retries
         * linking.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Mirrors the checks made for a dynamic call site. The result must be a CallSite whose
         * target type equals arguments[2], the requested type, so invokeExact in the helpers
         * cannot see a type mismatch.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap of at least two parameters whose first is a Lookup. The bootstrap's
         * result is then passed through an identity handle of the class given in arguments[2],
         * which casts it to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Converts a reflective failure into the matching LinkageError. A cause that is already a
         * LinkageError is returned as is. Otherwise the default is IncompatibleClassChangeError,
         * with narrower errors for the access, method and field cases. For example, a
         * NoSuchMethodException without a cause becomes a NoSuchMethodError whose cause is that
         * exception.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The new error's cause is the reflective exception's own cause when present,
            // otherwise the exception itself, so the chain is never empty.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Same unchecked throw as the outer rethrow. The helpers use it so that failures from a
         * target, such as an I/O exception from a read, reach download() with their original type.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
