package ru.branora.crypto;

import java.io.File;

public class a implements g {

    private final byte[] bytes;

    public a(byte[] bytes, File ignore){
        this.bytes = bytes;
    }

    @Override
    public final byte[] a() {
        return bytes;
    }

    @Override
    public final byte[] b() {
        throw new UnsupportedOperationException(f$n.G(""));
    }

}
