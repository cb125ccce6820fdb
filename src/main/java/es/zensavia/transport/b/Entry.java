/*
 * Holds one record (an id, a status and version, a title and note, a creation date and four byte
 * arrays) behind one-letter accessors, and builds its text in toString. toString passes a builder
 * through a chain of static helpers, each of which links its operation lazily: it asks a bootstrap
 * handle for a CallSite, caches the outcome in Linkage's shared 20-slot table, then calls the
 * site's target with invokeExact. The bootstrap cH builds a keystream from a seed, decodes an
 * encoded member reference with it and looks that member up. Linking happens once per slot; later
 * calls reuse the stored call site or rethrow the stored failure.
 */
package es.zensavia.transport.b;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class Entry
{
	/**
	 * data, content, hash, image and created are stored and returned by reference, so callers and
	 * this object share the same arrays and Date.
	 */
	private byte[] data;
	private long id;
	private byte[] content;
	private int status;
	private int version;
	private byte[] hash;
	private Date created;
	private String title;
	private String note;
	private byte[] image;
		
		
	/**
	 * Getters and setters pair by field, not by letter: a() with a(byte[]) for data, i() with
	 * c(byte[]) for content, g() with b(byte[]) for hash, j() with d(byte[]) for image.
	 */
	public final byte [] a()
	{
		return data;
	}
	public final void a( final byte []data)
	{
		this.data = data;		
	}

	public final long b()
	{
		return id;
	}
	/**
	 * Setters overload on parameter type: a(long) sets id, a(int) status, b(int) version,
	 * a(String) title, b(String) note. An int argument such as a(5) binds to a(int) and changes
	 * status, not id, so write a(5L) to set id.
	 */
	public final void a( final long id)
	{
		this.id = id;		
	}

	public final int c()
	{
		return status;
	}
	public final void a( final int status)
	{
		this.status = status;		
	}

	public final int d()
	{
		return version;
	}
	public final void b( final int version)
	{
		this.version = version;		
	}

	public final Date e()
	{
		return created;
	}
	public final void a( final Date created)
	{
		this.created = created;		
	}

	public final String f()
	{
		return title;
	}
	public final void a( final String title)
	{
		this.title = title;		
	}

	public final byte [] g()
	{
		return hash;
	}
	public final void b( final byte []hash)
	{
		this.hash = hash;		
	}

	public final String h()
	{
		return note;
	}
	public final void b( final String note)
	{
		this.note = note;		
	}

	public final byte [] i()
	{
		return content;
	}
	public final void c( final byte []content)
	{
		this.content = content;		
	}

	public final byte[] j()
	{
		return image;
	}

	public final void d(final byte[] image)
	{
		this.image = image;
	}

	@Override
	public final String toString()
	{
		// The innermost call runs first. The builder starts with a value from a$d.H and then gets
		// id. After that it gets, in turn, a value from a$d.H and a field: content, status,
		// version, hash, data, created, title, note. A closing brace follows, and render turns the
		// builder into the result. Each helper's slot is fixed to its argument shape, so a field
		// can move only to a helper of the matching type (long, int, char or Object).
		return render(appendChar(appendPart2(appendPart3(appendPart4(appendPart5(appendPart6(appendPart7(appendPart8(appendPart9(appendPart10(appendPart11(appendIntPart12(appendPart13(appendIntPart14(appendPart15(appendPart16(appendPart17(appendLongPart18(new StringBuilder(a$d.H("")),
				id), a$d.H("")), content),
				a$d.H("")), status),
				a$d.H("")), version),
				a$d.H("")), hash),
				a$d.H("")), data),
				a$d.H("")), created),
				a$d.H("")), title),
				a$d.H("")), note), '}'));

	}
	
	/*
	 *	Bootstrap resolving an encoded member reference into a constant call site
	 */
	private static Object cH(Object lookup, Object seed, Object type, Object member)
	{	
		Exception exception = null; 
		MethodHandle target = null;
		try
		{

			{
				// a/b and c/d are two pairs of state that start at zero and are stirred for 48
				// rounds with the key before every block of eight chars, so the keystream depends
				// only on the seed and on how far into the member the block lies.
				int a = 0, b = 0, c = 0, d = 0;
				int key[] = {0, 0, 0, 0};
				
				char [] salt = seed instanceof String? ((String) seed).toCharArray(): ((char[]) seed);
				// The seed must hold at least eight chars. Each pair of chars packs into one key
				// word, with the odd-position char in the high 16 bits: seed chars 0x0001 and
				// 0x0002 at positions 0 and 1 give key[0] = 0x00020001.
				key[0] = salt[1] << 16 | salt[0];
				key[1] = salt[3] << 16 | salt[2];
				key[2] = salt[5] << 16 | salt[4];
				key[3] = salt[7] << 16 | salt[6];
				
				// A String member is copied by toCharArray, but a char[] member is decoded in
				// place and so is overwritten for the caller.
				char [] data = member instanceof String? ((String) member).toCharArray(): ((char[]) member);
				for(int k = 0, max = data.length; k < max; ++k)
				{
					// The state is refreshed at k = 0, 8, 16 and so on, so each eight-char block
					// gets new keystream words while the state carries on from the block before.
					if(k%8 == 0)
					{
						for(int i = 0; i <= 47; i++)
						{
							b = b + a + ((a << 6) ^ (a >> 8)) + (key[i%4] + i);
							a = a + b + ((b << 6) ^ (b >> 8)) + (key[i%4] + i);
							d = d + c + ((c << 6) ^ (c >> 8)) + (key[i%4] + i);
							c = c + d + ((d << 6) ^ (d >> 8)) + (key[i%4] + i);
						}
					}
					// Positions 0–3 and 4–7 reuse the same four words. The cast keeps the low 16
					// bits, so a and c contribute their upper halves and b and d their lower
					// halves.
					switch(k % 8)
					{
						case 0: data[k] = (char) (data[k] ^ a >> 16); break;
						case 1: data[k] = (char) (data[k] ^ b); break;
						case 2: data[k] = (char) (data[k] ^ c >> 16); break;
						case 3: data[k] = (char) (data[k] ^ d); break;
						case 4: data[k] = (char) (data[k] ^ a >> 16); break;
						case 5: data[k] = (char) (data[k] ^ b); break;
						case 6: data[k] = (char) (data[k] ^ c >> 16); break;
						case 7: data[k] = (char) (data[k] ^ d); break;
						default: break;
					}
				}

				// Decoded layout: opcode, owner length, owner, name length, name, descriptor
				Class<?> cls = Class.forName(new String(data, 2, (int) data[1]));
				// Offsets worked through: with data[1] = 5 the owner is chars 2–6 and the name
				// length sits at index 7. If that length is 3, the name is chars 8–10 and the
				// descriptor runs from index 11 (5 + 3 + 3) to the end.
				switch(data[0])
				{
					// 184 is the JVM invokestatic opcode, so the member is looked up as a static
					// method. Any other value looks it up as an instance method of the owner
					// class, with descriptor types resolved through Entry's class loader.
					case 184:
						target = ((MethodHandles.Lookup) lookup).findStatic(
							cls,
							new String(data, (int) data[1] + 3, (int) data[(int)data[1] + 2]),
							MethodType
								.fromMethodDescriptorString(
									new String(data, (int) data[1] + (int) data[(int)data[1] + 2] + 3, data.length - ((int) data[1] + (int) data[(int)data[1] + 2] + 3)),
									Entry
										.class
										.getClassLoader()
								)
						); 
						break;
					default:
						target = ((MethodHandles.Lookup) lookup).findVirtual(
							cls,
							new String(data, (int) data[1] + 3, (int) data[(int)data[1] + 2]),
							MethodType
								.fromMethodDescriptorString(
									new String(data, (int) data[1] + (int) data[(int)data[1] + 2] + 3, data.length - ((int) data[1] + (int) data[(int)data[1] + 2] + 3)),
									Entry
										.class
										.getClassLoader()
								)
						);
				}
				// asType adapts the found handle to the requested call type. An incompatible type
				// throws here and ends as the BootstrapMethodError below.
				target = target.asType((MethodType) type);
			}
		}
		catch(Exception e)
		{
			exception = e;
		}
		// Every failure, whether a short seed, a bad decoded layout or an unknown class or member,
		// surfaces as a BootstrapMethodError without the original cause.
		if( exception != null )
		{
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite never changes its target, so callers can cache the site in Linkage.
		return new ConstantCallSite(target);
	}

	
	/*
	 *	Per-call-site cache of linked targets or linkage failures
	 */
	private static final class Linkage
	{
		//
		//	Cached values, computed or faulted
		//
		static final AtomicReferenceArray<Linkage> linkage = new AtomicReferenceArray<Linkage>(20);
		/**
		 * The helpers here set either value or error, never both: a linked result or the failure
		 * from linking it.
		 */
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error)
		{
			this.value = value;
			this.error = error;
		}
		/*
		 *	Stores value or fault for the index unless one is already stored
		 */
		static Linkage keep(final int index, final Object value, final LinkageError error)
		{
			// compareAndSet from null makes the first stored outcome win. A thread that loses the
			// race gets the winner's entry from the following get, so every caller of an index
			// sees the same call site or the same error. Failures are kept as well, so a slot that
			// failed to link keeps rethrowing that error instead of retrying.
			linkage.compareAndSet(index, null, new Linkage(value, error));
			return linkage.get(index);
		}
		/*
		 *	Fetches current linked value 
		 */
		Object get()
		{
			// The same cached error instance is thrown on every call.
			if( error != null )
				throw error;
			return value;
		}		
		/*
		 *	Factory adapter, asserts CallSite contract
		 */
		static Object callSite(final MethodHandle factory, final Object... args)
		{
			try
			{
				// args follow the bootstrap's parameter order (lookup, name, type, extra value),
				// and args[2] must be the MethodType the caller will invoke with.
				final Object metafactory = factory.invokeWithArguments(args);
				if( !(metafactory instanceof CallSite) )
					throw new ClassCastException();
				// The target must have exactly that type, because callers use invokeExact against
				// it. A mismatch, like a non-CallSite result, is a runtime exception and is
				// wrapped as BootstrapMethodError by the catch below.
				if( !((CallSite) metafactory).getTarget().type().equals(args[2]) )
					throw new WrongMethodTypeException();
				return metafactory;
			}
			catch( final Error linkageError )
			{
				//  propagate
				throw linkageError;
			}
			catch( final Throwable elsefault )
			{
				//  wrap anything else
				throw new BootstrapMethodError(elsefault);
			}					
		}
		/*
		 *	Link introspector, asserts ConstantBootstrap contract
		 */
		static Object constantValue(final MethodHandle factory, final Object... args)
		{
			try
			{
				// The factory must take a Lookup first and at least one more parameter. The
				// identity handle of class args[2] then casts the factory's result to that class,
				// and a result that does not fit ends wrapped as BootstrapMethodError.
				if( factory.type().parameterCount() < 2 || factory.type().parameterType(0) != MethodHandles.Lookup.class )
					throw new BootstrapMethodError();
				return MethodHandles.identity((Class<?>) args[2]).invoke(factory.invokeWithArguments(args));				
			}
			catch( final Error linkageError )
			{
				throw linkageError;
			}
			catch( final Throwable elsefault )
			{
				throw new BootstrapMethodError(elsefault);
			}					
		}
		/*
		 *	Maps a reflective failure to the matching linkage error
		 */
		static LinkageError failure(final ReflectiveOperationException cause)
		{
			// A LinkageError already inside the reflective exception is returned as it is.
			// Otherwise the exception type picks the nearest linkage error, and
			// IncompatibleClassChangeError covers any other reflective failure, such as
			// ClassNotFoundException.
			if( cause.getCause() instanceof LinkageError )
				return (LinkageError) cause.getCause();
			
			LinkageError e = new IncompatibleClassChangeError(cause.getMessage());
			if( cause instanceof IllegalAccessException )
				e = new IllegalAccessError(cause.getMessage());
			if(cause instanceof NoSuchMethodException )
				e = new NoSuchMethodError(cause.getMessage());
			if(cause instanceof NoSuchFieldException )
				e = new NoSuchFieldError(cause.getMessage());				
			// The cause is the inner exception when there is one, else the reflective exception
			// itself.
			e.initCause(cause.getCause() == null? cause: cause.getCause());
			return e;
		}
		/*
		 *	Rethrows any throwable unchecked
		 */
		static <T extends Throwable> RuntimeException pass(final Throwable fault) throws T
		{
			// T is erased, so this cast checks nothing and the throwable leaves unchanged, checked
			// or not. The RuntimeException return type only lets callers write throw pass(...);
			// the method never returns normally.
			throw (T) fault;
		}
	}
	
	
	private static String render(Object p1)
	{
		// Slot 0 holds render's call site. Two threads may both link here, but keep stores only
		// the first result.
		Linkage link = Linkage.linkage.get(0);
		if( link == null )
		{
			try
			{
				// The bootstrap is asked for a site of type (Object)String. Any LinkageError from
				// linking, including one cached in slot 1 by bootstrapHandle, is kept in slot 0 as
				// well.
				link = Linkage.keep(0,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(0, null, e);
			}
		}
		try
		{
			// invokeExact needs the call's static types to match stringType exactly, meaning the
			// Object argument and the (String) cast. Changing either throws
			// WrongMethodTypeException at run time.
			return (String) ((CallSite) link.get()).getTarget().invokeExact(p1);
		}
		catch( final Throwable fault )
		{
			// Passing the fault through pass leaves exceptions from the target unwrapped,
			// including checked ones, so toString's callers see them as thrown.
			throw Linkage.pass(fault);
		}
	}
	
	private static MethodHandle bootstrapHandle()
	{
		// Slot 1 holds the bootstrap handle that every other slot uses. It is found as a static
		// method of Entry with bootstrapType's signature, the same four Object parameters and
		// Object result that cH has.
		Linkage link = Linkage.linkage.get(1);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(1, MethodHandles.lookup().findStatic(Entry.class, "",
					bootstrapType()
				), null);
			}
			catch( final ReflectiveOperationException e )
			{
				// Reflective lookup failures become linkage errors so the slot can store them and
				// every later linking attempt rethrows the same error.
				link = Linkage.keep(1, null, Linkage.failure(e));
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) link.get();
	}
	
	private static MethodType bootstrapType()
	{
		final Class<?> [] pt =
		{
			Object.class,
			Object.class,
			Object.class,
			Object.class
		};
		return MethodType.methodType(Object.class, pt);
	}

	/**
	 * Must stay in step with render's Object parameter and (String) cast, or its invokeExact
	 * fails.
	 */
	private static MethodType stringType()
	{
		final Class<?> [] pt =
		{
			Object.class
		};
		return MethodType.methodType(String.class, pt);
	}

	/**
	 * Slot 2 follows the same pattern as render, with the site typed (Object, char)StringBuilder.
	 */
	private static StringBuilder appendChar(Object p1, char p2)
	{
		Linkage link = Linkage.linkage.get(2);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(2,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", charAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(2, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static MethodType charAppendType()
	{
		final Class<?> [] pt =
		{
			Object.class,
			Character.TYPE
		};
		return MethodType.methodType(StringBuilder.class, pt);
	}

	/**
	 * appendPart2 to appendPart17 all use the (Object, Object)StringBuilder type but take slots 3
	 * to 18, so each links and caches its own call site.
	 */
	private static StringBuilder appendPart2(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(3);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(3,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(3, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static MethodType objectAppendType()
	{
		final Class<?> [] pt =
		{
			Object.class,
			Object.class
		};
		return MethodType.methodType(StringBuilder.class, pt);
	}

	private static StringBuilder appendPart3(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(4);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(4,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(4, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart4(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(5);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(5,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(5, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart5(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(6);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(6,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(6, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart6(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(7);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(7,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(7, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart7(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(8);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(8,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(8, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart8(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(9);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(9,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(9, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart9(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(10);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(10,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(10, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart10(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(11);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(11,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(11, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart11(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(12);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(12,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(12, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	/**
	 * Slots 13 and 15 take an int second argument and carry version and status.
	 */
	private static StringBuilder appendIntPart12(Object p1, int p2)
	{
		Linkage link = Linkage.linkage.get(13);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(13,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", intAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(13, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static MethodType intAppendType()
	{
		final Class<?> [] pt =
		{
			Object.class,
			Integer.TYPE
		};
		return MethodType.methodType(StringBuilder.class, pt);
	}

	private static StringBuilder appendPart13(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(14);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(14,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(14, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendIntPart14(Object p1, int p2)
	{
		Linkage link = Linkage.linkage.get(15);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(15,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", intAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(15, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart15(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(16);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(16,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(16, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart16(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(17);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(17,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(17, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	private static StringBuilder appendPart17(Object p1, Object p2)
	{
		Linkage link = Linkage.linkage.get(18);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(18,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(18, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	/**
	 * Slot 19 is the last of the 20 in Linkage's table. A further helper needs a larger table,
	 * since index 20 would throw IndexOutOfBoundsException.
	 */
	private static StringBuilder appendLongPart18(Object p1, long p2)
	{
		Linkage link = Linkage.linkage.get(19);
		if( link == null )
		{
			try
			{
				link = Linkage.keep(19,
					Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", longAppendType(), ""), null
				);
			}
			catch( final LinkageError e )
			{
				link = Linkage.keep(19, null, e);
			}
		}
		try
		{
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(p1, p2);
		}
		catch( final Throwable fault )
		{
			throw Linkage.pass(fault);
		}
	}

	/**
	 * Must match appendLongPart18's long parameter and StringBuilder cast for its invokeExact to
	 * succeed.
	 */
	private static MethodType longAppendType()
	{
		final Class<?> [] pt =
		{
			Object.class,
			Long.TYPE
		};
		return MethodType.methodType(StringBuilder.class, pt);
	}

	
}
