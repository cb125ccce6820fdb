/*
 * Runs an external command, waits up to 30 seconds for it, and returns its exit code. It logs the
 * exit code and standard output, and on a non-zero exit it also logs the error output. Most steps
 * that touch the process go through a helper that links a call site on first use through bootstrap
 * and caches it in a slot of Linkage.cells, so later calls reuse the same target. Both process
 * streams are drained on daemon threads while the caller waits. Failures leave as unchecked throws
 * of the original exception.
 */
package es.zensavia.transport.updater.util;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {

	private static final Logger						logger = LoggerFactory.getLogger(ProcessRunner.class);

	private static int execute(final List<String> commands, final int timeoutSeconds) {
		try {
			String charsetName = b$PartialDownload.O("");
			if(org.apache.commons.lang.SystemUtils.IS_OS_LINUX) {
				charsetName = b$PartialDownload.O("");
			}

			ProcessBuilder processBuilder = new ProcessBuilder(commands);
			Process process = startProcess(processBuilder);
			// The reader lambdas can only capture an effectively final local, so the possibly
			// reassigned charsetName is copied here.
			final String charset = charsetName;
			// Each reader runs to end of stream, so its get() returns only after the process has
			// closed that stream; error output is drained even on success.
			FutureTask<String> output = new FutureTask<>(() -> org.apache.commons.io.IOUtils.toString(processInputStream(process), charset));
			FutureTask<String> errors = new FutureTask<>(() -> org.apache.commons.io.IOUtils.toString(processErrorStream(process), charset));
			startReader(output);
			startReader(errors);
			int result = -1;

			try {
				// The wait is fixed at 30 seconds; output.get() then blocks until stdout has been
				// read to the end.
				if(waitForProcess(process, 30, java.util.concurrent.TimeUnit.SECONDS)) {
					result = exitValue(process);
					logger.debug(b$PartialDownload.O(""), org.apache.commons.lang.StringUtils.join(commands, b$PartialDownload.O("")), boxedResult(result));
					logger.info(b$PartialDownload.O(""), output.get());
					if(result != 0) {
						logger.error(b$PartialDownload.O(""), errors.get());
					}
				} else {
					// On timeout the command and limit are logged, the process is killed and an
					// IOException is thrown, which the outer catch passes on unchanged.
					logger.error(b$PartialDownload.O(""), org.apache.commons.lang.StringUtils.join(commands, b$PartialDownload.O("")), boxedInt(30));
					process.destroyForcibly();
					throw new IOException(b$PartialDownload.O(""));
				}
			} catch(final InterruptedException e) {
				// An interruption while waiting or reading output is logged and swallowed, leaving
				// result at -1 without destroying the process.
				logger.error(b$PartialDownload.O(""), e);
			}
			return result;
		} catch(final Throwable thrown) {
			// rethrow lets checked exceptions such as IOException leave a method that declares
			// none, throwing the original object without wrapping it.
			throw rethrow(thrown);
		}
	}
	
	// Reads a stream of the process in a daemon thread, so that a full pipe never blocks the command.
	private static void startReader(final FutureTask<String> reader) {
		Thread thread = new Thread(reader);
		thread.setDaemon(true);
		thread.start();
	}

	/** Ejecuta el comando y devuelve su codigo de salida, o -1 si fue interrumpido. */
	public static int execute(final List<String> commands) throws IOException {
		// The private overload rethrows every failure unwrapped, so an IOException from a timeout
		// reaches callers as declared here.
		return execute(commands, 30);
	}

	/**
	 * Links the call sites below: it decodes the data argument with a keystream keyed by the site
	 * name, reads a class, method name and descriptor from the result, and returns a
	 * ConstantCallSite adapted to the expected type. Any Exception along the way becomes a
	 * BootstrapMethodError with no cause.
	 */
	private static Object bootstrap(Object lookup, Object name, Object type, Object encoded) {
		char[] cs = null;
		char[] nameChars;
		int[] key = new int[4];
		int state0 = 0, state1 = 0, state2 = 0, state3 = 0;
		Class<?> clazz;
		MethodHandle methodHandle;
				
		try {
			// Creacion de la clave a partir del nombre de la llamada indy
			nameChars = name instanceof char[] ? (char[])name : ((String)name).toCharArray();
			// Each key word packs two name characters, the odd-indexed one in the high half; a
			// name shorter than eight characters fails indexing and ends in BootstrapMethodError.
			key[0] = (nameChars[1] << 16) | nameChars[0];
			key[1] = (nameChars[3] << 16) | nameChars[2];
			key[2] = (nameChars[5] << 16) | nameChars[4];
			key[3] = (nameChars[7] << 16) | nameChars[6];

			// Descifrado del texto con el flujo de clave derivado
			cs = encoded instanceof char[] ? (char[])encoded : ((String)encoded).toCharArray();
			int len = cs.length;
			for(int innerCounter = 0; innerCounter < len; innerCounter++) {
				if(innerCounter % 8 == 0) { // se regenera el flujo de clave cada 8 caracteres
					// The four states are never reset, so each block of eight continues from the
					// previous mixing; all arithmetic wraps in 32-bit int.
					for(int x2 = 0; x2 <= 47; x2++) {
						state1 += (state0 + ((state0 << 6) ^ (state0 >> 8)) + (key[x2 % 4] + x2));
						state0 += (state1 + ((state1 << 6) ^ (state1 >> 8)) + (key[x2 % 4] + x2));
						state3 += (state2 + ((state2 << 6) ^ (state2 >> 8)) + (key[x2 % 4] + x2));
						state2 += (state3 + ((state3 << 6) ^ (state3 >> 8)) + (key[x2 % 4] + x2));
					}
				}
				// Even positions use the upper 16 bits of a state, odd positions the lower 16
				// through the char cast; positions 4–7 reuse the states of 0–3.
				switch(innerCounter % 8) {
					case 0: cs[innerCounter] = (char)(state0 >> 16 ^ cs[innerCounter]); break;
					case 1: cs[innerCounter] = (char)(state1 ^ cs[innerCounter]); break;
					case 2: cs[innerCounter] = (char)(state2 >> 16 ^ cs[innerCounter]); break;
					case 3: cs[innerCounter] = (char)(state3 ^ cs[innerCounter]); break;
					case 4: cs[innerCounter] = (char)(state0 >> 16 ^ cs[innerCounter]); break;
					case 5: cs[innerCounter] = (char)(state1 ^ cs[innerCounter]); break;
					case 6: cs[innerCounter] = (char)(state2 >> 16 ^ cs[innerCounter]); break;
					case 7: cs[innerCounter] = (char)(state3 ^ cs[innerCounter]); break;
				}
			}

			// Obtencion de la clase, metodo y descriptor del metodo
			clazz = Class.forName(new String(cs, 2, cs[1])); // extrae la clase
			// Only 0xB8 gives a static lookup; any other value is treated as a virtual method,
			// whose handle takes the receiver first.
			switch(cs[0]) {
				case (char)0xB8: // invokestatic
					methodHandle = ((MethodHandles.Lookup)lookup).findStatic(clazz,
						new String(cs, cs[1]+3, cs[cs[1]+2]), // extrae el nombre del metodo
							MethodType.fromMethodDescriptorString(
								new String(cs, (cs[1]+cs[cs[1]+2]+3),cs.length - (cs[1]+cs[cs[1]+2]+3)), // extrae el descriptor del metodo
									ProcessRunner.class.getClassLoader()));
					break;
				default: // invokevirtual
					methodHandle = ((MethodHandles.Lookup)lookup).findVirtual(clazz,
						new String(cs, cs[1]+3, cs[cs[1]+2]), // extrae el nombre del metodo
							MethodType.fromMethodDescriptorString(
								new String(cs, (cs[1]+cs[cs[1]+2]+3),cs.length - (cs[1]+cs[cs[1]+2]+3)), // extrae el descriptor del metodo
									ProcessRunner.class.getClassLoader()));
					break;
			}
			// asType converts the handle to the exact type of the calling site, such as an Object
			// receiver cast to the declaring class.
			return new ConstantCallSite(methodHandle.asType((MethodType)type));
		} catch(final Exception e) {
			// cualquier fallo se notifica como BootstrapMethodError
		} 
				
		// Reached only after a caught Exception; Errors raised in the try pass through unchanged.
		throw new BootstrapMethodError();
	}

	/**
	 * The cast to T is erased, so the original throwable is thrown as is; the return type only
	 * lets callers write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T)thrown; }

	private static Process startProcess(Object cmd) {
		// An empty slot means this site is linked now; a LinkageError is stored too, so every
		// later call throws that same error.
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(0);
		if(cell == null) {
			try {
				MethodType mt0 = startProcess$mttype();
				MethodHandle bsm = bootstrapHandle();
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				Object callSite0 = Linkage.site(bsm, lookup, "", mt0, "");
				cell = Linkage.keep(0, callSite0, null);
			} catch(LinkageError e) {
				cell = Linkage.keep(0, null, e);
			}
		}
	
			try {
				// invokeExact requires the call shape to equal the site type exactly, here
				// (Object)Process from startProcess$mttype, so this cast and argument type must
				// stay in step with it.
				return (Process)((CallSite)cell.get()).getTarget().invokeExact(cmd);
			} catch(Throwable thrown) {
				throw Linkage.<RuntimeException>pass(thrown);
			}
	}

	private static MethodHandle bootstrapHandle() {
		// Slot 1 caches the bootstrap handle shared by every helper; Linkage.failure turns a
		// ReflectiveOperationException into a cacheable LinkageError.
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(1);
		if(cell == null) {
			try {
				// for 'bootstrap'
				MethodType mt0 = bootstrap$mttype();
				MethodHandles.Lookup bsms = MethodHandles.lookup();
				// The type is (Object, Object, Object, Object)Object, which must match bootstrap's
				// declaration for findStatic to succeed.
				MethodHandle bsm = bsms.findStatic(ProcessRunner.class, "", mt0);
	
				cell = Linkage.keep(1, bsm, null);
			} catch(ReflectiveOperationException e) {
				cell = Linkage.keep(1, null, Linkage.failure(e));
			} catch(LinkageError e) {
				cell = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle)cell.get();
	}

	private static MethodType bootstrap$mttype() {
		Class<?>[] $mttypes = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, $mttypes);
	}

	private static MethodType startProcess$mttype() {
		Class<?>[] $mttypes = { Object.class };
		return MethodType.methodType(Process.class, $mttypes);
	}

	private static boolean waitForProcess(Object cmd, long arg2, Object times) throws InterruptedException {
		// Same lazy linking as startProcess, in slot 2, for a site of type (Object, long,
		// Object)boolean.
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(2);
		if(cell == null) {
			try {
				MethodType mt1 = waitForProcess$mttype();
				MethodHandle bsm = bootstrapHandle();
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				Object callSite1 = Linkage.site(bsm, lookup, "", mt1, "");
				cell = Linkage.keep(2, callSite1, null);
			} catch(LinkageError e) {
				cell = Linkage.keep(2, null, e);
			}
		}
	
			try {
				// A primitive long argument and a primitive boolean cast are required, because
				// invokeExact checks them against waitForProcess$mttype.
				return (boolean)((CallSite)cell.get()).getTarget().invokeExact(cmd, arg2, times);
			} catch(Throwable thrown) {
				throw Linkage.<RuntimeException>pass(thrown);
			}
	}

	private static MethodType waitForProcess$mttype() {
		Class<?>[] $mttypes = { Object.class, Long.TYPE, Object.class };
		return MethodType.methodType(Boolean.TYPE, $mttypes);
	}

	private static Integer boxedInt(int v1) {
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(3);
		if(cell == null) {
			try {
				MethodType mt = boxedInt$mttype();
				MethodHandle bsm = bootstrapHandle();
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				Object callSite = Linkage.site(bsm, lookup, "", mt, "");
				cell = Linkage.keep(3, callSite, null);
			} catch(LinkageError e) {
				cell = Linkage.keep(3, null, e);
			}
		}
	
			try {
				return (Integer)((CallSite)cell.get()).getTarget().invokeExact(v1);
			} catch(Throwable thrown) {
				throw Linkage.<RuntimeException>pass(thrown);
			}
	}

	private static MethodType boxedInt$mttype() {
		Class<?>[] $mttypes = { Integer.TYPE };
		return MethodType.methodType(Integer.class, $mttypes);
	}

	private static int exitValue(Object cmd) {
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(4);
		if(cell == null) {
			try {
				MethodType mt2 = exitValue$mttype();
				MethodHandle bsm = bootstrapHandle();
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				Object callSite2 = Linkage.site(bsm, lookup, "", mt2, "");
				cell = Linkage.keep(4, callSite2, null);
			} catch(LinkageError e) {
				cell = Linkage.keep(4, null, e);
			}
		}
	
			try {
				return (int)((CallSite)cell.get()).getTarget().invokeExact(cmd);
			} catch(Throwable thrown) {
				throw Linkage.<RuntimeException>pass(thrown);
			}
	}

	private static MethodType exitValue$mttype() {
		Class<?>[] $mttypes = { Object.class };
		return MethodType.methodType(Integer.TYPE, $mttypes);
	}

	private static Integer boxedResult(int v1) {
		// Shares boxedInt's (int)Integer type but uses slot 5, so it links a separate call site
		// with its own bootstrap run.
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(5);
		if(cell == null) {
			try {
				MethodType mt0 = boxedInt$mttype();
				MethodHandle bsm = bootstrapHandle();
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				Object callSite0 = Linkage.site(bsm, lookup, "", mt0, "");
				cell = Linkage.keep(5, callSite0, null);
			} catch(LinkageError e) {
				cell = Linkage.keep(5, null, e);
			}
		}
	
			try {
				return (Integer)((CallSite)cell.get()).getTarget().invokeExact(v1);
			} catch(Throwable thrown) {
				throw Linkage.<RuntimeException>pass(thrown);
			}
	}

	private static java.io.InputStream processInputStream(Object cmd) {
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(6);
		if(cell == null) {
			try {
				MethodType mt0 = processInputStream$mttype();
				MethodHandle bsm = bootstrapHandle();
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				Object callSite0 = Linkage.site(bsm, lookup, "", mt0, "");
				cell = Linkage.keep(6, callSite0, null);
			} catch(LinkageError e) {
				cell = Linkage.keep(6, null, e);
			}
		}
	
			try {
				return (java.io.InputStream)((CallSite)cell.get()).getTarget().invokeExact(cmd);
			} catch(Throwable thrown) {
				throw Linkage.<RuntimeException>pass(thrown);
			}
	}

	private static MethodType processInputStream$mttype() {
		Class<?>[] $mttypes = { Object.class };
		return MethodType.methodType(java.io.InputStream.class, $mttypes);
	}

	private static java.io.InputStream processErrorStream(Object cmd) {
		// Reuses processInputStream's type but takes slot 7 and its own bootstrap call, so the two
		// stream helpers can link different targets.
		AtomicReferenceArray<Linkage> cells = Linkage.cells; Linkage cell = cells.get(7);
		if(cell == null) {
			try {
				MethodType mt1 = processInputStream$mttype();
				MethodHandle bsm = bootstrapHandle();
				MethodHandles.Lookup lookup = MethodHandles.lookup();
				Object callSite1 = Linkage.site(bsm, lookup, "", mt1, "");
				cell = Linkage.keep(7, callSite1, null);
			} catch(LinkageError e) {
				cell = Linkage.keep(7, null, e);
			}
		}
	
			try {
				return (java.io.InputStream)((CallSite)cell.get()).getTarget().invokeExact(cmd);
			} catch(Throwable thrown) {
				throw Linkage.<RuntimeException>pass(thrown);
			}
	}

	/**
	 * Caches one linking result: either a value or the LinkageError that attempt raised.
	 */
	private static final class Linkage {
		final Object value;
		final LinkageError error;
		/**
		 * One slot per helper index 0–7; a new helper needs a free index and a larger array.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(8);
	
		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		static Linkage keep(int i, Object value, LinkageError error) {
			// compareAndSet keeps the first entry when two threads link a slot at once, and
			// reading the slot back makes both use it.
			cells.compareAndSet(i, (Linkage)null, new Linkage(value, error));
			return cells.get(i);
		}
		Object get() {
			if(error != null) throw error;
			return value;
		}
		static Object site(MethodHandle bsm, Object... args) {
			try {
				// args are the Lookup, name, MethodType and data, so args[2] is the expected site
				// type; a non-CallSite result or a mismatched target type is rejected.
				Object val = bsm.invokeWithArguments(args);
				if(!(val instanceof CallSite)) throw new ClassCastException();
				CallSite site = (CallSite)val;
				if(!site.getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
				return site;
			} catch(Error e) {
				throw e;
			} catch(Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}
		static Object constant(MethodHandle bsm, Object... args) {
			try {
				// The check requires a Lookup as the first of at least two parameters; identity on
				// the class in args[2] then casts the result to that type.
				if(bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>)args[2]).invoke(bsm.invokeWithArguments(args));
			} catch(Error e) {
				throw e;
			} catch(Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}
		static LinkageError failure(ReflectiveOperationException cause) {
			// A LinkageError cause is returned as is; otherwise later checks override earlier
			// ones, so NoSuchMethodException yields NoSuchMethodError and anything unmatched
			// yields IncompatibleClassChangeError.
			if(cause.getCause() instanceof LinkageError) return (LinkageError)cause.getCause();
			LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
			if(cause instanceof IllegalAccessException) error = new IllegalAccessError(cause.getMessage());
			if(cause instanceof NoSuchMethodException) error = new NoSuchMethodError(cause.getMessage());
			if(cause instanceof NoSuchFieldException) error = new NoSuchFieldError(cause.getMessage());
			// The cause becomes the exception's own cause when present, otherwise the exception
			// itself.
			error.initCause(cause.getCause() == null ? cause : cause.getCause());
			return error;
		}
		/**
		 * Uses the same erased-cast throw as rethrow, so the helpers pass target failures on
		 * unchanged.
		 */
		static <T extends Throwable>RuntimeException pass(Throwable e) throws T { throw (T)e; }
	}
}
