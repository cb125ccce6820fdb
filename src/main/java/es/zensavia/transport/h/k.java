package es.zensavia.transport.h;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class k {

	private String code, label,  first, second, third, fourth;
	private int level;
	private Integer count;
	private String tag;
	
	public k() {
		super();
		tag = m$m.b("");
	}
	
	public k(String first, String second,String third, Integer count){
		tag = m$q.X("");
		this.first = first;
		this.second = second;
		this.third = third;
		this.count = count;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof k) {
			final k other = (k) obj;
		    return isEqualFirst(this.first, other.first) && isEqualSecond(this.second, other.second) && isEqualThird(this.third, other.third) && isEqualCount(this.count, other.count);
		} else
			return false;
	} 

	@Override
	public final int hashCode() {
		int hash = 7;
	    hash = 89 * hash + hashFirst(this.first);
	    hash = 89 * hash + hashSecond(this.second);
	    hash = 89 * hash + hashThird(this.third);
	    hash = 89 * hash + hashCount(this.count);
		return hash;
	}

	public final String a() {
		return first;
	}

	public final void a(String first) {
		this.first = first;
	}

	public final String b() {
		return second;
	}

	public final void b(String second) {
		this.second = second;
	}

	public final String c() {
		return third;
	}

	public final void c(String third) {
		this.third = third;
	}

	public final String d() {
		return fourth;
	}

	public final void d(String fourth) {
		this.fourth = fourth;
	}

	public final Integer e() {
		return count;
	}

	public final void a(Integer count) {
		this.count = count;
	}

	public final int f() {
		return level;
	}

	public final void a(int level) {
		this.level = level;
	}

	public final String g() {
		return code;
	}

	public final void e(String code) {
		this.code = code;
	}

	public final String h() {
		return label;
	}

	public final void f(String label) {
		this.label = label;
	}

	public final String i() {
		return tag;
	}

	public final void g(String tag) {
		this.tag = tag;
	}

	@Override
	public final String toString() {
		return format(m$q.X(""), new Object[] { label, code, first, second, third, count, tag });
	}

	// Decodes the owner, name and descriptor of the target method from the call-site data and links it
	private static Object lo(Object lookup, Object key, Object type, Object data) {
		try {
			int mix0 = 0;
			int mix1 = 0;
			int mix2 = 0;
			int mix3 = 0;
			int[] words = new int[4];
			char[] keyChars;
			try {
				keyChars = (char[]) key;
			} catch (Exception e) {
				keyChars = ((String) key).toCharArray();
			}
			words[0] = keyChars[1] << 16 | keyChars[0];
			words[1] = keyChars[3] << 16 | keyChars[2];
			words[2] = keyChars[5] << 16 | keyChars[4];
			words[3] = keyChars[7] << 16 | keyChars[6];
			char[] chars;
			try {
				chars = (char[]) data;
			} catch (Exception e) {
				chars = ((String) data).toCharArray();
			}
			int length = chars.length;
			for (int index = 0; index < length; index++) {
				if (index % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						mix1 += mix0 + (mix0 << 6 ^ mix0 >> 8) + (words[round % 4] + round);
						mix0 += mix1 + (mix1 << 6 ^ mix1 >> 8) + (words[round % 4] + round);
						mix3 += mix2 + (mix2 << 6 ^ mix2 >> 8) + (words[round % 4] + round);
						mix2 += mix3 + (mix3 << 6 ^ mix3 >> 8) + (words[round % 4] + round);
					}
				}
				switch (index % 8) {
				case 0:
					chars[index] = (char) (mix0 >> 16 ^ chars[index]);
					break;
				case 1:
					chars[index] = (char) (mix1 ^ chars[index]);
					break;
				case 2:
					chars[index] = (char) (mix2 >> 16 ^ chars[index]);
					break;
				case 3:
					chars[index] = (char) (mix3 ^ chars[index]);
					break;
				case 4:
					chars[index] = (char) (mix0 >> 16 ^ chars[index]);
					break;
				case 5:
					chars[index] = (char) (mix1 ^ chars[index]);
					break;
				case 6:
					chars[index] = (char) (mix2 >> 16 ^ chars[index]);
					break;
				case 7:
					chars[index] = (char) (mix3 ^ chars[index]);
					break;
				default:
					break;
				}
			}
			Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
			MethodHandle target;
			switch (chars[0]) {
			case '\u00b8':
				target = ((MethodHandles.Lookup) lookup)
						.findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
						MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
						chars.length - (chars[1] + chars[chars[1] + 2] + 3)), k.class.getClassLoader()));
				break;
			default:
				target = ((MethodHandles.Lookup) lookup)
						.findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
						MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
						chars.length - (chars[1] + chars[chars[1] + 2] + 3)), k.class.getClassLoader()));
				break;
			}
			return new ConstantCallSite(target.asType((MethodType) type));
		} catch (Exception e) {
			throw new BootstrapMethodError();
		}
	}

	private static String describe(Object str) {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(0, null, e);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(str);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(k.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException e) {
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            }
            catch (LinkageError e2) {
                linkage = Linkage.keep(1, null, e2);
            }
        }
        return (MethodHandle)linkage.get();
    }
    
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class }); }
    
    private static MethodType stringOfObjectType() {
        return MethodType.methodType(String.class, new Class[] { Object.class }); }
    
    private static StringBuilder appendFirst(Object stringBuilder, Object of) {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(stringBuilder, of);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class }); }
    
    private static StringBuilder appendSecond(Object stringBuilder, Object obj) {
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        try {
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(stringBuilder, obj);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static String className(Object obj) {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringOfObjectType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(obj);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static boolean isEqualFirst(Object left, Object right) {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", equalsType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(left, right);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static MethodType equalsType() {
        return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class, Object.class }); }
    
    private static boolean isEqualSecond(Object left, Object right) {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", equalsType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(left, right);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static boolean isEqualThird(Object left, Object right) {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", equalsType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(left, right);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static boolean isEqualCount(Object left, Object right) {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", equalsType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        try {
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(left, right);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static int hashFirst(Object value) {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", hashType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static MethodType hashType() {
        return MethodType.methodType(Integer.TYPE, new Class[] { Object.class }); }
    
    private static int hashSecond(Object value) {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", hashType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }
        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static int hashThird(Object value) {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", hashType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
        }
        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static int hashCount(Object value) {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", hashType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        try {
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static String format(Object str, Object[] values) {
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            }
            catch (LinkageError e) {
                linkage = Linkage.keep(13, null, e);
            }
        }
        try {
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(str, values);
        }
        catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }
    
    private static MethodType formatType() {
        return MethodType.methodType(String.class, new Class[] { Object.class, Object[].class }); }
    
    private static final class Linkage
{
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;
        
        Linkage(final Object o, final LinkageError error) {
            this.value = o;
            this.error = error;
        }
        
        static Linkage keep(final int n, final Object o, final LinkageError error) {
            Linkage.cells.compareAndSet(n, null, new Linkage(o, error));
            return Linkage.cells.get(n);
        }
        
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        static Object site(final MethodHandle methodHandle, final Object... arguments) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(arguments);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)invokeWithArguments).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            IncompatibleClassChangeError incompatibleClassChangeError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                incompatibleClassChangeError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                incompatibleClassChangeError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                incompatibleClassChangeError = new NoSuchFieldError(ex.getMessage());
            }
            incompatibleClassChangeError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return incompatibleClassChangeError;
        }
        
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
        
        static {
            cells = new AtomicReferenceArray<Linkage>(14);
        }
    }
}
