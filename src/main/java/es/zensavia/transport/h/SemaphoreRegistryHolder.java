/*
 * Keeps one shared j, built at class initialization, and hands the same object to every caller.
 */
package es.zensavia.transport.h;

final class SemaphoreRegistryHolder {
    private static final j INSTANCE = new j((byte) 0);

    static j instance() {
        return INSTANCE;
    }
}
