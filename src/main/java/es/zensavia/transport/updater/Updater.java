/*
 * Runs a fixed sequence of update steps against a settings object under a lock, and routes most
 * helper calls through method-handle call sites that are linked on first use. update() checks the
 * lock and settings, then calls a(settings) on six steps in order, stopping at the first that
 * returns false. If a step throws i, it logs the failing step and, when settings.x() holds, runs
 * the step list taken from the settings through runSteps. Each private helper such as newLock or
 * tryLock resolves its target once through bootstrap, stores the call site or the failure in a
 * slot of Linkage.cells, and then invokes it. setSettings must be called before update, or update
 * throws IllegalStateException.
 */
package es.zensavia.transport.updater;

import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.c.n;
import es.zensavia.transport.updater.c.p;
import es.zensavia.transport.updater.c.q;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Runs the transport update steps in order.*/
public class Updater {
    private static final Logger LOG = LoggerFactory.getLogger(Updater.class);
    /**
     * Obtained from the call site linked in cell 0; update passes it to tryLock before running
     * steps and to unlock in its finally block.
     */
    private final ReentrantLock lock = newLock();
    /**
     * Read without synchronization by update, runSteps and isReady; null until setSettings runs,
     * and update refuses to proceed while it is null.
     */
    private a settings;
    public final void setSettings(a settings) {
        this.settings = settings;
    }
    /**
     * Construction is private; getInstance obtains the object through the call site in cell 2
     * rather than calling this directly.
     */
    private Updater() {
        ;
    }
    public static Updater getInstance() {
        return instance();
    }
    public final void update() {
        LOG.info(d$g.A(""));
        LOG.debug(d$g.A(""));
        // When tryLock reports false, update logs a warning and returns at once, so no step runs
        // and unlock is never reached, since the try begins only after this check.
        if (!tryLock(lock)){
            LOG.warn(d$g.A(""));
            return;
        }
        LOG.debug(d$g.A(""));
        try{
            // This IllegalStateException is not an i, so it escapes the catch below; the finally
            // block still runs unlock first.
            if(settings == null){
                LOG.debug(d$g.A(""),settings);
                throw new IllegalStateException(d$g.A(""));
            }
            // Steps are built fresh on each update, in this fixed order: q, c.a, c.i, c.j, n, p.
            final List<g> list = new ArrayList<>();
            list.add(new q());
            list.add(new es.zensavia.transport.updater.c.a());
            list.add(new es.zensavia.transport.updater.c.i());
            list.add(new es.zensavia.transport.updater.c.j());
            list.add(new n());
            list.add(new p());
            // A step returning false from a(settings) ends the loop early; the remaining steps are
            // skipped and the completion message is still logged.
            for (final g step : list) {
                final String stepName = className(step.getClass());
                LOG.info(d$g.A(""),stepName);
                final boolean check = step.a(settings);
                LOG.info(d$g.A(""),stepName);
                if (!check) {
                    LOG.info(d$g.A(""));
                    break;
                }
            }
            LOG.info(d$g.A(""));
        }catch (final i exc) {
            // failedStep receives the exception and yields the step named in the error log;
            // appendTo adds it to the message builder and toText turns the builder into the logged
            // string.
            final g step = failedStep(exc);
            LOG.error(toText(appendTo(new StringBuilder(d$g.A("")),step)),exc);
            // The fallback runs inside the catch, so it executes while the lock is still held; an
            // exception thrown by runSteps passes through finally and leaves update.
            if (settings.x()) {
                runSteps();
            }
        }finally{
            // Runs on every path after a successful tryLock, including the IllegalStateException
            // and any exception from runSteps.
            unlock(lock);
            LOG.debug(d$g.A(""));
        }
    }
    /**
     * Uses the same early-stop loop as update, but over the list that stepsOf derives from
     * settings, with names from classNameOf; it takes no lock of its own, and its only caller,
     * update, invokes it while holding the lock.
     */
    private void runSteps() {
        if(settings == null){
            LOG.debug(a$h.X(""),settings);
            throw new IllegalStateException(a$h.X(""));
        }
        // The raw List is cast to List<g>; an element of another type fails with
        // ClassCastException when the loop reads it.
        for (final g step : (List<g>) stepsOf(settings)) {
            final String stepName = classNameOf(step.getClass());
            LOG.info(a$h.X(""),stepName);
            final boolean check = step.a(settings);
            LOG.info(a$h.X(""),stepName);
            if (!check) {
                LOG.info(a$h.X(""));
                break;
            }
        }
        LOG.info(a$h.X(""));
    }
    /**
     * True only when settings has been set and its u() result is non-null; it does not check the
     * lock or run anything.
     */
    public final boolean isReady() {
        return settings != null && settings.u() != null;
    }
    /** Package-private entry to the private constructor. */
    Updater(byte unused) {
        // Lets code in the same package create an instance through the private constructor; the
        // byte value is ignored.
        this();
    }
    /** Bootstrap for the call sites below: decodes target class, method name and descriptor from the seed. */
    private static Object bootstrap(
            final Object lookup, final Object data, final Object type, final Object seed
    ) {
        // Builds a 128-bit key from the first eight chars of data, two chars per int with the
        // odd-index char in the high half, e.g. key[0] = keyChars[1] << 16 | keyChars[0]; data
        // shorter than eight chars throws, which becomes BootstrapMethodError.
        try {
            int w = 0, x = 0, y = 0, z = 0;
            final int[] key = new int[4];
            final char[] keyChars = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            final char[] buf = seed instanceof char[] ? (char[]) seed : ((String) seed).toCharArray();
            // The seed is decoded in place in blocks of eight chars: at the start of each block
            // the state w, x, y, z is stirred by 48 rounds mixing in key[r % 4] + r, and the state
            // carries over to the next block, so each char's result depends on every block before
            // it.
            for(int i = 0, size = buf.length; i < size; i++){
                if(i % 8 == 0){
                    for(int r = 0; r <= 47; r++) {
                        x += w + (w << 6 ^ w >> 8) + (key[r%4] + r);
                        w += x + (x << 6 ^ x >> 8) + (key[r%4] + r);
                        z += y + (y << 6 ^ y >> 8) + (key[r%4] + r);
                        y += z + (z << 6 ^ z >> 8) + (key[r%4] + r);
                    }
                }
                // Chars at positions 0 and 4 of a block are XORed with w >> 16, 1 and 5 with x, 2
                // and 6 with y >> 16, and 3 and 7 with z; the compound XOR keeps only the low 16
                // bits of each value.
                switch(i%8){
                    case 0:
                        buf[i] ^= w >> 0x10;
                        break;
                    case 1:
                        buf[i] ^= x;
                        break;
                    case 2:
                        buf[i] ^= y >> 0x10;
                        break;
                    case 3:
                        buf[i] ^= z;
                        break;
                    case 4:
                        buf[i] ^= w >> 0x10;
                        break;
                    case 5:
                        buf[i] ^= x;
                        break;
                    case 6:
                        buf[i] ^= y >> 0x10;
                        break;
                    case 7:
                        buf[i] ^= z;
                        break;
                }
            }
            // Decoded layout: buf[0] selects the lookup kind, buf[1] is the class-name length, and
            // the name follows from index 2. For example, with buf[1] = 5 the class name is chars
            // 2 to 6, buf[7] holds the method-name length, say 3, so the name is chars 8 to 10 and
            // the descriptor runs from index 11 to the end.
            final Class<?> target =
                    Class.forName(new String(buf, 2, buf[1]));
            final MethodHandle handle;
            // Tag 0xB8 resolves a static method; every other tag resolves a virtual one, whose
            // receiver becomes the first parameter of the handle.
            switch(buf[0]){
                case 0xB8:
                    handle = ((MethodHandles.Lookup) lookup).findStatic(
                            target,
                            new String(buf, buf[1] + 3, buf[buf[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(
                                            buf,
                                            buf[1] + buf[buf[1] + 2] + 3,
                                            buf.length - (buf[1] + buf[buf[1] + 2] + 3)
                                    ),
                                    Updater.class.getClassLoader()
                            )
                    );
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(
                            target,
                            new String(buf, buf[1] + 3, buf[buf[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(
                                            buf,
                                            buf[1] + buf[buf[1] + 2] + 3,
                                            buf.length - (buf[1] + buf[buf[1] + 2] + 3)
                                    ),
                                    Updater.class.getClassLoader()
                            )
                    );
            }
            // asType adapts the found handle to the caller's expected type, and ConstantCallSite
            // fixes that target for good.
            return new ConstantCallSite(handle.asType((MethodType) type));
        } catch (final Exception exc) {
            // Any failure, from a short key to a missing class, surfaces as a BootstrapMethodError
            // with no cause attached.
            throw new BootstrapMethodError();
        }
    }
    private static MethodHandle bootstrapHandle(){
        // Cell 1 holds the handle to the bootstrap method, or the LinkageError from finding it, so
        // later calls reuse the handle or rethrow the same error.
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try{
                MethodHandle mh = MethodHandles.lookup().findStatic(
                        Updater.class, "", bootstrapType()
                );
                linkage = Linkage.keep(1,mh,null);
            }catch(final ReflectiveOperationException e){
                // Reflective failures are converted to the matching LinkageError by
                // Linkage.failure before they are stored.
                linkage = Linkage.keep(1,null,Linkage.failure(e));
            }catch(final LinkageError e){
                linkage = Linkage.keep(1,null,e);
            }
        }
        return (MethodHandle) linkage.get();
    }
    private static ReentrantLock newLock(){
        // Cell 0 is linked once by passing the bootstrap handle a lookup, a name, the expected
        // type and a seed; Linkage.site rejects a result that is not a CallSite or whose target
        // type differs from lockType().
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",lockType(),"");
                linkage =  Linkage.keep(0,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(0,null,e);
            }
        }
        try{
            // invokeExact needs the call-site type to match exactly, which site has already
            // checked; any Throwable from the target is rethrown unchanged through pass.
            return (ReentrantLock) ((CallSite) linkage.get()).getTarget().invokeExact();
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType bootstrapType(){
        final Class<?>[] args = {
                Object.class,
                Object.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(Object.class,args);
    }
    private static MethodType lockType(){
        final Class<?>[] args = {};
        return MethodType.methodType(ReentrantLock.class,args);
    }
    private static Updater instance() {
        // Cell 2 follows the newLock pattern, with a no-argument target returning Updater.
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",instanceType(),"");
                linkage =  Linkage.keep(2,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(2,null,e);
            }
        }
        try{
            return (Updater) ((CallSite) linkage.get()).getTarget().invokeExact();
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType instanceType(){
        final Class<?>[] args = {};
        return MethodType.methodType(Updater.class,args);
    }
    private static boolean tryLock(Object arg0){
        // Cell 3 follows the same pattern; the target takes one Object and returns boolean.
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",tryLockType(),"");
                linkage =  Linkage.keep(3,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(3,null,e);
            }
        }
        try{
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType tryLockType(){
        final Class<?>[] args = {
                Object.class
        };
        return MethodType.methodType(boolean.class,args);
    }
    private static String className(Object arg0){
        // Cell 4 is typed Object to String by stringType, a type that cells 6 and 10 share.
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringType(),"");
                linkage =  Linkage.keep(4,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(4,null,e);
            }
        }
        try{
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType stringType(){
        final Class<?>[] args = {
                Object.class
        };
        return MethodType.methodType(String.class,args);
    }
    private static g failedStep(Object arg0){
        // Cell 5 is typed Object to g.
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",failedStepType(),"");
                linkage =  Linkage.keep(5,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(5,null,e);
            }
        }
        try{
            return (g) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType failedStepType(){
        final Class<?>[] args = {
                Object.class
        };
        return MethodType.methodType(g.class,args);
    }
    private static String toText(Object arg0){
        // Cell 6 is typed Object to String.
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringType(),"");
                linkage =  Linkage.keep(6,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(6,null,e);
            }
        }
        try{
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static StringBuilder appendTo(Object arg0, Object arg1){
        // Cell 7 is typed two Objects to StringBuilder.
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",appendType(),"");
                linkage =  Linkage.keep(7,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(7,null,e);
            }
        }
        try{
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg0,
                    arg1);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType appendType(){
        final Class<?>[] args = {
                Object.class,
                Object.class
        };
        return MethodType.methodType(StringBuilder.class,args);
    }
    private static void unlock(Object arg0){
        // Cell 8 is typed Object to void; no result is returned.
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",unlockType(),"");
                linkage =  Linkage.keep(8,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(8,null,e);
            }
        }
        try{
            ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType unlockType(){
        final Class<?>[] args = {
                Object.class
        };
        return MethodType.methodType(void.class,args);
    }
    private static List stepsOf(Object arg0){
        // Cell 9 is typed Object to raw List.
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stepsType(),"");
                linkage =  Linkage.keep(9,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(9,null,e);
            }
        }
        try{
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static MethodType stepsType(){
        final Class<?>[] args = {
                Object.class
        };
        return MethodType.methodType(List.class,args);
    }
    private static String classNameOf(Object arg0){
        // Cell 10 is typed Object to String.
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try{
                final Object cs =
                        Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringType(),"");
                linkage =  Linkage.keep(10,cs,null);
            }catch(final LinkageError e){
                linkage =  Linkage.keep(10,null,e);
            }
        }
        try{
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg0);
        }catch(final Throwable thr) {
            throw Linkage.pass(thr);
        }
    }
    private static final class Linkage {
        /**
         * One slot per linked site, indices 0 to 10 as used above; a slot, once filled, is never
         * replaced.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells =
                new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(11);

        final Object value;
        final LinkageError error;
        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static Linkage keep(final int index, final Object value, final LinkageError error) {
            // compareAndSet keeps the first result stored for this index; a thread that loses the
            // race gets the winner's Linkage from the read below, so every caller sees the same
            // site or error.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }
        /**
         * Each Linkage holds either a value or an error; get throws the error when present and
         * otherwise returns the value.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        static Object site(
                final MethodHandle handle,
                final Object... args
        ) {
            try {
                // args are passed straight to the bootstrap method; args[2] is the expected
                // MethodType, compared against the target type below.
                final Object cs = handle.invokeWithArguments(args);
                if (!(cs instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) cs).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return cs;
            } catch (final Error err) {
                throw err;
            } catch (final Throwable thr) {
                throw new BootstrapMethodError(thr);
            }
        }
        static Object constant(
                final MethodHandle handle,
                final Object... args
        ) {
            try {
                // Accepts only a bootstrap whose first parameter is a Lookup and which takes at
                // least two parameters; its result is passed through an identity handle for the
                // class in args[2], which casts it to that type.
                if (handle.type().parameterCount() < 2 ||
                        handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(handle.invokeWithArguments(args));
            } catch (final Error err) {
                throw err;
            } catch (final Throwable thr) {
                throw new BootstrapMethodError(thr);
            }
        }
        static LinkageError failure(final ReflectiveOperationException err) {
            // A LinkageError already present as the cause is returned as it is.
            if (err.getCause() instanceof LinkageError) {
                return (LinkageError) err.getCause();
            }
            // Starts from IncompatibleClassChangeError and narrows to IllegalAccessError,
            // NoSuchMethodError or NoSuchFieldError by the exception's type; the original cause,
            // or the exception itself, becomes the cause.
            LinkageError out = new IncompatibleClassChangeError(err.getMessage());
            if (err instanceof IllegalAccessException) {
                out = new IllegalAccessError(err.getMessage());
            }
            if (err instanceof NoSuchMethodException) {
                out = new NoSuchMethodError(err.getMessage());
            }
            if (err instanceof NoSuchFieldException) {
                out = new NoSuchFieldError(err.getMessage());
            }
            out.initCause(err.getCause() == null ? err : err.getCause());
            return out;
        }
        static <T extends Throwable> RuntimeException pass(final Throwable thr) throws T {
            // The unchecked cast to T is erased, so any Throwable, checked ones included, is
            // rethrown without wrapping; the method never returns, and callers write throw
            // pass(thr) only to satisfy the compiler.
            throw (T) thr;
        }
    }
}
