package es.zensavia.transport.updater.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.i;

public class STest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void restoresTheDownloadedCopyOverTheJar() throws Exception {
        final File jar = tmp.newFile("updater.jar");
        final File copy = tmp.newFile("copy.jar");
        // The two files differ in content, so the assertion below can tell which one ended up in
        // the jar.
        FileUtils.writeStringToFile(jar, "broken", StandardCharsets.UTF_8);
        FileUtils.writeStringToFile(copy, "good", StandardCharsets.UTF_8);
        // The test passes the jar to f() and the copy to b(); the assertions below show which file
        // a() overwrites.
        final a datos = new a();
        datos.f(jar);
        datos.b(copy);

        assertTrue(new s().a(datos));
        assertEquals("good", FileUtils.readFileToString(jar, StandardCharsets.UTF_8));
    }

    @Test
    public void aMissingCopyFailsNamingTheStep() throws Exception {
        final a datos = new a();
        datos.f(tmp.newFile("updater.jar"));
        // This file is never created, so the step has nothing to restore.
        datos.b(new File(tmp.getRoot(), "missing.jar"));
        final s step = new s();
        try {
            step.a(datos);
            fail();
        } catch (i e) {
            // The thrown i must name this very s instance as the failing step.
            assertSame(step, e.a());
        }
    }
}
