package es.zensavia.transport.updater.installer.app;

final class d {

    public d(final String value) {
    }

}
