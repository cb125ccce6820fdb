package ru.branora.crypto;

public final class BytePairImpl implements BytePair {
    private final byte[] first;
    private final byte[] second;

    public BytePairImpl(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final byte[] first() {
        return first;
    }

    @Override
    public final byte[] second() {
        return second;
    }
}
