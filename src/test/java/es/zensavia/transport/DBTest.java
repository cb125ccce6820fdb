package es.zensavia.transport;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DBTest {

    // The DB command stops at the first hidden call site of DB.c(), before it opens a database.
    @Test
    public void mainStopsAtFirstHiddenCallSite() {
        try {
            // The test passes only if the NoSuchMethodError names DB. A normal return or any other
            // exception fails it.
            DB.main(new String[0]);
        } catch (NoSuchMethodError expected) {
            assertTrue(expected.getMessage().contains(DB.class.getName()));
            return;
        }
        throw new AssertionError("hidden call site was linked");
    }
}
