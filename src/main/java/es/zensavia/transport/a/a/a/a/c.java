/*
 * Reads an XML configuration file with dom4j, builds an h from a few optional nodes and a g from
 * one required node, and inserts or updates the matching entry in the store each instance holds.
 * Calls into other types go through private helpers: store creation, lookup, insert and update,
 * and building the exception message. Each helper links a call site lazily through the four-Object
 * bootstrap method, using Af as the decoder, and caches it in one of ten Linkage slots. Af turns
 * encoded data into an owner class, method name and descriptor and returns a constant call site. A
 * link that fails once keeps throwing the same cached error.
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

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.j;
import es.zensavia.transport.k;
import es.zensavia.transport.m;
import es.zensavia.transport.h.f;
import es.zensavia.transport.h.g;
import es.zensavia.transport.h.h;

/**
* Implementación del método trasport para el cargador de configuración fichero.
**/
public class c implements b{
	
	
	private static final Logger log = LoggerFactory.getLogger(c.class);	
	
	/**
	 * Created once per instance in the constructor; every call to a reads and writes entries
	 * through it.
	 */
	private m store;
	
	
	/**
	 * Linking happens on first use: defaultConfig links slot 2, which links slot 1, then
	 * createSource links slot 0, so a linking error surfaces from this constructor and stays
	 * cached for later instances.
	 */
	public c(){
		this.store = createSource(defaultConfig());
	}
	
	

	/**
	* @see es.zensavia.transport.a.a.a.a.b#a(java.io.File,java.lang.String)
	**/
	@Override
	public final void a(File in, String filter) {
		
		log.debug(f$o.z(""));	
		
		
		
		// A non-blank filter makes the call a no-op apart from a debug line; the file is not
		// opened.
		if(StringUtils.isNotBlank(filter)){
			log.debug(f$o.z(""), filter);
			return;
		}
		
		try{
			
			
			// Any failure from here through the store update, parse errors included, lands in the
			// catch below.
			Document document = es.zensavia.transport.util.k.a(in);
			
			// These four nodes are optional; a missing one leaves the matching h field null
			// instead of failing.
			Node iEntidad = document.selectSingleNode(f$o.z(""));
			Node iNombreclave = document.selectSingleNode(f$o.z(""));
			Node iTipoclave = document.selectSingleNode(f$o.z(""));
			Node iCodigointegracion = document.selectSingleNode(f$o.z(""));
			
			h descriptor = new h();
			descriptor.a(iNombreclave!=null?iNombreclave.getText():null);
			descriptor.b(iTipoclave!=null?iTipoclave.getText():null);
			descriptor.c(iEntidad!=null?iEntidad.getText():null);
			descriptor.d(iCodigointegracion!=null?iCodigointegracion.getText():null);
			
			// Unlike the nodes above this one is required: if absent, getText throws a
			// NullPointerException that the catch turns into an IllegalStateException.
			Node iClave = document.selectSingleNode(f$o.z(""));
			g header = new g(keyOf(k.aU), iClave.getText(), descriptor);
			f item = new f(32, header);
			
			log.debug(f$o.z(""), item );
			// Lookup is by descriptor, so loading a file with the same four values again updates
			// the entry identified by existing.a() with header.c() instead of adding a second one;
			// a null result means no match.
			f existing = findEntry(this.store, descriptor);
			if(existing==null){
				storeEntry(this.store, item);
			}else{
				updateEntry(this.store, existing.a(), header.c());
			}
			
			
			
			
		}catch(Exception e){
			
			log.error(f$o.z(""), e);
			// The stack trace is logged above; the rethrown exception carries only a fixed prefix
			// plus the text messageOf derives from e, not e as its cause.
			throw new IllegalStateException(toText(append(new StringBuilder(f$o.z("")), messageOf(e))));
			
			
			
		}
		
		
		
	}
	
	
	
	// Descifra la clase, el nombre y el descriptor del destino y enlaza un call site constante.
	private static Object Af(Object lookup, Object key, Object type, Object data) {
		MethodHandle target = null;
		try {
			// key and data may each be a char[] or a String; a failed cast to char[] falls back to
			// String, and a char[] data argument is rewritten in place.
			char[] keyChars;
			try {
				keyChars = (char[]) key;
			} catch (Exception notChars) {
				keyChars = ((String) key).toCharArray();
			}
			// The first eight key chars are packed in pairs into four 32-bit seed words, odd index
			// in the high half; a shorter key throws and ends as BootstrapMethodError.
			int state0 = 0, state1 = 0, state2 = 0, state3 = 0, seed[] = new int[4];
			seed[0] = keyChars[1] << 16 | keyChars[0];
			seed[1] = keyChars[3] << 16 | keyChars[2];
			seed[2] = keyChars[5] << 16 | keyChars[4];
			seed[3] = keyChars[7] << 16 | keyChars[6];
			char[] chars;
			try {
				chars = (char[]) data;
			} catch (Exception notChars) {
				chars = ((String) data).toCharArray();
			}
			// At positions 0, 8, 16 and so on the state words are stirred by 48 more rounds;
			// states carry over between blocks, so each block's output depends on all earlier
			// ones.
			for (int i = 0, length = chars.length; i < length; i++) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (seed[round % 4] + round);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (seed[round % 4] + round);
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (seed[round % 4] + round);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (seed[round % 4] + round);
					}
				}
				// Even positions XOR with the upper 16 bits of state0 or state2, odd ones with the
				// low 16 bits of state1 or state3, cycling twice per block; position 5 uses
				// state1, position 6 uses state2 >> 16.
				switch (i % 8) {
					case 0: {
						chars[i] = (char) (state0 >> 16 ^ chars[i]);
						break;
					}
					case 1: {
						chars[i] = (char) (state1 ^ chars[i]);
						break;
					}
					case 2: {
						chars[i] = (char) (state2 >> 16 ^ chars[i]);
						break;
					}
					case 3: {
						chars[i] = (char) (state3 ^ chars[i]);
						break;
					}
					case 4: {
						chars[i] = (char) (state0 >> 16 ^ chars[i]);
						break;
					}
					case 5: {
						chars[i] = (char) (state1 ^ chars[i]);
						break;
					}
					case 6: {
						chars[i] = (char) (state2 >> 16 ^ chars[i]);
						break;
					}
					case 7: {
						chars[i] = (char) (state3 ^ chars[i]);
						break;
					}
				}
			}
			// Decoded layout: chars[0] picks the lookup kind, chars[1] is the owner name length n,
			// the owner starts at index 2, chars[n+2] is the method name length L, the name starts
			// at n+3, and the descriptor fills the rest. With n=3 and L=2 the owner is chars 2-4,
			// the name chars 6-7, the descriptor from 8.
			Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
			// Only 184 resolves a static method; any other value resolves a virtual one, whose
			// handle takes the receiver as its first argument.
			switch (chars[0]) {
				case 184: {
					target = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), c.class.getClassLoader()));
					break;
				}
				default: {
					target = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), c.class.getClassLoader()));
					break;
				}
			}
			// asType adapts the handle to the caller's requested type, which site later checks for
			// equality.
			return new ConstantCallSite(target.asType((MethodType) type));
		} catch (Exception e) {
			// Any failure above, a bad cast, short data or missing member, becomes a
			// BootstrapMethodError with no cause.
			throw new BootstrapMethodError();
		}
	}
	
	
	/**
	 * Slot 0. Every helper follows this pattern: read its slot, link on first use through site,
	 * cache the call site or LinkageError with keep, then invokeExact. The static types here
	 * (Object in, m out) must match sourceType exactly, or invokeExact throws
	 * WrongMethodTypeException.
	 */
	private static m createSource(Object object) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(0, null, e);
			}
		}
		try {
			return (m) ((CallSite) linked.get()).getTarget().invokeExact(object);
		} catch (Throwable ex) {
			// pass rethrows the target's throwable unchanged, checked or not.
			throw Linkage.pass(ex);
		}
	}
	
	/**
	 * Slot 1 holds the bootstrap handle every other slot uses; reflective failures are turned into
	 * the matching LinkageError by failure and cached.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				linked = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				linked = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) linked.get();
	}
	private static MethodType bootstrapType() {
		// Parameter order matches what site passes: lookup, name, requested type, encoded data.
		return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
	}
	
	private static MethodType sourceType() {
		return MethodType.methodType(m.class, new Class[] { Object.class });
	}
	
	/**
	 * Slot 2; takes no arguments, matching defaultConfigType.
	 */
	private static j defaultConfig() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", defaultConfigType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(2, null, e);
			}
		}
		try {
			return (j) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	private static MethodType defaultConfigType() {
		return MethodType.methodType(j.class, new Class[] {});
	}
	/**
	 * Slot 3; keyOf, toText and messageOf share objectToStringType but use slots 3, 7 and 9, so
	 * each links its own target.
	 */
	private static String keyOf(Object object) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(3, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(object);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	private static MethodType objectToStringType() {
		return MethodType.methodType(String.class, new Class[] { Object.class });
	}
	private static f findEntry(Object object, Object object0) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findEntryType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(4, null, e);
			}
		}
		try {
			return (f) ((CallSite) linked.get()).getTarget().invokeExact(object, object0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	private static MethodType findEntryType() {
		return MethodType.methodType(f.class, new Class[] { Object.class, Object.class });
	}
	/**
	 * Slot 5; a ignores the int result.
	 */
	private static int storeEntry(Object object, Object object0) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeEntryType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(5, null, e);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(object, object0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	private static MethodType storeEntryType() {
		return MethodType.methodType(Integer.TYPE, new Class[] { Object.class, Object.class });
	}
	/**
	 * Slot 6; the primitive int and boolean in the type mean the argument and cast here must stay
	 * primitive for invokeExact.
	 */
	private static boolean updateEntry(Object object, int i, Object object0) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", updateEntryType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(6, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(object, i, object0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	private static MethodType updateEntryType() {
		return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class, Integer.TYPE, Object.class });
	}
	private static String toText(Object object) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(7, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(object);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	/**
	 * Slot 8; a passes a StringBuilder already holding the prefix, plus the text from messageOf.
	 */
	private static StringBuilder append(Object object, Object object0) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(8, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(object, object0);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	private static MethodType appendType() {
		return MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class });
	}
	private static String messageOf(Object object) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null);
			} catch (LinkageError e) {
				linked = Linkage.keep(9, null, e);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(object);
		} catch (Throwable ex) {
			throw Linkage.pass(ex);
		}
	}
	/**
	 * Holds a linked value or the error that stopped linking; get rethrows a stored error on every
	 * call, so a failed link is never retried.
	 */
	private static final class Linkage {
		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		Object get() {
			if (error != null) throw error;
			return value;
		}
		final Object value;
		final LinkageError error;
		/**
		 * One slot per helper, indexed 0 to 9.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(10);
		static Linkage keep(int cell, Object value, LinkageError error) {
			// compareAndSet keeps only the first result; a thread losing the race discards its own
			// and returns the winner's, so all callers share one call site per slot.
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}
		/**
		 * args are lookup, name, requested type and data; the result must be a CallSite whose
		 * target type equals args[2]. Errors pass through, other throwables are wrapped in
		 * BootstrapMethodError.
		 */
		static Object site(MethodHandle bsm, Object... args) {
			try {
				Object value = bsm.invokeWithArguments(args);
				if (!(value instanceof CallSite)) throw new ClassCastException();
				if (!((CallSite) value).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
				return value;
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}
		static Object constant(MethodHandle bsm, Object... args) {
			try {
				if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}
		/**
		 * A LinkageError cause is returned as is; IllegalAccessException, NoSuchMethodException
		 * and NoSuchFieldException get their own error types, anything else
		 * IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
			LinkageError error = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}
		/**
		 * The unchecked cast to T lets any Throwable leave unwrapped; the RuntimeException return
		 * type only lets callers write throw.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable x) throws T { throw (T) x; }
	}
	
}
