package es.zensavia.transport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.zensavia.transport.i.CheckJob;
import es.zensavia.transport.i.TransportJob;

import org.junit.Test;
import org.quartz.JobKey;

public class TransportTest {

    // The start registers the shutdown hook and schedules the four jobs, then stops at its first hidden
    // call site (loading the configuration), before it starts the scheduler.
    @Test
    public void startRegistersHookAndSchedulesJobsThenStopsAtConfiguration() throws Exception {
        try {
            Transport.main(new String[0]);
            fail("hidden call site was linked");
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(es.zensavia.transport.b.a.class.getName()));
        }
        try {
            // removeShutdownHook returns true only for a thread that was registered. Removing it
            // also keeps it from running when the test JVM exits.
            assertTrue(Runtime.getRuntime().removeShutdownHook(Transport.a));
            assertFalse(Transport.b.isStarted());
            for (Class<?> job : new Class<?>[] {CheckJob.class, TransportJob.class, es.zensavia.transport.i.b.class,
                    es.zensavia.transport.i.d.class}) {
                // A one-argument JobKey uses Quartz's default group. Each job must be stored under
                // its class name in that group.
                assertTrue(job.getName(), Transport.b.checkExists(new JobKey(job.getName())));
            }
        } finally {
            // Shutdown runs even when an assertion fails, so Quartz threads do not outlive the
            // test.
            Transport.b.shutdown();
        }
    }
}
