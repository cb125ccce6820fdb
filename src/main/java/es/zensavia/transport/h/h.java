package es.zensavia.transport.h;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class h {

	private String first;

	private String second;

	private String third;

	private String fourth;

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

	@Override
	public final String toString() {
		return toText(
			append1(
				append2(
					append3(
						append4(
							append5(
								append6(
									append7(
										append8(
											new StringBuilder(
												(java.lang.String)
												m$q.X("")),
											first),
										(java.lang.String)
										m$q.X("")),
									second),
								(java.lang.String)
								m$q.X("")),
							third),
						(java.lang.String)
						m$q.X("")),
					fourth),
				(java.lang.String)
				m$q.X("")));
	}

	@Override
	public final int hashCode() {
		return ((((623+hashFirst(first))*89+hashThird(third))*89+hashSecond(second))*89+hashFourth(fourth));
	}

	// Decodes the encrypted member reference held in key and links it as a constant call site
	private static Object bootstrap(Object lookup,Object name,Object type,Object key) {
		if(true){
			char[]data=null;
			try{
				int[]x=new int[4];
				data=name instanceof char[]?(char[])name:((String)name).toCharArray();
				x[0]=data[1]<<16|data[0];
				x[1]=data[3]<<16|data[2];
				x[2]=data[5]<<16|data[4];
				x[3]=data[7]<<16|data[6];
				data=key instanceof char[]?(char[])key:((String)key).toCharArray();
				int k0=0,k1=0,k2=0,k3=0;
				int n=data.length;
				for(int i=0;i<n;++i){
					int r;
					if(i%8==0){
						for(int j=0;j<=47;j++){
							k1+=k0+(k0<<6^k0>>8)+(x[j%4]+j);
							k0+=k1+(k1<<6^k1>>8)+(x[j%4]+j);
							k3+=k2+(k2<<6^k2>>8)+(x[j%4]+j);
							k2+=k3+(k3<<6^k3>>8)+(x[j%4]+j);
						}
					}
					r=i%4*6;
					data[i]^=r==0?k0>>16:r==6?k1:r==12?k2>>16:k3;
				}
				Class owner=Class.forName(new String(data,2,data[1]));
				return new ConstantCallSite(((MethodHandle) (data[0]=='\u00b8'?((MethodHandles.Lookup)lookup).findStatic(owner,new String(data,data[1]+3,data[data[1]+2]),MethodType.fromMethodDescriptorString(new String(data,(data[1]+data[data[1]+2]+3),(data.length-(data[1]+data[data[1]+2]+3))),(h.class).getClassLoader())):((MethodHandles.Lookup)lookup).findVirtual(owner,new String(data,data[1]+3,data[data[1]+2]),MethodType.fromMethodDescriptorString(new String(data,(data[1]+data[data[1]+2]+3),(data.length-(data[1]+data[data[1]+2]+3))),(h.class).getClassLoader())))).asType((MethodType) type));
			}catch(Exception ex){
				// any decoding or lookup failure ends in the error below
			}
		}
		throw new BootstrapMethodError();
	}

	private static String toText(Object arg1) {
		Linkage linkage=Linkage.cells.get(0);
		if(linkage==null)
			try{
				linkage=Linkage.keep(0,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(0,null,error);
			}
		try{
			return (String)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage linkage=Linkage.cells.get(1);
		if(linkage==null)
			try{
				linkage=Linkage.keep(1,MethodHandles.lookup().findStatic((h.class),"",bootstrapType()),null);
			}catch(java.lang.ReflectiveOperationException rfx){
				linkage=Linkage.keep(1,null,Linkage.failure(rfx));
			}catch(LinkageError error){
				linkage=Linkage.keep(1,null,error);
			}
		return (MethodHandle)linkage.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class,new Class<?>[]{(Object.class),(Object.class),(Object.class),(Object.class)});
	}

	private static MethodType stringType() {
		return MethodType.methodType(String.class,new Class<?>[]{(Object.class)});
	}

	private static StringBuilder append1(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(2);
		if(linkage==null)
			try{
				linkage=Linkage.keep(2,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(2,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType stringBuilderType() {
		return MethodType.methodType(StringBuilder.class,new Class<?>[]{(Object.class),(Object.class)});
	}

	private static StringBuilder append2(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(3);
		if(linkage==null)
			try{
				linkage=Linkage.keep(3,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(3,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder append3(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(4);
		if(linkage==null)
			try{
				linkage=Linkage.keep(4,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(4,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder append4(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(5);
		if(linkage==null)
			try{
				linkage=Linkage.keep(5,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(5,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder append5(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(6);
		if(linkage==null)
			try{
				linkage=Linkage.keep(6,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(6,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder append6(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(7);
		if(linkage==null)
			try{
				linkage=Linkage.keep(7,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(7,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder append7(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(8);
		if(linkage==null)
			try{
				linkage=Linkage.keep(8,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(8,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder append8(Object arg1,Object arg2) {
		Linkage linkage=Linkage.cells.get(9);
		if(linkage==null)
			try{
				linkage=Linkage.keep(9,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",stringBuilderType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(9,null,error);
			}
		try{
			return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1,(Object)arg2);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static int hashFirst(Object arg1) {
		Linkage linkage=Linkage.cells.get(10);
		if(linkage==null)
			try{
				linkage=Linkage.keep(10,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",intType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(10,null,error);
			}
		try{
			return (int)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType intType() {
		return MethodType.methodType(int.class,new Class<?>[]{(Object.class)});
	}

	private static int hashThird(Object arg1) {
		Linkage linkage=Linkage.cells.get(11);
		if(linkage==null)
			try{
				linkage=Linkage.keep(11,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",intType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(11,null,error);
			}
		try{
			return (int)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static int hashSecond(Object arg1) {
		Linkage linkage=Linkage.cells.get(12);
		if(linkage==null)
			try{
				linkage=Linkage.keep(12,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",intType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(12,null,error);
			}
		try{
			return (int)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static int hashFourth(Object arg1) {
		Linkage linkage=Linkage.cells.get(13);
		if(linkage==null)
			try{
				linkage=Linkage.keep(13,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"",intType(),""),null);
			}catch(LinkageError error){
				linkage=Linkage.keep(13,null,error);
			}
		try{
			return (int)((CallSite)linkage.get()).getTarget().invokeExact((Object)arg1);
		}catch(Throwable throwable){
			throw Linkage.pass(throwable);
		}
	}

	private static final class Linkage {

		static final AtomicReferenceArray<Linkage> cells=new AtomicReferenceArray<Linkage>(14);

		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value=value;
			this.error=error;
		}

		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		Object get() {
			if(error != null)
				throw error;
			return value;
		}

		static Object site(MethodHandle handle, Object... arguments) {
			try {
				Object changed = handle.invokeWithArguments(arguments);
				if (!(changed instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!(((CallSite) changed).getTarget().type().equals(arguments[2]))) {
					throw new WrongMethodTypeException();
				}
				return changed;
			} catch (Error ex) {
				throw ex;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle handle, Object... arguments) {
			try {
				if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(handle.invokeWithArguments(arguments));
			} catch (Error ex) {
				throw ex;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static LinkageError failure(ReflectiveOperationException cause) {
			if (cause.getCause() instanceof LinkageError) {
				return (LinkageError) cause.getCause();
			}
			LinkageError ex = new IncompatibleClassChangeError(cause.getMessage());
			if (cause instanceof IllegalAccessException) {
				ex = new IllegalAccessError(cause.getMessage());
			}
			if (cause instanceof NoSuchMethodException) {
				ex = new NoSuchMethodError(cause.getMessage());
			}
			if (cause instanceof NoSuchFieldException) {
				ex = new NoSuchFieldError(cause.getMessage());
			}
			ex.initCause(cause.getCause() == null ? cause : cause.getCause());
			return ex;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
