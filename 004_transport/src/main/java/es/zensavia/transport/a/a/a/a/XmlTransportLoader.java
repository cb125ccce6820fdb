/*
 * Handles the transport entry in an XML file: it reads two node texts, maps the type text to an
 * es.zensavia.transport.k constant, and picks a case group through TransportTypeSwitch.indexes.
 * Cases 1 to 4 look up a record by id and pass its a() value to setCount on the registry. Cases 5
 * to 7 look the record up with findNamedRecord, write its b() bytes to the store, and then call
 * setCountAgain. Most calls go through private static helpers that resolve a call site once
 * through bootstrapHandle and the bootstrap method ty, and cache the site or its LinkageError in
 * one of 17 Linkage.cells slots.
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
 * {@link XmlTransportLoader} loads the transport entry described by an XML file.
 */
public final class XmlTransportLoader implements b {

  /**
   * The logger is created for class e rather than this class, so these messages appear under e's
   * logger name.
   */
  private static final Logger LOG = LoggerFactory.getLogger(e.class);

  /**
   * Instance initializers run in declaration order, so loadJ (slot 2) runs before loadM (slot 0),
   * and loadB (slot 3) runs after both. A failed resolution surfaces from the constructor as the
   * cached LinkageError.
   */
  private es.zensavia.transport.m registry = loadM(loadJ());

  private es.zensavia.transport.a.b store = loadB();

  /**
   * Any Exception from parsing, lookup or the calls below is logged with id and rethrown as an
   * IllegalStateException whose message adds textOfError(ex). Errors such as a cached LinkageError
   * are not caught and propagate as they are.
   */
  @Override
  public final void a(File file,
      String id) {
    try {
      LOG.debug(h$q.r(""),
          id);
      Document document = es.zensavia.transport.util.j.a(file);
      // dom4j's selectSingleNode returns null when no node matches. The getText call then throws a
      // NullPointerException, which the outer catch logs and wraps.
      String tid = document.selectSingleNode(h$q.r("")).getText();
      String type = document.selectSingleNode(h$q.r("")).getText();
      LOG.debug(h$q.r(""),
          tid,
          type);
      // The chain runs textOf, then toK, then ordinalOf, then the table lookup. Example: a
      // constant whose ordinal maps to 6 runs the second group. An ordinal left at 0 in the table
      // hits default and changes nothing.
      switch (TransportTypeSwitch.indexes[ordinalOf(toK(textOf(type)))]) {
        case 1:
        case 2:
        case 3:
        case 4:
          {
            // A null record is logged and raised as an IllegalStateException, which the outer
            // catch then wraps a second time.
            es.zensavia.transport.h.f record = findRecord(registry,
                id);
            if (record == null) {
              LOG.warn(h$q.r(""),
                  id);
              throw new IllegalStateException(format(h$q.r(""),
                  new Object[]{id}));
            }
            // The first group only updates the registry and leaves the store untouched.
            setCount(registry,
                record.a());
            break;
          }
        case 5:
        case 6:
        case 7:
          {
            // This lookup goes through findNamedRecord (slot 10), which is a separate call site
            // from findRecord even though both have the same type.
            es.zensavia.transport.h.f record = findNamedRecord(registry,
                id);
            if (record == null) {
              LOG.warn(h$q.r(""),
                  id);
              throw new IllegalStateException(describe(h$q.r(""),
                  new Object[]{id}));
            }
            // The boolean from putBytes is discarded. Because the store write comes first, a throw
            // here leaves the registry count unchanged.
            putBytes(store,
                record.b());
            setCountAgain(registry,
                record.a());
            break;
          }
        default:
          break;
      }
    } catch (Exception ex) {
      LOG.error(h$q.r(""),
          id,
          ex);
      throw new IllegalStateException(textOfBuilder(append(new StringBuilder(h$q.r("")),
          textOfError(ex))));
    }
  }

  /**
   * The byte-array overload has an empty body, so data and name are ignored.
   */
  @Override
  public final void a(byte[] data,
      String name) {
  }

  /**
   * Bootstrap for the call sites of this class: decodes the owner class, method name and
   * descriptor of the target from the site's arguments, keyed by the site's name.
   */
  private static Object ty(Object lookup,
      Object name,
      Object type,
      Object encoded) {
    // The loop body runs only once, because attempt is set to 2 before any work. A caught failure
    // therefore leaves the loop and throws BootstrapMethodError instead of retrying.
    int attempt = 0;
    while (attempt == 0) {
      MethodHandle handle;
      try {
        attempt = 2;
        int state0 = 0;
        int state1 = 0;
        int state2 = 0;
        int state3 = 0;
        // Four ints are packed from the first eight chars of name, low char first. A shorter name
        // fails inside the try and so ends in BootstrapMethodError.
        int[] key = new int[4];
        int keyAttempt = 0;
        char[] keyChars;
        // A failed char[] cast leaves keyAttempt at 2, so the next pass reads name as a String.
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
        // The text is decoded in place. Every eighth index advances the four states by 48 more
        // rounds, and each char is XORed with 16 bits of a state chosen by its index mod 8. The
        // states are never reset, so identical chars at different positions decode differently.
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
        // chars[1] gives the owner name's length n and chars[n+2] gives the method name's length
        // m. The descriptor runs from n+m+3 to the end. Example: n=5 and m=2 put the name at 8..9
        // and the descriptor from 10.
        Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
        MethodHandle target;
        // 0xB8 is the invokestatic opcode; anything else is a virtual call
        switch (chars[0]) {
          case '\u00b8':
            target = ((MethodHandles.Lookup) lookup)
                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), XmlTransportLoader.class.getClassLoader()));
            break;
          default:
            target = ((MethodHandles.Lookup) lookup)
                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), XmlTransportLoader.class.getClassLoader()));
            break;
        }
        // The found handle is adapted to the site's erased type so that the helpers' invokeExact
        // calls match it exactly.
        handle = target.asType((MethodType) type);
      } catch (Exception failure) {
        continue;
      }
      return new ConstantCallSite(handle);
    }
    throw new BootstrapMethodError();
  }

  /**
   * Resolves slot 0 and returns its site's result for the value built by loadJ. Any throwable from
   * the target is rethrown as it is by Linkage.pass.
   */
  private static es.zensavia.transport.m loadM(Object arg0) {
    /** Resolve loadM binding */
    Linkage local0 = Linkage.cells.get(0);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loadMType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(0, null, error);
      }
    }
    try {
      return (es.zensavia.transport.m) ((CallSite) local0.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  /**
   * Caches the bootstrap handle, or the LinkageError mapped by Linkage.failure, in slot 1. Every
   * other helper calls this first, so a failure here fails all of them.
   */
  private static MethodHandle bootstrapHandle() {
    /** Resolve bootstrap binding */
    Linkage local0 = Linkage.cells.get(1);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(1, MethodHandles.lookup().findStatic(XmlTransportLoader.class, "", bootstrapType()), null);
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

  private static MethodType loadMType() {
    return MethodType.methodType(es.zensavia.transport.m.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 2 takes no arguments and returns the es.zensavia.transport.j that loadM consumes.
   */
  private static es.zensavia.transport.j loadJ() {
    /** Resolve loadJ binding */
    Linkage local0 = Linkage.cells.get(2);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loadJType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(2, null, error);
      }
    }
    try {
      return (es.zensavia.transport.j) ((CallSite) local0.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType loadJType() {
    return MethodType.methodType(es.zensavia.transport.j.class, new Class<?>[]{});
  }

  /**
   * Slot 3 supplies the store used by the second case group.
   */
  private static es.zensavia.transport.a.b loadB() {
    /** Resolve loadB binding */
    Linkage local0 = Linkage.cells.get(3);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loadBType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(3, null, error);
      }
    }
    try {
      return (es.zensavia.transport.a.b) ((CallSite) local0.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType loadBType() {
    return MethodType.methodType(es.zensavia.transport.a.b.class, new Class<?>[]{});
  }

  /**
   * Slot 4 turns the k constant into the int used to index TransportTypeSwitch.indexes.
   */
  private static int ordinalOf(Object arg0) {
    /** Resolve ordinalOf binding */
    Linkage local0 = Linkage.cells.get(4);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", ordinalOfType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(4, null, error);
      }
    }
    try {
      return (int) ((CallSite) local0.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType ordinalOfType() {
    return MethodType.methodType(int.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 5 maps the text returned by textOf to a k constant.
   */
  private static es.zensavia.transport.k toK(Object arg0) {
    /** Resolve toK binding */
    Linkage local0 = Linkage.cells.get(5);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toKType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(5, null, error);
      }
    }
    try {
      return (es.zensavia.transport.k) ((CallSite) local0.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType toKType() {
    return MethodType.methodType(es.zensavia.transport.k.class, new Class<?>[]{Object.class});
  }

  /**
   * Slots 6, 14 and 16 all use stringType but keep separate call sites, so each can be bound to a
   * different target.
   */
  private static String textOf(Object arg0) {
    /** Resolve textOf binding */
    Linkage local0 = Linkage.cells.get(6);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(6, null, error);
      }
    }
    try {
      return (String) ((CallSite) local0.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType stringType() {
    return MethodType.methodType(String.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 7 is used by the first case group. A null result is treated as a missing record by the
   * caller.
   */
  private static es.zensavia.transport.h.f findRecord(Object arg0,
      Object arg1) {
    /** Resolve findRecord binding */
    Linkage local0 = Linkage.cells.get(7);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findRecordType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(7, null, error);
      }
    }
    try {
      return (es.zensavia.transport.h.f) ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType findRecordType() {
    return MethodType.methodType(es.zensavia.transport.h.f.class, new Class<?>[]{Object.class,Object.class});
  }

  /**
   * Slots 8 and 11 share formatType, taking a format text and an argument array, and build the
   * message for the IllegalStateException.
   */
  private static String format(Object arg0,
      Object[] arg1) {
    /** Resolve format binding */
    Linkage local0 = Linkage.cells.get(8);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(8, null, error);
      }
    }
    try {
      return (String) ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType formatType() {
    return MethodType.methodType(String.class, new Class<?>[]{Object.class,Object[].class});
  }

  /**
   * Slots 9 and 13 share setCountType: an object and an int, with no return value.
   */
  private static void setCount(Object arg0,
      int arg1) {
    /** Resolve setCount binding */
    Linkage local0 = Linkage.cells.get(9);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", setCountType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(9, null, error);
      }
    }
    try {
      ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType setCountType() {
    return MethodType.methodType(void.class, new Class<?>[]{Object.class,int.class});
  }

  /**
   * Slot 10 is used by the second case group and returns null when no record is found.
   */
  private static es.zensavia.transport.h.f findNamedRecord(Object arg0,
      Object arg1) {
    /** Resolve findNamedRecord binding */
    Linkage local0 = Linkage.cells.get(10);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findRecordType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(10, null, error);
      }
    }
    try {
      return (es.zensavia.transport.h.f) ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static String describe(Object arg0,
      Object[] arg1) {
    /** Resolve describe binding */
    Linkage local0 = Linkage.cells.get(11);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(11, null, error);
      }
    }
    try {
      return (String) ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  /**
   * Slot 12 writes the record's bytes to the store and returns a boolean, which a() ignores.
   */
  private static boolean putBytes(Object arg0,
      byte[] arg1) {
    /** Resolve putBytes binding */
    Linkage local0 = Linkage.cells.get(12);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", putBytesType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(12, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType putBytesType() {
    return MethodType.methodType(boolean.class, new Class<?>[]{Object.class,byte[].class});
  }

  private static void setCountAgain(Object arg0,
      int arg1) {
    /** Resolve setCountAgain binding */
    Linkage local0 = Linkage.cells.get(13);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", setCountType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(13, null, error);
      }
    }
    try {
      ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  /**
   * Slot 14 turns the StringBuilder returned by append into the final error message.
   */
  private static String textOfBuilder(Object arg0) {
    /** Resolve textOfBuilder binding */
    Linkage local0 = Linkage.cells.get(14);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(14, null, error);
      }
    }
    try {
      return (String) ((CallSite) local0.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  /**
   * Slot 15 appends the error text to the builder created in the catch block and returns a
   * StringBuilder for textOfBuilder.
   */
  private static StringBuilder append(Object arg0,
      Object arg1) {
    /** Resolve append binding */
    Linkage local0 = Linkage.cells.get(15);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(15, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) local0.get()).getTarget().invokeExact(arg0,
          arg1);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  private static MethodType appendType() {
    return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class,Object.class});
  }

  /**
   * Slot 16 produces the exception's text for the wrapped error message.
   */
  private static String textOfError(Object arg0) {
    /** Resolve textOfError binding */
    Linkage local0 = Linkage.cells.get(16);
    if (local0 == null) {
      try {
        local0 = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
      } catch (LinkageError error) {
        local0 = Linkage.keep(16, null, error);
      }
    }
    try {
      return (String) ((CallSite) local0.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
      throw Linkage.pass(failure);
    }
  }

  /**
   * Has the same layout as the helper class in TransportTypeSwitch, but its 17 slots (0 to 16) are
   * separate from that class's nine.
   */
  private static final class Linkage {
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(17);

    final Object value;

    final LinkageError error;

    Linkage(Object value,LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * The first thread to fill the slot wins. Callers always get back the stored entry, whether or
     * not their own write succeeded.
     */
    static Linkage keep(int index,Object value,LinkageError error) {
      cells.compareAndSet(index,null,new Linkage(value,error));
      return cells.get(index);
    }

    /**
     * Rethrows the cached error on each call, so a site that failed once keeps failing.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /**
     * Rejects a bootstrap result that is not a CallSite or whose target type differs from args[2].
     * Throwables other than Errors are wrapped in BootstrapMethodError.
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
     * Checks that the bootstrap takes at least two parameters and that the first is Lookup. The
     * result is then cast to the class in args[2] through an identity handle.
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
     * The instanceof checks run in order and each match replaces result. A cause that is already a
     * LinkageError is returned unchanged.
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
     * Rethrows t as it is through an unchecked generic cast, so checked exceptions leave the
     * helpers without being declared.
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      throw (T) t;
    }
  }
}
