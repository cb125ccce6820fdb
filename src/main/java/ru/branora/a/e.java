/*
 * Provides file helpers and a small holder object: a directory path with a fallback, extraction of
 * a ZIP archive that keeps entries inside the target directory, a joined string of selected file
 * names, and the first existing file found in a list of key/path records. Many library calls in
 * these helpers go through private site$N methods. On first use, each one builds its call site by
 * invoking a bootstrap method handle, which decodes an owner class, method name and descriptor and
 * binds a ConstantCallSite. Linked sites, or the LinkageError from a failed link, are cached per
 * site in Linkage.cells, so later calls reuse the first stored result. Exceptions thrown by
 * targets propagate unchanged through generic rethrow helpers.
 */
package ru.branora.a;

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
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

public class e {
    /**
     * Shared b_2 object handed out by getInstance; it stays null until the first call.
     */
    private static b_2 instance = null;
    private String name;
    private String label;
    /**
     * Error slots paired with setFirstError/setLastError; this class only stores and returns them
     * and never fills them itself.
     */
    private Exception firstError;
    private Exception lastError;

    /**
     * Creates the b_2 on the first call and returns that same object on later calls; there is no
     * locking, so two threads calling at once can each see null and create one.
     */
    public static b_2 getInstance() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public String getName() {
        return this.name;
    }

    public void a(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void b(String label) {
        this.label = label;
    }

    public Exception e() {
        return this.firstError;
    }

    public void setFirstError(Exception e) {
        this.firstError = e;
    }

    public Exception d() {
        return this.lastError;
    }

    public void setLastError(Exception e) {
        this.lastError = e;
    }

    /**
     * Возвращает каталог, собранный из базового пути; если первый вариант
     * не проходит проверку, берётся запасной.
     *
     * @return файл каталога
     */
    public static File f() {
        // Base string from which both candidate paths are built; both candidates share it, so it
        // is computed only once.
        String base = site$1(d$d.l(""));
        // The primary candidate: site$0 combines the base with a one-element segment array into a
        // Path, and its string form is wrapped as a File and passed through site$3.
        File file = site$3(new File(site$0(base, new String[] {d$d.l("")}).toString()));
        // If site$2 rejects the primary candidate, a second path is built the same way from the
        // same base, and it is returned without being checked.
        if (!site$2(file))
            file = site$5(new File(site$4(base, new String[] {d$d.l("")}).toString()));
        return file;
    }

    /**
     * Распаковывает архив в указанный каталог
     *
     * @param archive  файл архива
     * @param location каталог
     */
    public static void a(File archive, File location) throws IOException {
        // Both streams are closed by try-with-resources in reverse order, so the ZipInputStream
        // closes before the FileInputStream even when extraction fails.
        try (FileInputStream fis = new FileInputStream(archive); ZipInputStream zis = new ZipInputStream(fis)) {
            // записи, путь которых выходит за пределы каталога, пропускаются
            String root = new File(String.valueOf(location)).getCanonicalPath();
            if (!root.endsWith(File.separator)) {
                root = root + File.separator;
            }
            // First entry read from the stream; a null entry ends the loop at once, so an empty
            // archive writes nothing.
            ZipEntry ze = site$6(zis);
            while (ze != null) {
                String name = site$8(ze);
                // The target is location + separator + entry name; it is canonicalised below, so
                // ".." segments in the name resolve before the prefix test.
                File file = new File(site$9(site$10(site$11(site$12(new StringBuilder(), location), File.separator), name)));
                // Example: with root "/tmp/out/", the entry "../evil.txt" canonicalises to
                // "/tmp/evil.txt", fails the test and is skipped without writing.
                if (file.getCanonicalPath().startsWith(root)) {
                    // Runs site$13 on a string derived from the target file before anything is
                    // written; its boolean result is ignored.
                    site$13(new File(site$14(file)));
                    // Bytes are copied only when site$15 returns false for the entry; when it
                    // returns true, only the step above runs.
                    if (!site$15(ze)) {
                        try (FileOutputStream fout = new FileOutputStream(file)) {
                            // Copies from the current entry only, because the zip stream reports
                            // end of data at the entry boundary.
                            IOUtils.copy(zis, fout);
                        }
                    }
                }
                // site$20 runs on the stream before the next entry is fetched, whether or not the
                // entry was written or skipped.
                site$20(zis);
                ze = site$7(zis);
            }
            // site$21 runs on the stream after the last entry, before try-with-resources closes
            // both streams.
            site$21(zis);
        }
        catch (Throwable throwable) {
            // Every Throwable, including IOException, is rethrown unchanged; rethrow only adds the
            // throw statement the compiler needs, and no wrapping takes place.
            throw e.rethrow(throwable);
        }
    }

    /**
     * Собирает в строку файлы каталога, имена которых проходят проверку
     *
     * @param dir каталог
     */
    public static String joinFileNames(Path dir) {
        StringBuilder builder = new StringBuilder();
        // site$31 turns the directory's File into an array that is cast to File[]; site$30 then
        // runs on that same array before the scan, so its order or contents are what the loop
        // sees.
        File[] files = (File[])site$31(dir.toFile());
        site$30(files);
        int count = files.length;
        int i = 0;
        while (i < count) {
            File file = files[i];
            // The test compares the string site$33 gives for the file against a fixed value; files
            // that fail it add nothing.
            if (site$32(site$33(file), d$d.l(""))) {
                // Each match appends site$36's string for the file and then a fixed suffix, so the
                // result ends with that suffix whenever at least one file matched.
                site$34(site$35(builder, site$36(file)), d$d.l(""));
            }
            ++i;
        }
        // With no matching files, this returns the text of an empty builder.
        return site$37(builder);
    }

    /**
     * findFirstFile - разбирает записи массива и возвращает путь первого
     * существующего файла с подходящим ключом
     *
     * @param arr массив записей
     */
    public static String findFirstFile(String[] arr) {
        // A null or empty input returns null, the same result as when no record matches.
        if (arr == null || arr.length == 0) {
            return null;
        }
        int count = arr.length;
        int i = 0;
        while (i < count) {
            File file;
            // site$39 splits the record at a fixed separator; parts[0] is the key to test and
            // parts[1] the path.
            String[] parts = (String[])site$39(arr[i], h$f.H(""));
            // The checks short-circuit left to right: the File is created only after the key
            // matches, and both site$40 and site$41 must accept it before it is returned.
            if (site$38(parts[0], h$f.H("")) && site$40(file = new File(parts[1])) && site$41(file)) {
                // Returns the string site$42 gives for the first accepted file; later records are
                // not examined.
                return site$42(file);
            }
            i = i + 1;
        }
        return null;
    }

    /**
     * Bootstrap-метод для invokedynamic: расшифровывает описание целевого
     * метода (класс, имя, дескриптор) и связывает с ним call site.
     */
    private static Object ZK(Object lookup, Object key, Object type, Object encoded) {
        // The loop runs at most once: attempt becomes 2 on entry, so an exception that jumps to
        // continue fails the loop test and falls through to the BootstrapMethodError below.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle target;
            try {
                attempt = 2;
                // Four 32-bit mixing words, all starting at zero; they are not reset between
                // 8-char blocks, so every block's keystream depends on all blocks before it.
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] keyWords = new int[4];
                char[] keyChars;
                try {
                    // The key may come as a char[] or a String; a failed cast is caught and the
                    // String form is used.
                    keyChars = (char[])key;
                }
                catch (Exception ex) {
                    keyChars = ((String)key).toCharArray();
                }
                // Each pair of key chars is packed into one int with the odd-index char in the
                // high half: chars 0x0061 and 0x0062 give 0x00620061. A key shorter than 8 chars
                // throws here and ends in BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                char[] data;
                try {
                    // When the encoded argument is a char[], it is decoded in place, so the
                    // caller's array ends up holding the plain text.
                    data = (char[])encoded;
                }
                catch (Exception ex) {
                    data = ((String)encoded).toCharArray();
                }
                for (int i = 0; i < data.length; i++) {
                    // A new keystream block is computed before every 8th char (index 0, 8, 16 and
                    // so on) by 48 more mixing rounds over the running state.
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            // Each round adds shift-and-xor mixes of one word into its partner,
                            // plus key word round % 4 and the round index; int overflow wraps
                            // silently and is part of the mix.
                            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
                            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
                            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
                            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    // Positions 0 to 7 of each block XOR the char with the high half of state0 or
                    // state2 (>> 16) or the low half of state1 or state3; the char cast keeps only
                    // the low 16 bits. Positions 4 to 7 reuse the words of positions 0 to 3.
                    switch (i % 8) {
                        case 0: {
                            data[i] = (char)(state0 >> 16 ^ data[i]);
                            break;
                        }
                        case 1: {
                            data[i] = (char)(state1 ^ data[i]);
                            break;
                        }
                        case 2: {
                            data[i] = (char)(state2 >> 16 ^ data[i]);
                            break;
                        }
                        case 3: {
                            data[i] = (char)(state3 ^ data[i]);
                            break;
                        }
                        case 4: {
                            data[i] = (char)(state0 >> 16 ^ data[i]);
                            break;
                        }
                        case 5: {
                            data[i] = (char)(state1 ^ data[i]);
                            break;
                        }
                        case 6: {
                            data[i] = (char)(state2 >> 16 ^ data[i]);
                            break;
                        }
                        case 7: {
                            data[i] = (char)(state3 ^ data[i]);
                            break;
                        }
                    }
                }
                MethodHandle found;
                // Decoded layout: data[0] is the call kind and data[1] is the owner class name
                // length n, with the name at chars 2 to n+1. For example, with n = 5 the class
                // name spans chars 2 to 6.
                Class<?> ownerClass = Class.forName(new String(data, 2, data[1]));
                switch (data[0]) {
                    // 0xB8 - опкод invokestatic
                    case '\u00b8': {
                        // Then data[n+2] is the method name length m and the name follows it, with
                        // the descriptor filling the rest: with n = 5 and m = 3, the length sits
                        // at 7, the name at 8 to 10 and the descriptor from 11 to the end.
                        found = ((MethodHandles.Lookup)lookup).findStatic(ownerClass, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), e.class.getClassLoader()));
                        break;
                    }
                    default: {
                        // Every kind other than 0xB8 is looked up as a virtual method, so the
                        // receiver becomes the handle's first parameter.
                        found = ((MethodHandles.Lookup)lookup).findVirtual(ownerClass, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), e.class.getClassLoader()));
                        break;
                    }
                }
                // asType adapts the found handle to the call site's erased type, for example
                // Object parameters, so that the invokeExact calls in the site$N methods match it
                // exactly.
                target = found.asType((MethodType)type);
            }
            catch (Exception ex) {
                // Any failure in decoding, class loading, lookup or adaptation lands here; the
                // loop test then fails, so it becomes a BootstrapMethodError.
                continue;
            }
            // ConstantCallSite fixes the target once, so later calls through this site do not look
            // it up again.
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    /**
     * The unchecked cast is erased, so the original throwable escapes as is and T is inferred as
     * RuntimeException, which means checked exceptions need no throws clause. The method never
     * returns normally; its return type lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T)thr;
    }

    private static Path site$0(Object arg0, String[] arg1) {
        // Cell 0 caches this site's link result; a null cell means it has not been linked yet.
        Linkage linked = e.Linkage.cells.get(0);
        if (linked == null) {
            try {
                // Bootstraps with the arguments (lookup, name, type, encoded); Linkage.site checks
                // that the returned target type equals pathType before keep stores it.
                linked = e.Linkage.keep(0, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.pathType(), ""), null);
            }
            catch (LinkageError error) {
                // A failed link is stored too, so every later call rethrows the same LinkageError
                // from linked.get() without bootstrapping again.
                linked = e.Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to match the target exactly, which is why
            // the arguments stay Object and String[] and the result is cast to Path.
            return (Path)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            // Throwables from the target, checked ones included, propagate unchanged.
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the handle to the bootstrap method shared by every site$N method, so it is
        // looked up only once.
        Linkage linked = e.Linkage.cells.get(1);
        if (linked == null) {
            try {
                // Looks for a static method of this class with the shape (Object, Object, Object,
                // Object) -> Object, the same shape ZK has.
                linked = e.Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", e.bootstrapType()), null);
            }
            catch (ReflectiveOperationException error) {
                // A reflective failure is turned into the matching LinkageError before being
                // cached, so every caller gets an Error rather than a checked exception.
                linked = e.Linkage.keep(1, null, e.Linkage.failure(error));
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        // Four Object parameters and an Object result, so a bootstrap with that shape can receive
        // the lookup, key, type and encoded arguments.
        Class<?>[] parameters = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType pathType() {
        // Call type (Object, String[]) -> Path used by site$0 and site$4; it must match their
        // invokeExact signature exactly.
        Class<?>[] parameters = new Class[]{Object.class, String[].class};
        return MethodType.methodType(Path.class, parameters);
    }

    private static String site$1(Object arg0) {
        Linkage linked = e.Linkage.cells.get(2);
        if (linked == null) {
            try {
                // Same lazy link as site$0, kept in cell 2 with a one-argument String-returning
                // type.
                linked = e.Linkage.keep(2, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(2, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        // Call type (Object) -> String, shared by every site$N method that returns a String.
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean site$2(Object arg0) {
        Linkage linked = e.Linkage.cells.get(3);
        if (linked == null) {
            try {
                // Cell 3 holds the boolean check that decides whether f keeps its primary
                // candidate.
                linked = e.Linkage.keep(3, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.booleanType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(3, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType booleanType() {
        // Boolean.TYPE is primitive boolean, so the (boolean) cast in invokeExact matches and no
        // boxing takes place.
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static File site$3(Object arg0) {
        Linkage linked = e.Linkage.cells.get(4);
        if (linked == null) {
            try {
                // Cell 4 holds the link that turns the primary candidate's File into the File that
                // f checks.
                linked = e.Linkage.keep(4, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.fileType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(4, null, error);
            }
        }
        try {
            return (File)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType fileType() {
        // Call type (Object) -> File used by site$3 and site$5.
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(File.class, parameters);
    }

    private static Path site$4(Object arg0, String[] arg1) {
        Linkage linked = e.Linkage.cells.get(5);
        if (linked == null) {
            try {
                // Cell 5 builds the fallback Path for f with the same call type as site$0, but it
                // is linked on its own.
                linked = e.Linkage.keep(5, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.pathType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(5, null, error);
            }
        }
        try {
            return (Path)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static File site$5(Object arg0) {
        Linkage linked = e.Linkage.cells.get(6);
        if (linked == null) {
            try {
                // Cell 6 holds the link for the fallback File, which f returns without checking
                // it.
                linked = e.Linkage.keep(6, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.fileType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(6, null, error);
            }
        }
        try {
            return (File)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static ZipEntry site$6(Object arg0) {
        Linkage linked = e.Linkage.cells.get(7);
        if (linked == null) {
            try {
                // Cell 7 gives the entry that starts the extraction loop in a; a null result ends
                // the loop.
                linked = e.Linkage.keep(7, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.zipEntryType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(7, null, error);
            }
        }
        try {
            return (ZipEntry)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType zipEntryType() {
        // Call type (Object) -> ZipEntry used by both entry-reading sites.
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(ZipEntry.class, parameters);
    }

    private static ZipEntry site$7(Object arg0) {
        Linkage linked = e.Linkage.cells.get(8);
        if (linked == null) {
            try {
                // Cell 8 gives each following entry; it is a separate site from site$6, so the two
                // are linked on their own.
                linked = e.Linkage.keep(8, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.zipEntryType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(8, null, error);
            }
        }
        try {
            return (ZipEntry)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static String site$8(Object arg0) {
        Linkage linked = e.Linkage.cells.get(9);
        if (linked == null) {
            try {
                // Cell 9 gives the entry name that a appends to the target path.
                linked = e.Linkage.keep(9, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(9, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static String site$9(Object arg0) {
        Linkage linked = e.Linkage.cells.get(10);
        if (linked == null) {
            try {
                // Cell 10 turns the builder holding the joined target path into a String.
                linked = e.Linkage.keep(10, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(10, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static StringBuilder site$10(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(11);
        if (linked == null) {
            try {
                // Cell 11 is one of the chained appends that build the target path; each append
                // returns the builder for the next one.
                linked = e.Linkage.keep(11, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.builderPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(11, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType builderPairType() {
        // Call type (Object, Object) -> StringBuilder for the builder-append sites.
        Class<?>[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder site$11(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(12);
        if (linked == null) {
            try {
                // Cell 12 appends the separator between the location and the entry name.
                linked = e.Linkage.keep(12, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.builderPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(12, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static StringBuilder site$12(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(13);
        if (linked == null) {
            try {
                // Cell 13 starts the target path chain from the location.
                linked = e.Linkage.keep(13, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.builderPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(13, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static boolean site$13(Object arg0) {
        Linkage linked = e.Linkage.cells.get(14);
        if (linked == null) {
            try {
                // Cell 14 runs on the string derived from the target before the file is written; a
                // ignores its boolean result.
                linked = e.Linkage.keep(14, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.booleanType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(14, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static String site$14(Object arg0) {
        Linkage linked = e.Linkage.cells.get(15);
        if (linked == null) {
            try {
                // Cell 15 derives from the target File the string that site$13 then receives.
                linked = e.Linkage.keep(15, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(15, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static boolean site$15(Object arg0) {
        Linkage linked = e.Linkage.cells.get(16);
        if (linked == null) {
            try {
                // Cell 16 decides per entry whether a skips the byte copy.
                linked = e.Linkage.keep(16, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.booleanType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(16, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType voidType() {
        // Call type (Object) -> void for the stream steps in a; invokeExact on a void target
        // returns nothing to cast.
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static void site$20(Object arg0) {
        Linkage linked = e.Linkage.cells.get(21);
        if (linked == null) {
            try {
                // Cell 21 runs once per entry, after that entry has been handled and before the
                // next one is read.
                linked = e.Linkage.keep(21, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.voidType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(21, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static void site$21(Object arg0) {
        Linkage linked = e.Linkage.cells.get(22);
        if (linked == null) {
            try {
                // Cell 22 runs once after the loop, before the streams are closed.
                linked = e.Linkage.keep(22, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.voidType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(22, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static void site$30(Object[] arg0) {
        Linkage linked = e.Linkage.cells.get(31);
        if (linked == null) {
            try {
                // Cell 31 runs on the file array of joinFileNames before it is scanned.
                linked = e.Linkage.keep(31, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.objectArrayVoidType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(31, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType objectArrayVoidType() {
        // Call type (Object[]) -> void; the parameter is an array type, so a File[] can be passed
        // without a cast.
        Class<?>[] parameters = new Class[]{Object[].class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static Object site$31(Object arg0) {
        Linkage linked = e.Linkage.cells.get(32);
        if (linked == null) {
            try {
                // Cell 32 produces the array from the directory; it is typed as Object, and
                // joinFileNames casts it to File[].
                linked = e.Linkage.keep(32, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.objectType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(32, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType objectType() {
        // Call type (Object) -> Object for site$31.
        Class<?>[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static boolean site$32(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(33);
        if (linked == null) {
            try {
                // Cell 33 compares the string from site$33 with the fixed value in the
                // joinFileNames filter.
                linked = e.Linkage.keep(33, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.booleanPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(33, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType booleanPairType() {
        // Call type (Object, Object) -> boolean for the two-argument test sites.
        Class<?>[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static String site$33(Object arg0) {
        Linkage linked = e.Linkage.cells.get(34);
        if (linked == null) {
            try {
                // Cell 34 gives the string of each file that the filter compares.
                linked = e.Linkage.keep(34, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(34, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static StringBuilder site$34(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(35);
        if (linked == null) {
            try {
                // Cell 35 appends the fixed suffix after each matched entry.
                linked = e.Linkage.keep(35, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.builderPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(35, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static StringBuilder site$35(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(36);
        if (linked == null) {
            try {
                // Cell 36 appends a matched file's string to the result builder.
                linked = e.Linkage.keep(36, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.builderPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(36, null, error);
            }
        }
        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static String site$36(Object arg0) {
        Linkage linked = e.Linkage.cells.get(37);
        if (linked == null) {
            try {
                // Cell 37 gives the string appended for each matched file.
                linked = e.Linkage.keep(37, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(37, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static String site$37(Object arg0) {
        Linkage linked = e.Linkage.cells.get(38);
        if (linked == null) {
            try {
                // Cell 38 turns the finished builder into the returned String.
                linked = e.Linkage.keep(38, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(38, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static boolean site$38(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(39);
        if (linked == null) {
            try {
                // Cell 39 tests a record's key in findFirstFile.
                linked = e.Linkage.keep(39, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.booleanPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(39, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static Object site$39(Object arg0, Object arg1) {
        Linkage linked = e.Linkage.cells.get(40);
        if (linked == null) {
            try {
                // Cell 40 splits a record; the Object it returns is cast to String[] by the
                // caller.
                linked = e.Linkage.keep(40, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.objectPairType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(40, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(arg0, arg1);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static MethodType objectPairType() {
        // Call type (Object, Object) -> Object for site$39.
        Class<?>[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static boolean site$40(Object arg0) {
        Linkage linked = e.Linkage.cells.get(41);
        if (linked == null) {
            try {
                // Cell 41 is the first of two checks a file must pass in findFirstFile.
                linked = e.Linkage.keep(41, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.booleanType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(41, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static boolean site$41(Object arg0) {
        Linkage linked = e.Linkage.cells.get(42);
        if (linked == null) {
            try {
                // Cell 42 is the second check, applied only when site$40 has accepted the file.
                linked = e.Linkage.keep(42, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.booleanType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(42, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static String site$42(Object arg0) {
        Linkage linked = e.Linkage.cells.get(43);
        if (linked == null) {
            try {
                // Cell 43, the last of the 44 slots, gives the string that findFirstFile returns.
                linked = e.Linkage.keep(43, e.Linkage.site(e.bootstrapHandle(), MethodHandles.lookup(), "", e.stringType(), ""), null);
            }
            catch (LinkageError error) {
                linked = e.Linkage.keep(43, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(arg0);
        }
        catch (Throwable thrown) {
            throw e.Linkage.pass(thrown);
        }
    }

    private static final class Linkage {
        /**
         * One slot per index 0 to 43. A slot becomes non-null only through keep and is never
         * cleared, so the first stored link result, success or error, stays for the life of the
         * class.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(44);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only installs into an empty slot; when two threads link the same site at
         * once, both get back the winner that the following get reads.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            // A stored error is thrown again on every call, so a site that failed to link keeps
            // failing with that same error object.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object ... arguments) {
            try {
                // arguments holds (lookup, name, type, encoded), and invokeWithArguments spreads
                // them onto the bootstrap's parameters.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the requested MethodType; a target of any other type would make
                // the caller's invokeExact fail, so it is rejected here.
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object ... arguments) {
            try {
                // Requires at least two parameters with a Lookup first, the minimum shape for a
                // bootstrap method.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // Here arguments[2] is a Class, and invoke (not invokeExact) on its identity
                // handle converts the bootstrap result to that type, for example by casting or
                // unboxing.
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as is, with no extra wrapping.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            }
            // IncompatibleClassChangeError is the default; the checks below replace it for illegal
            // access, missing method and missing field, and the last matching check wins.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause is set to the original exception's cause, or to the exception itself when
            // it has none, so the stack trace reaches the reflective failure.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Same erased-cast rethrow as e.rethrow; the throwable escapes unchanged, and the declared
         * return type only lets callers write throw.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T)thrown;
        }
    }
}
