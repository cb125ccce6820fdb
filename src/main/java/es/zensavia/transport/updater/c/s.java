/*
 * Overwrites the jar file named by its argument with the emergency copy it also names, then
 * returns true. An IOException during the copy is rethrown wrapped in i together with this
 * instance.
 */
package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.g;
import es.zensavia.transport.updater.i;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class s implements g {

    private static final Logger log = LoggerFactory.getLogger(s.class);

    @Override
    public final boolean a(a datos) {
        try {
            File jar = datos.f();
            File emergency = datos.g();
            log.info(i$f.W(""));
            FileUtils.copyFile(emergency, jar);
            return true;
        } catch (IOException e) {
            throw new i(this, e);
        }
    }
}
