package ru.branora.a.a;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.g;

public final class b extends g{
	public static void a(java.lang.String... args){
		b_2 context;
		c_2 target=resolveC2(context=resolveB2());
		java.lang.String location=resolveString(c$a.T(""));
		final java.io.File file=toFile(new java.io.File(location));
		java.lang.String filePath=absolutePathOf(file);
		java.lang.String childPath=resolvePath(filePath,new java.lang.String[]{c$a.T("")}).toString();
		java.lang.String fullPath=joinPath(childPath,new java.lang.String[]{c$a.T(""),c$a.T("")}).toString();
		invokeVoid(target,c$a.T(""),fullPath);
		invokeVoid2(target,c$a.T(""),c$a.T(""));
		a(context);
	}
	
	private static java.lang.Object bootstrap(java.lang.Object caller,java.lang.Object name,java.lang.Object type,java.lang.Object encoded){
		int state=0;
		java.lang.Exception lastError=null;
		while(true){
			switch(state){
				case 0:
					state=2;
					try{
						int h0=0,h1=0,h2=0,h3=0;
						int[]key=new int[4];
						final char[]keyChars=(name instanceof java.lang.String)?((java.lang.String)name).toCharArray():(char[])name;
						final char[]data=(encoded instanceof java.lang.String)?((java.lang.String)encoded).toCharArray():(char[])encoded;
						key[0]=(keyChars[1]<<16)|keyChars[0];
						key[1]=(keyChars[3]<<16)|keyChars[2];
						key[2]=(keyChars[5]<<16)|keyChars[4];
						key[3]=(keyChars[7]<<16)|keyChars[6];
						// The call-site name keys a keystream that decodes the owner class, method name and descriptor.
						int length=data.length;
						for(int index=0;index<length;index++){
							if(index%8==0){
								for(int round=0;round<=47;round++){
									h1+=h0+(h0<<6^h0>>8)+(key[round%4]+round);
									h0+=h1+(h1<<6^h1>>8)+(key[round%4]+round);
									h3+=h2+(h2<<6^h2>>8)+(key[round%4]+round);
									h2+=h3+(h3<<6^h3>>8)+(key[round%4]+round);
								}
							}
							switch(index%8){
								case 0:data[index]=(char)(h0>>16^data[index]);break;
								case 1:data[index]=(char)(h1^data[index]);break;
								case 2:data[index]=(char)(h2>>16^data[index]);break;
								case 3:data[index]=(char)(h3^data[index]);break;
								case 4:data[index]=(char)(h0>>16^data[index]);break;
								case 5:data[index]=(char)(h1^data[index]);break;
								case 6:data[index]=(char)(h2>>16^data[index]);break;
								case 7:data[index]=(char)(h3^data[index]);break;
							}
						}
						final java.lang.Class<?>owner=java.lang.Class.forName(new java.lang.String(data,2,data[1]));
						java.lang.invoke.MethodHandle handle;
						switch(data[0]){
							default:handle=((java.lang.invoke.MethodHandles.Lookup)caller).findVirtual(owner,new java.lang.String(data,data[1]+3,data[data[1]+2]),java.lang.invoke.MethodType.fromMethodDescriptorString(new java.lang.String(data,data[1]+data[data[1]+2]+3,data.length-(data[1]+data[data[1]+2]+3)),b.class.getClassLoader()));break;
							case 184:handle=((java.lang.invoke.MethodHandles.Lookup)caller).findStatic(owner,new java.lang.String(data,data[1]+3,data[data[1]+2]),java.lang.invoke.MethodType.fromMethodDescriptorString(new java.lang.String(data,data[1]+data[data[1]+2]+3,data.length-(data[1]+data[data[1]+2]+3)),b.class.getClassLoader()));break;
						}
						return new java.lang.invoke.ConstantCallSite(handle.asType((java.lang.invoke.MethodType)type));
					}catch(final java.lang.Exception e){
						lastError=e;
					}
					break;
				default:
					final java.lang.Exception failure=lastError;
					throw new java.lang.BootstrapMethodError();
			}
		}
	}
	
	private static c_2 resolveC2(java.lang.Object arg1){
		Linkage linked=Linkage.cells.get(0);
		if(linked==null){
			try{
				linked=Linkage.keep(0,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",resolveC2Type(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(0,null,error);
			}
		}
		try{
			return (c_2)((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.lang.invoke.MethodHandle bootstrapHandle(){
		Linkage linked=Linkage.cells.get(1);
		if(linked==null){
			try{
				linked=Linkage.keep(1,java.lang.invoke.MethodHandles.lookup().findStatic(b.class,"",bootstrapType()),null);
			}catch(final java.lang.ReflectiveOperationException error){
				linked=Linkage.keep(1,null,Linkage.failure(error));
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(1,null,error);
			}
		}
		return (java.lang.invoke.MethodHandle)linked.get();
	}
	
	private static java.lang.invoke.MethodType bootstrapType(){
		return java.lang.invoke.MethodType.methodType(java.lang.Object.class,new java.lang.Class[]{java.lang.Object.class,java.lang.Object.class,java.lang.Object.class,java.lang.Object.class});
	}
	
	private static java.lang.invoke.MethodType resolveC2Type(){
		return java.lang.invoke.MethodType.methodType(c_2.class,new java.lang.Class[]{java.lang.Object.class});
	}
	
	private static b_2 resolveB2(){
		Linkage linked=Linkage.cells.get(2);
		if(linked==null){
			try{
				linked=Linkage.keep(2,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",resolveB2Type(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(2,null,error);
			}
		}
		try{
			return (b_2)((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact();
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.lang.invoke.MethodType resolveB2Type(){
		return java.lang.invoke.MethodType.methodType(b_2.class,new java.lang.Class[0]);
	}
	
	private static java.lang.String resolveString(java.lang.Object arg1){
		Linkage linked=Linkage.cells.get(3);
		if(linked==null){
			try{
				linked=Linkage.keep(3,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",stringType(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(3,null,error);
			}
		}
		try{
			return (java.lang.String)((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.lang.invoke.MethodType stringType(){
		return java.lang.invoke.MethodType.methodType(java.lang.String.class,new java.lang.Class[]{java.lang.Object.class});
	}
	
	private static java.nio.file.Path joinPath(java.lang.Object arg1,java.lang.String[] arg2){
		Linkage linked=Linkage.cells.get(4);
		if(linked==null){
			try{
				linked=Linkage.keep(4,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",pathType(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(4,null,error);
			}
		}
		try{
			return (java.nio.file.Path)((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1,arg2);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.lang.invoke.MethodType pathType(){
		return java.lang.invoke.MethodType.methodType(java.nio.file.Path.class,new java.lang.Class[]{java.lang.Object.class,java.lang.String[].class});
	}
	
	private static java.nio.file.Path resolvePath(java.lang.Object arg1,java.lang.String[] arg2){
		Linkage linked=Linkage.cells.get(5);
		if(linked==null){
			try{
				linked=Linkage.keep(5,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",pathType(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(5,null,error);
			}
		}
		try{
			return (java.nio.file.Path)((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1,arg2);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.lang.String absolutePathOf(java.lang.Object arg1){
		Linkage linked=Linkage.cells.get(6);
		if(linked==null){
			try{
				linked=Linkage.keep(6,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",stringType(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(6,null,error);
			}
		}
		try{
			return (java.lang.String)((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.io.File toFile(java.lang.Object arg1){
		Linkage linked=Linkage.cells.get(7);
		if(linked==null){
			try{
				linked=Linkage.keep(7,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",fileType(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(7,null,error);
			}
		}
		try{
			return (java.io.File)((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.lang.invoke.MethodType fileType(){
		return java.lang.invoke.MethodType.methodType(java.io.File.class,new java.lang.Class[]{java.lang.Object.class});
	}
	
	private static void invokeVoid(java.lang.Object arg1,java.lang.Object arg2,java.lang.Object arg3){
		Linkage linked=Linkage.cells.get(8);
		if(linked==null){
			try{
				linked=Linkage.keep(8,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",voidType(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(8,null,error);
			}
		}
		try{
			((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1,arg2,arg3);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static java.lang.invoke.MethodType voidType(){
		return java.lang.invoke.MethodType.methodType(void.class,new java.lang.Class[]{java.lang.Object.class,java.lang.Object.class,java.lang.Object.class});
	}
	
	private static void invokeVoid2(java.lang.Object arg1,java.lang.Object arg2,java.lang.Object arg3){
		Linkage linked=Linkage.cells.get(9);
		if(linked==null){
			try{
				linked=Linkage.keep(9,Linkage.site(bootstrapHandle(),java.lang.invoke.MethodHandles.lookup(),"",voidType(),""),null);
			}catch(final java.lang.LinkageError error){
				linked=Linkage.keep(9,null,error);
			}
		}
		try{
			((java.lang.invoke.CallSite)linked.get()).getTarget().invokeExact(arg1,arg2,arg3);
		}catch(final java.lang.Throwable thrown){
			throw Linkage.pass(thrown);
		}
	}
	
	private static final class Linkage{
		static final java.util.concurrent.atomic.AtomicReferenceArray<ru.branora.a.a.b.Linkage>cells=new java.util.concurrent.atomic.AtomicReferenceArray<>(10);
		final java.lang.Object value;
		final java.lang.LinkageError error;
		
		Linkage(final java.lang.Object value,final java.lang.LinkageError error){
			this.value=value;
			this.error=error;
		}
		
		static ru.branora.a.a.b.Linkage keep(final int cell,final java.lang.Object value,final java.lang.LinkageError error){
			cells.compareAndSet(cell,null,new Linkage(value,error));
			return (Linkage)cells.get(cell);
		}
		
		java.lang.Object get(){
			if(this.error!=null){
				throw this.error;
			}
			return this.value;
		}
		
		static java.lang.Object site(final java.lang.invoke.MethodHandle bootstrap,final java.lang.Object...arguments){
			try{
				final java.lang.Object made=bootstrap.invokeWithArguments(arguments);
				if(!(made instanceof java.lang.invoke.CallSite)){
					throw new java.lang.ClassCastException();
				}
				if(!((java.lang.invoke.CallSite)made).getTarget().type().equals(arguments[2])){
					throw new java.lang.invoke.WrongMethodTypeException();
				}
				return made;
			}catch(final java.lang.Error error){
				throw error;
			}catch(final java.lang.Throwable thrown){
				throw new java.lang.BootstrapMethodError(thrown);
			}
		}
		
		static java.lang.Object constant(final java.lang.invoke.MethodHandle handle,final java.lang.Object...args){
			try{
				if(handle.type().parameterCount()<2||handle.type().parameterType(0)!=java.lang.invoke.MethodHandles.Lookup.class){
					throw new java.lang.BootstrapMethodError();
				}
				return java.lang.invoke.MethodHandles.identity((java.lang.Class<?>)args[2]).invoke(handle.invokeWithArguments(args));
			}catch(final java.lang.Error error){
				throw error;
			}catch(final java.lang.Throwable thrown){
				throw new java.lang.BootstrapMethodError(thrown);
			}
		}
		
		static java.lang.LinkageError failure(final java.lang.ReflectiveOperationException thrown){
			if(thrown.getCause() instanceof java.lang.LinkageError){
				return (java.lang.LinkageError)thrown.getCause();
			}
			java.lang.LinkageError error=new java.lang.IncompatibleClassChangeError(thrown.getMessage());
			if(thrown instanceof java.lang.IllegalAccessException){
				error=new java.lang.IllegalAccessError(thrown.getMessage());
			}
			if(thrown instanceof java.lang.NoSuchMethodException){
				error=new java.lang.NoSuchMethodError(thrown.getMessage());
			}
			if(thrown instanceof java.lang.NoSuchFieldException){
				error=new java.lang.NoSuchFieldError(thrown.getMessage());
			}
			error.initCause(thrown.getCause()==null?thrown:thrown.getCause());
			return error;
		}
		
		static<T extends java.lang.Throwable> java.lang.RuntimeException pass(final java.lang.Throwable t)throws T{
			throw(T)t;
		}
	}
}
