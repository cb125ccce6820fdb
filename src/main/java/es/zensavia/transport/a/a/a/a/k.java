/*
 * Parses XML, given either as a byte array or as a file, into a document, reads a CuckooFilter out
 * of it, and sends that filter as a frame through a sender built once per instance. Every library
 * call goes through a private static forwarder. Each forwarder links its own call site lazily
 * through a bootstrap method and caches the result, or the linking error, in a shared 23-slot
 * array, so later calls reuse the same target. Both entry points log the name they were given and
 * turn any Throwable into an IllegalStateException whose message is built from the cause.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class k implements m {

    private static final Logger LOG = LoggerFactory.getLogger(k.class);

    /**
     * Built when each instance is constructed, by passing createSource()'s result to createSender.
     * A linking or invocation failure in either one propagates out of construction, because
     * Linkage.pass rethrows it unchanged.
     */
    private es.zensavia.transport.m sender = createSender(createSource());

    @Override
    public final void a(final byte[] data, final String name) {
        try {
            // The same name is logged before parsing and again on failure, so log lines for one
            // payload can be matched up.
            LOG.debug(n$l.N(""), name);
            final Document document = es.zensavia.transport.util.k.a().parse(new ByteArrayInputStream(data));
            // The filter is read from the document using the constant es.zensavia.transport.k.o.
            // keyName gets the same constant, so the header key and the filter come from one
            // source.
            final CuckooFilter filter = parseFilter(document, es.zensavia.transport.k.o);
            // send returns an int, and that result is ignored here. Only a thrown failure stops
            // the call.
            send(sender, buildFrame(filter, keyName(es.zensavia.transport.k.o), name));
        } catch (Throwable e) {
            LOG.error(n$l.N(""), name, e);
            // The message is assembled inside out: a StringBuilder is seeded with a prefix,
            // causeText(e) is appended through appendText, and errorText turns the builder into
            // the message. The IllegalStateException gets only this text, not e itself.
            throw new IllegalStateException(errorText(appendText(new StringBuilder(n$l.N("")), causeText(e))));
        }
    }

    @Override
    public final void a(final File file, final String name) {
        try {
            // The File becomes a Path through toPath and is opened with an empty OpenOption array.
            // The array is passed explicitly because openStream's target is invoked with an exact
            // OpenOption[] parameter type.
            final InputStream is = openStream(toPath(file), new OpenOption[0]);
            // Holds the first failure from the parse-and-send block, so that an error raised while
            // closing can be attached to it instead of replacing it.
            Throwable primary = null;
            try {
                try {
                    // Same flow as the byte-array entry point, but every step uses its own
                    // forwarder (parseFileFilter, fileKeyName, sendFile), each with its own cached
                    // call site.
                    LOG.debug(f$o.z(""), name);
                    final Document document = es.zensavia.transport.util.k.a().parse(is);
                    final CuckooFilter filter = parseFileFilter(document, es.zensavia.transport.k.o);
                    sendFile(sender, buildFrame(filter, fileKeyName(es.zensavia.transport.k.o), name));
                } catch (Throwable e) {
                    // The failure is recorded before it is rethrown, so the handler below can tell
                    // a primary failure from a clean run.
                    primary = e;
                    throw e;
                }
            } catch (Throwable e) {
                // A null stream from openStream skips every close call.
                if (is != null) {
                    if (primary != null) {
                        try {
                            // When the block has already failed, the stream goes to
                            // closeSuppressing. Anything that throws there is added to the primary
                            // failure through addSuppressed, and the primary failure is still the
                            // one rethrown.
                            closeSuppressing(is);
                        } catch (Throwable closeError) {
                            addSuppressed(primary, closeError);
                        }
                    } else {
                        closeStream(is);
                    }
                }
                throw e;
            }
            // The success path also tolerates a null stream and returns without closing anything.
            if (is == null) {
                return;
            }
            // Reached only when parsing and sending finished without throwing. The stream is then
            // handed to closeStreamAfter.
            closeStreamAfter(is);
        } catch (Throwable e) {
            LOG.error(f$o.z(""), name, e);
            throw new IllegalStateException(fileErrorText(fileAppendText(new StringBuilder(f$o.z("")), fileCauseText(e))));
        }
    }

    /**
     * Builds the frame sent for the given filter.
     */
    private static es.zensavia.transport.h.f buildFrame(final CuckooFilter filter, final String key, final String name) throws IOException {
        // The header pairs the key taken from the constant with the caller's name.
        final es.zensavia.transport.h.g header = new es.zensavia.transport.h.g(key, name);
        // createHelper's return value is thrown away, so this call is made only for whatever it
        // does when invoked.
        createHelper();
        // wrapValue's result is cast to byte[], so a target that returns anything else fails here
        // with ClassCastException. The bytes, the fixed value 32 and the header make up the frame.
        return new es.zensavia.transport.h.f((byte[]) wrapValue(filter), 32, header);
    }

    /**
     * Bootstrap for the call sites below: decodes the owner, member name and
     * descriptor from the encoded argument and binds the matching handle.
     */
    private static Object jR(final Object caller, final Object key, final Object type, final Object encoded) {
        try {
            // Four 32-bit state words start at zero and, mixed with the key, produce the stream
            // that is XORed over the encoded text.
            int key0 = 0, key1 = 0, key2 = 0, key3 = 0;
            // The key may arrive as char[] or as String. A failed cast falls back to String. Fewer
            // than 8 chars makes the next line throw, which ends up as BootstrapMethodError.
            char[] keyChars; try { keyChars = (char[]) key; } catch (Exception e) { keyChars = ((String) key).toCharArray(); }
            // Packs key chars in pairs, with the odd index in the high half. For example, chars
            // 0x0041 and 0x0001 at indexes 0 and 1 give 0x00010041.
            int[] magic = { (keyChars[1] << 16) | keyChars[0], (keyChars[3] << 16) | keyChars[2], (keyChars[5] << 16) | keyChars[4], (keyChars[7] << 16) | keyChars[6] };
            // A char[] argument is decoded in place, which changes the caller's array. A String is
            // first copied by toCharArray.
            char[] descriptor; try { descriptor = (char[]) encoded; } catch (Exception e) { descriptor = ((String) encoded).toCharArray(); }
            int i, length = descriptor.length;
            for (i = 0; i < length; ++i) {
                final int block = i % 8;
                // The state is remixed with 48 rounds at every 8th position, so each block of 8
                // chars uses fresh state words. For example, positions 0, 8 and 16 each trigger a
                // remix.
                if (block == 0) {
                    for (int round = 0; round <= 47; ++round) {
                        // The two pairs (key0, key1) and (key2, key3) each update one word from
                        // the other using shifts, XOR and the round's packed key word plus the
                        // round number. int overflow wraps silently.
                        key1 = key1 + (key0 + ((key0 << 6) ^ (key0 >> 8)) + (magic[round % 4] + round));
                        key0 = key0 + (key1 + ((key1 << 6) ^ (key1 >> 8)) + (magic[round % 4] + round));
                        key3 = key3 + (key2 + ((key2 << 6) ^ (key2 >> 8)) + (magic[round % 4] + round));
                        key2 = key2 + (key3 + ((key3 << 6) ^ (key3 >> 8)) + (magic[round % 4] + round));
                    }
                }
                // Within a block, positions 0 and 4 use the high 16 bits of key0, 1 and 5 the low
                // 16 bits of key1, 2 and 6 the high bits of key2, and 3 and 7 the low bits of
                // key3. The char cast keeps 16 bits. For example, i = 9 gives block 1, the low
                // half of key1.
                switch (block) {
                    case 0: descriptor[i] = (char)((key0 >> 16) ^ descriptor[i]); break;
                    case 1: descriptor[i] = (char)(key1 ^ descriptor[i]); break;
                    case 2: descriptor[i] = (char)((key2 >> 16) ^ descriptor[i]); break;
                    case 3: descriptor[i] = (char)(key3 ^ descriptor[i]); break;
                    case 4: descriptor[i] = (char)((key0 >> 16) ^ descriptor[i]); break;
                    case 5: descriptor[i] = (char)(key1 ^ descriptor[i]); break;
                    case 6: descriptor[i] = (char)((key2 >> 16) ^ descriptor[i]); break;
                    case 7: descriptor[i] = (char)(key3 ^ descriptor[i]); break;
                    default: break;
                }
            }
            // Decoded layout: char 0 is the kind, char 1 is the owner name's length, and the owner
            // name follows from char 2. For example, a length of 5 puts the owner name at chars 2
            // to 6.
            final Class<?> owner = Class.forName(new String(descriptor, 2, descriptor[1]));
            final MethodHandle handle;
            switch (descriptor[0]) {
                // The rest of the text, from descriptor[1] + name length + 3 to the end, is a JVM
                // method descriptor resolved with k's class loader. With the lengths 5 and 3, it
                // starts at char 11.
                case '\u00b8': handle = ((MethodHandles.Lookup) caller).findStatic(owner, new String(descriptor, descriptor[1] + 3, descriptor[descriptor[1] + 2]), MethodType.fromMethodDescriptorString(new String(descriptor, descriptor[1] + descriptor[descriptor[1] + 2] + 3, descriptor.length - (descriptor[1] + descriptor[descriptor[1] + 2] + 3)), k.class.getClassLoader())); break;
                default: handle = ((MethodHandles.Lookup) caller).findVirtual(owner, new String(descriptor, descriptor[1] + 3, descriptor[descriptor[1] + 2]), MethodType.fromMethodDescriptorString(new String(descriptor, descriptor[1] + descriptor[descriptor[1] + 2] + 3, descriptor.length - (descriptor[1] + descriptor[descriptor[1] + 2] + 3)), k.class.getClassLoader()));
            }
            // asType adapts the handle to the type the call site asked for. The constant site
            // means the target never changes after linking.
            return new ConstantCallSite(handle.asType((MethodType) type));
        } catch (Exception _e) { throw new BootstrapMethodError(); }
    }

    /**
     * Each forwarder follows the same pattern: read its slot, link once through the bootstrap if
     * the slot is empty, store either the site or the LinkageError, then call the target with
     * invokeExact. Only this one uses slot 0.
     */
    private static es.zensavia.transport.m createSender(final Object a0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            // The four bootstrap arguments are a lookup, a name, the requested type and the
            // encoded text. Linkage.site checks the result against the third one, senderType().
            try { linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", senderType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(0, null, e); }
        }
        // invokeExact requires the call's static type to match the target exactly. That is why the
        // parameter is typed Object and the result is cast to m, matching senderType().
        try { return ((es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 1 caches a MethodHandle rather than a call site, and every other forwarder fetches its
     * bootstrap from it. A failed lookup is stored as a LinkageError, so it is rethrown on each
     * later use.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try { linked = Linkage.keep(1, MethodHandles.lookup().findStatic(k.class, "", bootstrapType()), null); }
            catch (ReflectiveOperationException e) { linked = Linkage.keep(1, null, Linkage.failure(e)); }
            catch (LinkageError e) { linked = Linkage.keep(1, null, e); }
        }
        return ((MethodHandle) linked.get());
    }

    /**
     * Object return with four Object parameters. This matches jR's declared signature and how
     * Linkage.site passes its arguments.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * One Object parameter returning m, matching createSender's invokeExact call.
     */
    private static MethodType senderType() {
        return MethodType.methodType(es.zensavia.transport.m.class, Object.class);
    }

    /**
     * Slot 2. It takes no arguments, so sourceType has no parameters.
     */
    private static es.zensavia.transport.j createSource() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try { linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(2, null, e); }
        }
        try { return ((es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact()); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType sourceType() {
        return MethodType.methodType(es.zensavia.transport.j.class);
    }

    /**
     * Slot 3. It shares filterType with parseFileFilter (slot 11), but each keeps its own call
     * site.
     */
    private static CuckooFilter parseFilter(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try { linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(3, null, e); }
        }
        try { return ((CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType filterType() {
        return MethodType.methodType(CuckooFilter.class, Object.class, Object.class);
    }

    /**
     * Slot 4. intType is shared with sendFile (slot 12). The int result must be read as a
     * primitive to match the exact type.
     */
    private static int send(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try { linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(4, null, e); }
        }
        try { return ((int) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType intType() {
        return MethodType.methodType(int.class, Object.class, Object.class);
    }

    /**
     * Slot 5. stringType is shared by the forwarders in slots 5, 6, 8, 13, 18 and 20.
     */
    private static String keyName(final Object a0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try { linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(5, null, e); }
        }
        try { return ((String) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static String errorText(final Object a0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try { linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(6, null, e); }
        }
        try { return ((String) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 7. It returns the builder so errorText can take it straight from this call.
     */
    private static StringBuilder appendText(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try { linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(7, null, e); }
        }
        try { return ((StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType builderType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static String causeText(final Object a0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try { linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(8, null, e); }
        }
        try { return ((String) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 9. The Path is passed as Object, as openType declares.
     */
    private static InputStream openStream(final Object a0, final OpenOption[] a1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try { linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(9, null, e); }
        }
        try { return ((InputStream) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType openType() {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    /**
     * Slot 10.
     */
    private static Path toPath(final Object a0) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try { linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(10, null, e); }
        }
        try { return ((Path) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType pathType() {
        return MethodType.methodType(Path.class, Object.class);
    }

    /**
     * Slot 11, used by the file entry point.
     */
    private static CuckooFilter parseFileFilter(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try { linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(11, null, e); }
        }
        try { return ((CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 12.
     */
    private static int sendFile(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try { linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(12, null, e); }
        }
        try { return ((int) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 13.
     */
    private static String fileKeyName(final Object a0) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try { linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(13, null, e); }
        }
        try { return ((String) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 14. It returns void, so the call is invoked without a cast.
     */
    private static void closeSuppressing(final Object a0) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try { linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(14, null, e); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(a0); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class, Object.class);
    }

    /**
     * Slot 15. It takes the primary failure first and the close error second.
     */
    private static void addSuppressed(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try { linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidPairType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(15, null, e); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(a0, a1); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType voidPairType() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    /**
     * Slot 16.
     */
    private static void closeStream(final Object a0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try { linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(16, null, e); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(a0); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 17, used only after a successful run.
     */
    private static void closeStreamAfter(final Object a0) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try { linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(17, null, e); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(a0); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 18.
     */
    private static String fileErrorText(final Object a0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try { linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(18, null, e); }
        }
        try { return ((String) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 19.
     */
    private static StringBuilder fileAppendText(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try { linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(19, null, e); }
        }
        try { return ((StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 20.
     */
    private static String fileCauseText(final Object a0) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try { linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(20, null, e); }
        }
        try { return ((String) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    /**
     * Slot 21.
     */
    private static es.zensavia.transport.a.b createHelper() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try { linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", helperType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(21, null, e); }
        }
        try { return ((es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact()); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType helperType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class);
    }

    /**
     * Slot 22, the last slot the array holds.
     */
    private static Object wrapValue(final Object a0) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try { linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectType(), ""), null); }
            catch (LinkageError e) { linked = Linkage.keep(22, null, e); }
        }
        try { return ((Object) ((CallSite) linked.get()).getTarget().invokeExact(a0)); }
        catch (Throwable _e) { throw Linkage.pass(_e); }
    }

    private static MethodType objectType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    /** Caches the linked call sites, or the error raised while linking them. */
    private static final class Linkage {
        /**
         * Slots 0 to 22 belong one each to the forwarders above. A new forwarder needs an unused
         * index and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(23);
        /**
         * keep is called either with a value and a null error or with a null value and an error.
         */
        private final Object value;
        private final LinkageError error;
        Linkage(final Object value, final LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            // compareAndSet from null means the first stored linkage wins. A racing thread's own
            // result is dropped, and it returns the winner, so all callers share one site.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }
        /**
         * A stored error is rethrown on every call, so linking is not retried after a failure.
         */
        Object get() { if (error != null) throw error; return value; }
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                // The bootstrap must produce a CallSite whose target type equals arguments[2], the
                // type the forwarder asked for. Otherwise linking fails.
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
                return made;
            } catch (Error e) {
                throw e;
            } catch (Throwable _e) {
                throw new BootstrapMethodError(_e);
            }
        }
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                // Requires a bootstrap with at least two parameters whose first is a Lookup. The
                // result is passed through identity on the class in arguments[2], which checks its
                // type.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable _e) {
                throw new BootstrapMethodError(_e);
            }
        }
        static LinkageError failure(final ReflectiveOperationException _e) {
            // A cause that is already a LinkageError is returned as it is.
            if (_e.getCause() instanceof LinkageError) return (LinkageError) _e.getCause();
            // The later checks override the default, so NoSuchMethodException becomes
            // NoSuchMethodError and an unlisted type stays IncompatibleClassChangeError. The cause
            // is the original cause, or the exception itself when it has none.
            LinkageError out = new IncompatibleClassChangeError(_e.getMessage());
            if (_e instanceof IllegalAccessException) out = new IllegalAccessError(_e.getMessage());
            if (_e instanceof NoSuchMethodException) out = new NoSuchMethodError(_e.getMessage());
            if (_e instanceof NoSuchFieldException) out = new NoSuchFieldError(_e.getMessage());
            out.initCause(_e.getCause() == null ? _e : _e.getCause());
            return out;
        }
        /**
         * Throws any Throwable unchecked, because T is inferred as RuntimeException at the call
         * sites. It never returns, and the declared return type lets callers write throw
         * Linkage.pass(e).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable _e) throws T { throw (T) _e; }
    }
}
