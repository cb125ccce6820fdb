/*
 * Starts an embedded Jetty server that hosts two web applications behind one request-logging
 * handler, with optional HTTP Basic security and an optional cross-origin filter on each
 * application. Settings come from the configuration object returned by a.b(). Many library calls
 * go through small private static helpers; each helper links a CallSite once through bootstrap,
 * stores it in its own slot of the shared Linkage.cells array, and invokes its target with
 * invokeExact on every call. b() blocks in server.join() until the server stops, and e() stops the
 * server that b() stored in the server field.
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

/**
 * Web server with embedded Jetty.
 */
public class WebServer extends AbstractService {

  /** Logger. */
  private static final Logger LOG = LoggerFactory.getLogger(WebServer.class);

  /** Enable service. */
  private static boolean enabled = true;

  /** Apply security to the second web application. */
  private static boolean secureSecondContext = true;

  /** Apply security to the first web application. */
  private static boolean secureFirstContext = true;

  /** Server. */
  private Server server;

  /**
   * Constructor.
   */
  public WebServer() {
    // The service is registered with its superclass under a name and the number 100.
    super(OptLoginService$WebServer.D(""), 100);
  }

  /**
   * @return true if enabled
   */
  @Override
  public final boolean d() {
    // Reports the static enabled flag, which starts as true.
    return enabled;
  }

  /**
   * Start web server.
   */
  @Override
  public final void b() throws Exception {
    LOG.info(OptLoginService$AbstractService.B(""));

    // Every setting below is read from this one configuration object, so all lookups in this start
    // see the same source.
    a config = a.b();

    // Startup aborts before any server object exists when a boolean setting (default false) is on
    // but the related setting is missing.
    if (config.a(OptLoginService$AbstractService.B(""), false)
        && config.a(OptLoginService$AbstractService.B("")) == null) {
      throw new IllegalArgumentException(OptLoginService$AbstractService.B(""));
    }

    // A missing value here also aborts startup by throwing, before the port is read.
    final String path = config.a(OptLoginService$AbstractService.B(""));
    if (path == null) {
      throw new IllegalArgumentException(OptLoginService$AbstractService.B(""));
    }

    // Falls back to port 8080 when the setting is absent.
    int port = config.getInt(OptLoginService$AbstractService.B(""), 8080);

    String alloworigins = config.getString(OptLoginService$AbstractService.B(""));
    // StringUtils.split with no separator splits on whitespace and drops empty tokens, so runs of
    // spaces collapse. An unset value gives null from split and from join, and isNotBlank(null) is
    // false, so neither cross-origin filter is added.
    String allow = StringUtils.join(StringUtils.split(alloworigins), OptLoginService$AbstractService.B(""));

    // Creating the Server only records the port; nothing is bound until server.start() below.
    server = new Server(port);

    ContextHandlerCollection handlers = new ContextHandlerCollection();

    String webServerWarsDirectory = config.getString(OptLoginService$AbstractService.B(""));
    // This flag only lets an explicit WAR location from configuration replace the computed one; it
    // does not change how the path is computed.
    boolean webServerWarsDirectoryOverrideEnabled =
        readFlag(OptLoginService$AbstractService.B(""));

    // normalize() removes redundant "." and ".." segments before the path is turned into a URI and
    // then passed through toUrl and urlString to give the WAR location string.
    Path webServerWarsLocationPath = resolvePath(
        webServerWarsDirectory, new String[] { OptLoginService$AbstractService.B(""),
            OptLoginService$AbstractService.B("") })
        .normalize();
    String webServerWarLocation = urlString(
        toUrl(webServerWarsLocationPath.toUri()));
    // The existence check only feeds this debug message; a missing path does not stop startup
    // here.
    LOG.debug(OptLoginService$AbstractService.B(""),
        webServerWarsLocationPath.toString(),
        boxBoolean(existsFlag(webServerWarsLocationPath, new LinkOption[0])));
    // The computed location is replaced only when the override flag is on and the key is present;
    // either one alone keeps the computed value.
    if (webServerWarsDirectoryOverrideEnabled
        && config.containsKey(OptLoginService$AbstractService.B(""))) {
      webServerWarLocation = config.getString(OptLoginService$AbstractService.B(""));
    }

    WebAppContext webapp = new WebAppContext();
    webapp.setInitParameter(OptLoginService$AbstractService.B(""), OptLoginService$AbstractService.B(""));
    webapp.setInitParameter(OptLoginService$AbstractService.B(""), OptLoginService$AbstractService.B(""));
    webapp.setContextPath(OptLoginService$AbstractService.B(""));
    webapp.setWar(webServerWarLocation);

    // Even with this flag on, configureSecurity leaves the context unprotected when the user or
    // password setting is empty.
    if (secureFirstContext) {
      configureSecurity(webapp);
    }

    if (StringUtils.isNotBlank(allow)) {
      // Each context builds its own FilterHolder and CrossOriginFilter, which share only the allow
      // string.
      FilterHolder filter = new FilterHolder(new CrossOriginFilter());
      filter.setInitParameter(OptLoginService$AbstractService.B(""), allow);
      filter.setInitParameter(OptLoginService$AbstractService.B(""), OptLoginService$AbstractService.B(""));
      webapp.addFilter(filter, OptLoginService$AbstractService.B(""), enumSetOf(DispatcherType.class));
    }

    // The first context is added to the collection before the second.
    handlers.addHandler(webapp);

    WebAppContext context2 = new WebAppContext();
    context2.setInitParameter(OptLoginService$AbstractService.B(""), OptLoginService$AbstractService.B(""));
    context2.setInitParameter(OptLoginService$AbstractService.B(""), OptLoginService$AbstractService.B(""));
    context2.setContextPath(OptLoginService$AbstractService.B(""));
    // Uses the Second helpers, which own cells 8 to 13, so these call sites are linked and cached
    // apart from the ones used for the first context.
    Path webServer2WarsLocationPath = resolvePathSecond(
        webServerWarsDirectory, new String[] { OptLoginService$AbstractService.B(""),
            OptLoginService$AbstractService.B("") })
        .normalize();
    String webServer2WarLocation = urlStringSecond(
        toUrlSecond(webServer2WarsLocationPath.toUri()));
    LOG.debug(OptLoginService$AbstractService.B(""),
        webServer2WarsLocationPath.toString(),
        boxBooleanSecond(existsFlagSecond(webServer2WarsLocationPath, new LinkOption[0])));
    // The same override flag governs both contexts, but each context checks its own configuration
    // key.
    if (webServerWarsDirectoryOverrideEnabled
        && config.containsKey(OptLoginService$AbstractService.B(""))) {
      webServer2WarLocation = config.getString(OptLoginService$AbstractService.B(""));
    }

    // Security is attached before setWar here, the reverse of the first context; both happen
    // before server.start(), so the order between them is free.
    if (secureSecondContext) {
      configureSecurity(context2);
    }

    context2.setWar(webServer2WarLocation);

    if (StringUtils.isNotBlank(allow)) {
      FilterHolder filter = new FilterHolder(new CrossOriginFilter());
      filter.setInitParameter(OptLoginService$AbstractService.B(""), allow);
      filter.setInitParameter(OptLoginService$AbstractService.B(""), OptLoginService$AbstractService.B(""));
      context2.addFilter(filter, OptLoginService$AbstractService.B(""), enumSetOfSecond(DispatcherType.class));
    }

    // Both contexts now sit in one ContextHandlerCollection, which dispatches each request by
    // context path.
    handlers.addHandler(context2);

    NCSARequestLog requestLog = new NCSARequestLog();
    // The log file name is built by appending the WAR directory setting and then a fixed suffix
    // into a new StringBuilder, then converting the builder to a string.
    requestLog.setFilename(toFileName(appendText(appendPath(new StringBuilder(), 
        webServerWarsDirectory), OptLoginService$AbstractService.B(""))));
	  requestLog.setFilenameDateFormat(OptLoginService$AbstractService.B(""));
	  // Keeps one day of dated log files and appends to an existing file rather than truncating
	  // it.
	  requestLog.setRetainDays(1);
	  requestLog.setAppend(true);
	  requestLog.setExtended(true);
	  // Log timestamps use the ID of the JVM default time zone as read at startup.
	  requestLog.setLogTimeZone(timeZoneId(defaultTimeZone()));
	  requestLog.setLogLatency(true);
	  requestLog.setLogServer(true);

    RequestLogHandler requestLogHandler = new RequestLogHandler();
    requestLogHandler.setRequestLog(requestLog);
    // Wrapping the collection makes every request to either context pass through the request log.
    requestLogHandler.setHandler(handlers);

	  server.setHandler(requestLogHandler);
    // Stop-at-shutdown lets Jetty stop the server when the JVM shuts down, in addition to e().
    server.setStopAtShutdown(true);
    LOG.info(OptLoginService$AbstractService.B(""));
    // Startup errors from either context surface here as the exception thrown out of b().
    server.start();
    LOG.debug(server.dump());
    // join() blocks the calling thread until the server stops, so b() does not return while the
    // server runs.
    server.join();
  }

  /**
   * Configure web server security.
   * 
   * @param webapp web app
   */
  private static void configureSecurity(WebAppContext webapp) {
    // Credentials are read anew on each call, so both contexts get the values present at that
    // moment.
    a config = a.b();
    String user = config.getString(OptLoginService$AbstractService.B(""));
    String password = config.getString(OptLoginService$AbstractService.B(""));

    // A null or empty user or password leaves the context with no security handler at all, so it
    // serves requests without authentication.
    if (StringUtils.isEmpty(user) || StringUtils.isEmpty(password)) {
      LOG.info(OptLoginService$AbstractService.B(""));
      return;
    }

    LOG.info(OptLoginService$AbstractService.B(""));

    ConstraintSecurityHandler security = new ConstraintSecurityHandler();

    // The constraint demands authentication and permits a single role.
    Constraint constraint = new Constraint();
    constraint.setName(OptLoginService$AbstractService.B(""));
    constraint.setAuthenticate(true);
    constraint.setRoles(new String[] { OptLoginService$AbstractService.B("") });

    ConstraintMapping mapping = new ConstraintMapping();
    // The mapping's path spec decides which requests need credentials; requests outside it are not
    // challenged.
    mapping.setPathSpec(OptLoginService$AbstractService.B(""));
    mapping.setConstraint(constraint);

    security.setConstraintMappings(singletonList(mapping));
    // BASIC auth checks the credentials on each request against the login service built from the
    // configured user and password.
    security.setAuthenticator(new BasicAuthenticator());
    security.setLoginService(new OptLoginService(user, password));

    // Replaces any security handler the context already had; this must happen before the server
    // starts.
    webapp.setSecurityHandler(security);
  }

  /**
   * Stops service.
   */
  @Override
  public final void e() {
    // The superclass stop runs first, then the Jetty server. If e() runs before b() has assigned
    // server, the resulting NullPointerException is caught and logged like any other stop failure.
    super.e();
    try {
      LOG.info(OptLoginService$AbstractService.B(""));
      server.stop();
    } catch (Exception ex) {
      // Stop failures are logged and not rethrown, so callers of e() never see them.
      LOG.info(OptLoginService$AbstractService.B(""), ex);
    }
  }

  /**
   * Decodes an encrypted method reference and links it as a constant call site.
   */
  private static Object bootstrap(Object lookup, Object encoded, Object type, Object payloadSource) {
    MethodHandle handle;
    try {
      // Four running sums form an XOR mask; they are not reset between blocks, so each block of
      // eight chars depends on all blocks before it.
      int sum0 = 0, sum1 = 0, sum2 = 0, sum3 = 0;
      int[] key = new int[4];
      char[] encodedChars;
      try {
        // The arguments arrive as Object; a char[] is used directly, otherwise the
        // ClassCastException is caught and the value is treated as a String.
        encodedChars = (char[]) encoded;
      } catch (Exception ex) {
        encodedChars = ((String) encoded).toCharArray();
      }
      // Each key word packs two chars, with the odd-index char in the high 16 bits. Fewer than
      // eight chars throws here, and the outer catch turns that into BootstrapMethodError.
      key[0] = encodedChars[1] << 16 | encodedChars[0];
      key[1] = encodedChars[3] << 16 | encodedChars[2];
      key[2] = encodedChars[5] << 16 | encodedChars[4];
      key[3] = encodedChars[7] << 16 | encodedChars[6];
      char[] payload;
      try {
        payload = (char[]) payloadSource;
      } catch (Exception ex) {
        payload = ((String) payloadSource).toCharArray();
      }
      for (int i = 0, l = payload.length; i < l; i++) {
        // Every eight chars the four sums are refreshed by 48 mixing rounds that cycle through the
        // key words.
        if (i % 8 == 0) {
          for (int j = 0; j <= 47; j++) {
            sum1 += sum0 + ((sum0 << 6) ^ (sum0 >> 8)) + (key[j % 4] + j);
            sum0 += sum1 + ((sum1 << 6) ^ (sum1 >> 8)) + (key[j % 4] + j);
            sum3 += sum2 + ((sum2 << 6) ^ (sum2 >> 8)) + (key[j % 4] + j);
            sum2 += sum3 + ((sum3 << 6) ^ (sum3 >> 8)) + (key[j % 4] + j);
          }
        }
        // Even positions take the high 16 bits of sum0 or sum2, and odd positions take the low 16
        // bits of sum1 or sum3 through the char cast; the pattern repeats for positions 4 to 7.
        switch (i % 8) {
          case 0:
            payload[i] = (char) ((sum0 >> 16) ^ payload[i]);
            break;
          case 1:
            payload[i] = (char) (sum1 ^ payload[i]);
            break;
          case 2:
            payload[i] = (char) ((sum2 >> 16) ^ payload[i]);
            break;
          case 3:
            payload[i] = (char) (sum3 ^ payload[i]);
            break;
          case 4:
            payload[i] = (char) ((sum0 >> 16) ^ payload[i]);
            break;
          case 5:
            payload[i] = (char) (sum1 ^ payload[i]);
            break;
          case 6:
            payload[i] = (char) ((sum2 >> 16) ^ payload[i]);
            break;
          case 7:
            payload[i] = (char) (sum3 ^ payload[i]);
            break;
          default:
            break;
        }
      }
      // The unmasked layout is: char 0 is the invoke kind, char 1 is the owner class name length
      // n, chars 2 to n+1 are the name, char n+2 is the method name length m, and the rest is the
      // descriptor. For n=5 and m=3, the method name is chars 8 to 10 and the descriptor starts at
      // 5+3+3=11.
      Class<?> owner = Class.forName(new String(payload, 2, payload[1]));
      MethodHandle resolved;
      // The first char holds the invoke opcode; 0xb8 is invokestatic
      switch (payload[0]) {
        case '\u00b8':
          resolved = ((MethodHandles.Lookup) lookup).findStatic(
            owner,
            new String(payload, payload[1] + 3, payload[payload[1] + 2]),
            MethodType.fromMethodDescriptorString(
              new String(payload, payload[1] + payload[payload[1] + 2] + 3,
                payload.length - (payload[1] + payload[payload[1] + 2] + 3)),
              WebServer.class.getClassLoader()));
          break;
        default:
          // Any invoke kind other than the static one is resolved as a virtual method on the owner
          // class.
          resolved = ((MethodHandles.Lookup) lookup).findVirtual(
            owner,
            new String(payload, payload[1] + 3, payload[payload[1] + 2]),
            MethodType.fromMethodDescriptorString(
              new String(payload, payload[1] + payload[payload[1] + 2] + 3,
                payload.length - (payload[1] + payload[payload[1] + 2] + 3)),
              WebServer.class.getClassLoader()));
          break;
      }
      // asType adapts the resolved handle to the exact type the caller asked for; an incompatible
      // type throws and ends up as BootstrapMethodError.
      handle = resolved.asType((MethodType) type);
    } catch (Exception ex) {
      // Only Exceptions are caught, so Errors such as a failing class initializer propagate
      // unchanged, and the cause is not attached.
      throw new BootstrapMethodError();
    }
    // A ConstantCallSite never changes target, so caching it in a cell is enough for all later
    // calls.
    return new ConstantCallSite(handle);
  }

  /**
   * Cell 0. The first caller links the site through bootstrapHandle and Linkage.site. A
   * LinkageError is cached as well, so every later call rethrows the same error without trying to
   * link again.
   */
  private static boolean readFlag(Object p0) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
      linked = Linkage.keep(0, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        readFlagType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(0, null, ex);
      }
    }
    try {
      // invokeExact needs the call shape to match the site type exactly (Object in, primitive
      // boolean out), so changing the cast or the parameter type breaks the call.
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      // pass rethrows the target's Throwable unchanged, checked exceptions included, without
      // wrapping.
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 1 caches the handle of this class's static bootstrap method. Reflective failures are
   * turned into the matching LinkageError first, so they are cached and rethrown the same way.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
      linked = Linkage.keep(1, MethodHandles.lookup().findStatic(
        WebServer.class,
        "",
        bootstrapType()), null);
      } catch (ReflectiveOperationException ex) {
      linked = Linkage.keep(1, null, Linkage.failure(ex));
      } catch (LinkageError ex) {
      linked = Linkage.keep(1, null, ex);
      }
    }
    return (MethodHandle) linked.get();
  }

  private static MethodType bootstrapType() {
    // Four Object parameters and an Object result, matching the bootstrap signature; Linkage.site
    // passes lookup, name, type and payload in that order.
    return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
  }

  private static MethodType readFlagType() {
    // Site type for readFlag: one Object in, primitive boolean out.
    return MethodType.methodType(boolean.class, Object.class);
  }

  /**
   * Cell 2, same lazy-link pattern; the cast to String must match stringType() for invokeExact.
   */
  private static String urlString(Object p0) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
      linked = Linkage.keep(2, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        stringType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(2, null, ex);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Shared by cells 2, 8, 14 and 17: one Object in, String out.
   */
  private static MethodType stringType() {
    return MethodType.methodType(String.class, Object.class);
  }

  /**
   * Cell 3; its result feeds urlString when the first WAR location is computed.
   */
  private static URL toUrl(Object p0) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
      linked = Linkage.keep(3, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        urlType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(3, null, ex);
      }
    }
    try {
      return (URL) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Shared by cells 3 and 9: one Object in, URL out.
   */
  private static MethodType urlType() {
    return MethodType.methodType(URL.class, Object.class);
  }

  /**
   * Cell 4; the String[] parameter must stay String[] and not Object, or invokeExact no longer
   * matches pathType().
   */
  private static Path resolvePath(Object p0, String[] p1) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
      linked = Linkage.keep(4, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        pathType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(4, null, ex);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Shared by cells 4 and 10: an Object and a String[] in, Path out.
   */
  private static MethodType pathType() {
    return MethodType.methodType(Path.class, Object.class, String[].class);
  }

  /**
   * Cell 5; takes a primitive boolean and returns a Boolean for the debug log arguments.
   */
  private static Boolean boxBoolean(boolean p0) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
      linked = Linkage.keep(5, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        boxedBooleanType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(5, null, ex);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Shared by cells 5 and 11: primitive boolean in, Boolean out.
   */
  private static MethodType boxedBooleanType() {
    return MethodType.methodType(Boolean.class, boolean.class);
  }

  /**
   * Cell 6; an empty LinkOption array is passed by b() for the first WAR path.
   */
  private static boolean existsFlag(Object p0, LinkOption[] p1) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
      linked = Linkage.keep(6, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        existsType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(6, null, ex);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Shared by cells 6 and 12: an Object and a LinkOption[] in, primitive boolean out.
   */
  private static MethodType existsType() {
    return MethodType.methodType(boolean.class, Object.class, LinkOption[].class);
  }

  /**
   * Cell 7; the raw EnumSet result gives the dispatcher types for the first context's filter
   * mapping.
   */
  private static EnumSet enumSetOf(Object p0) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
      try {
      linked = Linkage.keep(7, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        enumSetType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(7, null, ex);
      }
    }
    try {
      return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Shared by cells 7 and 13: one Object in, EnumSet out.
   */
  private static MethodType enumSetType() {
    return MethodType.methodType(EnumSet.class, Object.class);
  }

  /**
   * Cell 8; same site type as cell 2 but linked and cached separately.
   */
  private static String urlStringSecond(Object p0) {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
      try {
      linked = Linkage.keep(8, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        stringType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(8, null, ex);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 9; the second-context counterpart of toUrl.
   */
  private static URL toUrlSecond(Object p0) {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
      try {
      linked = Linkage.keep(9, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        urlType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(9, null, ex);
      }
    }
    try {
      return (URL) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 10; the second-context counterpart of resolvePath.
   */
  private static Path resolvePathSecond(Object p0, String[] p1) {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
      try {
      linked = Linkage.keep(10, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        pathType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(10, null, ex);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 11; the second-context counterpart of boxBoolean.
   */
  private static Boolean boxBooleanSecond(boolean p0) {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
      try {
      linked = Linkage.keep(11, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        boxedBooleanType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(11, null, ex);
      }
    }
    try {
      return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 12; the second-context counterpart of existsFlag.
   */
  private static boolean existsFlagSecond(Object p0, LinkOption[] p1) {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
      try {
      linked = Linkage.keep(12, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        existsType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(12, null, ex);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 13; gives the dispatcher types for the second context's filter mapping.
   */
  private static EnumSet enumSetOfSecond(Object p0) {
    Linkage linked = Linkage.cells.get(13);
    if (linked == null) {
      try {
      linked = Linkage.keep(13, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        enumSetType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(13, null, ex);
      }
    }
    try {
      return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 14; converts the builder assembled for the request log file name into a String.
   */
  private static String toFileName(Object p0) {
    Linkage linked = Linkage.cells.get(14);
    if (linked == null) {
      try {
      linked = Linkage.keep(14, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        stringType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(14, null, ex);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 15; receives the builder returned by appendPath and returns a builder for toFileName.
   */
  private static StringBuilder appendText(Object p0, Object p1) {
    Linkage linked = Linkage.cells.get(15);
    if (linked == null) {
      try {
      linked = Linkage.keep(15, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        appendType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(15, null, ex);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Shared by cells 15 and 16: two Objects in, StringBuilder out.
   */
  private static MethodType appendType() {
    return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
  }

  /**
   * Cell 16; called first, on a fresh StringBuilder and the WAR directory setting.
   */
  private static StringBuilder appendPath(Object p0, Object p1) {
    Linkage linked = Linkage.cells.get(16);
    if (linked == null) {
      try {
      linked = Linkage.keep(16, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        appendType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(16, null, ex);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 17; turns the TimeZone from defaultTimeZone into the string passed to setLogTimeZone.
   */
  private static String timeZoneId(Object p0) {
    Linkage linked = Linkage.cells.get(17);
    if (linked == null) {
      try {
      linked = Linkage.keep(17, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        stringType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(17, null, ex);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Cell 18; the only helper whose site takes no arguments.
   */
  private static TimeZone defaultTimeZone() {
    Linkage linked = Linkage.cells.get(18);
    if (linked == null) {
      try {
      linked = Linkage.keep(18, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        timeZoneType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(18, null, ex);
      }
    }
    try {
      return (TimeZone) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * No parameters, TimeZone out.
   */
  private static MethodType timeZoneType() {
    return MethodType.methodType(TimeZone.class);
  }

  /**
   * Cell 19; wraps the single constraint mapping in the List that setConstraintMappings expects.
   */
  private static List singletonList(Object p0) {
    Linkage linked = Linkage.cells.get(19);
    if (linked == null) {
      try {
      linked = Linkage.keep(19, Linkage.site(
        bootstrapHandle(),
        MethodHandles.lookup(),
        "",
        listType(),
        ""), null);
      } catch (LinkageError ex) {
      linked = Linkage.keep(19, null, ex);
      }
    }
    try {
      return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * One Object in, raw List out.
   */
  private static MethodType listType() {
    return MethodType.methodType(List.class, Object.class);
  }

  /**
   * Lazily linked call sites, one cell per site.
   */
  private static final class Linkage {

    /**
     * Twenty slots, one for each of indices 0 to 19; each index is used by exactly one helper, so
     * reusing an index would make two helpers share one call site.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);

    /**
     * Exactly one of value and error is meaningful for a stored cell: the linked object, or the
     * failure to rethrow.
     */
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    static Linkage keep(int index, Object value, LinkageError error) {
      // compareAndSet lets the first writer win; a thread that loses a race discards its own
      // result and returns the stored one, so all callers see one call site per cell.
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }

    Object get() {
      // A cached failure is rethrown on every call, so a cell that failed to link never retries.
      if (error != null) {
        throw error;
      }
      return value;
    }

    static Object site(MethodHandle handle, Object... args) {
      try {
        // args are passed in the order lookup, name, type, payload, so args[2] is the requested
        // MethodType used in the check below.
        Object result = handle.invokeWithArguments(args);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        // The site is rejected unless its target type equals the requested type exactly, which
        // keeps the later invokeExact calls valid.
        if (!((CallSite) result).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return result;
      } catch (Error ex) {
        throw ex;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    static Object constant(MethodHandle handle, Object... args) {
      try {
        // The handle must take at least two parameters with a Lookup first, or linking fails at
        // once.
        if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        // identity on the class in args[2], called through invoke, casts the handle's result to
        // that class; a mismatch becomes a BootstrapMethodError.
        return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
      } catch (Error ex) {
        throw ex;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    static LinkageError failure(ReflectiveOperationException ex) {
      // A cause that is already a LinkageError is returned as is.
      if (ex.getCause() instanceof LinkageError) {
        return (LinkageError) ex.getCause();
      }
      // IncompatibleClassChangeError is the default; the later checks replace it with the closest
      // matching error, and the cause is the original cause or, if there is none, the exception
      // itself.
      LinkageError result = new IncompatibleClassChangeError(ex.getMessage());
      if (ex instanceof IllegalAccessException) result = new IllegalAccessError(ex.getMessage());
      if (ex instanceof NoSuchMethodException) result = new NoSuchMethodError(ex.getMessage());
      if (ex instanceof NoSuchFieldException) result = new NoSuchFieldError(ex.getMessage());
      result.initCause(ex.getCause() == null ? ex : ex.getCause());
      return result;
    }

    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      // The unchecked cast to T is erased, so any Throwable escapes without being declared; the
      // RuntimeException return type only lets callers write throw, since this method never
      // returns.
      throw (T) t;
    }
  }
}
