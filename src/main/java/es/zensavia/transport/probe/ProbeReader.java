/*
 * Builds a table from the property names of ProbeBean to methods when an instance is created, then
 * answers read(name) by calling the stored method on a new ProbeBean and turning the value, or the
 * message of a failure, into a string. No library call is written directly. Each private static
 * helper links a call site once through the XE bootstrap, stores it in the shared Linkage.cells
 * array and calls its target with invokeExact. XE turns the key and data text into an owner class,
 * a member name and a descriptor, and binds a static or virtual method. Linkage keeps the first
 * result for each slot, so a failed link is remembered and thrown again on every later call.
 */
package es.zensavia.transport.probe;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Instances hold only the name table; all linking state is static in Linkage and is shared across
 * instances and threads.
 */
public final class ProbeReader {
    /**
     * Filled once by the constructor. When a property name appears twice, the method put last is
     * kept; a name never added makes read return its initial result.
     */
    private Map<String, Method> methodsByName = new HashMap();

    /**
     * The descriptors come from the BeanInfo returned for ProbeBean.class. For each index,
     * propertyName gives the key and readMethod gives the value.
     */
    public ProbeReader() {
        BeanInfo info;
        try {
            // lets the checked exception be caught although the call site hides it
            if (false) throw new IntrospectionException(null);
            info = beanInfo(ProbeBean.class);
        } catch (IntrospectionException ex) {
            // An IntrospectionException from the linked call ends construction, so no instance
            // exists whose table was never filled.
            throw new a(ex);
        }
        PropertyDescriptor[] prop = info.getPropertyDescriptors();
        for (int i = 0; i < prop.length; i++) {
            Method m = readMethod(prop[i]);
            String name = propertyName(prop[i]);
            this.methodsByName.put(name, m);
        }
    }

    /**
     * Each call creates its own ProbeBean, so the result never depends on state left by an earlier
     * read. Exceptions other than those caught below propagate to the caller.
     */
    public final String read(String name) {
        Method getter = this.methodsByName.get(name);
        String result = a$b.i("");
        // A name not in the table skips the call entirely and returns the value computed just
        // above.
        if (getter == null) {
            return result;
        }
        ProbeBean bean = new ProbeBean();
        try {
            // let the checked exceptions be caught although the call sites hide them
            if (false) throw new IllegalAccessException(null);
            if (false) throw new InvocationTargetException(null);
            // The method is called with an empty argument array, so only a no-argument method can
            // succeed. The array's static type must be Object[] to match the last parameter in
            // invokeGetterType.
            Object value = invokeGetter(getter, bean, new Object[0]);
            result = toText(value);
        } catch (IllegalAccessException | IllegalArgumentException | IllegalStateException ex) {
            // errorMessage receives the exception itself, while the InvocationTargetException
            // branch first passes it through unwrap and hands that result to causeMessage.
            result = errorMessage(ex);
        } catch (InvocationTargetException ex) {
            result = causeMessage(unwrap(ex));
        }
        return result;
    }

    /**
     * Bootstrap for the call sites below: decodes the owner class, member name and
     * descriptor from the data argument and links a static or virtual method.
     */
    private static Object XE(Object lookup, Object key, Object type, Object data) {
        MethodHandle handle;
        try {
            char[] keyChars;
            // The key may arrive as a char[] or a String, and a failed cast selects the String
            // path. Eight chars are read, so a shorter key throws, and the outer catch turns that
            // into BootstrapMethodError.
            try {
                keyChars = (char[]) key;
            } catch (ClassCastException ex) {
                keyChars = ((String) key).toCharArray();
            }
            int[] keyWords = new int[4];
            // Two chars pack into one 32-bit word with the lower index in the low half; for chars
            // 0x0001 and 0x0002 the word is 0x00020001.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];

            char[] chars;
            try {
                // The data is handled the same way. The String path works on a copy from
                // toCharArray, while a char[] argument is changed in place by the loop below.
                chars = (char[]) data;
            } catch (ClassCastException ex) {
                chars = ((String) data).toCharArray();
            }

            // The four state words start at zero on every call, so the same key and data always
            // give the same output.
            int mixA = 0;
            int mixB = 0;
            int mixC = 0;
            int mixD = 0;
            for (int i = 0; i < chars.length; i++) {
                // Before every eighth character the state advances by 48 rounds. Each round mixes
                // in one key word plus the round number, cycling through all four key words.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        mixB += mixA + (mixA << 6 ^ mixA >> 8) + (keyWords[round % 4] + round);
                        mixA += mixB + (mixB << 6 ^ mixB >> 8) + (keyWords[round % 4] + round);
                        mixD += mixC + (mixC << 6 ^ mixC >> 8) + (keyWords[round % 4] + round);
                        mixC += mixD + (mixD << 6 ^ mixD >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Position i % 4 selects a state word. Positions 0 and 2 use the high 16 bits of
                // mixA and mixC; positions 1 and 3 use mixB and mixD, whose char cast keeps only
                // the low 16 bits.
                switch (i % 4) {
                    case 0:
                        chars[i] = (char) (mixA >> 16 ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (mixB ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) (mixC >> 16 ^ chars[i]);
                        break;
                    default:
                        chars[i] = (char) (mixD ^ chars[i]);
                        break;
                }
            }

            // The decoded layout works as follows. chars[0] selects the call kind and chars[1] is
            // the owner name length L, followed by the owner name in the next L chars. chars[L+2]
            // is the member name length N, the name follows it, and the rest is the descriptor.
            // With L = 5 and N = 3, the owner occupies chars 2 to 6, the length sits at 7, the
            // name at 8 to 10, and the descriptor starts at 11.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            int nameStart = chars[1] + 3;
            int nameLength = chars[chars[1] + 2];
            int descriptorStart = nameStart + nameLength;
            String memberName = new String(chars, nameStart, nameLength);
            // The descriptor is resolved with this class's loader, so its parameter and return
            // types must be visible to that loader.
            MethodType memberType = MethodType.fromMethodDescriptorString(
                    new String(chars, descriptorStart, chars.length - descriptorStart),
                    ProbeReader.class.getClassLoader());
            MethodHandle target;
            // 0xb8 is the invokestatic opcode; anything else is linked as a virtual call
            if (chars[0] == '\u00b8') {
                target = ((MethodHandles.Lookup) lookup).findStatic(owner, memberName, memberType);
            } else {
                target = ((MethodHandles.Lookup) lookup).findVirtual(owner, memberName, memberType);
            }
            // asType adapts the found method to the site type, such as (Object)BeanInfo, so
            // callers can pass Object arguments; an impossible adaptation fails here.
            handle = target.asType((MethodType) type);
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite can never be relinked, which matches the one-time storing in Linkage.
        return new ConstantCallSite(handle);
    }

    private static BeanInfo beanInfo(Object targetObject) {
        // Slot 0 is read without locking. If two threads both find it empty, both link, and keep
        // returns whichever result was stored first.
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(0,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", beanInfoType(), ""),
                                null);
            } catch (LinkageError ex) {
                // A link failure is stored in the slot too, so it is thrown again on each later
                // call instead of linking again.
                linkage = Linkage.keep(0, null, ex);
            }
        }
        try {
            // invokeExact needs the static types to match the site exactly: one Object argument
            // and a BeanInfo result cast. This is why the parameter is declared Object.
            return (BeanInfo) ((CallSite) linkage.get())
                    .getTarget().invokeExact(targetObject);
        } catch (Throwable throwable) {
            // pass throws the throwable unchanged, checked or not; the throw keyword here only
            // satisfies the compiler.
            throw Linkage.pass(throwable);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Slot 1 holds the bootstrap handle itself, found as a static method of this class with
        // the four-Object signature of bootstrapType, the same shape as XE.
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup()
                        .findStatic(ProbeReader.class, "",
                            bootstrapType()),
                        null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                // Reflective lookup failures are converted to the matching LinkageError so they
                // fit the slot's error field.
                linkage = Linkage.keep(1, null,
                        Linkage.failure(reflectiveOperationException));
            } catch (LinkageError ex) {
                linkage = Linkage.keep(1, null, ex);
            }
        }
        return ((MethodHandle) linkage.get());
    }

    private static MethodType bootstrapType() {
        // The four Object parameters receive the lookup, name, site type and data in the order
        // Linkage.site passes them.
        return MethodType.methodType(Object.class, ((Class[]) new Class[]{
            Object.class, Object.class, Object.class, Object.class}));
    }

    private static MethodType beanInfoType() {
        return MethodType.methodType(BeanInfo.class, ((Class[]) new Class[]{
            Object.class}));
    }

    /**
     * Follows the same pattern as beanInfo, using slot 2. The Object parameter lets a
     * PropertyDescriptor argument match the (Object)Method site type under invokeExact.
     */
    private static Method readMethod(Object descriptor) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(2,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", readMethodType(), ""),
                                null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(2, null, ex);
            }
        }
        try {
            return (Method) ((CallSite) linkage.get())
                    .getTarget().invokeExact(descriptor);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType readMethodType() {
        return MethodType.methodType(Method.class, ((Class[]) new Class[]{
            Object.class}));
    }

    /**
     * Slot 3 shares stringType with slots 4, 6 and 7, but each slot links its own site, so a
     * shared type does not mean a shared target.
     */
    private static String propertyName(Object descriptor) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(3,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", stringType(), ""),
                                null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(3, null, ex);
            }
        }
        try {
            return (String) ((CallSite) linkage.get())
                    .getTarget().invokeExact(descriptor);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, ((Class[]) new Class[]{
            Object.class}));
    }

    /**
     * Slot 4. The value is whatever the invoked method returned, passed on as Object.
     */
    private static String toText(Object value) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(4,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", stringType(), ""),
                                null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(4, null, ex);
            }
        }
        try {
            return (String) ((CallSite) linkage.get())
                    .getTarget().invokeExact(value);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 5. Its site type has three parameters, the last an Object[], matching the array built
     * in read.
     */
    private static Object invokeGetter(Object getter, Object bean,
            Object[] arguments) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(5,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", invokeGetterType(), ""),
                                null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(5, null, ex);
            }
        }
        try {
            return ((CallSite) linkage.get())
                    .getTarget().invokeExact(getter, bean, arguments);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType invokeGetterType() {
        return MethodType
                .methodType(
                        Object.class,
                        ((Class[]) new Class[]{
                            Object.class, Object.class, Object[].class}));
    }

    /**
     * Slot 6, called from read with the caught exception as the argument.
     */
    private static String errorMessage(Object exception) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(6,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", stringType(), ""),
                                null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(6, null, ex);
            }
        }
        try {
            return (String) ((CallSite) linkage.get())
                    .getTarget().invokeExact(exception);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 7, called from read with the result of unwrap.
     */
    private static String causeMessage(Object exception) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(7,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", stringType(), ""),
                                null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(7, null, ex);
            }
        }
        try {
            return (String) ((CallSite) linkage.get())
                    .getTarget().invokeExact(exception);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Slot 8. The site type returns Throwable, so the result can go straight to causeMessage.
     */
    private static Throwable unwrap(Object exception) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage
                        .keep(8,
                                Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                        "", throwableType(), ""),
                                null);
            } catch (LinkageError ex) {
                linkage = Linkage.keep(8, null, ex);
            }
        }
        try {
            return (Throwable) ((CallSite) linkage.get())
                    .getTarget().invokeExact(exception);
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static MethodType throwableType() {
        return MethodType.methodType(Throwable.class, ((Class[]) new Class[]{
            Object.class}));
    }
    /**
     * Each of the nine slots holds either a linked value or a LinkageError, and is never replaced
     * once set.
     */
    private static final class Linkage {

        static final AtomicReferenceArray<Linkage> cells;

        static {
            // A size of 9 covers indices 0 through 8, which the helpers above use.
            AtomicReferenceArray arrayOfCache = new AtomicReferenceArray(9);
            cells = (arrayOfCache);
        }

        final Object value;

        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot, so a losing thread's new Linkage is dropped and
         * it gets the winner's. Callers must use the returned Linkage, not what they passed in.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            Linkage linkage = cells.get(index);
            return linkage;
        }

        /**
         * A stored error is thrown as the same instance every time.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // The arguments are the lookup, name, type and data, so arguments[2] is the
                // expected MethodType.
                Object cell = bootstrap.invokeWithArguments(arguments);
                if (!(cell instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // equals compares the return and parameter types, so a site whose target differs
                // in even one type is rejected.
                if (!((CallSite) cell).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return cell;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                MethodHandle m = MethodHandles.identity((Class<?>) arguments[2]);
                Object result = bootstrap.invokeWithArguments(arguments);
                return m.invoke(result);
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException source) {
            // A cause that is already a LinkageError is returned as it is, with no new wrapper.
            if (source.getCause() instanceof LinkageError) {
                return (LinkageError) source.getCause();
            }
            // The checks below override this default, so IncompatibleClassChangeError remains only
            // for other reflective exceptions.
            LinkageError result = new IncompatibleClassChangeError(source.getMessage());
            if (source instanceof IllegalAccessException) {
                result = new IllegalAccessError(source.getMessage());
            }
            if (source instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(source.getMessage());
            }
            if (source instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(source.getMessage());
            }
            // The new error's cause is the source's own cause when it has one, and otherwise the
            // source itself.
            result.initCause(source.getCause() == null ? source : source.getCause());
            return result;
        }

        /**
         * T is erased, so the cast does nothing at run time and the throwable leaves unchecked;
         * the RuntimeException return value is never produced.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
