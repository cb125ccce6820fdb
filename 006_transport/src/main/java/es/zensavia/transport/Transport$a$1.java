/*
 * Runs an ordered shutdown on its own thread: it logs, runs a void step, calls b.a().b(), stops
 * the Quartz scheduler, calls c.b(), calls k() on the es.zensavia.transport.e.b instance and
 * finally hands j2()'s result to consume. Each logger, scheduler and step accessor reaches its
 * target through a call site that is linked on first use by a bootstrap handle with mp's
 * signature. The linked result, or the LinkageError from linking, is cached in its own slot of
 * Linkage.cells. Later calls in any thread reuse that cached result instead of linking again.
 */
package es.zensavia.transport;

import es.zensavia.transport.a.b;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.quartz.Scheduler;
import org.slf4j.Logger;

import ru.branora.crypto.c;

final class Transport$a$1 extends Thread {
  /**
   * The outer instance is accepted but not stored, so the thread carries no state of its own.
   */
  Transport$a$1(Transport$a outer) {}
  
  // Stops the services one after another; a failure is logged and the next step still runs.
  @Override
  public final void run() {
    logger0().info(u$u.h(""));
    // Each catch takes Throwable, so even an Error from one stage only gets logged and does not
    // skip the stages after it.
    try {
      logger1().info(u$u.h(""));
      step2();
      logger3().info(u$u.h(""));
    } catch (Throwable th) {
      logger4().error(u$u.h(""), th);
    } 
    try {
      logger5().info(u$u.h(""));
      b.a().b();
    } catch (Throwable th) {
      logger6().error(u$u.h(""), th);
    } 
    // scheduler7 and scheduler9 use separate slots (8 and 10), so each links on its own; when the
    // first returns null, the shutdown stage is skipped entirely.
    if (scheduler7() != null)
      try {
        logger8().info(u$u.h(""));
        // With false, Quartz shutdown does not wait for running jobs to complete, so this stage
        // returns without blocking on them.
        scheduler9().shutdown(false);
      } catch (Throwable th) {
        logger10().error(u$u.h(""), th);
      }  
    try {
      logger11().debug(u$u.h(""));
      c.b();
    } catch (Throwable th) {
      logger12().error(u$u.h(""), th);
    } 
    try {
      logger13().debug(u$u.h(""));
      es.zensavia.transport.e.b instance = es.zensavia.transport.e.b.a();
      instance.k();
    } catch (Throwable th) {
      logger14().error(u$u.h(""), th);
    } 
    try {
      // j2() is evaluated before consume runs, so a failure in either one lands in this catch;
      // both branches return, which ends run.
      consume(j2());
      return;
    } catch (Throwable th) {
      logger17().error(u$u.h(""), th);
      return;
    } 
  }
  
  // Links a call site: the encoded data, unmasked with a stream derived from the key, holds the
  // call kind (184 = invokestatic), the owner class, the method name and its descriptor.
  private static Object mp(Object caller, Object spec, Object adapter, Object encoded) {
    MethodHandle mh;
    try {
      // These four state words start at zero for every call, so the same key and input always give
      // the same unmasked text.
      int k0 = 0;
      int k1 = 0;
      int k2 = 0;
      int k3 = 0;
      int[] crypto = new int[4];
      char[] keyChars;
      try {
        keyChars = (char[])spec;
      } catch (Exception notArray) {
        keyChars = ((String)spec).toCharArray();
      }
      // The key's first eight chars are packed two per int, odd index in the high half; a key
      // shorter than eight chars throws here, and the outer catch turns that into
      // BootstrapMethodError.
      crypto[0] = keyChars[1] << 16 | keyChars[0];
      crypto[1] = keyChars[3] << 16 | keyChars[2];
      crypto[2] = keyChars[5] << 16 | keyChars[4];
      crypto[3] = keyChars[7] << 16 | keyChars[6];
      char[] chars;
      try {
        chars = (char[])encoded;
      } catch (Exception notArray) {
        chars = ((String)encoded).toCharArray();
      }
      for (int b3 = 0, n = chars.length; b3 < n; b3++) {
        // Every eighth char, the state runs another 48 mixing rounds, and the words carry over, so
        // each block of eight is masked differently from the one before it.
        if (b3 % 8 == 0)
          for (int b2 = 0; b2 <= 47; b2++) {
            k1 += k0 + (k0 << 6 ^ k0 >> 8) + (crypto[b2 % 4] + b2);
            k0 += k1 + (k1 << 6 ^ k1 >> 8) + (crypto[b2 % 4] + b2);
            k3 += k2 + (k2 << 6 ^ k2 >> 8) + (crypto[b2 % 4] + b2);
            k2 += k3 + (k3 << 6 ^ k3 >> 8) + (crypto[b2 % 4] + b2);
          }  
        // Even positions take the high 16 bits of a state word through >> 16; odd positions take
        // its low 16 bits, since the char cast drops the upper half.
        switch (b3 % 8) {
          case 0:
            chars[b3] = (char)(k0 >> 16 ^ chars[b3]);
            break;
          case 1:
            chars[b3] = (char)(k1 ^ chars[b3]);
            break;
          case 2:
            chars[b3] = (char)(k2 >> 16 ^ chars[b3]);
            break;
          case 3:
            chars[b3] = (char)(k3 ^ chars[b3]);
            break;
          case 4:
            chars[b3] = (char)(k0 >> 16 ^ chars[b3]);
            break;
          case 5:
            chars[b3] = (char)(k1 ^ chars[b3]);
            break;
          case 6:
            chars[b3] = (char)(k2 >> 16 ^ chars[b3]);
            break;
          case 7:
            chars[b3] = (char)(k3 ^ chars[b3]);
            break;
          default:
            break;
        } 
      } 
      // The unmasked layout is: kind at 0, owner length L at 1, the owner name, name length N at
      // L+2, the name from L+3, then the descriptor to the end; with L=5 and N=3, the name is
      // chars 8..10 and the descriptor starts at 5+3+3=11.
      Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
      String name = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
      int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
      // The descriptor is resolved with this class's loader, so any types it names must be visible
      // to that loader.
      MethodType methodType = MethodType.fromMethodDescriptorString(new String(chars, descriptorStart, chars.length - descriptorStart), Transport$a$1.class.getClassLoader());
      if (chars[0] == '\u00b8') {
        mh = ((MethodHandles.Lookup)caller).findStatic(owner, name, methodType);
      } else {
        mh = ((MethodHandles.Lookup)caller).findVirtual(owner, name, methodType);
      }
      // asType adapts the handle to the call site's requested type; Linkage.site later rejects a
      // site whose target type differs from that request.
      mh = mh.asType((MethodType)adapter);
    } catch (Exception e) {
      // Any failure here, whether a short key, a missing class or a type mismatch, surfaces as a
      // BootstrapMethodError that carries no cause.
      throw new BootstrapMethodError();
    }
    return new ConstantCallSite(mh);
  }
  
  /**
   * Reads slot 0 and, if it is empty, links and caches the site; a link failure is cached too, so
   * every later call rethrows the same error instead of retrying.
   */
  private static Logger logger0() {
    Object value = Linkage.cells.get(0);
    if (value == null) {
      try {
        // keep stores by compare-and-set, so when two threads race, both go on with whichever
        // Linkage was stored first.
        value = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(0, null, error);
      } 
    } 
    try {
      // The cast to Logger makes the call's type ()Logger, which invokeExact requires to match
      // loggerType exactly.
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  /**
   * Caches the bootstrap handle in slot 1; a reflective lookup failure is converted by failure
   * into a LinkageError and cached like any other.
   */
  private static MethodHandle bootstrapHandle() {
    Object value = Linkage.cells.get(1);
    if (value == null)
      try {
        value = Linkage.keep(1, MethodHandles.lookup().findStatic(Transport$a$1.class, "", bootstrapType()), null);
      } catch (ReflectiveOperationException exception) {
        value = Linkage.keep(1, null, Linkage.failure(exception));
      } catch (LinkageError error) {
        value = Linkage.keep(1, null, error);
      }  
    return (MethodHandle)((Linkage)value).get();
  }
  
  private static MethodType bootstrapType() {
    // Four Object parameters and an Object return, the same shape as mp's signature.
    return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
  }
  
  private static MethodType loggerType() {
    return MethodType.methodType(Logger.class, new Class[0]);
  }
  
  /**
   * Follows logger0's pattern with slot 2; every accessor owns one distinct slot from 0 to 18,
   * which must stay unique and below the array length of 19.
   */
  private static Logger logger1() {
    Object value = Linkage.cells.get(2);
    if (value == null) {
      try {
        value = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(2, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static void step2() {
    Object value = Linkage.cells.get(3);
    if (value == null) {
      try {
        value = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(3, null, error);
      } 
    } 
    // With no cast and no use of the result, the call's type is ()void, which matches voidType for
    // invokeExact.
    try {
      ((CallSite)((Linkage)value).get()).getTarget().invokeExact();
      return;
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static MethodType voidType() {
    return MethodType.methodType(void.class, new Class[0]);
  }
  
  private static Logger logger3() {
    Object value = Linkage.cells.get(4);
    if (value == null) {
      try {
        value = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(4, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger4() {
    Object value = Linkage.cells.get(5);
    if (value == null) {
      try {
        value = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(5, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger5() {
    Object value = Linkage.cells.get(6);
    if (value == null) {
      try {
        value = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(6, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger6() {
    Object value = Linkage.cells.get(7);
    if (value == null) {
      try {
        value = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(7, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  /**
   * Same linking pattern in slot 8, returning the Scheduler that the linked target produces.
   */
  private static Scheduler scheduler7() {
    Object value = Linkage.cells.get(8);
    if (value == null) {
      try {
        value = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", schedulerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(8, null, error);
      } 
    } 
    try {
      return (Scheduler)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static MethodType schedulerType() {
    return MethodType.methodType(Scheduler.class, new Class[0]);
  }
  
  private static Logger logger8() {
    Object value = Linkage.cells.get(9);
    if (value == null) {
      try {
        value = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(9, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Scheduler scheduler9() {
    Object value = Linkage.cells.get(10);
    if (value == null) {
      try {
        value = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", schedulerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(10, null, error);
      } 
    } 
    try {
      return (Scheduler)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger10() {
    Object value = Linkage.cells.get(11);
    if (value == null) {
      try {
        value = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(11, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger11() {
    Object value = Linkage.cells.get(12);
    if (value == null) {
      try {
        value = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(12, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger12() {
    Object value = Linkage.cells.get(13);
    if (value == null) {
      try {
        value = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(13, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger13() {
    Object value = Linkage.cells.get(14);
    if (value == null) {
      try {
        value = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(14, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static Logger logger14() {
    Object value = Linkage.cells.get(15);
    if (value == null) {
      try {
        value = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(15, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  /**
   * obj is declared as Object, so the exact call type (Object)void matches consumeType.
   */
  private static void consume(Object obj) {
    Object value = Linkage.cells.get(16);
    if (value == null) {
      try {
        value = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", consumeType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(16, null, error);
      } 
    } 
    try {
      ((CallSite)((Linkage)value).get()).getTarget().invokeExact(obj);
      return;
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static MethodType consumeType() {
    return MethodType.methodType(void.class, new Class[] { Object.class });
  }
  
  /**
   * Links slot 17 with a j_2 return type; the cast keeps the invokeExact type equal to j2Type.
   */
  private static j_2 j2() {
    Object value = Linkage.cells.get(17);
    if (value == null) {
      try {
        value = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", j2Type(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(17, null, error);
      } 
    } 
    try {
      return (j_2)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  private static MethodType j2Type() {
    return MethodType.methodType(j_2.class, new Class[0]);
  }
  
  private static Logger logger17() {
    Object value = Linkage.cells.get(18);
    if (value == null) {
      try {
        value = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""), null);
      } catch (LinkageError error) {
        value = Linkage.keep(18, null, error);
      } 
    } 
    try {
      return (Logger)((CallSite)((Linkage)value).get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.<RuntimeException>pass(thrown);
    } 
  }
  
  /**
   * Holds either a linked value or the error from linking it; both fields are final, so a slot
   * never changes once it is set.
   */
  private static final class Linkage {
    final Object value;
    
    final LinkageError error;
    
    /**
     * Nineteen slots, indices 0 through 18, one for each accessor in this class.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(19);
    
    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    
    /**
     * Only the first write to a slot sticks; reading the slot back returns whatever is stored,
     * which may be another thread's entry.
     */
    static Linkage keep(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }
    
    /**
     * Rethrows the cached error on every call, so a failed link fails the same way every time.
     */
    Object get() {
      if (this.error != null)
        throw this.error; 
      return this.value;
    }
    
    /**
     * arguments holds the lookup, name, requested type and extra data; index 2 is the requested
     * type that the new target's type must equal.
     */
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object object = bootstrap.invokeWithArguments(arguments);
        if (!(object instanceof CallSite))
          throw new ClassCastException(); 
        if (!((CallSite)object).getTarget().type().equals(arguments[2]))
          throw new WrongMethodTypeException(); 
        return object;
      } catch (Error e) {
        throw e;
      } catch (Throwable ex) {
        throw new BootstrapMethodError(ex);
      } 
    }
    
    /**
     * Requires a bootstrap taking a Lookup first and at least two parameters, then passes its
     * result through identity of the type at arguments[2], converting it to that type.
     */
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap
          .type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError(); 
        return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error e) {
        throw e;
      } catch (Throwable ex) {
        throw new BootstrapMethodError(ex);
      } 
    }
    
    /**
     * A cause that is already a LinkageError is returned as is; otherwise the exception is mapped
     * to a matching error, for example NoSuchMethodException to NoSuchMethodError, with the cause
     * set.
     */
    static LinkageError failure(ReflectiveOperationException exception) {
      if (exception.getCause() instanceof LinkageError)
        return (LinkageError)exception.getCause(); 
      LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
      if (exception instanceof IllegalAccessException)
        error = new IllegalAccessError(exception.getMessage()); 
      if (exception instanceof NoSuchMethodException)
        error = new NoSuchMethodError(exception.getMessage()); 
      if (exception instanceof NoSuchFieldException)
        error = new NoSuchFieldError(exception.getMessage()); 
      error.initCause((exception.getCause() == null) ? exception : exception.getCause());
      return error;
    }
    
    /**
     * The unchecked cast to T lets a checked throwable leave without being declared; callers write
     * throw pass(...) only so the compiler sees the method end, since pass itself always throws.
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      throw (T)t;
    }
  }
}
