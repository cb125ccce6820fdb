package ru.branora.crypto;

/**
 * The token's monotonic signature counter with its signature, as handed out by {@link c#g()}.
 */
public final class MonotonicCounter {
    private final long counter;
    private final String signature;

    /**
     * Both values are stored as given; neither is checked, so signature may be null.
     */
    public MonotonicCounter(long counter, String signature) {
        this.counter = counter;
        this.signature = signature;
    }

    public long getCounter() {
        return counter;
    }

    public String getSignature() {
        return signature;
    }
}
