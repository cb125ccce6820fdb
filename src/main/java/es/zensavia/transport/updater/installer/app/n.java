/*
 * Copies a fixed set of properties from one properties file into another, both found under
 * directories derived from a selected target, saves the result, and then starts an installation.
 * If the installation fails with code 8, it is retried once with no arguments. Many steps are not
 * called directly but through private helpers. On first use, each helper links a call site: YK
 * turns a descriptor into a class, a method name and a type and returns a ConstantCallSite.
 * Linkage caches that site, or the LinkageError raised while building it, in one of 34 slots
 * shared by all threads. Checked exceptions leave both public methods unwrapped through rethrow
 * and Linkage.pass.
 */
package es.zensavia.transport.updater.installer.app;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.a.c.a;
import ru.branora.a.d_2;

/**
 * Driver del instalador. Copia un conjunto de propiedades de una configuración
 * del destino a otra y lanza la instalación; si ésta falla con el código 8, se
 * reintenta una sola vez sin argumentos.
 */
public class n {

    private static final Logger LOG = LoggerFactory.getLogger(n.class);

    // Nombres de las propiedades que se copian de una configuración a la otra.
    private static final String[] KEYS = {
            a$d.x(""), a$d.x(""),
            a$d.x(""), a$d.x(""),
            a$d.x(""), a$d.x(""),
            a$d.x(""), a$d.x("")
    };

    /**
     * Set after the first code-8 failure and never cleared, so later calls of a(...) on this
     * instance skip the property copy and do not retry a second code-8 failure.
     */
    private boolean retried;

    /**
     * @param args argumentos pasados al instalador
     */
    public final void a(String... args) {
        // The outer catch takes every Throwable, including the h built below, and rethrows it
        // unchanged through rethrow, so checked exceptions from linked targets reach the caller
        // without a throws clause.
        try {
            // The loop runs at most twice. Each pass returns or throws, except a first code-8
            // failure, which sets retried and continues into a pass that can only return or throw.
            while (true) {
                try {
                    // The copy runs only on a first attempt; a retry goes straight to the
                    // installation with the files as the first pass left them.
                    if (!this.retried) {
                        // The result of selectTarget is obtained once per call and feeds both
                        // directory helpers below.
                        c target = selectTarget();
                        report(a$d.x(""));

                        LOG.debug(a$d.x(""));
                        File dataDir = dataDir(target);
                        // The source file is a named child of a subdirectory of the directory that
                        // dataDir returns.
                        File configurationFile = new File(new File(dataDir, a$d.x("")), a$d.x(""));
                        // The File constructor of PropertiesConfiguration loads the file and
                        // reports read errors as ConfigurationException, which is handled by the
                        // second catch below.
                        PropertiesConfiguration properties = new PropertiesConfiguration(configurationFile);

                        File infrastructureDir = configDir(target);
                        // The destination uses the same two-level layout under the directory that
                        // configDir returns.
                        File infrastructureFile = new File(new File(infrastructureDir, a$d.x("")), a$d.x(""));
                        PropertiesConfiguration infrastructure = new PropertiesConfiguration(infrastructureFile);

                        // Each of the eight KEYS present in the source replaces that key in the
                        // destination; keys absent from the source leave the destination
                        // untouched. For example, if the source holds three of the eight keys,
                        // exactly three setProperty calls run and the other five destination
                        // entries keep their old values.
                        String[] keys = KEYS;
                        int i = 0, length = keys.length;
                        while (i < length) {
                            String key = keys[i];
                            if (properties.containsKey(key)) {
                                // setProperty replaces any existing values of the key instead of
                                // adding to them, so a repeated run leaves one value per key.
                                infrastructure.setProperty(key, properties.getProperty(key));
                            }
                            i++;
                        }
                        // The save comes before the installation starts, so the installation sees
                        // the merged values; a failed save throws ConfigurationException and no
                        // installation is attempted.
                        infrastructure.save();
                        // The log argument is whatever pathOf's target returns for the destination
                        // file.
                        LOG.debug(a$d.x(""), pathOf(infrastructureFile));
                    }

                    report2(a$d.x(""));
                    // On a retry, args is the empty array assigned in the catch below.
                    a.a(args);
                    // Success leaves both loops and the method and does not touch retried.
                    return;
                } catch (d_2 e) {
                    // Only code 8 on a first attempt is retried; every other code, and code 8 on a
                    // retry, ends with an h thrown below.
                    if (e.a() == 8 && !this.retried) {
                        LOG.error(a$d.x(""), e);
                        LOG.info(a$d.x(""));
                        report3(a$d.x(""));
                        report4(a$d.x(""));
                        // cleanup runs before retried is set, so if it throws, the exception
                        // leaves through the outer catch and retried stays false.
                        cleanup();
                        this.retried = true;
                        // The parameter is reassigned for the second pass only; the array the
                        // caller passed is not modified.
                        args = new String[0];
                        continue;
                    }
                    // A second code-8 failure gives up: the h carries the caught d_2.
                    if (e.a() == 8 && this.retried) {
                        report5(a$d.x(""));
                        report6(a$d.x(""));
                        throw new h(a$d.x(""), e);
                    }
                    // Nested helpers run innermost first. A builder seeded with decoded text goes
                    // through append3 together with className's result for the exception class,
                    // then through append2 with more text, then through append with getMessage().
                    // text then turns the final builder into the String that is given to report7.
                    report7(text(append(append2(append3(new StringBuilder(a$d.x("")),
                            className(e.getClass())), a$d.x("")), e.getMessage())));
                    LOG.error(a$d.x(""), e);
                    throw new h(a$d.x(""), e);
                } catch (IOException | ConfigurationException e) {
                    // Same chain as for other d_2 codes, with its own slots, and message(e)
                    // instead of getMessage() for the last part.
                    report8(text2(append4(append5(append6(new StringBuilder(a$d.x("")),
                            className2(e.getClass())), a$d.x("")), message(e))));
                    LOG.error(a$d.x(""), e);
                    throw new h(a$d.x(""), e);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Invoca el punto de entrada secundario de la instalación sin argumentos.
     */
    public static void a() {
        // Same outer rethrow as in the instance method, but with no code check and no retry: any
        // IOException or d_2 from the call below ends in an h.
        try {
           try {
               report9(a$d.x(""));
               // The call gets a new empty array; report10 runs only if it returns normally.
               ru.branora.a.c.b.a(new String[0]);
               report10(a$d.x(""));
               return;
           } catch (IOException | d_2 e) {
               report11(text3(append7(append8(append9(new StringBuilder(a$d.x("")),
                       className3(e.getClass())), a$d.x("")), message2(e))));
               LOG.error(a$d.x(""), e);
              throw new h(a$d.x(""), e);
           }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Descifra el descriptor de la llamada y enlaza el método estático o virtual que nombra.
    private static Object YK(final Object lookup, final Object name, final Object type, final Object p) {
      boolean exception = true;
      MethodHandle methodHandle = null;
      while (exception) {
          try {
              exception = false;
              // name supplies the key and p the descriptor; each may be a String or a char[], and
              // any other type fails the cast and ends in BootstrapMethodError.
              char[] keyChars = name instanceof String ? ((String) name).toCharArray() : ((char[]) name);
              // Packs the first eight name chars into four ints, each with the odd-index char as
              // high half and the preceding char as low half. For example, 0x0001 at index 0 and
              // 0x0002 at index 1 give 0x00020001. A name shorter than eight chars throws here.
              int[] key = {keyChars[1] << 16 | keyChars[0], keyChars[3] << 16 | keyChars[2],
                      keyChars[5] << 16 | keyChars[4], keyChars[7] << 16 | keyChars[6]};
              // A char[] p is decoded in place, so the caller's array is overwritten; a String is
              // first copied by toCharArray.
              char[] data = p instanceof String ? ((String) p).toCharArray() : ((char[]) p);
              // The four state words start at zero on every call, so the same key and input always
              // give the same output.
              int state0 = 0, state1 = 0, state2 = 0, state3 = 0;
              int j = 0, len = data.length;
              while (j < len) {
                  // At the start of each block of eight chars, the state gets 48 more mixing
                  // rounds, continuing from the previous block instead of restarting. Example: a
                  // 20-char input is mixed at j = 0, 8 and 16, 144 rounds in all.
                  if (j % 8 == 0) {
                      int i = 0;
                      while (i < 48) {
                          // Each round mixes state0 with state1 and state2 with state3, adding key
                          // word i % 4 plus i. int arithmetic wraps on overflow, and the four key
                          // words are each used 12 times per block.
                          state1 += state0 + ((state0 << 6) ^ (state0 >> 8)) + (key[i % 4] + i);
                          state0 += state1 + ((state1 << 6) ^ (state1 >> 8)) + (key[i % 4] + i);
                          state3 += state2 + ((state2 << 6) ^ (state2 >> 8)) + (key[i % 4] + i);
                          state2 += state3 + ((state3 << 6) ^ (state3 >> 8)) + (key[i % 4] + i);
                          i++;
                      }
                  }
                  // Positions 0 and 4 of a block use the high 16 bits of state0, positions 2 and 6
                  // the high bits of state2, and positions 1, 5, 3 and 7 the low 16 bits of state1
                  // or state3, cut off by the char cast. Example: j = 13 gives j % 8 = 5 and uses
                  // the low half of state1 from the mixing at j = 8.
                  switch (j % 8) {
                      case 0:
                          data[j] = (char) (state0 >> 16 ^ data[j]);
                          break;
                      case 1:
                          data[j] = (char) (state1 ^ data[j]);
                          break;
                      case 2:
                          data[j] = (char) (state2 >> 16 ^ data[j]);
                          break;
                      case 3:
                          data[j] = (char) (state3 ^ data[j]);
                          break;
                      case 4:
                          data[j] = (char) (state0 >> 16 ^ data[j]);
                          break;
                      case 5:
                          data[j] = (char) (state1 ^ data[j]);
                          break;
                      case 6:
                          data[j] = (char) (state2 >> 16 ^ data[j]);
                          break;
                      case 7:
                          data[j] = (char) (state3 ^ data[j]);
                          break;

                  }
                  j++;
              }

              // In the decoded layout, data[0] chooses the lookup, data[1] is the class-name
              // length and the class name starts at index 2. Example: with data[1] = 5, the class
              // name is data[2..6], data[7] holds the method-name length m, the name is
              // data[8..7+m] and the type descriptor fills the rest from index 8+m. Class.forName
              // also initializes the class it loads.
              Class<?> declaringClass = Class.forName(new String(data, 2, data[1]));
              // 0xb8 selects findStatic; any other value selects findVirtual, whose handle takes
              // the receiver as an extra first parameter. Both resolve the descriptor's types with
              // this class's loader.
              switch (data[0]) {
                  default:
                      methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(declaringClass,
                              new String(data, data[1] + 3, data[data[1] + 2]),
                              MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)),
                                      n.class.getClassLoader()));
                      break;
                  case 0xb8:
                      methodHandle = ((MethodHandles.Lookup) lookup).findStatic(declaringClass,
                              new String(data, data[1] + 3, data[data[1] + 2]),
                              MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)),
                                      n.class.getClassLoader()));
                      break;

              }
              // asType adapts the handle to the type requested for the site, casting or boxing
              // where allowed; a mismatch throws and ends in BootstrapMethodError.
              methodHandle = methodHandle.asType((MethodType) type);
          } catch (Exception throwable) {
              continue;
          }
          // A ConstantCallSite never changes its target, so each slot's descriptor is decoded and
          // looked up only once.
          return new ConstantCallSite(methodHandle);
      }
      // Reached only after a caught exception; the error carries no cause, so the original failure
      // is not passed on.
      throw new BootstrapMethodError();
  }

    /**
     * The cast to T is erased, so the Throwable is thrown as it is, neither wrapped nor declared.
     * The return type only lets callers write throw rethrow(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

/**
 * Uses slot 0. On first use, site builds the call site from bootstrapHandle(), a lookup for this
 * class and the target type, and keep stores it; later calls reuse it. A LinkageError while
 * linking is stored as well, so every later call throws that same error from get().
 */
private static c selectTarget() {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
        try
        {
            // keep keeps only the first stored entry, so when two threads link at once, both use
            // the winner's site.
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", selectTargetType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }

    }
    try
    {
        // invokeExact needs the exact symbolic type, here () returning c; the cast to c forms part
        // of that type, and without it the call would fail with WrongMethodTypeException.
        return (c) ((CallSite) linked.get()).getTarget().invokeExact();
    }
    catch (Throwable throwable) {
        // Exceptions from the target, and a cached LinkageError, leave unchanged through pass.
        throw Linkage.pass(throwable);
    }
}
/**
 * Slot 1 holds the handle of a static method of this class with YK's shape, (Object, Object,
 * Object, Object)Object. Every other helper fetches it here before linking its own slot.
 */
private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(1, MethodHandles.lookup().findStatic(n.class, "", bootstrapType()), null);
        }
        catch (ReflectiveOperationException ex) {
            // failure turns a reflective lookup failure into the matching LinkageError, and the
            // cache keeps it for later calls.
            linked = Linkage.keep(1, null, Linkage.failure(ex));
        }
        catch (LinkageError error) {
            linked = Linkage.keep(1, null, error);
        }

    }
    // get() throws the cached error instead of returning a handle.
    return ((MethodHandle) linked.get());
}
private static MethodType bootstrapType() {
    return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
}
private static MethodType selectTargetType() {
    return MethodType.methodType(c.class, new Class[0]);

}
/**
 * Uses slot 2, linked like selectTarget. p0 is declared as Object, so the symbolic type is exactly
 * (Object)void; passing a narrower static type would not match.
 */
private static void report(final Object p0) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static MethodType voidObjectType() {
    return MethodType.methodType(Void.TYPE, new Class[] { Object.class });
}
/**
 * Uses slot 3, with type (Object)File; the File cast is part of the exact type.
 */
private static File dataDir(final Object o) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }

    }
    try
    {
        return (File) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static MethodType fileObjectType() {
    return MethodType.methodType(File.class, new Class[] { Object.class });
}

/**
 * Has the same type as dataDir but its own slot 4, so its target is linked separately and may
 * differ.
 */
private static File configDir(final Object o) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }

    }
    try
    {
        return (File) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
/**
 * Uses slot 5, with type (Object)String.
 */
private static String pathOf(final Object o) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static MethodType stringObjectType() {
    return MethodType.methodType(String.class, new Class[] { Object.class });
}
private static void report2(final Object p0) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static void report3(final Object p0) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(7, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static void report4(final Object p0) {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(8, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
/**
 * Uses slot 9, with no argument and no result; whatever its target throws reaches a(...)
 * unchanged.
 */
private static void cleanup() {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(9, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact();
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static MethodType voidType() {
    return MethodType.methodType(Void.TYPE, new Class[0]);

}
private static void report5(final Object p0) {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(10, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static void report6(final Object p0) {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(11, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static void report7(final Object p0) {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(12, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static String text(final Object o) {
    Linkage linked = Linkage.cells.get(13);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(13, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
/**
 * Uses slot 14, with two Object arguments and a StringBuilder result; the chained calls pass each
 * result on as the next first argument.
 */
private static StringBuilder append(final Object o, final Object o2) {
    Linkage linked = Linkage.cells.get(14);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(14, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(o, o2);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static MethodType builderObjectsType() {
    return MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class });
}
private static StringBuilder append2(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(15);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(15, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static StringBuilder append3(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(16);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(16, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static String className(final Object o) {
    Linkage linked = Linkage.cells.get(17);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(17, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
/**
 * Uses slot 18; it receives the text built from an IOException or ConfigurationException in
 * a(...).
 */
private static void report8(final Object p0) {
    Linkage linked = Linkage.cells.get(18);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(18, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static String text2(final Object o) {
    Linkage linked = Linkage.cells.get(19);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(19, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static StringBuilder append4(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(20);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(20, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static StringBuilder append5(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(21);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(21, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static StringBuilder append6(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(22);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(22, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static String className2(final Object o) {
    Linkage linked = Linkage.cells.get(23);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(23, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static String message(final Object o) {
    Linkage linked = Linkage.cells.get(24);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(24, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
/**
 * Uses slot 25; it runs before the call in the static a() and before any failure can occur there.
 */
private static void report9(final Object p0) {
    Linkage linked = Linkage.cells.get(25);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(25, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static void report10(final Object p0) {
    Linkage linked = Linkage.cells.get(26);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(26, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static void report11(final Object p0) {
    Linkage linked = Linkage.cells.get(27);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(27, null, error);
        }

    }
    try
    {
        ((CallSite) linked.get()).getTarget().invokeExact(p0);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static String text3(final Object o) {
    Linkage linked = Linkage.cells.get(28);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(28, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static StringBuilder append7(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(29);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(29, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static StringBuilder append8(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(30);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(30, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static StringBuilder append9(final Object p0, final Object p1) {
    Linkage linked = Linkage.cells.get(31);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderObjectsType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(31, null, error);
        }

    }
    try
    {
        return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
private static String className3(final Object o) {
    Linkage linked = Linkage.cells.get(32);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(32, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}
/**
 * Uses slot 33, the last index that the 34-cell table holds.
 */
private static String message2(final Object o) {
    Linkage linked = Linkage.cells.get(33);
    if (linked == null) {
        try
        {
            linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
        }
        catch (LinkageError error) {
            linked = Linkage.keep(33, null, error);
        }

    }
    try
    {
        return (String) ((CallSite) linked.get()).getTarget().invokeExact(o);
    }
    catch (Throwable t) {
        throw Linkage.pass(t);
    }
}

/**
 * Holds one slot's outcome, either the linked object or the LinkageError raised while linking, and
 * never both set by the helpers.
 */
private static final class Linkage {
/**
 * Has one cell per helper index, 0 to 33; null means the helper has not linked yet.
 */
static final AtomicReferenceArray<Linkage> cells;
final Object value;
final LinkageError error;

Linkage(final Object value, final LinkageError error) {
    this.value = value;
    this.error = error;
}
/**
 * compareAndSet from null keeps only the first entry stored in a cell; later entries are
 * discarded, and the entry returned is always the one in the cell.
 */
static Linkage keep(final int n, final Object o, final LinkageError linkageError) {
    Linkage.cells.compareAndSet(n, null, new Linkage(o, linkageError));
    return Linkage.cells.get(n);
}
Object get() {
    // A cached error is thrown on every call, so a failed link is never attempted again.
    if (this.error != null) {
        throw this.error;
    }
    return this.value;
}
/**
 * arguments are the lookup, the name, the expected MethodType and the descriptor; arguments[2] is
 * compared with the target type of the site that was built.
 */
static Object site(final MethodHandle bootstrap, final Object... arguments) {
    try {
        final Object invokeWithArguments = bootstrap.invokeWithArguments(arguments);
        // A result that is not a CallSite throws ClassCastException, and a wrong target type
        // throws WrongMethodTypeException; the last catch wraps both in BootstrapMethodError.
        if (invokeWithArguments instanceof CallSite) {
            if (!((CallSite)invokeWithArguments).getTarget().type().equals(arguments[2])) {
                throw new WrongMethodTypeException();
            }
        }
        else {
            throw new ClassCastException();
        }
        final Object invokeWithArguments2 = invokeWithArguments;
        return invokeWithArguments2;
    }
    catch (Error error) {
        // Errors pass through unwrapped. Like every BootstrapMethodError, they are LinkageErrors,
        // so the helpers' catches cache every failure of site.
        throw error;
    }
    catch (Throwable cause) {
        throw new BootstrapMethodError(cause);
    }
}
static Object constant(final MethodHandle bootstrap, final Object... arguments) {
    try {
        // The bootstrap must take at least two parameters, the first a Lookup; otherwise linking
        // fails at once.
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
            throw new BootstrapMethodError();
        }
        // The identity handle for arguments[2], invoked inexactly, casts or unboxes the
        // bootstrap's result to that type; a value that does not fit throws and is wrapped below.
        return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
    }
    catch (Error error) {
        throw error;
    }
    catch (Throwable cause) {
        throw new BootstrapMethodError(cause);
    }
}
static LinkageError failure(final ReflectiveOperationException cause) {
    // A LinkageError already in the cause is returned as it is, with its own cause chain
    // untouched.
    if (cause.getCause() instanceof LinkageError) {
        return (LinkageError)cause.getCause();
    }
    // The default is IncompatibleClassChangeError, replaced by the error matching the exception
    // type. Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError with the
    // same message and that exception as its cause.
    LinkageError ex = new IncompatibleClassChangeError(cause.getMessage());
    if (cause instanceof IllegalAccessException) {
        ex = new IllegalAccessError(cause.getMessage());
    }
    if (cause instanceof NoSuchMethodException) {
        ex = new NoSuchMethodError(cause.getMessage());
    }
    if (cause instanceof NoSuchFieldException) {
        ex = new NoSuchFieldError(cause.getMessage());
    }
    // The inner cause is preferred, so the error points at the underlying failure when there is
    // one.
    ex.initCause((cause.getCause() == null) ? cause : cause.getCause());
    return ex;
}
static <E extends Throwable> RuntimeException pass(final Throwable t) throws E {
    // Works like rethrow: the erased cast lets any Throwable, checked or not, leave undeclared.
    throw (E) t;
}

static {
    // Every cell starts as null, so each helper links on its first call.
    cells = new AtomicReferenceArray<Linkage>(34);
}
}
}
