/*
 * Sets up an embedded Derby database through EmbeddedDataSource, makes sure its tables exist by
 * running SQL scripts read from class resources, then hands the data source to seven helper
 * objects. Two lazily created instances live in static fields and are returned by a() and b(). A
 * caller sets the name and attribute value, calls c() to start and later h() to stop; h() also
 * clears the static slot so the next a() or b() builds a fresh instance. Most library calls go
 * through private callSite methods, each of which resolves its target once through jD, caches it
 * in the Linkage array and invokes it with exact types. main starts the primary instance, passes a
 * file's bytes to the blob helper ten times while timing one call, and always calls h() at the
 * end.
 */
package es.zensavia.transport;

import imx.xhn.ug;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.derby.iapi.error.StandardException;
import org.apache.derby.jdbc.EmbeddedDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DB {
    /**
     * Shared by every instance and by the static schema methods; it is assigned in the static
     * block, so it exists before any constructor or main runs.
     */
    private static Logger log;
    /**
     * Given to the data source when c() runs. a(String) or main can replace it beforehand, because
     * c() reads it once at its start; h() also reads it to build the path it passes on.
     */
    private String dbName;
    private final TransportDao dao;
    private final TransportRepository repository;
    private final TransportFiles files;
    private final TransportCounters counters;
    private final TransportBlobs blobs;
    private final BaseTransport baseTransport;
    private final FinalTransport finalTransport;
    /**
     * Fixed order in which c() gives the data source to the helpers: dao, repository, files,
     * counters, blobs, baseTransport, finalTransport. The array holds the same objects that the
     * getters return.
     */
    private final TransportHelper[] handlers;
    /**
     * Filled by a() and cleared by h() only when h() runs on this exact object.
     */
    private static DB instance;
    /**
     * Second slot, filled by b() and cleared by h() in the same way; a() and b() each construct
     * their own object, so the two slots never start out sharing one.
     */
    private static DB altInstance;
    private boolean unusedFlag;
    /**
     * Chooses which of two call-site chains builds the connection attributes in c(); the
     * constructor sets it true and no method in this class changes it.
     */
    private boolean primaryAttributes;
    /**
     * Set only at the end of a c() that got through the schema check and every helper. h() does
     * its work only while this is true and resets it on success.
     */
    private boolean started;
    private String attrName;
    /**
     * Joined after attrName into the connection attribute string in c(); set through b(String) or
     * directly by main, and changes after c() do not reach the existing data source.
     */
    private String attrValue;
    /**
     * Created anew by every c() call; this is the object each helper receives.
     */
    private EmbeddedDataSource dataSource;

    static {
        DB.log = LoggerFactory.getLogger(DB.class);
    }

    /**
     * Builds the seven helpers before the handlers array so the array refers to the same objects.
     * No database work happens here; it waits for c().
     */
    private DB() {
        this.dbName = DB$b.S("");
        this.dao = new TransportDao();
        this.repository = new TransportRepository();
        this.files = new TransportFiles();
        this.counters = new TransportCounters();
        this.blobs = new TransportBlobs();
        this.baseTransport = new BaseTransport();
        this.finalTransport = new FinalTransport();
        this.handlers = new TransportHelper[] { this.dao, this.repository, this.files, this.counters, this.blobs, this.baseTransport, this.finalTransport };
        this.unusedFlag = false;
        this.primaryAttributes = true;
        this.started = false;
        this.attrName = DB$b.S("");
        this.attrValue = "";
    }

    /**
     * Returns the primary instance, creating it on the first call or on the first call after h()
     * cleared it. There is no locking, so the null check and the assignment are separate steps.
     */
    public static DB a() {
        if (DB.instance == null) {
            DB.instance = new DB();
        }
        return DB.instance;
    }

    /**
     * Works like a() but on a second, independent slot, so a() and b() give two objects, each with
     * its own data source and helpers.
     */
    public static DB b() {
        if (DB.altInstance == null) {
            DB.altInstance = new DB();
        }
        return DB.altInstance;
    }

    /**
     * Starts the database. It configures a new data source, opens one connection to make sure the
     * tables exist, closes it, then initializes each helper and marks the instance started. Any
     * failure escapes unchanged through rethrow, checked ones included, and leaves started false.
     * A second call replaces dataSource and initializes the helpers again.
     */
    public final void c() throws ReflectiveOperationException, SQLException {
        try {
            DB.log.info(DB$b.S(""));
            // The Class result of callSite1 goes straight into callSite0. This runs before the
            // data source exists, so a failure here stops c() before any database work.
            callSite0(callSite1(DB$b.S("")));
            this.dataSource = new EmbeddedDataSource();
            // The name is copied once, so the value that is logged is the value set on the data
            // source.
            final String dbName = this.dbName;
            DB.log.debug(DB$b.S(""), dbName);
            this.dataSource.setDatabaseName(dbName);
            this.dataSource.setCreateDatabase(DB$b.S(""));
            // Each branch passes a new builder to the innermost call site with attrName, then to
            // the next with attrValue, and turns the result into the attribute string. The
            // branches differ only in the cache slots they use: 3 to 5 for the first, 6 to 8 for
            // the second.
            if (this.primaryAttributes) {
                this.dataSource.setConnectionAttributes(callSite2(callSite3(callSite4(new StringBuilder(DB$b.S("")), this.attrName), this.attrValue)));
            }
            else {
                this.dataSource.setConnectionAttributes(callSite5(callSite6(callSite7(new StringBuilder(DB$b.S("")), this.attrName), this.attrValue)));
            }
            try {
                // This single connection is used only for the table checks and is closed before
                // any helper starts.
                final Connection conn = this.dataSource.getConnection();
                Throwable primary = null;
                try {
                    try {
                        final DatabaseMetaData md = conn.getMetaData();
                        // Probes for one table name with any catalog, schema and type; a row from
                        // next() means the table exists.
                        ResultSet rs = md.getTables(null, null, DB$b.S(""), null);
                        // If the first table exists, the database is treated as already set up, so
                        // only the two later tables are checked and each missing one gets its own
                        // script. Example: with the first and third tables present and the second
                        // absent, only the script at the next branch runs.
                        if (rs.next()) {
                            DB.log.debug(DB$b.S(""));
                            rs = md.getTables(null, null, DB$b.S(""), null);
                            if (!rs.next()) {
                                runSchema(conn, DB$b.S(""));
                            }
                            // This probe runs after the previous script, so a table that script
                            // created is seen here.
                            rs = md.getTables(null, null, DB$b.S(""), null);
                            if (rs.next()) {
                                DB.log.debug(DB$b.S(""));
                            }
                            else {
                                runSchema(conn, DB$b.S(""));
                            }
                        }
                        else {
                            // The first table is missing, so the whole default script runs instead
                            // of the two single-table scripts.
                            runDefaultSchema(conn);
                        }
                    }
                    catch (Throwable failure) {
                        // Records the first failure, so the close below can tell whether it is
                        // closing after an error.
                        primary = failure;
                        throw failure;
                    }
                }
                catch (Throwable failure) {
                    // On failure the connection is still closed. A close error is passed to
                    // callSite8 together with the first failure instead of replacing it, and the
                    // first failure is what gets rethrown.
                    if (conn != null) {
                        if (primary != null) {
                            try {
                                conn.close();
                            }
                            catch (Throwable closeError) {
                                callSite8(primary, closeError);
                            }
                        }
                        else {
                            conn.close();
                        }
                    }
                    throw failure;
                }
                // Close on the normal path, after every table check succeeded.
                if (conn != null) {
                    conn.close();
                }
            }
            catch (Exception ex) {
                DB.log.debug(DB$b.S(""));
                throw new RuntimeException(ex);
            }
            // Helpers are initialized one by one in array order. If one fails, the later ones are
            // never reached and started stays false, while the earlier ones keep the data source
            // they were given.
            final TransportHelper[] handlers = this.handlers;
            final int length = handlers.length;
            int i = 0;
            while (i < length) {
                final TransportHelper handler = handlers[i];
                callSite9(handler, this.dataSource);
                ++i;
            }
            this.started = true;
        }
        catch (Throwable undeclared) {
            // rethrow never returns; its return type only lets this line be written as a throw, so
            // the original throwable propagates as it was.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the helper created in the constructor; it can do database work only after c() has
     * passed it the data source. The blobs helper and the last two helpers have no getter, and
     * main reads blobs directly.
     */
    public final TransportDao d() {
        return this.dao;
    }

    public final TransportRepository e() {
        return this.repository;
    }

    public final TransportFiles f() {
        return this.files;
    }

    /**
     * Like the other getters, this returns the same object on every call, across any number of c()
     * and h() calls.
     */
    public final TransportCounters g() {
        return this.counters;
    }

    /**
     * Stops an instance that c() started. It builds a path from dbName through callSite10, hands
     * the path to b_2.a, clears whichever static slot holds this object and resets started.
     * Failures are logged, not thrown. The slots are cleared only after b_2.a returns, so if it
     * throws, the slot and started stay as they were and a later h() tries again.
     */
    public final void h() {
        if (this.started) {
            try {
                DB.log.info(a$d.C(""));
                // The call site receives one string plus an array holding dbName and a second
                // string; its String result is the path that is logged and passed on.
                final String dirPath = callSite10(a$d.C(""), new Object[] { this.dbName, a$d.C("") });
                DB.log.debug(a$d.C(""), dirPath);
                es.zensavia.transport.util.b_2.a(dirPath);
                // Identity checks, so stopping an object that neither slot holds leaves both slots
                // alone.
                if (this == DB.instance) {
                    DB.instance = null;
                }
                if (this == DB.altInstance) {
                    DB.altInstance = null;
                }
                this.started = false;
            }
            catch (Throwable ex) {
                DB.log.error(a$d.C(""), ex);
            }
        }
        else {
            // Not started: only a debug line is written and no state changes, so a second h()
            // after a successful one does nothing more.
            DB.log.debug(a$d.C(""));
        }
    }

    /**
     * Reads a whole SQL script resource as UTF-8, closes the stream, splits the text and executes
     * each non-blank piece in turn on one Statement. The first failing statement stops the rest.
     * Statements that already ran are not undone here, since a JDBC connection starts in
     * auto-commit mode unless that is changed. It mirrors runSchema, but with a fixed resource
     * name and its own cache slots.
     */
    private static void runDefaultSchema(final Connection conn) {
        try {
            DB.log.debug(DB$b.S(""));
            final Statement stmt = conn.createStatement();
            final InputStream is = openResource(DB.class, DB$b.S(""));
            Throwable primary = null;
            String sql;
            try {
                try {
                    sql = IOUtils.toString(is, StandardCharsets.UTF_8);
                }
                catch (Throwable failure) {
                    // Same close pattern as in c(): if the read failed, a close error goes to
                    // callSite12 together with the read failure, and the read failure is then
                    // rethrown.
                    primary = failure;
                    throw failure;
                }
            }
            catch (Throwable failure) {
                if (is != null) {
                    if (primary != null) {
                        try {
                            callSite11(is);
                        }
                        catch (Throwable closeError) {
                            callSite12(primary, closeError);
                        }
                    }
                    else {
                        callSite13(is);
                    }
                }
                throw failure;
            }
            if (is != null) {
                // Normal path: the stream is handed to callSite14 once its whole content has been
                // read into sql.
                callSite14(is);
            }
            // StringUtils.split treats each character of the separator string as a separator and
            // drops empty pieces. With separator character x, for example, "AxxBx" gives "A" and
            // "B", so repeated separators never yield an empty statement.
            final String[] array = StringUtils.split(sql, DB$b.S(""));
            final int n = array.length;
            int i = 0;
            while (i < n) {
                final String script = array[i];
                // Each piece passes through callSite15 before it is logged and checked, and a
                // result that is blank is skipped instead of being sent to execute.
                final String statement = callSite15(script);
                DB.log.debug(statement);
                if (!StringUtils.isBlank(statement)) {
                    stmt.execute(statement);
                }
                ++i;
            }
            DB.log.debug(DB$b.S(""));
        }
        catch (Throwable undeclared) {
            // Checked exceptions such as SQLException leave unchanged through rethrow; c() catches
            // them as Exception and wraps them.
            throw rethrow(undeclared);
        }
    }

    /**
     * Same steps as runDefaultSchema, but the resource is named by fileName; c() calls it to add a
     * single missing table to an existing database.
     */
    private static void runSchema(final Connection conn, final String fileName) {
        try {
            DB.log.debug(DB$b.S(""));
            final Statement stmt = conn.createStatement();
            final InputStream is = openResource(DB.class, fileName);
            Throwable primary = null;
            String sql;
            try {
                try {
                    sql = IOUtils.toString(is, StandardCharsets.UTF_8);
                }
                catch (Throwable failure) {
                    // Keeps the read failure, so a close error in the handler below is passed to
                    // callSite17 with it instead of replacing it.
                    primary = failure;
                    throw failure;
                }
            }
            catch (Throwable failure) {
                if (is != null) {
                    if (primary != null) {
                        try {
                            callSite16(is);
                        }
                        catch (Throwable closeError) {
                            callSite17(primary, closeError);
                        }
                    }
                    else {
                        callSite18(is);
                    }
                }
                throw failure;
            }
            if (is != null) {
                // Normal path: the stream goes to callSite19 after the full text has been read.
                callSite19(is);
            }
            // Same splitting rule as in runDefaultSchema: each separator character splits, and
            // empty pieces are dropped.
            final String[] array = StringUtils.split(sql, DB$b.S(""));
            final int n = array.length;
            int i = 0;
            while (i < n) {
                final String script = array[i];
                // Each piece is transformed by callSite20, and only a non-blank result is
                // executed, on the one Statement created above.
                final String statement = callSite20(script);
                DB.log.debug(statement);
                if (!StringUtils.isBlank(statement)) {
                    stmt.execute(statement);
                }
                ++i;
            }
            DB.log.debug(DB$b.S(""));
        }
        catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the current name, which reflects a(String) even after c() has run, although the data
     * source keeps the name it was given.
     */
    public final String i() {
        return this.dbName;
    }

    /**
     * Takes effect at the next c(). h() also reads the current value, so changing it between c()
     * and h() makes h() build its path from the new name.
     */
    public final void a(final String dbName) {
        this.dbName = dbName;
    }

    /**
     * Read only when c() builds the connection attributes.
     */
    public final void b(final String attrValue) {
        this.attrValue = attrValue;
    }

    /**
     * Runs a standalone check against the primary instance. It sets attrValue and dbName directly,
     * starts the instance, then ten times reads a file fully, passes the bytes to the blob helper
     * through call sites and prints a timing. The finally block calls h() whenever a() returned,
     * even if c() failed; in that case h() only logs, because started is false.
     */
    public static void main(final String[] args) {
        DB db = null;
        try {
            db = a();
            db.attrValue = DB$b.S("");
            db.dbName = DB$b.S("");
            db.c();
            // Each pass reopens and rereads the same file, so every iteration works with a new
            // byte array holding that file's current content.
            for (int i = 0; i < 10; i++) {
                final TransportBlobs store = db.blobs;
                final FileInputStream stream = new FileInputStream(DB$b.S(""));
                Throwable primary = null;
                byte[] content;
                try {
                    try {
                        content = IOUtils.toByteArray(stream);
                    }
                    catch (Throwable failure) {
                        primary = failure;
                        throw failure;
                    }
                }
                catch (Throwable failure) {
                    // Unlike the resource reads, there is no null check here: the FileInputStream
                    // constructor either returns a stream or throws.
                    if (primary != null) {
                        try {
                            callSite21(stream);
                        }
                        catch (Throwable closeError) {
                            callSite22(primary, closeError);
                        }
                    }
                    else {
                        callSite23(stream);
                    }
                    throw failure;
                }
                // Normal path: the stream goes to callSite24 once the bytes have been read.
                callSite24(stream);
                // The int returned for the bytes is the key for the next two calls; the second
                // call's result is cast to byte[].
                final int id = callSite25(store, content);
                final byte[] stored = (byte[]) callSite26(store, id);
                // Only callSite28 lies between the two readings, so end - start covers that single
                // call. The long difference is appended to a builder, turned into a string and
                // passed to callSite30 together with System.out.
                final long start = callSite27();
                callSite28(store, id, content);
                final long end = callSite29();
                callSite30(System.out, callSite31(callSite32(new StringBuilder(DB$b.S("")), end - start)));
            }
        }
        catch (Throwable ex) {
            // Any failure ends the loop, including one from c() or from reading the file.
            // callSite33 receives the throwable, and callSite34 yields a second Throwable. If that
            // one is a Derby StandardException whose SQL state callSite35 matches against a
            // string, a further line is printed.
            callSite33(ex);
            final Throwable cause = callSite34(ex);
            if (cause instanceof StandardException
                    && callSite35(DB$b.S(""), ((StandardException) cause).getSQLState())) {
                callSite36(System.out, DB$b.S(""));
            }
        }
        finally {
            // db stays null only if a() itself threw.
            if (db != null) {
                db.h();
            }
        }
    }

    /**
     * Resolves the resource through callSite37 with the owner class and the path, and wraps the
     * result in ug; the declared IOException is left to the caller.
     */
    static InputStream openResource(final Class owner, final String path) throws IOException {
        return new ug(callSite37(owner, path));
    }

    // Bootstrap for the call sites below: decodes owner, name and descriptor of the target from the encoded argument.
    private static Object jD(final Object lookup, final Object key, final Object type, final Object encoded) {
        // state is set to 2 as the first step inside the try, so the body runs once. On success it
        // returns; on any Exception the continue re-tests state, leaves the loop and throws
        // BootstrapMethodError.
        int state = 0;
        while (state == 0) {
            MethodHandle handle;
            try {
                state = 2;
                int h0 = 0;
                int h1 = 0;
                int h2 = 0;
                int h3 = 0;
                // The key's first eight chars are packed two per int, with the higher index in the
                // upper 16 bits; for example keyWords[0] is (chars[1] << 16) | chars[0]. A key
                // shorter than eight chars throws here and ends in BootstrapMethodError.
                final int[] keyWords = new int[4];
                int keyAttempt = 0;
                char[] keyChars;
                // The key may be a char[] or a String. The first pass tries the cast; if it
                // throws, keyAttempt is already non-zero, so the retry takes the String branch.
                while (true) {
                    if (keyAttempt != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) key;
                    }
                    catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int nameAttempt = 0;
                char[] chars;
                // The encoded argument gets the same two-way handling. When it is a char[], the
                // loop below overwrites that array in place; a String yields a fresh copy.
                while (true) {
                    if (nameAttempt != 0) {
                        chars = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        nameAttempt += 2;
                        chars = (char[]) encoded;
                    }
                    catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                final int length = chars.length;
                // At every eighth position, starting at 0, the four accumulators are stirred
                // through 48 rounds that use the key words in rotation. Int arithmetic wraps, so
                // overflow is part of the mixing. The accumulators carry over between blocks, so
                // each block of eight chars gets a different stream.
                for (int i = 0; i < length; i++) {
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            h1 += h0 + (h0 << 6 ^ h0 >> 8) + (keyWords[round % 4] + round);
                            h0 += h1 + (h1 << 6 ^ h1 >> 8) + (keyWords[round % 4] + round);
                            h3 += h2 + (h2 << 6 ^ h2 >> 8) + (keyWords[round % 4] + round);
                            h2 += h3 + (h3 << 6 ^ h3 >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    // Positions 0 and 4 of a block use the upper half of h0, 1 and 5 the lower
                    // half of h1, 2 and 6 the upper half of h2, and 3 and 7 the lower half of h3.
                    // The char cast keeps 16 bits. Position 9, for example, uses h1 as stirred for
                    // the second block.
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
                // Decoded layout: chars[0] is a kind tag, chars[1] the owner class name length n
                // with the name at 2 to n+1, chars[n+2] the member name length m with the name
                // from n+3, and the rest is the descriptor. Example: n = 3 and m = 4 give the
                // owner at 2 to 4, the length at 5, the name at 6 to 9 and the descriptor from 10
                // to the end.
                final Class owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle target;
                // One tag value selects a static lookup. Every other value is looked up as a
                // virtual method, whose handle takes the receiver as its first parameter. The
                // descriptor's types are resolved with DB's class loader.
                switch (chars[0]) {
                    case '\u00b8':
                        target = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), DB.class.getClassLoader()));
                        break;
                    default:
                        target = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), DB.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the type the call site asked for, such as
                // Object parameters in place of the real receiver and argument types. A type that
                // cannot be converted throws and ends in BootstrapMethodError.
                handle = target.asType((MethodType) type);
            }
            catch (Exception ex) {
                continue;
            }
            // The target of a ConstantCallSite cannot change, so once Linkage caches it, every
            // later call reuses the same handle.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * T is inferred as RuntimeException at each call, so the compiler accepts the throw without a
     * throws clause. The cast is erased, so the original object, checked or not, is what
     * propagates.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * On first use this builds the call site through bootstrapHandle and caches it in slot 0;
     * later uses read the cache. A LinkageError met while building is cached too, so every later
     * call rethrows the same error without retrying. invokeExact needs the Object argument and the
     * Object result to match signature1 exactly.
     */
    private static Object callSite0(final Object p0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // keep stores only while the slot is still empty, so if two threads race, both go
                // on with whichever Linkage was stored first.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature1(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            // Whatever the target throws is passed on unchanged, checked exceptions included, so
            // callers see the target's own exception.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches a handle to a static DB method with the four-Object signature that jD has;
     * every call site is built through it. A reflective failure is turned into a LinkageError, so
     * it is cached and rethrown like the others.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(DB.class, "", signature0()), null);
            }
            catch (ReflectiveOperationException ex) {
                linked = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // get throws a cached error on every call, so a failed lookup here makes every call site
        // fail to build.
        return (MethodHandle) linked.get();
    }

    private static MethodType signature0() {
        // One Object each for the lookup, name, type and encoded argument that Linkage.site passes
        // to the bootstrap method.
        final Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType signature1() {
        final Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 2. Its Class result is passed straight into callSite0 at the start of c().
     */
    private static Class callSite1(final Object p0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature2(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Class) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature2() {
        final Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Class.class, parameters);
    }

    /**
     * Slot 3. It turns the builder from the first attribute chain into the string set as
     * connection attributes.
     */
    private static String callSite2(final Object p0) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature3() {
        final Class<?>[] parameters = { Object.class };
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 4. It receives the builder and attrValue, after callSite4 has handled attrName.
     */
    private static StringBuilder callSite3(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature4() {
        final Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 5, the first step of the first chain, with attrName. It shares signature4 with
     * callSite3 but resolves its own target in its own slot.
     */
    private static StringBuilder callSite4(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 6, the last step of the second attribute chain, mirroring callSite2.
     */
    private static String callSite5(final Object p0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7, the attrValue step of the second chain.
     */
    private static StringBuilder callSite6(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 8, the attrName step of the second chain.
     */
    private static StringBuilder callSite7(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature4(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9. It receives the first failure and the close error when closing the connection in c()
     * fails after an error.
     */
    private static void callSite8(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Two Object parameters and no result; every two-argument call site that returns nothing uses
     * this shape.
     */
    private static MethodType signature5() {
        final Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 10. Called once per helper, with the helper and the new data source, in handlers order.
     */
    private static void callSite9(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 11. The Object[] is passed as one argument and is not spread, because invokeExact
     * matches the array type exactly.
     */
    private static String callSite10(final Object p0, final Object[] p1) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature6(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature6() {
        final Class<?>[] parameters = { Object.class, Object[].class };
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 12. It receives the stream when reading the default script has failed.
     */
    private static void callSite11(final Object p0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature7() {
        final Class<?>[] parameters = { Object.class };
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 13. It receives the read failure and the close error from runDefaultSchema.
     */
    private static void callSite12(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 14. It receives the stream when the read failed with nothing recorded as primary.
     */
    private static void callSite13(final Object p0) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 15. It receives the stream after the default script was read successfully.
     */
    private static void callSite14(final Object p0) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 16. Each split piece of the default script passes through here before the blank check.
     */
    private static String callSite15(final Object p0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 17. It receives the stream in runSchema's failure path.
     */
    private static void callSite16(final Object p0) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 18. It receives runSchema's read failure and close error.
     */
    private static void callSite17(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 19. It receives the stream when runSchema's read failed with nothing recorded.
     */
    private static void callSite18(final Object p0) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 20. It receives the stream after runSchema read the script successfully.
     */
    private static void callSite19(final Object p0) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 21. It transforms each piece of a runSchema script before the blank check.
     */
    private static String callSite20(final Object p0) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 22. It receives main's file stream after a read failure.
     */
    private static void callSite21(final Object p0) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 23. It receives main's read failure and close error.
     */
    private static void callSite22(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 24. It receives main's stream when the failure was not recorded as primary.
     */
    private static void callSite23(final Object p0) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 25. It receives main's stream after the bytes were read.
     */
    private static void callSite24(final Object p0) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 26. It takes the blob helper and the bytes and returns the int key used by the next two
     * calls.
     */
    private static int callSite25(final Object p0, final byte[] p1) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature8(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature8() {
        final Class<?>[] parameters = { Object.class, byte[].class };
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 27. It takes the helper and the key; main casts the Object result to byte[].
     */
    private static Object callSite26(final Object p0, final int p1) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature9(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature9() {
        final Class<?>[] parameters = { Object.class, int.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 28, taking no arguments. Its long result is the starting reading in main.
     */
    private static long callSite27() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature10(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature10() {
        final Class<?>[] parameters = {};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Slot 29. It takes the helper, the key and the bytes, and it is the only call inside main's
     * timed span.
     */
    private static boolean callSite28(final Object p0, final int p1, final byte[] p2) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature11(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature11() {
        final Class<?>[] parameters = { Object.class, int.class, byte[].class };
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 30. It gives the ending reading, from which main subtracts the start.
     */
    private static long callSite29() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature10(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 31. main passes System.out and the finished timing line.
     */
    private static void callSite30(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 32. It turns main's builder into the timing string.
     */
    private static String callSite31(final Object p0) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature3(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 33. It receives the builder and the long difference; the primitive long must match
     * signature12 exactly.
     */
    private static StringBuilder callSite32(final Object p0, final long p1) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature12(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature12() {
        final Class<?>[] parameters = { Object.class, long.class };
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 34. It receives whatever throwable ended main's try block.
     */
    private static void callSite33(final Object p0) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature7(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 35. It returns the Throwable that main tests against StandardException.
     */
    private static Throwable callSite34(final Object p0) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature13(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (Throwable) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature13() {
        final Class<?>[] parameters = { Object.class };
        return MethodType.methodType(Throwable.class, parameters);
    }

    /**
     * Slot 36. It compares a string with the Derby SQL state, and its boolean decides whether main
     * prints the extra line.
     */
    private static boolean callSite35(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature14(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature14() {
        final Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 37. It receives System.out and the extra line main prints.
     */
    private static void callSite36(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature5(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 38. It takes the owner class and the path, and openResource wraps the InputStream it
     * returns.
     */
    private static InputStream callSite37(final Object p0, final Object p1) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", signature15(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType signature15() {
        final Class<?>[] parameters = { Object.class, Object.class };
        return MethodType.methodType(InputStream.class, parameters);
    }

    /**
     * One immutable record per cache slot, holding either a resolved value or the LinkageError met
     * while resolving it. Of the 39 slots, 0 is callSite0, 1 is the bootstrap handle and 2 to 38
     * are callSite1 to callSite37.
     */
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError E;

        Linkage(final Object value, final LinkageError e) {
            this.value = value;
            this.E = e;
        }

        /**
         * compareAndSet leaves an existing entry untouched, and the slot is read back, so every
         * caller ends up with the same stored record, whether it holds a value or an error.
         */
        static Linkage keep(final int index, final Object value, final LinkageError e) {
            Linkage.cells.compareAndSet(index, null, new Linkage(value, e));
            return Linkage.cells.get(index);
        }

        /**
         * Throws the stored error each time it is called, so one failed resolution makes its call
         * site fail the same way on every use.
         */
        Object get() {
            if (this.E != null) {
                throw this.E;
            }
            return this.value;
        }

        /**
         * The arguments are the lookup, name, requested type and encoded string, so array[2] is
         * the type the caller will use with invokeExact. Checking the target against it turns a
         * mismatch into an error while the site is built.
         */
        static Object site(final MethodHandle metaFactory, final Object... array) {
            try {
                final Object invokeWithArguments = metaFactory.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError that can be cached. A cause that already is
         * a LinkageError is returned as it is. Otherwise the default IncompatibleClassChangeError
         * is replaced by IllegalAccessError, NoSuchMethodError or NoSuchFieldError for the
         * matching exception type. The cause is set to the original cause, or to the exception
         * itself when it has none.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        /**
         * Same unchecked rethrow as DB.rethrow, used by every call site so a target's checked
         * exceptions reach callers unchanged.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }

        static {
            // 39 slots, one for each index 0 to 38 used above, all starting empty.
            cells = new AtomicReferenceArray<Linkage>(39);
        }
    }
}
