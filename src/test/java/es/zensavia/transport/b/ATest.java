package es.zensavia.transport.b;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ATest {

    // Every caller reaches the configuration through b(); it stops at its first hidden call site.
    @Test
    public void singletonStopsAtFirstHiddenCallSite() {
        try {
            // The test passes only if the NoSuchMethodError names a. A normal return or any other
            // exception fails it.
            a.b();
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(a.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
