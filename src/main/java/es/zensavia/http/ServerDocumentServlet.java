/*
 * Answers HTTP requests for stored documents: service picks a branch from the request's path info,
 * and each branch either lists documents through listDocuments, replies with a single value taken
 * from the repository, or hands one document to sendDocument. listDocuments queries by date range,
 * workspace or provider, can sort by the numeric id, skips entries with status 1002 and writes the
 * text built from a map of per-document URLs to properties. sendDocument writes a header, streams
 * the body for some methods, may send a notification and moves the document to status 2. Many
 * operations run through the private static callN helpers, each of which links a call site on
 * first use and caches it, or the link failure, in its own cell of Linkage.cells. Those call sites
 * come from bootstrap, which turns its arguments into a class, a method name and a descriptor, and
 * wraps the resolved handle in a ConstantCallSite.
 */
package es.zensavia.http;

import es.zensavia.transport.b.a;
import es.zensavia.transport.h.m;
import es.zensavia.transport.i.e;
import es.zensavia.transport.j;
import es.zensavia.transport.k;
import es.zensavia.transport.l;
import es.zensavia.transport.p;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;

import ru.branora.crypto.g;

/**
 * Servlet that overrides service, so GET, HEAD, POST and every other method reach the same
 * dispatcher; the method name is only consulted later, inside sendDocument.
 */
public class ServerDocumentServlet extends HttpServlet {
    /**
     * One logger is shared by all requests. Most of its messages come from
     * ClientDocumentServlet$ClientDocumentServlet$3.j or c$ServerDocumentServlet.L rather than
     * from literals.
     */
    private static final Logger LOG = org.slf4j.LoggerFactory.getLogger(ServerDocumentServlet.class);

    /**
     * Dispatches on the path info. The branch tests run in a fixed order and the first match wins,
     * so a path that would satisfy several tests is handled only by the earliest one. Every branch
     * except the final else writes a response or delegates to a method that does.
     */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // The path info is read once and reused by all branch tests; some branches read
        // request.getPathInfo() again, which gives the same value.
        final String pathInfo = request.getPathInfo();
        // Kept for sendDocument, which decides from the method name whether to stream the body and
        // whether to call repository.a(id).
        final String method = request.getMethod();

        // The step runs only if the flag lookup on a.b() returns true and call0 also returns true
        // for the request parameter; && short-circuits, so call0 is not reached when the flag is
        // false. It runs before the dispatch, whatever branch follows.
        if (a.b().a(ClientDocumentServlet$ClientDocumentServlet$3.j(""), false)
                && call0(ClientDocumentServlet$ClientDocumentServlet$3.j(""),
                        request.getParameter(ClientDocumentServlet$ClientDocumentServlet$3.j("")))) {
            // This debug line and the one after the call bracket new e().a(), so the log shows
            // whether that call returned.
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            new e().a();
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
        }

        // A null path info goes to the listing branch. The null test comes first and ||
        // short-circuits, so call1 and call2 never receive null.
        if (pathInfo == null || call1(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))
                || call2(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            // The presence of this parameter alone picks the listing mode: any value, even an
            // empty one, selects mode 2; only a missing parameter gives mode 1.
            final String wsPublic = request.getParameter(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            if (wsPublic != null) {
                LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
                // Mode 2 listing with no provider; the workspace is read from another request
                // parameter and may itself be null, in which case listDocuments queries by the
                // null provider instead.
                listDocuments(request, null,
                        request.getParameter(ClientDocumentServlet$ClientDocumentServlet$3.j("")), response, 2);
            } else {
                LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
                // Mode 1 listing with neither provider nor workspace, so listDocuments falls back
                // to repository.b(null, new Integer[0]) unless the date parameters are present.
                listDocuments(request, null, null, response);
            }
        } else if (call3(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            // The registry and repository are fetched from j.a() on every request rather than held
            // in fields, so the servlet keeps no state between requests.
            j registry = j.a();
            p repository = registry.e();
            // The four Integers come from call4 to call7 with the inputs 0, 8, 2 and 12, in that
            // order; the same four inputs are used for the date-range query in listDocuments. The
            // int result is passed on to call8.
            final int providerType = repository.d(new Integer[] { call4(0), call5(8), call6(2), call7(12) });
            // The reply text is built from the number returned by repository.d, turned into a
            // String by call8.
            final String response_msg = es.zensavia.transport.util.c.a(
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""), call8(providerType));

            // call9 receives the response before the writer is obtained, the same order used with
            // call39 in listDocuments and call43 in sendDocument.
            call9(response);
            final PrintWriter pw = response.getWriter();
            // call10 gets the writer and the reply text, then call11 gets the writer alone;
            // nothing else is written on this branch.
            call10(pw, response_msg);
            call11(pw);

        } else if (call12(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            // The workspace is the part of the path after its last separator; with no separator in
            // the path, substringAfterLast returns an empty string, not null, so the workspace
            // query still runs with "".
            listDocuments(request, null,
                    StringUtils.substringAfterLast(request.getPathInfo(),
                            ClientDocumentServlet$ClientDocumentServlet$3.j("")),
                    response);
        } else if (call13(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            // The id is the last path segment. It is not checked here; what a non-numeric id does
            // depends on call15.
            final String id = StringUtils.substringAfterLast(pathInfo,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""), id);

            // The id text goes through call15 (Object to long) and call14 (long to Long), and
            // call16 turns the Long back into a long for the lookup with c.
            final Long document_id = call14(call15(id));
            final m doc = j.a().e()
                    .c(call16(document_id));
            // The lookup result may be null; sendDocument then answers 404.
            sendDocument(doc, method, response);
        } else if (call17(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            // The last segment is passed as the provider with a null workspace, so listDocuments
            // queries repository.b(provider, new Integer[0]), in mode 2.
            listDocuments(request,
                    StringUtils.substringAfterLast(request.getPathInfo(),
                            ClientDocumentServlet$ClientDocumentServlet$3.j("")),
                    null, response, 2);
        } else if (call18(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            // The suffix is removed first so that substringAfterLast then takes the segment in
            // front of it as the provider; removeEnd leaves the path unchanged if it lacks that
            // suffix.
            final String fullpath = StringUtils.removeEnd(pathInfo,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            final String provider = StringUtils.substringAfterLast(fullpath,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""), provider);
            final j registry = j.a();
            final p repository = registry.e();
            // The document comes from repository.a with the provider and a second argument from
            // ClientDocumentServlet$ClientDocumentServlet$3.j; a null result becomes a 404 in
            // sendDocument.
            sendDocument(repository.a(provider, ClientDocumentServlet$ClientDocumentServlet$3.j("")),
                    method, response);
        } else if (call19(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            // Two segments are read from the end: the last one is the id, and the one before it is
            // the provider. For a path ending in <sep>docA<sep>17, workspace keeps everything up
            // to docA, provider becomes docA and id becomes 17.
            final String workspace = StringUtils.substringBeforeLast(pathInfo,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            final String provider = StringUtils.substringAfterLast(workspace,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            final String id = StringUtils.substringAfterLast(pathInfo,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""), provider, id);

            // Same conversion chain as the id branch above, through call21, call20 and call22.
            final Long document_id = call20(call21(id));
            m doc = j.a().e()
                    .c(call22(document_id));
            // The lookup is by id only, so the provider segment acts as a check: a valid id under
            // a different name gives 404 instead of the document. call23 is not reached when doc
            // is null.
            if (doc != null && !call23(provider, doc.f())) {
                // el nombre no coincide con el del documento encontrado
                doc = null;
            }
            sendDocument(doc, method, response);
        } else if (call24(pathInfo, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            // The suffix is stripped, then the last segment becomes the provider and the segment
            // before it becomes the location. For a stripped path ending in <sep>loc<sep>prov,
            // provider is prov and location is loc.
            final String workspace = StringUtils.removeEnd(pathInfo,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            final String provider = StringUtils.substringAfterLast(workspace,
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            final String location = StringUtils.substringAfterLast(
                    StringUtils.substringBeforeLast(workspace, ClientDocumentServlet$ClientDocumentServlet$3.j("")),
                    ClientDocumentServlet$ClientDocumentServlet$3.j(""));
            LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""), location, provider);

            final j registry = j.a();
            final p repository = registry.e();
            // Unlike the id branches, the document here is looked up by provider and location
            // together, so no separate name check is needed.
            sendDocument(repository.a(provider, location), method, response);
        } else {
            // Unmatched paths are only logged, with the path appended through call26 and turned
            // into text by call25; no status or body is set on this branch.
            LOG.warn(call25(call26(new StringBuilder(ClientDocumentServlet$ClientDocumentServlet$3.j("")),
                    pathInfo)));
        }

        // Logged after whichever branch ran, unless that branch threw.
        LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
    }

    /**
     * Mode 1 overload. It passes null as the provider whatever it receives; every caller in
     * service passes null for the provider here anyway.
     */
    private void listDocuments(HttpServletRequest request, String provider, String workspace,
            HttpServletResponse response) throws ServletException, IOException {
        listDocuments(request, null, workspace, response, 1);
    }

    /*
     * Responde con la lista de documentos; en modo 2 se incluyen tambien el tipo de
     * contenido y el identificador de cada documento.
     */
    private void listDocuments(HttpServletRequest request, String provider, String workspace,
            HttpServletResponse response, int mode) throws ServletException, IOException {
        // Answers with the listing, built in three steps: choose the query, optionally sort, then
        // turn each document into a URL with properties. The output order is the order of the
        // list, because files is a LinkedHashMap.
        LOG.debug(ClientDocumentServlet$ClientDocumentServlet$3.j(""), provider);
        String path = request.getPathInfo();
        List<m> documents = null;

        // Both date parameters must be present for the date-range query. If only one is given, it
        // is ignored and the workspace or provider query runs instead.
        final String validityDateIni = request.getParameter(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
        final String validityDateEnd = request.getParameter(ClientDocumentServlet$ClientDocumentServlet$3.j(""));
        if (validityDateIni != null && validityDateEnd != null) {
            // The status array is built from call27 to call30 with the inputs 0, 8, 2 and 12, the
            // same as in the service branch that calls repository.d.
            final Integer estado[] = { call27(0), call28(8), call29(2), call30(12) };
            final j registry = j.a();
            final p repository = registry.e();
            documents = repository.a(validityDateIni, validityDateEnd, estado);
        } else {
            final j registry = j.a();
            final p repository = registry.e();
            if (workspace != null) {
                documents = repository.b(workspace);
            } else {
                // An empty Integer array is passed as the status argument, unlike the four-element
                // array of the date-range query.
                documents = repository.b(provider, new Integer[0]);
            }
        }

        // Two independent suffix checks on the path. If the path satisfies both, the descending
        // sort runs last and decides the order; if it satisfies neither, the repository order is
        // kept.
        if (StringUtils.endsWith(path, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            call31(documents, new Comparator<m>() {
                @Override
                public int compare(m first, m second) {
                    // Long.compare avoids the overflow a subtraction could give: for ids
                    // Long.MIN_VALUE and 1, subtracting them would wrap to a positive number,
                    // while Long.compare returns a negative one.
                    return Long.compare(first.c(), second.c());
                }
            });
        }
        if (StringUtils.endsWith(path, ClientDocumentServlet$ClientDocumentServlet$3.j(""))) {
            call32(documents, new Comparator<m>() {
                @Override
                public int compare(m first, m second) {
                    // The arguments are swapped relative to the ascending comparator above, so
                    // larger ids come first.
                    return Long.compare(second.c(), first.c());
                }
            });
        }

        // A LinkedHashMap keeps insertion order. If two documents produced the same URL, the later
        // properties would replace the earlier ones but keep the first entry's position.
        final Map<String, Map<String, String>> files = new LinkedHashMap<>();

        final String server_name = request.getServerName();
        // The port is turned into text once, by call33, and reused for every URL.
        final String server_port = call33(request.getServerPort());
        // documents must be non-null here; each repository query result is iterated directly.
        for (m doc : documents) {
            // Status 1002 is also refused by sendDocument, so such documents can neither be listed
            // nor fetched.
            if (doc.d() == 1002) {
                // los documentos con estado 1002 no se listan
                continue;
            }

            final String file_type = doc.e();
            final String doc_name = doc.f();
            final long doc_id = doc.c();
            final String file_contentType = doc.b();
            final String file_id = doc.a();

            // Built innermost call first: call37 starts a new StringBuilder with the document
            // name, call36 adds a value from ClientDocumentServlet$ClientDocumentServlet$3.j,
            // call35 adds the numeric id, and call34 turns the builder into a String. The result
            // has the name-then-id shape that the name-and-id branch of service splits apart.
            final String server_doc_uri =
                    call34(call35(call36(call37(new StringBuilder(), doc_name),
                            ClientDocumentServlet$ClientDocumentServlet$3.j("")), doc_id));
            // call38 fills a pattern with host name, port and the document path, in that order, to
            // form the map key.
            final String url = call38(ClientDocumentServlet$ClientDocumentServlet$3.j(""),
                    new Object[] { server_name, server_port, server_doc_uri });

            final Map<String, String> properties = new HashMap<>();

            // isBlank treats null, an empty string and whitespace alike, so a document without a
            // usable type gets no type entry rather than an empty one.
            if (!StringUtils.isBlank(file_type)) {
                properties.put(ClientDocumentServlet$ClientDocumentServlet$3.j(""), file_type);
            }
            // Only mode 2 adds the content type and the file identifier, each one only when it is
            // not blank.
            if (mode == 2) {
                if (StringUtils.isNotBlank(file_contentType)) {
                    properties.put(ClientDocumentServlet$ClientDocumentServlet$3.j(""), file_contentType);
                }
                if (StringUtils.isNotBlank(file_id)) {
                    properties.put(ClientDocumentServlet$ClientDocumentServlet$3.j(""), file_id);
                }
            }

            files.put(url, properties);
        }

        try {
            // The map and true are passed to es.zensavia.transport.util.c.a. The two exception
            // types caught below can only come from this call, because getWriter and the later
            // calls come after it.
            String response_msg = es.zensavia.transport.util.c.a(files, true);
            // call39 receives the response before getWriter, and call41 receives the writer after
            // call40 has been given the text.
            call39(response);
            final PrintWriter out = response.getWriter();
            call40(out, response_msg);
            call41(out);
        } catch (ParserConfigurationException | TransformerException ex) {
            LOG.error(ClientDocumentServlet$ClientDocumentServlet$3.j(""), ex);

            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            final PrintWriter out = response.getWriter();
            call42(out, ClientDocumentServlet$ClientDocumentServlet$3.j(""));
        }
    }

    /**
     * Serves one document. A null document and one with status 1002 both get 404. Otherwise:
     * call43 on the response, a header, the body for the methods accepted by call44 or call45, an
     * optional notification, the status change to 2, and finally repository.a(id) for the methods
     * accepted by call51 or call52.
     */
    private void sendDocument(m document, String method, HttpServletResponse response)
            throws IOException {
        final j registry = j.a();
        final p repository = registry.e();

        if (document != null && document.d() != 1002) {
            // call43 receives the response before any header is set or the output stream is taken.
            call43(response);

            // escribir headers
            final String file_name = document.e();
            // A null file name becomes an empty header value, so the header is always present for
            // a served document.
            response.setHeader(c$ServerDocumentServlet.L(""), file_name == null ? "" : file_name);

            // escribir body
            final ServletOutputStream output_stream = response.getOutputStream();

            if (call44(method, c$ServerDocumentServlet.L(""))
                    || call45(method, c$ServerDocumentServlet.L(""))) {
                try {
                    // The repository writes the body straight into the response stream using the
                    // numeric id. An SQLException is logged and rethrown as an
                    // IllegalStateException, which skips the notification, the status change and
                    // repository.a(id).
                    repository.b(document.c(), output_stream);
                } catch (SQLException sqle) {
                    LOG.error(c$ServerDocumentServlet.L(""), sqle);
                    throw new IllegalStateException(sqle);
                }

                // call46 gets the stream only after the whole body has been written.
                call46(output_stream);

                // The flag is read with true as its second argument; the notification also needs
                // l.a().e to accept the document's name.
                final boolean notify_visualization_to_administrator_server =
                        a.b().a(c$ServerDocumentServlet.L(""), true);

                final String id_documento = document.f();
                // Labelled block: every break notification jumps past the status write at the end
                // of the block, so that write runs only after a notification has been sent.
                notification: {
                    if (notify_visualization_to_administrator_server && l.a().e(id_documento)) {
                        try {
                            int doc_status = document.d();
                            String file_name0 = document.f();
                            String file_type0 = document.b();

                            LOG.debug(c$ServerDocumentServlet.L(""),
                                    new Object[] { file_name0, file_type0, call47(doc_status) });
                            // A document already in status 2 gets no notification and no write
                            // inside the block; the later check on document.d() also skips it.
                            if (doc_status == 2) {
                                // ya estaba en estado 2, no se notifica
                                break notification;
                            }

                            LOG.debug(c$ServerDocumentServlet.L(""), file_name0, file_type0);

                            // A new SimpleDateFormat is built for each request; that class is not
                            // thread-safe, so a local instance avoids sharing one between
                            // concurrent requests.
                            SimpleDateFormat touch_date_format =
                                    new SimpleDateFormat(c$ServerDocumentServlet.L(""));
                            String touch_date = call48(touch_date_format,
                                    new Date());
                            // The message holds the file type and the current time; call49 then
                            // turns it into bytes with UTF-8, and the result is cast to byte[].
                            String msg = call50(c$ServerDocumentServlet.L(""),
                                    new Object[] { file_type0, touch_date });
                            byte[] msg_bytes =
                                    (byte[]) call49(msg, StandardCharsets.UTF_8);
                            LOG.debug(c$ServerDocumentServlet.L(""), msg);

                            String asymmetric_algorithm =
                                    es.zensavia.transport.util.c.a();
                            LOG.debug(c$ServerDocumentServlet.L(""));
                            LOG.debug(c$ServerDocumentServlet.L(""));

                            // encrypt notification
                            ru.branora.crypto.c crypto = ru.branora.crypto.c.a();
                            // The guard keeps the extra String from being built when debug is off.
                            // That String constructor takes a charset name and may throw
                            // UnsupportedEncodingException, an IOException, which the catch below
                            // handles.
                            if (LOG.isDebugEnabled()) {
                                LOG.debug(c$ServerDocumentServlet.L(""),
                                        new Object[] { file_name0, asymmetric_algorithm,
                                        new String(msg_bytes, c$ServerDocumentServlet.L("")) });
                            }
                            // crypto.a runs on the message bytes, and only the value from
                            // encrypted_bytes.b() is used afterwards, as the key argument.
                            g encrypted_bytes = crypto.a(msg_bytes);
                            LOG.debug(c$ServerDocumentServlet.L(""));
                            final byte[] key = encrypted_bytes.b();
                            final String kmeSlot = k.bc.a();
                            // The call gets the message bytes, the algorithm name from
                            // es.zensavia.transport.util.c.a(), the slot from k.bc.a(), the key
                            // bytes and 40.
                            j.a().d().a(msg_bytes, asymmetric_algorithm, kmeSlot, key, 40);
                            LOG.debug(c$ServerDocumentServlet.L(""));
                        } catch (IOException | GeneralSecurityException ex) {
                            LOG.error(c$ServerDocumentServlet.L(""));
                            break notification;
                        }
                        // Reached only after the notification call returns. It uses the same chain
                        // j.a().e() that produced repository.
                        j.a().e().a(document.c(), 2);
                    }
                }

                // Reads the status again from the object passed in; if it is not 2, status 2 is
                // written through repository. For a document that started in status 2, neither
                // write happens.
                if (document.d() != 2) {
                    LOG.debug(c$ServerDocumentServlet.L(""));
                    repository.a(document.c(), 2);
                }
            }

            // Runs after any streaming and status change, for the methods that call51 or call52
            // accept, whether or not the body was streamed.
            if (call51(method, c$ServerDocumentServlet.L(""))
                    || call52(method, c$ServerDocumentServlet.L(""))) {
                repository.a(document.c());
            }
        } else {
            // Only the 404 status is set; no body is written for a missing or status-1002
            // document.
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    /**
     * Resolves the target of a call site. encoded (a String or char[]) supplies four int keys;
     * data (a String or char[]) is XORed with a keystream from those keys and then read as class
     * name, method name and descriptor. Every failure inside ends in a BootstrapMethodError with
     * no cause attached.
     */
    private static Object bootstrap(Object lookup, Object encoded, Object type,
            Object data) {
        char[] chars = (char[]) null;
        int k1 = 0;
        int k2 = 0;
        Object k3 = null;
        // The loop runs at most once: state becomes 2 as the try begins, so the continue in the
        // catch ends the loop and the BootstrapMethodError below is thrown.
        int state = 0;
        Exception failure = null;
        while (state == 0) {
            MethodHandle handle;
            try {
                state = 2;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;
                int s4 = 0;
                int[] keys = new int[4];
                int f1 = 0;
                Exception e2 = null;
                char[] encChars;
                // The first pass tries a cast to char[]. If it throws ClassCastException, f1 is
                // already 2, so the second pass takes the String path. toCharArray makes a copy,
                // so only a char[] argument is used directly.
                while (true) {
                    if (f1 != 0) {
                        Exception e3 = e2;
                        encChars = ((java.lang.String) encoded)
                            .toCharArray();
                        break;
                    }
                    try {
                        f1 = 2;
                        encChars = (char[]) encoded;
                    } catch (Exception e3) {
                        e2 = e3;
                        continue;
                    }
                    break;
                }
                // Each key packs two chars, the odd-indexed char in the high 16 bits. For
                // encChars[0] = 0x0001 and encChars[1] = 0x0002, keys[0] is 0x00020001. encoded
                // therefore needs at least eight chars.
                keys[0] = encChars[1] << 16 | encChars[0];
                keys[1] = encChars[3] << 16 | encChars[2];
                keys[2] = encChars[5] << 16 | encChars[4];
                keys[3] = encChars[7] << 16 | encChars[6];
                int f2 = 0;
                Exception e3 = null;
                char[] dataChars;
                // Same cast-then-String fallback as for encoded. When data is a char[], the XOR
                // below changes that array in place.
                while (true) {
                    if (f2 != 0) {
                        Exception e4 = e3;
                        dataChars = ((java.lang.String) data)
                            .toCharArray();
                        break;
                    }
                    try {
                        f2 += 2;
                        dataChars = (char[]) data;
                    } catch (Exception e4) {
                        e3 = e4;
                        continue;
                    }
                    break;
                }
                int length = dataChars.length;
                // The keystream is refreshed at every index that is a multiple of 8. The four
                // accumulators are never reset, so each 8-char block gets different values; int
                // overflow just wraps.
                for (int i9 = 0; i9 < length; i9++) {
                    if (i9 % 8 == 0) {
                        // 48 rounds per refresh. Each round feeds every accumulator from its
                        // partner, mixed with shifts and with keys[round % 4] + round, so all four
                        // keys take part.
                        for (int i10 = 0; i10 <= 47; i10++) {
                            s2 += s1 + (s1 << 6 ^ s1 >> 8)
                                + (keys[i10 % 4] + i10);
                            s1 += s2 + (s2 << 6 ^ s2 >> 8)
                                + (keys[i10 % 4] + i10);
                            s4 += s3 + (s3 << 6 ^ s3 >> 8)
                                + (keys[i10 % 4] + i10);
                            s3 += s4 + (s4 << 6 ^ s4 >> 8)
                                + (keys[i10 % 4] + i10);
                        }
                    }
                    // Chars are XORed with the high half of s1 or s3 (>> 16) or the low half of s2
                    // or s4 (the cast to char keeps 16 bits). For s1 = 0x12345678, index 0 is
                    // XORed with 0x1234; for s2 = 0x12345678, index 1 is XORed with 0x5678.
                    // Indexes 4 to 7 repeat the pattern of 0 to 3.
                    switch (i9 % 8) {
                        case 0:
                            dataChars[i9] = (char) (s1 >> 16 ^ dataChars[i9]);
                            break;
                        case 1:
                            dataChars[i9] = (char) (s2 ^ dataChars[i9]);
                            break;
                        case 2:
                            dataChars[i9] = (char) (s3 >> 16 ^ dataChars[i9]);
                            break;
                        case 3:
                            dataChars[i9] = (char) (s4 ^ dataChars[i9]);
                            break;
                        case 4:
                            dataChars[i9] = (char) (s1 >> 16 ^ dataChars[i9]);
                            break;
                        case 5:
                            dataChars[i9] = (char) (s2 ^ dataChars[i9]);
                            break;
                        case 6:
                            dataChars[i9] = (char) (s3 >> 16 ^ dataChars[i9]);
                            break;
                        case 7:
                            dataChars[i9] = (char) (s4 ^ dataChars[i9]);
                            break;
                        default:
                            break;
                    }
                }
                // Layout after the XOR: char 1 is the class name length and the name starts at
                // char 2. For a length of 3, the name is chars 2 to 4, char 5 holds the method
                // name length (say 2), the name is chars 6 to 7, and the descriptor fills the rest
                // from char 8 = 3 + 2 + 3.
                Class c1 = java.lang.Class
                    .forName(new String(dataChars, 2, dataChars[1]));
                MethodHandle handle1;
                // Char 0 picks the lookup kind: that one value selects findStatic, and any other
                // value selects findVirtual. Both use the same name and descriptor offsets and
                // this class's loader to resolve the descriptor.
                switch (dataChars[0]) {
                    case '\u00b8':
                        handle1 = ((java.lang.invoke.MethodHandles.Lookup) lookup)
                            .findStatic(
                                c1,
                                new String(dataChars,
                                    dataChars[1] + 3, dataChars[dataChars[1] + 2]),
                                java.lang.invoke.MethodType
                                    .fromMethodDescriptorString(
                                        new String(dataChars,
                                            dataChars[1] + dataChars[dataChars[1] + 2] + 3,
                                            dataChars.length
                                                - (dataChars[1] + dataChars[dataChars[1] + 2] + 3)),
                                        ServerDocumentServlet.class.getClassLoader()));
                        break;
                    default:
                        handle1 = ((java.lang.invoke.MethodHandles.Lookup) lookup)
                            .findVirtual(
                                c1,
                                new String(dataChars,
                                    dataChars[1] + 3, dataChars[dataChars[1] + 2]),
                                java.lang.invoke.MethodType
                                    .fromMethodDescriptorString(
                                        new String(dataChars,
                                            dataChars[1] + dataChars[dataChars[1] + 2] + 3,
                                            dataChars.length
                                                - (dataChars[1] + dataChars[dataChars[1] + 2] + 3)),
                                        ServerDocumentServlet.class.getClassLoader()));
                        break;
                }
                // asType adapts the handle to the type the caller asked for, and Linkage.site
                // later checks that the ConstantCallSite target has exactly that type.
                handle = handle1
                    .asType((MethodType) type);
            } catch (Exception e2) {
                failure = e2;
                continue;
            }
            return new java.lang.invoke.ConstantCallSite(
                handle);
        }
        Exception e2 = failure;
        throw new java.lang.BootstrapMethodError();
    }

    /**
     * Boolean test of two objects through the call site in cell 0; used in service together with
     * the flag check on a request parameter. Every callN follows this pattern: read the cell, link
     * once on a miss, cache the site or the LinkageError, then invokeExact.
     */
    private static boolean call0(Object first, Object second) {
        // A cached Linkage may hold an error; get() rethrows it, so a link that failed once fails
        // the same way on every later call.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // keep stores with compareAndSet, so when two threads link at once, both end up
                // using the one Linkage stored first.
                linked = Linkage.keep(
                    0,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call-site type to match (Object, Object) to boolean exactly;
            // Linkage.site has checked that against signature1 when linking.
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            // pass rethrows any Throwable unchanged, checked ones too, so the caller sees the
            // target's own exception rather than a wrapper.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the handle that every callN passes to Linkage.site. It is looked up statically
     * in this class with signature0, which has the shape of bootstrap's parameters.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    1,
                    java.lang.invoke.MethodHandles.lookup().findStatic(
                        ServerDocumentServlet.class, "",
                        signature0()),
                    null);
            } catch (ReflectiveOperationException error) {
                // A reflective failure is turned into a matching LinkageError before it is cached,
                // so later calls rethrow that error.
                linked = Linkage.keep(
                    1,
                    null,
                    Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result, the same shape as bootstrap;
     * invokeWithArguments in Linkage.site adapts the arguments to it.
     */
    private static MethodType signature0() {
        Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, Object.class, Object.class };
        return java.lang.invoke.MethodType.methodType(java.lang.Object.class, parameters);
    }

    /**
     * The (Object, Object) to boolean shape used by every two-argument test: call0 to call3,
     * call12, call13, call17 to call19, call23, call24, call44, call45, call51 and call52.
     */
    private static MethodType signature1() {
        Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
        return java.lang.invoke.MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 2; the first of the two path tests whose match, like a null path, leads to the listing
     * branch.
     */
    private static boolean call1(Object first, Object second) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    2,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 3; the second path test of the listing branch, reached only when call1 returns false.
     */
    private static boolean call2(Object first, Object second) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    3,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 4; selects the branch that answers with the value from repository.d.
     */
    private static boolean call3(Object first, Object second) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    4,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5; int to Integer, giving the first element of the status array in service, from the
     * input 0.
     */
    private static Integer call4(int value) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    5,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * int to Integer; shared by call4 to call7, call27 to call30 and call47.
     */
    private static MethodType signature2() {
        Class<?>[] parameters = new Class<?>[] { int.class };
        return java.lang.invoke.MethodType.methodType(java.lang.Integer.class, parameters);
    }

    /**
     * Cell 6; second status array element in service, from the input 8.
     */
    private static Integer call5(int value) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    6,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7; third status array element in service, from the input 2.
     */
    private static Integer call6(int value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    7,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8; fourth status array element in service, from the input 12.
     */
    private static Integer call7(int value) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    8,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9; int to String, used on the number returned by repository.d before the reply text is
     * built.
     */
    private static String call8(int value) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    9,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature3(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * int to String; shared by call8 and call33.
     */
    private static MethodType signature3() {
        Class<?>[] parameters = new Class<?>[] { int.class };
        return java.lang.invoke.MethodType.methodType(java.lang.String.class, parameters);
    }

    /**
     * Cell 10; one-argument void call on the response, made before getWriter in the repository.d
     * branch.
     */
    private static void call9(Object value) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    10,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature4(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to void; shared by call9, call11, call39, call41, call43 and call46.
     */
    private static MethodType signature4() {
        Class<?>[] parameters = new Class<?>[] { Object.class };
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 11; gets the writer and the reply text in the repository.d branch.
     */
    private static void call10(Object first, Object second) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    11,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature5(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to void; shared by call10, call31, call32, call40 and call42.
     */
    private static MethodType signature5() {
        Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
        return java.lang.invoke.MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 12; gets the writer after call10, last step of the repository.d branch.
     */
    private static void call11(Object value) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    12,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature4(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13; selects the branch that lists the workspace named by the last path segment.
     */
    private static boolean call12(Object first, Object second) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    13,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14; selects the branch that fetches a document by its id alone.
     */
    private static boolean call13(Object first, Object second) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    14,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15; long to Long, applied to the id after call15 in the id branch.
     */
    private static Long call14(long value) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    15,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature6(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (Long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * long to Long; shared by call14 and call20.
     */
    private static MethodType signature6() {
        Class<?>[] parameters = new Class<?>[] { long.class };
        return java.lang.invoke.MethodType.methodType(java.lang.Long.class, parameters);
    }

    /**
     * Cell 16; Object to long, applied first to the id text in the id branch.
     */
    private static long call15(Object value) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    16,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature7(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to long; shared by call15, call16, call21 and call22.
     */
    private static MethodType signature7() {
        Class<?>[] parameters = new Class<?>[] { Object.class };
        return java.lang.invoke.MethodType.methodType(long.class, parameters);
    }

    /**
     * Cell 17; Object to long, turns the Long id back into the long passed to c.
     */
    private static long call16(Object value) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    17,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature7(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18; selects the branch that lists by provider in mode 2.
     */
    private static boolean call17(Object first, Object second) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    18,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 19; selects the branch that strips a suffix and fetches by provider.
     */
    private static boolean call18(Object first, Object second) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    19,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 20; selects the branch that fetches by id and checks the name segment.
     */
    private static boolean call19(Object first, Object second) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    20,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21; long to Long, the middle step of the id conversion in the name-and-id branch.
     */
    private static Long call20(long value) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    21,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature6(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (Long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 22; Object to long, first step of that conversion, applied to the id text.
     */
    private static long call21(Object value) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    22,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature7(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23; Object to long, gives the id passed to c in the name-and-id branch.
     */
    private static long call22(Object value) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    23,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature7(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 24; compares the provider segment with doc.f(); a false result makes service treat the
     * document as not found.
     */
    private static boolean call23(Object first, Object second) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    24,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 25; selects the branch that fetches by provider and location.
     */
    private static boolean call24(Object first, Object second) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    25,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 26; Object to String, turns the warning builder into the logged text.
     */
    private static String call25(Object value) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    26,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature8(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object to String; shared by call25 and call34.
     */
    private static MethodType signature8() {
        Class<?>[] parameters = new Class<?>[] { Object.class };
        return java.lang.invoke.MethodType.methodType(java.lang.String.class, parameters);
    }

    /**
     * Cell 27; given a StringBuilder and the path info for the warning on unmatched paths, and
     * returns a StringBuilder.
     */
    private static StringBuilder call26(Object first, Object second) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    27,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature9(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to StringBuilder; shared by call26, call36 and call37.
     */
    private static MethodType signature9() {
        Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
        return java.lang.invoke.MethodType.methodType(java.lang.StringBuilder.class, parameters);
    }

    /**
     * Cell 28; first element of the date-range status array in listDocuments, from 0.
     */
    private static Integer call27(int value) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    28,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 29; second element of that array, from 8.
     */
    private static Integer call28(int value) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    29,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 30; third element of that array, from 2.
     */
    private static Integer call29(int value) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    30,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 31; fourth element of that array, from 12.
     */
    private static Integer call30(int value) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    31,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32; gets the document list and the ascending id comparator.
     */
    private static void call31(Object first, Object second) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    32,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature5(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33; gets the document list and the descending id comparator.
     */
    private static void call32(Object first, Object second) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    33,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature5(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 34; int to String for the server port used in every listed URL.
     */
    private static String call33(int value) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    34,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature3(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 35; final step of the document path, turning the builder into a String.
     */
    private static String call34(Object value) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    35,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature8(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 36; gets the builder and the numeric document id as a long.
     */
    private static StringBuilder call35(Object first, long second) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    36,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature10(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, long) to StringBuilder; only call35 uses it, so the id is passed without boxing.
     */
    private static MethodType signature10() {
        Class<?>[] parameters = new Class<?>[] { Object.class, long.class };
        return java.lang.invoke.MethodType.methodType(java.lang.StringBuilder.class, parameters);
    }

    /**
     * Cell 37; gets the builder after the name and a value from
     * ClientDocumentServlet$ClientDocumentServlet$3.j.
     */
    private static StringBuilder call36(Object first, Object second) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    37,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature9(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 38; gets the new StringBuilder and the document name, first step of the document path.
     */
    private static StringBuilder call37(Object first, Object second) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    38,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature9(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 39; fills a pattern with host, port and document path to form each listing key.
     */
    private static String call38(Object first, Object[] second) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    39,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature11(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object[]) to String; shared by call38 and call50, each passing its values as an
     * array.
     */
    private static MethodType signature11() {
        Class<?>[] parameters = new Class<?>[] { Object.class, Object[].class };
        return java.lang.invoke.MethodType.methodType(java.lang.String.class, parameters);
    }

    /**
     * Cell 40; gets the response before getWriter in listDocuments.
     */
    private static void call39(Object value) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    40,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature4(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 41; gets the writer and the listing text.
     */
    private static void call40(Object first, Object second) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    41,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature5(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 42; gets the writer after the listing text.
     */
    private static void call41(Object value) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    42,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature4(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 43; gets the writer and an error text after the 500 status has been set.
     */
    private static void call42(Object first, Object second) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    43,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature5(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 44; gets the response as the first step for a document that will be served.
     */
    private static void call43(Object value) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    44,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature4(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 45; first method-name test; a true result streams the body.
     */
    private static boolean call44(Object first, Object second) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    45,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 46; second method-name test, reached only when call44 returns false.
     */
    private static boolean call45(Object first, Object second) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    46,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 47; gets the output stream once the repository has written the body.
     */
    private static void call46(Object value) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    47,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature4(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 48; int to Integer for the status shown in the notification debug line.
     */
    private static Integer call47(int value) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    48,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature2(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (Integer) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 49; gets the date format and the current Date, and returns the timestamp text.
     */
    private static String call48(Object first, Object second) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    49,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature12(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to String; only call48 uses it.
     */
    private static MethodType signature12() {
        Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
        return java.lang.invoke.MethodType.methodType(java.lang.String.class, parameters);
    }

    /**
     * Cell 50; gets the message and UTF-8, and returns an Object that sendDocument casts to
     * byte[].
     */
    private static Object call49(Object first, Object second) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    50,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature13(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) to Object; only call49 uses it, so the cast to byte[] is done by the
     * caller.
     */
    private static MethodType signature13() {
        Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
        return java.lang.invoke.MethodType.methodType(java.lang.Object.class, parameters);
    }

    /**
     * Cell 51; fills a pattern with the file type and the timestamp to form the notification
     * message.
     */
    private static String call50(Object first, Object[] second) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    51,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature11(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 52; first method-name test for calling repository.a(id) after serving.
     */
    private static boolean call51(Object first, Object second) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    52,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 53; second such test, reached only when call51 returns false.
     */
    private static boolean call52(Object first, Object second) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(
                    53,
                    Linkage.site(
                        bootstrapHandle(),
                        java.lang.invoke.MethodHandles.lookup(), "",
                        signature1(), ""),
                    null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (java.lang.Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Holds, for each call-site cell, either the linked object or the LinkageError that linking
     * raised. Exactly one of value and error is normally set, and a cell never changes once it has
     * been filled.
     */
    private static final class Linkage {
        /**
         * 54 cells: cell 1 for the bootstrap handle and cells 0 and 2 to 53 for call0 to call52,
         * where callN uses cell N + 1 for N of 1 and above.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(54);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * The first writer wins: compareAndSet only fills an empty cell, and the returned value is
         * whatever the cell holds afterwards, which may come from another thread.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrowing the stored error on each access means callers never see a half-linked site.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap handle with (lookup, name, type, data). The result must be a CallSite
         * whose target type equals arguments[2], the requested type, so that invokeExact in callN
         * cannot fail on a type mismatch.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (java.lang.Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Variant for constant values: the bootstrap handle must take at least two parameters, the
         * first being MethodHandles.Lookup. Its result is passed through MethodHandles.identity
         * for the class in arguments[2], which rejects a result of the wrong type.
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
            } catch (java.lang.Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Turns a reflective failure into the matching LinkageError. A LinkageError cause is
         * returned as is; otherwise IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException map to their Error counterparts, and anything else becomes
         * IncompatibleClassChangeError.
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
            // The new error's cause is the original cause if there is one, otherwise the exception
            // itself, so the reflective details stay in the stack trace.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The unchecked cast to T lets any Throwable, checked ones included, be thrown without
         * being declared. The RuntimeException return type only allows callers to write throw
         * pass(...); the method never returns normally.
         */
        static <T extends Throwable> RuntimeException pass(java.lang.Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
