package es.zensavia.transport.e;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BTest {

    // The transport server reaches its key store through b.a(), a hidden call site.
    @Test
    public void instanceIsReachedThroughHiddenCallSite() {
        try {
            // The test passes only if the NoSuchMethodError names b. Any other outcome fails it.
            b.a();
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(b.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
