/*
 * Sends one text message to a host over a socket and returns the reply lines joined together,
 * using TLS when the static flag useTls is set and a plain socket otherwise. On the TLS path, send
 * loads a key store from Base64 bytes, initializes both a key manager factory and a trust manager
 * factory from that one store, and opens an SSL socket from the resulting context; both paths then
 * hand the connected socket to exchange. Most library calls go through private wrappers that each
 * own one cell of Linkage.cells. On first use a wrapper runs bootstrap to resolve a method handle
 * from a coded descriptor, caches the call site or the linkage failure, and invokes the target
 * with invokeExact. Checked exceptions pass through unchanged, because rethrow and Linkage.pass
 * throw them without wrapping.
 */
package es.zensavia.transport.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportClient {

	private static final Logger logger = LoggerFactory.getLogger(TransportClient.class);

	/**
	 * Public and mutable with no synchronization, so any caller can switch every later send
	 * between the TLS and plain paths; send reads it once, at the start of each call.
	 */
	public static boolean useTls = true;

	/**
	 * Returns the whole reply to message. Whatever either path throws leaves this method
	 * unchanged, including a checked IOException, even though none is declared, because the outer
	 * catch hands every Throwable to rethrow.
	 */
	public static String send(String host, int port, String message) {
		try {
			if (useTls) {
				try {
					// The string produced here goes through resolveSecret, and the result is cast
					// to char[]. That one array serves as the password both for loading the key
					// store and for initializing the key manager factory; a target returning any
					// other type fails the cast with ClassCastException.
					String secretPassword = b$Generator.k("");
					char[] pwdChars = (char[]) resolveSecret(secretPassword);
					String encodedKeyStore = b$Generator.k("");
					// The key store bytes come from memory through commons-codec Base64 decoding
					// rather than from a file, so the store travels with this class.
					byte[] decoded = Base64.decodeBase64(encodedKeyStore);
					InputStream keystoreStream = new ByteArrayInputStream(decoded);
					KeyStore keyStore = getKeyStore(b$Generator.k(""));
					// The store must be loaded before either factory is initialized, since both
					// read keyStore; an unloaded store would make those calls fail.
					loadStore(keyStore, keystoreStream, pwdChars);

					KeyManagerFactory kmf = getKeyManagerFactory(b$Generator.k(""));
					initKeyManagerFactory(kmf, keyStore, pwdChars);

					TrustManagerFactory tmf = getTrustManagerFactory(b$Generator.k(""));
					// The trust factory is initialized from the same keyStore as the key factory,
					// so the certificates trusted for the peer come from the same bytes as the
					// client's own key.
					initTrustManagerFactory(tmf, keyStore);

					SSLContext sslContext = getSslContext(b$Generator.k(""));
					// keyManagersOf and trustManagersOf return Object, so these casts succeed only
					// if their linked targets return KeyManager[] and TrustManager[]; the fourth
					// argument is passed as null.
					initSslContext(sslContext, (KeyManager[]) keyManagersOf(kmf), (TrustManager[]) trustManagersOf(tmf),
							null);
					SSLSocketFactory sslSocketFactoryTls = getSocketFactory(sslContext);
					// createSocket is typed to return Socket, and the cast narrows it to
					// SSLSocket; the socket is still unconnected at this point.
					SSLSocket clientTls = (SSLSocket) createSocket(sslSocketFactoryTls);
					int connectTimeout = 30000;
					// Connect runs before the read timeout is set, with the same 30000 that
					// sendPlain passes for both values.
					connectSocket(clientTls, new InetSocketAddress(host, port), connectTimeout);
					int soTimeout = 30000;
					setSoTimeout(clientTls, soTimeout);
					return exchange(clientTls, message);
				} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException
						| KeyManagementException e) {
					// Logs the host, the boxed port and the message first, then the exception on
					// its own line. Wrapping it in IOException means the five security exceptions
					// leave send as a single exception type.
					logger.error(b$Generator.k(""), host, boxPort(port), message);
					logger.error(b$Generator.k(""), e);
					throw new IOException(e);
				}
			} else {
				return sendPlain(host, port, message);
			}
		} catch (Throwable undeclared) {
			// rethrow rethrows undeclared as is, so an IOException from exchange, or the wrapped
			// one above, reaches the caller unchanged instead of being wrapped again.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Writes message once, then reads the reply until the input ends, placing the separator from
	 * lineSeparator only between lines. A reply of lines A and B followed by end of stream gives
	 * A, separator, B, with no trailing separator; an immediate end of stream gives an empty
	 * string.
	 */
	private static String exchange(Socket socket, String message) throws IOException {
		// try-with-resources closes is first and then os, on both normal return and failure, so
		// the streams never outlive this call.
		try (OutputStream os = getOutputStream(socket); InputStream is = getInputStream(socket)) {
			// The PrintStream is built with autoflush on, and its write encoding is chosen by name
			// here, separately from the UTF-8 used to read the reply below.
			PrintStream printStream = new PrintStream(os, true, a$a.C(""));
			printString(printStream, message);
			// Flushing before the first read pushes the whole message out before this thread
			// blocks waiting for the reply.
			flushStream(printStream);
			InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
			BufferedReader br = new BufferedReader(isr);
			String line;
			StringBuilder sb = new StringBuilder();
			// The loop ends only when the linked read returns null. With a read timeout set on the
			// socket, the read can throw instead, and that exception leaves exchange through the
			// try-with-resources.
			while ((line = readLine(br)) != null) {
				// A length check keeps the separator off the front: the first line goes into an
				// empty builder, and each later line is preceded by one separator.
				if (builderLength(sb) > 0) {
					appendSeparator(sb, lineSeparator());
				}
				appendText(sb, line);
			}
			return builderToString(sb);
		}
	}

	/**
	 * Opens a fresh unconnected Socket, connects it with 30000 for the connect step and 30000 for
	 * the read timeout, and closes it through try-with-resources once exchange returns or throws.
	 */
	private static String sendPlain(String host, int port, String message) throws IOException {
		try (Socket socket = new Socket()) {
			connectPlainSocket(socket, new InetSocketAddress(host, port), 30000);
			setPlainSoTimeout(socket, 30000);
			return exchange(socket, message);
		}
	}

	// Decrypts the descriptor held in data with a key taken from name and links the method it names.
	private static Object bootstrap(Object lookup, Object name, Object type, Object data) {
		MethodHandle target = null;
		for (boolean retry = true; retry;) {
			try {
				retry = false;
				// The key is four ints built from the first eight chars of name, two chars per
				// int, with the higher-index char in the upper 16 bits. For example, chars 0x0061
				// at index 0 and 0x0062 at index 1 give key[0] = 0x00620061. A name shorter than
				// eight chars throws, and that ends in BootstrapMethodError.
				int[] key = new int[4];
				char[] corpus = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
				key[0] = corpus[1] << 16 | corpus[0];
				key[1] = corpus[3] << 16 | corpus[2];
				key[2] = corpus[5] << 16 | corpus[4];
				key[3] = corpus[7] << 16 | corpus[6];
				// When data is already a char[], it is transformed in place rather than copied, so
				// the caller's array holds the decoded descriptor afterwards.
				char[] table = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
				// The four state words start at zero on each call, so the same name and data
				// always produce the same decoded table.
				int s0 = 0, s1 = 0, s2 = 0, s3 = 0;
				for (int i = 0, length = table.length; i < length; i++) {
					// Every eighth char, 48 mixing rounds advance all four state words. The state
					// carries over from one block to the next, so a block's output depends on
					// every block before it.
					if (i % 8 == 0) {
						// Each round adds key[round % 4] + round, so the four key words are each
						// used twelve times across the 48 rounds.
						for (int round = 0; round <= 47; ++round) {
							s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
							s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
							s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
							s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
						}
					}
					// Positions 0 and 4 of each block take bits 16 to 31 of s0, and positions 2
					// and 6 take bits 16 to 31 of s2. Positions 1, 5, 3 and 7 take the low 16 bits
					// of s1 or s3, because the compound assignment on a char keeps only those
					// bits.
					switch (i % 8) {
					case 0:
						table[i] ^= s0 >> 16;
						break;
					case 1:
						table[i] ^= s1;
						break;
					case 2:
						table[i] ^= s2 >> 16;
						break;
					case 3:
						table[i] ^= s3;
						break;
					case 4:
						table[i] ^= s0 >> 16;
						break;
					case 5:
						table[i] ^= s1;
						break;
					case 6:
						table[i] ^= s2 >> 16;
						break;
					case 7:
						table[i] ^= s3;
						break;
					}
				}
				MethodHandle handle;
				// Decoded layout: table[1] is the class name length, and the class name starts at
				// index 2. For example, with table[1] = 16 the class name is chars 2 to 17,
				// table[18] holds the method name length n, the name runs from 19 to 18 + n, and
				// the descriptor runs from 19 + n to the end.
				Class<?> targetClass = Class.forName(new String(table, 2, table[1]));
				switch (table[0]) {
				case '\u00b8': {
					handle = ((MethodHandles.Lookup) lookup).findStatic(targetClass,
							new String(table, table[1] + 3, table[table[1] + 2]),
							MethodType.fromMethodDescriptorString(
									new String(table, table[1] + table[table[1] + 2] + 3,
											table.length - (table[1] + table[table[1] + 2] + 3)),
									TransportClient.class.getClassLoader()));
					break;
				}
				default: {
					handle = ((MethodHandles.Lookup) lookup).findVirtual(targetClass,
							new String(table, table[1] + 3, table[table[1] + 2]),
							MethodType.fromMethodDescriptorString(
									new String(table, table[1] + table[table[1] + 2] + 3,
											table.length - (table[1] + table[table[1] + 2] + 3)),
									TransportClient.class.getClassLoader()));
					break;
				}
				}
				// asType adapts the found handle to the call-site type, so the Object parameters
				// of the wrappers are cast to the real receiver and argument types at each call. A
				// type that cannot be adapted throws here, and that ends in BootstrapMethodError.
				target = handle.asType((MethodType) type);
			} catch (Exception e) {
				// Any Exception, such as an unknown class, a missing method or a bad descriptor,
				// leaves target null. Errors are not caught and propagate directly.
				target = null;
			}
		}
		if (target == null) {
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite never changes its target. Because each wrapper caches the site in its
		// cell, this resolution runs once per cell, unless threads race to link the same cell.
		return new ConstantCallSite(target);
	}
	/**
	 * T is inferred as RuntimeException at the call site, and the cast is unchecked and erased, so
	 * flow is thrown exactly as given. The return type lets callers write throw rethrow(...) so
	 * the compiler knows the path ends.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable flow)
			throws T {
		throw (T) flow;
	}

	/**
	 * Every wrapper below follows this pattern: read its own cell; if the cell is empty, link
	 * through Linkage.site and store the result with keep; if linking throws a LinkageError, store
	 * that error instead, so every later call rethrows it from linkage.get(). This wrapper uses
	 * cell 0 with type (Object)Object.
	 */
	private static Object resolveSecret(Object source) {
		Linkage linkage = Linkage.cells.get(0);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(0,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(0, null, linkageError);
			}
		}
		try {
			// The (Object) cast on the result is part of the exact signature that invokeExact
			// checks against the linked type. Changing or dropping it would fail with
			// WrongMethodTypeException.
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(source);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 1 holds a handle to a static method of this class with bootstrapType, and every other
	 * wrapper fetches it while linking. A reflective lookup failure is turned into a LinkageError
	 * by Linkage.failure, so it is cached and rethrown like any other linkage failure.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linkage = Linkage.cells.get(1);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(1,
						MethodHandles.lookup().findStatic(TransportClient.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException reflectionFailure) {
				linkage = Linkage.keep(1, null, Linkage.failure(reflectionFailure));
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(1, null, linkageError);
			}
		}
		return (MethodHandle) linkage.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, Object.class, Object.class };
		// Four Object parameters returning Object, matching bootstrap's declared signature; a
		// mismatch would make the findStatic in bootstrapHandle fail.
		return MethodType.methodType((Class<?>) Object.class, (Class<?>[]) parameters);
	}

	private static MethodType objectToObjectType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		// Shared by resolveSecret, keyManagersOf and trustManagersOf; each still links through its
		// own cell, so equal types do not mean a shared target.
		return MethodType.methodType((Class<?>) Object.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 2. Throwables from the target pass unchanged through Linkage.pass, which lets the
	 * declared checked exceptions reach the catch in send.
	 */
	private static void loadStore(Object keyStore, Object stream, char[] secret)
			throws IOException, NoSuchAlgorithmException, CertificateException {
		Linkage linkage = Linkage.cells.get(2);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(2,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loadStoreType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(2, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(keyStore, stream, secret);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType loadStoreType() {
		// Also used by initKeyManagerFactory, since both take two Objects and a char[] and return
		// nothing.
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, char[].class };
		return MethodType.methodType((Class<?>) void.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 3. The argument supplied by send picks the store type, and the linked result is typed
	 * as KeyStore.
	 */
	private static KeyStore getKeyStore(Object storeName) throws KeyStoreException {
		Linkage linkage = Linkage.cells.get(3);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(3,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToKeyStoreType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(3, null, linkageError);
			}
		}
		try {
			return (KeyStore) ((CallSite) linkage.get()).getTarget().invokeExact(storeName);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToKeyStoreType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) KeyStore.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 4. It reuses loadStoreType because its argument shape matches loadStore's, including
	 * the char[] password.
	 */
	private static void initKeyManagerFactory(Object keyManagerFactory, Object keyStore, char[] secret)
			throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		Linkage linkage = Linkage.cells.get(4);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(4,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loadStoreType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(4, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(keyManagerFactory, keyStore, secret);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 5. The algorithm argument comes from send, and the result is typed as
	 * KeyManagerFactory.
	 */
	private static KeyManagerFactory getKeyManagerFactory(Object algorithm) throws NoSuchAlgorithmException {
		Linkage linkage = Linkage.cells.get(5);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
						objectToKeyManagerFactoryType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(5, null, linkageError);
			}
		}
		try {
			return (KeyManagerFactory) ((CallSite) linkage.get()).getTarget().invokeExact(algorithm);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToKeyManagerFactoryType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) KeyManagerFactory.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 6. It takes the factory and the store and returns nothing.
	 */
	private static void initTrustManagerFactory(Object trustManagerFactory, Object keyStore)
			throws KeyStoreException {
		Linkage linkage = Linkage.cells.get(6);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(6,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(6, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(trustManagerFactory, keyStore);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectObjectVoidType() {
		// Shared by initTrustManagerFactory, printString and the three suppressed-exception
		// wrappers.
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
		return MethodType.methodType((Class<?>) void.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 7. The result is typed as TrustManagerFactory.
	 */
	private static TrustManagerFactory getTrustManagerFactory(Object algorithm) throws NoSuchAlgorithmException {
		Linkage linkage = Linkage.cells.get(7);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
						objectToTrustManagerFactoryType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(7, null, linkageError);
			}
		}
		try {
			return (TrustManagerFactory) ((CallSite) linkage.get()).getTarget().invokeExact(algorithm);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToTrustManagerFactoryType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) TrustManagerFactory.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 8. The arrays keep their exact array types so the call type matches initSslContextType
	 * for invokeExact.
	 */
	private static void initSslContext(Object sslContext, KeyManager[] keyManagers, TrustManager[] trustManagers,
			Object secureRandom) throws KeyManagementException {
		Linkage linkage = Linkage.cells.get(8);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(8,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", initSslContextType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(8, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(sslContext, keyManagers, trustManagers, secureRandom);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType initSslContextType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, KeyManager[].class, TrustManager[].class, Object.class };
		return MethodType.methodType((Class<?>) void.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 9. The result is typed as SSLContext.
	 */
	private static SSLContext getSslContext(Object algorithm) throws NoSuchAlgorithmException {
		Linkage linkage = Linkage.cells.get(9);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(9,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToSslContextType(), ""),
						null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(9, null, linkageError);
			}
		}
		try {
			return (SSLContext) ((CallSite) linkage.get()).getTarget().invokeExact(algorithm);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToSslContextType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) SSLContext.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 10. It returns Object, so send must cast the result to KeyManager[].
	 */
	private static Object keyManagersOf(Object factory) {
		Linkage linkage = Linkage.cells.get(10);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(10,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(10, null, linkageError);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(factory);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 11. Same type as keyManagersOf but a separate cell, so the two link to their own
	 * targets.
	 */
	private static Object trustManagersOf(Object factory) {
		Linkage linkage = Linkage.cells.get(11);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(11,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(11, null, linkageError);
			}
		}
		try {
			return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(factory);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 12. The timeout stays a primitive int in the call type, so it is not boxed on the way
	 * to the target.
	 */
	private static void connectSocket(Object socket, Object address, int timeout) {
		Linkage linkage = Linkage.cells.get(12);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(12,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectIntType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(12, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(socket, address, timeout);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectObjectIntType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, int.class };
		return MethodType.methodType((Class<?>) void.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 13. Typed to return Socket; send narrows the result to SSLSocket.
	 */
	private static Socket createSocket(Object factory) {
		Linkage linkage = Linkage.cells.get(13);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(13,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToSocketType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(13, null, linkageError);
			}
		}
		try {
			return (Socket) ((CallSite) linkage.get()).getTarget().invokeExact(factory);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToSocketType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) Socket.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 14. It turns the context into the socket factory that createSocket uses.
	 */
	private static SSLSocketFactory getSocketFactory(Object sslContext) {
		Linkage linkage = Linkage.cells.get(14);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
						objectToSslSocketFactoryType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(14, null, linkageError);
			}
		}
		try {
			return (SSLSocketFactory) ((CallSite) linkage.get()).getTarget().invokeExact(sslContext);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToSslSocketFactoryType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) SSLSocketFactory.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 15. Used only on the TLS path; the plain path links its own call through cell 36.
	 */
	private static void setSoTimeout(Object socket, int timeout) {
		Linkage linkage = Linkage.cells.get(15);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(15,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(15, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(socket, timeout);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectIntVoidType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, int.class };
		return MethodType.methodType((Class<?>) void.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 16. It boxes the port to Integer so it can be passed among the logger's varargs in the
	 * error path of send.
	 */
	private static Integer boxPort(int port) {
		Linkage linkage = Linkage.cells.get(16);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(16,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntegerType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(16, null, linkageError);
			}
		}
		try {
			return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(port);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType intToIntegerType() {
		Class<?>[] parameters = new Class<?>[] { int.class };
		return MethodType.methodType((Class<?>) Integer.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 17. exchange opens this stream in its try-with-resources, which closes it last.
	 */
	private static OutputStream getOutputStream(Object socket) {
		Linkage linkage = Linkage.cells.get(17);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(17,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToOutputStreamType(), ""),
						null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(17, null, linkageError);
			}
		}
		try {
			return (OutputStream) ((CallSite) linkage.get()).getTarget().invokeExact(socket);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToOutputStreamType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) OutputStream.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 18. exchange reads the reply from this stream.
	 */
	private static InputStream getInputStream(Object socket) {
		Linkage linkage = Linkage.cells.get(18);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(18,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToInputStreamType(), ""),
						null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(18, null, linkageError);
			}
		}
		try {
			return (InputStream) ((CallSite) linkage.get()).getTarget().invokeExact(socket);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToInputStreamType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) InputStream.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 19. Writes message to the PrintStream built in exchange.
	 */
	private static void printString(Object printStream, Object value) {
		Linkage linkage = Linkage.cells.get(19);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(19,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(19, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(printStream, value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 20. Typed (Object)void, like all the close wrappers that follow.
	 */
	private static void flushStream(Object writer) {
		Linkage linkage = Linkage.cells.get(20);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(20,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(20, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(writer);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToVoidType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) void.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 21. A null return is the only way the read loop in exchange ends normally.
	 */
	private static String readLine(Object reader) {
		Linkage linkage = Linkage.cells.get(21);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(21,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(21, null, linkageError);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(reader);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToStringType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) String.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 22. It returns a primitive int, which is why the result is cast with (int) for
	 * invokeExact.
	 */
	private static int builderLength(Object sb) {
		Linkage linkage = Linkage.cells.get(22);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(22,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToIntType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(22, null, linkageError);
			}
		}
		try {
			return (int) ((CallSite) linkage.get()).getTarget().invokeExact(sb);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToIntType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType((Class<?>) int.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 23. The returned builder is ignored by exchange, which keeps using sb.
	 */
	private static StringBuilder appendSeparator(Object sb, Object separator) {
		Linkage linkage = Linkage.cells.get(23);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
						objectObjectToStringBuilderType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(23, null, linkageError);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(sb, separator);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectObjectToStringBuilderType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
		return MethodType.methodType((Class<?>) StringBuilder.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 24. It takes no arguments, so invokeExact is called with none; exchange calls it once
	 * per extra line.
	 */
	private static String lineSeparator() {
		Linkage linkage = Linkage.cells.get(24);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(24,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsToStringType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(24, null, linkageError);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact();
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType noArgsToStringType() {
		Class<?>[] parameters = new Class<?>[] {};
		return MethodType.methodType((Class<?>) String.class, (Class<?>[]) parameters);
	}

	/**
	 * Cell 25. Same call type as appendSeparator, but linked through its own cell.
	 */
	private static StringBuilder appendText(Object sb, Object text) {
		Linkage linkage = Linkage.cells.get(25);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(25,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToStringBuilderType(),
								""),
						null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(25, null, linkageError);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(sb, text);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 26. Produces the final reply string that exchange returns.
	 */
	private static String builderToString(Object sb) {
		Linkage linkage = Linkage.cells.get(26);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(26,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(26, null, linkageError);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(sb);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cells 27 to 34 cover input and output streams, with one cell each for closing after a
	 * failure, adding a suppressed throwable, closing on failure and closing normally.
	 */
	private static void closeInputAfterFailure(Object stream) {
		Linkage linkage = Linkage.cells.get(27);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(27,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(27, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(stream);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 28. Takes the primary throwable first and the one to attach second.
	 */
	private static void addInputSuppressed(Object primary, Object suppressed) {
		Linkage linkage = Linkage.cells.get(28);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(28,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(28, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(primary, suppressed);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void closeInputOnFailure(Object stream) {
		Linkage linkage = Linkage.cells.get(29);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(29,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(29, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(stream);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 30. Same call type as cells 27 and 29, with a separate site.
	 */
	private static void closeInput(Object stream) {
		Linkage linkage = Linkage.cells.get(30);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(30,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(30, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(stream);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 31 begins the output stream group, which mirrors cells 27 to 30.
	 */
	private static void closeOutputAfterFailure(Object stream) {
		Linkage linkage = Linkage.cells.get(31);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(31,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(31, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(stream);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void addOutputSuppressed(Object primary, Object suppressed) {
		Linkage linkage = Linkage.cells.get(32);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(32,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(32, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(primary, suppressed);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void closeOutputOnFailure(Object stream) {
		Linkage linkage = Linkage.cells.get(33);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(33,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(33, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(stream);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void closeOutput(Object stream) {
		Linkage linkage = Linkage.cells.get(34);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(34,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(34, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(stream);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 35. Kept apart from cell 12, so the TLS and plain connects link independently and a
	 * failure in one is not cached for the other.
	 */
	private static void connectPlainSocket(Object socket, Object address, int timeout) {
		Linkage linkage = Linkage.cells.get(35);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(35,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectIntType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(35, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(socket, address, timeout);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 36. The plain-path counterpart of setSoTimeout.
	 */
	private static void setPlainSoTimeout(Object socket, int timeout) {
		Linkage linkage = Linkage.cells.get(36);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(36,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(36, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(socket, timeout);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cells 37 to 40 form the socket group, following the same four-step pattern as the stream
	 * groups.
	 */
	private static void closeSocketAfterFailure(Object socket) {
		Linkage linkage = Linkage.cells.get(37);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(37,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(37, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(socket);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void addSocketSuppressed(Object primary, Object suppressed) {
		Linkage linkage = Linkage.cells.get(38);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(38,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(38, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(primary, suppressed);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static void closeSocketOnFailure(Object socket) {
		Linkage linkage = Linkage.cells.get(39);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(39,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(39, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(socket);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 40 is the last index that fits in Linkage.cells.
	 */
	private static void closeSocket(Object socket) {
		Linkage linkage = Linkage.cells.get(40);
		if (linkage == null) {
			try {
				linkage = Linkage.keep(40,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), ""), null);
			} catch (LinkageError linkageError) {
				linkage = Linkage.keep(40, null, linkageError);
			}
		}
		try {
			((CallSite) linkage.get()).getTarget().invokeExact(socket);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	// Links each call site once per cell and keeps either the result or the linkage failure.
	private static final class Linkage {
		/**
		 * 41 cells, indices 0 to 40, one for each wrapper. The atomic array makes a stored Linkage
		 * visible to other threads without locking.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(41);

		/**
		 * Holds the linked CallSite or MethodHandle; it is null when error is set.
		 */
		final Object value;
		/**
		 * Non-null only when linking failed; get then rethrows this same instance on every call.
		 */
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet stores only into an empty cell, so when two threads link the same cell at
		 * once, the first stored Linkage wins. Both threads return that winner, and the loser's
		 * result is dropped.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			Linkage linkage = new Linkage(value, error);
			cells.compareAndSet(index, null, linkage);
			return cells.get(index);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * The arguments are lookup, name, type and data, so arguments[2] is the expected
		 * MethodType. Checking the target's type against it makes a mismatch fail here, during
		 * linking, rather than at invokeExact. Errors pass as is; anything else is wrapped in
		 * BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object callSite = bootstrap.invokeWithArguments(arguments);
				if (!(callSite instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) callSite).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return callSite;
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		/**
		 * Requires a bootstrap whose first of at least two parameters is a Lookup. It then runs
		 * the bootstrap and passes the result through an identity handle for the class in
		 * arguments[2], which casts the value to that class.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		/**
		 * Maps a reflective failure to the matching LinkageError. A cause that is already a
		 * LinkageError is returned directly; otherwise, for example, a NoSuchMethodException with
		 * no cause becomes a NoSuchMethodError whose cause is that exception.
		 */
		static LinkageError failure(ReflectiveOperationException source) {
			if (source.getCause() instanceof LinkageError) {
				return (LinkageError) source.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(source.getMessage());
			if (source instanceof IllegalAccessException) {
				error = new IllegalAccessError(source.getMessage());
			}
			if (source instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(source.getMessage());
			}
			if (source instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(source.getMessage());
			}
			// The cause is taken from the source's own cause when there is one, so the error
			// points at the underlying failure rather than the wrapper.
			error.initCause(source.getCause() == null ? source : source.getCause());
			return error;
		}

		/**
		 * Throws the throwable unchanged, in the same way as rethrow. The RuntimeException return
		 * type lets every wrapper write throw Linkage.pass(...).
		 */
		static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
			throw (T) throwable;
		}
	}
}
