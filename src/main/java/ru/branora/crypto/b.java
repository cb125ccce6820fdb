/*
 * Wraps a long handle so callers can open a container, pick an alias, run bytes or files through
 * two stream stages and read the alias's certificate back as an X509Certificate. The public
 * methods check the handle and alias state first. Most outside calls then go through private
 * static helpers, each of which links one call site on first use through the bootstrap method Mo
 * and caches it in a Linkage cell. Both processing paths run the input through an i stream set up
 * with an e over the handle and the alias, store that stream's side result in data, and then pass
 * the output through an h stream with a new d. Before c(), a(String), b(String), either processing
 * method or d() can run, the handle must be nonzero, and processing also needs an alias that
 * passes the alias check.
 */
package ru.branora.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.SystemUtils;

public final class b {
    /**
     * Zero means no open handle. a() reports false and b() does nothing in that state; c(),
     * a(String), b(String), both processing methods and d() throw IllegalStateException. Only
     * a(String,String,char[]) assigns a nonzero value here.
     */
    private long handle = 0L;
    /**
     * Written by b(String) just before the name is passed on with the handle.
     */
    private String container;
    /**
     * Side result of the most recent processing run, taken from the i stream. Both processing
     * methods read it right after process or processFile, so it is shared by every call on one
     * instance and always reflects the latest run.
     */
    private byte[] data;
    /**
     * Null until a(String) sets it. While null, d() returns null and both processing methods throw
     * IllegalStateException.
     */
    private String alias;

    /**
     * Rejects a name that checkNameEmpty flags with IllegalArgumentException, so openContainer
     * only ever receives a name that passed the check.
     */
    public b(final String containerName) throws IllegalArgumentException {
        if (checkNameEmpty(containerName)) {
            throw new IllegalArgumentException(f$n.G(""));
        }
        openContainer(containerName);
    }

    public b() {
        // SystemUtils.IS_OS_LINUX from commons-lang decides which of two init helpers runs. Each
        // helper has its own cell, so only the path taken on this machine is ever linked.
        if (SystemUtils.IS_OS_LINUX) {
            initLinux(f$n.G(""));
        }
        else {
            initOther(f$n.G(""));
        }
    }

    /**
     * Boxes the handle test through the toBoolean helper. It returns false before
     * a(String,String,char[]) and after b().
     */
    public final Boolean a() {
        return toBoolean(this.handle != 0L);
    }

    public final void b() throws SecurityException {
        // The handle is closed before it is zeroed. If closeHandle throws, the field keeps its
        // value and the call can be repeated; after a normal close, a second call is a no-op.
        if (this.handle != 0L) {
            closeHandle(this.handle);
            this.handle = 0L;
        }
    }

    /**
     * The listed entries come back as an Object and are cast to String[]. A target that returns
     * any other type ends in ClassCastException.
     */
    public final String[] c() throws SecurityException, IllegalStateException {
        if (this.handle == 0L) {
            throw new IllegalStateException(f$n.G(""));
        }
        return (String[]) listEntries(this.handle);
    }

    /**
     * The field is set before the alias is passed on, so if setAliasNative throws, the new alias
     * is still stored. A null alias is accepted here; afterwards d() returns null and processing
     * throws.
     */
    public final void a(final String alias) throws SecurityException, IllegalStateException {
        if (this.handle == 0L) {
            throw new IllegalStateException(o$l.l(""));
        }
        this.alias = alias;
        setAliasNative(this.handle, this.alias);
    }

    /**
     * Same order as a(String): store the container name, then forward it with the handle. No empty
     * or null check is made here.
     */
    public final void b(final String containerName) throws SecurityException, IllegalStateException {
        if (this.handle == 0L) {
            throw new IllegalStateException(o$l.l(""));
        }
        this.container = containerName;
        setContainerNative(this.handle, this.container);
    }

    /**
     * The checks run in a fixed order. Null bytes give NullPointerException even when no handle is
     * open. Then a zero handle, a null alias and an alias rejected by isAliasEmpty each give
     * IllegalStateException.
     */
    public final g a(final byte[] bytes) throws SecurityException, IllegalStateException, NullPointerException, IOException, NoSuchAlgorithmException {
        if (bytes == null) {
            throw new NullPointerException(f$n.G(""));
        }
        if (this.handle == 0L) {
            throw new IllegalStateException(f$n.G(""));
        }
        if (this.alias == null) {
            throw new IllegalStateException(f$n.G(""));
        }
        if (isAliasEmpty(this.alias)) {
            throw new IllegalStateException(f$n.G(""));
        }
        // process has to run first, because it refreshes data. The f is then built from that fresh
        // data and from the processed bytes after hashBytes has run them through the h stage.
        final byte[] processed = process(bytes);
        return new f(this.data, hashBytes(processed));
    }

    /**
     * Null checks come first for both files, then the same handle and alias checks as the byte
     * version. The alias check uses its own helper and cell.
     */
    public final g a(final File file, final File outputFile) throws SecurityException, IllegalStateException, NullPointerException, IOException, NoSuchAlgorithmException {
        if (file == null || outputFile == null) {
            throw new NullPointerException(f$n.G(""));
        }
        if (this.handle == 0L) {
            throw new IllegalStateException(f$n.G(""));
        }
        if (this.alias == null) {
            throw new IllegalStateException(f$n.G(""));
        }
        if (isAliasEmptyForFile(this.alias)) {
            throw new IllegalStateException(f$n.G(""));
        }
        // processFile writes an intermediate file beside the input, hashFile writes its
        // transformed content to outputFile, and only after hashFile returns is the intermediate
        // file deleted. The boolean from the delete is not examined.
        final File tempFile = processFile(file);
        final File hash = hashFile(tempFile, outputFile);
        deleteTempFile(tempFile);
        return new a(this.data, hash);
    }

    /**
     * Works like try-with-resources over an input and an output buffer. A failure closes the
     * output and then the input, and each close error is added as suppressed to the first error.
     * On success both are closed in the same inner-to-outer order.
     */
    private byte[] process(final byte[] bytes) throws IOException, SecurityException {
        final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        byte[] result;
        try {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                final i cipherStream = new i(input, output);
                // The i stream is set up with an e over the current handle and the alias set by
                // a(String), so changing either between calls changes the output.
                configureCipher(cipherStream, new e(this.handle), this.alias);
                // data is taken from the stream before the buffer is read, so it is already
                // updated even if toByteArray then throws.
                this.data = (byte[]) takeResult(cipherStream);
                result = (byte[]) toByteArray(output);
            } catch (Throwable primary) {
                try {
                    closeOutputAfterError(output);
                } catch (Throwable closeError) {
                    addSuppressedOutput(primary, closeError);
                }
                // Java's precise rethrow lets this catch of Throwable rethrow without widening the
                // declared throws clause, because the caught variable is never reassigned.
                throw primary;
            }
            closeOutputNormal(output);
        } catch (Throwable primary) {
            try {
                closeInputAfterError(input);
            } catch (Throwable closeError) {
                addSuppressedInput(primary, closeError);
            }
            throw primary;
        }
        closeInputNormal(input);
        return result;
    }

    // Writes the processed content of the file into a new file beside it.
    private File processFile(final File file) throws IOException, SecurityException {
        // The intermediate file goes into the absolute form of the input's parent and is named
        // after the input plus a suffix from f$n.G. For example, input /tmp/doc.pdf with suffix S
        // gives /tmp/doc.pdfS. FileOutputStream truncates any existing file with that name.
        final File parent = parentOf(file);
        final File processedFile = new File(absoluteOf(parent), buildString(appendSuffix(appendFileName(new StringBuilder(), nameOf(file)), f$n.G(""))));
        // The output is opened before the input. If the input cannot be opened, the outer catch
        // closes the already created, still empty output and rethrows, and the empty file stays on
        // disk.
        final FileOutputStream output = new FileOutputStream(processedFile);
        try {
            final FileInputStream input = new FileInputStream(file);
            try {
                final i cipherStream = new i(input, output);
                configureFileCipher(cipherStream, new e(this.handle), this.alias);
                // As in process, the stream's side result replaces data. The intermediate file is
                // closed only after this, on the normal path below.
                this.data = (byte[]) takeFileResult(cipherStream);
            } catch (Throwable primary) {
                try {
                    closeFileInputAfterError(input);
                } catch (Throwable closeError) {
                    addSuppressedFileInput(primary, closeError);
                }
                throw primary;
            }
            closeFileInputNormal(input);
        } catch (Throwable primary) {
            try {
                closeFileOutputAfterError(output);
            } catch (Throwable closeError) {
                addSuppressedFileOutput(primary, closeError);
            }
            throw primary;
        }
        closeFileOutputNormal(output);
        return processedFile;
    }

    /**
     * Uses no instance state: it runs the given bytes through an h stream with a new d into memory
     * and returns what was collected. Its close and suppression order matches process.
     */
    private static byte[] hashBytes(final byte[] bytes) throws IOException, NoSuchAlgorithmException {
        final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        byte[] result;
        try {
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                transformStream(new h(input, output), new d());
                result = (byte[]) toByteArrayResult(output);
            } catch (Throwable primary) {
                try {
                    closeBytesOutAfterError(output);
                } catch (Throwable closeError) {
                    addSuppressedBytesOut(primary, closeError);
                }
                throw primary;
            }
            closeBytesOutNormal(output);
        } catch (Throwable primary) {
            try {
                closeBytesInAfterError(input);
            } catch (Throwable closeError) {
                addSuppressedBytesIn(primary, closeError);
            }
            throw primary;
        }
        closeBytesInNormal(input);
        return result;
    }

    /**
     * The source is opened before the target, so a missing source never creates outputFile. If the
     * target cannot be opened, the outer catch still closes the source. The returned File is the
     * outputFile argument itself.
     */
    private static File hashFile(final File file, final File outputFile) throws IOException, NoSuchAlgorithmException {
        final FileInputStream source = new FileInputStream(file);
        try {
            final FileOutputStream target = new FileOutputStream(outputFile);
            try {
                transformFileStreams(new h(source, target), new d());
            } catch (Throwable primary) {
                try {
                    closeTargetAfterError(target);
                } catch (Throwable closeError) {
                    addSuppressedTarget(primary, closeError);
                }
                throw primary;
            }
            closeTargetNormal(target);
        } catch (Throwable primary) {
            try {
                closeSourceAfterError(source);
            } catch (Throwable closeError) {
                addSuppressedSource(primary, closeError);
            }
            throw primary;
        }
        closeSourceNormal(source);
        return outputFile;
    }

    /**
     * Needs an open handle, but a missing alias yields null rather than an exception. The bytes
     * stored for the alias are parsed by a CertificateFactory obtained for a type name from o$l.l,
     * and the result is cast to X509Certificate, so a factory that produces another type ends in
     * ClassCastException.
     */
    public final X509Certificate d() throws SecurityException, IOException, IllegalStateException, CertificateException {
        if (this.handle == 0L) {
            throw new IllegalStateException(o$l.l(""));
        }
        if (this.alias == null) {
            return null;
        }
        final byte[] encoded = (byte[]) getCertificateBytes(this.handle, this.alias);
        final ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
        return (X509Certificate) generateCertificate(getFactory(o$l.l("")), stream);
    }

    /**
     * The name is checked before the password. A null password throws NullPointerException at
     * password.length, and an empty one throws IllegalArgumentException. The alias argument is
     * only passed on, not stored in the alias field, so a(String) is still needed before
     * processing or d().
     */
    public final void a(final String containerName, final String alias, final char[] password) throws SecurityException, IllegalArgumentException {
        if (isNameEmpty(containerName)) {
            throw new IllegalArgumentException(f$n.G(""));
        }
        if (password.length == 0) {
            throw new IllegalArgumentException(f$n.G(""));
        }
        // The chars are copied into a String for the call. The handle field changes only if
        // openWithPassword returns normally.
        this.handle = openWithPassword(containerName, alias, new String(password));
    }

    // Bootstrap for the call sites below: decodes the target description with a key taken from the site name.
    private static Object Mo(Object lookup, Object name, Object type, Object encoded) {
        MethodHandle target;
        try {
            // Four 32-bit accumulators produce the key stream. They start at zero and are never
            // reset, so each block of eight characters depends on all earlier rounds.
            int mixA = 0;
            int mixB = 0;
            int mixC = 0;
            int mixD = 0;
            int[] keyWords = new int[4];
            char[] key;
            // The name may arrive as char[] or String: a failed cast is caught and the String is
            // converted. A null name passes the cast, then fails at key[1], and the outer catch
            // turns that into BootstrapMethodError.
            try {
                key = (char[]) name;
            } catch (Exception notChars) {
                key = ((String) name).toCharArray();
            }
            // Only the first eight characters of the name form the key, two per int with the
            // odd-index char in the high 16 bits. For example, 0x0041 at index 0 and 0x0042 at
            // index 1 give 0x00420041. A name shorter than eight characters throws
            // ArrayIndexOutOfBoundsException, which ends as BootstrapMethodError.
            keyWords[0] = key[1] << 16 | key[0];
            keyWords[1] = key[3] << 16 | key[2];
            keyWords[2] = key[5] << 16 | key[4];
            keyWords[3] = key[7] << 16 | key[6];
            char[] text;
            try {
                text = (char[]) encoded;
            } catch (Exception notChars) {
                text = ((String) encoded).toCharArray();
            }
            // When the encoded text arrives as a char[], it is decoded in place, so the caller's
            // array holds the plain text afterwards. A String is first copied by toCharArray.
            int length = text.length;
            for (int index = 0; index < length; index++) {
                // At the start of each block of eight characters, 48 rounds stir the accumulators
                // in two pairs, (A,B) and (C,D). Each step adds the other value, its shifted
                // self-mix, key word round % 4 and the round index. int arithmetic wraps silently,
                // as Java defines.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                        mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                        mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                        mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Each character is XORed with 16 bits of one accumulator: positions 0 and 4 use
                // the high half of A, 1 and 5 the low half of B, 2 and 6 the high half of C, 3 and
                // 7 the low half of D. The cast to char keeps the low 16 bits, which is why >> 16
                // selects the high half. The default branch is never reached, because index % 8 is
                // always 0 to 7.
                switch (index % 8) {
                    case 0:
                        text[index] = (char) (mixA >> 16 ^ text[index]);
                        break;
                    case 1:
                        text[index] = (char) (mixB ^ text[index]);
                        break;
                    case 2:
                        text[index] = (char) (mixC >> 16 ^ text[index]);
                        break;
                    case 3:
                        text[index] = (char) (mixD ^ text[index]);
                        break;
                    case 4:
                        text[index] = (char) (mixA >> 16 ^ text[index]);
                        break;
                    case 5:
                        text[index] = (char) (mixB ^ text[index]);
                        break;
                    case 6:
                        text[index] = (char) (mixC >> 16 ^ text[index]);
                        break;
                    case 7:
                        text[index] = (char) (mixD ^ text[index]);
                        break;
                    default:
                        break;
                }
            }
            // Layout: kind, owner length, owner, method name length, method name, descriptor.
            Class<?> owner = Class.forName(new String(text, 2, text[1]));
            MethodHandle found;
            // One kind value selects a static lookup. Every other value, unknown ones included,
            // falls through to a virtual lookup, in which the receiver becomes the first
            // parameter.
            switch (text[0]) {
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(text, text[1] + 3, text[text[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(text, text[1] + text[text[1] + 2] + 3,
                            text.length - (text[1] + text[text[1] + 2] + 3)), b.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(text, text[1] + 3, text[text[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(text, text[1] + text[text[1] + 2] + 3,
                            text.length - (text[1] + text[text[1] + 2] + 3)), b.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call-site type that the helper requested, for
            // example Object parameters in place of concrete ones. Types that cannot be converted
            // throw WrongMethodTypeException, which is caught below.
            target = found.asType((MethodType) type);
        } catch (Exception failure) {
            // Any Exception, whether a lookup, class-loading or decoding failure, becomes a
            // BootstrapMethodError with no cause attached. Errors are not caught here.
            throw new BootstrapMethodError();
        }
        // ConstantCallSite fixes the target, so each site is resolved once and never relinked.
        return new ConstantCallSite(target);
    }

    /**
     * Every helper below follows this pattern. It reads its own cell and, if the cell is empty,
     * builds a call site through bootstrap() with this class's lookup, a site name, the helper's
     * MethodType and the encoded target, then stores it with keep. A LinkageError,
     * BootstrapMethodError included, is stored in its place, so every later call rethrows the same
     * error from get().
     */
    private static boolean checkNameEmpty(final Object value) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.build(bootstrap(), MethodHandles.lookup(), "", predicateType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call type to match exactly. The Object-typed parameter and the
            // (boolean) cast make it (Object)boolean, the same as predicateType(); without the
            // cast it would throw WrongMethodTypeException.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, checked exceptions included, without
            // wrapping. The throw keyword in front tells the compiler that this path ends here.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 caches the handle of the static method of b with bootstrapType's shape, the shape Mo
     * has. A reflective failure is turned by Linkage.failure into the matching LinkageError and
     * cached, so get() throws it here and in every helper that later needs to link.
     */
    private static MethodHandle bootstrap() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // (Object,Object,Object,Object)Object: the lookup, site name, site type and encoded text
        // all arrive as Object, which is why Mo casts each one itself.
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType predicateType() {
        // (Object)boolean, shared by all five boolean helpers. Each of them still links its own
        // cell and target.
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 2 holds a site of type (Object)void. A void call needs no cast on invokeExact for its
     * type to match.
     */
    private static void openContainer(final Object value) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType consumerType() {
        // (Object)void, shared by the open, init and stream-closing helpers.
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 3, used only on the Linux branch of the no-argument constructor.
     */
    private static void initLinux(final Object value) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 4, used on every operating system other than Linux.
     */
    private static void initOther(final Object value) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes a primitive boolean, so the site type is (boolean)Boolean. The (Boolean) cast on
     * invokeExact keeps the call type matching booleanBoxType().
     */
    private static Boolean toBoolean(final boolean value) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.build(bootstrap(), MethodHandles.lookup(), "", booleanBoxType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanBoxType() {
        Class<?>[] parameters = {boolean.class};
        return MethodType.methodType(Boolean.class, parameters);
    }

    /**
     * The long parameter gives a call type of (long)void. Passing the handle as a boxed Long would
     * not match longConsumerType().
     */
    private static void closeHandle(final long value) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.build(bootstrap(), MethodHandles.lookup(), "", longConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType longConsumerType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 7, called by c() with the handle. The Object result is cast by the caller, not here.
     */
    private static Object listEntries(final long value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.build(bootstrap(), MethodHandles.lookup(), "", longFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType longFunctionType() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 8 with type (long,Object)void. The container setter below shares this type but uses
     * cell 9 and its own encoded target.
     */
    private static void setAliasNative(final long first, final Object second) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.build(bootstrap(), MethodHandles.lookup(), "", longBiConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType longBiConsumerType() {
        Class<?>[] parameters = {long.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void setContainerNative(final long first, final Object second) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.build(bootstrap(), MethodHandles.lookup(), "", longBiConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 10, used only by a(byte[]). The file path checks the alias through the separate cell
     * 11.
     */
    private static boolean isAliasEmpty(final Object value) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.build(bootstrap(), MethodHandles.lookup(), "", predicateType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean isAliasEmptyForFile(final Object value) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.build(bootstrap(), MethodHandles.lookup(), "", predicateType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12. a(File,File) uses it to delete the intermediate file; the returned boolean is
     * dropped there.
     */
    private static boolean deleteTempFile(final Object value) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.build(bootstrap(), MethodHandles.lookup(), "", predicateType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13 with three Object arguments: the i stream, the e over the handle, and the alias. The
     * file path uses cell 30 for the same shape.
     */
    private static void configureCipher(final Object first, final Object second, final Object third) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.build(bootstrap(), MethodHandles.lookup(), "", triConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType triConsumerType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 14. Its Object result becomes data through a byte[] cast in process, so any other type
     * ends in ClassCastException.
     */
    private static Object takeResult(final Object value) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.build(bootstrap(), MethodHandles.lookup(), "", functionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType functionType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 15 reads the collected output of process. Cell 41 does the same for hashBytes through
     * its own target.
     */
    private static Object toByteArray(final Object value) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.build(bootstrap(), MethodHandles.lookup(), "", functionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 16, reached only from the failure path of process, before the input is closed.
     */
    private static void closeOutputAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 17 receives the primary error first and the close error second, the same order as
     * Throwable.addSuppressed's receiver and argument.
     */
    private static void addSuppressedOutput(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType biConsumerType() {
        // (Object,Object)void, used by the suppression helpers and the two stream-transform
        // helpers.
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 19 closes the output buffer after a successful run, before the input is closed.
     */
    private static void closeOutputNormal(final Object value) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 20 closes the input on the outer failure path, after any output close has already been
     * tried.
     */
    private static void closeInputAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21 attaches an input close error to the error that is already being propagated.
     */
    private static void addSuppressedInput(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23 closes the input last on the normal path of process.
     */
    private static void closeInputNormal(final Object value) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 24 with type (Object)File. Its result is the directory that processFile resolves before
     * naming the new file.
     */
    private static File parentOf(final Object value) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.build(bootstrap(), MethodHandles.lookup(), "", fileFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType fileFunctionType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(File.class, parameters);
    }

    /**
     * Cell 25. The File it returns becomes the parent argument of new File(File, String).
     */
    private static File absoluteOf(final Object value) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.build(bootstrap(), MethodHandles.lookup(), "", fileFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 26 turns the finished builder into the file name.
     */
    private static String buildString(final Object value) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.build(bootstrap(), MethodHandles.lookup(), "", stringFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringFunctionType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 27 returns the StringBuilder, so the calls can be nested. It runs after appendFileName,
     * which puts the suffix after the name.
     */
    private static StringBuilder appendSuffix(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.build(bootstrap(), MethodHandles.lookup(), "", builderFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderFunctionType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 28 runs first on the new, empty StringBuilder and receives the input file's name from
     * nameOf.
     */
    private static StringBuilder appendFileName(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.build(bootstrap(), MethodHandles.lookup(), "", builderFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 29, with type (Object)String, supplies the input file's name.
     */
    private static String nameOf(final Object value) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.build(bootstrap(), MethodHandles.lookup(), "", stringFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 30 mirrors configureCipher for the file path, with its own cell and target.
     */
    private static void configureFileCipher(final Object first, final Object second, final Object third) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.build(bootstrap(), MethodHandles.lookup(), "", triConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 31. processFile casts its result to byte[] before storing it in data.
     */
    private static Object takeFileResult(final Object value) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.build(bootstrap(), MethodHandles.lookup(), "", functionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32 closes the input file when processing throws, before the output file is closed.
     */
    private static void closeFileInputAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33 attaches an input-file close error to the processing error.
     */
    private static void addSuppressedFileInput(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 35 closes the input file after a successful run, while the output file is still open.
     */
    private static void closeFileInputNormal(final Object value) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 36 closes the intermediate output file on any failure inside processFile.
     */
    private static void closeFileOutputAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 37 attaches an output-file close error to the propagating error.
     */
    private static void addSuppressedFileOutput(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 39 closes the intermediate output file last, so its content is complete before hashFile
     * opens it.
     */
    private static void closeFileOutputNormal(final Object value) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 40 receives the h stream and a new d for the in-memory path.
     */
    private static void transformStream(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 41 returns the bytes collected by hashBytes. The caller casts them to byte[].
     */
    private static Object toByteArrayResult(final Object value) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.build(bootstrap(), MethodHandles.lookup(), "", functionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 42, the output close on the failure path of hashBytes.
     */
    private static void closeBytesOutAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 43 attaches an output close error in hashBytes.
     */
    private static void addSuppressedBytesOut(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 45 closes the output buffer in hashBytes after success.
     */
    private static void closeBytesOutNormal(final Object value) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 46 closes the input buffer when hashBytes fails.
     */
    private static void closeBytesInAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 47 attaches an input close error in hashBytes.
     */
    private static void addSuppressedBytesIn(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 49 closes the input buffer last in hashBytes.
     */
    private static void closeBytesInNormal(final Object value) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 50 is the file counterpart of transformStream, taking the h stream over source and
     * target plus a new d.
     */
    private static void transformFileStreams(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 51 closes the target file when the transform throws.
     */
    private static void closeTargetAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 52 attaches a target close error to the transform error.
     */
    private static void addSuppressedTarget(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 54 closes the target after success, before the source is closed.
     */
    private static void closeTargetNormal(final Object value) {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 55 closes the source file on the outer failure path of hashFile.
     */
    private static void closeSourceAfterError(final Object value) {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 56 attaches a source close error to the propagating error.
     */
    private static void addSuppressedSource(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56, Linkage.build(bootstrap(), MethodHandles.lookup(), "", biConsumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 58 closes the source last on the normal path of hashFile.
     */
    private static void closeSourceNormal(final Object value) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58, Linkage.build(bootstrap(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 59 with type (long,Object)Object takes the handle and the alias. d() casts the result
     * to byte[].
     */
    private static Object getCertificateBytes(final long first, final Object second) {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59, Linkage.build(bootstrap(), MethodHandles.lookup(), "", longBiFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType longBiFunctionType() {
        Class<?>[] parameters = {long.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 60 takes the factory first and the byte stream second, and returns a Certificate that
     * d() narrows.
     */
    private static Certificate generateCertificate(final Object first, final Object second) {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60, Linkage.build(bootstrap(), MethodHandles.lookup(), "", certificateFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType certificateFunctionType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Certificate.class, parameters);
    }

    /**
     * Cell 61 with type (Object)CertificateFactory. It is given the type name passed in by d().
     */
    private static CertificateFactory getFactory(final Object value) {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61, Linkage.build(bootstrap(), MethodHandles.lookup(), "", factoryFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (CertificateFactory) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType factoryFunctionType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(CertificateFactory.class, parameters);
    }

    /**
     * Cell 62, used only by a(String,String,char[]). It is separate from checkNameEmpty's cell 0,
     * so the two links never share a target.
     */
    private static boolean isNameEmpty(final Object value) {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62, Linkage.build(bootstrap(), MethodHandles.lookup(), "", predicateType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 63 with type (Object,Object,Object)long. The (long) cast keeps the exact call type, and
     * the result becomes the new handle.
     */
    private static long openWithPassword(final Object first, final Object second, final Object third) {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63, Linkage.build(bootstrap(), MethodHandles.lookup(), "", longTriFunctionType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType longTriFunctionType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    // Lazily linked call sites, one cell per call; a failed link is kept and rethrown on every use.
    private static final class Linkage {
        /**
         * 64 slots, indexed 0 to 63 by the helpers; an index outside that range throws
         * IndexOutOfBoundsException. Once a slot is filled, it never changes.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(64);
        /**
         * The callers set exactly one of these: value holds the CallSite or MethodHandle on
         * success, error holds the LinkageError on failure.
         */
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores only into an empty slot, and the slot is then read back. A thread
         * that loses a race gets the winner's Linkage, and its own is discarded.
         */
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Throwing the cached error on each call means a failed link keeps failing the same way,
         * with no new attempt to link.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap with (lookup, name, type, encoded text) and requires a CallSite
         * whose target type equals arguments[2]. For example, a site requested as (Object)boolean
         * but bound to an (Object)Object target throws WrongMethodTypeException, which is wrapped
         * as BootstrapMethodError. Errors are rethrown unchanged, and the helpers cache them
         * because they are LinkageErrors.
         */
        static Object build(final MethodHandle bootstrap, final Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * For a bootstrap that returns a plain value: it requires at least two parameters with
         * Lookup first, runs the bootstrap, and passes the result through the identity handle of
         * the class in arguments[2], which converts or rejects it.
         */
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as is. Otherwise the exception type
         * picks the error: for example, a NoSuchMethodException without a cause becomes a
         * NoSuchMethodError with the same message and that exception as its cause. Any other type
         * becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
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
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The cast to T is erased at run time, so the original Throwable leaves unchanged even
         * when it is checked. The RuntimeException return type exists only so callers can write
         * throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
