package es.zensavia.transport.util;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;
import org.thymeleaf.templatemode.TemplateMode;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class c {

    public static String a(String str) {
        return invokeWrap(e$d.J(""), new Object[]{str, e$d.J("")});
    }

    public static String a(String message, String command, boolean includeDate)
            throws ParserConfigurationException, TransformerException {
        DocumentBuilderFactory factory = newBuilderFactory();
        DocumentBuilder builder = createBuilder(factory);
        Document document = createDocument(builder);
        Element root = document.createElement(e$d.J(""));
        document.appendChild(root);
        Element commandElement = document.createElement(e$d.J(""));
        commandElement.appendChild(document.createTextNode(command));
        root.appendChild(commandElement);
        Element messageElement = document.createElement(e$d.J(""));
        messageElement.appendChild(document.createTextNode(message));
        root.appendChild(messageElement);
        Element trailerElement = document.createElement(e$d.J(""));
        trailerElement.appendChild(document.createTextNode(e$d.J("")));
        root.appendChild(trailerElement);
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory tf = newTransformerFactory();
        Transformer transformer = newTransformer(tf);
        transformInto(transformer, new DOMSource(document), result);
        return serialize(writer);
    }

    public static String formatFields(String prefix, String fillerChar, String fillerType,
                                      String maxLength, String value) {
        if (invokeStartsWith(value, e$d.J(""))) {
            value = StringUtils.substringAfter(value, e$d.J(""));
        }
        String format = e$d.J("");
        return invokeFormatFields(format,
                new Object[]{prefix, fillerChar, fillerType, maxLength, value});
    }

    public static String a(Map<String, Map<String, String>> data, boolean includeDate)
            throws ParserConfigurationException, TransformerException {
        DocumentBuilderFactory factory = createBuilderFactoryFromMap();
        DocumentBuilder builder = createBuilderFromMap(factory);
        Document document = createDocumentFromMap(builder);
        Element root = document.createElement(e$d.J(""));
        document.appendChild(root);
        for (Map.Entry<String, Map<String, String>> entry : data.entrySet()) {
            String key = entry.getKey();
            Element keyElement = document.createElement(e$d.J(""));
            keyElement.appendChild(document.createTextNode(key));
            root.appendChild(keyElement);
            Map<String, String> attributes = entry.getValue();
            if (!attributes.isEmpty()) {
                for (Map.Entry<String, String> attr : attributes.entrySet()) {
                    keyElement.setAttribute(attr.getKey(), attr.getValue());
                }
            }
        }
        Element trailerElement = document.createElement(e$d.J(""));
        trailerElement.appendChild(document.createTextNode(e$d.J("")));
        root.appendChild(trailerElement);
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory tf = newTransformerFactoryFromMap();
        Transformer transformer = newTransformerFromMap(tf);
        setFirstOutputProperty(transformer, e$d.J(""), e$d.J(""));
        setSecondOutputProperty(transformer, e$d.J(""), e$d.J(""));
        transformFromMap(transformer, new DOMSource(document), result);
        return serializeFromMap(writer);
    }

    public static String a() {
        return toStringOf(newUuid());
    }

    public static byte[] a(byte[] data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digester = getDigest(e$d.J(""));
        return (byte[]) digestWith(digester, data);
    }

    private static final char[] HEX_DIGITS = (char[]) invokeObject(f$j$a.t(""));

    public static String b(byte[] bytes) {
        char[] hex = new char[bytes.length << 1];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            hex[(i << 1)] = HEX_DIGITS[b >>> 4];
            hex[(i << 1) + 1] = HEX_DIGITS[b & 0xf];
        }
        return new String(hex);
    }

    public static String a(String a, String b) {
        return invokeJoin(e$d.J(""), new Object[]{a, b, e$d.J("")});
    }

    public static String b() {
        return f$j$a.t("");
    }

    public static String renderText(String messageType, String messageText, String additionalText) {
        ClassLoaderTemplateResolver resolver = new ClassLoaderTemplateResolver();
        resolver.setPrefix(f$j$a.t(""));
        resolver.setSuffix(f$j$a.t(""));
        resolver.setTemplateMode(TemplateMode.TEXT);
        resolver.setCharacterEncoding(f$j$a.t(""));
        resolver.setCheckExistence(true);
        resolver.setCacheable(false);
        TemplateEngine templateEngine = new TemplateEngine();
        templateEngine.addTemplateResolver(resolver);
        Context ctx = new Context();
        ctx.setVariable(f$j$a.t(""), invokeDate(f$j$a.t(""), new Object[]{new Date()}));
        ctx.setVariable(f$j$a.t(""), messageType);
        ctx.setVariable(f$j$a.t(""), messageText);
        ctx.setVariable(f$j$a.t(""), invokeTimestamp(f$j$a.t(""), new Object[]{new Date()}));
        ctx.setVariable(f$j$a.t(""), additionalText);
        return templateEngine.process(f$j$a.t(""), ctx);
    }

    public static String renderXml(String messageType, String messageText, List<String> curations) {
        ClassLoaderTemplateResolver resolver = new ClassLoaderTemplateResolver();
        resolver.setPrefix(f$j$a.t(""));
        resolver.setSuffix(f$j$a.t(""));
        resolver.setTemplateMode(TemplateMode.XML);
        resolver.setCharacterEncoding(f$j$a.t(""));
        resolver.setCheckExistence(true);
        resolver.setCacheable(false);
        TemplateEngine templateEngine = new TemplateEngine();
        templateEngine.addTemplateResolver(resolver);
        Context ctx = new Context();
        ctx.setVariable(f$j$a.t(""), messageType);
        ctx.setVariable(f$j$a.t(""), messageText);
        ctx.setVariable(f$j$a.t(""), curations);
        return templateEngine.process(f$j$a.t(""), ctx);
    }

    // Bootstrap for the indirect calls: decodes the target class, name and descriptor
    // from the encoded argument and links a constant call site to it.
    private static Object resolveHandle(Object bootstrapArg0, Object bootstrapArg1,
                                         Object bootstrapArg2, Object bootstrapArg3) {
        char[] pendingData = null;
        int pendingIndex = 0;
        int pendingOffset = 0;
        Object bootstrapKey = null;
        int bootstrapState = 0;
        Exception bootstrapCause = null;
        while (bootstrapState == 0) {
            MethodHandle handle;
            try {
                bootstrapState = 2;
                int keyA = 0;
                int keyB = 0;
                int keyC = 0;
                int keyD = 0;
                int[] bootstrapKeyDerivation = new int[4];
                int keyFallback = 0;
                Exception errorHolder = null;
                char[] keyChars;
                while (true) {
                    if (keyFallback != 0) {
                        Exception recoveredError = errorHolder;
                        keyChars = ((String) bootstrapArg1).toCharArray();
                        break;
                    }
                    try {
                        keyFallback = 2;
                        keyChars = (char[]) bootstrapArg1;
                    } catch (Exception caughtError) {
                        errorHolder = caughtError;
                        continue;
                    }
                    break;
                }
                bootstrapKeyDerivation[0] = keyChars[1] << 16 | keyChars[0];
                bootstrapKeyDerivation[1] = keyChars[3] << 16 | keyChars[2];
                bootstrapKeyDerivation[2] = keyChars[5] << 16 | keyChars[4];
                bootstrapKeyDerivation[3] = keyChars[7] << 16 | keyChars[6];
                int arrayFallback = 0;
                Exception caughtError = null;
                char[] bootstrapData;
                while (true) {
                    if (arrayFallback != 0) {
                        Exception recoveredError = caughtError;
                        bootstrapData = ((String) bootstrapArg3).toCharArray();
                        break;
                    }
                    try {
                        arrayFallback += 2;
                        bootstrapData = (char[]) bootstrapArg3;
                    } catch (Exception error) {
                        caughtError = error;
                        continue;
                    }
                    break;
                }
                final int dataLength = bootstrapData.length;
                for (int offset = 0; offset < dataLength; offset++) {
                    if (offset % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            keyB += keyA + (keyA << 6 ^ keyA >> 8) +
                                    (bootstrapKeyDerivation[round % 4] + round);
                            keyA += keyB + (keyB << 6 ^ keyB >> 8) +
                                    (bootstrapKeyDerivation[round % 4] + round);
                            keyD += keyC + (keyC << 6 ^ keyC >> 8) +
                                    (bootstrapKeyDerivation[round % 4] + round);
                            keyC += keyD + (keyD << 6 ^ keyD >> 8) +
                                    (bootstrapKeyDerivation[round % 4] + round);
                        }
                    }
                    switch (offset % 8) {
                        case 0:
                        case 4:
                            bootstrapData[offset] = (char) (bootstrapData[offset] ^ (keyA >> 16));
                            break;
                        case 1:
                        case 5:
                            bootstrapData[offset] = (char) (bootstrapData[offset] ^ keyB);
                            break;
                        case 2:
                        case 6:
                            bootstrapData[offset] = (char) (bootstrapData[offset] ^ (keyC >> 16));
                            break;
                        case 3:
                        case 7:
                            bootstrapData[offset] = (char) (bootstrapData[offset] ^ keyD);
                            break;
                        default:
                            break;
                    }
                }
                Class<?> resolvedClass = Class.forName
                        (new String(bootstrapData, 2, bootstrapData[1]));
                MethodHandle resolved;
                switch (bootstrapData[0]) {
                    case '\u00b8':
                        resolved = ((MethodHandles.Lookup) bootstrapArg0).findStatic(
                                resolvedClass,
                                new String(bootstrapData, 3 + bootstrapData[1], bootstrapData[2 + bootstrapData[1]]),
                                MethodType.fromMethodDescriptorString(
                                        new String(bootstrapData, 3 + bootstrapData[1] + bootstrapData[2 + bootstrapData[1]],
                                                bootstrapData.length - (3 + bootstrapData[1] + bootstrapData[2 + bootstrapData[1]])),
                                        c.class.getClassLoader()));
                        break;
                    default:
                        resolved = ((MethodHandles.Lookup) bootstrapArg0).findVirtual(
                                resolvedClass,
                                new String(bootstrapData, 3 + bootstrapData[1], bootstrapData[2 + bootstrapData[1]]),
                                MethodType.fromMethodDescriptorString(
                                        new String(bootstrapData, 3 + bootstrapData[1] + bootstrapData[2 + bootstrapData[1]],
                                                bootstrapData.length - (3 + bootstrapData[1] + bootstrapData[2 + bootstrapData[1]])),
                                        c.class.getClassLoader()));
                        break;
                }
                handle = resolved.asType((MethodType) bootstrapArg2);
            } catch (Exception ex) {
                bootstrapCause = ex;
                continue;
            }
            return new ConstantCallSite(handle);
        }
        Exception error = bootstrapCause;
        throw new BootstrapMethodError();
    }

    private static Object invokeObject(Object param1) {
        CallLinkage site = CallLinkage.cells.get(0);
        if (site == null) {
            try {
                site = CallLinkage.store(0, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureObject(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(0, null, linkageError);
            }
        }
        try {
            return ((CallSite) site.get()).getTarget().invokeExact(param1);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallLinkage linked = CallLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallLinkage.store(1, MethodHandles.
                        lookup().findStatic(c.class, "", signatureFourObjects()), null);
            } catch (ReflectiveOperationException roe) {
                linked = CallLinkage.store(1, null, CallLinkage.toLinkageError(roe));
            } catch (LinkageError err) {
                linked = CallLinkage.store(1, null, err);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType signatureFourObjects() {
        Class<?>[] params = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, params);
    }

    private static MethodType signatureObject() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(Object.class, params);
    }

    private static String invokeWrap(Object param1, Object[] args) {
        CallLinkage site = CallLinkage.cells.get(2);
        if (site == null) {
            try {
                site = CallLinkage.store(2, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureObjectAndArray(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(2, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param1, args);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureObjectAndArray() {
        Class<?>[] params = new Class<?>[]{Object.class, Object[].class};
        return MethodType.methodType(String.class, params);
    }

    private static Document createDocument(Object builderHint) {
        CallLinkage site = CallLinkage.cells.get(3);
        if (site == null) {
            try {
                site = CallLinkage.store(3, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureDocument(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(3, null, linkageError);
            }
        }
        try {
            return (Document) ((CallSite) site.get()).getTarget().invokeExact(builderHint);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureDocument() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(Document.class, params);
    }

    private static DocumentBuilder createBuilder(Object factoryHint) {
        CallLinkage site = CallLinkage.cells.get(4);
        if (site == null) {
            try {
                site = CallLinkage.store(4, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureBuilder(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(4, null, linkageError);
            }
        }
        try {
            return (DocumentBuilder) ((CallSite) site.get()).getTarget().invokeExact(factoryHint);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureBuilder() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(DocumentBuilder.class, params);
    }

    private static DocumentBuilderFactory newBuilderFactory() {
        CallLinkage site = CallLinkage.cells.get(5);
        if (site == null) {
            try {
                site = CallLinkage.store(5, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureBuilderFactory(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(5, null, linkageError);
            }
        }
        try {
            return (DocumentBuilderFactory) ((CallSite) site.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureBuilderFactory() {
        Class<?>[] params = new Class<?>[]{};
        return MethodType.methodType(DocumentBuilderFactory.class, params);
    }

    private static void transformInto(Object transformerHint, Object param2, Object param3) {
        CallLinkage site = CallLinkage.cells.get(6);
        if (site == null) {
            try {
                site = CallLinkage.store(6, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureVoidThree(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(6, null, linkageError);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(transformerHint, param2, param3);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureVoidThree() {
        Class<?>[] params = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, params);
    }

    private static Transformer newTransformer(Object factoryHint) {
        CallLinkage site = CallLinkage.cells.get(7);
        if (site == null) {
            try {
                site = CallLinkage.store(7, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureTransformer(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(7, null, linkageError);
            }
        }
        try {
            return (Transformer) ((CallSite) site.get()).getTarget().invokeExact(factoryHint);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureTransformer() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(Transformer.class, params);
    }

    private static TransformerFactory newTransformerFactory() {
        CallLinkage site = CallLinkage.cells.get(8);
        if (site == null) {
            try {
                site = CallLinkage.store(8, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureTransformerFactory(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(8, null, linkageError);
            }
        }
        try {
            return (TransformerFactory) ((CallSite) site.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureTransformerFactory() {
        Class<?>[] params = new Class<?>[]{};
        return MethodType.methodType(TransformerFactory.class, params);
    }

    private static String serialize(Object param1) {
        CallLinkage site = CallLinkage.cells.get(9);
        if (site == null) {
            try {
                site = CallLinkage.store(9, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureString(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(9, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param1);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureString() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, params);
    }

    private static boolean invokeStartsWith(Object param1, Object param2) {
        CallLinkage site = CallLinkage.cells.get(10);
        if (site == null) {
            try {
                site = CallLinkage.store(10, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureTwoObjectsBoolean(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(10, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) site.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureTwoObjectsBoolean() {
        Class<?>[] params = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(boolean.class, params);
    }

    private static String invokeFormatFields(Object param1, Object[] args) {
        CallLinkage site = CallLinkage.cells.get(11);
        if (site == null) {
            try {
                site = CallLinkage.store(11, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureObjectAndArray(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(11, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param1, args);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static Document createDocumentFromMap(Object builderHint) {
        CallLinkage site = CallLinkage.cells.get(12);
        if (site == null) {
            try {
                site = CallLinkage.store(12, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureDocument(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(12, null, linkageError);
            }
        }
        try {
            return (Document) ((CallSite) site.get()).getTarget().invokeExact(builderHint);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static DocumentBuilder createBuilderFromMap(Object factoryHint) {
        CallLinkage site = CallLinkage.cells.get(13);
        if (site == null) {
            try {
                site = CallLinkage.store(13, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureBuilder(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(13, null, linkageError);
            }
        }
        try {
            return (DocumentBuilder) ((CallSite) site.get()).getTarget().invokeExact(factoryHint);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static DocumentBuilderFactory createBuilderFactoryFromMap() {
        CallLinkage site = CallLinkage.cells.get(14);
        if (site == null) {
            try {
                site = CallLinkage.store(14, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureBuilderFactory(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(14, null, linkageError);
            }
        }
        try {
            return (DocumentBuilderFactory) ((CallSite) site.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static void setFirstOutputProperty(Object transformerHint, Object param1, Object param2) {
        CallLinkage site = CallLinkage.cells.get(15);
        if (site == null) {
            try {
                site = CallLinkage.store(15, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureVoidThree(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(15, null, linkageError);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(transformerHint, param1, param2);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static Transformer newTransformerFromMap(Object factoryHint) {
        CallLinkage site = CallLinkage.cells.get(16);
        if (site == null) {
            try {
                site = CallLinkage.store(16, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureTransformer(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(16, null, linkageError);
            }
        }
        try {
            return (Transformer) ((CallSite) site.get()).getTarget().invokeExact(factoryHint);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static TransformerFactory newTransformerFactoryFromMap() {
        CallLinkage site = CallLinkage.cells.get(17);
        if (site == null) {
            try {
                site = CallLinkage.store(17, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureTransformerFactory(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(17, null, linkageError);
            }
        }
        try {
            return (TransformerFactory) ((CallSite) site.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static void setSecondOutputProperty(Object transformerHint2, Object param5, Object param6) {
        CallLinkage site = CallLinkage.cells.get(18);
        if (site == null) {
            try {
                site = CallLinkage.store(18, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureVoidThree(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(18, null, linkageError);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(transformerHint2, param5, param6);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static void transformFromMap(Object transformerHint3, Object src, Object res) {
        CallLinkage site = CallLinkage.cells.get(19);
        if (site == null) {
            try {
                site = CallLinkage.store(19, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureVoidThree(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(19, null, linkageError);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(transformerHint3, src, res);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static String serializeFromMap(Object param) {
        CallLinkage site = CallLinkage.cells.get(20);
        if (site == null) {
            try {
                site = CallLinkage.store(20, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureString(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(20, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static String toStringOf(Object param1) {
        CallLinkage site = CallLinkage.cells.get(21);
        if (site == null) {
            try {
                site = CallLinkage.store(21, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureString(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(21, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param1);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static UUID newUuid() {
        CallLinkage site = CallLinkage.cells.get(22);
        if (site == null) {
            try {
                site = CallLinkage.store(22, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureUuid(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(22, null, linkageError);
            }
        }
        try {
            return (UUID) ((CallSite) site.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureUuid() {
        Class<?>[] params = new Class<?>[]{};
        return MethodType.methodType(UUID.class, params);
    }

    private static Object digestWith(Object digesterHint, byte[] param2) {
        CallLinkage site = CallLinkage.cells.get(23);
        if (site == null) {
            try {
                site = CallLinkage.store(23, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureObjectBytes(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(23, null, linkageError);
            }
        }
        try {
            return ((CallSite) site.get()).getTarget().invokeExact(digesterHint, param2);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureObjectBytes() {
        Class<?>[] params = new Class<?>[]{Object.class, byte[].class};
        return MethodType.methodType(Object.class, params);
    }

    private static MessageDigest getDigest(Object param1) {
        CallLinkage site = CallLinkage.cells.get(24);
        if (site == null) {
            try {
                site = CallLinkage.store(24, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureMessageDigest(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(24, null, linkageError);
            }
        }
        try {
            return (MessageDigest) ((CallSite) site.get()).getTarget().invokeExact(param1);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static MethodType signatureMessageDigest() {
        Class<?>[] params = new Class<?>[]{Object.class};
        return MethodType.methodType(MessageDigest.class, params);
    }

    private static String invokeJoin(Object param1, Object[] args) {
        CallLinkage site = CallLinkage.cells.get(25);
        if (site == null) {
            try {
                site = CallLinkage.store(25, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureObjectAndArray(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(25, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param1, args);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static String invokeDate(Object param1, Object[] args) {
        CallLinkage site = CallLinkage.cells.get(26);
        if (site == null) {
            try {
                site = CallLinkage.store(26, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureObjectAndArray(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(26, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param1, args);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static String invokeTimestamp(Object param1, Object[] args) {
        CallLinkage site = CallLinkage.cells.get(27);
        if (site == null) {
            try {
                site = CallLinkage.store(27, CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(), "", signatureObjectAndArray(), ""),
                        null);
            } catch (LinkageError linkageError) {
                site = CallLinkage.store(27, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact(param1, args);
        } catch (Throwable throwable) {
            throw CallLinkage.rethrow(throwable);
        }
    }

    private static final class CallLinkage {
        final Object value;
        final LinkageError error;
        static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(28);

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallLinkage store(int index, Object value, LinkageError err) {
            cells.compareAndSet(index, null, new CallLinkage(value, err));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object createCallSite(MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object createConstant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError toLinkageError(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError err = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                err = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                err = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                err = new NoSuchFieldError(e.getMessage());
            }
            err.initCause(e.getCause() == null ? e : e.getCause());
            return err;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
            throw (T) x;
        }
    }
}
