package es.zensavia.transport.b;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class e {

    private static final Logger logger = LoggerFactory.getLogger(e.class);

    public static boolean useHandler = true;

    private static boolean initialized = false;

    public static boolean disabled = false;

    private static KeyStore keyStore;

    public static void init(KeyManager[] keyManagers) {
        try {
            logger.debug(b$f.c(""));

            SSLContext ctx = createSslContext(b$f.c(""));

            logger.debug(b$f.c(""));

            logger.debug(b$f.c(""));

            KeyStore ks = createKeyStore(defaultKeyStoreType());

            loadKeyStore(ks, openStream(e.class, b$f.c("")), (char[]) getPassword(b$f.c("")));

            keyStore = ks;

            logger.debug(b$f.c(""));

            TrustManagerFactory tmf = createTrustManagerFactory(defaultTrustManagerAlgorithm());
            initTrustManagerFactory(tmf, keyStore);
            TrustManager[] trustManagers = (TrustManager[]) toTrustManagers(tmf);
            initSslContext(ctx, keyManagers, trustManagers, null);

            logger.debug(b$f.c(""));

            SSLSocketFactory sf = getSocketFactory(ctx);

            setDefaultSocketFactory(sf);

            if (useHandler) {
                installHandler(new f());
            }

            useContext(ctx);

            logger.debug(b$f.c(""));
        }
        catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException
                | CertificateException | IOException e) {
            logger.debug(b$f.c(""));
            throw new IllegalStateException(e);
        }
    }

    public static KeyStore a() {
        return keyStore;
    }

    static InputStream openStream(Class cls, String name) throws IOException {
        return new nco.jfx.d(openResource(cls, name));
    }

    private static Object KT(final Object lookup, final Object invocationName, final Object invocationType, final Object encodedString) {
        MethodHandle handle;
        try {
            // pack the key chars into four ints
            char[] keyChars;
            try {
                keyChars = (char[]) invocationName;
            }
            catch (Exception e) {
                keyChars = ((String) invocationName).toCharArray();
            }

            int[] key = new int[4];

            key[0] = ((keyChars[1] << 16) | keyChars[0]);
            key[1] = ((keyChars[3] << 16) | keyChars[2]);
            key[2] = ((keyChars[5] << 16) | keyChars[4]);
            key[3] = ((keyChars[7] << 16) | keyChars[6]);

            char[] data;
            try {
                data = (char[]) encodedString;
            }
            catch (Exception e) {
                data = ((String) encodedString).toCharArray();
            }

            int v0 = 0, v1 = 0, v2 = 0, v3 = 0;


            for (int i = 0, j = data.length; i < j; i++) {
                if (i % 8 == 0) {
                    // refresh the keystream every eight chars
                    for (int round = 0, roundMax = 48; round <= roundMax - 1; round++) {
                        v1 += v0 + (v0 << 6 ^ v0 >> 8) + (key[round % 4] + round);
                        v0 += v1 + (v1 << 6 ^ v1 >> 8) + (key[round % 4] + round);
                        v3 += v2 + (v2 << 6 ^ v2 >> 8) + (key[round % 4] + round);
                        v2 += v3 + (v3 << 6 ^ v3 >> 8) + (key[round % 4] + round);
                    }
                }

                switch (i % 8) {
                    case 0: data[i] ^= v0 >> 16; break;
                    case 1: data[i] ^= v1; break;
                    case 2: data[i] ^= v2 >> 16; break;
                    case 3: data[i] ^= v3; break;
                    case 4: data[i] ^= v0 >> 16; break;
                    case 5: data[i] ^= v1; break;
                    case 6: data[i] ^= v2 >> 16; break;
                    case 7: data[i] ^= v3; break;
                }
            }

            // decrypt done

            // find target class, method name and method type
            Class<?> callSiteClass = Class.forName(new String(data, 2, data[1]));

            switch (data[0]) {
                case 184:
                    handle = ((MethodHandles.Lookup) lookup).findStatic(callSiteClass,
                            new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)),
                                    e.class.getClassLoader()));
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(callSiteClass,
                            new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)),
                                    e.class.getClassLoader()));
                    break;
            }

            // adapt method handle to the expected call site type
            handle = handle.asType((MethodType) invocationType);
        }
        catch (Exception e) {
            throw new BootstrapMethodError();
        }

        return new ConstantCallSite(handle);
    }

    private static SSLContext createSslContext(Object arg0) throws NoSuchAlgorithmException {
        {
            Linkage blocker0 = Linkage.cells.get(0);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sslContextType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(0, null, error);
                }
            }

            try {
                return (SSLContext) ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodHandle bootstrapHandle() {
        {
            Linkage blocker0 = Linkage.cells.get(1);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", bootstrapMethodType()), null);
                } catch(ReflectiveOperationException exception) {
                    blocker0 = Linkage.keep(1, null, Linkage.failure(exception));
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(1, null, error);
                }
            }

            return (MethodHandle) blocker0.get();
        }
    }

    private static MethodType bootstrapMethodType() {
        {
            return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
        }
    }

    private static MethodType sslContextType() {
        {
            return MethodType.methodType(SSLContext.class, new Class<?>[] { Object.class });
        }
    }

    private static KeyStore createKeyStore(Object arg0) throws KeyStoreException {
        {
            Linkage blocker0 = Linkage.cells.get(2);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyStoreType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(2, null, error);
                }
            }

            try {
                return (KeyStore) ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType keyStoreType() {
        {
            return MethodType.methodType(KeyStore.class, new Class<?>[] { Object.class });
        }
    }

    private static String defaultKeyStoreType() {
        {
            Linkage blocker0 = Linkage.cells.get(3);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgStringType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(3, null, error);
                }
            }

            try {
                return (String) ((CallSite) blocker0.get()).getTarget().invokeExact();
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType noArgStringType() {
        {
            return MethodType.methodType(String.class, new Class<?>[] {  });
        }
    }

    private static void loadKeyStore(Object arg0, Object arg1, char[] arg2)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        {
            Linkage blocker0 = Linkage.cells.get(4);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyStoreLoadType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(4, null, error);
                }
            }

            try {
                ((CallSite) blocker0.get()).getTarget().invokeExact(arg0, arg1, arg2);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType keyStoreLoadType() {
        {
            return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class, char[].class });
        }
    }

    private static Object getPassword(Object arg0) {
        {
            Linkage blocker0 = Linkage.cells.get(5);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(5, null, error);
                }
            }

            try {
                return (Object) ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType objectToObjectType() {
        {
            return MethodType.methodType(Object.class, new Class<?>[] { Object.class });
        }
    }

    private static void initTrustManagerFactory(Object arg0, Object arg1) throws KeyStoreException {
        {
            Linkage blocker0 = Linkage.cells.get(6);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(6, null, error);
                }
            }

            try {
                ((CallSite) blocker0.get()).getTarget().invokeExact(arg0, arg1);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType voidTwoObjectType() {
        {
            return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class });
        }
    }

    private static TrustManagerFactory createTrustManagerFactory(Object arg0) throws NoSuchAlgorithmException {
        {
            Linkage blocker0 = Linkage.cells.get(7);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", trustManagerFactoryType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(7, null, error);
                }
            }

            try {
                return (TrustManagerFactory) ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType trustManagerFactoryType() {
        {
            return MethodType.methodType(TrustManagerFactory.class, new Class<?>[] { Object.class });
        }
    }

    private static String defaultTrustManagerAlgorithm() {
        {
            Linkage blocker0 = Linkage.cells.get(8);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgStringType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(8, null, error);
                }
            }

            try {
                return (String) ((CallSite) blocker0.get()).getTarget().invokeExact();
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static void initSslContext(Object arg0, KeyManager[] arg1, TrustManager[] arg2, Object arg3) throws KeyManagementException {
        {
            Linkage blocker0 = Linkage.cells.get(9);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", initSslContextType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(9, null, error);
                }
            }

            try {
                ((CallSite) blocker0.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType initSslContextType() {
        {
            return MethodType.methodType(void.class, new Class<?>[] { Object.class, KeyManager[].class, TrustManager[].class, Object.class });
        }
    }

    private static Object toTrustManagers(Object arg0) {
        {
            Linkage blocker0 = Linkage.cells.get(10);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(10, null, error);
                }
            }

            try {
                return (Object) ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static void setDefaultSocketFactory(Object arg0) {
        {
            Linkage blocker0 = Linkage.cells.get(11);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(11, null, error);
                }
            }

            try {
                ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType voidObjectType() {
        {
            return MethodType.methodType(void.class, new Class<?>[] { Object.class });
        }
    }

    private static SSLSocketFactory getSocketFactory(Object arg0) {
        {
            Linkage blocker0 = Linkage.cells.get(12);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sslSocketFactoryType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(12, null, error);
                }
            }

            try {
                return (SSLSocketFactory) ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType sslSocketFactoryType() {
        {
            return MethodType.methodType(SSLSocketFactory.class, new Class<?>[] { Object.class });
        }
    }

    private static void installHandler(Object arg0) {
        {
            Linkage blocker0 = Linkage.cells.get(13);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(13, null, error);
                }
            }

            try {
                ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static void useContext(Object arg0) {
        {
            Linkage blocker0 = Linkage.cells.get(14);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(14, null, error);
                }
            }

            try {
                ((CallSite) blocker0.get()).getTarget().invokeExact(arg0);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static InputStream openResource(Object arg0, Object arg1) {
        {
            Linkage blocker0 = Linkage.cells.get(15);
            if (blocker0 == null) {
                try {
                    blocker0 = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamType(), ""), null);
                } catch(LinkageError error) {
                    blocker0 = Linkage.keep(15, null, error);
                }
            }

            try {
                return (InputStream) ((CallSite) blocker0.get()).getTarget().invokeExact(arg0, arg1);
            } catch(Throwable t) {
                throw Linkage.pass(t);
            }
        }
    }

    private static MethodType inputStreamType() {
        {
            return MethodType.methodType(InputStream.class, new Class<?>[] { Object.class, Object.class });
        }
    }

    // Lazily linked call sites, one cell per site; a linkage failure is kept and rethrown on every use
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(16);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                final Object callSite = bootstrap.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) callSite).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            // Switch from checked reflective exceptions to linkage errors
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            } else {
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
                error.initCause(cause.getCause() == null ? cause : cause.getCause());
                return error;
            }
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
