/*
 * Pairs two byte arrays and returns the same references through first() and second(), without
 * copying them.
 */
package ru.branora.crypto;

public class ByteBundle {
    private final byte[] first;
    private final byte[] second;

    public byte[] first() {
        return first;
    }

    public byte[] second() {
        return second;
    }

    public ByteBundle(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
