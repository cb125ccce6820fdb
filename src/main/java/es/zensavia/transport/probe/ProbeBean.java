/*
 * Reports status values as strings: ticket and buffer counts, certificate details and remaining
 * days, disk roots, a network hardware address, document counts per type, token and crypto state,
 * and a sign counter with its signature. Most steps go through private static site$N helpers. Each
 * helper links a CallSite on first use through the bootstrap sb, which handle$0 locates, and then
 * calls its target with invokeExact. Linkage$ holds one cell per helper, 107 in all, so the first
 * stored link or linkage error is reused and failures are rethrown unchecked. ProbeBean keeps no
 * state of its own apart from these cached links and pendingCounter, which pairs calls to
 * getSignCounter and getSignCounterHmac.
 */
package es.zensavia.transport.probe;

import es.zensavia.transport.h.d;
import es.zensavia.transport.h.l;
import es.zensavia.transport.j_2;
import es.zensavia.transport.r;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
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
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.crypto.MonotonicCounter;
import ru.branora.crypto.c;

public class ProbeBean {


    /**
     * Used on every error path that logs before it throws an IllegalStateException.
     */
    private static final Logger log = LoggerFactory.getLogger(ProbeBean.class);

    // Counter read by one of the sign counter getters and consumed by the next call to either of them
    private static MonotonicCounter pendingCounter;

    /**
     * Chains four sites: site$3 supplies a j_2, site$2 derives an r from it, and site$1 returns an
     * int for that r and for the two Integers that site$4 and site$5 make from 8 and 0. site$0
     * turns that int into the returned string.
     */
    public String getUnsentTicketsCount() {
        j_2 repository = site$3();
        r query = site$2(repository);
        // The Integer array is built fresh on each call and keeps its order: the value made from 8
        // comes first, the value made from 0 second.
        int count = site$1(query, new Integer[]{site$4(8), site$5(0)});
        return site$0(count);
    }

    /**
     * Same chain as getUnsentTicketsCount, but site$7 receives only the r and no Integer array.
     */
    public String getTotalTicketsCount() {
        j_2 repository = site$9();
        r query = site$8(repository);
        int count = site$7(query);
        return site$6(count);
    }

    /**
     * Returns h() of the es.zensavia.transport.e.b instance from a() as is. There is no try here,
     * so anything it throws reaches the caller.
     */
    public String getCertificateCN() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        return store.h();
    }

    /**
     * Takes the certificate from e() of the same e.b instance that getCertificateRSA uses. site$11
     * yields a Date from it, site$10 yields a long from that Date, and the no-argument long from
     * site$12 is subtracted from it.
     */
    public String getCertificateRSABestBefore() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        X509Certificate certificate = store.e();
        Date expiry = site$11(certificate);
        long difference = site$10(expiry) - site$12();
        // site$13 receives DAYS, the difference and MILLISECONDS in that order, matching the
        // (Object, long, Object) shape of type$10. Its long result is what the sign check below
        // tests.
        long days = site$13(TimeUnit.DAYS, difference, TimeUnit.MILLISECONDS);
        // A negative result ends in an IllegalStateException instead of a string, so a returned
        // count is never negative. Zero passes and is formatted by site$14.
        if (days < 0L) {
            throw new IllegalStateException(a$a.y(""));
        }
        return site$14(days);
    }

    /**
     * Returns the string that es.zensavia.transport.util.b.a builds from the certificate given by
     * e().
     */
    public String getCertificateRSA() {
        try {
            es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
            X509Certificate certificate = store.e();
            return es.zensavia.transport.util.b.a(certificate);
        } catch (CertificateEncodingException e) {
            String message = a$a.y("");
            log.error(message, e);
            throw new IllegalStateException(message);
        }
    }

    /**
     * Same shape as getCertificateRSA, but the certificate comes from c() of the
     * ru.branora.crypto.c instance from a(). Both IOException and GeneralSecurityException are
     * caught here.
     */
    public String getCertificateGOST() {
        try {
            c gost = c.a();
            X509Certificate certificate = gost.c();
            return es.zensavia.transport.util.b.a(certificate);
        } catch (IOException | GeneralSecurityException e) {
            String message = a$a.y("");
            log.error(message, e);
            throw new IllegalStateException(message);
        }
    }

    /**
     * The message is computed once, before the try, so the throw for a negative count and the
     * IllegalStateException handler share the same text.
     */
    public String getCertificateGOSTBestBefore() {
        final String message = a$a.y("");
        try {
            c gost = c.a();
            X509Certificate certificate = gost.c();
            Date expiry = site$16(certificate);
            long difference = site$15(expiry) - site$17();
            long days = site$18(TimeUnit.DAYS, difference, TimeUnit.MILLISECONDS);
            // This throw is caught by the IllegalStateException handler of the same try. A
            // negative count therefore also goes through the site$20 test below instead of leaving
            // the method directly.
            if (days < 0L) {
                throw new IllegalStateException(message);
            }
            return site$19(days);
        } catch (IllegalStateException e) {
            // site$21 yields a string from the caught exception, and site$20 compares it with a
            // second string. When site$20 returns true, the exception is logged and replaced by a
            // new one that carries only the message. Otherwise the original exception is rethrown
            // unchanged and keeps its stack trace.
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

    /**
     * Builds one formatted entry per file-system root. site$22 supplies the roots as an Object
     * that is cast to File[]. Each entry is formatted by site$27 from the b$a.f pattern and handed
     * to site$26 with the builder. An empty roots array leaves the builder empty before site$30 is
     * applied.
     */
    public String getDiskInfo() {
        StringBuilder builder = new StringBuilder();
        File[] roots = (File[]) site$22();
        for (File root : roots) {
            // site$23 yields the root's name as a string, and site$24 and site$25 yield two long
            // values. Before formatting, site$28 and site$29 turn those longs into Long.
            String name = site$23(root);
            long size = site$24(root);
            long available = site$25(root);
            // Only the name goes through StringEscapeUtils.escapeXml, which replaces characters
            // such as <, > and & with XML entities, so a name a<b becomes a&lt;b. The two numeric
            // values are passed without escaping.
            site$26(builder,
                    site$27(b$a.f(""),
                            new Object[]{StringEscapeUtils.escapeXml(name), site$28(size), site$29(available)}));
        }
        return site$30(builder);
    }

    /**
     * Gets an InetAddress from site$33, the NetworkInterface for it from site$32, and a byte array
     * from site$31. Each byte is then formatted with the pattern from a$a.y. No separator is added
     * between the pieces here.
     */
    public String getMac() {
        try {
            // These branches are never taken. They make the checked exceptions named in the catch
            // below reachable for the compiler, because the site helpers rethrow whatever their
            // targets throw through Linkage$.pass without declaring it.
            if (false) {
                throw (UnknownHostException) null;
            }
            if (false) {
                throw (SocketException) null;
            }
            InetAddress address = site$33();
            NetworkInterface ni = site$32(address);
            // The Object from site$31 is cast to byte[]. A zero-length array leaves the builder
            // empty.
            byte[] hardware = (byte[]) site$31(ni);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < hardware.length; i++) {
                // Each byte is passed to site$36 and then, in a one-element array, to site$35, so
                // a six-byte array produces six formatted pieces handed to site$34 in order.
                site$34(builder, site$35(a$a.y(""), new Object[]{site$36(hardware[i])}));
            }
            return site$37(builder);
        } catch (UnknownHostException | SocketException e) {
            String error = a$a.y("");
            log.error(error, e);
            throw new IllegalStateException(error);
        }
    }

    /**
     * site$39 takes no argument and yields an int, which site$38 turns into the returned string.
     */
    public String getBufferSize() {
        int size = site$39();
        return site$38(size);
    }

    /**
     * Same chain as getUnsentTicketsCount, through its own sites. site$43 gives the j_2 and
     * site$42 the r. site$41 gives the int for that r and for the values that site$44 and site$45
     * make from 8 and 0, and site$40 formats the result.
     */
    public String getRetailBufferSize() {
        j_2 repository = site$43();
        r query = site$42(repository);
        int size = site$41(query, new Integer[]{site$44(8), site$45(0)});
        return site$40(size);
    }

    /**
     * Returns a count of whole seconds as a string, or the b$a.f string when site$46 gives no
     * Date. site$50 yields a long from the Date, and integer division by 1000 drops the remainder,
     * so 1234567 becomes 1234.
     */
    public String getBufferAge() {
        j_2 repository = site$48();
        r query = site$47(repository);
        Date age = site$46(query);
        if (age == null) {
            return b$a.f("");
        }
        return site$49(site$50(age) / 1000L);
    }

    /**
     * Passes the string form of getBufferAge on for reformatting, so each call repeats the site$46
     * lookup.
     */
    public String getBufferLivedAge() {
        return doUserFriendlyBufferAge(getBufferAge());
    }

    /**
     * site$51 yields a long from the string, and a zero returns the b$a.f string at once.
     * Otherwise the current second count minus that long is split into days, hours, minutes and
     * seconds. Each part is paired with the word getWord picks for it, and all eight values go to
     * site$56 with a pattern from b$a.f.
     */
    private String doUserFriendlyBufferAge(String ageSeconds) {

        long buffer = site$51(ageSeconds);

        if (buffer == 0L) {
            return b$a.f("");
        }

        // The long from site$53 divided by 1000 and the parsed value are both whole seconds, so
        // age is a count of seconds. For example, 1000090061 minus 1000000000 gives 90061; that
        // difference is then narrowed to int.
        int age = (int) (site$53(new Date()) / 1000L - buffer);

        // Days come from site$52, which gets the full age and 86400. The later steps work only on
        // remainders. For an age of 90061, the hours step sees 3661, the minutes step sees 61, and
        // the seconds are 61 % 60 = 1.
        int numberOfDays = site$52(age, 24 * 3600);
        String daysWord = getWord(numberOfDays, TimeUnit.DAYS);
        int numberOfHours = site$54(age % (24 * 3600), 3600);
        String hoursWord = getWord(numberOfHours, TimeUnit.HOURS);
        int numberOfMinutes = site$55(age % (24 * 3600) % 3600, 60);
        String minutesWord = getWord(numberOfMinutes, TimeUnit.MINUTES);
        int numberOfSeconds = age % (24 * 3600) % 3600 % 60;
        String secondsWord = getWord(numberOfSeconds, TimeUnit.SECONDS);
        // Days, hours, minutes and seconds each go in as a boxed number followed by its word, so
        // the pattern receives eight arguments in that fixed order.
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

    /**
     * Picks one of three word sets by the last digit of count: 1; then 2 to 4; then every other
     * digit, including 0. For example, 21 takes the first set, 23 the second, and 5, 10 and 17 the
     * third. Java's % keeps the sign, so -1 gives -1 and falls to the default set.
     */
    private String getWord(int count, TimeUnit timeUnit) {
        // A new map is filled on every call and only one entry is read back. A unit other than the
        // four put here, such as MILLISECONDS, gets null.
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

    /**
     * Adds four pieces per entry of the map from site$61: the key, a b$a.f string, the value, and
     * another b$a.f string. The nested calls run innermost first: site$65 gets the key, then
     * site$64, site$63 and site$62 follow, each acting on the builder the previous call returned.
     * Entries come in whatever order the map's entrySet gives.
     */
    public String getServerDocumentsTypesAndCounts() {
        Map<String, String> counts = site$61();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> quantity : counts.entrySet()) {
            site$62(site$63(site$64(site$65(builder, quantity.getKey()), b$a.f("")),
                    quantity.getValue()), b$a.f(""));
        }
        return site$66(builder);
    }

    /**
     * Builds one block per alias in the map from site$67, which is called with an empty Integer
     * array. Each block adds the count for the same alias from site$68, called with the value
     * site$69 makes from 1, plus the two counters from getStatuses. Each of the five append lines
     * passes a prefix, one value and a suffix, innermost call first.
     */
    public String getClientDocumentsTypesAndCounts() {
        Map<String, String> regular = site$67(new Integer[0]);
        Map<String, String> failures = site$68(new Integer[]{site$69(1)});
        Map<String, int[]> statuses = getStatuses();
        StringBuilder builder = new StringBuilder();
        // Only aliases present in regular produce output. Aliases found only in failures or
        // statuses are left out.
        for (String alias : regular.keySet()) {
            String number = regular.get(alias);
            // failureNumber is null when the alias is absent from failures, and that null is
            // passed on to the site as it is.
            String failureNumber = failures.get(alias);
            // getOrDefault with a fresh int[2] makes an alias with no status entry show 0 for both
            // counts. Index 0 holds the success count and index 1 the failure count, as
            // getStatuses fills them.
            String successStatus = site$70(statuses.getOrDefault(alias, new int[2])[0]);
            String failureStatus = site$71(statuses.getOrDefault(alias, new int[2])[1]);
            site$72(site$73(site$74(builder, a$a.y("")), alias), a$a.y(""));
            site$75(site$76(site$77(builder, a$a.y("")), number), a$a.y(""));
            site$78(site$79(site$80(builder, a$a.y("")), failureNumber), a$a.y(""));
            site$81(site$82(site$83(builder, a$a.y("")), successStatus), a$a.y(""));
            site$84(site$85(site$86(builder, a$a.y("")), failureStatus), a$a.y(""));
        }
        return site$87(builder);
    }

    /**
     * Counts outcomes per h() key of each d from site$88, which is called with the value site$89
     * makes from 1. Each l in the list that site$90 returns for f() counts as a success unless
     * site$91 returns true for c() and an a$a.y string. In that case site$92 decides from the
     * string that site$93 makes of e(). The keys are later matched against aliases in
     * getClientDocumentsTypesAndCounts.
     */
    private Map<String, int[]> getStatuses() {
        List<d> flaws = site$88(new Integer[]{site$89(1)});
        Map<String, int[]> statuses = new HashMap<>();
        for (d flaw : flaws) {
            List<l> status = site$90(flaw.f());
            // An empty list adds nothing, so a d without entries creates no key and later reads as
            // 0 and 0.
            if (status.isEmpty()) {
                continue;
            }
            for (l fault : status) {
                // Success is the default; only entries that pass the site$91 test are checked
                // further.
                boolean success = true;
                if (site$91(fault.c(), a$a.y(""))) {
                    String description = fault.e();
                    success = site$92(site$93(description), a$a.y(""));
                }
                // [0] counts successes, [1] failures
                int[] outcomes = statuses.get(flaw.h());
                // The array is created and stored the first time a key is seen and then changed in
                // place, so several d objects with the same h() key add into one pair. For
                // example, two successes and one failure leave {2, 1}.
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

    /**
     * Returns the string from site$94 directly; the call takes no input.
     */
    public String getVersion() {
        return site$94();
    }

    /**
     * Reports c() of the e.b instance as the string site$95 makes of the boolean.
     */
    public String getTokenState() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        boolean available = store.c();
        return site$95(available);
    }

    /**
     * Reports d() of the c instance as the string site$96 makes of the boolean.
     */
    public String getCryptoState() {
        c gost = c.a();
        boolean initialized = gost.d();
        return site$96(initialized);
    }

    /**
     * The revoked state is read from how site$97 ends. A normal return means not revoked and an
     * IllegalStateException means revoked. A CRLException, CertificateException or IOException is
     * logged and turned into an IllegalStateException.
     */
    public String getRevokedRSA() {
        es.zensavia.transport.e.b store = es.zensavia.transport.e.b.a();
        X509Certificate certificate = store.e();
        boolean revoked;
        try {
            // These never-taken branches serve the same purpose as in getMac, here for the three
            // checked exceptions that the catch below names.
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
            // The IllegalStateException thrown from this handler is not caught by the sibling
            // IllegalStateException handler, because one catch clause never covers exceptions
            // thrown from another; it leaves the method.
            String message = b$a.f("");
            log.error(message, e);
            throw new IllegalStateException(message);
        } catch (IllegalStateException e) {
            // Any IllegalStateException from site$97, whatever its message, counts as revoked.
            revoked = true;
        }
        return site$98(revoked);
    }

    /**
     * Looks up a string by key through getString on the es.zensavia.transport.b.a instance from
     * b(). No default value is supplied here.
     */
    public String getTransportHome() {
        es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
        return config.getString(a$a.y(""));
    }

    /**
     * The static c.h() is checked first; when it is false, the a$a.y string is returned and
     * pendingCounter is left untouched. With nothing pending, a new MonotonicCounter is fetched
     * from g() and kept. With one pending, it is read and then cleared. So getSignCounter followed
     * by getSignCounterHmac reports the counter and signature of one object, and a third call
     * fetches a new one.
     */
    public String getSignCounter() {
        c gost = c.a();
        if (!c.h()) {
            return a$a.y("");
        }
        long counter;
        // pendingCounter is static and has no synchronization here, so its fetch-then-clear cycle
        // is shared by every ProbeBean instance.
        if (pendingCounter == null) {
            pendingCounter = gost.g();
            counter = pendingCounter.getCounter();
        } else {
            counter = pendingCounter.getCounter();
            pendingCounter = null;
        }
        return site$99(counter);
    }

    /**
     * Mirrors getSignCounter but reads getSignature instead of getCounter. Either getter can start
     * a pair, and either one ends it. Two getSignCounterHmac calls in a row return the signature
     * of the same object twice.
     */
    public String getSignCounterHmac() {
        c gost = c.a();
        if (!c.h()) {
            return a$a.y("");
        }
        String signature;
        if (pendingCounter == null) {
            pendingCounter = gost.g();
            signature = pendingCounter.getSignature();
        } else {
            signature = pendingCounter.getSignature();
            pendingCounter = null;
        }
        return signature;
    }

    /**
     * Prints one formatted line per root from site$100 to System.out through site$101. The second
     * value comes from site$105, which takes no root, so it is read again for each line but never
     * depends on the root.
     */
    public static void main(String[] args) {
        File[] roots = (File[]) site$100();
        for (File root : roots) {
            site$101(System.out,
                    site$102(b$a.f(""),
                            new Object[]{StringEscapeUtils.escapeXml(site$103(root)), site$104(site$105())}));
        }
    }



    // Bootstrap for the invokedynamic sites: decrypts the encoded descriptor with the key
    // and links the described static or virtual method.
    private static Object sb(Object caller, Object key, Object type, Object descriptor) {
        // done is set to 2 at the start of the attempt, so an Exception that reaches continue ends
        // the outer loop and falls through to the BootstrapMethodError below. The body therefore
        // runs at most once.
        int done = 0;
        while (done == 0) {
            MethodHandle target;
            try {
                done = 2;
                // The four 32-bit state words start at zero on every call, so the mask depends
                // only on the key words.
                int h0 = 0;
                int h1 = 0;
                int h2 = 0;
                int h3 = 0;
                int[] keyWords = new int[4];
                int keyTried = 0;
                char[] keyChars;
                // The key may come as a char array or as a string.
                while (true) {
                    // The first pass casts key to char[]. If that throws ClassCastException,
                    // keyTried is already 2 and the second pass casts to String instead. Any other
                    // type fails the String cast, which the outer handler turns into
                    // BootstrapMethodError.
                    if (keyTried != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyTried = 2;
                        keyChars = (char[]) key;
                    } catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                // Pairs of chars are packed with the odd-index char in the high 16 bits, so chars
                // 0x0001 and 0x0002 at positions 0 and 1 give 0x00020001. A key shorter than eight
                // chars throws an index error here, and linking fails.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int dataTried = 0;
                char[] data;
                // The descriptor may come as a char array or as a string.
                while (true) {
                    if (dataTried != 0) {
                        data = ((String) descriptor).toCharArray();
                        break;
                    }
                    try {
                        dataTried += 2;
                        data = (char[]) descriptor;
                    } catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                int length = data.length;
                // The descriptor is decoded in place. Every eighth position starts a block by
                // running the mixing rounds over a state that carries over from the previous
                // block, and each char is XORed with 16 bits of one state word. A char[]
                // descriptor is therefore overwritten, while a String is copied first by
                // toCharArray.
                for (int pos = 0; pos < length; pos++) {
                    if (pos % 8 == 0) {
                        // All 48 rounds run at the start of each block, including a last block
                        // shorter than eight chars.
                        for (int round = 0; round <= 47; round++) {
                            // Each step adds into one word a mix of its partner: the partner
                            // itself, the partner shifted left 6 XOR shifted right 8, and the key
                            // word picked by round % 4 plus the round number. All sums wrap at 32
                            // bits.
                            h1 += h0 + (h0 << 6 ^ h0 >> 8) + (keyWords[round % 4] + round);
                            h0 += h1 + (h1 << 6 ^ h1 >> 8) + (keyWords[round % 4] + round);
                            h3 += h2 + (h2 << 6 ^ h2 >> 8) + (keyWords[round % 4] + round);
                            h2 += h3 + (h3 << 6 ^ h3 >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    // Positions 0 and 4 of a block use the high 16 bits of h0, positions 1 and 5
                    // the low 16 bits of h1, positions 2 and 6 the high half of h2, and positions
                    // 3 and 7 the low half of h3. The char cast drops the other bits, and the
                    // second half of a block repeats the masks of the first.
                    switch (pos % 8) {
                        case 0:
                            data[pos] = (char) (h0 >> 16 ^ data[pos]);
                            break;
                        case 1:
                            data[pos] = (char) (h1 ^ data[pos]);
                            break;
                        case 2:
                            data[pos] = (char) (h2 >> 16 ^ data[pos]);
                            break;
                        case 3:
                            data[pos] = (char) (h3 ^ data[pos]);
                            break;
                        case 4:
                            data[pos] = (char) (h0 >> 16 ^ data[pos]);
                            break;
                        case 5:
                            data[pos] = (char) (h1 ^ data[pos]);
                            break;
                        case 6:
                            data[pos] = (char) (h2 >> 16 ^ data[pos]);
                            break;
                        case 7:
                            data[pos] = (char) (h3 ^ data[pos]);
                            break;
                        // Never reached, because a non-negative pos % 8 is always 0 to 7.
                        default:
                            break;
                    }
                }
                // Layout: kind, owner length, owner, name length, name, method descriptor.
                Class<?> ownerClass = Class.forName(new String(data, 2, data[1]));
                // Worked layout: if data[1] is 5, the owner fills positions 2 to 6, the name
                // length sits at 7, and the name starts at 8. With a name length of 3, the method
                // descriptor starts at 11 and runs to the end of the array.
                String name = new String(data, data[1] + 3, data[data[1] + 2]);
                String sig = new String(data, data[1] + data[data[1] + 2] + 3,
                        data.length - (data[1] + data[data[1] + 2] + 3));
                MethodHandle found;
                switch (data[0]) {
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) caller).findStatic(ownerClass, name,
                                MethodType.fromMethodDescriptorString(sig, ProbeBean.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) caller).findVirtual(ownerClass, name,
                                MethodType.fromMethodDescriptorString(sig, ProbeBean.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the call-site type, for example by casting an
                // Object argument to the receiver class. A mismatch that cannot be adapted throws,
                // and the attempt ends in BootstrapMethodError.
                target = found.asType((MethodType) type);
            } catch (Exception ex) {
                continue;
            }
            // A ConstantCallSite is returned, so its target can never be changed afterwards.
            // Linkage$.site then checks that its type equals the requested one.
            return new ConstantCallSite(target);
        }
        // Reached only after an Exception in the try, because a successful attempt returns above.
        throw new BootstrapMethodError();
    }

    /**
     * Uses cell 0 and the (int)String shape of type$1 to format the count for
     * getUnsentTicketsCount. The static types of the invokeExact arguments and of the result cast
     * must match that shape exactly, or invokeExact throws WrongMethodTypeException.
     */
    private static String site$0(int index) {
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                // Only LinkageErrors are cached. Linkage$.site rethrows any other Error unchanged,
                // so such an Error leaves without filling the cell, and the next call tries to
                // link again.
                linked = Linkage$.keep(0,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        try {
            // get() rethrows a cached LinkageError before getTarget is reached. Exceptions from
            // the target come back through Linkage$.pass unchanged, checked ones included.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(index);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Finds the bootstrap handle and keeps it in cell 1: a static method of ProbeBean with the
     * four-Object shape of type$0, the same shape as sb. A reflective failure is converted by
     * Linkage$.failure and cached, so every site that needs the handle fails the same way from
     * then on.
     */
    private static MethodHandle handle$0() {
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(ProbeBean.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (Object, Object, Object, Object)Object, matching the order in which Linkage$.site passes
     * lookup, name, type and descriptor.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (int)String, shared by site$0, site$6, site$38, site$40, site$70 and site$71.
     */
    private static MethodType type$1() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 2, with the (Object, Integer[])int shape from type$2. It receives the r and the Integer
     * array built in getUnsentTicketsCount; key is declared Object so that its static type matches
     * type$2 exactly.
     */
    private static int site$1(Object key, Integer[] boxes) {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(key, boxes);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Also used by site$41 in the retail chain.
     */
    private static MethodType type$2() {
        Class<?>[] parameters = {Object.class, Integer[].class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 3. It takes the j_2 as an Object and must return an r, as type$3 requires.
     */
    private static r site$2(Object key) {
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        try {
            return (r) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)r, shared by site$2, site$8, site$42 and site$47.
     */
    private static MethodType type$3() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(r.class, parameters);
    }

    /**
     * Cell 4. It takes no arguments and yields the j_2 that starts the unsent-count chain.
     */
    private static j_2 site$3() {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * ()j_2, shared by site$3, site$9, site$43 and site$48.
     */
    private static MethodType type$4() {
        Class<?>[] parameters = {};
        return MethodType.methodType(j_2.class, parameters);
    }

    /**
     * Cell 5, with the (int)Integer shape of type$5; it is applied to 8 in getUnsentTicketsCount.
     */
    private static Integer site$4(int index) {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(index);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (int)Integer, used by site$4, site$5, site$44, site$45, site$57 to site$60, site$69 and
     * site$89.
     */
    private static MethodType type$5() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Cell 6. It has the same shape as site$4 but its own cell, so the two are linked separately;
     * it is applied to 0.
     */
    private static Integer site$5(int index) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(index);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 7. It formats the total count in getTotalTicketsCount.
     */
    private static String site$6(int index) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(index);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 8, with the (Object)int shape of type$6; it is the step of the total-count chain that
     * receives the r.
     */
    private static int site$7(Object key) {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)int, used only by site$7.
     */
    private static MethodType type$6() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 9. It turns the j_2 from site$9 into the r for the total count.
     */
    private static r site$8(Object key) {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        try {
            return (r) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 10. It is the no-argument source of the j_2 in getTotalTicketsCount.
     */
    private static j_2 site$9() {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 11, with the (Object)long shape; it is applied to the expiry Date in
     * getCertificateRSABestBefore.
     */
    private static long site$10(Object value) {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)long, shared by site$10, site$15, site$24, site$25, site$50, site$51 and site$53.
     */
    private static MethodType type$7() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Cell 12. It yields the Date taken from the certificate in getCertificateRSABestBefore.
     */
    private static Date site$11(Object value) {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)Date, shared by site$11, site$16 and site$46.
     */
    private static MethodType type$8() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Date.class, parameters);
    }

    /**
     * Cell 13. It yields the no-argument long that is subtracted from the result of site$10.
     */
    private static long site$12() {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }


    /**
     * ()long, shared by site$12, site$17 and site$105.
     */
    private static MethodType type$9() {
        Class<?>[] parameters = {};
        return MethodType.methodType(long.class,parameters);
    }

    /**
     * Cell 14. The TimeUnit arguments pass as Object and the long between them as a primitive, so
     * their static types match type$10 without boxing.
     */
    private static long site$13(Object p0, long p1, Object p2) {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$10();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(14,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(14,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1,p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, long, Object)long, shared by site$13 and site$18.
     */
    private static MethodType type$10() {
        Class<?>[] parameters = {Object.class,long.class,Object.class};
        return MethodType.methodType(long.class,parameters);
    }

    /**
     * Cell 15. It formats the non-negative count in getCertificateRSABestBefore.
     */
    private static String site$14(long p0) {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$11();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(15,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(15,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (long)String, shared by site$14, site$19, site$49 and site$99.
     */
    private static MethodType type$11() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(String.class,parameters);
    }

    /**
     * Cell 16. It plays the role of site$10 in the GOST method and is applied to the Date from
     * site$16.
     */
    private static long site$15(Object p0) {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$7();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(16,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(16,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 17. It plays the role of site$11 in getCertificateGOSTBestBefore.
     */
    private static Date site$16(Object p0) {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$8();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(17,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(17,null,e);
            }
        }
        try {
            return (Date) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 18. It plays the role of site$12 in getCertificateGOSTBestBefore.
     */
    private static long site$17() {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$9();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(18,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(18,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 19. It plays the role of site$13 and is called in the same DAYS, difference,
     * MILLISECONDS order.
     */
    private static long site$18(Object p0, long p1, Object p2) {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$10();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(19,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(19,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1,p2);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 20. It formats the count in getCertificateGOSTBestBefore.
     */
    private static String site$19(long p0) {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$11();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(20,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(20,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 21, with the (Object, Object)boolean shape. Its result decides whether an
     * IllegalStateException is logged and replaced, or rethrown as it is.
     */
    private static boolean site$20(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$12();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(21,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(21,null,e);
            }
        }
        try {
            return (boolean) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, Object)boolean, shared by site$20, site$91 and site$92.
     */
    private static MethodType type$12() {
        Class<?>[] parameters = {Object.class,Object.class};
        return MethodType.methodType(boolean.class,parameters);
    }

    /**
     * Cell 22. It gives the string of the caught exception that site$20 tests.
     */
    private static String site$21(Object p0) {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$13();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(22,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(22,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object)String, shared by site$21, site$23, site$30, site$37, site$66, site$87, site$93 and
     * site$103.
     */
    private static MethodType type$13() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class,parameters);
    }

    /**
     * Cell 23. It returns Object, as type$14 requires, and getDiskInfo casts it to File[]; a value
     * of any other type fails that cast with ClassCastException.
     */
    private static Object site$22() {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$14();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(23,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(23,null,e);
            }
        }
        try {
            return (Object) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * ()Object, shared by site$22 and site$100.
     */
    private static MethodType type$14() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Object.class,parameters);
    }

    /**
     * Cell 24. It yields the per-root name before XML escaping.
     */
    private static String site$23(Object p0) {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$13();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(24,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(24,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 25. It yields the first long per root in getDiskInfo.
     */
    private static long site$24(Object p0) {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$7();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(25,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(25,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 26. It yields the second long per root in getDiskInfo.
     */
    private static long site$25(Object p0) {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$7();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(26,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(26,null,e);
            }
        }
        try {
            return (long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * Cell 27. It receives the getDiskInfo builder and one formatted entry, both passed as Object.
     */
    private static StringBuilder site$26(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$15();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(27,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(27,null,e);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, Object)StringBuilder, used by site$26, site$34, site$62 to site$65 and site$72 to
     * site$86.
     */
    private static MethodType type$15() {
        Class<?>[] parameters = {Object.class,Object.class};
        return MethodType.methodType(StringBuilder.class,parameters);
    }

    /**
     * Cell 28. It formats one getDiskInfo entry from the pattern and the three-element Object
     * array.
     */
    private static String site$27(Object p0, Object[] p1) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$16();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(28,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(28,null,e);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0,p1);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (Object, Object[])String, shared by site$27, site$35, site$56 and site$102. The array
     * travels as one argument and is not spread into separate parameters.
     */
    private static MethodType type$16() {
        Class<?>[] parameters = {Object.class,Object[].class};
        return MethodType.methodType(String.class,parameters);
    }

    /**
     * Cell 29, with the (long)Long shape; it is applied to the first disk value.
     */
    private static Long site$28(long p0) {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                java.lang.invoke.MethodType desc = type$17();
                java.lang.invoke.CallSite site = Linkage$.site(handle$0(),java.lang.invoke.MethodHandles.lookup(),"",desc,"");
                linked = Linkage$.keep(29,site,null);
            } catch (LinkageError e) {
                linked = Linkage$.keep(29,null,e);
            }
        }
        try {
            return (Long) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage$.pass(t);
        }
    }

    /**
     * (long)Long, shared by site$28, site$29 and site$104.
     */
    private static MethodType type$17() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Long.class,parameters);
    }



    // Each site links its call site once and caches it, or the linkage error, in its cell.
    private static String site$56(Object value, Object[] args) {
        // Cell 57. It receives the b$a.f pattern and the eight-element array built in
        // doUserFriendlyBufferAge.
        Linkage$ linked = Linkage$.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage$.keep(57, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$16(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(57, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, args);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 46. It is applied to 0 in getRetailBufferSize, where it plays the role site$5 has in
     * getUnsentTicketsCount.
     */
    private static Integer site$45(int value) {
        Linkage$ linked = Linkage$.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage$.keep(46, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(46, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 47. getBufferAge checks its result for null before doing any arithmetic with it.
     */
    private static Date site$46(Object value) {
        Linkage$ linked = Linkage$.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage$.keep(47, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$8(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(47, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 48. It turns the j_2 from site$48 into the r for getBufferAge.
     */
    private static r site$47(Object value) {
        Linkage$ linked = Linkage$.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage$.keep(48, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(48, null, error);
            }
        }
        try {
            return (r) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 49. It is the source of the j_2 in getBufferAge.
     */
    private static j_2 site$48() {
        Linkage$ linked = Linkage$.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage$.keep(49, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(49, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 50. It formats the whole-second count in getBufferAge.
     */
    private static String site$49(long value) {
        Linkage$ linked = Linkage$.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage$.keep(50, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$11(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(50, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 51. It yields the long from the buffer Date, which is then divided by 1000.
     */
    private static long site$50(Object value) {
        Linkage$ linked = Linkage$.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage$.keep(51, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(51, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 52. It turns the string from getBufferAge back into a long for doUserFriendlyBufferAge.
     */
    private static long site$51(Object value) {
        Linkage$ linked = Linkage$.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage$.keep(52, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(52, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 53, with the (int, int)int shape of type$23; it gets the full age and 86400.
     */
    private static int site$52(int left, int right) {
        Linkage$ linked = Linkage$.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage$.keep(53, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$23(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(53, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (int, int)int, shared by site$52, site$54 and site$55.
     */
    private static MethodType type$23() {
        Class<?>[] parameters = { int.class, int.class };
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 54. It is applied to a new Date on each call, and its result is divided by 1000 before
     * the subtraction.
     */
    private static long site$53(Object value) {
        Linkage$ linked = Linkage$.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage$.keep(54, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(54, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 55. It gets the age remainder after whole days, together with 3600.
     */
    private static int site$54(int left, int right) {
        Linkage$ linked = Linkage$.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage$.keep(55, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$23(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(55, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 56. It gets the remainder after whole hours, together with 60.
     */
    private static int site$55(int left, int right) {
        Linkage$ linked = Linkage$.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage$.keep(56, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$23(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(56, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 58. It yields the Integer for the day count, the first pattern argument.
     */
    private static Integer site$57(int value) {
        Linkage$ linked = Linkage$.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage$.keep(58, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(58, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 59. It yields the Integer for the hour count, the third pattern argument.
     */
    private static Integer site$58(int value) {
        Linkage$ linked = Linkage$.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage$.keep(59, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(59, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 60. It yields the Integer for the minute count, the fifth pattern argument.
     */
    private static Integer site$59(int value) {
        Linkage$ linked = Linkage$.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage$.keep(60, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(60, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 61. It yields the Integer for the seconds count, the seventh pattern argument.
     */
    private static Integer site$60(int value) {
        Linkage$ linked = Linkage$.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage$.keep(61, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(61, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 62. It returns a raw Map, as type$24 requires, and getServerDocumentsTypesAndCounts
     * treats it as Map<String, String> through an unchecked assignment.
     */
    private static Map site$61() {
        Linkage$ linked = Linkage$.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage$.keep(62, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$24(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(62, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * ()Map, used only by site$61.
     */
    private static MethodType type$24() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Cell 63. It is the outermost call per server entry and is given the closing b$a.f string.
     */
    private static StringBuilder site$62(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage$.keep(63, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$15(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(63, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }



    // Each site links its call site on first use and caches it, or caches the linkage error.
    private static StringBuilder site$63(Object left, Object right) {
        // Cell 64. It is given the entry value after the separator.
        Linkage$ linked = Linkage$.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage$.keep(64,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(64, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 65. It is given the separator string that follows the key.
     */
    private static StringBuilder site$64(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage$.keep(65,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(65, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 66. It is the innermost call and the first per entry to receive the builder, together
     * with the key.
     */
    private static StringBuilder site$65(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage$.keep(66,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(66, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 67. It produces the returned string from the server builder.
     */
    private static String site$66(Object value) {
        Linkage$ linked = Linkage$.cells.get(67);
        if (linked == null) {
            try {
                linked = Linkage$.keep(67,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 68, with the (Integer[])Map shape of type$25; it is called with an empty array to get
     * the per-alias counts.
     */
    private static Map site$67(Integer[] values) {
        Linkage$ linked = Linkage$.cells.get(68);
        if (linked == null) {
            try {
                linked = Linkage$.keep(68,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$25(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(68, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Integer[])Map, shared by site$67 and site$68.
     */
    private static MethodType type$25() {
        Class<?>[] parameters = {Integer[].class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Cell 69. It is called with the one-element array that holds the value site$69 makes from 1.
     */
    private static Map site$68(Integer[] values) {
        Linkage$ linked = Linkage$.cells.get(69);
        if (linked == null) {
            try {
                linked = Linkage$.keep(69,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$25(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(69, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 70. It makes the Integer from 1 for the site$68 query.
     */
    private static Integer site$69(int value) {
        Linkage$ linked = Linkage$.cells.get(70);
        if (linked == null) {
            try {
                linked = Linkage$.keep(70,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(70, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 71. It formats the success count, which is 0 for an alias without a status.
     */
    private static String site$70(int value) {
        Linkage$ linked = Linkage$.cells.get(71);
        if (linked == null) {
            try {
                linked = Linkage$.keep(71,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 72. It formats the failure count, which is 0 for an alias without a status.
     */
    private static String site$71(int value) {
        Linkage$ linked = Linkage$.cells.get(72);
        if (linked == null) {
            try {
                linked = Linkage$.keep(72,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(72, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 73. It is the outermost call of the alias line and is given the closing a$a.y string.
     */
    private static StringBuilder site$72(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(73);
        if (linked == null) {
            try {
                linked = Linkage$.keep(73,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(73, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 74. It is given the alias after the prefix.
     */
    private static StringBuilder site$73(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(74);
        if (linked == null) {
            try {
                linked = Linkage$.keep(74,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(74, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 75. It is the first call of each block and is given the builder and the alias prefix.
     */
    private static StringBuilder site$74(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(75);
        if (linked == null) {
            try {
                linked = Linkage$.keep(75,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(75, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 76. It is given the suffix of the count line.
     */
    private static StringBuilder site$75(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(76);
        if (linked == null) {
            try {
                linked = Linkage$.keep(76,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(76, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 77. It is given the count from regular.
     */
    private static StringBuilder site$76(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(77);
        if (linked == null) {
            try {
                linked = Linkage$.keep(77,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(77, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }



    // Each site links its call site on first use and caches the result, or the linkage error, in its cell.
    private static StringBuilder site$77(Object left, Object right) {
        // Cell 78. It is given the builder and the prefix of the count line.
        Linkage$ linked = Linkage$.cells.get(78);
        if (linked == null) {
            try {
                linked = Linkage$.keep(78,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(78, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 79. It is given the suffix of the failure-count line.
     */
    private static StringBuilder site$78(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(79);
        if (linked == null) {
            try {
                linked = Linkage$.keep(79,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(79, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 80. It is given failureNumber, which may be null.
     */
    private static StringBuilder site$79(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(80);
        if (linked == null) {
            try {
                linked = Linkage$.keep(80,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(80, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 81. It is given the builder and the prefix of the failure-count line.
     */
    private static StringBuilder site$80(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(81);
        if (linked == null) {
            try {
                linked = Linkage$.keep(81,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(81, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 82. It is given the suffix of the success-status line.
     */
    private static StringBuilder site$81(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(82);
        if (linked == null) {
            try {
                linked = Linkage$.keep(82,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(82, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 83. It is given the formatted success count.
     */
    private static StringBuilder site$82(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(83);
        if (linked == null) {
            try {
                linked = Linkage$.keep(83,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(83, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 84. It is given the builder and the prefix of the success-status line.
     */
    private static StringBuilder site$83(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(84);
        if (linked == null) {
            try {
                linked = Linkage$.keep(84,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(84, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 85. It is given the suffix of the failure-status line, the last piece of each block.
     */
    private static StringBuilder site$84(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(85);
        if (linked == null) {
            try {
                linked = Linkage$.keep(85,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(85, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 86. It is given the formatted failure count.
     */
    private static StringBuilder site$85(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(86);
        if (linked == null) {
            try {
                linked = Linkage$.keep(86,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(86, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 87. It is given the builder and the prefix of the failure-status line.
     */
    private static StringBuilder site$86(Object left, Object right) {
        Linkage$ linked = Linkage$.cells.get(87);
        if (linked == null) {
            try {
                linked = Linkage$.keep(87,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(87, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 88. It produces the returned string from the client builder.
     */
    private static String site$87(Object value) {
        Linkage$ linked = Linkage$.cells.get(88);
        if (linked == null) {
            try {
                linked = Linkage$.keep(88,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(88, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 89, with the (Integer[])List shape of type$26; it supplies the d objects that
     * getStatuses walks.
     */
    private static List site$88(Integer[] values) {
        Linkage$ linked = Linkage$.cells.get(89);
        if (linked == null) {
            try {
                linked = Linkage$.keep(89,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$26(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(89, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Integer[])List, used only by site$88.
     */
    private static MethodType type$26() {
        Class<?>[] parameters = {Integer[].class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Cell 90. It makes the Integer from 1 for the site$88 query.
     */
    private static Integer site$89(int value) {
        Linkage$ linked = Linkage$.cells.get(90);
        if (linked == null) {
            try {
                linked = Linkage$.keep(90,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(),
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
     * Cell 91, with the (Object)List shape of type$27; it is given f() of each d.
     */
    private static List site$90(Object value) {
        Linkage$ linked = Linkage$.cells.get(91);
        if (linked == null) {
            try {
                linked = Linkage$.keep(91,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$27(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(91, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)List, used only by site$90.
     */
    private static MethodType type$27() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(List.class, parameters);
    }



    /**
     * Cell 92. It tests c() of each l against a string; a true result sends the entry on to the
     * site$92 check.
     */
    private static boolean site$91(Object left, Object right) {
        Linkage$ linkage = Linkage$.cells.get(92);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(92,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(92, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 93. Its boolean becomes the success flag for entries that passed site$91.
     */
    private static boolean site$92(Object left, Object right) {
        Linkage$ linkage = Linkage$.cells.get(93);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(93,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(93, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 94. It turns e() of the entry into the string that site$92 tests.
     */
    private static String site$93(Object value) {
        Linkage$ linkage = Linkage$.cells.get(94);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(94,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(94, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 95. It is the no-argument source of the string that getVersion returns.
     */
    private static String site$94() {
        Linkage$ linkage = Linkage$.cells.get(95);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(95,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$28(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(95, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * ()String, used only by site$94.
     */
    private static MethodType type$28() {
        return MethodType.methodType(String.class, new Class<?>[0]);
    }

    /**
     * Cell 96. It formats the boolean in getTokenState.
     */
    private static String site$95(boolean flag) {
        Linkage$ linkage = Linkage$.cells.get(96);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(96,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(96, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (boolean)String, shared by site$95, site$96 and site$98.
     */
    private static MethodType type$29() {
        return MethodType.methodType(String.class, new Class<?>[] { boolean.class });
    }

    /**
     * Cell 97. It formats the boolean in getCryptoState.
     */
    private static String site$96(boolean flag) {
        Linkage$ linkage = Linkage$.cells.get(97);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(97,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(97, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 98, with a void result as type$30 requires. getRevokedRSA uses only whether it returns
     * or throws, and the type of what it throws.
     */
    private static void site$97(Object value) {
        Linkage$ linkage = Linkage$.cells.get(98);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(98,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$30(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(98, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)void, used only by site$97.
     */
    private static MethodType type$30() {
        return MethodType.methodType(void.class, new Class<?>[] { Object.class });
    }

    /**
     * Cell 99. It formats the revoked flag.
     */
    private static String site$98(boolean flag) {
        Linkage$ linkage = Linkage$.cells.get(99);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(99,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(99, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 100. It formats the counter long in getSignCounter.
     */
    private static String site$99(long number) {
        Linkage$ linkage = Linkage$.cells.get(100);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(100,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(100, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 101. It supplies the roots for main, which casts them to File[].
     */
    private static Object site$100() {
        Linkage$ linkage = Linkage$.cells.get(101);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(101,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(101, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 102, with a void result as type$31 requires; main gives it System.out and one formatted
     * line.
     */
    private static void site$101(Object left, Object right) {
        Linkage$ linkage = Linkage$.cells.get(102);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(102,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$31(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(102, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(left, right);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, Object)void, used only by site$101.
     */
    private static MethodType type$31() {
        return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class });
    }

    /**
     * Cell 103. It formats main's line from the b$a.f pattern and a two-element array.
     */
    private static String site$102(Object prefix, Object[] parts) {
        Linkage$ linkage = Linkage$.cells.get(103);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(103,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(103, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(prefix, parts);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 104. It yields the name of each root in main, which is escaped for XML before
     * formatting.
     */
    private static String site$103(Object value) {
        Linkage$ linkage = Linkage$.cells.get(104);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(104,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(104, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 105, with the (long)Long shape; it is applied to the result of site$105.
     */
    private static Long site$104(long number) {
        Linkage$ linkage = Linkage$.cells.get(105);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(105,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(105, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linkage.get()).getTarget().invokeExact(number);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 106, the last of the 107 cells. It yields the no-argument long used in every line of
     * main.
     */
    private static long site$105() {
        Linkage$ linkage = Linkage$.cells.get(106);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(106,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(106, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    // Lazily linked call sites, one cell per site; a linkage failure is kept and rethrown on every use.
    private static Long site$29(long p0) {
        // Cell 30. It yields the Long for the second disk value and is paired with site$28.
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$17(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(30, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 31. It produces the result of getDiskInfo from its builder.
     */
    private static String site$30(Object p0) {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage$.keep(31, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$13(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 32, with the (Object)Object shape of type$18; getMac casts its result to byte[].
     */
    private static Object site$31(Object p0) {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage$.keep(32, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$18(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(32, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 33. It yields the NetworkInterface for the address from site$33.
     */
    private static NetworkInterface site$32(Object p0) {
        Linkage$ linked = Linkage$.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage$.keep(33, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$19(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(33, null, error);
            }
        }
        try {
            return (NetworkInterface) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 34. It is the no-argument source of the InetAddress in getMac.
     */
    private static InetAddress site$33() {
        Linkage$ linked = Linkage$.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage$.keep(34, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$20(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(34, null, error);
            }
        }
        try {
            return (InetAddress) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 35. It is given the builder and one formatted byte on each pass of the getMac loop.
     */
    private static StringBuilder site$34(Object p0, Object p1) {
        Linkage$ linked = Linkage$.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage$.keep(35, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$15(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(35, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 36. It formats one byte from the a$a.y pattern and a one-element array.
     */
    private static String site$35(Object p0, Object[] p1) {
        Linkage$ linked = Linkage$.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage$.keep(36, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$16(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 37, with the (byte)Byte shape of type$21. The byte keeps its sign, so the value 0xFF
     * arrives as -1.
     */
    private static Byte site$36(byte p0) {
        Linkage$ linked = Linkage$.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage$.keep(37, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$21(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(37, null, error);
            }
        }
        try {
            return (Byte) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 38. It produces the result of getMac from the builder.
     */
    private static String site$37(Object p0) {
        Linkage$ linked = Linkage$.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage$.keep(38, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$13(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 39. It formats the int from site$39.
     */
    private static String site$38(int p0) {
        Linkage$ linked = Linkage$.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage$.keep(39, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$1(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 40, with the ()int shape of type$22; it is the only input of getBufferSize.
     */
    private static int site$39() {
        Linkage$ linked = Linkage$.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage$.keep(40, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$22(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(40, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 41. It formats the retail count.
     */
    private static String site$40(int p0) {
        Linkage$ linked = Linkage$.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage$.keep(41, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$1(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 42. It has the same (Object, Integer[])int shape as site$1 and serves the retail chain.
     */
    private static int site$41(Object p0, Integer[] p1) {
        Linkage$ linked = Linkage$.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage$.keep(42, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(42, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 43. It turns the j_2 from site$43 into the r for the retail chain.
     */
    private static r site$42(Object p0) {
        Linkage$ linked = Linkage$.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage$.keep(43, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(43, null, error);
            }
        }
        try {
            return (r) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 44. It is the source of the j_2 in getRetailBufferSize.
     */
    private static j_2 site$43() {
        Linkage$ linked = Linkage$.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage$.keep(44, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(44, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 45. It makes the Integer from 8 for the retail query.
     */
    private static Integer site$44(int p0) {
        Linkage$ linked = Linkage$.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage$.keep(45, Linkage$.site(handle$0(), MethodHandles.lookup(),
                        "", type$5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(45, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)Object, used only by site$31.
     */
    private static MethodType type$18() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object)NetworkInterface, used only by site$32.
     */
    private static MethodType type$19() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(NetworkInterface.class, parameters);
    }

    /**
     * ()InetAddress, used only by site$33.
     */
    private static MethodType type$20() {
        Class<?>[] parameters = {};
        return MethodType.methodType(InetAddress.class, parameters);
    }

    /**
     * (byte)Byte, used only by site$36.
     */
    private static MethodType type$21() {
        Class<?>[] parameters = {byte.class};
        return MethodType.methodType(Byte.class, parameters);
    }

    /**
     * ()int, used only by site$39.
     */
    private static MethodType type$22() {
        Class<?>[] parameters = {};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Holds, per cell, either a linked value or the LinkageError that linking raised, and carries
     * the helpers the sites use to link, convert failures and rethrow. Its fields are final, so an
     * entry never changes once it is stored.
     */
    private static final class Linkage$ {
        /**
         * 107 slots: slot 0 for site$0, slot 1 for handle$0, and slot N + 1 for site$N, so
         * site$105 takes 106. A new site needs a free index, and any index past 106 needs a larger
         * array, or access throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(107);

        /**
         * The CallSite or MethodHandle; it is null whenever error is set.
         */
        final Object value;
        /**
         * A non-null value marks a failed link, and get rethrows it on every call.
         */
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first store into a cell wins. If two threads link the same site at once, both
         * run the bootstrap, but compareAndSet accepts just one result and both callers return the
         * stored entry. A later caller with a different value or error gets the earlier entry
         * instead.
         */
        static Linkage$ keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the same LinkageError object each time, so its stack trace always comes from
         * the first failed link.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with lookup, name, type and descriptor. The result must be a
         * CallSite whose target type equals arguments[2], the requested MethodType, so the later
         * invokeExact cannot fail on type. Errors, BootstrapMethodError included, pass through;
         * any other Throwable is wrapped in BootstrapMethodError so that the sites' LinkageError
         * handlers can cache it.
         */
        static CallSite site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return (CallSite) result;
            } catch (Error thrown) {
                throw thrown;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Checks that the bootstrap takes at least two parameters with a Lookup first. It then
         * passes the bootstrap's result through an identity handle for the class in arguments[2],
         * which checks the value against that class. Errors pass through, and any other throwable
         * becomes a BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                MethodHandle wanted = MethodHandles.identity((Class<?>) arguments[2]);
                return wanted.invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error thrown) {
                throw thrown;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Converts a reflective failure into the matching LinkageError. A LinkageError cause is
         * returned as is. Otherwise IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException map to the corresponding Errors, and anything else becomes
         * IncompatibleClassChangeError. The new error keeps the message and takes the cause, or
         * the exception itself when there is no cause.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError created = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                created = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                created = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                created = new NoSuchFieldError(thrown.getMessage());
            }
            created.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return created;
        }

        // Rethrows any throwable unchecked; the return type only lets callers write "throw pass(...)".
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // T is inferred as RuntimeException at each call, and the erased cast checks nothing
            // at run time. A checked exception from a target therefore leaves through helpers that
            // do not declare it, which is why the getters add the never-taken throws before their
            // catches.
            throw (T) throwable;
        }
    }
}
