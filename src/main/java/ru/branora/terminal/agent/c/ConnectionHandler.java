package ru.branora.terminal.agent.c;

import java.io.BufferedReader;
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
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionHandler extends Thread {
    private static final Logger log = LoggerFactory.getLogger(ConnectionHandler.class);

    private final Socket socket;
    private final Session handler;

    public ConnectionHandler(Socket socket, Session handler) {
        this.socket = socket;
        this.handler = handler;
        this.setDaemon(true);
    }

    @Override
    public void run() {
        try (InputStream in = openInput(socket);
             OutputStream outRaw = openOutput(socket)) {
            StringBuilder cmd = new StringBuilder();
            int ch;
            int max = 8192;
            InputStreamReader ir = new InputStreamReader(in, StandardCharsets.UTF_8);
            final BufferedReader reader = new BufferedReader(ir, 8192);
            while (max-- > 0 && (ch = readChar(reader)) != -1) {
                if (ch == '\r' || ch == '\n') {
                    break;
                } else {
                    appendChar(cmd, (char) ch);
                }
            }
            String line = normalizeLine(builderToString(cmd));
            log.debug(StringCipher.decode(""), line);
            PrintStream out = new PrintStream(outRaw, false, StringCipher.decode(""));
            String command = line;
            switch (commandKey(command)) {
                case 110987:
                    if (matchesCase110987(command, StringCipher.decode(""))) {
                        handleCommand1(out);
                    } else {
                        handleUnknown(line, out);
                    }
                    break;
                case 3179:
                    if (matchesCase3179(command, StringCipher.decode(""))) {
                        handleCommand3(out);
                    } else {
                        handleUnknown(line, out);
                    }
                    break;
                case 3540994:
                    if (matchesCase3540994(command, StringCipher.decode(""))) {
                        dispatchToHandler(handler, out, socket);
                    } else {
                        handleUnknown(line, out);
                    }
                    break;
                case 2039141159:
                    if (matchesCase2039141159(command, StringCipher.decode(""))) {
                        handleCommand2(out);
                    } else {
                        handleUnknown(line, out);
                    }
                    break;
                case 1306758824:
                    if (matchesCase1306758824(command, StringCipher.decode(""))) {
                        handleCommand4(out, true);
                    } else {
                        handleUnknown(line, out);
                    }
                    break;
                case 1841374025:
                    if (matchesCase1841374025(command, StringCipher.decode(""))) {
                        handleCommand5(out, false);
                    } else {
                        handleUnknown(line, out);
                    }
                    break;
                default:
                    handleUnknown(line, out);
                    break;
            }
            closeSocket(socket);
        } catch (Exception ex) {
            log.debug(StringCipher.decode(""), ex);
        }
    }

    // Links an invokedynamic site: a key is built from the first eight chars of the site
    // name, and the data argument is decoded into the owner class, method name and descriptor.
    private static Object bootstrap(Object lookup, Object name, Object type, Object data) {
        int state = 0;
        Exception last = null;
        while (state == 0) {
            MethodHandle target;
            try {
                state = 2;
                int s0 = 0;
                int s1 = 0;
                int s2 = 0;
                int s3 = 0;
                int[] keys = new int[4];
                char[] nameChars;
                try {
                    nameChars = (char[]) name;
                } catch (Exception castFailure) {
                    nameChars = ((String) name).toCharArray();
                }
                keys[0] = nameChars[1] << 16 | nameChars[0];
                keys[1] = nameChars[3] << 16 | nameChars[2];
                keys[2] = nameChars[5] << 16 | nameChars[4];
                keys[3] = nameChars[7] << 16 | nameChars[6];
                char[] chars;
                try {
                    chars = (char[]) data;
                } catch (Exception castFailure) {
                    chars = ((String) data).toCharArray();
                }
                int length = chars.length;
                for (int i = 0; i < length; i++) {
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            s1 += s0 + (s0 << 6 ^ s0 >> 8) + (keys[round % 4] + round);
                            s0 += s1 + (s1 << 6 ^ s1 >> 8) + (keys[round % 4] + round);
                            s3 += s2 + (s2 << 6 ^ s2 >> 8) + (keys[round % 4] + round);
                            s2 += s3 + (s3 << 6 ^ s3 >> 8) + (keys[round % 4] + round);
                        }
                    }
                    switch (i % 8) {
                        case 0:
                            chars[i] = (char) (s0 >> 16 ^ chars[i]);
                            break;
                        case 1:
                            chars[i] = (char) (s1 ^ chars[i]);
                            break;
                        case 2:
                            chars[i] = (char) (s2 >> 16 ^ chars[i]);
                            break;
                        case 3:
                            chars[i] = (char) (s3 ^ chars[i]);
                            break;
                        case 4:
                            chars[i] = (char) (s0 >> 16 ^ chars[i]);
                            break;
                        case 5:
                            chars[i] = (char) (s1 ^ chars[i]);
                            break;
                        case 6:
                            chars[i] = (char) (s2 >> 16 ^ chars[i]);
                            break;
                        case 7:
                            chars[i] = (char) (s3 ^ chars[i]);
                            break;
                        default:
                            break;
                    }
                }
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle handle;
                switch (chars[0]) {
                    // 0xb8 is the invokestatic opcode
                    case '\u00b8':
                        handle = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                        MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ConnectionHandler.class.getClassLoader()));
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                        MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), ConnectionHandler.class.getClassLoader()));
                        break;
                }
                target = handle.asType((MethodType) type);
            } catch (Exception e) {
                last = e;
                continue;
            }
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }

    private static InputStream openInput(Object k) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", inputStreamType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }
        try {
            return (InputStream) ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(ConnectionHandler.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType bootstrapType() {
        var arg0 = new Class<?>[4];
        arg0[0] = Object.class;
        arg0[1] = Object.class;
        arg0[2] = Object.class;
        arg0[3] = Object.class;
        return MethodType.methodType(Object.class, arg0);
    }

    private static MethodType inputStreamType() {
        var arg0 = new Class<?>[1];
        arg0[0] = Object.class;
        return MethodType.methodType(InputStream.class, arg0);
    }

    private static OutputStream openOutput(Object k) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", outputStreamType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        try {
            return (OutputStream) ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType outputStreamType() {
        var arg0 = new Class<?>[1];
        arg0[0] = Object.class;
        return MethodType.methodType(OutputStream.class, arg0);
    }

    private static int readChar(Object k) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intFromObjectType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType intFromObjectType() {
        var arg0 = new Class<?>[1];
        arg0[0] = Object.class;
        return MethodType.methodType(Integer.TYPE, arg0);
    }

    private static StringBuilder appendChar(Object k, char v) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendCharType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType appendCharType() {
        var arg0 = new Class<?>[2];
        arg0[0] = Object.class;
        arg0[1] = Character.TYPE;
        return MethodType.methodType(StringBuilder.class, arg0);
    }

    private static String normalizeLine(Object k) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType objectToStringType() {
        var arg0 = new Class<?>[1];
        arg0[0] = Object.class;
        return MethodType.methodType(String.class, arg0);
    }

    private static String builderToString(Object k) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static int commandKey(Object k) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intFromObjectType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static boolean matchesCase3179(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType booleanPairType() {
        var arg0 = new Class<?>[2];
        arg0[0] = Object.class;
        arg0[1] = Object.class;
        return MethodType.methodType(Boolean.TYPE, arg0);
    }

    private static boolean matchesCase110987(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static boolean matchesCase3540994(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static boolean matchesCase1306758824(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static boolean matchesCase1841374025(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static boolean matchesCase2039141159(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(13, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void dispatchToHandler(Object k, Object v, Object v2) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTripleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(14, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k, v, v2);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType voidTripleType() {
        var arg0 = new Class<?>[3];
        arg0[0] = Object.class;
        arg0[1] = Object.class;
        arg0[2] = Object.class;
        return MethodType.methodType(Void.TYPE, arg0);
    }

    private static void handleCommand1(Object k) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(15, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType voidSingleType() {
        var arg0 = new Class<?>[1];
        arg0[0] = Object.class;
        return MethodType.methodType(Void.TYPE, arg0);
    }

    private static void handleCommand2(Object k) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(16, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void handleCommand3(Object k) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(17, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void handleCommand4(Object k, boolean v) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectBooleanType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(18, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType voidObjectBooleanType() {
        var arg0 = new Class<?>[2];
        arg0[0] = Object.class;
        arg0[1] = Boolean.TYPE;
        return MethodType.methodType(Void.TYPE, arg0);
    }

    private static void handleCommand5(Object k, boolean v) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectBooleanType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(19, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void handleUnknown(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(20, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static MethodType voidPairType() {
        var arg0 = new Class<?>[2];
        arg0[0] = Object.class;
        arg0[1] = Object.class;
        return MethodType.methodType(Void.TYPE, arg0);
    }

    private static void closeSocket(Object k) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(21, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void closeOutputSuppressing(Object k) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(22, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void addSuppressedOutput(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(23, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void closeOutputPlain(Object k) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(24, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void closeOutput(Object k) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(25, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void closeInputSuppressing(Object k) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(26, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void addSuppressedInput(Object k, Object v) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidPairType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(27, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k, v);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void closeInputPlain(Object k) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(28, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static void closeInput(Object k) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidSingleType(), ""), null);
            } catch (LinkageError e) {
                linkage = Linkage.keep(29, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(k);
        } catch (Throwable $t) {
            throw Linkage.pass($t);
        }
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(30);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int key, Object value, LinkageError error) {
            cells.compareAndSet(key, null, new Linkage(value, error));
            return cells.get(key);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle callbacks, Object... args) {
            try {
                Object value = callbacks.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle callbacks, Object... args) {
            try {
                MethodHandle cast;
                if (callbacks.type().parameterCount() >= 2) {
                    if (callbacks.type().parameterType(0) != (MethodHandles.Lookup.class)) {
                        throw new BootstrapMethodError();
                    }
                    cast = MethodHandles.identity((Class<?>) args[2]);
                } else {
                    throw new BootstrapMethodError();
                }
                return cast.invoke(callbacks.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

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
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
