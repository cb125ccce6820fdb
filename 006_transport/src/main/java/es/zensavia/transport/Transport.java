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
 * Arranque del servidor de transporte: configuración, capa de datos, licencia, tareas programadas,
 * servidor de control y servidor web, en el orden que deshace el hilo de cierre ({@link ShutdownTask}).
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

        final es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();

        a = new Transport$a().a();

        final j_2 data = j_2.a();
        data.init();

        if (!new LicenseCheck().a()) {
            LOG.error(u$q.i(""));
            System.exit(1);
            return;
        }

        b = a(config);
        b.start();

        final c control = new c(config.a(u$q.i(""), 8192));
        control.a();
        final Object state = b_2.take();
        if (state instanceof Throwable) {
            LOG.error(u$q.i(""), state);
            System.exit(1);
            return;
        }

        c = new WebServer();
        if (c.d()) {
            c.b();
        }
    }

    /**
     * Crea el planificador con las tareas programadas; cada una se repite con el intervalo (en segundos)
     * que da la configuración.
     */
    static Scheduler a(final es.zensavia.transport.b.a config) throws SchedulerException {
        final Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
        a(scheduler, CheckJob.class, config.a(u$q.i(""), 60));
        a(scheduler, TransportJob.class, config.a(u$q.i(""), 300));
        a(scheduler, b.class, config.a(u$q.i(""), 3600));
        a(scheduler, d.class, config.a(u$q.i(""), 86400));
        return scheduler;
    }

    private static void a(final Scheduler scheduler, final Class<? extends Job> job, final int seconds)
            throws SchedulerException {
        scheduler.scheduleJob(JobBuilder.newJob(job).withIdentity(job.getName()).build(),
                TriggerBuilder.newTrigger().withIdentity(job.getName()).startNow()
                        .withSchedule(SimpleScheduleBuilder.repeatSecondlyForever(seconds)).build());
    }
}
