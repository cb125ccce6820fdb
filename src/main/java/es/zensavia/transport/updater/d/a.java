package es.zensavia.transport.updater.d;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.io.StringReader;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public final class a extends DefaultHandler {
    private String value;
    private String curTagName = null;
    private boolean conditions;
    
    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        int tag = -1;
        switch (qName.hashCode()) {
        case -991722469:
            if (qName.equals(ve.M(""))) {
                tag = 1;
            }
            break;
        case 116079:
            if (qName.equals(ve.M(""))) {
                tag = 0;
            }
            break;
        default:
            break;
        }
        switch (tag) {
        case 0:
        case 1: {
            this.curTagName = qName;
            break;
        }
        default: {
            this.curTagName = null;
            break;
        }
        }
    }
    
    @Override
    public final void characters(char[] ch, int start, int length) {
        if (this.curTagName == null) {
            return;
        }
        int tag = -1;
        switch (this.curTagName.hashCode()) {
        case -991722469:
            if (this.curTagName.equals(lj.k(""))) {
                tag = 1;
            }
            break;
        case 116079:
            if (this.curTagName.equals(lj.k(""))) {
                tag = 0;
            }
            break;
        default:
            break;
        }
        switch (tag) {
        case 0: {
            this.value = new String(ch, start, length);
            break;
        }
        case 1: {
            this.conditions = a.dispatchText(new String(ch, start, length));
            break;
        }
        default:
            break;
        }
        this.curTagName = null;
    }
    
    @Override
    public final void endElement(String uri, String localName, String qName) {
        this.curTagName = null;
    }
    
    @Override
    public final InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }
    
    public final String getValue() {
        return this.value;
    }

    public final boolean b() {
        return this.conditions;
    }
    
    // Decodes the target class, name and descriptor from the encoded data and links the call site to it.
    private static Object bootstrap(final Object lookup, final Object key, final Object type, final Object data) {
        boolean attempted = false;
        while (!attempted) {
            MethodHandle handle;
            try {
                attempted = true;
                final char[] keyChars = (key instanceof String) ? ((String) key).toCharArray() : (char[]) key;
                final int[] multipliers = new int[4];
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                multipliers[0] = (keyChars[1] << 16 | keyChars[0]);
                multipliers[1] = (keyChars[3] << 16 | keyChars[2]);
                multipliers[2] = (keyChars[5] << 16 | keyChars[4]);
                multipliers[3] = (keyChars[7] << 16 | keyChars[6]);
                final char[] chars = (data instanceof String) ? ((String) data).toCharArray() : (char[]) data;
                for (int index = 0; index < chars.length; index++) {
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (multipliers[round % 4] + round);
                            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (multipliers[round % 4] + round);
                            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (multipliers[round % 4] + round);
                            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (multipliers[round % 4] + round);
                        }
                    }
                    switch (index % 8) {
                        case 0:
                        case 4: {
                            chars[index] = (char) (state0 >> 16 ^ chars[index]);
                            break;
                        }
                        case 1:
                        case 5: {
                            chars[index] = (char) (state1 ^ chars[index]);
                            break;
                        }
                        case 2:
                        case 6: {
                            chars[index] = (char) (state2 >> 16 ^ chars[index]);
                            break;
                        }
                        case 3:
                        case 7: {
                            chars[index] = (char) (state3 ^ chars[index]);
                            break;
                        }
                        default:
                            break;
                    }
                }
                final int classLength = chars[1];
                final Class<?> owner = Class.forName(new String(chars, 2, classLength));
                final int nameLength = chars[classLength + 2];
                final String name = new String(chars, classLength + 3, nameLength);
                final int descriptorStart = classLength + nameLength + 3;
                final MethodType methodType = MethodType.fromMethodDescriptorString(
                        new String(chars, descriptorStart, chars.length - descriptorStart), a.class.getClassLoader());
                final MethodHandle found;
                // 0xB8 is the invokestatic opcode; anything else is a virtual call.
                if (chars[0] == '\u00b8') {
                    found = ((MethodHandles.Lookup) lookup).findStatic(owner, name, methodType);
                } else {
                    found = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, methodType);
                }
                handle = found.asType((MethodType) type);
            }
            catch (Exception e) {
                continue;
            }
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }
    
    private static MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, MethodHandles.lookup().findStatic(a.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                cell = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                cell = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle) cell.get();
    }
    
    private static MethodType bootstrapType() {
        final Class<?>[] array = new Class<?>[4];
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Object.class;
        array[3] = Object.class;
        return MethodType.methodType(Object.class, array);
    }
    
    // Hands the text to a call site that is resolved on first use.
    private static boolean dispatchText(final Object text) {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""), null);
            }
            catch (LinkageError linkageError) {
                cell = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(text);
        }
        catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }
    
    private static MethodType textType() {
        final Class<?>[] array = new Class<?>[1];
        array[0] = Object.class;
        return MethodType.methodType(Boolean.TYPE, array);
    }
    
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object v;
        final LinkageError err;
        
        Linkage(final Object v, final LinkageError err) {
            this.v = v;
            this.err = err;
        }
        
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            Linkage.cells.compareAndSet(cell, null, new Linkage(value, error));
            return Linkage.cells.get(cell);
        }
        
        Object get() {
            if (this.err != null) {
                throw this.err;
            }
            return this.v;
        }
        
        static Object site(final MethodHandle h, final Object... args) {
            try {
                final Object o = h.invokeWithArguments(args);
                if (!(o instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) o).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return o;
            }
            catch (Error thrown) {
                throw thrown;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static Object constant(final MethodHandle h, final Object... args) {
            try {
                if (h.type().parameterCount() < 2 || h.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(h.invokeWithArguments(args));
            }
            catch (Error thrown) {
                throw thrown;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static LinkageError failure(final ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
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
            error.initCause((thrown.getCause() == null) ? thrown : thrown.getCause());
            return error;
        }
        
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
        
        static {
            cells = new AtomicReferenceArray<Linkage>(8);
        }
    }
}
