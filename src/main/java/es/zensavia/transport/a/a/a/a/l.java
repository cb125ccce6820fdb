/*
 * Turns an XML document, given as a byte array or read from a file, into a CuckooFilter, wraps its
 * serialized bytes with a key and the caller's name, and hands the result to a store object. The
 * two public entry points run the same steps: parse with the shared parser, build the filter,
 * describe the key, build the result, store it. Any failure is logged and rethrown as an
 * IllegalStateException. Nearly every call goes through a private static stub that links a
 * CallSite once and keeps it in the static Linkage cell array. Each stub owns one cell index, and
 * the bootstrap handle itself lives in cell 1.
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

/**
 * Apart from target, instances hold no state, and every linked call site lives in static cells, so
 * all instances share one set of linkages.
 */
public class l implements m {

    private final static Logger log = LoggerFactory.getLogger(l.class);
    /**
     * Built once per instance, by passing the object from createProvider into createTarget; both
     * filter stores write into it.
     */
    private es.zensavia.transport.m target = createTarget(createProvider());

    /**
     * Byte-array entry point. Steps run in a fixed order: parse, filter, key, result, store.
     * Nothing is stored unless every earlier step succeeds.
     */
    @Override
    public final void a(final byte[] data, final String name) {
        try {
            log.debug(f$o.z(""), name);
            // Parses straight from memory, so no stream needs closing here, unlike the File
            // variant.
            Document document = es.zensavia.transport.util.k.a().parse(new ByteArrayInputStream(data));
            // The same configuration value es.zensavia.transport.k.r feeds both the filter build
            // and the key text, so the key always describes the settings the filter was built
            // with.
            CuckooFilter filter = parseFilter(document, es.zensavia.transport.k.r);
            String key = describeKey(es.zensavia.transport.k.r);
            es.zensavia.transport.h.f result = createResult(filter, key, name);
            // The int returned by the store call is discarded.
            storeFilter(target, result);
        } catch (Throwable e) {
            // Any Throwable, including Errors, ends up here: it is logged with the name, then
            // replaced by an IllegalStateException.
            log.error(f$o.z(""), name, e);
            // The new exception carries only text built from a prefix and errorText(e); the
            // original throwable reaches the log, not the cause chain.
            throw new IllegalStateException(messageText(appendText(new StringBuilder(f$o.z("")), errorText(e))));
        }
    }

    /**
     * File entry point. It runs the same pipeline as the byte variant, but uses its own link cells
     * (11–13, 9–10, 14–20), so each path links its own call sites.
     */
    @Override
    public final void a(final File file, final String name) {
        try {
            // The stream comes from the File converted to a Path, opened with an empty option
            // array. A failure here skips the close logic and goes straight to the outer handler.
            InputStream in = openStream(toPath(file), new OpenOption[0]);
            // Records the body's failure so the close step can attach a close error to it as
            // suppressed instead of hiding it.
            Throwable primary = null;
            try {
                try {
                    log.debug(n$l.N(""), name);
                    Document document = es.zensavia.transport.util.k.a().parse(in);
                    CuckooFilter filter = parseFilterFromFile(document, es.zensavia.transport.k.r);
                    String key = describeKeyFromFile(es.zensavia.transport.k.r);
                    es.zensavia.transport.h.f result = createResult(filter, key, name);
                    storeFilterFromFile(target, result);
                } catch (Throwable e) {
                    primary = e;
                    throw e;
                }
            } catch (Throwable e) {
                // close the stream, keeping a close failure as suppressed by the original error
                if (in != null) {
                    // With a recorded failure, a close error is added as suppressed on it, and the
                    // original failure is what propagates.
                    if (primary != null) {
                        try {
                            closeSuppressing(in);
                        } catch (Throwable closeError) {
                            addSuppressed(primary, closeError);
                        }
                    } else {
                        closeNormally(in);
                    }
                }
                throw e;
            }
            // On the success path the stream is closed exactly once, by closeAfter, when it is
            // non-null.
            if (in == null) {
                return;
            }
            closeAfter(in);
        } catch (Throwable e) {
            // Open, parse, store and close failures all arrive here, so the message never says
            // which stage failed, only the text of the throwable.
            log.error(n$l.N(""), name, e);
            throw new IllegalStateException(fileMessageText(appendFileText(new StringBuilder(n$l.N("")), fileErrorText(e))));
        }
    }

    /**
     * Builds the stored record: metadata from key and name, then the filter's bytes as a byte[].
     * The cast throws ClassCastException if filterBytes returns anything else.
     */
    private static es.zensavia.transport.h.f createResult(final CuckooFilter filter, final String key, final String name) throws IOException {
        final es.zensavia.transport.h.g meta = new es.zensavia.transport.h.g(key, name);
        // Called for its side effect; the returned es.zensavia.transport.a.b is discarded. It must
        // run before filterBytes.
        prepare();
        final byte[] bytes = (byte[]) filterBytes(filter);
        // The constant 32 is passed through unchanged, with the bytes and metadata, to the record
        // constructor.
        return new es.zensavia.transport.h.f(bytes, 32, meta);
    }

    // Bootstrap for the call sites below: the site name seeds a keystream that decodes the call kind,
    // owner class, method name and method descriptor packed into the last argument.
    private static Object mw(final Object lookup, final Object name, final Object type, final Object descriptor) {
        // attempt is set to 2 as soon as the try starts, so any exception during resolution leaves
        // the loop after one pass and ends in BootstrapMethodError; nothing is retried.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                // Four 32-bit accumulators carry state across the whole descriptor; they are never
                // reset between 8-char blocks.
                int mix0 = 0;
                int mix1 = 0;
                int mix2 = 0;
                int mix3 = 0;
                int[] seed = new int[4];
                int nameTries = 0;
                char[] nameChars;
                // Accepts the site name either as char[] or as String: the first pass tries the
                // cast, and on ClassCastException the second pass calls toCharArray.
                while (true) {
                    if (nameTries != 0) {
                        nameChars = ((String) name).toCharArray();
                        break;
                    }
                    try {
                        nameTries = 2;
                        nameChars = (char[]) name;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                // The seed packs the name's first eight chars in pairs, the odd index in the high
                // 16 bits. For chars 'a','b', seed[0] is 0x0062_0061. The name must therefore have
                // at least eight chars, or indexing throws and linking fails.
                seed[0] = nameChars[1] << 16 | nameChars[0];
                seed[1] = nameChars[3] << 16 | nameChars[2];
                seed[2] = nameChars[5] << 16 | nameChars[4];
                seed[3] = nameChars[7] << 16 | nameChars[6];
                int dataTries = 0;
                char[] data;
                // Same char[]-or-String fallback as for the name. A char[] argument is decoded in
                // place, so the caller's array is overwritten.
                while (true) {
                    if (dataTries != 0) {
                        data = ((String) descriptor).toCharArray();
                        break;
                    }
                    try {
                        dataTries += 2;
                        data = (char[]) descriptor;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                int length = data.length;
                for (int i = 0; i < length; i++) {
                    // Before every 8-char block, 48 mixing rounds advance all four accumulators.
                    // Each round adds shifted copies of one accumulator and seed[round % 4] +
                    // round into its partner.
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            mix1 += mix0 + (mix0 << 6 ^ mix0 >> 8) + (seed[round % 4] + round);
                            mix0 += mix1 + (mix1 << 6 ^ mix1 >> 8) + (seed[round % 4] + round);
                            mix3 += mix2 + (mix2 << 6 ^ mix2 >> 8) + (seed[round % 4] + round);
                            mix2 += mix3 + (mix3 << 6 ^ mix3 >> 8) + (seed[round % 4] + round);
                        }
                    }
                    // Within a block, chars 0 and 4 are XORed with the high half of mix0, 1 and 5
                    // with the low half of mix1, 2 and 6 with the high half of mix2, 3 and 7 with
                    // the low half of mix3. The (char) cast keeps 16 bits.
                    switch (i % 8) {
                        case 0:
                            data[i] = (char) (mix0 >> 16 ^ data[i]);
                            break;
                        case 1:
                            data[i] = (char) (mix1 ^ data[i]);
                            break;
                        case 2:
                            data[i] = (char) (mix2 >> 16 ^ data[i]);
                            break;
                        case 3:
                            data[i] = (char) (mix3 ^ data[i]);
                            break;
                        case 4:
                            data[i] = (char) (mix0 >> 16 ^ data[i]);
                            break;
                        case 5:
                            data[i] = (char) (mix1 ^ data[i]);
                            break;
                        case 6:
                            data[i] = (char) (mix2 >> 16 ^ data[i]);
                            break;
                        case 7:
                            data[i] = (char) (mix3 ^ data[i]);
                            break;
                        default:
                            break;
                    }
                }
                // layout: kind, owner length, owner, name length, name, descriptor
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                // The first decoded char selects a static lookup; any other value is resolved as a
                // virtual method, through the caller's Lookup and with this class's loader.
                switch (data[0]) {
                    // invokestatic
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), l.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), l.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the exact type the site was requested with; an
                // incompatible type throws, which leads to BootstrapMethodError.
                handle = found.asType((MethodType) type);
            } catch (Exception e) {
                continue;
            }
            // A ConstantCallSite is returned, so the target can never be relinked after this.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Links cell 0 on first use, then invokes it with the provider. The call site's type is
     * (Object)m, so the static Object parameter and the cast make invokeExact match exactly.
     */
    private static es.zensavia.transport.m createTarget(final Object provider) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // If another thread links first, keep returns that thread's entry, so all callers
                // share one CallSite.
                linked = Linkage.keep(0,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", createTargetType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // A LinkageError is stored in the cell, so later calls rethrow the same error from
                // get() instead of linking again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(provider);
        } catch (Throwable thrown) {
            // pass rethrows the target's throwable unchanged, checked ones included, without
            // wrapping.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Resolves, once, the static method of this class with bootstrapType's four-Object signature,
     * and caches the handle in cell 1. Every stub passes this handle to Linkage.site.
     */
    private static MethodHandle bootstrap() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(l.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are turned into the matching LinkageError before caching, so
                // get() can throw them unchecked.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Lookup, name, type and packed descriptor, all as Object, returning Object; the same shape as
     * mw.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(
                Object.class,
                Object.class,
                Object.class,
                Object.class,
                Object.class
        );
    }

    /**
     * Must equal the target type the bootstrap returns, or Linkage.site throws
     * WrongMethodTypeException.
     */
    private static MethodType createTargetType() {
        return MethodType.methodType(
                es.zensavia.transport.m.class,
                Object.class
        );
    }

    /**
     * Zero-argument site in cell 2 that yields the provider used to build target. It runs during
     * instance field initialization, before either entry point can be called.
     */
    private static es.zensavia.transport.j createProvider() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", createProviderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * No parameters, returning j; this must match both the invokeExact call and the linked target.
     */
    private static MethodType createProviderType() {
        return MethodType.methodType(
                es.zensavia.transport.j.class
        );
    }

    /**
     * Cell 3 site for the byte path: takes the parsed document and the configuration, and returns
     * the filter.
     */
    private static CuckooFilter parseFilter(final Object document, final Object cfg) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", filterType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(document, cfg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Shared by both filter-building sites (cells 3 and 11): two Object parameters, CuckooFilter
     * result.
     */
    private static MethodType filterType() {
        return MethodType.methodType(
                CuckooFilter.class,
                Object.class,
                Object.class
        );
    }

    /**
     * Cell 4 site for the byte path: hands target and the built record to the store and returns
     * its int result.
     */
    private static int storeFilter(final Object store, final Object result) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", storeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(store, result);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Shared by the byte and file store sites (cells 4 and 12).
     */
    private static MethodType storeType() {
        return MethodType.methodType(
                int.class,
                Object.class,
                Object.class
        );
    }

    /**
     * Cell 5 site that turns the configuration into the key text placed in the record metadata.
     */
    private static String describeKey(final Object cfg) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(cfg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * One Object in, String out; reused by the key, message and error-text sites in cells 5, 6, 8,
     * 13, 18 and 20.
     */
    private static MethodType textType() {
        return MethodType.methodType(
                String.class,
                Object.class
        );
    }

    /**
     * Cell 6 site that turns the assembled builder into the final exception message for the byte
     * path.
     */
    private static String messageText(final Object builder) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7 site that appends the error text to the prefix builder; the returned builder is
     * passed on to messageText.
     */
    private static StringBuilder appendText(final Object sb, final Object message) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Shared by both append sites (cells 7 and 19).
     */
    private static MethodType appendType() {
        return MethodType.methodType(
                StringBuilder.class,
                Object.class,
                Object.class
        );
    }

    /**
     * Cell 8 site producing text from the caught throwable; it runs inside the handler, so a
     * failure here replaces the original exception.
     */
    private static String errorText(final Object e) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(e);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9 site opening the path with the given options; a null result is tolerated later by the
     * close logic.
     */
    private static InputStream openStream(final Object file, final OpenOption[] options) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", openType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(file, options);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The options stay typed as OpenOption[], so the caller's new OpenOption[0] matches
     * invokeExact without conversion.
     */
    private static MethodType openType() {
        return MethodType.methodType(
                InputStream.class,
                Object.class,
                OpenOption[].class
        );
    }

    /**
     * Cell 10 site converting the File argument to a Path before it is opened.
     */
    private static Path toPath(final Object file) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", toPathType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType toPathType() {
        return MethodType.methodType(
                Path.class,
                Object.class
        );
    }

    /**
     * File-path twin of parseFilter, linked separately in cell 11 with the same type.
     */
    private static CuckooFilter parseFilterFromFile(final Object document, final Object cfg) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", filterType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(document, cfg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * File-path twin of storeFilter, in cell 12.
     */
    private static int storeFilterFromFile(final Object store, final Object result) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", storeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(store, result);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * File-path twin of describeKey, in cell 13.
     */
    private static String describeKeyFromFile(final Object cfg) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(cfg);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14 close used only when a body failure is already recorded; its own failure is caught
     * by the caller and attached as suppressed.
     */
    private static void closeSuppressing(final Object in) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", closeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(in);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * void result with one Object parameter; used by the three close sites in cells 14, 16 and 17.
     */
    private static MethodType closeType() {
        return MethodType.methodType(
                void.class,
                Object.class
        );
    }

    /**
     * Cell 15 site attaching the close error to the primary failure, so the close error is not
     * lost.
     */
    private static void addSuppressed(final Object thrown, final Object suppressed) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", addSuppressedType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(thrown, suppressed);
        } catch (Throwable failure) {
            throw Linkage.pass(failure);
        }
    }

    private static MethodType addSuppressedType() {
        return MethodType.methodType(
                void.class,
                Object.class,
                Object.class
        );
    }

    /**
     * Cell 16 close for the failure branch when no primary throwable was recorded; a close error
     * here propagates as is.
     */
    private static void closeNormally(final Object in) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", closeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(in);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 17 close for the success path; its failure reaches the outer handler and becomes an
     * IllegalStateException.
     */
    private static void closeAfter(final Object in) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", closeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(in);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * File-path twin of messageText, in cell 18.
     */
    private static String fileMessageText(final Object builder) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * File-path twin of appendText, in cell 19.
     */
    private static StringBuilder appendFileText(final Object sb, final Object message) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * File-path twin of errorText, in cell 20.
     */
    private static String fileErrorText(final Object e) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(e);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21 zero-argument site; createResult calls it before extracting the filter bytes.
     */
    private static es.zensavia.transport.a.b prepare() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", prepareType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType prepareType() {
        return MethodType.methodType(
                es.zensavia.transport.a.b.class
        );
    }

    /**
     * Cell 22 site returning the filter's serialized form as Object; createResult casts it to
     * byte[].
     */
    private static Object filterBytes(final Object filter) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(bootstrap(), MethodHandles.lookup(), "", filterBytesType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(filter);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Object in, Object out, so the site's declared result needs no cast until the caller's own
     * cast.
     */
    private static MethodType filterBytesType() {
        return MethodType.methodType(
                Object.class,
                Object.class
        );
    }

    /**
     * One cached linkage result: a value or a LinkageError, never replaced once stored. The static
     * cells array holds one entry per call site.
     */
    private static final class Linkage {
        /**
         * 23 slots cover indices 0–22; each stub hard-codes its own index, and a duplicate index
         * would make two stubs share one call site.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<Linkage>(
                        23
                );
        final Object value;
        final LinkageError error;
        Linkage(final Object v, final LinkageError e) {
            value = v;
            error = e;
        }
        /**
         * compareAndSet only fills an empty slot, so under a race the first stored entry wins and
         * every caller gets that one back.
         */
        static Linkage keep(final int index, final Object v, final LinkageError e) {
            cells.compareAndSet(index, null, new Linkage(v, e));
            return cells.get(index);
        }
        /**
         * Rethrows a cached LinkageError on every call, so a site that failed to link keeps
         * failing the same way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        /**
         * Runs the bootstrap with lookup, name, expected type and descriptor. The result must be a
         * CallSite whose target type equals args[2] exactly.
         */
        static Object site(final MethodHandle b, final Object... args) {
            try {
                final Object result = b.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals((MethodType) args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }
        /**
         * For a bootstrap that takes a Lookup first and at least two parameters, returns its
         * result passed through identity, which casts it to the class given in args[2].
         */
        static Object constant(final MethodHandle b, final Object... args) {
            try {
                if (b.type().parameterCount() < 2 || b.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(b.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }
        /**
         * Maps a reflective failure to a LinkageError: an existing LinkageError cause is returned
         * as is. Otherwise the exception type selects IllegalAccessError, NoSuchMethodError or
         * NoSuchFieldError, with IncompatibleClassChangeError as the fallback.
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(
                    e.getMessage()
            );
            if (e instanceof IllegalAccessException) result = new IllegalAccessError(
                    e.getMessage()
            );
            if (e instanceof NoSuchMethodException) result = new NoSuchMethodError(
                    e.getMessage()
            );
            if (e instanceof NoSuchFieldException) result = new NoSuchFieldError(
                    e.getMessage()
            );
            // The cause is the original exception's cause when present, otherwise the exception
            // itself, so the reflective detail stays reachable.
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }
        /**
         * Rethrows any throwable without declaring or wrapping it, since T is erased. The return
         * type only lets callers write throw pass(t), so the compiler knows the branch ends.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }

}
