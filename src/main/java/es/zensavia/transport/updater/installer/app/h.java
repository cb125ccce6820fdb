package es.zensavia.transport.updater.installer.app;

public final class h extends RuntimeException
{
    public h(final String message, final Throwable cause) {
        super(message, cause);
    }
}
