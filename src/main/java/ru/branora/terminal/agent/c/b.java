package ru.branora.terminal.agent.c;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Run by {@link Session#run} on a timer 5 s after the session's stop command: halts the agent's JVM.
 */
final class b extends TimerTask {

    private static final Logger LOG = LoggerFactory.getLogger(b.class);

    private final Session session;

    b(Session session) {
        this.session = session;
    }

    @Override
    public final void run() {
        LOG.info(a$f.Q(""), session.getId());
        Runtime.getRuntime().halt(0);
    }
}
