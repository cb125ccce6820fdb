package ru.branora.terminal.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.util.Arrays;

import org.junit.Test;

import ru.branora.terminal.agent.c.Session;

public class AgentTest {

    /** The start shows the tray icon with its menu listeners, then stops at the command server's first hidden call. */
    @Test
    public void startShowsTrayIconThenStopsAtCommandServer() {
        // The test is skipped on headless machines or without tray support, where no icon can be
        // shown.
        assumeTrue(!GraphicsEnvironment.isHeadless() && SystemTray.isSupported());
        // main must fail after the icon is added; the tray is inspected only afterwards.
        assertThrows(NoSuchMethodError.class, () -> Agent.main(new String[0]));
        try {
            assertTrue(Arrays.asList(SystemTray.getSystemTray().getTrayIcons()).contains(Agent.d));
            assertEquals(1, Agent.d.getActionListeners().length);
            for (int n = 0; n < Agent.c.getItemCount(); n++) {
                MenuItem item = Agent.c.getItem(n);
                // Separators have no listener; every other item must have exactly one.
                assertTrue(item.getLabel().equals("-") || item.getActionListeners().length == 1);
            }
            assertNotNull(Agent.b_3.getActionListeners()[0]);
        } finally {
            // The icon is removed even when an assertion fails, so no leftover icon stays in the
            // tray.
            SystemTray.getSystemTray().remove(Agent.d);
        }
    }

    /** The command server runs up to its first hidden call site: the listener's port lookup. */
    @Test
    public void commandServerStopsAtFirstHiddenCall() {
        // This test needs no display, so it still runs where the tray test is skipped.
        assertThrows(NoSuchMethodError.class, () -> new Session(Agent.PORT).start());
    }
}
