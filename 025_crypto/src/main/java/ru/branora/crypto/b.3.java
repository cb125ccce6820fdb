/*
 * Loads a certificate for this object from a store configured through Apache Commons
 * Configuration, and links its indirect calls at run time. The private method c reads a PIN and a
 * password, tries two record names, keeps each record's chosen certificate string and date, and
 * picks one record. If neither name matches, it falls back to record 0. The helpers a and b turn a
 * list of certificate strings into a single selected string, and c keeps that result in f and the
 * certificate in e. YY is the bootstrap that resolves each call site once.
 */
package ru.branora.crypto;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.commons.configuration.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class b { 
   /**
    * Shared by all instances; failures inside c are logged here before or instead of being
    * rethrown.
    */
   private static final Logger a_2 = LoggerFactory.getLogger(b.class);
   
   private a c_2;
   
   private d d;
   
   /**
    * Null until the first successful load; c uses that null to decide whether this load is the
    * first one.
    */
   private X509Certificate e;
   
   /**
    * Certificate string chosen by b; it is overwritten on each attempt and reset to null when an
    * attempt fails.
    */
   private String f;
   
   /**
    * Static, so a value set through a(String) applies to every instance.
    */
   private static String i = null;

   /**
    * Загружает сертификат из хранилища на основе настроечных параметров.
    */
   private void c() {
      a_2.debug(a$c.K(""));
      
      Configuration config = es.zensavia.transport.a.a.a(); 
      
      // The second argument to getString is the default used when the key is absent.
      char[] pin = (char[]) site$57(config.getString(a$c.K(""), a$c.K("")));
      char[] keyExportPwd = (char[]) site$58(config.getString(a$c.K(""), a$c.K("")));
      
      Date epoch = new Date(0L);
      Date primaryDate = epoch;
      Date secondaryDate = epoch;
      
      String savedPrimary = null;
      String savedSecondary = null;
      long primaryIndex = -1L;
      long secondaryIndex = -1L;
      
      a_2.debug(a$c.K(""));
      
      // Перебираем оба имени записи и запоминаем найденные по ним сертификаты
      for (String alias : new String[] {a$c.K(""), 
                                        a$c.K("")}) {
         long searchIndex;
         if ((searchIndex = site$59(d, alias)) != -1L) {
            site$60(d, pin, searchIndex);
            
            String[] certs = (String[]) site$61(d);
            a_2.debug(a$c.K(""), site$62(certs));
            
            try {
               // Any exception from b, including its IllegalStateException, is caught below, so
               // one bad name does not stop the other from being tried.
               f = b(certs, keyExportPwd);
               
               a_2.debug(a$c.K(""), f);
               
               site$63(d, f);
               
               if (site$64(alias, a$c.K(""))) {
                  primaryDate = site$65(site$66(d));
                  savedPrimary = f;
                  primaryIndex = searchIndex;
               } else if (site$67(alias, a$c.K(""))) {
                  secondaryDate = site$68(site$69(d));
                  savedSecondary = f;
                  secondaryIndex = searchIndex;
               }
            } catch (Exception ex) {
               a_2.error(a$c.K(""), alias, ex);
               // savedPrimary and savedSecondary are not cleared, so a failure after one name
               // succeeded keeps that earlier result.
               f = null;
            } finally {
               // Runs after every attempt, whether or not it failed, before the next name is
               // tried.
               site$70(d);
            }
         }
      }
      
      if (primaryIndex == -1L && secondaryIndex == -1L) {
         // Ни по одному имени сертификат не найден - берём запись с индексом 0
         a_2.debug(a$c.K(""), site$71(0L));
         site$72(d, pin, 0L);
         
         String[] certs = (String[]) site$73(d);
         a_2.debug(a$c.K(""), site$74(certs));
         
         // Unlike in the loop, a failure here is not caught and propagates out of c.
         f = b(certs, keyExportPwd);
         
         a_2.debug(a$c.K(""), f);
      } else {
         // Both dates start as the shared epoch object and are replaced only when a name matches,
         // so this check runs before the dates are compared.
         if (site$75(primaryDate, epoch) && 
             site$76(secondaryDate, epoch)) {
            throw new IllegalStateException(a$c.K(""));
         }
         // Выбираем одну из двух найденных записей по сравнению их дат
         if (site$77(primaryDate, secondaryDate)) {
            a_2.debug(a$c.K(""), site$78(primaryIndex), 
                      a$c.K(""));
            // The chosen index is used again with the PIN because each lookup in the loop ended
            // with the finally step.
            site$79(d, pin, primaryIndex);
            f = savedPrimary;
         } else {
            a_2.debug(a$c.K(""), site$80(secondaryIndex), 
                      a$c.K(""));
            site$81(d, pin, secondaryIndex);
            f = savedSecondary;
         }
      } 
      
      a_2.debug(a$c.K(""));
      
      a_2.debug(a$c.K(""), f);
      site$82(d, f);
      
      // This is computed before e is overwritten; otherwise a reload would never count as the
      // first load.
      boolean firstCall = this.e == null;
      this.e = site$83(d);
      // e has already been assigned null here, so the next call is treated as a first load again.
      if (this.e == null) {
         throw new IllegalArgumentException(a$c.K(""));
      }
      a_2.info(a$c.K(""), site$84(site$85(this.e), 16));
      if (firstCall) {
         // При первой загрузке сертификат выводится на уровне info
         a_2.info(a$c.K(""), this.e); 
         return;
      }
      a_2.debug(a$c.K(""), this.e);
   }
   
   /**
    * Stores the configuration name statically; calling it again replaces the value for all
    * instances.
    */
   public static void a(String configName) {
      b.i = configName;
   }
   
   private String a(String[] certs, char[] keyExportPwd) {
   	// A null or empty list fails at once instead of yielding an empty selection.
   	if (certs == null || certs.length == 0) {
   		throw new IllegalStateException(c$c.h(""));
   	}
   	
      // This array runs parallel to certs, and a certificate that fails to parse stays as null at
      // the same index.
      X509Certificate[] fullCerts = new X509Certificate[certs.length];
   	for (int i = 0; i < certs.length; i ++) {
   		String cs = certs[i];
			site$86(c_2, cs);
			
			try {
				// оставляет обработчик CertificateException ниже допустимым
				if (false) {
					throw (CertificateException) null;
				}
	   		fullCerts[i] = site$87(c_2);
			} catch (SecurityException e) {
				// Only a SecurityException that passes this check is logged and recorded as null;
				// any other is rethrown.
				if (!site$88(site$89(e), 
				             c$c.h(""))) {
				   throw e;
				}
				a_2.debug(c$c.h(""), cs, e);
				fullCerts[i] = null;
			} catch (CertificateException e) {
				a_2.warn(c$c.h(""), cs, e);
				fullCerts[i] = null;
			}
		}
   	
   	// The selection helper receives both arrays, so null entries mark strings whose certificate
   	// could not be built.
   	String[] selected = es.zensavia.transport.util.b.a(certs, fullCerts, false);
   	X509Certificate[] selectedCerts = new X509Certificate[selected.length];
   	
		for (int i = 0; i < selected.length; i ++) {
			String cs = selected[i];
			// The second pass has no catch, so a failure on a selected string propagates to the
			// caller.
			site$90(c_2, cs);
			selectedCerts[i] = site$91(c_2);
		}
		
		String result = es.zensavia.transport.util.b.a(selected, selectedCerts);
		if (result == null) { 
			throw new IllegalStateException(c$c.h(""));
		}
		
		return result;
   }
   
   private String b(String[] certs, char[] keyExportPwd) {
   	if (certs == null || certs.length == 0) {
   		throw new IllegalStateException(a$c.K(""));
   	}
   	
      // Same parallel-array scheme as a, but any exception, not only certificate errors, leaves a
      // null entry.
      X509Certificate[] fullCerts = new X509Certificate[certs.length];
   	for (int i = 0; i < certs.length; i ++) {
   		String cs = certs[i];
   		try {
				site$92(d, cs);
				fullCerts[i] = site$93(d);
			} catch (Exception e) {
				a_2.warn(a$c.K(""), cs, e);
				fullCerts[i] = null;
			}
		}
   	
   	String[] selected = es.zensavia.transport.util.b.a(certs, fullCerts, false);
   	X509Certificate[] selectedCerts = new X509Certificate[selected.length];
   	
		for (int i = 0; i < selected.length; i ++) {
			String cs = selected[i];
			site$94(d, cs);
			selectedCerts[i] = site$95(d);
		}
		
		// A null result is turned into an exception, so callers always receive a non-null string.
		String result = es.zensavia.transport.util.b.a(selected, selectedCerts);
		if (result == null) { 
			throw new IllegalStateException(a$c.K(""));
		}
		
		return result;
	}

   /**
    * Delegates to the no-argument constructor.
    */
   b(byte unused) {
      this();
   }

   /**
    * Bootstrap-метод для invokedynamic: расшифровывает описание целевого метода и связывает вызов.
    */
   private static Object YY(Object lookup, Object key, Object type, Object data) {
      MethodHandle handle;
      try {
         int s0 = 0;
         int s1 = 0;
         int s2 = 0;
         int s3 = 0;
         int[] keyWords = new int[4];
         
         char[] keyChars;
         try {
            // key may arrive as char[] or String; a failed cast falls back to the String form.
            keyChars = (char[]) key;
         } catch (Exception ex) {
            keyChars = ((String) key).toCharArray();
         }
         // Packs eight chars into four 32-bit words, odd index in the high half; for example chars
         // 0x0001 and 0x0002 give 0x00020001. Fewer than eight chars throws, which ends in
         // BootstrapMethodError.
         keyWords[0] = keyChars[1] << 16 | keyChars[0];
         keyWords[1] = keyChars[3] << 16 | keyChars[2];
         keyWords[2] = keyChars[5] << 16 | keyChars[4];
         keyWords[3] = keyChars[7] << 16 | keyChars[6];
         
         char[] chars;
         try {
            chars = (char[]) data;
         } catch (Exception ex) {
            chars = ((String) data).toCharArray();
         }
         
         int length = chars.length;
         for (int pos = 0; pos < length; pos++) {
            // The state is advanced by 48 rounds before every block of eight chars and is never
            // reset, so each block depends on all earlier ones.
            if (pos % 8 == 0) {
               for (int round = 0; round <= 47; round++) {
                  s1 += s0 + (s0 << 6 ^ s0 >> 8) + (keyWords[round % 4] + round);
                  s0 += s1 + (s1 << 6 ^ s1 >> 8) + (keyWords[round % 4] + round);
                  s3 += s2 + (s2 << 6 ^ s2 >> 8) + (keyWords[round % 4] + round);
                  s2 += s3 + (s3 << 6 ^ s3 >> 8) + (keyWords[round % 4] + round);
               }
            }
            // Even positions take the high 16 bits of s0 or s2, and odd positions take s1 or s3,
            // whose low 16 bits survive the char cast.
            switch (pos % 8) {
               case 0:
                  chars[pos] = (char) (s0 >> 16 ^ chars[pos]);
                  break;
               case 1:
                  chars[pos] = (char) (s1 ^ chars[pos]);
                  break;
               case 2:
                  chars[pos] = (char) (s2 >> 16 ^ chars[pos]);
                  break;
               case 3:
                  chars[pos] = (char) (s3 ^ chars[pos]);
                  break;
               case 4:
                  chars[pos] = (char) (s0 >> 16 ^ chars[pos]);
                  break;
               case 5:
                  chars[pos] = (char) (s1 ^ chars[pos]);
                  break;
               case 6:
                  chars[pos] = (char) (s2 >> 16 ^ chars[pos]);
                  break;
               case 7:
                  chars[pos] = (char) (s3 ^ chars[pos]);
                  break;
               default:
                  break;
            }
         }
         
         // chars[1] holds the owner name's length; for example, 5 gives an owner in chars 2–6, a
         // name length in chars[7], and a name starting at 8.
         Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
         int nameStart = chars[1] + 3;
         int nameLength = chars[chars[1] + 2];
         int descriptorStart = nameStart + nameLength;
         MethodHandle target;
         switch (chars[0]) {
            case '\u00b8':
               // 0xB8 - код инструкции invokestatic
               target = ((MethodHandles.Lookup) lookup)
                     .findStatic(owner, new String(chars, nameStart, nameLength),
                     MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                     chars.length - descriptorStart), b.class.getClassLoader()));
               break;
            default:
               target = ((MethodHandles.Lookup) lookup)
                     .findVirtual(owner, new String(chars, nameStart, nameLength),
                     MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                     chars.length - descriptorStart), b.class.getClassLoader()));
               break;
         }
         // Adapts the found handle to the type the call site expects.
         handle = target.asType((MethodType) type);
      } catch (Exception ex) {
         // Every failure, including a bad key or an unknown class, becomes a BootstrapMethodError
         // without its cause.
         throw new BootstrapMethodError();
      }
      // A constant call site links permanently, so this bootstrap runs only once per call site.
      return new ConstantCallSite(handle);
   }

   /**
    * The unchecked cast is erased, which lets a checked Throwable be thrown without being
    * declared; the declared return type is never reached.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
