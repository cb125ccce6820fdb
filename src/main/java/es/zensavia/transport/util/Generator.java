/*
 * Builds five strings with b$Generator.k, trims a prefix from the query when matches succeeds, and
 * prints the five values through a format template. matches, printLine and format do not call
 * library code directly: each links a call site on first use through the bootstrap method, caches
 * the result or the LinkageError in its own cell of Linkage.cells, and then calls the site's
 * target with exact types. bootstrap decrypts the member reference held in its hash argument,
 * looks the method up, and fixes it in a ConstantCallSite. handleBootstrap's handle sits in cell 1
 * and is shared by all three sites.
 */
package es.zensavia.transport.util;

import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;

public class Generator {

	public static void main(String[] args) {		
		final PrintStream out = 
				System.out;

		final String noValidateText =
				b$Generator.k("");

		final String splitterQuery =
				b$Generator.k("");

		final String splitterFile =
				b$Generator.k("");

		final String outputMask =
				b$Generator.k("");

		String query =
				b$Generator.k("");

		// The query keeps only the text after the first occurrence of the separator, and only when
		// matches returns true.
		if(matches(query, b$Generator.k(""))) query = StringUtils.substringAfter(query, b$Generator.k(""));



		printLine(out, format(
				b$Generator.k(""),
				new Object[] {
				noValidateText, 
				splitterQuery, 
				splitterFile,
				outputMask,
				query}));

	}


	// Lazily linked call sites, one cell per site.
	private static final class Linkage {
		/**
		 * Cells 0, 2 and 3 hold the matches, printLine and format call sites, and cell 1 holds the
		 * bootstrap handle.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(4);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet lets only the first writer fill a cell, and racing callers all read back
		 * that winner. A cached error means a failed link is not retried: every later call throws
		 * the same error.
		 */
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

		/**
		 * arguments[2] is the requested MethodType, so a bootstrap that returns a site of any
		 * other type is rejected. Errors pass through unchanged, and other throwables are wrapped
		 * in BootstrapMethodError.
		 */
		static Object callSite(MethodHandle bootstrap, Object... arguments) {
			try {
				Object value = bootstrap.invokeWithArguments(arguments);
				if (!(value instanceof CallSite)) {
					throw new ClassCastException();
				}

				if (!((CallSite) value).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}

				return value;
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * The bootstrap must take a Lookup first and at least two parameters. Its result is passed
		 * through an identity handle for the Class in arguments[2], which casts it to that class.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || 
						bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}

				return MethodHandles.identity(
						(Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * A LinkageError cause is returned as is. Otherwise the exception maps to the matching
		 * error subtype, with IncompatibleClassChangeError as the fallback, and the cause chain is
		 * kept.
		 */
		static LinkageError failure(ReflectiveOperationException roe) {
			if (roe.getCause() instanceof LinkageError) {
				return (LinkageError) roe.getCause();
			} else {
				LinkageError error = new IncompatibleClassChangeError(roe.getMessage());
				if (roe instanceof IllegalAccessException) {
					error = new IllegalAccessError(roe.getMessage());
				}
				if (roe instanceof NoSuchMethodException) {
					error = new NoSuchMethodError(roe.getMessage());
				}
				if (roe instanceof NoSuchFieldException) {
					error = new NoSuchFieldError(roe.getMessage());
				}
				if (roe.getCause() != null) {
					error.initCause(roe.getCause());
				} else {
					error.initCause(roe);
				}
				return error;
			}
		}

		/**
		 * The unchecked cast is erased, so checked exceptions escape without wrapping. Callers
		 * write "throw" only so the compiler sees the branch end, because this never returns.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}

	private static boolean matches(Object query, Object str) {
		Linkage link = Linkage.cells.get(0);
		if (link == null) { 
			try {
				link = Linkage.keep(
						0,
						Linkage.callSite(handleBootstrap(), MethodHandles.lookup(), "", matchesType(), ""),
						null);
			} catch (LinkageError eror) {
				link = Linkage.keep(0, null, eror);
			}
		}

		try {
			// invokeExact needs the call's static types to match matchesType exactly,
			// (Object,Object)boolean. Changing the parameter types or dropping the cast makes the
			// call throw WrongMethodTypeException.
			return (boolean) ((CallSite) link.get()).getTarget().invokeExact(query, str);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodHandle handleBootstrap() {
		Linkage link = Linkage.cells.get(1);
		if (link == null) { 
			try {
				// The lookup asks for a static Generator method with four Object parameters
				// returning Object, which is bootstrap's shape.
				link = Linkage.keep(1,
						MethodHandles.lookup().findStatic(
								Generator.class, 
								"", bootstrapType()),
						null);
			} catch (ReflectiveOperationException roe) {
				link = Linkage.keep(1, null, Linkage.failure(roe));
			} catch (LinkageError eror) {
				link = Linkage.keep(1, null, eror);
			}
		}

		return (MethodHandle) link.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] args = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, args);
	}

	private static MethodType matchesType() {
		Class<?>[] args = { Object.class, Object.class };
		return MethodType.methodType(boolean.class, args);
	}

	private static void printLine(Object value, Object text) {
		Linkage link = Linkage.cells.get(2);
		if (link == null) { 
			try {
				link = Linkage.keep(
						2,
						Linkage.callSite(handleBootstrap(), MethodHandles.lookup(), "", printLineType(), ""),
						null);
			} catch (LinkageError eror) {
				link = Linkage.keep(2, null, eror);
			}
		}

		try {
			((CallSite) link.get()).getTarget().invokeExact(value, text);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType printLineType() {
		Class<?>[] args = { Object.class, Object.class };
		return MethodType.methodType(void.class, args);
	}

	private static String format(Object format, Object[] args) {
		Linkage link = Linkage.cells.get(3);

		if (link == null) { 
			try {
				link = Linkage.keep(
						3,
						Linkage.callSite(handleBootstrap(), MethodHandles.lookup(), "", formatType(), ""),
						null);
			} catch (LinkageError eror) {
				link = Linkage.keep(3, null, eror);
			}
		}

		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(format, args);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private static MethodType formatType() {
		Class<?>[] args = { Object.class, Object[].class };
		return MethodType.methodType(String.class, args);
	}

	// Decodes the packed member reference with the key and links it as a constant call site.
	private static Object bootstrap(Object lookup, Object key, Object typ, Object hash) {
		MethodHandle mh = null;

		try {
			char[] keyData;
			try {
				// If key is a char[], it is used as is. Otherwise it must be a String.
				keyData = (char[]) key;
			} catch (ClassCastException cce) {
				keyData = ((String) key).toCharArray();
			}

			int[] k = new int[4];
			// Each key word joins two chars, with the low half first. For example, chars 0x0001
			// and 0x0002 give 0x00020001. A key shorter than 8 chars throws and ends as
			// BootstrapMethodError.
			k[0] = keyData[1] << 16 | keyData[0];
			k[1] = keyData[3] << 16 | keyData[2];
			k[2] = keyData[5] << 16 | keyData[4];
			k[3] = keyData[7] << 16 | keyData[6];

			char[] data;
			try {
				// A char[] hash is decrypted in place, so the caller's array is overwritten.
				data = (char[]) hash;
			} catch (ClassCastException cce) {
				data = ((String) hash).toCharArray();
			}

			int vec0 = 0; int vec1 = 0; int vec2 = 0; int vec3 = 0;		

			for(int kk=0;kk<data.length;kk++) {
				// Every 8 chars, 48 rounds stir four state words with the key. The state carries
				// across blocks, so decryption must run in order from index 0.
				if(kk%8 == 0) {
					for(int k2=0;k2<=47;k2++) {
						vec1 += vec0 + ((vec0 << 6) ^ (vec0 >> 8)) + (k[k2%4]+k2);
						vec0 += vec1 + ((vec1 << 6) ^ (vec1 >> 8)) + (k[k2%4]+k2);
						vec3 += vec2 + ((vec2 << 6) ^ (vec2 >> 8)) + (k[k2%4]+k2);
						vec2 += vec3 + ((vec3 << 6) ^ (vec3 >> 8)) + (k[k2%4]+k2);
					}
				}

				switch(kk%8) {
				// The cast to char keeps bits 16 to 31 of vec0 and vec2, and the low 16 bits of
				// vec1 and vec3.
				case 0:  data[kk]^= (char) (vec0 >> 16); break;
				case 1:  data[kk]^= (char) (vec1);  break;
				case 2:  data[kk]^= (char) (vec2 >> 16); break;
				case 3:  data[kk]^= (char) (vec3); break;
				case 4:  data[kk]^= (char) (vec0 >> 16); break;
				case 5:  data[kk]^= (char) (vec1);  break;
				case 6:  data[kk]^= (char) (vec2 >> 16); break;
				case 7:  data[kk]^= (char) (vec3); break;
				default:
					break;
				}
			}

			// In the decrypted layout, data[1] is the class-name length and the name starts at
			// index 2. For a length of 3, the name is at indices 2 to 4, data[5] gives the
			// method-name length n, the name sits at 6 to 5+n, and the descriptor runs from 6+n to
			// the end.
			final Class<?> c = Class.forName(new String(data, 2, data[1])); 
			switch((char) data[0]) {
			// The value 184 selects a static lookup, and any other value selects a virtual one.
			case 184:
				mh = ((MethodHandles.Lookup) lookup).findStatic(c, new String(data, 2+data[1] + 1, data[data[1]+2]),
						MethodType.fromMethodDescriptorString(
								new String(data, 2+data[1]+data[data[1]+2]+1, data.length - (2+data[1]+data[data[1]+2] + 1)),
								Generator.class.getClassLoader()));
				break;
			default:
				mh = ((MethodHandles.Lookup) lookup).findVirtual(c, new String(data, 2+data[1] + 1, data[data[1]+2]),
						MethodType.fromMethodDescriptorString(
								new String(data, 2+data[1]+data[data[1]+2]+1, data.length - (2+data[1]+data[data[1]+2] + 1)),
								Generator.class.getClassLoader()));
			}

			// asType adapts the found method to the type the call site requested, so the check in
			// callSite passes.
			mh = mh.asType((MethodType) typ);

			return new ConstantCallSite(mh);

		} catch(Exception e) {
			// Any exception, from a bad cast and index to a failed lookup, becomes a
			// BootstrapMethodError with no cause.
			throw new BootstrapMethodError();
		}
	}

}
