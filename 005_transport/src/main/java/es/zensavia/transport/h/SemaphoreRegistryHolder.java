package es.zensavia.transport.h;

final class SemaphoreRegistryHolder {
    private static final SemaphoreRegistry INSTANCE = new SemaphoreRegistry((byte) 0);

    static SemaphoreRegistry instance() {
        return INSTANCE;
    }
}
