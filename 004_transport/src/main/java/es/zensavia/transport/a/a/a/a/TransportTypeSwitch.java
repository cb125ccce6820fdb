/*
 * Builds a table that maps the ordinals of es.zensavia.transport.k constants to the case numbers 1
 * to 7 that XmlTransportLoader switches on. The table's length comes from the array that allTypes
 * returns, and the static initializer fills it with ordinals fetched through ordinal1 to ordinal7.
 * Each call helper resolves its call site once, through bootstrapHandle and the bootstrap method
 * fj, and caches either the site or its LinkageError in one slot of Linkage.cells. Slot 0 holds
 * the allTypes site, slot 1 the bootstrap handle, and slots 2 to 8 the seven ordinal sites.
 */
package es.zensavia.transport.a.a.a.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Maps the ordinals of {@link es.zensavia.transport.k} to the case numbers used by
 * {@link XmlTransportLoader}.
 */
final class TransportTypeSwitch {
  /**
   * The array is indexed by ordinal. An entry not set below stays 0, which matches no case in the
   * loader's switch, so that type falls through to its default branch and nothing happens.
   */
  static final int[] indexes = new int[((es.zensavia.transport.k[]) allTypes()).length];

  static {
    // a constant missing at runtime is left unmapped
    try {
      // Example: if aG has ordinal 3, indexes[3] becomes 1 and the loader handles that type in its
      // first case group (1 to 4).
      indexes[ordinal1(es.zensavia.transport.k.aG)] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      indexes[ordinal2(es.zensavia.transport.k.aD)] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      indexes[ordinal3(es.zensavia.transport.k.d)] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      indexes[ordinal4(es.zensavia.transport.k.f)] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      indexes[ordinal5(es.zensavia.transport.k.aT)] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      indexes[ordinal6(es.zensavia.transport.k.q)] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      indexes[ordinal7(es.zensavia.transport.k.n)] = 7;
    } catch (NoSuchFieldError e) {
    }
  }

  /**
   * Bootstrap for the call sites of this class: decodes the owner class, method name and
   * descriptor of the target from the site's arguments, keyed by the site's name.
   */
  private static Object fj(Object lookup,
      Object name,
      Object type,
      Object encoded) {
    // The outer loop runs at most once. attempt is set to 2 before any work, so a failure caught
    // at the bottom leaves the loop and ends in BootstrapMethodError rather than a retry.
    int attempt = 0;
    while (attempt == 0) {
      MethodHandle handle;
      try {
        attempt = 2;
        int state0 = 0;
        int state1 = 0;
        int state2 = 0;
        int state3 = 0;
        // The key is packed from the first eight chars of name, two chars per int, with the
        // even-index char in the low 16 bits. A name shorter than eight chars throws inside the
        // try and so ends in BootstrapMethodError.
        int[] key = new int[4];
        int keyAttempt = 0;
        char[] keyChars;
        // name is tried as a char[] first. If the cast fails, keyAttempt is already 2, so the loop
        // comes around again and takes the String branch instead.
        while (true) {
          if (keyAttempt != 0) {
            keyChars = ((String) name).toCharArray();
            break;
          }
          try {
            keyAttempt = 2;
            keyChars = (char[]) name;
          } catch (Exception castFailure) {
            continue;
          }
          break;
        }
        key[0] = keyChars[1] << 16 | keyChars[0];
        key[1] = keyChars[3] << 16 | keyChars[2];
        key[2] = keyChars[5] << 16 | keyChars[4];
        key[3] = keyChars[7] << 16 | keyChars[6];
        int textAttempt = 0;
        char[] chars;
        // This uses the same two-step cast as the key loop: char[] first, then String once
        // textAttempt is nonzero.
        while (true) {
          if (textAttempt != 0) {
            chars = ((String) encoded).toCharArray();
            break;
          }
          try {
            textAttempt += 2;
            chars = (char[]) encoded;
          } catch (Exception castFailure) {
            continue;
          }
          break;
        }
        int length = chars.length;
        // The chars are decoded in place. At the start of each block of eight, the four state
        // words get 48 more mixing rounds of add, shift and xor with the key words and the round
        // index. The states carry over from block to block, so a char's result depends on its
        // position as well as its value. Example: index 9 is XORed with the low 16 bits of state1
        // after the second block's mixing.
        for (int charIndex = 0; charIndex < length; charIndex++) {
          if (charIndex % 8 == 0) {
            for (int round = 0; round <= 47; round++) {
              state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
              state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
              state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
              state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
            }
          }
          switch (charIndex % 8) {
            case 0:
              // state0 and state2 supply their high 16 bits through >> 16. state1 and state3
              // supply their low 16 bits through the char cast.
              chars[charIndex] = (char) (state0 >> 16 ^ chars[charIndex]);
              break;
            case 1:
              chars[charIndex] = (char) (state1 ^ chars[charIndex]);
              break;
            case 2:
              chars[charIndex] = (char) (state2 >> 16 ^ chars[charIndex]);
              break;
            case 3:
              chars[charIndex] = (char) (state3 ^ chars[charIndex]);
              break;
            case 4:
              chars[charIndex] = (char) (state0 >> 16 ^ chars[charIndex]);
              break;
            case 5:
              chars[charIndex] = (char) (state1 ^ chars[charIndex]);
              break;
            case 6:
              chars[charIndex] = (char) (state2 >> 16 ^ chars[charIndex]);
              break;
            case 7:
              chars[charIndex] = (char) (state3 ^ chars[charIndex]);
              break;
            default:
              break;
          }
        }
        // Decoded layout: chars[0] is the call kind and chars[1] is the owner name length n,
        // followed by the owner name. Next come the method name length m at n+2, the name, and the
        // descriptor. Example: n=3 and m=4 put the owner at 2..4, the name at 6..9 and the
        // descriptor from 10 to the end.
        Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
        MethodHandle target;
        // 0xB8 is the invokestatic opcode; anything else is a virtual call
        switch (chars[0]) {
          case '\u00b8':
            target = ((MethodHandles.Lookup) lookup)
                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), TransportTypeSwitch.class.getClassLoader()));
            break;
          default:
            target = ((MethodHandles.Lookup) lookup)
                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), TransportTypeSwitch.class.getClassLoader()));
            break;
        }
        // asType adapts the found handle to the site's erased type, so the helpers' invokeExact
        // calls with Object arguments match it. Linkage.site then checks this type.
        handle = target.asType((MethodType) type);
      } catch (Exception failure) {
        continue;
      }
      return new ConstantCallSite(handle);
    }
    throw new BootstrapMethodError();
  }

  /**
   * Calls the slot-0 site with no arguments. Its result must be the k array that sizes indexes. A
   * resolution failure is cached, and every later call rethrows it.
   */
  private static Object allTypes() {
    /** Resolve allTypes binding */
    Linkage local0 = Linkage.cells.get(0);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", allTypesType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(0, null, error);
      }
    }
    try {
      return (Object) ((CallSite) local0.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  /**
   * Looks up this class's static bootstrap method using the four-Object type from bootstrapType.
   * Reflective failures are turned into a LinkageError by Linkage.failure, and the handle or error
   * is cached in slot 1.
   */
  private static MethodHandle bootstrapHandle() {
    /** Resolve bootstrap binding */
    Linkage local0 = Linkage.cells.get(1);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(1, MethodHandles.lookup().findStatic(TransportTypeSwitch.class, "", bootstrapType()), null);
      } catch (ReflectiveOperationException error) {
        local0 = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        local0 = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle) local0.get();
  }

  private static MethodType bootstrapType() {
    return MethodType.methodType(Object.class, new Class<?>[]{Object.class,Object.class,Object.class,Object.class});
  }

  private static MethodType allTypesType() {
    return MethodType.methodType(Object.class, new Class<?>[]{});
  }

  private static MethodType ordinalType() {
    return MethodType.methodType(int.class, new Class<?>[]{Object.class});
  }

  /**
   * This helper is shared by ordinal1 to ordinal7. The caller's slot number keeps each one's call
   * site separate, even though all of them use ordinalType.
   */
  private static int ordinalAt(int cell,
      Object arg0) {
    Linkage local0 = Linkage.cells.get(cell);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(cell, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", ordinalType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(cell, null, error);
      }
    }
    try {
      return (int) ((CallSite) local0.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  /**
   * ordinal1 to ordinal7 use slots 2 to 8 in order, which fills the nine-slot table together with
   * slots 0 and 1.
   */
  private static int ordinal1(Object arg0) {
    return ordinalAt(2,
        arg0);
  }

  private static int ordinal2(Object arg0) {
    return ordinalAt(3,
        arg0);
  }

  private static int ordinal3(Object arg0) {
    return ordinalAt(4,
        arg0);
  }

  private static int ordinal4(Object arg0) {
    return ordinalAt(5,
        arg0);
  }

  private static int ordinal5(Object arg0) {
    return ordinalAt(6,
        arg0);
  }

  private static int ordinal6(Object arg0) {
    return ordinalAt(7,
        arg0);
  }

  private static int ordinal7(Object arg0) {
    return ordinalAt(8,
        arg0);
  }

  /**
   * Holds the resolved value or the error for one slot. Exactly one of the two is expected to be
   * non-null.
   */
  private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(9);

    final Object value;

    final LinkageError error;

    Linkage(Object value,LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet lets the first writer win when threads race. Every caller then reads back the
     * stored entry, so a losing thread drops its own result and uses the winner's.
     */
    static Linkage keep(int index,Object value,LinkageError error) {
      cells.compareAndSet(index,null,new Linkage(value,error));
      return cells.get(index);
    }

    /**
     * Rethrows the cached error on each call, so a failed resolution is never tried again.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /**
     * Calls the bootstrap with lookup, name, type and the extra argument. args[2] is the expected
     * type, and a site whose target type differs is rejected. Errors pass through unchanged, and
     * any other Throwable is wrapped in BootstrapMethodError.
     */
    static Object site(MethodHandle bootstrap,Object... args) {
      try {
        Object callSite = bootstrap.invokeWithArguments(args);
        if (!(callSite instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite) callSite).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return callSite;
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    /**
     * Requires the bootstrap's first parameter to be Lookup. The result then passes through an
     * identity handle for the class in args[2], which casts it to that class.
     */
    static Object constant(MethodHandle bootstrap,Object... args) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
    }

    /**
     * Maps a reflective exception to the matching LinkageError subclass. If the exception already
     * wraps a LinkageError, that one is returned. Example: a NoSuchMethodException becomes a
     * NoSuchMethodError with the same message, and its cause, or the exception itself, is kept as
     * the cause.
     */
    static LinkageError failure(ReflectiveOperationException cause) {
      if (cause.getCause() instanceof LinkageError error) {
        return error;
      }
      LinkageError result = new IncompatibleClassChangeError(cause.getMessage());
      if (cause instanceof IllegalAccessException) {
        result = new IllegalAccessError(cause.getMessage());
      }
      if (cause instanceof NoSuchMethodException) {
        result = new NoSuchMethodError(cause.getMessage());
      }
      if (cause instanceof NoSuchFieldException) {
        result = new NoSuchFieldError(cause.getMessage());
      }
      result.initCause(cause.getCause() != null ? cause.getCause() : cause);
      return result;
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, escape without being
     * wrapped or declared. The return type lets callers write throw pass(...).
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      throw (T) t;
    }
  }
}
