package es.zensavia.transport.updater.installer.app;

final class Tag {

    public Tag(final String value) {
    }

}
