package ru.branora.crypto;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A class that loads certificates from PKCS#11 tokens
 */
public class c {
    private static final Logger a_2 = LoggerFactory.getLogger(c.class);
    private b c;

    private String f_2;
    private X509Certificate e;

    private boolean b = false;

    private static String j = null;

    private static boolean l_2 = true;

    /**
     * Looks for the certificate in the token
     */
    private void j() throws GeneralSecurityException, IOException {
        a_2.debug(o$l.l(""));
        Configuration conf = es.zensavia.transport.b.a.b();
        String pinString = conf.getString(o$l.l(""), o$l.l(""));
        char[] pin = (char[]) site$16(pinString);
        String pinOverrideString = conf.getString(o$l.l(""), o$l.l(""));
        char[] pinOverride = (char[]) site$17(pinOverrideString);

        long flag = 256L;
        File library = site$18(new File(j));
        File config = site$19(new File(conf.getString(o$l.l(""))));

        if (site$20(site$21(library), site$22(config))) {
            flag = 0L;
        }

        String libPath = site$23(library);
        long flagValue = flag;
        site$24(libPath, flagValue);

        String[] slots = (String[]) site$25();
        if (slots.length == 0) {
            a_2.debug(o$l.l(""));
            throw new KeyStoreException(o$l.l(""));
        }

        int slotId = 0;
        String sid = slots[slotId];
        a_2.debug(site$26(site$27(new StringBuilder(o$l.l("")), sid)));

        String[] tokenLabels = (String[]) site$28(sid);
        a_2.debug(o$l.l(""), site$29(tokenLabels));

        String alias2 = null;
        String alias3 = null;

        // both dates start at the same epoch instance, compared against it below
        Date epoch = new Date(0L);
        Date date2 = epoch;
        Date date3 = epoch;

        boolean skipAuto = true;
        a_2.debug(o$l.l(""));
        for (String label : tokenLabels) {
            if (site$30(label, o$l.l(""))
                    || site$31(label, o$l.l(""))) {
                a_2.debug(o$l.l(""), label);
                site$36(c, sid, label, pin);
                String[] aliases;
                a_2.debug(o$l.l(""));
                aliases = (String[]) site$37(c);
                a_2.debug(o$l.l(""), site$38(aliases));
                try {
                    f_2 = a(aliases, pinOverride);
                    a_2.debug(o$l.l(""), f_2);
                    site$39(c, f_2);
                    if (site$40(label, o$l.l(""))) {
                        date2 = site$41(site$42(c));
                        alias2 = f_2;
                    } else if (site$43(label, o$l.l(""))) {
                        date3 = site$44(site$45(c));
                        alias3 = f_2;
                    }
                } catch (Exception e) {
                    a_2.error(o$l.l(""), label, e);
                    f_2 = null;
                } finally {
                    site$46(c);
                }
            } else {
                if (site$32(label, o$l.l(""))) {
                    continue;
                }
                skipAuto = false;
                a_2.debug(o$l.l(""), label);
                site$33(c, sid, label, pin);
                String[] aliases;
                a_2.debug(o$l.l(""));
                aliases = (String[]) site$34(c);
                a_2.debug(o$l.l(""), site$35(aliases));
                f_2 = a(aliases, pinOverride);
                a_2.debug(o$l.l(""), f_2);
            }

        }

        if (skipAuto) {
            if (site$47(date2, epoch)
                    && site$48(date3, epoch)) {
                throw new IllegalStateException(o$l.l(""));
            }
            if (site$49(date2, date3)) {
                a_2.debug(o$l.l(""), o$l.l(""));
                site$50(c, sid, o$l.l(""), pin);
                f_2 = alias2;
            } else {
                a_2.debug(o$l.l(""), o$l.l(""));
                site$51(c, sid, o$l.l(""), pin);
                f_2 = alias3;
            }
        }
        a_2.debug(o$l.l(""));

        a_2.debug(o$l.l(""), f_2);
        site$52(c, f_2);

        boolean certChanged = this.e == null;

        this.e = site$53(c);
        if (this.e == null) {
            throw new IllegalArgumentException(o$l.l(""));
        }
        a_2.info(o$l.l(""), site$54(site$55(this.e), 0x10));

        if (certChanged) {
            a_2.info(o$l.l(""), this.e);
        } else {
            a_2.debug(o$l.l(""), this.e);
        }

        try {
            site$56(c, f_2);
        } catch (Throwable t) {
            l_2 = false;
            a_2.warn(o$l.l(""), site$57(t));
            a_2.debug(o$l.l(""), t);
        }
    }

}
