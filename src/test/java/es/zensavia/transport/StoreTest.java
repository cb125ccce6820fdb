package es.zensavia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.zensavia.transport.h.k;
import es.zensavia.transport.h.o;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import org.apache.commons.io.IOUtils;
import org.apache.derby.jdbc.EmbeddedDataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The stores of both databases against an embedded Derby in a temporary folder, with the
// schemas the parts ship.
public class StoreTest {

    /**
     * There is one folder, and so one pair of databases, for the whole class. Tests see each
     * other's rows, so fixed ids like 'f1' and 'doc-1' must stay unique across tests.
     */
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();

    private static EmbeddedDataSource server;
    private static EmbeddedDataSource agent;

    @BeforeClass
    public static void createDatabases() throws Exception {
        // Derby reads this property when its engine boots, so it must be set before the first
        // connection below. It keeps derby.log inside the temporary folder.
        System.setProperty("derby.stream.error.file", new File(folder.getRoot(), "derby.log").getPath());
        server = open(new File(folder.getRoot(), "server"), "/es/zensavia/transport/transport.sql");
        agent = open(new File(folder.getRoot(), "agent"), "/es/zensavia/transport/agent.sql");
    }

    @AfterClass
    public static void shutdown() {
        try {
            // This shuts the whole embedded engine down and releases the database files before the
            // class rule deletes the folder.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException expected) {
            // Derby reports a clean shutdown as an exception
        }
    }

    private static EmbeddedDataSource open(File dir, String schema) throws Exception {
        EmbeddedDataSource ds = new EmbeddedDataSource();
        ds.setDatabaseName(dir.getAbsolutePath());
        // The database is created on the first connection if the directory holds none.
        ds.setCreateDatabase("create");
        String script;
        // A missing resource yields a null stream, and setup fails.
        try (InputStream in = StoreTest.class.getResourceAsStream(schema)) {
            script = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
            // The script is split on every ';' as plain text. The schema scripts must not contain
            // ';' inside literals or comments.
            for (String sql : script.split(";")) {
                s.execute(sql.trim());
            }
        }
        return ds;
    }

    @Test
    public void sendQueueKeepsStateAndHandsOverOnce() {
        r queue = new r();
        queue.setDataSource(server);
        o request = queue.a(new byte[] {1, 2}, "doc-1", new byte[] {3}, new Date());
        assertEquals(30, request.d());
        assertTrue(queue.a(request, 31, 2));
        assertTrue(queue.a(request.h()));
        queue.b("doc-1");
        assertFalse(queue.a(request.h()));

        k entry = new k("a", "b", "c", 1);
        // This only checks that repeated and later calls with the same entry do not throw; their
        // effect is not asserted.
        queue.a(entry);
        queue.a(entry);
        queue.b(entry);
    }

    // An entry compared with an object of another type is simply unequal.
    @Test
    public void entryIsUnequalToOtherTypes() {
        assertFalse(new k("a", "b", "c", 1).equals("doc-1"));
    }

    @Test
    public void documentStoreFiltersByNameTypeAndState() throws Exception {
        try (Connection c = server.getConnection(); Statement st = c.createStatement()) {
            // The states are 0 and 8. Below, an empty state array counts both rows (2), state 8
            // counts one, and the name 'acme' must match no rows from other tests.
            st.execute("INSERT INTO DOCUMENTS (FILE_ID, STATE, FILE_TYPE, NAME, CREATED)"
                    + " VALUES ('f1', 0, 'list', 'acme', CURRENT_TIMESTAMP), ('f2', 8, 'list', 'acme', CURRENT_TIMESTAMP)");
        }
        p documents = new p();
        documents.setDataSource(server);
        assertEquals(2, documents.b("acme", new Integer[0]).size());
        assertEquals(1, documents.b("acme", new Integer[] {8}).size());
        long latest = documents.a("acme", "list").c();
        documents.a(latest, 2);
        assertEquals(2, documents.c(latest).d());
        assertEquals(1, documents.d(new Integer[] {0, 8}));
    }

    @Test
    public void settingsAndCountersReadBackWhatWasStored() {
        h_2 settings = new h_2();
        settings.setDataSource(server);
        assertNull(settings.a("missing"));
        settings.a("started", "1");
        settings.a("started", "2");
        assertEquals("2", settings.a("started"));

        TransportCounters counters = new TransportCounters();
        counters.setDataSource(agent);
        assertFalse(counters.c("serial"));
        assertEquals(0L, counters.b("serial"));
        assertFalse(counters.a(5L, "serial"));
        assertTrue(counters.b(5L, "serial"));
        assertTrue(counters.a(7L, "serial"));
        assertEquals(7L, counters.b("serial"));
    }

    @Test
    public void blobStoreReplacesContent() {
        TransportBlobs blobs = new TransportBlobs();
        blobs.setDataSource(agent);
        int id = blobs.a("first".getBytes(StandardCharsets.UTF_8));
        assertTrue(blobs.a(id, "second".getBytes(StandardCharsets.UTF_8)));
        // This relies on no blob with id + 1 existing in the agent database.
        assertFalse(blobs.a(id + 1, new byte[0]));
    }
}
