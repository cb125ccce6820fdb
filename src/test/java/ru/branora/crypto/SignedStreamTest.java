package ru.branora.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class SignedStreamTest {

    // A signed stream needs its signer before it writes anything.
    @Test(expected = IllegalArgumentException.class)
    public void refusesMissingSigner() throws Exception {
        // Both the fourth constructor argument and the argument to a are null; the expected
        // exception may come from either.
        new n(new ByteArrayInputStream(new byte[] {1}), new ByteArrayOutputStream(), 1L, null).a(null);
    }
}
