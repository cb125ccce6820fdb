package es.zensavia.transport.util;

import java.io.StringWriter;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utilidades para la manipulación de certificados X.509.
 */
public class b {

    /**
     * Logger para registrar operaciones y errores.
     */
    private static final Logger log = LoggerFactory.getLogger(b.class);

    /**
     * Selecciona el alias del certificado más reciente que esté actualmente en vigor.
     *
     * @param aliases Array de alias a evaluar.
     * @param certificates Array de certificados correspondientes a los alias.
     * @return Alias del certificado más reciente y en vigor, o null si ninguno cumple.
     * @throws IllegalStateException si no hay alias o su número no coincide con el de certificados.
     */
    public static String a(String[] aliases, X509Certificate[] certificates) {
        if (aliases == null || aliases.length == 0) {
            throw new IllegalStateException(f$j$a.t(""));
        }

        if (aliases.length != certificates.length) {
            throw new IllegalStateException(f$j$a.t(""));
        }

        Date now = new Date();
        String validAlias = null;
        Date latestNotBeforeDate = null;
        for (int i = 0; i < aliases.length; i++) {
            String alias = aliases[i];
            X509Certificate certificate;
            if ((certificate = certificates[i]) == null) {
                log.warn(f$j$a.t(""), alias);
            } else {
                Date notBeforeDate = getNotBefore(certificate);
                Date notAfterDate = getNotAfter(certificate);
                if (!isBefore(now, notBeforeDate) && !isAfter(now, notAfterDate) && (latestNotBeforeDate == null || isLaterThan(notBeforeDate, latestNotBeforeDate))) {
                    latestNotBeforeDate = notBeforeDate;
                    validAlias = alias;
                }
            }
        }
        return validAlias;
    }

    /**
     * Convierte el sujeto de un certificado X.509 a formato XML.
     *
     * @param certificate Certificado X.509.
     * @param indent Indica si el XML debe estar indentado.
     * @return String XML con el sujeto del certificado.
     * @throws ParserConfigurationException Si ocurre un error al crear el parser.
     * @throws TransformerException Si ocurre un error al transformar el XML.
     */
    public static String a(X509Certificate certificate, boolean indent)
            throws ParserConfigurationException, TransformerException {

        DocumentBuilderFactory documentBuilderFactory = newDocumentBuilderFactory();
        DocumentBuilder documentBuilder = newDocumentBuilder(documentBuilderFactory);
        Document document = newDocument(documentBuilder);

        Element rootElement = document.createElement(e$d.J(""));
        document.appendChild(rootElement);

        // Parseo del nombre del sujeto
        String name = getSubjectX500Principal(certificate).getName();
        try {
            LdapName ldapName = new LdapName(name);
            for (Object item : parseRdns(ldapName)) {
                Rdn rdn = (Rdn) item;
                String rdnType = getRdnType(rdn);
                String rdnValue = (String) getRdnContent(rdn);
                Element element = document.createElement(toXmlName(rdnType));
                element.appendChild(document.createTextNode(rdnValue));
                rootElement.appendChild(element);
            }
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            TransformerFactory transformerFactory = newTransformerFactory();
            Transformer transformer = newTransformer(transformerFactory);
            if (indent) {
                setOutputProperty(transformer, e$d.J(""), e$d.J(""));
                setFormatProperty(transformer, e$d.J(""), e$d.J(""));
            }
            transform(transformer, new DOMSource(document), streamResult);
            return writerToString(stringWriter);
        } catch (InvalidNameException invalidNameException) {
            throw new IllegalStateException(e$d.J(""), invalidNameException);
        }
    }

    /**
     * Convierte un certificado X.509 a Base64.
     *
     * @param certificate Certificado X.509.
     * @return String en Base64 del certificado.
     * @throws CertificateEncodingException Si ocurre un error al codificar el certificado.
     */
    public static String a(X509Certificate certificate)
            throws CertificateEncodingException {

        if (certificate == null) {
            throw new IllegalArgumentException(f$j$a.t(""));
        }
        byte[] encodedBytes = (byte[]) getEncoded(certificate);
        return new String(Base64.encodeBase64(encodedBytes));
    }

    /**
     * Busca el valor de un RDN específico en el sujeto del certificado.
     *
     * @param certificate Certificado X.509.
     * @param rdnName Nombre del RDN a buscar.
     * @return Valor del RDN encontrado.
     */
    public static String a(X509Certificate certificate, String rdnName) {

        // parseo del nombre del sujeto
        String name = getSubjectPrincipal(certificate).getName();
        try {
            LdapName ldapName = new LdapName(name);
            Iterator<?> rdnIterator = parseRdnList(ldapName).iterator();
            Rdn rdn;
            while (rdnIterator.hasNext()) {
                rdn = (Rdn) rdnIterator.next();
                if (equalsType(rdnName, getRdnKind(rdn))) {
                    Object rdnContent = getRdnValue(rdn);
                    if (rdnContent instanceof String) {
                        return (String) rdnContent;
                    }
                    byte[] bytes = (byte[]) rdnContent;
                    int offset = 2;
                    // longitud en forma larga: el bit alto indica cuántos bytes de longitud siguen
                    if ((bytes[1] & 0xFF) > 128) {
                        offset += (bytes[1] & 0x7F);
                    }
                    byte[] valueBytes = (byte[]) copyRange(bytes, offset, bytes.length);
                    if (bytes[0] == 0x1E) { // 0x1E = asn.1 Basic Multilingual Plane
                        return new String(valueBytes, StandardCharsets.UTF_16);
                    }
                    return new String(valueBytes, StandardCharsets.UTF_8);
                }
            }
            throw new IllegalStateException(
                    builderToString(
                            appendOuter(
                                    appendInner(new StringBuilder(f$j$a.t("")), rdnName),
                                    f$j$a.t("")))
            );
        } catch (InvalidNameException invalidNameException) {
            throw new IllegalStateException(
                    builderText(
                            appendOuterAlt(
                                    appendInnerAlt(new StringBuilder(f$j$a.t("")), rdnName),
                                    f$j$a.t(""))),
                    invalidNameException
            );
        }
    }

    /**
     * Verifica si el certificado está actualmente en vigor.
     *
     * @param certificate Certificado X.509.
     * @return true si el certificado es válido, false en caso contrario.
     */
    public static boolean b(X509Certificate certificate) {

        Date startDate = getStartDate(certificate);
        Date endDate = getEndDate(certificate);
        Date nowDate = new Date();
        if (isAfterStart(nowDate, startDate) && isBeforeEnd(nowDate, endDate)) {
            return true;
        }
        return false;
    }

    /**
     * Selecciona los alias cuyos certificados contienen el criterio especificado.
     *
     * @param aliases Array de alias.
     * @param certificates Array de certificados.
     * @return Array de alias que coinciden con el criterio.
     */
    public static String[] b(String[] aliases, X509Certificate[] certificates) {
        return a(aliases, certificates, true);
    }

    /**
     * Filtra los alias según si los certificados contienen o no el criterio especificado.
     *
     * @param aliases Array de alias.
     * @param certificates Array de certificados.
     * @param contain true para seleccionar los que contienen el criterio, false para los que no.
     * @return Array de alias filtrados.
     */
    public static String[] a(String[] aliases, X509Certificate[] certificates, boolean contain) {

        if (aliases == null || aliases.length == 0) {
            throw new IllegalStateException(f$j$a.t(""));
        }

        if (aliases.length != certificates.length) {
            throw new IllegalStateException(f$j$a.t(""));
        }

        List<String> matchingAliases = new ArrayList<String>();
        for (int i = 0; i < aliases.length; i++) {
            if (certificates[i] != null) {
                String subjectName = subjectName(certificates[i]);
                if (contain && StringUtils.containsIgnoreCase(subjectName, f$j$a.t(""))) {
                    matchingAliases.add(aliases[i]);
                }
                if (!contain && !StringUtils.containsIgnoreCase(subjectName, f$j$a.t(""))) {
                    matchingAliases.add(aliases[i]);
                }
            }
        }

        if (contain && matchingAliases.isEmpty()) {
            log.warn(f$j$a.t(""));
        }

        if (!contain && matchingAliases.isEmpty()) {
            log.warn(f$j$a.t(""));
        }

        return matchingAliases.toArray(new String[matchingAliases.size()]);
    }

    /**
     * Método invocado la primera vez que se ejecuta por el callsite correspondiente.
     * Descifra el descriptor del método destino usando el nombre del callsite como clave.
     *
     * @param caller Lookup del método invocador.
     * @param name Nombre del callsite, usado como clave.
     * @param type Tipo del método a enlazar.
     * @param args Descriptor cifrado del método destino.
     * @return CallSite enlazado.
     */
    private static Object bootstrap(Object caller, Object name, Object type, Object args) {
        char returnChar = 0;
        int secondVar = 0;
        int firstInt = 0;
        Object constantObject = null;
        boolean firstPass = false;
        Exception exceptionObject = null;

        while (!firstPass) {
            MethodHandle handle;
            try {
                firstPass = true;
                Object charArray;
                int idx1 = 0;
                int idx2 = 0;
                int idx3 = 0;
                int idx4 = 0;
                int[] intArray = new int[4];
                boolean bln = false;
                do {
                    if (bln) {
                        charArray = ((String) name).toCharArray();
                        break;
                    }
                    try {
                        bln = true;
                        charArray = (char[]) name;
                    } catch (Exception ex) {
                        exceptionObject = ex;
                        continue;
                    }
                    break;
                } while (true);

                intArray[0] = (((char[])charArray)[1] << 16) | ((char[])charArray)[0];
                intArray[1] = (((char[])charArray)[3] << 16) | ((char[])charArray)[2];
                intArray[2] = (((char[])charArray)[5] << 16) | ((char[])charArray)[4];
                intArray[3] = (((char[])charArray)[7] << 16) | ((char[])charArray)[6];
                boolean flag = false;
                do {
                    if (flag) {
                        charArray = ((String) args).toCharArray();
                        break;
                    }
                    try {
                        flag = true;
                        charArray = (char[]) args;
                    } catch (Exception ex) {
                        exceptionObject = ex;
                        continue;
                    }
                    break;
                } while (true);

                int length = ((char[]) charArray).length;
                for (int i = 0; i < length; i++) {
                    if (i % 8 == 0) {
                        for (int j = 0; j <= 47; j++) {
                            idx2 += idx1 + ((idx1 << 6) ^ (idx1 >> 8)) + (intArray[j % 4] + j);
                            idx1 += idx2 + ((idx2 << 6) ^ (idx2 >> 8)) + (intArray[j % 4] + j);
                            idx4 += idx3 + ((idx3 << 6) ^ (idx3 >> 8)) + (intArray[j % 4] + j);
                            idx3 += idx4 + ((idx4 << 6) ^ (idx4 >> 8)) + (intArray[j % 4] + j);
                        }
                    }
                    switch (i % 8) {
                        case 0, 4 -> ((char[]) charArray)[i] = (char) (idx1 >> 16 ^ ((char[]) charArray)[i]);
                        case 1, 5 -> ((char[]) charArray)[i] = (char) (idx2 ^ ((char[]) charArray)[i]);
                        case 2, 6 -> ((char[]) charArray)[i] = (char) (idx3 >> 16 ^ ((char[]) charArray)[i]);
                        case 3, 7 -> ((char[]) charArray)[i] = (char) (idx4 ^ ((char[]) charArray)[i]);
                    }
                }

                Class<?> clazz = Class.forName(new String((char[]) charArray, 2, ((char[]) charArray)[1]));

                switch (((char[]) charArray)[0]) {
                    case '¸' ->
                        handle = ((MethodHandles.Lookup) caller).findStatic(clazz,
                                new String((char[]) charArray, ((char[]) charArray)[1] + 3, ((char[]) charArray)[((char[]) charArray)[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String((char[]) charArray, ((char[]) charArray)[1] + ((char[]) charArray)[((char[]) charArray)[1] + 2] + 3,
                                                ((char[]) charArray).length - (((char[]) charArray)[1] + ((char[]) charArray)[((char[]) charArray)[1] + 2] + 3)),
                                b.class.getClassLoader()
                        ));
                    default ->
                        handle = ((MethodHandles.Lookup) caller).findVirtual(clazz,
                                new String((char[]) charArray, ((char[]) charArray)[1] + 3, ((char[]) charArray)[((char[]) charArray)[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String((char[]) charArray, ((char[]) charArray)[1] + ((char[]) charArray)[((char[]) charArray)[1] + 2] + 3,
                                        ((char[]) charArray).length - (((char[]) charArray)[1] + ((char[]) charArray)[((char[]) charArray)[1] + 2] + 3)),
                                b.class.getClassLoader()
                        ));
                }

                handle = handle.asType((MethodType) type);
            } catch (Exception ex) {
                exceptionObject = ex;
                continue;
            }

            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Obtiene la fecha de inicio de validez del certificado (NotBefore) usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return fecha de inicio de validez (java.util.Date)
     */
    private static Date getNotBefore(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> methodHandles = CallSiteLinkage.cells;
        CallSiteLinkage linked = methodHandles.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(0, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        dateFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error2) {
                linked = CallSiteLinkage.cache(0, null, error2);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error2) {
            throw CallSiteLinkage.rethrow(error2);
        }
    }

    /**
     * Devuelve el bootstrap method handle para invokedynamic.
     *
     * @return MethodHandle
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage methodHandles = CallSiteLinkage.cells.get(1);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(1, MethodHandles.lookup()
                        .findStatic(
                                b.class,
                                "",
                                bootstrapType()
                        ), null);
            } catch (ReflectiveOperationException error) {
                methodHandles = CallSiteLinkage.cache(1, null, CallSiteLinkage.toLinkageError(error));
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(1, null, error);
            }
        }
        return (MethodHandle)((CallSiteLinkage)methodHandles).get();
    }

    /**
     * Devuelve el tipo para el bootstrap method handle.
     *
     * @return MethodType
     */
    private static MethodType bootstrapType() {
        Class<?>[] argClasses = { null, null, null, null };
        argClasses[0] = Object.class;
        argClasses[1] = Object.class;
        argClasses[2] = Object.class;
        argClasses[3] = Object.class;
        MethodType methodType = MethodType.methodType(Object.class, argClasses);
        return methodType;
    }

    /**
     * Devuelve el tipo de método: Date(Object)
     * @return MethodType
     */
    private static MethodType dateFromObjectType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(Date.class, args);
    }

    /**
     * Obtiene la fecha de fin de validez del certificado (NotAfter) usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return fecha de fin de validez (java.util.Date)
     */
    private static Date getNotAfter(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(2);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(2, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        dateFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(2, null, error);
            }
        }
        try {
            return (Date) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Comprueba si la primera fecha es anterior a la segunda usando MethodHandle.invokeExact.
     *
     * @param obj1 primera fecha (java.util.Date)
     * @param obj2 segunda fecha (java.util.Date)
     * @return true si obj1 es anterior a obj2, false en caso contrario
     */
    private static boolean isBefore(Object obj1, Object obj2) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(3);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(3, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        booleanFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(3, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj1, obj2);
        } catch (Throwable error2) {
            throw CallSiteLinkage.rethrow(error2);
        }
    }

    /**
     * Devuelve el tipo de método: boolean(Object, Object)
     * @return MethodType
     */
    private static MethodType booleanFromTwoObjectsType() {
        Class<?>[] args = { null, null };
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(Boolean.TYPE, args);
    }

    /**
     * Comprueba si la primera fecha es posterior a la segunda usando MethodHandle.invokeExact.
     *
     * @param obj1 primera fecha (java.util.Date)
     * @param obj2 segunda fecha (java.util.Date)
     * @return true si obj1 es posterior a obj2, false en caso contrario
     */
    private static boolean isAfter(Object obj1, Object obj2) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(4);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(4, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        booleanFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj1, obj2);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Comprueba si la primera fecha es más reciente que la segunda usando MethodHandle.invokeExact.
     *
     * @param obj1 primera fecha (java.util.Date)
     * @param obj2 segunda fecha (java.util.Date)
     * @return true si obj1 es más reciente que obj2, false en caso contrario
     */
    private static boolean isLaterThan(Object obj1, Object obj2) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(5);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(5, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        booleanFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj1, obj2);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Crea un nuevo documento usando DocumentBuilder y MethodHandle.invokeExact.
     *
     * @param obj DocumentBuilder
     * @return nuevo Document
     */
    private static Document newDocument(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(6);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(6, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        documentType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(6, null, error);
            }
        }
        try {
            return (Document) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error2) {
            throw CallSiteLinkage.rethrow(error2);
        }
    }

    /**
     * Devuelve el tipo de método: Document(Object)
     * @return MethodType
     */
    private static MethodType documentType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(Document.class, args);
    }

    /**
     * Crea un DocumentBuilder usando DocumentBuilderFactory y MethodHandle.invokeExact.
     *
     * @param obj DocumentBuilderFactory
     * @return nuevo DocumentBuilder
     */
    private static DocumentBuilder newDocumentBuilder(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(7);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(7, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        documentBuilderType(),
                        ""
                ), null);
            } catch (LinkageError e) {
                methodHandles = CallSiteLinkage.cache(7, null, e);
            }
        }
        try {
            return (DocumentBuilder) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error2) {
            throw CallSiteLinkage.rethrow(error2);
        }
    }

    /**
     * Devuelve el tipo de método: DocumentBuilder(Object)
     * @return MethodType
     */
    private static MethodType documentBuilderType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(DocumentBuilder.class, args);
    }

    /**
     * Crea un DocumentBuilderFactory usando MethodHandle.invokeExact.
     *
     * @return nuevo DocumentBuilderFactory
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(8);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(8, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        documentBuilderFactoryType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(8, null, error);
            }
        }
        try {
            return (DocumentBuilderFactory) ((CallSite) methodHandles.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Devuelve el tipo de método: DocumentBuilderFactory()
     * @return MethodType
     */
    private static MethodType documentBuilderFactoryType() {
        Class<?>[] args = { };
        return MethodType.methodType(DocumentBuilderFactory.class, args);
    }

    /**
     * Obtiene el X500Principal del sujeto del certificado usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return X500Principal del sujeto
     */
    private static Principal getSubjectX500Principal(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(9);
        if (methodHandles == null ) {
            try {
                methodHandles = CallSiteLinkage.cache(9, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        principalType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(9, null, error);
            }
        }
        try {
            return (Principal) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Devuelve el tipo de método: Principal(Object)
     * @return MethodType
     */
    private static MethodType principalType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(Principal.class, args);
    }

    /**
     * Parsea los RDNs del nombre usando LdapName y MethodHandle.invokeExact.
     *
     * @param obj LdapName
     * @return lista de RDNs
     */
    private static List<?> parseRdns(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(10);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(10, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        listType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(10, null, error);
            }
        }
        try {
            return (List<?>) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error3) {
            throw CallSiteLinkage.rethrow(error3);
        }
    }

    /**
     * Devuelve el tipo de método: List(Object)
     * @return MethodType
     */
    private static MethodType listType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(List.class, args);
    }

    /**
     * Obtiene el tipo de un RDN usando MethodHandle.invokeExact.
     *
     * @param obj RDN
     * @return tipo del RDN (String)
     */
    private static String getRdnType(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(11);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(11, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error2) {
            throw CallSiteLinkage.rethrow(error2);
        }
    }

    /**
     * Devuelve el tipo de método: String(Object)
     * @return MethodType
     */
    private static MethodType stringFromObjectType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(String.class, args);
    }

    /**
     * Obtiene el contenido de un RDN usando MethodHandle.invokeExact.
     *
     * @param obj RDN
     * @return contenido del RDN (Object)
     */
    private static Object getRdnContent(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(12);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(12, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(12, null, error);
            }
        }
        try {
            return (Object) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Devuelve el tipo de método: Object(Object)
     * @return MethodType
     */
    private static MethodType objectFromObjectType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(Object.class, args);
    }

    /**
     * Convierte un String a formato XML usando MethodHandle.invokeExact.
     *
     * @param obj String a convertir
     * @return String en formato XML
     */
    private static String toXmlName(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(13, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Crea un Transformer usando TransformerFactory y MethodHandle.invokeExact.
     *
     * @param obj TransformerFactory
     * @return nuevo Transformer
     */
    private static Transformer newTransformer(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(14, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        transformerType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(14, null, error);
            }
        }
        try {
            return (Transformer) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Devuelve el tipo de método: Transformer(Object)
     * @return MethodType
     */
    private static MethodType transformerType() {
        Class<?>[] args = { null };
        args[0] = Object.class;
        return MethodType.methodType(Transformer.class, args);
    }

    /**
     * Crea un TransformerFactory usando MethodHandle.invokeExact.
     *
     * @return nuevo TransformerFactory
     */
    private static TransformerFactory newTransformerFactory() {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(15, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        transformerFactoryType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(15, null, error);
            }
        }
        try {
            return (TransformerFactory) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Devuelve el tipo de método: TransformerFactory()
     * @return MethodType
     */
    private static MethodType transformerFactoryType() {
        Class<?>[] args = { };
        return MethodType.methodType(TransformerFactory.class, args);
    }

    /**
     * Establece una propiedad de salida en el Transformer usando MethodHandle.invokeExact.
     *
     * @param obj Transformer
     * @param obj2 nombre de la propiedad (String)
     * @param obj3 valor de la propiedad (String)
     */
    private static void setOutputProperty(Object obj, Object obj2, Object obj3) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(16);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(16, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        voidFromThreeObjectsType(),
                        ""
                ), null);
            } catch (LinkageError linkageError) {
                methodHandles = CallSiteLinkage.cache(16, null, linkageError);
            }
        }
        try {
            ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable th) {
            throw CallSiteLinkage.rethrow(th);
        }
    }

    /**
     * Devuelve el tipo de método: void(Object, Object, Object)
     * @return MethodType
     */
    private static MethodType voidFromThreeObjectsType() {
        Class<?>[] methodArgumentClasses = { null, null, null };
        methodArgumentClasses[0] = Object.class;
        methodArgumentClasses[1] = Object.class;
        methodArgumentClasses[2] = Object.class;
        return MethodType.methodType(Void.TYPE, methodArgumentClasses);
    }

    /**
     * Establece una propiedad de formato en el Transformer usando MethodHandle.invokeExact.
     *
     * @param obj Transformer
     * @param obj2 nombre de la propiedad (String)
     * @param obj3 valor de la propiedad (String)
     */
    private static void setFormatProperty(Object obj, Object obj2, Object obj3) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(17);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(17, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        voidFromThreeObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(17, null, error);
            }
        }
        try {
            ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable th) {
            throw CallSiteLinkage.rethrow(th);
        }
    }

    /**
     * Realiza la transformación del documento usando MethodHandle.invokeExact.
     *
     * @param obj Transformer
     * @param obj2 DOMSource
     * @param obj3 StreamResult
     */
    private static void transform(Object obj, Object obj2, Object obj3) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(18);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(18, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        voidFromThreeObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(18, null, error);
            }
        }
        try {
            ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2, obj3);
        } catch (Throwable error3) {
            throw CallSiteLinkage.rethrow(error3);
        }
    }

    /**
     * Convierte un StringWriter a String usando MethodHandle.invokeExact.
     *
     * @param obj StringWriter
     * @return String resultante
     */
    private static String writerToString(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(19);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(19, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Obtiene el array de bytes codificado del certificado usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return Object que contiene el array de bytes codificado
     */
    private static Object getEncoded(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(20, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(20, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error2) {
            throw CallSiteLinkage.rethrow(error2);
        }
    }

    /**
     * Obtiene el Principal del sujeto usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return Principal del sujeto
     */
    private static Principal getSubjectPrincipal(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(21);
        if (methodHandles == null ) {
            try {
                methodHandles = CallSiteLinkage.cache(21, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        principalType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(21, null, error);
            }
        }
        try {
            return (Principal) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Parsea la lista de RDNs del nombre usando LdapName y MethodHandle.invokeExact.
     *
     * @param obj LdapName
     * @return lista de RDNs
     */
    private static List<?> parseRdnList(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(22, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        listType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(22, null, error);
            }
        }
        try {
            return (List<?>) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Convierte un StringBuilder a String usando MethodHandle.invokeExact.
     *
     * @param obj StringBuilder
     * @return String resultante
     */
    private static String builderToString(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(23, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Añade texto externo al StringBuilder usando MethodHandle.invokeExact.
     *
     * @param obj StringBuilder
     * @param obj2 texto a añadir (String)
     * @return StringBuilder actualizado
     */
    private static StringBuilder appendOuter(Object obj, Object obj2) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(24);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(24, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringBuilderFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(24, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Devuelve el tipo de método: StringBuilder(Object, Object)
     * @return MethodType
     */
    private static MethodType stringBuilderFromTwoObjectsType() {
        Class<?>[] args = { null, null };
        args[0] = Object.class;
        args[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, args);
    }

    /**
     * Añade texto interno al StringBuilder usando MethodHandle.invokeExact.
     *
     * @param obj StringBuilder
     * @param obj2 texto a añadir (String)
     * @return StringBuilder actualizado
     */
    private static StringBuilder appendInner(Object obj, Object obj2) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(25);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(25, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringBuilderFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(25, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Comprueba si dos objetos String son iguales usando MethodHandle.invokeExact.
     *
     * @param obj primer String
     * @param obj2 segundo String
     * @return true si son iguales, false en caso contrario
     */
    private static boolean equalsType(Object obj, Object obj2) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(26);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(26, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        booleanFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(26, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Obtiene el tipo (kind) del RDN usando MethodHandle.invokeExact.
     *
     * @param obj RDN
     * @return tipo (kind) del RDN (String)
     */
    private static String getRdnKind(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage methodHandles = invokeList.get(27);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(27, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Obtiene el valor de un RDN usando MethodHandle.invokeExact.
     *
     * @param obj RDN
     * @return valor del RDN (String o array de bytes)
     */
    private static Object getRdnValue(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(28, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(28, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Copia un rango de bytes de un array usando MethodHandle.invokeExact.
     *
     * @param a array de bytes original
     * @param from índice inicial
     * @param to índice final
     * @return Object con el array de bytes copiado
     */
    private static Object copyRange(byte[] a, int from, int to) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(29, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        objectFromBytesIntsType(),
                        ""
                ), null);
            } catch (LinkageError e) {
                linked = CallSiteLinkage.cache(29, null, e);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(a, from, to);
        } catch (Throwable e) {
            throw CallSiteLinkage.rethrow(e);
        }
    }

    /**
     * Devuelve el tipo de método: Object(byte[], int, int)
     * @return MethodType
     */
    private static MethodType objectFromBytesIntsType() {
        Class<?>[] args = { null, null, null };
        args[0] = byte[].class;
        args[1] = Integer.TYPE;
        args[2] = Integer.TYPE;
        return MethodType.methodType(Object.class, args);
    }

    /**
     * Convierte un StringBuilder a String usando MethodHandle.invokeExact.
     *
     * @param obj StringBuilder
     * @return String resultante
     */
    private static String builderText(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(30, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError linkageError) {
                linked = CallSiteLinkage.cache(30, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Añade texto externo al StringBuilder usando MethodHandle.invokeExact.
     *
     * @param obj StringBuilder
     * @param obj2 texto a añadir (String)
     * @return StringBuilder actualizado
     */
    private static StringBuilder appendOuterAlt(Object obj, Object obj2) {
        CallSiteLinkage methodHandles = CallSiteLinkage.cells.get(31);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(31, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringBuilderFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError linkageError) {
                methodHandles = CallSiteLinkage.cache(31, null, linkageError);
            }
        }
        try {
            return (StringBuilder) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.rethrow(throwable);
        }
    }

    /**
     * Añade texto interno al StringBuilder usando MethodHandle.invokeExact.
     *
     * @param obj StringBuilder
     * @param obj2 texto a añadir (String)
     * @return StringBuilder actualizado
     */
    private static StringBuilder appendInnerAlt(Object obj, Object obj2) {
        CallSiteLinkage methodHandles = CallSiteLinkage.cells.get(32);
        if (methodHandles == null) {
            try {
                methodHandles = CallSiteLinkage.cache(32, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringBuilderFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                methodHandles = CallSiteLinkage.cache(32, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) methodHandles.get()).getTarget().invokeExact(obj, obj2);
        } catch (Throwable throwable) {
            throw CallSiteLinkage.rethrow(throwable);
        }
    }

    /**
     * Obtiene la fecha de inicio de validez del certificado usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return fecha de inicio de validez (java.util.Date)
     */
    private static Date getStartDate(Object obj) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(33, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        dateFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(33, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Obtiene la fecha de fin de validez del certificado usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return fecha de fin de validez (java.util.Date)
     */
    private static Date getEndDate(Object obj) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(34, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        dateFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(34, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Comprueba si la primera fecha es posterior a la de inicio usando MethodHandle.invokeExact.
     *
     * @param obj1 fecha actual (java.util.Date)
     * @param obj2 fecha de inicio (java.util.Date)
     * @return true si obj1 es posterior a obj2, false en caso contrario
     */
    private static boolean isAfterStart(Object obj1, Object obj2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(35, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        booleanFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(35, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(obj1, obj2);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    /**
     * Comprueba si la primera fecha es anterior a la de fin usando MethodHandle.invokeExact.
     *
     * @param obj1 fecha actual (java.util.Date)
     * @param obj2 fecha de fin (java.util.Date)
     * @return true si obj1 es anterior a obj2, false en caso contrario
     */
    private static boolean isBeforeEnd(Object obj1, Object obj2) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(36, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        booleanFromTwoObjectsType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(36, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(obj1, obj2);
        } catch (Throwable error2) {
            throw CallSiteLinkage.rethrow(error2);
        }
    }

    /**
     * Obtiene el nombre del sujeto del certificado usando MethodHandle.invokeExact.
     *
     * @param obj certificado X509Certificate
     * @return String con el nombre del sujeto
     */
    private static String subjectName(Object obj) {
        AtomicReferenceArray<CallSiteLinkage> invokeList = CallSiteLinkage.cells;
        CallSiteLinkage linked = invokeList.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.cache(37, CallSiteLinkage.createCallSite(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "",
                        stringFromObjectType(),
                        ""
                ), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.cache(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable error) {
            throw CallSiteLinkage.rethrow(error);
        }
    }

    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(38);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage cache(int n, Object value, LinkageError error) {
            cells.compareAndSet(n, null, new CallSiteLinkage(value, error));
            return (CallSiteLinkage)cells.get(n);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object createCallSite(MethodHandle bootstrapMethodHandle,
                                     Object... preCallSiteArgs) {
            try {
                Object callSite = bootstrapMethodHandle.invokeWithArguments(preCallSiteArgs);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }

                if (!((CallSite)callSite).getTarget().type().equals(preCallSiteArgs[2])) {
                    throw new WrongMethodTypeException();
                }

                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object createConstant(MethodHandle bootstrapMethodHandle, Object... preConstantArgs) {
            try {
                if (bootstrapMethodHandle.type().parameterCount() < 2 || bootstrapMethodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class<?>)preConstantArgs[2]).invoke(bootstrapMethodHandle.invokeWithArguments(preConstantArgs));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError toLinkageError(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError)error.getCause();
            } else {
                Object linkageError;
                linkageError = new IncompatibleClassChangeError(error.getMessage());
                if (error instanceof IllegalAccessException) {
                    linkageError = new IllegalAccessError(error.getMessage());
                }

                if (error instanceof NoSuchMethodException) {
                    linkageError = new NoSuchMethodError(error.getMessage());
                }

                if (error instanceof NoSuchFieldException) {
                    linkageError = new NoSuchFieldError(error.getMessage());
                }

                ((LinkageError)linkageError).initCause(error.getCause() == null ? error : error.getCause());
                return (LinkageError)linkageError;
            }
        }

        static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T)throwable;
        }
    }

    /**
     * Escribe atributos XML.
     */
    public static final class a {

        private Document document;
        private Element element;

        /**
         * Crea un escritor de atributos.
         * @param document Objeto document al que pertenece el elemento.
         * @param element Elemento cuyos atributos queremos escribir.
         */
        public a(Document document, Element element) {
            this.document = document;
            this.element = element;
        }

        /**
         * Añade un atributo a un elemento XML, si no existe lo crea, si existe lo sobreescribe.
         * @param name Nombre del atributo a crear.
         * @param value Valor del atributo a crear.
         */
        public final void a(final String name, final String value) {
            Attr attr;

            // The attribute must be created by the element's own document, or the DOM rejects it with
            // WRONG_DOCUMENT_ERR.
            attr = this.document.createAttribute(name);
            attr.setValue(value);

            // setAttributeNode replaces any attribute of the same name on the element, so repeated
            // calls with one name keep only the last value.
            this.element.setAttributeNode(attr);
        }

    }
}
