/*
 * Reads an XML file into a dom4j document, takes two node texts from it (an identifier and a
 * destination operation), and acts according to which constant of k the operation maps to. For the
 * aH, aE, d and f operations it fetches an h.f for the path from the transport and passes that
 * object's a() back to the transport. For aU, r and o it fetches one the same way, hands its b()
 * bytes to the sink, and then passes its a() to the transport. Any other operation does nothing.
 * Calls to the transport, the sink and the string helpers go through the static linkN methods,
 * which link a call site once per slot of Linkage.cells and reuse it afterwards. Any failure
 * inside a is logged and rethrown as an IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementación de la interfaz {@link b} que procesa un documento
 * según la operación de destino indicada en él.
 */
public final class a implements b {

    /** Logger de la clase. */
    private static final Logger LOG = LoggerFactory.getLogger(e.class);
    
    /** Objeto de tipo {@link es.zensavia.transport.m} que transportará. */
    private es.zensavia.transport.m target = createTransport(createJ());
    
    /** Objeto de tipo {@link es.zensavia.transport.a.b} que recibe el contenido de los documentos. */
    private es.zensavia.transport.a.b sink = createSink();

    /**
     * Handles one file: doc is the file that is read, and path is used for logging, for fetching
     * from the transport and in error messages.
     */
    @Override
    public final void a (final File doc, final String path) {
    	try {
            LOG.debug (n$l.N(""), path);
            // es.zensavia.transport.util.k.a turns the File into the dom4j Document that the XPath
            // lookups below run against.
            final org.dom4j.Document document = es.zensavia.transport.util.k.a (doc);

            // dom4j's selectSingleNode returns null when nothing matches, so getText then throws a
            // NullPointerException; the catch at the end turns it into an IllegalStateException.
            final String id = document.selectSingleNode(
                    n$l.N("")
            ).getText();
            
            final String destinationOperation = document.selectSingleNode(
                    n$l.N("")
            ).getText();
            
            LOG.debug (
                    n$l.N(""),
                    id, destinationOperation
            );
            
            // The operation text goes through link5 and then link4 to get a constant of k, and the
            // switch branches on that constant. A constant with no case here falls through the
            // switch without any effect and without an error.
            switch (link4(link5(destinationOperation))) {
	            case aH:
	            case aE:
	            case d: 
	            case f: {
	                // link6 is called with the transport and the path; a null result is treated as
	                // a failure for that path.
	                es.zensavia.transport.h.f remoteIDocument =
	                link6(this.target, path);

	                if (remoteIDocument == null) {
	                    LOG.warn (n$l.N(""), path);
	                    // This exception is thrown inside the try, so the catch below logs it a
	                    // second time at error level and wraps it in a new IllegalStateException.
	                    throw new IllegalStateException (
	                            link7 (n$l.N(""), new Object[] { path })
	                    );
	                }
	
	                // Hands the int from the fetched object's a() back to the transport through
	                // link8.
	                link8(this.target, remoteIDocument.a());
	                break;
	            }
	            case aU:
	            case r:
	            case o: {
	                // link9 is linked in its own slot (0xa), separate from link6, even though both
	                // use type7.
	                es.zensavia.transport.h.f remoteIDocument = link9(this.target, path);

	                if (remoteIDocument == null) {
	                    LOG.warn (n$l.N(""), path);
	                    throw new IllegalStateException (
	                            link10 (n$l.N(""), new Object[] { path })
	                    );
	                }

	                // The sink gets the bytes before the transport gets a(), and the boolean that
	                // link11 returns is ignored. If link11 throws, link12 is not reached.
	                link11(this.sink, remoteIDocument.b());
	                link12(this.target, remoteIDocument.a());
	            }
            }
    	} catch (Exception e) {
    		
    		// The path and the exception are logged together before the exception is replaced.
    		LOG.error(n$l.N(""), path, e);
    		
    		/* Cualquier excepción se registra y se relanza como IllegalStateException. */
    		
    		throw new IllegalStateException ( link13 (
    				link14 ( 
    						new StringBuilder (n$l.N("")), 
    						link15 (e))
    				
    				));
    	}
    }
    
 /** Enlace perezoso de los call sites dinámicos de la clase. */
 private static final class Linkage {

  /**
   * Each linkN helper owns one slot, addressed by a fixed index up to 0x10. A slot stays null
   * until its first call and then holds either a linked result or the error that linking raised.
   */
  private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);

  /**
   * Holds the linked object (a CallSite or a MethodHandle) when linking succeeded; the callers
   * shown set only one of value and error.
   */
  private final Object value;

  private final LinkageError error;

  private Linkage ( Object value, LinkageError error ) {
   this.value = value;
   this.error = error;
  }

  /**
   * compareAndSet lets only the first writer fill a slot. A thread that loses a race gets back
   * whatever the winner stored, so every caller sees the same result for a slot.
   */
  private static Linkage keep ( int cell, Object value, LinkageError error ) {
   cells.compareAndSet(cell, null, new Linkage(value, error));
   return cells.get(cell);
  }

  /**
   * Rethrows the cached error on every call, so a slot that failed to link fails the same way each
   * time without linking again.
   */
  private Object get () {
   if (error != null) throw error;
   return value;
  }

  /**
   * Runs the bootstrap with (lookup, name, type, data), where arguments[2] is the MethodType the
   * caller expects. The result is accepted only if it is a CallSite whose target has exactly that
   * type. Errors pass through unchanged and any other Throwable is wrapped in a
   * BootstrapMethodError.
   */
  private static Object site (
   MethodHandle bootstrap,
   Object... arguments
  ) {
   try {
    Object made = bootstrap.invokeWithArguments(arguments);
    if (!(made instanceof CallSite)) throw new ClassCastException();
    if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
    return made;
   } catch (Error error) {
    throw error;
   } catch (Throwable thrown) {
    throw new BootstrapMethodError(thrown);
   }
  }

  private static Object constant (
   MethodHandle bootstrap,
   Object... arguments
  ) {
   try {
    if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
   } catch (Error _error) {
    throw _error;
   } catch (Throwable thrown) {
    throw new BootstrapMethodError(thrown);
   }
  }

  /**
   * Maps a reflective exception to the LinkageError a JVM would raise. A LinkageError cause is
   * returned as is. Otherwise IllegalAccessException becomes IllegalAccessError,
   * NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException becomes
   * NoSuchFieldError, and anything else becomes IncompatibleClassChangeError. The cause is set to
   * the original cause, or to the exception itself when it has none.
   */
  private static LinkageError failure ( ReflectiveOperationException thrown ) {
   if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
   LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
   if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
   if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
   if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
   error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
   return error;
  }

  /**
   * The unchecked cast to T lets any Throwable, checked or not, leave a method that does not
   * declare it. The method never returns, and its RuntimeException return type only lets callers
   * write throw pass(x).
   */
  private static <T extends Throwable > RuntimeException pass (
   Throwable thrown
  ) throws T {throw (T) thrown;}


 }

    /**
     * Método de arranque: descifra con la clave la referencia al método destino
     * y devuelve un call site constante adaptado al tipo pedido.
     */
    private static Object Ze ( Object lookup, Object key, Object type, Object data ) {
        MethodHandle handle;
        try {
            // Four state words start at zero. They are advanced by 48 rounds before every block of
            // 8 chars and are never reset between blocks.
            int first = 0, second = 0, third = 0, fourth = 0;
            int[] keyWords = new int[4];
            char[] keyChars;
            // key and data may each be a char[] or a String. A failed cast to char[] falls back to
            // String. A char[] is changed in place, and anything else ends in the
            // BootstrapMethodError below.
            try {
                keyChars = (char[]) key;
            } catch (Exception notChars) {
                keyChars = ((String) key).toCharArray();
            }
            // Each pair of key chars is packed into one int with the higher-indexed char in the
            // top 16 bits, so chars 0x0001 and 0x0002 give 0x00020001. A key shorter than 8 chars
            // raises an index exception, which becomes a BootstrapMethodError.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            char[] chars;
            try {
                chars = (char[]) data;
            } catch (Exception notChars) {
                chars = ((String) data).toCharArray();
            }
            int length = chars.length;
            // Each char is XORed with 16 bits of a state word. Positions 0 and 4 of a block use
            // the top half of first, 1 and 5 the low half of second, 2 and 6 the top half of
            // third, and 3 and 7 the low half of fourth. Index 9, for example, uses second after
            // its second batch of rounds. Running the same key over the result again gives back
            // the input.
            for (int index = 0; index < length; index++) {
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        second += first + (first << 6 ^ first >> 8) + (keyWords[round % 4] + round);
                        first += second + (second << 6 ^ second >> 8) + (keyWords[round % 4] + round);
                        fourth += third + (third << 6 ^ third >> 8) + (keyWords[round % 4] + round);
                        third += fourth + (fourth << 6 ^ fourth >> 8) + (keyWords[round % 4] + round);
                    }
                }
                switch (index % 8) {
                    case 0:
                        chars[index] = (char) (first >> 16 ^ chars[index]);
                        break;
                    case 1:
                        chars[index] = (char) (second ^ chars[index]);
                        break;
                    case 2:
                        chars[index] = (char) (third >> 16 ^ chars[index]);
                        break;
                    case 3:
                        chars[index] = (char) (fourth ^ chars[index]);
                        break;
                    case 4:
                        chars[index] = (char) (first >> 16 ^ chars[index]);
                        break;
                    case 5:
                        chars[index] = (char) (second ^ chars[index]);
                        break;
                    case 6:
                        chars[index] = (char) (third >> 16 ^ chars[index]);
                        break;
                    case 7:
                        chars[index] = (char) (fourth ^ chars[index]);
                        break;
                    default:
                        break;
                }
            }
            // Layout after the XOR: chars[0] is a kind flag, chars[1] is the length n of the owner
            // class name stored from index 2, chars[n+2] is the length m of the member name stored
            // from n+3, and the method descriptor fills the rest from n+m+3. With n=16, for
            // example, the class name spans 2 to 17, its length-of-name char sits at 18, and the
            // member name begins at 19.
            Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle found;
            switch (chars[0]) {
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), a.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                            chars.length - (chars[1] + chars[chars[1] + 2] + 3)), a.class.getClassLoader()));
                    break;
            }
            // asType fits the found handle to the requested call site type, such as Object
            // parameters to the real receiver and argument types. A mismatch throws
            // WrongMethodTypeException, which the catch below handles.
            handle = found.asType((MethodType) type);
        } catch (Exception failure) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes its target, so caching it in a Linkage slot fixes each
        // helper's target for the life of the class.
        return new ConstantCallSite(handle);
    }

    /**
     * Looks up, once and cached in slot 1, a static method of this class with the type0 signature.
     * A ReflectiveOperationException is stored after passing through Linkage.failure, and a
     * LinkageError is stored as it is; both are rethrown on each later call.
     */
    private static MethodHandle bootstrapHandle () {Linkage linked = ( Linkage.cells.get(0x1)); if (linked == null) try {linked = ( Linkage.keep(0x1, MethodHandles.lookup().findStatic(a.class, "", type0()), null));} catch (ReflectiveOperationException _error) {linked = ( Linkage.keep(0x1, null, Linkage.failure(_error)));} catch (LinkageError _error) {linked = ( Linkage.keep(0x1, null, _error));} return ((MethodHandle) linked.get());}

    /**
     * The signature the bootstrap handle must have: four Object parameters and an Object return,
     * matching the four arguments that Linkage.site passes.
     */
    private static MethodType type0 () {return MethodType.methodType(
java.lang.Object.class,
java.lang.Object.class,
java.lang.Object.class,
java.lang.Object.class,
java.lang.Object.class
);}

    /**
     * Slot 0. The first call links through Linkage.site with the bootstrap handle, this class's
     * lookup and type1; later calls reuse the cached site. invokeExact needs the static argument
     * and result types to match type1 exactly. Exceptions from the target are rethrown unchanged
     * through Linkage.pass. The target field's initializer calls this with createJ's result, so
     * each new instance calls both.
     */
    private static es.zensavia.transport.m createTransport ( Object arg0 ) {Linkage linked = ( Linkage.cells.get(0x0)); if (linked == null) try {linked = ( Linkage.keep(0x0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x0, null, _error));} try {return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(arg0);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    /**
     * One Object argument and an m result.
     */
    private static MethodType type1 () {return MethodType.methodType(
es.zensavia.transport.m.class,
java.lang.Object.class
);}

    /**
     * Slot 2, same pattern as createTransport, with no arguments and a j result.
     */
    private static es.zensavia.transport.j createJ () {Linkage linked = ( Linkage.cells.get(0x2)); if (linked == null) try {linked = ( Linkage.keep(0x2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x2, null, _error));} try {return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type2 () {return MethodType.methodType(
es.zensavia.transport.j.class
);}

    /**
     * Slot 3, with no arguments; it supplies the sink field of each new instance.
     */
    private static es.zensavia.transport.a.b createSink () {Linkage linked = ( Linkage.cells.get(0x3)); if (linked == null) try {linked = ( Linkage.keep(0x3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x3, null, _error));} try {return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type3 () {return MethodType.methodType(
es.zensavia.transport.a.b.class
);}

    /**
     * Slot 5, which gives the k constant that the switch in a branches on.
     */
    private static es.zensavia.transport.k link4 ( Object arg0 ) {Linkage linked = ( Linkage.cells.get(0x5)); if (linked == null) try {linked = ( Linkage.keep(0x5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x5, null, _error));} try {return (es.zensavia.transport.k) ((CallSite) linked.get()).getTarget().invokeExact(arg0);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type5 () {return MethodType.methodType(
es.zensavia.transport.k.class,
java.lang.Object.class
);}

    /**
     * Slot 6, applied to the operation text before link4.
     */
    private static String link5 ( Object arg0 ) {Linkage linked = ( Linkage.cells.get(0x6)); if (linked == null) try {linked = ( Linkage.keep(0x6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x6, null, _error));} try {return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    /**
     * Shared by link5, link13 and link15, but each of them links in its own slot, so they can have
     * different targets.
     */
    private static MethodType type6 () {return MethodType.methodType(
java.lang.String.class,
java.lang.Object.class
);}

    /**
     * Slot 7, called with the transport and the path in the aH, aE, d and f branch.
     */
    private static es.zensavia.transport.h.f link6 ( Object arg0, Object arg1 ) {Linkage linked = ( Linkage.cells.get(0x7)); if (linked == null) try {linked = ( Linkage.keep(0x7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x7, null, _error));} try {return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type7 () {return MethodType.methodType(
es.zensavia.transport.h.f.class,
java.lang.Object.class,
java.lang.Object.class
);}

    /**
     * Slot 8, which builds the message of the exception thrown when link6 returns null, from an
     * n$l text and an array holding the path.
     */
    private static String link7 ( Object arg0, Object[] arg1 ) {Linkage linked = ( Linkage.cells.get(0x8)); if (linked == null) try {linked = ( Linkage.keep(0x8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x8, null, _error));} try {return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type8 () {return MethodType.methodType(
java.lang.String.class,
java.lang.Object.class,
java.lang.Object[].class
);}

    /**
     * Slot 9. The call returns nothing; its int argument comes from the fetched object's a().
     */
    private static void link8 ( Object arg0, int arg1 ) {Linkage linked = ( Linkage.cells.get(0x9)); if (linked == null) try {linked = ( Linkage.keep(0x9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x9, null, _error));} try {((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type9 () {return MethodType.methodType(
void.class,
java.lang.Object.class,
int.class
);}

    private static es.zensavia.transport.h.f link9 ( Object arg0, Object arg1 ) {Linkage linked = ( Linkage.cells.get(0xa)); if (linked == null) try {linked = ( Linkage.keep(0xa, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0xa, null, _error));} try {return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    /**
     * Slot 0xb, the message builder for the null result of link9, with the same type as link7.
     */
    private static String link10 ( Object arg0, Object[] arg1 ) {Linkage linked = ( Linkage.cells.get(0xb)); if (linked == null) try {linked = ( Linkage.keep(0xb, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0xb, null, _error));} try {return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    /**
     * Slot 0xc, which gives the sink the byte array and returns a boolean.
     */
    private static boolean link11 ( Object arg0, byte[] arg1 ) {Linkage linked = ( Linkage.cells.get(0xc)); if (linked == null) try {linked = ( Linkage.keep(0xc, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type10(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0xc, null, _error));} try {return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type10 () {return MethodType.methodType(
boolean.class,
java.lang.Object.class,
byte[].class
);}

    /**
     * Slot 0xd, which passes a() to the transport after link11 in the aU, r and o branch.
     */
    private static void link12 ( Object arg0, int arg1 ) {Linkage linked = ( Linkage.cells.get(0xd)); if (linked == null) try {linked = ( Linkage.keep(0xd, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0xd, null, _error));} try {((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    /**
     * Slot 0xe, which turns the filled StringBuilder into the message of the rethrown exception.
     */
    private static String link13 ( Object arg0 ) {Linkage linked = ( Linkage.cells.get(0xe)); if (linked == null) try {linked = ( Linkage.keep(0xe, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0xe, null, _error));} try {return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    /**
     * Slot 0xf, which adds its second argument to the builder and returns a StringBuilder that
     * link13 then receives.
     */
    private static StringBuilder link14 ( Object arg0, Object arg1 ) {Linkage linked = ( Linkage.cells.get(0xf)); if (linked == null) try {linked = ( Linkage.keep(0xf, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type11(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0xf, null, _error));} try {return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

    private static MethodType type11 () {return MethodType.methodType(
java.lang.StringBuilder.class,
java.lang.Object.class,
java.lang.Object.class
);}

    /**
     * Slot 0x10, the last of the 17 cells, which turns the caught exception into the String that
     * is added to the message.
     */
    private static String link15 ( Object arg0 ) {Linkage linked = ( Linkage.cells.get(0x10)); if (linked == null) try {linked = ( Linkage.keep(0x10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(),"" ), null));} catch (LinkageError _error) {linked = ( Linkage.keep(0x10, null, _error));} try {return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);} catch (Throwable thrown) {throw Linkage.pass(thrown );} }

}
