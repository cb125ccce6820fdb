/*
 * Converts between an XML DOM document and a set of item objects in both directions. One override
 * walks every element with a fixed tag name, copies seven attributes onto a new item through
 * per-value helpers and hands the ordered set to the holder. The other reads a set back from a
 * holder and appends one child element per item under the first container element found. Every
 * helper links a dynamic call site through the jW bootstrap on first use and then invokes its
 * target exactly. Links and link failures are cached in one eighteen-slot atomic array shared by
 * all helpers, so each slot's outcome is fixed once stored.
 */
package es.zensavia.transport.h;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class b extends p {

	static {
		LoggerFactory.getLogger(b.class);
	}

	@Override
	final void a(n holder, Document document) {
		// LinkedHashSet keeps document order and drops an item equal to one already added, so the
		// set handed on may be smaller than the element count.
		Set items=new LinkedHashSet();

		// The search covers the whole document in document order, at any depth. An empty list
		// still hands an empty set to the holder at the end.
		NodeList itemElements=
				document.getElementsByTagName(m$q.X(""));

		for (int index = 0; index < itemElements.getLength(); index++) {

			Element itemElement=(Element) itemElements.item(index);

			// DOM getAttribute returns an empty string, not null, for an absent attribute, so
			// every helper below receives a non-null String.
			String firstAttribute=
					itemElement.getAttribute(m$q.X(""));

			String secondAttribute=
					itemElement.getAttribute(m$q.X(""));

			String thirdAttribute=
					itemElement.getAttribute(m$q.X(""));

			String fourthAttribute=
					itemElement.getAttribute(m$q.X(""));

			String fifthAttribute=
					itemElement.getAttribute(m$q.X(""));

			String sixthAttribute=
					itemElement.getAttribute(m$q.X(""));

			String seventhAttribute=
					itemElement.getAttribute(m$q.X(""));


			// A fresh item per element. It is filled through applyValue0 and applyValue1 to
			// applyValue6, which use cache slots 0 and 2 to 7.
			i item=new i();

			applyValue0(item, firstAttribute);

			applyValue1(item, secondAttribute);

			applyValue2(item, thirdAttribute);

			applyValue3(item, fourthAttribute);

			applyValue4(item, fifthAttribute);

			applyValue5(item, sixthAttribute);

			applyValue6(item, seventhAttribute);


			items.add(item);

		}

		// Runs once after the loop, so the holder receives the complete set in a single call.
		applyValue7(holder, items);

	}

	@Override
	final void b(n holder, Document document) {

		// The set comes back through slot 9. Its elements are cast to the item type below, so any
		// other element type fails with ClassCastException.
		Set items=readItems(holder);

		NodeList containerElements=
				document.getElementsByTagName(m$m.b(""));

		// Only the first matching element is used as parent. If the document has none, item(0) is
		// null and the first append throws NullPointerException; an empty set never touches it.
		Element containerElement=(Element) containerElements.item(0);

		for (Object o : items) {

			i item=(i) o;

			Element itemElement=document.createElement(m$m.b(""));

			es.zensavia.transport.util.b.a itemElementBuilder=
					new es.zensavia.transport.util.b.a(document, itemElement);

			itemElementBuilder.a(m$m.b(""), readValue0(item));

			itemElementBuilder.a(m$m.b(""), readValue1(item));

			itemElementBuilder.a(m$m.b(""), readValue2(item));

			itemElementBuilder.a(m$m.b(""), readValue3(item));

			itemElementBuilder.a(m$m.b(""), readValue4(item));

			// Only gates the optional entry. Null or empty skips it, and the value written is
			// readValue6's, not this one.
			String optionalValue=readValue5(item);

			if( StringUtils.isNotEmpty( optionalValue ) ) {

				itemElementBuilder.a(m$m.b(""), readValue6(item));

			}

			itemElementBuilder.a(m$m.b(""), readValue7(item));

			// Each item element goes after the container's existing children, so output order
			// follows the set's iteration order.
			containerElement.appendChild(itemElement);

		}

	}

	// Bootstrap for the dynamic call sites: the call-site name supplies the key that decodes the target description
	private static Object jW(Object lookup, Object methodName, Object methodType, Object encodedTarget) {

		MethodHandle mh;

		try {

			// methodName may arrive as a char array or a String. The cast is tried first, and its
			// ClassCastException falls back to toCharArray.
			char[] keyChars;

			try {

				keyChars=(char[]) methodName;

			} catch(Exception e){

				keyChars=((String) methodName).toCharArray();

			}

			// Packs the first eight chars into four ints, two chars each, with the odd-index char
			// in the high half. For example, chars 0x0041 and 0x0042 at indexes 0 and 1 give
			// key[0] = 0x00420041. Fewer than eight chars throws ArrayIndexOutOfBoundsException,
			// which the outer catch turns into BootstrapMethodError.
			int[] key=new int[4];

			key[0]=keyChars[1]<<16|keyChars[0];

			key[1]=keyChars[3]<<16|keyChars[2];

			key[2]=keyChars[5]<<16|keyChars[4];

			key[3]=keyChars[7]<<16|keyChars[6];

			char[] a;

			try {

				a=(char[]) encodedTarget;

			} catch(Exception e){

				a=((String) encodedTarget).toCharArray();

			}

			// The four state words start at zero and carry over the whole array, so each char's
			// mask depends on every earlier block, not just its position.
			int s0 = 0;

			int s1 = 0;

			int s2 = 0;

			int s3 = 0;

			for(int i2 = 0, al = a.length; i2 < al; i2++) {

				// At indexes 0, 8, 16 and so on, the state is stirred for 48 rounds, each adding
				// key[i3 % 4] plus the round number, so the key words cycle twelve times per
				// block.
				if(i2 % 8 == 0) {

					for(int i3 = 0; i3 <= 47; i3++) {

						s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[i3 % 4] + i3);

						s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[i3 % 4] + i3);

						s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[i3 % 4] + i3);

						s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[i3 % 4] + i3);

					}

				}

				// Each char is XORed in place with 16 bits of state. Even positions take the high
				// half of s0 or s2, odd positions the low half of s1 or s3, since the char cast
				// keeps only the low 16 bits.
				switch(i2 % 8) {

					case 0:{a[i2]^=(char)(s0>>16);}break;

					case 1:{a[i2]^=(char)s1;}break;

					case 2:{a[i2]^=(char)(s2>>16);}break;

					case 3:{a[i2]^=(char)s3;}break;

					case 4:{a[i2]^=(char)(s0>>16);}break;

					case 5:{a[i2]^=(char)s1;}break;

					case 6:{a[i2]^=(char)(s2>>16);}break;

					case 7:{a[i2]^=(char)s3;}break;

					default:break;

				}

			}

			// decoded layout: kind, class name length, class name, method name length, method name, descriptor
			Class<?> targetClass=Class.forName(new String(a,2, a[1]));

			MethodHandle target;

			switch(a[0]) {

				case '\u00b8':

					// With a[1] = 5, the class name spans indexes 2 to 6 and the method name
					// length sits at index 7. The method name starts at 8, and with length 3 the
					// descriptor runs from index 11 to the end. The descriptor is resolved with
					// this class's loader.
					target=((MethodHandles.Lookup) lookup).findStatic(targetClass,new String(a,a[1]+3,a[a[1]+2]),MethodType.fromMethodDescriptorString(new String(a,a[1]+a[a[1]+2]+3,a.length-(a[1]+a[a[1]+2]+3)),b.class.getClassLoader()));

					break;

				default:

					target=((MethodHandles.Lookup) lookup).findVirtual(targetClass,new String(a,a[1]+3,a[a[1]+2]),MethodType.fromMethodDescriptorString(new String(a,a[1]+a[a[1]+2]+3,a.length-(a[1]+a[a[1]+2]+3)),b.class.getClassLoader()));

					break;

			}

			// asType adapts the found handle to the call site's declared type by inserting casts.
			// A type it cannot adapt throws WrongMethodTypeException, caught below.
			mh=target.asType((MethodType)methodType);

		} catch(Exception e){

			// Every failure above, from a bad cast or short key to a missing class or method,
			// surfaces as a bare BootstrapMethodError with no cause.
			throw new BootstrapMethodError();

		}

		// A constant call site fixes the target for good, so the site is never relinked.
		return new ConstantCallSite(mh);

	}

	private static void applyValue0(final Object arg0source, final Object arg1source) {

		// A non-null slot means linking already ran, successfully or not, so later calls go
		// straight to the invoke.
		Linkage linked=Linkage.cells.get(0);

		if( linked == null ) {

			try {

				// The bootstrap handle itself is cached in slot 1. The resulting site must report
				// exactly pairType, or Linkage.site rejects it.
				linked=Linkage.keep(0, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				// A link failure is stored as well, so this call and every later one rethrow the
				// same LinkageError from get().
				linked=Linkage.keep(0, null, error);

			}

		}

		// invokeExact needs the target type to be exactly (Object, Object)void, which Linkage.site
		// checked at link time.
		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			// pass rethrows the target's exception unchanged, checked ones included, rather than
			// wrapping it.
			throw Linkage.pass(t);

		}

	}

	/**
	 * Resolves the private bootstrap through this class's own lookup, which is what permits
	 * finding a private method, and caches the handle in slot 1.
	 */
	private static MethodHandle bootstrapHandle(){

		Linkage linked=Linkage.cells.get(1);

		if( linked == null ) {

			try {

				linked=Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", b.bootstrapType()), null);

			} catch (ReflectiveOperationException error) {

				// Reflective failures are converted to the matching LinkageError so the slot can
				// store them like any other link error.
				linked=Linkage.keep(1, null, Linkage.failure(error));

			} catch (LinkageError error) {

				linked=Linkage.keep(1, null, error);

			}

		}

		return (MethodHandle) linked.get();

	}

	/**
	 * Four Object parameters and an Object result, matching jW exactly as findStatic requires.
	 */
	private static MethodType bootstrapType(){

		Class<?>[] parameters={Object.class, Object.class, Object.class, Object.class};

		return MethodType.methodType(Object.class, parameters);

	}

	/**
	 * (Object, Object)void, the type shared by all eight two-argument helpers, applyValue0 to
	 * applyValue7.
	 */
	private static MethodType pairType(){

		Class<?>[] parameters={Object.class, Object.class};

		return MethodType.methodType(void.class, parameters);

	}

	/**
	 * Same lazy link-then-invoke pattern as applyValue0, on slot 2; the helpers that follow use
	 * slots 3 to 8 in order.
	 */
	private static void applyValue1(final Object arg0source, final Object arg1source) {

		Linkage linked=Linkage.cells.get(2);

		if( linked == null ) {

			try {

				linked=Linkage.keep(2, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(2, null, error);

			}

		}

		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static void applyValue2(final Object arg0source, final Object arg1source) {

		Linkage linked=Linkage.cells.get(3);

		if( linked == null ) {

			try {

				linked=Linkage.keep(3, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(3, null, error);

			}

		}

		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static void applyValue3(final Object arg0source, final Object arg1source) {

		Linkage linked=Linkage.cells.get(4);

		if( linked == null ) {

			try {

				linked=Linkage.keep(4, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(4, null, error);

			}

		}

		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static void applyValue4(final Object arg0source, final Object arg1source) {

		Linkage linked=Linkage.cells.get(5);

		if( linked == null ) {

			try {

				linked=Linkage.keep(5, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(5, null, error);

			}

		}

		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static void applyValue5(final Object arg0source, final Object arg1source) {

		Linkage linked=Linkage.cells.get(6);

		if( linked == null ) {

			try {

				linked=Linkage.keep(6, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(6, null, error);

			}

		}

		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static void applyValue6(final Object arg0source, final Object arg1source) {

		Linkage linked=Linkage.cells.get(7);

		if( linked == null ) {

			try {

				linked=Linkage.keep(7, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(7, null, error);

			}

		}

		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static void applyValue7(final Object arg0source, final Object arg1source) {

		Linkage linked=Linkage.cells.get(8);

		if( linked == null ) {

			try {

				linked=Linkage.keep(8, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.pairType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(8, null, error);

			}

		}

		try {

			((CallSite) linked.get()).getTarget().invokeExact(arg0source, arg1source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	/**
	 * Single-argument helper on slot 9, whose site type is (Object)Set from setType. The result is
	 * only cast, not copied.
	 */
	private static Set readItems(final Object source) {

		Linkage linked=Linkage.cells.get(9);

		if( linked == null ) {

			try {

				linked=Linkage.keep(9, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.setType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(9, null, error);

			}

		}

		try {

			return (Set) ((CallSite) linked.get()).getTarget().invokeExact(source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static MethodType setType(){

		Class<?>[] parameters={Object.class};

		return MethodType.methodType(Set.class, parameters);

	}

	/**
	 * Slot 10 with type (Object)String. readValue1 to readValue7 repeat this on slots 11 to 17.
	 */
	private static String readValue0(final Object arg2source) {

		Linkage linked=Linkage.cells.get(10);

		if( linked == null ) {

			try {

				linked=Linkage.keep(10, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(10, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static MethodType stringType(){

		Class<?>[] parameters={Object.class};

		return MethodType.methodType(String.class, parameters);

	}

	private static String readValue1(final Object arg2source) {

		Linkage linked=Linkage.cells.get(11);

		if( linked == null ) {

			try {

				linked=Linkage.keep(11, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(11, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static String readValue2(final Object arg2source) {

		Linkage linked=Linkage.cells.get(12);

		if( linked == null ) {

			try {

				linked=Linkage.keep(12, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(12, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static String readValue3(final Object arg2source) {

		Linkage linked=Linkage.cells.get(13);

		if( linked == null ) {

			try {

				linked=Linkage.keep(13, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(13, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static String readValue4(final Object arg2source) {

		Linkage linked=Linkage.cells.get(14);

		if( linked == null ) {

			try {

				linked=Linkage.keep(14, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(14, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static String readValue5(final Object arg2source) {

		Linkage linked=Linkage.cells.get(15);

		if( linked == null ) {

			try {

				linked=Linkage.keep(15, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(15, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	private static String readValue6(final Object arg2source) {

		Linkage linked=Linkage.cells.get(16);

		if( linked == null ) {

			try {

				linked=Linkage.keep(16, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(16, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	/**
	 * Last helper on slot 17, the final index of the eighteen-slot array.
	 */
	private static String readValue7(final Object arg2source) {

		Linkage linked=Linkage.cells.get(17);

		if( linked == null ) {

			try {

				linked=Linkage.keep(17, Linkage.site(b.bootstrapHandle(), MethodHandles.lookup(), "", b.stringType(), ""), null);

			} catch (LinkageError error) {

				linked=Linkage.keep(17, null, error);

			}

		}

		try {

			return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg2source);

		} catch (Throwable t) {

			throw Linkage.pass(t);

		}

	}

	/**
	 * Holds either a linked value or the LinkageError raised while linking it, one instance per
	 * slot.
	 */
	private static final class Linkage {

		/**
		 * Slots 0 and 2 to 8 serve the two-argument helpers, 1 the bootstrap handle, 9 readItems,
		 * and 10 to 17 readValue0 to readValue7.
		 */
		static final AtomicReferenceArray<Linkage> cells=new AtomicReferenceArray<>(18);

		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error){this.value=value;this.error=error;}

		static Linkage keep(int cell, Object value, LinkageError error) {

			// Only the first of racing threads stores its result. A loser discards its own and
			// returns the stored one, so all threads agree on a slot's outcome.
			cells.compareAndSet(cell, null, new Linkage(value, error));

			return cells.get(cell);

		}

		/**
		 * A stored error is thrown again on every call.
		 */
		Object get(){if(error!=null)throw error;return value;}

		/**
		 * Calls the bootstrap with lookup, name, type and extra argument, then checks the result
		 * is a CallSite whose target type equals arguments[2]. For example, a site typed
		 * (Object)String requested as pairType fails with WrongMethodTypeException.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments){

			try {

				Object result=bootstrap.invokeWithArguments(arguments);

				if( !( result instanceof CallSite ) ) {throw new ClassCastException();}

				MethodType callSiteType=((CallSite)result).getTarget().type();

				Object expectedType=arguments[2];

				if( !callSiteType.equals( expectedType ) ) { throw new WrongMethodTypeException();}

				return result;

			} catch ( Error error ) {

				// Errors pass through unchanged so a LinkageError reaches the callers' catch
				// blocks. Any other throwable becomes a BootstrapMethodError, itself a
				// LinkageError, so those catches store it too.
				throw error;

			} catch ( Throwable t ) {

				throw new BootstrapMethodError( t );

			}

		}

		static Object constant(MethodHandle bootstrap, Object... arguments){

			try {

				if( bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType( 0 ) != MethodHandles.Lookup.class ) {

					throw new BootstrapMethodError();

				}

				return MethodHandles.identity((Class<?>)arguments[2]).invoke( bootstrap.invokeWithArguments( arguments ) );

			} catch ( Error error ) {

				throw error;

			} catch ( Throwable t ) {

				throw new BootstrapMethodError( t );

			}

		}

		/**
		 * A LinkageError cause is returned as is. Otherwise the exception type picks
		 * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, and anything else, such as
		 * ClassNotFoundException, gets IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException e){

			if( e.getCause() instanceof LinkageError ) {

				return (LinkageError) e.getCause();

			}

			LinkageError linkageError = new IncompatibleClassChangeError( e.getMessage() );

			if( e instanceof IllegalAccessException ) {

				linkageError = new IllegalAccessError( e.getMessage() );

			}

			if( e instanceof NoSuchMethodException ) {

				linkageError = new NoSuchMethodError( e.getMessage() );

			}

			if( e instanceof NoSuchFieldException ) {

				linkageError = new NoSuchFieldError( e.getMessage() );

			}

			// The cause is the original cause when present, else the exception itself, so the
			// underlying stack trace is kept.
			linkageError.initCause( e.getCause() == null ? e : e.getCause() );

			return linkageError;

		}

		/**
		 * Throws any Throwable without declaring it, since the cast to T is unchecked after
		 * erasure. The RuntimeException return type only lets callers write throw pass(t); it
		 * never actually returns.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {

			throw (T) t;

		}

	}

}
