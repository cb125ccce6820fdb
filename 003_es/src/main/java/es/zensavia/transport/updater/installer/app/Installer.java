package es.zensavia.transport.updater.installer.app;

import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Installer {

    private static final Logger logger = LoggerFactory.getLogger(Installer.class);

    public static boolean flag = false;

    public static c get() {
        return create();
    }

    public static void main(String[] args) {
        try {
            if (ArrayUtils.contains(args, n$f.a(""))) {
                execute();
                return;
            }

            c installUtils = createC();

            launch(installUtils, args);

            String resourceName = readName(n$f.a(""));

            Path appConfPath = resolvePath(resourceName, new String[]{n$f.a(""),
                    n$f.a("")});

            Properties appConfProps = new Properties();

            load(appConfProps, openStream(appConfPath, new OpenOption[0]));

            String resourcesDir = getProperty(appConfProps, n$f.a(""));

            apply(installUtils, resourcesDir);

            String packageName = getValue(appConfProps, n$f.a(""));

            configure(installUtils, packageName);

            if (ArrayUtils.contains(args, n$f.a(""))) {

                logger.info(n$f.a(""));

                setFlag(installUtils, true);

                final j bundleUtils = new j();
                handle(bundleUtils);

                logger.info(n$f.a(""));
                return;
            }

            final d setupUtils = new d(n$f.a(""));
            register(getRuntime(), new e(setupUtils));

            es.zensavia.transport.updater.installer.a.c installer = new es.zensavia.transport.updater.installer.a.c();
            exec(installer);

            finish(installer);
        } catch (Throwable t) {
            logger.error(n$f.a(""), t);
            fail(t);
        }

    }

    private static Object bootstrap(Object lookup, Object name, Object desc, Object values) {

        boolean ok = false;
        Object value = null;
        Throwable throwable;
        while (!ok) {
            MethodHandle handle;
            try {
                ok = true;
                int iter = 0;
                int dec = 0;
                int st4 = 0;
                int st5 = 0;
                int[] keys = new int[4];
                // key and payload arrive either as char[] or as String
                char[] tmpKey;
                try {
                    tmpKey = (char[]) name;
                } catch (Exception e) {
                    tmpKey = ((String) name).toCharArray();
                }
                keys[0] = tmpKey[1] << 16 | tmpKey[0];
                keys[1] = tmpKey[3] << 16 | tmpKey[2];
                keys[2] = tmpKey[5] << 16 | tmpKey[4];
                keys[3] = tmpKey[7] << 16 | tmpKey[6];
                char[] tmpVals;
                try {
                    tmpVals = (char[]) values;
                } catch (Exception e) {
                    tmpVals = ((String) values).toCharArray();
                }
                int n = tmpVals.length;
                for (int i = 0; i < n; i++) {
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; j++) {
                            dec += st4 + (st4 << 6 ^ st4 >> 8) + (keys[j % 4] + j);
                            st4 += dec + (dec << 6 ^ dec >> 8) + (keys[j % 4] + j);
                            st5 += iter + (iter << 6 ^ iter >> 8) + (keys[j % 4] + j);
                            iter += st5 + (st5 << 6 ^ st5 >> 8) + (keys[j % 4] + j);
                        }
                    }
                    switch (i % 8) {
                        case 0:
                        case 4:
                            tmpVals[i] = (char) (tmpVals[i] ^ (st4 >> 16));
                            break;
                        case 1:
                        case 5:
                            tmpVals[i] = (char) (tmpVals[i] ^ dec);
                            break;
                        case 2:
                        case 6:
                            tmpVals[i] = (char) (tmpVals[i] ^ (iter >> 16));
                            break;
                        case 3:
                        case 7:
                            tmpVals[i] = (char) (tmpVals[i] ^ st5);
                            break;
                    }
                }
                // decoded layout: kind, owner class, member name, method descriptor
                Class<?> klass = Class.forName(new String(tmpVals, 2, tmpVals[1]));
                switch (tmpVals[0]) {
                    case 184: //static method handle
                        handle = ((MethodHandles.Lookup) lookup).findStatic(klass,
                                new String(tmpVals, tmpVals[1] + 3, tmpVals[tmpVals[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(tmpVals,
                                                tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3,
                                                tmpVals.length - (tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3)),
                                        Installer.class.getClassLoader()
                                ));
                        break;
                    default: //virtual handle
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(klass,
                                new String(tmpVals, tmpVals[1] + 3, tmpVals[tmpVals[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(tmpVals,
                                                tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3,
                                                tmpVals.length - (tmpVals[1] + tmpVals[tmpVals[1] + 2] + 3)),
                                        Installer.class.getClassLoader()
                                ));
                        break;
                }
                value = handle.asType((MethodType) desc);
            } catch (Exception e) {
                throwable = e;
                continue;
            }
            return new ConstantCallSite((MethodHandle) value);
        }
        throw new BootstrapMethodError();
    }

    private static c create() {
        Linkage link = Linkage.cells.get(0);
        if (link == null) {
            try {
                link = Linkage.remember(0, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", cType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(0, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (c) site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
            try {
                link = Linkage.remember(1, MethodHandles.lookup().findStatic(Installer.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException err) {
                link = Linkage.remember(1, null, Linkage.toError(err));
            } catch (LinkageError err) {
                link = Linkage.remember(1, null, err);
            }
        }
        return (MethodHandle) link.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                Object.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(Object.class, args);
    }

    private static MethodType cType() {
        Class<?>[] args = new Class<?>[]{
        };
        return MethodType.methodType(c.class, args);
    }

    private static void execute() {
        Linkage link = Linkage.cells.get(2);
        if (link == null) {
            try {
                link = Linkage.remember(2, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", executeType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(2, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType executeType() {
        Class<?>[] args = new Class<?>[]{
        };
        return MethodType.methodType(void.class, args);
    }

    private static void launch(Object u, String[] a) {
        Linkage link = Linkage.cells.get(3);
        if (link == null) {
            try {
                link = Linkage.remember(3, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", launchType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(3, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, a);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType launchType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                String[].class
        };
        return MethodType.methodType(void.class, args);
    }

    private static c createC() {
        Linkage link = Linkage.cells.get(4);
        if (link == null) {
            try {
                link = Linkage.remember(4, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", cType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(4, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (c) site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static Path resolvePath(Object b, String[] paths) {
        Linkage link = Linkage.cells.get(5);
        if (link == null) {
            try {
                link = Linkage.remember(5, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(5, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Path) site.getTarget().invokeExact(b, paths);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType pathType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                String[].class
        };
        return MethodType.methodType(Path.class, args);
    }

    private static String readName(Object u) {
        Linkage link = Linkage.cells.get(6);
        if (link == null) {
            try {
                link = Linkage.remember(6, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", nameType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(6, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(u);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType nameType() {
        Class<?>[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(String.class, args);
    }

    private static void load(Object p, Object s) {
        Linkage link = Linkage.cells.get(7);
        if (link == null) {
            try {
                link = Linkage.remember(7, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(7, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(p, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType pairVoidType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static InputStream openStream(Object p, OpenOption[] options) {
        Linkage link = Linkage.cells.get(8);
        if (link == null) {
            try {
                link = Linkage.remember(8, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", streamType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(8, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (InputStream) site.getTarget().invokeExact(p, options);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType streamType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                OpenOption[].class
        };
        return MethodType.methodType(InputStream.class, args);
    }

    private static void apply(Object u, Object s) {
        Linkage link = Linkage.cells.get(9);
        if (link == null) {
            try {
                link = Linkage.remember(9, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(9, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static String getProperty(Object p, Object s) {
        Linkage link = Linkage.cells.get(10);
        if (link == null) {
            try {
                link = Linkage.remember(10, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairStringType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(10, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(p, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType pairStringType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(String.class, args);
    }

    private static void configure(Object u, Object n) {
        Linkage link = Linkage.cells.get(11);
        if (link == null) {
            try {
                link = Linkage.remember(11, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(11, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, n);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static String getValue(Object p, Object s) {
        Linkage link = Linkage.cells.get(12);
        if (link == null) {
            try {
                link = Linkage.remember(12, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairStringType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(12, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (String) site.getTarget().invokeExact(p, s);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static void setFlag(Object u, boolean b) {
        Linkage link = Linkage.cells.get(13);
        if (link == null) {
            try {
                link = Linkage.remember(13, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objBoolType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(13, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u, b);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType objBoolType() {
        Class<?>[] args = new Class<?>[]{
                Object.class,
                boolean.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void handle(Object u) {
        Linkage link = Linkage.cells.get(14);
        if (link == null) {
            try {
                link = Linkage.remember(14, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(14, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(u);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType singleVoidType() {
        Class<?>[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void register(Object r, Object n) {
        Linkage link = Linkage.cells.get(15);
        if (link == null) {
            try {
                link = Linkage.remember(15, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pairVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(15, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(r, n);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static Runtime getRuntime() {
        Linkage link = Linkage.cells.get(16);
        if (link == null) {
            try {
                link = Linkage.remember(16, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", runtimeType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(16, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            return (Runtime) site.getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static MethodType runtimeType() {
        Class<?>[] args = new Class<?>[]{
        };
        return MethodType.methodType(Runtime.class, args);
    }

    private static void exec(Object c) {
        Linkage link = Linkage.cells.get(17);
        if (link == null) {
            try {
                link = Linkage.remember(17, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(17, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(c);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static void finish(Object c) {
        Linkage link = Linkage.cells.get(18);
        if (link == null) {
            try {
                link = Linkage.remember(18, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(18, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(c);
        } catch (Throwable t) {
            throw Linkage.rethrow(t);
        }
    }

    private static void fail(Object t) {
        Linkage link = Linkage.cells.get(19);
        if (link == null) {
            try {
                link = Linkage.remember(19, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", singleVoidType(), ""), null);
            } catch (LinkageError err) {
                link = Linkage.remember(19, null, err);
            }
        }
        try {
            CallSite site = (CallSite) link.get();
            site.getTarget().invokeExact(t);
        } catch (Throwable thr) {
            throw Linkage.rethrow(thr);
        }
    }

    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Linkage remember(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        static Object makeCallSite(MethodHandle bootstrap, Object... args) {
            try {
                Object value = bootstrap.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return value;
            } catch (Error err) {
                throw err;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object makeConstant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error err) {
                throw err;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError toError(ReflectiveOperationException x) {
            if (x.getCause() instanceof LinkageError) {
                return (LinkageError) x.getCause();
            }
            LinkageError ret = new IncompatibleClassChangeError(x.getMessage());
            if (x instanceof IllegalAccessException) {
                ret = new IllegalAccessError(x.getMessage());
            } else if (x instanceof NoSuchMethodException) {
                ret = new NoSuchMethodError(x.getMessage());
            } else if (x instanceof NoSuchFieldException) {
                ret = new NoSuchFieldError(x.getMessage());
            }
            ret.initCause(x.getCause() == null ? x : x.getCause());
            return ret;
        }

        static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}
