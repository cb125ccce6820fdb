/*
 * Imports a transport definition from a file: the public entry point reads the file as an XML
 * document, pulls out a filter and four text nodes, packs them into an entry, then registers it
 * with the instance's transport or delivers it to an existing one. Calls to other classes go
 * through private static wrappers. On first use each wrapper links a constant call site through a
 * bootstrap method and caches that site, or the linkage error, in its own slot of a shared 13-slot
 * array. Any import failure is logged and rethrown as an IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import es.zensavia.transport.j;
import es.zensavia.transport.k;
import es.zensavia.transport.m;
import es.zensavia.transport.h.f;
import es.zensavia.transport.h.g;
import es.zensavia.transport.h.h;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportImporter implements b {

    private static final Logger LOG = LoggerFactory.getLogger(TransportImporter.class);

    /**
     * Built once per instance during construction: the provider is loaded first and passed as the
     * context to the transport factory, and a linkage failure in either escapes the constructor
     * unchecked.
     */
    private m transport = createTransport(loadProvider());

    /**
     * Steps run in a fixed order (parse, read nodes, build details and descriptor, build entry,
     * look up, then register or deliver), so a failure at any step leaves the transport untouched.
     */
    @Override
    public final void a(final File file, final String name) {
        try {
            LOG.debug(f$j.D(""));

            Document doc = es.zensavia.transport.util.j.a(file);

            // The filter comes from the whole document and is later unwrapped into the byte array
            // that the entry carries.
            CuckooFilter filter = parseFilter(doc);

            // Only this node may be absent; the other three are dereferenced without a check, so a
            // missing node raises a NullPointerException that the catch below turns into an
            // IllegalStateException.
            Node optionalNode = doc.selectSingleNode(f$j.D(""));
            Node firstNode = doc.selectSingleNode(f$j.D(""));
            Node secondNode = doc.selectSingleNode(f$j.D(""));
            Node thirdNode = doc.selectSingleNode(f$j.D(""));

            h details = new h();

            // The four setters take the node texts in a fixed order, and the optional node fills
            // the third slot.
            details.a(firstNode.getText());
            details.b(secondNode.getText());
            // A missing optional node stores null rather than an empty string.
            details.c(optionalNode != null ? optionalNode.getText() : null);
            details.d(thirdNode.getText());

            // The descriptor pairs a name resolved from a constant of class k with the details
            // just built.
            g descriptor = new g(resolveName(k.aT), details);

            // The returned helper is discarded; the call is made only for what it does, and it
            // must come before the entry is built.
            loadHelper();

            // The unwrapped filter must be a byte array, or the cast fails and the import aborts;
            // 256 is passed unchanged to the entry's constructor.
            f entry = new f((byte[]) unwrap(filter), 256, descriptor);

            // The lookup uses the details alone, so two imports with equal details reach the same
            // existing entry.
            f existing = findCipher(transport, details);

            // With no existing entry the new one is registered whole; otherwise only its two
            // parts, read through a() and b(), are delivered to the transport.
            if (existing == null) {
                register(transport, entry);
            } else {
                deliver(transport, entry.a(), entry.b());
            }
        } catch (final Exception e) {
            LOG.error(f$j.D(""), e);
            // Every exception, checked or not, ends here, so callers see only
            // IllegalStateException, whose message joins a fixed prefix with the cause's message
            // and keeps the cause in the log only.
            throw new IllegalStateException(toText(append(new StringBuilder(f$j.D("")), messageOf(e))));
        }
    }

    @Override
    public final void a(final byte[] bytes, final String name) {

    }

    /**
     * Bootstrap for the call sites below: decodes the owner class, member name and descriptor
     * from the encoded characters using the key, and binds a constant call site to the member.
     */
    private static Object ba(Object lookup, Object key, Object type, Object encoded) {
        MethodHandle handle;
        try {
            // The key may come as a char array or a String; fewer than eight characters make the
            // packing below throw, which surfaces as a BootstrapMethodError.
            char[] keyChars = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();
            int[] seed = new int[4];
            // Each pair of key characters forms one 32-bit seed word, the odd-indexed character in
            // the high half; for example, chars 'a','b' give ('b' << 16) | 'a'.
            seed[0] = keyChars[1] << 16 | keyChars[0];
            seed[1] = keyChars[3] << 16 | keyChars[2];
            seed[2] = keyChars[5] << 16 | keyChars[4];
            seed[3] = keyChars[7] << 16 | keyChars[6];

            // decoded in place
            char[] chars = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            // The four state words carry over between blocks, so each 8-character block is decoded
            // with the keystream mixed from all earlier blocks, not from a fresh start.
            for (int index = 0; index < chars.length; index++) {
                if (index % 8 == 0) {
                    // Forty-eight mixing rounds run before every block of eight characters,
                    // cycling through the four seed words and adding the round number.
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (seed[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (seed[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (seed[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (seed[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use the high 16 bits of state0, and positions 2 and 6 the high
                // 16 bits of state2. Positions 1 and 5 use the low 16 bits of state1, and
                // positions 3 and 7 those of state3, since the char cast drops the upper bits.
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
                    default:
                        chars[index] = (char) (state3 ^ chars[index]);
                        break;
                }
            }

            // layout: kind, owner length, owner, name length, name, descriptor
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            // With an owner length of 5 in chars[1], the owner sits at chars[2..6] and the name
            // length at chars[7]. The name then starts at index 8, and the descriptor runs from
            // just after the name to the end of the array.
            int nameStart = chars[1] + 3;
            int nameLength = chars[chars[1] + 2];
            int descriptorStart = nameStart + nameLength;
            String memberName = new String(chars, nameStart, nameLength);
            MethodType memberType = MethodType.fromMethodDescriptorString(
                    new String(chars, descriptorStart, chars.length - descriptorStart),
                    TransportImporter.class.getClassLoader());
            MethodHandle target;
            // 0xB8 is the invokestatic opcode
            if (chars[0] == '\u00b8') {
                target = ((MethodHandles.Lookup) lookup).findStatic(owner, memberName, memberType);
            } else {
                target = ((MethodHandles.Lookup) lookup).findVirtual(owner, memberName, memberType);
            }
            // Adapting the found handle to the call site's type lets the wrapper invoke it with
            // exact types; a mismatch that cannot be adapted is caught like any other failure.
            handle = target.asType((MethodType) type);
        } catch (final Exception e) {
            // Every failure, including a class or member that is not found, becomes a
            // BootstrapMethodError without its cause.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * One immutable record per linked call site: it holds either the linked value or the error
     * from linking, never both.
     */
    private static final class Linkage {

        /**
         * Thirteen slots, one per lazily linked member: slot 1 holds the bootstrap handle, and
         * slots 0 and 2 to 12 each belong to one wrapper method below.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(13);

        final Object value;

        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first of several racing threads store its record; every
         * thread then returns whatever the slot holds, so all callers share one outcome.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached error is rethrown on every call, so a member that failed to link keeps failing
         * the same way and is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * The arguments are passed as lookup, name, call-site type and encoded data, and the
         * result must be a CallSite whose target type equals the requested type exactly.
         */
        static Object link(MethodHandle bootstrap, Object... arguments) {
            try {
                Object site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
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
         * The bootstrap must take a Lookup first and at least two parameters. Its result goes
         * through an identity handle for the class in arguments[2], which fails if the value does
         * not fit that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError already inside the reflective exception is returned as it is. Otherwise
         * access, missing-method and missing-field failures map to their matching Error types, and
         * anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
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
            // The new error's cause is the inner cause if there is one, else the reflective
            // exception itself, so the original stack stays reachable.
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        // rethrows any throwable unchecked
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is inferred as an unchecked type at each call site, so checked throwables escape
            // without being declared. The declared return type lets callers write "throw
            // Linkage.pass(t)" to satisfy the compiler.
            throw (T) thrown;
        }
    }

    /**
     * Finds the static method of this class that every wrapper uses as its bootstrap and caches
     * it, or the failure, in slot 1.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cache = Linkage.cells.get(1);
        if (cache == null) {
            try {
                // The lookup requires a static method taking four Objects and returning Object,
                // the shape that Linkage.link invokes with lookup, name, type and encoded data.
                MethodHandle lookup = MethodHandles.lookup().findStatic(TransportImporter.class, "", quadObjectType());
                cache = Linkage.keep(1, lookup, null);
            } catch (final ReflectiveOperationException e) {
                cache = Linkage.keep(1, null, Linkage.failure(e));
            } catch (final LinkageError e) {
                cache = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) cache.get();
    }

    private static MethodType quadObjectType() {
        return MethodType.methodType(Object.class, new Class<?>[] {
                Object.class,
                Object.class,
                Object.class,
                Object.class
        });
    }

    /**
     * Every wrapper below follows this pattern: link once into its slot, then invokeExact on the
     * site's target.
     */
    private static m createTransport(Object context) {
        Linkage link = Linkage.cells.get(0);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        transportType(),
                        "");
                link = Linkage.keep(0, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the static argument and cast types here to match transportType()
            // exactly, (Object)m, so changing the parameter type or the cast breaks the call at
            // run time with WrongMethodTypeException.
            return (m) ((CallSite) link.get()).getTarget().invokeExact(context);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType transportType() {
        return MethodType.methodType(m.class, new Class<?>[] {
                Object.class
        });
    }

    /**
     * The site type takes no arguments and returns j, matching the cast used with invokeExact.
     */
    private static j loadProvider() {
        Linkage link = Linkage.cells.get(2);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        providerType(),
                        "");
                link = Linkage.keep(2, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(2, null, e);
            }
        }
        try {
            return (j) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType providerType() {
        return MethodType.methodType(j.class, new Class<?>[] { });
    }

    /**
     * Slot 3, with site type (Object)CuckooFilter; the document is passed as a plain Object to
     * keep that exact type.
     */
    private static CuckooFilter parseFilter(Object source) {
        Linkage link = Linkage.cells.get(3);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        filterType(),
                        "");
                link = Linkage.keep(3, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(3, null, e);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) link.get()).getTarget().invokeExact(source);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType filterType() {
        return MethodType.methodType(CuckooFilter.class, new Class<?>[] {
                Object.class
        });
    }

    /**
     * Slot 4; the same String-returning type is reused by slots 10 and 12, but each slot links its
     * own call site.
     */
    private static String resolveName(Object field) {
        Linkage link = Linkage.cells.get(4);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringType(),
                        "");
                link = Linkage.keep(4, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(field);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, new Class<?>[] {
                Object.class
        });
    }

    /**
     * Slot 5, with site type ()b of the outer package, matching the cast on the result.
     */
    private static es.zensavia.transport.a.b loadHelper() {
        Linkage link = Linkage.cells.get(5);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        helperType(),
                        "");
                link = Linkage.keep(5, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(5, null, e);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType helperType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class, new Class<?>[] { });
    }

    /**
     * Slot 6; the redundant Object cast on the result is needed because invokeExact takes its
     * return type from that cast.
     */
    private static Object unwrap(Object value) {
        Linkage link = Linkage.cells.get(6);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectType(),
                        "");
                link = Linkage.keep(6, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(6, null, e);
            }
        }
        try {
            return (Object) ((CallSite) link.get()).getTarget().invokeExact(value);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectType() {
        return MethodType.methodType(Object.class, new Class<?>[] {
                Object.class
        });
    }

    /**
     * Slot 7; a null result means no existing entry matches the details, which sends the caller to
     * the register path.
     */
    private static f findCipher(Object transport, Object details) {
        Linkage link = Linkage.cells.get(7);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        cipherType(),
                        "");
                link = Linkage.keep(7, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(7, null, e);
            }
        }
        try {
            return (f) ((CallSite) link.get()).getTarget().invokeExact(transport, details);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType cipherType() {
        return MethodType.methodType(f.class, new Class<?>[] {
                Object.class,
                Object.class
        });
    }

    /**
     * Slot 8; the int result is not used by the caller, but the int cast must stay because it
     * fixes the exact call type.
     */
    private static int register(Object transport, Object entry) {
        Linkage link = Linkage.cells.get(8);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        intType(),
                        "");
                link = Linkage.keep(8, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(8, null, e);
            }
        }
        try {
            return (int) ((CallSite) link.get()).getTarget().invokeExact(transport, entry);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType intType() {
        return MethodType.methodType(int.class, new Class<?>[] {
                Object.class,
                Object.class
        });
    }

    /**
     * Slot 9; the primitive int and the byte array must keep their static types to match
     * verifyType() exactly.
     */
    private static boolean deliver(Object transport, int version, byte[] data) {
        Linkage link = Linkage.cells.get(9);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        verifyType(),
                        "");
                link = Linkage.keep(9, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(9, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) link.get()).getTarget().invokeExact(transport, version, data);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType verifyType() {
        return MethodType.methodType(boolean.class, new Class<?>[] {
                Object.class,
                int.class,
                byte[].class
        });
    }

    /**
     * Slot 10 turns the builder into the exception message text.
     */
    private static String toText(Object builder) {
        Linkage link = Linkage.cells.get(10);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringType(),
                        "");
                link = Linkage.keep(10, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(10, null, e);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(builder);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 11 adds the message to the builder; the StringBuilder cast matches builderType()'s
     * return type.
     */
    private static StringBuilder append(Object builder, Object message) {
        Linkage link = Linkage.cells.get(11);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        builderType(),
                        "");
                link = Linkage.keep(11, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(11, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(builder, message);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType builderType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[] {
                Object.class,
                Object.class
        });
    }

    /**
     * Slot 12 reads the thrown exception's message, which becomes the text appended after the
     * fixed prefix.
     */
    private static String messageOf(Object throwable) {
        Linkage link = Linkage.cells.get(12);
        if (link == null) {
            try {
                final CallSite site = (CallSite) Linkage.link(bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringType(),
                        "");
                link = Linkage.keep(12, site, null);
            } catch (final LinkageError e) {
                link = Linkage.keep(12, null, e);
            }
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(throwable);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }
}
