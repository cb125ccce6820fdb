/*
 * Passes the given text and a value from c$b.m to f.a, logs the returned string at debug level and
 * returns it; any IOException reaches the caller.
 */
package ru.branora.terminal.agent.d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StringDecryptor {

    private static final Logger logger = LoggerFactory.getLogger(StringDecryptor.class);

    public static String decrypt(String encrypted) throws java.io.IOException {
        String decrypted = es.zensavia.transport.util.f.a(encrypted, c$b.m(""));
        logger.debug(c$b.m(""), decrypted);
        return decrypted;
    }
}
