/*
 * Serves lookups from three lazily filled, shared static maps: two maps from a key to a list of
 * strings, read through a() and b(), and one string-to-string map read through c(). Each map is
 * filled the first time it is found empty. Map loading, list handling and message building go
 * through private helpers that bind a call site once and then invoke its target. Each helper keeps
 * its bound site, or its linking error, in its own slot of Linkage.cells, and every site is bound
 * through the static four-argument bootstrap Re.
 */
package es.zensavia.transport.d;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class d {

    private static final Logger LOG = LoggerFactory.getLogger(d.class);
    /**
     * Holds the key-to-list map read by a() and a(String); it starts empty and is replaced as a
     * whole by load(), never changed in place here.
     */
    private static Map<String, List<String>> primary = new HashMap<>();
    private static Map<String, List<String>> secondary = new HashMap<>();
    /**
     * A loading failure in c() leaves this map empty, so every later c() call tries to load it
     * again.
     */
    private static Map<String, String> values = new HashMap<>();

    /**
     * Reloads both list maps together, so a first call to a() also refreshes the map b() reads,
     * and the reverse.
     */
    private static void load() throws IOException {
        primary = loadPrimary();
        secondary = loadSecondary();
    }

    public static List<String> a() throws IOException {
        // An empty map counts as not loaded, so if the loaded map is itself empty, every call
        // reloads it.
        if (primary.isEmpty()) {
            load();
        }
        return sortedKeys(primary);
    }

    public static List<String> b() throws IOException {
        if (secondary.isEmpty()) {
            load();
        }
        return sortedKeys(secondary);
    }

    /**
     * Copies the keys into a new list, so changes to the result never reach the shared map.
     */
    private static List<String> sortedKeys(Map<String, List<String>> map) {
        List<String> keys = new ArrayList<>();
        for (String k : map.keySet()) {
            keys.add(k);
        }
        // The list goes to the call site in cell 3, which returns nothing, so any change it makes
        // is made to this list in place.
        sortKeys(keys);
        return keys;
    }

    public static List<String> a(String key) throws IOException {
        if (primary.isEmpty()) {
            load();
        }
        List<String> values;
        // A key that is absent, or mapped to null, ends in the exception below; a found list is
        // returned as is, not copied.
        if ((values = primary.get(key)) == null) {
            // The message is assembled on a StringBuilder around the key by the append sites in
            // cells 6 and 5, then turned to text by the site in cell 4.
            throw new IllegalArgumentException(toText(appendText(appendText2(new StringBuilder(d$b.t("")), key), d$b.t(""))));
        }
        return values;
    }

    public static List<String> b(String key) throws IOException {
        if (secondary.isEmpty()) {
            load();
        }
        List<String> values;
        // Works like a(String), but its message uses the sites in cells 9, 8 and 7.
        if ((values = secondary.get(key)) == null) {
            throw new IllegalArgumentException(toText2(appendText3(appendText4(new StringBuilder(d$b.t("")), key), d$b.t(""))));
        }
        return values;
    }

    /**
     * Unlike a() and b(), failures are logged, not thrown, and a missing key yields "" instead of
     * an exception.
     */
    public static String c(String key) {
        if (values.isEmpty()) {
            try {
                values = loadValues();
            } catch (IOException | ParserConfigurationException | SAXException ex) {
                // Only the three checked types are caught here; a runtime exception or error from
                // loading still reaches the caller.
                LOG.error(a$d.o(""));
            }
        }
        String value;
        if ((value = values.get(key)) != null) {
            return value;
        }
        return "";
    }

    /*
    Bootstrap for the call sites below: decodes the target class, method name and descriptor
    from the encoded constant, keyed by the call site name, and binds the method found.
    */
    private static Object Re(Object lookup, Object hash, Object classHash, Object method) {
        // Every exception in this block ends in the BootstrapMethodError below, which carries no
        // cause.
        try {
            int a = 0, b = 0, c = 0, d = 0;
            Integer[] xor;

            xor = new Integer[4];
            char[] h;
            try {
                // A String argument fails this cast and is copied by toCharArray, so decoding
                // never changes it; a char[] argument is decoded in place.
                h = (char[]) hash;
            } catch (Exception e) {
                h = ((String) hash).toCharArray();
            }

            // Each key word joins two chars, the odd-index char as the high 16 bits, so the hash
            // needs at least eight chars.
            xor[0] = (int) (h[1] << 16 | h[0]);
            xor[1] = (int) (h[3] << 16 | h[2]);
            xor[2] = (int) (h[5] << 16 | h[4]);
            xor[3] = (int) (h[7] << 16 | h[6]);

            char[] word;
            try {
                word = (char[]) method;
            } catch (Exception e) {
                word = ((String) method).toCharArray();
            }
            final Class clazz;
            final MethodHandle methodHandle;
            // The four running sums a to d are never reset, so each block of eight chars depends
            // on every block before it.
            final int len = word.length;
            for (int i = 0; i < len; i++) {
                // Every eighth char the sums get 48 more mixing rounds, with the key words used in
                // turn as j % 4 goes 0, 1, 2, 3.
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        b += a + ((a << 6) ^ (a >> 8)) + (xor[j % 4] + j);
                        a += b + ((b << 6) ^ (b >> 8)) + (xor[j % 4] + j);
                        d += c + ((c << 6) ^ (c >> 8)) + (xor[j % 4] + j);
                        c += d + ((d << 6) ^ (d >> 8)) + (xor[j % 4] + j);
                    }
                }
                // Slots 0 and 4 use the top 16 bits of a, and slots 2 and 6 the top 16 bits of c.
                // Slots 1, 3, 5 and 7 use the low 16 bits of b or d, since the char cast drops the
                // rest.
                switch (i % 8) {
                    case 0:
                        word[i] = ((char) (a >> 16 ^ word[i]));
                        break;
                    case 1:
                        word[i] = ((char) (b ^ word[i]));
                        break;
                    case 2:
                        word[i] = ((char) (c >> 16 ^ word[i]));
                        break;
                    case 3:
                        word[i] = ((char) (d ^ word[i]));
                        break;
                    case 4:
                        word[i] = ((char) (a >> 16 ^ word[i]));
                        break;
                    case 5:
                        word[i] = ((char) (b ^ word[i]));
                        break;
                    case 6:
                        word[i] = ((char) (c >> 16 ^ word[i]));
                        break;
                    case 7:
                        word[i] = ((char) (d ^ word[i]));
                        break;
                }
            }
            // Decoded layout: char 0 selects the lookup kind, char 1 is the class-name length n,
            // and the name fills chars 2 to n+1. Char n+2 holds the method-name length m, the name
            // starts at n+3, and the descriptor runs from n+m+3 to the end. For example, with n =
            // 5 and m = 3, the name length sits at 7, the name at 8 to 10 and the descriptor from
            // 11.
            clazz = Class.forName(new String(word, 2, word[1]));

            switch (word[0]) {
                // invokestatic opcode
                case '\u00b8':
                    methodHandle = ((MethodHandles.Lookup) lookup).findStatic(
                            clazz,
                            new String(word, word[1] + 3, word[word[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(word, word[1] + word[word[1] + 2] + 3, word.length - (word[1] + word[word[1] + 2] + 3)),
                                    d.class.getClassLoader()
                            )
                    );
                    break;
                // Any other kind char binds an instance method, whose receiver becomes the
                // handle's first parameter.
                default:
                    methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(
                            clazz,
                            new String(word, word[1] + 3, word[word[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(word, word[1] + word[word[1] + 2] + 3, word.length - (word[1] + word[word[1] + 2] + 3)),
                                    d.class.getClassLoader()
                            )
                    );
            }
            // The third argument is the call site's MethodType; asType adapts the found handle to
            // it so later invokeExact calls match.
            return new ConstantCallSite(methodHandle.asType((MethodType) classHash));
        } catch (Exception e) {
            // any decoding or lookup failure ends in the bootstrap error below
        }
        throw new BootstrapMethodError();
    }

    /**
     * Cell 0 caches the site; its target has type ()Map, so the (Map) cast on the exact invocation
     * is required.
     */
    private static Map loadPrimary() {
        d.Linkage linked = d.Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments reach the bootstrap as (lookup, name, type, constant), so the type
                // is bootstrapArgs[2], which site() checks.
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.emptyMapType(), "");
                // keep stores only the first result for a cell; if another thread linked first,
                // its entry is used.
                linked = d.Linkage.keep(0, o, null);
            } catch (LinkageError e) {
                // A LinkageError thrown by a cached bootstrapHandle() failure is caught here too
                // and stored for this cell as well.
                linked = d.Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the call's static types to equal the target type exactly; dropping
            // the cast or changing an argument's static type throws WrongMethodTypeException.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass rethrows the original throwable unwrapped, so checked exceptions from the
            // target reach callers as they are.
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Finds a static method of this class with four Object parameters returning Object, the shape
     * Re has, and caches it in cell 1.
     */
    private static MethodHandle bootstrapHandle() {
        d.Linkage linked = d.Linkage.cells.get(1);
        if (linked == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                @SuppressWarnings("unchecked")
                Class<Object> target = (Class<Object>) (Class<?>) d.class;
                final Class<?> owner = target;
                final String name = "";
                MethodType type = d.bootstrapType();
                MethodHandle handle = lookup.findStatic(owner, name, type);
                linked = d.Linkage.keep(1, handle, null);
            } catch (ReflectiveOperationException e) {
                // Reflective failures are turned into the matching LinkageError, so they are
                // stored and rethrown like other linking errors.
                linked = d.Linkage.keep(1, null, d.Linkage.failure(e));
            } catch (LinkageError e) {
                linked = d.Linkage.keep(1, null, e);
            }
        }
        // A stored error is thrown again on every call, so a failed lookup is never retried.
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType emptyMapType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Map.class, parameters);
    }

    private static Map loadSecondary() {
        d.Linkage linked = d.Linkage.cells.get(2);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.emptyMapType(), "");
                linked = d.Linkage.keep(2, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(2, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Passes its argument as Object to match the (Object)void site type in cell 3.
     */
    private static void sortKeys(Object list) {
        d.Linkage linked = d.Linkage.cells.get(3);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.voidListType(), "");
                linked = d.Linkage.keep(3, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(3, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(list);
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType voidListType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static String toText(Object builder) {
        d.Linkage linked = d.Linkage.cells.get(4);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.stringOfType(), "");
                linked = d.Linkage.keep(4, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(4, null, e);
            }
        }
        try {
            // The builder is typed Object here because the site type is (Object)String.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType stringOfType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cells 5, 6, 8 and 9 share the (Object, Object)StringBuilder type but are bound separately,
     * each with its own constant.
     */
    private static StringBuilder appendText(Object builder, Object text) {
        d.Linkage linked = d.Linkage.cells.get(5);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.appendType(), "");
                linked = d.Linkage.keep(5, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(5, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType appendType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendText2(Object builder, Object text) {
        d.Linkage linked = d.Linkage.cells.get(6);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.appendType(), "");
                linked = d.Linkage.keep(6, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(6, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static String toText2(Object builder) {
        d.Linkage linked = d.Linkage.cells.get(7);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.stringOfType(), "");
                linked = d.Linkage.keep(7, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(7, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static StringBuilder appendText3(Object builder, Object text) {
        d.Linkage linked = d.Linkage.cells.get(8);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.appendType(), "");
                linked = d.Linkage.keep(8, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(8, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static StringBuilder appendText4(Object builder, Object text) {
        d.Linkage linked = d.Linkage.cells.get(9);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.appendType(), "");
                linked = d.Linkage.keep(9, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(9, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * The checked exceptions declared here can only come from the target, through pass().
     */
    private static Map loadValues() throws IOException, ParserConfigurationException, SAXException {
        d.Linkage linked = d.Linkage.cells.get(10);
        if (linked == null) {
            try {
                Object o = d.Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.emptyMapType(), "");
                linked = d.Linkage.keep(10, o, null);
            } catch (LinkageError e) {
                linked = d.Linkage.keep(10, null, e);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw d.Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Holds, for each call site, either the bound value or the LinkageError met while binding it.
     */
    private static final class Linkage {
        /**
         * Eleven slots, 0 to 10, one for each helper above; a new helper needs its own index and a
         * larger array.
         */
        static final AtomicReferenceArray<d.Linkage> cells = new AtomicReferenceArray<>(11);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static d.Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet from null makes the first stored entry permanent; the following get
            // returns whichever entry won.
            cells.compareAndSet(cell, null, new d.Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return value;
        }

        /**
         * Error subtypes pass through unchanged, while any other throwable is wrapped in a
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... bootstrapArgs) {
            try {
                Object cs = bootstrap.invokeWithArguments(bootstrapArgs);
                if (!(cs instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // A site whose target type differs from the requested type is rejected, and that
                // rejection is wrapped as a BootstrapMethodError.
                if (!((CallSite) cs).getTarget().type().equals(bootstrapArgs[2])) {
                    throw new WrongMethodTypeException();
                }
                return cs;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup and that has at least two
         * parameters. The result is then passed through an identity handle for the class in
         * bootstrapArgs[2], which casts it to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... bootstrapArgs) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) bootstrapArgs[2]).invoke(bootstrap.invokeWithArguments(bootstrapArgs));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * A LinkageError cause is returned unchanged; otherwise the type is chosen by the
         * exception kind, with IncompatibleClassChangeError as the fallback.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError ret = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                ret = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                ret = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                ret = new NoSuchFieldError(e.getMessage());
            }
            // The new error's cause is the original cause when there is one, and otherwise the
            // reflective exception itself.
            ret.initCause(e.getCause() == null ? e : e.getCause());
            return ret;
        }

        /**
         * The cast to T is erased, so any throwable is rethrown as is, without being declared or
         * wrapped. The RuntimeException return type only lets callers write throw, and the method
         * never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
