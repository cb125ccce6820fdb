package ru.branora.terminal.agent;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ru.branora.terminal.agent.a.AgentDbTask;
import ru.branora.terminal.agent.a.b;
import ru.branora.terminal.agent.a.TransportSync;
import ru.branora.terminal.agent.a.d;

final class LaunchTask implements Runnable {

	LaunchTask(StartAction owner) {
	}

	@Override
	public final void run() {
		AgentDbTask worker;
		if(Agent.l) {
			worker = new TransportSync();
		} else {
			worker = new d();
		}

		invokeSite(new b(worker));
	}

	// Bootstrap for the call sites of this class: decrypts the encoded target
	// (kind, class, method name, descriptor) with the key and resolves it via the lookup.
	private static Object createCallSite(Object lookupObj, Object nameObj, Object typeObj, Object bytesObj) {
		MethodHandle adapted;
		try {
			char[] key;
			try {
				key = (char[])nameObj;
			} catch(Exception notChars) {
				key = ((String)nameObj).toCharArray();
			}
			int[] state = new int[4];
			state[0] = key[1] << 16 | key[0];
			state[1] = key[3] << 16 | key[2];
			state[2] = key[5] << 16 | key[4];
			state[3] = key[7] << 16 | key[6];
			char[] bytes;
			try {
				bytes = (char[])bytesObj;
			} catch(Exception notChars) {
				bytes = ((String)bytesObj).toCharArray();
			}
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			int length = bytes.length;
			for(int i = 0; i < length; i++) {
				// the key stream is advanced every eight characters
				if(i % 8 == 0) {
					for(int round = 0; round <= 47; round++) {
						s1 += s0 + (s0 << 6 ^ s0 >> 8) + (state[round % 4] + round);
						s0 += s1 + (s1 << 6 ^ s1 >> 8) + (state[round % 4] + round);
						s3 += s2 + (s2 << 6 ^ s2 >> 8) + (state[round % 4] + round);
						s2 += s3 + (s3 << 6 ^ s3 >> 8) + (state[round % 4] + round);
					}
				}
				switch(i % 8) {
					case 0: {
						bytes[i] = (char)(s0 >> 16 ^ bytes[i]);
						break;
					}
					case 1: {
						bytes[i] = (char)(s1 ^ bytes[i]);
						break;
					}
					case 2: {
						bytes[i] = (char)(s2 >> 16 ^ bytes[i]);
						break;
					}
					case 3: {
						bytes[i] = (char)(s3 ^ bytes[i]);
						break;
					}
					case 4: {
						bytes[i] = (char)(s0 >> 16 ^ bytes[i]);
						break;
					}
					case 5: {
						bytes[i] = (char)(s1 ^ bytes[i]);
						break;
					}
					case 6: {
						bytes[i] = (char)(s2 >> 16 ^ bytes[i]);
						break;
					}
					case 7: {
						bytes[i] = (char)(s3 ^ bytes[i]);
						break;
					}
					default:
						break;
				}
			}
			// layout: [kind][class length][class][name length][name][descriptor]
			Class<?> cls = Class.forName(new String(bytes, 2, bytes[1]));
			int nameStart = bytes[1] + 3;
			int nameLength = bytes[bytes[1] + 2];
			int typeStart = bytes[1] + nameLength + 3;
			String name = new String(bytes, nameStart, nameLength);
			String descriptor = new String(bytes, typeStart, bytes.length - typeStart);
			MethodHandles.Lookup lookup = (MethodHandles.Lookup)lookupObj;
			MethodType methodType = MethodType.fromMethodDescriptorString(descriptor,
				LaunchTask.class.getClassLoader());
			MethodHandle methodHandle;
			switch(bytes[0]) {
				// 0xB8 is the invokestatic opcode
				case '\u00b8': {
					methodHandle = lookup.findStatic(cls, name, methodType);
					break;
				}
				default: {
					methodHandle = lookup.findVirtual(cls, name, methodType);
					break;
				}
			}
			MethodType targetType = (MethodType)typeObj;
			adapted = methodHandle.asType(targetType);
		} catch(Exception failure) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(adapted);
	}

	private static void invokeSite(Object argument) {
		LaunchTask.Linkage linked = LaunchTask.Linkage.cells.get(0);
		if(linked == null) {
			try {
				linked = LaunchTask.Linkage.keep(0, LaunchTask.Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(), ""), null);
			} catch(LinkageError error) {
				linked = LaunchTask.Linkage.keep(0, null, error);
			}
		}
		try {
			((CallSite)linked.get()).getTarget().invokeExact(argument);
		} catch(Throwable thrown) {
			throw LaunchTask.Linkage.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		LaunchTask.Linkage linked = LaunchTask.Linkage.cells.get(1);
		if(linked == null) {
			try {
				linked = LaunchTask.Linkage.keep(1, MethodHandles.lookup().findStatic(LaunchTask.class, "", bootstrapType()), null);
			} catch(ReflectiveOperationException error) {
				linked = LaunchTask.Linkage.keep(1, null, LaunchTask.Linkage.failure(error));
			} catch(LinkageError error) {
				linked = LaunchTask.Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle)linked.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, new Class<?>[] {Object.class, Object.class, Object.class, Object.class});
	}

	private static MethodType siteType() {
		return MethodType.methodType(Void.TYPE, new Class<?>[] {Object.class});
	}

	private static final class Linkage {
	    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(2);

	    final Object value;

	    final LinkageError error;

	    Linkage(Object value, LinkageError error) {
	        this.value = value;
	        this.error = error;
	    }

	    static LaunchTask.Linkage keep(int cell, Object value, LinkageError error) {
	        cells.compareAndSet(cell, null, new LaunchTask.Linkage(value, error));
	        return cells.get(cell);
	    }

	    Object get() {
	        if(this.error != null) {
	            throw this.error;
	        }
	        return this.value;
	    }

	    static Object site(MethodHandle bootstrap, Object... args) {
	        try {
	            Object made = bootstrap.invokeWithArguments(args);
	            if(!(made instanceof CallSite)) {
	                throw new ClassCastException();
	            }
	            if(!((CallSite)made).getTarget().type().equals(args[2])) {
	                throw new WrongMethodTypeException();
	            }
	            return made;
	        } catch(Error error) {
	            throw error;
	        } catch(Throwable thrown) {
	            throw new BootstrapMethodError(thrown);
	        }
	    }

	    static Object constant(MethodHandle bootstrap, Object... args) {
	        try {
	            if(bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
	                throw new BootstrapMethodError();
	            }
	            return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
	        } catch(Error error) {
	            throw error;
	        } catch(Throwable thrown) {
	            throw new BootstrapMethodError(thrown);
	        }
	    }

	    static LinkageError failure(ReflectiveOperationException thrown) {
	        if(thrown.getCause() instanceof LinkageError) {
	            return (LinkageError)thrown.getCause();
	        }
	        LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
	        if(thrown instanceof IllegalAccessException) {
	            error = new IllegalAccessError(thrown.getMessage());
	        }
	        if(thrown instanceof NoSuchMethodException) {
	            error = new NoSuchMethodError(thrown.getMessage());
	        }
	        if(thrown instanceof NoSuchFieldException) {
	            error = new NoSuchFieldError(thrown.getMessage());
	        }
	        error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
	        return error;
	    }

	    @SuppressWarnings("unchecked")
	    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
	        throw (T)thrown;
	    }
	}
}
