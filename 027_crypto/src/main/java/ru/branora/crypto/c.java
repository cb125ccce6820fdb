package ru.branora.crypto;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.concurrent.locks.ReentrantLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public class c {
    private static final Logger LOG = LoggerFactory.getLogger(c.class);
    private boolean hardwareMode = false;
    private b hardwareStore;
    private j softwareStore;
    private X509Certificate certificate;
    private String alias;
    private static volatile boolean initialized = false;
    private static volatile boolean destroyed = false;
    private static String hardwareConfig = null;
    private static String softwareConfig = null;
    private final ReentrantLock lock = new ReentrantLock();
    private static boolean enabled = true;

    // Constructor and private initialization methods
    private c() {
        init();
    }

    private void init() {
        if (destroyed) {
            throw new IllegalStateException(f$n.G(""));
        }
        es.zensavia.transport.b.a settings = es.zensavia.transport.b.a.b();
        try {
            LOG.info(f$n.G(""));

            hardwareMode = settings.getBoolean(f$n.G(""), false);

            if (hardwareMode) {
                LOG.debug(f$n.G(""), hardwareConfig);
                hardwareStore = new b(hardwareConfig);
            } else {
                LOG.debug(f$n.G(""), softwareConfig);
                boolean keystoreUnchanged = true;
                boolean keystoreModified = false;
                File softwareKeystoreFile = absoluteKeystoreFile(new File(softwareConfig));
                File softwareMergedKeystoreFile = absoluteMergedKeystoreFile(new File(settings.getString(f$n.G(""))));

                // The software keystore counts as modified when its hash differs from the merged one
                if (!equalValues(keystoreHash(softwareKeystoreFile), mergedKeystoreHash(softwareMergedKeystoreFile))) {
                    keystoreUnchanged = false;
                    keystoreModified = true;
                }

                softwareStore = new j(softwareConfig, keystoreUnchanged, keystoreModified);
            }

            if (hardwareMode) {
                initHardware();
            } else {
                initSoftware();
            }

            initialized = true;
            LOG.debug(f$n.G(""));
        } catch (GeneralSecurityException | IOException | PKCS11Exception e) {
            LOG.error(f$n.G(""), e);
            hardwareStore = null;
            softwareStore = null;
            throw new IllegalStateException(e);
        }
    }

    public static c a() {
        return holderInstance();
    }

    // Shutdown method to clean up resources
    public static void b() {
        try {
            if (initialized) {
                c instance;
                if (isLocked((instance = currentInstance()).lock)) {
                    LOG.info(f$n.G(""), boxHoldCount(holdCount(instance.lock)));
                }

                LOG.info(f$n.G(""));
                try {
                    if (instance.hardwareMode && instance.hardwareStore != null && unboxHardware(hardwareSessionActive(instance.hardwareStore))) {
                        closeHardwareSession(instance.hardwareStore);
                    } else if (!instance.hardwareMode && instance.softwareStore != null && unboxSoftware(softwareSessionActive(instance.softwareStore))) {
                        closeSoftwareSession(instance.softwareStore);
                    } else {
                        LOG.info(f$n.G(""));
                    }
                } catch (Exception ex) {
                    LOG.error(f$n.G(""), ex);
                }

                instance.hardwareStore = null;
                instance.softwareStore = null;
            } else if (destroyed) {
                LOG.trace(f$n.G(""));
            } else {
                LOG.debug(f$n.G(""));
            }
        } finally {
            destroyed = true;
        }
    }

}
