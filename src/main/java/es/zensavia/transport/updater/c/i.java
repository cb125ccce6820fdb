package es.zensavia.transport.updater.c;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class i implements es.zensavia.transport.updater.g {

    private static final Logger logger = LoggerFactory.getLogger(i.class);

    @Override
    public final boolean a(es.zensavia.transport.updater.a.a dataContext) {
        File installsDir = dataContext.z();
        File productSpace = new File(installsDir, i$f.W(""));
        // Earlier installs are cleared before the current version is copied in
        if (productSpace.exists()) {
            if (productSpace.listFiles().length != 0) {
                try {
                    FileUtils.cleanDirectory(productSpace);
                } catch (IOException e) {
                    logger.error(i$f.W(""), e);
                }
            }
        }
        String productVersion = es.zensavia.transport.updater.util.Utils.timestamp();
        File productInstallDir = new File(productSpace, productVersion);
        if (productInstallDir.exists()) {
            throw new es.zensavia.transport.updater.i(this, i$f.W("") + productInstallDir.getAbsolutePath());
        } else {
            productInstallDir.mkdirs();
        }

        dataContext.e(productInstallDir);

        File contentSpace = dataContext.w();
        try {
            logger.debug(i$f.W(""), contentSpace, productInstallDir);
            FileUtils.copyDirectory(contentSpace, productInstallDir);
            return true;
        } catch (IOException e) {
            throw new es.zensavia.transport.updater.i(this, e);
        }
    }

}
