/*
 * Handles an action event by running three linked calls in a fixed order (setup, a setting of 7,
 * and handing over a new Thread around LaunchTask) and logging any IOException they raise. Each
 * linked call is resolved lazily, once, by handing an encoded descriptor to createCallSite, which
 * turns it into a method handle wrapped in a ConstantCallSite. The nested Linkage class keeps one
 * slot per call in a shared atomic array, so the first result, or the first LinkageError, is
 * reused by every later call from any thread.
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

final class StartAction implements ActionListener {
  @Override
  public final void actionPerformed(final ActionEvent event) {
    // Only IOException is caught here; any other exception from the three calls propagates out of
    // actionPerformed to whoever dispatched the event.
    try {
      // the linked calls below may rethrow an IOException unchecked
      if (false) {
        // The compiler rejects a catch of a checked IOException unless the try block can throw
        // one, and this unreachable throw supplies that.
        throw (IOException) null;
      }
      // The calls run in order, so an exception from one skips the ones after it.
      initialize();
      configure(7);
      startThread(new Thread(new LaunchTask(this)));
    } catch (IOException e) {
      // The logger is itself obtained through a linked call, so a linkage failure here replaces
      // the IOException being logged.
      logger().error(a$g.d(""), e);
    }
  }
  /**
   * Builds a call site for a dynamically linked call and throws a BootstrapMethodError with no
   * cause if any step fails. nameRef is the key source and boot the encoded target descriptor,
   * each accepted as a char[] or a String; methodType is the exact type the returned site must
   * have.
   */
  private static Object createCallSite(Object callerLookup, Object nameRef, Object methodType, Object boot) {
		char[] bootChars = (char[])null;
		int state = 0; Exception lastCaughtException = null;
		int m0 = 0; int m1 = 0;
		Object encodedString = null;
		while (state == 0) {
		try {
			// Setting state to 2 first means the outer loop runs once: either the method returns
			// or the catch records the exception and the loop ends.
			state = 2;
		// Decode key from name
			int State1 = 0; int State2 = 0; int State3 = 0; int State4 = 0;
			int Offset = 0;
			int[] key = new int[4];
		
			int flag3 = 0; Exception lastCaughtException3 = null;
			char[] keyChars;
			// Tries a char[] cast first; on ClassCastException the flag is already set, so the
			// next pass reads nameRef as a String instead.
			while (true) {
				if (flag3 != 0) {
					lastCaughtException = lastCaughtException3;
					keyChars = ((String)nameRef).toCharArray();
					break;
				} else {
					try {
						flag3 = 2;
						keyChars = (char[])(char[])nameRef;
					} catch (Exception e) {
						lastCaughtException3 = e;
						continue;
					}
				}
				break;
			}
			// Packs the first eight key chars into four ints, low char in the low half: chars
			// 'A','B' give key[0] = 0x42 << 16 | 0x41 = 0x00420041.
			key[0] = (((int)keyChars[1]) << 16) | ((int)keyChars[0]);
			key[1] = (((int)keyChars[3]) << 16) | ((int)keyChars[2]);
			key[2] = (((int)keyChars[5]) << 16) | ((int)keyChars[4]);
			key[3] = (((int)keyChars[7]) << 16) | ((int)keyChars[6]);    
		// Decode boot data
			int flag1 = 0; Exception lastCaughtException1 = null;
			char[] boot1;
			// Same char[]-then-String fallback as for the key; boot1 is then rewritten in place.
			while (true) {
				if (flag1 != 0) {
					lastCaughtException1 = lastCaughtException1;
					boot1 = ((String)boot).toCharArray();
					break;
				} else {
					try {
						flag1 += 2;
						boot1 = (char[])(char[])boot;
					} catch (Exception e) {
						lastCaughtException1 = e;
						continue;
					}
				}
				break;
			}
			int iterNum = boot1.length;
			// Every eight chars the four states are advanced by 48 rounds, each mixing in
			// key[Offset % 4] + Offset, so chars 0 and 8 use different state.
			for (int i = 0; i<iterNum; i++) {
				if (i % 8 == 0) {
					for (Offset = 0; Offset<=47; Offset++) {
						State2 += State1 + ((State1<<6)  ^ (State1>>8) ) + (key[Offset % 4] + Offset);
						State1 += State2 + ((State2<<6)  ^ (State2>>8) ) + (key[Offset % 4] + Offset);
						State4 += State3 + ((State3<<6)  ^ (State3>>8) ) + (key[Offset % 4] + Offset);
						State3 += State4 + ((State4<<6)  ^ (State4>>8) ) + (key[Offset % 4] + Offset);
					}
				}
				// Even positions take the high 16 bits of a state and odd positions the low 16
				// bits, cast down to char.
				switch(i % 8){
					case 0: boot1[i] =(char)(State1 >>> 16 ^ (int)boot1[i] ); break;
					case 1: boot1[i] =(char)(State2 ^ (int)boot1[i] ); break;
					case 2: boot1[i] =(char)(State3>>> 16 ^ (int)boot1[i] ); break;
					case 3: boot1[i] =(char)(State4 ^ (int)boot1[i]); break;
					case 4: boot1[i] =(char)(State1>>> 16 ^ (int)boot1[i] ); break;
					case 5: boot1[i] = (char)(State2 ^ (int)boot1[i]); break;
					case 6: boot1[i] = (char)(State3>>> 16 ^ (int)boot1[i] ); break;
					case 7: boot1[i] = (char)(State4 ^ (int)boot1[i]); break;
				}
			}
		// Interpret decoded boot data
		MethodHandle realInvoker;
		// Decoded layout: boot1[0] is the kind, boot1[1] the class name length n, chars 2..n+1 the
		// class name, boot1[n+2] the method name length m, then the name, then the descriptor to
		// the end; with n = 5 and m = 3 the name is at 8..10 and the descriptor starts at 11.
		Class dynamicCallerClass = Class.forName(new String(boot1,2,boot1[1]));
		// A kind of 184 resolves a static method; any other value resolves a virtual one, whose
		// handle takes the receiver as its first parameter.
		switch (boot1[0]) {
			case 184/*S -- static*/: {
				realInvoker = ((java.lang.invoke.MethodHandles.Lookup)callerLookup).findStatic (dynamicCallerClass,
																																new String(boot1,boot1[1]+3,boot1[boot1[1]+2]),
																																java.lang.invoke.MethodType.fromMethodDescriptorString (
																																new String(boot1,boot1[1]+boot1[boot1[1]+2]+3,boot1.length-(boot1[1]+boot1[boot1[1]+2]+3)),
																																StartAction.class.getClassLoader()));
			}
			break;
			default: {
				realInvoker = ((java.lang.invoke.MethodHandles.Lookup)callerLookup).findVirtual (dynamicCallerClass,
																																new String(boot1,boot1[1]+3,boot1[boot1[1]+2]),
																																java.lang.invoke.MethodType.fromMethodDescriptorString (
																																new String(boot1,boot1[1]+boot1[boot1[1]+2]+3,boot1.length-(boot1[1]+boot1[boot1[1]+2]+3)),
																																StartAction.class.getClassLoader()));
			}
			break;
		}
			// asType adapts the found handle to the requested type, so the site's target type
			// equals methodType, which Linkage.site checks.
			return new ConstantCallSite(realInvoker.asType((MethodType)methodType));
		} catch (Exception e) {
				lastCaughtException = e;
			}
		}
		// The caught exception is recorded but not attached, so the error carries no cause.
		throw new BootstrapMethodError();

	}
	/**
	 * Links slot 0 on first use, then invokes its target with no arguments; a cached LinkageError
	 * is rethrown on every call.
	 */
	private static void initialize() {
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", initializeType(), ""), null);	} catch (LinkageError error) {
				linkage = Linkage.keep(0, null, error);
			}
		}
		try {
			((CallSite)linkage.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			// Rethrows the original throwable unchanged, checked or not, instead of wrapping it.
			throw Linkage.pass(t);
		}
	}

	/**
	 * Resolves the bootstrap method once into slot 1; every call site in this class is built
	 * through this handle.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				// Reflective failures are turned into the matching LinkageError so they can be
				// cached in the slot like other link errors.
				linkage = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(StartAction.class, "", bootstrapType()), null);			} catch (ReflectiveOperationException reflection) {
				linkage = Linkage.keep(1, null, Linkage.failure(reflection));
			} catch (LinkageError error) {
				linkage = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle)linkage.get();
	}
	private static MethodType bootstrapType() {
		return java.lang.invoke.MethodType.methodType(Object.class, new Class<?>[]{ Object.class, Object.class, Object.class, Object.class });

	}

	private static MethodType initializeType() {
		return java.lang.invoke.MethodType.methodType(void.class, new Class<?>[]{ });

	}

	private static void configure(int value) {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", configureType(), ""), null);	} catch (LinkageError error) {
				linkage = Linkage.keep(2, null, error);
			}
		}
		// invokeExact needs the call's types to match configureType exactly, so value stays an int
		// here.
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType configureType() {
		return java.lang.invoke.MethodType.methodType(void.class, new Class<?>[]{ int.class });

	}

	private static void startThread(Object thread) {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", startThreadType(), ""), null);	} catch (LinkageError error) {
				linkage = Linkage.keep(3, null, error);
			}
		}
		// thread is declared Object so the exact call matches startThreadType, even though a
		// Thread is passed in.
		try {
			((CallSite)linkage.get()).getTarget().invokeExact(thread);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType startThreadType() {
		return java.lang.invoke.MethodType.methodType(void.class, new Class<?>[]{ Object.class });

	}

	private static org.slf4j.Logger logger() {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", loggerType(), ""), null);	} catch (LinkageError error) {
				linkage = Linkage.keep(4, null, error);
			}
		}
		try {
			// The cast to Logger is part of the exact call type and must match loggerType's return
			// type.
			return (org.slf4j.Logger)((CallSite)linkage.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType loggerType() {
		return java.lang.invoke.MethodType.methodType(org.slf4j.Logger.class, new Class<?>[]{ });

	}

	/**
	 * One cached outcome of a link attempt: either a value or the error that stopped it.
	 */
	private static final class Linkage {
		/**
		 * Five slots: 0 initialize, 1 bootstrap handle, 2 configure, 3 startThread, 4 logger.
		 */
		static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(5);

		final Object value;
		final LinkageError error;
		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		/**
		 * compareAndSet only fills an empty slot, so when threads race, all of them get back the
		 * first stored Linkage and discard their own.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}
		/**
		 * arguments[2] must be the expected MethodType; the check below compares the built site's
		 * target type against it.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object site = bootstrap.invokeWithArguments(arguments);
				if (!(site instanceof CallSite)) {
					throw (new ClassCastException());
				}
				// An exact equality check, so a site whose type differs even only in boxing is
				// rejected.
				if (!((CallSite)site).getTarget().type().equals(arguments[2])) {
					throw (new WrongMethodTypeException());
				}
				return site;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw (new BootstrapMethodError(e));
			}
		}
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount()<2 || bootstrap.type().parameterType(0)!=java.lang.invoke.MethodHandles.Lookup.class) {
					throw (new BootstrapMethodError());
				}
				// Checks the bootstrap takes a Lookup first, then passes its result through an
				// identity handle for the class in arguments[2], which casts it to that class.
				return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw (new BootstrapMethodError(e));
			}
		}
		/**
		 * The cause is kept when it is already a LinkageError; otherwise the exception type picks
		 * the error, defaulting to IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException exception) {
			if (exception.getCause() instanceof LinkageError) {
				return (LinkageError)exception.getCause();
			}

			LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
			if (exception instanceof IllegalAccessException) {
				error = new IllegalAccessError(exception.getMessage());
			}
			if (exception instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(exception.getMessage());
			}
			if (exception instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(exception.getMessage());
			}
			// The new error's cause is the exception's own cause when present, else the exception
			// itself.
			error.initCause(exception.getCause()==null?exception:exception.getCause());
			return error;
		}
		/**
		 * T is erased, so the cast is unchecked and the throwable leaves as is; the declared
		 * RuntimeException return only lets callers write throw.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T)t;
		}
	}
}
