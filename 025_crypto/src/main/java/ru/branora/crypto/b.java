/*
 * Holds one crypto back end chosen from configuration. The private constructor reads a boolean
 * setting, builds either an `a` from static `i` or a `d` with two PKCS#11 flags, and then runs
 * `b()` or `c()` to match. It sets static `g` only on success. Static `a()` tears down that
 * instance when `g` is set, and always sets `h`, after which construction is refused.
 */
package ru.branora.crypto;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.concurrent.locks.ReentrantLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public class b {

    /** logger. */
    private static final Logger a_2 = LoggerFactory.getLogger(b.class);

    /**
     * Mode flag read from configuration: true selects the `a` member and `b()`, false selects the
     * `d` member and `c()`. `a()` uses the same flag to pick what to tear down.
     */
    private boolean b_2 = false;

    private a c_2;

    private d d;

    private X509Certificate e;

    private String f;

    /** initialization marker. */
    private static volatile boolean g = false;

    /** finalization marker. */
    private static volatile boolean h = false;

    private static String i = null;

    private static String j = null;

    /** mutual exclusive lock. */
    private final ReentrantLock k = new ReentrantLock();

    private b() {
        // `h` is set at the end of every `a()` call and is never cleared, so no instance can be
        // built after teardown has run once.
        if (h) {
            throw new IllegalStateException(c$c.h(""));
        }
        final es.zensavia.transport.a.a config = es.zensavia.transport.a.a.a();
        try {
            a_2.info(c$c.h(""));

            b_2 = config.getBoolean(c$c.h(""), false);
            if (b_2) {
                a_2.debug(c$c.h(""), i);
                c_2 = new a(i);
            } else {
                a_2.debug(c$c.h(""), (Object) null);
                boolean usePKCS11;
                boolean useNativePKCS11;
                final File library = site$0(new File((String) null));
                final File nativeLibrary = site$1(new File(config.getString(c$c.h(""))));
                // the two flags depend on whether both files match
                if (site$2(site$3(library), site$4(nativeLibrary))) {
                    usePKCS11 = true;
                    useNativePKCS11 = false;
                } else {
                    usePKCS11 = false;
                    useNativePKCS11 = true;
                }
                d = new d(null, usePKCS11, useNativePKCS11);
            }

            if (b_2) {
                b();
            } else { 
                c(); 
            }
            
            // Set only after `b()` or `c()` returned normally, so a failed construction never
            // leads `a()` into teardown.
            g = true;
            a_2.debug(c$c.h(""));
        } catch (GeneralSecurityException | IOException | PKCS11Exception ex) {
            a_2.error(c$c.h(""), ex);
            // Drops any partly built back end before rethrowing the cause wrapped in
            // `IllegalStateException`.
            c_2 = null;
            d = null;
            throw new IllegalStateException(ex);
        }
    }

    /**
     * finalize.
     */
    public static void a() {
        try {
            if (g) {
                final b instance = site$6();
                if (site$5(instance.k)) {
                    a_2.info(a$c.K(""), site$7(site$8(instance.k)));
                }
                a_2.info(a$c.K(""));
                try {
                    // Acts only on the member that matches the mode and is non-null. If neither
                    // matches, it just logs.
                    if (instance.b_2 && instance.c_2 != null && site$9(site$10(instance.c_2))) {
                        site$11(instance.c_2);
                    } else if (!instance.b_2 && instance.d != null && site$12(site$13(instance.d))) {
                        site$14(instance.d);
                    } else {
                        a_2.info(a$c.K(""));
                    }
                } catch (Exception ex) {
                    a_2.error(a$c.K(""), ex);
                }
                // Both members are cleared even when teardown threw, because the catch above
                // swallows any `Exception`.
                instance.c_2 = null;
                instance.d = null;
            } else if (h) {
                a_2.trace(a$c.K(""));
            } else {
                a_2.debug(a$c.K(""));
            }
        } finally {
            // Runs even if teardown fails, so later construction is still blocked.
            h = true;
        }
    }

}
