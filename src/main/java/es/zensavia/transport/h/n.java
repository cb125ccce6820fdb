package es.zensavia.transport.h;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class n implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(n.class);

    private Set<c> items;
    private Set<i> alternates;
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String date;
    private String seventh;

    public final void a(String date) {
        this.date = date;
    }

    public final String a() {
        return date;
    }

    public final Date b() {
        try {
            // lets the checked ParseException passed through the call site be caught below
            if (false) {
                throw (ParseException) null;
            }
            if (date == null) {
                return null;
            }
            String pattern = m$m.b("");
            if (test0(m$m.b(""), date)) {
                pattern = m$m.b("");
            }
            SimpleDateFormat parser = new SimpleDateFormat(pattern);
            return parseDate1(parser, date);
        } catch (
                ParseException e) {
            throw new IllegalStateException(describe2(append3(append4(new StringBuilder(m$m.b("")), date),
                    m$m.b(""))), e);
        }
    }

    public final String c() {
        return first;
    }

    public final void b(String first) {
        this.first = first;
    }

    public final String d() {
        return second;
    }

    public final void c(String second) {
        this.second = second;
    }

    public final String e() {
        return third;
    }

    public final void d(String third) {
        this.third = third;
    }

    public final String f() {
        return fourth;
    }

    public final void e(String fourth) {
        this.fourth = fourth;
    }

    public final String g() {
        return fifth;
    }

    public final void f(String fifth) {
        this.fifth = fifth;
    }

    public final String h() {
        return sixth;
    }

    public final void g(String sixth) {
        this.sixth = sixth;
    }

    public final String i() {
        return seventh;
    }

    public final void h(String seventh) {
        this.seventh = seventh;
    }

    public final Set<c> j() {
        return items;
    }

    public final void a(Set<c> items) {
        this.items = items;
    }

    public final Set<i> k() {
        return alternates;
    }

    public final void b(Set<i> alternates) {
        this.alternates = alternates;
    }

    public static int a(Document doc) {
        NodeList items = doc.getElementsByTagName(m$m.b(""));
        int numItems = items.getLength();
        NodeList alternates = doc.getElementsByTagName(m$m.b(""));
        int numAlternates = alternates.getLength();
        if (numItems > 0 && numAlternates == 0) {
            return 1;
        } else if (numAlternates > 0 && numItems == 0) {
            return 2;
        }
        throw new IllegalArgumentException(m$m.b(""));
    }

    public static int a(File xmlTxn) throws IOException {
        try {
            DocumentBuilder builder = es.zensavia.transport.util.k.a();
            Document doc = parse5(builder, xmlTxn);
            return a(doc);
        } catch (ParserConfigurationException | SAXException e) {
            log.error(describe6(append7(append8(new StringBuilder(m$q.X("")), xmlTxn),
                    m$q.X(""))),
                    e);
            throw new IllegalArgumentException(e);
        }
    }

    public final int l() {
        if (items != null && items.size() > 0
                && alternates == null) {
            return 1;
        } else if (alternates != null && alternates.size() > 0
                && items == null) {
            return 2;
        }
        throw new IllegalArgumentException(m$q.X(""));
    }

    public static String b(Document doc) throws TransformerConfigurationException, TransformerException {
        Element top = doc.getDocumentElement();
        String namespace = top.getNamespaceURI();
        doc.renameNode(top, namespace, m$m.b(""));
        TransformerFactory factory = newTransformerFactory11();
        Transformer t = newTransformer10(factory);
        setProperty9(t,
                m$m.b(""),
                m$m.b(""));
        setProperty12(t,
                m$m.b(""),
                m$m.b(""));
        DOMSource source = new DOMSource(doc);
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        transform13(t, source, result);
        return toText14(writer);
    }

    public final boolean m() throws ParseException {
        if (this.items != null) {
            for (c item : this.items) {
                BigDecimal importe = parseDecimal(textOf16(item));
                if (signum15(importe) < 0) {
                    return true;
                }
            }
        } else {
            for (i item : this.alternates) {
                BigDecimal importe = parseDecimal(textOf18(item));
                if (signum17(importe) < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String listItems;
        if (this.items != null) {
            listItems = this.items.toString();
        } else {
            listItems = "";
        }

        String listAlternates;
        if (this.alternates != null) {
            listAlternates = this.alternates.toString();
        } else {
            listAlternates = "";
        }
        StringBuilder builder = new StringBuilder(m$m.b(""));
        builder = append19(append20(builder, this.first), m$m.b(""));
        builder = append21(append22(builder, this.second), m$m.b(""));
        builder = append23(append24(builder, this.third), m$m.b(""));
        builder = append25(append26(builder, this.fourth), m$m.b(""));
        builder = append27(append28(builder, this.fifth), m$m.b(""));
        builder = append29(append30(builder, this.sixth), m$m.b(""));
        return toText31(appendChar32(append33(append34(append35(append36(builder, this.date),
                m$m.b("")), listItems), listAlternates), '}'));
    }

    private static BigDecimal parseDecimal(String text) throws ParseException {
        DecimalFormat format = new DecimalFormat(m$m.b(""));
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        setSeparator37(symbols, '.');
        setSymbols38(format, symbols);
        setFlag39(format, true);
        setFlag40(format, false);
        setMinimumFractionDigits41(format, 2);
        setMaximumFractionDigits42(format, 2);
        return (BigDecimal) parse43(format, text);
    }


    private static boolean test0(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.store(0,
                        Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", objObjToBoolean(),
                                ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.store(0, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }


    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.store(1, MethodHandles.lookup()
                        .findStatic(n.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                linked = Linkage.store(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linked = Linkage.store(1, null, e);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] params = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, params);
    }

    private static MethodType objObjToBoolean() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, params);
    }

    // Bootstrap for the call sites: decodes the descriptor with the key and resolves the target method
    private static Object link(Object lookup, Object key, Object type,
                               Object descriptor) {
        int round;
        int[] keyWords;
        MethodHandle handle;
        char[] spareChars = (char[]) null;
        int spareFirst = 0;
        int spareSecond = 0;
        Object spareType = null;
        int attempt = 0;
        Exception failure = null;
        while (attempt == 0) {
            try {
                attempt = 2;

                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;

                int keyCast = 0;
                char[] keyChars = (char[]) null;

                for (; ; ) {
                    if (keyCast != 0) {
                        keyChars = ((String) key).toCharArray();
                        break;
                    } else {
                        try {
                            keyCast = 2;
                            keyChars = (char[]) key;
                        } catch (Exception ee) {
                            failure = ee;
                            continue;
                        }
                        break;
                    }
                }
                keyWords = new int[4];
                keyWords[0] = keyChars[1] << 16 | keyChars[0];
                keyWords[1] = keyChars[3] << 16 | keyChars[2];
                keyWords[2] = keyChars[5] << 16 | keyChars[4];
                keyWords[3] = keyChars[7] << 16 | keyChars[6];
                int descriptorCast = 0;
                char[] descriptorChars = (char[]) null;

                for (; ; ) {
                    if (descriptorCast != 0) {
                        descriptorChars = ((String) descriptor).toCharArray();
                        break;
                    } else {
                        try {
                            descriptorCast += 2;
                            descriptorChars = (char[]) descriptor;
                        } catch (Exception ee) {
                            failure = ee;
                            continue;
                        }
                        break;
                    }
                }
                int length = descriptorChars.length;
                int position = 0;
                while (position < length) {
                    if (position % 8 == 0) {
                        round = 0;
                        while (round <= 6 * 8 - 1) {
                            mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                            mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                            mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                            mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                            round++;
                        }
                    }

                    switch (position % 8) {
                        case 0:
                            descriptorChars[position] ^= (char) (mixA >> 16);
                            break;
                        case 1:
                            descriptorChars[position] ^= (char) mixB;
                            break;
                        case 2:
                            descriptorChars[position] ^= (char) (mixC >> 16);
                            break;
                        case 3:
                            descriptorChars[position] ^= (char) mixD;
                            break;
                        case 4:
                            descriptorChars[position] ^= (char) (mixA >> 16);
                            break;
                        case 5:
                            descriptorChars[position] ^= (char) mixB;
                            break;
                        case 6:
                            descriptorChars[position] ^= (char) (mixC >> 16);
                            break;
                        case 7:
                            descriptorChars[position] ^= (char) mixD;
                            break;
                        default:
                            break;
                    }
                    position++;
                }

                Class<?> owner = Class.forName(new String(descriptorChars, 2, descriptorChars[1]));
                switch (descriptorChars[0]) {
                    case 184:
                        handle = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(descriptorChars,
                                descriptorChars[1] + 3, descriptorChars[descriptorChars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(descriptorChars,
                                        descriptorChars[1] + descriptorChars[descriptorChars[1] + 2] + 3,
                                        descriptorChars.length -
                                                (descriptorChars[1] +
                                                        descriptorChars[descriptorChars[1] + 2] + 3)),
                                        n.class.getClassLoader()));
                        break;

                    default:
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(descriptorChars,
                                descriptorChars[1] + 3, descriptorChars[descriptorChars[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(descriptorChars,
                                        descriptorChars[1] + descriptorChars[descriptorChars[1] + 2] + 3,
                                        descriptorChars.length -
                                                (descriptorChars[1] +
                                                        descriptorChars[descriptorChars[1] + 2] + 3)),
                                        n.class.getClassLoader()));
                }

                handle = handle.asType((MethodType) type);
            } catch (Exception ee) {
                failure = ee;
                continue;
            }

            return new ConstantCallSite(handle);
        }
        Exception lastFailure = failure;

        throw new BootstrapMethodError();
    }

    // Lazily linked call sites, one cell per site
    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(39 + 6);

        final Object value;
        final LinkageError error;


        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage store(int n, Object value, LinkageError error) {
            cells.compareAndSet(n, null, new Linkage(value, error));
            return cells.get(n);
        }

        Object get() {
            if (error != null) {
                throw error;
            } else {
                return value;
            }
        }

        static Object bind(MethodHandle bootstrapMethodHandle, Object... args) {
            try {
                Object result = bootstrapMethodHandle.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrapMethodHandle, Object... args) {
            try {
                MethodType bsmt = bootstrapMethodHandle.type();
                if (bsmt.parameterCount() < 2 || bsmt.parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapMethodHandle.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError other = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                other = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                other = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                other = new NoSuchFieldError(e.getMessage());
            }
            other.initCause(e.getCause() != null ? e.getCause() : e);
            return other;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            //noinspection unchecked
            throw (T) t;
        }

    }

    private static Date parseDate1(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.store(2, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToDate(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(2, null, e);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact((Object) param, (Object) param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType objObjToDate() {
        Class<?>[] clsArr = {Object.class, Object.class};
        return MethodType.methodType(Date.class, clsArr);
    }

    private static String describe2(Object t) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.store(3, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToString(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(3, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType objToString() {
        Class<?>[] clsArr = {Object.class};
        return MethodType.methodType(String.class, clsArr);
    }

    private static StringBuilder append3(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.store(4, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(4, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objObjToBuilder() {
        Class<?>[] clsArr = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, clsArr);
    }

    private static StringBuilder append4(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.store(5, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(5, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static Document parse5(Object param, Object param0) throws SAXException {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.store(6, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToDocument(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(6, null, e);
            }
        }
        try {
            return (Document) ((CallSite) linked.get()).getTarget().invokeExact((Object) param, (Object) param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType objObjToDocument() {
        Class<?>[] clsArr = {Object.class, Object.class};
        return MethodType.methodType(Document.class, clsArr);
    }

    private static String describe6(Object t) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.store(7, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToString(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(7, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder append7(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.store(8, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(8, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append8(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.store(9, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(9, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void setProperty9(Object t, Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.store(10, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjObjToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(10, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(t, arg0, arg1);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static MethodType objObjObjToVoid() {
        Class<?>[] clsArr = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, clsArr);
    }

    private static Transformer newTransformer10(Object arg) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.store(11, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToTransformer(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(11, null, e);
            }
        }
        try {
            return (Transformer) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objToTransformer() {
        Class<?>[] clsArr = {Object.class};
        return MethodType.methodType(Transformer.class, clsArr);
    }

    private static TransformerFactory newTransformerFactory11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.store(12, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", noArgsToTransformerFactory(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(12, null, e);
            }
        }
        try {
            return (TransformerFactory) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType noArgsToTransformerFactory() {
        Class<?>[] clsArr = new Class[0];
        return MethodType.methodType(TransformerFactory.class, clsArr);
    }

    private static void setProperty12(Object t, Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.store(13, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjObjToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(13, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(t, arg0, arg1);
        } catch (Throwable t2) {
            throw Linkage.pass(t2);
        }
    }

    private static void transform13(Object p0, Object p1, Object p2) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.store(14, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjObjToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(14, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String toText14(Object receiver) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.store(15, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToString(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(15, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static int signum15(Object param) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.store(16, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToInt(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(16, null, e);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(param);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objToInt() {
        Class<?>[] clsArr = {Object.class};
        return MethodType.methodType(Integer.TYPE, clsArr);
    }

    private static String textOf16(Object arg) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.store(17, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToString(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(17, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static int signum17(Object param) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.store(18, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToInt(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(18, null, e);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(param);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String textOf18(Object arg) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.store(19, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToString(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(19, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static StringBuilder append19(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.store(20, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(20, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append20(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.store(21, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(21, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder append21(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.store(22, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(22, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append22(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.store(23, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(23, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder append23(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.store(24, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(24, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append24(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.store(25, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(25, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder append25(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.store(26, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(26, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append26(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.store(27, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(27, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder append27(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.store(28, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(28, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append28(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.store(29, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(29, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder append29(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.store(30, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(30, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append30(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.store(31, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(31, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static String toText31(Object t) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.store(32, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objToString(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(32, null, e);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder appendChar32(Object p0, char ch) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.store(33, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objCharToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(33, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, ch);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objCharToBuilder() {
        Class<?>[] clsArr = {Object.class, Character.TYPE};
        return MethodType.methodType(StringBuilder.class, clsArr);
    }

    private static StringBuilder append33(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.store(34, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(34, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append34(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.store(35, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(35, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static StringBuilder append35(Object p0, Object p1) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.store(36, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(36, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static StringBuilder append36(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.store(37, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToBuilder(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(37, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param, param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static void setSeparator37(Object t, char p1) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.store(38, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objCharToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(38, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(t, p1);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType objCharToVoid() {
        Class<?>[] clsArr = {Object.class, Character.TYPE};
        return MethodType.methodType(Void.TYPE, clsArr);
    }

    private static void setSymbols38(Object param, Object param0) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.store(39, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(39, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact((Object) param, (Object) param0);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType objObjToVoid() {
        Class<?>[] clsArr = {Object.class, Object.class};
        return MethodType.methodType(Void.TYPE, clsArr);
    }

    private static void setFlag39(Object p0, boolean p1) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.store(40, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objBoolToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(40, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objBoolToVoid() {
        Class<?>[] clsArr = {Object.class, Boolean.TYPE};
        return MethodType.methodType(Void.TYPE, clsArr);
    }

    private static void setFlag40(Object t, boolean arg) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.store(41, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objBoolToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(41, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(t, arg);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static void setMinimumFractionDigits41(Object receiver, int arg) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.store(42, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objIntToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(42, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, arg);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType objIntToVoid() {
        Class<?>[] clsArr = {Object.class, Integer.TYPE};
        return MethodType.methodType(Void.TYPE, clsArr);
    }

    private static void setMaximumFractionDigits42(Object receiver, int arg) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.store(43, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objIntToVoid(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(43, null, e);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, arg);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static Number parse43(Object t, Object arg) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.store(44, Linkage.bind(bootstrapHandle(), MethodHandles.lookup(),
                        "", objObjToNumber(),
                        ""), null);
            } catch (LinkageError e) {
                linked = Linkage.store(44, null, e);
            }
        }
        try {
            return (Number) ((CallSite) linked.get()).getTarget().invokeExact(t, arg);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType objObjToNumber() {
        Class<?>[] clsArr = {Object.class, Object.class};
        return MethodType.methodType(Number.class, clsArr);
    }

}
