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
import es.zensavia.transport.j_2;
import es.zensavia.transport.r;
import es.zensavia.transport.u;
import es.zensavia.transport.util.c;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang.StringUtils;
import org.apache.derby.iapi.error.StandardException;
import org.apache.log4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.crypto.g;

public abstract class AbstractServlet extends HttpServlet {
	private static final org.slf4j.Logger a_3 = LoggerFactory.getLogger(AbstractServlet.class);
	private static final Logger b_2 = Logger.getLogger(DocRepostServlet$AbstractServlet$2.T(""));

	private boolean c_2 = false;
	private boolean e_3 = false;
	private boolean f = false;
	private boolean g = true;
	private boolean h = false;

	/**
	 * Handles a posted document: validates, signs and stores it and writes the answer.
	 */
	private void a(final HttpServletRequest req,
			final HttpServletResponse resp) throws IOException, ServletException {
		try {
			a_3.info(DocRepostServlet$AbstractServlet$2.T(""));

			final es.zensavia.transport.b.a settings = es.zensavia.transport.b.a.b();

			a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), req.getParameterMap());

			final Random generator = new Random();
			final String transaction = site$6(site$7(generator));
			b_2.info(site$8(site$9(site$10(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
					transaction),
					DocRepostServlet$AbstractServlet$2.T(""))));

			String dataToSend = null;
			resp.setContentType(DocRepostServlet$AbstractServlet$2.T(""));
			resp.setCharacterEncoding(DocRepostServlet$AbstractServlet$2.T(""));
			resp.setStatus(HttpServletResponse.SC_OK);

			final int timeout = settings.getInt(DocRepostServlet$AbstractServlet$2.T(""), 0);
			final boolean persistRecord = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			final boolean registerDate = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			final boolean replyDuplicate = settings.a(DocRepostServlet$AbstractServlet$2.T(""), false);

			if (e_3) {
				a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
			}

			final boolean removeDataOnExit = settings.getBoolean(DocRepostServlet$AbstractServlet$2.T(""), false);
			boolean deleteCreatedFiles = true;
			final boolean checkBarcode = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			final boolean strict = settings.a(DocRepostServlet$AbstractServlet$2.T(""), false);
			final boolean strictSize = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			final boolean separateLog = settings.a(DocRepostServlet$AbstractServlet$2.T(""), false);
			final boolean writeRecord = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			settings.a(DocRepostServlet$AbstractServlet$2.T(""));
			final boolean newSig = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);
			final boolean signed = settings.a(DocRepostServlet$AbstractServlet$2.T(""), true);

			final PrintWriter writer = resp.getWriter();
			final e mode = es.zensavia.transport.a.b.a().f();

			final String docId = c.a();

			try {
				String error;
				try {
					final X509Certificate signerCert = ru.branora.crypto.c.a().e();

					a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));

					// the signing certificate has to be accepted before anything is processed
					if (!es.zensavia.transport.util.a.b(signerCert)) {
						throw new IllegalStateException(site$11(site$12(site$13(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								site$14(site$15(signerCert), 16)),
								DocRepostServlet$AbstractServlet$2.T(""))));
					}

					final String configuredId = settings.getString(DocRepostServlet$AbstractServlet$2.T(""));
					if (!es.zensavia.transport.e.b.a().b(configuredId)) {
						throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
					}

					final byte[] data = a(docId, req);

					// a request that carries an exception attribute is only stored, never validated
					boolean skipValidation = false;
					final Exception exception = (Exception) req.getAttribute(DocRepostServlet$AbstractServlet$2.T(""));

					if (null != exception) {
						skipValidation = true;
					}

					final File file = c(docId);

					final int fileFormat = n.a(file);
					final String systemName = (1 == fileFormat) ? DocRepostServlet$AbstractServlet$2.T("")
							: DocRepostServlet$AbstractServlet$2.T("");

					if ((strict) && (2 == fileFormat)) {
						throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
					}

					final p formatter = q.a(fileFormat);
					final n rec = formatter.a(file);

					if ((strictSize) && (1 == fileFormat)
							&& (12 == site$16(rec.c())) && (0 == site$17(rec.d()))) {
						throw new IllegalStateException(site$18(site$19(site$20(site$21(site$22(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								rec.c()),
								DocRepostServlet$AbstractServlet$2.T("")),
								rec.d()),
								DocRepostServlet$AbstractServlet$2.T(""))));
					}

					if (persistRecord) {
						final es.zensavia.transport.f.a store = es.zensavia.transport.f.a.a();
						store.a(rec);
					}

					if (registerDate) {
						final es.zensavia.transport.j.a index = es.zensavia.transport.j.a.a();
						index.a(rec.b());
					}

					final k entry = new k(
							rec.f(),
							rec.g(),
							rec.h(),
							site$23(rec.l()));
					entry.f(docId);
					entry.e(transaction);

					final j cache = j.a();

					if (timeout > 0) {
						a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
						es.zensavia.transport.util.j.a(timeout);
					}

					if (c_2 && site$24() && (!skipValidation)) {
						a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
						b_2.info(site$25(site$26(site$27(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T(""))));
						return;
					}

					if (cache.b(rec.f())) {
						req.setAttribute(DocRepostServlet$AbstractServlet$2.T(""), rec.f());
						final ExecutorService executor = site$28(2);
						Future futureBarcode = null;
						Future futureTransactions = null;

						try {
							// the document was already received
							if (cache.a(entry, rec)) {
								a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
								b_2.warn(site$29(site$30(site$31(site$32(site$33(site$34(site$35(site$36(site$37(site$38(site$39(site$40(site$41(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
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
									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), prevEntry.d());
									site$42(writer, prevEntry.d());
									b_2.warn(site$43(site$44(site$45(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									return;
								}
							}

							if ((!skipValidation) && (checkBarcode)) {
								final AbstractServlet$2 barcodeCheck = new AbstractServlet$2(this, data, settings, docId);
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								futureBarcode = executor.submit(barcodeCheck);
							}
							if ((!skipValidation) && (g)
									&& mode == e.d
									&& (1 == fileFormat)) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								if (rec.m()) {
									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
									futureTransactions = executor.submit(() -> {
										List results = null;

										try {
											results = (List) rec
												.j()
												.stream()
												.map(item -> item.a())
												.filter(id -> {
													if (site$47(id) == 150 &&
														es.zensavia.transport.a.b.a().b(id)) {
														return true;
													}
													return false;
												})
												.collect(site$46());
										} catch (Exception ex) {
											a_3.error(DiagnosisServlet$a.R(""), ex);
										}
										return results;
									});
								} else {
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
											a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
										}
										return results;
									});
								}
							}

							final Date lastSend = rec.b();
							if (!skipValidation) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								e_2.b(lastSend);
							}

							// compares the document date with the current time
							if ((!skipValidation) && (!rec.m())) {

								final int monitoredSeconds = es.zensavia.transport.b.a.b().a(
										DocRepostServlet$AbstractServlet$2.T(""),
										48 * 60 * 60);

								final Date now = new Date();

								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
										site$50(site$51(lastSend) / 1000L),
										site$52(site$53(now) / 1000L));

								final long diff = (site$55(lastSend) - site$56(now)) / 1000L;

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

							if (timeout > 0) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								es.zensavia.transport.util.j.a(timeout);
							}

							if (c_2 && site$66() && (!skipValidation)) {
								a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
								b_2.info(site$67(site$68(site$69(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								return;
							}

							final byte[] signature;
							final byte[] signedData;

							if (signed) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								j_2.a().f()
										.b(DocRepostServlet$AbstractServlet$2.T(""));

								if (!skipValidation) {
									b_2.info(site$70(site$71(site$72(site$73(site$74(site$75(site$76(site$77(site$78(site$79(site$80(site$81(site$82(site$83(site$84(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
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

								final g pair = a(docId);

								signature = pair.a();
								signedData = pair.b();

								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), new String(Base64
										.encodeBase64(signedData)));
							} else {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								signedData = signature = c.a(data);
							}

							final String b64SignedData = c.b(signature);

							if (!skipValidation) {
								b_2.info(site$85(site$86(site$87(site$88(site$89(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T("")),
										b64SignedData),
										DocRepostServlet$AbstractServlet$2.T(""))));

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

								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));

								dataToSend = c.a(b64SignedData, dataTemplate,
										false);

								entry.d(dataToSend);

								entry.a((1 == rec.l() ? rec.j() : rec.k()).hashCode());
							}

							if (timeout > 0) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								es.zensavia.transport.util.j.a(timeout);
							}

							if (c_2 && site$91() && (!skipValidation)) {
								a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
								b_2.info(site$92(site$93(site$94(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								return;
							}

							// waits for the asynchronous checks started above
							boolean barcodeFound = false;

							final int timeoutSeconds = settings.a(DocRepostServlet$AbstractServlet$2.T(""), 5);
							a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), site$95(timeoutSeconds));

							if (!skipValidation && (null != futureBarcode) && (null != executor)) {
								try {
									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
									final CheckBarcodeResult checkBarcodeResults = (CheckBarcodeResult) futureBarcode
											.get(timeoutSeconds, TimeUnit.SECONDS);
									executor.shutdown();

									if (site$96(checkBarcodeResults)) {
										a_3.error(DocRepostServlet$AbstractServlet$2.T(""), site$97(checkBarcodeResults));
										throw (IllegalStateException) site$98(checkBarcodeResults);
									}

									if (site$99(checkBarcodeResults)) {
										barcodeFound = true;
									}

									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), site$100(checkBarcodeResults));

								} catch (InterruptedException | ExecutionException
										| TimeoutException ex) {
									a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
									if (ex instanceof InterruptedException) {
										site$101(site$102());
									}
									if (f) {
										throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
									}
									barcodeFound = true;
								}
							}
							if (!skipValidation && (g)
									&& (null != futureTransactions)
									&& mode == e.d
									&& (null != executor)) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								try {
									final List duplicatedTransactions = (List) futureTransactions.get();

									if (null == duplicatedTransactions) {
										a_3.error(DocRepostServlet$AbstractServlet$2.T(""));
										if (barcodeFound) {
											throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
										}
									} else if (!duplicatedTransactions.isEmpty()) {
										a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
										if (barcodeFound) {
											throw new IllegalStateException(site$103(site$104(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
													duplicatedTransactions)));
										}
									}

									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								} catch (InterruptedException | ExecutionException ex) {
									a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
									if (ex instanceof InterruptedException) {
										site$105(site$106());
									}
									if (barcodeFound) {
										throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
									}
								}
							}
							if (!skipValidation && g && mode == e.c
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
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
							}

							if (c_2 && site$109() && (!skipValidation)) {
								a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
								b_2.info(site$110(site$111(site$112(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								return;
							}

							if (!c_2 && !skipValidation && site$113(writer)) {
								a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
								b_2.warn(site$114(site$115(site$116(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T(""))));
								throw new a();
							}

							o request = new o();

							if (newSig) {
								if (!skipValidation) {
									a_3.info(DocRepostServlet$AbstractServlet$2.T(""), rec);

									request.b(0);
									request.b(data);
									request.a(docId);
									request.a(signedData);
									request.a(lastSend);
									request.a(30);

									final j_2 sender = j_2.a();
									final r txManager = sender.c();
									request = txManager.a(request);
								} else {
									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), rec);
									final j_2 sender = j_2.a();
									final r txManager = sender.c();
									request = txManager.a(data, docId, signedData, lastSend);
								}

								if (e_2.a() == null) {
									e_2.a(lastSend);
								}

								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), request);
							} else {
								if (separateLog && (!skipValidation)) {
									a_3.info(DocRepostServlet$AbstractServlet$2.T(""), rec);
									final es.zensavia.transport.c.a certCreator = new es.zensavia.transport.c.a();
									certCreator.a(es.zensavia.transport.b.a.b()
											.getString(DocRepostServlet$AbstractServlet$2.T("")));
									final p recFormatter = q.a(rec.l());
									final String accessCtl = certCreator.a(recFormatter.a(rec, false), docId,
											b64SignedData);
									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), accessCtl);
								}

								if (writeRecord) {
									a_3.info(DocRepostServlet$AbstractServlet$2.T(""), rec);
									final byte[] recordData;
									if (signed) {
										recordData = signedData;
										a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
									} else {
										recordData = data;
										a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
									}
									final es.zensavia.a.c recordStore = u.a();
									recordStore.a(docId, DocRepostServlet$AbstractServlet$2.T(""), recordData,
											new HashMap<>());
									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								}
							}

							if (g && mode == e.d) {
								try {
									try {
										final List toDeregister = (List) rec
											.j().stream()
											.map(item -> item.a())
											.collect(site$117());

										if (rec.m()) {
											a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
											es.zensavia.transport.a.b.a()
												.b(toDeregister);
										} else {
											a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
											es.zensavia.transport.a.b.a().a(toDeregister);
										}
									} catch (Throwable ex) {
										a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
										throw new b(DocRepostServlet$AbstractServlet$2.T(""), ex);
									}
								} catch (b ex) {
									a_3.error(DocRepostServlet$AbstractServlet$2.T(""));
									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									if (request.d() == 30) {
										a(request);
									}
									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									b_2.warn(site$118(site$119(site$120(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									a(rec);
								}
							}

							if (timeout > 0) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								es.zensavia.transport.util.j.a(timeout);
							}

							try {
								if (skipValidation) {
									throw new IllegalArgumentException(exception);
								}
								if (c_2 && site$121()) {
									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									b_2.info(site$122(site$123(site$124(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									if (request.d() == 30) {
										a(request);
									}
									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									b_2.warn(site$125(site$126(site$127(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T(""))));
									if (g && mode == e.d) {
										a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
										a(rec);
									}
									return;
								}

								site$128(writer, DocRepostServlet$AbstractServlet$2.T(""));
								if (!c_2 && site$129(writer)) {
									throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
								}
								request.a(31);
								try {
									final j_2 sender = j_2.a();
									final r txManager = sender.c();
									txManager.a(request, entry);
								} catch (final Exception ex) {
									final Throwable cause = a_2.a(ex);
									if (cause instanceof StandardException
											&& site$130(DocRepostServlet$AbstractServlet$2.T(""),
													((StandardException) cause).getSQLState())) {
										// the transaction is already stored
										a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
										b_2.info(site$131(site$132(site$133(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
												transaction),
												DocRepostServlet$AbstractServlet$2.T(""))));
										a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
												site$134(site$135(site$136())));
										a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
										if (request.d() == 30) {
											a(request);
										}
										a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
										if (g && mode == e.d) {
											a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
											a(rec);
										}
										return;
									}
									throw ex;
								}
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), dataToSend);

								site$137(writer, StringUtils.substringAfter(dataToSend,
										DocRepostServlet$AbstractServlet$2.T("")));

								if (timeout > 0) {
									a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
									es.zensavia.transport.util.j.a(timeout);
								}

								if (site$138(writer)) {
									if (c_2 && site$139()) {
										a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
										b_2.info(site$140(site$141(site$142(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
												transaction),
												DocRepostServlet$AbstractServlet$2.T(""))));
										throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
									}
									throw new IllegalStateException(DocRepostServlet$AbstractServlet$2.T(""));
								}
							} catch (final IllegalStateException ex) {
								if (site$143(DocRepostServlet$AbstractServlet$2.T(""), site$144(ex))
										|| site$145(DocRepostServlet$AbstractServlet$2.T(""), site$146(ex))) {
									a_3.error(site$147(ex));
									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									if (request.d() == 30) {
										a(request);
									} else {
										final k result = cache.a(rec.f());
										if (result == null) {
											final String tmpFlowId = rec.f();
											final o papfsRequest = request;
											final j_2 sender = j_2.a();
											final r txManager = sender.c();
											boolean savedInExternalQueue = false;

											try {
												savedInExternalQueue = txManager.a(papfsRequest.h());
												txManager.b(tmpFlowId);
											} catch (final Exception ex2) {
												final Throwable cause = a_2.a(ex2);
												if (!(cause instanceof StandardException)
														|| !site$148(DocRepostServlet$AbstractServlet$2.T(""),
																((StandardException) cause).getSQLState())) {
													throw ex2;
												}
												// retries once after counting the failure
												a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$149(site$150(site$151())));
												site$152();
												a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$153(site$154(site$155())));
												a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
												if (!savedInExternalQueue) {
													txManager.a(papfsRequest.h());
												}
												txManager.b(tmpFlowId);
											}
										} else {
											final k itemToPublish = result;
											final o papfsRequest = request;
											final j_2 sender = j_2.a();
											final r txManager = sender.c();
											boolean savedInExternalQueue = false;

											try {
												savedInExternalQueue = txManager.a(papfsRequest.h());
												txManager.a(itemToPublish);
											} catch (final Exception ex2) {
												final Throwable cause = a_2.a(ex2);
												if (!(cause instanceof StandardException)
														|| !site$156(DocRepostServlet$AbstractServlet$2.T(""),
																((StandardException) cause).getSQLState())) {
													throw ex2;
												}
												// retries once after counting the failure
												a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$157(site$158(site$159())));
												site$160();
												a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
														site$161(site$162(site$163())));
												a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
												if (!savedInExternalQueue) {
													txManager.a(papfsRequest.h());
												}
												txManager.a(itemToPublish);
											}
										}
									}

									a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
									b_2.warn(site$164(site$165(site$166(site$167(site$168(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
											transaction),
											DocRepostServlet$AbstractServlet$2.T("")),
											site$169(ex)),
											DocRepostServlet$AbstractServlet$2.T(""))));

									if (g && mode == e.d) {
										a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
										a(rec);
									}
									throw new a();
								}
							}

							b_2.info(site$170(site$171(site$172(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
									transaction),
									DocRepostServlet$AbstractServlet$2.T(""))));
							request.a(0);
							if (e_3) {
								entry.g(DocRepostServlet$AbstractServlet$2.T(""));
								this.a(request, entry);
							} else {
								this.a(request, null);
							}
							cache.a(rec.f(), entry);
							deleteCreatedFiles = false;
							return;
						} catch (final Throwable ex) {
							req.setAttribute(DocRepostServlet$AbstractServlet$2.T(""),
									DocRepostServlet$AbstractServlet$2.T(""));
							if (ex instanceof a) {
								return;
							}
							throw ex;
						} finally {
							if (e_3) {
								b_2.info(site$173(site$174(site$175(site$176(site$177(site$178(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
										transaction),
										DocRepostServlet$AbstractServlet$2.T("")),
										rec.f()),
										DocRepostServlet$AbstractServlet$2.T("")),
										cache.d(rec.f()))));
							}
							if (null != executor && !executor.isTerminated()) {
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
								executor.shutdownNow();
								a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
							}
						}
					} else {
						a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
						b_2.warn(site$179(site$180(site$181(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T(""))));
						final String msg = c
							.a(DocRepostServlet$AbstractServlet$2.T(""));
						resp.setStatus(HttpServletResponse.SC_FORBIDDEN);
						site$182(writer, msg);
						b_2.error(site$183(site$184(site$185(site$186(site$187(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T("")),
								msg),
								DocRepostServlet$AbstractServlet$2.T(""))));
						return;
					}
				} catch (final ParserConfigurationException | TransformerException ex) {
					a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					b_2.error(site$188(site$189(site$190(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$191(ex));
				} catch (final GeneralSecurityException | UnsupportedEncodingException ex) {
					a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					b_2.error(site$192(site$193(site$194(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$195(ex));
				} catch (final IllegalArgumentException | ParseException ex) {
					a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					b_2.error(site$196(site$197(site$198(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$199(ex));
				} catch (final IllegalStateException ex) {
					a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					b_2.error(site$200(site$201(site$202(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$203(ex));
				} catch (final b ex) {
					a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					b_2.error(site$204(site$205(site$206(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$207(ex));
				} catch (final ConfigurationException ex) {
					a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					b_2.error(site$208(site$209(site$210(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(ex.getMessage());
				} catch (final IOException | RuntimeException ex) {
					a_3.error(DocRepostServlet$AbstractServlet$2.T(""), ex);
					b_2.error(site$211(site$212(site$213(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T(""))));
					error = c.a(site$214(ex));
				}

				a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), error);
				resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				site$215(writer, error);
				if (site$216(writer)) {
					if (c_2) {
						a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
						b_2.warn(site$217(site$218(site$219(site$220(site$221(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T("")),
								error),
								DocRepostServlet$AbstractServlet$2.T(""))));
					} else {
						a_3.warn(DocRepostServlet$AbstractServlet$2.T(""));
						b_2.warn(site$222(site$223(site$224(site$225(site$226(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
								transaction),
								DocRepostServlet$AbstractServlet$2.T("")),
								error),
								DocRepostServlet$AbstractServlet$2.T(""))));
					}
				} else {
					b_2.error(site$227(site$228(site$229(site$230(site$231(new StringBuilder(DocRepostServlet$AbstractServlet$2.T("")),
							transaction),
							DocRepostServlet$AbstractServlet$2.T("")),
							error),
							DocRepostServlet$AbstractServlet$2.T(""))));
				}
			} finally {
				// the received data is kept only when the request was processed completely
				if (removeDataOnExit && deleteCreatedFiles) {
					b(docId);
				}
			}
		} catch (final Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}
