package ru.branora.a.a;

import java.io.File;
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
import ru.branora.a.h;

public final class Bootstrap extends h {

	public static void execute(String... args) {
		b_2 b2 = createB2();
		final c_2 system = toC2(b2);

		String is = asText(a$d.t(""));
		File file = toFile(new File(is));
		String filePath = filePath(file);
		Path lib = resolvePath(filePath, new String[]{a$d.t("")});
		String path = joinPath(lib.toString(), new String[]{a$d.t(""), a$d.t("")}).toString();
		put(system, a$d.t(""), path);

		reset(system, a$d.t(""), a$d.t(""));

		a(b2);
	}

	// Decrypts the call-site descriptor (kind, class name length, class name,
	// method name length, method name, method type descriptor) and links it.
	private static Object bootstrap(Object lookup, Object key, Object type, Object encoded) {
boolean done = false;
MethodHandle value = null;

s:
		while (!done) {

			try {
				done = true;

				int i1 = 0, i2 = 0, i3 = 0, i4 = 0;

				int[] k = new int[4];

				char[] kee = null;
				if (key instanceof char[]) {
					kee = (char[]) key;
				} else
					kee = ((String) key).toCharArray();
				k[0] = kee[1] << 16 | kee[0];
				k[1] = kee[3] << 16 | kee[2];
				k[2] = kee[5] << 16 | kee[4];
				k[3] = kee[7] << 16 | kee[6];

				char[] keeped = null;
				if (encoded instanceof char[]) {
					keeped = (char[]) encoded;
				} else
					keeped = ((String) encoded).toCharArray();

				int t1 = keeped.length;

				for (int pos = 0; pos < t1; pos++) {
					// the keystream is refreshed every 8 characters
					if (pos % 8 == 0) {
						for (int j = 0; j <= 47; j++) {
							i2 += i1 + (i1 << 6 ^ (i1 >> 8)) + (k[j % 4] + j);
							i1 += i2 + (i2 << 6 ^ (i2 >> 8)) + (k[j % 4] + j);
							i4 += i3 + (i3 << 6 ^ (i3 >> 8)) + (k[j % 4] + j);
							i3 += i4 + (i4 << 6 ^ (i4 >> 8)) + (k[j % 4] + j);
						}
					}
					switch (pos % 8) {

					case 0:
						keeped[pos] = (char) ((keeped[pos] ^ (i1 >> 16)));
						break;

					case 1:
						keeped[pos] = (char) ((keeped[pos] ^ i2));
						break;

					case 2:
						keeped[pos] = (char) ((keeped[pos] ^ (i3 >> 16)));
						break;

					case 3:
						keeped[pos] = (char) ((keeped[pos] ^ i4));
						break;

					case 4:
						keeped[pos] = (char) ((keeped[pos] ^ (i1 >> 16)));
						break;

					case 5:
						keeped[pos] = (char) ((keeped[pos] ^ i2));
						break;

					case 6:
						keeped[pos] = (char) ((keeped[pos] ^ (i3 >> 16)));
						break;

					case 7:
						keeped[pos] = (char) ((keeped[pos] ^ i4));
					}
				}
				var clazz = Class.forName(new String(keeped, (2), keeped[(1)]));
				// 0xb8 (invokestatic) selects a static method, anything else a virtual one
				value = switch (keeped[0]) {
				case 0xb8 -> ((MethodHandles.Lookup) lookup).findStatic(clazz,
							   new String(keeped, (keeped[(1)]) + (2 + 1), keeped[(keeped[(1)]) + (2)]),
							   MethodType.fromMethodDescriptorString(
								   new String(keeped, (keeped[(1)]) + (keeped[(keeped[(1)]) + (2)]) + (2 + 1),
									    keeped.length - ((keeped[(1)]) + (keeped[(keeped[(1)]) + (2)]) + (2 + 1))),
								   Bootstrap.class.getClassLoader()));
				         default -> ((MethodHandles.Lookup) lookup).findVirtual(clazz,
							     new String(keeped, (keeped[(1)]) + (2 + 1), keeped[(keeped[(1)]) + (2)]),
							     MethodType.fromMethodDescriptorString(
								     new String(keeped, (keeped[(1)]) + (keeped[(keeped[(1)]) + (2)]) + (2 + 1),
										      keeped.length - ((keeped[(1)]) + (keeped[(keeped[(1)]) + (2)]) + (2 + 1))),
								     Bootstrap.class.getClassLoader()));
				};

				value = value.asType((MethodType)type);

			} catch (Exception failf) {
				value = null;
				continue s;
			}
			return new ConstantCallSite(value);
		}

		throw new BootstrapMethodError();
	}

	// Lazily linked call sites, one cell per site
	private static final class Linkage {

		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(
				10);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				var object = bootstrap.invokeWithArguments(arguments);
				if (!(object instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) object).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return object;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException ree) {
			if (ree.getCause() instanceof LinkageError) {
				return (LinkageError) ree.getCause();
			}

			LinkageError error = new IncompatibleClassChangeError(ree.getMessage());
			if (ree instanceof IllegalAccessException) {
				error = new IllegalAccessError(ree.getMessage());
			}
			if (ree instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(ree.getMessage());
			}
			if (ree instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(ree.getMessage());
			}
			error.initCause(ree.getCause() == null ? ree : ree.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}

	}

	private static c_2 toC2(Object arg0) {
		var linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", c2FromObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			return (c_2) site.getTarget().invokeExact(arg0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		var linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1,
						MethodHandles.lookup().findStatic(Bootstrap.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
	}

	private static MethodType c2FromObjectType() {
		return MethodType.methodType(c_2.class, Object.class);
	}

	private static b_2 createB2() {
		var linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", b2Type(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			return (b_2) site.getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType b2Type() {
		return MethodType.methodType(b_2.class);
	}

	private static String asText(Object arg0) {
		var linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			return (String) site.getTarget().invokeExact(arg0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType stringFromObjectType() {
		return MethodType.methodType(String.class, Object.class);
	}

	private static Path joinPath(Object arg0, String[] arg1) {
		var linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			return (Path) site.getTarget().invokeExact(arg0, arg1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType pathType() {
		return MethodType.methodType(Path.class, Object.class, String[].class);
	}

	private static Path resolvePath(Object arg0, String[] arg1) {
		var linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			return (Path) site.getTarget().invokeExact(arg0, arg1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String filePath(Object arg0) {
		var linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			return (String) site.getTarget().invokeExact(arg0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static File toFile(Object arg0) {
		var linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			return (File) site.getTarget().invokeExact(arg0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType fileType() {
		return MethodType.methodType(File.class, Object.class);
	}

	private static void put(Object arg0, Object arg1, Object arg2) {
		var linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			site.getTarget().invokeExact(arg0, arg1, arg2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType voidType() {
		return MethodType.methodType(void.class, Object.class, Object.class, Object.class);
	}

	private static void reset(Object arg0, Object arg1, Object arg2) {
		var linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		var site = (CallSite) linked.get();
		try {
			site.getTarget().invokeExact(arg0, arg1, arg2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

}
