/*
 * Downloads a URL into a local file over HTTPS, resuming from the bytes already on disk when the
 * server answers with a partial response. The constructor records the existing file length in
 * downloaded. download() then opens the connection, sets timeouts, adds a request property
 * carrying that offset, checks the status and length, and streams the body into the file in
 * 8192-byte chunks. Most library calls go through private static helpers, each of which links a
 * call site on first use, caches it in a Linkage cell and invokes its target with invokeExact.
 * Because every chunk is flushed, a later instance built on the same file starts from where an
 * earlier one stopped.
 */
package es.zensavia.transport.updater.util;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.HttpsURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance tracks one URL-to-file transfer, keeping its progress in plain mutable fields with
 * no locking.
 */
public class PartialDownload {
    private URL url;
    /**
     * Total length taken from the first successful response; it holds -1 until then and is left
     * unchanged by later calls.
     */
    private int size;
    /**
     * Bytes counted as already in the file. It starts at the file's length, is reset to 0 when a
     * non-206 success arrives, and grows by each chunk written.
     */
    private int downloaded;
    private File file;
    
    private static final Logger log = LoggerFactory.getLogger(
            PartialDownload.class);

    /**
     * Public mutable switch read on every chunk. When true, each loop pass sleeps 50 ms, so a 1
     * MiB body read as 128 full 8192-byte chunks takes at least 6.4 seconds longer.
     */
    public static boolean DOWNLOAD_SLOW_DOWN = false;
    
    public PartialDownload(URL url, File file) {
        this.url = url;
        this.file = file;
        // -1 marks the total as unknown; download() only fills size while it still holds this
        // value.
        this.size = -1;
        
        // When the file already exists, its length becomes the resume offset; otherwise downloaded
        // keeps the int default of 0.
        boolean exists = exists(file);
        if (exists) {
            // The long length is narrowed to int, so the offset is meaningful only for files up to
            // Integer.MAX_VALUE bytes.
            this.downloaded = (int) fileLength(file);
        }
        
        // Logs the starting offset that the next download() will use.
        log.debug(toStr(appendInt(new StringBuilder(d$a.O("")), downloaded)));
    }
    
    /**
     * Performs one transfer attempt. Anything thrown inside, such as an IOException, the
     * ClassCastException from the cast below or an IllegalStateException, leaves through rethrow
     * unchanged. downloaded still reflects every byte written before the failure.
     */
    public void download() throws IOException {
        try {
            URLConnection urlConnectionObj = openConnection(url);
            // A plain-HTTP URL yields a connection that is not an HttpsURLConnection, so this cast
            // throws ClassCastException, which the outer catch passes on.
            HttpsURLConnection urlConnection = (HttpsURLConnection) urlConnectionObj;

            // Both timeouts are in milliseconds: 60000 ms allows up to one minute for connecting
            // and for each blocking read.
            final int CONNECT_TIMEOUT = 60000;
            final int READ_TIMEOUT = 60000;

            // All request settings here must come before connect(), because URLConnection rejects
            // them with IllegalStateException once connected.
            setConnectTimeout(urlConnection, CONNECT_TIMEOUT);
            setReadTimeout(urlConnection, READ_TIMEOUT);
            setUseCaches(urlConnection, false);
            // The offset property is sent only when bytes are already on disk. With downloaded =
            // 1500, its value is built from a first text piece, the number 1500 and a second text
            // piece.
            if (downloaded > 0) {            
                // The nested calls run inside out: appendRangeStart first, then appendText, then
                // rangeToStr.
                String rangeStr = rangeToStr(appendText(appendRangeStart(new StringBuilder(
                        d$d.T("")), downloaded), d$d.T("")));
                setRequestProperty(urlConnection, d$d.T(""), rangeStr);
            }

            // head is only logged here and is replaced by the response map once the status is
            // known to be 2xx.
            Map head = headerFields(urlConnection);
            log.debug(requestHeadersToStr(append(new StringBuilder(
                    d$d.T("")), head)));
            
            connect(urlConnection);

            String message = responseMessage(urlConnection);
            log.debug(messageToStr(appendMessage(new StringBuilder(
                    d$d.T("")), message)));
            
            int commCode = responseCode(urlConnection);
            log.debug(codeToStr(appendCode(new StringBuilder(d$d.T("")), commCode)));
            // Integer division keeps only the hundreds digit. 200 and 206 give 2 and pass; 304
            // gives 3 and a -1 code gives 0, and both are thrown as IllegalStateException in the
            // else branch.
            if (commCode / 100 == 2) {
                int contentLength = contentLength(urlConnection);
                log.debug(lengthToStr(appendLength(new StringBuilder(
                        d$d.T("")), contentLength)));
                head = responseHeaderFields(urlConnection);
                log.debug(responseHeadersToStr(appendResponseHeaders(new StringBuilder(
                        d$d.T("")), head)));

                // A length of 0 or a negative value is rejected below rather than streamed.
                if (contentLength > 0) {
                    // Only the first positive length is kept, so a later resumed call does not
                    // update size.
                    if (size == -1) {
                        size = contentLength;
                    }

                    // Any 2xx other than 206 means the body starts from byte zero, so the offset
                    // is dropped and the FileOutputStream opens with append false, truncating the
                    // file. With a 206 and downloaded = 1500, the stream appends after the
                    // existing 1500 bytes.
                    if (commCode != HttpURLConnection.HTTP_PARTIAL) {
                        downloaded = 0;
                    }
                    // try-with-resources closes both streams on normal end and on failure, in
                    // reverse order of opening.
                    try (InputStream in = inputStream(urlConnection);
                            FileOutputStream out = new FileOutputStream(file, downloaded > 0)) {
                        byte buffer[] = new byte[8192];
                        boolean reading = true;

                        log.debug(d$d.T(""));
                        while (reading) {
                            // read returns -1 at end of stream. Both -1 and 0 stop the loop, and a
                            // 0 also produces an extra log line.
                            int len = read(in, buffer);
                            if (len != -1 && len != 0) {
                                write(out, buffer, 0, len);
                                // Flushing each chunk keeps the file length in step with
                                // downloaded, which is what a new instance reads as its resume
                                // offset.
                                flush(out);
                                downloaded += len;
                            } else {
                                reading = false;
                                if (len == 0) {
                                    log.debug(d$d.T(""));
                                }
                            }     
                            // Progress is logged on every pass, including the final one that read
                            // nothing.
                            log.debug(progressToStr(appendProgress(new StringBuilder(
                                    d$d.T("")), downloaded)));

                            // An interruption during the pause is logged, and the loop carries on
                            // with the next read.
                            if (DOWNLOAD_SLOW_DOWN) {
                                try {
                                    sleep(50);
                                } catch (InterruptedException e) {
                                    log.error(d$d.T(""), e);
                                }
                            }
                        }
                    }
                } else {
                    // Reached when contentLength is 0 or negative. No file stream has been opened
                    // yet, so the file is untouched.
                    throw new IllegalStateException(lengthErrorToStr(appendLengthError(new StringBuilder(
                            d$d.T("")), contentLength)));
                }
            } else {
                // Reached for any status whose hundreds digit is not 2; the file and downloaded
                // are left as they were.
                throw new IllegalStateException(codeErrorToStr(appendCodeError(new StringBuilder(
                        d$d.T("")), commCode)));
            }
        } catch (Throwable undeclared) {
            // throw rethrow(...) tells the compiler the branch ends, while rethrow itself throws
            // the original Throwable, so its type and stack trace are kept.
            throw rethrow(undeclared);
        }
    }
    
    /**
     * Returns -1 until a download() call has seen a positive length.
     */
    public int getSize() {
        return size;
    }

    // Decodes the call-site descriptor with a key taken from the name and binds the target method.
    private static Object bootstrap(Object l, Object n, Object t, Object s) {
        MethodHandle mh;
        try {
            // The name must hold at least 8 chars; a shorter one throws
            // ArrayIndexOutOfBoundsException, which the outer catch turns into
            // BootstrapMethodError.
            int[] key = new int[4];
            char[] cs;
            // n and s may arrive as char[] or String, and a failed cast falls back to the String
            // form. When s is a char[], it is decoded in place, so the caller's array changes.
            try {
                cs = (char[]) n;
            } catch (Exception e) {
                cs = ((String) n).toCharArray();
            }
            // Each key int packs two chars, with the odd-index char in the high 16 bits. Chars
            // 0x0041 at index 0 and 0x0042 at index 1 give key[0] = 0x00420041.
            key[0] = cs[1]<<16|cs[0]; key[1] = cs[3]<<16|cs[2]; key[2] = cs[5]<<16|cs[4]; key[3] = cs[7]<<16|cs[6];
            // a, b, c and d carry over between blocks, so each 8-char block's keystream depends on
            // all earlier mixing.
            int a = 0, b = 0, c = 0, d = 0;
            char[] clue;
            try {
                clue = (char[]) s;
            } catch (Exception e) {
                clue = ((String) s).toCharArray();
            }
            for (int i=0 ; i<clue.length ; i++) {
                // At the start of every 8-char block, the state is stirred 48 more times, cycling
                // key[0] to key[3] with the round number j added.
                if (i%8 == 0) {
                    for (int j=0 ; j<48 ; j++) {
                        b += a + (a<<6 ^ a>>8) + (key[j%4] + j);
                        a += b + (b<<6 ^ b>>8) + (key[j%4] + j);
                        d += c + (c<<6 ^ c>>8) + (key[j%4] + j);
                        c += d + (d<<6 ^ d>>8) + (key[j%4] + j);
                    }
                }
                // Positions 0 and 4 take the high 16 bits of a, 1 and 5 the low 16 bits of b, 2
                // and 6 the high 16 bits of c, and 3 and 7 the low 16 bits of d. The (char) cast
                // keeps just 16 bits.
                switch (i%8) {
                  case 0x00: clue[i] ^= (char)(a>>16); break;
                  case 0x01: clue[i] ^= (char)(b); break;
                  case 0x02: clue[i] ^= (char)(c>>16); break;
                  case 0x03: clue[i] ^= (char)(d); break;
                  case 0x04: clue[i] ^= (char)(a>>16); break;
                  case 0x05: clue[i] ^= (char)(b); break;
                  case 0x06: clue[i] ^= (char)(c>>16); break;
                  case 0x07: clue[i] ^= (char)(d); break;
                }
            }
            // Decoded layout: clue[0] selects the lookup kind, and clue[1] is the class-name
            // length, with the name starting at index 2. With clue[1] = 5, the class name is chars
            // 2 to 6, char 7 holds the method-name length L, the method name spans 8 to 7+L, and
            // the descriptor runs from 8+L to the end.
            Class<?> cls = Class.forName(new String(clue, 2, clue[1]));
            MethodHandle mh1;
            // 0xb8 in the first decoded char selects findStatic. Any other value selects
            // findVirtual, whose handle takes the receiver as its first argument.
            switch (clue[0]) {
             case 0xb8:
               // The descriptor is resolved with this class's loader, so its parameter and return
               // types must be visible to that loader.
               mh1 = ((java.lang.invoke.MethodHandles.Lookup)l).findStatic(cls, new String(clue, clue[1]+3, clue[clue[1]+2]), MethodType.fromMethodDescriptorString(new String(clue, clue[1]+clue[clue[1]+2]+3, clue.length-(clue[1]+clue[clue[1]+2]+3)), PartialDownload.class.getClassLoader()));
             break;
             default:
               mh1 = ((java.lang.invoke.MethodHandles.Lookup)l).findVirtual(cls, new String(clue, clue[1]+3, clue[clue[1]+2]), MethodType.fromMethodDescriptorString(new String(clue, clue[1]+clue[clue[1]+2]+3, clue.length-(clue[1]+clue[clue[1]+2]+3)), PartialDownload.class.getClassLoader()));
             break;
            }
            // asType adapts the found handle to the call-site type, for example casting an Object
            // argument to the receiver's class, so helpers can pass Object while invokeExact still
            // matches.
            mh = mh1.asType((MethodType)t);
        } catch (Exception e) {
            // Any Exception here, including ClassNotFoundException or a failed lookup, becomes a
            // BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes its target, so each cell binds once for the life of the
        // class.
        return new ConstantCallSite(mh);
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as is and callers
     * need not declare checked types. The RuntimeException return type lets callers write throw
     * rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T)t;
    }

    /**
     * Every helper below follows this pattern: fetch the cell at its fixed index, link it on first
     * use, then invokeExact the target. This helper owns cell 0, and the boolean cast must match
     * callType1's return type exactly, or invokeExact throws WrongMethodTypeException.
     */
    private static boolean exists(Object file) {
        Linkage s = Linkage.cells.get(0);
        // Two threads may both see null and both link; keep stores only the first result, and both
        // continue with that stored cell.
        if (s == null) {
            try {
                s = Linkage.keep(0, Linkage.site(handle(), MethodHandles.lookup(), "", callType1(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(0, null, t);
            }
        }
        try {
          // s.get() throws the cached error when linking failed.
          return (boolean)((CallSite) s.get()).getTarget().invokeExact(file);
        } catch (Throwable t1) {
          // pass rethrows whatever the target threw, unwrapped, so an IOException, for example,
          // reaches download()'s catch as itself.
          throw Linkage.pass(t1);
        }
      }

      /**
       * Resolves the bootstrap handle once into cell 1, and reflective failures are converted by
       * Linkage.failure and cached. Every helper calls this before linking its own cell, so a
       * failure here blocks all of them.
       */
      private static MethodHandle handle() {
        Linkage s = Linkage.cells.get(1);
        if (s == null) {
          try {
            s = Linkage.keep(1, MethodHandles.lookup().findStatic(PartialDownload.class, "", factoryType()), null);
          } catch (NoSuchMethodException | IllegalAccessException t) {
            s = Linkage.keep(1, null, Linkage.failure((ReflectiveOperationException)t));
          } catch (LinkageError t) {
            s = Linkage.keep(1, null, t);
          }
        }
        return (MethodHandle)s.get();
      }

      /**
       * Four Object parameters and an Object result: the shape Linkage.site invokes with lookup,
       * name, type and info, matching bootstrap's signature.
       */
      private static MethodType factoryType() {
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
      }

      /**
       * One Object in, boolean out; site() checks the linked target against this exact type.
       */
      private static MethodType callType1() {
        return MethodType.methodType(boolean.class, new Class<?>[]{Object.class});
      }

      /**
       * Cell 2; the long result feeds the constructor's resume offset.
       */
      private static long fileLength(Object file) {
        Linkage s = Linkage.cells.get(2);
        if (s == null) {
            try {
                s = Linkage.keep(2, Linkage.site(handle(), MethodHandles.lookup(), "", callType2(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(2, null, t);
            }
        }
        try {
          return (long)((CallSite) s.get()).getTarget().invokeExact(file);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType2() {
        return MethodType.methodType(long.class, new Class<?>[]{Object.class});
      }

      /**
       * Cell 3. callType3 (Object to String) is reused by every to-string helper, each with its
       * own cell, so each links its own target.
       */
      private static String toStr(Object sb) {
        Linkage s = Linkage.cells.get(3);
        if (s == null) {
            try {
                s = Linkage.keep(3, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(3, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType3() {
        return MethodType.methodType(String.class, new Class<?>[]{Object.class});
      }

      /**
       * Cell 4. The int argument stays primitive in callType4, so no boxing happens on the
       * invokeExact path.
       */
      private static StringBuilder appendInt(Object sb, int i) {
        Linkage s = Linkage.cells.get(4);
        if (s == null) {
            try {
                s = Linkage.keep(4, Linkage.site(handle(), MethodHandles.lookup(), "", callType4(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(4, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, i);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType4() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, int.class});
      }

      /**
       * Cells 5 and 7 both use callType5 (Object and int, void result) but link separate targets
       * for the two timeouts.
       */
      private static void setConnectTimeout(Object urlConnection, int connectTimeout) {
        Linkage s = Linkage.cells.get(5);
        if (s == null) {
            try {
                s = Linkage.keep(5, Linkage.site(handle(), MethodHandles.lookup(), "", callType5(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(5, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(urlConnection, connectTimeout);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType5() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class, int.class});
      }

      /**
       * Cell 6; download() casts the URLConnection result again to the HTTPS subtype.
       */
      private static URLConnection openConnection(Object url) {
        Linkage s = Linkage.cells.get(6);
        if (s == null) {
            try {
                s = Linkage.keep(6, Linkage.site(handle(), MethodHandles.lookup(), "", callType6(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(6, null, t);
            }
        }
        try {
          return (URLConnection)((CallSite) s.get()).getTarget().invokeExact(url);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType6() {
        return MethodType.methodType(URLConnection.class, new Class<?>[]{Object.class});
      }

      private static void setReadTimeout(Object urlConnection, int readTimeout) {
        Linkage s = Linkage.cells.get(7);
        if (s == null) {
            try {
                s = Linkage.keep(7, Linkage.site(handle(), MethodHandles.lookup(), "", callType5(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(7, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(urlConnection, readTimeout);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      /**
       * Cell 8, with callType7 keeping the boolean primitive.
       */
      private static void setUseCaches(Object urlConnection, boolean usecaches) {
        Linkage s = Linkage.cells.get(8);
        if (s == null) {
            try {
                s = Linkage.keep(8, Linkage.site(handle(), MethodHandles.lookup(), "", callType7(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(8, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(urlConnection, usecaches);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType7() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class, boolean.class});
      }

      /**
       * Cell 9; key and value are passed as Object and adapted by the linked handle's asType.
       */
      private static void setRequestProperty(Object urlConnection, Object key, Object value) {
        Linkage s = Linkage.cells.get(9);
        if (s == null) {
            try {
                s = Linkage.keep(9, Linkage.site(handle(), MethodHandles.lookup(), "", callType8(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(9, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(urlConnection, key, value);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType8() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class, Object.class});
      }

      private static String rangeToStr(Object sb) {
        Linkage s = Linkage.cells.get(10);
        if (s == null) {
            try {
                s = Linkage.keep(10, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(10, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendText(Object sb, Object s1) {
        Linkage s = Linkage.cells.get(11);
        if (s == null) {
            try {
                s = Linkage.keep(11, Linkage.site(handle(), MethodHandles.lookup(), "", callType9(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(11, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, s1);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType9() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
      }

      /**
       * Cell 12 appends the offset as an int, between the two text pieces download() supplies.
       */
      private static StringBuilder appendRangeStart(Object sb, int i) {
        Linkage s = Linkage.cells.get(12);
        if (s == null) {
            try {
                s = Linkage.keep(12, Linkage.site(handle(), MethodHandles.lookup(), "", callType4(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(12, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, i);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      /**
       * Cell 13 with callType10; download() only logs the raw Map it returns.
       */
      private static Map headerFields(Object urlConnection) {
        Linkage s = Linkage.cells.get(13);
        if (s == null) {
            try {
                s = Linkage.keep(13, Linkage.site(handle(), MethodHandles.lookup(), "", callType10(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(13, null, t);
            }
        }
        try {
          return (Map)((CallSite) s.get()).getTarget().invokeExact(urlConnection);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType10() {
        return MethodType.methodType(Map.class, new Class<?>[]{Object.class});
      }

      private static String requestHeadersToStr(Object sb) {
        Linkage s = Linkage.cells.get(14);
        if (s == null) {
            try {
                s = Linkage.keep(14, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(14, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder append(Object sb, Object head) {
        Linkage s = Linkage.cells.get(15);
        if (s == null) {
            try {
                s = Linkage.keep(15, Linkage.site(handle(), MethodHandles.lookup(), "", callType9(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(15, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, head);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      /**
       * Cell 16. Void targets are invoked as a statement, and callType11's void return is what
       * lets invokeExact accept that form.
       */
      private static void connect(Object urlConnection) {
        Linkage s = Linkage.cells.get(16);
        if (s == null) {
            try {
                s = Linkage.keep(16, Linkage.site(handle(), MethodHandles.lookup(), "", callType11(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(16, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(urlConnection);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType11() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class});
      }

      private static String responseMessage(Object urlConnection) {
        Linkage s = Linkage.cells.get(17);
        if (s == null) {
            try {
                s = Linkage.keep(17, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(17, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(urlConnection);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static String messageToStr(Object sb) {
        Linkage s = Linkage.cells.get(18);
        if (s == null) {
            try {
                s = Linkage.keep(18, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(18, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendMessage(Object sb, Object message) {
        Linkage s = Linkage.cells.get(19);
        if (s == null) {
            try {
                s = Linkage.keep(19, Linkage.site(handle(), MethodHandles.lookup(), "", callType9(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(19, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, message);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      /**
       * Cell 20. callType12 returns int and is reused by contentLength at cell 25.
       */
      private static int responseCode(Object urlConnection) {
        Linkage s = Linkage.cells.get(20);
        if (s == null) {
            try {
                s = Linkage.keep(20, Linkage.site(handle(), MethodHandles.lookup(), "", callType12(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(20, null, t);
            }
        }
        try {
          return (int)((CallSite) s.get()).getTarget().invokeExact(urlConnection);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType12() {
        return MethodType.methodType(int.class, new Class<?>[]{Object.class});
      }

      private static String codeToStr(Object sb) {
        Linkage s = Linkage.cells.get(21);
        if (s == null) {
            try {
                s = Linkage.keep(21, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(21, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendCode(Object sb, int i) {
        Linkage s = Linkage.cells.get(22);
        if (s == null) {
            try {
                s = Linkage.keep(22, Linkage.site(handle(), MethodHandles.lookup(), "", callType4(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(22, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, i);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static String codeErrorToStr(Object sb) {
        Linkage s = Linkage.cells.get(23);
        if (s == null) {
            try {
                s = Linkage.keep(23, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(23, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendCodeError(Object sb, int i) {
        Linkage s = Linkage.cells.get(24);
        if (s == null) {
            try {
                s = Linkage.keep(24, Linkage.site(handle(), MethodHandles.lookup(), "", callType4(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(24, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, i);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static int contentLength(Object urlConnection) {
        Linkage s = Linkage.cells.get(25);
        if (s == null) {
            try {
                s = Linkage.keep(25, Linkage.site(handle(), MethodHandles.lookup(), "", callType12(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(25, null, t);
            }
        }
        try {
          return (int)((CallSite) s.get()).getTarget().invokeExact(urlConnection);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static String lengthToStr(Object sb) {
        Linkage s = Linkage.cells.get(26);
        if (s == null) {
            try {
                s = Linkage.keep(26, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(26, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendLength(Object sb, int i) {
        Linkage s = Linkage.cells.get(27);
        if (s == null) {
            try {
                s = Linkage.keep(27, Linkage.site(handle(), MethodHandles.lookup(), "", callType4(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(27, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, i);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static Map responseHeaderFields(Object urlConnection) {
        Linkage s = Linkage.cells.get(28);
        if (s == null) {
            try {
                s = Linkage.keep(28, Linkage.site(handle(), MethodHandles.lookup(), "", callType10(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(28, null, t);
            }
        }
        try {
          return (Map)((CallSite) s.get()).getTarget().invokeExact(urlConnection);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static String responseHeadersToStr(Object sb) {
        Linkage s = Linkage.cells.get(29);
        if (s == null) {
            try {
                s = Linkage.keep(29, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(29, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendResponseHeaders(Object sb, Object head) {
        Linkage s = Linkage.cells.get(30);
        if (s == null) {
            try {
                s = Linkage.keep(30, Linkage.site(handle(), MethodHandles.lookup(), "", callType9(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(30, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, head);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static String lengthErrorToStr(Object sb) {
        Linkage s = Linkage.cells.get(31);
        if (s == null) {
            try {
                s = Linkage.keep(31, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(31, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendLengthError(Object sb, int i) {
        Linkage s = Linkage.cells.get(32);
        if (s == null) {
            try {
                s = Linkage.keep(32, Linkage.site(handle(), MethodHandles.lookup(), "", callType4(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(32, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, i);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      /**
       * Cell 33; download()'s try-with-resources closes the returned stream.
       */
      private static InputStream inputStream(Object urlConnection) {
        Linkage s = Linkage.cells.get(33);
        if (s == null) {
            try {
                s = Linkage.keep(33, Linkage.site(handle(), MethodHandles.lookup(), "", callType13(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(33, null, t);
            }
        }
        try {
          return (InputStream)((CallSite) s.get()).getTarget().invokeExact(urlConnection);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType13() {
        return MethodType.methodType(InputStream.class, new Class<?>[]{Object.class});
      }

      /**
       * Cell 34. The byte[] stays typed in callType14, so the target fills download()'s own
       * buffer.
       */
      private static int read(Object in, byte[] buffer) {
        Linkage s = Linkage.cells.get(34);
        if (s == null) {
            try {
                s = Linkage.keep(34, Linkage.site(handle(), MethodHandles.lookup(), "", callType14(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(34, null, t);
            }
        }
        try {
          return (int)((CallSite) s.get()).getTarget().invokeExact(in, buffer);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType14() {
        return MethodType.methodType(int.class, new Class<?>[]{Object.class, byte[].class});
      }

      /**
       * Cell 35 with the four-argument callType15; download() passes 0 as the offset.
       */
      private static void write(Object out, byte[] buffer, int i, int len) {
        Linkage s = Linkage.cells.get(35);
        if (s == null) {
            try {
                s = Linkage.keep(35, Linkage.site(handle(), MethodHandles.lookup(), "", callType15(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(35, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(out, buffer, i, len);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType15() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class, byte[].class, int.class, int.class});
      }

      /**
       * Cell 36, reusing callType11 like connect.
       */
      private static void flush(Object out) {
        Linkage s = Linkage.cells.get(36);
        if (s == null) {
            try {
                s = Linkage.keep(36, Linkage.site(handle(), MethodHandles.lookup(), "", callType11(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(36, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(out);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static String progressToStr(Object sb) {
        Linkage s = Linkage.cells.get(37);
        if (s == null) {
            try {
                s = Linkage.keep(37, Linkage.site(handle(), MethodHandles.lookup(), "", callType3(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(37, null, t);
            }
        }
        try {
          return (String)((CallSite) s.get()).getTarget().invokeExact(sb);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static StringBuilder appendProgress(Object sb, int i) {
        Linkage s = Linkage.cells.get(38);
        if (s == null) {
            try {
                s = Linkage.keep(38, Linkage.site(handle(), MethodHandles.lookup(), "", callType4(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(38, null, t);
            }
        }
        try {
          return (StringBuilder)((CallSite) s.get()).getTarget().invokeExact(sb, i);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      /**
       * Cell 39, the highest index in use. This helper declares InterruptedException so download()
       * can catch it, and pass lets the target's interruption escape unwrapped.
       */
      private static void sleep(long millis) throws InterruptedException {
        Linkage s = Linkage.cells.get(39);
        if (s == null) {
            try {
                s = Linkage.keep(39, Linkage.site(handle(), MethodHandles.lookup(), "", callType16(), ""), null);
            } catch (LinkageError t) {
                s = Linkage.keep(39, null, t);
            }
        }
        try {
          ((CallSite) s.get()).getTarget().invokeExact(millis);
        } catch (Throwable t1) {
          throw Linkage.pass(t1);
        }
      }

      private static MethodType callType16() {
        return MethodType.methodType(void.class, new Class<?>[]{long.class});
      }

// Lazily linked call sites, one cell per call; a failed link is kept and rethrown on every use.
private static final class Linkage {

 /**
  * The linked object, null when error is set.
  */
 final Object value;
 final LinkageError error;

 Linkage(Object value, LinkageError error) {
       this.value = value;
       this.error = error;
       }

 /**
  * 48 slots, of which the helpers above use indices 0 to 39. A new helper needs its own free index
  * below 48; reusing an index would hand it another helper's call site.
  */
 final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(48);

 /**
  * compareAndSet keeps the first stored Linkage, and a thread that loses the race gets the
  * winner's cell back, never its own value.
  */
 static Linkage keep(int index, Object value, LinkageError error) {
       cells.compareAndSet(index, null, new Linkage(value, error));
       return cells.get(index);
       }

 /**
  * Rethrows the stored LinkageError on each call, so a failed link fails every use in the same
  * way.
  */
 Object get() {
       if (error != null) {
       throw error;
       }
       return value;
       }

 /**
  * Invokes the bootstrap handle, then checks that the result is a CallSite whose target type
  * equals the requested type exactly. Errors, including BootstrapMethodError from bootstrap, pass
  * through, while other Throwables are wrapped.
  */
 static Object site(MethodHandle import$, Object $caller, String name, MethodType type, Object info) {
       try {
       Object result = import$.invokeWithArguments($caller, name, type, info);
       if (!(result instanceof CallSite)) {
       throw new ClassCastException();
       }
       if (!((CallSite) result).getTarget().type().equals(type)) {
       throw new WrongMethodTypeException();
       }
       return result;
       } catch (Error e) {
       throw e;
       } catch (Throwable t) {
       throw new BootstrapMethodError(t);
       }
       }

 static Object constant(MethodHandle import$, Object caller_, String name_, Class<?> type_, Object info_) {
       try {
       if (import$.type().parameterCount() < 2 || import$.type().parameterType(0) != MethodHandles.Lookup.class) {
       throw new BootstrapMethodError();
       }
       return MethodHandles.identity(type_).invoke(import$.invokeWithArguments(caller_, name_, type_, info_));
       } catch (Error e) {
       throw e;
       } catch (Throwable t) {
       throw new BootstrapMethodError(t);
       }
       }

 /**
  * Maps a reflective failure to the matching LinkageError: IllegalAccessException to
  * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
  * NoSuchFieldError, and anything else to IncompatibleClassChangeError. A cause that is already a
  * LinkageError is returned instead.
  */
 static LinkageError failure(ReflectiveOperationException t) {
       if (t.getCause() instanceof LinkageError) {
       return (LinkageError) t.getCause();
       }
       LinkageError e = new IncompatibleClassChangeError(t.getMessage());
       if (t instanceof IllegalAccessException) {
       e = new IllegalAccessError(t.getMessage());
       }
       if (t instanceof NoSuchMethodException) {
       e = new NoSuchMethodError(t.getMessage());
       }
       if (t instanceof NoSuchFieldException) {
       e = new NoSuchFieldError(t.getMessage());
       }
       // The cause chain points at the original cause when there is one, else at the reflective
       // exception itself.
       e.initCause(t.getCause() == null ? t : t.getCause());
       return e;
       }

 /**
  * Works the same way as the outer class's rethrow; every helper's catch uses it.
  */
 static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
       throw (T) t;
       }
       }
}
