package es.zensavia.transport.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BTest {

    // The servlets' duplicate check: a registered document id is seen, a deregistered one no longer.
    @Test
    public void registeredIdsAreSeenUntilDeregistered() throws Exception {
        b store = b.a();
        store.a(Arrays.asList("BTest-1", "BTest-2"));
        assertTrue(store.b("BTest-1"));
        assertFalse(store.b("BTest-3"));
        // Deregistering works per id: BTest-2 stays seen after BTest-1 is removed.
        store.b(Arrays.asList("BTest-1"));
        assertFalse(store.b("BTest-1"));
        assertTrue(store.b("BTest-2"));
    }

    // The dispatcher hands documents on only in mode d: the first request releases it, the shutdown takes it back.
    @Test
    public void releaseAndShutdownSwitchTheMode() {
        b store = b.a();
        store.c();
        assertEquals(e.d, store.f());
        store.b();
        assertEquals(e.c, store.f());
    }
}
