/*
 * Prepares an installation and then hands a configured session to two final calls. main works out
 * a data path and an install path, taking the install path from call0 when call0 returns one. It
 * builds two text values and several paths beneath the install path, and copies a bundled resource
 * into a config directory. It then sets fixed and computed key/value settings, plus the split
 * command-line arguments, on the c_2 object derived from a b_2 session. main calls no library
 * method directly: each callN wrapper links a call site on first use through a bootstrap handle
 * looked up on this class, and Sk has that handle's type. The outcome of each link, a CallSite or
 * a LinkageError, is cached in the shared Linkage.cells array, one slot per wrapper plus slot 1
 * for the bootstrap handle.
 */
package ru.branora.a.a;

import faq.dvc.th;

import java.io.File;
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

/**
 * All state here is static (the logger and the Linkage slots), so call sites linked once stay
 * linked for every later call to main while this class stays loaded.
 */
public class Installer
	extends f
{

	/**
	 * Used only for the warning logged when the directory check in main fails.
	 */
	private final static Logger logger = LoggerFactory.getLogger( Installer.class );

	/**
	 * Runs in a fixed order: resolve paths, build text values, copy the config resource, create
	 * the session and its options, apply settings and arguments, then hand the session to call58
	 * and call59. The later steps depend on values computed earlier, so the blocks cannot be
	 * reordered freely.
	 */
	public static void main( String... args )
	{

		// call0 receives the whole argument array; a null result means no install path was
		// supplied and selects the default below.
		String customeInstall = call0( args );
		final String dataPath;
		{
			// The nested block keeps dataDir local. The File built from it passes through call3
			// and then call2 to give the String path that later steps extend.
			String dataDir = call1( c$a.T( "" ) );
			dataPath = call2( call3( new File( dataDir ) ) );
		}
		String installPath;
		if( customeInstall == null )
		{
			// Default install location: dataPath extended by one fixed segment through call4,
			// turned into a String.
			installPath = call4( dataPath, new String[] { c$a.T( "" ) } ).toString();
		}
		else
		{
			installPath = customeInstall;
		}
		// installDir always derives from installPath, so it follows either the default or the
		// argument-supplied location. call5 reduces it to the String that is later stored as a
		// setting.
		Path installDir = call6( installPath, new String[] { c$a.T( "" ) } );
		String installDirName = call5( installDir );
		String webappsXml;
		{
			// Each helper takes the builder (or the StringBuilder returned by the helper nested
			// inside it) plus one piece, so the nesting fixes the order: literals interleaved with
			// installDir and then installPath twice. The outermost return values are dropped and
			// call16 reads sb itself.
			StringBuilder sb = new StringBuilder();
			call7( sb, c$a.T( "" ) );
			call8( call9( call10( sb, c$a.T( "" ) ), installDir ), c$a.T( "" ) );
			call11( call12( call13( sb, c$a.T( "" ) ), installPath ), c$a.T( "" ) );
			call14( call15( sb, c$a.T( "" ) ), installPath );
			webappsXml = call16( sb );
		}

		String webappsLine;
		{
			StringBuilder sb = new StringBuilder();
			// Built the same way as webappsXml, from one path (installPath plus two segments)
			// followed by a literal.
			call17( call18( sb, call19( installPath, new String[] { c$a.T( "" ), c$a.T( "" ) } ).toString() ), c$a.T( "" ) );
			webappsLine = call20( sb );
		}


		// appDir and configDir each sit one segment beneath installPath. appDir also yields two
		// sub-paths set near the end, and configDir receives the copied resource.
		String appDir = call21( installPath, new String[] { c$a.T( "" ) } ).toString();
		String configDir = call22( installPath, new String[] { c$a.T( "" ) } ).toString();
		String directory;
		{
			// directory starts as dataPath plus four segments. call23 gets the File form of that
			// path; when it returns false, a warning with the path is logged and directory is
			// replaced by a fixed literal, so the later setting never gets the rejected path.
			directory = call25( dataPath, new String[] { c$a.T( "" ), c$a.T( "" ), c$a.T( "" ), c$a.T( "" ) } ).toString();
			java.nio.file.Path dir = call24( directory, new String[0] );
			if( !call23( dir.toFile() ) )
			{
				logger.warn( c$a.T( "" ), directory );
				directory = c$a.T( "" );
			}
		}

		// The resource is resolved against Installer.class by openResource, and conf is a path
		// under configDir. call26 is applied to conf before call28 receives the stream, conf and
		// an empty CopyOption array; their boolean and long results are ignored.
		InputStream inputConfig = openResource( Installer.class, c$a.T( "" ) );
		java.nio.file.Path conf = call27( configDir, new String[] { c$a.T( "" ) } );
		call26( conf );
		call28( inputConfig, conf, new CopyOption[0] );

		// The session has to exist first because call30 derives the options object from it; every
		// setting below goes into that object, and the session is used again only at the end.
		b_2 session = call31();

		c_2 options = call30( session );
		// Each setting call passes the options object, a key and a value. The values are fixed
		// literals or the paths and strings computed above; conf goes in as its String form.
		call29( options, c$a.T( "" ), conf.toString() );
		call32( options, c$a.T( "" ), c$a.T( "" ) );
		call33( options, c$a.T( "" ), c$a.T( "" ) );
		call34( options, c$a.T( "" ), directory );
		call35( options, c$a.T( "" ), installDirName );
		call36( options, c$a.T( "" ), webappsLine );
		call37( options, c$a.T( "" ), webappsXml );
		call38( options, c$a.T( "" ), c$a.T( "" ) );
		call39( options, c$a.T( "" ), c$a.T( "" ) );
		call40( options, c$a.T( "" ), c$a.T( "" ) );
		call41( options, c$a.T( "" ), c$a.T( "" ) );
		call42( options, c$a.T( "" ), c$a.T( "" ) );
		call43( options, c$a.T( "" ), c$a.T( "" ) );
		call44( options, c$a.T( "" ), c$a.T( "" ) );
		call45( options, c$a.T( "" ), c$a.T( "" ) );
		call46( options, c$a.T( "" ), appDir );
		call47( options, c$a.T( "" ), c$a.T( "" ) );
		call48( options, c$a.T( "" ), call49( appDir, new String[] { c$a.T( "" ) } ).toString() );
		call50( options, c$a.T( "" ), call51( appDir, new String[] { c$a.T( "" ) } ).toString() );
		call52( options, c$a.T( "" ), c$a.T( "" ) );
		call53( options, c$a.T( "" ), configDir );
		// Unlike the other settings, this one passes the static members a and b of c_2 instead of
		// literals.
		call54( options, c_2.a, c_2.b );
		// The arguments already given to call0 are walked again after all fixed settings. call56's
		// Object result is cast to String[], so a result of another type throws ClassCastException
		// here.
		for( String s : args )
		{
			String[] keyValue = (String[]) call56( s, c$a.T( "" ) );
			// An argument whose first part makes call55 return true against a fixed literal is
			// skipped. Any other argument must split into at least two parts, or keyValue[1]
			// throws ArrayIndexOutOfBoundsException before call57 runs.
			if( !call55( keyValue[0], c$a.T( "" ) ) )
			{
				call57( options, keyValue[0], keyValue[1] );
			}
		}
		// call58 and then call59 receive the session only after every fixed and argument-supplied
		// setting has been applied.
		call58( session );
		call59( session );
	}

	/**
	 * Passes the stream from call60 for the given class and resource name to a new th. Any
	 * Throwable, checked or not, leaves through rethrow unchanged, so callers see the original
	 * exception type although the method declares none.
	 */
	static InputStream openResource( Class acls, String name )
	{
		try
		{
			return new th( call60( acls, name ) );
		}
		catch( Throwable thr )
		{
			throw rethrow( thr );
		}
	}

	/**
	 * Immutable holder for the outcome of one linking step: a value (a CallSite or the bootstrap
	 * MethodHandle) or the LinkageError that linking raised. Keeping the error lets every later
	 * use fail the same way without linking again.
	 */
	private static class Linkage
	{
		/**
		 * 62 slots: slot 0 for call0, slot 1 for the bootstrap handle, and slots 2 to 61 for call1
		 * to call60. Slots are filled only through keep, so each is written at most once.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray( 62 );
		/**
		 * compareAndSet fills only an empty slot. If two threads link the same slot at once, the
		 * first stored Linkage wins and both get it back from get(n); the losing thread's own
		 * outcome, even a failure, is discarded.
		 */
		static Linkage keep( int n, Object val, LinkageError failure )
		{
			cells.compareAndSet( n, null, new Linkage( val, failure ) );
			return cells.get( n );
		}

		/**
		 * A non-null error takes precedence over value and is rethrown on every call, so a slot
		 * that failed to link fails each later use in the same way.
		 */
		public Object get()
		{
			if( error != null )
			{
				throw error;
			}
			return value;
		}
		final Object value;
		final LinkageError error;
		Linkage( Object value, LinkageError error )
		{
			this.value = value;
			this.error = error;
		}
		/**
		 * Throws thr unchanged while the compiler treats T as unchecked; at the wrappers' call
		 * sites T is inferred as RuntimeException, so checked exceptions from invokeExact escape
		 * methods that declare none. The return type only allows writing throw pass(...); the
		 * method never returns.
		 */
		static <T extends Throwable> RuntimeException pass( Throwable thr )
			throws T
		{
			throw (T) thr;
		}

		/**
		 * Invokes the bootstrap handle with the wrapper's arguments (lookup, string, expected
		 * MethodType, string) and checks the result. It must be a CallSite whose target type
		 * equals args[2] exactly, because the wrappers call it with invokeExact under that type.
		 * Errors pass through as they are; any other Throwable, including the ClassCastException
		 * and WrongMethodTypeException thrown here, becomes a BootstrapMethodError with it as
		 * cause.
		 */
		static Object site( MethodHandle boot, Object... args )
		{
			Throwable cause;
			try
			{
				Object result = boot.invokeWithArguments( args );
				if( !( result instanceof CallSite ) )
				{
					throw new ClassCastException();
				}
				if( !( (CallSite) result ).getTarget().type().equals( args[2] ) )
				{
					throw new WrongMethodTypeException();
				}
				return result;
			}
			catch( Error err )
			{
				throw err;
			}
			catch( Throwable thr )
			{
				cause = thr;
			}
			throw new BootstrapMethodError( cause );
		}

		/**
		 * Turns a reflective lookup failure into a LinkageError. A LinkageError already present as
		 * cause is returned as it is. Otherwise the default IncompatibleClassChangeError is
		 * replaced by IllegalAccessError, NoSuchMethodError or NoSuchFieldError when the exception
		 * has the matching type; these exception types are disjoint, so at most one replacement
		 * applies. The cause becomes the exception's own cause when there is one, else the
		 * exception itself.
		 */
		static LinkageError failure( ReflectiveOperationException cause )
		{
			if( cause.getCause() instanceof LinkageError )
			{
				return (LinkageError) cause.getCause();
			}
			LinkageError err = new IncompatibleClassChangeError( cause.getMessage() );
			if( cause instanceof IllegalAccessException )
			{
				err = new IllegalAccessError( cause.getMessage() );
			}
			if( cause instanceof NoSuchMethodException )
			{
				err = new NoSuchMethodError( cause.getMessage() );
			}
			if( cause instanceof NoSuchFieldException )
			{
				err = new NoSuchFieldError( cause.getMessage() );
			}
			err.initCause( cause.getCause() == null ? cause : cause.getCause() );
			return err;
		}

		/**
		 * Links a constant rather than a call site. The handle must take at least two parameters
		 * with a Lookup first, otherwise BootstrapMethodError. args[2] is the expected Class, and
		 * invoking its identity handle on the bootstrap result casts it. For example, with
		 * String.class a String result is returned unchanged, while an Integer raises
		 * ClassCastException, which the catch turns into BootstrapMethodError.
		 */
		static Object constant( MethodHandle boot, Object... args )
		{
			try
			{
				if( boot.type().parameterCount() < 2 || boot.type().parameterType( 0 ) != MethodHandles.Lookup.class )
				{
					throw new BootstrapMethodError();
				}
				Class acls = (Class) args[2];
				return MethodHandles.identity( acls ).invoke( boot.invokeWithArguments( args ) );
			}
			catch( Error err )
			{
				throw err;
			}
			catch( Throwable thr )
			{
				throw new BootstrapMethodError( thr );
			}
		}

	}

	
	/**
	 * Has the bootstrap type from bootstrapType and takes the argument order site uses: caller
	 * must be a MethodHandles.Lookup, typeObj the required MethodType, and nameObj and infoObj
	 * each a String or char[]. It XORs infoObj with a key stream derived from nameObj, reads an
	 * owner class, a method name and a descriptor from the result, and looks up that method
	 * through caller. It then returns a ConstantCallSite adapted to typeObj.
	 */
	private static Object Sk( Object caller, Object nameObj, Object typeObj, Object infoObj )
	{
		CallSite cs = null;
		Exception err = null;
		int state = 0;
		int h0 = 0, h1 = 0, h2 = 0, h3 = 0;
		int[] k = new int[ 4 ];
		char[] chars = (char[]) null;
		char[] info = (char[]) null;
		int len = 0;
		int i = 0;
		switch( state )
		{
			case 0:
				try
				{
					state++;
					// A String key is copied into a new array; a char[] key is used directly and
					// only read.
					chars = String.class.isInstance( nameObj ) ? ( (String) nameObj ).toCharArray() : (char[]) nameObj;
					// The key must have at least eight chars. They are packed pairwise into four
					// ints, the higher-indexed char in the upper 16 bits; for example chars 0x41
					// and 0x42 give k[0] = 0x00420041. A shorter key throws
					// ArrayIndexOutOfBoundsException, which is caught below.
					k[ 0 ] = ( chars[ 1 ] << 16 ) | chars[ 0 ];
					k[ 1 ] = ( chars[ 3 ] << 16 ) | chars[ 2 ];
					k[ 2 ] = ( chars[ 5 ] << 16 ) | chars[ 4 ];
					k[ 3 ] = ( chars[ 7 ] << 16 ) | chars[ 6 ];
					state++;
					// A String is copied by toCharArray, but a char[] argument is transformed in
					// place, so the caller's array holds the result afterwards.
					info = String.class.isInstance( infoObj ) ? ( (String) infoObj ).toCharArray() : (char[]) infoObj;
					len = info.length;
					// h0 to h3 start at 0 on every call, so the key stream depends only on the
					// four key ints and the position. Because each char is only XORed, running the
					// same pass twice restores the input.
					for( i = 0; i < len; i++ )
					{
						if( i % 8 == 0 ) // advance the key stream every eight chars
						{
							// 48 rounds mix the pairs (h0, h1) and (h2, h3) independently. Each
							// step adds the other word, its shifted mix and k[round % 4] + round,
							// and int arithmetic wraps on overflow. The >> shifts are arithmetic
							// and keep the sign bit.
							for( int round = 0; round <= 47; round++ )
							{
								h1 += h0 + ( ( h0 << 6 ) ^ ( h0 >> 8 ) ) + ( k[ round % 4 ] + round );
								h0 += h1 + ( ( h1 << 6 ) ^ ( h1 >> 8 ) ) + ( k[ round % 4 ] + round );
								h3 += h2 + ( ( h2 << 6 ) ^ ( h2 >> 8 ) ) + ( k[ round % 4 ] + round );
								h2 += h3 + ( ( h3 << 6 ) ^ ( h3 >> 8 ) ) + ( k[ round % 4 ] + round );
							}
						}
						// The mask depends on position mod 8. Positions 0 and 4 use the upper half
						// of h0 and positions 2 and 6 the upper half of h2, taken with >> 16.
						// Positions 1 and 5 use the lower half of h1 and positions 3 and 7 the
						// lower half of h3, since the char cast keeps only 16 bits. The
						// accumulators stay fixed within a block of eight, so positions 0 and 4
						// get the same mask.
						switch( i % 8 )
						{
							case 0:
								info[ i ] = (char) ( info[ i ] ^ ( h0 >> 16 ) );
								break;
							case 1:
								info[ i ] = (char) ( info[ i ] ^ h1 );
								break;
							case 2:
								info[ i ] = (char) ( info[ i ] ^ ( h2 >> 16 ) );
								break;
							case 3:
								info[ i ] = (char) ( info[ i ] ^ h3 );
								break;
							case 4:
								info[ i ] = (char) ( info[ i ] ^ ( h0 >> 16 ) );
								break;
							case 5:
								info[ i ] = (char) ( info[ i ] ^ h1 );
								break;
							case 6:
								info[ i ] = (char) ( info[ i ] ^ ( h2 >> 16 ) );
								break;
							case 7:
								info[ i ] = (char) ( info[ i ] ^ h3 );
								break;
						}
					}
					state++;
					// Layout of the result: info[0] is the kind, info[1] the class-name length n,
					// chars 2 to n+1 the class name, info[n+2] the method-name length m, the next
					// m chars the name, and the rest the descriptor. For example, with n = 5 and m
					// = 3 the class name is at 2 to 6, m at 7, the name at 8 to 10, and the
					// descriptor runs from 11 to the end.
					Class cls = Class.forName( new String( info, 2, info[ 1 ] ) );
					MethodHandle temp;
					// Only kind 184 selects findStatic; any other value is treated as a virtual
					// method, so the receiver becomes the handle's first parameter.
					switch( info[ 0 ] )
					{
						case 184: // invokestatic opcode
							// The descriptor starts at offset n + m + 3, and its length is
							// info.length minus that offset. It is resolved with Installer's class
							// loader, so its types must be visible there.
							temp = ( (MethodHandles.Lookup) caller ).findStatic( cls, new String( info, info[ 1 ] + 3, info[ info[ 1 ] + 2 ] ), MethodType.fromMethodDescriptorString( new String( info, info[ 1 ] + info[ info[ 1 ] + 2 ] + 3, info.length - ( info[ 1 ] + info[ info[ 1 ] + 2 ] + 3 ) ), Installer.class.getClassLoader() ) );
							break;
						default:
							temp = ( (MethodHandles.Lookup) caller ).findVirtual( cls, new String( info, info[ 1 ] + 3, info[ info[ 1 ] + 2 ] ), MethodType.fromMethodDescriptorString( new String( info, info[ 1 ] + info[ info[ 1 ] + 2 ] + 3, info.length - ( info[ 1 ] + info[ info[ 1 ] + 2 ] + 3 ) ), Installer.class.getClassLoader() ) );
							break;
					}
					state++;
					// asType adapts the handle to typeObj, for example casting the wrapper's
					// Object parameters to the real types. If no conversion exists it throws
					// WrongMethodTypeException, which the catch below handles. A constant site
					// keeps this target permanently.
					cs = new ConstantCallSite( temp.asType( (MethodType) typeObj ) );
					return cs;
				}
				catch( Exception ex )
				{
					// Any Exception from class loading, lookup, descriptor parsing, array indexing
					// or asType ends here, and the BootstrapMethodError is created without a
					// cause. Errors are not caught and propagate as they are.
					err = ex;
					throw new BootstrapMethodError();
				}
			default:
				throw new BootstrapMethodError();
		}
	}

	/**
	 * The same unchecked rethrow as Linkage.pass, used by openResource. T is inferred as
	 * RuntimeException, so the caller needs no throws clause.
	 */
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown )
		throws T
	{
		throw (T) thrown;
	}
	/**
	 * Lazily resolves slot 1 to a static method of Installer with bootstrapType. A
	 * ReflectiveOperationException is converted by Linkage.failure and a LinkageError is stored as
	 * it is, so after a failed lookup every wrapper that still needs linking gets that same error
	 * from get().
	 */
	private static MethodHandle bootstrapHandle()
	{
		Linkage bridge = null;
		if( ( bridge = Linkage.cells.get( 1 ) ) == null ) 
			try
			{
				bridge = Linkage.keep( 1, MethodHandles.lookup().findStatic( Installer.class, "", bootstrapType() ), null );
			}
			catch( ReflectiveOperationException ex )
			{
				bridge = Linkage.keep( 1, (MethodHandle) null, Linkage.failure( ex ) );
			}
			catch( LinkageError ex )
			{
				bridge = Linkage.keep( 1, (MethodHandle) null, ex );
			}
		return (MethodHandle) bridge.get();
	}  

	/**
	 * Four Object parameters and an Object result, so site can call the handle through
	 * invokeWithArguments with a lookup, strings and a MethodType; Sk's declared signature has
	 * exactly this shape.
	 */
	private static MethodType bootstrapType() 
	{
		return MethodType.methodType( Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class } );
	}

	/**
	 * The typeN methods give the exact call-site types. site compares the target type with equals
	 * and the wrappers use invokeExact, so each type must match its wrapper's signature; type1,
	 * (String[])String, serves call0 only.
	 */
	private static MethodType type1() 
	{
		return MethodType.methodType( String.class, new Class[] { String[].class } );
	}

	/**
	 * Shared by call1, call2, call5, call16 and call20, each taking an Object and returning a
	 * String.
	 */
	private static MethodType type2() 
	{
		return MethodType.methodType( String.class, new Class[] { Object.class } );
	}

	/**
	 * Return types c_2 and b_2 here and in type10 match the options object and session that main
	 * builds from call30 and call31.
	 */
	private static MethodType type9() 
	{
		return MethodType.methodType( c_2.class, new Class[] { Object.class } );
	}

	private static MethodType type10() 
	{
		return MethodType.methodType( b_2.class, new Class[0] );
	}

	/**
	 * Used only by call3, whose File result is fed straight into call2.
	 */
	private static MethodType type3() 
	{
		return MethodType.methodType( File.class, new Class[] { Object.class } );
	}

	/**
	 * A Path from an Object base and a String[] of further segments, shared by every path-building
	 * wrapper in main.
	 */
	private static MethodType type4() 
	{
		return MethodType.methodType( Path.class, new Class[] { Object.class, String[].class } );
	}

	/**
	 * Serves every builder step in main (call7 to call15, call17 and call18).
	 */
	private static MethodType type5() 
	{
		return MethodType.methodType( StringBuilder.class, new Class[] { Object.class, Object.class } );
	}

	/**
	 * A boolean from one Object, used by call23 for the directory check and call26 before the
	 * resource copy.
	 */
	private static MethodType type6() 
	{
		return MethodType.methodType( boolean.class, new Class[] { Object.class } );
	}

	/**
	 * A long result with a CopyOption[] parameter, used only by call28.
	 */
	private static MethodType type7() 
	{
		return MethodType.methodType( long.class, new Class[] { Object.class, Object.class, CopyOption[].class } );
	}

	/**
	 * void with three Objects, shared by every setting call (call29, call32 to call48, call50,
	 * call52 to call54) and by call57 for argument pairs.
	 */
	private static MethodType type8() 
	{
		return MethodType.methodType( void.class, new Class[] { Object.class, Object.class, Object.class } );
	}

	/**
	 * Used only by call55, whose true result makes main skip an argument.
	 */
	private static MethodType type11() 
	{
		return MethodType.methodType( boolean.class, new Class[] { Object.class, Object.class } );
	}

	/**
	 * Used only by call56; main casts its Object result to String[].
	 */
	private static MethodType type12() 
	{
		return MethodType.methodType( Object.class, new Class[] { Object.class, Object.class } );
	}

	/**
	 * void with one Object, used by call58 and call59 at the end of main.
	 */
	private static MethodType type13() 
	{
		return MethodType.methodType( void.class, new Class[] { Object.class } );
	}

	/**
	 * Used only by call60, the stream source for openResource.
	 */
	private static MethodType type14() 
	{
		return MethodType.methodType( InputStream.class, new Class[] { Object.class, Object.class } );
	}

	/**
	 * Every callN wrapper works this way: read its slot; if empty, link through site with the
	 * bootstrap handle, a fresh lookup of this class, the wrapper's MethodType and two string
	 * arguments, and cache the CallSite, or cache the LinkageError if linking fails. It then
	 * invokes the target with invokeExact and rethrows anything through Linkage.pass. Errors other
	 * than LinkageError are not cached, so the next call tries to link again.
	 */
	private static String call0(java.lang.String[] arg)
	{
		Linkage cs = Linkage.cells.get(0);
		if(cs == null)
			{try{cs = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(0, null, ex);}}
		// The String cast and the String[] argument must match type1 exactly; any difference makes
		// invokeExact throw WrongMethodTypeException.
		try{return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 2, typed by type2. main passes it a string and uses the result as the data directory.
	 */
	private static String call1(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(2);
		if(cs == null)
			{try{cs = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(2, null, ex);}}
		try{return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 3. main applies it to the File returned by call3 to get dataPath.
	 */
	private static String call2(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(3);
		if(cs == null)
			{try{cs = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(3, null, ex);}}
		try{return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static File call3(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(4);
		if(cs == null)
			{try{cs = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(4, null, ex);}}
		try{return (File) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 5. Builds the default install path, used only when call0 returned null.
	 */
	private static Path call4(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(5);
		if(cs == null)
			{try{cs = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(5, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static String call5(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(6);
		if(cs == null)
			{try{cs = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(6, null, ex);}}
		try{return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 7. Derives installDir from installPath, so it runs whether or not an argument supplied
	 * the path.
	 */
	private static Path call6(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(7);
		if(cs == null)
			{try{cs = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(7, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 8. Its result is dropped in main; only the builder passed to it matters afterwards.
	 */
	private static StringBuilder call7(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(8);
		if(cs == null)
			{try{cs = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(8, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call8(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(9);
		if(cs == null)
			{try{cs = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(9, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call9(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(10);
		if(cs == null)
			{try{cs = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(10, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call10(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(11);
		if(cs == null)
			{try{cs = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(11, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call11(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(12);
		if(cs == null)
			{try{cs = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(12, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call12(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(13);
		if(cs == null)
			{try{cs = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(13, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call13(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(14);
		if(cs == null)
			{try{cs = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(14, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call14(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(15);
		if(cs == null)
			{try{cs = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(15, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call15(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(16);
		if(cs == null)
			{try{cs = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(16, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 17. Reads the first builder into webappsXml once all its pieces are added.
	 */
	private static String call16(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(17);
		if(cs == null)
			{try{cs = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(17, null, ex);}}
		try{return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call17(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(18);
		if(cs == null)
			{try{cs = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(18, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static StringBuilder call18(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(19);
		if(cs == null)
			{try{cs = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(19, null, ex);}}
		try{return (StringBuilder) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 20. The only path call with two extra segments beneath installPath.
	 */
	private static Path call19(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(20);
		if(cs == null)
			{try{cs = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(20, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static String call20(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(21);
		if(cs == null)
			{try{cs = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(21, null, ex);}}
		try{return (String) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static Path call21(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(22);
		if(cs == null)
			{try{cs = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(22, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static Path call22(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(23);
		if(cs == null)
			{try{cs = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(23, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 24. A false result replaces directory with the fixed fallback and logs a warning.
	 */
	private static boolean call23(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(24);
		if(cs == null)
			{try{cs = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(24, null, ex);}}
		try{return (boolean) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static Path call24(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(25);
		if(cs == null)
			{try{cs = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(25, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 26. Adds four segments to dataPath, the longest path built in main.
	 */
	private static Path call25(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(26);
		if(cs == null)
			{try{cs = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(26, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static boolean call26(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(27);
		if(cs == null)
			{try{cs = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(27, null, ex);}}
		try{return (boolean) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static Path call27(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(28);
		if(cs == null)
			{try{cs = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(28, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 29. Returns a long that main ignores; it receives the resource stream, conf and an
	 * empty option array.
	 */
	private static long call28(java.lang.Object arg0, java.lang.Object arg1, java.nio.file.CopyOption[] arg2)
	{
		Linkage cs = Linkage.cells.get(29);
		if(cs == null)
			{try{cs = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(29, null, ex);}}
		try{return (long) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call29(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(30);
		if(cs == null)
			{try{cs = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(30, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 31. Must run after call31, since it takes the session as its argument.
	 */
	private static c_2 call30(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(31);
		if(cs == null)
			{try{cs = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(31, null, ex);}}
		try{return (c_2) ((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 32, the only wrapper with no arguments; its b_2 result is the session used at the start
	 * and end of main.
	 */
	private static b_2 call31()
	{
		Linkage cs = Linkage.cells.get(32);
		if(cs == null)
			{try{cs = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(32, null, ex);}}
		try{return (b_2) ((CallSite) cs.get()).getTarget().invokeExact();}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call32(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(33);
		if(cs == null)
			{try{cs = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(33, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call33(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(34);
		if(cs == null)
			{try{cs = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(34, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call34(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(35);
		if(cs == null)
			{try{cs = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(35, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call35(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(36);
		if(cs == null)
			{try{cs = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(36, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call36(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(37);
		if(cs == null)
			{try{cs = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(37, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call37(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(38);
		if(cs == null)
			{try{cs = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(38, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call38(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(39);
		if(cs == null)
			{try{cs = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(39, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call39(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(40);
		if(cs == null)
			{try{cs = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(40, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call40(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(41);
		if(cs == null)
			{try{cs = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(41, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call41(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(42);
		if(cs == null)
			{try{cs = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(42, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call42(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(43);
		if(cs == null)
			{try{cs = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(43, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call43(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(44);
		if(cs == null)
			{try{cs = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(44, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call44(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(45);
		if(cs == null)
			{try{cs = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(45, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call45(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(46);
		if(cs == null)
			{try{cs = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(46, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call46(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(47);
		if(cs == null)
			{try{cs = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(47, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call47(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(48);
		if(cs == null)
			{try{cs = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(48, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call48(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(49);
		if(cs == null)
			{try{cs = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(49, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static Path call49(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(50);
		if(cs == null)
			{try{cs = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(50, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call50(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(51);
		if(cs == null)
			{try{cs = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(51, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static Path call51(java.lang.Object arg0, java.lang.String[] arg1)
	{
		Linkage cs = Linkage.cells.get(52);
		if(cs == null)
			{try{cs = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(52, null, ex);}}
		try{return (Path) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call52(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(53);
		if(cs == null)
			{try{cs = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(53, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call53(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(54);
		if(cs == null)
			{try{cs = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(54, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 55. The last fixed setting, applied before any argument pairs.
	 */
	private static void call54(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(55);
		if(cs == null)
			{try{cs = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(55, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 56. A true result makes main skip the current argument.
	 */
	private static boolean call55(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(56);
		if(cs == null)
			{try{cs = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type11(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(56, null, ex);}}
		try{return (boolean) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 57. main casts the Object result to String[].
	 */
	private static java.lang.Object call56(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(57);
		if(cs == null)
			{try{cs = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type12(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(57, null, ex);}}
		try{return (java.lang.Object) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 58. Called once per argument that call55 does not reject.
	 */
	private static void call57(java.lang.Object arg0, java.lang.Object arg1, java.lang.Object arg2)
	{
		Linkage cs = Linkage.cells.get(58);
		if(cs == null)
			{try{cs = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(58, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1, arg2);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 59. Runs before call59 on the same session.
	 */
	private static void call58(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(59);
		if(cs == null)
			{try{cs = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type13(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(59, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	private static void call59(java.lang.Object arg)
	{
		Linkage cs = Linkage.cells.get(60);
		if(cs == null)
			{try{cs = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type13(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(60, null, ex);}}
		try{((CallSite) cs.get()).getTarget().invokeExact(arg);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

	/**
	 * Slot 61, the last of the 62 cells. It serves only openResource.
	 */
	private static InputStream call60(java.lang.Object arg0, java.lang.Object arg1)
	{
		Linkage cs = Linkage.cells.get(61);
		if(cs == null)
			{try{cs = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type14(), ""), null);}catch (LinkageError ex){cs = Linkage.keep(61, null, ex);}}
		try{return (InputStream) ((CallSite) cs.get()).getTarget().invokeExact(arg0, arg1);}catch (Throwable thr){throw Linkage.pass(thr);}
	}

}
