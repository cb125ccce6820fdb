/*
 * Sends a document, given either as bytes with a URL or as a file with a name, to a solution
 * object created once in the constructor. Each public entry converts the input, gets a
 * CuckooFilter from it, builds an h.f from the filter's bytes, a key name and the path, and
 * dispatches that h.f to the solution. Any failure is logged and rethrown as
 * IllegalStateException. Every call to another class goes through a private static wrapper that
 * links a call site into a numbered Linkage cell on first use. Linking uses the bootstrap method,
 * which decodes a descriptor into a static or virtual method handle, and the outcome, success or
 * failure, is cached for all later calls.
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

import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements both a overloads of b, one for in-memory bytes and one for a File, with the same flow
 * through separate call-site cells.
 */
public class m
        implements b {


    private static final Logger log = LoggerFactory.getLogger(m.class);
    /**
     * Assigned once in the constructor and passed as the receiver of every dispatch, so both entry
     * points share the same solution instance.
     */
    private es.zensavia.transport.m miSolucion;


    public m(){
        // getFactory runs first and its result feeds factory, so constructing the first instance
        // links cells 2, 1 and 0.
        this.miSolucion = this.factory(getFactory());
    }

    @Override
    public final void a(byte[] documento, String url) {
        try {
            // Logged before any conversion, so the URL is recorded even when the bytes fail to
            // convert.
            log.debug(c$e.o(""), url);
            // Order of work: util.j.a converts the bytes, toFilter turns that into a CuckooFilter,
            // keyName resolves k.aD to a String, a builds the h.f, and dispatch hands it to
            // miSolucion; dispatch's int result is discarded.
            this.dispatch(this.miSolucion, this.a(this.toFilter(es.zensavia.transport.util.j.a(documento)), this.keyName(es.zensavia.transport.k.aD), url));
        } catch (Throwable it) {
            log.error(c$e.o(""), url, it);
            // The new exception's message is the prefix plus the failure's message text, built
            // through the append and toText wrappers.
            throw new IllegalStateException(this.toText(this.append(new StringBuilder(c$e.o("")), this.messageOf(it))));
        }
    }

    @Override
    public final void a(File documento, String nombre) {
        try {
            log.debug(f$j.D(""), nombre);
            // Same chain as the byte path but through the FromFile wrappers in cells 9 to 14, so
            // this path links its own call sites independently of the byte path.
            this.dispatchFromFile(this.miSolucion, this.a(this.toFilterFromFile(es.zensavia.transport.util.j.a(documento)), this.keyNameFromFile(es.zensavia.transport.k.aD), nombre));
        } catch (Throwable it) {
            log.error(f$j.D(""), nombre, it);
            throw new IllegalStateException(this.toTextFromFile(this.appendFromFile(new StringBuilder(f$j.D("")), this.messageOfFromFile(it))));
        }
    }

    private static es.zensavia.transport.h.f a(final CuckooFilter miFiltro, final String key, final String path) throws IOException, DocumentException {
        // The h.g is built from the key name and the path before the helper call, so a failure in
        // its constructor happens before getHelper.
        Object miGestor = new es.zensavia.transport.h.g(key, path);
        // The returned object is not used here; the call runs its linked target and, on first use,
        // links cell 15.
        getHelper();
        // filterBytes is typed to return Object, so the cast throws ClassCastException if the
        // target returns anything other than a byte array.
        return new es.zensavia.transport.h.f(
                (byte[]) filterBytes(miFiltro),
                32,
                (es.zensavia.transport.h.g) miGestor);
    }

    // Decodes the call site descriptor, keyed by the site name, and binds the method it names
    private static Object bootstrap(Object lookup, Object name, Object type, Object descriptor) {
        // The flag makes the loop body run at most once: an exception inside reaches continue, the
        // loop then ends, and BootstrapMethodError is thrown without a cause.
        boolean attempted = false;
        while (!attempted) {
            MethodHandle handle;
            try {
                attempted = true;
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                int[] key = new int[4];
                char[] keyChars;
                // The name may arrive as a char array or a String; a failed cast selects the
                // String path, which works on a copy.
                try {
                    keyChars = (char[]) name;
                } catch (Exception notChars) {
                    keyChars = ((String) name).toCharArray();
                }
                // The first eight chars of the name become four ints, two chars each with the
                // odd-index char in the high half; 'A' then 'B' gives 0x00420041. A name shorter
                // than eight chars throws inside the try and ends in BootstrapMethodError.
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                char[] chars;
                try {
                    // When the descriptor is already a char array, the XOR below rewrites that
                    // same array in place; a String is decoded from a fresh copy.
                    chars = (char[]) descriptor;
                } catch (Exception notChars) {
                    chars = ((String) descriptor).toCharArray();
                }
                int length = chars.length;
                for (int position = 0; position < length; position++) {
                    // Every eight chars the four mixing words get 48 more rounds; they are never
                    // reset, so each block's values depend on all earlier blocks.
                    if (position % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            mixB += mixA + ((mixA << 6) ^ mixA >> 8) + (key[round % 4] + round);
                            mixA += mixB + ((mixB << 6) ^ mixB >> 8) + (key[round % 4] + round);
                            mixD += mixC + ((mixC << 6) ^ mixC >> 8) + (key[round % 4] + round);
                            mixC += mixD + ((mixD << 6) ^ mixD >> 8) + (key[round % 4] + round);
                        }
                    }

                    // Positions 0 and 4 use the high 16 bits of mixA, 2 and 6 the high bits of
                    // mixC, while 1, 5, 3 and 7 use the low 16 bits of mixB or mixD that the char
                    // cast keeps.
                    switch (position % 8) {
                        case 0:
                            chars[position] = (char) (mixA >> 16 ^ chars[position]);
                            break;
                        case 1:
                            chars[position] = (char) (mixB ^ chars[position]);
                            break;
                        case 2:
                            chars[position] = (char) (mixC >> 16 ^ chars[position]);
                            break;
                        case 3:
                            chars[position] = (char) (mixD ^ chars[position]);
                            break;
                        case 4:
                            chars[position] = (char) (mixA >> 16 ^ chars[position]);
                            break;
                        case 5:
                            chars[position] = (char) (mixB ^ chars[position]);
                            break;
                        case 6:
                            chars[position] = (char) (mixC >> 16 ^ chars[position]);
                            break;
                        case 7:
                            chars[position] = (char) (mixD ^ chars[position]);
                            break;
                        default:
                            break;
                    }
                }

                // Decoded layout: chars[0] selects the lookup, chars[1] is the class-name length
                // n, the class name fills indexes 2 to n+1, chars[n+2] is the method-name length
                // m, the name starts at n+3 and the descriptor runs from n+m+3 to the end. With
                // n=5 and m=3, the class is at 2–6, the name length at 7, the name at 8–10 and the
                // descriptor from 11.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle found;
                // A selector of 184 uses findStatic; any other value uses findVirtual, whose
                // handle takes the receiver as its first parameter.
                switch (chars[0]) {
                    case 184:
                        found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), m.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), m.class.getClassLoader()));
                        break;
                }

                // asType adapts the found handle to the requested call-site type, such as Object
                // parameters to the real types; a conversion that cannot be made throws and ends
                // in BootstrapMethodError.
                handle = found.asType((MethodType) type);
            } catch (Exception failure) {
                continue;
            }
            // A ConstantCallSite's target can never change, which is why each cell links only
            // once.
            return new ConstantCallSite(handle);
        }

        throw new BootstrapMethodError();
    }

    /**
     * Shared wrapper pattern: read the cell, link and store it when empty, then call the target.
     * invokeExact needs the call's static type to match type$1 exactly, which is why the parameter
     * is declared Object and the result is cast.
     */
    private static es.zensavia.transport.m factory(final Object miFactory) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments are lookup, name, type and descriptor in the bootstrap's parameter
                // order; site checks the result against the type at index 2.
                linked = Linkage.keep(0, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                // The linkage error is stored too, so later calls rethrow the same error instead
                // of linking again.
                linked = Linkage.keep(0, (Object) null, error);
            }
        }

        try {
            // get rethrows a stored linkage error before any call is attempted.
            return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(miFactory);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, checked or not, without wrapping it.
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Caches the bootstrap handle itself in cell 1; reflection failures become LinkageErrors
     * through failure so they can be cached like any other.
     */
    private static MethodHandle handle$0() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(m.class, "", type$0()), (LinkageError) null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, (Object) null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, (Object) null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Matches bootstrap exactly: four Object parameters and an Object result.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType type$1() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, parameters);
    }

    /**
     * Zero-argument site in cell 2 whose target supplies the object handed to factory.
     */
    private static es.zensavia.transport.j getFactory() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, (Object) null, error);
            }
        }

        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Zero-parameter type returning j, used only by cell 2.
     */
    private static MethodType type$2() {
        Class<?>[] parameters = {};
        return MethodType.methodType(es.zensavia.transport.j.class, parameters);
    }

    private static CuckooFilter toFilter(final Object docu) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, (Object) null, error);
            }
        }

        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(docu);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType type$3() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(CuckooFilter.class, parameters);
    }

    /**
     * The call type from type$4 returns a primitive int, so invokeExact's result is cast to int,
     * not to Integer.
     */
    private static int dispatch(final Object instance, final Object envia) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, (Object) null, error);
            }
        }

        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(instance, envia);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType type$4() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static String keyName(final Object key) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * One Object in and a String out; keyName, toText, messageOf and their FromFile variants share
     * it but each links in its own cell.
     */
    private static MethodType type$5() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Shares type$5 with keyName but uses cell 6, so it may be bound to a different target.
     */
    private static String toText(final Object builder) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Takes the builder and the extra text as Object to match type$6 exactly for invokeExact.
     */
    private static StringBuilder append(final Object builder, final Object envolve) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, envolve);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType type$6() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static String messageOf(final Object throwable) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(throwable);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Same type as toFilter but in cell 9, so the file path's filter conversion links separately.
     */
    private static CuckooFilter toFilterFromFile(final Object docu) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$3(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, (Object) null, error);
            }
        }

        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(docu);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static int dispatchFromFile(final Object instance, final Object envia) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$4(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, (Object) null, error);
            }
        }

        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(instance, envia);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static String keyNameFromFile(final Object key) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static String toTextFromFile(final Object builder) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static StringBuilder appendFromFile(final Object builder, final Object envolve) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$6(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, (Object) null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, envolve);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static String messageOfFromFile(final Object throwable) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$5(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, (Object) null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(throwable);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Cell 15 is the last zero-argument site; its type comes from type$7.
     */
    private static es.zensavia.transport.a.b getHelper() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$7(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, (Object) null, error);
            }
        }

        try {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType type$7() {
        Class<?>[] parameters = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, parameters);
    }

    /**
     * Returns Object because type$8 does, leaving the byte-array cast to the caller.
     */
    private static Object filterBytes(final Object filtro) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(handle$0(), MethodHandles.lookup(), "", type$8(), ""), (LinkageError) null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, (Object) null, error);
            }
        }

        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(filtro);
        } catch (Throwable thrown) {
            throw Linkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType type$8() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    // One lazily linked call site (or its linkage failure) per cell
    private static final class Linkage {
        /**
         * Seventeen cells, one per wrapper index 0 to 16; an index outside that range throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);
        /**
         * Holds the linked call site or handle; when error is set, get throws it instead of
         * returning this value.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps only the first Linkage stored in a cell; a thread that loses a race
         * has its result dropped and gets the winner's, so every caller sees a single outcome.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with the given arguments and accepts only a CallSite whose target
         * type equals the requested type at index 2.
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
         * Requires a bootstrap whose first parameter is a Lookup and that has at least two
         * parameters, then passes its result through an identity handle of the class at index 2,
         * which casts it to that class.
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
         * Converts a reflective exception into a LinkageError that can be stored in a cell; a
         * LinkageError cause is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // The default is IncompatibleClassChangeError; the checks below replace it with the
            // error that matches the exception's type.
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
            // The cause is the original exception's cause when there is one, otherwise the
            // exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so any throwable is rethrown as it is without a checked
         * declaration; the RuntimeException return type lets callers write throw in front of the
         * call.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
