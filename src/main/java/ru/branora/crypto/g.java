package ru.branora.crypto;

public interface g {
    byte[] a();

    byte[] b();
}
