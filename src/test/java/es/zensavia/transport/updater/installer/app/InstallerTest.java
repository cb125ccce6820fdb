package es.zensavia.transport.updater.installer.app;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class InstallerTest {

    /** Without arguments the installer first creates its settings through a hidden call site. */
    @Test(expected = NoSuchMethodError.class)
    public void startRunsUpToCreatingItsSettings() {
        Installer.main(new String[0]);
    }

    /** The installer's settings can clear the ready flag that decides whether the crypto front starts. */
    @Test
    public void readyFlagCanBeCleared() {
        c settings = new c();
        settings.setReady(true);
        settings.setReady(false);
        assertFalse(settings.isReady());
    }
}
