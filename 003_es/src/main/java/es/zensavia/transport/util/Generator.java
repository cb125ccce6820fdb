/*
 * Reads five values and a separator through HttpUtil$e.F. When matches returns true, it trims the
 * last value to the text after that separator. It then passes all five values to decode and hands
 * the resulting String, with System.out, to print. Each of matches, print and decode finds its
 * target on its first call through a bootstrap handle, and the bootstrap handle is itself found
 * lazily. Every outcome, success or LinkageError, is cached per slot in Linkage.cells, so linking
 * happens once and later calls reuse the result.
 */
package es.zensavia.transport.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;

public class Generator  {

	public static void main(String[] args) {
		
		String programa = HttpUtil$e.F("");
		String consultaSQL = HttpUtil$e.F("");
		String AWSKeyId = HttpUtil$e.F("");
		String secretAccessKey = HttpUtil$e.F("");
		String stringParaURL = HttpUtil$e.F("");
		// Only a true result trims the value; StringUtils.substringAfter keeps what follows the
		// first occurrence of the separator.
		if (matches(stringParaURL, HttpUtil$e.F(""))) {
			
			stringParaURL=StringUtils.substringAfter(stringParaURL, HttpUtil$e.F(""));
			
		}
		// The array order (programa, consultaSQL, AWSKeyId, secretAccessKey, stringParaURL) is the
		// order the decode target receives them in.
		print(System.out,decode(HttpUtil$e.F(""), new Object[] {programa,consultaSQL,AWSKeyId, secretAccessKey, stringParaURL}));
	}

	// Decrypts the packed call-site description (opcode, owner class, method name, descriptor)
	// and links it to the matching static or virtual method.
	private static Object gF(Object lookup, Object keyData, Object type, Object encrypted) {
		try {
			// The key needs at least eight chars; a shorter one throws
			// ArrayIndexOutOfBoundsException, which the catch below turns into
			// BootstrapMethodError.
			char[] keyChars = keyData instanceof char[] ? (char[]) keyData : ((String) keyData).toCharArray();
			int[] key = new int[4];
			// Each key word packs two chars, the odd one in the high half: chars 0x0041 and 0x0042
			// give key[0] = 0x00420041.
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];

			char[] array = encrypted instanceof char[] ? (char[]) encrypted : ((String) encrypted).toCharArray();
			// State starts at zero on every call, so the same key and input always decrypt alike;
			// it is not reset between eight-char blocks, so each block depends on all earlier
			// ones.
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			int length = array.length;
			for (int i = 0; i < length; i++) {
				// Re-mix the keystream every eight characters.
				if (i % 8 == 0) {
					// Each of the 48 rounds adds key[round % 4] + round, cycling the four key
					// words twelve times; the int additions wrap on overflow.
					for (int round = 0; round <= 47; round++) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
					}
				}
				// Within a block, positions 0 and 4 share the high 16 bits of state0, and
				// positions 2 and 6 share the high 16 bits of state2, while 1/5 and 3/7 use the
				// low 16 bits of state1 and state3 through the char cast.
				switch (i % 8) {
					case 0:
					case 4:
						array[i] = (char) (state0 >> 16 ^ array[i]);
						break;
					case 1:
					case 5:
						array[i] = (char) (state1 ^ array[i]);
						break;
					case 2:
					case 6:
						array[i] = (char) (state2 >> 16 ^ array[i]);
						break;
					case 3:
					case 7:
						array[i] = (char) (state3 ^ array[i]);
						break;
					default:
						break;
				}
			}

			// Decrypted layout: opcode at [0], owner length n at [1], owner at 2..n+1, name length
			// m at [n+2], name from n+3, descriptor from n+m+3 to the end; with n=5, m=3, the name
			// is chars 8–10 and the descriptor starts at 11.
			Class<?> owner = Class.forName(new String(array, 2, array[1]));
			String name = new String(array, array[1] + 3, array[array[1] + 2]);
			int descriptorStart = array[1] + array[array[1] + 2] + 3;
			MethodType methodType = MethodType.fromMethodDescriptorString(
					new String(array, descriptorStart, array.length - descriptorStart),
					Generator.class.getClassLoader());
			MethodHandle handle;
			// Any opcode other than invokestatic is resolved as a virtual method, so the receiver
			// becomes the first parameter.
			switch (array[0]) {
				// 0xB8 is the invokestatic opcode
				case '\u00b8':
					handle = ((MethodHandles.Lookup) lookup).findStatic(owner, name, methodType);
					break;
				default:
					handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, methodType);
					break;
			}
			// asType adapts the found handle to the caller's declared call-site type; the
			// ConstantCallSite fixes that target for good.
			return new ConstantCallSite(handle.asType((MethodType) type));
		}
		catch (Exception ex) {
			throw new BootstrapMethodError();
		}
	}
	  /**
	   * A cached linking result: either a value or the LinkageError that linking produced, never
	   * replaced once stored.
	   */
	  private static final class Linkage{
	    Linkage(Object value, LinkageError error) {
	      this.value = value;
	      this.error = error;
	    }

	    private final Object value;
	    private final LinkageError error;
	    private static final AtomicReferenceArray<Linkage> cells =
	        new AtomicReferenceArray<Linkage>(4);

	    /**
	     * compareAndSet keeps the first result stored when threads race, and every caller gets
	     * back that same winning cell.
	     */
	    private static Linkage keep(int i, Object value, LinkageError error) {
	      cells.compareAndSet(i, null, new Linkage(value, error));
	      return cells.get(i);
	    }

	    /**
	     * A stored failure is rethrown on every call, so a failed link is never retried.
	     */
	    private Object get() {
	      if (error != null) {
	        throw error;
	      }
	      return value;
	    }

	    private static Object site(MethodHandle bootstrap, Object... args) {
	      try {
	        Object site = bootstrap.invokeWithArguments(args);
	        if (!(site instanceof CallSite)) {
	          throw new ClassCastException();
	        }
	        // The site's target must have exactly the requested method type (args[2]); otherwise
	        // invokeExact in the callers would fail.
	        if (!((CallSite) site).getTarget().type().equals(args[2])) {
	          throw new WrongMethodTypeException();
	        }
	        return site;
	      } catch (Error e) {
	        throw e;
	      } catch (Throwable t) {
	        throw new BootstrapMethodError(t);
	      }
	    }

	    private static Object constant(MethodHandle bootstrap, Object... args) {
	      try {
	        if (bootstrap.type().parameterCount() < 2
	            || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
	          throw new BootstrapMethodError();
	        }
	        return MethodHandles.identity((Class<?>) args[2]).invoke(
	            bootstrap.invokeWithArguments(args));
	      } catch (Error e) {
	        throw e;
	      } catch (Throwable t) {
	        throw new BootstrapMethodError(t);
	      }
	    }

	    /**
	     * Maps a reflective failure to the matching LinkageError; an existing LinkageError cause
	     * is returned as is, and the default is IncompatibleClassChangeError.
	     */
	    private static LinkageError failure(final ReflectiveOperationException e) {
	      if (e.getCause() instanceof LinkageError) {
	        return (LinkageError) e.getCause();
	      }

	      LinkageError error = new IncompatibleClassChangeError(e.getMessage());
	      if (e instanceof IllegalAccessException) {
	        error = new IllegalAccessError(e.getMessage());
	      }
	      if (e instanceof NoSuchMethodException) {
	        error = new NoSuchMethodError(e.getMessage());
	      }
	      if (e instanceof NoSuchFieldException) {
	        error = new NoSuchFieldError(e.getMessage());
	      }
	      error.initCause(e.getCause() == null ? e : e.getCause());
	      return error;
	    }

	    /**
	     * Rethrows any Throwable without declaring it, since T is erased; it never returns, and
	     * callers write throw pass(...) only to satisfy the compiler.
	     */
	    @SuppressWarnings("unchecked")
	    private static <T extends Throwable>
	    RuntimeException pass(Throwable t) throws T {
	      throw (T) t;
	    }
	  }

	  private static boolean matches(Object a, Object b) {
	    // Slot 0 caches the call site for this two-Object, boolean-returning shape.
	    Linkage linkage = Linkage.cells.get(0);
	    if (linkage == null) {
	      try {
	        linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
	      } catch (LinkageError error) {
	        linkage = Linkage.keep(0, null, error);
	      }
	    }
	    try {
	      final MethodHandle target = ((CallSite) linkage.get()).getTarget();
	      return (boolean) target.invokeExact(a, b);
	    } catch (final Throwable __t) {
	      throw Linkage.pass(__t);
	    }
	  }

	  private static MethodHandle bootstrapHandle() {
	    Linkage linkage = Linkage.cells.get(1);
	    if (linkage == null) {
	      try {
	        // bootstrapType has four Object parameters returning Object, the shape Linkage.site
	        // invokes with (lookup, key, type, data).
	        final MethodHandle handle = MethodHandles.lookup()
	            .findStatic(Generator.class, "", bootstrapType());
	        linkage = Linkage.keep(1, handle, null);
	      } catch (ReflectiveOperationException e) {
	        linkage = Linkage.keep(1, null, Linkage.failure(e));
	      } catch (LinkageError error) {
	        linkage = Linkage.keep(1, null, error);
	      }
	    }
	    return (MethodHandle) linkage.get();
	  }

	  private static MethodType bootstrapType() {
	    final Class<?>[] types = new Class<?>[] {
	        Object.class,
	        Object.class,
	        Object.class,
	        Object.class
	    };
	    return MethodType.methodType(Object.class, types);
	  }

	  private static MethodType matchType() {
	    final Class<?>[] types = new Class<?>[] {
	        Object.class,
	        Object.class
	    };
	    return MethodType.methodType(boolean.class, types);
	  }

	  private static void print(Object a, Object b) {
	    // Slot 2 holds the call site for the two-argument void shape.
	    Linkage linkage = Linkage.cells.get(2);
	    if (linkage == null) {
	      try {
	        linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", printType(), ""), null);
	      } catch (LinkageError error) {
	        linkage = Linkage.keep(2, null, error);
	      }
	    }
	    try {
	      final MethodHandle target = ((CallSite) linkage.get()).getTarget();
	      target.invokeExact(a, b);
	    } catch (final Throwable __t) {
	      throw Linkage.pass(__t);
	    }
	  }

	  private static MethodType printType() {
	    final Class<?>[] types = new Class<?>[] {
	        Object.class,
	        Object.class
	    };
	    return MethodType.methodType(void.class, types);
	  }

	  private static String decode(Object a, Object[] b) {
	    // Slot 3 holds the call site for the (Object, Object[]) shape that returns String.
	    Linkage linkage = Linkage.cells.get(3);
	    if (linkage == null) {
	      try {
	        linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType(), ""), null);
	      } catch (LinkageError error) {
	        linkage = Linkage.keep(3, null, error);
	      }
	    }
	    try {
	      final MethodHandle target = ((CallSite) linkage.get()).getTarget();
	      return (String) target.invokeExact(a, b);
	    } catch (final Throwable __t) {
	      throw Linkage.pass(__t);
	    }
	  }

	  private static MethodType decodeType() {
	    final Class<?>[] types = new Class<?>[] {
	        Object.class,
	        Object[].class
	    };
	    return MethodType.methodType(String.class, types);
	  }
	}
