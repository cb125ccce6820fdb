package ru.branora.crypto;

/**
 * Lazy holder of the shared {@link c} instance.
 */
final class c$a {

    private static final c instance = new c((byte) 0);

    static c access$000() {
        return instance;
    }
}
