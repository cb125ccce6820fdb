package es.zensavia.transport.updater.installer.app;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;

final class e extends Thread {
    e(final d pValue) {
    }

    @Override
    public final void run() {
        startLogger().info(f$f.W(""));
        try {
            cryptoInitLogger().debug(f$f.W(""));
            ru.branora.crypto.c.b();
        } catch (final Throwable th) {
            cryptoFailLogger().error(f$f.W(""), th);
        }
        try {
            serviceStartLogger().debug(f$f.W(""));
            final es.zensavia.transport.b.b instance = es.zensavia.transport.b.b.a();
            instance.k();
        } catch (final Throwable th2) {
            serviceFailLogger().error(f$f.W(""), th2);
        }
    }

    private static Object bootstrap(final Object lookup, final Object encodedKey, final Object callType, final Object encodedTarget) {
        int attempted = 0;
        while (attempted == 0) {
            MethodHandle target;
            try {
                attempted = 2;
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int[] key = new int[4];
                int keyTries = 0;
                char[] keyChars;
                // The key may arrive either as a char array or as a string
                while (true) {
                    if (keyTries != 0) {
                        keyChars = ((String) encodedKey).toCharArray();
                        break;
                    }
                    try {
                        keyTries = 2;
                        keyChars = (char[]) encodedKey;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                int targetTries = 0;
                char[] chars;
                while (true) {
                    if (targetTries != 0) {
                        chars = ((String) encodedTarget).toCharArray();
                        break;
                    }
                    try {
                        targetTries += 2;
                        chars = (char[]) encodedTarget;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                final int length = chars.length;
                for (int i = 0; i < length; i++) {
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; j++) {
                            stateB += stateA + (stateA << 6 ^ stateA >> 8) + (key[j % 4] + j);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (key[j % 4] + j);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (key[j % 4] + j);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (key[j % 4] + j);
                        }
                    }
                    switch (i % 8) {
                        case 0:
                            chars[i] = (char) (stateA >> 16 ^ chars[i]);
                            break;
                        case 1:
                            chars[i] = (char) (stateB ^ chars[i]);
                            break;
                        case 2:
                            chars[i] = (char) (stateC >> 16 ^ chars[i]);
                            break;
                        case 3:
                            chars[i] = (char) (stateD ^ chars[i]);
                            break;
                        case 4:
                            chars[i] = (char) (stateA >> 16 ^ chars[i]);
                            break;
                        case 5:
                            chars[i] = (char) (stateB ^ chars[i]);
                            break;
                        case 6:
                            chars[i] = (char) (stateC >> 16 ^ chars[i]);
                            break;
                        case 7:
                            chars[i] = (char) (stateD ^ chars[i]);
                            break;
                        default:
                            break;
                    }
                }
                // Decoded layout: invocation opcode, owner class, method name, method descriptor
                final Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle resolved;
                switch (chars[0]) {
                    case 184:
                        resolved = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), e.class.getClassLoader()));
                        break;
                    default:
                        resolved = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), e.class.getClassLoader()));
                        break;
                }
                target = resolved.asType((MethodType) callType);
            } catch (Exception linkFailure) {
                continue;
            }
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    private static Logger startLogger() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (Logger)((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException ex) {
                linked = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError linkageError) {
                linked = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
    }

    private static MethodType loggerType() {
        return MethodType.methodType(Logger.class, new Class<?>[0]);
    }

    private static Logger cryptoInitLogger() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Logger)((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Logger cryptoFailLogger() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Logger)((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Logger serviceStartLogger() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Logger)((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Logger serviceFailLogger() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Logger)((CallSite)linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object obj;
        final LinkageError error;

        static {
            cells = new AtomicReferenceArray<Linkage>(6);
        }

        Linkage(final Object obj, final LinkageError error) {
            this.obj = obj;
            this.error = error;
        }

        static Linkage keep(final int n, final Object o, final LinkageError linkageError) {
            cells.compareAndSet(n, null, new Linkage(o, linkageError));
            return cells.get(n);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.obj;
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
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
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
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
