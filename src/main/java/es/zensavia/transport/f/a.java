/*
 * Holds the program's license state: a validity flag, a session id and a maximum age in seconds.
 * The private constructor fills that state from the first records of two store queries and from an
 * XML license parsed by load. Other code then calls the two a(...) gate methods, which throw
 * IllegalStateException only while valid is false, and f and g, which compare stored timestamps
 * with maxAgeSeconds. d builds a message from a template resource and a device id, signs it and
 * writes it as a new record. Many calls go through site$ helpers, which link a CallSite once and
 * cache the result, success or failure, in a Linkage$ slot.
 */
package es.zensavia.transport.f;

import es.zensavia.transport.e.b;
import es.zensavia.transport.g_2;
import es.zensavia.transport.h.d;
import es.zensavia.transport.h.l;
import es.zensavia.transport.h.m;
import es.zensavia.transport.h.n;
import es.zensavia.transport.i_2;
import es.zensavia.transport.j_2;
import es.zensavia.transport.k_2;
import es.zensavia.transport.p;
import es.zensavia.transport.util.c;
import es.zensavia.transport.util.k;

import jtc.hfx.Handler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.branora.crypto.g;

public class a {

    private final static Logger LOG = LoggerFactory.getLogger(a.class);

    /**
     * Starts true, so a program with no stored license, or with a license that fails to parse,
     * counts as valid; only load assigns it afterwards.
     */
    private boolean valid = true;

    /**
     * Stays null when the constructor's query finds nothing; g returns false right away in that
     * case.
     */
    private String sessionId = null;

    /**
     * Limit used by f and g, in seconds: 24 * 60 * 60 = 86400 by default. a(long) can change it,
     * and the new value takes effect on the next f or g call.
     */
    private long maxAgeSeconds = 24 * 60 * 60;

    /**
     * Values that a(Document) accepts. It is filled once in the constructor and not changed
     * afterwards.
     */
    private Set<String> knownHashes;

    /**
     * The order matters: knownHashes is filled first, then sessionId, and only then is the license
     * loaded, so valid reflects that license by the time the constructor returns.
     */
    private a() {
        knownHashes = new HashSet<>();
        // Six adds into a HashSet, so the set holds at most six values; equal values collapse into
        // one entry.
        knownHashes.add(a$a$a.r(""));
        knownHashes.add(a$a$a.r(""));
        knownHashes.add(a$a$a.r(""));
        knownHashes.add(a$a$a.r(""));
        knownHashes.add(a$a$a.r(""));
        knownHashes.add(a$a$a.r(""));

        // Queries with one filter value, 1001, boxed by site$3, against the store from
        // site$1(site$2()). Only the first element of the returned list is used, and any further
        // elements are ignored.
        List<d> sessionIds = site$0(site$1(site$2()), new Integer[]{site$3(1001)});
        if (!sessionIds.isEmpty()) {
            d resourceSessionId = sessionIds.get(0);
            // The session id comes from the f() value of that first element, so it may still be
            // null if that call returns null.
            this.sessionId = resourceSessionId.f();
        }
        LOG.debug(a$a$a.r(""), sessionId);

        // Second query, with null as the middle argument and 1002 as the only filter value. It
        // goes to the store that site$5(site$6()) returns.
        List<l> resourceLicenses = site$4(site$5(site$6()), null, new Integer[]{
            site$7(1002)
        });

        if (!resourceLicenses.isEmpty()) {
            l resourceLicense = resourceLicenses.get(0);
            // The first element's a() bytes are wrapped in a stream for load. load handles its own
            // failures and returns normally, so a bad license cannot stop construction.
            load(new ByteArrayInputStream(resourceLicense.a()));

        }
        // The flag is boxed by site$8 because the SLF4J placeholder call takes Object arguments.
        LOG.debug(a$a$a.r(""), site$8(valid));
    }

    /**
     * Package-level path into the private constructor; the byte argument is ignored and only
     * selects this overload.
     */
    a(byte unused) {
        this();
    }

    /**
     * Returns whatever the CallSite in cell 10 yields. The type used to link it, type$8, takes no
     * arguments and returns a.
     */
    public static a a() {
        return site$9();
    }


    /**
     * Reports the flag that load last set, or true if load never reached an assignment.
     */
    public final boolean b() {
        return valid;
    }

    public final String c() {
        return sessionId;
    }

    /**
     * Replaces the session id used by g. It does not touch any store, so the next instance built
     * by the constructor reads the stored value again.
     */
    public final void a(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Zero or a negative value makes every f and g age check report expired unless the stored
     * timestamp is in the future.
     */
    public final void a(long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    /**
     * Gate keyed on the page's type: while valid is true it returns at once. While valid is false
     * it throws only when page.l() returns 1 and lets every other value through.
     */
    public final void a(n page) {
        LOG.debug(a$a$a.r(""), site$10(valid));
        if (valid) return;
        // page must not be null on the invalid path; on the valid path it is never read.
        int type = page.l();
        if ((type == 1)) {
            LOG.debug(a$a$a.r(""));
            throw new IllegalStateException(a$a$a.r(""));
        }
        LOG.debug(a$a$a.r(""));
    }

    /**
     * Gate over a DOM document: while valid is false, every matching element must map, through
     * site$12, to a value in knownHashes.
     */
    public final void a(Document userDigests) {
        LOG.debug(a$a$a.r(""), site$11(valid));
        if (valid) return;

        // Namespace-aware lookup, so the document must have been parsed with namespace support for
        // any element to match. If none match, the loop is skipped and the method returns
        // normally.
        NodeList userNameDigestNodes = userDigests.getElementsByTagNameNS(a$a$a.r(""), a$a$a.r(""));
        for (int i = 0; i < userNameDigestNodes.getLength(); i++) {
            // The element's text is passed to site$12, and the returned String is what gets looked
            // up; the raw text is not compared.
            String digestBase64 = site$12(userNameDigestNodes.item(i).getTextContent());
            // Fails on the first value not in the set, so elements after it are not checked.
            if (!knownHashes.contains(digestBase64)) {
                LOG.debug(a$a$a.r(""));
                throw new IllegalStateException(a$a$a.r(""));
            }
        }
        LOG.debug(a$a$a.r(""));
    }

    /**
     * Parses an XML license and sets valid from the text of its first matching element. It returns
     * the field's value after the call, so the result is also the new state.
     */
    private boolean load(InputStream is) {
        try {
            LOG.debug(a$a$a.r(""));
            // The parser comes from k.a(); the element lookup below needs namespace support from
            // it.
            DocumentBuilder db = k.a();
            // Parses the stream through site$13. Any parse or I/O failure lands in the catch
            // below, which leaves valid as it was.
            Document document = site$13(db, is);

            NodeList typeElements = document.getElementsByTagNameNS(a$a$a.r(""), a$a$a.r(""));
            // A license without the element keeps the earlier state instead of clearing it, so a
            // freshly built instance stays valid in this case.
            if (typeElements.getLength() == 0) {
                LOG.warn(a$a$a.r(""));
                return valid;
            }
            // Only the first matching element counts, even if the document has several.
            Node typeElement = typeElements.item(0);
            // The element text goes through site$14 before the comparison.
            String typeText = site$14(typeElement.getTextContent());
            // Two tests joined with ||, so site$16 runs only when site$15 returns false. Either
            // test passing sets valid to true; both failing set it to false.
            this.valid = site$15(typeText, a$a$a.r("")) || site$16(typeText, a$a$a.r(""));

            LOG.debug(a$a$a.r(""), site$17(valid));
            return valid;
        } catch (Throwable th) {
            LOG.error(a$a$a.r(""), th);
            return valid;
        }
    }

    /**
     * Loads a license given as text: site$18 turns the string and UTF-8 into an Object that is
     * cast to byte[], and load then reads those bytes as a stream.
     */
    public final boolean b(String xmlLicense) {
        // site$18 is linked with type$12, which returns Object, so the cast to byte[] is needed
        // here. The call throws ClassCastException if the result is some other type.
        return load(new ByteArrayInputStream((byte[]) site$18(xmlLicense, StandardCharsets.UTF_8)));
    }

    /**
     * Builds a message from a template resource, signs it and stores a new record. The steps run
     * in a fixed order: template, substitution, encoding, signing, record, write.
     */
    public final void d() throws IOException, GeneralSecurityException {
        LOG.debug(a$a$a.r(""));
        // Device id from b.a().h(); StringUtils.replace below treats a null here as a search
        // string that never matches.
        String      deviceId = b.a().h();
        // Reads the template through the URL from a(Class, String) and trims it. IOUtils.toString
        // opens and reads the URL with the handler that a(...) attached.
        String      tpl      = StringUtils.trim(IOUtils.toString(a(a.class, a$a$a.r("")), StandardCharsets.UTF_8));
        // Every occurrence of the placeholder is replaced by the device id; a template without it
        // is sent unchanged.
        String      message  = StringUtils.replace(tpl, a$a$a.r(""), deviceId);
        // The message is encoded by site$19 with UTF-8; the bytes that are signed are exactly
        // these bytes.
        byte[]      body     = (byte[]) site$19(message, StandardCharsets.UTF_8);
        LOG.debug(a$a$a.r(""), message);
        final String idv = c.a();
        // site$20 derives usr from the constant k_2.D.
        final String usr = site$20(k_2.D);

        LOG.debug(a$a$a.r(""));
        // The boolean from site$21 is discarded, so its outcome does not stop the signing below.
        site$21(site$22(site$23()), a$a$a.r(""));
        LOG.debug(a$a$a.r(""));

        // Obtains the signer through ru.branora.crypto.c.a(); a throw from it ends d with no
        // record written.
        ru.branora.crypto.c issuer = ru.branora.crypto.c.a();

        // The guard keeps the argument array and the decoded copy of the body from being built
        // when debug output is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug(a$a$a.r(""), new Object[]{usr, idv, new String(body, a$a$a.r(""))});
        }
        // Signs the body bytes. The record below holds both the body and signed.b(), so they have
        // to come from this same call.
        g signed = issuer.a(body);
        LOG.debug(a$a$a.r(""));

        // формируем запись
        d store = new d();
        // Fills the record with the body, the current time, the signature data, the number 1000,
        // usr and idv. These are the same values logged above.
        store.b(0);
        store.c(body);
        store.a(new Date());
        store.a(signed.b());
        store.a(1000);
        store.b(usr);
        store.a(idv);
        // Writes the record into the store from site$25(site$26()) through a void call site,
        // linked with type$14.
        site$24(site$25(site$26()), store);

        LOG.debug(a$a$a.r(""));
    }

    /**
     * Static check that needs no instance: it is true when a query with the two filter values 1008
     * and 1000 returns at least one entry.
     */
    public static boolean e() {
        g_2 store = site$28(site$29());
        // Both filter values are boxed by separate call sites, cells 31 and 32, before being put
        // into the Integer array.
        List<d> entries = site$27(store, new Integer[]{site$30(1008), site$31(1000)});
        boolean  has     = !entries.isEmpty();
        LOG.debug(a$0.n(""), site$32(entries.size()));
        return has;
    }

    /**
     * Reports whether the stored license record is older than maxAgeSeconds. A missing record also
     * gives true, so callers treat "none" the same as "expired".
     */
    public final boolean f() {
        // проверяем на  актуальность
        p providerStore = site$34(site$35());
        List<l> resourceLicenses = site$33(providerStore, null, new Integer[]{
            site$36(1002)
        });

        if (resourceLicenses.isEmpty()) {
            LOG.debug(a$0.n(""));
            return true;
        }

        l resourceLicense = resourceLicenses.get(0);

        // Both timestamps are divided by 1000 before subtracting, and each division truncates. For
        // example, 1999 and 3000 become 1 and 3, giving an age of 2 although the raw difference is
        // 1001.
        long licenseAge = site$37(resourceLicense.b()) / 1000L;
        long systemTime = site$38() / 1000L;
        long systemAge  = systemTime - licenseAge;

        // The comparison is strict: with the default 86400, an age of exactly 86400 is still
        // current and 86401 is expired.
        boolean licenseExpired = systemAge > maxAgeSeconds;
        LOG.debug(a$0.n(""), new Object[]{site$39(licenseExpired), site$40(systemAge), site$41(maxAgeSeconds)});

        return licenseExpired;
    }

    /**
     * True only when a session id is set, its stored record (if any) is within maxAgeSeconds, and
     * the lookup in the provider store finds nothing for that id.
     */
    public final boolean g() {
        if (sessionId == null) {
            return false;
        }

        // The record for filter value 1001 is the same one the constructor read the session id
        // from. If it is missing, the age check is skipped entirely.
        g_2 systemStore = site$43(site$44());
        List<d> entries       = site$42(systemStore, new Integer[]{site$45(1001)});
        if (!entries.isEmpty()) {
            d entry = entries.get(0);
            // Same truncating seconds arithmetic as in f, here applied to entry.e() and the value
            // from site$47.
            long created = site$46(entry.e()) / 1000L;
            long now     = site$47() / 1000L;
            long age     = now - created;
            boolean isExpired = age > maxAgeSeconds;
            LOG.debug(a$a$a.r(""), new Object[]{site$48(isExpired), site$49(age), site$50(maxAgeSeconds)});
            if (isExpired) {
                // Calls site$51 with the store and 1001 and ignores its int result. The sessionId
                // field keeps its value, so a later call repeats the lookup.
                site$51(systemStore, 1001);
                return false;
            }
        }

        p providerStore = site$53(site$54());
        // The lookup takes the provider store, the session id and a String that site$55 derives
        // from k_2.E. A non-null result makes g return false.
        m certificate = site$52(providerStore, sessionId, site$55(k_2.E));
        if (certificate == null) {
            LOG.debug(a$a$a.r(""), sessionId);
            return true;
        }

        return false;
    }

    /**
     * Resolves a class resource and wraps it in a URL that uses the given Handler instead of the
     * protocol's default handler. It returns null when the resource is missing.
     */
    static URL a(Class entity, String name) {
        try {
            // configure runs before every lookup, not once, so it is repeated on each call.
            configure();
            URL resource = site$56(entity, name);
            if (resource == null) {
                return null;
            }
            // The spec is a prefix followed by the resource's string form, built in a
            // StringBuilder; the null context means the spec must be absolute.
            return new URL(null, site$57(site$58(site$59(new StringBuilder(), a$0.n("")), site$60(resource))), new Handler());
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Reads a setting through site$61 and writes one through site$62 or site$65, depending on
     * whether it is missing or fails the site$63 test.
     */
    private static void configure() {
        // A null reading leads to the direct write with two fixed arguments.
        if (site$61(a$0.n("")) == null) {
            site$62(a$0.n(""), a$0.n(""));
        } else if (!site$63(site$64(a$0.n("")), a$0.n(""))) {
            // The replacement value is built by appending two further pieces to the site$70 result
            // and turning the builder into a String.
            site$65(a$0.n(""), site$66(site$67(site$68(site$69(new StringBuilder(), site$70(a$0.n(""))), a$0.n("")), a$0.n(""))));
        }
    }

    // bootstrap для invokedynamic: расшифровывает класс, имя и дескриптор метода и связывает вызов
    private static Object bf(Object lookup, Object key, Object type, Object data) {
      // Any failure, such as a short key, an unknown class or a missing method, is replaced by a
      // BootstrapMethodError that carries no cause, so the original reason is lost.
      try {
        char[] keyChars;
        try {
            // The key may come as char[] or String. A failed cast throws ClassCastException, which
            // is caught, and the String route is taken instead.
            keyChars = (char[]) key;
        } catch (Exception e) {
            keyChars = ((String) key).toCharArray();
        }

        // The first eight key chars form four 32-bit words, with the odd-index char in the high
        // half. For example, chars 1 and 2 at positions 0 and 1 give the word 0x00020001. A key
        // shorter than eight chars throws ArrayIndexOutOfBoundsException.
        int[] keyWords = new int[4];
        keyWords[0] = keyChars[1] << 16 | keyChars[0];
        keyWords[1] = keyChars[3] << 16 | keyChars[2];
        keyWords[2] = keyChars[5] << 16 | keyChars[4];
        keyWords[3] = keyChars[7] << 16 | keyChars[6];

        char[] chars;
        try {
            // When data is a char[], it is decoded in place and the caller's array is changed; the
            // String route works on a copy.
            chars = (char[]) data;
        } catch (Exception e) {
            chars = ((String) data).toCharArray();
        }

        // The four state words start at zero and are never reset, so each block of eight chars
        // depends on every earlier round.
        int s0 = 0;
        int s1 = 0;
        int s2 = 0;
        int s3 = 0;
        // A zero-length data array skips the loop and then fails in the parsing below.
        int  len  = chars.length;

        for ( int idx = 0; idx < len ; idx++)
        {
          // Fresh key-stream words are made at the start of each block of eight chars, that is, at
          // indexes 0, 8, 16 and so on.
          if ( idx % 8 == 0 )
          {
             // Forty-eight rounds of add, shift and XOR mixing per block, using the key words in
             // turn together with the round number. All arithmetic wraps around in 32 bits.
             for (int round = 0; round <= 47; round++)
             {
                // The >> is an arithmetic shift, so the sign bit of a negative state word is
                // copied into the bits shifted in.
                s1 += s0 + (s0 << 6 ^ s0 >> 8) + (keyWords[round % 4] + round);
                s0 += s1 + (s1 << 6 ^ s1 >> 8) + (keyWords[round % 4] + round);
                s3 += s2 + (s2 << 6 ^ s2 >> 8) + (keyWords[round % 4] + round);
                s2 += s3 + (s3 << 6 ^ s3 >> 8) + (keyWords[round % 4] + round);
             }
          }

          // Each char is XORed with 16 bits from a state word: the high half of s0 or s2 at even
          // positions, the low half of s1 or s3 at odd positions. The cast to char keeps only
          // those 16 bits.
          switch( idx % 8) {
          case 0: chars[idx] = (char) (s0 >> 16 ^ chars[idx]); break;
          case 1: chars[idx] = (char) (s1 ^ chars[idx]); break;
          case 2: chars[idx] = (char) (s2 >> 16 ^ chars[idx]); break;
          case 3: chars[idx] = (char) (s3 ^ chars[idx]); break;
          case 4: chars[idx] = (char) (s0 >> 16 ^ chars[idx]); break;
          case 5: chars[idx] = (char) (s1 ^ chars[idx]); break;
          case 6: chars[idx] = (char) (s2 >> 16 ^ chars[idx]); break;
          case 7: chars[idx] = (char) (s3 ^ chars[idx]); break;
          default: break;
          }
        }

        // After decoding, chars[1] holds the length L of the class name, which starts at index 2.
        // Class.forName uses the caller's loader and runs the class's static initializer.
        Class<?> cls = Class.forName( new String( chars, 2, chars[1] ) );
        // chars[L + 2] holds the length M of the method name, which starts at index L + 3. For
        // example, with L = 5 and M = 3 the class name is at 2..6, M is at 7 and the name is at
        // 8..10.
        String methodName = new String( chars, chars[1] + 3, chars[chars[1] + 2] );
        // The descriptor runs from L + M + 3 to the end; in the example above it starts at index
        // 11.
        int sigStart = chars[1] + chars[chars[1] + 2] + 3;
        String methodSig  = new String( chars, sigStart, chars.length - sigStart );

        MethodHandle meth;

        // chars[0] is a tag: the one shown value picks a static lookup, and every other value
        // picks a virtual lookup, whose receiver becomes the first parameter.
        switch( chars[0] ) {
            case '\u00b8':
               // The descriptor is resolved with this class's loader, so the types it names must
               // be visible from that loader.
               meth = ((MethodHandles.Lookup) lookup).findStatic( cls, methodName, MethodType.fromMethodDescriptorString( methodSig,  a.class.getClassLoader() ) );
               break;
            default:
               meth = ((MethodHandles.Lookup) lookup).findVirtual( cls, methodName, MethodType.fromMethodDescriptorString( methodSig,  a.class.getClassLoader() ) );
               break;
        }
        // asType adapts the found handle to the call site's type, for example by boxing or
        // casting, and the ConstantCallSite keeps that target fixed.
        return new ConstantCallSite( meth.asType( (MethodType) type ) );
      } catch (Exception e) {
        throw new BootstrapMethodError();
      }
    }

    /**
     * Throws its argument as it is: the type parameter lets a checked Throwable pass without a
     * throws clause. The RuntimeException return type only lets callers write throw rethrow(x),
     * since the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T) x;
  }

    /**
     * Cell 0. It lazily links a List-returning call site of type$1 and then calls it with the
     * store and the filter array. The constructor uses it for the query with filter value 1001.
     */
    private static List site$0(java.lang.Object arg1, Integer[] arg2) {
        Linkage$ linkage = Linkage$.cells.get(0);
        // A null slot means nobody has linked this site yet. Several threads may link at once, but
        // keep stores only the first result.
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(0, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
            } catch (LinkageError error) {
                // A link failure is cached as well, so every later call throws the same
                // LinkageError without trying to link again.
                linkage = Linkage$.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the cast and the argument types to match type$1 exactly;
            // otherwise it throws WrongMethodTypeException, which pass then rethrows.
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 1. It holds the bootstrap handle that every site$ helper passes to Linkage$.site. Its
     * type, from type$0, takes four Objects and returns Object, the same shape as bf.
     */
    private static MethodHandle handle$0() {
        Linkage$ linkage = Linkage$.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(1, MethodHandles.lookup().findStatic(a.class, "", type$0()), null);
            } catch (ReflectiveOperationException thr) {
                // Reflective failures are turned into the matching LinkageError by failure, so the
                // caches below deal with a single kind of error.
                linkage = Linkage$.keep(1, null, Linkage$.failure(thr));
            } catch (LinkageError le) {
                linkage = Linkage$.keep(1, null, le);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * The bootstrap shape: lookup, name, call-site type and extra data, in that order, as
     * Linkage$.site passes them.
     */
    private static MethodType type$0() {
        return MethodType.methodType(java.lang.Object.class, new Class[]{java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Shared by site$0, site$27 and site$42: a receiver followed by an Integer array, returning
     * List.
     */
    private static MethodType type$1() {
        return MethodType.methodType(List.class, new Class[]{java.lang.Object.class, Integer[].class});
    }

    /**
     * Cell 2. It takes site$2's result and returns the g_2 that the constructor's first query runs
     * against.
     */
    private static g_2 site$1(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(2, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(2, null, error);
            }
        }
        try {
            return (g_2) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$2() {
        return MethodType.methodType(g_2.class, new Class[]{java.lang.Object.class});
    }

    /**
     * Cell 3. It takes no arguments and returns j_2; its only use is as the argument to site$1.
     */
    private static j_2 site$2() {
        Linkage$ linkage = Linkage$.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(3, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(3, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$3() {
        return MethodType.methodType(j_2.class, new Class[]{});
    }

    /**
     * Cell 4. It turns the int 1001 into an Integer for the constructor's filter array. type$4
     * fixes the parameter as primitive int.
     */
    private static Integer site$3(int arg1) {
        Linkage$ linkage = Linkage$.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(4, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(4, null, error);
            }
        }
        try {
            return (java.lang.Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$4() {
        return MethodType.methodType(java.lang.Integer.class, new Class[]{Integer.TYPE});
    }

    /**
     * Cell 5. It is the three-argument query the constructor uses for filter value 1002; the
     * middle argument is passed as null there.
     */
    private static List site$4(java.lang.Object arg1, java.lang.Object arg2, Integer[] arg3) {
        Linkage$ linkage = Linkage$.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(5, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(5, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$5() {
        return MethodType.methodType(List.class, new Class[]{java.lang.Object.class, java.lang.Object.class, Integer[].class});
    }

    /**
     * Cell 6. It turns site$6's j_2 result into the p that the constructor's license query runs
     * against.
     */
    private static p site$5(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(6, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(6, null, error);
            }
        }
        try {
            return (p) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$6() {
        return MethodType.methodType(p.class, new Class[]{java.lang.Object.class});
    }

    /**
     * Cell 7. It has the same type, type$3, as site$2 but its own slot, so each of the two is
     * linked once on its own.
     */
    private static j_2 site$6() {
        Linkage$ linkage = Linkage$.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(7, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(7, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 8. It boxes 1002 for the constructor's license query.
     */
    private static Integer site$7(int arg1) {
        Linkage$ linkage = Linkage$.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(8, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(8, null, error);
            }
        }
        try {
            return (java.lang.Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 9. It boxes the valid flag for the constructor's final debug message.
     */
    private static java.lang.Boolean site$8(boolean arg1) {
        Linkage$ linkage = Linkage$.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(9, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(9, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$7() {
        return MethodType.methodType(java.lang.Boolean.class, new Class[]{Boolean.TYPE});
    }

    /**
     * Cell 10. It supplies the instance returned by a(); the result is cast to a to match type$8.
     */
    private static a site$9() {
        Linkage$ linkage = Linkage$.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(10, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(10, null, error);
            }
        }
        try {
            return (a) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$8() {
        return MethodType.methodType(a.class, new Class[]{});
    }

    /**
     * Cell 11. It boxes valid for the first debug message in a(n).
     */
    private static java.lang.Boolean site$10(boolean arg1) {
        Linkage$ linkage = Linkage$.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(11, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(11, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 12. It boxes valid for the first debug message in a(Document).
     */
    private static java.lang.Boolean site$11(boolean arg1) {
        Linkage$ linkage = Linkage$.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(12, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(12, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 13. It maps each element's text to the String that a(Document) looks up in knownHashes.
     */
    private static String site$12(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(13, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$9() {
        return MethodType.methodType(String.class, new Class[]{java.lang.Object.class});
    }

    /**
     * Cell 14. It parses the stream with the DocumentBuilder given; failures reach load's catch
     * unchanged through pass.
     */
    private static Document site$13(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(14, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(14, null, error);
            }
        }
        try {
            return (Document) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$10() {
        return MethodType.methodType(Document.class, new Class[]{java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 15. It maps the element text in load to the String that both tests below it receive.
     */
    private static String site$14(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(15, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 16. It returns a primitive boolean, as type$11 fixes, for the first test on the license
     * type text.
     */
    private static boolean site$15(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(16, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(16, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$11() {
        return MethodType.methodType(Boolean.TYPE, new Class[]{java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 17. It is the second license test; load calls it only when site$15 returns false.
     */
    private static boolean site$16(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(17, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(17, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 18. It boxes the new valid value for load's debug message.
     */
    private static java.lang.Boolean site$17(boolean arg1) {
        Linkage$ linkage = Linkage$.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(18, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(18, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 19. It takes the license string and UTF-8 and returns Object, which b(String) casts to
     * byte[].
     */
    private static java.lang.Object site$18(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(19, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(19, null, error);
            }
        }
        try {
            return (java.lang.Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$12() {
        return MethodType.methodType(java.lang.Object.class, new Class[]{java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 20. It has the same shape as site$18 and encodes the message in d; it keeps its own
     * slot so each of the two is linked on its own.
     */
    private static java.lang.Object site$19(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(20, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(20, null, error);
            }
        }
        try {
            return (java.lang.Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 21. It derives usr in d from k_2.D.
     */
    private static String site$20(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(21, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 22. It returns a boolean that d ignores.
     */
    private static boolean site$21(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(22, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(22, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 23. It turns site$23's result into the i_2 passed to site$21.
     */
    private static i_2 site$22(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(23, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(23, null, error);
            }
        }
        try {
            return (i_2) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$13() {
        return MethodType.methodType(i_2.class, new Class[]{java.lang.Object.class});
    }

    /**
     * Cell 24. It takes no arguments and feeds site$22 in d.
     */
    private static j_2 site$23() {
        Linkage$ linkage = Linkage$.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(24, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(24, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 25. It is a void call, as type$14 fixes, and writes the record built in d; nothing is
     * returned.
     */
    private static void site$24(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(25, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(25, null, error);
            }
        }
        try {
             ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);

        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$14() {
        return MethodType.methodType(Void.TYPE, new Class[]{java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 26. It supplies the g_2 that d writes its record into.
     */
    private static g_2 site$25(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(26, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(26, null, error);
            }
        }
        try {
            return (g_2) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 27. It feeds site$25 in d.
     */
    private static j_2 site$26() {
        Linkage$ linkage = Linkage$.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(27, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(27, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 28. It is the query in e with the filter values 1008 and 1000.
     */
    private static List site$27(java.lang.Object arg1, Integer[] arg2) {
        Linkage$ linkage = Linkage$.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(28, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(28, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 29. It supplies the g_2 that e queries.
     */
    private static g_2 site$28(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(29, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(29, null, error);
            }
        }
        try {
            return (g_2) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 30. It feeds site$28 in e.
     */
    private static j_2 site$29() {
        Linkage$ linkage = Linkage$.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(30, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(30, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 31. It boxes 1008 for e.
     */
    private static Integer site$30(int arg1) {
        Linkage$ linkage = Linkage$.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(31, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(31, null, error);
            }
        }
        try {
            return (java.lang.Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 32. It boxes 1000 for e.
     */
    private static Integer site$31(int arg1) {
        Linkage$ linkage = Linkage$.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(32, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(32, null, error);
            }
        }
        try {
            return (java.lang.Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 33. It boxes the entry count for e's debug message.
     */
    private static Integer site$32(int arg1) {
        Linkage$ linkage = Linkage$.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(33, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(33, null, error);
            }
        }
        try {
            return (java.lang.Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 34. It is the license query in f, with null as the middle argument and 1002 as the
     * filter value.
     */
    private static List site$33(java.lang.Object arg1, java.lang.Object arg2, Integer[] arg3) {
        Linkage$ linkage = Linkage$.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(34, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(34, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 35. It supplies the p that f queries.
     */
    private static p site$34(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(35, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(35, null, error);
            }
        }
        try {
            return (p) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 36. It feeds site$34 in f.
     */
    private static j_2 site$35() {
        Linkage$ linkage = Linkage$.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(36, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(36, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 37. It boxes 1002 for f.
     */
    private static Integer site$36(int arg1) {
        Linkage$ linkage = Linkage$.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(37, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(37, null, error);
            }
        }
        try {
            return (java.lang.Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 38. It turns resourceLicense.b() into the primitive long that f divides by 1000.
     */
    private static long site$37(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(38, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(38, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$15() {
        return MethodType.methodType(Long.TYPE, new Class[]{java.lang.Object.class});
    }

    /**
     * Cell 39. It takes no arguments and gives f its current-time value as a long.
     */
    private static long site$38() {
        Linkage$ linkage = Linkage$.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(39, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(39, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$16() {
        return MethodType.methodType(Long.TYPE, new Class[]{});
    }

    /**
     * Cell 40. It boxes the expiry result for f's debug message.
     */
    private static java.lang.Boolean site$39(boolean arg1) {
        Linkage$ linkage = Linkage$.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(40, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(40, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 41. It boxes the computed age for f's debug message.
     */
    private static java.lang.Long site$40(long arg1) {
        Linkage$ linkage = Linkage$.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(41, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(41, null, error);
            }
        }
        try {
            return (java.lang.Long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$17() {
        return MethodType.methodType(java.lang.Long.class, new Class[]{Long.TYPE});
    }

    /**
     * Cell 42. It boxes maxAgeSeconds for f's debug message.
     */
    private static java.lang.Long site$41(long arg1) {
        Linkage$ linkage = Linkage$.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(42, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(42, null, error);
            }
        }
        try {
            return (java.lang.Long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 43. It is the query in g with filter value 1001.
     */
    private static List site$42(java.lang.Object arg1, Integer[] arg2) {
        Linkage$ linkage = Linkage$.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(43, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(43, null, error);
            }
        }
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 44. It supplies the g_2 that g queries and later passes to site$51.
     */
    private static g_2 site$43(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(44, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(44, null, error);
            }
        }
        try {
            return (g_2) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 45. It feeds site$43 in g.
     */
    private static j_2 site$44() {
        Linkage$ linkage = Linkage$.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(45, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(45, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 46. It boxes 1001 for g's query.
     */
    private static Integer site$45(int arg1) {
        Linkage$ linkage = Linkage$.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(46, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(46, null, error);
            }
        }
        try {
            return (java.lang.Integer) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 47. It turns entry.e() into the long that g divides by 1000.
     */
    private static long site$46(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(47, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(47, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 48. It gives g its current-time value as a long.
     */
    private static long site$47() {
        Linkage$ linkage = Linkage$.cells.get(48);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(48, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(48, null, error);
            }
        }
        try {
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 49. It boxes g's expiry result for logging.
     */
    private static java.lang.Boolean site$48(boolean arg1) {
        Linkage$ linkage = Linkage$.cells.get(49);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(49, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(49, null, error);
            }
        }
        try {
            return (java.lang.Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 50. It boxes g's computed age for logging.
     */
    private static java.lang.Long site$49(long arg1) {
        Linkage$ linkage = Linkage$.cells.get(50);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(50, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(50, null, error);
            }
        }
        try {
            return (java.lang.Long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 51. It boxes maxAgeSeconds for g's debug message.
     */
    private static java.lang.Long site$50(long arg1) {
        Linkage$ linkage = Linkage$.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(51, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(51, null, error);
            }
        }
        try {
            return (java.lang.Long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 52. It takes the store and the primitive int 1001 and returns an int that g ignores.
     */
    private static int site$51(java.lang.Object arg1, int arg2) {
        Linkage$ linkage = Linkage$.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(52, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(52, null, error);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$18() {
        return MethodType.methodType(Integer.TYPE, new Class[]{java.lang.Object.class, Integer.TYPE});
    }

    /**
     * Cell 53. It is the lookup in g by session id; a null result makes g return true.
     */
    private static m site$52(java.lang.Object arg1, java.lang.Object arg2, java.lang.Object arg3) {
        Linkage$ linkage = Linkage$.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(53, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(53, null, error);
            }
        }
        try {
            return (m) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$19() {
        return MethodType.methodType(m.class, new Class[]{java.lang.Object.class, java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 54. It supplies the p for the lookup in g.
     */
    private static p site$53(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(54, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(54, null, error);
            }
        }
        try {
            return (p) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 55. It feeds site$53 in g.
     */
    private static j_2 site$54() {
        Linkage$ linkage = Linkage$.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(55, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(55, null, error);
            }
        }
        try {
            return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 56. It derives the third lookup argument in g from k_2.E.
     */
    private static String site$55(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(56, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(56, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 57. It resolves the resource for a(Class, String); a null result makes that method
     * return null.
     */
    private static URL site$56(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(57, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(57, null, error);
            }
        }
        try {
            return (URL) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$20() {
        return MethodType.methodType(URL.class, new Class[]{java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 58. It turns the finished builder into the URL spec string.
     */
    private static String site$57(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(58, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 59. It is the outer append in a(Class, String), adding the resource's string form after
     * the prefix.
     */
    private static StringBuilder site$58(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(59, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(59, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$21() {
        return MethodType.methodType(StringBuilder.class, new Class[]{java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 60. It is the inner append, putting the prefix into the new StringBuilder.
     */
    private static StringBuilder site$59(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(60, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(60, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 61. It gives the resource URL's string form for the spec.
     */
    private static String site$60(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(61);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(61, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(61, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 62. It is the first reading in configure; a null result leads to the direct write.
     */
    private static String site$61(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(62);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(62, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(62, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 63. It is the write used when configure's first reading is null; its String result is
     * ignored.
     */
    private static String site$62(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(63);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(63, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    private static MethodType type$22() {
        return MethodType.methodType(String.class, new Class[]{java.lang.Object.class, java.lang.Object.class});
    }

    /**
     * Cell 64. It is the test in configure that decides whether the rebuilt value is written.
     */
    private static boolean site$63(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(64);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(64, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(64, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 65. It supplies the value that site$63 tests.
     */
    private static String site$64(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(65);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(65, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(65, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 66. It writes the rebuilt value in configure; its result is ignored.
     */
    private static String site$65(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(66);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(66, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 67. It turns configure's builder into the String written by site$65.
     */
    private static String site$66(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(67);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(67, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 68. It is the outermost append in configure, adding the third piece.
     */
    private static StringBuilder site$67(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(68);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(68, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(68, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 69. It is the middle append in configure, adding the second piece.
     */
    private static StringBuilder site$68(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(69);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(69, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(69, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 70. It puts site$70's result into the new StringBuilder as the first piece.
     */
    private static StringBuilder site$69(java.lang.Object arg1, java.lang.Object arg2) {
        Linkage$ linkage = Linkage$.cells.get(70);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(70, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(70, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * Cell 71, the last slot. It produces the first piece of configure's rebuilt value.
     */
    private static String site$70(java.lang.Object arg1) {
        Linkage$ linkage = Linkage$.cells.get(71);
        if (linkage == null) {
            try {
                linkage = Linkage$.keep(71, Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage$.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable th) {
            throw Linkage$.pass(th);
        }
    }

    /**
     * One cached linking outcome per slot. Exactly one of value and error is meant to be set, and
     * get either returns the value or throws the stored error.
     */
    private static final class Linkage$ {
      /**
       * 72 slots: cell 0 for site$0, cell 1 for the bootstrap handle, and cells 2 to 71 for site$1
       * to site$70. A new site needs a new slot and a larger array.
       */
      static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(72);
      final Object value;
      final LinkageError error;

      Linkage$(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
      }

      static Linkage$ keep(int cell, Object value, LinkageError error) {
        // compareAndSet only fills an empty slot. When threads race, the first one wins, and every
        // caller gets back the stored object rather than its own.
        cells.compareAndSet(cell, null, new Linkage$(value, error));
        return cells.get(cell);
      }

      /**
       * Throwing the stored error means a failed link fails again the same way on every later
       * call.
       */
      Object get() {
        if (error != null) {
            throw error;
        }
        return value;
      }

      /**
       * Calls the bootstrap handle with the lookup, name, type and data, and checks that the
       * result is a CallSite whose target type equals args[2], the requested type.
       */
      static Object site(MethodHandle bsm, Object... args) {
        try {
            // invokeWithArguments adapts the argument list to the handle's type, so it works with
            // the four-Object bootstrap shape.
            Object o = bsm.invokeWithArguments(args);
            if (!(o instanceof CallSite)) {
                throw new ClassCastException();
            }
            if (!((CallSite) o).getTarget().type().equals(args[2])) {
                throw new WrongMethodTypeException();
            }
            return o;

        } catch (Error _ex) {
            // Errors pass through unchanged, so a LinkageError raised inside the bootstrap is
            // cached as it is.
            throw _ex;
        } catch (Throwable th) {
            // Every other Throwable, including the ClassCastException and WrongMethodTypeException
            // thrown above, is wrapped in BootstrapMethodError. That class is a LinkageError,
            // which the site$ helpers catch and cache.
            throw new BootstrapMethodError(th);
        }
      }

      /**
       * Variant for constant values: it requires a bootstrap with at least two parameters and a
       * Lookup first, and passes the result through an identity handle of the class in args[2].
       */
      static Object constant(MethodHandle bsm, Object... args) {
        try {
            if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                throw new BootstrapMethodError();
            }
            Object o = bsm.invokeWithArguments(args);
            // The identity handle's invoke casts the bootstrap result to that class and throws
            // ClassCastException on a mismatch, which the catch below wraps.
            return MethodHandles.identity((Class<?>) args[2]).invoke(o);

        } catch (Error _ex) {
            throw _ex;
        } catch (Throwable th) {
            throw new BootstrapMethodError(th);
        }
      }

      /**
       * Turns a reflective exception into a LinkageError. A LinkageError cause is returned
       * unchanged; otherwise the error type follows the exception type, and
       * IncompatibleClassChangeError is used for any other kind.
       */
      static LinkageError failure(ReflectiveOperationException e) {
        if (e.getCause() instanceof LinkageError) {
            return (LinkageError) e.getCause();
        }
        LinkageError error = new IncompatibleClassChangeError(e.getMessage());
        if (e instanceof IllegalAccessException) {
            error = new IllegalAccessError(e.getMessage());
        }
        if (e instanceof NoSuchMethodException) {
            error = new NoSuchMethodError(e.getMessage());
        }
        if (e instanceof NoSuchFieldException) {
            error = new NoSuchFieldError(e.getMessage());
        }
        // The cause is the original cause when there is one, and the exception itself otherwise,
        // so the stack trace keeps the reflective details.
        error.initCause(e.getCause() == null ? e : e.getCause());
        return error;
      }

      /**
       * Same sneaky-throw pattern as rethrow: the site$ helpers use it to let a target's checked
       * exception leave unwrapped through methods that declare none.
       */
      static <T extends Throwable> RuntimeException pass(Throwable th) throws T {
        throw (T) th;
      }
    }
}
