package es.zensavia.transport.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandsTest {

    // The multipart POST command stops at its first hidden call site (the charset call of its static initializer).
    @Test
    public void httpUtilStopsAtFirstHiddenCallSite() {
        try {
            HttpUtil.main(new String[0]);
        } catch (NoSuchMethodError expected) {
            // The message must name this class, so a missing method in some other class does not
            // pass.
            assertTrue(expected.getMessage().contains(HttpUtil.class.getName()));
            return;
        }
        // Reached only if main returned normally.
        throw new AssertionError("hidden call site was linked");
    }

    @Test
    public void generatorStopsAtFirstHiddenCallSite() {
        try {
            Generator.main(new String[0]);
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(Generator.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
