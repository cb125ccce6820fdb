/*
 * Reads a PKCS#11 configuration file, pulls a library path out of it with a regular expression
 * and, when a_2 is set, appends a slot number to the configuration text. It then configures the
 * SunPKCS11 provider with that text, registers it, loads its key store and keeps the chosen
 * alias's private key, certificate, chain and fingerprint in fields. b() does this loading; the
 * setters a(char[]), b(char[]), a(String) and a(File) only matter if called before it, and the
 * getters return null until it succeeds. i() undoes the provider setup. Most library calls go
 * through private static wrappers that link a call site once into a Linkage cell, with the target
 * resolved by the UT bootstrap from per-site data.
 */
package es.zensavia.transport.key;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.security.auth.login.LoginException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.transporter.pki.jni.PKCS11JNI;

import sun.security.pkcs11.SunPKCS11;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;

/**
 * PKCS#11 backed key store: loads the provider configuration, selects a key alias
 * and exposes its private key and certificate chain.
 *
 * @see es.zensavia.transport.key.a
 */
public class b {
    private final static Logger log = LoggerFactory.getLogger(b.class);

    /**
     * Configuration file read by b(); replaced through a(File), and the new file is only read on
     * the next b().
     */
    private File file = new File(a$d.f(""));

    /**
     * Store password passed to loadKeyStore in b(); a(char[]) keeps the caller's array reference,
     * not a copy.
     */
    private char[] password = (char[]) toChars(a$d.f(""));
    private String alias = null;
    /**
     * Field initializers run in order, so this points at the same array as the initial password; a
     * later a(char[]) does not change it, only b(char[]) does.
     */
    private char[] keyPassword = password;
    private X509Certificate certificate;
    private X509Certificate[] chain;
    private String fingerprint;

    /**
     * When true, b() hands the key manager array to setKeyManagers after the key and certificates
     * are loaded.
     */
    private boolean installManagers = true;
    /**
     * Turns on the slot lookup and config patching in b(), and the extra session close in i() on
     * Windows.
     */
    public static boolean a_2 = true;
    public static boolean b_2 = true;
    /**
     * Chooses how the slot is found (findSlot versus slotIndex) and which native path closeSession
     * uses.
     */
    private static boolean useSunProvider = true;

    /**
     * The registered SunPKCS11 instance; i() logs it out and clears it to null.
     */
    private Provider provider;
    private KeyStore keyStore;
    private PrivateKey privateKey;
    /**
     * Set from group 1 of the config regex; findSlot, slotIndex and closeSession need it to be
     * non-null.
     */
    private String libraryPath;

    /**
     * Raw map rebuilt on every b() call; its values replace a non-negative slot id before the
     * config is patched.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Map slotMap;

    /**
     * Only the package constructor below and code in this class can create instances.
     */
    private b() {
    }

    /**
     * The byte argument is ignored; it only gives package code a constructor signature distinct
     * from the private one.
     */
    b(byte ignored) {
        this();
    }

    /**
     * Returns whatever the call site in cell 2 produces for the no-argument type built by type2.
     */
    public static b a() {
        return singleton();
    }

    /**
     * Must run before the getters and g() are useful; on a checked failure it throws
     * IllegalStateException, and fields assigned before the failure keep their new values.
     */
    public final void b() {
        log.debug(a$d.f(""));

        // token slot id -> slot list index
        slotMap = new HashMap();
        // Each key and value comes from a call site of type (long) -> Long, so the map entries are
        // whatever those targets return for these arguments.
        slotMap.put(keyA(131071L), valA(0L));
        slotMap.put(keyB(196607L), valB(1L));
        slotMap.put(keyC(262143L), valC(2L));

        try {
            log.debug(a$d.f(""), pathOf(file));

            // The whole file is read into memory; an IOException here ends up wrapped by the catch
            // at the bottom.
            String buffer = FileUtils.readFileToString(file);
            log.trace(buffer);

            // Only group 1 of the first match is used; if nothing matches, libraryPath keeps its
            // previous value, which is null on the first call.
            Pattern pat = compile(a$d.f(""));
            Matcher mat = matcherOf(pat, buffer);

            // A missing match only logs a warning, but with a_2 set findSlot or slotIndex then
            // throws IllegalStateException because libraryPath is null.
            if (found(mat)) {
                libraryPath = group(mat, 1);
                log.debug(a$d.f(""), libraryPath);
            } else
                log.warn(a$d.f(""));

            // When a_2 is false the configuration is passed to the provider exactly as read.
            String patched = buffer;
            if (a_2) {
                // findSlot returns -1 when no token matches, and slotIndex returns an int that is
                // widened to long here.
                long slotId = useSunProvider ? findSlot() : slotIndex();
                // The map is queried before the sign check, so a negative id is looked up too, but
                // its result is ignored.
                Long sunSlotId = (Long) slotMap.get(boxLong(slotId));
                // Negative ids fall back to 0. For example, findSlot returning -1 gives 0 even if
                // the map has an entry for that key; a non-negative id with no entry is used as it
                // is.
                if (slotId < 0) {
                    slotId = 0;
                } else if (sunSlotId != null) {
                    log.debug(a$d.f(""), logBox(slotId), sunSlotId);
                    slotId = unbox(sunSlotId);
                }

                // Builds buffer + a text fragment + slotId, so the slot setting goes at the end of
                // the original configuration.
                patched = sbToString(appendLong(appendText(new StringBuilder(buffer), a$d.f("")), slotId));
            }

            log.debug(a$d.f(""), patched);
            ByteArrayInputStream bais = new ByteArrayInputStream((byte[]) bytesOf(patched));

            // With SunPKCS11, an argument starting with "--" is taken as the configuration text
            // itself rather than a file name, so the patched string is used directly.
            SunPKCS11 pkcs11 = (SunPKCS11) Security.getProvider("SunPKCS11").configure("--" + patched);
            // The provider is registered before the key store is loaded, so a later failure in
            // this method leaves it registered until i() runs.
            registerProvider(pkcs11);
            provider = pkcs11;

            keyStore = keyStoreOf(a$d.f(""));

            // A null stream argument is passed with the current password, so the key store data
            // comes from the provider rather than from a file.
            loadKeyStore(keyStore, null, password);
            // The alias list is built from keyStore, which was just loaded; g() would fail its
            // purpose if called before this point.
            List aliases = g();
            // A preset alias from a(String) is kept; with no preset and an empty list, alias stays
            // null and getKey below is called with null.
            if (alias == null && aliases.size() > 0) alias = a(aliases);

            log.debug(a$d.f(""), alias);

            privateKey = (PrivateKey) getKey(keyStore, alias, keyPassword);
            // Captured before the field is overwritten, so the first successful load logs the
            // certificate at info level and later reloads log it at debug level.
            boolean certificateNull = (certificate == null);

            certificate = (X509Certificate) getCertificate(keyStore, alias);
            // Clears the cached fingerprint so e() computes it again for the new certificate.
            fingerprint = null;
            // IllegalArgumentException is not in the catch list below, so it propagates unwrapped;
            // certificate stays null in that case.
            if (certificate == null) throw new IllegalArgumentException(a$d.f(""));

            // The serial number is logged in base 16.
            log.info(a$d.f(""), toRadixString(serialOf(certificate), 16));
            if (certificateNull) {
                log.info(a$d.f(""), certificate);
            } else {
                log.debug(a$d.f(""), certificate);
            }

            // The chain array is stored as returned and handed out as the same array by d().
            chain = (X509Certificate[]) getCertificateChain(keyStore, alias);

            // One key manager, built around this instance, so it can reach the key and chain
            // loaded above.
            KeyManager[] keyManagers = {new a(this)};
            if (installManagers) setKeyManagers(keyManagers);
            // Since the fingerprint was cleared earlier, this always computes a fresh value from
            // the new certificate.
            fingerprint = e();

            log.debug(a$d.f(""));
        } catch (GeneralSecurityException | IOException err) {
            log.debug(a$d.f(""));
            throw new IllegalStateException(err);
        }
    }

    /**
     * Null until b() has loaded a certificate.
     */
    public final X509Certificate c() {
        return certificate;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this object's chain.
     */
    public final X509Certificate[] d() {
        return chain;
    }

    /**
     * Computed lazily from the current certificate and cached until b() clears it.
     */
    public final String e() {
        if (fingerprint == null) {
            fingerprint = es.zensavia.transport.util.b.a(certificate, a$d.f(""));
        }
        return fingerprint;
    }

    public final PrivateKey f() {
        return privateKey;
    }

    /**
     * Only read by b() when loading the key store; keyPassword is not updated with it.
     */
    public final void a(char[] password) {
        this.password = password;
    }

    /**
     * Used only by b() to read the private key for the alias.
     */
    public final void b(char[] keyPassword) {
        this.keyPassword = keyPassword;
    }

    /**
     * Builds a new list on each call by draining the key store's alias enumeration; it relies on
     * keyStore having been set by b().
     */
    public final List g() {
        Enumeration names = aliases(keyStore);
        List list = new ArrayList();
        while (names.hasMoreElements()) {
            list.add((String) names.nextElement());
        }
        return list;
    }

    /**
     * Null until set by a(String) or chosen in b().
     */
    public final String h() {
        return alias;
    }

    /**
     * Takes the non-empty alias list from b(), pairs each alias with its certificate by index,
     * narrows the candidates and asks for one pick; it never returns null.
     */
    @SuppressWarnings({"ForLoopReplaceableByForEach"})
    private String a(List aliases) {
        // Callers in this class only pass a non-empty list, but an empty one still fails here
        // instead of returning null.
        if (aliases.isEmpty()) {
            throw new IllegalStateException(a$f.Z(""));
        } else {
            X509Certificate[] certificates = new X509Certificate[aliases.size()];
            String[] candidates = new String[aliases.size()];

            // candidates[i] and certificates[i] always describe the same alias, because both
            // arrays are filled from index i of the list.
            int i;
            for (i = 0; i < aliases.size(); ++i) {
                String name = (String) aliases.get(i);
                candidates[i] = name;
                certificates[i] = (X509Certificate) certificateOf(keyStore, name);
            }

            // The result may be a different array with a different length, so the certificate
            // array is rebuilt below from the returned names.
            candidates = es.zensavia.transport.util.b.b(candidates, certificates);
            X509Certificate[] candidateCertificates = new X509Certificate[candidates.length];

            // Looks up certificates again through cell 32, a site of the same type as cell 31 used
            // above.
            for (i = 0; i < candidates.length; ++i) {
                candidateCertificates[i] = (X509Certificate) chainCertificateOf(keyStore, candidates[i]);
            }

            String selected;
            // A null pick means no candidate was accepted, which is reported as
            // IllegalStateException.
            if ((selected = es.zensavia.transport.util.b.a(candidates, candidateCertificates)) == null) {
                throw new IllegalStateException(a$f.Z(""));
            } else {
                return selected;
            }
        }
    }

    /**
     * Set before b() to skip automatic alias selection.
     */
    public final void a(String alias) {
        this.alias = alias;
    }

    /**
     * Takes effect on the next b() call.
     */
    public final void a(File file) {
        this.file = file;
    }

    /**
     * Undoes b(): logs out the provider if present, unregisters it, clears the field and, with a_2
     * set on Windows, closes the native session in the finally block even if unregistering throws.
     */
    public final void i() {
        try {
            try {
                // SunPKCS11 extends AuthProvider, so the value stored by b() passes this cast; a
                // null provider skips the logout.
                AuthProvider authProvider = (AuthProvider) provider;
                if (authProvider != null) logoutProvider(authProvider);
            } catch (LoginException ex) {
                log.info(a$f.Z(""), ex);
            }
            // The provider is unregistered by a name string, not by the instance.
            unregisterProvider(a$f.Z(""));
            provider = null;
        } finally {
            // closeSession catches its own exceptions, so this finally block never replaces an
            // exception from the try block.
            if (a_2 && SystemUtils.IS_OS_WINDOWS) closeSession();
        }
    }

    /**
     * Returns the id of the first slot with a token whose label, taken from the token info's model
     * field, is non-empty and accepted by labelEquals, or -1 if none qualifies.
     */
    private long findSlot() {
        log.debug(a$d.f(""));
        // This check is outside the try, so it surfaces as a plain IllegalStateException rather
        // than a wrapped one.
        if (libraryPath == null) throw new IllegalStateException(a$d.f(""));

        try {
            String functionList = a$d.f("");
            PKCS11 pkcs11 = openPkcs11(libraryPath, functionList, null, false);
            // The boolean argument true is passed to the slot list call.
            long[] slots = (long[]) getSlotList(pkcs11, true);

            // Slots are checked in the order returned and the loop stops at the first match, so
            // later matching slots are never chosen.
            for (long slotId : slots) {
                String tokenLabel = tokenLabel(tokenInfo(pkcs11, slotId).model);
                log.info(a$d.f(""), boxSlot(slotId), tokenLabel);
                if (!StringUtils.isEmpty(tokenLabel) && labelEquals(tokenLabel, a$d.f("")))
                    return slotId;
            }
            // -1 means no matching token; b() turns it into slot 0.
            return -1L;
        } catch (Exception ex) {
            throw new IllegalStateException(a$d.f(""), ex);
        }
    }


    /**
     * Alternative to findSlot when useSunProvider is false: the result comes from the native
     * wrapper built on libraryPath, and b() maps negative results to 0.
     */
    private int slotIndex() {
        log.debug(a$d.f(""));
        if (libraryPath == null) throw new IllegalStateException(a$d.f(""));
        try {
            // A new native wrapper is created on each call.
            return findSlotIndex(new PKCS11JNI(libraryPath), a$d.f(""));
        } catch (Exception ex) {
            throw new IllegalStateException(a$d.f(""), ex);
        }
    }


    /**
     * Called from i() only; it reports problems by logging and never throws, so i() can always
     * finish.
     */
    private void closeSession() {
        log.info(a$f.Z(""));
        // Without a library path there is nothing to open, so it only logs an error.
        if (libraryPath == null) {
            log.error(a$f.Z(""));
        } else {
            try {
                // Uses the same provider choice as b(): the Sun wrapper path when useSunProvider
                // is set, otherwise the JNI wrapper built with a second argument of 0.
                if (useSunProvider) {
                    log.info(a$f.Z(""));
                    PKCS11 pkcs11 = openPkcs11Session(libraryPath, null, null, true);
                    closeSessionPkcs(pkcs11, null);
                } else {
                    log.info(a$f.Z(""));
                    PKCS11JNI jni = new PKCS11JNI(libraryPath, 0L);
                    logoutJni(jni);
                }
                log.info(a$f.Z(""));
            } catch (Exception ex) {
                log.error(a$f.Z(""), ex);
            }
        }
    }

    /**
     * Bootstrap for the call sites of this class: unpacks the owner class, member name
     * and method descriptor from the site data, keyed by the site name.
     */
    private static Object UT(Object lookup, Object name, Object type, Object data) {
        MethodHandle handle;
        try {
            // Four 32-bit state words start at zero for every bootstrap call and keep accumulating
            // across the whole data string.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            // The key is built from the first eight characters of the site name; a shorter name
            // throws, and that exception becomes a BootstrapMethodError below.
            int[] key = new int[4];

            // The name may arrive as a char array or as a String; if the cast fails, the catch
            // converts the String.
            char[] nameChars;
            try {
                nameChars = (char[]) name;
            } catch (Exception notChars) {
                nameChars = ((String) name).toCharArray();
            }
            // Each key word packs two characters, the odd-indexed one in the high 16 bits, so
            // characters 0 and 1 become key[0] = name[1] << 16 | name[0].
            key[0] = nameChars[1] << 16 | nameChars[0];
            key[1] = nameChars[3] << 16 | nameChars[2];
            key[2] = nameChars[5] << 16 | nameChars[4];
            key[3] = nameChars[7] << 16 | nameChars[6];

            // When data arrives as a char array, it is decoded in place and that array is changed.
            char[] chars;
            try {
                chars = (char[]) data;
            } catch (Exception notChars) {
                chars = ((String) data).toCharArray();
            }

            // Characters are processed in blocks of eight, and the state is advanced before each
            // block begins.
            int length = chars.length;
            for (int pos = 0; pos < length; pos++) {
                if (pos % 8 == 0) {
                    // 48 rounds per block; each round adds shift-xor mixes of one state word into
                    // its partner, plus key[round % 4] + round, so the keystream depends on the
                    // name and on the position.
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Each character is XORed with 16 bits of one state word: positions 0 and 4 use
                // the high half of state0, 1 and 5 the low half of state1, 2 and 6 the high half
                // of state2, and 3 and 7 the low half of state3.
                switch (pos % 8) {
                    case 0:
                        chars[pos] = (char) (state0 >> 16 ^ chars[pos]);
                        break;
                    case 1:
                        chars[pos] = (char) (state1 ^ chars[pos]);
                        break;
                    case 2:
                        chars[pos] = (char) (state2 >> 16 ^ chars[pos]);
                        break;
                    case 3:
                        chars[pos] = (char) (state3 ^ chars[pos]);
                        break;
                    case 4:
                        chars[pos] = (char) (state0 >> 16 ^ chars[pos]);
                        break;
                    case 5:
                        chars[pos] = (char) (state1 ^ chars[pos]);
                        break;
                    case 6:
                        chars[pos] = (char) (state2 >> 16 ^ chars[pos]);
                        break;
                    case 7:
                        chars[pos] = (char) (state3 ^ chars[pos]);
                        break;
                    default:
                        break;
                }
            }

            // Decoded layout: chars[0] is the kind, chars[1] is the owner name length n and the
            // name starts at 2; chars[n+2] is the member name length m; the descriptor is the
            // rest. With n = 5 and m = 3, the owner is at 2..6, the length at 7, the member at
            // 8..10 and the descriptor from 11 on.
            Class owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle found;
            // Any kind other than the one handled below is resolved as a virtual method, whose
            // handle takes the receiver as its first parameter.
            switch (chars[0]) {
                // 0xB8 is the invokestatic opcode
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the type at the site, such as Object parameters,
            // so wrappers can call invokeExact with their declared types.
            handle = found.asType((MethodType) type);
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        // A constant call site keeps its target, so each site resolves its target only once.
        return new ConstantCallSite(handle);
    }

    /**
     * The pattern shared by every wrapper below: read its fixed cell, link on first use, store a
     * LinkageError so later calls rethrow it instead of linking again, then invoke the target with
     * invokeExact.
     */
    private static Object toChars(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments are lookup, name, type and data, in the order the bootstrap
                // expects; Linkage.site checks that the target's type equals the type passed
                // third.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static call type to match exactly, so the result is cast to
            // Object even though the type says Object.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            // pass rethrows the target's throwable unchanged, including checked exceptions this
            // wrapper does not declare.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 caches the bootstrap handle that all the other cells use, so it is looked up only
     * once.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = (Linkage) Linkage.cells.get(1);
        if (linked == null) {
            try {
                // type0 has four Object parameters and an Object result, which matches UT's
                // signature.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", type0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup exceptions are turned into the matching LinkageError so they
                // can be cached like other linkage failures.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Bootstrap shape: four Object parameters, Object result.
     */
    private static MethodType type0() {
        Class[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Shared by cells 0 and 20: one Object in, Object out.
     */
    private static MethodType type1() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Same linking pattern as toChars, with cell 2 and a no-argument type that returns b.
     */
    private static b singleton() {
        Linkage linked = (Linkage) Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * No parameters, returns b.
     */
    private static MethodType type2() {
        Class[] parameters = new Class[0];
        return MethodType.methodType(b.class, parameters);
    }

    /**
     * Cell 3. Several wrappers share type3, (long) -> Long, but each keeps its own cell, so their
     * targets can differ.
     */
    private static Long keyA(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * A primitive long parameter and a boxed Long result; used by cells 3 to 8, 14, 15 and 39.
     */
    private static MethodType type3() {
        Class[] parameters = {Long.TYPE};
        return MethodType.methodType(Long.class, parameters);
    }

    private static Long valA(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long keyB(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long valB(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long keyC(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long valC(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9; type4 maps one Object to a String and is shared with cell 17.
     */
    private static String pathOf(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type4() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 10; the boolean result is read through an exact primitive cast.
     */
    private static boolean found(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type5() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Cell 11; called in b() with the pattern first and the file text second.
     */
    private static Matcher matcherOf(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type6() {
        Class[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Matcher.class, parameters);
    }

    /**
     * Cell 12; takes the pattern text from b() and returns a Pattern.
     */
    private static Pattern compile(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type7() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(Pattern.class, parameters);
    }

    /**
     * Cell 13; type8, (Object, int) -> String, is also used by toRadixString in cell 26.
     */
    private static String group(Object arg0, int arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type8() {
        Class[] parameters = {Object.class, Integer.TYPE};
        return MethodType.methodType(String.class, parameters);
    }

    private static Long boxLong(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long logBox(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 16; returns a primitive long, which b() uses in place of the looked-up slot id.
     */
    private static long unbox(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type9() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(Long.TYPE, parameters);
    }

    private static String sbToString(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18; takes a StringBuilder and a primitive long, matching the slot append in b().
     */
    private static StringBuilder appendLong(Object arg0, long arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type10() {
        Class[] parameters = {Object.class, Long.TYPE};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 19; its result is passed straight to appendLong, so it must return the builder that
     * appendLong works on.
     */
    private static StringBuilder appendText(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type11(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type11() {
        Class[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 20; b() casts its result to byte[].
     */
    private static Object bytesOf(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21; the int result is ignored by b().
     */
    private static int registerProvider(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type12(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type12() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    /**
     * Cell 22; it declares GeneralSecurityException, which lets b() name that type in its catch
     * clause.
     */
    private static KeyStore keyStoreOf(Object arg0) throws GeneralSecurityException {
        Linkage linked = (Linkage) Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type13(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type13() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(KeyStore.class, parameters);
    }

    /**
     * Cell 23; no result. Checked exceptions from the target pass through pass() even though none
     * are declared here.
     */
    private static void loadKeyStore(Object arg0, Object arg1, char[] arg2) {
        Linkage linked = (Linkage) Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type14(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type14() {
        Class[] parameters = {Object.class, Object.class, char[].class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 24; b() casts the Key result to PrivateKey.
     */
    private static Key getKey(Object arg0, Object arg1, char[] arg2) {
        Linkage linked = (Linkage) Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type15(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (Key) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type15() {
        Class[] parameters = {Object.class, Object.class, char[].class};
        return MethodType.methodType(Key.class, parameters);
    }

    /**
     * Cell 25; type16, (Object, Object) -> Certificate, is shared with cells 31 and 32.
     */
    private static Certificate getCertificate(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type16(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type16() {
        Class[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Certificate.class, parameters);
    }

    /**
     * Cell 26; b() calls it with radix 16.
     */
    private static String toRadixString(Object arg0, int arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 27; its BigInteger result is formatted by toRadixString.
     */
    private static BigInteger serialOf(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type17(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type17() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(BigInteger.class, parameters);
    }

    /**
     * Cell 28; the Object result is cast to X509Certificate[] by b().
     */
    private static Object getCertificateChain(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type18(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type18() {
        Class[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 29; only called when installManagers is true.
     */
    private static void setKeyManagers(KeyManager[] arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type19(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type19() {
        Class[] parameters = {KeyManager[].class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 30; g() drains the returned enumeration.
     */
    private static Enumeration aliases(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type20(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (Enumeration) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type20() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(Enumeration.class, parameters);
    }

    /**
     * Cell 31; used for the first certificate pass over all aliases in a(List).
     */
    private static Certificate certificateOf(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type16(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32; used for the second pass over the narrowed candidates in a(List).
     */
    private static Certificate chainCertificateOf(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type16(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33; declares LoginException so that i() can catch it.
     */
    private static void logoutProvider(Object arg0) throws LoginException {
        Linkage linked = (Linkage) Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type21(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type21() {
        Class[] parameters = {Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 34; shares type21, one Object in and no result, with cells 33 and 44.
     */
    private static void unregisterProvider(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type21(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 35; findSlot casts the result to long[].
     */
    private static Object getSlotList(Object arg0, boolean arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type22(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type22() {
        Class[] parameters = {Object.class, Boolean.TYPE};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 36; four arguments ending in a primitive boolean; shares type23 with cell 43.
     */
    private static PKCS11 openPkcs11(Object arg0, Object arg1, Object arg2, boolean arg3) {
        Linkage linked = (Linkage) Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type23(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type23() {
        Class[] parameters = {Object.class, Object.class, Object.class, Boolean.TYPE};
        return MethodType.methodType(PKCS11.class, parameters);
    }

    /**
     * Cell 37; takes the raw char array from the token info.
     */
    private static String tokenLabel(char[] arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type24(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type24() {
        Class[] parameters = {char[].class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 38; takes the PKCS11 object and a slot id.
     */
    private static CK_TOKEN_INFO tokenInfo(Object arg0, long arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type25(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (CK_TOKEN_INFO) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type25() {
        Class[] parameters = {Object.class, Long.TYPE};
        return MethodType.methodType(CK_TOKEN_INFO.class, parameters);
    }

    private static Long boxSlot(long arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 40; findSlot calls it only after checking that the label is non-empty.
     */
    private static boolean labelEquals(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type26(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type26() {
        Class[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Cell 41; its int result is what slotIndex returns.
     */
    private static int findSlotIndex(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type27(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type27() {
        Class[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    /**
     * Cell 42; closeSession passes the PKCS11 object and null.
     */
    private static void closeSessionPkcs(Object arg0, Object arg1) {
        Linkage linked = (Linkage) Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type28(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType type28() {
        Class[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 43; closeSession calls it with true as the last argument, while findSlot calls cell 36
     * with false.
     */
    private static PKCS11 openPkcs11Session(Object arg0, Object arg1, Object arg2, boolean arg3) {
        Linkage linked = (Linkage) Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type23(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 44; the last cell, index 44, which fits within the 45 cells allocated below.
     */
    private static void logoutJni(Object arg0) {
        Linkage linked = (Linkage) Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type21(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Holds either a linked value or the LinkageError met while linking, so one cell records both
     * outcomes.
     */
    private static final class Linkage {
        /**
         * Lazily linked call sites and handles, one cell per site.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(45);

        /**
         * The CallSite or MethodHandle; null when linking failed.
         */
        final Object value;
        /**
         * Non-null only when linking failed; get() rethrows it on every call.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first stored result wins; a thread that loses the compareAndSet race gets the
         * winner's entry back, so all callers share one linkage per cell.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return (Linkage) cells.get(cell);
        }

        /**
         * Rethrows the stored error on each call, so a site that failed to link never tries again.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * arguments must be lookup, name, type and data, matching the bootstrap's parameter order;
         * index 2 is the expected MethodType.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object invoke = bootstrap.invokeWithArguments(arguments);
                if (!(invoke instanceof CallSite)) throw new ClassCastException();
                // A target whose type differs from the requested one is rejected, because the
                // wrappers' invokeExact would fail on it later anyway.
                if (!((CallSite) invoke).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return invoke;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Runs a bootstrap that must take a Lookup first and at least two parameters, then passes
         * its result through an identity handle for the class given at index 2.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
         * is that exception; a cause that is already a LinkageError is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            else {
                LinkageError error;
                error = new IncompatibleClassChangeError(thrown.getMessage());
                // These checks run in sequence, so the most specific matching subtype replaces the
                // IncompatibleClassChangeError default.
                if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
                if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
                if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return error;
            }
        }

        /**
         * Throws the given throwable unchanged while the compiler treats it as unchecked; it never
         * returns, and the return type only lets callers write throw Linkage.pass(...).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
