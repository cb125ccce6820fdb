/*
 * Turns a raw request string into a populated f record. parse fetches a key through a.b(), gets
 * reply bytes from util.d.a for that key and generated parameters, checks the two-byte reply
 * header, and decodes either a date or a raw byte payload. It then either copies a value from the
 * first matching stored entry or computes one through the m store obtained from openStore. Most
 * calls in parse go through private helpers, each of which links its call site through the
 * bootstrap xp on first use. Each helper caches the linked site, or the linkage failure, in its
 * own slot of Linkage.cells, so later calls reuse it.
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

/**
 * Instances come only from instance() or the package-private byte constructor, since the
 * no-argument constructor is private.
 */
public class MessageParser {

    private static final Logger LOG = LoggerFactory.getLogger(MessageParser.class);
    /**
     * Resolved once when the class initialises, so every parser built afterwards formats with the
     * same pattern.
     */
    private static String datePattern = d$b$a.b("");
    /**
     * Each parser owns one formatter, and every date reply parsed by that instance reuses it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);

    private MessageParser() {
    }

    /**
     * Goes through call-site slot 0, whose target takes no arguments and returns a MessageParser.
     */
    public static MessageParser instance() {
        return instance$0();
    }

    /**
     * Declares the checked exceptions of the key, store and network layers because any of them may
     * surface from the linked helpers, which rethrow failures undeclared through Linkage.pass.
     */
    public final f parse(final String rawMessage) throws IOException, UnrecoverableKeyException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, ParseException {
        // The key is fetched before the store is opened, so a key failure leaves no store opened.
        String rawKey = a.b().a(d$b$a.b(""), d$b$a.b(""));
        Map<String, String> params = buildParams(d$b$a.b(""), rawMessage);
        m storeController = openStore(createContext());
        LOG.debug(d$b$a.b(""), rawKey, params);
        // A reply shorter than two bytes fails with ArrayIndexOutOfBoundsException on the header
        // reads below, before the marker check can throw ParseException.
        byte[] message = es.zensavia.transport.util.d.a(rawKey, params);
        // The reply starts with a '$' marker byte followed by the payload type byte
        byte marker = message[0];
        byte kind = message[1];
        // Any first byte other than 36 rejects the reply with a ParseException at error offset 1,
        // and the kind byte is not examined.
        if (marker != 36) {
            throw new ParseException(errorMessage(appendFirst(new StringBuilder(d$b$a.b("")), marker)), 1);
        }
        // The payload is everything after the two header bytes, so a reply of exactly two bytes
        // yields an empty payload array.
        byte[] rawMessage2 = new byte[message.length - 2];
        copyBytes(message, 2, rawMessage2, 0, message.length - 2);
        f request = new f();
        // This field is set to 0 before decoding and to 2 only after a payload was accepted, so an
        // exception during decoding leaves it at 0.
        request.b(0);
        switch (kind) {
            // Kind 68 means the payload is UTF-8 text, parsed with this instance's formatter. An
            // unparsable text throws ParseException out of parse.
            case 68 :
                String strings = new String(rawMessage2, StandardCharsets.UTF_8);
                request.b(parseDate(dateFormat, strings));
                LOG.debug(d$b$a.b(""), request);
                break;
            // Kind 70 keeps the payload bytes unchanged.
            case 70 :
                request.a(rawMessage2);
                LOG.debug(d$b$a.b(""), request);
                break;
            // Any other kind byte is reported through the second message helper, again with error
            // offset 1.
            default :
                throw new ParseException(errorMessageFor(appendSecond(new StringBuilder(d$b$a.b("")), kind)), 1);
        }
        request.b(2);
        // The store is queried with the int returned by request.d(). Only the first match in the
        // returned list is ever used.
        List<f> responses = findEntries(storeController, request.d());
        if (responses.isEmpty()) {
            // When there is no match, the value comes from computeValue, and nothing is passed to
            // storeResult on this branch.
            request.a(computeValue(storeController, request));
            LOG.debug(d$b$a.b(""));
        } else {
            // When a match exists, its value is copied into the request and the request is then
            // written back through storeResult. The boolean result of storeResult is ignored.
            request.a(responses.get(0).a());
            storeResult(storeController, request);
            LOG.debug(d$b$a.b(""));
        }
        return request;
    }

    /**
     * Builds the same state as the private constructor; the byte argument is never read.
     */
    MessageParser(byte unused) {
        this();
    }

    /**
     * Bootstrap for the call sites of this class: the call site name is the key, the extra
     * argument holds the encoded target class, method name and descriptor.
     */
    private static Object xp(Object lookup, Object name, Object type, Object info) {
        MethodHandle mh;
        try {
            char[] keyChars;
            try {
                // The name arrives as either a char array or a String. A failed cast falls through
                // to the String conversion.
                keyChars = (char[]) name;
            } catch (Exception castError) {
                keyChars = ((String) name).toCharArray();
            }
            // The first eight name characters become four 32-bit key words, odd index in the high
            // half. For example, chars 0x0061 and 0x0062 give 0x00620061. A name shorter than
            // eight characters throws, and the catch below turns that into BootstrapMethodError.
            int[] refk = new int[4];
            refk[0] = keyChars[1] << 16 | keyChars[0];
            refk[1] = keyChars[3] << 16 | keyChars[2];
            refk[2] = keyChars[5] << 16 | keyChars[4];
            refk[3] = keyChars[7] << 16 | keyChars[6];
            char[] ciphertextChars;
            try {
                // When info is already a char array it is decoded in place, so the caller's array
                // is overwritten.
                ciphertextChars = (char[]) info;
            } catch (Exception castError) {
                ciphertextChars = ((String) info).toCharArray();
            }
            // The four mixing words start at zero for every bootstrap call, so identical name and
            // info always decode to identical text.
            int z = 0;
            int v = 0;
            int k2 = 0;
            int k3 = 0;
            for (int i = 0; i < ciphertextChars.length; i++) {
                // The key stream is refreshed every eight characters
                if (i % 8 == 0) {
                    // Forty-eight rounds of add, shift and xor over the key words advance all four
                    // mixing words before each block of eight characters.
                    for (int numRounds = 0; numRounds <= 47; numRounds++) {
                        v += z + (z << 6 ^ z >> 8) + (refk[numRounds % 4] + numRounds);
                        z += v + (v << 6 ^ v >> 8) + (refk[numRounds % 4] + numRounds);
                        k3 += k2 + (k2 << 6 ^ k2 >> 8) + (refk[numRounds % 4] + numRounds);
                        k2 += k3 + (k3 << 6 ^ k3 >> 8) + (refk[numRounds % 4] + numRounds);
                    }
                }
                // Within each block, positions 0 and 4 use the high half of z, positions 1 and 5
                // use v, positions 2 and 6 use the high half of k2, and positions 3 and 7 use k3.
                // The char cast keeps the low 16 bits.
                switch (i % 8) {
                    case 0 :
                    case 4 :
                        ciphertextChars[i] = (char) (z >> 16 ^ ciphertextChars[i]);
                        break;
                    case 1 :
                    case 5 :
                        ciphertextChars[i] = (char) (v ^ ciphertextChars[i]);
                        break;
                    case 2 :
                    case 6 :
                        ciphertextChars[i] = (char) (k2 >> 16 ^ ciphertextChars[i]);
                        break;
                    case 3 :
                    case 7 :
                        ciphertextChars[i] = (char) (k3 ^ ciphertextChars[i]);
                        break;
                    default :
                        break;
                }
            }
            // Decoded layout: char 0 selects the lookup, char 1 is the class-name length n at
            // chars 2 to n+1, char n+2 is the method-name length k, and the descriptor fills the
            // rest. For example, with n=5 and k=3 the name occupies chars 8 to 10 and the
            // descriptor starts at 11.
            String s = new String(ciphertextChars, 2, ciphertextChars[1]);
            Class<?> class_ = Class.forName(s);
            MethodHandle handle;
            // A selector of 184 resolves a static method and any other value a virtual one. For a
            // virtual method the handle takes the receiver as its first argument.
            switch (ciphertextChars[0]) {
                case 184 :
                    handle = ((MethodHandles.Lookup) lookup).findStatic(class_, new String(ciphertextChars, ciphertextChars[1] + 3, ciphertextChars[ciphertextChars[1] + 2]), MethodType.fromMethodDescriptorString(new String(ciphertextChars, ciphertextChars[1] + ciphertextChars[ciphertextChars[1] + 2] + 3, ciphertextChars.length - (ciphertextChars[1] + ciphertextChars[ciphertextChars[1] + 2] + 3)), MessageParser.class.getClassLoader()));
                    break;
                default :
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(class_, new String(ciphertextChars, ciphertextChars[1] + 3, ciphertextChars[ciphertextChars[1] + 2]), MethodType.fromMethodDescriptorString(new String(ciphertextChars, ciphertextChars[1] + ciphertextChars[ciphertextChars[1] + 2] + 3, ciphertextChars.length - (ciphertextChars[1] + ciphertextChars[ciphertextChars[1] + 2] + 3)), MessageParser.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call-site type, for example a Map return to
            // the declared Map, and throws if no conversion exists.
            mh = handle.asType((MethodType) type);
        } catch (Exception exception) {
            // Every failure here, from a bad cast to a missing class or method, becomes the same
            // BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(mh);
    }

    /**
     * Each helper below follows the same steps: read its slot, link on first use through
     * Linkage.callSite, cache the site or the error, then call the target with invokeExact.
     */
    private static MessageParser instance$0() {
        Linkage cellLinkage0 = Linkage.cells.get(0);
        if (cellLinkage0 == null) {
            try {
                // If two threads link at once, keep lets only the first stored result win, and
                // both threads go on to use that stored cell.
                cellLinkage0 = Linkage.keep(0, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", instanceType(), ""), null);
            } catch (LinkageError linkError) {
                // A linkage error is cached in the slot, so every later call rethrows that same
                // error instead of retrying the link.
                cellLinkage0 = Linkage.keep(0, null, linkError);
            }
        }
        try {
            // invokeExact requires the cast and argument types here to equal instanceType exactly;
            // changing either side alone makes the call throw WrongMethodTypeException.
            return (MessageParser) ((CallSite) cellLinkage0.get()).getTarget().invokeExact();
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    /**
     * Slot 1 caches a method handle rather than a call site. It is the handle that every other
     * helper passes to Linkage.callSite.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cellLinkage1 = Linkage.cells.get(1);
        if (cellLinkage1 == null) {
            try {
                // Looks up a static method of this class with the four-Object shape of
                // bootstrapType, matching xp's signature.
                cellLinkage1 = Linkage.keep(1, MethodHandles.lookup().findStatic(MessageParser.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException reflectionError) {
                // Reflection failures are translated into the matching LinkageError before being
                // cached.
                cellLinkage1 = Linkage.keep(1, null, Linkage.failure(reflectionError));
            } catch (LinkageError linkError) {
                cellLinkage1 = Linkage.keep(1, null, linkError);
            }
        }
        return (MethodHandle) cellLinkage1.get();
    }

    /**
     * Matches the parameter and return types of xp: lookup, name, type and extra info, all as
     * Object.
     */
    private static MethodType bootstrapType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, paramClasses);
    }

    private static MethodType instanceType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] {};
        return MethodType.methodType(MessageParser.class, paramClasses);
    }

    private static Map<String, String> buildParams(final Object arg0, final Object arg1) {
        Linkage cellLinkage2 = Linkage.cells.get(2);
        if (cellLinkage2 == null) {
            try {
                cellLinkage2 = Linkage.keep(2, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", paramsType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage2 = Linkage.keep(2, null, linkError);
            }
        }
        try {
            // The raw Map cast is needed because invokeExact matches the symbolic type (Object,
            // Object)Map from paramsType.
            return (Map) ((CallSite) cellLinkage2.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType paramsType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, Object.class };
        return MethodType.methodType(Map.class, paramClasses);
    }

    private static m openStore(final Object arg0) {
        Linkage cellLinkage3 = Linkage.cells.get(3);
        if (cellLinkage3 == null) {
            try {
                cellLinkage3 = Linkage.keep(3, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", openStoreType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage3 = Linkage.keep(3, null, linkError);
            }
        }
        try {
            return (m) ((CallSite) cellLinkage3.get()).getTarget().invokeExact(arg0);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType openStoreType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class };
        return MethodType.methodType(m.class, paramClasses);
    }

    /**
     * Its result is passed straight to openStore, so this slot is always linked before slot 3
     * within parse.
     */
    private static j createContext() {
        Linkage cellLinkage4 = Linkage.cells.get(4);
        if (cellLinkage4 == null) {
            try {
                cellLinkage4 = Linkage.keep(4, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", contextType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage4 = Linkage.keep(4, null, linkError);
            }
        }
        try {
            return (j) ((CallSite) cellLinkage4.get()).getTarget().invokeExact();
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType contextType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] {};
        return MethodType.methodType(j.class, paramClasses);
    }

    /**
     * Shares stringType with errorMessageFor but links through its own slot 5, so the two may
     * resolve to different targets.
     */
    private static String errorMessage(final Object arg0) {
        Linkage cellLinkage5 = Linkage.cells.get(5);
        if (cellLinkage5 == null) {
            try {
                cellLinkage5 = Linkage.keep(5, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage5 = Linkage.keep(5, null, linkError);
            }
        }
        try {
            return (String) ((CallSite) cellLinkage5.get()).getTarget().invokeExact(arg0);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType stringType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class };
        return MethodType.methodType(String.class, paramClasses);
    }

    /**
     * The byte passed from parse widens to int, which matches the int parameter in appendType.
     */
    private static StringBuilder appendFirst(final Object arg0, final int arg1) {
        Linkage cellLinkage6 = Linkage.cells.get(6);
        if (cellLinkage6 == null) {
            try {
                cellLinkage6 = Linkage.keep(6, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage6 = Linkage.keep(6, null, linkError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cellLinkage6.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType appendType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, int.class };
        return MethodType.methodType(StringBuilder.class, paramClasses);
    }

    private static void copyBytes(final Object arg0, final int arg1, final Object arg2, final int arg3, final int arg4) {
        Linkage cellLinkage7 = Linkage.cells.get(7);
        if (cellLinkage7 == null) {
            try {
                cellLinkage7 = Linkage.keep(7, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", copyType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage7 = Linkage.keep(7, null, linkError);
            }
        }
        try {
            ((CallSite) cellLinkage7.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3, arg4);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType copyType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, int.class, Object.class, int.class, int.class };
        return MethodType.methodType(void.class, paramClasses);
    }

    /**
     * The formatter and the text are both passed as Object, matching dateType. Which one is the
     * receiver depends on what the bootstrap resolves.
     */
    private static Date parseDate(final Object arg0, final Object arg1) {
        Linkage cellLinkage8 = Linkage.cells.get(8);
        if (cellLinkage8 == null) {
            try {
                cellLinkage8 = Linkage.keep(8, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", dateType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage8 = Linkage.keep(8, null, linkError);
            }
        }
        try {
            return (Date) ((CallSite) cellLinkage8.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType dateType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, Object.class };
        return MethodType.methodType(Date.class, paramClasses);
    }

    private static String errorMessageFor(final Object arg0) {
        Linkage cellLinkage9 = Linkage.cells.get(9);
        if (cellLinkage9 == null) {
            try {
                cellLinkage9 = Linkage.keep(9, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage9 = Linkage.keep(9, null, linkError);
            }
        }
        try {
            return (String) ((CallSite) cellLinkage9.get()).getTarget().invokeExact(arg0);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static StringBuilder appendSecond(final Object arg0, final int arg1) {
        Linkage cellLinkage10 = Linkage.cells.get(10);
        if (cellLinkage10 == null) {
            try {
                cellLinkage10 = Linkage.keep(10, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage10 = Linkage.keep(10, null, linkError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cellLinkage10.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    /**
     * The raw List cast matches the List return of entriesType. Element types are not checked when
     * it is cast to List of f.
     */
    private static List<f> findEntries(final Object arg0, final int arg1) {
        Linkage cellLinkage11 = Linkage.cells.get(11);
        if (cellLinkage11 == null) {
            try {
                cellLinkage11 = Linkage.keep(11, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", entriesType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage11 = Linkage.keep(11, null, linkError);
            }
        }
        try {
            return (List) ((CallSite) cellLinkage11.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType entriesType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, int.class };
        return MethodType.methodType(List.class, paramClasses);
    }

    /**
     * The int cast is needed so invokeExact sees an int return, matching computeType.
     */
    private static int computeValue(final Object arg0, final Object arg1) {
        Linkage cellLinkage12 = Linkage.cells.get(12);
        if (cellLinkage12 == null) {
            try {
                cellLinkage12 = Linkage.keep(12, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", computeType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage12 = Linkage.keep(12, null, linkError);
            }
        }
        try {
            return (int) ((CallSite) cellLinkage12.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType computeType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, Object.class };
        return MethodType.methodType(int.class, paramClasses);
    }

    /**
     * The boolean cast keeps the call type equal to storeType, even though parse ignores the
     * result.
     */
    private static boolean storeResult(final Object arg0, final Object arg1) {
        Linkage cellLinkage13 = Linkage.cells.get(13);
        if (cellLinkage13 == null) {
            try {
                cellLinkage13 = Linkage.keep(13, Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null);
            } catch (LinkageError linkError) {
                cellLinkage13 = Linkage.keep(13, null, linkError);
            }
        }
        try {
            return (boolean) ((CallSite) cellLinkage13.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable invokeError) {
            throw Linkage.pass(invokeError);
        }
    }

    private static MethodType storeType() {
        java.lang.Class<?>[] paramClasses = new java.lang.Class<?>[] { Object.class, Object.class };
        return MethodType.methodType(boolean.class, paramClasses);
    }

    /**
     * Holds one linkage outcome: a linked value or the error that prevented linking. Cells never
     * change once set.
     */
    private static final class Linkage {

        /**
         * Fourteen slots cover indices 0 to 13, one per helper plus slot 1 for the bootstrap
         * handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(14);

        final Object value;

        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only writes into an empty slot, so the returned cell may have been stored
         * by another thread.
         */
        static Linkage keep(final int index, final Object value, final LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return (Linkage) cells.get(index);
        }

        /**
         * Throws the stored error each time it is read, so a failed link fails every later call in
         * the same way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args[0] is the lookup, args[1] the name, args[2] the expected MethodType and args[3] the
         * extra info, in the order xp receives them.
         */
        static Object callSite(final MethodHandle bootstrap, final Object... args) {
            try {
                Object site = (Object) bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Rejects a site whose target type differs from the requested type, for example
                // one linked with a different return type.
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                // Errors such as BootstrapMethodError pass through unchanged; other throwables are
                // wrapped in BootstrapMethodError with the original as cause.
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Accepts only a bootstrap whose first parameter is a Lookup and which has at least two
         * parameters. Its result is passed through an identity handle for the class in args[2].
         */
        static Object constant(final MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return (Object) MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * Maps a reflective failure to the LinkageError a JVM link would raise for the same
         * problem.
         */
        static LinkageError failure(final ReflectiveOperationException error) {
            // A cause that is already a LinkageError is returned unchanged.
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }
            // IncompatibleClassChangeError is the default; the checks below replace it for access,
            // missing method and missing field failures.
            LinkageError result = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                result = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(error.getMessage());
            }
            // The new error's cause is the original cause when present, otherwise the reflective
            // exception itself.
            result.initCause(error.getCause() == null ? error : error.getCause());
            return result;
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            // T is inferred as RuntimeException at the call sites, so checked exceptions leave the
            // helpers without being declared. The method never returns, and callers write throw
            // pass(...) so that compilation knows the branch ends.
            throw (T) error;
        }
    }
}
