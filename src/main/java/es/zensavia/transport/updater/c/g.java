/*
 * Prepares a local copy of a remote package. The run method c takes the source URL and the target
 * root from the configuration. It reuses a subdirectory whose stored text matches that URL, or
 * else makes a new timestamped subdirectory and fetches into it, decrypting and verifying when the
 * configuration asks for it. It then unpacks the configured archive into a subdirectory of the
 * chosen work directory, and each result is handed back through configuration setters. The
 * instance keeps sourceUrl, workDir and cacheDir between calls, so the accessors a and b only mean
 * something after a run. Single library calls go through small static wrappers that link a call
 * site on first use and cache it, or its LinkageError, in a shared atomic table.
 */
package es.zensavia.transport.updater.c;

import es.zensavia.transport.updater.util.PartialDownload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Replicacion local.
 */
public class g {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(g.class);

    /**
     * Indica si se debe usar copia local o no.
     */
    private static boolean useLocalCopy = true;

    /**
     * Indica el "working dir".
     */
    private java.io.File workDir;

    /**
     * Directorio reutilizado de una descarga previa.
     */
    private java.io.File cacheDir;

    /**
     * Configuration.
     */
    private es.zensavia.transport.updater.a.a config;

    /**
     * Espera entre reintentos de descarga.
     */
    private int retryDelay = 10;

    /**
     * Constructor.
     * 
     * @param config
     *            config
     */
    public g(final es.zensavia.transport.updater.a.a config) {
        super();
        // Only the configuration is stored here; workDir, cacheDir and sourceUrl stay null until c
        // or d assigns them.
        this.config = config;
    }

    /**
     * @return the cacheDir
     */
    public final java.io.File a() {
        // Null until c has run. After a c that gets past the fetch, it names the reused or newly
        // filled directory, the same one workDir holds; d does not touch it.
        return this.cacheDir;
    }

    /**
     * @return the workDir
     */
    public final java.io.File b() {
        // Set by both c and d. After d it points at the timestamped directory d made, while
        // cacheDir keeps whatever c left there.
        return this.workDir;
    }

    /**
     * URL de origen.
     */
    private java.net.URL sourceUrl;

    /**
     * run
     */
    public final void c() {
        // Every Throwable, checked or not, leaves through rethrow unchanged, so a caller sees the
        // original IOException and not a wrapper around it.
        try {
            // dest dir exists
            this.sourceUrl = this.config.s();

            // The target root comes from config.y(); both the cache scan and the new timestamped
            // directory live directly under it.
            java.io.File targetDir = this.config.y();
            // The root is created when the wrapped check on it reports false, so the listing in
            // findCachedDir has an existing directory to read.
            if (!exists(targetDir)) {
                mkdirs(targetDir);
            }

            // sourceUrl must be assigned before this call, because findCachedDir compares each
            // candidate's stored text with that field.
            this.cacheDir = findCachedDir(targetDir);

            // Reset so a value from an earlier run on this instance cannot carry into this one;
            // both branches below assign it again before any use.
            this.workDir = null;

            // A non-null result means some directory already holds text equal to the current
            // source URL, so its contents are reused instead of fetching into a fresh directory.
            if (this.cacheDir != null) {
                // use imported file
                this.workDir = this.cacheDir;

                java.io.File targetFile = new java.io.File(this.cacheDir, es.zensavia.transport.updater.c.i$f.W(""));

                // When the wrapped check on the target file holds, the earlier result is kept and
                // only logged; otherwise the file is fetched again into the same cached directory.
                if (hasExtracted(targetFile)) {
                    LOG.info(es.zensavia.transport.updater.c.i$f.W(""),
                            getPath(targetFile));
                } else {
                    // download file
                    java.io.File markerFile = new java.io.File(parentOfFile(targetFile), es.zensavia.transport.updater.c.i$f
                            .W(""));

                    // The marker and source paths are built on parent paths that two separate
                    // wrappers derive from the target file.
                    java.io.File sourceFile = new java.io.File(parentOfDir(targetFile), es.zensavia.transport.updater.c.i$f
                            .W(""));
                    // Without the marker the cached directory is emptied before fetching, so new
                    // bytes are not mixed with leftovers; with the marker its contents are left as
                    // they are.
                    if (!hasMarker(markerFile)) {
                        FileUtils.cleanDirectory(this.cacheDir);
                    }
                    download(sourceFile);

                    // config.n() selects the encrypted path: decrypt writes targetFile from
                    // sourceFile; otherwise the fetched bytes are copied over unchanged.
                    if (this.config.n()) {
                        decrypt(sourceFile, targetFile);
                    } else {
                        FileUtils.copyFile(sourceFile, targetFile);
                    }
                }

                // The fetched file is reported before unpacking, so the configuration has it even
                // if extraction later fails.
                this.config.c(targetFile);

                // In this branch the configuration receives this content directory now, and
                // receives extractDir again after unpacking further down.
                java.io.File contentDir = new java.io.File(this.cacheDir, es.zensavia.transport.updater.c.i$f.W(""));
                this.config.d(contentDir);
            } else {
                int maxDelay;

                // A positive config.c() adds a random wait before fetching; zero or a negative
                // value skips the wait entirely.
                if ((maxDelay = this.config.c()) > 0) {
                    Random random = new Random();
                    // The delay comes from the wrapped call with the Random and maxDelay and is
                    // scaled by 1000 below: a delay of 7 becomes 7000 handed to sleep. The product
                    // is computed as an int before widening to long.
                    int delay = nextInt(random, maxDelay);

                    LOG.debug(es.zensavia.transport.updater.c.i$f.W(""), boxInt(delay));

                    try {
                        sleep(delay * 1000);
                    } catch (InterruptedException e) {
                        LOG.error(es.zensavia.transport.updater.c.i$f.W(""), e);
                        // The interrupt flag is set again on the current thread after the catch
                        // cleared it, and the run goes on without the rest of the wait.
                        interrupt(currentThread());
                    }
                }

                // create "key" dir
                String key = es.zensavia.transport.updater.util.Utils.timestamp();

                // The timestamp string from Utils names a new subdirectory directly under the
                // target root.
                this.workDir = new java.io.File(targetDir, key);

                // The boolean result of the directory creation is not checked here.
                createDir(this.workDir);

                LOG.info(es.zensavia.transport.updater.c.i$f.W(""), getAbsolutePath(this.workDir));

                // The fetched or decrypted package ends up in this file inside the new work
                // directory.
                java.io.File targetFile = new java.io.File(this.workDir, es.zensavia.transport.updater.c.i$f.W(""));

                // With config.n() the package is fetched into a separate source file and decrypted
                // into targetFile; without it the URL is copied straight to targetFile.
                if (this.config.n()) {
                    java.io.File sourceFile = new java.io.File(this.workDir, es.zensavia.transport.updater.c.i$f.W(""));

                    if (useLocalCopy) {
                        download(sourceFile);
                    } else {
                        LOG.debug(es.zensavia.transport.updater.c.i$f.W(""), this.sourceUrl);
                        FileUtils.copyURLToFile(this.sourceUrl, sourceFile);
                        writeSourceUrl(this.sourceUrl, targetFile);
                    }

                    // decrypt writes its intermediate file into workDir, so this call has to come
                    // after workDir is assigned above.
                    decrypt(sourceFile, targetFile);
                } else {

                    FileUtils.copyURLToFile(this.sourceUrl, targetFile);

                    // Records the URL text beside the target file, in the same way download does
                    // before each attempt.
                    writeSourceUrl(this.sourceUrl, targetFile);
                }

                this.config.c(targetFile);

                // The new directory becomes cacheDir as well, so a() and b() agree after a fresh
                // fetch just as they do after the reuse branch.
                this.cacheDir = this.workDir;
            }

            // unpack to dest
            java.io.File extractDir = new java.io.File(this.workDir, es.zensavia.transport.updater.c.i$f.W(""));

            // Both branches reach here with workDir set, so the unpack target always lies under
            // the directory just used or reused. It is created if needed and then emptied, because
            // cleanDirectory needs an existing directory, and emptying drops files from an earlier
            // unpack in a reused directory.
            if (!isDirectory(extractDir)) {
                makeDirectory(extractDir);
            }

            LOG.debug(es.zensavia.transport.updater.c.i$f.W(""), extractDir);

            // clean up
            FileUtils.cleanDirectory(extractDir);

            // The archive to unpack comes from config.t(), not from targetFile;
            // config.c(targetFile) has been called just before in both branches.
            java.io.File zipFile = this.config.t();

            LOG.debug(es.zensavia.transport.updater.c.i$f.W(""), zipFile, extractDir);

            try {
                extract(zipFile, extractDir);

                this.config.d(extractDir);
            } catch (IOException e) {
                LOG.error(es.zensavia.transport.updater.c.i$f.W(""), e);

                LOG.debug(es.zensavia.transport.updater.c.i$f.W(""), this.workDir);
                // On an unpack failure the whole work directory is deleted. In the reuse branch
                // that is the cached directory itself, so findCachedDir will not return it on a
                // later run.
                FileUtils.deleteDirectory(this.workDir);

                // The original exception is rethrown after the cleanup, and config.d(extractDir)
                // is not reached in this case.
                throw e;
            }
        } catch (Throwable t) {
            // rethrow never returns normally; writing throw in front of it tells the compiler this
            // path ends here.
            throw rethrow(t);
        }
    }

    /**
     * Guarda la URL de origen en un fichero junto a {@code f}.
     * 
     * @param u1
     *            u1
     * @param f
     *            f
     */
    private static void writeSourceUrl(final java.net.URL u1, final java.io.File f) throws IOException {
        // The URL text is written in UTF-8, the same charset findCachedDir uses when reading
        // stored text, so equal strings stay equal after the round trip.
        java.io.File urlFile = new java.io.File(parentOfTarget(f), es.zensavia.transport.updater.c.i$f.W(""));
        FileUtils.writeStringToFile(urlFile, urlText(u1), StandardCharsets.UTF_8);
    }

    /**
     * Descarga la URL de origen sobre {@code remoteTarget} a traves de un fichero parcial, reintentando tras cada
     * fallo.
     * 
     * @param remoteTarget
     *            remoteTarget
     */
    private void download(final java.io.File remoteTarget) throws IOException {
        LOG.debug(es.zensavia.transport.updater.c.i$f.W(""), this.sourceUrl);

        // The partial file sits in the same directory as remoteTarget, named by a StringBuilder
        // chain that starts with the target's name and appends a second piece.
        java.io.File partialFile = new java.io.File(getParentFile(remoteTarget),
                buildString(append(appendPath(new StringBuilder(), getName(remoteTarget)),
                        es.zensavia.transport.updater.c.i$f.W(""))));

        // config.b() bounds the attempts. With zero or a negative value the loop never runs,
        // failure stays null, and the method goes straight to copying the partial file.
        int retries = this.config.b();
        int attempt = 0;
        IOException failure = null;

        // Each attempt builds a fresh PartialDownload over the same partial file path. When the
        // wrapped check on that file holds, its current length is logged before the download
        // starts.
        while (attempt < retries) {
            try {
                PartialDownload pd = new PartialDownload(this.sourceUrl, partialFile);

                // The URL text is recorded beside remoteTarget before every attempt, so it is on
                // disk even if every attempt fails.
                writeSourceUrl(this.sourceUrl, remoteTarget);

                if (isPartial(partialFile)) {
                    LOG.info(es.zensavia.transport.updater.c.i$f.W(""), boxLong(lengthOf(partialFile)));
                }

                pd.download();
                // Clearing failure matters when an earlier attempt failed: a later success must
                // not end in a throw after the loop.
                failure = null;
                break;
            } catch (IOException e) {
                LOG.error(es.zensavia.transport.updater.c.i$f.W(""), e);
                failure = e;
            }

            // wait a little bit
            LOG.info(es.zensavia.transport.updater.c.i$f.W(""), boxSeconds(this.retryDelay));

            try {
                // The pause runs only after a failed attempt, since a success breaks out first.
                // With retryDelay 10 the value passed is 10000, and the counter grows only once
                // the pause completes. For example, three allowed attempts that all fail give
                // three attempts and three pauses, then the last IOException is thrown.
                pause(this.retryDelay * 1000);
                attempt++;
            } catch (InterruptedException e) {
                LOG.debug(es.zensavia.transport.updater.c.i$f.W(""), e);
                interruptCurrent(threadNow());
                // On interrupt the flag is restored and the loop stops. failure still holds the
                // last IOException, since a pause is reached only after one, so it is thrown
                // below.
                break;
            }
        }
        if (failure != null) {
            throw failure;
        }

        LOG.info(es.zensavia.transport.updater.c.i$f.W(""),
                absolutePath(partialFile));

        // Only a completed download reaches this copy, which writes the final file from the
        // partial one before the partial file is handed to deleteFile.
        FileUtils.copyFile(partialFile, remoteTarget);

        deleteFile(partialFile);
    }

    /**
     * Iniciamos el decrypt de la copy encrypted.
     * 
     * @param f
     *            f
     * @param t
     *            t
     */
    private void decrypt(final java.io.File f, final java.io.File t) {
        try {
            LOG.info(g$j.b(""), f);

            // CmsHelper is used in two ways: the static decrypt reads the encrypted input, and the
            // instance verify reads the decrypted intermediate and writes the caller's target.
            es.zensavia.transport.updater.util.CmsHelper cms = es.zensavia.transport.updater.util.CmsHelper.getInstance();

            // The intermediate file lives in workDir, so workDir must be set before decrypt is
            // called; c assigns it in both branches first.
            java.io.File decrypted = new java.io.File(this.workDir,
                    g$j.b(""));

            LOG.info(g$j.b(""));

            // Both streams are closed by try-with-resources before the next step opens the
            // intermediate file for reading, so verify reads fully written output.
            try (FileInputStream input = new FileInputStream(f);

                    FileOutputStream output = new FileOutputStream(decrypted)) {
                es.zensavia.transport.updater.util.CmsHelper.decrypt(input, output);
            }

            LOG.info(g$j.b(""));

            try (FileInputStream input = new FileInputStream(decrypted);
                    FileOutputStream output = new FileOutputStream(t)) {
                // Only the output of verify reaches t; the decrypted bytes in the intermediate
                // file are not copied to t directly.
                cms.verify(input, output);
            }

            LOG.info(g$j.b(""));
        } catch (Throwable e) {
            // Checked exceptions from the streams or CmsHelper leave unchanged, through rethrow.
            throw rethrow(e);
        }
    }

    /**
     * Buscamos un directorio existente cuyo fichero de version coincida con la URL de origen.
     * 
     * @param targetDir
     *            targetDir
     * @return file
     */
    private java.io.File findCachedDir(final java.io.File targetDir) {
        // The URL is turned into text once and compared with each candidate's stored text.
        String source = urlToString(this.sourceUrl);

        java.io.File result = null;

        // Children are visited in whatever order the listing returns. Plain files are skipped, and
        // so are directories without the version file. The root must exist, which c makes sure of
        // before calling this.
        for (java.io.File f : (java.io.File[]) listFiles(targetDir)) {
            if (!isDir(f)) {
                continue;
            }

            java.io.File version = new java.io.File(f, g$j.b(""));
            if (!markerExists(version)) {
                continue;
            }

            try {
                String stored = FileUtils.readFileToString(version, StandardCharsets.UTF_8);
                if (equalsText(source, asText(stored))) {
                    // The first match ends the scan; later matching directories are ignored.
                    result = f;
                    break;
                }
            } catch (IOException e) {
                // A read error is logged and the scan moves on, so one unreadable version file
                // does not stop the search.
                LOG.error(g$j.b(""), e);
            }
        }

        // Null when nothing matched, which sends c down the fresh-fetch branch.
        return result;
    }

    /**
     * run
     */
    public final void d() {
        // A second run mode. It fetches the URL from config.j() into a new timestamped directory
        // with a plain copy: no cache lookup, retries, decryption or unpacking. It reports the
        // file through config.b, and it overwrites the sourceUrl and workDir fields that c also
        // uses.
        try {
            // dest dir exists
            this.sourceUrl = this.config.j();

            java.io.File targetDir = this.config.y();
            // d has its own wrapper cells for the root check and creation, separate from the ones
            // c uses.
            if (!existsRoot(targetDir)) {
                mkdirsRoot(targetDir);
            }

            String key = es.zensavia.transport.updater.util.Utils.timestamp();

            // As in c, the timestamp from Utils names the new directory under the root.
            this.workDir = new java.io.File(targetDir, key);

            mkdirsWork(this.workDir);

            LOG.info(es.zensavia.transport.updater.c.i$f.W(""), workPath(this.workDir));

            java.io.File targetFile = new java.io.File(this.workDir, es.zensavia.transport.updater.c.i$f.W(""));

            FileUtils.copyURLToFile(this.sourceUrl, targetFile);

            // Only config.b receives the result; cacheDir is left as c set it.
            this.config.b(targetFile);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Bootstrap for the call sites below: decodes the owner class, method name and descriptor
    // from the data string, using the first eight chars of the key as seed.
    private static Object cq(Object lookup, Object key, Object type, Object data) {
        // As used by site(), lookup is a MethodHandles.Lookup, key and data are char arrays or
        // strings, and type is the MethodType the call site must have. Any Exception raised inside
        // becomes a BootstrapMethodError with no cause.
        try {
            char[] seed;
            try {
                // A char[] key is used as it is; any other object falls to the String path through
                // the failed cast. At least eight chars are needed; fewer make the index access
                // throw, which ends in BootstrapMethodError.
                seed = (char[]) key;
            } catch (Exception e) {
                seed = ((String) key).toCharArray();
            }
            int[] keys = new int[4];
            // Chars are packed in pairs, with the odd index as the high half: seed[0]=0x0041 and
            // seed[1]=0x0042 give keys[0]=0x00420041.
            keys[0] = seed[1] << 16 | seed[0];
            keys[1] = seed[3] << 16 | seed[2];
            keys[2] = seed[5] << 16 | seed[4];
            keys[3] = seed[7] << 16 | seed[6];

            char[] chars;
            try {
                // A char[] passed as data is changed in place by the loop below; a String is first
                // copied by toCharArray.
                chars = (char[]) data;
            } catch (Exception e) {
                chars = ((String) data).toCharArray();
            }

            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                // At each multiple of eight, starting at index 0, the four state words are stirred
                // through 48 more rounds with the keys. The state carries over between blocks, so
                // the mask for chars 0 to 7 differs from the mask for chars 8 to 15.
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        h1 += h0 + (h0 << 6 ^ h0 >> 8) + (keys[j % 4] + j);
                        h0 += h1 + (h1 << 6 ^ h1 >> 8) + (keys[j % 4] + j);
                        h3 += h2 + (h2 << 6 ^ h2 >> 8) + (keys[j % 4] + j);
                        h2 += h3 + (h3 << 6 ^ h3 >> 8) + (keys[j % 4] + j);
                    }
                }
                // Positions 0 and 4 use bits 16 to 31 of h0, positions 1 and 5 the low 16 bits of
                // h1, positions 2 and 6 bits 16 to 31 of h2, and positions 3 and 7 the low 16 bits
                // of h3; the char cast keeps 16 bits.
                switch (i % 8) {
                    case 0:
                        chars[i] = (char) (h0 >> 16 ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (h1 ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) (h2 >> 16 ^ chars[i]);
                        break;
                    case 3:
                        chars[i] = (char) (h3 ^ chars[i]);
                        break;
                    case 4:
                        chars[i] = (char) (h0 >> 16 ^ chars[i]);
                        break;
                    case 5:
                        chars[i] = (char) (h1 ^ chars[i]);
                        break;
                    case 6:
                        chars[i] = (char) (h2 >> 16 ^ chars[i]);
                        break;
                    case 7:
                        chars[i] = (char) (h3 ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }

            // In the decoded layout, chars[0] picks the lookup kind and chars[1] is the class name
            // length n, with the name in chars[2] to chars[n+1]. chars[n+2] is the method name
            // length m, the name starts at n+3, and the rest from n+m+3 is the method descriptor.
            // For n=5 and m=3 the name sits at 8 to 10 and the descriptor starts at 11.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle handle;
            // 0xb8 selects findStatic; every other value selects findVirtual, whose handle takes
            // the receiver as its first parameter.
            switch (chars[0]) {
                case '\u00b8': // invokestatic
                    handle = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                    MethodType.fromMethodDescriptorString(new String(chars,
                                            chars[1] + chars[chars[1] + 2] + 3,
                                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                            g.class.getClassLoader()));
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                    MethodType.fromMethodDescriptorString(new String(chars,
                                            chars[1] + chars[chars[1] + 2] + 3,
                                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                            g.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the requested type, for example a virtual boolean
            // method made callable as (Object)boolean; a ConstantCallSite never relinks.
            return new ConstantCallSite(handle.asType((MethodType) type));
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The generic cast lets a checked Throwable leave a method that does not declare it. T is
        // inferred as RuntimeException, and the declared return type lets callers write throw
        // rethrow(t).
        throw (T) t;
    }

    private static boolean exists(Object o) {
        // Pattern shared by every wrapper below: read its own cell, and on first use link a call
        // site through the bootstrap handle with the wrapper's exact type and cache it. A
        // LinkageError is cached instead, so every later call rethrows it without trying to link
        // again.
        Linkage l = Linkage.cells.get(0);
        if (l == null) {
            try {
                l = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                // keep only fills an empty cell; if another thread stored first, that thread's
                // entry is returned and used.
                l = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs exactly the (Object)boolean shape, which site() has already
            // checked; any exception from the target passes through unchanged by way of
            // Linkage.pass.
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 caches the bootstrap handle, a static method of this class with four Object
        // parameters returning Object, the same shape as cq. Every wrapper calls this before
        // linking its own cell.
        Linkage l = Linkage.cells.get(1);
        if (l == null) {
            try {
                l = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(g.class, "",
                                bootstrapType()),
                        null);
            } catch (ReflectiveOperationException e) {
                // Reflective lookup failures are turned into the matching LinkageError by
                // failure(), so they are cached and rethrown like any other link error.
                l = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                l = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) l.get();
    }

    /**
     * Must match cq's parameter and return types exactly, or the findStatic lookup in
     * bootstrapHandle fails with NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class,
                Object.class, Object.class, Object.class);
    }

    private static MethodType objectToBoolean() {
        // Each of these small type factories returns the exact type that site() checks a wrapper's
        // call site against and that invokeExact is then called with.
        return MethodType.methodType(boolean.class, Object.class);
    }

    private static boolean mkdirs(Object o) {
        // Cell 2; c uses it to create the target root when the check in cell 0 reports false, and
        // does not use the result.
        Linkage l = Linkage.cells.get(2);
        if (l == null) {
            try {
                l = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(2, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasExtracted(Object o) {
        // Cell 3; its result decides whether c keeps the target file in a reused directory or
        // fetches it again.
        Linkage l = Linkage.cells.get(3);
        if (l == null) {
            try {
                l = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(3, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getPath(Object o) {
        // Cell 4; returns the text logged for a target file that is already present.
        Linkage l = Linkage.cells.get(4);
        if (l == null) {
            try {
                l = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToString() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static String parentOfFile(Object o) {
        // Cell 5; its String result is the parent path for the marker file in the reuse branch.
        Linkage l = Linkage.cells.get(5);
        if (l == null) {
            try {
                l = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String parentOfDir(Object o) {
        // Cell 6; gives the parent path for the source file in the reuse branch, linked separately
        // from cell 5 even though the type is the same.
        Linkage l = Linkage.cells.get(6);
        if (l == null) {
            try {
                l = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean hasMarker(Object o) {
        // Cell 7; a false result makes c empty the cached directory before fetching.
        Linkage l = Linkage.cells.get(7);
        if (l == null) {
            try {
                l = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(7, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int nextInt(Object o, int i) {
        // Cell 8; linked as (Object,int)int and called with the Random and maxDelay, with the int
        // passed unboxed.
        Linkage l = Linkage.cells.get(8);
        if (l == null) {
            try {
                l = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectIntToInt(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(8, null, e);
            }
        }
        try {
            return (int) ((CallSite) l.get()).getTarget().invokeExact(o, i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectIntToInt() {
        return MethodType.methodType(int.class, Object.class, int.class);
    }

    private static Integer boxInt(int i) {
        // Cell 9; boxes the delay for the debug log argument.
        Linkage l = Linkage.cells.get(9);
        if (l == null) {
            try {
                l = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                intToInteger(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(9, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) l.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType intToInteger() {
        return MethodType.methodType(Integer.class, int.class);
    }

    private static void sleep(long l) throws InterruptedException {
        // Cell 10; linked as (long)void. InterruptedException is declared so that c can catch it,
        // and Linkage.pass lets it through without wrapping.
        Linkage k = Linkage.cells.get(10);
        if (k == null) {
            try {
                k = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                longToVoid(), ""),
                        null);
            } catch (LinkageError e) {
                k = Linkage.keep(10, null, e);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType longToVoid() {
        return MethodType.methodType(void.class, long.class);
    }

    private static void interrupt(Object o) {
        // Cell 11; called with the Thread from currentThread after an interrupted start wait.
        Linkage l = Linkage.cells.get(11);
        if (l == null) {
            try {
                l = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToVoid(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(11, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToVoid() {
        return MethodType.methodType(void.class, Object.class);
    }

    private static Thread currentThread() {
        // Cell 12; linked with no parameters and a Thread result, so invokeExact takes no
        // arguments.
        Linkage l = Linkage.cells.get(12);
        if (l == null) {
            try {
                l = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                threadType(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(12, null, e);
            }
        }
        try {
            return (Thread) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType threadType() {
        return MethodType.methodType(Thread.class);
    }

    private static boolean createDir(Object o) {
        // Cell 13; creates the fresh timestamped work directory in c.
        Linkage l = Linkage.cells.get(13);
        if (l == null) {
            try {
                l = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(13, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getAbsolutePath(Object o) {
        // Cell 14; gives the path text logged for the new work directory.
        Linkage l = Linkage.cells.get(14);
        if (l == null) {
            try {
                l = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isDirectory(Object o) {
        // Cell 15; guards the creation of the extract directory in c.
        Linkage l = Linkage.cells.get(15);
        if (l == null) {
            try {
                l = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(15, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean makeDirectory(Object o) {
        // Cell 16; creates the extract directory when cell 15 reports false.
        Linkage l = Linkage.cells.get(16);
        if (l == null) {
            try {
                l = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(16, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void extract(Object o, Object o2) throws IOException {
        // Cell 17; the only two-argument void wrapper, called with the archive file and the
        // extract directory. An IOException from the target reaches c's catch unwrapped, which
        // triggers the deletion of workDir.
        Linkage l = Linkage.cells.get(17);
        if (l == null) {
            try {
                l = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                twoObjectsToVoid(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(17, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(o, o2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType twoObjectsToVoid() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    private static String parentOfTarget(Object o) {
        // Cell 18; gives the parent path under which writeSourceUrl places the URL file.
        Linkage l = Linkage.cells.get(18);
        if (l == null) {
            try {
                l = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(18, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String urlText(Object o) {
        // Cell 19; turns the URL into the text that writeSourceUrl stores.
        Linkage l = Linkage.cells.get(19);
        if (l == null) {
            try {
                l = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(19, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static File getParentFile(Object o) {
        // Cell 20; the only wrapper with a File result, giving the directory for the partial file.
        Linkage l = Linkage.cells.get(20);
        if (l == null) {
            try {
                l = Linkage.keep(20,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToFile(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(20, null, e);
            }
        }
        try {
            return (File) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToFile() {
        return MethodType.methodType(File.class, Object.class);
    }

    private static String buildString(Object o) {
        // Cell 21; turns the finished builder chain into the partial file's name.
        Linkage l = Linkage.cells.get(21);
        if (l == null) {
            try {
                l = Linkage.keep(21,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(21, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append(Object o, Object o2) {
        // Cell 22; the second link in the name chain, appending its piece after the target's name.
        Linkage l = Linkage.cells.get(22);
        if (l == null) {
            try {
                l = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectsToBuilder(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(22, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(o, o2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectsToBuilder() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static StringBuilder appendPath(Object o, Object o2) {
        // Cell 23; the first link in the name chain, called on a new StringBuilder with the
        // target's name. The nesting order puts the name before the appended piece.
        Linkage l = Linkage.cells.get(23);
        if (l == null) {
            try {
                l = Linkage.keep(23,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectsToBuilder(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(23, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(o, o2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getName(Object o) {
        // Cell 24; supplies the target's name that starts the partial file name.
        Linkage l = Linkage.cells.get(24);
        if (l == null) {
            try {
                l = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(24, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isPartial(Object o) {
        // Cell 25; when its result is true, download logs the partial file's current length before
        // the attempt.
        Linkage l = Linkage.cells.get(25);
        if (l == null) {
            try {
                l = Linkage.keep(25,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(25, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Long boxLong(long l) {
        // Cell 26; boxes that length for the log call.
        Linkage k = Linkage.cells.get(26);
        if (k == null) {
            try {
                k = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                longToLong(), ""),
                        null);
            } catch (LinkageError e) {
                k = Linkage.keep(26, null, e);
            }
        }
        try {
            return (Long) ((CallSite) k.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType longToLong() {
        return MethodType.methodType(Long.class, long.class);
    }

    private static long lengthOf(Object o) {
        // Cell 27; linked as (Object)long and read as a primitive long.
        Linkage l = Linkage.cells.get(27);
        if (l == null) {
            try {
                l = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToLong(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(27, null, e);
            }
        }
        try {
            return (long) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToLong() {
        return MethodType.methodType(long.class, Object.class);
    }

    private static Integer boxSeconds(int i) {
        // Cell 28; the same type as cell 9 but a separate cell, boxing retryDelay for the wait
        // log.
        Linkage l = Linkage.cells.get(28);
        if (l == null) {
            try {
                l = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                intToInteger(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(28, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) l.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void pause(long l) throws InterruptedException {
        // Cell 29; the pause between attempts, with the same type as cell 10 but its own cell and
        // its own cached link.
        Linkage k = Linkage.cells.get(29);
        if (k == null) {
            try {
                k = Linkage.keep(29,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                longToVoid(), ""),
                        null);
            } catch (LinkageError e) {
                k = Linkage.keep(29, null, e);
            }
        }
        try {
            ((CallSite) k.get()).getTarget().invokeExact(l);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void interruptCurrent(Object o) {
        // Cell 30; restores the interrupt on the Thread from threadNow when a pause is
        // interrupted.
        Linkage l = Linkage.cells.get(30);
        if (l == null) {
            try {
                l = Linkage.keep(30,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToVoid(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(30, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Thread threadNow() {
        // Cell 31; a no-argument Thread source used only on download's interrupt path.
        Linkage l = Linkage.cells.get(31);
        if (l == null) {
            try {
                l = Linkage.keep(31,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                threadType(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(31, null, e);
            }
        }
        try {
            return (Thread) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String absolutePath(Object o) {
        // Cell 32; gives the path logged once the download completes.
        Linkage l = Linkage.cells.get(32);
        if (l == null) {
            try {
                l = Linkage.keep(32,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(32, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean deleteFile(Object o) {
        // Cell 33; applied to the partial file after it has been copied; its boolean result is
        // ignored.
        Linkage l = Linkage.cells.get(33);
        if (l == null) {
            try {
                l = Linkage.keep(33,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(33, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String urlToString(Object o) {
        // Cell 50; gives the URL text that findCachedDir compares with stored text.
        Linkage l = Linkage.cells.get(50);
        if (l == null) {
            try {
                l = Linkage.keep(50,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(50, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object listFiles(Object o) {
        // Cell 51; returns Object so the call site type stays generic, and findCachedDir casts the
        // result to File[].
        Linkage l = Linkage.cells.get(51);
        if (l == null) {
            try {
                l = Linkage.keep(51,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToObject(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(51, null, e);
            }
        }
        try {
            return (Object) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectToObject() {
        return MethodType.methodType(Object.class, Object.class);
    }

    private static boolean isDir(Object o) {
        // Cell 52; filters non-directories out of the scan.
        Linkage l = Linkage.cells.get(52);
        if (l == null) {
            try {
                l = Linkage.keep(52,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(52, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean markerExists(Object o) {
        // Cell 53; skips directories whose version file is absent.
        Linkage l = Linkage.cells.get(53);
        if (l == null) {
            try {
                l = Linkage.keep(53,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(53, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean equalsText(Object o, Object o2) {
        // Cell 54; the two-argument boolean test comparing the source text with the stored text,
        // in that argument order.
        Linkage l = Linkage.cells.get(54);
        if (l == null) {
            try {
                l = Linkage.keep(54,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectsToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(54, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o, o2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectsToBoolean() {
        return MethodType.methodType(boolean.class, Object.class, Object.class);
    }

    private static String asText(Object o) {
        // Cell 55; turns the stored file content into the text that is compared, and runs before
        // the comparison.
        Linkage l = Linkage.cells.get(55);
        if (l == null) {
            try {
                l = Linkage.keep(55,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(55, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean existsRoot(Object o) {
        // Cell 56; d's own check on the target root, kept apart from c's cell 0.
        Linkage l = Linkage.cells.get(56);
        if (l == null) {
            try {
                l = Linkage.keep(56,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(56, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean mkdirsRoot(Object o) {
        // Cell 57; creates the root for d when cell 56 reports false.
        Linkage l = Linkage.cells.get(57);
        if (l == null) {
            try {
                l = Linkage.keep(57,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(57, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean mkdirsWork(Object o) {
        // Cell 58; creates d's timestamped directory; the result is ignored.
        Linkage l = Linkage.cells.get(58);
        if (l == null) {
            try {
                l = Linkage.keep(58,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToBoolean(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(58, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String workPath(Object o) {
        // Cell 59, the last index the table holds; gives the path text that d logs.
        Linkage l = Linkage.cells.get(59);
        if (l == null) {
            try {
                l = Linkage.keep(59,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                objectToString(), ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(59, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * One cached link result per cell: a value, either a call site or a handle, or the
     * LinkageError raised while making it. The shown callers set exactly one of the two.
     */
    private static final class Linkage {
        /**
         * Sixty slots indexed by wrapper number; the atomic array lets threads race on first
         * linking without locks.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(60);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int i, Object o, LinkageError e) {
            // compareAndSet only fills an empty slot, so the first writer wins and a later link
            // result is discarded; the entry returned may come from another thread.
            cells.compareAndSet(i, null, new Linkage(o, e));
            return cells.get(i);
        }

        Object get() {
            // A cached failure is thrown on every access, so a failed link stays failed for as
            // long as the class is loaded.
            if (error != null)
                throw error;
            return value;
        }

        static Object site(MethodHandle bs, Object... args) {
            try {
                // args are the lookup, name, type and data in that order, so args[2] is the
                // expected MethodType.
                Object v = bs.invokeWithArguments(args);
                if (!(v instanceof CallSite))
                    throw new ClassCastException();
                // The target type must equal the wrapper's expected type exactly, because the
                // wrapper's invokeExact would otherwise fail at call time.
                if (!((CallSite) v).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return v;
            } catch (Error e) {
                // Errors, including a BootstrapMethodError from cq, pass through as they are;
                // anything else is wrapped so that the wrapper's LinkageError catch can cache it.
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle bs, Object... args) {
            try {
                if (bs.type().parameterCount() < 2 || bs.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bs.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError already inside the reflective exception is reused. Otherwise the
            // exception kind maps to its linkage-error counterpart, with
            // IncompatibleClassChangeError as the fallback.
            if (e.getCause() instanceof LinkageError)
                return (LinkageError) e.getCause();
            LinkageError l = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException)
                l = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)
                l = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)
                l = new NoSuchFieldError(e.getMessage());
            // The new error's cause is the original exception's cause if it has one, else the
            // exception itself.
            l.initCause(e.getCause() == null ? e : e.getCause());
            return l;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // The same unchecked throw as rethrow, so exceptions from a linked target, checked or
            // not, reach the wrapper's caller unchanged.
            throw (T) t;
        }
    }
}
