package es.zensavia.transport.h;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.log4j.Logger;
import org.slf4j.LoggerFactory;

public class j {

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(j.class);
    private static final Logger legacyLog = Logger.getLogger(m$q.X(""));
    private Object lock = new Object();

    private Map<String, Semaphore> semaphores = new ConcurrentHashMap<>();
    private Map<String, k> entries = new ConcurrentHashMap<>();

    private j() {
        // Singleton
    }

    j(byte marker) {
        this();
    }

    public static j a() {
        return linkInstance();
    }

    public final void a(List<k> newEntries, boolean holdExclusive) {
        for (k entry : newEntries) {
            String key = keyOf(entry);
            entries.put(key, entry);
            semaphores.putIfAbsent(key, new Semaphore(1));  // 1 permiso -> exclusividad
            if (holdExclusive && matchesKey(m$q.X(""), nameOf(entry))) {
                acquire(semaphores.get(key));
            }
        }
    }

    public final k a(String key) {
        return entries.get(key);
    }

    public final k a(String key, k newEntry) {
        return entries.put(key, newEntry);
    }

    /** True si el envío real coincide con el hash registrado. */
    public final boolean a(k header, n body) {
        k registered = entries.get(lookupKeyOf(header));

        if (registered == null)
            return false;                // header desconocido
        if (!matchesEntry(registered, header))
            return false;

        int registeredHash = codeOf(registered);
        int actualHash;
        String source;
        if (kindValue(kindOf(header)) == 1) {
            actualHash = valuesOf(body).hashCode();
            source = m$m.b("");
        } else {
            actualHash = entriesOf(body).hashCode();
            source = m$m.b("");
        }

        if (registeredHash == actualHash) {
            return true;
        }

        LOG.warn(m$m.b(""));
        legacyLog.warn(toText(appendPart13(appendPart14(appendPart15(appendPart16(appendPart17(appendPart18(
                appendPart19(appendPart20(appendPart21(appendPart22(appendPart23(appendPart24(
                        new StringBuilder(m$m.b("")),
                        describeHeader(header)),
                        m$m.b("")),
                        source), m$m.b("")),
                        describeA(body)), m$m.b("")),
                        describeB(body)), m$m.b("")),
                        describeC(body)), m$m.b("")),
                        describeD(body)), m$m.b(""))));
        return false;              // hash mismatch
    }

    public final boolean b(String id) {
        Semaphore s = semaphores.get(id);
        if (s == null) {                 // head no registrado, crea sem. 1‑permiso
            synchronized (lock) {
                s = semaphores.get(id);
                if (s == null) {
                    s = new Semaphore(1);
                    semaphores.put(id, s);
                }
            }
        }
        LOG.debug(m$q.X(""), id);
        boolean ok = tryPermit(s);
        if (ok) LOG.debug(m$q.X(""), id);
        else LOG.debug(m$q.X(""), id);
        return ok;
    }

    public final void c(String id) {
        Semaphore s = semaphores.get(id);
        if (s == null) {
            LOG.warn(m$q.X(""), id);
            return;
        }
        releasePermit(s);
        LOG.debug(m$q.X(""), id);
    }

    public final boolean d(String id) {
        Semaphore s = semaphores.get(id);
        if (s == null) {
            LOG.warn(m$m.b(""), id);
            return false;
        }
        if (permitCount(s) == 0) {   // sin permisos → locked
            return true;
        }
        return false;
    }

    public final synchronized void e(String id) {
        boolean held = this.d(id);
        if (held) {
            c(id);
        }
    }

    // Decodes the encrypted call descriptor and links the matching static or virtual method.
    private static Object bootstrap(Object lookup, Object keyText, Object callType, Object encoded) {
        char[] unusedChars = (char[]) null;
        int unusedFirst = 0;
        int unusedSecond = 0;
        Object unusedTarget = null;
        int attempt = 0;
        Exception failure = null;
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int[] key = new int[4];
                int keyAttempt = 0;
                Exception keyFailure = null;
                char[] keyChars;
                while (true) {
                    if (keyAttempt != 0) {
                        Exception lastKeyFailure = keyFailure;
                        keyChars = ((String) keyText).toCharArray();
                        break;
                    }
                    try {
                        keyAttempt = 2;
                        keyChars = (char[]) keyText;
                    } catch (Exception castFailure) {
                        keyFailure = castFailure;
                        continue;
                    }
                    break;
                }
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                int dataAttempt = 0;
                Exception dataFailure = null;
                char[] data;
                while (true) {
                    if (dataAttempt != 0) {
                        Exception lastDataFailure = dataFailure;
                        data = ((String) encoded).toCharArray();
                        break;
                    }
                    try {
                        dataAttempt += 2;
                        data = (char[]) encoded;
                    } catch (Exception castFailure) {
                        dataFailure = castFailure;
                        continue;
                    }
                    break;
                }
                int length = data.length;
                for (int index = 0; index < length; index++) {
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            stateB += stateA + (stateA << 6 ^ stateA >> 8) + (key[round % 4] + round);
                            stateA += stateB + (stateB << 6 ^ stateB >> 8) + (key[round % 4] + round);
                            stateD += stateC + (stateC << 6 ^ stateC >> 8) + (key[round % 4] + round);
                            stateC += stateD + (stateD << 6 ^ stateD >> 8) + (key[round % 4] + round);
                        }
                    }
                    switch (index % 8) {
                        case 0:
                            data[index] = (char) (stateA >> 16 ^ data[index]);
                            break;
                        case 1:
                            data[index] = (char) (stateB ^ data[index]);
                            break;
                        case 2:
                            data[index] = (char) (stateC >> 16 ^ data[index]);
                            break;
                        case 3:
                            data[index] = (char) (stateD ^ data[index]);
                            break;
                        case 4:
                            data[index] = (char) (stateA >> 16 ^ data[index]);
                            break;
                        case 5:
                            data[index] = (char) (stateB ^ data[index]);
                            break;
                        case 6:
                            data[index] = (char) (stateC >> 16 ^ data[index]);
                            break;
                        case 7:
                            data[index] = (char) (stateD ^ data[index]);
                            break;
                        default:
                            break;
                    }
                }
                Class owner = Class.forName(new String(data, 2, data[1]));
                MethodHandle found;
                switch (data[0]) {
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), j.class.getClassLoader()));
                        break;
                    default:
                        found = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                                data.length - (data[1] + data[data[1] + 2] + 3)), j.class.getClassLoader()));
                        break;
                }
                handle = found.asType((MethodType) callType);
            } catch (Exception linkFailure) {
                failure = linkFailure;
                continue;
            }
            return new ConstantCallSite(handle);
        }
        Exception lastFailure = failure;
        throw new BootstrapMethodError();
    }

    private static j linkInstance() {
        CallLinkage linked = CallLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", instanceType(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(0, (Object)null, error);
            }
        }

        try {
            return (j)((CallSite)linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallLinkage linked = CallLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(1, MethodHandles.lookup().findStatic(j.class, "",
                        bootstrapType()), (LinkageError)null);
            } catch (ReflectiveOperationException error) {
                linked = CallLinkage.keep(1, (Object)null, CallLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallLinkage.keep(1, (Object)null, error);
            }
        }

        return (MethodHandle)linked.get();
    }

    private static MethodType bootstrapType() {
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType instanceType() {
        Class[] parameters = new Class[0];
        return MethodType.methodType(j.class, parameters);
    }

    private static String keyOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(2, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(2, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType stringOfObject() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static boolean matchesKey(Object first, Object second) {
        CallLinkage linked = CallLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(3, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", booleanOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(3, (Object)null, error);
            }
        }

        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType booleanOfTwo() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static String nameOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(4, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(4, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static void acquire(Object target) {
        CallLinkage linked = CallLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(5, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", voidOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(5, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType voidOfObject() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    private static String lookupKeyOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(6, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(6, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static boolean matchesEntry(Object first, Object second) {
        CallLinkage linked = CallLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(7, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", booleanOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(7, (Object)null, error);
            }
        }

        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static int codeOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(8, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", intOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(8, (Object)null, error);
            }
        }

        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType intOfObject() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    private static int kindValue(Object target) {
        CallLinkage linked = CallLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(9, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", intOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(9, (Object)null, error);
            }
        }

        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Integer kindOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(10, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", integerOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(10, (Object)null, error);
            }
        }

        try {
            return (Integer)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType integerOfObject() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    private static Set valuesOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(11, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", setOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(11, (Object)null, error);
            }
        }

        try {
            return (Set)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType setOfObject() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Set.class, parameters);
    }

    private static Set entriesOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(12, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", setOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(12, (Object)null, error);
            }
        }

        try {
            return (Set)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String toText(Object target) {
        CallLinkage linked = CallLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(13, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(13, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart13(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(14, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(14, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType builderOfTwo() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendPart14(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(15, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(15, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart15(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(16, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(16, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart16(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(17, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(17, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart17(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(18, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(18, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart18(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(19, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(19, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart19(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(20, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(20, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart20(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(21, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(21, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart21(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(22, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(22, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart22(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(23, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(23, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart23(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(24, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(24, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static StringBuilder appendPart24(Object builder, Object part) {
        CallLinkage linked = CallLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(25, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", builderOfTwo(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(25, (Object)null, error);
            }
        }

        try {
            return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, part);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String describeHeader(Object target) {
        CallLinkage linked = CallLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(26, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(26, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String describeA(Object target) {
        CallLinkage linked = CallLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(27, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(27, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String describeB(Object target) {
        CallLinkage linked = CallLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(28, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(28, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String describeC(Object target) {
        CallLinkage linked = CallLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(29, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(29, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String describeD(Object target) {
        CallLinkage linked = CallLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(30, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", stringOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(30, (Object)null, error);
            }
        }

        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static boolean tryPermit(Object target) {
        CallLinkage linked = CallLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(31, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", booleanOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(31, (Object)null, error);
            }
        }

        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static MethodType booleanOfObject() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static void releasePermit(Object target) {
        CallLinkage linked = CallLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(32, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", voidOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(32, (Object)null, error);
            }
        }

        try {
            ((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static int permitCount(Object target) {
        CallLinkage linked = CallLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(33, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", intOfObject(),
                        ""), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(33, (Object)null, error);
            }
        }

        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static final class CallLinkage {
        static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(34);
        final Object value;
        final LinkageError error;

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            } else {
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
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T)thrown;
        }
    }
}
