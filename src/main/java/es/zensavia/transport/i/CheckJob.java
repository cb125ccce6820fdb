/*
 * Runs as a Quartz job that, when a boolean setting read at the start is on, computes an int
 * through a chain of calls and stops early when that int is 0. Otherwise, or when the setting is
 * off, it hands a new e to runTask. Each helper call (getConfig, resolve, evaluate, box, boxValue,
 * runTask) is linked lazily through a method handle. On its first call, bootstrap decodes a
 * descriptor into an owner class, a method name and a method type, and returns a ConstantCallSite.
 * Link results and link failures are cached per helper in the shared Linkage.cells array, so later
 * calls reuse the same target or rethrow the same error.
 */
package es.zensavia.transport.i;

import es.zensavia.transport.j_2;
import es.zensavia.transport.r;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz does not start this job while another execution of the same job detail is still running.
 */
@DisallowConcurrentExecution
public class CheckJob implements Job {
    
    private static final Logger LOG = LoggerFactory.getLogger(CheckJob.class);

    @Override
    public void execute(JobExecutionContext jec) throws JobExecutionException {
        
        LOG.info(b$b.G(""));
        // When the flag is false, the whole check block is skipped and control falls straight
        // through to runTask.
        boolean ejecutar_hora_reporte = es.zensavia.transport.b.a.b().a(b$b.G(""),false);
        if (ejecutar_hora_reporte){
            j_2 data = CheckJob.getConfig();
            r outbox = CheckJob.resolve(data);
            // evaluate receives the value from resolve and a one-element Integer array holding
            // box(1).
            int hora_local = CheckJob.evaluate(outbox, new Integer[]{CheckJob.box(1)});
            LOG.info(b$b.G(""),CheckJob.boxValue(hora_local));
            // Only a result of exactly 0 stops the run; any other value, negative ones included,
            // lets it continue.
            boolean enviar_mensaje = hora_local != 0;
            if (!enviar_mensaje){
                LOG.info(b$b.G(""));
                return;
            }
        }
        e transporte = new e();
        CheckJob.runTask(transporte);
        LOG.info(b$b.G(""));
    }

    // Decodes the encoded descriptor with the given key and links the referenced method.
    private static Object bootstrap(Object lookup_0, Object name_1, Object type1_2, Object cadena_3) {
        // Takes a Lookup, a key (char[] or String) of at least eight chars, the call-site
        // MethodType and an encoded descriptor. Any failure, including a key shorter than eight
        // chars, ends as a BootstrapMethodError with no cause.
        MethodHandle handle;
        try {
            int i0 = 0;
            int i1 = 0;
            int i2 = 0;
            int i3 = 0; 
            int[] clave = new int[4];
            char[] char_clave;
            // A String argument makes this cast throw ClassCastException, and the catch falls back
            // to toCharArray; a char[] argument is used directly.
            try {
                char_clave = (char[]) name_1;
            } catch (Exception ex) {
                char_clave = ((String) name_1).toCharArray();
            }
            // Each key word packs two chars, with the odd-index char in the high 16 bits; for
            // example, chars 0x0041 and 0x0042 at indexes 0 and 1 give 0x00420041.
            clave[0] = char_clave[1] << 16 | char_clave[0];
            clave[1] = char_clave[3] << 16 | char_clave[2];
            clave[2] = char_clave[5] << 16 | char_clave[4];
            clave[3] = char_clave[7] << 16 | char_clave[6];
            char[] char_cadena_4;
            try {
                // A char[] descriptor is decoded in place, overwriting the caller's array, while a
                // String yields a fresh copy from toCharArray.
                char_cadena_4 = (char[]) cadena_3;
            } catch (Exception ex) {
                char_cadena_4 = ((String) cadena_3).toCharArray();
            }
            int i_5 = char_cadena_4.length;
            for (int i_6 = 0; i_6 < i_5; i_6++) {
                // Every eight chars, the four state words are stirred by 48 rounds of add, shift
                // and xor against the key. The words carry over between blocks, so each block's
                // keystream depends on all earlier rounds, and int overflow simply wraps.
                if (i_6 % 8 == 0) {
                    for (int i_8 = 0; i_8 <= 47; i_8++) {
                        i1 += i0 + (i0 << 6 ^ i0 >> 8) + (clave[i_8 % 4] + i_8);
                        i0 += i1 + (i1 << 6 ^ i1 >> 8) + (clave[i_8 % 4] + i_8);
                        i3 += i2 + (i2 << 6 ^ i2 >> 8) + (clave[i_8 % 4] + i_8);
                        i2 += i3 + (i3 << 6 ^ i3 >> 8) + (clave[i_8 % 4] + i_8);
                    }
                }
                // Positions 0 and 4 xor with the high half of i0, positions 2 and 6 with the high
                // half of i2, and the odd positions with the low 16 bits of i1 or i3 kept by the
                // char cast.
                switch (i_6 % 8) {
                    case 0:
                        char_cadena_4[i_6] = (char) (i0 >> 16 ^ char_cadena_4[i_6]);
                        break;
                    case 1:
                        char_cadena_4[i_6] = (char) (i1 ^ char_cadena_4[i_6]);
                        break;
                    case 2:
                        char_cadena_4[i_6] = (char) (i2 >> 16 ^ char_cadena_4[i_6]);
                        break;
                    case 3:
                        char_cadena_4[i_6] = (char) (i3 ^ char_cadena_4[i_6]);
                        break;
                    case 4:
                        char_cadena_4[i_6] = (char) (i0 >> 16 ^ char_cadena_4[i_6]);
                        break;
                    case 5:
                        char_cadena_4[i_6] = (char) (i1 ^ char_cadena_4[i_6]);
                        break;
                    case 6:
                        char_cadena_4[i_6] = (char) (i2 >> 16 ^ char_cadena_4[i_6]);
                        break;
                    default:
                        char_cadena_4[i_6] = (char) (i3 ^ char_cadena_4[i_6]);
                }
            }
            // In the decoded layout, char 0 picks the lookup kind and char 1 is the owner name
            // length L, with the name at chars 2..L+1. Char L+2 is the method name length N,
            // covering chars L+3..L+N+2, and the rest is the descriptor; for example, L=5 and N=3
            // put the name at 8..10 and the descriptor from 11.
            Class<?> owner = Class.forName(new String(char_cadena_4, 2, char_cadena_4[1]));
            MethodHandle found;
            // Only this one tag selects findStatic; every other tag resolves an instance method
            // with findVirtual, whose handle takes the receiver as its first parameter.
            switch (char_cadena_4[0]) {
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup_0).findStatic(
                            owner, 
                            new String(char_cadena_4, char_cadena_4[1] + 3,
                            char_cadena_4[char_cadena_4[1] + 2]), 
                            MethodType.fromMethodDescriptorString(
                                new String(char_cadena_4, char_cadena_4[1] + char_cadena_4[char_cadena_4[1] + 2] + 3,
                                char_cadena_4.length - (char_cadena_4[1] + char_cadena_4[char_cadena_4[1] + 2] + 3)),
                                    CheckJob.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup_0).findVirtual(
                            owner,
                            new String(char_cadena_4, char_cadena_4[1] + 3, char_cadena_4[char_cadena_4[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                new String(char_cadena_4, char_cadena_4[1] + char_cadena_4[char_cadena_4[1] + 2] + 3,
                                char_cadena_4.length - (char_cadena_4[1] + char_cadena_4[char_cadena_4[1] + 2] + 3)),
                                    CheckJob.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call site's declared type, for example by
            // boxing or widening to Object, and throws if no such conversion exists.
            handle = found.asType((MethodType) type1_2);
        } catch (Exception failure) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite fixes the target, so the linked method never changes after the first
        // call.
        return new ConstantCallSite(handle);
    }

    /**
     * Holds the outcome of one link attempt: either a value or the LinkageError it raised.
     */
    private static final class Linkage {
        /**
         * Seven slots, one per lazily linked helper: 0 evaluate, 1 bootstrapHandle, 2 resolve, 3
         * getConfig, 4 box, 5 boxValue, 6 runTask.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);

        final Object value;

        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object v, LinkageError e) {
            // compareAndSet only fills an empty slot, so if two threads link at once, the first
            // stored result wins and both return that same object.
            cells.compareAndSet(cell, null, new Linkage(v, e));
            return cells.get(cell);
        }

        Object get() {
            // A cached failure is rethrown on every later call instead of retrying the link.
            if (error != null) throw error;
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object b = bootstrap.invokeWithArguments(args);
                // Rejects a bootstrap result that is not a CallSite, or whose target type differs
                // from args[2], the MethodType the caller later passes to invokeExact.
                if (!(b instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) b).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return b;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Requires a bootstrap with at least two parameters and a Lookup first; the
                // identity handle on args[2] then casts the result to that class.
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        @SuppressWarnings("CheckReturnValue")
        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError cause is returned as is; otherwise the checks run in order, the last
            // match decides the error type, and IncompatibleClassChangeError is the default.
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError x = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) x = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) x = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) x = new NoSuchFieldError(e.getMessage());
            x.initCause(e.getCause() == null ? e : e.getCause());
            return x;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // The cast to T is erased, so any throwable, checked ones included, leaves unchanged;
            // callers write throw pass(t) so the compiler sees the method end there.
            throw (T) t;
        }
    }

    private static int evaluate(Object f_10, Integer[] f_11) {
        Linkage l = Linkage.cells.get(0);
        if (l == null)
            try {
                // Only the first call links slot 0; later calls read the cached site.
                l = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", evaluateType(), ""),
                        null);
            } catch (LinkageError x) {
                l = Linkage.keep(0, null, x);
            }
        try {
            // invokeExact demands that the declared argument types and the int cast match
            // evaluateType exactly, so changing either raises WrongMethodTypeException.
            return (int) ((CallSite) l.get()).getTarget().invokeExact(f_10, f_11);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage l = Linkage.cells.get(1);
        if (l == null)
            try {
                // Looks up bootstrap as a static method of CheckJob by its four-Object signature;
                // the handle is cached in slot 1 and shared by every helper.
                l =
                        Linkage.keep(
                                1,
                                MethodHandles.lookup()
                                        .findStatic(CheckJob.class, "", bootstrapType()),
                                null);
            } catch (ReflectiveOperationException x) {
                // Reflective failures are turned into matching LinkageErrors by failure, so they
                // can be cached like the errors below.
                l = Linkage.keep(1, null, Linkage.failure(x));
            } catch (LinkageError x) {
                l = Linkage.keep(1, null, x);
            }
        return (MethodHandle) l.get();
    }

    private static MethodType bootstrapType() {
        // Must match the bootstrap parameter list exactly: four Object parameters returning
        // Object.
        Class<?>[] p = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, p);
    }

    private static MethodType evaluateType() {
        // (Object, Integer[])int is the exact type that evaluate's invokeExact relies on.
        Class<?>[] p = {Object.class, Integer[].class};
        return MethodType.methodType(int.class, p);
    }

    private static r resolve(
            Object f_12) {
        Linkage l = Linkage.cells.get(2);
        if (l == null)
            try {
                l = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), ""),
                        null);
            } catch (LinkageError x) {
                l = Linkage.keep(2, null, x);
            }
        try {
            // The cast to r completes the exact (Object)r type that resolveType declares.
            return (r) ((CallSite) l.get()).getTarget().invokeExact(f_12);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType resolveType() {
        Class<?>[] p = {Object.class};
        return MethodType.methodType(r.class, p);
    }

    private static j_2 getConfig() {
        Linkage l = Linkage.cells.get(3);
        if (l == null)
            try {
                l = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configType(), ""),
                        null);
            } catch (LinkageError x) {
                l = Linkage.keep(3, null, x);
            }
        try {
            // The call passes no arguments, matching the empty parameter list in configType.
            return (j_2) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType configType() {
        Class<?>[] p = {};
        return MethodType.methodType(j_2.class, p);
    }

    private static Integer box(int f_14) {
        Linkage l = Linkage.cells.get(4);
        if (l == null)
            try {
                // box and boxValue share boxType but own separate slots 4 and 5, so each links and
                // caches its own call site.
                l = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""),
                        null);
            } catch (LinkageError x) {
                l = Linkage.keep(4, null, x);
            }
        try {
            return (Integer) ((CallSite) l.get()).getTarget().invokeExact(f_14);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType boxType() {
        Class<?>[] p = {int.class};
        return MethodType.methodType(Integer.class, p);
    }

    private static Integer boxValue(
            int f_15) {
        Linkage l = Linkage.cells.get(5);
        if (l == null)
            try {
                l = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""),
                        null);
            } catch (LinkageError x) {
                l = Linkage.keep(5, null, x);
            }
        try {
            return (Integer) ((CallSite) l.get()).getTarget().invokeExact(f_15);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void runTask(
            Object f_16) {
        Linkage l = Linkage.cells.get(6);
        if (l == null)
            try {
                l = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", runType(), ""),
                        null);
            } catch (LinkageError x) {
                l = Linkage.keep(6, null, x);
            }
        // The target returns void, matching runType, so there is no result to cast.
        try {
            ((CallSite) l.get()).getTarget().invokeExact(f_16);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType runType() {
        Class<?>[] p = {Object.class};
        // A void return type is required for the statement-form invokeExact in runTask.
        return MethodType.methodType(void.class, p);
    }
}
