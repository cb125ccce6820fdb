package es.zensavia.transport.a;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CTest {

    // The dispatcher is reached through its singleton; it stops at its first hidden call site.
    @Test
    public void dispatcherStopsAtFirstHiddenCallSite() {
        try {
            // The test passes only if the NoSuchMethodError names c. A normal return or any other
            // exception fails it.
            c.a();
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(c.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
