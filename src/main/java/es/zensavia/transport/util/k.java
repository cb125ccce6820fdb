package es.zensavia.transport.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public class k {

    private static final Logger LOG = LoggerFactory
            .getLogger(k.class);

    public static DocumentBuilder a()
            throws ParserConfigurationException {
        DocumentBuilderFactory factory = newFactory();
        applyFlag(factory, true);

        DocumentBuilder builder = newBuilder(factory);
        setResolver(builder, SilentEntityResolver.INSTANCE);
        return builder;
    }

    public static Document a(byte[] bytes)
            throws DocumentException, IOException {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            Throwable primary = null;
            Document document;
            try {
                try {
                    document = a(stream);
                } catch (Throwable thrown) {
                    primary = thrown;
                    throw thrown;
                }
            } catch (Throwable thrown) {
                if (primary != null) {
                    try {
                        closeStream(stream);
                    } catch (Throwable closeError) {
                        addSuppressed(primary, closeError);
                    }
                } else {
                    closeStreamAfterThrow(stream);
                }
                throw thrown;
            }
            closeStreamAfterRead(stream);
            return document;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Document a(File file)
            throws DocumentException, IOException {
        try {
            FileInputStream stream = new FileInputStream(file);
            Throwable primary = null;
            Document document;
            try {
                try {
                    document = a(stream);
                } catch (Throwable thrown) {
                    primary = thrown;
                    throw thrown;
                }
            } catch (Throwable thrown) {
                if (primary != null) {
                    try {
                        closeFileStream(stream);
                    } catch (Throwable closeError) {
                        addFileSuppressed(primary, closeError);
                    }
                } else {
                    closeFileStreamAfterThrow(stream);
                }
                throw thrown;
            }
            closeFileStreamAfterRead(stream);
            return document;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static Document a(InputStream stream)
            throws DocumentException {
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(
                (publicId, systemId) -> {
                    LOG.warn(StringDecoder.decode(""));
                    // external entities are never fetched
                    return new InputSource(new StringReader(""));
                });
        return reader.read(stream);
    }

    // Bootstrap for the call sites below: decodes the target reference
    // with the given key and links a static or virtual method.
    private static Object bootstrap(Object boot, Object info, Object use,
            Object look) {
        char[] chars = null;
        int offset = 0, count = 0;
        Object holder = null;
        int state = 0;
        Exception failure = null;
        while (state == 0) {
            MethodHandle target;
            try {
                state = 2;
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                int[] keyWords = new int[4];
                int keyAttempt = 0;
                Exception keyFailure = null;
                char[] keyChars;
                // the key comes either as a char array or as a string
                while (true) {
                    if (keyAttempt != 0) {
                        keyChars = ((String) info).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) info;
                    } catch (Exception castFailure) {
                        keyFailure = castFailure;
                        continue;
                    }
                    break;
                }
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int dataAttempt = 0;
                Exception dataFailure = null;
                char[] data;
                while (true) {
                    if (dataAttempt != 0) {
                        data = ((String) look).toCharArray();
                        break;
                    }
                    try {
                        dataAttempt += 2;
                        data = (char[]) look;
                    } catch (Exception castFailure) {
                        dataFailure = castFailure;
                        continue;
                    }
                    break;
                }
                int length = data.length;
                for (int index = 0; index < length; index++) {
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                        }
                    }
                    switch (index % 8) {
                        case 0:
                            data[index] = (char) (mixA >> 16 ^ data[index]);
                            break;
                        case 1:
                            data[index] = (char) (mixB ^ data[index]);
                            break;
                        case 2:
                            data[index] = (char) (mixC >> 16 ^ data[index]);
                            break;
                        case 3:
                            data[index] = (char) (mixD ^ data[index]);
                            break;
                        case 4:
                            data[index] = (char) (mixA >> 16 ^ data[index]);
                            break;
                        case 5:
                            data[index] = (char) (mixB ^ data[index]);
                            break;
                        case 6:
                            data[index] = (char) (mixC >> 16 ^ data[index]);
                            break;
                        case 7:
                            data[index] = (char) (mixD ^ data[index]);
                            break;
                        default:
                            break;
                    }
                }
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                // the first char holds the invoke opcode (0xb8 = invokestatic)
                switch (data[0]) {
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) boot)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), k.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) boot)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), k.class.getClassLoader()));
                        break;
                }
                target = found.asType((MethodType) use);
            } catch (Exception linkFailure) {
                failure = linkFailure;
                continue;
            }
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable t) throws T {
        throw (T) t;
    }

    private static void applyFlag(Object target, boolean value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", flagType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1,
                        MethodHandles.lookup().findStatic(k.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class,
                Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType flagType() {
        return MethodType.methodType(void.class,
                Object.class, boolean.class);
    }

    private static DocumentBuilderFactory newFactory() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", factoryType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (DocumentBuilderFactory) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType factoryType() {
        return MethodType.methodType(DocumentBuilderFactory.class);
    }

    private static void setResolver(Object builder, Object resolver) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(builder, resolver);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType pairVoidType() {
        return MethodType.methodType(void.class,
                Object.class, Object.class);
    }

    private static DocumentBuilder newBuilder(Object factory) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (DocumentBuilder) ((CallSite) linked.get()).getTarget().invokeExact(factory);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType builderType() {
        return MethodType.methodType(DocumentBuilder.class,
                Object.class);
    }

    private static void closeStream(Object stream) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType singleVoidType() {
        return MethodType.methodType(void.class,
                Object.class);
    }

    private static void addSuppressed(Object target,
            Object suppressed) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, suppressed);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void closeStreamAfterThrow(Object stream) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void closeStreamAfterRead(Object stream) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void closeFileStream(Object stream) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void addFileSuppressed(Object target,
            Object suppressed) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, suppressed);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void closeFileStreamAfterThrow(Object stream) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void closeFileStreamAfterRead(Object stream) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Lazily linked call sites, one cell per site, linking failures are kept.
    private static final class CallSiteLinkage {
        final Object value;
        final LinkageError error;
        static final AtomicReferenceArray<CallSiteLinkage> cells;

        static {
            cells = new AtomicReferenceArray<CallSiteLinkage>(13);
        }

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int index, Object value,
                LinkageError err) {
            cells.compareAndSet(index, null,
                    new CallSiteLinkage(value, err));
            return CallSiteLinkage.cells.get(index);
        }

        Object get() {
            if (error != null)
                throw error;
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) callSite).getTarget().type()
                        .equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type()
                                .parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object value = bootstrap.invokeWithArguments(args);
                return MethodHandles.identity((Class<?>) args[2]).invoke(value);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException roe) {
            if (roe.getCause() instanceof LinkageError)
                return (LinkageError) (roe.getCause());
            LinkageError err = new IncompatibleClassChangeError(
                    roe.getMessage());
            if (roe instanceof IllegalAccessException)
                err = new IllegalAccessError(
                        roe.getMessage());
            if (roe instanceof NoSuchMethodException)
                err = new NoSuchMethodError(
                        roe.getMessage());
            if (roe instanceof NoSuchFieldException)
                err = new NoSuchFieldError(
                        roe.getMessage());
            err.initCause(
                    roe.getCause() != null ? roe.getCause() : roe);
            return err;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
