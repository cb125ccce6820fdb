/*
 * Utility calls for formatting, timestamps, parsing XML update data and waiting, where every
 * library call goes through a lazily linked method handle instead of a direct call. Each private
 * wrapper owns one slot of Linkage.cells: on first use it asks the static bootstrap routine,
 * through bootstrapHandle, for a ConstantCallSite, stores the result or the LinkageError in its
 * slot, and then calls the site's target with invokeExact. The bootstrap routine decodes a char
 * sequence with a key taken from its second argument and resolves a static or virtual method from
 * the decoded class name, method name and descriptor.
 */
package es.zensavia.transport.updater.util;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Util {
  private static final Logger LOG = LoggerFactory.getLogger(Util.class);

  /**
   * Builds a two-element array from arguments[0] and arguments[1], each run through
   * invokeStringPair together with the value of d$a.O(""), then hands the pattern and that array
   * to formatArgs.
   */
  public static String format(String pattern, String... arguments) {
    // Only the first two arguments are taken
    String[] maskedArguments = new String[2];
    for (int i = 0; i < 2; i++) {
      String argument = arguments[i];

      try {
        // invokeStringPair links through slot 0 and returns whatever String the resolved target
        // produces from the argument and the second value.
        maskedArguments[i] = invokeStringPair(argument, d$a.O(""));
      } catch (UnsupportedEncodingException e) {
        // UnsupportedEncodingException is checked, so it is turned into an InternalError here and
        // the method needs no throws clause.
        throw new InternalError(d$a.O(""));
      }
    }
    return formatArgs(pattern, maskedArguments);
  }

  /**
   * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
   * threads; formatDate (slot 3) applies it to the current time.
   */
  public static String timestamp() {
    SimpleDateFormat sdf = new SimpleDateFormat(d$a.O(""));
    return formatDate(sdf, new Date());
  }

  /**
   * Returns the same handler object that received the SAX events, so the caller reads the parse
   * result from it; the factory and parser are obtained through slots 5 and 4, and parsing goes
   * through slot 6.
   */
  public static es.zensavia.transport.updater.b.a parseUpdates(String data) {
    SAXParserFactory saxParserFactory = newSaxParserFactory();
    // Keep external entities out of the parsed document
    try {
      saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException | SAXException e) {
      // A parser that rejects either feature is only logged at debug level, and parsing still goes
      // ahead with that factory.
      LOG.debug("External entities could not be disabled", e);
    }
    SAXParser saxParser = newSaxParser(saxParserFactory);
    es.zensavia.transport.updater.b.a handler = new es.zensavia.transport.updater.b.a();

    parseXml(saxParser, new InputSource(new StringReader(data)), handler);

    return handler;
  }

  /**
   * Blocks for about `seconds` seconds in one-second steps; a value of zero or less returns at
   * once without sleeping or logging.
   */
  public static void waitSeconds(int seconds) {
    try {
      for (int i = 0; i < seconds; i++) {
        sleep(1000);
        // Logs the seconds left before this step, so waitSeconds(3) logs 3, 2 and 1.
        LOG.debug(d$a.O(""), boxInt(seconds - i));
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag of the current thread, because catching InterruptedException
      // clears it; the wait then ends early and the method returns normally.
      interrupt(currentThread());
      LOG.error(d$a.O(""), e);
    }
  }

  //
  // Bootstrapping code.
  //
  private static final class Linkage {
    /**
     * One slot per linked call, indexed 0 to 10; a slot stays null until its first use and, once
     * set, is never replaced.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(11);

    final Object value;
    /**
     * A non-null error marks a link that failed; value is then null, and get rethrows the error on
     * every later call.
     */
    final LinkageError error;

    Linkage(Object v, LinkageError e) {
      value = v;
      error = e;
    }

    /**
     * compareAndSet lets only the first stored result win when threads race, and reading the slot
     * back gives every thread that same winning entry.
     */
    static Linkage keep(int n, Object v, LinkageError e) {
      cells.compareAndSet(n, null, new Linkage(v, e));
      return cells.get(n);
    }

    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /**
     * Runs the bootstrap with (lookup, name, type, data) and accepts the result only if it is a
     * CallSite whose target type equals arguments[2], the expected MethodType.
     */
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object result = bootstrap.invokeWithArguments(arguments);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        CallSite site = (CallSite) result;
        if (!site.getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return result;
      } catch (Error error) {
        throw error;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Requires a bootstrap that takes at least two parameters with a Lookup first, invokes it, and
     * passes the result through an identity handle of the class in arguments[2], which throws
     * ClassCastException if the result is not of that class.
     */
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        boolean accepts = bootstrap.type().parameterCount() >= 2 &&
                          bootstrap.type().parameterType(0) == MethodHandles.Lookup.class;
        if (!accepts) {
          throw new BootstrapMethodError();
        }
        Object result = bootstrap.invokeWithArguments(arguments);
        Object value = MethodHandles.identity((Class<?>) arguments[2]).invoke(result);
        return value;
      } catch (Error error) {
        throw error;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Maps a reflective failure onto the matching LinkageError: IllegalAccessException,
     * NoSuchMethodException and NoSuchFieldException each get their own error, and any other
     * exception becomes IncompatibleClassChangeError. A cause that is already a LinkageError is
     * returned as it is.
     */
    static LinkageError failure(ReflectiveOperationException throwable) {
      if (throwable.getCause() instanceof LinkageError) {
        return (LinkageError) throwable.getCause();
      } else {
        LinkageError error = new IncompatibleClassChangeError(throwable.getMessage());
        if (throwable instanceof IllegalAccessException) {
          error = new IllegalAccessError(throwable.getMessage());
        }
        if (throwable instanceof NoSuchMethodException) {
          error = new NoSuchMethodError(throwable.getMessage());
        }
        if (throwable instanceof NoSuchFieldException) {
          error = new NoSuchFieldError(throwable.getMessage());
        }
        // The original cause, or the exception itself when it has none, is kept as the cause so
        // the stack trace of the reflective failure stays visible.
        error.initCause(throwable.getCause() == null ? throwable : throwable.getCause());
        return error;
      }
    }

    /**
     * Rethrows any throwable, checked ones included, without wrapping: the cast to T is unchecked
     * under erasure, so no checked exception has to be declared. The RuntimeException return type
     * lets callers write `throw Linkage.pass(...)`, which satisfies the compiler's flow checks.
     */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
      throw (T) throwable;
    }
  }

  /**
   * Resolves a method from an encoded descriptor: the first eight chars of invokedType form a
   * 128-bit key, data is decoded in place, and the decoded chars name the owner class, the method
   * and its descriptor. Any exception during decoding or lookup, including a ClassCastException
   * when an argument is neither char[] nor String, ends as a BootstrapMethodError without a cause.
   */
  private static Object bootstrap(Object lookup, Object invokedType, Object methodType,
      Object data) {
    try {
      // Load and decrypt symbol
      int v0 = 0;
      int v1 = 0;
      int v2 = 0;
      int v3 = 0;
      int i;
      int end;

      int[] vk = new int[4];
      char[] type;

      try {
        type = (char[]) invokedType;
      } catch (ClassCastException ignored) {
        type = ((String) invokedType).toCharArray();
      }

      // Two 16-bit chars are packed into each 32-bit key word with the higher-indexed char on top,
      // so invokedType must hold at least eight chars.
      vk[0] = type[1] << 16 | type[0];
      vk[1] = type[3] << 16 | type[2];
      vk[2] = type[5] << 16 | type[4];
      vk[3] = type[7] << 16 | type[6];

      try {
        // When data is a char[], it is decoded in place and the caller's array is changed; for a
        // String, toCharArray gives a fresh copy.
        type = (char[]) data;
      } catch (ClassCastException ignored) {
        type = ((String) data).toCharArray();
      }

      for (i = -1, end = type.length; ++i < end; ) {
        // Every eight chars the four state words get 48 more mixing rounds, each round reading the
        // key word at round % 4, so the keystream depends on the key and on how many chars came
        // before.
        if (i % 8 == 0) {
          for (int round = 0; round <= 47; round++) {
            v1 += v0 + (v0 << 6 ^ v0 >> 8) + (vk[round % 4] + round);
            v0 += v1 + (v1 << 6 ^ v1 >> 8) + (vk[round % 4] + round);
            v3 += v2 + (v2 << 6 ^ v2 >> 8) + (vk[round % 4] + round);
            v2 += v3 + (v3 << 6 ^ v3 >> 8) + (vk[round % 4] + round);
          }
        }

        // Even positions take the high 16 bits of a state word and odd positions take its low 16
        // bits through the char cast; positions 4 to 7 reuse the same words as positions 0 to 3.
        switch (i % 8) {
          case 0:
            type[i] = (char) (v0 >> 16 ^ type[i]);
            break;
          case 1:
            type[i] = (char) (v1 ^ type[i]);
            break;
          case 2:
            type[i] = (char) (v2 >> 16 ^ type[i]);
            break;
          case 3:
            type[i] = (char) (v3 ^ type[i]);
            break;
          case 4:
            type[i] = (char) (v0 >> 16 ^ type[i]);
            break;
          case 5:
            type[i] = (char) (v1 ^ type[i]);
            break;
          case 6:
            type[i] = (char) (v2 >> 16 ^ type[i]);
            break;
          case 7:
            type[i] = (char) (v3 ^ type[i]);
            break;
        }
      }

      // Produce method handle
      Class<?> owner = Class.forName(new String(type, 2, type[1]));
      // Decoded layout: type[0] picks the lookup kind, type[1] is the length L of the class name
      // at index 2, type[2+L] is the length M of the method name at 3+L, and the rest is the
      // method descriptor. For example, with L=5 the class name is chars 2 to 6, M is at index 7
      // and the name starts at index 8.
      MethodHandle target;
      // Only the value 0xb8 selects findStatic; every other value selects findVirtual on the owner
      // class.
      switch (type[0]) {
        case 0xb8:
          target = ((MethodHandles.Lookup) lookup)
              .findStatic(owner, new String(type, 3 + type[1], type[2 + type[1]]),
                  MethodType.fromMethodDescriptorString(new String(type,
                      3 + type[1] + type[2 + type[1]],
                      type.length - (3 + type[1] + type[2 + type[1]])),
                      Util.class.getClassLoader()));
          break;
        default:
          target = ((MethodHandles.Lookup) lookup)
              .findVirtual(owner, new String(type, 3 + type[1], type[2 + type[1]]),
                  MethodType.fromMethodDescriptorString(new String(type,
                      3 + type[1] + type[2 + type[1]],
                      type.length - (3 + type[1] + type[2 + type[1]])),
                      Util.class.getClassLoader()));
          break;
      }

      // asType adapts the resolved handle to the call site type, such as the Object-typed
      // parameters of the wrappers, so Linkage.site's type check and the callers' invokeExact
      // calls match.
      MethodHandle result = target.asType((MethodType) methodType);
      return new ConstantCallSite(result);
    } catch (Exception e) {
      throw new BootstrapMethodError();
    }
  }

  private static String invokeStringPair(Object data, Object parameter)
      throws UnsupportedEncodingException {
    // The slot-0 link is built once; a failed link is cached too, so every later call rethrows the
    // same LinkageError without running the bootstrap again.
    Linkage cur = Linkage.cells.get(0);
    if (cur == null) {
      try {
        cur = Linkage.keep(0,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(), ""),
            null);
      } catch (LinkageError e) {
        cur = Linkage.keep(0, null, e);
      }
    }

    try {
      // invokeExact needs the static call shape (Object, Object)String, which is why the
      // parameters are declared Object and the result is cast straight to String.
      return (String) ((CallSite) cur.get()).getTarget().invokeExact(data, parameter);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 1 holds the handle to Util's own static four-Object bootstrap method; reflective lookup
   * failures are stored as the LinkageError that Linkage.failure builds.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage oldLine = Linkage.cells.get(1);
    if (oldLine == null) {
      try {
        oldLine = Linkage.keep(1, MethodHandles.lookup().findStatic(Util.class, "",
            bootstrapType()), null);
      } catch (ReflectiveOperationException e) {
        oldLine = Linkage.keep(1, null, Linkage.failure(e));
      } catch (LinkageError e) {
        oldLine = Linkage.keep(1, null, e);
      }
    }
    return (MethodHandle) oldLine.get();
  }

  private static MethodType bootstrapType() {
    return MethodType
        .methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class,
            Object.class});
  }

  private static MethodType stringPairType() {
    return MethodType.methodType(String.class, new Class<?>[]{Object.class, Object.class});
  }

  /**
   * Links through slot 2 with type (Object, Object[])String, so the argument array is passed as
   * one value and is not spread.
   */
  private static String formatArgs(Object data, Object[] parameters) {
    Linkage oldLine = Linkage.cells.get(2);
    if (oldLine == null) {
      try {
        oldLine = Linkage.keep(2,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatArgsType(), ""),
            null);
      } catch (LinkageError e) {
        oldLine = Linkage.keep(2, null, e);
      }
    }
    try {
      return (String) ((CallSite) oldLine.get()).getTarget().invokeExact(data, parameters);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType formatArgsType() {
    return MethodType
        .methodType(String.class, new Class<?>[]{Object.class, Object[].class});
  }

  /**
   * Shares the (Object, Object)String call shape with invokeStringPair but has its own slot 3, so
   * the two resolve and cache separately.
   */
  private static String formatDate(Object data, Object parameter) {
    Linkage cur = Linkage.cells.get(3);
    if (cur == null) {
      try {
        cur = Linkage.keep(3,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(), ""),
            null);
      } catch (LinkageError e) {
        cur = Linkage.keep(3, null, e);
      }
    }
    try {
      return (String) ((CallSite) cur.get()).getTarget().invokeExact(data, parameter);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 4 gives a parser from the factory passed in, typed (Object)SAXParser for invokeExact.
   */
  private static SAXParser newSaxParser(Object data) {
    Linkage previous = Linkage.cells.get(4);
    if (previous == null) {
      try {
        previous = Linkage.keep(4,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parserType(), ""),
            null);
      } catch (LinkageError e) {
        previous = Linkage.keep(4, null, e);
      }
    }
    try {
      return (SAXParser) ((CallSite) previous.get()).getTarget().invokeExact(data);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType parserType() {
    return MethodType.methodType(SAXParser.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 5 has a no-argument call site that returns a SAXParserFactory.
   */
  private static SAXParserFactory newSaxParserFactory() {
    Linkage previous = Linkage.cells.get(5);
    if (previous == null) {
      try {
        previous = Linkage.keep(5,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parserFactoryType(), ""),
            null);
      } catch (LinkageError e) {
        previous = Linkage.keep(5, null, e);
      }
    }
    try {
      return (SAXParserFactory) ((CallSite) previous.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType parserFactoryType() {
    return MethodType.methodType(SAXParserFactory.class, new Class<?>[]{});
  }

  /**
   * Slot 6 has a three-Object void call site; parseUpdates passes the parser, the input source and
   * the handler, in that order.
   */
  private static void parseXml(Object data, Object parameter, Object extra) {
    Linkage oldLine = Linkage.cells.get(6);
    if (oldLine == null) {
      try {
        oldLine = Linkage.keep(6,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parseType(), ""),
            null);
      } catch (LinkageError e) {
        oldLine = Linkage.keep(6, null, e);
      }
    }
    try {
      ((CallSite) oldLine.get()).getTarget().invokeExact(data, parameter, extra);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType parseType() {
    return MethodType
        .methodType(void.class, new Class<?>[]{Object.class, Object.class, Object.class});
  }

  /**
   * The long parameter must stay primitive, because the slot-7 call site type is (long)void and
   * invokeExact does not box.
   */
  private static void sleep(long data) throws InterruptedException {
    Linkage oldLine = Linkage.cells.get(7);
    if (oldLine == null) {
      try {
        oldLine = Linkage.keep(7,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sleepType(), ""),
            null);
      } catch (LinkageError e) {
        oldLine = Linkage.keep(7, null, e);
      }
    }
    try {
      ((CallSite) oldLine.get()).getTarget().invokeExact(data);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType sleepType() {
    return MethodType.methodType(void.class, new Class<?>[]{long.class});
  }

  /**
   * Slot 8 turns an int into an Integer, for use as a logger argument.
   */
  private static Integer boxInt(int data) {
    Linkage oldLine = Linkage.cells.get(8);
    if (oldLine == null) {
      try {
        oldLine = Linkage.keep(8,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxIntType(), ""),
            null);
      } catch (LinkageError e) {
        oldLine = Linkage.keep(8, null, e);
      }
    }
    try {
      return (Integer) ((CallSite) oldLine.get()).getTarget().invokeExact(data);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType boxIntType() {
    return MethodType.methodType(Integer.class, new Class<?>[]{int.class});
  }

  /**
   * Slot 9 takes the thread as Object and returns nothing.
   */
  private static void interrupt(Object data) {
    Linkage link = Linkage.cells.get(9);

    if (link == null) {
      try {
        link = Linkage.keep(9,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", interruptType(), ""),
            null);
      } catch (LinkageError e) {
        link = Linkage.keep(9, null, e);
      }
    }

    try {
      ((CallSite) link.get()).getTarget().invokeExact(data);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType interruptType() {
    return MethodType.methodType(void.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 10 is the last of the eleven slots and returns a Thread from a no-argument call site.
   */
  private static Thread currentThread() {
    Linkage current = Linkage.cells.get(10);

    if (current == null) {
      try {
        current = Linkage.keep(10,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", currentThreadType(), ""),
            null);
      } catch (LinkageError e) {
        current = Linkage.keep(10, null, e);
      }
    }

    try {
      return (Thread) ((CallSite) current.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType currentThreadType() {
    return MethodType.methodType(Thread.class, new Class<?>[]{});
  }
}
