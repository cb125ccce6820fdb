package ru.branora.crypto;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainTest {

    // The crypto command stops at its first hidden call site: the hex digit table of its static initializer.
    @Test
    public void mainStopsAtFirstHiddenCallSite() {
        try {
            Main.main(new String[] {"container"});
        } catch (NoSuchMethodError expected) {
            // The message must name Main, so an error raised by another class fails the test.
            assertTrue(expected.getMessage().contains(Main.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
