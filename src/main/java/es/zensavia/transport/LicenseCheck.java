/*
 * Implements a boolean check. It logs a debug message and returns false when a precondition
 * reported by b.a() fails; otherwise it reads a string setting from es.zensavia.transport.b.a.b()
 * and passes it to that same object for the result. Both loggers come from lazily linked call
 * sites: each accessor reads a cached slot in Linkage.cells and builds the site through bootstrap
 * on first use. The slot then holds either the site or the linkage error. Slots are set once by
 * compare-and-set, so concurrent first calls end up sharing one stored result.
 */
package es.zensavia.transport;

import es.zensavia.a.a;
import es.zensavia.transport.e.b;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;

public final class LicenseCheck implements a{
	
	@Override
	public final boolean a(){
		b b_a = b.a();
		firstLogger().debug(u$q.i(""));
		if (!b_a.c())
			return false;
		String var_licenseCode = es.zensavia.transport.b.a.b().getString(u$q.i(""));
		secondLogger().debug(u$q.i(""));
		return b_a.b(var_licenseCode);
	}
	// Decodes the encoded target class, method name and descriptor with the key and links a constant call site to it.
	private static Object bootstrap(Object lookup, Object enk, Object type, Object enh) {
		MethodHandle mh = null;
		try {
			do{
		      int state0 = 0;
		      int state1 = 0;
		      int state2 = 0;
		      int state3 = 0;
		      // The key packs the first eight characters of enk two per int, with the odd index in
		      // the high 16 bits; chars 0x0001 and 0x0002 at indexes 0 and 1 give key[0] =
		      // 0x00020001. Fewer than eight characters throws, which ends as
		      // BootstrapMethodError.
		      int[] key = new int[4];
		      do{
		        char[] keyChars;
		        block1 : {
		          // enk and enh may each be a String or a char[]; the String cast is tried first,
		          // and its ClassCastException falls through to the array cast.
		          try {
		            keyChars =  ((String)enk).toCharArray();
		     
		            break block1;
		          }
		          catch (Exception ignored) {}
		          keyChars = (char[])enk;
		        }
		        key[0] = keyChars[1] << 16 | keyChars[0];
		        key[1] = keyChars[3] << 16 | keyChars[2];
		        key[2] = keyChars[5] << 16 | keyChars[4];
		        key[3] = keyChars[7] << 16 | keyChars[6];
		        char[] data;
		        try {
		          data = ((String)enh).toCharArray();
		        }
		        catch (Exception ignored) {
		          data = (char[])enh;
		        }
		       
		           int length = data.length;
		          do{
		        	  for (int i = 0; i < length; ++i) {
					        // Every eight characters the four state words are stirred through 48
					        // rounds, so positions 0 to 7 share one state set, 8 to 15 the next,
					        // and so on; state carries over between blocks, so characters must be
					        // processed in order from the start.
					        if (i % 8 == 0) {
					          int round = 0;
					          while(round <= 47){
					        	  state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
						          state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
						          state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
						          state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
						          ++round;
					          }
					        }
					        // Even positions in a block are XORed with the high 16 bits of state0
					        // or state2, odd positions with the low 16 bits of state1 or state3
					        // through the char cast; positions 4 to 7 reuse the words of 0 to 3.
					        switch (i % 8) {
					          case 0: {
					            data[i] = (char)(state0 >> 16 ^ data[i]);
					            break;
					          }
					          case 1: {
					            data[i] = (char)(state1 ^ data[i]);
					            break;
					          }
					          case 2: {
					            data[i] = (char)(state2 >> 16 ^ data[i]);
					            break;
					          }
					          case 3: {
					            data[i] = (char)(state3 ^ data[i]);
					            break;
					          }
					          case 4: {
					        	  data[i] = (char)(state0 >> 16 ^ data[i]);
					        	  break;
					          }
					          case 5: {
					        	  data[i] = (char)(state1 ^ data[i]);
					        	  break;
					          }
					          case 6: {
					        	  data[i] = (char)(state2 >> 16 ^ data[i]);
					        	  break;
					          }
					          case 7: {
					            data[i] = (char)(state3 ^ data[i]);
					          }
					        }
					      }
				      // Payload layout: data[0] is the call kind, data[1] the class name length,
				      // the class name starts at index 2, then index data[1]+2 holds the method
				      // name length, followed by the name and finally the descriptor. With a
				      // 5-char class name, the method name length sits at index 7 and the name
				      // starts at index 8.
				      Class clas = Class.forName(new String(data, 2, data[1]));
				      // Kind 184 selects a static lookup; any other value a virtual one, which
				      // adds the receiver as the first parameter.
				      switch (data[0]) {
				        case 184:
				          mh = ((MethodHandles.Lookup)lookup).findStatic(clas, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), LicenseCheck.class.getClassLoader()));
				          break;
				        default:
				          mh = ((MethodHandles.Lookup)lookup).findVirtual(clas, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), LicenseCheck.class.getClassLoader()));
		          break;
				      }
				      // Adapting to the call site type lets the accessors' invokeExact match.
				      mh = mh.asType((MethodType)type);
		           } while (false);
			 } while (false);
			} while (false);
	    } catch (Exception e) {
	      // Any exception from decoding or lookup becomes a BootstrapMethodError with no cause.
	      throw new BootstrapMethodError();
	    }
	    return new ConstantCallSite(mh);
	}
	
	/**
	 * When slot 0 is empty, bootstrap runs through Linkage.site; a LinkageError is cached too, so
	 * later calls rethrow it instead of retrying. invokeExact needs the target type to be exactly
	 * ()Logger, which Linkage.site checks.
	 */
	private static Logger firstLogger(){ Linkage _self = Linkage.cells.get(0); if (_self == null){ try { _self = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null); } catch (LinkageError e) { _self = Linkage.keep(0, null, e); } } try { return ((Logger)((CallSite) _self.get()).getTarget().invokeExact()); } catch (RuntimeException | Error e) { throw e; } catch (Throwable t) { throw Linkage.pass(t); } }
	/**
	 * Slot 1 caches the handle to bootstrap itself; reflective failures are mapped by
	 * Linkage.failure to the matching LinkageError subtype.
	 */
	private static MethodHandle bootstrapHandle(){ Linkage _self = Linkage.cells.get(1); if (_self == null){ try { _self = Linkage.keep(1, MethodHandles.lookup().findStatic(LicenseCheck.class, "", bootstrapType()), null); } catch (ReflectiveOperationException e){ _self = Linkage.keep(1, null, Linkage.failure(e)); } catch (LinkageError e) { _self = Linkage.keep(1, null, e); } } return ((MethodHandle)_self.get()); }
	private static MethodType bootstrapType(){ return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class}); }
	private static MethodType loggerType(){ return MethodType.methodType(Logger.class, new Class[]{}); }
	/**
	 * Same as firstLogger but with slot 2, so the two loggers link and cache independently.
	 */
	private static Logger secondLogger(){ Linkage _self = Linkage.cells.get(2); if (_self == null){ try { _self = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null); } catch (LinkageError e) { _self = Linkage.keep(2, null, e); } } try { return ((Logger)((CallSite) _self.get()).getTarget().invokeExact()); } catch (RuntimeException | Error e) { throw e; } catch (Throwable t) { throw Linkage.pass(t); } }
/**
 * Each slot holds either a value or an error; keep stores only into an empty slot and returns
 * whatever is there, so the first stored result wins a race. site rejects a result that is not a
 * CallSite or whose target type differs from args[2]. pass rethrows any Throwable unchecked
 * through the generic cast.
 */
private static final class Linkage { static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(3); static Linkage keep(int i, Object c, LinkageError e){ cells.compareAndSet(i, null, new Linkage(c, e)); return cells.get(i); }final Object value; final LinkageError error; Linkage(Object value, LinkageError error){ this.value = value; this.error = error; } Object get(){ if (error != null) throw error; else return value; } static Object site(MethodHandle bootstrap, Object... args){ try { Object r = bootstrap.invokeWithArguments(args); if (! (r instanceof CallSite)) throw new ClassCastException(); if (!((CallSite)r).getTarget().type().equals(args[2])) throw new WrongMethodTypeException(); return r; } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); } } static Object constant(MethodHandle bootstrap, Object... args){ try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args)); } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); } } static LinkageError failure(ReflectiveOperationException e){ if (e.getCause() instanceof LinkageError) return (LinkageError)e.getCause(); LinkageError ret = new IncompatibleClassChangeError(e.getMessage()); if (e instanceof IllegalAccessException) ret = new IllegalAccessError(e.getMessage()); if (e instanceof NoSuchMethodException) ret = new NoSuchMethodError(e.getMessage()); if (e instanceof NoSuchFieldException) ret = new NoSuchFieldError(e.getMessage()); ret.initCause(e.getCause() == null ? e : e.getCause()); return ret; } static <E extends Throwable> RuntimeException pass(Throwable e) throws E { throw (E)e; }}
 }
