package ru.branora.a.d;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class a {

	private static final Logger log = LoggerFactory.getLogger(a.class);

	
	public static int a(List command, int timeoutSeconds) {
		try {
			ProcessBuilder processBuilder = new ProcessBuilder(command);
			int exitCode = -1;
			Process process = startProcess(processBuilder);
			FutureTask<String> output = new FutureTask<>(() -> IOUtils.toString(getInputStream(process), gd.A("")));
			FutureTask<String> errors = new FutureTask<>(() -> IOUtils.toString(getErrorStream(process), gd.A("")));
			startReader(output);
			startReader(errors);
			try {
			    if (!waitFor(process, timeoutSeconds, TimeUnit.SECONDS)) {
			    	log.error(gd.A(""), StringUtils.join(command, gd.A("")), boxTimeout(timeoutSeconds));
					process.destroyForcibly();
					throw new IOException(gd.A(""));
			    }
				exitCode = exitValue(process);
				log.debug(gd.A(""),
						StringUtils.join(command, gd.A("")),
						boxExitCode(exitCode));
				log.info(gd.A(""), output.get());
				if(exitCode != 0) {
					log.error(gd.A(""), errors.get());
				}
			} catch (InterruptedException ex) {
				log.error(gd.A(""),  ex);
			}
					
			return exitCode;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	// Reads a stream of the process in a daemon thread, so that a full pipe never blocks the command.
	private static void startReader(FutureTask<String> reader) {
		Thread thread = new Thread(reader);
		thread.setDaemon(true);
		thread.start();
	}

	public static int a(List command) {
		return a(command, 30);
	}

	// Call-site bootstrap: derives a key from the name, decodes the target descriptor from info and links to it.
	private static Object bootstrap(Object caller, Object name, Object type, Object info) {
        int line = 0;
        Exception error = null;

        while (line == 0) {
            java.lang.invoke.MethodHandle target;
            try {
                line = 2;
                int s0 = 0;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;
                int[] key = new int[4];
                char[] a0;

                try {
                    a0 = (char[])name;
                } catch(Exception t_) {
                    a0 = ((String)name).toCharArray();
                }

                key[0] = ((int)a0[1] << 16) | ((int)a0[0]) & 0x0000ffff;
                key[1] = ((int)a0[3] << 16) | ((int)a0[2]) & 0x0000ffff;
                key[2] = ((int)a0[5] << 16) | ((int)a0[4]) & 0x0000ffff;
                key[3] = ((int)a0[7] << 16) | ((int)a0[6]) & 0x0000ffff;

                try {
                    a0 = (char[])info;
                } catch(Exception t_) {
                    a0 = ((String)info).toCharArray();
                }

for (int i = 0; i < a0.length; i++) {
                    if((i % 8) == 0) {
                        int di = 0;

                        do {
                        	s1 += (s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[di % 4] + di));
                            s0 += (s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[di % 4] + di));
                            s3 += (s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[di % 4] + di));
                            s2 += (s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[di % 4] + di));

                           di++;
                        } while(di <= 47);
                    }

                    switch(i % 8) {
                        case 0:
                            a0[i] ^= s0 >> 16;
                            break;
                        case 1:
                            a0[i] ^= s1;
                            break;
                        case 2:
                            a0[i] ^= s2 >> 16;
                            break;
                        case 3:
                            a0[i] ^= s3;
                            break;
                        case 4:
                            a0[i] ^= s0 >> 16;
                            break;
                        case 5:
                            a0[i] ^= s1;
                            break;
                        case 6:
                            a0[i] ^= s2 >> 16;
                            break;
                        case 7:
                            a0[i] ^= s3;
                            break;
                    }
                }

                Class owner = Class.forName(new String(a0, 2, a0[1]));
                java.lang.invoke.MethodHandle method;

                switch(a0[0]) {
                    case '\u00b8':
                        method = ((java.lang.invoke.MethodHandles.Lookup)caller).findStatic(owner,  new String(a0, 3 + a0[1], a0[2 + a0[1]]),  java.lang.invoke.MethodType.fromMethodDescriptorString(new String(a0, 3 + a0[1] + a0[a0[1] + 2], a0.length - 3 - a0[1] - a0[a0[1] + 2]),  ru.branora.a.d.a.class.getClassLoader()));
                        break;
                    default:
                        method = ((java.lang.invoke.MethodHandles.Lookup)caller).findVirtual(owner,  new String(a0, 3 + a0[1], a0[2 + a0[1]]),  java.lang.invoke.MethodType.fromMethodDescriptorString(new String(a0, 3 + a0[1] + a0[a0[1] + 2], a0.length - 3 - a0[1] - a0[a0[1] + 2]),  ru.branora.a.d.a.class.getClassLoader()));
                        break;
                }

                target = method.asType((java.lang.invoke.MethodType)type);
            } catch(Exception n_) {
                error = n_;
                continue;
            }
            return new java.lang.invoke.ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }

    private static Process startProcess(Object builder) {
        Linkage link = Linkage.cells.get(0);

        if(link == null) {
            try {
                link = Linkage.keep(0,  Linkage.site(ru.branora.a.d.a.bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "",  ru.branora.a.d.a.startProcessType(),  ""),  null);
            } catch(LinkageError e_) {
                link = Linkage.keep(0,  null,  e_);
            }
        }

        try {
            return (Process)((java.lang.invoke.CallSite)link.get()).getTarget().invokeExact(builder);
        } catch(Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);

        if(link == null) {
            try {
                link = Linkage.keep(1,  java.lang.invoke.MethodHandles.lookup().findStatic(ru.branora.a.d.a.class,  "",  ru.branora.a.d.a.bootstrapType()),  ((LinkageError)(null)));
            } catch(ReflectiveOperationException r_) {
                link = Linkage.keep(1,  ((java.lang.invoke.MethodHandle)(null)),  ((LinkageError)Linkage.failure(r_)));
            } catch(LinkageError e_) {
                link = Linkage.keep(1,  ((java.lang.invoke.MethodHandle)(null)),  e_);
            }
        }

        return (java.lang.invoke.MethodHandle)link.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        Class[] params = new Class[] {Object.class, Object.class, Object.class, Object.class};
Class resultaat = Object.class;
        return java.lang.invoke.MethodType.methodType(resultaat, params);
    }

    private static java.lang.invoke.MethodType startProcessType() {
        Class[] params = new Class[] {Object.class};
Class resultaat = Process.class;
        return java.lang.invoke.MethodType.methodType(resultaat, params);
    }

    private static boolean waitFor(Object process, long timeout, Object unit) throws InterruptedException {
        Linkage link = Linkage.cells.get(2);

        if(link == null) {
            try {
                link = Linkage.keep(2,  Linkage.site(ru.branora.a.d.a.bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "",  ru.branora.a.d.a.waitForType(),  ""),  null);
            } catch(LinkageError e_) {
                link = Linkage.keep(2,  null,  e_);
            }
        }

        try {
            return (boolean)((java.lang.invoke.CallSite)link.get()).getTarget().invokeExact(process, timeout, unit);
        } catch(Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    private static java.lang.invoke.MethodType waitForType() {
        Class[] params = new Class[] {Object.class, Long.TYPE, Object.class};
Class resultaat = Boolean.TYPE;
        return java.lang.invoke.MethodType.methodType(resultaat, params);
    }

    private static Integer boxTimeout(int value) {
        Linkage link = Linkage.cells.get(3);

        if(link == null) {
            try {
                link = Linkage.keep(3,  Linkage.site(ru.branora.a.d.a.bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "",  ru.branora.a.d.a.intToIntegerType(),  ""),  null);
            } catch(LinkageError e_) {
                link = Linkage.keep(3,  null,  e_);
            }
        }

        try {
            return (Integer)((java.lang.invoke.CallSite)link.get()).getTarget().invokeExact(value);
        } catch(Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    private static java.lang.invoke.MethodType intToIntegerType() {
        Class[] params = new Class[] {Integer.TYPE};
Class resultaat = Integer.class;
        return java.lang.invoke.MethodType.methodType(resultaat, params);
    }

    private static int exitValue(Object process) {
        Linkage link = Linkage.cells.get(4);

        if(link == null) {
            try {
                link = Linkage.keep(4,  Linkage.site(ru.branora.a.d.a.bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "",  ru.branora.a.d.a.exitValueType(),  ""),  null);
            } catch(LinkageError e_) {
                link = Linkage.keep(4,  null,  e_);
            }
        }

        try {
            return (int)((java.lang.invoke.CallSite)link.get()).getTarget().invokeExact(process);
        } catch(Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    private static java.lang.invoke.MethodType exitValueType() {
        Class[] params = new Class[] {Object.class};
Class resultaat = Integer.TYPE;
        return java.lang.invoke.MethodType.methodType(resultaat, params);
    }

    private static Integer boxExitCode(int value) {
        Linkage link = Linkage.cells.get(5);

        if(link == null) {
            try {
                link = Linkage.keep(5,  Linkage.site(ru.branora.a.d.a.bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "",  ru.branora.a.d.a.intToIntegerType(),  ""),  null);
            } catch(LinkageError e_) {
                link = Linkage.keep(5,  null,  e_);
            }
        }

        try {
            return (Integer)((java.lang.invoke.CallSite)link.get()).getTarget().invokeExact(value);
        } catch(Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    private static InputStream getInputStream(Object process) {
        Linkage link = Linkage.cells.get(6);

        if(link == null) {
            try {
                link = Linkage.keep(6,  Linkage.site(ru.branora.a.d.a.bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "",  ru.branora.a.d.a.processToStreamType(),  ""),  null);
            } catch(LinkageError e_) {
                link = Linkage.keep(6,  null,  e_);
            }
        }

        try {
            return (InputStream)((java.lang.invoke.CallSite)link.get()).getTarget().invokeExact(process);
        } catch(Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    private static java.lang.invoke.MethodType processToStreamType() {
        Class[] params = new Class[] {Object.class};
Class resultaat = InputStream.class;
        return java.lang.invoke.MethodType.methodType(resultaat, params);
    }

    private static InputStream getErrorStream(Object process) {
        Linkage link = Linkage.cells.get(7);

        if(link == null) {
            try {
                link = Linkage.keep(7,  Linkage.site(ru.branora.a.d.a.bootstrapHandle(),  java.lang.invoke.MethodHandles.lookup(),  "",  ru.branora.a.d.a.processToStreamType(),  ""),  null);
            } catch(LinkageError e_) {
                link = Linkage.keep(7,  null,  e_);
            }
        }

        try {
            return (InputStream)((java.lang.invoke.CallSite)link.get()).getTarget().invokeExact(process);
        } catch(Throwable t_) {
            throw Linkage.pass(t_);
        }
    }

    // Per-call-site cache of the linked call site or the linkage error.
    private static final class Linkage {
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<Linkage>(8);
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            Linkage.cells.compareAndSet(cell, null, new Linkage(value, error));
            return (Linkage)Linkage.cells.get(cell);
        }

        Object get() {
            if(this.error != null)
                throw this.error;
            else
                return this.value;
        }

        static Object site(java.lang.invoke.MethodHandle bootstrap, Object... arguments) {
            try {
                Object site = bootstrap.invokeWithArguments(arguments);
                if(!(site instanceof java.lang.invoke.CallSite))
                    throw new ClassCastException();
                if(!((java.lang.invoke.CallSite)site).getTarget().type().equals(arguments[2]))
                    throw new java.lang.invoke.WrongMethodTypeException();
                return site;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable unknown) {
                throw new BootstrapMethodError(unknown);
            }
        }

        static Object constant(java.lang.invoke.MethodHandle bootstrap, Object... arguments) {
            try {
                java.lang.invoke.MethodType point = bootstrap.type();
                if(point.parameterCount() < 2 || point.parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                java.lang.invoke.MethodHandle identity = java.lang.invoke.MethodHandles.identity((Class)arguments[2]);
                return identity.invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable unknown) {
                throw new BootstrapMethodError(unknown);
            }
        }

        static LinkageError failure(ReflectiveOperationException report) {
            LinkageError linkageError;
            if(report.getCause() instanceof LinkageError)
                return (LinkageError)report.getCause();
            else
                linkageError = new IncompatibleClassChangeError(report.getMessage());
            if(report instanceof IllegalAccessException)
                linkageError = new IllegalAccessError(report.getMessage());
            if(report instanceof NoSuchMethodException)
                linkageError = new NoSuchMethodError(report.getMessage());
            if(report instanceof NoSuchFieldException)
                linkageError = new NoSuchFieldError(report.getMessage());
            linkageError.initCause(report.getCause() == null? report: report.getCause());
            return linkageError;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T)thrown;
        }
    }
}
