/*
 * Receives a serialized filter, either as a byte array or as a file, and parses it into a DOM
 * Document with the parser that util.k.a() returns. The Document is turned into a CuckooFilter,
 * whose bytes are wrapped with a g descriptor into an h.f message, and that message is handed to
 * the instance's transport. Every step beyond parsing and logging runs through a static helper
 * that links a call site on first use, keeps it in the class-wide Link.cells array, and invokes
 * its target with invokeExact. The transport is built when an instance is constructed, so a
 * linking failure for cells 0 or 2 surfaces there. Any failure in either entry point is logged
 * with the sender and rethrown as IllegalStateException.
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

public class i implements m {

    private static final Logger LOGGER = LoggerFactory.getLogger(i.class);

    /**
     * Built per instance from getConfig() through cells 2 and 0; each cell is linked once per
     * class and then reused, and a LinkageError from linking is stored so that every later
     * construction rethrows it.
     */
    private es.zensavia.transport.m transport = createTransport(getConfig());

    /**
     * Each step consumes the previous one's result: parse the bytes, build the filter, derive the
     * type name, wrap the message, send it. Catching Throwable means Errors are also logged with
     * receivedFrom and rethrown as IllegalStateException; the message is a prefix joined with the
     * failure's text through cells 7, 8 and 6.
     */
    @Override
    public final void a(byte[] cuckooFilter, String receivedFrom) {
        try {
            LOGGER.debug(n$l.N(""),
                    receivedFrom);
            // Reading through ByteArrayInputStream leaves the caller's array unchanged.
            Document document = es.zensavia.transport.util.k.a().parse(new ByteArrayInputStream(cuckooFilter));
            // The same k.d value is passed here and to the type-name lookup below, so the parsed
            // filter and its name come from one configuration value.
            CuckooFilter filter = parseFilterFromBytes(document, es.zensavia.transport.k.d);
            es.zensavia.transport.h.f filterMessage = createFilter(filter,
                    getNameForByteArray(es.zensavia.transport.k.d), receivedFrom);
            // The int that the send target returns is ignored.
            sendFilterFromBytes(transport, filterMessage);
        } catch (Throwable error) {
            LOGGER.error(n$l.N(""),
                    receivedFrom, error);
            throw new IllegalStateException(builderText(appendMessage(new StringBuilder(n$l.N("")),
                    exceptionText(error))));
        }
    }

    @Override
    public final void a(File cuckooFilterFile, String receivedFrom) {
        // The File is converted through cell 10 and opened through cell 9 with an empty options
        // array. Because the resource sits in the try header, a failure to open is still caught
        // and logged below, and the stream is closed even if parsing fails.
        try (InputStream in = openStream(toPath(cuckooFilterFile), new OpenOption[0])) {
            LOGGER.debug(n$l.N(""),
                    receivedFrom);
            Document document = es.zensavia.transport.util.k.a().parse(in);
            CuckooFilter filter = parseFilterFromFile(document, es.zensavia.transport.k.d);
            es.zensavia.transport.h.f filterMessage = createFilter(filter,
                    getNameForFile(es.zensavia.transport.k.d), receivedFrom);
            sendFilterFromFile(transport, filterMessage);
        } catch (Throwable error) {
            LOGGER.error(n$l.N(""),
                    receivedFrom, error);
            // The file path builds its error message through cells 19, 20 and 18, which are
            // separate from the cells the byte-array path uses.
            throw new IllegalStateException(builderTextOfException(appendFileMessage(new StringBuilder(n$l.N("")),
                    exceptionTextOfFile(error))));
        }
    }

    /**
     * The descriptor pairs the type name with the sender. prepare() runs before the filter's bytes
     * are taken, and its result is discarded. The object from cell 22 is cast to byte[], so a
     * target returning anything else fails here with ClassCastException.
     */
    private static es.zensavia.transport.h.f createFilter(CuckooFilter filter, String typeName, String receivedFrom) throws IOException {
        es.zensavia.transport.h.g filterDescriptor = new es.zensavia.transport.h.g(typeName, receivedFrom);
        prepare();
        return new es.zensavia.transport.h.f((byte[]) filterBytes(filter), 32, filterDescriptor);
    }

    /**
     * Bootstrap for the call sites below: decodes the packed target (opcode, owner,
     * name, descriptor) with the given key and links a static or virtual handle.
     */
    private static Object sO(Object lookup, Object input, Object mType, Object encoded) {
        MethodHandle mh;
        try {
            // Only the first eight key chars are read, packed pairwise with the odd-index char in
            // the high half; for example, chars 'A' and 'B' at indices 0 and 1 give keys[0] =
            // 0x00420041. A shorter key throws an index exception, which the catch turns into
            // BootstrapMethodError.
            char[] key = input instanceof char[] ? (char[]) input : ((String) input).toCharArray();
            int[] keys = new int[4];
            keys[0] = key[1] << 16 | key[0];
            keys[1] = key[3] << 16 | key[2];
            keys[2] = key[5] << 16 | key[4];
            keys[3] = key[7] << 16 | key[6];

            // A String input is copied by toCharArray, but a char[] input is decoded in place, so
            // the caller's array is overwritten.
            char[] value = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();

            int sum0 = 0;
            int sum1 = 0;
            int sum2 = 0;
            int sum3 = 0;
            // The four sums are never reset, so the decoding must start at index 0 and run in
            // order; index 8 uses the state after 96 mixing rounds, not 48. Positions 4 to 7 reuse
            // the masks of positions 0 to 3 within the same block.
            for (int i = 0; i < value.length; i++) {
                // The keystream is refreshed every eight characters.
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        // int additions overflow and wrap, and that wrapping is part of how the
                        // sums evolve.
                        sum1 += sum0 + (sum0 << 6 ^ sum0 >> 8) + (keys[j % 4] + j);
                        sum0 += sum1 + (sum1 << 6 ^ sum1 >> 8) + (keys[j % 4] + j);
                        sum3 += sum2 + (sum2 << 6 ^ sum2 >> 8) + (keys[j % 4] + j);
                        sum2 += sum3 + (sum3 << 6 ^ sum3 >> 8) + (keys[j % 4] + j);
                    }
                }
                switch (i % 8) {
                    case 0:
                        // Even positions use the high 16 bits of sum0 or sum2 after an arithmetic
                        // shift, while odd positions use the low 16 bits of sum1 or sum3; the cast
                        // to char keeps 16 bits.
                        value[i] ^= (char) (sum0 >> 16);
                        break;
                    case 1:
                        value[i] ^= (char) sum1;
                        break;
                    case 2:
                        value[i] ^= (char) (sum2 >> 16);
                        break;
                    case 3:
                        value[i] ^= (char) sum3;
                        break;
                    case 4:
                        value[i] ^= (char) (sum0 >> 16);
                        break;
                    case 5:
                        value[i] ^= (char) sum1;
                        break;
                    case 6:
                        value[i] ^= (char) (sum2 >> 16);
                        break;
                    case 7:
                        value[i] ^= (char) sum3;
                        break;
                    default:
                        break;
                }
            }

            // The decoded layout is: value[0] holds the opcode, value[1] the owner length, and the
            // owner starts at index 2, followed by one char giving the name length, then the name,
            // then the descriptor. For example, an owner length of 5 and a name length of 3 put
            // the name-length char at index 7, the name at indices 8 to 10, and the descriptor
            // from index 11 to the end.
            Class<?> owner = Class.forName(new String(value, 2, value[1]));
            MethodHandle found;
            switch (value[0]) {
                // Only this opcode value resolves a static method; every other value falls through
                // to findVirtual. The descriptor is resolved with this class's loader.
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup).findStatic(
                            owner,
                            new String(value, value[1] + 3, value[value[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(value, value[1] + value[value[1] + 2] + 3,
                                            value.length - (value[1] + value[value[1] + 2] + 3)),
                                    i.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup).findVirtual(
                            owner,
                            new String(value, value[1] + 3, value[value[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(value, value[1] + value[value[1] + 2] + 3,
                                            value.length - (value[1] + value[value[1] + 2] + 3)),
                                    i.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call site's type, for example to Object
            // parameters. A conversion that is not possible throws, and the catch reports it as
            // BootstrapMethodError without a cause.
            mh = found.asType((MethodType) mType);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps its target fixed, so caching it per cell is sound.
        return new ConstantCallSite(mh);
    }

    /**
     * Returns the call site for a cell, linking it on the first request. Concurrent first callers
     * may each link, but compareAndSet keeps only the first Link, and every caller returns that
     * one. A LinkageError is stored instead of a site and rethrown on each later request.
     */
    private static CallSite site(int cell, MethodType type) {
        Link linked = Link.cells.get(cell);
        if (linked == null) {
            try {
                linked = Link.keep(cell,
                        Link.site(bootstrapHandle(), MethodHandles.lookup(), "", type, ""),
                        null);
            } catch (LinkageError error) {
                linked = Link.keep(cell, null, error);
            }
        }
        return (CallSite) linked.get();
    }

    private static es.zensavia.transport.m createTransport(Object whatEver) {
        try {
            // invokeExact needs the symbolic type to match the site type exactly (returning m,
            // taking Object), which is why the parameter is declared Object and the result is cast
            // inline. Link.pass rethrows any Throwable unchanged, checked ones included.
            return (es.zensavia.transport.m) site(0, createTransportType()).getTarget().invokeExact(whatEver);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the bootstrap handle itself. Lookup failures are mapped by failure() into a
     * LinkageError so they can be cached like linking errors.
     */
    private static MethodHandle bootstrapHandle() {
        Link linked = Link.cells.get(1);
        if (linked == null) {
            try {
                linked = Link.keep(1, MethodHandles.lookup().findStatic(i.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Link.keep(1, null, Link.failure(error));
            } catch (LinkageError error) {
                linked = Link.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters, matching sO's signature: the lookup, the key, the expected type and
     * the encoded target.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class,
                Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType createTransportType() {
        return MethodType.methodType(es.zensavia.transport.m.class,
                Object.class);
    }

    private static es.zensavia.transport.j getConfig() {
        try {
            return (es.zensavia.transport.j) site(2, getConfigType()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType getConfigType() {
        return MethodType.methodType(es.zensavia.transport.j.class);
    }

    private static CuckooFilter parseFilterFromBytes(Object document, Object config) {
        try {
            return (CuckooFilter) site(3, parseFilterType()).getTarget().invokeExact(document, config);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    /**
     * This type is shared by cells 3 and 11. Link.site requires each linked target's type to equal
     * it exactly.
     */
    private static MethodType parseFilterType() {
        return MethodType.methodType(CuckooFilter.class,
                Object.class, Object.class);
    }

    /**
     * The caller may pass the transport as an Object, because the site type declares Object
     * parameters.
     */
    private static int sendFilterFromBytes(Object filter, Object filterMessage) {
        try {
            return (int) site(4, sendFilterType()).getTarget().invokeExact(filter, filterMessage);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType sendFilterType() {
        return MethodType.methodType(int.class, Object.class,
                Object.class);
    }

    private static String getNameForByteArray(Object config) {
        try {
            return (String) site(5, stringFromObjectType()).getTarget().invokeExact(config);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    /**
     * This type is shared by cells 5, 6, 8, 13, 18 and 20, so all of them must link to targets
     * adapted to String(Object).
     */
    private static MethodType stringFromObjectType() {
        return MethodType.methodType(String.class,
                Object.class);
    }

    private static String builderText(Object buffer) {
        try {
            return (String) site(6, stringFromObjectType()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static StringBuilder appendMessage(Object buffer, Object text) {
        try {
            return (StringBuilder) site(7, appendType()).getTarget().invokeExact(buffer, text);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class,
                Object.class, Object.class);
    }

    private static String exceptionText(Object error) {
        try {
            return (String) site(8, stringFromObjectType()).getTarget().invokeExact(error);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    /**
     * The options stay typed as OpenOption[] in the site type, unlike the other parameters, which
     * are declared Object.
     */
    private static InputStream openStream(Object path, OpenOption[] options) {
        try {
            return (InputStream) site(9, openStreamType()).getTarget().invokeExact(path, options);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType openStreamType() {
        return MethodType.methodType(InputStream.class,
                Object.class, OpenOption[].class);
    }

    private static Path toPath(Object file) {
        try {
            return (Path) site(10, toPathType()).getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType toPathType() {
        return MethodType.methodType(Path.class,
                Object.class);
    }

    private static CuckooFilter parseFilterFromFile(Object document, Object config) {
        try {
            return (CuckooFilter) site(11, parseFilterType()).getTarget().invokeExact(document, config);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static int sendFilterFromFile(Object transport, Object filterMessage) {
        try {
            return (int) site(12, sendFilterType()).getTarget().invokeExact(transport, filterMessage);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static String getNameForFile(Object config) {
        try {
            return (String) site(13, stringFromObjectType()).getTarget().invokeExact(config);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static String builderTextOfException(Object buffer) {
        try {
            return (String) site(18, stringFromObjectType()).getTarget().invokeExact(buffer);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static StringBuilder appendFileMessage(Object buffer, Object text) {
        try {
            return (StringBuilder) site(19, appendType()).getTarget().invokeExact(buffer, text);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static String exceptionTextOfFile(Object error) {
        try {
            return (String) site(20, stringFromObjectType()).getTarget().invokeExact(error);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    /**
     * A zero-argument site, linked at cell 21.
     */
    private static es.zensavia.transport.a.b prepare() {
        try {
            return (es.zensavia.transport.a.b) site(21, prepareType()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType prepareType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class);
    }

    /**
     * Returns Object; createFilter performs the byte[] cast itself.
     */
    private static Object filterBytes(Object result) {
        try {
            return (Object) site(22, filterBytesType()).getTarget().invokeExact(result);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType filterBytesType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    /** Keeps each linked call site, or the error from linking it, per cell. */
    private static final class Link {
        /**
         * The array has 23 slots, indices 0 to 22, and is static, so all instances and threads
         * share the linked sites. An index of 23 or more throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Link> cells = new AtomicReferenceArray<>(23);
        final Object value;
        final LinkageError error;

        Link(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first Link stored for a cell is kept; a later keep returns the existing Link
         * and drops its own value or error.
         */
        static Link keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Link(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is rethrown as the same object on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Arguments are passed in order as lookup, name, type and extra, so arguments[2] is the
         * expected MethodType. The target must equal it exactly. Errors pass through unchanged,
         * while ClassCastException, WrongMethodTypeException and any other non-Error throwable are
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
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
         * Requires a bootstrap whose first parameter is a Lookup and that takes at least two
         * parameters. The bootstrap's result is then passed through an identity handle for the
         * class in arguments[2], which checks or converts it to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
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
         * A LinkageError cause is returned as is. Otherwise the exception is mapped by type,
         * defaulting to IncompatibleClassChangeError, and the new error's cause is set to the
         * original cause, or to the exception itself when there is none.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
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

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
