package es.zensavia.transport.a.a.a.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of {@link m}.
 *
 * <p>Parses an inbound XML message and, depending on the kind read from it,
 * updates the entries held by the delegate. Every outside call goes through a
 * call site bound by {@link #ry(Object, Object, Object, Object)}.
 */
public class r implements m {

  private static final Logger LOGGER = LoggerFactory.getLogger(r.class);

  /** Target of the lookups and updates done while handling a message. */
  private es.zensavia.transport.m delegate = createDelegate(createTransport());

  public r() {
    createBuilder();
  }

  /**
   * Reads the file's bytes and hands them to {@link #a(byte[], String)}.
   *
   * @param f        the XML file to read
   * @param clientId the identifier passed on to {@link #a(byte[], String)}
   */
  @Override
  public final void a(final File f, final String clientId) {
    try {
      byte[] bytes = (byte[]) readBytes(toPath(f));

      this.a(bytes, clientId);
    } catch (final Exception ex) {
      LOGGER.error(c$e.o(""),
              clientId,
              ex);

      throw new IllegalStateException(toText(append(new StringBuilder(c$e.o("")), messageOf(ex))));
    }
  }

  /**
   * Handles one inbound XML message.
   *
   * @param xml      the raw XML bytes
   * @param clientId the identifier used to look up the delegate's entries
   */
  @Override
  public final void a(final byte[] xml, final String clientId) {
    try {
      LOGGER.debug(h$q.r(""),
              clientId);

      // Parse the message as a DOM4J Document.
      Document d = es.zensavia.transport.util.k.a(xml);

      // Read the two values that drive the handling below.
      String sKey = d.selectSingleNode(h$q.r(""))
                     .getText();
      String sClass = d.selectSingleNode(h$q.r(""))
                      .getText();

      LOGGER.debug(h$q.r(""),
              sKey,
              sClass);

      switch (e$1.a[typeOf(parseType(textOf(sClass)))]) {
        case 1 :
        case 2 :
        case 3 :
        case 4 : {
          if (matches(f.b, sKey)) {
            es.zensavia.transport.h.f vPR = findEntry(this.delegate,
                                                         clientId);

            if (vPR == null) {
              LOGGER.warn(h$q.r(""),
                     clientId);

              throw new IllegalStateException(format(h$q.r(""),
                                                     new Object[]{clientId}));
            }

            setFlags(this.delegate,
                     vPR.a());
          }

          break;
        }

        case 5 :
        case 6 : {
          es.zensavia.transport.h.f vPR = lookupEntry(this.delegate,
                                                         clientId);

          if (vPR == null) {
            LOGGER.warn(h$q.r(""),
                   clientId);

            throw new IllegalStateException(formatWith(h$q.r(""),
                                                       new Object[]{clientId}));
          }

          if (matchesClear(f.b, sKey)) {
            clearFlags(this.delegate,
                       vPR.a());
          }

          break;
        }

        case 7 : {
          es.zensavia.transport.h.f vPR = resolveEntry(this.delegate,
                                                          clientId);

          if (vPR == null) {
            LOGGER.warn(h$q.r(""),
                   clientId);

            throw new IllegalStateException(formatNamed(h$q.r(""),
                                                        new Object[]{clientId}));
          }

          if (matchesPlain(f.b, sKey)) {
            removeFlags(this.delegate,
                        vPR.a());
          } else {
            // Otherwise store the value read from the message.
            final String sValue = d.selectSingleNode(h$q.r(""))
                                   .getText();
            updateValue(this.delegate,
                        vPR.a(),
                        sValue);
          }

          break;
        }

        case 8 : {
          final String sKey_rs = d.selectSingleNode(h$q.r(""))
                                  .getText();
          es.zensavia.transport.h.f vRS = findEntryWithType(this.delegate,
                                                               sKey_rs,
                                                               constantName(es.zensavia.transport.k.aU));

          if (vRS == null) {
            LOGGER.warn(h$q.r(""),
                   sKey_rs);

            throw new IllegalStateException(formatOther(h$q.r(""),
                                                        new Object[]{sKey_rs}));
          }

          if (matchesPlainAlt(f.a, sKey) && vRS.d() == 2048) {
            removeAll(this.delegate,
                      vRS.a());
          } else if (matchesClearAlt(f.b, sKey)) {
            setMask(this.delegate,
                    vRS.a(),
                    256);

            if (vRS.d() == 512) {
              // Also update the second entry found under the same key.
              addMask(this.delegate,
                      findEntryWith(this.delegate,
                                    sKey_rs,
                                    constantNameAlt(es.zensavia.transport.k.aX)).a());
            }
          }

          break;
        }

        default : {
          LOGGER.debug(h$q.r(""),
                  sClass);

          break;
        }
      }
    } catch (final Exception ex) {
      LOGGER.error(h$q.r(""),
              clientId,
              ex);

      throw new IllegalStateException(toTextAlt(appendAlt(new StringBuilder(h$q.r("")), messageOfAlt(ex))));
    }
  }

  /**
   * Bootstrap of every call site below: decodes the owner, name and descriptor
   * of the target from {@code encoded} using {@code key}, and binds it.
   */
  private static Object ry(Object lookup, Object key, Object siteType, Object encoded) {
    char[] unusedChars = (char[]) null;
    int unusedFirst = 0;
    int unusedSecond = 0;
    Object unusedObject = null;
    int attempt = 0;
    Exception lastFailure = null;
    while (attempt == 0) {
      MethodHandle handle;
      try {
        attempt = 2;
        int stateA = 0;
        int stateB = 0;
        int stateC = 0;
        int stateD = 0;
        int[] seed = new int[4];
        int keyAttempt = 0;
        Exception keyFailure = null;
        char[] keyChars;
        while (true) {
          if (keyAttempt != 0) {
            Exception previousKeyFailure = keyFailure;
            keyChars = ((String) key).toCharArray();
            break;
          }
          try {
            keyAttempt = 2;
            keyChars = (char[]) (char[]) key;
          } catch (Exception failure) {
            keyFailure = failure;
            continue;
          }
          break;
        }
        seed[0] = keyChars[1] << 16 | keyChars[0];
        seed[1] = keyChars[3] << 16 | keyChars[2];
        seed[2] = keyChars[5] << 16 | keyChars[4];
        seed[3] = keyChars[7] << 16 | keyChars[6];
        int dataAttempt = 0;
        Exception dataFailure = null;
        char[] data;
        while (true) {
          if (dataAttempt != 0) {
            Exception previousDataFailure = dataFailure;
            data = ((String) encoded).toCharArray();
            break;
          }
          try {
            dataAttempt += 2;
            data = (char[]) (char[]) encoded;
          } catch (Exception failure) {
            dataFailure = failure;
            continue;
          }
          break;
        }
        int length = data.length;
        for (int index = 0; index < length; index++) {
          if (index % 8 == 0) {
            for (int round = 0; round <= 47; round++) {
              stateB += stateA + (stateA << 6 ^ stateA >> 8) + (seed[round % 4] + round);
              stateA += stateB + (stateB << 6 ^ stateB >> 8) + (seed[round % 4] + round);
              stateD += stateC + (stateC << 6 ^ stateC >> 8) + (seed[round % 4] + round);
              stateC += stateD + (stateD << 6 ^ stateD >> 8) + (seed[round % 4] + round);
            }
          }
          switch (index % 8) {
            case 0:
              data[index] = (char) (stateA >> 16 ^ data[index]);
              break;
            case 1:
              data[index] = (char) (stateB ^ data[index]);
              break;
            case 2:
              data[index] = (char) (stateC >> 16 ^ data[index]);
              break;
            case 3:
              data[index] = (char) (stateD ^ data[index]);
              break;
            case 4:
              data[index] = (char) (stateA >> 16 ^ data[index]);
              break;
            case 5:
              data[index] = (char) (stateB ^ data[index]);
              break;
            case 6:
              data[index] = (char) (stateC >> 16 ^ data[index]);
              break;
            case 7:
              data[index] = (char) (stateD ^ data[index]);
              break;
            default:
              break;
          }
        }
        Class<?> owner = Class.forName(new String(data, 2, data[1]));
        MethodHandle found;
        switch (data[0]) {
          case '\u00b8':
            found = ((MethodHandles.Lookup) lookup)
                    .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                    MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                    data.length - (data[1] + data[data[1] + 2] + 3)), r.class.getClassLoader()));
            break;
          default:
            found = ((MethodHandles.Lookup) lookup)
                    .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                    MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                    data.length - (data[1] + data[data[1] + 2] + 3)), r.class.getClassLoader()));
            break;
        }
        handle = found.asType((MethodType) siteType);
      } catch (Exception failure) {
        lastFailure = failure;
        continue;
      }
      return new ConstantCallSite(handle);
    }
    Exception unusedFailure = lastFailure;
    throw new BootstrapMethodError();
  }

  private static es.zensavia.transport.m createDelegate(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(0)) == null) {
      try {
        r = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", delegateDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(0, null, x);
      }
    }
    try {
      return (es.zensavia.transport.m) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  /** Handle of the bootstrap method shared by all call sites. */
  private static MethodHandle bootstrapHandle() {
    Linkage r;
    if ((r = Linkage.cells.get(1)) == null) {
      try {
        r = Linkage.keep(1, MethodHandles.lookup().findStatic(r.class, "", bootstrapDescriptor()), null);
      } catch (ReflectiveOperationException x) {
        r = Linkage.keep(1, null, Linkage.failure(x));
      } catch (LinkageError x) {
        r = Linkage.keep(1, null, x);
      }
    }
    return (MethodHandle) r.get();
  }

  private static MethodType bootstrapDescriptor() {
    Class<?>[] p = new Class<?>[4];
    p[0] = Object.class;
    p[1] = Object.class;
    p[2] = Object.class;
    p[3] = Object.class;
    return MethodType.methodType(Object.class, p);
  }

  private static MethodType delegateDescriptor() {
    Class<?>[] p = new Class<?>[1];
    p[0] = Object.class;
    return MethodType.methodType(es.zensavia.transport.m.class, p);
  }

  private static es.zensavia.transport.j createTransport() {
    Linkage r;
    if ((r = Linkage.cells.get(2)) == null) {
      try {
        r = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", transportDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(2, null, x);
      }
    }
    try {
      return (es.zensavia.transport.j) ((CallSite) r.get()).getTarget().invokeExact();
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType transportDescriptor() {
    Class<?>[] p = new Class<?>[0];
    return MethodType.methodType(es.zensavia.transport.j.class, p);
  }

  private static es.zensavia.transport.a.b createBuilder() {
    Linkage r;
    if ((r = Linkage.cells.get(3)) == null) {
      try {
        r = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(3, null, x);
      }
    }
    try {
      return (es.zensavia.transport.a.b) ((CallSite) r.get()).getTarget().invokeExact();
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType builderDescriptor() {
    Class<?>[] p = new Class<?>[0];
    return MethodType.methodType(es.zensavia.transport.a.b.class, p);
  }

  private static Object readBytes(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(4)) == null) {
      try {
        r = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectFromObjectDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(4, null, x);
      }
    }
    try {
      return (Object) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType objectFromObjectDescriptor() {
    Class<?>[] p = new Class<?>[1];
    p[0] = Object.class;
    return MethodType.methodType(Object.class, p);
  }

  private static Path toPath(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(5)) == null) {
      try {
        r = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(5, null, x);
      }
    }
    try {
      return (Path) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType pathDescriptor() {
    Class<?>[] p = new Class<?>[1];
    p[0] = Object.class;
    return MethodType.methodType(Path.class, p);
  }

  private static String toText(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(6)) == null) {
      try {
        r = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(6, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType stringDescriptor() {
    Class<?>[] p = new Class<?>[1];
    p[0] = Object.class;
    return MethodType.methodType(String.class, p);
  }

  private static StringBuilder append(Object b, Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(7)) == null) {
      try {
        r = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(7, null, x);
      }
    }
    try {
      return (StringBuilder) ((CallSite) r.get()).getTarget().invokeExact(b, p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType appendDescriptor() {
    Class<?>[] p = new Class<?>[2];
    p[0] = Object.class;
    p[1] = Object.class;
    return MethodType.methodType(StringBuilder.class, p);
  }

  private static String messageOf(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(8)) == null) {
      try {
        r = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(8, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static int typeOf(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(9)) == null) {
      try {
        r = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(9, null, x);
      }
    }
    try {
      return (int) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType intDescriptor() {
    Class<?>[] p = new Class<?>[1];
    p[0] = Object.class;
    return MethodType.methodType(int.class, p);
  }

  private static es.zensavia.transport.k parseType(Object classId) {
    Linkage r;
    if ((r = Linkage.cells.get(10)) == null) {
      try {
        r = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", kindDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(10, null, x);
      }
    }
    try {
      return (es.zensavia.transport.k) ((CallSite) r.get()).getTarget().invokeExact(classId);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType kindDescriptor() {
    Class<?>[] p = new Class<?>[1];
    p[0] = Object.class;
    return MethodType.methodType(es.zensavia.transport.k.class, p);
  }

  private static String textOf(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(11)) == null) {
      try {
        r = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(11, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static boolean matches(Object p, Object q) {
    Linkage r;
    if ((r = Linkage.cells.get(12)) == null) {
      try {
        r = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(12, null, x);
      }
    }
    try {
      return (boolean) ((CallSite) r.get()).getTarget().invokeExact(p, q);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType booleanDescriptor() {
    Class<?>[] p = new Class<?>[2];
    p[0] = Object.class;
    p[1] = Object.class;
    return MethodType.methodType(boolean.class, p);
  }

  private static es.zensavia.transport.h.f findEntry(Object m, Object key) {
    Linkage r;
    if ((r = Linkage.cells.get(13)) == null) {
      try {
        r = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(13, null, x);
      }
    }
    try {
      return (es.zensavia.transport.h.f) ((CallSite) r.get()).getTarget().invokeExact(m, key);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType entryDescriptor() {
    Class<?>[] p = new Class<?>[2];
    p[0] = Object.class;
    p[1] = Object.class;
    return MethodType.methodType(es.zensavia.transport.h.f.class, p);
  }

  private static String format(Object pattern, Object[] arguments) {
    Linkage r;
    if ((r = Linkage.cells.get(14)) == null) {
      try {
        r = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(14, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(pattern, arguments);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType formatDescriptor() {
    Class<?>[] p = new Class<?>[2];
    p[0] = Object.class;
    p[1] = Object[].class;
    return MethodType.methodType(String.class, p);
  }

  private static void setFlags(Object m, int bits) {
    Linkage r;
    if ((r = Linkage.cells.get(15)) == null) {
      try {
        r = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(15, null, x);
      }
    }
    try {
      ((CallSite) r.get()).getTarget().invokeExact(m, bits);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType voidIntDescriptor() {
    Class<?>[] p = new Class<?>[2];
    p[0] = Object.class;
    p[1] = int.class;
    return MethodType.methodType(void.class, p);
  }

  private static es.zensavia.transport.h.f lookupEntry(Object m, Object key) {
    Linkage r;
    if ((r = Linkage.cells.get(16)) == null) {
      try {
        r = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(16, null, x);
      }
    }
    try {
      return (es.zensavia.transport.h.f) ((CallSite) r.get()).getTarget().invokeExact(m, key);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static String formatWith(Object pattern, Object[] arguments) {
    Linkage r;
    if ((r = Linkage.cells.get(17)) == null) {
      try {
        r = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(17, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(pattern, arguments);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static boolean matchesClear(Object p, Object q) {
    Linkage r;
    if ((r = Linkage.cells.get(18)) == null) {
      try {
        r = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(18, null, x);
      }
    }
    try {
      return (boolean) ((CallSite) r.get()).getTarget().invokeExact(p, q);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static void clearFlags(Object m, int bits) {
    Linkage r;
    if ((r = Linkage.cells.get(19)) == null) {
      try {
        r = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(19, null, x);
      }
    }
    try {
      ((CallSite) r.get()).getTarget().invokeExact(m, bits);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static es.zensavia.transport.h.f resolveEntry(Object m, Object key) {
    Linkage r;
    if ((r = Linkage.cells.get(20)) == null) {
      try {
        r = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(20, null, x);
      }
    }
    try {
      return (es.zensavia.transport.h.f) ((CallSite) r.get()).getTarget().invokeExact(m, key);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static String formatNamed(Object pattern, Object[] arguments) {
    Linkage r;
    if ((r = Linkage.cells.get(21)) == null) {
      try {
        r = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(21, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(pattern, arguments);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static boolean matchesPlain(Object p, Object q) {
    Linkage r;
    if ((r = Linkage.cells.get(22)) == null) {
      try {
        r = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(22, null, x);
      }
    }
    try {
      return (boolean) ((CallSite) r.get()).getTarget().invokeExact(p, q);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static void removeFlags(Object m, int bits) {
    Linkage r;
    if ((r = Linkage.cells.get(23)) == null) {
      try {
        r = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(23, null, x);
      }
    }
    try {
      ((CallSite) r.get()).getTarget().invokeExact(m, bits);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static boolean updateValue(Object m, int bits, Object value) {
    Linkage r;
    if ((r = Linkage.cells.get(24)) == null) {
      try {
        r = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntObjectDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(24, null, x);
      }
    }
    try {
      return (boolean) ((CallSite) r.get()).getTarget().invokeExact(m, bits, value);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType objectIntObjectDescriptor() {
    Class<?>[] p = new Class<?>[3];
    p[0] = Object.class;
    p[1] = int.class;
    p[2] = Object.class;
    return MethodType.methodType(boolean.class, p);
  }

  private static es.zensavia.transport.h.f findEntryWithType(Object m, Object key, Object type) {
    Linkage r;
    if ((r = Linkage.cells.get(25)) == null) {
      try {
        r = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryTypeDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(25, null, x);
      }
    }
    try {
      return (es.zensavia.transport.h.f) ((CallSite) r.get()).getTarget().invokeExact(m, key, type);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType entryTypeDescriptor() {
    Class<?>[] p = new Class<?>[3];
    p[0] = Object.class;
    p[1] = Object.class;
    p[2] = Object.class;
    return MethodType.methodType(es.zensavia.transport.h.f.class, p);
  }

  private static String constantName(Object type) {
    Linkage r;
    if ((r = Linkage.cells.get(26)) == null) {
      try {
        r = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(26, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(type);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static String formatOther(Object pattern, Object[] arguments) {
    Linkage r;
    if ((r = Linkage.cells.get(27)) == null) {
      try {
        r = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(27, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(pattern, arguments);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static boolean matchesPlainAlt(Object p, Object q) {
    Linkage r;
    if ((r = Linkage.cells.get(28)) == null) {
      try {
        r = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(28, null, x);
      }
    }
    try {
      return (boolean) ((CallSite) r.get()).getTarget().invokeExact(p, q);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static void removeAll(Object m, int bits) {
    Linkage r;
    if ((r = Linkage.cells.get(29)) == null) {
      try {
        r = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(29, null, x);
      }
    }
    try {
      ((CallSite) r.get()).getTarget().invokeExact(m, bits);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static boolean matchesClearAlt(Object p, Object q) {
    Linkage r;
    if ((r = Linkage.cells.get(30)) == null) {
      try {
        r = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(30, null, x);
      }
    }
    try {
      return (boolean) ((CallSite) r.get()).getTarget().invokeExact(p, q);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static boolean setMask(Object m, int bits, int value) {
    Linkage r;
    if ((r = Linkage.cells.get(31)) == null) {
      try {
        r = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intIntDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(31, null, x);
      }
    }
    try {
      return (boolean) ((CallSite) r.get()).getTarget().invokeExact(m, bits, value);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static MethodType intIntDescriptor() {
    Class<?>[] p = new Class<?>[3];
    p[0] = Object.class;
    p[1] = int.class;
    p[2] = int.class;
    return MethodType.methodType(boolean.class, p);
  }

  private static void addMask(Object m, int bits) {
    Linkage r;
    if ((r = Linkage.cells.get(32)) == null) {
      try {
        r = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidIntDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(32, null, x);
      }
    }
    try {
      ((CallSite) r.get()).getTarget().invokeExact(m, bits);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static es.zensavia.transport.h.f findEntryWith(Object m, Object key, Object type) {
    Linkage r;
    if ((r = Linkage.cells.get(33)) == null) {
      try {
        r = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", entryTypeDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(33, null, x);
      }
    }
    try {
      return (es.zensavia.transport.h.f) ((CallSite) r.get()).getTarget().invokeExact(m, key, type);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static String constantNameAlt(Object type) {
    Linkage r;
    if ((r = Linkage.cells.get(34)) == null) {
      try {
        r = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(34, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(type);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static String toTextAlt(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(35)) == null) {
      try {
        r = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(35, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static StringBuilder appendAlt(Object b, Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(36)) == null) {
      try {
        r = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(36, null, x);
      }
    }
    try {
      return (StringBuilder) ((CallSite) r.get()).getTarget().invokeExact(b, p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  private static String messageOfAlt(Object p) {
    Linkage r;
    if ((r = Linkage.cells.get(37)) == null) {
      try {
        r = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringDescriptor(), ""), null);
      } catch (LinkageError x) {
        r = Linkage.keep(37, null, x);
      }
    }
    try {
      return (String) ((CallSite) r.get()).getTarget().invokeExact(p);
    } catch (Throwable x) {
      throw Linkage.pass(x);
    }
  }

  /** Caches, per cell, either the bound call site or the error met while binding it. */
  private static final class Linkage {
    static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(38);
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int i, Object value, LinkageError error) {
      cells.compareAndSet(i, null, new Linkage(value, error));
      return cells.get(i);
    }

    Object get() {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    static Object site(MethodHandle bootstrap, Object... x) {
      try {
        Object made = bootstrap.invokeWithArguments(x);
        if (made instanceof CallSite == false) {
          throw new ClassCastException();
        }
        if (((CallSite) made).getTarget().type().equals(x[2]) == false) {
          throw new WrongMethodTypeException();
        }
        return made;
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    static Object constant(MethodHandle bootstrap, Object... x) {
      try {
        if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
          return MethodHandles.identity((Class<?>) x[2]).invoke(bootstrap.invokeWithArguments(x));
        }
        throw new BootstrapMethodError();
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    static LinkageError failure(ReflectiveOperationException x) {
      if (x.getCause() instanceof LinkageError) {
        return (LinkageError) x.getCause();
      }
      LinkageError carrier = new IncompatibleClassChangeError(x.getMessage());
      if (x instanceof IllegalAccessException) {
        carrier = new IllegalAccessError(x.getMessage());
      }
      if (x instanceof NoSuchMethodException) {
        carrier = new NoSuchMethodError(x.getMessage());
      }
      if (x instanceof NoSuchFieldException) {
        carrier = new NoSuchFieldError(x.getMessage());
      }
      carrier.initCause(x.getCause() == null ? x : x.getCause());
      return carrier;
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
      throw (T) x;
    }
  }
}
