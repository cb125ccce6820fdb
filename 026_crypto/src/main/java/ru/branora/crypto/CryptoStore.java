/*
 * Wraps a native key store that is reached only through a long handle, and uses it to sign byte
 * arrays and to read an entry's certificate. A constructor prepares the native side, load opens a
 * store and keeps its handle, and setAlias chooses the entry; listAliases, sign and getCertificate
 * then work on that handle and alias. close returns the handle to zero, so those calls throw until
 * load runs again. sign passes the data through encrypt, which also fills the hash field, and then
 * through wrap. The private static forwarding helpers bind their target once through the bootstrap
 * method ur, cache the result in Linkage.cells and reuse it on every later call.
 */
package ru.branora.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.SystemUtils;

public final class CryptoStore {
    /**
     * Zero means no store is open. Both constructors leave it at zero, load replaces it with the
     * value from openHandle and close puts it back. listAliases, setAlias, sign and getCertificate
     * throw IllegalStateException while it is zero.
     */
    private long nativeHandle;

    /**
     * Written inside encrypt from the result of finish and read by sign straight after, so it
     * holds the value from the latest sign call on this instance; it is null before the first one.
     */
    private byte[] hash;

    /**
     * Set only by setAlias; while it is null, sign throws IllegalStateException and getCertificate
     * returns null.
     */
    private String alias;

    /**
     * Throws IllegalArgumentException when isBlank returns true for storeInfo, before any native
     * call; otherwise hands storeInfo to initHandle. A null storeInfo is passed to isBlank as it
     * is.
     */
    public CryptoStore(String storeInfo) {
        if (isBlank(storeInfo)) {
            throw new IllegalArgumentException(h$SunCryptographer.t(""));
        }

        // Constructing does not open a store; the handle stays zero until load succeeds.
        nativeHandle = 0;

        initHandle(storeInfo);
    }

    /**
     * Chooses initLinux or initOther from SystemUtils.IS_OS_LINUX and passes each a value from
     * h$SunCryptographer.t; here too the handle stays zero until load.
     */
    public CryptoStore() {
        nativeHandle = 0;

        if (SystemUtils.IS_OS_LINUX){
            initLinux(h$SunCryptographer.t(""));
        }else {
            initOther(h$SunCryptographer.t(""));
        }
    }

    /**
     * Validates before opening: isBlankChars must return false for location and the password must
     * hold at least one char. A null password fails the length check with NullPointerException
     * rather than IllegalArgumentException.
     */
    public final void load(final String location, final char[] password) {
    	if (isBlankChars(location)) {
            throw new IllegalArgumentException(e$Main.r(""));
        }
    	
    	if (password.length == 0) {
            throw new IllegalArgumentException(e$Main.r(""));
        }
        
        // The password chars are turned into a new String for openHandle; whatever openHandle
        // returns becomes the handle the other methods test against zero.
        nativeHandle = openHandle(location, new String(password));
    }

    /**
     * A second call finds the handle at zero and does nothing. Resetting to zero makes the guards
     * in the other public methods fail until load runs again.
     */
    public final void close() {
        if (nativeHandle != 0) {
            closeHandle(nativeHandle);

            nativeHandle = 0;
        }
    }

    /**
     * Throws IllegalStateException until load has set a handle; the native result is cast to
     * String[], so any other type surfaces as ClassCastException here.
     */
    public final String[] listAliases() {
        if (nativeHandle == 0) {
            throw new IllegalStateException(e$Main.r(""));
        }

        return (String[]) listAliasesNative(nativeHandle);
    }

    /**
     * Needs an open handle. The field is assigned before putAlias runs, so if putAlias throws, the
     * new alias stays stored anyway. A null alias is accepted here and rejected later by sign.
     */
    public final void setAlias(String alias) {
        if (nativeHandle == 0) {
            throw new IllegalStateException(e$Main.r(""));
        }

        this.alias = alias;

        putAlias(nativeHandle, this.alias);
    }

    /**
     * Checks run in a fixed order: null data gives NullPointerException, then a zero handle, a
     * null alias and an alias for which isBlankAlias returns true each give IllegalStateException.
     * Only then is the data encrypted and the result wrapped.
     */
    public final d sign(final byte[] data) {
        if (data == null) {
            throw new NullPointerException(e$Main.r(""));
        }

        if (nativeHandle == 0) {
            throw new IllegalStateException(e$Main.r(""));
        }

        if (alias == null) {
        	throw new IllegalStateException(e$Main.r(""));
        }

        if (isBlankAlias(alias)) {
        	throw new IllegalStateException(e$Main.r(""));
        }

        final byte[] encrypted = encrypt(data);

        // hash is read after encrypt has run, so the d receives the value encrypt just stored,
        // together with the output of wrap applied to the encrypted bytes.
        return new d(hash, wrap(encrypted));
    }

    /**
     * Reads payload through a ByteArrayInputStream into a ByteArrayOutputStream by way of an f,
     * driven by transfer with a c built from the current handle and the alias. Besides returning
     * the output bytes, it writes the hash field, so it depends on instance state and is reached
     * only from sign after the handle and alias checks.
     */
    private byte[] encrypt(final byte[] payload) {
        // Both streams are closed as with try-with-resources; a failing close is kept as suppressed.
        try {
            final ByteArrayInputStream bas = new ByteArrayInputStream(payload);
            // Records a failure from the output block so the catch below closes the input through
            // the quiet path and attaches any close failure as suppressed.
            Throwable inputFailure = null;
            byte[] result;
            try {
                try {
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Throwable outputFailure = null;
                    try {
                        try {
                            // transfer receives the f, a c made from nativeHandle, and the alias;
                            // nothing is read from baos until transfer and finish have both
                            // returned.
                            final f dos = new f(bas, baos);
                            transfer(dos, new c(nativeHandle), alias);

                            // hash is assigned before the output is read, so a failure in
                            // toByteArray still leaves hash changed.
                            hash = (byte[]) finish(dos);

                            result = (byte[]) toByteArray(baos);
                        } catch (Throwable t) {
                            outputFailure = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (outputFailure != null) {
                            try {
                                closeOutputQuietly(baos);
                            } catch (Throwable suppressed) {
                                addSuppressedOutput(outputFailure, suppressed);
                            }
                        } else {
                            closeOutput(baos);
                        }
                        throw t;
                    }
                    // Reached only when the output block completed; finishOutput receives baos on
                    // this success path, while failures take the close calls above.
                    finishOutput(baos);
                } catch (Throwable t) {
                    inputFailure = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (inputFailure != null) {
                    try {
                        closeInputQuietly(bas);
                    } catch (Throwable suppressed) {
                        addSuppressedInput(inputFailure, suppressed);
                    }
                } else {
                    closeInput(bas);
                }
                throw t;
            }
            // The input stream is handed to finishInput before result is returned, matching the
            // success path for the output stream.
            finishInput(bas);
            return result;
        } catch (Throwable t) {
            // rethrow lets any Throwable, checked or not, leave this method unchanged without a
            // throws clause; the throw keyword only lets the compiler see that the method ends
            // here.
            throw rethrow(t);
        }
    }

    /**
     * Works like encrypt but touches no instance state: it runs data through an e driven by
     * process with a new b, and returns toByteArrayCopy of the output. Being static, it can run
     * without an open store.
     */
    private static byte[] wrap(final byte[] data) {
        // Both streams are closed as with try-with-resources; a failing close is kept as suppressed.
        try {
            final ByteArrayInputStream bas = new ByteArrayInputStream(data);
            Throwable inputFailure = null;
            byte[] result;
            try {
                try {
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Throwable outputFailure = null;
                    try {
                        try {
                            final e dos = new e(bas, baos);
                            process(dos, new b());

                            // The result is taken while the output stream is still open; the close
                            // and finish calls that follow do not change it.
                            result = (byte[]) toByteArrayCopy(baos);
                        } catch (Throwable t) {
                            outputFailure = t;
                            throw t;
                        }
                    } catch (Throwable t) {
                        if (outputFailure != null) {
                            try {
                                closeWrappedOutputQuietly(baos);
                            } catch (Throwable suppressed) {
                                addSuppressedWrappedOutput(outputFailure, suppressed);
                            }
                        } else {
                            closeWrappedOutput(baos);
                        }
                        throw t;
                    }
                    finishWrappedOutput(baos);
                } catch (Throwable t) {
                    inputFailure = t;
                    throw t;
                }
            } catch (Throwable t) {
                if (inputFailure != null) {
                    try {
                        closeWrappedInputQuietly(bas);
                    } catch (Throwable suppressed) {
                        addSuppressedWrappedInput(inputFailure, suppressed);
                    }
                } else {
                    closeWrappedInput(bas);
                }
                throw t;
            }
            finishWrappedInput(bas);
            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Needs an open handle, but unlike sign a missing alias is not an error: it returns null.
     * Otherwise the native bytes for the alias are parsed by a CertificateFactory obtained through
     * certificateFactory, and the result is cast to X509Certificate, so any other certificate type
     * gives ClassCastException.
     */
    public final X509Certificate getCertificate() {
        if (nativeHandle == 0) {
            throw new IllegalStateException(e$Main.r(""));
        }

        if (alias == null) {
            return null;
        }

    	// The native result is cast to byte[]; a null result would make the ByteArrayInputStream
    	// constructor throw NullPointerException.
    	final byte[] data = (byte[]) getCertBytes(nativeHandle, alias);
    	
    	final ByteArrayInputStream bais = new ByteArrayInputStream(data);
    	
    	final CertificateFactory cf = certificateFactory(e$Main.r("")); 
    	
    	return (X509Certificate) parseCertificate(cf, bais);
    }

// Bootstrap of the call sites below: decodes the target class, name and descriptor and binds that method.
private static Object ur(Object lookup, Object string, Object type, Object value) {
char[] table = (char[])null;
int state = 0;
int block = 0;
Object result = null;
int pass = 0;
Exception error = null;
// The loop body runs once: pass is set to 2 at its start, so the continue after a caught exception
// ends the loop and falls through to BootstrapMethodError, while success returns from inside.
while(pass == 0) {
MethodHandle target;
try {
pass = 2;
int mix0 = 0;
int mix1 = 0;
int mix2 = 0;
int mix3 = 0;
int[] key = new int[4];
int index = 0;
Exception fault = null;
char[] chars0;
// string may arrive as a char[] or a String. The first pass tries the cast; after a
// ClassCastException, the second pass sees index already set and uses toCharArray instead.
for(;;) {
if (index != 0) {
Exception ignored0 = fault;
chars0 = ((String)string).toCharArray();
break;
}
try {
index = 2;
chars0 = (char[])(char[])string;
break;
} catch (Exception ignored0) {
fault = ignored0;
}
}
// The first eight chars form four 32-bit keys, each with the odd char in the high half and the
// even char before it in the low half. For example, chars 0x0001 and 0x0002 at positions 0 and 1
// give key[0] = 0x00020001. A string shorter than eight chars throws here and ends in
// BootstrapMethodError.
key[0] = chars0[1] << 16 | chars0[0];
key[1] = chars0[3] << 16 | chars0[2];
key[2] = chars0[5] << 16 | chars0[4];
key[3] = chars0[7] << 16 | chars0[6];
index = 0;
fault = null;
char[] chars1;
// value is converted the same way; when it is a char[], that array itself is decoded in place
// below rather than a copy.
for(;;) {
if (index != 0) {
Exception ignored1 = fault;
chars1 = ((String)value).toCharArray();
break;
}
try {
index += 2;
chars1 = (char[])(char[])value;
break;
} catch (Exception ignored1) {
fault = ignored1;
}
}
int len = chars1.length;
for(int i = 0; i < len; i++) {
// At every eighth position, starting at 0, 48 rounds advance the four accumulators from the keys.
// They keep their values between blocks, so each block of eight chars gets new values that depend
// only on the keys and the block number, not on the chars being decoded.
if (i % 8 == 0) {
for(int counter = 0; counter <= 47; counter++) {
mix1 += mix0 + (mix0 << 6 ^ mix0 >> 8) + (key[counter % 4] + counter);
mix0 += mix1 + (mix1 << 6 ^ mix1 >> 8) + (key[counter % 4] + counter);
mix3 += mix2 + (mix2 << 6 ^ mix2 >> 8) + (key[counter % 4] + counter);
mix2 += mix3 + (mix3 << 6 ^ mix3 >> 8) + (key[counter % 4] + counter);
}
}
// Each char is XORed with 16 bits from one accumulator. Positions 0 and 4 of a block use the high
// half of mix0, 1 and 5 the low half of mix1 (the char cast keeps the low 16 bits), 2 and 6 the
// high half of mix2, and 3 and 7 the low half of mix3.
switch(i % 8) {
case 0:
chars1[i] = (char)(mix0 >> 16 ^ chars1[i]);
break;
case 1:
chars1[i] = (char)(mix1 ^ chars1[i]);
break;
case 2:
chars1[i] = (char)(mix2 >> 16 ^ chars1[i]);
break;
case 3:
chars1[i] = (char)(mix3 ^ chars1[i]);
break;
case 4:
chars1[i] = (char)(mix0 >> 16 ^ chars1[i]);
break;
case 5:
chars1[i] = (char)(mix1 ^ chars1[i]);
break;
case 6:
chars1[i] = (char)(mix2 >> 16 ^ chars1[i]);
break;
case 7:
chars1[i] = (char)(mix3 ^ chars1[i]);
break;
}
}
// The decoded chars hold a kind marker at 0, the class-name length n at 1, the class name from 2
// to n+1, the method-name length m at n+2, the method name from n+3, and the descriptor from n+m+3
// to the end. With n = 5 and m = 3, the class name is chars 2 to 6, m is read from char 7, the
// name is chars 8 to 10 and the descriptor starts at 11.
Class<?> cls = Class.forName(new String(chars1, 2, chars1[1]));
MethodHandle bound;
// A marker of 184 selects findStatic; any other value selects findVirtual, whose handle takes the
// receiver as its first parameter. The descriptor is resolved with CryptoStore's class loader.
switch(chars1[0]) {
case 184:
bound = ((MethodHandles.Lookup)lookup).findStatic(cls, new String(chars1, chars1[1] + 3, chars1[chars1[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars1, chars1[1] + chars1[chars1[1] + 2] + 3, chars1.length - (chars1[1] + chars1[chars1[1] + 2] + 3)), CryptoStore.class.getClassLoader()));
break;
default:
bound = ((MethodHandles.Lookup)lookup).findVirtual(cls, new String(chars1, chars1[1] + 3, chars1[chars1[1] + 2]), MethodType.fromMethodDescriptorString(new String(chars1, chars1[1] + chars1[chars1[1] + 2] + 3, chars1.length - (chars1[1] + chars1[chars1[1] + 2] + 3)), CryptoStore.class.getClassLoader()));
break;
}
// asType adapts the found handle to the type requested at the call site, so an Object-typed helper
// can reach a method with narrower parameter types; an adaptation that cannot be made throws and
// ends in BootstrapMethodError.
target = bound.asType((MethodType)type);
} catch (Exception ignored2) {
error = ignored2;
continue;
}
// A ConstantCallSite never changes its target, so the binding made here lasts as long as the
// cached Linkage entry.
return new ConstantCallSite(target);
}
throw new BootstrapMethodError();
}

/**
 * The unchecked cast to the type parameter lets any Throwable be thrown without being declared. It
 * never returns normally; the RuntimeException return type only lets callers write throw
 * rethrow(t).
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
  throw (T) t;
}

/**
 * Pattern shared by every forwarding helper below: read the helper's own slot in Linkage.cells. On
 * the first call, build a call site through Linkage.site with bootstrapHandle, a lookup on this
 * class and the helper's MethodType, then store either the site or the LinkageError with
 * Linkage.keep. Later calls skip to get, which rethrows a stored error every time, so a failed
 * link is never retried.
 */
private static boolean isBlank(Object str) {
    Linkage linkage0 = Linkage.cells.get(0);
    if (linkage0 == null) {
      int pass = 0;
      // The loop and switch run case 1 exactly once: pass goes to 1, the case raises it to 2 and
      // the loop ends, so case 2 never has work to do.
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(0, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      // invokeExact demands that the argument and cast here match booleanType exactly;
      // Linkage.site has already checked that the target's type equals it.
      final CallSite site = (CallSite) linkage0.get();
      return (boolean) site.getTarget().invokeExact(str);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Caches in slot 1 a handle found by findStatic on CryptoStore with bootstrapType, which has
   * ur's shape of four Object parameters and an Object result. A ReflectiveOperationException is
   * turned into a LinkageError by Linkage.failure and stored, so every later helper that needs the
   * handle rethrows it.
   */
  private static MethodHandle bootstrapHandle() {
    Linkage linkage0 = Linkage.cells.get(1);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(1, MethodHandles.lookup().findStatic(CryptoStore.class, "", bootstrapType()), null);
              pass++;
            } catch (ReflectiveOperationException ex) {
              linkage0 = Linkage.keep(1, null, Linkage.failure(ex));
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(1, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    return (MethodHandle) linkage0.get();
  }

  /**
   * Must keep the shape of the bootstrap method the handle points to: four Object parameters
   * returning Object, matching the four arguments each helper passes to Linkage.site.
   */
  private static MethodType bootstrapType() {
    final Class<?>[] ptypes = {Object.class, Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, ptypes);
  }

  /**
   * Type for slots 0, 5 and 10 (isBlank, isBlankChars, isBlankAlias): one Object in, boolean out.
   */
  private static MethodType booleanType() {
    final Class<?>[] ptypes = {Object.class};
    return MethodType.methodType(boolean.class, ptypes);
  }

  /**
   * Slot 2, type voidObjectType; called from the constructor that takes storeInfo.
   */
  private static void initHandle(Object object) {
    Linkage linkage0 = Linkage.cells.get(2);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(2, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(object);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Type for the void one-argument helpers: the init methods (slots 2 to 4) and the stream close
   * and finish helpers (slots 14, 16 to 18, 20, 21, 24, 26 to 28, 30 and 31).
   */
  private static MethodType voidObjectType() {
    final Class<?>[] ptypes = {Object.class};
    return MethodType.methodType(void.class, ptypes);
  }

  /**
   * Slot 3; reached from the no-argument constructor when SystemUtils.IS_OS_LINUX is true.
   */
  private static void initLinux(Object object) {
    Linkage linkage0 = Linkage.cells.get(3);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(3, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(object);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 4; the no-argument constructor's path for other systems.
   */
  private static void initOther(Object object) {
    Linkage linkage0 = Linkage.cells.get(4);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(4, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(object);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 5, boolean result; load throws when it returns true for the location.
   */
  private static boolean isBlankChars(Object chars) {
    Linkage linkage0 = Linkage.cells.get(5);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(5, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return (boolean) site.getTarget().invokeExact(chars);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 6; the long it returns becomes nativeHandle in load, so the exact cast to long must match
   * longObjectsType.
   */
  private static long openHandle(Object location, Object password) {
    Linkage linkage0 = Linkage.cells.get(6);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longObjectsType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(6, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return (long) site.getTarget().invokeExact(location, password);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Two Object parameters and a primitive long result; openHandle is the only slot with that
   * shape.
   */
  private static MethodType longObjectsType() {
    final Class<?>[] ptypes = {Object.class, Object.class};
    return MethodType.methodType(long.class, ptypes);
  }

  /**
   * Slot 7; the handle travels as a primitive long, so voidLongType must keep long rather than
   * Object.
   */
  private static void closeHandle(long handle) {
    Linkage linkage0 = Linkage.cells.get(7);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidLongType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(7, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(handle);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * One long parameter, void result; used only by closeHandle.
   */
  private static MethodType voidLongType() {
    final Class<?>[] ptypes = {long.class};
    return MethodType.methodType(void.class, ptypes);
  }

  /**
   * Slot 8; returns Object, which listAliases casts to String[].
   */
  private static Object listAliasesNative(long handle) {
    Linkage linkage0 = Linkage.cells.get(8);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(8, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return site.getTarget().invokeExact(handle);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * One long in, Object out; used only by listAliasesNative.
   */
  private static MethodType objectLongType() {
    final Class<?>[] ptypes = {long.class};
    return MethodType.methodType(Object.class, ptypes);
  }

  /**
   * Slot 9; receives the handle and the alias exactly as setAlias stored it, null included.
   */
  private static void putAlias(long handle, Object alias) {
    Linkage linkage0 = Linkage.cells.get(9);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidLongObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(9, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(handle, alias);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * long then Object, void result; used only by putAlias.
   */
  private static MethodType voidLongObjectType() {
    final Class<?>[] ptypes = {long.class, Object.class};
    return MethodType.methodType(void.class, ptypes);
  }

  /**
   * Slot 10, boolean result; sign throws when it returns true for the alias.
   */
  private static boolean isBlankAlias(Object alias) {
    Linkage linkage0 = Linkage.cells.get(10);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(10, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return (boolean) site.getTarget().invokeExact(alias);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 11; the only three-argument forwarder, called once per encrypt with the f, the c and the
   * alias.
   */
  private static void transfer(Object dos, Object c, Object alias) {
    Linkage linkage0 = Linkage.cells.get(11);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidThreeObjectsType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(11, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(dos, c, alias);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Three Object parameters, void result; used only by transfer.
   */
  private static MethodType voidThreeObjectsType() {
    final Class<?>[] ptypes = {Object.class, Object.class, Object.class};
    return MethodType.methodType(void.class, ptypes);
  }

  /**
   * Slot 12; its result becomes the hash field after a cast to byte[].
   */
  private static Object finish(Object dos) {
    Linkage linkage0 = Linkage.cells.get(12);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(12, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return site.getTarget().invokeExact(dos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * One Object in and one out; shared by finish, toByteArray and toByteArrayCopy (slots 12, 13 and
   * 23).
   */
  private static MethodType objectObjectType() {
    final Class<?>[] ptypes = {Object.class};
    return MethodType.methodType(Object.class, ptypes);
  }

  /**
   * Slot 13; its result, cast to byte[], is what encrypt returns.
   */
  private static Object toByteArray(Object baos) {
    Linkage linkage0 = Linkage.cells.get(13);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(13, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 14; encrypt calls it only after the output block failed, so a throw from it is attached
   * as suppressed rather than replacing the first failure.
   */
  private static void closeOutputQuietly(Object baos) {
    Linkage linkage0 = Linkage.cells.get(14);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(14, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 15; receives the primary failure first and the close failure second.
   */
  private static void addSuppressedOutput(Object primary, Object ex) {
    Linkage linkage0 = Linkage.cells.get(15);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(15, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(primary, ex);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Two Object parameters, void result; shared by the four addSuppressed helpers and process
   * (slots 15, 19, 22, 25 and 29).
   */
  private static MethodType voidTwoObjectsType() {
    final Class<?>[] ptypes = {Object.class, Object.class};
    return MethodType.methodType(void.class, ptypes);
  }

  /**
   * Slot 16; encrypt's output close outside the recorded-failure path, so whatever it throws
   * propagates directly.
   */
  private static void closeOutput(Object baos) {
    Linkage linkage0 = Linkage.cells.get(16);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(16, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 17; runs on the output stream only after that block completed without a throw.
   */
  private static void finishOutput(Object baos) {
    Linkage linkage0 = Linkage.cells.get(17);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(17, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 18; counterpart of closeOutputQuietly for the input stream in encrypt.
   */
  private static void closeInputQuietly(Object bas) {
    Linkage linkage0 = Linkage.cells.get(18);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(18, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(bas);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 19; attaches an input close failure to the failure already in flight.
   */
  private static void addSuppressedInput(Object primary, Object ex) {
    Linkage linkage0 = Linkage.cells.get(19);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(19, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(primary, ex);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 20; input close in encrypt outside the recorded-failure path.
   */
  private static void closeInput(Object bas) {
    Linkage linkage0 = Linkage.cells.get(20);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(20, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(bas);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 21; runs on the input stream just before encrypt returns its result.
   */
  private static void finishInput(Object bas) {
    Linkage linkage0 = Linkage.cells.get(21);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(21, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(bas);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 22; wrap's counterpart of transfer, given the e and a new b.
   */
  private static void process(Object dos, Object b) {
    Linkage linkage0 = Linkage.cells.get(22);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(22, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(dos, b);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 23; its byte[] result is what wrap returns.
   */
  private static Object toByteArrayCopy(Object baos) {
    Linkage linkage0 = Linkage.cells.get(23);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(23, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 24; like closeOutputQuietly but for wrap's output stream, with its own slot so the two
   * methods link independently.
   */
  private static void closeWrappedOutputQuietly(Object baos) {
    Linkage linkage0 = Linkage.cells.get(24);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(24, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 25; wrap's suppressed attachment for the output stream.
   */
  private static void addSuppressedWrappedOutput(Object primary, Object ex) {
    Linkage linkage0 = Linkage.cells.get(25);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(25, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(primary, ex);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 26; wrap's output close outside the recorded-failure path.
   */
  private static void closeWrappedOutput(Object baos) {
    Linkage linkage0 = Linkage.cells.get(26);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(26, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 27; wrap's success-path call on the output stream.
   */
  private static void finishWrappedOutput(Object baos) {
    Linkage linkage0 = Linkage.cells.get(27);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(27, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(baos);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 28; wrap's quiet input close after a recorded failure.
   */
  private static void closeWrappedInputQuietly(Object bas) {
    Linkage linkage0 = Linkage.cells.get(28);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(28, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(bas);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 29; wrap's suppressed attachment for the input stream.
   */
  private static void addSuppressedWrappedInput(Object primary, Object ex) {
    Linkage linkage0 = Linkage.cells.get(29);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidTwoObjectsType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(29, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(primary, ex);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 30; wrap's input close outside the recorded-failure path.
   */
  private static void closeWrappedInput(Object bas) {
    Linkage linkage0 = Linkage.cells.get(30);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(30, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(bas);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 31; the last call wrap makes before returning its result.
   */
  private static void finishWrappedInput(Object bas) {
    Linkage linkage0 = Linkage.cells.get(31);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(31, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      site.getTarget().invokeExact(bas);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Slot 32; returns the raw bytes that getCertificate parses, looked up by handle and alias.
   */
  private static Object getCertBytes(long handle, Object alias) {
    Linkage linkage0 = Linkage.cells.get(32);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongObjectType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(32, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return site.getTarget().invokeExact(handle, alias);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * long then Object, Object result; used only by getCertBytes.
   */
  private static MethodType objectLongObjectType() {
    final Class<?>[] ptypes = {long.class, Object.class};
    return MethodType.methodType(Object.class, ptypes);
  }

  /**
   * Slot 33; declared to return Certificate, so the call site type must have Certificate, not
   * Object, as its return.
   */
  private static Certificate parseCertificate(Object cf, Object bais) {
    Linkage linkage0 = Linkage.cells.get(33);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", certificateTwoType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(33, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return (Certificate) site.getTarget().invokeExact(cf, bais);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * Two Object parameters with Certificate as the return type; the exact cast in parseCertificate
   * relies on it.
   */
  private static MethodType certificateTwoType() {
    final Class<?>[] ptypes = {Object.class, Object.class};
    return MethodType.methodType(Certificate.class, ptypes);
  }

  /**
   * Slot 34, the highest index, which is why Linkage.cells holds 35 entries.
   */
  private static CertificateFactory certificateFactory(Object type) {
    Linkage linkage0 = Linkage.cells.get(34);
    if (linkage0 == null) {
      int pass = 0;
      while (pass != 2) {
        pass++;
        switch (pass) {
          case 1:
            try {
              linkage0 = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", certificateFactoryType(), ""), null);
              pass++;
            } catch (LinkageError err) {
              linkage0 = Linkage.keep(34, null, err);
              pass++;
            }
            break;
          case 2:
            break;
        }
      }
    }
    try {
      final CallSite site = (CallSite) linkage0.get();
      return (CertificateFactory) site.getTarget().invokeExact(type);
    } catch (Throwable t) {
      throw Linkage.pass(t);
    }
  }

  /**
   * One Object in, CertificateFactory out; used only by certificateFactory.
   */
  private static MethodType certificateFactoryType() {
    final Class<?>[] ptypes = {Object.class};
    return MethodType.methodType(CertificateFactory.class, ptypes);
  }

  /**
   * Holds one cached outcome per forwarding slot: either a linked value or the LinkageError from
   * linking it, never replaced once set.
   */
  private static final class Linkage {
    /**
     * Indices 0 to 34 are in use; a new forwarding helper needs an unused index and, past 34, a
     * larger array.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(35);

    final Object value;
    final LinkageError error;

    Linkage(final Object value, final LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet installs the entry only if the slot is still empty. Reading the slot back
     * means a thread that lost a race adopts the winner's entry, so all threads share one call
     * site or one error per slot.
     */
    static Linkage keep(int index, Object value, LinkageError error) {
      cells.compareAndSet(index, null, new Linkage(value, error));
      return cells.get(index);
    }

    /**
     * Rethrows the same stored LinkageError on every call, so a slot that failed once keeps
     * failing.
     */
    Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }

    /**
     * Runs the bootstrap with the given arguments, then demands a CallSite whose target type
     * equals args[2], the MethodType the helper will use with invokeExact. Errors pass through as
     * they are; any other Throwable, including the ClassCastException and WrongMethodTypeException
     * thrown here, is wrapped in BootstrapMethodError.
     */
    static Object site(MethodHandle bootstrapHandle, Object... args) {
      try {
        Object result = bootstrapHandle.invokeWithArguments(args);
        if (!(result instanceof CallSite)) {
          throw new ClassCastException();
        }
        if (!((CallSite) result).getTarget().type().equals(args[2])) {
          throw new WrongMethodTypeException();
        }
        return result;
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Checks that the bootstrap takes at least two parameters with a Lookup first, runs it, and
     * passes the result through an identity handle for the class in args[2], which casts the value
     * to that class; failures are reported as in site.
     */
    static Object constant(MethodHandle bootstrapHandle, Object... args) {
      try {
        if (bootstrapHandle.type().parameterCount() < 2
                || bootstrapHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapHandle.invokeWithArguments(args));
      } catch (Error e) {
        throw e;
      } catch (Throwable t) {
        throw new BootstrapMethodError(t);
      }
    }

    /**
     * Turns a reflective failure into the matching LinkageError. A LinkageError cause is returned
     * unchanged; IllegalAccessException becomes IllegalAccessError, NoSuchMethodException becomes
     * NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything else becomes
     * IncompatibleClassChangeError. For example, a NoSuchMethodException with no cause yields a
     * NoSuchMethodError whose cause is that exception.
     */
    static LinkageError failure(ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return (LinkageError) e.getCause();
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

      // The cause is the reflective exception's own cause when it has one, otherwise the exception
      // itself, so the original trace stays reachable.
      error.initCause(e.getCause() == null ? e : e.getCause());

      return error;
    }

    /**
     * The same unchecked rethrow as CryptoStore.rethrow, used by every forwarding helper so
     * exceptions from the bound target reach callers unchanged.
     */
    static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
      throw (T) t;
    }
  }
}
