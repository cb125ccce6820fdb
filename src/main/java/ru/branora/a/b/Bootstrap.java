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

public final class Bootstrap extends g {

    public static void main(String... args) {
        b_2 context = openContext();

        c_2 props = openSession( context );

        String propertyValue = property( b$b.y("") );
        File file = toFile( new File( propertyValue ) );

        String nameFile = joinPath( nameOf( file ), b$b.y("") ).toString();
        if ( !exists( resolvePath( nameFile ).toFile() ) ) {
            nameFile = propertyValue;
        }

        nameFile = resolveChild( nameFile, b$b.y(""), b$b.y("") ).toString();

        setValue( props, b$b.y(""), nameFile );
        flush( props, b$b.y(""), b$b.y("") );
        a( context );
    }

    /**
     * Decodes the owner class, method name and descriptor from the encoded site data
     * and binds a constant call site to the resolved method.
     */
    private static Object Bp( Object lookup, Object indyString, Object indyType, Object encoded ) {
        Object result = null;
        boolean isEx = false;
        try {
            int hashA = 0, hashB = 0, hashC = 0, hashD = 0;
            int[] keySwitch = new int[4];

            char[] key;
            try {
                key = (char[]) indyString;
            } catch ( Exception ex ) {
                key = ((String) indyString).toCharArray();
            }
            keySwitch[0] = key[0] | key[1] << 16;
            keySwitch[1] = key[2] | key[3] << 16;
            keySwitch[2] = key[4] | key[5] << 16;
            keySwitch[3] = key[6] | key[7] << 16;

            char[] chars;
            try {
                chars = (char[]) encoded;
            } catch ( Exception ex ) {
                chars = ((String) encoded).toCharArray();
            }
            int N = chars.length;
            for ( int i = 0; i < N; i++ ) {
                if ( i % 8 == 0 )
                    for ( int j = 0; j <= 47; j++ ) {
                        hashB += hashA + (hashA << 6 ^ hashA >> 8) + (keySwitch[(j) % 4] + (j));
                        hashA += hashB + (hashB << 6 ^ hashB >> 8) + (keySwitch[(j) % 4] + (j));

                        hashD += hashC + (hashC << 6 ^ hashC >> 8) + (keySwitch[(j) % 4] + (j));
                        hashC += hashD + (hashD << 6 ^ hashD >> 8) + (keySwitch[(j) % 4] + (j));
                    }
                switch ( i % 8 ) {
                    case 0: chars[i] = (char) ((hashA >> 16) ^ chars[i]); break;
                    case 1: chars[i] = (char) (hashB ^ chars[i]); break;
                    case 2: chars[i] = (char) ((hashC >> 16) ^ chars[i]); break;
                    case 3: chars[i] = (char) (hashD ^ chars[i]); break;
                    case 4: chars[i] = (char) ((hashA >> 16) ^ chars[i]); break;
                    case 5: chars[i] = (char) (hashB ^ chars[i]); break;
                    case 6: chars[i] = (char) ((hashC >> 16) ^ chars[i]); break;
                    case 7: chars[i] = (char) (hashD ^ chars[i]); break;
                    default: break;
                }
            }
            Class CL = Class.forName( new String( chars, 2, chars[1] ) );

            MethodHandle methodHandle;
            switch ( chars[0] ) {
                // invokestatic opcode
                case '\u00b8': methodHandle =
                    ((MethodHandles.Lookup) lookup).findStatic( CL, new String( chars, chars[1] + 3, chars[chars[1] + 2] ),
                            MethodType.fromMethodDescriptorString( new String( chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - ( chars[1] + chars[chars[1] + 2] + 3 ) ), Bootstrap.class.getClassLoader() ) );
                    break;
                default: methodHandle =
                    ((MethodHandles.Lookup) lookup).findVirtual( CL, new String( chars, chars[1] + 3, chars[chars[1] + 2] ),
                            MethodType.fromMethodDescriptorString( new String( chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - ( chars[1] + chars[chars[1] + 2] + 3 ) ), Bootstrap.class.getClassLoader() ) );
                    break;
            }
            methodHandle = methodHandle.asType( (MethodType) indyType );
            result = new ConstantCallSite( methodHandle );
        } catch ( Exception ex ) {
            isEx = true;
        }
        if ( isEx ) {
            throw new BootstrapMethodError();
        } else {
            return result;
        }
    }

    /** Caches linked call sites, or the error met while linking them, per site index. */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);

        final Object value;

        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(final int mark, final Object value, final LinkageError error) {
            Linkage.cells.compareAndSet(mark, null, new Linkage(value, error));
            return Linkage.cells.get(mark);
        }

        Object get() {
            if (this.error != null) {
                throw this.error;
            } else return this.value;
        }

        static Object site(final MethodHandle method, final Object... args) {
            try {
                final Object site = method.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else return site;
            } catch (final Error e) {
                throw e;
            } catch (final Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(final MethodHandle method, final Object... args) {
            try {
                if (method.type().parameterCount() < 2 || method.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else return MethodHandles.identity((Class<?>) args[2]).invoke(method.invokeWithArguments(args));
            } catch (final Error e) {
                throw e;
            } catch (final Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            } else {
                LinkageError cause = new IncompatibleClassChangeError(e.getMessage());
                if (e instanceof IllegalAccessException) {
                    cause = new IllegalAccessError(e.getMessage());
                }
                if (e instanceof NoSuchMethodException) {
                    cause = new NoSuchMethodError(e.getMessage());
                }
                if (e instanceof NoSuchFieldException) {
                    cause = new NoSuchFieldError(e.getMessage());
                }
                cause.initCause(e.getCause() == null ? e : e.getCause());
                return cause;
            }
        }

        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }

    private static c_2 openSession( Object context ) {
        Linkage site = Linkage.cells.get( 0 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 0,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", sessionType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 0, null, er );
            }
        }
        try {
            return (c_2) ((CallSite) site.get()).getTarget().invokeExact( context );
        } catch ( Throwable ee ) {
            throw Linkage.pass( ee );
        }
    }

    private static MethodHandle bootstrapHandle() {
        Linkage site = Linkage.cells.get( 1 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 1, MethodHandles.lookup().findStatic( Bootstrap.class, "", bootstrapType() ), null );
            } catch ( ReflectiveOperationException e ) {
                site = Linkage.keep( 1, null, Linkage.failure( e ) );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 1, null, er );
            }
        }
        return (MethodHandle) site.get();
    }

    private static MethodType bootstrapType() {
        MethodType methodType = MethodType.methodType( Object.class, new Class<?>[]{
            Object.class, Object.class, Object.class, Object.class } );
        return methodType;
    }

    private static MethodType sessionType() {
        MethodType methodType = MethodType.methodType( c_2.class, new Class<?>[]{ Object.class } );
        return methodType;
    }

    private static b_2 openContext() {
        Linkage site = Linkage.cells.get( 2 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 2,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", contextType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 2, null, er );
            }
        }
        try {
            return (b_2) ((CallSite) site.get()).getTarget().invokeExact();
        } catch ( Throwable ee ) {
            throw Linkage.pass( ee );
        }
    }

    private static MethodType contextType() {
        MethodType methodType = MethodType.methodType( b_2.class, new Class<?>[]{} );
        return methodType;
    }

    private static String property( Object aa ) {
        Linkage site = Linkage.cells.get( 3 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 3,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 3, null, er );
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact( aa );
        } catch ( Throwable ee ) {
            throw Linkage.pass( ee );
        }
    }

    private static MethodType stringType() {
        MethodType methodType = MethodType.methodType( String.class, new Class<?>[]{ Object.class } );
        return methodType;
    }

    private static boolean exists( Object aa ) {
        Linkage site = Linkage.cells.get( 4 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 4,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 4, null, er );
            }
        }
        try {
            return (boolean) ((CallSite) site.get()).getTarget().invokeExact( aa );
        } catch ( Throwable ee ) {
            throw Linkage.pass( ee );
        }
    }

    private static MethodType booleanType() {
        MethodType methodType = MethodType.methodType( boolean.class, new Class<?>[]{ Object.class } );
        return methodType;
    }

    private static Path resolvePath( Object aa, String... bb ) {
        Linkage site = Linkage.cells.get( 5 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 5,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", pathType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 5, null, er );
            }
        }
        try {
            return (Path) ((CallSite) site.get()).getTarget().invokeExact( aa, bb );
        } catch ( Throwable ee ) {
            throw Linkage.pass( ee );
        }
    }

    private static MethodType pathType() {
        MethodType methodType = MethodType.methodType( Path.class, new Class<?>[]{
            Object.class, String[].class } );
        return methodType;
    }

    private static Path joinPath( Object aa, String... bb ) {
        Linkage site = Linkage.cells.get( 6 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 6,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", pathType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 6, null, er );
            }
        }
        try {
            return (Path) ((CallSite) site.get()).getTarget().invokeExact( aa, bb );
        } catch ( Throwable ee ) {
            throw Linkage.pass( ee );
        }
    }

    private static String nameOf( Object aa ) {
        Linkage site = Linkage.cells.get( 7 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 7,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 7, null, er );
            }
        }
        try {
            return (String) ((CallSite) site.get()).getTarget().invokeExact( aa );
        } catch ( final Throwable e ) {
            throw Linkage.pass( e );
        }
    }

    private static File toFile( Object aa ) {
        Linkage site = Linkage.cells.get( 8 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 8,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", fileType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 8, null, er );
            }
        }
        try {
            return (File) ((CallSite) site.get()).getTarget().invokeExact( aa );
        } catch ( final Throwable e ) {
            throw Linkage.pass( e );
        }
    }

    private static MethodType fileType() {
        MethodType methodType = MethodType.methodType( File.class, new Class<?>[]{ Object.class } );
        return methodType;
    }

    private static Path resolveChild( Object aa, String... bb ) {
        Linkage site = Linkage.cells.get( 9 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 9,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", pathType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 9, null, er );
            }
        }
        try {
            return (Path) ((CallSite) site.get()).getTarget().invokeExact( aa, bb );
        } catch ( final Throwable e ) {
            throw Linkage.pass( e );
        }
    }

    private static void setValue( Object aa, Object bb, Object cc ) {
        Linkage site = Linkage.cells.get( 10 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 10,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", voidType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 10, null, er );
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact( aa, bb, cc );
        } catch ( final Throwable e ) {
            throw Linkage.pass( e );
        }
    }

    private static MethodType voidType() {
        MethodType methodType = MethodType.methodType( void.class, new Class<?>[]{
            Object.class, Object.class, Object.class } );
        return methodType;
    }

    private static void flush( Object aa, Object bb, Object cc ) {
        Linkage site = Linkage.cells.get( 11 );
        if ( site == null ) {
            try {
                site = Linkage.keep( 11,
                        Linkage.site( Bootstrap.bootstrapHandle(), MethodHandles.lookup(), "", voidType(), "" ),
                        null );
            } catch ( LinkageError er ) {
                site = Linkage.keep( 11, null, er );
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact( aa, bb, cc );
        } catch ( final Throwable e ) {
            throw Linkage.pass( e );
        }
    }

}
