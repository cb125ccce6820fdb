package ru.branora.crypto;

/**
 * Packet of a crypto stream: its kind, the bytes and how many of them count (026 calls it PrefixedPayload/PayloadType).
 */
public final class o {
    private final a type;
    private final byte[] data;
    private final int length;

    /**
     * Stores data by reference, with no copy. Only the first length bytes count.
     */
    public o(a type, byte[] data, int length) {
        this.type = type;
        this.data = data;
        this.length = length;
    }

    public enum a {
        a, b, c
    }
}
