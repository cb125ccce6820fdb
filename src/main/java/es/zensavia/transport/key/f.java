package es.zensavia.transport.key;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.slf4j.Logger;

/**
 * Hands every host name check to the platform's default verifier, logging a
 * warning for each check.
 */
final class f implements HostnameVerifier {


    @Override
    public final boolean verify(final String hostname, final SSLSession session) {

        logger().warn(a$f.Z(""), hostname);

        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Bootstrap for the dynamic call sites: decodes an encoded method
     * reference with the given key and links it as a constant call site.
     */
    private static Object nu(Object lookup, Object key, Object type, Object payload) {
        try {
            int x0 = 0;
            int x1 = 0;
            int y0 = 0;
            int y1 = 0;
            int[] seed = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) key;
            } catch (Exception notArray) {
                keyChars = ((String) key).toCharArray();
            }
            seed[0] = keyChars[1] << 16 | keyChars[0];
            seed[1] = keyChars[3] << 16 | keyChars[2];
            seed[2] = keyChars[5] << 16 | keyChars[4];
            seed[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                data = (char[]) payload;
            } catch (Exception notArray) {
                data = ((String) payload).toCharArray();
            }
            int length = data.length;
            for (int index = 0; index < length; index++) {
                // The key stream is re-mixed every eight characters
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        x1 += x0 + (x0 << 6 ^ x0 >> 8) + (seed[round % 4] + round);
                        x0 += x1 + (x1 << 6 ^ x1 >> 8) + (seed[round % 4] + round);
                        y1 += y0 + (y0 << 6 ^ y0 >> 8) + (seed[round % 4] + round);
                        y0 += y1 + (y1 << 6 ^ y1 >> 8) + (seed[round % 4] + round);
                    }
                }
                switch (index % 8) {
                    case 0:
                        data[index] = (char) (x0 >> 16 ^ data[index]);
                        break;
                    case 1:
                        data[index] = (char) (x1 ^ data[index]);
                        break;
                    case 2:
                        data[index] = (char) (y0 >> 16 ^ data[index]);
                        break;
                    case 3:
                        data[index] = (char) (y1 ^ data[index]);
                        break;
                    case 4:
                        data[index] = (char) (x0 >> 16 ^ data[index]);
                        break;
                    case 5:
                        data[index] = (char) (x1 ^ data[index]);
                        break;
                    case 6:
                        data[index] = (char) (y0 >> 16 ^ data[index]);
                        break;
                    case 7:
                        data[index] = (char) (y1 ^ data[index]);
                        break;
                    default:
                        break;
                }
            }
            // Layout: tag, owner length, owner, name length, name, descriptor
            Class owner = Class.forName(new String(data, 2, data[1]));
            int nameStart = data[1] + 3;
            int nameLength = data[data[1] + 2];
            String name = new String(data, nameStart, nameLength);
            int descriptorStart = nameStart + nameLength;
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(data, descriptorStart, data.length - descriptorStart),
                    f.class.getClassLoader());
            MethodHandle target;
            switch (data[0]) {
                // invokestatic
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner, name, methodType);
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, methodType);
                    break;
            }
            return new ConstantCallSite(target.asType((MethodType) type));
        } catch (Exception failure) {
            throw new BootstrapMethodError();
        }
    }

    private static Logger logger() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(f.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType loggerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Logger.class, parameters);
    }

    /** Call sites and bootstrap handle, resolved once and then reused. */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(2);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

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

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
