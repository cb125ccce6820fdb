package es.zensavia.transport.updater.installer.app;

import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import es.zensavia.transport.updater.util.PartialDownload;
import es.zensavia.transport.updater.util.CmsHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import org.apache.commons.io.FileUtils;

public class Installer {

    private static final Logger logger = LoggerFactory.getLogger(Installer.class);

    public static boolean a = false;

    public static c get() {
        return create();
    }

    public static void main(String[] args) {
        try {
            if (ArrayUtils.contains(args, n$f.a(""))) {
                execute();
                return;
            }

            c installUtils = createC();

            launch(installUtils, args);

            String resourceName = readName(n$f.a(""));

            Path appConfPath = resolvePath(resourceName, new String[]{n$f.a(""),
                    n$f.a("")});

            Properties appConfProps = new Properties();

            load(appConfProps, openStream(appConfPath, new OpenOption[0]));

            String resourcesDir = getProperty(appConfProps, n$f.a(""));

            apply(installUtils, resourcesDir);

            String packageName = getValue(appConfProps, n$f.a(""));

            configure(installUtils, packageName);

            if (ArrayUtils.contains(args, n$f.a(""))) {

                logger.info(n$f.a(""));

                setFlag(installUtils, true);

                final j bundleUtils = new j();
                handle(bundleUtils);

                logger.info(n$f.a(""));
                return;
            }

            final d setupUtils = new d(n$f.a(""));
            register(getRuntime(), new e(setupUtils));

            es.zensavia.transport.updater.installer.a.c installer = new es.zensavia.transport.updater.installer.a.c();
            exec(installer);

            finish(installer);
        } catch (Throwable t) {
            logger.error(n$f.a(""), t);
            fail(t);
        }

    }

    private static Object bootstrap(Object lookup, Object name, Object desc, Object values) {

        boolean ok = false;
        Object value = null;
        Throwable throwable;
        while (!ok) {
            MethodHandle handle;
            try {
                ok = true;
                int iter = 0;
                int dec = 0;
                int st4 = 0;
                int st5 = 0;
                int[] keys = new int[4];
                // key and payload arrive either as char[] or as String
                char[] tmpKey;
                try {
                    tmpKey = (char[]) name;
                } catch (Exception e) {
                    tmpKey = ((String) name).toCharArray();
                }
                keys[0] = tmpKey[1] << 16 | tmpKey[0];
                keys[1] = tmpKey[3] << 16 | tmpKey[2];
                keys[2] = tmpKey[5] << 16 | tmpKey[4];
                keys[3] = tmpKey[7] << 16 | tmpKey[6];
                char[] tmpVals;
                try {
                    tmpVals = (char[]) values;
                } catch (Exception e) {
                    tmpVals = ((String) values).toCharArray();
                }
                int n = tmpVals.length;
                for (int i = 0; i < n; i++) {
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; j++) {
                            dec += st4 + (st4 << 6 ^ st4 >> 8) + (keys[j % 4] + j);
                            st4 += dec + (dec << 6 ^ dec >> 8) + (keys[j % 4] + j);
                            st5 += iter + (iter << 6 ^ iter >> 8) + (keys[j % 4] + j);
                            iter += st5 + (st5 << 6 ^ st5 >> 8) + (keys[j % 4] + j);
                        }
                    }
                    switch (i % 8) {
                        case 0:
                        case 4:
                            tmpVals[i] = (char) (tmpVals[i] ^ (st4 >> 16));
                            break;
                        case 1:
                        case 5:
                            tmpVals[i] = (char) (tmpVals[i] ^ dec);
                            break;
                        case 2:
                        case 6:
                            tmpVals[i] = (char) (tmpVals[i] ^ (iter >> 16));
                            break;
                        case 3:
                        case 7:
                            tmpVals[i] = (char) (tmpVals[i] ^ st5);
                            break;
                    }
                }
                // decoded layout: kind, owner class, member name, method descriptor
                Class<?> klass = Class.forName(new String(tmpVals, 2, tmpVals[1]));
                switch (tmpVals[0]) {
                    case 184: //static method handle
                        handle = ((MethodHandles.Lookup) lookup).findStatic(klass,
                                new String(tmpVals, tmpVals[1] + 3, tmpVals[tmpVals[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(tmpVals,
                                                tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3,
                                                tmpVals.length - (tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3)),
                                        Installer.class.getClassLoader()
                                ));
                        break;
                    default: //virtual handle
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(klass,
                                new String(tmpVals, tmpVals[1] + 3, tmpVals[tmpVals[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(tmpVals,
                                                tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3,
                                                tmpVals.length - (tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3)),
                                        Installer.class.getClassLoader()
                                ));
                        break;
                }
                value = handle.asType((MethodType) desc);
            } catch (Exception e) {
                throwable = e;
                continue;
            }
            return new ConstantCallSite((MethodHandle) value);
        }
        throw new BootstrapMethodError();
    }

    private static c create() {
        Linkage link = Linkage.cells.get(0);
        if (link == null) {
            try {
                link = Linkage.remember(0, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", cType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(0, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (c) site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
            try {
                link = Linkage.remember(1, MethodHandles.lookup().findStatic(Installer.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException err) {
                link = Linkage.remember(1, null, Linkage.toError(err));
            } catch (LinkageError err) {
                link = Linkage.remember(1, null, err);
            }
        }
        return (MethodHandle) link.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                Object.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(Object.class, args);
    }

    private static MethodType cType() {
        Class<?>[] args = new Class<?>[]{
        };
        return MethodType.methodType(c.class, args);
    }

    private static void execute() {
        Linkage link = Linkage.cells.get(2);
        if (link == null) {
            try {
                link = Linkage.remember(2, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", executeType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(2, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType executeType() {
        Class<?>[] args = new Class<?>[]{
        };
        return MethodType.methodType(void.class, args);
    }

    private static void launch(Object u, String[] a) {
        Linkage link = Linkage.cells.get(3);
        if (link == null) {
            try {
                link = Linkage.remember(3, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", launchType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(3, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, a);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType launchType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                String[].class
        };
        return MethodType.methodType(void.class, args);
    }

    private static c createC() {
        Linkage link = Linkage.cells.get(4);
        if (link == null) {
            try {
                link = Linkage.remember(4, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", cType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(4, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (c) site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static Path resolvePath(Object b, String[] paths) {
        Linkage link = Linkage.cells.get(5);
        if (link == null) {
            try {
                link = Linkage.remember(5, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(5, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Path) site.getTarget().invokeExact(b, paths);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType pathType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                String[].class
        };
        return MethodType.methodType(Path.class, args);
    }

    private static String readName(Object u) {
        Linkage link = Linkage.cells.get(6);
        if (link == null) {
            try {
                link = Linkage.remember(6, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", nameType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(6, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(u);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType nameType() {
        Class<?>[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(String.class, args);
    }

    private static void load(Object p, Object s) {
        Linkage link = Linkage.cells.get(7);
        if (link == null) {
            try {
                link = Linkage.remember(7, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(7, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(p, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType pairVoidType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static InputStream openStream(Object p, OpenOption[] options) {
        Linkage link = Linkage.cells.get(8);
        if (link == null) {
            try {
                link = Linkage.remember(8, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", streamType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(8, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (InputStream) site.getTarget().invokeExact(p, options);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType streamType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                OpenOption[].class
        };
        return MethodType.methodType(InputStream.class, args);
    }

    private static void apply(Object u, Object s) {
        Linkage link = Linkage.cells.get(9);
        if (link == null) {
            try {
                link = Linkage.remember(9, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(9, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static String getProperty(Object p, Object s) {
        Linkage link = Linkage.cells.get(10);
        if (link == null) {
            try {
                link = Linkage.remember(10, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairStringType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(10, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(p, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType pairStringType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(String.class, args);
    }

    private static void configure(Object u, Object n) {
        Linkage link = Linkage.cells.get(11);
        if (link == null) {
            try {
                link = Linkage.remember(11, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(11, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, n);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static String getValue(Object p, Object s) {
        Linkage link = Linkage.cells.get(12);
        if (link == null) {
            try {
                link = Linkage.remember(12, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairStringType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(12, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(p, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static void setFlag(Object u, boolean b) {
        Linkage link = Linkage.cells.get(13);
        if (link == null) {
            try {
                link = Linkage.remember(13, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objBoolType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(13, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, b);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType objBoolType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                boolean.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void handle(Object u) {
        Linkage link = Linkage.cells.get(14);
        if (link == null) {
            try {
                link = Linkage.remember(14, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(14, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType singleVoidType() {
        Class<?>[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void register(Object r, Object n) {
        Linkage link = Linkage.cells.get(15);
        if (link == null) {
            try {
                link = Linkage.remember(15, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(15, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(r, n);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static Runtime getRuntime() {
        Linkage link = Linkage.cells.get(16);
        if (link == null) {
            try {
                link = Linkage.remember(16, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", runtimeType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(16, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Runtime) site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType runtimeType() {
        Class<?>[] args = new Class<?>[]{
        };
        return MethodType.methodType(Runtime.class, args);
    }

    private static void exec(Object c) {
        Linkage link = Linkage.cells.get(17);
        if (link == null) {
            try {
                link = Linkage.remember(17, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(17, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(c);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static void finish(Object c) {
        Linkage link = Linkage.cells.get(18);
        if (link == null) {
            try {
                link = Linkage.remember(18, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(18, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(c);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static void fail(Object t) {
        Linkage link = Linkage.cells.get(19);
        if (link == null) {
            try {
                link = Linkage.remember(19, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(19, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(t);
        } catch (Throwable thr) {
            throw Linkage.rethrow(thr);
        }
    }

    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Linkage remember(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        static Object makeCallSite(MethodHandle bootstrap, Object... args) {
            try {
                Object value = bootstrap.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return value;
            } catch (Error err) {
                throw err;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object makeConstant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error err) {
                throw err;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError toError(ReflectiveOperationException x) {
            if (x.getCause() instanceof LinkageError) {
                return (LinkageError) x.getCause();
            }
            LinkageError ret = new IncompatibleClassChangeError(x.getMessage());
            if (x instanceof IllegalAccessException) {
                ret = new IllegalAccessError(x.getMessage());
            } else if (x instanceof NoSuchMethodException) {
                ret = new NoSuchMethodError(x.getMessage());
            } else if (x instanceof NoSuchFieldException) {
                ret = new NoSuchFieldError(x.getMessage());
            }
            ret.initCause(x.getCause() == null ? x : x.getCause());
            return ret;
        }

        static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }


    private c config;

    private URL url;
    private File workDir;

    private int maxAttempts = 1000;
    // seconds between download attempts
    private int retryDelay = 10;

    public Installer(c config) {
        this.config = config;
    }

    public final void install() {
        try {
            url = resolveUrl(config);
            File baseDir = baseDirOf(config);

            if (!isDirectory(baseDir)) {
                makeDirs(baseDir);
            }

            workDir = null;
            String tmpDir = es.zensavia.transport.updater.util.Utils.timestamp();
            workDir = new File(baseDir, tmpDir);

            createDirectory(workDir);
            logger.info(a$d.x(""), pathOf(workDir));

            String fileName = a$d.x("");
            File archive = new File(workDir, fileName);

            if (isResumable(config)) {
                fetchArchive(workDir, archive);
            } else {
                FileUtils.copyURLToFile(url, archive);
            }

            File mainFile = new File(workDir, a$d.x(""));
            prepareFile(mainFile);

            logger.debug(a$d.x(""), archive, mainFile);

            try {
                ru.branora.a.e.a(archive, mainFile);
                notifyInstalled(config, mainFile);
            } catch (IOException e) {
                logger.error(a$d.x(""), e);
                logger.debug(a$d.x(""), workDir);
                FileUtils.deleteDirectory(workDir);
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Downloads the archive in resumable parts, retrying on failure, and writes
     * the processed result to {@code archive}.
     */
    private void fetchArchive(File workDir, File archive) {
        try {
            File partFile = new File(workDir, f$f.W(""));
            logger.debug(f$f.W(""), url);
            File incompleteDataFile = new File(parentOf(partFile), toText(appendText(appendName(new StringBuilder(), nameOf(partFile)), f$f.W(""))));

            int attempts = 0;
            boolean resume = true;
            int size = 0;
            IOException failure = null;
            for (; attempts < maxAttempts ; attempts++) {
                PartialDownload partialDownload = null;
                try {
                    if (!es.zensavia.transport.b.b.a().c()) {
                        logMessage(f$f.W(""));
                    }

                    partialDownload = new PartialDownload(
                        url,
                        incompleteDataFile);

                    if (exists(incompleteDataFile)) {
                        logWarning(f$f.W(""));
                    }

                    partialDownload.download();
                    failure = null;
                    break;
                } catch (IOException e) {
                    logger.error(f$f.W(""), e);
                    failure = e;
                    logNotice(f$f.W(""));

                    long partSize = lengthOf(incompleteDataFile);
                    // the total size is queried until the server reports a positive one
                    if (partialDownload != null && resume) {
                        size = partialDownload.getSize();
                        size = size != -1 ? size : 0;
                        resume = size <= 0;
                    }

                    logger.info(f$f.W(""), boxLong(partSize), boxInt(size));
                    showStatus(toText2(appendText2(appendInt(appendText3(appendLong(new StringBuilder(f$f.W("")), partSize), f$f.W("")), size), f$f.W(""))));

                    logger.debug(f$f.W(""), boxInt2(retryDelay));
                    showStatus2(toText3(appendText4(appendInt2(new StringBuilder(f$f.W("")), retryDelay), f$f.W(""))));

                    try {
                        sleepMillis(retryDelay * 1000);
                    } catch (InterruptedException e1) {
                        logMessage2(f$f.W(""));
                        logger.debug(f$f.W(""), e1);
                        break;
                    }
                }
            }
            if (failure != null) {
                throw failure;
            }
            logger.info(f$f.W(""), pathOf2(incompleteDataFile));

            FileUtils.copyFile(incompleteDataFile, partFile);
            deleteFile(incompleteDataFile);

            logMessage3(f$f.W(""));
            logger.info(f$f.W(""), partFile);

            CmsHelper cipher = CmsHelper.getInstance();

            File partDecryptedFile = new File(workDir, f$f.W(""));

            logger.info(f$f.W(""));
            logMessage4(f$f.W(""));

            FileInputStream partEncryptedStream = new FileInputStream(partFile);
            Throwable encryptedError = null;
            try {
                try {
                    FileOutputStream partDecryptedStream = new FileOutputStream(partDecryptedFile);
                    Throwable decryptedError = null;
                    try {
                        try {
                            CmsHelper.decrypt(partEncryptedStream, partDecryptedStream);
                        } catch (Throwable t) {
                            decryptedError = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (decryptedError != null) {
                            try {
                                closeStream(partDecryptedStream);
                            } catch (Throwable closeError) {
                                addSuppressed(decryptedError, closeError);
                            }
                        } else {
                            closeStream2(partDecryptedStream);
                        }
                        throw t;
                    }
                    closeStream3(partDecryptedStream);
                } catch (Throwable t) {
                    encryptedError = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (encryptedError != null) {
                    try {
                        closeStream4(partEncryptedStream);
                    } catch (Throwable closeError) {
                        addSuppressed2(encryptedError, closeError);
                    }
                } else {
                    closeStream5(partEncryptedStream);
                }
                throw t;
            }
            closeStream6(partEncryptedStream);

            logger.info(f$f.W(""));
            logMessage5(f$f.W(""));

            FileInputStream decryptedInputStream = new FileInputStream(partDecryptedFile);
            Throwable decryptedInputError = null;
            try {
                try {
                    FileOutputStream archiveStream = new FileOutputStream(archive);
                    Throwable archiveError = null;
                    try {
                        try {
                            cipher.verify(decryptedInputStream, archiveStream);
                        } catch (Throwable t) {
                            archiveError = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (archiveError != null) {
                            try {
                                closeStream7(archiveStream);
                            } catch (Throwable closeError) {
                                addSuppressed3(archiveError, closeError);
                            }
                        } else {
                            closeStream8(archiveStream);
                        }
                        throw t;
                    }
                    closeStream9(archiveStream);
                } catch (Throwable t) {
                    decryptedInputError = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (decryptedInputError != null) {
                    try {
                        closeStream10(decryptedInputStream);
                    } catch (Throwable closeError) {
                        addSuppressed4(decryptedInputError, closeError);
                    }
                } else {
                    closeStream11(decryptedInputStream);
                }
                throw t;
            }
            closeStream12(decryptedInputStream);

            logMessage6(f$f.W(""));
            logger.info(f$f.W(""));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Bootstrap of the invokedynamic call sites: decodes owner class, member name and descriptor
    private static Object MT(Object lookup, Object name, Object type, Object encoded) {
        MethodHandle handle;
        try {
            char[] key;
            try {
                key = (char[]) name;
            } catch (Exception e) {
                key = ((String) name).toCharArray();
            }
            int[] seed = new int[4];
            seed[0] = key[1] << 16 | key[0];
            seed[1] = key[3] << 16 | key[2];
            seed[2] = key[5] << 16 | key[4];
            seed[3] = key[7] << 16 | key[6];

            char[] data;
            try {
                data = (char[]) encoded;
            } catch (Exception e) {
                data = ((String) encoded).toCharArray();
            }

            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int length = data.length;
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (seed[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (seed[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (seed[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (seed[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    case 0:
                    case 4:
                        data[i] = (char) (state0 >> 16 ^ data[i]);
                        break;
                    case 1:
                    case 5:
                        data[i] = (char) (state1 ^ data[i]);
                        break;
                    case 2:
                    case 6:
                        data[i] = (char) (state2 >> 16 ^ data[i]);
                        break;
                    case 3:
                    case 7:
                        data[i] = (char) (state3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }

            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle target;
            switch (data[0]) {
                case '\u00b8': // invokestatic
                    target = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), Installer.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), Installer.class.getClassLoader()));
                    break;
            }
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static URL resolveUrl(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(0);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(0, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToURL(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(0, null, e);
            }
        }
        try {
            return (URL) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectToURL() {
        Class<?>[] paramList = {Object.class};
        return MethodType.methodType(URL.class, paramList);
    }

    private static boolean isDirectory(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(2);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(2, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(2, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectToBoolean() {
        Class<?>[] paramList = {Object.class};
        return MethodType.methodType(Boolean.TYPE, paramList);
    }

    private static File baseDirOf(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(3);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(3, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToFile(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(3, null, e);
            }
        }
        try {
            return (File) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectToFile() {
        Class<?>[] paramList = {Object.class};
        return MethodType.methodType(File.class, paramList);
    }

    private static boolean makeDirs(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(4);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(4, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(4, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static boolean createDirectory(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(5);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(5, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(5, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static String pathOf(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(6);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(6, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectToString() {
        Class<?>[] paramList = {Object.class};
        return MethodType.methodType(String.class, paramList);
    }

    private static boolean isResumable(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(7);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(7, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(7, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static boolean prepareFile(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(8);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(8, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(8, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void notifyInstalled(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(9);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(9, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(9, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType twoObjectsToVoid() {
        Class<?>[] paramList = {Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, paramList);
    }

    private static File parentOf(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(10);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(10, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToFile(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(10, null, e);
            }
        }
        try {
            return (File) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static String toText(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(11);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(11, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(11, null, e);
            }
        }
        try {
            return (String) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static StringBuilder appendText(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(12);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(12, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(12, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType twoObjectsToStringBuilder() {
        Class<?>[] paramList = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, paramList);
    }

    private static StringBuilder appendName(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(13);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(13, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(13, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static String nameOf(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(14);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(14, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void logMessage(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(15);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(15, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(15, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectToVoid() {
        Class<?>[] paramList = {Object.class};
        return MethodType.methodType(Void.TYPE, paramList);
    }

    private static boolean exists(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(16);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(16, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(16, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void logWarning(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(17);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(17, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(17, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void logNotice(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(18);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(18, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(18, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static long lengthOf(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(19);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(19, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToLong(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(19, null, e);
            }
        }
        try {
            return (long) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectToLong() {
        Class<?>[] paramList = {Object.class};
        return MethodType.methodType(Long.TYPE, paramList);
    }

    private static Long boxLong(long arg0) {
        CallLink callLink = CallLink.cells.get(20);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(20, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", longToLongBox(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(20, null, e);
            }
        }
        try {
            return (Long) ((CallSite) callLink.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType longToLongBox() {
        Class<?>[] paramList = {Long.TYPE};
        return MethodType.methodType(Long.class, paramList);
    }

    private static Integer boxInt(int arg0) {
        CallLink callLink = CallLink.cells.get(21);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(21, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", intToInteger(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(21, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) callLink.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType intToInteger() {
        Class<?>[] paramList = {Integer.TYPE};
        return MethodType.methodType(Integer.class, paramList);
    }

    private static void showStatus(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(22);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(22, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(22, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static String toText2(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(23);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(23, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(23, null, e);
            }
        }
        try {
            return (String) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static StringBuilder appendText2(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(24);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(24, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(24, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static StringBuilder appendInt(Object arg0, int arg1) {
        CallLink callLink = CallLink.cells.get(25);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(25, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(25, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectIntToStringBuilder() {
        Class<?>[] paramList = {Object.class, Integer.TYPE};
        return MethodType.methodType(StringBuilder.class, paramList);
    }

    private static StringBuilder appendText3(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(26);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(26, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(26, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static StringBuilder appendLong(Object arg0, long arg1) {
        CallLink callLink = CallLink.cells.get(27);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(27, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(27, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType objectLongToStringBuilder() {
        Class<?>[] paramList = {Object.class, Long.TYPE};
        return MethodType.methodType(StringBuilder.class, paramList);
    }

    private static Integer boxInt2(int arg0) {
        CallLink callLink = CallLink.cells.get(28);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(28, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", intToInteger(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(28, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) callLink.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void showStatus2(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(29);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(29, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(29, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static String toText3(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(30);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(30, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(30, null, e);
            }
        }
        try {
            return (String) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static StringBuilder appendText4(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(31);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(31, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(31, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static StringBuilder appendInt2(Object arg0, int arg1) {
        CallLink callLink = CallLink.cells.get(32);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(32, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToStringBuilder(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(32, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void sleepMillis(long arg0) throws InterruptedException {
        CallLink callLink = CallLink.cells.get(33);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(33, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", longToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(33, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(arg0);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static MethodType longToVoid() {
        Class<?>[] paramList = {Long.TYPE};
        return MethodType.methodType(Void.TYPE, paramList);
    }

    private static void logMessage2(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(34);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(34, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(34, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static String pathOf2(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(35);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(35, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(35, null, e);
            }
        }
        try {
            return (String) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static boolean deleteFile(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(36);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(36, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToBoolean(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(36, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void logMessage3(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(37);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(37, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(37, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void logMessage4(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(38);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(38, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(38, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(39);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(39, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(39, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void addSuppressed(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(40);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(40, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(40, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream2(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(41);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(41, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(41, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream3(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(42);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(42, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(42, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream4(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(43);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(43, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(43, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void addSuppressed2(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(44);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(44, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(44, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream5(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(45);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(45, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(45, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream6(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(46);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(46, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(46, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void logMessage5(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(47);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(47, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(47, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream7(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(48);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(48, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(48, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void addSuppressed3(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(49);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(49, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(49, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream8(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(50);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(50, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(50, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream9(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(51);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(51, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(51, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream10(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(52);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(52, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(52, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void addSuppressed4(Object arg0, Object arg1) {
        CallLink callLink = CallLink.cells.get(53);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(53, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(53, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream11(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(54);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(54, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(54, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void closeStream12(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(55);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(55, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(55, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    private static void logMessage6(Object callSiteObject) {
        CallLink callLink = CallLink.cells.get(56);
        if (callLink == null) {
            try {
                callLink = CallLink.keep(56, CallLink.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
            } catch (LinkageError e) {
                callLink = CallLink.keep(56, null, e);
            }
        }
        try {
            ((CallSite) callLink.get()).getTarget().invokeExact(callSiteObject);
        } catch (Throwable e2) {
            throw CallLink.passThrough(e2);
        }
    }

    // Lazily linked call sites, one cell per site; a failed link is remembered and rethrown
    private static final class CallLink {
        static final AtomicReferenceArray<CallLink> cells = new AtomicReferenceArray<>(57);
        final Object value;
        final LinkageError error;

        private CallLink(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallLink keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallLink(value, error));
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object link(MethodHandle bootstrapMethod, Object... args) {
            try {
                Object result = bootstrapMethod.invokeWithArguments(args);
                if (!(result instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrapMethod, Object... args) {
            try {
                if (bootstrapMethod.type().parameterCount() >= 2 && bootstrapMethod.type().parameterType(0) == MethodHandles.Lookup.class)
                    return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapMethod.invokeWithArguments(args));
                else
                    throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            LinkageError result;
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            else {
                result = new IncompatibleClassChangeError(cause.getMessage());
                if (cause instanceof IllegalAccessException)
                    result = new IllegalAccessError(cause.getMessage());
                if (cause instanceof NoSuchMethodException)
                    result = new NoSuchMethodError(cause.getMessage());
                if (cause instanceof NoSuchFieldException)
                    result = new NoSuchFieldError(cause.getMessage());
                result.initCause(cause.getCause() == null? cause : cause.getCause());
                return result;
            }
        }

        static <T extends Throwable> RuntimeException passThrough(Throwable t) throws T {
            throw (T) t;
        }
    }
}
