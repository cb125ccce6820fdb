package ru.branora.crypto;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_CLASS;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_ID;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VALUE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_RW_SESSION;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKF_SERIAL_SESSION;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_CERTIFICATE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKO_PRIVATE_KEY;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKU_USER;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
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

public class j {
    private static final Logger LOG = LoggerFactory.getLogger(j.class);
    private String tokenLabel;
    private boolean ownsSession = false;
    private String modulePath; //Путь до модуля Pkcs11
    private PKCS11 pkcs11 = null;
    private long sessionHandle = -1L;
    private boolean loggedIn = false;
    private long keyHandle;
    private String alias;
    private X509Certificate certificate;
    private byte[] processed;
    public static final byte[] EMPTY = {};

    public j(final String modulePath, final boolean osTreakment, final boolean ownsSession) throws IllegalArgumentException {
        this.modulePath = modulePath;
        this.ownsSession = ownsSession;
        if (this.pkcs11 == null) {
            try {
                final String mapping = o$l.l("");
                final CK_C_INITIALIZE_ARGS initArgs = new CK_C_INITIALIZE_ARGS();
                LOG.debug(o$l.l(""), this.modulePath, boxFlag(osTreakment), boxFlagAlt(this.ownsSession));
                this.pkcs11 = createPkcs11(this.modulePath, mapping, initArgs, osTreakment);
            } catch (IOException | PKCS11Exception e) {
                throw new IllegalStateException(o$l.l(""), e);
            }
        }
    }

    /**
     * Закрытие сессии
     */
    public final void closeSession() throws SecurityException, PKCS11Exception {
        if (this.loggedIn) {
            try {
                logout(this.pkcs11, this.sessionHandle);
            } catch (PKCS11Exception e) {
                LOG.warn(o$l.l(""), e);
            }
        }
        if (this.sessionHandle != -1L) {
            try {
                closeSession(pkcs11, sessionHandle);
            } catch (PKCS11Exception e) {
                LOG.warn(o$l.l(""), e);
            }
        }
    }

    /**
     * Проверка входа под ключём
     */
    public final Boolean isLoggedIn() {
        return boxLoggedIn(loggedIn);
    }

    /**
     * Вход под ключём по пинкоду
     */
    public final void login(final char[] pin, final long slot) throws PKCS11Exception {
        final String localTokenLabel = es.zensavia.transport.b.a.b().getString(o$l.l(""));
        if (StringUtils.isNotBlank(localTokenLabel)) {
            this.tokenLabel = localTokenLabel;
        } else {
            this.tokenLabel = getTokenModel(slot);
        }
        LOG.debug(o$l.l(""), boxSlot(slot));
        this.sessionHandle = openSession(this.pkcs11, slot, CKF_SERIAL_SESSION | CKF_RW_SESSION, null, null);
        LOG.debug(o$l.l(""));
        login(this.pkcs11, this.sessionHandle, CKU_USER, pin);
        this.loggedIn = true;
    }


    /**
     * Выгрузка
     */
    public final void release() throws SecurityException, PKCS11Exception {
        if (this.loggedIn) {
            try {
                logoutQuietly(pkcs11, sessionHandle);
            } catch (PKCS11Exception e) {
                LOG.warn(f$n.G(""), e);
            }
        }

        if (this.sessionHandle != -1L) {
            try {
                closeSessionQuietly(pkcs11, sessionHandle);
            } catch (PKCS11Exception e) {
                LOG.warn(f$n.G(""), e);
            }
        }

        if (this.ownsSession && this.pkcs11 != null) {
            try {
                finalizeLibrary(this.pkcs11, null);
            } catch (PKCS11Exception e) {
                LOG.warn(f$n.G(""), e);
            }
        }
    }

    /**
     * Список идентификаторов ключей
     */
    public final String[] listKeyIds() throws PKCS11Exception {
        CK_ATTRIBUTE[] attributes = {new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY)};
        findObjectsInitAll(pkcs11, sessionHandle, attributes);
        long[] keyHandles = (long[]) findObjectsAll(pkcs11, sessionHandle, 5);
        findObjectsFinalAll(pkcs11, sessionHandle);

        final CK_ATTRIBUTE[] result = {new CK_ATTRIBUTE(CKA_ID)};
        final String[] keyIds = new String[keyHandles.length];
        for (int i = 0; i < keyHandles.length; i++) {
            readAttribute(pkcs11, sessionHandle, keyHandles[i], result);
            keyIds[i] = new String((byte[]) attributeBytes(result[0]), StandardCharsets.UTF_8);
            LOG.debug(f$n.G(""), keyIds[i]);
        }
        return keyIds;
    }

    /**
     * Выбор ключа
     */
    public final void selectKey(final String keyId) throws PKCS11Exception, CertificateException {
        CK_ATTRIBUTE[] attributes = {
                new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY),
                new CK_ATTRIBUTE(CKA_ID, (byte[]) stringBytes(keyId, StandardCharsets.UTF_8))
        };
        findObjectsInitById(this.pkcs11, this.sessionHandle, attributes);
        long[] keyHandles = (long[]) findObjectsById(this.pkcs11, this.sessionHandle, 1);
        findObjectsFinalById(this.pkcs11, this.sessionHandle);

        this.keyHandle = keyHandles[0];

        this.alias = keyId;

        attributes = new CK_ATTRIBUTE[]{
                new CK_ATTRIBUTE(CKA_CLASS, CKO_CERTIFICATE),
                new CK_ATTRIBUTE(CKA_ID, (byte[]) stringBytesAlt(alias, StandardCharsets.UTF_8))
        };
        findObjectsInitCert(this.pkcs11, this.sessionHandle, attributes);
        long[] certificateHandles = (long[]) findObjectsCert(this.pkcs11, this.sessionHandle, 1);
        findObjectsFinalCert(this.pkcs11, this.sessionHandle);

        attributes = new CK_ATTRIBUTE[]{
                new CK_ATTRIBUTE(CKA_ID),
                new CK_ATTRIBUTE(CKA_VALUE)
        };
        readCertAttributes(this.pkcs11, this.sessionHandle, certificateHandles[0], attributes);
        this.certificate = (X509Certificate) generateCertificate(
                certificateFactory(o$l.l("")),
                new ByteArrayInputStream(
                        (byte[]) attributeBytesAlt(attributes[1])));
    }

    /**
     * Кодирование
     */
    public final g encrypt(final byte[] buffer) throws IOException, NoSuchAlgorithmException, CertificateEncodingException {
        final byte[] encrypted = encryptData(buffer);
        final byte[] digested = digest(encrypted);
        return new f(this.processed, digested);
    }

    /**
     * Кодирование файла
     */
    public final g encryptFile(final File in, final File out) throws CertificateEncodingException, IOException, NoSuchAlgorithmException {
        File encrypted = encryptToTemp(in);
        final File digest = digestFile(encrypted, out);
        deleteFile(encrypted);
        return new a(this.processed, digest);
    }

    /**
     * Обработка буфера ключом токена
     */
    private byte[] encryptData(final byte[] buffer) throws IOException, CertificateEncodingException {
        try {
            final ByteArrayInputStream in = new ByteArrayInputStream(buffer);
            Throwable inFailure = null;
            byte[] result;
            try {
                try {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Throwable outFailure = null;
                    try {
                        try {
                            n cipherStream = new n(in, out, buffer.length, this.tokenLabel);
                            applyCipher(cipherStream, es.zensavia.transport.a_2.createCrypto(this.pkcs11, this.sessionHandle, this.keyHandle, this.certificate, this.tokenLabel));
                            this.processed = (byte[]) streamResult(cipherStream);
                            result = (byte[]) toByteArray(out);
                        } catch (Throwable t) {
                            outFailure = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (outFailure != null) {
                            try {
                                closeStream1(out);
                            } catch (Throwable closeError) {
                                addSuppressed1(outFailure, closeError);
                            }
                        } else {
                            closeStream2(out);
                        }
                        throw t;
                    }
                    closeStream3(out);
                } catch (Throwable t) {
                    inFailure = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (inFailure != null) {
                    try {
                        closeStream4(in);
                    } catch (Throwable closeError) {
                        addSuppressed2(inFailure, closeError);
                    }
                } else {
                    closeStream5(in);
                }
                throw t;
            }
            closeStream6(in);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Кодирование во врем. файл
     */
    private File encryptToTemp(final File in) throws IOException, CertificateEncodingException {
        try {
            final File absoluteIn = absoluteFile(in);
            final File out = new File(parentFile(absoluteIn),
                    formatName(appendBuilder(appendBuilderAlt(new StringBuilder(), fileName(in)), o$l.l(""))));
            final FileOutputStream outputStream = new FileOutputStream(out);
            Throwable outputFailure = null;
            try {
                try {
                    final FileInputStream inputStream = new FileInputStream(in);
                    Throwable inputFailure = null;
                    try {
                        try {
                            n cipherStream = new n(inputStream, outputStream, fileLength(in), this.tokenLabel);
                            applyCipher2(cipherStream, es.zensavia.transport.a_2.createCrypto(pkcs11, sessionHandle, keyHandle, this.certificate, this.tokenLabel));
                            this.processed = (byte[]) streamResultAlt(cipherStream);
                        } catch (Throwable t) {
                            inputFailure = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (inputFailure != null) {
                            try {
                                closeStream7(inputStream);
                            } catch (Throwable closeError) {
                                addSuppressed3(inputFailure, closeError);
                            }
                        } else {
                            closeStream8(inputStream);
                        }
                        throw t;
                    }
                    closeStream9(inputStream);
                } catch (Throwable t) {
                    outputFailure = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (outputFailure != null) {
                    try {
                        closeStream10(outputStream);
                    } catch (Throwable closeError) {
                        addSuppressed4(outputFailure, closeError);
                    }
                } else {
                    closeStream11(outputStream);
                }
                throw t;
            }
            closeStream12(outputStream);
            return out;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static byte[] digest(final byte[] buffer) throws IOException, NoSuchAlgorithmException {
        try {
            final ByteArrayInputStream in = new ByteArrayInputStream(buffer);
            Throwable inFailure = null;
            byte[] result;
            try {
                try {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Throwable outFailure = null;
                    try {
                        try {
                            digestStream(new h(in, out), new d());
                            result = (byte[]) toByteArrayAlt(out);
                        } catch (Throwable t) {
                            outFailure = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (outFailure != null) {
                            try {
                                closeStream13(out);
                            } catch (Throwable closeError) {
                                addSuppressed5(outFailure, closeError);
                            }
                        } else {
                            closeStream14(out);
                        }
                        throw t;
                    }
                    closeStream15(out);
                } catch (Throwable t) {
                    inFailure = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (inFailure != null) {
                    try {
                        closeStream16(in);
                    } catch (Throwable closeError) {
                        addSuppressed6(inFailure, closeError);
                    }
                } else {
                    closeStream17(in);
                }
                throw t;
            }
            closeStream18(in);
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static File digestFile(final File in, final File out) throws IOException, NoSuchAlgorithmException {
        try {
            final FileInputStream inputStream = new FileInputStream(in);
            Throwable inputFailure = null;
            try {
                try {
                    final FileOutputStream outputStream = new FileOutputStream(out);
                    Throwable outputFailure = null;
                    try {
                        try {
                            digestStream2(new h(inputStream, outputStream), new d());
                        } catch (Throwable t) {
                            outputFailure = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (outputFailure != null) {
                            try {
                                closeStream19(outputStream);
                            } catch (Throwable closeError) {
                                addSuppressed7(outputFailure, closeError);
                            }
                        } else {
                            closeStream20(outputStream);
                        }
                        throw t;
                    }
                    closeStream21(outputStream);
                } catch (Throwable t) {
                    inputFailure = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (inputFailure != null) {
                    try {
                        closeStream22(inputStream);
                    } catch (Throwable closeError) {
                        addSuppressed8(inputFailure, closeError);
                    }
                } else {
                    closeStream23(inputStream);
                }
                throw t;
            }
            closeStream24(inputStream);
            return out;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public final X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * Поиск слота по модели токена
     */
    public final long findSlot(final String tokenLabel) {
        LOG.debug(f$n.G(""), tokenLabel);
        try {
            final long[] slots = (long[]) slotList(this.pkcs11, true);
            for (final long slot : slots) {
                final String currentModel = tokenModel(tokenInfo(this.pkcs11, slot).model);
                LOG.debug(f$n.G(""), boxSlotAlt(slot), currentModel);
                if (!StringUtils.isEmpty(currentModel) && modelMatches(currentModel, tokenLabel)) {
                    return slot;
                }
            }
            return -1L;
        } catch (Exception e) {
            throw new IllegalStateException(f$n.G(""), e);
        }
    }

    /**
     * Модель токена в слоте
     */
    private String getTokenModel(final long slot) {
        LOG.debug(f$n.G(""), boxSlotAlt2(slot));

        try {
            final String model = tokenModelAlt(tokenInfoAlt(this.pkcs11, slot).model);
            LOG.debug(f$n.G(""), model);
            return model;
        } catch (Exception e) {
            throw new IllegalStateException(f$n.G(""), e);
        }
    }

    /**
     * Bootstrap for the call sites: decodes the owner class, member name and descriptor
     * of the target from the encoded data and binds a constant call site to it.
     */
    private static Object bootstrap(final Object lookup, final Object key, final Object methodType, final Object encoded) {
        boolean attempted = false;
        while (!attempted) {
            MethodHandle target;
            try {
                attempted = true;
                int x0 = 0, x1 = 0, x2 = 0, x3 = 0;
                int[] magicData = new int[4];
                char[] keyChars;
                try {
                    keyChars = (char[]) key;
                } catch (Exception e) {
                    keyChars = ((String) key).toCharArray();
                }
                magicData[0] = keyChars[1] << 16 | keyChars[0];
                magicData[1] = keyChars[3] << 16 | keyChars[2];
                magicData[2] = keyChars[5] << 16 | keyChars[4];
                magicData[3] = keyChars[7] << 16 | keyChars[6];
                char[] data;
                try {
                    data = (char[]) encoded;
                } catch (Exception e) {
                    data = ((String) encoded).toCharArray();
                }
                for (int index = 0; index < data.length; index++) {
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            x1 += x0 + (x0 << 6 ^ x0 >> 8) + (magicData[round % 4] + round);
                            x0 += x1 + (x1 << 6 ^ x1 >> 8) + (magicData[round % 4] + round);
                            x3 += x2 + (x2 << 6 ^ x2 >> 8) + (magicData[round % 4] + round);
                            x2 += x3 + (x3 << 6 ^ x3 >> 8) + (magicData[round % 4] + round);
                        }
                    }
                    switch (index % 8) {
                        case 0:
                            data[index] = (char) (x0 >> 16 ^ data[index]);
                            break;
                        case 1:
                            data[index] = (char) (x1 ^ data[index]);
                            break;
                        case 2:
                            data[index] = (char) (x2 >> 16 ^ data[index]);
                            break;
                        case 3:
                            data[index] = (char) (x3 ^ data[index]);
                            break;
                        case 4:
                            data[index] = (char) (x0 >> 16 ^ data[index]);
                            break;
                        case 5:
                            data[index] = (char) (x1 ^ data[index]);
                            break;
                        case 6:
                            data[index] = (char) (x2 >> 16 ^ data[index]);
                            break;
                        case 7:
                            data[index] = (char) (x3 ^ data[index]);
                            break;
                        default:
                            break;
                    }
                }
                Class<?> owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                switch (data[0]) {
                    case 184:
                        found = ((MethodHandles.Lookup) lookup).findStatic(owner,
                                new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                        data.length - (data[1] + data[data[1] + 2] + 3)), j.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup).findVirtual(owner,
                                new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                        data.length - (data[1] + data[data[1] + 2] + 3)), j.class.getClassLoader()));
                        break;
                }
                target = found.asType((MethodType) methodType);
            } catch (Exception e) {
                continue;
            }
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    private static Boolean boxFlag(boolean op) {
        Linkage cell = Linkage.cells.get(0);
        if (cell == null) {
            try {
                cell = Linkage.keep(0, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature1(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(0, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(op);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, MethodHandles.lookup()
                        .findStatic(j.class, "", signature0()), null);
            } catch (ReflectiveOperationException error) {
                cell = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                cell = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType signature0() {
        Class[] args = new Class<?>[]{
                Object.class,
                Object.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(Object.class, args);
    }

    private static MethodType signature1() {
        Class[] args = new Class<?>[]{
                boolean.class
        };
        return MethodType.methodType(Boolean.class, args);
    }

    private static Boolean boxFlagAlt(boolean op) {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature1(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(op);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static PKCS11 createPkcs11(Object modulePath, Object mapping, Object initArgs, boolean osTreakment)
            throws IOException, PKCS11Exception {
        Linkage cell = Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature2(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(3, null, error);
            }
        }
        try {
            return (PKCS11) ((CallSite) cell.get()).getTarget().invokeExact(modulePath, mapping, initArgs, osTreakment);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature2() {
        Class[] args = new Class<?>[]{
                Object.class,
                Object.class,
                Object.class,
                boolean.class
        };
        return MethodType.methodType(PKCS11.class, args);
    }

    private static void logout(Object pkcs11, long sessionHandle) throws PKCS11Exception {
        Linkage cell = Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature3() {
        Class[] args = new Class<?>[]{
                Object.class,
                long.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void closeSession(Object pkcs11, long sessionHandle) throws PKCS11Exception {
        Linkage cell = Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(5, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Boolean boxLoggedIn(boolean loggedIn) {
        Linkage cell = Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature1(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Boolean) ((CallSite) cell.get()).getTarget().invokeExact(loggedIn);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Long boxSlot(long slot) {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature4(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Long) ((CallSite) cell.get()).getTarget().invokeExact(slot);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature4() {
        Class[] args = new Class<?>[]{
                long.class
        };
        return MethodType.methodType(Long.class, args);
    }

    private static long openSession(Object pkcs11, long slot, long flags, Object pApplication, Object notify) {
        Linkage cell = Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature5(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(8, null, error);
            }
        }
        try {
            return (long) ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, slot, flags, pApplication, notify);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature5() {
        Class[] args = new Class<?>[]{
                Object.class,
                long.class,
                long.class,
                Object.class,
                Object.class
        };
        return MethodType.methodType(long.class, args);
    }

    private static void login(Object pkcs11, long sessionHandle, long userType, char[] pin) {
        Linkage cell = Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature6(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, userType, pin);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature6() {
        Class[] args = new Class<?>[]{
                Object.class,
                long.class,
                long.class,
                char[].class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void logoutQuietly(Object pkcs11, long sessionHandle) throws PKCS11Exception {
        Linkage cell = Linkage.cells.get(10);
        if (cell == null) {
            try {
                cell = Linkage.keep(10, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(10, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeSessionQuietly(Object pkcs11, long sessionHandle) throws PKCS11Exception {
        Linkage cell = Linkage.cells.get(11);
        if (cell == null) {
            try {
                cell = Linkage.keep(11, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void finalizeLibrary(Object pkcs11, Object pReserved) throws PKCS11Exception {
        Linkage cell = Linkage.cells.get(12);
        if (cell == null) {
            try {
                cell = Linkage.keep(12, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, pReserved);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature7() {
        Class[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void findObjectsInitAll(Object pkcs11, long sessionHandle, CK_ATTRIBUTE[] findTemplate) {
        Linkage cell = Linkage.cells.get(13);
        if (cell == null) {
            try {
                cell = Linkage.keep(13, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature8(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, findTemplate);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature8() {
        Class[] args = new Class<?>[]{
                Object.class,
                long.class,
                CK_ATTRIBUTE[].class
        };
        return MethodType.methodType(void.class, args);
    }

    private static Object findObjectsAll(Object pkcs11, long sessionHandle, long maxCount) {
        Linkage cell = Linkage.cells.get(14);
        if (cell == null) {
            try {
                cell = Linkage.keep(14, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, maxCount);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature9() {
        Class[] args = new Class<?>[]{
                Object.class,
                long.class,
                long.class
        };
        return MethodType.methodType(Object.class, args);
    }

    private static void findObjectsFinalAll(Object pkcs11, long sessionHandle) {
        Linkage cell = Linkage.cells.get(15);
        if (cell == null) {
            try {
                cell = Linkage.keep(15, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void readAttribute(Object pkcs11, long sessionHandle, long entry, CK_ATTRIBUTE[] pTemplate) {
        Linkage cell = Linkage.cells.get(16);
        if (cell == null) {
            try {
                cell = Linkage.keep(16, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature10(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, entry, pTemplate);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature10() {
        Class[] args = new Class<?>[]{
                Object.class,
                long.class,
                long.class,
                CK_ATTRIBUTE[].class
        };
        return MethodType.methodType(void.class, args);
    }

    private static Object attributeBytes(Object attribute) {
        Linkage cell = Linkage.cells.get(17);
        if (cell == null) {
            try {
                cell = Linkage.keep(17, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature11(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(17, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(attribute);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature11() {
        Class[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(Object.class, args);
    }

    private static Object stringBytes(Object value, Object charset) {
        Linkage cell = Linkage.cells.get(18);
        if (cell == null) {
            try {
                cell = Linkage.keep(18, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature12(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(value, charset);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature12() {
        Class[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(Object.class, args);
    }

    private static void findObjectsInitById(Object pkcs11, long sessionHandle, CK_ATTRIBUTE[] findTemplate) {
        Linkage cell = Linkage.cells.get(19);
        if (cell == null) {
            try {
                cell = Linkage.keep(19, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature8(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(19, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, findTemplate);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object findObjectsById(Object pkcs11, long sessionHandle, long maxCount) {
        Linkage cell = Linkage.cells.get(20);
        if (cell == null) {
            try {
                cell = Linkage.keep(20, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, maxCount);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void findObjectsFinalById(Object pkcs11, long sessionHandle) {
        Linkage cell = Linkage.cells.get(21);
        if (cell == null) {
            try {
                cell = Linkage.keep(21, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(21, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object stringBytesAlt(Object alias, Object charset) {
        Linkage cell = Linkage.cells.get(22);
        if (cell == null) {
            try {
                cell = Linkage.keep(22, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature12(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(22, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(alias, charset);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void findObjectsInitCert(Object pkcs11, long sessionHandle, CK_ATTRIBUTE[] findTemplate) {
        Linkage cell = Linkage.cells.get(23);
        if (cell == null) {
            try {
                cell = Linkage.keep(23, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature8(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(23, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, findTemplate);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object findObjectsCert(Object pkcs11, long sessionHandle, long maxCount) {
        Linkage cell = Linkage.cells.get(24);
        if (cell == null) {
            try {
                cell = Linkage.keep(24, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature9(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(24, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, maxCount);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void findObjectsFinalCert(Object pkcs11, long sessionHandle) {
        Linkage cell = Linkage.cells.get(25);
        if (cell == null) {
            try {
                cell = Linkage.keep(25, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature3(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(25, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void readCertAttributes(Object pkcs11, long sessionHandle, long certHandle, CK_ATTRIBUTE[] attributes) {
        Linkage cell = Linkage.cells.get(26);
        if (cell == null) {
            try {
                cell = Linkage.keep(26, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature10(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(26, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, sessionHandle, certHandle, attributes);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Certificate generateCertificate(Object certificateFactory, Object inputStream) {
        Linkage cell = Linkage.cells.get(27);
        if (cell == null) {
            try {
                cell = Linkage.keep(27, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature13(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(27, null, error);
            }
        }
        try {
            return (Certificate) ((CallSite) cell.get()).getTarget().invokeExact(certificateFactory, inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature13() {
        Class[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(Certificate.class, args);
    }

    private static CertificateFactory certificateFactory(Object algorithm) {
        Linkage cell = Linkage.cells.get(28);
        if (cell == null) {
            try {
                cell = Linkage.keep(28, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature14(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(28, null, error);
            }
        }
        try {
            return (CertificateFactory) ((CallSite) cell.get()).getTarget().invokeExact(algorithm);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature14() {
        Class[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(CertificateFactory.class, args);
    }

    private static Object attributeBytesAlt(Object attribute) {
        Linkage cell = Linkage.cells.get(29);
        if (cell == null) {
            try {
                cell = Linkage.keep(29, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature11(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(29, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(attribute);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean deleteFile(Object file) {
        Linkage cell = Linkage.cells.get(30);
        if (cell == null) {
            try {
                cell = Linkage.keep(30, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature15(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(30, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(file);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature15() {
        Class[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(boolean.class, args);
    }

    private static void applyCipher(Object ares, Object cipher) {
        Linkage cell = Linkage.cells.get(31);
        if (cell == null) {
            try {
                cell = Linkage.keep(31, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(31, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ares, cipher);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object streamResult(Object ares) {
        Linkage cell = Linkage.cells.get(32);
        if (cell == null) {
            try {
                cell = Linkage.keep(32, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature11(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(32, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(ares);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object toByteArray(Object output) {
        Linkage cell = Linkage.cells.get(33);
        if (cell == null) {
            try {
                cell = Linkage.keep(33, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature11(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(33, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(output);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream1(Object out) {
        Linkage cell = Linkage.cells.get(34);
        if (cell == null) {
            try {
                cell = Linkage.keep(34, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(34, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(out);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature16() {
        Class[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(void.class, args);
    }

    private static void addSuppressed1(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(35);
        if (cell == null) {
            try {
                cell = Linkage.keep(35, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(35, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream2(Object out) {
        Linkage cell = Linkage.cells.get(36);
        if (cell == null) {
            try {
                cell = Linkage.keep(36, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(out);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream3(Object inputStream) {
        Linkage cell = Linkage.cells.get(37);
        if (cell == null) {
            try {
                cell = Linkage.keep(37, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(37, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream4(Object in) {
        Linkage cell = Linkage.cells.get(38);
        if (cell == null) {
            try {
                cell = Linkage.keep(38, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(38, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(in);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed2(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(39);
        if (cell == null) {
            try {
                cell = Linkage.keep(39, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream5(Object inputStream) {
        Linkage cell = Linkage.cells.get(40);
        if (cell == null) {
            try {
                cell = Linkage.keep(40, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(40, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream6(Object input) {
        Linkage cell = Linkage.cells.get(41);
        if (cell == null) {
            try {
                cell = Linkage.keep(41, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(41, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(input);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static File absoluteFile(Object input) {
        Linkage cell = Linkage.cells.get(42);
        if (cell == null) {
            try {
                cell = Linkage.keep(42, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature17(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(42, null, error);
            }
        }
        try {
            return (File) ((CallSite) cell.get()).getTarget().invokeExact(input);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature17() {
        Class[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(File.class, args);
    }

    private static File parentFile(Object output) {
        Linkage cell = Linkage.cells.get(43);
        if (cell == null) {
            try {
                cell = Linkage.keep(43, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature17(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(43, null, error);
            }
        }
        try {
            return (File) ((CallSite) cell.get()).getTarget().invokeExact(output);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String formatName(Object input) {
        Linkage cell = Linkage.cells.get(44);
        if (cell == null) {
            try {
                cell = Linkage.keep(44, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(input);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature18() {
        Class[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(String.class, args);
    }

    private static StringBuilder appendBuilder(Object stringBuilder, Object in) {
        Linkage cell = Linkage.cells.get(45);
        if (cell == null) {
            try {
                cell = Linkage.keep(45, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature19(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(45, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(stringBuilder, in);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature19() {
        Class[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(StringBuilder.class, args);
    }

    private static StringBuilder appendBuilderAlt(Object stringBuilder, Object value) {
        Linkage cell = Linkage.cells.get(46);
        if (cell == null) {
            try {
                cell = Linkage.keep(46, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature19(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(46, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(stringBuilder, value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String fileName(Object input) {
        Linkage cell = Linkage.cells.get(47);
        if (cell == null) {
            try {
                cell = Linkage.keep(47, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature18(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(input);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static long fileLength(Object file) {
        Linkage cell = Linkage.cells.get(48);
        if (cell == null) {
            try {
                cell = Linkage.keep(48, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature20(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(48, null, error);
            }
        }
        try {
            return (long) ((CallSite) cell.get()).getTarget().invokeExact(file);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature20() {
        Class[] args = new Class<?>[]{
                Object.class
        };
        return MethodType.methodType(long.class, args);
    }

    private static void applyCipher2(Object ares, Object cipher) {
        Linkage cell = Linkage.cells.get(49);
        if (cell == null) {
            try {
                cell = Linkage.keep(49, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(49, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ares, cipher);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object streamResultAlt(Object ares) {
        Linkage cell = Linkage.cells.get(50);
        if (cell == null) {
            try {
                cell = Linkage.keep(50, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature11(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(50, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(ares);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream7(Object outputStream) {
        Linkage cell = Linkage.cells.get(51);
        if (cell == null) {
            try {
                cell = Linkage.keep(51, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(51, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(outputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed3(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(52);
        if (cell == null) {
            try {
                cell = Linkage.keep(52, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(52, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream8(Object outputStream) {
        Linkage cell = Linkage.cells.get(53);
        if (cell == null) {
            try {
                cell = Linkage.keep(53, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(53, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(outputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream9(Object inputStream) {
        Linkage cell = Linkage.cells.get(54);
        if (cell == null) {
            try {
                cell = Linkage.keep(54, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(54, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream10(Object out2) {
        Linkage cell = Linkage.cells.get(55);
        if (cell == null) {
            try {
                cell = Linkage.keep(55, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(55, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(out2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed4(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(56);
        if (cell == null) {
            try {
                cell = Linkage.keep(56, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(56, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream11(Object input) {
        Linkage cell = Linkage.cells.get(57);
        if (cell == null) {
            try {
                cell = Linkage.keep(57, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(57, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(input);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream12(Object inputStream) {
        Linkage cell = Linkage.cells.get(58);
        if (cell == null) {
            try {
                cell = Linkage.keep(58, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(58, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void digestStream(Object h, Object d) {
        Linkage cell = Linkage.cells.get(59);
        if (cell == null) {
            try {
                cell = Linkage.keep(59, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(59, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(h, d);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object toByteArrayAlt(Object out) {
        Linkage cell = Linkage.cells.get(60);
        if (cell == null) {
            try {
                cell = Linkage.keep(60, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature11(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(60, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(out);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream13(Object out) {
        Linkage cell = Linkage.cells.get(61);
        if (cell == null) {
            try {
                cell = Linkage.keep(61, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(61, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(out);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed5(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(62);
        if (cell == null) {
            try {
                cell = Linkage.keep(62, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(62, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream14(Object in) {
        Linkage cell = Linkage.cells.get(63);
        if (cell == null) {
            try {
                cell = Linkage.keep(63, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(63, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(in);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream15(Object inputStream) {
        Linkage cell = Linkage.cells.get(64);
        if (cell == null) {
            try {
                cell = Linkage.keep(64, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(64, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream16(Object out2) {
        Linkage cell = Linkage.cells.get(65);
        if (cell == null) {
            try {
                cell = Linkage.keep(65, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(65, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(out2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed6(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(66);
        if (cell == null) {
            try {
                cell = Linkage.keep(66, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(66, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream17(Object input) {
        Linkage cell = Linkage.cells.get(67);
        if (cell == null) {
            try {
                cell = Linkage.keep(67, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(67, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(input);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream18(Object inputStream) {
        Linkage cell = Linkage.cells.get(68);
        if (cell == null) {
            try {
                cell = Linkage.keep(68, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(68, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void digestStream2(Object h, Object d) {
        Linkage cell = Linkage.cells.get(69);
        if (cell == null) {
            try {
                cell = Linkage.keep(69, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(69, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(h, d);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream19(Object outputStream) {
        Linkage cell = Linkage.cells.get(70);
        if (cell == null) {
            try {
                cell = Linkage.keep(70, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(70, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(outputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed7(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(71);
        if (cell == null) {
            try {
                cell = Linkage.keep(71, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(71, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream20(Object outputStream) {
        Linkage cell = Linkage.cells.get(72);
        if (cell == null) {
            try {
                cell = Linkage.keep(72, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(72, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(outputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream21(Object inputStream) {
        Linkage cell = Linkage.cells.get(73);
        if (cell == null) {
            try {
                cell = Linkage.keep(73, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(73, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(inputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream22(Object fileInputStream) {
        Linkage cell = Linkage.cells.get(74);
        if (cell == null) {
            try {
                cell = Linkage.keep(74, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(74, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(fileInputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressed8(Object ex, Object suppressed) {
        Linkage cell = Linkage.cells.get(75);
        if (cell == null) {
            try {
                cell = Linkage.keep(75, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature7(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(75, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(ex, suppressed);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream23(Object output3) {
        Linkage cell = Linkage.cells.get(76);
        if (cell == null) {
            try {
                cell = Linkage.keep(76, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(76, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(output3);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeStream24(Object fileOutputStream) {
        Linkage cell = Linkage.cells.get(77);
        if (cell == null) {
            try {
                cell = Linkage.keep(77, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature16(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(77, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(fileOutputStream);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object slotList(Object pkcs11, boolean present) {
        Linkage cell = Linkage.cells.get(78);
        if (cell == null) {
            try {
                cell = Linkage.keep(78, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature21(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(78, null, error);
            }
        }
        try {
            return (Object) ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, present);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature21() {
        Class[] args = new Class<?>[]{
                Object.class,
                boolean.class
        };
        return MethodType.methodType(Object.class, args);
    }

    private static String tokenModel(char[] model) {
        Linkage cell = Linkage.cells.get(79);
        if (cell == null) {
            try {
                cell = Linkage.keep(79, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature22(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(79, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(model);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature22() {
        Class[] args = new Class<?>[]{
                char[].class
        };
        return MethodType.methodType(String.class, args);
    }

    private static CK_TOKEN_INFO tokenInfo(Object pkcs11, long slot) {
        Linkage cell = Linkage.cells.get(80);
        if (cell == null) {
            try {
                cell = Linkage.keep(80, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature23(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(80, null, error);
            }
        }
        try {
            return (CK_TOKEN_INFO) ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, slot);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature23() {
        Class[] args = new Class<?>[]{
                Object.class,
                long.class
        };
        return MethodType.methodType(CK_TOKEN_INFO.class, args);
    }

    private static Long boxSlotAlt(long slot) {
        Linkage cell = Linkage.cells.get(81);
        if (cell == null) {
            try {
                cell = Linkage.keep(81, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature4(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(81, null, error);
            }
        }
        try {
            return (Long) ((CallSite) cell.get()).getTarget().invokeExact(slot);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean modelMatches(Object currentModel, Object expected) {
        Linkage cell = Linkage.cells.get(82);
        if (cell == null) {
            try {
                cell = Linkage.keep(82, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature24(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(82, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(currentModel, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType signature24() {
        Class[] args = new Class<?>[]{
                Object.class,
                Object.class
        };
        return MethodType.methodType(boolean.class, args);
    }

    private static Long boxSlotAlt2(long slot) {
        Linkage cell = Linkage.cells.get(83);
        if (cell == null) {
            try {
                cell = Linkage.keep(83, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature4(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(83, null, error);
            }
        }
        try {
            return (Long) ((CallSite) cell.get()).getTarget().invokeExact(slot);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String tokenModelAlt(char[] model) {
        Linkage cell = Linkage.cells.get(84);
        if (cell == null) {
            try {
                cell = Linkage.keep(84, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature22(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(84, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(model);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static CK_TOKEN_INFO tokenInfoAlt(Object pkcs11, long slotHandle) {
        Linkage cell = Linkage.cells.get(85);
        if (cell == null) {
            try {
                cell = Linkage.keep(85, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        signature23(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(85, null, error);
            }
        }
        try {
            return (CK_TOKEN_INFO) ((CallSite) cell.get()).getTarget().invokeExact(pkcs11, slotHandle);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final class Linkage {
        final Object value;
        final LinkageError error;
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(86);

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) callSite).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
