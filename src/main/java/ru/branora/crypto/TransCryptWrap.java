/*
 * Declares static native methods, implemented in native code, for listing key stores and their
 * slots, opening a store with a password or PIN into a long value, reading key aliases and
 * certificates, choosing a private key and building a signature.
 */
package ru.branora.crypto;

/**
 * Класс-обёртка для взаимодействия с рабочими местами ЭЦП.
 * <p/>
 * Функции класса реализованы как функции "C".
 */
public class TransCryptWrap {

    public static native String[] getAvailableKeyStores();

    public static native long loadKeystore(String keyStore, String passwordOrPin);

    public static native void unloadKeystore(long cryprov);

    public static native String[] getKeyAliases(long cryprov);

    public static native byte[] getCertificateAsArrayOfByte(long cryprov, String keyName);

    public static native void selectPrivateKeyForCheckSum(long keyStore, String keyName);

    public static native void selectPrivateKey(long keyStore, String keyName);

    public static native void setStartParam(String keyStoreName, long keyStorePath);

    public static native String[] getAvailableKeyStoreSlots(String keyStore);

    public static native long loadKeystoreBySlot(String keyStore, String passwordOrPin, String slot);

    /**
     * The signature methods take a long handle and are named for an init, update, then read-value
     * sequence.
     */
    public static native void initSignature(long handle);

    public static native void updateSignature(long handle, byte[] data, int numbytes);

    public static native byte[] getSignatureValue(long handle);
}
