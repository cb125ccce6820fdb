/*
 * Runs a periodic check: it reads a value from Agent.e_2, compares it with an expected string, and
 * changes state on Agent.c only when the result differs from the previous run. The previous result
 * is kept in Agent.r. While the comparison holds, each run also passes Agent.d, two texts and
 * TrayIcon.MessageType.INFO to showMessage. Every outside call, including each logger fetch, goes
 * through a private accessor that links a call site on first use through bootstrap. bootstrap
 * decodes a packed class, member name and descriptor and binds the matching method handle. The
 * nested Linkage class keeps each linked site, or the error from linking it, in its own slot of a
 * thirteen-slot array.
 */
package ru.branora.terminal.agent;

import java.awt.TrayIcon;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;

/**
 * Has no instance fields; all the state it reads and changes is in static fields of Agent and in
 * Linkage's slots, so every instance shares it.
 */
final class StatusChecker implements Runnable {
   @Override
   public final void run() {
      // The whole body sits in one try, so any Throwable, including a LinkageError cached in a
      // slot, is logged at error level and run returns normally instead of letting the exception
      // escape to its caller.
      try {
         logger().debug(o$e.t(""));
         String signal = readName(Agent.e_2);
         logger2().debug(
            toText(
               append(new StringBuilder(o$e.t("")), signal)
            )
         );
         // Tracing runs that go mismatch, match, match, mismatch: the setup on Agent.c happens
         // only on the second run and the two resets only on the fourth, because each branch acts
         // only when Agent.r shows the opposite result last time.
         if (!matches(o$e.t(""), signal)) {
            if (Agent.r) {
               assign2(Agent.c, 0);
               assign3(Agent.c, 0);
            }

            Agent.r = false;
            return;
         }

         // Setup runs only on a change from not matching to matching; configure is called before
         // assign sets 1.
         if (!Agent.r) {
            configure(Agent.c, Agent.b_3, 0);
            assign(Agent.c, 1);
         }

         // Shown on every matching run, not only the first one after a change.
         showMessage(
            Agent.d, o$e.t(""), o$e.t(""), TrayIcon.MessageType.INFO
         );
         // Set only after every call above returns, so if configure, assign or showMessage throws,
         // the flag keeps its old value and the next matching run repeats the setup.
         Agent.r = true;
         return;
      } catch (Throwable thrown) {
         logger3()
            .error(o$e.t(""), thrown);
         return;
      }
   }

   // Decodes the encrypted member reference and binds it as a constant call site.
   private static Object bootstrap(Object lookup, Object keySource, Object callType, Object spec) {
      try {
         // The four state words start at zero for each call and carry over from one 8-char block
         // to the next, so each block's keystream depends on all the blocks before it.
         int s0 = 0;
         int s1 = 0;
         int s2 = 0;
         int s3 = 0;
         int[] ks = new int[4];

         char[] key;
         try {
            // A char[] argument is used as is, so a char[] spec is decoded in place; a String
            // falls through the ClassCastException to toCharArray.
            key = (char[])keySource;
         } catch (Exception castFailure) {
            key = ((String)keySource).toCharArray();
         }

         // Packs the first eight key chars into four ints, odd index in the high half; for example
         // chars 0x0061 and 0x0062 give 0x00620061. A key shorter than eight chars throws and ends
         // in BootstrapMethodError.
         ks[0] = key[1] << 16 | key[0];
         ks[1] = key[3] << 16 | key[2];
         ks[2] = key[5] << 16 | key[4];
         ks[3] = key[7] << 16 | key[6];

         char[] c;
         try {
            c = (char[])spec;
         } catch (Exception castFailure) {
            c = ((String)spec).toCharArray();
         }

         for (int i = 0; i < c.length; i++) {
            // At the start of each 8-char block the state is advanced 48 times (j from 0 to 47)
            // before any char in that block is XORed.
            if (i % 8 == 0) {
               int j = 0;

               while (j <= 47) {
                  // Each step adds the key word ks[j % 4] plus the step number, so the four key
                  // words are used in turn twelve times each.
                  s1 += s0 + (s0 << 6 ^ s0 >> 8) + (ks[j % 4] + j);
                  s0 += s1 + (s1 << 6 ^ s1 >> 8) + (ks[j % 4] + j);
                  s3 += s2 + (s2 << 6 ^ s2 >> 8) + (ks[j % 4] + j);
                  s2 += s3 + (s3 << 6 ^ s3 >> 8) + (ks[j % 4] + j);
                  j++;
               }
            }

            // Positions 0 and 4 take the high half of s0, 1 and 5 the low half of s1, 2 and 6 the
            // high half of s2, and 3 and 7 the low half of s3; the cast to char keeps only the low
            // 16 bits.
            switch (i % 8) {
               case 0:
                  c[i] = (char)(c[i] ^ s0 >> 16);
                  break;
               case 1:
                  c[i] = (char)(c[i] ^ s1);
                  break;
               case 2:
                  c[i] = (char)(c[i] ^ s2 >> 16);
                  break;
               case 3:
                  c[i] = (char)(c[i] ^ s3);
                  break;
               case 4:
                  c[i] = (char)(c[i] ^ s0 >> 16);
                  break;
               case 5:
                  c[i] = (char)(c[i] ^ s1);
                  break;
               case 6:
                  c[i] = (char)(c[i] ^ s2 >> 16);
                  break;
               case 7:
                  c[i] = (char)(c[i] ^ s3);
            }
         }

         // Decoded layout: c[0] picks the lookup kind, c[1] is the class name length and the name
         // starts at c[2]. The next char is the member name length, then the name follows, then
         // the descriptor fills the rest. For example, with c[1] = 5 the class name is c[2..6],
         // its length char is c[7] and the member name starts at c[8].
         Class<?> clazz = Class.forName(new String(c, 2, c[1]));
         MethodHandle mh;
         // The value 184 selects a static lookup; any other value looks up a virtual method on the
         // class.
         switch (c[0]) {
            case 184:
               mh = ((MethodHandles.Lookup)lookup).findStatic(
                  clazz,
                  new String(c, c[1] + 3, c[c[1] + 2]),
                  MethodType.fromMethodDescriptorString(
                     new String(
                        c, c[1] + c[c[1] + 2] + 3, c.length - (c[1] + c[c[1] + 2] + 3)
                     ),
                     StatusChecker.class.getClassLoader()
                  )
               );
               break;
            default:
               mh = ((MethodHandles.Lookup)lookup).findVirtual(
                  clazz,
                  new String(c, c[1] + 3, c[c[1] + 2]),
                  MethodType.fromMethodDescriptorString(
                     new String(
                        c, c[1] + c[c[1] + 2] + 3, c.length - (c[1] + c[c[1] + 2] + 3)
                     ),
                     StatusChecker.class.getClassLoader()
                  )
               );
         }

         // asType adapts the handle to the call-site type that Linkage.site later checks; if no
         // adaptation exists, the WrongMethodTypeException is caught below.
         mh = mh.asType((MethodType)callType);
         return new ConstantCallSite(mh);
      } catch (Exception failure) {
         // Any Exception, from a short key, a bad layout, an unknown class or a missing member,
         // becomes a BootstrapMethodError with no cause attached.
         throw new BootstrapMethodError();
      }
   }

   /**
    * Each accessor below follows this pattern with its own slot: the first call links and caches a
    * site, and every later call reuses the site or rethrows the cached error.
    */
   private static Logger logger() {
      Linkage linkage = (Linkage)Linkage.cells.get(0);
      if (linkage == null) {
         try {
            // A LinkageError from linking, including the BootstrapMethodError that site throws, is
            // stored in the slot, so later calls rethrow it without retrying the link.
            linkage = Linkage.keep(
               0,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(0, null, error);
         }
      }

      try {
         // invokeExact needs the call's static types to equal the site's type exactly; the
         // (Logger) cast and the empty argument list give ()Logger, which site has already
         // checked.
         return (Logger)((CallSite)linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         // pass always throws, so this throw is never reached; it only lets the method compile
         // without a return.
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Finds the static method of this class whose type is bootstrapType and caches its handle in
    * slot 1, so every accessor shares it. A reflective failure is turned into a LinkageError
    * first.
    */
   private static MethodHandle bootstrapHandle() {
      Linkage linkage = (Linkage)Linkage.cells.get(1);
      if (linkage == null) {
         try {
            MethodHandle mh = MethodHandles.lookup()
               .findStatic(StatusChecker.class, "", bootstrapType());
            linkage = Linkage.keep(1, mh, null);
         } catch (ReflectiveOperationException failure) {
            LinkageError error = Linkage.failure(failure);
            linkage = Linkage.keep(1, null, error);
         } catch (LinkageError error) {
            linkage = Linkage.keep(1, null, error);
         }
      }

      return (MethodHandle)linkage.get();
   }

   private static MethodType bootstrapType() {
      // Four Object parameters, matching bootstrap's lookup, key source, call type and spec.
      return MethodType.methodType(
         Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class}
      );
   }

   private static MethodType loggerType() {
      return MethodType.methodType(Logger.class, new Class[0]);
   }

   /**
    * Slot 2, with type (Object)String.
    */
   private static String readName(Object source) {
      Linkage linkage = (Linkage)Linkage.cells.get(2);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               2,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(2, null, error);
         }
      }

      try {
         return (String)((CallSite)linkage.get()).getTarget().invokeExact(source);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType stringType() {
      return MethodType.methodType(String.class, new Class[]{Object.class});
   }

   /**
    * Uses the same type as readName but its own slot 3, so it links its own site.
    */
   private static String toText(Object value) {
      Linkage linkage = (Linkage)Linkage.cells.get(3);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               3,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(3, null, error);
         }
      }

      try {
         return (String)((CallSite)linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Slot 4, (Object, Object)StringBuilder; run passes it the builder with the prefix and the
    * value read.
    */
   private static StringBuilder append(Object builder, Object value) {
      Linkage linkage = (Linkage)Linkage.cells.get(4);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               4,
               Linkage.site(
                  bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""
               ),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(4, null, error);
         }
      }

      try {
         return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(builder, value);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType appendType() {
      return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
   }

   /**
    * Slot 5; it has the same type as logger but a separate slot and site.
    */
   private static Logger logger2() {
      Linkage linkage = (Linkage)Linkage.cells.get(5);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               5,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(5, null, error);
         }
      }

      try {
         return (Logger)((CallSite)linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Slot 6; the (boolean) cast gives a primitive return type, which invokeExact needs to match
    * booleanType.
    */
   private static boolean matches(Object expected, Object actual) {
      Linkage linkage = (Linkage)Linkage.cells.get(6);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               6,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(6, null, error);
         }
      }

      try {
         return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType booleanType() {
      return MethodType.methodType(boolean.class, new Class[]{Object.class, Object.class});
   }

   /**
    * Slot 7; calling invokeExact as a statement gives a void return type, matching configureType.
    */
   private static void configure(Object target, Object value, int flag) {
      Linkage linkage = (Linkage)Linkage.cells.get(7);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               7,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configureType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(7, null, error);
         }
      }

      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(target, value, flag);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType configureType() {
      return MethodType.methodType(void.class, new Class[]{Object.class, Object.class, int.class});
   }

   /**
    * Slot 8, (Object, int)void.
    */
   private static void assign(Object target, int value) {
      Linkage linkage = (Linkage)Linkage.cells.get(8);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               8,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(8, null, error);
         }
      }

      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(target, value);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType voidIntType() {
      return MethodType.methodType(void.class, new Class[]{Object.class, int.class});
   }

   /**
    * Slot 9; the message type is passed as an Object, matching messageType's four Object
    * parameters.
    */
   private static void showMessage(Object tray, Object caption, Object text, Object type) {
      Linkage linkage = (Linkage)Linkage.cells.get(9);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               9,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", messageType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(9, null, error);
         }
      }

      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(tray, caption, text, type);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static MethodType messageType() {
      return MethodType.methodType(
         void.class, new Class[]{Object.class, Object.class, Object.class, Object.class}
      );
   }

   /**
    * Slot 10, same type as assign.
    */
   private static void assign2(Object target, int value) {
      Linkage linkage = (Linkage)Linkage.cells.get(10);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               10,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(10, null, error);
         }
      }

      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(target, value);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Slot 11; run calls it right after assign2 with the same arguments.
    */
   private static void assign3(Object target, int value) {
      Linkage linkage = (Linkage)Linkage.cells.get(11);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               11,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(11, null, error);
         }
      }

      try {
         ((CallSite)linkage.get()).getTarget().invokeExact(target, value);
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   /**
    * Slot 12, the last of the thirteen slots.
    */
   private static Logger logger3() {
      Linkage linkage = (Linkage)Linkage.cells.get(12);
      if (linkage == null) {
         try {
            linkage = Linkage.keep(
               12,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loggerType(), ""),
               null
            );
         } catch (LinkageError error) {
            linkage = Linkage.keep(12, null, error);
         }
      }

      try {
         return (Logger)((CallSite)linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   // Lazily links call sites and caches the result or the linkage error per index.
   private static final class Linkage {
      /**
       * One slot per accessor, indexes 0 to 12; null means not yet linked.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(13);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * Only the first write to a slot is kept. If two threads link slot 3 at once, both run
       * bootstrap, but both get back the object stored first.
       */
      static Linkage keep(int i, Object value, LinkageError error) {
         cells.compareAndSet(i, null, new Linkage(value, error));
         return (Linkage)cells.get(i);
      }

      /**
       * A stored error wins over the value, so a failed slot throws the same LinkageError on every
       * call.
       */
      Object get() {
         if (this.error == null) {
            return this.value;
         } else {
            throw this.error;
         }
      }

      /**
       * args are the lookup, member name, call type and spec, so args[2] is the requested
       * MethodType.
       */
      static Object site(MethodHandle bootstrap, Object... args) {
         try {
            Object callSite = bootstrap.invokeWithArguments(args);
            if (!(callSite instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)callSite).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            } else {
               return callSite;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(MethodHandle bootstrap, Object... args) {
         try {
            if (bootstrap.type().parameterCount() >= 2
               && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
               return MethodHandles.identity((Class)args[2])
                  .invoke(bootstrap.invokeWithArguments(args));
            } else {
               throw new BootstrapMethodError();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static LinkageError failure(ReflectiveOperationException e) {
         // The checks run in order and a later match replaces the default; for example, a
         // NoSuchMethodException becomes a NoSuchMethodError with the same message.
         if (e.getCause() instanceof LinkageError) {
            return (LinkageError)e.getCause();
         } else {
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
               error = new IllegalAccessError(e.getMessage());
            }

            if (e instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(e.getMessage());
            }

            if (e instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(e.getMessage());
            }

            // The cause is the exception's own cause if it has one, otherwise the exception
            // itself.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
         }
      }

      // Rethrows any throwable unchanged without declaring it.
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         // T is erased, so this cast is not checked at run time and the throwable leaves as it is,
         // checked or not.
         throw (T)thrown;
      }
   }
}
