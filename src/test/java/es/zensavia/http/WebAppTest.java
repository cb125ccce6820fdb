package es.zensavia.http;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class WebAppTest {

    // The first web application that WebServer deploys registers the document servlet.
    @Test
    public void documentsApplicationRegistersServerDocumentServlet() throws Exception {
        // new File(URI) accepts only file URIs. The resource must sit in a directory on the
        // classpath, not inside a jar.
        final File webXml = new File(getClass().getClassLoader().getResource("ww/WEB-INF/web.xml").toURI());
        final Server server = new Server();
        final ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        // Port 0 lets the system choose a free port, so concurrent runs do not collide. Binding to
        // loopback keeps the server local.
        connector.setPort(0);
        server.addConnector(connector);
        final WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        // Two levels above web.xml is the directory holding WEB-INF. WebAppContext takes that
        // directory as the web application root.
        context.setWar(webXml.getParentFile().getParent());
        server.setHandler(context);
        server.start();
        try {
            assertEquals(ServerDocumentServlet.class.getName(),
                    context.getServletHandler().getServlet("ServerDocumentServlet").getClassName());
            assertEquals("ServerDocumentServlet",
                    context.getServletHandler().getServletMapping("/*").getServletName());
        } finally {
            // The stop sits in finally, so a failed assertion still releases the port and the
            // server threads.
            server.stop();
        }
    }
}
