/*
 * Loads a private key and its certificate chain from a PKCS#11 token through the JDK's SunPKCS11
 * provider and keeps them for a key manager built on this instance. A load reads a provider config
 * file, pulls the native library path out of it with a regular expression, can append a slot
 * number found by probing the token, then builds and registers a provider from the edited text,
 * opens its key store and picks an alias. The setters for file, passwords, alias and slot label
 * only take effect on the next b() call. c() checks the loaded key and reloads once on failure,
 * and h() logs out and drops the provider. Many calls go through static wrappers that link a call
 * site on first use and cache it, or the link error, in a shared 49-cell table.
 */
package es.zensavia.transport.a;

import es.zensavia.transport.util.g;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigInteger;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManager;
import javax.security.auth.login.LoginException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.transporter.pki.jni.PKCS11JNI;

import sun.security.pkcs11.SunPKCS11;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;

/**
 * Instances come from a() or the package-private byte constructor; b() must succeed before c() can
 * pass, because verify() refuses to run without a key store.
 */
public class b {
	private static final Logger log = LoggerFactory.getLogger(
		b.class
	);
	/**
	 * Config file read by b(). Its default path comes from d.g, and a(File) replaces it for later
	 * loads.
	 */
	private File file = new File(
		es.zensavia.transport.a.b.d.g(
			""
		)
	);
	/**
	 * Null until b() reaches keyStoreOf; verify() throws IllegalStateException while it is null.
	 */
	private KeyStore keyStore;
	private char[] password = ( char[] )b.passwordFrom(
		es.zensavia.transport.a.b.d.g(
			""
		)
	);
	/**
	 * Starts as the very same array as password, so a(char[]) later replaces only password, and
	 * keyPassword keeps the original array until b(char[]) is called.
	 */
	private char[] keyPassword = password;
	/**
	 * Null lets b() pick one through chooseAlias; a value set by a(String) is used as is and b()
	 * never overwrites it.
	 */
	private String alias = null;
	private PrivateKey privateKey;
	private X509Certificate certificate;
	/**
	 * Reset to null on each b() and recomputed near its end from the newly loaded certificate.
	 */
	private String thumbprint;
	private X509Certificate[] chain;
	private Provider provider;
	/**
	 * When true, b() hands the one-element key manager array to initKeyManagers.
	 */
	private boolean useKeyManagers = true;
	private String library;
	private String slotLabel;
	/**
	 * Public and mutable: when true, b() appends a probed slot number to the config, and h()
	 * closes the native session on Windows after logging out.
	 */
	public static boolean a = true;
	/**
	 * Picks the slot probe in b() (findTokenSlot when true, slotCount otherwise) and the
	 * session-closing route in closeSession().
	 */
	private static boolean useSunPkcs11 = true;
	public static boolean b_2 = true; private Map slotMap;

	/**
	 * Private, so outside the class instances come only through a() or the byte constructor.
	 */
	private b() {}

	/**
	 * Returns whatever the call site in cell 2 yields. This method keeps no instance of its own,
	 * so whether calls share one depends on the linked target.
	 */
	public static b a() {
		return b.instanceSite();
	}

	/**
	 * Performs a full load. Checked failures from the file, provider or key store surface as
	 * IllegalStateException, while runtime exceptions from the wrappers and slot probes pass
	 * through unwrapped. Not synchronized itself; only the reload inside verify() runs under the
	 * instance lock.
	 */
	public final void b() {
		log.debug( es.zensavia.transport.a.b.d.g( "" ) );
		// Rebuilt on every call, so the three entries put below are the only ones a lookup can
		// hit.
		slotMap = new HashMap();
		slotMap.put(b.boxKey1( 0x1FFFFL ), b.boxValue1( 0L ));
		slotMap.put(b.boxKey2( 0x2FFFFL ), b.boxValue2( 1L ));
		slotMap.put(b.boxKey3( 0x3FFFFL ), b.boxValue3( 2L ));
		try {
			String path = b.pathOf(
					file
			);
			log.debug(
					es.zensavia.transport.a.b.d.g(
							""
					),
					path
			);
			// The one-argument readFileToString decodes with the platform default charset.
			String configs = FileUtils.readFileToString(
					file
			);
			// The full config text is logged only at trace level.
			log.trace( configs );
			// Group 1 of the first match becomes library. Without a match, library keeps its
			// previous value (null on a fresh instance), and both slot probes then throw
			// IllegalStateException, which the catch below does not handle.
			Pattern pattern1 = b.patternOf(
					es.zensavia.transport.a.b.d.g(
							""
					)
			);
			Matcher matcher = b.matcherOf(
					pattern1,
					configs
			);
			if (b.matchFound( matcher ) ) {
				library = b.groupOf(
						matcher, 1
				);
				log.debug(
						es.zensavia.transport.a.b.d.g(
								""
						),
						library
				);
			} else {
				log.warn(
					es.zensavia.transport.a.b.d.g(
						""
					)
				);
			}
			// Copying the static flag fixes the decision for this call even if another thread
			// changes a meanwhile.
			boolean resetReq = a;
			if (resetReq) {
				// findTokenSlot returns -1 when no token model matches; slotCount returns the int
				// from slotCountFor, widened here to long.
				long currentSlot = useSunPkcs11 ? findTokenSlot() : slotCount();
				// The probed value is boxed through its own call site and looked up in slotMap; a
				// miss gives null and leaves currentSlot unchanged.
				Long      slot   = ( Long )slotMap.get(
						b.boxSlot(
							currentSlot
						)
				);
				// A negative probe is forced to slot 0, and a non-negative one is kept unless
				// slotMap has a replacement. For example, -1 from findTokenSlot becomes 0, and a
				// result whose boxed key equals the key stored with 0x2FFFF becomes the value
				// stored with 1.
				if (currentSlot >= 0) {
					if (slot != null) {
						log.debug(
								es.zensavia.transport.a.b.d.g(
										""
								),
								b.boxSlotLog(
									currentSlot
								),
								slot
						);
						currentSlot = b.unboxLong(
								slot
						);
					}
				} else {
					currentSlot = 0;
				}
				// The config is rebuilt as the old text, then a d.g text, then the slot digits, so
				// the number ends up at the very end of what SunPKCS11 reads.
				configs = b.toText(
						b.appendLong(
								b.appendText(
										new StringBuilder(
												configs
										),
										es.zensavia.transport.a.b.d.g(
												""
										)
								),
								currentSlot
						)
				);
			}
			log.debug(
					es.zensavia.transport.a.b.d.g(
							""
					),
					configs
			);
			// decodeBytes turns the edited text into the byte array the provider is built from;
			// the cast to byte[] must match what its target returns.
			ByteArrayInputStream bais = new ByteArrayInputStream(
					( byte[] )b.decodeBytes(
							configs
					)
			);
			// A new provider is built on every load, and the int returned by registerProvider is
			// ignored.
			SunPKCS11 provider = new SunPKCS11(
					bais
			);
			b.registerProvider(
					provider
			);
			// Kept so h() can log out of this provider later.
			this.provider = provider;
			keyStore = b.keyStoreOf(
				es.zensavia.transport.a.b.d.g(
					""
				)
			);
			// Receives the key store, null and the current password array. The array is read at
			// this point, so a(char[]) must come before b() to matter.
			b.loadKeyStore(
					keyStore, null, password
			);
			// Aliases are enumerated and chosen only when none was preset. With an empty list and
			// no preset, alias stays null for the lookups below.
			List aliases = listAliases();
			if (alias == null && aliases.size() > 0) {
				alias = chooseAlias(
						aliases
				);
			}
			log.debug(
				es.zensavia.transport.a.b.d.g(
					""
				),
				alias
			);
			// Uses keyPassword, which differs from password only after b(char[]) has been called.
			privateKey		   = ( PrivateKey )b.privateKeyOf(
					keyStore, alias, keyPassword
			);
			// renew is true only on the first pass that gets this far, because certificate keeps
			// its value across reloads; it picks info or debug level for the certificate log
			// below.
			boolean renew      = certificate == null;
			certificate 	   = ( X509Certificate )b.certificateOf(
					keyStore, alias
			);
			// Clearing it makes the later thumbprint check recompute it for this certificate every
			// time.
			thumbprint         = null;
			// A missing certificate aborts with IllegalArgumentException, which the catch below
			// does not wrap. By then privateKey has already been replaced. d() still catches it as
			// a RuntimeException.
			if (certificate == null) {
				throw new IllegalArgumentException(
					es.zensavia.transport.a.b.d.g(
							""
					)
				);
			}
			log.info(
					es.zensavia.transport.a.b.d.g(
							""
					),
					b.hexOf(
							b.bigIntOf(
									certificate
							),
							16
					)
			);
			if (renew) {
				log.info(
						es.zensavia.transport.a.b.d.g(
								""
						),
						certificate
				);
			} else {
				log.debug(
						es.zensavia.transport.a.b.d.g(
								""
						),
						certificate
				);
			}
			// The cast to X509Certificate[] only succeeds when the runtime array type is itself
			// X509Certificate[] or a subtype, not merely when every element is an X509
			// certificate.
			Certificate[] certificates = ( Certificate[] )b.chainOf(
					keyStore, alias
			);
			chain = ( X509Certificate[] )certificates;
			// The single key manager is constructed with this instance.
			KeyManager[] kMgrs = { new a( this ) };
			if (useKeyManagers) {
				b.initKeyManagers(
						kMgrs
				);
			}
			// Always true here since thumbprint was just cleared; util.b.a computes it from the
			// certificate and a d.g text.
			if (thumbprint == null) {
				thumbprint = es.zensavia.transport.util.b.a(
						certificate, es.zensavia.transport.a.b.d.g(
								""
						)
				);
			}
			log.debug(
				es.zensavia.transport.a.b.d.g(
					""
				)
			);
		} catch (GeneralSecurityException | IOException e) {
			log.debug(
				es.zensavia.transport.a.b.d.g(
					""
				)
			);
			// Checked failures become IllegalStateException, which d() catches as a
			// RuntimeException.
			throw new IllegalStateException( e );
		}
	}

	/**
	 * Allows one retry: on failure, verify reloads through d() and checks again with retries off.
	 */
	public final boolean c() {
		return verify( true );
	}

	/**
	 * Synchronized on the instance, so concurrent c() calls and the reload one of them triggers
	 * run one at a time; b() and d() called directly take no lock.
	 */
	private synchronized boolean verify(boolean doRetry) {
		if (keyStore == null) {
			throw new IllegalStateException(
				es.zensavia.transport.a.b.d.g(
					""
				)
			);
		}
		// The success path writes into this result only when result.b() is true, and the failure
		// path only when it is false, so each path leaves an opposite state untouched.
		g result    = g.a();
		String subject = b.describe(
			es.zensavia.transport.a.b.d.g(
				""
			),
			es.zensavia.transport.a.b.d.g(
				""
			)
		);
		try {
			log.debug(
				es.zensavia.transport.a.b.d.g(
					""
				),
				alias
			);
			// Fetched fresh from the key store instead of reusing the cached privateKey, so each
			// check goes back to the token.
			Key pk = b.recoverKey(
					keyStore, alias, keyPassword
			);
			// A null key throws inside the try, so it takes the same log-and-retry path as a token
			// error.
			if (pk == null) {
				throw new IllegalStateException(
					es.zensavia.transport.a.b.d.g(
						""
					)
				);
			}
			// The value is discarded; any exception the call raises goes to the failure path.
			pk.getAlgorithm();
			if (result.b() ) {
				result.a( false );
				result.b( subject );
			}
			return true;
		}
		catch (Exception e) {
			log.error(
				es.zensavia.transport.a.b.d.g(
					""
				),
				e
			);
			// The nested call passes false, so one c() does at most one reload and one second
			// check. Trace: first check fails, d() reloads successfully, verify(false) runs; if
			// that also fails, d() is not called again and false is returned.
			if(doRetry && d()) {
				return verify( false );
			}
			// The failure is recorded with the exception message and the subject only when
			// result.b() is false.
			if (!result.b() ) {
				result.a( true );
				result.a( b.messageOf(
					e
				) );
				result.b( subject );
			}
			return false;
		}
	}

	/**
	 * Reloads the whole token state. Returns false instead of throwing when b() fails with any
	 * RuntimeException, which includes the IllegalStateException b() wraps checked errors in;
	 * Errors still propagate.
	 */
	public final boolean d() {
		try {
			b.debugLog(
				es.zensavia.transport.a.b.c.I(
					""
				)
			);
			b();
			return true;
		} catch (RuntimeException e) {
			log.error(
				es.zensavia.transport.a.b.c.I(
					""
				),
				e
			);
		}
		return false;
	}

	/**
	 * Returns the stored array itself, not a copy; null before the first load.
	 */
	public final X509Certificate[] e() {
		return chain;
	}

	public final PrivateKey f() {
		return privateKey;
	}

	/**
	 * Replaces only the store password. The caller's array is kept by reference, so later changes
	 * to it show up in the next b().
	 */
	public final void a(char[] pass) {
		password = pass;
	}

	public final void b(char[] pass) {
		keyPassword = pass;
	}

	/**
	 * Drains the enumeration into a new raw list in enumeration order.
	 */
	private List listAliases() {
		Enumeration aliases = b.aliasesOf(
				keyStore
		);
		List        aliasC  = new ArrayList();
		while (aliases.hasMoreElements()) {
			aliasC.add(
					aliases.nextElement()
			);
		}
		return aliasC;
	}

	public final String g() {
		return alias;
	}

	/**
	 * Throws when the list is empty or when no alias is picked, so a non-null return is
	 * guaranteed.
	 */
	private String chooseAlias(List aliasC) {
		if (aliasC.isEmpty() ) {
			throw new IllegalStateException(
				es.zensavia.transport.a.b.c.I(
					""
				)
			);
		}
		// Parallel arrays: index i in each describes the same alias.
		X509Certificate[] certsImmutable = new X509Certificate[aliasC.size()];
		String            aliasesImmutable[]  = new String[aliasC.size()];

		for (int i = 0; i < aliasC.size(); i++) {
			String alias = ( String )aliasC.get(i);
			aliasesImmutable[i] = alias;
			certsImmutable[i]   = ( X509Certificate )b.certificateByAlias(
					keyStore, alias
			);
		}
		// util.b.b returns an alias array that may differ in length or order from its input, so
		// the certificates are fetched again for the returned aliases to keep both arrays aligned
		// index by index.
		aliasesImmutable = es.zensavia.transport.util.b.b(
			aliasesImmutable, certsImmutable
		);
		certsImmutable   = new X509Certificate[aliasesImmutable.length];
		for (int i = 0; i < aliasesImmutable.length; i++) {
			certsImmutable[i] = ( X509Certificate )b.certificateByAlias2(
				keyStore, aliasesImmutable[i]
			);
		}
		// util.b.a picks from the aligned arrays; a null pick is an error here, with no fallback
		// to the first alias.
		String chosen = es.zensavia.transport.util.b.a(
				aliasesImmutable, certsImmutable
		);
		if(chosen==null) {
			throw new IllegalStateException(
				es.zensavia.transport.a.b.c.I(
					""
				)
			);
		}
		return chosen;
	}

	public final void a(String alias) {
		this.alias = alias;
	}

	/**
	 * Takes effect on the next b() call.
	 */
	public final void a(File config) {
		file = config;
	}

	/**
	 * Read only by slotCount and closeSession, which use the three-argument PKCS11JNI constructor
	 * when it is set.
	 */
	public final void b(String label) {
		slotLabel = label;
	}

	/**
	 * Order matters: provider logout, then logoutNamed, then the provider field is cleared. The
	 * finally block still runs when logoutNamed throws, in which case provider is not cleared.
	 */
	public final void h() {
		try {
			try {
				// SunPKCS11 is an AuthProvider, so the cast holds for any provider b() stored; a
				// null field skips the logout.
				AuthProvider authProvider = ( AuthProvider )provider;
				if (authProvider != null) {
					b.logoutProvider(
							authProvider
					);
				}
			}
			catch (LoginException l) {
				// A failed logout is only logged at info level and does not stop the rest of h().
				log.info(
					es.zensavia.transport.a.b.c.I( "" ), l);
			}
			b.logoutNamed(
				es.zensavia.transport.a.b.c.I(
					""
				)
			);
			provider = null;
		}
		finally {
			// closeSession runs only when flag a is set and the OS is Windows, even when h() is
			// leaving with an exception.
			if(a &&
			   SystemUtils.IS_OS_WINDOWS) {
				closeSession();
			}
		}
	}

	/**
	 * Requires library from an earlier config match. Returns the first slot whose token model
	 * contains a c.I text, or -1 when none does.
	 */
	private long findTokenSlot() {
		log.debug(
			es.zensavia.transport.a.b.c.I(
				""
			)
		);
		if (library == null) {
			throw new IllegalStateException(
				es.zensavia.transport.a.b.c.I(
					""
				)
			);
		}
		try {
			String command = es.zensavia.transport.a.b.c.I(
				""
			);
			// Opened on the library with a c.I text, null and false.
			PKCS11 pkcs11 = b.openSession(
					library, command, null, false
			);
			// Called with true; the result is cast to long[], the slot list walked below.
			long slots[]   = ( long[] )b.invokeTokens(
					pkcs11, true
			);
			for (long slot  :  slots) {
				CK_TOKEN_INFO tInfo = b.tokenInfo(
						pkcs11, slot
				);
				String        tM    = b.tokenModel(
					tInfo.model
				);
				log.info(
						es.zensavia.transport.a.b.c.I(
								""
						),
						b.boxSlotId(
								slot
						),
						tM
				);
				// The first slot whose model is non-empty and contains the c.I text wins, and
				// later slots are not examined. For example, with slots {3, 5}, an empty model on
				// 3 moves on to 5.
				if (!StringUtils.isEmpty( tM ) && b.containsText(
						tM, es.zensavia.transport.a.b.c.I( "" ) ) ) {
					return slot;
				}
			}
		}
		catch (Exception e) {
			// Any exception from the native calls becomes IllegalStateException, which b() does
			// not catch, so the load fails.
			throw new IllegalStateException(
				es.zensavia.transport.a.b.c.I(
					""
				),
				e
			);
		}
		// No match gives -1, which b() turns into slot 0.
		return -1;
	}

	/**
	 * Builds a PKCS11JNI from the library alone, or with the slot label and 1L when a label is
	 * set, and returns the int from slotCountFor for it and a d.g text.
	 */
	private int slotCount() {
		log.debug(
			es.zensavia.transport.a.b.d.g(
				""
			)
		);
		if (library == null) {
			throw new IllegalStateException(
				es.zensavia.transport.a.b.d.g(
					""
				)
			);
		}
		try {
			PKCS11JNI jni = null;
			if (slotLabel == null) {
				jni = new PKCS11JNI(
						library
				);
			} else {
				jni = new PKCS11JNI(
						slotLabel, library, 1L
				);
			}
			return b.slotCountFor(
				jni, es.zensavia.transport.a.b.d.g(
					""
				)
			);
		}
		catch (Exception e) {
			throw new IllegalStateException(
				es.zensavia.transport.a.b.d.g(
					""
				),
				e
			);
		}
	}

	/**
	 * Never throws: a missing library or any failure is only logged, so h() can finish.
	 */
	private void closeSession() {
		log.info(
			es.zensavia.transport.a.b.d.g(
				""
			)
		);
		if (library == null) {
			log.error(
				es.zensavia.transport.a.b.d.g(
					""
				)
			);
			return;
		}
		try {
			PKCS11 pkcs11;
			if (useSunPkcs11) {
				log.info(
					es.zensavia.transport.a.b.d.g(
						""
					)
				);
				// Called with true as its last argument, where findTokenSlot passes false; the
				// returned handle goes straight to the two-argument closeSession with null.
				pkcs11 = b.openSession2(
						library, null, null, true
				);
				b.closeSession(
						pkcs11, null
				);
			} else {
				log.info(
					es.zensavia.transport.a.b.d.g(
						""
					)
				);
				// Uses 0L as the last constructor argument, where slotCount uses 1L.
				PKCS11JNI jni = null;
				if (slotLabel == null) {
					jni = new PKCS11JNI(
							library, 0L
					);
				} else {
					jni = new PKCS11JNI(
							slotLabel, library, 0L
					);
				}
				b.closeJni(
						jni
				);
			}
			log.info(
				es.zensavia.transport.a.b.d.g(
					""
				)
			);
		}
		catch (Exception e) {
			log.error(
				es.zensavia.transport.a.b.d.g(
					""
				),
				e
			);
		}
	}

	/**
	 * Package-private entry that runs the private constructor; the byte is not used.
	 */
	b(byte marker) {
		this();
	}

	// Resolves the encoded target of a dynamic call site.
	private static Object KW(
		Object lookup,
		Object name,
		Object type,
		Object info
	) {
		// attempt becomes 2 before any work, so an exception at any step leaves the loop and ends
		// in BootstrapMethodError: linking is tried exactly once.
		int attempt = 0;
		while (attempt == 0) {
			MethodHandle target;
			try {
				attempt = 2;
				int count0 = 0;
				int count1 = 0;
				int count2 = 0;
				int count3 = 0;
				int[] gens = new int[4];
				int keyTry = 0;
				char[] key;
				// name is first cast to char[]. When that cast fails, keyTry is already 2, so the
				// retry takes the String branch. A char[] key is only read, never changed.
				while (true) {
					if (keyTry != 0) {
						key = ((String) name).toCharArray();
						break;
					}
					try {
						keyTry = 2;
						key = (char[]) name;
					} catch (Exception e0) {
						continue;
					}
					break;
				}
				// The first eight key characters are packed in pairs into four ints, low char
				// first; for example key[0]=1 and key[1]=2 give (2<<16)|1 = 131073. A key shorter
				// than eight characters throws and ends linking.
				gens[0] = (key[1] << 16) | key[0];
				gens[1] = (key[3] << 16) | key[2];
				gens[2] = (key[5] << 16) | key[4];
				gens[3] = (key[7] << 16) | key[6];
				// info is read the same way, but it is changed below: a char[] info is altered in
				// place, while a String is first copied by toCharArray.
				int dataTry = 0;
				char[] dynamicArguments;
				while (true) {
					if (dataTry != 0) {
						dynamicArguments = ((String) info).toCharArray();
						break;
					}
					try {
						dataTry += 2;
						dynamicArguments = (char[]) info;
					} catch (Exception e0) {
						continue;
					}
					break;
				}
				int length = dynamicArguments.length;
				// Before each block of eight characters the four counters are stirred through 48
				// rounds, taking gens in turn by ind % 4. Positions 0, 2, 4 and 6 are XORed with
				// the high half of count0 or count2, and positions 1, 3, 5 and 7 with the low 16
				// bits of count1 or count3 through the char cast. The counters carry over, so each
				// block depends on all earlier ones.
				for (int capture = 0; capture < length; capture++) {
					if (capture % 8 == 0) {
						for (int ind = 0; ind <= 47; ind++) {
							count1 += count0 + ((count0 << 6) ^ (count0 >> 8)) + (gens[ind % 4] + ind);
							count0 += count1 + ((count1 << 6) ^ (count1 >> 8)) + (gens[ind % 4] + ind);
							count3 += count2 + ((count2 << 6) ^ (count2 >> 8)) + (gens[ind % 4] + ind);
							count2 += count3 + ((count3 << 6) ^ (count3 >> 8)) + (gens[ind % 4] + ind);
						}
					}
					switch (capture % 8) {
						case 0:
							dynamicArguments[capture] =
									(char)((count0 >> 16) ^ dynamicArguments[capture]);
							break;

						case 1:
							dynamicArguments[capture] =
									(char)(count1 ^ dynamicArguments[capture]);
							break;

						case 2:
							dynamicArguments[capture] =
									(char)((count2 >> 16) ^ dynamicArguments[capture]);
							break;

						case 3:
							dynamicArguments[capture] =
									(char)(count3 ^ dynamicArguments[capture]);
							break;

						case 4:
							dynamicArguments[capture] =
									(char)((count0 >> 16) ^ dynamicArguments[capture]);
							break;

						case 5:
							dynamicArguments[capture] =
									(char)(count1 ^ dynamicArguments[capture]);
							break;

						case 6:
							dynamicArguments[capture] =
									(char)((count2 >> 16) ^ dynamicArguments[capture]);
							break;

						case 7:
							dynamicArguments[capture] =
									(char)(count3 ^ dynamicArguments[capture]);
							break;

						default:
							break;
					}
				}
				// Layout after the loop: char 0 picks the lookup kind, char 1 is the owner class
				// name length n, chars 2 to n+1 are the class name, char n+2 is the method name
				// length m, the next m chars are the name, and the rest is the method descriptor.
				// For example, n=3 and m=4 put the name at 6 to 9 and the descriptor from 10.
				Class<?> owner = Class.forName(new String(dynamicArguments, 2, dynamicArguments[1]));
				MethodHandle found;
				// 0xB8 (invokestatic) marks a static target
				switch (dynamicArguments[0]) {
					case '\u00b8':
						found = ((MethodHandles.Lookup) lookup).findStatic(
								owner,
								new String(dynamicArguments, dynamicArguments[1] + 3, dynamicArguments[dynamicArguments[1] + 2]),
								MethodType.fromMethodDescriptorString(new String(dynamicArguments, dynamicArguments[1] + dynamicArguments[dynamicArguments[1] + 2] + 3, dynamicArguments.length - (dynamicArguments[1] + dynamicArguments[dynamicArguments[1] + 2] + 3)), b.class.getClassLoader()));
						break;

					// Any other kind char links a virtual method, whose handle takes the receiver
					// as an extra first parameter.
					default:
						found = ((MethodHandles.Lookup) lookup).findVirtual(
								owner,
								new String(dynamicArguments, dynamicArguments[1] + 3, dynamicArguments[dynamicArguments[1] + 2]),
								MethodType.fromMethodDescriptorString(new String(dynamicArguments, dynamicArguments[1] + dynamicArguments[dynamicArguments[1] + 2] + 3, dynamicArguments.length - (dynamicArguments[1] + dynamicArguments[dynamicArguments[1] + 2] + 3)), b.class.getClassLoader()));
						break;
				}
				// asType adapts the handle to the call site type; a mismatch that cannot be
				// adapted throws and ends linking.
				target = found.asType((MethodType) type);
			} catch (Exception e0) {
				continue;
			}
			// The target is fixed once linked.
			return new ConstantCallSite( target );
		}
		throw new BootstrapMethodError();
	}

	/**
	 * Every wrapper follows one pattern: read its own cell; if empty, link through Linkage.site
	 * and store the call site, or the LinkageError, with keep; then invokeExact the target.
	 * invokeExact demands that the result cast and the argument static types exactly equal the
	 * type used at linking, so changing either side alone gives WrongMethodTypeException.
	 */
	private static Object passwordFrom(Object x0) {
		Linkage at = Linkage.cells.get(0);
		if ( at == null ) {
			try {
				at = Linkage.keep( 0, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type1(), "" ), null );
			} catch ( LinkageError e ) {
				// A link failure is cached as well, so every later call rethrows the same error
				// without linking again.
				at = Linkage.keep( 0, null, e );
			}
		}
		try {
			return ( Object ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			// pass rethrows any Throwable, checked ones included, without wrapping.
			throw Linkage.pass( x );
		}
	}

	/**
	 * Cell 1 holds the handle every wrapper passes to Linkage.site as its bootstrap: a static
	 * method of this class looked up with type0's four-Object shape, which is also KW's signature.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage at = Linkage.cells.get(1);
		if ( at == null ) {
			try {
				at = Linkage.keep( 1, MethodHandles.lookup().findStatic(
						b.class, "", type0() ), null );
			} catch ( ReflectiveOperationException f ) {
				// Reflective failures are turned into the matching LinkageError so they are cached
				// and rethrown like link errors.
				at = Linkage.keep( 1, null, Linkage.failure( f ) );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 1, null, e );
			}
		}
		return ( MethodHandle ) at.get();
	}

	/**
	 * Bootstrap shape: lookup, name, call site type and extra data, all as Object, returning
	 * Object; Linkage.site passes its arguments in this order.
	 */
	private static MethodType type0() {
		Class<?> x0, x1, x2, x3;
		x0 = Object.class;
		x1 = Object.class;
		x2 = Object.class;
		x3 = Object.class;
		return MethodType.methodType( Object.class, x0, x1, x2, x3 );
	}

	private static MethodType type1() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( Object.class, x0 );
	}

	/**
	 * Cell 2, linked with type2; the cast to b must match that type's return.
	 */
	private static b instanceSite() {
		Linkage at = Linkage.cells.get(2);
		if ( at == null ) {
			try {
				at = Linkage.keep( 2, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type2(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 2, null, e );
			}
		}
		try {
			return ( b ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact();
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * No parameters and returns b; only cell 2 uses it.
	 */
	private static MethodType type2() {
		return MethodType.methodType( b.class );
	}

	/**
	 * Cells 3 to 8 all use type3, one cell per call in the slotMap setup, so the six calls link
	 * independently.
	 */
	private static Long boxKey1(long x0) {
		Linkage at = Linkage.cells.get(3);
		if ( at == null ) {
			try {
				at = Linkage.keep( 3, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 3, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * (long)Long, used by nine cells: 3 to 8, 14, 15 and 43.
	 */
	private static MethodType type3() {
		Class<?> x0;
		x0 = Long.TYPE;
		return MethodType.methodType( Long.class, x0 );
	}

	private static Long boxValue1(long x0) {
		Linkage at = Linkage.cells.get(4);
		if ( at == null ) {
			try {
				at = Linkage.keep( 4, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 4, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static Long boxKey2(long x0) {
		Linkage at = Linkage.cells.get(5);
		if ( at == null ) {
			try {
				at = Linkage.keep( 5, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 5, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static Long boxValue2(long x0) {
		Linkage at = Linkage.cells.get(6);
		if ( at == null ) {
			try {
				at = Linkage.keep( 6, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 6, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static Long boxKey3(long x0) {
		Linkage at = Linkage.cells.get(7);
		if ( at == null ) {
			try {
				at = Linkage.keep( 7, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 7, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static Long boxValue3(long x0) {
		Linkage at = Linkage.cells.get(8);
		if ( at == null ) {
			try {
				at = Linkage.keep( 8, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 8, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Cell 9; type4, (Object)String, is shared with cells 17 and 32.
	 */
	private static String pathOf(Object x0) {
		Linkage at = Linkage.cells.get(9);
		if ( at == null ) {
			try {
				at = Linkage.keep( 9, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type4(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 9, null, e );
			}
		}
		try {
			return ( String ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type4() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( String.class, x0 );
	}

	/**
	 * Returns a primitive boolean, so the cast is (boolean) and type5 declares boolean.class; a
	 * Boolean cast would break invokeExact.
	 */
	private static boolean matchFound(Object x0) {
		Linkage at = Linkage.cells.get(10);
		if ( at == null ) {
			try {
				at = Linkage.keep( 10, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type5(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 10, null, e );
			}
		}
		try {
			return ( boolean ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type5() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( boolean.class, x0 );
	}

	/**
	 * Argument order follows the call in b(): pattern first, then config text.
	 */
	private static Matcher matcherOf(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(11);
		if ( at == null ) {
			try {
				at = Linkage.keep( 11, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type6(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 11, null, e );
			}
		}
		try {
			return ( Matcher ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type6() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( Matcher.class, x0, x1 );
	}

	private static Pattern patternOf(Object x0) {
		Linkage at = Linkage.cells.get(12);
		if ( at == null ) {
			try {
				at = Linkage.keep( 12, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type7(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 12, null, e );
			}
		}
		try {
			return ( Pattern ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type7() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( Pattern.class, x0 );
	}

	/**
	 * The second parameter is a primitive int; type8 is shared with hexOf in cell 26.
	 */
	private static String groupOf(Object x0, int x1) {
		Linkage at = Linkage.cells.get(13);
		if ( at == null ) {
			try {
				at = Linkage.keep( 13, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type8(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 13, null, e );
			}
		}
		try {
			return ( String ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type8() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = int.class;
		return MethodType.methodType( String.class, x0, x1 );
	}

	/**
	 * Cell 14 boxes the probed slot through a site separate from those that built the map keys.
	 */
	private static Long boxSlot(long x0) {
		Linkage at = Linkage.cells.get(14);
		if ( at == null ) {
			try {
				at = Linkage.keep( 14, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 14, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static Long boxSlotLog(long x0) {
		Linkage at = Linkage.cells.get(15);
		if ( at == null ) {
			try {
				at = Linkage.keep( 15, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 15, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Returns a primitive long from an Object. b() calls it only after the map lookup found a
	 * value, so it never gets null there.
	 */
	private static long unboxLong(Object x0) {
		Linkage at = Linkage.cells.get(16);
		if ( at == null ) {
			try {
				at = Linkage.keep( 16, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type9(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 16, null, e );
			}
		}
		try {
			return ( long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type9() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( Long.TYPE, x0 );
	}

	/**
	 * Cell 17, shares type4 with pathOf and messageOf.
	 */
	private static String toText(Object x0) {
		Linkage at = Linkage.cells.get(17);
		if ( at == null ) {
			try {
				at = Linkage.keep( 17, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type4(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 17, null, e );
			}
		}
		try {
			return ( String ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Takes the builder as Object and the slot as a primitive long; b() nests appendText inside it
	 * so the text comes before the number.
	 */
	private static StringBuilder appendLong(Object x0, long x1) {
		Linkage at = Linkage.cells.get(18);
		if ( at == null ) {
			try {
				at = Linkage.keep( 18, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type10(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 18, null, e );
			}
		}
		try {
			return ( StringBuilder ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type10() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Long.TYPE;
		return MethodType.methodType( StringBuilder.class, x0, x1 );
	}

	private static StringBuilder appendText(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(19);
		if ( at == null ) {
			try {
				at = Linkage.keep( 19, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type11(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 19, null, e );
			}
		}
		try {
			return ( StringBuilder ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type11() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( StringBuilder.class, x0, x1 );
	}

	/**
	 * Cell 20 shares type1, (Object)Object, with passwordFrom in cell 0; the callers cast the
	 * result.
	 */
	private static Object decodeBytes(Object x0) {
		Linkage at = Linkage.cells.get(20);
		if ( at == null ) {
			try {
				at = Linkage.keep( 20, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type1(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 20, null, e );
			}
		}
		try {
			return ( Object ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Returns a primitive int that b() ignores.
	 */
	private static int registerProvider(Object x0) {
		Linkage at = Linkage.cells.get(21);
		if ( at == null ) {
			try {
				at = Linkage.keep( 21, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type12(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 21, null, e );
			}
		}
		try {
			return ( int ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type12() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( Integer.TYPE, x0 );
	}

	private static KeyStore keyStoreOf(Object x0) {
		Linkage at = Linkage.cells.get(22);
		if ( at == null ) {
			try {
				at = Linkage.keep( 22, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type13(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 22, null, e );
			}
		}
		try {
			return ( KeyStore ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type13() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( KeyStore.class, x0 );
	}

	/**
	 * Void target: invokeExact is called as a statement, which matches the void return in type14.
	 */
	private static void loadKeyStore(Object x0, Object x1, char[] x2) {
		Linkage at = Linkage.cells.get(23);
		if ( at == null ) {
			try {
				at = Linkage.keep( 23, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type14(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 23, null, e );
			}
		}
		try {
			( ( CallSite ) at.get() ).getTarget()
								 .invokeExact( x0, x1, x2 );
			return;
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type14() {
		Class<?> x0, x1, x2;
		x0 = Object.class;
		x1 = Object.class;
		x2 = char[].class;
		return MethodType.methodType( Void.TYPE, x0, x1, x2 );
	}

	/**
	 * Cell 24; type15 is shared with recoverKey in cell 31.
	 */
	private static Key privateKeyOf(Object x0, Object x1, char[] x2) {
		Linkage at = Linkage.cells.get(24);
		if ( at == null ) {
			try {
				at = Linkage.keep( 24, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type15(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 24, null, e );
			}
		}
		try {
			return ( Key ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1, x2 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type15() {
		Class<?> x0, x1, x2;
		x0 = Object.class;
		x1 = Object.class;
		x2 = char[].class;
		return MethodType.methodType( Key.class, x0, x1, x2 );
	}

	/**
	 * Cell 25; type16 is shared with cells 35 and 36.
	 */
	private static Certificate certificateOf(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(25);
		if ( at == null ) {
			try {
				at = Linkage.keep( 25, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type16(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 25, null, e );
			}
		}
		try {
			return ( Certificate ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type16() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( Certificate.class, x0, x1 );
	}

	private static String hexOf(Object x0, int x1) {
		Linkage at = Linkage.cells.get(26);
		if ( at == null ) {
			try {
				at = Linkage.keep( 26, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type8(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 26, null, e );
			}
		}
		try {
			return ( String ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static BigInteger bigIntOf(Object x0) {
		Linkage at = Linkage.cells.get(27);
		if ( at == null ) {
			try {
				at = Linkage.keep( 27, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type17(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 27, null, e );
			}
		}
		try {
			return ( BigInteger ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type17() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( BigInteger.class, x0 );
	}

	/**
	 * Returns Object so b() can cast the result to Certificate[] itself.
	 */
	private static Object chainOf(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(28);
		if ( at == null ) {
			try {
				at = Linkage.keep( 28, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type18(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 28, null, e );
			}
		}
		try {
			return ( Object ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type18() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( Object.class, x0, x1 );
	}

	/**
	 * The only wrapper taking a KeyManager[] parameter; type19 must keep that exact array type.
	 */
	private static void initKeyManagers(KeyManager[] x0) {
		Linkage at = Linkage.cells.get(29);
		if ( at == null ) {
			try {
				at = Linkage.keep( 29, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type19(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 29, null, e );
			}
		}
		try {
			( ( CallSite ) at.get() ).getTarget()
								 .invokeExact( x0 );
			return;
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type19() {
		Class<?> x0;
		x0 = KeyManager[].class;
		return MethodType.methodType( Void.TYPE, x0 );
	}

	/**
	 * Cell 30 builds the subject text verify() records with its result.
	 */
	private static String describe(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(30);
		if ( at == null ) {
			try {
				at = Linkage.keep( 30, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type20(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 30, null, e );
			}
		}
		try {
			return ( String ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type20() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( String.class, x0, x1 );
	}

	/**
	 * Same type as privateKeyOf but a cell of its own, so verify() links separately from b().
	 */
	private static Key recoverKey(Object x0, Object x1, char[] x2) {
		Linkage at = Linkage.cells.get(31);
		if ( at == null ) {
			try {
				at = Linkage.keep( 31, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type15(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 31, null, e );
			}
		}
		try {
			return ( Key ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1, x2 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Cell 32 supplies the message verify() stores on failure.
	 */
	private static String messageOf(Object x0) {
		Linkage at = Linkage.cells.get(32);
		if ( at == null ) {
			try {
				at = Linkage.keep( 32, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type4(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 32, null, e );
			}
		}
		try {
			return ( String ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * type21, (Object)void, is shared with cells 37, 38 and 48.
	 */
	private static void debugLog(Object x0) {
		Linkage at = Linkage.cells.get(33);
		if ( at == null ) {
			try {
				at = Linkage.keep( 33, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type21(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 33, null, e );
			}
		}
		try {
			( ( CallSite ) at.get() ).getTarget()
								 .invokeExact( x0 );
			return;
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type21() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( Void.TYPE, x0 );
	}

	/**
	 * The result feeds listAliases, which drains it into a list.
	 */
	private static Enumeration aliasesOf(Object x0) {
		Linkage at = Linkage.cells.get(34);
		if ( at == null ) {
			try {
				at = Linkage.keep( 34, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type22(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 34, null, e );
			}
		}
		try {
			return ( Enumeration ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type22() {
		Class<?> x0;
		x0 = Object.class;
		return MethodType.methodType( Enumeration.class, x0 );
	}

	/**
	 * Used by the first pass of chooseAlias; the second pass uses cell 36 with the same type.
	 */
	private static Certificate certificateByAlias(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(35);
		if ( at == null ) {
			try {
				at = Linkage.keep( 35, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type16(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 35, null, e );
			}
		}
		try {
			return ( Certificate ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Refetches certificates for the filtered aliases in chooseAlias.
	 */
	private static Certificate certificateByAlias2(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(36);
		if ( at == null ) {
			try {
				at = Linkage.keep( 36, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type16(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 36, null, e );
			}
		}
		try {
			return ( Certificate ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Declares LoginException so h() can catch it; pass lets a checked exception thrown by the
	 * target escape unwrapped, which is what makes that catch reachable.
	 */
	private static void logoutProvider(Object x0) throws LoginException {
		Linkage at = Linkage.cells.get(37);
		if ( at == null ) {
			try {
				at = Linkage.keep( 37, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type21(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 37, null, e );
			}
		}
		try {
			( ( CallSite ) at.get() ).getTarget()
								 .invokeExact( x0 );
			return;
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static void logoutNamed(Object x0) {
		Linkage at = Linkage.cells.get(38);
		if ( at == null ) {
			try {
				at = Linkage.keep( 38, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type21(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 38, null, e );
			}
		}
		try {
			( ( CallSite ) at.get() ).getTarget()
								 .invokeExact( x0 );
			return;
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Cell 39; type23 takes an Object and a primitive boolean and returns Object, which
	 * findTokenSlot casts to long[].
	 */
	private static Object invokeTokens(Object x0, boolean x1) {
		Linkage at = Linkage.cells.get(39);
		if ( at == null ) {
			try {
				at = Linkage.keep( 39, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type23(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 39, null, e );
			}
		}
		try {
			return ( Object ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type23() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Boolean.TYPE;
		return MethodType.methodType( Object.class, x0, x1 );
	}

	/**
	 * Cell 40; type24 is shared with openSession2 in cell 47, and its last parameter is a
	 * primitive boolean.
	 */
	private static PKCS11 openSession(
		Object x0,
		Object x1,
		Object x2,
		boolean x3
	) {
		Linkage at = Linkage.cells.get(40);
		if ( at == null ) {
			try {
				at = Linkage.keep( 40, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type24(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 40, null, e );
			}
		}
		try {
			return ( PKCS11 ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1, x2,
															x3 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type24() {
		Class<?> x0, x1, x2, x3;
		x0 = Object.class;
		x1 = Object.class;
		x2 = Object.class;
		x3 = Boolean.TYPE;
		return MethodType.methodType( PKCS11.class, x0, x1, x2, x3 );
	}

	/**
	 * Takes the raw char[] model field of the token info and returns a String.
	 */
	private static String tokenModel(char[] x0) {
		Linkage at = Linkage.cells.get(41);
		if ( at == null ) {
			try {
				at = Linkage.keep( 41, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type25(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 41, null, e );
			}
		}
		try {
			return ( String ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type25() {
		Class<?> x0;
		x0 = char[].class;
		return MethodType.methodType( String.class, x0 );
	}

	/**
	 * The slot is passed as a primitive long, matching type26.
	 */
	private static CK_TOKEN_INFO tokenInfo(Object x0, long x1) {
		Linkage at = Linkage.cells.get(42);
		if ( at == null ) {
			try {
				at = Linkage.keep( 42, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type26(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 42, null, e );
			}
		}
		try {
			return ( CK_TOKEN_INFO ) ( ( CallSite ) at.get() )
												   .getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type26() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Long.TYPE;
		return MethodType.methodType( CK_TOKEN_INFO.class, x0, x1 );
	}

	/**
	 * Cell 43 boxes each slot for the log line in findTokenSlot.
	 */
	private static Long boxSlotId(long x0) {
		Linkage at = Linkage.cells.get(43);
		if ( at == null ) {
			try {
				at = Linkage.keep( 43, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type3(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 43, null, e );
			}
		}
		try {
			return ( Long ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Returns a primitive boolean for the model match in findTokenSlot.
	 */
	private static boolean containsText(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(44);
		if ( at == null ) {
			try {
				at = Linkage.keep( 44, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type27(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 44, null, e );
			}
		}
		try {
			return ( boolean ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type27() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( boolean.class, x0, x1 );
	}

	/**
	 * Returns a primitive int, which slotCount returns unchanged.
	 */
	private static int slotCountFor(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(45);
		if ( at == null ) {
			try {
				at = Linkage.keep( 45, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type28(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 45, null, e );
			}
		}
		try {
			return ( int ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type28() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( Integer.TYPE, x0, x1 );
	}

	/**
	 * Static two-argument overload, kept apart from the instance closeSession() by its parameters;
	 * it links to cell 46.
	 */
	private static void closeSession(Object x0, Object x1) {
		Linkage at = Linkage.cells.get(46);
		if ( at == null ) {
			try {
				at = Linkage.keep( 46, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type29(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 46, null, e );
			}
		}
		try {
			( ( CallSite ) at.get() ).getTarget()
								 .invokeExact( x0, x1 );
			return;
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	private static MethodType type29() {
		Class<?> x0, x1;
		x0 = Object.class;
		x1 = Object.class;
		return MethodType.methodType( Void.TYPE, x0, x1 );
	}

	/**
	 * Separate cell 47 with the same type as openSession, used only by closeSession().
	 */
	private static PKCS11 openSession2(
		Object x0,
		Object x1,
		Object x2,
		boolean x3
	) {
		Linkage at = Linkage.cells.get(47);
		if ( at == null ) {
			try {
				at = Linkage.keep( 47, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type24(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 47, null, e );
			}
		}
		try {
			return ( PKCS11 ) ( ( CallSite ) at.get() ).getTarget()
												   .invokeExact( x0, x1, x2,
															x3 );
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * Takes the PKCS11JNI built in closeSession() on its non-SunPKCS11 path.
	 */
	private static void closeJni(Object x0) {
		Linkage at = Linkage.cells.get(48);
		if ( at == null ) {
			try {
				at = Linkage.keep( 48, Linkage.site( bootstrapHandle(),
						MethodHandles.lookup(), "", type21(), "" ), null );
			} catch ( LinkageError e ) {
				at = Linkage.keep( 48, null, e );
			}
		}
		try {
			( ( CallSite ) at.get() ).getTarget()
								 .invokeExact( x0 );
			return;
		} catch ( Throwable x ) {
			throw Linkage.pass( x );
		}
	}

	/**
	 * One immutable record per cell, holding either a linked value or the LinkageError from
	 * linking; cells has 49 slots, indices 0 to 48, one per wrapper or cached handle.
	 */
	private static final class Linkage {
		static final AtomicReferenceArray<Linkage> cells =
			new AtomicReferenceArray<Linkage>( 49 );

		final Object value;

		final LinkageError error;

		Linkage( Object value, LinkageError error ) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet only fills an empty cell, so when two threads link the same cell at once
		 * the first stored record wins and both return it; the other thread's result is dropped.
		 */
		static Linkage keep(
			int cell,
			Object value,
			LinkageError error
		) {
			cells.compareAndSet( cell, null, new Linkage( value, error ));
			return cells.get( cell );
		}

		/**
		 * Rethrows a cached error on every call, so a cell that failed once never succeeds later
		 * while this class stays loaded.
		 */
		Object get() {
			if ( this.error != null ) {
				throw this.error;
			}
			return this.value;
		}

		/**
		 * x is (lookup, name, type, extra). The returned CallSite must have a target of exactly
		 * the type x[2], else WrongMethodTypeException. Errors pass through as they are and any
		 * other throwable becomes BootstrapMethodError, so callers only need to catch
		 * LinkageError.
		 */
		static Object site( MethodHandle bsm, Object... x ) {
			try {
				Object y = bsm.invokeWithArguments( x );
				if ( !(y instanceof CallSite) ) {
					throw new ClassCastException();
				} else if (
					!( ( CallSite ) y ).getTarget().type().equals( x[2] )
				) {
					throw new WrongMethodTypeException();
				} else {
					return y;
				}
			} catch ( Error x0 ) { throw x0;
			} catch ( Throwable x0 ) {
				throw new BootstrapMethodError( x0 );
			}
		}

		/**
		 * Checks that the bootstrap takes a Lookup first and has at least two parameters, then
		 * runs it and passes the result through an identity handle for the class in x[2], which
		 * casts the value to that class or fails.
		 */
		static Object constant( MethodHandle bsm, Object... x ) {
			try {
				if (
					bsm.type().parameterCount() < 2 ||
					bsm.type().parameterType( 0 ) != MethodHandles.Lookup.class
				) {
					throw new BootstrapMethodError();
				} else {
					return MethodHandles.identity( ( Class<?> ) x[2] ).invoke(
						bsm.invokeWithArguments( x ));
				}
			} catch ( Error x0 ) { throw x0;
			} catch ( Throwable x0 ) {
				throw new BootstrapMethodError( x0 );
			}
		}

		/**
		 * Prefers a LinkageError cause. Otherwise it maps IllegalAccessException,
		 * NoSuchMethodException and NoSuchFieldException to their Error counterparts and anything
		 * else to IncompatibleClassChangeError, attaching the original cause or, without one, the
		 * exception itself.
		 */
		static LinkageError failure( ReflectiveOperationException roe ) {
			if(roe.getCause() instanceof LinkageError) {
				return (LinkageError) roe.getCause();
			}
			LinkageError le = new IncompatibleClassChangeError(
				roe.getMessage()
			);
			if(roe instanceof IllegalAccessException) {
				le = new IllegalAccessError(
					roe.getMessage()
				);
			}
			if(roe instanceof NoSuchMethodException) {
				le = new NoSuchMethodError(
					roe.getMessage()
				);
			}
			if(roe instanceof NoSuchFieldException) {
				le = new NoSuchFieldError(
					roe.getMessage()
				);
			}
			le.initCause(
				roe.getCause() != null ? roe.getCause() : roe
			);
			return le;
		}

		/**
		 * The cast to T is erased, so any Throwable, checked or not, is thrown as it is. The
		 * RuntimeException return type only lets callers write throw pass(x); the method never
		 * returns.
		 */
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass( Throwable x )
																throws T {
			throw ( T )x;
		}
	}
}
