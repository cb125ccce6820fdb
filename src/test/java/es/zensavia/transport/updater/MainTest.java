package es.zensavia.transport.updater;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The start reads its settings and creates the update run, whose lock is a hidden call site. */
    @Test(expected = NoSuchMethodError.class)
    public void startRunsUpToTheLockOfTheUpdateRun() throws Exception {
        // The settings file is never created in tmp. Any exception other than NoSuchMethodError,
        // or a normal return, fails the test.
        Main.main(new String[] {new File(tmp.getRoot(), "updater.properties").getPath()});
    }
}
