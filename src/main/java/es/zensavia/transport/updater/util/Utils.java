/*
 * Provides static helpers for argument formatting, timestamps, SAX parsing of an XML string into a
 * collecting handler, and a seconds countdown that logs each remaining second. Most work goes
 * through small private wrappers that each own one slot in the shared Linkage cache. On first use
 * a wrapper builds a call site via the bootstrap method TE and stores it in its slot. TE derives
 * its target class, method name and descriptor from a decoded string. Later calls reuse the stored
 * site, and a cached linkage failure is rethrown on every call.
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

import es.zensavia.transport.updater.d.a;

public class Utils {

  private static final Logger LOG = LoggerFactory.getLogger(Utils.class);

  /**
   * Number of one-second steps that startCountdown runs; with 7 the loop sleeps and logs seven
   * times.
   */
  private static int countdownSeconds = 7;

  /**
   * Converts each argument through the slot-0 call site, then hands the format and converted array
   * to the slot-2 call site; with no arguments an empty array is still passed on.
   */
  public static String format(final String what, final String... args) {
    String[] finalArgs = new String[args.length];
    for (int i = 0; i < args.length; i++) {
      try {
        // Each argument is paired with the same decoded string, and results keep the input order.
        finalArgs[i] = convert(args[i], StringDecoder.decode(""));
      } catch (UnsupportedEncodingException e) {
        // The checked encoding failure is turned into an unchecked InternalError, so callers of
        // format need no throws clause.
        throw new InternalError(StringDecoder.decode(""));
      }
    }
    return formatArgs(what, finalArgs);
  }

  /**
   * Builds a new SimpleDateFormat per call, so no formatter instance is shared between threads.
   */
  public static String timestamp() {
    SimpleDateFormat fmt = new SimpleDateFormat(StringDecoder.decode(""));
    return formatDate(fmt, new Date());
  }

  /**
   * Returns the handler itself, which holds whatever the handler collected during the parse; parse
   * errors propagate as SAXException or ParserConfigurationException.
   */
  public static a parseXml(String xml) throws SAXException, ParserConfigurationException {
    // Create a JAXP SAXParserFactory
    SAXParserFactory spf = newSaxFactory();

    // Keep the parser from resolving external entities and DTDs
    try {
      // These three features must be set on the factory before createParser runs, because a parser
      // built earlier would not pick them up.
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (ParserConfigurationException | SAXException ex) {
      // An unsupported feature is logged but not fatal, so parsing continues with that parser's
      // defaults.
      LOG.warn("Parser does not support disabling external entities", ex);
    }

    // Create a JAXP SAXParser
    SAXParser saxParser = createParser(spf);

    // Create the handler that collects the parsed data
    a handler = new a();

    // Perform the SAX call to read the xml
    InputSource is = new InputSource(new StringReader(xml));

    // Runs synchronously, and the handler is filled by the time this returns.
    parseInput(saxParser, is, handler);

    return handler;
  }

  /**
   * Blocks the calling thread for countdownSeconds iterations.
   */
  public static void startCountdown() {
    countdown(countdownSeconds);
  }

  /**
   * A value of zero or less skips the loop, so nothing is slept or logged.
   */
  public static void countdown(final int seconds) {
    try {
      int elapsed = 0;
      while (elapsed < seconds) {
        sleep(1000);
        // Logs the remaining count before incrementing, so for seconds = 3 the values logged are
        // 3, 2, 1 and never 0.
        LOG.debug(StringDecoder.decode(""), boxed(seconds - elapsed));
        elapsed++;
      }
    } catch (InterruptedException e) {
      // Passes the current thread to the slot-9 target after catching InterruptedException, then
      // logs the exception and returns early without finishing the countdown.
      interrupt(currentThread());
      LOG.error(StringDecoder.decode(""), e);
    }
  }

  // Bootstrap for the call sites below: decodes the target class, name and descriptor from the last argument
  private static Object TE(Object x0, Object x1, Object x2, Object x3) {
    // Arguments arrive as (lookup, name, call-site type, extra string); any exception in here
    // becomes a BootstrapMethodError with no cause.
    try {
      int s0 = 0;
      int s1 = 0;
      int s2 = 0;
      int s3 = 0;
      int[] iv = new int[4];
      // The name must have at least eight chars; each iv entry packs two of them, for example
      // iv[0] takes cv[1] in the high 16 bits and cv[0] in the low.
      char[] cv = (x1 instanceof char[]) ? (char[]) x1 : ((String) x1).toCharArray();
      iv[0] = (cv[1] << 16) | cv[0];
      iv[1] = (cv[3] << 16) | cv[2];
      iv[2] = (cv[5] << 16) | cv[4];
      iv[3] = (cv[7] << 16) | cv[6];
      char[] xc = (x3 instanceof char[]) ? (char[]) x3 : ((String) x3).toCharArray();
      for (int i = 0, l = xc.length; i < l; i++) {
        // Every eighth char the four state ints get 48 more mixing rounds, so each block of eight
        // chars is XORed with fresh state.
        if ((i % 8 == 0)) {
          for (int k = 0; k <= 47; k++) {
            s1 += s0 + ((s0 << 6) ^ (s0 >> 8)) + (iv[k % 4] + k);
            s0 += s1 + ((s1 << 6) ^ (s1 >> 8)) + (iv[k % 4] + k);
            s3 += s2 + ((s2 << 6) ^ (s2 >> 8)) + (iv[k % 4] + k);
            s2 += s3 + ((s3 << 6) ^ (s3 >> 8)) + (iv[k % 4] + k);
          }
        }
        // Even positions use the high 16 bits of s0 or s2, and odd positions use s1 or s3 cut to
        // their low 16 bits by the char cast.
        switch (i % 8) {
        case 0:
          xc[i] = (char) ((s0 >> 16) ^ xc[i]);
          break;
        case 1:
          xc[i] = (char) (s1 ^ xc[i]);
          break;
        case 2:
          xc[i] = (char) ((s2 >> 16) ^ xc[i]);
          break;
        case 3:
          xc[i] = (char) (s3 ^ xc[i]);
          break;
        case 4:
          xc[i] = (char) ((s0 >> 16) ^ xc[i]);
          break;
        case 5:
          xc[i] = (char) (s1 ^ xc[i]);
          break;
        case 6:
          xc[i] = (char) ((s2 >> 16) ^ xc[i]);
          break;
        case 7:
          xc[i] = (char) (s3 ^ xc[i]);
          break;
        default:
        }
      }
      // The decoded layout is: xc[0] is a selector, xc[1] is the class-name length, the class name
      // starts at index 2, then a name-length char, the method name, and the rest is the
      // descriptor.
      Class c = Class.forName(new String(xc, 2, xc[1]));
      MethodHandle mh;
      // Only the one selector value takes findStatic; every other value resolves a virtual method
      // on class c.
      switch (xc[0]) {
      case '\u00b8':
        mh = ((MethodHandles.Lookup) x0).findStatic(c, new String(xc, xc[1] + 3, xc[xc[1] + 2]),
            MethodType.fromMethodDescriptorString(new String(xc, (xc[1] + xc[xc[1] + 2]) + 3,
                xc.length - ((xc[1] + xc[xc[1] + 2]) + 3)), Utils.class.getClassLoader()));
        break;
      default:
        mh = ((MethodHandles.Lookup) x0).findVirtual(c, new String(xc, xc[1] + 3, xc[xc[1] + 2]),
            MethodType.fromMethodDescriptorString(new String(xc, (xc[1] + xc[xc[1] + 2]) + 3,
                xc.length - ((xc[1] + xc[xc[1] + 2]) + 3)), Utils.class.getClassLoader()));
        break;
      }
      // Adapts the found handle to the exact type of the call site, which Linkage.site then
      // checks.
      mh = mh.asType((MethodType) x2);
      return new ConstantCallSite(mh);
    } catch (Exception e$$$) {
      // Checked and runtime failures alike end in this one error type.
      throw new BootstrapMethodError();
    }
  }

  /**
   * Slot 0 of the cache; on a race only the first stored Linkage is kept, and every thread then
   * uses it.
   */
  private static String convert(Object arg0, Object arg1) throws UnsupportedEncodingException {
    Linkage cell = Linkage.cells.get(0);
    if (cell == null)
      try {
        // The lookup passed is this class's, so TE resolves members with Utils' access rights.
        cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(),
            ""), null);
      } catch (LinkageError error) {
        // Failures are cached too, so later calls rethrow the same LinkageError without retrying
        // the bootstrap.
        cell = Linkage.keep(0, null, error);
      }
    try {
      // invokeExact requires the static types here (two Objects in, String out) to match
      // stringPairType exactly.
      return (String) ((CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      // Rethrows the target's throwable unchanged, including checked ones such as
      // UnsupportedEncodingException.
      throw Linkage.pass(throwable);
    }
  }

  /**
   * Slot 1 caches the bootstrap handle that every other slot uses to build its call site.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage cell = Linkage.cells.get(1);
    if (cell == null)
      try {
        // The handle is looked up by the given name with the four-Object-to-Object type from
        // bootstrapType.
        cell = Linkage.keep(1, MethodHandles.lookup().findStatic(Utils.class, "", bootstrapType()),
            null);
      } catch (ReflectiveOperationException exception) {
        cell = Linkage.keep(1, null, Linkage.failure(exception));
      } catch (LinkageError error) {
        cell = Linkage.keep(1, null, error);
      }
    // Throws the cached LinkageError if the lookup failed.
    return (MethodHandle) cell.get();
  }

  private static MethodType bootstrapType() {
    Class<?>[] arguments = { Object.class, Object.class, Object.class, Object.class };
    return MethodType.methodType(Object.class, arguments);
  }

  private static MethodType stringPairType() {
    Class<?>[] arguments = { Object.class, Object.class };
    return MethodType.methodType(String.class, arguments);
  }

  /**
   * Slot 2, called with the format string and the converted array, shares the same
   * cache-then-invoke pattern as convert.
   */
  private static String formatArgs(Object arg0, Object[] arg1) {
    Linkage cell = Linkage.cells.get(2);
    if (cell == null)
      try {
        cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatArgsType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(2, null, error);
      }
    try {
      return (String) ((CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType formatArgsType() {
    Class<?>[] arguments = { Object.class, Object[].class };
    return MethodType.methodType(String.class, arguments);
  }

  /**
   * Slot 3 reuses the two-Object-to-String type, called with the formatter and the current date.
   */
  private static String formatDate(Object arg0, Object arg1) {
    Linkage cell = Linkage.cells.get(3);
    if (cell == null)
      try {
        cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringPairType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(3, null, error);
      }
    try {
      return (String) ((CallSite) cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  /**
   * Slot 4 receives the configured factory from parseXml.
   */
  private static SAXParser createParser(Object arg0) {
    Linkage cell = Linkage.cells.get(4);
    if (cell == null)
      try {
        cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", createParserType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(4, null, error);
      }
    try {
      return (SAXParser) ((CallSite) cell.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType createParserType() {
    Class<?>[] arguments = { Object.class };
    return MethodType.methodType(SAXParser.class, arguments);
  }

  /**
   * Slot 5 takes no arguments and yields the factory that parseXml configures.
   */
  private static SAXParserFactory newSaxFactory() {
    Linkage cell = Linkage.cells.get(5);
    if (cell == null)
      try {
        cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", newSaxFactoryType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(5, null, error);
      }
    try {
      return (SAXParserFactory) ((CallSite) cell.get()).getTarget().invokeExact();
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType newSaxFactoryType() {
    Class<?>[] arguments = {};
    return MethodType.methodType(SAXParserFactory.class, arguments);
  }

  /**
   * Slot 6 is called with the parser, the input source and the handler, in that order.
   */
  private static void parseInput(Object arg0, Object arg1, Object arg2) {
    Linkage cell = Linkage.cells.get(6);
    if (cell == null)
      try {
        cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", parseInputType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(6, null, error);
      }
    try {
      ((CallSite) cell.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType parseInputType() {
    Class<?>[] arguments = { Object.class, Object.class, Object.class };
    return MethodType.methodType(void.class, arguments);
  }

  /**
   * Slot 7 takes a primitive long, and InterruptedException reaches countdown through
   * Linkage.pass.
   */
  private static void sleep(long arg0) throws InterruptedException {
    Linkage cell = Linkage.cells.get(7);
    if (cell == null)
      try {
        cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sleepType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(7, null, error);
      }
    try {
      ((CallSite) cell.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType sleepType() {
    Class<?>[] arguments = { long.class };
    return MethodType.methodType(void.class, arguments);
  }

  /**
   * Slot 8 turns the int remaining count into an Integer for the logger's argument.
   */
  private static Integer boxed(int arg0) {
    Linkage cell = Linkage.cells.get(8);
    if (cell == null)
      try {
        cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxedType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(8, null, error);
      }
    try {
      return (Integer) ((CallSite) cell.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType boxedType() {
    Class<?>[] arguments = { int.class };
    return MethodType.methodType(Integer.class, arguments);
  }

  private static void interrupt(Object arg0) {
    Linkage cell = Linkage.cells.get(9);
    if (cell == null)
      try {
        cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", interruptType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(9, null, error);
      }
    try {
      ((CallSite) cell.get()).getTarget().invokeExact(arg0);
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType interruptType() {
    Class<?>[] arguments = { Object.class };
    return MethodType.methodType(void.class, arguments);
  }

  /**
   * Slot 10 takes no arguments; its Thread result feeds interrupt.
   */
  private static Thread currentThread() {
    Linkage cell = Linkage.cells.get(10);
    if (cell == null)
      try {
        cell = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", currentThreadType(),
            ""), null);
      } catch (LinkageError error) {
        cell = Linkage.keep(10, null, error);
      }
    try {
      return (Thread) ((CallSite) cell.get()).getTarget().invokeExact();
    } catch (Throwable throwable) {
      throw Linkage.pass(throwable);
    }
  }

  private static MethodType currentThreadType() {
    Class<?>[] arguments = {};
    return MethodType.methodType(Thread.class, arguments);
  }

  /**
   * Holds either a resolved value or the error from resolving it; the other field stays null.
   */
  private static final class Linkage {

    /**
     * Eleven slots, indices 0 to 10, one per wrapper; null means not yet resolved.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray(11);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int index, Object value, LinkageError error) {
      // compareAndSet only fills an empty slot, so the returned Linkage may be another thread's
      // earlier result rather than the one built here.
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }

    Object get() {
      if (error != null)
        throw error;
      return value;
    }

    /**
     * Calls the bootstrap with the given arguments, expecting a CallSite whose target type equals
     * provided[2], the requested MethodType.
     */
    static Object site(MethodHandle bsm, Object... provided) {
      try {
        Object site = bsm.invokeWithArguments(provided);
        if (!(site instanceof CallSite))
          throw new ClassCastException();
        // A mismatched type is rejected here, which keeps the later invokeExact calls from failing
        // on type grounds.
        if (!((CallSite) site).getTarget().type().equals(provided[2]))
          throw new WrongMethodTypeException();
        return site;
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }

    static Object constant(MethodHandle bsm, Object... provided) {
      try {
        if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError();
        return MethodHandles.identity((Class) provided[2]).invoke(bsm.invokeWithArguments(provided));
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      }
    }

    /**
     * Maps a reflective exception to the matching LinkageError, for example NoSuchMethodException
     * to NoSuchMethodError; unmatched kinds become IncompatibleClassChangeError.
     */
    static LinkageError failure(ReflectiveOperationException ex) {
      if (ex.getCause() instanceof LinkageError)
        return (LinkageError) ex.getCause();
      LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
      if (ex instanceof IllegalAccessException)
        error = new IllegalAccessError(ex.getMessage());
      if (ex instanceof NoSuchMethodException)
        error = new NoSuchMethodError(ex.getMessage());
      if (ex instanceof NoSuchFieldException)
        error = new NoSuchFieldError(ex.getMessage());
      // The cause is the original cause when there is one, otherwise the reflective exception
      // itself.
      error.initCause((ex.getCause() == null) ? ex : ex.getCause());
      return error;
    }

    /**
     * The unchecked generic cast lets any throwable, checked or not, leave unwrapped; the
     * RuntimeException return type only lets callers write throw.
     */
    static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
      throw (T) x;
    }
  }
}
