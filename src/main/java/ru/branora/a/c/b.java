/*
 * The entry method a gets a source object and a target through linked call sites, builds a
 * directory path from a root string, checks that the path exists, joins two more segments onto it,
 * makes two three-argument void calls on the target, and then passes the source to another a. Each
 * call-site helper works the same way: it reads its own slot in Linkage.cells, links a
 * ConstantCallSite through bootstrapHandle on first use, stores the site or the LinkageError in
 * that slot, and then calls the site's target with invokeExact. Slot 1 holds the bootstrap handle
 * itself, so every other slot depends on it. aB derives a key from its name argument, unmasks the
 * data characters in place, reads an owner class, a method name and a descriptor from them, and
 * returns a fixed site around a static or virtual handle.
 */
package ru.branora.a.c;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.g;

public final class b extends g {
    /**
     * The helpers rethrow any target failure through Linkage.pass without wrapping it, so checked
     * exceptions from linked targets reach callers of this method unchanged.
     */
    public static void a(String... args) throws IOException, ru.branora.a.d_2 {
        // The source has to be fetched before resolveTarget runs, because it is the only argument
        // passed to the slot-0 site.
        b_2 source = sourceSite();
        c_2 target = resolveTarget(source);
        String root = stringSite(b$d.D(""));
        // The root goes through new File, then toFile (slot 8), then nameOf (slot 7), and
        // pathSiteJoin (slot 6) joins one segment onto the result before it becomes a String.
        String dst = pathSiteJoin(nameOf(toFile(new File(root))), new String[] {
                b$d.D("")
        }).toString();
        // fall back to the root when the joined path does not exist
        if (!booleanSite(resolvePath(dst, new String[0]).toFile())) {
            // booleanSite (slot 4) gets the File of dst as resolved with an empty segment array,
            // so it tests dst itself and adds nothing to it.
            dst = root;
        }
        // Slot 9 joins two segments onto dst, which at this point may be the joined directory or
        // the bare root.
        String messages = combinePathAgain(dst, new String[] {
                b$d.D(""),
                b$d.D("")
        }).toString();
        // Slots 10 and 11 share one method type but link separately, so each call binds its own
        // descriptor. Both receive the target as the first argument.
        invokeVoid3(target, b$d.D(""), messages);
        invokeVoid3Again(target, b$d.D(""),
                b$d.D(""));
        // This resolves to a different overload of a, because String is final and a b_2 value can
        // never bind to String varargs.
        a(source);
    }

    // Bootstrap: decodes the call-site descriptor (kind, owner class, method name, method type)
    private static Object aB(Object lookup, Object name, Object type,
            Object data) {
        // Both switch branches assign handle. Any exception before the return, such as a bad
        // index, a missing class or a failed asType, becomes a BootstrapMethodError with no cause.
        MethodHandle handle;
        try {
            char[] value;
            if (name instanceof String)
                value = ((String) name).toCharArray();
            else
                value = (char[]) name;
            // Each salt word packs two name characters, with the higher index shifted up 16 bits.
            // For example, chars 0x0001 at index 0 and 0x0002 at index 1 give 0x00020001. A name
            // shorter than eight characters fails the index and ends up as BootstrapMethodError.
            int salt0 = ((value[1] << 16) | value[0]);
            int salt1 = ((value[3] << 16) | value[2]);
            int salt2 = ((value[5] << 16) | value[4]);
            int salt3 = ((value[7] << 16) | value[6]);
            int[] salt_key = new int[] { salt0, salt1, salt2, salt3 };
            // A String argument gives a fresh array through toCharArray. A char[] argument is
            // masked in place, so the caller's array is changed.
            if (data instanceof String)
                value = ((String) data).toCharArray();
            else
                value = (char[]) data;
            // The four keys start at zero and carry over from block to block, so each block of
            // eight characters uses a different key state.
            int key0 = 0;
            int key1 = 0;
            int key2 = 0;
            int key3 = 0;
            for (int i = 0, len = value.length; i < len; i++) {
                // At every eighth character the keys are mixed for 48 rounds before that block is
                // masked. int addition wraps on overflow, and >> is an arithmetic shift.
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        key1 += key0 + (key0 << 6 ^ key0 >> 8)
                                + (salt_key[j % 4] + j);
                        key0 += key1 + (key1 << 6 ^ key1 >> 8)
                                + (salt_key[j % 4] + j);
                        key3 += key2 + (key2 << 6 ^ key2 >> 8)
                                + (salt_key[j % 4] + j);
                        key2 += key3 + (key3 << 6 ^ key3 >> 8)
                                + (salt_key[j % 4] + j);
                    }
                }
                // The compound XOR narrows to the low 16 bits. key0 and key2 give their high
                // halves through >> 16, and key1 and key3 give their low halves. For example, key1
                // = 0x12345678 masks with 0x5678, and key0 = 0x12345678 masks with 0x1234.
                // Positions 4 to 7 reuse the same words as 0 to 3.
                switch (i % 8) {
                case 0:
                    value[i] ^= key0 >> 16;
                    break;
                case 1:
                    value[i] ^= key1;
                    break;
                case 2:
                    value[i] ^= key2 >> 16;
                    break;
                case 3:
                    value[i] ^= key3;
                    break;
                case 4:
                    value[i] ^= key0 >> 16;
                    break;
                case 5:
                    value[i] ^= key1;
                    break;
                case 6:
                    value[i] ^= key2 >> 16;
                    break;
                case 7:
                    value[i] ^= key3;
                    break;
                }
            }
            // The unmasked layout is: the kind code, the owner length L, L owner characters, the
            // name length N, N name characters, and then the descriptor. With L=5, N=3 and length
            // 20, typeLen is 20-(5+3+3)=9, the name sits at 8..10 and the descriptor at 11..19.
            int argCnt = value[0];
            int classNameLen = value[1];
            int nameLen = value[classNameLen + 2];
            int typeLen = value.length - (classNameLen + nameLen + 3);
            Class owner = Class.forName(new String(value, 2, classNameLen));
            // Kind code 184 selects findStatic. Any other value selects findVirtual, whose handle
            // takes the receiver as its first parameter.
            switch (argCnt) {
            case 184:
                handle = ((MethodHandles.Lookup) lookup).findStatic(owner,
                        new String(value, classNameLen + 3, nameLen),
                        MethodType.fromMethodDescriptorString(
                                new String(value, classNameLen + nameLen + 3, typeLen),
                                b.class.getClassLoader()));
                break;
            default:
                handle = ((MethodHandles.Lookup) lookup).findVirtual(owner,
                        new String(value, classNameLen + 3, nameLen),
                        MethodType.fromMethodDescriptorString(
                                new String(value, classNameLen + nameLen + 3, typeLen),
                                b.class.getClassLoader()));
                break;
            }
            MethodType mType = (MethodType) type;
            // asType adapts the handle to the call site's declared type, for example Object
            // parameters. An incompatible shape throws here and is converted at the catch.
            handle = handle.asType(mType);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    private static c_2 resolveTarget(Object p0) {
        // Two threads may link at the same time, but keep installs only the first entry, so every
        // caller ends up with the same site or the same error.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                // A failure is cached, so later calls rethrow that same LinkageError from get
                // without trying to link again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact static types, here an Object argument and a c_2 cast
            // matching resolveMethodType. Any other shape throws WrongMethodTypeException.
            return (c_2) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable e) {
            // pass rethrows the throwable as it is, checked or not. The throw keyword only tells
            // the compiler that control ends here.
            throw Linkage.pass(e);
        }
    }

    private static final MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The handle is a static method of b with the four-Object signature from
                // bootstrapMethodType.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapMethodType()), null);
            } catch (ReflectiveOperationException error) {
                // failure turns the reflective exception into a LinkageError so it fits the slot's
                // error field.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * This matches aB's parameters: lookup, name, call-site type and data, all declared as Object.
     */
    private static final MethodType bootstrapMethodType() {
        return MethodType.methodType(Object.class,
                new Class[] { Object.class, Object.class, Object.class,
                        Object.class });
    }

    private static final MethodType resolveMethodType() {
        return MethodType.methodType(c_2.class,
                new Class[] { Object.class });
    }

    private static b_2 sourceSite() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sourceMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (b_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static final MethodType sourceMethodType() {
        return MethodType.methodType(b_2.class,
                new Class[] {});
    }

    private static String stringSite(Object p0) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static final MethodType stringMethodType() {
        return MethodType.methodType(String.class,
                new Class[] { Object.class });
    }

    private static boolean booleanSite(Object p0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            // The boolean cast must stay primitive, because invokeExact compares the return type
            // exactly.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static final MethodType booleanMethodType() {
        return MethodType.methodType(boolean.class,
                new Class[] { Object.class });
    }

    private static Path resolvePath(Object p0, String[] p1) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            // The String[] goes in as one argument, as pathMethodType declares, and is not spread
            // into varargs.
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static final MethodType pathMethodType() {
        return MethodType.methodType(Path.class,
                new Class[] { Object.class, String[].class });
    }

    /**
     * Slots 5, 6 and 9 share one method type but keep separate slots, so each links its own site.
     */
    private static Path pathSiteJoin(Object p0, String[] p1) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * This uses the same String(Object) type as slot 3 but links on its own in slot 7.
     */
    private static String nameOf(Object p0) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static File toFile(Object p0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static final MethodType fileMethodType() {
        return MethodType.methodType(File.class,
                new Class[] { Object.class });
    }

    private static Path combinePathAgain(Object p0, String[] p1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static void invokeVoid3(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static final MethodType voidMethodType() {
        return MethodType.methodType(void.class,
                new Class[] { Object.class, Object.class, Object.class });
    }

    private static void invokeVoid3Again(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidMethodType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    private static final class Linkage {
        /**
         * There are twelve slots, 0 to 11. Each is written at most once and then read without
         * locking.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet only fills an empty slot. Reading the slot back returns the winning
            // entry, and a thread that lost the race drops its own value or error.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // The same error instance is thrown on every call for a slot whose linking failed.
                throw error;
            }
            return value;
        }

        /**
         * The arguments are lookup, name, type and data, in that order. The type at index 2 is the
         * one the site's target has to match exactly.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // If the bootstrap returned a site typed (Object)String for slot 0, which expects
                // (Object)c_2, this throws, and the catch below wraps the exception in
                // BootstrapMethodError.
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
                // The bootstrap must take at least two parameters with a Lookup first. The
                // identity handle for arguments[2] then casts the bootstrap's result to that
                // class.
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

        static LinkageError failure(ReflectiveOperationException thrown) {
            // An existing LinkageError cause is returned as it is. Otherwise the exception type
            // picks the matching error, with IncompatibleClassChangeError as the default.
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
            // The cause becomes the underlying cause when there is one, and otherwise the
            // reflective exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * T is inferred as RuntimeException at the call sites, so a checked throwable leaves
         * through an unchecked declaration. The return type lets callers write throw pass(e).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
