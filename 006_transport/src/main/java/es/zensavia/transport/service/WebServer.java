/*
 * Builds and runs an embedded Jetty server with two web application contexts, each given a WAR
 * location derived from a configured document root, each optionally behind HTTP Basic
 * authentication and a cross-origin filter, and both wrapped in an NCSA request log handler. b()
 * reads the settings, assembles the handler chain, starts the server and then blocks in join()
 * until the server stops. e() stops that server from another thread, so it relies on b() having
 * already assigned the server field. Many library calls go through static helpers that link a call
 * site once, cache it in a numbered Linkage slot and then invoke its target. EA has the
 * four-Object bootstrap shape that those helpers look up.
 */
package es.zensavia.transport.service;

import es.zensavia.transport.b.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.servlet.DispatcherType;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;
import org.eclipse.jetty.server.NCSARequestLog;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.RequestLogHandler;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlets.CrossOriginFilter;
import org.eclipse.jetty.util.security.Constraint;
import org.eclipse.jetty.webapp.WebAppContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebServer extends AbstractService{

  private static final Logger LOG = LoggerFactory.getLogger(WebServer.class);
  /**
   * Static switches shared by every instance; none of them is reassigned anywhere in this class.
   */
  private static boolean enabled = true;
  private static boolean secureUiContext = true;
  private static boolean secureWwContext = true;
  /**
   * Assigned by b() just before the handlers are built. It stays null until then, which matters
   * for e().
   */
  private Server server;


  public WebServer() {
    super(WebServer$WebServer.N(""), 100);
  }

  @Override
  public final boolean d() {
    return enabled;
  }

  @Override
  public final void b() throws Exception {

    LOG.info(WebServer$WebServer.N(""));

    final a config = a.b();

    // Startup is refused with IllegalArgumentException when the first configuration check is true
    // and the second lookup returns null. No server object exists yet at that point.
    if (config.a(WebServer$WebServer.N(""), false)
        && config.a(WebServer$WebServer.N("")) == null) {
      throw new IllegalArgumentException(WebServer$WebServer.N(""));
    }

    final String host = config.a(WebServer$WebServer.N(""));

    // A missing host value aborts startup before any Jetty object is created.
    if (host == null) {
      throw new IllegalArgumentException(WebServer$WebServer.N(""));
    }
    // Falls back to port 8080 when the setting is absent.
    final int port = config.getInt(WebServer$WebServer.N(""), 8080);
    // StringUtils.split breaks the value on whitespace, and join glues the parts back together
    // with a fixed separator. A null setting yields null from both, and isNotBlank(null) is false,
    // so no CORS filter is added in that case.
    String[] originArray = StringUtils.split(config.getString(WebServer$WebServer.N("")));
    final String origins = StringUtils.join(originArray, WebServer$WebServer.N(""));

    // The Server(int) constructor creates a connector on this port for all interfaces. The host
    // value read above is not passed here.
    server = new Server(port);

    ContextHandlerCollection contexts = new ContextHandlerCollection();

    final String docroot = config.getString(WebServer$WebServer.N(""));
    // This flag only decides whether the two WAR-target overrides below may apply.
    final boolean isDev = isSet(WebServer$WebServer.N(""));

    // The Path from the helper is normalized before it becomes a URI, then a URL, then a WAR
    // string. This keeps the logged source and the default WAR target based on the same location.
    Path warSource = resolvePath(docroot, new String[]{WebServer$WebServer.N(""), WebServer$WebServer.N("")}).normalize();
    String warTarget = toWarPath(toUrl(warSource.toUri()));
    // The existence result is only logged. A missing source does not stop startup here, so Jetty
    // reports the problem later when it deploys the WAR.
    boolean warSourceExists = pathExists(warSource, new LinkOption[0]);
    LOG.debug(WebServer$WebServer.N(""), warSource.toString(), boxBoolean(warSourceExists));

    // The override applies only when the flag is set and the key is present. Otherwise the WAR
    // target derived from docroot is kept.
    if (isDev && config.containsKey(WebServer$WebServer.N(""))) {
      warTarget = config.getString(WebServer$WebServer.N(""));
    }

    WebAppContext webWW = new WebAppContext();
    webWW.setInitParameter(WebServer$WebServer.N(""), WebServer$WebServer.N(""));
    webWW.setInitParameter(WebServer$WebServer.N(""), WebServer$WebServer.N(""));
    webWW.setContextPath(WebServer$WebServer.N(""));

    // The WAR is set before secure() runs for this context. The second context does these two
    // steps in the opposite order.
    webWW.setWar(warTarget);

    if (secureWwContext) {
      secure(webWW);
    }

    // Each context gets its own FilterHolder and CrossOriginFilter instance, so the filters of the
    // two contexts share no state.
    if (StringUtils.isNotBlank(origins)) {
      FilterHolder filter = new FilterHolder(new CrossOriginFilter());
      filter.setInitParameter(WebServer$WebServer.N(""), origins);
      filter.setInitParameter(WebServer$WebServer.N(""), WebServer$WebServer.N(""));
      // The dispatcher set comes from a helper that turns the DispatcherType class into an
      // EnumSet. It controls which dispatch kinds the filter sees.
      webWW.addFilter(filter, WebServer$WebServer.N(""),
                      dispatcherTypes(DispatcherType.class));
    }

    // Handlers are tried in the order they are added, and Jetty picks a context by matching the
    // request path against each context path.
    contexts.addHandler(webWW);

    WebAppContext webUI = new WebAppContext();
    webUI.setInitParameter(WebServer$WebServer.N(""), WebServer$WebServer.N(""));
    webUI.setInitParameter(WebServer$WebServer.N(""), WebServer$WebServer.N(""));
    webUI.setContextPath(WebServer$WebServer.N(""));

    // Same derivation as for the first context, but each step uses its own helper and cache slot,
    // so the two chains are linked independently.
    Path warSource2 = resolvePath2(docroot, new String[]{WebServer$WebServer.N(""), WebServer$WebServer.N("")}).normalize();
    String warTarget2 = toWarPath2(toUrl2(warSource2.toUri()));
    boolean warSourceExists2 = pathExists2(warSource2, new LinkOption[0]);
    LOG.debug(WebServer$WebServer.N(""), warSource2.toString(), boxBoolean2(warSourceExists2));

    if (isDev && config.containsKey(WebServer$WebServer.N(""))) {
      warTarget2 = config.getString(WebServer$WebServer.N(""));
    }

    if (secureUiContext) {
      secure(webUI);
    }

    webUI.setWar(warTarget2);
    if (StringUtils.isNotBlank(origins)) {
      FilterHolder filter = new FilterHolder(new CrossOriginFilter());
      filter.setInitParameter(WebServer$WebServer.N(""), origins);
      filter.setInitParameter(WebServer$WebServer.N(""), WebServer$WebServer.N(""));
      webUI.addFilter(filter, WebServer$WebServer.N(""), dispatcherTypes2(DispatcherType.class));
    }

    contexts.addHandler(webUI);

    NCSARequestLog log = new NCSARequestLog();
    // Appends docroot to an empty StringBuilder, then a fixed suffix, and turns the result into
    // the log filename. For example, a docroot of /srv/app would give /srv/app followed by that
    // suffix.
    String logPath = logFileName(appendSuffix(appendBase(new StringBuilder(), docroot), WebServer$WebServer.N("")));
    log.setFilename(logPath);
    log.setFilenameDateFormat(WebServer$WebServer.N(""));
    // Together with the filename date format, rolled log files older than one day are deleted.
    log.setRetainDays(1);
    log.setAppend(true);
    log.setExtended(true);
    // Request times are written in the JVM's default time zone, passed to Jetty as its ID string.
    log.setLogTimeZone(timeZoneId(defaultTimeZone()));
    log.setLogLatency(true);
    log.setLogServer(true);

    RequestLogHandler logHandler = new RequestLogHandler();
    logHandler.setRequestLog(log);
    // The log handler wraps the whole context collection, so a request to either context is logged
    // after the context handles it.
    logHandler.setHandler(contexts);

    server.setHandler(logHandler);
    // Makes Jetty register a JVM shutdown hook that stops this server, in addition to the explicit
    // stop in e().
    server.setStopAtShutdown(true);
    LOG.info(WebServer$WebServer.N(""));

    server.start();
    // server.dump() builds the component tree text even when debug logging is off, because its
    // result is passed as a plain argument.
    LOG.debug(server.dump());
    // Blocks until the server's thread pool ends, which happens after stop() is called from e() or
    // from the shutdown hook.
    server.join();
  }

  /**
   * Each call reads the credentials afresh. If either the user name or the password is null or
   * empty, a message is logged and the context is left with no security handler, so it is served
   * without authentication.
   */
  private static void secure(WebAppContext webapp) {
    final a config = a.b();
    final String username = config.getString(AbstractService$WebServer.A(""));
    final String password = config.getString(AbstractService$WebServer.A(""));

    if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
      LOG.info(AbstractService$WebServer.A(""));
      return;
    }

    LOG.info(AbstractService$WebServer.A(""));

    ConstraintSecurityHandler security = new ConstraintSecurityHandler();

    // Any request matching the path spec must authenticate and hold the single listed role.
    Constraint constraint = new Constraint();
    constraint.setName(AbstractService$WebServer.A(""));
    constraint.setAuthenticate(true);
    constraint.setRoles(new String[]{AbstractService$WebServer.A("")});

    ConstraintMapping mapping = new ConstraintMapping();
    mapping.setPathSpec(AbstractService$WebServer.A(""));
    mapping.setConstraint(constraint);

    // The list holds exactly this one mapping, so only its path spec is protected by this handler.
    security.setConstraintMappings(singletonList(mapping));
    security.setAuthenticator(new BasicAuthenticator());
    // BasicAuthenticator reads the credentials from the Authorization header of each request and
    // checks them with this login service, which is built from the configured user name and
    // password.
    security.setLoginService(new OptLoginService(username, password));

    // This replaces any security handler the context already had. It must be called before the
    // server starts, because Jetty wires the handler in while starting the context.
    webapp.setSecurityHandler(security);
  }

  @Override
  public final void e() {
    super.e();
    try {
      LOG.info(WebServer$WebServer.N(""));
      server.stop();
    } catch (Exception e) {
      LOG.info(WebServer$WebServer.N(""), e);
    }
  }

  /**
   * Builds a ConstantCallSite from two encoded inputs. keyData supplies eight chars that form the
   * key, data is transformed in place with that key, and the resulting chars name a class, a
   * method and a descriptor to look up through the given Lookup. The handle found is adapted to
   * the requested type.
   */
  private static Object EA(Object lookup, Object keyData, Object type, Object data) {
    char[] unusedChars = (char[]) null;
    int unusedFirst = 0;
    int unusedSecond = 0;
    Object unusedSite = null;

    int attempt = 0;
    Exception failure = null;

    // Runs once; any failure ends in a BootstrapMethodError
    while (attempt == 0) {
      MethodHandle target;

      try {
        attempt = 2;
        int state0 = 0;
        int state1 = 0;
        int state2 = 0;
        int state3 = 0;
        int[] key = new int[4];
        int keyAttempt = 0;
        Exception keyFailure = null;
        char[] keyChars;

        // The key comes as char[] or, when that cast fails, as a String
        while (true) {
          if (keyAttempt != 0) {
            Exception castFailure = keyFailure;
            keyChars = ((String) keyData).toCharArray();
            break;
          }
          try {
            keyAttempt = 2;
            keyChars = (char[]) keyData;
          } catch (Exception castFailure) {
            keyFailure = castFailure;
            continue;
          }
          break;
        }

        // Each key word packs two chars, the higher-index char in the upper 16 bits. For example,
        // chars 0x0001 and 0x0002 at indexes 0 and 1 give key[0] = 0x00020001. Fewer than eight
        // chars throws ArrayIndexOutOfBoundsException, which ends in BootstrapMethodError.
        key[0] = keyChars[1] << 16 | keyChars[0];
        key[1] = keyChars[3] << 16 | keyChars[2];
        key[2] = keyChars[5] << 16 | keyChars[4];
        key[3] = keyChars[7] << 16 | keyChars[6];
        int dataAttempt = 0;
        Exception dataFailure = null;
        char[] chars;

        // Same cast-then-String fallback as for the key. On the char[] path the caller's array is
        // changed in place, while the String path works on a fresh copy.
        while (true) {
          if (dataAttempt != 0) {
            Exception castFailure = dataFailure;
            chars = ((String) data).toCharArray();
            break;
          }
          try {
            dataAttempt += 2;
            chars = (char[]) data;
          } catch (Exception castFailure) {
            dataFailure = castFailure;
            continue;
          }
          break;
        }

        int length = chars.length;

        for (int index = 0; index < length; ++index) {
          if (index % 8 == 0) {
            // Before every block of eight chars, 48 rounds mix the four state words with the key,
            // cycling through key[0] to key[3]. The state carries over from block to block, so
            // each block depends on all the blocks before it.
            for (int round = 0; round <= 47; ++round) {
              state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
              state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
              state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
              state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
            }
          }

          // Each position in a block XORs its char with one of the four state words, repeating the
          // same pattern twice per block. Even positions take the upper 16 bits of a word, and odd
          // positions take its low 16 bits through the char cast.
          switch (index % 8) {
            case 0:
              chars[index] = (char) (state0 >> 16 ^ chars[index]);
              break;
            case 1:
              chars[index] = (char) (state1 ^ chars[index]);
              break;
            case 2:
              chars[index] = (char) (state2 >> 16 ^ chars[index]);
              break;
            case 3:
              chars[index] = (char) (state3 ^ chars[index]);
              break;
            case 4:
              chars[index] = (char) (state0 >> 16 ^ chars[index]);
              break;
            case 5:
              chars[index] = (char) (state1 ^ chars[index]);
              break;
            case 6:
              chars[index] = (char) (state2 >> 16 ^ chars[index]);
              break;
            case 7:
              chars[index] = (char) (state3 ^ chars[index]);
              break;
            default:
              break;
          }
        }

        // The transformed layout is as follows. chars[0] selects the lookup kind. chars[1] is the
        // length n of the class name stored from index 2. chars[n+2] is the length m of the method
        // name starting at n+3, and the descriptor fills the rest. For example, with n=3 and m=2,
        // the class is at 2..4, the name at 6..7 and the descriptor from 8.
        Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
        MethodHandle found;
        // A kind value of 184 uses findStatic, and any other value uses findVirtual. Either way,
        // the descriptor's types are resolved with WebServer's class loader.
        switch (chars[0]) {
          case 184:
            found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), WebServer.class.getClassLoader()));
            break;
          default:
            found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), WebServer.class.getClassLoader()));
            break;
        }

        // asType adapts the found handle to the call site's exact type. If that is impossible it
        // throws WrongMethodTypeException, which the catch turns into the BootstrapMethodError
        // path.
        target = found.asType((MethodType) type);
      } catch (Exception e) {
        failure = e;
        continue;
      }
      // The target of a ConstantCallSite never changes, which lets Linkage cache it for the life
      // of the class.
      return new ConstantCallSite(target);
    }

    Exception lastFailure = failure;

    throw new BootstrapMethodError();
  }

  /**
   * Uses slot 0. The first call links the site through bootstrapHandle and Linkage.site and caches
   * either the site or the LinkageError. Later calls reuse the cached result, so a failed link
   * rethrows the same error every time.
   */
  private static boolean isSet(Object p0) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
        linked = Linkage.keep(0,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boolType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(0, null, error);
      }
    }
    try {
      // invokeExact needs the static types here to match boolType exactly: one Object argument and
      // a primitive boolean result. The casts on p0 and the result provide that.
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      // pass rethrows whatever the target threw, checked exceptions included, without wrapping it.
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 1. It looks up a static method of WebServer with the four-Object shape from
   * bootstrapType, and caches the handle. A reflective failure is cached after being converted to
   * the matching LinkageError by Linkage.failure.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
        linked = Linkage.keep(1, MethodHandles.lookup().findStatic(WebServer.class, "", bootstrapType()), null);
      } catch (ReflectiveOperationException error) {
        linked = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  /**
   * Uses slot 2 with the one-Object-to-String shape. It shares that shape with toWarPath2,
   * logFileName and timeZoneId, but each has its own slot and therefore its own linked target.
   */
  private static String toWarPath(Object p0) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked = Linkage.keep(2,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 3. Its call site's type has one Object parameter and returns URL, which is what the
   * cast on the result relies on.
   */
  private static URL toUrl(Object p0) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked = Linkage.keep(3,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", urlType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    }
    try {
      return (URL) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 4. The target takes the docroot object and a String array of extra parts and returns
   * a Path.
   */
  private static Path resolvePath(Object p0, String[] p1) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked = Linkage.keep(4,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 5. It takes a primitive boolean and returns a Boolean, so the existence flag can be
   * passed as an Object to the debug log call.
   */
  private static Boolean boxBoolean(boolean p0) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked = Linkage.keep(5,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 6. The LinkOption array is passed through as given; b() passes an empty array.
   */
  private static boolean pathExists(Object p0, LinkOption[] p1) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
        linked = Linkage.keep(6,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathExistsType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(6, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 7. The result is a raw EnumSet, handed on to addFilter for the first context.
   */
  private static EnumSet dispatcherTypes(Object p0) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
      try {
        linked = Linkage.keep(7,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatcherType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(7, null, error);
      }
    }
    try {
      return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 8 and the same String shape as toWarPath, for the second context's WAR target.
   */
  private static String toWarPath2(Object p0) {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
      try {
        linked = Linkage.keep(8,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(8, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 9 and is linked independently of toUrl.
   */
  private static URL toUrl2(Object p0) {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
      try {
        linked = Linkage.keep(9,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", urlType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(9, null, error);
      }
    }
    try {
      return (URL) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 10 and is linked independently of resolvePath, for the second context's source path.
   */
  private static Path resolvePath2(Object p0, String[] p1) {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
      try {
        linked = Linkage.keep(10,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(10, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 11. It boxes the second context's existence flag for logging.
   */
  private static Boolean boxBoolean2(boolean p0) {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
      try {
        linked = Linkage.keep(11,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", boxType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(11, null, error);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 12, the second context's counterpart of pathExists.
   */
  private static boolean pathExists2(Object p0, LinkOption[] p1) {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
      try {
        linked = Linkage.keep(12,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathExistsType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(12, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 13. It gives the second context's filter its own dispatcher set.
   */
  private static EnumSet dispatcherTypes2(Object p0) {
    Linkage linked = Linkage.cells.get(13);
    if (linked == null) {
      try {
        linked = Linkage.keep(13,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatcherType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(13, null, error);
      }
    }
    try {
      return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 14. It turns the assembled StringBuilder into the request-log filename.
   */
  private static String logFileName(Object p0) {
    Linkage linked = Linkage.cells.get(14);
    if (linked == null) {
      try {
        linked = Linkage.keep(14,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(14, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 15. Both arguments are Objects, and the result is the StringBuilder that logFileName
   * receives next.
   */
  private static StringBuilder appendSuffix(Object p0, Object p1) {
    Linkage linked = Linkage.cells.get(15);
    if (linked == null) {
      try {
        linked = Linkage.keep(15,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(15, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 16. It is called first in the log-name chain, with the fresh StringBuilder and
   * docroot.
   */
  private static StringBuilder appendBase(Object p0, Object p1) {
    Linkage linked = Linkage.cells.get(16);
    if (linked == null) {
      try {
        linked = Linkage.keep(16,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(16, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 17. It turns the TimeZone from defaultTimeZone into the ID string that
   * setLogTimeZone takes.
   */
  private static String timeZoneId(Object p0) {
    Linkage linked = Linkage.cells.get(17);
    if (linked == null) {
      try {
        linked = Linkage.keep(17,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(17, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 18. This is the only helper whose target takes no arguments, matching timeZoneType.
   */
  private static TimeZone defaultTimeZone() {
    Linkage linked = Linkage.cells.get(18);
    if (linked == null) {
      try {
        linked = Linkage.keep(18,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", timeZoneType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(18, null, error);
      }
    }
    try {
      return (TimeZone) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Uses slot 19. It wraps the single ConstraintMapping in the List that setConstraintMappings
   * takes.
   */
  private static List singletonList(Object p0) {
    Linkage linked = Linkage.cells.get(19);
    if (linked == null) {
      try {
        linked = Linkage.keep(19,
            Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(), ""),
            null);
      } catch (LinkageError error) {
        linked = Linkage.keep(19, null, error);
      }
    }
    try {
      return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Each of these type builders must match, exactly, the casts and arguments of the helpers that
   * use it. Linkage.site and invokeExact compare types strictly and throw WrongMethodTypeException
   * on any difference.
   */
  private static MethodType boolType() {
    Class<?>[] parameters = new Class<?>[] {Object.class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  private static MethodType urlType() {
    Class<?>[] parameters = new Class<?>[] {Object.class};
    return MethodType.methodType(URL.class, parameters);
  }

  private static MethodType pathType() {
    Class<?>[] parameters = new Class<?>[] {Object.class, String[].class};
    return MethodType.methodType(Path.class, parameters);
  }

  /**
   * The parameter is the primitive boolean type and the return type is the Boolean wrapper,
   * matching boxBoolean and boxBoolean2.
   */
  private static MethodType boxType() {
    Class<?>[] parameters = new Class<?>[] {Boolean.TYPE};
    return MethodType.methodType(Boolean.class, parameters);
  }

  private static MethodType pathExistsType() {
    Class<?>[] parameters = new Class<?>[] {Object.class, LinkOption[].class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  private static MethodType dispatcherType() {
    Class<?>[] parameters = new Class<?>[] {Object.class};
    return MethodType.methodType(EnumSet.class, parameters);
  }

  private static MethodType stringType() {
    Class<?>[] parameters = new Class<?>[] {Object.class};
    return MethodType.methodType(String.class, parameters);
  }

  /**
   * Four Object parameters and an Object result, the same signature that EA declares.
   */
  private static MethodType bootstrapType() {
    Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType appendType() {
    Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, parameters);
  }

  /**
   * An empty parameter array gives a no-argument type, matching the invokeExact() call in
   * defaultTimeZone.
   */
  private static MethodType timeZoneType() {
    Class<?>[] parameters = new Class<?>[0];
    return MethodType.methodType(TimeZone.class, parameters);
  }

  private static MethodType listType() {
    Class<?>[] parameters = new Class<?>[] {Object.class};
    return MethodType.methodType(List.class, parameters);
  }

  // Lazily linked call sites, each cell holding either the linked value or the linkage error
  private static final class Linkage {

    /**
     * Exactly one of value and error is meaningful. get() prefers error when it is not null.
     */
    final Object value;
    final LinkageError error;
    /**
     * Twenty slots. The helpers above use slots 0 through 19, one slot each.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet stores a result only into an empty slot. Reading the slot afterwards means a
     * thread that loses a race returns the winner's result, so all threads share one linked site
     * per slot.
     */
    static Linkage keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new Linkage(value, error));
      return cells.get(cell);
    }

    /**
     * Rethrows the cached LinkageError on every call, so a link that failed once keeps failing the
     * same way.
     */
    Object get() {
      if (error != null) {
        throw error;
      } else {
        return value;
      }
    }

    /**
     * arguments holds the Lookup, the name, the requested MethodType and the data, in that order.
     * The result must be a CallSite whose target type equals arguments[2]. Errors pass through
     * unchanged, and any other Throwable is wrapped in BootstrapMethodError.
     */
    static Object site(MethodHandle bootstrap, Object ... arguments) {
      Object result;
      try {
        result = bootstrap.invokeWithArguments(arguments);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
      return result;
    }

    static Object constant(MethodHandle bootstrap, Object ... arguments) {
      Object result;
      try {
        // The bootstrap handle must take at least two parameters, the first a
        // MethodHandles.Lookup, or BootstrapMethodError is thrown before it is invoked.
        if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        // Passing the result through an identity handle of the class in arguments[2], via invoke,
        // converts it to that type, for example by unboxing or casting. A mismatch throws, and the
        // error is wrapped below.
        result = MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error e) {
        throw e;
      } catch (Throwable e) {
        throw new BootstrapMethodError(e);
      }
      return result;
    }

    /**
     * When the reflective exception's cause is already a LinkageError, that cause is returned as
     * is. Otherwise the exception type decides the error: IllegalAccessException gives
     * IllegalAccessError, NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException
     * gives NoSuchFieldError, and anything else gives IncompatibleClassChangeError. The new
     * error's cause is the original cause when there is one, else the exception itself.
     */
    static LinkageError failure(ReflectiveOperationException err) {
      if (err.getCause() instanceof LinkageError) {
        return (LinkageError) err.getCause();
      } else {
        LinkageError error = new IncompatibleClassChangeError(err.getMessage());
        if (err instanceof IllegalAccessException) {
          error = new IllegalAccessError(err.getMessage());
        }

        if (err instanceof NoSuchMethodException) {
          error = new NoSuchMethodError(err.getMessage());
        }

        if (err instanceof NoSuchFieldException) {
          error = new NoSuchFieldError(err.getMessage());
        }

        error.initCause(err.getCause() == null ? err : err.getCause());
        return error;
      }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
