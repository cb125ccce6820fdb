/*
 * Builds Guava-probably cuckoo filters that hold the lowercase hex MD5 digest of the text of each
 * matching XML node, taken from a dom4j document or from a W3C DOM document. Every helper call the
 * two public methods make (collectors, filter and builder factories, message formatting, empty
 * list, index range) is reached through a call site that is linked on first use. Linking goes
 * through a bootstrap method handle that decodes the owner class, member name and descriptor from
 * encoded site data. Each linked site, or the linkage error it raised, is cached in one slot of a
 * shared atomic array and reused on every later call.
 */
package es.zensavia.transport.a;

import com.duprasville.guava.probably.CuckooFilter;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

import es.zensavia.transport.k;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collector;
import java.util.stream.IntStream;

import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.NodeList;

public class d {
    /**
     * Used only to log a W3C document that has no matching elements.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(d.class);


    /**
     * Throws IllegalStateException when the XPath selection is empty, so a filter comes back only
     * for a document with at least one matching node. Each node's text becomes a 32-character
     * lowercase hex MD5 string before it is added.
     */
    public static CuckooFilter a(final Document document) throws IOException {
        final List<Node> nodes;
        if ((nodes = document.selectNodes(c$e.B(""))).isEmpty()) {
            throw new IllegalStateException(c$e.B(""));
        }
        // The collector is linked at run time, so its result is typed only as a raw List and must
        // be cast.
        final List<String> hashedNodes = (List<String>) nodes.stream()
                .map(node -> Hashing.md5().hashString(node.getText(), Charsets.UTF_8).toString())
                .collect(nodeHashCollector());
        // The builder is made first and passed to the filter factory. The filter is filled only
        // after it is built.
        final CuckooFilter cuckooFilter = newNodeFilter(newNodeBuilder());
        cuckooFilter.addAll(hashedNodes);
        return cuckooFilter;
    }

    /**
     * The k value picks the namespace and local name to search. Constant d searches with a null
     * namespace, six other constants share one namespace and name, and any other constant throws
     * IllegalStateException. Unlike the dom4j variant, finding no elements is not an error: the
     * returned filter is simply empty.
     */
    public static CuckooFilter a(final org.w3c.dom.Document document, final k type) throws IOException {
        String namespace;
        String elementName;
        switch (type) {
            case d:
                namespace = null;
                elementName = c$a$a.J("");
                break;
            case f:
            case o:
            case r:
            case aE:
            case aH:
            case aU:
                namespace = c$a$a.J("");
                elementName = c$a$a.J("");
                break;
            default:
                // The offending constant is formatted into the exception message.
                throw new IllegalStateException(formatMessage(c$a$a.J(""), new Object[]{type}));
        }

        List<String> hashedElements;
        final NodeList nodeList;
        // Reads getLength() once to test for no matches, then again to bound the indices.
        if ((nodeList = document.getElementsByTagNameNS(namespace, elementName)).getLength() == 0) {
            LOGGER.debug(c$a$a.J(""), type);
            hashedElements = emptyList();
        } else {
            // Each index from indexRange(0, length) is mapped through nodeList.item(i) to the MD5
            // hex of that element's text content.
            hashedElements = (List<String>) indexRange(0, nodeList.getLength())
                    .mapToObj(i -> Hashing.md5()
                            .hashString(nodeList.item(i).getTextContent(), Charsets.UTF_8).toString())
                    .collect(elementHashCollector());
        }

        // Uses slots 9 and 10 rather than the dom4j path's slots 2 and 3, so each variant's
        // factories are linked and cached independently.
        CuckooFilter cuckooFilter = newElementFilter(newElementBuilder());
        cuckooFilter.addAll(hashedElements);

        return cuckooFilter;
    }

    // Bootstrap for the encoded call sites: decodes class, method name and descriptor from the site data.
    private static Object linkCallSite(Object lookup, Object key, Object type, Object encoded) {
        char[] unusedChars = (char[]) null;
        int unusedFirst = 0;
        int unusedSecond = 0;
        Object unusedResult = null;
        // attempt is set to 2 on entry to the try block, so a caught exception ends the loop
        // instead of retrying. Any failure during linking therefore ends in BootstrapMethodError
        // after exactly one try.
        int attempt = 0;
        Exception failure = null;

        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                // Four 32-bit key words are built from the first eight key characters. A key
                // shorter than eight characters throws ArrayIndexOutOfBoundsException, which turns
                // into BootstrapMethodError.
                int[] keyWords = new int[4];
                int keyAttempt = 0;
                Exception keyFailure = null;
                char[] keyChars;
                // The key comes either as a char array or as a string.
                while (true) {
                    // The first pass tries a char[] cast; if that throws, the loop runs again and
                    // takes the String path. A key that is neither type fails that second cast,
                    // and the outer catch handles it.
                    if (keyAttempt != 0) {
                        Exception ignored = keyFailure;
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) (char[]) key;
                    } catch (Exception e) {
                        keyFailure = e;
                        continue;
                    }
                    break;
                }

                // Each odd-indexed character forms the high half and the preceding even one the
                // low half; for example, chars 0x0001 and 0x0002 give the word 0x00020001.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int dataAttempt = 0;
                Exception dataFailure = null;
                char[] data;
                // Accepts the encoded data as either a char[] or a String, retried the same way as
                // the key. A char[] is cast, not copied, so the decoding below overwrites the
                // caller's array.
                while (true) {
                    if (dataAttempt != 0) {
                        Exception ignored = dataFailure;
                        data = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        dataAttempt += 2;
                        data = (char[]) (char[]) encoded;
                    } catch (Exception e) {
                        dataFailure = e;
                        continue;
                    }
                    break;
                }

                int length = data.length;

                // The four state words start at zero on every call, so the same key always yields
                // the same stream. They advance 48 rounds before characters 0, 8, 16 and so on,
                // and every character is XORed with 16 bits of one state word.
                for (int index = 0; index < length; ++index) {
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; ++round) {
                            // The int arithmetic wraps silently on overflow. Each round mixes in a
                            // key word chosen by round % 4, plus the round number itself.
                            stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
                        }
                    }

                    // Positions 0 and 4 use the high half of stateA, 1 and 5 the low half of
                    // stateB, 2 and 6 the high half of stateC, and 3 and 7 the low half of stateD.
                    // The char cast keeps only the low 16 bits.
                    switch (index % 8) {
                        case 3:
                            data[index] = (char) (stateD ^ data[index]);
                            break;
                        case 4:
                            data[index] = (char) (stateA >> 16 ^ data[index]);
                            break;
                        case 5:
                            data[index] = (char) (stateB ^ data[index]);
                            break;
                        case 6:
                            data[index] = (char) (stateC >> 16 ^ data[index]);
                            break;
                        case 7:
                            data[index] = (char) (stateD ^ data[index]);
                            break;
                        case 0:
                            data[index] = (char) (stateA >> 16 ^ data[index]);
                            break;
                        case 1:
                            data[index] = (char) (stateB ^ data[index]);
                            break;
                        case 2:
                            data[index] = (char) (stateC >> 16 ^ data[index]);
                    }
                }

                // Decoded layout: data[0] is the kind, data[1] is the class-name length n, the
                // class name follows, data[n+2] is the method-name length m, and the descriptor
                // runs to the end. With n=3 and m=2, the name sits at indices 6..7 and the
                // descriptor starts at 8.
                Class owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle target;
                // A kind of 184 resolves a static method; any other value resolves a virtual
                // method on the owner class.
                switch (data[0]) {
                    case 184:
                        target = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                        MethodType.fromMethodDescriptorString(new String(data,
                                                data[1] + data[data[1] + 2] + 3,
                                                data.length - (data[1] + data[data[1] + 2] + 3)), d.class.getClassLoader()));
                        break;
                    default:
                        target = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                        MethodType.fromMethodDescriptorString(new String(data,
                                                data[1] + data[data[1] + 2] + 3,
                                                data.length - (data[1] + data[data[1] + 2] + 3)), d.class.getClassLoader()));
                }

                // Adapts the resolved handle to the call site's expected type. A type that cannot
                // be adapted throws, which also turns into BootstrapMethodError.
                handle = target.asType((MethodType) type);
            } catch (Exception e) {
                failure = e;
                continue;
            }

            // The target of a ConstantCallSite can never change, so caching it per slot is enough.
            return new ConstantCallSite(handle);
        }

        Exception ignored = failure;
        // The recorded failure is not attached, so this error carries no cause.
        throw new BootstrapMethodError();
    }

    /**
     * On the first call, the call site is linked through Linkage.site and stored in slot 0. A
     * LinkageError is stored instead, so every later call rethrows that same error. The bootstrap
     * receives the lookup, the name string as its key, the expected type and the data.
     */
    private static Collector nodeHashCollector() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", collectorType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact static type ()Collector, which the cast and the empty
            // argument list supply.
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches the bootstrap handle itself. bootstrapType matches linkCallSite's four-Object
     * signature, and every other slot's linking depends on this handle.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are converted to the matching LinkageError, so they
                // can be cached like any other linkage failure.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters returning Object, matching the bootstrap's declared signature
     * exactly.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType collectorType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Collector.class, parameters);
    }

    /**
     * The builder is declared as Object so that the invokeExact call matches the
     * (Object)CuckooFilter type checked at link time.
     */
    private static CuckooFilter newNodeFilter(Object builder) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType filterType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(CuckooFilter.class, parameters);
    }

    /**
     * Slot 3; the cast to b makes the call match the ()b type that builderType describes.
     */
    private static b newNodeBuilder() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(b.class, parameters);
    }

    /**
     * The format is passed as Object and the arguments as Object[] to match formatType exactly;
     * other static types would make invokeExact throw.
     */
    private static String formatMessage(Object format, Object[] arguments) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(format, arguments);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType formatType() {
        Class<?>[] parameters = {Object.class, Object[].class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 6 links a no-argument call that returns the empty list used when no elements match.
     */
    private static List emptyList() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Has the same type as slot 0 but its own slot, so it is linked separately and may resolve to
     * a different target.
     */
    private static Collector elementHashCollector() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", collectorType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Both arguments stay primitive ints; boxing them would break the exact (int,int)IntStream
     * match.
     */
    private static IntStream indexRange(int start, int end) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (IntStream) ((CallSite) linked.get()).getTarget().invokeExact(start, end);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType rangeType() {
        Class<?>[] parameters = {int.class, int.class};
        return MethodType.methodType(IntStream.class, parameters);
    }

    /**
     * Slot 9, the W3C path's counterpart to newNodeFilter.
     */
    private static CuckooFilter newElementFilter(Object builder) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 10, the W3C path's counterpart to newNodeBuilder.
     */
    private static b newElementBuilder() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches each linked call site (or its linkage failure) once per slot.
    private static final class Linkage {
        /**
         * Holds 11 slots, indices 0 to 10. A new helper needs a free index in this range, or the
         * array must be made larger.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);


        /**
         * Each shown caller sets either value or error and leaves the other null; get() checks
         * error first.
         */
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot. A racing caller's Linkage is
         * discarded, and it gets the stored one, so all threads share one call site.
         */
        static Linkage keep(final int pos, final Object value, final LinkageError error) {
            cells.compareAndSet(pos, null, new Linkage(value, error));
            return cells.get(pos);
        }

        /**
         * Rethrows the same cached LinkageError instance on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap and checks that the result is a CallSite whose target type equals
         * args[2]. Errors pass through unchanged; other throwables are wrapped in
         * BootstrapMethodError, which the callers' LinkageError handlers then cache.
         */
        static Object site(final MethodHandle bootstrap, final Object... args) {
            try {
                final Object o = bootstrap.invokeWithArguments(args);
                if (!(o instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) o).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return o;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters, the first a Lookup, and casts its
         * result through an identity handle for the class in args[2].
         */
        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as is. Otherwise the later instanceof
         * checks override the default IncompatibleClassChangeError, and the new error's cause is
         * set to the original cause or, if there is none, to the exception itself.
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError o = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                o = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                o = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                o = new NoSuchFieldError(e.getMessage());
            }
            o.initCause((e.getCause() == null) ? e : e.getCause());
            return o;
        }

        /**
         * The generic cast is erased, so any throwable, checked ones included, is rethrown
         * unchanged without wrapping. The RuntimeException return type lets callers write throw
         * Linkage.pass(t), although the method never returns normally.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
