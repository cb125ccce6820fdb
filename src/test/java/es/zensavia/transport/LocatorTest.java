package es.zensavia.transport;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocatorTest {

    // One locator under both names; opening its database stops at the first hidden call site.
    @Test
    public void initStopsAtFirstHiddenCallSite() throws Exception {
        // Both accessors must return the identical instance; equal but distinct objects fail.
        assertSame(j_2.a(), j.a());
        try {
            j.a().init();
        } catch (NoSuchMethodError expected) {
            // The error must name j_2, even though init() is called through j.
            assertTrue(expected.getMessage().contains(j_2.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
