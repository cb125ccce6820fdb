package es.zensavia.transport.updater.installer.app;

public final class InstallerException extends Exception
{
    public InstallerException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
