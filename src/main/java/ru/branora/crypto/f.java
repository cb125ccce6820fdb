package ru.branora.crypto;

public final class f implements g {
    private final byte[] first;
    private final byte[] second;

    public f(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final byte[] a() {
        return first;
    }

    @Override
    public final byte[] b() {
        return second;
    }
}
