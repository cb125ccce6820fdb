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

import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterLoader implements b {

    private static final Logger LOG = LoggerFactory.getLogger(FilterLoader.class);

    private es.zensavia.transport.m target;

    {
        this.target = createTarget(createFactory());
    }

    /**
     * Reads a cuckoo filter from the given bytes and submits it to the
     * target with the given name.
     */
    @Override
    public final void a(final byte[] reprocessFile, final String filterName) {
        try {
            LOG.debug(h$q.r(""), filterName);
            submitBytes(target,
                    build(toFilterFromBytes(es.zensavia.transport.util.j.a(reprocessFile)),
                            readString(es.zensavia.transport.k.aT), filterName));
            return;
        } catch (Throwable t) {
            LOG.error(h$q.r(""), filterName, t);
            throw new IllegalStateException(toStringBytes(appendBytes(new StringBuilder(h$q.r("")),
                            describeBytesError(t))));
        }
    }

    /**
     * Reads a cuckoo filter from the given file and submits it to the
     * target with the given name.
     */
    @Override
    public final void a(final File reprocessFile, final String filterName) {
        try {
            LOG.debug(c$e.o(""), filterName);
            submitFile(target,
               build(fileToFilter(es.zensavia.transport.util.j.a(reprocessFile)),
                    readStringFile(es.zensavia.transport.k.aT), filterName));
            return;
        } catch (Throwable t) {
            LOG.error(c$e.o(""), filterName, t);
            throw new IllegalStateException(toStringFile(appendFile(new StringBuilder(c$e.o("")),
                    describeFileError(t))));
        }
    }

    /**
     * Builds the request for the given filter.
     *
     * @param filter the filter
     * @param reprocess the first option value
     * @param query the second option value
     * @return the request object
     */
    private static es.zensavia.transport.h.f build(final CuckooFilter filter, final String reprocess,
                                  final String query) throws IOException, DocumentException {
        es.zensavia.transport.h.g option = new es.zensavia.transport.h.g(reprocess, query);
        createHelper();
        return new es.zensavia.transport.h.f((byte[]) toBytes(filter), 32, option);
    }

    /**
     * Bootstrap for the dynamic call sites. The key seeds a keystream that
     * decodes the owner class, member name and descriptor of the target; a
     * leading 0xB8 selects a static target, anything else a virtual one.
     *
     * @param lookup the caller lookup
     * @param key the call site name used as key
     * @param type the call site type
     * @param encoded the encoded member reference
     * @return the constant call site
     */
    private static Object bY(final Object lookup, final Object key, final Object type, final Object encoded) {
        final MethodHandle handle;
        try {
            char[] keyChars;
            try {
                keyChars = (char[]) key;
            } catch (final Exception e) {
                keyChars = ((String) key).toCharArray();
            }
            final int[] seed = new int[4];
            seed[0] = keyChars[1] << 16 | keyChars[0];
            seed[1] = keyChars[3] << 16 | keyChars[2];
            seed[2] = keyChars[5] << 16 | keyChars[4];
            seed[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                data = (char[]) encoded;
            } catch (final Exception e) {
                data = ((String) encoded).toCharArray();
            }
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            for (int i = 0; i < data.length; i++) {
                // refresh the keystream state every eight characters
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (seed[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (seed[round % 4] + round);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (seed[round % 4] + round);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (seed[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    case 0:
                    case 4:
                        data[i] = (char) (s0 >> 16 ^ data[i]);
                        break;
                    case 1:
                    case 5:
                        data[i] = (char) (s1 ^ data[i]);
                        break;
                    case 2:
                    case 6:
                        data[i] = (char) (s2 >> 16 ^ data[i]);
                        break;
                    case 3:
                    case 7:
                        data[i] = (char) (s3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            final Class<?> owner = Class.forName(new String(data, 2, data[1]));
            final MethodHandles.Lookup caller = (MethodHandles.Lookup) lookup;
            final String name = new String(data, data[1] + 3, data[data[1] + 2]);
            final int descriptorStart = data[1] + data[data[1] + 2] + 3;
            final MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(data, descriptorStart, data.length - descriptorStart),
                    FilterLoader.class.getClassLoader());
            final MethodHandle found;
            if (data[0] == '\u00b8') {
                found = caller.findStatic(owner, name, methodType);
            } else {
                found = caller.findVirtual(owner, name, methodType);
            }
            handle = found.asType((MethodType) type);
        } catch (final Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Creates the submission target from the factory.
     *
     * @param o the factory object
     * @return the target object
     */
    private static es.zensavia.transport.m createTarget(final Object o) {
        Linkage used = Linkage.cells.get(0);
        if (used == null) {
            try {
                used = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", typeM(), ""),
                        null);
            } catch (final LinkageError e) {
                used = Linkage.keep(0, null, e);
            }
        }
        try {
            return (es.zensavia.transport.m) ((CallSite) used.get()).getTarget().invokeExact(o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the bootstrap handle for the call sites.
     *
     * @return the bootstrap handle
     */
    private static MethodHandle bootstrapHandle() {
        Linkage used = Linkage.cells.get(1);
        if (used == null) {
            try {
                used = Linkage.keep(1, MethodHandles.lookup().findStatic(FilterLoader.class, "", bootstrapType()),
                        null);
            } catch (final ReflectiveOperationException e) {
                used = Linkage.keep(1, null, Linkage.failure(e));
            } catch (final LinkageError e) {
                used = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) used.get();
    }

    /**
     * Returns the type for bootstrap handles
     *
     * @return the type for bootstrap handles
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class,
                Object.class, Object.class});
    }

    /**
     * Returns the m return type
     *
     * @return the m return type
     */
    private static MethodType typeM() {
        return MethodType.methodType(es.zensavia.transport.m.class, new Class<?>[]{Object.class});
    }

    /**
     * Creates a factory object
     *
     * @return the factory object
     */
    private static es.zensavia.transport.j createFactory() {
        Linkage used = Linkage.cells.get(2);
        if (used == null) {
            try {
                used = Linkage.keep(2, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeJ(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(2, null, e);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) used.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the factory return type
     *
     * @return the factory return type
     */
    private static MethodType typeJ() {
        return MethodType.methodType(es.zensavia.transport.j.class, new Class<?>[]{});
    }

    /**
     * Converts the parsed document into a cuckoo filter.
     *
     * @param document the parsed document
     * @return the filter
     */
    private static CuckooFilter toFilterFromBytes(final Object document) {
        Linkage used = Linkage.cells.get(3);
        if (used == null) {
            try {
                used = Linkage.keep(3, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeCuckooFilter(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(3, null, e);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) used.get()).getTarget().invokeExact(document);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the CuckooFilter return type
     *
     * @return the CuckooFilter return type
     */
    private static MethodType typeCuckooFilter() {
        return MethodType.methodType(CuckooFilter.class, new Class<?>[]{Object.class});
    }

    /**
     * Submits the request to the target.
     *
     * @param target m object
     * @param value f object
     * @return the result of the call
     */
    private static int submitBytes(final Object target, final Object value) {
        Linkage used = Linkage.cells.get(4);
        if (used == null) {
            try {
                used = Linkage.keep(4, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeInt(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(4, null, e);
            }
        }
        try {
            return (int) ((CallSite) used.get()).getTarget().invokeExact(target, value);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the Int return type
     *
     * @return the Int return type
     */
    private static MethodType typeInt() {
        return MethodType.methodType(int.class, new Class<?>[]{Object.class, Object.class});
    }

    /**
     * to string
     *
     * @param o some object
     * @return the string result
     */
    private static String readString(final Object o) {
        Linkage used = Linkage.cells.get(5);
        if (used == null) {
            try {
                used = Linkage.keep(5, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeString(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) used.get()).getTarget().invokeExact(o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the String return type
     *
     * @return the String return type
     */
    private static MethodType typeString() {
        return MethodType.methodType(String.class, new Class<?>[]{Object.class});
    }

    /**
     * to string
     *
     * @param o some object
     * @return the string result
     */
    private static String toStringBytes(final Object o) {
        Linkage used = Linkage.cells.get(6);
        if (used == null) {
            try {
                used = Linkage.keep(6, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeString(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) used.get()).getTarget().invokeExact(o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * append to a StringBuilder
     *
     * @param sB a StringBuilder object
     * @param s some string
     * @return the changed StringBuilder object
     */
    private static StringBuilder appendBytes(final Object sB, final Object s) {
        Linkage used = Linkage.cells.get(7);
        if (used == null) {
            try {
                used = Linkage.keep(7, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeStringBuilder(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(7, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) used.get()).getTarget().invokeExact(sB, s);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the StringBuilder return type
     *
     * @return the StringBuilder return type
     */
    private static MethodType typeStringBuilder() {
        return MethodType.methodType(StringBuilder.class,
                new Class<?>[]{Object.class, Object.class});
    }

    /**
     * Returns the text of the given error
     *
     * @param t some Throwable object
     * @return the error text
     */
    private static String describeBytesError(final Object t) {
        Linkage used = Linkage.cells.get(8);
        if (used == null) {
            try {
                used = Linkage.keep(8, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeString(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(8, null, e);
            }
        }
        try {
            return (String) ((CallSite) used.get()).getTarget().invokeExact(t);
        } catch (final Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    /**
     * Converts the parsed document into a cuckoo filter.
     *
     * @param document the parsed document
     * @return the filter
     */
    private static CuckooFilter fileToFilter(final Object document) {
        Linkage used = Linkage.cells.get(9);
        if (used == null) {
            try {
                used = Linkage.keep(9, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeCuckooFilter(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(9, null, e);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) used.get()).getTarget().invokeExact(document);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Submits the request to the target.
     *
     * @param target m object
     * @param value f object
     * @return the result of the call
     */
    private static int submitFile(final Object target, final Object value) {
        Linkage used = Linkage.cells.get(10);
        if (used == null) {
            try {
                used = Linkage.keep(10, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeInt(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(10, null, e);
            }
        }
        try {
            return (int) ((CallSite) used.get()).getTarget().invokeExact(target, value);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * to string
     *
     * @param o some object
     * @return the string result
     */
    private static String readStringFile(final Object o) {
        Linkage used = Linkage.cells.get(11);
        if (used == null) {
            try {
                used = Linkage.keep(11, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeString(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(11, null, e);
            }
        }
        try {
            return (String) ((CallSite) used.get()).getTarget().invokeExact(o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * to string
     *
     * @param o some object
     * @return the string result
     */
    private static String toStringFile(final Object o) {
        Linkage used = Linkage.cells.get(12);
        if (used == null) {
            try {
                used = Linkage.keep(12, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeString(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(12, null, e);
            }
        }
        try {
            return (String) ((CallSite) used.get()).getTarget().invokeExact(o);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * append to a StringBuilder
     *
     * @param sB a StringBuilder object
     * @param s some string
     * @return the changed StringBuilder object
     */
    private static StringBuilder appendFile(final Object sB, final Object s) {
        Linkage used = Linkage.cells.get(13);
        if (used == null) {
            try {
                used = Linkage.keep(13, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeStringBuilder(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(13, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) used.get()).getTarget().invokeExact(sB, s);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the text of the given error
     *
     * @param t some Throwable object
     * @return the error text
     */
    private static String describeFileError(final Object t) {
        Linkage used = Linkage.cells.get(14);
        if (used == null) {
            try {
                used = Linkage.keep(14, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeString(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) used.get()).getTarget().invokeExact(t);
        } catch (final Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    /**
     * Obtains the helper object
     *
     * @return the helper object
     */
    private static es.zensavia.transport.a.b createHelper() {
        Linkage used = Linkage.cells.get(15);
        if (used == null) {
            try {
                used = Linkage.keep(15, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeB(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(15, null, e);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) used.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the B return type
     *
     * @return the B return type
     */
    private static MethodType typeB() {
        return MethodType.methodType(es.zensavia.transport.a.b.class, new Class<?>[]{});
    }

    /**
     * Returns a byte[] representation for a given filter
     *
     * @param filter the filter
     * @return the filter as byte[]
     */
    private static Object toBytes(final Object filter) {
        Linkage used = Linkage.cells.get(16);
        if (used == null) {
            try {
                used = Linkage.keep(16, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "", typeObject(), ""), null);
            } catch (final LinkageError e) {
                used = Linkage.keep(16, null, e);
            }
        }
        try {
            return (Object) ((CallSite) used.get()).getTarget().invokeExact(filter);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Returns the Object return type
     *
     * @return the Object return type
     */
    private static MethodType typeObject() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class});
    }

    /**
     * Lazily linked call site or its linkage error.
     */
    private static final class Linkage {

        /**
         * Cell array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);

        /**
         * Value field.
         */
        final Object value;

        /**
         * Error field.
         */
        final LinkageError error;

        /**
         * Creates a linkage object
         *
         * @param value a value
         * @param error a linkage error
         */
        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * saves a cell
         *
         * @param cell a cell number
         * @param value a value
         * @param error a linkage error
         * @return the Linkage object
         */
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Returns the stored value or throws the stored error
         *
         * @return the stored value
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Returns a callsite
         *
         * @param bootstrap bootstrap handle
         * @param args arguments
         * @return the callsite
         */
        static Object site(final MethodHandle bootstrap, final Object... args) {
            try {
                final Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Returns a constant
         *
         * @param bootstrap bootstrap handle
         * @param args arguments
         * @return the constant
         */
        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to the matching linkage error
         *
         * @param e a ReflectiveOperationException object
         * @return the error
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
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
            le.initCause((e.getCause() == null ? e : e.getCause()));
            return le;
        }

        /**
         * Throws a throwable
         *
         * @param t some throwable object
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
