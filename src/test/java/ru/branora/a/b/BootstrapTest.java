package ru.branora.a.b;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BootstrapTest {

    // The command runs up to its first hidden call site (creating the service host), whose link data is blank.
    @Test
    public void mainStopsAtFirstHiddenCallSite() {
        try {
            Bootstrap.main();
        } catch (NoSuchMethodError expected) {
            // The message must name Bootstrap, so an error raised by another class fails the test.
            assertTrue(expected.getMessage().contains(Bootstrap.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
