/*
 * Resumes or restarts an HTTPS download of one URL into one local file. The constructor takes the
 * file's current length as the count of bytes already held, and download() opens the connection,
 * sends a request header built from that count when it is positive, insists on a 2xx reply with a
 * positive content length, then streams the body into the file in 8192-byte chunks. The file is
 * appended to only when the reply is 206 and bytes are already held; otherwise it is rewritten
 * from the start. Each call on the file, URL, connection, streams, builders and thread goes
 * through a static wrapper that links a method handle once per numbered cell in Linkage and then
 * invokes it exactly.
 */
package es.zensavia.transport.updater.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance serves one URL/file pair and keeps its counters between calls, so calling
 * download() again continues from the bytes counted so far.
 */
public class PartialDownload {
	private static final Logger log = LoggerFactory.getLogger(PartialDownload.class);

	/**
	 * Shared by every instance. When true, each read iteration sleeps 50 ms, so with full
	 * 8192-byte reads throughput stays below 8192 / 0.05 = 163840 bytes per second.
	 */
	public static boolean DOWNLOAD_SLOW_DOWN = false;

	/**
	 * Resume offset: starts at the file length, is reset to 0 when the reply is not 206, and grows
	 * by each chunk written. The file length is narrowed to int in the constructor.
	 */
	private int downloaded;
	/**
	 * Stays -1 until the first accepted reply, then keeps that reply's content length; later
	 * replies do not change it.
	 */
	private int size;
	private File file;

	private URL url;

	/**
	 * Does no network work. A missing file leaves downloaded at 0, so the first download() fetches
	 * the whole body.
	 */
	public PartialDownload(URL url, File file) {
		this.url = url;
		this.file = file;
		size = -1;
		if (fileExists(file))
			downloaded = (int) fileLength(file);
		log.debug(builderToString(appendInt(new StringBuilder(b$e.E("")), downloaded)));
	}

	public void download() {
		try {
			// The cast means a URL whose connection is not an HttpsURLConnection fails here with
			// ClassCastException, which leaves through rethrow.
			HttpsURLConnection conn = (HttpsURLConnection) openConnection(url);
			setConnectTimeout(conn, 60000);
			setReadTimeout(conn, 60000);
			// Redirects are not followed, so a 3xx reply reaches the default branch below and
			// throws.
			setInstanceFollowRedirects(conn, false);
			// Only a positive offset adds the header; with offset 0 the request asks for nothing
			// special and the whole body is expected.
			if (downloaded > 0)
				setRequestProperty(conn, b$e.E(""),
						builderToStringOf(appendObject(appendIntTo(new StringBuilder(b$e.E("")), downloaded), b$e.E(""))));
			Map<?, ?> headerFields = getHeaderFields(conn);
			log.debug(toStringOfHeaders(appendObjectTo(new StringBuilder(b$e.E("")), headerFields)));

			connect(conn);
			String headerFieldString = getHeaderFieldString(conn);
			log.debug(toStringOfStatus(appendStatus(new StringBuilder(b$e.E("")), headerFieldString)));
			int responseCode = getResponseCode(conn);
			log.debug(toStringOfCode(appendCode(new StringBuilder(b$e.E("")), responseCode)));
			// Groups codes by hundreds: 200 and 206 give 2 and pass, 304 gives 3 and 416 gives 4,
			// and both throw.
			switch (responseCode / 100) {
			case 2:
				break;
			default:
				throw new IllegalStateException(toStringOfMessage(appendMessage(new StringBuilder(b$e.E("")), responseCode)));
			}
			int length = getContentLength(conn);
			log.debug(toStringOfLength(appendLength(new StringBuilder(b$e.E("")), length)));

			Map<?, ?> headers = getResponseHeaders(conn);
			log.debug(toStringOfResponseHeaders(appendResponseHeaders(new StringBuilder(b$e.E("")), headers)));

			// An unknown length, reported as -1, or an empty body is rejected before the output
			// file is opened, so the file is left untouched.
			if (length <= 0)
				throw new IllegalStateException(toStringOfLengthError(appendLengthError(new StringBuilder(b$e.E("")), length)));
			if (size == -1)
				size = length;
			// Any 2xx other than 206 means the server sent the whole body. For example with 1000
			// bytes held and a 200 reply, the offset drops to 0 and the file is rewritten.
			if (responseCode != HttpURLConnection.HTTP_PARTIAL)
				downloaded = 0;

			try (	InputStream inputStream = getInputStream(conn);
					FileOutputStream outputStream = new FileOutputStream(file, downloaded > 0);) {
				byte[] buffer = new byte[8192];
				int count;
				// Despite its name, true means keep reading; it turns false when the stream ends.
				boolean eof = true;
				log.debug(b$e.E(""));
				while (eof) {
					// A read of -1 or 0 bytes ends the loop; a 0-byte read is also logged.
					if ((count = readStream(inputStream, buffer)) == -1 || count == 0) {
						eof = false;
						if (count == 0)
							log.debug(b$e.E(""));
					} else {
						// Each chunk is written and flushed before downloaded grows, so the
						// counter never runs ahead of the bytes handed to the file.
						write(outputStream, buffer, 0, count);
						flush(outputStream);
						downloaded += count;
					}
					// Progress is logged on every iteration, including the final one that read
					// nothing.
					log.debug(toStringOfProgress(appendProgress(new StringBuilder(b$e.E("")), downloaded)));
					if (DOWNLOAD_SLOW_DOWN) {
						try {
							sleep(50);
						} catch (InterruptedException e) {
							// An interrupt during the pause is logged and the loop goes on
							// reading.
							log.error(b$e.E(""), e);
						}
					}
				}
			}
		} catch (Throwable t) {
			// Checked and unchecked throwables alike leave download() unchanged, without wrapping,
			// for example an IOException from the connection.
			throw rethrow(t);
		}
	}

	// Decodes the target described by the cookie, keyed by the invoked name, and binds it to a constant call site.
	private static Object bootstrap(Object caller, Object invokeName, Object invokeType, Object cookie) {
		// The key packs the first eight name characters two per int, the higher-indexed one in the
		// upper 16 bits. For example chars 0x0041, 0x0042 give 0x00420041. A name shorter than
		// eight characters throws and ends as BootstrapMethodError.
		try {
			char[] keyChars;
			// Both name and cookie may arrive as char[] or as String; a String makes the cast
			// fail, and the catch converts it.
			try {
				keyChars = (char[]) invokeName;
			} catch (Exception e) {
				keyChars = ((String) invokeName).toCharArray();
			}
			int[] key = new int[4];
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];

			char[] chars;
			try {
				chars = (char[]) cookie;
			} catch (Exception e) {
				chars = ((String) cookie).toCharArray();
			}

			// The four state words start at zero on every call, so the same name and cookie always
			// decode to the same text.
			int s0 = 0;
			int s1 = 0;
			int s2 = 0;
			int s3 = 0;
			for (int i = 0; i < chars.length; i++) {
				// The key stream state is advanced every 8 characters and never reset
				if (i % 8 == 0) {
					// Each block of eight characters first mixes the state for 48 rounds, cycling
					// through the four key words and adding the round number j.
					for (int j = 0; j <= 47; j++) {
						s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[j % 4] + j);
						s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[j % 4] + j);
						s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[j % 4] + j);
						s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[j % 4] + j);
					}
				}

				// Every character is XORed with 16 bits of state. s0 and s2 give their upper
				// halves through the shift, while s1 and s3 give their lower halves because the
				// char cast drops the rest.
				switch (i % 8) {
				case 0:
				case 4:
					chars[i] = (char) ((s0 >> 16) ^ chars[i]);
					break;
				case 1:
				case 5:
					chars[i] = (char) (s1 ^ chars[i]);
					break;
				case 2:
				case 6:
					chars[i] = (char) ((s2 >> 16) ^ chars[i]);
					break;
				case 3:
				case 7:
					chars[i] = (char) (s3 ^ chars[i]);
					break;
				default:
					break;
				}
			}

			// Layout: kind, class name length, class name, method name length, method name, descriptor
			Class<?> target = Class.forName(new String(chars, 2, chars[1]));
			// Worked layout: with chars[1] = 5 the class name spans indexes 2 to 6 and index 7
			// holds the method name length. If that length is 4, the name spans 8 to 11 and the
			// descriptor starts at 5 + 4 + 3 = 12.
			MethodHandles.Lookup lookup = (MethodHandles.Lookup) caller;
			String name = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
			int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
			// Classes named in the descriptor are resolved with this class's loader.
			MethodType type = MethodType.fromMethodDescriptorString(
					new String(chars, descriptorStart, chars.length - descriptorStart),
					PartialDownload.class.getClassLoader());
			MethodHandle handle;
			switch (chars[0]) {
			// 0xB8 marks a static method, anything else a virtual one
			case '\u00b8':
				handle = lookup.findStatic(target, name, type);
				break;
			default:
				handle = lookup.findVirtual(target, name, type);
				break;
			}
			// asType adapts the found handle to the call-site type, such as Object parameters. The
			// constant call site fixes that target for good.
			return new ConstantCallSite(handle.asType((MethodType) invokeType));
		} catch (Exception e) {
			// Every failure above, from a short name to a missing method, becomes a
			// BootstrapMethodError with no cause.
			throw new BootstrapMethodError();
		}
	}

	/**
	 * The unchecked cast lets a checked throwable leave without a throws clause. The
	 * RuntimeException return type only lets callers write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T { throw (T) e; }

	// Links the call site kept in the given cell on first use and returns it, or rethrows the linking error.
	private static CallSite link(int cell, MethodType type) {
		// The first call on a cell links it; later calls reuse the stored result. A linking error
		// is stored as well and is thrown again on every later call.
		Linkage linked = Linkage.cells.get(cell);
		if (linked == null) {
			try {
				// Arguments go in the order lookup, name, type, cookie, which places the requested
				// type at args[2] for the check in callSite.
				linked = Linkage.keep(cell, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", type, ""), null);
			} catch (LinkageError error) {
				linked = Linkage.keep(cell, null, error);
			}
		}
		return (CallSite) linked.get();
	}

	/**
	 * invokeExact needs the call's static types to equal the linked type exactly, here
	 * (Object)boolean. That is why wrappers take Object parameters and cast the result inside the
	 * call.
	 */
	private static boolean fileExists(Object file) { try { return (boolean) link(0, existsType()).getTarget().invokeExact(file); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the bootstrap handle itself. Call sites use cells 0 and 2 to 39, so cell
        // numbers must stay distinct and below 48.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PartialDownload.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures become linkage errors through failure, so both kinds are
                // cached the same way.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

	/**
	 * Matches bootstrap's four Object parameters and Object result; findStatic above fails if the
	 * two differ.
	 */
	private static MethodType bootstrapType() { return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class }); }

	private static MethodType existsType() { return MethodType.methodType(boolean.class, new Class<?>[] { Object.class }); }

	private static long fileLength(Object file) { try { return (long) link(2, lengthType()).getTarget().invokeExact(file); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType lengthType() { return MethodType.methodType(long.class, new Class<?>[] { Object.class }); }

	private static String builderToString(Object builder) { try { return (String) link(3, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType stringType() { return MethodType.methodType(String.class, new Class<?>[] { Object.class }); }

	private static StringBuilder appendInt(Object builder, int value) { try { return (StringBuilder) link(4, appendIntType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType appendIntType() { return MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, int.class }); }

	/**
	 * Cells 5 and 7 share one MethodType but keep separate cells, so each wrapper links its own
	 * call site.
	 */
	private static void setConnectTimeout(Object conn, int timeout) { try { link(5, voidObjectIntType()).getTarget().invokeExact(conn, timeout); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType voidObjectIntType() { return MethodType.methodType(void.class, new Class<?>[] { Object.class, int.class }); }

	private static URLConnection openConnection(Object url) { try { return (URLConnection) link(6, openType()).getTarget().invokeExact(url); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType openType() { return MethodType.methodType(URLConnection.class, new Class<?>[] { Object.class }); }

	private static void setReadTimeout(Object conn, int timeout) { try { link(7, voidObjectIntType()).getTarget().invokeExact(conn, timeout); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static void setInstanceFollowRedirects(Object conn, boolean follow) { try { link(8, booleanSetterType()).getTarget().invokeExact(conn, follow); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType booleanSetterType() { return MethodType.methodType(void.class, new Class<?>[] { Object.class, boolean.class }); }

	private static void setRequestProperty(Object conn, Object key, Object value) { try { link(9, setHeaderType()).getTarget().invokeExact(conn, key, value); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType setHeaderType() { return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class, Object.class }); }

	private static String builderToStringOf(Object builder) { try { return (String) link(10, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendObject(Object builder, Object value) { try { return (StringBuilder) link(11, appendObjectType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType appendObjectType() { return MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, Object.class }); }

	private static StringBuilder appendIntTo(Object builder, int value) { try { return (StringBuilder) link(12, appendIntType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	@SuppressWarnings("rawtypes")
	private static Map getHeaderFields(Object conn) { try { return (Map) link(13, mapType()).getTarget().invokeExact(conn); } catch (Throwable t) { throw Linkage.pass(t); } }
	@SuppressWarnings({ "rawtypes" })
	private static MethodType mapType() { return MethodType.methodType(Map.class, new Class<?>[] { Object.class }); }

	private static String toStringOfHeaders(Object builder) { try { return (String) link(14, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendObjectTo(Object builder, Object value) { try { return (StringBuilder) link(15, appendObjectType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static void connect(Object conn) { try { link(16, voidType()).getTarget().invokeExact(conn); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType voidType() { return MethodType.methodType(void.class, new Class<?>[] { Object.class }); }

	private static String getHeaderFieldString(Object conn) { try { return (String) link(17, stringType()).getTarget().invokeExact(conn); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static String toStringOfStatus(Object builder) { try { return (String) link(18, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendStatus(Object builder, Object value) { try { return (StringBuilder) link(19, appendObjectType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static int getResponseCode(Object conn) { try { return (int) link(20, intType()).getTarget().invokeExact(conn); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType intType() { return MethodType.methodType(int.class, new Class<?>[] { Object.class }); }

	private static String toStringOfCode(Object builder) { try { return (String) link(21, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendCode(Object builder, int value) { try { return (StringBuilder) link(22, appendIntType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static String toStringOfMessage(Object builder) { try { return (String) link(23, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static StringBuilder appendMessage(Object builder, int value) { try { return (StringBuilder) link(24, appendIntType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static int getContentLength(Object conn) { try { return (int) link(25, intType()).getTarget().invokeExact(conn); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static String toStringOfLength(Object builder) { try { return (String) link(26, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendLength(Object builder, int value) { try { return (StringBuilder) link(27, appendIntType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	@SuppressWarnings("rawtypes")
	private static Map getResponseHeaders(Object conn) { try { return (Map) link(28, mapType()).getTarget().invokeExact(conn); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static String toStringOfResponseHeaders(Object builder) { try { return (String) link(29, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendResponseHeaders(Object builder, Object value) { try { return (StringBuilder) link(30, appendObjectType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static String toStringOfLengthError(Object builder) { try { return (String) link(31, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendLengthError(Object builder, int value) { try { return (StringBuilder) link(32, appendIntType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static InputStream getInputStream(Object conn) { try { return (InputStream) link(33, streamType()).getTarget().invokeExact(conn); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType streamType() { return MethodType.methodType(InputStream.class, new Class<?>[] { Object.class }); }

	private static int readStream(Object is, byte[] buffer) { try { return (int) link(34, readType()).getTarget().invokeExact(is, buffer); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType readType() { return MethodType.methodType(int.class, new Class<?>[] { Object.class, byte[].class }); }

	private static void write(Object out, byte[] buffer, int off, int len) { try { link(35, writeType()).getTarget().invokeExact(out, buffer, off, len); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType writeType() { return MethodType.methodType(void.class, new Class<?>[] { Object.class, byte[].class, int.class, int.class }); }

	private static void flush(Object out) { try { link(36, voidType()).getTarget().invokeExact(out); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static String toStringOfProgress(Object builder) { try { return (String) link(37, stringType()).getTarget().invokeExact(builder); } catch (Throwable t) { throw Linkage.pass(t); } }

	private static StringBuilder appendProgress(Object builder, int value) { try { return (StringBuilder) link(38, appendIntType()).getTarget().invokeExact(builder, value); } catch (Throwable t) { throw Linkage.pass(t); } }

	/**
	 * The type has no receiver parameter, so the target linked here must be a static method taking
	 * a long.
	 */
	private static void sleep(long millis) throws InterruptedException { try { link(39, sleepType()).getTarget().invokeExact(millis); } catch (Throwable t) { throw Linkage.pass(t); } }
	private static MethodType sleepType() { return MethodType.methodType(void.class, new Class<?>[] { long.class }); }

	// Holds each linked call site, or the error raised while linking it, once per cell.
	private static final class Linkage {
		/**
		 * Indexed by the cell numbers the wrappers pass. A slot moves from null to its first
		 * stored Linkage and is never replaced.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(48);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * When two threads link the same cell at once, compareAndSet keeps only the first result,
		 * and both threads return that stored one.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		/**
		 * Hands back the linked value, or throws the stored error so a failed cell fails every
		 * time.
		 */
		Object get() {
			if (error != null) throw error;
			return value;
		}

		/**
		 * The arguments are (lookup, name, type, cookie), so args[2] is the requested type. Errors
		 * pass through unchanged and any other throwable is wrapped in BootstrapMethodError.
		 */
		static Object callSite(MethodHandle bootstrap, Object... args) {
			try {
				Object result = bootstrap.invokeWithArguments(args);
				if (!(result instanceof CallSite)) throw new ClassCastException();
				if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
				return result;
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				// The handle must take at least two parameters, with a Lookup first, or it is
				// rejected before being invoked.
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				// The result goes through an identity handle of the class in args[2], which casts
				// it to that class. A mismatch ends as BootstrapMethodError.
				return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Maps each reflective exception to its matching error: IllegalAccessException to
		 * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
		 * NoSuchFieldError, any other to IncompatibleClassChangeError. A cause that is already a
		 * LinkageError is returned as it is.
		 */
		static LinkageError failure(ReflectiveOperationException error) {
			if (error.getCause() instanceof LinkageError) return (LinkageError) error.getCause();
			LinkageError link = new IncompatibleClassChangeError(error.getMessage());
			if (error instanceof IllegalAccessException) link = new IllegalAccessError(error.getMessage());
			if (error instanceof NoSuchMethodException) link = new NoSuchMethodError(error.getMessage());
			if (error instanceof NoSuchFieldException) link = new NoSuchFieldError(error.getMessage());
			// The new error's cause is the original's cause when present, otherwise the original
			// exception itself.
			link.initCause(error.getCause() == null ? error : error.getCause());
			return link;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
	}
}
