/*
 * Reads CMS enveloped data and CMS signed data from a stream and writes the recovered content to
 * an output stream, using Bouncy Castle parsers. A lazily created singleton holds a Bouncy Castle
 * provider and an X509 certificate loaded during construction. The instance method verify checks
 * the one signer against that certificate's key; the static decrypt takes its key from another
 * class. Many helper calls run through method handles linked on first use: each helper keeps a
 * call site in its own slot of a shared atomic array, built by a bootstrap method that turns a
 * char descriptor into a static or virtual lookup. A failed link is cached in the same slot and
 * thrown again on each later call, and checked exceptions leave unwrapped through a generic
 * rethrow.
 */
package es.zensavia.transport.updater.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.KeyTransRecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmsCrypto {
    private static final Logger log = LoggerFactory.getLogger(CmsCrypto.class);
    
    /**
     * Set once in the constructor and read by verify to get the public key that signatures are
     * checked against.
     */
    private X509Certificate certificate;
    /**
     * Built by the field initializer, so it already exists when the constructor body passes it to
     * addProvider; verify also hands it to the signer check.
     */
    private BouncyCastleProvider provider = new BouncyCastleProvider();
    
    /**
     * Stays null until a constructor call completes; if the constructor throws, the next
     * getInstance call tries again.
     */
    private static CmsCrypto instance;
    
    public static CmsCrypto getInstance() {
        if(instance == null)
            instance = new CmsCrypto();
        return instance;
    }
    
    /**
     * Forces the singleton to be built now, so a certificate or key store failure shows up here
     * rather than at the first verify.
     */
    public static void init() {
        getInstance();
    }
    
    /**
     * The order matters: the provider step runs first, and then the key store is read and the
     * certificate is taken from it.
     */
    private CmsCrypto() {
        addProvider(provider);
        try {
            getCertificateFactory(b$e.E(""));
            KeyStore ks = es.zensavia.transport.a.e.a();
            // The cast assumes an X509 entry; any other certificate type raises
            // ClassCastException, which the catch below does not handle.
            certificate = (X509Certificate) getCertificate(ks, b$e.E(""));
        } catch (CertificateException | KeyStoreException e) {
            log.error(b$e.E(""), e);
            // Wrapped as an unchecked exception, so getInstance callers see the failure directly
            // and the instance field stays null.
            throw new IllegalStateException(e);
        }
        
        // The guard skips building the debug message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(b$e.E(""), certificate);
        }
    }
    
    /**
     * Streams an enveloped message: reads the recipient list, requires exactly one recipient, and
     * copies its decrypted content into out. The caller owns out, and it is not closed here.
     */
    public static void decrypt(InputStream in, OutputStream out) {
        try {
            try {
                // The parser reads the header first, so the recipient infos are available before
                // the encrypted content is consumed.
                CMSEnvelopedDataParser edp = new CMSEnvelopedDataParser(new BufferedInputStream(in));
                RecipientInformationStore recipients = edp.getRecipientInfos();
                int size = recipients.size();
                // Zero recipients and several recipients are both rejected. For a size of 2, the
                // count 2 is appended to the message builder before the text is produced.
                if (size != 1)
                    throw new IllegalArgumentException(recipientErrorText(appendRecipientCount(new StringBuilder(b$e.E("")), size)));
                
                Collection c = recipients.getRecipients();
                Iterator it = c.iterator();
                
                // This must be a key transport recipient; any other kind raises
                // ClassCastException, which the outer catch passes on unchanged.
                KeyTransRecipientInformation recipient = (KeyTransRecipientInformation) it.next();
                
                es.zensavia.transport.a.b rp = es.zensavia.transport.a.b.a();
                // getContentStream takes a key and a provider name, and the whole decrypted stream
                // is copied into out before the parser is closed.
                IOUtils.copy(recipient.getContentStream(rp.e(), b$e.E("")).getContentStream(), out);
                
                edp.close();
            } catch (CMSException | NoSuchProviderException e) {
                throw new IllegalArgumentException(e);
            }
        } catch (Throwable t) {
            // Any other Throwable, IOException included, leaves without wrapping even though the
            // method declares no checked exceptions.
            throw rethrow(t);
        }
    }
    
    /**
     * This is an instance method because it needs the certificate and provider that the singleton
     * holds.
     */
    public final void verify(InputStream in, OutputStream out) {
        try {
            try {
                // Unlike the streaming parser in decrypt, this constructor parses the whole signed
                // structure from in before any check runs.
                CMSSignedData sp = new CMSSignedData(in);
                
                SignerInformationStore signers = sp.getSignerInfos();
                int size = signers.size();
                // Exactly one signer is required. For a size of 0, the message carries the count
                // 0.
                if (size != 1)
                    throw new IllegalArgumentException(signerErrorText(appendSignerCount(new StringBuilder(b$PartialDownload.O("")), size)));
                
                Collection c = signers.getSigners();
                Iterator it = c.iterator();
                
                SignerInformation signer = (SignerInformation) it.next();
                
                // The signer is checked with the certificate's public key through this instance's
                // provider. A false result throws with the signer id appended to the message.
                if (!signer.verify(getPublicKey(certificate), provider)) {
                    throw new IllegalArgumentException(signatureErrorText(appendSignatureId(new StringBuilder(b$PartialDownload.O("")), signer.getSID())));
                }
                // Content is written only after the signature check passes, so out receives
                // nothing from a message that fails.
                CMSProcessable sc = sp.getSignedContent();
                sc.write(out);
                
            } catch (CMSException | NoSuchAlgorithmException | NoSuchProviderException e) {
                // Logged, then wrapped in IOException, which the outer catch passes on unchanged.
                log.error(b$PartialDownload.O(""), e);
                throw new IOException(e);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    // Links a call site to the class member described by an encrypted descriptor, keyed by the call site name
    private static Object bootstrap(Object caller, Object name, Object type, Object descriptor) {
        MethodHandle handle;
        try {
            int l1 = 0;
            int l2 = 0;
            int l3 = 0;
            int l4 = 0;
            
            int[] l = new int[4];
            
            char[] key;
            try {
                key = (char[]) name;
            } catch (Exception e) {
                // A failed char[] cast falls back to the String form, and toCharArray gives a
                // fresh copy to work on.
                key = ((String) name).toCharArray();
            }
            // Each pair of chars is packed into one int, with the odd char in the high half. For
            // example, key[0]=0x0041 and key[1]=0x0042 give 0x00420041.
            l[0] = (key[1] << 16) | key[0];
            l[1] = (key[3] << 16) | key[2];
            l[2] = (key[5] << 16) | key[4];
            l[3] = (key[7] << 16) | key[6];
            
            char[] chars;
            try {
                // A char[] descriptor is changed in place by the loop below, but the String path
                // works on a copy.
                chars = (char[]) descriptor;
            } catch (Exception e) {
                chars = ((String) descriptor).toCharArray();
            }
            int length = chars.length;
            for (int x = 0; x < length; x++) {
                // At the start of each 8-char block, the four state words advance by 48 rounds, so
                // each block uses fresh mask values. At x=0 they start from zero.
                if (x % 8 == 0) {
                    for (int y = 0; y <= 47; y++) {
                        // Each round adds the partner word, mixed by shifts, plus key word l[y %
                        // 4] plus the round index. Int overflow simply wraps.
                        l1 += l2 + ((l2 << 6) ^ (l2 >> 8)) + (l[y % 4] + y);
                        l2 += l1 + ((l1 << 6) ^ (l1 >> 8)) + (l[y % 4] + y);
                        l3 += l4 + ((l4 << 6) ^ (l4 >> 8)) + (l[y % 4] + y);
                        l4 += l3 + ((l3 << 6) ^ (l3 >> 8)) + (l[y % 4] + y);
                    }
                }
                
                // Positions 0 and 4 use the high half of l2, 1 and 5 the low 16 bits of l1 (the
                // char cast truncates), 2 and 6 the high half of l4, and 3 and 7 the low bits of
                // l3.
                switch (x % 8) {
                    case 0:
                        chars[x] = (char) (chars[x] ^ (l2 >> 16));
                        break;
                    case 1:
                        chars[x] = (char) (chars[x] ^ l1);
                        break;
                    case 2:
                        chars[x] = (char) (chars[x] ^ (l4 >> 16));
                        break;
                    case 3:
                        chars[x] = (char) (chars[x] ^ l3);
                        break;
                    case 4:
                        chars[x] = (char) (chars[x] ^ (l2 >> 16));
                        break;
                    case 5:
                        chars[x] = (char) (chars[x] ^ l1);
                        break;
                    case 6:
                        chars[x] = (char) (chars[x] ^ (l4 >> 16));
                        break;
                    case 7:
                        chars[x] = (char) (chars[x] ^ l3);
                        break;
                }
            }
            // Layout after the loop: chars[0] is a kind, chars[1] is the class name length n, the
            // class name follows, chars[2+n] is the member name length m, the name follows, and
            // the rest is a method descriptor. For example, n=3 and m=4 put the name at 6..9 and
            // the descriptor from index 10.
            Class caz = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle target;
            // Kind 184 picks a static lookup; any other value picks a virtual lookup, where the
            // receiver becomes the first parameter.
            switch (chars[0]) {
                case 184:
                    target = ((MethodHandles.Lookup) caller).findStatic(caz, new String(chars, 2 + chars[1] + 1, chars[2 + chars[1]]),
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, 2 + chars[1] + chars[2 + chars[1]] + 1,
                                            chars.length - (2 + chars[1] + chars[2 + chars[1]] + 1)),
                                    CmsCrypto.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) caller).findVirtual(caz, new String(chars, 2 + chars[1] + 1, chars[2 + chars[1]]),
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, 2 + chars[1] + chars[2 + chars[1]] + 1,
                                            chars.length - (2 + chars[1] + chars[2 + chars[1]] + 1)),
                                    CmsCrypto.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call-site type, for example casting Object
            // parameters to their real types. An incompatible pair fails here.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Every Exception becomes a BootstrapMethodError with no cause. Errors are not caught
            // and pass through as they are.
            throw new BootstrapMethodError();
        }
        // A constant call site fixes the target, so each slot is linked only once.
        return new ConstantCallSite(handle);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Lazily linked call sites, one cell per site
    private static final class Linkage {
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells
                = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(11);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            // compareAndSet lets only the first writer fill a slot. Any thread that loses the race
            // reads back the winner's cell, so all callers share one call site or one error.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            // A cached link failure is thrown again on every call, so a broken slot fails the same
            // way without relinking.
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                // args are the lookup, the name, the expected MethodType and the descriptor. The
                // result must be a CallSite whose target type equals args[2] exactly.
                Object value = bootstrap.invokeWithArguments(args);
                if (!(value instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) value).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return value;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... args) {
            try {
                // The bootstrap must take at least two parameters, with a Lookup first. Its result
                // is passed through an identity handle of type args[2], which checks and casts the
                // value.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            // A LinkageError cause is returned directly. Otherwise the default is
            // IncompatibleClassChangeError, narrowed by the checks below; for example, a
            // NoSuchMethodException with no cause gives a NoSuchMethodError whose cause is that
            // exception.
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // Same unchecked rethrow as the outer class's, used by the helpers to pass target
            // exceptions through unchanged.
            throw (T) throwable;
        }
    }

    /**
     * Slot 0, with type (Object)int. The first call links the site, and later calls reuse it or
     * throw the cached error.
     */
    private static int addProvider(Object arg0) {
        Linkage cell = Linkage.cells.get(0);
        if (cell == null) {
            try {
                cell = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", addProviderType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static types to match addProviderType exactly, hence the
            // Object argument and the int cast.
            return (int) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 1 caches a handle to a static method of this class with the four-Object signature. A
     * reflective failure is stored as the matching LinkageError.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup()
                        .findStatic(CmsCrypto.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException exception) {
                cell = Linkage.keep(1, null, Linkage.failure(exception));
            } catch (LinkageError error) {
                cell = Linkage.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) cell.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        // Four Object parameters returning Object matches the bootstrap method's declared
        // signature.
        Class<?>[] args = new Class<?>[] {Object.class, Object.class, Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(Object.class, args);
    }

    private static java.lang.invoke.MethodType addProviderType() {
        Class<?>[] args = new Class<?>[] {Object.class};
        return java.lang.invoke.MethodType.methodType(int.class, args);
    }

    /**
     * Slot 2, with type (Object)CertificateFactory.
     */
    private static CertificateFactory getCertificateFactory(Object arg0) {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "",
                                certificateFactoryType(), ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(2, null, error);
            }
        }
        try {
            return (CertificateFactory) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType certificateFactoryType() {
        Class<?>[] args = new Class<?>[] {Object.class};
        return java.lang.invoke.MethodType.methodType(CertificateFactory.class, args);
    }

    /**
     * Slot 3, taking two Object arguments and returning Certificate.
     */
    private static Certificate getCertificate(Object arg0, Object arg1) {
        Linkage cell = Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", certificateType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Certificate) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType certificateType() {
        Class<?>[] args = new Class<?>[] {Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(Certificate.class, args);
    }

    /**
     * Slot 4. Its (Object)String type is shared with slots 6 and 9.
     */
    private static String recipientErrorText(Object arg0) {
        Linkage cell = Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType stringType() {
        Class<?>[] args = new Class<?>[] {Object.class};
        return java.lang.invoke.MethodType.methodType(String.class, args);
    }

    /**
     * Slot 5. The int stays primitive to match intAppendType, which is also used by slot 7.
     */
    private static StringBuilder appendRecipientCount(Object arg0, int arg1) {
        Linkage cell = Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "",
                                intAppendType(), ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(5, null, error);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType intAppendType() {
        Class<?>[] args = new Class<?>[] {Object.class, int.class};
        return java.lang.invoke.MethodType.methodType(StringBuilder.class, args);
    }

    /**
     * Slot 6, built with the same type and pattern as slot 4.
     */
    private static String signerErrorText(Object arg0) {
        Linkage cell = Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 7, built with the same type and pattern as slot 5.
     */
    private static StringBuilder appendSignerCount(Object arg0, int arg1) {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "",
                                intAppendType(), ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(7, null, error);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 8, with type (Object)PublicKey.
     */
    private static PublicKey getPublicKey(Object arg0) {
        Linkage cell = Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", publicKeyType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(8, null, error);
            }
        }
        try {
            return (PublicKey) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType publicKeyType() {
        Class<?>[] args = new Class<?>[] {Object.class};
        return java.lang.invoke.MethodType.methodType(PublicKey.class, args);
    }

    /**
     * Slot 9, with the (Object)String type.
     */
    private static String signatureErrorText(Object arg0) {
        Linkage cell = Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 10. It takes two Object arguments because the second one is a signer id, not an int.
     */
    private static StringBuilder appendSignatureId(Object arg0, Object arg1) {
        Linkage cell = Linkage.cells.get(10);
        if (cell == null) {
            try {
                cell = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", idAppendType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                cell = Linkage.keep(10, null, error);
            }
        }
        try {
            return (StringBuilder) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static java.lang.invoke.MethodType idAppendType() {
        Class<?>[] args = new Class<?>[] {Object.class, Object.class};
        return java.lang.invoke.MethodType.methodType(StringBuilder.class, args);
    }
}
