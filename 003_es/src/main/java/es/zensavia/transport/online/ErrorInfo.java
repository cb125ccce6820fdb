/*
 * ErrorInfo holds a message and, for a nonzero code, an IllegalStateException built from that code
 * and the message; hasError reports whether that exception exists. The conversion, appending and
 * message helpers each look up a Linkage cell by fixed index, link it once through bootstrap on
 * first use, then call the cell's call site target with invokeExact. bootstrap unmasks a keyed
 * character spec into an owner class, method name and descriptor, looks that method up as static
 * or virtual, and wraps it in a constant call site. The Linkage cells are shared static state,
 * each filled at most once, and a linking failure is cached and rethrown on every later use.
 */
package es.zensavia.transport.online;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ErrorInfo {
    private Exception failure;
    private String message;

    /**
     * The text code is turned into an int by codeOf before delegating; anything thrown by that
     * conversion propagates unchanged through Linkage.pass.
     */
    public ErrorInfo(String errorCode, String errorMessage) {
        this(codeOf(errorCode), errorMessage);
    }

    /**
     * Code zero means no error: failure stays null and only a null message is replaced; any other
     * code also replaces a null message and then builds the failure.
     */
    public ErrorInfo(int errorCode, String errorMessage) {
        this.message = errorMessage;

        if (errorCode == 0) {
            this.failure = null;
            if (this.message == null) {
                this.message = b$b.I("");
            }
        } else {
            if (errorMessage == null) {
                this.message = b$b.I("");
            }
            // The exception text uses the errorMessage argument as passed, not the replacement
            // above; the builder is passed through appendCode, appendText and appendValue in that
            // order, each returning the StringBuilder handed to the next, and messageOf produces
            // the final String.
            this.failure = new IllegalStateException(
                    messageOf(appendValue(
                            appendText(
                                    appendCode(new StringBuilder(), errorCode),
                                    b$b.I("")),
                            errorMessage))
            );
        }
    }

    /**
     * True exactly when the nonzero-code branch of the constructor ran, since only that branch
     * assigns failure.
     */
    public final boolean hasError() {
        return this.failure != null;
    }

    public final String message() {
        return this.message;
    }

    // Decodes the method reference in spec with the key and binds it as a constant call site of the given type.
    private static Object bootstrap(Object lookup, Object key, Object type, Object spec) {
        MethodHandle handle;
        try {
            // The four accumulators persist across the whole spec, so the mask for each
            // 8-character block depends on every earlier round.
            int mixA = 0, mixB = 0, mixC = 0, mixD = 0;
            char[] keyChars;
            // key may be a char[] or a String; a failed cast throws ClassCastException, which
            // falls back to the String form. spec is handled the same way below, and a char[] spec
            // is unmasked in place.
            try {
                keyChars = (char[]) key;
            } catch (Exception exception) {
                keyChars = ((String) key).toCharArray();
            }
            // The first eight key characters are packed two per int, higher index in the upper
            // half: chars 0x0001 and 0x0002 at positions 0 and 1 give 0x00020001. A key shorter
            // than eight chars throws, which the outer catch reports as BootstrapMethodError.
            int[] keyWords = new int[4];
            keyWords[0] = (int) keyChars[1] << 16 | (int) keyChars[0];
            keyWords[1] = (int) keyChars[3] << 16 | (int) keyChars[2];
            keyWords[2] = (int) keyChars[5] << 16 | (int) keyChars[4];
            keyWords[3] = (int) keyChars[7] << 16 | (int) keyChars[6];
            char[] chars;
            try {
                chars = (char[]) spec;
            } catch (Exception exception) {
                chars = ((String) spec).toCharArray();
            }
            // At i = 0, 8, 16 and so on the accumulators run 48 more rounds, each adding key word
            // round % 4 plus the round number; each line reads the value the line before it just
            // changed, so the order of the four updates matters.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 8 == 0) {
                    int round = 0;
                    while (round <= 47) {
                        mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                        mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                        mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                        mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                        ++round;
                    }
                }
                // Within a block, positions 0 and 4 use the upper 16 bits of mixA, 1 and 5 the low
                // 16 bits of mixB, 2 and 6 the upper bits of mixC, 3 and 7 the low bits of mixD;
                // the char cast keeps only the low 16 bits.
                switch (i % 8) {
                    case 0:
                    case 4:
                        chars[i] = (char) (chars[i] ^ (char) (mixA >> 16));
                        break;
                    case 1:
                    case 5:
                        chars[i] = (char) (chars[i] ^ (char) mixB);
                        break;
                    case 2:
                    case 6:
                        chars[i] = (char) (chars[i] ^ (char) (mixC >> 16));
                        break;
                    case 3:
                    case 7:
                        chars[i] = (char) (chars[i] ^ (char) mixD);
                }
            }
            // The unmasked layout is: chars[0] kind, chars[1] owner name length L, owner name at
            // 2..L+1, chars[L+2] method name length M, name from L+3, descriptor from L+M+3 to the
            // end. With L = 5 and M = 3 the owner is 2..6, the name is 8..10 and the descriptor
            // starts at 11.
            int kind = chars[0];
            Class<?> owner = Class.forName(new String(chars, 1 + 1, chars[1]));
            // Kind 184 selects a static lookup; every other kind selects a virtual one.
            switch (kind) {
                case 184: {
                    handle = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ErrorInfo.class.getClassLoader()));
                    break;
                }
                default: {
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ErrorInfo.class.getClassLoader()));
                }
            }
            // asType adapts the found method to the requested call site type, so the helpers'
            // invokeExact with Object parameters matches; a conversion that cannot be made throws
            // and ends as BootstrapMethodError.
            handle = handle.asType((MethodType) type);
        } catch (Exception exception) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Cell 0 holds a call site of type int(Object) linked through bootstrap with this class's
     * lookup.
     */
    private static int codeOf(Object arg) {
        Linkage site = Linkage.cells.get(0);
        // Two threads may both link here; keep stores only the first result and returns the stored
        // one, so every caller ends up with the same site.
        if (site == null) {
            try {
                site = Linkage.keep(0, Linkage.site(ErrorInfo.bootstrapHandle(), MethodHandles.lookup(), "", ErrorInfo.codeType(), ""), null);
            }
            catch (LinkageError e) {
                site = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the exact static shape int(Object), which the int cast and the
            // Object parameter supply.
            int n = (int) ((CallSite) site.get()).getTarget().invokeExact(arg);
            return n;
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 caches the handle to the four-argument bootstrap; reflective lookup failures are
     * turned into LinkageErrors by failure and cached like any other linking error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage site = Linkage.cells.get(1);
        if (site == null) {
            try {
                MethodHandle handle = MethodHandles.lookup().findStatic(ErrorInfo.class, "", ErrorInfo.bootstrapType());
                site = Linkage.keep(1, handle, null);
            }
            catch (IllegalAccessException illegalAccessException) {
                site = Linkage.keep(1, null, Linkage.failure(illegalAccessException));
            }
            catch (NoSuchMethodException noSuchMethodException) {
                site = Linkage.keep(1, null, Linkage.failure(noSuchMethodException));
            }
            catch (LinkageError e) {
                site = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) site.get();
    }

    private static MethodType bootstrapType() {
        // Matches bootstrap's signature: four Object parameters returning Object.
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType codeType() {
        return MethodType.methodType(Integer.TYPE, new Class[]{Object.class});
    }

    /**
     * Cell 2 holds a call site of type String(Object).
     */
    private static String messageOf(Object arg) {
        Linkage site = Linkage.cells.get(2);
        if (site == null) {
            try {
                site = Linkage.keep(2, Linkage.site(ErrorInfo.bootstrapHandle(), MethodHandles.lookup(), "", ErrorInfo.messageType(), ""), null);
            }
            catch (LinkageError e) {
                site = Linkage.keep(2, null, e);
            }
        }
        try {
            String string = (String) ((CallSite) site.get()).getTarget().invokeExact(arg);
            return string;
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType messageType() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }

    /**
     * appendValue and appendText share appendType but use separate cells 3 and 4, so each has its
     * own linked target.
     */
    private static StringBuilder appendValue(Object pool, Object arg) {
        Linkage site = Linkage.cells.get(3);
        if (site == null) {
            try {
                site = Linkage.keep(3, Linkage.site(ErrorInfo.bootstrapHandle(), MethodHandles.lookup(), "", ErrorInfo.appendType(), ""), null);
            }
            catch (LinkageError e) {
                site = Linkage.keep(3, null, e);
            }
        }
        try {
            StringBuilder stringBuilder = (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(pool, arg);
            return stringBuilder;
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
    }

    private static StringBuilder appendText(Object pool, Object arg) {
        Linkage site = Linkage.cells.get(4);
        if (site == null) {
            try {
                site = Linkage.keep(4, Linkage.site(ErrorInfo.bootstrapHandle(), MethodHandles.lookup(), "", ErrorInfo.appendType(), ""), null);
            }
            catch (LinkageError e) {
                site = Linkage.keep(4, null, e);
            }
        }
        try {
            StringBuilder stringBuilder = (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(pool, arg);
            return stringBuilder;
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5 takes the code as a primitive int, matching appendCodeType, so no boxing happens
     * before invokeExact.
     */
    private static StringBuilder appendCode(Object pool, int code) {
        Linkage site = Linkage.cells.get(5);
        if (site == null) {
            try {
                site = Linkage.keep(5, Linkage.site(ErrorInfo.bootstrapHandle(), MethodHandles.lookup(), "", ErrorInfo.appendCodeType(), ""), null);
            }
            catch (LinkageError e) {
                site = Linkage.keep(5, null, e);
            }
        }
        try {
            StringBuilder stringBuilder = (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(pool, code);
            return stringBuilder;
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendCodeType() {
        return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Integer.TYPE});
    }

    // Lazily linked call sites and handles, cached per cell together with any linkage failure.
    private static final class Linkage {
        /**
         * Indices 0 to 5 are used by codeOf, bootstrapHandle, messageOf, appendValue, appendText
         * and appendCode in that order; each cell is written at most once.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);
        /**
         * The shown callers store either a linked value, a CallSite or MethodHandle, or the error
         * raised while linking it, with the other left null.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the new entry only into an empty cell; a losing thread's entry is
         * dropped and the winner's is returned.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * args are lookup, name, requested MethodType and spec; the result must be a CallSite
         * whose target type equals args[2]. Errors pass through unchanged and other throwables are
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle handle, Object ... args) {
            try {
                Object result = handle.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * The handle must take at least two parameters with a Lookup first; its result is run
         * through an identity handle of the class in args[2], which casts it to that type.
         */
        static Object constant(MethodHandle handle, Object ... args) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object value = handle.invokeWithArguments(args);
                return MethodHandles.identity((Class<?>) args[2]).invoke(value);
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as it is; otherwise the exception maps to
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, falling back to
         * IncompatibleClassChangeError. A NoSuchMethodException with no cause becomes a
         * NoSuchMethodError whose cause is that exception.
         */
        static LinkageError failure(ReflectiveOperationException failure) {
            LinkageError error;
            if (failure.getCause() instanceof LinkageError) {
                return (LinkageError) failure.getCause();
            }
            error = new IncompatibleClassChangeError(failure.getMessage());
            if (failure instanceof IllegalAccessException) {
                error = new IllegalAccessError(failure.getMessage());
            }
            if (failure instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(failure.getMessage());
            }
            if (failure instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(failure.getMessage());
            }
            error.initCause(failure.getCause() == null ? failure : failure.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so thrown is rethrown as it is, even when checked, without
         * being declared; the RuntimeException return type lets callers write throw pass(...), and
         * it never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
