/*
 * Turns an XML payload, given as bytes or as a file, into a CuckooFilter and hands it to a store
 * target inside a request built with the caller's request id. Nearly every call the class makes
 * goes through a private static stub that links a call site on first use and caches it in a
 * numbered cell of the shared Linkage table. The sites come from a four-argument bootstrap of wI's
 * shape; wI decodes a per-site descriptor with a key to learn the owner class, method name and
 * type, then returns a constant call site bound to that method. The target is built in the
 * constructor, before either entry point can run, and both entry points log any failure and
 * rethrow it as an IllegalStateException.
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
 * Carga documentos XML como CuckooFilter y los almacena.
 */
public class i implements b {

    private static final Logger LOG = LoggerFactory.getLogger(i.class);

    /**
     * Store target built once per instance; both entry points pass it as the first argument to
     * their store call sites.
     */
    private es.zensavia.transport.m target;

    /**
     * Settings are produced first, through cell 2, and passed straight into the target factory at
     * cell 0. A link failure in either is thrown here, and again on every later construction,
     * because the failure stays cached in its cell.
     */
    public i() {
        target = createTarget(createSettings());
    }

    /**
     * Byte-array entry point: parses the bytes into a dom4j Document, converts it through cell 3,
     * builds a request whose key comes from cell 5 applied to es.zensavia.transport.k.d, and
     * stores it through cell 4. Any Throwable, including checked ones rethrown by Linkage.pass, is
     * logged with the request id and replaced by an IllegalStateException whose message is a
     * StringBuilder extended with the text from cell 8.
     */
    @Override
    public final void a(byte[] optimized, String requestId) {
        try {
            LOG.debug(c$e.o(""), requestId);
            // Conversion de byte[] a Document para mayor facilidad de manejo
            final Document receivedDocument = es.zensavia.transport.util.j.a(optimized);
            // Carga del XML como CuckooFilter
            final CuckooFilter cuckooFilter = toFilter(receivedDocument);
            // Almacenado del filtro
            store(target, createRequest(cuckooFilter, keyName(es.zensavia.transport.k.d), requestId));
        } catch (Throwable e) {
            // Because the exception is the last argument, SLF4J treats it as the throwable and
            // logs its stack trace along with the request id.
            LOG.error(c$e.o(""), requestId, e);
            throw new IllegalStateException(builderText(append(new StringBuilder(c$e.o("")), causeText(e))));
        }
    }

    /**
     * Same flow as the byte-array variant, but reading from a File and using its own cells, 9 to
     * 14. Each path therefore links and caches its call sites separately, and a cached link
     * failure on one path leaves the other untouched.
     */
    @Override
    public final void a(File optimized, String requestId) {
        try {
            LOG.debug(c$e.o(""), requestId);
            // Conversion de File a Document para mayor facilidad de manejo
            final Document receivedDocument = es.zensavia.transport.util.j.a(optimized);
            // Carga del XML como CuckooFilter
            final CuckooFilter cuckooFilter = toFilterOfFile(receivedDocument);
            // Almacenado del filtro
            storeOfFile(target, createRequest(cuckooFilter, keyNameOfFile(es.zensavia.transport.k.d), requestId));
        } catch (Throwable e) {
            LOG.error(c$e.o(""), requestId, e);
            throw new IllegalStateException(builderTextOfFile(appendOfFile(new StringBuilder(c$e.o("")),
                    causeTextOfFile(e))));
        }
    }

    /**
     * Builds the header from the key and request id, then the request from the filter's byte form
     * and that header. Cell 15 is linked and invoked before the filter is serialized. toBytes is
     * declared to return Object, so the cast to byte[] throws ClassCastException if the linked
     * method yields anything else.
     */
    private static es.zensavia.transport.h.f createRequest(CuckooFilter filter, String key, String requestId)
            throws IOException, DocumentException {
        es.zensavia.transport.h.g header = new es.zensavia.transport.h.g(key, requestId);
        createBuilder();
        return new es.zensavia.transport.h.f((byte[]) toBytes(filter), 32, header);
    }

    /**
     * Bootstrap de las llamadas enlazadas: descifra el descriptor y resuelve el metodo destino.
     * Descriptor descifrado: [0] codigo de operacion, [1] longitud del nombre de clase, nombre de clase,
     * longitud del nombre de metodo, nombre de metodo y descriptor del tipo.
     */
    private static Object wI(Object lookup, Object key, Object type, Object data) {
        // attempt becomes 2 before any work, so the outer loop runs at most once. Any exception
        // jumps to the loop test, which then fails, and control falls through to the
        // BootstrapMethodError.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] keyWords = new int[4];
                int keyAttempt = 0;
                char[] keyChars;
                // The key arrives as either a char[] or a String. The first pass tries the char[]
                // cast; if that throws, keyAttempt is already 2, so the retry takes the String
                // branch.
                while (true) {
                    if (keyAttempt != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) key;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                // Packs the first eight key chars into four 32-bit words, with the odd-indexed
                // char in the high half: chars 'a' at 0 and 'b' at 1 give 0x00620061. A key
                // shorter than eight chars throws here, and the site fails to link.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int dataAttempt = 0;
                char[] chars;
                // Same char[]-or-String handling as for the key. A char[] argument is decoded in
                // place, while a String yields a fresh array from toCharArray.
                while (true) {
                    if (dataAttempt != 0) {
                        chars = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        dataAttempt += 2;
                        chars = (char[]) data;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                int length = chars.length;
                for (int index = 0; index < length; index++) {
                    // Every eight chars the four state words are stirred for 48 rounds. Each round
                    // mixes in key word round % 4 plus the round number, so chars 0 to 7 use one
                    // state and chars 8 to 15 the next.
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
                            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
                            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
                            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    // Each char is XORed with 16 bits of one state word. Positions 0 and 4 take
                    // state0's upper half (state0 >> 16, with the char cast keeping the low 16
                    // bits), 1 and 5 take state1's lower half, 2 and 6 take state2's upper half,
                    // and 3 and 7 take state3's lower half.
                    switch (index % 8) {
                        case 0:
                        case 4:
                            chars[index] = (char) (state0 >> 16 ^ chars[index]);
                            break;
                        case 1:
                        case 5:
                            chars[index] = (char) (state1 ^ chars[index]);
                            break;
                        case 2:
                        case 6:
                            chars[index] = (char) (state2 >> 16 ^ chars[index]);
                            break;
                        case 3:
                        case 7:
                            chars[index] = (char) (state3 ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                }
                // Decoded layout, worked through: with chars[1] = 5 the owner name is chars 2 to
                // 6, chars[7] holds the method name length, say 3, the name is chars 8 to 10, and
                // the type descriptor runs from char 11 to the end.
                Class owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle resolved;
                // 0xB8 = invokestatic; el resto se resuelve como metodo virtual
                switch (chars[0]) {
                    case '\u00b8':
                        resolved = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), i.class.getClassLoader()));
                        break;
                    default:
                        resolved = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), i.class.getClassLoader()));
                        break;
                }
                // asType adapts the resolved handle to the type the site requested, adding casts
                // or boxing where needed. If the two types cannot be reconciled it throws, and the
                // site fails to link.
                handle = resolved.asType((MethodType) type);
            } catch (Exception e) {
                continue;
            }
            // ConstantCallSite fixes the target, so each site resolves its method once and is
            // never retargeted.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Stub for cell 0. On first call it links a site through the bootstrap with this class's
     * lookup and createTargetType, then caches either the site or the LinkageError in the cell;
     * later calls reuse that entry. invokeExact needs the call's static type to match (Object)m
     * exactly, which is why the parameter is declared Object and the result is cast directly.
     */
    private static es.zensavia.transport.m createTarget(Object parameter0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", createTargetType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            // Linkage.pass rethrows the original throwable unchanged, whether checked or not. The
            // throw keyword only satisfies the compiler.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Looks up a static method of this class with four Object parameters and an Object result, the
     * same signature as wI, and caches the handle in cell 1. Reflective failures are converted by
     * Linkage.failure into a LinkageError, so they are cached and rethrown like other link errors.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(i.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType createTargetType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, parameters);
    }

    /**
     * Cell 2: a zero-argument site that returns the settings object consumed by createTarget.
     */
    private static es.zensavia.transport.j createSettings() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", createSettingsType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType createSettingsType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(es.zensavia.transport.j.class, parameters);
    }

    /**
     * Cell 3, used only by the byte-array path. The document is passed as Object to match
     * toFilterType.
     */
    private static CuckooFilter toFilter(Object parameter0) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", toFilterType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType toFilterType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(CuckooFilter.class, parameters);
    }

    /**
     * Cell 4. The int result is returned to a(byte[], String), which does not use it.
     */
    private static int store(Object parameter0, Object parameter1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(parameter0, parameter1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType storeType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 5. It shares textType (Object to String) with cells 6, 8, 11, 12 and 14, but each of
     * them still links and caches its own site.
     */
    private static String keyName(Object parameter0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType textType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 6 turns the builder assembled on the error path into the exception message.
     */
    private static String builderText(Object parameter0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7 appends the cause text to the builder; both are passed as Object to fit appendType.
     */
    private static StringBuilder append(Object parameter0, Object parameter1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(parameter0, parameter1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 8 derives text from the caught throwable for the error message.
     */
    private static String causeText(Object parameter0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9 is the File path's counterpart of cell 3, with the same type but its own site.
     */
    private static CuckooFilter toFilterOfFile(Object parameter0) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", toFilterType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 10 is the File path's store site, with the same two-Object, int-returning type as cell
     * 4.
     */
    private static int storeOfFile(Object parameter0, Object parameter1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(parameter0, parameter1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11 gives the key name for the File path from the same k.d argument.
     */
    private static String keyNameOfFile(Object parameter0) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12 builds the error message text on the File path.
     */
    private static String builderTextOfFile(Object parameter0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13 is the File path's append site.
     */
    private static StringBuilder appendOfFile(Object parameter0, Object parameter1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(parameter0, parameter1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14 gives the cause text on the File path.
     */
    private static String causeTextOfFile(Object parameter0) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15 is a zero-argument site; createRequest is its only caller.
     */
    private static es.zensavia.transport.a.b createBuilder() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", createBuilderType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType createBuilderType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, parameters);
    }

    /**
     * Cell 16, the last of the 17 cells. It turns the filter into the value createRequest casts to
     * byte[].
     */
    private static Object toBytes(Object parameter0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.linkSite(bootstrapHandle(), MethodHandles.lookup(), "", toBytesType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(parameter0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType toBytesType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Per-site cache entry: once filled, a cell holds either a linked value with no error, or a
     * null value with the LinkageError raised while linking it.
     */
    private static final class Linkage {
        /**
         * Indexes 0 to 16: cell 1 holds the bootstrap handle, and each other index belongs to one
         * stub method of this class.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a cell. A thread that loses a race gets
         * the winner's entry from the re-read, so all callers of a cell see the same site or the
         * same error.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A cached error is thrown again on every access, so a site that failed once is never
         * relinked.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes the bootstrap with lookup, name, type and data, in that order, and checks that
         * the result is a CallSite whose target type equals the requested type at arguments[2].
         * Errors pass through unchanged; any other throwable, including the exceptions from those
         * checks, is wrapped in BootstrapMethodError, which the stubs then cache as a
         * LinkageError.
         */
        static Object linkSite(MethodHandle bootstrap, Object... arguments) {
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

        static Object linkConstant(MethodHandle bootstrap, Object... arguments) {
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
         * Maps a reflective exception to a LinkageError. A LinkageError cause is returned as is;
         * IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
         * NoSuchMethodError, NoSuchFieldException NoSuchFieldError, and anything else
         * IncompatibleClassChangeError. The original cause, or the exception itself when it has
         * none, is attached.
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

        /**
         * Casting to an inferred unchecked type parameter lets checked throwables escape without
         * being declared. The RuntimeException return type is never produced; it only lets callers
         * write throw.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
