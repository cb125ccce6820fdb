/*
 * Downloads an update document over HTTP in one of two ways, each building a URL from values read
 * off the argument, logging it, reading the whole body and passing it through an XML
 * parse-and-render step before returning it. Every helper call goes through a method-handle call
 * site that is linked on first use. Each helper owns one cell of a shared sixteen-slot table and
 * asks the bootstrap dh to decode a target method and link it. The cell then keeps either the
 * resulting CallSite or the LinkageError for every later call. bootstrapHandle (cell 1) is linked
 * by whichever helper runs first, and checked exceptions from the targets escape undeclared
 * through rethrow and Linkage.pass.
 */
package es.zensavia.transport.updater.util;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class UpdateFetcher {
    private static final Logger log = LoggerFactory.getLogger(UpdateFetcher.class);

    /**
     * Builds the URL from the query value followed by the joined endpoint-and-host string, then
     * downloads and renders the body. Any exception, checked or not, leaves through rethrow
     * unchanged, so callers see IOException, the wrapped parse errors or runtime errors as they
     * were thrown.
     */
    public static String fetchUpdate(es.zensavia.transport.updater.a.a config) throws IOException {
        try {
            String host = getHost(config);
            String endpoint = getPath(config);
            // Evaluation runs innermost first: getQuery's value goes into the fresh builder via
            // appendFirst, then joinEndpoint combines the b$PartialDownload.O value with endpoint
            // then host, appendSecond adds that, and buildUrl turns the builder into the URL;
            // swapping the array elements changes the URL.
            String url = buildUrl(appendSecond(appendFirst(new StringBuilder(), getQuery(config)), joinEndpoint(b$PartialDownload.O(""), new String[]{endpoint, host})));
            log.debug(b$PartialDownload.O(""), url);

            // The body is read whole into memory using the charset named by the second argument; a
            // malformed URL or a network failure raises IOException here.
            String resp = IOUtils.toString(new URL(url), b$PartialDownload.O(""));
            log.debug(b$PartialDownload.O(""), resp);

            try {
                // Parser failures are wrapped in IOException so the method keeps a single declared
                // checked type; the outer catch then rethrows that IOException as it is.
                resp = parseXml(resp);

                log.debug(b$PartialDownload.O(""), resp);
                return resp;
            } catch (SAXException | ParserConfigurationException e) {
                throw new IOException(e);
            }
        } catch (Throwable undeclared) {
            // rethrow never returns; the throw keyword only tells the compiler that the method
            // ends here.
            throw rethrow(undeclared);
        }
    }

    /**
     * Same flow as fetchUpdate, but it uses its own call-site cells (8 to 13) and a one-element
     * array holding only the base value.
     */
    public static String fetchUpdateSecondary(es.zensavia.transport.updater.a.a config) throws IOException {
        try {
            String base = getBase(config);
            // getEndpoint's value goes in via appendThird, then joinSecondaryEndpoint's result via
            // appendFourth, and getSuffix turns the builder into the URL, so getSuffix does here
            // what buildUrl does in fetchUpdate.
            String url = getSuffix(appendFourth(appendThird(new StringBuilder(), getEndpoint(config)), joinSecondaryEndpoint(b$e.E(""), new String[]{base})));
            log.debug(b$e.E(""), url);

            String resp = IOUtils.toString(new URL(url), b$e.E(""));
            log.debug(b$e.E(""), resp);

            try {
                resp = parseXml(resp);

                log.debug(b$e.E(""), resp);
                return resp;
            } catch (SAXException | ParserConfigurationException e) {
                throw new IOException(e);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Parses the response and renders the parsed document back to text
    private static String parseXml(String response) throws SAXException, ParserConfigurationException {
        // Neither helper declares the checked SAXException or ParserConfigurationException, so
        // they can only arrive undeclared through Linkage.pass; toConfig links through cell 15 and
        // toText through cell 14.
        es.zensavia.transport.updater.d.a cfg = toConfig(response);

        return toText(cfg);
    }

    // Bootstrap for the call sites below: decodes the encoded target (owner class, name, descriptor)
    // with a key taken from the second argument and links a static or virtual method handle
    private static Object dh(Object lookup, Object keySource, Object callType, Object encoded) {
        // attempt is set to 2 before any work, so the loop runs at most once: a failure reaches
        // continue, the condition is then false, and the method ends in BootstrapMethodError.
        int attempt = 0;

        while (attempt == 0) {
            MethodHandle handle;

            try {
                attempt = 2;
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                // Four 32-bit key words are built from the first eight characters of keySource;
                // with fewer than eight characters an ArrayIndexOutOfBoundsException is thrown,
                // which also ends in BootstrapMethodError.
                int[] key = new int[4];

                char[] keyChars;
                // keySource may be a char[] or a String; the ClassCastException from the failed
                // cast selects the String path.
                try {
                    keyChars = (char[]) keySource;
                } catch (Exception notArray) {
                    keyChars = ((String) keySource).toCharArray();
                }

                // Each word packs two characters with the odd-index one in the high half:
                // characters 0x0001 and 0x0002 at positions 0 and 1 give key[0] = 0x00020001.
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];

                char[] data;
                // A char[] argument is decoded in place and so is changed for its caller, while a
                // String is first copied by toCharArray.
                try {
                    data = (char[]) encoded;
                } catch (Exception notArray) {
                    data = ((String) encoded).toCharArray();
                }

                int length = data.length;
                for (int index = 0; index < length; index++) {
                    // A new keystream block is made before characters 0, 8, 16 and so on. The four
                    // state words carry over between blocks, so each block depends on all earlier
                    // ones and the characters must be processed in order from the start.
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            // Each of the 48 rounds mixes each state word with shifted copies of
                            // its partner plus a key word and the round number, cycling through
                            // key[0] to key[3]; int overflow wraps silently as part of the mixing.
                            stateB += stateA + (stateA << 6 ^ stateA >> 8) + (key[round % 4] + round);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (key[round % 4] + round);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (key[round % 4] + round);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (key[round % 4] + round);
                        }
                    }

                    // Positions 0 and 4 use the high 16 bits of stateA, and positions 2 and 6
                    // those of stateC. Positions 1 and 5 use stateB and 3 and 7 use stateD, whose
                    // high bits the char cast drops, so each state serves two positions per block.
                    switch (index % 8) {
                        case 0:
                            data[index] = (char) (stateA >> 16 ^ data[index]);
                            break;
                        case 1:
                            data[index] = (char) (stateB ^ data[index]);
                            break;
                        case 2:
                            data[index] = (char) (stateC >> 16 ^ data[index]);
                            break;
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
                        default:
                            break;
                    }
                }

                // Decoded layout: data[0] picks the lookup kind and data[1] is the owner-name
                // length n, with the name starting at index 2. data[n+2] is the method-name length
                // m, with the name starting at n+3, and the rest from n+m+3 is the descriptor;
                // with n = 5 and m = 3 the name spans 8 to 10 and the descriptor starts at 11.
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;

                // The value 184 links a static method; any other value links a virtual one, whose
                // handle takes the receiver as its first parameter.
                switch (data[0]) {
                    case 184:
                        // The descriptor is resolved with this class's loader, so every type it
                        // names must be visible to that loader.
                        found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), UpdateFetcher.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), UpdateFetcher.class.getClassLoader()));
                        break;
                }

                // asType adapts the found handle to the caller's type, inserting casts from the
                // Object parameters that fail at call time if the wrong object is passed; a type
                // that cannot be adapted throws here and ends in BootstrapMethodError.
                handle = found.asType((MethodType) callType);
            } catch (Exception exception) {
                continue;
            }

            // A ConstantCallSite keeps its target for good, which matches the per-cell caching in
            // Linkage.
            return new ConstantCallSite(handle);
        }

        throw new BootstrapMethodError();
    }

    /**
     * Erased generics make the unchecked cast to T a no-op at run time, so any Throwable, checked
     * ones included, is thrown without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable o) throws T {
        throw (T) o;
    }

    // Lazily linked call sites, one cell per site
    private final static class Linkage {
        /**
         * Sixteen slots, one per helper below, with indices 0 to 15 all in use; a new helper needs
         * a new index and a larger array.
         */
        final private static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);

        final private Object value;
        final private LinkageError error;

        Linkage(Object v, LinkageError e) {
            value = v;
            error = e;
        }

        /**
         * compareAndSet stores only when the cell is still empty, and the method returns whatever
         * the cell then holds. When two threads link the same cell at once, both use the first
         * stored Linkage and the other result is dropped.
         */
        static Linkage keep(int cell, Object v, LinkageError e) {
            cells.compareAndSet(cell, null, new Linkage(v, e));
            return cells.get(cell);
        }

        /**
         * A stored error is rethrown on every call, so a cell that failed once fails the same way
         * forever without running the bootstrap again.
         */
        Object get() {
            if (null != error) {
                throw error;
            }

            return value;
        }

        /**
         * Requires a bootstrap with at least two parameters, the first a Lookup, and passes its
         * result through an identity handle for the class in arguments[2], which casts it to that
         * class. Errors propagate unchanged and any other Throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (2 > bootstrap.type().parameterCount() || MethodHandles.Lookup.class != bootstrap.type().parameterType(0)) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error anyError) {
                throw anyError;
            } catch (Throwable anyThrowable) {
                throw new BootstrapMethodError(anyThrowable);
            }
        }

        /**
         * Accepts the bootstrap result only if it is a CallSite whose target type equals
         * arguments[2] exactly, the type the caller will use with invokeExact; either mismatch is
         * a runtime exception that the catch below wraps in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);

                if (!CallSite.class.isInstance(result)) {
                    throw new ClassCastException();
                }

                if (!((CallSite) CallSite.class.cast(result)).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }

                return result;
            } catch (Error anyError) {
                throw anyError;
            } catch (Throwable anyThrowable) {
                throw new BootstrapMethodError(anyThrowable);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError. A LinkageError cause is returned as it is;
         * otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException map to
         * their Error counterparts, and anything else to IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }

            LinkageError err = new IncompatibleClassChangeError(e.getMessage());

            if (e instanceof IllegalAccessException) {
                 err = new IllegalAccessError(e.getMessage());
            }

            if (e instanceof NoSuchMethodException) {
                 err = new NoSuchMethodError(e.getMessage());
            }

            if (e instanceof NoSuchFieldException) {
                 err = new NoSuchFieldError(e.getMessage());
            }

             // The new error's cause is the original cause when there is one, and otherwise the
             // reflective exception itself.
             err.initCause(e.getCause() == null ? e : e.getCause());
             return err;
        }

        /**
         * Same undeclared-throw cast as rethrow; the helpers use it so exceptions from the targets
         * reach the fetch methods unchanged.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Pattern shared by every helper below: read the cell, link and store on first use (a
     * LinkageError is stored too), then invoke the target with invokeExact. The site arguments
     * reach dh as lookup, key source, call type and encoded target, in that order.
     */
    private static String getHost(Object target) {
        Linkage linked = Linkage.cells.get(0);

        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }

        try {
            // invokeExact needs the call's static type, (Object)String from the Object parameter
            // and the String cast, to equal the site type exactly; changing either one throws
            // WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Looks up a static method of this class with type (Object, Object, Object, Object)Object, the
     * shape of dh. Cell 1 keeps the handle or the mapped LinkageError, so every helper shares one
     * lookup.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);

        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(UpdateFetcher.class, "", MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class})), null);
            } catch (ReflectiveOperationException e) {
                linked = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Cell 2, used by fetchUpdate for the first element of the joinEndpoint array.
     */
    private static String getPath(Object target) {
        Linkage linked = Linkage.cells.get(2);

        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 3; consumes the builder filled by appendFirst and appendSecond and yields the URL
     * string for fetchUpdate.
     */
    private static String buildUrl(Object builder) {
        Linkage linked = Linkage.cells.get(3);

        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 4; it returns the StringBuilder so calls can nest, and in fetchUpdate it receives
     * appendFirst's result.
     */
    private static StringBuilder appendSecond(Object builder, Object s) {
        Linkage linked = Linkage.cells.get(4);

        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, s);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 5; the first append on the fresh builder in fetchUpdate.
     */
    private static StringBuilder appendFirst(Object builder, Object s) {
        Linkage linked = Linkage.cells.get(5);

        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, s);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 6; its value is the first text appended to the URL in fetchUpdate.
     */
    private static String getQuery(Object target) {
        Linkage linked = Linkage.cells.get(6);

        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 7; the site type declares String[] for the second parameter, so the caller must pass a
     * String[] and not an Object for invokeExact to match.
     */
    private static String joinEndpoint(Object s, String[] parts) {
        Linkage linked = Linkage.cells.get(7);

        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class, String[].class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(s, parts);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 8; its value is the only element of the array in fetchUpdateSecondary.
     */
    private static String getBase(Object target) {
        Linkage linked = Linkage.cells.get(8);

        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 9; plays the same role as buildUrl for fetchUpdateSecondary's builder.
     */
    private static String getSuffix(Object builder) {
        Linkage linked = Linkage.cells.get(9);

        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 10; the second append in fetchUpdateSecondary, applied to appendThird's result.
     */
    private static StringBuilder appendFourth(Object builder, Object s) {
        Linkage linked = Linkage.cells.get(10);

        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, s);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 11; the first append on the fresh builder in fetchUpdateSecondary.
     */
    private static StringBuilder appendThird(Object builder, Object s) {
        Linkage linked = Linkage.cells.get(11);

        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, s);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 12; its value is the first text appended in fetchUpdateSecondary.
     */
    private static String getEndpoint(Object target) {
        Linkage linked = Linkage.cells.get(12);

        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 13; same String[] exact-type rule as joinEndpoint.
     */
    private static String joinSecondaryEndpoint(Object s, String[] parts) {
        Linkage linked = Linkage.cells.get(13);

        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class, String[].class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(s, parts);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 14; renders the object made by toConfig back into the string that both fetch methods
     * return.
     */
    private static String toText(Object cfg) {
        Linkage linked = Linkage.cells.get(14);

        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(cfg);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }

    /**
     * Cell 15; the return cast to es.zensavia.transport.updater.d.a is part of the exact call type
     * and matches the site type built from the same class.
     */
    private static es.zensavia.transport.updater.d.a toConfig(Object s) {
        Linkage linked = Linkage.cells.get(15);

        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(es.zensavia.transport.updater.d.a.class, new Class[]{Object.class}), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }

        try {
            return (es.zensavia.transport.updater.d.a) ((CallSite) linked.get()).getTarget().invokeExact(s);
        } catch (Throwable t1) {
            throw Linkage.pass(t1);
        }
    }
}
