package ru.branora.terminal.agent;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.terminal.agent.c.Session;

/**
 * The desktop agent's start: a tray icon with its menu, the periodic status refresh ({@link m}), status check
 * ({@link StatusChecker}) and watchdog ({@link AgentWatchdog}), and the local command server ({@link Session}).
 * The static fields are the state that these classes share.
 */
public final class Agent {

    private static final Logger LOG = LoggerFactory.getLogger(Agent.class);

    /** Port of the command server (the listener's default). */
    public static final int PORT = 8192;

    /** The tray icon. */
    public static TrayIcon d;
    /** The tray icon's menu. */
    public static PopupMenu c;
    /** Menu item that {@link StatusChecker} puts at the top of the menu while the transport answers. */
    public static MenuItem b_3;
    /** Menu item of the watchdog switch ({@link ToggleListener}) with its two labels. */
    public static MenuItem a_3;
    public static String h = o$e.t("");
    public static String i = o$e.t("");
    /** The status text shown in the tray icon's tool tip, and the text shown while busy. */
    public static String g_2 = o$e.t("");
    public static String t = o$e.t("");
    /** The database password handed to {@code DB.b(String)}. */
    public static String w = o$e.t("");
    /** The agent's description, printed by the command server. */
    public static String x = o$e.t("");
    /** Where {@link StatusChecker} reads the transport's state. */
    public static File e_2 = new File(o$e.t(""));
    /** Transport answers; busy; watchdog on; watchdog armed; copy strategy TransportSync instead of d. */
    public static boolean r;
    public static boolean s;
    public static boolean j;
    public static boolean k;
    public static boolean l;
    /** Count of 5-second rounds before the first status refresh. */
    public static int u;
    /** The tray icon's images: available, unavailable (each with and without a transport), busy. */
    public static Image p;
    public static Image n;
    public static Image o_2;
    public static Image m;
    public static Image q;
    /** Reports of the command server's listener: its start message or the exception that stopped it. */
    public static final Queue<Object> v = new LinkedBlockingQueue<>();

    private Agent() {
    }

    public static void main(String[] args) throws AWTException {
        p = image();
        n = image();
        o_2 = image();
        m = image();
        q = image();

        c = new PopupMenu();
        // b_3 is created here but not added to the menu.
        b_3 = item(new PrimaryActionListener());
        c.add(item(new ActionHandlerB()));
        c.add(item(new StartAction()));
        c.add(item(new WorkerActionListener()));
        c.addSeparator();
        c.add(item(new AgentStartListener()));
        c.add(item(new AgentStopListener()));
        a_3 = item(new ToggleListener());
        // The switch starts with label i.
        a_3.setLabel(i);
        c.add(a_3);

        // The icon starts with image m and tool tip g_2.
        d = new TrayIcon(m, g_2, c);
        d.setImageAutoSize(true);
        d.addActionListener(new ActionHandlerA());
        // add throws AWTException when no tray is available, so then neither the timers nor the
        // server start.
        SystemTray.getSystemTray().add(d);
        LOG.info(o$e.t(""));

        // Three threads let the three tasks run without waiting on each other. Fixed delay means a
        // slow run postpones its next run rather than overlapping it.
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(3);
        // m runs at once, StatusChecker after 5 seconds, and the watchdog after 60 seconds.
        timer.scheduleWithFixedDelay(new m(), 0, 5, TimeUnit.SECONDS);
        timer.scheduleWithFixedDelay(new StatusChecker(), 5, 5, TimeUnit.SECONDS);
        timer.scheduleWithFixedDelay(new AgentWatchdog(), 60, 60, TimeUnit.SECONDS);

        // The command server starts last, after the tray and the timers are set up.
        new Session(PORT).start();
    }

    private static MenuItem item(java.awt.event.ActionListener listener) {
        MenuItem item = new MenuItem(o$e.t(""));
        item.addActionListener(listener);
        return item;
    }

    private static Image image() {
        return Toolkit.getDefaultToolkit().getImage(Agent.class.getResource(o$e.t("")));
    }
}
