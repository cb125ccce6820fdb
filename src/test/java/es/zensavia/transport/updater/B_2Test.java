package es.zensavia.transport.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import es.zensavia.transport.updater.a.a;

public class B_2Test {

    @Test
    public void noRecoveryStepsWithoutFlags() {
        // An a() with no settings or flags must yield an empty list; a null return would fail with
        // NullPointerException.
        assertTrue(b_2.a(new a()).isEmpty());
    }

    /** Recovery after a failed run: remove the install, relaunch once stopped, reinstall the service. */
    @Test
    public void recoveryStepsFollowTheFlags() throws Exception {
        final Properties settings = new Properties();
        settings.setProperty("uninstall", "true");
        final a datos = new a(settings);
        datos.d(true);
        datos.a(true);

        // The order is checked: m, n, l as the first three steps. Fewer steps throw
        // IndexOutOfBoundsException, and extra steps go unchecked.
        final List<?> steps = b_2.a(datos);
        assertEquals(Arrays.asList(es.zensavia.transport.updater.c.m.class, es.zensavia.transport.updater.c.n.class,
                es.zensavia.transport.updater.c.l.class), Arrays.asList(steps.get(0).getClass(),
                steps.get(1).getClass(), steps.get(2).getClass()));
    }
}
