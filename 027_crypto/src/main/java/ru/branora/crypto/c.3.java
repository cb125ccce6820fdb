package ru.branora.crypto;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public class c {
    private static final Logger a_2 = LoggerFactory.getLogger(c.class);
    private b c;
    private j d;
    private X509Certificate e;
    private String f_2;
    private boolean b = false;
	private static volatile boolean g = false;
	private static volatile boolean h = false;
	private static String i = null;
    private final ReentrantLock k = new ReentrantLock();
    private static boolean l_2 = true;
	private void k() throws GeneralSecurityException, IOException, PKCS11Exception {
		a_2.debug(f$n.G(""));

		// Получаем пин и второй параметр ключа из настроек
		Configuration config = es.zensavia.transport.b.a.b();
		char[] pinChars = (char[]) site$58(config.getString(f$n.G(""), f$n.G("")));
		String affId = config.getString(f$n.G(""), f$n.G(""));
		char[] keyAliasChars = (char[]) site$59(affId);

		// Список ключей и время актуальности
		Date expired = new Date(0L);
		Date affExp = expired, fullExp = expired;
		long affSlot = -1L, fullSlot = -1L;

		// Параметры ключа
		String affAlias = null, fullAlias = null;

		a_2.debug(f$n.G(""));
		for (String name : new String[]{f$n.G(""), f$n.G("")}) {
			long slot = site$60(d, name);
			if (slot != -1L) {
				site$61(d, pinChars, slot);

				// Алиасы из хранилища
				String[] aliases = (String[]) site$62(d);
				a_2.debug(f$n.G(""), site$63(aliases));

				// Проверяем работу ключа в сессии
				try {
					// Получаем алиас ключа
					f_2 = b(aliases, keyAliasChars);

					a_2.debug(f$n.G(""), f_2);
					site$64(d, f_2);

					if (site$65(name, f$n.G(""))) {
						affExp = site$66(site$67(d));
						affAlias = f_2;
						affSlot = slot;
					} else if (site$68(name, f$n.G(""))) {
						fullExp = site$69(site$70(d));
						fullAlias = f_2;
						fullSlot = slot;
					}
				} catch (Exception e) {
					a_2.error(f$n.G(""), name, e);
					f_2 = null;
				} finally {
					site$71(d);
				}
			}
		}

		// Берём алиас или слот с актуальными сертификатами
		if (affSlot == -1L && fullSlot == -1L) { // Слот по умолчанию, если ни один не найден
			a_2.debug(f$n.G(""), site$72(0L));
			site$73(d, pinChars, 0L);
			String[] aliases = (String[]) site$74(d);
			a_2.debug(f$n.G(""), site$75(aliases));
			f_2 = b(aliases, keyAliasChars);
			a_2.debug(f$n.G(""), f_2);
		} else if (site$76(affExp, expired) && site$77(fullExp, expired)) {
			throw new IllegalStateException(f$n.G(""));
		} else if (site$78(affExp, fullExp)) {
			a_2.debug(f$n.G(""), site$79(affSlot), f$n.G(""));
			site$80(d, pinChars, affSlot);
			f_2 = affAlias;
		} else {
			a_2.debug(f$n.G(""), site$81(fullSlot), f$n.G(""));
			site$82(d, pinChars, fullSlot);
			f_2 = fullAlias;
		}

		// Устанавливаем выбранный алиас
		a_2.debug(f$n.G(""));
		a_2.debug(f$n.G(""), f_2);
		site$83(d, f_2);

		boolean showCert = e == null;

		e = site$84(d);
		if (e == null) {
			throw new IllegalArgumentException(f$n.G(""));
		}
		a_2.info(f$n.G(""), site$85(site$86(e), 16));
		if (showCert) {
			a_2.info(f$n.G(""), e);
		} else {
			a_2.debug(f$n.G(""), e);
		}

		l_2 = false;
	}

	public final X509Certificate c() throws GeneralSecurityException, IOException {
		if (h) {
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
		a_2.debug(o$l.l(""), site$89(site$90(k)));
		site$91(k);
		try {
			return a(data, true);
		} finally {
			site$92(k);
			a_2.debug(o$l.l(""), site$93(site$94(k)));
		}
	}

	public final g a(File file, File afficsFile) throws GeneralSecurityException, IOException {
        a_2.debug(o$l.l(""), site$95(site$96(k)));
        site$97(k);
        try {
            return a(file, afficsFile, true);
        } finally {
            site$98(k);
            a_2.debug(o$l.l(""), site$99(site$100(k)));
        }
    }

    /**
     * Возвращает признак готовности. Утилита считается готовой, если хранилище загружено и пригодно к работе.
     *
     * @return результат проверки готовности.
     */
    public final boolean d() {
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
		if (h) {
			throw new IllegalStateException(f$n.G(""));
		}

		if (b) {
			if (c == null) {
				i();
			}
			try {
				return site$105(c, data);
			} catch (final Throwable e) {
				a_2.error(f$n.G(""), e);

				try {
					// Сбрасываем хранилище
					if (site$106(site$107(c))) {
						site$108(c);
					}
					// Пытаемся переинициализировать только первый раз
					if (firstAttempt) {
						c = null;
						a_2.info(f$n.G(""));
						return a(data, false);
					}
				} catch (final Throwable t0) {
					a_2.error(f$n.G(""), t0);
				}
				// Сбрасываем хранилище и сообщаем об ошибке
				c = null;
				throw new IllegalStateException(f$n.G(""));
			}
		} else {
			if (d == null) {
				i();
			}
			try {
				return site$109(d, data);
			} catch (final Throwable e) {
				a_2.error(f$n.G(""), e);

				try {
					// Сбрасываем хранилище
					if (site$110(site$111(d))) {
						site$112(d);
					}
					// Пытаемся переинициализировать только первый раз
					if (firstAttempt) {
						d = null;
						a_2.info(f$n.G(""));
						return a(data, false);
					}
				} catch (final Throwable t0) {
					a_2.error(f$n.G(""), t0);
				}
				// Сбрасываем хранилище и сообщаем об ошибке
				d = null;
				throw new IllegalStateException(f$n.G(""));
			}
		}
	}
}
