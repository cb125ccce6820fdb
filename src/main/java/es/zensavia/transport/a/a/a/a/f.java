/*
 * Reads an input file into a dom4j Document and, depending on whether one selected node is
 * present, passes the file and its id to one of two handler objects. Every helper below that works
 * on a call site owns a fixed slot in a shared nine-cell array. On first use, a helper asks the
 * bootstrap TP to turn its encoded text into a class, a method name and a descriptor, then binds
 * that method as a constant call site. Later calls reuse the stored site, and a failure is stored
 * and thrown again each time. Any processing error is logged and surfaces as an
 * IllegalStateException.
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
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class f implements b  {
	
	private static final Logger log = LoggerFactory.getLogger(f.class);

	public static String a = i$i.y(""), b = i$i.y(""), c = i$i.y(""), d = i$i.y("");
	
	/**
	 * Any exception from reading, selecting or either handler lands in the catch below, so callers
	 * only ever see IllegalStateException from here.
	 */
	@Override
	public final void a(File file, String fileId) {
		try {
			Document doc = es.zensavia.transport.util.k.a(file);
			Node n = doc.selectSingleNode(f$o.z("")); //$NON-NLS-1$
			// A fresh handler instance is created per call; file and fileId reach the linked
			// target unchanged as its second and third arguments.
			if (n != null) invokeFirst( new e(), file, fileId);
			else invokeSecond( new d(), file, fileId);
		} catch (Exception e) {
			// SLF4J treats the trailing exception as the throwable to log, so the stack trace is
			// written here while fileId fills the placeholder.
			log.error(f$o.z(""),fileId,e); //$NON-NLS-1$
			// The message is a prefix followed by the text from describe(e); the caught exception
			// is not attached as the cause, so the log line above is where its trace appears.
			throw new IllegalStateException(toText( append( new StringBuilder(f$o.z("")), describe(e) ) 
			));
		}
	}
	
	/**
	 * Slot 0, exact type (Object) returning m; the same lazy-link-then-invoke pattern is repeated
	 * by each helper below with its own slot.
	 */
	private static es.zensavia.transport.m resolveM(Object basis) {
		LinkedCell linked = LinkedCell.cells.get(0);
		if (linked == null) {
			// If two threads both see null, both build a site, but store keeps only the first via
			// compareAndSet and returns that winner to both.
			try { linked = LinkedCell.store(0, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", typeM(), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(0, null, error); }
		}
		// invokeExact needs the call's static types to match the site type exactly, hence the cast
		// and the Object parameter; a stored LinkageError is thrown by get() before any call.
		try { return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(basis); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	/**
	 * Slot 1 holds the bootstrap MethodHandle itself rather than a call site, found in f with
	 * bootstrapType, the same four-Object shape as TP.
	 */
	private static MethodHandle bootstrapHandle() {
		LinkedCell linked = LinkedCell.cells.get(1);
		if (linked == null) {
			try { linked = LinkedCell.store(1, MethodHandles.lookup().findStatic(f.class, "", bootstrapType()), null); }
			catch (ReflectiveOperationException error) { linked = LinkedCell.store(1, null, LinkedCell.failure(error)); }
			catch (LinkageError error) { linked = LinkedCell.store(1, null, error); }
		}
		return (MethodHandle) linked.get();
	}
	/**
	 * Parameters line up with site's arguments: lookup, name, requested type, then the encoded
	 * text.
	 */
	private static MethodType bootstrapType() { return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class}); }
	private static MethodType typeM() { return MethodType.methodType(es.zensavia.transport.m.class, new Class<?>[] { Object.class }); }
	private static es.zensavia.transport.j resolveJ() {
		LinkedCell linked = LinkedCell.cells.get(2);
		if (linked == null) {
			try { linked = LinkedCell.store(2, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", typeJ(), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(2, null, error); }
		}
		try { return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact(); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	private static MethodType typeJ() { return MethodType.methodType(es.zensavia.transport.j.class, new Class<?>[] {}); }
	private static es.zensavia.transport.a.b resolveB() {
		LinkedCell linked = LinkedCell.cells.get(3);
		if (linked == null) {
			try { linked = LinkedCell.store(3, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", typeB(), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(3, null, error); }
		}
		try { return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact(); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	private static MethodType typeB() { return MethodType.methodType(es.zensavia.transport.a.b.class, new Class<?>[] {}); }
	/**
	 * Slots 4 and 5 share typeVoid but keep separate cells, so each links to its own target.
	 */
	private static void invokeFirst(Object basis, Object arg1, Object arg2) {
		LinkedCell linked = LinkedCell.cells.get(4);
		if (linked == null) {
			try { linked = LinkedCell.store(4, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", typeVoid(), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(4, null, error); }
		}
		try { ((CallSite) linked.get()).getTarget().invokeExact(basis, arg1, arg2); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	private static MethodType typeVoid() { return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class, Object.class }); }
	private static void invokeSecond(Object basis, Object arg1, Object arg2) {
		LinkedCell linked = LinkedCell.cells.get(5);
		if (linked == null) {
			try { linked = LinkedCell.store(5, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", typeVoid(), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(5, null, error); }
		}
		try { ((CallSite) linked.get()).getTarget().invokeExact(basis, arg1, arg2); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	private static String toText(Object basis) {
		LinkedCell linked = LinkedCell.cells.get(6);
		if (linked == null) {
			try { linked = LinkedCell.store(6, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType.methodType(String.class, new Class<?>[] { Object.class })), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(6, null, error); }
		}
		try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(basis); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	private static StringBuilder append(Object basis, Object arg1) {
		LinkedCell linked = LinkedCell.cells.get(7);
		if (linked == null) {
			try { linked = LinkedCell.store(7, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, Object.class })), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(7, null, error); }
		}
		try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(basis, arg1); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	private static String describe(Object basis) {
		LinkedCell linked = LinkedCell.cells.get(8);
		if (linked == null) {
			try { linked = LinkedCell.store(8, LinkedCell.site(bootstrapHandle(), MethodHandles.lookup(), "", (MethodType.methodType(String.class, new Class<?>[] { Object.class })), ""), null); }
			catch (LinkageError error) { linked = LinkedCell.store(8, null, error); }
		}
		try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(basis); }
		catch (Throwable thrown) { throw LinkedCell.rethrow(thrown); }
	}
	// Bootstrap: decodes the target owner, name and descriptor from the encoded text and binds a constant call site.
	private static Object TP(Object lookup, Object seed, Object type, Object encoded) {
		// The loop runs at most once: attempt is set to 2 before any work, so any exception hits
		// continue, ends the loop, and becomes a BootstrapMethodError without a cause.
		int attempt = 0;
		while ( attempt == 0 ) {
			MethodHandle bound;
			try {
				attempt = 2;
				int t = 0, u = 0, v = 0, x = 0;
				int[] k = new int[4];
				char[] seedChars;
				// Fewer than eight seed chars makes the indexing below throw, which ends in the
				// BootstrapMethodError path.
				try { seedChars = (char[]) seed; } catch (Exception e) { seedChars = ( (String) seed ).toCharArray(); }
				// Two chars form one key word, with the odd-indexed char in the high half; chars
				// 0x0001 and 0x0002 give 0x00020001.
				k[0] = (seedChars[1] << 16) | seedChars[0];
				k[1] = (seedChars[3] << 16) | seedChars[2];
				k[2] = (seedChars[5] << 16) | seedChars[4];
				k[3] = (seedChars[7] << 16) | seedChars[6];
				char[] text;
				try { text = (char[]) encoded; } catch (Exception e) { text = ( (String) encoded ).toCharArray(); }
				int s = text.length;

				// Every eighth position the state t, u, v, x is stirred for 48 rounds; the state
				// carries over between blocks, so the output depends on all earlier blocks.
				for ( int y = 0; y < s; ++y ) {
					if ( y % 8 == 0 ) for ( int z = 0; z <= 47; ++z )
					{ u += t + ((t << 6) ^ (t >> 8)) + (k[z % 4] + z);
					  t += u + ((u << 6) ^ (u >> 8)) + (k[z % 4] + z);
					  x += v + ((v << 6) ^ (v >> 8)) + (k[z % 4] + z);
					  v += x + ((x << 6) ^ (x >> 8)) + (k[z % 4] + z);
					}
					// The position within the block picks the state word; the char cast keeps the
					// low 16 bits, so the shifted cases use the upper half of t or v.
					switch ( y % 8 ) {
					case 0: text[y] = (char)(text[y] ^ (t >> 16)); break; case 1: text[y] = (char)(text[y] ^ u); break; case 2: text[y] = (char)(text[y] ^ (v >> 16)); break;
					case 3: text[y] = (char)(text[y] ^ x); break;        case 4: text[y] = (char)(text[y] ^ (t >> 16)); break; case 5: text[y] = (char)(text[y] ^ u); break;
					case 6: text[y] = (char)(text[y] ^ (v >> 16)); break;   case 7: text[y] = (char)(text[y] ^ x); break;
					}
				}

				// The result is laid out as kind, owner length L, owner name, name length M, name,
				// descriptor; with L = 5 and M = 3 the name starts at 8 and the descriptor at 5 +
				// 3 + 3 = 11.
				Class<?> owner = Class.forName(new String(text, 2, text[1]));
				String methodName = new String(text, text[1] + 3, text[text[1] + 2]);
				int descriptorStart = text[1] + text[text[1] + 2] + 3;
				// The descriptor is resolved through f's class loader.
				MethodType methodType = MethodType.fromMethodDescriptorString(new String(text, descriptorStart, text.length - descriptorStart), f.class.getClassLoader());
				MethodHandle target;
				switch ( text[0] ) {
				case '\u00b8':
					target = ( (MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
					break;
				default:
					target = ( (MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
					break;
				}
				// asType adapts the target to the requested type, for example a virtual receiver
				// becomes the first Object parameter; an impossible conversion throws and ends in
				// the error path.
				bound = target.asType((MethodType) type);
			}
			catch (Exception e) { continue; }
			return new ConstantCallSite(bound);
		}
		throw new BootstrapMethodError();
	}
	// Lazily linked call sites, one cell per site; a failed link is kept and rethrown on every use.
	private static final class LinkedCell {
		final Object value; final LinkageError error;
		/**
		 * Nine slots, matching indices 0 through 8 used above.
		 */
		static final AtomicReferenceArray<LinkedCell> cells = new AtomicReferenceArray<LinkedCell>(9);
		LinkedCell(Object value, LinkageError error) { this.value = value ; this.error = error; }
		static LinkedCell store(int index, Object object, LinkageError error) { cells.compareAndSet(index, null, new LinkedCell(object, error)); return cells.get(index); }
		/**
		 * A cell holds either a value or an error; the error is thrown every time get is called.
		 */
		Object get() { if ( this.error != null ) throw this.error; return this.value; }
		static Object constant(MethodHandle basis, Object... arguments) {
			try {
				if (basis.type().parameterCount() < 2) throw new BootstrapMethodError(); 
				if ( basis.type().parameterType( 0 ) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); 
				// The bootstrap needs a Lookup first and at least two parameters; its result is
				// passed through an identity handle of the class in arguments[2], which converts
				// it to that class.
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(basis.invokeWithArguments(arguments)); 
			} catch (java.lang.Error err) { throw err; } catch (Throwable e) { throw new BootstrapMethodError(e); } 
		}
		static Object site(MethodHandle basis, Object... arguments) {
			try {
				Object r = basis.invokeWithArguments(arguments);
				if ( ! ( r instanceof CallSite) ) throw new ClassCastException(); 
				// The bound target must have exactly the requested type, otherwise invokeExact at
				// the call site could not succeed.
				if ( ! ((CallSite) r).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException(); 
				return r;
			} catch (java.lang.Error err) { throw err; } catch (Throwable e) { throw new BootstrapMethodError(e); }
		}
		static LinkageError failure(ReflectiveOperationException e) {
			// A LinkageError cause is reused as is; otherwise the specific reflective exception
			// picks the matching error type.
			if ( e.getCause() instanceof LinkageError ) return (LinkageError) e.getCause();
			LinkageError r = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) r = new IllegalAccessError(e.getMessage());
			if (e instanceof NoSuchMethodException) r = new NoSuchMethodError(e.getMessage());
			if (e instanceof NoSuchFieldException) r = new NoSuchFieldError(e.getMessage());
			r.initCause(e.getCause() != null ? e.getCause() : e);
			return r;
		}
		@SuppressWarnings("unchecked")
		static<T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
	}
	/**
	 * The argument resolveJ() runs before resolveM, and resolveB runs last; the results are
	 * discarded, so constructing f links and runs slots 2, 0 and 3 at once.
	 */
	public f() { resolveM(resolveJ()); resolveB(); }
}
