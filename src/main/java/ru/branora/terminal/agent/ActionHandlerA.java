package ru.branora.terminal.agent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;

final class ActionHandlerA implements ActionListener {
    /**
     * @param e the event to be processed
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // never thrown here; keeps the IOException handler legal for the linked call
            if (false) {
                throw (IOException) null;
            }
            status();
        } catch (IOException ex) {
            logger().error(o$e.t(""), ex);
        }
    }

    /**
     * Bootstrap for the call sites of this class: decodes the target class, name and
     * descriptor from the encoded data and links a constant call site to it.
     */
    private static Object DF(Object lookup, Object keySource, Object type, Object data) {
		int attempt = 0;
		while (attempt == 0) {
		MethodHandle handle;
		try {
		attempt = 2;
		int s0 = 0, s1 = 0, s2 = 0, s3 = 0;
		// Get Cipher Key
		int[] key = new int[4];
		char[] keyChars;
		try {keyChars = (char[]) keySource;} catch (Exception ee) {keyChars = ((String) keySource).toCharArray();}
		key[0] = keyChars[1] << 16 | keyChars[0];
		key[1] = keyChars[3] << 16 | keyChars[2];
		key[2] = keyChars[5] << 16 | keyChars[4];
		key[3] = keyChars[7] << 16 | keyChars[6];

		char[] chars;
		try {chars = (char[]) data;} catch (Exception ee) {chars = ((String) data).toCharArray();}
		// decode the data in place, refreshing the keystream every 8 chars
		int length = chars.length;
		for (int pos = 0; pos < length; pos++) {
		if (pos % 8 == 0) {
		for (int round = 0; round <= 47; round++) {
		s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[round % 4] + round);
		s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[round % 4] + round);
		s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[round % 4] + round);
		s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[round % 4] + round);
		}}
		switch (pos % 8) {
		case 0: chars[pos] = (char) ((s0 >> 16) ^ chars[pos]); break;
		case 1: chars[pos] = (char) (s1 ^ chars[pos]); break;
		case 2: chars[pos] = (char) ((s2 >> 16) ^ chars[pos]); break;
		case 3: chars[pos] = (char) (s3 ^ chars[pos]); break;
		case 4: chars[pos] = (char) ((s0 >> 16) ^ chars[pos]); break;
		case 5: chars[pos] = (char) (s1 ^ chars[pos]); break;
		case 6: chars[pos] = (char) ((s2 >> 16) ^ chars[pos]); break;
		case 7: chars[pos] = (char) (s3 ^ chars[pos]); break;
		default: break;}}
		// layout: [kind][class length][class][name length][name][descriptor]
		Class cl = Class.forName(new String(chars, 2, chars[1]));
		int nameLength = chars[chars[1] + 2];
		int descriptorStart = chars[1] + nameLength + 3;

		MethodHandle found;
		switch (chars[0]) {
		case '\u00b8': found = ((MethodHandles.Lookup) lookup).findStatic(cl, new String(chars, chars[1] + 3, nameLength), MethodType.fromMethodDescriptorString(new String(chars, descriptorStart, chars.length - descriptorStart), ActionHandlerA.class.getClassLoader()));
			break;
		default: found = ((MethodHandles.Lookup) lookup).findVirtual(cl, new String(chars, chars[1] + 3, nameLength), MethodType.fromMethodDescriptorString(new String(chars, descriptorStart, chars.length - descriptorStart), ActionHandlerA.class.getClassLoader()));
			break;
		}
		handle = found.asType((MethodType) type);

		} catch (Exception ee) {continue;}
		return new ConstantCallSite(handle);}
		throw new BootstrapMethodError();
		}

    private static void status() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(ActionHandlerA.bootstrapHandle(), MethodHandles.lookup(), "",
                                ActionHandlerA.voidType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(ActionHandlerA.class, "",
                                ActionHandlerA.bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[4];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Object.class;
        parameters[3] = Object.class;
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType voidType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(void.class, parameters);
    }

    private static Logger logger() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(ActionHandlerA.bootstrapHandle(), MethodHandles.lookup(), "",
                                ActionHandlerA.loggerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Logger) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType loggerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Logger.class, parameters);
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3);
        final Object value;
        final LinkageError error;

        Linkage(Object value) {
            this.value = value;
            this.error = null;
        }

        Linkage(LinkageError error) {
            this.value = null;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            Linkage.cells.compareAndSet(cell, null, (error != null) ? new Linkage(error) : new Linkage(value));
            return Linkage.cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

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
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

}
