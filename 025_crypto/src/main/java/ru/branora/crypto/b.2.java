/*
 * Picks a key store entry and its certificate using values from configuration. Method b reads two
 * passwords and a path, opens the first container found, and loads entries through c_2 to settle
 * on an alias in f. It then reads that alias's certificate into e. Entries are either loaded
 * directly, where the last one loaded sets f, or trial-loaded with their dates kept so one of them
 * can be reloaded at the end. Each call to b replaces f and e.
 */
package ru.branora.crypto;

import java.io.File;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class b {
    private static final Logger a_2 = LoggerFactory.getLogger(b.class);
    private a c_2;
    /**
     * Certificate of the selected alias; it stays null until b first completes, which the
     * first-load check relies on.
     */
    private X509Certificate e;
    private String f;

    private static String i = null;

    private void b() {
        try {
            a_2.debug(a$c.K(""));

            final Configuration configuration = es.zensavia.transport.a.a.a();
            // The password values are kept as char arrays and passed to every load call below.
            final char[] storePassword = (char[]) site$15(configuration.getString(a$c.K(""), a$c.K("")));
            final char[] aliasPassword = (char[]) site$16(configuration.getString(a$c.K(""), a$c.K("")));

            long maxsize;
            final String storePath;
            {
                final File propertyFile = site$17(new File((String) null));
                final File locationFile = site$18(new File(configuration.getString(a$c.K(""))));
                // maxsize becomes 0 when the check on the two files holds and 256 otherwise; it is
                // then passed along with storePath.
                maxsize = site$19(site$20(propertyFile), site$21(locationFile)) ? 0L : 256L;

                storePath = site$22(propertyFile);
                site$23(storePath, maxsize);
            }

            final String[] containers = (String[]) site$24();
            // Only the first container is used, and finding none stops the whole load with a
            // KeyStoreException.
            if (containers.length == 0)
            {
                a_2.debug(a$c.K(""));
                throw new KeyStoreException(a$c.K(""));
            }
            final String file = containers[0];
            a_2.debug(site$25(site$26(new StringBuilder(a$c.K("")), file)));
            final String[] entries = (String[]) site$27(file);
            a_2.debug(a$c.K(""), site$28(entries));
            final Date epoch = new Date(0L);
            Date validateNotAfter = epoch;
            Date validatedNotAfter = epoch;

            String alias1 = null;
            String alias2 = null;

            // stays true only if no entry was loaded directly, then the candidate with the later date is picked
            boolean autopickFirst = true;
            a_2.debug(a$c.K(""));
            for (final String entry : entries)
            {
                // Entries that fail both of the first two tests and also fail the third are loaded
                // directly, entries that pass either of the first two are trial-loaded, and the
                // rest are skipped.
                if (!site$29(entry, a$c.K("")) && !site$30(entry, a$c.K("")))
                {
                    if (!site$31(entry, a$c.K("")))
                    {
                        // Once any entry is loaded directly, the dates gathered from trial loads
                        // no longer decide the alias.
                        autopickFirst = false;
                        a_2.debug(a$c.K(""), entry);
                        site$32(c_2, file, entry, storePassword);
                        a_2.debug(a$c.K(""));
                        final String[] aliases = (String[]) site$33(c_2);
                        a_2.debug(a$c.K(""), site$34(aliases));
                        f = a(aliases, aliasPassword);
                        a_2.debug(a$c.K(""), f);
                    }
                }
                else
                {
                    a_2.debug(a$c.K(""), entry);
                    site$35(c_2, file, entry, storePassword);
                    a_2.debug(a$c.K(""));
                    final String[] aliases = (String[]) site$36(c_2);
                    a_2.debug(a$c.K(""), site$37(aliases));

                    // A failing trial load logs the error and clears f, leaving alias1 and alias2
                    // unchanged; the finally call still runs after every trial entry.
                    try
                    {
                        f = a(aliases, aliasPassword);
                        a_2.debug(a$c.K(""), f);
                        site$38(c_2, f);
                        if (site$39(entry, a$c.K("")))
                        {
                            validateNotAfter = site$40(site$41(c_2));
                            alias1 = f;
                        }
                        else if (site$42(entry, a$c.K("")))
                        {
                            validatedNotAfter = site$43(site$44(c_2));
                            alias2 = f;
                        }
                    }
                    catch (final Exception e)
                    {
                        a_2.error(a$c.K(""), entry, e);
                        f = null;
                    }
                    finally
                    {
                        site$45(c_2);
                    }
                }
            }

            if (autopickFirst)
            {
                // Both dates start at epoch, and if neither was changed from it, no usable trial
                // entry was found.
                if (site$46(validateNotAfter, epoch) && site$47(validatedNotAfter, epoch))
                {
                    throw new IllegalStateException(a$c.K(""));
                }
                else if (site$48(validateNotAfter, validatedNotAfter))
                {
                    a_2.debug(a$c.K(""), a$c.K(""));
                    // Each trial load ended with the finally call, so the chosen entry has to be
                    // loaded again before its alias is used.
                    site$49(c_2, file, a$c.K(""), storePassword);
                    f = alias1;
                }
                else
                {
                    a_2.debug(a$c.K(""), a$c.K(""));
                    site$50(c_2, file, a$c.K(""), storePassword);
                    f = alias2;
                }
            }

            a_2.debug(a$c.K(""));

            a_2.debug(a$c.K(""), f);
            site$51(c_2, f);

            // Because e survives between calls, only the first load logs the certificate at info
            // level; later reloads log it at debug.
            final boolean firstLoad = (this.e == null);
            this.e = site$52(c_2);
            if (null == this.e)
            {
                // A missing certificate for the chosen alias aborts the load.
                throw new IllegalArgumentException(a$c.K(""));
            }

            a_2.info(a$c.K(""), site$53(site$54(this.e), 16));
            if (firstLoad)
            {
                a_2.info(a$c.K(""), this.e);
            }
            else
            {
                a_2.debug(a$c.K(""), this.e);
            }

            try
            {
                // A failure here is only logged, and b still returns with f and e already set.
                site$55(c_2, f);
            }
            catch (final Throwable e)
            {
                a_2.warn(a$c.K(""), site$56(e));
                a_2.debug(a$c.K(""), e);
            }
        } catch (Throwable undeclared$) {
            // Every throwable, checked ones included, passes through rethrow$ and leaves the
            // method.
            throw rethrow$(undeclared$);
        }
    }

}
