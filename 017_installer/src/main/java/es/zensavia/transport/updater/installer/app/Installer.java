/*
 * Starts an installer process whose steps run through method handles looked up at run time, not
 * through direct calls. main checks the arguments, builds a component, loads a properties file
 * from a resolved path and passes two of its values to the component. It then either runs a
 * Launcher or registers a Listener and starts a Runner. Each private helper owns one slot of the
 * shared Linkage cache. On first use a helper asks the bootstrap handle, itself cached in slot 1,
 * for a call site and stores that site or the linkage error, and later calls reuse what was
 * stored. Any failure in main is logged and passed to fail.
 */
package es.zensavia.transport.updater.installer.app;

import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.updater.installer.runner.Runner;

public class Installer {

    private static final Logger log = LoggerFactory.getLogger(Installer.class);

    /**
     * Public mutable flag, defaulting to false; it is neither read nor written by the code here.
     */
    public static boolean ready = false;

    /**
     * Public entry to the component call site; it shares slot 0 through loadComponent, so every
     * caller gets the same resolved target.
     */
    public static Component component() {
        return loadComponent();
    }

    public static void main(String[] args) {
        try {
            // When this argument is present, main runs only the no-argument action and returns
            // before any component or properties work.
            if (ArrayUtils.contains(args, f$f.W(""))) {
                runNoArgs();
                return;
            }
            // The component is created through slot 4, which is separate from slot 0 used by
            // component(), so the two sites resolve independently even though their types match.
            final Component component = newComponent();
            launch(component, args);
            // The location text is computed first because resolvePath takes it as its base,
            // together with a two-element array of further segments.
            final String location = text(f$f.W(""));
            final Path path = resolvePath(location, new String[] { f$f.W(""), f$f.W("") });
            final Properties versionProperties = new Properties();
            // Java evaluates openStream before load runs, so a failure to open the path throws
            // here and goes straight to the catch below with nothing loaded.
            load(versionProperties, openStream(path, new OpenOption[0]));
            // read runs before apply, so a missing or failing property lookup stops main before
            // the component is changed; apply2 repeats the same pattern with read2 and a second
            // key.
            apply(component,
                    read(versionProperties,
                            f$f.W("")));
            apply2(component,
                    read2(versionProperties,
                            f$f.W("")));
            // This flag is checked only after both property values have been applied, so the
            // launcher path and the runner path both see a configured component.
            if (ArrayUtils.contains(args, f$f.W(""))) {
                log.info(f$f.W(""));
                // The component is flagged true before the Launcher runs, and the two log lines
                // bracket that run.
                setFlag(component, true);
                Launcher launcher = new Launcher();
                run(launcher);
                log.info(f$f.W(""));
                return;
            }
            // The Config is wrapped in a Listener and passed, together with the Runtime obtained
            // through slot 16, to register before any runner work begins.
            Config config = new Config(f$f.W(""));
            register(runtime(), new Listener(config));
            Runner runner = new Runner();
            // finish is called on the runner before start, each through its own cached call site
            // (slots 17 and 18).
            finish(runner);
            start(runner);
            return;
        } catch (Throwable error) {
            // Throwable is caught, so Errors raised by linkage, such as BootstrapMethodError, are
            // logged here too; if fail itself throws, that exception leaves main.
            log.error(f$f.W(""), error);
            fail(error);
        }
    }

    /*
     * Call site bootstrap: the key text seeds four mixing states that decode the
     * descriptor text in place. The decoded text holds the call kind, the owner
     * class name, the method name and the method descriptor.
     */
    private static Object bootstrap(Object lookup, Object keyText, Object type, Object descriptorText) {
        // Assigned only when every step succeeds; any Exception in between becomes a
        // BootstrapMethodError, so the ConstantCallSite is never built with a null target.
        MethodHandle target;
        try {
            char[] keyChars = keyText instanceof char[] ? (char[]) keyText
                    : ((String) keyText).toCharArray();
            int[] seed = new int[4];
            // Each seed word packs two key chars with the odd one in the high half. For example,
            // chars 'A' (0x41) then 'B' (0x42) give 0x00420041. Keys shorter than 8 chars raise an
            // index exception, which ends as BootstrapMethodError.
            seed[0] = keyChars[1] << 16 | keyChars[0];
            seed[1] = keyChars[3] << 16 | keyChars[2];
            seed[2] = keyChars[5] << 16 | keyChars[4];
            seed[3] = keyChars[7] << 16 | keyChars[6];

            char[] data = descriptorText instanceof char[] ? (char[]) descriptorText
                    : ((String) descriptorText).toCharArray();
            // The four states start at zero and are carried across the whole text rather than
            // reset, so each decoded char depends on every earlier block.
            int state0 = 0, state1 = 0, state2 = 0, state3 = 0;
            for (int i = 0; i < data.length; i++) {
                // Every block of 8 chars first stirs the states through 48 more rounds. Round r
                // mixes in seed[r % 4] + r, so each seed word is used twelve times per block.
                if (i % 8 == 0) {
                    for (int r = 0; r <= 47; r++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (seed[r % 4] + r);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (seed[r % 4] + r);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (seed[r % 4] + r);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (seed[r % 4] + r);
                    }
                }
                // Even positions take the high 16 bits of state0 or state2, and odd positions take
                // state1 or state3, whose low 16 bits survive the char cast. The pattern repeats
                // every four positions within a block.
                switch (i % 8) {
                case 0:
                    data[i] = (char) (state0 >> 16 ^ data[i]);
                    break;
                case 1:
                    data[i] = (char) (state1 ^ data[i]);
                    break;
                case 2:
                    data[i] = (char) (state2 >> 16 ^ data[i]);
                    break;
                case 3:
                    data[i] = (char) (state3 ^ data[i]);
                    break;
                case 4:
                    data[i] = (char) (state0 >> 16 ^ data[i]);
                    break;
                case 5:
                    data[i] = (char) (state1 ^ data[i]);
                    break;
                case 6:
                    data[i] = (char) (state2 >> 16 ^ data[i]);
                    break;
                case 7:
                    data[i] = (char) (state3 ^ data[i]);
                    break;
                default:
                    break;
                }
            }

            // Decoded layout: data[1] holds the owner name length L and the name follows from
            // index 2. data[L+2] holds the method name length N, and that name follows from L+3.
            // The descriptor fills the rest. With L=16 and N=4, the name spans 19..22 and the
            // descriptor starts at 23.
            Class<?> cls = Class
                    .forName(new String(data, 2, data[1]));
            String name = new String(data, data[1] + 3, data[data[1] + 2]);
            // The descriptor is parsed with Installer's class loader, so every type it names must
            // be visible to that loader or parsing fails into BootstrapMethodError.
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)),
                    Installer.class.getClassLoader());
            MethodHandle handle;
            // Only kind 184 is resolved as static; every other kind value is looked up as a
            // virtual method, whose receiver becomes the first handle parameter.
            switch (data[0]) {
            case 184: // invokestatic
                handle = ((MethodHandles.Lookup) lookup).findStatic(cls, name, methodType);
                break;
            default:
                handle = ((MethodHandles.Lookup) lookup).findVirtual(cls, name, methodType);
                break;
            }
            // asType adapts the found handle to the call-site type, for example from a concrete
            // receiver to the Object parameters the helpers declare; a mismatch that cannot be
            // adapted throws and is turned into BootstrapMethodError.
            target = handle.asType((MethodType) type);
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(target);
    }

    /**
     * Slot 0. A linkage failure is cached as well, so every later call rethrows the same error
     * instead of retrying the bootstrap.
     */
    private static Component loadComponent() {
        Linkage cached = Linkage.cells.get(0);
        if (cached == null) {
            try {
                cached = Linkage.keep(0, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        componentType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the cast and the empty argument list to match componentType
            // exactly; Linkage.site has already checked that the target has that type.
            return (Component) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 1 holds the handle every other slot uses for bootstrapping. It is a static method on
     * Installer that takes four Objects and returns an Object, matching bootstrap's signature.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cached = Linkage.cells.get(1);
        if (cached == null) {
            try {
                cached = Linkage.keep(1, MethodHandles.lookup()
                        .findStatic(Installer.class, "",
                                bootstrapType()),
                        null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are converted to the matching LinkageError before
                // caching, so get() can always throw them unchecked.
                cached = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                cached = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) cached.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class,
                new Class<?>[] { Object.class, Object.class, Object.class,
                        Object.class });
    }

    private static MethodType componentType() {
        return MethodType.methodType(Component.class, new Class<?>[] {});
    }

    /**
     * Slot 2, a call that takes nothing and returns nothing; main uses it for the early-exit
     * argument.
     */
    private static void runNoArgs() {
        Linkage cached = Linkage.cells.get(2);
        if (cached == null) {
            try {
                cached = Linkage.keep(2, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        noArgVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType noArgVoidType() {
        return MethodType.methodType(void.class, new Class<?>[] {});
    }

    /**
     * Slot 3. It passes the component as a plain Object together with the raw argument array,
     * matching launchType.
     */
    private static void launch(Object object, String[] args) {
        Linkage cached = Linkage.cells.get(3);
        if (cached == null) {
            try {
                cached = Linkage.keep(3, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        launchType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object, args);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType launchType() {
        return MethodType.methodType(void.class,
                new Class<?>[] { Object.class, String[].class });
    }

    private static Component newComponent() {
        Linkage cached = Linkage.cells.get(4);
        if (cached == null) {
            try {
                cached = Linkage.keep(4, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        componentType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Component) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 5. It takes the base location as an Object and the extra segments as a String array and
     * returns the resolved Path.
     */
    private static Path resolvePath(Object text, String[] text2) {
        Linkage cached = Linkage.cells.get(5);
        if (cached == null) {
            try {
                cached = Linkage.keep(5, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        resolvePathType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Path) ((CallSite) cached.get()).getTarget().invokeExact(text, text2);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType resolvePathType() {
        return MethodType.methodType(Path.class,
                new Class<?>[] { Object.class, String[].class });
    }

    /**
     * Slot 6. It turns one Object into the String that main uses as the base location.
     */
    private static String text(Object value) {
        Linkage cached = Linkage.cells.get(6);
        if (cached == null) {
            try {
                cached = Linkage.keep(6, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        textType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(value);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType textType() {
        return MethodType.methodType(String.class, new Class<?>[] { Object.class });
    }

    /**
     * Slot 7. It shares objectsVoidType with apply, apply2 and register, but its own slot keeps
     * its target separate from theirs.
     */
    private static void load(Object object, Object data) {
        Linkage cached = Linkage.cells.get(7);
        if (cached == null) {
            try {
                cached = Linkage.keep(7, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectsVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(7, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object, data);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType objectsVoidType() {
        return MethodType.methodType(void.class,
                new Class<?>[] { Object.class, Object.class });
    }

    /**
     * Slot 8. The option array is passed as given; main passes an empty one.
     */
    private static InputStream openStream(Object object, OpenOption[] options) {
        Linkage cached = Linkage.cells.get(8);
        if (cached == null) {
            try {
                cached = Linkage.keep(8, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        openStreamType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(8, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) cached.get()).getTarget().invokeExact(object, options);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType openStreamType() {
        return MethodType.methodType(InputStream.class,
                new Class<?>[] { Object.class, OpenOption[].class });
    }

    /**
     * Slot 9. It is called with the component and the first property value read through slot 10.
     */
    private static void apply(Object object, Object data) {
        Linkage cached = Linkage.cells.get(9);
        if (cached == null) {
            try {
                cached = Linkage.keep(9, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectsVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object, data);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 10. It takes the loaded Properties and a key as Objects and returns the String that
     * apply receives.
     */
    private static String read(Object object, Object data) {
        Linkage cached = Linkage.cells.get(10);
        if (cached == null) {
            try {
                cached = Linkage.keep(10, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectsStringType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(object, data);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType objectsStringType() {
        return MethodType.methodType(String.class,
                new Class<?>[] { Object.class, Object.class });
    }

    /**
     * Slot 11. It mirrors apply for the second property value.
     */
    private static void apply2(Object object, Object data) {
        Linkage cached = Linkage.cells.get(11);
        if (cached == null) {
            try {
                cached = Linkage.keep(11, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectsVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object, data);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 12. It mirrors read, with its own cached site for the second key.
     */
    private static String read2(Object object, Object data) {
        Linkage cached = Linkage.cells.get(12);
        if (cached == null) {
            try {
                cached = Linkage.keep(12, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectsStringType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact(object, data);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 13. The flag stays a primitive boolean in the call type, so invokeExact needs no
     * boxing.
     */
    private static void setFlag(Object object, boolean flag) {
        Linkage cached = Linkage.cells.get(13);
        if (cached == null) {
            try {
                cached = Linkage.keep(13, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectBooleanVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object, flag);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType objectBooleanVoidType() {
        return MethodType.methodType(void.class,
                new Class<?>[] { Object.class, boolean.class });
    }

    /**
     * Slot 14. It is called once with the Launcher on the flagged path.
     */
    private static void run(Object object) {
        Linkage cached = Linkage.cells.get(14);
        if (cached == null) {
            try {
                cached = Linkage.keep(14, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType objectVoidType() {
        return MethodType.methodType(void.class, new Class<?>[] { Object.class });
    }

    /**
     * Slot 15. It receives the Runtime from slot 16 and the Listener wrapping the Config.
     */
    private static void register(Object object, Object data) {
        Linkage cached = Linkage.cells.get(15);
        if (cached == null) {
            try {
                cached = Linkage.keep(15, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectsVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object, data);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 16. It takes no arguments and returns a Runtime, which register uses as its first
     * argument.
     */
    private static Runtime runtime() {
        Linkage cached = Linkage.cells.get(16);
        if (cached == null) {
            try {
                cached = Linkage.keep(16, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        runtimeType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(16, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    private static MethodType runtimeType() {
        return MethodType.methodType(Runtime.class, new Class<?>[] {});
    }

    /**
     * Slot 17. It is called on the runner before start.
     */
    private static void finish(Object object) {
        Linkage cached = Linkage.cells.get(17);
        if (cached == null) {
            try {
                cached = Linkage.keep(17, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 18. It is the last call on the runner path.
     */
    private static void start(Object object) {
        Linkage cached = Linkage.cells.get(18);
        if (cached == null) {
            try {
                cached = Linkage.keep(18, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(object);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Slot 19. It is called only from main's catch block with the caught Throwable.
     */
    private static void fail(Object value) {
        Linkage cached = Linkage.cells.get(19);
        if (cached == null) {
            try {
                cached = Linkage.keep(19, Linkage.site(bootstrapHandle(),
                        MethodHandles.lookup(), "",
                        objectVoidType(), ""), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) cached.get()).getTarget().invokeExact(value);
        } catch (Throwable error) {
            throw Linkage.pass(error);
        }
    }

    /**
     * Holds one resolved value or one linkage error per helper slot, so lookup happens at most
     * once per slot that gets stored.
     */
    private static final class Linkage {
        /**
         * Twenty cells, one for each slot index 0 through 19 used by the helpers above.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(
                20);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer for a slot succeed. A thread that loses the
         * race gets the winner's entry back, so all callers share one site even if bootstrap ran
         * twice.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A stored error is rethrown on every call, which makes a failed slot fail the same way
         * each time.
         */
        Object get() {
            if (error != null)
                throw error;
            return value;
        }

        /**
         * args must be lookup, name, call type and descriptor in that order, because args[2] is
         * compared to the target's type. A result that is not a CallSite, or whose type differs
         * even slightly, fails. Errors pass through unchanged and anything else is wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Requires a bootstrap taking at least two parameters with Lookup first. The bootstrap's
         * result is passed through an identity handle for the class in args[2], so a value of the
         * wrong type fails there and is wrapped in BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * If the cause is already a LinkageError it is returned as is. Otherwise
         * IncompatibleClassChangeError is the default, replaced by IllegalAccessError,
         * NoSuchMethodError or NoSuchFieldError to match the exception type. The original cause,
         * or the exception itself, becomes the new error's cause.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError)
                return (LinkageError) error.getCause();
            LinkageError wrapped = new IncompatibleClassChangeError(
                    error.getMessage());
            if (error instanceof IllegalAccessException)
                wrapped = new IllegalAccessError(error.getMessage());
            if (error instanceof NoSuchMethodException)
                wrapped = new NoSuchMethodError(error.getMessage());
            if (error instanceof NoSuchFieldException)
                wrapped = new NoSuchFieldError(error.getMessage());
            wrapped.initCause(
                    error.getCause() == null ? error : error.getCause());
            return wrapped;
        }

        /**
         * Because of erasure, the cast to T is not checked at run time, so checked exceptions
         * leave without being declared. The RuntimeException return type only lets callers write
         * throw pass(error); the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error)
                throws T {
            throw (T) error;
        }
    }

}
