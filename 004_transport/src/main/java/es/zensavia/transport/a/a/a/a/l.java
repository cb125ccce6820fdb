/*
 * Takes an XML document, either as raw bytes or as a file, and runs it through a transport. Each
 * entry point parses the input into a dom4j Document, converts it into a CuckooFilter, builds a
 * reader from the filter's bytes together with a setting and the caller's filter string, and
 * passes the reader to the transport built in the constructor. Apart from the parse and the reader
 * and options constructors, every step is called through a private static wrapper rather than
 * directly. Each wrapper links a call site once, through the bootstrap method Pn, and keeps it in
 * a shared slot of Linkage.cells. A link failure is stored in the same slot and thrown again on
 * every later call.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class l implements b {

    /**
     * Every wrapper failure in either entry point is logged here before it is rethrown.
     */
    private static final Logger log = LoggerFactory.getLogger(l.class);

    private es.zensavia.transport.m transport;

    public l() {
        // The transport is built once per instance, so both entry points share the same transport
        // for the object's lifetime.
        transport = wrapTransport(createFactory());
    }

    @Override
    public final void a(byte[] data, String filter) {
        // The whole pipeline sits in one try, so a failure at any step, including one from a
        // linked call site, ends up in the same catch.
        try {
            log.debug(c$e.o(""), filter);
            final Document document = es.zensavia.transport.util.j.a(data);
            final CuckooFilter cuckooFilter = toFilter(document);
            // The setting is looked up by key k.q and combined with the caller's filter into the
            // reader's options.
            final es.zensavia.transport.h.f reader = createReader(cuckooFilter, getSetting(es.zensavia.transport.k.q), filter);
            // The int that process returns is not used here.
            process(transport, reader);

        } catch (final Throwable t) {
            // The filter string is logged together with the throwable, so the full stack trace is
            // kept in the log.
            log.error(c$e.o(""), filter, t);
            // The message is built by appending the throwable's message to a StringBuilder and
            // then reducing the builder to a String, and it is raised as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(describe(append(new StringBuilder(c$e.o("")), messageOf(t))));
        }
    }

    /**
     * Mirrors the byte-array entry point step for step, but every step uses its own slot in the
     * link table (9 to 14 instead of 3 and 4 to 8).
     */
    @Override
    public final void a(File file, String filter) {
        try {
            log.debug(c$e.o(""), filter);
            final Document document = es.zensavia.transport.util.j.a(file);
            final CuckooFilter cuckooFilter = toFilterFromFile(document);
            final es.zensavia.transport.h.f reader = createReader(cuckooFilter, getSettingForFile(es.zensavia.transport.k.q), filter);
            // processFile has the same call type as process, but a separate call site, so the two
            // can be bound to different targets.
            processFile(transport, reader);

        } catch (final Throwable t) {
            log.error(c$e.o(""), filter, t);
            throw new IllegalStateException(describeFile(appendFile(new StringBuilder(c$e.o("")), messageOfFile(t))));
        }
    }

    private static es.zensavia.transport.h.f createReader(CuckooFilter cuckooFilter, String setting, String filter) throws IOException, DocumentException {
        final es.zensavia.transport.h.g options = new es.zensavia.transport.h.g(setting, filter);
        // createHelper is called only for its effect, and its return value is dropped. It runs
        // after the options are built and before the filter's bytes are read.
        createHelper();
        es.zensavia.transport.h.f reader;
        // readBytes returns Object, so the cast to byte[] fails with a ClassCastException if the
        // linked target yields anything else. The reader is built from those bytes, the value 32
        // and the options.
        return reader = new es.zensavia.transport.h.f((byte[]) readBytes(cuckooFilter), 32, options);
    }

    // Bootstrap method: decrypts the target's owner class, name and descriptor from the call-site data and links it.
    private static Object Pn(final Object lookup, final Object name, final Object type, final Object payload) {
        // The attempted flag makes the loop body run exactly once. Any Exception thrown inside is
        // swallowed, the loop ends and a BootstrapMethodError is thrown instead.
        boolean attempted = false;
        do
            try {
                attempted = true;
                // a0/b0 and a2/b2 are two pairs of 32-bit running state, all starting at zero.
                // XOR_KEY holds four key words derived from the name argument.
                int a0 = 0, b0 = 0, a2 = 0, b2 = 0, i0 = 0;
                final int[] XOR_KEY = new int[] {0, 0, 0, 0};
                char[] nameChars;
                {
                    boolean fromString = false;
                    // The argument may be a char[] or a String. The direct cast is tried first,
                    // and a ClassCastException sends the loop round again to the String branch.
                    do {
                        if (fromString) {
                            nameChars = ((String) name).toCharArray();
                            break;
                        }
                        try {
                            fromString = true;
                            nameChars = (char[]) name;
                            break;
                        } catch (Exception ignored) {
                        }
                    } while (true);
                }
                final char[] CALLSITE_CONST = nameChars;
                // Pairs of name chars are packed into 32-bit key words, the odd char in the high
                // half. For example chars 0x0001 and 0x0002 give 0x00020001. The name must supply
                // at least eight chars.
                XOR_KEY[i0 += 0] = CALLSITE_CONST[1] << 16 | CALLSITE_CONST[0];
                XOR_KEY[i0 += 1] = CALLSITE_CONST[3] << 16 | CALLSITE_CONST[2];
                XOR_KEY[i0 += 1] = CALLSITE_CONST[5] << 16 | CALLSITE_CONST[4];
                XOR_KEY[i0 += 1] = CALLSITE_CONST[7] << 16 | CALLSITE_CONST[6];
                char[] payloadChars;
                {
                    boolean fromString = false;
                    do {
                        if (fromString) {
                            payloadChars = ((String) payload).toCharArray();
                            break;
                        }
                        try {
                            fromString = true;
                            payloadChars = (char[]) payload;
                            break;
                        } catch (Exception ignored) {
                        }
                    } while (true);
                }
                // When the payload is a char[], decryption overwrites that array in place. A
                // String payload is first copied by toCharArray.
                final char[] ENCRYPTED = payloadChars;
                final int E_LENGTH = ENCRYPTED.length;
                for (int e = 0; e < E_LENGTH; ++e) {
                    // The state is advanced by 48 mixing rounds before each block of eight chars,
                    // so chars 0, 8, 16 and so on each start a fresh keystream block.
                    if (e % 8 == 0)
                        for (int i = 0; i <= 47; ++i) {
                            // The adds wrap silently on int overflow, and the arithmetic >> keeps
                            // the sign, so the results depend on Java's 32-bit int semantics.
                            a0 += b0 + (b0 << 6 ^ b0 >> 8) + (XOR_KEY[i % 4] + i);
                            b0 += a0 + (a0 << 6 ^ a0 >> 8) + (XOR_KEY[i % 4] + i);
                            a2 += b2 + (b2 << 6 ^ b2 >> 8) + (XOR_KEY[i % 4] + i);
                            b2 += a2 + (a2 << 6 ^ a2 >> 8) + (XOR_KEY[i % 4] + i);
                        }

                    // Within a block the four state words are used in turn, each twice: b0, a0,
                    // b2, a2, then the same again. For the b words, >> 16 followed by the char
                    // cast uses their upper 16 bits. For the a words, the cast keeps only the
                    // lower 16 bits.
                    switch (e % 8) {
                        case 0:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ b0 >> 16);
                            break;
                        case 1:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ a0);
                            break;
                        case 2:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ b2 >> 16);
                            break;
                        case 3:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ a2);
                            break;
                        case 4:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ b0 >> 16);
                            break;
                        case 5:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ a0);
                            break;
                        case 6:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ b2 >> 16);
                            break;
                        case 7:
                            ENCRYPTED[e] = (char) (ENCRYPTED[e] ^ a2);
                            break;
                    }
                }

                i0 = 0;
                // Decoded layout: char 0 is a kind tag and char 1 is the class-name length L, with
                // the class name in chars 2 to L+1. For L = 5 the name is chars 2 to 6, and the
                // method-name length is then read at index 7.
                final Class<?> LDC_CLASS0 = Class.forName(new String(ENCRYPTED, i0 + 2, ENCRYPTED[1]));
                // index of the method name's length
                i0 += ENCRYPTED[1] + 2;
                // The tag decides between a static and a virtual lookup. The found handle is
                // adapted with asType to the call-site type, and it is wrapped in a
                // ConstantCallSite so the target never changes.
                switch (ENCRYPTED[0]) {

                    case '\u00b8':
                        return new ConstantCallSite(
                                ((MethodHandles.Lookup) lookup)
                                        .findStatic(
                                                LDC_CLASS0,
                                                new String(ENCRYPTED, i0 + 1, ENCRYPTED[i0]),
                                                MethodType.fromMethodDescriptorString(
                                                        new String(ENCRYPTED, i0 + 1 + ENCRYPTED[i0], ENCRYPTED.length - (i0 + 1 + ENCRYPTED[i0])),
                                                        l.class.getClassLoader()))
                                        .asType((MethodType) type));

                    // Any tag other than the one in the static case falls through to findVirtual.
                    // The handle then takes the receiver as its first parameter.
                    default:
                        return new ConstantCallSite(
                                ((MethodHandles.Lookup) lookup)
                                        .findVirtual(
                                                LDC_CLASS0,
                                                new String(ENCRYPTED, i0 + 1, ENCRYPTED[i0]),
                                                MethodType.fromMethodDescriptorString(
                                                        new String(ENCRYPTED, i0 + 1 + ENCRYPTED[i0], ENCRYPTED.length - (i0 + 1 + ENCRYPTED[i0])),
                                                        l.class.getClassLoader()))
                                        .asType((MethodType) type));
                }
            } catch (Exception ignored) {
            }
        while (!attempted);
        // Reached only when the single pass threw, because a successful pass returns a call site
        // from inside the switch.
        throw new BootstrapMethodError();
    }

    private static es.zensavia.transport.m wrapTransport(Object factory) {
        // Slot 0 is read without a lock. If two threads race here, both may bootstrap, but keep
        // stores only the first result and both then use it.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null)
            try {
                // The call-site type from wrapTransportType must match the invokeExact call below
                // exactly, (Object) returning m, or the call throws WrongMethodTypeException.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", wrapTransportType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        try {
            // linked.get() throws the cached LinkageError if linking failed. Otherwise the target
            // is invoked, and Linkage.pass rethrows anything it raises, checked or not, unchanged.
            return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(factory);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Resolves the static method of this class that has the four-Object bootstrap type, and caches
     * the handle in slot 1 so every wrapper reuses it.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null)
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(l.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective lookup failure is turned into the matching LinkageError, so it can
                // be cached and thrown again like any other link error.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        return (MethodHandle) linked.get();
    }

    /**
     * Matches Pn's signature of four Objects returning Object, which findStatic requires for an
     * exact match.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] PTYPES = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, PTYPES);
    }

    /**
     * The call-site types double as the checks in Linkage.site, which rejects a call site whose
     * target type differs from them.
     */
    private static MethodType wrapTransportType() {
        final Class<?>[] PTYPES = {Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, PTYPES);
    }

    /**
     * Same lazy link-and-call pattern as wrapTransport, using slot 2 and a no-argument type.
     */
    private static es.zensavia.transport.j createFactory() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null)
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", createFactoryType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType createFactoryType() {
        final Class<?>[] PTYPES = {};
        return MethodType.methodType(es.zensavia.transport.j.class, PTYPES);
    }

    /**
     * Slot 3. The argument is typed Object so that it fits the (Object) call-site type exactly.
     */
    private static CuckooFilter toFilter(Object d) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null)
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toFilterType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(d);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType toFilterType() {
        final Class<?>[] PTYPES = {Object.class};
        return MethodType.methodType(CuckooFilter.class, PTYPES);
    }

    private static int process(Object transport, Object reader) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null)
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", processType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        try {
            // The (int) cast is part of the exact invocation type, (Object, Object) returning int,
            // and cannot be widened or dropped without breaking invokeExact.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(transport, reader);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType processType() {
        final Class<?>[] PTYPES = {Object.class, Object.class};
        return MethodType.methodType(int.class, PTYPES);
    }

    /**
     * Slots 5, 6, 8, 11, 12 and 14 all share the (Object) returning String type but are linked
     * separately, each with its own target.
     */
    private static String getSetting(Object key) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null)
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringOfObjectType() {
        final Class<?>[] PTYPES = {Object.class};
        return MethodType.methodType(String.class, PTYPES);
    }

    private static String describe(Object throwable) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null)
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(throwable);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slots 7 and 13 build the error message. The returned StringBuilder is passed straight on to
     * describe or describeFile.
     */
    private static StringBuilder append(Object sb, Object msg) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null)
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, msg);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        final Class<?>[] PTYPES = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, PTYPES);
    }

    private static String messageOf(Object t) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null)
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static CuckooFilter toFilterFromFile(Object d) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null)
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toFilterType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(d);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int processFile(Object transport, Object reader) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null)
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", processType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(transport, reader);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String getSettingForFile(Object key) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null)
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String describeFile(Object throwable) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null)
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(throwable);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendFile(Object sb, Object msg) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null)
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, msg);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String messageOfFile(Object t) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null)
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 15. It takes no arguments, and its only caller, createReader, ignores the result.
     */
    private static es.zensavia.transport.a.b createHelper() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null)
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", createHelperType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType createHelperType() {
        final Class<?>[] PTYPES = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, PTYPES);
    }

    /**
     * Slot 16. It is declared to return Object, and the caller casts the result to byte[].
     */
    private static Object readBytes(Object f) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null)
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readBytesType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(f);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType readBytesType() {
        final Class<?>[] PTYPES = {Object.class};
        return MethodType.methodType(Object.class, PTYPES);
    }

    /**
     * Holds the outcome of one link attempt: either the linked value or the LinkageError that
     * stopped it. Entries are immutable once stored.
     */
    private static final class Linkage {

        /**
         * There are 17 slots, one per linked call, numbered 0 to 16. A new wrapper needs a new
         * index and a larger array, or the get throws IndexOutOfBoundsException.
         */
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);

        final Object value;

        final LinkageError error;

        private Linkage(Object v, LinkageError e) {
            value = v;
            error = e;
        }

        /**
         * compareAndSet only fills an empty slot, so the first result stored wins. Reading the
         * slot back returns that winner, even when this call's own result was dropped.
         */
        static Linkage keep(int i, Object v, LinkageError e) {
            cells.compareAndSet(i, null, new Linkage(v, e));
            return cells.get(i);
        }

        /**
         * A failed link is never retried. Every call on a failed slot throws the same LinkageError
         * instance.
         */
        Object get() {
            if (error != null)
                throw error;

            return value;
        }

        /**
         * args is lookup, name, MethodType and payload, so args[2] is the type the call site must
         * have. A bootstrap that returns a non-CallSite, or one with a different target type,
         * fails here.
         */
        static Object site(MethodHandle original, Object... args) {
            try {
                Object obj = original.invokeWithArguments(args);
                if (!(obj instanceof CallSite))
                    throw new ClassCastException();

                if (!((CallSite) obj).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();

                return obj;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Invokes a bootstrap whose first parameter is a Lookup and which takes at least two
         * parameters. The result goes through an identity handle of the class in args[2], which
         * casts it to that class or throws.
         */
        static Object constant(MethodHandle bm, Object... args) {
            try {
                if (bm.type().parameterCount() >= 2 && bm.type().parameterType(0) == MethodHandles.Lookup.class)
                    return MethodHandles.identity((Class<?>) args[2]).invoke(bm.invokeWithArguments(args));
                else
                    throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the later instanceof checks override
         * the default, so a NoSuchMethodException becomes NoSuchMethodError and an
         * IllegalAccessException becomes IllegalAccessError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError)
                return (LinkageError) e.getCause();
            LinkageError err = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException)
                err = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)
                err = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)
                err = new NoSuchFieldError(e.getMessage());
            // The cause is set to the reflective exception's own cause when it has one, and to the
            // exception itself otherwise.
            err.initCause(e.getCause() == null ? e : e.getCause());
            return err;
        }

        /**
         * The unchecked cast to T lets any throwable, checked ones included, be thrown without
         * being declared. The RuntimeException return type exists only so callers can write throw
         * Linkage.pass(t).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
