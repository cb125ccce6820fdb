/*
 * Reads string settings from classpath properties files and caches each resolved value in a static
 * field. Each public getter loads its file through loadProperties and resolves a value with a
 * three-argument helper. The helpers, and every stream, load and close step, run through
 * method-handle call sites that are built once, on first use, and kept in the sixteen Linkage
 * cells. combined() calls primary() and tertiary() and joins their results, so it can trigger up
 * to two file loads.
 */
package es.zensavia.transport.d;

import fiu.poe.yy;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestiona la configuración del componente cargando información de
 * ficheros de configuración.
 * 
 */
public class Settings {
	private static Logger LOG = LoggerFactory.getLogger(Settings.class);
	/**
	 * Each field caches one resolved value. Null means not yet resolved, so a resolver that
	 * returns null is run again, with a fresh file load, on every later call.
	 */
	private static String primaryValue;
	private static String tertiaryValue;
	private static String secondaryValue;
	private static String combinedValue;

	/**
	 * Lazily loads the properties once and resolves the value through the call site kept in
	 * Linkage cell 0.
	 */
	public static String primary() {
		if (primaryValue == null) {
			Properties p = loadProperties(a$d.o(""));
			primaryValue = resolveA(p, a$d.o(""), a$d.o(""));
		}
		return primaryValue;
	}

	/**
	 * Same lazy pattern as primary(), resolved through cell 3. combined() left-pads this value to
	 * six characters.
	 */
	public static String tertiary() {
		if (tertiaryValue == null) {
			Properties p = loadProperties(a$d.o(""));
			tertiaryValue = resolveC(p, a$d.o(""), a$d.o(""));
		}
		return tertiaryValue;
	}

	/**
	 * Takes the file name, key and extra argument from d$b.t rather than a$d.o and resolves
	 * through cell 2. combined() does not use this value.
	 */
	public static String secondary() {
		if (secondaryValue == null) {
			Properties p = loadProperties(d$b.t(""));
			String key = d$b.t("");
			String args = d$b.t("");
			secondaryValue = resolveB(p, key, args);
		}
		return secondaryValue;
	}

	/**
	 * The builder chain runs innermost first: joinSite2 receives a fresh StringBuilder and the
	 * primary value, appendSite1 adds the a$d.o result, appendSite0 adds the padded code, and
	 * toStringSite turns the builder into the cached string.
	 */
	public static String combined() {
		if (combinedValue == null) {
			String value = primary();
			String methodTo = tertiary();
			// Pads on the left with zeros up to six characters: "42" becomes "000042", while
			// "1234567" is longer than six and stays as it is.
			String methodCode = StringUtils.leftPad(methodTo, 6, '0');
			combinedValue = toStringSite(appendSite0(appendSite1(joinSite2(new StringBuilder(), value), a$d.o("")), methodCode));
		}
		return combinedValue;
	}

	/**
	 * Never returns null. If an IOException is raised, the error is logged and the Properties is
	 * returned empty or only partly filled. Runtime exceptions and errors still reach the caller.
	 */
	private static Properties loadProperties(String file) {
		Properties p = new Properties();
		try {
			InputStream is = openStream(Settings.class, file);
			if (is != null) {
				try {
					loadInto(p, is);
					closeSite1(is);
				} catch (Throwable t) {
					try {
						closeSite2(is);
					} catch (Throwable suppressed) {
						suppressSite(t, suppressed);
					}
					// Rethrowing a Throwable compiles here because Java's precise rethrow sees
					// that the try block can only throw IOException or unchecked exceptions.
					throw t;
				}
				closeSite4(is);
			}
		} catch (IOException e) {
			LOG.error(a$d.o(""), file, e);
		}
		return p;
	}

		/**
		 * Opens the named resource relative to anchor through cell 15 and wraps the resulting
		 * stream in yy.
		 */
		static InputStream openStream(Class anchor, String name) {
				return new yy(openSite(anchor, name));
		}

	/**
	 * Has the four-Object shape that bootstrapType() describes. It turns the data argument back
	 * into plain characters using a key taken from name, reads a class, method name and descriptor
	 * out of them, and returns a ConstantCallSite bound to that method.
	 */
	private static Object eZ(Object lookup, Object name, Object type, Object data) {
		try {
			char[] keyChars;
			try {
				// Both name and data may be given as a char array or a String, and a failed array
				// cast falls back to the String form.
				keyChars = (char[]) name;
			} catch (ClassCastException e) {
				keyChars = ((String) name).toCharArray();
			}
			// Each key word packs two characters, the second in the high half. Characters 'A'
			// (0x41) and 'B' (0x42) give 0x00420041. Fewer than eight characters throws an index
			// exception, which the outer catch turns into BootstrapMethodError.
			int[] key = new int[4];
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];

			char[] plain;
			try {
				plain = (char[]) data;
			} catch (ClassCastException e) {
				plain = ((String) data).toCharArray();
			}

			// decrypts the call-site data in place, refreshing the keystream every 8 chars
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			for (int i = 0; i < plain.length; i++) {
				if (i % 8 == 0) {
					// Forty-eight rounds run per block. Round r mixes in key[r % 4] + r, so each
					// key word is used twelve times.
					for (int round = 0; round <= 47; round++) {
						int step = key[round % 4] + round;
						s1 += s0 + (s0 << 6 ^ s0 >> 8) + step;
						s0 += s1 + (s1 << 6 ^ s1 >> 8) + step;
						s3 += s2 + (s2 << 6 ^ s2 >> 8) + step;
						s2 += s3 + (s3 << 6 ^ s3 >> 8) + step;
					}
				}
				// Positions 0 and 4 of a block use the high 16 bits of s0, positions 1 and 5 the
				// low 16 bits of s1 (the char cast truncates), positions 2 and 6 the high bits of
				// s2, and positions 3 and 7 the low bits of s3. The second half of a block repeats
				// the first half's keystream.
				switch (i % 8) {
					case 0:
					case 4:
						plain[i] = (char) (s0 >> 16 ^ plain[i]);
						break;
					case 1:
					case 5:
						plain[i] = (char) (s1 ^ plain[i]);
						break;
					case 2:
					case 6:
						plain[i] = (char) (s2 >> 16 ^ plain[i]);
						break;
					case 3:
					case 7:
						plain[i] = (char) (s3 ^ plain[i]);
						break;
					default:
						break;
				}
			}

			// layout: opcode, owner length, owner, name length, name, descriptor
			Class<?> owner = Class.forName(new String(plain, 2, plain[1]));
			int nameStart = plain[1] + 3;
			int nameLength = plain[plain[1] + 2];
			int descriptorStart = nameStart + nameLength;
			String methodName = new String(plain, nameStart, nameLength);
			// Class names in the descriptor are resolved through Settings' own class loader.
			MethodType methodType = MethodType.fromMethodDescriptorString(
					new String(plain, descriptorStart, plain.length - descriptorStart),
					Settings.class.getClassLoader());
			MethodHandle target;
			if (plain[0] == 0xB8) { // INVOKESTATIC
				target = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
			} else {
				// Any opcode other than 0xB8 is looked up as a virtual method, so its handle takes
				// the receiver as its first parameter.
				target = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
			}
			// asType adapts the handle to the requested call-site type. Linkage.site rejects a
			// site whose target type is not exactly the requested type.
			return new ConstantCallSite(target.asType((MethodType) type));
		} catch (Exception e) {
			// The original exception is dropped, so the BootstrapMethodError has no cause.
			throw new BootstrapMethodError();
		}
	}

    /**
     * The first caller builds the site and stores it, or the LinkageError, in cell 0. Later
     * callers reuse that entry, so a failed link fails the same way every time.
     */
    private static String resolveA(Object p0, Object p1, Object p2) {
        Linkage linked = (Linkage)Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The bootstrap receives lookup, name, call-site type and data in that order, and
                // Linkage.site reads index 2 as the type it checks against.
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType3(), "");
                linked = (Linkage)Linkage.keep(0, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(0, (Object)null, error);
            }
        }

        try {
            // invokeExact needs the static types to match stringType3 exactly: three Object
            // arguments and a String result cast.
            return (String)((CallSite)linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            // pass rethrows the target's exception unchanged, checked or not. The throw keyword
            // only satisfies the compiler.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 holds the bootstrap handle itself. Every site method calls this, so the lookup runs
     * at most once while the result is kept.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = (Linkage)Linkage.cells.get(1);
        if (linked == null) {
            try {
                MethodHandle handle = MethodHandles.lookup().findStatic(Settings.class, "", bootstrapType());
                linked = (Linkage)Linkage.keep(1, handle, (LinkageError)null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are turned into LinkageErrors so they can be cached and
                // rethrown like the other link failures.
                linked = (Linkage)Linkage.keep(1, (Object)null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(1, (Object)null, error);
            }
        }

        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType stringType3() {
        return MethodType.methodType(String.class, new Class[]{Object.class, Object.class, Object.class});
    }

    /**
     * Same pattern as resolveA, kept in cell 2.
     */
    private static String resolveB(Object p0, Object p1, Object p2) {
        Linkage linked = (Linkage)Linkage.cells.get(2);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType3(), "");
                linked = (Linkage)Linkage.keep(2, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(2, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Same pattern as resolveA, kept in cell 3.
     */
    private static String resolveC(Object p0, Object p1, Object p2) {
        Linkage linked = (Linkage)Linkage.cells.get(3);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType3(), "");
                linked = (Linkage)Linkage.keep(3, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(3, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * One-argument site in cell 4 that returns a String.
     */
    private static String toStringSite(Object p0) {
        Linkage linked = (Linkage)Linkage.cells.get(4);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType1(), "");
                linked = (Linkage)Linkage.keep(4, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(4, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType1() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }

    /**
     * Two-argument site in cell 5 that returns a StringBuilder. It is the outermost builder step
     * in combined().
     */
    private static StringBuilder appendSite0(Object p0, Object p1) {
        Linkage linked = (Linkage)Linkage.cells.get(5);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType2(), "");
                linked = (Linkage)Linkage.keep(5, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(5, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderType2() {
        return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Builder site in cell 6, the middle step in combined().
     */
    private static StringBuilder appendSite1(Object p0, Object p1) {
        Linkage linked = (Linkage)Linkage.cells.get(6);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType2(), "");
                linked = (Linkage)Linkage.keep(6, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(6, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Builder site in cell 7, the first step, applied to the new StringBuilder.
     */
    private static StringBuilder joinSite2(Object p0, Object p1) {
        Linkage linked = (Linkage)Linkage.cells.get(7);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType2(), "");
                linked = (Linkage)Linkage.keep(7, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(7, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void closeSite0(Object p0) {
        Linkage linked = (Linkage)Linkage.cells.get(8);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType1(), "");
                linked = (Linkage)Linkage.keep(8, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(8, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidType1() {
        return MethodType.methodType(Void.TYPE, new Class[]{Object.class});
    }

    /**
     * Site in cell 9. It declares IOException so that loadProperties can catch failures the target
     * throws through pass.
     */
    private static void loadInto(Object p0, Object p1) throws IOException {
        Linkage linked = (Linkage)Linkage.cells.get(9);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType2(), "");
                linked = (Linkage)Linkage.keep(9, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(9, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidType2() {
        return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Object.class});
    }

    /**
     * Single-argument void site in cell 10, called after a successful load.
     */
    private static void closeSite1(Object p0) {
        Linkage linked = (Linkage)Linkage.cells.get(10);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType1(), "");
                linked = (Linkage)Linkage.keep(10, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(10, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Void site in cell 11, used only on the failure path.
     */
    private static void closeSite2(Object p0) {
        Linkage linked = (Linkage)Linkage.cells.get(11);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType1(), "");
                linked = (Linkage)Linkage.keep(11, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(11, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Two-argument void site in cell 12, given the original failure and the close failure.
     */
    private static void suppressSite(Object p0, Object p1) {
        Linkage linked = (Linkage)Linkage.cells.get(12);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType2(), "");
                linked = (Linkage)Linkage.keep(12, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(12, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void closeSite3(Object p0) {
        Linkage linked = (Linkage)Linkage.cells.get(13);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType1(), "");
                linked = (Linkage)Linkage.keep(13, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(13, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Void site in cell 14, called after the try block completes normally.
     */
    private static void closeSite4(Object p0) {
        Linkage linked = (Linkage)Linkage.cells.get(14);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType1(), "");
                linked = (Linkage)Linkage.keep(14, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(14, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Site in cell 15 that takes the anchor class and the name and returns the InputStream that
     * openStream wraps.
     */
    private static InputStream openSite(Object p0, Object p1) {
        Linkage linked = (Linkage)Linkage.cells.get(15);
        if (linked == null) {
            try {
                Object callSite = Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", streamType2(), "");
                linked = (Linkage)Linkage.keep(15, callSite, null);
            } catch (LinkageError error) {
                linked = (Linkage)Linkage.keep(15, (Object)null, error);
            }
        }

        try {
            return (InputStream)((CallSite)linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType streamType2() {
        return MethodType.methodType(InputStream.class, new Class[]{Object.class, Object.class});
    }

    /**
     * Each instance is an immutable result of one link attempt, holding either the linked value or
     * the LinkageError that stopped it.
     */
    private static final class Linkage {
        /**
         * Each site method owns one fixed index, and cell 1 holds the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty cell, so when threads race, the first stored result
         * wins and every caller gets that stored entry back.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return (Linkage)cells.get(cell);
        }

        /**
         * Rethrows the same cached error object on every call, rather than trying to link again.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * Invokes the bootstrap with the given arguments and accepts only a CallSite whose target
         * type equals arguments[2].
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                // Errors such as LinkageError pass through unchanged so callers can cache them.
                // Any other throwable is wrapped.
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the error class follows the
         * exception type, with IncompatibleClassChangeError as the default.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            } else {
                LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                // These checks run in order, so a later match replaces the earlier choice.
                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                ((LinkageError)error).initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return (LinkageError)error;
            }
        }

        /**
         * The unchecked cast to T is erased, which lets a checked exception leave without being
         * declared. It never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
