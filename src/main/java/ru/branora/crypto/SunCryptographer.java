package ru.branora.crypto;

/**
 * Holds the parameter the signers {@link l} pass with their digest mechanism. Its value is hidden data of
 * the program that no file gives: it stays blank, like the hidden strings.
 */
public final class SunCryptographer {
    /**
     * Zero-length and shared: with no elements, no caller can alter its contents.
     */
    public static final byte[] a_2 = {};
}
