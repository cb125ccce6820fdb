/*
 * Runs a periodic two-phase check on the Agent flags, and routes every logger lookup, condition
 * check and reset step through call sites that are linked the first time they are used. Each
 * private accessor reads its own slot in Linkage.cells. If the slot is empty, the accessor asks
 * Linkage.site to run the bootstrap method LS, whose handle is itself cached in slot 1, and stores
 * either the resulting CallSite or the LinkageError raised while linking. LS turns an encoded char
 * sequence into a class, a member name and a descriptor, then wraps the found method in a
 * ConstantCallSite. Once a slot is filled it never changes, so later calls reuse the same target
 * or rethrow the same error.
 */
package ru.branora.terminal.agent;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;

/**
 * Периодическая задача с двухфазной проверкой: при первом срабатывании только
 * выставляет флаг {@code Agent.k}, при следующем выполняет сброс и снимает флаг.
 */
final class AgentWatchdog implements Runnable {
    /**
     * Если {@code Agent.j} снят или обе проверки выполнены, ничего не делает.
     * Иначе при снятом {@code Agent.k} выставляет его, а при выставленном
     * выполняет сброс и снимает флаг. Любые ошибки только пишутся в лог.
     */
    @Override
    public final void run() {
        try {
            AgentWatchdog.logStart().debug(a$g.d(""));
            if (!Agent.j) {
                AgentWatchdog.logDisabled().debug(a$g.d(""));
                return;
            }
            // When both checks return true, the method returns before Agent.k is touched, so the
            // toggle below only runs while at least one check fails.
            if (AgentWatchdog.checkFirst() && AgentWatchdog.checkSecond()) {
                AgentWatchdog.logConditionMet().debug(a$g.d(""));
                return;
            }
            AgentWatchdog.logCheck().debug(a$g.d(""));
            if (!Agent.k) {
                AgentWatchdog.logSetRunning().debug(a$g.d(""));
                // The first qualifying run only arms the flag and returns; the reset happens no
                // earlier than the next qualifying run.
                Agent.k = true;
                return;
            }
            if (!Agent.k) {
                return;
            }
            AgentWatchdog.logReset().debug(a$g.d(""));
            // The reset runs before the flag is cleared. If resetAction throws, Agent.k stays true
            // and the next qualifying run attempts the reset again.
            AgentWatchdog.resetAction();
            Agent.k = false;
        } catch (Throwable e) {
            // Catching Throwable also covers linkage errors rethrown by the accessors, so a failed
            // link is logged instead of leaving run.
            AgentWatchdog.logError().error(a$g.d(""), e);
        }
    }

    // Бутстрап-метод: расшифровывает описание вызова и связывает его с найденным методом.
    private static Object LS(final Object lookup, final Object encodedKey, final Object methodType, final Object encoded) {
        // fase is set to true at the start of the single pass. Any exception therefore makes the
        // continue leave the loop, and every failure ends in a BootstrapMethodError without a
        // cause.
        boolean fase = false;

        while (!fase) {
            try {
                fase = true;

                int s0 = 0;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;

                int[] key = new int[4];

                boolean flag = false;

                char[] keyChars;

                // Ключ передаётся либо массивом символов, либо строкой.
                while (true) {
                    if (flag) {
                        keyChars = ((String) encodedKey).toCharArray();
                        break;
                    } else {
                        try {
                            flag = true;
                            keyChars = (char[]) encodedKey;
                        } catch (final Exception castFailure) {
                            continue;
                        }
                        break;
                    }
                }

                // Two chars pack into each key int, with the odd-indexed char as the high half;
                // for example, chars 0x0001 and 0x0002 give key[0] = 0x00020001. The key needs at
                // least 8 chars; a shorter one fails with an index error and ends as a
                // BootstrapMethodError.
                key[0] = (keyChars[1] << 16) | keyChars[0];
                key[1] = (keyChars[3] << 16) | keyChars[2];
                key[2] = (keyChars[5] << 16) | keyChars[4];
                key[3] = (keyChars[7] << 16) | keyChars[6];

                boolean flag3 = false;

                char[] encoded2;

                while (true) {
                    if (flag3) {
                        encoded2 = ((String) encoded).toCharArray();
                        break;
                    } else {
                        try {
                            flag3 = true;
                            // When a char[] is passed, decoding below XORs that same array in
                            // place, so the caller's array is changed.
                            encoded2 = (char[]) encoded;
                        } catch (final Exception castFailure) {
                            continue;
                        }
                        break;
                    }
                }

                for (int idx = 0, length = encoded2.length; idx < length; idx++) {
                    // The four state words are refreshed with 48 rounds before chars 0, 8, 16 and
                    // so on. Each block of eight chars therefore uses new state, and the state
                    // carries over from block to block.
                    if (idx % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[round % 4] + round);
                            s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[round % 4] + round);
                            s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[round % 4] + round);
                            s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[round % 4] + round);
                        }
                    }
                    // Even positions take the upper 16 bits of s0 or s2, and odd positions take
                    // the lower 16 bits of s1 or s3. The pattern repeats after position 3, so
                    // positions 0 and 4 use the same value of s0.
                    switch (idx % 8) {
                        case 0:
                            encoded2[idx] ^= ((char) (s0 >> 16));
                            break;
                        case 1:
                            encoded2[idx] ^= ((char) s1);
                            break;
                        case 2:
                            encoded2[idx] ^= ((char) (s2 >> 16));
                            break;
                        case 3:
                            encoded2[idx] ^= ((char) s3);
                            break;
                        case 4:
                            encoded2[idx] ^= ((char) (s0 >> 16));
                            break;
                        case 5:
                            encoded2[idx] ^= ((char) s1);
                            break;
                        case 6:
                            encoded2[idx] ^= ((char) (s2 >> 16));
                            break;
                        case 7:
                            encoded2[idx] ^= ((char) s3);
                            break;
                        default:
                            break;
                    }
                }

                // Формат: [вид вызова][длина класса][класс][?][длина имени][имя][дескриптор]
                final Class<?> c = Class.forName(new String(encoded2, 2, encoded2[1]));

                MethodHandle methodHandle;

                switch (encoded2[0]) {
                    case '\u00b8':
                        methodHandle = (((MethodHandles.Lookup) lookup).findStatic(c, new String(encoded2,
                                3 + encoded2[1], encoded2[2 + encoded2[1]]), MethodType.fromMethodDescriptorString(
                                new String(encoded2, 3 + encoded2[1] + encoded2[2 + encoded2[1]], encoded2.length
                                        - (3 + encoded2[1] + encoded2[2 + encoded2[1]])), AgentWatchdog.class
                                .getClassLoader())));
                        break;
                    default:
                        methodHandle = (((MethodHandles.Lookup) lookup).findVirtual(c, new String(encoded2,
                                3 + encoded2[1], encoded2[2 + encoded2[1]]), MethodType.fromMethodDescriptorString(
                                new String(encoded2, 3 + encoded2[1] + encoded2[2 + encoded2[1]], encoded2.length
                                        - (3 + encoded2[1] + encoded2[2 + encoded2[1]])), AgentWatchdog.class
                                .getClassLoader())));
                        break;
                }

                // asType adapts the found handle to the type the caller requested. Linkage.site
                // later checks that the target type equals that requested type.
                final MethodHandle target = methodHandle.asType((MethodType) methodType);

                // A ConstantCallSite fixes the target, so the handle resolved here is the one
                // every later call through this slot invokes.
                return new ConstantCallSite(target);
            } catch (final Exception failure) {
                continue;
            }
        }

        throw new BootstrapMethodError();
    }

    /**
     * On first use this accessor links slot 0 and keeps the outcome, a CallSite or a LinkageError.
     * Every later call either invokes the same target or rethrows the same error. Throwables from
     * the invocation go out unchanged through Linkage.pass. The other accessors follow the same
     * pattern with their own slot and return type.
     */
    private static Logger logStart() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.loggerType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The bootstrap handle is cached in slot 1, so the method lookup runs only until a value or an
     * error is stored. A reflective failure is converted by Linkage.failure into a LinkageError
     * first, so it can be cached like the other errors.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(AgentWatchdog.class, "",
                        AgentWatchdog.bootstrapType()), null);
            } catch (final ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (final LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // These four Object parameters and the Object result have to match the signature of LS
        // exactly, or findStatic cannot find it.
        final Class<?>[] params = { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, params);
    }

    /**
     * This is the no-argument type that returns a Logger. Linkage.site compares each linked target
     * against it, and it also gives invokeExact its exact signature.
     */
    private static MethodType loggerType() {
        final Class<?>[] params = new Class<?>[0];
        return MethodType.methodType(Logger.class, params);
    }

    private static Logger logDisabled() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.loggerType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean checkFirst() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.booleanType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * This no-argument boolean type is shared by checkFirst and checkSecond.
     */
    private static MethodType booleanType() {
        final Class<?>[] params = new Class<?>[0];
        return MethodType.methodType(Boolean.TYPE, params);
    }

    private static boolean checkSecond() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.booleanType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Logger logConditionMet() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.loggerType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Logger logCheck() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.loggerType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Logger logSetRunning() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.loggerType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Logger logReset() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.loggerType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The call site is invoked only for its effect; invokeExact here matches the no-argument void
     * type built by voidType.
     */
    private static void resetAction() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.voidType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidType() {
        final Class<?>[] params = new Class<?>[0];
        return MethodType.methodType(Void.TYPE, params);
    }

    private static Logger logError() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(AgentWatchdog.bootstrapHandle(), MethodHandles.lookup(), "",
                        AgentWatchdog.loggerType(), ""), null);
            } catch (final LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Holds the outcome of one linking attempt: a value, or the LinkageError raised while
     * producing it, in an array that all threads share.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<AgentWatchdog.Linkage> cells;
        final Object value;
        final LinkageError error;

        static {
            // There are 11 slots, indexes 0 to 10, and each private accessor of the outer class
            // uses exactly one of them.
            cells = new AtomicReferenceArray<>(11);
        }

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            // compareAndSet only installs a new Linkage if the slot is still null. Reading the
            // slot back makes threads that race to link the same slot all return the one entry
            // that won.
            AgentWatchdog.Linkage.cells.compareAndSet(cell, null, new AgentWatchdog.Linkage(value, error));
            return AgentWatchdog.Linkage.cells.get(cell);
        }

        /**
         * A cached error is thrown again on every call, so a slot that failed to link keeps
         * failing the same way.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object constant(final MethodHandle boot, final Object... arguments) {
            try {
                // The bootstrap handle needs at least two parameters, the first being a Lookup.
                // The result is passed through identity on arguments[2], which must therefore be a
                // Class, and the result is cast to that class.
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(boot.invokeWithArguments(arguments));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception type picks the error:
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, with
         * IncompatibleClassChangeError for any other type. The original cause, or the exception
         * itself when there is none, becomes the cause.
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError f = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                f = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                f = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                f = new NoSuchFieldError(e.getMessage());
            }
            f.initCause(e.getCause() == null ? e : e.getCause());
            return f;
        }

        /**
         * The unchecked cast lets a checked Throwable leave without a throws clause. The
         * RuntimeException return type lets callers write throw pass(t), so the compiler sees that
         * the call ends the method.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }

        static Object site(final MethodHandle boot, final Object... arguments) {
            try {
                final Object site = boot.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the MethodType the caller asked for. A call site whose target
                // has any other type is rejected, because invokeExact in the accessors needs that
                // exact type.
                if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (final Error e) {
                // Errors, including a BootstrapMethodError from LS, pass through unchanged, while
                // any other Throwable is wrapped in a BootstrapMethodError.
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
    }
}
