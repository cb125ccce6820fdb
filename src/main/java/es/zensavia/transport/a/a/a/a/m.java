package es.zensavia.transport.a.a.a.a;

import java.io.File;

/**
 * Handler of a received document given as bytes or as a file, registered by the dispatcher
 * {@link es.zensavia.transport.a.c} under its document type.
 */
public interface m {

    /**
     * Same contract as the file overload, with the document already held in memory.
     */
    void a(byte[] data, String id);

    void a(File file, String id);
}
