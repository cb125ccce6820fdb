/*
 * Stores string properties with both keys and values in encrypted, Base64-encoded form, and
 * converts them back to clear text on the way out. The constructor builds one encrypting and one
 * decrypting Cipher from the given key bytes. The overridden accessors encrypt the caller's key,
 * look up the stored text, and decrypt what they find. Each library step goes through a private
 * static helper that resolves its target once through bootstrap and caches the call site, or the
 * linking error, in a CallSiteLinker cell.
 */
package es.zensavia.transport.util.crypto;

import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Clase de propiedades encriptadas: claves y valores se guardan cifrados.
 */
public final class EncryptedProperties extends Properties {

    /**
     * Resolved through cell 0 when the class initializes and shared by every instance; it is
     * declared before decoder, so cell 0 and the bootstrap handle in cell 1 are filled first.
     */
    private static Base64.Encoder encoder = obtainEncoder();

    private static Base64.Decoder decoder = obtainDecoder();

    /**
     * Each instance has its own pair of ciphers; a Cipher keeps state between calls, so every use
     * goes through the synchronized encrypt and decrypt methods.
     */
    private Cipher encryptCipher;

    private Cipher decryptCipher;

    /**
     * DESKeySpec reads the first 8 bytes of pClefe and throws InvalidKeyException when fewer than
     * 8 are given, so the array must hold at least 8 bytes.
     */
    public EncryptedProperties(byte[] pClefe)
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            InvalidKeyException, NoSuchPaddingException {
        // The factory turns the key spec into the SecretKey that both ciphers share below.
        SecretKeyFactory myKeyFactory = obtainKeyFactory(AlgorithmNames.decode(""));
        SecretKey mySecretKey = makeSecretKey(myKeyFactory, new DESKeySpec(pClefe));
        encryptCipher = createEncryptCipher(AlgorithmNames.decode(""));
        decryptCipher = createDecryptCipher(AlgorithmNames.decode(""));
        // The same key initializes both ciphers, one in encrypt mode and one in decrypt mode, so
        // text encrypted by this instance can be read back by it.
        initEncryptCipher(encryptCipher, Cipher.ENCRYPT_MODE, mySecretKey);
        initDecryptCipher(decryptCipher, Cipher.DECRYPT_MODE, mySecretKey);
    }

    /**
     * Lookup only finds an entry when encrypt gives the same text for the same clear key on every
     * call, because the stored key is compared with the freshly encrypted one.
     */
    @Override
    public final String getProperty(String key) {
        try {
            String myProp = super.getProperty(encrypt(key));

            // A missing entry returns null without decrypting; a stored value that is not valid
            // ciphertext fails in decrypt.
            return myProp == null ? null : decrypt(myProp);
        } catch (IllegalBlockSizeException | BadPaddingException
                | UnsupportedEncodingException e) {
            // Any Base64, padding or charset failure is rethrown unchecked, with the original
            // exception kept as the cause.
            throw new IllegalStateException(AlgorithmNames
                    .decode(""), e);
        }
    }

    @Override
    public final String getProperty(String key, String defaultValue) {
        try {
            String myProp = super.getProperty(encrypt(key));

            // The default is returned only when the encrypted key is absent; it is never encrypted
            // or decrypted.
            return myProp == null ? defaultValue : decrypt(myProp);
        } catch (IllegalBlockSizeException | BadPaddingException
                | UnsupportedEncodingException e) {
            throw new IllegalStateException(AlgorithmNames
                    .decode(""), e);
        }
    }

    @Override
    public final synchronized Object setProperty(String key, String value) {
        try {
            // Both key and value are encrypted before storing, so the previous value returned by
            // the superclass is the stored encrypted text, not clear text.
            return super.setProperty(encrypt(key), encrypt(value));
        } catch (IllegalBlockSizeException | BadPaddingException
                | UnsupportedEncodingException e) {
            throw new IllegalStateException(AlgorithmNames
                    .decode(""), e);
        }
    }

    @Override
    public final Set<String> stringPropertyNames() {
        // The superclass names are the encrypted keys; each is decrypted into a new set that is
        // not backed by the table, so changes to it do not affect the properties.
        Set<String> myPropsKeys = super.stringPropertyNames();
        Set<String> myRet = new HashSet<>();

        for (String key : myPropsKeys) {
            try {
                // A stored key that was not written through setProperty, such as one added with
                // put, is not valid ciphertext and makes the whole call fail with
                // IllegalStateException.
                String myClearKey = decrypt(key);
                myRet.add(myClearKey);
            } catch (IllegalBlockSizeException | BadPaddingException
                    | UnsupportedEncodingException e) {
                throw new IllegalStateException(CharsetNames
                        .decode(""), e);
            }
        }
        return myRet;
    }

    @Override
    public final synchronized boolean containsKey(Object key) {
        try {
            // The key is cast to String, so a non-String argument throws ClassCastException before
            // any lookup.
            return super.containsKey(encrypt((String) key));
        } catch (UnsupportedEncodingException
                | IllegalBlockSizeException | BadPaddingException e) {
            throw new IllegalStateException(CharsetNames
                    .decode(""), e);
        }
    }

    @Override
    public final synchronized Object remove(Object name) {
        try {
            // Removal needs the encrypted form of the name, since only encrypted keys are stored;
            // the returned value is still encrypted.
            return super.remove(encrypt((String) name));
        } catch (UnsupportedEncodingException
                | IllegalBlockSizeException | BadPaddingException e) {
            throw new IllegalStateException(CharsetNames
                    .decode(""), e);
        }
    }

    /**
     * Reverses encrypt: Base64 text to bytes, then the decrypt cipher, then a String in the
     * charset that encrypt used.
     */
    private synchronized String decrypt(String dataToDecrypt)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {

        // decodeText takes the shared decoder as its first argument; its result is cast back to
        // byte[] because the helper returns Object.
        byte[] bytesToDecrypt = (byte[]) decodeText(decoder, dataToDecrypt);

        byte[] decryptedBytes = (byte[]) runDecryptCipher(decryptCipher, bytesToDecrypt);

        // The charset here must match the one encrypt uses, or clear text would not round-trip.
        return new String(decryptedBytes,
                CharsetNames.decode(""));
    }

    /**
     * Turns clear text into bytes in a fixed charset, runs the encrypt cipher, and Base64-encodes
     * the result so it can be stored as a String.
     */
    private synchronized String encrypt(String dataToEncrypt)
            throws UnsupportedEncodingException, IllegalBlockSizeException,
            BadPaddingException {

        // textToBytes returns Object, so its result is cast to the byte array the cipher helper
        // needs.
        byte[] bytesToEncrypted = (byte[]) textToBytes(dataToEncrypt, CharsetNames.decode(""));

        byte[] bytesEncrypted = (byte[]) runEncryptCipher(encryptCipher, bytesToEncrypted);

        // The encoded text is what the table stores and what decrypt receives back.
        return encodeBytes(encoder, bytesEncrypted);

    }

    // Resuelve cada llamada dinámica: descifra el descriptor con una clave sacada del nombre
    // y busca el método estático o virtual que corresponde.
    private static Object bootstrap(Object lookup, Object name, Object type, Object encoded) {
        // Any failure inside the try, including a name shorter than 8 characters, a bad class name
        // or a missing method, ends as a BootstrapMethodError with no cause.
        MethodHandle handle;
        try {
            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;
            // Four 32-bit key words are packed from the first 8 characters of the name, the odd
            // character in the high half; for chars 'a' (0x61) and 'b' (0x62), key[0] becomes
            // 0x00620061.
            int[] key = new int[4];
            char[] keyChars = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] data = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();
            int length = data.length;
            // The encoded text is changed in place, one character at a time, by an XOR with a
            // keystream.
            for (int i = 0; i < length; i++) {
                // Fresh keystream is made every 8 characters; h0 to h3 keep their values between
                // blocks, so each block depends on all earlier rounds.
                if (i % 8 == 0) {
                    // 48 rounds mix the four state words, adding a key word chosen by round modulo
                    // 4 plus the round number, so every key word is used 12 times per block.
                    for (int round = 0; round <= 47; round++) {
                        h1 += h0 + (h0 << 6 ^ h0 >> 8) + (key[round % 4] + round);
                        h0 += h1 + (h1 << 6 ^ h1 >> 8) + (key[round % 4] + round);
                        h3 += h2 + (h2 << 6 ^ h2 >> 8) + (key[round % 4] + round);
                        h2 += h3 + (h3 << 6 ^ h3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Positions 0 to 3 of each block use h0 to h3 and positions 4 to 7 reuse them; h0
                // and h2 give their high 16 bits and h1 and h3 their low 16 bits, which the char
                // cast keeps.
                switch (i % 8) {
                    case 0:
                        data[i] = (char) (h0 >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (h1 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) (h2 >> 16 ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char) (h3 ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char) (h0 >> 16 ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char) (h1 ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char) (h2 >> 16 ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char) (h3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // The decoded layout is: data[0] a kind tag, data[1] the length of the owner class
            // name starting at index 2, then the method name length, the name, and the method
            // descriptor to the end; for data[1] = 5, the name length sits at index 7 and the name
            // starts at 8.
            Class owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle found;
            switch (data[0]) {
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), EncryptedProperties.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), EncryptedProperties.class.getClassLoader()));
                    break;
            }
            // The found handle is adapted to the call site type, so Object parameters and returns
            // are cast to the real types at each call.
            handle = found.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes target, so the cached site in each cell stays bound to
        // this one method.
        return new ConstantCallSite(handle);
    }

    /**
     * Links cell 0 on first use; a stored LinkageError makes every later call throw the same error
     * instead of linking again.
     */
    private static Base64.Encoder obtainEncoder() {
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", encoderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the cast to match encoderType exactly; dropping or changing the
            // cast would throw WrongMethodTypeException.
            return (Base64.Encoder) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass rethrows the throwable unchanged, including checked ones, without wrapping it.
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Finds the static four-Object bootstrap method on this class once and keeps it in cell 1,
     * where every other helper reads it.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(EncryptedProperties.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are turned into the matching LinkageError so the cell
                // can store and rethrow them.
                linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches bootstrap: lookup, name, type and encoded data all as Object, returning Object.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType encoderType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Base64.Encoder.class, parameters);
    }

    /**
     * Same pattern as obtainEncoder but on cell 2, giving the shared Base64 decoder.
     */
    private static Base64.Decoder obtainDecoder() {
        CallSiteLinker linked = CallSiteLinker.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(2,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", decoderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (Base64.Decoder) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType decoderType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Base64.Decoder.class, parameters);
    }

    /**
     * Called with the key factory and key spec; its target's result is cast to SecretKey, and any
     * exception it throws reaches the constructor unchanged through pass.
     */
    private static SecretKey makeSecretKey(Object p0, Object p1) {
        CallSiteLinker linked = CallSiteLinker.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(3,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", secretKeyType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            // The argument types and the SecretKey cast must match secretKeyType exactly for
            // invokeExact.
            return (SecretKey) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType secretKeyType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(SecretKey.class, parameters);
    }

    /**
     * Takes the decoded algorithm text as its only argument and returns the factory the
     * constructor uses.
     */
    private static SecretKeyFactory obtainKeyFactory(Object p0) {
        CallSiteLinker linked = CallSiteLinker.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(4,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", keyFactoryType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (SecretKeyFactory) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType keyFactoryType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(SecretKeyFactory.class, parameters);
    }

    /**
     * Cell 5 belongs to the encrypting cipher and cell 6 to the decrypting one, so each keeps its
     * own linked site even though both use cipherType.
     */
    private static Cipher createEncryptCipher(Object p0) {
        CallSiteLinker linked = CallSiteLinker.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(5,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", cipherType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(5, null, error);
            }
        }
        try {
            return (Cipher) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType cipherType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Cipher.class, parameters);
    }

    /**
     * Links cell 6 with the same type as createEncryptCipher; the two helpers differ only in cell
     * and encoded descriptor.
     */
    private static Cipher createDecryptCipher(Object p0) {
        CallSiteLinker linked = CallSiteLinker.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(6,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", cipherType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(6, null, error);
            }
        }
        try {
            return (Cipher) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Takes the cipher, the Cipher mode constant and the key; the void call site returns nothing,
     * so no cast appears on the call.
     */
    private static void initEncryptCipher(Object p0, int p1, Object p2) {
        CallSiteLinker linked = CallSiteLinker.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(7,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", initType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(7, null, error);
            }
        }
        // A void invokeExact has no cast, which matches the void return in initType.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType initType() {
        Class<?>[] parameters = {Object.class, int.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Same as initEncryptCipher but cached in cell 8, for the decrypting cipher.
     */
    private static void initDecryptCipher(Object p0, int p1, Object p2) {
        CallSiteLinker linked = CallSiteLinker.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(8,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", initType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Called by decrypt with the decoder and the Base64 text; returns Object, which decrypt casts
     * to byte[].
     */
    private static Object decodeText(Object p0, Object p1) {
        CallSiteLinker linked = CallSiteLinker.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(9,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", objectPairType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(9, null, error);
            }
        }
        try {
            // The (Object) cast keeps the call's symbolic return type equal to objectPairType, as
            // invokeExact needs.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType objectPairType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Takes the decrypting cipher and the ciphertext bytes and returns Object, which decrypt casts
     * to the clear bytes.
     */
    private static Object runDecryptCipher(Object p0, byte[] p1) {
        CallSiteLinker linked = CallSiteLinker.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(10,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(10, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType objectBytesType() {
        Class<?>[] parameters = {Object.class, byte[].class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Called by encrypt with the clear text and charset name; it shares objectPairType with
     * decodeText but has its own cell 11.
     */
    private static Object textToBytes(Object p0, Object p1) {
        CallSiteLinker linked = CallSiteLinker.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(11,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", objectPairType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(11, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Takes the encrypting cipher and the clear bytes; cell 12 keeps it apart from the decrypting
     * call in cell 10.
     */
    private static Object runEncryptCipher(Object p0, byte[] p1) {
        CallSiteLinker linked = CallSiteLinker.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(12,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(12, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Takes the encoder and the encrypted bytes and returns the String that encrypt stores.
     */
    private static String encodeBytes(Object p0, byte[] p1) {
        CallSiteLinker linked = CallSiteLinker.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(13,
                        CallSiteLinker.link(bootstrapHandle(), MethodHandles.lookup(), "", stringBytesType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType stringBytesType() {
        Class<?>[] parameters = {Object.class, byte[].class};
        return MethodType.methodType(String.class, parameters);
    }

    // Guarda una vez por celda el sitio de llamada enlazado o el error de enlace.
    private static final class CallSiteLinker {
        /**
         * There are 14 cells, indexed 0 to 13, and each belongs to exactly one helper in the
         * enclosing class.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(14);
        /**
         * Every keep call passes null for one of value and error, so each holder carries either a
         * linked result or a linking error.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps only the first holder stored in a cell; a thread that loses a race
         * gets the winner back, so all callers share one result.
         */
        static CallSiteLinker keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown again on every call, so a failed link stays failed for the life
         * of the class.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * The static arguments are lookup, name, type and encoded data, in the order the bootstrap
         * method takes them.
         */
        static Object link(MethodHandle bootstrap, Object... staticArguments) {
            try {
                Object result = bootstrap.invokeWithArguments(staticArguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // staticArguments[2] is the expected MethodType; a target of another type would
                // make the later invokeExact fail, so it is rejected here.
                if (!((CallSite) result).getTarget().type().equals(staticArguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... staticArguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) staticArguments[2]).invoke(bootstrap.invokeWithArguments(staticArguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as is; otherwise IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException map to their matching Error, and any
         * other exception becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            // The new Error was built with only a message, so initCause can still set the cause:
            // the original cause when there is one, else the exception itself.
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        /**
         * The unchecked cast to T is erased, so a checked throwable leaves without being declared;
         * the RuntimeException return type lets callers write throw pass(e), though the method
         * never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
            throw (T) e;
        }
    }
}
