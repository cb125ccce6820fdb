package es.zensavia.http;

import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Handles a posted document in a worker thread, so that the servlet can wait for it with a time limit.
 */
final class AbstractServlet$1 implements Callable<Void> {

    /**
     * The servlet whose handler runs; kept so call() can reach its package-private a(request,
     * response).
     */
    private final AbstractServlet owner;
    private final HttpServletRequest request;
    private final HttpServletResponse response;

    /**
     * Request and response are used from the worker thread while doPost waits on the future in the
     * container thread.
     */
    AbstractServlet$1(AbstractServlet owner, HttpServletRequest request, HttpServletResponse response) {
        this.owner = owner;
        this.request = request;
        this.response = response;
    }

    @Override
    public Void call() throws Exception {
        // Anything the handler throws reaches doPost wrapped in ExecutionException by Future.get,
        // and doPost answers 500.
        owner.a(request, response);
        // Void task: the future only reports completion, timeout or failure.
        return null;
    }
}
