/*
 * Sends one text request to a host and port and returns the reply text, over TLS when sslEnabled
 * is true and over a plain socket otherwise. For TLS, sendRequest builds a key store from
 * Base64-decoded bytes and a password, feeds it to key and trust manager factories and an SSL
 * context, then opens, connects and times out a socket before handing it to exchangeOverSocket,
 * which writes the data and reads lines until end of stream. Almost every call goes through a
 * private helper that, on first use, asks resolveCallSite to bind a target and caches the
 * resulting call site in one of the 41 slots of Linkage.cells. Slot 1 holds the bootstrap handle
 * itself and must resolve before any other slot can link.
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

/**
 * Holds only static members; all shared state is the sslEnabled flag and the Linkage.cells slots,
 * both kept for the life of the class.
 */
public class SecureSocketClient {
	private static final Logger log = LoggerFactory.getLogger(SecureSocketClient.class);
	
	/**
	 * Read once at the start of each sendRequest, so changing it affects later requests only,
	 * never one already running.
	 */
	public static boolean sslEnabled = true;
	
	/**
	 * Returns the reply as lines joined by the separator helper, or throws IOException; only
	 * key-store, algorithm, certificate, key-recovery and key-management failures are logged and
	 * wrapped here, and anything else from the helpers propagates unchanged.
	 */
	public static String sendRequest(String ip, int port, String data) throws IOException {
		String response = null;
		
		if(SecureSocketClient.sslEnabled) {
			try {
				// The same password array is passed to both loadStore and initKeyManagerFactory,
				// so the store and its keys must share one password.
				char[] password = (char[]) toCharArray(Messages.decode(""));
				byte[] keyData = Base64.decodeBase64(
					Messages.decode(""));
				ByteArrayInputStream keyStream = new ByteArrayInputStream(keyData);
				
				// The store must be created, then loaded from keyStream, before either factory is
				// initialised with it, because both factories read its entries.
				KeyStore keyStore = getKeyStore(Messages.decode(""));
				loadStore(keyStore, keyStream, password);
				
				// The key manager factory draws on the loaded store and the password; the trust
				// manager factory below draws on the same store, so one store supplies both the
				// client keys and the trusted certificates.
				KeyManagerFactory keyManagerFactory = getKeyManagerFactory(Messages.decode(""));
				initKeyManagerFactory(keyManagerFactory, keyStore, password);
				
				TrustManagerFactory tmf = getTrustManagerFactory(Messages.decode(""));
				initTrustManagerFactory(tmf, keyStore);
				
				// The context is initialised with the managers taken from both factories; null
				// goes in as the fourth argument.
				SSLContext context = getSslContext(Messages.decode(""));
				initSslContext(context, (KeyManager[]) getKeyManagers(keyManagerFactory),
					(TrustManager[]) getTrustManagers(tmf), null);
				
				SSLSocketFactory factory = getSocketFactory(context);
				// The factory result is cast to SSLSocket, so the linked target has to return that
				// type or a ClassCastException escapes uncaught by the block below.
				SSLSocket socket = (SSLSocket) createSocket(factory);
				// 30000 is passed both as the connect timeout and to the read-timeout helper, so a
				// stalled connect or read gives up after thirty seconds.
				connectSocket(socket, new InetSocketAddress(ip, port), 30000);
				setSoTimeout(socket, 30000);
				response = exchangeOverSocket(socket, data);
			}
			catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException
					| KeyManagementException e) {
				// Logs the target and payload first with the port boxed so it fits the varargs
				// placeholders, then logs the cause separately so its stack trace is kept.
				log.error(Messages.decode(""), ip, 
					boxPort(port), data);
				
				log.error(Messages.decode(""), 
					e);
				
				// Wrapping makes every listed checked failure reach callers as an IOException, the
				// only checked type sendRequest declares.
				throw new IOException(e);
			}
		}
		else response = sendPlain(ip, port, data);
		
		return response;
	}
	
	/**
	 * Works like two nested try-with-resources blocks: the output stream is opened first and
	 * closed last, the input stream opened second and closed first, and a failure while closing
	 * after an earlier failure is attached to that earlier one as suppressed.
	 */
	private static String exchangeOverSocket(Socket socket, String data) throws IOException {
		try {
			// Any failure getting the output stream goes straight to the outermost catch, where
			// rethrow passes it on unchanged.
			OutputStream output = getOutputStream(socket);
			Throwable outputError = null;
			String response;
			try {
				try {
					// inputError records a failure in the body so the close below can tell a clean
					// run from a failed one.
					InputStream input = getInputStream(socket);
					Throwable inputError = null;
					try {
						try {
							// The print stream is built with auto-flush on and a charset name from
							// StringDecoder, and wraps the socket output, so closing the output
							// later also covers what it wrote.
							PrintStream out = new PrintStream(output, true, StringDecoder.decode(""));
							printText(out, data);
							flushStream(out);
							
							// Replies are decoded as UTF-8 whatever charset the request was
							// written in.
							InputStreamReader isr = new InputStreamReader(input, StandardCharsets.UTF_8);
							BufferedReader br = new BufferedReader(isr);
							String line;
							StringBuilder sb = new StringBuilder();
							
							// Reading stops only when readLine returns null, so the loop depends
							// on the peer ending its stream or on the read timeout set by the
							// caller.
							while ((line = readLine(br)) != null) {
								// A separator goes in only when lengthOf reports a non-zero
								// length, so none leads the result; three lines a, b, c give a,
								// separator, b, separator, c.
								if (lengthOf(sb) > 0) appendSeparator(sb, lineSeparator());
								appendLine(sb, line);
							}
							
							response = builderToString(sb);
						} catch (Throwable e) {
							// Records the body failure before rethrowing so the close below knows
							// to attach any close failure to it.
							inputError = e;
							throw e;
						}
					} catch (Throwable e) {
						// With a body failure, a failure in closing the input is added to that
						// failure as suppressed instead of replacing it.
						if (input != null) {
							if (inputError != null) {
								try {
									closeInputAfterError(input);
								} catch (Throwable suppressed) {
									addSuppressedInput(inputError, suppressed);
								}
							} else {
								closeInputOnError(input);
							}
						}
						throw e;
					}
					// Reached only after the body succeeded, so the input is closed normally and
					// any close failure propagates.
					if (input != null) {
						closeInput(input);
					}
				} catch (Throwable e) {
					// Marks that the input block failed, including a failure while closing the
					// input, so the output close below attaches to it.
					outputError = e;
					throw e;
				}
			} catch (Throwable e) {
				// Same pattern as for the input: a failure in closing the output is added as
				// suppressed to the failure already in flight.
				if (output != null) {
					if (outputError != null) {
						try {
							closeOutputAfterError(output);
						} catch (Throwable suppressed) {
							addSuppressedOutput(outputError, suppressed);
						}
					} else {
						closeOutputOnError(output);
					}
				}
				throw e;
			}
			// On success the output is closed last, after the input, in reverse of opening.
			if (output != null) {
				closeOutput(output);
			}
			return response;
		} catch (Throwable e) {
			// rethrow passes any throwable on unchanged, so checked IOExceptions from the helpers
			// reach the caller as-is.
			throw rethrow(e);
		}
	}
	
	/**
	 * Same request and reply exchange as the TLS path but over an unencrypted socket, which is
	 * closed after the exchange whether it succeeds or fails.
	 */
	private static String sendPlain(String ip, int port, String data) throws IOException {
		try {
			// The socket starts unconnected so the connect call below can apply its own 30000 ms
			// timeout.
			Socket socket = new Socket();
			Throwable socketError = null;
			String response;
			try {
				try {
					connectPlainSocket(socket, new InetSocketAddress(ip, port), 30000);
					setPlainSoTimeout(socket, 30000);
					response = exchangeOverSocket(socket, data);
				} catch (Throwable e) {
					// Records the failure so a later failure while closing the socket is attached
					// as suppressed rather than hiding it.
					socketError = e;
					throw e;
				}
			} catch (Throwable e) {
				if (socketError != null) {
					try {
						closeSocketAfterError(socket);
					} catch (Throwable suppressed) {
						addSuppressedSocket(socketError, suppressed);
					}
				} else {
					closeSocketOnError(socket);
				}
				throw e;
			}
			// Closed only after exchangeOverSocket returned, which has already closed both
			// streams.
			closeSocket(socket);
			return response;
		} catch (Throwable e) {
			// Passes checked exceptions through without wrapping, matching the IOException the
			// method declares.
			throw rethrow(e);
		}
	}
	
	// Bootstrap for the call sites below: deciphers the descriptor in info and binds it to a static or virtual method.
	private static Object resolveCallSite(Object lookup, Object name, Object type, Object info) {
	    // iff is raised to 2 before any step that can fail, so when an Exception is caught the
	    // continue re-tests the loop, finds iff non-zero and falls through to the
	    // BootstrapMethodError, giving exactly one attempt.
	    int iff = 0;
	    
	    while(iff == 0) {
	        MethodHandle handle = null;
	        try {
	            iff += 2;
	            char[] uu;
	            // name may arrive as a char array or a String; the String case is copied with
	            // toCharArray, so only a passed char array is changed in place.
	            try {
	                uu = (char[])name;
	            } catch (ClassCastException e) {
	                uu = ((String) name).toCharArray();
	            }
	            
	            // The first eight chars of name are packed in pairs into four ints, the odd char
	            // in the high 16 bits; chars 97 and 98 at positions 0 and 1 give es[0] = 98 << 16
	            // | 97 = 6422625. A name shorter than eight chars throws, which ends in the
	            // BootstrapMethodError.
	            final int[] es = new int[4];
	            es[0] = uu[1] << 16 | uu[0];
	            es[1] = uu[3] << 16 | uu[2];
	            es[2] = uu[5] << 16 | uu[4];
	            es[3] = uu[7] << 16 | uu[6];
	            
	            // The four accumulators start at zero and are never reset, so each eight-char
	            // block of info depends on all the blocks before it.
	            int e0 = 0;
	            int e1 = 0;
	            int e2 = 0;
	            int e3 = 0;
	            char[] bb;
	            try {
	                // As with name, a char array passed as info is changed in place, while a
	                // String is first copied.
	                bb = (char[])info;
	            } catch (ClassCastException e) {
	                bb = ((String) info).toCharArray();
	            }
	            final int len = bb.length;
	            for (int i = 0; i < len; i++) {
	                // At the start of every eight-char block, 48 rounds mix the four accumulators
	                // with the packed key words, each round adding es[w % 4] + w.
	                if (i % 8 == 0) {
	                    for (int w = 0; w <= 47; w++) {
	                        e1 += e0 + ((e0 << 6) ^ (e0 >> 8)) + (es[w % 4] + w);
	                        e0 += e1 + ((e1 << 6) ^ (e1 >> 8)) + (es[w % 4] + w);
	                        e3 += e2 + ((e2 << 6) ^ (e2 >> 8)) + (es[w % 4] + w);
	                        e2 += e3 + ((e3 << 6) ^ (e3 >> 8)) + (es[w % 4] + w);
	                    }
	                }
	                // Each char is XORed with 16 bits of one accumulator: positions 0 and 4 use
	                // the high half of e0, 1 and 5 the low half of e1, 2 and 6 the high half of
	                // e2, 3 and 7 the low half of e3; the char cast keeps only the low 16 bits.
	                switch (i % 8) {
	                    case 0:
	                        bb[i] = (char) (e0 >> 16 ^ bb[i]);
	                        break;
	                    case 1:
	                        bb[i] = (char) (e1 ^ bb[i]);
	                        break;
	                    case 2:
	                        bb[i] = (char) (e2 >> 16 ^ bb[i]);
	                        break;
	                    case 3:
	                        bb[i] = (char) (e3 ^ bb[i]);
	                        break;
	                    case 4:
	                        bb[i] = (char) (e0 >> 16 ^ bb[i]);
	                        break;
	                    case 5:
	                        bb[i] = (char) (e1 ^ bb[i]);
	                        break;
	                    case 6:
	                        bb[i] = (char) (e2 >> 16 ^ bb[i]);
	                        break;
	                    case 7:
	                        bb[i] = (char) (e3 ^ bb[i]);
	                        break;
	                }
	            }
	            
	            // The decoded array holds a kind code at 0, the class name length n at 1, the
	            // class name from 2, the method name length m at n + 2, the method name from n + 3
	            // and the descriptor from n + m + 3 to the end; with n = 3 and m = 2 the
	            // descriptor starts at 8.
	            switch((int)bb[0]) {
	                case 184: {
	                    // Kind code 184 binds a static method; any other code binds a virtual one,
	                    // whose receiver becomes the first parameter.
	                    handle = ((MethodHandles.Lookup)lookup).findStatic(Class.forName(new String(bb, 2, bb[1])), new String(bb, bb[1] + 3, bb[bb[1] + 2]), MethodType.fromMethodDescriptorString(new String(bb, bb[1] + bb[bb[1] + 2] + 3, bb.length - (bb[1] + bb[bb[1] + 2] + 3)), SecureSocketClient.class.getClassLoader()));
	                }
	                break;
	                default: {
	                    handle = ((MethodHandles.Lookup)lookup).findVirtual(Class.forName(new String(bb, 2, (int)bb[1])), new String(bb, bb[1] + 3, (int)bb[bb[1] + 2]), MethodType.fromMethodDescriptorString(new String(bb, bb[1] + bb[bb[1] + 2] + 3, bb.length - (bb[1] + bb[bb[1] + 2] + 3)), SecureSocketClient.class.getClassLoader()));
	                }
	                
	            }
	            // Adapts the found handle to the type the call site asked for; if the types cannot
	            // be converted, the exception is caught and linking fails.
	            handle = handle.asType((MethodType)type);
	        } catch(Exception e) {
	            // Any Exception, such as a missing class or method, leads to the
	            // BootstrapMethodError below without its cause, while an Error thrown here escapes
	            // directly.
	            continue;
	        }
	        return new ConstantCallSite(handle);
	    }
	    throw new BootstrapMethodError();
	}
	
	/**
	 * Never returns; the return type lets callers write throw rethrow(e), so the compiler sees a
	 * throw while checked exceptions still pass without being declared.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	/**
	 * Slot 0; each helper below follows this pattern: link once into a fixed slot, then invoke the
	 * cached call-site target with the helper's arguments.
	 */
	private static Object toCharArray(Object p1) {
		// Two threads may both find the slot empty and both link; keep stores only the first
		// result and both then use the stored one.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(),
						""),
					null);
			} catch (LinkageError error) {
				// A linking error is cached in the slot too, so every later call rethrows the same
				// error and linking is never retried.
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the call's static types to match the target exactly, which is why
			// the result is cast to Object even though that is the declared return type.
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	/**
	 * Slot 1 holds the bootstrap handle rather than a call site; every other helper reaches it
	 * here, so it resolves on first use and is then only read.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(SecureSocketClient.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				// Reflective failures are turned into a LinkageError so they can be cached and
				// rethrown like any other link failure.
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}
	
	/**
	 * Four Object parameters and an Object result; the handle found with this type is invoked with
	 * the lookup, name, call-site type and info passed to Linkage.site.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}
	
	private static MethodType objectToObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Object.class, parameters);
	}
	
	/**
	 * Declares the checked exceptions sendRequest catches, since the target's exceptions pass
	 * through Linkage.pass undeclared and the multi-catch there needs them declared somewhere to
	 * compile.
	 */
	private static void loadStore(Object p1, Object p2, char[] p3) throws IOException, NoSuchAlgorithmException, CertificateException {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectCharsToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	/**
	 * The password stays char[] in this type, so it is passed without conversion to any target
	 * expecting an array.
	 */
	private static MethodType objectObjectCharsToVoidType() {
		Class<?>[] parameters = {Object.class, Object.class, char[].class};
		return MethodType.methodType(void.class, parameters);
	}
	
	private static KeyStore getKeyStore(Object p1) throws KeyStoreException {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyStoreType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (KeyStore) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType keyStoreType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(KeyStore.class, parameters);
	}
	
	/**
	 * Slot 4 shares the three-argument void type with loadStore, but has its own slot and info, so
	 * it links to its own target.
	 */
	private static void initKeyManagerFactory(Object p1, Object p2, char[] p3) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectCharsToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static KeyManagerFactory getKeyManagerFactory(Object p1) throws NoSuchAlgorithmException {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", keyManagerFactoryType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			return (KeyManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType keyManagerFactoryType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(KeyManagerFactory.class, parameters);
	}
	
	private static void initTrustManagerFactory(Object p1, Object p2) throws KeyStoreException {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType objectObjectToVoidType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}
	
	private static TrustManagerFactory getTrustManagerFactory(Object p1) throws NoSuchAlgorithmException {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", trustManagerFactoryType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (TrustManagerFactory) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType trustManagerFactoryType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(TrustManagerFactory.class, parameters);
	}
	
	/**
	 * The two manager arrays keep their array types in the call-site type, while the context and
	 * the last argument are plain Objects.
	 */
	private static void initSslContext(Object p1, KeyManager[] p2,
		TrustManager[] p3, Object p4) throws KeyManagementException {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", initSslContextType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3, p4);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType initSslContextType() {
		Class<?>[] parameters = {Object.class, KeyManager[].class, TrustManager[].class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}
	
	private static SSLContext getSslContext(Object p1) throws NoSuchAlgorithmException {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sslContextType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			return (SSLContext) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType sslContextType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(SSLContext.class, parameters);
	}
	
	private static Object getKeyManagers(Object p1) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static Object getTrustManagers(Object p1) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	/**
	 * The int parameter stays primitive in the call-site type, so the timeout is passed without
	 * boxing.
	 */
	private static void connectSocket(Object p1, Object p2, int p3) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", connectType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType connectType() {
		Class<?>[] parameters = {Object.class, Object.class, int.class};
		return MethodType.methodType(void.class, parameters);
	}
	
	private static Socket createSocket(Object p1) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", socketType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			return (Socket) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType socketType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Socket.class, parameters);
	}
	
	private static SSLSocketFactory getSocketFactory(Object p1) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", socketFactoryType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		try {
			return (SSLSocketFactory) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType socketFactoryType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(SSLSocketFactory.class, parameters);
	}
	
	private static void setSoTimeout(Object p1, int p2) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType objectIntToVoidType() {
		Class<?>[] parameters = {Object.class, int.class};
		return MethodType.methodType(void.class, parameters);
	}
	
	/**
	 * The only helper taking a bare int and returning an object; sendRequest uses it to box the
	 * port for the log call.
	 */
	private static Integer boxPort(int p1) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType boxIntType() {
		Class<?>[] parameters = {int.class};
		return MethodType.methodType(Integer.class, parameters);
	}
	
	private static OutputStream getOutputStream(Object p1) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", outputStreamType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		try {
			return (OutputStream) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType outputStreamType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(OutputStream.class, parameters);
	}
	
	private static InputStream getInputStream(Object p1) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		try {
			return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType inputStreamType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(InputStream.class, parameters);
	}
	
	private static void printText(Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void flushStream(Object p1) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(20, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType objectToVoidType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(void.class, parameters);
	}
	
	private static String readLine(Object p1) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType objectToStringType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}
	
	/**
	 * The (int) cast on the invokeExact result is needed for the call's return type to match the
	 * target's int result exactly.
	 */
	private static int lengthOf(Object p1) {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToIntType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(22, null, error);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType objectToIntType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(int.class, parameters);
	}
	
	private static StringBuilder appendSeparator(Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(23, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType appendType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}
	
	/**
	 * Takes no arguments, so the target is invoked with an empty argument list.
	 */
	private static String lineSeparator() {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static MethodType stringSupplierType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(String.class, parameters);
	}
	
	private static StringBuilder appendLine(Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static String builderToString(Object p1) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeInputAfterError(Object p1) {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void addSuppressedInput(Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeInputOnError(Object p1) {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeInput(Object p1) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeOutputAfterError(Object p1) {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void addSuppressedOutput(Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(32, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeOutputOnError(Object p1) {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeOutput(Object p1) {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	/**
	 * Uses its own slot and info although it shares connectSocket's type, so the plain and TLS
	 * paths link independently.
	 */
	private static void connectPlainSocket(Object p1, Object p2, int p3) {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", connectType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(35, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2, p3);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void setPlainSoTimeout(Object p1, int p2) {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeSocketAfterError(Object p1) {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(37, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void addSuppressedSocket(Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(38, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeSocketOnError(Object p1) {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(39, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	private static void closeSocket(Object p1) {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40,
					Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(),
						""),
					null);
			} catch (LinkageError error) {
				linked = Linkage.keep(40, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}
	
	// Holds each lazily linked call site or handle, or the error raised while linking it.
	private static final class Linkage {
		/**
		 * One slot per helper, 0 to 40; each slot is written at most once through compareAndSet
		 * and never cleared.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(41);
		/**
		 * Exactly one of value and error is expected to be set: value holds a call site or handle,
		 * error a LinkageError to rethrow.
		 */
		final Object value;
		final LinkageError error;
		
		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		
		static Linkage keep(int cell, Object value, LinkageError error) {
			// First writer wins; a later result for the same slot is dropped, and the stored entry
			// is returned so every caller shares it.
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}
		
		/**
		 * Throwing the cached error on every read makes a failed link fail the same way each time.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}
		
		/**
		 * arguments are the lookup, the name, the expected call-site type and the info, so
		 * arguments[2] is the type the new site must match exactly.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				// The bootstrap may return any object; anything that is not a CallSite is rejected
				// and ends up wrapped as a BootstrapMethodError.
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				// Exact type equality is required because each helper calls the target with
				// invokeExact using this very type.
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				// Errors, including a BootstrapMethodError from the bootstrap itself, pass through
				// unchanged so that catch LinkageError in the helpers sees them.
				throw error;
			} catch (Throwable thrown) {
				// Any other throwable, checked or not, is wrapped so callers only ever see an
				// Error here.
				throw new BootstrapMethodError(thrown);
			}
		}
		
		/**
		 * Invokes a bootstrap that must take at least two parameters with a Lookup first, and
		 * passes its result through an identity handle on the class in arguments[2], converting
		 * the value to that type or throwing.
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
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}
		
		static LinkageError failure(ReflectiveOperationException thrown) {
			// A LinkageError already wrapped as the cause is returned as it is.
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			// IncompatibleClassChangeError is the default; the checks below replace it for an
			// access, missing-method or missing-field failure.
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			// The cause is the underlying cause when there is one, otherwise the reflective
			// exception itself, so the original trace is kept.
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}
		
		/**
		 * Same unchecked rethrow as the outer rethrow, used by every helper so the target's
		 * checked exceptions reach their callers unchanged.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
