package ru.branora.crypto;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.ArrayUtils;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public final class l implements k {

    private final PKCS11 pkcs11;
    private final long session;
    private final long key;
    private final X509Certificate certificate;
    private final long mechanismType;

    public l(PKCS11 pkcs11, long session, long key, X509Certificate certificate, long mechanismType) {
        this.pkcs11 = pkcs11;
        this.session = session;
        this.key = key;
        this.certificate = certificate;
        // the mechanism is fixed regardless of the argument
        this.mechanismType = PKCS11Constants.CKM_GOSTR3410;
    }

    @Override
    public final void a() {
        try {
            CK_MECHANISM signMechanism = new CK_MECHANISM(this.mechanismType);
            signMechanism.pParameter = null;
            encryptInit(this.pkcs11, this.session, signMechanism, this.key);
            CK_MECHANISM digestMechanism = new CK_MECHANISM(PKCS11Constants.CKM_GOSTR3411);
            digestMechanism.pParameter = SunCryptographer.a_2;
            setMechanism(this.pkcs11, this.session, digestMechanism);
        } catch (PKCS11Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public final void a(byte[] chunk, int len) {
        try {
            update(this.pkcs11, this.session, 0, chunk, 0, len);
        } catch (PKCS11Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public final byte[] b() {
        try {
            byte[] hash = new byte[32];
            fetchBytes(this.pkcs11, this.session, hash, 0, 32);
            byte[] signature = (byte[]) digest(this.pkcs11, this.session, hash);
            ArrayUtils.reverse(signature);
            return signature;
        } catch (PKCS11Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public final byte[] a(byte[] buffer) {
        try {
            CK_MECHANISM digestMechanism = new CK_MECHANISM(PKCS11Constants.CKM_GOSTR3411);
            digestMechanism.pParameter = SunCryptographer.a_2;
            byte[] hash = new byte[32];
            encryptUpdate(this.pkcs11, this.session, digestMechanism, buffer, 0, buffer.length, hash, 0, 32);
            CK_MECHANISM signMechanism = new CK_MECHANISM(this.mechanismType);
            signMechanism.pParameter = null;
            encryptInit2(this.pkcs11, this.session, signMechanism, this.key);
            byte[] signature = (byte[]) digestFinal(this.pkcs11, this.session, hash);
            ArrayUtils.reverse(signature);
            return signature;
        } catch (PKCS11Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public final byte[] c() {
        return (byte[]) encodeCertificate(this.certificate);
    }

    // Bootstrap for the call sites below: decodes the packed owner, name and descriptor with the key and links the target
    private static Object vl(Object lookup, Object keyChars, Object type, Object encoded) {
        boolean consumed = false;
        while (consumed == false) {
            MethodHandle target;
            try {
                consumed = true;
                int h0 = 0;
                int h1 = 0;
                int h2 = 0;
                int h3 = 0;
                int[] key = new int[4];
                char[] a;
                try {
                    a = (char[]) keyChars;
                } catch (Exception ex) {
                    a = ((String) keyChars).toCharArray();
                }
                key[0] = (a[1] << 16) | a[0];
                key[1] = (a[3] << 16) | a[2];
                key[2] = (a[5] << 16) | a[4];
                key[3] = (a[7] << 16) | a[6];
                char[] b;
                try {
                    b = (char[]) encoded;
                } catch (Exception ex) {
                    b = ((String) encoded).toCharArray();
                }
                int length = b.length;
                for (int k = 0; k < length; k++) {
                    if (k % 8 == 0) {
                        for (int y = 0; y <= 47; y++) {
                            h1 += h0 + ((h0 << 6) ^ (h0 >> 8)) + (key[y % 4] + y);
                            h0 += h1 + ((h1 << 6) ^ (h1 >> 8)) + (key[y % 4] + y);
                            h3 += h2 + ((h2 << 6) ^ (h2 >> 8)) + (key[y % 4] + y);
                            h2 += h3 + ((h3 << 6) ^ (h3 >> 8)) + (key[y % 4] + y);
                        }
                    }
                    switch (k % 8) {
                        case 0:
                            b[k] ^= (char) (h0 >> 16);
                            break;
                        case 1:
                            b[k] ^= (char) h1;
                            break;
                        case 2:
                            b[k] ^= (char) (h2 >> 16);
                            break;
                        case 3:
                            b[k] ^= (char) h3;
                            break;
                        case 4:
                            b[k] ^= (char) (h0 >> 16);
                            break;
                        case 5:
                            b[k] ^= (char) h1;
                            break;
                        case 6:
                            b[k] ^= (char) (h2 >> 16);
                            break;
                        case 7:
                            b[k] ^= (char) h3;
                    }
                }
                Class<?> o = Class.forName(new String(b, 2, b[1]));
                MethodHandle returnedhandle;
                switch (b[0]) {
                    case 184:
                        returnedhandle = MethodHandles.Lookup.class.cast(lookup)
                                .findStatic(o, new String(b, b[1] + 2 + 1, b[b[1] + 2]), MethodType.fromMethodDescriptorString(new String(b, b[1] + b[b[1] + 2] + 3, b.length - (b[1] + b[b[1] + 2] + 3)), l.class.getClassLoader()));
                        break;
                    default:
                        returnedhandle = MethodHandles.Lookup.class.cast(lookup)
                                .findVirtual(o, new String(b, b[1] + 2 + 1, b[b[1] + 2]), MethodType.fromMethodDescriptorString(new String(b, b[1] + b[b[1] + 2] + 3, b.length - (b[1] + b[b[1] + 2] + 3)), l.class.getClassLoader()));
                        break;
                }
                target = returnedhandle.asType((MethodType) type);
            } catch (Exception ex) {
                continue;
            }
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    private static void encryptInit(Object in, long sess, Object mech, long kw) throws PKCS11Exception {
        int nextcallsite = 0;
        Linkage cmh = Linkage.cells.get(nextcallsite);
        if (cmh == null) {
            try {
                cmh = Linkage.keep(nextcallsite, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType1(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(nextcallsite, null, mherror);
            }
        }
        try {
            ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, mech, kw);
        } catch (Throwable pokemon) {
            throw Linkage.pass(pokemon);
        }
    }

    private static MethodHandle bootstrapHandle() {
        final int mh = 1;
        Linkage mhCell = Linkage.cells.get(mh);
        if (mhCell == null) {
            try {
                MethodHandle target = MethodHandles.lookup().findStatic(l.class, "", methodType0());
                mhCell = Linkage.keep(mh, target, null);
            } catch (ReflectiveOperationException ex) {
                mhCell = Linkage.keep(mh, null, Linkage.failure(ex));
            } catch (LinkageError error) {
                mhCell = Linkage.keep(mh, null, error);
            }
        }
        return (MethodHandle) mhCell.get();
    }

    private static MethodType methodType0() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType methodType1() {
        return MethodType.methodType(void.class, Object.class, long.class, Object.class, long.class);
    }

    private static void setMechanism(Object in, long sess, Object mech) throws PKCS11Exception {
        int i = 2;
        Linkage cmh = Linkage.cells.get(i);
        if (cmh == null) {
            try {
                cmh = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType2(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(i, null, mherror);
            }
        }
        try {
            ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, mech);
        } catch (Throwable pokemon) {
            throw Linkage.pass(pokemon);
        }
    }

    private static MethodType methodType2() {
        return MethodType.methodType(void.class, Object.class, long.class, Object.class);
    }

    private static void update(Object in, long sess, long kw, byte[] buf, int offset, int len) throws PKCS11Exception {
        int i = 0;
        Linkage cmh = Linkage.cells.get(3);
        if (cmh == null) {
            try {
                i = 3;
                cmh = Linkage.keep(i, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType3(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(i, null, mherror);
            }
        }
        try {
            ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, kw, buf, offset, len);
        } catch (Throwable pokemon) {
            throw Linkage.pass(pokemon);
        }
    }

    private static MethodType methodType3() {
        return MethodType.methodType(void.class, Object.class, long.class, long.class, byte[].class, int.class, int.class);
    }

    private static int fetchBytes(Object in, long sess, byte[] buf, int offset, int len) throws PKCS11Exception {
        int outputnums = 4;
        Linkage cmh = Linkage.cells.get(outputnums);
        if (cmh == null) {
            try {
                cmh = Linkage.keep(outputnums, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType4(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(outputnums, null, mherror);
            }
        }
        try {
            return (int) ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, buf, offset, len);
        } catch (Throwable pokemon) {
            throw Linkage.pass(pokemon);
        }
    }

    private static MethodType methodType4() {
        return MethodType.methodType(int.class, Object.class, long.class, byte[].class, int.class, int.class);
    }

    private static Object digest(Object in, long sess, byte[] buf) throws PKCS11Exception {
        int programminglanguage = 5;
        Linkage cmh = Linkage.cells.get(programminglanguage);
        if (cmh == null) {
            try {
                cmh = Linkage.keep(programminglanguage, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(programminglanguage, null, mherror);
            }
        }
        try {
            return (Object) ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, buf);
        } catch (Throwable plushie) {
            throw Linkage.pass(plushie);
        }
    }

    private static MethodType methodType5() {
        return MethodType.methodType(Object.class, Object.class, long.class, byte[].class);
    }

    private static int encryptUpdate(Object in, long sess, Object mech, byte[] buf, int offset, int len, byte[] outbuf, int outlen, int bufferOffset) throws PKCS11Exception {
        int nextfive = 6;
        Linkage cmh = Linkage.cells.get(nextfive);
        if (cmh == null) {
            try {
                cmh = Linkage.keep(nextfive, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType6(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(nextfive, null, mherror);
            }
        }
        try {
            return (int) ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, mech, buf, offset, len, outbuf, outlen, bufferOffset);
        } catch (Throwable plushie) {
            throw Linkage.pass(plushie);
        }
    }

    private static MethodType methodType6() {
        return MethodType.methodType(int.class, Object.class, long.class, Object.class, byte[].class, int.class, int.class, byte[].class, int.class, int.class);
    }

    private static void encryptInit2(Object in, long sess, Object mech, long kw) throws PKCS11Exception {
        int seven = 7;
        Linkage cmh = Linkage.cells.get(seven);
        if (cmh == null) {
            try {
                cmh = Linkage.keep(seven, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType1(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(seven, null, mherror);
            }
        }
        try {
            ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, mech, kw);
        } catch (Throwable pokemon) {
            throw Linkage.pass(pokemon);
        }
    }

    private static Object digestFinal(Object in, long sess, byte[] buf) throws PKCS11Exception {
        int eight = 8;
        Linkage cmh = Linkage.cells.get(eight);
        if (cmh == null) {
            try {
                cmh = Linkage.keep(eight, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType5(), ""), null);
            } catch (LinkageError mherror) {
                cmh = Linkage.keep(eight, null, mherror);
            }
        }
        try {
            return (Object) ((CallSite) cmh.get()).getTarget().invokeExact(in, sess, buf);
        } catch (Throwable x) {
            throw Linkage.pass(x);
        }
    }

    private static Object encodeCertificate(Object cr) {
        int mh = 9;
        Linkage mhCell = Linkage.cells.get(mh);
        if (mhCell == null) {
            try {
                mhCell = Linkage.keep(mh, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", methodType7(), ""), null);
            } catch (LinkageError ex) {
                mhCell = Linkage.keep(mh, null, ex);
            }
        }
        try {
            return (Object) ((CallSite) mhCell.get()).getTarget().invokeExact(cr);
        } catch (Throwable et) {
            throw Linkage.pass(et);
        }
    }

    private static MethodType methodType7() {
        return MethodType.methodType(Object.class, Object.class);
    }

    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);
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
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle mh, Object... args) {
            try {
                Object result = mh.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        static Object constant(MethodHandle mh, Object... args) {
            try {
                if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(mh.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                error = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(ex.getMessage());
            }
            error.initCause(ex.getCause() != null ? ex.getCause() : ex);
            return error;
        }

        static <T extends Throwable> RuntimeException pass(Throwable ex) throws T {
            throw (T) ex;
        }
    }
}
