/*
 * Runs a subclass's database work between opening and closing two databases. start and startAlt
 * each open a primary DB and a secondary DB, run a progress step and then execute or executeAlt,
 * and in a finally block close both DBs and run a closing step. The two paths differ in how the
 * secondary DB is found: openDefault requires the chosen file to exist, while openAlternate
 * requires that it does not. Most helper calls go through small static methods that link a
 * CallSite through the private bootstrap method on first use. Each of these methods caches that
 * CallSite, or the LinkageError raised while linking it, in its own fixed cell among the 30
 * Linkage cells.
 */
package ru.branora.terminal.agent.a;

import es.zensavia.transport.DB;
import es.zensavia.transport.TransportHelper;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.terminal.agent.Agent;

/**
 * Задание, работающее с БД. Перед выполнением задания открываются основная и вспомогательная БД,
 * после выполнения обе БД закрываются.
 */
public abstract class AgentDbTask {
    /**
     * Set by start or startAlt from openDb before the task body runs, so subclasses in this
     * package can read it from execute or executeAlt.
     */
    DB primaryDb;
    /**
     * Set from openDefault in start and from openAlternate in startAlt.
     */
    DB secondaryDb;

    /**
     * Открывает основную БД и существующую вспомогательную БД, затем выполняет {@link #execute()}
     */
    public final void start() {
        // The finally block also runs when opening fails, so closeDbs and the closing step run
        // even if execute never does.
        try {
            // The primary DB is opened first; if openDb throws, the secondary DB is never opened
            // and execute is skipped.
            primaryDb = openDb();
            secondaryDb = openDefault();
            // currentTask() is evaluated here when the method reference is created, so the object
            // from call site 2 is fixed before runTask passes its show method to call site 0.
            runTask((Runnable) currentTask()::show);
            execute();
        } finally {
            // closeDbs swallows its own failures, so the closing step below still runs.
            closeDbs();
            // If this throws, its exception replaces any exception already leaving the try block.
            closeTask(currentTaskB());
        }
    }

    /**
     * Открывает основную БД и вспомогательную БД, которой ещё нет на диске, затем выполняет {@link #executeAlt()}
     */
    public final void startAlt() {
        // The same sequence as start, but it uses openAlternate and call sites 5 to 8 in place of
        // openDefault and call sites 0 to 4.
        try {
            primaryDb = openDb();
            secondaryDb = openAlternate();
            runAltTask((Runnable) currentTaskC()::show);
            executeAlt();
        } finally {
            closeDbs();
            closeAltTask(currentTaskD());
        }
    }

    /**
     * The one logger for this class; the fields a and log below point to the same instance.
     */
    public static final Logger LOG = LoggerFactory.getLogger(AgentDbTask.class);

    /** The log under the names the strategies use. */
    static final Logger a = LOG;
    /**
     * A second alias of LOG; a, log and LOG all refer to the same logger.
     */
    static final Logger log = LOG;

    /**
     * Builds a path from a resolved home value plus two more segments and switches it to forward
     * slashes. It then configures DB.a() by calling a(name), b(Agent.w) and c() in that order.
     * Failures are logged and rethrown as an IllegalStateException, and the original exception is
     * kept only in the log.
     */
    private static DB openDb() {
        try {
            DB db = DB.a();
            // resolveHome goes through call site 9 and takes a (String)Object shape.
            String homePath = resolveHome(d$c.C(""));
            File file = new File(homePath);
            // toAbsoluteFile (call site 13) runs first, then toFile (call site 12). The
            // IOException in the catch below comes from toAbsoluteFile's throws clause.
            File absoluteFile = toFile(toAbsoluteFile(file));
            // The string form of the file (call site 11) is combined with two further segments
            // through call site 10 to give a Path.
            Path path = normalizePath(toPathString(absoluteFile), new String[]{d$c.C(""), d$c.C("")});
            String dbPath = path.toString();
            // Every backslash becomes a slash, so a Windows-style "C:\data\x.db" is passed on as
            // "C:/data/x.db".
            String dbName = StringUtils.replaceChars(dbPath, '\\', '/');
            // The name is set first, then b(Agent.w), and c() comes last; open follows the same
            // order for DB.b().
            db.a(dbName);
            db.b(Agent.w);
            db.c();

            return db;
        } catch (ReflectiveOperationException | SQLException | IOException e) {
            LOG.error(d$c.C(""), e);
            // The exception is built without a cause, so callers of start see only this message.
            throw new IllegalStateException(d$c.C(""));
        }
    }

    /**
     * Same configuration as openDb but on DB.b(), and with no path resolution. Its checked
     * exceptions go to the caller, and both callers wrap them in IllegalStateException.
     */
    private static DB open(String dbName) throws ReflectiveOperationException, SQLException {
        DB db = DB.b();
        db.a(StringUtils.replaceChars(dbName, '\\', '/'));
        db.b(Agent.w);
        db.c();

        return db;
    }

    /**
     * Chooses a file through TransportHelper and takes its absolute path from call site 14. If the
     * file name from call site 16 does not match the expected value at call site 15, it appends
     * one more path segment through call site 17. The database is opened only if that final path
     * exists.
     */
    private DB openDefault() {
        try {
            File file = TransportHelper.chooseFile(c$b.L(""));
            String dbName = absolutePath(file);
            // When the name does not match, dbName becomes the Path from joinPath with one more
            // segment, converted back to a string.
            if (!matches(nameOf(file), c$b.L(""))) {
                dbName = joinPath(dbName, new String[]{c$b.L("")}).toString();
            }
            // The error message is built with append2, append and buildToString (call sites 21, 20
            // and 19) around dbName. IllegalStateException is not in the catch list, so it reaches
            // start unwrapped.
            if (!exists(new File(dbName))) {
                throw new IllegalStateException(buildToString(append(append2(new StringBuilder(c$b.L("")), dbName), c$b.L(""))));
            }

            return open(dbName);
        } catch (ReflectiveOperationException | SQLException e) {
            LOG.error(c$b.L(""), e);

            throw new IllegalStateException(c$b.L(""));
        }
    }

    /**
     * Mirrors openDefault but uses call sites 22 to 29 and inverts the existence test, so it only
     * opens a path that is not yet on disk.
     */
    private DB openAlternate() {
        try {
            File file = TransportHelper.chooseFile(c$b.L(""));
            String dbName = absolutePathAlt(file);
            if (!matchesAlt(nameOfAlt(file), c$b.L(""))) {
                dbName = joinPathAlt(dbName, new String[]{c$b.L("")}).toString();
            }
            // This check is the opposite of the one in openDefault: it throws when the file
            // already exists.
            if (existsAlt(new File(dbName))) {
                throw new IllegalStateException(buildToStringAlt(appendAlt(appendAlt3(new StringBuilder(c$b.L("")),
                        dbName), c$b.L(""))));
            }

            return open(dbName);
        } catch (ReflectiveOperationException | SQLException e) {
            LOG.error(c$b.L(""), e);
            throw new IllegalStateException(c$b.L(""));
        }
    }

    /**
     * Each close has its own try, so a failure closing DB.a() does not skip DB.b(). Any Throwable,
     * Errors included, is logged at debug level and not rethrown.
     */
    private static void closeDbs() {
        try {
            DB.a().h();
        } catch (Throwable t) {
            LOG.debug(c$b.L(""), t);
        }

        try {
            DB.b().h();
        } catch (Throwable t) {
            LOG.debug(c$b.L(""), t);
        }
    }

    /**
     * Subclass work run by start after both DBs are open and the progress step has run; both DBs
     * are closed afterwards even if it throws.
     */
    public abstract void execute();

    /**
     * Subclass work run by startAlt, under the same open and close order as execute.
     */
    public abstract void executeAlt();

    /**
     * Bootstrap для вызовов через invokedynamic: расшифровывает описание вызываемого метода ключом и связывает
     * с ним постоянный call site. Первый символ описания задаёт вид вызова (0xB8 - invokestatic), далее идут
     * длина и имя класса, длина и имя метода, затем дескриптор метода.
     */
    private static Object bootstrap(Object lookup, Object key, Object type, Object data) {
        // Every failure while decoding or resolving ends as a BootstrapMethodError, thrown below.
        MethodHandle target;
        try {
            char[] keyChars;
            // The key may be a char[] or a String. A failed cast to char[] falls back to the
            // String form, and a key shorter than 8 chars ends in an index error that is also
            // caught below.
            try {
                keyChars = (char[]) key;
            } catch (Exception notChars) {
                keyChars = ((String) key).toCharArray();
            }
            // Four 32-bit words are made from pairs of chars, with the low half first; chars
            // 0x0001 then 0x0002 give 0x00020001.
            int[] keyParts = new int[4];
            keyParts[0] = keyChars[1] << 16 | keyChars[0];
            keyParts[1] = keyChars[3] << 16 | keyChars[2];
            keyParts[2] = keyChars[5] << 16 | keyChars[4];
            keyParts[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            // The data is accepted as char[] or String in the same way as the key.
            try {
                chars = (char[]) data;
            } catch (Exception notChars) {
                chars = ((String) data).toCharArray();
            }

            // The state always starts at zero, so the same key and data always decode to the same
            // text.
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;
            int length = chars.length;
            // Chars are decoded in place; when data is a char[], the caller's array itself is
            // changed, while toCharArray gives a fresh copy.
            for (int i = 0; i < length; i++) {
                // The four state words are remixed with 48 rounds at the start of every 8-char
                // block and keep their values between blocks.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        // The int arithmetic wraps on overflow and >> keeps the sign bit, so each
                        // round is a fixed function of the key and the round number.
                        stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyParts[round % 4] + round);
                        stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyParts[round % 4] + round);
                        stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyParts[round % 4] + round);
                        stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyParts[round % 4] + round);
                    }
                }
                // Even positions use the high 16 bits of stateA or stateC, and odd positions use
                // the low 16 bits of stateB or stateD. Positions i and i+4 in a block therefore
                // XOR with the same value.
                switch (i % 8) {
                    case 0:
                        chars[i] = (char) (stateA >> 16 ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (stateB ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) (stateC >> 16 ^ chars[i]);
                        break;
                    case 3:
                        chars[i] = (char) (stateD ^ chars[i]);
                        break;
                    case 4:
                        chars[i] = (char) (stateA >> 16 ^ chars[i]);
                        break;
                    case 5:
                        chars[i] = (char) (stateB ^ chars[i]);
                        break;
                    case 6:
                        chars[i] = (char) (stateC >> 16 ^ chars[i]);
                        break;
                    case 7:
                        chars[i] = (char) (stateD ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }

            // Decoded layout: chars[0] is the call kind, chars[1] is the class name length n, and
            // the class name follows from index 2. With n=5 the name is chars 2 to 6, chars[7]
            // holds the method name length m, the method name starts at 8, and with m=3 the
            // descriptor runs from 11 to the end.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle handle;
            // Only the kind char 0xB8 selects findStatic; every other value selects findVirtual,
            // whose handle takes the receiver as its first parameter.
            switch (chars[0]) {
                case '\u00b8':
                    handle = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), AgentDbTask.class.getClassLoader()));
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), AgentDbTask.class.getClassLoader()));
                    break;
            }
            // asType adapts the handle to the exact type requested by the call site; a shape that
            // cannot be converted throws, and that is caught below.
            target = handle.asType((MethodType) type);
        } catch (Exception e) {
            // No cause is attached, so the failing step is not visible to the caller.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite is used, so the target linked here is never replaced.
        return new ConstantCallSite(target);
    }

    /**
     * Pattern shared by every call-site method below: read the method's own cell, link and store
     * it on first use, then invoke. A LinkageError is stored too, so later calls rethrow the same
     * error without linking again. invokeExact needs the exact type (Object)void, which the Object
     * parameter provides.
     */
    private static void runTask(Object task) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments reach the bootstrap in the order lookup, name, type, data;
                // Linkage.site checks the returned target against the type at args[2].
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(task);
        } catch (Throwable thrown) {
            // pass rethrows the target's exception unchanged, even a checked one, so callers see
            // the original exception.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the handle to this class's static (Object,Object,Object,Object)Object method,
     * the same shape as bootstrap. Reflective failures are turned into LinkageErrors by
     * Linkage.failure before they are stored.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(AgentDbTask.class, "", fourObjectsType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // If linking failed, get rethrows the stored error on this and every later call.
        return (MethodHandle) linked.get();
    }

    /**
     * The bootstrap handle's shape: four Object parameters and an Object result.
     */
    private static MethodType fourObjectsType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * Shape of the call sites in cells 0, 3, 5 and 7: one Object parameter and no result.
     */
    private static MethodType voidObjectType() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class});
    }

    /**
     * Call site 2 takes no arguments and returns the ProgressWindow whose show method start passes
     * on.
     */
    private static ru.branora.terminal.agent.b.ProgressWindow currentTask() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgTaskType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (ru.branora.terminal.agent.b.ProgressWindow) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Shape of the no-argument call sites in cells 2, 4, 6 and 8.
     */
    private static MethodType noArgTaskType() {
        return MethodType.methodType(ru.branora.terminal.agent.b.ProgressWindow.class, new Class<?>[]{});
    }

    /**
     * Call site 3 receives the object from currentTaskB in start's finally block.
     */
    private static void closeTask(Object task) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(task);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 4 supplies the argument for closeTask.
     */
    private static ru.branora.terminal.agent.b.ProgressWindow currentTaskB() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgTaskType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (ru.branora.terminal.agent.b.ProgressWindow) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 5 is startAlt's counterpart to runTask.
     */
    private static void runAltTask(Object task) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(task);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 6 supplies the object whose show method startAlt passes to runAltTask.
     */
    private static ru.branora.terminal.agent.b.ProgressWindow currentTaskC() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgTaskType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (ru.branora.terminal.agent.b.ProgressWindow) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 7 runs in startAlt's finally block with the result of currentTaskD.
     */
    private static void closeAltTask(Object task) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(task);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 8 supplies the argument for closeAltTask.
     */
    private static ru.branora.terminal.agent.b.ProgressWindow currentTaskD() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgTaskType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (ru.branora.terminal.agent.b.ProgressWindow) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 9 gives openDb its starting path string.
     */
    private static String resolveHome(Object value) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The (String)Object shape used by call sites 9, 11, 14, 16, 19, 22, 24 and 27.
     */
    private static MethodType stringObjectType() {
        return MethodType.methodType(String.class, new Class<?>[]{Object.class});
    }

    /**
     * Call site 10 takes a first value plus extra segments and returns a Path.
     */
    private static Path normalizePath(Object first, String[] more) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathObjectStringsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first, more);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Shape shared by call sites 10, 17 and 25: Object and String[] in, Path out.
     */
    private static MethodType pathObjectStringsType() {
        return MethodType.methodType(Path.class, new Class<?>[]{Object.class, String[].class});
    }

    /**
     * Call site 11 turns the absolute file into the string given to normalizePath.
     */
    private static String toPathString(Object file) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 12 takes the result of toAbsoluteFile.
     */
    private static File toFile(Object file) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType fileObjectType() {
        return MethodType.methodType(File.class, new Class<?>[]{Object.class});
    }

    /**
     * The throws clause lets openDb catch an IOException that the target may raise through pass,
     * since the compiler cannot see it otherwise.
     */
    private static File toAbsoluteFile(Object file) throws IOException {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 14 gives openDefault the absolute path of the chosen file.
     */
    private static String absolutePath(Object file) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 15 compares the file name with the expected value in openDefault.
     */
    private static boolean matches(Object value, Object expected) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, expected);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanTwoObjectsType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * Call site 16 supplies the name that matches compares.
     */
    private static String nameOf(Object file) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 17 adds one segment when the name did not match.
     */
    private static Path joinPath(Object first, String[] more) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathObjectStringsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first, more);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 18 is the existence check that openDefault requires to be true.
     */
    private static boolean exists(Object file) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanObjectType() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Object.class});
    }

    /**
     * Call site 19 turns the error-message builder into a string.
     */
    private static String buildToString(Object builder) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call sites 20 and 21 each take a builder and a value and return a StringBuilder for the next
     * step of the chain.
     */
    private static StringBuilder append(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderTwoObjectsType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
    }

    private static StringBuilder append2(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cells 22 to 29 mirror cells 14 to 21 for openAlternate; the cells are separate, so each path
     * links its own call sites.
     */
    private static String absolutePathAlt(Object file) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean matchesAlt(Object value, Object expected) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, expected);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String nameOfAlt(Object file) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Path joinPathAlt(Object first, String[] more) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathObjectStringsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(first, more);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Call site 26 gives the existence result that openAlternate requires to be false.
     */
    private static boolean existsAlt(Object file) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String buildToStringAlt(Object builder) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendAlt(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendAlt3(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderTwoObjectsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Stores, per index, either the linked value or the LinkageError raised while linking it.
     */
    private static final class Linkage {
        /**
         * One cell per call-site method, indices 0 to 29; a cell that has been set is never
         * replaced.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(30);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores only into an empty cell, so when two threads link the same index at
         * once, both return whichever entry was stored first.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * Returns the linked value, or throws the stored error every time it is called.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with the given arguments. It accepts the result only if it is a
         * CallSite whose target type equals args[2], the type the caller will use with
         * invokeExact.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup and that takes at least two
         * parameters. Its result is passed through an identity handle of the class at args[2], so
         * it is converted to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Converts a reflective exception to a LinkageError. A LinkageError cause is returned as
         * it is. Otherwise IllegalAccessException maps to IllegalAccessError,
         * NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to NoSuchFieldError,
         * and anything else to IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }
            LinkageError converted = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                converted = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                converted = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                converted = new NoSuchFieldError(error.getMessage());
            }
            // The cause is the original exception's own cause when it has one, and otherwise the
            // exception itself.
            converted.initCause(error.getCause() == null ? error : error.getCause());
            return converted;
        }

        /**
         * The cast is erased, so the original throwable is thrown unchanged. The RuntimeException
         * return type only lets callers write throw pass(e); the method never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
