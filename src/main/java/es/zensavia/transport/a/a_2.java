/*
 * Fetches one notification from a remote endpoint and turns the reply into an f object. The entry
 * method a(String) reads the endpoint and the request parameters, then sends them through
 * es.zensavia.transport.util.d.a along with the static proxySettings. It checks the two-byte
 * header, stores either a parsed date or the raw bytes on the result, and then reconciles the
 * result with entries found through a client. Many calls to other code go through private helpers:
 * each links a call site once per slot, using the bootstrap mz and the Linkage cache, then calls
 * it with invokeExact. proxySettings stays null until a constructor has run.
 */
package es.zensavia.transport.a;

import es.zensavia.transport.b.a;
import es.zensavia.transport.h.f;
import es.zensavia.transport.j;
import es.zensavia.transport.m;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class a_2 {
    private static final Logger LOG = LoggerFactory.getLogger(a_2.class);
    /**
     * Computed once at class initialisation, and every instance's dateFormat is built from it.
     */
    private static String PATTERN = c$e.B("");
    /**
     * Each instance has its own SimpleDateFormat, used only for 'D' replies; SimpleDateFormat
     * keeps parse state, so one instance should not parse on several threads at once.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN);
    /**
     * Static and shared by all instances; it is null until a constructor runs and is replaced by
     * each construction, and a(String) passes it on every request.
     */
    private static es.zensavia.transport.util.e proxySettings = null;

    private a_2() {
        a properties = a.b();
        // Four values read from the properties object become the proxy settings; since the target
        // field is static, building any instance changes the settings that every other instance
        // uses.
        proxySettings = new es.zensavia.transport.util.e(properties.getString(c$e.B("")), properties.getString(c$e.B("")), properties.getString(c$e.B("")), properties.getString(c$e.B("")));
    }

    public static a_2 a() {
        // Delegates to the call site in slot 0, so whether callers share one instance or get a new
        // one depends on the target that mz resolved.
        return instance$0();
    }

    /**
     * The declared key, certificate and URI exceptions are not caught here, so any raised by the
     * calls below reach the caller, while ParseException reports a bad first byte or an unknown
     * type byte.
     */
    public final f a(String path) throws IOException, UnrecoverableKeyException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, ParseException, URISyntaxException {
        a properties = a.b();
        String url = properties.a(c$a$a.J(""), c$a$a.J(""));
        Map params = requestParams(c$a$a.J(""), path);
        // contextOf is linked and called first and its result is handed to clientFor; the first
        // call of each helper also pays the linking cost.
        m client = clientFor(contextOf());
        LOG.debug(c$a$a.J(""), url, params);
        // The reply must hold at least the two header bytes, since response[0] and response[1] are
        // read before any length check.
        byte[] response = es.zensavia.transport.util.d.a(url, params, proxySettings);
        // The reply starts with a '$' marker followed by a type byte
        byte marker = response[0];
        byte dataType = response[1];
        if (marker != 36) {
            throw new ParseException(toText(append(new StringBuilder(c$a$a.J("")), marker)), 1);
        }
        // Strips the header: a 10-byte reply gives 8 data bytes, copied from response index 2 into
        // data index 0; an exactly two-byte reply gives an empty payload, so an empty date text or
        // an empty byte array.
        byte[] data = new byte[response.length - 2];
        copyBytes(response, 2, data, 0, response.length - 2);
        f notification = new f();
        // b(0) is set before decoding and b(2) only after it succeeds; a ParseException from the
        // switch means the object is never returned.
        notification.b(0);
        switch (dataType) {
            case 68: {
                // 'D': the payload is a UTF-8 date
                String dateString = new String(data, StandardCharsets.UTF_8);
                // parseDate runs through call site 8 with this instance's format and the decoded
                // text, and any failure of that target surfaces through Linkage.pass unchanged.
                notification.b(parseDate(this.dateFormat, dateString));
                LOG.debug(c$a$a.J(""), notification);
                break;
            }
            case 70:
                // 'F': the payload is kept as raw bytes
                notification.a(data);
                LOG.debug(c$a$a.J(""), notification);
                break;
            default:
                // Any type byte other than 68 or 70 ends here; the message is built through slot
                // 10, separate from the slot 6 builder used for the marker error.
                throw new ParseException(errorText(appendErr(new StringBuilder(c$a$a.J("")), dataType)), 1);
        }
        notification.b(2);
        // Called only after decoding, with the client and the value notification.d() returns at
        // that point.
        List responses = findFrames(client, notification.d());
        // With no entries found, the value passed to notification.a comes from indexOf; otherwise
        // it is copied from the first entry's a() and the notification is handed to storeFrame.
        if (responses.isEmpty()) {
            notification.a(indexOf(client, notification));
            LOG.debug(c$a$a.J(""));
        } else {
            notification.a(((f) responses.get(0)).a());
            storeFrame(client, notification);
            LOG.debug(c$a$a.J(""));
        }
        return notification;
    }

    // Package-private entry to the private constructor.
    a_2(byte marker) {
        // Delegating to the private constructor means an instance made this way also replaces the
        // shared proxySettings.
        this();
    }

    // Bootstrap for the call sites below: decodes the owner class, method name and
    // descriptor of the target from data, keyed by the call site name.
    private static Object mz(Object l, Object invokeName, Object invokeType, Object data) {
        // attempted is set on the first pass, so after a caught exception the loop test fails and
        // the method ends with BootstrapMethodError; the body runs at most once.
        boolean attempted = false;
        while (!attempted) {
            MethodHandle target;
            try {
                attempted = true;
                int p1 = 0;
                int p2 = 0;
                int p3 = 0;
                int p4 = 0;
                // keys take the first eight characters of invokeName, two per int with the
                // even-indexed char in the low half: for 'A' at 0 and 'B' at 1, keys[0] is
                // 0x00420041. A name shorter than eight characters throws, and linking fails.
                int[] keys = new int[4];
                boolean retried = false;
                char[] cdata;
                // The first pass tries a cast to char[]; when it fails, the catch starts a second
                // pass that reads invokeName as a String, so both forms are accepted, and a String
                // yields a fresh array.
                while (true) {
                    if (retried) {
                        cdata = ((String) invokeName).toCharArray();
                        break;
                    }
                    try {
                        retried = true;
                        cdata = (char[]) invokeName;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                keys[0] = (cdata[1] << 16) | cdata[0];
                keys[1] = (cdata[3] << 16) | cdata[2];
                keys[2] = (cdata[5] << 16) | cdata[4];
                keys[3] = (cdata[7] << 16) | cdata[6];
                boolean retried2 = false;
                char[] cdata2;
                // Same two-pass cast for data; when data arrives as a char[], it is decoded in
                // place and the caller's array is changed.
                while (true) {
                    if (retried2) {
                        cdata2 = ((String) data).toCharArray();
                        break;
                    }
                    try {
                        retried2 = true;
                        cdata2 = (char[]) data;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                int len = cdata2.length;
                // At the start of every eight-character block the four state words are stirred for
                // 48 rounds, each mixing in keys[round % 4] plus the round number. The state
                // carries over, so it depends only on the keys and the number of earlier blocks.
                // Chars 0 and 4 use bits 16 to 31 of p1, 1 and 5 the low 16 bits of p2, 2 and 6
                // bits 16 to 31 of p3, and 3 and 7 the low bits of p4.
                for (int i = 0; i < len; i++) {
                    if (i % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            p2 += p1 + ((p1 << 6) ^ (p1 >> 8)) + (keys[round % 4] + round);
                            p1 += p2 + ((p2 << 6) ^ (p2 >> 8)) + (keys[round % 4] + round);
                            p4 += p3 + ((p3 << 6) ^ (p3 >> 8)) + (keys[round % 4] + round);
                            p3 += p4 + ((p4 << 6) ^ (p4 >> 8)) + (keys[round % 4] + round);
                        }
                    }
                    switch (i % 8) {
                        case 0:
                            char[] cArr = cdata2;
                            cArr[i] = (char) (cArr[i] ^ (p1 >> 16));
                            break;
                        case 1:
                            char[] cArr2 = cdata2;
                            cArr2[i] = (char) (cArr2[i] ^ p2);
                            break;
                        case 2:
                            char[] cArr3 = cdata2;
                            cArr3[i] = (char) (cArr3[i] ^ (p3 >> 16));
                            break;
                        case 3:
                            char[] cArr4 = cdata2;
                            cArr4[i] = (char) (cArr4[i] ^ p4);
                            break;
                        case 4:
                            char[] cArr5 = cdata2;
                            cArr5[i] = (char) (cArr5[i] ^ (p1 >> 16));
                            break;
                        case 5:
                            char[] cArr6 = cdata2;
                            cArr6[i] = (char) (cArr6[i] ^ p2);
                            break;
                        case 6:
                            char[] cArr7 = cdata2;
                            cArr7[i] = (char) (cArr7[i] ^ (p3 >> 16));
                            break;
                        case 7:
                            char[] cArr8 = cdata2;
                            cArr8[i] = (char) (cArr8[i] ^ p4);
                            break;
                    }
                }
                // Decoded layout: char 0 picks the lookup kind, char 1 is the class name length n,
                // chars 2 to n+1 the class name, char n+2 the method name length k, chars n+3 to
                // n+k+2 the name, and the rest the descriptor. With n = 5 and k = 3, the name
                // starts at 8 and the descriptor at 11.
                Class<?> proxyClass = Class.forName(new String(cdata2, 2, cdata2[1]));
                MethodHandle tmp2;
                // 184 is the invokestatic opcode
                if (184 == cdata2[0]) {
                    tmp2 = ((MethodHandles.Lookup) l).findStatic(proxyClass, new String(cdata2, cdata2[1] + 3, cdata2[cdata2[1] + 2]), MethodType.fromMethodDescriptorString(new String(cdata2, cdata2[1] + cdata2[cdata2[1] + 2] + 3, cdata2.length - ((cdata2[1] + cdata2[cdata2[1] + 2]) + 3)), a_2.class.getClassLoader()));
                } else {
                    // Any kind value other than 184 takes this branch, where findVirtual makes the
                    // receiver the first parameter of the handle; the descriptor is resolved with
                    // a_2's class loader in both branches.
                    tmp2 = ((MethodHandles.Lookup) l).findVirtual(proxyClass, new String(cdata2, cdata2[1] + 3, cdata2[cdata2[1] + 2]), MethodType.fromMethodDescriptorString(new String(cdata2, cdata2[1] + cdata2[cdata2[1] + 2] + 3, cdata2.length - ((cdata2[1] + cdata2[cdata2[1] + 2]) + 3)), a_2.class.getClassLoader()));
                }
                // asType adapts the handle to the call site's exact type so that the helpers'
                // invokeExact calls match; a handle that cannot be adapted throws, and linking
                // fails.
                target = tmp2.asType((MethodType) invokeType);
            } catch (Exception e) {
                continue;
            }
            // A ConstantCallSite fixes the target, so each slot resolves once and is never
            // relinked.
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    private static a_2 instance$0() {
        // Slot 0 caches either the linked call site or the LinkageError, and a stored error is
        // rethrown at every later call instead of linking again.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // keep stores only the first result put in the slot, so when two threads link at
                // once, both use the same winner.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", instanceType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static call type to be exactly no arguments returning a_2,
            // which the cast supplies, and pass rethrows whatever the target throws without
            // wrapping it.
            return (a_2) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle$0() {
        // Slot 1 holds the one bootstrap handle used by every call site in this class.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // Looks up a static method of a_2 with four Object parameters returning Object,
                // the shape mz has.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(a_2.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures become the matching LinkageError before being cached,
                // so every later use sees an Error.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] cls = new Class[4];
        cls[0] = Object.class;
        cls[1] = Object.class;
        cls[2] = Object.class;
        cls[3] = Object.class;
        // The four Object parameters let invokeWithArguments pass the lookup, name, expected type
        // and data in that order.
        MethodType mt = MethodType.methodType(Object.class, cls);
        return mt;
    }

    private static MethodType instanceType() {
        Class<?>[] ptypes = {};
        return MethodType.methodType(a_2.class, ptypes);
    }

    private static Map requestParams(Object key, Object path) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", paramsType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            // The parameters are typed Object so that the static call type matches paramsType
            // exactly; with narrower parameter types, invokeExact would throw
            // WrongMethodTypeException.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(key, path);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType paramsType() {
        Class<?>[] clsArr = new Class[2];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        MethodType mt = MethodType.methodType(Map.class, clsArr);
        return mt;
    }

    private static m clientFor(Object context) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", clientType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            // The cast to m sets the return type in the call type, which must equal clientType.
            return (m) ((CallSite) linked.get()).getTarget().invokeExact(context);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType clientType() {
        Class<?>[] clsArr = new Class[1];
        clsArr[0] = Object.class;
        MethodType mt = MethodType.methodType(m.class, clsArr);
        return mt;
    }

    private static j contextOf() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", contextType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            // No arguments and a j result, matching contextType.
            return (j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType contextType() {
        Class<?>[] clsArr = new Class[0];
        MethodType mt = MethodType.methodType(j.class, clsArr);
        return mt;
    }

    /**
     * Shares stringType with errorText but owns slot 5, so the two sites are linked separately and
     * may resolve to different targets.
     */
    private static String toText(Object builder) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        Class<?>[] nArgs2 = new Class[1];
        nArgs2[0] = Object.class;
        MethodType mt = MethodType.methodType(String.class, nArgs2);
        return mt;
    }

    private static StringBuilder append(Object builder, int c) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            // c stays a primitive int to match appendType, and a byte passed by a(String) widens
            // to int with its sign kept.
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, c);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        Class<?>[] clsArr = new Class[2];
        clsArr[0] = Object.class;
        clsArr[1] = int.class;
        MethodType mt = MethodType.methodType(StringBuilder.class, clsArr);
        return mt;
    }

    private static void copyBytes(Object src, int srcPos, Object dest, int destPos, int length) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", copyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        // Used as a statement, invokeExact has a void call type, which matches the Void.TYPE
        // return in copyType.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(src, srcPos, dest, destPos, length);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType copyType() {
        Class<?>[] nArgs4 = new Class[5];
        nArgs4[0] = Object.class;
        nArgs4[1] = int.class;
        nArgs4[2] = Object.class;
        nArgs4[3] = int.class;
        nArgs4[4] = int.class;
        MethodType mt = MethodType.methodType(Void.TYPE, nArgs4);
        return mt;
    }

    private static Date parseDate(Object format, Object source) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", dateType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            // The format and text from a(String) are passed as Object, so the call type is
            // (Object, Object) returning Date, as dateType requires.
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(format, source);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType dateType() {
        Class<?>[] nArgsD = new Class[2];
        nArgsD[0] = Object.class;
        nArgsD[1] = Object.class;
        MethodType mt = MethodType.methodType(Date.class, nArgsD);
        return mt;
    }

    private static String errorText(Object builder) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                // Slot 9 reuses stringType but links its own site.
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendErr(Object builder, int c) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                // Reuses appendType in its own slot 10.
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, c);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static List findFrames(Object client, int id) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", listType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            // The int id is passed as a primitive, matching the int in listType.
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(client, id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listType() {
        Class<?>[] nArgsList = new Class[2];
        nArgsList[0] = Object.class;
        nArgsList[1] = int.class;
        MethodType mt = MethodType.methodType(List.class, nArgsList);
        return mt;
    }

    private static int indexOf(Object client, Object frame) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", intType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            // The (int) cast gives the call a primitive int return, matching intType; casting to
            // Integer would not match.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(client, frame);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intType() {
        Class<?>[] clsArr = new Class[2];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        MethodType mt = MethodType.methodType(Integer.TYPE, clsArr);
        return mt;
    }

    private static boolean storeFrame(Object client, Object frame) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle$0(), MethodHandles.lookup(), "", boolType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            // The (boolean) cast matches the Boolean.TYPE return in boolType.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(client, frame);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType boolType() {
        Class<?>[] clsArr = new Class[2];
        clsArr[0] = Object.class;
        clsArr[1] = Object.class;
        MethodType mt = MethodType.methodType(Boolean.TYPE, clsArr);
        return mt;
    }

    private static final class Linkage {
        final Object value;
        final LinkageError error;
        /**
         * Fourteen slots: 0 for the a_2 accessor, 1 for the bootstrap handle and 2 to 13 for the
         * helpers, so adding a helper needs a new slot and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(14);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int slot, Object value, LinkageError error) {
            // compareAndSet succeeds only on an empty slot, so the first result wins and is read
            // back; a filled slot, with a value or an error, is never cleared.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        Object get() {
            if (this.error != null) {
                // LinkageError is unchecked, so a failed link is rethrown here at every use.
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            Object callSite;
            try {
                Object object = bootstrap.invokeWithArguments(arguments);
                // The bootstrap result must be a CallSite whose target type equals arguments[2],
                // the expected MethodType; otherwise ClassCastException or
                // WrongMethodTypeException is raised and wrapped below.
                if (!(object instanceof CallSite)) {
                    throw new ClassCastException();
                }
                callSite = object;
                if (!((CallSite) callSite).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error object2) {
                throw object2;
            } catch (Throwable object3) {
                throw new BootstrapMethodError(object3);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
                throw new BootstrapMethodError();
            } catch (Error object) {
                throw object;
            } catch (Throwable object2) {
                throw new BootstrapMethodError(object2);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            // A cause that is already a LinkageError is returned as is; otherwise the exception
            // type picks the error: IllegalAccessError, NoSuchMethodError, NoSuchFieldError, or
            // IncompatibleClassChangeError for anything else.
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            // The new error's cause is the exception's own cause when there is one, or else the
            // exception itself.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // The cast to T is erased, so any Throwable, checked or not, leaves unwrapped; T is
            // inferred as RuntimeException at the call sites, and the return type lets callers
            // write throw pass(...) so that the compiler sees the method end.
            throw (T) throwable;
        }
    }
}
