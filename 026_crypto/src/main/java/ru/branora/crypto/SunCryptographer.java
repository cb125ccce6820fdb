package ru.branora.crypto;

/**
 * Holds the parameter the signers pass with the GOST R 34.11-94 digest mechanism (CKM_GOSTR3411):
 * the DER-encoded object identifier of its CryptoPro parameter set (1.2.643.2.2.30.1).
 */
public final class SunCryptographer {
    public static final byte[] a_2 = {0x06, 0x07, 0x2A, (byte) 0x85, 0x03, 0x02, 0x02, 0x1E, 0x01};
}
