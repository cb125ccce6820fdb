package ru.branora.a.c;

import faq.dvc.th;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.f;

public class a extends f {

    private static final Logger log = LoggerFactory.getLogger(a.class);

    public static void a(String... args) throws IOException, ru.branora.a.d_2 {
        String installPath = linkedCall0(args);
        String jarPath = linkedCall1(b$d.D(""));
        String parentPath = linkedCall2(linkedCall3(new File(jarPath)));
        if (installPath == null) {
            installPath = linkedCall4(parentPath, new String[]{b$d.D("")}).toString();
        }
        if (!linkedCall5(linkedCall6(installPath, new String[0]).toFile())) {
            installPath = jarPath;
        }

        final Path workDir = linkedCall8(installPath, new String[]{b$d.D("")});
        final String workingDir = linkedCall7(workDir);

        StringBuilder sb = new StringBuilder();
        linkedCall9(linkedCall10(linkedCall11(sb, b$d.D("")),
                linkedCall12(installPath, new String[]{b$d.D(""), b$d.D("")}).toString()), b$d.D(""));
        linkedCall13(sb, b$d.D(""));
        linkedCall14(linkedCall15(linkedCall16(sb, b$d.D("")), workDir), b$d.D(""));
        linkedCall17(linkedCall18(linkedCall19(sb, b$d.D("")), installPath), b$d.D(""));
        linkedCall20(linkedCall21(sb, b$d.D("")), installPath);
        String output = linkedCall22(sb);

        sb = new StringBuilder();
        linkedCall23(linkedCall24(sb,
                linkedCall25(installPath, new String[]{b$d.D(""), b$d.D("")}).toString()), b$d.D(""));
        linkedCall26(sb, b$d.D(""));

        String bridgeClassString = linkedCall27(sb);

        String resourceDir = linkedCall28(installPath, new String[]{b$d.D("")}).toString();
        String starterDir = linkedCall29(installPath, new String[]{b$d.D("")}).toString();

        String installedPath = linkedCall32(parentPath,
                new String[]{b$d.D(""), b$d.D(""), b$d.D(""), b$d.D("")}).toString();
        if (!linkedCall30(linkedCall31(installedPath, new String[0]).toFile())) {
            log.warn(b$d.D(""), installedPath);
            installedPath = b$d.D("");
        }

        InputStream main = open(a.class, b$d.D(""));

        Path starterPath = linkedCall34(starterDir, new String[]{b$d.D("")});
        linkedCall33(starterPath);

        linkedCall35(main, starterPath, new CopyOption[0]);

        b_2 builder = linkedCall38();
        c_2 configs = linkedCall37(builder);
        linkedCall36(configs, b$d.D(""), starterPath.toString());
        linkedCall39(configs, b$d.D(""), b$d.D(""));
        linkedCall40(configs, b$d.D(""), b$d.D(""));
        linkedCall41(configs, b$d.D(""), installedPath);
        linkedCall42(configs, b$d.D(""), workingDir);
        linkedCall43(configs, b$d.D(""), bridgeClassString);
        linkedCall44(configs, b$d.D(""), output);
        linkedCall45(configs, b$d.D(""), b$d.D(""));
        linkedCall46(configs, b$d.D(""), b$d.D(""));
        linkedCall47(configs, b$d.D(""), b$d.D(""));
        linkedCall48(configs, b$d.D(""), b$d.D(""));
        linkedCall49(configs, b$d.D(""), b$d.D(""));
        linkedCall50(configs, b$d.D(""), b$d.D(""));
        linkedCall51(configs, b$d.D(""), b$d.D(""));
        linkedCall52(configs, b$d.D(""), b$d.D(""));
        linkedCall53(configs, b$d.D(""), resourceDir);
        linkedCall54(configs, b$d.D(""), b$d.D(""));
        linkedCall55(configs, b$d.D(""), linkedCall56(resourceDir, new String[]{b$d.D("")}).toString());
        linkedCall57(configs, b$d.D(""), linkedCall58(resourceDir, new String[]{b$d.D("")}).toString());
        linkedCall59(configs, b$d.D(""), b$d.D(""));
        linkedCall60(configs, b$d.D(""), starterDir);
        linkedCall61(configs, c_2.a, c_2.b);

        for (String s : args) {
            String[] data = (String[]) linkedCall63(s, b$d.D(""));
            String key = data[0];
            if (!linkedCall62(key, b$d.D(""))) {
                linkedCall64(configs, key, data[1]);
            }
        }

        linkedCall65(builder);

        linkedCall66(builder);
    }

    static InputStream open(Class owner, String resource) {
        try {
            return new th(linkedCall67(owner, resource));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Resolves an invokedynamic call site from the encoded owner, name and descriptor in symbol.
    private static Object bootstrap(Object lookup, Object key, Object callType, Object symbol) {
        try {
            int i = 0, j = 0, w0 = 0, w1 = 0, w2 = 0, w3 = 0;
            int[] seed = new int[4];
            char[] header;
            char[] params;
            try {
                header = (char[]) key;
            } catch (ClassCastException exception) {
                header = ((String) key).toCharArray();
            }
            seed[0] = header[1] << 16 | header[0];
            seed[1] = header[3] << 16 | header[2];
            seed[2] = header[5] << 16 | header[4];
            seed[3] = header[7] << 16 | header[6];
            try {
                params = (char[]) symbol;
            } catch (ClassCastException exception) {
                params = ((String) symbol).toCharArray();
            }
            for (i = 0, j = params.length; i < j; i++) {
                if (i % 8 == 0) {
                    for (int k = 0; k <= 47; k++) {
                        w1 += w0 + ((w0 << 6) ^ (w0 >> 8)) + (seed[k % 4] + k);
                        w0 += w1 + ((w1 << 6) ^ (w1 >> 8)) + (seed[k % 4] + k);
                        w3 += w2 + ((w2 << 6) ^ (w2 >> 8)) + (seed[k % 4] + k);
                        w2 += w3 + ((w3 << 6) ^ (w3 >> 8)) + (seed[k % 4] + k);
                    }
                }
                switch (i % 8) {
                    case 0:
                        params[i] ^= w0 >> 16;
                        break;
                    case 1:
                        params[i] ^= w1;
                        break;
                    case 2:
                        params[i] ^= w2 >> 16;
                        break;
                    case 3:
                        params[i] ^= w3;
                        break;
                    case 4:
                        params[i] ^= w0 >> 16;
                        break;
                    case 5:
                        params[i] ^= w1;
                        break;
                    case 6:
                        params[i] ^= w2 >> 16;
                        break;
                    case 7:
                        params[i] ^= w3;
                        break;
                }
            }
            Class target = Class.forName(new String(params, 2, params[1]));
            MethodHandle resolved;
            switch (params[0]) {
                case 0xb8:
                    resolved = ((MethodHandles.Lookup) lookup).findStatic(
                            target,
                            new String(params, 3 + params[1], params[2 + params[1]]),
                            MethodType.fromMethodDescriptorString(new String(params, 3 + params[1] + params[2 + params[1]], params.length - 3 - params[1] - params[2 + params[1]]),
                                    a.class.getClassLoader())
                    );
                    break;
                default:
                    resolved = ((MethodHandles.Lookup) lookup).findVirtual(
                            target,
                            new String(params, 3 + params[1], params[2 + params[1]]),
                            MethodType.fromMethodDescriptorString(new String(params, 3 + params[1] + params[2 + params[1]], params.length - 3 - params[1] - params[2 + params[1]]),
                                    a.class.getClassLoader())
                    );
                    break;
            }
            return new ConstantCallSite(
                    resolved.asType((MethodType) callType)
            );
        } catch (Exception exception) {
            throw new BootstrapMethodError();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String linkedCall0(String[] arg00) {

        final int i = 0;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType1(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            String e = (String) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodHandle bootstrapHandle() {
        final int i = 1;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, MethodHandles.lookup().findStatic(a.class, (""), bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                l = Linkage.keep(i, null, Linkage.failure(e));
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        Object o = l.get();
        return (MethodHandle) o;
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class,
                Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType methodType1() {
        return MethodType.methodType(String.class, String[].class);
    }

    private static String linkedCall1(Object arg00) {

        final int i = 2;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType2(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            String e = (String) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType2() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static String linkedCall2(Object arg00) {

        final int i = 3;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType2(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            String e = (String) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static File linkedCall3(Object arg00) {

        final int i = 4;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType3(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            File e = (File) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType3() {
        return MethodType.methodType(File.class, Object.class);
    }

    private static Path linkedCall4(Object arg00, String[] arg01) {

        final int i = 5;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType4() {
        return MethodType.methodType(Path.class, Object.class, String[].class);
    }

    private static boolean linkedCall5(Object arg00) {

        final int i = 6;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType5(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            boolean e = (boolean) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType5() {
        return MethodType.methodType(boolean.class, Object.class);
    }

    private static Path linkedCall6(Object arg00, String[] arg01) {

        final int i = 7;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static String linkedCall7(Object arg00) {

        final int i = 8;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType2(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            String e = (String) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall8(Object arg00, String[] arg01) {

        final int i = 9;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall9(Object arg00, Object arg01) {

        final int i = 10;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType6() {
        return MethodType.methodType(StringBuilder.class, Object.class,
                Object.class);
    }

    private static StringBuilder linkedCall10(Object arg00, Object arg01) {

        final int i = 11;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall11(Object arg00, Object arg01) {

        final int i = 12;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall12(Object arg00, String[] arg01) {

        final int i = 13;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall13(Object arg00, Object arg01) {

        final int i = 14;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall14(Object arg00, Object arg01) {

        final int i = 15;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall15(Object arg00, Object arg01) {

        final int i = 16;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall16(Object arg00, Object arg01) {

        final int i = 17;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall17(Object arg00, Object arg01) {

        final int i = 18;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall18(Object arg00, Object arg01) {

        final int i = 19;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall19(Object arg00, Object arg01) {

        final int i = 20;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall20(Object arg00, Object arg01) {

        final int i = 21;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall21(Object arg00, Object arg01) {

        final int i = 22;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static String linkedCall22(Object arg00) {

        final int i = 23;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType2(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            String e = (String) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall23(Object arg00, Object arg01) {

        final int i = 24;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall24(Object arg00, Object arg01) {

        final int i = 25;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall25(Object arg00, String[] arg01) {

        final int i = 26;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static StringBuilder linkedCall26(Object arg00, Object arg01) {

        final int i = 27;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType6(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            StringBuilder e = (StringBuilder) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static String linkedCall27(Object arg00) {

        final int i = 28;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType2(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            String e = (String) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall28(Object arg00, String[] arg01) {

        final int i = 29;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall29(Object arg00, String[] arg01) {

        final int i = 30;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static boolean linkedCall30(Object arg00) {

        final int i = 31;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType5(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            boolean e = (boolean) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall31(Object arg00, String[] arg01) {

        final int i = 32;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall32(Object arg00, String[] arg01) {

        final int i = 33;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static boolean linkedCall33(Object arg00) {

        final int i = 34;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType5(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            boolean e = (boolean) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall34(Object arg00, String[] arg01) {

        final int i = 35;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static long linkedCall35(Object arg00, Object arg01, CopyOption[] arg02) {

        final int i = 36;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType7(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            long e = (long) mh.invokeExact(arg00, arg01, arg02);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType7() {
        return MethodType.methodType(long.class, Object.class, Object.class,
                CopyOption[].class);
    }

    private static void linkedCall36(Object arg00, Object arg01, Object arg02) {

        final int i = 37;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType8() {
        return MethodType.methodType(void.class, Object.class, Object.class,
                Object.class);
    }

    private static c_2 linkedCall37(Object arg00) {

        final int i = 38;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType9(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            c_2 e = (c_2) mh.invokeExact(arg00);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType9() {
        return MethodType.methodType(c_2.class, Object.class);
    }

    private static b_2 linkedCall38() {

        final int i = 39;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType10(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            b_2 e = (b_2) mh.invokeExact();
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType10() {
        return MethodType.methodType(b_2.class);
    }

    private static void linkedCall39(Object arg00, Object arg01, Object arg02) {

        final int i = 40;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall40(Object arg00, Object arg01, Object arg02) {

        final int i = 41;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall41(Object arg00, Object arg01, Object arg02) {

        final int i = 42;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall42(Object arg00, Object arg01, Object arg02) {

        final int i = 43;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall43(Object arg00, Object arg01, Object arg02) {

        final int i = 44;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall44(Object arg00, Object arg01, Object arg02) {

        final int i = 45;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall45(Object arg00, Object arg01, Object arg02) {

        final int i = 46;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall46(Object arg00, Object arg01, Object arg02) {

        final int i = 47;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall47(Object arg00, Object arg01, Object arg02) {

        final int i = 48;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall48(Object arg00, Object arg01, Object arg02) {

        final int i = 49;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall49(Object arg00, Object arg01, Object arg02) {

        final int i = 50;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall50(Object arg00, Object arg01, Object arg02) {

        final int i = 51;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall51(Object arg00, Object arg01, Object arg02) {

        final int i = 52;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall52(Object arg00, Object arg01, Object arg02) {

        final int i = 53;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall53(Object arg00, Object arg01, Object arg02) {

        final int i = 54;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall54(Object arg00, Object arg01, Object arg02) {

        final int i = 55;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall55(Object arg00, Object arg01, Object arg02) {

        final int i = 56;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall56(Object arg00, String[] arg01) {

        final int i = 57;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall57(Object arg00, Object arg01, Object arg02) {

        final int i = 58;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static Path linkedCall58(Object arg00, String[] arg01) {

        final int i = 59;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType4(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Path e = (Path) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall59(Object arg00, Object arg01, Object arg02) {

        final int i = 60;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall60(Object arg00, Object arg01, Object arg02) {

        final int i = 61;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall61(Object arg00, Object arg01, Object arg02) {

        final int i = 62;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static boolean linkedCall62(Object arg00, Object arg01) {

        final int i = 63;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType11(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            boolean e = (boolean) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType11() {
        return MethodType.methodType(boolean.class, Object.class, Object.class);
    }

    private static Object linkedCall63(Object arg00, Object arg01) {

        final int i = 64;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType12(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            Object e = (Object) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType12() {
        return MethodType.methodType(Object.class, Object.class, Object.class);
    }

    private static void linkedCall64(Object arg00, Object arg01, Object arg02) {

        final int i = 65;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType8(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00, arg01, arg02);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static void linkedCall65(Object arg00) {

        final int i = 66;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType13(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType13() {
        return MethodType.methodType(void.class, Object.class);
    }

    private static void linkedCall66(Object arg00) {

        final int i = 67;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType13(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            mh.invokeExact(arg00);
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static InputStream linkedCall67(Object arg00, Object arg01) {

        final int i = 68;
        Linkage l = Linkage.cells.get(i);
        if (l == null) {
            try {
                l = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), (""), methodType14(), ("")), null);
            } catch (LinkageError e) {
                l = Linkage.keep(i, null, e);
            }
        }

    

        MethodHandle mh = ((CallSite) (l.get())).getTarget();
        try {
            InputStream e = (InputStream) mh.invokeExact(arg00, arg01);
            return e;
        } catch (Throwable ex) {
            throw Linkage.pass(ex);
        }
    }

    private static MethodType methodType14() {
        return MethodType.methodType(InputStream.class, Object.class,
                Object.class);
    }

    // Lazily linked call sites and handles, one cell per site; a link failure is kept and rethrown on each use.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(69);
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
            if (error != null)
                throw error;
            return value;
        }

        static Object site(MethodHandle resolver, Object... parameters) {
            try {
                Object result = resolver.invokeWithArguments(parameters);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(parameters[2])) throw new WrongMethodTypeException();
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle resolver, Object... parameters) {
            try {
                if (resolver.type().parameterCount() < 2
                        || resolver.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) parameters[2])
                        .invoke(resolver.invokeWithArguments(parameters));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError)
                return (LinkageError) exception.getCause();
            LinkageError e = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException)
                e = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException)
                e = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException)
                e = new NoSuchFieldError(exception.getMessage());
            e.initCause(exception.getCause() == null ? exception : exception.getCause());
            return e;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
