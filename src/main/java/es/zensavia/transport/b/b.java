/*
 * Loads a private-key identity from a PKCS#11 token. load() reads a provider configuration file
 * and extracts the library path, can pick a token slot through the native PKCS#11 interface, and
 * configures the SunPKCS11 provider from the resulting text; it then opens the keystore and stores
 * an alias, private key, certificate, chain and thumbprint in instance fields. c() checks the key
 * under a lock and, on failure, reloads once through retryLoad(), while k() logs out and can
 * release the native library. Most library calls go through site$ helpers: each links on first use
 * through the PO bootstrap to a target named by an encrypted descriptor and caches the result in a
 * Linkage$ cell. load() must run before c(), listAliases() or the getters give useful results, and
 * setConfigFile and the password setters take effect only on the next load().
 */
package es.zensavia.transport.b;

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
 * Instance state is filled by load() and read by the getters; a() hands out whatever instance the
 * linked call in site$1 produces.
 */
public class b {

    private static final Logger log = LoggerFactory.getLogger(b.class);

    // configuracion del PKCS11
    private File configFile = new File(a$f.P(""));

    // nombre de la libreria
    private String libraryPath;

    // keystore y password
    private KeyStore keyStore;
    /**
     * Initialized from the object site$0 returns for a decoded text, cast to char[]. A different
     * return type fails with ClassCastException while the instance is built. Field initializers
     * run in order, so keyPassword below starts as this same array reference. setStorePassword
     * later replaces only this field, and the key password keeps the old array unless
     * setKeyPassword is also called.
     */
    private char[] storePassword = (char[]) site$0(a$f.P(""));

    // clave
    private PrivateKey privateKey;

    // password de la clave y alias
    private char[] keyPassword = storePassword;
    /**
     * A null alias lets load() choose one through selectAlias; once set, later loads keep it
     * instead of choosing again.
     */
    private String alias = null;

    // datos del certificado
    private X509Certificate certificate;
    /**
     * Cached thumbprint: load() clears it before the certificate check and refills it through f()
     * at the end, so it follows the last loaded certificate.
     */
    private String thumbprint;
    private X509Certificate[] chain;

    // proveedor
    private Provider provider;
    /**
     * Gates the site$28 call in load() that receives the KeyManager array.
     */
    private boolean installKeyManagers = true;

    // mapa de ranuras
    private Map slotIds;

    // ranuras automaticas
    public static boolean a_2 = true;
    /**
     * Chooses between the SunPKCS11 wrapper and PKCS11JNI, both for slot discovery in load() and
     * for the native close in closePkcs11.
     */
    private static boolean useSunPkcs11 = true;

    public static boolean b_2 = true;

    // constructor privado
    private b() {
    }

    // constructor auxiliar
    b(byte unused) {
        // Package-level path to the private constructor; the byte argument is ignored.
        this();
    }

    // getter del objeto unico
    public static b a() {
        // Each call goes through the call site cached in cell 2. The first call links it, and a
        // link failure is stored and rethrown on every later call.
        return site$1();
    }

    // funcion para cargar los valores iniciales
    public final void load() {

        log.debug(a$f.P(""));

        // prepara el mapa de ranuras
        slotIds = new HashMap();
        // The map is rebuilt on every load(). Keys and values are the Long objects that site$2 to
        // site$7 produce for these constants. The lookup later in load() builds its key with
        // site$13, so that key must equal one of these for a replacement to happen.
        slotIds.put(site$2(131071L), site$3(0L));
        slotIds.put(site$4(196607L), site$5(1L));
        slotIds.put(site$6(262143L), site$7(2L));

        // Only GeneralSecurityException and IOException are caught and wrapped at the end. The
        // IllegalArgumentException for a missing certificate and the IllegalStateException from
        // slot discovery leave the method as they are.
        try {

            // imprime el archivo de configuracion
            String ruta = site$8(configFile);
            log.debug(a$f.P(""),
                    ruta);

            // carga la configuracion
            String contenido = FileUtils.readFileToString(configFile);
            // readFileToString reads the whole file with the platform default charset; a missing
            // or unreadable file ends in the IOException branch and is wrapped as
            // IllegalStateException.
            log.trace(contenido);

            // busca la ruta a la libreria
            Pattern p = site$11(a$f.P(""));
            // When the site$9 test on the matcher succeeds, the text site$12 returns for index 1
            // becomes libraryPath. Otherwise libraryPath keeps its previous value (null before any
            // successful load), and slot discovery below then throws IllegalStateException.
            Matcher m = site$10(p, contenido);
            if (site$9(m)) {
                libraryPath = site$12(m, 1);
                log.debug(a$f.P(""),
                        libraryPath);
            } else {
                log.warn(a$f.P(""));
            }

            // determina la ranura que se debe utilizar
            if (a_2) {
                // findSlotIndex returns int, which the conditional widens to long. Example: a
                // result of 2 becomes 2L and is then looked up in slotIds.
                long freeSlot = useSunPkcs11
                        ? findTokenSlot()
                        : findSlotIndex();
                // The lookup happens before the sign check, but a negative slot wins: -1L becomes
                // 0 even if the map held an entry for it. A non-negative slot with no entry is
                // used as found. One with an entry is replaced by the long site$15 derives from
                // the mapped value.
                Long id = (Long) slotIds.get(site$13(freeSlot));
                if (freeSlot < 0L) {
                    // usa la primera ranura
                    freeSlot = 0L;
                } else if (id != null) {
                    // sustituye la configuracion
                    log.debug(a$f.P(""),
                            site$14(freeSlot), id);
                    freeSlot = site$15(id);
                }
                // agrega la ranura a la configuracion de la libreria
                contenido = site$16(site$17(site$18(new StringBuilder(contenido),
                        a$f.P("")),
                        freeSlot));
            }
            // From here contenido holds the slot-extended text when a_2 is set, or the file text
            // unchanged otherwise. The slot text comes from nested linked calls: site$18 on a
            // builder seeded with contenido and a decoded fragment, site$17 with the slot number,
            // and site$16 producing the final String.
            log.debug(a$f.P(""),
                    contenido);

            // carga el provedor desde el flujo de datos
            ByteArrayInputStream stream = new ByteArrayInputStream((byte[]) site$19(contenido));
            // configure() with a leading "--" makes the provider read the rest of the argument as
            // inline configuration rather than as a file name. The provider therefore sees the
            // in-memory text, including any slot added above.
            Provider pk = Security.getProvider("SunPKCS11").configure("--" + contenido);
            site$20(pk);
            // provider is replaced only after site$20 returns without throwing, so a failure there
            // leaves the previous provider in the field.
            provider = pk;

            // carga el keystore
            keyStore = site$21(a$f.P(""));
            // The keystore comes from site$21 with a decoded type text and is then passed, with a
            // null second argument and storePassword, to site$22. A failure in either ends in the
            // wrapping catch below.
            site$22(keyStore, null, storePassword);

            // las llamadas enlazadas dinamicamente pueden lanzar GeneralSecurityException
            if (false) {
                throw (GeneralSecurityException) null;
            }

            // la lista de alias
            List aliases = listAliases();

            // busca el alias de los certificados
            if ((alias == null) && (aliases.size() > 0)) {
                // An alias kept from an earlier load() is not re-selected. With no aliases at all
                // and alias still null, null is passed on to the key and certificate lookups.
                alias = selectAlias(aliases);
            }
            log.debug(a$f.P(""),
                    alias);

            // recupera la llave privada
            privateKey = (PrivateKey) site$23(keyStore, alias, keyPassword);

            // recupera el certificado
            boolean debugCert = (certificate == null);

            // debugCert above is true only when no certificate was held before this call, so the
            // first load logs the certificate at info and later reloads log it at debug. By this
            // point privateKey already holds the new lookup result, even if the certificate lookup
            // below yields null.
            certificate = (X509Certificate) site$24(keyStore, alias);
            // Cleared so that f() recomputes from the new certificate instead of returning a stale
            // value.
            thumbprint = null;
            if (certificate == null) {
                // Thrown unwrapped, because the catch below handles only checked security and I/O
                // exceptions; retryLoad still catches it as a RuntimeException.
                throw new IllegalArgumentException(a$f.P(""));
            }

            // imprime el numero de serie y el certificado (info en la primera carga, debug despues)
            log.info(a$f.P(""),
                    site$25(site$26(certificate), 16));
            if (debugCert) {
                log.info(a$f.P(""),
                        certificate);
            } else {
                log.debug(a$f.P(""),
                        certificate);
            }

            // recupera la cadena de certificados
            chain = (X509Certificate[]) site$27(keyStore, alias);

            // determina los key managers
            KeyManager[] km = new KeyManager[]{new a_2(this)};
            // The array holds one object built with this instance and is handed to site$28 only
            // when installKeyManagers is set.
            if (installKeyManagers) {
                site$28(km);
            }

            // calcula la huella
            thumbprint = f();

            // configuracion completada
            log.debug(a$f.P(""));

        } catch (GeneralSecurityException | IOException gse) {
            // Every caught exception is wrapped as IllegalStateException, which retryLoad treats
            // as a failed reload.
            log.debug(a$f.P(""));
            throw new IllegalStateException(gse);
        }
    }

    // determina si la clave esta disponible
    public final boolean c() {
        // Starts with tryAgain set, so each call makes at most one reload and one second check.
        return checkKey(true);
    }

    // procesa el estado de la clave
    private synchronized boolean checkKey(boolean tryAgain) {

        // verifica el key store
        if (keyStore == null) {
            // checkKey needs a prior successful load(). This exception is raised outside the try,
            // so a missing keystore throws instead of returning false, and no reload is attempted.
            throw new IllegalStateException(b$f.c(""));
        }

        // recupera el estado actual
        h state = h.a();
        // The two decoded texts are combined by site$29 into the label passed along with each
        // update of state.
        String contexto = site$29(b$f.c(""),
                b$f.c(""));

        try {

            // comprueba el alias
            log.debug(b$f.c(""),
                    alias);

            // recupera la llave
            Key key;
            // A lookup exception and a null key both reach the catch below; the null case gets
            // there through the IllegalStateException thrown in the else branch.
            if ((key = site$30(keyStore, alias, keyPassword)) != null) {
                // obtiene el algoritmo
                key.getAlgorithm();
                // si habia problemas, limpia el flag de error
                if (state.b()) {
                    // state is updated on success only when state.b() returns true, and on failure
                    // only when it returns false. Repeated successes or repeated failures
                    // therefore make no further calls on it.
                    state.a(false);
                    state.b(contexto);
                }
                // indica que la clave esta disponible
                return true;
            } else {
                // genera una excepcion si la clave es nula
                throw new IllegalStateException(b$f.c(""));
            }

        } catch (Exception ex) {

            // imprime el error
            log.error(b$f.c(""), ex);
            // si solicita otro intento, lo realiza
            if (tryAgain && retryLoad()) {
                // The recursive call passes false, so if the reloaded keystore still fails, that
                // inner call records the error and returns false instead of reloading again.
                return checkKey(false);
            }
            // guarda el estado si se requiere
            if (!state.b()) {
                // When a retry ran, its result has already been returned above. This block runs
                // only when no retry was requested or retryLoad returned false, and the recorded
                // text comes from site$31 applied to this exception.
                state.a(true);
                state.a(site$31(ex));
                state.b(contexto);
            }
            // indica que la clave no esta disponible
            return false;
        }
    }

    // recarga el keystore
    private boolean retryLoad() {
        try {
            // site$32 runs with a decoded text before the reload. If it throws a RuntimeException,
            // load() is skipped and false is returned.
            site$32(b$f.c(""));
            // load() keeps the current alias, passwords and config file, and reruns slot
            // discovery, provider configuration and the keystore lookups.
            load();
            return true;
        } catch (RuntimeException rex) {
            // Only RuntimeException is caught. An Error, such as a stored link failure rethrown by
            // a site$ call, propagates through checkKey, whose catch of Exception does not cover
            // it.
            log.error(b$f.c(""), rex);
            return false;
        }
    }

    // getters de los parametros de configuracion
    public final X509Certificate getCertificate() {
        return certificate;
    }

    public final X509Certificate[] getChain() {
        return chain;
    }

    /**
     * Computes the thumbprint lazily from the current certificate with a decoded argument and
     * caches it. load() resets the cache, so the value always matches the last loaded certificate.
     */
    public final String f() {
        if (thumbprint == null) {
            thumbprint = es.zensavia.transport.util.b.a(certificate, a$f.P(""));
        }
        return thumbprint;
    }

    public final PrivateKey g() {
        return privateKey;
    }

    public final Provider getProvider() {
        return provider;
    }

    // setter para el password del keystore
    public final void setStorePassword(char[] clave) {
        // Stores the caller's array reference; the next load() passes it to site$22.
        this.storePassword = clave;
    }

    // setter para el password de los certificados
    public final void setKeyPassword(char[] clave) {
        // Read by load() and checkKey for every private-key lookup.
        this.keyPassword = clave;
    }

    // obtiene la lista de alias
    public final List listAliases() {
        // Needs a loaded keystore. The enumeration from site$33 is drained into a new list in its
        // own order, and each element is cast to String.
        Enumeration aliases = site$33(keyStore);
        List lista = new ArrayList();
        while (aliases.hasMoreElements()) {
            lista.add((String) aliases.nextElement());
        }
        return lista;
    }

    // recupera el alias seleccionado
    public final String getAlias() {
        return alias;
    }

    // selecciona un alias
    private String selectAlias(List lista) {
        // An empty list is rejected here; load() avoids this case by calling only when the list is
        // non-empty.
        if (lista.isEmpty()) {
            throw new IllegalStateException(a$f.P(""));
        }
        // obtiene los certificados
        X509Certificate[] certificates = new X509Certificate[lista.size()];
        String[] aliases = new String[lista.size()];
        for (int i = 0; i < lista.size(); i++) {
            String alias = (String) lista.get(i);
            aliases[i] = alias;
            certificates[i] = (X509Certificate) site$34(keyStore, alias);
        }
        // obtiene los alias candidatos y sus certificados
        aliases = es.zensavia.transport.util.b.b(aliases, certificates);
        certificates = new X509Certificate[aliases.length];
        for (int i = 0; i < aliases.length; i++) {
            certificates[i] = (X509Certificate) site$35(keyStore, aliases[i]);
        }
        // A null result from the second selection step means no alias was picked, and it is turned
        // into IllegalStateException.
        String alias = es.zensavia.transport.util.b.a(aliases, certificates);
        if (alias == null) {
            throw new IllegalStateException(a$f.P(""));
        }
        return alias;
    }

    // define el archivo de configuracion a utilizar
    public final void setConfigFile(File configFile) {
        // Takes effect only on the next load(), which reads this file.
        this.configFile = configFile;
    }

    // cierre de la sesion
    public final void k() {
        // The inner try absorbs only LoginException. Any other exception from logoutProvider skips
        // site$36 and the provider reset, but the finally block still runs.
        try {
            try {
                // la llamada enlazada dinamicamente puede lanzar LoginException
                if (false) {
                    throw (LoginException) null;
                }
                // cierra la sesion del provider si esta soportado
                logoutProvider();
            } catch (LoginException lex) {
                // ignora el error
                log.info(a$f.P(""), lex);
            }
            // Runs only after logout finished or its LoginException was logged.
            site$36(a$f.P(""));
            // limpia las variables
            provider = null;
        } finally {
            // Cierre manual de la sesion
            if (a_2 && SystemUtils.IS_OS_WINDOWS) {
                // The native close runs only on Windows and only while a_2 is set, including when
                // the steps above threw. closePkcs11 logs its own failures, so it does not replace
                // an exception already propagating.
                closePkcs11();
            }
        }
    }

    // cierre de la sesion
    public final void logoutProvider() {
        // cierra la sesion del provider si esta soportado
        AuthProvider authProvider;
        // SunPKCS11 extends AuthProvider, so the cast holds for the provider configured in load().
        // After k() has cleared the field, a later call does nothing here.
        if ((authProvider = (AuthProvider) provider) != null) {
            site$47(authProvider);
        }
    }

    // busca la ranura que se debe utilizar
    private long findTokenSlot() {

        log.debug(b$f.c(""));

        // libraryPath comes from the configuration match in load(); without it no native library
        // can be opened.
        if (libraryPath == null) {
            throw new IllegalStateException(b$f.c(""));
        }

        try {
            // apertura del pkcs#11
            PKCS11 pkcs11 = site$38(libraryPath, b$f.c(""), null, false);

            // carga los slots disponibles
            long[] freeSlots = (long[]) site$37(pkcs11, true);

            // Slots are checked in the returned order, and the first whose token model is
            // non-empty and passes site$42 against a decoded text is chosen. Example: for slots
            // {3, 7} where only slot 7 passes, 7L is returned.
            for (long slotId : freeSlots) {
                // obtiene el modelo del token
                CK_TOKEN_INFO tokenInfo = site$40(pkcs11, slotId);
                String model = site$39(tokenInfo.model);
                // imprime la informacion obtenida
                log.info(b$f.c(""), site$41(slotId), model);

                if (!StringUtils.isEmpty(model) && site$42(model, b$f.c(""))) {
                    return slotId;
                }
            }

        } catch (Exception pex) {
            // Any failure, including one slot's token query, aborts the whole search rather than
            // skipping that slot.
            throw new IllegalStateException(b$f.c(""), pex);
        }
        // -1L means no slot matched; load() maps it to slot 0.
        return -1L;
    }

    // busca la ranura que se debe utilizar
    private int findSlotIndex() {

        log.debug(b$f.c(""));

        if (libraryPath == null) {
            throw new IllegalStateException(b$f.c(""));
        }

        try {
            // apertura del pkcs#11
            return site$43(new PKCS11JNI(libraryPath), b$f.c(""));
        } catch (Exception pex) {
            throw new IllegalStateException(b$f.c(""), pex);
        }
    }

    /**
     * Releases the native library through the same path that load() used for discovery, chosen by
     * useSunPkcs11.
     */
    private void closePkcs11() {
        log.info(b$f.c(""));
        // Without a library path there is nothing to close, so it logs and returns.
        if (libraryPath == null) {
            log.error(b$f.c(""));
            return;
        }
        try {
            if (useSunPkcs11) {
                log.info(b$f.c(""));
                // Passes null for the second and third arguments and true for the flag, unlike the
                // discovery call, which passes false.
                PKCS11 pkcs11 = site$45(libraryPath, null, null, true);
                site$44(pkcs11, null);
            } else {
                log.info(b$f.c(""));
                // A PKCS11JNI instance is built with the path and 0L and handed to site$46.
                site$46(new PKCS11JNI(libraryPath, 0L));
            }
            log.info(b$f.c(""));
        } catch (Exception ex) {
            // Failures are logged and swallowed, so k() ends normally whenever its logout steps
            // did.
            log.error(b$f.c(""), ex);
        }
    }

    // metodo de arranque de las llamadas enlazadas dinamicamente
    private static Object PO(Object lookup, Object name, Object type, Object string) {
        // Bootstrap for the call sites: name supplies the key, string the encrypted target
        // descriptor, lookup resolves the target, and type is the shape the caller invokes. It
        // returns a ConstantCallSite, so a site's target stays fixed once linked.
        MethodHandle mh;
        try {
            // Four running sums form the keystream state, and every addition wraps on int
            // overflow.
            int sum0 = 0;
            int sum1 = 0;
            int sum2 = 0;
            int sum3 = 0;
            int[] k = new int[4];

            // la clave se deriva de los primeros ocho caracteres del nombre
            char[] buffer;
            try {
                // name may arrive as char[] or String. The cast throws ClassCastException for a
                // String, and the catch converts it; either way the key needs at least eight
                // characters.
                buffer = (char[]) name;
            } catch (Exception ex) {
                buffer = ((String) name).toCharArray();
            }
            // Each key word packs two characters, with the odd-indexed one in the high 16 bits.
            // Example: 0x0041 at index 0 and 0x0042 at index 1 give k[0] = 0x00420041.
            k[0] = buffer[1] << 16 | buffer[0];
            k[1] = buffer[3] << 16 | buffer[2];
            k[2] = buffer[5] << 16 | buffer[4];
            k[3] = buffer[7] << 16 | buffer[6];

            char[] descriptor;
            try {
                // The descriptor is transformed in place, so a char[] argument is itself changed
                // by this call.
                descriptor = (char[]) string;
            } catch (Exception ex) {
                descriptor = ((String) string).toCharArray();
            }

            // descifra el descriptor del metodo destino
            int length = descriptor.length;
            for (int c = 0; c < length; c++) {
                // At every eighth character, starting at index 0, the sums advance through 48
                // mixing rounds that cycle through the four key words plus the round number.
                // Example: round j = 5 adds k[1] + 5.
                if ((c % 8) == 0) {
                    for (int j = 0; j <= 47; j++) {
                        sum1 += sum0 + ((sum0 << 6) ^ (sum0 >> 8)) + (k[j % 4] + j);
                        sum0 += sum1 + ((sum1 << 6) ^ (sum1 >> 8)) + (k[j % 4] + j);
                        sum3 += sum2 + ((sum2 << 6) ^ (sum2 >> 8)) + (k[j % 4] + j);
                        sum2 += sum3 + ((sum3 << 6) ^ (sum3 >> 8)) + (k[j % 4] + j);
                    }
                }
                // Each character in a block of eight is XORed with one sum: positions 0 and 4 use
                // the high half of sum0, 1 and 5 the low half of sum1, 2 and 6 the high half of
                // sum2, and 3 and 7 the low half of sum3. The cast to char keeps 16 bits, and
                // repeating the steps with the same key restores the input.
                switch (c % 8) {
                case 0:
                    descriptor[c] = (char) ((sum0 >> 16) ^ descriptor[c]);
                    break;
                case 1:
                    descriptor[c] = (char) (sum1 ^ descriptor[c]);
                    break;
                case 2:
                    descriptor[c] = (char) ((sum2 >> 16) ^ descriptor[c]);
                    break;
                case 3:
                    descriptor[c] = (char) (sum3 ^ descriptor[c]);
                    break;
                case 4:
                    descriptor[c] = (char) ((sum0 >> 16) ^ descriptor[c]);
                    break;
                case 5:
                    descriptor[c] = (char) (sum1 ^ descriptor[c]);
                    break;
                case 6:
                    descriptor[c] = (char) ((sum2 >> 16) ^ descriptor[c]);
                    break;
                case 7:
                    descriptor[c] = (char) (sum3 ^ descriptor[c]);
                    break;
                default:
                    break;
                }
            }

            // el descriptor contiene tipo de llamada, clase, nombre y firma
            Class klass = Class.forName(new String(descriptor, 2, descriptor[1]));
            MethodHandle target;
            // Kind 184, the invokestatic opcode value, resolves a static method. Any other value
            // resolves a virtual method, whose handle takes the receiver as its first parameter.
            switch (descriptor[0]) {
            case 184:
                target = ((MethodHandles.Lookup) lookup).findStatic(klass,
                        new String(descriptor, descriptor[1] + 3,
                                descriptor[descriptor[1] + 2]),
                        MethodType.fromMethodDescriptorString(
                                new String(descriptor,
                                        descriptor[1]
                                                + descriptor[descriptor[1] + 2] + 3,
                                        descriptor.length - (descriptor[1]
                                                + descriptor[descriptor[1] + 2] + 3)),
                                b.class.getClassLoader()));
                break;
            default:
                target = ((MethodHandles.Lookup) lookup).findVirtual(klass,
                        new String(descriptor, descriptor[1] + 3,
                                descriptor[descriptor[1] + 2]),
                        MethodType.fromMethodDescriptorString(
                                new String(descriptor,
                                        descriptor[1]
                                                + descriptor[descriptor[1] + 2] + 3,
                                        descriptor.length - (descriptor[1]
                                                + descriptor[descriptor[1] + 2] + 3)),
                                b.class.getClassLoader()));
                break;
            }
            // asType adapts the found handle to the call-site type, for example by casting Object
            // arguments to the target's parameter types. An incompatible shape throws and ends in
            // BootstrapMethodError.
            mh = target.asType((MethodType) type);
        } catch (Exception ex) {
            // Every failure, from a too-short name to an unknown class, surfaces as a
            // BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(mh);
    }

    private static MethodHandle handle$0() {
        // Cell 1 caches the handle of the bootstrap itself. A reflective lookup failure is
        // converted by failure() and stored, so later calls rethrow the same LinkageError.
        Linkage$ linked = Linkage$.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(b.class, "", type$0()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage$.keep(1, null, Linkage$.failure(error));
            } catch (LinkageError error) {
                linked = Linkage$.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType type$0() {
        // Matches the bootstrap's own signature: four Object parameters returning Object.
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType type$1() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType type$2() {
        Class<?>[] parameters = {};
        // Shape for site$1: no arguments, returning this class.
        return MethodType.methodType(b.class, parameters);
    }

    private static MethodType type$3() {
        Class<?>[] parameters = {long.class};
        // Shared by every site$ method that takes a primitive long and returns a Long.
        return MethodType.methodType(Long.class, parameters);
    }

    private static MethodType type$4() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static MethodType type$5() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static MethodType type$6() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Matcher.class, parameters);
    }

    private static MethodType type$7() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Pattern.class, parameters);
    }

    private static MethodType type$8() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static MethodType type$9() {
        Class<?>[] parameters = {Object.class};
        // Shape for site$15, whose target result must come out as a primitive long.
        return MethodType.methodType(long.class, parameters);
    }

    private static MethodType type$10() {
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static MethodType type$11() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static MethodType type$12() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static MethodType type$13() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(KeyStore.class, parameters);
    }

    private static MethodType type$14() {
        Class<?>[] parameters = {Object.class, Object.class, char[].class};
        // Shape for site$22: three arguments, the last a char[], and no result.
        return MethodType.methodType(void.class, parameters);
    }

    private static MethodType type$15() {
        Class<?>[] parameters = {Object.class, Object.class, char[].class};
        return MethodType.methodType(Key.class, parameters);
    }

    private static MethodType type$16() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Certificate.class, parameters);
    }

    private static MethodType type$17() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(BigInteger.class, parameters);
    }

    private static MethodType type$18() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType type$19() {
        Class<?>[] parameters = {KeyManager[].class};
        return MethodType.methodType(void.class, parameters);
    }

    private static MethodType type$20() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static MethodType type$21() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static MethodType type$22() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Enumeration.class, parameters);
    }

    private static MethodType type$23() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType type$24() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, boolean.class};
        return MethodType.methodType(PKCS11.class, parameters);
    }

    private static MethodType type$25() {
        Class<?>[] parameters = {char[].class};
        return MethodType.methodType(String.class, parameters);
    }

    private static MethodType type$26() {
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(CK_TOKEN_INFO.class, parameters);
    }

    private static MethodType type$27() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static MethodType type$28() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static MethodType type$29() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    // enlaza la llamada de la celda indicada la primera vez que se usa
    private static Linkage$ link(int cell, MethodType type) {
        // Same lazy pattern as the site$ methods, parameterized by cell and type. The returned
        // cell holds either the linked CallSite or the error to rethrow.
        Linkage$ linked = Linkage$.cells.get(cell);
        if (linked == null) {
            try {
                linked = Linkage$.keep(cell,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type, ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(cell, null, error);
            }
        }
        return linked;
    }

    private static Object site$0(Object arg0) {
        // site$0 uses cell 0, site$1 cell 2, and each later site$k cell k+1, leaving cell 1 to the
        // bootstrap handle. Example: site$47 takes cell 48, the last of the 49 cells.
        Linkage$ linked = Linkage$.cells.get(0);
        if (linked == null) {
            try {
                // Linking happens on first use. Concurrent first calls may each run the bootstrap,
                // but keep() stores only the first result and every caller uses that one.
                linked = Linkage$.keep(0,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the cast and the argument types to match type$1 exactly. A
            // checked exception from the target is rethrown unwrapped through pass().
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static b site$1() {
        Linkage$ linked = Linkage$.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage$.keep(2,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(2, null, error);
            }
        }
        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$2(long arg0) {
        // Cells 3 to 8 hold the six sites whose results fill slotIds in load().
        Linkage$ linked = Linkage$.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage$.keep(3,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(3, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$3(long arg0) {
        Linkage$ linked = Linkage$.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage$.keep(4,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(4, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$4(long arg0) {
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$5(long arg0) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$6(long arg0) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$7(long arg0) {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$8(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static boolean site$9(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Matcher site$10(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        try {
            return (Matcher) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Pattern site$11(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        try {
            return (Pattern) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$12(Object arg0, int arg1) {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$13(long arg0) {
        // Cell 14 builds the key that load() looks up in slotIds.
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$14(long arg0) {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage$.keep(15,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(15, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static long site$15(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        try {
            // Returns a primitive long, which PO's asType must have produced from the target's
            // result.
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$16(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage$.keep(17,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static StringBuilder site$17(Object arg0, long arg1) {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage$.keep(18,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$10(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(18, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static StringBuilder site$18(Object arg0, Object arg1) {
        // Called first in load()'s nested chain; its result is the builder passed to site$17.
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$11(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(19, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Object site$19(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(20, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static int site$20(Object arg0) {
        // load() ignores the int result; only a thrown exception matters there.
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$12(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static KeyStore site$21(Object arg0) {
        // Cell 22 yields the keystore object that load() stores.
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$13(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        }
        try {
            return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$22(Object arg0, Object arg1, char[] arg2) {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$14(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        }
        // A void site invokes without using a result, but the call shape still has to match
        // type$14.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Key site$23(Object arg0, Object arg1, char[] arg2) {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        }
        try {
            return (Key) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Certificate site$24(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$25(Object arg0, int arg1) {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage$.keep(26,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static BigInteger site$26(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage$.keep(27,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$17(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(27, null, error);
            }
        }
        try {
            return (BigInteger) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Object site$27(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage$.keep(28,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$18(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(28, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$28(KeyManager[] arg0) {
        // The argument is typed KeyManager[] exactly, as type$19 declares.
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage$.keep(29,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$19(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(29, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$29(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$20(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Key site$30(Object arg0, Object arg1, char[] arg2) {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage$.keep(31,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$15(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(31, null, error);
            }
        }
        try {
            return (Key) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$31(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage$.keep(32,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$32(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage$.keep(33,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(33, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Enumeration site$33(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage$.keep(34,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$22(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(34, null, error);
            }
        }
        try {
            return (Enumeration) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Certificate site$34(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage$.keep(35,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(35, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Certificate site$35(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage$.keep(36,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$16(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(36, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$36(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage$.keep(37,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Object site$37(Object arg0, boolean arg1) {
        Linkage$ linked = Linkage$.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage$.keep(38,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$23(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(38, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static PKCS11 site$38(Object arg0, Object arg1, Object arg2, boolean arg3) {
        // Shares type$24 with site$45, but sits in its own cell, so each call site links
        // separately.
        Linkage$ linked = Linkage$.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage$.keep(39,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(39, null, error);
            }
        }
        try {
            return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static String site$39(char[] arg0) {
        Linkage$ linked = Linkage$.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage$.keep(40,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$25(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(40, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static CK_TOKEN_INFO site$40(Object arg0, long arg1) {
        Linkage$ linked = Linkage$.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage$.keep(41,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$26(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(41, null, error);
            }
        }
        try {
            return (CK_TOKEN_INFO) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static Long site$41(long arg0) {
        Linkage$ linked = Linkage$.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage$.keep(42,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(42, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static boolean site$42(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage$.keep(43,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$27(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(43, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static int site$43(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage$.keep(44,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$28(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(44, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$44(Object arg0, Object arg1) {
        Linkage$ linked = Linkage$.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage$.keep(45,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$29(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static PKCS11 site$45(Object arg0, Object arg1, Object arg2, boolean arg3) {
        Linkage$ linked = Linkage$.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage$.keep(46,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$24(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(46, null, error);
            }
        }
        try {
            return (PKCS11) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$46(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage$.keep(47,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(47, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    private static void site$47(Object arg0) {
        Linkage$ linked = Linkage$.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage$.keep(48,
                        Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$21(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(48, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    // celdas con las llamadas ya enlazadas o el error del enlace
    private static final class Linkage$ {

        /**
         * 49 cells: index 1 for the bootstrap handle and the rest for call sites; an empty cell
         * means not yet linked.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(49);
        final Object value;
        final LinkageError error;

        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage$ keep(int cell, Object value, LinkageError error) {
            // compareAndSet from null makes the first stored result, success or error, permanent.
            // A caller that loses the race reads back the winner's entry.
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        Object get() {
            // A stored link failure is rethrown on every use, so a site that failed once does not
            // retry.
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // The bootstrap must produce a CallSite whose target type equals the requested
                // type in arguments[2]; otherwise the failure is wrapped in BootstrapMethodError.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors, including LinkageError, pass through unchanged so the site$ callers can
                // store them in their cell.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Accepts only a bootstrap whose first parameter is a Lookup. It then passes the
                // bootstrap's result through an identity handle for the class in arguments[2],
                // which checks that the result has that type.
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
            // A LinkageError cause is returned as is. Otherwise the reflective exception is
            // mapped, with later checks overriding earlier ones. Example: NoSuchMethodException
            // becomes NoSuchMethodError, and an unlisted type stays IncompatibleClassChangeError.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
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
            // The attached cause is the original cause when present, otherwise the reflective
            // exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        // relanza la excepcion sin envolverla, aunque sea comprobada
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked exception leave without a throws clause. The
            // declared return type lets callers write throw pass(...) so the method visibly ends,
            // although it never returns.
            throw (T) thrown;
        }
    }
}
