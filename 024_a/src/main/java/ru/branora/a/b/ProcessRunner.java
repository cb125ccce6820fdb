/*
 * Runs an external command with a time limit, logs its output, and returns its exit code. execute
 * starts the command, reads stdout and stderr whole on two daemon threads through FutureTasks, and
 * then waits; when the limit passes, the process is destroyed and an IOException is thrown. The
 * calls on the process and the int boxing go through private helpers. Each helper links a
 * MethodHandle once through the bootstrap method PX and caches the result in one slot of the
 * shared Linkage.cells array, slots 0 to 7.
 */
package ru.branora.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {
    private final static Logger log = LoggerFactory.getLogger(ProcessRunner.class);

    /**
     * Timeout is in seconds. A non-zero exit code is returned, not thrown. The result is -1 when
     * the wait is interrupted or a reader fails before exitValue is reached.
     */
    public static int execute(List<String> command, int timeout) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder(command);

        Process process = start(processBuilder);
        // Each task turns a whole stream into one String, so get() later blocks until that stream
        // ends. Both readers start before the wait, so output is drained while the command runs.
        FutureTask<String> output = new FutureTask<>(() -> IOUtils.toString(getInputStream(process), hy.E("")));
        FutureTask<String> errors = new FutureTask<>(() -> IOUtils.toString(getErrorStream(process), hy.E("")));
        startReader(output);
        startReader(errors);
        // Stays -1 if the catch below is taken before exitValue runs, because the catch only logs.
        int exitCode = -1;
        try {
            // False means the limit ran out first; with the default of 30 the wait gives up after
            // 30 seconds.
            if (!waitFor(process, timeout, TimeUnit.SECONDS)) {
                log.error(hy.E(""), StringUtils.join(command, hy.E("")), boxTimeout(timeout));
                // The process is killed before throwing so the call does not leave it running; the
                // reader threads are daemons, so they do not hold the JVM open.
                process.destroyForcibly();
                throw new IOException(hy.E(""));
            }
            exitCode = exitValue(process);
            log.debug(hy.E(""), StringUtils.join(command, hy.E("")), boxExitCode(exitCode));
            // Blocks until the stdout reader finishes; an exception inside the reader arrives here
            // as ExecutionException. If that happens, exitCode already holds the real code.
            log.info(hy.E(""), output.get());
            if (exitCode != 0) {
                // Stderr is logged only for a non-zero exit; on success it is read and dropped.
                log.error(hy.E(""), errors.get());
            }
        } catch (InterruptedException | ExecutionException e) {
            log.error(hy.E(""), e);
        }
        return exitCode;
    }

    // Reads a stream of the process in a daemon thread, so that a full pipe never blocks the command.
    private static void startReader(FutureTask<String> reader) {
        Thread thread = new Thread(reader);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Same as execute with a 30 second limit.
     */
    public static int execute(List<String> command) throws IOException {
        final int THIRTY_SECONDS = 30;
        return execute(command, THIRTY_SECONDS);
    }

    /**
     * Invokes a handle of type (Object)Process linked in slot 0. If linking throws a LinkageError,
     * that error is stored in the slot, so every later call rethrows it instead of linking again.
     */
    private static Process start( final Object builder ) {
	    Linkage cell = Linkage.cells.get( 0 );
	    // If two threads link at once, keep lets only the first stored Linkage win, and both
	    // threads use that one.
	    if ( cell == null ) try { cell = Linkage.keep( 0 , Linkage.site( ProcessRunner.bootstrapHandle() , MethodHandles.lookup() , "" , startType() , "" ) , null ); } catch ( LinkageError e ) { cell = Linkage.keep( 0 , null , e ); }
	    // get() rethrows the cached LinkageError when linking failed.
	    try { MethodHandle start = ( (CallSite) cell.get() ).getTarget();
	    // invokeExact needs exactly (Object)Process, which is why the parameter is Object and the
	    // result is cast. Linkage.pass rethrows any Throwable unchanged, checked ones included.
	    return (Process) start.invokeExact(builder);
	    } catch (Throwable thrown) { throw Linkage.pass(thrown); } }

    private static MethodHandle bootstrapHandle() {
	    Linkage cell = Linkage.cells.get( 1 );
	    // Finds the static bootstrap method of this class and caches it in slot 1. Reflective
	    // failures become the matching LinkageError through Linkage.failure and are cached as
	    // well.
	    if ( cell == null ) try { cell = Linkage.keep( 1 , MethodHandles.lookup().findStatic( ProcessRunner.class , "" , ProcessRunner.bootstrapType() ) , null ); } catch ( ReflectiveOperationException e ) { cell = Linkage.keep( 1 , null , Linkage.failure( e ) ); } catch ( LinkageError e ) { cell = Linkage.keep( 1 , null , e ); } 
	    return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
	    // Matches PX: lookup, name, type and descriptor, all passed as Object and returned as
	    // Object.
	    Class<?>[] types = new Class<?>[]{ Object.class , Object.class , Object.class , Object.class  };
	    MethodType type = MethodType.methodType( Object.class , types );
	    return type;
    }

    // Bootstrap for the call sites above: decrypts the member reference with the key taken from the call site name
    private static Object PX( final Object lookup , final Object name , final Object type , final Object descriptor ) {
	    MethodHandle handle;
	    try {
		    // The name may be a char[] or a String. Its first eight chars are packed two per int,
		    // low char first: 'A' (0x41) then 'B' (0x42) give 0x00420041.
		    final char[] key = name instanceof char[] ? (char[]) name : ( (String) name ).toCharArray();
		    final int[] encryptionKey = new int[4];
		    encryptionKey[0] = key[1] << 16 | key[0];
		    encryptionKey[1] = key[3] << 16 | key[2];
		    encryptionKey[2] = key[5] << 16 | key[4];
		    encryptionKey[3] = key[7] << 16 | key[6];

		    final char[] characters = descriptor instanceof char[] ? (char[]) descriptor : ( (String) descriptor ).toCharArray();
		    // Two independent pairs of state, (sum01, sum11) and (sum02, sum12), both start at
		    // zero, so the key stream depends only on the key.
		    int sum01 = 0 , sum02 = 0 , sum11 = 0 , sum12 = 0;

		    final int length = characters.length;
		    for ( int i = 0; i < length; i++ ) {
			    // the key stream is re-mixed every 8 characters
			    if ( i % 8 == 0 )
				    for ( int round = 0; round <= 47; round++ ) {
					    // Forty-eight rounds per 8-char block. Round r adds key word r % 4 plus r,
					    // and the int sums wrap on overflow under Java's two's complement
					    // arithmetic.
					    sum11 += sum01 + ( ( sum01 << 6 ) ^ ( sum01 >> 8 ) ) + ( encryptionKey[ round % 4 ] + round );
					    sum01 += sum11 + ( ( sum11 << 6 ) ^ ( sum11 >> 8 ) ) + ( encryptionKey[ round % 4 ] + round );
					    sum12 += sum02 + ( ( sum02 << 6 ) ^ ( sum02 >> 8 ) ) + ( encryptionKey[ round % 4 ] + round );
					    sum02 += sum12 + ( ( sum12 << 6 ) ^ ( sum12 >> 8 ) ) + ( encryptionKey[ round % 4 ] + round );
				    }
			    // Within a block, positions 0 and 4 use the high 16 bits of sum01, 1 and 5 the low
			    // 16 bits of sum11 (the char cast keeps the low 16), 2 and 6 the high bits of
			    // sum02, and 3 and 7 the low bits of sum12. Decoding works in place, so a char[]
			    // descriptor passed in is overwritten.
			    switch ( i % 8 ) {
				    case 0 : characters[ i ] = (char) ( ( sum01 >> 16 ) ^ characters[i] ); break;
				    case 1 : characters[ i ] = (char) ( sum11 ^ characters[i] ); break;
				    case 2 : characters[ i ] = (char) ( ( sum02 >> 16 ) ^ characters[i] ); break;
				    case 3 : characters[ i ] = (char) ( sum12 ^ characters[i] ); break;
				    case 4 : characters[ i ] = (char) ( ( sum01 >> 16 ) ^ characters[i] ); break;
				    case 5 : characters[ i ] = (char) ( sum11 ^ characters[i] ); break;
				    case 6 : characters[ i ] = (char) ( ( sum02 >> 16 ) ^ characters[i] ); break;
				    case 7 : characters[ i ] = (char) ( sum12 ^ characters[i] );
					    break;
			    }
		    }

		    // decoded layout: invocation kind, class name length, class name, method name length, method name, method descriptor
		    Class<?> owner = Class.forName( new String( characters , 2 , characters[ 1 ] ) );
		    // A first char of 0xB8 selects findStatic and any other value selects findVirtual.
		    // With n = characters[1] and m = characters[n + 2], the class name takes chars 2 to n
		    // + 1, the method name starts at n + 3 and runs m chars, and the descriptor is the
		    // rest. For example, n = 5 and m = 3 give class chars 2 to 6, the name at 8 to 10, and
		    // the descriptor from 11.
		    MethodHandle m = ( characters[0] ) == 0xB8 ? ((MethodHandles.Lookup) lookup).findStatic ( owner , new String ( characters , characters[ 1 ] + 3 , characters[ characters[ 1 ] + 2 ]  ) , MethodType.fromMethodDescriptorString (  new String( characters , characters[ characters[1] + 2 ] + characters[1] + 3  ,  characters.length - ( characters[ 1 ] + characters[ characters[ 1 ] + 2 ] + 3 ) ) , ProcessRunner.class.getClassLoader() ) ) : ((MethodHandles.Lookup) lookup).findVirtual ( owner , new String ( characters , characters[ 1 ] + 3 , characters[ characters[ 1 ] + 2 ]  ) , MethodType.fromMethodDescriptorString (  new String( characters , characters[ characters[1] + 2 ] + characters[1] + 3  ,  characters.length - ( characters[ 1 ] + characters[ characters[ 1 ] + 2 ] + 3 ) ) , ProcessRunner.class.getClassLoader() ) )  ;
		    // Adapts the found handle to the type the call site asked for, casting the receiver
		    // from Object; an incompatible type fails here.
		    handle = m.asType( (MethodType) type );
	    } catch ( Exception e ) {
		    // Any failure becomes a BootstrapMethodError without a cause. Linkage.site passes
		    // Errors on unchanged, so the caller caches it.
		    throw new BootstrapMethodError(  );
	    }
	    // A ConstantCallSite's target never changes, so caching the site in a slot keeps it valid.
	    return new ConstantCallSite( handle );
	}

    private static MethodType startType() {
	    Class<?>[] types = new Class<?>[]{ Object.class  };
	    MethodType type = MethodType.methodType( Process.class , types );
	    return type;
    }

    private static boolean waitFor( final Object process , final long timeout , final Object timeoutUnit ) {
	    Linkage cell = Linkage.cells.get( 2 );
	    // Slot 2, type (Object, long, Object)boolean; the int timeout widens to long at the call.
	    if ( cell == null ) try { cell = Linkage.keep( 2 , Linkage.site( ProcessRunner.bootstrapHandle() , MethodHandles.lookup() , "" , waitForType() , "" ) , null ); } catch ( LinkageError e ) { cell = Linkage.keep( 2 , null , e ); }
	    try { MethodHandle waitFor = ( (CallSite) cell.get() ).getTarget();
	    return (boolean) waitFor.invokeExact(process , timeout , timeoutUnit);
	    } catch (Throwable thrown) { throw Linkage.pass(thrown); } }

    private static MethodType waitForType() {
	    Class<?>[] types = new Class<?>[]{ Object.class , Long.TYPE , Object.class  };
	    MethodType type = MethodType.methodType( Boolean.TYPE , types );
	    return type;
    }

    private static Integer boxTimeout( final int timeout ) {
	    Linkage cell = Linkage.cells.get( 3 );
	    // Slot 3 gives an Integer for the log placeholder. Slot 5 has the same type but is linked
	    // and cached separately.
	    if ( cell == null ) try { cell = Linkage.keep( 3 , Linkage.site( ProcessRunner.bootstrapHandle() , MethodHandles.lookup() , "" , intBoxType() , "" ) , null ); } catch ( LinkageError e ) { cell = Linkage.keep( 3 , null , e ); }
	    try { MethodHandle boxTimeout = ( (CallSite) cell.get() ).getTarget();
	    return (Integer) boxTimeout.invokeExact(timeout);
	    } catch (Throwable thrown) { throw Linkage.pass(thrown); } }

    private static MethodType intBoxType() {
	    Class<?>[] types = new Class<?>[]{ Integer.TYPE  };
	    MethodType type = MethodType.methodType( Integer.class , types );
	    return type;
    }

    private static int exitValue( final Object process ) {
	    Linkage cell = Linkage.cells.get( 4 );
	    // Slot 4, type (Object)int. It is called only after the wait has returned true.
	    if ( cell == null ) try { cell = Linkage.keep( 4 , Linkage.site( ProcessRunner.bootstrapHandle() , MethodHandles.lookup() , "" , exitValueType() , "" ) , null ); } catch ( LinkageError e ) { cell = Linkage.keep( 4 , null , e ); }
	    try { MethodHandle exitValue = ( (CallSite) cell.get() ).getTarget();
	    return (int) exitValue.invokeExact(process);
	    } catch (Throwable thrown) { throw Linkage.pass(thrown); } }

    private static MethodType exitValueType() {
	    Class<?>[] types = new Class<?>[]{ Object.class  };
	    MethodType type = MethodType.methodType( Integer.TYPE , types );
	    return type;
    }

    private static Integer boxExitCode( final int exitCode ) {
	    Linkage cell = Linkage.cells.get( 5 );
	    if ( cell == null ) try { cell = Linkage.keep( 5 , Linkage.site( ProcessRunner.bootstrapHandle() , MethodHandles.lookup() , "" , intBoxType() , "" ) , null ); } catch ( LinkageError e ) { cell = Linkage.keep( 5 , null , e ); }
	    try { MethodHandle boxExitCode = ( (CallSite) cell.get() ).getTarget();
	    return (Integer) boxExitCode.invokeExact(exitCode);
	    } catch (Throwable thrown) { throw Linkage.pass(thrown); } }

    private static InputStream getInputStream( final Object process ) {
	    Linkage cell = Linkage.cells.get( 6 );
	    // Slot 6; slot 7 below uses the same (Object)InputStream type for the error stream.
	    if ( cell == null ) try { cell = Linkage.keep( 6 , Linkage.site( ProcessRunner.bootstrapHandle() , MethodHandles.lookup() , "" , streamType() , "" ) , null ); } catch ( LinkageError e ) { cell = Linkage.keep( 6 , null , e ); }
	    try { MethodHandle getInputStream = ( (CallSite) cell.get() ).getTarget();
	    return (InputStream) getInputStream.invokeExact(process);
	    } catch (Throwable thrown) { throw Linkage.pass(thrown); } }

    private static MethodType streamType() {
	    Class<?>[] types = new Class<?>[]{ Object.class  };
	    MethodType type = MethodType.methodType( InputStream.class , types );
	    return type;
    }

    private static InputStream getErrorStream( final Object process ) {
	    Linkage cell = Linkage.cells.get( 7 );
	    if ( cell == null ) try { cell = Linkage.keep( 7 , Linkage.site( ProcessRunner.bootstrapHandle() , MethodHandles.lookup() , "" , streamType() , "" ) , null ); } catch ( LinkageError e ) { cell = Linkage.keep( 7 , null , e ); }
	    try { MethodHandle getErrorStream = ( (CallSite) cell.get() ).getTarget();
	    return (InputStream) getErrorStream.invokeExact(process);
	    } catch (Throwable thrown) { throw Linkage.pass(thrown); } }

    /**
     * Holds either a linked value or the LinkageError from linking. The slots are shared by all
     * threads, and each slot is set at most once.
     */
    private final static class Linkage {
	    final static java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>( 8 );
	    final Object value; final LinkageError error;
	    Linkage( final Object value , final LinkageError error ) { this.value = value; this.error = error; }
	    /**
	     * compareAndSet from null keeps the first Linkage stored and drops later ones; the method
	     * returns whatever the slot holds after that.
	     */
	    static Linkage keep( final int cell , final Object value , final LinkageError error ) { Linkage.cells.compareAndSet( cell , null , new Linkage( value , error ) ); return Linkage.cells.get( cell ); } 
	    Object get() { if ( error != null ) throw error; return value; } 
	    /**
	     * Calls the bootstrap with lookup, name, type and descriptor. The result must be a
	     * CallSite whose target type equals arguments[2], the requested type. Errors pass through
	     * as they are, and any other Throwable is wrapped in BootstrapMethodError.
	     */
	    static Object site( final MethodHandle bootstrap , final Object ... arguments ) { try { Object site = bootstrap.invokeWithArguments( arguments ); if ( ! ( site instanceof CallSite ) ) throw new ClassCastException(); if ( ! ( ( (CallSite) site ).getTarget().type().equals( arguments[ 2 ] ) ) ) throw new WrongMethodTypeException(); return site; } catch ( Error error ) { throw error; } catch ( Throwable thrown ) { throw new BootstrapMethodError( thrown ); } }
	    static Object constant( final MethodHandle bootstrap , final Object ... arguments ) { try { if ( bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType( 0 ) != MethodHandles.Lookup.class ) throw new BootstrapMethodError(); return java.lang.invoke.MethodHandles.identity( (Class<?>) arguments[ 2 ] ).invoke( bootstrap.invokeWithArguments( arguments ) ); } catch ( Error error ) { throw error; } catch ( Throwable thrown ) { throw new BootstrapMethodError( thrown ); } }
	    /**
	     * Maps a reflective exception to a LinkageError. A LinkageError cause is returned as it
	     * is. Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException map
	     * to their matching errors, and anything else to IncompatibleClassChangeError, with the
	     * cause attached.
	     */
	    static LinkageError failure( final ReflectiveOperationException failure ) { if ( failure.getCause() instanceof LinkageError ) return (LinkageError) failure.getCause(); LinkageError error = new IncompatibleClassChangeError( failure.getMessage() ); if ( failure instanceof IllegalAccessException ) error = new IllegalAccessError( failure.getMessage() ); if ( failure instanceof NoSuchMethodException ) error = new NoSuchMethodError( failure.getMessage() ); if ( failure instanceof NoSuchFieldException ) error = new NoSuchFieldError( failure.getMessage() ); error.initCause( failure.getCause() == null ? failure : failure.getCause() ); return error; } 
	    /**
	     * The cast to T is erased, so any Throwable, checked or not, is rethrown without wrapping.
	     * The RuntimeException return type lets callers write throw Linkage.pass(thrown).
	     */
	    @SuppressWarnings("unchecked")
	    static < T extends Throwable > RuntimeException pass( final Throwable thrown ) throws T { throw (T) thrown; } 
    }
}
