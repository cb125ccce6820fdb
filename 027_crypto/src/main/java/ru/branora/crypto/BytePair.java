package ru.branora.crypto;

public interface BytePair {
    byte[] first();

    byte[] second();
}
