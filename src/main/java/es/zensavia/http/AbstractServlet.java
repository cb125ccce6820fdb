/*
 * Receives documents by HTTP POST, checks each one, builds a reply text and hands the result to
 * the txManager object from j_2.a().c(); GET requests get a plain status message. doPost runs a
 * one-time start block, then either calls the package-private handler a(request, response)
 * directly or runs it on an executor with a deadline, and always ends by evicting or keeping a
 * file cache entry named by a request attribute. The handler gets the bytes from the subclass
 * hook, reads the stored file back into a record, and uses a shared cache to refuse or answer
 * repeats. It starts a barcode check and a transaction check on a two-task executor, builds and
 * sends the reply, and maps every failure to a 500 answer. The static helpers further down manage
 * the per-document file and a single retry on one database SQL state, and each site$N helper
 * resolves its call target once through the FA bootstrap and caches it in Linkage$.cells.
 */
package es.zensavia.http;

import es.zensavia.transport.a.e;
import es.zensavia.transport.a_2;
import es.zensavia.transport.e_2;
import es.zensavia.transport.h.j;
import es.zensavia.transport.h.k;
import es.zensavia.transport.h.n;
import es.zensavia.transport.h.o;
import es.zensavia.transport.h.p;
import es.zensavia.transport.h.q;
import es.zensavia.transport.h_2;
import es.zensavia.transport.j_2;
import es.zensavia.transport.r;
import es.zensavia.transport.u;
import es.zensavia.transport.util.c;
import es.zensavia.transport.util.d;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.derby.iapi.error.StandardException;
import org.apache.log4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import ru.branora.crypto.g;

/**
 * Subclasses supply only the abstract a(String, HttpServletRequest) hook and inherit everything
 * else. One servlet instance serves all requests, so init writes the configuration fields below
 * and request threads only read them afterwards; started is the one field that doPost changes.
 */
@SuppressWarnings("serial")
public abstract class AbstractServlet extends HttpServlet {


    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(AbstractServlet.class);
    /**
     * A separate log4j logger whose name comes from T. Each request writes its lines here under
     * the random transaction id built at the start of the handler, so one document can be followed
     * through the start, rejection, repeat, signing, failure and success stages.
     */
    private static final Logger TRANSACTION_LOG = Logger.getLogger(DocRepostServlet$AbstractServlet$2.T(""));

    /**
     * Read in init, default false. When true, doPost runs the handler on an executor and waits at
     * most processingTimeoutMillis for it, and the handler checks a no-argument flag at five
     * points to leave early. The two writer checks that throw are active only when this is false.
     */
    private boolean asyncProcessing = false;

    /**
     * Milliseconds that doPost waits for the worker task. The default 10000 is 10 seconds; when it
     * runs out, the request gets a 408 answer and is marked as faulted.
     */
    private int processingTimeoutMillis = 10000;

    /**
     * Read in init, default false. When set, doPost keeps the cache entry named by the request
     * attribute unless the request faulted or the operation matches. The success path also marks
     * the entry through entry.g and passes it to the final send, and the handler's finally block
     * logs cache.d for the record.
     */
    private boolean e_3 = false;

    /**
     * When true, a barcode check that cannot finish fails the request. When false, such a check
     * counts as a found barcode and processing continues. The public barcode method applies the
     * same switch to its own error results.
     */
    private boolean strictBarcodeCheck = false;

    /**
     * Default true. Enables the parallel transaction check and the deregistration step in mode
     * e.d, and the inline check in mode e.c.
     */
    private boolean checkTransactions = true;

    /**
     * Set once by doPost after the start block has stored its session value. It stays false, and
     * the block runs again on the next POST, for as long as site$0 reports true for the value
     * looked up.
     */
    private boolean started = false;

    /**
     * Loads the five request switches from the shared configuration once. The defaults passed
     * match the field initializers, so a missing key leaves behavior unchanged.
     */
    @Override
    public void init() throws ServletException {
        super.init();
        // The same configuration object that every request later reads through
        // es.zensavia.transport.b.a.b().
        es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
        asyncProcessing = config.getBoolean(DiagnosisServlet$a.R(""),
                false);
        processingTimeoutMillis = config.getInt(DiagnosisServlet$a.R(""),
                10000);
        e_3 = config.getBoolean(DiagnosisServlet$a.R(""),
                false);
        // This key and the next use the a(key, default) accessor instead of getBoolean. Both
        // results are assigned to boolean fields, with defaults false and true.
        strictBarcodeCheck = config.a(DiagnosisServlet$a.R(""),
                false);
        checkTransactions = config.a(DiagnosisServlet$a.R(""),
                true);
    }

    /**
     * Runs the start block, then processes the request inline or on a worker with a deadline. In
     * every case it finishes by deciding whether to evict the file cache entry named by a request
     * attribute. faulted is set only by the timeout and worker-failure handlers, and it forces the
     * eviction.
     */
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        h_2 sessionService;
        // Until it succeeds, each POST asks the session object from j_2.a().i() for a value
        // through sessionService.a(key). Only when site$0 turns that answer into false does the
        // block store a key/value pair, set started and call es.zensavia.transport.a.b.a().c().
        // Once started is true, the right side of the && is no longer evaluated.
        if (!started
                && !site$0((sessionService = j_2.a().i())
                        .a(DocRepostServlet$AbstractServlet$2.T("")))) {
            sessionService.a(DocRepostServlet$AbstractServlet$2.T(""),
                    DocRepostServlet$AbstractServlet$2.T(""));
            started = true;
            es.zensavia.transport.a.b.a().c();
            LOG.info(DocRepostServlet$AbstractServlet$2.T(""));
        }
        boolean faulted = false;
        try {
            if (asyncProcessing) {
                // run the request in a separate thread and wait at most processingTimeoutMillis milliseconds
                LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
                // The finally block below shuts this executor down after every request, so what
                // site$1 returns must not be needed by any other request: a shut-down executor
                // rejects new submissions.
                ExecutorService executors = site$1();
                // AbstractServlet$1 is built from this servlet and both request objects and
                // submitted as the worker. The Future is used only to wait for it and to learn
                // whether it failed.
                final Future<?> futureResult = executors
                        .submit(new AbstractServlet$1(this, request,
                                response));
                LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
                        site$2(processingTimeoutMillis));
                try {
                    // Blocks the container thread for at most processingTimeoutMillis, 10 seconds
                    // with the default. A normal return means the worker has ended, including when
                    // the handler returned early on its own.
                    futureResult.get(processingTimeoutMillis, TimeUnit.MILLISECONDS);
                    LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
                            site$3(processingTimeoutMillis));
                } catch (TimeoutException e) {
                    // The worker was still running at the deadline, so the client gets 408 through
                    // sendError. The finally block then calls shutdownNow, which interrupts the
                    // worker thread.
                    LOG.error(DocRepostServlet$AbstractServlet$2.T(""), e);
                    faulted = true;
                    response.sendError(
                            HttpServletResponse.SC_REQUEST_TIMEOUT);
                } catch (InterruptedException | ExecutionException e) {
                    // An interrupt of this thread, or any exception thrown inside the worker,
                    // answers 500. The cause is only logged.
                    LOG.error(DocRepostServlet$AbstractServlet$2.T(""), e);
                    faulted = true;
                    response.sendError(
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                } finally {
                    // isTerminated is false while the worker still runs or before shutdown was
                    // requested, so in practice this stops the executor of every asynchronous
                    // request.
                    if (!executors.isTerminated()) {
                        executors.shutdownNow();
                    }
                }

            } else {
                // Synchronous path. The handler writes the answer itself on the container thread,
                // and faulted stays false.
                a(request, response);
            }
        } finally {
            // Runs on every path, including thrown errors. Both attributes are cast to String, so
            // a value of any other type fails here.
            String filecacheSchema = (String) request
                    .getAttribute(DocRepostServlet$AbstractServlet$2.T(""));
            String operation = (String) request
                    .getAttribute(DocRepostServlet$AbstractServlet$2.T(""));
            // Nothing is touched when the first attribute is null, empty or only whitespace.
            if (StringUtils.isNotBlank(filecacheSchema)) {
                j store = j.a();
                // && binds tighter than ||, so the entry is evicted when e_3 is off, or the
                // request faulted, or the operation is not blank and site$4 matches it against the
                // configured text. Example: with e_3 on, no fault and a blank operation, the test
                // is false || false || false, so the entry stays.
                if (!e_3 || faulted
                        || StringUtils.isNotBlank(operation)
                        && site$4(operation,
                                DocRepostServlet$AbstractServlet$2.T(""))) {
                    store.e(filecacheSchema);
                }
                // Logs the name with store.d for it, boxed through site$5, so the log shows the
                // state right after the decision.
                LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), filecacheSchema,
                        site$5(store.d(filecacheSchema)));
            }
        }
    }




	/**
	 * Handles a posted document: validates, signs and stores it and writes the answer.
	 */
	void a(final HttpServletRequest req,
			final HttpServletResponse resp) throws IOException, ServletException {
		// The whole body is wrapped so that any Throwable, checked or not, leaves through rethrow$
		// unchanged. This lets the body throw checked exceptions that the throws clause does not
		// list.
		try {
			LOG.info(DocRepostServlet$AbstractServlet$2.T(""));

			// The same configuration object as in init. The per-request switches below are read
			// from it on every call instead of being kept in fields.
			final es.zensavia.transport.b.a settings = es.zensavia.transport.b.a.b();

			LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), req.getParameterMap());

			// A new Random for each request. The long that site$7 gets from it becomes the
			// transaction id through site$6. The id is a log key and is copied into the cache
			// entry; nothing here checks it for uniqueness.
			final Random generator = new Random();
			final String transaction = site$6(site$7(generator));
			// Opening line of the transaction trail. site$10 appends the id and site$9 a second
			// text to the new StringBuilder, and site$8 turns the builder into the logged String.
			// Every trail line below has the same nested shape, and the innermost call runs first.
			TRANSACTION_LOG.info(site$8(site$9(site$10(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
					transaction),
					DocRepostServlet$AbstractServlet$2.T(""))));

			// Stays null until the reply text is built after signing. Requests that carry the
			// exception attribute never build it.
			String dataToSend = null;
			// Status 200 and the content headers are set before any work, so success paths only
			// write the body. The 403 and 500 paths overwrite the status before writing.
			resp.setContentType(DocRepostServlet$AbstractServlet$2.T(""));
			resp.setCharacterEncoding(DocRepostServlet$AbstractServlet$2.T(""));
			resp.setStatus(HttpServletResponse.SC_OK);

			// Pause setting, default 0. When it is positive,
			// es.zensavia.transport.util.j.a(timeout) is called at five points of the flow; 0 or a
			// negative value skips all five calls.
			final int timeout = settings.getInt(DocRepostServlet$AbstractServlet$2.T(""), 0);
			// Default true. The parsed record is passed to es.zensavia.transport.f.a.a() before
			// the repeat check runs.
			final boolean persistRecord = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			// Default true. rec.b() of every parsed record is passed to
			// es.zensavia.transport.j.a.a().
			final boolean registerDate = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			// Default false. When a repeat is detected and this is on, the reply stored for the
			// earlier request is written and processing stops. When it is off, the repeat is only
			// logged and processed again.
			final boolean replyDuplicate = settings.a(DocRepostServlet$AbstractServlet$2.T(""), false);

			if (e_3) {
				LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
			}

			// Default false. Only when this is true does the outer finally block delete the file
			// named by docId, and then only if deleteCreatedFiles is still true at that point.
			final boolean removeDataOnExit = settings.getBoolean(DocRepostServlet$AbstractServlet$2.T(""), false);
			boolean deleteCreatedFiles = true;
			// Default true. A barcode task is submitted for every request that does not carry the
			// exception attribute.
			final boolean checkBarcode = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			// Default false. When true, records whose file format code is 2 are rejected.
			final boolean strict = settings.a(DocRepostServlet$AbstractServlet$2.T(""), false);
			// Default true. Enables the rejection of format 1 records whose rec.c() and rec.d()
			// values give 12 and 0.
			final boolean strictSize = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			// Default false. Used only when newSig is off, to build and log an access text for the
			// record.
			final boolean separateLog = settings.a(DocRepostServlet$AbstractServlet$2.T(""), false);
			// Default true. Used only when newSig is off, to upload the signed or the raw bytes
			// under docId.
			final boolean writeRecord = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			// The returned value is not kept; only the call itself takes place.
			settings.a(DocRepostServlet$AbstractServlet$2.T(""));
			// Default true. Selects the path where the request object is filled and passed to
			// txManager.a. False selects the separate-log and upload path instead.
			final boolean newSig = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			// Default true. The reply is then built from the pair returned by a(docId). When
			// false, signature and signedData are the same array from c.a(data).
			final boolean signed = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);

			// The writer is taken here, so every later path writes character output, including the
			// error answer at the end.
			final PrintWriter writer = resp.getWriter();
			// The mode decides which transaction checks run. e.d enables the parallel check and
			// the deregistration step; e.c enables the inline check after the barcode result.
			final e mode = es.zensavia.transport.a.b.a().f();

			// A new name for this document. It is the file name under the directory from c, the id
			// stored on the cache entry, and one of the reply template arguments.
			final String docId = c.a();

			try {
				String error;
				try {
					// Comes from ru.branora.crypto.c.a(). A failure here, like every failure in
					// this block, ends in the shared 500 answer below.
					final X509Certificate signerCert = ru.branora.crypto.c.a().e();

					LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));

					// the signing certificate has to be accepted before anything is processed
					if (!es.zensavia.transport.util.b.b(signerCert)) {
						// The message contains the value that site$15 derives from the
						// certificate, turned into text by site$14 with the argument 16.
						throw new IllegalStateException(site$11(site$12(site$13(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								site$14(site$15(signerCert), 16)),
								DocRepostServlet$AbstractServlet$2.T(""))));
					}

					// The configured identifier must be accepted by
					// es.zensavia.transport.e.b.a().b, otherwise the request fails. A null from
					// getString is passed on as it is.
					final String configuredId = settings.getString(DocRepostServlet$AbstractServlet$2.T(""));
					if (!es.zensavia.transport.e.b.a().b(configuredId)) {
						throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
					}

					// Subclass hook that returns the document bytes. The file under c(docId) is
					// read right after this and read again when signing, so the hook must already
					// have written the document there, for example with the protected a(fileName,
					// InputStream).
					final byte[] data = a(docId, req);

					// a request that carries an exception attribute is only stored, never validated
					boolean skipValidation = false;
					// When the attribute is present, the flag below skips every check and trail
					// line, yet the document is still sent. At the end the exception is rethrown
					// inside an IllegalArgumentException, which produces the 500 answer with its
					// text.
					final Exception exception = (Exception) req.getAttribute(DocRepostServlet$AbstractServlet$2.T(""));

					if (null != exception) {
						skipValidation = true;
					}

					// The same path the hook was expected to write. n.a reads the file to
					// determine its format code.
					final File file = c(docId);

					// The code chooses the system text for the trail (1 gets the first text, any
					// other value the second) and the formatter from q.a.
					final int fileFormat = n.a(file);
					final String systemName = (1 == fileFormat) ? DocRepostServlet$AbstractServlet$2.T("")
							: DocRepostServlet$AbstractServlet$2.T("");

					// Example: with strict on and code 2, the IllegalStateException reaches its
					// handler and gives 500 before anything is stored.
					if ((strict) && (2 == fileFormat)) {
						throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
					}

					// The formatter for this format code parses the same file into the record used
					// by every later step.
					final p formatter = q.a(fileFormat);
					final n rec = formatter.a(file);

					// All four conditions must hold. Example: format 1, site$16 gives 12 for
					// rec.c() and site$17 gives 0 for rec.d(), so the request fails with a message
					// naming both values. If rec.d() gave 1, the record would pass.
					if ((strictSize) && (1 == fileFormat)
							&& (12 == site$16(rec.c())) && (0 == site$17(rec.d()))) {
						throw new IllegalStateException(site$18(site$19(site$20(site$21(site$22(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								rec.c()),
								DocRepostServlet$AbstractServlet$2.T("")),
								rec.d()),
								DocRepostServlet$AbstractServlet$2.T(""))));
					}

					// Persistence runs before the repeat check, so a repeated document is passed
					// to the store again.
					if (persistRecord) {
						final es.zensavia.transport.f.a store = es.zensavia.transport.f.a.a();
						store.a(rec);
					}

					// The record date is registered with the index here, and nothing below calls
					// the index again on failure.
					if (registerDate) {
						final es.zensavia.transport.j.a index = es.zensavia.transport.j.a.a();
						index.a(rec.b());
					}

					// This entry is stored in the cache under rec.f() at the end. rec.l() is boxed
					// through site$23 for the constructor.
					final k entry = new k(
							rec.f(),
							rec.g(),
							rec.h(),
							site$23(rec.l()));
					// docId and the transaction id tie the cache entry to this request's file and
					// its log trail.
					entry.f(docId);
					entry.e(transaction);

					// The shared file cache from j.a(); doPost's finally block uses the same
					// object.
					final j cache = j.a();

					// First of the five optional pauses, placed before the repeat lookup.
					if (timeout > 0) {
						LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
						es.zensavia.transport.util.j.a(timeout);
					}

					// First of five early exits for the worker thread. With asyncProcessing on and
					// site$24 true, the handler logs and returns without writing an answer,
					// leaving doPost to answer from the Future's outcome. Requests with the
					// exception attribute never take these exits.
					if (asyncProcessing && site$24() && (!skipValidation)) {
						LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
						TRANSACTION_LOG.info(site$25(site$26(site$27(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T(""))));
						return;
					}

					// cache.b decides whether this record name may be processed at all. False
					// leads to the 403 answer in the else branch.
					if (cache.b(rec.f())) {
						// Stores the record name on the request, where code running after the
						// handler can read it.
						req.setAttribute(DocRepostServlet$AbstractServlet$2.T(""), rec.f());
						// site$28 receives 2, matching the at most two tasks submitted below: the
						// barcode check and the transaction check.
						final ExecutorService executor = site$28(2);
						Future futureBarcode = null;
						Future futureTransactions = null;

						try {
							// the document was already received
							if (cache.a(entry, rec)) {
								LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
								// site$41 appends the transaction id first. The outer calls then
								// add the system text, rec.f(), rec.g(), rec.h() and rec.a() with
								// separator texts between them, and site$29 yields the logged
								// String.
								TRANSACTION_LOG.warn(site$29(site$30(site$31(site$32(site$33(site$34(site$35(site$36(site$37(site$38(site$39(site$40(site$41(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T("")),
										systemName),
										DocRepostServlet$AbstractServlet$2.T("")),
										rec.f()),
										DocRepostServlet$AbstractServlet$2.T("")),
										rec.g()),
										DocRepostServlet$AbstractServlet$2.T("")),
										rec.h()),
										DocRepostServlet$AbstractServlet$2.T("")),
										rec.a()),
										DocRepostServlet$AbstractServlet$2.T(""))));
								if (replyDuplicate) {
									// answers with the response stored for the earlier request
									final k prevEntry = cache.a(rec.f());
									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), prevEntry.d());
									site$42(writer, prevEntry.d());
									TRANSACTION_LOG.warn(site$43(site$44(site$45(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									// Returning here skips every check and the send. The finally
									// block still shuts the executor down, and with
									// removeDataOnExit on the file is deleted, because
									// deleteCreatedFiles is still true.
									return;
								}
							}

							// Runs in parallel with the date check, signing and reply building
							// below. Its result is read later, with a time limit.
							if ((!skipValidation) && (checkBarcode)) {
								// AbstractServlet$2 receives this servlet, the raw bytes, the
								// settings and docId.
								final AbstractServlet$2 barcodeCheck = new AbstractServlet$2(this, data, settings, docId);
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								futureBarcode = executor.submit(barcodeCheck);
							}
							// The parallel transaction check needs checkTransactions, mode e.d,
							// format 1 and no exception attribute.
							if ((!skipValidation) && (checkTransactions)
									&& mode == e.d
									&& (1 == fileFormat)) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								// rec.m() selects one of two tasks. Both keep ids whose int value
								// is 150; one keeps those that es.zensavia.transport.a.b.a().b
								// accepts, the other those it rejects. Every id left in the list
								// fails the request later, but only when a barcode was found.
								if (rec.m()) {
									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
									// The task returns null instead of an empty list when reading
									// or filtering throws. The waiting code treats null as a
									// failed check.
									futureTransactions = executor.submit(() -> {
										List results = null;

										try {
											results = (List) rec
												.j()
												.stream()
												.map(item -> item.a())
												.filter(id -> {
													// Compares 150 with the int that site$47 derives
													// from each id. Ids with any other value are never
													// reported.
													if (site$47(id) == 150 &&
														es.zensavia.transport.a.b.a().b(id)) {
														return true;
													}
													return false;
												})
												.collect(site$46());
										} catch (Exception ex) {
											LOG.error(DiagnosisServlet$a.R(""), ex);
										}
										return results;
									});
								} else {
									// Same task as above with the acceptance test negated; it uses
									// site$48 and site$49.
									futureTransactions = executor.submit(() -> {
										List results = null;

										try {
											results = (List) rec
												.j()
												.stream()
												.map(item -> item.a())
												.filter(id -> {
													if (site$49(id) == 150 &&
															!es.zensavia.transport.a.b.a().b(id)) {
														return true;
													}
													return false;
												})
												.collect(site$48());
										} catch (Exception ex) {
											LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
										}
										return results;
									});
								}
							}

							// rec.b() is the document date. It feeds the date window, the request
							// sent later and the value doGet reports.
							final Date lastSend = rec.b();
							if (!skipValidation) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								// e_2.b receives the date of every document that is checked.
								e_2.b(lastSend);
							}

							// compares the document date with the current time
							if ((!skipValidation) && (!rec.m())) {

								// Window in seconds. The default 48 * 60 * 60 is 172800, which is
								// two days.
								final int monitoredSeconds = es.zensavia.transport.b.a.b().a(
										DocRepostServlet$AbstractServlet$2.T(""),
										48 * 60 * 60);

								final Date now = new Date();

								// Both times are logged in whole seconds: the longs from site$51
								// and site$53 divided by 1000, boxed by site$50 and site$52.
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
										site$50(site$51(lastSend) / 1000L),
										site$52(site$53(now) / 1000L));

								// Integer division truncates toward zero. Example: if site$55 and
								// site$56 give values 176400000 apart with the document earlier,
								// diff is -176400.
								final long diff = (site$55(lastSend) - site$56(now)) / 1000L;

								// The request is rejected when the value from site$54 exceeds the
								// window; equal passes. Example with the default 172800: 172801
								// fails and 172800 passes.
								if (site$54(diff) > monitoredSeconds) {
									throw new IllegalStateException(site$57(site$58(site$59(site$60(site$61(site$62(site$63(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											site$64(lastSend) / 1000L),
											DocRepostServlet$AbstractServlet$2.T("")),
											site$65(now) / 1000L),
											DocRepostServlet$AbstractServlet$2.T("")),
											monitoredSeconds),
											DocRepostServlet$AbstractServlet$2.T(""))));
								}
							}

							// Second optional pause, placed after the date check and before
							// signing.
							if (timeout > 0) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								es.zensavia.transport.util.j.a(timeout);
							}

							// Second worker exit, before any signing work.
							if (asyncProcessing && site$66() && (!skipValidation)) {
								LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
								TRANSACTION_LOG.info(site$67(site$68(site$69(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								return;
							}

							final byte[] signature;
							final byte[] signedData;

							// Signed path. Calls j_2.a().f().b with a configured text, writes the
							// signing trail line, then reads the document file again through
							// a(docId).
							if (signed) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								j_2.a().f()
										.b(DocRepostServlet$AbstractServlet$2.T(""));

								if (!skipValidation) {
									// site$84 appends the transaction id first. The outer calls
									// then add the system text, docId, rec.f(), rec.g(), rec.h()
									// and rec.a(), each followed by a separator text, and site$70
									// yields the String.
									TRANSACTION_LOG.info(site$70(site$71(site$72(site$73(site$74(site$75(site$76(site$77(site$78(site$79(site$80(site$81(site$82(site$83(site$84(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T("")),
											systemName),
											DocRepostServlet$AbstractServlet$2.T("")),
											docId),
											DocRepostServlet$AbstractServlet$2.T("")),
											rec.f()),
											DocRepostServlet$AbstractServlet$2.T("")),
											rec.g()),
											DocRepostServlet$AbstractServlet$2.T("")),
											rec.h()),
											DocRepostServlet$AbstractServlet$2.T("")),
											rec.a()),
											DocRepostServlet$AbstractServlet$2.T(""))));
								}

								// a(docId) reads the file on disk, not the data array from the
								// hook, so whatever is in the file at this moment is what gets
								// signed.
								final g pair = a(docId);

								// The two parts of the returned pair. The reply is built from
								// signature, and the later send and upload use signedData.
								signature = pair.a();
								signedData = pair.b();

								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), new String(Base64
										.encodeBase64(signedData)));
							} else {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								// Unsigned path. Both names point to one array from c.a(data), so
								// the reply and the send use the same bytes.
								signedData = signature = c.a(data);
							}

							// Text form of signature from c.b. It goes into the trail, the reply
							// and, with separateLog, the access text.
							final String b64SignedData = c.b(signature);

							if (!skipValidation) {
								TRANSACTION_LOG.info(site$85(site$86(site$87(site$88(site$89(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T("")),
										b64SignedData),
										DocRepostServlet$AbstractServlet$2.T(""))));

								// The template takes four positional arguments: form, docId,
								// recordId and defSystem. site$90 applies the format to that
								// String array.
								final MessageFormat messageFormat = new MessageFormat(
										DocRepostServlet$AbstractServlet$2.T(""));
								final es.zensavia.transport.b.a settings3 = es.zensavia.transport.b.a.b();
								final String form = settings3
										.a(DocRepostServlet$AbstractServlet$2.T(""));
								final String recordId = rec.a();
								final String defSystem = es.zensavia.transport.e.b.a()
										.h();
								final String dataTemplate = site$90(messageFormat, new String[] { form,
										docId, recordId, defSystem });

								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));

								// c.a combines the signature text with the formatted template;
								// false is its third argument.
								dataToSend = c.a(b64SignedData, dataTemplate,
										false);

								// Storing the reply on the entry is what lets a later repeat
								// receive the same text when replyDuplicate is on.
								entry.d(dataToSend);

								// The hash comes from rec.j() when rec.l() is 1 and from rec.k()
								// for any other value.
								entry.a((1 == rec.l() ? rec.j() : rec.k()).hashCode());
							}

							// Third optional pause, after the reply text exists and before the
							// check results are read.
							if (timeout > 0) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								es.zensavia.transport.util.j.a(timeout);
							}

							// Third worker exit. The reply is built but not sent, and the cache is
							// still untouched.
							if (asyncProcessing && site$91() && (!skipValidation)) {
								LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
								TRANSACTION_LOG.info(site$92(site$93(site$94(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								return;
							}

							// waits for the asynchronous checks started above
							boolean barcodeFound = false;

							// Seconds to wait for the barcode result, default 5.
							final int timeoutSeconds = settings.a(DocRepostServlet$AbstractServlet$2.T(""), 5);
							LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), site$95(timeoutSeconds));

							// The wait happens only when a barcode task was submitted, so a
							// request with checkBarcode off never reaches the barcode verdict.
							if (!skipValidation && (null != futureBarcode) && (null != executor)) {
								try {
									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
									// Waits at most timeoutSeconds. Example: with the default 5, a
									// check still running after five seconds raises
									// TimeoutException and goes to the handler below.
									final CheckBarcodeResult checkBarcodeResults = (CheckBarcodeResult) futureBarcode
											.get(timeoutSeconds, TimeUnit.SECONDS);
									// shutdown blocks new submissions but lets the transaction
									// task finish, so its result can still be read below.
									executor.shutdown();

									// When site$96 reports true, the result carries an error: its
									// text is logged and the exception from site$98 is thrown as
									// IllegalStateException.
									if (site$96(checkBarcodeResults)) {
										LOG.error(DocRepostServlet$AbstractServlet$2.T(""), site$97(checkBarcodeResults));
										throw (IllegalStateException) site$98(checkBarcodeResults);
									}

									// site$99 sets barcodeFound. Only a found barcode makes the
									// transaction findings below fatal.
									if (site$99(checkBarcodeResults)) {
										barcodeFound = true;
									}

									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), site$100(checkBarcodeResults));

								} catch (InterruptedException | ExecutionException
										| TimeoutException ex) {
									// A timeout, an interruption or a failed task. On interruption
									// the Thread from site$102 is passed to site$101. Strict mode
									// then fails the request; otherwise the barcode counts as
									// found, so the transaction results below still apply.
									LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
									if (ex instanceof InterruptedException) {
										site$101(site$102());
									}
									if (strictBarcodeCheck) {
										throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
									}
									barcodeFound = true;
								}
							}
							// Reads the transaction result without a time limit, so a slow
							// transaction task holds the request until it ends.
							if (!skipValidation && (checkTransactions)
									&& (null != futureTransactions)
									&& mode == e.d
									&& (null != executor)) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								try {
									final List duplicatedTransactions = (List) futureTransactions.get();

									// null means the task itself failed. With a found barcode this
									// fails the request; otherwise it is only logged.
									if (null == duplicatedTransactions) {
										LOG.error(DocRepostServlet$AbstractServlet$2.T(""));
										if (barcodeFound) {
											throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
										}
									} else if (!duplicatedTransactions.isEmpty()) {
										// A non-empty list is named in the message through
										// site$104 and site$103, and it is again fatal only when a
										// barcode was found.
										LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
										if (barcodeFound) {
											throw new IllegalStateException(site$103(site$104(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
													duplicatedTransactions)));
										}
									}

									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								} catch (InterruptedException | ExecutionException ex) {
									// A failed or interrupted wait is fatal only with a found
									// barcode. On interruption the Thread from site$106 is passed
									// to site$105.
									LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
									if (ex instanceof InterruptedException) {
										site$105(site$106());
									}
									if (barcodeFound) {
										throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
									}
								}
							}
							// Mode e.c runs its check inline instead. With a found barcode, any id
							// of rec.j() whose site$108 value is 150 rejects the request. Example:
							// ids with values 150 and 7 leave one entry, so the request fails.
							if (!skipValidation && checkTransactions && mode == e.c
									&& (barcodeFound)) {
								final List transactions = (List) rec.j().stream()
										.map(item -> item.a())
										.filter(id -> {
											if (site$108(id) == 150) {
												return true;
											}
											return false;
										})
										.collect(site$107());
								if (!transactions.isEmpty()) {
									throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
								}
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
							}

							// Fourth worker exit, after the checks and before any request object
							// is built.
							if (asyncProcessing && site$109() && (!skipValidation)) {
								LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
								TRANSACTION_LOG.info(site$110(site$111(site$112(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								return;
							}

							// Synchronous mode only. When site$113 reports true for the writer,
							// the handler throws a; the catch-all below sets the request attribute
							// and returns quietly.
							if (!asyncProcessing && !skipValidation && site$113(writer)) {
								LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
								TRANSACTION_LOG.warn(site$114(site$115(site$116(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								throw new a();
							}

							// The request object used by every later step. On the newSig path it
							// is replaced by what txManager returns.
							o request = new o();

							if (newSig) {
								if (!skipValidation) {
									LOG.info(DocRepostServlet$AbstractServlet$2.T(""), rec);

									// Fields are set in this order before the call. The 30 passed
									// to request.a is the value that the later request.d() checks
									// compare with when deciding whether to call a(request).
									request.b(0);
									request.b(data);
									request.a(docId);
									request.a(signedData);
									request.a(lastSend);
									request.a(30);

									final j_2 sender = j_2.a();
									final r txManager = sender.c();
									// The returned object replaces request, so later d() and h()
									// calls read what txManager.a produced.
									request = txManager.a(request);
								} else {
									// Requests with the exception attribute use the four-argument
									// form with the same values instead of a filled request
									// object.
									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), rec);
									final j_2 sender = j_2.a();
									final r txManager = sender.c();
									request = txManager.a(data, docId, signedData, lastSend);
								}

								// Sets the value only while e_2.a() is still null. doGet reads the
								// same e_2.a() to choose its message.
								if (e_2.a() == null) {
									e_2.a(lastSend);
								}

								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), request);
							} else {
								// Only logs the access text; nothing built here is sent or stored.
								if (separateLog && (!skipValidation)) {
									LOG.info(DocRepostServlet$AbstractServlet$2.T(""), rec);
									// es.zensavia.transport.c.a is set up with a configured text.
									// Its a(...) combines the record rendered by q.a(rec.l()) with
									// false, docId and the signature text.
									final es.zensavia.transport.c.a certCreator = new es.zensavia.transport.c.a();
									certCreator.a(es.zensavia.transport.b.a.b()
											.getString(DocRepostServlet$AbstractServlet$2.T("")));
									final p recFormatter = q.a(rec.l());
									final String accessCtl = certCreator.a(recFormatter.a(rec, false), docId,
											b64SignedData);
									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), accessCtl);
								}

								// Uploads signedData when signed is on, and the raw bytes
								// otherwise, under docId with an empty extras map.
								if (writeRecord) {
									LOG.info(DocRepostServlet$AbstractServlet$2.T(""), rec);
									final byte[] recordData;
									if (signed) {
										recordData = signedData;
										LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
									} else {
										recordData = data;
										LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
									}
									final es.zensavia.a.FileUploader recordStore = u.a();
									recordStore.upload(docId, DocRepostServlet$AbstractServlet$2.T(""), recordData,
											new HashMap<>());
									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								}
							}

							// Deregistration step for mode e.d. It collects every id of rec.j()
							// without filtering and calls es.zensavia.transport.a.b.a().b when
							// rec.m() is true and a otherwise. The static a(rec) used on later
							// failures calls the two the other way round.
							if (checkTransactions && mode == e.d) {
								try {
									try {
										final List toDeregister = (List) rec
											.j().stream()
											.map(item -> item.a())
											.collect(site$117());

										if (rec.m()) {
											LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
											es.zensavia.transport.a.b.a()
												.b(toDeregister);
										} else {
											LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
											es.zensavia.transport.a.b.a().a(toDeregister);
										}
									} catch (Throwable ex) {
										// Any Throwable, including errors, is wrapped in b and
										// handled by the catch just below, so it does not leave
										// the method from here.
										LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
										throw new b(DocRepostServlet$AbstractServlet$2.T(""), ex);
									}
								} catch (b ex) {
									// Logs, calls a(request) when request.d() equals 30, writes a
									// trail line and calls a(rec). A b thrown by a(rec) leaves
									// through the catch-all and ends in the 500 answer.
									LOG.error(DocRepostServlet$AbstractServlet$2.T(""));
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									if (request.d() == 30) {
										a(request);
									}
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									TRANSACTION_LOG.warn(site$118(site$119(site$120(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									a(rec);
								}
							}

							// Fourth optional pause, placed before the final send.
							if (timeout > 0) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								es.zensavia.transport.util.j.a(timeout);
							}

							try {
								// The exception attribute ends processing here.
								// IllegalArgumentException is not caught by this try, so the
								// catch-all rethrows it and the IllegalArgumentException handler
								// answers 500 with its text.
								if (skipValidation) {
									throw new IllegalArgumentException(exception);
								}
								// Fifth worker exit. Unlike the earlier exits it makes the same
								// follow-up calls as a failed send: a(request) when request.d() is
								// 30, and a(rec) in mode e.d.
								if (asyncProcessing && site$121()) {
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									TRANSACTION_LOG.info(site$122(site$123(site$124(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									if (request.d() == 30) {
										a(request);
									}
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									TRANSACTION_LOG.warn(site$125(site$126(site$127(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									if (checkTransactions && mode == e.d) {
										LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
										a(rec);
									}
									return;
								}

								// Writes a text to the writer before the send. In synchronous mode
								// site$129 then checks the writer, and a true result fails the
								// request before anything is sent.
								site$128(writer, DocRepostServlet$AbstractServlet$2.T(""));
								if (!asyncProcessing && site$129(writer)) {
									throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
								}
								// The value passed to request.a is 31 during the send and becomes
								// 0 once the send has succeeded.
								request.a(31);
								try {
									final j_2 sender = j_2.a();
									final r txManager = sender.c();
									// The send uses the cache entry built earlier, which by now
									// holds the reply text and the hash.
									txManager.a(request, entry);
								} catch (final Exception ex) {
									// a_2.a(ex) gives the cause to examine. Only a Derby
									// StandardException whose SQL state matches the configured
									// text through site$130 is treated as already stored; any
									// other cause is rethrown to the outer handlers.
									final Throwable cause = a_2.a(ex);
									if (cause instanceof StandardException
											&& site$130(DocRepostServlet$AbstractServlet$2.T(""),
													((StandardException) cause).getSQLState())) {
										// the transaction is already stored
										LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
										TRANSACTION_LOG.info(site$131(site$132(site$133(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
												transaction),
												DocRepostServlet$AbstractServlet$2.T(""))));
										// Logs the boolean that site$135 derives from the Thread
										// returned by site$136.
										LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
												site$134(site$135(site$136())));
										LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
										if (request.d() == 30) {
											a(request);
										}
										LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
										if (checkTransactions && mode == e.d) {
											LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
											a(rec);
										}
										// Returning here skips the text written after a successful
										// send and leaves deleteCreatedFiles true, so with
										// removeDataOnExit on the file is removed.
										return;
									}
									throw ex;
								}
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), dataToSend);

								// Only the part of the reply after the separator text is written;
								// StringUtils.substringAfter gives an empty String when the
								// separator is missing. dataToSend is not null here, because
								// requests without it have already left through the exception
								// attribute branch.
								site$137(writer, StringUtils.substringAfter(dataToSend,
										DocRepostServlet$AbstractServlet$2.T("")));

								if (timeout > 0) {
									LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
									es.zensavia.transport.util.j.a(timeout);
								}

								// After writing, a true site$138 result for the writer fails the
								// request. In worker mode with site$139 also true, an extra trail
								// line is written first.
								if (site$138(writer)) {
									if (asyncProcessing && site$139()) {
										LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
										TRANSACTION_LOG.info(site$140(site$141(site$142(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
												transaction),
												DocRepostServlet$AbstractServlet$2.T(""))));
										throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
									}
									throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
								}
							} catch (final IllegalStateException ex) {
								// Only failures whose message matches one of two texts get the
								// handling below, tested by site$143 and site$145 on the texts
								// from site$144 and site$146. That handling ends the request with
								// a rather than with a 500 answer.
								if (site$143(DocRepostServlet$AbstractServlet$2.T(""), site$144(ex))
										|| site$145(DocRepostServlet$AbstractServlet$2.T(""), site$146(ex))) {
									LOG.error(site$147(ex));
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									// When request.d() is 30, a(request) takes over. Otherwise the
									// handling depends on whether the cache already holds an entry
									// for rec.f().
									if (request.d() == 30) {
										a(request);
									} else {
										final k result = cache.a(rec.f());
										// No cached entry: calls txManager.a(request.h()) and then
										// txManager.b with the record name.
										if (result == null) {
											final String tmpFlowId = rec.f();
											final j_2 sender = j_2.a();
											final r txManager = sender.c();
											boolean savedInExternalQueue = false;

											try {
												// The first call's boolean result is kept, so the
												// retry below repeats that call only if it did not
												// return true. The second call is always repeated.
												savedInExternalQueue = txManager.a(request.h());
												txManager.b(tmpFlowId);
											} catch (final Exception ex2) {
												final Throwable cause = a_2.a(ex2);
												// Any cause other than a StandardException with the
												// matching SQL state is rethrown unchanged.
												if (!(cause instanceof StandardException)
														|| !site$148(DocRepostServlet$AbstractServlet$2.T(""),
																((StandardException) cause).getSQLState())) {
													throw ex2;
												}
												// retries once after counting the failure
												LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$149(site$150(site$151())));
												// site$152 runs between two logs of the same
												// Thread-derived boolean, so the log shows that
												// value before and after it. Then the calls run once
												// more, and a second failure propagates.
												site$152();
												LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$153(site$154(site$155())));
												LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
												if (!savedInExternalQueue) {
													txManager.a(request.h());
												}
												txManager.b(tmpFlowId);
											}
										} else {
											// A cached entry exists: same sequence, with
											// txManager.a(result) on the cached entry in place of
											// txManager.b(tmpFlowId).
											final j_2 sender = j_2.a();
											final r txManager = sender.c();
											boolean savedInExternalQueue = false;

											try {
												savedInExternalQueue = txManager.a(request.h());
												txManager.a(result);
											} catch (final Exception ex2) {
												final Throwable cause = a_2.a(ex2);
												if (!(cause instanceof StandardException)
														|| !site$156(DocRepostServlet$AbstractServlet$2.T(""),
																((StandardException) cause).getSQLState())) {
													throw ex2;
												}
												// retries once after counting the failure
												LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$157(site$158(site$159())));
												// The boolean that site$160 returns is not used;
												// only the call matters here.
												site$160();
												LOG.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$161(site$162(site$163())));
												LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
												if (!savedInExternalQueue) {
													txManager.a(request.h());
												}
												txManager.a(result);
											}
										}
									}

									// Writes a trail line with site$169's text for the exception,
									// calls a(rec) in mode e.d, then throws a. The request ends
									// without a rethrow and keeps whatever status and body were
									// already written.
									LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
									TRANSACTION_LOG.warn(site$164(site$165(site$166(site$167(site$168(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T("")),
											site$169(ex)),
											DocRepostServlet$AbstractServlet$2.T(""))));

									if (checkTransactions && mode == e.d) {
										LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
										a(rec);
									}
									throw new a();
								}
							}

							// Success trail line, reached only when the send returned normally.
							TRANSACTION_LOG.info(site$170(site$171(site$172(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
									transaction),
									DocRepostServlet$AbstractServlet$2.T(""))));
							// The request value becomes 0 before the final call. With e_3 the
							// entry is marked through entry.g and passed along, so a(o, k) also
							// calls txManager.b on it.
							request.a(0);
							if (e_3) {
								entry.g(DocRepostServlet$AbstractServlet$2.T(""));
								this.a(request, entry);
							} else {
								this.a(request, null);
							}
							// The entry is cached under rec.f() only as the last step, so only
							// documents that got this far can be answered as repeats.
							cache.a(rec.f(), entry);
							// Keeps the document file. This is the only place the flag is cleared.
							deleteCreatedFiles = false;
							return;
						} catch (final Throwable ex) {
							// Any Throwable from the processing block sets a request attribute. An
							// a is swallowed here; everything else goes on to the typed handlers
							// below.
							req.setAttribute(DocRepostServlet$AbstractServlet$2.T(""),
									DocRepostServlet$AbstractServlet$2.T(""));
							if (ex instanceof a) {
								return;
							}
							throw ex;
						} finally {
							// With e_3, the trail records cache.d for the record name on every
							// exit of the block, success or failure.
							if (e_3) {
								TRANSACTION_LOG.info(site$173(site$174(site$175(site$176(site$177(site$178(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T("")),
										rec.f()),
										DocRepostServlet$AbstractServlet$2.T("")),
										cache.d(rec.f()))));
							}
							// Stops any check that is still running, such as a transaction task
							// whose result was never read; shutdownNow interrupts it.
							if (null != executor && !executor.isTerminated()) {
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
								executor.shutdownNow();
								LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
							}
						}
					} else {
						// cache.b refused the record name. The answer is 403 with the text from
						// c.a, and two trail lines are written; no checks run and nothing is sent.
						LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
						TRANSACTION_LOG.warn(site$179(site$180(site$181(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T(""))));
						final String msg = c
							.a(DocRepostServlet$AbstractServlet$2.T(""));
						resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
						site$182(writer, msg);
						TRANSACTION_LOG.error(site$183(site$184(site$185(site$186(site$187(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T("")),
								msg),
								DocRepostServlet$AbstractServlet$2.T(""))));
						return;
					}
				} catch (final ParserConfigurationException | TransformerException ex) {
					// Each handler turns the exception into an answer text through c.a and a
					// message taken from the exception. All of them continue to the shared 500
					// answer below.
					LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					TRANSACTION_LOG.error(site$188(site$189(site$190(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$191(ex));
				} catch (final GeneralSecurityException | UnsupportedEncodingException ex) {
					LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					TRANSACTION_LOG.error(site$192(site$193(site$194(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$195(ex));
				} catch (final IllegalArgumentException | ParseException ex) {
					LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					TRANSACTION_LOG.error(site$196(site$197(site$198(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$199(ex));
				} catch (final IllegalStateException ex) {
					// Most rejections above are IllegalStateException and end here: the
					// certificate, identity, format, size, date, barcode and transaction checks.
					LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					TRANSACTION_LOG.error(site$200(site$201(site$202(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$203(ex));
				} catch (final b ex) {
					// b from the deregistration step or from a(rec) lands here. No earlier clause
					// is a supertype of b, otherwise this clause could not be reached.
					LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					TRANSACTION_LOG.error(site$204(site$205(site$206(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$207(ex));
				} catch (final ConfigurationException ex) {
					LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					TRANSACTION_LOG.error(site$208(site$209(site$210(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(ex.getMessage());
				} catch (final IOException | RuntimeException ex) {
					// Catches I/O problems and any other unchecked exception left over. A
					// ServletException from the hook is not caught by any clause and leaves
					// through the catch-all.
					LOG.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					TRANSACTION_LOG.error(site$211(site$212(site$213(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$214(ex));
				}

				LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), error);
				// 500 replaces the 200 set at the start, and site$215 then writes the error text.
				resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				site$215(writer, error);
				// The trail level depends on site$216 for the writer: true gives warnings worded
				// for worker or synchronous mode, false gives an error line.
				if (site$216(writer)) {
					if (asyncProcessing) {
						LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
						TRANSACTION_LOG.warn(site$217(site$218(site$219(site$220(site$221(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T("")),
								error),
								DocRepostServlet$AbstractServlet$2.T(""))));
					} else {
						LOG.warn(DocRepostServlet$AbstractServlet$2.T(""));
						TRANSACTION_LOG.warn(site$222(site$223(site$224(site$225(site$226(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T("")),
								error),
								DocRepostServlet$AbstractServlet$2.T(""))));
					}
				} else {
					TRANSACTION_LOG.error(site$227(site$228(site$229(site$230(site$231(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T("")),
							error),
							DocRepostServlet$AbstractServlet$2.T(""))));
				}
			} finally {
				// the received data is kept only when the request was processed completely
				if (removeDataOnExit && deleteCreatedFiles) {
					// b(docId) only logs a failed delete, so this cleanup never replaces the
					// answer already written.
					b(docId);
				}
			}
		} catch (final Throwable thrown) {
			// rethrow$ throws its argument unchanged. The throw keyword here is never reached at
			// run time; it only tells the compiler the path ends.
			throw rethrow$(thrown);
		}
	}





    /**
     * Reads the whole document file for the given name into memory and passes the bytes to the
     * object from ru.branora.crypto.c.a(). The handler splits the returned g into signature and
     * signedData. A missing file fails in the FileInputStream constructor and reaches the caller's
     * handlers.
     */
    private static g a(final String fileName) throws ConfigurationException, IOException, GeneralSecurityException {
        try {
            LOG.debug(DiagnosisServlet$a.R(""));

            final ru.branora.crypto.c factory = ru.branora.crypto.c.a();

            final File f = c(fileName);

            // The stream is closed explicitly on each of the three exits below: after a read
            // failure, after another failure, and after success.
            final FileInputStream is = new FileInputStream(f);
            Throwable primary = null;
            final byte[] content;
            try {
                try {
                    content = IOUtils.toByteArray(is);
                } catch (Throwable e) {
                    // primary records the read failure, so that a failure while closing can be
                    // attached to it instead of replacing it.
                    primary = e;
                    throw e;
                }
            } catch (Throwable e) {
                // After a read failure, a failing close is passed with primary to site$233, and
                // the read failure is rethrown. Without a read failure the close runs plainly.
                if (primary != null) {
                    try {
                        site$232(is);
                    } catch (Throwable closeError) {
                        site$233(primary, closeError);
                    }
                } else {
                    site$234(is);
                }
                throw e;
            }
            // Normal path: closed once after reading. An exception from this close reaches the
            // caller.
            site$235(is);

            // The content is converted to a String only when debug is on, which avoids copying
            // large files otherwise.
            if (LOG.isDebugEnabled()) {
                LOG.debug(DiagnosisServlet$a.R(""), fileName, new String(content, DiagnosisServlet$a.R("")));
            }

            // The bytes go to the factory as they are on disk; nothing checks them against what
            // the hook returned.
            final g crypto = factory.a(content);
            LOG.debug(DiagnosisServlet$a.R(""));

            return crypto;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Contract for subclasses: return the posted bytes for the token and leave the same content in
     * the file c(token), which the handler reads twice. An IOException ends in the 500 answer; a
     * ServletException is not caught by the handler and leaves it.
     */
    protected abstract byte[] a(String token, HttpServletRequest request) throws ServletException, IOException;

    /**
     * Deletes the document file by name. Three checks can end it early: site$236 on the name, then
     * site$237 and site$238 on the File. The delete goes through site$241, which turns the File
     * into a Path, and then site$240. A failure is logged as a warning and swallowed.
     */
    private static void b(final String fileName) {
        if (site$236(fileName)) {
            return;
        }

        final File f;
        if (!site$237(f = c(fileName))) {
            return;
        }

        if (site$238(f)) {
            return;
        }

        // Logs the text that site$239 derives from the File before the delete.
        LOG.debug(DiagnosisServlet$a.R(""), site$239(f));

        try {
            site$240(site$241(f));
        } catch (Exception e) {
            LOG.warn(DiagnosisServlet$a.R(""), site$242(f), e);
        }
    }

    /**
     * Builds the document path from configuration on every call. When configuration.b reports the
     * key, its a(key) value is the directory; otherwise a fixed child name under the
     * getString(key) directory is used. No directory is created here.
     */
    private static File c(final String fileName) {
        final es.zensavia.transport.b.a configuration;
        final File path;

        if ((configuration = es.zensavia.transport.b.a.b()).b(DiagnosisServlet$a.R(""))) {
            path = new File(configuration.a(DiagnosisServlet$a.R("")));
        } else {
            path = new File(configuration.getString(DiagnosisServlet$a.R("")), DiagnosisServlet$a.R(""));
        }

        // The name is used as given; the handler always passes the docId from c.a().
        return new File(path, fileName);
    }

    /**
     * Copies the stream into the file c(fileName), replacing any earlier content, and returns that
     * File. The input stream is read to its end but not closed, so its owner must close it.
     */
    protected static File a(final String fileName, final InputStream is) throws IOException {
        try {
            final File file = c(fileName);

            // Opening a FileOutputStream on an existing file truncates it first.
            final FileOutputStream out = new FileOutputStream(file);
            Throwable primary = null;
            try {
                try {
                    IOUtils.copy(is, out);
                } catch (Throwable e) {
                    primary = e;
                    throw e;
                }
            } catch (Throwable e) {
                // Same close handling as the reader above, with site$243, site$244 and site$245.
                // site$246 closes the stream after a successful copy.
                if (primary != null) {
                    try {
                        site$243(out);
                    } catch (Throwable closeError) {
                        site$244(primary, closeError);
                    }
                } else {
                    site$245(out);
                }
                throw e;
            }
            site$246(out);

            return file;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Passes msg.h() to txManager.a. The handler calls this on failure paths whenever request.d()
     * is 30.
     */
    private static void a(final o msg) {
        try {
            final r txManager = j_2.a().c();

            try {
                // The only call attempted first. Its failure decides between one retry and
                // rethrowing.
                txManager.a(msg.h());
            } catch (final Exception e) {
                final Throwable cause;

                // retried once when the database reports the matching SQL state
                if ((cause = a_2.a(e)) instanceof StandardException
                        && site$247(DocRepostServlet$AbstractServlet$2.T(""), ((StandardException) cause).getSQLState())) {
                    // A StandardException cause with the SQL state matched by site$247 is retried
                    // once. The Thread-derived boolean from site$250, site$249 and site$248 is
                    // logged around site$251.
                    LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), site$248(site$249(site$250())));

                    // site$251 runs before the retry, between the two logs of the same value.
                    site$251();

                    LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), site$252(site$253(site$254())));

                    LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));

                    // The single retry. If it fails, that failure propagates to the caller through
                    // rethrow$.
                    txManager.a(msg.h());
                } else {
                    // Any other cause is rethrown unchanged.
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Final send with an optional entry: txManager.a(msg, 0, msg.f()), then txManager.b(callback)
     * when callback is not null. On the matching SQL state the send is repeated only if it had not
     * returned true, while the callback call is always repeated. Example: the send returns true
     * and the callback call fails with that state, so only txManager.b runs again.
     */
    private static void a(final o msg, final k callback) {
        try {
            final r txManager = j_2.a().c();

            // Stays false when the send threw, and also when it returned false.
            boolean sent = false;

            try {
                // 0 is passed together with msg.f() every time, on the first attempt and on the
                // retry.
                sent = txManager.a(msg, 0, msg.f());

                if (callback != null) {
                    txManager.b(callback);
                }
            } catch (final Exception e) {
                final Throwable cause;

                // retried once when the database reports the matching SQL state
                if ((cause = a_2.a(e)) instanceof StandardException
                        && site$255(DocRepostServlet$AbstractServlet$2.T(""), ((StandardException) cause).getSQLState())) {
                    LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), site$256(site$257(site$258())));

                    // site$259 runs between logs of the Thread-derived boolean from site$258,
                    // site$257 and site$256.
                    site$259();

                    LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), site$260(site$261(site$262())));

                    LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));

                    // Avoids a second send when the first one already returned true.
                    if (!sent) {
                        txManager.a(msg, 0, msg.f());
                    }

                    if (callback != null) {
                        txManager.b(callback);
                    }
                } else {
                    // A non-matching cause is rethrown as it was caught.
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * For every id of the record, calls a on es.zensavia.transport.a.b.a() when rec.m() is true
     * and b otherwise, which is the reverse of the handler's deregistration step. On a failure
     * with the matching SQL state it retries once; other causes become b.
     */
    private static void a(final n dispatcherRequest) {
        // The id list is built before the try, so an exception while building it is not wrapped in
        // b.
        final List protocolParameterList = (List) dispatcherRequest.j().stream().map(item -> item.a())
            .collect(site$263());
    
        try {
            if (dispatcherRequest.m()) {
                LOG.debug(DiagnosisServlet$a.R(""));
                es.zensavia.transport.a.b.a().a(protocolParameterList);
            } else {
                LOG.debug(DiagnosisServlet$a.R(""));
                es.zensavia.transport.a.b.a().b(protocolParameterList);
            }
        } catch (final Throwable t) {
            // Every first failure is logged before its cause is examined.
            LOG.error(DiagnosisServlet$a.R(""), t);
    
            final Throwable cause;
    
            // retried once when the database reports the matching SQL state
            if ((cause = a_2.a(t)) instanceof StandardException
                    && site$264(DiagnosisServlet$a.R(""), ((StandardException) cause).getSQLState())) {
                LOG.debug(DiagnosisServlet$a.R(""), site$265(site$266(site$267())));
    
                // site$268 runs between logs of the Thread-derived boolean from site$271, site$270
                // and site$269, before the single retry.
                site$268();
    
                LOG.debug(DiagnosisServlet$a.R(""), site$269(site$270(site$271())));
    
                LOG.debug(DiagnosisServlet$a.R(""));
    
                // The retry repeats the same direction that rec.m() chose the first time.
                try {
                    if (dispatcherRequest.m()) {
                        LOG.debug(DiagnosisServlet$a.R(""));
                        es.zensavia.transport.a.b.a().a(protocolParameterList);
                    } else {
                        LOG.debug(DiagnosisServlet$a.R(""));
                        es.zensavia.transport.a.b.a().b(protocolParameterList);
                    }
                } catch (ParseException | IOException e) {
                    // A ParseException or IOException from the retry becomes b with the retry
                    // error as cause, while the log line shows the first failure t. Other
                    // exceptions from the retry pass through unwrapped.
                    LOG.error(DiagnosisServlet$a.R(""), t);
                    throw new b(DiagnosisServlet$a.R(""), e);
                }
            } else {
                // A non-matching first failure is wrapped in b, which the handler's b clause turns
                // into a 500 answer.
                throw new b(DiagnosisServlet$a.R(""), t);
            }
        }
    }




   /**
    * Destroys the servlet and releases the crypto provider.
    */
   @Override
   public void destroy()
   {
      // The log line includes the servlet name, so several instances can be told apart.
      LOG.info(DocRepostServlet$AbstractServlet$2.T("") + getServletName());
      super.destroy();
      try
      {
         LOG.info(DocRepostServlet$AbstractServlet$2.T(""));
         // ru.branora.crypto.c.b() is called once per servlet instance on shutdown.
         ru.branora.crypto.c.b();
      }
      catch(Exception e)
      {
         // An exception is only logged, so the container's shutdown carries on.
         LOG.error(DocRepostServlet$AbstractServlet$2.T(""), e);
      }
   }

   /**
    * Answers a GET request with a plain status message.
    *
    * @param request the HTTP servlet request
    * @param response the HTTP servlet response
    *
    * @throws javax.servlet.ServletException when an internal servlet error occurs
    * @throws java.io.IOException when an I/O error occurs
    */
   @Override
   protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
   {
      LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
      response.setContentType(DocRepostServlet$AbstractServlet$2.T(""));
      response.setCharacterEncoding(DocRepostServlet$AbstractServlet$2.T(""));
      response.setStatus(HttpServletResponse.SC_OK);
      PrintWriter out = response.getWriter();
      String message;
      Date expirationDate;
      // e_2.a() is null until a newSig POST stores its first document date. In that case the
      // message comes from c.b().
      if((expirationDate = e_2.a()) == null)
      {
         message = c.b();
      }
      else
      {
         // Otherwise the date is passed as epoch milliseconds from getTime(). Example: a date 1000
         // ms after the epoch gives the text 1000 as the second argument to c.a.
         message = c.a(DocRepostServlet$AbstractServlet$2.T(""), String.valueOf(expirationDate.getTime()));
      }
      LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), message);
      out.print(message);
      // Closing the writer ends the response; nothing can be added afterwards.
      out.close();
   }

   /**
    * Runs one remote barcode check on an XML document. The document gets a docId attribute on its
    * root element, is serialized and posted with d.a to the configured system with a key header
    * and two timeouts. The first two named elements of the reply give the result code and message.
    * Parse and transport failures give code 1 in strict mode and the a_3 result otherwise.
    */
   public final CheckBarcodeResult a(String docRep, es.zensavia.transport.b.a conf, String docId)
   {
      try
      {
         // The configured key is sent as the only header value. A null from getString is put into
         // the map as it is.
         String headerApiKey = conf.getString(DocRepostServlet$AbstractServlet$2.T(""));
         LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));

         // System address with a default text, and two timeouts whose default 5 * 1000 is 5000.
         String system = conf.a(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         int readTimeout = conf.a(DocRepostServlet$AbstractServlet$2.T(""), 5 * 1000);
         int connectTimeout = conf.a(DocRepostServlet$AbstractServlet$2.T(""), 5 * 1000);
         LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), system, readTimeout, connectTimeout);

         // es.zensavia.transport.util.k.a() supplies the builder, which is used for both the
         // request document and the reply.
         DocumentBuilder dbuilder = es.zensavia.transport.util.k.a();
         // docRep is encoded as UTF-8 before parsing, so the parser reads the bytes of this Java
         // String rather than any earlier byte form.
         Document doc = dbuilder.parse(new ByteArrayInputStream(docRep.getBytes(StandardCharsets.UTF_8)));
         // The root element gets one attribute set to docId. If an attribute with that name
         // already exists, setAttribute replaces its value.
         doc.getDocumentElement().setAttribute(DocRepostServlet$AbstractServlet$2.T(""), docId);

         // A new TransformerFactory and Transformer are created for each check and used for one
         // transform.
         TransformerFactory factory = TransformerFactory.newInstance();
         Transformer transformer = factory.newTransformer();
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));
         transformer.setOutputProperty(DocRepostServlet$AbstractServlet$2.T(""), DocRepostServlet$AbstractServlet$2.T(""));

         StringWriter stringWriter = new StringWriter();
         // The serialized text, with the five output properties applied, becomes the request body.
         transformer.transform(new DOMSource(doc), new StreamResult(stringWriter));

         String request = stringWriter.toString();
         LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), request);

         // Posts the body. d.a receives the system, a second text, the body, the read timeout, the
         // connect timeout and a one-entry header map.
         String response = d.a(system, DocRepostServlet$AbstractServlet$2.T(""), request, readTimeout, connectTimeout, Collections.singletonMap(DocRepostServlet$AbstractServlet$2.T(""), headerApiKey));
         LOG.debug(DocRepostServlet$AbstractServlet$2.T(""), response);

         // The reply is parsed with the same builder. Only the first element of each of the two
         // tag names is used.
         doc = dbuilder.parse(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
         Element nodeCodigo = (Element)doc.getElementsByTagName(DocRepostServlet$AbstractServlet$2.T("")).item(0);
         Element nodeMensaje = (Element)doc.getElementsByTagName(DocRepostServlet$AbstractServlet$2.T("")).item(0);
         // A reply missing either element is treated like a parse failure: the
         // IllegalArgumentException goes to the handler below.
         if(nodeCodigo == null || nodeMensaje == null)
         {
            throw new IllegalArgumentException(String.format(DocRepostServlet$AbstractServlet$2.T(""), nodeCodigo, nodeMensaje));
         }
         String code = nodeCodigo.getTextContent();
         String msg = nodeMensaje.getTextContent();

         // A message that contains one text, or starts with another, overrides the code. Strict
         // mode sets a configured code and logs an error; lenient mode uses a_3 as text.
         if(msg.contains(DocRepostServlet$AbstractServlet$2.T("")) || msg.startsWith(DocRepostServlet$AbstractServlet$2.T("")))
         {
            if(strictBarcodeCheck)
            {
               LOG.error(DocRepostServlet$AbstractServlet$2.T(""), msg);
               code = DocRepostServlet$AbstractServlet$2.T("");
            }
            else
            {
               LOG.info(DocRepostServlet$AbstractServlet$2.T(""), msg);
               code = String.valueOf(CheckBarcodeResult.a_3);
            }
         }
         else
         {
            // Otherwise the code from the reply is kept unchanged.
            LOG.info(DocRepostServlet$AbstractServlet$2.T(""), msg);
         }
         LOG.debug(DocRepostServlet$AbstractServlet$2.T(""));
         // Answers use the (String, String) constructor; failures use (int, String).
         return new CheckBarcodeResult(code, msg);
      }
      catch(TransformerException | IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | KeyManagementException e)
      {
         // Transport, key store and key management errors. Strict mode returns code 1; otherwise
         // execution falls through to the a_3 result.
         LOG.error(DocRepostServlet$AbstractServlet$2.T(""), e);
         if(strictBarcodeCheck)
         {
            return new CheckBarcodeResult(1,
                  DocRepostServlet$AbstractServlet$2.T(""));
         }
      }
      catch(ParserConfigurationException | SAXException | IllegalArgumentException e)
      {
         // Parser setup, XML and missing-element errors get the same treatment as above.
         LOG.error(DocRepostServlet$AbstractServlet$2.T(""), e);
         if(strictBarcodeCheck)
         {
            return new CheckBarcodeResult(1,
                  DocRepostServlet$AbstractServlet$2.T(""));
         }
      }
      // Reached only after a caught exception in lenient mode.
      LOG.info(DocRepostServlet$AbstractServlet$2.T(""));
      return new CheckBarcodeResult(CheckBarcodeResult.a_3,
            DocRepostServlet$AbstractServlet$2.T(""));
   }



    // Bootstrap for the call sites below: decodes the owner class, member name and descriptor
    // from the encoded text with the given key and binds the resolved handle to the site type.
    private static Object FA(Object lookup, Object keyText, Object siteType, Object encodedText) {
        MethodHandle target;
        try {
            // The four 32-bit states start at zero for each call and carry over from one
            // eight-character block to the next, so the text can only be decoded from its first
            // character onward.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int[] keyWords = new int[4];
            char[] keyChars;
            try {
                // A char[] argument is decoded in place and so is changed; a String is copied with
                // toCharArray first. Any other type ends in BootstrapMethodError.
                keyChars = (char[]) keyText;
            } catch (Exception notChars) {
                keyChars = ((String) keyText).toCharArray();
            }
            // The first eight characters form four ints, with the odd-indexed character in the
            // high half. Example: characters 0x0001 then 0x0002 give 0x00020001. A key shorter
            // than eight characters throws and ends in BootstrapMethodError.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            char[] decoded;
            try {
                decoded = (char[]) encodedText;
            } catch (Exception notChars) {
                decoded = ((String) encodedText).toCharArray();
            }
            int length = decoded.length;
            for (int i = 0; i < length; i++) {
                // At every eighth character, 48 rounds mix all four states with the key words. All
                // arithmetic is int and wraps on overflow.
                if (i % 8 == 0) {
                    // refresh the key stream every eight characters
                    for (int k = 0; k <= 47; k++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[k % 4] + k);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[k % 4] + k);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[k % 4] + k);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[k % 4] + k);
                    }
                }
                // Positions 0, 2, 4 and 6 use the high 16 bits of state0 or state2, and the odd
                // positions use the low 16 bits of state1 or state3. Each is XORed with the
                // character.
                switch (i % 8) {
                    case 0:
                        decoded[i] = (char) (state0 >> 16 ^ decoded[i]);
                        break;
                    case 1:
                        decoded[i] = (char) (state1 ^ decoded[i]);
                        break;
                    case 2:
                        decoded[i] = (char) (state2 >> 16 ^ decoded[i]);
                        break;
                    case 3:
                        decoded[i] = (char) (state3 ^ decoded[i]);
                        break;
                    case 4:
                        decoded[i] = (char) (state0 >> 16 ^ decoded[i]);
                        break;
                    case 5:
                        decoded[i] = (char) (state1 ^ decoded[i]);
                        break;
                    case 6:
                        decoded[i] = (char) (state2 >> 16 ^ decoded[i]);
                        break;
                    case 7:
                        decoded[i] = (char) (state3 ^ decoded[i]);
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: character 0 is a tag, character 1 is the owner name length L, and
            // the owner name follows. At L + 2 comes the member name length M, the name starts at
            // L + 3, and the rest is the descriptor. Example: L = 5 and M = 3 put the name at 8 to
            // 10 and the descriptor from 11 to the end.
            Class<?> owner = Class.forName(new String(decoded, 2, decoded[1]));
            MethodHandle resolved;
            // Tag 0xB8 selects findStatic; any other tag selects findVirtual.
            switch (decoded[0]) {
                case 0xB8:
                    // Descriptor types are resolved with this class's class loader, and the lookup
                    // passed in decides access.
                    resolved = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(decoded, decoded[1] + 3, decoded[decoded[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(decoded, decoded[1] + decoded[decoded[1] + 2] + 3,
                            decoded.length - (decoded[1] + decoded[decoded[1] + 2] + 3)), AbstractServlet.class.getClassLoader()));
                    break;
                default:
                    resolved = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(decoded, decoded[1] + 3, decoded[decoded[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(decoded, decoded[1] + decoded[decoded[1] + 2] + 3,
                            decoded.length - (decoded[1] + decoded[decoded[1] + 2] + 3)), AbstractServlet.class.getClassLoader()));
                    break;
            }
            // asType adapts the handle to the exact site type, so the invokeExact calls in the
            // site helpers match it.
            target = resolved.asType((MethodType) siteType);
        } catch (Exception e) {
            // Any failure, including a short key or a bad layout, becomes BootstrapMethodError
            // without a cause.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes its target, so each cached cell holds one fixed target.
        return new ConstantCallSite(target);
    }

    /**
     * Throws its argument with its own type. The unchecked cast to T lets checked exceptions pass
     * without being declared, and callers write throw rethrow$(...) so the compiler sees the path
     * end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Used by doPost's start block on the value that sessionService.a returns. Unlike the other
     * sites it keeps its linkage in cell 0.
     */
    private static boolean site$0(Object p0) {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage$.keep(0,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Resolves this class's static bootstrap with four Object parameters and keeps it in cell 1.
     * Every site passes it to Linkage$.site when linking. A lookup failure is converted by
     * Linkage$.failure and cached, so every later link attempt fails the same way.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(AbstractServlet.class, "", type$0()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches FA's (Object, Object, Object, Object) Object signature, which findStatic needs in
     * order to find it.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object) boolean: shape of the one-argument tests, such as site$0, site$96 and the writer
     * and file checks.
     */
    private static MethodType type$1() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Supplies the executor for doPost's worker path; it is called once per asynchronous request.
     */
    private static ExecutorService site$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        try {
            return (ExecutorService) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * () ExecutorService, used only by site$1.
     */
    private static MethodType type$2() {
        Class<?>[] parameters = {};
        return MethodType.methodType(ExecutorService.class, parameters);
    }

    /**
     * Boxes processingTimeoutMillis for the debug line written before the wait.
     */
    private static Integer site$2(int p0) {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (int) Integer, the boxing shape shared by site$2, site$3, site$23 and site$95.
     */
    private static MethodType type$3() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Boxes the same timeout for the line written after the worker finished in time.
     */
    private static Integer site$3(int p0) {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Decides in doPost's finally block whether the operation attribute matches the configured
     * text that forces eviction.
     */
    private static boolean site$4(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, Object) boolean: the two-argument tests, including every SQL state comparison in
     * the retry paths.
     */
    private static MethodType type$4() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Boxes the store.d result for doPost's debug line.
     */
    private static Boolean site$5(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (boolean) Boolean, used to box flags for log lines.
     */
    private static MethodType type$5() {
        Class<?>[] parameters = {boolean.class};
        return MethodType.methodType(Boolean.class, parameters);
    }

    /**
     * Turns the long from site$7 into the transaction id String.
     */
    private static String site$6(long p0) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static MethodType type$6() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Takes the per-request Random and returns the long behind the transaction id.
     */
    private static long site$7(Object p0) {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object) long, shared by site$7 and the date readers site$51, site$53, site$55, site$56,
     * site$64 and site$65.
     */
    private static MethodType type$7() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Ends the opening trail line by turning the builder into the logged String.
     */
    private static String site$8(Object p0) {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object) String: the last step of every trail line and of every exception-message reader.
     */
    private static MethodType type$8() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Second append of the opening trail line, after the transaction id.
     */
    private static StringBuilder site$9(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, Object) StringBuilder: one append step. Most sites in this class have this shape.
     */
    private static MethodType type$9() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * First append of the opening trail line: the transaction id onto the new builder.
     */
    private static StringBuilder site$10(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }



    /**
     * First append of the trail line for the first worker exit: the transaction id.
     */
    private static StringBuilder site$27(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage$.keep(28,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(28, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Builds the executor for the two checks. It is called once for each request that passes
     * cache.b.
     */
    private static ExecutorService site$28(int arg0) {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage$.keep(29,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(29, null, ex);
            }
        }
        try {
            return (ExecutorService) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * (int) ExecutorService, used only by site$28.
     */
    private static MethodType type$14() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(ExecutorService.class, parameters);
    }

    /**
     * Ends the repeat trail line and returns the logged String.
     */
    private static String site$29(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(30, null, ex);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends the separator text after rec.a() in the repeat trail line.
     */
    private static StringBuilder site$30(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage$.keep(31,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(31, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends rec.a() to the repeat trail line.
     */
    private static StringBuilder site$31(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage$.keep(32,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(32, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends the separator text after rec.h().
     */
    private static StringBuilder site$32(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage$.keep(33,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(33, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends rec.h() to the repeat trail line.
     */
    private static StringBuilder site$33(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage$.keep(34,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(34, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends the separator text after rec.g().
     */
    private static StringBuilder site$34(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage$.keep(35,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(35, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends rec.g() to the repeat trail line.
     */
    private static StringBuilder site$35(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage$.keep(36,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(36, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends the separator text after rec.f().
     */
    private static StringBuilder site$36(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage$.keep(37,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(37, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends rec.f() to the repeat trail line.
     */
    private static StringBuilder site$37(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage$.keep(38,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(38, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends the separator text after the system text.
     */
    private static StringBuilder site$38(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage$.keep(39,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(39, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends the system text chosen by the format code.
     */
    private static StringBuilder site$39(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage$.keep(40,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(40, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }

    /**
     * Appends the separator text after the transaction id.
     */
    private static StringBuilder site$40(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage$.keep(41,
                    Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                    null);
            } catch (LinkageError ex) {
                linked = Linkage$.keep(41, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable ex) {
            throw Linkage$.pass(ex);
        }
    }



    // Each site links its call site once, caches it (or the linkage failure) in its slot, then invokes it.
    private static StringBuilder site$41(Object left, Object right) {
        // Innermost call of the repeat trail line: it puts the transaction id after the opening
        // text.
        Linkage$ linked = Linkage$.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage$.keep(42,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(42, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Writes the earlier reply text to the response writer in the replyDuplicate branch.
     */
    private static void site$42(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage$.keep(43,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, Object) void: the two-argument writer calls and the paired-throwable calls in the
     * file helpers.
     */
    private static MethodType type$15() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Ends the trail line for a repeat answered with the earlier reply.
     */
    private static String site$43(Object value) {
        Linkage$ linked = Linkage$.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage$.keep(44,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$44(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage$.keep(45,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(45, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$45(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage$.keep(46,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(46, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Collector for the transaction task chosen when rec.m() is true.
     */
    private static Collector site$46() {
        Linkage$ linked = Linkage$.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage$.keep(47,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(47, null, error);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * () Collector, shared by all four list-building sites.
     */
    private static MethodType type$16() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Collector.class, parameters);
    }

    /**
     * The int that the rec.m() true task compares with 150.
     */
    private static int site$47(Object value) {
        Linkage$ linked = Linkage$.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage$.keep(48,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(48, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Collector for the transaction task chosen when rec.m() is false.
     */
    private static Collector site$48() {
        Linkage$ linked = Linkage$.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage$.keep(49,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(49, null, error);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The int that the rec.m() false task compares with 150.
     */
    private static int site$49(Object value) {
        Linkage$ linked = Linkage$.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage$.keep(50,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(50, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the document time in seconds for the window debug line.
     */
    private static Long site$50(long value) {
        Linkage$ linked = Linkage$.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage$.keep(51,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(51, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (long) Long, used by the two seconds values in the window debug line.
     */
    private static MethodType type$17() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Long.class, parameters);
    }

    /**
     * Document time as a long; it is divided by 1000 before logging.
     */
    private static long site$51(Object value) {
        Linkage$ linked = Linkage$.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage$.keep(52,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(52, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the current time in seconds for the same debug line.
     */
    private static Long site$52(long value) {
        Linkage$ linked = Linkage$.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage$.keep(53,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(53, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Current time as a long; it is divided by 1000 before logging.
     */
    private static long site$53(Object value) {
        Linkage$ linked = Linkage$.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage$.keep(54,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(54, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Produces the value that must not exceed monitoredSeconds from the raw second difference.
     */
    private static long site$54(long value) {
        Linkage$ linked = Linkage$.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage$.keep(55,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(55, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (long) long, used only by site$54.
     */
    private static MethodType type$18() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Document time as a long for the difference.
     */
    private static long site$55(Object value) {
        Linkage$ linked = Linkage$.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage$.keep(56,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(56, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Current time as a long, subtracted from the document time.
     */
    private static long site$56(Object value) {
        Linkage$ linked = Linkage$.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage$.keep(57,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(57, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the window rejection message.
     */
    private static String site$57(Object value) {
        Linkage$ linked = Linkage$.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage$.keep(58,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text after monitoredSeconds.
     */
    private static StringBuilder site$58(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage$.keep(59,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(59, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }



    // Each site links its call site on first use and caches it, or the linkage error, under its index.
    private static StringBuilder site$74(Object p0, Object p1) {
        // Appends rec.h() to the signing trail line.
        Linkage$ linkage = Linkage$.cells.get(75);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(75, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(75, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the separator text after rec.g().
     */
    private static StringBuilder site$75(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(76);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(76, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(76, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends rec.g() to the signing trail line.
     */
    private static StringBuilder site$76(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(77);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(77, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(77, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the separator text after rec.f().
     */
    private static StringBuilder site$77(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(78);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(78, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(78, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends rec.f() to the signing trail line.
     */
    private static StringBuilder site$78(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(79);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(79, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(79, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the separator text after docId.
     */
    private static StringBuilder site$79(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(80);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(80, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(80, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends docId to the signing trail line.
     */
    private static StringBuilder site$80(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(81);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(81, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(81, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the separator text after the system text.
     */
    private static StringBuilder site$81(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(82);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(82, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(82, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the system text chosen by the format code.
     */
    private static StringBuilder site$82(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(83);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(83, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(83, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the separator text after the transaction id.
     */
    private static StringBuilder site$83(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(84);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(84, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(84, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Innermost call of the signing trail line: it puts the transaction id after the opening text.
     */
    private static StringBuilder site$84(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(85);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(85, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(85, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Ends the trail line that records the signature text.
     */
    private static String site$85(Object p0) {
        Linkage$ linkage = Linkage$.cells.get(86);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(86, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(86, null, error);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the closing text after the signature text.
     */
    private static StringBuilder site$86(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(87);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(87, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(87, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Appends the signature text produced by c.b.
     */
    private static StringBuilder site$87(Object p0, Object p1) {
        Linkage$ linkage = Linkage$.cells.get(88);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(88, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(88, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }



	// Each site$ method links its call site on first use and caches the result, or the linkage error, in its own cell.
	private static StringBuilder site$88(Object p0, Object p1) {
		// Appends the separator text after the transaction id.
		Linkage$ linked = Linkage$.cells.get(89);
		if (linked == null) {
			try {
				linked = Linkage$.keep(89,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(89, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Innermost call of that line: the transaction id.
	 */
	private static StringBuilder site$89(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(90);
		if (linked == null) {
			try {
				linked = Linkage$.keep(90,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(90, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Fills the MessageFormat with the four-element String array that holds form, docId, recordId
	 * and defSystem.
	 */
	private static String site$90(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(91);
		if (linked == null) {
			try {
				linked = Linkage$.keep(91,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(91, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * (Object, Object) String, used only by site$90.
	 */
	private static MethodType type$21() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Flag tested at the third worker exit, after the reply is built.
	 */
	private static boolean site$91() {
		Linkage$ linked = Linkage$.cells.get(92);
		if (linked == null) {
			try {
				linked = Linkage$.keep(92,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(92, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Ends the trail line for the third worker exit.
	 */
	private static String site$92(Object p0) {
		Linkage$ linked = Linkage$.cells.get(93);
		if (linked == null) {
			try {
				linked = Linkage$.keep(93,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(93, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Appends the closing text of that line.
	 */
	private static StringBuilder site$93(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(94);
		if (linked == null) {
			try {
				linked = Linkage$.keep(94,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(94, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Appends the transaction id to that line.
	 */
	private static StringBuilder site$94(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(95);
		if (linked == null) {
			try {
				linked = Linkage$.keep(95,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(95, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Boxes timeoutSeconds for the debug line before the barcode wait.
	 */
	private static Integer site$95(int p0) {
		Linkage$ linked = Linkage$.cells.get(96);
		if (linked == null) {
			try {
				linked = Linkage$.keep(96,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(96, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Reports whether the barcode result carries an error; true fails the request.
	 */
	private static boolean site$96(Object p0) {
		Linkage$ linked = Linkage$.cells.get(97);
		if (linked == null) {
			try {
				linked = Linkage$.keep(97,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(97, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Text of the barcode error, logged before it is thrown.
	 */
	private static String site$97(Object p0) {
		Linkage$ linked = Linkage$.cells.get(98);
		if (linked == null) {
			try {
				linked = Linkage$.keep(98,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(98, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * The exception carried by the barcode result. The caller casts it to IllegalStateException
	 * before throwing.
	 */
	private static Exception site$98(Object p0) {
		Linkage$ linked = Linkage$.cells.get(99);
		if (linked == null) {
			try {
				linked = Linkage$.keep(99,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(99, null, error);
			}
		}
		try {
			return (Exception) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * (Object) Exception, used only by site$98.
	 */
	private static MethodType type$22() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Exception.class, parameters);
	}

	/**
	 * Reports whether the barcode was found, which sets barcodeFound.
	 */
	private static boolean site$99(Object p0) {
		Linkage$ linked = Linkage$.cells.get(100);
		if (linked == null) {
			try {
				linked = Linkage$.keep(100,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(100, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Text of the barcode result for the debug line.
	 */
	private static String site$100(Object p0) {
		Linkage$ linked = Linkage$.cells.get(101);
		if (linked == null) {
			try {
				linked = Linkage$.keep(101,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(101, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Receives the Thread from site$102 after an interrupted barcode wait.
	 */
	private static void site$101(Object p0) {
		Linkage$ linked = Linkage$.cells.get(102);
		if (linked == null) {
			try {
				linked = Linkage$.keep(102,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(102, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * (Object) void: one-argument calls with no result, such as the stream and file calls.
	 */
	private static MethodType type$23() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Supplies the Thread used after an interrupted barcode wait.
	 */
	private static Thread site$102() {
		Linkage$ linked = Linkage$.cells.get(103);
		if (linked == null) {
			try {
				linked = Linkage$.keep(103,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(103, null, error);
			}
		}
		try {
			return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * () Thread: shape of every site that supplies a Thread, either after an interrupted wait or
	 * for the retry logs.
	 */
	private static MethodType type$24() {
		Class<?>[] parameters = {};
		return MethodType.methodType(Thread.class, parameters);
	}

	/**
	 * Turns the builder holding the offending ids into the message text.
	 */
	private static String site$103(Object p0) {
		Linkage$ linked = Linkage$.cells.get(104);
		if (linked == null) {
			try {
				linked = Linkage$.keep(104,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(104, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}



    // Each site links its call site on first use and caches it, or caches the linkage error.
    private static StringBuilder site$104(Object p0, Object p1) {
        // Appends the id list to the message builder.
        Linkage$ linked = Linkage$.cells.get(105);
        if (linked == null) {
            try {
                linked = Linkage$.keep(105,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(105, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Receives the Thread from site$106 after an interrupted transaction wait.
     */
    private static void site$105(Object p0) {
        Linkage$ linked = Linkage$.cells.get(106);
        if (linked == null) {
            try {
                linked = Linkage$.keep(106,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(106, null, x);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Supplies the Thread used after an interrupted transaction wait.
     */
    private static Thread site$106() {
        Linkage$ linked = Linkage$.cells.get(107);
        if (linked == null) {
            try {
                linked = Linkage$.keep(107,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(107, null, x);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Collector for the inline e.c check.
     */
    private static Collector site$107() {
        Linkage$ linked = Linkage$.cells.get(108);
        if (linked == null) {
            try {
                linked = Linkage$.keep(108,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(108, null, x);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * The int that the e.c check compares with 150.
     */
    private static int site$108(Object p0) {
        Linkage$ linked = Linkage$.cells.get(109);
        if (linked == null) {
            try {
                linked = Linkage$.keep(109,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(109, null, x);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Flag tested at the fourth worker exit, after the checks.
     */
    private static boolean site$109() {
        Linkage$ linked = Linkage$.cells.get(110);
        if (linked == null) {
            try {
                linked = Linkage$.keep(110,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(110, null, x);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Ends the trail line for the fourth worker exit.
     */
    private static String site$110(Object p0) {
        Linkage$ linked = Linkage$.cells.get(111);
        if (linked == null) {
            try {
                linked = Linkage$.keep(111,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(111, null, x);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$111(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(112);
        if (linked == null) {
            try {
                linked = Linkage$.keep(112,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(112, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$112(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(113);
        if (linked == null) {
            try {
                linked = Linkage$.keep(113,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(113, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Writer test before the request object is built. True makes synchronous mode end the request
     * with a.
     */
    private static boolean site$113(Object p0) {
        Linkage$ linked = Linkage$.cells.get(114);
        if (linked == null) {
            try {
                linked = Linkage$.keep(114,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(114, null, x);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Ends the trail line written when that writer test is true.
     */
    private static String site$114(Object p0) {
        Linkage$ linked = Linkage$.cells.get(115);
        if (linked == null) {
            try {
                linked = Linkage$.keep(115,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(115, null, x);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$115(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(116);
        if (linked == null) {
            try {
                linked = Linkage$.keep(116,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(116, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$116(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(117);
        if (linked == null) {
            try {
                linked = Linkage$.keep(117,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(117, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Collector that gathers every record id for the deregistration step.
     */
    private static Collector site$117() {
        Linkage$ linked = Linkage$.cells.get(118);
        if (linked == null) {
            try {
                linked = Linkage$.keep(118,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(118, null, x);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Ends the trail line written when deregistration failed.
     */
    private static String site$118(Object p0) {
        Linkage$ linked = Linkage$.cells.get(119);
        if (linked == null) {
            try {
                linked = Linkage$.keep(119,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(119, null, x);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$119(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(120);
        if (linked == null) {
            try {
                linked = Linkage$.keep(120,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (final LinkageError x) {
                linked = Linkage$.keep(120, null, x);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable x) {
            throw Linkage$.pass(x);
        }
    }



	// Each site$ method links its call site once, keeps it (or the linkage error) in Linkage$.cells
	// under its own index, and then invokes the linked target.
	private static boolean site$154(Object arg) {
		// The Thread-derived boolean logged after site$152 in the retry where no cached entry
		// exists.
		Linkage$ linked = Linkage$.cells.get(155);
		if (linked == null) {
			try {
				linked = Linkage$.keep(155,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(155, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Thread read for that second log.
	 */
	private static Thread site$155() {
		Linkage$ linked = Linkage$.cells.get(156);
		if (linked == null) {
			try {
				linked = Linkage$.keep(156,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(156, null, error);
			}
		}
		try {
			return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * SQL state comparison in the retry where a cached entry exists.
	 */
	private static boolean site$156(Object arg, Object second) {
		Linkage$ linked = Linkage$.cells.get(157);
		if (linked == null) {
			try {
				linked = Linkage$.keep(157,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(157, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg, second);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Boxes the Thread-derived boolean logged before site$160.
	 */
	private static Boolean site$157(boolean arg) {
		Linkage$ linked = Linkage$.cells.get(158);
		if (linked == null) {
			try {
				linked = Linkage$.keep(158,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(158, null, error);
			}
		}
		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Derives that boolean from the Thread supplied by site$159.
	 */
	private static boolean site$158(Object arg) {
		Linkage$ linked = Linkage$.cells.get(159);
		if (linked == null) {
			try {
				linked = Linkage$.keep(159,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(159, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Thread read for the log before site$160.
	 */
	private static Thread site$159() {
		Linkage$ linked = Linkage$.cells.get(160);
		if (linked == null) {
			try {
				linked = Linkage$.keep(160,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(160, null, error);
			}
		}
		try {
			return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Runs between the two logs in the retry where a cached entry exists.
	 */
	private static boolean site$160() {
		Linkage$ linked = Linkage$.cells.get(161);
		if (linked == null) {
			try {
				linked = Linkage$.keep(161,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(161, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Boxes the Thread-derived boolean logged after site$160.
	 */
	private static Boolean site$161(boolean arg) {
		Linkage$ linked = Linkage$.cells.get(162);
		if (linked == null) {
			try {
				linked = Linkage$.keep(162,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(162, null, error);
			}
		}
		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Derives that boolean from the Thread supplied by site$163.
	 */
	private static boolean site$162(Object arg) {
		Linkage$ linked = Linkage$.cells.get(163);
		if (linked == null) {
			try {
				linked = Linkage$.keep(163,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(163, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Thread read for the log after site$160.
	 */
	private static Thread site$163() {
		Linkage$ linked = Linkage$.cells.get(164);
		if (linked == null) {
			try {
				linked = Linkage$.keep(164,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(164, null, error);
			}
		}
		try {
			return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Ends the trail line written after a failure that matched one of the two texts.
	 */
	private static String site$164(Object arg) {
		Linkage$ linked = Linkage$.cells.get(165);
		if (linked == null) {
			try {
				linked = Linkage$.keep(165,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(165, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Appends the closing text after the exception text.
	 */
	private static StringBuilder site$165(Object arg, Object second) {
		Linkage$ linked = Linkage$.cells.get(166);
		if (linked == null) {
			try {
				linked = Linkage$.keep(166,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(166, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, second);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Appends the exception text from site$169.
	 */
	private static StringBuilder site$166(Object arg, Object second) {
		Linkage$ linked = Linkage$.cells.get(167);
		if (linked == null) {
			try {
				linked = Linkage$.keep(167,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(167, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, second);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Appends the separator text after the transaction id.
	 */
	private static StringBuilder site$167(Object arg, Object second) {
		Linkage$ linked = Linkage$.cells.get(168);
		if (linked == null) {
			try {
				linked = Linkage$.keep(168,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(168, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, second);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Innermost call of that failure line: the transaction id.
	 */
	private static StringBuilder site$168(Object arg, Object second) {
		Linkage$ linked = Linkage$.cells.get(169);
		if (linked == null) {
			try {
				linked = Linkage$.keep(169,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(169, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, second);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Exception text placed in that failure line.
	 */
	private static String site$169(Object arg) {
		Linkage$ linked = Linkage$.cells.get(170);
		if (linked == null) {
			try {
				linked = Linkage$.keep(170,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(170, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Ends the success trail line.
	 */
	private static String site$170(Object arg) {
		Linkage$ linked = Linkage$.cells.get(171);
		if (linked == null) {
			try {
				linked = Linkage$.keep(171,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(171, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}



	// Each site$N links its call site on first use and caches the site, or the linkage
	// failure, in Linkage$.cells under N + 1.
	private static StringBuilder site$186(Object p0, Object p1) {
		// Appends the separator text after the transaction id in the second 403 line.
		Linkage$ linkage = Linkage$.cells.get(187);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(187,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(187, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Innermost call of the second 403 line: the transaction id.
	 */
	private static StringBuilder site$187(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(188);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(188,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(188, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Ends the trail line of the ParserConfigurationException and TransformerException handler.
	 */
	private static String site$188(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(189);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(189,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(189, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Appends the closing text of that handler's line.
	 */
	private static StringBuilder site$189(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(190);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(190,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(190, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Appends the transaction id to that handler's line.
	 */
	private static StringBuilder site$190(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(191);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(191,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(191, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Message text from that handler's exception, passed to c.a for the answer.
	 */
	private static String site$191(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(192);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(192,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(192, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Ends the trail line of the GeneralSecurityException and UnsupportedEncodingException
	 * handler.
	 */
	private static String site$192(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(193);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(193,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(193, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Appends the closing text of that handler's line.
	 */
	private static StringBuilder site$193(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(194);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(194,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(194, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Appends the transaction id to that handler's line.
	 */
	private static StringBuilder site$194(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(195);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(195,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(195, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Message text from that handler's exception, passed to c.a.
	 */
	private static String site$195(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(196);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(196,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(196, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Ends the trail line of the IllegalArgumentException and ParseException handler.
	 */
	private static String site$196(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(197);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(197,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(197, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Appends the closing text of that handler's line.
	 */
	private static StringBuilder site$197(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(198);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(198,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(198, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Appends the transaction id to that handler's line.
	 */
	private static StringBuilder site$198(Object p0, Object p1) {
		Linkage$ linkage = Linkage$.cells.get(199);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(199,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(199, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Message text for that handler's answer, including the wrapped exception attribute case.
	 */
	private static String site$199(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(200);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(200,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(200, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Ends the trail line of the IllegalStateException handler.
	 */
	private static String site$200(Object p0) {
		Linkage$ linkage = Linkage$.cells.get(201);
		if (linkage == null) {
			try {
				linkage = Linkage$.keep(201,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
						""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage$.keep(201, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}



	// Each site$ method links its call site once, caches it (or the linkage error) by slot, then invokes it.
	private static java.lang.StringBuilder site$201(Object builder, Object value) {
		// Appends the closing text of the IllegalStateException handler's line.
		Linkage$ linked = Linkage$.cells.get(202);
		if (linked == null) {
			try { linked = Linkage$.keep(202, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(202, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Appends the transaction id to that line.
	 */
	private static java.lang.StringBuilder site$202(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(203);
		if (linked == null) {
			try { linked = Linkage$.keep(203, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(203, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Message text from the IllegalStateException, passed to c.a for the answer.
	 */
	private static java.lang.String site$203(Object builder) {
		Linkage$ linked = Linkage$.cells.get(204);
		if (linked == null) {
			try { linked = Linkage$.keep(204, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(204, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Ends the trail line of the b handler.
	 */
	private static java.lang.String site$204(Object builder) {
		Linkage$ linked = Linkage$.cells.get(205);
		if (linked == null) {
			try { linked = Linkage$.keep(205, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(205, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Appends the closing text of the b handler's line.
	 */
	private static java.lang.StringBuilder site$205(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(206);
		if (linked == null) {
			try { linked = Linkage$.keep(206, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(206, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Appends the transaction id to that line.
	 */
	private static java.lang.StringBuilder site$206(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(207);
		if (linked == null) {
			try { linked = Linkage$.keep(207, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(207, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Message text from b, passed to c.a for the answer.
	 */
	private static java.lang.String site$207(Object builder) {
		Linkage$ linked = Linkage$.cells.get(208);
		if (linked == null) {
			try { linked = Linkage$.keep(208, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(208, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Ends the trail line of the ConfigurationException handler, whose answer uses getMessage
	 * directly.
	 */
	private static java.lang.String site$208(Object builder) {
		Linkage$ linked = Linkage$.cells.get(209);
		if (linked == null) {
			try { linked = Linkage$.keep(209, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(209, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Appends the closing text of that line.
	 */
	private static java.lang.StringBuilder site$209(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(210);
		if (linked == null) {
			try { linked = Linkage$.keep(210, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(210, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Appends the transaction id to that line.
	 */
	private static java.lang.StringBuilder site$210(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(211);
		if (linked == null) {
			try { linked = Linkage$.keep(211, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(211, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Ends the trail line of the IOException and RuntimeException handler.
	 */
	private static java.lang.String site$211(Object builder) {
		Linkage$ linked = Linkage$.cells.get(212);
		if (linked == null) {
			try { linked = Linkage$.keep(212, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(212, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Appends the closing text of that line.
	 */
	private static java.lang.StringBuilder site$212(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(213);
		if (linked == null) {
			try { linked = Linkage$.keep(213, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(213, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Appends the transaction id to that line.
	 */
	private static java.lang.StringBuilder site$213(Object builder, Object value) {
		Linkage$ linked = Linkage$.cells.get(214);
		if (linked == null) {
			try { linked = Linkage$.keep(214, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$9(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(214, null, e); }
		}
		try { return (java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Message text from that handler's exception, passed to c.a.
	 */
	private static java.lang.String site$214(Object builder) {
		Linkage$ linked = Linkage$.cells.get(215);
		if (linked == null) {
			try { linked = Linkage$.keep(215, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$8(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(215, null, e); }
		}
		try { return (java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}

	/**
	 * Writes the error text to the writer after the status has been set to 500.
	 */
	private static void site$215(Object receiver, Object argument) {
		Linkage$ linked = Linkage$.cells.get(216);
		if (linked == null) {
			try { linked = Linkage$.keep(216, Linkage$.site(handle$0(),
					java.lang.invoke.MethodHandles.lookup(), "",
					type$15(), ""), null); }
			catch (LinkageError e) { linked = Linkage$.keep(216, null, e); }
		}
		try { ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(receiver, argument); }
		catch (Throwable t) { throw Linkage$.pass(t); }
	}



/**
 * Writer test after the error text is written. It decides whether the trail gets warnings or an
 * error line.
 */
private static boolean site$216(Object value) {
    Linkage$ cell = Linkage$.cells.get(217);
    if (cell == null) {
      try {
        cell = Linkage$.keep(217, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(217, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (boolean) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Ends the worker-mode warning line for the error answer.
 */
private static String site$217(Object value) {
    Linkage$ cell = Linkage$.cells.get(218);
    if (cell == null) {
      try {
        cell = Linkage$.keep(218, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(218, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (String) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the closing text after the error text.
 */
private static StringBuilder site$218(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(219);
    if (cell == null) {
      try {
        cell = Linkage$.keep(219, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(219, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the error text.
 */
private static StringBuilder site$219(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(220);
    if (cell == null) {
      try {
        cell = Linkage$.keep(220, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(220, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the separator text after the transaction id.
 */
private static StringBuilder site$220(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(221);
    if (cell == null) {
      try {
        cell = Linkage$.keep(221, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(221, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Innermost call of the worker-mode warning line: the transaction id.
 */
private static StringBuilder site$221(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(222);
    if (cell == null) {
      try {
        cell = Linkage$.keep(222, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(222, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Ends the synchronous-mode warning line for the error answer.
 */
private static String site$222(Object value) {
    Linkage$ cell = Linkage$.cells.get(223);
    if (cell == null) {
      try {
        cell = Linkage$.keep(223, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(223, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (String) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the closing text after the error text.
 */
private static StringBuilder site$223(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(224);
    if (cell == null) {
      try {
        cell = Linkage$.keep(224, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(224, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the error text.
 */
private static StringBuilder site$224(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(225);
    if (cell == null) {
      try {
        cell = Linkage$.keep(225, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(225, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the separator text after the transaction id.
 */
private static StringBuilder site$225(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(226);
    if (cell == null) {
      try {
        cell = Linkage$.keep(226, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(226, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Innermost call of the synchronous-mode warning line: the transaction id.
 */
private static StringBuilder site$226(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(227);
    if (cell == null) {
      try {
        cell = Linkage$.keep(227, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(227, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Ends the error line written when site$216 is false.
 */
private static String site$227(Object value) {
    Linkage$ cell = Linkage$.cells.get(228);
    if (cell == null) {
      try {
        cell = Linkage$.keep(228, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(228, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (String) site.getTarget().invokeExact(value);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the closing text after the error text.
 */
private static StringBuilder site$228(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(229);
    if (cell == null) {
      try {
        cell = Linkage$.keep(229, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(229, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the error text.
 */
private static StringBuilder site$229(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(230);
    if (cell == null) {
      try {
        cell = Linkage$.keep(230, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(230, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }

/**
 * Appends the separator text after the transaction id.
 */
private static StringBuilder site$230(Object left, Object right) {
    Linkage$ cell = Linkage$.cells.get(231);
    if (cell == null) {
      try {
        cell = Linkage$.keep(231, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError err) {
        cell = Linkage$.keep(231, null, err);
      }
    }
    try {
      CallSite site = (CallSite) cell.get();
      return (StringBuilder) site.getTarget().invokeExact(left, right);
    } catch (Throwable t) {
      throw Linkage$.pass(t);
    }
  }



  // Cada site$N enlaza su call site la primera vez que se usa (o guarda el error de enlace) y lo invoca
  private static StringBuilder site$231(Object p0, Object p1) {
    // Innermost call of that error line: the transaction id.
    Linkage$ linked = Linkage$.cells.get(232);
    if (linked == null) {
      try {
        linked = Linkage$.keep(232, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(232, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the input stream in the reader's path after a read failure.
   */
  private static void site$232(Object p0) {
    Linkage$ linked = Linkage$.cells.get(233);
    if (linked == null) {
      try {
        linked = Linkage$.keep(233, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(233, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the read failure and the close failure together, so both are kept on the thrown read
   * failure.
   */
  private static void site$233(Object p0, Object p1) {
    Linkage$ linked = Linkage$.cells.get(234);
    if (linked == null) {
      try {
        linked = Linkage$.keep(234, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(234, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the input stream when the reader failed without a recorded read failure.
   */
  private static void site$234(Object p0) {
    Linkage$ linked = Linkage$.cells.get(235);
    if (linked == null) {
      try {
        linked = Linkage$.keep(235, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(235, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the input stream after a successful read.
   */
  private static void site$235(Object p0) {
    Linkage$ linked = Linkage$.cells.get(236);
    if (linked == null) {
      try {
        linked = Linkage$.keep(236, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(236, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Test on the file name that ends the delete helper early when true.
   */
  private static boolean site$236(Object p0) {
    Linkage$ linked = Linkage$.cells.get(237);
    if (linked == null) {
      try {
        linked = Linkage$.keep(237, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(237, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * First File test in the delete helper; false ends it.
   */
  private static boolean site$237(Object p0) {
    Linkage$ linked = Linkage$.cells.get(238);
    if (linked == null) {
      try {
        linked = Linkage$.keep(238, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(238, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Second File test in the delete helper; true ends it.
   */
  private static boolean site$238(Object p0) {
    Linkage$ linked = Linkage$.cells.get(239);
    if (linked == null) {
      try {
        linked = Linkage$.keep(239, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(239, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Text derived from the File for the debug line before deleting.
   */
  private static String site$239(Object p0) {
    Linkage$ linked = Linkage$.cells.get(240);
    if (linked == null) {
      try {
        linked = Linkage$.keep(240, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(240, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the Path from site$241 for the delete itself.
   */
  private static void site$240(Object p0) {
    Linkage$ linked = Linkage$.cells.get(241);
    if (linked == null) {
      try {
        linked = Linkage$.keep(241, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(241, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Turns the File into the Path passed to site$240.
   */
  private static Path site$241(Object p0) {
    Linkage$ linked = Linkage$.cells.get(242);
    if (linked == null) {
      try {
        linked = Linkage$.keep(242, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$26(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(242, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * (Object) Path, used only by site$241.
   */
  private static MethodType type$26() {
    Class<?>[] p = new Class<?>[]{Object.class};
    return MethodType.methodType(Path.class, p);
  }
  
  /**
   * Text derived from the File for the warning after a failed delete.
   */
  private static String site$242(Object p0) {
    Linkage$ linked = Linkage$.cells.get(243);
    if (linked == null) {
      try {
        linked = Linkage$.keep(243, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(243, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the output stream after a copy failure.
   */
  private static void site$243(Object p0) {
    Linkage$ linked = Linkage$.cells.get(244);
    if (linked == null) {
      try {
        linked = Linkage$.keep(244, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(244, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the copy failure and the close failure together.
   */
  private static void site$244(Object p0, Object p1) {
    Linkage$ linked = Linkage$.cells.get(245);
    if (linked == null) {
      try {
        linked = Linkage$.keep(245, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(245, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the output stream when the copy failed without a recorded copy failure.
   */
  private static void site$245(Object p0) {
    Linkage$ linked = Linkage$.cells.get(246);
    if (linked == null) {
      try {
        linked = Linkage$.keep(246, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(246, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Receives the output stream after a successful copy.
   */
  private static void site$246(Object p0) {
    Linkage$ linked = Linkage$.cells.get(247);
    if (linked == null) {
      try {
        linked = Linkage$.keep(247, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(247, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * SQL state comparison in a(o) that allows its single retry.
   */
  private static boolean site$247(Object p0, Object p1) {
    Linkage$ linked = Linkage$.cells.get(248);
    if (linked == null) {
      try {
        linked = Linkage$.keep(248, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(248, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Boxes the Thread-derived boolean logged before site$251.
   */
  private static Boolean site$248(boolean p0) {
    Linkage$ linked = Linkage$.cells.get(249);
    if (linked == null) {
      try {
        linked = Linkage$.keep(249, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(249, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Derives that boolean from the Thread supplied by site$250.
   */
  private static boolean site$249(Object p0) {
    Linkage$ linked = Linkage$.cells.get(250);
    if (linked == null) {
      try {
        linked = Linkage$.keep(250, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(250, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }
  
  /**
   * Thread read for the log before site$251.
   */
  private static Thread site$250() {
    Linkage$ linked = Linkage$.cells.get(251);
    if (linked == null) {
      try {
        linked = Linkage$.keep(251, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(251, null, error);
      }
    }
    try {
      return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }


    /**
     * Sites 286 to 289 share the three-Object void shape of type$29 and use cells 287 to 290.
     */
    private static void site$286(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(287);
        if (l == null) {
            try {
                l = Linkage$.keep(287, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(287, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$287(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(288);
        if (l == null) {
            try {
                l = Linkage$.keep(288, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(288, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$288(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(289);
        if (l == null) {
            try {
                l = Linkage$.keep(289, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(289, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    private static void site$289(Object p0, Object p1, Object p2) {
        Linkage$ l = Linkage$.cells.get(290);
        if (l == null) {
            try {
                l = Linkage$.keep(290, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(290, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, Object) Map site linked in cell 291.
     */
    private static Map site$290(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(291);
        if (l == null) {
            try {
                l = Linkage$.keep(291, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$32(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(291, null, e);
            }
        }
        try {
            return (Map) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, Object) Map, used only by site$290.
     */
    private static MethodType type$32() {
        Class<?>[] args = {Object.class, Object.class};
        return MethodType.methodType(Map.class, args);
    }

    /**
     * (Object, Object) Document site linked in cell 292 with type$27.
     */
    private static Document site$291(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(292);
        if (l == null) {
            try {
                l = Linkage$.keep(292, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$27(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(292, null, e);
            }
        }
        try {
            return (Document) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, Object) Object site linked in cell 293 with type$28.
     */
    private static Object site$292(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(293);
        if (l == null) {
            try {
                l = Linkage$.keep(293, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$28(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(293, null, e);
            }
        }
        try {
            return (Object) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Two-argument boolean site in cell 294, same shape as the SQL state comparisons.
     */
    private static boolean site$293(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(294);
        if (l == null) {
            try {
                l = Linkage$.keep(294, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(294, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Two-argument boolean site in cell 295.
     */
    private static boolean site$294(Object p0, Object p1) {
        Linkage$ l = Linkage$.cells.get(295);
        if (l == null) {
            try {
                l = Linkage$.keep(295, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(295, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (int) String site in cell 296.
     */
    private static String site$295(int p0) {
        Linkage$ l = Linkage$.cells.get(296);
        if (l == null) {
            try {
                l = Linkage$.keep(296, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$33(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(296, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (int) String, used only by site$295.
     */
    private static MethodType type$33() {
        Class<?>[] args = {int.class};
        return MethodType.methodType(String.class, args);
    }

    /**
     * Takes an Object[] as its second argument and is linked in cell 297, the last index of the
     * array.
     */
    private static String site$296(Object p0, Object[] p1) {
        Linkage$ l = Linkage$.cells.get(297);
        if (l == null) {
            try {
                l = Linkage$.keep(297, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$34(), ""), null);
            } catch (LinkageError e) {
                l = Linkage$.keep(297, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, Object[]) String, used only by site$296.
     */
    private static MethodType type$34() {
        Class<?>[] args = {Object.class, Object[].class};
        return MethodType.methodType(String.class, args);
    }

    /**
     * Ends the certificate rejection message.
     */
    private static String site$11(Object p0) {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text after the certificate value.
     */
    private static StringBuilder site$12(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the certificate value text from site$14.
     */
    private static StringBuilder site$13(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Turns the certificate's BigInteger into text, with 16 as its int argument.
     */
    private static String site$14(Object p0, int p1) {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage$.keep(15,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives the BigInteger from the signing certificate.
     */
    private static BigInteger site$15(Object p0) {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        try {
            return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The int compared with 12 in the size rule, taken from rec.c().
     */
    private static int site$16(Object p0) {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage$.keep(17,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(17, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The int compared with 0 in the size rule, taken from rec.d().
     */
    private static int site$17(Object p0) {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage$.keep(18,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(18, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the size rejection message.
     */
    private static String site$18(Object p0) {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text after rec.d().
     */
    private static StringBuilder site$19(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(20, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends rec.d() to the size message.
     */
    private static StringBuilder site$20(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the separator text after rec.c().
     */
    private static StringBuilder site$21(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends rec.c() to the size message.
     */
    private static StringBuilder site$22(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes rec.l() for the cache entry constructor.
     */
    private static Integer site$23(int p0) {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Flag tested at the first worker exit, before the repeat lookup.
     */
    private static boolean site$24() {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the trail line for the first worker exit.
     */
    private static String site$25(Object p0) {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage$.keep(26,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$26(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage$.keep(27,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends monitoredSeconds to the window message.
     */
    private static StringBuilder site$59(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage$.keep(60,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(60, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the separator text after the current time.
     */
    private static StringBuilder site$60(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage$.keep(61,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(61, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the current time in seconds to the window message.
     */
    private static StringBuilder site$61(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage$.keep(62,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(62, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the separator text after the document time.
     */
    private static StringBuilder site$62(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage$.keep(63,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(63, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Innermost call of the window message: the document time in seconds.
     */
    private static StringBuilder site$63(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage$.keep(64,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(64, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Document time as a long for the window message, divided by 1000.
     */
    private static long site$64(Object p0) {
        Linkage$ linked = Linkage$.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage$.keep(65,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(65, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Current time as a long for the window message, divided by 1000.
     */
    private static long site$65(Object p0) {
        Linkage$ linked = Linkage$.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage$.keep(66,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(66, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Flag tested at the second worker exit, before signing.
     */
    private static boolean site$66() {
        Linkage$ linked = Linkage$.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage$.keep(67,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(67, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the trail line for the second worker exit.
     */
    private static String site$67(Object p0) {
        Linkage$ linked = Linkage$.cells.get(68);
        if (linked == null) {
            try {
                linked = Linkage$.keep(68,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(68, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$68(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(69);
        if (linked == null) {
            try {
                linked = Linkage$.keep(69,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(69, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$69(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(70);
        if (linked == null) {
            try {
                linked = Linkage$.keep(70,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(70, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the signing trail line.
     */
    private static String site$70(Object p0) {
        Linkage$ linked = Linkage$.cells.get(71);
        if (linked == null) {
            try {
                linked = Linkage$.keep(71,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text after rec.a().
     */
    private static StringBuilder site$71(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(72);
        if (linked == null) {
            try {
                linked = Linkage$.keep(72,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(72, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends rec.a() to the signing trail line.
     */
    private static StringBuilder site$72(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(73);
        if (linked == null) {
            try {
                linked = Linkage$.keep(73,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(73, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the separator text after rec.h().
     */
    private static StringBuilder site$73(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(74);
        if (linked == null) {
            try {
                linked = Linkage$.keep(74,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(74, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to the deregistration failure line.
     */
    private static StringBuilder site$120(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(121);
        if (linked == null) {
            try {
                linked = Linkage$.keep(121,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(121, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Flag tested at the fifth worker exit, before the final send.
     */
    private static boolean site$121() {
        Linkage$ linked = Linkage$.cells.get(122);
        if (linked == null) {
            try {
                linked = Linkage$.keep(122,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(122, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the first trail line of the fifth worker exit.
     */
    private static String site$122(Object p0) {
        Linkage$ linked = Linkage$.cells.get(123);
        if (linked == null) {
            try {
                linked = Linkage$.keep(123,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(123, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$123(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(124);
        if (linked == null) {
            try {
                linked = Linkage$.keep(124,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(124, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$124(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(125);
        if (linked == null) {
            try {
                linked = Linkage$.keep(125,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(125, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the second trail line of the fifth worker exit.
     */
    private static String site$125(Object p0) {
        Linkage$ linked = Linkage$.cells.get(126);
        if (linked == null) {
            try {
                linked = Linkage$.keep(126,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(126, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of the second line.
     */
    private static StringBuilder site$126(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(127);
        if (linked == null) {
            try {
                linked = Linkage$.keep(127,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(127, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to the second line.
     */
    private static StringBuilder site$127(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(128);
        if (linked == null) {
            try {
                linked = Linkage$.keep(128,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(128, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Writes a text to the writer just before the final send.
     */
    private static void site$128(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(129);
        if (linked == null) {
            try {
                linked = Linkage$.keep(129,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(129, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Writer test in synchronous mode before the send; true fails the request.
     */
    private static boolean site$129(Object p0) {
        Linkage$ linked = Linkage$.cells.get(130);
        if (linked == null) {
            try {
                linked = Linkage$.keep(130,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(130, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * SQL state comparison deciding that a failed send means the transaction is already stored.
     */
    private static boolean site$130(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(131);
        if (linked == null) {
            try {
                linked = Linkage$.keep(131,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(131, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the already-stored trail line.
     */
    private static String site$131(Object p0) {
        Linkage$ linked = Linkage$.cells.get(132);
        if (linked == null) {
            try {
                linked = Linkage$.keep(132,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(132, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$132(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(133);
        if (linked == null) {
            try {
                linked = Linkage$.keep(133,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(133, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$133(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(134);
        if (linked == null) {
            try {
                linked = Linkage$.keep(134,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(134, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean for the already-stored debug line.
     */
    private static Boolean site$134(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(135);
        if (linked == null) {
            try {
                linked = Linkage$.keep(135,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(135, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives that boolean from the Thread supplied by site$136.
     */
    private static boolean site$135(Object p0) {
        Linkage$ linked = Linkage$.cells.get(136);
        if (linked == null) {
            try {
                linked = Linkage$.keep(136,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(136, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Thread read for the already-stored debug line.
     */
    private static Thread site$136() {
        Linkage$ linked = Linkage$.cells.get(137);
        if (linked == null) {
            try {
                linked = Linkage$.keep(137,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(137, null, error);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Writes the part of the reply after the separator text.
     */
    private static void site$137(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(138);
        if (linked == null) {
            try {
                linked = Linkage$.keep(138,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(138, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Writer test after the reply is written; true fails the request.
     */
    private static boolean site$138(Object p0) {
        Linkage$ linked = Linkage$.cells.get(139);
        if (linked == null) {
            try {
                linked = Linkage$.keep(139,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(139, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Flag tested after a failing writer test in worker mode; it adds one trail line.
     */
    private static boolean site$139() {
        Linkage$ linked = Linkage$.cells.get(140);
        if (linked == null) {
            try {
                linked = Linkage$.keep(140,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(140, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends that extra trail line.
     */
    private static String site$140(Object p0) {
        Linkage$ linked = Linkage$.cells.get(141);
        if (linked == null) {
            try {
                linked = Linkage$.keep(141,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(141, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$141(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(142);
        if (linked == null) {
            try {
                linked = Linkage$.keep(142,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(142, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$142(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(143);
        if (linked == null) {
            try {
                linked = Linkage$.keep(143,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(143, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * First message test that selects the failure handling which ends in a.
     */
    private static boolean site$143(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(144);
        if (linked == null) {
            try {
                linked = Linkage$.keep(144,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(144, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Message read from the IllegalStateException for the first test.
     */
    private static String site$144(Object p0) {
        Linkage$ linked = Linkage$.cells.get(145);
        if (linked == null) {
            try {
                linked = Linkage$.keep(145,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(145, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Second message test, used when the first is false.
     */
    private static boolean site$145(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(146);
        if (linked == null) {
            try {
                linked = Linkage$.keep(146,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(146, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Message read from the IllegalStateException for the second test.
     */
    private static String site$146(Object p0) {
        Linkage$ linked = Linkage$.cells.get(147);
        if (linked == null) {
            try {
                linked = Linkage$.keep(147,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(147, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Text of the IllegalStateException logged at error level.
     */
    private static String site$147(Object p0) {
        Linkage$ linked = Linkage$.cells.get(148);
        if (linked == null) {
            try {
                linked = Linkage$.keep(148,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(148, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * SQL state comparison in the retry where no cached entry exists.
     */
    private static boolean site$148(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(149);
        if (linked == null) {
            try {
                linked = Linkage$.keep(149,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(149, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean logged before site$152.
     */
    private static Boolean site$149(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(150);
        if (linked == null) {
            try {
                linked = Linkage$.keep(150,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(150, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives that boolean from the Thread supplied by site$151.
     */
    private static boolean site$150(Object p0) {
        Linkage$ linked = Linkage$.cells.get(151);
        if (linked == null) {
            try {
                linked = Linkage$.keep(151,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(151, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Thread read for the log before site$152.
     */
    private static Thread site$151() {
        Linkage$ linked = Linkage$.cells.get(152);
        if (linked == null) {
            try {
                linked = Linkage$.keep(152,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(152, null, error);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Runs between the two logs in the retry where no cached entry exists.
     */
    private static void site$152() {
        Linkage$ linked = Linkage$.cells.get(153);
        if (linked == null) {
            try {
                linked = Linkage$.keep(153,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(153, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean logged after site$152.
     */
    private static Boolean site$153(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(154);
        if (linked == null) {
            try {
                linked = Linkage$.keep(154,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(154, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of the success line.
     */
    private static StringBuilder site$171(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(172);
        if (linked == null) {
            try {
                linked = Linkage$.keep(172,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(172, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to the success line.
     */
    private static StringBuilder site$172(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(173);
        if (linked == null) {
            try {
                linked = Linkage$.keep(173,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(173, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the trail line that e_3 writes in the finally block.
     */
    private static String site$173(Object p0) {
        Linkage$ linked = Linkage$.cells.get(174);
        if (linked == null) {
            try {
                linked = Linkage$.keep(174,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(174, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the cache.d value for the record name.
     */
    private static StringBuilder site$174(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(175);
        if (linked == null) {
            try {
                linked = Linkage$.keep(175,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(175, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the separator text after rec.f().
     */
    private static StringBuilder site$175(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(176);
        if (linked == null) {
            try {
                linked = Linkage$.keep(176,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(176, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends rec.f() to that line.
     */
    private static StringBuilder site$176(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(177);
        if (linked == null) {
            try {
                linked = Linkage$.keep(177,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(177, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the separator text after the transaction id.
     */
    private static StringBuilder site$177(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(178);
        if (linked == null) {
            try {
                linked = Linkage$.keep(178,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(178, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Innermost call of that line: the transaction id.
     */
    private static StringBuilder site$178(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(179);
        if (linked == null) {
            try {
                linked = Linkage$.keep(179,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(179, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the first 403 trail line.
     */
    private static String site$179(Object p0) {
        Linkage$ linked = Linkage$.cells.get(180);
        if (linked == null) {
            try {
                linked = Linkage$.keep(180,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(180, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text of that line.
     */
    private static StringBuilder site$180(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(181);
        if (linked == null) {
            try {
                linked = Linkage$.keep(181,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(181, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the transaction id to that line.
     */
    private static StringBuilder site$181(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(182);
        if (linked == null) {
            try {
                linked = Linkage$.keep(182,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(182, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Writes the 403 message text to the writer.
     */
    private static void site$182(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(183);
        if (linked == null) {
            try {
                linked = Linkage$.keep(183,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(183, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Ends the second 403 trail line, which includes the message.
     */
    private static String site$183(Object p0) {
        Linkage$ linked = Linkage$.cells.get(184);
        if (linked == null) {
            try {
                linked = Linkage$.keep(184,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(184, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the closing text after the message.
     */
    private static StringBuilder site$184(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(185);
        if (linked == null) {
            try {
                linked = Linkage$.keep(185,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(185, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the 403 message text.
     */
    private static StringBuilder site$185(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(186);
        if (linked == null) {
            try {
                linked = Linkage$.keep(186,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(186, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Runs before the single retry in a(o).
     */
    private static void site$251() {
        Linkage$ linked = Linkage$.cells.get(252);
        if (linked == null) {
            try {
                linked = Linkage$.keep(252,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(252, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean logged after site$251.
     */
    private static Boolean site$252(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(253);
        if (linked == null) {
            try {
                linked = Linkage$.keep(253,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(253, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives that boolean from the Thread supplied by site$254.
     */
    private static boolean site$253(Object p0) {
        Linkage$ linked = Linkage$.cells.get(254);
        if (linked == null) {
            try {
                linked = Linkage$.keep(254,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(254, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Thread read for the log after site$251.
     */
    private static Thread site$254() {
        Linkage$ linked = Linkage$.cells.get(255);
        if (linked == null) {
            try {
                linked = Linkage$.keep(255,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(255, null, error);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * SQL state comparison in a(o, k) that allows its single retry.
     */
    private static boolean site$255(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(256);
        if (linked == null) {
            try {
                linked = Linkage$.keep(256,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(256, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean logged before site$259.
     */
    private static Boolean site$256(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(257);
        if (linked == null) {
            try {
                linked = Linkage$.keep(257,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(257, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives that boolean from the Thread supplied by site$258.
     */
    private static boolean site$257(Object p0) {
        Linkage$ linked = Linkage$.cells.get(258);
        if (linked == null) {
            try {
                linked = Linkage$.keep(258,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(258, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Thread read for the log before site$259.
     */
    private static Thread site$258() {
        Linkage$ linked = Linkage$.cells.get(259);
        if (linked == null) {
            try {
                linked = Linkage$.keep(259,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(259, null, error);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Runs before the retry in a(o, k).
     */
    private static void site$259() {
        Linkage$ linked = Linkage$.cells.get(260);
        if (linked == null) {
            try {
                linked = Linkage$.keep(260,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(260, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean logged after site$259.
     */
    private static Boolean site$260(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(261);
        if (linked == null) {
            try {
                linked = Linkage$.keep(261,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(261, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives that boolean from the Thread supplied by site$262.
     */
    private static boolean site$261(Object p0) {
        Linkage$ linked = Linkage$.cells.get(262);
        if (linked == null) {
            try {
                linked = Linkage$.keep(262,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(262, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Thread read for the log after site$259.
     */
    private static Thread site$262() {
        Linkage$ linked = Linkage$.cells.get(263);
        if (linked == null) {
            try {
                linked = Linkage$.keep(263,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(263, null, error);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Collector that gathers the record ids for a(n).
     */
    private static Collector site$263() {
        Linkage$ linked = Linkage$.cells.get(264);
        if (linked == null) {
            try {
                linked = Linkage$.keep(264,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(264, null, error);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * SQL state comparison in a(n) that allows its single retry.
     */
    private static boolean site$264(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(265);
        if (linked == null) {
            try {
                linked = Linkage$.keep(265,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(265, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean logged before site$268.
     */
    private static Boolean site$265(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(266);
        if (linked == null) {
            try {
                linked = Linkage$.keep(266,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(266, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives that boolean from the Thread supplied by site$267.
     */
    private static boolean site$266(Object p0) {
        Linkage$ linked = Linkage$.cells.get(267);
        if (linked == null) {
            try {
                linked = Linkage$.keep(267,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(267, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Thread read for the log before site$268.
     */
    private static Thread site$267() {
        Linkage$ linked = Linkage$.cells.get(268);
        if (linked == null) {
            try {
                linked = Linkage$.keep(268,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(268, null, error);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Runs before the retry in a(n).
     */
    private static void site$268() {
        Linkage$ linked = Linkage$.cells.get(269);
        if (linked == null) {
            try {
                linked = Linkage$.keep(269,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(269, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the Thread-derived boolean logged after site$268.
     */
    private static Boolean site$269(boolean p0) {
        Linkage$ linked = Linkage$.cells.get(270);
        if (linked == null) {
            try {
                linked = Linkage$.keep(270,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(270, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Derives that boolean from the Thread supplied by site$271.
     */
    private static boolean site$270(Object p0) {
        Linkage$ linked = Linkage$.cells.get(271);
        if (linked == null) {
            try {
                linked = Linkage$.keep(271,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(271, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Thread read for the log after site$268.
     */
    private static Thread site$271() {
        Linkage$ linked = Linkage$.cells.get(272);
        if (linked == null) {
            try {
                linked = Linkage$.keep(272,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(272, null, error);
            }
        }
        try {
            return (Thread) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int) String, used only by site$14.
     */
    private static MethodType type$10() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * (Object) BigInteger, used only by site$15.
     */
    private static MethodType type$11() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(BigInteger.class, parameters);
    }

    /**
     * (Object) int: the size rule values and the per-id values compared with 150.
     */
    private static MethodType type$12() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * () boolean: the five worker-exit flags, the extra flag after the reply, and site$160.
     */
    private static MethodType type$13() {
        Class<?>[] parameters = {};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * () void: the calls made between the two logs of every retry.
     */
    private static MethodType type$19() {
        Class<?>[] parameters = {};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * (Object, Object) Document, used by site$291.
     */
    private static MethodType type$27() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Document.class, parameters);
    }

    /**
     * (Object, Object) Object, used by site$292.
     */
    private static MethodType type$28() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object, Object, Object) void, shared by sites 286 to 289.
     */
    private static MethodType type$29() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * One cell per call site holds either the linked result or the error from linking it. All
     * sites and handle$0 share the single array.
     */
    private static final class Linkage$ {
        /**
         * 298 cells cover indexes 0 to 297, and 297 is used by site$296, so a new site needs a
         * larger array.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(298);
        /**
         * The linked CallSite, or the bootstrap handle for cell 1. It is null when error is set.
         */
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps whichever result was stored first. A thread that linked at the same
         * time gets the stored cell back and its own result is dropped, so all callers see one
         * outcome.
         */
        static Linkage$ keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        /**
         * A cached linkage error is thrown on every call, so a site that failed to link stays
         * failed for the life of the class.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with lookup, name, type and text, and requires a CallSite whose
         * target type equals args[2]. BootstrapMethodError is a LinkageError, so the sites cache
         * it; other Errors pass through uncached.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // args[2] is the requested MethodType, so a bootstrap that returns a differently
                // typed target is refused here rather than failing later in invokeExact.
                if (!((CallSite) made).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Variant for constant values. The bootstrap must take at least two parameters with a
         * Lookup first, and the result goes through identity for the Class in args[2], which casts
         * it to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to the matching LinkageError. A LinkageError cause is returned
         * as it is. Otherwise IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException give the matching Error and any other type gives
         * IncompatibleClassChangeError. The cause is set to the original cause, or to the
         * exception itself.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        /**
         * The same unchecked rethrow as rethrow$; the sites use it so exceptions from a linked
         * target reach callers unchanged.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
