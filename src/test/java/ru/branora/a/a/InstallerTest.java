package ru.branora.a.a;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InstallerTest {

    // The command runs up to its first hidden call site (reading the arguments), whose link data is blank.
    @Test
    public void mainStopsAtFirstHiddenCallSite() {
        try {
            Installer.main();
        } catch (NoSuchMethodError expected) {
            // The message must name Installer, so an error raised by another class fails the test.
            assertTrue(expected.getMessage().contains(Installer.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
