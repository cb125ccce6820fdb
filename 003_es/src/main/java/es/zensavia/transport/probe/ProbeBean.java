package es.zensavia.transport.probe;

import es.zensavia.transport.h.d;
import es.zensavia.transport.h.l;
import es.zensavia.transport.j_2;
import es.zensavia.transport.r;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.crypto.MonotonicCounter;
import ru.branora.crypto.c;

public class ProbeBean {

    private static final Logger log = LoggerFactory.getLogger(ProbeBean.class);

    // Counter read by one of the sign counter getters and consumed by the next call to either of them
    private static MonotonicCounter mc;

    public String getUnsentTicketsCount() {
        j_2 repository = site$3();
        r query = site$2(repository);
        int count = site$1(query, new Integer[]{site$4(8), site$5(0)});
        return site$0(count);
    }

    public String getTotalTicketsCount() {
        j_2 repository = site$9();
        r query = site$8(repository);
        int count = site$7(query);
        return site$6(count);
    }

    public String getCertificateCN() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        return store.h();
    }

    public String getCertificateRSABestBefore() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        X509Certificate certificate = store.e();
        Date expiry = site$11(certificate);
        long difference = site$10(expiry) - site$12();
        long days = site$13(TimeUnit.DAYS, difference, TimeUnit.MILLISECONDS);
        if (days < 0L) {
            throw new IllegalStateException(a$a.y(""));
        }
        return site$14(days);
    }

    public String getCertificateRSA() {
        try {
            es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
            X509Certificate certificate = store.e();
            return es.zensavia.transport.util.a.a(certificate);
        } catch (CertificateEncodingException e) {
            String message = a$a.y("");
            log.error(message, e);
            throw new IllegalStateException(message);
        }
    }

    public String getCertificateGOST() {
        try {
            c gost = c.a();
            X509Certificate certificate = gost.c();
            return es.zensavia.transport.util.a.a(certificate);
        } catch (IOException | GeneralSecurityException e) {
            String message = a$a.y("");
            log.error(message, e);
            throw new IllegalStateException(message);
        }
    }

    public String getCertificateGOSTBestBefore() {
        final String message = a$a.y("");
        try {
            c gost = c.a();
            X509Certificate certificate = gost.c();
            Date expiry = site$16(certificate);
            long difference = site$15(expiry) - site$17();
            long days = site$18(TimeUnit.DAYS, difference, TimeUnit.MILLISECONDS);
            if (days < 0L) {
                throw new IllegalStateException(message);
            }
            return site$19(days);
        } catch (IllegalStateException e) {
            if (site$20(site$21(e), a$a.y(""))) {
                log.error(message, e);
                throw new IllegalStateException(message);
            }
            throw e;
        } catch (GeneralSecurityException | IOException e) {
            String error = a$a.y("");
            log.error(error, e);
            throw new IllegalStateException(error);
        }
    }

    public String getDiskInfo() {
        StringBuilder builder = new StringBuilder();
        File[] roots = (File[]) site$22();
        for (File root : roots) {
            String name = site$23(root);
            long size = site$24(root);
            long available = site$25(root);
            site$26(builder,
                    site$27(b$a.f(""),
                            new Object[]{StringEscapeUtils.escapeXml(name), site$28(size), site$29(available)}));
        }
        return site$30(builder);
    }

    public String getMac() {
        try {
            if (false) {
                throw (UnknownHostException) null;
            }
            if (false) {
                throw (SocketException) null;
            }
            InetAddress address = site$33();
            NetworkInterface ni = site$32(address);
            byte[] hardware = (byte[]) site$31(ni);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < hardware.length; i++) {
                site$34(builder, site$35(a$a.y(""), new Object[]{site$36(hardware[i])}));
            }
            return site$37(builder);
        } catch (UnknownHostException | SocketException e) {
            String error = a$a.y("");
            log.error(error, e);
            throw new IllegalStateException(error);
        }
    }

    public String getBufferSize() {
        int size = site$39();
        return site$38(size);
    }

    public String getRetailBufferSize() {
        j_2 repository = site$43();
        r query = site$42(repository);
        int size = site$41(query, new Integer[]{site$44(8), site$45(0)});
        return site$40(size);
    }

    public String getBufferAge() {
        j_2 repository = site$48();
        r query = site$47(repository);
        Date age = site$46(query);
        if (age == null) {
            return b$a.f("");
        }
        return site$49(site$50(age) / 1000L);
    }

    public String getBufferLivedAge() {
        return doUserFriendlyBufferAge(getBufferAge());
    }

    private String doUserFriendlyBufferAge(String ageSeconds) {

        long buffer = site$51(ageSeconds);

        if (buffer == 0L) {
            return b$a.f("");
        }

        int age = (int) (site$53(new Date()) / 1000L - buffer);

        int numberOfDays = site$52(age, 24 * 3600);
        String daysWord = getWord(numberOfDays, TimeUnit.DAYS);
        int numberOfHours = site$54(age % (24 * 3600), 3600);
        String hoursWord = getWord(numberOfHours, TimeUnit.HOURS);
        int numberOfMinutes = site$55(age % (24 * 3600) % 3600, 60);
        String minutesWord = getWord(numberOfMinutes, TimeUnit.MINUTES);
        int numberOfSeconds = age % (24 * 3600) % 3600 % 60;
        String secondsWord = getWord(numberOfSeconds, TimeUnit.SECONDS);
        return site$56(b$a.f(""),
                new Object[]{
                        site$57(numberOfDays),
                        daysWord,
                        site$58(numberOfHours),
                        hoursWord,
                        site$59(numberOfMinutes),
                        minutesWord,
                        site$60(numberOfSeconds),
                        secondsWord
                });
    }

    private String getWord(int count, TimeUnit timeUnit) {
        Map<TimeUnit, String> timeUnitMap =
                new HashMap<>();

        // word form depends on the last digit of the count
        switch (count % 10) {
            case 1:
                timeUnitMap.put(TimeUnit.DAYS, a$a.y(""));
                timeUnitMap.put(TimeUnit.HOURS, a$a.y(""));
                timeUnitMap.put(TimeUnit.MINUTES, a$a.y(""));
                timeUnitMap.put(TimeUnit.SECONDS, a$a.y(""));
                break;
            case 2:
            case 3:
            case 4:
                timeUnitMap.put(TimeUnit.DAYS, a$a.y(""));
                timeUnitMap.put(TimeUnit.HOURS, a$a.y(""));
                timeUnitMap.put(TimeUnit.MINUTES, a$a.y(""));
                timeUnitMap.put(TimeUnit.SECONDS, a$a.y(""));
                break;
            default:
                timeUnitMap.put(TimeUnit.DAYS, a$a.y(""));
                timeUnitMap.put(TimeUnit.HOURS, a$a.y(""));
                timeUnitMap.put(TimeUnit.MINUTES, a$a.y(""));
                timeUnitMap.put(TimeUnit.SECONDS, a$a.y(""));
                break;
        }

        return timeUnitMap.get(timeUnit);
    }

    public String getServerDocumentsTypesAndCounts() {
        Map<String, String> counts = site$61();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> quantity : counts.entrySet()) {
            site$62(site$63(site$64(site$65(builder, quantity.getKey()), b$a.f("")),
                    quantity.getValue()), b$a.f(""));
        }
        return site$66(builder);
    }

    public String getClientDocumentsTypesAndCounts() {
        Map<String, String> regular = site$67(new Integer[0]);
        Map<String, String> failures = site$68(new Integer[]{site$69(1)});
        Map<String, int[]> statuses = getStatuses();
        StringBuilder builder = new StringBuilder();
        for (String alias : regular.keySet()) {
            String number = regular.get(alias);
            String failureNumber = failures.get(alias);
            String successStatus = site$70(statuses.get(alias)[0]);
            String failureStatus = site$71(statuses.get(alias)[1]);
            site$72(site$73(site$74(builder, a$a.y("")), alias), a$a.y(""));
            site$75(site$76(site$77(builder, a$a.y("")), number), a$a.y(""));
            site$78(site$79(site$80(builder, a$a.y("")), failureNumber), a$a.y(""));
            site$81(site$82(site$83(builder, a$a.y("")), successStatus), a$a.y(""));
            site$84(site$85(site$86(builder, a$a.y("")), failureStatus), a$a.y(""));
        }
        return site$87(builder);
    }

    private Map<String, int[]> getStatuses() {
        List<d> flaws = site$88(new Integer[]{site$89(1)});
        Map<String, int[]> statuses = new HashMap<>();
        for (d flaw : flaws) {
            List<l> status = site$90(flaw.f());
            if (status.isEmpty()) {
                continue;
            }
            for (l fault : status) {
                boolean success = true;
                if (site$91(fault.c(), a$a.y(""))) {
                    String description = fault.e();
                    success = site$92(site$93(description), a$a.y(""));
                }
                // [0] counts successes, [1] failures
                int[] outcomes = statuses.get(flaw.h());
                if (outcomes == null) {
                    outcomes = new int[2];
                    statuses.put(flaw.h(), outcomes);
                }
                if (success) {
                    outcomes[0]++;
                } else {
                    outcomes[1]++;
                }
            }
        }
        return statuses;
    }

    public String getVersion() {
        return site$94();
    }

    public String getTokenState() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        boolean available = store.c();
        return site$95(available);
    }

    public String getCryptoState() {
        c gost = c.a();
        boolean initialized = gost.d();
        return site$96(initialized);
    }

    public String getRevokedRSA() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        X509Certificate certificate = store.e();
        boolean revoked;
        try {
            if (false) {
                throw (CRLException) null;
            }
            if (false) {
                throw (CertificateException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            site$97(certificate);
            revoked = false;
        } catch (CRLException | CertificateException | IOException e) {
            String message = b$a.f("");
            log.error(message, e);
            throw new IllegalStateException(message);
        } catch (IllegalStateException e) {
            revoked = true;
        }
        return site$98(revoked);
    }

    public String getTransportHome() {
        es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
        return config.getString(a$a.y(""));
    }

    public String getSignCounter() {
        c gost = c.a();
        if (!c.h()) {
            return a$a.y("");
        }
        long counter;
        if (mc == null) {
            MonotonicCounter monotonicCounter = gost.g();
            mc = monotonicCounter;
            counter = mc.getCounter();
        } else {
            counter = mc.getCounter();
            mc = null;
        }
        return site$99(counter);
    }

    public String getSignCounterHmac() {
        c gost = c.a();
        if (!c.h()) {
            return a$a.y("");
        }
        String signature;
        if (mc == null) {
            MonotonicCounter monotonicCounter = gost.g();
            mc = monotonicCounter;
            signature = mc.getSignature();
        } else {
            signature = mc.getSignature();
            mc = null;
        }
        return signature;
    }

    public static void main(String[] args) {
        File[] roots = (File[]) site$100();
        for (File root : roots) {
            site$101(System.out,
                    site$102(b$a.f(""),
                            new Object[]{StringEscapeUtils.escapeXml(site$103(root)), site$104(site$105())}));
        }
    }

}
