/*
 * Feeds a file's stream through `util.k.a` and `buildFilter` to get a `CuckooFilter`, reads key
 * fields from the same file parsed as an XML document, and stores the serialized filter through a
 * transport manager. It registers a new record, or updates the bytes of the record already found
 * for the same key data. Each outside call goes through a private helper that links a call site
 * once via a bootstrap method, caches it in a slot of `Linkage.cells` and invokes its target with
 * an exact type. The bootstrap method turns an encoded char string into a class, a method name and
 * a descriptor, and returns a constant call site for them.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import es.zensavia.transport.h.f;
import es.zensavia.transport.h.g;
import es.zensavia.transport.j;
import es.zensavia.transport.m;

import java.io.File;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static java.lang.invoke.MethodHandles.identity;
import static java.lang.invoke.MethodHandles.lookup;
import static java.lang.invoke.MethodType.methodType;

/**
 Esta clase implementa un constructor de archivos de filtros
  de cuco
 */
public class h implements b {

    private final static Logger logger = LoggerFactory.getLogger(h.class);

    /**
     * Built once per instance at construction time, by chaining the call sites in slot 2
     * (`provider`) and slot 0 (`newTransport`); a linking failure here escapes the constructor.
     */
    private m manager = newTransport(provider());

    @Override
    public final void a(File file, String path) {
        // The stream is opened with no options, and try-with-resources closes it even when a later
        // step throws.
        try (InputStream is = openStream(toPath(file), new OpenOption[0])) {
            logger.debug(n$l.N(""));
            // The settings constant `k.aU` is also passed to `keyName` below, so the filter and
            // the descriptor's key name come from the same settings.
            CuckooFilter cf = buildFilter(es.zensavia.transport.util.k.a(is), es.zensavia.transport.k.aU);
            // Cargamos los datos
            org.dom4j.Document document = es.zensavia.transport.util.k.a(file);
            // `selectSingleNode` gives null when nothing matches, and only the terminal id is
            // null-checked. The other three nodes must exist, or `getText` throws a
            // `NullPointerException` that the catch below turns into `IllegalStateException`.
            Node terminalIdNode = document.selectSingleNode(n$l.N(""));
            Node usMacleanKeyNode = document.selectSingleNode(n$l.N(""));
            Node usableKeyNode = document.selectSingleNode(n$l.N(""));
            Node certificateUsMacleanNode = document.selectSingleNode(n$l.N(""));

            es.zensavia.transport.h.h keyData = new es.zensavia.transport.h.h();
            keyData.a(usMacleanKeyNode.getText());
            keyData.b(usableKeyNode.getText());
            keyData.c(terminalIdNode != null ? terminalIdNode.getText() : null);
            keyData.d(certificateUsMacleanNode.getText());

            g descriptor = new g(keyName(es.zensavia.transport.k.aU), keyData);
            // The returned value is discarded.
            createB();
            // `toBytes` returns `Object`, so the cast fails with `ClassCastException` unless the
            // serialized filter really is a `byte[]`; 256 is passed as the record's second
            // argument.
            f filterRecord = new f((byte[]) toBytes(cf), 256, descriptor);

            f existed;
            // The key data alone decides between insert and update. An existing record keeps its
            // id `existed.a()` and only receives the new bytes `filterRecord.b()`. The results of
            // `register` and `update` are ignored.
            if ((existed = find(manager, keyData)) == null) {
                register(manager, filterRecord);
            } else {
                update(manager, existed.a(), filterRecord.b());
            }
        } catch (Exception e) {
            // Only `Exception` is caught. `LinkageError`s such as `BootstrapMethodError` from
            // linking are `Error`s and leave the method unlogged.
            logger.error(n$l.N(""), e);
            // The original exception is logged above but not attached as a cause; only its message
            // is appended.
            throw new IllegalStateException(n$l.N("") + e.getMessage());
        }
    }

    /**
     * Bootstrap with the `siteType0` shape: `lookup`, `name`, call site `type` and `encoded` data.
     * `name` must have at least eight chars, or indexing fails and the catch turns it into
     * `BootstrapMethodError`.
     */
    private static Object ER(Object lookup, Object name, Object type, Object encoded) {
        try {
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            // Packs eight chars into four ints, odd-indexed char in the high 16 bits. For example,
            // chars `0x41` and `0x42` at positions 0 and 1 give `key[0] = 0x00420041`.
            int[] key = new int[4];
            char[] keyChars;
            if (name instanceof char[]) {
                keyChars = (char[]) name;
            } else {
                keyChars = ((String) name).toCharArray();
            }
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            // A `char[]` argument is transformed in place, so the caller's array is changed. A
            // `String` is first copied by `toCharArray`.
            if (encoded instanceof char[]) {
                chars = (char[]) encoded;
            } else {
                chars = ((String) encoded).toCharArray();
            }
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                // Se renueva el estado cada 8 caracteres
                if (index % 8 == 0) {
                    // Forty-eight rounds mix two pairs of state words with key word `round % 4`
                    // plus the round number. The ints wrap on overflow, and the state carries on
                    // from the previous block, so each block's mask depends on all earlier rounds.
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Each char is XORed with 16 bits of one state word: positions 0, 2, 4 and 6 use
                // the high half (`>> 16`), and 1, 3, 5 and 7 use the low half through the char
                // cast. For example, index 5 uses the low half of `state1`, the same mask as index
                // 1.
                switch (index % 8) {
                    case 0:
                        chars[index] = (char) (state0 >> 16 ^ chars[index]);
                        break;
                    case 1:
                        chars[index] = (char) (state1 ^ chars[index]);
                        break;
                    case 2:
                        chars[index] = (char) (state2 >> 16 ^ chars[index]);
                        break;
                    case 3:
                        chars[index] = (char) (state3 ^ chars[index]);
                        break;
                    case 4:
                        chars[index] = (char) (state0 >> 16 ^ chars[index]);
                        break;
                    case 5:
                        chars[index] = (char) (state1 ^ chars[index]);
                        break;
                    case 6:
                        chars[index] = (char) (state2 >> 16 ^ chars[index]);
                        break;
                    case 7:
                        chars[index] = (char) (state3 ^ chars[index]);
                        break;
                    // Unreachable, since a non-negative `index % 8` is always 0 to 7.
                    default:
                        break;
                }
            }
            // Descriptor descifrado: tipo de invocación, clase, nombre del método y tipo
            Class<?> c = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle mh;
            switch (chars[0]) {
                case '\u00b8':
                    mh = ((Lookup) lookup)
                            .findStatic(c, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), h.class.getClassLoader()));
                    break;
                default:
                    mh = ((Lookup) lookup)
                            .findVirtual(c, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), h.class.getClassLoader()));
                    break;
            }
            // `asType` adapts the handle to the requested site type so the helpers' `invokeExact`
            // matches, and a constant call site is never relinked.
            return new ConstantCallSite(mh.asType((MethodType) type));
        } catch (Exception e) {
            // The cause is dropped; any `Exception` from parsing or lookup ends up as a bare
            // `BootstrapMethodError`.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Slot 0. `invokeExact` needs the static types at the call to equal `siteType1` exactly, which
     * is why the argument is declared as `Object` and the result is cast straight to `m`.
     */
    private static m newTransport(Object provider) {
        CallSite site = (CallSite) Linkage.get(0, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType1(), ""));
        try {
            return (m) site.getTarget().invokeExact(provider);
        } catch (Throwable thrown) {
            // `pass` rethrows the original throwable unchanged, checked or not; the `throw` here
            // never completes normally.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches the bootstrap handle, a static method of this class with the `siteType0`
     * shape. A reflective failure becomes a `LinkageError` through `failure`, which `Linkage.get`
     * then caches.
     */
    private static MethodHandle bootstrapHandle() {
        return (MethodHandle) Linkage.get(1, () -> {
            try {
                return lookup()
                        .findStatic(h.class, "", siteType0());
            } catch (ReflectiveOperationException error) {
                throw Linkage.failure(error);
            }
        });
    }

    private static MethodType siteType0() {
        return methodType(Object.class,
                Object.class,
                Object.class,
                Object.class,
                Object.class);
    }

    private static MethodType siteType1() {
        return methodType(m.class,
                Object.class);
    }

    /**
     * Slot 2, with no arguments.
     */
    private static j provider() {
        CallSite site = (CallSite) Linkage.get(2, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType2(), ""));
        try {
            return (j) site.getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType2() {
        return methodType(j.class);
    }

    /**
     * Slot 3. The options array reaches the target as a single argument, not as varargs.
     */
    private static InputStream openStream(Object path, OpenOption[] options) {
        CallSite site = (CallSite) Linkage.get(3, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType3(), ""));
        try {
            return (InputStream) site.getTarget().invokeExact(path, options);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType3() {
        return methodType(InputStream.class,
                Object.class,
                OpenOption[].class);
    }

    /**
     * Slot 4.
     */
    private static Path toPath(Object file) {
        CallSite site = (CallSite) Linkage.get(4, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType4(), ""));
        try {
            return (Path) site.getTarget().invokeExact(file);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType4() {
        return methodType(Path.class,
                Object.class);
    }

    /**
     * Slot 5; both arguments are passed as `Object` to match `siteType5`.
     */
    private static CuckooFilter buildFilter(Object document, Object settings) {
        CallSite site = (CallSite) Linkage.get(5, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType5(), ""));
        try {
            return (CuckooFilter) site.getTarget().invokeExact(document, settings);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType5() {
        return methodType(CuckooFilter.class,
                Object.class,
                Object.class);
    }

    /**
     * Slot 6.
     */
    private static String keyName(Object settings) {
        CallSite site = (CallSite) Linkage.get(6, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType6(), ""));
        try {
            return (String) site.getTarget().invokeExact(settings);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType6() {
        return methodType(String.class,
                Object.class);
    }

    /**
     * Slot 7.
     */
    private static es.zensavia.transport.a.b createB() {
        CallSite site = (CallSite) Linkage.get(7, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType7(), ""));
        try {
            return (es.zensavia.transport.a.b) site.getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType7() {
        return methodType(es.zensavia.transport.a.b.class);
    }

    /**
     * Slot 8; its target type returns `Object`, so any cast happens in the caller.
     */
    private static Object toBytes(Object filter) {
        CallSite site = (CallSite) Linkage.get(8, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType8(), ""));
        try {
            return (Object) site.getTarget().invokeExact(filter);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType8() {
        return methodType(Object.class,
                Object.class);
    }

    /**
     * Slot 9; a null result means no record matches the key data.
     */
    private static f find(Object manager, Object keyData) {
        CallSite site = (CallSite) Linkage.get(9, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType9(), ""));
        try {
            return (f) site.getTarget().invokeExact(manager, keyData);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType9() {
        return methodType(f.class,
                Object.class,
                Object.class);
    }

    /**
     * Slot 10; the `int` result comes back unboxed because the site type declares `int`.
     */
    private static int register(Object manager, Object filterRecord) {
        CallSite site = (CallSite) Linkage.get(10, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType10(), ""));
        try {
            return (int) site.getTarget().invokeExact(manager, filterRecord);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType10() {
        return methodType(int.class,
                Object.class,
                Object.class);
    }

    /**
     * Slot 11; the id and bytes keep their primitive and array types so they match `siteType11`
     * exactly.
     */
    private static boolean update(Object manager, int id, byte[] bytes) {
        CallSite site = (CallSite) Linkage.get(11, () -> Linkage.link(
                bootstrapHandle(),
                lookup(),
                "", siteType11(), ""));
        try {
            return (boolean) site.getTarget().invokeExact(manager, id, bytes);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType siteType11() {
        return methodType(boolean.class,
                Object.class,
                int.class,
                byte[].class);
    }

    private static final class Linkage {
        /**
         * One slot per call site index; the helpers above use indexes 0 to 11.
         */
        final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
        final LinkageError error;
        final Object value;

        /**
         * Holds either a linked value or the `LinkageError` raised while linking it.
         */
        Linkage(Object o, LinkageError err) {
            value = o;
            error = err;
        }

        /**
         * Replays the cached error, so a failed link fails the same way on every later call
         * without retrying.
         */
        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        static Linkage keep(int index, Object o, LinkageError err) {
            // Only the first writer's `compareAndSet` succeeds. Threads that race may each link,
            // but all then read the single stored cell and share the same result.
            cells.compareAndSet(index, null, new Linkage(o, err));
            return cells.get(index);
        }

        /**
         * Only a `LinkageError` is cached. Any other throwable from the supplier propagates and
         * leaves the slot empty, so the next call tries again.
         */
        static Object get(int index, Lambda λ) {
            Linkage result = cells.get(index);

            if (result == null) {
                try {
                    result = keep(index, λ.get(), null);
                } catch (LinkageError err) {
                    result = keep(index, null, err);
                }
            }

            return result.get();
        }

        /**
         * The arguments are lookup, name, type and extra data. The result must be a `CallSite`
         * whose target type equals `args[2]`; `Error`s pass through, and other throwables are
         * wrapped in `BootstrapMethodError`.
         */
        static Object link(MethodHandle bootstrap, Object... args) {
            try {

                Object site = bootstrap.invokeWithArguments(args);

                if (!(site instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();

                return site;

            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap taking at least two parameters with `Lookup` first. Its result is
         * passed through `identity` for class `args[2]`, which checks it against that type.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {

                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != Lookup.class)
                    throw new BootstrapMethodError();

                return identity(((Class<?>) args[2])).invoke(bootstrap.invokeWithArguments(args));

            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to the matching `LinkageError`. For example,
         * `NoSuchMethodException` becomes `NoSuchMethodError` with the same message and the
         * original as cause. A cause that is already a `LinkageError` is returned as is.
         */
        static LinkageError failure(ReflectiveOperationException re) {
            if (re.getCause() instanceof LinkageError)
                return (LinkageError) re.getCause();

            LinkageError e = new IncompatibleClassChangeError(re.getMessage());

            if (re instanceof IllegalAccessException)
                e = new IllegalAccessError(re.getMessage());
            if (re instanceof NoSuchMethodException)
                e = new NoSuchMethodError(re.getMessage());
            if (re instanceof NoSuchFieldException)
                e = new NoSuchFieldError(re.getMessage());

            e.initCause(re.getCause() != null ? re.getCause() : re);

            return e;
        }

        /**
         * Supplier whose `get` declares no checked exceptions, so callers need no try block around
         * it.
         */
        static interface Lambda {
            Object get();
        }

        /**
         * `T` is inferred as `RuntimeException` at each call, so checked throwables are rethrown
         * without being declared. The `RuntimeException` return type only lets callers write
         * `throw`.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
