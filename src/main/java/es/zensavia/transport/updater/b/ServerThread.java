/*
 * Runs a daemon thread that accepts TCP connections on a port read from the context object and
 * hands each accepted socket to its own handler. Each step the thread takes is a private static
 * helper that calls through a call site linked on first use by the bootstrap method. That method
 * decodes an owner class, a method name and a descriptor, and binds to that method. Linked sites
 * and linkage errors are cached per index in Linkage.cells and shared by all instances. A startup
 * signal and any fatal socket exception are offered to Main.a_3.
 */
package es.zensavia.transport.updater.b;

import es.zensavia.transport.updater.Main;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerThread extends Thread {
	private final static Logger log = LoggerFactory.getLogger(ServerThread.class);

	private volatile boolean running = false;
	private ServerSocket serverSocket;
	/**
	 * Overwritten in the constructor by readPort, so this default only shows until construction
	 * ends.
	 */
	private int port = 8193;
	private final c context;

	public ServerThread(c pContext) {
		// Daemon status must be set before start(), and the constructor always runs before start,
		// so the thread cannot keep the JVM alive.
		setDaemon(true);
		context = pContext;
		port = readPort(context);
	}

	@Override
	public void run() {
		running = true;

		try {
			// The port is boxed before logging because the logger takes Object arguments.
			log.debug(b$d.U(""), boxPort(port));
			{
				// The options object is scoped to this block because it is only needed to open the
				// server socket.
				final d options = new d();
				configure(options, port);
				serverSocket = openServer(options);
			}

			// Offered only after the server socket is open, so whoever waits on Main.a_3 knows
			// binding succeeded.
			Main.a_3.offer(b$d.U(""));
			while (running) {
				final Socket socket = accept(serverSocket);
				final InetAddress address = remoteAddress(socket);

				// A rejected peer is closed quietly and the loop goes on, so one bad client never
				// stops the server.
				if (!isValid(address)) {
					log.error(b$d.U(""), address);
					IOUtils.closeQuietly(socket);
					continue;
				}
				dispatch(new a(socket, context));

			}
		} catch (SocketException e) {
			log.error(b$d.U(""), messageOf(e));
			Main.a_3.offer(e);
		} catch (IOException e) {
			log.error(b$d.U(""), e);
			Main.a_3.offer(e);
		}
	}

	/**
	 * Decodes the call site descriptor in {@code data} with a key taken from {@code name}
	 * and links it to the described static or virtual method.
	 */
	private static Object bootstrap(Object lookup, Object name, Object type, Object data) {
		int attempt = 0;
		// attempt is set to 2 before any work, so when an exception leads to continue, the loop
		// condition fails and BootstrapMethodError is thrown without a cause.
		while (attempt == 0) {
			MethodHandle handle;
			try {
				attempt = 2;
				int sum0 = 0;
				int sum1 = 0;
				int sum2 = 0;
				int sum3 = 0;
				int[] key = new int[4];
				int stateIndex = 0;
				char[] c;
				for (;;) {
					// The first pass casts name to char[]. If that throws, stateIndex is already
					// 2, so the retry reads it as a String.
					if (stateIndex != 0) {
						c = ((String) name).toCharArray();
					} else {
						try {
							stateIndex = 2;
							c = (char[]) name;
						} catch (Exception x) {
							continue;
						}
					}
					break;
				}
				// Each key word packs two chars, the odd one high. For example, c[0]=0x0041 and
				// c[1]=0x0042 give key0=0x00420041. name must hold at least eight chars.
				int key0 = 0;
				key0 |= c[1] << 16;
				key0 |= c[0];
				key[0] = key0;

				int key1 = 0;
				key1 |= c[3] << 16;
				key1 |= c[2];
				key[1] = key1;

				int key2 = 0;
				key2 |= c[5] << 16;
				key2 |= c[4];
				key[2] = key2;

				int key3 = 0;
				key3 |= c[7] << 16;
				key3 |= c[6];
				key[3] = key3;

				stateIndex = 0;
				for (;;) {
					if (stateIndex != 0) {
						c = ((String) data).toCharArray();
					} else {
						try {
							stateIndex += 2;
							c = (char[]) data;
						} catch (Exception x) {
							continue;
						}
					}
					break;
				}

				// Every eight chars the four sums are stirred through 48 rounds of key-dependent
				// mixing. Each char is then XORed with one sum; the compound assignment keeps only
				// its low 16 bits, from the upper half (>>16) for even slots.
				for (int index = 0; index < c.length; index++) {
					if (index % 8 == 0) {
						for (int i = 0; i <= 47; i++) {
							sum1 += sum0 + ((sum0 << 6) ^ (sum0 >> 8)) + (key[i % 4] + i);
							sum0 += sum1 + ((sum1 << 6) ^ (sum1 >> 8)) + (key[i % 4] + i);
							sum3 += sum2 + ((sum2 << 6) ^ (sum2 >> 8)) + (key[i % 4] + i);
							sum2 += sum3 + ((sum3 << 6) ^ (sum3 >> 8)) + (key[i % 4] + i);
						}
					}

					switch (index % 8) {
						case 0:
							c[index] ^= sum0 >> 16;
							break;
						case 1:
							c[index] ^= sum1;
							break;
						case 2:
							c[index] ^= sum2 >> 16;
							break;
						case 3:
							c[index] ^= sum3;
							break;
						case 4:
							c[index] ^= sum0 >> 16;
							break;
						case 5:
							c[index] ^= sum1;
							break;
						case 6:
							c[index] ^= sum2 >> 16;
							break;
						case 7:
							c[index] ^= sum3;
							break;
						default:
							break;
					}
				}
				// The decoded layout is: c[0] selects the lookup kind and c[1]=L is the owner name
				// length, at c[2..L+1]. Then c[L+2]=N is the method name length, at c[L+3..L+N+2],
				// and the descriptor runs to the end. With L=5 and N=3, the name starts at 8 and
				// the descriptor at 11.
				Class<?> owner = Class.forName(new String(c, 2, c[1]));
				MethodHandle mh;
				// Only 0xb8 selects findStatic; any other value links a virtual method.
				switch (c[0]) {
					case 0xb8:
						mh = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(c, c[1] + 3, c[c[1] + 2]), MethodType.fromMethodDescriptorString(new String(c, c[1] + c[c[1] + 2] + 3, c.length - (c[1] + c[c[1] + 2] + 3)), ServerThread.class.getClassLoader()));
						break;
					default:
						mh = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(c, c[1] + 3, c[c[1] + 2]), MethodType.fromMethodDescriptorString(new String(c, c[1] + c[c[1] + 2] + 3, c.length - (c[1] + c[c[1] + 2] + 3)), ServerThread.class.getClassLoader()));
						break;
				}
				// asType adapts the found handle to the call site's type, so invokeExact in the
				// helpers matches.
				handle = mh.asType((MethodType) type);
			} catch (Exception x) {
				continue;
			}
			return new ConstantCallSite(handle);
		}
		throw new BootstrapMethodError();
	}

	private static int readPort(
	Object pConfig) {
	// Cell 0 holds this site. A linkage failure is stored in the cell too, so every later call
	// rethrows the same error instead of linking again.
	Linkage site = Linkage.cells.get( 0 );
	if (site == null) {
	try {
	site = Linkage.keep( 0 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readPortType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 0 , null, x);
	}
	}
	try {
	// invokeExact needs the exact static type (Object)int, which the cast and the Object parameter
	// provide.
	return (int) ((CallSite) site.get()).getTarget().invokeExact(pConfig);
	} catch (Throwable t) {
	// pass rethrows any Throwable unchanged, checked ones included, without wrapping.
	throw Linkage.pass(t);
	}
	}
	private static MethodHandle bootstrapHandle() {
	Linkage site = Linkage.cells.get( 1 );
	if (site == null) {
	try {
	// Resolves the bootstrap entry point once and caches it in cell 1. A
	// ReflectiveOperationException is turned into the matching LinkageError so it can be cached
	// like the others.
	site = Linkage.keep( 1 , MethodHandles.lookup().findStatic(ServerThread.class, "", bootstrapType()), null);
	} catch (ReflectiveOperationException e) {
	site = Linkage.keep( 1 , null, Linkage.failure(e));
	} catch (LinkageError x) {
	site = Linkage.keep( 1 , null, x);
	}
	}
	return (MethodHandle) site.get();
	}
	private static MethodType bootstrapType() {
	return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
	}
	private static MethodType readPortType() {
	return MethodType.methodType(int.class, Object.class);
	}
	private static Integer boxPort(
	int pPort) {
	Linkage site = Linkage.cells.get( 2 );
	if (site == null) {
	try {
	site = Linkage.keep( 2 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxPortType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 2 , null, x);
	}
	}
	try {
	// Cells 2 to 9 follow the same link-once pattern, each with its own index and type.
	return (Integer) ((CallSite) site.get()).getTarget().invokeExact(pPort);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType boxPortType() {
	return MethodType.methodType(Integer.class, int.class);
	}
	private static void configure(
	Object pOPT,
	int pPort) {
	Linkage site = Linkage.cells.get( 3 );
	if (site == null) {
	try {
	site = Linkage.keep( 3 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configureType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 3 , null, x);
	}
	}
	try {
	((CallSite) site.get()).getTarget().invokeExact(pOPT, pPort);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType configureType() {
	return MethodType.methodType(void.class, Object.class, int.class);
	}
	private static ServerSocket openServer(
	Object pOPT) throws IOException {
	Linkage site = Linkage.cells.get( 4 );
	if (site == null) {
	try {
	site = Linkage.keep( 4 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", openServerType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 4 , null, x);
	}
	}
	try {
	// IOException thrown by the target reaches run's handlers through pass, since it is rethrown
	// unwrapped.
	return (ServerSocket) ((CallSite) site.get()).getTarget().invokeExact(pOPT);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType openServerType() {
	return MethodType.methodType(ServerSocket.class, Object.class);
	}
	private static boolean isValid(
	Object pAddress) {
	Linkage site = Linkage.cells.get( 5 );
	if (site == null) {
	try {
	site = Linkage.keep( 5 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", isValidType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 5 , null, x);
	}
	}
	try {
	return (boolean) ((CallSite) site.get()).getTarget().invokeExact(pAddress);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType isValidType() {
	return MethodType.methodType(boolean.class, Object.class);
	}
	private static InetAddress remoteAddress(
	Object pSocket) {
	Linkage site = Linkage.cells.get( 6 );
	if (site == null) {
	try {
	site = Linkage.keep( 6 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", remoteAddressType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 6 , null, x);
	}
	}
	try {
	return (InetAddress) ((CallSite) site.get()).getTarget().invokeExact(pSocket);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType remoteAddressType() {
	return MethodType.methodType(InetAddress.class, Object.class);
	}
	private static Socket accept(
	Object pServer) throws IOException {
	Linkage site = Linkage.cells.get( 7 );
	if (site == null) {
	try {
	site = Linkage.keep( 7 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", acceptType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 7 , null, x);
	}
	}
	try {
	return (Socket) ((CallSite) site.get()).getTarget().invokeExact(pServer);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType acceptType() {
	return MethodType.methodType(Socket.class, Object.class);
	}
	private static void dispatch(
	Object pTarget) {
	Linkage site = Linkage.cells.get( 8 );
	if (site == null) {
	try {
	site = Linkage.keep( 8 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 8 , null, x);
	}
	}
	try {
	((CallSite) site.get()).getTarget().invokeExact(pTarget);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType dispatchType() {
	return MethodType.methodType(void.class, Object.class);
	}
	private static String messageOf(
	Object pE) {
	Linkage site = Linkage.cells.get( 9 );
	if (site == null) {
	try {
	site = Linkage.keep( 9 , Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", messageOfType(), ""), null);
	} catch (LinkageError x) {
	site = Linkage.keep( 9 , null, x);
	}
	}
	try {
	return (String) ((CallSite) site.get()).getTarget().invokeExact(pE);
	} catch (Throwable t) {
	throw Linkage.pass(t);
	}
	}
	private static MethodType messageOfType() {
	return MethodType.methodType(String.class, Object.class);
	}
	/** Lazily linked call sites, or the linkage error met while linking them, one cell per site. */
	private final static class Linkage {
	/**
	 * Ten cells, one per index used above, 0 to 9.
	 */
	static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>( 10 );
	final Object value;
	final LinkageError error;
	Linkage(Object pValue, LinkageError pError) { value = pValue; error = pError; }
	static Linkage keep(int cell, Object pValue, LinkageError pError) {
	// compareAndSet lets the first thread to link win a race. Losers discard their result and
	// return the stored one.
	cells.compareAndSet(cell, null, new Linkage(pValue, pError));
	return cells.get(cell);
	}
	/**
	 * A stored error is thrown on every access, never just the first.
	 */
	Object get() { if (error != null) throw error; else return value; }
	static Object site(MethodHandle site, Object... args) {
	try {
	Object obj = site.invokeWithArguments(args);
	if (!(obj instanceof CallSite)) throw new ClassCastException();
	// args[2] is the requested MethodType. The bootstrap result must be a CallSite whose target
	// has exactly that type.
	if (!((CallSite) obj).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
	return obj;
	} catch (Error e) {
	throw e;
	} catch (Throwable t) {
	throw new BootstrapMethodError(t);
	}
	}
	static Object constant(MethodHandle site, Object... args) {
	try {
	// Requires a bootstrap taking a Lookup first and at least two parameters. Its result goes
	// through identity on args[2], which casts it to that class.
	if (site.type().parameterCount() >= 2 && site.type().parameterType( 0 ) == MethodHandles.Lookup.class)
	return MethodHandles.identity( (Class<?>) args[2] ).invoke(site.invokeWithArguments(args));
	else throw new BootstrapMethodError();
	} catch (Error e) {
	throw e;
	} catch (Throwable t) {
	throw new BootstrapMethodError(t);
	}
	}

	static LinkageError failure(ReflectiveOperationException e) {
			LinkageError err = null;
			// A LinkageError cause is reused as is. Otherwise the exception kind picks the error
			// type, with IncompatibleClassChangeError as the fallback, and the cause or the
			// exception itself is chained.
			if( e.getCause() instanceof LinkageError) err = (LinkageError) e.getCause();
			else {
			    err= new IncompatibleClassChangeError(e.getMessage());
			    if( e instanceof IllegalAccessException) err = new IllegalAccessError( e.getMessage());
			    if( e instanceof NoSuchMethodException) err = new NoSuchMethodError( e.getMessage());
			    if( e instanceof NoSuchFieldException) err = new NoSuchFieldError( e.getMessage());
			    err.initCause((e.getCause() == null) ? e : e.getCause());
			}
			return err;
	}
	/**
	 * The unchecked cast to T is erased, so the original throwable is thrown as is. The
	 * RuntimeException return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
	}
}
