package ru.branora.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;

public class ETest {

    // The installer deletes its work folder when unpacking fails with an IOException: a missing archive must give one.
    @Test(expected = FileNotFoundException.class)
    public void unzipOfMissingArchiveThrowsIOException() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        try {
            // The archive is never created; FileNotFoundException is an IOException, which the
            // cleanup path depends on.
            e.a(new File(dir, "missing.zip"), dir);
        } finally {
            // File.delete returns false, without throwing, if anything was left in the folder.
            dir.delete();
        }
    }
}
