/*
 * Builds a FileUploader from values read off the object returned by a.b(): endpoint, chunk size,
 * an optional client id, a session token and header flags, a temporary directory and an optional
 * LicenseCheck. Three of those steps (the endpoint test, the token and a call on the directory)
 * run through call sites that are linked lazily. Each helper fills its own slot in Linkage.cells
 * on first use by running a bootstrap method. That method turns an encoded reference into a method
 * handle and wraps it in a ConstantCallSite. Each slot keeps its first outcome, whether a site or
 * a linkage error, so later calls reuse it.
 */
package es.zensavia.transport;

import es.zensavia.a.FileUploader;
import es.zensavia.transport.b.a;
import es.zensavia.transport.e.b;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Construye la configuración a partir de las propiedades de {@link a}.
 */
public final class u {

    /**
     * Set once at class initialisation and appended as the last path element of the temporary
     * directory in a().
     */
    private static String fileName = u$q.i("");

    public static FileUploader a() {

        final a config = a.b();

        final String endpoint = config.a(u$q.i(""));
        final FileUploader settings = new FileUploader();

        // setEndpoint runs only for a non-null endpoint for which the linked flagFor target
        // returns a nonzero int; otherwise it is not called at all.
        if (endpoint != null && flagFor(endpoint) != 0) {
            settings.setEndpoint(endpoint);
        }

        settings.setChunkSize(config.a(u$q.i(""), 16381));

        if (config.a(u$q.i(""), false)) {
            final b cache = b.a();
            settings.setClientId(cache.g());
        }

        if (config.a(u$q.i(""), true)) {
            // The token is fetched through call-site slot 2 before the header flag is set, and
            // both setters run only inside this branch.
            final String sessionToken = stringSite();
            settings.setUseFirstHeader(true);
            settings.setSessionToken(sessionToken);
        }

        if (config.a(u$q.i(""), true)) {
            settings.setUseSecondHeader(true);
        }

        config.a(u$q.i(""), 1L << 30);

        File file;

        // When config.b returns true for its key, the directory comes straight from config.a;
        // otherwise it is a child of the path from getString.
        if (config.b(u$q.i(""))) {
            file = new File(config.a(u$q.i("")));
        } else {
            final String path = config.getString(u$q.i(""));
            file = new File(path, u$q.i(""));
        }

        // Whichever branch ran, fileName is appended, so the directory handed to settings is
        // always one level below the chosen base.
        file = new File(file, fileName);

        booleanSite(file);
        settings.setTempDirectory(file);

        if (config.a(u$q.i(""), true)) {
            settings.setChecker(new LicenseCheck());
        }

        return settings;
    }

    // Bootstrap de los sitios de llamada: descifra la referencia al método y la resuelve.
    private static Object jd(final Object arg0, final Object arg1, final Object arg2, final Object arg3) {

        final MethodHandle handle;

        try {
            final char[] keyChars = arg1 instanceof String ? ((String) arg1).toCharArray() : (char[]) arg1;
            final char[] data = arg3 instanceof String ? ((String) arg3).toCharArray() : (char[]) arg3;

            // @formatter:off
            final int[] key = new int[] {
                    keyChars[1] << 16 | keyChars[0],
                    keyChars[3] << 16 | keyChars[2],
                    keyChars[5] << 16 | keyChars[4],
                    keyChars[7] << 16 | keyChars[6]
            };
            // @formatter:on

            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;

            // Key words pair chars 0..7, the odd-indexed char in the high half. A key shorter than
            // 8 chars throws and ends as BootstrapMethodError. The state words start at zero, so
            // the same key reproduces the same stream.
            for (int i = 0; i < data.length; i++) {

                if (i % 8 == 0) {
                    // At the start of every 8-char block, 48 rounds mix two independent pairs,
                    // h0/h1 and h2/h3, each round adding key[r % 4] + r; the state carries over
                    // from block to block.
                    for (int r = 0; r <= 47; r++) {

                        h1 = h1 + (h0 + (((h0 << 6) ^ (h0 >> 8)) + (key[r % 4] + r)));
                        h0 = h0 + (h1 + (((h1 << 6) ^ (h1 >> 8)) + (key[r % 4] + r)));

                        h3 = h3 + (h2 + (((h2 << 6) ^ (h2 >> 8)) + (key[r % 4] + r)));
                        h2 = h2 + (h3 + (((h3 << 6) ^ (h3 >> 8)) + (key[r % 4] + r)));
                    }
                }

                // Even positions XOR with the high 16 bits of h0 or h2, odd positions with the low
                // 16 bits of h1 or h3 through the char cast. Positions 4 to 7 reuse the values of
                // 0 to 3, since the state is only remixed per block. XOR undoes itself.
                switch (i % 8) {
                case 0:
                    data[i] = (char) (((h0 >> 16) ^ data[i]));
                    break;
                case 1:
                    data[i] = (char) (h1 ^ data[i]);
                    break;
                case 2:
                    data[i] = (char) (((h2 >> 16) ^ data[i]));
                    break;
                case 3:
                    data[i] = (char) (h3 ^ data[i]);
                    break;
                case 4:
                    data[i] = (char) (((h0 >> 16) ^ data[i]));
                    break;
                case 5:
                    data[i] = (char) (h1 ^ data[i]);
                    break;
                case 6:
                    data[i] = (char) (((h2 >> 16) ^ data[i]));
                    break;
                case 7:
                    data[i] = (char) (h3 ^ data[i]);
                    break;
                }
            }

            // After the XOR, data[0] selects the lookup kind, data[1] is the class-name length,
            // and the name starts at index 2; with data[1] = 5 the class name is chars 2..6.
            final Class<?> clzz = Class.forName(new String(data, 2, data[1]));

            MethodHandle resolved;

            switch (data[0]) {
            case 0x00B8: {
                // INVOKE_STATIC
                final int ptrMethodName = data[1] + 3;
                // The method-name length sits right after the class name, at data[1] + 2. With
                // data[1] = 5 and data[7] = 3 the name is chars 8..10 and the descriptor runs from
                // 11 to the end.
                final int ptrMethodNameLength = data[ptrMethodName - 1];
                final int ptrSignature = ptrMethodName + ptrMethodNameLength;
                final int signatureLength = data.length - ptrSignature;

                resolved = ((MethodHandles.Lookup) arg0).findStatic(clzz,
                        new String(data, ptrMethodName, ptrMethodNameLength), MethodType
                                .fromMethodDescriptorString(new String(data, ptrSignature, signatureLength),
                                        u.class.getClassLoader()));
            }
                break;
            // Every selector value other than 0x00B8 uses findVirtual, whose handle takes the
            // receiver as its first parameter.
            default: {
                // INVOKE_INST
                final int ptrMethodName = data[1] + 3;
                final int ptrMethodNameLength = data[ptrMethodName - 1];
                final int ptrSignature = ptrMethodName + ptrMethodNameLength;
                final int signatureLength = data.length - ptrSignature;

                resolved = ((MethodHandles.Lookup) arg0).findVirtual(clzz,
                        new String(data, ptrMethodName, ptrMethodNameLength), MethodType
                                .fromMethodDescriptorString(new String(data, ptrSignature, signatureLength),
                                        u.class.getClassLoader()));
            }
                break;
            }

            // Adapts the handle to the call-site type passed as arg2; an impossible adaptation
            // throws and is caught below.
            handle = resolved.asType((MethodType) arg2);
        } catch (final Exception e) {
            // Any exception, including bad casts or indexes past the array, becomes a
            // BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }

        // A ConstantCallSite never changes target, so each slot resolves exactly once.
        return new ConstantCallSite(handle);
    }

    private static int flagFor(final Object arg1) {

        // Slot 0 is linked on the first call. A LinkageError is stored in the slot, so later calls
        // rethrow it instead of linking again.
        if (Linkage.cells.get(0) == null) {
            try {
                Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intFromObjectType(),
                        ""), null);
            } catch (final LinkageError error) {
                Linkage.keep(0, null, error);
            }
        }

        try {
            // invokeExact needs the exact (Object)int type; site() already checked the target
            // against intFromObjectType().
            return (int) ((CallSite) (Object) Linkage.cells.get(0).get()).getTarget()
                    .invokeExact(arg1);
        } catch (final Throwable thrown) {
            // pass rethrows the throwable unchanged, checked or not; writing throw lets the
            // compiler accept the method's end.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {

        // Slot 1 caches the bootstrap handle shared by all three sites; reflective failures are
        // first mapped to a LinkageError by failure.
        if (Linkage.cells.get(1) == null) {
            try {
                Linkage.keep(1, MethodHandles.lookup().findStatic(u.class, "", bootstrapType()),
                        null);
            } catch (final ReflectiveOperationException error) {
                Linkage.keep(1, null, Linkage.failure(error));
            } catch (final LinkageError error) {
                Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) (Object)

        Linkage.cells.get(1).get();
    }

    /**
     * Four Object parameters let invokeWithArguments pass lookup, name, type and extra argument
     * uncast, matching jd's shape.
     */
    private static MethodType bootstrapType() {
        return MethodType
                .methodType(Object.class,
                        new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
    }

    private static MethodType intFromObjectType() {
        return MethodType.methodType(int.class, new Class<?>[] { Object.class });
    }

    private static String stringSite() {

        // Same lazy pattern as flagFor, on slot 2 with a no-argument String type.
        if (Linkage.cells.get(2) == null) {
            try {
                Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (final LinkageError error) {
                Linkage.keep(2, null, error);
            }
        }

        try {
            return (String) ((CallSite) (Object) Linkage.cells.get(2).get()).getTarget()
                    .invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, new Class<?>[] {});
    }

    private static boolean booleanSite(final Object arg0) {

        // Same lazy pattern on slot 3, with a (Object)boolean type.
        if (Linkage.cells.get(3) == null) {
            try {
                Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                        booleanFromObjectType(), ""), null);
            } catch (final LinkageError error) {
                Linkage.keep(3, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) (Object) Linkage.cells.get(3).get()).getTarget()
                    .invokeExact(arg0);
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanFromObjectType() {
        return MethodType.methodType(boolean.class, new Class<?>[] { Object.class });
    }

    /**
     * Holds one cached linking outcome: either the linked value or the LinkageError that linking
     * raised.
     */
    private static final class Linkage {

        /**
         * Slot 0 serves flagFor, 1 the bootstrap handle, 2 stringSite and 3 booleanSite.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<Linkage>(4);

        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int index, final Object value, final LinkageError error) {
            // compareAndSet keeps the first outcome stored when threads race, and later outcomes
            // are dropped. The returned cell is what actually won.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            // A stored error is rethrown on every read, so a failed slot stays failed.
            if (error != null)
                throw error;

            return value;
        }

        static Object site(final MethodHandle bootstrap, final Object... args) {
            try {

                // args arrive as lookup, name, expected type and extra argument, in that order.
                final Object site = bootstrap.invokeWithArguments(args);

                if (!(site instanceof CallSite))
                    throw new ClassCastException();

                // Comparing against args[2] guarantees the later invokeExact calls see exactly the
                // type they use.
                if (!((CallSite) site).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();

                return site;
            } catch (final Error error) {
                throw error;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... args) {

            try {

                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();

                return MethodHandles.identity(((Class<?>) args[2]))
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (final Error error) {
                throw error;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(final ReflectiveOperationException e) {

            // A cause that is already a LinkageError is returned as is. Otherwise
            // IncompatibleClassChangeError is the default, replaced by the more specific error
            // that matches the exception's class.
            if (e.getCause() instanceof LinkageError)
                return ((LinkageError) e.getCause());

            LinkageError failure = new IncompatibleClassChangeError(e.getMessage());

            if (e instanceof IllegalAccessException)
                failure = new IllegalAccessError(e.getMessage());

            if (e instanceof NoSuchMethodException)
                failure = new NoSuchMethodError(e.getMessage());

            if (e instanceof NoSuchFieldException)
                failure = new NoSuchFieldError(e.getMessage());

            // The original cause, or the exception itself when it has none, becomes the cause of
            // the new error.
            failure.initCause(e.getCause() == null ? e : e.getCause());

            return failure;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
