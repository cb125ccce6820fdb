package ru.branora.a.b;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.i;

public final class d extends i {


    public static void a(final String... args) throws IOException, ru.branora.a.d_2 {
        final b_2 holder = linkB2();
        final c_2 settings = linkC2(holder);
        final String value = textOf(b$c.G(""));

        final File file = toFile(new File(value));

        final String fullPath = joinPath(toPath(pathText(file), new String[]{b$c.G("")}).toString(),
                new String[]{b$c.G(""), b$c.G("")}).toString();

        store(settings, b$c.G(""), fullPath);
        storeAgain(settings, b$c.G(""), b$c.G(""));
        a(holder);
    }

    /**
     * Resolves an encoded method reference into a constant call site.
     */
    private static Object Fl(final Object lookup, final Object name, final Object type, final Object spec) {
        MethodHandle handle;
        try {
            char[] key;
            try {
                key = (char[]) name;
            } catch (Exception ex) {
                key = ((String) name).toCharArray();
            }
            final int[] keyWords = new int[4];
            keyWords[0] = key[1] << 16 | key[0];
            keyWords[1] = key[3] << 16 | key[2];
            keyWords[2] = key[5] << 16 | key[4];
            keyWords[3] = key[7] << 16 | key[6];
            char[] data;
            try {
                data = (char[]) spec;
            } catch (Exception ex) {
                data = ((String) spec).toCharArray();
            }
            int h0 = 0;
            int h1 = 0;
            int h2 = 0;
            int h3 = 0;
            final int length = data.length;
            for (int j = 0; j < length; ++j) {
                if (j % 8 == 0) {
                    // refresh the key stream every eight characters
                    for (int k = 0; k <= 47; ++k) {
                        h1 += h0 + (((h0 << 6) ^ (h0 >> 8)) + (keyWords[k % 4] + k));
                        h0 += h1 + (((h1 << 6) ^ (h1 >> 8)) + (keyWords[k % 4] + k));
                        h3 += h2 + (((h2 << 6) ^ (h2 >> 8)) + (keyWords[k % 4] + k));
                        h2 += h3 + (((h3 << 6) ^ (h3 >> 8)) + (keyWords[k % 4] + k));
                    }
                }
                switch (j % 8) {
                    case 0: {
                        data[j] = (char)(h0 >> 16 ^ data[j]);
                        break;
                    }
                    case 1: {
                        data[j] = (char)(h1 ^ data[j]);
                        break;
                    }
                    case 2: {
                        data[j] = (char)(h2 >> 16 ^ data[j]);
                        break;
                    }
                    case 3: {
                        data[j] = (char)(h3 ^ data[j]);
                        break;
                    }
                    case 4: {
                        data[j] = (char)(h0 >> 16 ^ data[j]);
                        break;
                    }
                    case 5: {
                        data[j] = (char)(h1 ^ data[j]);
                        break;
                    }
                    case 6: {
                        data[j] = (char)(h2 >> 16 ^ data[j]);
                        break;
                    }
                    case 7: {
                        data[j] = (char)(h3 ^ data[j]);
                        break;
                    }
                }
            }
            final Class<?> forName = Class.forName(new String(data, 2, data[1]));
            final MethodHandle target;
            switch (data[0]) {
                case 184: {
                    target = ((MethodHandles.Lookup) lookup).findStatic(forName, new String(data, data[1] + 2 + 1, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 2 + 1, data.length - (data[1] + (data[data[1] + 2] + 2) + 1)), d.class.getClassLoader()));
                    break;
                }
                default: {
                    target = ((MethodHandles.Lookup) lookup).findVirtual(forName, new String(data, data[1] + 2 + 1, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 2 + 1, data.length - (data[1] + (data[data[1] + 2] + 2) + 1)), d.class.getClassLoader()));
                    break;
                }
            }
            handle = target.asType((MethodType) type);
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    private static c_2 linkC2(final Object o) {
        Linkage cell = Linkage.cells.get(0);
        if (cell == null) {
            try {
                cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", c2Type(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(0, null, error);
            }
        }
        try {
            return (c_2)((CallSite)cell.get()).getTarget().invokeExact(o);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage handle = Linkage.cells.get(1);
        if (handle == null) {
            try {
                handle = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                handle = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                handle = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)handle.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, (Class<?>[])new Class[] { Object.class, Object.class, Object.class, Object.class });
    }

    private static MethodType c2Type() {
        return MethodType.methodType(c_2.class, new Class[] { Object.class });
    }

    private static b_2 linkB2() {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", b2Type(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(2, null, error);
            }
        }
        try {
            return (b_2)((CallSite)cell.get()).getTarget().invokeExact();
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static MethodType b2Type() {
        return MethodType.methodType(b_2.class, new Class[0]);
    }

    private static String textOf(final Object o) {
        Linkage cell = Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact(o);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, new Class[] { Object.class });
    }

    private static Path joinPath(final Object o, final String[] array) {
        Linkage cell = Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Path)((CallSite)cell.get()).getTarget().invokeExact(o, array);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static MethodType pathType() {
        return MethodType.methodType(Path.class, new Class[] { Object.class, String[].class });
    }

    private static Path toPath(final Object o, final String[] array) {
        Linkage cell = Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Path)((CallSite)cell.get()).getTarget().invokeExact(o, array);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static String pathText(final Object o) {
        Linkage cell = Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact(o);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static File toFile(final Object o) {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(7, null, error);
            }
        }
        try {
            return (File)((CallSite)cell.get()).getTarget().invokeExact(o);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static MethodType fileType() {
        return MethodType.methodType(File.class, new Class[] { Object.class });
    }

    private static void store(final Object o, final Object o2, final Object o3) {
        Linkage cell = Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite)cell.get()).getTarget().invokeExact(o, o2, o3);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(Void.TYPE, new Class[] { Object.class, Object.class, Object.class });
    }

    private static void storeAgain(final Object o, final Object o2, final Object o3) {
        Linkage cell = Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            }
            catch (LinkageError error) {
                cell = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite)cell.get()).getTarget().invokeExact(o, o2, o3);
        }
        catch (Throwable error2) {
            throw Linkage.pass(error2);
        }
    }

    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;

        Linkage(final Object o, final LinkageError error) {
            this.value = o;
            this.error = error;
        }

        static Linkage keep(final int n, final Object o, final LinkageError error) {
            Linkage.cells.compareAndSet(n, null, new Linkage(o, error));
            return Linkage.cells.get(n);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                error = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(ex.getMessage());
            }
            error.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }

        static {
            cells = new AtomicReferenceArray<>(10);
        }
    }

}
