package es.zensavia.http;

import es.zensavia.transport.a.e;
import es.zensavia.transport.h.j;
import es.zensavia.transport.h_2;
import es.zensavia.transport.j_2;
import es.zensavia.transport.util.c;
import es.zensavia.transport.util.d;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.crypto.g;

@SuppressWarnings("serial")
public abstract class AbstractServlet extends HttpServlet {

    private static final org.slf4j.Logger a_3 = LoggerFactory.getLogger(AbstractServlet.class);
    private static final Logger b_2 = Logger.getLogger(DocRepostServlet$AbstractServlet$2.T(""));

    private boolean c_2 = false;

    private int d_2 = 10000;

    private boolean e_3 = false;

    private boolean f = false;

    private boolean g = true;

    private boolean h = false;

    @Override
    public void init() throws ServletException {
        super.init();
        es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
        c_2 = config.getBoolean(DiagnosisServlet$a.R(""),
                false);
        d_2 = config.getInt(DiagnosisServlet$a.R(""),
                10000);
        e_3 = config.getBoolean(DiagnosisServlet$a.R(""),
                false);
        f = config.a(DiagnosisServlet$a.R(""),
                false);
        g = config.a(DiagnosisServlet$a.R(""),
                true);
    }

    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        h_2 sessionService;
        if (!h
                && !site$0((sessionService = j_2.a().i())
                        .a(DocRepostServlet$AbstractServlet$2.T("")))) {
            sessionService.a(DocRepostServlet$AbstractServlet$2.T(""),
                    DocRepostServlet$AbstractServlet$2.T(""));
            h = true;
            es.zensavia.transport.a.b.a().c();
            a_3.info(DocRepostServlet$AbstractServlet$2.T(""));
        }
        boolean faulted = false;
        try {
            if (c_2) {
                // run the request in a separate thread and wait at most d_2 milliseconds
                a_3.debug(DocRepostServlet$AbstractServlet$2.T(""));
                ExecutorService executors = site$1();
                final Future<?> futureResult = executors
                        .submit(new AbstractServlet$1(this, request,
                                response));
                a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
                        site$2(d_2));
                try {
                    futureResult.get(d_2, TimeUnit.MILLISECONDS);
                    a_3.debug(DocRepostServlet$AbstractServlet$2.T(""),
                            site$3(d_2));
                } catch (TimeoutException e) {
                    a_3.error(DocRepostServlet$AbstractServlet$2.T(""), e);
                    faulted = true;
                    response.sendError(
                            HttpServletResponse.SC_REQUEST_TIMEOUT);
                } catch (InterruptedException | ExecutionException e) {
                    a_3.error(DocRepostServlet$AbstractServlet$2.T(""), e);
                    faulted = true;
                    response.sendError(
                            HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                } finally {
                    if (!executors.isTerminated()) {
                        executors.shutdownNow();
                    }
                }

            } else {
                a(request, response);
            }
        } finally {
            String filecacheSchema = (String) request
                    .getAttribute(DocRepostServlet$AbstractServlet$2.T(""));
            String operation = (String) request
                    .getAttribute(DocRepostServlet$AbstractServlet$2.T(""));
            if (StringUtils.isNotBlank(filecacheSchema)) {
                j store = j.a();
                if (!e_3 || faulted
                        || StringUtils.isNotBlank(operation)
                        && site$4(operation,
                                DocRepostServlet$AbstractServlet$2.T(""))) {
                    store.e(filecacheSchema);
                }
                a_3.debug(DocRepostServlet$AbstractServlet$2.T(""), filecacheSchema,
                        site$5(store.d(filecacheSchema)));
            }
        }
    }
}
