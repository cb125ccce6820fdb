package ru.branora.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class i {
    private static final Logger LOG = LoggerFactory.getLogger(i.class);

    public static void a(b_2 state) {
        LOG.info(d$d.l(""), describe(entry(state), d$d.l("")));

        record(state);

        LOG.info(d$d.l(""), describeExit(exit(state), d$d.l("")));
    }

    /**
     * Bootstrap метод invokedynamic.
     * Первые 8 символов имени вызова образуют ключ, которым расшифровывается последний аргумент:
     * |VERSION|CLASS_NAME_LENGTH|CLASS_NAME|METHOD_NAME_LENGTH|METHOD_NAME|DESCRIPTOR|.
     * VERSION 184 означает статический метод, иначе виртуальный.
     */
    private static Object pV(Object lookup, Object name, Object type, Object data) {
        MethodHandle handle;
        try {
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;
            int[] key = new int[4];

            char[] keyChars;
            try {
                keyChars = (char[]) name;
            } catch (Exception ex) {
                keyChars = ((String) name).toCharArray();
            }

            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            try {
                chars = (char[]) data;
            } catch (Exception ex) {
                chars = ((String) data).toCharArray();
            }

            int length = chars.length;
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        stateB += stateA + ((stateA << 6) ^ (stateA >> 8)) + (key[round % 4] + round);
                        stateA += stateB + ((stateB << 6) ^ (stateB >> 8)) + (key[round % 4] + round);
                        stateD += stateC + ((stateC << 6) ^ (stateC >> 8)) + (key[round % 4] + round);
                        stateC += stateD + ((stateD << 6) ^ (stateD >> 8)) + (key[round % 4] + round);
                    }
                }

                switch (i % 8) {
                    case 0:
                        chars[i] = (char) ((stateA >> 16) ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (stateB ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) ((stateC >> 16) ^ chars[i]);
                        break;
                    case 3:
                        chars[i] = (char) (stateD ^ chars[i]);
                        break;
                    case 4:
                        chars[i] = (char) ((stateA >> 16) ^ chars[i]);
                        break;
                    case 5:
                        chars[i] = (char) (stateB ^ chars[i]);
                        break;
                    case 6:
                        chars[i] = (char) ((stateC >> 16) ^ chars[i]);
                        break;
                    case 7:
                        chars[i] = (char) (stateD ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }

            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));

            int methodOffset = chars[1] + 3;
            int methodLength = chars[chars[1] + 2];
            int descriptorOffset = chars[1] + chars[chars[1] + 2] + 3;

            MethodHandle target;
            switch (chars[0]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(
                            owner,
                            new String(chars, methodOffset, methodLength),
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, descriptorOffset, chars.length - descriptorOffset),
                                    i.class.getClassLoader()));
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(
                            owner,
                            new String(chars, methodOffset, methodLength),
                            MethodType.fromMethodDescriptorString(
                                    new String(chars, descriptorOffset, chars.length - descriptorOffset),
                                    i.class.getClassLoader()));
                    break;
            }

            handle = target.asType((MethodType) type);
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    // Each call site is linked once through the bootstrap method and cached in its cell.
    private static String describe(Object target, Object argument) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", describeType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(i.class, "",
                                bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null,
                        Linkage.failure(error));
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

    private static MethodType describeType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static c_2 entry(Object state) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (c_2) ((CallSite) linked.get()).getTarget().invokeExact(state);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType entryType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(c_2.class, parameters);
    }

    private static void record(Object state) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", recordType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(state);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType recordType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static String describeExit(Object target, Object argument) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", describeType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static c_2 exit(Object state) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryType(),
                                ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (c_2) ((CallSite) linked.get()).getTarget().invokeExact(state);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(6);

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

        static Object site(MethodHandle bootstrap,
                           Object... arguments) {
            Object obj;
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                obj = made;
                if (!((CallSite) obj).getTarget().type().equals((arguments[2]))) {
                    throw new WrongMethodTypeException();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
            return obj;
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            Object obj;
            try {
                if ((bootstrap.type().parameterCount() < 2)
                        || (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
                    throw new BootstrapMethodError();
                }
                Object made = bootstrap.invokeWithArguments(arguments);
                obj = MethodHandles.identity((Class<?>) arguments[2]).invoke(made);
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
            return obj;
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

        // Rethrows any throwable unchanged without declaring it.
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
