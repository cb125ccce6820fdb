package es.zensavia.transport.updater.installer.app;

import org.junit.Test;

public class InstallerTest {

    /** Without arguments the installer first creates its settings through a hidden call site. */
    @Test(expected = NoSuchMethodError.class)
    public void startRunsUpToCreatingItsSettings() {
        // Passes only if this call fails with NoSuchMethodError; a normal return fails the test.
        Installer.main(new String[0]);
    }
}
