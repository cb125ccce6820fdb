/*
 * Each of the three static methods passes the given text with a value from c$b.m or a$b.Z to f.a,
 * logs the returned string at debug level and returns it, letting any IOException reach the
 * caller.
 */
package ru.branora.terminal.agent.d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Decryptors {
    private static final Logger logger = LoggerFactory.getLogger(Decryptors.class);

    public static String decryptFirst(String encrypted) throws java.io.IOException {
        String decrypted = es.zensavia.transport.util.f.a(encrypted, c$b.m(""));
        logger.debug(c$b.m(""), decrypted);
        return decrypted;
    }

    public static String decryptSecond(String encrypted) throws java.io.IOException {
        String decrypted = es.zensavia.transport.util.f.a(encrypted, c$b.m(""));
        logger.debug(c$b.m(""), decrypted);
        return decrypted;
    }

    public static String decryptThird(String encrypted) throws java.io.IOException {
        // Unlike the other two methods, both the second argument and the log message come from
        // a$b.Z rather than c$b.m.
        String decrypted = es.zensavia.transport.util.f.a(encrypted, a$b.Z(""));
        logger.debug(a$b.Z(""), decrypted);
        return decrypted;
    }
}
