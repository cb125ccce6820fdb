/*
 * Wraps a signing backend that is chosen from configuration: either a b object held in c or a j
 * object held in d. The private constructor runs i(), which reads the selector flag into b and
 * builds that backend. It then runs j() or k() to pick a key alias and load the certificate, and
 * if that fails it nulls both backends and rethrows. Signing calls go through the lock, rebuild a
 * null backend lazily through i(), and retry once after a failure by dropping the backend. The
 * static flags initialized and shutDown control the lifecycle, and every call into other code goes
 * through a site$N helper that links a call site through mt on first use and caches it in
 * Linkage$.cells.
 */
package ru.branora.crypto;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;
import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Per-instance fields hold the backend, certificate and alias, while the lifecycle flags,
 * container name, module path and counter flag are static and shared by every instance.
 * containerName and modulePath are read only when i() builds a backend, so a(String) and b(String)
 * take effect at the next initialisation.
 */
public class c {
    private static final Logger logger = LoggerFactory.getLogger(c.class);
    /**
     * Backend selector read in i(): true routes every operation to c, false to d. It is false
     * until i() reads the setting.
     */
    private boolean b = false;
    /**
     * Used when b is true. It is null before i() succeeds, after b() and after a failed signing,
     * and that null is what makes the next signing call or c() rerun i().
     */
    private b c;
    /**
     * The d-side backend, used when b is false and nulled in the same situations as c.
     */
    private j d;
    /**
     * Certificate stored by j() or k(). It is kept across reinitialisations, so those methods can
     * tell a first load (null) from a reload and log the full certificate at info level only the
     * first time.
     */
    private X509Certificate certificate;
    /**
     * Alias written while j() and k() probe slots and labels, so it holds intermediate values
     * during a search and is set to null when probing a label fails. f() returns it as it stands.
     */
    private String alias;
    /**
     * Set only after i() completes, and nothing here resets it. b() uses it to decide whether
     * there is an instance to tear down.
     */
    private static volatile boolean initialized = false;
    /**
     * Set by b() in a finally block, so it becomes true even if teardown throws. Once it is true,
     * i(), c() and both signing paths throw IllegalStateException, and nothing here clears it.
     */
    private static volatile boolean shutDown = false;
    /**
     * Passed to the constructor of b when the selector is true. It is set through a(String).
     */
    private static String containerName = null;
    /**
     * Read in both branches: i() and j() build File objects from it, and the false branch also
     * passes it to the constructor of j. It is set through b(String).
     */
    private static String modulePath = null;
    /**
     * Bracket object for the public signing methods a(byte[]) and a(File, File). It is handed to
     * site helpers rather than called directly, and b() and g() pass it to their own sites too.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Starts true. j() clears it when site$56 throws, and k() clears it unconditionally. g() and
     * h() read it.
     */
    private static boolean counterSupported = true;

    // Constructor and private initialization methods
    private c() {
        // Initialisation runs eagerly, so a constructed instance either has a backend ready or the
        // constructor has thrown.
        i();
    }

    /**
     * Steps: refuse after shutdown, read the selector, build b from containerName or j from
     * modulePath with two flags from comparing two files, then run j() or k(). Only
     * GeneralSecurityException, IOException and PKCS11Exception are caught here. Those null both
     * backends and are wrapped in IllegalStateException, while unchecked exceptions leave without
     * that cleanup.
     */
    private void i() {
        // Checked first so that a lazy reinitialisation triggered from c() or a signing call
        // cannot rebuild a backend after b() has run.
        if (shutDown) {
            throw new IllegalStateException(f$n.G(""));
        }
        es.zensavia.transport.b.a settings = es.zensavia.transport.b.a.b();
        try {
            logger.info(f$n.G(""));

            // The selector defaults to false when the key is absent, so the j-based branch is the
            // default path.
            b = settings.getBoolean(f$n.G(""), false);

            if (b) {
                logger.debug(f$n.G(""), containerName);
                // Only containerName goes to b here. Slot, label and alias handling for it happens
                // afterwards in j().
                c = new b(containerName);
            } else {
                logger.debug(f$n.G(""), modulePath);
                // keystoreUnchanged and keystoreModified are always opposites: both start in the
                // unchanged state and flip together when site$2 returns false.
                boolean keystoreUnchanged = true;
                boolean keystoreModified = false;
                // Both File objects pass through their own site before their strings are compared.
                // The second path comes from a settings key that has no default here.
                File softwareKeystoreFile = site$0(new File(modulePath));
                File softwareMergedKeystoreFile = site$1(new File(settings.getString(f$n.G(""))));

                // The software keystore counts as modified when its hash differs from the merged one
                if (!site$2(site$3(softwareKeystoreFile), site$4(softwareMergedKeystoreFile))) {
                    keystoreUnchanged = false;
                    keystoreModified = true;
                }

                // With equal strings the constructor receives (modulePath, true, false); otherwise
                // it receives (modulePath, false, true).
                d = new j(modulePath, keystoreUnchanged, keystoreModified);
            }

            // This second test on b runs only after the chosen backend has been fully constructed,
            // so j() and k() can use c or d straight away.
            if (b) {
                j();
            } else {
                k();
            }

            // Reached only when j() or k() returned normally. A failed first initialisation leaves
            // the flag false.
            initialized = true;
            logger.debug(f$n.G(""));
        } catch (GeneralSecurityException | IOException | PKCS11Exception e) {
            logger.error(f$n.G(""), e);
            c = null;
            d = null;
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the c instance produced by the zero-argument call site linked in cell 6. The
     * constructor is not called here directly.
     */
    public static c a() {
        return site$5();
    }

    // Shutdown method to clean up resources
    public static void b() {
        // Closes the backend of the instance from site$7 and marks shutdown in every case; if
        // initialisation never happened it only logs. An exception while closing is logged and
        // swallowed, and the backend references are still cleared. A repeated call after a
        // successful start takes the first branch again, because initialized stays true, and finds
        // both backends null.
        try {
            if (initialized) {
                c instance;
                // site$6 is given the lock. When it returns true, an int read from the lock by
                // site$9 is boxed by site$8 and logged.
                if (site$6((instance = site$7()).lock)) {
                    logger.info(f$n.G(""), site$8(site$9(instance.lock)));
                }

                logger.info(f$n.G(""));
                try {
                    // Only the backend that matches the selector is closed, and only when it is
                    // non-null and site$10 or site$13 returns true for the Boolean taken from it.
                    // A backend of the other kind is left alone.
                    if (instance.b && instance.c != null && site$10(site$11(instance.c))) {
                        site$12(instance.c);
                    } else if (!instance.b && instance.d != null && site$13(site$14(instance.d))) {
                        site$15(instance.d);
                    } else {
                        logger.info(f$n.G(""));
                    }
                } catch (Exception ex) {
                    logger.error(f$n.G(""), ex);
                }

                // Both references are cleared whichever branch ran and whether or not closing
                // threw.
                instance.c = null;
                instance.d = null;
            } else if (shutDown) {
                logger.trace(f$n.G(""));
            } else {
                logger.debug(f$n.G(""));
            }
        } finally {
            // Placed in finally so that an exception from site$7, site$6 or the logging still
            // marks the class as shut down.
            shutDown = true;
        }
    }

    /**
     * Looks for the certificate in the token
     */
    private void j() throws GeneralSecurityException, IOException {
        // Six steps: read two char arrays from settings, initialise the library at modulePath with
        // a flag of 256 or 0, take the first slot, probe its token labels, choose between the two
        // matched labels by their dates, and finally bind the alias, load the certificate and
        // probe the counter through site$56.
        logger.debug(o$l.l(""));
        Configuration conf = es.zensavia.transport.b.a.b();
        // The pin is read with a default value, so a missing key still gives a string. site$16
        // turns that string into the char array cast below, and the override value goes through
        // site$17 the same way.
        String pinString = conf.getString(o$l.l(""), o$l.l(""));
        char[] pin = (char[]) site$16(pinString);
        String pinOverrideString = conf.getString(o$l.l(""), o$l.l(""));
        char[] pinOverride = (char[]) site$17(pinOverrideString);

        // 256 is the default flag. It becomes 0 only when site$20 returns true for the two strings
        // taken from library and config, and site$24 then receives the library path with that
        // flag.
        long flag = 256L;
        File library = site$18(new File(modulePath));
        File config = site$19(new File(conf.getString(o$l.l(""))));

        if (site$20(site$21(library), site$22(config))) {
            flag = 0L;
        }

        String libPath = site$23(library);
        site$24(libPath, flag);

        String[] slots = (String[]) site$25();
        // An empty slot list is reported as KeyStoreException, which i() catches and wraps.
        if (slots.length == 0) {
            logger.debug(o$l.l(""));
            throw new KeyStoreException(o$l.l(""));
        }

        // Only index 0 is used, even when several slots are returned.
        int slotId = 0;
        String sid = slots[slotId];
        logger.debug(site$26(site$27(new StringBuilder(o$l.l("")), sid)));

        String[] tokenLabels = (String[]) site$28(sid);
        logger.debug(o$l.l(""), site$29(tokenLabels));

        String alias2 = null;
        String alias3 = null;

        // both dates start at the same epoch instance, compared against it below
        Date epoch = new Date(0L);
        // date2 and date3 stay the same object as epoch unless the matching label is probed
        // successfully. The check after the loop relies on that identity.
        Date date2 = epoch;
        Date date3 = epoch;

        // Stays true only when every label is one of the two matched labels or the skipped one.
        // Any other label sets it false, and the date-based choice after the loop is then not
        // made.
        boolean skipAuto = true;
        logger.debug(o$l.l(""));
        // Labels are handled in the order the token returns them. When skipAuto ends false, alias
        // keeps whatever the last probed label left there, which is null if that probe failed.
        for (String label : tokenLabels) {
            if (site$30(label, o$l.l(""))
                    || site$31(label, o$l.l(""))) {
                logger.debug(o$l.l(""), label);
                // Opens the session on slot sid for this label with the pin. site$46 in the
                // finally block runs whether or not the alias search below succeeds.
                site$36(c, sid, label, pin);
                String[] aliases;
                logger.debug(o$l.l(""));
                aliases = (String[]) site$37(c);
                logger.debug(o$l.l(""), site$38(aliases));
                try {
                    // a(String[], char[]) picks one alias or throws IllegalStateException if none
                    // qualifies. The catch below turns that into a logged error and a null alias
                    // for this label.
                    alias = a(aliases, pinOverride);
                    logger.debug(o$l.l(""), alias);
                    site$39(c, alias);
                    // site$40 and site$43 classify the label again. The Date taken from the
                    // certificate is stored with its alias so the two candidates can be compared
                    // after the loop.
                    if (site$40(label, o$l.l(""))) {
                        date2 = site$41(site$42(c));
                        alias2 = alias;
                    } else if (site$43(label, o$l.l(""))) {
                        date3 = site$44(site$45(c));
                        alias3 = alias;
                    }
                } catch (Exception e) {
                    // Catching Exception lets one failing label be skipped while the others are
                    // still tried. Its date stays the epoch object, which marks it as unusable
                    // below.
                    logger.error(o$l.l(""), label, e);
                    alias = null;
                } finally {
                    site$46(c);
                }
            } else {
                // A label for which site$32 returns true is skipped entirely and does not change
                // skipAuto.
                if (site$32(label, o$l.l(""))) {
                    continue;
                }
                skipAuto = false;
                logger.debug(o$l.l(""), label);
                // Other labels use the separate sites 33 to 35 in the same order, but no try block
                // surrounds this search, so a failure here ends j().
                site$33(c, sid, label, pin);
                String[] aliases;
                logger.debug(o$l.l(""));
                aliases = (String[]) site$34(c);
                logger.debug(o$l.l(""), site$35(aliases));
                alias = a(aliases, pinOverride);
                logger.debug(o$l.l(""), alias);
            }

        }

        // Runs only when no other label was seen. If both dates are still the epoch object, no
        // choice can be made and initialisation fails; otherwise site$49 picks one of the two
        // labels.
        if (skipAuto) {
            // site$47 and site$48 are handed the same epoch object the dates started from, so a
            // label whose probe failed or never ran is recognised here.
            if (site$47(date2, epoch)
                    && site$48(date3, epoch)) {
                throw new IllegalStateException(o$l.l(""));
            }
            // A true result reopens the first label and takes alias2, a false one the second label
            // and alias3. The session is reopened on sid because the finally block closed every
            // probe session.
            if (site$49(date2, date3)) {
                logger.debug(o$l.l(""), o$l.l(""));
                site$50(c, sid, o$l.l(""), pin);
                alias = alias2;
            } else {
                logger.debug(o$l.l(""), o$l.l(""));
                site$51(c, sid, o$l.l(""), pin);
                alias = alias3;
            }
        }
        logger.debug(o$l.l(""));

        logger.debug(o$l.l(""), alias);
        // The alias is bound before site$53 is called, so the certificate read next comes after
        // this binding.
        site$52(c, alias);

        // Captured before the field is overwritten. It is true on the first load, so the full
        // certificate goes to the info log once and to the debug log on later reloads.
        boolean certChanged = this.certificate == null;

        this.certificate = site$53(c);
        if (this.certificate == null) {
            // This IllegalArgumentException is unchecked, so it leaves i() without the catch block
            // that clears the backends.
            throw new IllegalArgumentException(o$l.l(""));
        }
        // A BigInteger taken from the certificate by site$55 is turned into text by site$54 with
        // 16 as the second argument.
        logger.info(o$l.l(""), site$54(site$55(this.certificate), 0x10));

        if (certChanged) {
            logger.info(o$l.l(""), this.certificate);
        } else {
            logger.debug(o$l.l(""), this.certificate);
        }

        // site$56 is called with the final alias. Any Throwable it raises, Errors included, only
        // clears counterSupported and is logged, so initialisation still completes.
        try {
            site$56(c, alias);
        } catch (Throwable t) {
            counterSupported = false;
            logger.warn(o$l.l(""), site$57(t));
            logger.debug(o$l.l(""), t);
        }
    }

	/**
	 * Chooses a slot and alias through d. Two names are probed with site$60, and k() treats -1 as
	 * "no slot". For each usable name it records the date, alias and slot, then takes slot 0 when
	 * neither name had a slot, fails when both dates stayed at the expired object, and otherwise
	 * takes the slot and alias that site$78 selects. It then binds the alias, loads the
	 * certificate and clears counterSupported.
	 */
	private void k() throws GeneralSecurityException, IOException, PKCS11Exception {
		logger.debug(f$n.G(""));

		// Получаем пин и второй параметр ключа из настроек
		Configuration config = es.zensavia.transport.b.a.b();
		// Both settings are read with defaults and converted by site$58 and site$59. keyAliasChars
		// is the second argument to every b(String[], char[]) call below.
		char[] pinChars = (char[]) site$58(config.getString(f$n.G(""), f$n.G("")));
		String affId = config.getString(f$n.G(""), f$n.G(""));
		char[] keyAliasChars = (char[]) site$59(affId);

		// Список ключей и время актуальности
		Date expired = new Date(0L);
		// affExp and fullExp both start as the same expired object, which site$76 and site$77
		// later compare against.
		Date affExp = expired, fullExp = expired;
		// -1 is the same "no slot" value that the loop checks site$60's result against.
		long affSlot = -1L, fullSlot = -1L;

		// Параметры ключа
		String affAlias = null, fullAlias = null;

		logger.debug(f$n.G(""));
		// Exactly two names are tried, in this order. Each found slot is opened with the pin,
		// probed and closed by site$71 before the next name is tried.
		for (String name : new String[]{f$n.G(""), f$n.G("")}) {
			long slot = site$60(d, name);
			// A name whose slot is -1 leaves its date, alias and slot untouched.
			if (slot != -1L) {
				site$61(d, pinChars, slot);

				// Алиасы из хранилища
				String[] aliases = (String[]) site$62(d);
				logger.debug(f$n.G(""), site$63(aliases));

				// Проверяем работу ключа в сессии
				try {
					// Получаем алиас ключа
					alias = b(aliases, keyAliasChars);

					logger.debug(f$n.G(""), alias);
					// The alias is bound before the date is read through site$67 and site$70, so
					// the recorded date is taken after this binding.
					site$64(d, alias);

					// Only a name matching site$65 or site$68 gets its slot recorded. A found slot
					// whose alias search throws keeps slot -1 for that name.
					if (site$65(name, f$n.G(""))) {
						affExp = site$66(site$67(d));
						affAlias = alias;
						affSlot = slot;
					} else if (site$68(name, f$n.G(""))) {
						fullExp = site$69(site$70(d));
						fullAlias = alias;
						fullSlot = slot;
					}
				} catch (Exception e) {
					// A failure for one name is logged and that name dropped, while the other name
					// is still tried.
					logger.error(f$n.G(""), name, e);
					alias = null;
				} finally {
					// The session is closed after each probe, so the chosen slot has to be opened
					// again below.
					site$71(d);
				}
			}
		}

		// Берём алиас или слот с актуальными сертификатами
		if (affSlot == -1L && fullSlot == -1L) { // Слот по умолчанию, если ни один не найден
			// Neither name had a slot, so slot 0 is opened and its alias chosen directly. Dates
			// are not checked on this path, and failures propagate.
			logger.debug(f$n.G(""), site$72(0L));
			site$73(d, pinChars, 0L);
			String[] aliases = (String[]) site$74(d);
			logger.debug(f$n.G(""), site$75(aliases));
			alias = b(aliases, keyAliasChars);
			logger.debug(f$n.G(""), alias);
		} else if (site$76(affExp, expired) && site$77(fullExp, expired)) {
			// Reached when at least one name had a slot but both dates are still the expired
			// object, which means no probe produced a date.
			throw new IllegalStateException(f$n.G(""));
		} else if (site$78(affExp, fullExp)) {
			// The first name was selected: its slot is reopened with the pin and its stored alias
			// reused, so no second alias search runs. For example, with names found at slots 1 and
			// 3 and both probes successful, this branch reopens slot 1 and the other branch
			// reopens slot 3.
			logger.debug(f$n.G(""), site$79(affSlot), f$n.G(""));
			site$80(d, pinChars, affSlot);
			alias = affAlias;
		} else {
			// The second name's slot and alias are used.
			logger.debug(f$n.G(""), site$81(fullSlot), f$n.G(""));
			site$82(d, pinChars, fullSlot);
			alias = fullAlias;
		}

		// Устанавливаем выбранный алиас
		logger.debug(f$n.G(""));
		logger.debug(f$n.G(""), alias);
		// Binds the alias from whichever branch ran before the certificate is loaded.
		site$83(d, alias);

		// True only on the first load, as in j(). It decides whether the certificate goes to the
		// info or the debug log.
		boolean showCert = certificate == null;

		certificate = site$84(d);
		if (certificate == null) {
			throw new IllegalArgumentException(f$n.G(""));
		}
		logger.info(f$n.G(""), site$85(site$86(certificate), 16));
		if (showCert) {
			logger.info(f$n.G(""), certificate);
		} else {
			logger.debug(f$n.G(""), certificate);
		}

		// Nothing here sets the flag back to true, so once k() has run, h() returns false and g()
		// skips its lock calls.
		counterSupported = false;
	}

	/**
	 * Returns the certificate read from the active backend through site$87 or site$88, not the
	 * cached certificate field. A null backend is first rebuilt by i(), which throws
	 * IllegalStateException if that fails. This method does not use the lock.
	 */
	public final X509Certificate c() throws GeneralSecurityException, IOException {
		if (shutDown) {
			throw new IllegalStateException(o$l.l(""));
		}

		if (b) {
			if (c == null) {
				i();
			}
			return site$87(c);
		} else {
			if (d == null) {
				i();
			}
			return site$88(d);
		}
	}

    /**
     * Получить подпись для указанных данных
     *
     * @param data данные для подписи
     * @return подпись
     * @throws GeneralSecurityException
     * @throws IOException
     */
	public final g a(byte[] data) throws GeneralSecurityException, IOException {
		// Before and after signing, an int read from the lock is logged. site$91 and site$92 are
		// called on the lock around the retrying a(data, true), and site$92 sits in finally so it
		// runs even when signing throws.
		logger.debug(o$l.l(""), site$89(site$90(lock)));
		site$91(lock);
		try {
			return a(data, true);
		} finally {
			site$92(lock);
			logger.debug(o$l.l(""), site$93(site$94(lock)));
		}
	}

	/**
	 * The same bracket as a(byte[]) for the two-file form, using sites 95 to 100.
	 */
	public final g a(File file, File afficsFile) throws GeneralSecurityException, IOException {
        logger.debug(o$l.l(""), site$95(site$96(lock)));
        site$97(lock);
        try {
            // Passing true allows one reinitialisation if the first attempt fails.
            return a(file, afficsFile, true);
        } finally {
            site$98(lock);
            logger.debug(o$l.l(""), site$99(site$100(lock)));
        }
    }

    /**
     * Возвращает признак готовности. Утилита считается готовой, если хранилище загружено и пригодно к работе.
     *
     * @return результат проверки готовности.
     */
    public final boolean d() {
        // Only the backend that matches the selector is consulted. A null backend counts as not
        // ready; otherwise the result comes from site$101 or site$103 applied to the Boolean that
        // site$102 or site$104 returns.
        if (b) {
            if (c != null && site$101(site$102(c))) {
                return true;
            }
        } else {
            if (d != null && site$103(site$104(d))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Получить подпись для указанных данных. При ошибке подписания хранилище сбрасывается и, если это первая
     * попытка, переинициализируется с повторным подписанием; иначе выбрасывается исключение.
     *
     * @param data данные для подписи
     * @param firstAttempt признак первой попытки
     * @return подпись
     * @throws GeneralSecurityException
     * @throws IOException
     */
	private g a(byte[] data, boolean firstAttempt) throws GeneralSecurityException, IOException {
		// Checked on every attempt, including the recursive retry, so a shutdown that happens
		// between the two attempts stops the retry.
		if (shutDown) {
			throw new IllegalStateException(f$n.G(""));
		}

		// The two branches are symmetric: the first works on c, the second on d.
		if (b) {
			if (c == null) {
				// On a retry the failed attempt has already nulled c, so control comes back here
				// and i() rebuilds it.
				i();
			}
			try {
				// Any Throwable from signing, Errors included, leads to the reset-and-retry path.
				return site$105(c, data);
			} catch (final Throwable e) {
				logger.error(f$n.G(""), e);

				try {
					// Сбрасываем хранилище
					if (site$106(site$107(c))) {
						// c is closed only when site$106 returns true for its Boolean. If closing
						// throws, the catch below logs it and the retry is skipped.
						site$108(c);
					}
					// Пытаемся переинициализировать только первый раз
					if (firstAttempt) {
						// Nulling before recursing makes the retry run i() and build a fresh
						// backend, and passing false limits the recursion to one more call.
						// Example: the first signing throws, c is closed and nulled, and a(data,
						// false) reinitialises and signs. If that throws too, the inner
						// IllegalStateException is caught by the handler below, logged and
						// replaced by a new one.
						c = null;
						logger.info(f$n.G(""));
						return a(data, false);
					}
				} catch (final Throwable t0) {
					logger.error(f$n.G(""), t0);
				}
				// Сбрасываем хранилище и сообщаем об ошибке
				c = null;
				// Reached when this was already the retry, or when closing or the retry itself
				// threw. The earlier throwables are only logged, not attached as the cause.
				throw new IllegalStateException(f$n.G(""));
			}
		} else {
			if (d == null) {
				i();
			}
			try {
				return site$109(d, data);
			} catch (final Throwable e) {
				logger.error(f$n.G(""), e);

				try {
					// Сбрасываем хранилище
					if (site$110(site$111(d))) {
						site$112(d);
					}
					// Пытаемся переинициализировать только первый раз
					if (firstAttempt) {
						// The same reset for d: the retry rebuilds d through i(), and any
						// throwable from closing or from the retry lands in the catch below.
						d = null;
						logger.info(f$n.G(""));
						return a(data, false);
					}
				} catch (final Throwable t0) {
					logger.error(f$n.G(""), t0);
				}
				// Сбрасываем хранилище и сообщаем об ошибке
				d = null;
				throw new IllegalStateException(f$n.G(""));
			}
		}
	}

	/**
	 * Two-file signing with the same single-retry rule as a(byte[], boolean). The c branch returns
	 * or throws from inside its own block, so the d code runs only when b is false.
	 */
	private g a(File fileIn, File fileOut, boolean firstAttempt) throws GeneralSecurityException, IOException {
		if (shutDown) {
			throw new IllegalStateException(o$l.l(""));
		}

		if (b) {
			if (c == null) {
				i();
			}

			try {
				// fileIn and fileOut are handed to site$113 unchanged. This method does not open
				// either file.
				return site$113(c, fileIn, fileOut);
			} catch (Throwable ex) {
				logger.error(o$l.l(""), ex);

				try {
					if (site$114(site$115(c))) {
						site$116(c);
					}

					// The retry passes false, so at most two attempts are made for one call.
					if (firstAttempt) {
						c = null;
						logger.info(o$l.l(""));
						return a(fileIn, fileOut, false);
					}
				} catch (Throwable ex1) {
					logger.error(o$l.l(""), ex1);
				}

				c = null;
				throw new IllegalStateException(o$l.l(""));
			}
		}

		// This is the d path, reached by falling through after the c block instead of through an
		// else.
		if (d == null) {
			i();
		}

		try {
			return site$117(d, fileIn, fileOut);
		} catch (Throwable ex) {
			logger.error(o$l.l(""), ex);

			try {
				if (site$118(site$119(d))) {
					site$120(d);
				}

				if (firstAttempt) {
					d = null;
					logger.info(o$l.l(""));
					// As on the c side, passing false bounds the recursion at two calls.
					return a(fileIn, fileOut, false);
				}
			} catch (Throwable ex1) {
				logger.error(o$l.l(""), ex1);
			}

			d = null;
			throw new IllegalStateException(o$l.l(""));
		}
	}

	/**
	 * The value is read only when i() builds b, so a change takes effect at the next
	 * initialisation.
	 */
	public static void a(String value) {
		containerName = value;
	}

	/**
	 * Read at each initialisation by i() and j(). A null value makes new File(modulePath) throw
	 * NullPointerException, which i() does not catch.
	 */
	public static void b(String value) {
		modulePath = value;
	}

	/**
	 * Chooses an alias on c in two passes. The first pass reads each alias's certificate and keeps
	 * null where reading fails in a tolerated way. aliases, certificates and false then go to
	 * es.zensavia.transport.util.b.a, whose array drives a second pass that reads certificates
	 * again for the second helper call. Null or empty input and a null choice both throw
	 * IllegalStateException.
	 */
	private String a(String[] aliases, char[] pinCode) throws GeneralSecurityException, IOException {
		if ((aliases == null) || (aliases.length == 0)) {
			throw new IllegalStateException(o$l.l(""));
		}

		// Index-aligned with aliases: entry i is null when alias i could not be read.
		X509Certificate[] certificates = new X509Certificate[aliases.length];

		for (int index = 0; index < aliases.length; index++) {
			final String curAlias = aliases[index];
			// Each alias is bound before its certificate is read, so c is left bound to the last
			// alias of the pass.
			site$121(c, curAlias);
			try {
				// keeps the CertificateException handler below valid for the compiler
				if (false) {
					throw (CertificateException) null;
				}
				certificates[index] = site$122(c);
			} catch (SecurityException ex) {
				// A SecurityException is tolerated only when site$123 returns true for the text
				// site$124 takes from it. Any other one is rethrown and ends the search.
				if (site$123(site$124(ex), o$l.l(""))) {
					logger.debug(o$l.l(""), curAlias, ex);
					certificates[index] = null;
				} else {
					throw ex;
				}
			} catch (CertificateException ex) {
				// A CertificateException is always tolerated and leaves a null entry.
				logger.warn(o$l.l(""), curAlias, ex);
				certificates[index] = null;
			}
		}
		// newCertificates is sized from the helper's result, not from the original alias array.
		final String[] newAliases = es.zensavia.transport.util.b.a(aliases, certificates, false);
		final X509Certificate[] newCertificates = new X509Certificate[newAliases.length];

		for (int index = 0; index < newAliases.length; index++) {
			final String curAlias = newAliases[index];
			// Each alias is bound again because the first pass left c bound to the last alias, and
			// this pass has no handler.
			site$125(c, curAlias);
			newCertificates[index] = site$126(c);
		}

		final String resolvedAlias = es.zensavia.transport.util.b.a(newAliases, newCertificates);

		// A null from the helper means no alias qualified, which is reported as
		// IllegalStateException.
		if (resolvedAlias != null) {
			return resolvedAlias;
		} else {
			throw new IllegalStateException(o$l.l(""));
		}
	}

	/**
	 * The same two-pass selection on d, except that the first pass catches every Exception,
	 * including failures in binding the alias, and records a null certificate with a warning.
	 */
	private String b(String[] aliases, char[] pinCode) throws PKCS11Exception, CertificateException {
		if ((aliases == null) || (aliases.length == 0)) {
			throw new IllegalStateException(f$n.G(""));
		}

		X509Certificate[] certificates = new X509Certificate[aliases.length];

		for (int index = 0; index < aliases.length; index++) {
			final String curAlias = aliases[index];
			try {
				site$127(d, curAlias);
				certificates[index] = site$128(d);
			} catch (Exception ex) {
				logger.warn(f$n.G(""), curAlias, ex);
				certificates[index] = null;
			}
		}
		final String[] newAliases = es.zensavia.transport.util.b.a(aliases, certificates, false);
		final X509Certificate[] newCertificates = new X509Certificate[newAliases.length];

		for (int index = 0; index < newAliases.length; index++) {
			final String curAlias = newAliases[index];
			// This second pass has no handler, so a failure propagates to k().
			site$129(d, curAlias);
			newCertificates[index] = site$130(d);
		}

		final String resolvedAlias = es.zensavia.transport.util.b.a(newAliases, newCertificates);

		if (resolvedAlias != null) {
			return resolvedAlias;
		} else {
			throw new IllegalStateException(f$n.G(""));
		}
	}

	/**
	 * Returns the cached certificate from the last successful j() or k(). Unlike c(), it does not
	 * touch the backend.
	 */
	public final X509Certificate e() {
		return certificate;
	}

	/**
	 * Returns the alias field as the last j() or k() run left it.
	 */
	public final String f() {
		return alias;
	}

	/**
	 * The result is null whether or not counterSupported is set. The only other effect is the pair
	 * of site$131 and site$132 calls on the lock when the flag is true.
	 */
	public final MonotonicCounter g() {
		logger.debug(o$l.l(""));

		if (counterSupported) {
			logger.debug(o$l.l(""));

			site$131(lock);
			site$132(lock);

			logger.debug(o$l.l(""));
			return null;
		}
		return null;
	}

	/**
	 * Reports the static counter flag: true until j() sees site$56 fail or k() runs.
	 */
	public static boolean h() {
		return counterSupported;
	}

	/**
	 * Package-level constructor that delegates to the private one, so it runs i() as well.
	 */
	c(byte marker) {
		this();
	}

	// Bootstrap for the dynamic call sites: decodes the target descriptor from text using a key taken from spec
	private static Object mt(Object lookup, Object spec, Object type, Object text) {
		MethodHandle handle;
		try {
			// Four 32-bit state words start at zero and change only through the key, so the same
			// spec and text always give the same output.
			int stateA = 0;
			int stateB = 0;
			int stateC = 0;
			int stateD = 0;
			// Packs the first eight chars of spec into four ints, two chars each, with the
			// higher-index char in the upper 16 bits. Example: chars 0x0001 at index 0 and 0x0002
			// at index 1 give key[0] = 0x00020001. A spec shorter than eight chars throws inside
			// the try and ends as BootstrapMethodError.
			int[] key = new int[4];
			char[] keyChars;
			try {
				// spec and text may arrive as char[] or String. The array cast is tried first and
				// a ClassCastException falls back to toCharArray. A null input fails on the first
				// index and any other type fails the second cast, and both end as
				// BootstrapMethodError.
				keyChars = (char[]) spec;
			} catch (ClassCastException ex) {
				keyChars = ((String) spec).toCharArray();
			}
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];
			char[] data;
			try {
				data = (char[]) text;
			} catch (ClassCastException ex) {
				data = ((String) text).toCharArray();
			}
			int size = data.length;
			// The state is re-mixed for 48 rounds at the start of every group of eight chars.
			// Chars 0 to 7 therefore use the state after 48 rounds, chars 8 to 15 the state after
			// 96, and so on.
			for (int i = 0; i < size; ++i) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; ++round) {
						// round % 4 cycles through the four key words, and adding round makes each
						// round's input different. The int arithmetic wraps silently on overflow.
						final int mod = key[round % 4] + round;
						stateB += stateA + (stateA << 6 ^ stateA >> 8) + mod;
						stateA += stateB + (stateB << 6 ^ stateB >> 8) + mod;
						stateD += stateC + (stateC << 6 ^ stateC >> 8) + mod;
						stateC += stateD + (stateD << 6 ^ stateD >> 8) + mod;
					}
				}
				// Within a group, positions 0 and 4 take the high half of stateA, 1 and 5 the low
				// half of stateB, 2 and 6 the high half of stateC, and 3 and 7 the low half of
				// stateD, XORed into the char. The cast to char keeps the low 16 bits, so a shift
				// by 16 selects the high half.
				switch (i % 8) {
					case 0:
					case 4:
						data[i] = (char) (stateA >> 16 ^ data[i]);
						continue;
					case 1:
					case 5:
						data[i] = (char) (stateB ^ data[i]);
						continue;
					case 2:
					case 6:
						data[i] = (char) (stateC >> 16 ^ data[i]);
						continue;
					case 3:
					case 7:
						data[i] = (char) (stateD ^ data[i]);
						continue;
					default:
						continue;
				}
			}
			// The transformed array is read as: index 0 selects the lookup kind, index 1 holds the
			// owner class name length, the name starts at index 2, then one char holds the method
			// name length, then the method name, then the descriptor up to the end. Example: with
			// data[1] = 5 the class name spans indices 2 to 6 and its length char sits at index 7;
			// a method name of length 3 spans 8 to 10, and the descriptor starts at 11.
			Class<?> owner = Class.forName(new String(data, 2, data[1]));
			final MethodHandle mh;
			// A first char equal to 184 selects findStatic and any other value selects
			// findVirtual. Both resolve the descriptor with this class's loader.
			switch (data[0]) {
				case 184:
					mh = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), c.class.getClassLoader()));
					break;
				default:
					mh = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), c.class.getClassLoader()));
					break;
			}
			// asType adapts the found handle to the type the call site declared, so a mismatch
			// throws WrongMethodTypeException. Like every other failure above, it is caught and
			// replaced by a BootstrapMethodError without a cause.
			handle = mh.asType((MethodType) type);
		} catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite fixes the target once it is linked.
		return new ConstantCallSite(handle);
	}

	/**
	 * Wraps a File through the call site in cell 0 for i(). Every site$N follows this pattern:
	 * read its cell, and if the cell is empty, link through Linkage$.site with the bootstrap from
	 * handle$0, this class's lookup and the expected MethodType, storing the LinkageError instead
	 * if linking fails; then invoke the stored target exactly.
	 */
	private static File site$0(Object p0) {
		// Two threads may both bootstrap the same cell, but keep stores only the first result, so
		// both end up using that one entry.
		Linkage$ linked = Linkage$.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage$.keep(0,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
						null);
			} catch (LinkageError error) {
				// A LinkageError is cached as well, so every later call of this helper rethrows
				// the same error from get() without trying to link again.
				linked = Linkage$.keep(0, null, error);
			}
		}
		try {
			// invokeExact requires the static argument and return types to match the site's type
			// exactly. That is why p0 is typed Object and the File cast sits in the same
			// expression.
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			// pass rethrows the throwable unchanged, so checked exceptions from the target escape
			// even though this helper declares none.
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Caches in cell 1 the handle of a static method of c whose type is four Objects returning
	 * Object, the same shape as mt. Every site helper uses this handle as its bootstrap.
	 */
	private static MethodHandle handle$0() {
		Linkage$ linked = Linkage$.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(c.class, "", type$0()), null);
			} catch (ReflectiveOperationException error) {
				// A reflective lookup failure is converted by failure into the matching
				// LinkageError subtype before it is cached.
				linked = Linkage$.keep(1, null, Linkage$.failure(error));
			} catch (LinkageError error) {
				linked = Linkage$.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * Bootstrap type (Object, Object, Object, Object) returning Object, matching the four
	 * arguments Linkage$.site passes: lookup, name, type and the extra value.
	 */
	private static MethodType type$0() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * The (Object)File type shared by sites 0, 1, 18 and 19.
	 */
	private static MethodType type$1() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(File.class, parameters);
	}

	/**
	 * Same as site$0 but with its own cell 2, so it is linked separately. It handles the file
	 * named in the settings.
	 */
	private static File site$1(Object p0) {
		Linkage$ linked = Linkage$.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage$.keep(2,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(2, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Two-argument boolean test through cell 3. A false result flips the keystore flags in i().
	 */
	private static boolean site$2(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage$.keep(3,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(3, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * The (Object, Object)boolean type shared by every two-argument test, including the label and
	 * date checks in j() and k().
	 */
	private static MethodType type$2() {
		Class<?>[] _p = {Object.class, Object.class};
		return MethodType.methodType(Boolean.TYPE, _p);
	}

	// Each site$N links its call site lazily on first use and caches it (or the linkage error) by slot.
	private static String site$3(Object value) {
		// Cell 4 gives the string for the first file in i(). site$4 does the same for the second
		// file through cell 5.
		Linkage$ _link = Linkage$.cells.get(4);
		if (_link == null) {
			try {
				_link = Linkage$.keep(4, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(4, null, _d);
			}
		}
		try {
			return (String) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The (Object)String type, used by every one-argument site that returns text.
	 */
	private static MethodType type$3() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(String.class, _p);
	}

	private static String site$4(Object value) {
		Linkage$ _link = Linkage$.cells.get(5);
		if (_link == null) {
			try {
				_link = Linkage$.keep(5, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(5, null, _d);
			}
		}
		try {
			return (String) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * Zero-argument site in cell 6 whose c result is returned by a().
	 */
	private static c site$5() {
		Linkage$ _link = Linkage$.cells.get(6);
		if (_link == null) {
			try {
				_link = Linkage$.keep(6, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(6, null, _d);
			}
		}
		try {
			return (c) ((CallSite) _link.get()).getTarget().invokeExact();
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The ()c type shared by site$5 and site$7, which still use different cells and are linked
	 * independently.
	 */
	private static MethodType type$4() {
		Class<?>[] _p = {};
		return MethodType.methodType(c.class, _p);
	}

	/**
	 * Boolean test on the lock through cell 7, checked by b() before it logs.
	 */
	private static boolean site$6(Object value) {
		Linkage$ _link = Linkage$.cells.get(7);
		if (_link == null) {
			try {
				_link = Linkage$.keep(7, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(7, null, _d);
			}
		}
		try {
			return (boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The (Object)boolean type for one-argument tests such as the readiness and close checks.
	 */
	private static MethodType type$5() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Boolean.TYPE, _p);
	}

	/**
	 * Gives the instance that b() tears down, through cell 8.
	 */
	private static c site$7() {
		Linkage$ _link = Linkage$.cells.get(8);
		if (_link == null) {
			try {
				_link = Linkage$.keep(8, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(8, null, _d);
			}
		}
		try {
			return (c) ((CallSite) _link.get()).getTarget().invokeExact();
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * Boxes an int into Integer through cell 9 for the log call in b().
	 */
	private static Integer site$8(int value) {
		Linkage$ _link = Linkage$.cells.get(9);
		if (_link == null) {
			try {
				_link = Linkage$.keep(9, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(9, null, _d);
			}
		}
		try {
			return (Integer) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The (int)Integer type. The primitive parameter lets these sites take the int from site$9 and
	 * similar sites without boxing at the caller.
	 */
	private static MethodType type$6() {
		Class<?>[] _p = {Integer.TYPE};
		return MethodType.methodType(Integer.class, _p);
	}

	/**
	 * Reads an int from the lock through cell 10.
	 */
	private static int site$9(Object value) {
		Linkage$ _link = Linkage$.cells.get(10);
		if (_link == null) {
			try {
				_link = Linkage$.keep(10, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(10, null, _d);
			}
		}
		try {
			return (int) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The (Object)int type used by the lock-reading sites.
	 */
	private static MethodType type$7() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Integer.TYPE, _p);
	}

	/**
	 * Test in cell 11 that b() applies to the Boolean from site$11 when deciding whether to close
	 * c.
	 */
	private static boolean site$10(Object value) {
		Linkage$ _link = Linkage$.cells.get(11);
		if (_link == null) {
			try {
				_link = Linkage$.keep(11, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(11, null, _d);
			}
		}
		try {
			return (boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * Returns a Boolean for c through cell 12. The boxed value goes straight to site$10 without
	 * being unboxed here.
	 */
	private static Boolean site$11(Object value) {
		Linkage$ _link = Linkage$.cells.get(12);
		if (_link == null) {
			try {
				_link = Linkage$.keep(12, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(12, null, _d);
			}
		}
		try {
			return (Boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The (Object)Boolean type, paired with the (Object)boolean sites that consume the boxed
	 * value.
	 */
	private static MethodType type$8() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Boolean.class, _p);
	}

	/**
	 * Void call in cell 13 that b() applies to c after both checks pass.
	 */
	private static void site$12(Object value) {
		Linkage$ _link = Linkage$.cells.get(13);
		if (_link == null) {
			try {
				_link = Linkage$.keep(13, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(13, null, _d);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The (Object)void type used by all one-argument sites that return nothing.
	 */
	private static MethodType type$9() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Void.TYPE, _p);
	}

	/**
	 * The d-side counterpart of site$10, in cell 14.
	 */
	private static boolean site$13(Object value) {
		Linkage$ _link = Linkage$.cells.get(14);
		if (_link == null) {
			try {
				_link = Linkage$.keep(14, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(14, null, _d);
			}
		}
		try {
			return (boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The d-side counterpart of site$11, in cell 15.
	 */
	private static Boolean site$14(Object value) {
		Linkage$ _link = Linkage$.cells.get(15);
		if (_link == null) {
			try {
				_link = Linkage$.keep(15, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(15, null, _d);
			}
		}
		try {
			return (Boolean) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The d-side counterpart of site$12, in cell 16. b() reaches it only when the selector is
	 * false.
	 */
	private static void site$15(Object value) {
		Linkage$ _link = Linkage$.cells.get(16);
		if (_link == null) {
			try {
				_link = Linkage$.keep(16, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(16, null, _d);
			}
		}
		try {
			((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * Converts the pin string through cell 17. j() casts the Object result to char[], so any other
	 * result type fails there with ClassCastException.
	 */
	private static Object site$16(Object value) {
		Linkage$ _link = Linkage$.cells.get(17);
		if (_link == null) {
			try {
				_link = Linkage$.keep(17, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(17, null, _d);
			}
		}
		try {
			return (Object) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * The (Object)Object type, used where the caller casts the result itself, as with the char[]
	 * and String[] results.
	 */
	private static MethodType type$10() {
		Class<?>[] _p = {Object.class};
		return MethodType.methodType(Object.class, _p);
	}

	/**
	 * The same conversion as site$16 for the second setting, through cell 18.
	 */
	private static Object site$17(Object value) {
		Linkage$ _link = Linkage$.cells.get(18);
		if (_link == null) {
			try {
				_link = Linkage$.keep(18, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(18, null, _d);
			}
		}
		try {
			return (Object) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * File for the library in j(), cell 19. It is kept apart from site$0 in i() even though both
	 * take their path from modulePath.
	 */
	private static File site$18(Object value) {
		Linkage$ _link = Linkage$.cells.get(19);
		if (_link == null) {
			try {
				_link = Linkage$.keep(19, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(19, null, _d);
			}
		}
		try {
			return (File) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

	/**
	 * File for the configured path in j(), cell 20.
	 */
	private static File site$19(Object value) {
		Linkage$ _link = Linkage$.cells.get(20);
		if (_link == null) {
			try {
				_link = Linkage$.keep(20, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
			} catch (final LinkageError _d) {
				_link = Linkage$.keep(20, null, _d);
			}
		}
		try {
			return (File) ((CallSite) _link.get()).getTarget().invokeExact(value);
		} catch (Throwable _f) {
			throw Linkage$.pass(_f);
		}
	}

    // Each site$ method links its call site on first use, caches it in Linkage$ and invokes it.
    private static boolean site$20(Object first,
                                   Object second) {
        // Cell 21 holds the test whose true result sets the flag in j() to 0.
        Linkage$ linked = Linkage$.cells.get(21);
        // Without braces, the try statement alone forms the if body, so linking runs only when the
        // cell is empty, exactly as in the braced helpers.
        if (linked == null)
            try {
                linked = Linkage$.keep(21, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Text from the library file in j(), cell 22. It is the first argument to site$20.
     */
    private static String site$21(Object first) {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null)
            try {
                linked = Linkage$.keep(22, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Text from the config file in j(), cell 23. It is the second argument to site$20.
     */
    private static String site$22(Object first) {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null)
            try {
                linked = Linkage$.keep(23, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Produces libPath in j() through cell 24.
     */
    private static String site$23(Object first) {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null)
            try {
                linked = Linkage$.keep(24, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Void call in cell 25 taking libPath and the 256-or-0 flag. j() makes it before asking for
     * the slot list.
     */
    private static void site$24(Object first,
                                long second) {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null)
            try {
                linked = Linkage$.keep(25, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object, long)void type. The primitive long keeps the flag unboxed.
     */
    private static MethodType type$11() {
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Zero-argument site in cell 26 whose result j() casts to String[] as the slot list. An empty
     * array aborts with KeyStoreException.
     */
    private static Object site$25() {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null)
            try {
                linked = Linkage$.keep(26, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(26, null, error);
            }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The ()Object type used by the slot-list site.
     */
    private static MethodType type$12() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Turns the builder returned by site$27 into the slot log text, cell 27.
     */
    private static String site$26(Object first) {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null)
            try {
                linked = Linkage$.keep(27, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(27, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Appends the slot id to the builder, cell 28. Returning StringBuilder lets site$26 take the
     * result directly.
     */
    private static StringBuilder site$27(Object first,
                                         Object second) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null)
            try {
                linked = Linkage$.keep(28, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(28, null, error);
            }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object, Object)StringBuilder type.
     */
    private static MethodType type$13() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Gives the token labels for a slot id, cell 29. j() casts the result to String[].
     */
    private static Object site$28(Object first) {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null)
            try {
                linked = Linkage$.keep(29, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(29, null, error);
            }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Renders a label array as a single String for logging, cell 30. The Object[] parameter
     * accepts a String[] without conversion.
     */
    private static String site$29(Object[] first) {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null)
            try {
                linked = Linkage$.keep(30, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(30, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object[])String type used by the array-logging sites.
     */
    private static MethodType type$14() {
        Class<?>[] parameters = {Object[].class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * First label test in j(), cell 31.
     */
    private static boolean site$30(Object first,
                                   Object second) {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null)
            try {
                linked = Linkage$.keep(31, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(31, null, error);
            }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Second label test, cell 32. If either test is true, the label goes through the probe branch
     * that has a catch block.
     */
    private static boolean site$31(Object first,
                                   Object second) {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null)
            try {
                linked = Linkage$.keep(32, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(32, null, error);
            }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Third label test, cell 33. A true result skips the label.
     */
    private static boolean site$32(Object first,
                                   Object second) {
        Linkage$ linked = Linkage$.cells.get(33);
        if (linked == null)
            try {
                linked = Linkage$.keep(33, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(33, null, error);
            }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Opens a session for an unmatched label, cell 34, with c, the slot id, the label and the pin.
     */
    private static void site$33(Object first,
                                Object second,
                                Object third,
                                char[] fourth) {
        Linkage$ linked = Linkage$.cells.get(34);
        if (linked == null)
            try {
                linked = Linkage$.keep(34, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(34, null, error);
            }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object, Object, Object, char[])void type. The pin keeps its char[] type so invokeExact
     * sees the exact array type.
     */
    private static MethodType type$15() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, char[].class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Alias list for an unmatched label, cell 35.
     */
    private static Object site$34(Object first) {
        Linkage$ linked = Linkage$.cells.get(35);
        if (linked == null)
            try {
                linked = Linkage$.keep(35, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(35, null, error);
            }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    // Each site$ method links its call site once, caches it by index and then invokes it.
    private static String site$35(Object[] args) {
        // Cell 36 renders the alias list of an unmatched label for the debug log.
        Linkage$ linked = Linkage$.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage$.keep(36,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(args);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Session open for a matched label, cell 37. It has the same type as site$33 but is linked
     * separately.
     */
    private static void site$36(Object first, Object second, Object third, char[] chars) {
        Linkage$ linked = Linkage$.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage$.keep(37,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, chars);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Alias list for a matched label, cell 38.
     */
    private static Object site$37(Object value) {
        Linkage$ linked = Linkage$.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage$.keep(38,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(38, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Renders that list for the log, cell 39.
     */
    private static String site$38(Object[] args) {
        Linkage$ linked = Linkage$.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage$.keep(39,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(args);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Binds the alias chosen for a matched label to c, cell 40.
     */
    private static void site$39(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage$.keep(40,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(40, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object, Object)void type used by the alias-binding sites.
     */
    private static MethodType type$16() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 41: a true result marks the first matched label, whose date and alias go into date2 and
     * alias2.
     */
    private static boolean site$40(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage$.keep(41,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(41, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Takes a Date from the certificate returned by site$42, cell 42.
     */
    private static Date site$41(Object value) {
        Linkage$ linked = Linkage$.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage$.keep(42,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(42, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object)Date type.
     */
    private static MethodType type$17() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Date.class, parameters);
    }

    /**
     * Certificate read from c after the alias is bound, cell 43.
     */
    private static X509Certificate site$42(Object value) {
        Linkage$ linked = Linkage$.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage$.keep(43,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(43, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The (Object)X509Certificate type shared by every certificate-reading site.
     */
    private static MethodType type$18() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(X509Certificate.class, parameters);
    }

    /**
     * Cell 44: a true result marks the second matched label, feeding date3 and alias3.
     */
    private static boolean site$43(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage$.keep(44,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(44, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Date from the certificate returned by site$45, cell 45.
     */
    private static Date site$44(Object value) {
        Linkage$ linked = Linkage$.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage$.keep(45,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(45, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Certificate for the second matched label, cell 46.
     */
    private static X509Certificate site$45(Object value) {
        Linkage$ linked = Linkage$.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage$.keep(46,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(46, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Closing call made in the finally block of every matched-label probe, cell 47.
     */
    private static void site$46(Object value) {
        Linkage$ linked = Linkage$.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage$.keep(47,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(47, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Compares date2 with epoch, cell 48. Together with site$48 it detects that neither matched
     * label produced a date.
     */
    private static boolean site$47(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage$.keep(48,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(48, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * The same comparison for date3, cell 49.
     */
    private static boolean site$48(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage$.keep(49,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(49, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Chooses between date2 and date3, cell 50. A true result selects the first label.
     */
    private static boolean site$49(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage$.keep(50,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(50, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Reopens the first label's session on slot sid, cell 51.
     */
    private static void site$50(Object first, Object second, Object third, char[] chars) {
        Linkage$ linked = Linkage$.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage$.keep(51,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(51, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, chars);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Reopens the second label's session, cell 52.
     */
    private static void site$51(Object arg1, Object arg2, Object arg3, char[] arg4) {
        Linkage$ cs = Linkage$.cells.get(52);
        if (cs == null) {
            try {
                cs = Linkage$.keep(52, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(52, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Binds the final alias to c, cell 53.
     */
    private static void site$52(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(53);
        if (cs == null) {
            try {
                cs = Linkage$.keep(53, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(53, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Reads the final certificate from c, cell 54. j() rejects a null result.
     */
    private static X509Certificate site$53(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(54);
        if (cs == null) {
            try {
                cs = Linkage$.keep(54, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(54, null, e);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Formats the BigInteger from site$55 with the int 16 as second argument, cell 55.
     */
    private static String site$54(Object arg1, int arg2) {
        Linkage$ cs = Linkage$.cells.get(55);
        if (cs == null) {
            try {
                cs = Linkage$.keep(55, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(55, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * The (Object, int)String type.
     */
    private static MethodType type$19() {
        Class<?>[] arr = {Object.class, int.class};
        return MethodType.methodType(String.class, arr);
    }

    /**
     * BigInteger taken from the final certificate, cell 56.
     */
    private static BigInteger site$55(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(56);
        if (cs == null) {
            try {
                cs = Linkage$.keep(56, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(56, null, e);
            }
        }
        try {
            return (BigInteger) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * The (Object)BigInteger type.
     */
    private static MethodType type$20() {
        Class<?>[] arr = {Object.class};
        return MethodType.methodType(BigInteger.class, arr);
    }

    /**
     * Counter probe with the alias, cell 57. Any throwable it raises only clears counterSupported.
     */
    private static void site$56(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(57);
        if (cs == null) {
            try {
                cs = Linkage$.keep(57, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(57, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Text taken from the caught throwable for the warning log, cell 58.
     */
    private static String site$57(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(58);
        if (cs == null) {
            try {
                cs = Linkage$.keep(58, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(58, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Pin conversion in k(), cell 59. The caller casts the result to char[].
     */
    private static Object site$58(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(59);
        if (cs == null) {
            try {
                cs = Linkage$.keep(59, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(59, null, e);
            }
        }
        try {
            return (Object) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Conversion of the second setting in k(), cell 60.
     */
    private static Object site$59(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(60);
        if (cs == null) {
            try {
                cs = Linkage$.keep(60, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(60, null, e);
            }
        }
        try {
            return (Object) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Maps a name to a slot number on d, cell 61. k() treats -1 as no slot.
     */
    private static long site$60(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(61);
        if (cs == null) {
            try {
                cs = Linkage$.keep(61, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(61, null, e);
            }
        }
        try {
            return (long) ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * The (Object, Object)long type.
     */
    private static MethodType type$21() {
        Class<?>[] arr = {Object.class, Object.class};
        return MethodType.methodType(long.class, arr);
    }

    /**
     * Opens a slot on d with the pin, cell 62. The slot stays a primitive long.
     */
    private static void site$61(Object arg1, char[] arg2, long arg3) {
        Linkage$ cs = Linkage$.cells.get(62);
        if (cs == null) {
            try {
                cs = Linkage$.keep(62, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(62, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * The (Object, char[], long)void type shared by all slot-opening sites in k().
     */
    private static MethodType type$22() {
        Class<?>[] arr = {Object.class, char[].class, long.class};
        return MethodType.methodType(void.class, arr);
    }

    /**
     * Alias list of the opened slot, cell 63. The caller casts it to String[].
     */
    private static Object site$62(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(63);
        if (cs == null) {
            try {
                cs = Linkage$.keep(63, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(63, null, e);
            }
        }
        try {
            return (Object) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Renders that list for logging, cell 64.
     */
    private static String site$63(Object[] arg1) {
        Linkage$ cs = Linkage$.cells.get(64);
        if (cs == null) {
            try {
                cs = Linkage$.keep(64, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(64, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Binds the probed alias on d, cell 65.
     */
    private static void site$64(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(65);
        if (cs == null) {
            try {
                cs = Linkage$.keep(65, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(65, null, e);
            }
        }
        try {
            ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 66: a true result marks the first name, which records affExp, affAlias and affSlot.
     */
    private static boolean site$65(Object arg1, Object arg2) {
        Linkage$ cs = Linkage$.cells.get(66);
        if (cs == null) {
            try {
                cs = Linkage$.keep(66, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(66, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) cs.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Date from the certificate returned by site$67, cell 67.
     */
    private static Date site$66(Object arg1) {
        Linkage$ cs = Linkage$.cells.get(67);
        if (cs == null) {
            try {
                cs = Linkage$.keep(67, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage$.keep(67, null, e);
            }
        }
        try {
            return (Date) ((CallSite) cs.get()).getTarget().invokeExact(arg1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

	// Each site links its call site once and caches it, or the linkage error, in Linkage$.cells.
	private static X509Certificate site$67(Object value) {
		// Certificate for the first name's alias, cell 68.
		Linkage$ l = Linkage$.cells.get(68);
		if (l == null) {
			try {
				l = Linkage$.keep(68, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(68, null, e);
			}
		}
		try {
			return (X509Certificate) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Cell 69: a true result marks the second name, which records fullExp, fullAlias and fullSlot.
	 */
	private static boolean site$68(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(69);
		if (l == null) {
			try {
				l = Linkage$.keep(69, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(69, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Date for the second name, cell 70.
	 */
	private static Date site$69(Object value) {
		Linkage$ l = Linkage$.cells.get(70);
		if (l == null) {
			try {
				l = Linkage$.keep(70, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(70, null, e);
			}
		}
		try {
			return (Date) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Certificate for the second name, cell 71.
	 */
	private static X509Certificate site$70(Object value) {
		Linkage$ l = Linkage$.cells.get(71);
		if (l == null) {
			try {
				l = Linkage$.keep(71, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(71, null, e);
			}
		}
		try {
			return (X509Certificate) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Closing call in the finally block of each probe in k(), cell 72.
	 */
	private static void site$71(Object value) {
		Linkage$ l = Linkage$.cells.get(72);
		if (l == null) {
			try {
				l = Linkage$.keep(72, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(72, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Boxes slot 0 for the fallback log, cell 73.
	 */
	private static Long site$72(long value) {
		Linkage$ l = Linkage$.cells.get(73);
		if (l == null) {
			try {
				l = Linkage$.keep(73, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(73, null, e);
			}
		}
		try {
			return (Long) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * The (long)Long type.
	 */
	private static MethodType type$23() {
		Class<?>[] parameters = new Class<?>[1];
		parameters[0] = long.class;
		return MethodType.methodType(Long.class, parameters);
	}

	/**
	 * Opens slot 0 in the fallback branch, cell 74.
	 */
	private static void site$73(Object target, char[] array, long offset) {
		Linkage$ l = Linkage$.cells.get(74);
		if (l == null) {
			try {
				l = Linkage$.keep(74, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(74, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(target, array, offset);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Alias list for slot 0, cell 75.
	 */
	private static Object site$74(Object value) {
		Linkage$ l = Linkage$.cells.get(75);
		if (l == null) {
			try {
				l = Linkage$.keep(75, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(75, null, e);
			}
		}
		try {
			return (Object) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Renders the slot-0 aliases for the log, cell 76.
	 */
	private static String site$75(Object[] value) {
		Linkage$ l = Linkage$.cells.get(76);
		if (l == null) {
			try {
				l = Linkage$.keep(76, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(76, null, e);
			}
		}
		try {
			return (String) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Tests affExp against the expired object, cell 77.
	 */
	private static boolean site$76(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(77);
		if (l == null) {
			try {
				l = Linkage$.keep(77, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(77, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * The same test for fullExp, cell 78.
	 */
	private static boolean site$77(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(78);
		if (l == null) {
			try {
				l = Linkage$.keep(78, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(78, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Chooses between affExp and fullExp, cell 79. A true result selects the first name's slot.
	 */
	private static boolean site$78(Object left, Object right) {
		Linkage$ l = Linkage$.cells.get(79);
		if (l == null) {
			try {
				l = Linkage$.keep(79, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(79, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) l.get()).getTarget().invokeExact(left, right);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Boxes affSlot for the log, cell 80.
	 */
	private static Long site$79(long value) {
		Linkage$ l = Linkage$.cells.get(80);
		if (l == null) {
			try {
				l = Linkage$.keep(80, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(80, null, e);
			}
		}
		try {
			return (Long) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Reopens affSlot with the pin, cell 81.
	 */
	private static void site$80(Object target, char[] array, long offset) {
		Linkage$ l = Linkage$.cells.get(81);
		if (l == null) {
			try {
				l = Linkage$.keep(81, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(81, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(target, array, offset);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Boxes fullSlot for the log, cell 82.
	 */
	private static Long site$81(long value) {
		Linkage$ l = Linkage$.cells.get(82);
		if (l == null) {
			try {
				l = Linkage$.keep(82, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(82, null, e);
			}
		}
		try {
			return (Long) ((CallSite) l.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Reopens fullSlot with the pin, cell 83.
	 */
	private static void site$82(Object target, char[] array, long offset) {
		Linkage$ l = Linkage$.cells.get(83);
		if (l == null) {
			try {
				l = Linkage$.keep(83, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(83, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(target, array, offset);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

	/**
	 * Binds the final alias on d, cell 84.
	 */
	private static void site$83(Object key, Object value) {
		Linkage$ l = Linkage$.cells.get(84);
		if (l == null) {
			try {
				l = Linkage$.keep(84, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
			} catch (LinkageError e) {
				l = Linkage$.keep(84, null, e);
			}
		}
		try {
			((CallSite) l.get()).getTarget().invokeExact(key, value);
		} catch (Throwable t) {
			throw Linkage$.pass(t);
		}
	}

    // Each helper links its call site once, caches it in Linkage$.cells and then invokes its target.

    private static X509Certificate site$84(Object target) {
        // Final certificate from d, cell 85. k() rejects a null result.
        Linkage$ linked = Linkage$.cells.get(85);
        if (linked == null) {
            try {
                linked = Linkage$.keep(85,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(85, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Formats the BigInteger from site$86 with 16 as second argument, cell 86.
     */
    private static String site$85(Object target, int arg) {
        Linkage$ linked = Linkage$.cells.get(86);
        if (linked == null) {
            try {
                linked = Linkage$.keep(86,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(86, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, arg);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * BigInteger from the final certificate in k(), cell 87.
     */
    private static BigInteger site$86(Object target) {
        Linkage$ linked = Linkage$.cells.get(87);
        if (linked == null) {
            try {
                linked = Linkage$.keep(87,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(87, null, error);
            }
        }
        try {
            return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Certificate read from c by c(), cell 88.
     */
    private static X509Certificate site$87(Object target) {
        Linkage$ linked = Linkage$.cells.get(88);
        if (linked == null) {
            try {
                linked = Linkage$.keep(88,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(88, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Certificate read from d by c(), cell 89.
     */
    private static X509Certificate site$88(Object target) {
        Linkage$ linked = Linkage$.cells.get(89);
        if (linked == null) {
            try {
                linked = Linkage$.keep(89,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(89, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxes the lock reading logged before a(byte[]) signs, cell 90.
     */
    private static Integer site$89(int value) {
        Linkage$ linked = Linkage$.cells.get(90);
        if (linked == null) {
            try {
                linked = Linkage$.keep(90,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(90, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Int read from the lock before byte signing, cell 91.
     */
    private static int site$90(Object target) {
        Linkage$ linked = Linkage$.cells.get(91);
        if (linked == null) {
            try {
                linked = Linkage$.keep(91,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(91, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Call on the lock made before a(byte[]) signs, cell 92.
     */
    private static void site$91(Object target) {
        Linkage$ linked = Linkage$.cells.get(92);
        if (linked == null) {
            try {
                linked = Linkage$.keep(92,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(92, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Call on the lock in the finally block of a(byte[]), cell 93.
     */
    private static void site$92(Object target) {
        Linkage$ linked = Linkage$.cells.get(93);
        if (linked == null) {
            try {
                linked = Linkage$.keep(93,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(93, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxing for the log after byte signing, cell 94.
     */
    private static Integer site$93(int value) {
        Linkage$ linked = Linkage$.cells.get(94);
        if (linked == null) {
            try {
                linked = Linkage$.keep(94,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(94, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Int read from the lock after byte signing, cell 95.
     */
    private static int site$94(Object target) {
        Linkage$ linked = Linkage$.cells.get(95);
        if (linked == null) {
            try {
                linked = Linkage$.keep(95,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(95, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxing for the log before file signing, cell 96.
     */
    private static Integer site$95(int value) {
        Linkage$ linked = Linkage$.cells.get(96);
        if (linked == null) {
            try {
                linked = Linkage$.keep(96,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(96, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Int read from the lock before file signing, cell 97.
     */
    private static int site$96(Object target) {
        Linkage$ linked = Linkage$.cells.get(97);
        if (linked == null) {
            try {
                linked = Linkage$.keep(97,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(97, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Call on the lock made before a(File, File) signs, cell 98.
     */
    private static void site$97(Object target) {
        Linkage$ linked = Linkage$.cells.get(98);
        if (linked == null) {
            try {
                linked = Linkage$.keep(98,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(98, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Call on the lock in the finally block of a(File, File), cell 99.
     */
    private static void site$98(Object target) {
        Linkage$ linked = Linkage$.cells.get(99);
        if (linked == null) {
            try {
                linked = Linkage$.keep(99,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(99, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boxing for the log after file signing, cell 100.
     */
    private static Integer site$99(int value) {
        Linkage$ linked = Linkage$.cells.get(100);
        if (linked == null) {
            try {
                linked = Linkage$.keep(100,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(100, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

  // Each site method links its call site on first use and caches it (or the linkage error) by slot number.
  private static int site$100(Object value) {
    // Int read from the lock after file signing, cell 101.
    Linkage$ linked = Linkage$.cells.get(101);
    if (linked == null) {
      try {
        linked = Linkage$.keep(101, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(101, null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Readiness test for c in d(), cell 102.
   */
  private static boolean site$101(Object value) {
    Linkage$ linked = Linkage$.cells.get(102);
    if (linked == null) {
      try {
        linked = Linkage$.keep(102, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(102, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Boolean state of c passed to site$101, cell 103.
   */
  private static Boolean site$102(Object value) {
    Linkage$ linked = Linkage$.cells.get(103);
    if (linked == null) {
      try {
        linked = Linkage$.keep(103, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(103, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Readiness test for d, cell 104.
   */
  private static boolean site$103(Object value) {
    Linkage$ linked = Linkage$.cells.get(104);
    if (linked == null) {
      try {
        linked = Linkage$.keep(104, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(104, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Boolean state of d passed to site$103, cell 105.
   */
  private static Boolean site$104(Object value) {
    Linkage$ linked = Linkage$.cells.get(105);
    if (linked == null) {
      try {
        linked = Linkage$.keep(105, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(105, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Signs data with c, cell 106. Any throwable it raises starts the retry logic in a(byte[],
   * boolean).
   */
  private static g site$105(Object target, byte[] data) {
    Linkage$ linked = Linkage$.cells.get(106);
    if (linked == null) {
      try {
        linked = Linkage$.keep(106, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(106, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(target, data);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * The (Object, byte[])g type. Keeping byte[] in the type lets the data array pass without
   * conversion.
   */
  private static MethodType type$24() {
    Class<?> returnType = g.class;
    Class<?>[] parameters = new Class<?>[]{Object.class, byte[].class};
    return MethodType.methodType(returnType, parameters);
  }

  /**
   * Test deciding whether c is closed after a failed byte signing, cell 107.
   */
  private static boolean site$106(Object value) {
    Linkage$ linked = Linkage$.cells.get(107);
    if (linked == null) {
      try {
        linked = Linkage$.keep(107, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(107, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Boolean from c passed to site$106, cell 108.
   */
  private static Boolean site$107(Object value) {
    Linkage$ linked = Linkage$.cells.get(108);
    if (linked == null) {
      try {
        linked = Linkage$.keep(108, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(108, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Closing call on c after a failed byte signing, cell 109.
   */
  private static void site$108(Object value) {
    Linkage$ linked = Linkage$.cells.get(109);
    if (linked == null) {
      try {
        linked = Linkage$.keep(109, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(109, null, error);
      }
    }

    try {
      ((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Signs data with d, cell 110.
   */
  private static g site$109(Object target, byte[] data) {
    Linkage$ linked = Linkage$.cells.get(110);
    if (linked == null) {
      try {
        linked = Linkage$.keep(110, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(110, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(target, data);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Test deciding whether d is closed after a failed byte signing, cell 111.
   */
  private static boolean site$110(Object value) {
    Linkage$ linked = Linkage$.cells.get(111);
    if (linked == null) {
      try {
        linked = Linkage$.keep(111, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(111, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Boolean from d passed to site$110, cell 112.
   */
  private static Boolean site$111(Object value) {
    Linkage$ linked = Linkage$.cells.get(112);
    if (linked == null) {
      try {
        linked = Linkage$.keep(112, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(112, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Closing call on d after a failed byte signing, cell 113.
   */
  private static void site$112(Object value) {
    Linkage$ linked = Linkage$.cells.get(113);
    if (linked == null) {
      try {
        linked = Linkage$.keep(113, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(113, null, error);
      }
    }

    try {
      ((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * File signing with c, cell 114.
   */
  private static g site$113(Object first, Object second, Object third) {
    Linkage$ linked = Linkage$.cells.get(114);
    if (linked == null) {
      try {
        linked = Linkage$.keep(114, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$25(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(114, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * The (Object, Object, Object)g type for the file-signing sites.
   */
  private static MethodType type$25() {
    Class<?> returnType = g.class;
    Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
    return MethodType.methodType(returnType, parameters);
  }

  /**
   * Test deciding whether c is closed after a failed file signing, cell 115.
   */
  private static boolean site$114(Object value) {
    Linkage$ linked = Linkage$.cells.get(115);
    if (linked == null) {
      try {
        linked = Linkage$.keep(115, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(115, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Boolean from c passed to site$114, cell 116.
   */
  private static Boolean site$115(Object value) {
    Linkage$ linked = Linkage$.cells.get(116);
    if (linked == null) {
      try {
        linked = Linkage$.keep(116, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(116, null, error);
      }
    }

    try {
      return (Boolean)((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * Closing call on c after a failed file signing, cell 117.
   */
  private static void site$116(Object value) {
    Linkage$ linked = Linkage$.cells.get(117);
    if (linked == null) {
      try {
        linked = Linkage$.keep(117, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(117, null, error);
      }
    }

    try {
      ((CallSite)linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

  /**
   * File signing with d, cell 118.
   */
  private static g site$117(Object first, Object second, Object third) {
    Linkage$ linked = Linkage$.cells.get(118);
    if (linked == null) {
      try {
        linked = Linkage$.keep(118, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$25(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage$.keep(118, null, error);
      }
    }

    try {
      return (g)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
    } catch (Throwable thrown) {
      throw Linkage$.pass(thrown);
    }
  }

    /**
     * Test deciding whether d is closed after a failed file signing, cell 119.
     */
    private static boolean site$118(Object instance) {
        Linkage$ cell = Linkage$.cells.get(119);
        if (cell == null) {
            try {
                cell = Linkage$.keep(119, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(119, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Boolean from d passed to site$118, cell 120.
     */
    private static Boolean site$119(Object instance) {
        Linkage$ cell = Linkage$.cells.get(120);
        if (cell == null) {
            try {
                cell = Linkage$.keep(120, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(120, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Closing call on d after a failed file signing, cell 121.
     */
    private static void site$120(Object instance) {
        Linkage$ cell = Linkage$.cells.get(121);
        if (cell == null) {
            try {
                cell = Linkage$.keep(121, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(121, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Binds an alias on c in the first pass of a(String[], char[]), cell 122.
     */
    private static void site$121(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(122);
        if (cell == null) {
            try {
                cell = Linkage$.keep(122, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(122, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Certificate read in that pass, cell 123. The caller sorts its SecurityException and
     * CertificateException.
     */
    private static X509Certificate site$122(Object instance) {
        Linkage$ cell = Linkage$.cells.get(123);
        if (cell == null) {
            try {
                cell = Linkage$.keep(123, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(123, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Test on the text from site$124 that decides whether a SecurityException is tolerated, cell
     * 124.
     */
    private static boolean site$123(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(124);
        if (cell == null) {
            try {
                cell = Linkage$.keep(124, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(124, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Text taken from the SecurityException, cell 125.
     */
    private static String site$124(Object instance) {
        Linkage$ cell = Linkage$.cells.get(125);
        if (cell == null) {
            try {
                cell = Linkage$.keep(125, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(125, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Binds each alias again in the second pass on c, cell 126.
     */
    private static void site$125(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(126);
        if (cell == null) {
            try {
                cell = Linkage$.keep(126, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(126, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Certificate read in the second pass on c, cell 127.
     */
    private static X509Certificate site$126(Object instance) {
        Linkage$ cell = Linkage$.cells.get(127);
        if (cell == null) {
            try {
                cell = Linkage$.keep(127, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(127, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Alias binding in the first pass on d, cell 128.
     */
    private static void site$127(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(128);
        if (cell == null) {
            try {
                cell = Linkage$.keep(128, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(128, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Certificate read in the first pass on d, cell 129.
     */
    private static X509Certificate site$128(Object instance) {
        Linkage$ cell = Linkage$.cells.get(129);
        if (cell == null) {
            try {
                cell = Linkage$.keep(129, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(129, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Alias binding in the second pass on d, cell 130.
     */
    private static void site$129(Object instance, Object value) {
        Linkage$ cell = Linkage$.cells.get(130);
        if (cell == null) {
            try {
                cell = Linkage$.keep(130, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(130, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance, value);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Certificate read in the second pass on d, cell 131.
     */
    private static X509Certificate site$130(Object instance) {
        Linkage$ cell = Linkage$.cells.get(131);
        if (cell == null) {
            try {
                cell = Linkage$.keep(131, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(131, null, error);
            }
        }
        try {
            return (X509Certificate) ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * First call on the lock in g(), cell 132.
     */
    private static void site$131(Object instance) {
        Linkage$ cell = Linkage$.cells.get(132);
        if (cell == null) {
            try {
                cell = Linkage$.keep(132, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(132, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    /**
     * Second call on the lock in g(), cell 133, the highest cell index.
     */
    private static void site$132(Object instance) {
        Linkage$ cell = Linkage$.cells.get(133);
        if (cell == null) {
            try {
                cell = Linkage$.keep(133, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage$.keep(133, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(instance);
        } catch (Throwable throwable) {
            throw Linkage$.pass(throwable);
        }
    }

    // Lazily linked call sites; a cell holds either the linked site or the linkage error.
    private static final class Linkage$ {

        /**
         * 134 cells cover indices 0 to 133. Cell 1 holds the bootstrap handle and each other index
         * belongs to one site helper, so an index above 133 throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(134);
        /**
         * A CallSite in the site cells, or the bootstrap MethodHandle in cell 1. It is null when
         * error is set.
         */
        final Object value;
        /**
         * Non-null only for a failed link, and then get() throws it instead of returning value.
         */
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        // The first stored result wins; later racers get that one back.
        static Linkage$ keep(int cellIndex, Object value, LinkageError error) {
            cells.compareAndSet(cellIndex, null, new Linkage$(value, error));
            // Reading the cell back after compareAndSet returns the winner's entry, so a thread
            // that loses the race discards its own result.
            return cells.get(cellIndex);
        }

        /**
         * A failed link is replayed by throwing the same stored LinkageError instance on every
         * use.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with lookup, name, type and extra value, and accepts only a CallSite
         * whose target type equals the type at index 2. Anything else raises ClassCastException or
         * WrongMethodTypeException, which the second handler wraps in BootstrapMethodError.
         * Errors, including the BootstrapMethodError from mt, pass through unchanged.
         */
        static Object site(MethodHandle bootstrap, Object... invokeArguments) {
            try {
                Object value = bootstrap.invokeWithArguments(invokeArguments);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(invokeArguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * The constant counterpart of site. It requires a bootstrap with at least two parameters
         * and a Lookup first, then passes the result through an identity handle of the class at
         * index 2, which casts it to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... invokeArguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) invokeArguments[2]).invoke(bootstrap.invokeWithArguments(invokeArguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Maps a reflective lookup failure to a LinkageError. A cause that is already a
         * LinkageError is returned as it is. Otherwise the default IncompatibleClassChangeError is
         * replaced by the first matching type, so a NoSuchMethodException becomes
         * NoSuchMethodError.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            // The cause is set to the underlying cause when there is one, or else to the exception
            // itself, so the original stack trace is kept.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        // Rethrows any throwable unchecked.
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // The cast to the type variable is erased at run time, so the throwable is thrown as
            // it is. The RuntimeException return type only lets callers write throw pass(...).
            throw (T) throwable;
        }

    }

}
