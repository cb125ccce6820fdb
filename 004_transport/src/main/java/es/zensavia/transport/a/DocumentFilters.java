/*
 * Builds a cuckoo filter from the MD5 hex digests of the text of the nodes that a dom4j
 * selectNodes query returns. The stream collector, the filter builder and the filter are not
 * created directly. Each comes from a call site that a private bootstrap method links on first
 * use, resolving its target method from an encoded string. Linkage caches each linked site, or its
 * linking error, in a fixed slot. Later calls reuse that site, or rethrow that error.
 */
package es.zensavia.transport.a;

import com.duprasville.guava.probably.CuckooFilter;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collector;

import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.LoggerFactory;

/**
 * Exposes only the static build entry point; all other members support the lazily linked call
 * sites it depends on.
 */
public class DocumentFilters {

    static {
        LoggerFactory.getLogger(DocumentFilters.class);
    }

    /**
     * Throws IllegalStateException when the query matches no nodes, so an empty filter is never
     * returned.
     */
    public static CuckooFilter build(Document document) throws IOException {
        final List<Node> descendants = document.selectNodes(d$b$a.b(""));

        if (descendants.isEmpty()) {
            throw new IllegalStateException(d$b$a.b(""));
        }

        // Nodes with identical text yield the same digest, so duplicate texts add the same entry
        // more than once.
        final List hashed = (List)descendants.stream().map((node) -> {
            return Hashing.md5().hashString(node.getText(), Charsets.UTF_8).toString();
        }).collect(collectorSite());
        // builderSite runs first as the argument, and its result is handed to the filter call site
        // as a plain Object.
        CuckooFilter filter = filterSite(builderSite());
        filter.addAll(hashed);
        return filter;
    }

    // Decodes the encoded owner, name and descriptor of the target method and links it as a constant call site.
    private static Object bootstrap(Object lkp, Object nm, Object typ, Object s) {
        // Stays null only until one of the two lookups succeeds; any exception in between ends in
        // BootstrapMethodError.
        MethodHandle target = null;

        try {
            char[] key;

            // The name may arrive either as a char array or as a String; a failed cast falls back
            // to the String form.
            try {
                key = (char[]) nm;
            } catch (Exception castFailure) {
                key = ((String)nm).toCharArray();
            }

            // Packs the first eight name chars pairwise into four ints, odd index in the high
            // half, so the name needs at least eight chars. For example, chars 0x0001 and 0x0002
            // give k[0] = 0x00020001.
            int[] k = {key[1] << 16 | key[0], key[3] << 16 | key[2],
                    key[5] << 16 | key[4], key[7] << 16 | key[6]};

            char[] data;

            try {
                data = (char[]) s;
            } catch (Exception castFailure) {
                data = ((String)s).toCharArray();
            }

            // The four state words start at zero and are never reset, so each block's keystream
            // depends on all earlier blocks.
            int h3 = 0, h2 = 0, h1 = 0, h0 = 0;
            int length = data.length;

            for (int i = 0; i < length; ++i) {
                // Every eight chars, the state is stirred for 48 rounds mixing in k and the round
                // index, before that block is XORed.
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; ++j) {
                        h1 += h0 + ((h0 << 6) ^ (h0 >> 8)) + (k[j % 4] + j);
                        h0 += h1 + ((h1 << 6) ^ (h1 >> 8)) + (k[j % 4] + j);
                        h3 += h2 + ((h2 << 6) ^ (h2 >> 8)) + (k[j % 4] + j);
                        h2 += h3 + ((h3 << 6) ^ (h3 >> 8)) + (k[j % 4] + j);
                    }
                }

                // Positions 0, 2, 4 and 6 XOR with the upper 16 bits of h0 or h2, and odd
                // positions with the low 16 bits of h1 or h3 that the char cast keeps. Cases 4 to
                // 7 reuse the words of cases 0 to 3.
                switch (i % 8) {
                    case 0: {
                        data[i] = (char)(data[i] ^ (h0 >> 16)); break;
                    }
                    case 1: {
                        data[i] = (char)(data[i] ^ h1); break;
                    }
                    case 2: {
                        data[i] = (char)(data[i] ^ (h2 >> 16)); break;
                    }
                    case 3: {
                        data[i] = (char)(data[i] ^ h3); break;
                    }
                    case 4: {
                        data[i] = (char)(data[i] ^ (h0 >> 16)); break;
                    }
                    case 5: {
                        data[i] = (char)(data[i] ^ h1); break;
                    }
                    case 6: {
                        data[i] = (char)(data[i] ^ (h2 >> 16)); break;
                    }
                    case 7: {
                        data[i] = (char)(data[i] ^ h3); break;
                    }
                }
            }

            // The decoded layout is: data[0] the lookup kind, data[1] the class-name length n, the
            // class name from index 2, data[n+2] the method-name length m, the name from n+3, and
            // the descriptor in the rest. With n = 3 and m = 2, the descriptor starts at index 8.
            Class<?> cl = Class.forName(new String(data, 2, data[1]));

            // A kind of 184 selects a static method lookup; any other value selects a virtual one,
            // whose receiver becomes the handle's first parameter.
            switch (data[0]) {
                case 184: {
                    target = ((Lookup)lkp).findStatic(cl, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(data, 3 + data[1] + data[2 + data[1]],
                                            data.length - (3 + data[1] + data[2 + data[1]])),
                            DocumentFilters.class.getClassLoader()));
                    break;
                }
                default: {
                    target = ((Lookup)lkp).findVirtual(cl, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(data, 3 + data[1] + data[2 + data[1]],
                                            data.length - (3 + data[1] +
                                                    data[2 + data[1]])),
                            DocumentFilters.class.getClassLoader()));
                    break;
                }
            }

            // Adapts the found handle to the type the caller requested. A ConstantCallSite then
            // fixes that target for the life of the site.
            target = target.asType((MethodType) typ);
            return new ConstantCallSite(target);
        } catch (Exception failure) {
            // The original exception is not attached, so malformed input shows up only as a
            // causeless BootstrapMethodError.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Uses slot 0. When two threads link at once, both may call the bootstrap, but Linkage.keep
     * stores only the first result and both then use it.
     */
    private static Collector collectorSite() {
        Linkage l = Linkage.cells.get(0);

        if (l == null) {
            try {
                MethodHandle combineHandler = bootstrapHandle();
                MethodType type = collectorType();
                l = Linkage.keep(0, Linkage.site(combineHandler, MethodHandles.lookup(), "", type, ""), null);
            } catch (LinkageError error) {
                l = Linkage.keep(0, null, error);
            }
        }

        try {
            // invokeExact needs the site type to be exactly () returning Collector, which site
            // already checked against collectorType.
            return (Collector) ((CallSite)l.get()).getTarget().invokeExact();
        } catch (Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    /**
     * Uses slot 1. The handle's four Object parameters receive the lookup, name, type and encoded
     * string that site passes in that order.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage l = Linkage.cells.get(1);

        if (l == null) {
            try {
                MethodHandle handle = MethodHandles.lookup().findStatic(DocumentFilters.class, "",
                        bootstrapType());
                l = Linkage.keep(1, handle, null);
            } catch (ReflectiveOperationException cause) {
                // Converts the reflective exception into the matching LinkageError, so the stored
                // failure can be rethrown unchecked from get.
                l = Linkage.keep(1, null, Linkage.failure(cause));
            } catch (LinkageError error) {
                l = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle)l.get();
    }

    private static MethodType collectorType() {
        return MethodType.methodType(Collector.class, new Class[0]);
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * Uses slot 2; the parameter is declared Object so that invokeExact sees the exact (Object)
     * type from filterType.
     */
    private static CuckooFilter filterSite(Object builder) {
        Linkage l = Linkage.cells.get(2);

        if (l == null) {

            try {
                MethodHandle builderHandler = bootstrapHandle();
                MethodType type = filterType();
                l = Linkage.keep(2, Linkage.site(builderHandler, MethodHandles.lookup(), "", type, ""), null);
            } catch (LinkageError error) {
                l = Linkage.keep(2, null, error);
            }
        }

        try {
            return (CuckooFilter) ((CallSite)l.get()).getTarget().invokeExact(builder);
        } catch (Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    private static MethodType filterType() {
        return MethodType.methodType(CuckooFilter.class, new Class[]{Object.class});
    }

    /**
     * Uses slot 3, linked the same way as the collector site but typed to return b.
     */
    private static b builderSite() {
        Linkage l = Linkage.cells.get(3);

        if (l == null) {
            try {
                MethodHandle builderHandler = bootstrapHandle();
                MethodType type = builderType();
                l = Linkage.keep(3, Linkage.site(builderHandler, MethodHandles.lookup(), "", type, ""), null);
            } catch (LinkageError error) {
                l = Linkage.keep(3, null, error);
            }
        }

        try {
            return (b) ((CallSite)l.get()).getTarget().invokeExact();
        } catch (Throwable cause) {
            throw Linkage.pass(cause);
        }
    }

    private static MethodType builderType() {
        return MethodType.methodType(b.class, new Class[0]);
    }

    // Caches each linked call site, or the error raised while linking it, once per slot.
    private static final class Linkage {

        /**
         * Holds one entry each for the collector (0), the bootstrap handle (1), the filter (2) and
         * the builder (3).
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(4);
        final Object         value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, so the returned entry may be another thread's
         * and not the one built here.
         */
        static Linkage keep(final int i, final Object value, final LinkageError error) {
            cells.compareAndSet(i, null, new Linkage(value, error));
            return cells.get(i);
        }

        /**
         * A cached linking error is thrown again on every call, so a failed slot never retries.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments[2] is the requested MethodType. A CallSite whose target type differs is
         * rejected, and any non-CallSite result fails with ClassCastException.
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                Object result = bootstrap.invokeWithArguments(arguments);

                if (result instanceof CallSite) {
                    CallSite site = (CallSite) result;

                    if (!site.getTarget().type().equals(arguments[2])) {
                        throw new WrongMethodTypeException();
                    }

                    return result;
                }

                throw new ClassCastException();
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap whose first of at least two parameters is a Lookup, and converts
         * its result to the class in arguments[2] through an identity handle.
         */
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * An existing LinkageError cause is returned as is. Otherwise the exception type picks the
         * error, for example NoSuchMethodException becomes NoSuchMethodError with the same
         * message. IncompatibleClassChangeError is the default.
         */
        static LinkageError failure(final ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }

            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());

            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }

            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }

            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }

            error.initCause(cause.getCause() != null ? cause.getCause() : cause);
            return error;
        }

        /**
         * T is erased, so any throwable, checked ones included, is rethrown unwrapped. Callers
         * write throw Linkage.pass(...) only to satisfy the compiler, since this method never
         * returns.
         */
        static<T extends Throwable> RuntimeException pass(final Throwable cause) throws T {
            throw (T) cause;
        }

    }

}
