package es.zensavia.transport;

import com.sun.org.apache.xerces.internal.dom.DOMInputImpl;

import es.zensavia.transport.h.a;

import gup.ovi.z;

import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * A new instance is made for each validation in n and keeps its owner. The prefix is read from the
 * owner on each resolution, not at construction.
 */
final class n$a implements LSResourceResolver {
    private n owner;

    private n$a(n owner) {
        this.owner = owner;
    }

    @Override
    public final LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
        // Only systemId picks the resource; type, namespace, publicId and baseURI play no part. A
        // relative reference therefore resolves against the prefix, not against the location of
        // the schema that contains it.
        InputStream stream = resolveResource(a.class, buildString(appendSystemId(appendPrefix(new StringBuilder(), resourcePrefix(this.owner)), systemId)));
        // systemId serves as both the system id and the base URI. DOMInputImpl is in the JDK's
        // internal Xerces package, which the java.xml module does not export.
        return new DOMInputImpl(publicId, systemId, systemId, stream, charsetName(StandardCharsets.UTF_8));
    }

    /**
     * The byte parameter is ignored. It only gives n a non-private constructor while the
     * one-argument constructor stays private.
     */
    n$a(n owner, byte unused) {
        this(owner);
    }

    /**
     * Throwables from opening or wrapping the stream, checked ones included, pass out unchanged
     * without being declared.
     */
    static InputStream resolveResource(Class base, String path) {
        try {
            return new z(openStream(base, path));
        } catch (Throwable thrown) {
            throw throwException(thrown);
        }
    }

    /*
     * Links the dynamic call sites: the key is taken from the call site name,
     * the encrypted member reference from info.
     */
    private static Object bootstrap(Object caller, Object name, Object type, Object info) {
        MethodHandle handle;
        try {
            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;
            int[] key = new int[4];
            // A name that is neither char[] nor String throws ClassCastException, which is
            // reported as BootstrapMethodError.
            char[] keyData = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            // Packing example: 0x1234 at index 2 and 0x0001 at index 3 give key[1] = 0x00011234.
            // Fewer than eight name chars throw here.
            key[0] = keyData[1] << 16 | keyData[0];
            key[1] = keyData[3] << 16 | keyData[2];
            key[2] = keyData[5] << 16 | keyData[4];
            key[3] = keyData[7] << 16 | keyData[6];
            // A char[] info is decoded in place, so the caller's array is changed. A String is
            // decoded in its copy.
            char[] data = info instanceof char[] ? (char[]) info : ((String) info).toCharArray();
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // The four state words carry over from block to block and are never reset.
                // Decoding must run from index 0 in order.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        h1 += h0 + (h0 << 6 ^ h0 >> 8) + (key[round % 4] + round);
                        h0 += h1 + (h1 << 6 ^ h1 >> 8) + (key[round % 4] + round);
                        h3 += h2 + (h2 << 6 ^ h2 >> 8) + (key[round % 4] + round);
                        h2 += h3 + (h3 << 6 ^ h3 >> 8) + (key[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    case 0:
                        // h0 >> 16 is an arithmetic shift, but the char cast drops the
                        // sign-extended bits and keeps bits 16 to 31.
                        data[i] = (char) (h0 >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (h1 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) (h2 >> 16 ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char) (h3 ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char) (h0 >> 16 ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char) (h1 ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char) (h2 >> 16 ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char) (h3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // Layout example: an owner length of 10 puts the name length at data[12] and the name
            // at 13. A name length of 4 puts the descriptor at 17, and it runs to the end.
            Class<?> target = Class.forName(new String(data, 2, data[1]));
            MethodHandle found;
            // Only 0xB8 selects findStatic. Every other tag goes to findVirtual.
            switch (data[0]) {
                // 0xB8 is the invokestatic opcode
                case '\u00b8':
                    found = ((MethodHandles.Lookup) caller)
                            .findStatic(target, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), n$a.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) caller)
                            .findVirtual(target, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), n$a.class.getClassLoader()));
                    break;
            }
            // asType sits inside the try, so a type mismatch also ends in BootstrapMethodError,
            // with no cause attached.
            handle = found.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite cannot be relinked, so the first decoded target stays for the life of
        // the class.
        return new ConstantCallSite(handle);
    }

    private static <T extends Throwable> RuntimeException throwException(Throwable ex) throws T {
        // This method never returns normally. The return type lets callers write throw
        // throwException(...).
        throw (T) ex;
    }

    private static String buildString(Object builder) {
        // Cell 0 is for buildString. All helpers share cell 1 for the bootstrap handle.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // A BootstrapMethodError from site() is a LinkageError, so a failed link is cached
                // and rethrown on later calls. Other errors are retried.
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // The String cast and the Object argument give the exact type (Object)String, which
            // must equal stringType().
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(n$a.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are converted to the matching LinkageError before caching.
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

    private static MethodType stringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static StringBuilder appendSystemId(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendPrefix(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String resourcePrefix(Object owner) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String charsetName(Object charset) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(charset);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static InputStream openStream(Object base, Object path) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", streamType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(base, path);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType streamType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(InputStream.class, parameters);
    }

    // Holds one linked call site (or its linkage error) per dynamic call position.
    private static final class Linkage {
        /**
         * Cells 0 to 6 are used. A new helper needs its own index and a longer array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // The first entry stored wins. A losing thread receives the winner's entry, success or
            // error.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // The cached error instance is rethrown as it is, so every call shows the first
                // failure's trace.
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the type that helpers pass third.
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

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Only a bootstrap that takes a Lookup first and has at least two parameters is
                // accepted. Its result is converted to the class in arguments[2].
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

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned unchanged.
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

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
