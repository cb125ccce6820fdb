/*
 * Turns a packet, given either as a byte array or a file, into a CuckooFilter and hands an object
 * built from that filter, a String derived from k.aG and the caller's version to the instance's
 * store. Most steps run through private static wrappers. On first use, each wrapper asks the
 * bootstrap handle for a call site and caches the outcome in one cell of Linkage.cells, so later
 * calls go straight to the linked target. A cached link failure is rethrown on every later call to
 * that wrapper. Any failure of either entry point is logged with the version and surfaces as an
 * IllegalStateException.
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
 * Construye un {@link es.zensavia.transport.h.f} a partir del filtro Cuckoo de un documento
 * ({@link es.zensavia.transport.util.j#a}) y lo entrega al {@link es.zensavia.transport.m}
 * compartido, con la clave {@link es.zensavia.transport.k#aG}.
 * Cada operación:
 * <ol>
 *   <li>lee el documento ({@code es.zensavia.transport.util.j.a}) y obtiene su filtro;</li>
 *   <li>construye el {@link es.zensavia.transport.h.f} con su contexto
 *       ({@link es.zensavia.transport.h.g}) y lo entrega al store.</li>
 * </ol>
 */
public class n implements b {

    private static final Logger LOG = LoggerFactory.getLogger(n.class);

    /**
     * Set when an instance is constructed. createFactory runs first as the argument, linking cell
     * 2, and then newStore links cell 0. A linking error here escapes from the constructor, and
     * newStore is invoked once per instance.
     */
    private es.zensavia.transport.m store = newStore(createFactory());

    @Override
    public final void a(byte[] paquete, String version) {
        try {
            LOG.debug(c$e.o(""), version);
            CuckooFilter filtro = parseBytes(es.zensavia.transport.util.j.a(paquete));
            storeFilter(store, build(filtro, keyOf(es.zensavia.transport.k.aG), version));
        } catch (Throwable fallo) {
            LOG.error(c$e.o(""), version, fallo);
            // Evaluated inner to outer: the StringBuilder is created, messageOf (cell 8) is
            // applied to the failure, appendTo (cell 7) takes the builder and that result, and
            // builderText (cell 6) yields the text. If one of these links fails, that error
            // escapes instead of the IllegalStateException.
            throw new IllegalStateException(builderText(appendTo(new StringBuilder(c$e.o("")), messageOf(fallo))));
        }
    }

    @Override
    public final void a(File fichero, String version) {
        try {
            LOG.debug(h$q.r(""), version);
            CuckooFilter filtro = parseFile(es.zensavia.transport.util.j.a(fichero));
            storeFilterFile(store, build(filtro, keyOfFile(es.zensavia.transport.k.aG), version));
        } catch (Throwable fallo) {
            LOG.error(h$q.r(""), version, fallo);
            throw new IllegalStateException(builderTextFile(appendToFile(new StringBuilder(h$q.r("")), messageOfFile(fallo))));
        }
    }

    /**
     * The context is made from the key and version before the filter's data is fetched. loadData
     * (cell 16) is typed to return Object, so the cast to byte[] throws ClassCastException if the
     * target returns anything else, and both callers turn that into an IllegalStateException.
     */
    private static es.zensavia.transport.h.f build(CuckooFilter filtro, String clave, String version)
            throws IOException, DocumentException {
        es.zensavia.transport.h.g contexto = new es.zensavia.transport.h.g(clave, version);
        newCodec();
        final int SEGMENT_BITS = 32;
        final byte[] breves = (byte[]) loadData(filtro);
        es.zensavia.transport.h.f prefiltro = new es.zensavia.transport.h.f(breves, SEGMENT_BITS, contexto);
        return prefiltro;
    }

    /*
     * Bootstrap de los call sites: descifra con la clave el descriptor cifrado (tipo de invocación,
     * clase, nombre y firma) y enlaza el método indicado. Se localiza por su nombre.
     */
    private static Object tR(Object lookup, Object keyData, Object callType, Object encoded) {
        MethodHandle handle;
        try {
            int hashA = 0;
            int hashB = 0;
            int hashC = 0;
            int hashD = 0;
            int[] key = new int[4];
            char[] keyChars;
            // keyData may be a char[] or a String; a failed cast falls back to toCharArray.
            try {
                keyChars = (char[]) keyData;
            } catch (Exception notChars) {
                keyChars = ((String) keyData).toCharArray();
            }
            // Each key int packs two of the first eight characters, with the lower-indexed char in
            // the low half. A key shorter than eight chars throws ArrayIndexOutOfBoundsException,
            // which the outer catch turns into BootstrapMethodError.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] table;
            try {
                // A char[] is decoded in place, so the caller's array is overwritten; a String is
                // copied by toCharArray first.
                table = (char[]) encoded;
            } catch (Exception notChars) {
                table = ((String) encoded).toCharArray();
            }
            int length = table.length;
            for (int i = 0; i < length; i++) {
                // Cada 8 caracteres se vuelve a mezclar el estado de la clave
                if (i % 8 == 0) {
                    // The 48 rounds run at i = 0, 8, 16 and so on, cycling through all four key
                    // ints via round % 4. The accumulators are never reset, so characters 8 to 15
                    // are masked with state from two mixing passes.
                    for (int round = 0; round <= 47; round++) {
                        hashB += hashA + (hashA << 6 ^ hashA >> 8) + (key[round % 4] + round);
                        hashA += hashB + (hashB << 6 ^ hashB >> 8) + (key[round % 4] + round);
                        hashD += hashC + (hashC << 6 ^ hashC >> 8) + (key[round % 4] + round);
                        hashC += hashD + (hashD << 6 ^ hashD >> 8) + (key[round % 4] + round);
                    }
                }
                // Positions 0 and 4 of a block both take the high 16 bits of hashA, and 2 and 6
                // those of hashC. Positions 1 and 5 take the low 16 bits of hashB, and 3 and 7
                // those of hashD, through the char cast. i % 8 is always 0 to 7, so the default
                // branch is never taken.
                switch (i % 8) {
                    case 0:
                        table[i] = (char) (hashA >> 16 ^ table[i]);
                        break;
                    case 1:
                        table[i] = (char) (hashB ^ table[i]);
                        break;
                    case 2:
                        table[i] = (char) (hashC >> 16 ^ table[i]);
                        break;
                    case 3:
                        table[i] = (char) (hashD ^ table[i]);
                        break;
                    case 4:
                        table[i] = (char) (hashA >> 16 ^ table[i]);
                        break;
                    case 5:
                        table[i] = (char) (hashB ^ table[i]);
                        break;
                    case 6:
                        table[i] = (char) (hashC >> 16 ^ table[i]);
                        break;
                    case 7:
                        table[i] = (char) (hashD ^ table[i]);
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: table[1] is the owner name length L, with the name at 2 to L+1.
            // table[L+2] is the method name length N, with the name starting at L+3, and the
            // descriptor fills the rest. For L = 5 and N = 3, the name is chars 8 to 10 and the
            // descriptor starts at 5 + 3 + 3 = 11.
            Class owner = Class.forName(new String(table, 2, table[1]));
            String name = new String(table, table[1] + 3, table[table[1] + 2]);
            int descriptorStart = table[1] + table[table[1] + 2] + 3;
            MethodType descriptor = MethodType.fromMethodDescriptorString(
                    new String(table, descriptorStart, table.length - descriptorStart), n.class.getClassLoader());
            MethodHandle target;
            // One marker character in table[0] selects findStatic and any other value selects
            // findVirtual, whose handle takes the receiver as its first argument.
            switch (table[0]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner, name, descriptor);
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, descriptor);
                    break;
            }
            // asType adapts the handle to the requested call type, which site later compares for
            // exact equality. Any Exception along the way, such as a bad cast or a missing class,
            // becomes a BootstrapMethodError without a cause.
            handle = target.asType((MethodType) callType);
        } catch (Exception fallo) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps its target fixed, which is what lets the wrappers cache the
        // site once.
        return new ConstantCallSite(handle);
    }

    /**
     * Reads cell 0. If it is empty, the wrapper asks site for a CallSite of storeType and caches
     * it, or caches the LinkageError so later calls rethrow it without relinking. Two threads may
     * link at once; keep retains only the first result, and both then use it.
     */
    private static es.zensavia.transport.m newStore(Object arg0) {
        Linkage cs = Linkage.cells.get(0);
        if (cs == null) {
            try {
                cs = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the exact static type, so the argument goes in as Object and the
            // result is cast to storeType's return type. Linkage.pass rethrows anything the target
            // throws, checked or not, unwrapped.
            return (es.zensavia.transport.m) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Unlike the other cells, cell 1 holds the bootstrap MethodHandle itself, looked up as a
     * static method of n with bootstrapType. A ReflectiveOperationException is mapped to a
     * LinkageError by failure so that it can be cached like the rest.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cs = Linkage.cells.get(1);
        if (cs == null) {
            try {
                cs = Linkage.keep(1, MethodHandles.lookup().findStatic(n.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                cs = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                cs = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) cs.get();
    }

    /**
     * Four Object parameters and an Object result, the same shape as tR.
     */
    private static MethodType bootstrapType() {
        Class<?>[] ptypes = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, ptypes);
    }

    /**
     * One Object parameter and the store type as result; site checks the linked target against
     * exactly this type.
     */
    private static MethodType storeType() {
        Class<?>[] ptypes = {Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, ptypes);
    }

    /**
     * Cell 2, invoked with no arguments; its type comes from factoryType.
     */
    private static es.zensavia.transport.j createFactory() {
        Linkage cs = Linkage.cells.get(2);
        if (cs == null) {
            try {
                cs = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", factoryType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(2, null, e);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) cs.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType factoryType() {
        Class<?>[] ptypes = {};
        return MethodType.methodType(es.zensavia.transport.j.class, ptypes);
    }

    /**
     * Cell 3. It shares filterType with parseFile but has its own cell, so each links separately.
     */
    private static CuckooFilter parseBytes(Object arg0) {
        Linkage cs = Linkage.cells.get(3);
        if (cs == null) {
            try {
                cs = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(3, null, e);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType filterType() {
        Class<?>[] ptypes = {Object.class};
        return MethodType.methodType(CuckooFilter.class, ptypes);
    }

    /**
     * Cell 4. The (int) cast before invokeExact matches the int return type of storeFilterType,
     * and both arguments go in as Object.
     */
    private static int storeFilter(Object arg0, Object arg1) {
        Linkage cs = Linkage.cells.get(4);
        if (cs == null) {
            try {
                cs = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeFilterType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(4, null, e);
            }
        }
        try {
            return (int) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType storeFilterType() {
        Class<?>[] ptypes = {Object.class, Object.class};
        return MethodType.methodType(int.class, ptypes);
    }

    /**
     * Cell 5. stringType, with one Object in and a String out, is shared by cells 5, 6, 8, 11, 12
     * and 14.
     */
    private static String keyOf(Object arg0) {
        Linkage cs = Linkage.cells.get(5);
        if (cs == null) {
            try {
                cs = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType stringType() {
        Class<?>[] ptypes = {Object.class};
        return MethodType.methodType(String.class, ptypes);
    }

    /**
     * Cell 6, reached only from the failure branch of the byte-array entry point.
     */
    private static String builderText(Object arg0) {
        Linkage cs = Linkage.cells.get(6);
        if (cs == null) {
            try {
                cs = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 7, with two Object arguments and the StringBuilder result given by appendType.
     */
    private static StringBuilder appendTo(Object arg0, Object arg1) {
        Linkage cs = Linkage.cells.get(7);
        if (cs == null) {
            try {
                cs = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(7, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType appendType() {
        Class<?>[] ptypes = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, ptypes);
    }

    /**
     * Cell 8, applied to the caught failure.
     */
    private static String messageOf(Object arg0) {
        Linkage cs = Linkage.cells.get(8);
        if (cs == null) {
            try {
                cs = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(8, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 9, the file path's counterpart of cell 3.
     */
    private static CuckooFilter parseFile(Object arg0) {
        Linkage cs = Linkage.cells.get(9);
        if (cs == null) {
            try {
                cs = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(9, null, e);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 10, the file path's counterpart of cell 4.
     */
    private static int storeFilterFile(Object arg0, Object arg1) {
        Linkage cs = Linkage.cells.get(10);
        if (cs == null) {
            try {
                cs = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeFilterType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(10, null, e);
            }
        }
        try {
            return (int) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 11, the file path's counterpart of cell 5.
     */
    private static String keyOfFile(Object arg0) {
        Linkage cs = Linkage.cells.get(11);
        if (cs == null) {
            try {
                cs = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(11, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 12, reached only from the failure branch of the file entry point.
     */
    private static String builderTextFile(Object arg0) {
        Linkage cs = Linkage.cells.get(12);
        if (cs == null) {
            try {
                cs = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(12, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 13, the file path's counterpart of cell 7.
     */
    private static StringBuilder appendToFile(Object arg0, Object arg1) {
        Linkage cs = Linkage.cells.get(13);
        if (cs == null) {
            try {
                cs = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(13, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 14, the file path's counterpart of cell 8.
     */
    private static String messageOfFile(Object arg0) {
        Linkage cs = Linkage.cells.get(14);
        if (cs == null) {
            try {
                cs = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 15, invoked with no arguments; its type comes from codecType.
     */
    private static es.zensavia.transport.a.b newCodec() {
        Linkage cs = Linkage.cells.get(15);
        if (cs == null) {
            try {
                cs = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", codecType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(15, null, e);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) cs.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType codecType() {
        Class<?>[] ptypes = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, ptypes);
    }

    /**
     * Cell 16. Because the return type is Object, the caller does its own cast.
     */
    private static Object loadData(Object arg0) {
        Linkage cs = Linkage.cells.get(16);
        if (cs == null) {
            try {
                cs = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dataType(), ""), null);
            } catch (LinkageError e) {
                cs = Linkage.keep(16, null, e);
            }
        }
        try {
            return (Object) ((CallSite) cs.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType dataType() {
        Class<?>[] ptypes = {Object.class};
        return MethodType.methodType(Object.class, ptypes);
    }

    /**
     * Holds one slot per call site, 17 in all, with indexes 0 to 16 each owned by one wrapper; a
     * new wrapper needs a new index and a larger array. An entry holds either the linked value or
     * the LinkageError, and once stored it is never replaced.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<Linkage>(17);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet succeeds only on an empty slot. The re-read returns whichever entry
            // won, so a racing caller's own result is dropped.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            // Rethrows the same stored error instance on every call.
            if (error != null) throw error;
            return value;
        }

        /**
         * A LinkageError cause is returned as it is, and an unmatched exception becomes
         * IncompatibleClassChangeError. For example, a NoSuchMethodException with no cause becomes
         * a NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError)
                return (LinkageError) e.getCause();
            LinkageError linkageError = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException)
                linkageError = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)
                linkageError = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)
                linkageError = new NoSuchFieldError(e.getMessage());
            linkageError.initCause(e.getCause() == null ? e : e.getCause());
            return linkageError;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * The arguments are the lookup, a name, the expected MethodType at index 2 and the encoded
         * descriptor, in the order tR takes them. A non-CallSite result, or a target whose type
         * differs from arguments[2], throws inside the try and is wrapped in BootstrapMethodError.
         * Errors pass through unchanged.
         */
        static Object site(MethodHandle handle, Object... arguments) {
            try {
                Object call = handle.invokeWithArguments(arguments);
                if (!(call instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) call).getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return call;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Accepts a handle only if it has at least two parameters and the first is Lookup;
         * otherwise its BootstrapMethodError is rethrown as is by the Error branch. The result
         * passes through an identity handle for the class in arguments[2], so a value of the wrong
         * type fails there and is wrapped.
         */
        static Object constant(MethodHandle handle, Object... arguments) {
            try {
                if (handle.type().parameterCount() < 2 ||
                    handle.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(handle.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
    }
}
