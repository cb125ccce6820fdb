package es.zensavia.transport;

import es.zensavia.transport.g.c;
import es.zensavia.transport.i.CheckJob;
import es.zensavia.transport.i.TransportJob;
import es.zensavia.transport.i.b;
import es.zensavia.transport.i.d;
import es.zensavia.transport.service.AbstractService;
import es.zensavia.transport.service.WebServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Arranque del servidor de transporte: registra el hilo de cierre ({@link ShutdownTask}) y programa las
 * tareas; luego pone en marcha configuración, capa de datos, licencia, planificador, servidor de control y
 * servidor web, en el orden que deshace el hilo de cierre.
 */
public final class Transport {

    private static final Logger LOG = LoggerFactory.getLogger(Transport.class);

    /** Avisos del servidor de control ({@link es.zensavia.transport.g.b}): un texto al escuchar, la excepción si falla. */
    public static final BlockingQueue<Object> b_2 = new LinkedBlockingQueue<>();

    /** Hilo de cierre registrado. */
    static Thread a;

    /** Planificador de las tareas; lo para el hilo de cierre. */
    static Scheduler b;

    /** Servidor web. */
    static AbstractService c;

    private Transport() {
    }

    public static void main(final String[] args) throws Exception {

        // Registered first, so the hook is already in place for each later System.exit(1), which
        // runs shutdown hooks.
        a = new Transport$a().a();
        // Jobs are scheduled here but fire only after b.start(), so none runs if the license check
        // fails.
        b = a(StdSchedulerFactory.getDefaultScheduler());

        final es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
        config.load();

        final j_2 data = j_2.a();
        data.init();

        // The process exits before the scheduler starts; System.exit does not return, so the
        // return below is never reached.
        if (!new LicenseCheck().a()) {
            LOG.error(u$q.i(""));
            System.exit(1);
            return;
        }

        b.start();

        final c control = new c(config.a(u$q.i(""), 8192));
        control.a();
        // Waits up to 30 seconds for the control server. A timeout gives null and, like any notice
        // that is not a String, ends the process.
        final Object state = b_2.poll(30, TimeUnit.SECONDS);
        if (!(state instanceof String)) {
            LOG.error(u$q.i(""), state);
            System.exit(1);
            return;
        }

        c = new WebServer();
        // The web server starts only when d() returns true.
        if (c.d()) {
            c.b();
        }
    }

    /**
     * Programa las tareas en el planificador (que se pone en marcha después, en su turno del arranque).
     */
    static Scheduler a(final Scheduler scheduler) throws SchedulerException {
        // Intervals in seconds: 60 is 1 minute, 300 is 5 minutes, 3600 is 1 hour and 86400 is 1
        // day.
        a(scheduler, CheckJob.class, 60);
        a(scheduler, TransportJob.class, 300);
        a(scheduler, b.class, 3600);
        a(scheduler, d.class, 86400);
        return scheduler;
    }

    private static void a(final Scheduler scheduler, final Class<? extends Job> job, final int seconds)
            throws SchedulerException {
        // The job and its trigger both take the class name as identity, so each class can be
        // scheduled only once per scheduler.
        scheduler.scheduleJob(JobBuilder.newJob(job).withIdentity(job.getName()).build(),
                TriggerBuilder.newTrigger().withIdentity(job.getName()).startNow()
                        .withSchedule(SimpleScheduleBuilder.repeatSecondlyForever(seconds)).build());
    }
}
