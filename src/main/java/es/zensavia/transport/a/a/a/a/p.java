package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class p implements m {

    private static final Logger logger = LoggerFactory.getLogger(h.class);

    private final es.zensavia.transport.m transport;

    public p() {
        this.transport = createTransport(createConfig());
        createRegistry();
    }

    @Override
    public final void a(final byte[] data, final String fileName) {
        try {
            logger.debug(i$i.y(""), fileName);

            Document document = es.zensavia.transport.util.k.a(data);
            final String targetName = document.selectSingleNode(i$i.y("")).getText();
            logger.debug(i$i.y(""), targetName);

            String option = document.selectSingleNode(i$i.y("")).getText();
            logger.debug(i$i.y(""), option);

            if (matchesFirst(option, i$i.y("")) &&
                document.selectSingleNode(i$i.y("")) != null) {
                option = i$i.y("");
                logger.debug(i$i.y(""), i$i.y(""), option);
            }

            if (containsText(option, i$i.y(""))) {
                if (document.selectNodes(i$i.y("")).stream().mapToInt(node -> countOf(node.getText())).sum() == 0) {
                    option = i$i.y("");
                } else if (document.selectSingleNode(i$i.y("")) == null) {
                    option = i$i.y("");
                }
                logger.debug(i$i.y(""), i$i.y(""), option);
            }

            final es.zensavia.transport.h.f record = findTarget(transport, targetName,
                keyName(es.zensavia.transport.k.aU));
            if (record == null) {
                throw new IllegalStateException(formatMessage(i$i.y(""), new Object[]{targetName}));
            }

            // string switch: pick the branch by hash, then confirm with equals
            int choice = -1;
            switch (hashOf(option)) {
                case -2081881145:
                    if (equalsKeyA(option, i$i.y(""))) {
                        choice = 0;
                    }
                    break;
                case -587490634:
                    if (equalsKeyB(option, i$i.y(""))) {
                        choice = 2;
                    }
                    break;
                case -543852386:
                    if (equalsKeyC(option, i$i.y(""))) {
                        choice = 1;
                    }
                    break;
                default:
                    break;
            }

            switch (choice) {
                case 0:
                    applyLimit1(transport, record.a(), 1024);
                    break;
                case 1:
                    applyLimit2(transport, record.a(), 2048);
                    break;
                case 2:
                    try {
                        logger.debug(i$i.y(""));

                        final CuckooFilter filter = buildFilter(document);
                        final String prefix = valueName(es.zensavia.transport.k.aX);
                        final es.zensavia.transport.h.g filterMetadata = new es.zensavia.transport.h.g();
                        filterMetadata.a(prefix);
                        filterMetadata.c(targetName);
                        newRegistry();
                        final es.zensavia.transport.h.f filterNode =
                                new es.zensavia.transport.h.f((byte[]) filterBytes(filter),
                                        32, filterMetadata);
                        register(transport, filterNode);

                        applyLimit3(transport, record.a(), 512);
                    } catch (Exception e) {
                        logger.error(i$i.y(""), e);
                        throw new IllegalStateException(
                                sbToString(appendToBuilder(new StringBuilder(i$i.y("")), throwableText(e))));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.error(i$i.y(""), e);
            throw new IllegalStateException(
                    builderText(appendToNewBuilder(new StringBuilder(i$i.y("")), throwableMessage(e))));
        }
    }

    @Override
    public final void a(final File file, final String fileName) {

    }

    private static Object bU(Object c1, Object c2, Object c3, Object c4) {
        MethodHandle mh = null;
        for (; ; ) try {
            int s0 = 0, s1 = 0, s2 = 0, s3 = 0;
            final int key[] = new int[4];
            // the second argument carries the key, the fourth the encrypted member reference
            final char cipher[] = c2 instanceof char[] ? (char[]) c2 : ((String) c2).toCharArray();
            key[0] = cipher[1] << 16 | cipher[0];
            key[1] = cipher[3] << 16 | cipher[2];
            key[2] = cipher[5] << 16 | cipher[4];
            key[3] = cipher[7] << 16 | cipher[6];
            char chars[] = c4 instanceof char[] ? (char[]) c4 : ((String) c4).toCharArray();
            for (int i = 0, l = chars.length; i < l; i++) {
                if (i % 8 == 0) {
                    // the key stream state carries over from one block to the next
                    for (int j = 0; j <= 47; j++) {
                        s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[j % 4] + j);
                        s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[j % 4] + j);
                        s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[j % 4] + j);
                        s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[j % 4] + j);
                    }
                }
                switch (i % 8) {
                    case 0:
                        chars[i] ^= s0 >> 16;
                        break;
                    case 1:
                        chars[i] ^= s1;
                        break;
                    case 2:
                        chars[i] ^= s2 >> 16;
                        break;
                    case 3:
                        chars[i] ^= s3;
                        break;
                    case 4:
                        chars[i] ^= s0 >> 16;
                        break;
                    case 5:
                        chars[i] ^= s1;
                        break;
                    case 6:
                        chars[i] ^= s2 >> 16;
                        break;
                    case 7:
                        chars[i] ^= s3;
                        break;
                }
            }
            // decoded layout: invoke opcode, owner length, owner, name length, name, descriptor
            final Class owner = Class.forName(new String(chars, 2, chars[1]));
            final String methodName = new String(chars, 3 + chars[1],
                    chars[2 + chars[1]]);
            final MethodType handleType =
                    MethodType.fromMethodDescriptorString(
                            new String(chars, 3 + chars[2 + chars[1]] + chars[1],
                                    chars.length - (3 + chars[2 + chars[1]] + chars[1])),
                            p.class.getClassLoader());
            final MethodHandles.Lookup caller = (MethodHandles.Lookup) c1;
            switch (chars[0]) {
                case 184:
                    mh = caller.findStatic(owner, methodName, handleType);
                    break;
                default:
                    mh = caller.findVirtual(owner, methodName, handleType);
                    break;
            }
            mh = mh.asType((MethodType) c3);
            break;
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }

        return new ConstantCallSite(mh);
    }

    private static es.zensavia.transport.m createTransport(final Object c) {
        final Linkage link = Linkage.cells.get(0);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(0, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", transportType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(0, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (es.zensavia.transport.m) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
            try {
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(p.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                link = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                link = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) link.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] params = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, params);
    }

    private static MethodType transportType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, params);
    }

    private static es.zensavia.transport.j createConfig() {
        final Linkage link = Linkage.cells.get(2);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(2, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", configType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(2, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (es.zensavia.transport.j) site.getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType configType() {
        Class<?>[] params = {};
        return MethodType.methodType(es.zensavia.transport.j.class, params);
    }

    private static es.zensavia.transport.a.b createRegistry() {
        final Linkage link = Linkage.cells.get(3);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(3, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", registryType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(3, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (es.zensavia.transport.a.b) site.getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType registryType() {
        Class<?>[] params = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, params);
    }

    private static boolean matchesFirst(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(4);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(4, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", predicateType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(4, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType predicateType() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, params);
    }

    private static boolean containsText(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(5);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(5, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", predicateType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(5, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static int countOf(final Object c) {
        final Linkage link = Linkage.cells.get(6);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(6, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", countType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(6, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (int) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType countType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(int.class, params);
    }

    private static es.zensavia.transport.h.f findTarget(final Object c1, final Object c2, final Object c3) {
        final Linkage link = Linkage.cells.get(7);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(7, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", findType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(7, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (es.zensavia.transport.h.f) site.getTarget().invokeExact(c1, c2, c3);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType findType() {
        Class<?>[] params = {Object.class, Object.class, Object.class};
        return MethodType.methodType(es.zensavia.transport.h.f.class, params);
    }

    private static String keyName(final Object c) {
        final Linkage link = Linkage.cells.get(8);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(8, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(8, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (String) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType stringType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(String.class, params);
    }

    private static String formatMessage(final Object c1, final Object[] c2) {
        final Linkage link = Linkage.cells.get(9);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(9, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(9, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (String) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType formatType() {
        Class<?>[] params = {Object.class, Object[].class};
        return MethodType.methodType(String.class, params);
    }

    private static int hashOf(final Object c) {
        final Linkage link = Linkage.cells.get(10);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(10, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", countType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(10, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (int) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static boolean equalsKeyA(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(11);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(11, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", predicateType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(11, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static boolean equalsKeyB(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(12);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(12, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", predicateType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(12, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static boolean equalsKeyC(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(13);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(13, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", predicateType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(13, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static boolean applyLimit1(final Object c1, final int c2, final int c3) {
        final Linkage link = Linkage.cells.get(14);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(14, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(14, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2, c3);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType applyType() {
        Class<?>[] params = {Object.class, int.class, int.class};
        return MethodType.methodType(boolean.class, params);
    }

    private static boolean applyLimit2(final Object c1, final int c2, final int c3) {
        final Linkage link = Linkage.cells.get(15);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(15, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(15, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2, c3);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static CuckooFilter buildFilter(final Object c) {
        final Linkage link = Linkage.cells.get(16);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(16, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", buildType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(16, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (CuckooFilter) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType buildType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(CuckooFilter.class, params);
    }

    private static String valueName(final Object c) {
        final Linkage link = Linkage.cells.get(17);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(17, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(17, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (String) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static es.zensavia.transport.a.b newRegistry() {
        final Linkage link = Linkage.cells.get(18);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(18, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", registryType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(18, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (es.zensavia.transport.a.b) site.getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static int register(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(19);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(19, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", registerType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(19, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (int) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType registerType() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(int.class, params);
    }

    private static Object filterBytes(final Object c) {
        final Linkage link = Linkage.cells.get(20);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(20, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(20, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType filterType() {
        Class<?>[] params = {Object.class};
        return MethodType.methodType(Object.class, params);
    }

    private static boolean applyLimit3(final Object c1, final int c2, final int c3) {
        final Linkage link = Linkage.cells.get(21);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(21, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(21, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (boolean) site.getTarget().invokeExact(c1, c2, c3);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String sbToString(final Object c) {
        final Linkage link = Linkage.cells.get(22);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(22, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(22, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (String) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static StringBuilder appendToBuilder(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(23);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(23, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(23, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (StringBuilder) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static MethodType appendType() {
        Class<?>[] params = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, params);
    }

    private static String throwableText(final Object c) {
        final Linkage link = Linkage.cells.get(24);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(24, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(24, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (String) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String builderText(final Object c) {
        final Linkage link = Linkage.cells.get(25);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(25, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(25, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (String) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static StringBuilder appendToNewBuilder(final Object c1, final Object c2) {
        final Linkage link = Linkage.cells.get(26);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(26, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(26, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (StringBuilder) site.getTarget().invokeExact(c1, c2);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String throwableMessage(final Object c) {
        final Linkage link = Linkage.cells.get(27);
        CallSite site;
        if (link == null) {
            try {
                site = (CallSite) Linkage.keep(27, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null).get();
            } catch (LinkageError error) {
                site = (CallSite) Linkage.keep(27, null, error).get();
            }
        } else {
            site = (CallSite) link.get();
        }
        try {
            return (String) site.getTarget().invokeExact(c);
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(28);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object bootstrapSite(MethodHandle bootstrap, Object... args) {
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
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object bootstrapConstant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }

            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

}
