/*
 * Creates one c when the class initializes; access$000 returns that shared instance to every
 * caller.
 */
package es.zensavia.transport.updater.installer.app;

final class InstanceHolder
{
    private static final c INSTANCE;

    static {
        INSTANCE = new c();
    }

    static c access$000() {
        return INSTANCE;
    }
}
