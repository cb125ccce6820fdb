/*
 * Runs a daemon thread that opens a server socket on a port read from the config, accepts
 * connections in a loop, closes any whose remote address fails a check, and hands each accepted
 * one, wrapped with the config, to a handler. Reading the port, socket setup, accept, the address
 * check, the hand-off and closing all go through private helpers that link a call site on first
 * use. FN rebuilds a class, member and descriptor from a key and data string, and Linkage caches
 * the resulting site or its error in one of eleven cells. Startup and failure are both reported by
 * offering a value to Transport.b_2, and a() and b() are the stop controls.
 */
package es.zensavia.transport.g;

import es.zensavia.transport.Transport;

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

/**
 * Set as a daemon in the constructor, so a thread blocked in the accept loop never keeps the JVM
 * from exiting.
 */
public final class b extends Thread {
    private static final Logger LOG = LoggerFactory.getLogger(c.class);

    private final c config;

    /**
     * Volatile because run reads it on this thread while a() clears it from another; the loop only
     * checks it again after accept returns a socket.
     */
    private volatile boolean running = false;
    /**
     * Assigned inside run, so it stays null until run has opened it.
     */
    private ServerSocket serverSocket;
    /**
     * The constructor replaces this default with the value read from the config.
     */
    private int port = 8192;

    public b(c config) {
        this.setDaemon(true);
        this.config = config;
        // The port is read once here, so later changes to the config do not move the listening
        // port.
        this.port = b.readPort(config);
    }

    @Override
    public final void run() {
        // Set here rather than in the constructor, so an a() called before the thread starts is
        // undone once run begins.
        running = true;

        try {
            LOG.debug(b$c$1.C(""), b.boxPort(port));
            // The port is applied to the factory before open is called on it.
            d socketFactory = new d();
            b.setPort(socketFactory, port);
            serverSocket = b.open(socketFactory);

            // Offers a string once the socket is open, while the failure paths below offer the
            // exception instead, so a reader of Transport.b_2 can tell the two apart by type.
            Transport.b_2.offer(b$c$1.C(""));

            Socket socket;
            InetAddress remoteAddress;
            a connection;
            while (running) {
                // Blocks until a client connects; an IOException here leaves the loop and ends the
                // thread.
                socket = b.accept(serverSocket);

                // check remote address
                remoteAddress = b.remoteAddress(socket);

                // Rejected peers are logged with their address and closed quietly, so a failure
                // while closing cannot stop the loop.
                if (!b.isAllowed(remoteAddress)) {
                    LOG.error(b$c$1.C(""), remoteAddress);
                    IOUtils.closeQuietly(socket);
                    continue;
                }

                // Each accepted socket gets its own a built with the shared config; the loop keeps
                // no reference to it past the next accept.
                connection = new a(socket, config);

                // If the linked handler runs the connection on this thread, no new connection is
                // accepted until it returns.
                b.handle(connection);
            }
        } catch (SocketException e) {
            LOG.debug(b$c$1.C(""), b.messageOf(e));
            Transport.b_2.offer(e);
            return;
        } catch (IOException e) {
            LOG.error(b$c$1.C(""), e);
            Transport.b_2.offer(e);
            return;
        }
    }

    /**
     * Only clears the flag; the loop sees it after the next accepted connection, so a thread
     * waiting in accept also needs b() to stop.
     */
    public final void a() {
        this.running = false;
    }

    /**
     * Any IOException or RuntimeException from the close is logged and swallowed, so callers never
     * see a failure.
     */
    public final void b() {
        try {
            // lets the IOException raised by the linked close call be caught below
            if (false) {
                throw (IOException) null;
            }
            b.closeSocket(serverSocket);
        } catch (IOException | RuntimeException e) {
            LOG.error(b$c$1.C(""), e);
        }
    }

    // Bootstrap for the call sites: decodes the target class, member name and descriptor from the data
    private static Object FN(Object lookup, Object key, Object type, Object data) {
        // c starts at 0 and is set to 2 at once, so the outer loop makes a single pass: success
        // returns a constant call site, and any exception leaves the loop and ends in the
        // BootstrapMethodError.
        int c = 0;
        while (c == 0) {
            try {
                c = 2;
                int v0;
                int v1;
                int v2;
                int v4;
                int[] keyWords;
                char[] p;
                boolean exits = false;
                // Accepts the key as either a char array or a String: the first pass tries the
                // array cast, and a ClassCastException has already set exits, so the second pass
                // converts the String.
                while (true) {
                    if (exits) {
                        p = ((String) key).toCharArray();
                        break;
                    }
                    try {
                        exits = true;
                        p = (char[]) key;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                v0 = v1 = v2 = v4 = 0;
                // The first eight chars of the key are packed two per int, high char in the upper
                // half, into four key words; a key shorter than eight chars throws here and so
                // fails the bootstrap.
                keyWords = new int[4];
                keyWords[0] = ((p[1] << 16) | p[0]);
                keyWords[1] = ((p[3] << 16) | p[2]);
                keyWords[2] = ((p[5] << 16) | p[4]);
                keyWords[3] = ((p[7] << 16) | p[6]);
                exits = false;
                while (true) {
                    if (exits) {
                        p = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        exits = true;
                        p = (char[]) data;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                // Builds a keystream in four ints, v0, v1, v2 and v4, and XORs it into the data
                // chars; the ints are never reset, so each block's stream depends on all earlier
                // blocks.
                for (int i = 0, length = p.length; i < length; i++) {
                    // At the start of every block of eight chars, 48 mixing rounds update the four
                    // ints, each round adding key word j mod 4 plus j; chars 0 to 7 get one run,
                    // and chars 8 to 15 get a second.
                    if ((i % 8) == 0) {
                        for (int j = 0; j <= (48 - 1); j++) {
                            v1 += v0 + (v0 << 6 ^ v0 >> 8) + (keyWords[j % 4] + j);
                            v0 += v1 + (v1 << 6 ^ v1 >> 8) + (keyWords[j % 4] + j);
                            v4 += v2 + (v2 << 6 ^ v2 >> 8) + (keyWords[j % 4] + j);
                            v2 += v4 + (v4 << 6 ^ v4 >> 8) + (keyWords[j % 4] + j);
                        }
                    }
                    // Slots k and k plus 4 of a block share one source: 0 and 4 take v0 shifted
                    // right 16, 1 and 5 take v1, 2 and 6 take v2 shifted right 16, and 3 and 7
                    // take v4; the compound XOR keeps only the low 16 bits.
                    switch (i % 8) {
                        case 7:
                            p[i] ^= v4;
                            break;
                        case 6:
                            p[i] ^= v2 >> 16;
                            break;
                        case 5:
                            p[i] ^= v1;
                            break;
                        case 4:
                            p[i] ^= v0 >> 16;
                            break;
                        case 3:
                            p[i] ^= v4;
                            break;
                        case 2:
                            p[i] ^= v2 >> 16;
                            break;
                        case 1:
                            p[i] ^= v1;
                            break;
                        case 0:
                            p[i] ^= v0 >> 16;
                            break;
                    }
                }

                // The decoded chars are read as follows: char 0 is the lookup kind and char 1 the
                // class-name length n, with the class name from index 2; char n+2 is the
                // member-name length m, the name starts at n+3, and the method descriptor fills
                // the rest from n+m+3.
                Class klass = Class.forName(new String(p, 2, p[1]));
                MethodHandle methodHandle;
                // Kind 184 resolves a static method, and every other kind resolves a virtual one,
                // whose handle takes the receiver as its first argument.
                switch (p[0]) {
                    case 184: {
                        methodHandle = ((MethodHandles.Lookup) lookup).findStatic(klass,
                                new String(p, p[1] + 3, p[p[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(p, p[1] + p[p[1] + 2] + 3,
                                        p.length - (p[1] + p[p[1] + 2] + 3)), b.class.getClassLoader())
                        );
                        break;
                    }
                    default:
                        methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(klass,
                                new String(p, p[1] + 3, p[p[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(p, p[1] + p[p[1] + 2] + 3,
                                        p.length - (p[1] + p[p[1] + 2] + 3)), b.class.getClassLoader())
                        );
                        break;
                }
                // Adapts the handle to the type the caller asked for, such as Object parameters in
                // place of the real classes, so each helper can call invokeExact with its own
                // declared type.
                methodHandle = ((MethodHandle) methodHandle).asType((MethodType) type);
                return new ConstantCallSite(methodHandle);
            } catch (Exception ex) {
                // a failed lookup ends in the BootstrapMethodError below
            }
        }
        throw new BootstrapMethodError();
    }

    /**
     * Holds the one-time result of linking each call site, or the error that linking raised, so
     * each helper links in effect once and then reuses the result.
     */
    private static final class Linkage {
        /**
         * Eleven cells, one per helper: 0 readPort, 1 the bootstrap handle, 2 boxPort, 3 setPort,
         * 4 open, 5 isAllowed, 6 remoteAddress, 7 accept, 8 handle, 9 messageOf, 10 closeSocket.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(11);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet keeps whichever result was stored first; a thread that loses the race gets
         * the stored result back, so all threads use the same site or the same error.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A cached error is rethrown on every later call, so a link that failed once is never
         * tried again.
         */
        Object get() {
            if (error != null) {
                throw error;
            }

            return value;
        }

        /**
         * Calls the bootstrap with the lookup, name, type and data, then checks that it returned a
         * CallSite whose target has exactly the requested type in args[2]; Errors pass through as
         * they are, and other throwables are wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);

                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }

                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup and that takes at least two
         * parameters, then passes its result through an identity handle of the class in args[2],
         * which casts it to that class or throws.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if ((bootstrap.type().parameterCount() < 2)
                        || !(bootstrap.type().parameterType(0).equals(MethodHandles.Lookup.class))) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) args[2]).invoke(
                        bootstrap.invokeWithArguments(args)
                );
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a reflective failure to the matching LinkageError: a LinkageError cause is returned
         * as it is; otherwise IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException each get their own Error, and anything else becomes
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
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

            // The new error's cause is the original cause when there is one, else the reflective
            // exception itself.
            error.initCause(e.getCause() == null ? e : e.getCause());

            return error;
        }

        /**
         * Rethrows any throwable, checked or not, unchanged; T is inferred as RuntimeException at
         * the call, and the declared return lets callers write throw so the compiler sees the path
         * end.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }

    /**
     * Links cell 0 on first call and then invokes its target with the config; the int it returns
     * becomes the port. Concurrent first calls may both link, but all of them use the stored
     * result.
     */
    private static int readPort(Object instance) {
        Linkage linkage = Linkage.cells.get(0);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                readPortType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }

        try {
            // invokeExact needs the call to match the site's type of Object to int exactly; the
            // int cast and the Object parameter make it match, and Linkage.site has already
            // checked the target type.
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            // Checked exceptions from the target leave through pass unchanged rather than wrapped.
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    /**
     * Finds the private static bootstrap in this class by name with the four-Object type from
     * linkType and caches the handle in cell 1; a reflective failure is stored as its
     * LinkageError.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "",
                        linkType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }

        return (MethodHandle) linkage.get();
    }

    private static MethodType linkType() {
        Class<?>[] parameterTypes1 = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameterTypes1);
    }

    private static MethodType readPortType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(int.class, parameterTypes);
    }

    /**
     * Uses cell 2 to link an int-to-Integer target; run uses the result as the port argument of
     * its first log line.
     */
    private static Integer boxPort(int p0) {
        Linkage linkage = Linkage.cells.get(2);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                boxPortType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }

        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType boxPortType() {
        Class<?>[] parameterTypes = {int.class};
        return MethodType.methodType(Integer.class, parameterTypes);
    }

    /**
     * Uses cell 3 to pass the factory and the port to the linked target, with no result.
     */
    private static void setPort(Object instance, int p0) {
        Linkage linkage = Linkage.cells.get(3);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                setPortType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(instance, p0);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType setPortType() {
        Class<?>[] parameterTypes = {Object.class, int.class};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Uses cell 4 to get the ServerSocket from the factory; an IOException from the target reaches
     * the catch in run unchanged through pass.
     */
    private static ServerSocket open(Object instance) throws IOException {
        Linkage linkage = Linkage.cells.get(4);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                openType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }

        try {
            return (ServerSocket) ((CallSite) linkage.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType openType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(ServerSocket.class, parameterTypes);
    }

    /**
     * Uses cell 5; the boolean it returns decides whether run keeps or closes the connection.
     */
    private static boolean isAllowed(Object p0) {
        Linkage linkage = Linkage.cells.get(5);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                isAllowedType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }

        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType isAllowedType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(boolean.class, parameterTypes);
    }

    /**
     * Uses cell 6 to return the InetAddress that run checks and logs for the accepted socket.
     */
    private static InetAddress remoteAddress(Object p0) {
        Linkage linkage = Linkage.cells.get(6);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                remoteAddressType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }

        try {
            return (InetAddress) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType remoteAddressType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(InetAddress.class, parameterTypes);
    }

    /**
     * Uses cell 7 to wait for the next connection on the server socket; its exceptions are what
     * end run.
     */
    private static Socket accept(Object instance) throws IOException {
        Linkage linkage = Linkage.cells.get(7);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                acceptType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }

        try {
            return (Socket) ((CallSite) linkage.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType acceptType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(Socket.class, parameterTypes);
    }

    /**
     * Cell 8 shares the void(Object) type with cell 10 but is linked separately, so each cell gets
     * its own target.
     */
    private static void handle(Object p0) {
        Linkage linkage = Linkage.cells.get(8);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                voidObjectType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType voidObjectType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Uses cell 9 to produce the text that run logs for a SocketException.
     */
    private static String messageOf(Object p0) {
        Linkage linkage = Linkage.cells.get(9);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                messageOfType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }

        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }

    private static MethodType messageOfType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Uses cell 10 and is called from b() with the server socket; an IOException from it reaches
     * the catch in b() through pass.
     */
    private static void closeSocket(Object p0) {
        Linkage linkage = Linkage.cells.get(10);

        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                voidObjectType(),
                                ""),
                        null
                );
            } catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }

        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(p0);
        } catch (Throwable t) {
            throw Linkage.<RuntimeException>pass(t);
        }
    }
}
