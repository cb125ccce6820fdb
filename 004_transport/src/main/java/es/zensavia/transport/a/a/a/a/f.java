/*
 * Handles an XML input, given as a file or as bytes, by checking whether the Document obtained
 * from it has a node matching a selector, then passing a fresh e or d, the input and its name to
 * one of two store calls. Every call beyond the Document lookup goes through a private helper that
 * links a call site on first use, caches it in its own slot of Linkage.cells and invokes its
 * target exactly. The bootstrap method rebuilds a class name, method name and descriptor from its
 * data argument with a key-driven keystream, then looks up a static or virtual handle. The
 * constructor must run resolveJ before resolveM, because resolveM takes resolveJ's result.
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

public class f implements b {
  private static final Logger LOG = LoggerFactory.getLogger(f.class);
  public static String first = f$j.D("");
  public static String second = f$j.D("");
  public static String third = f$j.D("");
  public static String fourth = f$j.D("");
  public f() {
// Runs three linked calls for their effects only and discards their results.
resolveM(resolveJ());
resolveB();
  }
  @Override
  public final void a(final File file, final String name) {
    try {
      Document document;
      Node node;
      // A non-null match goes to storeWithE with a new e. A null match, meaning the Document has
      // no such node, goes to storeWithD. The document and node locals serve only this test.
      if ((node = (document = es.zensavia.transport.util.j.a(file)).selectSingleNode(c$e.o(""))) != null) {
storeWithE(new e(), file, name);
      } else {
storeWithD(new d(), file, name);
      }
    } catch (Exception e) {
// Any exception here, including one thrown by a linked call, is logged with the name. It is then
// rethrown as an IllegalStateException whose message is a prefix with messageOf's text for the
// exception appended. The caught exception is not passed as the cause.
LOG.error(c$e.o(""), name, e);
throw new IllegalStateException(build(append(new StringBuilder(c$e.o("")), messageOf(e))));
    }
  }
  @Override
  public final void a(final byte[] buffer, final String name) {
    try {
      Document document;
      Node node;
      // Same routing as the file overload, but the Document comes from the byte array, and the
      // byte helpers keep byte[] in their call type.
      if ((node = (document = es.zensavia.transport.util.j.a(buffer)).selectSingleNode(h$q.r(""))) != null) {
storeBytesWithE(new e(), buffer, name);
      } else {
storeBytesWithD(new d(), buffer, name);
      }
    } catch (Exception e) {
LOG.error(h$q.r(""), name, e);
throw new IllegalStateException(buildBytes(appendBytes(new StringBuilder(h$q.r("")), messageOfBytes(e))));
    }
  }
// Decodes the call-site descriptor with the given key and links it to the static or virtual method it names.
private static Object bootstrap(Object lookup, Object key, Object type, Object data) {
  char[] unusedChars = null;
  int unusedFirst = 0;
  int unusedSecond = 0;
  Object unusedObject = null;
  // attempted becomes 2 before any work, so an exception ends the loop after a single try and
  // falls through to the BootstrapMethodError below; failure only records that exception.
  int attempted = 0;
  Exception failure = null;
  while (attempted == 0) {
    MethodHandle handle;
    try {
      attempted = 2;
      int state0 = 0;
      int state1 = 0;
      int state2 = 0;
      int state3 = 0;
      int[] keyWords = new int[4];
      int keyTried = 0;
      Exception keyFailure = null;
      char[] keyChars;
      // Tries key as char[] first. A ClassCastException stores keyFailure and loops back, and
      // because keyTried is now nonzero the key is read as a String instead.
      while (true) {
        if (keyTried != 0) {
          Exception lastKeyFailure = keyFailure;
          keyChars = ((String) key).toCharArray();
          break;
        }
        try {
          keyTried = 2;
          keyChars = (char[]) key;
        } catch (Exception t) {
          keyFailure = t;
          continue;
        }
        break;
      }
      // Packs the first eight key chars into four ints, with the odd-index char in the high half:
      // chars 0x0041 and 0x0002 give 0x00020041. A key shorter than eight chars throws here, so
      // the bootstrap fails.
      keyWords[0] = keyChars[1] << 16 | keyChars[0];
      keyWords[1] = keyChars[3] << 16 | keyChars[2];
      keyWords[2] = keyChars[5] << 16 | keyChars[4];
      keyWords[3] = keyChars[7] << 16 | keyChars[6];
      int dataTried = 0;
      Exception dataFailure = null;
      char[] chars;
      // Same char[]-then-String fallback for data. In the char[] case the result is written back
      // into the caller's array in place.
      while (true) {
        if (dataTried != 0) {
          Exception lastDataFailure = dataFailure;
          chars = ((String) data).toCharArray();
          break;
        }
        try {
          dataTried += 2;
          chars = (char[]) data;
        } catch (Exception t) {
          dataFailure = t;
          continue;
        }
        break;
      }
      int length = chars.length;
      for (int index = 0; index < length; index++) {
        // At the start of each block of eight chars, the four state words go through 48 more
        // rounds. Each round mixes one word into its partner by shifts and adds with a key word
        // and the round number. State carries over from block to block.
        if (index % 8 == 0) {
          for (int round = 0; round <= 47; round++) {
            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
          }
        }
        // Each char is XORed with 16 bits of a state word: the high half for state0 and state2,
        // the low half for state1 and state3. Positions 4 to 7 repeat the pattern of 0 to 3.
        switch (index % 8) {
          case 0 -> chars[index] = (char) (state0 >> 16 ^ chars[index]);
          case 1 -> chars[index] = (char) (state1 ^ chars[index]);
          case 2 -> chars[index] = (char) (state2 >> 16 ^ chars[index]);
          case 3 -> chars[index] = (char) (state3 ^ chars[index]);
          case 4 -> chars[index] = (char) (state0 >> 16 ^ chars[index]);
          case 5 -> chars[index] = (char) (state1 ^ chars[index]);
          case 6 -> chars[index] = (char) (state2 >> 16 ^ chars[index]);
          case 7 -> chars[index] = (char) (state3 ^ chars[index]);
          default -> { }
        }
      }
      // Result layout: chars[1] is the class-name length and the name starts at index 2. The next
      // char holds the method-name length, followed by the name and then the descriptor to the
      // end. With class length 3 and method length 2, the class is at 2..4, the length at 5, the
      // method at 6..7 and the descriptor from 8.
      Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
      MethodHandle found;
      // 184 selects findStatic. Any other value selects findVirtual, whose handle takes the
      // receiver as its first parameter.
      switch (chars[0]) {
        case 184: {
          found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), f.class.getClassLoader()));
          break;
        }
        default: {
          found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), f.class.getClassLoader()));
          break;
        }
      }
      // asType adapts the found handle to the type the call site was requested with and throws if
      // that conversion is impossible.
      handle = found.asType((MethodType) type);
    } catch (Exception ignored) {
failure = ignored;
continue;
    }
    // A ConstantCallSite fixes the target for the life of the site.
    return new ConstantCallSite(handle);
  }
  Exception lastFailure = failure;
  throw new BootstrapMethodError();
}
private static es.zensavia.transport.m resolveM(final Object j) {
  // Slot 0. The first call links and caches the site, or caches the LinkageError so every later
  // call rethrows that same error. invokeExact needs the Object argument and the cast to m to
  // match mType exactly.
  Linkage linkage = Linkage.cells.get(0);
  if (linkage == null) {
try {
  linkage = Linkage.keep(0, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", mType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(0, null, e);
}
  }
  try {
return (es.zensavia.transport.m) ((CallSite)linkage.get()).getTarget().invokeExact(j);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static MethodHandle bootstrapHandle() {
  // Slot 1 holds the four-Object static handle passed as the bootstrap to every other slot.
  // Reflective lookup failures are turned into matching LinkageErrors so they can be cached like
  // the rest.
  Linkage linkage = Linkage.cells.get(1);
  if (linkage == null) {
try {
  linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(f.class, "", objectsType4()), null);
} catch (ReflectiveOperationException e) {
  linkage = Linkage.keep(1, null, Linkage.failure(e));
} catch (LinkageError e) {
  linkage = Linkage.keep(1, null, e);
}
  }
  return ((MethodHandle) linkage.get());
}
private static MethodType objectsType4() {
  // Lookup, key, type and data all travel as Object, matching the parameter shape of bootstrap.
  final Class<?>[] clazz = new Class<?>[]{ Object.class, Object.class, Object.class, Object.class };
  return MethodType.methodType(Object.class, clazz);
}
private static MethodType mType() {
  final Class<?>[] clazz = new Class<?>[]{ Object.class };
  return MethodType.methodType(es.zensavia.transport.m.class, clazz);
}
private static es.zensavia.transport.j resolveJ() {
  // Slot 2. The call takes no arguments, so the target type is the no-argument one built by jType.
  Linkage linkage = Linkage.cells.get(2);
  if (linkage == null) {
try {
  linkage = Linkage.keep(2, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", jType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(2, null, e);
}
  }
  try {
return (es.zensavia.transport.j) ((CallSite)linkage.get()).getTarget().invokeExact();
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static MethodType jType() {
  final Class<?>[] clazz = new Class<?>[0];
  return MethodType.methodType(es.zensavia.transport.j.class, clazz);
}
private static es.zensavia.transport.a.b resolveB() {
  // Slot 3, with the same no-argument shape as resolveJ but returning b.
  Linkage linkage = Linkage.cells.get(3);
  if (linkage == null) {
try {
  linkage = Linkage.keep(3, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", bType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(3, null, e);
}
  }
  try {
return (es.zensavia.transport.a.b) ((CallSite)linkage.get()).getTarget().invokeExact();
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static MethodType bType() {
  final Class<?>[] clazz = new Class<?>[0];
  return MethodType.methodType(es.zensavia.transport.a.b.class, clazz);
}
private static void storeWithE(final Object arg1, final Object arg2, final Object arg3) {
  // Slots 4 and 5 share voidType3 but are separate sites, so each binds its own target.
  Linkage linkage = Linkage.cells.get(4);
  if (linkage == null) {
try {
  linkage = Linkage.keep(4, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", voidType3(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(4, null, e);
}
  }
  try {
((CallSite)linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static MethodType voidType3() {
  final Class<?>[] clazz = new Class<?>[]{ Object.class, Object.class, Object.class };
  return MethodType.methodType(void.class, clazz);
}
private static void storeWithD(final Object arg1, final Object arg2, final Object arg3) {
  Linkage linkage = Linkage.cells.get(5);
  if (linkage == null) {
try {
  linkage = Linkage.keep(5, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", voidType3(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(5, null, e);
}
  }
  try {
((CallSite)linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static String build(final Object arg1) {
  // Slots 6, 8, 11 and 13 all use the Object-to-String type; only the slot, and so the linked
  // target, differs.
  Linkage linkage = Linkage.cells.get(6);
  if (linkage == null) {
try {
  linkage = Linkage.keep(6, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(6, null, e);
}
  }
  try {
return (String) ((CallSite)linkage.get()).getTarget().invokeExact(arg1);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static MethodType stringType() {
  final Class<?>[] clazz = new Class<?>[]{ Object.class };
  return MethodType.methodType(String.class, clazz);
}
private static StringBuilder append(final Object arg1, final Object arg2) {
  // Slots 7 and 12 share builderType and return the StringBuilder the target yields.
  Linkage linkage = Linkage.cells.get(7);
  if (linkage == null) {
try {
  linkage = Linkage.keep(7, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(7, null, e);
}
  }
  try {
return (StringBuilder) ((CallSite)linkage.get()).getTarget().invokeExact(arg1, arg2);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static MethodType builderType() {
  final Class<?>[] clazz = new Class<?>[]{ Object.class, Object.class };
  return MethodType.methodType(StringBuilder.class, clazz);
}
private static String messageOf(final Object arg1) {
  Linkage linkage = Linkage.cells.get(8);
  if (linkage == null) {
try {
  linkage = Linkage.keep(8, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(8, null, e);
}
  }
  try {
return (String) ((CallSite)linkage.get()).getTarget().invokeExact(arg1);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static void storeBytesWithE(final Object arg1, final byte[] arg2, final Object arg3) {
  // byte[] stays in the parameter type so that invokeExact sees the same static type as
  // bytesVoidType.
  Linkage linkage = Linkage.cells.get(9);
  if (linkage == null) {
try {
  linkage = Linkage.keep(9, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", bytesVoidType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(9, null, e);
}
  }
  try {
((CallSite)linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static MethodType bytesVoidType() {
  final Class<?>[] clazz = new Class<?>[]{ Object.class, byte[].class, Object.class };
  return MethodType.methodType(void.class, clazz);
}
private static void storeBytesWithD(final Object arg1, final byte[] arg2, final Object arg3) {
  Linkage linkage = Linkage.cells.get(10);
  if (linkage == null) {
try {
  linkage = Linkage.keep(10, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", bytesVoidType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(10, null, e);
}
  }
  try {
((CallSite)linkage.get()).getTarget().invokeExact(arg1, arg2, arg3);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static String buildBytes(final Object arg1) {
  Linkage linkage = Linkage.cells.get(11);
  if (linkage == null) {
try {
  linkage = Linkage.keep(11, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(11, null, e);
}
  }
  try {
return (String) ((CallSite)linkage.get()).getTarget().invokeExact(arg1);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static StringBuilder appendBytes(final Object arg1, final Object arg2) {
  Linkage linkage = Linkage.cells.get(12);
  if (linkage == null) {
try {
  linkage = Linkage.keep(12, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", builderType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(12, null, e);
}
  }
  try {
return (StringBuilder) ((CallSite)linkage.get()).getTarget().invokeExact(arg1, arg2);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
private static String messageOfBytes(final Object arg1) {
  Linkage linkage = Linkage.cells.get(13);
  if (linkage == null) {
try {
  linkage = Linkage.keep(13, Linkage.bootstrapSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
} catch (LinkageError e) {
  linkage = Linkage.keep(13, null, e);
}
  }
  try {
return (String) ((CallSite)linkage.get()).getTarget().invokeExact(arg1);
  } catch (Throwable e) {
throw Linkage.pass(e);
  }
}
// Caches each resolved call site or the error raised while resolving it.
private static final class Linkage {
  /**
   * Fourteen slots, numbered 0 to 13 as used by the helpers above. A null slot means linking has
   * not yet been attempted.
   */
  static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(14);
  final Object value;
  final LinkageError error;
  Linkage(final Object value, final LinkageError error) {
this.value = value;
this.error = error;
  }
  static Linkage keep(final int slot, final Object value, final LinkageError error) {
// compareAndSet keeps the first stored entry. A thread that loses the race returns the winner's
// entry, so all callers share one call site even if the bootstrap ran more than once.
cells.compareAndSet(slot, null, new Linkage(value, error));
return cells.get(slot);
  }
  Object get() {
// A cached error is rethrown on every get, so a failed link is never retried.
if (error != null) {
  throw error;
}
return value;
  }
  static Object bootstrapSite(final MethodHandle bootstrap, final Object... args) {
try {
  final Object value = bootstrap.invokeWithArguments(args);
  // Rejects a result that is not a CallSite, and a target whose type differs from args[2], the
  // requested MethodType. Errors pass through unchanged; other throwables are wrapped in
  // BootstrapMethodError.
  if (!(value instanceof CallSite site)) {
    throw new ClassCastException();
  }
  if (!site.getTarget().type().equals(args[2])) {
    throw new WrongMethodTypeException();
  }
  return value;
} catch (Error e) {
  throw e;
} catch (Throwable e) {
  throw new BootstrapMethodError(e);
}
  }
  static Object constant(final MethodHandle bootstrap, final Object... args) {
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
  static LinkageError failure(final ReflectiveOperationException e) {
// A LinkageError cause is returned as it is. Otherwise the later checks overwrite the default
// IncompatibleClassChangeError with the most specific match. The cause becomes the original cause,
// or the exception itself when there is none.
if (e.getCause() instanceof LinkageError linkage) {
  return linkage;
}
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
error.initCause(e.getCause() == null ? e : e.getCause());
return error;
  }
  static <T extends Throwable> RuntimeException pass(final Throwable error) throws T {
// The cast to T is erased, so the Throwable is rethrown unchanged, checked or not. The
// RuntimeException return type lets callers write throw pass(e).
throw (T) error;
  }
}
}
