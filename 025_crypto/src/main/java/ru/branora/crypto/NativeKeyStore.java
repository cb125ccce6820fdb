/*
 * Wraps a native key store behind a long handle: a constructor initializes the native side, open
 * stores the handle it returns, the name setters and getters pass that handle to native calls, and
 * close releases it and resets it to zero. Most helper calls, including argument checks and
 * certificate parsing, go through a lazily linked CallSite kept in one of seventeen Linkage cells.
 * A bootstrap method builds each call site by decoding a packed owner class, member name and
 * descriptor into a MethodHandle. A handle of zero means not open, and getNames, both setters and
 * getCertificate throw IllegalStateException in that state. The first link result for each cell,
 * success or error, is cached and shared by all threads.
 */
package ru.branora.crypto;

import java.io.ByteArrayInputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.SystemUtils;

/**
 * Instance state is a plain handle plus two names, and no method is synchronized, so callers
 * sharing one instance must order open, use and close themselves.
 */
@SuppressWarnings("rawtypes")
public class NativeKeyStore {
    /**
     * Native session handle, where zero means no open store; open sets it, close clears it, and
     * getNames, both setters and getCertificate check it before any native call.
     */
    private long handle;
    /**
     * Name handed to the native side by setCertName and reused by getCertificate; while it is
     * null, getCertificate returns null without any native call.
     */
    private String certName;
    /**
     * Last key name handed to the native side by setKeyName.
     */
    private String keyName;

    /**
     * Initializes the native store from a path: the linked check in cell 0 decides whether the
     * path is rejected with IllegalArgumentException, and cell 2's target receives the path. The
     * handle starts at zero, so the store is not open until open is called.
     */
    public NativeKeyStore(String ksPath) {
        if (NativeKeyStore.isBlankPath(ksPath)) throw new IllegalArgumentException(a$c.K(""));
        handle = 0L;
        NativeKeyStore.init(ksPath);
    }

    /**
     * Chooses between two linked targets by operating system, cell 3 on Linux and cell 4
     * elsewhere; the early return keeps the Linux path from also running the other target.
     */
    public NativeKeyStore() {
        handle = 0L;
        if (SystemUtils.IS_OS_LINUX) {
            NativeKeyStore.initLinux(c$c.h(""));
            return;
        }
        NativeKeyStore.initOther(c$c.h(""));
    }

    /**
     * True only between an open that returned a nonzero handle and the next close; the primitive
     * result is boxed through the call site in cell 5.
     */
    public final Boolean isLoaded() { return NativeKeyStore.boxBoolean(handle != 0L); }

    /**
     * The check in cell 6 decides whether the name is rejected, and a null password array fails
     * with NullPointerException on its length before any native call.
     */
    public final void open(String userPass, char[] cardPassArr) {
        if (NativeKeyStore.isBlankName(userPass)) throw new IllegalArgumentException(a$c.K(""));
        if (cardPassArr.length == 0) throw new IllegalArgumentException(a$c.K(""));

        // The char array is copied into a String for the native call and is itself left unchanged;
        // the returned handle is stored as is, so a zero return leaves isLoaded false.
        handle = NativeKeyStore.nativeOpen(userPass, new String(cardPassArr));
    }

    /**
     * A second close sees zero and does nothing; resetting to zero after the native close keeps
     * later accessors from passing a released handle.
     */
    public final void close() {
        if (handle != 0L) {
            NativeKeyStore.nativeClose(handle);
            handle = 0L;
        }
    }

    /**
     * The native result is typed Object by the call site and cast here, so anything other than a
     * String array fails with ClassCastException.
     */
    public final String[] getNames() {
        if (handle == 0L) throw new IllegalStateException(c$c.h(""));
        return (String[]) NativeKeyStore.nativeGetNames(handle);
    }

    /**
     * The field is set before the native call, so if that call throws, certName still holds the
     * new value and getCertificate will use it.
     */
    public final void setCertName(String certName) {
        if (handle == 0L) throw new IllegalStateException(a$c.K(""));
        this.certName = certName;
        NativeKeyStore.nativeSetCertName(handle, this.certName);
    }

    /**
     * Same order as setCertName: the field is updated first, then handed with the handle to cell
     * 11's target.
     */
    public final void setKeyName(String keyName) {
        if (handle == 0L) throw new IllegalStateException(a$c.K(""));
        this.keyName = keyName;
        NativeKeyStore.nativeSetKeyName(handle, this.keyName);
    }

    /**
     * Fetches the encoded certificate for certName through cell 12, then parses it with a
     * CertificateFactory from cell 14 and the parse call in cell 13; returns null when no
     * certificate name has been set.
     */
    public final X509Certificate getCertificate() {
        if (handle == 0L) throw new IllegalStateException(c$c.h(""));
        if (certName == null) return null;
        // The bytes are wrapped in an in-memory stream, so parsing reads only this one encoding; a
        // null byte array fails in the ByteArrayInputStream constructor.
        var bytes = (byte[]) NativeKeyStore.nativeGetCertBytes(handle, certName);
        var bis = new ByteArrayInputStream(bytes);
        CertificateFactory cf;
        // A new factory is obtained on every call, and the parsed result is cast to
        // X509Certificate, so any other Certificate type throws ClassCastException.
        var certificate = (X509Certificate) NativeKeyStore.generateCertificate(cf = NativeKeyStore.getCertificateFactory(c$c.h("")), bis);
        return certificate;
    }

    /**
     * Same checks as the two-argument open, but the name check uses cell 15 and the extra string
     * goes unchecked to cell 16's target together with the name and copied password.
     */
    public final void open(String userPass, String cardNumArr, char[] cardPassArr) {
        if (NativeKeyStore.isBlankStore(userPass)) throw new IllegalArgumentException(a$c.K(""));
        if (cardPassArr.length == 0) throw new IllegalArgumentException(a$c.K(""));
        handle = NativeKeyStore.nativeOpen3(userPass, cardNumArr, new String(cardPassArr));
    }

    // Bootstrap for the call sites: decodes owner class, member name and descriptor from the packed data
    private static Object Dv(Object lookup, Object seed, Object type, Object encoded) {
        // attempt becomes 2 at the top of the try, so the body runs once: any exception is caught,
        // continue re-tests the condition, the loop ends and BootstrapMethodError is thrown
        // without the original cause.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle mhandle;
            try {
                attempt = 2;
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] keyWords = new int[4];
                int seedTries = 0;
                char[] seedChars;
                // the seed arrives either as a char array or as a String
                while (true) {
                    // seedTries becomes 2 before the cast, so a failed char array cast loops back
                    // into the String branch; a seed of any other type fails there with
                    // ClassCastException and ends the bootstrap.
                    if (seedTries != 0) {
                        seedChars = ((String) seed).toCharArray();
                        break;
                    }
                    try {
                        seedTries = 2;
                        seedChars = (char[]) seed;
                    } catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                // Packs the first eight seed chars into four 32-bit words, odd index high: chars
                // 0x0001 then 0x0002 give keyWords[0] = 0x00020001. A seed shorter than eight
                // chars throws ArrayIndexOutOfBoundsException.
                keyWords[0] = (seedChars[1] << 16 | seedChars[0]);
                keyWords[1] = (seedChars[3] << 16 | seedChars[2]);
                keyWords[2] = (seedChars[5] << 16 | seedChars[4]);
                keyWords[3] = (seedChars[7] << 16 | seedChars[6]);
                // Same char-array-then-String fallback as for the seed; a char array is decoded in
                // place, overwriting the caller's array, while a String yields a fresh copy.
                int dataTries = 0;
                char[] chars;
                while (true) {
                    if (dataTries != 0) {
                        chars = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        dataTries += 2;
                        chars = (char[]) encoded;
                    } catch (Exception ex) {
                        continue;
                    }
                    break;
                }
                int length = chars.length;
                // Each char is XORed with 16 bits of a keystream; the four states start at zero
                // and are never reset, so each block's stream depends on all earlier blocks.
                for (int pos = 0; pos < length; pos++) {
                    // Before positions 0, 8, 16 and so on, the states are stirred by 48 rounds
                    // that mix each pair with shifts and the key word for round % 4.
                    if (pos % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            // All arithmetic is int and wraps on overflow, so the states stay
                            // 32-bit however many blocks are processed.
                            state1 += (state0 + (state0 << 6 ^ state0 >> 8)) + (round + keyWords[round % 4]);
                            state0 += (state1 + (state1 << 6 ^ state1 >> 8)) + (round + keyWords[round % 4]);
                            state3 += (state2 + (state2 << 6 ^ state2 >> 8)) + (round + keyWords[round % 4]);
                            state2 += (state3 + (state3 << 6 ^ state3 >> 8)) + (round + keyWords[round % 4]);
                        }
                    }
                    // Position mod 8 picks the state and half: 0 and 4 take the high half of
                    // state0, 1 and 5 the low half of state1 via the char cast, 2 and 6 the high
                    // half of state2, 3 and 7 the low half of state3.
                    switch (pos % 8) {
                        case 0:
                            chars[pos] = (char) (chars[pos] ^ state0 >> 16);
                            break;

                        case 1:
                            chars[pos] = (char) (chars[pos] ^ state1);
                            break;

                        case 2:
                            chars[pos] = (char) (chars[pos] ^ state2 >> 16);
                            break;

                        case 3:
                            chars[pos] = (char) (chars[pos] ^ state3);
                            break;

                        case 4:
                            chars[pos] = (char) (chars[pos] ^ state0 >> 16);
                            break;

                        case 5:
                            chars[pos] = (char) (chars[pos] ^ state1);
                            break;

                        case 6:
                            chars[pos] = (char) (chars[pos] ^ state2 >> 16);
                            break;

                        case 7:
                            chars[pos] = (char) (chars[pos] ^ state3);
                            break;
                    }
                }

                // Decoded layout: chars[0] is the lookup kind, chars[1] the owner name length n,
                // then the owner name, chars[n+2] the member name length m, then the member name,
                // and the rest the descriptor. With n = 5 and m = 3, the owner is chars 2 to 6, m
                // sits at index 7, the name is chars 8 to 10 and the descriptor starts at 11.
                Class owner = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle target;
                // Kind 184 resolves a static method; any other value resolves a virtual one, whose
                // handle takes the receiver as its first parameter. Descriptor types resolve with
                // this class's loader.
                switch (chars[0]) {
                    case 184: // invokestatic
                        target = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, (chars[1] + chars[chars[1] + 2] + 3), (chars.length - (chars[1] + chars[chars[1] + 2] + 3))), NativeKeyStore.class.getClassLoader()));
                        break;

                    default:
                        target = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, (chars[1] + chars[chars[1] + 2] + 3), (chars.length - (chars[1] + chars[chars[1] + 2] + 3))), NativeKeyStore.class.getClassLoader()));
                        break;
                }
                // asType adapts the handle to the call site type, such as casting Object
                // parameters; a mismatch that cannot be adapted throws and ends in
                // BootstrapMethodError.
                mhandle = target.asType((MethodType) type);
            } catch (Exception ex) {
                continue;
            }
            // A ConstantCallSite fixes the target, so the decoded member is never relinked.
            return new ConstantCallSite(mhandle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Cell 0 holds this check's call site, built on first use through the bootstrap handle with
     * this class's lookup; a LinkageError is cached instead, so each later call rethrows it.
     */
    private static boolean isBlankPath(Object value) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.isBlankType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the static argument and result types to equal the site type
            // (Object)boolean exactly, hence the Object parameter and the boolean cast; throwables
            // from the target propagate unchanged through pass.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Resolves the bootstrap once into cell 1 as a static method of this class with four Object
     * parameters and an Object result; reflective failures become the matching LinkageError
     * through failure.
     */
    private static MethodHandle bootstrap() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(NativeKeyStore.class, "", NativeKeyStore.bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // A cached error is rethrown here, and each wrapper that links afterwards caches that
        // error in its own cell.
        return (MethodHandle) linked.get();
    }

    /**
     * Matches the four arguments site passes: the lookup, a name string, the MethodType and a data
     * string.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Shared by cells 0, 6 and 15: one Object in, primitive boolean out.
     */
    private static MethodType isBlankType() { return MethodType.methodType(Boolean.TYPE, Object.class); }

    /**
     * Cell 2 links once, then invokes with the exact type (Object)void.
     */
    private static void init(Object value) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.initType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Shared by cells 2, 3 and 4.
     */
    private static MethodType initType() { return MethodType.methodType(Void.TYPE, Object.class); }

    /**
     * Cell 3 has the same shape as init but is linked separately, so its target and any link
     * failure are independent of cells 2 and 4.
     */
    private static void initLinux(Object value) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.initType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 4 is the non-Linux counterpart of initLinux, with its own cached link.
     */
    private static void initOther(Object value) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.initType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5 converts a primitive boolean to Boolean through its linked target.
     */
    private static Boolean boxBoolean(boolean flag) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.boxBooleanType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(flag);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType boxBooleanType() { return MethodType.methodType(Boolean.class, Boolean.TYPE); }

    /**
     * Cell 6 is the name check for the two-argument open.
     */
    private static boolean isBlankName(Object value) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.isBlankType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7 returns the native handle as a primitive long; both arguments are typed Object to
     * match the site type exactly.
     */
    private static long nativeOpen(Object name, Object password) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.nativeOpenType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(name, password);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType nativeOpenType() { return MethodType.methodType(Long.TYPE, Object.class, Object.class); }

    /**
     * Cell 8 releases a handle; close calls it only for nonzero handles.
     */
    private static void nativeClose(long id) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.nativeCloseType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType nativeCloseType() { return MethodType.methodType(Void.TYPE, Long.TYPE); }

    /**
     * Cell 9 returns Object, which getNames casts to String[].
     */
    private static Object nativeGetNames(long id) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.nativeGetNamesType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(id);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType nativeGetNamesType() { return MethodType.methodType(Object.class, Long.TYPE); }

    /**
     * Cells 10 and 11 share the type (long, Object)void but are linked independently.
     */
    private static void nativeSetCertName(long id, Object name) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.nativeSetType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(id, name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType nativeSetType() { return MethodType.methodType(Void.TYPE, Long.TYPE, Object.class); }

    /**
     * Cell 11 is the key-name counterpart of nativeSetCertName.
     */
    private static void nativeSetKeyName(long id, Object name) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.nativeSetType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(id, name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12 returns the certificate encoding as Object, which getCertificate casts to byte[].
     */
    private static Object nativeGetCertBytes(long id, Object name) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.nativeGetCertBytesType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(id, name);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType nativeGetCertBytesType() { return MethodType.methodType(Object.class, Long.TYPE, Object.class); }

    /**
     * Cell 13 parses a certificate from a factory and stream, both passed as Object.
     */
    private static Certificate generateCertificate(Object factory, Object stream) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.generateCertificateType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) linked.get()).getTarget().invokeExact(factory, stream);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType generateCertificateType() { return MethodType.methodType(Certificate.class, Object.class, Object.class); }

    /**
     * Cell 14 obtains a CertificateFactory for the given type argument.
     */
    private static CertificateFactory getCertificateFactory(Object certType) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.getCertificateFactoryType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (CertificateFactory) ((CallSite) linked.get()).getTarget().invokeExact(certType);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType getCertificateFactoryType() { return MethodType.methodType(CertificateFactory.class, Object.class); }

    /**
     * Cell 15 is the name check for the three-argument open, separate from cells 0 and 6.
     */
    private static boolean isBlankStore(Object value) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.isBlankType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 16 returns the handle for the three-argument open.
     */
    private static long nativeOpen3(Object name, Object number, Object password) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(NativeKeyStore.bootstrap(), MethodHandles.lookup(), "", NativeKeyStore.nativeOpen3Type(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(name, number, password);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType nativeOpen3Type() {
        return MethodType.methodType(Long.TYPE, Object.class, Object.class, Object.class);
    }

    /**
     * Caches one link result per cell, either a value (call site or handle) or the LinkageError
     * raised while producing it; each index from 0 to 16 is used by exactly one method above.
     */
    private static final class Linkage {
        /**
         * Seventeen slots, one per index used above; a new index needs a larger size, or get
         * throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<NativeKeyStore.Linkage>(17);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores only into an empty cell, so when threads race the first result
         * stored wins and every caller returns that same result from the re-read.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the cached error on every call instead of retrying the link.
         */
        Object get() {
            if (this.error != null) throw this.error;
            return this.value;
        }

        /**
         * Runs a bootstrap handle and checks that it returned a CallSite whose target type equals
         * arguments[2], the requested MethodType. Errors pass through unchanged, and other
         * throwables, including the ClassCastException and WrongMethodTypeException raised here,
         * are wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                CallSite callSite = (CallSite) made;
                if (!(callSite.getTarget().type().equals(arguments[2]))) throw new WrongMethodTypeException();
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters, the first a MethodHandles.Lookup,
         * then passes its result through an identity handle for the Class in arguments[2], which
         * casts it to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if ((bootstrap.type().parameterCount() < 2) || (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps reflective lookup failures to linkage errors: a LinkageError cause is returned as
         * is; otherwise access, method and field failures become IllegalAccessError,
         * NoSuchMethodError and NoSuchFieldError, and anything else IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if ((thrown.getCause() instanceof LinkageError)) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if ((thrown instanceof IllegalAccessException))
                error = new IllegalAccessError(thrown.getMessage());
            if ((thrown instanceof NoSuchMethodException))
                error = new NoSuchMethodError(thrown.getMessage());
            if ((thrown instanceof NoSuchFieldException))
                error = new NoSuchFieldError(thrown.getMessage());
            // The cause is the original cause when present, otherwise the exception itself, so the
            // stack trace reaches the reflective failure.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Rethrows any throwable without declaring it: T is inferred as RuntimeException at each
         * call, so checked exceptions compile, and the cast is erased at run time. It never
         * returns; the return type only lets callers write throw.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw ((T) thrown);
        }
    }
}
