/*
 * Declares static native entry points for listing key stores, reading aliases and certificates,
 * and signing data. loadKeystore returns a long handle that the other calls take as their first
 * argument, and unloadKeystore takes it back.
 */
package ru.branora.crypto;

public class TransCryptWrap {
    public static native String[] getAvailableKeyStores(); //get all available keystores
    
    public static native long loadKeystore(String keyStoreType, String name);
    
    public static native void unloadKeystore(long handle);
    
    public static native String[] getKeyAliases(long handle);
    
    public static native byte[] getCertificateAsArrayOfByte(long handle, String pkeyAlias);
    
    public static native void initSignature(long handle);
    
    /**
     * Only numbytes of data are passed on to the signature.
     */
    public static native void updateSignature( long handle, byte[] data, int numbytes);
    
    public static native byte[] getSignatureValue(long handle);    
    
    public  static native void selectPrivateKey(long handle,String pKeyAlias);
    

    
}
