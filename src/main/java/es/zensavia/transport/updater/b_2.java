/*
 * Selects update tasks from an options object, unpacks a zip archive into a directory while
 * refusing entries whose canonical path leaves it, and builds results from a directory listing or
 * from an array of argument strings. Most library calls in the public methods go through private
 * static helpers. Each helper lazily links a ConstantCallSite and stores it in its own slot of the
 * shared Linkage.cells array, then invokes that call site on every later call. A failed link is
 * stored too, so every later call of that helper rethrows the same error. Checked exceptions leave
 * through rethrow and Linkage.pass without being wrapped or declared.
 */
package es.zensavia.transport.updater;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.c.l;
import es.zensavia.transport.updater.c.m;
import es.zensavia.transport.updater.c.n;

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
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

/**
 * Static utility holder with no instance fields. All shared state lives in Linkage.cells, which
 * every helper below reads and fills.
 */
public class b_2 {

    /**
     * The argument is discarded and nothing is stored, so an instance offers nothing the static
     * methods do not.
     */
    public b_2(String x) {}

    /**
     * Builds a new list in a fixed order: an m when options.r() is true, then an n when q() is
     * true, then an l when a() is true. The three tests are independent. With all three true the
     * list holds three items in that order, and with none true it is empty, not null.
     */
    public static List a(a options) {
        List tasks = new ArrayList();
        if (options.r()) {
            tasks.add(new m());
        }
        if (options.q()) {
            tasks.add(new n());
        }
        if (options.a()) {
            tasks.add(new l());
        }
        return tasks;
    }

    // Extracts every entry of the zip file into the target directory.
    public static void a(File from, File to) {
        // The nested try/catch pairs follow try-with-resources rules for fin, zin and each out
        // stream. Each level records its primary throwable, closes its resource in the catch,
        // attaches any close failure as suppressed, and rethrows. On normal exit it closes the
        // resource after the block.
        try {
            // The source is opened before anything else, so a missing archive fails before any
            // directory is created or written.
            FileInputStream fin = new FileInputStream(from);
            Throwable finError = null;
            try {
                try {
                    ZipInputStream zin = new ZipInputStream(fin);
                    Throwable zinError = null;
                    try {
                        try {
                            // getCanonicalPath in isInside drops the trailing separator added
                            // here, so the base compared against is the canonical form of to.
                            File base = new File(to.getPath() + File.separator);
                            // The loop stops when the entry helper returns null. An archive with
                            // no entries writes nothing and creates no directory.
                            for (ZipEntry entry = firstEntry(zin); entry != null; entry = nextEntry(zin)) {
                                String entryName = getName(entry);
                                // The target is to, then the separator, then the entry name. For
                                // example, to=/tmp/out and entry a/b.txt give /tmp/out/a/b.txt.
                                // Any .. segments in the name are resolved only by the canonical
                                // check below.
                                File f = new File(builderToString(append(append2(append3(new StringBuilder(), to), File.separator), entryName)));
                                // The check runs before mkdirs and before any stream is opened. An
                                // entry ../x.txt under /tmp/out resolves to /tmp/x.txt, fails the
                                // test, and the IOException aborts the whole extraction. Entries
                                // already written stay on disk.
                                if (!isInside(base, f)) {
                                    throw new IOException("Zip entry is outside of the target directory: " + entryName);
                                }
                                // The parent of f is created before writing, so a nested file
                                // entry works even when no directory entry for it precedes it. The
                                // boolean result is ignored.
                                mkdirs(new File(getParent(f)));
                                // Only non-directory entries get an output stream. Directory
                                // entries just reach closeEntry.
                                if (!isDirectory(entry)) {
                                    // FileOutputStream creates f or truncates an existing file, so
                                    // an earlier entry with the same name is overwritten.
                                    FileOutputStream out = new FileOutputStream(f);
                                    Throwable outError = null;
                                    try {
                                        try {
                                            // ZipInputStream reports end of stream at the boundary
                                            // of the current entry, so one copy writes exactly
                                            // this entry's bytes.
                                            IOUtils.copy(zin, out);
                                        } catch (Throwable t) {
                                            outError = t;
                                            throw t;
                                        }
                                    } catch (Throwable t) {
                                        // When the copy failed, a failure while closing is
                                        // attached to the copy's throwable as suppressed, so the
                                        // copy failure stays the one that propagates.
                                        if (outError != null) {
                                            try {
                                                close(out);
                                            } catch (Throwable suppressed) {
                                                addSuppressed(outError, suppressed);
                                            }
                                        } else {
                                            close2(out);
                                        }
                                        // Rethrowing unwinds to the zin level, which closes zin
                                        // with the same suppression handling.
                                        throw t;
                                    }
                                    // On success the output is closed before the entry is
                                    // finished, so the file is complete before the next entry is
                                    // read.
                                    close3(out);
                                }
                                // closeEntry runs for every entry, file or directory, before the
                                // next one is fetched.
                                closeEntry(zin);
                            }
                            close4(zin);
                        } catch (Throwable t) {
                            zinError = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        // Same rule as for out: a close failure after a primary throwable is added
                        // to it as suppressed instead of replacing it.
                        if (zinError != null) {
                            try {
                                close5(zin);
                            } catch (Throwable suppressed) {
                                addSuppressed2(zinError, suppressed);
                            }
                        } else {
                            close6(zin);
                        }
                        throw t;
                    }
                    close7(zin);
                } catch (Throwable t) {
                    finError = t;
                    throw t;
                }
            } catch (Throwable t) {
                // The outermost level handles fin the same way. Whatever propagates from here
                // reaches the final catch, which passes it on unchanged through rethrow.
                if (finError != null) {
                    try {
                        close8(fin);
                    } catch (Throwable suppressed) {
                        addSuppressed3(finError, suppressed);
                    }
                } else {
                    close9(fin);
                }
                throw t;
            }
            close10(fin);
        } catch (Throwable ex) {
            // checked exceptions pass through undeclared
            throw rethrow(ex);
        }
    }

    /**
     * Lists the directory of path through listFiles and orders the array with sort. For each file
     * whose getName2 result equals the first a$h.X value, it appends the file's getPath and then
     * the second a$h.X value. Files that fail the test are skipped silently, so a result with no
     * appended parts means nothing matched, not an error.
     */
    public static String a(Path path) {
        StringBuilder sb = new StringBuilder();
        // listFiles returns Object, and the cast requires a File[]. Any other result type fails
        // here with ClassCastException.
        File[] files = (File[]) listFiles(path.toFile());
        // Sorting before the loop means matches are appended in the order the sort helper leaves,
        // not the order the directory returned them.
        sort((Object[]) files);
        for (File file : files) {
            if (equals(getName2(file), a$h.X(""))) {
                // append5 runs first and adds the path. append4 then adds the second value to the
                // same builder, so each match contributes its path followed by that value.
                append4(append5(sb, getPath(file)), a$h.X(""));
            }
        }
        return builderToString2(sb);
    }

    /**
     * Scans the strings in order and returns the absolute path of the first match. A match splits
     * so that its first part equals a fixed value and its second part names an existing regular
     * file. A null array, an empty array or no match all return null.
     */
    public static String a(String[] files) {
        if (files == null || files.length == 0) {
            return null;
        }
        for (String file : files) {
            File candidate;
            String[] parts = (String[]) split(file, a$h.X(""));
            // && fixes the order: candidate is assigned only after the first part matches, and
            // isFile runs only for a path that exists. The first qualifying string wins, so later
            // strings are never examined.
            if (equals2(parts[0], a$h.X("")) && exists(candidate = new File(parts[1])) && isFile(candidate)) {
                return getAbsolutePath(candidate);
            }
        }
        return null;
    }

    // Bootstrap for the call sites below: decodes owner class, method name and descriptor, then binds the method.
    private static Object RQ(Object lookup, Object name, Object type, Object encoded) {
        // h stays null until a lookup succeeds; every failure path below throws instead of
        // returning it.
        MethodHandle h = null;
        try {
            // The first eight chars of name form the key. A shorter value throws
            // ArrayIndexOutOfBoundsException, which the catch turns into BootstrapMethodError.
            char[] cipherKey = name instanceof String ? ((String) name).toCharArray() : (char[]) name;
            int[] key = new int[4];
            // Two 16-bit chars are packed per int, with the higher index in the high half. For
            // example, chars 0x0001 then 0x0002 give 0x00020001.
            key[0] = cipherKey[1] << 16 | cipherKey[0];
            key[1] = cipherKey[3] << 16 | cipherKey[2];
            key[2] = cipherKey[5] << 16 | cipherKey[4];
            key[3] = cipherKey[7] << 16 | cipherKey[6];
            // toCharArray returns a new array, so a String argument is left unchanged. A char[]
            // argument is overwritten in place by the XOR below.
            char[] ca = encoded instanceof String ? ((String) encoded).toCharArray() : (char[]) encoded;
            int keyL = ca.length;
            // The four accumulators start at zero and carry over between blocks, so each block's
            // mask depends on every earlier round, not just on its index.
            int sum0 = 0;
            int sum1 = 0;
            int sum2 = 0;
            int sum3 = 0;
            for (int i = 0; i < keyL; ++i) {
                // the keystream is refreshed every eight chars
                if (i % 8 == 0) {
                    // Each refresh runs 48 rounds, with j % 4 cycling through all four key words.
                    // int arithmetic wraps on overflow, so large sums never raise an error.
                    for (int j = 0; j <= 47; ++j) {
                        sum1 += sum0 + (sum0 << 6 ^ sum0 >> 8) + (key[j % 4] + j);
                        sum0 += sum1 + (sum1 << 6 ^ sum1 >> 8) + (key[j % 4] + j);
                        sum3 += sum2 + (sum2 << 6 ^ sum2 >> 8) + (key[j % 4] + j);
                        sum2 += sum3 + (sum3 << 6 ^ sum3 >> 8) + (key[j % 4] + j);
                    }
                }
                // Positions 0 and 4 of a block use bits 16 to 31 of sum0, 1 and 5 the low half of
                // sum1, 2 and 6 bits 16 to 31 of sum2, and 3 and 7 the low half of sum3. For
                // example, sum0=0x12345678 gives mask 0x1234 and sum1=0x12345678 gives 0x5678.
                // Positions i and i+4 share a mask.
                switch (i % 8) {
                    case 0: 
                    case 4: {
                        ca[i] = (char) (ca[i] ^ sum0 >> 16);
                        break;
                    }
                    case 1: 
                    case 5: {
                        ca[i] = (char) (ca[i] ^ sum1);
                        break;
                    }
                    case 2: 
                    case 6: {
                        ca[i] = (char) (ca[i] ^ sum2 >> 16);
                        break;
                    }
                    case 3: 
                    case 7: {
                        ca[i] = (char) (ca[i] ^ sum3);
                    }
                }
            }
            // The decoded layout is: ca[0] a kind marker, ca[1] the class name length L, chars 2
            // to L+1 the class name, ca[L+2] the method name length M, the name, then the
            // descriptor. With L=5 and M=3, the name starts at index 8 and the descriptor at 11.
            Class<?> clazz = Class.forName((String) new String(ca, 2, (int) ca[1]));
            h = ca[0] == '\u00b8' ? ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(ca, (int) ca[1] + 3, (int) ca[(int) ca[1] + 2]), MethodType.fromMethodDescriptorString((String) new String(ca, (int) ca[1] + (int) ca[(int) ca[1] + 2] + 3, (int) (ca.length - ((int) ca[1] + (int) ca[(int) ca[1] + 2] + 3))), b_2.class.getClassLoader())) : ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(ca, (int) ca[1] + 3, (int) ca[(int) ca[1] + 2]), MethodType.fromMethodDescriptorString((String) new String(ca, (int) ca[1] + (int) ca[(int) ca[1] + 2] + 3, (int) (ca.length - ((int) ca[1] + (int) ca[(int) ca[1] + 2] + 3))), b_2.class.getClassLoader()));
            // asType adapts the found handle to the call site's type by inserting casts. A type it
            // cannot adapt throws WrongMethodTypeException, which the catch converts.
            h = h.asType((MethodType) type);
            return new ConstantCallSite(h);
        } catch (Exception e) {
            // Every Exception (unknown class, missing member, bad descriptor, short key) becomes a
            // BootstrapMethodError with no cause or message. Errors are not Exceptions and pass
            // through unchanged.
            throw new BootstrapMethodError();
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave a method that declares
     * none. The method never returns; the RuntimeException return type only lets callers write
     * throw rethrow(ex).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }

    /**
     * Canonical paths resolve .. segments and, where the file system supports them, symbolic
     * links, so a path is judged by where it really points. getCanonicalPath can throw
     * IOException, which reaches the caller. Equal paths count as inside.
     */
    private static boolean isInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = f.getCanonicalPath();
        if (path.equals(basePath)) {
            return true;
        }
        // Appending the separator stops sibling names from passing. With base /tmp/out the prefix
        // is /tmp/out/, so /tmp/outside fails and /tmp/out/a passes.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Pattern shared by every helper below. It reads its own cell. If the cell is empty, it links
     * a call site through bootstrapHandle and Linkage.site and stores the result with keep. It
     * then invokes the stored target with invokeExact, whose declared type must match the call's
     * argument and return types exactly.
     */
    private static ZipEntry firstEntry(Object object) {
        // Each helper has a fixed cell index, here 0, with 2 through 37 for the others. Two
        // helpers given the same index would share one call site.
        Linkage lkg = Linkage.cells.get(0);
        if (lkg == null) {
            try {
                // Threads racing here may each run the bootstrap, but keep stores only the first
                // result and returns what the cell holds. As a result, all callers invoke the same
                // call site.
                lkg = Linkage.keep(0, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.nextEntryType(), ""), null);
            } catch (LinkageError linkageError) {
                // A LinkageError is stored in place of a call site. lkg.get() then rethrows it on
                // this and every later call without retrying the link.
                lkg = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            // The argument and the cast give the symbolic type (Object)ZipEntry, which
            // Linkage.site already checked against the target's type.
            return (ZipEntry) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            // pass rethrows without wrapping, so an IOException from the target reaches the catch
            // in a(File, File) as itself.
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 1 holds the bootstrap handle that every helper passes to Linkage.site. It is looked up
     * once and then reused.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage lkg = Linkage.cells.get(1);
        if (lkg == null) {
            try {
                // The handle must have bootstrapType, since Linkage.site calls it with exactly
                // four arguments.
                lkg = Linkage.keep(1, MethodHandles.lookup().findStatic(b_2.class, "", (MethodType) b_2.bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                // failure turns the reflective exception into the matching LinkageError, for
                // example NoSuchMethodException into NoSuchMethodError, so it can be cached like
                // any other link failure.
                lkg = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(1, null, linkageError);
            }
        }
        // Only this method writes cell 1, so the stored value is always a MethodHandle or a cached
        // error.
        return (MethodHandle) lkg.get();
    }

    /**
     * Four Object parameters and an Object result fit the call in each helper: lookup, name, the
     * call site type and one extra value.
     */
    private static MethodType bootstrapType() {
        Class[] clsArray = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, clsArray);
    }

    /**
     * Shared by firstEntry and nextEntry, whose call sites must both have exactly this
     * (Object)ZipEntry type.
     */
    private static MethodType nextEntryType() {
        Class[] clsArray = new Class[]{Object.class};
        return MethodType.methodType(ZipEntry.class, clsArray);
    }

    /**
     * Same steps as firstEntry but with cell 2. Separate cells mean the two helpers are linked
     * independently even though their types match.
     */
    private static ZipEntry nextEntry(Object object) {
        Linkage lkg = Linkage.cells.get(2);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(2, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.nextEntryType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (ZipEntry) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 3. Its result is the entry name that a(File, File) joins onto the target
     * directory.
     */
    private static String getName(Object object) {
        Linkage lkg = Linkage.cells.get(3);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(3, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.stringOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by getName, builderToString, getParent, getName2, getPath, builderToString2 and
     * getAbsolutePath, all of which cast the result to String.
     */
    private static MethodType stringOfObjectType() {
        Class[] clsArray = new Class[]{Object.class};
        return MethodType.methodType(String.class, clsArray);
    }

    /**
     * Uses cell 4. It receives the builder assembled by the nested append calls and produces the
     * target path string.
     */
    private static String builderToString(Object object) {
        Linkage lkg = Linkage.cells.get(4);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(4, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.stringOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 5. It returns the builder, so calls can nest. In a(File, File), append3 runs first
     * on the new builder with to, then append2 with the separator, then append with the entry
     * name.
     */
    private static StringBuilder append(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(5);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(5, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.appendType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by append through append5. Both parameters are Object, so any value can be passed
     * without a cast at the call.
     */
    private static MethodType appendType() {
        Class[] clsArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, clsArray);
    }

    /**
     * Uses cell 6. It is the middle step of the nested append in a(File, File).
     */
    private static StringBuilder append2(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(6);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(6, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.appendType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 7. It is the innermost append, and the first to run.
     */
    private static StringBuilder append3(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(7);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(7, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.appendType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 8. The caller ignores the boolean result.
     */
    private static boolean mkdirs(Object object) {
        Linkage lkg = Linkage.cells.get(8);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(8, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.booleanOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Boolean.TYPE is primitive boolean, matching the (boolean) cast at each invokeExact. A
     * Boolean wrapper type would fail the exact match.
     */
    private static MethodType booleanOfObjectType() {
        Class[] clsArray = new Class[]{Object.class};
        return MethodType.methodType((Class)Boolean.TYPE, clsArray);
    }

    /**
     * Uses cell 9. Its string is wrapped in a new File before mkdirs.
     */
    private static String getParent(Object object) {
        Linkage lkg = Linkage.cells.get(9);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(9, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.stringOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 10. Its result decides whether an entry's bytes are copied.
     */
    private static boolean isDirectory(Object object) {
        Linkage lkg = Linkage.cells.get(10);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(10, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.booleanOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 11 and runs only on the copy failure path. If linking it fails, the LinkageError
     * is caught at the caller and becomes a suppressed exception.
     */
    private static void close(Object object) {
        Linkage lkg = Linkage.cells.get(11);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(11, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(11, null, linkageError);
            }
        }
        // No result is read, so the call's symbolic return type is void, matching voidOfObjectType
        // exactly.
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by close through close10 and by closeEntry. They cannot share a cell, because each
     * has its own index.
     */
    private static MethodType voidOfObjectType() {
        Class[] clsArray = new Class[]{Object.class};
        return MethodType.methodType((Class)Void.TYPE, clsArray);
    }

    /**
     * Uses cell 12. The first argument is the primary throwable and the second the close failure
     * being attached to it.
     */
    private static void addSuppressed(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(12);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(12, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfTwoObjectsType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by addSuppressed, addSuppressed2 and addSuppressed3.
     */
    private static MethodType voidOfTwoObjectsType() {
        Class[] clsArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType((Class)Void.TYPE, clsArray);
    }

    /**
     * Uses cell 13. It is reached only when the outer catch runs without a recorded copy failure.
     */
    private static void close2(Object object) {
        Linkage lkg = Linkage.cells.get(13);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(13, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 14 and closes out on the normal path after each copied entry.
     */
    private static void close3(Object object) {
        Linkage lkg = Linkage.cells.get(14);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(14, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 15. It runs once per entry, whether or not the entry was copied.
     */
    private static void closeEntry(Object object) {
        Linkage lkg = Linkage.cells.get(15);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(15, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 16. It is reached after the loop ends with a null entry.
     */
    private static void close4(Object object) {
        Linkage lkg = Linkage.cells.get(16);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(16, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 17. Like every failure-path helper, it is linked only the first time that failure
     * occurs, so a link problem here surfaces during error handling.
     */
    private static void close5(Object object) {
        Linkage lkg = Linkage.cells.get(17);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(17, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 18 and attaches a failure from closing zin to the primary throwable.
     */
    private static void addSuppressed2(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(18);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(18, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfTwoObjectsType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 19. It is the zin counterpart of close2.
     */
    private static void close6(Object object) {
        Linkage lkg = Linkage.cells.get(19);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(19, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 20. It runs once the zin block completes normally.
     */
    private static void close7(Object object) {
        Linkage lkg = Linkage.cells.get(20);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(20, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 21 and closes fin after a failure inside its block.
     */
    private static void close8(Object object) {
        Linkage lkg = Linkage.cells.get(21);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(21, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 22 and attaches a failure from closing fin to the primary throwable.
     */
    private static void addSuppressed3(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(22);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(22, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfTwoObjectsType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 23. It is the fin counterpart of close2 and close6.
     */
    private static void close9(Object object) {
        Linkage lkg = Linkage.cells.get(23);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(23, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 24. It is the last call on the success path of a(File, File).
     */
    private static void close10(Object object) {
        Linkage lkg = Linkage.cells.get(24);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(24, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 25. The parameter is Object[], so a(Path) casts its File[] to give the exact
     * static type the call site expects.
     */
    private static void sort(Object[] objectArray) {
        Linkage lkg = Linkage.cells.get(25);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(25, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.voidOfObjectArrayType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            ((CallSite) lkg.get()).getTarget().invokeExact(objectArray);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * The single Object[] parameter matches the array passed by sort.
     */
    private static MethodType voidOfObjectArrayType() {
        Class[] clsArray = new Class[]{Object[].class};
        return MethodType.methodType((Class)Void.TYPE, clsArray);
    }

    /**
     * Uses cell 26. It returns Object, and a(Path) casts the result to File[].
     */
    private static Object listFiles(Object object) {
        Linkage lkg = Linkage.cells.get(26);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(26, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.objectOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            return (Object) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by listFiles only. The Object result leaves the array type to the caller's cast.
     */
    private static MethodType objectOfObjectType() {
        Class[] clsArray = new Class[]{Object.class};
        return MethodType.methodType(Object.class, clsArray);
    }

    /**
     * Uses cell 27. It is the name test in a(Path).
     */
    private static boolean equals(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(27);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(27, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.booleanOfTwoObjectsType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Shared by equals and equals2. It returns primitive boolean for the same reason as
     * booleanOfObjectType.
     */
    private static MethodType booleanOfTwoObjectsType() {
        Class[] clsArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType((Class)Boolean.TYPE, clsArray);
    }

    /**
     * Uses cell 28, a separate link from getName even though the type is the same.
     */
    private static String getName2(Object object) {
        Linkage lkg = Linkage.cells.get(28);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(28, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.stringOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 29 and appends the trailing value after each matched path.
     */
    private static StringBuilder append4(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(29);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(29, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.appendType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(29, null, linkageError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 30 and appends the matched file's path.
     */
    private static StringBuilder append5(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(30);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(30, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.appendType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(30, null, linkageError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 31. It supplies the string appended for each matching file.
     */
    private static String getPath(Object object) {
        Linkage lkg = Linkage.cells.get(31);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(31, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.stringOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(31, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 32 and produces the string that a(Path) returns.
     */
    private static String builderToString2(Object object) {
        Linkage lkg = Linkage.cells.get(32);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(32, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.stringOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(32, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 33. It compares the first split part in a(String[]).
     */
    private static boolean equals2(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(33);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(33, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.booleanOfTwoObjectsType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(33, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 34. It returns Object, and a(String[]) casts the result to String[] before
     * indexing it.
     */
    private static Object split(Object object, Object object2) {
        Linkage lkg = Linkage.cells.get(34);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(34, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.objectOfTwoObjectsType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(34, null, linkageError);
            }
        }
        try {
            return (Object) ((CallSite) lkg.get()).getTarget().invokeExact(object, object2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Used by split only.
     */
    private static MethodType objectOfTwoObjectsType() {
        Class[] clsArray = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Object.class, clsArray);
    }

    /**
     * Uses cell 35. It is the second test in a(String[]).
     */
    private static boolean exists(Object object) {
        Linkage lkg = Linkage.cells.get(35);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(35, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.booleanOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(35, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 36 and is reached only for a path that exists.
     */
    private static boolean isFile(Object object) {
        Linkage lkg = Linkage.cells.get(36);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(36, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.booleanOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(36, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Uses cell 37, the highest index, so adding another helper means enlarging Linkage.cells.
     */
    private static String getAbsolutePath(Object object) {
        Linkage lkg = Linkage.cells.get(37);
        if (lkg == null) {
            try {
                lkg = Linkage.keep(37, Linkage.site(b_2.bootstrapHandle(), MethodHandles.lookup(), "", (MethodType) b_2.stringOfObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                lkg = Linkage.keep(37, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) lkg.get()).getTarget().invokeExact(object);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    // Holds the linked target or the linkage error of each call site, set once per cell.
    private static final class Linkage {
        /**
         * Size 38 covers indexes 0 to 37. An index of 38 or more makes get or compareAndSet throw
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(38);
        /**
         * Every keep call in this file passes either a linked value with a null error or a null
         * value with an error.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet succeeds only while the cell is null, so the first stored Linkage wins. A
         * later result, even a success after a stored failure, is dropped. Returning
         * cells.get(cell) hands every caller that winner.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * The same LinkageError instance is thrown each time, so its stack trace shows where it
         * was first created, not the current call.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * invokeWithArguments spreads args as lookup, name, type and extra value. The result must
         * be a CallSite whose target type equals args[2], the type the caller uses with
         * invokeExact. Errors pass unchanged. Any other throwable, including the two thrown here,
         * becomes a BootstrapMethodError with that cause.
         */
        static Object site(MethodHandle bootstrapMethod, Object... args) {
            try {
                Object object = bootstrapMethod.invokeWithArguments(args);
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) object).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return object;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrapMethod, Object... args) {
            try {
                if (bootstrapMethod.type().parameterCount() >= 2) {
                    if (bootstrapMethod.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                    return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapMethod.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as it is. Otherwise the default
         * IncompatibleClassChangeError is replaced by IllegalAccessError, NoSuchMethodError or
         * NoSuchFieldError to match the exception type. Those three exception types are distinct
         * subclasses, so at most one replacement applies. The new error's cause is the original
         * cause, or the exception itself when it has none.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError le = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                le = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(ex.getMessage());
            }
            le.initCause(ex.getCause() != null ? ex.getCause() : ex);
            return le;
        }

        /**
         * Uses the same unchecked-cast method as rethrow, so a target's checked exception reaches
         * the helper's caller with its type and stack trace unchanged.
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
