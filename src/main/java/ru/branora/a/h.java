package ru.branora.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class h {

    private static final Logger LOG = LoggerFactory.getLogger(h.class);

    public static void a(b_2 host) {
        LOG.info(h$f.H(""), describe(detailsOf(host), h$f.H("")));
        consume(host);
        LOG.info(h$f.H(""), describeAgain(detailsOfAgain(host), h$f.H("")));
    }

    // Decodes the owner class, method name and descriptor from the encoded data and links a constant call site to it.
    private static Object bootstrap(Object lookup, Object keySource, Object type, Object data){
        Class owner;
        MethodHandle handle;
        Exception failure = null;
        boolean started = false;
        do {
            try{
                started = true;
                int[] key = new int[4];
                int state1 = 0;
                int state0 = 0;
                int state2 = 0;
                int state3 = 0;
                char[] chars = null;
                int attempt = 0;
                while(true){
                    if(attempt != 0) {
                        chars = ((String) keySource).toCharArray();
                        break;
                    }
                    try{
                        attempt= 2;
                        chars = (char[]) keySource;
                    }catch (Exception e){
                        failure= e;
                        continue;
                    }
                    break;
                }
                key[0]= ((chars[1] << 16)|chars[0]);
                key[1]= ((chars[3] << 16)|chars[2]);
                key[2]= ((chars[5] << 16)|chars[4]);
                key[3]= ((chars[7] << 16)|chars[6]);
                attempt= 0;
                while(true){
                    if(attempt != 0) {
                        chars = ((String) data).toCharArray();
                        break;
                    }
                    try{
                        attempt+= 2;
                        chars = (char[]) data;
                    }catch (Exception e){
                        failure= e;
                        continue;
                    }
                    break;
                }
                int length= chars.length;
                int index = 0;
                while(true){
                    if(index < length) {
                        if(index % 8 == 0){
                            int round = 0;
                            while(true){
                                if(round <= 47){
                                    state1+= ((state0+((state0 << 6)^(state0 >> 8)))+(key[round % 4]+round));
                                    state0+= ((state1+((state1 << 6)^(state1 >> 8)))+(key[round % 4]+round));
                                    state3+= ((state2+((state2 << 6)^(state2 >> 8)))+(key[round % 4]+round));
                                    state2+= ((state3+((state3 << 6)^(state3 >> 8)))+(key[round % 4]+round));
                                    ++round;
                                    continue;
                                }
                                break;
                            }
                        }
                        switch (index % 8){
                            case 0:
                                chars[index]= (char)(state0 >> 16 ^ chars[index]);
                                break;
                            case 1:
                                chars[index]= (char)(state1 ^ chars[index]);
                                break;
                            case 2:
                                chars[index]= (char)(state2 >> 16 ^ chars[index]);
                                break;
                            case 3:
                                chars[index]= (char)(state3 ^ chars[index]);
                                break;
                            case 4:
                                chars[index]= (char)(state0 >> 16 ^ chars[index]);
                                break;
                            case 5:
                                chars[index]= (char)(state1 ^ chars[index]);
                                break;
                            case 6:
                                chars[index]= (char)(state2 >> 16 ^ chars[index]);
                                break;
                            case 7:
                                chars[index]= (char)(state3 ^ chars[index]);
                                break;
                            default:
                                break;
                        }
                        ++index;
                        continue;
                    }
                    owner= Class.forName(new String(chars, 2, chars[1]));
                    MethodHandle found;
                    switch (chars[0]){
                        case 184:
                            found= ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), h.class.getClassLoader()));
                            break;
                        default:
                            found= ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), h.class.getClassLoader()));
                            break;
                    }
                    handle= found.asType((MethodType)type);
                    break;
                }
            }catch (Exception e){
                failure= e;
                continue;
            }
            return (new ConstantCallSite(handle));
        } while(!started);
        Exception last= failure;
        throw new BootstrapMethodError();
    }

    private static String describe(Object det, Object text) {
        Linkage link = Linkage.cells.get(0);
        if (link == null)
            try {
                link = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                link = Linkage.keep(0, null, error);
            }
        try {
            return ((String) ((CallSite) link.get()).getTarget().invokeExact(det, text));
        } catch (Throwable rethrow) {
            throw Linkage.pass(rethrow);
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null)
            try {
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(h.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                link = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                link = Linkage.keep(1, null, error);
            }
        return ((MethodHandle) link.get());
    }

    private static MethodType bootstrapType() {
        Class<?> partial = Object.class;
        return MethodType.methodType(Object.class, partial, Object.class, Object.class, Object.class);
    }

    private static MethodType stringType() {
        Class<?> second = Object.class;
        return MethodType.methodType(String.class, second, Object.class);
    }

    private static c_2 detailsOf(Object req) {
        Linkage link = Linkage.cells.get(2);
        if (link == null)
            try {
                link = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", detailsType(), ""), null);
            } catch (LinkageError error) {
                link = Linkage.keep(2, null, error);
            }
        try {
            return ((c_2) ((CallSite) link.get()).getTarget().invokeExact(req));
        } catch (Throwable rethrow) {
            throw Linkage.pass(rethrow);
        }
    }

    private static MethodType detailsType() {
        Class<?> first = Object.class;
        return MethodType.methodType(c_2.class, first);
    }

    private static void consume(Object req) {
        Linkage link = Linkage.cells.get(3);
        if (link == null)
            try {
                link = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
            } catch (LinkageError error) {
                link = Linkage.keep(3, null, error);
            }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(req);
        } catch (Throwable rethrow) {
            throw Linkage.pass(rethrow);
        }
    }

    private static MethodType voidType() {
        Class<?> first = Object.class;
        return MethodType.methodType(void.class, first);
    }

    private static String describeAgain(Object det, Object text) {
        Linkage link = Linkage.cells.get(4);
        if (link == null)
            try {
                link = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                link = Linkage.keep(4, null, error);
            }
        try {
            return ((String) ((CallSite) link.get()).getTarget().invokeExact(det, text));
        } catch (Throwable rethrow) {
            throw Linkage.pass(rethrow);
        }
    }

    private static c_2 detailsOfAgain(Object req) {
        Linkage link = Linkage.cells.get(5);
        if (link == null)
            try {
                link = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", detailsType(), ""), null);
            } catch (LinkageError error) {
                link = Linkage.keep(5, null, error);
            }
        try {
            return ((c_2) ((CallSite) link.get()).getTarget().invokeExact(req));
        } catch (Throwable rethrow) {
            throw Linkage.pass(rethrow);
        }
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(6);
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

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object candidate = bootstrap.invokeWithArguments(arguments);
                if (!(candidate instanceof CallSite)) throw new ClassCastException();
                CallSite site = (CallSite) candidate;
                if (!site.getTarget().type().equals(arguments[2]))
                    throw new WrongMethodTypeException();
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) result = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) result = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) result = new NoSuchFieldError(e.getMessage());
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
