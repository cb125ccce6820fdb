package es.zensavia.transport.a.a.a.a;

import java.io.File;

/**
 * Handler of a received document file, registered by the dispatcher
 * {@link es.zensavia.transport.a.c} under its document type.
 */
public interface b {

    void a(File file, String id);
}
