/*
 * Handles an action event by running three lazily linked calls in order. The first takes no
 * argument, the second takes the int 7, and the third takes a new Thread that wraps a
 * StrategyRunner built with this listener. An IOException from these calls is sent to a Logger
 * obtained through a fourth linked call. A private bootstrap decodes a key string and a payload
 * string into a class, a method name and a descriptor, then wraps the handle it finds in a
 * constant call site. The nested Linkage caches each call site, and the bootstrap handle, in its
 * own atomic slot, so linking happens once per slot. Failures are cached and rethrown on every
 * later call.
 */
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

final class WorkerActionListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		try {
			if (false) {
				throw (IOException) null;
			}
			// The three calls run in this order; if one throws, the later ones are skipped.
			WorkerActionListener.dispatch();
			WorkerActionListener.dispatchInt(7);
			// The Thread is only built here and handed to the linked target; this method does not
			// start it.
			WorkerActionListener.dispatchObject(new Thread(new StrategyRunner(this)));
		} catch (IOException e) {
			// The logger call site is linked on demand, only when an IOException reaches this
			// handler.
			WorkerActionListener.dispatchLogger().error(o$e.t(""), e);
		}
	}

	// Decodes the encoded target descriptor and binds the resolved method to a constant call site.
	private static Object bootstrap(Object lookup, Object name, Object type, Object callArgs) {
		char[] data = null;

		int key = 0;
		int len = 0;
		int pos = 0;

		Object functionType = null;

		int state = 0;

		Exception ex = null;

		while (state == 0) {
			try {
				// State becomes 2 before any work, so after a caught exception the continue leaves
				// the loop, and the method throws a BootstrapMethodError without a cause.
				state = 2;

				int v1 = 0;
				int v2 = 0;
				int v3 = 0;
				int v4 = 0;

				int[] k = new int[4];

				try {
					// The key comes from name, as a String or as a char array when the String cast
					// fails.
					data = ((String) name).toCharArray();
				} catch (RuntimeException e) {
					data = (char[]) name;
				}

				// Four key words, each packing chars 2j and 2j+1 with the odd one in the high
				// half. For example, 0x0041 and 0x0000 give 0x00000041. At least eight chars are
				// required.
				k[0] = data[1] << 16 | data[0];
				k[1] = data[3] << 16 | data[2];
				k[2] = data[5] << 16 | data[4];
				k[3] = data[7] << 16 | data[6];

				try {
					data = ((String) callArgs).toCharArray();
				} catch (RuntimeException e) {
					data = (char[]) callArgs;
				}

				for (int i = 0, l = data.length; i < l; i++) {
					if (i % 8 == 0) {
						// 48 more mixing rounds run before every 8-char block. The state words
						// carry over between blocks.
						for (int k2 = 0; k2 <= 47; k2++) {
							v2 += (v1 + ((v1 << +6) ^ (v1 >> +8))) + (k[k2 % 4] + k2);
							v1 += (v2 + ((v2 << +6) ^ (v2 >> +8))) + (k[k2 % 4] + k2);

							v4 += (v3 + ((v3 << +6) ^ (v3 >> +8))) + (k[k2 % 4] + k2);
							v3 += (v4 + ((v4 << +6) ^ (v4 >> +8))) + (k[k2 % 4] + k2);
						}
					}

					// The XOR uses the high half of v1 or v3, or the low half of v2 or v4, chosen
					// by position modulo 8. Applying the same sequence again restores the input.
					switch (i % 8) {
						case 0: {
							data[i] = (char) ((short) data[i] ^ (short)  (v1 >> 16));
							break;
						}
						case 1: {
							data[i] = (char) ((short) data[i] ^ (short)  v2);
							break;
						}
						case 2: {
							data[i] = (char) ((short) data[i] ^ (short)  (v3 >> 16));
							break;
						}
						case 3: {
							data[i] = (char) ((short) data[i] ^ (short)  v4);
							break;
						}
						case 4: {
							data[i] = (char) ((short) data[i] ^ (short)  (v1 >> 16));
							break;
						}
						case 5: {
							data[i] = (char) ((short) data[i] ^ (short)  v2);
							break;
						}
						case 6: {
							data[i] = (char) ((short) data[i] ^ (short)  (v3 >> 16));
							break;
						}
						case 7: {
							data[i] = (char) ((short) data[i] ^ (short)  v4);
							break;
						}
					}
				}

				// Char 1 gives the class-name length n, and the class name follows from char 2.
				// Char n+2 gives the method-name length, that name starts at n+3, and the
				// descriptor fills the rest of the array.
				Class<?> c = Class.forName(new String(data, 2, data[1]));

				final MethodHandle methodHandle;

				// Selector 184 selects findStatic; every other value selects findVirtual.
				switch (data[0]) {
					case 184: {
						methodHandle = ((MethodHandles.Lookup) lookup)
								.findStatic(
										c,
										new String(data,
												data[1] + 3,
												data[(data[1] + 2)]),
										MethodType
												.fromMethodDescriptorString(
														new String(
																data,
																data[1] + data[(data[1] + 2)] + 3,
																data.length
																		- (data[1]
																		+ data[(data[1] + 2)] + 3)),
														WorkerActionListener.class.getClassLoader()));
						break;
					}
					default: {
						methodHandle = ((MethodHandles.Lookup) lookup)
								.findVirtual(
										c,
										new String(data,
												data[1] + 3,
												data[(data[1] + 2)]),
										MethodType
												.fromMethodDescriptorString(
														new String(
																data,
																data[1] + data[(data[1] + 2)] + 3,
																data.length
																		- (data[1]
																		+ data[(data[1] + 2)] + 3)),
														WorkerActionListener.class.getClassLoader()));
						break;
					}
				}
				// Converts the handle to the exact type the call site requests; a failure here
				// ends in BootstrapMethodError.
				functionType = methodHandle.asType(((MethodType) type));
			} catch (Exception e) {
				ex = e;
				continue;
			}
			return new ConstantCallSite((MethodHandle) functionType);
		}

		throw new BootstrapMethodError();

	}

	// Caches the resolved call sites and handles per slot.
	private final static class Linkage {
		/**
		 * Slots: 0 holds ()void, 1 the bootstrap handle, 2 (int)void, 3 (Object)void and 4
		 * ()Logger.
		 */
		final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(5);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet keeps the first stored entry, and every caller gets that entry back.
		 */
		static Linkage keep(final int idx, Object val, LinkageError error) {
			cells.compareAndSet(idx, null, new Linkage(val, error));

			return cells.get(idx);
		}

		/**
		 * A stored error is thrown again on every call.
		 */
		Object get() {
			if (this.error != null) {
				throw this.error;
			}

			return this.value;
		}

		/**
		 * Checks that the result is a CallSite whose target type equals arguments[2]. Errors other
		 * than those checks are wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrapMethod, Object... arguments) {
			try {
				Object result = bootstrapMethod.invokeWithArguments(arguments);

				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}

				if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}

				return result;
			} catch (Error e) {
				throw e;
			} catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		/**
		 * Accepts only bootstraps that have at least two parameters with a Lookup first, then
		 * casts the result through an identity handle of the arguments[2] class.
		 */
		static Object constant(MethodHandle bootstrapMethod, Object... arguments) {
			try {
				if (bootstrapMethod.type().parameterCount() < 2 ||
						(bootstrapMethod
								.type()
								.parameterType(0) != MethodHandles.Lookup.class)) {

					throw new BootstrapMethodError();
				}

				return MethodHandles
						.identity((Class<?>) arguments[2])
						.invoke(bootstrapMethod.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable ex) {
				throw new BootstrapMethodError(ex);
			}
		}

		/**
		 * A LinkageError cause is reused as is. Otherwise the exception type selects the error
		 * type, and the cause is set to the original cause or to the exception itself.
		 */
		static LinkageError failure(ReflectiveOperationException ex) {
			if (ex.getCause() instanceof LinkageError) {
				return (LinkageError) ex.getCause();
			}

			LinkageError error = new IncompatibleClassChangeError(ex.getMessage());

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

		/**
		 * Rethrows any throwable unchecked; callers write throw pass(ex) so the method reads as
		 * ending.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable ex) throws T {
			throw (T) ex;
		}

	}

	/**
	 * Links slot 0 once as ()void, then invokes it exactly with no arguments.
	 */
	private static void dispatch() {
		Linkage call = Linkage.cells.get(0);

		if (call == null) {
			try {
				call = Linkage.keep(0, Linkage.site(
						bootstrapHandle(),
						MethodHandles.lookup(), "", voidType(),
								""
				), null);
			} catch (LinkageError e) {
				call = Linkage.keep(0, null, e);
			}
		}

		try {
			((CallSite) call.get()).getTarget().invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	/**
	 * Caches the bootstrap handle, or the failure from looking it up, in slot 1.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage call = Linkage.cells.get(1);

		if (call == null) {
			try {
				MethodHandle handle = MethodHandles.lookup().findStatic(
						WorkerActionListener.class, "", bootstrapType());
				call = Linkage.keep(1, handle, null);
			} catch (ReflectiveOperationException ex) {
				call = Linkage.keep(1, null, Linkage.failure(ex));
			} catch (LinkageError e) {
				call = Linkage.keep(1, null, e);
			}
		}

		return (MethodHandle) call.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(
				Object.class,
				Object.class,
				Object.class,
				Object.class,
				Object.class
		);
	}

	private static MethodType voidType() {
		return MethodType.methodType(
				void.class
		);
	}

	/**
	 * Slot 2 gets type (int)void, so invokeExact must receive an int.
	 */
	private static void dispatchInt(int arg1) {
		Linkage call = Linkage.cells.get(2);

		if (call == null) {
			try {
				call = Linkage.keep(2, Linkage.site(
						bootstrapHandle(),
						MethodHandles.lookup(), "", intVoidType(),
								""
				), null);
			} catch (LinkageError e) {
				call = Linkage.keep(2, null, e);
			}
		}

		try {
			((CallSite) call.get()).getTarget().invokeExact(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static MethodType intVoidType() {
		return MethodType.methodType(
				void.class,
				int.class
		);
	}

	/**
	 * Slot 3 gets type (Object)void; the argument is passed on as an Object.
	 */
	private static void dispatchObject(Object arg1) {
		Linkage call = Linkage.cells.get(3);

		if (call == null) {
			try {
				call = Linkage.keep(3, Linkage.site(
						bootstrapHandle(),
						MethodHandles.lookup(), "", objectVoidType(),
								""
				), null);
			} catch (LinkageError e) {
				call = Linkage.keep(3, null, e);
			}
		}

		try {
			((CallSite) call.get()).getTarget().invokeExact(arg1);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static MethodType objectVoidType() {
		return MethodType.methodType(
				void.class,
				Object.class
		);
	}

	/**
	 * Slot 4 gets type ()Logger, and its result is cast back to Logger.
	 */
	private static Logger dispatchLogger() {
		Linkage call = Linkage.cells.get(4);

		if (call == null) {
			try {
				call = Linkage.keep(4, Linkage.site(
						bootstrapHandle(),
						MethodHandles.lookup(), "", loggerType(),
								""
				), null);
			} catch (LinkageError e) {
				call = Linkage.keep(4, null, e);
			}
		}

		try {
			return (Logger) ((CallSite) call.get()).getTarget().invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}

	private static MethodType loggerType() {
		return MethodType.methodType(
				Logger.class
		);
	}
}
