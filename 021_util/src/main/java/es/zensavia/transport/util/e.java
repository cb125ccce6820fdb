/*
 * Resolves a value from a composite input by splitting it into a base and an index, then
 * transforming the base with the index and an id, logging before and after. Each helper call goes
 * through a lazily linked call site cached in one of five Linkage slots. Each call site is built
 * by invoking the bootstrap handle from slot 1, which decodes a char payload into an owner class,
 * method name and descriptor. Linking failures are cached as well, so later calls rethrow the same
 * error instead of retrying.
 */
package es.zensavia.transport.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class e {

   private static final Logger logger = LoggerFactory.getLogger(e.class);

   public static String a(String resolves, String uuid) {
      // The split result is treated as a String array whose element 0 is the base and element 1
      // the index text; fewer than two parts throws ArrayIndexOutOfBoundsException.
      String[] RS = (String[]) split(resolves, b$f.W(""));
      int resolver = parseIndex(RS[1]);
      logger.debug(b$f.W(""), RS[0], boxIndex(resolver), uuid);
      boolean flag = f.a;
      String resolved = transform(RS[0], resolver, uuid);
      logger.debug(b$f.W(""), resolved);
      return resolved;
   }

   /**
    * 引导方法
    *
    * @param lookup  方法句柄查找方法调用环境
    * @param name    调用点名称，用作解密密钥
    * @param type    方法类型
    * @param encoded 加密的目标方法描述
    * @return 常量调用点
    */
   private static Object bootstrap(Object lookup, Object name, Object type, Object encoded) {
      MethodHandle handle;
      try {
         int s0 = 0, s1 = 0, s2 = 0, s3 = 0;
         int[] key = new int[4];
         char[] seed;
         try {
            // If the cast to char[] fails, the catch falls back to treating the name as a String.
            seed = (char[]) name;
         } catch (Exception ex) {
            seed = ((String) name).toCharArray();
         }
         // The first eight name chars are packed in pairs with the odd char in the high half, e.g.
         // seed[0]=0x41 and seed[1]=0x42 give key[0]=0x00420041; names shorter than eight chars
         // fail here and end as BootstrapMethodError.
         key[0] = seed[1] << 16 | seed[0];
         key[1] = seed[3] << 16 | seed[2];
         key[2] = seed[5] << 16 | seed[4];
         key[3] = seed[7] << 16 | seed[6];
         char[] data;
         try {
            data = (char[]) encoded;
         } catch (Exception ex) {
            data = ((String) encoded).toCharArray();
         }
         int length = data.length;
         // The state s0..s3 is never reset between blocks, so every 8-char block is XORed with a
         // fresh stream that depends on all earlier rounds; the payload is decoded in place.
         for (int i = 0; i < length; i++) {
            if (i % 8 == 0) {
               // 每 8 个字符重新生成一次密钥流
               for (int round = 0; round <= 47; round++) {
                  s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (key[round % 4] + round);
                  s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (key[round % 4] + round);
                  s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (key[round % 4] + round);
                  s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (key[round % 4] + round);
               }
            }
            // Slots 0, 2, 4 and 6 take the upper 16 bits of s0 or s2, while the odd slots take the
            // low 16 bits of s1 or s3 through the char cast.
            switch (i % 8) {
               case 0:
                  data[i] = (char) (s0 >> 16 ^ data[i]);
                  break;
               case 1:
                  data[i] = (char) (s1 ^ data[i]);
                  break;
               case 2:
                  data[i] = (char) (s2 >> 16 ^ data[i]);
                  break;
               case 3:
                  data[i] = (char) (s3 ^ data[i]);
                  break;
               case 4:
                  data[i] = (char) (s0 >> 16 ^ data[i]);
                  break;
               case 5:
                  data[i] = (char) (s1 ^ data[i]);
                  break;
               case 6:
                  data[i] = (char) (s2 >> 16 ^ data[i]);
                  break;
               case 7:
                  data[i] = (char) (s3 ^ data[i]);
                  break;
               default:
                  break;
            }
         }
         // 数据布局：[0] 调用类型，[1] 类名长度，其后依次为类名、方法名长度、方法名与方法描述符
         Class<?> owner = Class.forName(new String(data, 2, data[1]));
         // Worked layout: with data[1]=5 the class name is chars 2..6, the method-name length sits
         // at data[7], the name starts at 8, and with data[7]=3 the descriptor begins at 11.
         String methodName = new String(data, data[1] + 3, data[data[1] + 2]);
         int descriptorStart = data[1] + data[data[1] + 2] + 3;
         MethodType methodType = MethodType.fromMethodDescriptorString(
               new String(data, descriptorStart, data.length - descriptorStart), e.class.getClassLoader());
         // 0xB8 为 invokestatic 操作码，其余按实例方法查找
         MethodHandle target = data[0] == '\u00b8'
               ? ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType)
               : ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
         // asType adapts the found handle to the call-site type; a mismatch throws here and is
         // caught below.
         handle = target.asType((MethodType) type);
      } catch (Exception ex) {
         // Every failure, from decoding to lookup, collapses into one BootstrapMethodError without
         // the original exception attached.
         throw new BootstrapMethodError();
      }
      // A constant call site never changes its target, which is why callers can cache it once per
      // slot.
      return new ConstantCallSite(handle);
   }


   private static Object split(Object text, Object separator) {
      // Slot 0; two threads may both bind, but keep stores only the first result and returns
      // whatever is stored, so all callers share one call site.
      Linkage linked = Linkage.cells.get(0);
      if (linked == null) {
         try {
            linked = Linkage.keep(0,
                  Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", splitType(), ""),
                  null);
         } catch (LinkageError error) {
            // The error is cached so every later call rethrows it from get rather than linking
            // again.
            linked = Linkage.keep(0, null, error);
         }
      }
      try {
         // invokeExact needs the exact (Object,Object)Object signature, which bind has already
         // checked against the call site's type.
         return (Object) ((CallSite) linked.get()).getTarget().invokeExact(text, separator);
      } catch (Throwable th) {
         // pass always throws, rethrowing the original throwable unwrapped even if it is checked.
         throw Linkage.pass(th);
      }
   }

   /**
    * Slot 1 caches the bootstrap method handle that the other slots use to build their call sites.
    */
   private static MethodHandle bootstrapHandle() {
      Linkage linked = Linkage.cells.get(1);
      if (linked == null) {
         try {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            // Reflective lookup failures are turned into the matching LinkageError so they can be
            // cached like other link errors.
            linked = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
         }
      }
      return (MethodHandle) linked.get();
   }

   private static MethodType bootstrapType() {
      // Matches bootstrap's four Object parameters and Object result; a different shape makes
      // findStatic fail.
      Class<?>[] B = new Class<?>[]{Object.class, Object.class, Object.class, Object.class,};
      return MethodType.methodType(Object.class, B);
   }

   private static MethodType splitType() {
      Class<?>[] B = new Class<?>[]{Object.class, Object.class,};
      return MethodType.methodType(Object.class, B);
   }

   /**
    * Slot 2, linked with an (Object)int type, so invokeExact must return a primitive int.
    */
   private static int parseIndex(Object text) {
      Linkage linked = Linkage.cells.get(2);
      if (linked == null) {
         try {
            linked = Linkage.keep(2,
                  Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", parseIndexType(), ""),
                  null);
         } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(text);
      } catch (Throwable th) {
         throw Linkage.pass(th);
      }
   }

   private static MethodType parseIndexType() {
      Class<?>[] B = new Class<?>[]{Object.class,};
      return MethodType.methodType(int.class, B);
   }

   /**
    * Slot 3 turns the int index into an Integer so it can be passed to the logger as an argument.
    */
   private static Integer boxIndex(int value) {
      Linkage linked = Linkage.cells.get(3);
      if (linked == null) {
         try {
            linked = Linkage.keep(3,
                  Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", boxIndexType(), ""),
                  null);
         } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
         }
      }
      try {
         return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
      } catch (Throwable th) {
         throw Linkage.pass(th);
      }
   }

   private static MethodType boxIndexType() {
      Class<?>[] B = new Class<?>[]{int.class,};
      return MethodType.methodType(Integer.class, B);
   }

   /**
    * Slot 4 takes the base, the int index and the id, and must return a String for invokeExact to
    * match.
    */
   private static String transform(Object base, int index, Object id) {
      Linkage linked = Linkage.cells.get(4);
      if (linked == null) {
         try {
            linked = Linkage.keep(4,
                  Linkage.bind(bootstrapHandle(), MethodHandles.lookup(), "", transformType(), ""),
                  null);
         } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
         }
      }
      try {
         return (String) ((CallSite) linked.get()).getTarget().invokeExact(base, index, id);
      } catch (Throwable th) {
         throw Linkage.pass(th);
      }
   }

   private static MethodType transformType() {
      Class<?>[] B = new Class<?>[]{Object.class, int.class, Object.class,};
      return MethodType.methodType(String.class, B);
   }

   /**
    * Each of the five cells holds either a linked value or the error raised while linking, never
    * replaced once set.
    */
   private static final class Linkage {
      static final AtomicReferenceArray<e.Linkage> cells = new AtomicReferenceArray<>(5);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet makes the first writer win; a losing caller gets the already stored entry
       * back.
       */
      static e.Linkage keep(int n, Object value, LinkageError error) {
         cells.compareAndSet(n, null, new e.Linkage(value, error));
         return (e.Linkage) cells.get(n);
      }

      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * params[2] is the requested MethodType; the bootstrap result must be a CallSite whose
       * target has exactly that type. Errors pass through unchanged and other throwables are
       * wrapped.
       */
      static Object bind(MethodHandle handle, Object... params) {
         try {
            Object object = handle.invokeWithArguments(params);
            if (!(object instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite) object).getTarget().type().equals(params[2])) {
               throw new WrongMethodTypeException();
            } else {
               return object;
            }
         } catch (Error arg3) {
            throw arg3;
         } catch (Throwable arg4) {
            throw new BootstrapMethodError(arg4);
         }
      }

      /**
       * Requires a bootstrap handle whose first of at least two parameters is a Lookup, and passes
       * its result through identity on the class in params[2], which casts it to that type.
       */
      static Object constant(MethodHandle handle, Object... params) {
         try {
            if (handle.type().parameterCount() < 2
                  || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               return MethodHandles.identity((Class<?>) params[2]).invoke(handle.invokeWithArguments(params));
            }
         } catch (Error arg3) {
            throw arg3;
         } catch (Throwable arg4) {
            throw new BootstrapMethodError(arg4);
         }
      }

      /**
       * The later instanceof checks override earlier ones; any other reflective exception becomes
       * IncompatibleClassChangeError. The cause is the exception's own cause, or the exception
       * itself if it has none.
       */
      static LinkageError failure(ReflectiveOperationException e) {
         Object error;
         if (e.getCause() instanceof LinkageError) {
            error = (LinkageError) e.getCause();
         } else {
            error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
               error = new IllegalAccessError(e.getMessage());
            }

            if (e instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(e.getMessage());
            }

            if (e instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(e.getMessage());
            }

            ((LinkageError) error).initCause(e.getCause() == null ? e : e.getCause());
         }

         return (LinkageError) error;
      }

      /**
       * Because T is erased, the cast does not check at run time, so any throwable, including a
       * checked one, escapes without being wrapped.
       */
      static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
         throw (T) t;
      }
   }

}
