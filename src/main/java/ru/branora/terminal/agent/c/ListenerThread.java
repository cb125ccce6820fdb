/*
 * ListenerThread runs a daemon loop that opens a server socket, accepts sockets and, for each one,
 * builds a ConnectionHandler with the shared Session and passes it to handOff. Most of its outside
 * calls go through private static helpers that each own one slot of Linkage.cells. On first use a
 * helper calls the handle from bootstrapHandle to resolve an encoded method reference into a call
 * site, caches it, and invokes its target with invokeExact afterwards. A failed link is cached in
 * the same slot, so later calls rethrow that error rather than retrying. Other threads end the
 * loop with requestStop and closeServer.
 */
package ru.branora.terminal.agent.c;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.terminal.agent.Agent;

public final class ListenerThread extends Thread
{
    /**
     * The logger is created for Session rather than this class, so its messages appear under
     * Session's logger name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Session.class);
    /**
     * Volatile because requestStop writes it from another thread while run reads it at the top of
     * each loop pass; run sets it to true itself, so a requestStop made before start has no
     * lasting effect.
     */
    private volatile boolean running = false;
    /**
     * Assigned in run from openServer and read by closeServer; it is null until run reaches that
     * assignment.
     */
    private ServerSocket serverSocket;
    /**
     * The 8192 default is replaced in the constructor by the value from configuredPort.
     */
    private int port = 8192;
    /**
     * Shared by every ConnectionHandler this thread creates, and also the source of the listening
     * port.
     */
    private final Session settings;

    public ListenerThread(Session settings) {
        // Daemon status must be set before start, which the constructor guarantees; as a daemon
        // this thread does not keep the JVM alive.
        setDaemon(true);
        this.settings = settings;
        // Links slot 0 on first construction; a linking failure or an exception from the target
        // escapes from the constructor.
        this.port = configuredPort(settings);
    }

    @Override
    public final void run() {
        running = true;
        try {
            LOG.debug(a$f.Q(""), boxPort(port));
            c serverFactory;
            // The same c instance goes to setPort and then to openServer, so the port is set
            // before the server is opened.
            setPort(serverFactory = new c(), port);
            serverSocket = openServer(serverFactory);
            Agent.v.offer(a$f.Q(""));
            // The flag is read only here, so after requestStop the loop still waits in the current
            // accept until it returns or throws.
            while (running) {
                Socket socket = accept(serverSocket);
                // Each accepted socket gets its own handler, all built with the same Session.
                handOff(new ConnectionHandler(socket, settings));
            }
        } catch (SocketException e) {
            LOG.debug(a$f.Q(""), describe(e));
            Agent.v.offer(e);
        } catch (IOException e) {
            LOG.error(a$f.Q(""), e);
            Agent.v.offer(e);
        }
    }

    public final void requestStop() {
        // Only clears the flag; it does not interrupt a blocked accept, so run keeps waiting until
        // that call returns or throws.
        running = false;
    }

    public final void closeServer() {
        try {
            // the linked call can rethrow an IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            closeSocket(serverSocket);
        } catch (IOException | RuntimeException ex) {
            LOG.error(f$e.V(""), ex);
        }
    }

    // Decodes an encoded method reference and binds it to a constant call site.
    private static Object bootstrap(Object lookup, Object keySource, Object callType, Object encodedSource) {
        MethodHandle target;
        try {
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            // Four ints built from the first eight chars of keySource, each packing two chars with
            // the higher-indexed one in the upper 16 bits; for example chars 0x0001 then 0x0002
            // give 0x00020001. Fewer than eight chars throws, which ends as a
            // BootstrapMethodError.
            int[] key = new int[4];
            char[] keyChars;
            // Either source may arrive as a char[] or a String; a failed cast falls back to
            // toCharArray, and a char[] argument is decoded in place.
            try {
                keyChars = (char[]) keySource;
            } catch (Exception e) {
                keyChars = ((String) keySource).toCharArray();
            }
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            try {
                chars = (char[]) encodedSource;
            } catch (Exception e) {
                chars = ((String) encodedSource).toCharArray();
            }
            final int length = chars.length;
            // At each multiple of 8, 48 more mixing rounds advance the four states, which carry
            // over between blocks instead of resetting, so char 8 is decoded with states after 96
            // rounds.
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + ((state0 << 6) ^ (state0 >> 8)) + (key[round % 4] + round);
                        state0 += state1 + ((state1 << 6) ^ (state1 >> 8)) + (key[round % 4] + round);
                        state3 += state2 + ((state2 << 6) ^ (state2 >> 8)) + (key[round % 4] + round);
                        state2 += state3 + ((state3 << 6) ^ (state3 >> 8)) + (key[round % 4] + round);
                    }
                }
                // Even positions XOR with the high 16 bits of state0 or state2, odd positions with
                // the low 16 bits of state1 or state3 that the char cast keeps; positions 4 to 7
                // repeat the pattern of 0 to 3 with unchanged states.
                switch (i % 8) {
                    case 0:
                        chars[i] = (char) ((state0 >> 16) ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (state1 ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) ((state2 >> 16) ^ chars[i]);
                        break;
                    case 3:
                        chars[i] = (char) (state3 ^ chars[i]);
                        break;
                    case 4:
                        chars[i] = (char) ((state0 >> 16) ^ chars[i]);
                        break;
                    case 5:
                        chars[i] = (char) (state1 ^ chars[i]);
                        break;
                    case 6:
                        chars[i] = (char) ((state2 >> 16) ^ chars[i]);
                        break;
                    case 7:
                        chars[i] = (char) (state3 ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: chars[0] is a kind tag, chars[1] the owner class name length n with
            // the name from index 2, chars[n+2] the method name length m with the name from n+3,
            // and the descriptor from n+m+3 to the end. For n=3 and m=4 the method name starts at
            // 6 and the descriptor at 10.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle resolved;
            switch (chars[0]) {
                case '\u00b8':
                    resolved = ((MethodHandles.Lookup) lookup).findStatic(owner,
                            new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                    ListenerThread.class.getClassLoader()));
                    break;
                default:
                    resolved = ((MethodHandles.Lookup) lookup).findVirtual(owner,
                            new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                    chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                    ListenerThread.class.getClassLoader()));
                    break;
            }
            // asType adapts the handle to the type the call site requested, such as a receiver
            // declared as Object, so the helper's invokeExact matches it.
            target = resolved.asType((MethodType) callType);
        } catch (Exception e) {
            // Any failure, from a bad cast to a missing class or method, becomes a
            // BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite fixes the target, so each slot resolves its method once.
        return new ConstantCallSite(target);
    }

    // Per-slot cache of linked call sites or the error that linking produced.
    private static final class Linkage {
        /**
         * Nine slots, one per helper: slot 1 holds the bootstrap handle itself, and slots 0 and 2
         * to 8 hold call sites.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);
        /**
         * Each keep call fills exactly one of value and error and leaves the other null.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int slot, Object value, LinkageError error) {
            // Only the first store into an empty slot wins; a thread that loses the race gets the
            // winner's entry, so all callers share one call site or one error per slot.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        Object get() {
            // A cached error is rethrown as the same instance on every later call.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // The result must be a CallSite whose target type equals arguments[2], the
                // requested call type. Errors pass through unchanged, and any other throwable is
                // wrapped in a BootstrapMethodError.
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
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2])
                        .invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        /**
         * Maps a failed reflective lookup to a LinkageError: a LinkageError cause is returned as
         * is, IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
         * NoSuchMethodError, NoSuchFieldException NoSuchFieldError, and anything else
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException reason) {
            if (reason.getCause() instanceof LinkageError) {
                return (LinkageError) reason.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(
                    reason.getMessage());
            if (reason instanceof IllegalAccessException) {
                error = new IllegalAccessError(reason.getMessage());
            }
            if (reason instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(reason.getMessage());
            }
            if (reason instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(reason.getMessage());
            }
            // The cause is the original cause when one exists, otherwise the reflective exception
            // itself.
            error.initCause(reason.getCause() == null ? reason : reason.getCause());
            return error;
        }

        /**
         * Throws its argument unchanged, checked exceptions included, because the cast to T is
         * unchecked; the RuntimeException return type only lets callers write throw pass(...) so
         * the compiler sees that path end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private static int configuredPort(Object obj) {
        // An empty slot means not yet linked; two threads may both link, but keep makes them agree
        // on one result.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                configuredPortType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the int cast and the Object argument to match configuredPortType
            // exactly, otherwise it throws WrongMethodTypeException.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Resolves, once, a static method of this class with the four-Object shape of bootstrapType. A
     * failure is cached in slot 1 and thrown as a LinkageError to each helper that still needs
     * linking, which then caches it in its own slot.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                        MethodHandles.lookup().findStatic(ListenerThread.class,
                                "", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException reason) {
                linked = Linkage.keep(1, null, Linkage.failure(reason));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Lookup, key source, call type and encoded source, all typed as Object to match
        // bootstrap's parameters.
        return MethodType.methodType(Object.class, new Class<?>[] {
                Object.class, Object.class, Object.class,
                Object.class,});
    }

    private static MethodType configuredPortType() {
        // The type (Object)int, matching the int cast and Object argument in configuredPort.
        return MethodType.methodType(Integer.TYPE, new Class<?>[] {
                Object.class,});
    }

    private static Integer boxPort(int port) {
        // Slot 2 with type (int)Integer; run uses the result as the argument of its first debug
        // message.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                boxPortType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(port);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType boxPortType() {
        return MethodType.methodType(Integer.class, new Class<?>[] {
                Integer.TYPE,});
    }

    private static void setPort(Object obj, int port) {
        // Slot 3 with type (Object,int)void; exceptions from the target are rethrown unchanged by
        // pass.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                setPortType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(obj, port);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType setPortType() {
        return MethodType.methodType(Void.TYPE,
                new Class<?>[] { Object.class, Integer.TYPE });
    }

    private static ServerSocket openServer(Object factory) {
        // Slot 4; the Object parameter lets run pass its c instance without a cast.
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                openServerType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (ServerSocket) ((CallSite) linked.get()).getTarget().invokeExact(factory);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType openServerType() {
        return MethodType.methodType(ServerSocket.class, new Class<?>[] {
                Object.class,});
    }

    /**
     * Slot 5; its throws IOException clause is what lets run catch the IOExceptions that pass
     * rethrows from the target.
     */
    private static Socket accept(Object server) throws IOException {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                acceptType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Socket) ((CallSite) linked.get()).getTarget().invokeExact(server);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType acceptType() {
        return MethodType.methodType(Socket.class, new Class<?>[] {
                Object.class,});
    }

    private static void handOff(Object clientThread) {
        // Slot 6 shares voidObjectType with closeSocket but is linked separately, so each resolves
        // its own target.
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                voidObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(clientThread);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType voidObjectType() {
        return MethodType.methodType(Void.TYPE, new Class<?>[] {
                Object.class,});
    }

    private static String describe(Object error) {
        // Slot 7 with type (Object)String; run uses its result as the text logged for a
        // SocketException.
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                describeType(), ""),
                        null);
            } catch (LinkageError linkError) {
                linked = Linkage.keep(7, null, linkError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(error);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType describeType() {
        return MethodType.methodType(String.class, new Class<?>[] {
                Object.class,});
    }

    private static void closeSocket(Object server) {
        // Slot 8; IOExceptions from the target reach closeServer through pass even though none is
        // declared here.
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
                                voidObjectType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(server);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
}
