/*
 * Unwraps CMS messages with Bouncy Castle. decrypt reads enveloped data addressed to exactly one
 * key-transport recipient and copies the plaintext out. verify parses signed data, requires
 * exactly one signer, checks it against the certificate that the lazily created singleton loads
 * once, and writes the signed content. Several helper calls go through call sites built at run
 * time: each static wrapper links its site on first use through the bootstrap pn, stores the site
 * or the linkage error in a shared CSLC cell, and then invokes the site's target. Neither public
 * method declares checked exceptions, yet IOException can still escape both undeclared through
 * rethrow.
 */
package es.zensavia.transport.updater.util;

import es.zensavia.transport.b.e;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.KeyTransRecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmsHelper {

    private static final Logger LOG = LoggerFactory.getLogger(CmsHelper.class);

    /**
     * Signing certificate read from the key store in the constructor. verify takes its public key
     * from it, so it must be set before any verification.
     */
    private X509Certificate certificate;

    /**
     * Passed to addProvider during construction and used as the provider in every signer check in
     * verify.
     */
    private BouncyCastleProvider provider = new BouncyCastleProvider();

    private static CmsHelper instance;

    /**
     * Creates the instance on first call. The field is assigned only after the constructor
     * returns, so a constructor failure leaves it null and the next call tries again.
     */
    public static CmsHelper getInstance() {
        if (instance == null) {
            instance = new CmsHelper();
        }
        return instance;
    }

    /**
     * Forces the singleton to be built, so key store or certificate failures surface here as
     * IllegalStateException instead of at the first verify.
     */
    public static void init() {
        getInstance();
    }

    /**
     * The constructor gives provider to addProvider first, then reads the key store and the
     * certificate. A CertificateException or KeyStoreException is logged and turned into
     * IllegalStateException, so no instance with a null certificate is ever stored.
     */
    private CmsHelper() {
        addProvider(provider);
        try {
            // The returned factory is not kept. Only its possible CertificateException takes part,
            // through the shared catch below.
            getCertificateFactory(d$d.T(""));
            KeyStore keyStore = e.a();
            // The cast fails with ClassCastException if the entry is a non-X.509 certificate. That
            // exception is not caught here.
            certificate = (X509Certificate)getCertificate(keyStore,
                d$d.T(""));
        } catch (CertificateException | KeyStoreException e) {
            LOG.error(d$d.T(""), e);
            throw new IllegalStateException(e);
        }
        // The guard skips building the debug message when debug logging is off.
        if (LOG.isDebugEnabled()) {
            LOG.debug(d$d.T(""), certificate);
        }
    }

    /**
     * Static, so it needs no instance or certificate. Failures from CMS parsing or a missing
     * provider become IllegalArgumentException, and IOException is rethrown unchanged without
     * being declared.
     */
    public static void decrypt(InputStream inputStream, OutputStream outputStream) {
        try {
            try {
                CMSEnvelopedDataParser cmsEnvelopedDataParser = new CMSEnvelopedDataParser(new BufferedInputStream(inputStream));
                RecipientInformationStore recipientInformationStore = cmsEnvelopedDataParser.getRecipientInfos();
                // Zero or several recipients are rejected. The message is built by appending the
                // count to a StringBuilder and converting it, both through linked call sites.
                if (recipientInformationStore.size() != 1) {
                    throw new IllegalArgumentException(buildRecipientCountString(appendRecipientCount(new StringBuilder(d$a.O("")) , recipientInformationStore.size())));
                }
                for (Object recipient: recipientInformationStore.getRecipients()) {
                    // Only key-transport recipients are handled. Any other recipient type fails
                    // here with ClassCastException, which the catches below do not handle.
                    KeyTransRecipientInformation info = (KeyTransRecipientInformation)recipient;
                    es.zensavia.transport.b.b keyHolder = es.zensavia.transport.b.b.a();
                    // The key comes from keyHolder.g() and the second argument is a provider name.
                    // The returned stream yields the plaintext while it is read.
                    CMSTypedStream recData = info.getContentStream(keyHolder.g(),
                        d$a.O(""));
                    InputStream content = recData.getContentStream();
                    IOUtils.copy(content, outputStream);
                    // The parser is closed only after the full content has been copied to
                    // outputStream. The caller still owns and must close both streams.
                    cmsEnvelopedDataParser.close();
                    // The size check guarantees a single iteration, and break makes that explicit.
                    break;
                }
            } catch (CMSException | NoSuchProviderException e) {
                throw new IllegalArgumentException(e);
            }
        } catch (IOException undeclared) {
            // rethrow never returns. The throw keyword only satisfies the compiler that the method
            // ends here.
            throw rethrow(undeclared);
        }
    }

    /**
     * An instance method, because it needs certificate and provider. The whole input is parsed as
     * signed data before any check, and content is written only after the single signer has been
     * verified.
     */
    public final void verify(InputStream inputStream, OutputStream outputStream) {
        try {
            try {
                CMSSignedData signedData = new CMSSignedData(inputStream);
                SignerInformationStore signerInfoStore = signedData.getSignerInfos();
                // Exactly one signer is accepted. For example, a message with two signers is
                // rejected before any signature is checked, with the count appended to the
                // message.
                if (signerInfoStore.size() != 1) {
                    throw new IllegalArgumentException(buildSignerCountString(appendSignerCount(new StringBuilder(d$d.T("")) , signerInfoStore.size())));
                }
                for (Object signer: signerInfoStore.getSigners()) {
                    SignerInformation signerInfo = (SignerInformation)signer;
                    // The public key is obtained through a linked call site on every call. A
                    // signature that does not match throws IllegalArgumentException carrying the
                    // signer id.
                    if (!signerInfo.verify(getPublicKey(certificate),
                        provider)) {
                        throw new IllegalArgumentException(buildSignerIdString(appendSignerId(new StringBuilder(d$d.T("")) , signerInfo.getSID())));
                    }
                    break;
                }
                // Reached only after a successful check, so no content is written for a rejected
                // message.
                CMSProcessable signedContent = signedData.getSignedContent();
                signedContent.write(outputStream);
            } catch (CMSException | NoSuchAlgorithmException | NoSuchProviderException e) {
                LOG.error(d$d.T(""), e);
                // Library failures are logged, then wrapped as IOException. The outer catch passes
                // that IOException, and any other throwable, on unchanged.
                throw new IOException(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast erases to Throwable, so the original exception is thrown as is,
        // whatever its checked status.
        throw (T) thrown;
    }

    // Bootstrap for the call sites below: decodes the target description and binds the static or virtual method it names.
    private static Object pn(Object caller, Object name, Object type, Object shared) {
        // pn reads a key and an encoded member description, decodes the description in place, and
        // binds the member it names to a constant call site of the requested type.
        MethodHandle target;
        try {
            int[] key = new int[4];
            char[] cipher;
            try {
                // Either argument may arrive as a char array or as a String. Any cast failure is
                // caught and the String path is tried instead.
                cipher = (char[])name;
            } catch (Exception notChars) {
                cipher = ((String)name).toCharArray();
            }

            // Each key word packs two chars, with the odd-indexed char in the high half. For
            // example, chars 0x0001 then 0x0002 give key[0] = 0x00020001, and only the first eight
            // chars are read.
            key[0] = cipher[1] << 16 | cipher[0];
            key[1] = cipher[3] << 16 | cipher[2];
            key[2] = cipher[5] << 16 | cipher[4];
            key[3] = cipher[7] << 16 | cipher[6];
            char[] xor;
            try {
                xor = (char[])shared;
            } catch (Exception notChars) {
                xor = ((String)shared).toCharArray();
            }

            int v0 = 0;
            int v1 = 0;
            int v2 = 0;
            int v3 = 0;

            int length = xor.length;
            for (int i = 0; i < length; ++i) {
                // At the start of every block of eight chars, the four state words are stirred by
                // 48 rounds that mix in key words and the round number. Sums wrap on int overflow.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; ++round) {
                        v1 += v0 + (v0 << 6 ^ v0 >> 8) + (key[round % 4] + round);
                        v0 += v1 + (v1 << 6 ^ v1 >> 8) + (key[round % 4] + round);
                        v3 += v2 + (v2 << 6 ^ v2 >> 8) + (key[round % 4] + round);
                        v2 += v3 + (v3 << 6 ^ v3 >> 8) + (key[round % 4] + round);
                    }
                }

                // Each char is XORed with 16 bits of state. Positions 0 and 4 use the high half of
                // v0, 1 and 5 the low half of v1, 2 and 6 the high half of v2, 3 and 7 the low
                // half of v3. The char cast keeps only those 16 bits.
                switch(i % 8) {
                case 0:
                   xor[i] = (char)(v0 >> 16 ^ xor[i]);
                   break;
                case 1:
                   xor[i] = (char)(v1 ^ xor[i]);
                   break;
                case 2:
                   xor[i] = (char)(v2 >> 16 ^ xor[i]);
                   break;
                case 3:
                   xor[i] = (char)(v3 ^ xor[i]);
                   break;
                case 4:
                   xor[i] = (char)(v0 >> 16 ^ xor[i]);
                   break;
                case 5:
                   xor[i] = (char)(v1 ^ xor[i]);
                   break;
                case 6:
                   xor[i] = (char)(v2 >> 16 ^ xor[i]);
                   break;
                case 7:
                   xor[i] = (char)(v3 ^ xor[i]);
                   break;
                default:
                   break;
                }
            }

            // Decoded layout: xor[0] is the kind, xor[1] is the class-name length L, the class
            // name fills [2, 2+L), xor[L+2] is the member-name length M, the name follows, and the
            // rest is the descriptor. For example, L=5 and M=3 put the name at 8..10 and the
            // descriptor from 11.
            Class<?> clazz = Class.forName(new String(xor, 2, xor[1]));
            switch(xor[0]) {
            // invokestatic opcode
            case '\u00b8':
               // The descriptor is resolved with this class's loader. findStatic and findVirtual
               // both resolve the member through the caller's lookup, so its access rules apply.
               target = ((MethodHandles.Lookup)caller).findStatic(clazz, new String(xor, xor[1] + 3, xor[xor[1] + 2]), MethodType.fromMethodDescriptorString(new String(xor, xor[1] + xor[xor[1] + 2] + 3, xor.length - (xor[1] + xor[xor[1] + 2] + 3)), CmsHelper.class.getClassLoader()));
               break;
            default:
               target = ((MethodHandles.Lookup)caller).findVirtual(clazz, new String(xor, xor[1] + 3, xor[xor[1] + 2]), MethodType.fromMethodDescriptorString(new String(xor, xor[1] + xor[xor[1] + 2] + 3, xor.length - (xor[1] + xor[xor[1] + 2] + 3)), CmsHelper.class.getClassLoader()));
               break;
            }

            // asType adapts the found handle to the call site's exact type. For a virtual target
            // the receiver becomes the first parameter.
            target = target.asType((MethodType)type);
        } catch (Exception e) {
            // Any failure, including bad indices in a badly decoded description, ends as a
            // BootstrapMethodError without cause.
            throw new BootstrapMethodError();
        }

        return new ConstantCallSite(target);
    }

    /**
     * Takes one Object and returns an int through the site in cell 0. A link failure is cached, so
     * every later call throws the same LinkageError without relinking.
     */
    private static int addProvider(Object p0) {
        CSLC linked = CSLC.cells.get(0);
        if (linked == null) {
            try {
                linked = CSLC.keep(0, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToIntType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(0, null, error);
            }
        }

        try {
           // invokeExact requires the static types here, (Object)int, to match the site's type
           // exactly. CSLC.site has already checked that type.
           return (int)((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    /**
     * Looks up a static method of this class whose signature takes four Objects and returns
     * Object, the shape of pn. It is cached in cell 1 and shared by every other wrapper.
     */
    private static MethodHandle bootstrapHandle() {
        CSLC linked = CSLC.cells.get(1);
        if (linked == null) {
            try {
                linked = CSLC.keep(1, MethodHandles.lookup().findStatic(CmsHelper.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are converted into the matching LinkageError so that
                // they can be cached like the others.
                linked = CSLC.keep(1, null, CSLC.failure(error));
            } catch (LinkageError error) {
                linked = CSLC.keep(1, null, error);
            }
        }

        return (MethodHandle)linked.get();
    }

    /**
     * The array holds parameter types: four Objects, returning Object.
     */
    private static MethodType bootstrapType() {
        Class<?>[] results = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, results);
    }

    /**
     * The type for the cell 0 site, one Object returning int.
     */
    private static MethodType objectToIntType() {
       Class<?>[] results = {Object.class};
       return MethodType.methodType(int.class, results);
    }

    /**
     * Same linking pattern as addProvider, using cell 2, with the target adapted to return a
     * CertificateFactory.
     */
    private static CertificateFactory getCertificateFactory(Object p0) throws CertificateException {
        CSLC linked = CSLC.cells.get(2);
        if (linked == null) {
            try {
                linked = CSLC.keep(2, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToFactoryType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(2, null, error);
            }
        }

        try {
           return (CertificateFactory)((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    private static MethodType objectToFactoryType() {
       Class<?>[] results = {Object.class};
       return MethodType.methodType(CertificateFactory.class, results);
    }

    /**
     * Two-argument site in cell 3. The constructor passes the key store and an alias argument, and
     * the result is cast to X509Certificate there.
     */
    private static Certificate getCertificate(Object p0, Object p1) throws KeyStoreException {
        CSLC linked = CSLC.cells.get(3);
        if (linked == null) {
            try {
                linked = CSLC.keep(3, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToCertificateType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(3, null, error);
            }
        }

        try {
           return (Certificate)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    private static MethodType objectsToCertificateType() {
        Class<?>[] results = {Object.class, Object.class};
       return MethodType.methodType(Certificate.class, results);
    }

    /**
     * Cells 4 and 6 share the (Object)String type but hold separate sites, so each can bind its
     * own target.
     */
    private static String buildRecipientCountString(Object p0) {
        CSLC linked = CSLC.cells.get(4);
        if (linked == null) {
            try {
                linked = CSLC.keep(4, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(4, null, error);
            }
        }

        try {
           return (String)((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    private static MethodType objectToStringType() {
       Class<?>[] results = {Object.class};
       return MethodType.methodType(String.class, results);
    }

    /**
     * Site in cell 5 taking a builder and an int. decrypt passes the recipient count for the error
     * message.
     */
    private static StringBuilder appendRecipientCount(Object p0, int p1) {
        CSLC linked = CSLC.cells.get(5);
        if (linked == null) {
            try {
                linked = CSLC.keep(5, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToBuilderType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(5, null, error);
            }
        }

        try {
           return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    private static MethodType objectIntToBuilderType() {
        Class<?>[] results = {Object.class, int.class};
       return MethodType.methodType(StringBuilder.class, results);
    }

    /**
     * Used only on the wrong-signer-count path of verify.
     */
    private static String buildSignerCountString(Object p0) {
        CSLC linked = CSLC.cells.get(6);
        if (linked == null) {
            try {
                linked = CSLC.keep(6, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(6, null, error);
            }
        }

        try {
           return (String)((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    /**
     * Site in cell 7. verify passes the signer count for its error message.
     */
    private static StringBuilder appendSignerCount(Object p0, int p1) {
        CSLC linked = CSLC.cells.get(7);
        if (linked == null) {
            try {
                linked = CSLC.keep(7, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToBuilderType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(7, null, error);
            }
        }

        try {
           return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    /**
     * Site in cell 8. verify calls it with the certificate to get the key for the signature check.
     */
    private static PublicKey getPublicKey(Object p0) {
        CSLC linked = CSLC.cells.get(8);
        if (linked == null) {
            try {
                linked = CSLC.keep(8, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToPublicKeyType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(8, null, error);
            }
        }

        try {
           return (PublicKey)((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    private static MethodType objectToPublicKeyType() {
       Class<?>[] results = {Object.class};
       return MethodType.methodType(PublicKey.class, results);
    }

    /**
     * Used only when a signature fails to verify, on the builder returned by appendSignerId.
     */
    private static String buildSignerIdString(Object p0) {
        CSLC linked = CSLC.cells.get(9);
        if (linked == null) {
            try {
                linked = CSLC.keep(9, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(9, null, error);
            }
        }

        try {
           return (String)((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    /**
     * Site in cell 10, the last of the array's eleven slots. It takes the builder and the signer
     * id.
     */
    private static StringBuilder appendSignerId(Object p0, Object p1) {
        CSLC linked = CSLC.cells.get(10);
        if (linked == null) {
            try {
                linked = CSLC.keep(10, CSLC.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToBuilderType(), ""), null);
            } catch (LinkageError error) {
                linked = CSLC.keep(10, null, error);
            }
        }

        try {
           return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
           throw CSLC.pass(thrown);
        }
    }

    private static MethodType objectsToBuilderType() {
        Class<?>[] results = {Object.class, Object.class};
       return MethodType.methodType(StringBuilder.class, results);
    }

    // Lazily linked call site or handle per cell, or the linkage error that occurred.
    private static final class CSLC {
        /**
         * Slots 0 to 10 are each used by exactly one wrapper. A null slot means not yet linked.
         */
        static final AtomicReferenceArray<CSLC> cells = new AtomicReferenceArray<>(11);
        final Object value;
        final LinkageError error;

        CSLC(Object value, LinkageError err) {
           this.value = value;
           this.error = err;
        }

        static CSLC keep(int idx, Object v, LinkageError e) {
           // The first stored result wins. A thread that loses the race discards its own link and
           // returns the stored cell, so all callers see the same site or error.
           cells.compareAndSet(idx, null, new CSLC(v, e));
           return cells.get(idx);
        }

        /**
         * Rethrows a cached link error on every use, so a failed link never yields a null target.
         */
        Object get() {
           if (this.error != null) {
              throw this.error;
           } else {
              return this.value;
           }
        }

        static Object site(MethodHandle bsm, Object... obj) {
           try {
              Object cs = bsm.invokeWithArguments(obj);
              if (!(cs instanceof CallSite)) {
                 throw new ClassCastException();
              } else if (!((CallSite)cs).getTarget().type().equals(obj[2])) {
                 throw new WrongMethodTypeException();
              } else {
                 return cs;
              }
           } catch (Error error) {
              // Errors pass through unchanged, while checked and runtime exceptions from the
              // bootstrap are wrapped in BootstrapMethodError.
              throw error;
           } catch (Throwable thrown) {
              throw new BootstrapMethodError(thrown);
           }
        }

        /**
         * Accepts only a bootstrap whose first parameter is a Lookup and that has at least two
         * parameters. Its result is passed through an identity handle of the class in obj[2],
         * which casts it to that class.
         */
        static Object constant(MethodHandle bsm, Object... obj) {
           try {
              if (bsm.type().parameterCount() >= 2 && bsm.type().parameterType(0) == MethodHandles.Lookup.class) {
                 return MethodHandles.identity((Class<?>)obj[2]).invoke(bsm.invokeWithArguments(obj));
              } else {
                 throw new BootstrapMethodError();
              }
           } catch (Error error) {
              throw error;
           } catch (Throwable thrown) {
              throw new BootstrapMethodError(thrown);
           }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the error type matches the exception:
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, with
         * IncompatibleClassChangeError for any other kind.
         */
        static LinkageError failure(ReflectiveOperationException e) {
           if (e.getCause() instanceof LinkageError) {
              return (LinkageError)e.getCause();
           } else {
              LinkageError err = new IncompatibleClassChangeError(e.getMessage());
              if (e instanceof IllegalAccessException) {
                 err = new IllegalAccessError(e.getMessage());
              }

              if (e instanceof NoSuchMethodException) {
                 err = new NoSuchMethodError(e.getMessage());
              }

              if (e instanceof NoSuchFieldException) {
                 err = new NoSuchFieldError(e.getMessage());
              }

              // The cause is set to the exception's own cause when there is one, otherwise to the
              // exception itself.
              err.initCause(e.getCause() != null ? e.getCause() : e);
              return err;
           }
        }

        /**
         * Like rethrow, it throws the throwable unchanged despite any checked type, so callers
         * write throw only for the compiler.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
           throw (T) t;
        }
    }
}
