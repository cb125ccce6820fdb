package ru.branora.transporter.pki.jni;

/**
 * Stand-in for the hardware token's native JNI binding (a device library that is not part of
 * this project). It only keeps what the key stores hand it; every call on it goes through a
 * hidden call site.
 */
public class PKCS11JNI {
    private final String tokenLabel;
    private final String libraryPath;
    private final long flags;

    public PKCS11JNI(String libraryPath) {
        this(null, libraryPath, 0L);
    }

    public PKCS11JNI(String libraryPath, long flags) {
        this(null, libraryPath, flags);
    }

    public PKCS11JNI(String tokenLabel, String libraryPath, long flags) {
        this.tokenLabel = tokenLabel;
        this.libraryPath = libraryPath;
        this.flags = flags;
    }
}
