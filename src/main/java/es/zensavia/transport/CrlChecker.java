/*
 * Checks an X.509 certificate against the revocation lists that its own extension points to.
 * checkRevocation asks extractCrlUrls for candidate addresses, which it finds by scanning the
 * decoded extension text, then downloads and parses each list and throws if the certificate is in
 * it. The string helpers used by the scan do not call their targets directly. Each one resolves a
 * call site on first use through the Ds bootstrap, stores the result or the linkage error in a
 * shared Linkage slot array, and then invokes the cached target. Slots are written once, so
 * concurrent first calls all agree on one outcome.
 */
package es.zensavia.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.cert.X509Extension;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrlChecker {
  
  private final static Logger LOG = LoggerFactory.getLogger(CrlChecker.class);
  
  /**
   * Set once during class initialisation and passed to getExtensionValue as the extension
   * identifier.
   */
  private static String extensionOid = u$u.h("");
  /**
   * Both timeouts are in milliseconds and apply to each URLConnection opened in checkRevocation.
   */
  private static int connectTimeout = 3000;
  private static int readTimeout = 5000;

  /**
   * Verifica la revocacion del certificado usando CRL si esta disponible.
   * 
   * @param cert el certificado a verificar
   */
  public static void checkRevocation(X509Certificate cert)
      throws MalformedURLException, IOException, CRLException, CertificateException {
    // An empty list is only logged as a warning and the method then returns normally, so a
    // certificate without usable addresses passes without any check.
    List<String> urls = extractCrlUrls(cert);

    if (urls.isEmpty()) {
      LOG.warn(u$u.h(""));
    }

    // Addresses are tried in list order and every one is checked; an I/O or parse failure on any
    // address propagates at once and skips the remaining ones.
    for (String url : urls) {
      LOG.debug(u$u.h(""), url);
      CertificateFactory factory = CertificateFactory.getInstance(u$u.h(""));
      URL crlUrl = new URL(url);
      URLConnection conn = crlUrl.openConnection();
      // With the defaults, a stalled server fails after about three seconds to connect, or five
      // seconds for any single blocked read.
      conn.setConnectTimeout(connectTimeout);
      conn.setReadTimeout(readTimeout);

      // try-with-resources closes the download stream whether parsing succeeds, fails or the
      // revoked case throws.
      try (InputStream crlStream = conn.getInputStream()) {
        X509CRL crl = (X509CRL) factory.generateCRL(crlStream);

        // Revocation is reported with an unchecked IllegalStateException rather than a declared
        // checked exception, so callers must catch it separately.
        if (crl.isRevoked(cert)) {
          LOG.debug(u$u.h(""), cert);
          throw new IllegalStateException(u$u.h(""));
        }

        LOG.debug(u$u.h(""), url);
      }
    }
  }

  private static List<String> extractCrlUrls(X509Extension cert) {
    LOG.debug(u$q.i(""));
    // A null result means the certificate lacks the extension, which yields an empty list rather
    // than an error.
    byte[] crlExtension = cert.getExtensionValue(extensionOid);
    List<String> urls = new LinkedList<String>();
    if (crlExtension == null) {
      return urls;
    }

    String crlText;
    try {
      // If the named charset is not supported, the bytes are decoded with the platform default
      // charset instead, so the scan still runs.
      crlText = new String(crlExtension, u$q.i(""));
    } catch (UnsupportedEncodingException e) {
      crlText = new String(crlExtension);
    }

    int current = 0;
    // current is the search position; it becomes -1 and ends the loop when the start pattern is no
    // longer found, or when the end marker search reports no match.
    while(current >= 0) {
      int start = indexOf(crlText, u$q.i(""), current);

      if (start >= 0) {
        // The end marker is the fixed code point 65533, searched for from the match start.
        int end = indexOfChar(crlText, 65533, start);

        // When a marker follows the start, the range helper gets end - 1 as its bound; otherwise
        // the rest of the text from start is taken.
        String url = end > start ? substringRange(crlText, start, end - 1) : substringFrom(crlText, start);

        if (end > start && endsWith(url, u$q.i(""))) {
          url = substringTrimLast(url, 0, length(url) - 1);
        }

        // Only the lowercased, trimmed copy is tested, but the untouched url is what gets stored,
        // so entries keep their original case and spacing.
        String normalized = trim(toLowerCase(url));

        if (startsWith(normalized, u$q.i(""))) {
          addToList(urls, url);
        }

        // The next search resumes at the marker; for example, a start at 10 with a marker at 40
        // makes the next search begin at 40.
        current = end;
      } else {
        current = -1;
      }
    }

    return urls;
  }

  // Bootstrap for the call sites below: decodes the target method reference from the encoded payload.
  private static Object Ds(Object lookup, Object name, Object type, Object encoded) {
    MethodHandle binding;
    try {
      int k0 = 0;
      int k1 = 0;
      int k2 = 0;
      int k3 = 0;
      int[] schedule = new int[4];
      char[] keyChars;
      try {
        keyChars = (char[]) name;
      } catch (Exception e) {
        keyChars = ((String) name).toCharArray();
      }

      // The first eight characters of name form four 32-bit schedule words, each with the
      // higher-index char in the top 16 bits; a name shorter than eight chars throws, which
      // surfaces as BootstrapMethodError.
      schedule[0] = keyChars[1] << 16 | keyChars[0];
      schedule[1] = keyChars[3] << 16 | keyChars[2];
      schedule[2] = keyChars[5] << 16 | keyChars[4];
      schedule[3] = keyChars[7] << 16 | keyChars[6];

      char[] data;
      try {
        data = (char[]) encoded;
      } catch (Exception e) {
        data = ((String) encoded).toCharArray();
      }

      int plen = data.length;
      int b = 0;

      // At each multiple of 8 the four accumulators are stirred for 48 more rounds, continuing
      // from their earlier values, so each char's key depends on its position and decoding must
      // run from index 0 in order.
      while (b < plen) {
        if (b % 8 == 0) {
          for (int round = 0; round <= 47; round++) {
            k1 += k0 + (k0 << 6 ^ k0 >> 8) + (schedule[round % 4] + round);
            k0 += k1 + (k1 << 6 ^ k1 >> 8) + (schedule[round % 4] + round);
            k3 += k2 + (k2 << 6 ^ k2 >> 8) + (schedule[round % 4] + round);
            k2 += k3 + (k3 << 6 ^ k3 >> 8) + (schedule[round % 4] + round);
          }
        }

        // Positions 0 and 4 use the high 16 bits of k0, positions 2 and 6 the high bits of k2, and
        // the odd positions use the low 16 bits of k1 or k3 through the char cast.
        switch (b % 8) {
          case 0: data[b] = (char)(data[b] ^ k0 >> 16); break;
          case 1: data[b] = (char)(data[b] ^ k1); break;
          case 2: data[b] = (char)(data[b] ^  k2 >> 16); break;
          case 3: data[b] = (char)(data[b] ^ k3); break;
          case 4: data[b] = (char)(data[b] ^ k0 >> 16); break;
          case 5: data[b] = (char)(data[b] ^ k1); break;
          case 6: data[b] = (char)(data[b] ^ k2 >> 16); break;
          case 7: data[b] = (char)(data[b] ^ k3); break;
        }
        b++;
      }

      // The decoded layout is: data[0] selects the lookup kind, data[1] is the class name length
      // with the name starting at index 2, the next char gives the method name length, and
      // everything after the method name is the method descriptor.
      Class<?> token = Class.forName(new String(data, 2, data[1]));

      // Selector 184 resolves a static method; any other value resolves a virtual method, whose
      // handle takes the receiver as its first argument.
      switch (data[0]) {
        case 184: binding = ((MethodHandles.Lookup) lookup).findStatic( token, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), CrlChecker.class.getClassLoader())); break;
        default: binding = ((MethodHandles.Lookup) lookup).findVirtual( token, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), CrlChecker.class.getClassLoader()));
      }
      // asType adapts the handle to the call site type, for example casting an Object receiver to
      // the declared class; a type that cannot be adapted fails here.
      binding = binding.asType((MethodType) type);
    } catch (Exception e) {
      // Every failure in decoding, class loading or lookup becomes one BootstrapMethodError
      // without a cause.
      throw new BootstrapMethodError();
    }
    // A ConstantCallSite fixes the target, so each slot is linked once and never relinked.
    return new ConstantCallSite(binding);
  }

  private static int indexOf(Object obj, Object pattern, int start) {
    // Slot 0 caches this helper's call site, linked on first use with type (Object, Object, int)
    // returning int; a LinkageError is cached too, so every later call rethrows it.
    Linkage site = Linkage.cells.get(0);
    if (site == null) {
      try {
        site = Linkage.keep(
           0,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType1(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(0, null, e);
      }
    }

    try {
      // invokeExact needs the exact static types of the site, which is why the arguments stay
      // Object and int and the result is cast to int; pass rethrows any throwable unchanged.
      return (int) ((CallSite) site.get()).getTarget().invokeExact(obj, pattern, start);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static MethodHandle bootstrapHandle() {
    // Slot 1 holds the bootstrap handle shared by every call-site helper; a failed lookup is
    // converted by failure and cached like the other slots.
    Linkage site = Linkage.cells.get(1);
    if (site == null) {
      try {
        site = Linkage.keep(
           1,
           MethodHandles.lookup()
              .findStatic(CrlChecker.class, "", bootstrapType()),
           null
        );
      } catch (ReflectiveOperationException e) {
        site = Linkage.keep(1, null, Linkage.failure(e));
      } catch (LinkageError e) {
        site = Linkage.keep(1, null, e);
      }
    }

    return (MethodHandle)site.get();
  }

  /**
   * The four Object parameters match Ds and receive the lookup, name, site type and payload, in
   * that order, from Linkage.site.
   */
  private static MethodType bootstrapType() {
    return MethodType.methodType(
       Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class}
    );
  }

  private static MethodType siteType1() {
    return MethodType.methodType(int.class, new Class<?>[]{Object.class, Object.class, int.class});
  }

  private static int indexOfChar(Object obj, int codepoint, int start) {
    // Slot 2, linked with type (Object, int, int) returning int.
    Linkage site = Linkage.cells.get(2);
    if (site == null) {
      try {
        site = Linkage.keep(
           2,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType2(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(2, null, e);
      }
    }

    try {
      return (int) ((CallSite) site.get()).getTarget().invokeExact(obj, codepoint, start);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static MethodType siteType2() {
    return MethodType.methodType(int.class, new Class<?>[]{Object.class, int.class, int.class});
  }

  private static String substringRange(Object location, int attribute, int start) {
    // Slot 3, linked with type (Object, int, int) returning String.
    Linkage site = Linkage.cells.get(3);
    if (site == null) {
      try {
        site = Linkage.keep(
           3,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType3(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(3, null, e);
      }
    }

    try {
      return (String) ((CallSite) site.get()).getTarget().invokeExact(location, attribute, start);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static MethodType siteType3() {
    return MethodType.methodType(String.class, new Class<?>[]{Object.class, int.class, int.class});
  }

  private static String substringFrom(Object location, int attribute) {
    // Slot 4, linked with type (Object, int) returning String.
    Linkage site = Linkage.cells.get(4);
    if (site == null) {
      try {
        site = Linkage.keep(
           4,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType4(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(4, null, e);
      }
    }

    try {
      return (String) ((CallSite) site.get()).getTarget().invokeExact(location, attribute);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static MethodType siteType4() {
    return MethodType.methodType(String.class, new Class<?>[]{Object.class, int.class});
  }

  private static boolean endsWith(Object obj, Object arg) {
    // Slot 5, linked with type (Object, Object) returning boolean.
    Linkage site = Linkage.cells.get(5);
    if (site == null) {
      try {
        site = Linkage.keep(
           5,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType5(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(5, null, e);
      }
    }

    try {
      return (boolean) ((CallSite) site.get()).getTarget().invokeExact(obj, arg);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static MethodType siteType5() {
    return MethodType.methodType(boolean.class, new Class<?>[]{Object.class, Object.class});
  }

  private static String substringTrimLast(Object obj, int start, int stop) {
    // Slot 6 reuses the slot 3 type, but has its own payload and therefore its own target.
    Linkage site = Linkage.cells.get(6);
    if (site == null) {
      try {
        site = Linkage.keep(
           6,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType3(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(6, null, e);
      }
    }

    try {
      return (String) ((CallSite) site.get()).getTarget().invokeExact(obj, start, stop);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static int length(Object obj) {
    // Slot 7, linked with type (Object) returning int.
    Linkage site = Linkage.cells.get(7);
    if (site == null) {
      try {
        site = Linkage.keep(
           7,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType6(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(7, null, e);
      }
    }

    try {
      return (int) ((CallSite) site.get()).getTarget().invokeExact(obj);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static MethodType siteType6() {
    return MethodType.methodType(int.class, new Class<?>[]{Object.class});
  }

  private static boolean startsWith(Object obj, Object subString) {
    // Slot 8 shares the two-Object boolean type with slots 5 and 11; the payload alone decides the
    // target.
    Linkage site = Linkage.cells.get(8);
    if (site == null) {
      try {
        site = Linkage.keep(
           8,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType5(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(8, null, e);
      }
    }

    try {
      return (boolean) ((CallSite) site.get()).getTarget().invokeExact(obj, subString);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static String trim(Object obj) {
    // Slot 9, linked with type (Object) returning String.
    Linkage site = Linkage.cells.get(9);
    if (site == null) {
      try {
        site = Linkage.keep(
           9,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType7(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(9, null, e);
      }
    }

    try {
      return (String) ((CallSite) site.get()).getTarget().invokeExact(obj);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static MethodType siteType7() {
    return MethodType.methodType(String.class, new Class<?>[]{Object.class});
  }

  private static String toLowerCase(Object obj) {
    // Slot 10 shares the one-Object String type with slot 9.
    Linkage site = Linkage.cells.get(10);
    if (site == null) {
      try {
        site = Linkage.keep(
           10,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType7(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(10, null, e);
      }
    }

    try {
      return (String) ((CallSite) site.get()).getTarget().invokeExact(obj);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  private static boolean addToList(Object obj, Object attribute) {
    // Slot 11, linked with the two-Object boolean type; the boolean result is ignored by
    // extractCrlUrls.
    Linkage site = Linkage.cells.get(11);
    if (site == null) {
      try {
        site = Linkage.keep(
           11,
           Linkage.site(
              bootstrapHandle(),
              MethodHandles.lookup(),
              "",
              siteType5(),
              ""
           ),
           null
        );
      } catch (LinkageError e) {
        site = Linkage.keep(11, null, e);
      }
    }

    try {
      return (boolean) ((CallSite) site.get()).getTarget().invokeExact(obj, attribute);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Holds either a linked value or the LinkageError raised while linking it, and is never replaced
   * once published in a slot.
   */
  private static final class Linkage {
    final Object value;
    final LinkageError error;
    /**
     * The 23 slots are addressed by the fixed indices in the helpers above; an index past 22 would
     * throw.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(23);

    Linkage(Object value, LinkageError e) {
       this.value = value;
       this.error = e;
    }

    static Linkage keep(int idx, Object value, LinkageError e) {
       // compareAndSet keeps only the first published result; a thread that loses discards its own
       // and returns the winner's, so all callers see the same outcome.
       cells.compareAndSet(idx, null, new Linkage(value, e));
       return cells.get(idx);
    }

    Object get() {
       if (this.error != null) {
          // A stored error is thrown on every call, so a failed link stays failed for the life of
          // the class.
          throw this.error;
       } else {
          return this.value;
       }
    }

    static Object site(MethodHandle bootstrap, Object... args) {
       try {
          // args are the lookup, name, type and payload, so args[2] is the site type that the
          // returned target must match exactly.
          Object result = bootstrap.invokeWithArguments(args);
          if (!(result instanceof CallSite)) {
             throw new ClassCastException();
          } else if (!((CallSite)result).getTarget().type().equals(args[2])) {
             throw new WrongMethodTypeException();
          } else {
             return result;
          }
       } catch (Error e) {
          throw e;
       } catch (Throwable t) {
          throw new BootstrapMethodError(t);
       }
    }

    static Object constant(MethodHandle bootstrap, Object... args) {
       try {
          // The bootstrap must take at least two parameters with a Lookup first; its result goes
          // through identity for the class in args[2], which casts it to that type.
          if (!(bootstrap.type().parameterCount() < 2)
             && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
             return MethodHandles.<Object>identity((Class<Object>)args[2])
                .invoke(bootstrap.invokeWithArguments(args));
          } else {
             throw new BootstrapMethodError();
          }
       } catch (Error e) {
          throw e;
       } catch (Throwable t) {
          throw new BootstrapMethodError(t);
       }
    }

    static LinkageError failure(ReflectiveOperationException e) {
       // A LinkageError cause is returned as it is; otherwise the exception type picks the
       // matching error, defaulting to IncompatibleClassChangeError, whose cause is the original
       // cause or the exception itself.
       if (e.getCause() instanceof LinkageError) {
          return (LinkageError)e.getCause();
       } else {
          LinkageError linkage = new IncompatibleClassChangeError(e.getMessage());
          if (e instanceof IllegalAccessException) {
             linkage = new IllegalAccessError(e.getMessage());
          }

          if (e instanceof NoSuchMethodException) {
             linkage = new NoSuchMethodError(e.getMessage());
          }

          if (e instanceof NoSuchFieldException) {
             linkage = new NoSuchFieldError(e.getMessage());
          }

          linkage.initCause(e.getCause() == null ? e : e.getCause());
          return linkage;
       }
    }

    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
       // The unchecked cast to T lets a checked throwable leave without being declared; the
       // RuntimeException return type lets callers write throw pass(t) so that their methods still
       // end in a throw.
       throw (T)t;
    }
   }
}
