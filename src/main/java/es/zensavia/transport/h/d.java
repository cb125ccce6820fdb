package es.zensavia.transport.h;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class d {

    private byte[] data;
    private long stamp;
    private int size;
    private int flags;
    private Date date;
    private String name;
    private byte[] key;
    private String label;
    private byte[] header;

    public final byte[] a() {
        return data;
    }

    public final void a(byte[] data) {
        this.data = data;
    }

    public final long b() {
        return stamp;
    }

    public final void a(long stamp) {
        this.stamp = stamp;
    }

    public final int c() {
        return size;
    }

    public final void a(int size) {
        this.size = size;
    }

    public final int d() {
        return flags;
    }

    public final void b(int flags) {
        this.flags = flags;
    }

    public final Date e() {
        return date;
    }

    public final void a(Date date) {
        this.date = date;
    }

    public final String f() {
        return name;
    }

    public final void a(String name) {
        this.name = name;
    }

    public final byte[] g() {
        return key;
    }

    public final void b(byte[] key) {
        this.key = key;
    }

    public final String h() {
        return label;
    }

    public final void b(String label) {
        this.label = label;
    }

    public final byte[] i() {
        return header;
    }

    public final void c(byte[] header) {
        this.header = header;
    }

    @Override
    public final String toString() {
        return toText(appendChar(appendLabel(appendDelimiter1(appendName(appendDelimiter2(appendDate(appendDelimiter3(appendData(appendDelimiter4(appendKey(appendDelimiter5(appendFlags(appendDelimiter6(appendSize(appendDelimiter7(appendHeader(appendDelimiter8(appendStamp(new StringBuilder(m$q.X("")), stamp), m$q.X("")), header), m$q.X("")), size), m$q.X("")), flags), m$q.X("")), key), m$q.X("")), data), m$q.X("")), date), m$q.X("")), name), m$q.X("")), label), '}'));
    }

    // Decodes the owner class, method name and descriptor packed in the encoded argument and binds them to a constant call site.
    private static Object bootstrap(Object lookup, Object keySource, Object callType, Object encoded) {
        char[] unusedChars = (char[]) null;
        int unusedFirst = 0;
        int unusedSecond = 0;
        Object unusedHolder = null;
        int attempt = 0;
        Exception failure = null;
        while (attempt == 0) {
            MethodHandle target;
            try {
                attempt = 2;
                int mixA = 0;
                int mixB = 0;
                int mixC = 0;
                int mixD = 0;
                int[] keyWords = new int[4];
                int keyAttempt = 0;
                Exception keyFailure = null;
                char[] keyChars;
                while (true) {
                    if (keyAttempt != 0) {
                        Exception e = keyFailure;
                        keyChars = ((String) keySource).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) (char[]) keySource;
                    } catch (Exception e) {
                        keyFailure = e;
                        continue;
                    }
                    break;
                }
                keyWords[0] = (keyChars[1] << 16 | keyChars[0]);
                keyWords[1] = (keyChars[3] << 16 | keyChars[2]);
                keyWords[2] = (keyChars[5] << 16 | keyChars[4]);
                keyWords[3] = (keyChars[7] << 16 | keyChars[6]);
                int textAttempt = 0;
                Exception textFailure = null;
                char[] text;
                while (true) {
                    if (textAttempt != 0) {
                        Exception e = textFailure;
                        text = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        textAttempt += 2;
                        text = (char[]) (char[]) encoded;
                    } catch (Exception e) {
                        textFailure = e;
                        continue;
                    }
                    break;
                }
                int length = text.length;
                for (int index = 0; index < length; index++) {
                    if (index % 8 == 0) for (int round = 0; round <= 47; round++) {
                        mixB = mixB + (mixA + ((mixA << 6) ^ (mixA >> 8)) + ((keyWords[round % 4]) + round));
                        mixA = mixA + (mixB + (mixB << 6 ^ mixB >> 8) + ((keyWords[round % 4]) + round));
                        mixD = mixD + (mixC + (mixC << 6 ^ mixC >> 8) + ((keyWords[round % 4]) + round));
                        mixC = mixC + (mixD + (mixD << 6 ^ mixD >> 8) + ((keyWords[round % 4]) + round));
                    }
                    switch (index % 8) {
                        case 0: text[index] = ((char) (text[index] ^ mixA >> 16)); break;
                        case 1: text[index] = ((char) (text[index] ^ mixB)); break;
                        case 2: text[index] = ((char) (text[index] ^ mixC >> 16)); break;
                        case 3: text[index] = ((char) (text[index] ^ mixD)); break;
                        case 4: text[index] = ((char) (text[index] ^ mixA >> 16)); break;
                        case 5: text[index] = ((char) (text[index] ^ mixB)); break;
                        case 6: text[index] = ((char) (text[index] ^ mixC >> 16)); break;
                        case 7: text[index] = ((char) (text[index] ^ mixD)); break;
                    }
                }
                Class<?> owner = Class.forName(new String(text, 2, text[1]));
                MethodType descriptor = MethodType.fromMethodDescriptorString(new String(text, text[1] + text[text[1] + 2] + 3, text.length - (text[1] + text[text[1] + 2] + 3)), d.class.getClassLoader());
                MethodHandle found;
                switch (text[0]) {
                    case 184: found = (((MethodHandles.Lookup) lookup).findStatic(owner, new String(text, text[1] + 3, text[text[1] + 2]), descriptor));
                    break; default:
                    found = (((MethodHandles.Lookup) lookup).findVirtual(owner, new String(text, text[1] + 3, text[text[1] + 2]), descriptor));
                }
                target = found.asType((MethodType) callType);
            } catch (Exception caught) {
                failure = caught;
                continue;
            }
            return new ConstantCallSite(target);
        }
        Exception last = failure;
        throw new BootstrapMethodError();
    }

    private static String toText(Object builder) {
        Linkage linked = (Linkage.cells).get(0);
        if (linked == null) try {
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toTextType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage linked = (Linkage.cells).get(1);
        if (linked == null) try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(d.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException thrown) {
            linked = Linkage.keep(1, null, Linkage.failure(thrown));
        } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType toTextType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static StringBuilder appendChar(Object builder, char value) {
        Linkage linked = (Linkage.cells).get(2);
        if (linked == null) try {
            linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendCharType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendCharType() {
        Class<?>[] parameters = {Object.class, char.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendLabel(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(3);
        if (linked == null) try {
            linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendObjectType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendDelimiter1(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(4);
        if (linked == null) try {
            linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendName(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(5);
        if (linked == null) try {
            linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDelimiter2(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(6);
        if (linked == null) try {
            linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDate(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(7);
        if (linked == null) try {
            linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDelimiter3(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(8);
        if (linked == null) try {
            linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendData(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(9);
        if (linked == null) try {
            linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDelimiter4(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(10);
        if (linked == null) try {
            linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(10, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendKey(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(11);
        if (linked == null) try {
            linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(11, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDelimiter5(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(12);
        if (linked == null) try {
            linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(12, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendFlags(Object builder, int value) {
        Linkage linked = (Linkage.cells).get(13);
        if (linked == null) try {
            linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(13, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendIntType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendDelimiter6(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(14);
        if (linked == null) try {
            linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(14, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendSize(Object builder, int value) {
        Linkage linked = (Linkage.cells).get(15);
        if (linked == null) try {
            linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendIntType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(15, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDelimiter7(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(16);
        if (linked == null) try {
            linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(16, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendHeader(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(17);
        if (linked == null) try {
            linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(17, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendDelimiter8(Object builder, Object value) {
        Linkage linked = (Linkage.cells).get(18);
        if (linked == null) try {
            linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendObjectType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(18, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendStamp(Object builder, long value) {
        Linkage linked = (Linkage.cells).get(19);
        if (linked == null) try {
            linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendLongType(), ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(19, null, error);
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendLongType() {
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    // Lazily resolved call sites and handles, one cell per site, keeping either the value or the linkage failure.
    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        static Object site(MethodHandle handle, Object... parameters) {
            try {
                Object made = handle.invokeWithArguments(parameters);
                if (!(made instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(parameters[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle handle, Object... parameters) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) parameters[2]).invoke(handle.invokeWithArguments(parameters));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw ((T) thrown);
        }
    }
}
