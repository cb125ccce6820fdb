package es.zensavia.transport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.Part;
import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;

import ru.branora.crypto.k;
import ru.branora.crypto.l;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;

/**
 * Descripcion: Esta clase es la Clase ayudante para la lectura de Blobs y su pase a byte[] limpiamente
 *
 */
public class a_2 {
    protected DataSource dataSource;

    public final void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static String a(Integer[] ids) {
        String listaIds = "";
        if (ids.length > 0) {
            StringBuilder sb;
            sb = new StringBuilder(listaIds);
            appendOpen(sb, p$i.I(""));
            for (int i = 0; i < ids.length; i++) {
                if (i != 0) {
                    appendSeparator(sb, p$i.I(""));
                }
                appendItem(sb, p$i.I(""));
            }
            appendClose(sb, p$i.I(""));
            listaIds = buildString(sb);
        }
        return listaIds;
    }

    public static String joinIntegerValues(Integer[] ints) {
        String listaValores = "";
        if (ints.length > 0) {
            StringBuilder sb;
            sb = new StringBuilder(listaValores);
            appendOpenB(sb, p$i.I(""));
            for (int i = 0; i < ints.length; i++) {
                if (i != 0) {
                    appendSeparatorB(sb, p$i.I(""));
                }
                appendItemB(sb, p$i.I(""));
            }
            appendCloseB(sb, p$i.I(""));
            listaValores = buildStringB(sb);
        }
        return listaValores;
    }

    public static String joinStrings(String[] columns) {
        String cols = "";
        if (columns.length > 0) {
            StringBuilder sb;
            sb = new StringBuilder(cols);
            appendOpenS(sb, p$i.I(""));
            for (int i = 0; i < columns.length; i++) {
                if (i != 0) {
                    appendSeparatorS(sb, p$i.I(""));
                }
                appendItemS(sb, p$i.I(""));
            }
            appendCloseS(sb, p$i.I(""));
            cols = buildStringS(sb);
        }
        return cols;
    }

    /**
     * Descripcion: Metodo para pasar un ResultSet con un campo Blob a byte[]
     *
     * @param rs  Resulset
     * @param i   id del campo
     * @return    byte[] con el contenido
     * @throws SQLException
     * @throws IOException
     *
     */
    public static byte[] a(ResultSet rs, int i) throws SQLException, IOException {
        try {
            byte[] bytesBlob = null;
            Blob blob;
            if ((blob = rs.getBlob(i)) != null) {
                try {
                    InputStream is = blob.getBinaryStream();
                    Throwable primary = null;
                    try {
                        try {
                            bytesBlob = IOUtils.toByteArray(is);
                        } catch (Throwable readError) {
                            primary = readError;
                            throw readError;
                        }
                    } catch (Throwable failure) {
                        if (is != null) {
                            if (primary != null) {
                                try {
                                    closeSuppressing(is);
                                } catch (Throwable closeError) {
                                    addSuppressed(primary, closeError);
                                }
                            } else {
                                closeDirect(is);
                            }
                        }
                        throw failure;
                    }
                    if (is != null) {
                        closeNormally(is);
                    }
                } finally {
                    blob.free();
                }
            }
            return bytesBlob;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Descripcion: Metodo para pasar un blob a byte[]
     *
     * @param blob  Blob
     * @return    byte[] con el contenido
     * @throws SQLException
     * @throws IOException
     *
     */
    public static byte[] readBlob(Blob blob) throws SQLException, IOException {
        try {
            byte[] bytesBlob = new byte[] {};
            if (blob != null) {
                try {
                    InputStream is = blob.getBinaryStream();
                    Throwable primary = null;
                    try {
                        try {
                            bytesBlob = IOUtils.toByteArray(is);
                        } catch (Throwable readError) {
                            primary = readError;
                            throw readError;
                        }
                    } catch (Throwable failure) {
                        if (is != null) {
                            if (primary != null) {
                                try {
                                    closeSuppressingBlob(is);
                                } catch (Throwable closeError) {
                                    addSuppressedBlob(primary, closeError);
                                }
                            } else {
                                closeDirectBlob(is);
                            }
                        }
                        throw failure;
                    }
                    if (is != null) {
                        closeNormallyBlob(is);
                    }
                } finally {
                    blob.free();
                }
            }
            return bytesBlob;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Descripcion: Metodo para pasar un Timestamp a un Date
     *
     * @param fecha Timestamp
     * @return  Date con la fecha
     */
    public static Date toDate(Timestamp fecha) {
        Calendar c;
        c = getCalendarInstance();
        setTimeInMillis(c, getTimeMillis(fecha));
        return getDate(c);
    }

    /**
     * Descripcion: Metodo que recupera la causa raiz de una excepcion
     *
     * @param throwable excepcion
     * @return causa raiz de la excepcion
     */
    public static Throwable a(Throwable throwable) {
        Throwable cause;
        Throwable root;
        root = throwable;
        while ((cause = getCause(root)) != null) {
            printThrowable(System.out, (cause));
            root = cause;
        }
        return root != null ? root : throwable;
    }

    /**
     * Descripcion: Metodo para descomprimir un File
     *
     * @param file    File a descomprimir
     * @param destDir directorio de destino
     * @throws IOException
     */
    public static void unzip(File file, File destDir) throws IOException {
        try {
            FileInputStream fis = new FileInputStream(file);
            Throwable fileError = null;
            try {
                try {
                    ZipInputStream zis = new ZipInputStream(fis);
                    Throwable zipError = null;
                    try {
                        try {
                            for (ZipEntry entry = getFirstEntry(zis); entry != null; entry = getNextEntry(zis)) {
                                String entryName = getEntryName(entry);
                                File entryDestination = new File(buildFilePath(appendEntryName(appendPathSeparatorChar(appendBaseDir(new StringBuilder(), destDir), File.separator),
                                        entryName)));
                                // Evita que una entrada escriba fuera del directorio de destino
                                if (!entryDestination.getCanonicalFile().toPath().startsWith(destDir.getCanonicalFile().toPath())) {
                                    throw new IOException("Entrada fuera del directorio de destino: " + entryName);
                                }
                                makeDirectories(new File(getParentPath(entryDestination)));
                                if (!isDirectoryEntry(entry)) {
                                    FileOutputStream fos = new FileOutputStream(entryDestination);
                                    Throwable outputError = null;
                                    try {
                                        try {
                                            IOUtils.copy(zis, fos);
                                        } catch (Throwable copyError) {
                                            outputError = copyError;
                                            throw copyError;
                                        }
                                    } catch (Throwable failure) {
                                        if (outputError != null) {
                                            try {
                                                closeOutputSuppressing(fos);
                                            } catch (Throwable closeError) {
                                                addSuppressedOutput(outputError, closeError);
                                            }
                                        } else {
                                            closeOutputDirect(fos);
                                        }
                                        throw failure;
                                    }
                                    closeOutputNormally(fos);
                                }
                                closeEntry(zis);
                            }
                            closeZipEntries(zis);
                        } catch (Throwable readError) {
                            zipError = readError;
                            throw readError;
                        }
                    } catch (Throwable failure) {
                        if (zipError != null) {
                            try {
                                closeZipSuppressing(zis);
                            } catch (Throwable closeError) {
                                addSuppressedZip(zipError, closeError);
                            }
                        } else {
                            closeZipDirect(zis);
                        }
                        throw failure;
                    }
                    closeZipNormally(zis);
                } catch (Throwable zipFailure) {
                    fileError = zipFailure;
                    throw zipFailure;
                }
            } catch (Throwable failure) {
                if (fileError != null) {
                    try {
                        closeFileSuppressing(fis);
                    } catch (Throwable closeError) {
                        addSuppressedFile(fileError, closeError);
                    }
                } else {
                    closeFileDirect(fis);
                }
                throw failure;
            }
            closeFileNormally(fis);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Descripcion: Metodo para recuperar el nombre de un part
     *
     * @param part    part donde recuperar el nombre
     * @return        nombre del part
     */
    public static String extractFileName(Part part) {
        String[] elements;
        int limit;
        limit = (elements = (String[]) splitHeader(part.getHeader(p$a.q("")), p$a.q(""))).length;

        for (int i = 0; i < limit; i++) {
            String element = elements[i];
            if (startsWith(trimValue(element), p$a.q(""))) {
                String fileName = replaceToken(trimHeaderValue(substringFromIndex(element, indexOfChar(element, 61) + 1)), p$a.q(""), "");
                return substringAfterBackslash(substringAfterSlash(fileName, lastIndexOfSlash(fileName, 47) + 1), lastIndexOfBackslash(fileName, 92) + 1);
            }
        }
        return null;
    }

    public static k createCrypto(PKCS11 pkcs11, final long certHandle, final long privateKeyHandle, final X509Certificate x509Cert,
            final String oid) {
        String sigAlgorithm = getSigAlgorithm(x509Cert);
        int algorithmIndex = -1;
        // Switch sobre el algoritmo de firma resuelto por su hashCode
        switch (hashCodeOf(sigAlgorithm)) {
        case -2140432044:
            if (equalsFirst(sigAlgorithm, p$i.I(""))) {
                algorithmIndex = 1;
            }
            break;
        case 1044166345:
            if (equalsSecond(sigAlgorithm, p$i.I(""))) {
                algorithmIndex = 0;
            }
            break;
        default:
            break;
        }
        k cryptoTool;
        switch (algorithmIndex)
        {
        case 0: {
            cryptoTool = ((oid != null) && (containsValue(oid, p$i.I(""))) ? new l(pkcs11, certHandle, privateKeyHandle, x509Cert, PKCS11Constants.CKM_GOSTR3410) :
                    new ru.branora.crypto.m(pkcs11, certHandle,
                            privateKeyHandle, x509Cert, PKCS11Constants.CKM_GOSTR3410_WITH_GOSTR3411));
            break;
        }

        case 1: {
            cryptoTool = new ru.branora.crypto.m(pkcs11, certHandle, privateKeyHandle,
                    x509Cert, 3560050696L);
            break;
        }
        default:
            throw new IllegalStateException(formatMessage(p$i.I(""), new Object[] {
                    sigAlgorithm
            }));
        }

        return cryptoTool;
    }

    public static String joinFileNames(Path directory) {
        StringBuilder sb = new StringBuilder();
        File[] files = (File[]) listFiles(directory.toFile());
        sortFiles(files);
        for (File item : files) {
            if (endsWith(getFileName(item), p$i.I(""))) {
                appendSuffix(appendPath(sb, getAbsolutePath(item)), p$i.I(""));
            }
        }
        return buildPathString(sb);
    }

    public static String findExistingFile(String[] pathName) {
        if ((pathName == null) || (pathName.length == 0)) {
            return null;
        } else {
            for (String pathent : pathName) {
                String[] pathParts = (String[]) splitEntry(pathent, p$a.q(""));
                if (equalsLabel(pathParts[0], p$a.q(""))) {
                    File fichero = new File(pathParts[1]);
                    if (exists(fichero)) {
                        if (isFile(fichero)) {
                            return getFilePath(fichero);
                        }
                    }
                }
            }
        }
        return null;
    }

    private static Object bootstrap(Object caller, Object encryptedName, Object methodType, Object encodedData) {
        char[] encodedName = null;
        char[] decodedData = null;
        int hash0 = 0, hash1 = 0, hash2 = 0, hash3 = 0;
        int key[] = new int[4];
        Object result = null;
        try {
            // Hallamos la clave
            encodedName = encryptedName instanceof char[] ? (char[]) encryptedName : ((String) encryptedName).toCharArray();
            key[0] = (encodedName[1] << 16) | encodedName[0];
            key[1] = (encodedName[3] << 16) | encodedName[2];
            key[2] = (encodedName[5] << 16) | encodedName[4];
            key[3] = (encodedName[7] << 16) | encodedName[6];

            // Desencriptamos la informacion
            decodedData = encodedData instanceof char[] ? (char[]) encodedData : ((String) encodedData).toCharArray();
            for (int i = 0; i < decodedData.length; i++) {
                if ((i % 8) == 0) {
                    for (int j = 0; j <= 47; j++) {
                        hash1 += hash0 + ((hash0 << 6) ^ (hash0 >> 8)) + key[j % 4] + j;
                        hash0 += hash1 + ((hash1 << 6) ^ (hash1 >> 8)) + key[j % 4] + j;
                        hash3 += hash2 + ((hash2 << 6) ^ (hash2 >> 8)) + key[j % 4] + j;
                        hash2 += hash3 + ((hash3 << 6) ^ (hash3 >> 8)) + key[j % 4] + j;
                    }
                }
                switch (i % 8) {
                case 0:
                    decodedData[i] = (char) (decodedData[i] ^ (hash0 >> 16));
                    break;
                case 1:
                    decodedData[i] = (char) (decodedData[i] ^ hash1);
                    break;
                case 2:
                    decodedData[i] = (char) (decodedData[i] ^ (hash2 >> 16));
                    break;
                case 3:
                    decodedData[i] = (char) (decodedData[i] ^ hash3);
                    break;
                case 4:
                    decodedData[i] = (char) (decodedData[i] ^ (hash0 >> 16));
                    break;
                case 5:
                    decodedData[i] = (char) (decodedData[i] ^ hash1);
                    break;
                case 6:
                    decodedData[i] = (char) (decodedData[i] ^ (hash2 >> 16));
                    break;
                case 7:
                    decodedData[i] = (char) (decodedData[i] ^ hash3);
                    break;
                }
            }

            // Hallamos los nombres
            MethodHandle mh;
            String classNameCoded = new String(decodedData, 2, decodedData[1]);
            Class className = Class.forName(classNameCoded);

            MethodHandles.Lookup l3 = (MethodHandles.Lookup) caller;
            switch (decodedData[0]) {
            case 184:
                String methodNameCoded = new String(decodedData, decodedData[1] + 1 + 2, (decodedData[decodedData[1] + 1 + 1]));

                String type = new String(decodedData, decodedData[1] + decodedData[decodedData[1] + 1 + 1] + 1 + 2,
                        decodedData.length - (decodedData[1] + decodedData[decodedData[1] + 1 + 1] + 1 + 2));

                mh = l3.findStatic(className, methodNameCoded, MethodType.fromMethodDescriptorString(type, a_2.class.getClassLoader()));
                break;
            default:
                methodNameCoded = new String(decodedData, decodedData[1] + 1 + 2, (decodedData[decodedData[1] + 1 + 1]));

                type = new String(decodedData, decodedData[1] + decodedData[decodedData[1] + 1 + 1] + 1 + 2,
                        decodedData.length - (decodedData[1] + decodedData[decodedData[1] + 1 + 1] + 1 + 2));

                mh = l3.findVirtual(className, methodNameCoded, MethodType.fromMethodDescriptorString(type, a_2.class.getClassLoader()));
                break;
            }

            result = new ConstantCallSite(mh.asType((MethodType) methodType));
        } catch (Exception e) {
            // Cualquier fallo se notifica como BootstrapMethodError
        }
        if (result != null) {
            return result;
        } else {
            throw new BootstrapMethodError();
        }

    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }

    private static StringBuilder appendOpen(Object b, Object s) {
        Linkage l = Linkage.cells.get(0);
        if (l == null) {
            try {
                l = Linkage.keep(0,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(0, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage l = Linkage.cells.get(1);
        if (l == null) {
            try {
                l = Linkage.keep(1,
                        /* lookup               */ MethodHandles.lookup().findStatic(
                                /* owner class          */ a_2.class,
                                /* bootstrap name       */ "",
                                /* bootstrap type       */ typeBootstrap()),
                        null);
            } catch (ReflectiveOperationException e) {
                l = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                l = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) l.get();
    }

    private static MethodType typeBootstrap() {
        Class<?>[] a = { Object.class, Object.class, Object.class, Object.class,  };
        return MethodType.methodType(Object.class, a);
    }

    private static MethodType typeAppend() {
        Class<?>[] a = { Object.class, Object.class,  };
        return MethodType.methodType(StringBuilder.class, a);
    }

    private static StringBuilder appendSeparator(Object b, Object s) {
        Linkage l = Linkage.cells.get(2);
        if (l == null) {
            try {
                l = Linkage.keep(2,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(2, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendItem(Object b, Object s) {
        Linkage l = Linkage.cells.get(3);
        if (l == null) {
            try {
                l = Linkage.keep(3,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(3, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendClose(Object b, Object s) {
        Linkage l = Linkage.cells.get(4);
        if (l == null) {
            try {
                l = Linkage.keep(4,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(4, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String buildString(Object b) {
        Linkage l = Linkage.cells.get(5);
        if (l == null) {
            try {
                l = Linkage.keep(5,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(b);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjToString() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(String.class, a);
    }

    private static StringBuilder appendOpenB(Object b, Object s) {
        Linkage l = Linkage.cells.get(6);
        if (l == null) {
            try {
                l = Linkage.keep(6,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(6, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendSeparatorB(Object b, Object s) {
        Linkage l = Linkage.cells.get(7);
        if (l == null) {
            try {
                l = Linkage.keep(7,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(7, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendItemB(Object b, Object s) {
        Linkage l = Linkage.cells.get(8);
        if (l == null) {
            try {
                l = Linkage.keep(8,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(8, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendCloseB(Object b, Object s) {
        Linkage l = Linkage.cells.get(9);
        if (l == null) {
            try {
                l = Linkage.keep(9,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(9, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String buildStringB(Object b) {
        Linkage l = Linkage.cells.get(10);
        if (l == null) {
            try {
                l = Linkage.keep(10,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(10, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(b);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendOpenS(Object b, Object s) {
        Linkage l = Linkage.cells.get(11);
        if (l == null) {
            try {
                l = Linkage.keep(11,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(11, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendSeparatorS(Object b, Object s) {
        Linkage l = Linkage.cells.get(12);
        if (l == null) {
            try {
                l = Linkage.keep(12,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(12, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendItemS(Object b, Object s) {
        Linkage l = Linkage.cells.get(13);
        if (l == null) {
            try {
                l = Linkage.keep(13,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(13, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendCloseS(Object b, Object s) {
        Linkage l = Linkage.cells.get(14);
        if (l == null) {
            try {
                l = Linkage.keep(14,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(14, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String buildStringS(Object b) {
        Linkage l = Linkage.cells.get(15);
        if (l == null) {
            try {
                l = Linkage.keep(15,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(15, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(b);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeSuppressing(Object v0) {
        Linkage l = Linkage.cells.get(16);
        if (l == null) {
            try {
                l = Linkage.keep(16,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(16, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjToVoid() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(void.class, a);
    }

    private static void addSuppressed(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(17);
        if (l == null) {
            try {
                l = Linkage.keep(17,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(17, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeTwoObjToVoid() {
        Class<?>[] a = { Object.class, Object.class,  };
        return MethodType.methodType(void.class, a);
    }

    private static void closeDirect(Object v0) {
        Linkage l = Linkage.cells.get(18);
        if (l == null) {
            try {
                l = Linkage.keep(18,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(18, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeNormally(Object v0) {
        Linkage l = Linkage.cells.get(19);
        if (l == null) {
            try {
                l = Linkage.keep(19,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(19, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeSuppressingBlob(Object v0) {
        Linkage l = Linkage.cells.get(20);
        if (l == null) {
            try {
                l = Linkage.keep(20,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(20, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressedBlob(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(21);
        if (l == null) {
            try {
                l = Linkage.keep(21,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(21, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeDirectBlob(Object v0) {
        Linkage l = Linkage.cells.get(22);
        if (l == null) {
            try {
                l = Linkage.keep(22,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(22, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeNormallyBlob(Object v0) {
        Linkage l = Linkage.cells.get(23);
        if (l == null) {
            try {
                l = Linkage.keep(23,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(23, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void setTimeInMillis(Object c, long t) {
        Linkage l = Linkage.cells.get(24);
        if (l == null) {
            try {
                l = Linkage.keep(24,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjLongToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(24, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(c, t);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType typeObjLongToVoid() {
        Class<?>[] a = { Object.class, long.class,  };
        return MethodType.methodType(void.class, a);
    }

    private static Calendar getCalendarInstance() {
        Linkage l = Linkage.cells.get(25);
        if (l == null) {
            try {
                l = Linkage.keep(25,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeCalendar(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(25, null, e);
            }
        }
        try {
            return (Calendar) ((CallSite) l.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeCalendar() {
        Class<?>[] a = {};
        return MethodType.methodType(Calendar.class, a);
    }

    private static long getTimeMillis(Object t) {
        Linkage l = Linkage.cells.get(26);
        if (l == null) {
            try {
                l = Linkage.keep(26,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToLong(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(26, null, e);
            }
        }
        try {
            return (long) ((CallSite) l.get()).getTarget().invokeExact(t);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType typeObjToLong() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(long.class, a);
    }

    private static Date getDate(Object c) {
        Linkage l = Linkage.cells.get(27);
        if (l == null) {
            try {
                l = Linkage.keep(27,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToDate(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(27, null, e);
            }
        }
        try {
            return (Date) ((CallSite) l.get()).getTarget().invokeExact(c);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjToDate() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(Date.class, a);
    }

    private static Throwable getCause(Object t) {
        Linkage l = Linkage.cells.get(28);
        if (l == null) {
            try {
                l = Linkage.keep(28,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToThrowable(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(28, null, e);
            }
        }
        try {
            return (Throwable) ((CallSite) l.get()).getTarget().invokeExact(t);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType typeObjToThrowable() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(Throwable.class, a);
    }

    private static void printThrowable(Object o, Object t) {
        Linkage l = Linkage.cells.get(29);
        if (l == null) {
            try {
                l = Linkage.keep(29,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(29, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(o, t);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static ZipEntry getFirstEntry(Object o) {
        Linkage l = Linkage.cells.get(30);
        if (l == null) {
            try {
                l = Linkage.keep(30,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToZipEntry(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(30, null, e);
            }
        }
        try {
            return (ZipEntry) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjToZipEntry() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(ZipEntry.class, a);
    }

    private static ZipEntry getNextEntry(Object i) {
        Linkage l = Linkage.cells.get(31);
        if (l == null) {
            try {
                l = Linkage.keep(31,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToZipEntry(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(31, null, e);
            }
        }
        try {
            return (ZipEntry) ((CallSite) l.get()).getTarget().invokeExact(i);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getEntryName(Object o) {
        Linkage l = Linkage.cells.get(32);
        if (l == null) {
            try {
                l = Linkage.keep(32,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(32, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(o);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String buildFilePath(Object b) {
        Linkage l = Linkage.cells.get(33);
        if (l == null) {
            try {
                l = Linkage.keep(33,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(33, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(b);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendEntryName(Object b, Object s) {
        Linkage l = Linkage.cells.get(34);
        if (l == null) {
            try {
                l = Linkage.keep(34,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(34, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendPathSeparatorChar(Object b, Object s) {
        Linkage l = Linkage.cells.get(35);
        if (l == null) {
            try {
                l = Linkage.keep(35,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(35, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendBaseDir(Object b, Object f) {
        Linkage l = Linkage.cells.get(36);
        if (l == null) {
            try {
                l = Linkage.keep(36,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(36, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean makeDirectories(Object f) {
        Linkage l = Linkage.cells.get(37);
        if (l == null) {
            try {
                l = Linkage.keep(37,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(37, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjToBoolean() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(boolean.class, a);
    }

    private static String getParentPath(Object f) {
        Linkage l = Linkage.cells.get(38);
        if (l == null) {
            try {
                l = Linkage.keep(38,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(38, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isDirectoryEntry(Object v0) {
        Linkage l = Linkage.cells.get(39);
        if (l == null) {
            try {
                l = Linkage.keep(39,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(39, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeOutputSuppressing(Object v0) {
        Linkage l = Linkage.cells.get(40);
        if (l == null) {
            try {
                l = Linkage.keep(40,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(40, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressedOutput(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(41);
        if (l == null) {
            try {
                l = Linkage.keep(41,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(41, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeOutputDirect(Object v0) {
        Linkage l = Linkage.cells.get(42);
        if (l == null) {
            try {
                l = Linkage.keep(42,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(42, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeOutputNormally(Object v0) {
        Linkage l = Linkage.cells.get(43);
        if (l == null) {
            try {
                l = Linkage.keep(43,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(43, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeEntry(Object v0) {
        Linkage l = Linkage.cells.get(44);
        if (l == null) {
            try {
                l = Linkage.keep(44,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(44, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeZipEntries(Object v0) {
        Linkage l = Linkage.cells.get(45);
        if (l == null) {
            try {
                l = Linkage.keep(45,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(45, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeZipSuppressing(Object v0) {
        Linkage l = Linkage.cells.get(46);
        if (l == null) {
            try {
                l = Linkage.keep(46,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(46, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressedZip(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(47);
        if (l == null) {
            try {
                l = Linkage.keep(47,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(47, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeZipDirect(Object v0) {
        Linkage l = Linkage.cells.get(48);
        if (l == null) {
            try {
                l = Linkage.keep(48,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(48, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeZipNormally(Object v0) {
        Linkage l = Linkage.cells.get(49);
        if (l == null) {
            try {
                l = Linkage.keep(49,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(49, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeFileSuppressing(Object v0) {
        Linkage l = Linkage.cells.get(50);
        if (l == null) {
            try {
                l = Linkage.keep(50,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(50, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void addSuppressedFile(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(51);
        if (l == null) {
            try {
                l = Linkage.keep(51,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(51, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeFileDirect(Object v0) {
        Linkage l = Linkage.cells.get(52);
        if (l == null) {
            try {
                l = Linkage.keep(52,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(52, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void closeFileNormally(Object v0) {
        Linkage l = Linkage.cells.get(53);
        if (l == null) {
            try {
                l = Linkage.keep(53,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(53, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(v0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object splitHeader(Object h, Object d) {
        Linkage l = Linkage.cells.get(54);
        if (l == null) {
            try {
                l = Linkage.keep(54,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToObject(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(54, null, e);
            }
        }
        try {
            return (Object) ((CallSite) l.get()).getTarget().invokeExact(h, d);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeTwoObjToObject() {
        Class<?>[] a = { Object.class, Object.class,  };
        return MethodType.methodType(Object.class, a);
    }

    private static boolean startsWith(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(55);
        if (l == null) {
            try {
                l = Linkage.keep(55,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(55, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeTwoObjToBoolean() {
        Class<?>[] a = { Object.class, Object.class,  };
        return MethodType.methodType(boolean.class, a);
    }

    private static String trimValue(Object key) {
        Linkage l = Linkage.cells.get(56);
        if (l == null) {
            try {
                l = Linkage.keep(56,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(56, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String substringAfterBackslash(Object s, int index) {
        Linkage l = Linkage.cells.get(57);
        if (l == null) {
            try {
                l = Linkage.keep(57,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjIntToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(57, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(s, index);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjIntToString() {
        Class<?>[] a = { Object.class, int.class,  };
        return MethodType.methodType(String.class, a);
    }

    private static String substringAfterSlash(Object s, int index) {
        Linkage l = Linkage.cells.get(58);
        if (l == null) {
            try {
                l = Linkage.keep(58,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjIntToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(58, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(s, index);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String replaceToken(Object s, Object target, Object r) {
        Linkage l = Linkage.cells.get(59);
        if (l == null) {
            try {
                l = Linkage.keep(59,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeThreeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(59, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(s, target, r);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeThreeObjToString() {
        Class<?>[] a = { Object.class, Object.class, Object.class,  };
        return MethodType.methodType(String.class, a);
    }

    private static String trimHeaderValue(Object key) {
        Linkage l = Linkage.cells.get(60);
        if (l == null) {
            try {
                l = Linkage.keep(60,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(60, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(key);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String substringFromIndex(Object s, int index) {
        Linkage l = Linkage.cells.get(61);
        if (l == null) {
            try {
                l = Linkage.keep(61,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjIntToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(61, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(s, index);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int indexOfChar(Object s, int ch) {
        Linkage l = Linkage.cells.get(62);
        if (l == null) {
            try {
                l = Linkage.keep(62,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjIntToInt(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(62, null, e);
            }
        }
        try {
            return (int) ((CallSite) l.get()).getTarget().invokeExact(s, ch);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjIntToInt() {
        Class<?>[] a = { Object.class, int.class,  };
        return MethodType.methodType(int.class, a);
    }

    private static int lastIndexOfSlash(Object s, int ch) {
        Linkage l = Linkage.cells.get(63);
        if (l == null) {
            try {
                l = Linkage.keep(63,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjIntToInt(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(63, null, e);
            }
        }
        try {
            return (int) ((CallSite) l.get()).getTarget().invokeExact(s, ch);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int lastIndexOfBackslash(Object s, int ch) {
        Linkage l = Linkage.cells.get(64);
        if (l == null) {
            try {
                l = Linkage.keep(64,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjIntToInt(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(64, null, e);
            }
        }
        try {
            return (int) ((CallSite) l.get()).getTarget().invokeExact(s, ch);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getSigAlgorithm(Object c) {
        Linkage l = Linkage.cells.get(65);
        if (l == null) {
            try {
                l = Linkage.keep(65,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(65, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(c);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int hashCodeOf(Object s) {
        Linkage l = Linkage.cells.get(66);
        if (l == null) {
            try {
                l = Linkage.keep(66,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToInt(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(66, null, e);
            }
        }
        try {
            return (int) ((CallSite) l.get()).getTarget().invokeExact(s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjToInt() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(int.class, a);
    }

    private static boolean equalsFirst(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(67);
        if (l == null) {
            try {
                l = Linkage.keep(67,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(67, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean equalsSecond(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(68);
        if (l == null) {
            try {
                l = Linkage.keep(68,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(68, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean containsValue(Object s, Object key) {
        Linkage l = Linkage.cells.get(69);
        if (l == null) {
            try {
                l = Linkage.keep(69,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(69, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(s, key);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String formatMessage(Object pattern, Object[] arguments) {
        Linkage l = Linkage.cells.get(70);
        if (l == null) {
            try {
                l = Linkage.keep(70,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjAndArrToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(70, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(pattern, arguments);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjAndArrToString() {
        Class<?>[] a = { Object.class, Object[].class,  };
        return MethodType.methodType(String.class, a);
    }

    private static void sortFiles(Object[] files) {
        Linkage l = Linkage.cells.get(71);
        if (l == null) {
            try {
                l = Linkage.keep(71,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeArrToVoid(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(71, null, e);
            }
        }
        try {
            ((CallSite) l.get()).getTarget().invokeExact(files);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeArrToVoid() {
        Class<?>[] a = { Object[].class,  };
        return MethodType.methodType(void.class, a);
    }

    private static Object listFiles(Object f) {
        Linkage l = Linkage.cells.get(72);
        if (l == null) {
            try {
                l = Linkage.keep(72,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToObject(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(72, null, e);
            }
        }
        try {
            return (Object) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType typeObjToObject() {
        Class<?>[] a = { Object.class,  };
        return MethodType.methodType(Object.class, a);
    }

    private static boolean endsWith(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(73);
        if (l == null) {
            try {
                l = Linkage.keep(73,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(73, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getFileName(Object f) {
        Linkage l = Linkage.cells.get(74);
        if (l == null) {
            try {
                l = Linkage.keep(74,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(74, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendSuffix(Object b, Object s) {
        Linkage l = Linkage.cells.get(75);
        if (l == null) {
            try {
                l = Linkage.keep(75,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(75, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, s);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder appendPath(Object b, Object p) {
        Linkage l = Linkage.cells.get(76);
        if (l == null) {
            try {
                l = Linkage.keep(76,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeAppend(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(76, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) l.get()).getTarget().invokeExact(b, p);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getAbsolutePath(Object f) {
        Linkage l = Linkage.cells.get(77);
        if (l == null) {
            try {
                l = Linkage.keep(77,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(77, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String buildPathString(Object b) {
        Linkage l = Linkage.cells.get(78);
        if (l == null) {
            try {
                l = Linkage.keep(78,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(78, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(b);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean equalsLabel(Object v0, Object v1) {
        Linkage l = Linkage.cells.get(79);
        if (l == null) {
            try {
                l = Linkage.keep(79,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(79, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(v0, v1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static Object splitEntry(Object v0, Object d) {
        Linkage l = Linkage.cells.get(80);
        if (l == null) {
            try {
                l = Linkage.keep(80,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeTwoObjToObject(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(80, null, e);
            }
        }
        try {
            return (Object) ((CallSite) l.get()).getTarget().invokeExact(v0, d);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean exists(Object f) {
        Linkage l = Linkage.cells.get(81);
        if (l == null) {
            try {
                l = Linkage.keep(81,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(81, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static boolean isFile(Object f) {
        Linkage l = Linkage.cells.get(82);
        if (l == null) {
            try {
                l = Linkage.keep(82,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToBoolean(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(82, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String getFilePath(Object f) {
        Linkage l = Linkage.cells.get(83);
        if (l == null) {
            try {
                l = Linkage.keep(83,
                        Linkage.site(
                                /* lookup               */ MethodHandles.lookup(),
                                /* indy identifier      */ "",
                                /* indy type            */ typeObjToString(),
                                /* bootstrap handle     */ bootstrapHandle(),
                                ""),
                        null);
            } catch (LinkageError e) {
                l = Linkage.keep(83, null, e);
            }
        }
        try {
            return (String) ((CallSite) l.get()).getTarget().invokeExact(f);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(84);
        final Object value;
        final LinkageError error;

        Linkage(Object v, LinkageError e) {
            value = v; error = e;
        }

        static Linkage keep(int i, Object v, LinkageError e) {
            cells.compareAndSet(i, null, new Linkage(v, e));
            return cells.get(i);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandles.Lookup caller, String name, Object type, MethodHandle bootstrap, Object info) {
            try {
                Object cs = bootstrap.invokeWithArguments(caller, name, type, info);
                if (!(cs instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) cs).getTarget().type().equals(type)) {
                    throw new WrongMethodTypeException();
                }
                return cs;
            } catch (Error e) { throw e;
            } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        static Object constant(MethodHandles.Lookup caller, String name, Object type, MethodHandle bootstrap, Object info) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) type).invoke(bootstrap.invokeWithArguments(caller, name, type, info));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error e) { throw e;
            } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            LinkageError le;
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                le = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(e.getMessage());
            }
            le.initCause(e.getCause() == null ? e : e.getCause());
            return le;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
