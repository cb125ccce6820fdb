/*
 * Drives a PKCS#11 token through a wrapper object created in the constructor. A caller logs in to
 * a slot, may then search that session for keys and a certificate, and finishes with logout, which
 * logs out, closes the session and, if configured, finalizes the module. Every call into the
 * wrapper and into certificate parsing goes through a private static stub. On first use, the stub
 * links a CallSite by running bootstrap and caches either the CallSite or the LinkageError in its
 * own slot of the shared Linkage.cells array. Instance state (wrapper, session handle, login flag,
 * label and certificate) is written by login and loadCertificate and read by the other methods, so
 * a successful login must come first.
 */
package ru.branora.crypto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_C_INITIALIZE_ARGS;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * Actual driver for accessing PKCS#11 device.
 * Class is statefull. You should login first, after that use logout() to
 * release resources.
 */
public class Pkcs11Token {

    private final static Logger LOG = LoggerFactory.getLogger(Pkcs11Token.class);

    /**
     * Read only by logout; when true, logout also calls finalizeModule on the wrapper after the
     * session steps.
     */
    private boolean finalizeOnClose = false;

    /**
     * Used only in the constructor, for the debug message and as the first argument to loadPkcs11.
     */
    private String libraryPath;
    /**
     * Wrapper returned by loadPkcs11; it is the first argument of every session, search and slot
     * stub in this class.
     */
    private PKCS11 pkcs11 = null;
    /**
     * -1 means no session has been opened. login replaces it with the handle from openSession, and
     * logout closes a session only when the value differs from -1.
     */
    private long sessionHandle = -1;
    /**
     * Set only after both openSession and the login stub return without throwing; logout sends a
     * session logout only when it is true.
     */
    private boolean loggedIn = false;

    /**
     * Assigned by loadCertificate before the certificate search, so it holds the new label even
     * when that search then fails.
     */
    private String certLabel;
    /**
     * Stays null until loadCertificate finishes parsing and casting; getCertificate returns
     * whatever is held here.
     */
    private X509Certificate certificate;

    /**
     * Create new object.
     * @param libPath               path to PKCS#11 library;
     * @param lockingEnabled        flag passed to the PKCS#11 library loader;
     * @param finalizeOnClose       if the PKCS#11 module should be finalized
     *                              on logout.
     */
    public Pkcs11Token(String libPath, boolean lockingEnabled, boolean finalizeOnClose) {
        this.libraryPath = libPath;
        this.finalizeOnClose = finalizeOnClose;

        // create pkcs11 wrapper
        if (pkcs11 == null) {
            try {
                // Configuration string handed to loadPkcs11 together with the freshly created,
                // unfilled CK_C_INITIALIZE_ARGS below.
                String config = a$c.K("");
                CK_C_INITIALIZE_ARGS initArgs = new CK_C_INITIALIZE_ARGS();
                // The two flags go through the stubs in cells 0 and 2, and their Boolean results
                // become the logger arguments.
                LOG.debug(a$c.K(""),
                        libraryPath, boxLocking(lockingEnabled), boxFinalize(finalizeOnClose));
                // Checked IOException or PKCS11Exception raised by the target reach this catch
                // because Linkage.pass rethrows them unchanged and loadPkcs11 declares both.
                pkcs11 = loadPkcs11(libraryPath, config, initArgs, lockingEnabled);
            } catch (IOException | PKCS11Exception e) {
                // A failed load leaves no usable object: construction ends with
                // IllegalStateException carrying the original exception as cause.
                throw new IllegalStateException(a$c.K(""), e);
            }
        }
    }

    /**
     * @return if we have already logged into the device.
     */
    public final Boolean isLoggedIn() {
        // The flag goes through the cell 4 stub and its Boolean result is returned; a linking
        // failure there is rethrown on this and every later call.
        return boxLoggedIn(loggedIn);
    }

    /**
     * Log into the device with specified pin and device slot ID.
     * @param pin       user device pin;
     * @param slot      device slot ID.
     */
    public final void login(char[] pin, long slot) {
        // Only whether this value is blank is used below.
        final String model = es.zensavia.transport.a.a.a().getString(c$c.h(""));

        if (StringUtils.isBlank(model)) {
            // Reached only for a blank value. The returned name isn't stored, so the call's effect
            // here is its logging and the IllegalStateException it throws when the slot's token
            // info can't be read.
            readTokenModel(slot);
        }

        LOG.debug(c$c.h(""), boxSlot(slot));

        // If this throws, sessionHandle keeps its previous value and loggedIn stays false.
        sessionHandle = openSession(pkcs11, slot, 6L, null, null);

        LOG.debug(c$c.h(""));

        // If this throws, the session opened above stays in sessionHandle while loggedIn stays
        // false, so logout still closes the session but skips the session logout.
        login(pkcs11, sessionHandle, 1L, pin);

        loggedIn = true;
    }

    /**
     * Release locks and other resources.
     */
    public final void logout() {
        // Each of the three steps catches and logs its own PKCS11Exception, so a failure in one
        // does not stop the later steps.
        if (loggedIn) {
            try {
                logoutSession(pkcs11, sessionHandle);
            } catch (PKCS11Exception e) {
                LOG.warn(a$c.K(""), e);
            }
        }

        // Runs even when login failed after openSession returned, because only the handle value is
        // checked here.
        if (sessionHandle != -1) {
            try {
                closeSession(pkcs11, sessionHandle);
            } catch (PKCS11Exception e) {
                LOG.warn(a$c.K(""), e);
            }
        }

        // Neither loggedIn nor sessionHandle is reset anywhere in logout, so a second call repeats
        // the same calls on the same handle.
        if (finalizeOnClose && pkcs11 != null) {
            try {
                finalizeModule(pkcs11, null);
            } catch (PKCS11Exception e) {
                LOG.warn(a$c.K(""), e);
            }
        }
    }

    /**
     * List identifiers of the private keys stored on the token.
     * @return                      array of key identifiers.
     */
    public final String[] listLabels() {
        // One-pair search template. The search runs on the session opened by login, so a
        // successful login must precede this call.
        CK_ATTRIBUTE[] attributes = new CK_ATTRIBUTE[1];
        attributes[0] = new CK_ATTRIBUTE(0L, 3L);
        initFindPrivateKeys(pkcs11, sessionHandle, attributes);

        // Upper bound passed to a single fetch; the fetch is not repeated, and the labels array
        // takes its length from the array that comes back.
        long maxObjectCount = 5;
        long[] handles = (long[]) findPrivateKeys(pkcs11, sessionHandle, maxObjectCount);

        // The search is ended before any attributes are read, because each object is then queried
        // by its handle alone.
        endFindPrivateKeys(pkcs11, sessionHandle);

        CK_ATTRIBUTE[] attrs = new CK_ATTRIBUTE[1];
        // Type-only attribute. readKeyAttribute is expected to fill it for each handle, and the
        // same array is reused on every iteration.
        attrs[0] = new CK_ATTRIBUTE(258L);

        String[] labels = new String[handles.length];
        for (int i = 0; i < handles.length; i++) {
            readKeyAttribute(pkcs11, sessionHandle, handles[i], attrs);
            // The bytes left in attrs[0] by that read are decoded as UTF-8, in handle order. For
            // example, three handles give a three-element array. A null byte array here would make
            // the String constructor throw NullPointerException.
            labels[i] = new String((byte[]) attributeBytes(attrs[0]), StandardCharsets.UTF_8);
            LOG.debug(a$c.K(""), labels[i]);
        }
        return labels;
    }

    /**
     * Load certificate by its label, that was obtained by {@code listLabels()} method
     * previously.
     * @param label                 label of the certificate.
     */
    public final void loadCertificate(String label) {
        // First search uses a two-pair template whose second pair carries the label bytes produced
        // by the encodeLabel stub with UTF-8.
        CK_ATTRIBUTE[] attributes = new CK_ATTRIBUTE[2];
        attributes[0] = new CK_ATTRIBUTE(0L, 3L);
        attributes[1] = new CK_ATTRIBUTE(258L, (byte[]) encodeLabel(label, StandardCharsets.UTF_8));

        initFindByLabel(pkcs11, sessionHandle, attributes);

        // Requests at most one handle from this search.
        long[] handles = (long[]) findByLabel(pkcs11, sessionHandle, 1L);

        endFindByLabel(pkcs11, sessionHandle);

        // Stored before the second search, which builds its label bytes from this field rather
        // than from the parameter.
        certLabel = label;

        attributes = new CK_ATTRIBUTE[2];
        // Second template: a different first pair, combined with the same label, to select the
        // object whose value is parsed below.
        attributes[0] = new CK_ATTRIBUTE(0L, 1L);
        attributes[1] = new CK_ATTRIBUTE(
                258L, (byte[]) encodeKeyLabel(certLabel, StandardCharsets.UTF_8));

        initFindCertificates(pkcs11, sessionHandle, attributes);

        // If this returns an empty array, certHandles[0] throws ArrayIndexOutOfBoundsException and
        // certificate keeps its previous value.
        long[] certHandles = (long[]) findCertificates(pkcs11, sessionHandle, 1L);

        endFindCertificates(pkcs11, sessionHandle);

        attributes = new CK_ATTRIBUTE[2];
        // Two type-only attributes are read in one call; only the second one's bytes are parsed.
        attributes[0] = new CK_ATTRIBUTE(258L);
        attributes[1] = new CK_ATTRIBUTE(17L);

        readCertificateAttribute(pkcs11, sessionHandle, certHandles[0], attributes);

        // The bytes are parsed with the factory from the cell 26 stub. The cast throws
        // ClassCastException if the result isn't an X509Certificate, so certificate changes only
        // when both parsing and the cast succeed.
        certificate = (X509Certificate) parseCertificate(
                certificateFactory(c$c.h("")),
                new ByteArrayInputStream((byte[]) certificateBytes(attributes[1])));
    }

    /**
     * Get loaded certificate.
     * @return                      certificate loaded on the device.
     */
    public final X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * Find slot by model of the card/token.
     * @param model             string model of the token.
     * @return                  slot of the device with specified model, or -1.
     */
    public final long findSlot(final String model) {

        // findSlot needs only the wrapper from the constructor, not a session.
        LOG.debug(a$c.K(""), model);

        try {
            // Walks only the list obtained with the true flag, in the order the stub returns it.
            final long[] tokenPresentSlotList = (long[]) getSlotList(pkcs11, true);

            for (final long slot : tokenPresentSlotList) {
                // Only the model field of each token info is used; the cell 29 stub turns its char
                // array into a String.
                final String slotModel = modelNameOf(getTokenInfo(pkcs11, slot).model);

                LOG.debug(a$c.K(""), boxSlotIndex(slot), slotModel);

                // Empty models are skipped before matches runs, and the first matching slot wins.
                // For example, with slots [0, 3] where only slot 3 matches, the result is 3.
                if (!StringUtils.isEmpty(slotModel) && matches(slotModel, model)) {
                    return slot;
                }
            }

            // no slot with the requested model
            return -1;
        } catch (Exception e) {
            // Only Exception subclasses are wrapped here; a LinkageError cached in a stub cell is
            // an Error and passes through unwrapped.
            throw new IllegalStateException(a$c.K(""), e);
        }
    }

    /**
     * Read token model.
     * @param slot                  device slot ID.
     * @return                      String model of token.
     */
    private String readTokenModel(long slot) {
        LOG.debug(c$c.h(""), boxSlotForModel(slot));
        try {
            // Uses the stubs in cells 35 and 34, which are linked separately from the pair that
            // findSlot uses.
            String tokenModel = tokenModelName(
                    getSlotTokenInfo(pkcs11, slot).model
            );
            LOG.debug(c$c.h(""), tokenModel);
            return tokenModel;
        } catch (Exception e) {
            // Like findSlot, this wraps only Exception; a LinkageError from either stub propagates
            // as it is.
            throw new IllegalStateException(c$c.h(""), e);
        }
    }

    // Decodes the call-site descriptor and resolves the target method handle.
    private static Object bootstrap(Object lookupArg, Object keyArg, Object typeArg, Object descriptorArg) {
        // attempt becomes 2 before any work, so the outer loop body runs at most once. Any
        // exception jumps to continue, the loop test then fails, and BootstrapMethodError is
        // thrown with no cause.
        int attempt = 0;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] key = new int[4];
                int keyCastTried = 0;
                char[] keyChars;
                // Tries keyArg as char[] first. If that cast fails, keyCastTried is already 2, so
                // the next pass converts it as a String, and a failure there reaches the outer
                // catch.
                while (true) {
                    if (keyCastTried != 0) {
                        keyChars = ((String) keyArg).toCharArray();
                        break;
                    }
                    try {
                        keyCastTried = 2;
                        keyChars = (char[]) keyArg;
                    } catch (Exception exception) {
                        continue;
                    }
                    break;
                }
                // Packs eight key chars into four ints, two chars per int, with the higher index
                // in the upper 16 bits. For example, chars 0x0001 at index 0 and 0x0002 at index 1
                // give key[0] = 0x00020001. A key shorter than eight chars throws and ends in
                // BootstrapMethodError.
                key[0] = (int) keyChars[1] << 16 | (int) keyChars[0];
                key[1] = (int) keyChars[3] << 16 | (int) keyChars[2];
                key[2] = (int) keyChars[5] << 16 | (int) keyChars[4];
                key[3] = (int) keyChars[7] << 16 | (int) keyChars[6];
                int descriptorCastTried = 0;
                char[] descriptor;
                // Same two-way conversion for the descriptor. A char[] argument is transformed in
                // place below, while a String is first copied by toCharArray.
                while (true) {
                    if (descriptorCastTried != 0) {
                        descriptor = ((String) descriptorArg).toCharArray();
                        break;
                    }
                    try {
                        descriptorCastTried += 2;
                        descriptor = (char[]) descriptorArg;
                    } catch (Exception exception) {
                        continue;
                    }
                    break;
                }
                int length = descriptor.length;
                for (int index = 0; index < length; index++) {
                    // Every eight chars the four state words are advanced by 48 rounds mixing in
                    // the key. The states carry over between blocks, so chars 8 to 15 use the
                    // states reached after 96 rounds in total.
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            // int addition wraps on overflow and >> is the signed shift, so every
                            // output char depends on exact Java int semantics; changing a type or
                            // shift operator changes the result.
                            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
                            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
                            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
                            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
                        }
                    }
                    // Each char is XORed with the low 16 bits of one state word. Positions 0 and 4
                    // use state0 shifted right by 16, 1 and 5 use state1 directly, 2 and 6 use
                    // state2 shifted, and 3 and 7 use state3 directly.
                    switch (index % 8) {
                        case 0:
                            descriptor[index] = (char) (descriptor[index] ^ state0 >> 16);
                            break;

                        case 1:
                            descriptor[index] = (char) (descriptor[index] ^ state1);
                            break;

                        case 2:
                            descriptor[index] = (char) (descriptor[index] ^ state2 >> 16);
                            break;

                        case 3:
                            descriptor[index] = (char) (descriptor[index] ^ state3);
                            break;

                        case 4:
                            descriptor[index] = (char) (descriptor[index] ^ state0 >> 16);
                            break;

                        case 5:
                            descriptor[index] = (char) (descriptor[index] ^ state1);
                            break;

                        case 6:
                            descriptor[index] = (char) (descriptor[index] ^ state2 >> 16);
                            break;

                        case 7:
                            descriptor[index] = (char) (descriptor[index] ^ state3);
                            break;
                    }
                }

                // Layout after the transform: char 0 selects the lookup kind, char 1 is the class
                // name length n, chars 2 to n+1 are the class name, char n+2 is the member name
                // length m, and the rest, from n+m+3, is the method type descriptor. For example,
                // n = 10 and m = 4 put the name at 13 to 16 and the descriptor from 17.
                Class<?> targetClass = Class.forName(new String(descriptor, 2, (int) descriptor[1]));
                MethodHandle found;
                // The value 184 selects findStatic; any other value selects findVirtual, whose
                // handle takes the receiver as its first parameter.
                switch ((int) descriptor[0]) {
                    case 184: // '\270'
                        // The type descriptor is resolved against this class's class loader, so
                        // the named types must be visible to it.
                        found = ((MethodHandles.Lookup) lookupArg).findStatic(targetClass, new String(descriptor, (int) descriptor[1] + 3, (int) descriptor[(int) descriptor[1] + 2]), MethodType.fromMethodDescriptorString(new String(descriptor, ((int) descriptor[1] + (int) descriptor[(int) descriptor[1] + 2]) + 3, descriptor.length - (((int) descriptor[1] + (int) descriptor[(int) descriptor[1] + 2]) + 3)), Pkcs11Token.class.getClassLoader()));
                        break;

                    default:
                        found = ((MethodHandles.Lookup) lookupArg).findVirtual(targetClass, new String(descriptor, (int) descriptor[1] + 3, (int) descriptor[(int) descriptor[1] + 2]), MethodType.fromMethodDescriptorString(new String(descriptor, ((int) descriptor[1] + (int) descriptor[(int) descriptor[1] + 2]) + 3, descriptor.length - (((int) descriptor[1] + (int) descriptor[(int) descriptor[1] + 2]) + 3)), Pkcs11Token.class.getClassLoader()));
                        break;
                }
                // asType adapts the found handle to the call site's type, for example widening a
                // receiver or PKCS11 parameter to Object, so linkCallSite's equality check against
                // that type holds.
                handle = found.asType((MethodType) typeArg);
            } catch (Exception exception) {
                continue;
            }
            // A ConstantCallSite never changes its target, so each cell keeps one fixed handle for
            // the life of the class.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Every stub below follows the pattern shown here. It reads its own cell, and on first use
     * links by running bootstrap with a lookup, a name, its MethodType and a descriptor. It caches
     * the CallSite or the LinkageError and then calls the target with invokeExact. This stub owns
     * cell 0.
     */
    private static Boolean boxLocking(boolean value) {
        Linkage linkage = Linkage.cells.get(0);
        // Two threads can both see null and both link; keep stores only the first result, and both
        // threads then use that one.
        if (linkage == null)
            try {
                linkage = Linkage.keep(0, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBooleanType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(0, null, linkageError);
            }
        try {
            // invokeExact requires the static types here to equal booleanToBooleanType exactly,
            // which is why value stays a primitive boolean and the result is cast to Boolean.
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            // pass rethrows whatever the target threw, checked or not, so callers see its original
            // type.
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Handle for this class's static four-Object bootstrap method, looked up once and kept in cell
     * 1; every stub fetches it before linking.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null)
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(Pkcs11Token.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                // Reflective lookup failures are turned into the matching LinkageError by failure,
                // so they are cached and rethrown just like linking errors.
                linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        return (MethodHandle) linkage.get();
    }

    /**
     * (Object, Object, Object, Object)Object, exactly the shape of bootstrap's parameters and
     * result.
     */
    private static MethodType bootstrapType() {
        Class<?> aclass[] = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, aclass);
    }

    /**
     * (boolean)Boolean, shared by the stubs in cells 0, 2 and 4.
     */
    private static MethodType booleanToBooleanType() {
        Class<?> aclass[] = {boolean.class};
        return MethodType.methodType(Boolean.class, aclass);
    }

    /**
     * Cell 2; it has the same type as the cell 0 stub but is linked separately, so each cell holds
     * its own CallSite.
     */
    private static Boolean boxFinalize(boolean value) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null)
            try {
                linkage = Linkage.keep(2, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBooleanType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 3; it declares IOException and PKCS11Exception so the constructor can catch what pass
     * rethrows from the target.
     */
    private static PKCS11 loadPkcs11(Object arg1, Object arg2, Object arg3, boolean value) throws IOException, PKCS11Exception {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null)
            try {
                linkage = Linkage.keep(3, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", loadPkcs11Type(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        try {
            return (PKCS11) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3, value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Three Object parameters then a boolean, returning PKCS11; the constructor's String, String
     * and init args all pass as Object.
     */
    private static MethodType loadPkcs11Type() {
        Class<?> aclass[] = {Object.class, Object.class, Object.class, boolean.class};
        return MethodType.methodType(PKCS11.class, aclass);
    }

    /**
     * Cell 4, reached only from isLoggedIn.
     */
    private static Boolean boxLoggedIn(boolean value) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null)
            try {
                linkage = Linkage.keep(4, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBooleanType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        try {
            return (Boolean) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 5; its Long result serves only as a debug argument in login.
     */
    private static Long boxSlot(long slot) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null)
            try {
                linkage = Linkage.keep(5, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        try {
            return (Long) ((CallSite) linkage.get()).getTarget().invokeExact(slot);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (long)Long, shared by the stubs in cells 5, 31 and 33.
     */
    private static MethodType longToLongType() {
        Class<?> aclass[] = {long.class};
        return MethodType.methodType(Long.class, aclass);
    }

    /**
     * Cell 6; it returns the primitive long that login stores as sessionHandle.
     */
    private static long openSession(Object arg1, long slot, long flags, Object arg2, Object arg3) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null)
            try {
                linkage = Linkage.keep(6, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", openSessionType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        try {
            // The (long) cast sets the return type that invokeExact checks against
            // openSessionType.
            return (long) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, slot, flags, arg2, arg3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Object, long, long, Object, Object, which fits login's call with the wrapper, the slot, the
     * value 6L and two nulls.
     */
    private static MethodType openSessionType() {
        Class<?> aclass[] = {Object.class, long.class, long.class, Object.class, Object.class};
        return MethodType.methodType(long.class, aclass);
    }

    /**
     * Cell 7; this method passes the caller's pin array reference itself and does not clear it.
     */
    private static void login(Object arg1, long sessionHandle, long user, char[] arg2) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null)
            try {
                linkage = Linkage.keep(7, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", loginType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, sessionHandle, user, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Void.TYPE makes the result void, which is why the invokeExact call in the cell 7 stub is a
     * bare statement with no cast.
     */
    private static MethodType loginType() {
        Class<?> aclass[] = {Object.class, long.class, long.class, char[].class};
        return MethodType.methodType(Void.TYPE, aclass);
    }

    /**
     * Cell 8; a PKCS11Exception from the target reaches logout's catch through pass.
     */
    private static void logoutSession(Object arg1, long sessionHandle) throws PKCS11Exception {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null)
            try {
                linkage = Linkage.keep(8, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectLongVoidType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, sessionHandle);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, long)void, shared by the stubs in cells 8, 9, 13, 19 and 23.
     */
    private static MethodType objectLongVoidType() {
        Class<?> aclass[] = {Object.class, long.class};
        return MethodType.methodType(Void.TYPE, aclass);
    }

    /**
     * Cell 9; it is linked apart from cell 8 although both have the same type.
     */
    private static void closeSession(Object arg1, long sessionHandle) throws PKCS11Exception {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null)
            try {
                linkage = Linkage.keep(9, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectLongVoidType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(9, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, sessionHandle);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 10; logout passes null as the second argument.
     */
    private static void finalizeModule(Object arg1, Object arg2) throws PKCS11Exception {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null)
            try {
                linkage = Linkage.keep(10, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectVoidType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(10, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object)void, used only by the cell 10 stub.
     */
    private static MethodType objectObjectVoidType() {
        Class<?> aclass[] = {Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, aclass);
    }

    /**
     * Cell 11; listLabels calls it, then cells 12 and 13, all on the same session handle.
     */
    private static void initFindPrivateKeys(Object arg1, long sessionHandle, CK_ATTRIBUTE arg2[]) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null)
            try {
                linkage = Linkage.keep(11, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", findInitType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(11, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, sessionHandle, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, long, CK_ATTRIBUTE[])void, shared by the stubs in cells 11, 17 and 21.
     */
    private static MethodType findInitType() {
        Class<?> aclass[] = {Object.class, long.class, CK_ATTRIBUTE[].class};
        return MethodType.methodType(Void.TYPE, aclass);
    }

    /**
     * Cell 12; the result is typed as Object and listLabels casts it to long[].
     */
    private static Object findPrivateKeys(Object arg1, long sessionHandle, long maxCount) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null)
            try {
                linkage = Linkage.keep(12, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", findType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(12, null, linkageError);
            }
        try {
            // The (Object) cast is what gives invokeExact its expected return type; a different
            // cast would not match findType and would throw WrongMethodTypeException.
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, sessionHandle, maxCount);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, long, long)Object, shared by the stubs in cells 12, 18 and 22.
     */
    private static MethodType findType() {
        Class<?> aclass[] = {Object.class, long.class, long.class};
        return MethodType.methodType(Object.class, aclass);
    }

    /**
     * Cell 13; it ends the search before listLabels reads any attributes.
     */
    private static void endFindPrivateKeys(Object arg1, long sessionHandle) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null)
            try {
                linkage = Linkage.keep(13, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectLongVoidType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(13, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, sessionHandle);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 14; listLabels reads attrs[0] back after this returns, so it depends on the target
     * writing into the passed array.
     */
    private static void readKeyAttribute(Object arg1, long sessionHandle, long objectHandle, CK_ATTRIBUTE arg2[]) {
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null)
            try {
                linkage = Linkage.keep(14, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", readAttributeType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(14, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, sessionHandle, objectHandle, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, long, long, CK_ATTRIBUTE[])void, shared by the stubs in cells 14 and 24.
     */
    private static MethodType readAttributeType() {
        Class<?> aclass[] = {Object.class, long.class, long.class, CK_ATTRIBUTE[].class};
        return MethodType.methodType(Void.TYPE, aclass);
    }

    /**
     * Cell 15; listLabels casts its result to byte[] before decoding it.
     */
    private static Object attributeBytes(Object arg1) {
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null)
            try {
                linkage = Linkage.keep(15, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(15, null, linkageError);
            }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)Object, shared by the stubs in cells 15 and 27.
     */
    private static MethodType objectToObjectType() {
        Class<?> aclass[] = {Object.class};
        return MethodType.methodType(Object.class, aclass);
    }

    /**
     * Cell 16; loadCertificate passes the label and the UTF-8 charset and casts the result to
     * byte[].
     */
    private static Object encodeLabel(Object arg1, Object arg2) {
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null)
            try {
                linkage = Linkage.keep(16, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(16, null, linkageError);
            }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object)Object, shared by the stubs in cells 16 and 20.
     */
    private static MethodType objectObjectToObjectType() {
        Class<?> aclass[] = {Object.class, Object.class};
        return MethodType.methodType(Object.class, aclass);
    }

    /**
     * Cell 17; it starts the first search in loadCertificate.
     */
    private static void initFindByLabel(Object arg1, long arg2, CK_ATTRIBUTE arg3[]) {
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null)
            try {
                linkage = Linkage.keep(17, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", findInitType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(17, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 18; loadCertificate asks it for one handle.
     */
    private static Object findByLabel(Object arg1, long arg2, long arg3) {
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null)
            try {
                linkage = Linkage.keep(18, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", findType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(18, null, linkageError);
            }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 19; it closes the first search before the second one starts.
     */
    private static void endFindByLabel(Object arg1, long arg2) {
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null)
            try {
                linkage = Linkage.keep(19, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectLongVoidType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(19, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 20; it builds the label bytes for the second search from certLabel.
     */
    private static Object encodeKeyLabel(Object arg1, Object arg2) {
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null)
            try {
                linkage = Linkage.keep(20, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(20, null, linkageError);
            }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 21; it starts the second search in loadCertificate.
     */
    private static void initFindCertificates(Object arg1, long arg2, CK_ATTRIBUTE arg3[]) {
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null)
            try {
                linkage = Linkage.keep(21, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", findInitType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(21, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 22; its result is cast to long[], and only index 0 is used.
     */
    private static Object findCertificates(Object arg1, long arg2, long arg3) {
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null)
            try {
                linkage = Linkage.keep(22, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", findType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(22, null, linkageError);
            }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 23; it closes the second search before the attribute read.
     */
    private static void endFindCertificates(Object arg1, long arg2) {
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null)
            try {
                linkage = Linkage.keep(23, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectLongVoidType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(23, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 24; it reads both attributes of the found object in one call.
     */
    private static void readCertificateAttribute(Object arg1, long arg2, long arg3, CK_ATTRIBUTE arg4[]) {
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null)
            try {
                linkage = Linkage.keep(24, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", readAttributeType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(24, null, linkageError);
            }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2, arg3, arg4);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 25; it takes the factory and the stream as Object and returns a Certificate, which
     * loadCertificate narrows to X509Certificate.
     */
    private static Certificate parseCertificate(Object arg1, Object arg2) {
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null)
            try {
                linkage = Linkage.keep(25, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", certificateType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(25, null, linkageError);
            }
        try {
            return (Certificate) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object)Certificate, used only by the cell 25 stub.
     */
    private static MethodType certificateType() {
        Class<?> aclass[] = {Object.class, Object.class};
        return MethodType.methodType(Certificate.class, aclass);
    }

    /**
     * Cell 26; it yields the factory passed on to parseCertificate.
     */
    private static CertificateFactory certificateFactory(Object arg1) {
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null)
            try {
                linkage = Linkage.keep(26, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", certificateFactoryType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(26, null, linkageError);
            }
        try {
            return (CertificateFactory) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object)CertificateFactory, used only by the cell 26 stub.
     */
    private static MethodType certificateFactoryType() {
        Class<?> aclass[] = {Object.class};
        return MethodType.methodType(CertificateFactory.class, aclass);
    }

    /**
     * Cell 27; its result is cast to byte[] and wrapped in a ByteArrayInputStream for parsing.
     */
    private static Object certificateBytes(Object arg1) {
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null)
            try {
                linkage = Linkage.keep(27, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(27, null, linkageError);
            }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 28; findSlot casts its result to long[] and iterates over it.
     */
    private static Object getSlotList(Object arg1, boolean value) {
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null)
            try {
                linkage = Linkage.keep(28, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectBooleanToObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(28, null, linkageError);
            }
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, boolean)Object, used only by the cell 28 stub.
     */
    private static MethodType objectBooleanToObjectType() {
        Class<?> aclass[] = {Object.class, boolean.class};
        return MethodType.methodType(Object.class, aclass);
    }

    /**
     * Cell 29; it converts the model chars for findSlot.
     */
    private static String modelNameOf(char[] chars) {
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null)
            try {
                linkage = Linkage.keep(29, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charsToStringType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(29, null, linkageError);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(chars);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (char[])String, shared by the stubs in cells 29 and 34.
     */
    private static MethodType charsToStringType() {
        Class<?> aclass[] = {char[].class};
        return MethodType.methodType(String.class, aclass);
    }

    /**
     * Cell 30; it is called once per listed slot in findSlot.
     */
    private static CK_TOKEN_INFO getTokenInfo(Object arg1, long slot) {
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null)
            try {
                linkage = Linkage.keep(30, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", tokenInfoType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(30, null, linkageError);
            }
        try {
            return (CK_TOKEN_INFO) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, slot);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, long)CK_TOKEN_INFO, shared by the stubs in cells 30 and 35.
     */
    private static MethodType tokenInfoType() {
        Class<?> aclass[] = {Object.class, long.class};
        return MethodType.methodType(CK_TOKEN_INFO.class, aclass);
    }

    /**
     * Cell 31; its result serves only as a debug argument in findSlot.
     */
    private static Long boxSlotIndex(long slot) {
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null)
            try {
                linkage = Linkage.keep(31, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(31, null, linkageError);
            }
        try {
            return (Long) ((CallSite) linkage.get()).getTarget().invokeExact(slot);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 32; the primitive boolean cast fixes the return type invokeExact checks against
     * objectObjectToBooleanType.
     */
    private static boolean matches(Object arg1, Object arg2) {
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null)
            try {
                linkage = Linkage.keep(32, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectToBooleanType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(32, null, linkageError);
            }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, arg2);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * (Object, Object)boolean, used only by the cell 32 stub.
     */
    private static MethodType objectObjectToBooleanType() {
        Class<?> aclass[] = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, aclass);
    }

    /**
     * Cell 33; its result serves only as a debug argument in readTokenModel.
     */
    private static Long boxSlotForModel(long slot) {
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null)
            try {
                linkage = Linkage.keep(33, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", longToLongType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(33, null, linkageError);
            }
        try {
            return (Long) ((CallSite) linkage.get()).getTarget().invokeExact(slot);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 34; it converts the model chars for readTokenModel.
     */
    private static String tokenModelName(char[] chars) {
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null)
            try {
                linkage = Linkage.keep(34, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", charsToStringType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(34, null, linkageError);
            }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(chars);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cell 35; it supplies the token info that readTokenModel reads.
     */
    private static CK_TOKEN_INFO getSlotTokenInfo(Object arg1, long slot) {
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null)
            try {
                linkage = Linkage.keep(35, Linkage.linkCallSite(bootstrapHandle(), MethodHandles.lookup(), "", tokenInfoType(), ""), null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.keep(35, null, linkageError);
            }
        try {
            return (CK_TOKEN_INFO) ((CallSite) linkage.get()).getTarget().invokeExact(arg1, slot);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Cached outcome of one link: either a value or the LinkageError raised while linking. Once
     * stored in a cell, it is never replaced, because keep only writes into an empty cell.
     */
    private static final class Linkage {

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null keeps the first Linkage stored at ix. The following get returns
         * that stored one, which may be another thread's rather than the one built in this call.
         */
        static Linkage keep(int ix, Object value, LinkageError error) {
            cells.compareAndSet(ix, null, new Linkage(value, error));
            return cells.get(ix);
        }

        /**
         * A cached error is rethrown on every call, so a stub that failed to link keeps failing
         * the same way.
         */
        Object get() {
            if (error != null)
                throw error;
            else
                return value;
        }

        /**
         * callInfo is (lookup, name, type, descriptor). Index 2 is the expected MethodType, and
         * the returned CallSite's target type must equal it.
         */
        static Object linkCallSite(MethodHandle bootstrap, Object... callInfo) {
            try {
                Object csi = bootstrap.invokeWithArguments(callInfo);
                if (!(csi instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) csi).getTarget().type().equals(callInfo[2]))
                    throw new WrongMethodTypeException();
                return csi;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object linkConstant(MethodHandle bootstrap, Object... callInfo) {
            try {
                // Accepts only a bootstrap with at least two parameters whose first is a Lookup.
                // Its result then goes through an identity handle typed by callInfo[2] used as a
                // Class, which casts it to that class.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) callInfo[2]).invoke(bootstrap.invokeWithArguments(callInfo));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException cause) {
            LinkageError e;
            // A LinkageError already inside the reflective exception is returned as is, without a
            // new wrapper.
            if (cause.getCause() instanceof LinkageError)
                return (LinkageError) cause.getCause();
            // IncompatibleClassChangeError is the default. The three checks below replace it for
            // access, missing-method and missing-field failures, and the last matching check wins.
            e = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException)
                e = new IllegalAccessError(cause.getMessage());
            if (cause instanceof NoSuchMethodException)
                e = new NoSuchMethodError(cause.getMessage());
            if (cause instanceof NoSuchFieldException)
                e = new NoSuchFieldError(cause.getMessage());
            // The cause chain points at the underlying cause when there is one, otherwise at the
            // reflective exception itself.
            e.initCause(cause.getCause() == null ? cause : cause.getCause());
            return e;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // Throws t as the inferred type T, an unchecked cast after erasure, so a checked
            // Throwable can leave a method that doesn't declare it; the RuntimeException return
            // type lets callers write throw pass(t).
            throw (T) t;
        }

        /**
         * 36 cells, indexes 0 to 35. Each is owned by exactly one method of the outer class, and
         * index 1 holds the bootstrap handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(36);

    }

}
