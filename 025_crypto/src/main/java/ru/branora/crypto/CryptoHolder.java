package ru.branora.crypto;

/**
 * Singleton для класса {@link b}.
 */
final class CryptoHolder {

    /* Initialize-on-demand holder class idiom. */
    private static final b instance = new b((byte) 0);

    /**
     * Every call returns the one instance created when this class is initialized.
     */
    static b instance() {
        return instance;
    }
}
