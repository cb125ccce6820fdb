package ru.branora.crypto;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FrontClassTest {

    // The first c.a() stops at its first hidden call site: fetching the instance from its holder.
    @Test
    public void instanceStopsAtFirstHiddenCallSite() {
        try {
            c.a();
        } catch (NoSuchMethodError expected) {
            // The message must name c, so an error raised elsewhere fails the test.
            assertTrue(expected.getMessage().contains(c.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }

    // Shutting down a crypto that was never set up (the shutdown task's and the servlets' call) passes quietly.
    @Test
    public void shutdownBeforeSetupPassesQuietly() {
        // The test has no assertion; it passes as long as b() throws nothing.
        c.b();
    }
}
