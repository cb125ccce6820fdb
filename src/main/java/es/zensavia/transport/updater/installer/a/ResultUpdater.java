/*
 * Builds a Runnable that takes a dialog object, a message and a success flag, and feeds them
 * through method handles to Swing components reached from that dialog. run() gets two JLabels, an
 * object of type g and two JTextAreas, then rebuilds a text area's content from the area's old
 * text, a separator value and the message. Each of those accesses goes through a private helper.
 * On first use, a helper links a ConstantCallSite by running the decrypting bootstrap on its
 * packed data, then caches the result in one of the fifteen slots of Linkage.cells; later calls
 * reuse that site. Slot 1 holds the bootstrap handle itself, so every other slot depends on it,
 * and any linkage failure is cached and rethrown on each later call to the same helper.
 */
package es.zensavia.transport.updater.installer.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.JLabel;
import javax.swing.JTextArea;

final class ResultUpdater implements Runnable {
    /**
     * All three fields are set only by the constructor and read only by run.
     */
    private String mensaje;
    private boolean exito;
    private c dialog;

    ResultUpdater(c dialog, String mensaje, boolean exito) {
        this.dialog = dialog;
        this.mensaje = mensaje;
        this.exito = exito;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Calls run in this order: the JLabel from slot 2 goes with true to the (Object,
        // boolean)void handle in slot 0, the JLabel from slot 4 gets the message through slot 3,
        // and the holder from slot 6 gets the success flag through slot 5.
        setVisible(getStatusLabel(this.dialog), true);
        setLabelText(getMessageLabel(this.dialog), this.mensaje);
        setActive(getHolder(this.dialog), this.exito);
        // The old text is read through slot 8 before anything new is built, and that old text
        // becomes the first value passed into the fresh StringBuilder.
        String text = getText(getTextArea(this.dialog));
        // Java evaluates arguments left to right, so the area from slot 10 is fetched first; then
        // the builder is chained through slot 14 with the old text, slot 13 with the e$m.f value,
        // and slot 12 with the message, and slot 11 turns it into the String that slot 9 applies.
        setAreaText(getArea(this.dialog), buildText(appendMessage(appendSeparator(appendPrefix(new StringBuilder(), text), e$m.f("")), this.mensaje)));
    }

    // Decrypts the packed owner/name/descriptor and links it to a constant call site.
    private static Object bootstrap(Object lookup, Object keySource, Object callType, Object data) {
        // Assigned on both branches of the kind switch below, so it is always set before asType
        // uses it.
        MethodHandle handle;
        char[] chars = (char[]) null;
        int unusedFirst = 0;
        int unusedSecond = 0;
        Object unusedObject = null;
        int attempt = 0;
        Exception failure = null;
        // The body runs at most once: attempt becomes 2 at the top of the try, so a caught
        // exception ends the loop and falls through to the BootstrapMethodError below instead of
        // retrying.
        while (attempt == 0) {
            try {
                attempt = 2;
                // The four accumulators start at zero on each bootstrap call and are never reset
                // between 8-char blocks, so each block's keystream depends on every block before
                // it.
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                int[] key = new int[4];
                int keyTries = 0;
                Exception keyError = null;
                // keySource may be a char[] or a String: the first pass tries the cast, a
                // ClassCastException sets keyError and loops back, and the second pass sees
                // keyTries nonzero and converts the String instead.
                while (true) {
                    if (keyTries != 0) {
                        Exception lastKeyError = keyError;
                        chars = ((String) keySource).toCharArray();
                        break;
                    }
                    try {
                        keyTries = 2;
                        Object raw = keySource;
                        chars = (char[]) raw;
                    } catch (Exception error) {
                        keyError = error;
                        continue;
                    }
                    break;
                }
                // The key needs at least eight chars, and each int packs two of them, odd index
                // high and even index low; chars 0x0041 at index 0 and 0x0042 at index 1 give
                // key[0] = 0x00420041. With fewer than eight chars, the
                // ArrayIndexOutOfBoundsException reaches the outer catch and becomes a
                // BootstrapMethodError.
                key[0] = (chars[1] << 16) | chars[0];
                key[1] = (chars[3] << 16) | chars[2];
                key[2] = (chars[5] << 16) | chars[4];
                key[3] = (chars[7] << 16) | chars[6];
                int dataTries = 0;
                Exception dataError = null;
                // The data gets the same String-or-char[] handling; a char[] argument is decrypted
                // in place, while a String yields a new array from toCharArray.
                while (true) {
                    if (dataTries != 0) {
                        Exception lastDataError = dataError;
                        chars = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        dataTries += 2;
                        Object raw = data;
                        chars = (char[]) raw;
                    } catch (Exception error) {
                        dataError = error;
                        continue;
                    }
                    break;
                }
                int length = chars.length;
                for (int index = 0; index < length; index++) {
                    // At the start of each 8-char block (indexes 0, 8, 16 and so on), 48 rounds
                    // stir the accumulators, each round adding key[round % 4] + round; a short
                    // final block still gets a full stir.
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            mixA += mixC + ((mixC << 6) ^ (mixC >> 8)) + (key[round % 4] + round);
                            mixC += mixA + ((mixA << 6) ^ (mixA >> 8)) + (key[round % 4] + round);
                            mixB += mixD + ((mixD << 6) ^ (mixD >> 8)) + (key[round % 4] + round);
                            mixD += mixB + ((mixB << 6) ^ (mixB >> 8)) + (key[round % 4] + round);
                        }
                    }
                    // Each block uses only four 16-bit values, each twice: the (char) cast keeps
                    // the low 16 bits, so mixC >> 16 and mixD >> 16 give their upper halves while
                    // mixA and mixB give their lower halves.
                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) (chars[index] ^ (mixC >> 16));
                            break;
                        case 1:
                            chars[index] = (char) (chars[index] ^ mixA);
                            break;
                        case 2:
                            chars[index] = (char) (chars[index] ^ (mixD >> 16));
                            break;
                        case 3:
                            chars[index] = (char) (chars[index] ^ mixB);
                            break;
                        case 4:
                            chars[index] = (char) (chars[index] ^ (mixC >> 16));
                            break;
                        case 5:
                            chars[index] = (char) (chars[index] ^ mixA);
                            break;
                        case 6:
                            chars[index] = (char) (chars[index] ^ (mixD >> 16));
                            break;
                        case 7:
                            chars[index] = (char) (chars[index] ^ mixB);
                            break;
                    }
                }
                // After decryption, chars[0] is the lookup kind and chars[1] is the owner-name
                // length n, with the name starting at index 2; chars[n + 2] is the member-name
                // length m, with that name starting at n + 3, and the descriptor runs from n + m +
                // 3 to the end. With n = 5 and m = 3, the owner is at indexes 2 to 6, the name
                // length at 7, the name at 8 to 10 and the descriptor from 11 on.
                Class<?> owner = Class.forName(new String(chars, 2, (int) chars[1]));
                // Kind 184 looks up a static method; any other value looks up a virtual method on
                // owner, and either way the descriptor is parsed with this class's loader.
                switch (chars[0]) {
                    case 184:
                        handle = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, (int) chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ResultUpdater.class.getClassLoader()));
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, (int) chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ResultUpdater.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the requested call type, for example by
                // widening a concrete receiver to Object, and ConstantCallSite fixes that target
                // for good.
                return new ConstantCallSite(handle.asType((MethodType) callType));
            } catch (Exception error) {
                failure = error;
            }
        }
        Exception lastFailure = failure;
        // The caught exception is not attached, so callers get a BootstrapMethodError with no
        // cause.
        throw new BootstrapMethodError();
    }

    private static void setVisible(Object target, boolean flag) {
        // Slot 0 is filled once: Linkage.keep keeps whichever result is stored first, so
        // concurrent first callers share one call site or one cached error.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // This try also covers bootstrapHandle(), so a failure to find the bootstrap is
                // cached in slot 0 as well as in slot 1.
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", flagType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        // invokeExact needs the target type to be exactly (Object, boolean)void, which
        // Linkage.site already checked; pass rethrows any Throwable, checked or not, without
        // wrapping it.
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(target, flag);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches a handle to a static method of this class of type bootstrapType(); a
     * reflective failure is turned into the matching LinkageError before it is cached.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(ResultUpdater.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linkage = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Four Object parameters and an Object result match bootstrap's signature, so Linkage.site can
     * pass lookup, name, type and data through invokeWithArguments.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class[4];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Object.class;
        parameters[3] = Object.class;
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slots 0 and 5 share this (Object, boolean)void type.
     */
    private static MethodType flagType() {
        Class<?>[] parameters = new Class[2];
        parameters[0] = Object.class;
        parameters[1] = Boolean.TYPE;
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slots 2 and 4 share labelType() but are separate call sites, each linked from its own slot.
     */
    private static JLabel getStatusLabel(Object target) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", labelType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        try {
            return (JLabel) ((CallSite) linkage.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The receiver is typed Object, so the dialog field can be passed without a cast.
     */
    private static MethodType labelType() {
        Class<?>[] parameters = new Class[1];
        parameters[0] = Object.class;
        return MethodType.methodType(JLabel.class, parameters);
    }

    private static void setLabelText(Object target, Object value) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slots 3 and 9 share this (Object, Object)void type.
     */
    private static MethodType pairType() {
        Class<?>[] parameters = new Class[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static JLabel getMessageLabel(Object target) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", labelType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        try {
            return (JLabel) ((CallSite) linkage.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void setActive(Object target, boolean flag) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", flagType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(target, flag);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 6 is the only helper that returns g, typed by holderType().
     */
    private static g getHolder(Object target) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", holderType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        try {
            return (g) ((CallSite) linkage.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType holderType() {
        Class<?>[] parameters = new Class[1];
        parameters[0] = Object.class;
        return MethodType.methodType(g.class, parameters);
    }

    /**
     * Slots 7 and 11 share stringType() but link separately.
     */
    private static String getText(Object target) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        Class<?>[] parameters = new Class[1];
        parameters[0] = Object.class;
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slots 8 and 10 share textAreaType(), yet each links its own call site, so the two areas may
     * come from different members.
     */
    private static JTextArea getTextArea(Object target) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textAreaType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        try {
            return (JTextArea) ((CallSite) linkage.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType textAreaType() {
        Class<?>[] parameters = new Class[1];
        parameters[0] = Object.class;
        return MethodType.methodType(JTextArea.class, parameters);
    }

    private static void setAreaText(Object target, Object value) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static JTextArea getArea(Object target) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textAreaType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        try {
            return (JTextArea) ((CallSite) linkage.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String buildText(Object target) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slots 12, 13 and 14 return StringBuilder, which is what lets run() nest them into one chain.
     */
    private static StringBuilder appendMessage(Object target, Object value) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderType() {
        Class<?>[] parameters = new Class[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendSeparator(Object target, Object value) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendPrefix(Object target, Object value) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
            } catch (LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Holds the outcome of one linking attempt: value holds the linked object while error is null,
     * or error holds the LinkageError to rethrow.
     */
    private static final class Linkage {
        /**
         * Fifteen slots, indexes 0 to 14: one for each helper plus slot 1 for the bootstrap
         * handle; a null slot means nothing has been linked there yet.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(15);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores only into an empty slot, and the slot is then read back, so a
         * thread that loses the race drops its own result and uses the winner's; a failure stored
         * first stays permanent.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * The same stored error instance is thrown on every call, so one linking failure shows up
         * identically at every later use.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with the same four arguments that a JVM bootstrap would receive,
         * then validates the result before it is cached.
         */
        static Object site(
            MethodHandle bootstrap,
            Object lookup,
            Object name,
            Object type,
            Object data
        ) {
            try {
                Object site = bootstrap.invokeWithArguments(lookup, name, type, data);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Exact type equality is required because each helper calls the target with
                // invokeExact on this same type.
                if (!((CallSite) site).getTarget().type().equals(type)) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) arguments[2])
                    .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Turns a reflective lookup failure into a LinkageError so it can be cached and thrown
         * like the other failures; a cause that is already a LinkageError is returned directly.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }

            // IncompatibleClassChangeError is the default; the checks below replace it according
            // to the exception's type, and at most one of them can match.
            LinkageError result = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                result = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(error.getMessage());
            }
            // The cause is the original cause where one exists, otherwise the reflective exception
            // itself, so the lookup failure always stays in the chain.
            result.initCause(error.getCause() == null ? error : error.getCause());
            return result;
        }

        /**
         * Because T is inferred as RuntimeException at each call site, any Throwable, including
         * checked ones, is thrown unchanged; callers write throw before the call only so the
         * compiler sees the method end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable exception) throws T {
            throw (T) exception;
        }
    }
}
