package es.zensavia.transport.key;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainTest {

    // The key command stops at its first hidden call site, before it touches the key store.
    @Test
    public void mainStopsAtFirstHiddenCallSite() {
        try {
            // The test runs with empty arguments. It passes only if the NoSuchMethodError names
            // Main; any other exception fails it.
            Main.main(new String[0]);
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(Main.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
