/*
 * Loads a PKCS#11 smartcard key store through the SunPKCS11 provider and keeps the chosen alias,
 * private key, certificate, chain and thumbprint in one instance. b() reads the provider
 * configuration file and takes the library path from it. When enabled, it also finds a token slot
 * through the native library and appends that slot to the configuration, then registers the
 * provider, loads the key store and installs the nested key manager a, which is built from that
 * loaded state. c() checks that the key can still be reached and reloads once on failure, while
 * g() logs out, removes the provider and may release the token. Most library calls go through
 * small static helpers that link on first use through the bootstrap cQ and cache the result in
 * Linkage.cells.
 */
package es.zensavia.transport.a;

import es.zensavia.transport.util.h;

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
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.net.Socket;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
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
 * Keystore PKCS11 para smartcards.
 */
public class b {
    private static final Logger log = LoggerFactory.getLogger(b.class);

    /**
     * Fichero de configuración del proveedor PKCS11, del que se extrae la ruta de la biblioteca.
     */
    private File file = new File(b$b.p(""));

    /**
     * Almacén de claves.
     */
    private KeyStore keyStore;

    /**
     * Password del almacén de claves.
     */
    private char[] password = (char[]) toChars(b$b.p(""));

    /**
     * Password de la clave.
     */
    private char[] keyPassword = password;

    /**
     * Alias de la clave.
     */
    private String alias = null;

    /**
     * Clave privada.
     */
    private PrivateKey privateKey;

    /**
     * Certificado asociado al alias.
     */
    private X509Certificate certificate;

    /**
     * Huella digital del certificado.
     */
    private String thumbprint;

    /**
     * Toda la cadena de certificados.
     */
    private X509Certificate[] certificateChain;

    /**
     * Provider del smartcard.
     * Necesario para poder cerrar/desenganchar el proveedor.
     */
    private Provider provider;

    /**
     * Indicación de si se quiere instalar el key-manager de esta clase.
     */
    private boolean installKeyManagers = true;

    /**
     * Ruta de la biblioteca PKCS11, leída del fichero de configuración.
     */
    private String libraryPath;

    /**
     * Etiqueta del token pasada a la biblioteca nativa.
     */
    private String tokenLabel;

    /**
     * Si está a true, se añade el slot del token a la configuración del proveedor y, en Windows, se libera el token
     * al cerrar la sesión.
     */
    public static boolean a = true;

    /**
     * Si está a true, se busca el slot con la biblioteca PKCS11 de Sun; si no, con PKCS11JNI.
     */
    public static boolean b_2 = true;

    public static boolean c = true;

    /**
     * Relación entre el slot encontrado y el slot que se debe usar.
     */
    private Map slotMap;

    /**
     * Constructor privado.
     */
    private b() {
    }

    /**
     * The byte argument is ignored. This package-private constructor only delegates to the private
     * no-argument one, so code in the package can create instances even though the no-argument
     * constructor is hidden.
     */
    b(byte marker) {
        this();
    }

    /**
     * Retrieve the instance.
     * 
     * @return the instance
     */
    public static b a() {
        // The instance comes from a dynamically linked call typed as returning b (signature2, cell
        // 2). Whatever that linked target returns is handed back unchanged.
        return instance();
    }

    /**
     * Load the smartcard specific KeyStore under the PKCS11 provider.
     */
    final public void b() {
        // b() loads or reloads all state. reload() calls it again after the old provider has been
        // removed, so every field set below is overwritten on each successful run.
        log.debug(b$b.p(""));
        // The slot map is rebuilt on every load, so entries never pile up across reloads. Keys and
        // values are boxed through linked helpers, and their meaning is only used in the slot
        // lookup below.
        slotMap = new HashMap();
        slotMap.put(mapKey1(131071), mapValue1(0));
        slotMap.put(mapKey2(196607), mapValue2(1));
        slotMap.put(mapKey3(262143), mapValue3(2));

        try {
            // The path goes only to the debug log. The file itself is read again in full on the
            // next line, using the platform default charset.
            final String path = pathOf(file);
            log.debug(b$b.p(""), path);
            String content = FileUtils.readFileToString(file);
            log.trace(content);
            // Group 1 of this pattern must capture the library path. findTokenSlot and countTokens
            // need that path and throw IllegalStateException when it is null.
            final Pattern pattern = compile(b$b.p(""));
            final Matcher matcher = matcherOf(pattern, content);
            // When the pattern does not match, libraryPath keeps its earlier value, which is null
            // on a first load. The slot search below then fails with IllegalStateException, and
            // that exception is not caught by this method's catch clause.
            if (find(matcher)) {
                libraryPath = group(matcher, 1);
                log.debug(b$b.p(""), libraryPath);
            } else {
                log.warn(b$b.p(""));
            }

            // append the slot of the token to the provider configuration
            String body = content;
            // Resolves the slot number that is appended to the configuration. count comes from the
            // Sun-based search when b_2 is set, or from the PKCS11JNI helper otherwise. For
            // example, findTokenSlot returns -1 when no slot matches, so slot becomes 0 even if
            // the map has an entry for -1. A non-negative count that is a key in slotMap is
            // replaced by the mapped value, and any other count is used as it is.
            if (a) {
                final long count = b_2 ? findTokenSlot() : countTokens();
                final Long slotLong = (Long) slotMap.get(boxKey4(count));
                long slot = count;
                // A negative count always falls back to 0. The map lookup on the line above is
                // made first, but its result is ignored in this case.
                if (slot < 0) {
                    slot = 0;
                } else if (slotLong != null) {
                    log.debug(b$b.p(""), boxLogValue(slot), slotLong);
                    slot = unboxLong(slotLong);
                }
                // The extra text and the slot number are added to an in-memory copy of the
                // configuration. The file on disk is not changed, and when a is false the
                // configuration is used exactly as read.
                body = buildString(appendLong(appendString(new StringBuilder(content), b$b.p("")), slot));
            }

            log.debug(b$b.p(""), body);
            final ByteArrayInputStream stream = new ByteArrayInputStream((byte[]) toBytes(body));
            // The "--" prefix tells SunPKCS11.configure that the argument is inline configuration
            // text rather than a file name. configure returns a newly configured provider, which
            // is why its result is kept rather than the template returned by Security.getProvider.
            final SunPKCS11 pkcs11 = (SunPKCS11) Security.getProvider("SunPKCS11").configure("--" + body);
            // The provider is registered before the key store is requested, so the key store type
            // can be resolved against it. It is also stored in provider so that g() can log it out
            // and remove it later.
            addProvider(pkcs11);
            provider = pkcs11;
            // now load the keystore
            keyStore = getKeyStore(b$b.p(""));
            // PKCS#11 key stores are loaded with a null stream. Only the store password is passed.
            loadKeyStore(keyStore, null, password);

            // pick alias to use if unspecified
            final List aliases = listAliases();
            // An alias set through a(String) always wins. Automatic choice happens only when no
            // alias was given and the card lists at least one alias.
            if (this.alias == null && aliases.size() > 0) {
                this.alias = pickAlias(aliases);
            }
            log.debug(b$b.p(""), this.alias);

            // get the private key and the certificate
            privateKey = (PrivateKey) recoverKey(keyStore, this.alias, keyPassword);
            // init is true only when no certificate was held before this call. It is used to log
            // the full certificate at info level on a first load and at debug level on reloads.
            final boolean init = certificate == null;
            certificate = (X509Certificate) getCertificate(keyStore, this.alias);
            // The thumbprint is cleared here so that it is always recomputed below from the
            // certificate just read, even when an older value exists.
            thumbprint = null;
            // A missing certificate aborts the load with IllegalArgumentException. By this point
            // the provider is registered and the certificate field has already been set to null.
            if (certificate == null) {
                throw new IllegalArgumentException(b$b.p(""));
            }
            final BigInteger serialNumber = getSerialNumber(certificate);
            log.info(b$b.p(""), toStringRadix(serialNumber, 16));
            if (init) {
                log.info(b$b.p(""), certificate);
            } else {
                log.debug(b$b.p(""), certificate);
            }
            certificateChain = (X509Certificate[]) (Certificate[]) getCertificateChain(keyStore, this.alias);

            // install our key manager
            final KeyManager km = new a(this);
            final KeyManager[] keyManagers = { km };
            if (installKeyManagers) {
                setKeyManagers(keyManagers);
            }

            // The thumbprint is always null here because of the reset above. It is computed by
            // es.zensavia.transport.util.b.a from the certificate and the algorithm name.
            if (thumbprint == null) {
                final String algorithm = b$b.p("");
                thumbprint = es.zensavia.transport.util.b.a(certificate, algorithm);
            }
            this.thumbprint = thumbprint;

            log.debug(b$b.p(""));
        } catch (GeneralSecurityException | IOException e) {
            log.debug(b$b.p(""));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Verify that the key of the smartcard can be retrieved.
     *
     * @return if the smartcard is logged in.
     */
    public final boolean c() {
        // c() always allows one reload-and-retry when the first check fails.
        return verify(true);
    }

    /**
     * This method is synchronized, so concurrent checks and the reload they may trigger run one at
     * a time. The recursion is at most one level deep because the retry passes false.
     */
    private synchronized boolean verify(final boolean retry) {
        // Calling this before any successful b() is a programming error and is reported by
        // throwing, not by returning false.
        if (keyStore == null) {
            throw new IllegalStateException(f$f.l(""));
        }
        final h health = h.a();
        // service is built once per call and passed to the health object both on success and on
        // failure.
        final String service = joinStrings(f$f.l(""), f$f.l(""));

        try {
            log.debug(f$f.l(""), alias);
            // getKey reads the key through the store under the current alias and keyPassword. Any
            // exception here, including the null check below, goes to the catch block and may
            // trigger a reload.
            final Key key = getKey(keyStore, alias, keyPassword);
            if (key == null) {
                throw new IllegalStateException(f$f.l(""));
            }
            // The result is discarded. The call only touches the key object after it has been
            // retrieved.
            key.getAlgorithm();
            // store the last health state
            if (health.b()) {
                health.a(false);
                health.b(service);
            }
            return true;
        } catch (Exception e) {
            log.error(f$f.l(""), e);
            // On the first failure the smartcard is reloaded, and the check runs again once with
            // retry off. If the reload fails, or the second check fails, the code falls through to
            // return false.
            if (retry && reload()) {
                return verify(false);
            }
            // On failure the health object is updated only when health.b() is false. The exception
            // description is passed in together with the service.
            if (!health.b()) {
                health.a(true);
                health.a(describe(e));
                health.b(service);
            }
            return false;
        }
    }

    /**
     * Reinitialize the smartcard.
     *
     * @return {@code true} if reinitialization was successful, {@code false} otherwise.
     */
    private boolean reload() {
        // reload returns a flag instead of throwing, so verify can decide whether to retry. Only
        // RuntimeException is caught, which covers the IllegalStateException thrown by b().
        try {
            // The previous provider is removed before b() registers a new one, so two providers
            // from successive loads are not left in place together.
            removePreviousProvider(f$f.l(""));
            b();
            return true;
        } catch (RuntimeException e) {
            log.error(f$f.l(""), e);
            return false;
        }
    }

    public final X509Certificate[] d() {
        // Returns the array held by this object, without copying it. It is null before the first
        // successful load.
        return certificateChain;
    }

    public final PrivateKey e() {
        return privateKey;
    }

    /**
     * Only the store password changes here. keyPassword keeps pointing to the array it held
     * before, so after calling this method key reads use the old array unless b(char[]) is also
     * called. The array is stored by reference.
     */
    public final void a(char[] password) {
        this.password = password;
    }

    /**
     * Takes effect on the next getKey in verify, or on the next load. The array is stored by
     * reference.
     */
    public final void b(char[] password) {
        this.keyPassword = password;
    }

    /**
     * Get a list of the aliases found in the keystore.
     *
     * @return list of aliases.
     */
    private List listAliases() {
        // Copies the key store's aliases into a list in enumeration order. pickAlias relies on
        // that order when it builds its parallel arrays.
        final Enumeration<String> aliases = aliases(keyStore);
        final List ret = new ArrayList<>();
        while (aliases.hasMoreElements()) {
            ret.add(aliases.nextElement());
        }
        return ret;
    }

    /**
     * Returns the alias chosen or set, which is null until a load picks one or a(String) sets one.
     * The key manager copies this value when it is built.
     */
    public final String f() {
        return alias;
    }

    /**
     * Pick an alias from the specified smartcard aliases.
     *
     * @param aliases
     *        smartcard aliases
     *
     * @return alias to use
     */
    private String pickAlias(final List aliases) {
        // Guard for an empty alias list. b() already calls this method only when at least one
        // alias exists.
        if (aliases.isEmpty()) {
            throw new IllegalStateException(b$b.p(""));
        }
        // certificates and aliasArray are parallel: entry i of each comes from the same alias i of
        // the list.
        final X509Certificate[] certificates = new X509Certificate[aliases.size()];
        final String[] aliasArray = new String[aliases.size()];
        for (int i = 0; i < aliases.size(); i++) {
            final String alias = (String) aliases.get(i);
            aliasArray[i] = alias;
            certificates[i] = (X509Certificate) getCertificateForAlias(keyStore, alias);
        }
        // The names returned by es.zensavia.transport.util.b.b are looked up again in the key
        // store, which gives a second pair of parallel arrays for the final choice.
        final String[] preferredCertificateNames = es.zensavia.transport.util.b.b(aliasArray, certificates);
        final X509Certificate[] preferredCertificates = new X509Certificate[preferredCertificateNames.length];
        for (int i = 0; i < preferredCertificateNames.length; i++) {
            preferredCertificates[i] = (X509Certificate) getCertificateForName(keyStore, preferredCertificateNames[i]);
        }
        // The final alias comes from es.zensavia.transport.util.b.a. A null result is turned into
        // IllegalStateException, so the method never returns null.
        final String alias = es.zensavia.transport.util.b.a(preferredCertificateNames, preferredCertificates);
        if (alias == null) {
            throw new IllegalStateException(b$b.p(""));
        }
        return alias;
    }

    /**
     * New alias to use.
     *
     * @param alias
     *        new alias
     */
    public final void a(final String alias) {
        // The new alias is used only on the next b() or verify. A key manager that has already
        // been installed keeps the alias it copied.
        this.alias = alias;
    }

    /**
     * New configuration file.
     *
     * @param file
     *        new configuration
     */
    public final void a(final File file) {
        // The new file is read on the next b(). The running provider is not touched.
        this.file = file;
    }

    /**
     * New label to use.
     *
     * @param label
     *        new token label
     */
    public final void b(final String label) {
        // The label is read only by the PKCS11JNI paths, which are countTokens and releaseToken
        // when b_2 is false.
        this.tokenLabel = label;
    }

    /**
     * Remove the smartcard provider and log out of the current session.
     */
    public final void g() {
        // The outer finally means the token release step runs even when logout or provider removal
        // throws.
        try {
            try {
                // provider holds the SunPKCS11 instance, which is an AuthProvider, and is null
                // before the first load or after a previous g(). A null provider skips the logout.
                final AuthProvider authProvider = (AuthProvider) provider;
                if (authProvider != null) {
                    logoutProvider(authProvider);
                }
            } catch (LoginException e) {
                // A failed logout is logged and ignored, so provider removal still takes place.
                log.info(f$f.l(""), e);
            }
            removeProvider(f$f.l(""));
            // provider is cleared only after removal succeeds. If removal throws, the field keeps
            // the old instance.
            provider = null;
        } finally {
            // Token release runs only on Windows and only when the static flag a is set.
            // releaseToken logs its errors instead of throwing them.
            if (a && SystemUtils.IS_OS_WINDOWS) {
                releaseToken();
            }
        }
    }

    /**
     * Returns the first slot whose token model text is non-empty and passes the containsToken
     * test, or -1 when there is none. b() maps -1 to slot 0.
     */
    private long findTokenSlot() {
        log.debug(f$f.l(""));
        if (libraryPath == null) {
            throw new IllegalStateException(f$f.l(""));
        }
        try {
            // The library path is the one parsed from the configuration file. Any failure in
            // opening it or in querying slots becomes IllegalStateException.
            PKCS11 p11 = openSlot(libraryPath, f$f.l(""), null, false);
            // The boolean passed with the module is true, and the result is used as a long array
            // of slot IDs.
            final long[] slots = (long[]) getSlotList(p11, true);
            for (final long slot : slots) {
                final CK_TOKEN_INFO tokenInfo = getTokenInfo(p11, slot);
                // CK_TOKEN_INFO.model is a char array. It is turned into a String so it can be
                // logged and tested.
                final String label = newString(tokenInfo.model);
                log.info(f$f.l(""), boxSlot(slot), label);
                // An empty model text is skipped before containsToken is called. Slots are checked
                // in the order the list gives them.
                if (!StringUtils.isEmpty(label) && containsToken(label, f$f.l(""))) {
                    return slot;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(f$f.l(""), e);
        }
        // -1 is the "not found" signal that b() turns into slot 0.
        return -1;
    }

    /**
     * Counts the number of connected tokens.
     *
     * @return number of tokens.
     */
    private int countTokens() {
        // Returns an int, which b() widens to long and then treats exactly like a slot number from
        // findTokenSlot.
        log.debug(b$b.p(""));
        if (libraryPath == null) {
            throw new IllegalStateException(b$b.p(""));
        }
        try {
            // Without a token label the PKCS11JNI instance is built from the library path alone.
            // With a label it is built from the label, the path and 1L. The count then comes from
            // the linked findSlot helper.
            final PKCS11JNI p11 = tokenLabel == null ? new PKCS11JNI(libraryPath) : new PKCS11JNI(tokenLabel, libraryPath, 1L);
            return findSlot(p11, b$b.p(""));
        } catch (Exception e) {
            throw new IllegalStateException(b$b.p(""), e);
        }
    }

    /**
     * releaseToken never throws from its own work. A missing library path or any exception is only
     * logged, so g()'s finally block completes.
     */
    private void releaseToken() {
        log.info(b$b.p(""));
        if (libraryPath == null) {
            log.error(b$b.p(""));
            return;
        }
        try {
            // b_2 chooses the same library as the slot search in b(): the Sun wrapper when true,
            // and PKCS11JNI when false.
            if (b_2) {
                log.info(b$b.p(""));
                final PKCS11 p11 = openToken(libraryPath, null, null, true);
                closePkcs11(p11, null);
            } else {
                log.info(b$b.p(""));
                // This is the same constructor choice as in countTokens, except that 0L is passed
                // where countTokens passes 1L, or with no third value when there is no label.
                final PKCS11JNI p11 = tokenLabel == null ? new PKCS11JNI(libraryPath, 0L) : new PKCS11JNI(tokenLabel, libraryPath, 0L);
                closeJni(p11);
            }
        } catch (Exception e) {
            log.error(b$b.p(""), e);
            return;
        }
        // The success message is logged only when neither branch threw.
        log.info(b$b.p(""));
    }

    /**
     * Bootstrap de las llamadas dinámicas: descifra la descripción del método destino y lo enlaza.
     */
    private static Object cQ(Object lookup, Object name, Object type, Object data) {
        // cQ returns a ConstantCallSite whose target is found from the decoded data and adapted to
        // the requested call type. Every failure inside is reported as a plain
        // BootstrapMethodError.
        MethodHandle handle;
        try {
            int k0 = 0;
            int k1 = 0;
            int k2 = 0;
            int k3 = 0;
            // The name argument must have at least eight characters. Shorter names throw
            // ArrayIndexOutOfBoundsException, which ends as BootstrapMethodError.
            int[] seed = new int[4];
            char[] nameChars;
            try {
                nameChars = (char[]) name;
            } catch (ClassCastException e) {
                nameChars = ((String) name).toCharArray();
            }
            // Each seed word packs two name characters, with the odd-index character in the high
            // 16 bits. For example, characters 0x0041 and 0x0042 at indexes 0 and 1 give seed[0] =
            // 0x00420041.
            seed[0] = nameChars[1] << 16 | nameChars[0];
            seed[1] = nameChars[3] << 16 | nameChars[2];
            seed[2] = nameChars[5] << 16 | nameChars[4];
            seed[3] = nameChars[7] << 16 | nameChars[6];
            char[] chars;
            // Both name and data may arrive as char arrays or Strings. When data is a char array,
            // it is modified in place by the loop below.
            try {
                chars = (char[]) data;
            } catch (ClassCastException e) {
                chars = ((String) data).toCharArray();
            }
            // The key words k0 to k3 are never reset, so each block of eight characters continues
            // from the state left by the previous block. Decoding therefore depends on processing
            // every character in order from index 0.
            for (int index = 0; index < chars.length; index++) {
                if (index % 8 == 0) {
                    // 48 mixing rounds run before each block of eight characters. round % 4 cycles
                    // through the four seed words, and round is added as a per-round constant.
                    for (int round = 0; round <= 47; round++) {
                        k1 += k0 + (k0 << 6 ^ k0 >> 8) + (seed[round % 4] + round);
                        k0 += k1 + (k1 << 6 ^ k1 >> 8) + (seed[round % 4] + round);
                        k3 += k2 + (k2 << 6 ^ k2 >> 8) + (seed[round % 4] + round);
                        k2 += k3 + (k3 << 6 ^ k3 >> 8) + (seed[round % 4] + round);
                    }
                }
                // Positions 0 and 4 of each block use the high half of k0, positions 1 and 5 the
                // low 16 bits of k1 after the char cast, positions 2 and 6 the high half of k2,
                // and positions 3 and 7 the low bits of k3.
                switch (index % 8) {
                    case 0:
                    case 4:
                        chars[index] = (char) (k0 >> 16 ^ chars[index]);
                        break;
                    case 1:
                    case 5:
                        chars[index] = (char) (k1 ^ chars[index]);
                        break;
                    case 2:
                    case 6:
                        chars[index] = (char) (k2 >> 16 ^ chars[index]);
                        break;
                    case 3:
                    case 7:
                        chars[index] = (char) (k3 ^ chars[index]);
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: chars[0] is the call kind and chars[1] is the owner class name
            // length n. The owner name follows from index 2, chars[n+2] is the method name length
            // m, the name starts at n+3, and the method descriptor fills the rest from n+m+3. For
            // example, with n=16 and m=5, the name sits at indexes 19 to 23 and the descriptor
            // starts at 24.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle target;
            // Kind 0xB8 is the invokestatic opcode and is looked up as a static method. Any other
            // kind is looked up as a virtual method, where the receiver becomes the first
            // parameter.
            switch (chars[0]) {
                case '\u00b8': // invokestatic
                    // The descriptor is parsed with this class's loader, so the types named in it
                    // must be visible to that loader.
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner,
                            new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner,
                            new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
                    break;
            }
            // asType adapts the found method to the exact type the helper asked for, such as
            // (Object)Object. This is what lets the helpers call the target with invokeExact.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // The cause is dropped, so a failed lookup or a bad layout reaches the caller as a
            // BootstrapMethodError without detail.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Llamada enlazada dinámicamente mediante {@link #cQ}; el resultado se guarda en {@link Linkage#cells}.
     */
    private static Object toChars(final Object value) {
        // Cell 0 caches this call. The first caller links it through the bootstrap handle, and
        // every later call reuses the stored call site. A linkage failure is cached as well and is
        // rethrown on each later call.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments follow the bootstrap's order: lookup, name, call type and data.
                // The call type, signature1, must match this helper's invokeExact call exactly, or
                // invokeExact throws WrongMethodTypeException.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static types at this call to equal the call site type. That is
            // why the argument keeps its declared Object type and the result is cast to Object.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            // pass rethrows the original throwable without wrapping it, so checked exceptions from
            // the target reach b() and its catch clause unchanged.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 caches the handle to the bootstrap method itself, which every helper uses to link its
     * own cell.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The handle is found by name in this class with signature0's four Object
                // parameters, which matches cQ's parameters.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", signature0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are turned into the matching LinkageError and cached, so
                // later calls fail the same way without a new lookup.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Define el tipo de método.
     *
     * @return retorna el tipo del método
     */
    private static MethodType signature0() {
        // This type matches cQ: lookup, name, call type and data, all passed as Object, returning
        // the call site as Object.
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Define el tipo de método.
     *
     * @return retorna el tipo del método
     */
    private static MethodType signature1() {
        // One Object in, one Object out. It is used by the cell 0 and cell 20 helpers.
        return MethodType.methodType(Object.class, Object.class);
    }

    private static b instance() {
        // Cell 2 links a call with no arguments that returns b, as described by signature2.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(),
                                ""), null);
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

    private static MethodType signature2() {
        return MethodType.methodType(b.class);
    }

    private static Long mapKey1(final long value) {
        // Cells 3 to 8 each link their own call with the same (long)Long type from signature3.
        // They are separate cells because each call site can have its own data.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature3() {
        // A primitive long in and a boxed Long out. It is shared by the map-key, map-value,
        // lookup-key and log-value helpers.
        return MethodType.methodType(Long.class, long.class);
    }

    private static Long mapValue1(final long value) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long mapKey2(final long value) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long mapValue2(final long value) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long mapKey3(final long value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long mapValue3(final long value) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String pathOf(final Object value) {
        // Each helper owns a fixed index in Linkage.cells, from 0 to 48. A new helper needs an
        // unused index and a larger array, because sharing an index would reuse another call's
        // target.
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature4() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static boolean find(final Object value) {
        // The linked call returns a primitive boolean, so the result is cast to boolean and not to
        // Boolean. Otherwise invokeExact would reject the type.
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature5() {
        return MethodType.methodType(boolean.class, Object.class);
    }

    private static Matcher matcherOf(final Object value, final Object value1) {
        // Both arguments are typed Object to match signature6 exactly. b() passes the compiled
        // pattern first and the text second.
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature6() {
        return MethodType.methodType(Matcher.class, Object.class, Object.class);
    }

    private static Pattern compile(final Object value) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature7() {
        return MethodType.methodType(Pattern.class, Object.class);
    }

    private static String group(final Object value, final int value1) {
        // The int group index stays primitive in the call type (signature8). Cell 26 reuses this
        // same type for its radix call.
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature8(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature8() {
        return MethodType.methodType(String.class, Object.class, int.class);
    }

    private static Long boxKey4(final long value) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Long boxLogValue(final long value) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static long unboxLong(final Object value) {
        // The argument is typed Object and the result is a primitive long, matching signature9.
        // b() passes the Long taken from slotMap.
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature9(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature9() {
        return MethodType.methodType(long.class, Object.class);
    }

    private static String buildString(final Object value) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendLong(final Object value, final long value1) {
        // Appends a primitive long to the builder passed as Object. It is used to add the resolved
        // slot after the appended text.
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature10(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature10() {
        return MethodType.methodType(StringBuilder.class, Object.class, long.class);
    }

    private static StringBuilder appendString(final Object value, final Object value1) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature11(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature11() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static Object toBytes(final Object value) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int addProvider(final Object value) {
        // The linked call returns an int, which b() discards.
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature12(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature12() {
        return MethodType.methodType(int.class, Object.class);
    }

    private static KeyStore getKeyStore(final Object value) throws KeyStoreException {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature13(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature13() {
        return MethodType.methodType(KeyStore.class, Object.class);
    }

    private static void loadKeyStore(final Object value, final Object value1, final char[] value2) {
        // Returns nothing. The call type is void with the key store, a stream argument that b()
        // passes as null, and the password array.
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature14(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value, value1, value2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature14() {
        return MethodType.methodType(void.class, Object.class, Object.class, char[].class);
    }

    private static Key recoverKey(final Object value, final Object value1, final char[] value2) {
        // Cells 24 and 31 share signature15 but are linked separately. b() uses this one during
        // loading, and verify uses getKey.
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature15(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (Key) ((CallSite) linked.get()).getTarget().invokeExact(value, value1, value2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature15() {
        return MethodType.methodType(Key.class, Object.class, Object.class, char[].class);
    }

    private static Certificate getCertificate(final Object value, final Object value1) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature16(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature16() {
        return MethodType.methodType(Certificate.class, Object.class, Object.class);
    }

    private static String toStringRadix(final Object value, final int value1) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature8(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static BigInteger getSerialNumber(final Object value) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature17(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature17() {
        return MethodType.methodType(BigInteger.class, Object.class);
    }

    private static Object getCertificateChain(final Object value, final Object value1) {
        // The chain comes back as Object. b() casts it first to Certificate[] and then to
        // X509Certificate[], and the second cast checks the runtime type of the array.
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature18(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature18() {
        return MethodType.methodType(Object.class, Object.class, Object.class);
    }

    private static void setKeyManagers(final KeyManager[] value) {
        // The argument stays typed as KeyManager[] to match signature19. b() calls this only when
        // installKeyManagers is true.
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature19(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature19() {
        return MethodType.methodType(void.class, KeyManager[].class);
    }

    private static String joinStrings(final Object value, final Object value1) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature20(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature20() {
        return MethodType.methodType(String.class, Object.class, Object.class);
    }

    private static Key getKey(final Object value, final Object value1, final char[] value2) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature15(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (Key) ((CallSite) linked.get()).getTarget().invokeExact(value, value1, value2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String describe(final Object value) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void removePreviousProvider(final Object value) {
        // Used by reload() before b() runs again. A failure here escapes reload, because reload
        // catches only RuntimeException, and pass keeps the original type.
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature21(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature21() {
        return MethodType.methodType(void.class, Object.class);
    }

    private static Enumeration aliases(final Object value) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature22(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (Enumeration) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature22() {
        return MethodType.methodType(Enumeration.class, Object.class);
    }

    private static Certificate getCertificateForAlias(final Object value, final Object value1) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature16(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Certificate getCertificateForName(final Object value, final Object value1) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature16(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void logoutProvider(final Object value) throws LoginException {
        // Declared with throws LoginException so that g() can catch the checked exception that
        // pass rethrows from the linked logout call.
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature21(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void removeProvider(final Object value) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature21(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object getSlotList(final Object value, final boolean value1) {
        // The boolean stays primitive in signature23. findTokenSlot passes true and casts the
        // result to long[].
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature23(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature23() {
        return MethodType.methodType(Object.class, Object.class, boolean.class);
    }

    private static PKCS11 openSlot(final Object value, final Object value1, final Object value2, final boolean value3) {
        // Cells 40 and 47 share signature24: three Object arguments and a primitive boolean.
        // findTokenSlot and releaseToken pass different arguments to them.
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature24(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(value, value1, value2, value3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature24() {
        return MethodType.methodType(PKCS11.class, Object.class, Object.class, Object.class, boolean.class);
    }

    private static String newString(final char[] value) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature25(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature25() {
        return MethodType.methodType(String.class, char[].class);
    }

    private static CK_TOKEN_INFO getTokenInfo(final Object value, final long value1) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature26(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (CK_TOKEN_INFO) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature26() {
        return MethodType.methodType(CK_TOKEN_INFO.class, Object.class, long.class);
    }

    private static Long boxSlot(final long value) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean containsToken(final Object value, final Object value1) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature27(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature27() {
        return MethodType.methodType(boolean.class, Object.class, Object.class);
    }

    private static int findSlot(final Object value, final Object value1) {
        // Returns an int. countTokens returns this value directly as its count.
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature28(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature28() {
        return MethodType.methodType(int.class, Object.class, Object.class);
    }

    private static void closePkcs11(final Object value, final Object value1) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature29(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value, value1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature29() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    private static PKCS11 openToken(final Object value, final Object value1, final Object value2, final boolean value3) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature24(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(value, value1, value2, value3);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void closeJni(final Object value) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature21(),
                                ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Caché de las llamadas enlazadas, una celda por llamada.
     */
    private static final class Linkage {
        /**
         * There are 49 cells, one per helper index from 0 to 48. An AtomicReferenceArray lets
         * helpers link concurrently without locks.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(49);

        /**
         * value holds the linked CallSite or MethodHandle, or null when error is set.
         */
        final Object value;

        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets the first writer win. Reading back the cell means racing threads
            // all use the same stored entry, whether it holds a success or a failure.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                // A cached failure is rethrown as the same error object every time. Linking is
                // never tried again for that cell.
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // arguments[2] is the requested call type. A call site of another type is rejected
                // here, because the helper's invokeExact would fail with it later anyway.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                // Errors such as BootstrapMethodError pass through unchanged. Any other throwable
                // is wrapped, so callers only ever see Errors from linking.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // An existing LinkageError cause is reused directly. Otherwise the exception kind
            // picks the error: access errors become IllegalAccessError, missing methods
            // NoSuchMethodError, missing fields NoSuchFieldError, and anything else
            // IncompatibleClassChangeError.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            } else {
                LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                // The cause is the original cause when there is one, and the reflective exception
                // itself when there is none.
                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return error;
            }
        }

        /**
         * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as it is.
         * The RuntimeException return type only lets callers write throw pass(...); the method
         * never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /**
     * Key manager that serves the key store's one certificate chain and private key under its
     * alias, whatever key type or issuers are asked for. (Nested: the name a.a is the package
     * of the document handlers.)
     */
    static final class a extends X509ExtendedKeyManager {

        /**
         * alias, chain and key are copied from the source object when the manager is built. A
         * later reload does not change a manager that was built earlier.
         */
        private final String alias;

        private final X509Certificate[] chain;

        private final PrivateKey key;

        /**
         * The source must have finished loading, or all three fields are stored as null. b()
         * builds the manager right after loading the chain.
         */
        a(final b source) {
            alias = source.f();
            chain = source.d();
            key = source.e();
        }

        @Override
        public final String[] getClientAliases(final String keyType, final Principal[] issuers) {
            // Every alias request gets the same one-element array. Key type and issuers are
            // ignored, and the array holds null when no alias was chosen.
            return new String[] { alias };
        }

        @Override
        public final String chooseClientAlias(final String[] keyType, final Principal[] issuers, final Socket socket) {
            return alias;
        }

        @Override
        public final String[] getServerAliases(final String keyType, final Principal[] issuers) {
            return new String[] { alias };
        }

        @Override
        public final String chooseServerAlias(final String keyType, final Principal[] issuers, final Socket socket) {
            return alias;
        }

        @Override
        public final String chooseEngineServerAlias(final String keyType, final Principal[] issuers, final SSLEngine engine) {
            return alias;
        }

        @Override
        public final X509Certificate[] getCertificateChain(final String requested) {
            // The requested alias is ignored. The same chain array is returned for any name,
            // including null.
            return chain;
        }

        @Override
        public final PrivateKey getPrivateKey(final String requested) {
            // The requested alias is ignored. The key loaded from the card is returned for any
            // name.
            return key;
        }
    }
}
