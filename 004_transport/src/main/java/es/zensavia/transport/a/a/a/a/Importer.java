/*
 * Imports a cuckoo filter from a dom4j document read from bytes or from a file, packs it with
 * metadata and hands it to a target object held by each instance. Both entry points follow the
 * same path: parse the document, turn it into a CuckooFilter, read one configuration value, let
 * build encode the filter into bytes, then store the result. Nearly every step calls a private
 * static accessor that links a method handle on first use through a static four-Object handle of
 * the same shape as bootstrap, which decodes a character descriptor with a key and resolves a
 * static or virtual method. Each outcome, call site or linkage failure, is cached in a shared
 * 17-slot array, so the first result for a slot is what every later call sees.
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

/**
 * Lee un Filtro Cuckoo desde un documento (bytes o archivo) y lo entrega junto con sus metadatos.
 */
public class Importer implements b {

    private static final Logger LOGGER = LoggerFactory.getLogger(Importer.class);

    /**
     * Built once per instance from the object returned by ownerInstance; both accessors link on
     * first use, so a linking failure surfaces while the Importer is being constructed. Every
     * successful import is handed to this object through store or storeFromFile.
     */
    private es.zensavia.transport.m target =
            createTarget(ownerInstance());

    /**
     * Imports from raw bytes: the bytes become a document, the document a filter, and the filter
     * plus the configuration value and codigo become the result passed to target. Any Throwable,
     * Errors included, is logged with codigo and rethrown as an IllegalStateException, so callers
     * see one unchecked type for every failure.
     */
    @Override
    public final void a(final byte[] bytes, final String codigo) {
        try {
            LOGGER.debug(h$q.r(""), codigo);

            // Parseamos el Filtro Cuckoo desde los bytes.
            final Document document = es.zensavia.transport.util.j.a(bytes);
            // parseBytes uses slot 3 while the file path uses slot 9, so the two paths link their
            // conversions independently even though they share filterType.
            final CuckooFilter filter = parseBytes(document);

            // Obtenemos el valor asociado a es.zensavia.transport.k.f.
            final String building = configValue(es.zensavia.transport.k.f);

            // Construimos el Filtro con sus metadatos.
            final es.zensavia.transport.h.f result =
                    build(filter, building, codigo);

            // Entregamos el Filtro y los metadatos.
            store(target, result);
        } catch (final Throwable error) {
            // Si ha habido un error, entonces lo reportamos.
            LOGGER.error(h$q.r(""), codigo, error);
            // The message is built by appending causeText(error) to a builder started with a
            // prefix text and reading it back with textOf. The exception is created from this
            // message alone, so the original throwable reaches callers only through the error log
            // above; if one of these accessors itself fails, its throwable escapes instead.
            throw new IllegalStateException(textOf(appendMessage(new StringBuilder(h$q.r("")), causeText(error))));
        }
    }

    /**
     * Same sequence as the byte variant, but every step that differs goes through its own slot
     * (parseFile 9, storeFromFile 10, configValueOfFile 11, and 12 to 14 for the message), so a
     * link failure on one path leaves the other path working.
     */
    @Override
    public final void a(final File file, final String codigo) {
        try {
            LOGGER.debug(h$q.r(""), codigo);

            // Parseamos el Filtro Cuckoo desde el archivo.
            final Document document = es.zensavia.transport.util.j.a(file);
            final CuckooFilter filter = parseFile(document);

            // Obtenemos el valor asociado a es.zensavia.transport.k.f.
            final String building = configValueOfFile(es.zensavia.transport.k.f);

            // Construimos el Filtro con sus metadatos.
            final es.zensavia.transport.h.f result =
                    build(filter, building, codigo);

            // Entregamos el Filtro y los metadatos.
            storeFromFile(target, result);
        } catch (final Throwable error) {
            // Si ha habido un error, entonces lo reportamos.
            LOGGER.error(h$q.r(""), codigo, error);
            // Builds the message like the byte variant, using slots 12, 13 and 14.
            throw new IllegalStateException(textOfFile(appendFileMessage(new StringBuilder(h$q.r("")), causeFileText(error))));
        }
    }

    /**
     * Construye un Filtro a partir de sus metadatos.
     * @param  filter Filtro Cuckoo.
     * @param  building Primer valor de los metadatos.
     * @param  codigo Código del Filtro.
     * @return Contiene el Filtro y sus metadatos.
     * @throws IOException Se produce en cualquier tipo de error de lectura o escritura.
     * @throws DocumentException Excepción en los resultados de análisis de un DOM.
     */
    private static es.zensavia.transport.h.f build(final CuckooFilter filter, final String building, final String codigo) throws IOException, DocumentException {
        // Proporciona los metadatos del Filtro.
        final es.zensavia.transport.h.g metadata =
                new es.zensavia.transport.h.g(building, codigo);

        // Longitud fija de 32.
        final int length = 32;

        // Se invoca es.zensavia.transport.a.b; su resultado no se usa.
        prepare();

        // Codificamos el Filtro.
        final byte[] encoded = (byte[]) toBytes(filter);

        // Instanciamos el Filtro con su codificado y la longitud.
        return new es.zensavia.transport.h.f((byte[]) encoded, length, metadata);
    }

    /**
     * Descifra el descriptor recibido con la clave y enlaza el método que describe.
     */
    private static Object bootstrap(Object lookupObject, Object keyObject, Object typeObject, Object dataObject) {
        // The loop body runs once: attempted is set before anything can fail, so a caught
        // exception ends the loop via continue and falls through to BootstrapMethodError, while
        // success returns from inside the loop.
        boolean attempted = false;

        while (!attempted) {
            MethodHandle casecaller;
            try {
                attempted = true;

                // Four running state words carried across the whole descriptor and never reset, so
                // characters can only be decoded in order from position 0.
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] seed = new int[4];

                // La clave llega como char[] o, si no, como String.
                char[] key;
                // A String argument makes this cast throw ClassCastException, which is caught and
                // replaced by the String's characters; any other type fails in the fallback and
                // ends linking.
                try {
                    key = (char[]) keyObject;
                } catch (Exception notChars) {
                    key = ((String) keyObject).toCharArray();
                }

                // Packs key characters 0 to 7 into four 32-bit seed words, low char in the low
                // half: key[0]=0x0041 and key[1]=0x0042 give seed[0]=0x00420041. A key shorter
                // than eight characters throws here and linking fails.
                seed[0] = key[1] << 16 | key[0];
                seed[1] = key[3] << 16 | key[2];
                seed[2] = key[5] << 16 | key[4];
                seed[3] = key[7] << 16 | key[6];

                // El descriptor llega como char[] o, si no, como String.
                char[] caller;
                // Decoding happens in place: for a char[] argument the passed array itself is
                // overwritten, while a String yields a fresh copy from toCharArray.
                try {
                    caller = (char[]) dataObject;
                } catch (Exception notChars) {
                    caller = ((String) dataObject).toCharArray();
                }

                int length = caller.length;

                for (int position = 0; position < length; position++) {
                    // At positions 0, 8, 16 and so on, 48 rounds of add, shift and xor mixing
                    // advance all four state words, each round adding seed[round % 4] plus the
                    // round number.
                    if (position % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            state1 += state0 + ((state0 << 6) ^ (state0 >> 8)) + (seed[round % 4] + round);
                            state0 += state1 + ((state1 << 6) ^ (state1 >> 8)) + (seed[round % 4] + round);
                            state3 += state2 + ((state2 << 6) ^ (state2 >> 8)) + (seed[round % 4] + round);
                            state2 += state3 + ((state3 << 6) ^ (state3 >> 8)) + (seed[round % 4] + round);
                        }
                    }

                    // Within each block of eight, even positions xor with the high 16 bits of
                    // state0 or state2 and odd positions with the low 16 bits of state1 or state3,
                    // as mixed at the block start; position 9 uses state1 and position 12 uses
                    // state0 >> 16.
                    switch (position % 8) {
                        case 0:
                            caller[position] = (char)(state0 >> 16 ^ caller[position]);
                            break;
                        case 2:
                            caller[position] = (char)(state2 >> 16 ^ caller[position]);
                            break;
                        case 4:
                            caller[position] = (char)(state0 >> 16 ^ caller[position]);
                            break;
                        case 6:
                            caller[position] = (char)(state2 >> 16 ^ caller[position]);
                            break;
                        case 1:
                            caller[position] = (char)(state1 ^ caller[position]);
                            break;
                        case 3:
                            caller[position] = (char)(state3 ^ caller[position]);
                            break;
                        case 5:
                            caller[position] = (char)(state1 ^ caller[position]);
                            break;
                        case 7:
                            caller[position] = (char)(state3 ^ caller[position]);
                            break;
                        default:
                            break;
                    }
                }

                // The decoded layout is a selector char, a class-name length n, n class-name chars
                // from index 2, a method-name length m at index n+2, m name chars from index n+3,
                // and the method descriptor in the rest. With n=5 the class name spans indexes 2
                // to 6, m sits at 7 and the name starts at 8.
                Class casecallerclass = Class.forName(new String(caller, 2, (int)caller[1]));

                // A selector of 184 resolves a static method and any other value a virtual one,
                // both through the supplied lookup, with the descriptor parsed against Importer's
                // class loader.
                switch(caller[0]) {
                    default:
                        casecaller = ((MethodHandles.Lookup) lookupObject).findVirtual(casecallerclass,
                            new String(caller, (int)caller[1] + 3, (int)caller[((int)caller[1] + 2)]),
                            MethodType.fromMethodDescriptorString(new String(caller, ((int)caller[1] + (int)caller[((int)caller[1] + 2)]) + 3, caller.length - (((int)caller[1] + (int)caller[((int)caller[1] + 2)]) + 3)), Importer.class.getClassLoader()));
                        break;
                    case 184:
                        casecaller = ((MethodHandles.Lookup) lookupObject).findStatic(casecallerclass,
                            new String(caller, (int)caller[1] + 3, (int)caller[((int)caller[1] + 2)]),
                            MethodType.fromMethodDescriptorString(new String(caller, ((int)caller[1] + (int)caller[((int)caller[1] + 2)]) + 3, caller.length - (((int)caller[1] + (int)caller[((int)caller[1] + 2)]) + 3)), Importer.class.getClassLoader()));
                        break;
                }

                // Adapts the handle to the call-site type asked for; if it cannot be adapted,
                // asType throws and linking fails like any step above.
                casecaller = casecaller.asType((MethodType) typeObject);
            } catch (Exception failure) {
                continue;
            }

            // A ConstantCallSite fixes the target permanently, so Linkage.site can check its type
            // once and the accessors can cache it.
            return new ConstantCallSite(casecaller);
        }

        // Reached only after a caught failure, and the caught exception is not attached.
        throw new BootstrapMethodError();
    }

    /**
     * Holds either a linked value or the LinkageError from linking it, so a failure is remembered
     * and rethrown instead of being linked again.
     */
    private static final class Linkage {
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * One slot per accessor, indexed 0 to 16; each index belongs to a single accessor, and
         * reusing one would return another accessor's link.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<Linkage>(17);

        /**
         * compareAndSet stores only into an empty slot, so when threads race the first stored
         * result wins and every caller gets that same instance back, a cached failure included.
         */
        static Linkage keep(int id, Object value, LinkageError error) {
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }

        /**
         * Rethrows the same stored error object on every call, so a failed link fails identically
         * for the life of the class.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap handle with the constants (lookup, name, type, data) and accepts
         * only a CallSite whose target type equals the requested type, constants[2]. Errors pass
         * through unchanged; any other throwable, including the ClassCastException and
         * WrongMethodTypeException raised here, is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle site, Object... constants) {
            try {
                Object value = site.invokeWithArguments(constants);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(
                        constants[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle site, Object... constants) {
            try {
                if (site.type().parameterCount() < 2 ||
                        site.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles
                        .identity((Class<?>)constants[2])
                        .invoke(site.invokeWithArguments(constants));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to a LinkageError: a LinkageError cause is returned as is;
         * otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException map to
         * their Error counterparts and anything else to IncompatibleClassChangeError, with the
         * cause set to e's cause or, if it has none, e itself.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }

            LinkageError error = new IncompatibleClassChangeError(e.getMessage());

            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }

            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }

            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }

            error.initCause((e.getCause() == null) ? e : e.getCause());
            return error;
        }

        /**
         * Rethrows any throwable unwrapped and without a checked-exception declaration, since the
         * cast to T is erased; the return type only lets callers write throw pass(t), and it never
         * returns normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Slot 0 links a handle of type (Object) to m and applies it to first. invokeExact needs the
     * cast and the argument's static type to match targetType exactly; changing either without
     * targetType throws WrongMethodTypeException.
     */
    private static es.zensavia.transport.m createTarget(Object first) {
        Linkage v = Linkage.cells.get(0);
        if (v == null) {
            try {
                // Linking runs outside any lock, so concurrent first calls may each bootstrap;
                // keep makes all of them use whichever result was stored first. Only
                // LinkageErrors, which include the BootstrapMethodError from site, are cached;
                // other Errors propagate and leave the slot empty for a later try.
                v = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", targetType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(0, null, e);
            }
        }
        try {
            return (es.zensavia.transport.m) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            // Throwables from the target, checked ones included, propagate unchanged.
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 1 caches the static Importer handle of type callSiteType that every other slot uses to
     * bootstrap. If this lookup fails, each other accessor catches that LinkageError on its first
     * call and caches it in its own slot.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage v = Linkage.cells.get(1);
        if (v == null) {
            try {
                v = Linkage.keep(1, MethodHandles.lookup().findStatic(Importer.class, "", callSiteType()), null);
            } catch (ReflectiveOperationException e) {
                v = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                v = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle)v.get();
    }

    /**
     * Four Object parameters and an Object result; findStatic requires the method's type to match
     * this exactly.
     */
    private static MethodType callSiteType() {
        Class<?>[] c = {Object.class, Object.class, Object.class,
                Object.class};
        return MethodType
                .methodType(Object.class, c);
    }

    private static MethodType targetType() {
        Class<?>[] c = {Object.class};
        return MethodType
                .methodType(es.zensavia.transport.m.class, c);
    }

    /**
     * Slot 2 is a no-argument handle returning j; its result is the argument createTarget receives
     * while the target field is initialised.
     */
    private static es.zensavia.transport.j ownerInstance() {
        Linkage v = Linkage.cells.get(2);
        if (v == null) {
            try {
                v = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", ownerType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(2, null, e);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) v.get()).getTarget()
                    .invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType ownerType() {
        Class<?>[] c = {};
        return MethodType
                .methodType(es.zensavia.transport.j.class, c);
    }

    /**
     * Slot 3 applies the linked (Object) to CuckooFilter handle to the document parsed from bytes.
     */
    private static CuckooFilter parseBytes(Object first) {
        Linkage v = Linkage.cells.get(3);
        if (v == null) {
            try {
                v = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(3, null, e);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by slots 3 and 9.
     */
    private static MethodType filterType() {
        Class<?>[] c = {Object.class};
        return MethodType
                .methodType(CuckooFilter.class, c);
    }

    /**
     * Slot 4 passes target and the result; the returned int is ignored by the byte entry point.
     */
    private static int store(Object first, Object second) {
        Linkage v = Linkage.cells.get(4);
        if (v == null) {
            try {
                v = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(4, null, e);
            }
        }
        try {
            return (int) ((CallSite) v.get()).getTarget()
                    .invokeExact(first, second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by slots 4 and 10; the (int) cast in front of invokeExact must stay primitive to
     * match this type.
     */
    private static MethodType storeType() {
        Class<?>[] c = {Object.class, Object.class};
        return MethodType
                .methodType(int.class, c);
    }

    /**
     * Slot 5 receives es.zensavia.transport.k.f from the byte entry point and returns the value
     * used as the first metadata field.
     */
    private static String configValue(Object first) {
        Linkage v = Linkage.cells.get(5);
        if (v == null) {
            try {
                v = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by six slots (5, 6, 8, 11, 12 and 14); sharing the type does not share the link,
     * since each slot is bootstrapped and cached separately.
     */
    private static MethodType stringType() {
        Class<?>[] c = {Object.class};
        return MethodType
                .methodType(String.class, c);
    }

    /**
     * Slot 6 turns the message builder into the text of the IllegalStateException thrown by the
     * byte entry point.
     */
    private static String textOf(Object first) {
        Linkage v = Linkage.cells.get(6);
        if (v == null) {
            try {
                v = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 7 receives the started builder and the cause text and returns a StringBuilder that
     * textOf then reads.
     */
    private static StringBuilder appendMessage(Object first, Object second) {
        Linkage v = Linkage.cells.get(7);
        if (v == null) {
            try {
                v = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(7, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) v.get()).getTarget()
                    .invokeExact(first, second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by slots 7 and 13.
     */
    private static MethodType appendType() {
        Class<?>[] c = {Object.class, Object.class};
        return MethodType
                .methodType(StringBuilder.class, c);
    }

    /**
     * Slot 8 receives the caught throwable and returns the text appended to the failure message.
     */
    private static String causeText(Object first) {
        Linkage v = Linkage.cells.get(8);
        if (v == null) {
            try {
                v = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(8, null, e);
            }
        }
        try {
            return (String) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 9 is the file-path counterpart of slot 3, applied to the document parsed from the file.
     */
    private static CuckooFilter parseFile(Object first) {
        Linkage v = Linkage.cells.get(9);
        if (v == null) {
            try {
                v = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(9, null, e);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 10 is the file-path counterpart of slot 4; its int result is ignored as well.
     */
    private static int storeFromFile(Object first, Object second) {
        Linkage v = Linkage.cells.get(10);
        if (v == null) {
            try {
                v = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(10, null, e);
            }
        }
        try {
            return (int) ((CallSite) v.get()).getTarget()
                    .invokeExact(first, second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 11 is the file-path counterpart of slot 5 and receives the same
     * es.zensavia.transport.k.f argument.
     */
    private static String configValueOfFile(Object first) {
        Linkage v = Linkage.cells.get(11);
        if (v == null) {
            try {
                v = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(11, null, e);
            }
        }
        try {
            return (String) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 12 is the file-path counterpart of slot 6.
     */
    private static String textOfFile(Object first) {
        Linkage v = Linkage.cells.get(12);
        if (v == null) {
            try {
                v = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(12, null, e);
            }
        }
        try {
            return (String) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 13 is the file-path counterpart of slot 7.
     */
    private static StringBuilder appendFileMessage(Object first, Object second) {
        Linkage v = Linkage.cells.get(13);
        if (v == null) {
            try {
                v = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(13, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) v.get()).getTarget()
                    .invokeExact(first, second);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 14 is the file-path counterpart of slot 8.
     */
    private static String causeFileText(Object first) {
        Linkage v = Linkage.cells.get(14);
        if (v == null) {
            try {
                v = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 15 takes no arguments and returns a.b; build discards the result, and because build
     * runs inside the entry points' try block, a link failure here ends the import with an
     * IllegalStateException.
     */
    private static es.zensavia.transport.a.b prepare() {
        Linkage v = Linkage.cells.get(15);
        if (v == null) {
            try {
                v = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(15, null, e);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) v.get()).getTarget()
                    .invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType bType() {
        Class<?>[] c = {};
        return MethodType
                .methodType(es.zensavia.transport.a.b.class, c);
    }

    /**
     * Slot 16 is declared to return Object, so build's cast to byte[] is checked only at run time;
     * any other result ends the import with a ClassCastException reported like other failures.
     */
    private static Object toBytes(Object first) {
        Linkage v = Linkage.cells.get(16);
        if (v == null) {
            try {
                v = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectType(), ""), null);
            } catch (LinkageError e) {
                v = Linkage.keep(16, null, e);
            }
        }
        try {
            return (Object) ((CallSite) v.get()).getTarget()
                    .invokeExact(first);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Used only by slot 16.
     */
    private static MethodType objectType() {
        Class<?>[] c = {Object.class};
        return MethodType
                .methodType(Object.class, c);
    }

}
