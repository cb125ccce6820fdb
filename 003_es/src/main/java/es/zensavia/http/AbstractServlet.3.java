package es.zensavia.http;
import es.zensavia.transport.a_2;
import es.zensavia.transport.h.k;
import es.zensavia.transport.h.n;
import es.zensavia.transport.h.o;
import es.zensavia.transport.j_2;
import es.zensavia.transport.r;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.IOUtils;
import org.apache.derby.iapi.error.StandardException;
import org.slf4j.LoggerFactory;

import ru.branora.crypto.g;

public abstract class AbstractServlet extends HttpServlet {

    private static final org.slf4j.Logger a_3 = LoggerFactory.getLogger(AbstractServlet.class);

    private boolean g = true;

    private static g a(final String fileName) throws ConfigurationException, IOException, GeneralSecurityException {
        try {
            a_3.debug(DiagnosisServlet$a.R(""));

            final ru.branora.crypto.c factory = ru.branora.crypto.c.a();

            final File f = c(fileName);

            final FileInputStream is = new FileInputStream(f);
            Throwable primary = null;
            final byte[] content;
            try {
                try {
                    content = IOUtils.toByteArray(is);
                } catch (Throwable e) {
                    primary = e;
                    throw e;
                }
            } catch (Throwable e) {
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
            site$235(is);

            if (a_3.isDebugEnabled()) {
                a_3.debug(DiagnosisServlet$a.R(""), fileName, new String(content, DiagnosisServlet$a.R("")));
            }

            final g crypto = factory.a(content);
            a_3.debug(DiagnosisServlet$a.R(""));

            return crypto;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected abstract byte[] a(String token, HttpServletRequest request) throws ServletException, IOException;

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

        a_3.debug(DiagnosisServlet$a.R(""), site$239(f));

        try {
            site$240(site$241(f));
        } catch (Exception e) {
            a_3.warn(DiagnosisServlet$a.R(""), site$242(f), e);
        }
    }

    private static File c(final String fileName) {
        final es.zensavia.transport.b.a configuration;
        final File path;

        if ((configuration = es.zensavia.transport.b.a.b()).b(DiagnosisServlet$a.R(""))) {
            path = new File(configuration.a(DiagnosisServlet$a.R("")));
        } else {
            path = new File(configuration.getString(DiagnosisServlet$a.R("")), DiagnosisServlet$a.R(""));
        }

        return new File(path, fileName);
    }

    protected static File a(final String fileName, final InputStream is) throws IOException {
        try {
            final File file = c(fileName);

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

    private static void a(final o msg) {
        try {
            final r con = j_2.a().c();

            try {
                con.a(msg.h());
            } catch (final Exception e) {
                final Throwable t;

                // retried once when the database reports the matching SQL state
                if ((t = a_2.a(e)) instanceof StandardException
                        && site$247(DocRepostServlet$AbstractServlet$2.T(""), ((StandardException) t).getSQLState())) {
                    a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), site$248(site$249(site$250())));

                    site$251();

                    a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), site$252(site$253(site$254())));

                    a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));

                    con.a(msg.h());
                } else {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void a(final o msg, final k callback) {
        try {
            final r con = j_2.a().c();

            boolean sent = false;

            try {
                sent = con.a(msg, 0, msg.f());

                if (callback != null) {
                    con.b(callback);
                }
            } catch (final Exception e) {
                final Throwable t;

                // retried once when the database reports the matching SQL state
                if ((t = a_2.a(e)) instanceof StandardException
                        && site$255(DocRepostServlet$AbstractServlet$2.T(""), ((StandardException) t).getSQLState())) {
                    a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), site$256(site$257(site$258())));

                    site$259();

                    a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), site$260(site$261(site$262())));

                    a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));

                    if (!sent) {
                        con.a(msg, 0, msg.f());
                    }

                    if (callback != null) {
                        con.b(callback);
                    }
                } else {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static void a(final n dispatcherRequest) {
        final List protocolParameterList = (List) dispatcherRequest.j().stream().map(item -> item.a())
            .collect(site$263());
    
        try {
            if (dispatcherRequest.m()) {
                a_3.debug(DiagnosisServlet$a.R(""));
                es.zensavia.transport.a.b.a().a(protocolParameterList);
            } else {
                a_3.debug(DiagnosisServlet$a.R(""));
                es.zensavia.transport.a.b.a().b(protocolParameterList);
            }
        } catch (final Throwable t) {
            a_3.error(DiagnosisServlet$a.R(""), t);
    
            final Throwable tt;
    
            // retried once when the database reports the matching SQL state
            if ((tt = a_2.a(t)) instanceof StandardException
                    && site$264(DiagnosisServlet$a.R(""), ((StandardException) tt).getSQLState())) {
                a_3.debug(DiagnosisServlet$a.R(""), site$265(site$266(site$267())));
    
                site$268();
    
                a_3.debug(DiagnosisServlet$a.R(""), site$269(site$270(site$271())));
    
                a_3.debug(DiagnosisServlet$a.R(""));
    
                try {
                    if (dispatcherRequest.m()) {
                        a_3.debug(DiagnosisServlet$a.R(""));
                        es.zensavia.transport.a.b.a().a(protocolParameterList);
                    } else {
                        a_3.debug(DiagnosisServlet$a.R(""));
                        es.zensavia.transport.a.b.a().b(protocolParameterList);
                    }
                } catch (ParseException | IOException e) {
                    a_3.error(DiagnosisServlet$a.R(""), t);
                    throw new b(DiagnosisServlet$a.R(""), e);
                }
            } else {
                throw new b(DiagnosisServlet$a.R(""), t);
            }
        }
    }
}
