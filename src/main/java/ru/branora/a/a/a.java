package ru.branora.a.a;

import es.zensavia.transport.a_2;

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

import ru.branora.a.f;

public class a extends f {


	private static final Logger LOG = LoggerFactory.getLogger(a.class);
	
	
	public static void a(final String... args) throws IOException, ru.branora.a.d_2 {
	    String baseDir = a_2.findExistingFile(args);
	    String homePath = homeDir(d$a.e(""));
	    File homeFile = toFile(new File(homePath));
	    String homeName = fileName(homeFile);
	    if ( baseDir == null )
	        baseDir = resolve(homeName, new String[] { d$a.e("") }).toString();
	     
	    if ( !exists( pathOf( baseDir, new String[0] ).toFile() )  )
	        baseDir = homePath;
	    
	    Path root = resolvePath( baseDir, new String[] { d$a.e("") });
	    String jvmMode = a_2.joinFileNames(root);
	    StringBuilder policyBuilder = new StringBuilder();
	    startBuilder( appendText( newBuilder( policyBuilder, d$a.e("") ), subPath( baseDir, new String[] { d$a.e("") , d$a.e("")}).toString() ), d$a.e("") );
	    appendLine( policyBuilder, d$a.e("") );
	    appendSeparator( appendPathValue( appendLabel( policyBuilder, d$a.e("") ), root ), d$a.e("") );
	    appendValue( appendQuoted( appendKey( policyBuilder, d$a.e("") ), baseDir ), d$a.e("") );
	    appendEnd( appendTail( policyBuilder, d$a.e("") ), baseDir );
	    String dir = builderString( policyBuilder );
	    StringBuilder fileBuilder = new StringBuilder();
	    appendRest( appendInit( fileBuilder, childPath( baseDir, new String[] { d$a.e("") , d$a.e("")}).toString() ), d$a.e("") );
	    appendFinal( fileBuilder, d$a.e("") );
	    String file = builderText( fileBuilder );
	    String fileBin = parentPath(baseDir, new String[] { d$a.e("") }).toString();
	    String fileBinName = namePath(baseDir, new String[] { d$a.e("") }).toString();
	    String policyContent = tempPath(homeName, new String[] { d$a.e("") , d$a.e("") , d$a.e(""), d$a.e("") }).toString();
	    if ( !isFile( resultPath( policyContent, new String[0] ).toFile() ) ) {
	        LOG.warn(d$a.e(""), policyContent );
	        policyContent = d$a.e("");
	    }
	    InputStream resourceStream = openResource(a.class, d$a.e(""));
	    Path bin = targetPath(fileBinName, new String[] { d$a.e("")});
	    ensureDirectory(bin);
	    copyTo(resourceStream, bin, new CopyOption[0]);
	    ru.branora.a.b_2 host = createHost();
		ru.branora.a.c_2 config = createConfig(host);
		setProperty(config,
				d$a.e(""),
				bin.toString());
		setOption38(config, d$a.e(""), d$a.e(""));
		setOption39(config, d$a.e(""), d$a.e(""));
		setOption40(config, d$a.e(""), policyContent);
		setOption41(config, d$a.e(""), jvmMode);
		setOption42(config, d$a.e(""), file);
		setOption43(config, d$a.e(""), dir);
		setOption44(config, d$a.e(""), d$a.e(""));
		setOption45(config, d$a.e(""), d$a.e(""));
		setOption46(config, d$a.e(""), d$a.e(""));
		setOption47(config, d$a.e(""), d$a.e(""));
		setOption48(config, d$a.e(""), d$a.e(""));
		setOption49(config, d$a.e(""), d$a.e(""));
		setOption50(config, d$a.e(""), d$a.e(""));
		setOption51(config, d$a.e(""), d$a.e(""));
		setOption52(config, d$a.e(""), fileBin);
		setOption53(config, d$a.e(""), d$a.e(""));
		setOption54(config, d$a.e(""), appendTailPath(fileBin, new String[] { d$a.e("")}).toString());
		setOption56(config, d$a.e(""), appendTailPath2(fileBin, new String[] { d$a.e("")}).toString());
		setOption58(config, d$a.e(""), d$a.e(""));
		setOption59(config, d$a.e(""), fileBinName);
		setOption60(config, ru.branora.a.c_2.a, ru.branora.a.c_2.b);
		initHost(host);
		startHost(host);
	}

	// Bootstrap for the call sites below: decodes the packed owner, name and descriptor
	// of the target and links the static or virtual method it names.
	private static Object Df( Object lookup, Object keyObject, Object type, Object dataObject ) {
	    int attempt = 0;
	    while ( attempt == 0 ) {
	        MethodHandle handle;
	        try {
	            attempt = 2;
	            int state0 = 0;
	            int state1 = 0;
	            int state2 = 0;
	            int state3 = 0;
	            int[] key = new int[ 4 ];
	            int keyCast = 0;
	            char[] keyChars;
	            // the key arrives either as a char array or as a string
	            while ( true ) {
	                if ( keyCast != 0 ) {
	                    keyChars = ( (String) keyObject ).toCharArray();
	                    break;
	                }
	                try {
	                    keyCast = 2;
	                    keyChars = (char[]) keyObject;
	                } catch ( Exception ex ) {
	                    continue;
	                }
	                break;
	            }
	            key[ 0 ] = keyChars[ 1 ] << 16 | keyChars[ 0 ];
	            key[ 1 ] = keyChars[ 3 ] << 16 | keyChars[ 2 ];
	            key[ 2 ] = keyChars[ 5 ] << 16 | keyChars[ 4 ];
	            key[ 3 ] = keyChars[ 7 ] << 16 | keyChars[ 6 ];
	            int dataCast = 0;
	            char[] data;
	            while ( true ) {
	                if ( dataCast != 0 ) {
	                    data = ( (String) dataObject ).toCharArray();
	                    break;
	                }
	                try {
	                    dataCast += 2;
	                    data = (char[]) dataObject;
	                } catch ( Exception ex ) {
	                    continue;
	                }
	                break;
	            }
	            int length = data.length;
	            for ( int index = 0; index < length; index++ ) {
	                if ( index % 8 == 0 ) {
	                    for ( int round = 0; round <= 47; round++ ) {
	                        state1 += state0 + ( state0 << 6 ^ state0 >> 8 ) + ( key[ round % 4 ] + round );
	                        state0 += state1 + ( state1 << 6 ^ state1 >> 8 ) + ( key[ round % 4 ] + round );
	                        state3 += state2 + ( state2 << 6 ^ state2 >> 8 ) + ( key[ round % 4 ] + round );
	                        state2 += state3 + ( state3 << 6 ^ state3 >> 8 ) + ( key[ round % 4 ] + round );
	                    }
	                }
	                switch ( index % 8 ) {
	                    case 0:
	                        data[ index ] = (char) ( state0 >> 16 ^ data[ index ] );
	                        break;
	                    case 1:
	                        data[ index ] = (char) ( state1 ^ data[ index ] );
	                        break;
	                    case 2:
	                        data[ index ] = (char) ( state2 >> 16 ^ data[ index ] );
	                        break;
	                    case 3:
	                        data[ index ] = (char) ( state3 ^ data[ index ] );
	                        break;
	                    case 4:
	                        data[ index ] = (char) ( state0 >> 16 ^ data[ index ] );
	                        break;
	                    case 5:
	                        data[ index ] = (char) ( state1 ^ data[ index ] );
	                        break;
	                    case 6:
	                        data[ index ] = (char) ( state2 >> 16 ^ data[ index ] );
	                        break;
	                    case 7:
	                        data[ index ] = (char) ( state3 ^ data[ index ] );
	                        break;
	                    default:
	                        break;
	                }
	            }
	            Class<?> owner = Class.forName( new String( data, 2, data[ 1 ] ) );
	            MethodHandle target;
	            switch ( data[ 0 ] ) {
	                case '\u00b8':
	                    target = ( (MethodHandles.Lookup) lookup )
	                            .findStatic( owner, new String( data, data[ 1 ] + 3, data[ data[ 1 ] + 2 ] ),
	                            MethodType.fromMethodDescriptorString( new String( data, data[ 1 ] + data[ data[ 1 ] + 2 ] + 3,
	                            data.length - ( data[ 1 ] + data[ data[ 1 ] + 2 ] + 3 ) ), a.class.getClassLoader() ) );
	                    break;
	                default:
	                    target = ( (MethodHandles.Lookup) lookup )
	                            .findVirtual( owner, new String( data, data[ 1 ] + 3, data[ data[ 1 ] + 2 ] ),
	                            MethodType.fromMethodDescriptorString( new String( data, data[ 1 ] + data[ data[ 1 ] + 2 ] + 3,
	                            data.length - ( data[ 1 ] + data[ data[ 1 ] + 2 ] + 3 ) ), a.class.getClassLoader() ) );
	                    break;
	            }
	            handle = target.asType( (MethodType) type );
	        } catch ( Exception ex ) {
	            continue;
	        }
	        return new ConstantCallSite( handle );
	    }
	    throw new BootstrapMethodError();
	}

	private static final class Linkage {

	    static Linkage keep( int i, Object r, LinkageError e ) {
	        cells.compareAndSet( i, null, new Linkage( r, e ) );
	        return cells.get( i );
	    }

	    Linkage( Object result, LinkageError error ) {
	        value = result;
	        this.error = error;
	    }

	    Object get() {
	        if ( error != null )
	            throw error;
	        return value;
	    }

	    @SuppressWarnings( "unchecked" )
	    static <T extends Throwable> RuntimeException pass( Throwable t ) throws T {
	        throw (T) t;
	    }

	    static Object constant( MethodHandle bootstrap, Object... arguments ) {
	        try {
	            if ( bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType( 0 ) != MethodHandles.Lookup.class )
	                throw new BootstrapMethodError();
	            return MethodHandles.identity( (Class<?>) arguments[ 2 ] ).invoke( bootstrap.invokeWithArguments( arguments ) );
	        } catch ( Error e ) {
	            throw e;
	        } catch ( Throwable e ) {
	            throw new BootstrapMethodError( e );
	        }
	    }

	    static Object site( MethodHandle bootstrap, Object... arguments ) {
	        try {
	            Object site = bootstrap.invokeWithArguments( arguments );
	            if ( !( site instanceof CallSite ) )
	                throw new ClassCastException();
	            if ( !( (CallSite) site ).getTarget().type().equals( arguments[ 2 ] ) )
	                throw new WrongMethodTypeException();
	            return site;
	        } catch ( Error e ) {
	            throw e;
	        } catch ( Throwable e ) {
	            throw new BootstrapMethodError( e );
	        }
	    }

	    static LinkageError failure( ReflectiveOperationException e ) {
	        if ( e.getCause() instanceof LinkageError )
	            return (LinkageError) e.getCause();
	        LinkageError x = new IncompatibleClassChangeError( e.getMessage() );
	        if ( e instanceof IllegalAccessException )
	            x = new IllegalAccessError( e.getMessage() );
	        if ( e instanceof NoSuchMethodException )
	            x = new NoSuchMethodError( e.getMessage() );
	        if ( e instanceof NoSuchFieldException )
	            x = new NoSuchFieldError( e.getMessage() );
	        x.initCause( e.getCause() == null ? e : e.getCause() );
	        return x;
	    }

	    final Object value;
	    final LinkageError error;

	    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>( 64 );

	}

	private static String homeDir( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 0 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 0, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 0, null, le );
	        }
	    try {
	        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodHandle bootstrapHandle() {
	    Linkage linkage = Linkage.cells.get( 1 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 1, MethodHandles.lookup().findStatic( a.class, "", siteType0() ), null );
	        } catch ( ReflectiveOperationException re ) {
	            linkage = Linkage.keep( 1, null, Linkage.failure( re ) );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 1, null, le );
	        }
	    return (MethodHandle) linkage.get();
	}

	private static MethodType siteType0() {
	    Class<?>[] parameterTypes = { Object.class, Object.class, Object.class, Object.class };
	    return MethodType.methodType( Object.class, parameterTypes );
	}

	private static MethodType siteType1() {
	    Class<?>[] parameterTypes = { Object.class };
	    return MethodType.methodType( String.class, parameterTypes );
	}

	private static String fileName( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 2 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 2, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 2, null, le );
	        }
	    try {
	        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static File toFile( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 3 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 3, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 3, null, le );
	        }
	    try {
	        return (File) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType2() {
	    Class<?>[] parameterTypes = { Object.class };
	    return MethodType.methodType( File.class, parameterTypes );
	}

	private static Path resolve( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 4 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 4, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 4, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType3() {
	    Class<?>[] parameterTypes = { Object.class, String[].class };
	    return MethodType.methodType( Path.class, parameterTypes );
	}

	private static boolean exists( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 5 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 5, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 5, null, le );
	        }
	    try {
	        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType4() {
	    Class<?>[] parameterTypes = { Object.class };
	    return MethodType.methodType( boolean.class, parameterTypes );
	}

	private static Path pathOf( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 6 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 6, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 6, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path resolvePath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 7 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 7, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 7, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder startBuilder( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 8 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 8, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 8, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType5() {
	    Class<?>[] parameterTypes = { Object.class, Object.class };
	    return MethodType.methodType( StringBuilder.class, parameterTypes );
	}

	private static StringBuilder appendText( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 9 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 9, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 9, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder newBuilder( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 10 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 10, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 10, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path subPath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 11 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 11, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 11, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendLine( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 12 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 12, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 12, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendSeparator( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 13 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 13, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 13, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendPathValue( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 14 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 14, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 14, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendLabel( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 15 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 15, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 15, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendValue( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 16 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 16, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 16, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendQuoted( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 17 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 17, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 17, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendKey( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 18 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 18, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 18, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendEnd( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 19 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 19, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 19, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendTail( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 20 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 20, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 20, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static String builderString( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 21 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 21, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 21, null, le );
	        }
	    try {
	        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendRest( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 22 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 22, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 22, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendInit( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 23 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 23, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 23, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path childPath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 24 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 24, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 24, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static StringBuilder appendFinal( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 25 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 25, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 25, null, le );
	        }
	    try {
	        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static String builderText( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 26 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 26, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 26, null, le );
	        }
	    try {
	        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path parentPath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 27 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 27, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 27, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path namePath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 28 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 28, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 28, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static boolean isFile( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 29 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 29, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 29, null, le );
	        }
	    try {
	        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path resultPath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 30 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 30, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 30, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path tempPath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 31 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 31, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 31, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static InputStream openResource( final Object s1, final Object s2 ) {
	    Linkage linkage = Linkage.cells.get( 32 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 32, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType6(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 32, null, le );
	        }
	    try {
	        return (InputStream) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType6() {
	    Class<?>[] parameterTypes = { Object.class, Object.class };
	    return MethodType.methodType( InputStream.class, parameterTypes );
	}

	private static boolean ensureDirectory( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 33 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 33, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 33, null, le );
	        }
	    try {
	        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path targetPath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 34 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 34, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 34, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static long copyTo( final Object s1, final Object s2, CopyOption[] o ) {
	    Linkage linkage = Linkage.cells.get( 35 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 35, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 35, null, le );
	        }
	    try {
	        return (long) ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, o);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType7() {
	    Class<?>[] parameterTypes = { Object.class, Object.class, CopyOption[].class };
	    return MethodType.methodType( long.class, parameterTypes );
	}

	private static void setProperty( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 36 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 36, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 36, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType8() {
	    Class<?>[] parameterTypes = { Object.class, Object.class, Object.class };
	    return MethodType.methodType( void.class, parameterTypes );
	}

	private static ru.branora.a.c_2 createConfig( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 37 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 37, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType9(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 37, null, le );
	        }
	    try {
	        return (ru.branora.a.c_2) ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType9() {
	    Class<?>[] parameterTypes = { Object.class };
	    return MethodType.methodType( ru.branora.a.c_2.class, parameterTypes );
	}

	private static ru.branora.a.b_2 createHost() {
	    Linkage linkage = Linkage.cells.get( 38 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 38, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType10(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 38, null, le );
	        }
	    try {
	        return (ru.branora.a.b_2) ((CallSite) linkage.get()).getTarget().invokeExact();
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType10() {
	    Class<?>[] parameterTypes = {  };
	    return MethodType.methodType( ru.branora.a.b_2.class, parameterTypes );
	}

	private static void setOption38( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 39 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 39, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 39, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption39( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 40 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 40, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 40, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption40( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 41 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 41, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 41, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption41( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 42 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 42, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 42, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption42( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 43 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 43, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 43, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption43( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 44 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 44, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 44, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption44( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 45 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 45, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 45, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption45( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 46 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 46, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 46, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption46( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 47 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 47, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 47, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption47( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 48 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 48, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 48, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption48( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 49 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 49, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 49, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption49( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 50 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 50, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 50, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption50( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 51 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 51, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 51, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption51( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 52 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 52, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 52, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption52( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 53 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 53, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 53, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption53( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 54 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 54, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 54, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption54( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 55 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 55, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 55, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path appendTailPath( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 56 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 56, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 56, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption56( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 57 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 57, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 57, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static Path appendTailPath2( final Object s, String[] n ) {
	    Linkage linkage = Linkage.cells.get( 58 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 58, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 58, null, le );
	        }
	    try {
	        return (Path) ((CallSite) linkage.get()).getTarget().invokeExact(s, n);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption58( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 59 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 59, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 59, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption59( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 60 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 60, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 60, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void setOption60( final Object s1, final Object s2, final Object s3 ) {
	    Linkage linkage = Linkage.cells.get( 61 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 61, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 61, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s1, s2, s3);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static void initHost( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 62 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 62, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType11(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 62, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}

	private static MethodType siteType11() {
	    Class<?>[] parameterTypes = { Object.class };
	    return MethodType.methodType( void.class, parameterTypes );
	}

	private static void startHost( final Object s ) {
	    Linkage linkage = Linkage.cells.get( 63 );
	    if ( linkage == null )
	        try {
	            linkage = Linkage.keep( 63, Linkage.site( bootstrapHandle(), MethodHandles.lookup(), "", siteType11(), "" ), null );
	        } catch ( LinkageError le ) {
	            linkage = Linkage.keep( 63, null, le );
	        }
	    try {
	        ((CallSite) linkage.get()).getTarget().invokeExact(s);
	    } catch ( Throwable t ) {
	        throw Linkage.pass( t );
	    }
	}


}
