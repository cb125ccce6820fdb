/*
 * Runs a Quartz job that resolves a service object, stops early if an availability check returns
 * true, and otherwise processes the service when it is eligible and not blocked. Each of these
 * steps goes through a call site that is linked lazily the first time it is used. The link is
 * built by invoking the bootstrap method cL through a method handle, and cL turns its name and
 * data arguments into a class, a method name and a descriptor. The Linkage class stores each link
 * or its error once, in one of six shared slots, so later runs reuse it.
 */
package es.zensavia.transport.i;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tarea programada con quartz
 */
public class b implements Job {

    private static final Logger LOG = LoggerFactory.getLogger(b.class);

    /**
     * {@inheritDoc}
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        // Every Throwable from resolving, checking or processing is caught and logged at error
        // level, so the scheduler never receives a JobExecutionException from this method.
        try {
            LOG.debug(b$b.G(""));
            // Primero se busca el servicio
            final es.zensavia.transport.f.a service = resolveService();
            // The service is resolved before this check, so a failure to link or resolve it is
            // logged even on runs that stop here; a true result ends the run before eligibility is
            // checked.
            if (checkAvailable()) {
                LOG.debug(b$b.G(""));
                return;
            }
            // Se comprueba que sea elegible y si es así se ejecuta
            if (checkEligible(service)) {
                // Se comprueba si se debe bloquear
                if (checkBlocked(service)) {
                    LOG.debug(b$b.G(""));
                    return;
                }
                process(service);
                LOG.debug(b$b.G(""));
            } else {
                LOG.debug(b$b.G(""));
            }
        } catch (Throwable throwable) {
            // Throwables passed on unchanged by Linkage.pass, checked ones included, arrive here
            // as well.
            LOG.error(b$b.G(""), throwable);
        }
    }

    /**
     * Método de arranque: descifra clase, nombre y descriptor del destino y lo enlaza
     */
    private static Object cL(Object lookup, Object name, Object type, Object data) {
        // The outer loop runs at most once: done is set to 2 before any work, so the continue in
        // the catch leaves the loop and falls through to the BootstrapMethodError. Any exception
        // during decoding, lookup or type adaptation therefore becomes that error.
        int done = 0;
        while (done == 0) {
            MethodHandle handle;
            try {
                done = 2;
                int s0 = 0;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;
                int[] key = new int[4];
                int keyTried = 0;
                char[] keyChars;
                // The first pass tries name as a char array; if the cast fails, keyTried is
                // already non-zero, so the retry reads it as a String through toCharArray, which
                // yields a new array.
                while (true) {
                    if (keyTried != 0) {
                        keyChars = ((String) name).toCharArray();
                        break;
                    }
                    try {
                        keyTried = 2;
                        keyChars = (char[]) name;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                // Each key word packs two chars, the odd one in the high 16 bits, so the first
                // eight chars of name form a 128-bit key. A name shorter than eight chars throws
                // here and ends in BootstrapMethodError.
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                int dataTried = 0;
                char[] chars;
                // Same fallback as for the key. When data is a char array it is decoded in place
                // and the caller's array is changed; a String is decoded into a copy.
                while (true) {
                    if (dataTried != 0) {
                        chars = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        dataTried += 2;
                        chars = (char[]) data;
                    } catch (Exception castFailure) {
                        continue;
                    }
                    break;
                }
                int length = chars.length;
                for (int pos = 0; pos < length; pos++) {
                    // The four state words are mixed again at positions 0, 8, 16 and so on. A
                    // 10-char input mixes twice: once at position 0 and once at position 8.
                    if (pos % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            // All arithmetic is int and wraps on overflow. Each round adds the
                            // same key word plus the round number to both pairs, and round % 4
                            // cycles through the four key words twelve times over 48 rounds.
                            s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
                            s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
                            s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
                            s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
                        }
                    }
                    // Within each block of eight, positions 0 and 4 use the high half of s0, 1 and
                    // 5 the low half of s1, 2 and 6 the high half of s2, and 3 and 7 the low half
                    // of s3; the char cast keeps 16 bits.
                    switch (pos % 8) {
                        case 0:
                            chars[pos] = (char) (s0 >> 16 ^ chars[pos]);
                            break;
                        case 1:
                            chars[pos] = (char) (s1 ^ chars[pos]);
                            break;
                        case 2:
                            chars[pos] = (char) (s2 >> 16 ^ chars[pos]);
                            break;
                        case 3:
                            chars[pos] = (char) (s3 ^ chars[pos]);
                            break;
                        case 4:
                            chars[pos] = (char) (s0 >> 16 ^ chars[pos]);
                            break;
                        case 5:
                            chars[pos] = (char) (s1 ^ chars[pos]);
                            break;
                        case 6:
                            chars[pos] = (char) (s2 >> 16 ^ chars[pos]);
                            break;
                        case 7:
                            chars[pos] = (char) (s3 ^ chars[pos]);
                            break;
                        default:
                            break;
                    }
                }
                // The decoded chars are laid out as an opcode char, the class-name length, the
                // class name, the method-name length, the method name, and then the descriptor.
                // For example, if chars[1] is 5, the class name is chars 2 to 6, its length is at
                // 7, and the name starts at 8.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle target;
                // Only the invokestatic opcode selects a static lookup. Every other value is
                // treated as a virtual method, whose receiver becomes the handle's first
                // parameter.
                switch (chars[0]) {
                    // 0xB8: invokestatic
                    case '\u00b8':
                        target = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
                        break;
                    default:
                        target = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the requested call-site type, for example
                // boxing or casting Object arguments, and throws if no such conversion exists.
                handle = target.asType((MethodType) type);
            } catch (Exception linkFailure) {
                continue;
            }
            // A ConstantCallSite never changes its target, so each linked slot keeps calling the
            // same method.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Busca el servicio verificado
     */
    private static es.zensavia.transport.f.a resolveService() {
        // Slot 0 holds the call site for the service lookup; a null slot means nothing has been
        // stored yet.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", serviceType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // A linking error is stored rather than retried, so every later call rethrows the
                // same error through get.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call-site type to match exactly; Linkage.site has already
            // checked it against serviceType.
            return (es.zensavia.transport.f.a) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass throws the Throwable itself, so a checked exception from the target leaves
            // without being wrapped.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches the handle to the bootstrap method shared by all five call sites.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup exceptions are turned into matching LinkageError subclasses so
                // they can be cached and rethrown like the others.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Four Object parameters and an Object result, the same shape as cL, which casts each argument
     * itself.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType serviceType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(es.zensavia.transport.f.a.class, parameters);
    }

    /**
     * Slot 2 holds the no-argument boolean call site; the same pattern is repeated for slots 3, 4
     * and 5.
     */
    private static boolean checkAvailable() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType booleanType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Comprueba que sea elegible
     */
    private static boolean checkEligible(Object service) {
        // Slots 3 and 4 share serviceCheckType but are linked separately, so each can resolve to a
        // different target.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", serviceCheckType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(service);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The service is passed as Object, and the bootstrap's asType adapts it to the parameter type
     * of the target.
     */
    private static MethodType serviceCheckType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Comprueba si se debe bloquear
     */
    private static boolean checkBlocked(Object service) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", serviceCheckType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(service);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Ejecuta el proceso
     */
    private static void process(Object service) {
        // Slot 5 links a call that returns nothing; any result of the target is dropped by the
        // void call-site type.
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", processType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(service);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType processType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Guarda una vez por posición el resultado del enlace o el error producido
     */
    private static final class Linkage {
        /**
         * Six slots, one per cached link, indexed 0 to 5 by the methods above.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);
        /**
         * Exactly one of value or error is meant to be set; get checks error first.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets only the first stored Linkage win. A thread that loses the race
            // returns the winner's entry, so all callers share one call site or one error per
            // slot.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments[2] is the expected MethodType. A result that is not a CallSite, or whose
         * target type differs, is rejected and then wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the exception type picks the error,
         * with IncompatibleClassChangeError as the fallback.
         */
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
            // The cause becomes the original exception's own cause when it has one, and otherwise
            // the exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Because T is inferred as an unchecked type at each call site, this rethrows any
         * Throwable without declaring it. The RuntimeException return type lets callers write
         * throw, although nothing is ever returned.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
