package ru.branora.a.b;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.g;

public final class b extends g{

    public static void a(String... ss) {
        b_2 bVar=obtain();
        c_2 cVar=derive(bVar);
        String base=asText(b$c.G(""));
        File file=toFile(new File(base));
        String text=asTextOf(file);
        String child=getPath(text,b$c.G("")).toString();
        String fpc=joinPath(child,b$c.G(""),b$c.G("")).toString();
        emit(cVar,b$c.G(""),fpc);
        emit2(cVar,b$c.G(""),b$c.G(""));
        a(bVar);
    }

    /*
            Bootstrap for the call sites below: decrypts the target description with the key,
            then links a static handle for opcode 184 (invokestatic), a virtual one otherwise.
         */
    private static Object nb(Object lookup, Object keyText, Object mt, Object data) {
        try {

            char[] key1 = keyText instanceof char[] ? (char[])keyText : ((String)keyText).toCharArray();
            int[] key={(int)key1[0]|((int)key1[1])<<16,(int)key1[2]|((int)key1[3])<<16,(int)key1[4]|((int)key1[5])<<16,(int)key1[6]|((int)key1[7])<<16};
            char c[]= data instanceof char[] ? (char[])data : ((String)data).toCharArray();

            int F_=0,F0=0,Fk=0,F1=0;
            for (int i=0;i<c.length;i++ ) {
                if (i%8==0){
                    for (int n=0;n<=47;n++){
                        F0=F0+(F_+((F_<<6)^(F_>> 8))+(key[n%4]+n));
                        F_=F_+(F0+((F0<<6)^(F0>> 8))+(key[n%4]+n));
                        F1=F1+(Fk+((Fk<<6)^(Fk>> 8))+(key[n%4]+n));
                        Fk=Fk+(F1+((F1<<6)^(F1>> 8))+(key[n%4]+n));
                    }
                }
                switch (i%8){
                    case 0: c[i]=(char)(c[i]^(F_>> 16));
                        break;

                    case 1: c[i]=(char)(c[i]^(F0));
                        break;

                    case 2: c[i]=(char)(c[i]^(Fk>> 16));
                        break;

                    case 3: c[i]=(char)(c[i]^(F1));
                        break;

                    case 4: c[i]=(char)(c[i]^(F_>> 16));
                        break;

                    case 5: c[i]=(char)(c[i]^(F0));
                        break;

                    case 6: c[i]=(char)(c[i]^(Fk>> 16));
                        break;

                    case 7: c[i]=(char)(c[i]^(F1));
                        break;
                }
            }
            Class cl_1=Class.forName(new String(c,2,c[1]));
            MethodHandle handle;
            switch (c[0]){
                case 184:
                    handle = (((MethodHandles.Lookup)lookup).findStatic(cl_1, new String(c,c[1]+3,c[c[1]+2]), MethodType.fromMethodDescriptorString(new String(c,c[1]+c[c[1]+2]+3,c.length-(c[1]+c[c[1]+2]+3)),b.class.getClassLoader()))).asType((MethodType)mt);
                    break;
                default:
                    handle = (((MethodHandles.Lookup)lookup).findVirtual(cl_1, new String(c,c[1]+3,c[c[1]+2]), MethodType.fromMethodDescriptorString(new String(c,c[1]+c[c[1]+2]+3,c.length-(c[1]+c[c[1]+2]+3)),b.class.getClassLoader()))).asType((MethodType)mt);
                    break;
            }
            return new ConstantCallSite(handle);
        }

        catch(Exception e){
            throw new BootstrapMethodError();
        }

    }
    private static c_2 derive(Object instance) {
        Linkage link = Linkage.cells.get(0);
        if (link == null) try {
            link = Linkage.keep(0, Linkage.site(bootstrapHandle(), selfLookup(), "", objToC2(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(0, null, e);
        }
        try {
            return (c_2) ((CallSite) link.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodHandle bootstrapHandle() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) try {
            link = Linkage.keep(1, selfLookup().findStatic(b.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException e) {
            link = Linkage.keep(1, null, Linkage.failure(e));
        } catch (LinkageError e) {
            link = Linkage.keep(1, null, e);
        }
        return (MethodHandle) link.get();
    }
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }
    private static MethodType objToC2() {
        return MethodType.methodType(c_2.class, new Class[] { Object.class });
    }
    private static b_2 obtain() {
        Linkage link = Linkage.cells.get(2);
        if (link == null) try {
            link = Linkage.keep(2, Linkage.site(bootstrapHandle(), selfLookup(), "", noArgToB2(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(2, null, e);
        }
        try {
            return (b_2) ((CallSite) link.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType noArgToB2() {
        return MethodType.methodType(b_2.class, new Class[] { });
    }
    private static MethodHandles.Lookup selfLookup() {
        return MethodHandles.lookup();
    }
    private static String asText(Object instance) {
        Linkage link = Linkage.cells.get(3);
        if (link == null) try {
            link = Linkage.keep(3, Linkage.site(bootstrapHandle(), selfLookup(), "", objToString(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(3, null, e);
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType objToString() {
        return MethodType.methodType(String.class, new Class[] { Object.class });
    }
    private static Path joinPath(Object instance, String s1, String s2) {
        Linkage link = Linkage.cells.get(4);
        if (link == null) try {
            link = Linkage.keep(4, Linkage.site(bootstrapHandle(), selfLookup(), "", objArrToPath(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(4, null, e);
        }
        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(instance, new String[] { s1, s2 });
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType objArrToPath() {
        return MethodType.methodType(Path.class, new Class[] { Object.class, String[].class });
    }
    private static Path getPath(Object instance, String s) {
        Linkage link = Linkage.cells.get(5);
        if (link == null) try {
            link = Linkage.keep(5, Linkage.site(bootstrapHandle(), selfLookup(), "", objArrToPath(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(5, null, e);
        }
        try {
            return (Path) ((CallSite) link.get()).getTarget().invokeExact(instance, new String[] { s });
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static String asTextOf(Object instance) {
        Linkage link = Linkage.cells.get(6);
        if (link == null) try {
            link = Linkage.keep(6, Linkage.site(bootstrapHandle(), selfLookup(), "", objToString(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(6, null, e);
        }
        try {
            return (String) ((CallSite) link.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static File toFile(Object instance) {
        Linkage link = Linkage.cells.get(7);
        if (link == null) try {
            link = Linkage.keep(7, Linkage.site(bootstrapHandle(), selfLookup(), "", objToFile(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(7, null, e);
        }
        try {
            return (File) ((CallSite) link.get()).getTarget().invokeExact(instance);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType objToFile() {
        return MethodType.methodType(File.class, new Class[] { Object.class });
    }
    private static void emit(Object instance, Object s1, Object s2) {
        Linkage link = Linkage.cells.get(8);
        if (link == null) try {
            link = Linkage.keep(8, Linkage.site(bootstrapHandle(), selfLookup(), "", threeObjToVoid(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(8, null, e);
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(instance, s1, s2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    private static MethodType threeObjToVoid() {
        return MethodType.methodType(void.class, new Class[] { Object.class, Object.class, Object.class });
    }
    private static void emit2(Object instance, Object s1, Object s2) {
        Linkage link = Linkage.cells.get(9);
        if (link == null) try {
            link = Linkage.keep(9, Linkage.site(bootstrapHandle(), selfLookup(), "", threeObjToVoid(), ""), null);
        } catch (LinkageError e) {
            link = Linkage.keep(9, null, e);
        }
        try {
            ((CallSite) link.get()).getTarget().invokeExact(instance, s1, s2);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    // Lazily linked call sites and handles, one slot each; a link failure is kept and rethrown.
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(10);

        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        static CallSite site(MethodHandle bootstrap, Object... rest) {

            try {
                Object result = bootstrap.invokeWithArguments(rest);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)result).getTarget().type().equals(rest[2])) {
                    throw new WrongMethodTypeException();
                }
                return (CallSite)result;
            }
            catch (Error e) {
                throw e;

            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... rest) {

            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)rest[2]).invoke(bootstrap.invokeWithArguments(rest));
            }
            catch (Error e) {
                throw e;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static LinkageError failure(ReflectiveOperationException roe) {
            if (roe.getCause() instanceof LinkageError) {
                return (LinkageError)roe.getCause();
            }
            LinkageError e = new IncompatibleClassChangeError(roe.getMessage());
            if (roe instanceof IllegalAccessException) {
                e = new IllegalAccessError(roe.getMessage());
            }
            if (roe instanceof NoSuchMethodException) {
                e = new NoSuchMethodError(roe.getMessage());
            }
            if (roe instanceof NoSuchFieldException) {
                e = new NoSuchFieldError(roe.getMessage());
            }
            e.initCause(roe.getCause() == null ? roe : roe.getCause());
            return e;
        }
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
