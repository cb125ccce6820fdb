/*
 * Reads a serialized document, either from a byte array or from a stream opened for a File, into a
 * CuckooFilter. It then hands a payload built from the filter's bits to a transport that is
 * created once in the constructor. Most calls to other code go through private static wrappers.
 * Each wrapper links a call site on first use, keeps the site or its linkage failure in its own
 * slot of a shared 23-slot array, and invokes the target with invokeExact. Both entry points run
 * in the same order: parse, read the key name, build the payload, submit. Any failure is logged
 * and rethrown as IllegalStateException.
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

/**
 * Both overloads of a read the single transport field, so every call on one instance submits
 * through the same transport object.
 */
public class o implements m {

    private static final Logger log = LoggerFactory.getLogger(o.class);

    /**
     * Assigned only in the constructor and passed to each submit call; nothing else in this class
     * reassigns it.
     */
    private es.zensavia.transport.m transport;

    public o() {
        // loadSettings must complete first because its result is createTransport's argument. If
        // either site failed to link, the cached LinkageError is thrown again, so every later
        // construction fails the same way.
        this.transport = createTransport(loadSettings());
    }

    @Override
    public final void a(final byte[] bytes,
                        final String filename) {
        try {
            // The message text comes from n$l.N. The filename is used only for logging and for the
            // payload descriptor, not to read data.
            log.debug(n$l.N(""), filename);

            // The caller's array is wrapped in a stream so that the same document reader as the
            // File overload can parse it.
            final var document = es.zensavia.transport.util.k.a(new ByteArrayInputStream(bytes));
            // The same key k.aH selects the filter here and is passed to readKeyName for the
            // payload, so both steps refer to one key.
            final var filter = parseFilter(document, es.zensavia.transport.k.aH);

            // The int returned by the submit call is discarded; only a thrown exception signals
            // failure.
            submitPayload(transport,
                buildPayload(filter, readKeyName(es.zensavia.transport.k.aH), filename)
            );
        } catch (final Throwable e) {
            // Catching Throwable means Errors, including a cached LinkageError from any wrapper,
            // are logged and wrapped here too. If building the message below fails, that failure
            // escapes instead of the IllegalStateException.
            log.error(n$l.N(""), filename, e);
            // A StringBuilder seeded with a prefix gets the throwable's text appended, and
            // builderText turns it into the message. Only the text is kept; the throwable is not
            // attached as the cause.
            throw new IllegalStateException(builderText(appendTo(new StringBuilder(n$l.N("")), throwableText(e))));
        }
    }

    @Override
    public final void a(final File file,
                        final String filename) {
        try {
            // An empty OpenOption array is passed. The stream is obtained before the inner try, so
            // a failure here goes straight to the outer catch with nothing to close.
            final InputStream stream = openStream(toPath(file), new OpenOption[0]);
            // Records the body's failure so that a later close failure is attached to it rather
            // than replacing it.
            Throwable primary = null;
            try {
                try {
                    log.debug(i$i.y(""), filename);

                    final var document = es.zensavia.transport.util.k.a(stream);
                    // This call links its own slot, 11, separately from parseFilter's slot 3,
                    // although both use parseFilterType.
                    final var filter = parseFilterFromStream(document, es.zensavia.transport.k.aH);

                    // As in the byte-array overload, the int result is dropped.
                    submitFilePayload(transport,
                        buildPayload(filter, readKeyNameAgain(es.zensavia.transport.k.aH), filename)
                    );
                } catch (final Throwable e) {
                    // Set before rethrowing, so the outer catch always sees which throwable came
                    // from the body.
                    primary = e;
                    throw e;
                }
            } catch (final Throwable e) {
                // Closes the stream after the body failed, then rethrows the body's throwable
                // unchanged, in the same way as try-with-resources.
                if (stream != null) {
                    if (primary != null) {
                        try {
                            // A close failure must not hide the body's failure, so it is added to
                            // primary as a suppressed throwable.
                            closeAfterError(stream);
                        } catch (final Throwable suppressed) {
                            addSuppressed(primary, suppressed);
                        }
                    } else {
                        closeStream(stream);
                    }
                }
                // The rethrown throwable then reaches the outer catch below, which logs and wraps
                // it.
                throw e;
            }
            // Reached only when the body finished without throwing. A close failure here goes to
            // the outer catch and is reported like a body failure.
            if (stream != null) {
                closeResource(stream);
            }
        } catch (final Throwable e) {
            // The outer catch handles open, parse, submit and close failures alike, each wrapped
            // in IllegalStateException with a prefix from i$i.y.
            log.error(i$i.y(""), filename, e);
            throw new IllegalStateException(errorBuilderText(appendToError(new StringBuilder(i$i.y("")), throwableTextOnError(e))));
        }
    }

    /**
     * Builds the payload object from three parts: a descriptor of key name and filename, the
     * filter's extracted bits, and the constant 32. It declares IOException for its callers, whose
     * catch blocks wrap everything.
     */
    private static es.zensavia.transport.h.f buildPayload(final CuckooFilter filter,
                                                             final String keyName,
                                                             final String filename) throws IOException {
        final var payloadDescriptor = new es.zensavia.transport.h.g(keyName, filename);

        // Called only for its effect; the returned helper is dropped. Because it runs before
        // extractBits, a failure here stops the payload from being built.
        loadHelper();

        // extractBits returns Object, so a result that is not a byte[] throws ClassCastException
        // here.
        return new es.zensavia.transport.h.f(
            (byte[]) extractBits(filter),
            32,
            payloadDescriptor
        );
    }


    // --- Method handle pipeline ---

    // Lazily linked call sites, one cell per site; a linkage failure is kept and rethrown on every use.
    private static final class Linkage {
        /**
         * Has 23 cells, for indexes 0 to 22. Each cell is written at most once through
         * compareAndSet and never changes after that.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(23);
        /**
         * The shown calls to keep pass either a value with a null error, or a null value with an
         * error, so exactly one of these two fields is meaningful.
         */
        private final Object value;
        private final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * If two threads link the same slot at once, only the first compareAndSet stores its
         * result. Both threads then read the winner back, so all callers share one call site or
         * one failure per slot.
         */
        static Linkage keep(int i, Object value, LinkageError error) {
            cells.compareAndSet(i, null, new Linkage(value, error));
            return cells.get(i);
        }

        Object get() {
            // A failed link is remembered: every later use throws the same LinkageError instance
            // instead of linking again.
            if (error != null) throw error;
            return value;
        }

        /**
         * Runs the bootstrap delegate with the Lookup, name, type and encoded reference. It
         * accepts only a CallSite whose target type equals the requested type.
         */
        static Object site(MethodHandle delegate, Object... args) {
            try {
                final var result = delegate.invokeWithArguments(args);
                if (result instanceof CallSite) {
                    // args[2] is the requested MethodType. Rejecting any other target type here
                    // means the wrappers' invokeExact cannot fail on a type mismatch from linking.
                    if (!((CallSite) result).getTarget().type().equals(args[2])) {
                        throw new WrongMethodTypeException();
                    }
                    return result;
                }
                throw new ClassCastException();
            } catch (final Error e) {
                // Errors pass through unwrapped. Any other throwable, including the two exceptions
                // above, becomes a BootstrapMethodError, which the wrappers then cache as the
                // slot's LinkageError.
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Runs a delegate whose first parameter is a Lookup and which takes at least two
         * parameters. Its result goes through an identity handle for the class in args[2], which
         * checks that the value has that type. A delegate of any other shape is rejected.
         */
        static Object constant(MethodHandle delegate, Object... args) {
            try {
                if (delegate.type().parameterCount() >= 2
                    && delegate.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) args[2])
                                        .invoke(delegate.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError already carried as the cause is returned as it is.
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            // The default is IncompatibleClassChangeError, and the checks below replace it for
            // three subtypes. For example, a NoSuchMethodException becomes a NoSuchMethodError
            // with the same message.
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                le = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(e.getMessage());
            }
            // The cause is the underlying cause when there is one, otherwise the reflective
            // exception itself.
            le.initCause(e.getCause() == null ? e : e.getCause());
            return le;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Slot for the bootstrap MethodHandle itself; slot 0 and slots 2 to 22 hold one call site per
     * wrapper.
     */
    private static final int INDEX = 1;

    /**
     * Resolved lazily through this class's own lookup, so private static methods of this class can
     * be found. A reflective failure is mapped through failure and cached like any other linkage
     * failure.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(INDEX);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX, MethodHandles.lookup().findStatic(o.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linked = Linkage.keep(INDEX, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX, null, e);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result. This matches Op's shape and the four arguments
     * Linkage.site passes: a Lookup, a name, a MethodType and an encoded reference.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] ptypes = new Class[4];
        ptypes[0] = Object.class;
        ptypes[1] = Object.class;
        ptypes[2] = Object.class;
        ptypes[3] = Object.class;
        return MethodType.methodType(Object.class, ptypes);
    }

    // Decodes the member reference carried in the call site's extra argument and binds it as a constant call site.
    private static Object Op(Object caller, Object name, Object type, Object encoded) {
        // init becomes 2 before any work is done, so the body runs once. A caught failure
        // continues to the loop test, which exits, and BootstrapMethodError is thrown.
        int init = 0;
        while (init == 0) {
            MethodHandle handle;
            try {
                init = 2;
                int a = 0;
                int b = 0;
                int c0 = 0;
                int k = 0;
                // The key is four ints, each packing two chars of the name. The name needs at
                // least 8 chars; a shorter one throws on indexing and linking ends in
                // BootstrapMethodError.
                final var key = new int[4];
                char[] name2;
                try {
                    // Accepts the name as a char[] or a String; a failed cast is caught and the
                    // String path is used instead.
                    name2 = (char[]) name;
                } catch (Exception e) {
                    name2 = ((String) name).toCharArray();
                }
                key[0] = (name2[1] << 16) | name2[0];
                key[1] = (name2[3] << 16) | name2[2];
                key[2] = (name2[5] << 16) | name2[4];
                key[3] = (name2[7] << 16) | name2[6];
                char[] chars;
                try {
                    // A char[] argument is decoded in place, so the caller's array changes. A
                    // String is first copied by toCharArray.
                    chars = (char[]) encoded;
                } catch (Exception e) {
                    chars = ((String) encoded).toCharArray();
                }
                // The four state ints are remixed for 48 rounds at positions 0, 8, 16 and so on,
                // cycling through the key words. State carries over from one 8-char block to the
                // next.
                for (int l = 0; l < chars.length; l++) {
                    if (l % 8 == 0) {
                        for (int r = 0; r <= 47; r++) {
                            b += a + ((a << 6) ^ (a >> 8)) + (key[r % 4] + r);
                            a += b + ((b << 6) ^ (b >> 8)) + (key[r % 4] + r);
                            k += c0 + ((c0 << 6) ^ (c0 >> 8)) + (key[r % 4] + r);
                            c0 += k + ((k << 6) ^ (k >> 8)) + (key[r % 4] + r);
                        }
                    }
                    // Each char is XORed with 16 bits of one state int, and the char cast keeps
                    // the low 16 bits. Positions 0 and 4 use the high half of a, positions 2 and 6
                    // the high half of c0, positions 1 and 5 the low half of b, and positions 3
                    // and 7 the low half of k.
                    switch (l % 8) {
                        case 0:
                            chars[l] = (char) (chars[l] ^ (a >> 16));
                            break;
                        case 1:
                            chars[l] = (char) (chars[l] ^ b);
                            break;
                        case 2:
                            chars[l] = (char) (chars[l] ^ (c0 >> 16));
                            break;
                        case 3:
                            chars[l] = (char) (chars[l] ^ k);
                            break;
                        case 4:
                            chars[l] = (char) (chars[l] ^ (a >> 16));
                            break;
                        case 5:
                            chars[l] = (char) (chars[l] ^ b);
                            break;
                        case 6:
                            chars[l] = (char) (chars[l] ^ (c0 >> 16));
                            break;
                        case 7:
                            chars[l] = (char) (chars[l] ^ k);
                            break;
                    }
                }
                // Decoded layout: chars[1] holds the class-name length n and the name follows from
                // index 2; chars[n+2] holds the member-name length m and the member name starts at
                // n+3; the descriptor runs from n+m+3 to the end. For example, with n=5 and m=3
                // the class name is at indexes 2 to 6, chars[7] is 3, the member name is at 8 to
                // 10, and the descriptor starts at 11.
                final var clz = Class.forName(new String(chars, 2, chars[1]));
                // A first decoded char of 184 selects findStatic; any other value selects
                // findVirtual on the class. The descriptor is resolved with this class's loader.
                final var mh = chars[0] == 184
                    ? ((MethodHandles.Lookup) caller).findStatic(clz,
                        new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                        MethodType.fromMethodDescriptorString(
                            new String(chars, (chars[1] + chars[chars[1] + 2] + 3), chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                            o.class.getClassLoader()))
                    : ((MethodHandles.Lookup) caller).findVirtual(clz,
                        new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                        MethodType.fromMethodDescriptorString(
                            new String(chars, (chars[1] + chars[chars[1] + 2] + 3), chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                            o.class.getClassLoader()));
                // asType adapts the found handle to the requested site type. A conversion that
                // cannot be made throws, and linking ends in BootstrapMethodError.
                handle = mh.asType((MethodType) type);
            } catch (Exception e) {
                continue;
            }
            // ConstantCallSite fixes the target for good, so each slot links once for the life of
            // the class.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Indexes 0 to 22 are each used by exactly one constant in this class, so no two wrappers
     * share a cell. A new wrapper needs a free index below 23.
     */
    private static final int INDEX_1 = 0;

    /**
     * One Object parameter and an m result. This must match createTransport's declared types
     * exactly, because invokeExact checks them.
     */
    private static MethodType transportType() {
        final Class<?>[] ptypes = new Class[1];
        ptypes[0] = Object.class;
        return MethodType.methodType(es.zensavia.transport.m.class, ptypes);
    }

    /**
     * The pattern shared by every wrapper below. Read the slot; if it is empty, link a site
     * through the bootstrap handle using this class's lookup, a name, the MethodType and an
     * encoded reference, and keep the site or the LinkageError. Then invoke the target with
     * invokeExact. The Object parameters and the result cast must match the MethodType, or
     * WrongMethodTypeException is thrown.
     */
    private static es.zensavia.transport.m createTransport(Object settings) {
        Linkage linked = Linkage.cells.get(INDEX_1);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_1,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", transportType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_1, null, e);
            }
        }
        try {
            return (es.zensavia.transport.m) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(settings);
        } catch (Throwable x2) {
            // Rethrows whatever the target threw, checked or not, without wrapping it.
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_2 = 2;

    /**
     * No parameters and a j result, so loadSettings invokes its target with no arguments.
     */
    private static MethodType settingsType() {
        final Class<?>[] ptypes = new Class[0];
        return MethodType.methodType(es.zensavia.transport.j.class, ptypes);
    }

    private static es.zensavia.transport.j loadSettings() {
        Linkage linked = Linkage.cells.get(INDEX_2);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_2,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", settingsType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_2, null, e);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_3 = 3;

    /**
     * Shared by parseFilter and parseFilterFromStream; each links its own site in its own slot.
     */
    private static MethodType parseFilterType() {
        final Class<?>[] ptypes = new Class[2];
        ptypes[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(com.duprasville.guava.probably.CuckooFilter.class, ptypes);
    }

    /**
     * Takes the parsed document and the key, and returns the CuckooFilter that the payload is
     * built from.
     */
    private static com.duprasville.guava.probably.CuckooFilter parseFilter(Object document, Object key) {
        Linkage linked = Linkage.cells.get(INDEX_3);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_3,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parseFilterType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_3, null, e);
            }
        }
        try {
            return (com.duprasville.guava.probably.CuckooFilter) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(document, key);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_4 = 4;

    /**
     * The int result must be matched exactly. The submit wrappers cast to primitive int, because
     * casting to Integer would change the call type.
     */
    private static MethodType submitType() {
        final Class<?>[] ptypes = new Class[2];
        ptypes[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(int.class, ptypes);
    }

    /**
     * Called by the byte-array overload with the instance's transport and the built payload.
     */
    private static int submitPayload(Object transport, Object payload) {
        Linkage linked = Linkage.cells.get(INDEX_4);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_4,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", submitType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_4, null, e);
            }
        }
        try {
            return (int) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(transport, payload);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_5 = 5;

    /**
     * Object in, String out. It is shared by five wrappers, each in its own slot, so a change here
     * changes all five call types.
     */
    private static MethodType stringType() {
        final Class<?>[] ptypes = new Class[1];
        ptypes[0] = Object.class;
        return MethodType.methodType(String.class, ptypes);
    }

    /**
     * Turns the key into the String used as the key name in the payload descriptor.
     */
    private static String readKeyName(Object key) {
        Linkage linked = Linkage.cells.get(INDEX_5);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_5,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_5, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(key);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_6 = 6;

    /**
     * Produces the message String from the builder on the byte-array error path.
     */
    private static String builderText(Object builder) {
        Linkage linked = Linkage.cells.get(INDEX_6);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_6,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_6, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(builder);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_7 = 7;

    /**
     * Two Object parameters and a StringBuilder result, shared by appendTo and appendToError.
     */
    private static MethodType appendType() {
        final Class<?>[] ptypes = new Class[2];
        ptypes[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, ptypes);
    }

    /**
     * Appends the throwable's text to the seeded builder and returns a StringBuilder for
     * builderText.
     */
    private static StringBuilder appendTo(Object builder, Object string) {
        Linkage linked = Linkage.cells.get(INDEX_7);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_7,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_7, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(builder, string);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_8 = 8;

    /**
     * Produces the String form of the caught throwable for the byte-array error message.
     */
    private static String throwableText(Object ex) {
        Linkage linked = Linkage.cells.get(INDEX_8);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_8,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_8, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(ex);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_9 = 9;

    /**
     * The second parameter is typed OpenOption[], not Object, so openStream must declare it
     * exactly that way.
     */
    private static MethodType openStreamType() {
        final Class<?>[] ptypes = new Class[2];
        ptypes[0] = Object.class;
        ptypes[1] = OpenOption[].class;
        return MethodType.methodType(InputStream.class, ptypes);
    }

    /**
     * Returns the InputStream that the File overload reads the document from.
     */
    private static InputStream openStream(Object path, OpenOption[] options) {
        Linkage linked = Linkage.cells.get(INDEX_9);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_9,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openStreamType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_9, null, e);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(path, options);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_10 = 10;

    /**
     * Object in, Path out; the File overload passes this Path on to openStream.
     */
    private static MethodType toPathType() {
        final Class<?>[] ptypes = new Class[1];
        ptypes[0] = Object.class;
        return MethodType.methodType(Path.class, ptypes);
    }

    /**
     * Converts the File argument into the Path used to obtain the stream.
     */
    private static Path toPath(Object file) {
        Linkage linked = Linkage.cells.get(INDEX_10);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_10,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toPathType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_10, null, e);
            }
        }
        try {
            return (Path) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(file);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_11 = 11;

    /**
     * The File overload's counterpart of parseFilter, taking the document read from the stream.
     */
    private static com.duprasville.guava.probably.CuckooFilter parseFilterFromStream(Object document, Object key) {
        Linkage linked = Linkage.cells.get(INDEX_11);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_11,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parseFilterType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_11, null, e);
            }
        }
        try {
            return (com.duprasville.guava.probably.CuckooFilter) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(document, key);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_12 = 12;

    /**
     * The File overload's submit; it uses a separate slot from submitPayload but the same
     * submitType.
     */
    private static int submitFilePayload(Object transport, Object payload) {
        Linkage linked = Linkage.cells.get(INDEX_12);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_12,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", submitType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_12, null, e);
            }
        }
        try {
            return (int) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(transport, payload);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_13 = 13;

    /**
     * The File overload's key-name lookup, linked in its own slot apart from readKeyName.
     */
    private static String readKeyNameAgain(Object key) {
        Linkage linked = Linkage.cells.get(INDEX_13);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_13,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_13, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(key);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_14 = 14;

    /**
     * One Object parameter and a void result, shared by the three close wrappers.
     */
    private static MethodType consumerType() {
        final Class<?>[] ptypes = new Class[1];
        ptypes[0] = Object.class;
        return MethodType.methodType(void.class, ptypes);
    }

    /**
     * The target is invoked as a statement, so invokeExact sees the void return that consumerType
     * requires.
     */
    private static void closeAfterError(Object closeable) {
        Linkage linked = Linkage.cells.get(INDEX_14);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_14,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_14, null, e);
            }
        }
        try {
            ((CallSite) linked.get())
                .getTarget()
                .invokeExact(closeable);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_15 = 15;

    /**
     * Two Object parameters and a void result, used only by addSuppressed.
     */
    private static MethodType pairConsumerType() {
        final Class<?>[] ptypes = new Class[2];
        ptypes[0] = Object.class;
        ptypes[1] = Object.class;
        return MethodType.methodType(void.class, ptypes);
    }

    /**
     * Attaches a close failure to the body's primary throwable.
     */
    private static void addSuppressed(Object primary, Object secondary) {
        Linkage linked = Linkage.cells.get(INDEX_15);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_15,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairConsumerType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_15, null, e);
            }
        }
        try {
            ((CallSite) linked.get())
                .getTarget()
                .invokeExact(primary, secondary);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_16 = 16;

    /**
     * Used by the failure path of the File overload when primary is null.
     */
    private static void closeStream(Object closeable) {
        Linkage linked = Linkage.cells.get(INDEX_16);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_16,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_16, null, e);
            }
        }
        try {
            ((CallSite) linked.get())
                .getTarget()
                .invokeExact(closeable);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_17 = 17;

    /**
     * Closes the stream after the body of the File overload completes without throwing.
     */
    private static void closeResource(Object closeable) {
        Linkage linked = Linkage.cells.get(INDEX_17);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_17,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_17, null, e);
            }
        }
        try {
            ((CallSite) linked.get())
                .getTarget()
                .invokeExact(closeable);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_18 = 18;

    /**
     * Produces the message String from the builder on the File overload's error path.
     */
    private static String errorBuilderText(Object builder) {
        Linkage linked = Linkage.cells.get(INDEX_18);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_18,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_18, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(builder);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_19 = 19;

    /**
     * Appends the throwable's text to the seeded builder on the File overload's error path.
     */
    private static StringBuilder appendToError(Object builder, Object string) {
        Linkage linked = Linkage.cells.get(INDEX_19);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_19,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_19, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(builder, string);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_20 = 20;

    /**
     * Produces the String form of the caught throwable for the File overload's message.
     */
    private static String throwableTextOnError(Object ex) {
        Linkage linked = Linkage.cells.get(INDEX_20);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_20,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_20, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(ex);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_21 = 21;

    /**
     * No parameters and a result of type a.b; buildPayload ignores the returned value.
     */
    private static MethodType helperType() {
        final Class<?>[] ptypes = new Class[0];
        return MethodType.methodType(es.zensavia.transport.a.b.class, ptypes);
    }

    /**
     * Invoked with no arguments, each time buildPayload runs.
     */
    private static es.zensavia.transport.a.b loadHelper() {
        Linkage linked = Linkage.cells.get(INDEX_21);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_21,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", helperType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_21, null, e);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

    private static final int INDEX_22 = 22;

    /**
     * The result type is Object, so the byte[] cast happens in buildPayload and not inside the
     * call.
     */
    private static MethodType extractType() {
        final Class<?>[] ptypes = new Class[1];
        ptypes[0] = Object.class;
        return MethodType.methodType(Object.class, ptypes);
    }

    /**
     * Takes the CuckooFilter and returns the value used as the payload's bit array.
     */
    private static Object extractBits(Object filter) {
        Linkage linked = Linkage.cells.get(INDEX_22);
        if (linked == null) {
            try {
                linked = Linkage.keep(INDEX_22,
                    Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", extractType(), ""),
                    null);
            } catch (LinkageError e) {
                linked = Linkage.keep(INDEX_22, null, e);
            }
        }
        try {
            // The explicit Object cast keeps the call's return type at Object, as extractType
            // requires.
            return (Object) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(filter);
        } catch (Throwable x2) {
            throw Linkage.pass(x2);
        }
    }

}
