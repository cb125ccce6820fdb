package es.zensavia.transport.probe;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProbeBeanTest {

    // The probe command stops at its first hidden call site, where it lists the disk roots.
    @Test
    public void mainStopsAtFirstHiddenCallSite() {
        try {
            // The test runs with empty arguments. It passes only if the NoSuchMethodError names
            // ProbeBean; anything else fails it.
            ProbeBean.main(new String[0]);
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(ProbeBean.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
