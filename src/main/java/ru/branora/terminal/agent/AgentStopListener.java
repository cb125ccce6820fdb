/*
 * Logs at info level when an action fires, then passes 0 to configure. The logger and configure
 * targets are resolved on first use by this class's own bootstrap. The bootstrap decrypts a target
 * description with a key, finds a static or virtual method, and wraps it in a ConstantCallSite.
 * Results and link failures are kept in a static three-slot array shared by all instances, so
 * later calls reuse whatever was first stored.
 */
package ru.branora.terminal.agent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;

final class AgentStopListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The logger() call runs before the message argument is built. If linking the logger
        // fails, the LinkageError propagates and configure(0) is never reached.
        logger().info(a$g.d(""));
        // Nothing here catches a failure, so any throwable from the configure target, checked or
        // not, propagates to whoever invoked actionPerformed.
        configure(0);
    }

    // Bootstrap for the call sites below; decodes the target description and links it as a constant call site.
    private static Object Ri(Object lookup, Object key, Object type, Object text) {
        char[] chars = (char[])null;
        int keyCast = 0;
        int textCast = 0;
        Object unused = null;
        int attempted = 0;
        Exception lastError = null;

        // attempted is set to 2 at once, so the body runs a single time. Any Exception during
        // decryption, class loading or lookup exits the loop and becomes a causeless
        // BootstrapMethodError.
        while(attempted == 0) {
            try {
                attempted = 2;
                int s0 = 0;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;
                int[] keyWords = new int[4];
                Exception castError = null;

                char[] keyChars;
                while(true) {
                    // The key is read as a char array first. If the cast throws, the loop repeats
                    // and takes the key as a String.
                    if (keyCast == 0) {
                        try {
                            keyCast = 2;
                            keyChars = (char[])key;
                            break;
                        } catch (Exception caught) {
                            castError = caught;
                        }
                    } else {
                        keyChars = ((String)key).toCharArray();
                        break;
                    }
                }

                // Four ints are built from key chars 0 to 7, with the odd-index char in the high
                // half. For example, 0x0061 at index 0 and 0x0062 at index 1 give 0x00620061.
                // Fewer than eight chars throws and ends in BootstrapMethodError.
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];

                char[] textChars;
                while(true) {
                    // If text is a char[], it is overwritten in place. If it is a String,
                    // toCharArray yields a fresh copy to decrypt.
                    if (textCast == 0) {
                        try {
                            textCast += 2;
                            textChars = (char[])text;
                            break;
                        } catch (Exception caught) {
                            castError = caught;
                        }
                    } else {
                        textChars = ((String)text).toCharArray();
                        break;
                    }
                }

                int length = textChars.length;

                for(int index = 0; index < length; ++index) {
                    // The state starts at zero each call and gets 48 further rounds before every
                    // eight-char block (indexes 0, 8, 16 and so on), so each block's keystream
                    // follows from the key and its position alone.
                    if (index % 8 == 0) {
                        int round = 0;

                        while(round <= 47) {
                            // Each round mixes one pair of words with key word round % 4 plus the
                            // round number. Overflow wraps and is part of the mixing, and >> is a
                            // signed shift.
                            s1 += s0 + (s0 << 6 ^ s0 >> 8) + (keyWords[round % 4] + round);
                            s0 += s1 + (s1 << 6 ^ s1 >> 8) + (keyWords[round % 4] + round);
                            s3 += s2 + (s2 << 6 ^ s2 >> 8) + (keyWords[round % 4] + round);
                            s2 += s3 + (s3 << 6 ^ s3 >> 8) + (keyWords[round % 4] + round);
                            ++round;
                        }
                    }

                    // Index 14 gives 14 % 8 = 6 and so XORs with the high 16 bits of s2. Odd
                    // positions instead use the low 16 bits of s1 or s3, through the char cast.
                    switch(index % 8) {
                        case 0:
                            textChars[index] = (char)(s0 >> 16 ^ textChars[index]);
                            break;
                        case 1:
                            textChars[index] = (char)(s1 ^ textChars[index]);
                            break;
                        case 2:
                            textChars[index] = (char)(s2 >> 16 ^ textChars[index]);
                            break;
                        case 3:
                            textChars[index] = (char)(s3 ^ textChars[index]);
                            break;
                        case 4:
                            textChars[index] = (char)(s0 >> 16 ^ textChars[index]);
                            break;
                        case 5:
                            textChars[index] = (char)(s1 ^ textChars[index]);
                            break;
                        case 6:
                            textChars[index] = (char)(s2 >> 16 ^ textChars[index]);
                            break;
                        case 7:
                            textChars[index] = (char)(s3 ^ textChars[index]);
                    }
                }

                // The layout is: a kind char at 0, the owner length n at 1, and the owner at
                // 2..n+1. Then come the name length m at n+2, the name at n+3..n+m+2, and the
                // descriptor after that. With n = 4 and m = 2, the owner is chars 2–5, the name is
                // chars 7–8, and the descriptor starts at 9.
                Class owner = Class.forName(new String(textChars, 2, textChars[1]));
                MethodHandle handle;
                // A single fixed kind char picks findStatic. Any other char picks findVirtual,
                // which adds the receiver as the first parameter.
                switch (textChars[0]) {
                    case '\u00b8':
                        handle = ((MethodHandles.Lookup)lookup).findStatic(owner, new String(textChars, textChars[1] + 3, textChars[textChars[1] + 2]), MethodType.fromMethodDescriptorString(new String(textChars, textChars[1] + textChars[textChars[1] + 2] + 3, textChars.length - (textChars[1] + textChars[textChars[1] + 2] + 3)), AgentStopListener.class.getClassLoader()));
                        break;
                    default:
                        handle = ((MethodHandles.Lookup)lookup).findVirtual(owner, new String(textChars, textChars[1] + 3, textChars[textChars[1] + 2]), MethodType.fromMethodDescriptorString(new String(textChars, textChars[1] + textChars[textChars[1] + 2] + 3, textChars.length - (textChars[1] + textChars[textChars[1] + 2] + 3)), AgentStopListener.class.getClassLoader()));
                }

                // The handle is converted to the requested call-site type, which throws if that is
                // impossible, and is then fixed in a ConstantCallSite.
                return new ConstantCallSite(handle.asType((MethodType)type));
            } catch (Exception ex) {
                lastError = ex;
            }
        }

        throw new BootstrapMethodError();
    }

    /**
     * Pairs a linked value with the LinkageError from linking it. A failure is kept and rethrown
     * by get() on each use instead of being relinked.
     */
    private static final class Linkage {
        /**
         * The slots are 0 logger, 1 bootstrap handle and 2 configure, and null marks a slot not
         * yet linked.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(3);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only an empty slot is filled, so concurrent linkers of one site all end up sharing the
         * first stored result.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return (Linkage)cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * Requires the bootstrap to return a CallSite whose target type equals args[2], the
         * requested type. Errors are rethrown as they are, and other throwables are wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object o = bootstrap.invokeWithArguments(args);
                if (!(o instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite)o).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return o;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class)args[2]).invoke(bootstrap.invokeWithArguments(args));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * An existing LinkageError cause is returned directly. Otherwise the matching Error
         * subtype is built from the exception's message, falling back to
         * IncompatibleClassChangeError, and the cause, or the exception itself, is attached.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            } else {
                IncompatibleClassChangeError error = new IncompatibleClassChangeError(ex.getMessage());
                if (ex instanceof IllegalAccessException) {
                    error = new IllegalAccessError(ex.getMessage());
                }

                if (ex instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(ex.getMessage());
                }

                if (ex instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(ex.getMessage());
                }

                error.initCause(ex.getCause() == null ? ex : ex.getCause());
                return error;
            }
        }

        /**
         * The cast to T is unchecked, so checked throwables escape undeclared. The return type
         * only lets callers write throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Reads slot 0 and links it on first use. The target must return exactly Logger, because the
     * cast fixes the return type invokeExact checks against.
     */
    private static Logger logger() {
        Linkage linked = (Linkage)Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, (Object)null, error);
            }
        }

        try {
            return (Logger)((CallSite)linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Looks up the four-Object static bootstrap once into slot 1. Reflective failures are stored
     * as the equivalent LinkageError, so every site needing the handle fails alike.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = (Linkage)Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(AgentStopListener.class, "", bootstrapType()), (LinkageError)null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, (Object)null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, (Object)null, error);
            }
        }

        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType loggerType() {
        Class[] parameters = new Class[0];
        return MethodType.methodType(Logger.class, parameters);
    }

    /**
     * This site uses slot 2, and its target must be typed (int)void. A throwable from the target
     * leaves through pass unchanged.
     */
    private static void configure(int value) {
        Linkage linked = (Linkage)Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intVoidType(), ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intVoidType() {
        Class[] parameters = new Class[]{Integer.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }
}
