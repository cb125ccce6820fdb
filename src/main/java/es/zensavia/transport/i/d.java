/*
 * Runs as a Quartz job that drives one batch run: it builds a workflow object and an engine
 * object, hands each to a separately linked target method, then calls two more linked targets that
 * take no arguments, logging between steps. Each target is reached through a call site built on
 * first use by a bootstrap method, which decodes a character table into a class, a method name and
 * a descriptor, resolves that method and pins it in a constant call site. Linked sites, and any
 * linkage failure, are cached in five shared cells, so later runs reuse them.
 */
package es.zensavia.transport.i;

import es.zensavia.transport.o;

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
 * Quartz will not start this job while another execution of the same job detail is still running,
 * so runs of the four steps never overlap.
 */
@DisallowConcurrentExecution
public class d implements Job {
    private static final Logger log = LoggerFactory.getLogger(d.class);

    /**
     * Steps run in a fixed order: workflow consumer, engine consumer, then the two no-argument
     * targets. An exception from any target, checked or not, is rethrown unchanged by Link.pass,
     * ends the run and skips the later steps.
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {
        log.info(b$b.G(""));
        log.info(b$b.G(""));
        o workflow = new o();
        linkWorker(workflow);
        log.info(b$b.G(""));
        log.info(b$b.G(""));
        e engine = new e();
        linkRunner(engine);
        log.info(b$b.G(""));
        linkFirst();
        linkSecond();
        log.info(b$b.G(""));
    }

    /**
     * Cell 0 holds the site for the workflow consumer, built on first call with the (Object)void
     * type. A LinkageError thrown while building it is stored instead, so every later call
     * rethrows that same error from link.get() without retrying.
     */
    private static void linkWorker(Object obj) {
        Link link = Link.cells.get(0);
        if (link == null) {
            try {
                link = Link.keep(0, Link.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                link = Link.keep(0, null, error);
            }
        }
        // invokeExact needs the call type to match (Object)void exactly, and Link.site has already
        // checked this against the site's target type.
        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    /**
     * Resolves a static method of d typed four Objects to Object and caches the handle in cell 1.
     * A lookup failure is turned into a LinkageError by Link.failure, cached, and thrown from
     * link.get().
     */
    private static MethodHandle bootstrapHandle() {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        MethodType type = bootstrapType();
        MethodHandle handle;
        Link link = Link.cells.get(1);
        if (link==null)
        try { link = Link.keep(1,lookup.findStatic(d.class,"",type),null); }
        catch (ReflectiveOperationException thrown) { link = Link.keep(1, null, Link.failure(thrown)); }
        catch (LinkageError error) { link = Link.keep(1, null, error); }
        handle = (MethodHandle) link.get();
        return handle;
    }

    private static MethodType bootstrapType() {
        Class<?>[] arr = {Object.class,Object.class,Object.class,Object.class};
        return MethodType.methodType(Object.class,arr);
    }

    private static MethodType consumerType() {
        Class<?>[] arr = {Object.class};
        return MethodType.methodType(void.class,arr);
    }

    /**
     * Same pattern as linkWorker, but for the engine object, in cell 2.
     */
    private static void linkRunner(Object obj) {
        Link link = Link.cells.get(2);
        if (link == null) {
            try {
                link = Link.keep(2, Link.site(bootstrapHandle(), MethodHandles.lookup(), "", consumerType(), ""), null);
            } catch (LinkageError error) {
                link = Link.keep(2, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    /**
     * Cells 3 and 4 hold the two no-argument sites; each is linked with the ()void type, so
     * invokeExact is called with no arguments.
     */
    private static void linkFirst() {
        Link link = Link.cells.get(3);
        if (link == null) {
            try {
                link = Link.keep(3, Link.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgType(), ""), null);
            } catch (LinkageError error) {
                link = Link.keep(3, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    private static MethodType noArgType() {
        Class<?>[] arr = {};
        return MethodType.methodType(void.class,arr);
    }

    private static void linkSecond() {
        Link link = Link.cells.get(4);
        if (link == null) {
            try {
                link = Link.keep(4, Link.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgType(), ""), null);
            } catch (LinkageError error) {
                link = Link.keep(4, null, error);
            }
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Link.pass(thrown);
        }
    }

    // Lazily linked call sites, one cell per site, holding either the linked value or the linkage failure
    private static final class Link {
        /**
         * Index use: 0 workflow, 1 bootstrap handle, 2 engine, 3 and 4 the no-argument steps.
         */
        static final AtomicReferenceArray<Link> cells = new AtomicReferenceArray<>(5);
        final Object value;
        final LinkageError error;
        Link(Object value, LinkageError error) { this.value = value; this.error = error; }
        /**
         * compareAndSet lets only the first writer fill a cell. A thread that loses the race
         * discards its own Link and returns the stored one, so all callers see one result per
         * cell.
         */
        static Link keep(int index, Object value, LinkageError error) { cells.compareAndSet(index, null, new Link(value, error)); return cells.get(index); }
        Object get() { if (error != null) { throw error; } return value; }
        /**
         * args reach the bootstrap as lookup, name, expected type and table, so args[2] is the
         * MethodType the returned target must equal, or linking fails with
         * WrongMethodTypeException. Errors pass through unchanged, and any other throwable is
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle boot, Object... args) {
            try {
                Object obj = boot.invokeWithArguments(args);
                if (!(obj instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) obj).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return obj;
            } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
        }
        static Object constant(MethodHandle boot, Object... args) {
            try {
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
            } catch (Error error) { throw error; } catch (Throwable thrown) { throw new BootstrapMethodError(thrown); }
        }
        /**
         * Maps a reflective exception to the matching LinkageError: IllegalAccessException to
         * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
         * NoSuchFieldError, and anything else to IncompatibleClassChangeError. A LinkageError
         * cause is returned as is.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }
        /**
         * Throws the given throwable unchanged; the unchecked type parameter lets checked
         * exceptions leave methods that do not declare them. The RuntimeException return type only
         * lets callers write throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }

    // Bootstrap method: decodes the encoded target descriptor and binds it to a constant call site
    private static Object mC(Object lookObj, Object keyObj, Object typeObj, Object tabObj) {
        char[] key = (char[]) null;
        int start = 0;
        int length = 0;
        Object tmp = null;
        boolean errorFlag = false;
        Exception lastException = null;
        while (!errorFlag) try {
            // The body runs once: a successful pass returns, while any Exception is recorded and
            // ends in a BootstrapMethodError, and Errors propagate as they are.
            MethodHandle handle; errorFlag=true;
            int a=0, b=0, c=0, d=0; int[] resetKey = new int[4];
            // The key may arrive as a char array or a String, and it must hold at least eight
            // chars, or indexing throws and linking fails.
            try { key = (char[]) keyObj; } catch (Exception ex) { key = ((String) keyObj).toCharArray(); }
            // Build the keying vector
            resetKey[0] = ((key[1] << 16) | key[0]);
            resetKey[1] = ((key[3] << 16) | key[2]);
            resetKey[2] = ((key[5] << 16) | key[4]);
            resetKey[3] = ((key[7] << 16) | key[6]);
            // Decode the table
            char[] table;
            // A char array is decoded in place, changing the caller's array, while a String is
            // first copied by toCharArray.
            try { table = (char[]) tabObj; } catch (Exception ex) { table = ((String) tabObj).toCharArray(); }
            length = table.length;
            for (int x=0; x<length; ++x) {
                // Every eight chars, the running words a, b, c and d get 48 more mixing rounds
                // keyed by resetKey. They are never reset between blocks, so each block's mask
                // depends on all earlier blocks.
                if (x%8 == 0) { for (int y=0; y<=47; ++y) {
                    a += b + ((b << 6) ^ (b >> 8)) + (resetKey[(y%4)] + y);
                    b += a + ((a << 6) ^ (a >> 8)) + (resetKey[(y%4)] + y);
                    d += c + ((c << 6) ^ (c >> 8)) + (resetKey[(y%4)] + y);
                    c += d + ((d << 6) ^ (d >> 8)) + (resetKey[(y%4)] + y); } }
                // Each char is XORed with the low 16 bits of one word, cycling b>>16, a, c>>16, d
                // twice per block; the char cast drops the upper bits.
                switch (x%8) {
                    case 0: table[x] = ((char) (table[x] ^ (b>>16))); break;
                    case 1: table[x] = ((char) (table[x] ^ (a))); break;
                    case 2: table[x] = ((char) (table[x] ^ (c>>16))); break;
                    case 3: table[x] = ((char) (table[x] ^ (d))); break;
                    case 4: table[x] = ((char) (table[x] ^ (b>>16))); break;
                    case 5: table[x] = ((char) (table[x] ^ (a))); break;
                    case 6: table[x] = ((char) (table[x] ^ (c>>16))); break;
                    case 7: table[x] = ((char) (table[x] ^ (d))); break;
                }
            }
            // The decoded layout is: char 0 the handle kind, char 1 the class-name length n, then
            // the class name, then at n+2 the method-name length m, the method name from n+3, and
            // the descriptor to the end. For n=5 and m=3, the class name fills 2..6, the length
            // sits at 7, the method name fills 8..10, and the descriptor starts at 11.
            MethodType type = MethodType.fromMethodDescriptorString(new String(table, table[1]+3+table[table[1]+2], table.length-(table[1]+3+table[table[1]+2])), d.class.getClassLoader());
            String call = new String(table, table[1]+3, table[table[1]+2]);
            // Class.forName here uses the class loader that defined d, the same loader used for
            // the descriptor's types.
            Class<?> ref = Class.forName(new String(table, 2, table[1]));
            // Kind 184 resolves a static method, and every other value resolves a virtual one,
            // whose handle takes the receiver as its first argument.
            switch (table[0]) {
                //CASE STATIC HANDLE
                case 184: handle = ((MethodHandles.Lookup)lookObj).findStatic(ref, call, type); break;
                //CASE VIRTUAL/INTERFACE HANDLE
                default: handle = ((MethodHandles.Lookup)lookObj).findVirtual(ref, call, type); break;
            }
            // asType adapts the found handle to the type the call site asked for; for example, an
            // (Object)void site calling a method with a narrower parameter casts the argument. A
            // type that cannot be adapted throws, and linking fails.
            return new ConstantCallSite(handle.asType((MethodType)typeObj));
        } catch (Exception ex) { lastException = ex; } throw new BootstrapMethodError();
    }
}
