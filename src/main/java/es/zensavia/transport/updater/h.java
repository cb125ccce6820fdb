/*
 * Runs ordered lists of step objects against a shared context in two separate flows, and each flow
 * stops at the first step that returns false. When a step throws i, the flow logs the failure and,
 * if the context allows, runs a fallback list of steps taken from the context. The lock, its
 * release and helpers such as class-name lookup go through call sites linked on first use: each
 * wrapper asks link for a cached cell, which runs the bootstrap dS once to decode a target class,
 * method name and descriptor and bind a method handle. Results and failures are cached per cell in
 * Linkage, so a failed link rethrows the same error on every later call.
 */
package es.zensavia.transport.updater;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.c.b;
import es.zensavia.transport.updater.c.c;
import es.zensavia.transport.updater.c.d;
import es.zensavia.transport.updater.c.n;
import es.zensavia.transport.updater.c.o;
import es.zensavia.transport.updater.c.p;
import es.zensavia.transport.updater.c.q;
import es.zensavia.transport.updater.c.s;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class h {
    private static final Logger log = LoggerFactory.getLogger(h.class);
    /**
     * Created per instance through call-site cell 0, so separate h instances never share it; a and
     * b both pass this same object to their check and release calls.
     */
    private final ReentrantLock lock = newLock();

    // -------- Primer flujo --------
    public final void a(a context) {
        log.debug(d$g.A(""));

        // A false result from the cell-2 check ends the call here, before the try, so the finally
        // release never runs for a call that did not pass the check.
        if (!tryLock(lock)) {
            log.warn(d$g.A(""));
            return;
        }
        log.debug(d$g.A(""));

        try {
            // The step list is rebuilt on every call, so steps keep no state between runs; order
            // matters because each step sees the context as the earlier steps left it.
            List<g> pipeline = new ArrayList<>();
            pipeline.add(new es.zensavia.transport.updater.c.h());
            pipeline.add(new d());
            pipeline.add(new es.zensavia.transport.updater.c.f());
            pipeline.add(new c());
            pipeline.add(new q());
            pipeline.add(new es.zensavia.transport.updater.c.a());
            pipeline.add(new es.zensavia.transport.updater.c.i());
            pipeline.add(new es.zensavia.transport.updater.c.j());
            pipeline.add(new n());
            pipeline.add(new p());

            try {
                for (var step : pipeline) {
                    var name = className(step.getClass());
                    log.info(d$g.A(""), name);
                    boolean cont = step.a(context);
                    log.info(d$g.A(""), name);
                    // A false result skips all remaining steps but still counts as normal
                    // completion, so the closing log line after the loop runs either way.
                    if (!cont) {
                        log.info(d$g.A(""));
                        break;
                    }
                }
                log.info(d$g.A(""));
            } catch (i e) {
                var step = stepOf(e);
                log.error(toText(append(new StringBuilder(d$g.A("")), step)), e);
                // The fallback runs only when context.x() is true and runs before the finally, so
                // it happens before the release call; an exception from the fallback is not caught
                // here and propagates after the finally.
                if (context.x()) {
                    recoverFirst(context);
                }
            }
        } finally {
            unlock(lock);
            log.debug(d$g.A(""));
        }
    }

    /**
     * Runs the list the context yields through cell 8 with the same stop-on-false rule as the main
     * loop; an empty list just logs the closing line.
     */
    private static void recoverFirst(a context) {
        var steps = stepsOf(context);

        for (g step : steps) {
            var name = className2(step.getClass());
            log.info(d$g.A(""), name);
            boolean cont = step.a(context);
            log.info(d$g.A(""), name);
            if (!cont) {
                log.info(d$g.A(""));
                break;
            }
        }
        log.info(d$g.A(""));
    }

    // -------- Segundo flujo --------
    public final void b(a context) {
        log.debug(a$h.X(""));

        // Uses its own call sites (cells 10 to 17) but the same lock field, so both flows act on
        // one object per instance.
        if (!tryLock2(lock)) {
            log.warn(a$h.X(""));
            return;
        }
        log.debug(a$h.X(""));

        // Seven steps; q, c.a and n also appear in the first flow but are fresh instances here.
        var steps = new ArrayList<g>();
        steps.add(new b());
        steps.add(new es.zensavia.transport.updater.c.e());
        steps.add(new q());
        steps.add(new es.zensavia.transport.updater.c.a());
        steps.add(new s());
        steps.add(new n());
        steps.add(new o());

        try {
            for (var step : steps) {
                var name = className3(step.getClass());
                log.info(a$h.X(""), name);
                boolean cont = step.a(context);
                log.info(a$h.X(""), name);
                if (!cont) {
                    log.info(a$h.X(""));
                    break;
                }
            }
            log.info(a$h.X(""));
        } catch (i e) {
            var step = stepOf2(e);
            log.error(toText2(append2(new StringBuilder(a$h.X("")), step)), e);
            // The fallback gate here is context.i(), not the x() used by the first flow.
            if (context.i()) {
                recoverSecond(context);
            }
        } finally {
            unlock2(lock);
            log.debug(a$h.X(""));
        }
    }

    /**
     * Mirrors recoverFirst but takes its list from cell 16 and names steps through cell 17.
     */
    private static void recoverSecond(a context) {
        var steps = stepsOf2(context);

        for (g step : steps) {
            var name = className4(step.getClass());
            log.info(a$h.X(""), name);
            boolean cont = step.a(context);
            log.info(a$h.X(""), name);
            if (!cont) {
                log.info(a$h.X(""));
                break;
            }
        }

        log.info(a$h.X(""));
    }

    // Método de arranque de los call sites: descifra clase, nombre y descriptor con la clave y resuelve el destino.
    private static Object dS(Object lookup, Object key, Object type, Object encoded) {
        MethodHandle target;
        try {
            // Four 32-bit mixing words start at zero and are stirred only by the key, so the same
            // key always yields the same keystream for a given length.
            int mixA = 0;
            int mixB = 0;
            int mixC = 0;
            int mixD = 0;
            int[] keyWords = new int[4];
            char[] keyChars;
            // The key may arrive as a char array or a String; a failed cast falls through to the
            // String form. At least eight chars are needed, or the index error below ends as a
            // BootstrapMethodError.
            try {
                keyChars = (char[]) key;
            } catch (Exception notChars) {
                keyChars = ((String) key).toCharArray();
            }
            // Each pair of chars is packed with the higher index on top, e.g. 0x0001 at index 0
            // and 0x0002 at index 1 give 0x00020001.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                data = (char[]) encoded;
            } catch (Exception notChars) {
                data = ((String) encoded).toCharArray();
            }
            int length = data.length;
            for (int index = 0; index < length; index++) {
                // Every eight chars the four words get 48 more rounds, each adding a shifted mix
                // of one word plus key word round%4 plus the round number into its partner; the
                // state carries over, so the second block's keystream differs from the first.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                        mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                        mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                        mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use the high half of mixA, 1 and 5 the low 16 bits of mixB
                // (the char cast truncates), 2 and 6 the high half of mixC, 3 and 7 the low bits
                // of mixD. The array is changed in place.
                switch (index % 8) {
                    case 0:
                        data[index] = (char) (mixA >> 16 ^ data[index]);
                        break;
                    case 1:
                        data[index] = (char) (mixB ^ data[index]);
                        break;
                    case 2:
                        data[index] = (char) (mixC >> 16 ^ data[index]);
                        break;
                    case 3:
                        data[index] = (char) (mixD ^ data[index]);
                        break;
                    case 4:
                        data[index] = (char) (mixA >> 16 ^ data[index]);
                        break;
                    case 5:
                        data[index] = (char) (mixB ^ data[index]);
                        break;
                    case 6:
                        data[index] = (char) (mixC >> 16 ^ data[index]);
                        break;
                    case 7:
                        data[index] = (char) (mixD ^ data[index]);
                        break;
                    default:
                        break;
                }
            }
            // The decoded layout is: data[0] selects the lookup kind, data[1] is the class-name
            // length with the name from index 2, the next char holds the method-name length, then
            // that name, then the descriptor to the end. With data[1]=5 the class name is indices
            // 2 to 6, its length char sits at 7, the name starts at 8, and with length 3 the
            // descriptor starts at 11.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle resolved;
            // Only the one marker value selects findStatic; every other value resolves a virtual
            // method, whose handle takes the receiver as its first argument.
            switch (data[0]) {
                case '\u00b8':
                    resolved = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), h.class.getClassLoader()));
                    break;
                default:
                    resolved = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), h.class.getClassLoader()));
                    break;
            }
            // asType adapts the handle to the requested site type, which the wrappers rely on for
            // invokeExact; any exception here or above, including bad casts, unknown classes or
            // short arrays, becomes a bare BootstrapMethodError.
            target = resolved.asType((MethodType) type);
        } catch (Exception failure) {
            throw new BootstrapMethodError();
        }
        // A constant call site cannot change its target, so each cell resolves its target once.
        return new ConstantCallSite(target);
    }

    // -------- Sincronización (ReentrantLock) --------
    private static java.lang.invoke.MethodType newLockType() {
        return java.lang.invoke.MethodType.methodType(java.util.concurrent.locks.ReentrantLock.class);
    }

    private static java.util.concurrent.locks.ReentrantLock newLock() {
        try {
            // invokeExact needs the site type to match exactly, which dS and Linkage.site both
            // ensure; any throwable, checked or not, is rethrown unchanged by pass.
            return (java.util.concurrent.locks.ReentrantLock) link(0, newLockType()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static java.lang.invoke.MethodType predicateType() {
        return java.lang.invoke.MethodType.methodType(boolean.class, Object.class);
    }

    /**
     * The lock is passed as Object to match predicateType, so the call's static types equal the
     * site type invokeExact demands.
     */
    private static boolean tryLock(Object lock) {
        try {
            return (boolean) link(2, predicateType()).getTarget().invokeExact(lock);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    /**
     * Same shape as tryLock but bound to cell 10, so the second flow links its own target.
     */
    private static boolean tryLock2(Object lock) {
        try {
            return (boolean) link(10, predicateType()).getTarget().invokeExact(lock);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static java.lang.invoke.MethodType voidType() {
        return java.lang.invoke.MethodType.methodType(void.class, Object.class);
    }

    private static void unlock(Object lock) {
        try {
            link(7, voidType()).getTarget().invokeExact(lock);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    private static void unlock2(Object lock) {
        try {
            link(15, voidType()).getTarget().invokeExact(lock);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // -------- Llamadas enlazadas con invokedynamic --------
    private static java.lang.invoke.MethodType stepType() {
        return java.lang.invoke.MethodType.methodType(g.class, Object.class);
    }

    /**
     * Passes the caught exception to cell 4 and returns the g that the first flow's error message
     * appends.
     */
    private static g stepOf(Object e) {
        try {
            return (g) link(4, stepType()).getTarget().invokeExact(e);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    private static g stepOf2(Object e) {
        try {
            return (g) link(12, stepType()).getTarget().invokeExact(e);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static java.lang.invoke.MethodType stringType() {
        return java.lang.invoke.MethodType.methodType(String.class, Object.class);
    }

    /**
     * className and its siblings differ only in cell (3, 9, 11, 17); each cell is linked
     * separately even though the type is the same.
     */
    private static String className(Object o) {
        try {
            return (String) link(3, stringType()).getTarget().invokeExact(o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    private static String className2(Object o) {
        try {
            return (String) link(9, stringType()).getTarget().invokeExact(o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    private static String className3(Object o) {
        try {
            return (String) link(11, stringType()).getTarget().invokeExact(o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    private static String className4(Object o) {
        try {
            return (String) link(17, stringType()).getTarget().invokeExact(o);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toText(Object sb) {
        try {
            return (String) link(5, stringType()).getTarget().invokeExact(sb);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    private static String toText2(Object sb) {
        try {
            return (String) link(13, stringType()).getTarget().invokeExact(sb);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static java.lang.invoke.MethodType appendType() {
        return java.lang.invoke.MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    /**
     * Both arguments go in as Object and the site returns a StringBuilder, which toText then turns
     * into the logged message.
     */
    private static StringBuilder append(Object sb, Object s) {
        try {
            return (StringBuilder) link(6, appendType()).getTarget().invokeExact(sb, s);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    private static StringBuilder append2(Object sb, Object s) {
        try {
            return (StringBuilder) link(14, appendType()).getTarget().invokeExact(sb, s);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static java.lang.invoke.MethodType listType() {
        return java.lang.invoke.MethodType.methodType(java.util.List.class, Object.class);
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<g> stepsOf(Object context) {
        try {
            return (java.util.List<g>) link(8, listType()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    @SuppressWarnings("unchecked")
    private static java.util.List<g> stepsOf2(Object context) {
        try {
            return (java.util.List<g>) link(16, listType()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 caches the handle of a static method of h taking four Objects and returning Object,
     * the bootstrap type link needs. A reflective failure is mapped to a LinkageError and stored,
     * so each later call throws that same error instead of retrying.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup()
                        .findStatic(h.class, "", java.lang.invoke.MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class)), null);
            } catch (ReflectiveOperationException err) {
                linked = Linkage.keep(1, null, Linkage.failure(err));
            } catch (LinkageError err) {
                linked = Linkage.keep(1, null, err);
            }
        }
        return (java.lang.invoke.MethodHandle) linked.get();
    }

    // Enlaza una sola vez el call site de cada celda y guarda también el fallo de enlace.
    private static CallSite link(int cell, MethodType type) {
        // A null cell means not linked yet; two threads may both link, but keep stores only the
        // first result and both return it.
        Linkage linked = Linkage.cells.get(cell);
        if (linked == null) {
            try {
                // The bootstrap receives the lookup, a key, the site type and the encoded text in
                // that order; Linkage.site checks args[2], the type, against the returned target.
                linked = Linkage.keep(cell,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type, ""),
                        null);
            } catch (LinkageError err) {
                linked = Linkage.keep(cell, null, err);
            }
        }
        return (CallSite) linked.get();
    }

    // -------- Enlace --------
    private static final class Linkage {
        /**
         * Eighteen cells: index 1 holds the bootstrap handle and every other index one call site;
         * each entry holds either a value or a stored error.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(18);

        final Object ref;
        final LinkageError fail;

        Linkage(Object ref, LinkageError fail) {
            this.ref = ref;
            this.fail = fail;
        }

        static Linkage keep(int cell, Object ref, LinkageError fail) {
            // compareAndSet keeps only the first stored entry, so a later success never replaces a
            // cached failure and a later failure never replaces a success.
            cells.compareAndSet(cell, null, new Linkage(ref, fail));
            return cells.get(cell);
        }

        /**
         * Throws the stored error on every access, so a failed link fails the same way each time.
         */
        Object get() {
            if (fail != null) {
                throw fail;
            }
            return ref;
        }

        /**
         * Errors from the bootstrap pass through as they are and any other throwable is wrapped in
         * BootstrapMethodError; a non-CallSite result or a target type other than the requested
         * one is rejected.
         */
        static Object site(java.lang.invoke.MethodHandle bsm, Object... args) {
            try {
                Object r = bsm.invokeWithArguments(args);
                if (r instanceof java.lang.invoke.CallSite) {
                    java.lang.invoke.CallSite cs = (java.lang.invoke.CallSite) r;
                    if (cs.getTarget().type().equals(args[2])) {
                        return cs;
                    }
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                throw new ClassCastException();
            } catch (Error e) {
                throw e;
            } catch (Throwable thr) {
                throw new BootstrapMethodError(thr);
            }
        }

        /**
         * Accepts only a bootstrap whose first of at least two parameters is a Lookup, and passes
         * its result through an identity handle for the class in args[2], which casts it to that
         * class.
         */
        static Object constant(java.lang.invoke.MethodHandle bsm, Object... args) {
            try {
                if (bsm.type().parameterCount() >= 2
                        && bsm.type().parameterType(0) == java.lang.invoke.MethodHandles.Lookup.class) {
                    return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            } catch (Error e) {
                throw e;
            } catch (Throwable thr) {
                throw new BootstrapMethodError(thr);
            }
        }

        /**
         * A LinkageError cause is returned as is; otherwise the error kind follows the exception
         * type, defaulting to IncompatibleClassChangeError, and its cause is the original cause
         * or, if none, the exception itself.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            LinkageError target = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                target = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                target = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                target = new NoSuchFieldError(ex.getMessage());
            }
            target.initCause(ex.<Throwable>getCause() == null ? ex : ex.<Throwable>getCause());
            return target;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable ex) throws T {
            throw (T) ex;
        }
    }
}
