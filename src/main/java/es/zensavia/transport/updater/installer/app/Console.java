/*
 * Routes console output either to a settable target of type c or, when none is set, to System.out,
 * with every actual call made through a method handle resolved at first use. Each public method
 * reads the shared static target and hands off to a private link helper that owns one slot of
 * Linkage.cells. On first use the helper runs the gV bootstrap, which turns an encoded string into
 * a class, member name and descriptor and returns a ConstantCallSite. The call site, or the
 * LinkageError from building it, is cached in that slot and reused on every later call.
 */
package es.zensavia.transport.updater.installer.app;

import es.zensavia.transport.updater.installer.a.c;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Envia la salida de consola al destino configurado o, si no hay ninguno, a {@link System#out}.
 */
public final class Console {

    /**
     * Shared by all threads with no synchronization or volatile, so a setTarget call is not
     * guaranteed to be seen at once by other threads; null selects System.out.
     */
    private static c target = null;

    /**
     * The message is passed unchanged to the call site in slot 0 (System.out) or slot 2 (target).
     */
    public static void print(String message) {
        if (target == null) {
            linkPrint0(System.out, message);
        } else {
            linkPrint1(target, message);
        }
    }

    /**
     * Without a target, the call goes to System.out through slot 3 with an argument returned by
     * f$f.W; with a target, only the receiver is passed, through slot 4.
     */
    public static void println() {
        if (target == null){
            linkPrint2(System.out, f$f.W(""));
        }else{
            linkPrintLn3(target);
        }
    }

    /**
     * Without a target, the call goes to System.out through slot 5 with an argument from f$f.W;
     * with a target, it uses the one-argument site in slot 6.
     */
    public static void flush() {
        if (target == null) {
            linkPrint4(System.out, f$f.W(""));
        } else {
            linkFlush5(target);
        }
    }

    /**
     * Without a target this uses slot 7 on System.out; with a target it uses slot 8.
     */
    public static void close() {
        if (target == null) {
            linkPrint6(System.out, f$f.W(""));
        } else {
            linkClose7(target);
        }
    }

    public static c getTarget() {
        return target;
    }

    /**
     * Passing null sends later calls back to System.out.
     */
    public static void setTarget(c target) {
        Console.target = target;
    }

    /**
     * Bootstrap de las llamadas dinamicas: descifra el descriptor con la clave y resuelve el metodo.
     */
    private static Object gV(Object o, Object o1, Object o2, Object o3) {
        try {
            int v1 = 0, v2 = 0, v3 = 0, v4 = 0;
            // The key must have at least eight chars; a shorter key, or an o1 that is neither
            // char[] nor String, throws inside the try and surfaces as BootstrapMethodError.
            char[] keyChars = o1 instanceof char[] ? (char[]) o1 : ((String) o1).toCharArray();
            // Packs chars pairwise into four ints, the odd char in the high half: chars 'a','b'
            // give key[0] = ('b' << 16) | 'a'.
            int[] key = {
                    (keyChars[1] << 16) | keyChars[0],
                    (keyChars[3] << 16) | keyChars[2],
                    (keyChars[5] << 16) | keyChars[4],
                    (keyChars[7] << 16) | keyChars[6]
            };
            char[] decoded = o3 instanceof char[] ? (char[]) o3 : ((String) o3).toCharArray();
            int length = decoded.length;
            for (int i = 0; i < length; i++) {
                // A fresh keystream block is made before chars 0, 8, 16 and so on; v1 to v4 are
                // never reset, so each block depends on all earlier ones.
                if (i % 8 == 0) {
                    // Runs 48 rounds, cycling through key entries 0 to 3 and adding the round
                    // number.
                    for (int round = 0; round <= 47; round++) {
                        {
                            v2 += v1 + ((v1 << 6) ^ (v1 >> 8)) + (key[round % key.length] + round);
                            v1 += v2 + ((v2 << 6) ^ (v2 >> 8)) + (key[round % key.length] + round);

                            v4 += v3 + ((v3 << 6) ^ (v3 >> 8)) + (key[round % key.length] + round);
                            v3 += v4 + ((v4 << 6) ^ (v4 >> 8)) + (key[round % key.length] + round);
                        }
                    }
                }
                // Offsets 0 and 4 use the high half of v1, 1 and 5 the low 16 bits of v2 (the char
                // cast drops the rest), 2 and 6 the high half of v3, and 3 and 7 the low half of
                // v4.
                switch (i % 8) {
                    case 0 -> {
                        decoded[i] = (char) (v1 >> 16 ^ decoded[i]);
                    }
                    case 1 -> {
                        decoded[i] = (char) (v2 ^ decoded[i]);
                    }
                    case 2 -> {
                        decoded[i] = (char) (v3 >> 16 ^ decoded[i]);
                    }
                    case 3 -> {
                        decoded[i] = (char) (v4 ^ decoded[i]);
                    }
                    case 4 -> {
                        decoded[i] = (char) (v1 >> 16 ^ decoded[i]);
                    }
                    case 5 -> {
                        decoded[i] = (char) (v2 ^ decoded[i]);
                    }
                    case 6 -> {
                        decoded[i] = (char) (v3 >> 16 ^ decoded[i]);
                    }
                    case 7 -> {
                        decoded[i] = (char) (v4 ^ decoded[i]);
                    }
                }
            }

            MethodHandle handle;
            // Layout after decoding: char 0 is a kind tag, char 1 the class name length n, then
            // the name from index 2. With n = 3 the name occupies indices 2 to 4.
            Class<?> klass = Class.forName(new String(decoded, 2, decoded[1]));

            switch (decoded[0]) {
                // The member name length m sits at index n + 2, the name starts at n + 3, and the
                // descriptor takes the rest. With n = 3 and m = 4, m is at 5, the name covers 6 to
                // 9 and the descriptor begins at 10.
                case '\u00b8' -> handle = ((MethodHandles.Lookup) o).findStatic(klass, new String(decoded, decoded[1] + 3, decoded[decoded[1] + 2]), MethodType.fromMethodDescriptorString(new String(decoded, decoded[1] + decoded[decoded[1] + 2] + 3, decoded.length - (decoded[1] + decoded[decoded[1] + 2] + 3)), Console.class.getClassLoader()));
                default -> handle = ((MethodHandles.Lookup) o).findVirtual(klass, new String(decoded, decoded[1] + 3, decoded[decoded[1] + 2]), MethodType.fromMethodDescriptorString(new String(decoded, decoded[1] + decoded[decoded[1] + 2] + 3, decoded.length - (decoded[1] + decoded[decoded[1] + 2] + 3)), Console.class.getClassLoader()));
            }

            // asType adapts the handle to the requested type, such as (Object, Object)void, so the
            // receiver and argument are cast when it is invoked.
            return new ConstantCallSite(handle.asType((MethodType) o2));
        } catch (Exception e) {
            // Any Exception, including a bad index in the layout or ClassNotFoundException,
            // becomes a BootstrapMethodError with no cause; an Error passes through.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Operands are lookup, name, call-site type and encoded descriptor, matching gV's four
     * parameters in order.
     */
    private static void linkPrint0(Object receiver, Object argument) {
        Linkage cached = Linkage.cells.get(0);
        // Two threads may both build a site here; keep stores only the first, and both then use
        // the stored one.
        if (cached == null) {
            try {
                cached = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                // A failed link is cached, so every later call rethrows the same error instead of
                // retrying.
                cached = Linkage.keep(0, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, checked exceptions included.
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Resolves gV by matching bootstrapType, caching the handle in slot 1.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cached = Linkage.cells.get(1);
        if (cached == null) {
            try {
                cached = Linkage.keep(1, MethodHandles.lookup().findStatic(Console.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // The reflective exception is converted so it can be stored in the LinkageError
                // field.
                cached = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                cached = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) cached.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(
                Object.class,
                Object.class,
                Object.class,
                Object.class,
                Object.class);
    }

    /**
     * Must equal the exact types at the invokeExact calls (two Object arguments, void result), or
     * the call throws WrongMethodTypeException.
     */
    private static MethodType pairType() {
        return MethodType.methodType(
                void.class,
                Object.class,
                Object.class);
    }

    private static void linkPrint1(Object receiver, Object argument) {
        Linkage cached = Linkage.cells.get(2);
        if (cached == null) {
            try {
                cached = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void linkPrint2(Object receiver, Object argument) {
        Linkage cached = Linkage.cells.get(3);
        if (cached == null) {
            try {
                cached = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void linkPrintLn3(Object receiver) {
        Linkage cached = Linkage.cells.get(4);
        if (cached == null) {
            try {
                cached = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Type used by the receiver-only helpers in slots 4, 6 and 8.
     */
    private static MethodType singleType() {
        return MethodType.methodType(
                void.class,
                Object.class);
    }

    private static void linkPrint4(Object receiver, Object argument) {
        Linkage cached = Linkage.cells.get(5);
        if (cached == null) {
            try {
                cached = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void linkFlush5(Object receiver) {
        Linkage cached = Linkage.cells.get(6);
        if (cached == null) {
            try {
                cached = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void linkPrint6(Object receiver, Object argument) {
        Linkage cached = Linkage.cells.get(7);
        if (cached == null) {
            try {
                cached = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void linkClose7(Object receiver) {
        Linkage cached = Linkage.cells.get(8);
        if (cached == null) {
            try {
                cached = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", singleType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(receiver);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Holds either a resolved value or the error from resolving it, one instance per slot.
     */
    private static final class Linkage {
        /**
         * Nine slots, 0 to 8, each owned by exactly one helper; slot 1 holds the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet against null makes the first stored result final; a later caller's object
         * is dropped and the existing one is returned.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * Rethrows a cached failure; otherwise returns the stored handle or call site.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * invokeWithArguments spreads the operands over the bootstrap's parameters.
         */
        static Object site(MethodHandle bootstrap, Object... operands) {
            try {
                Object result = bootstrap.invokeWithArguments(operands);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // operands[2] is the requested call-site type; a site whose target type differs is
                // rejected here rather than at invokeExact.
                if (!((CallSite) result).getTarget().type().equals(operands[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap of two or more parameters with a Lookup first, then passes its
         * result through an identity handle for the class in operands[2], which casts it to that
         * type.
         */
        static Object constant(MethodHandle bootstrap, Object... operands) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) operands[2]).invoke(bootstrap.invokeWithArguments(operands));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the exception type picks a matching
         * Error (IllegalAccessError, NoSuchMethodError or NoSuchFieldError), falling back to
         * IncompatibleClassChangeError; these types are disjoint, so at most one branch applies.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }
            LinkageError display = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                display = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                display = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                display = new NoSuchFieldError(error.getMessage());
            }
            // The cause is the original's own cause when present, else the exception itself.
            display.initCause(error.getCause() == null ? error : error.getCause());
            return display;
        }

        /**
         * The unchecked cast to T lets a checked throwable escape without being declared. The
         * RuntimeException return type only lets callers write throw; the method never returns
         * normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
