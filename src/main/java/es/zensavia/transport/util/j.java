package es.zensavia.transport.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class j {

    private static final Logger logger = LoggerFactory.getLogger(j.class);

    public static void a(int seconds) {
        for (int i = 0; i < seconds; i++) {
            try {
                pause(1000L);
                logger.debug(f$j$a.t(""), boxCount(seconds - i));
            } catch (InterruptedException e) {
                reportInterrupt(currentThread());
                logger.error(f$j$a.t(""), e);
                return;   // Salir del método en caso de interrupción
            }
        }
    }

    private static void pause(final long millis) throws InterruptedException {
        LinkageCache linked = LinkageCache.cells.get(0);
        if (linked == null) {
            try {
                final Object bootstrap = LinkageCache.site(lookupHandle(), MethodHandles.lookup(), "", longVoidType(), "");
                linked = LinkageCache.keep(0, bootstrap, null);
            } catch (final LinkageError error) {
                linked = LinkageCache.keep(0, null, error);
            }
        }
        try {
            final CallSite callSite = (CallSite) linked.get();
            final MethodHandle target = callSite.getTarget();
            target.invokeExact(millis);
        } catch (final Throwable throwable) {
            throw LinkageCache.<RuntimeException>pass(throwable);
        }
    }

    private static MethodHandle lookupHandle() {
        LinkageCache linked = LinkageCache.cells.get(1);
        if (linked == null) {
            try {
                final MethodHandles.Lookup lookup = MethodHandles.lookup();
                final Object bootstrap = lookup.findStatic(j.class, "", bootstrapType());
                linked = LinkageCache.keep(1, bootstrap, null);
            } catch (final ReflectiveOperationException exception) {
                linked = LinkageCache.keep(1, null, LinkageCache.failure(exception));
            } catch (final LinkageError error) {
                linked = LinkageCache.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        final Class<?>[] parameterTypes = new Class[]{Object.class, Object.class, Object.class, Object.class};
        final Class<?> returnType = Object.class;
        return MethodType.methodType(returnType, parameterTypes);
    }

    private static MethodType longVoidType() {
        final Class<?>[] parameterTypes = new Class[]{long.class};
        final Class<?> returnType = void.class;
        return MethodType.methodType(returnType, parameterTypes);
    }

    private static Integer boxCount(final int seconds) {
        LinkageCache linked = LinkageCache.cells.get(2);
        if (linked == null) {
            try {
                final Object bootstrap = LinkageCache.site(lookupHandle(), MethodHandles.lookup(), "", intIntegerType(), "");
                linked = LinkageCache.keep(2, bootstrap, null);
            } catch (final LinkageError error) {
                linked = LinkageCache.keep(2, null, error);
            }
        }
        try {
            final CallSite callSite = (CallSite) linked.get();
            final MethodHandle target = callSite.getTarget();
            return (Integer) target.invokeExact(seconds);
        } catch (final Throwable throwable) {
            throw LinkageCache.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType intIntegerType() {
        final Class<?>[] parameterTypes = new Class[]{int.class};
        final Class<?> returnType = Integer.class;
        return MethodType.methodType(returnType, parameterTypes);
    }

    private static void reportInterrupt(final Object ignored) {
        LinkageCache linked = LinkageCache.cells.get(3);
        if (linked == null) {
            try {
                final Object bootstrap = LinkageCache.site(lookupHandle(), MethodHandles.lookup(), "", objectVoidType(), "");
                linked = LinkageCache.keep(3, bootstrap, null);
            } catch (final LinkageError error) {
                linked = LinkageCache.keep(3, null, error);
            }
        }
        try {
            final CallSite callSite = (CallSite) linked.get();
            final MethodHandle target = callSite.getTarget();
            target.invokeExact(ignored);
        } catch (final Throwable throwable) {
            throw LinkageCache.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType objectVoidType() {
        final Class<?>[] parameterTypes = new Class[]{Object.class};
        final Class<?> returnType = void.class;
        return MethodType.methodType(returnType, parameterTypes);
    }

    private static Thread currentThread() {
        LinkageCache linked = LinkageCache.cells.get(4);
        if (linked == null) {
            try {
                final Object bootstrap = LinkageCache.site(lookupHandle(), MethodHandles.lookup(), "", noArgThreadType(), "");
                linked = LinkageCache.keep(4, bootstrap, null);
            } catch (final LinkageError error) {
                linked = LinkageCache.keep(4, null, error);
            }
        }
        try {
            final CallSite callSite = (CallSite) linked.get();
            final MethodHandle target = callSite.getTarget();
            return (Thread) target.invokeExact();
        } catch (final Throwable throwable) {
            throw LinkageCache.<RuntimeException>pass(throwable);
        }
    }

    private static MethodType noArgThreadType() {
        final Class<?>[] parameterTypes = new Class[]{};
        final Class<?> returnType = Thread.class;
        return MethodType.methodType(returnType, parameterTypes);
    }

    private static Object bootstrap(final Object token, final Object info, final Object target, final Object descriptor) {
        char[] owner = null;
        int[] key = null;
        int kind = 0;
        MethodHandle mh = null;
        CallSite cs = null;
        try {
            // 1. Desencriptación usando XOR con un flujo derivado de la clave
            try {
                owner = (char[]) info;
            } catch (final Exception e) {
                owner = ((String) info).toCharArray();
            }
            key = new int[]{owner[1] << 16 | owner[0], owner[3] << 16 | owner[2], owner[5] << 16 | owner[4], owner[7] << 16 | owner[6]};
            char[] encryptedBytes;
            try {
                encryptedBytes = (char[]) descriptor;
            } catch (final Exception e) {
                encryptedBytes = ((String) descriptor).toCharArray();
            }
            final char[] decryptedData = encryptedBytes;
            int x = 0, y = 0, z = 0, w = 0;
            // Desencriptación carácter a carácter, sobre el mismo arreglo.
            int len = decryptedData.length;
            for (int i = 0; i < len; i++) {
                // Regenerar el flujo de clave cada 8 caracteres
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        y += x + (x << 6 ^ x >> 8) + (key[j % 4] + j);
                        x += y + (y << 6 ^ y >> 8) + (key[j % 4] + j);
                        w += z + (z << 6 ^ z >> 8) + (key[j % 4] + j);
                        z += w + (w << 6 ^ w >> 8) + (key[j % 4] + j);
                    }
                }
                switch (i % 8) {
                    case 0:
                        decryptedData[i] = (char) (decryptedData[i] ^ (x >> 16));
                        break; // XOR con el valor de x
                    case 1:
                        decryptedData[i] = (char) (decryptedData[i] ^ y);
                        break; // XOR con el valor de y
                    case 2:
                        decryptedData[i] = (char) (decryptedData[i] ^ (z >> 16));
                        break; // XOR con el valor de z
                    case 3:
                        decryptedData[i] = (char) (decryptedData[i] ^ w);
                        break; // XOR con el valor de w
                    case 4:
                        decryptedData[i] = (char) (decryptedData[i] ^ (x >> 16));
                        break; // XOR con el valor de x
                    case 5:
                        decryptedData[i] = (char) (decryptedData[i] ^ y);
                        break; // XOR con el valor de y
                    case 6:
                        decryptedData[i] = (char) (decryptedData[i] ^ (z >> 16));
                        break; // XOR con el valor de z
                    case 7:
                        decryptedData[i] = (char) (decryptedData[i] ^ w);
                        break; // XOR con el valor de w
                }
            }
            final char[] decrypted = decryptedData;

            // 2. Extracción dinámica de datos del descriptor desencriptado
            final char[] decryptedDescriptor = decrypted;

            // Obtener la clase desde el descriptor
            final String className = new String(decryptedDescriptor, 2, decryptedDescriptor[1]);
            final Class<?> targetClass = Class.forName(className);

            // Verificamos el tipo de kind desde el descriptor
            kind = (int) decryptedDescriptor[0];  // Obtener el valor de kind

            switch (kind) {
                case 0xB8: // invokestatic
                    final String methodName = new String(decryptedDescriptor, decryptedDescriptor[1] + 3, decryptedDescriptor[decryptedDescriptor[1] + 2]);
                    final MethodType methodType = MethodType.fromMethodDescriptorString(new String(decryptedDescriptor, decryptedDescriptor[1] + decryptedDescriptor[decryptedDescriptor[1] + 2] + 3, decryptedDescriptor.length - (decryptedDescriptor[1] + decryptedDescriptor[decryptedDescriptor[1] + 2] + 3)), j.class.getClassLoader());

                    mh = ((MethodHandles.Lookup) token).findStatic(targetClass, methodName, methodType);
                    break;
                default:
                    // Obtener el nombre del método desde el decryptedDescriptor
                    final String methodName2 = new String(decryptedDescriptor, decryptedDescriptor[1] + 3, decryptedDescriptor[decryptedDescriptor[1] + 2]);
                    final MethodType methodType2 = MethodType.fromMethodDescriptorString(new String(decryptedDescriptor, decryptedDescriptor[1] + decryptedDescriptor[decryptedDescriptor[1] + 2] + 3, decryptedDescriptor.length - (decryptedDescriptor[1] + decryptedDescriptor[decryptedDescriptor[1] + 2] + 3)), j.class.getClassLoader());
                    mh = ((MethodHandles.Lookup) token).findVirtual(targetClass, methodName2, methodType2);  // Buscamos el método
            }

            // Adaptar el MethodHandle al tipo pedido por invokedynamic
            if (!mh.type().equals((MethodType) target)) {
                mh = mh.asType((MethodType) target); // Adaptar el MethodHandle si es necesario
            }

            // 3. Crear el CallSite usando el MethodHandle adaptado
            cs = new ConstantCallSite(mh);
            return cs;

        } catch (final Exception e) {
            // Cualquier fallo termina en BootstrapMethodError
        }
        throw new BootstrapMethodError();
    }

    private static final class LinkageCache {

        static final AtomicReferenceArray<LinkageCache> cells = new AtomicReferenceArray<>(5);
        final Object value;
        final LinkageError error;

        LinkageCache(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static LinkageCache keep(final int index, final Object value, final LinkageError error) {
            final LinkageCache linked = new LinkageCache(value, error);
            cells.compareAndSet(index, null, linked);
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object constant(final MethodHandle bootstrap, final Object... values) {
            try {
                final MethodType type = bootstrap.type();
                if (type.parameterCount() < 2 || type.parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) values[2]).invoke(bootstrap.invokeWithArguments(values));
            } catch (final Error error) {
                throw error;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object site(final MethodHandle bootstrap, final Object... values) {
            try {
                final Object result = bootstrap.invokeWithArguments(values);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!(((CallSite) result).getTarget().type().equals(values[2]))) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (final Error error) {
                throw error;
            } catch (final Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(final ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            LinkageError result;
            result = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                result = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(cause.getMessage());
            }
            result.initCause(cause.getCause() == null ? cause : cause.getCause());
            return result;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
