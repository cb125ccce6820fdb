/*
 * Installs a bundled executable and writes a configuration for it. install picks a config path
 * from the arguments, or a default under a base directory, and derives sibling paths and a
 * template text from it. It then copies a class-path resource into the install directory, sets
 * paths and settings as entries on a config obtained from a factory, and finally commits and
 * finishes through that factory. Most calls in install go through private static wrappers, each of
 * which links a call site on first use through a bootstrap method. Each wrapper caches the
 * CallSite, or the LinkageError it raised, in its own numbered slot of Linkage.cells and then
 * calls the target with invokeExact. Slot 1 holds the bootstrap handle that every other slot needs
 * while linking.
 */
package ru.branora.a.b;

import faq.dvc.th;

import java.io.File;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.f;

/**
 * Declares no instance state. Its work is done by the static install entry point and the private
 * wrappers below it.
 */
public class Installer extends f {

  /**
   * In the shown code this logger is used only for the warning about a missing source executable.
   */
  private final static Logger logger = LoggerFactory.getLogger(Installer.class);

  /**
   * Runs the whole setup in one pass with no try or finally, so if a step such as the resource
   * copy throws, entries already set on cfg are never committed or finished. The args array is
   * read twice: first by resolveConfigPath for an explicit config location, then as key/value
   * overrides.
   */
  public static void install(String... args) {
    // A null result means the arguments supplied no config path, and the default below takes over.
    String cmdConfig = resolveConfigPath(args);

    // The base directory comes from text returned by asText, which is wrapped in a File and passed
    // through asFile. absolutePath then turns it into user_dir, which anchors both the default
    // config path and the source executable lookup.
    File homeDir = asFile(new File(asText(c$b.s(""))));
    String user_dir = absolutePath(homeDir);
    // The default applies only when the arguments gave none. An explicit path is used as given,
    // with no normalisation in this method.
    if (cmdConfig == null) {
      cmdConfig = resolveChild(user_dir, new String[]{c$b.s("")}).toString();
    }
    // configPath and its text form configDir are derived after the default is chosen, so they
    // follow whichever config path was selected.
    Path configPath = resolveTarget(cmdConfig, new String[]{c$b.s("")});
    String configDir = pathText(configPath);

    // sb is the one builder threaded through the chains below. builderText receives it only after
    // every chain has run, so the order of these statements fixes the order of the template text.
    StringBuilder sb = new StringBuilder();
    // Java evaluates this left to right and inside out: appendBase runs on sb first, then
    // resolveSource computes a path from cmdConfig and its text goes to appendValue, and
    // appendSection runs last on the builder that appendValue returned.
    appendSection(appendValue(appendBase(sb, c$b.s("")), resolveSource(cmdConfig, new String[]{c$b.s(""), c$b.s("")}).toString()), c$b.s(""));
    // Called on sb directly rather than chained, so its returned builder is discarded.
    appendSectionBreak(sb, c$b.s(""));
    // configPath itself, not its string form, goes to appendEntry, because that helper's
    // parameters are typed Object.
    appendPath(appendEntry(appendName(sb, c$b.s("")), configPath), c$b.s(""));
    // cmdConfig is the value given to appendMark, the middle step between appendBlock and
    // appendCount.
    appendCount(appendMark(appendBlock(sb, c$b.s("")), cmdConfig), c$b.s(""));
    // The final chain passes cmdConfig to appendSlash after appendHeader, and the result is
    // dropped because sb already holds the text.
    appendSlash(appendHeader(sb, c$b.s("")), cmdConfig);

    // templateContent is the finished text. It is stored later as a single config entry.
    String templateContent = builderText(sb);

    // vaultConfigPath, containerRoot and installDir are all resolved from cmdConfig. containerRoot
    // later feeds two derived entries, and installDir receives the copied executable.
    String vaultConfigPath = resolveAlt(cmdConfig, new String[]{c$b.s(""), c$b.s("")}).toString();
    String containerRoot = resolveLib(cmdConfig, new String[]{c$b.s("")}).toString();
    String installDir = resolveJar(cmdConfig, new String[]{c$b.s("")}).toString();

    // The candidate source executable is built from user_dir plus four path segments.
    // resolveExisting then receives it with an empty segment array, and its Path is turned into a
    // File for the existence check.
    String sourceExecutablePath = resolveFileName(user_dir, new String[]{c$b.s(""), c$b.s(""), c$b.s(""), c$b.s("")}).toString();
    File sourceExecutableFile = resolveExisting(sourceExecutablePath, new String[0]).toFile();
    // A missing file does not stop the install. A warning with the original path is logged and a
    // replacement text takes its place, so the entry written from sourceExecutablePath later holds
    // that replacement.
    if (!fileExists(sourceExecutableFile)) {
      logger.warn(c$b.s(""), sourceExecutablePath);
      sourceExecutablePath = c$b.s("");
    }

    // The resource is looked up relative to Installer.class and wrapped by openResource. The
    // stream is handed to copyStream and is not closed in this method.
    InputStream resourceStream = openResource(Installer.class, c$b.s(""));
    Path executablePath = resolveDest(installDir, new String[]{c$b.s("")});
    // ensureDirectory receives executablePath itself, and its boolean result is ignored, so the
    // copy is attempted whatever it returns.
    ensureDirectory(executablePath);
    // The empty CopyOption array matches the typed parameter that copyStream's call site expects.
    // The returned count is discarded.
    copyStream(resourceStream, executablePath, new CopyOption[0]);

    // The factory must exist first, because openConfig derives cfg from it, and the same factory
    // object is committed and finished at the end.
    b_2 factory = newFactory();
    c_2 cfg = openConfig(factory);

    // The destination of the copied executable is recorded first, through putEntry, which has its
    // own call-site slot apart from the setEntry helpers.
    putEntry(cfg, c$b.s(""), executablePath.toString());

    // Each setEntryNN helper links its own call site, and the number in its name is not its slot
    // index: setEntry33 uses slot 34, and so on.
    setEntry33(cfg, c$b.s(""), c$b.s(""));
    setEntry34(cfg, c$b.s(""), c$b.s(""));
    // At this point sourceExecutablePath is either the found file path or the replacement chosen
    // when the file was missing.
    setEntry35(cfg, c$b.s(""), sourceExecutablePath);
    setEntry36(cfg, c$b.s(""), configDir);
    setEntry37(cfg, c$b.s(""), vaultConfigPath);
    setEntry38(cfg, c$b.s(""), templateContent);
    setEntry39(cfg, c$b.s(""), c$b.s(""));
    setEntry40(cfg, c$b.s(""), c$b.s(""));
    setEntry41(cfg, c$b.s(""), c$b.s(""));
    setEntry42(cfg, c$b.s(""), c$b.s(""));
    setEntry43(cfg, c$b.s(""), c$b.s(""));
    setEntry44(cfg, c$b.s(""), c$b.s(""));

    setEntry45(cfg, c$b.s(""), c$b.s(""));
    setEntry46(cfg, c$b.s(""), c$b.s(""));
    setEntry47(cfg, c$b.s(""), containerRoot);
    setEntry48(cfg, c$b.s(""), c$b.s(""));

    // Two further entries hold paths resolved under containerRoot, each from a single segment.
    setEntry49(cfg, c$b.s(""), resolvePart(containerRoot, new String[]{c$b.s("")}).toString());

    setEntry51(cfg, c$b.s(""), resolvePart2(containerRoot, new String[]{c$b.s("")}).toString());

    setEntry53(cfg, c$b.s(""), c$b.s(""));
    setEntry54(cfg, c$b.s(""), installDir);

    // Overrides run after every default entry, so a key given on the command line is set after the
    // defaults. When a key appears twice, its setEntry57 calls run in argument order, so the later
    // value is set last.
    for (String arg : args) {
      // The split result is cast to String[], and any other type throws ClassCastException. An
      // argument that yields fewer than two parts fails at p[1] with
      // ArrayIndexOutOfBoundsException.
      String[] p = (String[]) splitArg(arg, c$b.s("")); // p[0] = key, p[1] = new value
      String key = p[0];
      // Arguments whose key matches the text compared here are not written as entries.
      if (!equalsText(key, c$b.s(""))) {
        setEntry57(cfg, key, p[1]);
      }
    }

    // commit precedes finish on the same factory, and both run only after every entry, overrides
    // included, has been set.
    commit(factory);

    finish(factory);
  }

  /**
   * Wraps the stream from getResourceStream in th. Any Throwable, checked or not, is rethrown
   * unchanged through rethrow, so the method needs no throws clause.
   */
  static InputStream openResource(Class type, String name) {
    try {
      return new th(getResourceStream(type, name));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Bootstrap for every call site: decodes the owner class, method name and descriptor from the encoded text
  private static Object Gc(Object lookup, Object keyText, Object type, Object descriptorText) {
    // Assigned only on success. Any Exception inside the try becomes a BootstrapMethodError with
    // no cause attached.
    MethodHandle handle;
    try {
      char[] keyChars;
      try {
        // keyText may be a char[] or a String. The cast is tried first, and the ClassCastException
        // from a String falls back to toCharArray. The key chars are only read, never written.
        keyChars = (char[]) keyText;
      } catch (Exception e) {
        keyChars = ((String) keyText).toCharArray();
      }
      // Eight chars form four 32-bit key words, with the low half first. For example, keyChars[0]
      // = 1 and keyChars[1] = 2 give key[0] = 2 << 16 | 1 = 131073. A key shorter than eight chars
      // throws ArrayIndexOutOfBoundsException, which the outer catch turns into
      // BootstrapMethodError.
      int[] key = new int[4];
      key[0] = keyChars[1] << 16 | keyChars[0];
      key[1] = keyChars[3] << 16 | keyChars[2];
      key[2] = keyChars[5] << 16 | keyChars[4];
      key[3] = keyChars[7] << 16 | keyChars[6];

      char[] text;
      try {
        // When descriptorText is a char[], the loop below overwrites that array in place. A String
        // is first copied by toCharArray, so the caller's text is left untouched.
        text = (char[]) descriptorText;
      } catch (Exception e) {
        text = ((String) descriptorText).toCharArray();
      }

      // The four state words start at zero and are updated only from the key and the round
      // counter, never from the text. The keystream therefore depends on the key and the position
      // alone.
      int s0 = 0;
      int s1 = 0;
      int s2 = 0;
      int s3 = 0;
      int length = text.length;
      for (int i = 0; i < length; i++) {
        // The state is stirred by 48 rounds at positions 0, 8, 16 and so on. It carries over
        // between blocks, so the second block continues from the state the first one left.
        // Additions wrap on int overflow, and >> is an arithmetic shift.
        if (i % 8 == 0) {
          for (int round = 0; round <= 47; round++) {
            // Each line mixes one word into its partner with (x << 6 ^ x >> 8) and adds key[round
            // % 4] + round, so the four key words cycle twelve times over the 48 rounds.
            s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
            s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
            s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
            s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
          }
        }
        // Within a block, positions 0 and 4 take the high 16 bits of s0, and positions 2 and 6 the
        // high 16 bits of s2. Positions 1 and 5 use s1, and positions 3 and 7 use s3, and the char
        // cast keeps only the low 16 bits of each result.
        switch (i % 8) {
          case 0:
          case 4:
            text[i] = (char) (s0 >> 16 ^ text[i]);
            break;
          case 1:
          case 5:
            text[i] = (char) (s1 ^ text[i]);
            break;
          case 2:
          case 6:
            text[i] = (char) (s2 >> 16 ^ text[i]);
            break;
          default:
            text[i] = (char) (s3 ^ text[i]);
            break;
        }
      }

      // Decoded layout: text[0] selects the lookup kind, text[1] is the owner name length and the
      // owner name starts at index 2. Next come one length char and the method name, and the rest
      // is the descriptor. For example, ownerLength 16 and nameLength 5 put the name length at
      // index 18, the name at 19 to 23 and the descriptor start at 16 + 5 + 3 = 24.
      int ownerLength = text[1];
      // Class.forName uses Installer's defining loader and initialises the owner class. A missing
      // class throws ClassNotFoundException, which becomes BootstrapMethodError below.
      Class<?> owner = Class.forName(new String(text, 2, ownerLength));
      int nameLength = text[ownerLength + 2];
      int descriptorStart = ownerLength + nameLength + 3;
      MethodHandle found;
      // 184 is the invokestatic opcode
      if (text[0] == '\u00b8') {
        // Static lookup. Class names inside the descriptor are resolved through Installer's class
        // loader.
        found = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(text, ownerLength + 3, nameLength),
                MethodType.fromMethodDescriptorString(new String(text, descriptorStart, text.length - descriptorStart),
                        Installer.class.getClassLoader()));
      } else {
        // Any other kind char takes the virtual route, where the found handle takes the receiver
        // as its first parameter before the descriptor's parameters.
        found = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(text, ownerLength + 3, nameLength),
                MethodType.fromMethodDescriptorString(new String(text, descriptorStart, text.length - descriptorStart),
                        Installer.class.getClassLoader()));
      }
      // asType adapts the exact signature found to the erased call-site type, for example a
      // virtual String method on a String receiver to (Object)String. Types that cannot be
      // converted throw WrongMethodTypeException, which is also mapped to BootstrapMethodError.
      handle = found.asType((MethodType) type);
    } catch (Exception e) {
      // The original exception is dropped, so a failed bootstrap reports no cause.
      throw new BootstrapMethodError();
    }
    // A ConstantCallSite keeps this target permanently. Once a slot is filled, the Linkage cache
    // never asks for a new call site.
    return new ConstantCallSite(handle);
  }

  /**
   * Throws t without wrapping. The cast to T is unchecked and erased, so checked exceptions escape
   * without a throws clause. The RuntimeException return type is never produced; it only lets
   * callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  /**
   * Every wrapper below follows the same pattern as this one: read its slot, link on first use
   * through Linkage.site, cache the CallSite or LinkageError, then invoke the target. If two
   * threads link at once, keep retains whichever result reaches the slot first, and both threads
   * use that one.
   */
  private static String resolveConfigPath(String[] value) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
      try {
        // site forwards the lookup, key text, expected MethodType and encoded descriptor as the
        // four bootstrap arguments, in the order Gc takes them. The third one, (String[])String
        // here, is the type that site checks the result against.
        linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromArrayType(), ""), null);
      } catch (LinkageError error) {
        // A LinkageError raised while linking, including one cached for the bootstrap slot, is
        // itself cached. Every later call on this wrapper then throws that same error without
        // retrying.
        linked = Linkage.keep(0, null, error);
      }
    }
    try {
      // invokeExact needs the exact static types: a String[] argument and a (String) cast on the
      // result. Changing either, such as widening the parameter, throws WrongMethodTypeException.
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
    } catch (Throwable thrown) {
      // Exceptions thrown by the target, checked ones included, propagate unchanged through
      // Linkage.pass.
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Finds and caches in slot 1 the static method of Installer whose signature is given by
   * bootstrapType, which is the shape Gc has. Reflective failures are converted by Linkage.failure
   * into a LinkageError and cached, so if the bootstrap cannot be found, every wrapper linked
   * afterwards fails with that same error.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage linked = Linkage.cells.get(1);
    if (linked == null) {
      try {
        linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Installer.class, "", bootstrapType()), null);
      } catch (ReflectiveOperationException error) {
        linked = Linkage.keep(1, null, Linkage.failure(error));
      } catch (LinkageError error) {
        linked = Linkage.keep(1, null, error);
      }
    }
    return (MethodHandle) linked.get();
  }

  /**
   * Four Object parameters and an Object result, so site can pass the lookup, key text, type and
   * descriptor as plain Objects through invokeWithArguments.
   */
  private static MethodType bootstrapType() {
    return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
  }

  /**
   * Expected call type of resolveConfigPath. It must equal the linked target's type exactly, or
   * site rejects the call site.
   */
  private static MethodType stringFromArrayType() {
    return MethodType.methodType(String.class, new Class<?>[]{String[].class});
  }

  /**
   * Slot 2. install calls it to obtain the text that names the base directory.
   */
  private static String asText(Object arg) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
      try {
        linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(2, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Shared by asText, absolutePath, pathText and builderText. Different methods can share one
   * erased type because Gc adapts each method it finds with asType.
   */
  private static MethodType stringFromObjectType() {
    return MethodType.methodType(String.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 3. install passes it the base directory's File and keeps the String as user_dir.
   */
  private static String absolutePath(Object arg) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
      try {
        linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(3, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 4. The (File) cast on the result must match fileFromObjectType for invokeExact to accept
   * the call.
   */
  private static File asFile(Object arg) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
      try {
        linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", fileFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(4, null, error);
      }
    }
    try {
      return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType fileFromObjectType() {
    return MethodType.methodType(File.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 5. Takes a base and a String[] of segments and returns a Path. install uses it only for
   * the default config path, whose string form replaces a null cmdConfig.
   */
  private static Path resolveChild(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
      try {
        linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(5, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Shared by every helper that takes a base plus a String[] of segments. The array parameter must
   * stay String[], or invokeExact stops matching.
   */
  private static MethodType pathFromObjectArrayType() {
    return MethodType.methodType(Path.class, new Class<?>[]{Object.class, String[].class});
  }

  /**
   * Slot 6. Turns configPath into configDir, the text later stored as an entry.
   */
  private static String pathText(Object arg) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
      try {
        linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(6, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 7. Derives configPath from cmdConfig and one segment.
   */
  private static Path resolveTarget(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(7);
    if (linked == null) {
      try {
        linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(7, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 8. The builder helpers share builderFromTwoType: install passes the builder, or the
   * previous helper's result, first and a value second, and each returns the StringBuilder that
   * the next step of its chain receives.
   */
  private static StringBuilder appendSection(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(8);
    if (linked == null) {
      try {
        linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(8, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Both parameters are Object, so a Path such as configPath can be passed in without first
   * converting it to text.
   */
  private static MethodType builderFromTwoType() {
    return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
  }

  /**
   * Slot 9. Its value argument is the text of the path built by resolveSource.
   */
  private static StringBuilder appendValue(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(9);
    if (linked == null) {
      try {
        linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(9, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 10. The first step applied to sb in the opening chain.
   */
  private static StringBuilder appendBase(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(10);
    if (linked == null) {
      try {
        linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(10, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 11. Takes two segments under cmdConfig, and its toString feeds appendValue.
   */
  private static Path resolveSource(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(11);
    if (linked == null) {
      try {
        linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(11, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 12. Its return value is not used by install.
   */
  private static StringBuilder appendSectionBreak(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(12);
    if (linked == null) {
      try {
        linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(12, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 13. The last step of the chain that records configPath.
   */
  private static StringBuilder appendPath(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(13);
    if (linked == null) {
      try {
        linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(13, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 14. Receives configPath as an Object rather than as text.
   */
  private static StringBuilder appendEntry(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(14);
    if (linked == null) {
      try {
        linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(14, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 15. The step that starts the configPath chain on sb.
   */
  private static StringBuilder appendName(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(15);
    if (linked == null) {
      try {
        linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(15, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 16. Closes the chain whose middle step received cmdConfig.
   */
  private static StringBuilder appendCount(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(16);
    if (linked == null) {
      try {
        linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(16, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 17. Its value argument is cmdConfig.
   */
  private static StringBuilder appendMark(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(17);
    if (linked == null) {
      try {
        linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(17, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 18. The step that starts the chain carrying cmdConfig through appendMark.
   */
  private static StringBuilder appendBlock(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(18);
    if (linked == null) {
      try {
        linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(18, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 19. The final step of the last chain, whose result install discards.
   */
  private static StringBuilder appendSlash(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(19);
    if (linked == null) {
      try {
        linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(19, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 20. Applied to sb just before appendSlash.
   */
  private static StringBuilder appendHeader(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(20);
    if (linked == null) {
      try {
        linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(20, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 21. Produces templateContent from sb once every chain has run.
   */
  private static String builderText(Object arg) {
    Linkage linked = Linkage.cells.get(21);
    if (linked == null) {
      try {
        linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(21, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 22. Yields vaultConfigPath from cmdConfig and two segments.
   */
  private static Path resolveAlt(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(22);
    if (linked == null) {
      try {
        linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(22, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 23. Yields containerRoot, which also seeds the paths for slots 51 and 53.
   */
  private static Path resolveLib(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(23);
    if (linked == null) {
      try {
        linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(23, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 24. Yields installDir, under which the executable is copied.
   */
  private static Path resolveJar(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(24);
    if (linked == null) {
      try {
        linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(24, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 25. The (boolean) cast must stay primitive: a Boolean cast would change the call's return
   * type and make invokeExact throw WrongMethodTypeException.
   */
  private static boolean fileExists(Object arg) {
    Linkage linked = Linkage.cells.get(25);
    if (linked == null) {
      try {
        linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(25, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Shared by fileExists and ensureDirectory.
   */
  private static MethodType booleanFromObjectType() {
    return MethodType.methodType(boolean.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 26. In install it is called with an empty segment array, and the returned Path is turned
   * into a File.
   */
  private static Path resolveExisting(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(26);
    if (linked == null) {
      try {
        linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(26, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 27. Builds the source executable candidate from user_dir and four segments.
   */
  private static Path resolveFileName(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(27);
    if (linked == null) {
      try {
        linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(27, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 28. install ignores the boolean result.
   */
  private static boolean ensureDirectory(Object arg) {
    Linkage linked = Linkage.cells.get(28);
    if (linked == null) {
      try {
        linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(28, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 29. Yields the destination file path under installDir.
   */
  private static Path resolveDest(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(29);
    if (linked == null) {
      try {
        linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(29, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 30. options is typed CopyOption[] to match longFromCopyType exactly. The long result is
   * returned to install, which ignores it.
   */
  private static long copyStream(Object arg, Object arg1, CopyOption[] options) {
    Linkage linked = Linkage.cells.get(30);
    if (linked == null) {
      try {
        linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longFromCopyType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(30, null, error);
      }
    }
    try {
      return (long) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, options);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType longFromCopyType() {
    return MethodType.methodType(long.class, new Class<?>[]{Object.class, Object.class, CopyOption[].class});
  }

  /**
   * Slot 31. Because invokeExact is used as a statement, its symbolic return type is void, which
   * matches voidFromThreeType.
   */
  private static void putEntry(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(31);
    if (linked == null) {
      try {
        linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(31, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Shared by putEntry and every setEntry helper. Each of these still has its own slot and
   * therefore its own bootstrap result.
   */
  private static MethodType voidFromThreeType() {
    return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class, Object.class});
  }

  /**
   * Slot 32. The (c_2) cast fixes the call's return type, so it must match configFromObjectType.
   */
  private static c_2 openConfig(Object arg) {
    Linkage linked = Linkage.cells.get(32);
    if (linked == null) {
      try {
        linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", configFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(32, null, error);
      }
    }
    try {
      return (c_2) ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType configFromObjectType() {
    return MethodType.methodType(c_2.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 33. Takes no arguments, so invokeExact is called with an empty argument list to match
   * factoryFromNothingType.
   */
  private static b_2 newFactory() {
    Linkage linked = Linkage.cells.get(33);
    if (linked == null) {
      try {
        linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", factoryFromNothingType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(33, null, error);
      }
    }
    try {
      return (b_2) ((CallSite) linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType factoryFromNothingType() {
    return MethodType.methodType(b_2.class, new Class<?>[]{});
  }

  /**
   * Slot 34. Sets the first of the fixed entries after the executable path.
   */
  private static void setEntry33(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(34);
    if (linked == null) {
      try {
        linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(34, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 35. Same void shape as the other entry setters.
   */
  private static void setEntry34(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(35);
    if (linked == null) {
      try {
        linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(35, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 36. install passes sourceExecutablePath as its value.
   */
  private static void setEntry35(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(36);
    if (linked == null) {
      try {
        linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(36, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 37. install passes configDir.
   */
  private static void setEntry36(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(37);
    if (linked == null) {
      try {
        linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(37, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 38. install passes vaultConfigPath.
   */
  private static void setEntry37(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(38);
    if (linked == null) {
      try {
        linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(38, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 39. install passes the whole templateContent as one value.
   */
  private static void setEntry38(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(39);
    if (linked == null) {
      try {
        linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(39, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 40. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry39(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(40);
    if (linked == null) {
      try {
        linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(40, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 41. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry40(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(41);
    if (linked == null) {
      try {
        linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(41, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 42. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry41(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(42);
    if (linked == null) {
      try {
        linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(42, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 43. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry42(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(43);
    if (linked == null) {
      try {
        linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(43, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 44. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry43(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(44);
    if (linked == null) {
      try {
        linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(44, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 45. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry44(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(45);
    if (linked == null) {
      try {
        linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(45, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 46. The first of the group of entries ending with containerRoot.
   */
  private static void setEntry45(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(46);
    if (linked == null) {
      try {
        linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(46, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 47. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry46(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(47);
    if (linked == null) {
      try {
        linked = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(47, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 48. install passes containerRoot.
   */
  private static void setEntry47(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(48);
    if (linked == null) {
      try {
        linked = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(48, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 49. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry48(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(49);
    if (linked == null) {
      try {
        linked = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(49, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 50. Its value is the path resolved by resolvePart.
   */
  private static void setEntry49(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(50);
    if (linked == null) {
      try {
        linked = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(50, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 51. Resolves one segment under containerRoot.
   */
  private static Path resolvePart(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(51);
    if (linked == null) {
      try {
        linked = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(51, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 52. Its value is the path resolved by resolvePart2.
   */
  private static void setEntry51(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(52);
    if (linked == null) {
      try {
        linked = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(52, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 53. Resolves one segment under containerRoot.
   */
  private static Path resolvePart2(Object arg, String[] key) {
    Linkage linked = Linkage.cells.get(53);
    if (linked == null) {
      try {
        linked = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pathFromObjectArrayType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(53, null, error);
      }
    }
    try {
      return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg, key);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 54. Both the key and the value come from fixed texts in install.
   */
  private static void setEntry53(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(54);
    if (linked == null) {
      try {
        linked = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(54, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 55. install passes installDir, the last of the fixed entries.
   */
  private static void setEntry54(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(55);
    if (linked == null) {
      try {
        linked = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(55, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 56. install negates its result to skip one key in the override loop.
   */
  private static boolean equalsText(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(56);
    if (linked == null) {
      try {
        linked = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(56, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType booleanFromTwoType() {
    return MethodType.methodType(boolean.class, new Class<?>[]{Object.class, Object.class});
  }

  /**
   * Slot 57. Declared to return Object, so install must cast the result to String[]. The (Object)
   * cast keeps the call type equal to objectFromTwoType.
   */
  private static Object splitArg(Object arg, Object separator) {
    Linkage linked = Linkage.cells.get(57);
    if (linked == null) {
      try {
        linked = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(57, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(arg, separator);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType objectFromTwoType() {
    return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class});
  }

  /**
   * Slot 58. Receives each override key and value in argument order.
   */
  private static void setEntry57(Object arg, Object arg1, Object arg2) {
    Linkage linked = Linkage.cells.get(58);
    if (linked == null) {
      try {
        linked = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromThreeType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(58, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1, arg2);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 59. Called once, after every entry has been set.
   */
  private static void commit(Object arg) {
    Linkage linked = Linkage.cells.get(59);
    if (linked == null) {
      try {
        linked = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(59, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType voidFromObjectType() {
    return MethodType.methodType(void.class, new Class<?>[]{Object.class});
  }

  /**
   * Slot 60. Called once, after commit.
   */
  private static void finish(Object arg) {
    Linkage linked = Linkage.cells.get(60);
    if (linked == null) {
      try {
        linked = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidFromObjectType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(60, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(arg);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  /**
   * Slot 61, the last index of the 62-slot cells array.
   */
  private static InputStream getResourceStream(Object arg, Object arg1) {
    Linkage linked = Linkage.cells.get(61);
    if (linked == null) {
      try {
        linked = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", streamFromTwoType(), ""), null);
      } catch (LinkageError error) {
        linked = Linkage.keep(61, null, error);
      }
    }
    try {
      return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(arg, arg1);
    } catch (Throwable thrown) {
      throw Linkage.pass(thrown);
    }
  }

  private static MethodType streamFromTwoType() {
    return MethodType.methodType(InputStream.class, new Class<?>[]{Object.class, Object.class});
  }

  /**
   * Holds one link result per slot, either the linked value or the LinkageError raised while
   * linking. The results are shared across threads through the static cells array.
   */
  private static final class Linkage {

    /**
     * 62 slots, indices 0 to 61: one per wrapper, plus slot 1 for the bootstrap handle. A null
     * slot means not yet linked, and an index outside this range throws IndexOutOfBoundsException.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(62);
    /**
     * Every keep call in this class passes exactly one of value and error as non-null.
     */
    final Object value;
    final LinkageError error;

    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet stores l only while the slot is still null, so the first result wins and a
     * later success cannot replace a cached error. The slot is re-read afterwards, so the caller
     * gets the stored entry, which may not be l.
     */
    static Linkage keep(int idx, Object value, LinkageError error) {
      Linkage l = new Linkage(value, error);
      cells.compareAndSet(idx, null, l);
      return cells.get(idx);
    }

    /**
     * A cached error is rethrown on every call, so a slot that failed to link fails the same way
     * every time after that.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /**
     * Passes args to the bootstrap as separate arguments, and args[2] must be the MethodType the
     * wrapper expects. A CallSite with a different target type, or a result that is not a
     * CallSite, ends up as BootstrapMethodError, because the exception thrown for it is caught by
     * the Throwable branch.
     */
    static Object site(MethodHandle boot, Object... args) {
      try {
        Object result = boot.invokeWithArguments(args);
        if (result instanceof CallSite) {
          CallSite cs = (CallSite) result;
          if (!cs.getTarget().type().equals(args[2])) {
            throw new WrongMethodTypeException();
          }
          return cs;
        }
        throw new ClassCastException();
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Accepts only a bootstrap with at least two parameters whose first is a Lookup. It passes the
     * bootstrap's result through an identity handle for the class in args[2], which casts the
     * result to that class. Any other bootstrap shape is rejected with BootstrapMethodError.
     */
    static Object constant(MethodHandle boot, Object... args) {
      try {
        if (boot.type().parameterCount() >= 2
                && boot.type().parameterType(0) == MethodHandles.Lookup.class) {
          return MethodHandles.identity((Class<?>) args[2]).invoke(boot.invokeWithArguments(args));
        }
        throw new BootstrapMethodError();
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Maps a reflective failure onto the matching LinkageError. If the exception's cause is
     * already a LinkageError, that cause is returned as it is. Otherwise IllegalAccessException,
     * NoSuchMethodException and NoSuchFieldException become the corresponding Error, and anything
     * else becomes IncompatibleClassChangeError.
     */
    static LinkageError failure(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return (LinkageError) e.getCause();
      }
      LinkageError out = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException) {
        out = new IllegalAccessError(e.getMessage());
      }
      if (e instanceof NoSuchMethodException) {
        out = new NoSuchMethodError(e.getMessage());
      }
      if (e instanceof NoSuchFieldException) {
        out = new NoSuchFieldError(e.getMessage());
      }
      // The new error's cause is the exception's own cause when one exists, else the exception
      // itself, so the reflective detail is kept.
      out.initCause(e.getCause() != null ? e.getCause() : e);
      return out;
    }

    /**
     * Never returns, because rethrow throws t as it is. The RuntimeException type only lets
     * wrappers write throw Linkage.pass(thrown).
     */
    static RuntimeException pass(Throwable t) {
      return rethrow(t);
    }
  }
}
