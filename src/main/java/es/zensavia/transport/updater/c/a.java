package es.zensavia.transport.updater.c;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class a implements es.zensavia.transport.updater.g {

    private static final Logger logger = LoggerFactory.getLogger(a.class);

    @Override
    public final boolean a(final es.zensavia.transport.updater.a.a update) {
        try {
            if (!es.zensavia.transport.b.b.a().c()) {
                throw new IOException(g$j.b(""));
            }
            accept(new g(update));
            // Calcular el checksum del fichero descargado
            final File dataFile = update.g();
            final InputStream dis = openStream(toPath(dataFile), new OpenOption[0]);
            Throwable primary = null;
            try {
                try {
                    final String md5 = DigestUtils.md5Hex(dis);
                    logger.debug(g$j.b(""), md5);
                    update.a(md5);
                } catch (final Throwable t) {
                    primary = t;
                    throw t;
                }
            } catch (final Throwable t) {
                if (dis != null) {
                    if (primary != null) {
                        try {
                            closeAfterError(dis);
                        } catch (final Throwable suppressed) {
                            addSuppressed(primary, suppressed);
                        }
                    } else {
                        close(dis);
                    }
                }
                throw t;
            }
            if (dis != null) {
                closeStream(dis);
            }
            final String cdPais = update.l();
            final String server = update.k();
            final String cdVersion = update.h();

            // Generar url
            final StringBuilder urlBuilder = new StringBuilder();
            final String urlString = toText(append(appendTo(urlBuilder, server),
                    es.zensavia.transport.updater.util.Utils.format(g$j.b(""), new String[]{cdPais, cdVersion})));
            logger.debug(g$j.b(""), urlString);

            try {
                final URL url = new URL(urlString);
                final String response = IOUtils.toString(url, g$j.b(""));
                logger.debug(response);

            } catch (final Exception e) {
                logger.error(g$j.b(""), urlString, e);
            }

            return true;

        } catch (final IOException ex) {
            throw new es.zensavia.transport.updater.i(this, ex);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
            try {
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(a.class, "",
                        bootstrapType()), null);
            } catch (final ReflectiveOperationException roe) {
                link = Linkage.keep(1, null, Linkage.failure(roe));
            } catch (final LinkageError e) {
                link = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) link.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class,
                Object.class);
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static MethodType toStringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static MethodType voidTwoObjectType() {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    private static MethodType voidObjectType() {
        return MethodType.methodType(void.class, Object.class);
    }

    private static MethodType openStreamType() {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    private static MethodType toPathType() {
        return MethodType.methodType(Path.class, Object.class);
    }

    /**
     * Decodes the owner class, method name and descriptor of the target and binds it
     * to a constant call site of the requested type.
     */
    private static Object Cn(final Object lookup, final Object name, final Object callsiteType, final Object encoded) {
        try {
            final int index = 0x0;
            final int length = 8;
            final int n = 48;
            int a = 0, b = 0, c = 0, d = 0;
            char[] chars;
            try {
                chars = (char[]) name;
            } catch (final ClassCastException cce) {
                chars = ((String) name).toCharArray();
            }
            final int[] x = new int[4];
            x[index] = ((int) chars[index + 1]) << 16 | chars[index];


            x[index + 1] = ((int) (chars[index + 3])) << 16 | chars[index + 2];


            x[index + 2] = ((int) (chars[index + 5])) << 16 | chars[index + 4];


            x[index + 3] = ((int) (chars[index + 7])) << 16 | chars[index + 6];

            char[] data;
            try {
                data = (char[]) encoded;
            } catch (final ClassCastException cce) {
                data = ((String) encoded).toCharArray();
            }
            final int data_length = data.length;
            for (int i = 0; i < data_length; ++i) {
                if ((i % length) == 0) {
                    for (int key_index = 0; key_index <= (n - 1); ++key_index) {
                        a += c + ((c << 6) ^ (c >> 8)) + (x[key_index % 4] + key_index);
                        b += d + ((d << 6) ^ (d >> 8)) + (x[key_index % 4] + key_index);
                        c += a + ((a << 6) ^ (a >> 8)) + (x[key_index % 4] + key_index);
                        d += b + ((b << 6) ^ (b >> 8)) + (x[key_index % 4] + key_index);
                    }
                }
                switch (i % length) {
                    case 0x0:
                        data[i] = (char) (data[i] ^ (c >> 16));
                        break;
                    case 0x1:
                        data[i] = (char) (data[i] ^ a);
                        break;
                    case 0x2:
                        data[i] = (char) (data[i] ^ (d >> 16));
                        break;
                    case 0x3:
                        data[i] = (char) (data[i] ^ b);
                        break;
                    case 0x4:
                        data[i] = (char) (data[i] ^ (c >> 16));
                        break;
                    case 0x5:
                        data[i] = (char) (data[i] ^ a);
                        break;
                    case 0x6:
                        data[i] = (char) (data[i] ^ (d >> 16));
                        break;
                    case 0x7:
                        data[i] = (char) (data[i] ^ b);
                }
            }

            final Class target = Class.forName(new String(data, 2, (int) data[1]));

            final MethodType type = MethodType.fromMethodDescriptorString(
                    new String(data, (int) (data[1] + data[(int) data[1] + 2] + 3), data.length - (int) (data[1] + data[(int) data[1] + 2] + 3)),
                    a.class.getClassLoader()
            );

            MethodHandle mh;
            switch (data[0]) {
                case 0xb8:
                    mh = ((MethodHandles.Lookup) lookup).findStatic(target, new String(data, (int) data[1] + 3, (int) data[(int) data[1] + 2]), type);
                    break;
                default:
                    mh = ((MethodHandles.Lookup) lookup).findVirtual(target, new String(data, (int) data[1] + 3, (int) data[(int) data[1] + 2]), type);
            }

            return new ConstantCallSite(mh.asType((MethodType) callsiteType));
        } catch (final Exception ex) {
            throw new BootstrapMethodError();
        }
    }

    /**
     * Internal linkage helpers used by the generated code.
     */
    private static final class Linkage {

        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        private static Object site(final MethodHandle impl, final Object... args) {
            try {
                final Object result = impl.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        private static Object constant(final MethodHandle impl, final Object... args) {
            try {
                if (impl.type().parameterCount() < 2 || impl.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(impl.invokeWithArguments(args));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        private static LinkageError failure(final ReflectiveOperationException roe) {
            LinkageError result;
            if (roe.getCause() instanceof LinkageError) {
                result = (LinkageError) roe.getCause();
            } else {
                result = new IncompatibleClassChangeError(roe.getMessage());
                if (roe instanceof IllegalAccessException) {
                    result = new IllegalAccessError(roe.getMessage());

                }
                if (roe instanceof NoSuchMethodException) {
                    result = new NoSuchMethodError(roe.getMessage());

                }
                if (roe instanceof NoSuchFieldException) {
                    result = new NoSuchFieldError(roe.getMessage());

                }
                result.initCause(roe.getCause() == null ? roe : roe.getCause());
            }
            return result;
        }


        private static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }

    // Each helper links its call site on first use and caches the call site, or the
    // linkage error, in its own cell.
    private static void accept(final Object arg1) {
        Linkage link = null;

        {
            link = Linkage.cells.get(0);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = voidObjectType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(0,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(0, null, e);
                }
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(arg1);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static InputStream openStream(final Object arg1, final OpenOption[] arg2) {
        Linkage link = null;

        {
            link = Linkage.cells.get(2);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = openStreamType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(2,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(2, null, e);
                }
            }
        }

        try {
            final Object result = ((CallSite) link.get()).getTarget().invokeExact(arg1, arg2);

            return (InputStream) result;
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Path toPath(final Object arg1) {
        Linkage link = null;

        {
            link = Linkage.cells.get(3);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = toPathType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(3,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(3, null, e);
                }
            }
        }

        try {
            final Object result = ((CallSite) link.get()).getTarget().invokeExact(arg1);

            return (Path) result;
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeAfterError(final Object arg1) {
        Linkage link = null;

        {
            link = Linkage.cells.get(4);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = voidObjectType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(4,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(4, null, e);
                }
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(arg1);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed(final Object arg1, final Object arg2) {
        Linkage link = null;

        {
            link = Linkage.cells.get(5);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = voidTwoObjectType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(5,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(5, null, e);
                }
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(arg1, arg2);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void close(final Object arg1) {
        Linkage link = null;

        {
            link = Linkage.cells.get(6);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = voidObjectType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(6,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(6, null, e);
                }
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(arg1);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream(final Object arg1) {
        Linkage link = null;

        {
            link = Linkage.cells.get(7);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = voidObjectType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(7,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(7, null, e);
                }
            }
        }

        try {
            ((CallSite) link.get()).getTarget().invokeExact(arg1);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String toText(final Object arg1) {
        Linkage link = null;

        {
            link = Linkage.cells.get(8);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = toStringType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(8,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(8, null, e);
                }
            }
        }

        try {
            final Object result = ((CallSite) link.get()).getTarget().invokeExact(arg1);

            return (String) result;
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append(final Object arg1, final Object arg2) {
        Linkage link = null;

        {
            link = Linkage.cells.get(9);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = appendType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(9,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(9, null, e);
                }
            }
        }

        try {
            final Object result = ((CallSite) link.get()).getTarget().invokeExact(arg1, arg2);

            return (StringBuilder) result;
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendTo(final Object arg1, final Object arg2) {
        Linkage link = null;

        {
            link = Linkage.cells.get(10);
            if (link == null) {
                try {
                    final Object impl = bootstrapHandle();

                    final Object lookup = MethodHandles.lookup();
                    final Object name = "";
                    final Object type = appendType();
                    final Object callsiteKey = "";

                    link = Linkage.keep(10,
                            Linkage.site((MethodHandle) impl, lookup, name, type,
                                    callsiteKey), null);
                } catch (final LinkageError e) {
                    link = Linkage.keep(10, null, e);
                }
            }
        }

        try {
            final Object result = ((CallSite) link.get()).getTarget().invokeExact(arg1, arg2);

            return (StringBuilder) result;
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }
}
