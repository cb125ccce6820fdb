/*
 * Downloads a document over HTTP for a given configuration and returns one string read from its
 * parsed form. checkForUpdate reads three strings from the configuration, builds a URL from them,
 * fetches the body with IOUtils, parses it and reads the result from the parsed object. Each step
 * except the download and the logging goes through a private site method. On first use, that
 * method runs a static four-argument bootstrap handle on this class and caches the resulting call
 * site, or the linkage error, in a slot table shared through the nested Linkage class. Later calls
 * reuse what the slot holds.
 */
package es.zensavia.transport.updater.util;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class UpdateChecker {

	private static final Logger logger = LoggerFactory.getLogger(UpdateChecker.class);

	/**
	 * The URL is the first configuration string, followed by a string built from a template and
	 * the array of base URL then identifier. Any failure, checked or not, leaves through
	 * rethrowUnchecked unchanged rather than wrapped, so callers can receive an IOException even
	 * though none is declared.
	 */
	public static String checkForUpdate(es.zensavia.transport.updater.a.a configuration) {
		try {
			String identifier = siteString0(configuration);
			String baseUrl = siteString1(configuration);
			String versionUrl = siteString2(siteBuilder3(siteBuilder4(new StringBuilder(), siteString5(configuration)), siteStringArray6(d$d.T(""), new String[] { baseUrl, identifier })));
			logger.debug(d$d.T(""), versionUrl);
			// The body is read whole into memory using the charset named by the third argument;
			// network and HTTP errors surface here as IOException.
			String result = IOUtils.toString(new URL(versionUrl), d$d.T(""));
			logger.debug(d$d.T(""), result);
			try {
				var parsed = siteParsed8(result);
				String action = siteString7(parsed);
				logger.debug(d$d.T(""), action);
				return action;
			} catch (SAXException | ParserConfigurationException e) {
				// Parser failures become IOException so they reach the outer handler the same way
				// as download failures.
				throw new IOException(e);
			}
		} catch (Throwable failure) {
			throw rethrowUnchecked(failure);
		}
	}

	/**
	 * Bootstrap method for the call sites below: decodes the owner class, member name and
	 * descriptor from the encoded string and binds the resulting handle to the requested type.
	 */
	private static Object sh(Object lookup, Object encodedKey, Object type, Object encodedDescriptor) {
		try {
			int[] key = new int[4];
			char[] keyChars;
			try {
				keyChars = (char[]) encodedKey;
			} catch (Exception notArray) {
				keyChars = ((String) encodedKey).toCharArray();
			}
			// Packs eight key characters into four ints, odd index in the high 16 bits: chars
			// {1,2,...} give key[0] = 2<<16 | 1 = 131073. A key shorter than eight characters
			// throws here and ends as BootstrapMethodError.
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];

			char[] descriptor;
			try {
				descriptor = (char[]) encodedDescriptor;
			} catch (Exception notArray) {
				descriptor = ((String) encodedDescriptor).toCharArray();
			}

			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			int length = descriptor.length;
			// The descriptor is transformed in place, so a char[] argument is modified for the
			// caller. The four state words are never reset, so each eight-character block depends
			// on every block before it.
			for (int index = 0; index < length; index++) {
				// refresh the key stream every eight characters
				if (index % 8 == 0) {
					// Each refresh runs 48 rounds, cycling through the four key ints via round % 4
					// and adding the round number. Int overflow wraps, and the mixing relies on
					// that wrap.
					for (int round = 0; round <= 47; round++) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
					}
				}
				switch (index % 8) {
					case 0:
					case 4:
						// Even positions take the high 16 bits of a state word; the odd positions
						// below take the low 16 bits through the char cast.
						descriptor[index] = (char) (state0 >> 16 ^ descriptor[index]);
						break;
					case 1:
					case 5:
						descriptor[index] = (char) (state1 ^ descriptor[index]);
						break;
					case 2:
					case 6:
						descriptor[index] = (char) (state2 >> 16 ^ descriptor[index]);
						break;
					case 3:
					case 7:
						descriptor[index] = (char) (state3 ^ descriptor[index]);
						break;
					default:
						break;
				}
			}

			// layout: [invoke kind][owner length][owner][name length][name][method descriptor]
			Class<?> owner = Class.forName(new String(descriptor, 2, descriptor[1]));
			// With descriptor[1] = 5, the owner name is chars 2 to 6 and the name length sits at
			// index 7. The name starts at 8, and the type starts at 8 plus that length, running to
			// the end.
			int nameStart = descriptor[1] + 3;
			int nameLength = descriptor[descriptor[1] + 2];
			int typeStart = descriptor[1] + descriptor[descriptor[1] + 2] + 3;
			MethodType methodType = MethodType.fromMethodDescriptorString(new String(descriptor, typeStart, descriptor.length - typeStart), UpdateChecker.class.getClassLoader());
			MethodHandle resolved;
			switch (descriptor[0]) {
				// Only this one kind value selects a static lookup; every other value resolves a
				// virtual method, whose handle takes the receiver as its first parameter.
				case '\u00b8':
					resolved = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(descriptor, nameStart, nameLength), methodType);
					break;
				default:
					resolved = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(descriptor, nameStart, nameLength), methodType);
					break;
			}
			// asType adapts the resolved handle to the caller's declared type, such as Object
			// arguments. The constant call site never relinks.
			return new ConstantCallSite(resolved.asType((MethodType) type));
		} catch (Exception failure) {
			// Any failure, including bad layout or a missing class, is reported without a cause.
			throw new BootstrapMethodError();
		}
	}

	/**
	 * T is inferred as RuntimeException at the call site and the cast is erased, so the original
	 * throwable propagates unchanged. The return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Slot 0 holds this site's linkage. A link failure is stored too, so every later call rethrows
	 * that same error instead of retrying. The other site methods follow this pattern with their
	 * own slot and type.
	 */
	private static String siteString0(Object arg1) {
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(0, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(0, null, failure);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	/**
	 * Slot 1 caches the bootstrap handle used by all sites. Reflective lookup failures are
	 * converted to the matching LinkageError before being stored.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(UpdateChecker.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException failure) {
				linkage = Linkage.keep(1, null, Linkage.failure(failure));
			} catch (LinkageError failure) {
				linkage = Linkage.keep(1, null, failure);
			}
		}
		return (MethodHandle) linkage.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
	}

	private static MethodType objectToStringType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class });
	}

	private static String siteString1(Object arg1) {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(2, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(2, null, failure);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static String siteString2(Object arg1) {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(3, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(3, null, failure);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static StringBuilder siteBuilder3(Object arg1, Object arg2) {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(4, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", pairToBuilderType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(4, null, failure);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static MethodType pairToBuilderType() {
		return MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, Object.class });
	}

	private static StringBuilder siteBuilder4(Object arg1, Object arg2) {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(5, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", pairToBuilderType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(5, null, failure);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static String siteString5(Object arg1) {
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(6, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(6, null, failure);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static String siteStringArray6(Object arg1, String[] arg2) {
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(7, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", objectAndStringsToStringType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(7, null, failure);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static MethodType objectAndStringsToStringType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class, String[].class });
	}

	private static String siteString7(Object arg1) {
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(8, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(8, null, failure);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static es.zensavia.transport.updater.b.a siteParsed8(Object arg1) throws SAXException, ParserConfigurationException {
		Linkage linkage = Linkage.cells.get(9);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(9, Linkage.link(bootstrapHandle(), MethodHandles.lookup(), "", objectToParsedType(), ""), null);
			} catch (LinkageError failure) {
				linkage = Linkage.keep(9, null, failure);
			}
		}
		try {
			return (es.zensavia.transport.updater.b.a) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
		} catch (Throwable fault) {
			throw Linkage.rethrow(fault);
		}
	}

	private static MethodType objectToParsedType() {
		return MethodType.methodType(es.zensavia.transport.updater.b.a.class, new Class<?>[] { Object.class });
	}

	private static final class Linkage {
		/**
		 * Ten slots, one per index used in this class. A slot is written at most once and never
		 * cleared.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet keeps the first value stored when threads race; the loser gets the
		 * winner's linkage back, so all callers share one result.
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
		 * Arguments are passed as lookup, a string, the requested MethodType and a string. The
		 * type at index 2 must match the call site's target exactly, or linking fails.
		 */
		static Object link(MethodHandle bootstrap, Object... arguments) {
			try {
				Object result = bootstrap.invokeWithArguments(arguments);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (Error error) {
				// Errors pass through unwrapped; any other throwable becomes the cause of a
				// BootstrapMethodError.
				throw error;
			} catch (Throwable bootstrapFailure) {
				throw new BootstrapMethodError(bootstrapFailure);
			}
		}

		/**
		 * Requires a bootstrap whose first parameter is a Lookup. It invokes the bootstrap, then
		 * passes the result through an identity handle of the class at index 2, converting or
		 * casting it to that type.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2) {
					throw new BootstrapMethodError();
				}
				if (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable bootstrapFailure) {
				throw new BootstrapMethodError(bootstrapFailure);
			}
		}

		/**
		 * A cause that is already a LinkageError is returned as is. Otherwise the exception maps
		 * to its matching error: NoSuchMethodException becomes NoSuchMethodError, and other
		 * unmatched types become IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException failure) {
			if (failure.getCause() instanceof LinkageError) {
				return (LinkageError) failure.getCause();
			}
			LinkageError result = new IncompatibleClassChangeError(failure.getMessage());
			if (failure instanceof IllegalAccessException) {
				result = new IllegalAccessError(failure.getMessage());
			}
			if (failure instanceof NoSuchMethodException) {
				result = new NoSuchMethodError(failure.getMessage());
			}
			if (failure instanceof NoSuchFieldException) {
				result = new NoSuchFieldError(failure.getMessage());
			}
			// The new error's cause is the inner cause if there is one, otherwise the exception
			// itself.
			result.initCause(failure.getCause() == null ? failure : failure.getCause());
			return result;
		}

		/**
		 * Uses the same erasure as rethrowUnchecked, so site methods rethrow checked exceptions
		 * from invokeExact without declaring them.
		 */
		static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
			throw (T) error;
		}
	}

}
